/*
 * Makes the secondary position current when its check box is selected and the project node's
 * customer position has a valid secondary position. Otherwise it clicks the primary command's
 * check box and returns early, skipping its own refresh at the end. On success the model switches
 * to the secondary panel, the backgrounds swap, the secondary panel is shown and the product panel
 * is refreshed.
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

public class CommandSwitchSecondaryPanel extends CommandSwitchPanel
{

    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_SECONDARY_PANEL";

    private static CommandSwitchSecondaryPanel mInstance = null;

    public CommandSwitchSecondaryPanel()
    {
        super ();
        setShortDescription (TOOLTIP_KEY);

        // The newest constructed instance becomes the one getInstance returns.
        mInstance = this;
    }

    public static CommandSwitchSecondaryPanel getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new CommandSwitchSecondaryPanel ();
        }
        return mInstance;
    }

    public void doIt ()
    {
        final JCheckBox checkBox = (JCheckBox) getComponent ();
        if (checkBox != null && checkBox.isSelected ())
        {
            final APosition mainPosition = (APosition) ALibGlobals.getProjectNode ();
            final I_CustomerPositionDAO cp = mainPosition.getCustomerPosition ();
            // A missing customer position, or one with an invalid secondary, falls back to the
            // primary panel; only a valid secondary goes on.
            if (cp == null || (cp != null && !cp.isSecondaryPositionValid ()))
            {
                CommandSwitchPrimaryPanel.getInstance ().doClick ();
                return;
            }

            final A_IronListModel model = Globals.getModel ();
            model.changePosition (Defines.CombinedPanel.secondary);

            mPrimaryPanel.setBackground (INACTIVE_PANEL_COLOR);
            mSecondaryPanel.setBackground (ACTIVE_PANEL_COLOR);

            mSecondaryPanel.setVisible (true);
        }

        final AIronListFrame mainFrame = (AIronListFrame) ALibGlobals.getFrame ();
        mainFrame.refreshProductPanel ();
    }
}
