/*
 * Shows a mail dialog loaded from FXML and sends through the global model. Callers set recipient,
 * subject, message, attachments, header key and editability on the command before doIt. doIt adds
 * the owner's name, firm and phone to the message and hands everything to MailDialogController,
 * passing the command itself as the Runnable. run then calls actionSendProject with that
 * controller as the event source. Like the open command, it keeps separate static instances for
 * toolbars and menu items.
 */
package ch.mbh.mbhfx.application.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.project.model.ALibModel;
import ch.mbh.mbhfx.application.views.MailDialogController;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Dialog;
import javafx.stage.StageStyle;

public class CommandSend extends ACommand implements Runnable, I_CommandFX
{
    // **************************************************************************************************
    // *** Constants
    // **************************************************************************************************
    /**
     * Key für den Text des Commands definieren.
     */
    private static final String TEXT_KEY = "COMMAND_SEND";

    /** Default-Tooltip für die Buttons **/
    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_SEND";

    // **************************************************************************************************
    // *** Attributes
    // **************************************************************************************************

    private String mHeaderTextKey = null;
    /**
     * These mail values stay in the fields between doIt calls until a setter replaces them.
     */
    private String mMailTo = null;
    private String mMailSubject = null;
    private String mMailMessage = null;
    private Vector<File> mAttach = null;
    /**
     * Set by the most recent doIt; run uses it as the source of the send event.
     */
    private MailDialogController mMailController = null;

    /**
     * Both editability flags default to false and are passed to the controller on each doIt.
     */
    private boolean mMailFromEnabled = false;
    private boolean mMailToEnabled = false;

    /** Instance **/
    private static CommandSend mInstance = null;
    /**
     * Separate shared instance for menus with the small "send" icon.
     */
    private static CommandSend mMenuItemInstance = null;

    // **************************************************************************************************
    // *** Constructors
    // **************************************************************************************************

    /**
     * Konstruktor.
     */
    public CommandSend()
    {
        super(ATextResource.getText(TEXT_KEY), "send24");

        setNameKey(TEXT_KEY);
        setShortDescription(TOOLTIP_KEY);

        mInstance = this;
    }

    public CommandSend(String pName, String pIconName, String pResourceClassName)
    {
        // This constructor sets neither the name key nor the tooltip key, but it does replace the
        // shared instance.
        super(pName, pIconName, pResourceClassName);

        mInstance = this;
    }

    public CommandSend(boolean pIsMenuItemCommand)
    {
        // The flag chooses both the icon and which static field the instance fills.
        super(ATextResource.getText(TEXT_KEY), pIsMenuItemCommand ? "send" : "send24");

        setNameKey(TEXT_KEY);
        setShortDescription(TOOLTIP_KEY);

        if(pIsMenuItemCommand)
        {
            mMenuItemInstance = this;
        } else
        {
            mInstance = this;
        }
    }

