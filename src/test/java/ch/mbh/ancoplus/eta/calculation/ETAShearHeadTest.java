package ch.mbh.ancoplus.eta.calculation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.File;
import java.util.Locale;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * ZEUS shear-head search of the ETA module on the module's own database: inner column 300 x 300,
 * flat slab h = 400, d = 360, cup = 40, C30/37, rho 1 %, VEd = 1.15 x 450 = 517.5 kN (EC2 key).
 */
class ETAShearHeadTest extends ETA
{
   @TempDir
   static File mHome;

   @BeforeAll
   static void database() {
      AProperties properties = new AProperties();
      properties.setModul("ETA");
      properties.setModulKey("ETA_EC2");
      properties.setDatabasePath(mHome.getPath());
      ALibGlobals.setProperties(properties);
      ATextResource.setTextbundle("resources.AncoPLUSResource", new Locale("de", "CH", "ETA"));
      mProperties = properties;
      mDatabase = ModuleDatabase.initialize("ETA");
      NationalAnnex.init(mDatabase);
      mModulClass = RechteckInnen.class;
   }

   private static String heads(int pSpan) {
      return heads(pSpan, 0);
   }

   /** pDesign: the type chosen in the ZEUS options (1 +, 2 ++, 5 H), 0 any */
   private static String heads(int pSpan, int pDesign) {
      APosition p = new APosition();
      if (pDesign != 0) {
         p.setZeusDesignMode(2);
         p.setZeusDesign(pDesign);
      }
      p.setModulKey("ETA_EC2");
      p.setForm("FORM_RECHTECK");
      p.setLage("LAGE_INNEN");
      p.setDecke("DECKE_FLACH");
      p.setDO(400);
      p.setHM(360);
      p.setCUP(40);
      p.setDeff(300);
      p.setBeff(300);
      p.setQR(450);
      p.setBetonQualitaet("C30/37");
      p.setMaxSpannweiteX(pSpan);
      p.setMaxSpannweiteY(pSpan);
      p.setApproachLevel(2);
      p.setKrFactor(2);
      p.setDmax(32);
      p.setHPmax(200);
      p.setBUTop(30);
      p.setBUDown(30);
      p.setStahlQualitaet("B500B");
      p.setUGType(0);
      p.setUGx(1.0);
      p.setUGy(1.0);
      p.setOptionCalculation(1);
      ALibGlobals.setProjectNode(p);
      try {
         calculate(p);
      } catch (Exception ex) {
         throw new IllegalStateException(ex);
      }
      Vector<Object> found = new Vector<>();
      loadPossibleShearHeads(found, true);
      return found.stream().map(String::valueOf).collect(Collectors.joining(" "));
   }

   @Test
   @Timeout(60)
   void headWithTooSmallWeldingIsReplacedAndArmsStayInTheHoggingZone() {
      String wide = heads(8000);
      // Z+600-100 (welding too small) comes back as its successor Z+600-120
      assertTrue(wide.contains("Z+600-120"), wide);
      assertFalse(wide.contains("Z+600-100"), wide);
      assertTrue(wide.contains("Z+800-160"), wide);
      // span 1200: the arms count to 0.2 l = 240 mm from the axis, S' = 480 mm; Z+800-160 keeps
      // QP (480 - 300) / (800 - 300) = 0.36 x 1400 = 504 kN < VEd
      String shortSpan = heads(1200);
      assertFalse(shortSpan.contains("Z+800-160"), shortSpan);
   }

   /** The type chosen in the ZEUS options (codes of the dialog) finds the heads of that form only. */
   @Test
   @Timeout(60)
   void chosenTypeFindsHeadsOfThatForm() {
      String parallel = heads(8000, 5);
      assertTrue(parallel.startsWith("ZH"), parallel);
      assertFalse(parallel.contains("Z+"), parallel);
      String cross = heads(8000, 1);
      assertTrue(cross.contains("Z+600-120"), cross);
      assertFalse(cross.contains("Z++") || cross.contains("ZH"), cross);
   }
}
