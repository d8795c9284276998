package ch.mbh.ancoplus.eta.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeRand;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edge column under the EC2 key: 300 x 300, flat slab h = 300, d = 260, C30/37, rho 1 %,
 * VEd = 700 kN, beta 1.4. The products are searched with more anchors until one carries the load;
 * the count the layout adds to close its gaps is taken from there (it fell back below the needed
 * count and the search ended without a product). A square corner column 300 x 300 (VEd 400 kN,
 * beta 1.5) shows the clamp dialog equal moduli W1x = W1y of its perimeter (the centroid was taken
 * as an area, both came out 0 and beta infinite).
 */
class ETAEdgeColumnTest extends ETA
{
   @TempDir
   static File mHome;

   /** A 300 x 300 column of the EC2 key at the location, calculated by the element class as the host starts it. */
   private static APosition column(Class<?> pModulClass, String pLage, int pQR, double pBeta) throws Exception {
      AProperties properties = new AProperties();
      properties.setModul("ETA");
      properties.setModulKey("ETA_EC2");
      properties.setDatabasePath(mHome.getPath());
      ALibGlobals.setProperties(properties);
      ATextResource.setTextbundle("resources.AncoPLUSResource", new Locale("de", "CH", "ETA"));
      mProperties = properties;
      mDatabase = ModuleDatabase.initialize("ETA");
      NationalAnnex.init(mDatabase);
      mModulClass = pModulClass;
      // the module as the host makes it (its ZEUS options command knows it)
      new ch.mbh.ancoplus.eta.Module();
      APosition p = new APosition();
      p.setModul("ETA");
      p.setModulKey("ETA_EC2");
      p.setForm("FORM_RECHTECK");
      p.setLage(pLage);
      p.setDecke("DECKE_FLACH");
      p.setDO(300);
      p.setHM(260);
      p.setHMx(260);
      p.setHMy(260);
      p.setDeff(300);
      p.setBeff(300);
      p.setB(300);
      p.setD(300);
      p.setQR(pQR);
      p.setBeta(pBeta);
      p.setEccentricLoadID("EL_VD");
      p.setBetonQualitaet("C30/37");
      p.setStahlQualitaet("B500B");
      p.setBUTop(30);
      p.setBUDown(30);
      p.setUGType(0);
      p.setUGx(1.0);
      p.setUGy(1.0);
      p.setLFx(6000);
      p.setLFy(6000);
      p.setDmax(32);
      ALibGlobals.setProjectNode(p);
      // the slab edge as the main window takes it from the support's drawing
      p.getDrawList().initSupport(p);
      if (p.getDrawList().getElement("edge") != null)
         AGlobals.setShapeRand((AShapeRand) p.getDrawList().getElement("edge"));
      return p;
   }

   @Test
   @Timeout(60)
   void edgeColumnGetsProducts() throws Exception {
      APosition p = column(RechteckRand.class, "LAGE_RAND", 700, 1.4);
      assertTrue(calculate(p));
      assertEquals(980, p.getVdex(), 1e-9);
      assertTrue(p.getAncoPlusTyp() != null && p.getAncoPlusTyp().startsWith("AP"), p.getAncoPlusTyp());
      assertTrue(p.getVRdsTot() >= p.getVdex(), "VRd,s " + p.getVRdsTot());
   }

   @Test
   @Timeout(60)
   void cornerColumnClampDialogShowsEqualModuli() throws Exception {
      APosition p = column(RechteckEck.class, "LAGE_ECK", 400, 1.5);
      assertTrue(calculate(p));
      // what AExcentricLoadClampDialog computes and shows: kx, ky, W1x, W1y
      Double[] clamp = new Double[4];
      calculateVdexClamp(20, 20, clamp);
      assertTrue(clamp[2] > 0, "W1x " + clamp[2]);
      assertEquals(clamp[2], clamp[3], 1e-6);
   }

   /**
    * Clamp moments Mdx = Mdy = 0 on the corner and the edge column (VEd 400): only the load's offset
    * from the perimeter's centroid acts, and beta stays a few units (the offset in mm was added to
    * the moment in kNm, beta came out near 1000).
    */
   @Test
   @Timeout(60)
   void clampMomentsOfZeroGiveABetaOfAFewUnits() throws Exception {
      for (String lage : new String[] { "LAGE_ECK", "LAGE_RAND" }) {
         APosition p = column("LAGE_ECK".equals(lage) ? RechteckEck.class : RechteckRand.class, lage, 400, 1.5);
         p.setEccentricLoadID("EL_CLAMP");
         calculate(p);
         int vdex = calculateVdexClamp(0, 0, new Double[4]);
         assertTrue(vdex > 400 && vdex < 4 * 400, lage + " Vdex " + vdex);
      }
   }

   /**
    * An anchor diameter asked for that no product has (11): the search ends with the error that
    * no product of that diameter is possible, not with ever more anchors.
    */
   @Test
   void edgeColumnWithAnUnknownAnchorDiameterEndsWithAnError() throws Exception {
      APosition p = column(RechteckRand.class, "LAGE_RAND", 700, 1.4);
      p.setMandatoryAnchorDiameter(11);
      assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(60), () -> calculate(p)));
      assertTrue(p.getMessage().contains("Ankerdurchmesser"), p.getMessage());
   }

   /**
    * Under the AT key the products of DA 10 go up to d = 400 only: on a slab with d = 450 asking
    * for that diameter ends with the same error.
    */
   @Test
   void thickSlabOfTheATKeyWithAnAnchorDiameterItsProductsDoNotReachEndsWithAnError() throws Exception {
      APosition p = column(RechteckRand.class, "LAGE_RAND", 1000, 1.4);
      p.setModulKey("ETA_AT");
      p.setDO(480);
      p.setHM(450);
      p.setHMx(450);
      p.setHMy(450);
      p.setMandatoryAnchorDiameter(10);
      assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(60), () -> calculate(p)));
      assertTrue(p.getMessage().contains("Ankerdurchmesser"), p.getMessage());
   }
}
