package ch.mbh.graphics3D.rubberband;

import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.I_Selectable;
import ch.mbh.graphics3D.shapes.MCursorMeasures2d;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.graphics3D.utils.MUtils;

import com.sun.j3d.utils.geometry.Box;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Rubberband that edits a closed polygon whose vertices are SensorPoint markers. The line strip
 * and the markers hang under one TransformGroup, so dragging the whole fence moves them together.
 */
public abstract class MRubberbandPolygon extends MRubberband
{

/** Name of the polygon itself (LineStripArray). */
private static final String NAME_LINE = "polygonLine";

/** Size of the vertex markers if rendered as cube. */
private static final float VERTEX_SIZE = 0.08f;

public static final int DRAGGING_POLYGON_STARTED = 1;
public static final int DRAGGING_POLYGON_FINISHED = 2;
public static final int DRAGGING_POINT_STARTED = 3;
public static final int DRAGGING_POINT_FINISHED = 4;
public static final int MOVING_POINT = 5;
public static final int MOVING_FINISHED = 6;

/** The polygon itself (LineStripArray). */
private MShape3D mPolygon = null;
private LineStripArray mGeometry = null;

/**
 * Coordinates initially passed through setCoordinates().
 * The real mCoordinates are stored in the different sensor points.
 */
private Point3f [] mCoordinates = null;

/**
 * List of vertices of the polygon.
 * Each vertex is represented by a SensorPoint.
 */
protected ArrayList<SensorPoint> mVertices = null;

/**
 * Data model creation scenario.
 * see MRubberband.SCENARIO_TWO_CLICKS or MRubberband.SCENARIO_TWO_CLICKS.
 */
private int mScenario = 2;

/**
 * Static, so every polygon rubberband shares one action state. It also selects whether setGeometry
 * closes the strip.
 */
protected static int mLastAction = 0;

/** Information about the current location of dragging */
protected Vector3f mDraggingVector = null;
private Transform3D mDraggingT3D = null;
protected float mDraggingDeltaX = 0;
protected float mDraggingDeltaY = 0;
protected float mDraggingDeltaZ = 0;

/** Common data for all sensor points (vertices) */
private static Geometry mSensorGeometry = null;
/**
 * Shared by all sensor points, so a colour change on this appearance recolours every marker at
 * once.
 */
private static Appearance mSensorAppearance = null;

/* ******************************************************************************
 * Methods
 ***************************************************************************** */

public MRubberbandPolygon(AbstractButton pButton)
{
	super(pButton);
}

public MRubberbandPolygon()
{
	super(null);
}

/* ******************************************************************************
 * Methods of MRubberband
 ***************************************************************************** */

@Override
public boolean anchor(Point3f pMousePoint)
{
	if (pMousePoint == null)
	{
		// A null point skips all vertex handling and goes straight to the base class.
		return super.anchor(null);
	}
	if (mPickedShape != null && mPickedShape instanceof SensorPoint)
	{
		// The zero point comes from the userData element if it defines one; otherwise the subclass
		// calculates it.
		double [] mzp = getMeasuringZeroPoint();
		/* Alle Punkte müssen auf die gleichen Koordinaten bezogen werden. */
		MGraphics3dGlobals.setMeasureZeroPoint(mzp);
		/*
		 * mPickedShape is either already the current sensor point
		 * (rubberband navigation through a knob of the measuring view)
		 * or the most recent sensor ponit because of nextAnchor().
		 */
		if (((SensorPoint) mPickedShape).anchor(pMousePoint))
		{
			mLastAction = DRAGGING_POINT_STARTED;
			return true;
		}
		return false;
	}
	// Only the very first anchor reaches this line. While the state is MOVING_POINT the strip is
	// drawn open, without a closing segment.
	mLastAction = MOVING_POINT;
	/* This is the very first anchor. */
	return super.anchor(pMousePoint);
}

@Override
protected Node create(Point3f pMousePoint)
{
	/* LineStripArray for the polygon itself */
	Appearance appearance = new Appearance();
	PolygonAttributes polygonAttributes = new PolygonAttributes();
	polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
	polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);
	appearance.setPolygonAttributes(polygonAttributes);
	LineAttributes lineAttributes = new LineAttributes(BAND_WIDTH, LineAttributes.PATTERN_SOLID, false);
	appearance.setLineAttributes(lineAttributes);
	ColoringAttributes coloringAttributes = new ColoringAttributes();
	coloringAttributes.setColor(BAND_COLOR);
	coloringAttributes.setShadeModel(ColoringAttributes.FASTEST);
	appearance.setColoringAttributes(coloringAttributes);

