/*
 * A Swing panel that edits the load and reinforcement data of one APosition: shear values, load Q,
 * beta, a concrete-grade combo box, reinforcement in one of several input forms, and the distances
 * to the foundation edge. initPanel must run first. It stores the position, creates the fields,
 * fills them, loads the texts and builds the rows, and most other methods rely on those fields
 * existing. Data moves from the position into the fields through setFields and setSpecialFieldsUG,
 * and back through getFields. buildFrame lays out rows according to the position's visibility
 * flags. setPosition calls buildFrame only when module, terminology, decke or reinforcement type
 * differ from the snapshot taken at the last build. The distance scale factor is read again from
 * the FAKTOR_MASS resource on each use.
 */
package ch.mbh.ancoplus.din1045_1.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AComboBox;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.AReinforcementListWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Panel zum Erfassen der Lastangaben: <UL>
 * <LI>VR<SUB>d</SUB>
 * <LI>dynamisches VR<SUB>d</SUB>
 * <LI>Nutzlast Q
 * <LI>Bodenpressung Q
 * <LI>Beta
 * <LI>Betonqualitaet
 * <LI>Armierungsdefinition
 * <LI>Abstand zum Fundamentrand </UL>
 * Die Armierungsdefintion erfasst <UL>
 * <LI>Armierungsgrad sowie in x- und y-Richtung,
 * <LI>Durchmesser und Distanz sowie in x- und y-Richtung,
 * <LI>Armierungsflaeche sowie in x- und y-Richtung. </UL>
 * Die Flaechen werden in cm2 oder mm2 erfasst, gespeichert wird in mm2.
 */
