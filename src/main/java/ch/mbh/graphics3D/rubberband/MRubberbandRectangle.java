/*
 * Draws a rubberband rectangle in the plane chosen by mPlan, from a fixed anchor to the current
 * mouse point, and reports its width and height as a message while it is stretched. When dragging
 * ends, it returns the lower and upper corners of the rectangle's bounding box. create must run
 * first, because it sets the anchor, the reused LineStripArray and the message format that
 * stretch, end and createGeometry rely on. The coordinate on the axis the plane does not use stays
 * at a constant value.
 */
package ch.mbh.graphics3D.rubberband;

import ch.aliter.jALib.ATextResource;
import ch.mbh.graphics3D.shapes.I_Selectable;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.graphics3D.utils.MUtils;

import java.awt.Cursor;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Node;
import javax.swing.AbstractButton;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

public class MRubberbandRectangle extends MRubberband {
	private static final String MESSAGE_KEY = "rubberband.message.rectangle";
	/**
	 * Fixed coordinate on the axis the chosen plane leaves out, so that all five strip points lie
	 * in one plane.
	 */
	private static final float INVISIBLE_DIRECTION = 10f;

	private MShape3D mRect = null;
	private LineStripArray mGeometry = null;
	private String mMessage = null;

	public MRubberbandRectangle(AbstractButton pButton) {
		super(pButton);
	}


	@Override
	public int getScenario() {
		return 1;
	}


	/**
	 * Erzeugt Rechteck.
	 * @param mousePoint Mauszeiger.
	 * @return Erzeugt Node.
	 */
	@Override
	protected Node create(Point3f mousePoint) {
		mAnchorPoint = new Point3f(mousePoint);
		Appearance appearance = new Appearance();

		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(BAND_COLOR);
		ca.setShadeModel(ColoringAttributes.FASTEST);
		appearance.setColoringAttributes(ca);

		LineAttributes la = new LineAttributes();
		la.setLineWidth(BAND_WIDTH);
		appearance.setLineAttributes(la);

		// Rechteck mit geschlossenem LineStrip.
		int[] stripCounts = new int[] { 5 };
		// Five points in one strip, with the last repeating the first, give the four closed edges
		// of the rectangle.
		mGeometry = new LineStripArray(5, GeometryArray.COORDINATES, stripCounts);
		mRect = new MShape3D();
		mRect.setAppearance(appearance);
		// The anchor is also passed as the mouse point, so all corners start out in the same
		// place.
		mRect.setGeometry(createGeometry(mAnchorPoint));
		// Used with String.format and two float arguments, width then height.
		mMessage = ATextResource.getText(MESSAGE_KEY);

		return mRect;
	}


	/**
	 * Streckt das Rechteck. Anzeige der Abmessungen als Meldung.
	 * @param pMousePoint Mauszeiger
	 */
	@Override
	public void stretch(Point3f pMousePoint) {
		mRect.setGeometry(null);
		// createGeometry refills and returns the same mGeometry object each time.
		mRect.setGeometry(createGeometry(pMousePoint));

		//Abmessungen berechnen
		float width = 0f;
		float height = 0f;

		// Plan 1 measures x and y, plan 2 z and y, plan 3 x and z. For example, with plan 1,
		// anchor (1,2) and mouse (4,0), width is 3 and height is 2. For any other plan the
		// geometry has already been set but no message is written.
		switch(mPlan) {
			case 1:
				width = Math.abs(pMousePoint.x - mAnchorPoint.x);
				height = Math.abs(pMousePoint.y - mAnchorPoint.y);
				break;
			case 2:
				width = Math.abs(pMousePoint.z - mAnchorPoint.z);
				height = Math.abs(pMousePoint.y - mAnchorPoint.y);
				break;
			case 3:
				width = Math.abs(pMousePoint.x - mAnchorPoint.x);
				height = Math.abs(pMousePoint.z - mAnchorPoint.z);
				break;
			default:
				return;
		}
		MGraphics3dGlobals.getCanvas3d().writeMessage(String.format(mMessage, width, height));
	}


