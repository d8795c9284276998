package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.eList.Defines;
import ch.mbh.eList.shapeDB.gui.ShapeListPanel;

/**
 * Moves the selected shape script of the shape list (moveEnd).
 */
public class CommandMoveEnd extends ACommand
{
	private static final long serialVersionUID = 1L;

	private ShapeListPanel mShapeListPanel = null;

	public CommandMoveEnd(ShapeListPanel pShapeListPanel)
	{
		super("moveEnd", Defines.MAIN_CLASS.getName(), false);
		setName(null);
		setShortDescription("TOOLTIP_COMMAND_MOVE_END");
		mShapeListPanel = pShapeListPanel;
	}

	public void doIt()
	{
		mShapeListPanel.moveEnd();
	}
}
