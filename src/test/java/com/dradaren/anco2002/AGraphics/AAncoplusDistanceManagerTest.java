package com.dradaren.anco2002.AGraphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradaren.anco2002.APosition;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The layout of the products around a column: corners, spacing along the outline, and the sector
 * of an edge support between its two border points.
 */
class AAncoplusDistanceManagerTest
{
  private static AAncoplusDistanceManager column()
  {
    AAncoplusDistanceManager dm = new AAncoplusDistanceManager();
    dm.init("FORM_RECHTECK", 300, 300, 300, 300, 220, 1.0, 1.5, new APosition(), 220);
    return dm;
  }

  @Test
  void cornersAndSpacingOfAnInnerColumn()
  {
    AAncoplusDistanceManager dm = column();
    dm.setInnerDistanceC(1.5); // largest spacing 1.5 dRed = 330 mm

    int corners = dm.createDiagonalPoints();
    int added = dm.addGeometricNecessaryPoints();

    assertEquals(4, corners);
    List<Integer> keys = new ArrayList<Integer>();
    for (AAncoplusDistanceManager.DistancePoint p : dm.getPoints())
    {
      if (p.getKey() != 0)
      {
        keys.add(p.getKey());
      }
    }
    assertEquals(List.of(45, 135, 225, 315), keys);
    // each 300 mm side between two corners is within 330 mm: nothing to add
    assertEquals(0, added);

    dm.setInnerDistanceC(0.5); // 110 mm: each side gets products at equal spacings within it
    dm.addGeometricNecessaryPoints();
    List<AAncoplusDistanceManager.DistancePoint> points = dm.getPoints();
    for (int ii = 0; ii < points.size(); ii++)
    {
      double gap = points.get(ii).distance(points.get((ii + 1) % points.size()));
      assertTrue(gap <= 110.5, "gap " + gap);
    }
  }

  @Test
  void edgeSupportKeepsItsProductsInTheSector()
  {
    AAncoplusDistanceManager dm = column();
    dm.setInnerDistanceC(1.5);
    // slab edge below the column: the sector runs counter-clockwise from the end point (right) to
    // the start point (left) over the slab
    AAncoplusDistanceManager.DistancePoint end = dm.createDistancePoint(AAncoplusDistanceManager.TYPE_BORDER | AAncoplusDistanceManager.TYPE_END);
    end.x = 150;
    end.y = -150;
    AAncoplusDistanceManager.DistancePoint start = dm.createDistancePoint(AAncoplusDistanceManager.TYPE_BORDER | AAncoplusDistanceManager.TYPE_START);
    start.x = -150;
    start.y = -150;
    dm.addBorderPoint("borderEndPoint", end);
    dm.addBorderPoint("borderStartPoint", start);

    dm.createDiagonalPoints();
    dm.addGeometricNecessaryPoints();

    assertTrue(dm.getPoints().size() >= 2);
    for (AAncoplusDistanceManager.DistancePoint p : dm.getPoints())
    {
      assertTrue(p.y >= -150.5, "point on the slab side: " + p);
    }
  }
}