public class LoadPanel
  extends ALoadPanel
  implements ADefines, MouseListener, KeyListener
{
  /**
   * Resource keys for the label texts, resolved through ATextResource each time textInit runs.
   */
  private static final String LABEL_LOAD_QR_KEY                     = "LABEL_LOAD_QR";
  private static final String LABEL_LOAD_DA_KEY                     = "LABEL_LOAD_DA";
  private static final String LABEL_LOAD_NUTZLAST_Q_KEY             = "LABEL_LOAD_NUTZLAST_Q";
  private static final String LABEL_LOAD_BODENPRESSUNG_Q_KEY        = "LABEL_LOAD_BODENPRESSUNG_Q";
  private static final String LABEL_LOAD_BETA_KEY                   = "LABEL_LOAD_BETA";
  private static final String LABEL_LOAD_BETONQUALITAET_KEY         = "LABEL_LOAD_BETONQUALITAET";
  private static final String LABEL_LOAD_ANCHOR_DIAMETER_KEY        = "LABEL_LOAD_ANCHOR_DIAMETER";
  /**
   * RightRenderer shows a list entry whose text is "0" with the text stored under this key,
   * instead of looking up "0" as a key.
   */
  private static final String ANCHOR_DIAMETER_AUTO_KEY              = "ANCHOR_DIAMETER_AUTOMATICALLY";
  private static final String LABEL_LOAD_DIST_FUNDAMENT_KEY         = "LABEL_LOAD_DIST_FUNDAMENT";
  private static final String LABEL_LOAD_DIST_FUNDAMENT_X_KEY       = "LABEL_LOAD_DIST_FUNDAMENT_X";
  private static final String LABEL_LOAD_DIST_FUNDAMENT_Y_KEY       = "LABEL_LOAD_DIST_FUNDAMENT_Y";

  /** Resource-Schluessel der Default-Betonqualitaet. */
  private static final String DEFAULT_BETONQUALITAET_KEY            = "din1045_1.default.betonqualitaet";

  /** Resource-Schluessel fuer den Faktor der Masseinheit. */
  private static final String FAKTOR_MASS_KEY                       = "FAKTOR_MASS";
  /**
   * Kept so that setFields and loadBetonTable can detach and reattach this listener around
   * programmatic combo changes. It stays null until addActionListener is called.
   */
  private AActionListener mActionListener                           = null;
  /**
   * Handed to the reinforcement selection dialog in openDiameterDistanceList. It stays null until
   * addFocusListener is called.
   */
  private AFocusListener mFocusListener                             = null;
  /**
   * Divisor between a stored distance and its displayed value. It is parsed from FAKTOR_MASS
   * before each use, and 1 is used when that text is not an integer.
   */
  private int mMassFaktor                                           = 0;
  /**
   * Factor for which textInit last reformatted the fields. It starts at 0, so the first textInit
   * with any nonzero factor runs the reformatting block.
   */
  private int mMassFaktorOld                                        = 0;
  /**
   * Display pattern for the three distance fields, chosen in textInit from the factor: one decimal
   * when the factor is above 1, grouped whole numbers otherwise.
   */
  private String mFormatPattern                                     = "#0.0";
  //
  private Vector<String> mBetonTable                                = new Vector<String>(8);                        // Betone aus Datenbank
  //
  private String mOldModul                                          = null;
  private String mOldTerminologie                                   = null;
  private String mOldDecke                                          = null;
  /**
   * Reinforcement type at the last build. It is compared in setPosition like the three strings
   * above.
   */
  private int mOldUgType;
  //
  private AInputField mFocusField                                   = null;
  //
  // Labels
  JLabel jLabelQR                                                   = new JLabel();
  JLabel jLabelDA                                                   = new JLabel();
  JLabel jLabelNutzlastQ                                            = new JLabel();
  JLabel jLabelBodenpressungQ                                       = new JLabel();
  JLabel jLabelBeta                                                 = new JLabel();
  JLabel jLabelUG                                                   = new JLabel();
  JLabel jLabelUGx                                                  = new JLabel();
  JLabel jLabelUGy                                                  = new JLabel();
  /**
   * Separators shown between a diameter field and its distance field in the same row.
   */
  JLabel jLabelUGDelim                                              = new JLabel("/");
  JLabel jLabelUGDelimX                                             = new JLabel("/");
  JLabel jLabelUGDelimY                                             = new JLabel("/");
  JLabel jLabelBQ                                                   = new JLabel();
  JLabel jLabelLf                                                   = new JLabel();
  JLabel jLabelLfX                                                  = new JLabel();
  JLabel jLabelLfY                                                  = new JLabel();
  JLabel jLabelAnchorDiameter                                       = new JLabel();
  //
  // InputFields
  private AInputField mInputFieldQR                                 = null;
  private AInputField mInputFieldDA                                 = null;
  private AInputField mInputFieldQ                                  = null;
  private AInputField mInputFieldBeta                               = null;
  /**
   * Three alternative reinforcement forms, each with a combined, an x and a y field: percent,
   * diameter plus distance, and cross-section.
   */
  private AInputField mInputFieldUgPercent                          = null;
  private AInputField mInputFieldUgPercentX                         = null;
  private AInputField mInputFieldUgPercentY                         = null;
  private AInputField mInputFieldUgDiameter                         = null;
  private AInputField mInputFieldUgDiameterX                        = null;
  private AInputField mInputFieldUgDiameterY                        = null;
  private AInputField mInputFieldUgDistance                         = null;
  private AInputField mInputFieldUgDistanceX                        = null;
  private AInputField mInputFieldUgDistanceY                        = null;
  /**
   * Cross-section fields show cm2 with two decimals for type 2 and whole mm2 for type 3. The
   * position always stores mm2.
   */
  private AInputField mInputFieldUgCrossSection                     = null;
  private AInputField mInputFieldUgCrossSectionX                    = null;
  private AInputField mInputFieldUgCrossSectionY                    = null;
  /**
   * Edge distances are shown as the stored value divided by mMassFaktor and stored as the shown
   * value multiplied by it.
   */
  private AInputField mInputFieldLf                                 = null;
  private AInputField mInputFieldLfX                                = null;
  private AInputField mInputFieldLfY                                = null;
  //
  // ComboFields
  private AComboBox mComboBoxBQ                                     = null;
  /**
   * One renderer instance serves every cell of the concrete combo box.
   */
  private RightRenderer mRightRenderer                              = new RightRenderer();

  /**
   * Initialisierung des Panels mit der Position, festlegen der Default-Einstellungen.
   */
  public void initPanel(APosition pPosition)  
    throws Exception
  {
    // The position must be set first, because initComponents reads its module and values to create
    // the fields.
    mPosition = pPosition;
    // Whatever grade the passed position held is replaced by the resource default, so each
    // initPanel call resets the concrete grade.
    mPosition.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
    // Records the layout-deciding values so that a later setPosition with the same values does not
    // rebuild the rows.
    mOldModul = mPosition.getModul();
    mOldTerminologie = mPosition.getTerminologie();
    mOldDecke = mPosition.getDecke();
    mOldUgType = mPosition.getUGType();
    initPanel();
    initComponents();
    // Runs after initComponents because it writes into the reinforcement fields, which are created
    // with 0 there.
    setSpecialFieldsUG();
    // textInit loads the concrete list, sets label texts and formats, and ends with setFields.
    // buildFrame then runs last, once every field and label has its content.
    textInit();
    buildFrame();
  }

  /**
   * Erzeugen der Components. 
   */
  private void initComponents()
    throws Exception
  {
    // The help page name comes from the module, e.g. module "X" gives "Help_X.html". Every field
    // that takes a help document receives this name.
    String helpDocument = "Help_" + mPosition.getModul() + ".html";
    // Combo
    mComboBoxBQ = new AComboBox(helpDocument, "beton");
    // Listeners receive this combo's events with the action command "310".
    mComboBoxBQ.setActionCommand(String.valueOf(310));
    // Right-to-left orientation together with RightRenderer keeps the translated grade names
    // right-aligned.
    mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    mComboBoxBQ.setRenderer(mRightRenderer);       // Siehe RightRenderer, die Klassendeklaration ist am Schluss dieses Files
    mComboBoxBQ.setFocusTraversable(true);
    // Input Fields
    // Faktor fuer Masseinheiten
    try
    {
      // The factor must be known before the distance fields are created, because their first value
      // is divided by it.
      mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
    }
    catch (NumberFormatException nex)
    {
      // Falling back to 1 shows stored distances unscaled.
      mMassFaktor = 1;
    }

    // QR, DA and Q start with the position's values. Beta and the reinforcement fields start at 0
    // and are filled later by setFields and setSpecialFieldsUG.
    mInputFieldQR = new AInputField(mPosition.getQR(), 6, helpDocument, "VRd");
    mInputFieldDA = new AInputField(mPosition.getDA(), 6, helpDocument, "dynVRd");
    mInputFieldQ = new AInputField(mPosition.getQ(), 6, helpDocument, "Q");
    mInputFieldBeta = new AInputField(0.0, 6, "#0.00", helpDocument, "beta");                         // Format spaeter in textInit
    mInputFieldUgPercent = new AInputField(0.0, 6, "#0.00", helpDocument, "rho");
    mInputFieldUgPercentX = new AInputField(0.0, 6, "#0.00", helpDocument, "rho");
    mInputFieldUgPercentY = new AInputField(0.0, 6, "#0.00", helpDocument, "rho");
    // The diameter fields get no help document. They react instead to the mouse and key listeners
    // registered below.
    mInputFieldUgDiameter = new AInputField(0, 2);
    mInputFieldUgDiameterX = new AInputField(0, 2);
    mInputFieldUgDiameterY = new AInputField(0, 2);
    mInputFieldUgDistance = new AInputField(0, 3, helpDocument, "rho");
    mInputFieldUgDistanceX = new AInputField(0, 3, helpDocument, "rho");
    mInputFieldUgDistanceY = new AInputField(0, 3, helpDocument, "rho");
    mInputFieldUgCrossSection = new AInputField(0.0, 6, "#0.00", helpDocument, "rho");                // Format spaeter
    mInputFieldUgCrossSectionX = new AInputField(0.0, 6, "#0.00", helpDocument, "rho");
    mInputFieldUgCrossSectionY = new AInputField(0.0, 6, "#0.00", helpDocument, "rho");
    // Shows the stored distance divided by the factor. setFields later writes these fields again
    // using a double division.
    mInputFieldLf = new AInputField(mPosition.getLF() / mMassFaktor, 6, "#0.0", helpDocument, "LF");
    mInputFieldLfX = new AInputField(mPosition.getLFx() / mMassFaktor, 6, "#0.0", helpDocument, "LF");
    mInputFieldLfY = new AInputField(mPosition.getLFy() / mMassFaktor, 6, "#0.0", helpDocument, "LF");
    //
    // IDs der Eingabefelder
    mInputFieldQR.setFieldID(10);
    mInputFieldDA.setFieldID(33);
    mInputFieldQ.setFieldID(11);
    mInputFieldBeta.setFieldID(12);
    mInputFieldUgPercent.setFieldID(13);
    mInputFieldUgPercentX.setFieldID(14);
    mInputFieldUgPercentY.setFieldID(15);
    mInputFieldUgDiameter.setFieldID(17);
    mInputFieldUgDiameterX.setFieldID(20);
    mInputFieldUgDiameterY.setFieldID(23);
    mInputFieldUgDistance.setFieldID(18);
    mInputFieldUgDistanceX.setFieldID(21);
    mInputFieldUgDistanceY.setFieldID(24);
    mInputFieldUgCrossSection.setFieldID(25);
    mInputFieldUgCrossSectionX.setFieldID(26);
    mInputFieldUgCrossSectionY.setFieldID(27);
    mInputFieldLf.setFieldID(37);
    mInputFieldLfX.setFieldID(38);
    mInputFieldLfY.setFieldID(39);
    //
    // Spezial Listeners fuer Armierung
    mInputFieldUgDiameter.addMouseListener(this);
    mInputFieldUgDiameterX.addMouseListener(this);
    mInputFieldUgDiameterY.addMouseListener(this);
    mInputFieldUgDistance.addMouseListener(this);
    mInputFieldUgDistanceX.addMouseListener(this);
    mInputFieldUgDistanceY.addMouseListener(this);
    mInputFieldUgDiameter.addKeyListener(this);
    mInputFieldUgDiameterX.addKeyListener(this);
    mInputFieldUgDiameterY.addKeyListener(this);
    mInputFieldUgDistance.addKeyListener(this);
    mInputFieldUgDistanceX.addKeyListener(this);
    mInputFieldUgDistanceY.addKeyListener(this);
  }

  /**
   * Setzen der Texte aus dem ResourceBundle, Tabellen bearbeiten. 
   */
  public void textInit()
  {
    // The concrete list is loaded first so that the combo has its items before setFields selects
    // the position's grade.
    loadBetonTable();
    //
    jLabelQR.setText(ATextResource.getText(LABEL_LOAD_QR_KEY));
    jLabelDA.setText(ATextResource.getText(LABEL_LOAD_DA_KEY));
    jLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
    jLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));
    jLabelBeta.setText(ATextResource.getText(LABEL_LOAD_BETA_KEY));
    jLabelBQ.setText(ATextResource.getText(LABEL_LOAD_BETONQUALITAET_KEY));
    jLabelAnchorDiameter.setText(ATextResource.getText(LABEL_LOAD_ANCHOR_DIAMETER_KEY));
    //
    jLabelLf.setText(ATextResource.getText(LABEL_LOAD_DIST_FUNDAMENT_KEY));
    jLabelLfX.setText(ATextResource.getText(LABEL_LOAD_DIST_FUNDAMENT_X_KEY));
    jLabelLfY.setText(ATextResource.getText(LABEL_LOAD_DIST_FUNDAMENT_Y_KEY));
    // Label texts for the reinforcement rows depend on the current reinforcement type.
    textInitReinforcement();
    //
    try
    {
      // Parsed again on every call, so a changed FAKTOR_MASS text takes effect the next time the
      // texts are initialised.
      mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
    }
    catch (NumberFormatException nex)
    {
      mMassFaktor = 1;
    }
    // Fields are reformatted only when the factor differs from the last reformatting. Calls with
    // an unchanged factor go straight to setFields.
    if (mMassFaktor != mMassFaktorOld)
    {
      mMassFaktorOld = mMassFaktor;
      // For example, factor 10 selects "#0.0", so a stored 125 shows as 12.5. Factor 1 selects
      // "#,##0" for whole numbers.
      if (mMassFaktor > 1)
      {
        mFormatPattern = "#0.0";
      }
      else
      {
        mFormatPattern = "#,##0";
      }
      //
      mInputFieldQR.resetLocale();
      mInputFieldDA.resetLocale();
      mInputFieldQ.resetLocale();
      mInputFieldBeta.resetLocale();
      mInputFieldUgPercent.resetLocale();
      mInputFieldUgPercentX.resetLocale();
      mInputFieldUgPercentY.resetLocale();
      mInputFieldUgDiameter.resetLocale();
      mInputFieldUgDiameterX.resetLocale();
      mInputFieldUgDiameterY.resetLocale();
      mInputFieldUgDistance.resetLocale();
      mInputFieldUgDistanceX.resetLocale();
      mInputFieldUgDistanceY.resetLocale();
      // Type 2 shows cm2 with two decimals. Every other type uses whole-number grouping, as
      // textInitReinforcement does for type 3.
      if (mPosition.getUGType() == 2)
      {
        mInputFieldUgCrossSection.resetLocale("#0.00");
        mInputFieldUgCrossSectionX.resetLocale("#0.00");
        mInputFieldUgCrossSectionY.resetLocale("#0.00");
      }
      else
      {
        mInputFieldUgCrossSection.resetLocale("#,##0");
        mInputFieldUgCrossSectionX.resetLocale("#,##0");
        mInputFieldUgCrossSectionY.resetLocale("#,##0");
      }
      // Debug
      mInputFieldQR.getIntegerValue();
      mInputFieldQ.getIntegerValue();
      mInputFieldBeta.getDoubleValue();
      mInputFieldUgPercent.getDoubleValue();
      mInputFieldUgPercentX.getDoubleValue();
      mInputFieldUgPercentY.getDoubleValue();
      mInputFieldUgDiameter.getIntegerValue();
      mInputFieldUgDiameterX.getIntegerValue();
      mInputFieldUgDiameterY.getIntegerValue();
      mInputFieldUgDistance.getIntegerValue();
      mInputFieldUgDistanceX.getIntegerValue();
      mInputFieldUgDistanceY.getIntegerValue();
      if (mPosition.getUGType() == 2)
      {
        mInputFieldUgCrossSection.getDoubleValue();
        mInputFieldUgCrossSectionX.getDoubleValue();
        mInputFieldUgCrossSectionY.getDoubleValue();
      }
      else
      {
        mInputFieldUgCrossSection.getIntegerValue();
        mInputFieldUgCrossSectionX.getIntegerValue();
        mInputFieldUgCrossSectionY.getIntegerValue();
      }
      // The distance fields take the pattern chosen above from the factor.
      mInputFieldLf.resetLocale(mFormatPattern);
      mInputFieldLfX.resetLocale(mFormatPattern);
      mInputFieldLfY.resetLocale(mFormatPattern);
    }
    // Refills every field from the position after the formats may have changed.
    setFields();
  }
  
  private boolean isVisibleFieldLF()
  {
    // The distance rows appear only when the position flag is set and the decke is exactly
    // "DECKE_FUNDAMENT". The equals call needs a non-null decke.
    return (mPosition.isVisibleFieldLF() && mPosition.getDecke().equals("DECKE_FUNDAMENT"));
  }

  private boolean isVisibleFieldLFx()
  {
    return (mPosition.isVisibleFieldLFx() && mPosition.getDecke().equals("DECKE_FUNDAMENT"));
  }

  private boolean isVisibleFieldLFy()
  {
    return (mPosition.isVisibleFieldLFy() && mPosition.getDecke().equals("DECKE_FUNDAMENT"));
  }
  
  protected void textInitReinforcement()
  {
    // Types 1 and 4 share the diameter/distance labels. Any type outside 0 to 4 leaves the labels
    // as they were.
    switch (mPosition.getUGType())
    {
      case 0:
        jLabelUG.setText(ATextResource.getText("LABEL_LOAD_UG_PERCENT"));
        jLabelUGx.setText(ATextResource.getText("LABEL_LOAD_UG_PERCENTX"));
        jLabelUGy.setText(ATextResource.getText("LABEL_LOAD_UG_PERCENTY"));
        break;
      case 1:
      case 4:
        jLabelUG.setText(ATextResource.getText("LABEL_LOAD_UG_DIAMDIST"));
        jLabelUGx.setText(ATextResource.getText("LABEL_LOAD_UG_DIAMDISTX"));
        jLabelUGy.setText(ATextResource.getText("LABEL_LOAD_UG_DIAMDISTY"));
        break;
      case 2:
        jLabelUG.setText(ATextResource.getText("LABEL_LOAD_UG_CM2"));
        jLabelUGx.setText(ATextResource.getText("LABEL_LOAD_UG_CM2X"));
        jLabelUGy.setText(ATextResource.getText("LABEL_LOAD_UG_CM2Y"));
        // Types 2 and 3 also set the cross-section patterns here, so after a type change the
        // fields use cm2 with decimals or whole mm2 before setSpecialFieldsUG writes the values.
        mInputFieldUgCrossSection.resetLocale("#0.00");
        mInputFieldUgCrossSectionX.resetLocale("#0.00");
        mInputFieldUgCrossSectionY.resetLocale("#0.00");
        break;
      case 3:
        jLabelUG.setText(ATextResource.getText("LABEL_LOAD_UG_MM2"));
        jLabelUGx.setText(ATextResource.getText("LABEL_LOAD_UG_MM2X"));
        jLabelUGy.setText(ATextResource.getText("LABEL_LOAD_UG_MM2Y"));
        mInputFieldUgCrossSection.resetLocale("#,##0");
        mInputFieldUgCrossSectionX.resetLocale("#,##0");
        mInputFieldUgCrossSectionY.resetLocale("#,##0");
        break;
    }
  }

  /**
   * Registrieren des ActionListener bei der ComboBox der Betonqualitaet.
   */
  public void addActionListener(AActionListener pActionListener)
  {
    // The listener is remembered so that later refills of the combo can detach it and avoid
    // reporting programmatic changes.
    mActionListener = pActionListener;
    mComboBoxBQ.addActionListener(pActionListener);
  }

  /**
   * Registrieren des FocusListener bei TextFeldern. 
   */
  public void addFocusListener(AFocusListener pFocusListener)
  {
    // All 19 input fields are registered, but not the combo box. If one registration throws, the
    // fields after it in this list stay unregistered and the error log is shown.
    mFocusListener = pFocusListener;
    try
    {
      pFocusListener.addComponent(mInputFieldQR);
      pFocusListener.addComponent(mInputFieldDA);
      pFocusListener.addComponent(mInputFieldQ);
      pFocusListener.addComponent(mInputFieldBeta);
      pFocusListener.addComponent(mInputFieldUgPercent);
      pFocusListener.addComponent(mInputFieldUgPercentX);
      pFocusListener.addComponent(mInputFieldUgPercentY);
      pFocusListener.addComponent(mInputFieldUgDiameter);
      pFocusListener.addComponent(mInputFieldUgDistance);
      pFocusListener.addComponent(mInputFieldUgDiameterX);
      pFocusListener.addComponent(mInputFieldUgDistanceX);
      pFocusListener.addComponent(mInputFieldUgDiameterY);
      pFocusListener.addComponent(mInputFieldUgDistanceY);
      pFocusListener.addComponent(mInputFieldUgCrossSection);
      pFocusListener.addComponent(mInputFieldUgCrossSectionX);
      pFocusListener.addComponent(mInputFieldUgCrossSectionY);
      pFocusListener.addComponent(mInputFieldLf);
      pFocusListener.addComponent(mInputFieldLfX);
      pFocusListener.addComponent(mInputFieldLfY);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * Aufbau der Eingabezeilen auf Basis der Sichtbarkeits-Flags der Position.
   */
  public void buildFrame()
  {
    // Rows are added below in this fixed order, so the on-screen order follows the order of the
    // checks.
    clearPanel();    // Entfernt alle Komponenten
    if (mPosition.isVisibleFieldQR())
    {
      addRow(jLabelQR, mInputFieldQR);
    }
    if (mPosition.isVisibleFieldDA())
    {
      addRow(jLabelDA, mInputFieldDA);
    }
    // mInputFieldQ serves both the Nutzlast and the Bodenpressung row. Only the label tells which
    // meaning the value has.
    if (mPosition.isVisibleFieldNutzlastQ(true))
    {
      addRow(jLabelNutzlastQ, mInputFieldQ);
    }
    if (mPosition.isVisibleFieldBodenpressungQ(true))
    {
      addRow(jLabelBodenpressungQ, mInputFieldQ);
    }
    if (mPosition.isVisibleFieldBeta())
    {
      addRow(jLabelBeta, mInputFieldBeta);
    }
    if (mPosition.isVisibleFieldBQ())
    {
      addRow(jLabelBQ, mComboBoxBQ);
    }

    // Armierung
    if (mPosition.isVisibleFieldUgPercent())
    {
      addRow(jLabelUG, mInputFieldUgPercent);
    }
    if (mPosition.isVisibleFieldUgPercentX())
    {
      addRow(jLabelUGx, mInputFieldUgPercentX);
    }
    if (mPosition.isVisibleFieldUgPercentY())
    {
      addRow(jLabelUGy, mInputFieldUgPercentY);
    }
    if (mPosition.isVisibleFieldUgDiamDist())
    {
      // A diameter/distance row holds four components: label, diameter, separator and distance.
      addRow(jLabelUG, mInputFieldUgDiameter, jLabelUGDelim, mInputFieldUgDistance);
    }
    if (mPosition.isVisibleFieldUgDiamDistX())
    {
      addRow(jLabelUGx, mInputFieldUgDiameterX, jLabelUGDelimX, mInputFieldUgDistanceX);
    }
    if (mPosition.isVisibleFieldUgDiamDistY())
    {
      addRow(jLabelUGy, mInputFieldUgDiameterY, jLabelUGDelimY, mInputFieldUgDistanceY);
    }
    if (mPosition.isVisibleFieldUgCrossSection())
    {
      addRow(jLabelUG, mInputFieldUgCrossSection);
    }
    if (mPosition.isVisibleFieldUgCrossSectionX())
    {
      addRow(jLabelUGx, mInputFieldUgCrossSectionX);
    }
    if (mPosition.isVisibleFieldUgCrossSectionY())
    {
      addRow(jLabelUGy, mInputFieldUgCrossSectionY);
    }

    // The distance rows use the local checks, which also require a foundation decke.
    if (isVisibleFieldLF())
    {
      addRow(jLabelLf, mInputFieldLf);
    }
    if (isVisibleFieldLFx())
    {
      addRow(jLabelLfX, mInputFieldLfX);
    }
    if (isVisibleFieldLFy())
    {
      addRow(jLabelLfY, mInputFieldLfY);
    }
    //
    mOldModul = mPosition.getModul();
    mOldTerminologie = mPosition.getTerminologie();
    mOldDecke = mPosition.getDecke();
    mOldUgType = mPosition.getUGType();
    textInitReinforcement();    // Label-Text soll bereits beim Starten richtig gesetzt sein.

    // Before the panel is attached to a main frame this is null, and no revalidation or repaint
    // happens.
    if (mMainFrameGUI != null)
    {
      mMainFrameGUI.validate();
      mMainFrameGUI.repaint();
    }

    // Focus nach dem Refresh setzen
    if (mFocusField != null)
    {
      mFocusField.requestFocus();
    }
  }

  /**
   * Umschalten zwischen dem erweiterten und dem normalen Erscheinungsbild des Dialogs. 
   */
  public void setExpanded(boolean pIsExpanded)
  {
    // Expanding copies the position into the fields. Collapsing first stores the entered values
    // into the position. In both cases the rows are then rebuilt from the visibility flags.
    if (pIsExpanded)
    {
      setFields();
    }
    else
    {
      getFields();
    }
    buildFrame();
  }

  /**
   * Setzen des Focus auf das erste Armierungsfeld der normalen bzw. erweiterten Darstellung.
   */
  @Override
  public void setFocus(boolean pIsExpanded)
  {
    // Picks the first reinforcement field of the view. Expanded uses the x field and normal uses
    // the combined field; for example, type 1 expanded gives ID 20. Types 2 and 3 share IDs 25 and
    // 26, and other types change nothing.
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
    }
  }

  /**
   * Setzen des Focus auf das InputField mit der angegebenen ID, die zugehoerigen Werte der Position werden zurueckgesetzt. 
   */
  protected void setFocus(int pFieldID)
  {
    // Besides choosing the focus field, this zeroes the matching position values. The x cases
    // clear both the x and the y values. An unknown ID changes nothing, and focus is only
    // requested in the next buildFrame.
    switch (pFieldID)
    {
      case 13:
        mFocusField = mInputFieldUgPercent;
        mPosition.setUG(0.0);
        break;
      case 14:
        mFocusField = mInputFieldUgPercentX;
        mPosition.setUGx(0.0);
        mPosition.setUGy(0.0);
        break;
      case 17:
        mFocusField = mInputFieldUgDiameter;
        mPosition.setUGDiam(0);
        mPosition.setUGDist(0);
        break;
      case 20:
        mFocusField = mInputFieldUgDiameterX;
        mPosition.setUGDiamX(0);
        mPosition.setUGDistX(0);
        mPosition.setUGDiamY(0);
        mPosition.setUGDistY(0);
        break;
      case 25:
        mFocusField = mInputFieldUgCrossSection;
        mPosition.setUGCrossSection(0);
        break;
      case 26:
        mFocusField = mInputFieldUgCrossSectionX;
        mPosition.setUGCrossSectionX(0);
        mPosition.setUGCrossSectionY(0);
        break;
    }
  }

  /**
   * Setzen des bevorzugten Focus Feld wieder aufheben. 
   */
  public void resetFocus()
  {
    // Afterwards buildFrame no longer moves the focus.
    mFocusField = null;
  }

  /**
   * Uebertragung der Positionsdaten nach den Anzeigefeldern. 
   */
  public void setFields()
  {
    // Without a position nothing happens and the fields keep their content.
    if (mPosition != null)
    {
      try
      {
        mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
      }
      catch (NumberFormatException ne)
      {
        mMassFaktor = 1;
      }
      mInputFieldQR.setValue(mPosition.getQR());
      mInputFieldDA.setValue(mPosition.getDA());
      mInputFieldQ.setValue(mPosition.getQ());
      mInputFieldBeta.setValue(mPosition.getBeta());
      // The listener is detached so that selecting the stored grade is not reported as a user
      // change, then attached again.
      mComboBoxBQ.removeActionListener(mActionListener);
      mComboBoxBQ.setSelectedItem(mPosition.getBetonQualitaet());
      mComboBoxBQ.addActionListener(mActionListener);
      setSpecialFieldsUG();
      // The cast makes the division keep decimals: a stored 125 with factor 10 shows as 12.5.
      mInputFieldLf.setValue((double)mPosition.getLF() / mMassFaktor);
      mInputFieldLfX.setValue((double)mPosition.getLFx()/mMassFaktor);
      mInputFieldLfY.setValue((double)mPosition.getLFy()/mMassFaktor);
      //
      if(mPosition.getVdex()==0.0) // Vdex ohne Wert mit VRd vorbelegen
      {
    	  // Only a value of exactly 0.0 counts as empty. A Vdex already set is kept.
    	  mPosition.setVdex(mPosition.getQR());
      }
    }
  }

  /**
   * Uebertragung der Armierungswerte der Position nach den Anzeigefeldern. <BR>
   * Die Flaechen werden je nach Armierungstyp in cm2 oder mm2 angezeigt. 
   */
  public void setSpecialFieldsUG()
  {
    // Every reinforcement form is filled regardless of type, so a later type switch shows the
    // values already stored for that form.
    mInputFieldUgPercent.setValue(mPosition.getUG());
    mInputFieldUgPercentX.setValue(mPosition.getUGx());
    mInputFieldUgPercentY.setValue(mPosition.getUGy());
    mInputFieldUgDiameter.setValue(mPosition.getUGDiam());
    mInputFieldUgDiameterX.setValue(mPosition.getUGDiamX());
    mInputFieldUgDiameterY.setValue(mPosition.getUGDiamY());
    mInputFieldUgDistance.setValue(mPosition.getUGDist());
    mInputFieldUgDistanceX.setValue(mPosition.getUGDistX());
    mInputFieldUgDistanceY.setValue(mPosition.getUGDistY());
    // Type 2 converts stored mm2 to cm2, e.g. 314 becomes 3.14. Type 3 shows mm2 unchanged. Other
    // types leave the cross-section fields as they were.
    if (mPosition.getUGType() == 2)
    {
      mInputFieldUgCrossSection.setValue(mPosition.getUGCrossSection()/100.0);
      mInputFieldUgCrossSectionX.setValue(mPosition.getUGCrossSectionX()/100.0);
      mInputFieldUgCrossSectionY.setValue(mPosition.getUGCrossSectionY()/100.0);
    }
    else
      if (mPosition.getUGType() == 3)
      {
        mInputFieldUgCrossSection.setValue((double)mPosition.getUGCrossSection());
        mInputFieldUgCrossSectionX.setValue((double)mPosition.getUGCrossSectionX());
        mInputFieldUgCrossSectionY.setValue((double)mPosition.getUGCrossSectionY());
      }
  }

  /**
   * Uebertragung der geaenderten Daten von den Anzeigefeldern nach der Position. 
   */
  public void getFields()
  {
    if (mPosition != null)
    {
      try
      {
        mMassFaktor = Integer.parseInt(ATextResource.getText(FAKTOR_MASS_KEY));
      }
      catch (NumberFormatException ne)
      {
        mMassFaktor = 1;
      }
      // QR, DA and Q are read as integers and beta as a double. The factor is parsed above only
      // for the distance conversion.
      mPosition.setQR(mInputFieldQR.getIntegerValue());
      mPosition.setDA(mInputFieldDA.getIntegerValue());
      mPosition.setQ(mInputFieldQ.getIntegerValue());
      mPosition.setBeta(mInputFieldBeta.getDoubleValue());
      // Distances are stored as the shown value times mMassFaktor and rounded to int. With factor 10,
      // an entry of 12.5 is stored as 125. With factor 1, the shown and stored values are equal.
      mPosition.setLF((int)Math.round(mInputFieldLf.getDoubleValue() * mMassFaktor));
      mPosition.setLFx((int)Math.round(mInputFieldLfX.getDoubleValue()*mMassFaktor));
      mPosition.setLFy((int)Math.round(mInputFieldLfY.getDoubleValue()*mMassFaktor));
      // The combo items are keys, so the position stores the grade's resource key.
      mPosition.setBetonQualitaet((String)mComboBoxBQ.getSelectedItem());

      // Only the fields of the current reinforcement type are written back. Values of the other
      // forms stay in the position untouched.
      switch (mPosition.getUGType())
      {
        case 0:
          mPosition.setUG(mInputFieldUgPercent.getDoubleValue());
          mPosition.setUGx(mInputFieldUgPercentX.getDoubleValue());
          mPosition.setUGy(mInputFieldUgPercentY.getDoubleValue());
          break;
        case 1:
        case 4:
          mPosition.setUGDiam(mInputFieldUgDiameter.getIntegerValue());
          mPosition.setUGDiamX(mInputFieldUgDiameterX.getIntegerValue());
          mPosition.setUGDiamY(mInputFieldUgDiameterY.getIntegerValue());
          mPosition.setUGDist(mInputFieldUgDistance.getIntegerValue());
          mPosition.setUGDistX(mInputFieldUgDistanceX.getIntegerValue());
          mPosition.setUGDistY(mInputFieldUgDistanceY.getIntegerValue());
          break;
        case 2:     // Display in cm2, aber Storage in mm2
          // This is the reverse of setSpecialFieldsUG: cm2 times 100 gives mm2, e.g. 3.14 becomes
          // 314. The result is rounded to whole mm2, so 3.146 gives 315.
          mPosition.setUGCrossSection((int)Math.round(mInputFieldUgCrossSection.getDoubleValue()*100.0));
          mPosition.setUGCrossSectionX((int)Math.round(mInputFieldUgCrossSectionX.getDoubleValue()*100.0));
          mPosition.setUGCrossSectionY((int)Math.round(mInputFieldUgCrossSectionY.getDoubleValue()*100.0));
          break;
        case 3:
          // Type 3 is entered and stored in whole mm2, so no conversion is needed.
          mPosition.setUGCrossSection(mInputFieldUgCrossSection.getIntegerValue());
          mPosition.setUGCrossSectionX(mInputFieldUgCrossSectionX.getIntegerValue());
          mPosition.setUGCrossSectionY(mInputFieldUgCrossSectionY.getIntegerValue());
          break;
      }
    }
  }

  /**
   * Aufbau der Betontabelle fuer die ComboBox der Betonqualitaet. 
   */
  public void loadBetonTable()
  {
    // Fills this panel's combo box and shields it from the panel's own listener.
    loadBetonTable(mComboBoxBQ, mActionListener);
  }

  /**
   * Erzeugen der (sortierten) Tabelle der Betonguetenamen. 
   */
  public void loadBetonTable(JComboBox pComboBoxBQ, AActionListener pActionListener)
  {
    // The list is rebuilt from scratch on each call, so repeated calls do not add duplicates.
    mBetonTable.clear();
    HashMap<String, ABeton> theBetonDB = null;
    ABeton betonConst = null;
    String value;
    // Without a database or a concrete table, the list holds the single entry "no data".
    if ((mDatabase != null) && ((theBetonDB = mDatabase.getBetonTable()) != null))
    {
      Map.Entry<String, ABeton> entry = null;
      Iterator<Map.Entry<String, ABeton>> iter = theBetonDB.entrySet().iterator();
      while (iter.hasNext())
      {
        entry = iter.next();
        betonConst = entry.getValue();
        // Only grades whose key has a valid text resource are listed. Untranslated grades do not
        // appear.
        if (ATextResource.isKeyValid(betonConst.getKey()))
        {
          this.mBetonTable.add(betonConst.getKey());
        }
      }
      // Sorted by key string, not by display text, so e.g. "B10" comes before "B9".
      Collections.sort(this.mBetonTable);
    }
    else
    {
      String beton = "no data";
      this.mBetonTable.add(beton);
    }
    // When the combo is null, as when setDatabase runs before initPanel, only the list itself is
    // rebuilt.
    if (pComboBoxBQ != null)
    {
      // Fill combo box and reattach listener
      if (pActionListener != null)
      {
        // The listener is detached so that clearing and refilling the items does not send it
        // action events.
        pComboBoxBQ.removeActionListener(pActionListener);
      }
      pComboBoxBQ.removeAllItems();
      for (int ii = 0; ii < this.mBetonTable.size(); ii++)
      {
        value = this.mBetonTable.get(ii);
        pComboBoxBQ.addItem(value);
      }
      if (pActionListener != null)
      {
        pComboBoxBQ.addActionListener(pActionListener);
      }
    }
  }

  /**
   * Uebergeben einer aktuellen Position an das Panel. <BR>
   * Layout wird nur neu aufgebaut, wenn Modul, Terminologie, Decke oder Armierungstyp aendern. 
   */
  public void setPosition(APosition pPosition)
  {
    // A null argument keeps the current position, which is then refreshed as before.
    if (pPosition != null)
    {
      mPosition = pPosition;
    }
    // The layout is rebuilt only when one of the four layout-deciding values differs from the last
    // build.
    if (!mOldModul.equals(mPosition.getModul()) || !mOldTerminologie.equals(mPosition.getTerminologie()) || !mOldDecke.equals(mPosition.getDecke()) || mOldUgType != mPosition.getUGType())
    {
      buildFrame();
    }
    // Positionsdaten in die Anzeigefelder uebernehmen
    setFields();
    // Each position update also refreshes the required anchor diameter shown in the main frame.
    writeAnchorDiameterMessage();
  }

  /**
   * Uebernahme der Datenbank. 
   */
  public void setDatabase(ADatabase pDatabase)
  {
    // A new database reloads the concrete list and refills the combo box if it already exists.
    mDatabase = pDatabase;
    loadBetonTable();
  }

  /**
   * Eroeffnen einer Selectionsliste fuer Armierungsdurchmesser und -distanz. 
   */
  protected void openDiameterDistanceList(AInputField pInputField)
  {
    // Fields are compared by reference. Diameter fields open list mode 1 and distance fields open
    // mode 2. Any other field opens nothing.
    if ((pInputField == mInputFieldUgDiameter) || (pInputField == mInputFieldUgDiameterX) || (pInputField == mInputFieldUgDiameterY))
    {
      // Liste Durchmesser
      AReinforcementListWindow.openDialog(pInputField, 1, mFocusListener);
    }
    else
      if ((pInputField == mInputFieldUgDistance) || (pInputField == mInputFieldUgDistanceX) || (pInputField == mInputFieldUgDistanceY))
      {
        // Liste Distanzen
        AReinforcementListWindow.openDialog(pInputField, 2, mFocusListener);
      }
  }

  /**
   * Ausgabe des vorgeschriebenen Ankerdurchmessers im Hauptfenster. 
   */
  private void writeAnchorDiameterMessage()
  {
    // The global frame object is cast to AMainFrameGUI. If it is of another type, the cast throws
    // ClassCastException.
    AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    ancoPLUSFrame.writeAnchorDiameterMessage(mPosition.getMandatoryAnchorDiameter());
  }

  //
  // Listeners
  /**
   * MouseListener, oeffnet die Auswahlliste fuer Durchmesser bzw. Distanz. 
   */
  public void mouseClicked(MouseEvent pEvent)
  {
    // The source check keeps events from other components from reaching the list code.
    Object source = pEvent.getSource();
    if (source instanceof AInputField)
    {
      openDiameterDistanceList((AInputField)source);
    }
  }

  /**
   * Only clicks matter, so the remaining mouse events are ignored.
   */
  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * KeyListener, Pfeil nach unten oeffnet die Auswahlliste fuer Durchmesser bzw. Distanz. 
   */
  public void keyPressed(KeyEvent pKeyEvent)
  {
    // Key code 40 equals KeyEvent.VK_DOWN, the down arrow.
    if (pKeyEvent.getKeyCode() == 40)
    {
      Object field = pKeyEvent.getSource();
      if (field instanceof AInputField)
      {
        openDiameterDistanceList((AInputField)field);
      }
    }
  }

  /**
   * Only key presses matter, so released and typed events are ignored.
   */
  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }
  
  
  /**	
   * Renderer fuer rechtsbuendige, uebersetzte Listeneintraege
   */
  class RightRenderer
    extends JLabel implements ListCellRenderer
  {

      /**
       * The label is opaque so that the background colours set per cell are painted.
       */
      public RightRenderer()
      {
          setOpaque(true);
      }

      /**
       * One label is reused for every cell. When the value is null the text is not set, so the
       * cell shows whatever the previous cell left.
       */
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
        if (value != null)
        {
          String text = value.toString();
          // The entry "0" shows the automatic anchor diameter text. Every other value is treated
          // as a resource key, such as the concrete keys from mBetonTable.
          if (text.equals("0"))
          {
            setText(ATextResource.getText(ANCHOR_DIAMETER_AUTO_KEY));
          }
          else
          {
            setText(ATextResource.getText(text));
          }
          setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
          
        
        try
        {
          // Selected cells get the selection colour with white text, while the others copy the
          // list's colours. Exceptions are printed and the cell is still returned.
          if (isSelected)
          {
            setBackground(COLOR_SELECTION_BACKGROUND);
            setForeground(Color.WHITE);
          }
          else
          {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace(System.out);
        }
        // The same label instance is returned for every cell, configured for the current value.
        return this;
      }
  }
  
}
