package com.dradaren.anco2002;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUSGroundPlan;

import java.awt.Point;

import org.junit.jupiter.api.Test;

/**
 * A copy of a position keeps its input and the results the calculation stores, with a ground plan
 * of its own.
 */
class APositionTest
{
  private static final String[] APA = { "apa", "SIA262_2013", "CH", "1", "1", "10", "2", "34.2", "68.4", "160", "400", "10" };

  private static APosition calculatedCornerPosition()
  {
    APosition p = new APosition();
    p.setPositionName("S12");
    p.setForm("FORM_RECHTECK");
    p.setLage("LAGE_ECK");
    p.setDO(260);
    p.setHM(220);
    p.setDeff(400);
    p.setBeff(300);
    p.setRB(150);
    p.setRD(100);
    p.setQR(450);
    p.setBetonQualitaet("C30/37");
    p.getDrawList().initSupport(p);
    // results as a core stores them: resistances and the products of the ground plan
    p.setQRmax(880);
    p.setQRmaxOhne(410);
    AAncoPLUS apa = new AAncoPLUS(APA);
    for (int ii = 0; ii < 3; ii++)
    {
      AShapeAncoPLUSGroundPlan product = new AShapeAncoPLUSGroundPlan(new Point(200 + 50 * ii, 150), 0, 30, "static_g", apa);
      p.getDrawList().addElement(product);
    }
    p.setAncoPlusAnzahl(3);
    p.setAncoPlusTyp(apa.getTypenBezeichnung());
    return p;
  }

  @Test
  void copyHasItsOwnGroundPlan()
  {
    APosition p = calculatedCornerPosition();

    APosition copy = (APosition)p.clone();
    copy.getDrawList().deleteElement("static_g");
    copy.resetSplittedAncoPlus();

    assertNotSame(p.getDrawList(), copy.getDrawList());
    assertEquals(3, p.getAncoPlusAnzahl("static_g"));
    assertEquals(0, copy.getAncoPlusAnzahl("static_g"));
    assertEquals(p.getQR(), copy.getQR());
    assertNull(copy.getSplittedAncoPlus(0));
  }
}
