package ch.mbh.graphics3D.shapes;

import ch.aliter.jALib.graphics.GraphicPropertiesManager;

import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * the grid and additional functions like rotation to the different planes
 */
public class MGrid extends MTransformGroup implements Observer {

	/** rotations of the grid from the XY plane to the other planes */
	private static final AxisAngle4d ROTATION_TO_XZ = new AxisAngle4d(1, 0, 0,
			Math.PI / 2);
	/**
	 * A quarter turn about y maps the XY grid onto YZ, and the quarter turn about x above maps it
	 * onto XZ.
	 */
	private static final AxisAngle4d ROTATION_TO_YZ = new AxisAngle4d(0, 1, 0,
			Math.PI / 2);
	private static final Color3f DEFAULT_GRID_COLOR = new Color3f(0.8f, 0.8f,
			0.8f);
	private static final Color3f DEFAULT_AXIS_COLOR = new Color3f(0.6f, 0.6f,
			0.6f);
	/**
	 * Every fifth line is drawn in the axis colour.
	 */
	private static final int DEFAULT_GRID_SPLIT = 5;
	/** the grid extension */
	private float mGridExtension;
	/** the anchor point of the grid */
	private Point3f mGridAnchorPoint = null;
	/** the grid size */
	private int mGridSize = 0;
	/**
	 * every mGridSplit grid line will be a axis. no axis if mGridSplit is <= 0
	 */
	private int mGridSplit = DEFAULT_GRID_SPLIT;
	/** the rotation transformations for the different planes */
	private Transform3D mRotationTransformXY = null;
	private Transform3D mRotationTransformYZ = null;
	private Transform3D mRotationTransformXZ = null;
	/** line width of the grid lines */
	private float mLineWidth = 0.1f;
	/** the shape of the grid lines */
	private Shape3D mGridShape = null;
	/** the appearance of the grid lines */
	private Appearance mGridAppearance = null;
	/** the geometry of the grid lines */
	private GeometryArray mGridGeometry = null;
	/** the shape of the axis */
	private Shape3D mAxisShape = null;
	/** the appearance of the axis */
	private Appearance mAxisAppearance = null;
	/** the geometry of the axis */
	private GeometryArray mAxisGeometry = null;
	private LineAttributes mLineAttributes = null;

	/**
	 * Constructor with grid size parameter and grid extension
	 *
	 */
	public MGrid(int pGridSizeKey, float pGridExtension) {
		// The extension must be set before setGridSize, which builds the geometry from it.
		mGridExtension = pGridExtension;
		setName("grid");
		// initialize() creates the shapes that setGridSize then assigns geometry to.
		initialize();
		setGridSize(pGridSizeKey);
	}

	private void initialize() {
		// Allows the transform to be read and replaced after the grid is live.
		setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// The XY transform stays identity, because the grid is built in XY.
		mRotationTransformXY = new Transform3D();
		mRotationTransformYZ = new Transform3D();
		mRotationTransformXZ = new Transform3D();
		mRotationTransformYZ.setRotation(ROTATION_TO_YZ);
		mRotationTransformXZ.setRotation(ROTATION_TO_XZ);
		mGridAnchorPoint = new Point3f();

		createAppearance();
		createShape();
		setPlan(4);
		GraphicPropertiesManager.registerObserver(this);

	}

	/**
	 * create the appearance for the grid and axis seperately
	 */
	private void createAppearance() {

		mGridAppearance = new Appearance();
		ColoringAttributes caGrid = new ColoringAttributes();
		caGrid.setColor(DEFAULT_GRID_COLOR);
		caGrid.setShadeModel(ColoringAttributes.FASTEST);
		mGridAppearance.setColoringAttributes(caGrid);

		// One LineAttributes is shared by grid and axis, so a change to width or antialiasing
		// affects both.
		mLineAttributes = new LineAttributes();
		mLineAttributes.setCapability(LineAttributes.ALLOW_ANTIALIASING_WRITE);
		mLineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
		mLineAttributes.setLineWidth(mLineWidth);
		mGridAppearance.setLineAttributes(mLineAttributes);

		mAxisAppearance = new Appearance();
		ColoringAttributes caAxis = new ColoringAttributes();
		caAxis.setColor(DEFAULT_AXIS_COLOR);
		caAxis.setShadeModel(ColoringAttributes.FASTEST);
		mAxisAppearance.setColoringAttributes(caAxis);
		mAxisAppearance.setLineAttributes(mLineAttributes);
	}

