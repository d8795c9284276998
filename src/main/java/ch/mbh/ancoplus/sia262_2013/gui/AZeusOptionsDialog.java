package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.sia262_2013.Module;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * ZEUS-Optionen der Position (Werkzeugleiste, CommandZeusOptions): Typ des Stahlpilzes
 * (automatisch, Z+, Z++, ZH), hp,max und lichte Weite G automatisch oder vorgegeben. Die Suche
 * des Stahlpilzes in SIA262_2013 beachtet diese Vorgaben.
 */
public class AZeusOptionsDialog extends ADialog implements ActionListener
{
  private static final long serialVersionUID = 1L;

  private static final String DIALOG_TITLE_KEY = "LABEL_ZEUS_OPTIONS_DIALOG_TITLE";
  private static final String[] TYPE_KEYS = { "LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_TYPE_AUTO", "Z+", "Z++", "ZH" };
  /** the design codes of the shear heads (AStahlpilz.getDesign) by type button */
  private static final int[] DESIGNS = { 0, 1, 2, 5 };

  private static AZeusOptionsDialog mInstance = null;

  private final JRadioButton[] mTypeButtons = new JRadioButton[TYPE_KEYS.length];
  private final JLabel mLabelType = new JLabel();
  private final JLabel mLabelHPmax = new JLabel();
  private final JLabel mLabelDistanceG = new JLabel();
  private final JCheckBox mCheckHPmaxAuto = new JCheckBox();
  private final JCheckBox mCheckDistanceGAuto = new JCheckBox();
  private final AInputField mInputFieldHPmax = new AInputField(0, 4);
  private final AInputField mInputFieldDistanceG = new AInputField(0, 4);
  private final JButton mButtonOK = new JButton();
  private final JButton mButtonCancel = new JButton();
  private APosition mPosition = null;
  private boolean mIsOK = false;

