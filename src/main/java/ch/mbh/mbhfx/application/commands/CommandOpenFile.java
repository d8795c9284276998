/*
 * Opens a file through a JavaFX FileChooser and then asks the global model to open a project. doIt
 * builds a fresh chooser with the optional extension filter and start directory, blocks until the
 * user picks or cancels, stores the pick in mSelectedFile and calls actionOpenProject with this
 * command as the event source. Two shared instances live in static fields, one for toolbars and
 * one for menu items. Most constructors register themselves there, so creating another instance
 * replaces the one getInstance returns.
 */
package ch.mbh.mbhfx.application.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.project.model.ALibModel;

import java.awt.event.ActionEvent;
import java.io.File;

import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Action um den Open-Dialog anzuzeigen.
 */
public class CommandOpenFile extends ACommand implements I_CommandFX
{

    // **************************************************************************************************
    // *** Constants
    // **************************************************************************************************

    /** Default-Beschreibungen **/
    private static final String MENU_LABEL_KEY = "COMMAND_OPEN";
    /**
     * These are resource keys handed to the setters in init, not the final texts.
     */
    private static final String MNEMONIC_KEY = "MNEMONIC_FILE_OPEN";
    private static final String ACCELERATOR_KEY = "ACCELERATOR_FILE_OPEN";
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_OLD";

    /**
     * Looked up through ATextResource on every doIt, so a language change shows in the next
     * dialog.
     */
    private static final String DIALOG_TITLE_OPEN_PROJECT_KEY = "DIALOG_TITLE_OPEN_PROJECT";
    // **************************************************************************************************
    // *** Attributs
    // **************************************************************************************************

    /** Datei, die geöffnet werden soll **/
    protected File mSelectedFile = null;
    /** Default-Pfad **/
    private String mDefaultPath = null;
    /** Filter **/
    private FileChooser.ExtensionFilter mExtensionFilter = null;

    /** Flag um festzustellen, dass der FileChooser geöffnet ist. **/
    private boolean mIsFileChooserShowing = false;

    /** Instance **/
    private static CommandOpenFile mInstance = null;
    /**
     * Separate shared instance built with the small "open" icon; it is independent of mInstance.
     */
    private static CommandOpenFile mMenuItemInstance = null;


    // **************************************************************************************************
    // *** Constructors
    // **************************************************************************************************

    /**
     * Konstruktor
     */
    public CommandOpenFile()
    {
        // Uses the large "open24" icon and becomes the shared instance, replacing any earlier one.
        super(ATextResource.getText("COMMAND_OPEN"), "open24");

        init();
        mInstance = this;
    }

    public CommandOpenFile(String pIconName)
    {
        super(ATextResource.getText("COMMAND_OPEN"), pIconName);

        init();
        mInstance = this;
    }

    /**
     * Unlike the other constructors, this one leaves mInstance untouched, so getInstance is not
     * affected.
     */
    public CommandOpenFile(String pIconName, String pResourceClassName)
    {
        super(ATextResource.getText("COMMAND_OPEN"), pIconName, pResourceClassName);

        init();
    }

    /**
     * With pParent true the instance is not registered; with false it becomes the shared instance
     * like the default constructor.
     */
    public CommandOpenFile(String pIconName, String pResourceClassName, boolean pParent)
    {
        super(ATextResource.getText("COMMAND_OPEN"), pIconName, pResourceClassName);

        init();
        if(!pParent)
        {
            mInstance = this;
        }
    }

    public CommandOpenFile(boolean pIsMenuItemCommand)
    {
        // Menu items get the "open" icon and toolbar buttons get "open24"; the flag also selects
        // which static field is set below.
        super(ATextResource.getText("COMMAND_OPEN"), pIsMenuItemCommand ? "open" : "open24");

        init();
        if(pIsMenuItemCommand)
        {
            mMenuItemInstance = this;
        } else
        {
            mInstance = this;
        }
    }

