package com.dradaren.anco2002.ACalculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.anco2002.util.ModuleLoader;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A position's result does not depend on the one calculated before (ETA_DE, columns 300 x 300,
 * slab h = 250, d = 210, C30/37): the inner column with Vd = 900 kN gets the same products first
 * and after a corner column whose products laid out the outer control line last; a corner column
 * beyond VRd,max counts no products (not those of the position before); an oval edge column, which
 * has no calculation, shows only that it is not calculated. A column beyond VRd,max or turned into
 * an oval edge column keeps none of its former products in the ground plan.
 */
class ACalculationSequenceTest
{
  @TempDir
  File mHome;

  private static String calculate(APosition pPosition)
  {
    ALibGlobals.setProjectNode(pPosition);
    // the edge the main window hands the cores for the shown position
    Object edge = pPosition.getDrawList().getElement("edge");
    AGlobals.setShapeEcke(edge instanceof AShapeEcke ? (AShapeEcke)edge : null);
    ACalculation.calculatePosition(pPosition);
    pPosition.resetSplittedAncoPlus();
    return pPosition.getAncoPlusAnzahl() + " x " + pPosition.getAncoPlusTyp();
  }

  private static APosition position(String pLage, int pQR)
  {
    APosition p = new APosition();
    p.setModul("ETA");
    p.setModulKey("ETA_DE");
    p.setLage(pLage);
    p.setQR(pQR);
    p.setBetonQualitaet("C30/37");
    ALibGlobals.setProjectNode(p);
    p.getDrawList().initSupport(p);
    AGlobals.getCalculationModule().evalLage(p, "init");
    return p;
  }

  @Test
  void resultDoesNotDependOnThePositionBefore() throws Exception
  {
    AAnco2002.initialize(new String[] { "-hd", mHome.getPath() });
    // the module ETA_DE as its norm button makes it active (here without the main window)
    CalculationModule eta = (CalculationModule)ModuleLoader.getModuleManager().getModule("ETA_DE");
    AGlobals.setCalculationModule(eta);
    AProperties properties = (AProperties)ALibGlobals.getProperties();
    properties.setModul(eta.getModuleName());
    properties.setModulKey(eta.getModuleKey());
    NationalAnnex.init(ModuleDatabase.initialize(eta.getModuleName()));
    APosition inner = position("LAGE_INNEN", 900);

    assertEquals("8 x APC5-190", calculate(inner));
    assertEquals("3 x APC7-190", calculate(position("LAGE_ECK", 350)));
    assertEquals("8 x APC5-190", calculate(inner));
    inner.setQR(1500);
    assertEquals("0 x ", calculate(inner));
    assertEquals(0, inner.getAncoPlusAnzahl("static_g"));
    assertEquals("0 x ", calculate(position("LAGE_ECK", 450)));
    // an oval edge column has no calculation: the result area says so, without the former texts
    inner.setQR(900);
    assertEquals("8 x APC5-190", calculate(inner));
    inner.setForm("FORM_OVAL");
    inner.setLage("LAGE_RAND");
    calculate(inner);
    assertEquals(ATextResource.getText("ERROR_NOT_CALCULATED") + "\n", AMainFrameGUI.getResultText(inner));
    assertEquals(0, inner.getAncoPlusAnzahl("static_g"));
  }
}
