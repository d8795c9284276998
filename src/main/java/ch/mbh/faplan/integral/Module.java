/*
 * Plugs the integral anchor system into the planning application: it fills the parameter panel and
 * toolbar with base-shape and anchor commands, and owns the integral anchor model. It also links a
 * position's drawn base, isolation and front base to the wall model and to every integral anchor
 * position. doIt is the toggle entry point: with the module button selected it runs
 * initCalculation and then setDefaultConfiguration, otherwise it clears the screen and drops the
 * "INTEGRAL" anchor position. mSystemPanel is created in buildModuleDependentGUI and used without
 * a null check by initCalculation and by the deselect branch of doIt, so that method must have run
 * first.
 */
package ch.mbh.faplan.integral;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.mbh.faplan.command.CommandBaseHexagon;
import ch.mbh.faplan.command.CommandBasePentagon;
import ch.mbh.faplan.command.CommandBaseRectangle;
import ch.mbh.faplan.command.CommandBaseTrapezoid;
import ch.mbh.faplan.command.CommandBaseTriangle;
import ch.mbh.faplan.command.CommandBases;
import ch.mbh.faplan.command.CommandCentreOfGravity;
import ch.mbh.faplan.command.CommandFrontbases;
import ch.mbh.faplan.command.CommandOpenings;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.gui.A_FaplanInputPanel;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.gui.ParameterPanel;
import ch.mbh.faplan.integral.command.CommandAnchorIntegralClamping;
import ch.mbh.faplan.integral.command.CommandAnchorIntegralSupport;
import ch.mbh.faplan.integral.command.CommandAnchorIntegralTorsion;
import ch.mbh.faplan.integral.command.CommandIntegralAnchors;
import ch.mbh.faplan.integral.command.CommandMaxAnchorDistance;
import ch.mbh.faplan.integral.database.ModuleDatabase;
import ch.mbh.faplan.integral.gui.IntegralSystemPanel;
import ch.mbh.faplan.integral.model.IntegralAnchorModel;
import ch.mbh.faplan.integral.print.PrintDocument;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.integral.properties.gui.PropertiesIntegralDefaultValuesPanel;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.A_AnchorSystemProperties;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.properties.gui.AnchorSystemPropertyComponents;
import ch.mbh.faplan.properties.gui.ToolBarList;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.ADefaultDrawList;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.AEditorNG;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;

public class Module extends AnchorSystemModule {

	/**
	 * Null until initCalculation creates it; updateGraphic uses this null as its signal to create
	 * the model, and delete does not reset it.
	 */
	private IntegralAnchorModel mAnchorModel = null;

	/**
	 * Created once and reused, shared with subclasses, and handed to the anchor model as an
	 * IntegralSystemPanel.
	 */
	protected A_FaplanInputPanel mSystemPanel = null;