	/**
	 * Fester Anker.
	 */
	@Override
	public boolean nextAnchor(Point3f anchorPoint) {
		return false;
	}


	/**
	 * Beendet das Aufziehen des Rechtecks in jeder Ebene,
	 * Abstand zur Ursprungsebene ist konstant.
	 * @param pMousePoint Mauszeiger
	 */
	@Override
	public Point3d[] end(Point3f pMousePoint) {
		mRect.setGeometry(null);
		mRect.setGeometry(createGeometry(pMousePoint));

		// For plan 1 with anchor (1,2) and mouse (4,0) this gives (1,0,10) and (4,2,10). The
		// result is null when the bounds are not a BoundingBox.
		Bounds b = mRect.getBounds();
		if (b instanceof BoundingBox) {
			BoundingBox boundingBox = (BoundingBox)b;
			Point3d p1 = new Point3d();
			boundingBox.getLower(p1);
			Point3d p2 = new Point3d();
			boundingBox.getUpper(p2);
			return new Point3d[] {p1, p2};
		}
		return null;
	}


	/**
	 * Erzeugt die Geometrie des Rechtecks für alle Ebenen.
	 * @param pMousePoint Mauszeiger.
	 * @return Geometry
	 */
	private Geometry createGeometry(Point3f pMousePoint) {
		// Corner order is anchor, then anchor row with mouse column, then mouse, then mouse row
		// with anchor column, then anchor again.
		switch(mPlan) {
			case 1:
				float[] verticesXY = {
					mAnchorPoint.x, 
					mAnchorPoint.y, 
					INVISIBLE_DIRECTION,	// Z = 10 (Blickrichtung XY)
					mAnchorPoint.x, 
					pMousePoint.y, 
					INVISIBLE_DIRECTION,
					pMousePoint.x, 
					pMousePoint.y, 
					INVISIBLE_DIRECTION,
					pMousePoint.x, 
					mAnchorPoint.y, 
					INVISIBLE_DIRECTION,
					mAnchorPoint.x, 
					mAnchorPoint.y, 
					INVISIBLE_DIRECTION};
				mGeometry.setCoordinates(0, verticesXY);
				break;
			case 2:
				float[] verticesYZ = { 
					INVISIBLE_DIRECTION,	// X = 10 (Blickrichtung YZ)
					mAnchorPoint.y, 
					mAnchorPoint.z,
					INVISIBLE_DIRECTION, 
					mAnchorPoint.y, 
					pMousePoint.z, 
					INVISIBLE_DIRECTION,
					pMousePoint.y, 
					pMousePoint.z, 
					INVISIBLE_DIRECTION,
					pMousePoint.y, 
					mAnchorPoint.z, 
					INVISIBLE_DIRECTION,
					mAnchorPoint.y, 
					mAnchorPoint.z};
				mGeometry.setCoordinates(0, verticesYZ);
				break;
			case 3:
				float[] verticesXZ = {
					mAnchorPoint.x, 
					INVISIBLE_DIRECTION,	// Y = 10 (Blickrichtung XZ)
					mAnchorPoint.z, 
					mAnchorPoint.x,
					INVISIBLE_DIRECTION, 
					pMousePoint.z,
					pMousePoint.x, 
					INVISIBLE_DIRECTION, 
					pMousePoint.z, 
					pMousePoint.x, 
					INVISIBLE_DIRECTION, 
					mAnchorPoint.z,
					mAnchorPoint.x, 
					INVISIBLE_DIRECTION, 
					mAnchorPoint.z};
				mGeometry.setCoordinates(0, verticesXZ);
				break;
			default :
				// The exception is only printed, not thrown, so the previous coordinates are
				// returned unchanged.
				Exception ex = new Exception("invalid plan: " + mPlan);
				ex.printStackTrace();
		}
		return mGeometry;
	}


	@Override
	public Cursor getCursor() {
		return MUtils.getHairCursor();
	}

	
	/**
	 * Ignores the picked shape and returns the same cursor as getCursor().
	 */
	public Cursor getCursor(I_Selectable pPickedShape) {
		return MUtils.getHairCursor();
	}
	
	
}