	/* Transformation group for dragging the polygon */
	TransformGroup tg = createDraggingTransform();
	
	/* Create the sensor points and calculate the geometry */
	int stripLength = 0;
	if (pMousePoint != null)
	{
		/* Interactive creation: create the first point */
		stripLength = createSensorPoint(pMousePoint, tg);
		// The newest vertex becomes the picked shape with diagonal dragging, so the following
		// stretch calls move it freely.
		SensorPoint lastVertex = mVertices.get(mVertices.size()-1);
		lastVertex.setDragDirection(SensorPoint.DRAG_DIRECTION_DIAGONAL);
		mPickedShape = lastVertex;
	}
	else
	{
		/* Remote construction: create all points at ones */
		stripLength = createSensorPoints(mCoordinates, tg) + 1;
	}
	createGeometry(stripLength);

	/* Now create the polygon and add it to the transform group */
	mPolygon = new MShape3D();
	mPolygon.setAppearance(appearance);
	mPolygon.setName(NAME_LINE);
	// Needed because setGeometry replaces the geometry after the node is live.
	mPolygon.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
	tg.addChild(mPolygon);
	
	// The strip must already be sized before this call. Its length must equal the vertex count,
	// plus one unless the state is MOVING_POINT.
	setGeometry();

	return tg;

}

/** Update the geometry from all coordinates of the vertices of the fence. */
private void setGeometry()
{
	int ii = 0;
	for (SensorPoint vertex : mVertices)
	{
		mGeometry.setCoordinate(ii, vertex.getCoordinate());
		ii++;
	}
	// Closing coordinate, a copy of vertex 0. It is left out while the last vertex still follows
	// the mouse during interactive creation.
	if (mLastAction != MOVING_POINT)
	{
		mGeometry.setCoordinate(ii, mVertices.get(0).getCoordinate());
	}
	mPolygon.setGeometry(mGeometry);
}

private void createGeometry(int pStripLength)
{
	int [] stripCounts =
	{
		pStripLength
	};
	// The strip is rebuilt whenever the vertex count changes, because a LineStripArray has a fixed
	// vertex count.
	mGeometry = new LineStripArray(pStripLength, LineStripArray.COORDINATES, stripCounts);
	// Coordinates are rewritten on every stretch while the strip is live.
	mGeometry.setCapability(LineStripArray.ALLOW_COORDINATE_WRITE);
}

private TransformGroup createDraggingTransform()
{
	mDraggingVector = new Vector3f();
	mDraggingT3D = new Transform3D();
	mDraggingT3D.setTranslation(mDraggingVector);
	TransformGroup tg = new TransformGroup(mDraggingT3D);
	tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	tg.setName("translatePolygon");
	return tg;
}

protected void updateDraggingTransform()
{
	// Does nothing before create(). Afterwards the polygon's parent must be the TransformGroup
	// from createDraggingTransform.
	if (mDraggingT3D != null)
	{
		mDraggingT3D.setTranslation(mDraggingVector);
		TransformGroup tg = (TransformGroup) mPolygon.getParent();
		tg.setTransform(mDraggingT3D);
	}
}

/**
 * Calculate measuring zero point.
 * @see I_GraphicElement3D#getMeasuringBasisPoint()
 */
abstract protected double [] calculateMeasuringZeroPoint();

/**
 * Create one or more vertices (sensor points) from a sequence of coordinates.
 * @param pCoordinates	sequence of coordinates
 * @param pTG			TG to which all created sensor points are to be added
 * @return strip length
 */
protected abstract int createSensorPoints(Point3f [] pCoordinates, TransformGroup pTG);

/**
 * Create one vertex (sensor point) from the current input coordinate while interactive creation
 * @param pMousePoint	current mouse point
 * @param pTG			TG to which the created sensor point is to be added
 * @return strip length
 */
protected abstract int createSensorPoint(Point3f pMousePoint, TransformGroup pTG);

@Override
public Point3d [] end(Point3f pMousePoint)
{
	if (mPickedShape != null && mPickedShape instanceof SensorPoint)
	{
		((SensorPoint) mPickedShape).end(pMousePoint);
		// Ends interactive creation. The trailing vertex that was following the mouse is dropped.
		// Example: the strip was sized to 4 in nextAnchor, 3 vertices remain, and these plus the
		// closing coordinate fill the 4 slots.
		if (mLastAction == MOVING_POINT)
		{
			mLastAction = MOVING_FINISHED;
			TransformGroup parent = (TransformGroup) getParent();
			// The subtree is detached around the removal and re-attached to the same parent
			// afterwards.
			detach();
			/* Remove last vertex */
			SensorPoint lastVertex = mVertices.get(mVertices.size()-1);
			TransformGroup tg =  (TransformGroup) getChild(0);
			tg.removeChild(lastVertex.getParent());
			mVertices.remove(lastVertex);
			parent.addChild(this);
		}
		setGeometry();
		// This overwrites MOVING_FINISHED, but only after setGeometry has drawn the closed
		// polygon.
		mLastAction = DRAGGING_POINT_FINISHED;
	}
	// Always null; the coordinates are read through getCoordinates and getOffset.
	return null;
}

