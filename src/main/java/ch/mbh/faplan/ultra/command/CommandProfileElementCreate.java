package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygonYZ;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.util.ArrayList;

/** this class handles the creation of the profile elements
 * 
 *
 */
public class CommandProfileElementCreate extends AToolBarCommand {

	/** fields */
	private static final String TOOLTIP_KEY = "ultra.command.toolTip.profileElementCreate";
	private static final String DESCRIPTION_KEY = "ultra.command.description.profileElementCreate";

	private static CommandProfileElementCreate mInstance = null;
	/**
	 * Holds the loads that doIt hid, kept across presses so the same shapes are hidden again.
	 * getActiveLoadShapes returns this live list, and emptying it makes the next doIt scan the
	 * model again.
	 */
	private static ArrayList<A_ShapeLoad> mActiveShapes = new ArrayList<A_ShapeLoad>();

	/**
	 * this is a singleton!
	 * @return only a singleton
	 */
	public static CommandProfileElementCreate getInstance() {
		if (mInstance == null) {
			mInstance = new CommandProfileElementCreate();
		}
		return mInstance;

	}

	/**
	 * the constructor
	 */
	private CommandProfileElementCreate() {
		// The toggle button is built here. setSelected and doIt rely on that when they cast
		// getComponent.
		super("profileElementCreate", Constants.MODULE_CLASS.getName(), false);
		setShortDescription(TOOLTIP_KEY);
		setLongDescription(DESCRIPTION_KEY);
		setToolBarID("1");
		setDefaultVisibility(false);
		createToggleButton();
	}  // CommandProfileElementCreate

	/** 
	 * it is a toggle button
	 * resets the rubberband if not pressed any more
	 */
	public void setSelected(boolean pIsSelected) {
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
		button.setSelected(pIsSelected);
		// Releasing the button also drops the rubberband that is in progress.
		if(!pIsSelected) {
			MGraphics3dGlobals.resetRubberband();
		}
	}  // setSelected

	/** 
	 * set the button enabled or disabled
	 */
	public void setEnabled(boolean pIsEnabled) {
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
		// Unlike setSelected, this tolerates a missing button.
		if(button != null) {
			button.setEnabled(pIsEnabled);
		}
	}  // setEnabled

	/**
	 * return the list of activated loads
	 */
	public static ArrayList<A_ShapeLoad> getActiveLoadShapes() {
		return mActiveShapes;
	}  // getActiveLoadShapes

	/**
	 * creates a new rubberband
	 */
	public void doIt() {
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
		// Each press builds a fresh element and a fresh rubberband, while a release only resets
		// the rubberband.
		if (button.isSelected()) {
			System.out.println("CommandProfileElementCreate.doIt() create rubberband");
			Model model = FaplanGlobals.getModel();

			//create a new profile element for the rubberband
			ProfileElement pe = (ProfileElement) model.createWall(ProfileElement.class, true);
			
			// delete the existing anchor system
			Position position = (Position) ALibGlobals.getProjectNode();
			ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
			AnchorSystemModule module = (AnchorSystemModule) moduleManager.getModule(position.getModul());
			// The current anchor system is removed before input starts.
			module.delete();
			
			if(mActiveShapes == null || mActiveShapes.isEmpty()) {
				// hide the loads during input
				ArrayList<I_GraphicElement> loadShapes = model.getLoadShapes("load");
				if(loadShapes != null && !loadShapes.isEmpty()) {
					for(I_GraphicElement ge:loadShapes) {
						A_ShapeLoad loadShape = (A_ShapeLoad) ge;
						// Only loads that are visible now are recorded, so the list holds just the
						// shapes this command hid.
						if(loadShape.isVisible()) {
							mActiveShapes.add(loadShape);
							loadShape.setVisible(false);
						}
					}
				}
			}
			else {
				for(A_ShapeLoad shape : mActiveShapes) {
					shape.setVisible(false);
				}
			}
			
			//add new rubberband for the creation of the profile elements
			MRubberbandPolygonYZ rubberband = new MRubberbandPolygonYZ(button);
			rubberband.setScenario(0);
			rubberband.setRubberbandType(MRubberbandPolygonYZ.EDITING);
			// The new element travels with the rubberband as its user data.
			rubberband.setUserData(pe);
			MGraphics3dGlobals.setRubberband(rubberband);
		}
		else {
			// reset the rubberband
			MGraphics3dGlobals.resetRubberband();
		}
	}  // doIt
}  // class
