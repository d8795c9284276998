/*
 * A Swing panel for entering the loads of an EC2 position: it builds input fields and an
 * eccentric-load menu, lays them out as rows and copies values between the fields and the
 * position. initComponents creates the fields from the position's current values. setFields pushes
 * position values into the fields and getFields writes them back, while buildFrame clears the
 * panel and re-adds only the rows that the position's visibility flags, UG type and ceiling type
 * allow. refreshPanel runs setFields and then buildFrame. The mass factor read from the
 * "FAKTOR_MASS" text resource is shared state: it scales the stored integer foundation distances
 * for display and back, and it is reread (falling back to 1) before each such conversion.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.ec2.commands.CommandEccentricLoadClamp;
import ch.mbh.ancoplus.ec2.commands.CommandEccentricLoadNone;
import ch.mbh.ancoplus.ec2.commands.CommandEccentricLoadVd;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * Extends LoadPanel with EC2-specific rows: eccentric load with its Vdex value, beta shown only
 * for clamping, concrete quality and foundation distances.
 */
public class LoadPanelPlus extends LoadPanel {
    // -------------------------------------------------------------------------
    // member constants
    // -------------------------------------------------------------------------

    private static final String LABEL_LOAD_QR_KEY = "LABEL_LOAD_QR";
    private static final String LABEL_LOAD_DA_KEY = "LABEL_LOAD_DA";
    private static final String LABEL_LOAD_NUTZLAST_Q_KEY = "LABEL_LOAD_NUTZLAST_Q";
    private static final String LABEL_LOAD_BODENPRESSUNG_Q_KEY = "LABEL_LOAD_BODENPRESSUNG_Q";
    private static final String LABEL_LOAD_BETA_KEY = "LABEL_LOAD_BETA";
    private static final String LABEL_LOAD_BETONQUALITAET_KEY = "LABEL_LOAD_BETONQUALITAET";
    private static final String LABEL_LOAD_ANCHOR_DIAMETER_KEY = "LABEL_LOAD_ANCHOR_DIAMETER";
    private static final String LABEL_LOAD_DIST_FUNDAMENT_KEY = "LABEL_LOAD_DIST_FUNDAMENT";
    private static final String LABEL_LOAD_DIST_FUNDAMENT_X_KEY = "LABEL_LOAD_DIST_FUNDAMENT_X";
    private static final String LABEL_LOAD_DIST_FUNDAMENT_Y_KEY = "LABEL_LOAD_DIST_FUNDAMENT_Y";

    /**
     * These keys label the NEdx/NEdy rows in textInitNormalkraft.
     */
    private static final String LABEL_LOAD_QK_X_KEY = "LABEL_LOAD_QK_X";
    private static final String LABEL_LOAD_QK_Y_KEY = "LABEL_LOAD_QK_Y";

    /**
     * Positions of the three eccentric-load items in the menu; initEcentricLoadComponents inserts
     * each item at its index.
     */
    private static final int ECCENTRIC_LOAD_INDEX_NONE = 0;
    private static final int ECCENTRIC_LOAD_INDEX_VD = 1;
    private static final int ECCENTRIC_LOAD_INDEX_CLAMP = 2;

    // -------------------------------------------------------------------------
    // private member variables
    // -------------------------------------------------------------------------

    // Fields
    private AInputField mInputFieldNEdx = null;
    private AInputField mInputFieldNEdy = null;
    private AInputField mInputFieldAcx = null;
    private AInputField mInputFieldAcy = null;


    // Labels
    private JLabel jLabelNEdx = new JLabel();
    private JLabel jLabelNEdy = new JLabel();
    /**
     * "/" separators that sit between the NEd field and the Ac field of the same row in
     * addNormalkraftComponents.
     */
    private JLabel jLabelQuerkraftDelimX = new JLabel("/");
    private JLabel jLabelQuerkraftDelimY = new JLabel("/");

    // -------------------------------------------------------------------------
    // public methods
    // -------------------------------------------------------------------------

