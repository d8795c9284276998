package ch.mbh.faplan.command;

import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * Abstrakte Oberklasse für die Lasterzeugung.
 */
public abstract class A_CommandLoads extends AToolBarPopupCommand {
  /**
   * Key for tooltip values.
   */
  private static final String TOOLTIP_KEY = "faplan.command.toolTip.loads";

  /**
   * Key für Beschreibung.
   */
  private static final String DESCRIPTION_KEY = "faplan.command.description.loads";

  /**
   * Loads Singleton.
   */
  protected static A_CommandLoads mInstance = null;

  /**
   * Loads Singleton Access.
   * @return	diesen Command.
   */
  public static A_CommandLoads getInstance() {
    // Null until a subclass assigns it. Nothing in this class sets it.
    return mInstance;
  }

  /**
   * Von abgeleiteter Klasse zu belegen.
   */
  protected abstract void initContextMenu();

  /**
   * Konstruktor.
   */
  protected A_CommandLoads() {
    super("loads", FaplanConstants.MAIN_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
    setToolBarID("1");
    // This runs during construction, before subclass fields are initialised. Overrides must not
    // rely on their own instance fields.
    initContextMenu();
  }

  /**
   * Öffnet das Kontextmenü mit den Häkchen der aktiven Lasten der Position.
   */
  public void doIt() {
    testSelections();
    super.doIt();
  }

  /**
   * Setzt die Auswahl der Last-Befehle im Kontextmenü gemäss den aktiven Lasten im Model.
   */
  public static void testSelections() {
    // Precondition: a subclass instance has already been stored in mInstance.
    JPopupMenu tc = mInstance.getToolsContext();
    // If there is no menu or it is empty, there is nothing to sync.
    if (tc == null || tc.getComponentCount() <= 0) {
      return;
    }
    Model model = FaplanGlobals.getModel();
    for (int ii = 0; ii < tc.getComponentCount(); ii++) {
      Component c = tc.getComponent(ii);
      if (c != null && c instanceof JCheckBoxMenuItem) {
        JCheckBoxMenuItem cbm = (JCheckBoxMenuItem) c;
        Action a = cbm.getAction();
        // Only checkbox items whose action is an I_CommandLoad are synced. All other entries keep
        // their state.
        if ((a != null) && (a instanceof I_CommandLoad)) {
          I_CommandLoad cl = (I_CommandLoad) a;
          String shapeName = cl.getShapeName();
          // The check state mirrors whether the model has this load shape active.
          boolean selected = model.isLoadActive(shapeName);
          cl.setSelected(selected);
        }
      }
    }
  }
}
