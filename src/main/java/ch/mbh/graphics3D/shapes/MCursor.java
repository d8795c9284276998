package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.gui.MCanvas3dCore;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;

/**
 * Cursor is a BG containing the cross-hair cursor as an OrientedShape3D within a TG.
 */
public class MCursor extends BranchGroup {

	private static final Color3f COLOR = 
		new Color3f(MGraphics3dConstants.CURSOR_MEASURING_COLOR);		// cursor color
	/**
	 * Used both in the vertices and in updateCursorPosition, so the lines end up at z 0.2 relative
	 * to this group: 0.1 from each.
	 */
	private static final float Z_COORDINATE = 0.1f;	// z-axis offset of the cursor
	private static final float LINE_WIDTH = 1f;					// LineWdith

	/**
	 * Each arm runs from -0.25 to 0.25, so both cross lines are 0.5 long.
	 */
	private static final float CURSOR_LENGTH = 0.25f; // the lengths scale of the cursor
	private static final String BG_NAME = "cursor";			// the name of this class' BG
	private static final String TG_NAME = "translation";	// the name of the TG the cursor is in
	private static final String CURSOR_NAME = "crosshairCursor"; 

	private MCanvas3dCore mCore = null;
	private Appearance mAppearance = null;
	private MTransformGroup mTransformGroup = null;

	
	/**
	 * Constructor. Stores the core reference and calls the init method to build the cursor.
	 */
	public MCursor(MCanvas3dCore pCore) {
		super();
		mCore = pCore;
		init();
	}

	
	/**
	 * Sets up the cursor and adds it to this BG.
	 */
	private void init() {
		mTransformGroup = new MTransformGroup();
		mTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		mTransformGroup.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		mTransformGroup.setName(TG_NAME);
		mTransformGroup.addChild(createCrosshairCursor());
		addChild(mTransformGroup);
		setName(BG_NAME);
	}
	
	
	/**
	 * Creates the Appearance for the cursor.
	 * The appearance determines the color, linewidth and cursor capabilities. 
	 */
	private void createAppearance() {
		mAppearance = new Appearance();
		mAppearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		mAppearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);

		/** Setup the color */
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(COLOR);
		ca.setShadeModel(ColoringAttributes.FASTEST);
		ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
		mAppearance.setColoringAttributes(ca);

		/** Set the line width to LINE_WIDTH */
		LineAttributes la = new LineAttributes();
		la.setLineWidth(LINE_WIDTH);
		la.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
		mAppearance.setLineAttributes(la);

		/**
		 * Set the visibility of the line array to false so the user doesn't see it in the universe.
		 * It stays invisible until show() is called.
		 */
		RenderingAttributes ra = new RenderingAttributes();
		ra.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
		ra.setVisible(false);
		mAppearance.setRenderingAttributes(ra);	
	}

	
	/**
	 * Creates the shape of the cursor.
	 */
	private OrientedShape3D createCrosshairCursor() {
		// Must run first: shape, show and hide all read mAppearance, which is only assigned here.
		createAppearance();
		LineArray geometry = new LineArray(4, LineArray.COORDINATES);
		OrientedShape3D shape = new OrientedShape3D();
		shape.setAppearance(mAppearance);
		shape.setConstantScaleEnable(true);		// "always face" does not scale with the perspective
		shape.setScale(1);
		// Rotates only about the Z axis set below, so the cross stays flat in the XY plane while
		// it turns toward the viewer.
		shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);

		float[] vertices = {
				-CURSOR_LENGTH, 0, Z_COORDINATE,
				CURSOR_LENGTH, 0, Z_COORDINATE,
				0, -CURSOR_LENGTH, Z_COORDINATE,
				0, CURSOR_LENGTH, Z_COORDINATE	
		};

		// Four vertices give two segments: one horizontal line, then one vertical line through the
		// origin.
		geometry.setCoordinates(0, vertices);
		shape.setGeometry(geometry);
		shape.setAlignmentAxis(0.0f, 0.0f, 1.0f);
		shape.setName(CURSOR_NAME);

		return shape;
	}
	
	
	/**
	 * Sets the main visibility attribute of the RenderingAttributes to true.
	 */
	public void show() {
		RenderingAttributes ra = mAppearance.getRenderingAttributes();
		ra.setVisible(true);
	}
	
	
	/**
	 * Sets the main visibility attribute of the RenderingAttributes to false.
	 */
	public void hide() {
		RenderingAttributes ra = mAppearance.getRenderingAttributes();
		ra.setVisible(false);
	}
	
	
	/**
	 * Receives the updated position values and sets the transformation group 
	 * to it, translating the cursor to its new position in the viewport.
	 */
	public void updateCursorPosition(float pX, float pY) {
		// Reset first, so each call places the cursor from the origin rather than from its
		// previous position.
		mTransformGroup.setIdentity();
		mTransformGroup.translate(pX, pY, Z_COORDINATE);
	}

}