@Override
public void stretch(Point3f pMousePoint)
{
	if (mPickedShape != null && mPickedShape instanceof SensorPoint)
	{
		/*
		 * mPickedShape is either already the current sensor point
		 * (rubberband navigation through a knob of the measuring view)
		 * or the most recent sensor ponit because of nextAnchor().
		 */
		((SensorPoint) mPickedShape).stretch(pMousePoint);
		setGeometry();
		return;
	}
}

@Override
public boolean nextAnchor(Point3f anchorPoint)
{
	// Sized with no closing slot; the slot is freed later when end removes the trailing vertex.
	int stripLength = mVertices.size();
	createGeometry(stripLength);
	SensorPoint lastVertex = mVertices.get(mVertices.size()-1);
	lastVertex.setDragDirection(SensorPoint.DRAG_DIRECTION_DIAGONAL);
	mPickedShape = lastVertex;
	// Always false.
	return false;
}

@Override
public void mousePressed(Point3f pMousePoint)
{
	mLastAction = DRAGGING_POLYGON_STARTED;
	mDraggingDeltaX = pMousePoint.x;
	mDraggingDeltaY = pMousePoint.y;
	mDraggingDeltaZ = pMousePoint.z;
	// Each drag measures from the press point, so the offset starts at zero.
	mDraggingVector.x = 0;
	mDraggingVector.y = 0;
	mDraggingVector.z = 0;
	setMeasuringToLocation();
}

@Override
public void mouseDragged(Point3f pMousePoint)
{
	if (mLastAction == DRAGGING_POLYGON_STARTED)
	{
		// Example: pressed at (1,2,0) and dragged to (3,5,0) gives the offset (2,3,0).
		mDraggingVector.x = pMousePoint.x - mDraggingDeltaX;
		mDraggingVector.y = pMousePoint.y - mDraggingDeltaY;
		mDraggingVector.z = pMousePoint.z - mDraggingDeltaZ;
		updateDraggingTransform();
	}
}

@Override
public void mouseReleased(Point3f pMousePoint)
{
	if (mLastAction == DRAGGING_POLYGON_STARTED)
	{
		mLastAction = DRAGGING_POLYGON_FINISHED;
		mDraggingVector.x = pMousePoint.x - mDraggingDeltaX;
		mDraggingVector.y = pMousePoint.y - mDraggingDeltaY;
		mDraggingVector.z = pMousePoint.z - mDraggingDeltaZ;
		updateDraggingTransform();
		// The cursor readout is hidden only on a release that finishes a polygon drag.
		MGraphics3dGlobals.hideCursorMeasuring();
	}
}

/**
 * Measures coordinates of a rubberband element are always <b>relative</b> to the
 * position where the drag process has been started.
 * At this position are the absolute un-moved coordinates (0/0/0) of the rubberband.
 * This is also called <b>zero-point</b>.
 * As long as no other widget defines an own zero point for the measuring of reference points,
 * the position where the drag process has been started is set as new zero point.
 */
private double [] getMeasuringZeroPoint()
{
	double [] mzp = null;

	Object userData = getUserData();
	// A basis point defined by the element wins. Only when it returns null is the subclass
	// calculation used.
	if (userData != null && userData instanceof I_GraphicElement3D)
	{
		I_GraphicElement3D source = (I_GraphicElement3D) userData;
		mzp = source.getMeasuringBasisPoint();
	}
	if (mzp == null)
	{
		mzp = calculateMeasuringZeroPoint();
	}
	
	return mzp;
}

