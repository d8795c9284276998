package com.dradaren.anco2002.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AMenuBar;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX13;
import com.dradaren.anco2002.commands.CommandReinforcementLayerX24;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Base of a module's load panel. Besides the rows of the module it holds the input of the upper
 * flexural reinforcement in the form the position chose (UG type 0 percent, 1 and 4 diameter and
 * spacing, 2 cm2/m, 3 mm2/m, 5 diameter and number), which the module places with addField, the
 * reinforcement-layer menu used as their label, and the field ids the focus moves by.
 */
public abstract class ALoadPanel extends AInputPanel
{
  static final long serialVersionUID = 1L;

  /** The reinforcement rows a module can place. */
  public enum FieldType
  {
    Percent, PercentX, PercentY, DiameterDistance, DiameterDistanceX, DiameterDistanceY, Crosssection, CrosssectionX,
    CrosssectionY, DiameterNumberX, DiameterNumberY
  }

  public static final Insets ZERO_MARGINS = new Insets(0, 0, 0, 0);

  /** Field ids of the reinforcement input. */
  public static final int ID_UG = 12, ID_UG_X = 13, ID_UG_Y = 14, ID_DIAM = 15, ID_DIST = 16, ID_DIAM_X = 17, ID_DIST_X = 18,
    ID_DIAM_Y = 20, ID_DIST_Y = 21, ID_CS = 24, ID_CS_X = 25, ID_CS_Y = 26, ID_NUMBER = 27, ID_NUMBER_X = 28, ID_NUMBER_Y = 29;

  protected ADatabase mDatabase = null;
  protected AActionListener mActionListener = null;
  protected AFocusListener mFocusListener = null;
  protected AInputField mFocusField = null;
  protected boolean mExpanded = false;

  protected AInputField mInputFieldUg = new AInputField(0.0, 5, "#0.00");
  protected AInputField mInputFieldUgX = new AInputField(0.0, 5, "#0.00");
  protected AInputField mInputFieldUgY = new AInputField(0.0, 5, "#0.00");
  protected AInputField mInputFieldUgDiameter = new AInputField(0, 3);
  protected AInputField mInputFieldUgDiameterX = new AInputField(0, 3);
  protected AInputField mInputFieldUgDiameterY = new AInputField(0, 3);
  protected AInputField mInputFieldUgDistance = new AInputField(0, 4);
  protected AInputField mInputFieldUgDistanceX = new AInputField(0, 4);
  protected AInputField mInputFieldUgDistanceY = new AInputField(0, 4);
  protected AInputField mInputFieldUgCrossSection = new AInputField(0, 5);
  protected AInputField mInputFieldUgCrossSectionX = new AInputField(0, 5);
  protected AInputField mInputFieldUgCrossSectionY = new AInputField(0, 5);
  protected AInputField mInputFieldUgNumber = new AInputField(0, 3);
  protected AInputField mInputFieldUgNumberX = new AInputField(0, 3);
  protected AInputField mInputFieldUgNumberY = new AInputField(0, 3);

  private final JLabel mLabelUg = new JLabel();
  private final JLabel mLabelUgX = new JLabel();
  private final JLabel mLabelUgY = new JLabel();
  private final JLabel mLabelDelimX = new JLabel("/");
  private final JLabel mLabelDelimY = new JLabel("/");
  private final JLabel mLabelDelim = new JLabel("/");
  private AMenuBar mReinfLayerBar = null;
  private JMenu mReinfLayerMenu = null;
  private JRadioButtonMenuItem mItemLayerX13 = null;
  private JRadioButtonMenuItem mItemLayerX24 = null;

  public ALoadPanel()
  {
    super();
    mInputFieldUg.setFieldID(ID_UG);
    mInputFieldUgX.setFieldID(ID_UG_X);
    mInputFieldUgY.setFieldID(ID_UG_Y);
    mInputFieldUgDiameter.setFieldID(ID_DIAM);
    mInputFieldUgDistance.setFieldID(ID_DIST);
    mInputFieldUgDiameterX.setFieldID(ID_DIAM_X);
    mInputFieldUgDistanceX.setFieldID(ID_DIST_X);
    mInputFieldUgDiameterY.setFieldID(ID_DIAM_Y);
    mInputFieldUgDistanceY.setFieldID(ID_DIST_Y);
    mInputFieldUgCrossSection.setFieldID(ID_CS);
    mInputFieldUgCrossSectionX.setFieldID(ID_CS_X);
    mInputFieldUgCrossSectionY.setFieldID(ID_CS_Y);
    mInputFieldUgNumber.setFieldID(ID_NUMBER);
    mInputFieldUgNumberX.setFieldID(ID_NUMBER_X);
    mInputFieldUgNumberY.setFieldID(ID_NUMBER_Y);
  }

