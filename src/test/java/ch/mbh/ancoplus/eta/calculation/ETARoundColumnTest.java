package ch.mbh.ancoplus.eta.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeRand;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Round columns under ETA_DE, diameter 400, flat slab h = 300, C30/37: the ground plan draws as
 * many products as the calculation counts, inside (VEd 1000 kN: 8; laid anew after the distance
 * test it drew the inner spacing's ring of 3) and at the edge (VEd 600 kN: 8; the start angle
 * turned the points and added 2 more). On a thick slab (h = 650, d = 600, VEd 4400 kN, above 85 %
 * of VRd,max) the inner column's anchors keep a spacing within 0.75 d (it was the spacing times dRed).
 */
class ETARoundColumnTest extends ETA
{
   @TempDir
   static File mHome;

   private static void initModule() throws Exception {
      AProperties properties = new AProperties();
      properties.setModul("ETA");
      properties.setModulKey("ETA_DE");
      properties.setDatabasePath(mHome.getPath());
      ALibGlobals.setProperties(properties);
      ATextResource.setTextbundle("resources.AncoPLUSResource", new Locale("de", "CH", "ETA"));
      mProperties = properties;
      mDatabase = ModuleDatabase.initialize("ETA");
      NationalAnnex.init(mDatabase);
      new ch.mbh.ancoplus.eta.Module();
   }

   /** A round column D 400 of the ETA_DE key, slab h / d, load VEd, as the project node with its support drawn. */
   private static APosition roundColumn(String pLage, int pDO, int pHM, int pQR) {
      APosition p = new APosition();
      p.setModul("ETA");
      p.setModulKey("ETA_DE");
      p.setForm("FORM_RUND");
      p.setLage(pLage);
      p.setDecke("DECKE_FLACH");
      p.setDO(pDO);
      p.setHM(pHM);
      p.setHMx(pHM);
      p.setHMy(pHM);
      p.setDeff(400);
      p.setD(400);
      p.setQR(pQR);
      p.setBetonQualitaet("C30/37");
      p.setStahlQualitaet("B500B");
      p.setBUTop(30);
      p.setBUDown(30);
      p.setUGx(1.0);
      p.setUGy(1.0);
      p.setLFx(6000);
      p.setLFy(6000);
      p.setDmax(32);
      ALibGlobals.setProjectNode(p);
      p.getDrawList().initSupport(p);
      return p;
   }

   @Test
   @Timeout(60)
   void roundColumnDrawsAsManyProductsAsItCounts() throws Exception {
      initModule();
      for (String lage : new String[] { "LAGE_INNEN", "LAGE_RAND" }) {
         mModulClass = "LAGE_INNEN".equals(lage) ? RundInnen.class : RundRand.class;
         APosition p = roundColumn(lage, 300, 260, "LAGE_INNEN".equals(lage) ? 1000 : 600);
         if (p.getDrawList().getElement("edge") != null)
            AGlobals.setShapeRand((AShapeRand) p.getDrawList().getElement("edge"));
         assertTrue(calculate(p), lage);
         assertEquals(m_nas, p.getAncoPlusAnzahl(), lage + " " + p.getAncoPlusTyp());
         assertEquals(p.getAncoPlusAnzahl(), p.getDrawList().getElements("static_g").size(), lage + " " + p.getAncoPlusTyp());
      }
   }

   @Test
   @Timeout(60)
   void thickSlabNearMaximumKeepsAnchorSpacing() throws Exception {
      initModule();
      mModulClass = RundInnen.class;
      APosition p = roundColumn("LAGE_INNEN", 650, 600, 4400);
      assertTrue(calculate(p));
      assertTrue(p.getQR() > 0.85 * p.getQRmax(), "VRd,max " + p.getQRmax());
      I_AncoProduct product = AGlobals.getAncoProduct();
      assertTrue(product.getXD() > 0 && product.getXD() <= 0.75 * 600, "xd " + product.getXD());
   }

   /**
    * A round corner column D 900 (3.5 d) at the slab corner: the clamp dialog shows equal moduli
    * W1x = W1y of its perimeter and a load Vdex (the centroid lay beyond the perimeter, and for this
    * size the bound of the arc was 2 d, not 2 d + D/2: both came out 0 and Vdex 0).
    */
   @Test
   @Timeout(60)
   void roundCornerColumnClampDialogShowsEqualModuli() throws Exception {
      initModule();
      mModulClass = RundEck.class;
      APosition p = roundColumn("LAGE_ECK", 300, 260, 500);
      p.setDeff(900);
      p.setD(900);
      p.setEccentricLoadID("EL_VD");
      calculate(p);
      Double[] clamp = new Double[4];
      assertTrue(calculateVdexClamp(20, 20, clamp) >= 500);
      assertTrue(clamp[2] > 0, "W1x " + clamp[2]);
      assertEquals(clamp[2], clamp[3], 1e-6);
   }

   /** Clamp moments Mdx = Mdy = 0 on the round corner and edge column (VEd 400): beta stays a few units, not near 1000. */
   @Test
   @Timeout(60)
   void roundColumnClampMomentsOfZeroGiveABetaOfAFewUnits() throws Exception {
      initModule();
      for (String lage : new String[] { "LAGE_ECK", "LAGE_RAND" }) {
         mModulClass = "LAGE_ECK".equals(lage) ? RundEck.class : RundRand.class;
         APosition p = roundColumn(lage, 300, 260, 400);
         p.setEccentricLoadID("EL_CLAMP");
         calculate(p);
         int vdex = calculateVdexClamp(0, 0, new Double[4]);
         assertTrue(vdex > 400 && vdex < 4 * 400, lage + " Vdex " + vdex);
      }
   }
}
