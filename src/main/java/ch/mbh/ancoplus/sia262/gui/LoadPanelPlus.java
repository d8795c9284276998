/*
 * Edits the load data of one position object (mPosition) in a Swing form: it builds input fields,
 * combo boxes and an eccentric-load selector, and copies values between them and the position.
 * initComponents must run first, because textInit, setFields, getFields, addFocusListener and
 * buildFrame all use the fields it creates. textInit sets the label texts and number formats and
 * then calls setFields. buildFrame lays out only the rows the position reports as visible. Span
 * and LF values are stored as integers and shown divided by the integer mass factor read from the
 * text resource FAKTOR_MASS; getFields multiplies them back.
 */
package ch.mbh.ancoplus.sia262.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandCreateBQ;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandCreateSQ;
import ch.mbh.ancoplus.sia262_2013.commands.ACommandDeleteBQ;
import ch.mbh.ancoplus.sia262.commands.CommandEccentricLoadClamp;
import ch.mbh.ancoplus.sia262.commands.CommandEccentricLoadNone;
import ch.mbh.ancoplus.sia262.commands.CommandEccentricLoadSpread;
import ch.mbh.ancoplus.sia262.commands.CommandEccentricLoadVd;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * SIA 262 - Baumodul
 */

public class
LoadPanelPlus
extends LoadPanel
implements PopupMenuListener, ActionListener, FocusListener, ItemListener
{
  public static final String className = "SIA262."+"LoadPanelPlus";
  private static final boolean enableLogOutput = false;
  private static final int logLevel = 0;

  /**
   * Log-Ausgabe, in dieser Klasse deaktiviert.
   *
   * @param       pFktName - Name der Funktion
   */
  protected void
  log(String pFktName)
  {
  }

  /**
   * The body is empty, so every log call in this class, including the three-argument one, produces
   * no output.
   */
  protected void
  log(String pFktName, String pInfo)
  {
  }

  /**
   * Filters by level before forwarding: with logLevel 0, any call with a non-negative pLevel
   * reaches the two-argument overload, which does nothing here.
   */
  protected void
  log(String pFktName, String pInfo, int pLevel)
  {
    if (pLevel >= logLevel)
    {
      log(pFktName, pInfo);
    }
  }

// ===========================================================================
// Fields
// ===========================================================================
  private int
    mMassFaktor=0,
    mMassFaktorOld=0,
    mDOold=0;

  /**
   * Decimal pattern for the span and LF fields; textInit sets it to "#0.0" when the mass factor is
   * above 1 and to "#,##0" otherwise.
   */
  private String
    mFormatPattern="#0.0";

  /**
   * When non-null, buildFrame's deferred task requests focus for this field after layout;
   * resetFocus clears it.
   */
  private AInputField
    mFocusField=null;

  /**
   * The texts are set in textInit and textInitSpannweite; the three span labels are also reused
   * for the LF rows in buildFrame.
   */
  JLabel
    jLabelQR=new JLabel(),
    jLabelNutzlastQ=new JLabel(),
    jLabelBodenpressungQ=new JLabel(),
    jLabelBQ=new JLabel(),
    jLabelSQ=new JLabel(),
    jLabelDA=new JLabel(),
    jLabelSpannweite=new JLabel(),
    jLabelSpannweiteX=new JLabel(),
    jLabelSpannweiteY=new JLabel(),
    jLabelAnchorDiameter=new JLabel();

  /**
   * These stay null until initComponents runs, so every method that touches them depends on that
   * call having happened first.
   */
  private AInputField
    mInputFieldQ=null,
    mInputFieldDA=null,
    mInputFieldSpannweite=null,
    mInputFieldSpannweiteX=null,
    mInputFieldSpannweiteY=null,
    mInputFieldLf=null,
    mInputFieldLfX=null,
    mInputFieldLfY=null;

  /**
   * Menu bar that holds either a plain label (pre-calculation) or a selectable menu, and is shown
   * beside the read-only Vdex field.
   */
  private AMenuBar
    mDynamicLabelEccentricLoad=null;

  /**
   * After initComponents exactly one of this menu and mLabelEccentricLoad is non-null; setLabelEL
   * picks its branch by testing the label for null.
   */
  private JMenu
    mMenuLabelEccentricLoad = null;

  private javax.swing.JLabel
    mLabelEccentricLoad = null;

  /**
   * These are menu positions, used both when inserting the four items and when enabling them in
   * setLabelEL, so the two uses must stay in the same order.
   */
  private static final int
    ECCENTRIC_LOAD_INDEX_NONE=0,
    ECCENTRIC_LOAD_INDEX_VD=1,
    ECCENTRIC_LOAD_INDEX_SPREAD=2,
    ECCENTRIC_LOAD_INDEX_CLAMP=3;

/**
 * Initialisiert die GUI.
 */
  protected void
  initComponents()
  throws Exception
  {
    // The module-specific help file name is handed to the Q, span and LF fields and to the
    // eccentric-load menu along with a help topic key.
    String
      helpDocument="Help_"+mPosition.getModul()+".pdf";

    ImageIcon
      imageSelectable=new ImageIcon(Constants.MODULE_CLASS.getResource("icons/selectable.gif"));

    // Distinct action commands let action events from the BQ and SQ combo boxes be told apart;
    // both boxes are right-aligned through the shared renderer.
    mComboBoxBQ.setActionCommand(String.valueOf(310));
    mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    mComboBoxBQ.setRenderer(mRightRenderer);

    mComboBoxSQ.setActionCommand(String.valueOf(309));
    mComboBoxSQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    mComboBoxSQ.setRenderer(mRightRenderer);

    // Extra buttons exist only for AncoSAN: the properties view gets a disabled delete button for
    // BQ, any other view gets create buttons for BQ and SQ. The null checks reuse buttons created
    // by an earlier call.
    if (mPosition.isAncoSAN())
    {
      mComboBoxBQ.setPreferredSize(new Dimension(75, -1));
      if (mIsProperties)
      {
        if (mButtonDeleteBQ==null)
        {
          mButtonDeleteBQ=new AButton(ACommandDeleteBQ.getInstance(mComboBoxBQ));
          mButtonDeleteBQ.setPreferredSize(new Dimension(20, 20));
        }
        mButtonDeleteBQ.setEnabled(false);
      }
      else
      {
        if (mButtonCreateBQ==null)
        {
          mButtonCreateBQ=new AButton(new ACommandCreateBQ(this));
          mButtonCreateBQ.setPreferredSize(new Dimension(20, 20));
        }
        if (mButtonCreateSQ==null)
        {
          mButtonCreateSQ=new AButton(new ACommandCreateSQ(this));
          mButtonCreateSQ.setPreferredSize(new Dimension(20, 20));
        }
      }
    }

    //----------------------
    // EccentricLoad
    //----------------------
    mDynamicLabelEccentricLoad = new AMenuBar();
    mDynamicLabelEccentricLoad.setPreferredSize(new java.awt.Dimension(-1, 20));
    mDynamicLabelEccentricLoad.setBorderPainted(false);
    mDynamicLabelEccentricLoad.setMargin(ZERO_MARGINS);
    // Under pre-calculation the eccentric-load type is only displayed as text, otherwise it can be
    // chosen from a menu of four commands.
    AProperties properties=(AProperties)ALibGlobals.getProperties();
    if (properties.isPreCalculation())
    {
      mLabelEccentricLoad = new javax.swing.JLabel();
      mDynamicLabelEccentricLoad.add(mLabelEccentricLoad);
    }
    else
    {
      JMenuItem
        menuNoneEL = new JMenuItem(new CommandEccentricLoadNone()),
        menuVdEL = new JMenuItem(new CommandEccentricLoadVd()),
        menuSpreadEL = new JMenuItem(new CommandEccentricLoadSpread()),
        menuClampEL = new JMenuItem(new CommandEccentricLoadClamp());

      mMenuLabelEccentricLoad = new javax.swing.JMenu();
      mMenuLabelEccentricLoad.setIcon(imageSelectable);
      mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
      // The negative left inset pulls the menu text toward the selectable icon.
      mMenuLabelEccentricLoad.setMargin(new Insets(0,-5,0,0));
      // Each item is inserted at its fixed index so that setLabelEL can find it again through
      // getMenuComponents.
      mMenuLabelEccentricLoad.add(menuNoneEL, ECCENTRIC_LOAD_INDEX_NONE);
      mMenuLabelEccentricLoad.add(menuVdEL, ECCENTRIC_LOAD_INDEX_VD);
      mMenuLabelEccentricLoad.add(menuSpreadEL, ECCENTRIC_LOAD_INDEX_SPREAD);
      mMenuLabelEccentricLoad.add(menuClampEL, ECCENTRIC_LOAD_INDEX_CLAMP);

      mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad, helpDocument, "ke");
    }

    initComponentReinfLayer(imageSelectable, "d/e");

    // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a missing or
    // malformed FAKTOR_MASS falls back to a factor of 1.
    try
    {
      mMassFaktor=Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    }
    catch (NumberFormatException nex)
    {
      mMassFaktor=1;
    }
    mInputFieldQR=new AInputField(mPosition.getQR(), 6);
    mInputFieldQ=new AInputField(mPosition.getQ(), 6, helpDocument, "qd");
    mInputFieldVdex=new AInputField(mPosition.getVdex(), 5);
    mInputFieldDA=new AInputField(mPosition.getDA(), 6);
    // Span and LF values start out divided by the mass factor with one decimal; setFields later
    // rewrites them with double division.
    mInputFieldSpannweite=new AInputField(mPosition.getMaxSpannweite()/mMassFaktor, 6, "#0.0", helpDocument, "Lxy");
    mInputFieldSpannweiteX=new AInputField(mPosition.getMaxSpannweiteX()/mMassFaktor, 6, "#0.0", helpDocument, "Lxy");
    mInputFieldSpannweiteY=new AInputField(mPosition.getMaxSpannweiteY()/mMassFaktor, 6, "#0.0", helpDocument, "Lxy");
    mInputFieldLf=new AInputField(mPosition.getLF()/mMassFaktor, 7, "#0.0", helpDocument, "LFxy");
    mInputFieldLfX=new AInputField(mPosition.getLFx()/mMassFaktor, 7, "#0.0", helpDocument, "LFxy");
    mInputFieldLfY=new AInputField(mPosition.getLFy()/mMassFaktor, 7, "#0.0", helpDocument, "LFxy");

    // Numeric IDs are given to every editable field; Vdex gets none because it is display-only.
    mInputFieldQR.setFieldID(10);
    mInputFieldQ.setFieldID(11);
    mInputFieldDA.setFieldID(33);
    mInputFieldSpannweite.setFieldID(34);
    mInputFieldSpannweiteX.setFieldID(35);
    mInputFieldSpannweiteY.setFieldID(36);
    mInputFieldLf.setFieldID(37);
    mInputFieldLfX.setFieldID(38);
    mInputFieldLfY.setFieldID(39);

    // Vdex is made fully read-only (not editable, focusable or enabled, with the disabled
    // background), so the eccentric-load row only shows a value.
    mInputFieldVdex.setEditable(false);
    mInputFieldVdex.setFocusable(false);
    mInputFieldVdex.setEnabled(false);
    mInputFieldVdex.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
  }

