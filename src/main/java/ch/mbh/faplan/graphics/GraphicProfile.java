package ch.mbh.faplan.graphics;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.shapes.I_3dShape;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Collects the profiles of a Graphic Element.
 * 
 * 
 */
public class GraphicProfile implements Serializable {
	/** the classes serial version UID */
	static final long serialVersionUID = -5870256275270556837L;
	/**
	 * All three stay null for element-based profiles. The draw methods then draw in the caller's
	 * current coordinates.
	 */
	private AffineTransform mAffineTransformXY;
	private AffineTransform mAffineTransformYZ;
	private AffineTransform mAffineTransformXZ;
	private ArrayList<I_3dShape> mShapeList;
	
	/** the element this profile is derived from; null for profiles built from a shape list */
	private A3dGraphicsElement mElement;

	/**
	 * Creates a profile based on a 3d Element
	 * @param pElement
	 */
	public GraphicProfile(A3dGraphicsElement pElement) {
		super();
		mElement = pElement;
		// pElement must not be null. The profile draws that element's 3d shape list.
		mShapeList = pElement.get3dShapeList();
	}

	/**
	 * Creates a profile based on shape list with transformation
	 * @param pScale
	 * @param pRotateY
	 * @param pDeltaX
	 * @param pDeltaY
	 * @param pDeltaZ
	 * @param pShapeList
	 */
	public GraphicProfile(double pScale, double pRotateY, double pDeltaX, 
			double pDeltaY, double pDeltaZ, ArrayList<I_3dShape> pShapeList) {
		super();
		
		mAffineTransformXY = AffineTransform.getTranslateInstance(pDeltaX, pDeltaY);
		// The YZ view uses Z as its horizontal axis, hence the order (dz, dy).
		mAffineTransformYZ = AffineTransform.getTranslateInstance(pDeltaZ, pDeltaY);
		if (pRotateY == 0.0) {
			mAffineTransformXZ = AffineTransform.getTranslateInstance(pDeltaX, pDeltaZ);
		}
		else {
			// The angle is in degrees. Rotating about (dx,dz) and then translating by (dx,dz) nets
			// to a rotation about the origin followed by a move by (dx,dz). At angle 0 this
			// matches the unrotated branch.
			mAffineTransformXZ = AffineTransform.getRotateInstance(Math.toRadians(pRotateY), pDeltaX, pDeltaZ);
			mAffineTransformXZ.translate(pDeltaX, pDeltaZ);
		}

		// Scaling acts on shape coordinates before the translation. Example: scale 2, dx 10, dy 5
		// maps the XY point (1,1) to (12,7).
		mAffineTransformXY.scale(pScale, pScale);
		mAffineTransformYZ.scale(pScale, pScale);
		mAffineTransformXZ.scale(pScale, pScale);
		
		mShapeList = pShapeList;
		
	}

	/**
	 * Gets the element, from wich this profile is derived
	 * @return Returns the element, from wich this profile is derived
	 */
	public A3dGraphicsElement getElement() {
		return mElement;
	}

	public void drawXY(Graphics2D pG2D) {
		if (mAffineTransformXY != null) {
			// The saved transform is restored so later drawing on the same Graphics2D is not
			// shifted or scaled.
			AffineTransform saveTransform = pG2D.getTransform();
			pG2D.transform(mAffineTransformXY);
			for (I_3dShape shape3d : mShapeList) {
				shape3d.drawXY(pG2D);
			}
			pG2D.setTransform(saveTransform);
		}
		else {
			for (I_3dShape shape3d : mShapeList) {
				shape3d.drawXY(pG2D);
			}
		}
	}

	public void drawYZ(Graphics2D pG2D) {
		if (mAffineTransformYZ != null) {
			AffineTransform saveTransform = pG2D.getTransform();
			pG2D.transform(mAffineTransformYZ);
			for (I_3dShape shape3d : mShapeList) {
				shape3d.drawYZ(pG2D);
			}
			pG2D.setTransform(saveTransform);
		}
		else {
			for (I_3dShape shape3d : mShapeList) {
				shape3d.drawYZ(pG2D);
			}
		}
	}

	public void drawXZ(Graphics2D pG2D) {
		if (mAffineTransformXZ != null) {
			AffineTransform saveTransform = pG2D.getTransform();
			pG2D.transform(mAffineTransformXZ);
			for (I_3dShape shape3d : mShapeList) {
				shape3d.drawXZ(pG2D);
			}
			pG2D.setTransform(saveTransform);
		}
		else {
			for (I_3dShape shape3d : mShapeList) {
				shape3d.drawXZ(pG2D);
			}
		}
	}

}
