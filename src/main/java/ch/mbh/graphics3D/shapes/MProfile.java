package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.utils.MAppearance;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Stripifier;

import java.io.Serializable;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 * This class creates a Profile using quadrilaterals. A profile is a bar with a
 * simple cross section. The sides are quadrilaterals between the body and the
 * cap vertices.
 * 
 */
public class MProfile extends Primitive implements Serializable
{
	static final long serialVersionUID = -1L;

	// list of faces to construct a shape
	private MFace[]   mFaceList           = null;
	private Point3f[] mBodyVertices       = null;
	private Point3f[] mCapVertices        = null;

	private int       mNumberOfFaces;

	private boolean   mSelectable;
	private int       mSelectionLayer;

	/**
	 * Identifier of the body of the shape. Needed to identify the parts of the
	 * shape, it's the index in the list of faces.
	 */
	public final static int BODY               = 0;

	/**
	 * Identifier of the cap of the shape. Needed to identify the parts of the
	 * shape, it's the index in the list of faces.
	 */
	public final static int CAP                = 1;

	private final static String NAME_BODY = "body";

	private final static String NAME_CAP = "cap";

	private static final String NAME_SIDE = "side";

	public MProfile(Point3f[] pBodyVertices, Point3f[] pCapVertices, String pName, Object pUserData, boolean pSelectable,
			int pSelectionLayer)
	{
		mBodyVertices = pBodyVertices;
		mCapVertices = pCapVertices;

		setName(pName);
		setUserData(pUserData);
		mSelectable = pSelectable;
		mSelectionLayer = pSelectionLayer;

		// A side quad joins vertex ii to ii+1, so n body vertices give n-1 sides, plus body and
		// cap. With 5 vertices: 4 sides + 2 = 6 faces. The cap array needs at least as many
		// vertices as the body.
		mNumberOfFaces = pBodyVertices.length - 1 + 2;
		NormalGenerator ng = new NormalGenerator();
		Stripifier st = new Stripifier();
		mFaceList = new MFace[mNumberOfFaces];

		// cap and body are closed shapes (polygons) -> calculate the normals
		mFaceList[BODY] = createPolygon(NAME_BODY, mBodyVertices, ng, st);
		mFaceList[CAP] = createPolygon(NAME_CAP, mCapVertices, ng, st);

		// Children are added in the same order as mFaceList (body, cap, then sides), so getShape
		// can use a face index as a child index.
		addChild(mFaceList[BODY]); // body = bottom of the shape
		addChild(mFaceList[CAP]); // cap = top of the shape

		for (int ii = 0; ii < pBodyVertices.length - 1; ii++)
		{
			// create the quadrilateral
			mFaceList[2 + ii] = createQuadrilateral(ii, NAME_SIDE + ii, ng);
			addChild(mFaceList[2 + ii]);
		}
		setCollidable(false);
	}

	private MFace createPolygon(String pKey, Point3f[] pVertices, NormalGenerator pNG, Stripifier pSF)
	{
		// One strip holding every vertex: the whole array is a single closed polygon.
		int[] stripCounts = new int[] { pVertices.length };
		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		gi.setCoordinates(pVertices);
		gi.setStripCounts(stripCounts);
		pNG.generateNormals(gi);
		pSF.stripify(gi);
		MFace face = new MFace(gi, pVertices);
		face.setName(pKey);
		face.setUserData(getUserData());
		face.setRolloverEnabled(true);
		face.setSelectable(mSelectable);
		face.setSelectionLayer(mSelectionLayer);
		face.setKey(pKey);
		return face;

	}

	private MFace createQuadrilateral(int pIndex, String pKey, NormalGenerator pNG)
	{
		QuadArray plane = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.NORMALS);
		// Vertex order body ii, body ii+1, cap ii+1, cap ii walks around the quad's edge, so the
		// four points form a ring rather than a crossed shape.
		Point3f[] vertices = new Point3f[] { mBodyVertices[pIndex + 0], mBodyVertices[pIndex + 1], mCapVertices[pIndex + 1],
				mCapVertices[pIndex + 0] };
		plane.setCoordinates(0, vertices);
		GeometryInfo gi = new GeometryInfo(plane);
		pNG.generateNormals(gi);
		MFace face = new MFace(gi, vertices);
		face.setName(pKey);
		face.setUserData(getUserData());
		face.setRolloverEnabled(true);
		face.setSelectable(mSelectable);
		face.setSelectionLayer(mSelectionLayer);
		face.setKey(pKey);
		return face;

	}

	public void getFaceList(List<MFace> pFaceList)
	{
		// Appends to the caller's list and does not clear it, so repeated calls add the faces
		// again.
		for (int ii = 0; ii < mFaceList.length; ii++)
		{
			pFaceList.add(mFaceList[ii]);
		}
	}

	public void getBoarderLineList(List<MShape3D> pLineList)
	{
		for (int ii = 0; ii < mFaceList.length; ii++)
		{
			mFaceList[ii].getBoarderLines(pLineList);
		}
	}

	public void createBorderLinesAndPoints()
	{
		for (int ii = 0; ii < mFaceList.length; ii++)
		{
			// calculate straight lines for the borders
			mFaceList[ii].createBorderLinesAndPoints();
			// calculate middle points and the connecting line
			mFaceList[ii].createDimensionLinePoints();
		}
	}

	public void delete()
	{
		for (int ii = 0; ii < mFaceList.length; ii++)
		{
			mFaceList[ii].delete();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Appearance getAppearance(int partId)
	{
		// Out-of-range ids return null instead of throwing.
		if (partId >= 0 && partId < mNumberOfFaces)
		{
			return getShape(partId).getAppearance();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAppearance(Appearance pAppearance)
	{
		// Any other Appearance type is ignored and the faces keep their current appearance.
		if (pAppearance instanceof MAppearance)
		{
			MAppearance ap3d = (MAppearance) pAppearance;
			for (int ii = 0; ii < mNumberOfFaces; ii++)
			{
				// get shape of particular face
				MFace shape = mFaceList[ii];

				// determine plane id of shape
				int plan = shape.calculatePlan();

				// remember plan
				shape.setPlan(plan);

				// select, which appearance is best for this shape in this
				// plan.
				shape.setAppearance(ap3d.getAppearance(plan));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Shape3D getShape(int partId)
	{
		if (partId >= 0 && partId < mNumberOfFaces)
		{
			MFace face = (MFace) getChild(partId);
			return face.getShape(0);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Node cloneNode(boolean forceDuplicate)
	{
		// The copy rebuilds every face from the same vertex arrays; the arrays are passed by
		// reference, not copied.
		MProfile p = new MProfile(mBodyVertices, mCapVertices, getName(), getUserData(), mSelectable, mSelectionLayer);
		p.duplicateNode(this, forceDuplicate);
		return p;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void duplicateNode(Node originalNode, boolean forceDuplicate)
	{
		super.duplicateNode(originalNode, forceDuplicate);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone()
	{
		return null;
	}
}
