/*
 * Connects the integral system input panel to the program's wind, concrete and calculation state.
 * setPosition loads concrete types and qualities and wind values from a position or the
 * properties, pushes them to the panel, and then rebuilds the panel layout. The item, action and
 * focus callbacks react to combo box, checkbox, radio button and input field events. They keep the
 * current wind zone, region and height so the three can be recombined, and they report to the
 * calculation listener that the calculation is no longer valid. The changed flag is shared across
 * all callbacks and is read back by the input fields.
 */
package ch.mbh.faplan.integral.model;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.swing.ACheckBox;
import ch.aliter.jALib.swing.AComboBox;
import ch.mbh.faplan.command.CommandBaseRectangle;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.I_CalculationListener;
import ch.mbh.faplan.dao.ConcreteQuality;
import ch.mbh.faplan.dao.ConcreteType;
import ch.mbh.faplan.dao.WindHeight;
import ch.mbh.faplan.dao.WindNorm;
import ch.mbh.faplan.dao.WindRegion;
import ch.mbh.faplan.dao.WindZone;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.integral.gui.IntegralSystemPanel;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.project.I_PositionDAO;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class InputValueController implements ItemListener,
		FocusListener, ActionListener, I_CalculationListener, FaplanConstants
{
	private IntegralSystemPanel mSystemPanel = null;
	private FaplanProperties mProperties = null;
	/**
	 * Set true by any handled item or action event, replaced by the field's own changed flag on
	 * focus loss, handed to a field on focus gain, and cleared through setChanged or resetChanged.
	 */
	private boolean mChanged = false;
	private boolean mCalculationOK = false;
	private FaplanCalculationListener mCalculationListener = null;
	
	private ConcreteQuality mConcreteQualityBase = null;
	private ConcreteQuality mConcreteQualityFrontbase = null;
	private ConcreteType mConcreteTypeBase = null;
	private ConcreteType mConcreteTypeFrontbase = null;
	/**
	 * The current wind selections are kept so that a change in one combo box can be passed to
	 * setWindLoadValues together with the other two.
	 */
	private WindNorm mWindNorm = null;
	private WindZone mWindZone = null;
	private WindRegion mWindRegion = null;
	private WindHeight mWindHeight = null;
	
	public InputValueController(IntegralSystemPanel pSystemPanel)
	{
		mSystemPanel = pSystemPanel;
		// The properties supply the default wind region and height ids used when the zone or
		// region combo changes.
		mProperties = (FaplanProperties) ALibGlobals.getProperties();
		// Defaults to the shared listener instance; addCalculationListener can replace it later.
		mCalculationListener = FaplanCalculationListener.getInstance();
	}

	public void initDefaultValues()
	{
		mSystemPanel.loadComboBoxConcreteQualitySlab();
		mSystemPanel.loadComboBoxConcreteQualityWall();
		mSystemPanel.loadComboBoxConcreteQualityBase();
		mSystemPanel.loadComboBoxConcreteQualityFrontbase();
		mSystemPanel.loadComboBoxConcreteTypeBase();
		mSystemPanel.loadComboBoxConcreteTypeFrontbase();
		mSystemPanel.loadComboBoxWindNorm();
		mSystemPanel.loadComboBoxWindZone();
	}

	/**
	 * Setzte die initialen Eingabe-Werte f?r den Anker 
	 */
	private void setValues(I_PositionDAO pValues)
	{
		Database database = FaplanGlobals.getDatabase();
		
		// Konstante Daten
		mConcreteQualityBase = database.getConcreteQuality(pValues.getConcreteQualityBase());
		mConcreteQualityFrontbase = database.getConcreteQuality(pValues.getConcreteQualityFrontbase());
		mConcreteTypeBase = database.getConcreteType(pValues.getConcreteTypeBase());
		mConcreteTypeFrontbase = database.getConcreteType(pValues.getConcreteTypeFrontbase());
		
		Position position = null;
		// A Position supplies its wind objects directly. Any other DAO is cast to
		// FaplanProperties, so its wind values are looked up by key and id, and the position falls
		// back to the global project node. A DAO that is neither type fails with a
		// ClassCastException.
		if (pValues instanceof Position)
		{
			position = (Position) pValues;
			
			// Variable Daten falls DAO von einer Projekt Position
			mWindNorm     = position.getWindNorm();
			mWindZone     = position.getWindZone();
			mWindRegion   = position.getWindRegion();
			mWindHeight   = position.getWindHeight();
		}
		else { //pValues instanceof FaplanProperties
			position = (Position) ALibGlobals.getProjectNode();
			
			// Variable Daten falls DAO von Faplan Properties
			FaplanProperties properties = (FaplanProperties) pValues;
			mWindNorm = database.getWindNorm(properties.getWindNormKey());
			mWindZone = database.getWindZone(properties.getWindZoneId());
			mWindRegion = database.getWindRegion(properties.getWindRegionId());
			mWindHeight = database.getWindHeight(properties.getWindHeightId());
		}

		// Konstante Daten
		mSystemPanel.setConcreteQualityBase(mConcreteQualityBase);
		mSystemPanel.setConcreteQualityFrontbase(mConcreteQualityFrontbase);
		mSystemPanel.setConcreteTypeBase(mConcreteTypeBase);
		mSystemPanel.setConcreteTypeFrontbase(mConcreteTypeFrontbase);
		// The air layer flag always comes from the resolved position, which in the properties
		// branch is the project node rather than pValues.
		mSystemPanel.setAirLayerExists(position.isAirExisting());
		
		// Variable Daten
		mSystemPanel.setWindNorm(mWindNorm);
		mSystemPanel.setWindLoadValues(mWindZone, mWindRegion, mWindHeight);	

		// The layout is rebuilt after the values are handed to the panel.
		buildSystemPanel(position);
		
		// Integral spezifische Eingabe-Daten
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		if (pi != null)
			mSystemPanel.setIntegralValues(pi);
	}

	/**
	 * Zum Ursprungszustand nach dem Start zurueckfuehren (Layout) 
	 */
	private void buildSystemPanel(Position pPosition)
	{
		// The panel is reset first, and components are added back only when the position uses
		// INTEGRAL anchors; otherwise only the reset main panel remains.
		mSystemPanel.initMainPanel();
		
		if (pPosition.useAnchors("INTEGRAL"))
		{
			mSystemPanel.addBaseComponents();
			mSystemPanel.addIsolationComponents();
			mSystemPanel.addFrontbaseComponents();
			mSystemPanel.addWindComponents();
			mSystemPanel.addIntegralComponents();
		}
	}
	
	public void setPosition(Position pPosition)
	{
		setValues(pPosition);
	}

	public void itemStateChanged(ItemEvent pEvent)
	{
		// A selection change fires a DESELECTED event for the old item and a SELECTED event for
		// the new one, so returning here makes the work run once per change.
		if (pEvent.getStateChange() == ItemEvent.DESELECTED)
			return;

		Database database = FaplanGlobals.getDatabase();
		Object source = pEvent.getSource();
		// Every item source is assumed to be an AComboBox; any other source throws a
		// ClassCastException.
		AComboBox box = (AComboBox) source;
		switch (box.getActionCommandId())
		{
			case ACTION_COMBOBOX_WIND_NORM: 
				WindNorm wn = (WindNorm) pEvent.getItem();
				mSystemPanel.setWindNorm(wn);
				break;
			case ACTION_COMBOBOX_WIND_HEIGHT: 
				mWindHeight = (WindHeight) pEvent.getItem();
				mSystemPanel.setWindLoadValues(mWindZone, mWindRegion, mWindHeight);
				break;
			case ACTION_COMBOBOX_WIND_ZONE: 
				// A new zone resets the region and height to the property defaults instead of
				// keeping the previous picks.
				mWindZone = (WindZone) pEvent.getItem();
				mWindRegion = database.getWindRegion(mProperties.getWindRegionId());
				mWindHeight = database.getWindHeight(mProperties.getWindHeightId());
				mSystemPanel.setWindLoadValues(mWindZone, mWindRegion, mWindHeight);
				break;
			case ACTION_COMBOBOX_WIND_REGION: 
				mWindRegion = (WindRegion) pEvent.getItem();
				// A new region resets only the height to its property default and keeps the
				// current zone.
				mWindHeight = database.getWindHeight(mProperties.getWindHeightId());
				mSystemPanel.setWindLoadValues(mWindZone, mWindRegion, mWindHeight);
				break;
		}
		
		// After any selected item, the current module's anchor model is deleted if one exists, and
		// the calculation is marked not OK, so results computed from the old inputs are dropped.
		Position position = (Position) ALibGlobals.getProjectNode();
		ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
		AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());
		A_AnchorModel anchorModel = module.getAnchorModel();
		if (anchorModel != null)
			anchorModel.delete();
		mCalculationListener.notifyCalculationState(this, false);
		mChanged = true;
	}

	public void actionPerformed(ActionEvent pEvent)
	{
		// A source that is neither a checkbox nor a radio button leaves id at 0. No case matches
		// that id, but the calculation is still invalidated below.
		int id = 0;
		boolean isSelected = false;
		
		Object source = pEvent.getSource();
		if (source instanceof ACheckBox) {
			ACheckBox checkBox = (ACheckBox) source;
			id = checkBox.getActionCommandId();
			isSelected = checkBox.isSelected();		
		}
		else if (source instanceof JRadioButton) {
			JRadioButton radioButton = (JRadioButton) source;
			// radio buttons carry their command id as action command text
			id = Integer.parseInt(radioButton.getActionCommand());
			isSelected = radioButton.isSelected();
		}
		
		switch (id)
		{
			case ACTION_CHECKBOX_AIR_EXISTING:
				Position position = (Position) ALibGlobals.getProjectNode();
				position.setAirExisting(isSelected);
				// After the air layer flag changes on the project node, the base rectangle command
				// is run.
				CommandBaseRectangle.getInstance().doIt();
				break;
		}
		
		// This runs for every action, including ids that no case matches.
		mCalculationListener.notifyCalculationState(this, false);
		mChanged = true;
	}

	public void focusGained(FocusEvent pEvent)
	{
		AInputField field = (AInputField) pEvent.getSource();
		// The field receives the controller's current changed flag.
		field.focusGained(mChanged);
	}
	
	public void focusLost(FocusEvent pEvent)
	{
		AInputField field = (AInputField) pEvent.getSource();
		
		switch(field.getFieldID())
		{
			case FOCUS_WIND_PRESSURE:
				// The wind pressure and suction fields are read only while they are editable,
				// while the concrete cover field is always read.
				if (field.isEditable())
					field.getIntegerValueWhenFocusLost();
				break;
			case FOCUS_WIND_SUCTION:
				if (field.isEditable())
					field.getIntegerValueWhenFocusLost();	
				break;
			case FOCUS_CONCRETE_COVER:
				field.getIntegerValueWhenFocusLost();
				break;
			default:
				// For an unknown field id, a stack trace is printed and the error log is shown,
				// and the changed flag is still taken from the field afterwards.
				Exception ex = new Exception("Invalid field id: " + field.getFieldID());
				ex.printStackTrace();
				ATrace.showErrorLog();
		}
		
		// This overwrites the flag. Example: a zone change sets it true, and if focus then leaves
		// an unchanged field, it becomes false.
		mChanged = field.getChangedFlag();
		if (mChanged) 
			mCalculationListener.notifyCalculationState(this, false);
	}
	
	/**
	 * Replaces the listener that receives every later notifyCalculationState call from this
	 * controller.
	 */
	public void addCalculationListener(FaplanCalculationListener calculationListener)
	{
		this.mCalculationListener = calculationListener;
	}
	public boolean isCalculationOK()
	{
		return mCalculationOK;
	}

	public void setCalculationOK(boolean calculationOK)
	{
		this.mCalculationOK = calculationOK;
	}
	
	public void setChanged(boolean changed)
	{
		mChanged = changed;
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	/**
	 * This has the same effect as setChanged(false).
	 */
	public void resetChanged()
	{
		mChanged = false;
	}
}
