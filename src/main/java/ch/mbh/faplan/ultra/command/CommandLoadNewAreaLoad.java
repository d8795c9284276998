/*
 * Builds a new area load on the profile wall and hands it to the graphics listener for placement.
 * doIt reads the global graphics listener, properties and model, fills a LoadArea from the
 * module's ZF value and the profile length, and passes it to LoadDirectionDialog at the parent's
 * popup position. It then asks the model for a shape at half the profile length. Distance label
 * keys are chosen from the load angle only once a shape exists, and the parent CommandLoads is
 * deselected at the end. The instance is a lazily created static singleton.
 */
package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.dao.LoadArea;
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

import javax.vecmath.Vector3f;

/** Factory for command that adds a new load to the model. */
public class CommandLoadNewAreaLoad extends ACommand implements Constants {
  /** Key to tooltip. */
  private static final String TOOLTIP_KEY = "ultra.command.toolTip.loadNewAreaLoad";

  /** Key to command name. */
  private static final String NAME_KEY = "ultra.command.name.loadNewAreaLoad";

  /** Key for load distance. */
  private static final String LABEL_LOAD_DISTANCE_H	= "ultra.gui.property.LoadDistanceH";
  /**
   * The vertical key goes with the horizontal one above; doIt sets one or both on the DAO,
   * depending on the load angle.
   */
  private static final String LABEL_LOAD_DISTANCE_V = "ultra.gui.property.LoadDistanceV";
  
  /** {@link CommandLoads}. */
  private CommandLoads mParent = null;

  /** Singleton. */
  private static CommandLoadNewAreaLoad mInstance = null;

  /**
   * Instantiate the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadNewAreaLoad getInstance(final CommandLoads pParent) {
    // Only the first call creates the instance. Later calls return it and ignore pParent, so
    // mParent stays the first parent passed.
    if (mInstance == null) {
      mInstance = new CommandLoadNewAreaLoad(pParent);
    }
    return mInstance;
  }

  /**
   * Get the singleton.
   * 
   * @return singleton.
   */
  public static CommandLoadNewAreaLoad getInstance() {
    // Returns null until the one-argument getInstance has run once.
    return mInstance;
  }

  /** Instantiate the singleton. */
  private CommandLoadNewAreaLoad(final CommandLoads pParent) {
    super("loadArea", MODULE_CLASS.getName(), true);
    setNameKey(NAME_KEY);
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
  }

  /** @see ch.aliter.jALib.commands.ACommand#doIt() */
  public void doIt() {
    // With no graphics listener nothing is built. The early return also skips the final deselect,
    // so the parent stays selected.
    A3dGraphicsListener gl = (A3dGraphicsListener) AGraphicsGlobals.getGraphicsListener();
    if (gl == null) {
      return;
    }

    FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
    UltraProperties ultraProps = (UltraProperties) properties.getModuleProperties();
    Model model = FaplanGlobals.getModel();
    ProfileElement profile = (ProfileElement) model.getWall(ProfileElement.class);

    LoadArea loadDAO = new LoadArea();
    loadDAO.setName("ultra.shape.loadFlaechenlast");
    loadDAO.setLoad(ultraProps.getZF());
    // The area width is the full profile length; for example, a length of 4.0 gives a width of
    // 4.0.
    loadDAO.setAreaWidth(profile.getLength());
    // Passes 1, 0, 0 and 180 degrees converted to radians, about 3.1416 as a float.
    loadDAO.setRotation(1.0f, 0.0f, 0.0f, (float) Math.toRadians(180.0));
    Vector3f origin = new Vector3f(0.0f, 0.0f, 0.0f);
    loadDAO.setVectorOrigin(origin);
    
    // The dialog gets the DAO before the shape is built, so the angle tested below is whatever the
    // DAO holds once the dialog returns.
    LoadDirectionDialog.openDialog(loadDAO, mParent.getPopupLocationOnScreen());
    // Places the shape at half the profile length, for example 2.0 for a length of 4.0, with a new
    // three-element double array.
    A_ShapeLoad shape = model.createLoadShape(loadDAO, profile.getLength() / 2.0f, new double[3]);
    if (shape != null) {
      // Show only the distance labels that match the load direction.
      if (Math.abs(Math.cos(loadDAO.angle)) < 0.01) {
        // A cosine under 0.01 in magnitude means the angle is near plus or minus 90 degrees. For
        // example, pi/2 gives a cosine of about 6e-17, so only the vertical label key is set.
        loadDAO.setVerticalDistanceLabelKey(LABEL_LOAD_DISTANCE_V);
      }
      else if (Math.abs(Math.sin(loadDAO.angle)) < 0.01) {
    	  // A sine under 0.01 in magnitude means the angle is near 0 or 180 degrees, so only the
    	  // horizontal label key is set.
    	  loadDAO.setHorizontalDistanceLabelKey(LABEL_LOAD_DISTANCE_H);
      }
      else {
        // Any slanted angle sets both keys; for example, pi/4 gives a sine and cosine of about
        // 0.707 each.
        loadDAO.setVerticalDistanceLabelKey(LABEL_LOAD_DISTANCE_V);
        loadDAO.setHorizontalDistanceLabelKey(LABEL_LOAD_DISTANCE_H);
      }
      // The action code and the move setup apply only when the model returned a shape; otherwise
      // the DAO is left unused.
      shape.setAction(3);
      gl.moveInit(shape);
    }
    
	// Runs whether or not a shape was created, clearing the parent's selection.
	mParent.setSelected(false);  
  }

  /** @see ch.aliter.jALib.commands.ACommand#undoIt() */
  public void undoIt() {
  }

}