	/**
	 * Constructor for Module.
	 */
	public Module() {
		super();
		try {
			// A failed registration is only printed and shown in the error log, so construction
			// always completes.
			ALibAccessManager.addComponent(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#buildAccessKeyDependentGUI()
	 */
	public void buildAccessKeyDependentGUI() {
		// The access key stored in the module properties decides which components the frame
		// builds; the layer manager is reset only after a successful build, and any failure is
		// printed and swallowed.
		long key = mProperties.getAccessKey();
		try {
			mMainFrame.buildAccessKeyDependentComponents(key);
			MLayerManager.reset();
		} catch (Exception ex) {
			System.err.println("Module.buildAccessKeyDependentGUI()");
			ex.printStackTrace();
		}
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#buildModuleDependentGUI()
	 */
	public void buildModuleDependentGUI() {
		try {
			FaplanFrame frame = (FaplanFrame) ALibGlobals.getFrameObject();
			// Created only on the first call, so rebuilding the GUI keeps the same panel and the
			// values it shows.
			if (mSystemPanel == null) {
				mSystemPanel = new IntegralSystemPanel();
			}
			ParameterPanel parameterPanel = FaplanGlobals.getParameterPanel();
			// Removes whatever panel was shown before, so only this module's panel stays in the
			// centre.
			parameterPanel.removeAll();
			parameterPanel.add(mSystemPanel, BorderLayout.CENTER);

			// Each of the five shape buttons wraps that shape's singleton command, tied to the
			// shared CommandBases command with a false flag; the margin and the missing border
			// keep it in step with the frame's toolbar style.
			AToolBarButton buttonBaseRectangle = new AToolBarButton(CommandBaseRectangle.getInstance(
					CommandBases.getInstance(),
					false));
			buttonBaseRectangle.setMargin(FaplanFrame.TOOLBAR_BUTTON_MARGIN);
			buttonBaseRectangle.setBorderPainted(false);
			frame.addToolBarComponent(buttonBaseRectangle);

			AToolBarButton buttonBaseTrapezoid = new AToolBarButton(CommandBaseTrapezoid.getInstance(
					CommandBases.getInstance(),
					false));
			buttonBaseTrapezoid.setMargin(FaplanFrame.TOOLBAR_BUTTON_MARGIN);
			buttonBaseTrapezoid.setBorderPainted(false);
			frame.addToolBarComponent(buttonBaseTrapezoid);

			AToolBarButton buttonBasePentagon = new AToolBarButton(CommandBasePentagon.getInstance(
					CommandBases.getInstance(),
					false));
			buttonBasePentagon.setMargin(FaplanFrame.TOOLBAR_BUTTON_MARGIN);
			buttonBasePentagon.setBorderPainted(false);
			frame.addToolBarComponent(buttonBasePentagon);

			AToolBarButton buttonBaseHexagon = new AToolBarButton(CommandBaseHexagon.getInstance(
					CommandBases.getInstance(),
					false));
			buttonBaseHexagon.setMargin(FaplanFrame.TOOLBAR_BUTTON_MARGIN);
			buttonBaseHexagon.setBorderPainted(false);
			frame.addToolBarComponent(buttonBaseHexagon);

			AToolBarButton buttonBaseTriangle = new AToolBarButton(CommandBaseTriangle.getInstance(
					CommandBases.getInstance(),
					false));
			buttonBaseTriangle.setMargin(FaplanFrame.TOOLBAR_BUTTON_MARGIN);
			buttonBaseTriangle.setBorderPainted(false);
			frame.addToolBarComponent(buttonBaseTriangle);

			frame.setPrintOptions(FaplanConstants.PRINT_OPTIONS_INTEGRAL, 0, FaplanConstants.ACTION_PRINT_BEMESSUNG);

			// Element length cannot be typed for this system, so its field is disabled while the
			// module is active.
			frame.getPositionPanel().setElementLengthFieldEnabled(false);
		} catch (Exception ex) {
			System.err.println("Module.buildModuleDependentGUI()");
			ex.printStackTrace();
		}

	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#buildModuleDependentToolBar()
	 */
	public void buildModuleDependentToolBar(ToolBarList pToolBarList) {
		// The order of these calls sets the order of the commands in the toolbar list.
		pToolBarList.addCommand(CommandBases.getInstance());
		pToolBarList.addCommand(CommandFrontbases.getInstance());
		pToolBarList.addCommand(CommandOpenings.getInstance());
		pToolBarList.addCommand(CommandIntegralAnchors.getInstance());
		pToolBarList.addCommand(CommandMaxAnchorDistance.getInstance());
		pToolBarList.addCommand(CommandCentreOfGravity.getInstance());

	}

	/*
	 * @see ch.mbh.faplan.util.AnchorSystemModule#getAnchorModel()
	 */
	@Override
	public A_AnchorModel getAnchorModel() {
		return mAnchorModel;
	}

	/*
	 * @see ch.mbh.faplan.util.AnchorSystemModule#createAnchorSystemProperties()
	 */
	public A_AnchorSystemProperties createAnchorSystemProperties() {
		return null;
	}

	/*
	 * @see ch.mbh.faplan.util.AnchorSystemModule#getUserPropertyPanel()
	 */
	public AnchorSystemPropertyComponents getUserPropertyPanel() {
		return null;
	}

	/**
	 * Releases the anchor model only if one was created, then always resets the anchor commands
	 * and editor info.
	 */
	public void delete() {
		if (mAnchorModel != null) {
			mAnchorModel.delete();
		}
		disableAnchorCommands();
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#updateGraphic()
	 */
	public void updateGraphic() throws CalculationException, Exception {
		// On first use there is no model yet, so the module button is selected and initCalculation
		// builds it; after that, every call only re-initializes the existing model.
		if (mAnchorModel == null) {
			AbstractButton button = (AbstractButton) getComponent();
			button.setSelected(true);
			initCalculation();
		}
		mAnchorModel.initialize();
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#setPosition(Position)
	 */
	public void setPosition(Position pPosition) {
		Model model = null;
		Object modelNG = null;
		// In testing the next-generation model is taken, otherwise the classic one; both are used
		// through a cast to Model.
		if (ALibGlobals.isTesting()) {
			modelNG = FaplanGlobals.getModelNG();
		} else {
			modelNG = FaplanGlobals.getModel();
		}
		ADefaultDrawList drawList = pPosition.getDrawList();

		((Model) modelNG).clearWallList();

		// Elements are looked up by fixed keys; a missing one is not added as a wall and is passed
		// on as null to the anchor positions below.
		Base base = (Base) drawList.getElement("base");
		if (base != null) {
			((Model) modelNG).addWall(base);
		}
		Isolation isolation = (Isolation) drawList.getElement("isolation");
		if (isolation != null) {
			((Model) modelNG).addWall(isolation);
		}
		FrontBase frontBase = (FrontBase) drawList.getElement("frontbase");
		if (frontBase != null) {
			((Model) modelNG).addWall(frontBase);
		}

		FaplanCalculationListener cl = FaplanCalculationListener.getInstance();
		// Drops triggers registered for the previous position before this position's anchors
		// register again.
		cl.clear();

		Map<String, A_AnchorPosition> anchorPositions = pPosition.getAnchorPositions();
		if ((anchorPositions != null) && (anchorPositions.size() > 0)) {
			Iterator<Map.Entry<String, A_AnchorPosition>> it = anchorPositions.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, A_AnchorPosition> e = it.next();
				A_AnchorPosition anchorPosition = e.getValue();
				// Only integral anchor positions are handled and other anchor types in the map are
				// skipped; each one is configured, given the three walls, registered as a trigger,
				// writes its info, and then the listener is notified, once per position.
				if (anchorPosition instanceof PositionIntegral) {
					PositionIntegral pi = (PositionIntegral) anchorPosition;
					pi.config();
					pi.setBase(base);
					pi.setIsolation(isolation);
					pi.setFrontBase(frontBase);
					cl.registerTrigger(pi);
					pi.writeInfo();
					cl.notifyCalculationState();
				}
			}
		}
		// Without a base the measure zero point keeps its previous value.
		if (base != null) {
			MGraphics3dGlobals.setMeasureZeroPoint(base.getMeasuringBasisPoint());
		}
		if (mSystemPanel != null) {
			mSystemPanel.setPosition(pPosition);
		}
		setSelected(true);
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#getPrintDocument()
	 */
	public JasperPrintDocument getPrintDocument() {
		return PrintDocument.create();
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#setSelected()
	 */

	public void setSelected(boolean pIsSelected) {
		// getComponent must return a button; anything else throws a ClassCastException.
		AbstractButton button = (AbstractButton) getComponent();
		button.setSelected(pIsSelected);
	}

	/**
	 * Disables the anchor commands and clears the info of the editors.
	 */
	protected void disableAnchorCommands() {
		// Anchor placement commands are switched off, while the centre-of-gravity command stays
		// usable but is shown unselected.
		CommandAnchorIntegralClamping.getInstance().setEnabled(false);
		CommandAnchorIntegralSupport.getInstance().setEnabled(false);
		CommandAnchorIntegralTorsion.getInstance().setEnabled(false);
		CommandCentreOfGravity.getInstance().setEnabled(true);
		CommandCentreOfGravity.getInstance().setSelected(false);
		// Clears info in the main editor and in every next-generation editor; a null editor or a
		// null or empty editor map is skipped.
		AEditor editor = AGraphicsGlobals.getEditor();
		if (editor != null) {
			editor.clearInfo();
		}

		Map<String, AEditorNG> editors = AGraphicsGlobals.getEditors();
		if ((editors != null) && (editors.size() > 0)) {
			for (Map.Entry<String, AEditorNG> entry : editors.entrySet()) {
				entry.getValue().clearInfo();
			}
		}

		if (!ALibGlobals.isTesting()) {
			AGraphicsGlobals.getEditor().clearInfo();
		}
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#setTextStrings()
	 */
	public void setTextStrings() {
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#clearUp()
	 */
	public void clearUp() {
		// Clears the drawing only if an editor exists, then removes the anchor buttons from the
		// frame toolbar.
		AEditor ed = AGraphicsGlobals.getEditor();
		if (ed != null) {
			ed.clearScreen();
		}
		FaplanFrame frame = (FaplanFrame) ALibGlobals.getFrameObject();
		frame.removeToolBarAnchorComponents();
	}

	protected void initCalculation() {
		// The project node must be a Position; the integral anchor position is added only when
		// none is in use yet, so repeated calls do not add a second one.
		Position position = (Position) ALibGlobals.getProjectNode();
		if (!position.useAnchors("INTEGRAL")) {
			FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
			position.addAnchorPosition(new PositionIntegral(properties));
		}
		// A fresh model replaces any earlier one, gets the system panel before its anchor grid is
		// built, and the panel then shows the current position.
		mAnchorModel = IntegralAnchorModel.create();
		mAnchorModel.setSystemPanel((IntegralSystemPanel) mSystemPanel);
		mAnchorModel.createAnchorGrid();
		mSystemPanel.setPosition(position);
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#setDefaultConfiguration()
	 */
	public void setDefaultConfiguration() throws Exception {
		// Creates a rectangular base as the starting geometry, then resets the anchor commands and
		// editor info.
		CommandBaseRectangle.getInstance().create();
		disableAnchorCommands();
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#getPropertyPanels()
	 */
	@Override
	public A_PropertiesPanel[] getPropertyPanels() {
		// Panels from the superclass win; only when it returns null does this module supply its
		// single default-values panel.
		A_PropertiesPanel[] propertiesPanels = super.getPropertyPanels();
		if (propertiesPanels == null) {
			propertiesPanels = new A_PropertiesPanel[1];
			propertiesPanels[0] = new PropertiesIntegralDefaultValuesPanel(mProperties);
		}
		return propertiesPanels;
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#loadDatabase()
	 */
	public Database loadDatabase() {
		return ModuleDatabase.loadDatabase();
	}

	public void enable2dCommands(boolean pEnabled, int pPlan) {
		// Bases and the front-base and opening commands are toggled in opposite directions: true
		// enables front bases and openings and disables bases.
		CommandBases.getInstance().setEnabled(!pEnabled);
		CommandFrontbases.getInstance().setEnabled(pEnabled);
		CommandOpenings.getInstance().setEnabled(pEnabled);
	}

	/*
	 * @see ch.mbh.faplan.util.A_Module#doIt()
	 */
	public void doIt() {

		// Focus listeners of the 3D and dimension-line tools are cleared before the module
		// re-initializes.
		MDimensionLineManager.setFocusListener(null);
		MGraphics3dGlobals.setFocusListener(null);

		super.initialize();
		// Sets a fixed address owner on the properties that super.initialize prepared.
		mProperties.setAddressOwner("dradaren");
		try {
			AbstractButton button = (AbstractButton) getComponent();
			System.out.println("integral.Module.doIt() selected=" + button.isSelected());
			// Selecting runs initCalculation before setDefaultConfiguration, so the anchor
			// position and model exist before the rectangle base is created; deselecting clears
			// the screen, removes the integral anchor position and refreshes the panel.
			if ((button != null) && button.isSelected()) {
				initCalculation();
				setDefaultConfiguration();
			} else {
				clearUp();
				Position position = (Position) ALibGlobals.getProjectNode();
				position.removeAnchorPosition("INTEGRAL");
				mSystemPanel.setPosition(position);
			}

		} catch (Exception ex) {
			// Any failure is printed and shown in the error log; nothing is rethrown to the
			// caller.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
}