  private List<AInputField> getUgFields()
  {
    List<AInputField> list = new ArrayList<AInputField>();
    for (AInputField f : new AInputField[] { mInputFieldUg, mInputFieldUgX, mInputFieldUgY, mInputFieldUgDiameter,
      mInputFieldUgDiameterX, mInputFieldUgDiameterY, mInputFieldUgDistance, mInputFieldUgDistanceX, mInputFieldUgDistanceY,
      mInputFieldUgCrossSection, mInputFieldUgCrossSectionX, mInputFieldUgCrossSectionY, mInputFieldUgNumber,
      mInputFieldUgNumberX, mInputFieldUgNumberY })
    {
      list.add(f);
    }
    return list;
  }

  /**
   * Fills the concrete qualities again (after one was added or deleted): the panel shows the
   * position anew. Modules with their own list override it.
   */
  public void loadBetonTable()
  {
    setFields();
  }

  /**
   * Fills the steel qualities again (after one was added): as loadBetonTable.
   */
  public void loadStahlTable()
  {
    setFields();
  }

  public void setDatabase(ADatabase pDatabase)
  {
    mDatabase = pDatabase;
  }

  @Override
  public void addActionListener(AActionListener pActionListener)
  {
    mActionListener = pActionListener;
  }

  /**
   * Watches the reinforcement fields; modules add their own fields after calling this.
   */
  @Override
  public void addFocusListener(AFocusListener pFocusListener)
  {
    mFocusListener = pFocusListener;
    for (AInputField field : getUgFields())
    {
      pFocusListener.addComponent(field);
    }
  }

  /**
   * The menu of the reinforcement layers (x bars in layers 1 and 3, or in 2 and 4), shown as the
   * label of the reinforcement rows.
   */
  protected void initComponentReinfLayer(ImageIcon pIcon, String pHelpKey)
  {
    mReinfLayerBar = new AMenuBar();
    mReinfLayerBar.setBorderPainted(false);
    mReinfLayerMenu = new JMenu();
    mReinfLayerMenu.setIcon(pIcon);
    mItemLayerX13 = new JRadioButtonMenuItem(CommandReinforcementLayerX13.getInstance());
    mItemLayerX24 = new JRadioButtonMenuItem(CommandReinforcementLayerX24.getInstance());
    ButtonGroup group = new ButtonGroup();
    group.add(mItemLayerX13);
    group.add(mItemLayerX24);
    mReinfLayerMenu.add(mItemLayerX13);
    mReinfLayerMenu.add(mItemLayerX24);
    mReinfLayerBar.add(mReinfLayerMenu);
  }

  /**
   * Places the reinforcement row of the type.
   */
  protected void addField(FieldType pType)
  {
    java.awt.Component label = mReinfLayerBar != null && (pType == FieldType.PercentX || pType == FieldType.DiameterDistanceX
      || pType == FieldType.CrosssectionX || pType == FieldType.DiameterNumberX) ? mReinfLayerBar : null;
    switch (pType)
    {
      case Percent:
        addRow(mLabelUg, mInputFieldUg);
        break;
      case PercentX:
        addRow(label != null ? label : mLabelUgX, mInputFieldUgX);
        break;
      case PercentY:
        addRow(mLabelUgY, mInputFieldUgY);
        break;
      case DiameterDistance:
        addRow(mLabelUg, mInputFieldUgDiameter, mLabelDelim, mInputFieldUgDistance);
        break;
      case DiameterDistanceX:
        addRow(label != null ? label : mLabelUgX, mInputFieldUgDiameterX, mLabelDelimX, mInputFieldUgDistanceX);
        break;
      case DiameterDistanceY:
        addRow(mLabelUgY, mInputFieldUgDiameterY, mLabelDelimY, mInputFieldUgDistanceY);
        break;
      case Crosssection:
        addRow(mLabelUg, mInputFieldUgCrossSection);
        break;
      case CrosssectionX:
        addRow(label != null ? label : mLabelUgX, mInputFieldUgCrossSectionX);
        break;
      case CrosssectionY:
        addRow(mLabelUgY, mInputFieldUgCrossSectionY);
        break;
      case DiameterNumberX:
        addRow(label != null ? label : mLabelUgX, mInputFieldUgDiameterX, mLabelDelimX, mInputFieldUgNumberX);
        break;
      case DiameterNumberY:
        addRow(mLabelUgY, mInputFieldUgDiameterY, mLabelDelimY, mInputFieldUgNumberY);
        break;
    }
    setLabelUG();
  }

