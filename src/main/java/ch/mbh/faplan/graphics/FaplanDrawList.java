package ch.mbh.faplan.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;

import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * Drawlist for Faplan Graphic Elements
 *
 *
 */
public class FaplanDrawList extends A3dDrawList {
	/** the classes serial version UID */
	static final long serialVersionUID = -6883923790875875133L;

	/** current position */
	private transient Position mPosition = null;

	/**
	 * Creates a Instance of FaplanDrawList.
	 */
	public FaplanDrawList() {
		super();
	}

	/**
	 * Create a instance of FaplanDrawList for the given position
	 * @param pPosition the position
	 */
	public FaplanDrawList(Position pPosition) {
		super();
		mPosition = pPosition;
	}

	/**
	 * Disables or enables the 2d drawing methods for the project.
	 * @param pEnabled true if drawing should be enabled
	 */
	protected void enable2dCommands(boolean pEnabled) {
		// Uses the global project node, not mPosition. The node must be a Position and its module
		// an AnchorSystemModule, or the casts throw ClassCastException.
		Position position = (Position)ALibGlobals.getProjectNode();
		ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
		AnchorSystemModule module = (AnchorSystemModule)moduleManager.getModule(position.getModul());
		module.enable2dCommands(pEnabled, getCurrentPlan());
		
		// The anchor system module is switched for the current plan first, then the list's own 2d
		// commands.
		super.enable2dCommands(pEnabled);
	}

	/**
	 * shows the elment of the list in the console
	 */
	public void showList() {
		System.out.println("faplanDrawList.showList() begin");
		for (I_GraphicElement ge : this) {
			if (ge instanceof AShapeDimensionLine) {
				System.out.println("dLine: " + ge + " hash=" + ge.hashCode() + " plan=" + ge.getPlan());
			}
			else {
	  			// Every element that is not a dimension line must be an A3dGraphicsElement with a
	  			// non-null anchor point, or this console dump throws.
	  			A3dGraphicsElement shape = (A3dGraphicsElement)ge;
				System.out.println("other: " + shape + " hash=" + shape.hashCode() + " / " + shape.getAnchorPoint().hashCode() + " plan=" + shape.getPlan());
			}
		}
		System.out.println("faplanDrawList.showList() end");
	}

}
