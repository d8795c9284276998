package ch.mbh.graphics3D.rubberband;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.control.ALibFocusListener;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.graphics3D.utils.MUtils;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Rubberband für Polygon in der YZ Ebene.
 *
 */
public class MRubberbandPolygonYZ extends MRubberbandPolygon {
	private static final String NAME_POLYGON = "polygonRubberbandYZ"; //$NON-NLS-1$
	private static final String NAME_LINE_POINT = "polygonLinePointYZ"; //$NON-NLS-1$
	private static final String NAME_VERTEX = "polygonVertexYZ";		//$NON-NLS-1$

	/**
	 * Konstruktor.
	 */
	public MRubberbandPolygonYZ(AbstractButton pButton) {
		super(pButton);

		setName(NAME_POLYGON);
	}

	/**
	 * Konstruktor zum Anzeigen.
	 */
	public MRubberbandPolygonYZ() {
		super(null);

		setName(NAME_POLYGON);
	}

	/**
	 * Rebuilds the sensors from an existing outline. It puts a vertex at each corner and a
	 * draggable line point in the middle of each axis-parallel edge between two consecutive
	 * corners. If any coordinates are given there must be at least two, because the first point
	 * reads its successor at index 1. Returns the number of vertices.
	 */
	@Override
	protected int createSensorPoints(Point3f[] pCoordinates, TransformGroup pTransformGroup) {
		if (mVertices == null) {
			mVertices = new ArrayList<>();
		}
		mVertices.clear();

		PolygonVertexYZ firstVertex = null;
		PolygonVertexYZ previousVertex = null;
		PolygonVertexYZ nextVertex = null;

		// Vertices und LinePoints erzeugen
		for (int i = 0; i < pCoordinates.length; i++) {

			// Vertices werden nur an den Endpunkten von Liniensegmenten
			// gebraucht. Die Endpunkte dazwischen beeinflussen nur gerade Linien.
			float xPrevious = 0;
			float yPrevious = 0;
			float xNext = 0;
			float yNext = 0;
			// The outline is treated as closed: the first point's predecessor is the last point,
			// and the last point's successor is the first. In this plane z is the horizontal axis
			// and y the vertical one.
			if (i == 0) {
				// 1. Punkt
				xPrevious = pCoordinates[pCoordinates.length - 1].z;
				yPrevious = pCoordinates[pCoordinates.length - 1].y;
				xNext = pCoordinates[i + 1].z;
				yNext = pCoordinates[i + 1].y;
			} else if (i == pCoordinates.length - 1) {
				// Letzter Punkt
				xPrevious = pCoordinates[i - 1].z;
				yPrevious = pCoordinates[i - 1].y;
				xNext = pCoordinates[0].z;
				yNext = pCoordinates[0].y;
			} else {
				// Alle anderen Punkte
				xPrevious = pCoordinates[i - 1].z;
				yPrevious = pCoordinates[i - 1].y;
				xNext = pCoordinates[i + 1].z;
				yNext = pCoordinates[i + 1].y;
			}

			// A point becomes a vertex only if it breaks the line in both axes, i.e. it is a
			// corner. A point that shares y (or z) with both neighbours sits inside a straight
			// edge and is skipped. Example: (y=0, z=2) between (0,0) and (0,4) gets no vertex.
			if ((xPrevious != pCoordinates[i].z ||
				xNext != pCoordinates[i].z) &&
				(yPrevious != pCoordinates[i].y ||
				yNext != pCoordinates[i].y))
			{
				PolygonVertexYZ vertex = new PolygonVertexYZ(pCoordinates[i]);
				vertex.setUserData(this);
				pTransformGroup.addChild(vertex.createTransform());
				mVertices.add(vertex);

                // The first vertex gets no incoming line point inside the loop; its link to the
                // last vertex is made after the loop.
                if (previousVertex == null) {
                	// Ersten Vertex merken damit das Polygon geschlossen wird
                	previousVertex = vertex;
                	firstVertex = vertex;
                } else {

                	// Alle Vertices ausser dem ersten verbinden
            		nextVertex = vertex;

                    // LinePoint erzeugen
                    PolygonLinePointYZ linePoint = PolygonLinePointYZ.create(previousVertex, nextVertex, mPlan);
                    // create returns null for a diagonal edge. Both vertices then stay unlinked on
                    // that side, and dragging one does not move the other.
                    if (linePoint != null) {
                        linePoint.setUserData(this);
                        pTransformGroup.addChild(linePoint.createTransform());

                        // Verknüpfen für das Nachziehen der Vertices
                        previousVertex.setNextPoint(linePoint);
                        nextVertex.setPreviousPoint(linePoint);
                    }

            		previousVertex = nextVertex;
            	}
			}
		}

		// Polygon schliessen
        PolygonLinePointYZ linePoint = PolygonLinePointYZ.create(previousVertex, firstVertex, mPlan);
        if (linePoint != null) {
            linePoint.setUserData(this);
            pTransformGroup.addChild(linePoint.createTransform());

            // Verknüpfen für das Nachziehen der Vertices
            previousVertex.setNextPoint(linePoint);
            firstVertex.setPreviousPoint(linePoint);
        }


		return mVertices.size();
	}

