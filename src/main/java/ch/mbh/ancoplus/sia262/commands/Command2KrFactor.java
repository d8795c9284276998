package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.ancoplus.sia262.Module;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Sets the Kr factor to 2.
 */
public class Command2KrFactor extends CommandKrFactor
{
    /** the menu text */
    private static final String MENU_LABEL_KEY = "sia262.module.title.CH";

    /**
     * Constructor.
     * 
     * @param pParent
     *            the parent module
     */
    public Command2KrFactor(Module pParent)
    {
        super(MENU_LABEL_KEY);
        mParent = pParent;
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#doIt()
     */
    public void doIt()
    {
        setKrFactor(Constants.KR_NORMAL);

        saveLastKr(Constants.KR_NORMAL);

        AMainFrameGUI gui = (AMainFrameGUI) ALibGlobals.getFrameObject();
        // Recalculation comes last, after the factor has been set and saved.
        gui.updateCalculation(false);
    }
}
