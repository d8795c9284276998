/*
 * Saving a new position runs in three steps: the model creates the new position, the main frame
 * turns terminology off, and the shared action listener marks the project as changed.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommandSaveNewPosition;
import ch.aliter.jALib.project.control.ALibActionListener;
import ch.mbh.eList.Globals;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;

public class CommandSaveNewPosition extends ACommandSaveNewPosition
{
    public void doIt()
    {
        final A_IronListModel model = Globals.getModel();
        model.actionNewPosition();

        final AIronListFrame gui = (AIronListFrame) ALibGlobals.getFrameObject();
        gui.setTerminologyEnabled(false);

        final ALibActionListener actionListener = ALibGlobals.getActionListener();
        actionListener.setChanged(true);
    }
}
