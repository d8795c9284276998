/*
 * Displays and edits the dimension values of an APosition in a Swing panel, using the inherited
 * mPosition field. Values are stored on the position as integers and shown divided by a mass
 * factor read from ATextResource. getFields multiplies them back and truncates them. initPanel
 * must run first: it reads the position, creates the input fields, sets labels, lays out the rows,
 * and registers the panel as an observer. After that, any ATextResource notification re-runs
 * textInit, which relabels the fields, reformats them and reloads their values.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AStuetzePanel;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

public class StuetzePanel extends AStuetzePanel implements Observer {
  /**
   * Text resource keys for the row labels; textInitSpecial chooses among them by Schub mode, Lage
   * and Form.
   */
  private static final String DIMENSION_B = "LABEL_DIMENSION_B";
  private static final String DIMENSION_D = "LABEL_DIMENSION_D";
  private static final String DIMENSION_DIAM = "LABEL_DIMENSION_DIAMETER";
  private static final String DIMENSION_RB = "LABEL_DIMENSION_RB";
  private static final String DIMENSION_ALPHA_RB = "LABEL_DIMENSION_RB_ALPHA_RB";
  private static final String DIMENSION_RD = "LABEL_DIMENSION_RD";
  private static final String DIMENSION_ALPHA_RD = "LABEL_DIMENSION_RD_ALPHA_RD";
  private static final String DIMENSION_B1 = "LABEL_DIMENSION_B1";
  private static final String DIMENSION_B2 = "LABEL_DIMENSION_B2";
  private static final String DIMENSION_WALL_B = "LABEL_DIMENSION_WAND_B";
  private static final String DIMENSION_WALL_D = "LABEL_DIMENSION_WAND_D";
  private static final String DIMENSION_SHEAR_WALL_WIDTH = "LABEL_SCHUB_DIM_MAUER_BREITE";
  private static final String DIMENSION_BEAM_WIDTH = "LABEL_SCHUB_DIM_TRAEGER_BREITE";
  private static final String DIMENSION_UNDERBEAM_WIDTH = "LABEL_SCHUB_DIM_UNTERZUG_BREITE";
  private static final String DIMENSION_UNDERBEAM_HEIGHT = "LABEL_SCHUB_DIM_UNTERZUG_HOEHE_HS";
  private static final String DIMENSION_UNDERBEAM_LENGTH = "LABEL_SCHUB_DIM_UNTERZUG_LAENGE";

  /**
   * Divisor between stored integers and displayed values, e.g. a stored 300 with factor 10 shows
   * as 30.0; it falls back to 1 when FAKTOR_MASS is not an integer.
   */
  private int mMassFaktor = 1;
  /**
   * Set by textInit to one decimal place when the factor is above 1, and to whole numbers
   * otherwise.
   */
  private String mFormatPattern = "#0.0";
  JLabel mLabelBeff = new JLabel();
  JLabel mLabelB1 = new JLabel();
  JLabel mLabelB2 = new JLabel();
  JLabel mLabelDeff = new JLabel();
  JLabel mLabelRB = new JLabel();
  JLabel mLabelDelimRB = new JLabel("/");
  JLabel mLabelRD = new JLabel();
  JLabel mLabelDelimRD = new JLabel("/");
  JLabel mLabelHS = new JLabel();
  JLabel mLabelFiller = new JLabel();
  /**
   * These stay null until initComponents runs, so no method that touches them may be called before
   * initPanel.
   */
  AInputField mInputFieldBeff = null;
  AInputField mInputFieldB1 = null;
  AInputField mInputFieldB2 = null;
  AInputField mInputFieldDeff = null;
  AInputField mInputFieldRB = null;
  AInputField mInputFieldRD = null;
  AInputField mInputFieldAlphaRD = null;
  AInputField mInputFieldHS = null;
  AFocusListener mFocusListener = null;
  
  /**
   * The position is assigned first because initComponents reads it, and the observer is registered
   * last so that update only fires once the fields exist; buildFrame calls textInit again at its
   * end.
   */
  public void initPanel(APosition pPosition) throws Exception {
    mPosition = pPosition;
    
    initPanel();
    initComponents();
    textInit();
    buildFrame();
    
    ATextResource.addObserver(this);
  }
  
  /**
   * The factor is parsed before the fields are created so that their first values are already
   * scaled; the "#0.0" pattern given here is replaced when textInit runs.
   */
  private void initComponents() throws Exception {
    try {
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    } catch (NumberFormatException nex) {
      mMassFaktor = 1;
    }
    
    mInputFieldBeff    = new AInputField((double) mPosition.getBeff() / (double) mMassFaktor, 6, "#0.0");
    mInputFieldDeff    = new AInputField((double) mPosition.getDeff() / (double) mMassFaktor, 6, "#0.0");
    mInputFieldRB      = new AInputField((double) mPosition.getRB() / (double) mMassFaktor, 3, "#0.0");
    mInputFieldRD      = new AInputField((double) mPosition.getRD() / (double) mMassFaktor, 3, "#0.0");
    mInputFieldB1      = new AInputField((double) mPosition.getB1() / (double) mMassFaktor, 6, "#0.0");
    mInputFieldB2      = new AInputField((double) mPosition.getB2() / (double) mMassFaktor, 6, "#0.0");
    mInputFieldHS      = new AInputField((double) mPosition.getHS() / (double) mMassFaktor, 6, "#0.0");
    
    mInputFieldBeff.setFieldID(54);
    mInputFieldDeff.setFieldID(55);
    mInputFieldRB.setFieldID(56);
    mInputFieldRD.setFieldID(58);
    mInputFieldB1.setFieldID(60);
    mInputFieldB2.setFieldID(61);
    mInputFieldHS.setFieldID(62);
  }
  
  @Override
  public void buildFrame() {
    // The rows are rebuilt from scratch on each call, so the visibility flags and Lage are
    // re-evaluated every time.
    clearPanel();
    
    // Anco+ Schub
    if (mPosition.isAncoplusSchub()) {
      // In Schub mode the row order is HS, B, D, B2, whereas in the other mode D comes before B
      // and B2 is added near the end.
      if (mPosition.isVisibleFieldHS()) {
        addRow(mLabelHS, mInputFieldHS);
      }
      
      if (mPosition.isVisibleFieldB()) {
        addRow(mLabelBeff, mInputFieldBeff);
      }
      
      if (mPosition.isVisibleFieldD()) {
        addRow(mLabelDeff, mInputFieldDeff);
      }
      
      if (mPosition.isVisibleFieldB2()) {
        addRow(mLabelB2, mInputFieldB2);
      }
    }
    else {
      if (mPosition.isVisibleFieldD()) {
        addRow(mLabelDeff, mInputFieldDeff);
      }
      if (mPosition.isVisibleFieldB()) {
        addRow(mLabelBeff, mInputFieldBeff);
      }
    }
    if (mPosition.isVisibleFieldRB()) {
      addRow(mLabelRB, mInputFieldRB);
    }
    if (mPosition.isVisibleFieldRD()) {
      // Anco+ Schub
      if (mPosition.isAncoplusSchub()) {
        // In Schub mode RD is shown only for the one-sided Lage values, or for an offset wall when
        // this is the main position.
        if (mPosition.getLage().equals("LAGE_MAUER_EINSEITIG")
            || mPosition.getLage().equals("LAGE_TRAEGER_EINSEITIG")
            || mPosition.getLage().equals("LAGE_UNTERZUG_EINSEITIG")
            || (mPosition.isLageMauerVersetzt() && mPosition.isMainPosition())) {
          addRow(mLabelRD, mInputFieldRD);
        }
      }
      else {
        addRow(mLabelRD, mInputFieldRD);
      }
    }
    if (mPosition.isVisibleFieldB1()) {
      addRow(mLabelB1, mInputFieldB1);
    }
    // B2 is added here only outside Schub mode, because Schub mode already placed it above.
    if (! mPosition.isAncoplusSchub() && mPosition.isVisibleFieldB2()) {
      addRow(mLabelB2, mInputFieldB2);
    }
    
    // The labels depend on Lage and Form, which may have changed since the last layout.
    textInit();
  }
  
  private void updateEditability() {
    // The Deff field is both made read-only and disabled unless the position allows editing it.
    boolean editable = mPosition.isEditableInputFieldOnMauerZweiseitig();
    mInputFieldDeff.setEditable(editable);
    mInputFieldDeff.setEnabled(editable);
  }

  @Override
  public void setFields() {
    // The values are copied into the fields only after this call, so any column sizes it sets on
    // the position appear in the display.
    ACalculation.setColumnSize(mPosition);
    updateFields();
  }
  
  private void updateFields() {
    // With no position the fields keep their current values and editability.
    if (mPosition != null) {
      mInputFieldBeff.setValue((double) mPosition.getBeff() / (double) mMassFaktor);
      mInputFieldDeff.setValue((double) mPosition.getDeff() / (double) mMassFaktor);
      mInputFieldRB.setValue(( double) mPosition.getRB() / (double) mMassFaktor);
      mInputFieldRD.setValue( (double) mPosition.getRD() / (double) mMassFaktor);
      mInputFieldB1.setValue( (double) mPosition.getB1() / (double) mMassFaktor);
      mInputFieldB2.setValue( (double) mPosition.getB2() / (double) mMassFaktor);
      mInputFieldHS.setValue( (double) mPosition.getHS() / (double) mMassFaktor);
      
      updateEditability();
    }
  }
  
  /**
   * Each field value is multiplied by the factor and truncated toward zero, e.g. 30.47 with factor
   * 10 stores 304.
   */
  public void getFields() {
    if (mPosition != null) {

      // the option bits decide whether Beff is taken from its own field or from Deff
      if ((mPosition.getOptionSetup() & 1L) != 0L) {
        // Beff is taken from its own field when bit 1, 0x400000 or 0x800000 is set; otherwise it
        // copies Deff, e.g. a Deff field of 25.0 with factor 10 sets both Beff and Deff to 250.
        mPosition.setBeff((int) (mInputFieldBeff.getDoubleValue() * mMassFaktor));
      }
      else if ((mPosition.getOptionSetup() & 0x400000L) != 0L
          || (mPosition.getOptionSetup() & 0x800000L) != 0L) {
        mPosition.setBeff((int) (mInputFieldBeff.getDoubleValue() * mMassFaktor));
      }
      else {
        mPosition.setBeff((int) (mInputFieldDeff.getDoubleValue() * mMassFaktor));
      }
      
      mPosition.setDeff((int) (mInputFieldDeff.getDoubleValue() * mMassFaktor));
      mPosition.setRB((int) (mInputFieldRB.getDoubleValue() * mMassFaktor));
      mPosition.setRD((int) (mInputFieldRD.getDoubleValue() * mMassFaktor));
      mPosition.setB1((int) (mInputFieldB1.getDoubleValue() * mMassFaktor));
      mPosition.setB2((int) (mInputFieldB2.getDoubleValue() * mMassFaktor));
      mPosition.setHS((int) (mInputFieldHS.getDoubleValue() * mMassFaktor));
      
      // B and D mirror the effective values and must be set after Beff and Deff have been written.
      mPosition.setB(mPosition.getBeff());
      mPosition.setD(mPosition.getDeff());
    }
    else {
      // A null position leaves everything unchanged and only prints a stack trace and shows the
      // error log.
      Exception ex = new Exception("position object is null");
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  public void setPosition(APosition pPosition) {
    // setFields runs before buildFrame; buildFrame's textInit then reloads the values once more.
    mPosition = pPosition;
    setFields();
    buildFrame();
  }
  
  private void textInitSpecial() {
    // Anco+ Schub
    if (mPosition.isAncoplusSchub()) {
      // For a Schub Lage not listed here, the Beff, B2 and HS labels keep their previous texts.
      if (mPosition.getLage().equals("LAGE_TRAEGER_EINSEITIG")) {
        mLabelBeff.setText(ATextResource.getText(DIMENSION_BEAM_WIDTH));
      }
      else if (mPosition.getLage().equals("LAGE_TRAEGER_ZWEISEITIG")) {
        mLabelBeff.setText(ATextResource.getText(DIMENSION_BEAM_WIDTH));
      }
      else if (mPosition.getLage().equals("LAGE_UNTERZUG_EINSEITIG")) {
        mLabelBeff.setText(ATextResource.getText(DIMENSION_UNDERBEAM_WIDTH));
        mLabelB2.setText(ATextResource.getText(DIMENSION_UNDERBEAM_LENGTH));
        mLabelHS.setText(ATextResource.getText(DIMENSION_UNDERBEAM_HEIGHT));
      }
      else if (mPosition.getLage().equals("LAGE_UNTERZUG_ZWEISEITIG")) {
        mLabelBeff.setText(ATextResource.getText(DIMENSION_UNDERBEAM_WIDTH));
        mLabelB2.setText(ATextResource.getText(DIMENSION_UNDERBEAM_LENGTH));
        mLabelHS.setText(ATextResource.getText(DIMENSION_UNDERBEAM_HEIGHT));
      }
    }
    else {
      mLabelBeff.setText(ATextResource.getText(DIMENSION_B));
      mLabelB2.setText(ATextResource.getText(DIMENSION_B2));
    }

    // This chain runs after the block above, so for LAGE_ESECK or LAGE_WAND outside Schub mode it
    // overrides the Beff label set there; a round Form takes precedence over those Lage values.
    if (mPosition.isAncoplusSchub()) {
      mLabelDeff.setText(ATextResource.getText(DIMENSION_SHEAR_WALL_WIDTH));
    }
    else if (mPosition.getForm().equals("FORM_RUND")) {
      mLabelDeff.setText(ATextResource.getText(DIMENSION_DIAM));
    }
    else if (mPosition.getLage().equals("LAGE_ESECK")
            || mPosition.getLage().equals("LAGE_WAND")) {
      mLabelBeff.setText(ATextResource.getText(DIMENSION_WALL_B));
      mLabelDeff.setText(ATextResource.getText(DIMENSION_WALL_D));
    }
    else {
      mLabelDeff.setText(ATextResource.getText(DIMENSION_D));
    }
  }
  
  public void textInit() {
    try {
      // The factor is re-read because this method also runs on resource updates, where FAKTOR_MASS
      // may have changed.
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    }
    catch (NumberFormatException nex) {
      mMassFaktor = 1;
    }
    
    textInitSpecial();
    
    mLabelRB.setText(ATextResource.getText(DIMENSION_RB));
    mLabelRD.setText(ATextResource.getText(DIMENSION_RD));
    mLabelB1.setText(ATextResource.getText(DIMENSION_B1));
    
    // With factor 1 the stored integers are shown without decimals, e.g. 300 as "300".
    if (mMassFaktor > 1) {
      mFormatPattern = "#0.0";
    }
    else {
      mFormatPattern = "#0";
    }
    
    // The fields are reformatted before updateFields so that the reloaded values use the new
    // pattern.
    mInputFieldBeff.resetLocale(mFormatPattern);
    mInputFieldDeff.resetLocale(mFormatPattern);
    mInputFieldRB.resetLocale(mFormatPattern);
    mInputFieldRD.resetLocale(mFormatPattern);
    mInputFieldB1.resetLocale(mFormatPattern);
    mInputFieldB2.resetLocale(mFormatPattern);
    mInputFieldHS.resetLocale(mFormatPattern);
    
    updateFields();
    
    // The Beff label takes the load panel's label width and a height of 21, which keeps this
    // panel's rows aligned with the load panel.
    ALoadPanel loadPanel = AGlobals.getLoadPanel();
    int w = loadPanel.getLabelWidth();
    mLabelBeff.setPreferredSize(new Dimension(w, 21));
    mLabelBeff.updateUI();
  }

  @Override
  public void update(Observable observable, Object data) {
    // Any notification triggers a full relabel and reload; the observable and the data argument
    // are ignored.
    textInit();
  }
  
  public void addActionListener(AActionListener pActionListener) {
  }
  
  public void addFocusListener(AFocusListener pFocusListener) {
    // The listener is stored before registration; if addComponent throws, the fields after the
    // failing one are not registered, and the error is printed and the log is shown.
    mFocusListener = pFocusListener;
    try {
      mFocusListener.addComponent(mInputFieldBeff);
      mFocusListener.addComponent(mInputFieldDeff);
      mFocusListener.addComponent(mInputFieldRB);
      mFocusListener.addComponent(mInputFieldRD);
      mFocusListener.addComponent(mInputFieldB1);
      mFocusListener.addComponent(mInputFieldB2);
      mFocusListener.addComponent(mInputFieldHS);
    }
    catch (Exception ex)  {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
}
