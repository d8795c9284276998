/*
 * A Swing input panel for the system values of an Ultra position, with combo boxes for the fixing
 * slab and the fixing profile. The constructor gets the module database, registers with the text
 * resource and the calculation listener, configures the combos, and creates an
 * UltraInputValueController that sets default values at once. Layout happens in two steps:
 * initMainPanel creates a new form builder with the title bar and installs its panel, then
 * addFixingComponents appends the fixing rows to that builder. addFixingComponents therefore
 * requires initMainPanel to have run first. The combos are filled from the database, selected
 * without notifying the controller, and read back into a PositionUltra by getSelectedValues.
 */
package ch.mbh.faplan.ultra.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.AComboBoxObjectTranslater;
import ch.aliter.jALib.swing.AFocusTraversal;
import ch.aliter.jALib.swing.ATitleBar;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.gui.A_FaplanInputPanel;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.ultra.dao.FixingProfile;
import ch.mbh.faplan.ultra.dao.FixingSlab;
import ch.mbh.faplan.ultra.database.ModuleDatabase;
import ch.mbh.faplan.ultra.model.UltraInputValueController;
import ch.mbh.faplan.ultra.project.PositionUltra;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Eingabemaske für FApLAn Ultra - Systemwerte.
 */
public class UltraSystemPanel extends A_FaplanInputPanel implements Constants {


	/**
	 * The title key goes to the ATitleBar; the other keys are read in textInit.
	 */
	private static final String LABEL_PANEL_TITLE_KEY = "faplan.gui.SystemPanel.title";
	private static final String LABEL_FIXING_TITLE_KEY = "ultra.gui.SystemPanel.fixingTitle";
	private static final String LABEL_FIXING_SLAB_KEY = "ultra.gui.SystemPanel.fixingSlab";
	private static final String LABEL_FIXING_PROFILE_KEY = "ultra.gui.SystemPanel.fixingProfile";
	
	private ModuleDatabase mDatabase = null;

	private UltraInputValueController mInputValueController = null;
	
	/**
	 * Holds the policy passed to addFocusableComponents.
	 */
	private AFocusTraversal mPolicy = null;
	
	/**
	 * Null until initMainPanel runs. Each call replaces it, so addFixingComponents appends to the
	 * most recently created builder.
	 */
	private DefaultFormBuilder mFormBuilder = null;
	
	private JLabel mLabelFixingTitle = new JLabel();
	private JLabel mLabelFixingSlab = new JLabel();
	private JLabel mLabelFixingProfile = new JLabel();
	private AComboBox<FixingSlab> mComboBoxFixingSlab = new AComboBox<FixingSlab>();
	private AComboBox<FixingProfile> mComboBoxFixingProfile = new AComboBox<FixingProfile>();
	
	private ATitleBar mTitleBar = new ATitleBar(LABEL_PANEL_TITLE_KEY);

