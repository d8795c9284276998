/*
 * Splits a basis element into box and wedge cells that leave space for its openings, then hides
 * the faces and edges shared between neighbouring cells so only the outer skin is drawn. breakDown
 * picks one of two paths. With a selection shape, the XY hull becomes an ElementPolygon. Its
 * sloped edges become right triangles meshed by buildCubesFromTriangles, and the rest of its area
 * is meshed by buildCubesFromSquares. Without one, a single grid is laid over all opening and
 * element coordinates. Each candidate cube passes through createProfile, which drops cubes
 * overlapping an opening and otherwise builds the cube and collects its faces. After face and line
 * pruning, each opening becomes its own profile in the same caller-owned list.
 */
package ch.mbh.faplan.graphics;

import ch.mbh.graphics3D.shapes.MFace;
import ch.mbh.graphics3D.shapes.MProfile;
import ch.mbh.graphics3D.shapes.MSelection;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MAppearance;

import com.dradaren.ancoGraphics.geom.APolygon2D;
import com.dradaren.ancoGraphics.geom.A_Line2D;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3f;

public class Mesher
{
    // Declarations
    private A3dGeneralProfile mBasisElement = null;

    /**
     * Each entry is cast to A3dGeneralProfile and A3dGraphicsElement in this class, so every
     * opening must be both or a ClassCastException follows.
     */
    private ArrayList<I_Opening> mOpenings = null;

    /**
     * The caller's list, filled by breakDown with one GraphicProfile per kept cube followed by one
     * per opening.
     */
    private Vector<GraphicProfile> mElementList = null;

    private MAppearance mAppearance = null;

    // Public methods
    public Mesher( A3dGeneralProfile pBasisElement, ArrayList<I_Opening> pOpenings, MAppearance pAppearance)
    {
        mBasisElement = pBasisElement;
        mOpenings = pOpenings;
        // A deep duplicate of the given appearance is stored and applied to every cube, so the
        // cubes share this copy rather than the caller's object.
        mAppearance = (MAppearance)pAppearance.cloneNodeComponent( true );
    }

