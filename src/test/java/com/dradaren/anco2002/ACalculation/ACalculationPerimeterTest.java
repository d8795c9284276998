package com.dradaren.anco2002.ACalculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AGraphics.AShapeOpening;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The control perimeter sweep the cores share (calculateRectDeltaUI at m_distUI): forbidden zones
 * are left out of the perimeter, the shadow of an opening is deducted.
 */
class ACalculationPerimeterTest extends ACalculation
{
  private static final double FULL = 2 * (300 + 300) + 2 * Math.PI * 100; // 300 x 300 at 100 mm

  @BeforeEach
  void column()
  {
    APosition p = new APosition();
    p.setDeff(300);
    p.setBeff(300);
    mPosition = p;
    m_dv = 300;
    m_bv = 300;
    m_distUI = 100;
    setTotalEdgeArea(null);
    removeForbiddenZone();
  }

  @Test
  void freeColumnHasTheWholePerimeter()
  {
    calculateRectDeltaUI();

    assertEquals(FULL, m_graphical_ui, FULL * 0.005);
    assertEquals(0, m_delta_ui, 1e-9);
    assertEquals(1.0, m_delta_alfa_factor, 1e-9);
  }

  @Test
  void forbiddenZoneIsNeitherPerimeterNorDeduction()
  {
    // the quarter above the column (45..135 degrees): the top side and half of each corner arc
    addForbiddenZone(45, 135);

    calculateRectDeltaUI();

    double quarter = 300 + 2 * (Math.PI * 100 / 4);
    assertEquals(FULL - quarter, m_graphical_ui, FULL * 0.01);
    assertEquals(0, m_delta_ui, 1e-9);
  }

  @Test
  void openingShadowIsDeducted()
  {
    // an opening right of the column in front of the middle of its side
    mPosition.getDrawList().addElement(new AShapeOpening(false, 600, 0, 200, 200));

    calculateRectDeltaUI();

    assertTrue(m_delta_ui > 50, "deduction " + m_delta_ui);
    assertTrue(m_delta_alfa > 0);
    assertEquals(FULL, m_graphical_ui + m_delta_ui, FULL * 0.005);
    assertEquals((int)m_delta_ui, mPosition.getDeltaUI());
  }

  @Test
  void wallIsOneMetreLongAndGirderKeepsItsWidth()
  {
    // the shear wall's Beff (no field of its own) as the support panel sets it before showing it
    mPosition.setLage("LAGE_MAUER_EINSEITIG");
    APosition girder = new APosition();
    girder.setLage("LAGE_TRAEGER_EINSEITIG");
    girder.setBeff(400);

    setColumnSize(mPosition);
    setColumnSize(girder);

    assertEquals("1000 400", mPosition.getBeff() + " " + girder.getBeff());
  }
}
