package ch.mbh.ancoplus.eta.calculation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.eta.database.ModuleDatabase;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Foundation under the ETA_DE key, column 400 x 400, h = 600, d = 540, C30/37, VEd = 1500 kN,
 * soil pressure given as 300 kN/m². The edge column searches its own a,crit (it stayed 0 and the
 * punching load came out as Integer.MAX_VALUE kN) and carries less than the same inner column.
 */
class ETAFoundationEdgeTest extends ETA
{
   @TempDir
   static File mHome;

   private static int qrMax(Class<?> pClass, String pLage) throws Exception {
      mModulClass = pClass;
      APosition p = new APosition();
      p.setModul("ETA");
      p.setModulKey("ETA_DE");
      p.setForm("FORM_RECHTECK");
      p.setLage(pLage);
      p.setDecke("DECKE_FUNDAMENT");
      p.setDO(600);
      p.setHM(540);
      p.setHMx(540);
      p.setHMy(540);
      p.setDeff(400);
      p.setBeff(400);
      p.setB(400);
      p.setD(400);
      p.setQR(1500);
      p.setBeta(1.1);
      p.setEccentricLoadID("EL_VD");
      p.setBetonQualitaet("C30/37");
      p.setStahlQualitaet("B500B");
      p.setBUTop(40);
      p.setBUDown(40);
      p.setUGx(0.5);
      p.setUGy(0.5);
      p.setLFx(1200);
      p.setLFy(1200);
      p.setDmax(32);
      p.setQUserDefined(true);
      p.setQ(300);
      ALibGlobals.setProjectNode(p);
      calculate(p);
      assertTrue(mETA_aCrit > 0 && mETA_aCrit < 2 * mETA_dRed, "a,crit " + mETA_aCrit);
      return p.getQRmax();
   }

   @Test
   @Timeout(60)
   void edgeFoundationFindsACrit() throws Exception {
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
      boolean calculating = AGlobals.isCalculating();
      AGlobals.setCalculating(true);
      try {
         int inner = qrMax(RechteckInnen.class, "LAGE_INNEN");
         int edge = qrMax(RechteckRand.class, "LAGE_RAND");
         assertTrue(edge > 0 && edge < inner, "edge " + edge + " inner " + inner);
      }
      finally {
         AGlobals.setCalculating(calculating);
         ALibGlobals.setProjectNode(null);
      }
   }
}