/**
 * Initialisiert die Anzeigtexte der Oberflächenelemente.
 */
  public void
  textInit()
  {
    loadBetonTable();

    jLabelQR.setText(ATextResource.getText("LABEL_LOAD_QR"));
    jLabelNutzlastQ.setText(ATextResource.getText("LABEL_LOAD_NUTZLAST_Q"));
    jLabelBodenpressungQ.setText(ATextResource.getText("LABEL_LOAD_BODENPRESSUNG_Q"));
    jLabelBQ.setText(ATextResource.getText("LABEL_LOAD_BETONQUALITAET"));
    jLabelSQ.setText(ATextResource.getText("LABEL_LOAD_STAHLQUALITAET"));
    jLabelDA.setText(ATextResource.getText("LABEL_LOAD_DA"));
    jLabelAnchorDiameter.setText(ATextResource.getText("LABEL_LOAD_ANCHOR_DIAMETER"));

    // Both helpers choose texts from the position's current state, so they must run after the
    // position is set.
    textInitSpannweite();
    textInitReinforcement();

    try
    {
      // Re-read on each text initialisation so that a text resource switched at runtime can change
      // the factor.
      mMassFaktor=Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    }
    catch (NumberFormatException nex)
    {
      mMassFaktor=1;
    }
    // The formats are rebuilt only when the factor differs from the last run; mMassFaktorOld
    // starts at 0, so the first call rebuilds them unless the parsed factor is itself 0. Example:
    // factor 10 gives "#0.0" (250.5), factor 1 gives "#,##0" (2,505).
    if (mMassFaktor!=mMassFaktorOld)
    {
      mMassFaktorOld=mMassFaktor;
      if (mMassFaktor>1)
      {
        mFormatPattern="#0.0";
      }
      else
      {
        mFormatPattern="#,##0";
      }
      mInputFieldQR.resetLocale();
      mInputFieldQ.resetLocale();
      textInitUg();
      mInputFieldVdex.resetLocale();
      mInputFieldDA.resetLocale();
      mInputFieldSpannweite.resetLocale(mFormatPattern);
      mInputFieldSpannweiteX.resetLocale(mFormatPattern);
      mInputFieldSpannweiteY.resetLocale(mFormatPattern);
      mInputFieldLf.resetLocale(mFormatPattern);
      mInputFieldLfX.resetLocale(mFormatPattern);
      mInputFieldLfY.resetLocale(mFormatPattern);
      mInputFieldQR.getIntegerValue();
      mInputFieldQ.getIntegerValue();
      mInputFieldVdex.getIntegerValue();
      mInputFieldDA.getIntegerValue();
      mInputFieldSpannweite.getIntegerValue();
      mInputFieldSpannweiteX.getIntegerValue();
      mInputFieldSpannweiteY.getIntegerValue();
      mInputFieldLf.getDoubleValue();
      mInputFieldLfX.getDoubleValue();
      mInputFieldLfY.getDoubleValue();
    }
    // Reloads all values so that they are shown in the current format.
    setFields();
  }


  private void
  textInitSpannweite()
  {
    // Three label sets by slab type: flat slab shows maximum spans, ground slab shows distances
    // MDX, and any other value falls back to the foundation distance texts.
    if (mPosition.getDecke().equals("DECKE_FLACH"))
    {
      jLabelSpannweite.setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE"));
      jLabelSpannweiteX.setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE_X"));
      jLabelSpannweiteY.setText(ATextResource.getText("LABEL_LOAD_MAX_SPANNWEITE_Y"));
    }
    else if (mPosition.getDecke().equals("DECKE_BODEN"))
    {
      jLabelSpannweite.setText(ATextResource.getText("LABEL_LOAD_DIST_MDX"));
      jLabelSpannweiteX.setText(ATextResource.getText("LABEL_LOAD_DIST_MDX_X"));
      jLabelSpannweiteY.setText(ATextResource.getText("LABEL_LOAD_DIST_MDX_Y"));
    }
    else
    {
      jLabelSpannweite.setText(ATextResource.getText("LABEL_LOAD_DIST_FUNDAMENT"));
      jLabelSpannweiteX.setText(ATextResource.getText("LABEL_LOAD_DIST_FUNDAMENT_X"));
      jLabelSpannweiteY.setText(ATextResource.getText("LABEL_LOAD_DIST_FUNDAMENT_Y"));
    }
   }