    public void breakDown( Vector<GraphicProfile> pElementList )
    {
        // With nothing to mesh, the caller's list is left exactly as it was.
        if( mBasisElement == null || mOpenings == null )
            return;

        mElementList = pElementList;
        // Earlier results in the caller's list are discarded before meshing.
        mElementList.clear();
        
        ArrayList<BoundingBox> openingBoxes = new ArrayList<BoundingBox>();
        
        // Opening boxes are collected once here and reused for every candidate cube in
        // createProfile.
        for( I_Opening opening : mOpenings )
        {
            BoundingBox bb = opening.getBoundingBox(); 
            openingBoxes.add( bb );
        }
        
        ArrayList<MFace> shapeList = new ArrayList<MFace>(); 
        // ####################################################
        // Box the element
        // ####################################################
        ArrayList<A3dGeneralProfile> cubes = null; 
        // A more complex polygon
        MSelection hull = mBasisElement.getSelectionShape();
        // A selection shape means a polygonal outline; without one the element is meshed as an
        // axis-aligned grid.
        if( hull != null )
        {
            Point3f[] polygonXY = hull.getHullPointsXY();

            ElementPolygon polygon = new ElementPolygon( polygonXY, mOpenings );

            // Create a list of cube of that polygon
            cubes = new ArrayList<A3dGeneralProfile>(20);
            polygon.buildCubesFromTriangles( cubes );
            // Order matters: buildCubesFromSquares appends the basis coordinates to the polygon's
            // shared coordinate list and skips cells already covered by triangles, so the triangle
            // pass must run first.
            polygon.buildCubesFromSquares( cubes );
            
            if( cubes != null )
            {
                for( A3dGeneralProfile cube : cubes )
                {
                    createProfile( shapeList, cube, openingBoxes );
                }
            }
        }
        // A simpler rectangular element
        else
        {
            // Grid example: element x from 0 to 300 with one opening from 100 to 200 gives x lines
            // {0, 100, 200, 300}; the TreeSets sort and deduplicate them, giving 3 columns, and
            // the same happens in y and z.
            ArrayList<APoint3d> coordinates = new ArrayList<APoint3d>();
            for( I_Opening opening : mOpenings )
            {
                ((A3dGeneralProfile)opening).fillCoordinates( coordinates );
            }
            mBasisElement.fillCoordinates( coordinates );
            
            Set<Double> xSet = new TreeSet<Double>();
            Set<Double> ySet = new TreeSet<Double>();
            Set<Double> zSet = new TreeSet<Double>();

            for( APoint3d point : coordinates )
            {
                xSet.add( point.x );
                ySet.add( point.y );
                zSet.add( point.z );
            }

            Double[] x = xSet.toArray( new Double[0] );
            Double[] y = ySet.toArray( new Double[0] );
            Double[] z = zSet.toArray( new Double[0] );

            int xCount = x.length - 1;
            int yCount = y.length - 1;
            int zCount = z.length - 1;
            
            for( int ix = 0; ix < xCount; ix++ )
            {
                double cs0x = x[ix];
                // The cast truncates the x step toward zero, so a step of 100.6 gives a length of
                // 100.
                int length = (int)(x[ix+1] - x[ix]);
                for( int iy = 0; iy < yCount; iy++ )
                {
                    double cs0y0 = y[iy];
                    double cs0y1 = y[iy+1];
                    
                    for( int iz = 0; iz < zCount; iz++ )
                    {
                        // Each cell is anchored at its low x, high y and low z; the cross section
                        // lies in the plane x = cs0x and is extended along x by the cell length.
                        A3dGeneralProfile cube = new A3dGeneralProfile( "meshCube", cs0x, cs0y1, z[iz] );
                        cube.createShape();

                        A3dGeneralProfile.CrossSection cs = cube.createCrossSection( 4 );
                        cs.setAbsoluteCoordinate( 0, cs0x, cs0y0, z[iz+1] );
                        cs.setAbsoluteCoordinate( 1, cs0x, cs0y1, z[iz+1] );
                        cs.setAbsoluteCoordinate( 2, cs0x, cs0y1, z[iz] );
                        cs.setAbsoluteCoordinate( 3, cs0x, cs0y0, z[iz] );
                        cube.addCrossSection( length );

                        createProfile( shapeList, cube, openingBoxes );
                    }
                }
            }
        }
        
        // Two cells sharing a wall produce coinciding faces; both are hidden and detached so only
        // faces on the outside remain. Transparency also marks a face as already removed.
        for( MFace face1 : shapeList )
        {
            if( face1.isTransparent() )
                continue;
            
            for( MFace face2 : shapeList )
            {
                // Hash codes are used to skip comparing a face with itself.
                if( face2.hashCode() == face1.hashCode() )
                    continue;
                
                if( face2.isTransparent() )
                    continue;

                if( face1.equalsSurface( face2 ) )
                {
                    face1.setTransparent( true );
                    face2.setTransparent( true );
                    
                    face1.removeFromParent();
                    face2.removeFromParent();
                }
            }
        }
        
        // Transparent all common lines
        List<MShape3D> lineList = new ArrayList<MShape3D>();
        // Border lines are created only for faces that survived the pruning above.
        for( MFace face : shapeList )
        {
            if( face.isTransparent() == false )
            {
                face.createBorderLinesAndPoints();
                face.getBoarderLines( lineList );
            }
        }
        
        // Edges shared by two surviving faces are hidden in the same way; removeFromParent returns
        // the owning face or null, and that face then drops the border points of the removed line.
        for( MShape3D line1 : lineList )
        {
            for( MShape3D line2 : lineList )
            {
                if( line1.hashCode() == line2.hashCode() )
                    continue;
                
                if( line2.isTransparent() )
                    continue;
                
                if( line1.equals( line2 ) )
                {
                    line1.setTransparent( true );
                    MFace face = (MFace)line1.removeFromParent();
                    if( face != null )
                        face.removeBoarderPoints( line1 );
                    
                    line2.setTransparent( true );
                    face = (MFace)line2.removeFromParent();
                    if( face != null )
                        face.removeBoarderPoints( line2 );
                }
            }
        }
        
        // Dimension points are built only after duplicate edges are gone, so they follow the final
        // outline.
        for( MFace face : shapeList )
        {
            if( face.isTransparent() == false )
                face.createDimensionLinePoints();
        }
        
        // ####################################################
        // Add all openings to the profile 
        // ####################################################
        for( I_Opening opening : mOpenings )
        {
            // Openings are not meshed; each is shown as its own profile with rubber-band editing
            // and a collision detector, after all cubes in the list.
            A3dGeneralProfile openingGp = (A3dGeneralProfile)opening;
            ((A3dGraphicsElement)openingGp).createShape3d();
            openingGp.createProfiles3d( true, false );
            openingGp.getSelectionShape().setUseRubberbandForEditing( true, false, false );
            mElementList.add( new GraphicProfile( openingGp ) );
            opening.createCollisionDetector();
        }
    }

