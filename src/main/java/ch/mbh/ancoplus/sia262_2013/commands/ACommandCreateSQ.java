package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanel;
import com.dradaren.anco2002.gui.SpecialSteelQualityDialog;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;

/**
 * This class represents the command that opens the dialog for creating a special steel quality.
 */
public class ACommandCreateSQ extends ACommand implements ADefines
{
    /** the text */
    private static final String TEXT_KEY = "COMMAND_ANCOSAN_CREATE_STEELQUALITAET";

    /** the tooltip text */
    private static final String TOOLTIP_KEY = "TOOLTIP_ANCOSAN_CREATE_STEELQUALITAET";

    /** contains a reference to the loadPanel */
    private LoadPanel mLoadPanel = null;

    /**
     * Constructor.
     * 
     * @param pLoadPanel
     *            the loadPanel
     */
    public ACommandCreateSQ(LoadPanel pLoadPanel)
    {
        // The label comes from the text resource; the tooltip key is passed unresolved to
        // setShortDescription.
        super(ATextResource.getText(TEXT_KEY), "createSQ", Constants.MODULE_CLASS.getName());
        setShortDescription(TOOLTIP_KEY);
        // Kept only so doIt can hand it to the dialog.
        mLoadPanel = pLoadPanel;
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#doIt()
     */
    @Override
    public void doIt()
    {
        // Fails with a ClassCastException if the current project node is not an APosition.
        APosition position = (APosition) ALibGlobals.getProjectNode();
        SpecialSteelQualityDialog.showDialog(ALibGlobals.getFrame(), mLoadPanel, position);
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#undoIt()
     */
    @Override
    public void undoIt()
    {
    }
}
