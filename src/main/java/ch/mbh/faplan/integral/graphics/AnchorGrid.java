package ch.mbh.faplan.integral.graphics;

import ch.aliter.jALib.ATextResource;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MAppearance;

import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Grid drawed at the position of the anchor point coordinates (lower left)
 */
public class AnchorGrid extends A3dGraphicsElement implements I_Editable3d, Serializable
{
  static final long serialVersionUID = 8988376085029756783L;

  /** Shape information key of this class. */
  private static final String SHAPE_INFORMATION_KEY = "faplan.shape.anchorGrid";
  private static final String SHAPE_NAME = "anchorGrid";
  private static final Color DEFAULT_GRID_COLOR = Color.gray;
  /**
   * Every cross vertex gets this z, whatever the z of the grid point.
   */
  private static final double COORDINATE_Z = 1.0;

  /** Grid color. */
  private Color3f mGridColor = new Color3f(DEFAULT_GRID_COLOR);
  private float mLineWidth = 1.0f;
  private MShape3D mShape3D = null;
  private A_AnchorPoint[][] mGridPoints = null;
  /**
   * Not serialized; rebuilt by updateShape() from mGridPoints.
   */
  private transient GeometryArray mGeometry = null;

  /**
   * Crates a new anchor grid.
   */
  public AnchorGrid()
  {
    setPlan(4);
    setKey("intergralAnchorGrid");
    setAppearance();
  }

  /**
   * Crates a new anchor grid.
   *
   * @param pAnchorPoint location of anchors grid.
   */
  public AnchorGrid(APoint3d pAnchorPoint)
  {
    setPlan(4);
    setKey("intergralAnchorGrid");
    mAnchorPoint = pAnchorPoint;
    setAppearance();
  }

  /** 
   * Creates the shape structure.
   */
  public void createShape()
  {
    super.createShape();
    mShape3D = createSceneNode();
  }

  /** 
   * Creates the scene graphics object.
   */
  private MShape3D createSceneNode()
  {
    MShape3D shape3D = new MShape3D();
    
    shape3D.setName(SHAPE_NAME);
    shape3D.setCapability(13);
    shape3D.setKey("intergralAnchorGrid");
    
    return shape3D;
  }

  /** 
   * Creates the 3d graphic elements of the grid.
   */
  public void createShape3d()
  {
    super.createShape3d();
    
    add3dSceneNode(mShape3D);
  }

  /**
   * Defines the grid points.
   *
   * @param pGridPoints the grid points with 3d scene nodes.
   */
  public void setGridPoints(A_AnchorPoint[][] pGridPoints)
  {
    // The array is held by reference, not copied. A non-null array needs at least one column and
    // one row, because [0][0] becomes the grid location.
    mGridPoints = pGridPoints;
    if(pGridPoints != null)
    {
      A_AnchorPoint gridPoint = pGridPoints[0][0];
      mAnchorPoint = new APoint3d(gridPoint.x, gridPoint.y, gridPoint.z);
    }
    
    // mShape3D must already exist, which createShape() or clone() ensures.
    updateShape();
  }

  /**
   * Creates the grid line appearance in plan XY.
   */
  private void setAppearance()
  {
    MAppearance appearance = new MAppearance();

    // display mode
    PolygonAttributes p = new PolygonAttributes();
    p.setPolygonMode (2);
    p.setCullFace(PolygonAttributes.CULL_NONE);
    
    Appearance aXY = new Appearance();
    ColoringAttributes ca = new ColoringAttributes();
    ca.setColor(mGridColor);
    ca.setShadeModel(ColoringAttributes.FASTEST);
    aXY.setColoringAttributes(ca);
    LineAttributes lineAttributes = new LineAttributes();
    lineAttributes.setCapability(5);
    lineAttributes.setCapability(1);
    lineAttributes.setLineWidth(mLineWidth);
    aXY.setLineAttributes(lineAttributes);
    
    appearance.setAppearanceXY(aXY);
    set3dAppearance(appearance);
  }

  /** 
   * Creates the geometry of the anchor grid.
   */
  private void createGeometry()
  {
    mGeometry = null;
    if(mGridPoints == null)
      return;
      
    // Four vertices, two line segments, per grid point. A 3 by 2 grid gives 24 vertices. Only
    // valid points are written, so just the first ii vertices get coordinates.
    int lineCount = 4 * mGridPoints.length * mGridPoints[0].length;

    mGeometry = new LineArray(lineCount, 
                              LineArray.COORDINATES);

    // Arm length on each side of the point, so a cross spans 400 units.
    float crossSize = 200f;
    int ii = 0;
    int cols = mGridPoints.length;
    // Indexed [col][row]. Every column is assumed to be as long as column 0.
    int rows = mGridPoints[0].length;
    for(int col = 0;col < cols;col++)
      for(int row = 0;row < rows;row++)
      {
        A_AnchorPoint ap = mGridPoints[col][row];
        // Points in an opening or outside the wall get no cross.
        if(ap.isValid())
        {
          Point3d[] lineVerts = new Point3d[4];
          lineVerts[0] = new Point3d(ap.x - crossSize, ap.y, COORDINATE_Z);
          lineVerts[1] = new Point3d(ap.x + crossSize, ap.y, COORDINATE_Z);
          lineVerts[2] = new Point3d(ap.x, ap.y - crossSize, COORDINATE_Z);
          lineVerts[3] = new Point3d(ap.x, ap.y + crossSize, COORDINATE_Z);
          mGeometry.setCoordinates(ii, lineVerts);
          ii += 4;
        }
      }
  }

  /**
   * Updates the shape and redraws it immediately.
   */
  public void updateShape()
  {
    createGeometry();
    mShape3D.setGeometry(mGeometry);
  }

  /**
   *  Custom serializable read method to redraw the object correctly.
   */
  private void readObject(ObjectInputStream pInputStream)
                         throws IOException, ClassNotFoundException
  {
    // Color and line width are read back first, and setAppearance() depends on them, so this order
    // must stay.
    pInputStream.defaultReadObject();

    setAppearance();
  }

  /** 
   * Clones the graphic element.
   */
  public Object clone()
  {
    // The copy gets its own scene node and geometry, so updating it does not change the original's
    // shape.
    AnchorGrid newGrid = (AnchorGrid)super.clone();

    // create important and transient shape3D
    newGrid.mShape3D = createSceneNode();
    newGrid.updateShape();

    return newGrid;
  }

  /**
   * return the shape information for displaying reasons.
   */
  public String toString()
  {
    return ATextResource.getText(SHAPE_INFORMATION_KEY)
           + " at:" + mAnchorPoint;
  }
}
