package ch.mbh.ancoplus.eta.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Oval inner column under ETA_DE: 600 x 300, flat slab h = 300, C30/37, VEd = 1200 kN, anchors of
 * diameter 10 only, so the product search raises the count on the end half circles and the
 * straight sides. The ground plan draws as many products as the result counts (the straight-side
 * products beyond the distance manager's own were noted and never added).
 */
class ETAOvalColumnTest extends ETA
{
   @TempDir
   static File mHome;

   @Test
   @Timeout(60)
   void ovalColumnDrawsAsManyProductsAsItCounts() throws Exception {
      AProperties properties = new AProperties();
      properties.setModul("ETA");
      properties.setModulKey("ETA_DE");
      properties.setDatabasePath(mHome.getPath());
      ALibGlobals.setProperties(properties);
      ATextResource.setTextbundle("resources.AncoPLUSResource", new Locale("de", "CH", "ETA"));
      mProperties = properties;
      mDatabase = ModuleDatabase.initialize("ETA");
      NationalAnnex.init(mDatabase);
      mModulClass = OvalInnen.class;
      new ch.mbh.ancoplus.eta.Module();
      APosition p = new APosition();
      p.setModul("ETA");
      p.setModulKey("ETA_DE");
      p.setForm("FORM_OVAL");
      p.setLage("LAGE_INNEN");
      p.setDecke("DECKE_FLACH");
      p.setDO(300);
      p.setHM(260);
      p.setHMx(260);
      p.setHMy(260);
      p.setDeff(600);
      p.setBeff(300);
      p.setD(600);
      p.setB(300);
      p.setQR(1200);
      p.setBetonQualitaet("C30/37");
      p.setStahlQualitaet("B500B");
      p.setBUTop(30);
      p.setBUDown(30);
      p.setUGx(1.0);
      p.setUGy(1.0);
      p.setLFx(6000);
      p.setLFy(6000);
      p.setDmax(32);
      p.setMandatoryAnchorDiameter(10);
      ALibGlobals.setProjectNode(p);
      p.getDrawList().initSupport(p);
      assertTrue(calculate(p));
      assertTrue(p.getAncoPlusAnzahl() > 0, p.getAncoPlusTyp());
      assertEquals(p.getAncoPlusAnzahl(), p.getDrawList().getElements("static_g").size());
   }
}
