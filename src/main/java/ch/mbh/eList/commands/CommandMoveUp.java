package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.eList.Defines;
import ch.mbh.eList.shapeDB.gui.ShapeListPanel;

/**
 * Moves the selected shape script of the shape list (moveUp).
 */
public class CommandMoveUp extends ACommand
{
	private static final long serialVersionUID = 1L;

	private ShapeListPanel mShapeListPanel = null;

	public CommandMoveUp(ShapeListPanel pShapeListPanel)
	{
		super("moveUp", Defines.MAIN_CLASS.getName(), false);
		setName(null);
		setShortDescription("TOOLTIP_COMMAND_MOVE_UP");
		mShapeListPanel = pShapeListPanel;
	}

	public void doIt()
	{
		mShapeListPanel.moveUp();
	}
}