    /**
     * Every constructor calls this right after super to set the label, mnemonic, accelerator and
     * tooltip keys.
     */
    protected void init()
    {
        setNameKey(MENU_LABEL_KEY);
        setMnemonicKey(MNEMONIC_KEY);
        setAcceleratorKey(ACCELERATOR_KEY);
        setShortDescription(TOOLTIP_KEY);
    }

    /**
     * Statische Methode um die Instanz von CommandOpenFile zu bekommen.
     *
     * @return die Instanz von CommandOpenFile
     * */
    public static CommandOpenFile getInstance()
    {
        // Writes to standard output on every call.
        System.out.println("CommandOpenFile.getInstance()" + " instance=" + mInstance);
        // Lazy creation; the constructor already assigns mInstance, so the assignment here only
        // repeats it.
        if (mInstance == null)
        {
            mInstance = new CommandOpenFile();
        }
        return mInstance;
    }

    public static CommandOpenFile getMenuItemInstance()
    {
        if (mMenuItemInstance == null)
        {
            mMenuItemInstance = new CommandOpenFile(true);
        }
        return mMenuItemInstance;
    }

    /**
     * Setzt den Default-Pfad für den FileChooser bevor dieser geöffnet wird.
     * @param pDefaultPath  Default-Pfad
     * */
    public void setDefaultPath(String pDefaultPath)
    {
        mDefaultPath = pDefaultPath;
    }

    /**
     * Liefert die Datei, die mit dem FileChooser ausgewählt wurde.
     * */
    public File getSelectedFile()
    {
        return mSelectedFile;
    }

    /**
     * Setzte den Filter für den FileChooser.
     * @param pDescription  Name Beschreibung für den Filter
     * @param pExtension    Extension(en) für den Filter
     */
    public void setExtensionFilter(String pDescription, String ... pExtension)
    {
        // Replaces any earlier filter, so only one filter is kept; pExtension takes patterns such
        // as "*.txt". It is added to each new chooser in doIt.
        mExtensionFilter = new FileChooser.ExtensionFilter(pDescription, pExtension);
    }

    @Override
    public void textInit()
    {
        super.textInit();

        textInitFX();
    }

    /**
     * Zeigt den FileChooser an und öffnet das ausgewählte Projekt.
     */
    @Override
    public void doIt()
    {
        // Verhindern, dass sich der FileChooser mehrfach öffnet.
        if(mIsFileChooserShowing)
        {
            // The flag stops a second doIt from opening another chooser while the first is still
            // showing.
            return;
        }

        // The finally block resets the flag even if the dialog or the open call throws, so later
        // calls are not blocked for good.
        try {

            // FileChooser zum Oeffnen einer Datei
            final FileChooser lFileChooser = new FileChooser();
            lFileChooser.setTitle(ATextResource.getText(DIALOG_TITLE_OPEN_PROJECT_KEY));
            if (mExtensionFilter != null) {
                lFileChooser.getExtensionFilters().add(mExtensionFilter);
            }
            if (mDefaultPath != null) {
                lFileChooser.setInitialDirectory(new File(mDefaultPath));
            }

            // Set just before showing, because showOpenDialog blocks in a nested event loop in
            // which doIt can be triggered again.
            mIsFileChooserShowing = true;
            // Returns null when the user cancels; in that case mSelectedFile keeps its earlier
            // value.
            final File lSelFile = lFileChooser.showOpenDialog(new Stage());
            if (lSelFile != null) {
                // Selektierte Datei ermitteln
                try {
                    // Stored before the model call so the file is already in place while the model
                    // handles the event.
                    mSelectedFile = lSelFile;
                    ALibModel model = ALibGlobals.getModel();
                    model.actionOpenProject(new ActionEvent(CommandOpenFile.this, 1, "openProject"));
                } catch (Exception ex) {
                    // Failures while opening are only printed; the finally block still clears the
                    // flag.
                    System.out.println("CommandOpenFile.doIt()" + " ex:" + ex.getMessage());
                }
            }
        }
        finally
        {
            mIsFileChooserShowing = false;
        }
    }

    /**
     * Opening cannot be undone; this does nothing.
     */
    public void undoIt()
    {
    }
}
