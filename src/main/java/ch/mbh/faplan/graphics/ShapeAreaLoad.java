package ch.mbh.faplan.graphics;

import ch.mbh.faplan.dao.LoadArea;
import ch.mbh.graphics3D.shapes.MTransformGroup;
import ch.mbh.graphics3D.utils.MZoomInformer;

import com.sun.j3d.utils.geometry.Box;

import java.io.Serializable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Link;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * <code>ShapeAreaLoad > a_ShapeLoad</code> represents an area load in the FA System.
 * 
 */
public class ShapeAreaLoad extends A_ShapeLoad implements Serializable {

    /**
     * The constant serialVersionUID.
     */
    static final long serialVersionUID = -1L;

    /**
     * The default width using for the flat geometry
     */
    private static final float DEFAULT_WIDTH = 1000;
    
    /**
     * The default height using for the flat geometry
     */
    private static final float DEFAULT_HEIGHT = 100;
    
    private static final String BOX_NAME = "box shape";
    
    /**
     * The name for the BranchGroup of the Arrows.
     */
    private static final String ARROW_NAME = "load arrow group";
    
    /**
     * The object which includes all of the associated <code>Shape3D</code>'s.
     */
    private transient BranchGroup mBranchGroupArrows = null;
    
    /**
     * The object which includes the flat <code>Shape3D</code>.
     */
    private transient MTransformGroup mTransformGroupFlat = null;
    
    /**
     * The scale for the flat size.
     */
    private transient Vector3d mScaleVector = null;
    
    /**
     * The constructor.
     */
    public ShapeAreaLoad(String pKey) {
        super();
        setKey(pKey);
        setPlan(4);
        // The constructor registers for zoom notifications.
        MZoomInformer.registerObserver(this);
    }
    
    /**
     * Create a polygon with the normal arrow shape for an area load geometry.
     */
    protected void createArrows() {
        
        //The parent.
        Group parent = null;
        
        // On the first build the group is only added to mLoadGroupList. On later builds it is
        // detached, emptied and hung back onto the same parent.
        if (mBranchGroupArrows == null) {            
            //Node, TransformGroup, BranchGroup
            mBranchGroupArrows = new BranchGroup();
            mBranchGroupArrows.setCapability(BranchGroup.ALLOW_DETACH);
            mBranchGroupArrows.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            mBranchGroupArrows.setName(ARROW_NAME);
            
            mLoadGroupList.add(mBranchGroupArrows);
            
        } else {
            //node, group, TransformGroup, BranchGroup
            parent = (Group) mBranchGroupArrows.getParent();
            // Detach and removeAllChildren need the ALLOW_DETACH and ALLOW_CHILDREN_WRITE
            // capabilities set at creation.
            mBranchGroupArrows.detach();
            mBranchGroupArrows.removeAllChildren();
        }
        

        //create first the lines of arrows for the X axis
        //create a SharedGroup to avoid multiple memory allocation by the Polygons
        SharedGroup arrowLineGroup = new SharedGroup();
        
        float areaWidth = ((LoadArea) mLoadDAO).getAreaWidth();

        // There is one gap per 200 units, rounded down. Width 1000 gives n = 5, spacing 200, and n
        // + 1 = 6 arrows at -500, -300, ..., 500.
        int n = (int) (areaWidth / 200.0f);
        
        // With a width under 200, n is 0. The loop then places a single arrow at -width/2, and
        // this spacing is never used.
        float effDistance = areaWidth/n;
        
        float posX = - areaWidth / 2;
            
        int arrowIndex = 0;
        
        while(arrowIndex <= n) {
            //Node, Link, TransformGroup, SharedGroup
            Transform3D t3D = new Transform3D();
            Vector3f translation = new Vector3f(posX, 0f, 0f);
            t3D.setTranslation(translation);
            
            TransformGroup arrowTG = new TransformGroup(t3D);
            
            // Each arrow is a Link to a SharedGroup, and the whole row below is again shared by
            // Link. One row of arrows is held once and drawn many times.
            arrowTG.addChild(new Link(LoadArrow.create()));
            
            arrowLineGroup.addChild(arrowTG);
            
            arrowIndex ++;
            
            posX += effDistance;
        }
        
        //create second the lines of arrows for the Z axis
        float areaHeight = ((LoadArea) mLoadDAO).getAreaHeight();
        
        // Rows are spaced about 200 apart across the depth. Forcing n even gives n + 1 rows, which
        // is an odd number, so one row lies on z = 0. Height 700 gives n 3, then 4, spacing 175
        // and rows at -350 to 350.
        n = (int) (areaHeight / 200.0f);
                       
        //the number of n must be even
        if(n % 2 != 0) {
            n++;
        }
        
        effDistance = areaHeight / n;
        
        float posZ = - areaHeight / 2;

        int lineIndex = 0;
        
        while(lineIndex <= n) {
            
            //Node, Link, TransformGroup, BranchGroup
            Transform3D t3D = new Transform3D();
            Vector3f translation = new Vector3f(0f, 0f, posZ);
            t3D.setTranslation(translation);
            
            TransformGroup arrowLineTG = new TransformGroup(t3D);
            
            // Every row links to the same arrowLineGroup and differs only by its z translation.
            arrowLineTG.addChild(new Link(arrowLineGroup));

            mBranchGroupArrows.addChild(arrowLineTG);
            
            lineIndex++;
            
            posZ += effDistance;
        }
        
        // On a rebuild the group is hung back where it was, because the first build is attached
        // through mLoadGroupList.
        if (parent != null) {
            parent.addChild(mBranchGroupArrows);
        }
    }

