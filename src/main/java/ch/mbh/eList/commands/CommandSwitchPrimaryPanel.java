/*
 * Makes the primary position current when its check box is selected. The model switches to the
 * primary panel, the primary panel gets the active background and the secondary the transparent
 * one. The secondary panel stays visible only while the project node's customer position has a
 * valid secondary position. The frame's product panel is refreshed every time, also when the box
 * is not selected.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.project.I_CustomerPositionDAO;

import com.dradaren.ironList.project.APosition;

import javax.swing.JCheckBox;

public class CommandSwitchPrimaryPanel extends CommandSwitchPanel
{

    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PRIMARY_PANEL";

    private static CommandSwitchPrimaryPanel mInstance = null;

    public CommandSwitchPrimaryPanel()
    {
        super ();
        setShortDescription (TOOLTIP_KEY);

        // Every constructed instance replaces the stored one, so getInstance returns the most
        // recently created command.
        mInstance = this;
    }

    public static CommandSwitchPrimaryPanel getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new CommandSwitchPrimaryPanel ();
        }
        return mInstance;
    }

    public void doIt ()
    {
        final JCheckBox checkBox = (JCheckBox) getComponent ();
        if (checkBox != null && checkBox.isSelected ())
        {
            final A_IronListModel model = Globals.getModel ();
            model.changePosition (Defines.CombinedPanel.primary);

            mPrimaryPanel.setBackground (ACTIVE_PANEL_COLOR);
            mSecondaryPanel.setBackground (INACTIVE_PANEL_COLOR);

            final APosition mainPosition = (APosition) ALibGlobals.getProjectNode ();
            final I_CustomerPositionDAO cp = mainPosition.getCustomerPosition ();
            // With no customer position, or one whose secondary is invalid, the secondary panel is
            // hidden.
            if (cp != null && cp.isSecondaryPositionValid ())
            {
                mSecondaryPanel.setVisible (true);
            }
            else
            {
                mSecondaryPanel.setVisible (false);
            }

        }

        final AIronListFrame mainFrame = (AIronListFrame) ALibGlobals.getFrame ();
        mainFrame.refreshProductPanel ();
    }

}