    public void setPosition(APosition pPosition) {
        // The mandatory anchor diameter depends on the new position, so the main frame message is
        // rewritten after the base class has stored it.
        super.setPosition(pPosition);
        writeAnchorDiameterMessage();
    }

    // -------------------------------------------------------------------------
    // protected/private methods
    // -------------------------------------------------------------------------

    /**
     * create section panel with the form entries.
     */
    protected void initComponents() throws Exception {
        // Help page name depends on the position's module; every field built here shares it.
        String lHelpID = "Help_" + mPosition.getModul() + ".html";
        ImageIcon lImageSelectable = new ImageIcon(MODULE_CLASS.getResource("icons/selectable.gif"));

        // combobox concrete quality
        mComboBoxBQ = new AComboBox(lHelpID, "beton");
        mComboBoxBQ.setActionCommand(String.valueOf(310));
        mComboBoxBQ.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        mComboBoxBQ.setRenderer(mRightRenderer);
        mComboBoxBQ.setFocusTraversable(true);

        // Faktor for mass in position
        try {
            // A resource value that is not an integer gives the factor 1, so distances are then
            // shown unscaled.
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }

        initComponentReinfLayer(lImageSelectable, lHelpID);

        // ec2-spez.: local variables for menu items (Eccentric load)
        // -------------------------------------------
        initEcentricLoadComponents(lImageSelectable, lHelpID);

        // init input fields
        // -------------------------------------------
        mInputFieldQR = new AInputField(mPosition.getQR(), 6, lHelpID, "VRd");
        mInputFieldQ = new AInputField(mPosition.getQ(), 6, lHelpID, "Q");
        // Beta is a display-only value (Vdex / QR computed in setFields); it is disabled and
        // greyed so the user cannot edit it.
        mInputFieldBeta = new AInputField(0.0, 6, "#0.00", lHelpID, "beta");
        mInputFieldBeta.setEditable(false);
        mInputFieldBeta.setEnabled(false);
        mInputFieldBeta.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
        // The position stores distances as integers multiplied by the mass factor; dividing here
        // gives the shown value, e.g. LF 125 with factor 10 shows 12.5.
        mInputFieldLf = new AInputField((double) mPosition.getLF() / mMassFaktor, 6, "#0.0", lHelpID, "LF");
        mInputFieldLfX = new AInputField((double) mPosition.getLFx() / mMassFaktor, 6, "#0.0", lHelpID, "LF");
        mInputFieldLfY = new AInputField((double) mPosition.getLFy() / mMassFaktor, 6, "#0.0", lHelpID, "LF");

        mInputFieldQR.setFieldID(10);
        mInputFieldQ.setFieldID(11);
        mInputFieldBeta.setFieldID(12);
        mInputFieldLf.setFieldID(37);
        mInputFieldLfX.setFieldID(38);
        mInputFieldLfY.setFieldID(39);
    }

