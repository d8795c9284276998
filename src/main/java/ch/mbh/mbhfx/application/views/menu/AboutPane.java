package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Abstract class for maintaining about dialog. <br>
 * - Contains positions of the programm version and classpath version </br> -
 * Contains the copyrights notice </br> - Implements call to error dialog </br>
 */
public abstract class AboutPane extends HBox implements Observer
{
  /** link to java, please */
  private static final String JAVA_HOMEPAGE = "http://www.java.com/";

  /**
   * link to the homepage of the developer {@value #DEVELOPER_HOMEPAGE}
   */
  protected static final String DEVELOPER_HOMEPAGE = "http://www.developer.example";

  /**
   * link to the homepage of the producer {@value #DRADAREN_HOMEPAGE}
   */
  protected static final String DRADAREN_HOMEPAGE = "http://www.producer.example";

  /**
   * Not placed in the layout; its text is only read through getTitle().
   */
  private Label lblTitle = new Label();
  /** the program name */
  private Label lblApplication = new Label();
  private Label lblProgramVersion = new Label();
  private Label lblJavaVersion = new Label();
  private Label lblOpSystem = new Label();
  private Label lblCopyright = new Label();
  private Label lblCopyrightby1 = new Label();
  private Label lblCopyrightby2 = new Label();
  private Label lblProductHint1 = new Label();
  private Label lblProductHint2 = new Label();

  // for dlg details
  private Label lblDlgDetails = new Label();

  // for dlg errorlog
  private Label lblDlgErrorlog = new Label();

  // buttons
  /** button for the producer */
  protected Button btnDradaren;
  /** button for the developer */
  protected Button btnMBH;

  /** the homepage of the developer */
  protected Hyperlink linkMBH = new Hyperlink("Developer Company");
  /** the homepage of the producer */
  protected Hyperlink linkDradaren = new Hyperlink("Producer Company");

  // buttons on bottom line
  /** close dialog */
  protected Button close = new Button();
  /** details */
  protected Button details = new Button();
  /** error log */
  protected Button logfile = new Button();

  // container for links
  private HBox linkBox = new HBox(10);

  private Stage stage;

  /**
   * Builds the about pane with the given logo and copyright notice.
   * 
   * @param stage
   *          the stage closed by the close button
   */
  public AboutPane(URL urlLogo, String copyright, Stage stage)
  {
    this.stage = stage;
    // The bundle must be registered before initText reads its keys.
    ATextResource.addResource("resources.mbhFXResource");
    // This calls the abstract initControls(HBox) from the constructor, before subclass field
    // initializers have run.
    initControls(urlLogo, copyright);
    initText();
    bindControls();
    // Later text resource changes re-run initText through update().
    ATextResource.addObserver(this);
  }

  /**
   * Adds the links to the given container.
   */
  protected abstract void initControls(HBox linkContainer);

