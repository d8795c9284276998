/*
 * Builds and edits a polygon rubberband in the XZ plane: corners become vertex sensor points, and
 * every edge parallel to the x or z axis gets a line point at its midpoint. Vertices and line
 * points form a ring through previous/next links. Dragging a vertex moves it in x and z and pulls
 * its neighbouring vertices along, so the edges stay axis-parallel. Dragging a line point shifts
 * its whole edge across itself. The y coordinate is carried along without constraint. mVertices
 * must be filled by createSensorPoints or createSensorPoint before drags or the zero-point
 * calculation.
 */
package ch.mbh.graphics3D.rubberband;

import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.graphics3D.utils.MUtils;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * mVertices holds vertices only; line points exist only as links between vertices.
 */
public class MRubberbandPolygonXZ extends MRubberbandPolygon
{
    private static final String NAME_POLYGON = "polygonRubberbandXZ";
    private static final String NAME_LINE_POINT = "polygonLinePointXZ";
    private static final String NAME_VERTEX = "polygonVertexXZ";

    public MRubberbandPolygonXZ(AbstractButton pButton) 
    {
        super(pButton);
        setName(NAME_POLYGON);
    }
    
    public MRubberbandPolygonXZ() 
    {
        super(null);
        setName(NAME_POLYGON);
    }

    
    /**
     * Same procedure as the XY variant, with z in the role of y. Corners that lie in the middle of
     * a straight run are dropped, and the last kept vertex is closed back to the first. Needs at
     * least two coordinates, because index 0 reads pCoordinates[1].
     */
    protected int createSensorPoints(Point3f[] pCoordinates, TransformGroup pTransformGroup) 
    {
        System.out.println("MRubberbandPolygonXZ.createSensorPoints() ----------------");
        if (mVertices == null) 
        {
            mVertices = new ArrayList<MRubberbandPolygon.SensorPoint>();
        }
        // Clearing first means the returned count covers only this call's vertices.
        mVertices.clear();
        for (int ii=0; ii < pCoordinates.length; ii++)
        {
            System.out.println("ii=" + ii + " coord=" + pCoordinates[ii]);
        }
        PolygonVertexXZ firstVertex = null;
        PolygonVertexXZ previousVertex = null;
        PolygonVertexXZ nextVertex = null;
        for (int ii=0; ii < pCoordinates.length; ii++)
        {
            float xPrevious = 0;
            float yPrevious = 0;
            float xNext = 0;
            float yNext = 0;
            // yPrevious and yNext hold z coordinates here. Index 0 and the last index wrap around
            // so the coordinates form a closed ring.
            if (ii == 0)
            {
                xPrevious = pCoordinates[pCoordinates.length-1].x;
                yPrevious = pCoordinates[pCoordinates.length-1].z;
                xNext = pCoordinates[ii+1].x;
                yNext = pCoordinates[ii+1].z;
            }
            else if (ii == pCoordinates.length-1)
            {
                xPrevious = pCoordinates[ii-1].x;
                yPrevious = pCoordinates[ii-1].z;
                xNext = pCoordinates[0].x;
                yNext = pCoordinates[0].z;
            }
            else
            {
                xPrevious = pCoordinates[ii-1].x;
                yPrevious = pCoordinates[ii-1].z;
                xNext = pCoordinates[ii+1].x;
                yNext = pCoordinates[ii+1].z;
            }
            // A point is dropped when both neighbours share its x or both share its z. For x,z
            // points (0,0),(0,2),(0,5),(3,5), point (0,2) sits between two x=0 neighbours, so it
            // gets no vertex.
            if (!(xPrevious == pCoordinates[ii].x && xNext == pCoordinates[ii].x 
                    || yPrevious == pCoordinates[ii].z && yNext == pCoordinates[ii].z))
            {
                // create a vertex
                PolygonVertexXZ vertex = new PolygonVertexXZ(pCoordinates[ii]);
                vertex.setUserData(this);
                pTransformGroup.addChild(vertex.createTransform());
                mVertices.add(vertex);
                // The first kept vertex is stored for the closing edge after the loop.
                if (previousVertex == null)
                {
                    previousVertex = vertex;
                    firstVertex = vertex;
                }
                else 
                {
                    nextVertex = vertex;
                    // create gives null for an edge that changes both x and z; such an edge has no
                    // line point, and its vertices stay unlinked.
                    PolygonLinePointXZ linePoint = PolygonLinePointXZ.create(previousVertex, nextVertex, mPlan);
                    if (linePoint != null)
                    {
                        linePoint.setUserData(this);
                        pTransformGroup.addChild(linePoint.createTransform());
                        previousVertex.setNextPoint(linePoint);
                        nextVertex.setPreviousPoint(linePoint);
                    }
                    previousVertex = nextVertex;
                }
            }
        }
        System.out.println("MRubberbandPolygonXZ.createSensorPoints() previous=" + previousVertex + " first=" + firstVertex);
        // Closing edge from the last kept vertex back to the first.
        PolygonLinePointXZ linePoint = PolygonLinePointXZ.create(previousVertex, firstVertex, mPlan);
        if (linePoint != null)
        {
            linePoint.setUserData(this);
            pTransformGroup.addChild(linePoint.createTransform());
            previousVertex.setNextPoint(linePoint);
            firstVertex.setPreviousPoint(linePoint);
        }
        // Counts vertices only: a four-corner polygon returns 4, although 8 points were attached.
        return mVertices.size();
    }
    
