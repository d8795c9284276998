/*
 * JavaFX front end for the download manager: it overrides the base class's dialog and progress
 * hooks with JavaFX windows and marshals every UI step onto the FX Application Thread through
 * Platform.runLater. askForDownloadDlg blocks its caller on a latch until the confirmation alert
 * closes. If the user confirms, it opens an undecorated progress window whose label
 * showProgressLevel later updates. showDlg closes that window before showing the final message.
 * askDialog, progressStage and progressLabel are shared between the caller's thread and the FX
 * thread.
 */
package ch.mbh.update.download;

import ch.mbh.update.core.UpdateManager;
import ch.mbh.update.gui.AskForDownloadDialogFX;

import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.swing.JOptionPane;

public class DownloadManagerFX extends DownloadManager {

    /**
     * Created and filled on the FX thread; askForDownloadDlg reads it only after the latch has
     * been released.
     */
    private AskForDownloadDialogFX askDialog;

    /**
     * Stays null until the user confirms the download, because only the private showProgressBar
     * creates it and the label below.
     */
    private Stage progressStage;
    private Label progressLabel;

    public DownloadManagerFX(String pInstallDirectory) {
        super(pInstallDirectory);
    }

    @Override
    public boolean download() {
        // Calls the inherited start() and reports success without waiting for its outcome.
        start();
        return true;
    }

    @Override
    public void showWaitDlg() {
    }

    /**
     * Builds and shows a fixed 300 by 100 modal window holding an animated image and a text label;
     * everything is created inside runLater because JavaFX stages must be built on the FX thread.
     */
    private void showProgressBar() {

        Platform.runLater(new Runnable() {
            @Override
            public void run() {

                progressStage = new Stage();
                progressStage.initStyle(StageStyle.UNDECORATED);
                progressStage.setHeight(100);
                progressStage.setWidth(300);
                progressStage.setResizable(false);
                progressStage.initModality(Modality.APPLICATION_MODAL);

                ImageView imv = new ImageView();
                // The resource path is resolved relative to UpdateManager's package.
                Image image = new Image(UpdateManager.class.getResourceAsStream("icons/progressbar.gif"));
                imv.setImage(image);
                progressLabel = new Label();
                progressLabel.setText("Bitte warten");

                VBox hb = new VBox();
                hb.setSpacing(5);
                hb.setAlignment(Pos.CENTER);
                hb.getChildren().addAll(imv, progressLabel);

                Scene scene = new Scene(hb);

                progressStage.setScene(scene);

                progressStage.show();

            }
        });
    }

    @Override
    public void showProgressBar(int maxDownloadSize) {


    }

    @Override
    public void showProgressLevel(final int progress, final String msg) {
        // Before the user confirms there is no label, so progress reports arriving earlier are
        // dropped rather than queued.
        if (progressLabel != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // For example msg "Download" and progress 42 display as "Download : 42".
                    progressLabel.setText(msg + " : " + progress);
                }
            });
        }
    }

    @Override
    public boolean askForDownloadDlg() {

        // The count of one releases the caller once the dialog has returned; showDialog blocks
        // inside showAndWait, so countDown runs only after the user has chosen.
        CountDownLatch latch = new CountDownLatch(1);
        DownloadManager manager = this;

        Platform.runLater(new Runnable() {
            @Override
            public void run() {

                askDialog = new AskForDownloadDialogFX(Alert.AlertType.INFORMATION);
                askDialog.showDialog(manager);
                latch.countDown();
            }
        });

        try {
            // Precondition: the caller must not be the FX Application Thread, or the queued
            // runnable could never run while this thread waits.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Confirming returns false and declining returns true, the same inverted convention as the
        // Swing variant.
        if (askDialog.getDownloadIt()) {
            showProgressBar();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showDlg(final String msg, final String title, final int dlgType) {
        // runLater returns at once, so the caller does not wait for the user to dismiss this
        // message.
        Platform.runLater(new Runnable() {

            Alert alert;

            @Override
            public void run() {
                // the progress stage only exists once the download was confirmed
                if (progressStage != null) {
                    progressStage.close();
                }

                // dlgType uses the Swing JOptionPane constants: ERROR_MESSAGE maps to an error
                // alert, and any other value maps to an information alert.
                if (dlgType == JOptionPane.ERROR_MESSAGE) {
                    alert = new Alert(Alert.AlertType.ERROR);
                } else {
                    alert = new Alert(Alert.AlertType.INFORMATION);
                }
                alert.setTitle(title);
                alert.setHeaderText("");
                alert.setContentText(msg);

                alert.showAndWait();
            }
        });
    }
}