  /**
   * produce the container of major controls
   * 
   * @param urlLogo
   * @param copyright
   */
  private void initControls(URL urlLogo, String copyright)
  {
    Label labelImgDradaren = new Label();
    Image dradarenImage = null;
    // A read failure is only printed; the view is then built with no image.
    try (InputStream logoStream = urlLogo.openStream())
    {
      dradarenImage = new Image(logoStream);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    labelImgDradaren.setGraphic(new ImageView(dradarenImage));

    // produces the size of bottom buttons
    close.setPrefWidth(80);
    details.setPrefWidth(80);
    logfile.setPrefWidth(80);

    // produces container for bottom line
    HBox buttonBox = new HBox(5);
    buttonBox.setAlignment(Pos.CENTER_RIGHT);
    buttonBox.setPadding(new Insets(0, 10, 0, 0));
    buttonBox.getChildren().addAll(logfile, details, close);

    // Column 0 holds captions, column 1 values; the " " labels act as blank spacer rows.
    GridPane grid = new GridPane();
    grid.setHgap(10);
    grid.setPadding(new Insets(0, 0, 0, 15));
    grid.add(lblApplication, 0, 0, 2, 1);
    lblApplication.setStyle("-fx-font-weight: bold; -fx-font-size: 16;");
    grid.add(new Label(" "), 0, 1);
    grid.add(lblProgramVersion, 0, 2);
    // Read once at build time, so update() does not refresh it. The properties object must be an
    // ALibPropertiesDAO or the cast fails.
    grid.add(new Label(((ALibPropertiesDAO) ALibGlobals.getProperties()).getProgramVersion()), 1, 2);

    grid.add(new Label(" "), 0, 3);
    grid.add(lblOpSystem, 0, 4);
    grid.add(new Label(System.getProperty("os.name")), 1, 4);
    grid.add(lblJavaVersion, 0, 5);
    grid.add(new Label(System.getProperty("java.version")), 1, 5);

//copyright
    grid.add(new Label(" "), 0, 6);
    grid.add(lblCopyright, 0, 7);
    HBox hbox = new HBox();
    hbox.getChildren().addAll(new Label(copyright + " "), lblCopyrightby1, linkDradaren, lblCopyrightby2);
    hbox.setAlignment(Pos.CENTER_LEFT);
    grid.add(hbox, 1, 7);

    grid.add(new Label(" "), 0, 8);

    grid.add(new Label(" "), 0, 10);
    grid.add(new Label(" "), 0, 11);
    grid.add(new Label(" "), 0, 12);
    grid.add(new Label(" "), 0, 13);

//links
    initControls(linkBox);
    grid.add(linkBox, 0, 14, 2, 2);

    grid.add(new Label(" "), 0, 15);
    grid.add(new Label(" "), 0, 16);
    grid.add(new Label(" "), 0, 17);
    grid.add(new Label(" "), 0, 18);
    grid.add(new Label(" "), 0, 19);
    grid.add(new Label(" "), 0, 20);
    grid.add(buttonBox, 0, 21, 2, 1);
    GridPane.setHalignment(buttonBox, HPos.RIGHT);

    getChildren().addAll(labelImgDradaren, grid);
  }

  /**
   * create bindings to modules and attach labels with the right content
   */
  public void bindControls()
  {
    /** open a new dialogue: details */
    details.setOnAction(event -> {
      // Each click builds a new AboutDetailsPane and so scans the manifests again.
      Dialog dlg = new Dialog();
      dlg.setHeaderText(null);
      // The title is read at click time, so it follows the current language.
      dlg.setTitle(lblDlgDetails.getText());

      // content
      dlg.getDialogPane().setContent(new AboutDetailsPane());

      // Modality has to be set before the dialog is shown.
      dlg.initModality(Modality.APPLICATION_MODAL);

      ButtonType btnCloseDlg = new ButtonType(ATextResource.getText("BUTTON_OK"));
      dlg.getDialogPane().getButtonTypes().setAll(btnCloseDlg);
      dlg.showAndWait();
    });

    /** open a new dialogue: error log */
    logfile.setOnAction(event -> {
      @SuppressWarnings({ "unchecked", "rawtypes" })
      Dialog<String> dlg = new Dialog();
      dlg.setTitle(lblDlgErrorlog.getText());
      dlg.setHeaderText(null);

      // A subclass may return a shared pane; null gives a new LogPane for each click.
      LogPane logPane = getlogPane();
      if (logPane == null)
      {
        logPane = new LogPane();
      }
      dlg.getDialogPane().setContent(logPane);
      dlg.initModality(Modality.APPLICATION_MODAL);

      ButtonType btncloseDlg = new ButtonType(ATextResource.getText("BUTTON_OK"));
      dlg.getDialogPane().getButtonTypes().setAll(btncloseDlg);
      dlg.showAndWait();
    });

    /** stage must be defined for buttonclose */
    close.setOnAction(event -> stage.close());
  }

  /**
   * Sets the texts of labels and buttons from the text resources.
   */
  private void initText()
  {
    String programName = ((ALibPropertiesDAO) ALibGlobals.getProperties()).getProgramName();

    /** the title will produce the program name (= panel - window) */
    lblTitle.setText(ATextResource.getText("about.about") + " " + programName);

    /** the title will produce the program name (= content) */
    lblApplication.setText(programName);

    /** the java version of the client */
    lblJavaVersion.setText(ATextResource.getText("about.javaversion"));

    /** the version of the program */
    lblProgramVersion.setText(ATextResource.getText("about.programversion"));

    /** the operation system of the client-system */
    lblOpSystem.setText(ATextResource.getText("about.opsystem"));

    /** the copyright notice */
    lblCopyright.setText(ATextResource.getText("about.copyright"));

    /** the 1st part of the copyright notice */
    lblCopyrightby1.setText(ATextResource.getText("about.copyrightby1"));

    /** the 2nd part of the copyright notice */
    lblCopyrightby2.setText(ATextResource.getText("about.copyrightby2"));

    lblProductHint1.setText(ATextResource.getText("about.producthint1"));
    lblProductHint2.setText(ATextResource.getText("about.producthint2"));
    lblDlgDetails.setText(ATextResource.getText("about.details"));

    /** error log */
    lblDlgErrorlog.setText(ATextResource.getText("about.errorlog"));

    // buttons
    close.setText(ATextResource.getText("BUTTON_OK"));

    details.setText(ATextResource.getText("BUTTON_DETAILS"));

    logfile.setText(ATextResource.getText("BUTTON_ERROR_LOG"));

  }

  /**
   * Returns the pane shown in the error log dialog.
   * 
   * @return the log pane, or null to show a new one
   */
  public abstract LogPane getlogPane();

  /**
   * Getter for Title of the window.
   * 
   * @return The title Name of the window.
   */
  public String getTitle()
  {
    return lblTitle.getText();
  }

  /**
   * Relabels captions and buttons only; values placed in the grid stay as built.
   */
  @Override
  public void update(Observable observable, Object arg)
  {
    initText();    
  }
}
