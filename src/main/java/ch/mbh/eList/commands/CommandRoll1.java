/*
 * Single lazily created roll command for "ROLL1"; its initialize hook colors the button text red
 * (RGB 200, 0, 0).
 */
package ch.mbh.eList.commands;

import java.awt.Color;

public class CommandRoll1 extends CommandRoll
{

    private static final Color COMMAND_COLOR = new Color (200, 0, 0);

    private static CommandRoll1 mInstance = null;

    public static CommandRoll1 getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new CommandRoll1 ();
        }
        return mInstance;
    }

    private CommandRoll1()
    {
        super ("ROLL1");
    }

    protected void initialize ()
    {
        mButton.setForeground (COMMAND_COLOR);
    }

}