/**
 * Fügt einen ActionListener zur Liste hinzu.<br>
 *
 * @param       pActionListener - Zusätzlicher ActionListener.
 */
  public void
  addActionListener(AActionListener pActionListener)
  {
    super.addActionListener(pActionListener);
  }

/**
 * Fügt einen FocusListener zur Liste hinzu.
 *
 * @param       pFocusListener - zusätzlicher FocusListener
 */
  public void
  addFocusListener(AFocusListener pFocusListener)
  {
    // Registers the nine editable input fields with the focus listener; a failure is printed and
    // the error log is opened instead of being thrown. This panel then also listens to QR focus,
    // though its focusGained does nothing.
    super.addFocusListener(pFocusListener);
    try
    {
      pFocusListener.addComponent(mInputFieldQR);
      pFocusListener.addComponent(mInputFieldQ);
      pFocusListener.addComponent(mInputFieldDA);
      pFocusListener.addComponent(mInputFieldSpannweite);
      pFocusListener.addComponent(mInputFieldSpannweiteX);
      pFocusListener.addComponent(mInputFieldSpannweiteY);
      pFocusListener.addComponent(mInputFieldLf);
      pFocusListener.addComponent(mInputFieldLfX);
      pFocusListener.addComponent(mInputFieldLfY);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
    mInputFieldQR.addFocusListener(this);
  }

/**
 * Baut in dieser Klasse die Maske zusammen.
 */
  public void
  buildFrame()
  {
    // The form is rebuilt from scratch on each call, and rows appear in the order of the following
    // checks.
    clearPanel();
    if (mPosition.isVisibleFieldQR())
    {
      addRow(jLabelQR, mInputFieldQR);
    }
    if (mPosition.isVisibleFieldEccentricLoadType(true))
    {
      addRow(mDynamicLabelEccentricLoad, mInputFieldVdex);
    }
    // The same Q field can be labelled as imposed load or as soil pressure, depending on which
    // visibility flag the position reports.
    if (mPosition.isVisibleFieldNutzlastQ(true))
    {
      addRow(jLabelNutzlastQ, mInputFieldQ);
    }
    if (mPosition.isVisibleFieldBodenpressungQ(true))
    {
      addRow(jLabelBodenpressungQ, mInputFieldQ);
    }

    if (mPosition.isAncoSAN())
    {
      if (mIsProperties)
      {
        if (mPosition.isVisibleFieldBQ())
        {
          addRow(jLabelBQ, mComboBoxBQ, mButtonDeleteBQ);
        }
      }
      else
      {
        // Both the BQ and the SQ row depend on the BQ visibility flag. In the create layout the
        // button comes before the combo box, while in the properties layout the delete button
        // follows it.
        if (mPosition.isVisibleFieldBQ())
        {
          addRow(jLabelBQ, mButtonCreateBQ, mComboBoxBQ);
        }
        if (mPosition.isVisibleFieldBQ())
        {
          addRow(jLabelSQ, mButtonCreateSQ, mComboBoxSQ);
        }
      }
    }
    else
    {
      if (mPosition.isVisibleFieldBQ())
      {
        addRow(jLabelBQ, mComboBoxBQ);
      }
    }
    if (mPosition.isVisibleFieldUgPercent())
    {
      addField(ALoadPanel.FieldType.Percent);
    }
    if (mPosition.isVisibleFieldUgPercentX())
    {
      addField(ALoadPanel.FieldType.PercentX);
    }
    if (mPosition.isVisibleFieldUgPercentY())
    {
      addField(ALoadPanel.FieldType.PercentY);
    }
    // Under pre-calculation only the single diameter-distance field can appear; the X and Y
    // variants are offered only otherwise.
    if (mPosition.isPreCalculation())
    {
      if (mPosition.isVisibleFieldUgDiamDist())
      {
        addField(ALoadPanel.FieldType.DiameterDistance);
      }
    }
    else
    {
      if (mPosition.isVisibleFieldUgDiamDist())
      {
        addField(ALoadPanel.FieldType.DiameterDistance);
      }
      if (mPosition.isVisibleFieldUgDiamDistX())
      {
        addField(ALoadPanel.FieldType.DiameterDistanceX);
      }
      if (mPosition.isVisibleFieldUgDiamDistY())
      {
        addField(ALoadPanel.FieldType.DiameterDistanceY);
      }
    }
    if (mPosition.isVisibleFieldUgCrossSection())
    {
      addField(ALoadPanel.FieldType.Crosssection);
    }
    if (mPosition.isVisibleFieldUgCrossSectionX())
    {
      addField(ALoadPanel.FieldType.CrosssectionX);
    }
    if (mPosition.isVisibleFieldUgCrossSectionY())
    {
      addField(ALoadPanel.FieldType.CrosssectionY);
    }

    if (mPosition.isVisibleFieldDA())
    {
      addRow(jLabelDA, mInputFieldDA);
    }
    if (mPosition.isVisibleFieldSpannweite())
    {
      addRow(jLabelSpannweite, mInputFieldSpannweite);
    }
    if (mPosition.isVisibleFieldSpannweiteX())
    {
      addRow(jLabelSpannweiteX, mInputFieldSpannweiteX);
    }
    if (mPosition.isVisibleFieldSpannweiteY())
    {
      addRow(jLabelSpannweiteY, mInputFieldSpannweiteY);
    }
    // LF rows reuse the span labels, so their text also follows textInitSpannweite.
    if (mPosition.isVisibleFieldLF())
    {
      addRow(jLabelSpannweite, mInputFieldLf);
    }
    if (mPosition.isVisibleFieldLFx())
    {
      addRow(jLabelSpannweiteX, mInputFieldLfX);
    }
    if (mPosition.isVisibleFieldLFy())
    {
      addRow(jLabelSpannweiteY, mInputFieldLfY);
    }
    // The values are saved once the rows are in place, and the span and reinforcement texts are
    // refreshed for the current position.
    saveValues();
    textInitSpannweite();
    textInitReinforcement();

    // Deferred until the pending Swing events have run, so that the focus request and
    // getFieldWidth see the finished layout.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        if (mFocusField!=null)
        {
          mFocusField.requestFocus();
        }
        if (mPosition.isAncoSAN())
        {
          int
            fieldWith=getFieldWidth();
          Dimension
            comboBoxDimension= new Dimension(fieldWith-20, 20);

          mComboBoxBQ.setPreferredSize(comboBoxDimension);
          mComboBoxBQ.updateUI();
          mComboBoxSQ.setPreferredSize(comboBoxDimension);
          mComboBoxSQ.updateUI();
        }
      }
    });
  }

