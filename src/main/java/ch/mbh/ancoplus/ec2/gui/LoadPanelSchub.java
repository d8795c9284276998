/*
 * Builds and fills one load-input panel from the shared position object mPosition and writes the
 * edits back to it. initComponents creates the widgets. textInit sets the label texts and
 * reformats the fields when the unit factor changes. buildFrame lays out only the rows the
 * position makes visible. setFields copies position values into the fields, dividing lengths by
 * mMassFaktor, and getFields multiplies them back. saveValues records the L1 mode and the
 * eccentric-load visibility after each layout, so frameNeedsRebuild can detect when a new layout
 * is needed. Two menu bars serve as clickable labels: one switches the eccentric-load setting and
 * one switches the L1 mode.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandHelpLink;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.ec2.commands.CommandEccentricLoadSchub;
import ch.mbh.ancoplus.ec2.commands.CommandEccentricLoadSchubNone;
import ch.mbh.ancoplus.ec2.commands.CommandL1Auto;
import ch.mbh.ancoplus.ec2.commands.CommandL1EnterValue;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.gui.ALoadPanel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

@SuppressWarnings("serial")
public class LoadPanelSchub extends LoadPanel implements PopupMenuListener, ActionListener, FocusListener {
  protected static final int L1_AUTO = 0;
  protected static final int L1_ENTER_VALUE = 1;
  /**
   * Positions at which the two eccentric-load menu items are inserted; setLabelEL looks the items
   * up by the same indices, so the two places must agree.
   */
  private static final int ECCENTRIC_LOAD_INDEX_NONE = 0;
  private static final int ECCENTRIC_LOAD_INDEX_WITH = 1;
  private static final ImageIcon HELP_IMAGE_L1 = new ImageIcon(LoadPanelSchub.MODULE_CLASS.getResource("icons/helpL1.gif"));
  
  /**
   * Snapshot taken by saveValues; frameNeedsRebuild calls equals on mOldSchubL1mode, so saveValues
   * must run before it while this is still null.
   */
  private String mOldSchubL1mode = null;
  private boolean mOldVisiblitEccLoadDia = false;
  
  private JLabel jLabelSQ = new JLabel();
  private JLabel jLabelSpannweite = new JLabel();
  private JLabel jLabelAlpha = new JLabel();
  private JLabel jLabelVRdExt = new JLabel();
  
  private AInputField mInputFieldSpannweite = null;
  private AInputField mInputFieldAlpha = null;
  /**
   * Hidden, read-only filler that occupies the value cell of the eccentric-load row, which has
   * only a menu label.
   */
  private AInputField mInputFieldDummy1 = null;
  private AInputField mInputFieldL1 = null;
  private JButton mButtonHelpL1 = null;
  /**
   * Read-only copy of the L1 value, laid out instead of mInputFieldL1 unless the mode is
   * MODE_L1_ENTER_VALUE.
   */
  private AInputField mOutputFieldL1 = null;
  private AInputField mOutputFieldVRdExt = null;
  
  private CommandEccentricLoadSchubNone mCommandElNone = null;
  private CommandEccentricLoadSchub mCommandElWith = null;
  
  /**
   * Menu bar holding one menu whose text serves as the L1 label and whose items switch the L1
   * mode.
   */
  private AMenuBar mDynamicLabelL1 = null;
  private JMenu mMenuLabelL1 = null;
  
  public LoadPanelSchub() {
    super();
  }
 
  protected void initComponents() throws Exception {
    String fkt = "initComponents()";
    log(fkt);
    
    String helpDocument = "Help_" + mPosition.getModul() + ".pdf";
    
    ImageIcon imageSelectable = new ImageIcon(MODULE_CLASS.getResource("icons/selectable.gif"));
    
    // The factor is read from the text resources; any non-numeric text falls back to 1, meaning
    // values are shown unscaled.
    try {
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    } catch (NumberFormatException nex) {
      mMassFaktor = 1;
    }
    
    mComboBoxBQ = new AComboBox(helpDocument, "beton");
    mComboBoxBQ.setActionCommand(String.valueOf(310));
    mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    mComboBoxBQ.setRenderer(mRightRenderer);
    
    mComboBoxBQ.setFocusTraversable(true);
    
    mCommandElNone = new CommandEccentricLoadSchubNone(mMainFrameGUI);
    mCommandElWith = new CommandEccentricLoadSchub(mMainFrameGUI);
    
    mDynamicLabelEccentricLoad = new AMenuBar();
    // Placeholder size; setLabelEL replaces it with the menu's preferred size once the label text
    // is known.
    mDynamicLabelEccentricLoad.setPreferredSize(new Dimension(-1, 20));
    mDynamicLabelEccentricLoad.setBorderPainted(false);
    mDynamicLabelEccentricLoad.setMargin(ZERO_MARGINS);
    
    JMenuItem menuNoneEL = new JMenuItem(mCommandElNone);
    JMenuItem menuEL = new JMenuItem(mCommandElWith);
 
    mMenuLabelEccentricLoad = new JMenu();
    mMenuLabelEccentricLoad.setIcon(imageSelectable);
    mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
    mMenuLabelEccentricLoad.setMargin(new Insets(0, -5, 0, 0));
    
    // Inserted at fixed indices so setLabelEL can re-enable the items by position.
    mMenuLabelEccentricLoad.add(menuNoneEL, ECCENTRIC_LOAD_INDEX_NONE);
    mMenuLabelEccentricLoad.add(menuEL, ECCENTRIC_LOAD_INDEX_WITH);
   
    mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad);
    
    mInputFieldL1 = new AInputField(0.0, 4, "#0.0", helpDocument, "LSchub");
    
    mInputFieldL1.setFieldID(83);
    
    mButtonHelpL1 = new JButton(new ACommandHelpLink(helpDocument, "LSchub"));
    mButtonHelpL1.setToolTipText(null);
    mButtonHelpL1.setIcon(HELP_IMAGE_L1);
    mButtonHelpL1.setText(null);
    mButtonHelpL1.setPreferredSize(new Dimension(HELP_IMAGE_L1.getIconWidth(), HELP_IMAGE_L1.getIconHeight()));
    mButtonHelpL1.setBorderPainted(false);
    mButtonHelpL1.addActionListener(this);

    mOutputFieldL1 = new AInputField(0.0, 4, "#0.0", helpDocument, "LSchub");
    
    mOutputFieldL1.setEditable(false);
    mOutputFieldL1.setFocusable(false);
    mOutputFieldL1.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);

    mDynamicLabelL1 = new AMenuBar();
    mDynamicLabelL1.setPreferredSize(new Dimension(-1, 20));
    mDynamicLabelL1.setBorderPainted(false);
    mDynamicLabelL1.setMargin(ZERO_MARGINS);
    
    mMenuLabelL1 = new JMenu();
    mMenuLabelL1.setIcon(imageSelectable);
    mMenuLabelL1.setHorizontalTextPosition(SwingConstants.RIGHT);
    mMenuLabelL1.setMargin(new Insets(0, -5, 0, 0));
    
    // The enter-value command receives this panel; the auto command is built without it.
    mMenuLabelL1.add(new JMenuItem(new CommandL1EnterValue(this)), 0);
    mMenuLabelL1.add(new JMenuItem(new CommandL1Auto()), 1);
    
    mDynamicLabelL1.add(mMenuLabelL1, helpDocument, "LSchub");
    
    initComponentReinfLayer(imageSelectable, "d/eSchub");
    
    mInputFieldQR = new AInputField(mPosition.getQR(), 6, helpDocument, "VdSchub");
    mInputFieldQ = new AInputField(mPosition.getQ(), 6, helpDocument, "qdSchub");
    // Vdex is truncated to an int for a display-only field.
    mInputFieldVdex = new AInputField((int)mPosition.getVdex(), 5);
    
    mInputFieldDummy1 = new AInputField(0, 6);
    
    // setFields later rewrites both fields using a division cast to double.
    mInputFieldSpannweite = new AInputField(mPosition.getMaxSpannweite() / mMassFaktor, 4, "#0.0", helpDocument, "LSchub");
    mInputFieldSpannweite.setPreferredSize(new Dimension(40, 20));
    mInputFieldLf = new AInputField(mPosition.getLF() / mMassFaktor, 7, "#0.0");
    mInputFieldAlpha = new AInputField(mPosition.getAncoplusSchubAlpha(), 2, helpDocument, "alphaSchub");
    mOutputFieldVRdExt = new AInputField(mPosition.getVRdAussen(), 7, "0.0");
    mOutputFieldVRdExt.setEditable(false);
    mOutputFieldVRdExt.setFocusable(false);
    mOutputFieldVRdExt.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
    
    mInputFieldQR.setFieldID(10);
    mInputFieldQ.setFieldID(11);
    mInputFieldSpannweite.setFieldID(34);
    mInputFieldLf.setFieldID(37);
    mInputFieldAlpha.setFieldID(79);
    
    mInputFieldVdex.setEditable(false);
    mInputFieldVdex.setFocusable(false);

    mInputFieldDummy1.setEditable(false);
    mInputFieldDummy1.setFocusable(false);
    mInputFieldDummy1.setVisible(false);
    
    // Lets focusLost run testQ whenever the q field loses focus.
    mInputFieldQ.addFocusListener(this);
  }
  
  public void textInit() {
    String fkt = "textInit()";
    log(fkt);
    
    loadBetonTable();
    
    jLabelNutzlastQ.setText(ATextResource.getText("LABEL_LOAD_NUTZLAST_Q"));
    jLabelBodenpressungQ.setText(ATextResource.getText("LABEL_LOAD_BODENPRESSUNG_Q"));
    jLabelBQ.setText(ATextResource.getText("LABEL_LOAD_BETONQUALITAET"));

    jLabelSQ.setText(ATextResource.getText("LABEL_LOAD_STAHLQUALITAET"));
    
    jLabelLf.setText(ATextResource.getText("LABEL_SCHUB_LOAD_BREITE_FUND"));  
    jLabelAlpha.setText(ATextResource.getText("LABEL_SCHUB_DIM_ALPHA"));  
    jLabelVRdExt.setText(ATextResource.getText("LABEL_SCHUB_VRD_EXT"));
    
    textInitSpannweite();
    
    textInitReinforcement();

    try {
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    } catch (NumberFormatException nex) {
      mMassFaktor = 1;
    }
    
    // mMassFaktorOld makes the reformatting below run only when the factor actually changes, not
    // on every text refresh.
    if (mMassFaktor != mMassFaktorOld) {
      mMassFaktorOld = mMassFaktor;
      
      // Example: a factor of 1000 gives one decimal ("#0.0"), while a factor of 1 gives grouped
      // whole numbers ("#,##0").
      if (mMassFaktor > 1) {
        mFormatPattern = "#0.0";
      } else {
        mFormatPattern = "#,##0";
      }
      
      log(fkt, "reset locale");
      mInputFieldQR.resetLocale();
      mInputFieldQ.resetLocale();
      textInitUg();
      mInputFieldVdex.resetLocale();
      mInputFieldSpannweite.resetLocale(mFormatPattern);
      mInputFieldLf.resetLocale(mFormatPattern);
      mInputFieldAlpha.resetLocale(mFormatPattern);
      mInputFieldL1.resetLocale(mFormatPattern);
      
      // The return values are discarded; setFields then refills every field from the position
      // using the new patterns.
      mInputFieldQR.getIntegerValue();
      mInputFieldQ.getIntegerValue();
      mInputFieldVdex.getIntegerValue();
      mInputFieldSpannweite.getDoubleValue();
      mInputFieldLf.getDoubleValue();
      mInputFieldAlpha.getIntegerValue();
      mInputFieldL1.getDoubleValue();
      
      setFields();
    }
  }
 
  private void textInitSpannweite() {
    String fkt = "textInitSpannweite";
    
    log(fkt, "Decke=" + mPosition.getDecke());
    
    // Flat slabs and foundations get the same zone text with an empty placeholder; every other
    // slab type leaves the label blank.
    if (mPosition.getDecke().equals("DECKE_FLACH")) {
      jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), ""));
      
    } else
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), ""));
      
    } else {
      jLabelSpannweite.setText("");
    }
  }
  
  /**
   * The six editable fields are registered with the shared focus listener; a failure is printed
   * and the error log is shown instead of being thrown.
   */
  public void addFocusListener(AFocusListener pFocusListener) {
    super.addFocusListener(pFocusListener);
   
    try {
      pFocusListener.addComponent(mInputFieldQR);
      pFocusListener.addComponent(mInputFieldQ);
      pFocusListener.addComponent(mInputFieldSpannweite);
      pFocusListener.addComponent(mInputFieldLf);
      pFocusListener.addComponent(mInputFieldAlpha);
      pFocusListener.addComponent(mInputFieldL1);
    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
    
    // q already receives this panel as its listener from initComponents; here QR is added as well.
    mInputFieldQR.addFocusListener(this);
  }
  
  public void buildFrame() {
    String fkt = "buildFrame()";
    
    log(fkt);
    
    // The panel is emptied first, so each call lays out the rows from scratch according to the
    // position's current flags.
    clearPanel();

    if (mPosition.isVisibleFieldQR()) {
      addRow(jLabelQR, mInputFieldQR);
    }; 

    if (mPosition.isVisibleEcentricLoadDialog()) {
      // The eccentric-load menu label is paired with the invisible dummy field so the row keeps
      // its two-cell shape.
      addRow(mDynamicLabelEccentricLoad, mInputFieldDummy1);
    };

    if (mPosition.isVisibleFieldNutzlastQ(true, true)) {
      addRow(jLabelNutzlastQ, mInputFieldQ);
    }

    if (mPosition.isVisibleFieldBodenpressungQ(true)) {
      addRow(jLabelBodenpressungQ, mInputFieldQ);
    };

    if (mPosition.isVisibleFieldBQ()) {
      addRow(jLabelBQ, mComboBoxBQ);
    }

    // UG type 0 adds percent fields, 1 adds diameter/distance fields, and 2 and 3 add
    // cross-section fields; any other type adds no extra rows.
    switch (mPosition.getUGType()) {
      case 0:
        addField(ALoadPanel.FieldType.PercentX);
        addField(ALoadPanel.FieldType.PercentY);
       break; 
      case 1:
        addField(ALoadPanel.FieldType.DiameterDistanceX);
        addField(ALoadPanel.FieldType.DiameterDistanceY);
       break; 
      case 2:
      case 3:
        addField(ALoadPanel.FieldType.CrosssectionX);
        addField(ALoadPanel.FieldType.CrosssectionY);
        break;
    }
    
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      addRow(jLabelLf, mInputFieldLf);
    }

    addRow(jLabelAlpha, mInputFieldAlpha);

    // Floor slabs and foundations show the L1 row, with an editable or a read-only field depending
    // on the mode; other slab types show the span field beside the same help button.
    if (mPosition.getDecke().equals("DECKE_BODEN") || mPosition.getDecke().equals("DECKE_FUNDAMENT")) { 
      if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
        addRow(mDynamicLabelL1, mButtonHelpL1, mInputFieldL1);
      } else {
        addRow(mDynamicLabelL1, mButtonHelpL1, mOutputFieldL1);
      }
    } else {
      addRow(jLabelSpannweite, mButtonHelpL1, mInputFieldSpannweite);
    }
    
    addRow(jLabelVRdExt, mOutputFieldVRdExt);

    // The snapshot must be taken after layout so that frameNeedsRebuild compares against the state
    // this layout was built for.
    saveValues();
    
    textInitSpannweite();

    textInitReinforcement();
    
    // Deferred through the event queue so the focus request runs after the rebuilt rows have been
    // handled.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (mFocusField != null) mFocusField.requestFocus();
      }
    });
  }
  
  protected void saveValues() {
    log("LoadPanelSchub.saveValues()");
    
    super.saveValues();
    
    mOldSchubL1mode = mPosition.getAncoplusSchubL1mode();
    mOldVisiblitEccLoadDia = mPosition.isVisibleEcentricLoadDialog();
  }
  
  /**
   * Returns true when the inherited check asks for a rebuild, or when the L1 mode or the
   * eccentric-load visibility differs from the last snapshot.
   */
  protected boolean frameNeedsRebuild() {
    log("LoadPanelSchub.frameNeedsRebuild()");
    
    if (super.frameNeedsRebuild() || 
        !mOldSchubL1mode.equals(mPosition.getAncoplusSchubL1mode()) ||
         mOldVisiblitEccLoadDia != mPosition.isVisibleEcentricLoadDialog()
        ) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Maps the UG type and the expanded flag to a field ID; for example, type 1 expanded focuses 20.
   * Types 2 and 3 behave the same, and other types change nothing.
   */
  public void setFocus (boolean pIsExpanded) {
    switch (mPosition.getUGType()) {
      case 0:
        if (pIsExpanded) {
          setFocus(14);
        } else {
          setFocus(13);
        }
        break;
      case 1:
      case 4:
        if (pIsExpanded) {
          setFocus(20);
        } else {
          setFocus(17);
        }
        break;
      case 2:
        if (pIsExpanded) {
          setFocus(26);
        } else {
          setFocus(25);
        }
        break;
      case 3:
        if (pIsExpanded) {
          setFocus(26);
        } else {
          setFocus(25);
        }
        break;
    }
  }
  
  public void resetFocus() {
    mFocusField = null;
  }
  
  public void setFields() {
    String fkt = "setFields()";
    log(fkt);
    
    if (mPosition != null) {
      try {
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      } catch (NumberFormatException ne) {
        mMassFaktor = 1;
      }
      
      mInputFieldQR.setValue(mPosition.getQR());
      
      mInputFieldQ.setValue(mPosition.getQ());
     
      selectBQ(mPosition.getBetonQualitaet());
      
      setSpecialFieldsUG();

      
      mInputFieldSpannweite.setValue((double) mPosition.getMaxSpannweite() / mMassFaktor);
      
      mInputFieldLf.setValue((double) mPosition.getLF() / mMassFaktor);
      
      // Alpha is clamped in the position itself, not only in the field: 20 becomes 25 and 50
      // becomes 45.
      if (mPosition.getAncoplusSchubAlpha() < 25) {
        mPosition.setAncoplusSchubAlpha(25);
      }
      if (mPosition.getAncoplusSchubAlpha() > 45) {
        mPosition.setAncoplusSchubAlpha(45);
      }
      
      mInputFieldAlpha.setValue(mPosition.getAncoplusSchubAlpha());
     
      setFieldVdex();
      
      // The stored integer is divided by the factor for display; for example, 2500 with a factor
      // of 1000 shows 2.5.
      mInputFieldL1.setValue((double) mPosition.getAncoplusSchubL1value() / mMassFaktor);
      
      setLabelUG();

      // setLabelEL may run an eccentric-load command, so it comes after the plain fields have been
      // filled.
      setLabelEL();
      
      updateLabelL1();
      
      setOutputFields();
      
    } else {
      Exception ex = new Exception("position object is null");
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  /**
   * Refreshes only the two read-only outputs from the position, without touching the editable
   * fields.
   */
  public void setOutputFields() {
    log("setOutputFields()");
    mOutputFieldVRdExt.setValue(mPosition.getVRdAussen());
    
    mOutputFieldL1.setValue((double) mPosition.getAncoplusSchubL1value() / mMassFaktor);
  }
  
  public void focusLost(FocusEvent pEvent) {
    Object object = pEvent.getSource();
    
    if (object instanceof AInputField) {
        if (object == mInputFieldQ) {
          testQ();
        }
    }
    
    // The q correction happens before the inherited handling; VRdExt is refreshed afterwards so it
    // reflects whatever that handling changed.
    super.focusLost(pEvent);
    mOutputFieldVRdExt.setValue(mPosition.getVRdAussen());
  }

  public void focusGained(FocusEvent pEvent) {};
  
  // Floor slabs and foundations need a positive load q; fall back to 2.
  private void testQ() {
    if (mPosition.getDecke().equals("DECKE_BODEN") || mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      // Only the field is corrected here; the position receives the value when getFields calls
      // setQ.
      int q = mInputFieldQ.getIntegerValue();
      if (q <= 0) {
        mInputFieldQ.setValue(2);
      }
    }
  }
  
  public void getFields() {
    String fkt = "getFields()";
    log(fkt);
    
    if (mPosition != null) {
      // Running testQ first keeps a zero or negative q typed into the field from reaching the
      // position on floor slabs and foundations.
      testQ();
      
      try {
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      } catch (NumberFormatException ne) {
        mMassFaktor = 1;
      }
      
      mPosition.setQR(mInputFieldQR.getIntegerValue());
      
      mPosition.setQ(mInputFieldQ.getIntegerValue());

      if (mPosition.getDecke().equals("DECKE_FLACH")) {  
        // Displayed values are scaled back and truncated to int: 2.55 with a factor of 1000 stores
        // 2550, and 4.7 with a factor of 1 stores 4. The span is written only for flat slabs and
        // Lf only for foundations.
        mPosition.setMaxSpannweite((int)(mInputFieldSpannweite.getDoubleValue() * mMassFaktor)); 
      }

      if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
        mPosition.setLF((int)(mInputFieldLf.getDoubleValue() * mMassFaktor)); 
      }

      mPosition.setBetonQualitaet((String)mComboBoxBQ.getSelectedItem());

      // Alpha is stored unclamped; setFields clamps it to 25..45 on the next refresh.
      mPosition.setAncoplusSchubAlpha(mInputFieldAlpha.getIntegerValue());
      
      // In the other mode the position keeps its L1 value, and the read-only field only displays
      // it.
      if (mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE")) {
        mPosition.setAncoplusSchubL1value((int)(mInputFieldL1.getDoubleValue() * mMassFaktor));
      }
    } else {
      Exception ex = new Exception("position object is null");
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  private void updateLabelL1() {
    
    // The mode string itself is used as the text key for the menu label.
    String lLabelKey = mPosition.getAncoplusSchubL1mode();
    
    mMenuLabelL1.setText(ATextResource.getText(lLabelKey));
  }
  
  public void setFocusL1() {
    mInputFieldL1.requestFocus();
  }
  
  private void setLabelEL() {
    // The eccentric-load ID, prefixed with "ec2.", gives the text key for the menu label.
    String labelKey = "ec2." + mPosition.getSchubEccentricLoadID();

    mMenuLabelEccentricLoad.setText(ATextResource.getText(labelKey));
    mDynamicLabelEccentricLoad.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());
    
    try {
      // An index error from a menu with fewer than two items is swallowed, leaving the label
      // update to continue.
      Component[] menuItems = mMenuLabelEccentricLoad.getMenuComponents();
      menuItems[ECCENTRIC_LOAD_INDEX_NONE].setEnabled(true);
      menuItems[ECCENTRIC_LOAD_INDEX_WITH].setEnabled(true);
    } catch (ArrayIndexOutOfBoundsException ae) {
    }
    
    // Both labels are reset to their defaults on every call; the branches below override them only
    // in special cases.
    jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_QR"));
    jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), ""));
    
    if (mPosition.getLage().equals("LAGE_MAUER_ZWEISEITIG") &&
        mMainFrameGUI != null) {
      boolean elAllowed = mPosition.isVisibleEcentricLoadDialog();
      boolean isEL = mPosition.getSchubEccentricLoadID().equals("EL_WITH");
      boolean hasSP = mMainFrameGUI.hasSubpositions();
      
      // When the dialog is allowed and the load is eccentric, the "with" command runs only if
      // there are no subpositions. Otherwise "none" runs when the dialog is not allowed and either
      // the load is eccentric or subpositions exist, or when the dialog is allowed, the load is
      // not eccentric and subpositions exist.
      if (elAllowed) {
        if (isEL) {
          if (!hasSP) {
            mCommandElWith.doIt(); 
          }

          String zoneTextKey = mPosition.getSubpositionName();
          // The last character of the subposition name becomes the zone tag; for example, a name
          // ending in "B" gives "vd,B (kN/m¹)".
          char zoneChar = zoneTextKey.charAt(zoneTextKey.length() - 1);
          jLabelQR.setText("vd," + zoneChar + " (kN/m\u00b9)");
          jLabelSpannweite.setText(String.format(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE"), zoneChar));
        } else {
          
          if (hasSP) {
            mCommandElNone.doIt();
          }
        }
        
      } else {
        if (isEL) {
          mCommandElNone.doIt();
        } else {
          
          if (hasSP) {
            mCommandElNone.doIt();
          }
        }
      }
    } else if (mPosition.isLageMauerVersetzt() && !mPosition.isMainPosition()) {
      jLabelQR.setText(ATextResource.getText("LABEL_SCHUB_LOAD_VERSETZT_ZB_QR"));
    }
  }
  
  public void actionPerformed(ActionEvent pEvent) {
    Object source = pEvent.getSource();
    
    if (source != null) {
      if (source instanceof JButton) {
        JButton button = (JButton) source;
        
        if (button == mButtonHelpL1) {
        }
      }
    }
  }
}