	/**
	 * Erzeugt zwei Vertices an der Mausposition.
	 * @param pMousePoint Der Mauscursor, platziert auf der Arbeitsebene.
	 * @param pTransformGroup Die Transformations-Gruppe, in welche
	 * 		die Sensoren hinzugefügt werden müssen.
	 * @return Anzahl der erzeugten Vertices.
	 */
	@Override
	protected int createSensorPoint(Point3f pMousePoint, TransformGroup pTransformGroup) {
		if (mVertices == null) {
			mVertices = new ArrayList<>();
		}
		mVertices.clear();

		// Both vertices start on the mouse point and get no line point between them. Earlier
		// vertices are dropped from the list, so this always returns 2.
		PolygonVertexYZ vertex = new PolygonVertexYZ(pMousePoint);
		vertex.setUserData(this);
		pTransformGroup.addChild(vertex.createTransform());
		mVertices.add(vertex);

		vertex = new PolygonVertexYZ(pMousePoint);
		vertex.setUserData(this);
		pTransformGroup.addChild(vertex.createTransform());
		mVertices.add(vertex);

		// A copy, so later changes to pMousePoint do not move the reference. mFirstMousePoint is
		// static and therefore shared by all vertices.
		PolygonVertexYZ.mFirstMousePoint = new Point3f(pMousePoint);
        return mVertices.size();
	}

	/**
	 * Zusätzliche Aktionen bei jedem Mausklick (Startpunkt zurücksetzen,
	 * bei Shift den Punkt auf horizontale, vertikale oder diagonale Verbindung fixen).
	 * @param anchorPoint Selektierter Punkt auf der Arbeitsebene.
	 */
	@Override
	public boolean nextAnchor(Point3f anchorPoint) {
		ALibFocusListener fl = ALibGlobals.getFocusListener();
		// Snapping happens before the reference is stored, so the next segment starts from the
		// snapped position.
		if (fl.isShiftKeyDown()) {
			PolygonVertexYZ.modifyMousePoint(anchorPoint);
		}

		// Startpunkt für kommende Berechnungen speichern
		PolygonVertexYZ.mFirstMousePoint = new Point3f(anchorPoint);

		// Vertex erzeugen
		PolygonVertexYZ vertex = new PolygonVertexYZ(anchorPoint);
		vertex.setUserData(this);
		// The parent is read before detach(), because after detaching this node no longer hangs in
		// it; the same parent takes it back below.
		TransformGroup parent = (TransformGroup)getParent();

		// Zum Hinzufügen des Vertex vorübergehend aus dem Szenengraph lösen
		detach();
		// Child 0 must be the TransformGroup holding the sensors, otherwise the cast fails.
		TransformGroup tg = (TransformGroup)getChild(0);
		tg.addChild(vertex.createTransform());
		mVertices.add(vertex);

		parent.addChild(this);
		return super.nextAnchor(anchorPoint);
	}

	/**
	 * Bestimmt den Nullpunkt für die Masslinie.
	 * @return Der Nullpunkt (minimales Y, maximales Z).
	 */
	@Override
	protected double[] calculateMeasuringZeroPoint() {
		float minY = Float.MAX_VALUE;
		// -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the
		// most negative. With no vertices both start values are returned unchanged. Example:
		// vertices with (y,z) = (2,5) and (4,1) give {0, 2, 5}.
		float maxZ = -Float.MAX_VALUE;
		for (SensorPoint v : mVertices) {
			if (v.getY() < minY) {
				minY = v.getY();
			}
			if (v.getZ() > maxZ) {
				maxZ = v.getZ();
			}
		}
		return new double[] {0, minY, maxZ};
	}