    /**
     * Create a flat that represents the area where the load is applied.
     */
    protected void createFlat() {
        
        // The box is built once at 1000 x 100. Later calls only rescale it.
        if (mTransformGroupFlat == null) {
            
            //A <code>MTransformGroup</code> is used which have a scale in the x an y direction.
            mTransformGroupFlat = new MTransformGroup();
            
            // Set up the ALLOW_TRANSFORM_WRITE capability so
            // that the shape can move.
            mTransformGroupFlat.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            
            //The default values
            float width = DEFAULT_WIDTH / 2;
            float height = DEFAULT_HEIGHT / 2;
            float thickness = 0.25f;
            
            // Box takes half extents, so it spans y from -0.5 to 0. Shifting down by the half
            // thickness puts the top face at y = 0.
            Vector3f origin = new Vector3f(0f, -thickness, 0f);
            
            //create the polygon
            Box box = new Box(width, thickness, height, createFlatAppearance());
            box.setName(BOX_NAME);
            
            Transform3D t3D = new Transform3D();
            t3D.setTranslation(origin);
            
            TransformGroup arrowBoxTG = new TransformGroup(t3D);
            arrowBoxTG.addChild(box);

            mTransformGroupFlat.addChild(arrowBoxTG);
            
            mLoadGroupList.add(mTransformGroupFlat);
            
            mScaleVector = new Vector3d();
        }

        //Scale the <code>Shape3D</code> in the x and z direction.
        float width = ((LoadArea) mLoadDAO).getAreaWidth();
        
        float height = ((LoadArea) mLoadDAO).getAreaHeight();
        
        // The scale turns the default size into the real area. Width 2500 and height 300 give
        // scale 2.5 and 3. Y is reset to 1 on each call, which undoes any arrow scale until
        // updateScaleArrowLenght runs again.
        mScaleVector.setX(width / DEFAULT_WIDTH);
        mScaleVector.setY(1);
        mScaleVector.setZ(height / DEFAULT_HEIGHT);

        mTransformGroupFlat.setScale(mScaleVector);
    }
    
    /**
     * @see ch.mbh.faplan.graphics.I_LoadOutput#updateScaleArrowLenght(double)
     */
    public void updateScaleArrowLenght(double pScaleArrowLenght) {
        //Scale the <code>Shape3D</code> in the y direction as well.
        mScaleVector.setY(pScaleArrowLenght);

        // mScaleVector is null until createFlat has run, so this must only be called after
        // update().
        mTransformGroupFlat.setScale(mScaleVector);
    }
    
    /**
     * @see ch.mbh.faplan.graphics.I_LoadOutput#update()
     */
    public void update() {
        
        // The sensor reaches half the area width from the origin.
        float width = ((LoadArea) mLoadDAO).getAreaWidth();
        
        //The distance to the origin from where the sensor is not triggered anymore (by dragging)
        setSensorDistance(width / 2);
        
        // Arrows are built first, then the flat. super.update() runs last, after both exist.
        createArrows();

        createFlat();
        
        super.update();
    }
}
