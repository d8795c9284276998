/*
 * Command that opens the position special-fields dialog. Its name and tooltip are resource keys
 * set in the constructor, and undo does nothing.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.eList.gui.APositionSpecialFieldsDialog;

public class CommandSpecialFields extends ACommand
{

    private final static String COMMAND_KEY = "LABEL_POSITION_COMMAND_FE_NUMBER";

    private final static String TOOLTIP_KEY = "TOOLTIP_BUTTON_SPECIAL_FIELD_DIALOG";

    public CommandSpecialFields()
    {
        super();
        setNameKey (COMMAND_KEY);
        setShortDescription (TOOLTIP_KEY);
    }

    public void doIt()
    {
        APositionSpecialFieldsDialog.openDialog();
    }

    public void undoIt()
    {
    }
}