	/**
	 * create the geometry of the grid and axis seperately
	 */
	private void createGeometry() {
		// n is the number of lines on each side of the origin, and the cast floors, so extension
		// 95 with size 10 gives 9. With split 5 and n = 10, nAxis = 2 (lines 5 and 10). The grid
		// then holds 8 * (10 - 2) = 64 points and the axis 8 * 2 + 4 = 20.
		int n = (int) (mGridExtension / mGridSize);
		// set the number of axis to draw, if no axis the it's 0
		int nAxis = mGridSplit > 0 ? (n / mGridSplit) : 0;
		// All lines lie in z = 0. The other planes are reached through the group transform, not
		// through new geometry.
		float zCoordinate = 0;
		// Each of the four half-directions (+x, -x, +y, -y) adds two points per ordinary line. The
		// extra 4 axis points are the two centre lines through the origin.
		int pointCount = 8 * (n - nAxis);
		mGridGeometry = new LineArray(pointCount, GeometryArray.COORDINATES);
		Point3f[] gridVerts = new Point3f[pointCount];

		pointCount = 8 * nAxis + 4;
		mAxisGeometry = new LineArray(pointCount, GeometryArray.COORDINATES);
		Point3f[] axisVerts = new Point3f[pointCount];

		int iiGrid = 0, iiAxis = 0, jj;

		// Lines parallel to y at positive x.
		for (jj = 0; jj < n; jj++) {
			// This test must agree with nAxis: among lines 1..n exactly n / mGridSplit are
			// multiples of the split, and the array sizes above rely on that.
			if (mGridSplit > 0 && (jj + 1) % mGridSplit == 0) {
				axisVerts[iiAxis] = new Point3f(jj * mGridSize + mGridSize,
						mGridExtension, zCoordinate);
				axisVerts[iiAxis + 1] = new Point3f(
						jj * mGridSize + mGridSize, -mGridExtension,
						zCoordinate);
				iiAxis += 2;
			}
			else {
				gridVerts[iiGrid] = new Point3f(jj * mGridSize + mGridSize,
						mGridExtension, zCoordinate);
				gridVerts[iiGrid + 1] = new Point3f(
						jj * mGridSize + mGridSize, -mGridExtension,
						zCoordinate);
				iiGrid += 2;
			}
		}

		// The same lines mirrored to negative x.
		for (jj = 0; jj < n; jj++) {
			if (mGridSplit > 0 && (jj + 1) % mGridSplit == 0) {
				axisVerts[iiAxis] = new Point3f(-(jj * mGridSize + mGridSize),
						mGridExtension, zCoordinate);
				axisVerts[iiAxis + 1] = new Point3f(
						-(jj * mGridSize + mGridSize), -mGridExtension,
						zCoordinate);
				iiAxis += 2;

			}
			else {
				gridVerts[iiGrid] = new Point3f(-(jj * mGridSize + mGridSize),
						mGridExtension, zCoordinate);
				gridVerts[iiGrid + 1] = new Point3f(-(jj * mGridSize + mGridSize),
						-mGridExtension, zCoordinate);
				iiGrid += 2;

			}
		}

		// put the y axis
		axisVerts[iiAxis] = new Point3f(0, mGridExtension, zCoordinate);
		axisVerts[iiAxis + 1] = new Point3f(0, -mGridExtension, zCoordinate);
		iiAxis += 2;

		// Lines parallel to x at positive y; the next loop mirrors them to negative y.
		for (jj = 0; jj < n; jj++) {
			if (mGridSplit > 0 && (jj + 1) % mGridSplit == 0) {
				axisVerts[iiAxis] = new Point3f(mGridExtension, jj * mGridSize
						+ mGridSize, zCoordinate);
				axisVerts[iiAxis + 1] = new Point3f(-mGridExtension, jj
						* mGridSize + mGridSize, zCoordinate);
				iiAxis += 2;

			}
			else {
				gridVerts[iiGrid] = new Point3f(mGridExtension, jj * mGridSize
						+ mGridSize, zCoordinate);
				gridVerts[iiGrid + 1] = new Point3f(-mGridExtension, jj
						* mGridSize + mGridSize, zCoordinate);
				iiGrid += 2;
			}
		}

		for (jj = 0; jj < n; jj++) {
			if (mGridSplit > 0 && (jj + 1) % mGridSplit == 0) {
				axisVerts[iiAxis] = new Point3f(mGridExtension, -(jj * mGridSize
						+ mGridSize), zCoordinate);
				axisVerts[iiAxis + 1] = new Point3f(-mGridExtension, -(jj
						* mGridSize + mGridSize), zCoordinate);
				iiAxis += 2;

			}
			else {
				gridVerts[iiGrid] = new Point3f(-mGridExtension, -(jj
						* mGridSize + mGridSize), zCoordinate);
				gridVerts[iiGrid + 1] = new Point3f(mGridExtension, -(jj
						* mGridSize + mGridSize), zCoordinate);
				iiGrid += 2;
			}
		}

		// put the x axis
		axisVerts[iiAxis] = new Point3f(-mGridExtension, 0, zCoordinate);
		axisVerts[iiAxis + 1] = new Point3f(mGridExtension, 0, zCoordinate);
		iiAxis += 2;

		// Both arrays are completely filled by this point, since setCoordinates reads every entry.
		mGridGeometry.setCoordinates(0, gridVerts);
		mAxisGeometry.setCoordinates(0, axisVerts);
	}