	/**
	 * Standardkonstruktor.
	 * Konstruiert eine Instanz und initialisiert sie.
	 */
	public UltraSystemPanel() {
		try {
			// The load methods depend on this cast to ModuleDatabase.
			mDatabase = (ModuleDatabase)FaplanGlobals.getDatabase();

			ATextResource.addObserver(this);
            // Registration comes before the components are built. Any exception from these steps
            // is printed and construction continues.
            FaplanCalculationListener.getInstance().registerComponent(this);

			initComponents();
			textInit();
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Konstruiert das Eingabefenster.
	 * @throws Exception 
	 */
	private void initComponents() throws Exception {
		setLayout(new BorderLayout());

		// A single translator instance renders both combos.
		AComboBoxObjectTranslater ultraRenderer = new AComboBoxObjectTranslater();

		
		mComboBoxFixingSlab.setRenderer(ultraRenderer);
		mComboBoxFixingProfile.setRenderer(ultraRenderer);
		
		// Ids from Constants that tell which combo issued an action.
		mComboBoxFixingSlab.setActionCommandId(ACTION_COMBOBOX_FIXING_SLAB);
		mComboBoxFixingProfile.setActionCommandId(ACTION_COMBOBOX_FIXING_PROFILE);
		
		mComboBoxFixingSlab.setFocusTraversable(true);
		mComboBoxFixingProfile.setFocusTraversable(true);
		
		// Jetzt können wir den Inputcontroller erzeugen
		mInputValueController = new UltraInputValueController(this);
		
		// The controller gets this panel, so it is created only after the combos are configured.
		// initDefaultValues runs before textInit has set any labels.
		mInputValueController.initDefaultValues();
	}

	public void initMainPanel() {
		// Columns are zero width, a 5dlu indent, a label column of at least 50dlu, a gap, a
		// component column of at least 50dlu and a growing filler. The row spec is empty because
		// the builder adds rows as components are appended.
		FormLayout layout = new FormLayout(
				"0dlu, 5dlu, max(50dlu;pref), 5dlu, max(50dlu;pref), 0:grow", //columns
				"");
		mFormBuilder = new DefaultFormBuilder(layout);
		mFormBuilder.setLineGapSize(Sizes.DLUY1);

		// Uberschrift in Zeile 1 einfuegen
		mFormBuilder.append(mTitleBar, 6);
		
		// The title spans all six columns, so the next content moves to a new row.
		mFormBuilder.nextLine();
		
		// Drops any panel from an earlier call, so repeated calls do not stack panels.
		removeAll();
		add(mFormBuilder.getPanel(), BorderLayout.CENTER);
	}
	
	public void addFixingComponents() {
		// The fixing title spans the full width. Each following row begins with an empty text
		// label, followed by the row label and its combo box.
		mFormBuilder.append(mLabelFixingTitle, 6);
		
		mFormBuilder.append("", mLabelFixingSlab, mComboBoxFixingSlab);
		mFormBuilder.append("", mLabelFixingProfile, mComboBoxFixingProfile);
		mFormBuilder.nextLine();
	}

	public void loadComboBoxFixingSlab() {
		// Clearing first stops repeated loads from duplicating entries. Unlike the setters, this
		// does not detach the controller's item listener.
		mComboBoxFixingSlab.removeAllItems();
		for (FixingSlab fs : mDatabase.getFixingSlabList()) {
			mComboBoxFixingSlab.addItem(fs);
		}
	}
	public void setFixingSlab(FixingSlab pFixingSlab) {
		// The listener is detached so that this programmatic selection does not notify the
		// controller, then reattached. No other code in this class adds it, so the first call is
		// also what attaches it.
		mComboBoxFixingSlab.removeItemListener(mInputValueController);
		mComboBoxFixingSlab.setSelectedItem(pFixingSlab);
		mComboBoxFixingSlab.addItemListener(mInputValueController);
	}

	public void loadComboBoxFixingProfile() {
		mComboBoxFixingProfile.removeAllItems();
		for (FixingProfile fs : mDatabase.getFixingProfileList()) {
			mComboBoxFixingProfile.addItem(fs);
		}
	}
	public void setFixingProfile(FixingProfile pFixingProfile) {
		// Same detach, select and reattach sequence as setFixingSlab.
		mComboBoxFixingProfile.removeItemListener(mInputValueController);
		mComboBoxFixingProfile.setSelectedItem(pFixingProfile);
		mComboBoxFixingProfile.addItemListener(mInputValueController);
	}
	
	//getSelectedValues ===================================================================
	/**
	 * Liest aus der Benutzeroberfläche die ausgewählten Objekte heraus und
	 * speichert diese im übergebenen Positionsobjekt.
	 * @param pPosition das Positionsobjekt, in welchem die Einstellungen gespeichert werden sollen.
	 */
	public void getSelectedValues(PositionUltra pPosition) {
		// If nothing is selected, getSelectedItem gives null, and that value is stored unchanged.
		pPosition.setFixingSlab((FixingSlab)mComboBoxFixingSlab.getSelectedItem());
		pPosition.setFixingProfile((FixingProfile)mComboBoxFixingProfile.getSelectedItem());
	}

	/**
	 * Übergibt den Inputcontroller.
	 * @return der InputController
	 */
	public UltraInputValueController getInputValueController() {
		return mInputValueController;
	}

	public void addFocusListener(FaplanFocusListener focusListener) {
	}
	public void addFocusableComponents(AFocusTraversal pPolicy) {
		mPolicy = pPolicy;
	}
	/**
	 * Übergibt die aktuelle Position, um diese im Controller zu speichern.
	 * @param pPosition die neue aktuelle Position
	 */
	public void setPosition(Position pPosition) {
		// The position is kept by the controller, not by this panel.
		mInputValueController.setPosition(pPosition);
	}

	// Methoden fuer das Interface Observer ===================================
	/**
	 * Setzt die Beschriftungen im aktuellen Sprachkontext.
	 * Wird aufgerufen, wenn sich die Sprache verändert hat
	 * (Observer-Muster).
	 */
	protected void textInit() {
		// Only the three fixing labels are set here. The constructor calls this after
		// initComponents, so the labels have text before any layout adds them.
		mLabelFixingTitle.setText(ATextResource.getText(LABEL_FIXING_TITLE_KEY));
		mLabelFixingSlab.setText(ATextResource.getText(LABEL_FIXING_SLAB_KEY));
		mLabelFixingProfile.setText(ATextResource.getText(LABEL_FIXING_PROFILE_KEY));
	}
	// Ende Methoden fuer das Interface Observer ==============================
	
}
