/*
 * A Java 3D primitive that wraps one polygon surface, built from a GeometryInfo and its corner
 * points, and can add border line segments between neighbouring corners plus dimension-line points
 * at those corners. The constructor adds only the surface as a child. createBorderLinesAndPoints
 * must run before getBoarderLines, removeBoarderPoints or createDimensionLinePoints, because those
 * read the line array and point list it builds. Most other methods forward to the surface and skip
 * the call when it is null. One static line appearance is shared by the border lines of every face
 * until destroy clears it.
 */
package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.utils.MDimensionLineManager;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.Primitive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class MFace extends Primitive implements Serializable {

	static final long serialVersionUID = -1;

	private static final Color3f BOARDER_LINE_COLOR = new Color3f(0.5f, 0.5f,
			0.5f);

	private static final float BOARDER_LINE_WIDTH = 1.0f;

	/** the part number of the surface */
	public static final int SURFACE = 0;

	private static final String NAME_SURFACE = "surface";

	private static final String NAME_BOARDER_LINE = "boarderLine";

	/**
	 * Built lazily by createLineAppearance on the first border line, then reused by every face;
	 * after destroy the next line gets a new instance.
	 */
	private static Appearance mLineAppearance = null;

	/**
	 * Fallback for isTransparent when there is no surface; setTransparent always writes it as
	 * well.
	 */
	private boolean mTransparent = false;

	private Point3f[] mVertices = null;

	private MShape3D mSureface = null;

	private MShape3D[] mBoarderLines = null;

	/**
	 * Corner points that still get dimension-line points; removeBoarderPoints takes out the points
	 * of edges passed to it.
	 */
	private ArrayList<Point3f> mBoarderPoints = null;

	public MFace(GeometryInfo pGeometry, Point3f[] pVertices) {
		super();
		mVertices = pVertices;
		mSureface = new MShape3D(pGeometry, pVertices);
		mSureface.setName(NAME_SURFACE);
		addChild(mSureface);
	}

	/**
	 * Only drops the static reference; lines created earlier keep the appearance they were given.
	 */
	public static void destroy() {
		mLineAppearance = null;
	}

	/**
	 * A closed vertex list repeats the first point at the end, and that duplicate is dropped.
	 * Example: 5 vertices with v4 equal to v0 give 4 corners, the lines v0-v1, v1-v2, v2-v3 and
	 * v3-v0, and the points v0 to v3. At least one vertex is required.
	 */
	public void createBorderLinesAndPoints() {
		Vector3f normalVector = mSureface.getNormalVector();
		int countCorners = mVertices.length;
		if (mVertices[0].equals(mVertices[countCorners - 1])) {
			countCorners--;
		}
		mBoarderLines = new MShape3D[countCorners];
		mBoarderPoints = new ArrayList<Point3f>();
		int ii = 0, vv = 0;
		for (; ii < (countCorners - 1); ii++, vv += 2) {
			mBoarderLines[ii] = createLine(mVertices[ii], mVertices[ii + 1],
					normalVector);
			mBoarderPoints.add(mVertices[ii]);
		}

		// After the loop ii is countCorners - 1, so this closing edge runs from the last corner
		// back to the first.
		mBoarderLines[ii] = createLine(mVertices[ii], mVertices[0],
				normalVector);
		mBoarderPoints.add(mVertices[ii]);
	}

	/**
	 * Each line becomes a child of this face, gets the shared appearance and carries the surface
	 * normal.
	 */
	private MShape3D createLine(Point3f pA, Point3f pB, Vector3f pNormalVector) {
		GeometryArray geometry = new LineArray(2, GeometryArray.COORDINATES);
		Point3f[] lineVerts = new Point3f[] { pA, pB };
		geometry.setCoordinates(0, lineVerts);
		MShape3D line = new MShape3D(geometry, lineVerts, pNormalVector);
		line.setAppearance(createLineAppearance());
		line.setName(NAME_BOARDER_LINE);
		addChild(line);
		return line;
	}

	private Appearance createLineAppearance() {
		if (mLineAppearance == null) {
			mLineAppearance = new Appearance();

			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(BOARDER_LINE_COLOR);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			mLineAppearance.setColoringAttributes(ca);

			LineAttributes la = new LineAttributes(BOARDER_LINE_WIDTH,
					LineAttributes.PATTERN_SOLID, false);
			la.setCapability(LineAttributes.ALLOW_ANTIALIASING_WRITE);
			la.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
			mLineAppearance.setLineAttributes(la);
		}
		return mLineAppearance;
	}

	/**
	 * Returns the former parent, or null if the face was not attached.
	 */
	public Group removeFromParent() {
		Group group = (Group) getParent();
		if (group != null) {
			group.removeChild(this);
		}
		return group;
	}

	/** adds the boarder lines to the provided list */
	public void getBoarderLines(List<MShape3D> pLineList) {
		// mBoarderLines is null until createBorderLinesAndPoints has run, so calling this earlier
		// throws NullPointerException.
		for (int ii = 0; ii < mBoarderLines.length; ii++) {
			pLineList.add(mBoarderLines[ii]);
		}
	}

	/**
	 * removes the points of the provided border line from the internal list of
	 * border points
	 */
	public void removeBoarderPoints(MShape3D pBoarderLine) {
		// List.remove(Object) matches by equals and removes at most one entry per call; a point
		// not in the list is ignored.
		Point3f[] verticesLine = pBoarderLine.getCoordinates();
		mBoarderPoints.remove(verticesLine[0]);
		mBoarderPoints.remove(verticesLine[1]);
	}

	/**
	 * creates dimension line points for the internal border points and adds
	 * the registered ones as children
	 */
	public void createDimensionLinePoints() {
		// Each point refers back to this face through its user data, and only points that
		// registerPoint accepts are added as children.
		for (Point3f point : mBoarderPoints) {
			MDimensionLinePoint dimPoint = MDimensionLinePoint.create(point);
			dimPoint.setUserData(this);
			if (MDimensionLineManager.registerPoint(dimPoint)) {
				addChild(dimPoint);
			}
		}
	}

	/** delete the border lines and points for cleaning up memory */
	public void delete() {
		// Clears the array entries and the list contents; the array and the list stay in place, so
		// later calls on them do not hit null.
		if (mBoarderLines != null && mBoarderLines.length > 0) {
			for (int ii = 0; ii < mBoarderLines.length; ii++) {
				mBoarderLines[ii] = null;
			}
		}
		if (mBoarderPoints != null && mBoarderPoints.size() > 0) {
			for (int jj = mBoarderPoints.size() - 1; jj >= 0; jj--) {
				mBoarderPoints.remove(jj);
			}
		}
	}

	/** checks if the given face has the same surface as this one */
	public boolean equalsSurface(MFace pFace) {
		// Relies on MShape3D.equals, not on identity of the faces.
		return mSureface.equals(pFace.mSureface);
	}

	/**
	 * returns the appearance of the shape of the given part
	 */
	@Override
	public Appearance getAppearance(int partId) {
		// getShape returns null for any part other than SURFACE, so such a part id throws
		// NullPointerException here.
		return (getShape(partId).getAppearance());
	}

	/**
	 * this method is {@link Shape3D#setAppearance(javax.media.j3d.Appearance)}
	 * for the surface of this face
	 */
	@Override
	public void setAppearance(Appearance ap) {
		if (mSureface != null) {
			mSureface.setAppearance(ap);
		}
	}

	public boolean isTransparent() {
		if (mSureface != null) {
			return mSureface.isTransparent();
		}
		else {
			return mTransparent;
		}
	}

	public void setTransparent(boolean isTransparent) {

		if (mSureface != null) {
			mSureface.setTransparent(isTransparent);
		}
		mTransparent = isTransparent;
	}

	public int calculatePlan() {
		if (mSureface != null) {
			return mSureface.calculatePlan();
		}
		else {
			return 0;
		}
	}

	public void setPlan(int pPlan) {
		if (mSureface != null) {
			mSureface.setPlan(pPlan);
		}
	}

	/**
	 * this method is {@link Primitive#getShape(int)}
	 */
	@Override
	public Shape3D getShape(int partId) {
		if (partId == SURFACE) {
			return mSureface;
		}
		else {
			return null;
		}
	}

	public void setKey(String key) {
		if (mSureface != null) {
			mSureface.setKey(key);
		}
	}

	/**
	 * The same object is set on the surface and on the face itself.
	 */
	@Override
	public void setUserData(Object userData) {
		if (mSureface != null) {
			mSureface.setUserData(userData);
		}
		super.setUserData(userData);
	}

	/**
	 * this method is {@link MShape3D#setRolloverEnabled(boolean)}
	 */
	public void setRolloverEnabled(boolean pEnabled) {
		if (mSureface != null) {
			mSureface.setRolloverEnabled(pEnabled);
		}
	}

	/**
	 * this method is {@link MShape3D#setSelectable(boolean)}
	 */
	public void setSelectable(boolean selectable) {
		if (mSureface != null) {
			mSureface.setSelectable(selectable);
		}
	}

	/**
	 * this method is {@link MShape3D#setSelectionLayer(int)}
	 */
	public void setSelectionLayer(int selectionLayer) {
		if (mSureface != null) {
			mSureface.setSelectionLayer(selectionLayer);
		}
	}

	@Override
	public String toString() {
		return mSureface.toString();
	}
}