	/**
	 * Basisklasse für verschiebbare Punkt-Sensoren (Ziehpunkte) in der YZ Ebene.
	 */
	protected abstract static class SensorPointYZ extends MRubberbandPolygon.SensorPoint {

		/**
		 * Basiskonstruktor, erzeugt einen Punkt an der Stelle
		 * der gegebenen Koordinaten.
		 * @param pCoordinate Koordinaten für den erzeugten Punkt.
		 */
		protected SensorPointYZ(Point3f pCoordinate) {
			super(pCoordinate);
		}

		/**
		 * Zieht den Punkt, bzw. verändert die Y und/ oder Z Komponente
		 * je nach Ziehrichtung, X wird immer übernommen.
		 * @param pMousePoint Anvisierte Position.
		 */
		@Override
		protected void stretch(Point3f pMousePoint) {
			// Drag direction 1 changes only z, 2 only y, 3 both; x always follows the mouse.
			if (mDragDirection == 1 || mDragDirection == 3) {
				mVector.z = pMousePoint.z;
			}
			if (mDragDirection == 2 || mDragDirection == 3) {
				mVector.y = pMousePoint.y;
			}
			mVector.x = pMousePoint.x;
			updateTransform();
		}

		/**
		 * Platziert den Punkt an der gewählten Position.
		 * @param pMousePoint Die Position, an welche der Punkt
		 * 		platziert werden muss.
		 */
		@Override
		protected void end(Point3f pMousePoint) {
			// Same update as stretch, after which the measuring cursor is hidden.
			if (mDragDirection == 1 || mDragDirection == 3) {
				mVector.z = pMousePoint.z;
			}
			if (mDragDirection == 2 || mDragDirection == 3) {
				mVector.y = pMousePoint.y;
			}
			mVector.x = pMousePoint.x;
			updateTransform();
		    MGraphics3dGlobals.hideCursorMeasuring();
		}
	}




	/**
	 * Verschiebbarer Polygon-Linienpunkt in der Mitte eines
	 * horizontalen oder vertikalen Liniensegments. Beim Ziehen werden
	 * die angrenzenden Vertices mitgezogen.
	 */
	protected static class PolygonLinePointYZ extends SensorPointYZ {

		/**
		 * Standardkonsturktor, platziert den Sensorpunkt an
		 * der gegebenen Position.
		 * @param pCoordinate Position des erzeugten Linienpunktes.
		 */
		protected PolygonLinePointYZ(Point3f pCoordinate) {
			super(pCoordinate);

			setName(NAME_LINE_POINT);
		}

		/**
		 * Erzeugt einen neuen PolygonLinePointYZ mit Verknüpfungen zu
		 * den übergebenen Points. Platziert ihn in der Mitte der Punkte.
		 * @param pStart Knotenpunkt Nr. 1.
		 * @param pEnd Knotenpunkt Nr. 2.
		 * @param pPlan Ebene.
		 * @return Ein neuer Punkt der korrekt konstruiert ist, bzw. null
		 * 		wenn pStart==null oder pEnd==null
		 * 		oder die Punkte sich in Y und Z unterscheiden oder zusammenfallen.
		 */
		protected static PolygonLinePointYZ create(PolygonVertexYZ pStart, PolygonVertexYZ pEnd, int pPlan) {
			if (pStart == null || pEnd == null) {
				return null;
			}

			// x comes from the start point only. Example: start (y=3, z=0) and end (y=3, z=4) give
			// a point at y=3, z=2 with direction 2, which moves the edge along y. Ends that differ
			// in both y and z give null.
			float x = pStart.mVector.x;	// Plan: Fest
			float y = 0;
			float ys = pStart.mVector.y;
			float ye = pEnd.mVector.y;
			float z = 0;
			float zs = pStart.mVector.z;
			float ze = pEnd.mVector.z;
			int dragDirection = 0;

			if (zs != ze) {
				// Horizontales Liniensegment: Bewegungsrichtung vertikal
				if (ys != ye) {
					return null;
				}
				z = (zs + ze) / 2;
				y = ys;
				dragDirection = DRAG_DIRECTION_VERTICAL;
			} else {
				if (ys != ye) {
					// Vertikales Liniensegment: Bewegungsrichtung horizontal
					if (zs != ze) {
						return null;
					}
					y = (ys + ye) / 2;
					z = zs;
					dragDirection = DRAG_DIRECTION_HORIZONTAL;
				} else {
					// Gleiche Endpunkte: kein Liniensegment
					return null;
				}
			}
			PolygonLinePointYZ linePoint = new PolygonLinePointYZ(new Point3f(x, y, z));
			linePoint.setPreviousPoint(pStart);
			linePoint.setNextPoint(pEnd);
			linePoint.setDragDirection(dragDirection);
			return linePoint;
		}

