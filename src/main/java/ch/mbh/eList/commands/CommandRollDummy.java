/*
 * Single lazily created roll command for the id "DIVERSE". Its initialize hook is empty, so unlike
 * the numbered roll commands its button keeps the default text color.
 */
package ch.mbh.eList.commands;

import java.awt.Color;

public class CommandRollDummy extends CommandRoll
{

    private static final Color COMMAND_COLOR = new Color (0, 0, 200);

    private static CommandRollDummy mInstance = null;

    public static CommandRollDummy getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new CommandRollDummy ();
        }
        return mInstance;
    }

    private CommandRollDummy()
    {
        super ("DIVERSE");
    }

    protected void initialize ()
    {
    }

}