  /**
   * Shows the position's reinforcement in the fields of its form (cross sections in cm2/m for UG
   * type 2, mm2/m for type 3).
   */
  protected void setSpecialFieldsUG()
  {
    if (mPosition == null)
    {
      return;
    }
    double csFactor = mPosition.getUGType() == 2 ? 100.0 : 1.0;
    mInputFieldUg.setValue(mPosition.getUG());
    mInputFieldUgX.setValue(mPosition.getUGx());
    mInputFieldUgY.setValue(mPosition.getUGy());
    mInputFieldUgDiameter.setValue(mPosition.getUGDiam());
    mInputFieldUgDistance.setValue(mPosition.getUGDist());
    mInputFieldUgDiameterX.setValue(mPosition.getUGDiamX());
    mInputFieldUgDiameterY.setValue(mPosition.getUGDiamY());
    mInputFieldUgDistanceX.setValue(mPosition.getUGDistX());
    mInputFieldUgDistanceY.setValue(mPosition.getUGDistY());
    // cross sections not entered yet show the ratios' (so a change of the form keeps them)
    double d = mPosition.getHM();
    double dx = mPosition.getHMx() > 0 ? mPosition.getHMx() : d;
    double dy = mPosition.getHMy() > 0 ? mPosition.getHMy() : d;
    mInputFieldUgCrossSection.setValue(crossSection(mPosition.getUGCrossSection(), mPosition.getUG(), d) / csFactor);
    mInputFieldUgCrossSectionX.setValue(crossSection(mPosition.getUGCrossSectionX(), mPosition.getUGx(), dx) / csFactor);
    mInputFieldUgCrossSectionY.setValue(crossSection(mPosition.getUGCrossSectionY(), mPosition.getUGy(), dy) / csFactor);
    mInputFieldUgNumberX.setValue(mPosition.getUGNumberX());
    mInputFieldUgNumberY.setValue(mPosition.getUGNumberY());
    if (mItemLayerX13 != null)
    {
      mItemLayerX13.setSelected(mPosition.getUGLayerType() == 0);
      mItemLayerX24.setSelected(mPosition.getUGLayerType() != 0);
    }
  }

  /** mm2/m: the one entered, else the ratio's (percent) at the static height */
  private static double crossSection(int pEntered, double pRatio, double pD)
  {
    return pEntered > 0 ? pEntered : Math.round(pRatio * 10.0 * pD);
  }

