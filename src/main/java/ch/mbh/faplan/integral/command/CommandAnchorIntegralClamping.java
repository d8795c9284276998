/*
 * Starts interactive placement of a clamping anchor. doIt reads the current project node as a
 * Position and takes its INTEGRAL anchor position. It builds a ClampingAnchorPoint from that
 * position's resting point and clamping anchor, and draws it into the position's draw list at the
 * resting point. The drawn element then goes to the graphics listener's moveInit. One shared
 * instance is created lazily by getInstance.
 */
package ch.mbh.faplan.integral.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.integral.graphics.ClampingAnchorPoint;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.integral.util.Constants;
import ch.mbh.faplan.project.Position;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.control.A3dGraphicsListener;

public class CommandAnchorIntegralClamping extends ACommand {

	private static final String TOOLTIP_KEY = "integral.command.toolTip.anchorIntegralClamping";
	private static CommandAnchorIntegralClamping mInstance = null;

	public static CommandAnchorIntegralClamping getInstance() {
		if (mInstance == null) {
			mInstance = new CommandAnchorIntegralClamping();
		}

		return mInstance;
	}

	private CommandAnchorIntegralClamping() {
		super("anchorIntegralClamping", Constants.MODULE_CLASS.getName(),
				false);

		setShortDescription(TOOLTIP_KEY);
	}

	public void doIt() {
		A3dGraphicsListener gl = (A3dGraphicsListener) AGraphicsGlobals.getGraphicsListener();
		// Without a graphics listener nothing can take over the drawn element, so return before
		// touching the project.
		if (gl == null) {
			return;
		}

		Position position = (Position) ALibGlobals.getProjectNode();
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		A3dDrawList drawList = position.getDrawList();

		ClampingAnchorPoint clampingAnchorPoint = new ClampingAnchorPoint(
				pi.getRestingPoint(), 
				pi.getClampingAnchor(),
				false);

		I_GraphicElement3D element3d = clampingAnchorPoint.drawAnchor(
				drawList, pi.getRestingPoint());
		// action 3: the new anchor follows the mouse
		element3d.setAction(3);
		gl.moveInit(element3d);
	}
	public void undoIt() {
	}
}
