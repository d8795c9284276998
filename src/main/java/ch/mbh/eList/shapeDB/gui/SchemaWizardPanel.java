package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.eList.Defines;
import ch.mbh.eList.shapeDB.control.GraphicsListener;

import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;

import java.awt.BorderLayout;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The panel to design the schema.
 */

public class SchemaWizardPanel extends JPanel implements I_WizardPanel {

	/**
	 * Must equal this panel's position in the dialog's wizard list. The dialog looks panels up by
	 * list index, but enables Next and Previous by this key. The dialog adds this panel third, so
	 * the value is 2.
	 */
	private static final int KEY = 2;

	private static final String TITLE_KEY = "LABEL_SHAPEDB_WIZARD_SCHEMA_TITLE";
	private static final String DESCRIPTION_KEY = "LABEL_SHAPEDB_WIZARD_SCHEMA_DESCR";

	private static final ImageIcon WIZARD_ICON =
			new ImageIcon(Defines.MAIN_CLASS.getResource("icons/schemaWizard.gif"));

	// gui
	private AEditor mGraphicsEditor = null;

	// db & script
	private AShapeDB			mDatabase;
	private AShapeScript	mShapeScript;

	// control
	private GraphicsListener	mGraphicsListener = null;

	/**
	 * Makes a new panel to design the schema.
	 */
	public SchemaWizardPanel() {
		super();

		// Build failures are printed and shown in the error log instead of propagating, so the
		// panel is still created.
		try {
			initComponents();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private void initComponents() throws Exception {
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10, 5, 10, 5));

		mGraphicsEditor = AEditor.createSimpleEditor();
		mGraphicsEditor.setLocale(ATextResource.getLocale());
		mGraphicsEditor.setCoordinatesDisabled(true);

		mGraphicsListener = new GraphicsListener();
		mGraphicsEditor.addGraphicsListener(mGraphicsListener);

		add(mGraphicsEditor, BorderLayout.CENTER);
	}

	/**
	 * Sets the current database.
	 * 
	 * @param pDatabase	the database
	 */
	@Override
	public void setDatabase(AShapeDB pDatabase) {
		// pDatabase must not be null; it is dereferenced at once. The dialog calls this every time
		// the panel is shown.
		mDatabase = pDatabase;
		ADrawList drawList	= mDatabase.getDrawList();
		// plan of the shape database schema
		drawList.setCurrentPlan(256);

		// Listener and editor are given the same draw list object.
		mGraphicsListener.setDrawList(drawList);
		mGraphicsEditor.setDrawList(drawList);
	}

	/**
	 * Sets the shape script.
	 * 
	 * @param pShapeScript	the shape script
	 */
	@Override
	public void setShapeScript(AShapeScript pShapeScript) {
		mShapeScript = pShapeScript;
	}

	/**
	 * Gets the key for identification.
	 * 
	 * @return		the key
	 */
	@Override
	public int getKey() {
		return KEY;
	}

	/**
	 * Gets the key for identification.
	 * 
	 * @return		the key
	 */
	@Override
	public String getKeyString() {
		// Used as the CardLayout card name, so it must match the name passed to show().
		return String.valueOf(KEY);
	}

	/**
	 * Gets the title key.
	 * 
	 * @return		the title key.
	 */
	@Override
	public String getTitleKey() {
		return TITLE_KEY;
	}

	/**
	 * Gets the description key.
	 * 
	 * @return		the description key.
	 */
	@Override
	public String getDescriptionKey() {
		return DESCRIPTION_KEY;
	}

	/**
	 * Gets the Icon,
	 * 
	 * @return		the icon
	 */
	@Override
	public ImageIcon getIcon() {
		return WIZARD_ICON;
	}

	/**
	 * Initializes the texts displayed in GUI.
	 */
	@Override
	public void textInit() {
		mGraphicsEditor.textInit();
	}

	@Override
	public void update(Observable pObservable, Object pArg) {
		// Called when the text resource changes; relabels the editor.
		textInit();
	}

	/**
	 * is forced before panel get selected in gui.
	 */
	@Override
	public void select() {
		mGraphicsEditor.resetScreen();
	}

	/**
	 * Saves the draw list for a shape database.
	 * <p>
	 * do nothing because each shape has it owned schema.
	 * @param pShapeDatabase	the database
	 * @param pShapeScript		the shape script
	 */
	@Override
	public boolean save(AShapeDB pShapeDatabase, AShapeScript pShapeScript) {
		//   see other save function.
		return true;
	}

	/**
	 * Saves the draw list for a shape database.
	 * <p>
	 * shape database is individual and a schema is defined for a database only.
	 * @param pShapeDatabase	the database
	 */
	public boolean save(AShapeDB pShapeDatabase) {
		return false;
	}
}
