/*
 * Builds one red arrow shape a single time and hands it out as a shared scene-graph group,
 * together with helpers that make sensor geometry matching the arrow's extent. The private
 * constructor takes a cone and a cylinder primitive, shifts their vertex data in place so the tip
 * sits at the origin and the tail at y = -0.5, and packs all five parts into one OrientedShape3D.
 * The arrow appearance lives in a static field and is built only once. The group is created on the
 * first call to create(), and later calls return it.
 */
package ch.mbh.faplan.graphics;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.TriangleFanArray;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Extends SharedGroup so that the one instance can be referenced from many places in the scene
 * through Link nodes rather than duplicating its geometry.
 */
public class LoadArrow extends SharedGroup
{
    // Names
    private static final String ARROW_NAME = "arrow shape";

    private static final String ARROW_SHARED_NAME = "arrow group";

    // Appearance properties
    private static final Color3f ARROW_COLOR = new Color3f( 1.0f, 0.0f, 0.0f );

    private static final float LINE_WIDTH = 1.0f;

    // Dimensions
    public static final float ARROW_LENGTH = 0.5f;

    public static final float ARROW_WIDTH = 0.1f;

    public static final float CONE_RADIUS = 0.1f;

    /**
     * Cone and cylinder heights add up to ARROW_LENGTH (0.25 + 0.25 = 0.5), and the constructor's
     * translations depend on this split.
     */
    private static final float CONE_HEIGHT = 0.25f;

    private static final float CYLINDER_RADIUS = 0.025f;

    private static final float CYLINDER_HEIGHT = 0.25f;

    // Native vector
    public static final Vector3f NATIVE_VECTOR = new Vector3f( 0.0f, 1.0f, 0.0f );

    // Shape
    private static Appearance mArrowAppearance = null;

    /**
     * Set by the first create() call and returned unchanged by every later one.
     */
    private static LoadArrow mInstance = null;

    // Public methods
    public static LoadArrow create()
    {
        if( mInstance == null )
        {
            mInstance = new LoadArrow();
        }

        return mInstance;
    }

    // Local methods
    private LoadArrow()
    {
        // A Java 3D Cone is centred on its origin along y and spans -h/2 to h/2, so shifting it
        // down by half its height (0.125) puts the tip at y = 0 and the base at y = -0.25.
        Point3f translate = new Point3f();
        translate.y = -( CONE_HEIGHT / 2.0f );

        Cone conePrimitive = new Cone( CONE_RADIUS, CONE_HEIGHT );
        
        // Cone showing the direction of the arrow
        TriangleFanArray coneCap = (TriangleFanArray)(conePrimitive.getShape( Cone.CAP ).getGeometry());
        // The primitive's vertex arrays are changed in place, so the geometry added to the shape
        // below already carries the offset.
        translateGeometry( coneCap, translate );
        TriangleFanArray coneBody = (TriangleFanArray)(conePrimitive.getShape( Cone.BODY ).getGeometry());
        translateGeometry( coneBody, translate );

        // Cylinder showing the length of the arrow
        translate.y = -0.375f;

        // The cylinder is also centred, spanning -0.125 to 0.125; with translate.y at -0.375 it
        // moves to -0.5 to -0.25, so its top meets the cone base and its bottom ends at
        // -ARROW_LENGTH.
        Cylinder cylinderPrimitive = new Cylinder( CYLINDER_RADIUS, CYLINDER_HEIGHT, createAppearance() );

        TriangleStripArray cylBody = (TriangleStripArray)(cylinderPrimitive.getShape( Cylinder.BODY ).getGeometry());
        translateGeometry( cylBody, translate );

        TriangleFanArray cylCap = (TriangleFanArray)(cylinderPrimitive.getShape( Cylinder.BOTTOM ).getGeometry());
        translateGeometry( cylCap, translate );

        // Upper part of the cylinder below the cone
        TriangleFanArray cylTop = (TriangleFanArray)(cylinderPrimitive.getShape( Cylinder.TOP ).getGeometry());
        // The top cap lies flat against the cone base but is still added to the shape.
        translateGeometry( cylTop, translate );

        // Add the cone and cylinder to the single oriented shape
        OrientedShape3D shape = new OrientedShape3D();
        // Only the geometry arrays are reused, not the primitives' own shapes, so the appearance
        // set below governs all five parts, not the green one passed to the cylinder.
        shape.addGeometry( coneBody );
        shape.addGeometry( coneCap );
        shape.addGeometry( cylBody );
        shape.addGeometry( cylTop );
        shape.addGeometry( cylCap );

        shape.setAppearance( createArrowAppearance() );
        // Constant scale keeps the arrow the same size on screen whatever the viewing distance.
        shape.setConstantScaleEnable( true );
        // The shape turns toward the viewer only by rotating about its local z axis.
        shape.setAlignmentMode( OrientedShape3D.ROTATE_ABOUT_AXIS );
        shape.setAlignmentAxis( 0.0f, 0.0f, 1.0f );
        shape.setName( ARROW_NAME );

        addChild( shape );
        setName( ARROW_SHARED_NAME );
    }