/**
 * Setzt beim Aktivieren des Feldes den Cursor ins entsprechende Eingabefeld.
 *
 * @param       pIsExpanded - true, wenn neu zugefügte Felder an der Maske aktiviert sind.
 */
  public void
  setFocus(boolean pIsExpanded)
  {

    // Maps the UG type to the field ID to focus, taking the second ID when expanded fields are
    // active; types 2 and 3 use the same IDs, and any other type leaves the focus unchanged.
    switch (mPosition.getUGType())
    {
      case 0:
        if (pIsExpanded)
        {
          setFocus(14);
        }
        else
        {
          setFocus(13);
        }
        break;

      case 1:
      case 4:
        if (pIsExpanded)
        {
          setFocus(20);
        }
        else
        {
          setFocus(17);
        }
        break;

      case 2:
        if (pIsExpanded)
        {
          setFocus(26);
        }
        else
        {
          setFocus(25);
        }
        break;

      case 3:
        if (pIsExpanded)
        {
          setFocus(26);
        }
        else
        {
          setFocus(25);
        }
        break;
    }
  }

  public void
  resetFocus()
  {
    mFocusField=null;
  }

/**
 *Setzt das Feld für die Exzentrizität auf seine Richtige Farbe.<br>
 */
  public void
  setFieldVdex()
  {
    super.setFieldVdex();
  }

