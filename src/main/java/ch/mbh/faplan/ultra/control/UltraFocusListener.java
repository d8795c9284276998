/*
 * Pushes a value typed into an input field into the model element it belongs to once the field
 * loses focus, then starts a new calculation. The field ID picks the target: the profile's
 * horizontal or vertical polygon dimension, the profile's E or U value, the slab's D value, or the
 * distance or size of a load shape named by a property key. Each branch reports whether it changed
 * anything. Only a reported change resets the calculation state and runs the calculate command.
 * Any exception is printed and not passed on.
 */
package ch.mbh.faplan.ultra.control;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.graphics.Slab;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.InputField;

import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Modulspezifischer Listener für die InputField Objekte
 */
public class UltraFocusListener implements FocusListener, Constants {
    public UltraFocusListener() {
    }

    @Override
	public void focusLost(FocusEvent e) {
        // Stays false for unknown field IDs and for rejected values, so those cases start no
        // calculation.
        boolean changed = false;
        try {
            Object source = e.getSource();

            if (source instanceof InputField) {
                InputField inputField = (InputField) source;

                int fieldID = inputField.getFieldID();
                System.out.println("UltraFocusListener.focusLost() fieldID=" + fieldID + " text=" + inputField.getText());

                switch (fieldID) {
                case FIELD_ID_POLYGON_HORIZONTAL:
                    Model model = FaplanGlobals.getModel();

                    ProfileElement profile = (ProfileElement) model.getWall(ProfileElement.class);
                    changed = profile.updateHorizontalDimension(inputField);

                    break;

                case FIELD_ID_POLYGON_VERTICAL:
                    model = FaplanGlobals.getModel();

                    profile = (ProfileElement) model.getWall(ProfileElement.class);
                    changed = profile.updateVerticalDimension(inputField);

                    break;

                case FIELD_ID_E:
                    model = FaplanGlobals.getModel();

                    profile = (ProfileElement) model.getWall(ProfileElement.class);

                    double value = inputField.getDoubleValue();

                    // A value of 0.0 is ignored, so E keeps its old value and no calculation runs.
                    if (value != 0.0) {
                        profile.setE(value);
                        changed = true;
                    }

                    break;

                case FIELD_ID_U:
                    model = FaplanGlobals.getModel();

                    profile = (ProfileElement) model.getWall(ProfileElement.class);

                    value = inputField.getDoubleValue();

                    if (value != 0.0) {
                        profile.setU(value);
                        changed = true;
                    }

                    break;

                case FIELD_ID_D:
                    model = FaplanGlobals.getModel();

                    Slab slab = (Slab) model.getWall(Slab.class);

                    value = inputField.getDoubleValue();

                    // Only positive values are taken, and the cast truncates them: an entry of
                    // 12.7 passes 12 to the slab.
                    if (value > 0.0) {
                        slab.updateD((int) value);
                        changed = true;
                    }

                    break;

                case FIELD_ID_DISTANCE_HOLMDRUCK:
                    // Distances and loads find their load shape by this property key, so the key
                    // must match one known to the model.
                    changed = setLoadDistance("ultra.shape.loadHolmdruck", inputField.getDoubleValue());

                    break;
                case FIELD_ID_DISTANCE_AUFLAST:
                    changed = setLoadDistance("ultra.shape.loadAuflast", inputField.getDoubleValue());

                    break;

                case FIELD_ID_LOAD_HOLMDRUCK:
                	changed = setLoad("ultra.shape.loadHolmdruck", inputField.getDoubleValue());
                	break;

                case FIELD_ID_LOAD_AUFLAST:
	                changed = setLoad("ultra.shape.loadAuflast", inputField.getDoubleValue());
	            	break;

                case FIELD_ID_LOAD_SCHNEELAST:
                    changed = setLoad("ultra.shape.loadSchneelast", inputField.getDoubleValue());

                    break;

                case FIELD_ID_LOAD_WINDLAST:
                    changed = setLoad("ultra.shape.loadWindlast", inputField.getDoubleValue());

                    break;
                }
            }

            // The calculation listener is told the state is false before the calculate command
            // runs.
            if (changed) {
                FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
                CommandCalculate.getInstance().doIt();
            }
        } catch (Exception ex) {
            // An exception inside the switch skips the recalculation block, so a failed update
            // never starts a calculation.
            ex.printStackTrace();
        }
    }


    @Override
	public void focusGained(FocusEvent e) {
    }


	/**
	 * Sets the load and marks the load DAO as changed. It always returns true, so any load entry,
	 * zero included, triggers a calculation.
	 */
	private boolean setLoad(String pLoadKey, double pLoad) throws Exception {
		Model model = FaplanGlobals.getModel();
		A_ShapeLoad loadShape = (A_ShapeLoad) model.getLoadShape(pLoadKey);
		loadShape.setLoad(pLoad);
		loadShape.getLoadDAO().setChanged(true);
		return true;

	}

	/**
	 * Moves the load's anchor point to the entered distance from the shape's measuring base point.
	 * The load angle picks the axis that is moved.
	 */
	private boolean setLoadDistance(String pLoadKey, double pLoadDistance) throws Exception {
		Model model = FaplanGlobals.getModel();
		A_ShapeLoad loadShape = (A_ShapeLoad) model.getLoadShape(pLoadKey);
		FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();

		double loadAngle = loadShape.getLoadDAO().angle;
		// The entry is scaled by the measuring factor from the properties: with a factor of 10, an
		// entry of 25 gives 250.
		double loadDistance = pLoadDistance * p.getMeasuringFactor();

		double[] measuringZeroPoint = loadShape.getMeasuringBasisPoint();
		APoint3d loadAnchorPoint = loadShape.getAnchorPoint();

		// With an angle of 0, sin is 0, so z becomes the base z minus the distance. With an angle
		// of π/2, cos is about 6e-17, so y becomes the base y plus the distance. The 0.01 bound
		// allows angles within about 0.57° of these directions. Any other angle throws.
		if (Math.abs(Math.sin(loadAngle)) < 0.01) {
			loadAnchorPoint.z = measuringZeroPoint[2] - loadDistance;
		} else if (Math.abs(Math.cos(loadAngle)) < 0.01) {
			loadAnchorPoint.y = measuringZeroPoint[1] + loadDistance;
		} else {
			throw new Exception("not implemented");
		}

		loadShape.getLoadDAO().setChanged(true);

		return true;
	}

}
