/*
 * Starts the Faplan desktop application. It sets the project file extension, loads the properties,
 * resolves and saves the locale, and loads the anchor module database. It then builds the frame,
 * model and listeners and wires them together on the calling thread. The screen reset, the first
 * node event, the recovery check and the release-notes dialog are queued with invokeLater, so they
 * run on the Swing event thread after construction. The frame is kept in the inherited
 * mFrameObject, which programExit reads when the program ends.
 */
package ch.mbh.faplan;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.releasenotes.AReleasenotesDialog;
import ch.aliter.jALib.utils.ADefaultApplication;
import ch.mbh.faplan.control.FaplanActionListener;
import ch.mbh.faplan.control.FaplanFocusListener;
import ch.mbh.faplan.control.FaplanGraphicsListener;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.properties.gui.ToolBarList;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.beans.PropertyChangeEvent;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Hauptklasse der Anwendung "Faplan".
 */
public class Faplan extends ADefaultApplication implements FaplanConstants {
  /**
   * Startet die Anwendung.
   */
  public static void main(String[] pArgs) {
    try {
      // Set before the properties are read; the same ".fpl" extension is passed again to the
      // recovery check below.
      ALibGlobals.setFileExtension(".fpl");
      // set default file extension for projects
      // read properties
      FaplanProperties properties;
      // Both library identifiers are handed to initialize unchanged.
      String mainLib = "204815";
      String cSubLib = "204815";
      String propertyFile = "/data/properties.fpl";
      // initialize is given FaplanProperties.class, and the cast relies on it returning an
      // instance of that class.
      properties =
          (FaplanProperties) initialize(pArgs, propertyFile, FaplanProperties.class, MAIN_CLASS,
              "resources.faplanResource", mainLib, cSubLib, 3);
      Locale locale = properties.getLocale();
      // The locale returned by setTextbundle replaces the stored one and is saved at once, so
      // later reads get the value returned here.
      locale = ATextResource.setTextbundle("resources.faplanResource", locale);
      properties.setLocale(locale);
      properties.saveProperties();

      // Modul lesen und ggf. setzen
      String toUseModul = properties.getDefaultModule("Anchors");
      // A null result means no default module is configured for "Anchors", and the current module
      // setting is left as it is.
      if (toUseModul != null) {
        properties.setModul(toUseModul);
      }

      // Modul-Loader wird immer mit INTEGRAL gestartet
      String initialModul = "INTEGRAL";
      AnchorSystemModuleLoader moduleLoader =
          new AnchorSystemModuleLoader(initialModul, properties);
      // The module returned by init is the one whose database is loaded, and this happens before
      // the frame and model are created.
      AnchorSystemModule anchorA = moduleLoader.init();
      anchorA.loadDatabase();

      // Project anlegen
      Position position = new Position(properties);

      FaplanFrame gui = new FaplanFrame(properties);
      Model model = new Model(gui, properties);
      // Called after the model exists and before any listener is registered on the frame.
      gui.waitForAccessKey();
      FaplanFocusListener fl = new FaplanFocusListener(gui, properties);
      // register this object as active listener
      gui.addFocusListener(fl);
      FaplanActionListener al = new FaplanActionListener();
      al.setModel(model);
      gui.addActionListener(al);
      // The graphics listener is constructed with a null argument.
      FaplanGraphicsListener gl = new FaplanGraphicsListener(null);
      // register this object as graphic menu listener
      gui.addGraphicsListener(gl);

      // Bestimmte ToolBars bzw. Icons im ToolBarList ausschalten
      ToolBarList toolBarList = properties.getToolBarList();
      // Keys of the editor components that are disabled in the toolbar list.
      String[] grayOutedIcons = {"ge.editorRotations", "ge.move"};
      toolBarList.setEditorComponentDisabled(grayOutedIcons);

      // Stored in the inherited field so that programExit can reach this frame later.
      mFrameObject = gui;
      AGraphicsGlobals.getEditor().updateUI();
      // The queued Runnable reads the properties through this final reference.
      final ALibPropertiesDAO cPropertiesDao = properties;
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          AGraphicsGlobals.getEditor().resetScreen();
          // The event has a null property name and a null old value, and carries the new Position
          // as its new value; its source is the Runnable itself.
          PropertyChangeEvent event =
              new PropertyChangeEvent(this, null, null,
                  position);
          model.propertyChangeNewNode(event);
          // hier noch überprüfen, ob Projekt wiederaufzunehmen ist
          AProjectTreePanel ptp = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
          ptp.testRecovering(cPropertiesDao.getProgramName(), cPropertiesDao,
              ".fpl");

          // Releasenotes anzeigen
          if (isNewVersion()) {
            AReleasenotesDialog.showDialogIfEntries();
          }
        }
      });

    } catch (Throwable thr) {
      // Any Throwable during startup ends up here, and main then returns normally. The stack trace
      // is printed and the message goes to both stdout and stderr.
      thr.printStackTrace();
      System.out.println("There were errors in Faplan main " + thr.getMessage());
      System.err.println("There were errors in Faplan main " + thr.getMessage());
    }
  }

  /**
   * Liefert die Konstanten, die für den Projektmanager bereitgestellt werden müssen
   * 
   * @param pPath Argumente, aus denen das Home-Verzeichnis bestimmt wird
   * @return Map mit Informationen für Projektmanager
   */
  public static Map<String, String> getProjectManagerInformation(String[] pPath) {
    // The home directory is derived from the arguments.
    String pathName = getHomeDirectory(pPath);
    FaplanProperties properties = null;
    try {
      // Standard Properties und VorgabeProjekt lesen
      properties = (FaplanProperties) FaplanProperties.loadProperties(pathName, "/data/properties.fpl");
    } catch (Exception ex) {
      // If loading throws an Exception, default-constructed properties are used, so a load failure
      // still yields a map.
      properties = new FaplanProperties();
    }
    return getProjectManagerInformation(properties);
  }

  /**
   * Wird aufgerufen, wenn das Programm beendet werden soll.
   */
  public static boolean programExit() {
    // eigene Programmbeendigungen
    if (mFrameObject != null && mFrameObject instanceof FaplanFrame) {
      // Only a FaplanFrame that is still displayable is asked to run its own exit handling.
      FaplanFrame faplanFrame = (FaplanFrame) mFrameObject;
      if (faplanFrame.isDisplayable()) {
        faplanFrame.programExit();
      }
    }
    // Always reports true, whether or not a frame was handled.
    return true;
  }

}