    /**
     * Starts a polygon with two vertices on the same mouse point and no line points; the result is
     * always 2.
     */
    protected int createSensorPoint(Point3f pMousePoint, TransformGroup pTransformGroup) 
    {
        if (mVertices == null)
        {
            mVertices = new ArrayList<MRubberbandPolygon.SensorPoint>();
        }
        mVertices.clear();
        PolygonVertexXZ vertex = new PolygonVertexXZ(pMousePoint);
        vertex.setUserData(this);
        pTransformGroup.addChild(vertex.createTransform());
        mVertices.add(vertex);
        vertex = new PolygonVertexXZ(pMousePoint);
        vertex.setUserData(this);
        pTransformGroup.addChild(vertex.createTransform());
        mVertices.add(vertex);
        return mVertices.size();
    }
    
    /**
     * Adds a new vertex at the anchor point.
     */
    public boolean nextAnchor(Point3f anchorPoint)
    {
        PolygonVertexXZ vertex = new PolygonVertexXZ(anchorPoint);
        vertex.setUserData(this);
        // Read before detach(), because the parent is no longer reachable afterwards.
        TransformGroup parent = (TransformGroup) getParent();
        // Java 3D limits changing the children of a live graph, so the branch is detached,
        // extended and re-added under the same parent.
        detach();
        // Assumes child 0 is the TransformGroup holding the sensor points. The new vertex gets no
        // links and no line point.
        TransformGroup tg = (TransformGroup) getChild(0);
        tg.addChild(vertex.createTransform());
        mVertices.add(vertex);
        parent.addChild(this);
        return super.nextAnchor(anchorPoint);
    }
    
    /**
     * Smallest x and largest z of the vertices: (1,0,5) and (3,0,2) give {1, 0, 5}. maxZ starts at
     * -Float.MAX_VALUE so any z beats it. An empty list gives {Float.MAX_VALUE, 0,
     * -Float.MAX_VALUE}.
     */
    protected double[] calculateMeasuringZeroPoint()
    {
        float minX = Float.MAX_VALUE;
        float maxZ = - Float.MAX_VALUE;
        for (SensorPoint vertex : mVertices) 
        {
                if (vertex.getX() < minX) minX = vertex.getX();
                if (vertex.getZ() > maxZ) maxZ = vertex.getZ();
        }
        return new double[] {minX, 0, maxZ};
    }
    

    /**
     * Drag handling for XZ points: x and z follow the mouse only on the axes the drag direction
     * allows, while y always follows.
     */
    protected static abstract class SensorPointXZ extends SensorPoint
    {

        protected SensorPointXZ(Point3f pCoordinate)
        {
            super(pCoordinate);
        }

        // drag direction: 1 = horizontal, 2 = vertical, 3 = both
        protected void stretch(Point3f pMousePoint)
        {
            if (mDragDirection == 1 || mDragDirection == 3) mVector.x = pMousePoint.x;     // x
            // The second axis here is z, so a direction-2 point moves in z, not in y.
            if (mDragDirection == 2 || mDragDirection == 3) mVector.z = pMousePoint.z;     // z
            mVector.y = pMousePoint.y;     // y
            updateTransform();
        }
        
