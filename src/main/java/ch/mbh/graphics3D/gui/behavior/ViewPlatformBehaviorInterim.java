package ch.mbh.graphics3D.gui.behavior;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

/**
 * ViewPlatformBehaviorInterim is an abstract helper class for implementing
 * view platform behaviors.
 *
 */

public abstract class ViewPlatformBehaviorInterim extends Behavior
{
  /*
   * The TG being moved
   * Used to set the view Transform
   */
  protected TransformGroup targetTG = null;
  /*
   * When no view transform is provided, use the
   * default viewpoint.  On {@link #goHome} the
   * "home" viewpoint will be restored to the
   * currentTrasform.
   */
  protected Transform3D homeTransform = new Transform3D();
  /*
   * The center of rotation for this viewpoint
   */
  protected Point3d homeRotCenter = new Point3d();


  /**
   * Set the target TransformGroup
   */
  public void setViewingTransformGroup(TransformGroup tg)
  {
    targetTG = tg;
  }

  /**
   * Get the target TransformGroup
   * @return The target TransformGroup value
   */
  public TransformGroup getViewingTransformGroup()
  {
    return targetTG;
  }

  /**
   * Set the HomeTransform object
   */
  public void setHomeTransform(Transform3D home)
  {
    // A null argument resets to the identity transform. Otherwise the values are copied, so later
    // changes to the caller's object have no effect here.
    if(home == null)
      homeTransform = new Transform3D();
    else
      homeTransform.set(home);
  }

  /**
   * Get the HomeTransform object
   */
  public void getHomeTransform(Transform3D home)
  {
    // The home transform is copied into the caller's object, which must not be null.
    home.set(homeTransform);
  }

  public void getHomeRotationCenter(Point3d homeCenter) {
    // The components are copied so the caller cannot alter the stored center.
    homeCenter.x = homeRotCenter.x;
    homeCenter.y = homeRotCenter.y;
    homeCenter.z = homeRotCenter.z;
  }

  public void setHomeRotationCenter(Point3d homeCenter) {
    // A null center resets the rotation center to the origin.
    if (homeCenter == null)
        homeRotCenter.set(0.0, 0.0, 0.0);
    else
        homeRotCenter.set(homeCenter);
  }

  /**
   * Set the view transform according to the HomeTransform
   * data member. Subclasses must implement this method.
   */
  public abstract void goHome();
  public abstract void goHome(boolean pAnimated);
}
