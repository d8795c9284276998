/*
 * Builds and draws the plan outline of an L-shaped column where two walls meet, from the
 * position's leg lengths B1, B2 and wall thickness Deff, with the origin at the centre of the
 * corner square. createShape() must run before drawElement() or getShape(), because it creates and
 * refills the cached paths, sets the centre lines and sets the extents. getGeometry() creates the
 * export path on first use and then calls createShape() again so that path is filled. The
 * dimension-line and corner methods compute their coordinates directly from the same position
 * values.
 */
package ch.mbh.ancoplus.sia262_2013.graphics;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeStuetzeGroundPlan;
import com.dradaren.anco2002.AGraphics.I_ShapeStuetzeWandInnen;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.AGraphicExport.I_IfcExport;
import com.dradaren.ancoGraphics.AGraphicExport.MbhExportGeometry;
import com.dradaren.ancoGraphics.AShapeDimensionLine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class AShapeStuetzeWandInnen extends AShapeStuetzeGroundPlan implements
		I_ShapeStuetzeWandInnen, I_IfcExport {
	final static long serialVersionUID = 3146576395822855870L;
	/**
	 * Transient paths are not serialized; createShape() creates them on demand and resets them on
	 * every call.
	 */
	private transient GeneralPath mOutherCorner = null;
	private transient GeneralPath mInnerCorner = null;
	private transient GeneralPath mSupport = null;
	private transient GeneralPath mIfcSupport = null;

	public AShapeStuetzeWandInnen(APosition pPosition) {
		super(pPosition);
		setKey("support_g");
	}

	/**
	 * Fills the support outline, strokes the outer and inner edges, then the two centre lines;
	 * every path must already be built by createShape().
	 */
	public void drawElement(Graphics2D pG2D) {
		pG2D.setColor(ADefines.COLOR_SUPPORT);
		pG2D.fill(mSupport);
		pG2D.setColor(Color.black);
		pG2D.setStroke(mSupportStroke);
		pG2D.draw(mInnerCorner);
		pG2D.draw(mOutherCorner);

		pG2D.setStroke(mCenterLineStroke);
		pG2D.draw(mHorizontalCenterLine);
		pG2D.draw(mVerticalCenterLine);
	}

	@Override
	public void createShape() {

		super.createShape();

		if (mSupport == null) {
			mSupport = new GeneralPath();
			AGlobals.setColumnShape(mSupport);
		}

		APosition pos = getProjectNode();

		// Example: Deff=200, B1=600, B2=500 gives deff2=100, hw1=500, hw2=400, so the legs reach
		// x=-500 and y=-400.
		int deff2 = pos.getDeff() / 2;
		int hw1 = pos.getB1() - deff2;
		int hw2 = pos.getB2() - deff2;

		mSupport.reset();

		// Both legs longer than Deff give the six-point L, traced for the example as (-500,-100),
		// (-100,-100), (-100,-400), (100,-400), (100,100), (-500,100); otherwise a rectangle from
		// (-hw1,-hw2) to (deff2,deff2) is drawn.
		if (pos.getB1() > pos.getDeff() && pos.getB2() > pos.getDeff()) {
			mSupport.moveTo(-hw1, -deff2);
			mSupport.lineTo(-deff2, -deff2);
			mSupport.lineTo(-deff2, -hw2);
			mSupport.lineTo(deff2, -hw2);
			mSupport.lineTo(deff2, deff2);
			mSupport.lineTo(-hw1, deff2);

		} else {
			mSupport.moveTo(-hw1, -hw2);
			mSupport.lineTo(deff2, -hw2);
			mSupport.lineTo(deff2, deff2);
			mSupport.lineTo(-hw1, deff2);
		}
		mSupport.closePath();
		if (mOutherCorner == null) {
			mOutherCorner = new GeneralPath();
		}
		if (mInnerCorner == null) {
			mInnerCorner = new GeneralPath();
		}

		float yMin = -hw2;
		float yMax = deff2;
		float xMin = -hw1;
		float xMax = deff2;

		mOutherCorner.reset();

		// Outer edge runs along the right and bottom sides, for example (100,-400) to (100,100) to
		// (-500,100).
		mOutherCorner.moveTo(xMax, yMin);
		mOutherCorner.lineTo(xMax, yMax);
		mOutherCorner.lineTo(xMin, yMax);

		mInnerCorner.reset();

		// Inner edge is the outer edge shifted by Deff, for example (-500,-100) to (-100,-100) to
		// (-100,-400).
		mInnerCorner.moveTo(xMin, yMax - pos.getDeff());
		mInnerCorner.lineTo(xMax - pos.getDeff(), yMax - pos.getDeff());
		mInnerCorner.lineTo(xMax - pos.getDeff(), yMin);

		// outline for the IFC export, only built once getGeometry() has requested it
		if (mIfcSupport != null) {
			mIfcSupport.reset();
			mIfcSupport.moveTo(xMax, yMin);
			mIfcSupport.lineTo(xMax, yMax);
			mIfcSupport.lineTo(xMin, yMax);
			mIfcSupport.lineTo(xMin, yMax - pos.getDeff());
			mIfcSupport.lineTo(xMax - pos.getDeff(), yMax - pos.getDeff());
			mIfcSupport.lineTo(xMax - pos.getDeff(), yMin);
		}
		// Centre lines extend 5 units past the outline at each end.
		mHorizontalCenterLine.setLine(-hw1 - 5, 0, deff2 + 5, 0);

		mVerticalCenterLine.setLine(0, -hw2 - 5, 0, deff2 + 5);


		// Example extents: x from -700 to 200, y from -600 to 200.
		setMinMaxX(-(deff2 + pos.getB1()), pos.getDeff());
		setMinMaxY(-(deff2 + pos.getB2()), pos.getDeff());
	}

	public Shape getShape() {

		return mSupport;

	}

	public List<MbhExportGeometry> getGeometry() {
		APosition pos = getProjectNode();

		// Example CS=250: posz=-250 and height=2000; for DECKE_FLACH both flip to posz=250 and
		// height=-2000.
		double posz = -pos.getCS();
		double height = 2000;
		switch (pos.getDecke()) {
		case "DECKE_FLACH":
			height *= -1;
			posz *= -1;
			break;
		case "DECKE_BODEN":
		case "DECKE_FUNDAMENT":
			break;
		default:
			break;
		}
		// Creating the empty path first makes the following createShape() fill it.
		if (mIfcSupport == null) {
			mIfcSupport = new GeneralPath();
			createShape();
		}

		MbhExportGeometry geo = new MbhExportGeometry(MbhExportGeometry.Type.Column, 1, 0, 0, posz, height,
				0, mIfcSupport, ADefines.COLOR_SUPPORT);

		List<MbhExportGeometry> list = new ArrayList<MbhExportGeometry>();
		list.add(geo);
		return list;
	}

	public String toString() {
		return "wall corner support";
	}


	public void setValuesOfDimensionLineD(AShapeDimensionLine dl) {
		APosition pos = getProjectNode();

		// The D line lies 50 units left of the corner square and spans its full thickness
		// vertically.
		int x = -(pos.getDeff() / 2 + 50);

		dl.setLine(x, pos.getDeff() / 2, x, -pos.getDeff() / 2);
	}

	public void setValuesOfDimensionLineB1(AShapeDimensionLine dl) {
		APosition pos = getProjectNode();

		// The horizontal line at y=50 runs from deff2-B1 to deff2, for example -500 to 100, which
		// is a length of B1.
		dl.setLine(pos.getDeff() / 2 - pos.getB1(), 50.0, pos.getDeff() / 2, 50.0);
	}

	public void setValuesOfDimensionLineB2(AShapeDimensionLine dl) {
		APosition pos = getProjectNode();

		dl.setLine(50.0, pos.getDeff() / 2 - pos.getB2(), 50.0, pos.getDeff() / 2);
	}

	public Point getUpperLeftCorner() {
		APosition pos = getProjectNode();

		// Matches (-hw1, -hw2) from createShape(), for example (-500,-400).
		return new Point(pos.getDeff() / 2 - pos.getB1(), pos.getDeff() / 2 - pos.getB2());
	}

	public Point getLowerRightCorner() {
		APosition pos = getProjectNode();

		return new Point(pos.getDeff() / 2, pos.getDeff() / 2);
	}
}
