package ch.mbh.faplan.graphics;

import ch.mbh.faplan.dao.LoadLine;
import ch.mbh.graphics3D.shapes.MTransformGroup;
import ch.mbh.graphics3D.utils.MZoomInformer;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import java.io.Serializable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Link;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * <code>ShapeLineLoad > a_ShapeLoad</code> represents a line load in the FA System.
 * 
 */
public class ShapeLineLoad extends A_ShapeLoad implements Serializable {

    /**
     * The constant serialVersionUID.
     */
    static final long serialVersionUID = -1L;

    /**
     * The default length using for the flat geometry
     */
    private static final float DEFAULT_LENGTH = 1000;
    
    /**
     * The name for the Shape3D of the flat load
     */
    private static final String FLAT_NAME = "load flat";
    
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
     * Constructor.
     * @param key is used as name and references to the DAO
     */
    public ShapeLineLoad(String key) {
        super();
        setKey(key);
        setPlan(4);
        // The constructor registers for zoom notifications.
        MZoomInformer.registerObserver(this);
    }
    
    /**
     * Create a polygon with the normal arrow shape for a line load geometry.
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
            // Detach and removeAllChildren need the capabilities set when the group was created.
            mBranchGroupArrows.detach();
            mBranchGroupArrows.removeAllChildren();
        }
        
        float lineLength = ((LoadLine) mLoadDAO).getLineLength();

        // There is one gap per 200 units, rounded down. Length 1000 gives n = 5, spacing 200, and
        // 6 arrows from -500 to 500.
        int n = (int) (lineLength / 200.0f);
        
        // With a length under 200, n is 0. One arrow is placed at -length/2, and this spacing is
        // never used.
        float effDistance = lineLength/n;
        
        float posX = - lineLength / 2;

        int ii = 0;

        while(ii <= n) {
            //Node, Link, TransformGroup, BranchGroup
            Transform3D t3D = new Transform3D();
            Vector3f translation = new Vector3f(posX, 0f, 0f);
            t3D.setTranslation(translation);
            
            TransformGroup arrowTG = new TransformGroup(t3D);
            
            arrowTG.addChild(new Link(LoadArrow.create()));
            
            mBranchGroupArrows.addChild(arrowTG);
            
            ii ++;
            
            posX += effDistance;
        }
        // On a rebuild the group is reattached to its previous parent.
        if (parent != null) {
            parent.addChild(mBranchGroupArrows);
        }
    }

    /**
     * Create a polygon that represents the flat load.
     */
    protected void createFlat() {
        
        if (mTransformGroupFlat == null) {
            
            //Node, MTransformGroup
            mTransformGroupFlat = new MTransformGroup();
            
            // Set up the ALLOW_TRANSFORM_WRITE capability so
            // that the shape can move.
            mTransformGroupFlat.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
            //The default values
            float length = DEFAULT_LENGTH / 2;
            // The strip runs from -500 to 500 in x and from 0 down to -0.5 in y, at z = 0.
            float height = 0.5f;
            
            //create the polygon
            Point3f vertice1 = new Point3f(-length, 0f, 0f);  //top left
            Point3f vertice2 = new Point3f(-length, -height, 0f);  //bottom left
            Point3f vertice3 = new Point3f(length, -height, 0f);  //bottom right
            Point3f vertice4 = new Point3f(length, 0f, 0f);  //top right
            
            Point3f[] verticesTop = {vertice1, vertice2, vertice3, vertice4};
            // The same four corners in reverse order give the back face, so the strip stays
            // visible from both sides.
            Point3f[] verticesBottom = {vertice1, vertice4, vertice3, vertice2};

            // Eight vertices make two quads: 0 to 3 face one way and 4 to 7 the other.
            QuadArray plane = new QuadArray(8, //vertex count
                    GeometryArray.COORDINATES | GeometryArray.NORMALS);
            
            plane.setCoordinates(0, verticesTop);
            plane.setCoordinates(4, verticesBottom);
            
            GeometryInfo gi = new GeometryInfo(plane);
            
            //add the normals
            NormalGenerator ng = new NormalGenerator();
            // Normals are generated before stripifying so the stripified geometry carries them.
            ng.generateNormals(gi);
            
            //add the stripes
            Stripifier st = new Stripifier();
            st.stripify(gi);
            
            //create a shape based on the previous infos.
            Shape3D flat = new Shape3D(gi.getGeometryArray());
            flat.setAppearance(createFlatAppearance());
            flat.setName(FLAT_NAME);
            
            mTransformGroupFlat.addChild(flat);
            
            mLoadGroupList.add(mTransformGroupFlat);
            
            mScaleVector = new Vector3d();
        }

        //Scale the <code>Shape3D</code> in the x direction.
        double length = ((LoadLine) mLoadDAO).getLineLength();
        
        // The x scale stretches the 1000-unit strip to the line length, so 3000 gives 3.0. Y is
        // reset to 1 here, which undoes any arrow scale until updateScaleArrowLenght runs again.
        mScaleVector.setX(length / DEFAULT_LENGTH);
        mScaleVector.setY(1);
        mScaleVector.setZ(1);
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
        
        float length = ((LoadLine) mLoadDAO).getLineLength();
        
        //The distance to the origin from where the sensor is not triggered anymore (by dragging)
        setSensorDistance(length / 2);
               
        // Arrows are built first, then the flat. super.update() runs last.
        createArrows();
        
        createFlat();
                
        super.update();
    }
    

}
