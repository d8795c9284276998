/*
 * Keeps a max-distance shape in the current position's draw list in step with a toolbar toggle
 * button. doIt looks up the element registered as integralMaxAnchorDistances. When the button is
 * on and a resting point exists, it creates the shape if it is missing, feeds it the resting point
 * and both maximum anchor distances, and makes it opaque; otherwise it makes the shape
 * transparent. setSelected changes the button and then calls doIt, so the drawing follows the new
 * state.
 */
package ch.mbh.faplan.integral.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.integral.graphics.MaxAnchorDistanceShape;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.integral.util.Constants;
import ch.mbh.faplan.project.Position;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.j3d.APoint3d;

/**
 * A command to draw a circle around the resting point with a radius of the max
 * anchor distance. The user is always able to see in which area he should place
 * his anchors.
 */
public class CommandMaxAnchorDistance extends AToolBarCommand {

	private static final String TOOLTIP = "integral.command.toolTip.maxIntegralAnchorDistance";
	private static final String DESCRIPTION = "integral.command.description.maxIntegralAnchorDistance";
	private static CommandMaxAnchorDistance mInstance = null;

	/**
	 * Last shape this command added to the draw list, kept so it can be deleted once the draw list
	 * no longer returns it.
	 */
	private MaxAnchorDistanceShape mShape = null;

	public static CommandMaxAnchorDistance getInstance() {
		if (mInstance == null) {
			mInstance = new CommandMaxAnchorDistance();
		}

		return mInstance;
	}

	public CommandMaxAnchorDistance() {
		super("maxAnchorDistance", Constants.MODULE_CLASS.getName(), false);

		setShortDescription(TOOLTIP);
		setLongDescription(DESCRIPTION);
		setToolBarID("1");
		setDefaultVisibility(true);
		createToggleButton();
	}

	public void setSelected(boolean pIsSelected) {
		// The cast relies on createToggleButton having run in the constructor.
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
		button.setSelected(pIsSelected);

		doIt();
	}

	public boolean isSelected() {
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();

		return button.isSelected();
	}

	public void doIt() {
		Position position = (Position)ALibGlobals.getProjectNode();
		FaplanDrawList drawList = position.getDrawList();

		MaxAnchorDistanceShape shape = (MaxAnchorDistanceShape) drawList
				.getElement("integralMaxAnchorDistances");

		if (shape == null && mShape != null) {
			// The shape is no longer in the draw list but we still hold an
			// obsolete one
			mShape.setTransparent();
			mShape.delete(true);
			mShape = null;
		}

		AToolBarToggleButton button = (AToolBarToggleButton) getComponent();

		if (button.isSelected()) {
			PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
			APoint3d restingPoint = pi.getRestingPoint();

			if (restingPoint != null) {
				// Created only when the lookup found none; the new shape is also kept in mShape.
				if (shape == null) {
					shape = new MaxAnchorDistanceShape();
					drawList.addElement3d(shape);
					mShape = shape;
				}

				// Values are set on every run, so changes to the resting point or the distances
				// show up the next time doIt runs.
				shape.setAnchorPoint(restingPoint);
				shape.setMaxDistanceSupportAnchor(pi
						.getMaxDistanceSupportAnchor());
				shape.setMaxDistanceClampingAnchor(pi
						.getMaxDistanceClampingAnchor());

				shape.setOpaque();
			} else {
				// Without a resting point the circle cannot be placed, so the button is switched
				// off to match the hidden shape.
				button.setSelected(false);
				if (shape != null) {
					shape.setTransparent();
				}
			}
		} else {
			if (shape != null) {
				shape.setTransparent();
			}
		}
	}

}
