package ch.mbh.graphics3D.utils;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Remembers the last translation set through its own float or double setter. Each precision has
 * one vector, reused on later calls.
 */
public class MTransform3D extends Transform3D {
    private Vector3f mTranslationVector3f = null;
    private Vector3d mTranslationVector3d = null;

    public MTransform3D() {
        super();
    }

    /**
     * Copies the matrix only; the cached vectors stay null.
     */
    public MTransform3D(MTransform3D t3D) {
        super(t3D);
    }

    public final void setTranslation(float x, float y, float z) {
        if (mTranslationVector3f == null) {
            mTranslationVector3f = new Vector3f(x, y, z);
        } else {
            mTranslationVector3f.set(x, y, z);
        }
        super.setTranslation(mTranslationVector3f);
    }


    public final void setTranslation(double x, double y, double z) {
        if (mTranslationVector3d == null) {
            mTranslationVector3d = new Vector3d(x, y, z);
        } else {
            mTranslationVector3d.set(x, y, z);
        }
        super.setTranslation(mTranslationVector3d);
    }

    /**
     * Copies the translation component of the current <code>Transform3D</code> into the
     * supplied <code>Point3f</code>.
     *
     * @param pPoint a reference used to hold the return information.
     */
    public void getTranslation(Point3f pPoint) {
        // Reads the matrix, so a translation set through any Transform3D method is seen.
        Vector3f translation = new Vector3f();
        get(translation);
        pPoint.set(translation);
    }

    /**
     * Copies the translation component of the current <code>Transform3D</code> into the
     * supplied <code>Point3d</code>.
     *
     * @param pPoint a reference used to hold the return information.
     */
    public void getTranslation(Point3d pPoint) {
        // Reads the matrix, like the Point3f overload.
        Vector3d translation = new Vector3d();
        get(translation);
        pPoint.set(translation);
    }

    /**
     * Erzeugt einen Klon mit eigener Kopie des Translationsvektors.
     * @return Klon.
     */
    @Override
    public MTransform3D clone() {
        // Only one cached vector is copied, the float one first. The constructor copies the
        // matrix; the copied vector is then refilled from it, so a translation set later is kept.
        MTransform3D result = new MTransform3D(this);
        if (mTranslationVector3f != null) {
            result.mTranslationVector3f = new Vector3f(mTranslationVector3f);
            get(result.mTranslationVector3f);
        } else if (mTranslationVector3d != null) {
            result.mTranslationVector3d = new Vector3d(mTranslationVector3d);
            get(result.mTranslationVector3d);
        }
        return result;
    }
}