    /**
     * Returns false and deletes the cube when its bounding box intersects any opening box.
     * Otherwise it styles the cube, parents it to the basis element, builds its 3D cube, appends
     * it to mElementList and adds its faces to shapeList, then returns true.
     */
    private boolean createProfile( ArrayList<MFace> shapeList, A3dGeneralProfile cube, ArrayList<BoundingBox> openingBoxes)
    {
        // filter cubes that intersects with an opening
        BoundingBox cubeBox = cube.getBoundingBox();
        for( BoundingBox openingBox : openingBoxes )
        {
            if( cubeBox.intersect( openingBox ) )
            {
                cube.delete();
                cube = null;
                return false;
            }
        }
        cube.set3dAppearance( mAppearance );
        cube.setParent( mBasisElement );
        MProfile profile = cube.createCube3d( false, false );
        mElementList.add( new GraphicProfile( cube ) );
        profile.getFaceList( shapeList );
        return true;
    }
    
    public A3dGeneralProfile getBasisElement()
    {
        return mBasisElement;
    }

    public void setBasisElement( A3dGeneralProfile pBasisElement )
    {
        mBasisElement = pBasisElement;
    }

    public ArrayList<I_Opening> getOpenings()
    {
        return mOpenings;
    }

    public void setOpenings( ArrayList<I_Opening> pOpenings )
    {
        mOpenings = pOpenings;
    }

    // =================================================================================
    // === ElementPolygon ==============================================================
    // =================================================================================
    private class ElementPolygon
    {
        // Attributes
        private APolygon2D mPolygonXY = null;

        private ArrayList<Triangle> mTrianglesXY = null;
        
        private ArrayList<APoint3d> mCoordinates = null;

        // Methods
        public ElementPolygon( Point3f[] pElementPoints, ArrayList<I_Opening> pOpenings )
        {
            // The opening coordinates collected here feed the triangle pass; buildCubesFromSquares
            // later appends the basis coordinates to the same list.
            mPolygonXY = new APolygon2D( pElementPoints, 1 );
            
            mCoordinates = new ArrayList<APoint3d>(24);
            for( I_Opening opening : pOpenings )
            {
                ((A3dGeneralProfile)opening).fillCoordinates( mCoordinates );
            }
            
            mTrianglesXY = triangulation( mPolygonXY );
        }

