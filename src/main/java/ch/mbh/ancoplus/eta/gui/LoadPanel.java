/*
 * Abstract base for the ETA load input form. It holds the current APosition and builds the form
 * once in initPanel; each later setPosition rebuilds it only when Modul, Terminologie, Decke or UG
 * type differ from the snapshot kept in the mOld fields. It fills the concrete and steel quality
 * combo boxes from the database and, for ancoSAN, from qualities held in the properties, detaching
 * listeners while the items change. The panel is also its own focus, mouse, key, item and popup
 * listener: leaving the QR field recalculates Vdex, a click or the Down key opens the
 * diameter/distance list, and closing the eccentric-load popup after a choice marks the position
 * as changed. Subclasses create the input components in initComponents.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AMenuBar;
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.ASteel;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class LoadPanel
	extends ALoadPanel
	implements ADefines, Constants, PopupMenuListener,
				   MouseListener, FocusListener, ItemListener, KeyListener {
// ------------------------- Konstanten -----------------------------
	public final static String className = "ETA.LoadPanel";
	private final static boolean enableLogOutput = false;
	/**
	 * Threshold for the three-argument log; at 0, every non-negative level is forwarded.
	 */
	private final static int logLevel = 0;
	private static final String DEFAULT_BETONQUALITAET_KEY = "eta.default.betonqualitaet";
    private static final String ANCHOR_DIAMETER_AUTO_KEY = "ANCHOR_DIAMETER_AUTOMATICALLY";


    
// ------------------------- Variablen ------------------------------
	protected AActionListener mActionListener = null;
	protected int mMassFaktor = 0;
	protected int mMassFaktorOld = 0;
	protected String mFormatPattern = "#0.0";
///////////////// Menu current Eccentric Load Type
    protected AMenuBar mDynamicLabelEccentricLoad = null;
    protected JMenu mMenuLabelEccentricLoad = null;
    /**
     * Cleared whenever the eccentric-load popup opens or closes, so a non-null value at close time
     * means a choice was made while it was open.
     */
    protected String mSelectedEccentricLoad = null;

    /**
     * Snapshot of the position values the form was last built for. frameNeedsRebuild compares
     * against it, and only initPanel and saveValues refresh it, so it must be set before
     * setPosition is first called.
     */
    protected String mOldModul = null;
    protected String mOldTerminologie = null;
    protected String mOldDecke = null;
    protected int mOldUgType;

    protected JLabel jLabelQR = new JLabel();
    protected JLabel jLabelDA = new JLabel();
    protected JLabel jLabelNutzlastQ = new JLabel();
    protected JLabel jLabelBodenpressungQ = new JLabel();
    protected JLabel jLabelBeta = new JLabel();
    protected JLabel jLabelBQ = new JLabel();
    protected JLabel jLabelSQ = new JLabel();
    protected JLabel jLabelLf = new JLabel();
    protected JLabel jLabelLfX = new JLabel();
    protected JLabel jLabelLfY = new JLabel();
    protected JLabel jLabelAnchorDiameter = new JLabel();

	protected final static String FAKTOR_MASS_KEY = "FAKTOR_MASS";
	protected AInputField mInputFieldQR = null;
	protected AInputField mInputFieldQ = null;
	protected AInputField mInputFieldBeta = null;
	protected AInputField mInputFieldLf = null;
	protected AInputField mInputFieldLfX = null;
	protected AInputField mInputFieldLfY = null;
	protected AInputField mInputFieldVdex = null;
	protected AComboBox mComboBoxBQ = null;
	protected AComboBox mComboBoxSQ = null;
	protected AButton mButtonDeleteBQ = null;
	protected AButton mButtonCreateBQ = null;
	protected AButton mButtonCreateSQ = null;
    /**
     * When true and the product is ancoSAN, the table loaders also detach and reattach this panel
     * as item listener on the quality combos, which drives the delete button in itemStateChanged.
     */
    protected boolean mIsProperties = false;
    /**
     * Inside LoadPanel the nested RightRenderer shadows the package-level class of the same name,
     * so this field uses the nested version with right-to-left text and the "0" rule.
     */
    protected RightRenderer mRightRenderer = new RightRenderer();



	protected void log(String pFktName) {
	}

	protected void log(String pFktName, String pInfo) {
	}

	/**
	 * Forwards to the two-argument log only when pLevel is at least logLevel; for example, level 1
	 * passes against the threshold of 0.
	 */
	protected void log(String pFktName, String pInfo, int pLevel) {
		if(pLevel >= logLevel) {
			log(pFktName, pInfo);
		}
	}
