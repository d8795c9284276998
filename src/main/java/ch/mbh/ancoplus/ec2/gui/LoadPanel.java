/*
 * Abstract Swing panel base for entering loads and picking a concrete quality for a position, with
 * subclasses supplying the components through initComponents. initPanel stores a snapshot of the
 * position's module, terminology, Decke value and UG type, then runs the init steps and builds the
 * frame; later setPosition compares against that snapshot and rebuilds the layout only when one of
 * them differs. The concrete combo is filled from the database's concrete table, and its action
 * listener is detached during programmatic changes so they fire no events. Listener callbacks
 * recompute Vdex when the QR field loses focus, open the diameter/distance list on click or
 * arrow-down, and flag changes after an eccentric-load popup selection.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.ec2.calculation.EC2;
import ch.mbh.ancoplus.ec2.util.Constants;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JMenu;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Abstrakte Klasse zur Eingabe von Lastgr&ouml;ssen und Materialspezifikation
 */
public abstract class LoadPanel extends ALoadPanel implements ADefines, Constants, PopupMenuListener, MouseListener,
        FocusListener, ItemListener, KeyListener {
    public static final String className = "EC2.LoadPanel";
    private static final boolean enableLogOutput = false;
    /**
     * log(String, String, int) forwards only when the level is at least this value, so with 0
     * every non-negative level passes, e.g. the level 1 used by setFieldVdex.
     */
    private static final int logLevel = 0; // Alle logs werden ausgegeben, die  mit level >= logLevel uebereinstimmen

    // Schlüssel für Properties (TextLoader)
    private static final String DEFAULT_BETONQUALITAET_KEY = "ec2.default.betonqualitaet";
    /**
     * Text key shown by RightRenderer in place of the raw value "0" in the anchor diameter list.
     */
    private static final String ANCHOR_DIAMETER_AUTO_KEY = "ANCHOR_DIAMETER_AUTOMATICALLY";

    /**
     * Schlüssel für den Massfaktor.
     */
    protected static final String FAKTOR_MASS_KEY = "FAKTOR_MASS";

    /**
     * Kept by addActionListener so selectBQ and loadBetonTable can detach and reattach it, and
     * popupMenuWillBecomeInvisible calls setChanged on it whenever an eccentric load was selected.
     */
    protected AActionListener mActionListener = null;

    // Messgrössenumsetzung
    protected int mMassFaktor = 0;
    protected int mMassFaktorOld = 0;
    protected String mFormatPattern = "#0.0";

    /**
     * Sorted keys of the concrete qualities, cleared and refilled on every loadBetonTable call.
     */
    private Vector<String> mBetonTable = new Vector<>(8);

    protected AMenuBar mDynamicLabelEccentricLoad = null;
    protected JMenu mMenuLabelEccentricLoad = null;
    /**
     * The popup handlers treat a non-null value at popup close as a selection that was made; it is
     * cleared on both opening and closing.
     */
    protected String mSelectedEccentricLoad = null;

    /**
     * Snapshot compared by frameNeedsRebuild; it is null until initPanel or saveValues has run.
     */
    protected String mOldModul = null;
    protected String mOldTerminologie = null;
    protected String mOldDecke = null;
    protected int mOldUgType;

    protected JLabel jLabelQR = new JLabel();// QR
    protected JLabel jLabelDA = new JLabel(); // DA
    protected JLabel jLabelNutzlastQ = new JLabel();// Q
    protected JLabel jLabelBodenpressungQ = new JLabel();// Q
    protected JLabel jLabelBeta = new JLabel();// Beta
    protected JLabel jLabelBQ = new JLabel();// Betonquallität

    protected JLabel jLabelLf = new JLabel();
    protected JLabel jLabelLfX = new JLabel();
    protected JLabel jLabelLfY = new JLabel();
    protected JLabel jLabelAnchorDiameter = new JLabel();

    // Eingabefelder
    protected AInputField mInputFieldQR = null;
    protected AInputField mInputFieldQ = null;
    protected AInputField mInputFieldBeta = null;
    protected AInputField mInputFieldLf = null;
    protected AInputField mInputFieldLfX = null;
    protected AInputField mInputFieldLfY = null;
    protected AInputField mInputFieldVdex = null;

    protected AComboBox mComboBoxBQ = null;
    protected AButton mButtonDeleteBQ = null;

    /**
     * One renderer instance whose single label is reused for every list cell.
     */
    protected RightRenderer mRightRenderer = new RightRenderer();

    protected void log(String pFktName) {
    }

    protected void log(String pFktName, String pInfo) {
    }

    protected void log(String pFktName, String pInfo, int pLevel) {
        if (pLevel >= logLevel)
            log(pFktName, pInfo);
    }

    /**
     * Setzen der Position (Werte) am Bildschirm. Gettings are setted from position according to
     * specified substructure type
     */
    public void setPosition(APosition pPosition) {
        // A null argument keeps the current position, so setPosition(null) only refreshes the
        // display.
        if (pPosition != null) {
            mPosition = pPosition;
        }

        // The layout is rebuilt only when the module, terminology, Decke value or UG type changed
        // since the snapshot; otherwise only the field values are refreshed.
        if (frameNeedsRebuild()) {
            buildFrame(); // Neuaufbau von mainPanel
        }

        setFields();
        textInitReinforcement();//Button for Reinforcement

    }

    protected boolean frameNeedsRebuild() {
        // initPanel must have run first, because a null mOld string here throws
        // NullPointerException. Example: with equal module, terminology and Decke but a saved UG
        // type of 1 and a current one of 4, the result is true.
        if (!mOldModul.equals(mPosition.getModul())
                || !mOldTerminologie.equals(mPosition.getTerminologie())
                || !mOldDecke.equals(mPosition.getDecke())
                || mOldUgType != mPosition.getUGType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * inits the Panel according to the position type and variable
     */
    public void initPanel(APosition pPosition) throws Exception {
        // Order matters: the default concrete quality overrides the position's value, the snapshot
        // is taken, then base init, subclass components, UG-specific fields and texts are set up
        // before the frame is laid out.
        mPosition = pPosition;

        mPosition.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));

        mOldModul = mPosition.getModul();
        mOldTerminologie = mPosition.getTerminologie();
        mOldDecke = mPosition.getDecke();
        mOldUgType = mPosition.getUGType();

        initPanel(); // Grundinits
        initComponents();
        setSpecialFieldsUG();
        textInit();
        buildFrame();
    }

    /**
     * inits the panel base component (must be overwrittein specialisation)
     */
    protected abstract void initComponents() throws Exception;


    public void addActionListener(AActionListener pActionListener) {
        mActionListener = pActionListener;
        // mComboBoxBQ is created by initComponents, so this must be called after initPanel.
        mComboBoxBQ.addActionListener(pActionListener);
    }

    @Override
    public void addFocusListener(AFocusListener pFocusListener) {
        super.addFocusListener(pFocusListener);
    }

    /**
     * shows/hides expanded fields
     */
    public void setExpanded(boolean pIsExpanded) {
        // Expanding pushes position values into the fields; collapsing first reads the fields back
        // into the position so entries are not lost when the fields are hidden.
        if (pIsExpanded)
            setFields();
        else
            getFields();

        buildFrame();
    }

    /**
     * sets focus on the expanded or not expanded fields (defined by pIsExpanded)
     * depens on substruktur type
     */
    @Override
    public void setFocus(boolean pIsExpanded) {
        // Maps the UG type to a field id: 0 gives 14 or 13, 1 and 4 give 20 or 17, 2 and 3 give 26
        // or 25; any other type sets no focus.
        switch (mPosition.getUGType()) {
            case 0:
                if (pIsExpanded)
                    setFocus(14); // expanded fields
                else
                    setFocus(13); // not expanded fields
                break;

            case 1:
            case 4:
                if (pIsExpanded)
                    setFocus(20); // expanded Fields
                else
                    setFocus(17); // not expanded fields
                break;

            case 2:
                if (pIsExpanded)
                    setFocus(26); // expanded Fields
                else
                    setFocus(25);  // not expanded fields
                break;

            case 3:
                if (pIsExpanded)
                    setFocus(26); // expanded Fields
                else
                    setFocus(25);  // not expanded fields
                break;
        }
    }

    protected void setFocus(int pFieldID) {

    }

    @Override
    public void resetFocus() {
        mFocusField = null;
    }


    /**
     * Refreshes the snapshot so the next frameNeedsRebuild compares against the current position.
     */
    protected void saveValues() {
        mOldModul = mPosition.getModul();
        mOldTerminologie = mPosition.getTerminologie();
        mOldDecke = mPosition.getDecke();
        mOldUgType = mPosition.getUGType();
    }

//  *****************************************
//  *** Methoden für Beton-Combo ***

    /**
     * wählt den Betondatensatz mit dem Schlüssel pBQ in der Combobox aus
     */
    public void selectBQ(String pBQ) {
        // The listener is detached so that a programmatic selection does not trigger the action
        // handler.
        mComboBoxBQ.removeActionListener(mActionListener);
        mComboBoxBQ.setSelectedItem(pBQ);
        mComboBoxBQ.addActionListener(mActionListener);
    }

//  *****************************************
//  *** Field-Methoden ***

    /**
     * setzt den Inhalt des Feldes mInputFieldVdex aus den Position-Daten
     */
    protected void setFieldVdex() {
        mInputFieldVdex.setValue(mPosition.getVdex());
        log("setFieldVdex()", "Vdex = " + mPosition.getVdex(), 1);
    }

    /**
     * ermittelt die Daten vom Bildschirm und schreibt sie in die Position
     */
    @Override
    public void getFields() {
        super.getFields();
    }

    public void loadBetonTable() {
        loadBetonTable(mComboBoxBQ, mActionListener);
    }

    public void loadBetonTable(JComboBox pComboBoxBQ, AActionListener pActionListener) {
        log("loadBetonTable");

        // Cleared first so repeated loads do not duplicate entries.
        mBetonTable.clear();

        ABeton betonConst;

        HashMap<String, ABeton> theBetonDB = null;
        // Assigns the table inside the condition; both the database and its table must be non-null
        // to list real entries.
        if (mDatabase != null && (theBetonDB = mDatabase.getBetonTable()) != null) {
            Iterator<Map.Entry<String, ABeton>> iter = theBetonDB.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, ABeton> entry = iter.next();
                betonConst = entry.getValue();
                // Entries whose key has no valid text resource are left out of the list.
                if (ATextResource.isKeyValid(betonConst.getKey())) {
                    mBetonTable.add(betonConst.getKey());
                }
            }

            // Plain string order, so for example "10" sorts before "9".
            Collections.sort(mBetonTable);
        } else {
            // A placeholder keeps the combo from being empty when no table is available.
            String beton = "no data";
            mBetonTable.add(beton);
        }

        if (pComboBoxBQ != null) {
            // Detached while repopulating so removeAllItems and addItem do not fire action events;
            // it is reattached after the last item is added.
            if (pActionListener != null) {
                pComboBoxBQ.removeActionListener(pActionListener);
            }

            pComboBoxBQ.removeAllItems();

            for (int ii = 0; ii < mBetonTable.size(); ii++) {
                String value = mBetonTable.get(ii);
                pComboBoxBQ.addItem(value);
            }


            if (pActionListener != null) {
                pComboBoxBQ.addActionListener(pActionListener);
            }
        }
    }


    public AComboBox getAnchorDiameterComboBox() {
        // Returns null here; callers must handle a null combo.
        return null;
    }

    /**
     * initialisiere die Datenbank
     */
    public void setDatabase(ADatabase pDatabase) {
        mDatabase = pDatabase;
        // Works before the combo exists; in that case only mBetonTable is filled.
        loadBetonTable();
    }

