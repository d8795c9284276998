package com.dradaren.ancoGraphics.j3d.shapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.APoint3d;

class A3dGeneralProfileTest
{
	/** A wall as Faplan builds it: 2000 long, 200 thick, its height falling from 1000 to 600. */
	private static class TrapezoidWall extends A3dGeneralProfile
	{
		static final long serialVersionUID = 1L;

		TrapezoidWall()
		{
			super("base", -1000, -500, 0);
		}

		@Override
		public void createShape()
		{
			super.createShape();
			APoint3d anchor = getAnchorPoint();
			CrossSection cs = createCrossSection(4);
			cs.addPoint(anchor, 0, 0, true);
			cs.addPoint(anchor, 1000, 0, true);
			cs.addPoint(anchor, 1000, 200, true);
			cs.addPoint(anchor, 0, 200, true);
			cs = addCrossSection(2000);
			cs.changePoint(anchor, 1, 600, 0, 0);
			cs.changePoint(anchor, 2, 600, 200, 0);
		}
	}

	@Test
	void wallInDrawListHasVolumeAndCentreOfGravityOfItsCrossSections()
	{
		TrapezoidWall wall = new TrapezoidWall();
		new A3dDrawList().addElement3d(wall);
		// average height 800: 2000 * 800 * 200 mm3
		assertEquals(0.32, wall.getVolume(), 1e-9);
		APoint3d cog = wall.getCenterOfGravity();
		assertEquals(-1000 + 2750.0 / 3, cog.x, 1e-6);
		assertEquals(-500 + 1225.0 / 3, cog.y, 1e-6);
		assertEquals(100.0, cog.z, 1e-6);
		assertEquals(200000.0, wall.getCrossSection(0).getArea(), 1e-6);
		assertEquals(1, wall.get3dShapeList().size());
	}

	@Test
	void meshCubeFromWorldCoordinates()
	{
		// as the Mesher builds a cell: anchor at the cell's corner, section set in world coordinates
		A3dGeneralProfile cube = new A3dGeneralProfile("meshCube", 100.0, 300.0, Double.valueOf(0.0));
		cube.createShape();
		A3dGeneralProfile.CrossSection cs = cube.createCrossSection(4);
		cs.setAbsoluteCoordinate(0, 100, 0, 50.0);
		cs.setAbsoluteCoordinate(1, 100, 300, 50.0);
		cs.setAbsoluteCoordinate(2, 100, 300, 0.0);
		cs.setAbsoluteCoordinate(3, 100, 0, 0.0);
		cube.addCrossSection(200);
		assertEquals(0.003, cube.getVolume(), 1e-12);
		assertTrue(new APoint3d(200, 150, 25).epsilonEquals(cube.calculateCenterOfGravity(), 1e-9));
		javax.vecmath.Point3d upper = new javax.vecmath.Point3d();
		cube.getBoundingBox().getUpper(upper);
		assertEquals(new javax.vecmath.Point3d(300, 300, 50), upper);
	}
}
