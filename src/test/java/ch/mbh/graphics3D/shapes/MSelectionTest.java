package ch.mbh.graphics3D.shapes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

class MSelectionTest
{
	@Test
	void hullWithHalfMillimetreCornersContainsPointsNearItsEdges()
	{
		// a base of odd length 1001 by 601 by 40 mm, centred as the base commands place it
		MSelection selection = new MSelection("base", null);
		selection.addVertices(new Point3f[] {
			new Point3f(-500.5f, -300.5f, -40), new Point3f(500.5f, -300.5f, -40),
			new Point3f(500.5f, 300.5f, -40), new Point3f(-500.5f, 300.5f, -40),
			new Point3f(-500.5f, -300.5f, 0), new Point3f(500.5f, -300.5f, 0),
			new Point3f(500.5f, 300.5f, 0), new Point3f(-500.5f, 300.5f, 0)});
		selection.buildShape();
		assertTrue(selection.containsXY(500.25f, 300.25f));
		assertTrue(selection.containsXZ(-500.25f, -20));
		assertTrue(selection.containsYZ(-300.25f, -20));
	}
}
