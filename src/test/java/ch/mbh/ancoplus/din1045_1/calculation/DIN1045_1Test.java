package ch.mbh.ancoplus.din1045_1.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradaren.anco2002.APosition;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DIN 1045-1 path: C30 (fck 30, fcd 17), rho 1 %, d = dRed = 200, u = 3000, beta 1.1, flat slab.
 * By hand: vRd,ct = 0.14 * 2 * 30^(1/3) * 200 = 174.0 N/mm, VRd,ct = 522.0 kN, VRd,max = 1.96 *
 * 522.0 = 1023.2 kN.
 */
class DIN1045_1Test extends DIN1045_1
{
   @BeforeEach
   void setUp() {
      mPosition = new APosition();
      mPosition.setDecke("DECKE_FLACH");
      mPosition.setBeta(1.1);
      m10451_ugx = 1.0;
      m10451_ugy = 1.0;
      m10451_fck = 30;
      m10451_fcd = 17;
      m10451_d = 200;
      m10451_dRed = 200;
      m10451_u = 3000;
      m10451_delta_qdu = 0.0;
   }

   @Test
   void punchingNeedsAnchorsBetweenVRdctAndVRdmax() {
      mPosition.setQR(600);
      assertEquals(3, testVd());
      assertEquals(474, mPosition.getQRmaxOhne());
      assertEquals(1023, mPosition.getQRmax());
      mPosition.setQR(400);
      assertEquals(1, testVd());
      mPosition.setQR(1000);
      assertEquals(1, testVd());
   }

   @Test
   void l1ClosesTheOuterPerimeter() {
      // betaRed 1.1 * 600 kN needs ua = 1.4 * 660000 / 174.0 = 5310 mm; a full circle adds 2 pi L1
      m10451_betaRed = 1.1;
      mPosition.setQR(600);
      double vRdctua = calculateVRd_ctua();
      assertEquals(174.0, vRdctua, 0.1);
      assertEquals((1.4 * 660000 / vRdctua - 2000) / (2 * Math.PI), calculateL1(2000, 0, vRdctua, 2), 1e-9);
   }

   @Test
   void hostStoresTheModulesOwnResults() throws Exception {
      // the host calls saveResults on the element class after calculate
      mPosition.setQR(600);
      assertEquals(3, testVd());
      RechteckInnen.class.getMethod("saveResults", Boolean.class).invoke(null, Boolean.FALSE);
      assertEquals(474, mPosition.getQRmaxOhne());
      assertEquals(474, mPosition.getQRmaxMit());
      assertEquals(3000.0, mPosition.getUI(), 1e-9);
   }
}