		/**
		 * Verschiebt Sensorpunkt, nur in seiner Richtung, prüft nicht.
		 * Aktualisiert die angrenzenden Vertices indem die Koordinaten des Punktes übernommen werden.
		 * (Voraussetzung: DragDirection ist korrekt gesetzt)
		 * @param pMousePoint Anvisierte Position.
		 */
		@Override
		protected void stretch(Point3f pMousePoint) {
			super.stretch(pMousePoint);
			// The neighbour vertices take only the coordinate of the drag direction, so the edge
			// moves parallel to itself.
			setPreviousVertex(mVector);
			setNextVertex(mVector);
		}

		/**
		 * Platziert den Punkt und aktualisiert die angrenzenden Vertices
		 * indem die Koordinaten des Punktes übernommen werden.
		 * @param pMousePoint Ziel-Mausposition.
		 */
		@Override
		protected void end(Point3f pMousePoint) {
			super.end(pMousePoint);
			setPreviousVertex(mVector);
			setNextVertex(mVector);
		}

		/**
		 * Ändert die X Koordinate direkt im Vektor.
		 * @param x Gewünschte X Koordinate.
		 */
		@Override
		protected void setX(float x) {
			mVector.x = x;
		}

		/**
		 * Ändert die Y Koordinate direkt im Vektor, nur bei vertikaler Ziehrichtung.
		 * @param y Gewünschte Y Koordinate.
		 */
		@Override
		protected void setY(float y) {
			// Any other direction ignores the call, so callers can pass both y and z without
			// checking. z is re-centred between both ends, which must therefore be linked.
			// Example: ends at z=0 and z=4 give z=2.
			if (mDragDirection == 2) {
				// Y ändern, Z in die Mitte der beiden Enden setzen
				mVector.y = y;
				mVector.z = (mPreviousPoint.mVector.z + mNextPoint.mVector.z) / 2;
			}
		}

		/**
		 * Ändert die Z Koordinate direkt im Vektor, nur bei horizontaler Ziehrichtung.
		 * @param z Gewünschte Z Koordinate.
		 */
		@Override
		protected void setZ(float z) {
			// Same rule as setY with the axes swapped: y is re-centred, e.g. ends at y=1 and y=5
			// give y=3.
			if (mDragDirection == 1) {
				// Z ändern, Y in die Mitte der beiden Enden setzen
				mVector.z = z;
				mVector.y = (mPreviousPoint.mVector.y + mNextPoint.mVector.y) / 2;
			}
		}

		/**
		 * Editiert den Nachfolge-Vertex des LinePoints. Es werden nur die Koordinaten des Vectors mitbenutzt.
		 * @param vector Vektor für den Vertex.
		 */
		protected void setNextVertex(Vector3f vector) {
			// After the vertex moves, the line point on its far edge is re-centred; of setZ and
			// setY only the one matching that point's direction takes effect.
			if (mNextPoint != null && mNextPoint instanceof PolygonVertexYZ) {
				PolygonVertexYZ nextVertex = (PolygonVertexYZ)mNextPoint;
				if (mDragDirection == 1) {
					nextVertex.setZ(vector.z);
				}
				if (mDragDirection == 2) {
					nextVertex.setY(vector.y);
				}
				SensorPoint point = nextVertex.getNextPoint();
				if (point != null && point instanceof PolygonLinePointYZ) {
					PolygonLinePointYZ nextLinePoint = (PolygonLinePointYZ)point;
					nextLinePoint.setZ(nextVertex.mVector.z);
					nextLinePoint.setY(nextVertex.mVector.y);
					nextLinePoint.updateTransform();
				}
			}
		}

