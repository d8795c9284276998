package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.filter.AAxisImportFileFilter;
import com.dradaren.anco2002.gui.AImportDialogAxis;

import javax.swing.JFileChooser;

/**
 * Implements the action for the axis import command.
 */
public class CommandAxisImport extends ACommand
{
    /** the single instance of the class */
    private static CommandAxisImport mInstance = null;

    /**
     * Constructor.
     */
    public CommandAxisImport()
    {
        super(ATextResource.getText("MENU_FILE_AXIS_IMPORT"), "axisSmall", Constants.MODULE_CLASS.getName());

        setNameKey("MENU_FILE_AXIS_IMPORT");
    }

    /**
     * Gets the single instance of the class.
     * 
     * @return the single instance of the class.
     */
    public static CommandAxisImport getInstance()
    {
        // Created lazily without synchronization; the public constructor still allows further
        // instances.
        if (mInstance == null)
        {
            mInstance = new CommandAxisImport();
        }

        return mInstance;
    }

    /**
     * Executes the action.
     */
    public void doIt()
    {
        System.out.println("ancoPLUS_SIA262_2013..CommandAxisImport.doIt()");

        AProperties properties = (AProperties) ALibGlobals.getProperties();

        // (1a) read the import filename and path
        String importPath = properties.getImportPath();

        // An empty stored path becomes null, so the file chooser opens in its default directory
        // instead.
        if (importPath != null && importPath.length() == 0)
        {
            importPath = null;
        }

        // (1b) set up the JFileChooser
        JFileChooser fileChooser = new JFileChooser(importPath);
        fileChooser.setDialogTitle(ATextResource.getText("TITLE_OPEN_AXIS_IMPORT_FILE"));
        fileChooser.setMultiSelectionEnabled(false);

        AAxisImportFileFilter axisFileFilter = new AAxisImportFileFilter();
        fileChooser.addChoosableFileFilter(axisFileFilter);

        // (2) open the file chooser dialog
        String importFile = null;

        // Anything but an approval stops here; only then is there a selected file to read.
        if (fileChooser.showOpenDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
        {
            return; // user cancelled -> return
        }

        // (3) read the name of the chosen file
        importFile = fileChooser.getSelectedFile().toString().toLowerCase();

        // The name is lower-cased only for this extension check, so ".AAE" also matches. The
        // dialog gets the chosen File itself. Other files are ignored without a message.
        if (importFile.endsWith(".aae"))
        {
            try
            {
                AImportDialogAxis.openDialog(ALibGlobals.getFrame(), fileChooser.getSelectedFile());
            }
            catch (Exception ex)
            {
                // Failures are printed and shown in the error log, not passed on, so the command
                // always returns normally.
                ex.printStackTrace();
                ATrace.showErrorLog();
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
