package ch.mbh.ancoplus.sia262.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SIA 262 (2003) punching of an inner column 400 x 400 on a flat slab: h 250, hm 220 (dx 210 from
 * the position), cs 20 (dv 200), C30 (tau_cd 1.1, fcd 20), rho 1 %, span 6 m, Dmax 32, fsd 435.
 * By hand: u = 2 (400 + 400) + pi 200 = 2228.3, mRd = 0.01 * 1000 * 210 * 435 * (210 - 0.425 *
 * 0.01 * 210 * 435 / 17) / 1e6 = 170.97 kNm/m, ry = 0.15 * 6 (V / 8 / mRd)^1.5, kr = 1 / (0.45 + 0.9
 * ry); V = kr 1.1 * 200 * u / 1000 has its fixed point at 672.3 kN (kr 1.3714, ry 0.3102), with
 * ancoPLUS V = 2 kr ... at 1013.4 kN; delta qdu = (400^2 + 200 * 800 + pi 200^2 / 4) * 230 * 25 *
 * 1.35e-9 = 2.73 kN.
 */
class SIA262Test extends SIA262
{
   @BeforeEach
   void setUp() {
      AProperties properties = new AProperties();
      properties.setModul("SIA262");
      properties.setTerminology("CH");
      ALibGlobals.setProperties(properties);
      mProperties = properties;
      ADatabase database = new ADatabase() {};
      database.getBetonTable().put("C30/37", new ABeton(new String[] {"C30/37", "", "30", "20", "1.1", "30", "2.0"}));
      String[][] products = {{"apa", "10", "68.4"}, {"apb", "12", "98.4"}, {"apc", "14", "134.0"}, {"apd", "16", "175.0"}};
      for (String[] p : products)
         database.getAncoPLUSTable().add(new AAncoPLUS(new String[] {p[0], "SIA262", "CH", "1", "1", p[1], "2", "0", p[2], "160", "800", "10"}));
      database.getPilzTable().add(new AStahlpilz(new String[] {"Z+600-120", "SIA262", "60", "30", "0", "10", "200", "1200", "1500", "0"}));
      database.getPilzTable().add(new AStahlpilz(new String[] {"Z+800-160", "SIA262", "60", "30", "0", "10", "200", "1600", "2000", "0"}));
      mDatabase = database;
      mPosition = new APosition();
      mPosition.setForm("FORM_RECHTECK");
      mPosition.setLage("LAGE_INNEN");
      mPosition.setDecke("DECKE_FLACH");
      mPosition.setBetonQualitaet("C30/37");
      mPosition.setDeff(400);
      mPosition.setBeff(400);
      mPosition.setDO(250);
      mPosition.setHM(220);
      mPosition.setCS(20);
      mPosition.setCUP(20);
      mPosition.setBUTop(30);
      mPosition.setBUDown(30);
      mPosition.setUGx(1.0);
      mPosition.setUGy(1.0);
      mPosition.setMaxSpannweiteX(6000);
      mPosition.setMaxSpannweiteY(6000);
      mPosition.setDmax(32);
      mPosition.setKe(1.0);
      mPosition.setKrFactor(2);
      mPosition.setOptionCalculation(5);
      mModulClass = RechteckInnen.class;
      mUpdateDeltaUI = false;
   }

   /** as the host: the core's calculate, then the element class's saveResults */
   private boolean calculatePosition() throws Exception {
      boolean ok = SIA262.calculate(mPosition);
      mModulClass.getMethod("saveResults", Boolean.class).invoke(null, Boolean.valueOf(ok));
      return ok;
   }

   @Test
   void loadBetweenSlabAndAncoplusResistanceGetsAnchors() throws Exception {
      mPosition.setQR(800);
      assertTrue(calculatePosition());
      assertEquals(2228.3, mPosition.getUI(), 0.1);
      assertEquals(675, mPosition.getQRmaxOhne());
      assertEquals(1016, mPosition.getQRmax());
      // 8 products carry 800 - 2.7 kN: 99.7 kN each, the first that does is apc (134 kN)
      assertEquals(8, mPosition.getAncoPlusAnzahl());
      assertEquals("apc", AGlobals.getAncoProduct().getTyp());
      assertEquals(null, mPosition.getStahlpilzTyp());
   }

