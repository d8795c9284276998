/*
 * Base for settings pages, where a subclass builds its form and passes it to initStatusBarBox.
 * That method wraps the form with Save and Close buttons and a hidden status bar and puts the
 * result into contentPane. bind then wires the buttons. Save runs the subclass's save and then
 * shows the saved message, and Close closes stage. contentPane must be set before initStatusBarBox
 * runs, and stage before Close is clicked. saveProperties serializes the global properties object
 * to a file in the user's home directory.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

public abstract class GeneralContentSettingsPane
{
  protected HBox statusBarBox = new HBox();
  protected Text statusBar = new Text();
  protected Button btnStatus = new Button(">>");

  protected Button btnSave = new Button(ATextResource.getText("BUTTON_SAVE"));
  protected Button btnClose = new Button(ATextResource.getText("BUTTON_CLOSE"));

  protected HBox contentPane;
  protected Stage stage;

  protected String settings = ATextResource.getText("default.einstellungen");
  /**
   * The settings name replaces the placeholder in the SETTINGS_SAVED text, prefixed with a space.
   */
  protected String saveText = String.format(" " + ATextResource.getText("SETTINGS_SAVED"), settings);

  public GeneralContentSettingsPane()
  {
    ATextResource.addResource("resources.mbhFXResource");
  }

  /**
   * Does nothing here, so subclasses that need it must override it.
   */
  public void createPane(HBox pane, ALibProperties properties, Stage stage)
  {
  }

  protected void initStatusBarBox(Pane pane)
  {
    pane.setPrefSize(600, 700);
    statusBar.setStyle("-fx-font-weight: bold;");
    // Replaces the button created with the field, so both status methods color this new one.
    btnStatus = new Button(">>");
    TextFlow textFlow = new TextFlow(statusBar);
    statusBarBox.getChildren().addAll(btnStatus, textFlow);
    statusBarBox.setAlignment(Pos.CENTER_LEFT);
    // The status bar stays hidden until one of the setStatusText methods runs.
    statusBarBox.setVisible(false);

    HBox hbox = new HBox(5);
    hbox.getChildren().addAll(btnSave, btnClose);
    hbox.setAlignment(Pos.CENTER);

    VBox vbox = new VBox(10);
    Region region = new Region();
    // The growing region takes the spare height, pushing the status bar to the bottom.
    VBox.setVgrow(region, Priority.ALWAYS);

    vbox.getChildren().addAll(pane, hbox, region, statusBarBox);

    // Clearing first means a repeated call replaces the content rather than stacking it.
    contentPane.getChildren().clear();
    contentPane.getChildren().add(vbox);
  }

  public void setStatusText()
  {
    statusBar.setText(saveText);
    // The 4 px inset draws the fill as a block inside the button edges.
    btnStatus.setBackground(new Background(
        new BackgroundFill(
            Color.GREENYELLOW,
            new CornerRadii(2),
            new Insets(4))));
    statusBarBox.setVisible(true);
    btnStatus.setVisible(true);
  }

  /**
   * Same as the no-argument version, but with caller-chosen text and colour.
   */
  public void setStatusText(String text, Color color)
  {
    statusBar.setText(text);
    btnStatus.setBackground(new Background(
        new BackgroundFill(
            color,
            new CornerRadii(2),
            new Insets(4))));
    statusBarBox.setVisible(true);
    btnStatus.setVisible(true);
  }

  public abstract void save();

  /** save data into properties file */
  public void saveProperties()
  {
    // The directory and file name are joined directly, so the directory value must end with a
    // separator.
    String filename = ((ALibProperties) ALibGlobals.getProperties()).getUserHomeDir() + ((ALibProperties) ALibGlobals.getProperties()).getPropertiesFileName();
    try
    {
      FileOutputStream fs = new FileOutputStream(filename);
      try
      {
        // Closing this stream also closes fs, and the finally block still closes fs if writeObject
        // throws.
        ObjectOutputStream os = new ObjectOutputStream(fs);
        os.writeObject(ALibGlobals.getProperties());

        os.close();
      }
      finally
      {
        fs.close();
      }

      File file = new File(filename);
      // Checked after writing, so an unwritable file is only reported and not retried.
      if (!file.canWrite())
      {
        Exception ex = new Exception("ALibProperties.saveProperties() can't write property file: " + filename);
        ex.printStackTrace();
      }

    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Bind the logic of the GUI - elements
   */
  protected void bind()
  {
    /** save data into properties file if user clicked button "save" */
    btnSave.setOnAction(event -> {
      try
      {
        // If save throws, the status message is skipped and the exception is printed.
        save();

        // Posts the status update to run after the current click event finishes.
        Platform.runLater(new Runnable()
        {
          @Override
          public void run()
          {
            setStatusText();
          }
        });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    });

    /** close the Settings Dialog */
    btnClose.setOnAction(event -> stage.close());
  }

}