    /**
     * Builds the menu bar that acts as the label of the eccentric-load row; picking an item runs
     * the matching command with this panel.
     */
    private void initEcentricLoadComponents(ImageIcon pImageSelectable, String pHelpDocument) {
        mDynamicLabelEccentricLoad = new AMenuBar();
        mDynamicLabelEccentricLoad.setPreferredSize(new Dimension(-1, 20));
        mDynamicLabelEccentricLoad.setBorderPainted(false);
        mDynamicLabelEccentricLoad.setMargin(ZERO_MARGINS);

        JMenuItem menuNoneEL = new JMenuItem(new CommandEccentricLoadNone(this));
        JMenuItem menuVdEL = new JMenuItem(new CommandEccentricLoadVd(this));
        JMenuItem menuClampEL = new JMenuItem(new CommandEccentricLoadClamp(this));

        mMenuLabelEccentricLoad = new JMenu();
        mMenuLabelEccentricLoad.setIcon(pImageSelectable);
        mMenuLabelEccentricLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
        mMenuLabelEccentricLoad.setMargin(new Insets(0, -5, 0, 0));
        // The items are inserted at fixed indexes so the menu order is none, Vd, clamp.
        mMenuLabelEccentricLoad.add(menuNoneEL, ECCENTRIC_LOAD_INDEX_NONE);
        mMenuLabelEccentricLoad.add(menuVdEL, ECCENTRIC_LOAD_INDEX_VD);
        mMenuLabelEccentricLoad.add(menuClampEL, ECCENTRIC_LOAD_INDEX_CLAMP);

        // The menu bar is registered with the same help document and the "beta" help anchor as the
        // beta field.
        mDynamicLabelEccentricLoad.add(mMenuLabelEccentricLoad, pHelpDocument, "beta");

        // ec2-spez.: Vdex
        mInputFieldVdex = new AInputField(0, 5);
        // Vdex is read-only and skipped by focus traversal; its value only comes from the position
        // via setFields or setLabelEL.
        mInputFieldVdex.setEditable(false);
        mInputFieldVdex.setFocusable(false);
        mInputFieldVdex.setBackground(AConstants.COLOR_DISABLED_BACKGROUND);
    }


    /**
     * Registers this panel's load fields with the shared focus listener after the base class
     * registers its own fields; the panel listens for focus only on the QR field.
     */
    public void addFocusListener(AFocusListener pFocusListener) {
        super.addFocusListener(pFocusListener);
        try {
            pFocusListener.addComponent(mInputFieldQR);
            mInputFieldQR.addFocusListener(this);
            pFocusListener.addComponent(mInputFieldQ);
            pFocusListener.addComponent(mInputFieldLf);
            pFocusListener.addComponent(mInputFieldLfX);
            pFocusListener.addComponent(mInputFieldLfY);
        } catch (Exception ex) {
            // Failures are printed and the error log is opened, but not rethrown, so the remaining
            // fields may stay unregistered.
            ex.printStackTrace();
            ATrace.showErrorLog();
        }

    }

    /**
     * Creates the four normal-force fields from the position, with field IDs 90 to 93 in the order
     * NEdx, NEdy, Acx, Acy.
     */
    private void initInputFieldsNormalkraft() {
        mInputFieldNEdx = new AInputField(mPosition.getNEdx(), 5);
        mInputFieldNEdx.setFieldID(90);
        mInputFieldNEdy = new AInputField(mPosition.getNEdy(), 5);
        mInputFieldNEdy.setFieldID(91);
        mInputFieldAcx = new AInputField(mPosition.getAcx(), 5);
        mInputFieldAcx.setFieldID(92);
        mInputFieldAcy = new AInputField(mPosition.getAcy(), 5);
        mInputFieldAcy.setFieldID(93);

        // Each field gets resetLocale followed by getIntegerValue, the same pairing textInit uses
        // on QR, Q and Vdex; the returned values are discarded.
        mInputFieldNEdx.resetLocale();
        mInputFieldNEdx.getIntegerValue();
        mInputFieldNEdy.resetLocale();
        mInputFieldNEdy.getIntegerValue();
        mInputFieldAcx.resetLocale();
        mInputFieldAcx.getIntegerValue();
        mInputFieldAcy.resetLocale();
        mInputFieldAcy.getIntegerValue();
    }


    /**
     * Same error handling as addFocusListener: exceptions are printed and the error log shown.
     */
    private void addNormalkraftComponentsToFocusListener(AFocusListener pFocusListener) {
        try {
            pFocusListener.addComponent(mInputFieldNEdx);
            pFocusListener.addComponent(mInputFieldNEdy);
            pFocusListener.addComponent(mInputFieldAcx);
            pFocusListener.addComponent(mInputFieldAcy);
        } catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }


    /**
     * Lays out two rows, each pairing an NEd field with its Ac field behind a "/" label.
     */
    private void addNormalkraftComponents() {
        addRow(jLabelNEdx, mInputFieldNEdx, jLabelQuerkraftDelimX, mInputFieldAcx);
        addRow(jLabelNEdy, mInputFieldNEdy, jLabelQuerkraftDelimY, mInputFieldAcy);
    }

