package ch.mbh.faplan.graphics;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.mbh.faplan.gui.WallPropertyPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.shapes.MProfile;
import ch.mbh.graphics3D.shapes.MSelection;
import ch.mbh.graphics3D.utils.MAppearance;
import ch.mbh.graphics3D.utils.MDimensionLineManager;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * In this class we handle the geometry of a wall.
 * <p>
 * The Wall consists of series of cross sections. In these cross sections we
 * have the real dimensions of length, height and thickness.
 * <p>
 * 
 * The overall dimensions of the Wall where we set and get the length, height
 * and thickness values, e.g. for the measurements, are determined as
 * mMinX = -length / 2
 * mMaxX = mMinX + length;
 * mMinY = -height / 2
 * mMaxY = mMinY + height;
 * mMinZ = -thickness / 2
 * mMaxZ = mMinZ + thickness;
 * 
 * <p>
 * We define in addition sizes, mLengths[] and mHeights[] that hold the lengths
 * and heights of the single segments defined by one or more cross sections.
 */

public abstract class Wall extends A3dGeneralProfile implements I_GraphicElement3D, I_Editable3d, Serializable,
		Observer {
	/**
	 * The serialization runtime associates with each serializable class a
	 * version number, called a serialVersionUID, which is used during
	 * deserialization to verify that the sender and receiver of a serialized
	 * object have loaded classes for that object that are compatible with
	 * respect to serialization.
	 */
	static final long serialVersionUID = -1L;

	protected static final String WARNING_TITLE_KEY = "WARNING_TITLE";
	protected static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	private static final String WARNING_WALL_TOO_BIG_KEY = "faplan.warning.wallTooBig";

	// definition how much an I_Opening intersects with a wall.
	public static final int OPENING_INSIDE_TOTALLY = 0;
	public static final int OPENING_INSIDE_PARTIALLY = 1;
	public static final int OPENING_OUTSIDE = 2;

	private Vector<GraphicProfile> mProfileList = null;
	private ArrayList<I_Opening> mOpeningList = null;
	private int[] mLengths = null; // array of lengths of the segments where a
									// new cross section starts
	private int[] mHeights = null;
	/**
	 * Number of points in each cross section, set by setShape().
	 */
	private int mPointsPerShape;
	protected int mShapeCount;
	/**
	 * Set by setGeometry() and reset to null by createShape() once the shape is built.
	 */
	private double[][] mBaseDimension = (double[][]) null;
	private int[][] mDimensionLinePointsXY = (int[][]) null; // Punkte 1, Punkte
																// 2, Richtung,
																// Ansicht,
																// Feld, Offset,
																// editable
	private int mMeasuringBasisPointIndex = 0; // Bezugspunkt um die
												// Geometrie neu zu positionieren
	private double[] mMeasuringBasisPoint = null;
	private double[] mLocationBasisPoint = null; // Speicherung des
													// Bezugspunktes nach dem er
													// gezeichnet wurde

	protected Color3f mColorXY = null;
	protected Color3f mColorXZ = null;
	protected Color3f mColorYZ = null;

	protected Class<?> mCommandBase = null; // Befehl durch den die Wand
											// erstellt wurde

	/**
	 * Properties der Applikation.
	 */
	protected transient FaplanProperties mProperties = null;
	/**
	 * Transient, so after deserialization it is null until createShapeCentreOfGravity() finds or
	 * creates the shape again.
	 */
	private transient ShapePointLoad mGravityLoad = null; 	// load that contains
															// the center of gravity and
															// the load in [kg]
	/**
	 * Das Panel in dem eine Wand bearbeitet werden kann.
	 */
	protected transient WallPropertyPanel mPropertyPanel = null;

	/**
	 * Wurden die Wanddaten mit der showProperties() Methode geändert?
	 */
	protected transient boolean mPropertyChanged = false;
	private transient boolean mChanged = false;

	/**
	 * Constructor of a shape element.
	 * 
	 * @param pKey
	 *            Creates a shape with the key that identifies it.
	 */
	public Wall(String pKey) {
		setKey(pKey);
		setPlan(4);
		mProperties = (FaplanProperties) ALibGlobals.getProperties();
		setAppearance();
	}

	/**
	 * Creates the Shape of the Wall from the cross sections given in
	 * setGeometry().
	 */
	public void createShape() {
		// Abbruch wenn die Geometrie noch nicht bekannt ist
		if (mBaseDimension == null)
			return;

		// Since mBaseDimension is set to null at the end, a repeated call does nothing until
		// setGeometry() supplies new geometry.
		super.createShape();
		setMovable(true); // Wand ist beweglich
		setResizeable(true); // Wand ist in Grösse veränderbar

		// The single profile is added only when there are no openings; with openings the Mesher
		// fills mProfileList.
		if (mProfileList == null)
			mProfileList = new Vector<GraphicProfile>();
		else
			mProfileList.clear();

		// calculate the total length

		double lengthNext;
		// mBaseDimension holds one row (x, y, z) per point, grouped by cross section: row =
		// section * mPointsPerShape + point. The total length is the x of the first point of the
		// last section minus that of the first section; with mShapeCount 3 and mPointsPerShape 4
		// that is row 8 minus row 0. setShape() must have run first with mShapeCount of at least
		// 1, or the index is negative and the array access throws.
		double totLength = mBaseDimension[(mShapeCount - 1) * mPointsPerShape][0] - mBaseDimension[0][0];

		// calculate the heights of the cross sections for height and thickness
		// set the local variables to the real values of the wall.
		// we must take care for the anchor point.
		CrossSection crossSection = createCrossSection(mPointsPerShape);
		// Only the first cross section adds its points; later sections change the same number of
		// points in place.
		for (int ii = 0; ii < mPointsPerShape; ii++)
			crossSection.addPoint(getAnchorPoint(), (mBaseDimension[ii][1]), (mBaseDimension[ii][2]), true);
		Rectangle2D bounds = crossSection.getBoundsYZ(mAnchorPoint);
		// get maximal height and thickness
		double maxHeight = bounds.getHeight();
		double maxThickness = bounds.getWidth();

		int index;
		for (int shape = 1; shape < mShapeCount; shape++) {
			// calculate length of this shape
			lengthNext = mBaseDimension[shape * mPointsPerShape][0] - mBaseDimension[(shape - 1) * mPointsPerShape][0];
			// create a new cross section for each change along the wall
			crossSection = addCrossSection((int) lengthNext);
			for (int ii = 0; ii < mPointsPerShape; ii++) {
				// Row of point ii in this cross section; for shape 2 with 4 points and ii 1 this
				// is row 9.
				index = shape * mPointsPerShape + ii;
				crossSection.changePoint(getAnchorPoint(), ii, mBaseDimension[index][1], mBaseDimension[index][2],
						0);
			}
			// get maximal height
			bounds = crossSection.getBoundsYZ(mAnchorPoint);
			maxHeight = Math.max(maxHeight, bounds.getHeight());
			maxThickness = Math.max(maxThickness, bounds.getWidth());
		}
		// The double values are truncated to int here; a height of 2499.7 becomes 2499.
		setLength((int) totLength); // sets minX and mMaxX
		setHeight((int) maxHeight); // sets minY and mMaxY
		setThickness((int) maxThickness); // sets minZ and mMaxZ
		// coordinates of the wall shape
		if (mOpeningList == null || mOpeningList.isEmpty())
			addProfileAt(0.0, 0.0, 0.0);

		// now resets mBaseDimension to null, to show that the
		// wall is already initialized.
		mBaseDimension = (double[][]) null;
	}

	/**
	 * In this method we create a shape with an opening or openings. The mesh is
	 * done by the Mesher.
	 */
	public boolean createShapeWithOpenings() {
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			setAppearance();
			// The profile list is not cleared here before breakDown() is called.
			if (mProfileList == null)
				mProfileList = new Vector<GraphicProfile>();
			Mesher mesher = new Mesher(this, mOpeningList, get3dAppearance());
			mesher.breakDown(mProfileList);
			Position position = (Position) ALibGlobals.getProjectNode();
			FaplanDrawList drawList = position.getDrawList();
			// After meshing, the draw list is told about this wall so the new profiles show up.
			drawList.updateElement3d(this);
			return true;
		} else
			return false;
	}

	/**
	 * Creates the 3d profiles of the wall. With openings the wall shape itself
	 * is made transparent and the profiles created by the Mesher are added to
	 * the scene.
	 */
	public MProfile[] createProfiles3d() {
		MProfile[] profiles = null;
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			// With openings the wall's own shape is built fully transparent, so only the meshed
			// profiles added below are visible.
			set3dTransparency(1.0f);
			profiles = super.createProfiles3d(true, false);

			// The mesh is built here only if createShapeWithOpenings() has not already filled
			// mProfileList; otherwise the existing profiles are reused.
			if (mProfileList == null || mProfileList.isEmpty()) {
				if (mProfileList == null)
					mProfileList = new Vector<GraphicProfile>();
				// The wall's real transparency is set just before meshing, so the Mesher receives
				// the appearance with that value. Transparency is then set back to 1.0 below.
				set3dTransparency(getTransparency());
				Mesher mesher = new Mesher(this, mOpeningList, get3dAppearance());
				mesher.breakDown(mProfileList);
			}
			for (GraphicProfile gp : mProfileList) {
				A3dGraphicsElement element = gp.getElement();
				if (element != null)
					add3dSceneNode(element.getShape3d());
			}
			set3dTransparency(1.0f);
		} else {
			set3dTransparency(getTransparency());
			profiles = super.createProfiles3d(true, true);
		}
		// make the selection sensor
		MSelection selection = getSelectionShape();
		selection.setRolloverEnabled(true);
		addDimensionLines();
		// This must run after the profiles exist, because with openings the centre of gravity is
		// computed from mProfileList.
		calculateCenterOfGravity(); // we do it immediately to make sure that
									// this volume and CoG
									// are indeed calculated.
		return profiles;
	}

	/**
	 * Determine if the point lies inside of an I_Opening of the wall.
	 * 
	 * @param pPoint
	 *            Point to use
	 */
	public boolean isInOpening(Point3d pPoint) {
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			for (I_Opening opening : mOpeningList) {
				BoundingBox boundingBox = opening.getBoundingBox();
				if (boundingBox.intersect(pPoint))
					return true;
			}
		}
		return false;
	}

	/**
	 * Determines if a point is outside of the wall.
	 * 
	 * @param pPoint
	 *            Point to test
	 */
	public boolean isOutside(Point3d pPoint) {
		// Without a selection shape the point counts as inside. Only x and y are tested; z is
		// ignored.
		MSelection selectionShape = getSelectionShape();
		if (selectionShape != null)
			return !selectionShape.containsXY((float) pPoint.x, (float) pPoint.y);
		else
			return false;
	}

	/**
	 * Tests if the I_Opening lies inside of the wall.
	 * 
	 * @param pX
	 *            X position of the I_Opening
	 * @param pY
	 *            Y position of the I_Opening
	 * @param pWidth
	 *            Width of the I_Opening
	 * @param pHeight
	 *            Height of the I_Opening
	 * @return Returns an integer that tells how the I_Opening lies inside of the
	 *         wall.
	 */
	public int testOpening(double pX, double pY, int pWidth, int pHeight) {
		int location = Wall.OPENING_INSIDE_TOTALLY;

		// The wall spans from mAnchorPoint.x to mAnchorPoint.x + getLength(). An opening that ends
		// before or starts after that span is outside; an opening that only touches an edge is not
		// counted as outside. With anchor x 0 and length 3000, x -100 and width 500 is partial, x
		// 3100 is outside.
		if (pX + pWidth < mAnchorPoint.x)
			return Wall.OPENING_OUTSIDE;
		if (pX > mAnchorPoint.x + getLength())
			return Wall.OPENING_OUTSIDE;

		if (pX < mAnchorPoint.x)
			location = Wall.OPENING_INSIDE_PARTIALLY;
		else if (pX > mAnchorPoint.x && pX + pWidth > mAnchorPoint.x + getLength())
			location = Wall.OPENING_INSIDE_PARTIALLY;

		// The vertical checks run after the horizontal ones and can still return OPENING_OUTSIDE,
		// even if the opening was already marked partial.
		if (pY + pHeight < mAnchorPoint.y)
			return Wall.OPENING_OUTSIDE;
		if (pY > mAnchorPoint.y + getHeight())
			return Wall.OPENING_OUTSIDE;

		if (pY < mAnchorPoint.y)
			location = Wall.OPENING_INSIDE_PARTIALLY;
		else if (pY > mAnchorPoint.y && pY + pHeight > mAnchorPoint.y + getHeight())
			location = Wall.OPENING_INSIDE_PARTIALLY;

		return location;
	}

	/**
	 * Modifies a I_Opening to adapt it to the Inside of the wall.<br>
	 * The return value indicates if the modification was successful or not.
	 * 
	 * @param pOpening
	 *            I_Opening that will be modified.
	 * @return true if the I_Opening was modified, false if it is outside of the
	 *         wall.
	 */
	public boolean modifyOpening(I_Opening pOpening) {
		int wallLength = getLength();
		int wallHeight = getHeight();
		double apx = pOpening.getAnchorPoint().x;
		double apy = pOpening.getAnchorPoint().y;
		int width = pOpening.getWidth();
		int height = pOpening.getHeight();
		// Distances are rounded to whole units. Each early return leaves the opening unchanged,
		// because all setters run after the checks.
		int horizontalDistance = (int) Math.round(apx - mAnchorPoint.x);
		if (horizontalDistance <= 0) {
			if (apx + width <= mAnchorPoint.x) {
				System.out.println("Wall.modifyOpening() outside of the left side");
				return false;
			}
			// Clip on the left: with anchor x 0, an opening at -200 with width 800 becomes width
			// 600 at x 0.
			width += horizontalDistance;
			apx = mAnchorPoint.x;
			if (width > wallLength)
				width = wallLength;
		} else {
			if (apx > mAnchorPoint.x + wallLength) {
				System.out.println("Wall.modifyOpening() outside of the right side");
				return false;
			}
			// Clip on the right: with length 3000, an opening at 1000 with width 2500 gets width
			// 2000.
			if (horizontalDistance + width >= wallLength)
				width = wallLength - horizontalDistance;
		}

		int verticalDistance = (int) Math.round(apy - mAnchorPoint.y);
		if (verticalDistance <= 0) {
			if (apy + height <= mAnchorPoint.y) {
				System.out.println("Wall.modifyOpening() outside of the lower side");
				return false;
			}
			height += verticalDistance;
			apy = mAnchorPoint.y;
			if (height > wallHeight)
				height = wallHeight;
		} else {
			if (apy > mAnchorPoint.y + wallHeight) {
				System.out.println("Wall.modifyOpening() outside of the top side");
				return false;
			}
			if (verticalDistance + height >= wallHeight)
				height = wallHeight - verticalDistance;
		}

		// The opening always takes the wall's full thickness and its z, so it passes through the
		// whole wall.
		int thickness = getThickness();
		double apz = mAnchorPoint.z;

		pOpening.setHeight(height);
		pOpening.setWidth(width);
		pOpening.setThickness(thickness);

		// The new position is written into the object returned by getAnchorPoint().
		pOpening.getAnchorPoint().x = apx;
		pOpening.getAnchorPoint().y = apy;
		pOpening.getAnchorPoint().z = apz;

		return true;
	}

	/**
	 * Called from the constructor and after deserialization. At constructor time a subclass's own
	 * field initializers have not run yet, so getColorXY(), getColorXZ(), getColorYZ() and
	 * getTransparencyAttributes() must not rely on them.
	 */
	private void setAppearance() {
		MAppearance appearance = new MAppearance();

		PolygonAttributes polygonAttributes = new PolygonAttributes();
		polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);

		// One TransparencyAttributes and one PolygonAttributes object are shared by all three
		// appearances, so a transparency change affects the XY, XZ and YZ views together.
		TransparencyAttributes ta = getTransparencyAttributes();
		ta.setName("transparency of: " + getClass().getName());

		Appearance aXY = new Appearance();
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(getColorXY());
		ca.setShadeModel(ColoringAttributes.FASTEST);
		// This capability must stay set: update(Observable, Object) changes these colours in place
		// after the appearance is in use, which Java 3D only allows with ALLOW_COLOR_WRITE.
		ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		aXY.setColoringAttributes(ca);
		aXY.setPolygonAttributes(polygonAttributes);
		aXY.setTransparencyAttributes(ta);
		appearance.setAppearanceXY(aXY);

		Appearance aXZ = new Appearance();
		ca = new ColoringAttributes();
		ca.setColor(getColorXZ());
		ca.setShadeModel(ColoringAttributes.FASTEST);
		ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		aXZ.setColoringAttributes(ca);
		aXZ.setPolygonAttributes(polygonAttributes);
		aXZ.setTransparencyAttributes(ta);
		appearance.setAppearanceXZ(aXZ);

		Appearance aYZ = new Appearance();
		ca = new ColoringAttributes();
		ca.setColor(getColorYZ());
		ca.setShadeModel(ColoringAttributes.FASTEST);
		ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		aYZ.setColoringAttributes(ca);
		aYZ.setPolygonAttributes(polygonAttributes);
		aYZ.setTransparencyAttributes(ta);
		appearance.setAppearanceYZ(aYZ);

		set3dAppearance(appearance);
	}

	protected abstract Color3f getColorXY();

	protected abstract Color3f getColorXZ();

	protected abstract Color3f getColorYZ();

	protected abstract TransparencyAttributes getTransparencyAttributes();

	protected abstract float getTransparency();

	private Rectangle2D.Double getBounds(int pShapeNumber, double[][] pCoordinates) {
		double minY = 0.0;
		double maxY = 0.0;
		double minZ = 0.0;
		double maxZ = 0.0;

		for (int ii = 0; ii < mPointsPerShape; ii++) {
			minY = Math.min(minY, pCoordinates[pShapeNumber * ii][1]);
			maxY = Math.max(maxY, pCoordinates[pShapeNumber * ii][1]);
			minZ = Math.min(minZ, pCoordinates[pShapeNumber * ii][2]);
			maxZ = Math.max(maxZ, pCoordinates[pShapeNumber * ii][2]);
		}

		double width = maxZ - minZ;
		double height = maxY + minY;

		return new Rectangle2D.Double(maxZ, minY, width, height);
	}

	/**
	 * This method adds a profile built from the current shape list.<br>
	 * The x, y and z coordinates are used as the anchor point of the profile.
	 * 
	 * @param pX
	 * @param pY
	 * @param pZ
	 */
	private void addProfileAt(double pX, double pY, double pZ) {
		GraphicProfile profile = new GraphicProfile(1.0, 0.0, pX, pY, pZ, m3dShapeList);
		mProfileList.add(profile);
	}

	/**
	 * This method calculates the coordinates of the dimension lines and
	 * the measuring and location basis points.
	 */
	private boolean addDimensionLines() {
		// With no dimension lines the method returns false before the measuring and location basis
		// points are set, so both keep their previous values (null on a new wall).
		if (mDimensionLinePointsXY == null || mDimensionLinePointsXY.length == 0)
			return false;
		if (mDimensionLinePointsXY == null || mDimensionLinePointsXY.length == 0)
			return true;
		for (int ii = 0; ii < mDimensionLinePointsXY.length; ii++) {
			int index, csNr;
			int direction, visibility, fieldID, lineOffset;
			boolean editable;
			// Each row holds 7 ints: start point index, end point index, direction, visibility,
			// field ID, line offset and an editable flag (non-zero means editable).
			int[] indices = mDimensionLinePointsXY[ii];
			int ind = 0;
			// A flat point index is split into cross section and point; with mPointsPerShape 4,
			// index 9 gives cross section 2, point 1.
			csNr = indices[ind] / mPointsPerShape;
			index = indices[ind] - csNr * mPointsPerShape;
			double[] start = getCoordinate(csNr, index);
			ind++;
			csNr = indices[ind] / mPointsPerShape;
			index = indices[ind] - csNr * mPointsPerShape;
			double[] end = getCoordinate(csNr, index);
			ind++;
			direction = indices[ind];
			ind++;
			visibility = indices[ind];
			ind++;
			fieldID = indices[ind];
			ind++;
			lineOffset = indices[ind];
			ind++;
			editable = (indices[ind] != 0);
			createDimensionLine(start, end, direction, visibility, fieldID, lineOffset, editable);
		}

		int csNr = mMeasuringBasisPointIndex / mPointsPerShape;
		int index = mMeasuringBasisPointIndex - csNr * mPointsPerShape;
		// getCoordinate() gives coordinates relative to the anchor point; adding the anchor makes
		// them absolute.
		mMeasuringBasisPoint = getCoordinate(csNr, index);
		mMeasuringBasisPoint[0] += mAnchorPoint.x;
		mMeasuringBasisPoint[1] += mAnchorPoint.y;
		mMeasuringBasisPoint[2] += mAnchorPoint.z;
		// The location basis point gets its own array, so later changes to it do not move the
		// measuring basis point.
		mLocationBasisPoint = new double[3];
		mLocationBasisPoint[0] = mMeasuringBasisPoint[0];
		mLocationBasisPoint[1] = mMeasuringBasisPoint[1];
		mLocationBasisPoint[2] = mMeasuringBasisPoint[2];
		return true;
	}

	/**
	 * Creates the dimension line for the given points.
	 * pStart and pEnd are relative to the anchor point of the wall.
	 * pVisibility selects the plan (2, 4 or 8); other values create no line.
	 */
	private void createDimensionLine(double[] pStart, double[] pEnd, int pDirection, int pVisibility, int pFieldID,
			int pLineOffset, boolean pEditable) {
		double x1 = 0.0;
		double y1 = 0.0;
		double z1 = 0.0;
		double x2 = 0.0;
		double y2 = 0.0;
		double z2 = 0.0;
		MDimensionLinePoint startPoint = null;
		MDimensionLinePoint endPoint = null;
		Point3f location = null;
		int plan = 0;

		// the offset must be perpendicular to the connection line.
		switch (pVisibility) {
			// Visibility 2 maps to plan 1. The end point takes the start's z, so the line lies in
			// a plane of constant z.
			case FaplanConstants.SHOW_XY:
				x1 = pStart[0] + mAnchorPoint.x;
				y1 = pStart[1] + mAnchorPoint.y;
				z1 = pStart[2] + mAnchorPoint.z;
				x2 = pEnd[0] + mAnchorPoint.x;
				y2 = pEnd[1] + mAnchorPoint.y;
				z2 = z1;
				plan = 1;
				if (pDirection == 0)
					break; // no offset required
				if (pDirection == 2) {
					location = new Point3f();
					location.x = (float) (pLineOffset < 0 ? Math.min(x1, x2) - 1.0 : Math.max(x1, x2) + 1.0);
					location.y = (float) Math.min(y1, y2);
					location.z = (float) z1;
				} else if (pDirection == 1) {
					location = new Point3f();
					location.x = (float) Math.min(x1, x2);
					location.y = (float) (pLineOffset < 0 ? Math.min(y1, y2) - 1.0 : Math.max(y1, y2) + 1.0);
					location.z = (float) z1;
				}
				break;
			// Visibility 4 maps to plan 2; the end point takes the start's x.
			case FaplanConstants.SHOW_YZ:
				x1 = pStart[0] + mAnchorPoint.x;
				y1 = pStart[1] + mAnchorPoint.y;
				z1 = pStart[2] + mAnchorPoint.z;
				x2 = x1;
				y2 = pEnd[1] + mAnchorPoint.y;
				z2 = pEnd[2] + mAnchorPoint.z;
				plan = 2;
				if (pDirection == 0)
					break; // no offset required
				if (pDirection == 2) {
					location = new Point3f();
					location.x = (float) x1;
					location.y = (float) Math.min(y1, y2);
					location.z = (float) (pLineOffset < 0 ? Math.min(z1, z2) - 1.0 : Math.max(z1, z2) + 1.0);
				} else if (pDirection == 1) {
					location = new Point3f();
					location.x = (float) x1;
					location.y = (float) (pLineOffset < 0 ? Math.min(y1, y2) - 1.0 : Math.max(y1, y2) + 1.0);
					location.z = (float) Math.min(z1, z2);
				}
				break;
			// Visibility 8 maps to plan 3; the end point takes the start's y.
			case FaplanConstants.SHOW_XZ:
				x1 = pStart[0] + mAnchorPoint.x;
				y1 = pStart[1] + mAnchorPoint.y;
				z1 = pStart[2] + mAnchorPoint.z;
				x2 = pEnd[0] + mAnchorPoint.x;
				y2 = y1;
				z2 = pEnd[2] + mAnchorPoint.z;
				plan = 3;
				break;
			default:
				return;
		}
		// A line is only created between points already registered with MDimensionLineManager; if
		// either is missing nothing is added.
		startPoint = MDimensionLineManager.searchPoint(x1, y1, z1);
		endPoint = MDimensionLineManager.searchPoint(x2, y2, z2);
		if (startPoint == null || endPoint == null)
			return;

		MDimensionLine dimensionLine = null;
		dimensionLine = new MDimensionLine(plan, startPoint, endPoint, pDirection, pLineOffset, pEditable);
		// Duplicate lines are dropped, and the field ID is set only on a line that was actually
		// added.
		if (MDimensionLineManager.isDimensionLineUnique(dimensionLine)) {
			MDimensionLineManager.addDimensionLine(dimensionLine);
			dimensionLine.setFieldID(pFieldID);
		}
	}

	/**
	 * Updates the length of the wall from a changed input field.
	 * 
	 * @param pObject
	 *            The calling input field.
	 */
	public void update(Object pObject) {
		if (pObject != null) {
			if (pObject instanceof AInputField) {
				AInputField field = (AInputField) pObject;
				// Only field ID 3 changes the length. Its value is multiplied by the measuring
				// factor and truncated; with a factor of 1000, 2.5 becomes 2500.
				if (field.getFieldID() == FaplanConstants.FOCUS_POSITION_LENGTH) {
					int length;
					FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
					length = (int) (field.getDoubleValue() * properties.getMeasuringFactor());
					updateLength(length);
				}
			}
		}

	}

	/*
	 * Updates the length of the wall. This is used in the update() method.
	 * 
	 * @param pLength the new length of the wall
	 */
	protected void updateLength(int pLength){
        // Subclasses can override this to change more than the length.
        setLength(pLength);
	}

	/**
	 * Overwritten in order to clear the profiles and openings and to remove the
	 * gravity load before removing the wall.
	 * 
	 * @param pDetachIt
	 */
	public void delete(boolean pDetachIt) {
		// Profiles and openings are cleared only when the wall has openings.
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			for (GraphicProfile gp : mProfileList)
				gp = null;

			mProfileList.clear();
			if (mOpeningList != null)
				mOpeningList.clear();
		}

		if (mGravityLoad != null) {
			// The load shape is deleted before the wall itself.
			mGravityLoad.delete(true);
			mGravityLoad = null;
		}

		super.delete(pDetachIt);
	}

	/**
	 * In this method we get the center of gravity of the wall and put here the
	 * part that indicates the center of gravity. The load shape is created
	 * only once and reused afterwards.
	 */
	public ShapePointLoad createShapeCentreOfGravity() {
		// Returns null until calculateCenterOfGravity() has set a centre.
		if (mCenterOfGravity == null)
			return (null);

		if (mGravityLoad == null || !mGravityLoad.isLive()) {
			Position position = (Position) ALibGlobals.getProjectNode();
			FaplanDrawList drawList = position.getDrawList();
			// All walls look up the single draw-list element with the key "centreOfGravity", so
			// they share one load shape.
			mGravityLoad = (ShapePointLoad) drawList.getElement("centreOfGravity");
			if (mGravityLoad == null) {
				// create it only in the correct case (when not already there)
				mGravityLoad = new ShapePointLoad("centreOfGravity");
				drawList.addElement3d(mGravityLoad);
			} else {
				// somehow it got removed from the plan, so we must put it also
				// here back in the scene and draw list
				if (!mGravityLoad.isLive()) {
					drawList.deleteElement(mGravityLoad);
					drawList.addElement3d(mGravityLoad);
				}
			}
		}

		mGravityLoad.setAnchorPoint(mCenterOfGravity);
		mGravityLoad.setLoad(getWeight());
		mGravityLoad.setTransparent();
		mGravityLoad.setFrontCoordinates(getMaxX(), getMaxY(), 10.0f);

		// now bring it to front
		mGravityLoad.moveToFront(getCurrentPlan());
		return (mGravityLoad);
	}

	/**
	 * Overwritten in order to put the mGravityLoad also to the correct plan.
	 * 
	 * @param pPlan
	 */
	public void setCurrentPlan(int pPlan) {
		// The load shape is moved to the new plan before the wall changes its own plan.
		if (mGravityLoad != null)
			mGravityLoad.moveToFront(pPlan);
		super.setCurrentPlan(pPlan);
	}

	/**
	 * Calculates the center of gravity. If the wall has openings, we must
	 * calculate the center of gravity from the GraphicProfiles, except that one
	 * that is the opening.
	 * 
	 * @return the center of gravity.
	 */
	public APoint3d calculateCenterOfGravity() {
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			// Returns null before meshing, and mCenterOfGravity and mVolume are left unchanged in
			// that case.
			if (mProfileList == null || mProfileList.isEmpty())
				return null;
			GraphicProfile gp;
			mVolume = 0.0;
			double volume;
			APoint3d cg;
			A3dGeneralProfile cube;

			mCenterOfGravity = new APoint3d();
			// Volume-weighted average of the profile centres. With volumes 1 and 3 at x 0 and x 4,
			// the centre is at x 3.
			for (GraphicProfile graphicProfile : mProfileList) {
				gp = graphicProfile;
				A3dGraphicsElement element = gp.getElement();
				// Elements that are openings are removed material, so they add neither volume nor
				// weight.
				if (element != null && !(element instanceof I_Opening)) {
					cube = (A3dGeneralProfile) element;
					cg = cube.calculateCenterOfGravity();
					volume = cube.getVolume() * 1.0E09;
					mCenterOfGravity.x += volume * cg.x;
					mCenterOfGravity.y += volume * cg.y;
					mCenterOfGravity.z += volume * cg.z;
					mVolume += volume;
				}
			}
			mCenterOfGravity.x /= mVolume;
			mCenterOfGravity.y /= mVolume;
			mCenterOfGravity.z /= mVolume;

			return (mCenterOfGravity);
		} else
			return super.calculateCenterOfGravity();
	}

	/**
	 * We set the Wall geometry. The cross sections are used to create the
	 * shape in createShape().
	 * 
	 * @param pAnchorPoint
	 *            absolute coordinates of the anchorpoint
	 * @param pDimension
	 *            Array of coordinates of the cross sections of the wall.
	 * @param pDimensionLinePoints
	 *            Points and settings that are used for the dimension lines.
	 * @param pMeasuringBasisPoint
	 *            is the index of the measuring basis point.
	 */
	public void setGeometry(double[] pAnchorPoint, double[][] pDimension, int[][] pDimensionLinePoints,
			int pMeasuringBasisPoint) {
		mAnchorPoint.x = pAnchorPoint[0];
		mAnchorPoint.y = pAnchorPoint[1];
		mAnchorPoint.z = pAnchorPoint[2];
		// The arrays are kept by reference and used by createShape(); setShape() must also be
		// called before createShape().
		mBaseDimension = pDimension;
		mDimensionLinePointsXY = pDimensionLinePoints;
		mMeasuringBasisPointIndex = pMeasuringBasisPoint;
	}

	/**
	 * Returns the number of series of cross sections.
	 */
	public int getShapeCount() {
		return (mShapeCount);
	}

	/**
	 * Sets the number of shape series and the number of points per series.
	 * 
	 * @param pShapeCount
	 *            number of series of cross sections that are used for this wall
	 * @param pCoordinates
	 *            Array of coordinates of the profiles of the wall.
	 */
	public void setShape(int pShapeCount, double[][] pCoordinates) {
		mShapeCount = pShapeCount;
		// Integer division, so pCoordinates.length must be a whole multiple of pShapeCount; 12
		// rows and 3 shapes give 4 points per cross section. A pShapeCount of 0 throws
		// ArithmeticException. Only the length of pCoordinates is used; the array itself is not
		// kept.
		mPointsPerShape = pCoordinates.length / pShapeCount;
	}

	/**
	 * Adds an I_Opening to the wall.
	 * 
	 * @param pOpening
	 *            I_Opening that is added to the wall.
	 */
	public void addOpening(I_Opening pOpening) {
		if (mOpeningList == null)
			mOpeningList = new ArrayList<I_Opening>();
		// Duplicates are not checked for; the same opening can be added twice.
		mOpeningList.add(pOpening);
	}

	/**
	 * Searches after the opening with the given ID.
	 * 
	 * @param pId
	 *            Id of the searched I_Opening.
	 * @return (I_Opening) I_Opening that belongs to the given ID.
	 */
	public I_Opening getOpening(long pId) {
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			for (I_Opening opening : mOpeningList) {
				// Returns the first opening with a matching ID.
				if (opening.getId() == pId)
					return opening;
			}
		}
		return null;
	}

	/**
	 * Removes an I_Opening from the wall.
	 * 
	 * @param pOpening
	 */
	public boolean removeOpening(I_Opening pOpening) {
		boolean ok = mOpeningList.remove(pOpening);
		System.out.println("Wall.removeOpening() size=" + mOpeningList.size());
		return ok;
	}

	/**
	 * Returns the list of I_Opening that belongs to this wall.
	 */
	public ArrayList<I_Opening> getOpeningList() {
		// Never returns null; the list returned is the wall's own list, so changes to it change
		// the wall.
		if (mOpeningList == null)
			mOpeningList = new ArrayList<I_Opening>();
		return mOpeningList;
	}

	/**
	 * Draws the profiles of the wall in the XY view.
	 */
	protected void drawElementXY(Graphics2D pG2D) {
		// mProfileList must exist, which is only the case after createShape() or meshing has run.
		for (GraphicProfile profile : mProfileList)
			profile.drawXY(pG2D);
	}

	/**
	 * Draws the profiles of the wall in the YZ view.
	 */
	protected void drawElementYZ(Graphics2D pG2D) {
		for (GraphicProfile profile : mProfileList)
			profile.drawYZ(pG2D);
	}

	/**
	 * Draws the profiles of the wall in the XZ view.
	 */
	protected void drawElementXZ(Graphics2D pG2D) {
		for (GraphicProfile profile : mProfileList)
			profile.drawXZ(pG2D);
	}

	/**
	 * Drag of this I_GraphicElement3D; only logs the call.
	 */
	public void drag(Point3f pMousePoint) {
		System.out.println("Wall.drag()");
	}

	/**
	 * Drop of this I_GraphicElement3D; only logs the call.
	 */
	public void drop(Point3f pMousePoint) {
		System.out.println("Wall.drop()");
	}

	/**
	 * Pick of this I_GraphicElement3D; only logs the call.
	 */
	public void pick(Point3f pMousePoint) {
		System.out.println("Wall.pick()");
	}

	/**
	 * Returns the load shape of the CoG of the wall, updated to the current
	 * weight and center of gravity.
	 */
	public ShapePointLoad getGravityLoadShape() {
		// must check if the center of gravity has changed, i.e. if the opening
		// is moved or changed!
		if (mGravityLoad != null
				&& (mWeight != mGravityLoad.getLoad() || (!mCenterOfGravity.equals(mGravityLoad.getAnchorPoint())))) {
			// The load shape is updated only if the weight or the centre has changed; returns null
			// if no load shape has been created yet.
			mGravityLoad.setLoad(mWeight);
			mGravityLoad.setAnchorPoint(mCenterOfGravity);
		}
		return (mGravityLoad);
	}

	/**
	 * Gets the length of the Wall.
	 */
	public int getLength() {
		return (mMaxX - mMinX);
	}

	/**
	 * Sets the length of the Wall.
	 * 
	 * @param pLength
	 */
	public void setLength(int pLength) {
		// Integer division truncates, so an odd length is split unevenly but still restored
		// exactly: 2501 gives mMinX -1250 and mMaxX 1251, and getLength() returns 2501.
		mMinX = -pLength / 2;
		mMaxX = mMinX + pLength;
	}

	/**
	 * Gets the height of the Wall.
	 */
	public int getHeight() {
		return (mMaxY - mMinY);
	}

	/**
	 * Sets the height of the Wall.
	 * 
	 * @param pHeight
	 */
	public void setHeight(int pHeight)

	{
		mMinY = -pHeight / 2;
		mMaxY = mMinY + pHeight;
	}

	/**
	 * Gets the thickness of the Wall.
	 */
	public int getThickness() {
		return (mMaxZ - mMinZ);
	}

	/**
	 * Sets the thickness of the Wall.
	 * 
	 * @param pThickness
	 */
	public void setThickness(int pThickness)

	{
		mMinZ = -pThickness / 2;
		mMaxZ = mMinZ + pThickness;
	}

	/**
	 * Returns the array of lengths where a new cross section starts
	 */
	public int[] getLengths() {
		return (mLengths);
	}

	/**
	 * Sets the array of lengths where a new cross section starts
	 * 
	 * @param pLengths
	 */
	public void setLengths(int[] pLengths) {
		mLengths = pLengths;
	}

	/**
	 * Returns the array of heights where a new cross section starts
	 */
	public int[] getHeights() {
		return (mHeights);
	}

	/**
	 * Sets the array of heights where a new cross section starts
	 * 
	 * @param pHeights
	 */
	public void setHeights(int[] pHeights) {
		mHeights = pHeights;
	}

	/**
	 * Returns the absolute coordinates (x, y, z) of the measuring basis point.
	 */
	public double[] getMeasuringBasisPoint() {
		return (mMeasuringBasisPoint);
	}

	/**
	 * Returns the absolute coordinates (x, y, z) of the location basis point.
	 */
	public double[] getLocationBasisPoint() {
		return (mLocationBasisPoint);
	}

	/**
	 * Sets the absolute coordinates (x, y, z) of the location basis point.
	 */
	public void setLocationBasisPoint(double[] pLocationBasisPoint) {
		mLocationBasisPoint = pLocationBasisPoint;
	}

	/**
	 * Returns the index of the measuring basis point.
	 */
	public int getMeasuringBasisPointIndex() {
		return (mMeasuringBasisPointIndex);
	}

	/**
	 * sets the wall selected.
	 * 
	 * @param pSelect not used, the wall is always selected.
	 */
	public void setSelected(boolean pSelect) {
		// The argument is ignored; this always makes this wall the selected shape.
		AGraphicsGlobals.setSelected3dShape(this);
	}

	/**
	 * Returns the point indices and settings of the dimension lines.
	 */
	public int[][] getDimensionLinePoints() {
		return (mDimensionLinePointsXY);
	}

	/**
	 * Definiert die Eigenschaften einer Wand.
	 * 
	 * @param pFrame
	 *            Parent GUI dafür.
	 * @param pParent
	 *            Wand, deren Geometrie im Modell angepasst wird.
	 * @param pRubberband
	 *            Rubberband, das an das Panel übergeben wird.
	 */
	public void showProperties(Frame pFrame, Wall pParent, MRubberband pRubberband) {
		if (mPropertyPanel == null)
			mPropertyPanel = new WallPropertyPanel();

		String dialogTitle = mPropertyPanel.setWallKey(this.getKey());
		Model model = FaplanGlobals.getModel();
		Base base = (Base) model.getWall(Base.class);
		FrontBase frontBase = (FrontBase) model.getWall(FrontBase.class);
		Isolation isolation = (Isolation) model.getWall(Isolation.class);
		boolean showDialog = mPropertyPanel.setValues(pRubberband, base, frontBase, isolation);
		// Defaults to 1, so when the panel decides not to show the dialog, its values are applied
		// as if confirmed.
		int retValue = PropertyDialog.OK;

		if (showDialog) {
			PropertyDialog dialog = PropertyDialog.getInstance(pFrame);
			dialog.setButtons(new int[] { PropertyDialog.OK, PropertyDialog.CANCEL });

			// exec-methode blockiert bis der Benuzter das Panel geschlossen hat!
			retValue = PropertyDialog.showDialog(pFrame, mPropertyPanel, dialogTitle);
		}
		// Model notifizieren, falls die Wand geändert wurde.
		mPropertyChanged = false;
		if (retValue == PropertyDialog.OK) {
			mPropertyChanged = true;
			mPropertyPanel.requestFocus();
			// The warning is posted with invokeLater, so it appears after this method returns; the
			// values are applied anyway.
			if (mPropertyPanel.getLength() > FaplanConstants.INTEGRAL_MAXIMAL_WALL_LENGTH) {
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(new JFrame(), ATextResource.getText(WARNING_WALL_TOO_BIG_KEY),
								ATextResource.getText(WARNING_TITLE_KEY), JOptionPane.WARNING_MESSAGE);
					}
				});
			}

			mPropertyPanel.getValues(this);
			setThickness(mPropertyPanel.getThickness());
			int airThickness = mPropertyPanel.getAirThickness();
			Position position = (Position) ALibGlobals.getProjectNode();
			position.setAirExisting((airThickness != 0));
			isolation.setAirThickness(airThickness);
			// The model is updated last, after the wall has taken its values from the panel.
			model.updateWallGeometry(pParent, mPropertyPanel);
		}
	}

	protected abstract void calculateColors(boolean pViewableProperties);

	/**
	 * Sets up basic colour settings.
	 * Stores XY, XZ and YZ colours as Color3f for updating the related
	 * XY-, YZ-, XZ -appearances.
	 * 
	 * @param pViewableProperties
	 *            = true: screen colours
	 * @param pPropertyKey
	 * @param pWallClass
	 */
	protected void calculateColors(boolean pViewableProperties, String pPropertyKey, Class<?> pWallClass) {
		// Colours are computed only once. While mColorXY is set, later calls return without
		// change, whichever property set is requested.
		if (mColorXY == null) {

			GraphicProperties properties = null;
			if (pViewableProperties)
				properties = GraphicPropertiesManager.getViewableGraphicProperties(pPropertyKey, pWallClass);
			else
				properties = GraphicPropertiesManager.getPrintableGraphicProperties(pPropertyKey, pWallClass);

			// get colour RGB values of the XY colour
			Color xyColor = properties.getFillColor();
			int red = xyColor.getRed();
			int green = xyColor.getGreen();
			int blue = xyColor.getBlue();
			// calculate XZ and YZ colours
			mColorXY = new Color3f(xyColor);
			// XZ is 50 darker and YZ 100 darker in each component, clamped at 0; a fill colour of
			// (200, 120, 30) gives XZ (150, 70, 0) and YZ (100, 20, 0).
			mColorXZ = new Color3f(new Color(calculateColor(red, 50), calculateColor(green, 50), calculateColor(blue, 50)));
			mColorYZ = new Color3f(new Color(calculateColor(red, 100), calculateColor(green, 100), calculateColor(blue,
					100)));
		}
	}

	/**
	 * Calculates new colour component. If colour component would be <= 0,
	 * 0 will be returned.
	 * 
	 * @param pColorComponent
	 *            Basis colour component, typically from current colour
	 * 
	 * @param pDelta
	 *            New colour will be created, if pDelta is subtracted from pColorComponent
	 * 
	 * return new colour component
	 */
	private int calculateColor(int pColorComponent, int pDelta) {
		int newComponent = pColorComponent - pDelta;
		// Negative results are clamped to 0, so a component never goes below zero.
		return newComponent > 0 ? newComponent : 0;
	}

	/**
	 * Mandatory method. Not needed in current implementation
	 * @see com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile#collisionEntry(javax.media.j3d.Node)
	 */
	public Node collisionEntry(Node pTriggeringNode) {
		return null;
	}

	/**
	 * Mandatory method. Not needed in current implementation
	 * @see com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile#collisionMovement(javax.media.j3d.Node)
	 */
	public Node collisionMovement(Node pTriggeringNode) {
		return null;
	}

	/**
	 * Mandatory method. Not needed in current implementation
	 * @see com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile#collisionExit(javax.media.j3d.Node)
	 */
	public Node collisionExit(Node pTriggeringNode) {
		return null;
	}

	/**
	 * The wall has no separate selection sensor shape.
	 */
	public Node getSelectionSensorShape() {
		return null;
	}

	public boolean isChanged() {
		return (mChanged);
	}

	public void setChanged(boolean changed) {
		mChanged = changed;
	}

	/**
	 * Speichert die Viewbasis in einer Wand.
	 * 
	 * @param pCommandBase
	 *            Viewbasis (Klasse) des Befehls, der zum Bilden der Wand führt.
	 */
	public void setCommandBase(Class<?> pCommandBase) {
		mCommandBase = pCommandBase;
	}

	/**
	 * Returns the view base of the command that created the wall.
	 */
	public Class<?> getCommandBase() {
		return (mCommandBase);
	}

	/**
	 * Observer method.
	 * In this method we select the correct colour (onscreen and offscreen)
	 * and set it to the appearances of the shape.
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile#update(java.util.Observable
	 *      , java.lang.Object)
	 * 
	 * @param pObservable
	 * @param pArg
	 */
	public void update(Observable pObservable, Object pArg) {
		// test if update() was called from MLayerDAO because then the
		// superclass handles it.
		if (pObservable != null && pObservable instanceof MLayerDAO) {
			// Layer changes are handled by the superclass only; the colours are left unchanged.
			super.update(pObservable, pArg);
			return;
		}

		String propertyType = "";
		if (pArg != null && pArg instanceof String)
			propertyType = (String) pArg;

		// Only the argument "offScreenModeOn" selects the printable colours; any other argument,
		// including null, selects the screen colours.
		if (propertyType.equals("offScreenModeOn"))
			calculateColors(false);
		else
			calculateColors(true);

		// change only the colors of the existing appearances
		MAppearance appXYZ = get3dAppearance();
		// Only the existing ColoringAttributes are changed; no new appearance is created.
		Appearance ap = appXYZ.getAppearanceXY();
		ColoringAttributes capp = ap.getColoringAttributes();
		capp.setColor(mColorXY);

		ap = appXYZ.getAppearanceXZ();
		capp = ap.getColoringAttributes();
		capp.setColor(mColorXZ);

		ap = appXYZ.getAppearanceYZ();
		capp = ap.getColoringAttributes();
		capp.setColor(mColorYZ);
	}

	/**
	 * Wird nur nach einem <code>readObject()</code>-Aufruf verwendet.
	 * 
	 * @param pInputStream
	 *            Quelle des rekonstruierten Objekts.
	 * @exception IOException
	 * @exception ClassNotFoundException
	 */
	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {
		pInputStream.defaultReadObject();
		// The transient properties are not in the stream and are fetched again from the globals;
		// the appearance is rebuilt the same way as in the constructor.
		mProperties = (FaplanProperties) ALibGlobals.getProperties();

		setAppearance();
	}

	/**
	 * Clone-Methode, die die Wand klont.
	 */
	public Object clone() {
		Wall newWall = (Wall) super.clone();

		// Parent muss neu gesetzt werden,
		// damit nicht der Parent der alten Wand verwendet wird.
		newWall.setParent(null);
		// Reset first, so that addOpening() builds a new list for the copy; each opening is cloned
		// and its parent set to the new wall.
		newWall.mOpeningList = null;
		if (mOpeningList != null && !mOpeningList.isEmpty()) {
			for (I_Opening opening : mOpeningList) {
				I_Opening newOpening = (I_Opening) opening.clone();
				newOpening.setParentWall(newWall);
				newWall.addOpening(newOpening);
			}
		}
		// The copy gets profiles of its own: without openings those of its shapes, with openings
		// they are meshed anew (createProfiles3d).
		newWall.mProfileList = new Vector<GraphicProfile>();
		if (newWall.mOpeningList == null)
			newWall.addProfileAt(0.0, 0.0, 0.0);
		return (newWall);
	}
}
