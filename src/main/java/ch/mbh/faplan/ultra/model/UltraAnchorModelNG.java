/*
 * Overrides the profile and load queries of UltraAnchorModel so that each one reads the ModelNG
 * from FaplanGlobals.getModelNG() instead of the model from getModel(), keeping the parent's
 * lookup steps and fallback values.
 */
package ch.mbh.faplan.ultra.model;

import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.graphics.ShapePointLoad;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.ModelNG;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.util.FaplanGlobals;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

/**
 * This class is a <i>model</i> in MVC architecture
 * 
 * @see UltraAnchorModel
 */
public class UltraAnchorModelNG extends UltraAnchorModel
{
    @Override
    public double getLoad(String pLoadName)
    {
        ModelNG model = FaplanGlobals.getModelNG();
        I_GraphicElement ge = model.getLoadShape(pLoadName);
        // Returns 0.0 when no element is registered under the name or the element found is not an
        // A_ShapeLoad.
        if (ge != null && ge instanceof A_ShapeLoad)
        {
            A_ShapeLoad loadShape = (A_ShapeLoad) ge;
            return loadShape.getLoad();
        }
        return 0.0;
    }

    @Override
    public int getLength()
    {
        ModelNG model = FaplanGlobals.getModelNG();
        Wall profile = model.getWall(ProfileElement.class);
        // A missing profile yields 0 instead of a failure.
        if (profile == null)
        {
            return 0;
        }
        return profile.getLength();
    }

    @Override
    public int getArea()
    {
        ModelNG model = FaplanGlobals.getModelNG();
        Wall profile = model.getWall(ProfileElement.class);
        if (profile == null)
        {
            return 0;
        }
        // Only cross-section 1 is read; the int cast truncates its area toward zero, e.g. 1234.9
        // becomes 1234.
        A3dGeneralProfile.CrossSection cs1 = profile.getCrossSection(1);
        return (int) cs1.getArea();
    }

    @Override
    public APoint3d getCenterOfGravity()
    {
        ModelNG model = FaplanGlobals.getModelNG();
        Wall profile = model.getWall(ProfileElement.class);
        // Returns null when the model holds no profile, so callers must check the result.
        if (profile == null)
        {
            return null;
        }
        return profile.getCenterOfGravity();
    }

    @Override
    public ShapePointLoad getGravityLoadShape()
    {
        ModelNG model = FaplanGlobals.getModelNG();
        Wall profile = model.getWall(ProfileElement.class);
        if (profile == null)
        {
            return null;
        }
        ShapePointLoad shape = profile.getGravityLoadShape();
        // The centre-of-gravity shape is created on demand when the profile has none yet.
        if (shape == null)
        {
            shape = profile.createShapeCentreOfGravity();
        }
        return shape;
    }
}