	/**
	 * create the shapes for the grid and axis seperately
	 */
	private void createShape() {
		// create grid shape
		mGridShape = new Shape3D();
		mGridShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		mGridShape.setAppearance(mGridAppearance);
		addChild(mGridShape);

		// create axis shape
		mAxisShape = new Shape3D();
		mAxisShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		mAxisShape.setAppearance(mAxisAppearance);
		addChild(mAxisShape);
	}

	/**
	 * update the grid and axis after a geometrical change
	 */
	private void updateGridSize() {
		// New geometry objects are built each time and swapped into the existing shapes.
		createGeometry();
		mGridShape.setGeometry(mGridGeometry);
		mAxisShape.setGeometry(mAxisGeometry);
	}

	/**
	 * get the grid extension
	 * 
	 * @return grid extension
	 */
	public float getGridExtension() {
		return mGridExtension;
	}

	/**
	 * set the grid extension
	 * 
	 * @param extension
	 */
	public void setGridExtension(float extension) {
		mGridExtension = extension;
		if (mGridSize != 0) {
			updateGridSize();
		}
	}

	/**
	 * get the grid size
	 * 
	 * @return grid size
	 */
	public int getGridSize() {
		return mGridSize;
	}

	/**
	 * set the grid size
	 * 
	 * @param gridSizeKey
	 */
	public void setGridSize(int gridSizeKey) {
		// Size 0 removes both geometries and skips createGeometry, which divides by the grid size.
		if (gridSizeKey == 0) {
			mGridSize = 0;
			mGridShape.setGeometry(null);
			mAxisShape.setGeometry(null);
		}
		else {
			mGridSize = gridSizeKey;
			updateGridSize();
		}
	}

	/**
	 * get the grid color
	 * 
	 * @return grid color
	 */
	public Color3f getGridColor() {
		// Returns a new copy of the colour.
		Color3f gridColor = new Color3f();
		ColoringAttributes ca = mGridAppearance.getColoringAttributes();
		ca.getColor(gridColor);
		return gridColor;
	}

	/**
	 * set the grid color
	 * 
	 * @param gridColor
	 */
	public void setGridColor(Color3f gridColor) {
		// Changes only the grid lines; the axis colour is set separately.
		ColoringAttributes ca = mGridAppearance.getColoringAttributes();
		ca.setColor(gridColor);
	}

	/**
	 * get the grid anchor point
	 * 
	 * @return gridAnchorPoint
	 */
	public Point3f getGridAnchorPoint() {
		// Returns the stored point itself, not a copy.
		return mGridAnchorPoint;
	}

	/**
	 * set the grid anchor point
	 * 
	 * @param pX
	 *            - x-coordinate
	 * @param pY
	 *            - y-coordinate
	 * @param pZ
	 *            - z-coordinate
	 */
	public void updateGridAnchorPoint(float pX, float pY, float pZ) {
		mGridAnchorPoint.set(pX, pY, pZ);
		// Reset first so the anchor replaces the previous offset instead of adding to it.
		setIdentity();
		translate(mGridAnchorPoint);
	}

	/**
	 * overwrite changePlan
	 */
	@Override
	public void changePlanTo3D() {
		// Only the 3D view antialiases lines; the plane views draw them without. The 3D and XY
		// views share the identity rotation.
		mLineAttributes.setLineAntialiasingEnable(true);
		setTransform(mRotationTransformXY);
	}

	@Override
	public void changePlanToXY() {
		System.out.println("changePlanToXY()");
		mLineAttributes.setLineAntialiasingEnable(false);
		setTransform(mRotationTransformXY);
	}

	@Override
	public void changePlanToXZ() {
		mLineAttributes.setLineAntialiasingEnable(false);
		setTransform(mRotationTransformXZ);
	}

	@Override
	public void changePlanToYZ() {
		mLineAttributes.setLineAntialiasingEnable(false);
		setTransform(mRotationTransformYZ);
	}

	/**
	 * Notifications from the registered observer change nothing here.
	 */
	@Override
	public void update(Observable observable, Object arg) {
	}
}