        /**
         * Generate triangles from the polygon
         * 
         * @param pPolygon2D polygon in xy coordinates
         * @return triangle list
         */
        private ArrayList<Triangle> triangulation( APolygon2D pPolygon2D )
        {
            double[] xpoints = pPolygon2D.xpoints;
            double[] ypoints = pPolygon2D.ypoints;
            int npoints = pPolygon2D.npoints;

            ArrayList<Triangle> triangleList = null;

            // Walks every edge ii to jj, wrapping the last point back to the first.
            for( int ii = 0; ii < npoints; ii++ )
            {
                int jj = ( ii + 1 ) % npoints;

                // Excluded same line points
                if( xpoints[ii] == xpoints[jj] || ypoints[ii] == ypoints[jj] )
                    continue;

                // The list stays null when every edge is axis-parallel, and both cube builders
                // check for that.
                if( triangleList == null )
                    triangleList = new ArrayList<Triangle>();

                // Each sloped edge becomes the hypotenuse of a right triangle whose third corner
                // is chosen below.
                Triangle triangle = new Triangle( xpoints[ii], ypoints[ii], xpoints[jj], ypoints[jj], 1 );

                // This is the centroid of the triangle with corner (x_ii, y_jj). For edge (0,0) to
                // (300,300) it is (100, 200); if that lies outside the polygon, the opposite
                // corner (300, 0) with centroid (200, 100) is used instead.
                triangle.sx = ( xpoints[ii] + xpoints[jj] + xpoints[ii] ) / 3.0;
                triangle.sy = ( ypoints[ii] + ypoints[jj] + ypoints[jj] ) / 3.0;
                if( pPolygon2D.contains( triangle.sx, triangle.sy ) )
                {
                    // Hint for rectangle point 
                    triangle.setRectanglePoint( xpoints[ii], ypoints[jj] );
                }
                else
                {
                    // Hint for rectangle point 
                    triangle.sx = ( xpoints[ii] + xpoints[jj] + xpoints[jj] ) / 3.0;
                    triangle.sy = ( ypoints[ii] + ypoints[jj] + ypoints[ii] ) / 3.0;
                    triangle.setRectanglePoint( xpoints[jj], ypoints[ii] );
                }

                triangleList.add( triangle );
            }

            return triangleList;
        }

