package ch.mbh.faplan;

import ch.aliter.jALib.utils.ADefaultApplication;
import ch.mbh.faplan.gui.FaplanFrameNG;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;

import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Start class that shows a Swing frame with JavaFX text. Its project-manager and exit hooks have
 * the same shape as those in FaplanNG.
 */
public class FaplanExplore extends ADefaultApplication implements FaplanConstants {

  /**
   * Startet das Swing-Fenster mit JavaFX-Inhalt.
   */
  public static void main(String[] pArgs) {
    // The Swing frame is built on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        initAndShowGUI();
      }
    });
  }

  /**
   * Liefert die Konstanten, die für den Projektmanager bereitgestellt werden müssen
   * 
   * @param pPath Argumente, aus denen das Home-Verzeichnis bestimmt wird
   * @return Map mit Informationen für Projektmanager
   */
  public static Map<String, String> getProjectManagerInformation(String[] pPath) {
    String pathName = getHomeDirectory(pPath);
    FaplanProperties properties = null;
    try {
      // Standard Properties und VorgabeProjekt lesen
      properties = (FaplanProperties) FaplanProperties.loadProperties(pathName, "/data/properties.fpl");
    } catch (Exception ex) {
      // If the file cannot be read, default properties are used, so a map is still returned.
      properties = new FaplanProperties();
    }
    return getProjectManagerInformation(properties);
  }

  /**
   * Wird aufgerufen, wenn das Programm beendet werden soll.
   */
  public static boolean programExit() {
    // eigene Programmbeendigungen
    if (mFrameObject != null && mFrameObject instanceof FaplanFrameNG) {
      FaplanFrameNG faplanFrame = (FaplanFrameNG) mFrameObject;
      // Only a displayable FaplanFrameNG is asked to exit. The method returns true in every case.
      if (faplanFrame.isDisplayable()) {
        faplanFrame.programExit();
      }
    }
    return true;
  }

  /**
   * Erzeugt das Swing-Fenster mit eingebettetem JavaFX-Panel.
   */
  private static void initAndShowGUI() {
    JFrame frame = new JFrame("Swing and JavaFX");
    // Creating a JFXPanel starts the JavaFX runtime, which Platform.runLater below needs.
    final JFXPanel fxPanel = new JFXPanel();
    frame.add(fxPanel);
    frame.setSize(300, 200);
    frame.setVisible(true);
    // Closing this window ends the JVM.
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    // JavaFX scene content has to be built on the JavaFX application thread, not on the Swing
    // thread.
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        initFX(fxPanel);
      }
    });
  }

  /**
   * Hello World in JavaFX
   */
  private static void initFX(JFXPanel fxPanel) {
    // This method is invoked on JavaFX thread
    Scene scene = createScene();
    fxPanel.setScene(scene);
  }

  /**
   * Hello World in JavaFX
   */
  private static Scene createScene() {
    Group root = new Group();
    // Red background. The text baseline is at x 40, y 100, with a font size of 25.
    Scene scene = new Scene(root, Color.RED);
    Text text = new Text();
    text.setX(40);
    text.setY(100);
    text.setFont(new Font(25));
    text.setText("Welcome JavaFX!");

    root.getChildren().add(text);
    return scene;
  }
}