/**
 * Liest die Werte des Prüfpunktes in die Eingabefelder.
 */
  public void
  setFields()
  {
    // A missing position is reported by printing a fresh exception and opening the error log,
    // leaving every field unchanged.
    if (mPosition!=null)
    {
      try
      {
        mMassFaktor=Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      }
      catch (NumberFormatException ne)
      {
        mMassFaktor=1;
      }

      mInputFieldQR.setValue(mPosition.getQR());
      mInputFieldQ.setValue(mPosition.getQ());
      selectBQ(mPosition.getBetonQualitaet());
      selectSQ(mPosition.getStahlQualitaet());

      setSpecialFieldsUG();

      mInputFieldDA.setValue(mPosition.getDA());
      // Division in double keeps the fraction, for example a stored 2505 with factor 10 is shown
      // as 250.5.
      mInputFieldSpannweite.setValue((double)mPosition.getMaxSpannweite()/(double)mMassFaktor);
      mInputFieldSpannweiteX.setValue((double)mPosition.getMaxSpannweiteX()/(double)mMassFaktor);
      mInputFieldSpannweiteY.setValue((double)mPosition.getMaxSpannweiteY()/(double)mMassFaktor);
      mInputFieldLf.setValue((double)mPosition.getLF()/(double)mMassFaktor);
      mInputFieldLfX.setValue((double)mPosition.getLFx()/(double)mMassFaktor);
      mInputFieldLfY.setValue((double)mPosition.getLFy()/(double)mMassFaktor);
      // After the values, the status-bar message, the Vdex colour and the eccentric-load and UG
      // labels are updated, since they depend on the position just read.
      writeAnchorDiameterMessage();
      setFieldVdex();
      setLabelEL();
      setLabelUG();
    }
    else
    {
      Exception ex=new Exception("position object is null");
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

/**
 * Übernimmt die Eingabewerte in den Prüpunkt.
 */
  public void
  getFields()
  {
    if (mPosition!=null)
    {
      try
      {
        // Read again so that values are scaled back with the same factor that setFields used for
        // display.
        mMassFaktor=Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      }
      catch (NumberFormatException ne)
      {
        mMassFaktor=1;
      }
      mPosition.setQR(mInputFieldQR.getIntegerValue());
      mPosition.setQ(mInputFieldQ.getIntegerValue());
      mPosition.setDA(mInputFieldDA.getIntegerValue());
      // Scaling back truncates toward zero, for example 250.57 with factor 10 gives 2505.7 and
      // stores 2505.
      mPosition.setMaxSpannweite((int)(mInputFieldSpannweite.getDoubleValue()*mMassFaktor));
      mPosition.setMaxSpannweiteX((int)(mInputFieldSpannweiteX.getDoubleValue()*mMassFaktor));
      mPosition.setMaxSpannweiteY((int)(mInputFieldSpannweiteY.getDoubleValue()*mMassFaktor));
      mPosition.setLF((int)(mInputFieldLf.getDoubleValue()*mMassFaktor));
      mPosition.setLFx((int)(mInputFieldLfX.getDoubleValue()*mMassFaktor));
      mPosition.setLFy((int)(mInputFieldLfY.getDoubleValue()*mMassFaktor));
      mPosition.setBetonQualitaet((String)mComboBoxBQ.getSelectedItem());
      mPosition.setStahlQualitaet((String)mComboBoxSQ.getSelectedItem());

      // The superclass copies its own fields after this panel's fields have been stored.
      super.getFields();
    }
    else
    {
      Exception ex=new Exception("position object is null");
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * Setzt die Datenbank für Beton, Stahl, mit der
   * auf Änderungen reagiert wird.
   */
  public void
  setDatabase(ADatabase pDatabase)
  {
    super.setDatabase(pDatabase);
  }

  public AComboBox
  getAnchorDiameterComboBox()
  {
    // This panel offers no anchor diameter combo box, so callers always receive null.
    return null;
  }

  /**
   * Setzt die Last als Label auf der Oberfläche.
   * Spezielles Handling für den ke-Wert (Faktor)
   */
  private void
  setLabelEL()
  {
    // The text key is the position's eccentric-load ID with the prefix "sia262."; for EL_VD the ke
    // value is appended to the text.
    String
      id = "sia262." + mPosition.getEccentricLoadID();

    if (mLabelEccentricLoad!=null)
    {
      if (mPosition.getEccentricLoadID().equals("EL_VD"))
      {
        mLabelEccentricLoad.setText(ATextResource.getText(id) + mPosition.getKe());
      }
      else
      {
        mLabelEccentricLoad.setText(ATextResource.getText(id));
      }
      mDynamicLabelEccentricLoad.setPreferredSize(mLabelEccentricLoad.getPreferredSize());
      // In the plain-label variant, the label is enabled only for the inner position LAGE_INNEN.
      if (mPosition.getLage().equals("LAGE_INNEN"))
      {
        mLabelEccentricLoad.setEnabled(true);
      }
      else
      {
        mLabelEccentricLoad.setEnabled(false);
      }
    }
    else
    {
      if (mPosition.getEccentricLoadID().equals("EL_VD"))
      {
        mMenuLabelEccentricLoad.setText(ATextResource.getText(id) + mPosition.getKe());
      }
      else
      {
        mMenuLabelEccentricLoad.setText(ATextResource.getText(id));
      }
      mDynamicLabelEccentricLoad.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());
      try
      {
        Component [] menuItems = mMenuLabelEccentricLoad.getMenuComponents();
          // The spread option is enabled only for an inner position on a flat slab, while the
          // other three options stay enabled in every case. An index exception from a shorter item
          // list is ignored, so fewer items simply stay unchanged.
          if (mPosition.getLage().equals("LAGE_INNEN") && mPosition.getDecke().equals("DECKE_FLACH"))
        {
          menuItems[ECCENTRIC_LOAD_INDEX_NONE].setEnabled(true);
          menuItems[ECCENTRIC_LOAD_INDEX_VD].setEnabled(true);
          menuItems[ECCENTRIC_LOAD_INDEX_SPREAD].setEnabled(true);
          menuItems[ECCENTRIC_LOAD_INDEX_CLAMP].setEnabled(true);
        }
        else
        {
          menuItems[ECCENTRIC_LOAD_INDEX_NONE].setEnabled(true);
          menuItems[ECCENTRIC_LOAD_INDEX_VD].setEnabled(true);
          menuItems[ECCENTRIC_LOAD_INDEX_SPREAD].setEnabled(false);
          menuItems[ECCENTRIC_LOAD_INDEX_CLAMP].setEnabled(true);
        }
      }
      catch (ArrayIndexOutOfBoundsException e)
      {//ignore
      }
    }
  }

  /**
   * Schreibt in Abhängigkeit des momentanen Diameters die geforderte
   * Verankerungslänge in die Textleiste
   */
  private void
  writeAnchorDiameterMessage()
  {
    // The global frame object is cast to AMainFrameGUI, and the position's mandatory anchor
    // diameter is passed to its message output.
    AMainFrameGUI ancoPLUSFrame =(AMainFrameGUI)ALibGlobals.getFrameObject();
    ancoPLUSFrame.writeAnchorDiameterMessage(mPosition.getMandatoryAnchorDiameter());
  }

  /**
   * Receives focus events from the QR field, registered in addFocusListener, but takes no action.
   */
  public void
  focusGained(FocusEvent pEvent)
  {
  }

  /**
   * Intentionally empty in this panel.
   */
  public void
  updateMdVisibility()
  {
  }
}
