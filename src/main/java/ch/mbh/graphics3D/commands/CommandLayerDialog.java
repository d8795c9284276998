/*
 * Lazily created single command that opens the layer dialog through LayerDialog.showDialog each
 * time doIt runs. Undo has an empty body, so opening the dialog cannot be reversed through this
 * command.
 */
package ch.mbh.graphics3D.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.graphics3D.Dummy;
import ch.mbh.graphics3D.gui.LayerDialog;

import javax.swing.JFrame;

public class CommandLayerDialog extends ACommand {

    private static final String COMMAND_KEY = "COMMAND_LAYER_DIALOG";
    private static final String TOOLTIP_KEY = "TOOLTIP_LAYER_DIALOG";

    private static CommandLayerDialog mInstance = null;

    public static CommandLayerDialog getInstance() {
	if (mInstance == null) {
	    mInstance = new CommandLayerDialog();
	}
	return mInstance;
    }

    private CommandLayerDialog() {
	// Passes the command key, a second fixed string and Dummy's class name to ACommand.
	super(COMMAND_KEY, "layerDialog24", Dummy.class.getName());
	setShortDescription(TOOLTIP_KEY);
    }

    public void doIt() {
	// A new JFrame is created on every call and handed to the dialog as its owner frame.
	LayerDialog.showDialog(new JFrame());
    }

    public void undoIt() {
    }
}