    /**
     * refreshPanel - reset all fields
     */
    public void refreshPanel() {
        // Field values must be loaded before the layout is rebuilt, because buildFrame also
        // restores focus to mFocusField.
        setFields();
        buildFrame();
    }


    /**
     * place FormEntries in frame
     */
    public void buildFrame() {
        // Rows are rebuilt from scratch on every call, so which rows appear follows the position's
        // current state.
        clearPanel();

        // for ec2: VRd, eccentric load, Q, concrete quality if necessary, ugType fields, Lf at last
        // ----------------------------------
        if (mPosition.isVisibleFieldQR()) {
            addRow(jLabelQR, mInputFieldQR);
        }

        // The eccentric-load row is always shown; the menu text set in setLabelEL names the
        // selected mode.
        addRow(mDynamicLabelEccentricLoad, mInputFieldVdex);
        // Beta appears only when the position allows it and the eccentric load is "EL_CLAMP".
        if (mPosition.isVisibleFieldBeta() && mPosition.getEccentricLoadID().equals("EL_CLAMP")) {
            addRow(jLabelBeta, mInputFieldBeta);
        }

        // Both conditions are checked independently, and each adds a row with the same Q field
        // under its own label.
        if (mPosition.isVisibleFieldNutzlastQ(true)) {
            addRow(jLabelNutzlastQ, mInputFieldQ);
        }
        if (mPosition.isVisibleFieldBodenpressungQ(true)) {
            addRow(jLabelBodenpressungQ, mInputFieldQ);
        }
        if (mPosition.isVisibleFieldBQ()) {
            addRow(jLabelBQ, mComboBoxBQ);
        }

        // UG type picks the reinforcement-specific rows: 0 adds percent fields, 1 and 4 add
        // diameter/distance fields, 2 and 3 add cross-section fields, any other value adds none.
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

            case 4:
                addField(ALoadPanel.FieldType.DiameterDistanceX);
                addField(ALoadPanel.FieldType.DiameterDistanceY);
                break;

            default:
                break;
        }

        // Each foundation distance row needs both the position's flag and the ceiling type
        // "DECKE_FUNDAMENT", as checked by the private helpers below.
        if (isVisibleFieldLF()) {
            addRow(jLabelLf, mInputFieldLf);
        }
        if (isVisibleFieldLFx()) {
            addRow(jLabelLfX, mInputFieldLfX);
        }
        if (isVisibleFieldLFy()) {
            addRow(jLabelLfY, mInputFieldLfY);
        }

        // Stores the module, terminology, ceiling and UG type that this layout was built from.
        mOldModul = mPosition.getModul();
        mOldTerminologie = mPosition.getTerminologie();
        mOldDecke = mPosition.getDecke();
        mOldUgType = mPosition.getUGType();

        // Label texts are refreshed after the rows are added.
        textInitReinforcement();
        textInitNormalkraft();

        // Without a main frame the new rows are not validated or repainted here.
        if (mMainFrameGUI != null) {
            mMainFrameGUI.validate();
            mMainFrameGUI.repaint();
        }