// ------------------------- Public ---------------------------------
    /**
      * Setzt die Position als aktuelle Position und setzt die Eingabefelder mit
	  * aktuellen Werten
	  *
	  */
	public void setPosition(APosition pPosition) {
		// A null argument keeps the current position, but the fields are still refreshed and the
		// rebuild check still runs.
		if(pPosition != null) {
			mPosition = pPosition;
		}
		// Relies on initPanel having run first, because frameNeedsRebuild calls equals on the mOld
		// snapshot fields.
		if(frameNeedsRebuild()) {
			buildFrame();
		}
		setFields();
		textInitReinforcement();
	}

    /**
     * Returns false only when all four values equal the snapshot; any single difference, such as
     * the UG type changing from 1 to 2, forces a rebuild. The snapshot is not updated here, so the
     * result stays true until saveValues or initPanel runs.
     */
    protected boolean frameNeedsRebuild() {
        if( mOldModul.equals(mPosition.getModul()) &&
            mOldTerminologie.equals(mPosition.getTerminologie()) &&
            mOldDecke.equals(mPosition.getDecke()) &&
            mOldUgType == mPosition.getUGType()
        ) {
            return false;
        }
        return true;
    }

    public void initPanel(APosition pPosition) throws Exception {
        System.out.println("ETA..LoadPanel.initPanel() ZEUS="+ETA.mETA_useZEUS);
		mPosition = pPosition;
		// Each init starts the position with the default concrete quality, read as text from the
		// resource key.
		mPosition.setBetonQualitaet(ATextResource.getText(DEFAULT_BETONQUALITAET_KEY));
        // The snapshot is taken before the frame is built, so a following setPosition with the
        // same four values skips the rebuild.
        mOldModul = mPosition.getModul();
        mOldTerminologie = mPosition.getTerminologie();
        mOldDecke = mPosition.getDecke();
        mOldUgType = mPosition.getUGType();

		// The subclass components are created before texts are set and the frame is built.
		initPanel();
        initComponents();
        setSpecialFieldsUG();
        textInit();

        buildFrame();
	}


    /**
     * Subclasses create their input fields and combos here. mComboBoxBQ must be non-null
     * afterwards, because addActionListener and selectBQ use it without a check.
     */
    protected abstract void initComponents() throws Exception;

    /**
	 * Fügt dem Mausklick-Listeners und dem Aktionslistener für Menues hinzu
	 * @param pActionListener Der Listener, der hinzugefügt werden soll
	 */
	public void addActionListener(AActionListener pActionListener) {
		// The listener is kept so the combo loaders and selectBQ/selectSQ can detach and reattach
		// it. Here it is registered on the concrete combo only.
		mActionListener = pActionListener;
		mComboBoxBQ.addActionListener(pActionListener);
	}

	/**
	 * Fügt den Focus-Listener den Eingabefeldern hinzu
	 * @param pFocusListener Der Listener, der hinzugefügt werden soll
	 */
	@Override
    public void addFocusListener(AFocusListener pFocusListener) {
		super.addFocusListener(pFocusListener);
	}

	/**
	 * Erweitert die Eingabemaske um allfällige Eingabefelder, resp. verkleinert die
	 * Eingabemaske.<br>
	 * Die Eingabefelder kommen aus den Settings
	 * @param pIsExpanded True = Eingabefelder aus Settings verwenden.<br>
	 *        False = Verkleinerte Maske, unabhängig vom Settings
	 */
	public void setExpanded(boolean pIsExpanded) {
		// Expanding calls setFields and collapsing calls getFields; in both cases buildFrame then
		// rebuilds the form.
		if(pIsExpanded) {
			setFields();
		} else {
			getFields();
		}
		buildFrame();
	}

	@Override
    public void setFocus(boolean pIsExpanded) {
		// Picks a field ID per UG type, using a higher ID when expanded: type 0 uses 14 or 13,
		// types 1 and 4 use 20 or 17, types 2 and 3 use 26 or 25. Any other type sets no focus.
		switch(mPosition.getUGType()) {
            case 0:
			if(pIsExpanded) {
                setFocus(14);
			} else {
                setFocus(13);
            }
			break;
            case 1:
            case 4:
			if(pIsExpanded) {
                setFocus(20);
			} else {
                setFocus(17);
            }
			break;
            case 2:
			if(pIsExpanded) {
                setFocus(26);
			} else {
                setFocus(25);
            }
			break;
			case 3:
			if(pIsExpanded) {
                setFocus(26);
			} else {
                setFocus(25);
            }
			break;
			default:
			break;
		}
	}
	protected void setFocus( int pFieldID) {
	}

	@Override
    public void resetFocus() {
		mFocusField = null;
	}


	/**
	 * Speichert die aktuellen Werte für Modul, Terminologie, Deckentyp und Verankerungstyp
	 * um beim nächsten Panel-Aufbau bereits benötigte Eingabefelder einzufügen.
     * Die Daten werden zwischengespeichert, um herauszufinden ob sich
	 * die Daten geändert haben (-> GUI muss angepasst werden)
	 */
	protected void saveValues() {
        mOldModul = mPosition.getModul();
        mOldTerminologie = mPosition.getTerminologie();
        mOldDecke = mPosition.getDecke();
        mOldUgType = mPosition.getUGType();
	}

	/**
	 * Wählt einen Eintrag für die Betonqualität in der Combox aus
	 * @param pBQ Identikation der zu wählenden Anzeige in der ComboBox
	 */
	public void selectBQ(String pBQ) {
		// Detaching the listener keeps the programmatic selection from firing an action event as
		// if the user had chosen the item.
		mComboBoxBQ.removeActionListener(mActionListener);
		mComboBoxBQ.setSelectedItem(pBQ);
		mComboBoxBQ.addActionListener(mActionListener);
	}

	/**
	 * Wählt einen Eintrag für die Stahlqualität in der Combox aus
	 * @param pSQ Identifikation der zu wählenden Anzeige in der ComboBox
	 */
	public void selectSQ(String pSQ) {
		// Same detach-select-reattach sequence as selectBQ, applied to the steel combo.
		mComboBoxSQ.removeActionListener(mActionListener);
		mComboBoxSQ.setSelectedItem(pSQ);
		mComboBoxSQ.addActionListener(mActionListener);
	}

	protected void setFieldVdex() {
		mInputFieldVdex.setValue(mPosition.getVdex());
		log("setFieldVdex()", "Vdex = " + mPosition.getVdex(), 1);
	}

	@Override
	public void getFields() {
		super.getFields();
	}

	@Override
	public void loadBetonTable() {
		loadBetonTable(mComboBoxBQ, mActionListener);
	}

	public void loadStahlTable() {
		loadStahlTable(mComboBoxSQ, mActionListener);
	}

	public void loadBetonTable(JComboBox pComboBoxBQ, AActionListener pActionListener) {
		System.out.println("ancoPLUS_ETA..LoadPanel.loadBetonTable(begin) comboBox="+pComboBoxBQ);
		ArrayList<ABeton> betonTable = new ArrayList<ABeton>(8);
		ABeton beton = null;
		HashMap<String, ABeton> theBetonDB = null;
		AProperties properties = (AProperties)ALibGlobals.getProperties();

		ABeton betonConst = null;

		// The combo gets a single "no data" entry when no database is set or the database has no
		// concrete table.
		if (mDatabase != null && (theBetonDB = mDatabase.getBetonTable()) != null) {
            Iterator<Map.Entry<String, ABeton>> iter = theBetonDB.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ABeton> entry = iter.next();
				betonConst = entry.getValue();
                // Entries whose key has no valid text resource are left out of the combo.
                if (ATextResource.isKeyValid(betonConst.getKey())) {
					betonTable.add(betonConst);
				}
			}
            // In case of ancoSAN, add user defined values:
            if (properties.isAncoSAN()) {
                // A user quality is added only if the list does not already contain it (by ABeton
                // equality). It is also written into the database map under its key, so later
                // lookups find it.
                ArrayList<ABeton> betonList = properties.getConcreteQualityList();
                if(betonList != null && !betonList.isEmpty()) {
                    for (ABeton set1 : betonList) {
                        beton = set1;
                        if (!betonTable.contains(beton)) {
                            betonTable.add(beton);
                            theBetonDB.put(beton.getKey(),beton);
                        }
					}
				}
			}
		} else {
			beton = new ABeton();
			beton.setKey("no data");
			betonTable.add(beton);
		}
		// Both listeners are detached while the items are replaced, since clearing and refilling
		// the combo changes the selection and would otherwise fire events. They are reattached
		// afterwards.
		if(pComboBoxBQ != null) {
			if(pActionListener != null) {
				pComboBoxBQ.removeActionListener(pActionListener);
			}
            if(mIsProperties && properties.isAncoSAN()) {
				pComboBoxBQ.removeItemListener(this);
			}
			pComboBoxBQ.removeAllItems();
			// Sorted by ABeton's natural ordering before the keys are added.
			Collections.sort(betonTable);
			for (ABeton value : betonTable) {
				// display key instead of ATextResource
				if(properties.isAncoSAN()) {
					// For ancoSAN, keys starting with BETON_B stay in the list and the map but are
					// not offered in the combo.
					if(!value.getKey().startsWith("BETON_B")) {
						pComboBoxBQ.addItem(value.getKey());
					}
				} else {
					pComboBoxBQ.addItem(value.getKey());
				}

			}
			if(pActionListener != null) {
				pComboBoxBQ.addActionListener(pActionListener);
			}
            if(mIsProperties && properties.isAncoSAN()) {
				pComboBoxBQ.addItemListener(this);
			}
		}
	}

	public void loadStahlTable(JComboBox pComboBoxSQ, AActionListener pActionListener) {
		ArrayList<ASteel> steelTable = new ArrayList<ASteel>();
		ASteel steel = null;
		HashMap<String, ASteel> steelDB = null;
		AProperties properties = (AProperties)ALibGlobals.getProperties();

		ASteel steelConst = null;

		// Same fallback as for concrete: a single "no data" entry when there is no database or
		// steel table.
		if (mDatabase != null && (steelDB = mDatabase.getSteelTable()) != null) {
            Iterator<Map.Entry<String, ASteel>> iter = steelDB.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ASteel> entry = iter.next();
				steelConst = entry.getValue();
                if (ATextResource.isKeyValid(steelConst.getKey())) {
					steelTable.add(steelConst);
				}
			}
            // Add steel quality list read from the AProperties:
			ArrayList<ASteel> steelList = properties.getSteelQualityList();
			if(steelList != null && !steelList.isEmpty()) {
				Iterator<ASteel> iter0 = steelList.iterator();
				while (iter0.hasNext()) {
					steel = iter0.next();
					steelTable.add(steel);
					steelDB.put(steel.getKey(), steel);
				}

			}
			// A NullPointerException during sorting is printed, and the list is then used in its
			// unsorted order.
			try {
				Collections.sort(steelTable);
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			}

		} else {
			steelTable.add(new ASteel("no data"));
		}
		if(pComboBoxSQ != null) {
			if(pActionListener != null) {
				pComboBoxSQ.removeActionListener(pActionListener);
			}
			if(mIsProperties && properties.isAncoSAN()) {
				pComboBoxSQ.removeItemListener(this);
			}
			// Every collected key is shown; there is no prefix filter as there is for concrete.
			pComboBoxSQ.removeAllItems();
			for (ASteel value : steelTable) {
				// display key instead of ATextResource
				pComboBoxSQ.addItem(value.getKey());
			}
			if(pActionListener != null) {
				pComboBoxSQ.addActionListener(pActionListener);
			}
			if(mIsProperties && properties.isAncoSAN()) {
				pComboBoxSQ.addItemListener(this);
			}
		}
	}

	public void setDatabase(ADatabase pDatabase) {
		mDatabase = pDatabase;
		// The concrete combo is always reloaded; the steel combo only for ancoSAN.
		loadBetonTable();
		AProperties properties = (AProperties)ALibGlobals.getProperties();
        if(properties.isAncoSAN()) {
			loadStahlTable();
		}
	}

    @Override
    public void focusGained(FocusEvent e) {
	}
    @Override
    public void focusLost(FocusEvent pEvent) {
	    // Assumes this listener is attached only to AInputField components; any other source would
	    // fail the cast.
	    AInputField inputField = (AInputField)pEvent.getSource();
		// Only leaving the QR field triggers the Vdex recalculation, whose result is then shown
		// through setFieldVdex.
		if(inputField == mInputFieldQR) {
			ETA.calculateVdex();
			setFieldVdex();
		}
	}

    @Override
    public void mouseClicked(MouseEvent pEvent) {
		// A click on any AInputField this panel listens to opens its diameter/distance list;
		// clicks from other sources are ignored.
		Object source = pEvent.getSource();
		if(source instanceof AInputField) {
			openDiameterDistanceList((AInputField)source);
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
	 * Keylistener Methoden für den Durchmesser sowie die Randabstände
	 * ----------- KEY PRESSED EVENT ---------------------------------
	 */
	@Override
    public void keyPressed(KeyEvent pKeyEvent) {
		// The Down arrow opens the same list as a mouse click; all other keys are ignored.
		if(pKeyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
			Object field = pKeyEvent.getSource();
			if(field instanceof AInputField) {
				openDiameterDistanceList((AInputField)field);
			}
		}
	}
	@Override
    public void keyReleased(KeyEvent e) {}
	@Override
    public void keyTyped(KeyEvent e) {}

	@Override
    public void itemStateChanged(ItemEvent pEvent) {
		// Deselection events and events from other combos are ignored. Delete is enabled only for
		// qualities that the properties hold as user-defined.
		if(pEvent.getSource() == mComboBoxBQ && pEvent.getStateChange() == ItemEvent.SELECTED) {
			AProperties properties = (AProperties)ALibGlobals.getProperties();
			String item = (String)pEvent.getItem();
			if(properties.containsConcreteQuality(item)) {
                mButtonDeleteBQ.setEnabled(true);
			} else {
                mButtonDeleteBQ.setEnabled(false);
			}
		}
	}

	@Override
    public void popupMenuCanceled(PopupMenuEvent pEvent) {}

	@Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent pEvent) {
		// Only a selection made while the popup was open counts, because
		// popupMenuWillBecomeVisible clears this field.
		if(mSelectedEccentricLoad != null) {
			// With a main frame, the calculation is updated and the global and position change
			// flags are set. The action listener is flagged in either case, so it must already be
			// set by this point.
			if(mMainFrameGUI != null) {
				mMainFrameGUI.updateCalculation(true);
				mMainFrameGUI.setChangedGlobal(true);
				mPosition.setChanged(true);
				setFieldVdex();
			}
			mActionListener.setChanged(true);
		}
		// Reset so that a later close without a new selection does nothing.
		mSelectedEccentricLoad = null;
	}

	@Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent pEvent) {
		mSelectedEccentricLoad = null;
	}


    class RightRenderer extends JLabel implements ListCellRenderer {
        public RightRenderer() {
            // Opaque so that the selection background set below is actually painted.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent( JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            // With a null value, the reused label keeps the text and orientation from the previous
            // cell.
            if( value != null ) {
                String text = value.toString();
                // A value of "0" is shown as the automatic anchor diameter text; any other value
                // is used directly as a text resource key.
                if( text.equals( "0" ) ) {
                    setText( ATextResource.getText(
                        ANCHOR_DIAMETER_AUTO_KEY ) );
                } else {
                    setText( ATextResource.getText( text ) );
                }
                setComponentOrientation(
                    ComponentOrientation.RIGHT_TO_LEFT );
            }
            try {
                if( isSelected ) {
                    setBackground( ADefines.COLOR_SELECTION_BACKGROUND );
                    setForeground( Color.WHITE );
                } else {
                    setBackground( list.getBackground() );
                    setForeground( list.getForeground() );
                }
            } catch( Exception ex ) {
                // Any exception while setting colors is printed, and the label is returned as it
                // is.
                ex.printStackTrace( System.out );
            }
            return this;
        }
    }
}
