/*
 * Starts Faplan with the NG frame, model and listeners. It sets the project file extension, loads
 * the properties, resolves and saves the locale, and loads the anchor module database before
 * building the user interface. The frame is registered both as mFrameObject and with
 * AGraphicsGlobals, and the four named editors are refreshed. The initial node event, the recovery
 * check and the release-notes dialog are then queued on the Swing event thread. programExit uses
 * the stored frame only if it is a FaplanFrameNG.
 */
package ch.mbh.faplan;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.releasenotes.AReleasenotesDialog;
import ch.aliter.jALib.utils.ADefaultApplication;
import ch.mbh.faplan.control.FaplanActionListener;
import ch.mbh.faplan.control.FaplanFocusListenerNG;
import ch.mbh.faplan.control.FaplanGraphicsListenerNG;
import ch.mbh.faplan.gui.FaplanFrameNG;
import ch.mbh.faplan.model.ModelNG;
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
 * Hauptklasse der Anwendung "Faplan" mit der NG-Oberfläche.
 */
public class FaplanNG extends ADefaultApplication implements FaplanConstants {
  /**
   * Startet die Anwendung.
   */
  public static void main(String[] pArgs) {
    try {
      // Set before the properties are read; the recovery check below passes ".fpl" again.
      ALibGlobals.setFileExtension(".fpl");
      // set default file extension for projects
      // read properties
      FaplanProperties properties;
      String mainLib = "204815";
      String cSubLib = "204815";
      String propertyFile = "/data/properties.fpl";
      // The cast relies on initialize returning an instance of the FaplanProperties.class it is
      // given.
      properties =
          (FaplanProperties) initialize(pArgs, propertyFile, FaplanProperties.class, MAIN_CLASS,
              "resources.faplanResource", mainLib, cSubLib, 3);
      Locale locale = properties.getLocale();
      // The locale returned by setTextbundle is written back and saved immediately.
      locale = ATextResource.setTextbundle("resources.faplanResource", locale);
      properties.setLocale(locale);
      properties.saveProperties();

      // Modul lesen und ggf. setzen
      String toUseModul = properties.getDefaultModule("Anchors");
      // A null result leaves the module setting unchanged.
      if (toUseModul != null) {
        properties.setModul(toUseModul);
      }

      // Modul-Loader wird immer mit INTEGRAL gestartet
      String initialModul = "INTEGRAL";
      AnchorSystemModuleLoader moduleLoader =
          new AnchorSystemModuleLoader(initialModul, properties);
      // The loader starts with INTEGRAL whatever setModul stored above; the database of the
      // returned module is loaded before the GUI exists.
      AnchorSystemModule anchorA = moduleLoader.init();
      anchorA.loadDatabase();

      // Project anlegen
      Position position = new Position(properties);

      FaplanFrameNG gui = new FaplanFrameNG(properties);
      ModelNG model = new ModelNG(gui, properties);
      // Called after the model is built and before listeners are attached.
      gui.waitForAccessKey();
      FaplanFocusListenerNG fl = new FaplanFocusListenerNG(gui, properties);
      // register this object as active listener
      gui.addFocusListener(fl);
      FaplanActionListener al = new FaplanActionListener();
      al.setModel(model);
      gui.addActionListener(al);
      // Constructed with a null argument.
      FaplanGraphicsListenerNG gl = new FaplanGraphicsListenerNG(null);
      // register this object as graphic menu listener
      gui.addGraphicsListener(gl);

      // Bestimmte ToolBars bzw. Icons im ToolBarList ausschalten
      ToolBarList toolBarList = properties.getToolBarList();
      // Editor components disabled in the toolbar list, identified by their keys.
      String[] grayOutedIcons = {"ge.editorRotations", "ge.move"};
      toolBarList.setEditorComponentDisabled(grayOutedIcons);

      mFrameObject = gui;
      // The frame is registered with the graphics globals before the editors below are fetched by
      // name.
      AGraphicsGlobals.setAppFrame(gui);
      // One updateUI call for each of the four editors "1:XY", "2:YZ", "3:XZ" and "4:3D".
      AGraphicsGlobals.getEditor("1:XY").updateUI();
      AGraphicsGlobals.getEditor("2:YZ").updateUI();
      AGraphicsGlobals.getEditor("3:XZ").updateUI();
      AGraphicsGlobals.getEditor("4:3D").updateUI();
      final ALibPropertiesDAO cPropertiesDao = properties;
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          // Unlike the classic start, no screen reset happens here; the event carries only the
          // Position as its new value.
          PropertyChangeEvent event =
              new PropertyChangeEvent(this, null, null, position);
          model.propertyChangeNewNode(event);
          // hier noch überprüfen, ob Projekt wiederaufzunehmen ist
          AProjectTreePanel ptp = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
          // Checks for a project to recover, using the program name and the ".fpl" extension.
          ptp.testRecovering(cPropertiesDao.getProgramName(), cPropertiesDao,
              ".fpl");

          // Releasenotes anzeigen
          if (isNewVersion()) {
            AReleasenotesDialog.showDialogIfEntries();
          }
        }
      });

    } catch (Throwable thr) {
      // On any startup Throwable, only the stack trace and a fixed message are printed, and main
      // returns.
      thr.printStackTrace();

      System.err.println("There were errors");
    }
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
      // Default properties replace a failed load, so the project manager still gets a map.
      properties = new FaplanProperties();
    }
    return getProjectManagerInformation(properties);
  }

  /**
   * Always returns true. The exit handling of the frame runs only for a displayable FaplanFrameNG.
   */
  public static boolean programExit() {
    // eigene Programmbeendigungen
    if (mFrameObject != null && mFrameObject instanceof FaplanFrameNG) {
      FaplanFrameNG faplanFrame = (FaplanFrameNG) mFrameObject;
      if (faplanFrame.isDisplayable()) {
        faplanFrame.programExit();
      }
    }
    return true;
  }

}
