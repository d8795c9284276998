/*
 * Single lazily created roll command for "ROLL3"; its initialize hook colors the button text blue
 * (RGB 0, 0, 200).
 */
package ch.mbh.eList.commands;

import java.awt.Color;

public class CommandRoll3 extends CommandRoll
{

    private static final Color COMMAND_COLOR = new Color (0, 0, 200);

    private static CommandRoll3 mInstance = null;

    public static CommandRoll3 getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new CommandRoll3 ();
        }
        return mInstance;
    }

    private CommandRoll3()
    {
        super ("ROLL3");
    }

    protected void initialize ()
    {
        mButton.setForeground (COMMAND_COLOR);
    }
}
