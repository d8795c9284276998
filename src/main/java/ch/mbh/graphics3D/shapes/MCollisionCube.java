package ch.mbh.graphics3D.shapes;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;

/**
 * MCollisionCube is a Shape3D with a cube geometry to do collision detection.
 * This implementation can be used by all objects to determine if the pointcloudshape
 * is still inside the structure.
 */
public class MCollisionCube extends Shape3D {

	private static final String NAME = "collision cube";
	private boolean mCollided = false;
	private BoundingBox mCubeBoundingBox = null;


	/**
	 * Constructor. Creates a shape3D in the shape of a cube. The parameters influence 
	 * the size of the resulting collision structure, defining the biggest measures of X/Y/Z. 
	 * The midpoint of the collision object would be the position of the shape, updating according
	 * TransformGroup. 
	 * The parameters are as follows: ~ X-position, Y-position, Z-position, halved X-dimension 
	 * value, halved Y-dimension value and halved Z-dimension value.
	 */
	public MCollisionCube(float apX, float apY,
			float apZ, float dimX, float dimY, float dimZ) {

		// 24 corners, four for each of the 6 faces, as x,y,z triples (72 doubles). The cube is
		// centered on the ap values and reaches the dim values to each side. For example, apX=1
		// and dimX=2 give x from -1 to 3.
		double[] verts = new double[] {
			apX + dimX, apY - dimY, apZ + dimZ,
			apX + dimX, apY + dimY, apZ + dimZ, 
			apX - dimX, apY + dimY, apZ + dimZ,
			apX - dimX, apY - dimY, apZ + dimZ, 
			apX - dimX, apY - dimY, apZ - dimZ, 
			apX - dimX, apY + dimY, apZ - dimZ,
			apX + dimX, apY + dimY, apZ - dimZ,
			apX + dimX, apY - dimY, apZ - dimZ, 
			apX + dimX, apY - dimY, apZ - dimZ,
			apX + dimX, apY + dimY, apZ - dimZ, 		
			apX + dimX, apY + dimY, apZ + dimZ,
			apX + dimX, apY - dimY, apZ + dimZ, 			
			apX - dimX, apY - dimY, apZ + dimZ,
			apX - dimX, apY + dimY, apZ + dimZ,
			apX - dimX, apY + dimY, apZ - dimZ,
			apX - dimX, apY - dimY, apZ - dimZ,			
			apX + dimX, apY + dimY, apZ + dimZ, 		
			apX + dimX, apY + dimY, apZ - dimZ, 			
			apX - dimX, apY + dimY, apZ - dimZ,
			apX - dimX, apY + dimY, apZ + dimZ, 			
			apX - dimX, apY - dimY, apZ + dimZ,
			apX - dimX, apY - dimY, apZ - dimZ,
			apX + dimX, apY - dimY, apZ - dimZ, 		
			apX + dimX, apY - dimY, apZ + dimZ
		};

		init(verts);
	}


	/**
	 * Constructor. Use a BoundingBox to determine the parameters for the creation
	 * of the collision cube.
	 */
	public MCollisionCube(BoundingBox pBounds) {
		Point3d upper = new Point3d();
		Point3d lower = new Point3d();
		pBounds.getUpper(upper);
		pBounds.getLower(lower);

		// The same face and corner order as the other constructor, with upper and lower taking the
		// place of ap+dim and ap-dim.
		double[] verts = new double[] {
			upper.x, lower.y, upper.z,
			upper.x, upper.y, upper.z, 
			lower.x, upper.y, upper.z,
			lower.x, lower.y, upper.z, 
			lower.x, lower.y, lower.z, 
			lower.x, upper.y, lower.z,
			upper.x, upper.y, lower.z,
			upper.x, lower.y, lower.z, 
			upper.x, lower.y, lower.z,
			upper.x, upper.y, lower.z, 		
			upper.x, upper.y, upper.z,
			upper.x, lower.y, upper.z, 			
			lower.x, lower.y, upper.z,
			lower.x, upper.y, upper.z,
			lower.x, upper.y, lower.z,
			lower.x, lower.y, lower.z,			
			upper.x, upper.y, upper.z, 		
			upper.x, upper.y, lower.z, 			
			lower.x, upper.y, lower.z,
			lower.x, upper.y, upper.z, 			
			lower.x, lower.y, upper.z,
			lower.x, lower.y, lower.z,
			upper.x, lower.y, lower.z, 		
			upper.x, lower.y, upper.z
		};
		
		upper = null;
		lower = null;

		init(verts);
	}


	private void init(double[] pVerts) {
		setName(NAME);
		setCapability(Shape3D.ALLOW_COLLIDABLE_WRITE);
		// NOTE: can't use IndexedQuadArrays without normals!
		QuadArray cube = new QuadArray(24, QuadArray.COORDINATES);
		cube.setCoordinates(0, pVerts);
		setGeometry(cube);

		// Create the transparency and appearance attributes
		Appearance appearance = new Appearance();
		// Transparency 1.0 makes the cube fully transparent. It is never seen, but its geometry
		// still gives the bounds used in validate.
		TransparencyAttributes ta = 
			new TransparencyAttributes(TransparencyAttributes.NICEST, 1.0f);

		appearance.setTransparencyAttributes(ta);

		setAppearance(appearance);
	}

	/**
	 * Moves the cube's bounds by pT3D and merges them with pBounds. If the merged box still equals
	 * pBounds, the cube lies entirely inside it. The comparison is exact, so a cube touching the
	 * border from outside counts as outside.
	 */
	public boolean validate(BoundingBox pBounds, Transform3D pT3D) {
		Bounds cubeBounds = getBounds();
		cubeBounds.transform(pT3D);

		if(mCubeBoundingBox == null)
			mCubeBoundingBox = new BoundingBox();	

		mCubeBoundingBox.set(cubeBounds);
		mCubeBoundingBox.combine(pBounds);

		boolean isInside = (mCubeBoundingBox.equals(pBounds));

		// Leaving pBounds clears the collided flag, so the next entry is reported again.
		if((!isInside) && (mCollided)) {
			mCollided = false;
		}

		// Only an inside cube not yet marked collided returns true, so each entry is reported once
		// until setCollided(true) is called.
		if((isInside) && (!mCollided)) {
			return true;
		} 

		return false;
		
	}

	/**
	 * Setting true after validate returned true suppresses repeat reports until the cube leaves
	 * the bounds.
	 */
	public void setCollided(boolean collided) {
		mCollided = collided;
	}
}
