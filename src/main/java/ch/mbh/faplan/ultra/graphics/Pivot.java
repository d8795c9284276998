/*
 * Draws an editable pivot axis in a Java 3D scene: a dot-dash centre line, a cylinder with a
 * transparent body and textured caps, and an invisible square sensor at one end that is used for
 * picking. The geometry is built once at a fixed length of 1000 units, and setTransform stretches
 * it to mLength and moves it to the anchor point. A dimension-line point follows the end of the
 * axis, so lines registered with MDimensionLineManager move with it. Dragging, the properties
 * dialog and length input fields change the anchor or the length and then call updateTransform;
 * drop and a confirmed dialog also start a recalculation. createShape must run before
 * createShape3d, because the latter uses the group the former builds.
 */
package ch.mbh.faplan.ultra.graphics;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.gui.PivotPropertyPanel;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.shapes.MTransformGroup;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class Pivot extends A3dGraphicsElement implements I_Editable3d, I_GraphicElement3D, Serializable
{

	/* constants */

	private static final String TG_PIVOT_NAME = "pivot axis";
	private static final String PIVOT_SENSOR_NAME = "pivot sensor";
	private static final String PIVOT_SENSOR_KEY = "pivotSensor";
	/**
	 * Radius of the cylinder and half the side of the square sensor.
	 */
	private static final float PIVOT_RADIUS = 20.0F;
	private static final Color3f PIVOT_LINE_COLOR = new Color3f(Color.black);
	private static final Color3f TOP_COLOR = new Color3f(0.6f, 0.6f, 0.6f);
	private static final float PIVOT_LINE_WIDTH = 3.0F;
	private static final Point3f MEASURING_ZERO_POINT = new Point3f();
	/**
	 * Unscaled length of the built geometry; setTransform scales it so that the shown length
	 * matches mLength.
	 */
	private static final float DEFAULT_LENGTH = 1000;
	/**
	 * Extra length of the centre line beyond the cylinder, split evenly between both ends, and the
	 * gap used to place the dimension point.
	 */
	private static final float DEFAULT_OVERLENGTH = 50;

	/**
	 * Appearances are static, so every pivot shares them; they are built lazily on first use and
	 * rebuilt by readObject.
	 */
	private static Appearance mPivotAppearance = null;
	private static Appearance mSensorAppearance = null;
	private static Appearance mCapAppearance = null;
	private static Appearance mBodyAppearance = null;

	/**
	 * Axis length in model units, taken from the constructor, an input field or the property
	 * panel.
	 */
	private int mLength = 0;
	private MDimensionLinePoint mDimensionLinePoint = null;
	/* transient members */
	private transient boolean mSelected = false;

	/* temporary members */
	private transient Transform3D mT3D = null;
	/**
	 * Reused translation vector; if the anchor has an infinite coordinate, it keeps its previous
	 * value.
	 */
	private transient Vector3f mT3DVector3f = null;
	/**
	 * Holds the axis group as child 0 and the sensor as child 1; getSelectionSensorShape relies on
	 * that order.
	 */
	private transient MTransformGroup mTransformGroupShape = null;
	private transient PivotPropertyPanel mPropertyPanel = null;

	public Pivot(int pLength, int pDistanceK, int pDistanceS)
	{
		mLength = pLength;
		// The anchor always starts at x = 0; the two distances become y and z.
		mAnchorPoint = new APoint3d(0.0, pDistanceK, pDistanceS);

		setKey("ultra.shape.pivot");
		setPlan(4);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#createShape()
	 */
	@Override
	public void createShape()
	{
		super.createShape();
		setMovable(true);
		setResizeable(true);
		// The group must allow transform writes, because setTransform rescales and rotates it
		// after it is attached.
		mTransformGroupShape = new MTransformGroup();
		mTransformGroupShape.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		// The axis must be added before the sensor so that the sensor ends up as child 1.
		createPivot();
		createPivotSensor();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#createShape3d()
	 */
	@Override
	public void createShape3d()
	{
		super.createShape3d();

		add3dSceneNode(mTransformGroupShape);

		// The dimension point has to exist before updateDimensionLinePoint reads its parent
		// transform.
		addDimensionLinePoint();
		setTransform();
		updateDimensionLinePoint();
	}

	public void setTransform()
	{
		// The transient fields are null on first use and after deserialization, so they are
		// created here; later calls only reset the matrix.
		if (mT3D == null)
		{
			mT3D = new Transform3D();
			mT3DVector3f = new Vector3f();
		}
		else
		{
			mT3D.setIdentity();
		}

		float apX = ((float) mAnchorPoint.x);
		float apY = ((float) mAnchorPoint.y);
		float apZ = ((float) mAnchorPoint.z);

		// If any coordinate is infinite, the translation is left as it was.
		if (!Float.isInfinite(apX) && !Float.isInfinite(apY) && !Float.isInfinite(apZ))
		{
			mT3DVector3f.set(apX, apY, apZ);
		}
		// The geometry is built along y, while the dimension point is placed along x.
		mTransformGroupShape.rotZ(-Math.PI / 2);

		// Stretches y by (mLength + 50) / 1000; for example, mLength 1950 gives a factor of 2.0,
		// so the 1000-unit cylinder is drawn 2000 units long.
		Vector3d scale = new Vector3d(1.0, ((mLength + DEFAULT_OVERLENGTH) / (double) DEFAULT_LENGTH), 1.0);
		mTransformGroupShape.setScale(scale);

		mT3D.setTranslation(mT3DVector3f);
		TransformGroup tg = getTransformGroup();
		tg.setTransform(mT3D);
	}

	public void updateTransform()
	{
		setTransform();
		updateDimensionLines();
	}

	public void update(Object pObject)
	{
		if (pObject != null && pObject instanceof AInputField)
		{
			AInputField field = (AInputField) pObject;

			// field 3 holds the pivot length
			if (field.getFieldID() == FaplanConstants.FOCUS_POSITION_LENGTH)
			{
				FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();

				// The value is converted by the measuring factor and truncated by the int cast;
				// for example, 12.34 with a factor of 10 gives 123.
				mLength = (int) (field.getDoubleValue() * properties.getMeasuringFactor());
				updateTransform();
			}
		}
	}

	private void createPivot()
	{
		Point3f[] dotDashPts = new Point3f[2];
		float overlength = DEFAULT_OVERLENGTH / 2.0f;

		// The line runs from -525 to 525, so it extends 25 units past each end of the 1000-unit
		// cylinder.
		dotDashPts[0] = new Point3f(0.0f, -(DEFAULT_LENGTH / 2.0f + overlength), 0.0f);
		dotDashPts[1] = new Point3f(0.0f, (DEFAULT_LENGTH / 2.0f + overlength), 0.0f);
		LineArray dotDash = new LineArray(2, LineArray.COORDINATES);
		dotDash.setCoordinates(0, dotDashPts);

		Shape3D dotDashShape = new Shape3D(dotDash, createPivotAppearance());

		// The cylinder is centred on the origin along y, with height DEFAULT_LENGTH, and its parts
		// get their own appearances below.
		Cylinder pivotCylinder = new Cylinder(PIVOT_RADIUS, (DEFAULT_LENGTH), Cylinder.GENERATE_NORMALS | Cylinder.GENERATE_TEXTURE_COORDS, createPivotAppearance());

		// Cylinder body setup
		pivotCylinder.getShape(Cylinder.BODY).setAppearance(createBodyAppearance());

		// Cap setup
		pivotCylinder.getShape(Cylinder.BOTTOM).setAppearance(createCapAppearance());
		pivotCylinder.getShape(Cylinder.TOP).setAppearance(createCapAppearance());

		TransformGroup tg = new TransformGroup();

		tg.setName(TG_PIVOT_NAME);
		tg.addChild(dotDashShape);
		tg.addChild(pivotCylinder);

		mTransformGroupShape.addChild(tg);
	}

	private void createPivotSensor()
	{
		float y = DEFAULT_LENGTH / 2.0f;
		QuadArray quad = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
		Point3f[] cordinates = new Point3f[4];

		// A 40 by 40 square in the x-z plane at y = 500, which is the top end of the unscaled
		// cylinder.
		cordinates[0] = new Point3f(PIVOT_RADIUS, y, PIVOT_RADIUS);
		cordinates[1] = new Point3f(PIVOT_RADIUS, y, -PIVOT_RADIUS);
		cordinates[2] = new Point3f(-PIVOT_RADIUS, y, -PIVOT_RADIUS);
		cordinates[3] = new Point3f(-PIVOT_RADIUS, y, PIVOT_RADIUS);

		quad.setCoordinates(0, cordinates);
		GeometryInfo gi = new GeometryInfo(quad);
		NormalGenerator ng = new NormalGenerator();
		// Normals are generated from the quad's coordinates.
		ng.generateNormals(gi);

		MShape3D pivotSensor = new MShape3D(gi, null)
		{
			// The sensor can be picked only in plan 2, whatever plan the pivot itself has.
			public boolean isSelectable(int pPlan)
			{
				if (pPlan == 2)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		};

		pivotSensor.setCapability(15);

		pivotSensor.setAppearance(createSensorAppearance());
		pivotSensor.setName(PIVOT_SENSOR_NAME);
		pivotSensor.setKey(PIVOT_SENSOR_KEY);
		pivotSensor.setSelectable(true);
		// The user data links a picked sensor back to this pivot.
		pivotSensor.setUserData(this);
		pivotSensor.setRolloverEnabled(false);
		pivotSensor.setSelectionLayer(1002);

		mTransformGroupShape.addChild(pivotSensor);

	}

	private void addDimensionLinePoint()
	{
		// The point copies the anchor's y and z; x is set to half the default length.
		Point3f point = new Point3f(mAnchorPoint);

		point.x = DEFAULT_LENGTH / 2;

		mDimensionLinePoint = MDimensionLinePoint.create(point);

		mDimensionLinePoint.setCapability(8);
		mDimensionLinePoint.setCollidable(false);
		mDimensionLinePoint.setUserData(this);

		// The point is attached to the scene only when registerPoint returns true.
		if (MDimensionLineManager.registerPoint(mDimensionLinePoint))
		{
			Vector3f vector = new Vector3f();
			// x is 500 + 50 = 550, and y and z are the negated anchor coordinates.
			vector.x = DEFAULT_LENGTH / 2 + DEFAULT_OVERLENGTH;
			vector.y = (float) (-mAnchorPoint.y);
			vector.z = (float) (-mAnchorPoint.z);

			Transform3D t3D = new Transform3D();
			t3D.setTranslation(vector);

			TransformGroup tg = new TransformGroup(t3D);

			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tg.addChild(mDimensionLinePoint);

			add3dSceneNode(tg);
		}
	}

	private void updateDimensionLinePoint()
	{
		Point3f point = new Point3f(mAnchorPoint);

		// For example, mLength 1000 gives 1000/2 + 50 = 550, the same x that addDimensionLinePoint
		// uses.
		point.x = mLength / 2.0f + DEFAULT_OVERLENGTH;

		Vector3f vector = new Vector3f();
		Transform3D t3D = new Transform3D();

		TransformGroup tg = (TransformGroup) mDimensionLinePoint.getParent();
		tg.getTransform(t3D);

		// Keeps the group's existing y and z translation and replaces only x.
		t3D.get(vector);
		vector.x = point.x;
		t3D.setTranslation(vector);

		tg.setTransform(t3D);

		// The stored coordinate combines the anchor's y and z with the new x.
		mDimensionLinePoint.updateCoordinate(point);
	}

	public MDimensionLinePoint getDimensionLinePoint()
	{
		return mDimensionLinePoint;
	}

	/**
	 * create a dimension line 
	 * @param pPlan			the measuring plan
	 * @param endPoint		the dimension line end point
	 * @param pDirection	the direction where the line text appears
	 * @param pLineOffset	the offset of the dimension line
	 */
	public void createDimensionLine(int pPlan, MDimensionLinePoint endPoint, int pDirection, int pLineOffset)
	{
		// dimension line start
		MDimensionLinePoint startPoint = mDimensionLinePoint;

		// The pivot's own point is always the start of the line; the caller supplies the other
		// end.
		MDimensionLine dimensionLine = new MDimensionLine(pPlan, startPoint, endPoint, pDirection, pLineOffset);

		// update dimension line transformation
		dimensionLine.transform(startPoint.getCoordinate());

		// register line when it is unique
		if (MDimensionLineManager.isDimensionLineUnique(dimensionLine))
		{
			// A line that is not unique is dropped and never shown.
			MDimensionLineManager.addDimensionLine(dimensionLine);
		}
	}

	private void updateDimensionLines()
	{
		// The lines are looked up before the point moves; each one then gets the new start
		// coordinate and is transformed again.
		Enumeration<MDimensionLine> e = MDimensionLineManager.getDimensionLines(mDimensionLinePoint);

		updateDimensionLinePoint();

		// A null enumeration means no lines are attached, so only the point is updated.
		if (e != null)
		{
			while (e.hasMoreElements())
			{
				MDimensionLine dl = e.nextElement();
				dl.updateStartPoint(mDimensionLinePoint.getCoordinate());
				dl.transform(mDimensionLinePoint.getCoordinate());
			}
		}
	}

	private Appearance createPivotAppearance()
	{
		if (mPivotAppearance == null)
		{
			mPivotAppearance = new Appearance();

			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(PIVOT_LINE_COLOR);
			// Line colour with the fastest shade model; the cylinder uses this appearance too
			// until its parts are reassigned.
			ca.setShadeModel(ColoringAttributes.FASTEST);
			mPivotAppearance.setColoringAttributes(ca);

			LineAttributes dotDashLa = new LineAttributes();
			dotDashLa.setLineWidth(PIVOT_LINE_WIDTH);
			// The user-defined dash mask, scaled by 2, draws the centre line as dot-dash.
			dotDashLa.setLinePattern(LineAttributes.PATTERN_USER_DEFINED);
			dotDashLa.setPatternMask(0xfe38);
			dotDashLa.setPatternScaleFactor(2);
			dotDashLa.setLineAntialiasingEnable(true);
			mPivotAppearance.setLineAttributes(dotDashLa);
		}

		return mPivotAppearance;
	}

	private Appearance createCapAppearance()
	{
		if (mCapAppearance == null)
		{
			mCapAppearance = new Appearance();

			// The cap texture is loaded as a resource relative to Constants.MODULE_CLASS.
			URL imageUrl = Constants.MODULE_CLASS.getResource("icons/torque.gif");

			TextureLoader loader = new TextureLoader(imageUrl, null);

			mCapAppearance.setTexture(loader.getTexture());

			// Transparency 0.0 keeps the textured caps opaque.
			TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, 0.0f);
			mCapAppearance.setTransparencyAttributes(ta);
		}

		return mCapAppearance;
	}

	private Appearance createBodyAppearance()
	{
		if (mBodyAppearance == null)
		{
			mBodyAppearance = new Appearance();

			TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, 1.0f);
			mBodyAppearance.setTransparencyAttributes(ta);
		}

		return mBodyAppearance;

	}

	private static Appearance createSensorAppearance()
	{
		if (mSensorAppearance == null)
		{
			mSensorAppearance = new Appearance();

			// Fully transparent, so the sensor is pickable but not visible.
			TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, 1.0f);
			mSensorAppearance.setTransparencyAttributes(ta);
		}

		return mSensorAppearance;
	}

	/**
	 * Collisions cause no reaction; each of the three handlers returns null.
	 */
	public Node collisionEntry(Node triggeringNode)
	{
		return null;
	}

	public Node collisionExit(Node triggeringNode)
	{
		return null;
	}

	public Node collisionMovement(Node triggeringNode)
	{
		return null;
	}

	public void pick(Point3f pMousePoint)
	{
		// Stores the offset between the anchor and the mouse, which the on-screen measuring
		// display reads as deltas.
		mAnchorPoint.setDifferenceToWorldPoint(pMousePoint);

		MGraphics3dGlobals.setMeasureZeroPoint(MEASURING_ZERO_POINT);
		MGraphics3dGlobals.showCursorMeasuring(mAnchorPoint.deltaX, mAnchorPoint.deltaY, mAnchorPoint.deltaZ);
	}

	public void drag(Point3f pMousePoint)
	{
		// Each move updates the transform and the attached dimension lines right away.
		mAnchorPoint.setToWorldPoint(pMousePoint);
		updateTransform();
	}

	public void drop(Point3f pMousePoint)
	{
		mAnchorPoint.setToWorldPoint(pMousePoint);
		updateTransform();

		// Dropping ends the measuring display and starts a recalculation, which drag does not do.
		MGraphics3dGlobals.hideCursorMeasuring();
		// trigger update
		FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
		CommandCalculate.getInstance().doIt();
	}

	public Node getSelectionSensorShape()
	{
		// Child 1 is the sensor; the method returns null before createShape or clone has built the
		// group.
		if (mTransformGroupShape != null)
			return mTransformGroupShape.getChild(1);
		else
			return null;
	}

	public double[] getMeasuringBasisPoint()
	{
		// Returns a new array, so callers cannot change the anchor through it.
		double[] measuringBasisPoint = { mAnchorPoint.x, mAnchorPoint.y, mAnchorPoint.z };
		return measuringBasisPoint;
	}

	public double[] getLocationBasisPoint()
	{
		return null;
	}

	public boolean showProperties(MouseEvent mouseEvent, MRubberband rubberband)
	{
		// Uses a new Frame as the dialog owner and always returns true, whether or not the dialog
		// was confirmed.
		showProperties(new Frame());
		return true;
	}

	public void showProperties(Frame pFrame)
	{
		try
		{
			// The panel is created once and reused for later dialogs from this pivot.
			if (mPropertyPanel == null)
			{
				mPropertyPanel = new PivotPropertyPanel();
			}

			// set panel properties
			mPropertyPanel.setValues(this);

			// show property dialog box
			String title = ATextResource.getText(getKey());

			PropertyDialog dialog = PropertyDialog.getInstance(pFrame);
			dialog.setButtons(new int[] { PropertyDialog.OK, PropertyDialog.CANCEL });
			int retValue = PropertyDialog.showDialog(pFrame, mPropertyPanel, title);

			// read values from panel and store them
			if (retValue == PropertyDialog.OK)
			{
				mPropertyPanel.getValues(this);

				// update the shape
				updateTransform();

				// trigger update
				FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
				CommandCalculate.getInstance().doIt();
			}
		}
		catch (Exception ex)
		{
			// A failure is printed and the error log is shown; nothing is thrown to the caller.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#isSelected()
	 */
	public boolean isSelected()
	{
		return mSelected;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.mbh.graphics3D.shapes.I_Editable3d#setSelected(boolean)
	 */
	public void setSelected(boolean pSelect)
	{
		mSelected = pSelect;
	}

	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException
	{
		// Static appearances are not serialized, so they are rebuilt here; transient fields stay
		// null until createShape and setTransform recreate them.
		pInputStream.defaultReadObject();

		// restore the shared appearances
		createBodyAppearance();
		createCapAppearance();
		createSensorAppearance();
		createPivotAppearance();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradaren.ancoGraphics.j3d.A3dGraphicsElement#clone()
	 */
	@Override
	public Object clone()
	{
		Pivot newPivot = (Pivot) super.clone();

		// The clone gets its own group, axis and sensor, so it does not share these scene nodes
		// with the original.
		newPivot.mTransformGroupShape = new MTransformGroup();
		newPivot.mTransformGroupShape.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

		newPivot.createPivot();
		newPivot.createPivotSensor();

		return newPivot;
	}

	@Override
	public String toString()
	{
		// The description includes the hash code, so two pivots at the same anchor can still be
		// told apart.
		return ATextResource.getText("ultra.shape.pivot") + " (hash=" + hashCode() + ") at:" + mAnchorPoint;
	}
}