//  *****************************************
//  *** LoadPanel Listener ***

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent pEvent) {
        // Assumes this listener is registered only on AInputField sources; any other source causes
        // a ClassCastException.
        AInputField inputField = (AInputField) pEvent.getSource();
        if (inputField == mInputFieldQR) {
            // Vdex is computed by the static EC2 calculation and then shown through the position's
            // value.
            EC2.calculateVdex();
            setFieldVdex();
        }
    }

    @Override
    public void mouseClicked(MouseEvent pEvent) {
        Object source = pEvent.getSource();
        if (source instanceof AInputField) {
            openDiameterDistanceList((AInputField) source);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }


    /**
     * öffnet die Durchmesser-/Abstandsliste bei Pfeil-nach-unten
     */
    @Override
    public void keyPressed(KeyEvent pKeyEvent) {
        // Only the down arrow opens the list; all other keys are ignored.
        if (pKeyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
            Object field = pKeyEvent.getSource();
            if (field instanceof AInputField) {
                openDiameterDistanceList((AInputField) field);
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Aktiviert oder Deaktiviert den Button zum entfernen die ausgewaehlten Konkretbetonsorte
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events count, so the button follows the newly chosen item and the matching
        // deselection event is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            AProperties properties = (AProperties) ALibGlobals.getProperties();
            String item = (String) e.getItem();
            // The delete button is enabled only for qualities held in the application properties.
            if (properties.containsConcreteQuality(item))
                mButtonDeleteBQ.setEnabled(true);
            else
                mButtonDeleteBQ.setEnabled(false);
        }
    }
//  *****************************************
//  *** Menu Listeners **********************

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent pEvent) {
        if (mSelectedEccentricLoad != null) {
            // Recalculation and change flags on the GUI and position happen only when a main frame
            // is set, but the action listener is marked changed either way.
            if (mMainFrameGUI != null) {
                mMainFrameGUI.updateCalculation(true);
                mMainFrameGUI.setChangedGlobal(true);
                mPosition.setChanged(true);
                setFieldVdex();
            }
            mActionListener.setChanged(true);
        }
        // Always cleared so the next popup starts with no selection.
        mSelectedEccentricLoad = null;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent pEvent) {
        mSelectedEccentricLoad = null;
    }

//  *****************************************
//  *** LoadPanelRenderer ***

    // rechtsbündiger Renderer für die Durchmesserwahl in der Combo-Box
    class RightRenderer extends JLabel
            implements ListCellRenderer {
        public RightRenderer() {
            // JLabel is not opaque by default, and without this the selection background would not
            // be painted.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value != null) {
                String text = value.toString();
                // "0" shows the automatic anchor diameter text; any other value is treated as a
                // text key.
                if (text.equals("0")) {
                    setText(ATextResource.getText(ANCHOR_DIAMETER_AUTO_KEY));
                } else {
                    setText(ATextResource.getText(text));
                }
                // Right-to-left orientation puts the text on the right of the cell.
                setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            }

            try {
                if (isSelected) {
                    setBackground(COLOR_SELECTION_BACKGROUND);
                    setForeground(Color.WHITE);
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
            // The same label is returned for every cell, with text and colors reset on each call.
            return (this);
        }
    }
}