  private AZeusOptionsDialog(AMainFrameGUI pFrame)
  {
    super(pFrame, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
    initComponents();
  }

  /**
   * Zeigt die Optionen der aktuellen Position; OK speichert sie und rechnet neu.
   *
   * @return true wenn mit OK geschlossen
   */
  public static boolean openDialog(Module pModule)
  {
    if (mInstance == null)
    {
      mInstance = new AZeusOptionsDialog((AMainFrameGUI)ALibGlobals.getFrameObject());
    }
    mInstance.mIsOK = false;
    mInstance.mPosition = (APosition)ALibGlobals.getProjectNode();
    mInstance.setFields();
    mInstance.textInit();
    mInstance.pack();
    mInstance.setLocationRelativeTo(mInstance.getParent());
    mInstance.setVisible(true);
    return mInstance.mIsOK;
  }

  private void initComponents()
  {
    JPanel types = new JPanel(new FlowLayout(FlowLayout.LEFT));
    ButtonGroup group = new ButtonGroup();
    for (int ii = 0; ii < mTypeButtons.length; ii++)
    {
      mTypeButtons[ii] = new JRadioButton();
      group.add(mTypeButtons[ii]);
      types.add(mTypeButtons[ii]);
    }
    mCheckHPmaxAuto.addActionListener(this);
    mCheckDistanceGAuto.addActionListener(this);
    // label, mode and value in columns of their own widths (the types take both right columns)
    JPanel fields = new JPanel(new GridBagLayout());
    java.awt.Component[][] rows = { { mLabelType, types }, { mLabelHPmax, mCheckHPmaxAuto, mInputFieldHPmax },
      { mLabelDistanceG, mCheckDistanceGAuto, mInputFieldDistanceG } };
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 5, 2, 5);
    for (int row = 0; row < rows.length; row++)
    {
      for (int col = 0; col < rows[row].length; col++)
      {
        c.gridx = col;
        c.gridy = row;
        c.gridwidth = rows[row].length == 2 && col == 1 ? 2 : 1;
        fields.add(rows[row][col], c);
      }
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    mButtonOK.addActionListener(this);
    mButtonCancel.addActionListener(this);
    buttons.add(mButtonOK);
    buttons.add(mButtonCancel);
    getMainPanel().setLayout(new BorderLayout(5, 5));
    getMainPanel().add(fields, BorderLayout.CENTER);
    getMainPanel().add(buttons, BorderLayout.SOUTH);
  }

  private void textInit()
  {
    setTitle(ATextResource.getText(DIALOG_TITLE_KEY));
    mTypeButtons[0].setText(ATextResource.getText(TYPE_KEYS[0]));
    for (int ii = 1; ii < TYPE_KEYS.length; ii++)
    {
      mTypeButtons[ii].setText(TYPE_KEYS[ii]);
    }
    mLabelType.setText(ATextResource.getText("LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_TYPE"));
    mLabelHPmax.setText(ATextResource.getText("LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_HPMAX"));
    mLabelDistanceG.setText(ATextResource.getText("LABEL_ZEUS_OPTIONS_DIALOG_DIST_G"));
    mCheckHPmaxAuto.setText(ATextResource.getText("LABEL_ZEUS_OPTIONS_DIALOG_ZEUS_HPMAX_MODE"));
    mCheckDistanceGAuto.setText(ATextResource.getText("LABEL_ZEUS_OPTIONS_DIALOG_DIST_G_MODE"));
    mButtonOK.setText(ATextResource.getText("BUTTON_OK"));
    mButtonCancel.setText(ATextResource.getText("BUTTON_CANCEL"));
  }

  /** Modus 0: automatisch, 1: vorgegeben (Typ: 1 Z+, 2 Z++, 5 ZH) */
  private void setFields()
  {
    int design = 0;
    for (int ii = 1; ii < DESIGNS.length; ii++)
    {
      if (mPosition.getZeusDesignMode() != 0 && DESIGNS[ii] == mPosition.getZeusDesign())
      {
        design = ii;
      }
    }
    mTypeButtons[design].setSelected(true);
    mCheckHPmaxAuto.setSelected(mPosition.getHPmaxMode() == 0);
    mInputFieldHPmax.setValue(mPosition.getHPmax());
    mCheckDistanceGAuto.setSelected(mPosition.getZeusDistanceGMode() == 0);
    mInputFieldDistanceG.setValue(mPosition.getZeusDistanceG());
    enableFields();
  }

  private void getFields()
  {
    int design = 0;
    for (int ii = 0; ii < mTypeButtons.length; ii++)
    {
      if (mTypeButtons[ii].isSelected())
      {
        design = ii;
      }
    }
    mPosition.setZeusDesignMode(design == 0 ? 0 : 1);
    mPosition.setZeusDesign(DESIGNS[design]);
    mPosition.setHPmaxMode(mCheckHPmaxAuto.isSelected() ? 0 : 1);
    mPosition.setHPmax(mInputFieldHPmax.getIntegerValue());
    mPosition.setZeusDistanceGMode(mCheckDistanceGAuto.isSelected() ? 0 : 1);
    mPosition.setZeusDistanceG(mInputFieldDistanceG.getIntegerValue());
    mPosition.setChanged(true);
  }

  private void enableFields()
  {
    mInputFieldHPmax.setEnabled(!mCheckHPmaxAuto.isSelected());
    mInputFieldDistanceG.setEnabled(!mCheckDistanceGAuto.isSelected());
  }

  public void actionPerformed(ActionEvent pEvent)
  {
    Object source = pEvent.getSource();
    if (source == mButtonOK)
    {
      getFields();
      mIsOK = true;
      setVisible(false);
      AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      if (frame != null)
      {
        frame.updateCalculation(true);
        frame.setChangedGlobal(true);
      }
    }
    else if (source == mButtonCancel)
    {
      setVisible(false);
    }
    else
    {
      enableFields();
    }
  }
}
