package com.dradaren.anco2002;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUSGroundPlan;
import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A position keeps its input and the results the calculation stores (the products in its ground
 * plan) through the project file (Java serialization) and through copies.
 */
class APositionTest
{
  private static final String[] APA = { "apa", "SIA262_2013", "CH", "1", "1", "10", "2", "34.2", "68.4", "160", "400", "10" };

  @AfterEach
  void reset()
  {
    ALibGlobals.setProperties(null);
  }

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
  void newPositionTakesTheDefaultsOfTheSettings()
  {
    AProperties properties = new AProperties();
    properties.setModul("SIA262_2013");
    properties.setBetonQualitaet("C35/45");
    properties.setAncoSAN(true);
    ALibGlobals.setProperties(properties);

    APosition p = new APosition();

    assertEquals("SIA262_2013", p.getModul());
    assertEquals("C35/45", p.getBetonQualitaet());
    assertTrue(p.isAncoSAN());
    assertTrue(p.getHM() < p.getDO(), "static height within the slab");
  }

  @Test
  void shearFlavourStartsWithAWall()
  {
    AProperties properties = new AProperties();
    properties.setAncoplusSchub(true);
    ALibGlobals.setProperties(properties);

    APosition p = new APosition();

    assertEquals("LAGE_MAUER_EINSEITIG", p.getLage());
    assertTrue(p.getAncoplusSchubS() > 0, "spacing of the products along the wall");
  }

  @Test
  void inputAndResultsSurviveTheProjectFile() throws Exception
  {
    APosition p = calculatedCornerPosition();

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes))
    {
      out.writeObject(p);
    }
    APosition read;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
    {
      read = (APosition)in.readObject();
    }

    assertEquals("S12", read.getPositionName());
    assertEquals("LAGE_ECK", read.getLage());
    assertEquals(400, read.getDeff());
    assertEquals(100, read.getRD());
    assertEquals(450, read.getQR());
    assertEquals("C30/37", read.getBetonQualitaet());
    assertEquals(880, read.getQRmax());
    assertEquals(410, read.getQRmaxOhne());
    assertEquals(3, read.getAncoPlusAnzahl());
    // the ground plan comes back with the support, the corner edges and the products
    assertNotNull(read.getDrawList().getElement("support_g"));
    assertTrue(read.getDrawList().getElement("edge") instanceof AShapeEcke);
    assertEquals(1, read.getNumberOfSplittedAncoPlusTypes());
    assertEquals(3, read.getSplittedAncoPlusAnzahl(0));
    assertEquals(p.getSplittedAncoPlusTyp(0), read.getSplittedAncoPlusTyp(0));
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
