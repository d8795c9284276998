package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.DmaxDialog;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

/**
 * Command that opens the Dmax dialog.
 */
public class ACommandDmax extends ACommand
{
    /** the command text, taken from the menu bar text */
    private static final String COMMAND_KEY = "MENU_TOOLBAR_DMAX";

    /** the tooltip text */
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_DMAX";

    /** the single instance of the class */
    private static ACommandDmax mInstance = null;

    /**
     * Constructor.
     */
    public ACommandDmax()
    {
        super(ATextResource.getText(COMMAND_KEY), "dMax24", Constants.MODULE_CLASS.getName());
        setShortDescription(TOOLTIP_KEY);
    }

    /**
     * Gets the single instance of the class.
     * 
     * @return the single instance of the class.
     */
    public static ACommandDmax getInstance()
    {
        // Created lazily without synchronization; the public constructor still allows further
        // instances.
        if (mInstance == null)
        {
            mInstance = new ACommandDmax();
        }

        return mInstance;
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#doIt()
     */
    public void doIt()
    {
        DmaxDialog.openDialog();
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#undoIt()
     */
    public void undoIt()
    {
    }
}