    public static CommandSend getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new CommandSend();
        }
        return mInstance;
    }

    public static CommandSend getMenuItemInstance()
    {
        if (mMenuItemInstance == null)
        {
            mMenuItemInstance = new CommandSend(true);
        }
        return mMenuItemInstance;
    }


    // **************************************************************************************************
    // *** Methoden
    // **************************************************************************************************

    @Override
    public void textInit()
    {
        super.textInit();
        textInitFX();
    }

    /**
     * The key is resolved through ATextResource when the dialog is built, so it must be set before
     * doIt.
     */
    public void setHeaderTextKey(String pHeaderTextKey)
    {
        mHeaderTextKey = pHeaderTextKey;
    }

    public void setMailTo(String pMailTo)
    {
        mMailTo = pMailTo;
    }

    public void setMailSubject(String pMailSubject)
    {
        mMailSubject = pMailSubject;
    }

    public void setMailMessage(String pMailMessage)
    {
        mMailMessage = pMailMessage;
    }

    /**
     * The vector is stored as given and passed to the controller in doIt.
     */
    public void setMailAttach(Vector<File> pAttach)
    {
        mAttach = pAttach;
    }

    public void setMailFromEditable(boolean pEditable)
    {
        mMailFromEnabled = pEditable;
    }

    public void setMailToEditable(boolean pEditable)
    {
        mMailToEnabled = pEditable;
    }

    /**
     * State der Action verändern, indem der Owner disabled wird.
     */
    @Override
    public void setEnabled(boolean pEnabled)
    {
        // Disables the owner control instead of calling super; without an owner the call has no
        // effect.
        Control lOwner = getOwner();

        if (lOwner != null)
        {
            lOwner.setDisable(!pEnabled);
        }
    }

    @Override
    public void run()
    {
        // Any exception while sending is caught and dropped without output.
        try {
            ALibModel model = ALibGlobals.getModel();
            // The controller, not this command, is the event source, with id 0 and command
            // "sendMail".
            ActionEvent event = new ActionEvent(mMailController, 0, "sendMail");
            model.actionSendProject(event);
        } catch (Exception ex) {
        }
    }

    /**
     * Mail-Dialog mit den Daten des Owners anzeigen.
     */
    @Override
    public void doIt()
    {
        // mailFrom stays null when no owner data can be loaded, and the message is then used
        // unchanged.
        String mailFrom = null;
        String mailOwnerName = "";
        String mailFirm = "";
        String mailPhone = "";

        // Daten default füllen
        AOwner owner = AOwner.loadOwner();
        if (owner != null) {
            mailFrom = owner.getEmail();
            mailOwnerName = owner.getCustomerSurename() + " " + owner.getCustomer();
            mailFirm = owner.getFirm();
            mailPhone = owner.getPhone();

            if (mMailMessage == null) {
                mMailMessage = "";
            }

            // Each non-empty part goes on its own line: the message "Hi" with name, firm and phone
            // becomes "Hi\n<name>\n<firm>\n<phone>", and empty parts are skipped.
            if (mailOwnerName != null && !mailOwnerName.isEmpty()) {
                mMailMessage += "\n" + mailOwnerName;
            }

            if (mailFirm != null && !mailFirm.isEmpty()) {
                mMailMessage += "\n" + mailFirm;
            }

            if (mailPhone != null && !mailPhone.isEmpty()) {
                mMailMessage += "\n" + mailPhone;
            }
        }

        try {
            // Absolute classpath path; if the resource is missing, the failure lands in the catch
            // below.
            URL location = getClass().getResource("/ch/mbh/mbhfx/application/views/mailDialog.fxml");
            FXMLLoader loader = new FXMLLoader(location);
            // load must run before getController, which is still null until the FXML has been
            // loaded.
            Parent root = loader.load();
            mMailController = loader.getController();
            mMailController.setMailValues(mMailTo, mailFrom, mMailSubject, mAttach);
            mMailController.setMailMessage(mMailMessage);

            // Gives the controller this command as its Runnable; run reads the controller field
            // assigned above.
            mMailController.setRunnable(this);

            mMailController.setMailFromEditable(mMailFromEnabled);
            mMailController.setMailToEditable(mMailToEnabled);

            Dialog dialog = new Dialog();
            dialog.initStyle(StageStyle.UTILITY);

            dialog.setTitle("Mail Dialog");
            dialog.setHeaderText(ATextResource.getText(mHeaderTextKey));
            dialog.setResizable(true);
            dialog.getDialogPane().setContent(root);
            // No buttons are added to the pane here, so this handler lets the window's close
            // button close the dialog.
            dialog.getDialogPane().getScene().getWindow().setOnCloseRequest(e -> dialog.close());

            // Blocks until the dialog is closed.
            dialog.showAndWait();
        } catch(Exception ex) {
            // Loading or showing errors are only printed, and no mail is sent.
            ex.printStackTrace();
        }
    }

    /**
     * Sending cannot be undone; this does nothing.
     */
    public void undoIt()
    {
    }
}