		/**
		 * Editiert den Vorgänge-Vertex des LinePoints. Es werden nur die Koordinaten des Vectors mitbenutzt.
		 * @param vector Vektor für den Vertex.
		 */
		protected void setPreviousVertex(Vector3f vector) {
			// Mirror of setNextVertex towards the previous edge.
			if (mPreviousPoint != null && mPreviousPoint instanceof PolygonVertexYZ) {
				PolygonVertexYZ previousVertex = (PolygonVertexYZ)mPreviousPoint;
				if (mDragDirection == 1) {
					previousVertex.setZ(vector.z);
				}
				if (mDragDirection == 2) {
					previousVertex.setY(vector.y);
				}
				SensorPoint point = previousVertex.getPreviousPoint();
				if (point != null && point instanceof PolygonLinePointYZ) {
					PolygonLinePointYZ previousLinePoint = (PolygonLinePointYZ)point;
					previousLinePoint.setZ(previousVertex.mVector.z);
					previousLinePoint.setY(previousVertex.mVector.y);
					previousLinePoint.updateTransform();
				}
			}
		}

		/**
		 * Gibt den Zeiger für die jeweilige Ziehrichtung zurück.
		 */
		@Override
		public Cursor getCursor() {
			if (mDragDirection == 1) {
				return MUtils.getHorizontalCursor();
			}
			if (mDragDirection == 2) {
				return MUtils.getVerticalCursor();
			}
			return null;
		}
	}



	/**
	 * Knotenpunkt des Polygons. Er ist in Y und Z frei verschiebbar
	 * und zieht beim Verschieben die verknüpften Linienpunkte mit.
	 */
	protected static class PolygonVertexYZ extends SensorPointYZ {
		/**
		 * Standardkonstruktor.
		 * Erzeugt einen Knotenpunkt an der gegebenen Position.
		 * @param pCoordinate Position des Erzeugten Punktes.
		 */
		protected PolygonVertexYZ(Point3f pCoordinate) {
			super(pCoordinate);

			setName(NAME_VERTEX);
			setDragDirection(DRAG_DIRECTION_DIAGONAL);
		}

		/**
		 * Verschiebt den Punkt an die anvisierte Position, bei gedrückter
		 * Shift-Taste auf horizontale, vertikale oder diagonale Verbindung gefixt.
		 * @param pMousePoint Anvisierte Position.
		 */
		@Override
		protected void stretch(Point3f pMousePoint) {
			ALibFocusListener fl = ALibGlobals.getFocusListener();
			// Snapping is relative to the shared mFirstMousePoint and changes pMousePoint in
			// place.
			if (fl.isShiftKeyDown()) {
				modifyMousePoint(pMousePoint);
			}
			super.stretch(pMousePoint);
			// The edge's line point follows along its own axis and then moves the vertex at the
			// edge's other end, so horizontal and vertical edges stay axis-parallel.
			if (mPreviousPoint != null && mPreviousPoint instanceof PolygonLinePointYZ) {
				PolygonLinePointYZ previousLP = (PolygonLinePointYZ)mPreviousPoint;
				previousLP.setZ(mVector.z);
				previousLP.setY(mVector.y);
				previousLP.setPreviousVertex(mVector);
				previousLP.updateTransform();
			}
			if (mNextPoint != null && mNextPoint instanceof PolygonLinePointYZ) {
				PolygonLinePointYZ nextLP = (PolygonLinePointYZ)mNextPoint;
				nextLP.setZ(mVector.z);
				nextLP.setY(mVector.y);
				nextLP.setNextVertex(mVector);
				nextLP.updateTransform();
			}
		}

		/**
		 * Platziert den Punkt an der Anvisierten Position und zieht
		 * die verknüpften Linienpunkte mit.
		 * @param pMousePoint Anvisierte Position.
		 */
		@Override
		protected void end(Point3f pMousePoint) {
			super.end(pMousePoint);
			if (mPreviousPoint != null && mPreviousPoint instanceof PolygonLinePointYZ) {
				PolygonLinePointYZ previousLP = (PolygonLinePointYZ)mPreviousPoint;
				previousLP.setZ(mVector.z);
				previousLP.setY(mVector.y);
				previousLP.setPreviousVertex(mVector);
				previousLP.updateTransform();
			}
			if (mNextPoint != null && mNextPoint instanceof PolygonLinePointYZ) {
				PolygonLinePointYZ nextLP = (PolygonLinePointYZ)mNextPoint;
				nextLP.setZ(mVector.z);
				nextLP.setY(mVector.y);
				nextLP.setNextVertex(mVector);
				nextLP.updateTransform();
			}
		}

