/*
 * Small modal utility window that shows a progress bar and a status label driven by a JavaFX Task.
 * The constructor builds the stage, so it must run on the FX Application Thread.
 * activateProgressBar binds both controls to the task and shows the window, and callers close it
 * through getDialogStage.
 */
package ch.mbh.update.gui;

import javafx.concurrent.Task;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ProgressFormFX {

    private final Stage dialogStage;
    private final ProgressBar pb = new ProgressBar();
    private Label label = new Label();

    public ProgressFormFX() {
        dialogStage = new Stage();
        dialogStage.initStyle(StageStyle.UTILITY);
        dialogStage.setHeight(100);
        dialogStage.setWidth(200);
        dialogStage.setResizable(false);
        dialogStage.initModality(Modality.APPLICATION_MODAL);

        // A negative value makes the bar indeterminate until the task reports progress.
        pb.setProgress(-1F);
        VBox hb = new VBox();
        hb.setSpacing(5);
        hb.setAlignment(Pos.CENTER);
        hb.getChildren().addAll(pb, label);

        Scene scene = new Scene(hb);

        dialogStage.setScene(scene);
    }

    public void activateProgressBar(final Task<?> task) {

        // After binding, the bar and label follow the task's progress and message updates, and
        // they can no longer be set directly.
        pb.progressProperty().bind(task.progressProperty());
        label.textProperty().bind(task.messageProperty());

        // show() returns immediately; the window stays open until a caller closes it through
        // getDialogStage.
        dialogStage.show();
    }

    public Stage getDialogStage() {
        return dialogStage;
    }
}
