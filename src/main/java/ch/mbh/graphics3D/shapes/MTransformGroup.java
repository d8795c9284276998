package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.utils.MTransform3D;

import javax.media.j3d.Node;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * MTransformGroup.java 
 * 
 * TransformGroup that inplements a interface I_Shape3D
 * 
 */
public class MTransformGroup extends TransformGroup implements I_Shape3D {

	/**
	 *     public <code>constructor</code>
	 */
	public MTransformGroup() {
		// Every setter below changes the cached mTransform3D and then pushes it with setTransform,
		// so changes build on the cached value; a transform set straight through
		// TransformGroup.setTransform is not seen in the cache.
		super();
		this.setCapability(ALLOW_TRANSFORM_WRITE);
	}

	public MTransformGroup(TransformGroup pTransformGroup) {
		super();
		this.setCapability(ALLOW_TRANSFORM_WRITE);
		// Copies only the transform of the given group, not its children.
		mTransform3D = new MTransform3D();
		pTransformGroup.getTransform(mTransform3D);
		this.setTransform(mTransform3D);
	}

	/**
	 * Convert to 3D-Plan.
	 */
	public void changePlanTo3D() {
	}

	/**
	 * Convert to XY-Plan.
	 */
	public void changePlanToXY() {
	}

	/**
	 * Convert to XZ-Plan.
	 */
	public void changePlanToXZ() {
	}

	/**
	 * Convert to YZ-Plan.
	 */
	public void changePlanToYZ() {
	}

	/**
	 * Set actual selection plan.
	 * 
	 * Permits to change the selection plan of each shape.
	 * 
	 * @param pPlan int
	 */
	public void setPlan(int pPlan) {
		// Plan 1 is XY, 2 is YZ and 3 is XZ; 0 and any other value fall back to 3D.
		switch (pPlan) {
			case 1 :
				this.changePlanToXY();
				break;
			case 2 :
				this.changePlanToYZ();
				break;
			case 3 :
				this.changePlanToXZ();
				break;
			default :
				this.changePlanTo3D();
				break;
		}
	}

	/**
	 * Sets the transform to identity
	 */
	public final void setIdentity() {
		// Changes only the cached transform; the node keeps its old transform until another setter
		// pushes it. Does nothing when no transform was ever set.
		if (mTransform3D != null) {
			mTransform3D.setIdentity();
		}
	}

	/**
	 * Rotation about x-axis.
	 * 
	 * @param angle double
	 */
	public void rotX(double angle) {
		// The cached transform is created on first use so each setter can change it in place.
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.rotX(angle);
		this.setTransform(mTransform3D);
	}

	/**
	 * Rotation about y-axis.
	 * 
	 * @param angle double
	 */
	public void rotY(double angle) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.rotY(angle);
		this.setTransform(mTransform3D);
	}

	/**
	 * Rotation about z-axis.
	 * 
	 * @param angle double
	 */
	public void rotZ(double angle) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.rotZ(angle);
		this.setTransform(mTransform3D);
	}

	/**
	 * Sets the rotation part of <code>this Transform3D</code>.
	 * 
	 * @param angle AxisAngle4f
	 */
	public void setRotation(AxisAngle4f angle) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.setRotation(angle);
		this.setTransform(mTransform3D);
	}

	/**
	 * Sets the scale component of the current transform.
	 * 
	 * If a is an affine transform (consisting of any sequence of rotation, translation, scale,
	 * shear, and reflection), and s > 0, then a.set(s) will set the scale component of a
	 * so that the average scaling factor is s, and b = a.set(s), then |b<sub>i</sub>| =
	 * s|a<sub>i</sub>| for the vectors b<sub>i</sub> and a<sub>i</sub> that compose the 3x3
	 * matrices b and a.
	 * 
	 * @param scale
	 *            Vector3d
	 */
	public void setScale(Vector3d scale) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.setScale(scale);
		this.setTransform(mTransform3D);
	}

	/**
	 * Sets the scale component of the current transform.
	 * 
	 * If a is an affine transform (consisting of any sequence of rotation, translation, scale,
	 * shear, and reflection), and s > 0, then a.set(s) will set the scale component of a
	 * so that the average scaling factor is s, and b = a.set(s), then |b<sub>i</sub>| =
	 * s|a<sub>i</sub>| for the vectors b<sub>i</sub> and a<sub>i</sub> that compose the 3x3
	 * matrices b and a.
	 * 
	 * @param scale
	 *            double
	 */
	public void setScale(double scale) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.setScale(scale);
		this.setTransform(mTransform3D);
	}

	/**
	 * Sets the translation component of the current transform.
	 * 
	 * @param vector Vector3f
	 */
	public void setTranslation(Vector3f vector) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.setTranslation(vector);
		this.setTransform(mTransform3D);
	}

	/**
	 * Translate the location of this object.
	 * 
	 * @param x float
	 * @param y float
	 * @param z float
	 */
	public void translate(float x, float y, float z) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		// The coordinates are passed to setTranslation, not added to the current translation.
		mTransform3D.setTranslation(x, y, z);
		this.setTransform(mTransform3D);
	}

	/**
	 * Translate the location of this object.
	 * 
	 * @param p Point3f
	 */
	public void translate(Point3f p) {
		// Converts to the float overload.
		this.translate(p.x, p.y, p.z);
	}

	/**
	 * Translate the location of this object.
	 * 
	 * @param x double
	 * @param y double
	 * @param z double
	 */
	public void translate(double x, double y, double z) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.setTranslation(x, y, z);
		this.setTransform(mTransform3D);
	}

	/**
	 * Convenience method.
	 * <BR>
	 * Translate the location of this object.
	 * 
	 * @param p Point3d
	 */
	public void translate(Point3d p) {
		// Uses the double overload, keeping double precision.
		this.translate(p.x, p.y, p.z);
	}

	/**
	 * Gets the translation component of the current transform.
	 * 
	 * @param pPoint Point3f
	 */
	public void getTranslation(Point3f pPoint) {
		// Creates the cached transform if missing so the call never meets null.
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.getTranslation(pPoint);
	}

	/**
	 * Gets the translation component of the current transform.
	 * 
	 * @param pPoint Point3d
	 */
	public void getTranslation(Point3d pPoint) {
		if (mTransform3D == null) {
			mTransform3D = new MTransform3D();
		}
		mTransform3D.getTranslation(pPoint);
	}

	/**
	 * cloneNode
	 */
	public Node cloneNode(boolean forceDuplicate) {
		// The cached transform is cloned, so the copy does not share it with the original; the
		// rest is copied by duplicateNode.
		MTransformGroup tg = new MTransformGroup();
		if (mTransform3D != null) {
			tg.mTransform3D = mTransform3D.clone();
		}
		tg.duplicateNode(this, forceDuplicate);
		return tg;
	}

	/******************************************************************************************
	 * 
	 * private data
	 * 
	 *******************************************************************************************/
	/**
	* Data elements
	*/
	protected MTransform3D mTransform3D = null;
}
