/*
 * Single lazily created roll command for "ROLL2"; its initialize hook colors the button text green
 * (RGB 0, 200, 0).
 */
package ch.mbh.eList.commands;

import java.awt.Color;

public class CommandRoll2 extends CommandRoll
{

    private static final Color COMMAND_COLOR = new Color (0, 200, 0);

    private static CommandRoll2 mInstance = null;

    public static CommandRoll2 getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new CommandRoll2 ();
        }
        return mInstance;
    }

    private CommandRoll2()
    {
        super ("ROLL2");
    }

    protected void initialize ()
    {
        mButton.setForeground (COMMAND_COLOR);
    }
}