        // Returns focus to the last remembered field, if any, after the layout change.
        if (mFocusField != null) {
            mFocusField.requestFocus();
        }

    }


    /**
     * getFields - transfer the input field values into the position
     */
    public void getFields() {
        // Nothing is written while no position is set.
        if (mPosition != null) {
            try {
                mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
            } catch (NumberFormatException ne) {
                mMassFaktor = 1;
            }
            mPosition.setQR(mInputFieldQR.getIntegerValue());
            mPosition.setQ(mInputFieldQ.getIntegerValue());
            // The inverse of the display scaling, truncated by the int cast: 12.57 with factor 10
            // gives 125.
            mPosition.setLF((int) (mInputFieldLf.getDoubleValue() * mMassFaktor));
            mPosition.setLFx((int) (mInputFieldLfX.getDoubleValue() * mMassFaktor));
            mPosition.setLFy((int) (mInputFieldLfY.getDoubleValue() * mMassFaktor));
            // The selected combo item is stored as the concrete quality string.
            mPosition.setBetonQualitaet((String) mComboBoxBQ.getSelectedItem());
            // Written after the fields have updated the position, then the base class transfers
            // its own fields.
            writeAnchorDiameterMessage();
            super.getFields();
        }
    }


    /**
     * set values of panel data in input fields
     */
    public void setFields() {
//        Werte aus Position in LoadPanel uebertragen und ercheinende Felder setzen
        if (mPosition != null) {
            // Traces beta and Vdex to standard output on every load.
            System.out.println("LoadPanel.setFields() beta=" + mPosition.getBeta() + " Vdex=" + mPosition.getVdex());

            try {
                mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
            } catch (NumberFormatException ne) {
                mMassFaktor = 1;
            }
            mInputFieldQR.setValue(mPosition.getQR());
            mInputFieldQ.setValue(mPosition.getQ());

            selectBQ(mPosition.getBetonQualitaet());

            // Beta is Vdex divided by QR, for example Vdex 30 and QR 120 give 0.25; a QR of 0
            // gives 0.0 instead of dividing by zero.
            mInputFieldBeta.setValue(mPosition.getQR() != 0 ? (double) mPosition.getVdex() / mPosition.getQR() : 0.0);
            mInputFieldVdex.setValue(mPosition.getVdex());

            setSpecialFieldsUG();
            setLabelUG();

            // Divides by the factor just reread, matching the multiplication in getFields.
            mInputFieldLf.setValue((double) mPosition.getLF() / mMassFaktor);
            mInputFieldLfX.setValue((double) mPosition.getLFx() / mMassFaktor);
            mInputFieldLfY.setValue((double) mPosition.getLFy() / mMassFaktor);

            // Runs last so that an invalid eccentric-load ID can overwrite the Vdex value set
            // above.
            setLabelEL();
        }
    }

    private void setLabelEL() {
        // Any ID other than "EL_NONE", "EL_VD" or "EL_CLAMP" is logged and replaced by "EL_VD".
        if (!mPosition.getEccentricLoadID().equals("EL_NONE")
                && !mPosition.getEccentricLoadID().equals("EL_VD")
                && !mPosition.getEccentricLoadID().equals("EL_CLAMP")) {

            log("setLabelEL()", "ungültige EccentricLoadId : " + mPosition.getEccentricLoadID());
            mPosition.setEccentricLoadID("EL_VD");
            // Vdex is rebuilt from QR and beta, truncated to int: QR 120 and beta 0.25 give 30.
            mPosition.setVdex((int) (mPosition.getQR() * mPosition.getBeta()));
            mInputFieldVdex.setValue(mPosition.getVdex());


        }
        // The resource key is "ec2." followed by the ID, for example "ec2.EL_CLAMP".
        String labelKey = "ec2." + mPosition.getEccentricLoadID();

        // In Vd mode the menu text has the position's beta value appended.
        if (mPosition.getEccentricLoadID().equals("EL_VD")) {
            mMenuLabelEccentricLoad.setText(ATextResource.getText(labelKey) + mPosition.getBeta());
        } else {
            mMenuLabelEccentricLoad.setText(ATextResource.getText(labelKey));
        }
        // The menu bar is resized to the menu's preferred size so the new text is not clipped.
        mDynamicLabelEccentricLoad.setPreferredSize(mMenuLabelEccentricLoad.getPreferredSize());

        // Refreshes the text of the shared Vd command instance as well.
        CommandEccentricLoadVd.getInstance().textInit();
    }


    /**
     * textInit - set all display texts in language
     */
    public void textInit() {
        // Reloads the concrete table before the label texts are set.
        loadBetonTable();

        jLabelQR.setText(ATextResource.getText(LABEL_LOAD_QR_KEY));
        jLabelDA.setText(ATextResource.getText(LABEL_LOAD_DA_KEY));
        jLabelNutzlastQ.setText(ATextResource.getText(LABEL_LOAD_NUTZLAST_Q_KEY));
        jLabelBodenpressungQ.setText(ATextResource.getText(LABEL_LOAD_BODENPRESSUNG_Q_KEY));
        jLabelBeta.setText(ATextResource.getText(LABEL_LOAD_BETA_KEY));

        jLabelBQ.setText(ATextResource.getText(LABEL_LOAD_BETONQUALITAET_KEY));
        jLabelAnchorDiameter.setText(ATextResource.getText(LABEL_LOAD_ANCHOR_DIAMETER_KEY));

        jLabelLf.setText(ATextResource.getText(LABEL_LOAD_DIST_FUNDAMENT_KEY));
        jLabelLfX.setText(ATextResource.getText(LABEL_LOAD_DIST_FUNDAMENT_X_KEY));
        jLabelLfY.setText(ATextResource.getText(LABEL_LOAD_DIST_FUNDAMENT_Y_KEY));

        textInitReinforcement();
        textInitUg();

        try {
            mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
        } catch (NumberFormatException nex) {
            mMassFaktor = 1;
        }
        // Formats are reset only when the mass factor differs from the one seen at the previous
        // call, so a repeated language change without a new factor keeps the field formats.
        if (mMassFaktor != mMassFaktorOld) {
            mMassFaktorOld = mMassFaktor;

            // A factor above 1 shows distances with one decimal, otherwise as grouped integers.
            if (mMassFaktor > 1) {
                mFormatPattern = "#0.0";
            } else {
                mFormatPattern = "#,##0";
            }

            // Each integer field is reset to the current locale and read back once, the same
            // pairing used in initInputFieldsNormalkraft.
            mInputFieldQR.resetLocale();
            mInputFieldQ.resetLocale();
            mInputFieldBeta.resetLocale();

            mInputFieldQR.getIntegerValue();
            mInputFieldQ.getIntegerValue();
            mInputFieldBeta.getDoubleValue();

            // The distance fields take the pattern chosen above.
            mInputFieldLf.resetLocale(mFormatPattern);
            mInputFieldLfX.resetLocale(mFormatPattern);
            mInputFieldLfY.resetLocale(mFormatPattern);

            mInputFieldVdex.resetLocale();
            mInputFieldVdex.getIntegerValue();

            // Reloads every field so the values appear with the new scaling and formats.
            setFields();
        }
    }

    /**
     * Set the texts of the Normalkraft labels
     */
    protected void textInitNormalkraft() {
        // The NEd labels use the QK text keys.
        jLabelNEdx.setText(ATextResource.getText(LABEL_LOAD_QK_X_KEY));
        jLabelNEdy.setText(ATextResource.getText(LABEL_LOAD_QK_Y_KEY));
    }


    /**
     * Write the mandatory anchor diameter message into the main frame
     */
    private void writeAnchorDiameterMessage() {
        // Assumes the global frame object is an AMainFrameGUI; any other type makes the cast throw
        // ClassCastException.
        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
        ancoPLUSFrame.writeAnchorDiameterMessage(mPosition.getMandatoryAnchorDiameter());
    }


    private boolean isVisibleFieldLF() {
        // The foundation distance is shown only for the ceiling type "DECKE_FUNDAMENT"; the X and
        // Y variants below apply the same rule.
        return mPosition.isVisibleFieldLF() && mPosition.getDecke().equals("DECKE_FUNDAMENT");

    }

    private boolean isVisibleFieldLFx() {
        return mPosition.isVisibleFieldLFx() && mPosition.getDecke().equals("DECKE_FUNDAMENT");
    }

    private boolean isVisibleFieldLFy() {
        return mPosition.isVisibleFieldLFy() && mPosition.getDecke().equals("DECKE_FUNDAMENT");
    }

}
