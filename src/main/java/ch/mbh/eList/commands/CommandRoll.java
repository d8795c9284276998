/*
 * Base for the roll selection commands, each bound to one toolbar toggle button. The constructor
 * derives the resource keys from the roll id, so "ROLL1" gives "COMMAND_ROLL1" and
 * "TOOLTIP_BUTTON_ROLL1". It then creates the borderless bold button and calls the subclass hook
 * initialize. doIt stores the roll id as the basic roll in the shared properties, then asks the
 * model to update to the same roll. Undo does nothing.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.eList.Globals;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Font;
import java.util.Observable;

public abstract class CommandRoll extends ACommand
{

    private final static String COMMAND_PREFIX_KEY = "COMMAND_";

    private final static String TOOLTIP_BUTTON_PREFIX_KEY = "TOOLTIP_BUTTON_";

    private final static Font COMMAND_FONT = new Font ("Dialog", Font.BOLD, 12);

    protected AToolBarToggleButton mButton = null;

    protected String mRollId;

    protected CommandRoll(String pRollId)
    {
        super (COMMAND_PREFIX_KEY + pRollId, false);
        setNameKey (COMMAND_PREFIX_KEY + pRollId);
        setShortDescription (TOOLTIP_BUTTON_PREFIX_KEY + pRollId);

        mButton = new AToolBarToggleButton (this);
        setComponent (mButton);
        mButton.setBorderPainted (false);
        mButton.setTextKey (COMMAND_PREFIX_KEY + pRollId);
        mButton.setFont (COMMAND_FONT);

        mRollId = pRollId;

        // The hook runs last, after mButton and mRollId are set. Subclass instance fields are not
        // yet initialized here, and the shown subclasses only read static constants.
        initialize ();
    }

    protected abstract void initialize ();

    public void doClick ()
    {
        mButton.doClick ();
    }

    public void update (Observable o, Object arg)
    {
        // When an observed source notifies, the button texts are refreshed before the command's
        // own texts.
        mButton.refreshTextStrings ();
        super.textInit ();
    }

    public void setSelected (boolean isSelected)
    {
        mButton.setSelected (isSelected);
        mButton.setBorderPainted (false);
    }

    public void doIt ()
    {
        final AProperties properties = (AProperties) ALibGlobals.getProperties ();
        properties.setBasicRollID (mRollId);

        final A_IronListModel model = Globals.getModel ();
        model.updateRoll (mRollId);
    }

    public void undoIt ()
    {
    }
}
