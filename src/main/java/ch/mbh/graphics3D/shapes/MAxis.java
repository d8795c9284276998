/*
 * Builds a reference axis cross as a transform group: three line segments centred on the origin
 * along X, Y and Z, each running from minus to plus the extension, plus, on request, a cone head
 * at each positive end. One Appearance is built first in the constructor and shared by the lines
 * and the cone. Its LineAttributes is kept in a field so the plan-change methods can switch line
 * antialiasing on for the 3D view and off for the XY, XZ and YZ plans.
 */
package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.sun.j3d.utils.geometry.Cone;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Link;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * The XYZ axis content to be used everywhere curently in reference.
 */
public class MAxis extends MTransformGroup {

	/**
	 * Read once by createAppearance during construction; its default comes from the shared
	 * graphics constants.
	 */
	private Color3f mAxisColor = 
				new Color3f(MGraphics3dConstants.DEFAULT_AXIS_COLOR);	// core defined default axis color
	private float mLineWidth = 1;					// width in pixels
	private float mExtension; 					// half of the axis length
	private LineAttributes mLineAttributes;	// keep reference for runtime changes


	/**
	 * pExtension makes each axis run from -pExtension to +pExtension, and showHeads adds the cone
	 * heads. The extension is stored first because createAxis and createArrowhead both read it.
	 */
	public MAxis(float pExtension, boolean showHeads) {
		super();
		this.mExtension = pExtension;
		setName("axis");

		// Create an Appearance so the line will be visible
		Appearance appearance = createAppearance();

		// The appearance is built before any geometry because both builders attach it, and
		// mLineAttributes must exist before any changePlanTo call.
		createAxis(appearance);
		if(showHeads)
			createArrowhead(appearance);
	}


	private Appearance createAppearance() {
		Appearance appearance = new Appearance();

		/** Set-up the color */
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(mAxisColor);
		ca.setShadeModel(ColoringAttributes.FASTEST);
		appearance.setColoringAttributes(ca);
	
		/* Set-up the line attributes and the line width */
		mLineAttributes = new LineAttributes();
		// These capabilities let antialiasing and width change after the group is live; the
		// plan-change methods depend on the antialiasing one.
		mLineAttributes.setCapability(LineAttributes.ALLOW_ANTIALIASING_WRITE);
		mLineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
		mLineAttributes.setLineWidth(mLineWidth);
		appearance.setLineAttributes(mLineAttributes);

		return appearance;
	}

	private void createAxis(Appearance pAppearance) {
		// Lets the transform of the whole axis group be read and replaced while it is live.
		setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		// create X-Axis
		LineArray axisXLines = new LineArray(2, LineArray.COORDINATES);
		Shape3D axisXShape = new Shape3D(axisXLines, pAppearance);
		axisXShape.setName("x-axis");
		addChild(axisXShape);
		// With pExtension 500 the X line runs from (-500,0,0) to (500,0,0); Y and Z follow the
		// same pattern.
		axisXLines.setCoordinate(0, new Point3f(-mExtension, 0.0f, 0.0f));
		axisXLines.setCoordinate(1, new Point3f(mExtension, 0.0f, 0.0f));

		// create Y-Axis
		LineArray axisYLines = new LineArray(2, LineArray.COORDINATES);
		Shape3D axisYShape = new Shape3D(axisYLines, pAppearance);
		axisYShape.setName("y-axis");
		addChild(axisYShape);
		axisYLines.setCoordinate(0, new Point3f(0.0f, -mExtension, 0.0f));
		axisYLines.setCoordinate(1, new Point3f(0.0f, mExtension, 0.0f));

		// create Z-Axis
		LineArray axisZLines = new LineArray(2, LineArray.COORDINATES);
		Shape3D axisZShape = new Shape3D(axisZLines, pAppearance);
		axisZShape.setName("z-axis");
		addChild(axisZShape);
		axisZLines.setCoordinate(0, new Point3f(0.0f, 0.0f, -mExtension));
		axisZLines.setCoordinate(1, new Point3f(0.0f, 0.0f, mExtension));
	}

	private void createArrowhead(Appearance pAppearance) {

		// A Java 3D Cone of radius 40 and height 100, centred on the origin and pointing along +Y;
		// its size is fixed and does not follow mExtension.
		Cone arrowHead = new Cone(40, 100, pAppearance);
		arrowHead.setName("arrow head");
		
		// one head shared by all three axes through links
		SharedGroup arrowHeadSG = new SharedGroup();
		arrowHeadSG.setName("shared head");
		arrowHeadSG.addChild(arrowHead);
		Transform3D t3D;
		AxisAngle4f axisAngle;
		Vector3f vector;
		TransformGroup topTG;
		
		// create X-Axis head
		t3D = new Transform3D();
		// Rotating -90 degrees about Z turns the cone's +Y tip to +X, so (0,1,0) becomes (1,0,0).
		// set replaces the whole matrix, so it must come before setTranslation.
		axisAngle = new AxisAngle4f(0f, 0f, 1f, (float) Math.toRadians(-90));
		t3D.set(axisAngle);
		vector = new Vector3f(mExtension, 0f, 0f);
		t3D.setTranslation(vector);
		
		topTG = new TransformGroup();
		topTG.setName("x-axis");
		topTG.setTransform(t3D);
		// Each Link references the same SharedGroup, so the cone exists once in the scene graph.
		topTG.addChild(new Link(arrowHeadSG));
		addChild(topTG);

		// create Y-Axis head
		t3D = new Transform3D();
		// The cone already points along +Y, so only a translation is needed.
		vector = new Vector3f(0f, mExtension, 0f);
		t3D.setTranslation(vector);

		topTG = new TransformGroup();
		topTG.setName("y-axis");
		topTG.setTransform(t3D);
		topTG.addChild(new Link(arrowHeadSG));
		addChild(topTG);

	
		// create Z-Axis head
		t3D = new Transform3D();
		// Rotating +90 degrees about X turns +Y into +Z, so (0,1,0) becomes (0,0,1).
		axisAngle = new AxisAngle4f(1f, 0f, 0f, (float) Math.toRadians(90));
		t3D.set(axisAngle);
		vector = new Vector3f(0f, 0f, mExtension);
		t3D.setTranslation(vector);

		topTG = new TransformGroup();
		topTG.setName("z-axis");
		topTG.setTransform(t3D);
		topTG.addChild(new Link(arrowHeadSG));
		addChild(topTG);
	}

	// ************************************************************************
	// Methods to manage plan changes
	// ************************************************************************

	@Override
	public void changePlanTo3D() {
		// All three lines switch at once because they share mLineAttributes.
		mLineAttributes.setLineAntialiasingEnable(true);
	}
	
	@Override
	public void changePlanToXY() {
		// The flat plans draw aliased lines, as do XZ and YZ below.
		mLineAttributes.setLineAntialiasingEnable(false);
	}
	
	@Override
	public void changePlanToXZ() {
		mLineAttributes.setLineAntialiasingEnable(false);
	}

	@Override
	public void changePlanToYZ() {
		mLineAttributes.setLineAntialiasingEnable(false);
	}

		
	
	// ************************************************************************
	// getter & setter
	// ************************************************************************

	public Color3f getAxisColor() {
		return mAxisColor;
	}

	public void setAxisColor(Color3f axisColor) {
		mAxisColor = axisColor;
	}
}
