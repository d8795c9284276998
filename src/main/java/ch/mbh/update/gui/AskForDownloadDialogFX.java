/*
 * JavaFX variant of the download confirmation, built on an Alert with OK, Readme and Cancel
 * buttons. showDialog blocks in showAndWait and stores the choice, which the caller reads through
 * getDownloadIt. An event filter consumes Readme presses, so the alert stays open while a separate
 * modal window shows release notes fetched from the manager passed to showDialog.
 */
package ch.mbh.update.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.update.download.DownloadManager;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class AskForDownloadDialogFX extends Alert {

    private static final String DIALOG_TITLE_KEY = "update.download.gui.askForDownloadTitle";
    private static final String DIALOG_MESSAGE_KEY = "update.download.gui.askForDownloadMessage";
    private static final String BUTTON_OK_KEY = "BUTTON_OK"; /*$NON-NLS-1$*/
    private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL"; /*$NON-NLS-1$*/
    private static final String BUTTON_README_KEY = "update.download.gui.buttonReadme";  /*$NON-NLS-1$*/

    /**
     * Set by showDialog; the Readme handler uses it to fetch release notes.
     */
    private DownloadManager mDownloadManager = null;
    /**
     * Remains false unless the OK button closes the alert.
     */
    private boolean downloadIt = false;

    public AskForDownloadDialogFX(AlertType alertType) {
        super(alertType);
    }


    public void showDialog(DownloadManager pDownloadManager) {
        mDownloadManager = pDownloadManager;

        setTitle(ATextResource.getText(DIALOG_TITLE_KEY));
        setHeaderText(ATextResource.getText(DIALOG_MESSAGE_KEY));

        ButtonType buttonTypeOK = new ButtonType(ATextResource.getText(BUTTON_OK_KEY));
        // Marking Cancel as CANCEL_CLOSE makes JavaFX map closing the window to this button
        // instead of leaving the result empty.
        ButtonType buttonTypeCancel = new ButtonType(ATextResource.getText(BUTTON_CANCEL_KEY), ButtonBar.ButtonData.CANCEL_CLOSE);
        ButtonType buttonTypeInfo = new ButtonType(ATextResource.getText(BUTTON_README_KEY));

        getButtonTypes().setAll(buttonTypeOK, buttonTypeInfo, buttonTypeCancel);
        Button readmeButton = (Button) getDialogPane().lookupButton(buttonTypeInfo);
        // keep the dialog open while showing the release notes
        readmeButton.addEventFilter(ActionEvent.ACTION, event -> {
            buttonReadme_actionPerformed();
            event.consume();
        });

        // Blocks on the FX thread in a nested event loop until a result button closes the alert.
        Optional<ButtonType> result = showAndWait();

        if (result.get() == buttonTypeOK) {
            buttonOK_actionPerformed();
            close();
        } else if (result.get() == buttonTypeInfo) {
            buttonReadme_actionPerformed();
        } else {
            buttonCancel_actionPerformed();
            close();
        }
    }

    public boolean getDownloadIt() {
        return downloadIt;
    }

    private void buttonOK_actionPerformed() {
        downloadIt = true;
    }

    private void buttonCancel_actionPerformed() {
        downloadIt = false;
    }

    /**
     * Each press opens a new modal 500 by 400 window owned by the alert's owner. The release notes
     * are fetched synchronously on the FX thread, and show() returns without waiting for the
     * window to close.
     */
    private void buttonReadme_actionPerformed() {
        TextArea readmeArea = new TextArea();
        readmeArea.setEditable(false);
        readmeArea.setText(mDownloadManager.getReleaseNotes());
        readmeArea.setWrapText(true);

        Stage dialog = new Stage();
        dialog.initOwner(this.getOwner());
        dialog.initModality(Modality.APPLICATION_MODAL);
        Scene dialogScene = new Scene(readmeArea);
        dialog.setScene(dialogScene);
        readmeArea.setPrefSize(500, 400);
        dialog.show();
    }

}