        protected void end(Point3f pMousePoint)
        {
            if (mDragDirection == 1 || mDragDirection == 3) mVector.x = pMousePoint.x;     // x
            if (mDragDirection == 2 || mDragDirection == 3) mVector.z = pMousePoint.z;     // z
            mVector.y = pMousePoint.y;     // y
            updateTransform();
            // Same update as stretch, and it also hides the measuring cursor when the drag ends.
            MGraphics3dGlobals.hideCursorMeasuring();
        }

    }

    /**
     * LinePoint
     */
    protected static class PolygonLinePointXZ extends SensorPointXZ
    {

        protected PolygonLinePointXZ(Point3f pCoordinate)
        {
            super(pCoordinate);
            setName(NAME_LINE_POINT);
        }

        /**
         * Line point for the edge from pStart to pEnd, placed at the edge midpoint in x and z with
         * y taken from pStart. An edge with equal z gives direction 2: x,z (0,0)-(4,0) gives
         * (2,0). An edge with equal x gives direction 1. Returns null when both x and z differ
         * or both are equal.
         */
        protected static PolygonLinePointXZ create(PolygonVertexXZ pStart, PolygonVertexXZ pEnd, int pPlan)
        {
            float x = 0, xs, xe;
            xs = pStart.mVector.x;
            xe = pEnd.mVector.x;
            float y = pStart.mVector.y;
            float z = 0;
            float zs = pStart.mVector.z;
            float ze = pEnd.mVector.z;
            int dragDirection = 0;
            if (xs != xe)
            {
                if (zs != ze)
                {
                    return null;
                }
                else
                {
                    x = (xs + xe) / 2;
                    z = zs;
                    dragDirection = DRAG_DIRECTION_VERTICAL;
                }
            }
            else
            {
                if (zs != ze)
                {
                    if (xs != xe)
                    {
                        return null;
                    }
                    else
                    {
                        x = xs;
                        z = (zs + ze) / 2;
                        dragDirection = DRAG_DIRECTION_HORIZONTAL;
                    }
                }
                else
                {
                    // equal end points: no edge, no line point
                    return null;
                }
            }
            // Links to both end vertices let the drag methods move them and compute the midpoint.
            PolygonLinePointXZ linePoint = new PolygonLinePointXZ(new Point3f(x, y, z));
            linePoint.setPreviousPoint(pStart);
            linePoint.setNextPoint(pEnd);
            linePoint.setDragDirection(dragDirection);
            return linePoint;
        }

        /**
         * Shifts the edge across itself. A direction-2 point on x,z (0,0)-(4,0) dragged to z=3
         * moves to (2,3), and both end vertices take z=3. The line points of the neighbouring
         * edges then re-center.
         */
        protected void stretch(Point3f pMousePoint)
        {
            super.stretch(pMousePoint);
            setPreviousVertex(mVector);
            setNextVertex(mVector);
        }

        protected void end(Point3f pMousePoint)
        {
            super.end(pMousePoint);
            setPreviousVertex(mVector);
            setNextVertex(mVector);
        }

        /**
         * Only for direction 1, the line point of an edge with equal x: it takes x and re-centers
         * z between its vertices. Other directions ignore the call, so callers can send both setX
         * and setZ. Needs both links, as create sets them.
         */
        protected void setX(float x)
        {
            if (mDragDirection == 1)
            {
                mVector.x = x;
                mVector.z = (mPreviousPoint.mVector.z + mNextPoint.mVector.z) / 2;
            }
        }

        /**
         * y is taken without condition, since this variant does not constrain y.
         */
        protected void setY(float y)
        {
            mVector.y = y;
        }

        /**
         * Mirror of setX for direction 2: it takes z and sets x to the midpoint of its vertices.
         */
        protected void setZ(float z)
        {
            if (mDragDirection == 2)
            {
                mVector.z = z;
                mVector.x = (mPreviousPoint.mVector.x + mNextPoint.mVector.x) / 2;
            }
        }

        /**
         * Copies the drag-axis coordinate into the end vertex and re-centers the line point of the
         * edge after it, so that edge's handle stays in its middle.
         */
        protected void setNextVertex(Vector3f vector)
        {
            if (mNextPoint != null && mNextPoint instanceof PolygonVertexXZ)
            {
                PolygonVertexXZ nextVertex = (PolygonVertexXZ) mNextPoint;
                if (mDragDirection == 1)
                    nextVertex.setX(vector.x);
                if (mDragDirection == 2)
                    nextVertex.setZ(vector.z);
                // Only the setter matching that line point's own direction changes it.
                SensorPoint point = nextVertex.getNextPoint();
                if (point != null && point instanceof PolygonLinePointXZ)
                {
                    PolygonLinePointXZ nextLinePoint = (PolygonLinePointXZ) point;
                    nextLinePoint.setX(nextVertex.mVector.x);
                    nextLinePoint.setZ(nextVertex.mVector.z);
                    nextLinePoint.updateTransform();
                }
            }
        }

