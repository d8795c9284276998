/*
 * Builds a new line load on the profile wall and hands it to the graphics listener for placement.
 * doIt reads the global graphics listener, properties and model and fills an active LoadLine. The
 * LoadLine gets a time-based key, the module's ZL value and a line as long as the profile.
 * LoadDirectionDialog then works on the load at the parent's popup position, and the model creates
 * a shape at the profile midpoint. Distance label keys follow the load angle only when a shape
 * exists, and the parent CommandLoads is deselected at the end. The command is a lazily created
 * static singleton.
 */
package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.gui.LoadDirectionDialog;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.j3d.control.A3dGraphicsListener;

import java.util.Date;

import javax.vecmath.Vector3f;

/**
 * Factory for command that adds a new load to the model.
 * 
 */
public class CommandLoadNewLineLoad extends ACommand implements Constants {
  /** Key to tooltip. */
  private static final String TOOLTIP_KEY = "ultra.command.toolTip.loadNewLineLoad";

  /** Key to command name. */
  private static final String NAME_KEY = "ultra.command.name.loadNewLineLoad";

  /** Key for load distance. */
  private static final String LABEL_LOAD_DISTANCE_V = "ultra.gui.property.LoadDistanceV";
  /**
   * The horizontal key pairs with the vertical one above; doIt sets one or both, depending on the
   * angle.
   */
  private static final String LABEL_LOAD_DISTANCE_H = "ultra.gui.property.LoadDistanceH";

  /** {@link CommandLoads}. */
  private CommandLoads mParent = null;

  /** Singleton. */
  private static CommandLoadNewLineLoad mInstance = null;

  /**
   * Instantiate the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadNewLineLoad getInstance(final CommandLoads pParent) {
    // Creates the instance on the first call only. Any later pParent is ignored, so mParent keeps
    // the first parent.
    if (mInstance == null) {
      mInstance = new CommandLoadNewLineLoad(pParent);
    }
    return mInstance;
  }

  /**
   * Get the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadNewLineLoad getInstance() {
    // Returns null until getInstance(CommandLoads) has been called.
    return mInstance;
  }

  /**
   * Instantiate the singleton.
   * 
   * @param pParent
   */
  private CommandLoadNewLineLoad(final CommandLoads pParent) {
    // "loadLine" is the command identifier handed to ACommand, and the module class name comes
    // from Constants.
    super("loadLine", MODULE_CLASS.getName(), true);
    setNameKey(NAME_KEY);
    setShortDescription(TOOLTIP_KEY);
    // mParent is used in doIt for the popup position and for the final deselect.
    mParent = pParent;
  }

  /**
   * @see ch.aliter.jALib.commands.ACommand#doIt()
   */
  public void doIt() {
    // If no graphics listener is set, doIt returns before touching the model and before
    // deselecting the parent.
    A3dGraphicsListener gl = (A3dGraphicsListener) AGraphicsGlobals.getGraphicsListener();
    if (gl == null) {
      return;
    }

    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    UltraProperties ultraProps = (UltraProperties) properties.getModuleProperties();
    Model model = FaplanGlobals.getModel();
    ProfileElement profile = (ProfileElement) model.getWall(ProfileElement.class);

    // The key is the Date's toString text, which has one-second resolution, so two line loads
    // created within the same second get equal keys.
    String key = String.valueOf(new Date());
    LoadLine loadDAO = new LoadLine();
    loadDAO.setKey(key);
    loadDAO.setName("ultra.shape.loadLinienlast");
    loadDAO.setActive(true);
    loadDAO.setLoad(ultraProps.getZL());
    // The line length equals the profile length; for example, a length of 6.0 gives a line of 6.0.
    loadDAO.setLineLength(profile.getLength());
    // Uses axis values 1, 0, 0 and 180 degrees in radians, about 3.1416.
    loadDAO.setRotation(1.0f, 0.0f, 0.0f, (float) Math.toRadians(180.0));
    Vector3f origin = new Vector3f(0.0f, 0.0f, 0.0f);
    loadDAO.setVectorOrigin(origin);

    // Opens the direction dialog on the DAO before any shape exists, so the angle read below
    // reflects whatever the dialog left in it.
    LoadDirectionDialog.openDialog(loadDAO, mParent.getPopupLocationOnScreen());
    // The shape sits at half the profile length, for example 3.0 for a length of 6.0; a fresh
    // three-element double array is passed with it.
    A_ShapeLoad shape = model.createLoadShape(loadDAO, profile.getLength() / 2.0f, new double[3]);
    if (shape != null) {
      // Show only the distance labels that match the load direction.
      if (Math.abs(Math.cos(loadDAO.angle)) < 0.01) {
        // When the cosine magnitude is below 0.01, the angle is near plus or minus 90 degrees; for
        // example, pi/2 gives about 6e-17, so only the vertical key is set.
        loadDAO.setVerticalDistanceLabelKey(LABEL_LOAD_DISTANCE_V);
      }
      else if (Math.abs(Math.sin(loadDAO.angle)) < 0.01) {
        // When the sine magnitude is below 0.01, the angle is near 0 or 180 degrees, so only the
        // horizontal key is set.
        loadDAO.setHorizontalDistanceLabelKey(LABEL_LOAD_DISTANCE_H);
      }
      else {
        // Any other angle sets both keys; for example, pi/4 gives a sine and cosine of about 0.707
        // each.
        loadDAO.setVerticalDistanceLabelKey(LABEL_LOAD_DISTANCE_V);
        loadDAO.setHorizontalDistanceLabelKey(LABEL_LOAD_DISTANCE_H);
      }
      // The action code and the move setup run only for a non-null shape.
      shape.setAction(3);
      gl.moveInit(shape);
    }

    // Clears the parent's selection, including when the model returned no shape.
    mParent.setSelected(false);
  }

  /**
   * @see ch.aliter.jALib.commands.ACommand#undoIt()
   */
  public void undoIt() {
  }

}
