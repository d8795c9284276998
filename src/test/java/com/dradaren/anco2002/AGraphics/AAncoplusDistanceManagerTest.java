package com.dradaren.anco2002.AGraphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.APosition;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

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

  @Test
  void roundColumnSpacesItsProductsEvenlyAfterOneMore()
  {
    AAncoplusDistanceManager dm = new AAncoplusDistanceManager();
    dm.init(400, 220, 1.0, 1.5, new APosition(), 220);
    dm.setCirclePoints(8); // the first at 0 degrees

    dm.addStaticNecessaryPoint();

    List<AAncoplusDistanceManager.DistancePoint> points = dm.getPoints();
    assertEquals(9, points.size());
    for (int ii = 0; ii < points.size(); ii++)
    {
      double gap = (points.get((ii + 1) % points.size()).getAngle() - points.get(ii).getAngle() + 360) % 360;
      assertEquals(40, gap, 1, "gap after point " + ii);
    }
  }

  @Test
  void editorFitsToTheOutlineOfThePlacedProducts()
  {
    APosition position = new APosition();
    AAncoplusDistanceManager dm = new AAncoplusDistanceManager();
    dm.init("FORM_RECHTECK", 300, 300, 300, 300, 220, 1.0, 1.5, position, 220);
    AAncoPLUS product = new AAncoPLUS("apa;SIA262_2013;CH;1;1;10;2;34.2;68.4;160;400;10".split(";"));
    product.setXC(100);
    product.setXCN(100);
    product.setNC(3);
    dm.arrangeProduct(product);

    java.awt.geom.Rectangle2D outline = null;
    for (I_GraphicElement e : position.getDrawList().getElements("static_g"))
    {
      java.awt.geom.Rectangle2D b = ((AShapeAncoPLUS)e).getShape().getBounds2D();
      outline = outline == null ? b : outline.createUnion(b);
    }
    int[] extent = position.getDrawList().getExtent(1.0);
    assertEquals(Math.floor(outline.getMinX()), extent[0], 1);
    assertEquals(Math.ceil(outline.getMaxX()), extent[2], 1);
    assertEquals(Math.ceil(outline.getMaxY()), extent[3], 1);
  }
}