        /**
         * Mirror of setNextVertex for the start vertex and the edge before it.
         */
        protected void setPreviousVertex(Vector3f vector)
        {
            if (mPreviousPoint != null && mPreviousPoint instanceof PolygonVertexXZ)
            {
                PolygonVertexXZ previousVertex = (PolygonVertexXZ) mPreviousPoint;
                if (mDragDirection == 1)
                    previousVertex.setX(vector.x);
                if (mDragDirection == 2)
                    previousVertex.setZ(vector.z);
                SensorPoint point = previousVertex.getPreviousPoint();
                if (point != null && point instanceof PolygonLinePointXZ)
                {
                    PolygonLinePointXZ previousLinePoint = (PolygonLinePointXZ) point;
                    previousLinePoint.setX(previousVertex.mVector.x);
                    previousLinePoint.setZ(previousVertex.mVector.z);
                    previousLinePoint.updateTransform();
                }
            }
        }

        /**
         * Direction 1 gives the horizontal cursor and direction 2 the vertical one; any other
         * direction gives null.
         */
        public Cursor getCursor()
        {
            if (mDragDirection == 1)
            {
                return MUtils.getHorizontalCursor();
            }
            else if (mDragDirection == 2)
            {
                return MUtils.getVerticalCursor();
            }
            return null;
        }

        public String toString()
        {
            return "LinePoint: " + mVector.toString();
        }
    }


    /**
     * Vertex
     */
    protected static class PolygonVertexXZ extends SensorPointXZ
    {

        /**
         * Vertices get the diagonal direction, unlike line points, which are bound to one axis.
         */
        protected PolygonVertexXZ(Point3f pCoordinate)
        {
            super(pCoordinate);
            setName(NAME_VERTEX);
            setDragDirection(DRAG_DIRECTION_DIAGONAL);
        }

        /**
         * Keeps both touching edges axis-parallel. In the x,z rectangle (0,0),(4,0),(4,3),(0,3),
         * dragging (4,3) to (5,4) moves the previous line point to (5,2), and vertex (4,0) is told
         * x=5. The next line point goes to (2.5,4), and vertex (0,3) is told z=4; the line points
         * beyond them re-center.
         */
        protected void stretch(Point3f pMousePoint)
        {
            super.stretch(pMousePoint);

            if (mPreviousPoint != null && mPreviousPoint instanceof PolygonLinePointXZ)
            {
                PolygonLinePointXZ previousLP = (PolygonLinePointXZ) mPreviousPoint;
                previousLP.setX(mVector.x);
                previousLP.setZ(mVector.z);
                previousLP.setPreviousVertex(mVector);
                previousLP.updateTransform(); 
            }
            if (mNextPoint != null && mNextPoint instanceof PolygonLinePointXZ)
            {
                PolygonLinePointXZ nextLP = (PolygonLinePointXZ) mNextPoint;
                nextLP.setX(mVector.x);
                nextLP.setZ(mVector.z);
                nextLP.setNextVertex(mVector);
                nextLP.updateTransform(); 
            }
        }

        /**
         * Repeats the stretch propagation with the final mouse point.
         */
        protected void end(Point3f pMousePoint)
        {
            super.end(pMousePoint);

            if (mPreviousPoint != null && mPreviousPoint instanceof PolygonLinePointXZ)
            {
                PolygonLinePointXZ previousLP = (PolygonLinePointXZ) mPreviousPoint;
                previousLP.setX(mVector.x);
                previousLP.setZ(mVector.z);
                previousLP.setPreviousVertex(mVector);
                previousLP.updateTransform(); 
            }
            if (mNextPoint != null && mNextPoint instanceof PolygonLinePointXZ)
            {
                PolygonLinePointXZ nextLP = (PolygonLinePointXZ) mNextPoint;
                nextLP.setX(mVector.x);
                nextLP.setZ(mVector.z);
                nextLP.setNextVertex(mVector);
                nextLP.updateTransform(); 
            }
        }

        public Cursor getCursor()
        {
            return MUtils.getVertexCursor();
        }

        public String toString()
        {
            return "Vertex: " + mVector.toString();
        }
    }



}  // class
