/*
 * Draws a marker made of a three-axis crosshair and a small sphere under one transform group, so a
 * single translation moves both. The two shapes share one appearance, and show and hide switch its
 * rendering visibility, which starts off. The updatePosition overloads replace the translation and
 * raise a changed flag that callers read with isChanged and reset with setChanged.
 */
package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class MMeasureZeroPoint extends BranchGroup {

	private static final Color3f COLOR = new Color3f(
			MGraphics3dConstants.CURSOR_MEASURING_COLOR);
	private static final float LINE_WIDTH = 1.0f;
	private static final float LINE_LENGTH = 0.5F;
	private static final float SPHERE_SIZE = 0.1F;

	private static final String BG_NAME = "measuringZeroPoint";
	private static final String TG_NAME = "translation";
	private static final String LINE_NAME = "crosshair";
	private static final String SPHERE_NAME = "sphere";

	/**
	 * Shared by the crosshair and the sphere, so a change to colour, width or visibility affects
	 * both.
	 */
	private Appearance mAppearance = null;

	private MTransformGroup mTransformGroup = null;

	/**
	 * Set by updatePosition and cleared only through setChanged.
	 */
	private boolean mChanged = false;
	
	public MMeasureZeroPoint() {
		super();
		init();
	}

	private void init() {
		createAppearance();

		mTransformGroup = new MTransformGroup();
		mTransformGroup.setCapability(MTransformGroup.ALLOW_TRANSFORM_WRITE);
		mTransformGroup.setCapability(MTransformGroup.ALLOW_CHILDREN_WRITE);
		mTransformGroup.setName(TG_NAME);
		mTransformGroup.addChild(createLines());
		mTransformGroup.addChild(createSphere());

		addChild(mTransformGroup);
		setName(BG_NAME);
	}

	/** create the appearance */
	private void createAppearance() {
		mAppearance = new Appearance();

		// These capabilities let the coloring and line attributes be swapped after the node is
		// live.
		mAppearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		mAppearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);

		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(COLOR);
		ca.setShadeModel(ColoringAttributes.FASTEST);
		ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);

		mAppearance.setColoringAttributes(ca);

		LineAttributes la = new LineAttributes();
		la.setLineWidth(LINE_WIDTH);
		la.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);

		mAppearance.setLineAttributes(la);
		
		RenderingAttributes ra = new RenderingAttributes();
		ra.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
		// The marker stays invisible until show is called.
		ra.setVisible(false);
		mAppearance.setRenderingAttributes(ra);
	}

	/**
	 * Six vertices form three segments, each 2 * LINE_LENGTH = 1.0 long, along x, y and z and
	 * centred on the origin. With constant scale the crosshair keeps its size on screen, and it
	 * rotates about the z axis to face the viewer.
	 */
	private OrientedShape3D createLines() {
		LineArray geometry = new LineArray(6, LineArray.COORDINATES);

		OrientedShape3D shape = new OrientedShape3D();
		shape.setAppearance(mAppearance);
		shape.setConstantScaleEnable(true);
		shape.setScale(1.0);
		shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);

		float[] vertices = { -LINE_LENGTH, 0, 0, LINE_LENGTH, 0, 0, 0,
				-LINE_LENGTH, 0, 0, LINE_LENGTH, 0, 0, 0, -LINE_LENGTH, 0, 0,
				LINE_LENGTH };
		geometry.setCoordinates(0, vertices);

		shape.setGeometry(geometry);
		shape.setAlignmentAxis(0, 0, 1);
		shape.setName(LINE_NAME);

		return shape;
	}

	private OrientedShape3D createSphere() {

		// The sphere (radius 0.1, 12 divisions) only supplies its geometry, which is placed in an
		// OrientedShape3D turning about the origin.
		Sphere sphere = new Sphere(SPHERE_SIZE, Sphere.GENERATE_NORMALS, 12,
				mAppearance);
		sphere.getShape().setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

		Geometry centreGeometry = sphere.getShape().getGeometry();
		OrientedShape3D centre = new OrientedShape3D();
		centre.setGeometry(centreGeometry);
		centre.setAppearance(mAppearance);
		centre.setConstantScaleEnable(true);
		centre.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
		centre.setRotationPoint(0, 0, 0);
		centre.setName(SPHERE_NAME);

		return centre;
	}

	public void show() {
		RenderingAttributes ra = mAppearance.getRenderingAttributes();
		ra.setVisible(true);
	}

	public void hide() {
		RenderingAttributes ra = mAppearance.getRenderingAttributes();
		ra.setVisible(false);
	}

	/**
	 * The array needs at least three entries. The transform is reset before translating, so the
	 * position is absolute and does not add up over calls.
	 */
	public void updatePosition(double[] pPoint3d) {
		mTransformGroup.setIdentity();
		mTransformGroup.translate(pPoint3d[0],pPoint3d[1],pPoint3d[2]);
		mChanged = true;
	}

	public void updatePosition(Point3f pPoint3f) {
		mTransformGroup.setIdentity();
		mTransformGroup.translate(pPoint3f);
		mChanged = true;
	}
	
	/**
	 * Writes the current translation of the transform group into pPoint.
	 */
	public void getTranslation(Point3f pPoint) {
		mTransformGroup.getTranslation(pPoint);
	}

	public boolean isChanged() {
		return mChanged;
	}

	public void setChanged(boolean changed) {
		mChanged = changed;
	}
}
