package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Asks for confirmation, then deletes the concrete quality selected in the given combo box from
 * the properties, the combo box and the load panel.
 */
public class ACommandDeleteBQ extends ACommand implements ADefines
{
    /** the text key */
    private static final String TEXT_KEY = "COMMAND_ANCOSAN_DELETE_BETONQUALITAET";

    /** the tooltip key */
    private static final String TOOLTIP_KEY = "TOOLTIP_ANCOSAN_DELETE_BETONQUALITAET";

    /** the question to ask before deleting a concrete quality */
    private static final String QUESTION_KEY = "QUESTION_ANCOSAN_DELETE_BETONQUALITAET";

    /** the question title */
    private static final String QUESTION_TITLE_KEY = "QUESTION_TITLE";

    /** the single instance of the class */
    private static ACommandDeleteBQ mInstance = null;

    /** the betonQuality combobox */
    private JComboBox mComboBoxBQ = null;

    /**
     * Constructor.
     * 
     * @param pComboBoxBQ
     *            the concrete quality combobox
     */
    public ACommandDeleteBQ(JComboBox pComboBoxBQ)
    {
        super(ATextResource.getText(TEXT_KEY), "delete", ADefines.MAIN_CLASS.getName());
        setShortDescription(TOOLTIP_KEY);
        mComboBoxBQ = pComboBoxBQ;
    }

    /**
     * Gets the single instance of the class.
     * 
     * @return the single instance of the class.
     */
    public static ACommandDeleteBQ getInstance(JComboBox pComboBoxBQ)
    {
        // Created lazily without synchronization; the combo box from the first call is kept and
        // later arguments are ignored.
        if (mInstance == null)
        {
            mInstance = new ACommandDeleteBQ(pComboBoxBQ);
        }
        return mInstance;
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#doIt()
     */
    public void doIt()
    {
        // The selection is cast to String, so the combo box must hold quality names as strings.
        String selectedBQ = (String) mComboBoxBQ.getSelectedItem();
        String question = String.format(ATextResource.getText(QUESTION_KEY), selectedBQ);
        int option = JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), question, ATextResource.getText(QUESTION_TITLE_KEY), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (option == JOptionPane.YES_OPTION)
        {
            AProperties properties = (AProperties) ALibGlobals.getProperties();

            // The combo box and the load panel change only when the properties actually removed
            // the quality, so all three stay in step.
            if (properties.removeConcreteQuality(selectedBQ))
            {
                mComboBoxBQ.removeItem(selectedBQ);

                // update the LoadPanel list
                ALoadPanel loadPanel = AGlobals.getLoadPanel();
                // Reloaded so the load panel no longer lists the deleted quality.
                loadPanel.loadBetonTable();
            }
        }
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#undoIt()
     */
    public void undoIt()
    {
    }
}