        private void buildCubesFromTriangles(ArrayList<A3dGeneralProfile> cubes)
        {
            // No sloped edges means no triangle cubes.
            if( mTrianglesXY == null )
                return;
            
            Set<Double> xSet = new TreeSet<Double>(); 
            Set<Double> ySet = new TreeSet<Double>(); 
            Set<Double> zSet = new TreeSet<Double>(); 
            
            for( Triangle triangle : mTrianglesXY )
            {
                // Opening points inside this triangle or the polygon add grid lines where the
                // sloped edge meets lines through them at angles 0 and 90.
                for( APoint3d pointOpening : mCoordinates )
                {
                    if( triangle.contains( pointOpening.x, pointOpening.y )
                            || mPolygonXY.contains( pointOpening.x, pointOpening.y ) )
                    {
                        APoint3d is = triangle.getLineIntersection( pointOpening, 0 );
                        if( is != null )
                        {
                            xSet.add( is.x );
                            ySet.add( is.y );
                            zSet.add( is.z );
                        }
                        is = triangle.getLineIntersection( pointOpening, 90 );
                        if( is != null )
                        {
                            xSet.add( is.x );
                            ySet.add( is.y );
                            zSet.add( is.z );
                        }
                    }
                }
                
                // The element's thickness in z from max minus min, added to the anchor z to give
                // the top face height.
                int thickness = mBasisElement.getMaxZ() - mBasisElement.getMinZ();

                // The triangle's own corners and the element's bottom and top z bound its private
                // grid.
                for( int ii = 0; ii < triangle.npoints; ii++ )
                {
                    xSet.add( triangle.xpoints[ii] );
                    ySet.add( triangle.ypoints[ii] );
                    zSet.add( mBasisElement.getAnchorPoint().z );
                    zSet.add( mBasisElement.getAnchorPoint().z + thickness );
                }
            
                Double[] x = xSet.toArray( new Double[0] );
                Double[] y = ySet.toArray( new Double[0] );
                Double[] z = zSet.toArray( new Double[0] );
    
                int xCount = x.length - 1;
                int yCount = y.length - 1;
                int zCount = z.length - 1;
                
                // Each grid cell is tested by its four corners against the triangle, using the
                // tolerant contains below.
                for( int ix = 0; ix < xCount; ix++ )
                {
                    double cs0x = x[ix];
                    double cs1x = x[ix+1];
                    int cubeLength = (int)(cs1x - cs0x);
                    
                    for( int iy = 0; iy < yCount; iy++ )
                    {
                        double cs0y0 = y[iy];
                        double cs0y1 = y[iy+1];
                        double cs1y0 = y[iy];
                        double cs1y1 = y[iy+1];
                        
                        boolean changeCS1 = false;

                        // All four corners inside gives a plain box. When exactly one corner is
                        // outside, that corner is collapsed onto its y neighbour, giving a wedge.
                        // Any other combination is skipped.
                        if( triangle.contains( cs0x, cs0y0 ) )
                        {
                            if( triangle.contains( cs0x, cs0y1 ) )
                            {
                                if( triangle.contains( cs1x, cs1y0 ) )
                                {
                                    if( triangle.contains( cs1x, cs1y1 ) )
                                    {
                                    }
                                    else
                                    {
                                        // Far high corner outside: the far section collapses to
                                        // the line at cs1y0.
                                        cs1y1 = cs1y0;
                                        changeCS1 = true;
                                    }
                                }
                                else if( triangle.contains( cs1x, cs1y1 ) )
                                {
                                    // Far low corner outside: the far section collapses to the
                                    // line at cs1y1.
                                    cs1y0 = cs1y1;
                                    changeCS1 = true;
                                }
                                else
                                {
                                    System.out.println("not possible (" +cs1x +"|"+cs1y1+")");
                                    continue;
                                }
                            }
                            else if( triangle.contains( cs1x, cs1y0 ) )
                            {
                                // Near high corner outside: the near section collapses to cs0y0,
                                // and cs1 is still set explicitly to the full y range.
                                cs0y1 = cs0y0;
                                changeCS1 = true;
                            }
                            else
                            {
                                continue;
                            }
                        }
                        else
                        {
                            if( triangle.contains( cs0x, cs0y1 ) )
                            {
                                // Near low corner outside: the near section collapses to cs0y1.
                                cs0y0 = cs0y1;
                                changeCS1 = true;
                            }
                            else
                            {
                                System.out.println("no cube (" +cs0x+"|"+ cs0y1+")");
                                continue;
                            }
                        }
                        
                        for( int iz = 0; iz < zCount; iz++ )
                        {
                            A3dGeneralProfile cube = new A3dGeneralProfile( "meshCube", x[ix], y[iy+1], z[iz] );
                            cube.createShape();
    
                            A3dGeneralProfile.CrossSection cs0 = cube.createCrossSection( 4 );
                            cs0.setAbsoluteCoordinate( 0, cs0x, cs0y0, z[iz+1] );
                            cs0.setAbsoluteCoordinate( 1, cs0x, cs0y1, z[iz+1] );
                            cs0.setAbsoluteCoordinate( 2, cs0x, cs0y1, z[iz] );
                            cs0.setAbsoluteCoordinate( 3, cs0x, cs0y0, z[iz] );
                            // The second section is given explicit corners only for wedges; plain
                            // boxes keep it as created.
                            A3dGeneralProfile.CrossSection cs1 = cube.addCrossSection( cubeLength );
                            
                            if( changeCS1 )
                            {
                                cs1.setAbsoluteCoordinate( 0, cs1x, cs1y0, z[iz+1] );
                                cs1.setAbsoluteCoordinate( 1, cs1x, cs1y1, z[iz+1] );
                                cs1.setAbsoluteCoordinate( 2, cs1x, cs1y1, z[iz] );
                                cs1.setAbsoluteCoordinate( 3, cs1x, cs1y0, z[iz] );
                            }
                            cubes.add( cube );
                        }
                    }
                }
                // Each triangle builds its grid from its own corners and nearby opening points
                // only.
                xSet.clear();
                ySet.clear();
                zSet.clear();
            }
        }
        
