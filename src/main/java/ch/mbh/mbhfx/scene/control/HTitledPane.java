/*
 * A stand-alone demo application that lays out an accordion horizontally by turning it a quarter
 * turn and turning each pane's content back.
 */
package ch.mbh.mbhfx.scene.control;

import javafx.application.Application;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Accordion;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class HTitledPane extends Application {

  @Override
  public void start(Stage primaryStage) throws Exception {
    Label labelOne = new Label("label 1");
    // The 90 degree turn plus the accordion's 270 degree turn makes 360, so the label reads
    // upright.
    labelOne.setRotate(90);
    TitledPane titledPaneOne = new TitledPane("titled pane 1",
        labelOne);
    titledPaneOne.setAlignment(Pos.CENTER);

    Label labelTwo = new Label("label 2");
    labelTwo.setRotate(90);
    TitledPane titledPaneTwo = new TitledPane("titled pane 2",
        labelTwo);
    titledPaneTwo.setAlignment(Pos.CENTER);

    Accordion accordion = new Accordion();
    accordion.setRotate(270);
    accordion.getPanes().add(titledPaneOne);
    accordion.getPanes().add(titledPaneTwo);

    HBox mainPane = new HBox(accordion);
    // After the 270 degree rotation the accordion's width runs vertically, so its preferred width
    // follows the box height and its preferred height follows the box width.
    accordion.prefWidthProperty().bind(mainPane.heightProperty());
    accordion.prefHeightProperty().bind(mainPane.widthProperty());
    primaryStage.setTitle("Horizontal Accordion");
    primaryStage.setScene(new Scene(mainPane, 800, 600));
    primaryStage.show();
  }

  public static void main(String[] args) {
    launch(args);
  }
}