		/**
		 * Modifiziert den Mauspunkt so, dass eine horizontale, vertikale
		 * oder diagonale Verbindung zum Ausgangspunkt entsteht.
		 * @param pMousePoint Anvisierte Position, welche modifiziert wird.
		 */
		protected static void modifyMousePoint(Point3f pMousePoint) {
			// dy is start minus mouse, the opposite order to dz. mFirstMousePoint must already be
			// set by createSensorPoint or nextAnchor.
			float dz = pMousePoint.z - mFirstMousePoint.z;
			float dy = mFirstMousePoint.y - pMousePoint.y;
			// Each direction covers 45°: horizontal for 337.5..22.5 and 157.5..202.5, vertical
			// around 90 and 270, and diagonals in between. The tan factors are +1 or -1, so the
			// larger of |dz| and |dy| is kept and the other coordinate is matched to it. Example:
			// start (y=0, z=0), mouse (y=-3, z=4) gives dz=4, dy=3, alpha ≈ 36.9, so y becomes -4.
			// Equal points give alpha 0 and leave y as it is.
			double alpha = Math.toDegrees(Math.atan2(dy, dz));

			// Negative Winkel in 0..360 Grad umwandeln
			if (alpha < 0) {
				alpha += 360;
			}

			// Ganze Kreisscheibe in 16 Stücke á 22.5° aufteilen
			if (alpha < 22.5) {				// 0.0 - 22.5
				// Horizontal fixen
				pMousePoint.y = mFirstMousePoint.y;

			} else if (alpha < 45d) {		// 22.5 - 45
				// Diagonal fixen
				pMousePoint.y = (mFirstMousePoint.y - dz * (float)Math.tan(Math.PI / 4));

			} else if (alpha < 67.5) {		// 45 - 67.5
				// Diagonal fixen
				pMousePoint.z = dy * (float)Math.tan(Math.PI / 4) + mFirstMousePoint.z;

			} else if (alpha < 112.5) {		// 67.5 - 112.5
				// Vertikal fixen
				pMousePoint.z = mFirstMousePoint.z;

			} else if (alpha < 135) {		// 112.5 - 135
				// Diagonal fixen
				pMousePoint.z = dy * (float)Math.tan(3 * Math.PI / 4) + mFirstMousePoint.z;

			} else if (alpha < 157.5) {		// 135 - 157.5
				// Diagonal fixen
				pMousePoint.y = (mFirstMousePoint.y - dz * (float)Math.tan(3 * Math.PI / 4));

			} else if (alpha < 202.5) {		// 157.5 - 202.5
				// Horizontal fixen
				pMousePoint.y = mFirstMousePoint.y;

			} else if (alpha < 225) {		// 202.5 - 225
				// Diagonal fixen
				pMousePoint.y = (mFirstMousePoint.y - dz * (float)Math.tan(5 * Math.PI / 4));

			} else if (alpha < 247.5) {		// 225 - 247.5
				// Diagonal fixen
				pMousePoint.z = dy * (float)Math.tan(5 * Math.PI / 4) + mFirstMousePoint.z;

			} else if (alpha < 292.5) {		// 247.5 - 292.5
				// Vertikal fixen
				pMousePoint.z = mFirstMousePoint.z;

			} else if (alpha < 315) {		// 292.5 - 315
				// Diagonal fixen
				pMousePoint.z = dy * (float)Math.tan(7 * Math.PI / 4) + mFirstMousePoint.z;

			} else if (alpha < 337.5) {		// 315 - 337.5
				// Diagonal fixen
				pMousePoint.y = (mFirstMousePoint.y - dz * (float)Math.tan(7 * Math.PI / 4));

			} else {						// 337.5 - 360
				// Horizontal fixen
				pMousePoint.y = mFirstMousePoint.y;
			}
		}

		/**
		 * Gibt den Zeiger für Knotenpunkte zurück.
		 */
		@Override
		public Cursor getCursor() {
			return MUtils.getVertexCursor();
		}

		@Override
		public String toString() {
			return "Vertex: " +  mVector.toString();
		}
	}
}
