/*
 * Shows and edits one load shape's properties in an AWT panel: name, load value, horizontal and
 * vertical distances to a measuring basis point, and a read-only torque. setValues copies a
 * shape's data into the fields, dividing model distances by the measuring factor to get display
 * units. getValues multiplies them back and writes the anchor point. The sine and cosine of the
 * load angle decide which distance fields are read and written. Leaving the load field or a
 * distance field recomputes the torque, and a text-resource change reloads the labels. setValues
 * must run before getValues or any focus-lost on these fields, because both read mLoadShape.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.border.EmptyBorder;

/**
 * Displays properties of the class A_ShapeLoad.

 */
public class LoadPropertyPanel
	extends Panel
	implements FocusListener,Observer
{
	/**
	 * Resource keys resolved through ATextResource in textInit; the distance labels get their keys
	 * from the load DAO in setValues instead.
	 */
	private static final String	LABEL_LOAD							= "faplan.property.LoadValue";
	private static final String	LABEL_NAME							= "faplan.property.LoadName";
	private static final String	LABEL_TORQUE						= "faplan.property.LoadTorques";
	private static final String LABEL_UNIT_KNM2 					= "faplan.gui.unit.knm2";
	private static final String LABEL_UNIT_KNMM 					= "faplan.gui.unit.knmm";
	/**
	 * Initial panel size in pixels, applied in initComponents.
	 */
	private static final int	DIALOG_WIDTH						= 400;
	private static final int	DIALOG_HEIGHT						= 400;

	private Label				mLabelLoad							= new Label();
	private Label				mLabelName							= new Label();
	private Label				mLabelHorizontalDistance				= new Label();
	private Label				mLabelUnitHorizontalDistance		= new Label();
	private Label				mLabelVerticalDistance				= new Label();
	private Label				mLabelUnitVerticalDistance			= new Label();

	private Label				mLabelTorque						= new Label();
	private Label				mLabelUnitLoad						= new Label();
	private Label				mLabelUnitTorque					= new Label();
	/**
	 * Created in initComponents and null until the constructor has run it.
	 */
	private InputField			mInputLoad							= null;
	private InputField			mInputName							= null;
	private InputField			mInputHorizontalDistance			= null;
	private InputField			mInputVerticalDistance				= null;
	private InputField			mInputTorque						= null;

	/**
	 * Shape last passed to setValues; getValues and calculateTorque dereference it, so it must be
	 * set first.
	 */
	private A_ShapeLoad			mLoadShape							= null;

	/**
	 * Constructor.
	 */
	public LoadPropertyPanel()
	{
		// Any exception during setup is printed and the error log shown, so construction still
		// returns a possibly half-built panel.
		try
		{
			initComponents();
			textInit();
			// Registering as observer makes update re-run textInit whenever the text resources
			// change.
			ATextResource.addObserver(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Initialisation of future components.
	 * 
	 * @exception Exception
	 *                Standard exception of not found icon images
	 */
	private void initComponents() throws Exception
	{
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		this.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);

		mInputName =  new InputField("",10);
		// Display patterns per field; the two distance patterns are replaced in textInit according
		// to the measuring factor.
		mInputLoad = new InputField(0.0d,5,"#.#");
		mInputHorizontalDistance = new InputField(0.0d,5,"#0.0");
		mInputVerticalDistance = new InputField(0.0d,5,"#0.0");
		mInputTorque = new InputField(0.0d,5,"#.###");
		// These four fields report focus changes to this panel so focusLost can read their values
		// and refresh the torque; the torque field is left out because it is only computed.
		mInputLoad.addFocusListener(this);
		mInputName.addFocusListener(this);
		mInputHorizontalDistance.addFocusListener(this);
		mInputVerticalDistance.addFocusListener(this);
		// Torque is output only, filled by setValues and calculateTorque.
		mInputTorque.setEditable(false);
		mInputTorque.setEnabled(false);
		
		this.add(buildPanel(), BorderLayout.CENTER);
	}

	private Component buildPanel() {
		// Columns are margin, labels, gap, inputs, 1px gap, units; rows alternate content and 2dlu
		// gaps, so the content rows used below are 2, 4, 6, 8 and 10.
		FormLayout layout = new FormLayout("2dlu, pref, 5dlu, pref, 1px, pref", "0dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));
		CellConstraints cc = new CellConstraints();
		
		// The name input spans columns 4 to 6 because its row has no unit label.
		builder.add(mLabelName, cc.xy(2,2));
		builder.add(mLabelLoad, cc.xy(2,4));
		builder.add(mLabelHorizontalDistance, cc.xy(2,6));
		builder.add(mLabelVerticalDistance, cc.xy(2,8));
		builder.add(mLabelTorque, cc.xy(2,10));

		// Werte
		builder.add(mInputName, cc.xywh(4,2,3,1));
		builder.add(mInputLoad, cc.xy(4,4));
		builder.add(mInputHorizontalDistance, cc.xy(4,6));
		builder.add(mInputVerticalDistance, cc.xy(4,8));
		builder.add(mInputTorque, cc.xy(4,10));

		builder.add(mLabelUnitLoad, cc.xy(6,4));
		builder.add(mLabelUnitHorizontalDistance, cc.xy(6,6));
		builder.add(mLabelUnitVerticalDistance, cc.xy(6,8));
		builder.add(mLabelUnitTorque, cc.xy(6,10));
		
		Component c = builder.getContainer();
		c.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
		return c;
	}
	
	/**
	 * Initializes all texts of the component panel from the resourcedatabase.
	 */
	private void textInit()
	{
		// The cast assumes the global properties object is a FaplanProperties; otherwise a
		// ClassCastException is raised.
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		String measuringUnit = p.getMeasuringUnit();

		mLabelName.setText(ATextResource.getText(LABEL_NAME));
		mLabelLoad.setText(ATextResource.getText(LABEL_LOAD));
		mLabelTorque.setText(ATextResource.getText(LABEL_TORQUE));

		// Distance unit labels come straight from the properties; the load unit label is set per
		// load in setValues.
		mLabelUnitHorizontalDistance.setText(measuringUnit);
		mLabelUnitVerticalDistance.setText(measuringUnit);

		mLabelUnitTorque.setText(ATextResource.getText(LABEL_UNIT_KNMM));

		// measuring unit for input fields
		double measuringFactor = p.getMeasuringFactor();
		// Factors above 1 get one decimal place, others whole numbers with grouping, e.g. factor
		// 10 gives "#0.0" and factor 1 gives "#,##0".
		String mFormatPattern = null;
		if ( measuringFactor > 1.0d ) {
			mFormatPattern = "#0.0";
		} else {
			mFormatPattern = "#,##0";
		}
		mInputHorizontalDistance.resetLocale(mFormatPattern);
		mInputVerticalDistance.resetLocale(mFormatPattern);
	}

	/**
	 * Label, unit and input of the row are toggled together so the grid row is shown or hidden as
	 * a whole.
	 */
	private void setHorizontalDistanceVisible(boolean pVisible) {
		System.out.println("LoadPropertyPanel.setHorizontalDistanceVisible(): " + pVisible);
		mLabelHorizontalDistance.setVisible(pVisible);
		mLabelUnitHorizontalDistance.setVisible(pVisible);
		mInputHorizontalDistance.setVisible(pVisible);
	}
	
	private void setVerticalDistanceVisible(boolean pVisible) {
		System.out.println("LoadPropertyPanel.setVerticalDistanceVisible(): " + pVisible);
		mLabelVerticalDistance.setVisible(pVisible);
		mLabelUnitVerticalDistance.setVisible(pVisible);
		mInputVerticalDistance.setVisible(pVisible);
	}
	
	private void setTorqueVisible(boolean pVisible) {
		mLabelTorque.setVisible(pVisible);
		mLabelUnitTorque.setVisible(pVisible);
		mInputTorque.setVisible(pVisible);
	}

	/**
	 * Set values of load informations in to the panel in order to be displayed.
	 * 
	 * @param pLoadShape
	 *            Reference to load shape
	 */
	public void setValues(A_ShapeLoad pLoadShape)
	{
		// Kept so getValues and calculateTorque later work on the same shape and its DAO.
		this.mLoadShape = pLoadShape;
		A_Load loadDAO = pLoadShape.getLoadDAO();
		
		final FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		
		// und die abstaende werte
		final String horizontalDistanceLabelKey = loadDAO.getHorizontalDistanceLabelKey();
		// A null label key from the DAO hides the whole horizontal row; otherwise the key supplies
		// the row's label text.
		if (horizontalDistanceLabelKey != null) {
			mLabelHorizontalDistance.setText(ATextResource.getText(horizontalDistanceLabelKey));
			setHorizontalDistanceVisible(true);
		} else {
			setHorizontalDistanceVisible(false);
		}
		
		final String verticalDistanceLabelKey = loadDAO.getVerticalDistanceLabelKey();
		if (verticalDistanceLabelKey != null) {
			mLabelVerticalDistance.setText(ATextResource.getText(verticalDistanceLabelKey));
			setVerticalDistanceVisible(true);
		} else {
			setVerticalDistanceVisible(false);
		}
		
		// The torque row is shown whenever at least one distance row is visible.
		if ((horizontalDistanceLabelKey == null) && (verticalDistanceLabelKey == null)) {
			setTorqueVisible(false);
		} else {
			setTorqueVisible(true);
		}
		
		// aus der property datei
		mLabelUnitLoad.setText(ATextResource.getText(loadDAO.getLoadUnit()));

		System.out.println("LoadPropertyPanel.setValues() angleSin=" + Math.abs(Math.sin(loadDAO.angle)));
		System.out.println("LoadPropertyPanel.setValues() angleCos=" + Math.abs(Math.cos(loadDAO.angle)));
		APoint3d anchorPoint = pLoadShape.getAnchorPoint();
		double[] measuringZeroPoint = pLoadShape.getMeasuringBasisPoint();
		// Branches: |sin(angle)| < 0.01 sets only the horizontal field, else |cos(angle)| < 0.01
		// sets only the vertical field, else both; e.g. angle 0 gives sin 0 and takes the first
		// branch. A field not set in a branch keeps its earlier value. Example: basis z 500,
		// anchor z 200, factor 10 gives 300 model units, shown as 30.0.
		double measuringDistance = 0.0d;
		// Sonderfälle beachten:
		// 0, 90, 180, 270 Grad Wird Winkel um Messingzero Pkt. gemessen
		if ( Math.abs(Math.sin(loadDAO.angle)) < 0.01 ) { // nur Horizontalabstand setzen
			// 90, 270 Grad
			measuringDistance = measuringZeroPoint[2] - anchorPoint.z;
			mInputHorizontalDistance.setValue(measuringDistance / p.getMeasuringFactor());
			System.out.println("LoadPropertyPanel.setValues() distH=" + measuringDistance);
		} else if ( Math.abs(Math.cos(loadDAO.angle)) < 0.01 ) { // nur Vertikalabstand setzen
			// 0,180 Grad
			measuringDistance = anchorPoint.y - measuringZeroPoint[1];
			mInputVerticalDistance.setValue(measuringDistance / p.getMeasuringFactor());
		} else { // allgemeine Berechnung, wenig sinnvoll
			measuringDistance = measuringZeroPoint[2] - anchorPoint.z;
			mInputHorizontalDistance.setValue(measuringDistance / p.getMeasuringFactor());
			measuringDistance = anchorPoint.y - measuringZeroPoint[1];
			mInputVerticalDistance.setValue(measuringDistance / p.getMeasuringFactor());
		}
		// Name, load and torque are copied from the DAO without unit conversion.
		mInputName.setValue(loadDAO.getName());
		mInputLoad.setValue(loadDAO.getLoad());
		mInputTorque.setValue(loadDAO.getTorque());
	}

	/**
	 * Takes the values from the panel fields and set them into the
	 * load object.
	 * 
	 * precondition: Load has actual values
	 */
	public void getValues()
	{
		// Throws NullPointerException if setValues has not been called yet.
		A_Load loadDAO = mLoadShape.getLoadDAO();
		loadDAO.setName(mInputName.getText());

		// update load anchor point
		final double load = mInputLoad.getDoubleValue();
		loadDAO.setLoad(load);

		
		final FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();

		// Inverse of setValues with the same angle branches: display value times factor gives the
		// model distance, then z = basis z − distH and y = basis y + distV; e.g. field 30.0,
		// factor 10, basis z 500 gives z 200.
		double[] measuringZeroPoint = mLoadShape.getMeasuringBasisPoint();
		APoint3d loadAnchorPoint = mLoadShape.getAnchorPoint();
		if ( Math.abs(Math.sin(loadDAO.angle)) < 0.01 ) {
			// nur Horizontalabstand setzen: 90, 270 Grad
			double distH = mInputHorizontalDistance.getDoubleValueWhenFocusLost() * p.getMeasuringFactor();
			loadAnchorPoint.z = measuringZeroPoint[2] - distH;
			// The DAO's changed flag follows only the distance field or fields read in this
			// branch; name and load edits do not set it here.
			loadDAO.setChanged(mInputHorizontalDistance.getChangedFlag());
		} else if ( Math.abs(Math.cos(loadDAO.angle)) < 0.01 ) {
			// nur Vertikalabstand setzen 0,180 Grad
			double distV = mInputVerticalDistance.getDoubleValueWhenFocusLost() * p.getMeasuringFactor();
			loadAnchorPoint.y = measuringZeroPoint[1] + distV;
			loadDAO.setChanged(mInputVerticalDistance.getChangedFlag());
		} else { // allgemeine Berechnung, wenig sinnvoll
			double distH = mInputHorizontalDistance.getDoubleValueWhenFocusLost() * p.getMeasuringFactor();
			loadAnchorPoint.z = measuringZeroPoint[2] - distH;
			double distV = mInputVerticalDistance.getDoubleValueWhenFocusLost() * p.getMeasuringFactor();
			loadAnchorPoint.y = measuringZeroPoint[1] + distV;
			loadDAO.setChanged(mInputHorizontalDistance.getChangedFlag() || mInputVerticalDistance.getChangedFlag());
		}
	}

	/**
	 * Reads the current field contents rather than the DAO, so unsaved edits are reflected, and
	 * uses the same angle branches as setValues. Example for the first branch: load 5, distH 300,
	 * rotation z 100 gives 5 × 400 / 1000 = 2.0. The rotation point is obtained statically from
	 * A_ShapeLoad, not from mLoadShape.
	 */
	private void calculateTorque() {
		A_Load loadDAO = mLoadShape.getLoadDAO();
		final FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
		double torque = 0.0d;
		double load = mInputLoad.getDoubleValue();
		APoint3d anchorRotationPoint = A_ShapeLoad.getAnchorRotationPoint();
		if ( Math.abs(Math.sin(loadDAO.angle)) < 0.01 ) { // nur Horizontal
			double distH = mInputHorizontalDistance.getDoubleValue() * p.getMeasuringFactor();
			torque = load * (distH + anchorRotationPoint.z) / 1000.0d;
		} else if ( Math.abs(Math.cos(loadDAO.angle)) < 0.01 ) { // nur Vertikal
			double distV = mInputVerticalDistance.getDoubleValue() * p.getMeasuringFactor();
			torque = load * (distV - anchorRotationPoint.y) / 1000.0d;
		} else { // allgemeine Berechnung, wenig sinnvoll
			double distH = mInputHorizontalDistance.getDoubleValue() * p.getMeasuringFactor();
			distH += anchorRotationPoint.z;
			double distV = mInputVerticalDistance.getDoubleValue() * p.getMeasuringFactor();
			distV -= anchorRotationPoint.y;
			// Combined case: the two offsets are joined into one lever arm by Pythagoras, e.g. 300
			// and 400 give 500.
			double distance = Math.hypot(distH, distV);
			torque = load * distance / 1000.0d;
		}
		mInputTorque.setValue(torque);
	}

	/**
	 * Implements FocusListener. Method is called if one of the input fields
	 * gets focus.
	 * 
	 * @param pEvent
	 *            Receives event if new component (input field) has focus
	 */
	@Override
	public void focusGained(FocusEvent pEvent)
	{
		// Events from anything other than an InputField are ignored.
		Object source = pEvent.getSource();
		if ( source instanceof InputField )
		{
			InputField field = (InputField) source;
			field.focusGained(false);
		}
	}

	/**
	 * Implements FocusListener. Method is called if one of the input fields
	 * loose focus.
	 * 
	 * @param pEvent
	 *            Receives event if the old component (input field) loose focus
	 */
	@Override
	public void focusLost(FocusEvent pEvent)
	{
		Object source = pEvent.getSource();
		if ( source instanceof InputField )
		{
			final InputField field = (InputField) source;
			// Its result is discarded; the call runs before calculateTorque reads the fields
			// through getDoubleValue.
			if ( field == mInputLoad ) {
				field.getDoubleValueWhenFocusLost();
				// calculate torque
				calculateTorque();
			} else if ( field == mInputHorizontalDistance ) {
				field.getDoubleValueWhenFocusLost();
				calculateTorque();
			} else if ( field == mInputVerticalDistance ) {
				field.getDoubleValueWhenFocusLost();
				calculateTorque();
			} else if ( field == mInputName ) {
				// The name field only has its string value taken; the torque is not recomputed.
				field.getStringValueWhenFocusLost();
			}
		}
	}

	/**
	 * Implements the <code>Observer</code> interface. Method is called when
	 * ATextResource has changed.
	 */
	@Override
	public void update(Observable o, Object arg)
	{
		// Labels and distance patterns are reloaded, but distance labels and the load unit set in
		// setValues are not refreshed here.
		textInit();
	}

}