  /**
   * Takes the reinforcement of the position's form back; cross sections also give the ratios.
   */
  @Override
  public void getFields()
  {
    if (mPosition == null)
    {
      return;
    }
    switch (mPosition.getUGType())
    {
      case 0:
        mPosition.setUG(mInputFieldUg.getDoubleValue());
        mPosition.setUGx(mInputFieldUgX.getDoubleValue());
        mPosition.setUGy(mInputFieldUgY.getDoubleValue());
        // the cross-sections of the ratios (design sheets print them), at the static heights
        double dUg = mPosition.getHM();
        mPosition.setUGCrossSection((int)Math.round(mPosition.getUG() * 10.0 * dUg));
        mPosition.setUGCrossSectionX((int)Math.round(mPosition.getUGx() * 10.0 * (mPosition.getHMx() > 0 ? mPosition.getHMx() : dUg)));
        mPosition.setUGCrossSectionY((int)Math.round(mPosition.getUGy() * 10.0 * (mPosition.getHMy() > 0 ? mPosition.getHMy() : dUg)));
        break;
      case 1:
      case 4:
        mPosition.setUGDiam(mInputFieldUgDiameter.getIntegerValue());
        mPosition.setUGDist(mInputFieldUgDistance.getIntegerValue());
        mPosition.setUGDiamX(mInputFieldUgDiameterX.getIntegerValue());
        mPosition.setUGDiamY(mInputFieldUgDiameterY.getIntegerValue());
        mPosition.setUGDistX(mInputFieldUgDistanceX.getIntegerValue());
        mPosition.setUGDistY(mInputFieldUgDistanceY.getIntegerValue());
        break;
      case 2:
      case 3:
        double csFactor = mPosition.getUGType() == 2 ? 100.0 : 1.0;
        mPosition.setUGCrossSection((int)Math.round(mInputFieldUgCrossSection.getDoubleValue() * csFactor));
        mPosition.setUGCrossSectionX((int)Math.round(mInputFieldUgCrossSectionX.getDoubleValue() * csFactor));
        mPosition.setUGCrossSectionY((int)Math.round(mInputFieldUgCrossSectionY.getDoubleValue() * csFactor));
        // ratios at the static heights the calculation takes for the bending resistance
        double d = mPosition.getHM();
        double dx = mPosition.getHMx() > 0 ? mPosition.getHMx() : d;
        double dy = mPosition.getHMy() > 0 ? mPosition.getHMy() : d;
        if (d > 0)
        {
          mPosition.setUGx(mPosition.getUGCrossSectionX() / (10.0 * dx));
          mPosition.setUGy(mPosition.getUGCrossSectionY() / (10.0 * dy));
          mPosition.setUG(mPosition.getUGCrossSection() / (10.0 * d));
        }
        break;
      case 5:
        mPosition.setUGDiamX(mInputFieldUgDiameterX.getIntegerValue());
        mPosition.setUGDiamY(mInputFieldUgDiameterY.getIntegerValue());
        mPosition.setUGNumberX(mInputFieldUgNumberX.getIntegerValue());
        mPosition.setUGNumberY(mInputFieldUgNumberY.getIntegerValue());
        break;
      default:
        break;
    }
  }

  /**
   * Labels of the reinforcement rows with the unit of the position's form.
   */
  protected void setLabelUG()
  {
    if (mPosition == null)
    {
      return;
    }
    String unit = ATextResource.getText("UNIT_UG_" + mPosition.getUGType());
    mLabelUg.setText(ATextResource.getText("LABEL_LOAD_UG") + " " + unit);
    mLabelUgX.setText(ATextResource.getText("LABEL_LOAD_UG_X") + " " + unit);
    mLabelUgY.setText(ATextResource.getText("LABEL_LOAD_UG_Y") + " " + unit);
    if (mReinfLayerMenu != null)
    {
      mReinfLayerMenu.setText(ATextResource.getText("LABEL_LOAD_UG_X") + " " + unit);
    }
  }

  protected void textInitUg()
  {
    setLabelUG();
  }

  protected void textInitReinforcement()
  {
    setLabelUG();
    CommandReinforcementLayerX13.getInstance().textInit();
    CommandReinforcementLayerX24.getInstance().textInit();
  }

  /**
   * Offers the usual diameter/spacing pairs for the field (a double click on it).
   */
  protected void openDiameterDistanceList(AInputField pField)
  {
    AReinforcementListWindow.openDialog(pField, pField.getFieldID(), mFocusListener);
  }

  /**
   * Moves the focus to the field with the id.
   */
  protected void setFocus(int pFieldID)
  {
    for (AInputField field : getUgFields())
    {
      if (field.getFieldID() == pFieldID)
      {
        mFocusField = field;
        field.requestFocus();
        return;
      }
    }
    if (mFocusListener != null)
    {
      mFocusListener.setFocus(pFieldID);
    }
  }

  /**
   * Moves the focus to the first reinforcement field (pExpanded: of the y direction).
   */
  public void setFocus(boolean pExpanded)
  {
    setFocus(pExpanded ? ID_UG_Y : ID_UG_X);
  }

  public void resetFocus()
  {
    mFocusField = null;
  }

  /**
   * Whether the panel shows its extended rows.
   */
  public void setExpanded(boolean pExpanded)
  {
    mExpanded = pExpanded;
  }
}