    public static GeometryArray getSensorGeometryYZ()
    {
        // Flat quad in the plane x = 0 covering y from 0 down to -0.5 and z from -0.1 to 0.1,
        // matching the arrow's length and its cone radius.
        QuadArray quad = new QuadArray( 4, GeometryArray.COORDINATES | GeometryArray.NORMALS );

        Point3f[] cordinates = new Point3f[4];
        cordinates[0] = new Point3f( 0f, 0f, 0.1f );
        cordinates[1] = new Point3f( 0f, -0.5f, 0.1f );
        cordinates[2] = new Point3f( 0f, -0.5f, -0.1f );
        cordinates[3] = new Point3f( 0f, 0f, -0.1f );

        quad.setCoordinates( 0, cordinates );

        return quad;
    }

    public static Geometry getSensorGeometry()
    {
        // Sphere centred on the arrow tip whose radius equals the arrow length.
        Sphere sphere = new Sphere( ARROW_LENGTH, 1, 12, createSensorAppearance() );
        sphere.getShape().setCapability( 15 );
        
        // Only the geometry is returned; the sphere's shape and appearance are not.
        return sphere.getShape().getGeometry();
    }
    private static Appearance createSensorAppearance()
    {
        // A new green appearance per call; nothing is cached here, unlike the arrow appearance.
        Appearance mSensorAppearance = new Appearance();
        // Line attributes
        LineAttributes sla = new LineAttributes();
        sla.setLineWidth( LINE_WIDTH );
        mSensorAppearance.setLineAttributes( sla );
        // Color attributes
        ColoringAttributes ca = new ColoringAttributes();
        ca.setColor( new Color3f( Color.green ) );
        ca.setShadeModel( ColoringAttributes.FASTEST );
        ca.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
        mSensorAppearance.setColoringAttributes( ca );
        return mSensorAppearance;
    }

    /**
     * Adds the offset to each vertex one at a time, reading and writing back through a single
     * scratch point. The offset point itself is not modified.
     */
    private static void translateGeometry( GeometryArray pGeometry, Point3f pPoint3f )
    {
        int vc = pGeometry.getVertexCount();

        Point3f coord = new Point3f();

        for( int ii = 0; ii < vc; ii++ )
        {
            pGeometry.getCoordinate( ii, coord );

            coord.x += pPoint3f.x;
            coord.y += pPoint3f.y;
            coord.z += pPoint3f.z;

            pGeometry.setCoordinate( ii, coord );
        }
    }

    private Appearance createArrowAppearance()
    {
        // Built once and kept in the static field, so every call returns the same Appearance
        // object.
        if( mArrowAppearance == null )
        {
            mArrowAppearance = new Appearance();
            // allow modification while live
            mArrowAppearance.setCapability( 9 );
            mArrowAppearance.setCapability( 17 );
            // Color attributes
            ColoringAttributes ca = new ColoringAttributes();
            ca.setColor( ARROW_COLOR );
            ca.setShadeModel( ColoringAttributes.FASTEST );
            ca.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
            mArrowAppearance.setColoringAttributes( ca );
        }

        return mArrowAppearance;
    }

    /**
     * Green, with face culling switched off so both sides of each polygon would render; used only
     * as the cylinder primitive's appearance.
     */
    private Appearance createAppearance()
    {
        Appearance app = new Appearance();
        
        PolygonAttributes polyAttrib = new PolygonAttributes();
        polyAttrib.setCullFace( PolygonAttributes.CULL_NONE );
        app.setPolygonAttributes( polyAttrib );

        ColoringAttributes ca = new ColoringAttributes();
        ca.setColor( new Color3f( Color.green ) );
        ca.setShadeModel( ColoringAttributes.FASTEST );
        ca.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
        app.setColoringAttributes( ca );
        
        return app;
    }

}