        private void buildCubesFromSquares(ArrayList<A3dGeneralProfile> cubes)
        {
            Set<Double> xSet = new TreeSet<Double>(); 
            Set<Double> ySet = new TreeSet<Double>(); 
            Set<Double> zSet = new TreeSet<Double>(); 
            
            // Appends the basis element's coordinates to the opening coordinates, so the grid
            // covers both.
            mBasisElement.fillCoordinates( mCoordinates );
            
            for( APoint3d point : mCoordinates )
            {
                xSet.add( point.x );
                ySet.add( point.y );
                zSet.add( point.z );
            }

            Double[] x = xSet.toArray( new Double[0] );
            Double[] y = ySet.toArray( new Double[0] );
            Double[] z = zSet.toArray( new Double[0] );

            int xCount = x.length - 1;
            int yCount = y.length - 1;
            int zCount = z.length - 1;
            
            for( int ix = 0; ix < xCount; ix++ )
            {
                double cs0x = x[ix]; 
                double cs1x = x[ix+1];
                int cubeLength = (int)(cs1x - cs0x);
                for( int iy = 0; iy < yCount; iy++ )
                {
                    // A cell is judged by its centre point: e.g. x from 0 to 100 and y from 0 to
                    // 50 tests (50, 25).
                    double mx = (cs0x + cs1x)/2.0;
                    double my = (y[iy] + y[iy+1])/2.0;
                    
                    // Cells outside the polygon are skipped; the rest of this x column is still
                    // checked.
                    if( mPolygonXY.contains( mx, my ) == false )
                        continue;
                    
                    boolean isInTriangle = false;
                    
                    if( mTrianglesXY != null )
                    {
                        for( Triangle triangle : mTrianglesXY )
                        {
                            if( triangle.contains( mx, my ) )
                            {
                                isInTriangle = true;
                                break;
                            }
                        }
                    }
                    
                    // Cells inside a triangle come from buildCubesFromTriangles. The rest of the
                    // column is still checked.
                    if( isInTriangle )
                        continue;
                    
                    double cs0y0 = y[iy];
                    double cs0y1 = y[iy+1];
                    
                    for( int iz = 0; iz < zCount; iz++ )
                    {
                        A3dGeneralProfile cube = new A3dGeneralProfile( "meshCube", x[ix], y[iy+1], z[iz] );
                        cube.createShape();

                        A3dGeneralProfile.CrossSection cs0 = cube.createCrossSection( 4 );
                        cs0.setAbsoluteCoordinate( 0, cs0x, cs0y0, z[iz+1] );
                        cs0.setAbsoluteCoordinate( 1, cs0x, cs0y1, z[iz+1] );
                        cs0.setAbsoluteCoordinate( 2, cs0x, cs0y1, z[iz] );
                        cs0.setAbsoluteCoordinate( 3, cs0x, cs0y0, z[iz] );
                        cube.addCrossSection( cubeLength );
                        cubes.add( cube );
                    }
                }
            }
        }
    }
    
    // =================================================================================
    // === Triangle ====================================================================
    // =================================================================================
    private class Triangle extends APolygon2D
    {
        /**
         * Tolerance, in coordinate units, within which a point near an edge or the corner still
         * counts as inside.
         */
        private static final double E = 1.0;
        
        private A_Line2D.Float line = null;
        
        /**
         * The right-angle corner set by setRectanglePoint; contains needs it set first, which
         * triangulation always does.
         */
        private Point2D.Float point = null;
        
        /**
         * Centroid used while choosing the corner in triangulation.
         */
        private double sx = 0;
        private double sy = 0;
        
        private Triangle( double x1, double y1, double x2, double y2, int pPlan )
        {
            line = new A_Line2D.Float( (float)x1, (float)y1, (float)x2, (float)y2, pPlan );
            
            addPoint( x1, y1 );
            addPoint( x2, y2 );
        }

        private void setRectanglePoint( double x3, double y3 )
        {
            point = new Point2D.Float( (float)x3, (float)y3 );
            
            addPoint( x3, y3 );
        }
        
        private APoint3d getLineIntersection(APoint3d pPointL2, double pAngleL2)
        {
            return line.getLineIntersection( pPointL2, pAngleL2 );
        }
            
        @Override
        public boolean contains( double x, double y )
        {
            // A point within E of the hypotenuse, the corner, or either leg counts as inside, so
            // grid points lying on the triangle's edges are accepted despite the float rounding of
            // the stored line.
            double dist = line.ptSegDist( x, y );
            
            if( dist < E )
                return true;
            
            dist = point.distance( x, y );
            
            if( dist < E )
                return true;
            
            dist = Line2D.Float.ptSegDist( point.x, point.y, line.x1, line.y1, x, y );
            
            if( dist < E )
                return true;

            dist = Line2D.Float.ptSegDist( point.x, point.y, line.x2, line.y2, x, y );
            
            if( dist < E )
                return true;
            
            // Otherwise falls back to the plain polygon test on the three added points.
            return super.contains( x, y );
        }
    }
}
