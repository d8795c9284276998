package ch.mbh.ancoplus.ec2.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * EC2 path, national annex defaults: C30 (fck 30, fcd 20), rho 1 %, dRed 200, u1 4000, u0 1600.
 * By hand: vRd,c = 0.12 * 2 * 30^(1/3) = 0.7457 (vmin = 0.035 * 2^1.5 * 30^0.5 = 0.5422),
 * VRd,ct = 0.7457 * 4000 * 200 / 1000 = 596.6 kN, VRd,max = 0.5 * 0.528 * 20 * 1600 * 200 / 1000
 * = 1689.6 kN; k of table 6.1 comes from ETA.
 */
class EC2Test extends EC2
{
   @BeforeEach
   void setUp() {
      ALibGlobals.setProperties(new AProperties());
      ADatabase db = new ADatabase() {};
      db.getBetonTable().put("BETON_C3037", new ABeton(new String[] {"BETON_C3037", "", "30", "20", "1.0", "30", "2.0"}));
      NationalAnnex.init(db);
      mPosition = new APosition();
      mPosition.setBetonQualitaet("BETON_C3037");
      mPosition.setDecke("DECKE_FLACH");
      mEC2_ugx = 1.0;
      mEC2_ugy = 1.0;
      mEC2_fcw = 30;
      mEC2_fcd = 20;
      mEC2_d = 220;
      mEC2_dRed = 200;
      mEC2_kappa = 2.0;
      mEC2_u = 4000;
      mEC2_beta = 1.0;
      mEC2_delta_qdu = 0.0;
   }

   @Test
   void punchingNeedsAnchorsBetweenVRdctAndVRdmax() {
      mEC2_VEd = 700;
      assertEquals(3, testVd(1600));
      assertEquals(0.7457, mEC2_vRd_c, 1e-4);
      assertEquals(596, mPosition.getQRmaxOhne());
      assertEquals(1689, mPosition.getQRmax());
      mEC2_VEd = 500;
      assertEquals(1, testVd(1600));
      mEC2_VEd = 1700;
      assertEquals(1, testVd(1600));
   }

   @Test
   void columnFactorIsTheOneOfETA() {
      assertEquals(0.7, calculateKBeta(400, 200), 1e-9);
      assertEquals(0.45, calculateKBeta(100, 400), 1e-9);
   }
}
