package ch.mbh.graphics3D.shapes;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;

/**
 * Pairs a 3D sensor shape, scaled through its own transform, with an oriented twin that keeps a
 * constant on-screen size. updateScale is the hook for subclasses to follow scale changes.
 */
public class MOrientedTransformGroup extends MTransformGroup
{
    // the 3-dimensional sensor shape
    private MShape3D mSensor = null;
    
    private boolean mSelected = false;
    
    /**
     * One Appearance is shared by every instance and by both shapes of each instance, so changing
     * it changes all of them.
     */
    static private Appearance mSensorAppearance = null;
    
    public MOrientedTransformGroup (GeometryArray pGeometry)
    {
      // allow the transform to be changed
      setCapability (MTransformGroup.ALLOW_TRANSFORM_WRITE);
      
      // create the main model of the selection shape (3D)
      GeometryInfo gi = new GeometryInfo (pGeometry);
      NormalGenerator ng = new NormalGenerator ();
      ng.generateNormals (gi);
      // 3-dimensional shape of the selection element
      mSensor = new MShape3D (gi, null);
      // Transparency is 1.0, so the sensor is not seen but still takes part in picking.
      mSensor.setAppearance (createSensorAppearance ());
      mSensor.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
      mSensor.setName ("oriented sensor");
      mSensor.setKey ("orientedSensor");
      mSensor.setSelectable (true);
      mSensor.setRolloverEnabled (false);
      mSensor.setSelectionLayer (1002);
      mSensor.setPickable (true);

      // put the 3D selection shape into its own transform group and add it to this group node
      MTransformGroup transform = new MTransformGroup ();
      transform.setCapability (MTransformGroup.ALLOW_TRANSFORM_WRITE);
      transform.addChild (mSensor);
      addChild (transform);
      
      // now create a shape with the same geometry, which is oriented about the z axis with constant scale.
      // Its scale changes are passed on to the 3D sensor and to updateScale()
      OrientedShape3D sensorShape = new OrientedShape3D ()
      {
        // When called with the constant-scale factor, it applies that factor to the sensor's own
        // transform and then forwards it to updateScale, keeping the 3D sensor the same size as
        // this shape.
        public synchronized void updateScaleXFactor (double scaleXFactor)
        {
          transform.setScale (scaleXFactor);
          updateScale (scaleXFactor);
        }
      };

      sensorShape.setGeometry (pGeometry);
      sensorShape.setAppearance (createSensorAppearance ());
      sensorShape.setCapability (Shape3D.ALLOW_APPEARANCE_WRITE);
      sensorShape.setName ("oriented sensor shape");
      sensorShape.setConstantScaleEnable (true);
      // Rotates only about the z axis set below, so the shape turns to face the viewer but keeps
      // its z direction.
      sensorShape.setAlignmentMode (OrientedShape3D.ROTATE_ABOUT_AXIS);
      sensorShape.setAlignmentAxis (0.0f, 0.0f, 1.0f);
      sensorShape.setPickable (true);
      // Links the oriented shape back to the 3D sensor, so a hit on it can be resolved to the
      // sensor.
      sensorShape.setUserData (mSensor);
      addChild (sensorShape);
    }

    /**
     * Creates the shared appearance of the selectable sensor. 
     * 
     * @return the appearance of the sensor used for a MShape3D.
     */
    private static Appearance createSensorAppearance ()
    {
      if (mSensorAppearance == null)
      {
        mSensorAppearance = new Appearance ();
        TransparencyAttributes ta = new TransparencyAttributes (TransparencyAttributes.NICEST,
                                                                1.00f);
        mSensorAppearance.setTransparencyAttributes (ta);
        LineAttributes sla = new LineAttributes ();
        sla.setLineWidth (1.0f);
        mSensorAppearance.setLineAttributes (sla);
      }
      return mSensorAppearance;
    }
    
    public void updateScale (double scale) {}
    
    public void setSelectionLayer (int selectionLayer)
    {
      mSensor.setSelectionLayer (selectionLayer);
    }
    
    @Override
    public void setUserData (Object userData)
    {
      // the user data is stored at the sensor
      mSensor.setUserData (userData);
    }

    public Node getSelectionSensorShape() {
        return mSensor;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean pSelect) {
        this.mSelected = pSelect;
    }
}