   @Test
   void loadAboveAncoplusGetsTheSmallestShearHead() throws Exception {
      // around Z+600 (HPmax 152 >= 120): u = 4 * 600 + pi 200 = 3028.3, with ancoPLUS V = 2 kr 1.1 *
      // 200 * u / 1000 at 1196.3 kN, plus delta qdu 4.9 kN
      mPosition.setQR(1100);
      assertTrue(calculatePosition());
      assertEquals("Z+600-120", mPosition.getStahlpilzTyp());
      assertEquals(3028.3, mPosition.getUI(), 0.1);
      assertEquals(1201, mPosition.getQRmax());
      mPosition.setOptionCalculation(2);
      assertEquals(false, calculatePosition());
      assertEquals(null, mPosition.getStahlpilzTyp());
   }

   @Test
   void vdexFollowsTheEccentricity() {
      // b of ke = 1 / (1 + e / b): the circle of the area 400^2 + 200 * 800 + pi 200^2 / 4, 668.9 mm
      ALibGlobals.setProjectNode(mPosition);
      mPosition.setQR(800);
      mPosition.setEccentricLoadID("EL_VD");
      mPosition.setKe(0.8);
      calculateVdex(mPosition);
      assertEquals(1000.0, mPosition.getVdex(), 1e-9);
      mPosition.setEccentricLoadID("EL_CLAMP");
      mPosition.setMdy(100);
      calculateVdex(mPosition);
      assertEquals(800 * (1 + 125 / 668.93), mPosition.getVdex(), 0.1);
      // spans 6 m and 4 m in x: the load sits (6000 - 4000) / 4 = 500 mm from the column
      mPosition.setEccentricLoadID("EL_SPREAD");
      mPosition.setLB(6000);
      mPosition.setLD(4000);
      mPosition.setCas(1);
      calculateVdex(mPosition);
      assertEquals(Math.round(800 * (1 + 500 / 668.93)), mPosition.getVdex(), 1e-9);
      int[] shares = new int[4];
      calculateVdexSpread(0, 6000, 0, 4000, 1, shares);
      assertEquals(480, shares[0]);
      assertEquals(60, shares[2]);
      assertEquals(0, calculateVdexSpread(0, 6000, 0, 4000, 0, shares));
   }

   @Test
   void krFollowsRyOfTheBendingResistance() {
      // d 200: mRd = 0.01 * 1000 * 200 * 435 * (200 - 0.425 * 0.01 * 200 * 435 / 17) / 1e6 =
      // 155.08, Vd 800: m0d = 100, ry = 0.15 * 6000 * (100 / 155.08)^1.5 / 1000 = 0.4660, kr = 1 /
      // (0.45 + 0.9 * 0.4660) = 1.1502
      m262_ugx = 1.0;
      m262_ugy = 1.0;
      m262_dx = 200;
      m262_dy = 200;
      m262_fsd = 435;
      m262_fcd = 20;
      m262_lx = 6000;
      m262_ly = 6000;
      m262_KDmax = 1.0;
      m262_KrMin = 1.0 / (1.0 + 2.2 * 0.22);
      calculateRyAndKr(8, 800);
      assertEquals(155.08, m262_mRdx, 0.01);
      assertEquals(0.4660, m262_ry, 1e-4);
      assertEquals(1.1502, m262_Kr, 1e-4);
   }

   @Test
   void outerPerimeterCarriesTheLoadWithKrAtMostOnePointFive() {
      // ua = (900 - 50) * 1000 / (1.5 * 1.0 * 180) = 3148.1
      m262_Kr = 1.8;
      m262_Vd = 900;
      m262_tcd = 1.0;
      m262_dext = 180;
      assertEquals(3149, calculateUaStat(50));
   }
}
