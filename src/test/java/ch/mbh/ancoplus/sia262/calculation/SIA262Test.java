package ch.mbh.ancoplus.sia262.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradaren.anco2002.APosition;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SIA 262 (2003) path: rho 1 %, d 200, fsd 435, fcd 20, span 6 m, Dmax 32, hm 220, inner column.
 * By hand: mRd = 0.01 * 1000 * 200 * 435 * (200 - 0.425 * 0.01 * 200 * 435 / 17) / 1e6 = 155.08 kNm/m,
 * for Vd 800 kN: m0d = 100, ry = 0.15 * 6000 * (100 / 155.08)^1.5 / 1000 = 0.4660 m,
 * kr = 1 / (0.45 + 0.9 * 0.4660) = 1.1502 (krMin = 1 / 1.484 = 0.674).
 */
class SIA262Test extends SIA262
{
   @BeforeEach
   void setUp() {
      mPosition = new APosition();
      m262_ugx = 1.0;
      m262_ugy = 1.0;
      m262_dx = 200;
      m262_dy = 200;
      m262_fsd = 435;
      m262_fcd = 20;
      m262_tcd = 1.0;
      m262_lx = 6000;
      m262_ly = 6000;
      m262_KDmax = 48.0 / (32 + 16);
      m262_KrMin = 1.0 / (1.0 + 2.2 * 0.22);
      m262_ke = 1.0;
      m262_dZeus = 200;
      m262_dext = 180;
      m262_u = 2 * (400 + 400) + Math.PI * 200;
   }

   @Test
   void krFollowsRyOfTheBendingResistance() {
      calculateRyAndKr(8, 800);
      assertEquals(155.08, m262_mRdx, 0.01);
      assertEquals(0.4660, m262_ry, 1e-4);
      assertEquals(1.1502, m262_Kr, 1e-4);
   }

   @Test
   void resistanceIsTheFixedPointOfKr() {
      double vRd = iterateVRd(8, 1.0);
      calculateRyAndKr(8, vRd);
      assertEquals(m262_Kr * 1.0 * 200 * m262_u / 1000.0, vRd, 0.5);
      m262_delta_qdu = 0.0;
      m262_Vd = vRd - 10;
      assertEquals(5, testVd(vRd, 2 * vRd));
      m262_Vd = vRd + 10;
      assertEquals(3, testVd(vRd, 2 * vRd));
      m262_Vd = 2 * vRd + 10;
      assertEquals(1, testVd(vRd, 2 * vRd));
   }

   @Test
   void outerPerimeterCarriesTheLoadWithKrAtMostOnePointFive() {
      m262_Kr = 1.8;
      m262_Vd = 900;
      // ua = (900 - 50) * 1000 / (1.5 * 1.0 * 180) = 3148.1
      assertEquals(3149, calculateUaStat(50));
   }
}
