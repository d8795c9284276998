/*
 * Builds and edits a polygon rubberband whose corners and edges move in the XY plane, with every
 * edge kept parallel to the x or y axis. Each kept corner becomes a vertex sensor point, and each
 * axis-parallel edge gets a line point at its midpoint. Vertices and line points are linked
 * through previous/next pointers into a ring: vertex, line point, vertex. Dragging a vertex moves
 * it on both axes and carries its neighbouring vertices along, so the edges stay axis-parallel.
 * Dragging a line point shifts its whole edge across itself. createSensorPoints or
 * createSensorPoint must fill mVertices before any drag or zero-point calculation.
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
 * Only vertices go into mVertices; line points are reached only through the previous/next links of
 * the vertices.
 */
public class MRubberbandPolygonXY extends MRubberbandPolygon
{
    private static final String NAME_POLYGON = "polygonRubberbandXY";
    private static final String NAME_LINE_POINT = "polygonLinePointXY";
    private static final String NAME_VERTEX = "polygonVertexXY";

    public MRubberbandPolygonXY(AbstractButton pButton) 
    {
        super(pButton);
        setName(NAME_POLYGON);
    }
    
    public MRubberbandPolygonXY() 
    {
        super(null);
        setName(NAME_POLYGON);
    }

    
    /**
     * Turns a closed coordinate list into vertices and line points under pTransformGroup. Corners
     * that lie in the middle of a straight axis-parallel run are dropped. The last kept vertex is
     * joined back to the first. Needs at least two coordinates, because index 0 reads
     * pCoordinates[1].
     */
    protected int createSensorPoints(Point3f[] pCoordinates, TransformGroup pTransformGroup) 
    {
        // Clearing the list means the returned count covers only the vertices made by this call.
        if (mVertices == null) 
        {
            mVertices = new ArrayList<MRubberbandPolygon.SensorPoint>();
        }
        mVertices.clear();
        for (int ii=0; ii < pCoordinates.length; ii++)
        {
            System.out.println("ii=" + ii + " coord=" + pCoordinates[ii]);
        }
        PolygonVertexXY firstVertex = null;
        PolygonVertexXY previousVertex = null;
        PolygonVertexXY nextVertex = null;
        for (int ii=0; ii < pCoordinates.length; ii++)
        {
            float xPrevious = 0;
            float yPrevious = 0;
            float xNext = 0;
            float yNext = 0;
            // Indices wrap around, so the list is treated as a ring: index 0 takes the last
            // coordinate as its previous one, and the last index takes coordinate 0 as its next
            // one.
            if (ii == 0)
            {
                xPrevious = pCoordinates[pCoordinates.length-1].x;
                yPrevious = pCoordinates[pCoordinates.length-1].y;
                xNext = pCoordinates[ii+1].x;
                yNext = pCoordinates[ii+1].y;
            }
            else if (ii == pCoordinates.length-1)
            {
                xPrevious = pCoordinates[ii-1].x;
                yPrevious = pCoordinates[ii-1].y;
                xNext = pCoordinates[0].x;
                yNext = pCoordinates[0].y;
            }
            else
            {
                xPrevious = pCoordinates[ii-1].x;
                yPrevious = pCoordinates[ii-1].y;
                xNext = pCoordinates[ii+1].x;
                yNext = pCoordinates[ii+1].y;
            }
            // A point is skipped when both neighbours share its x or both share its y. For
            // (0,0),(2,0),(4,0),(4,3),(0,3), point (2,0) has neighbours with y 0 and y 0, so it
            // gets no vertex, and (0,0)-(4,0) becomes one edge.
            if (!(xPrevious == pCoordinates[ii].x && xNext == pCoordinates[ii].x 
                    || yPrevious == pCoordinates[ii].y && yNext == pCoordinates[ii].y))
            {
                // create a vertex
                PolygonVertexXY vertex = new PolygonVertexXY(pCoordinates[ii]);
                vertex.setUserData(this);
                pTransformGroup.addChild(vertex.createTransform());
                mVertices.add(vertex);
                // The first kept vertex is remembered so the closing edge at the end can reach it.
                if (previousVertex == null)
                {
                    previousVertex = vertex;
                    firstVertex = vertex;
                }
                else 
                {
                    nextVertex = vertex;
                    // create returns null for a diagonal edge, and the two vertices then stay
                    // unlinked on that side, so drags do not pass across it.
                    PolygonLinePointXY linePoint = PolygonLinePointXY.create(previousVertex, nextVertex);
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
        // Closing edge from the last kept vertex back to the first one.
        PolygonLinePointXY linePoint = PolygonLinePointXY.create(previousVertex, firstVertex);
        if (linePoint != null)
        {
            linePoint.setUserData(this);
            pTransformGroup.addChild(linePoint.createTransform());
            previousVertex.setNextPoint(linePoint);
            firstVertex.setPreviousPoint(linePoint);
        }
        // Only vertices are counted: a rectangle gives 4, even though 8 sensor points were added
        // to the group.
        return mVertices.size();
    }
    
    /**
     * Starts a new polygon with two vertices placed on the same mouse point and no line points, so
     * it always returns 2.
     */
    protected int createSensorPoint(Point3f pMousePoint, TransformGroup pTransformGroup) 
    {
        if (mVertices == null)
        {
            mVertices = new ArrayList<MRubberbandPolygon.SensorPoint>();
        }
        mVertices.clear();
        PolygonVertexXY vertex = new PolygonVertexXY(pMousePoint);
        vertex.setUserData(this);
        pTransformGroup.addChild(vertex.createTransform());
        mVertices.add(vertex);
        vertex = new PolygonVertexXY(pMousePoint);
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
        PolygonVertexXY vertex = new PolygonVertexXY(anchorPoint);
        vertex.setUserData(this);
        // The parent has to be read before detach(), because afterwards this node no longer has
        // one to give back.
        TransformGroup parent = (TransformGroup) getParent();
        // Java 3D limits changes to the children of a live scene graph, so the branch is taken
        // out, extended, and put back under the same parent.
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
     * Lower-left corner of the vertices: (1,5) and (3,2) give {1, 2, 0}. Line points are not in
     * mVertices and do not count. An empty list gives Float.MAX_VALUE for x and y.
     */
    protected double[] calculateMeasuringZeroPoint()
    {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (SensorPoint vertex : mVertices) 
        {
                if (vertex.getX() < minX) minX = vertex.getX();
                if (vertex.getY() < minY) minY = vertex.getY();
        }
        return new double[] {minX, minY, 0};
    }
    

    /**
     * Shared drag handling for XY points. The drag direction decides which of x and y follow the
     * mouse, while z always follows.
     */
    protected static abstract class SensorPointXY extends SensorPoint
    {

        protected SensorPointXY(Point3f pCoordinate)
        {
            super(pCoordinate);
        }

        // drag direction: 1 = horizontal, 2 = vertical, 3 = both
        protected void stretch(Point3f pMousePoint)
        {
            // A point dragged only horizontally keeps its y, so a line point stays on its edge's
            // axis.
            if (mDragDirection == 1 || mDragDirection == 3) mVector.x = pMousePoint.x;     // x
            if (mDragDirection == 2 || mDragDirection == 3) mVector.y = pMousePoint.y;     // y
            mVector.z = pMousePoint.z;     // z
            updateTransform();
        }
        
        protected void end(Point3f pMousePoint)
        {
            if (mDragDirection == 1 || mDragDirection == 3) mVector.x = pMousePoint.x;     // x
            if (mDragDirection == 2 || mDragDirection == 3) mVector.y = pMousePoint.y;     // y
            mVector.z = pMousePoint.z;     // z
            updateTransform();
            // The same update as stretch, and it also hides the measuring cursor when the drag
            // finishes.
            MGraphics3dGlobals.hideCursorMeasuring();
        }

    }

    /**
     * LinePoint
     */
    protected static class PolygonLinePointXY extends SensorPointXY
    {

        protected PolygonLinePointXY(Point3f pCoordinate)
        {
            super(pCoordinate);
            setName(NAME_LINE_POINT);
        }

        /**
         * Line point for the edge from pStart to pEnd, placed at the edge midpoint with z taken
         * from pStart. A horizontal edge (equal y) gives direction 2, so the point drags
         * vertically: (0,0)-(4,0) gives (2,0). A vertical edge gives direction 1. Returns null
         * when both x and y differ or both are equal.
         */
        protected static PolygonLinePointXY create(PolygonVertexXY pStart, PolygonVertexXY pEnd)
        {
            float x = 0;
            float xs = pStart.mVector.x;
            float xe = pEnd.mVector.x;
            float y = 0;
            float ys = pStart.mVector.y;
            float ye = pEnd.mVector.y;
            float z = pStart.mVector.z;
            int dragDirection = 0;
            if (xs != xe)
            {
                if (ys != ye)
                {
                    return null;
                }
                else
                {
                    x = (xs + xe) / 2;
                    y = ys;
                    dragDirection = DRAG_DIRECTION_VERTICAL;
                }
            }
            else
            {
                if (ys != ye)
                {
                    if (xs != xe)
                    {
                        return null;
                    }
                    else
                    {
                        x = xs;
                        y = (ys + ye) / 2;
                        dragDirection = DRAG_DIRECTION_HORIZONTAL;
                    }
                }
                else
                {
                    // equal end points: no edge, no line point
                    return null;
                }
            }
            // The links to both end vertices let stretch, setX and setY reach and re-center on
            // them.
            PolygonLinePointXY linePoint = new PolygonLinePointXY(new Point3f(x, y, z));
            linePoint.setPreviousPoint(pStart);
            linePoint.setNextPoint(pEnd);
            linePoint.setDragDirection(dragDirection);
            return linePoint;
        }

        /**
         * Moves the edge across itself. A direction-2 point on (0,0)-(4,0) dragged to y=3 goes to
         * (2,3), and both end vertices are set to y=3, so the edge becomes (0,3)-(4,3). The line
         * points on the neighbouring edges are then re-centered.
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
         * Acts only for direction 1, the line point of a vertical edge: it takes the new x and
         * re-centers y between its two vertices. Calls for other directions are ignored, so
         * callers can send both setX and setY. Needs both links set, as create does.
         */
        protected void setX(float x)
        {
            if (mDragDirection == 1)
            {
                mVector.x = x;
                mVector.y = (mPreviousPoint.mVector.y + mNextPoint.mVector.y) / 2;
            }
        }

        /**
         * Mirror of setX for direction 2, the line point of a horizontal edge: it takes the new y
         * and sets x to the midpoint of its vertices.
         */
        protected void setY(float y)
        {
            if (mDragDirection == 2)
            {
                mVector.y = y;
                mVector.x = (mPreviousPoint.mVector.x + mNextPoint.mVector.x) / 2;
            }
        }

        /**
         * z is always taken.
         */
        protected void setZ(float z)
        {
            mVector.z = z;
        }

        /**
         * Pushes this point's moving coordinate into the end vertex, on the drag axis only. Then
         * it re-centers the line point of the edge after that vertex, which keeps the next edge's
         * handle in its middle.
         */
        protected void setNextVertex(Vector3f vector)
        {
            if (mNextPoint != null && mNextPoint instanceof PolygonVertexXY)
            {
                PolygonVertexXY nextVertex = (PolygonVertexXY) mNextPoint;
                if (mDragDirection == 1)
                    nextVertex.setX(vector.x);
                if (mDragDirection == 2)
                    nextVertex.setY(vector.y);
                // Only one of the next line point's setX and setY takes effect, the one matching
                // that line point's own direction.
                SensorPoint point = nextVertex.getNextPoint();
                if (point != null && point instanceof PolygonLinePointXY)
                {
                    PolygonLinePointXY nextLinePoint = (PolygonLinePointXY) point;
                    nextLinePoint.setX(nextVertex.mVector.x);
                    nextLinePoint.setY(nextVertex.mVector.y);
                    nextLinePoint.updateTransform();
                }
            }
        }

        /**
         * Mirror of setNextVertex toward the start vertex and the edge before it.
         */
        protected void setPreviousVertex(Vector3f vector)
        {
            if (mPreviousPoint != null && mPreviousPoint instanceof PolygonVertexXY)
            {
                PolygonVertexXY previousVertex = (PolygonVertexXY) mPreviousPoint;
                if (mDragDirection == 1)
                    previousVertex.setX(vector.x);
                if (mDragDirection == 2)
                    previousVertex.setY(vector.y);
                SensorPoint point = previousVertex.getPreviousPoint();
                if (point != null && point instanceof PolygonLinePointXY)
                {
                    PolygonLinePointXY previousLinePoint = (PolygonLinePointXY) point;
                    previousLinePoint.setX(previousVertex.mVector.x);
                    previousLinePoint.setY(previousVertex.mVector.y);
                    previousLinePoint.updateTransform();
                }
            }
        }

        /**
         * Horizontal cursor for direction 1, vertical cursor for direction 2; any other direction
         * gives null.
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
    protected static class PolygonVertexXY extends SensorPointXY
    {

        /**
         * Vertices use the diagonal direction, unlike line points, which are bound to one axis.
         */
        protected PolygonVertexXY(Point3f pCoordinate)
        {
            super(pCoordinate);
            setName(NAME_VERTEX);
            setDragDirection(DRAG_DIRECTION_DIAGONAL);
        }

        /**
         * Keeps both touching edges axis-parallel. Take the rectangle (0,0),(4,0),(4,3),(0,3) and
         * drag (4,3) to (5,4). The previous line point goes to (5,2), and vertex (4,0) is told
         * x=5, so its edge line point re-centers to (2.5,0). The next line point goes to (2.5,4),
         * and vertex (0,3) is told y=4, so its edge line point moves to (0,2).
         */
        protected void stretch(Point3f pMousePoint)
        {
            super.stretch(pMousePoint);

            if (mPreviousPoint != null && mPreviousPoint instanceof PolygonLinePointXY)
            {
                PolygonLinePointXY previousLP = (PolygonLinePointXY) mPreviousPoint;
                previousLP.setX(mVector.x);
                previousLP.setY(mVector.y);
                previousLP.setPreviousVertex(mVector);
                previousLP.updateTransform(); 
            }
            if (mNextPoint != null && mNextPoint instanceof PolygonLinePointXY)
            {
                PolygonLinePointXY nextLP = (PolygonLinePointXY) mNextPoint;
                nextLP.setX(mVector.x);
                nextLP.setY(mVector.y);
                nextLP.setNextVertex(mVector);
                nextLP.updateTransform(); 
            }
        }

        /**
         * The same propagation as stretch, run once more with the final mouse point.
         */
        protected void end(Point3f pMousePoint)
        {
            super.end(pMousePoint);

            if (mPreviousPoint != null && mPreviousPoint instanceof PolygonLinePointXY)
            {
                PolygonLinePointXY previousLP = (PolygonLinePointXY) mPreviousPoint;
                previousLP.setX(mVector.x);
                previousLP.setY(mVector.y);
                previousLP.setPreviousVertex(mVector);
                previousLP.updateTransform(); 
            }
            if (mNextPoint != null && mNextPoint instanceof PolygonLinePointXY)
            {
                PolygonLinePointXY nextLP = (PolygonLinePointXY) mNextPoint;
                nextLP.setX(mVector.x);
                nextLP.setY(mVector.y);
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