private void setMeasuringToLocation()
{
	/*
	 * If the object, for which the rubberband is used, defines a location point,
	 * the position where the mouse-pressed event has been occurred, is defined as
	 * new location point.
	 * The location point then can be displayed by the cursor measurement,
	 * which is then cursored relative to this new zero point.
	 */
	Object userData = getUserData();
	if (userData != null && userData instanceof I_GraphicElement3D)
	{
		I_GraphicElement3D source = (I_GraphicElement3D) userData;
		double [] locationPoint = source.getLocationBasisPoint();
		if (locationPoint != null)
		{
			Point3d anchorPoint = source.getAnchorPoint();
			MGraphics3dGlobals.setMeasureZeroPoint(locationPoint);
			// Example: location (10,0,0), press (2,1,0) and anchor (1,1,0) give a readout at
			// (9,0,0).
			MGraphics3dGlobals.showCursorMeasuring(
				locationPoint[0] - mDraggingDeltaX + anchorPoint.x,
				locationPoint[1] - mDraggingDeltaY + anchorPoint.y,
				locationPoint[2] - mDraggingDeltaZ + anchorPoint.z);
		}
	}
}

@Override
public Cursor getCursor()
{
	/*
	 * mPickedShape is either already the current sensor point
	 * (rubberband navigation through a knob of the measuring view)
	 * or the most recent sensor ponit because of nextAnchor().
	 */
	if (mPickedShape != null && mPickedShape instanceof SensorPoint)
	{
		return ((MRubberbandPolygon.SensorPoint) mPickedShape).getCursor();
	}
	// The hair cursor is used whenever no sensor point is picked.
	return MUtils.getHairCursor();
}

@Override
public int getScenario() { return mScenario; }

/**
 * Data model creation scenario.
 * @param pScenario	e.g. MRubberband.SCENARIO_TWO_CLICKS or MRubberband.SCENARIO_TWO_CLICKS
 */
public void setScenario(int pScenario) { mScenario = pScenario; }

/**
 * Set coordinates of the rubberband.
 * This is only possible before creation of the graphics3D content.
 * @param coordinates
 */
public void setCoordinates(Point3f [] coordinates)
{
	// Only read by create() when it is called without a mouse point.
	mCoordinates = coordinates;
	if (mVertices != null)
	{
		/* Reset all previous definitions */
		mVertices.clear();
	}
}

/**
 * Get current coordinates of the rubberband.
 * @return	coordinates
 */
public Point3f [] getCoordinates()
{
	int size = mVertices.size();
	Point3f [] coordinates = new Point3f[size];
	for (int ii = 0; ii < size; ii++)
	{
		// Reads each vertex's cached point, which getCoordinate or setCoordinate refreshes. The
		// entries are those same objects, not copies.
		coordinates[ii] = mVertices.get(ii).mCoordinate;
	}
	return coordinates;
}

/**
 * Amount of movement of the whole fence.
 * <br>Note: the offset has also to be added to each single vertex.
 * @return offset vector
 */
public Vector3f getOffset()
{
	// Returns the live vector, so later drags change the returned object.
	return mDraggingVector;
}

public int getLastAction() { return mLastAction; }

/* ******************************************************************************
 * Inner classes
 ***************************************************************************** */

/**
 * Contigous element of the fence.
 * The entirety of all points is the vertex array of the polygonal fence.
 */
