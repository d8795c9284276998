/*
 * Works like the clamping-anchor command, with three differences. It builds a TorsionAnchorPoint
 * from the resting point alone, gives it the support anchor through a setter, and draws it with a
 * null second argument instead of the resting point. The element returned by drawAnchor gets
 * action 3 and is handed to the graphics listener's moveInit.
 */
package ch.mbh.faplan.integral.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.integral.graphics.TorsionAnchorPoint;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.integral.util.Constants;
import ch.mbh.faplan.project.Position;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.control.A3dGraphicsListener;

/**
 * A command to place a torsion anchor for the integral fixing. The anchor is
 * drawn at the resting point and then moved by the user.
 */
public class CommandAnchorIntegralTorsion extends ACommand {

	private static final String TOOLTIP_KEY = "integral.command.toolTip.anchorIntegralTorsion";
	private static CommandAnchorIntegralTorsion mInstance = null;

	public static CommandAnchorIntegralTorsion getInstance() {
		if (mInstance == null) {
			mInstance = new CommandAnchorIntegralTorsion();
		}

		return mInstance;
	}

	private CommandAnchorIntegralTorsion() {
		super("anchorIntegralTorsion", Constants.MODULE_CLASS.getName(), false);

		setShortDescription(TOOLTIP_KEY);
	}

	public void doIt() {
		A3dGraphicsListener gl = (A3dGraphicsListener) AGraphicsGlobals.getGraphicsListener();
		// Returns early, drawing nothing, when no graphics listener is registered.
		if (gl == null) {
			return;
		}

		Position position = (Position) ALibGlobals.getProjectNode();
		// Both casts assume the project node is a Position whose INTEGRAL anchor position is a
		// PositionIntegral; anything else throws ClassCastException.
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		A3dDrawList drawList = position.getDrawList();

		TorsionAnchorPoint torsionAnchorPoint = new TorsionAnchorPoint(pi.getRestingPoint(), false);
		// Set after construction but before drawAnchor is called.
		torsionAnchorPoint.setSupportAnchor(pi.getSupportAnchor());

		I_GraphicElement3D element3d = torsionAnchorPoint.drawAnchor(drawList,
				null);
		// action 3: the new anchor follows the mouse
		element3d.setAction(3);
		gl.moveInit(element3d);

	}

	public void undoIt() {
	}
}
