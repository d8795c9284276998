package ch.mbh.ancoplus.eta.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Punching check of the merged ETA: flat slab, inner column 400 x 400, d = 220, dRed = 200,
 * C30 (fcw 30, fcd 20), rho 1 %, EC2 key (national annex defaults). By hand:
 * vRd,c = 0.18/1.5 * 2 * (100 * 0.01 * 30)^(1/3) = 0.7457 (vmin = 2/3 * 2^1.5 * 30^0.5 * 0.0525 = 0.5422),
 * VRd,ct = 0.7457 * u1 4113.27 * 200 / 1000 = 613.5 kN,
 * VRd,max = 0.6 (1 - 30/250) * 20 / 2 * u0 1600 * 200 / 1000 = 1689.6 kN.
 */
class ETAPunchingTest extends ETA
{
   @BeforeEach
   void setUp() {
      ALibGlobals.setProperties(new AProperties());
      ATextResource.setTextbundle("resources.AncoPLUSResource", new Locale("de", "CH", "ETA"));
      NationalAnnex.init(new ADatabase() {});
      mPosition = new APosition();
      mPosition.setModulKey("ETA_EC2_DE");
      mPosition.setDecke("DECKE_FLACH");
      mPosition.setLage("LAGE_INNEN");
      mPosition.setForm("FORM_RECHTECK");
      mETA_ugx = 1.0;
      mETA_ugy = 1.0;
      mETA_fcw = 30;
      mETA_fcd = 20;
      mETA_d = 220;
      mETA_dRed = 200;
      mETA_kappa = calculateKappa(200);
      mETA_u0 = 1600;
      mETA_ur = 2 * (400 + 400) + 4 * Math.PI * 200;
      mETA_beta = 1.0;
      mETA_fACrit = 1.0;
   }

   @Test
   void loadBetweenConcreteAndMaximumNeedsAnchors() {
      mETA_VEd = 700;
      assertEquals(3, testVd(1600));
      assertEquals(0.7457, calculatevRdc(VRdcMode.in), 1e-4);
      assertEquals(613, mPosition.getQRmaxOhne());
      assertEquals(1689, mPosition.getQRmax());
      // the anchors carry VEd times eta (1 for EC2 keys) from the first calculation on
      assertEquals(700.0, mPosition.getQrui(), 1e-9);
   }

   @Test
   void loadBelowConcreteResistanceNeedsNoAnchors() {
      mETA_VEd = 600;
      assertEquals(1, testVd(1600));
      // a warning that tells VRd,ct, no error
      assertEquals("WR:", mPosition.getMessageType());
      assertEquals("Keine Durchstanzbewehrung n\u00f6tig. 613 kN", mPosition.getMessage());
   }

   @Test
   void loadAboveMaximumIsRejected() {
      mETA_VEd = 1700;
      assertEquals(1, testVd(1600));
      // an error that tells VRd,max
      assertEquals(1689, mPosition.getQRmax());
      assertEquals("E:", mPosition.getMessageType());
      assertTrue(mPosition.getMessage().startsWith("Die Durchstanzlast ist gr\u00f6sser als VRd,max = 1689 kN ("), mPosition.getMessage());
   }
}