protected static abstract class SensorPoint extends OrientedShape3D
	implements I_Selectable
{
	/** Direction in which the point can be moved interactively by mouse dragging. */
	public static final int DRAG_DIRECTION_HORIZONTAL = 1;
	public static final int DRAG_DIRECTION_VERTICAL = 2;
	public static final int DRAG_DIRECTION_DIAGONAL = 3;

	/** Predecessor point. */
	protected SensorPoint mPreviousPoint = null;

	/** Successor point. */
	protected SensorPoint mNextPoint = null;

	/** Position (mostly defined relative to the position of the predecessor). */
	protected Point3f mCoordinate = null;
	protected Vector3f mVector = null;

	private Transform3D mT3D = null;
	
	protected int mDragDirection = 0;
	
	/** Temporary variable while mouse dragging. */
	protected static Point3f mFirstMousePoint = null;

	/*
	 * Default constructor for sub classes which initialize themselves.
	 */
	protected SensorPoint() {}
	
	/**
	 * Create new sensor point.
	 * @param pCoordinate coordinate of the sensor
	 */
	protected SensorPoint(Point3f pCoordinate)
	{
		mVector = new Vector3f(pCoordinate);
		createScene();
	}
	
	private void createScene()
	{
		/* Scene graph */
		setCapability(ALLOW_GEOMETRY_WRITE);
		setCapability(ALLOW_APPEARANCE_WRITE);
		// Only the front face of the box is reused, and it is shared by every marker.
		if (mSensorGeometry == null)
		{
			Box box = new Box(VERTEX_SIZE, VERTEX_SIZE, VERTEX_SIZE, createAppearance());
			mSensorGeometry = box.getShape(Box.FRONT).getGeometry();
		}
		setGeometry(mSensorGeometry);
		setAppearance(createAppearance());
		setConstantScaleEnable(true);
		setAlignmentMode(ROTATE_ABOUT_POINT);
		setRotationPoint(0, 0, 0);
	}

	private static synchronized Appearance createAppearance()
	{
		if (mSensorAppearance == null)
		{
			mSensorAppearance = new Appearance();
			mSensorAppearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
			ColoringAttributes coloringAttributes = new ColoringAttributes();
			coloringAttributes.setColor(MRubberband.BAND_COLOR);
			coloringAttributes.setShadeModel(ColoringAttributes.FASTEST);
			coloringAttributes.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
			mSensorAppearance.setColoringAttributes(coloringAttributes);
		}
		return mSensorAppearance;
	}

	protected TransformGroup createTransform()
	{
		mT3D = new Transform3D();
		mT3D.setTranslation(mVector);
		TransformGroup tg = new TransformGroup(mT3D);
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tg.setName("translatePolygonSensor");
		tg.addChild(this);
		return tg;
	}

	protected void updateTransform()
	{
		// Does nothing until createTransform has run. After that, the parent must be the
		// TransformGroup made there.
		if (mT3D != null)
		{
			mT3D.setTranslation(mVector);
			TransformGroup tg = (TransformGroup) getParent();
			tg.setTransform(mT3D);
		}
	}

	protected boolean anchor(Point3f pMousePoint)
	{
		// Any other direction, including the initial 0, shows no cursor readout but still returns
		// true.
		switch (mDragDirection)
		{
		case DRAG_DIRECTION_HORIZONTAL:
			MGraphics3dGlobals.showCursorMeasuring(MCursorMeasures2d.SHOW_X_DIRECTION_ONLY);
			break;
		case DRAG_DIRECTION_VERTICAL:
			MGraphics3dGlobals.showCursorMeasuring(MCursorMeasures2d.SHOW_Y_DIRECTION_ONLY);
			break;
		case DRAG_DIRECTION_DIAGONAL:
			MGraphics3dGlobals.showCursorMeasuring();
			break;
		}
		
		return true;
	}
	
	protected abstract void stretch(Point3f pMousePoint);

	protected abstract void end(Point3f pMousePoint);

	public abstract Cursor getCursor();

	protected void setPreviousPoint(SensorPoint pPreviousPoint)
	{
		mPreviousPoint = pPreviousPoint;
	}

	public SensorPoint getPreviousPoint()
	{
		return mPreviousPoint;
	}

	protected void setNextPoint(SensorPoint pNextPoint)
	{
		mNextPoint = pNextPoint;
	}

	protected SensorPoint getNextPoint()
	{
		return mNextPoint;
	}

	protected void setX(float x)
	{
		mVector.x = x;
		updateTransform();
	}

	protected float getX()
	{
		return mVector.x;
	}

	protected void setY(float y)
	{
		mVector.y = y;
		updateTransform();
	}

	protected float getY()
	{
		return mVector.y;
	}

	protected void setZ(float z)
	{
		mVector.z = z;
		updateTransform();
	}

	protected float getZ()
	{
		return mVector.z;
	}

	/* **********************************************************************
	 * Interface I_Selectable
	 ****************************************************************** */

	@Override
	public boolean isSelectable(int pPlan) { return true; }

	@Override
	public int getSelectionLayer() { return MGraphics3dConstants.SELECTION_LAYER_POLYGON_RUBBERBAND; }

	@Override
	public MRubberband createRubberband(int pPlan) { return null; }

	@Override
	public MRubberband getRubberband() { return null; }

	@Override
	public boolean isTransparent() { return false; }

	@Override
	public boolean setSelectedAppearance() { return false; }

	@Override
	public void resetSelectedAppearance() { /* nothing to do */ }

	public Point3f getCoordinate()
	{
		if (mCoordinate == null)
		{
			mCoordinate = new Point3f();
		}
		// Refreshed from mVector on every call. The same Point3f instance is always returned, so
		// callers that keep it see later moves.
		mCoordinate.set(mVector.x, mVector.y, mVector.z);
		return mCoordinate;
	}

	public void setCoordinate(Point3f pCoordinate)
	{
		if (mCoordinate == null)
		{
			mCoordinate = new Point3f();
		}
		mCoordinate.set(pCoordinate);
		// Moves neither the marker nor its transform; only setX, setY and setZ call
		// updateTransform.
		mVector.set(pCoordinate);
	}

	@Override
	public boolean useRubberbandForEditing()
	{
		return false;
	}

	protected void setDragDirection(int dragDirection)
	{
		mDragDirection = dragDirection;
	}

}

}
