/*
 * Sizes the perimeters, deducted loads and anchor layout for an interior oval column whose outline
 * is two semicircular ends joined by straight sides; every area and perimeter is built from the
 * shorter reduced side as end diameter and the difference of the reduced sides as straight length.
 * start() runs the chain in a fixed order: reduceLength fixes the ordered and reduced sides that
 * all later steps read, then come the critical distance and the ui deduction, then iterateL1
 * searches the outer distance L1, and calculateAncoPLUS chooses and places the product. All
 * methods are static and pass results through static fields inherited from ETA (mETA_aRed,
 * m_delta_ua, m_nb1 and others) and through DataCollector, so a method's result depends on which
 * steps ran before it. restoreAfterZeusCalculation repeats only the geometric first steps.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1OvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorOvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduOvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaOvalInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLOval;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieOvalInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every member is static; the calculation state lives in static fields of ETA, which the methods
 * here read and overwrite in place.
 */
public class OvalInnen extends ETA {
   
   protected static final String ERROR_CALCULATE_AS_CIRCLE_COLUMN_KEY = "eta.calculation.calculateAsCircleColumn";
   /**
    * Chooses which distribution routine distributeAncoPLUS calls; true selects the SIA variant.
    */
   private static boolean useSIAtoDistributeAncoPLUS = true;
   /**
    * Straight-side spacings computed by the distribute methods and passed to
    * AGeometrieOvalInnen.arrange when no distance manager exists; mLdn is the distance between the
    * following anchors.
    */
   private static int mLd1;
   private static int mLdn;
   
   /**
    * Runs the whole calculation for mPosition and returns false as soon as a test or the product
    * step fails, after that step has written its error. A true result means either a finished
    * calculation (mCalculated true) or a requested ui update, in which case mCalculated stays
    * false.
    */
   public static boolean start() {
      System.out.println("ETA..OvalInnen.start()");
      ATrace.write(4,"======> " + getClassName() + ".start()");
      int L1Limit;
      // Must come first: it orders the sides and sets aRed, bRed and u0, which the distance
      // manager, the forbidden zones and every perimeter below read.
      reduceLength();
      // May be null when ETA has no distance manager; each later use checks for null or is reached
      // only with one.
      AAncoplusDistanceManager dm = createDistanceManager();
      calculate_aCrit();
      calculateDeltaQdu();
      calculateVEd();
      calculateForbiddenZone(dm);
      calculateDeltaUI();
      // When a ui update was flagged during the steps above, the flag is cleared and the run stops
      // before the tests, leaving mCalculated false so the result is not taken as complete.
      if(mUpdateDeltaUI) {
         mCalculated = false;
         mUpdateDeltaUI=false;
         return true;
      }
      if(!testColumnSize()) return false;
      testLF();
      testUG();
      // A return code of 1 is acted on only after the L1 iteration, so L1 and its data are still
      // computed and stored before calculatePossibleRho runs and false is returned.
      int retCode = testZulVd();
      // The cast truncates: mETA_d = 250 gives 1375, mETA_d = 223 gives 1226.
      L1Limit = (int) (5.5 * mETA_d);
      OvalInnen.calculateDeltaUA(L1Limit);
      // calculateUa calls calculateDeltaUA again with the same length, so the deduction inside
      // this limit matches L1Limit.
      int uaLimit = (int)OvalInnen.calculateUa(L1Limit,OvalInnen.calculateKua(),(double)mETA_dRed).getUaL();
      // Fails only when the user agrees to stop at the iteration limit; on success the position's
      // LS holds the new L1.
      if(!iterateL1()) return false;
      testL1();
      if(retCode == 1) {
         calculatePossibleRho(uaLimit);
         return false;
      }
      calculateDistC();
      System.out.println("ETA..OvalInnen.start(1) useZEUS=" + mETA_useZEUS);
      if(!mETA_useZEUS) {
         // A recalculation reuses the first split product stored at the position instead of
         // searching a new one, and skips the foundation test and the geometry arrangement.
         if(!isRecalculateOldPosition()) {
            try {
               I_AncoProduct ancoPLUS = null;
               try {
                  ancoPLUS = calculateAncoPLUS(dm);
               }
               catch(AnchorDiameterException adex) {
                  // The exception text is reported as the result error and the run stops; the
                  // finally block below still runs.
                  ETA.writeResultError(adex.getMessage());               
                  return false;
               }

               if(!testFoundation()) return false;
               if(mGUI!=null) {
                  m_b  = mETA_bv;
                  m_d  = mETA_av;
                  // Without a distance manager the geometry is arranged from the spacings mLd1 and
                  // mLdn left by the distribute method; with one, calculateAncoPLUS has already
                  // placed the points.
                  if(dm == null) AGeometrieOvalInnen.arrange(ancoPLUS, mLd1, mLdn);
               }
            }
            finally {
               // Runs on every exit from the try, including the early false returns, so m_hm is
               // set whenever this branch is entered.
               m_hm = mETA_d;
            }
         }
         else {
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if(ancoPLUS != null) {
               calculateAnchors(ancoPLUS);
               if(dm != null) dm.createPointsFromAncoplus();
            }
         }
      }
      double kua = calculateKua();
      double dext = calculateDext();
      // Outer perimeter at the effective length; this call overwrites m_delta_ua and the UA
      // forbidden zones for m_lseff.
      UaL ua = calculateUa(m_lseff, kua, (double)mETA_dRed);
      ua.setTitle("Ls,eff");
      int uaEff = (int)ua.getUaL();
      DataCollector.setUaLseff(ua);
      double Aout = calculate_AU((double)m_lseff);
      // Resistance on the effective perimeter, stored in DataCollector and as the position's
      // maximum, both truncated to int.
      double VRd_cta_eff = calculateVRd_cta(uaEff,Aout);
      DataCollector.Vrdcta.set((int)VRd_cta_eff);

      mPosition.setQRmaxUa((int)VRd_cta_eff);
      // Rebuilds m_delta_ua and the UA zones for the L1 stored by iterateL1, replacing the state
      // left by the m_lseff evaluation above before the oval support is drawn.
      calculateDeltaUA((int)mPosition.getLS());
      if(mGUI != null) mGUI.getAreaList().addOvalSupport(mPosition);
      mCalculated = true;
      return true;
   }
   
   /**
    * Orders the sides so that mETA_av is the longer one, resets the reduced lengths to the full
    * sides and computes u0 from them, then chooses betaRed and shortens the reduced lengths of
    * elongated columns; getDefaultBeta and testColumnSize repeat the same u0 limit rule.
    */
   private static void reduceLength() {
      if(m_dv >= m_bv) { mETA_av = m_dv; mETA_bv = m_bv; }
      else { mETA_av = m_bv; mETA_bv = m_dv; }
      double av=mETA_av; double bv=mETA_bv;
      mETA_aRed = mETA_av;
      mETA_bRed = mETA_bv;
      mETA_u0 = calculateU0();
      int u0max = 0;
      // The u0 limit is 11 reduced depths when isETA_AT() holds and 12 otherwise; dRed = 200 gives
      // 2200 or 2400.
      if(isETA_AT()) u0max=11*mETA_dRed; else u0max=12*mETA_dRed;
      if(!mPosition.isBetaUserDefined()) setDefaultBeta();
      double defaultBeta = getDefaultBeta();
      mETA_kappaBeta=1;
      // u0 comes from the unreduced sides, since aRed and bRed still equal av and bv here. Above
      // the limit, beta becomes 1.35 (for AT only when exactly one side exceeds 2.8 dRed) and
      // betaRed takes the position's beta as it then stands; otherwise betaRed is the larger of
      // the position beta times kappa (1) and the default.
      if(mETA_u0 > u0max || av/bv > 2 && bv/av > 2 ) {
         if(isETA_AT()) {
            if((av<=2.8*mETA_dRed && bv>2.8*mETA_dRed) || (av>2.8*mETA_dRed && bv<=2.8*mETA_dRed)) setBeta(1.35);
         }
         else setBeta(1.35);
         mETA_betaRed = mPosition.getBeta();
      }
      else mETA_betaRed = Math.max(mPosition.getBeta() * mETA_kappaBeta, defaultBeta);
      int a2,b1;
      // Elongated case: the reduced short side is capped at 3.5 dRed and aRed becomes the smaller
      // of π(3.5 dRed − bv)/2 and min(av − bv, bv). Example av = 920, bv = 450, dRed = 200: u0 =
      // 2353 ≤ 2400 and av/bv ≈ 2.04, so bRed = 450, a2 = 392, b1 = 450, aRed = 392. When bv
      // exceeds 3.5 dRed, a2 turns negative, a case testColumnSize rejects.
      if(mETA_u0 <= u0max && av/bv > 2) {
         mETA_bRed = (int)Math.min(bv,3.5*mETA_dRed);
         a2 = (int)(Math.PI*(3.5*mETA_dRed-mETA_bv)/2);
         b1 = Math.min(mETA_av-mETA_bv,mETA_bv);
         mETA_aRed = Math.min(a2,b1);
      }
      else
         if(mETA_u0 <= u0max && bv/av > 2) {
            mETA_aRed = (int)Math.min(av,3.5*mETA_dRed);
            a2 = (int)(Math.PI*(3.5*mETA_dRed-mETA_av)/2);
            b1 = Math.min(mETA_bv-mETA_av,mETA_av);
            mETA_bRed = Math.min(a2,b1);
         }
      DataCollector.BasisWerte.set(mETA_u0, mETA_aRed, mETA_bRed);
   }
   
   /**
    * Returns 1.35 under the same u0 rule as reduceLength, otherwise the national annex value
    * looked up by the module class's simple name; it reads mETA_u0, so it depends on reduceLength
    * having set that field.
    */
   public static double getDefaultBeta() {
      double av=mETA_av; double bv=mETA_bv;
      int u0max = 0;
      if(isETA_AT()) u0max=11*mETA_dRed; else u0max=12*mETA_dRed;
      double betaNew = 0.0;
      if(mETA_u0 > u0max || av/bv > 2 && bv/av > 2 ) {
         betaNew = 1.35;
      }
      else
         betaNew = NationalAnnex.getBeta(mModulClass.getSimpleName());
      return betaNew;
   }
   
   /**
    * Initialises the manager, if there is one, with the side lying along m_dv first: av when m_dv
    * ≥ m_bv, otherwise bv, each paired with its own reduced length.
    */
   private static AAncoplusDistanceManager createDistanceManager() {
      AAncoplusDistanceManager dm = ETA.getDistanceManager();
      if(dm != null) {
         if(m_dv >= m_bv) {
            dm.init("FORM_OVAL",mETA_av,mETA_bv,mETA_aRed,mETA_bRed,m_innerPointDistance,ETA.getDistanceFactor(),ETA.getDistanceFactorI(),mPosition);
         }
         else {
            dm.init("FORM_OVAL",mETA_bv,mETA_av,mETA_bRed,mETA_aRed,m_innerPointDistance,ETA.getDistanceFactor(),ETA.getDistanceFactorI(),mPosition);
         }
      }
      return dm;
   }
   
   /**
    * Each failing check writes the invalid-size error and returns false; a column with equal sides
    * gets the circle-column key instead. The checks run in order, so the first failure decides the
    * message.
    */
   private static boolean testColumnSize() {
      // With dRed = 200 the reduced sides may sum to at most 1100, since 2aRed + 2bRed must stay
      // within 2200.
      if(2*mETA_aRed+2*mETA_bRed > 11*mETA_dRed) {
         ETA.writeResultError("eta.calculation.invalidColumnSize");
         return false;
      }
      double av=mETA_av; double bv=mETA_bv;
      if(Math.min(av,bv) > 3.5*mETA_aRed) {
         ETA.writeResultError("eta.calculation.invalidColumnSize");
         return false;
      }
      int u0max = 0;
      if(isETA_AT()) u0max=11*mETA_dRed; else u0max=12*mETA_dRed;
      // Mirrors the elongated branch of reduceLength: there the short side must not exceed 3.5
      // dRed.
      if(mETA_u0 <= u0max && av/bv > 2 && bv > 3.5*mETA_dRed) {
         ETA.writeResultError("eta.calculation.invalidColumnSize");
         return false;
      }
      if(mETA_u0 <= u0max && bv/av > 2 && av > 3.5*mETA_dRed) {
         ETA.writeResultError("eta.calculation.invalidColumnSize");
         return false;
      }
      if(mETA_av == mETA_bv) {
         ETA.writeResultError(ERROR_CALCULATE_AS_CIRCLE_COLUMN_KEY);
         return false;
      }
      return true;
   }
   
   /**
    * Rebuilds the forbidden areas at the critical distance. For a reduced column the middle part
    * of the long sides, of length av − aRed, is excluded twice: as two angular sectors and as a
    * rectangular band. With a distance manager, the band's four corners become border points.
    */
   private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
      GeneralPath forbiddenZone = new GeneralPath();
      mForbiddenZoneList.clear();
      removeForbiddenZone();
      float x0 = 0.0f;
      float y0 = 0.0f;
      if(m_dv >= m_bv) {
         // x0 is half the excluded straight length and y0 the offset of the long face at the
         // critical distance; the second branch swaps the axes for a column lying along y.
         x0 = (mETA_av - mETA_aRed)/2.0f;
         y0 = (mETA_bv)/2.0f + (int)mETA_aCrit;
      }
      else {
         x0 = (mETA_bv)/2.0f + (int)mETA_aCrit;
         y0 = (mETA_av - mETA_aRed)/2.0f;
      }
      // Half-angle of the excluded part seen from the centre; it is 0 when aRed equals av, and
      // then no zone is built. Example av = 920, aRed = 392, bv = 450, aCrit = 400: atan2(528,
      // 1250) ≈ 22.9°, giving sectors from 67.1° to 112.9° and from 247.1° to 292.9°.
      double beta=Math.toDegrees(Math.atan2(mETA_av-mETA_aRed,mETA_bv+2*mETA_aCrit));
      if (beta>0) {
         forbiddenZone.reset();
         if(m_dv >= m_bv) {
            addForbiddenZone(90-beta,90+beta);
            addForbiddenZone(270-beta,270+beta);
            // The band spans −x0 to x0 and reaches 6 d past the offset face on both sides.
            float y = y0+6*mETA_d;
            forbiddenZone.moveTo(-x0,0);
            forbiddenZone.lineTo(-x0,y);
            forbiddenZone.lineTo(x0,y);
            forbiddenZone.lineTo(x0,-y);
            forbiddenZone.lineTo(-x0,-y);
            if(pDM != null) {
               float x1 = x0;
               float y1 = mETA_bv/2.0f + m_innerPointDistance;
               float deltaY = 0;
               float dy = y1 - deltaY;
               // Corners of the excluded band on the line bv/2 + m_innerPointDistance, handed to
               // the manager as type 4 border points.
               AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
               fz1.x = x1;
               fz1.y = dy;
               pDM.addBorderPoint(fz1);
               AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
               fz2.x = -x1;
               fz2.y = dy;
               pDM.addBorderPoint(fz2);
               fz1 = pDM.createDistancePoint(4);
               fz1.x = -x1;
               fz1.y = - dy;
               pDM.addBorderPoint(fz1);
               fz2 = pDM.createDistancePoint(4);
               fz2.x = x1;
               fz2.y = -dy;
               pDM.addBorderPoint(fz2);
            }
         }
         else {
            addForbiddenZone(360-beta,beta);
            addForbiddenZone(180-beta,180+beta);
            float x = x0+6*mETA_d;
            forbiddenZone.moveTo(0,y0);
            forbiddenZone.lineTo(x,y0);
            forbiddenZone.lineTo(x,-y0);
            forbiddenZone.lineTo(-x,-y0);
            forbiddenZone.lineTo(-x,y0);
            if(pDM != null) {
               float x1 = mETA_bv/2.0f + m_innerPointDistance;
               float y1 = y0;
               float deltaY = 0;
               float dy = y0 - deltaY;
               AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
               fz1.x = x1;
               fz1.y = dy;
               pDM.addBorderPoint(fz1);
               AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
               fz2.x = x1;
               fz2.y = -dy;
               pDM.addBorderPoint(fz2);
               fz1 = pDM.createDistancePoint(4);
               fz1.x = -x1;
               fz1.y = dy;
               pDM.addBorderPoint(fz1);
               fz2 = pDM.createDistancePoint(4);
               fz2.x = -x1;
               fz2.y = -dy;
               pDM.addBorderPoint(fz2);
            }
         }
         forbiddenZone.closePath();
         mForbiddenZoneList.add(new Area(forbiddenZone));
      }
   }
   
   /**
    * Adds the same angular sectors for the outer perimeter at pDistUa, only when the angle lies
    * strictly between 0 and 90 degrees; earlier UA zones are removed first.
    */
   private static void calculateForbiddenZoneUA(int pDistUa) {
      removeForbiddenZoneUA();
      double alpha = Math.toDegrees(Math.atan2(mETA_av - mETA_aRed,mETA_bv+2*pDistUa));
      if(alpha > 0 && alpha < 90) {
         if(m_dv >= m_bv) {
            addForbiddenZoneUA(90 - alpha,90 + alpha);
            addForbiddenZoneUA(270 - alpha,270 + alpha);
         }
         else {
            addForbiddenZoneUA(360 - alpha,alpha);
            addForbiddenZoneUA(180 - alpha,180 + alpha);
         }
      }
   }
   
   /**
    * Recomputes the reduced lengths, the distance manager setup, the forbidden zones and the ui
    * deduction in the order start() uses, without the load, L1 or product steps.
    */
   public static void restoreAfterZeusCalculation() {
      reduceLength();
      AAncoplusDistanceManager dm = createDistanceManager();
      calculateForbiddenZone(dm);
      calculateDeltaUI();
   }

   /**
    * Computes the load deducted inside the critical perimeter, kept in mETA_delta_qdu and
    * DataCollector: the negated imported load for Cubus positions, the flat-slab formula for
    * DECKE_FLACH, and otherwise σd times the critical area.
    */
   private static double calculateDeltaQdu() {
      int aRed  = mETA_aRed;
      int bRed  = mETA_bRed;
      int dRed  = mETA_dRed;
      int h     = mPosition.getDO();
      int cs    = mPosition.getCS();
      if(mPosition.isCubusImport()) {
         mETA_delta_qdu = -mPosition.getCubusVLoad();
         DataCollector.setDeltaQdu( new DeltaQduCubus(mETA_delta_qdu) );
      }
      else {
         if(mPosition.getDecke().equals("DECKE_FLACH")) mETA_delta_qdu = calculateDeltaQduFlachdecke();
         else {
            double sigmad = 0.0;
            if(!mPosition.getDecke().equals("DECKE_FUNDAMENT")) sigmad = mPosition.getQ();
            else {
               // For foundations a user-entered q takes precedence over the computed soil
               // pressure.
               if(mPosition.isQUserDefined()) sigmad = mPosition.getQ();
               else sigmad = ETA.calculateSigmaD();
            }
            // Reads the critical area last stored in DataCollector.ACrit, which iterate_aCrit
            // stores, and scales it by 1E-6.
            double Acrit = DataCollector.ACrit.getACrit()*1E-6;
            mETA_delta_qdu =  sigmad * Acrit;
            DataCollector.setDeltaQdu( new DeltaQduOvalInnen(aRed,bRed,Acrit,dRed,(int)sigmad,h,cs,m_g,mETA_delta_qdu) );
         }
      }
      return mETA_delta_qdu;
   }

   /**
    * Adds the slab load on the area within 2 dRed of the column (a stadium of width bTot = min + 4
    * dRed) to the weight of the concrete below it: a cone frustum between widths bTot and min for
    * the round ends plus a prism for the straight part. Example aRed = 300, bRed = 600, dRed =
    * 200: bTot = 1100 and dQdu1 = π/4·1100² + 300·1100 ≈ 1 280 332.
    */
   public static double calculateDeltaQduFlachdecke() {
      int aRed  = mETA_aRed;
      int bRed  = mETA_bRed;
      int dRed  = mETA_dRed;
      int h     = mPosition.getDO();
      int cs    = mPosition.getCS();
      int min = Math.min(aRed,bRed);
      int max = Math.max(aRed,bRed);
      int qd  = mPosition.getQ();
      int hRed = h;
      int bTot = min + 4*dRed;
      double dQdu1 = Math.PI / 4.0 * bTot * bTot + (max - min) * bTot;
      double dQdu2 = Math.PI * hRed / 12.0 * (bTot*bTot + bTot * min + min*min);
      double dQdu3 = (max-min) * (2*dRed + min) * hRed;
      // Areas are scaled by 1E-6 before multiplying by qd, and volumes by 1E-9 before multiplying
      // by m_g·GAMMA_G.
      double delta_qdu = dQdu1 * qd * 1.0E-06 + (dQdu2 + dQdu3) * 1.0E-09 * m_g * GAMMA_G;
      DataCollector.setDeltaQdu( new DeltaQduOvalInnen(aRed,bRed,0.0, dRed,qd, h, cs, m_g,delta_qdu) );
      return delta_qdu;
   }

   /**
    * Computes the load deducted inside the outer perimeter at the trial L1, sets mETA_delta_qdua
    * and returns its report record. Cubus positions reuse mETA_delta_qdu, flat slabs use the
    * flat-slab formula at offset dist = L1 + kua·dRed, and all other cases take σd times the
    * stadium area at L1 alone, not at dist.
    */
   private static DeltaQdua calculateDeltaQdua(double pL1, double pKua, double pDred) {
      ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
      int aRed  = mETA_aRed;
      int bRed  = mETA_bRed;
      double dist = pL1 + pKua * pDred;
      double Aout = calculate_AU(pL1);
      DeltaQdua ret = null;
      if(mPosition.isCubusImport()) {
         mETA_delta_qdua = mETA_delta_qdu;
         return new DeltaQduaCubus(mETA_delta_qdua);
      }
      else {
         if(mPosition.getDecke().equals("DECKE_FLACH")) {
            int min = Math.min(aRed,bRed);
            int max = Math.max(aRed,bRed);
            int qd  = mPosition.getQ();
            int h   = mPosition.getDO();
            int cs  = mPosition.getCS();
            int hRed = h;
            // dTot is the stadium width at dist; the prism term uses dist + min as its mean width,
            // where the Qdu formula uses 2 dRed + min.
            double dTot = 2*dist + min;
            double dQdua1 = (Math.PI/4.0 * dTot * dTot + (max - min) * dTot) * qd * 1.0E-06;
            double dQdua2 = Math.PI*hRed/12.0 * (dTot*dTot + dTot * min + min*min);
            double dQdua3 = (max-min) * ((dist + min) * hRed);
            mETA_delta_qdua = dQdua1 + (dQdua2 + dQdua3) * 1.0E-09 * m_g * GAMMA_G;
            ret = new DeltaQduaOvalInnen(aRed,bRed,qd,Aout,pL1,pKua,pDred,mETA_delta_qdua);
         }
         else {
            double sigmad = 0.0;
            if(mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
               if(mPosition.isQUserDefined()) sigmad = mPosition.getQ();
               else sigmad = ETA.calculateSigmaD();
            }
            else sigmad = mPosition.getQ();
            mETA_delta_qdua = sigmad * Aout * 1.0E-6;
            // The record gets 0.0 for kua and dred because this area does not use them.
            ret = new DeltaQduaOvalInnen(aRed,bRed,(int)sigmad,Aout,pL1,0.0,0.0,mETA_delta_qdua);
         }
      }
      return ret;
   }

   /**
    * Perimeter of the stadium at the critical offset minus m_delta_ui: the offset is 2 dRed for
    * flat slabs and aCrit otherwise. Example flat slab, aRed = 300, bRed = 600, dRed = 200: π·1100
    * + 600 ≈ 4056 before the deduction. m_delta_ui has to be current, so calculateDeltaUI runs
    * first.
    */
   private static double calculateUr() {
      if (mPosition.getDecke().equals("DECKE_FLACH"))
         mETA_ur = Math.PI * (4 * mETA_dRed + Math.min(mETA_bRed, mETA_aRed)) +
            2 * (Math.max(mETA_bRed, mETA_aRed) - Math.min(mETA_bRed, mETA_aRed)) - m_delta_ui;
      else
         mETA_ur = Math.PI * (2 * mETA_aCrit + Math.min(mETA_bRed, mETA_aRed)) +
            2 * (Math.max(mETA_bRed, mETA_aRed) - Math.min(mETA_bRed, mETA_aRed)) - m_delta_ui;

      DataCollector.UaUiU.setUr(mETA_ur);
      return mETA_ur;
   }

   /**
    * Outer perimeter at distance pL1 + pKua·pDred, minus the deduction calculateDeltaUA computes
    * for pL1 itself. That call also replaces the UA forbidden zones, m_delta_ua and the UA shape,
    * so every call changes shared state.
    */
   public static UaL calculateUa(Integer pL1,Double pKua,Double pDred) {
      int ared = mETA_aRed;
      int bred = mETA_bRed;
      int min = Math.min(ared,bred);
      int max = Math.max(ared,bred);
      double dist = pL1.intValue() + pKua * pDred;
      calculateDeltaUA(pL1);
      double ua = Math.PI * (2*dist + min) + 2*(max - min) - m_delta_ua;
      return new UaLOval(ared, bred, pL1, pKua, pDred, m_delta_ua, ua);
   }

   /**
    * Combines both bending directions: each factor comes from calculateBetaFactor with a shape
    * factor from the side ratio, the moment and ur. The result is 1 + √(f1² + f2²), held between
    * the national value and 4.0; f1 = 0.3 and f2 = 0.4 give 1.5 unless the national value is
    * higher. An array of exactly four slots receives kBx, kBy, wx and wy.
    */
   public static Double calculateBeta(Integer pMdx,Integer pMdy,Double[] pResultValues) {
      // Also refreshes mETA_ur and its DataCollector entry.
      double ur = calculateUr();
      double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
      double betaCalc=0.0;
      double quotient = (double)mETA_bRed/mETA_aRed;
      double kBx = calculateKBeta(quotient);
      double wx = calculateWx();
      quotient = (double)mETA_aRed/mETA_bRed;
      double kBy = calculateKBeta(quotient);
      double wy = calculateWy();
      double f1 = calculateBetaFactor(kBx,pMdx,ur,wx);
      double f2 = calculateBetaFactor(kBy,pMdy,ur,wy);
      betaCalc = 1+Math.hypot(f1,f2);
      System.out.println("OvalInnen.calculateBeta() betaCalc=" + betaCalc + " f1=" + f1 + " f2=" + f2 + " ur=" + ur +
         " vdvor=" + mPosition.getQR());
      if(pResultValues != null && pResultValues.length == 4) {
         pResultValues[0] = kBx;
         pResultValues[1] = kBy;
         pResultValues[2] = wx;
         pResultValues[3] = wy;
         System.out.println("OvalInnen.calculateBeta() kBx=" + pResultValues[0] + " kBy=" + pResultValues[1] +
            " wx=" + pResultValues[2] + " wy=" + pResultValues[3]);
      }
      betaCalc = Math.max(betaCalc,betaNational);
      betaCalc = Math.min(betaCalc,4.0);
      return betaCalc;
   }

   /**
    * Shape term built from the reduced sides and dRed. The av > bv branch equals 2(bRed − aRed)(2
    * dRed + aRed/2) + (aRed + 4 dRed)²; with aRed = 300, bRed = 600, dRed = 200 that is 330 000 +
    * 1 210 000 = 1 540 000.
    */
   private static double calculateWx() {
      if(mETA_av <= mETA_bv) {
         return (Math.pow(mETA_bRed - mETA_aRed,2)/2 + 4*(Math.pow(2*mETA_dRed+mETA_aRed/2.0,2)+(mETA_bRed-mETA_aRed)/2.0*
                 (2*mETA_dRed+mETA_aRed/2.0)*Math.PI/2));
      } else {
         return ((2*((mETA_bRed-mETA_aRed)*(2*mETA_dRed+mETA_aRed/2.0))+4*(Math.pow(mETA_aRed,2)/4+
                 mETA_aRed*2*mETA_dRed+4*Math.pow(mETA_dRed,2))));
      }
   }

   /**
    * The av ≤ bv branch repeats calculateWx's av > bv expression, and the other branch is
    * calculateWx's first branch with aRed and bRed swapped.
    */
   private static double calculateWy() {
      if(mETA_av <= mETA_bv) {
         return (2*((mETA_bRed-mETA_aRed)*(2*mETA_dRed+mETA_aRed/2.0))+4*(Math.pow(mETA_aRed,2)/4+
                 mETA_aRed*2*mETA_dRed+4*Math.pow(mETA_dRed,2)));
      } else {
         return (Math.pow(mETA_aRed-mETA_bRed,2)/2+4*(Math.pow(2*mETA_dRed+mETA_bRed/2.0,2)+(mETA_aRed-mETA_bRed)/2.0*
                 (2*mETA_dRed+mETA_bRed/2.0)*Math.PI/2));
      }
   }

   /**
    * Performs one step of the L1 search: finds the perimeter the load needs at the trial length
    * pL1Old and turns it back into a distance by inverting calculateUa's formula, L1 = (uaVed −
    * 2(max − min) + Δua)/(2π) − kua·dRed − min/2.
    */
   private static DataCollectorL1OvalInnen calculateL1(int pStep,double pL1Old,double pKua,double pDred) {
      int aRed  = mETA_aRed;
      int bRed  = mETA_bRed;
      DeltaQdua deltaQduaData = null;
      double multFactor = 1;
      // Foundations and ground slabs pass no Qdua record; instead the load factor is 1 minus the
      // share of the foundation area AF inside the trial perimeter. The value taken from
      // mETA_fACrit is replaced on the next line.
      if(mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
         multFactor = ETA.mETA_fACrit;
         double Alsw = calculate_AU(pL1Old);
         double AF = DataCollector.ACrit.getAF();
         multFactor = 1 - Alsw / AF;
         System.out.println("ETA..OvalInnen.calculateL1(boden) L1=" + pL1Old + " Alsw=" + Alsw + " AF=" + AF + " factor=" + multFactor +
            " a=" +  aRed + " b=" + bRed);
      }
      else deltaQduaData = calculateDeltaQdua(pL1Old, pKua, pDred);
      UaVed uaVedData = null;
      if(mETA_useZEUS) {
         uaVedData = calculateUaVEd(deltaQduaData,pDred,multFactor, mETA_beta);
      } else {
         // m_lseff holds the trial length only during calculateBetaRed and is restored afterwards;
         // mETA_betaRed keeps the value computed here.
         int lseff = m_lseff;
         m_lseff = (int)pL1Old;
         mETA_betaRed = calculateBetaRed(pL1Old,40);
         m_lseff = lseff;
         uaVedData = calculateUaVEd(deltaQduaData,pDred,multFactor, mETA_betaRed);
      }
      double uaVed = uaVedData.getUaVed();
      // Refreshes m_delta_ua for the trial length, so the inversion below uses the matching
      // deduction.
      calculateDeltaUA((int)pL1Old);
      int min = Math.min(aRed,bRed);
      int max = Math.max(aRed,bRed);
      // Example uaVed = 6000, max − min = 300, Δua = 0, kua = 1, dRed = 200, min = 300: 5400/(2π)
      // ≈ 859.4, minus 200 and 150 gives ≈ 509.4. min/2 is integer division.
      double L1  = (uaVed - 2 * (max - min) + m_delta_ua) / (2 * Math.PI) - pKua * pDred - min/2;
      return new DataCollectorL1OvalInnen(pStep,pL1Old,L1,aRed,bRed,pDred,pKua,m_delta_ua,deltaQduaData,uaVedData);
   }

   /**
    * Searches for the critical distance between 0 and 2 dRed with the highest utilisation. Each
    * round evaluates a midpoint and midpoint + 1, and the sign of the difference keeps the lower
    * half (falling) or the upper half (rising). The search stops when a probe lands within 1 of
    * the previous probe, and the probe's aCrit, area and factor go to DataCollector.ACrit.
    */
   public static void iterate_aCrit(Double pLamda, Double pAF) {
      double Acrit = 0.0;
      int aCritDelta = 1;
      int aCritLast = 0;
      int aCritMax = 2*mETA_dRed;
      int aCritMin = 0;
      boolean aCritValid = false;
      // Example dRed = 200: the first two probes are 200 and 201.
      mETA_aCrit = (aCritMax+aCritMin)/2;
      double maxValue;
      double maxValueLast=0.0;

      // bisection on a,crit: the slope of the utilisation decides which half is kept
      if(mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined()) {
         int sigmaGD = mPosition.getQ();
         calculateVdex();
         double VEdRed = mPosition.getVdex();
         int aRed=0, bRed=0;
         if ( mETA_aRed < mETA_bRed ) { aRed=mETA_aRed; bRed=mETA_bRed; }
         else { bRed=mETA_aRed; aRed=mETA_bRed; }
         while(true) {
            // This branch scales the area by 1E-6, while the other branch compares the unscaled
            // area with pAF.
            Acrit = calculate_AU(mETA_aCrit) * 1E-6;
            mETA_fACrit = mETA_beta * Acrit * sigmaGD;
            double vRdc = ETA.calculatevRdc(ETA.VRdcMode.in);
            // ui is the full stadium perimeter at aCrit without the opening deduction; the
            // ui·dRed/1000 product turns vRdc into a force.
            double ui = (2*(mETA_aCrit+aRed/2.0)*Math.PI+2*(bRed-aRed));
            vRdc*=(ui * mETA_dRed / 1000.0);
            vRdc=vRdc + mETA_fACrit;
            maxValue = (VEdRed/vRdc);
            if( ! aCritValid) {
               maxValueLast = maxValue;
               mETA_aCrit += aCritDelta;
               aCritValid = true;
            } else {
               // aCritLast holds the previous +1 probe and starts at 0.
               if(Math.abs(aCritLast - mETA_aCrit) <= 1.0) {

                  System.out.println("ETA..OvalInnen.iterate_aCrit(manuell) a,crit=" + mETA_aCrit + " Acrit=" + Acrit +
                     " maxValue=" + maxValue + " vRdc=" + vRdc +
                     " beta=" + mETA_beta + " sigmaGD=" + sigmaGD);
                  DataCollector.ACrit.set((int)mETA_aCrit,Acrit,pAF,mETA_fACrit,pLamda);
                  return;
               } else {
                  double slope = (maxValue-maxValueLast)/(aCritDelta);
                  // A falling utilisation puts the maximum at or below the midpoint (probe − 1),
                  // which becomes the upper bound; otherwise it becomes the lower bound.
                  if(slope < 0) aCritMax = (int)mETA_aCrit - aCritDelta;
                  else aCritMin = (int)mETA_aCrit - aCritDelta;
                  aCritLast = (int)mETA_aCrit;
                  mETA_aCrit = (aCritMax+aCritMin)/2;
                  aCritValid = false;
               }
            }
         }
      }
      else {
         while(true) {
            Acrit = calculate_AU(mETA_aCrit);
            // Share of pAF outside the critical perimeter; pAF = 4 000 000 and Acrit = 1 000 000
            // give 0.75.
            mETA_fACrit = 1 - Acrit / pAF;
            // Each probe recomputes Vdex, VEd, vRdc, the ui deduction and ur, so these shared
            // values end at the last probe's aCrit.
            calculateVdex();
            mETA_Vd = mPosition.getVdex();
            double Ved = calculateVEd();
            double vRdc = ETA.calculatevRdc(ETA.VRdcMode.in);
            calculateDeltaUI();
            calculateUr();
            double VRdct = calculateVRdct();
            double ved = Ved / (VRdct / vRdc);
            double Vedred = ved * mETA_fACrit;
            maxValue = (Vedred/vRdc);
            if( ! aCritValid) {
               maxValueLast = maxValue;
               mETA_aCrit += aCritDelta;
               aCritValid = true;
            } else {
               if(Math.abs(aCritLast - mETA_aCrit) <= 1.0) {
                  System.out.println("OvalInnen.iterate_aCrit() aCrit=" + mETA_aCrit + " Vd=" + mETA_Vd);
                  DataCollector.ACrit.set((int)mETA_aCrit,Acrit,pAF,mETA_fACrit,pLamda);
                  return;
               } else {
                  double slope = (maxValue-maxValueLast)/(aCritDelta);
                  if(slope < 0) {
                     aCritMax = (int)mETA_aCrit - aCritDelta;
                  } else {
                     aCritMin = (int)mETA_aCrit - aCritDelta;
                  }
                  aCritLast = (int)mETA_aCrit;
                  mETA_aCrit = (aCritMax+aCritMin)/2;
                  aCritValid = false;
               }
            }
         }
      }
   }

   /**
    * Area of the stadium offset by pDist from the reduced column: a width w = 2 pDist + min gives
    * a circle of diameter w plus a w by (max − min) rectangle. Example aRed = 300, bRed = 600,
    * pDist = 400: w = 1100, π/4·1100² + 300·1100 ≈ 1 280 332.
    */
   public static double calculate_AU(Double pDist) {
      double min = Math.min(mETA_aRed,mETA_bRed);
      double max = Math.max(mETA_aRed,mETA_bRed);
      return Math.PI / 4.0 * (2 * pDist + min) * (2 * pDist + min) + (max-min) * (2 * pDist + min);

   }

   /**
    * Damped fixed-point search for L1 starting at 2 d: each calculateL1 result is compared with
    * the trial, and the next trial is their midpoint (500 and 700 give 600). Once they differ by
    * less than 5 the new value is kept.
    */
   private static boolean iterateL1() {
      ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
      double oldL1 = 2 * mETA_d;
      double kua = calculateKua();
      double dRed = mETA_dRed;
      int iterationCount = 1;
      double firstDelta = 0.0;
      final int MAX_RUNS_ITERATION_L1 = 25;

      DataCollectorOvalInnen.IterationL1.erase();
      DataCollectorL1OvalInnen dco=null;
      int step = 0;
      while(true) {
         ++step;
         dco = calculateL1(step,oldL1,kua,dRed);
         double newL1 = dco.getL1();
         double deltaL1 = oldL1-newL1;
         if(firstDelta == 0.0) firstDelta = deltaL1;
         if(Math.abs(deltaL1) < 5.0) {
            oldL1 = newL1;
            break;
         }
         oldL1 = oldL1 - deltaL1/2;
         // After 26 unconverged steps the user is asked. Yes stops with an error and false; no
         // resets the counter to 0, so 27 more steps run before the next question.
         if(iterationCount++ > MAX_RUNS_ITERATION_L1) {
            if(JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("eta.calculation.iterationLimitReached"), ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
               writeResultError("ERROR_INVALID_OPENINGS");
               ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
               traceResults();
               return false;
            }
            else iterationCount = 0;
         }
      }
      // Truncated to int; the stored ua, the DataCollector entries and the position's LS all use
      // this truncated L1, and start() reads LS later.
      mETA_L1 = (int)oldL1;
      mETA_uaVed = dco.getUaVed().getUaVed();
      DataCollector.setL1(dco);
      UaL uaL1 = calculateUa(mETA_L1,kua,dRed);
      DataCollector.UaUiU.setUaMath(uaL1.getUaL());
      uaL1.setTitle("L1");
      DataCollector.setUaL1(uaL1);
      mPosition.setLS(mETA_L1);
      return true;
   }

   /**
    * Perimeter of the reduced column itself, π·min + 2(max − min); 300 and 600 give 942 + 600 =
    * 1542 after truncation.
    */
   private static int calculateU0() {
      return (int)(Math.PI*Math.min(mETA_aRed,mETA_bRed) + 2 * (Math.max(mETA_aRed,mETA_bRed) - Math.min(mETA_aRed,mETA_bRed)));
   }

   /**
    * Refreshes ur and the Qdu deduction, then passes the column perimeter to testVd and returns
    * its code unchanged; start() treats 1 as the case for calculatePossibleRho.
    */
   private static int testZulVd() {
      ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
      calculateUr();
      calculateDeltaQdu();
      return testVd(calculateU0());
   }

   /**
    * Sets the anchor counts on the round ends (m_nb1 per end) and along the straight sides (m_nd1
    * per side), finds a product with searchAncoProduct, then places it and lets the distance
    * manager add points where spacings fail, searching again when points are added. m_nas stays
    * 2·nb1 + 2·nd1 until that last step adds gnp.
    */
   public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
      double cAus = getCaus();
      double cIn = getCin();
      double alphaCAus = 0.0;
      double alphaCIn = 0.0;
      int nb1Aus;
      int nb1In;
      double alphaC;

      System.out.println("ETA..OvalInnen.calculateAncoPLUS(begin) EC2=" + ETA.isEC2() + " cAus=" + cAus + " cIn=" + cIn);
      // Angle between two anchors on the round end, from the chord formula 2·asin(c/(2R)). Example
      // cAus = 300, av = 600, m_lseff = 600: R = 900, asin(1/6) ≈ 9.59°, angle ≈ 19.19°, so nb1 =
      // (int)(180/19.19) + 1 = 10.
      if(!isEC2() && mPosition.getDecke().equals("DECKE_FLACH")) {
         alphaCAus = 2.0 * Math.toDegrees(Math.asin(cAus/(mETA_av + 2 * m_lseff)));
         alphaCIn  = 2.0 * Math.toDegrees(Math.asin(cIn/(mETA_av + getDistanceFactor() * mETA_d)));
      }
      else {
         alphaCAus = 2.0 * Math.toDegrees(Math.asin(cAus/2.0/(mETA_av/2.0 + m_lseff)));
         alphaCIn = alphaCAus;
      }
      System.out.println("ETA..OvalInnen.calculateAncoPLUS(0.0) alphaAus=" + alphaCAus + " alphaIn=" + alphaCIn);
      nb1Aus = (int) (180/alphaCAus) + 1;
      nb1In = (int) (180/alphaCIn) + 1;
      // The larger count and its smaller angle decide the layout; on a tie the inner values are
      // used.
      if(nb1Aus > nb1In) { 
         m_nb1 = nb1Aus;
         alphaC = alphaCAus;
      }
      else {
         m_nb1 = nb1In;   
         alphaC = alphaCIn;
      }
      System.out.println("ETA..OvalInnen.calculateAncoPLUS(0) nd1=" + m_nd1 + " nb1=" + m_nb1 + " nb1Aus=" + nb1Aus + " nb1In=" + nb1In + " alphaC=" + alphaC);
      distributeAncoPLUS(alphaC,pDM);
      int nOrthogonal = 0;
      // With a manager, the straight-side count comes from the manager's orthogonal points, half
      // of them per side.
      if(pDM != null) {
         if(!isEC2() && mPosition.getDecke().equals("DECKE_FLACH")) {
            System.out.println("ETA..OvalInnen.calculateAncoPLUS(Flachdecke) nas=" + m_nas + " nd1=" + m_nd1 + " nb1=" + m_nb1);
         }
         else {
            System.out.println("ETA..OvalInnen.calculateAncoPLUS(Boden) nas=" + m_nas + " nd1=" + m_nd1 + " nb1=" + m_nb1);
            // The manager's distance parameter uses m_lseff with factor 2 when L1 lies beyond
            // aCrit, otherwise aCrit with factor 1.5.
            if (mETA_L1 > mETA_aCrit) pDM.updateDistanceParameter(m_lseff,1,2); else
               pDM.updateDistanceParameter((int)mETA_aCrit,1,1.5);
         }
         pDM.setCirclePoints(2*m_nb1);
         pDM.addCirclePoints(m_alpha0,m_alphaB1,m_alphaB2);
         nOrthogonal = pDM.addGeometricNecessaryPoints();
         m_nd1 = nOrthogonal/2;
         m_nas = m_nb1 * 2 + m_nd1 * 2;
      }
      System.out.println("ETA..OvalInnen.calculateAncoPLUS(1) nas=" + m_nas + " nd1=" + m_nd1 + " nb1=" + m_nb1);
      I_AncoProduct ancoPLUSTyp=null;
      int count=0;
      boolean changed = false;
      // Raises the counts until searchAncoProduct finds a product. Even rounds add one anchor per
      // end; odd rounds add to the straight sides, two at a time when the long side was reduced
      // (av > aRed).
      while(true) {
         ancoPLUSTyp = searchAncoProduct();
         if(ancoPLUSTyp != null) break;
         int incrementOdd  = count % 2;
         int incrementEven = (count+1) % 2;
         changed = true;
         if(mETA_av > mETA_aRed) {
            m_nb1 = m_nb1 + incrementEven;
            m_nd1 = m_nd1 + 2*incrementOdd;
         }
         else {
            m_nb1 = m_nb1 + incrementEven;
            m_nd1 = m_nd1 + incrementOdd;
         }
         m_nas = m_nb1 * 2 + m_nd1 * 2;
         count++;
      }
      System.out.println("ETA..OvalInnen.calculateAncoPLUS(2) changed=" + changed + " nas=" + m_nas + " nd1=" + m_nd1 + " nb1=" + m_nb1);
      // Redistributing can itself change m_nb1 and the angles. The manager points are then
      // rebuilt, and static points cover any straight-side anchors beyond the orthogonal ones.
      if(changed) {
         distributeAncoPLUS(alphaC,pDM);
         if(pDM != null) {
            pDM.removeAncoplusPoints();
            pDM.setCirclePoints(2*m_nb1);
            pDM.addCirclePoints(m_alpha0,m_alphaB1,m_alphaB2);
            nOrthogonal = pDM.addGeometricNecessaryPoints();
            if((m_nd1*2) > nOrthogonal) { pDM.setStaticNecessaryPoint(m_nd1*2 - nOrthogonal); pDM.addStaticNecessaryPoints(); }
         }
      }

      mPosition.setAncoPlusAnzahl(m_nas);
      System.out.println("ETA..OvalInnen.calculateAncoPLUS(3) nd1=" + m_nd1 + " nb1=" + m_nb1);
      calculateAnchors(ancoPLUSTyp);
      int gnp = 0;
      if(pDM != null) {
         pDM.arrangeProduct(ancoPLUSTyp,m_alpha0,m_alphaB1,m_alphaB2);
         // Returns how many points the spacing check adds. gnp stays 0 without a manager, so the
         // pDM calls under gnp > 0 below always have one.
         gnp = pDM.testAncoplusDistances(true);
      }
      if(gnp > 0) {
         m_nas = m_nas + gnp;
         ancoPLUSTyp = searchAncoProduct();
      }
      mPosition.setAncoPlusAnzahl(m_nas);
      System.out.println("ETA..OvalInnen.calculateAncoPLUS(4) nas=" + m_nas + " nd1=" + m_nd1 + " nb1=" + m_nb1);
      if(gnp > 0) {
         pDM.removeAncoplusPoints();
         // This rebuild spreads m_nas circle points, the total including the added ones, instead
         // of 2·nb1.
         pDM.setCirclePoints(m_nas);
         pDM.addCirclePoints(m_alpha0,m_alphaB1,m_alphaB2);
         nOrthogonal = pDM.addGeometricNecessaryPoints();
         if((m_nd1*2) > nOrthogonal) { pDM.setStaticNecessaryPoint(m_nd1*2 - nOrthogonal); pDM.addStaticNecessaryPoints(); }
         calculateAnchors(ancoPLUSTyp);
         pDM.arrangeProduct(ancoPLUSTyp,m_alpha0,m_alphaB1,m_alphaB2);
      }
      return ancoPLUSTyp;
   }

   /**
    * Only the SIA variant receives the distance manager.
    */
   private static void distributeAncoPLUS(double pAlphaC,AAncoplusDistanceManager pDM) {
      if(useSIAtoDistributeAncoPLUS) distributeAncoPLUS_SIA(pAlphaC,pDM);
      else distributeAncoPLUS_DIN(pAlphaC);
   }

   /**
    * Chooses the angular spacing on the round ends, then the straight-side count and the spacings
    * mLd1 and mLdn. With spread option 2 only the patterns 2 (90°/45°), 3 (90° or 45°) and 5 (45°)
    * are used, each stepping up to the next when alphaC is too small; from 6 on the spacing is
    * 180/(nb1 − 1).
    */
   private static void distributeAncoPLUS_DIN(double pAlphaC) {
      boolean typ3A = false;
      if(mPosition.getOptionSpread() == 2){
         m_alphaB2 = 0.0;
         m_alphaB1 = 0.0;
         m_alpha0  = 0.0;
         if(m_nb1 == 2) {
            if(pAlphaC >= 90 && (pAlphaC / 2 >= 45)) {
               m_alphaB2 = 90.0;
               m_alphaB1 = 45.0;
               m_alpha0  = m_alphaB2 / 2;
            }
            else if(pAlphaC < 90 && pAlphaC / 2 < 45) m_nb1 = 3;
         }
         if(m_nb1 == 3) {
            if(pAlphaC >= 90) {
               m_alphaB2 = 90.0;
               m_alphaB1 = 90.0;
               typ3A = true;
            }
            else if(pAlphaC / 2 >= 45) {
               m_alphaB2 = 45.0;
               m_alphaB1 = 45.0;
            }
            else m_nb1 = 5;
         }
         if(m_nb1 == 4) m_nb1 = 5;
         if(m_nb1 == 5) {
            if(pAlphaC >= 45) {
               m_alphaB2 = 45.0;
               m_alphaB1 = 45.0;
            }
            else m_nb1 = 6;
         }
         if(m_nb1 > 5) {
            // Integer division: nb1 = 8 gives 25°, not 25.7°. Odd counts start at 0°, even counts
            // are offset by half a step.
            m_alphaB1 = 180/(m_nb1-1);
            m_alphaB2 = m_alphaB1;
            if(m_nb1%2 > 0) m_alpha0 = 0.0;
            else          m_alpha0 = m_alphaB2 / 2;
         }
      }
      else {
         // The decrement lets the loop test the current nb1 first, then raise it until the spacing
         // is at most alphaC. Example alphaC = 19.19, nb1 = 10: 180/9 = 20 > 19.19, so nb1 becomes
         // 11 with 18°.
         m_nb1--;
         do {
            m_nb1++;
            m_alphaB1 = 180/(m_nb1-1);
            m_alphaB2 = m_alphaB1;
            if(m_nb1%2 > 0) m_alpha0 = 0.0;
            else          m_alpha0 = m_alphaB2 / 2;
         }while(m_alphaB2 > pAlphaC);
      }
      double cAus = getCaus();
      double cIn = getCin();
      // Straight length between the reduced long side and the short side.
      int d1 = mETA_aRed - mETA_bv;
      int nd1Aus,nd1In;
      // Layouts of type 3A or with five or more end anchors use the smaller count formulas.
      // Example reduced case, d1 = 600, c = 250: this branch gives (int)(0.698)·2 + 2 = 2, the
      // other (int)(1.197)·4 = 4.
      if(m_nb1 == 3 && typ3A || m_nb1 >= 5) {
         if(mETA_av == mETA_aRed) {
            nd1Aus = (int)(d1 / cAus + 1.0) - 1;
            nd1In = (int)(d1 / cIn + 1.0) - 1;
         }
         else {
            nd1Aus = (int)( (d1-cAus) / cAus / 2.005) * 2 + 2;
            nd1In = (int)( (d1-cIn) / cIn / 2.005) * 2 + 2;
         }
      }
      else {
         if(mETA_av == mETA_aRed) {
            nd1Aus = (int)(d1 / cAus + 1.0);
            nd1In = (int)(d1 / cIn + 1.0);
         }
         else {
            nd1Aus = (int)( d1 / cAus / 2.005) * 2 * 2;
            nd1In = (int)( d1 / cIn / 2.005) * 2 * 2;
         }
      }
      double c;
      if(nd1Aus > nd1In) {
         m_nd1 = nd1Aus;
         c = cAus;
      }   
      else {
         m_nd1 = nd1In;
         c = cIn;
      }   
      // A single anchor puts mLd1 at half the straight length and leaves mLdn unchanged. Otherwise
      // getRandmass proposes spacings (0 meaning none), and if either exceeds the chosen spacing
      // c, both fall back to an even split.
      if(m_nd1 == 1) {
         mLd1 = d1/2;
      }
      else {
         int x1 = d1 / (m_nd1+1);
         if(( mLd1 = getRandmass(x1) ) == 0) mLd1 = x1;
         int x2 = (d1 - 2*mLd1) / (m_nd1+1);
         if(( mLdn = getRandmass(x2) ) == 0) mLdn = x2;
         if ( mLd1 > c || mLdn > c ) {
            mLd1 = x1;
            mLdn = (d1 - 2*x1) / (m_nd1+1);
         }
      }
      m_nas = m_nb1 * 2 + m_nd1 * 2;
      ATrace.write(3,"alphaB1",m_alphaB1);
      ATrace.write(3,"alphaB2",m_alphaB2);
      ATrace.write(3,"alphaC",pAlphaC);
      ATrace.write(3,"nb1",m_nb1);
      ATrace.write(3,"nd1",m_nd1);
   }

   /**
    * Same structure as the DIN variant, but the end spacing is 180/(nb1 + 1) in whole degrees.
    * Spread option 2 tries 2 (90°/45°) and 3 (45°) before the general formula, which is not
    * checked against alphaC. nb1 = 4 gives 36° with an 18° offset; nb1 = 5 gives 30° starting at
    * 0°.
    */
   private static void distributeAncoPLUS_SIA(double pAlphaC, AAncoplusDistanceManager pDM) {
      if(mPosition.getOptionSpread() == 2) {
         m_alphaB2 = 0.0;
         m_alphaB1 = 0.0;
         m_alpha0  = 0.0;
         if(m_nb1 == 2) {
            m_alphaB2 = 90.0;
            m_alphaB1 = 45.0;
            if(m_alphaB2 <= pAlphaC) m_alpha0  = m_alphaB2 / 2; else m_nb1 = 3;
         }
         if(m_nb1 == 3) { 
            m_alphaB2 = 45.0;
            m_alphaB1 = 45.0;
            if(m_alphaB2 <= pAlphaC) m_alpha0 = 0.0; else m_nb1 = 4;
         }
         if(m_nb1 > 3) {
            m_alphaB1 = 180/(m_nb1+1);
            m_alphaB2 = m_alphaB1;
            if(m_nb1%2 > 0) m_alpha0 = 0.0;
            else          m_alpha0 = m_alphaB2 / 2;
         }
      }
      else {
         m_nb1--;
         do {
            m_nb1++;
            m_alphaB1 = 180/(m_nb1+1);
            m_alphaB2 = m_alphaB1;
            if(m_nb1%2 > 0) m_alpha0 = 0.0;
            else          m_alpha0 = m_alphaB2 / 2;
         } while(m_alphaB2 > pAlphaC);
      }
      // with a distance manager the straight-side anchors are placed by the manager
      if(pDM != null) return;
      int d1 = 0;
      // d1 is the straight length plus twice the chord 2R·sin(αB1/2) at radius R = bv/2 + dRed,
      // and an m_nd1 already set by the search loop is kept. Example av = aRed = 900, bv = 300,
      // dRed = 200, αB1 = 30°: the chords add 362, d1 = 962; with m_distC = 250, nd1 = (int)(4.85)
      // − 1 = 3.
      if(mETA_aRed == mETA_av) {
         d1 = mETA_av - mETA_bv + (int)(4 * (Math.sin(Math.toRadians(m_alphaB1/2))*(mETA_bv/2 + mETA_dRed)));
         if(m_nd1 == 0) m_nd1 = (int)(d1 / m_distC + 1.0) - 1;
      }
      else {
         d1 = mETA_aRed - mETA_bv + (int)(4 * (Math.sin(Math.toRadians(m_alphaB1/2))*(mETA_bv/2.0 + mETA_dRed)));
         if(m_nd1 == 0) m_nd1 = (int)((d1 - 2.0 * m_distC) / m_distC / 2.005 * 2) * 2 + 2;
      }
      // With fewer than two straight-side anchors these defaults stay: half the straight length
      // and 0.
      mLd1 = (mETA_av-mETA_bv)/2;
      mLdn = 0;
      if(m_nd1 >= 2) {
         // x1 is the even share of d1 less one chord, and a share below 50 puts the first distance
         // at 0. In the example, 962/4 = 240 minus 181 gives 59; if getRandmass returns 0, mLdn =
         // (900 − 300 − 118)/2 = 241.
         int x1 = d1 / (m_nd1+1) - (int)(2 * Math.sin(Math.toRadians(m_alphaB1/2)) * (mETA_bv/2.0 + mETA_dRed));
         if(x1 < 50) mLd1 = 0; else if(( mLd1 = getRandmass(x1) ) == 0) mLd1 = x1;
         mLdn = (mETA_aRed - mETA_bv - 2 * mLd1) / (m_nd1 - 1);
      }
      m_nas = m_nb1 * 2 + m_nd1 * 2;
      ATrace.write(3,"alpha0",m_alpha0);
      ATrace.write(3,"alphaB1",m_alphaB1);
      ATrace.write(3,"alphaB2",m_alphaB2);
      ATrace.write(3,"alphaC",pAlphaC);
      ATrace.write(3,"nb1",m_nb1);
      ATrace.write(3,"nd1",m_nd1);
      ATrace.write(3,"nas",m_nas);
   }

   /**
    * Walks the inner perimeter at distance aCrit around the column in 720 steps of 0.5°, computing
    * the outline point for each angle and passing it to buildUI with that step's m_ArrayUI entry.
    * m_delta_ui, m_delta_alfa and m_graphical_ui are reset before the walk and read after it.
    */
   public static void calculateDeltaUI() {
      System.out.println("ETA..OvalInnen.calculateDeltaUI() position=" + mPosition);
      // The trace line above runs before this null check.
      if(mPosition == null) return;
      int distUI = (int) mETA_aCrit;
      double gamma = 0.0;
      double radAlpha = 0.0;
      double degAlpha = 0.0;
      double distB=0.0;
      m_delta_ui = 0.0;
      m_graphical_ui  = 0.0;
      m_delta_alfa_factor = 1.0;
      m_delta_alfa    = 0.0;
      mFirstDeltaUIPt = false;
      mLastPt.x = m_dv/2 + distUI;
      mLastPt.y = 0;
      if(mShapeUI != null) {
         mShapeUI.reset();
         mShapeUI.moveTo(mLastPt.x,mLastPt.y);
      }
      if(m_dv >= m_bv) {   
         // gamma is the angle from the centre to the end of the offset straight face; dv = 900, bv
         // = 300, aCrit = 200 put that end at (300, 350), gamma ≈ 49.4°. Angles between gamma and
         // 180 − gamma, and their counterparts below the axis, meet the face y = ±(bv/2 + aCrit);
         // the others meet a round end, found with iterationCos from its centre at ((dv − bv)/2,
         // 0).
         gamma = Math.toDegrees(Math.atan2(m_bv + 2*distUI, m_dv - m_bv));
         for (int ii = 0;ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha  = Math.toRadians(degAlpha);
            if(degAlpha <= gamma) {
               radAlpha = Math.toRadians(degAlpha);
            } else
               if(degAlpha < 180 - gamma) {
                  mNextPt.y = m_bv/2 + distUI;
                  mNextPt.x = mNextPt.y/(float)Math.tan(radAlpha);
                  buildUI(m_ArrayUI[ii]);
                  continue;
               } else
                  if(degAlpha <= 180) {
                     radAlpha = Math.toRadians(180 - degAlpha);
                  } else
                     if(degAlpha < 180 + gamma) {
                        radAlpha = Math.toRadians(degAlpha - 180);
                     } else
                        if(degAlpha <= 360 - gamma) {
                           mNextPt.y = -(m_bv/2 + distUI);
                           mNextPt.x = mNextPt.y/(float)Math.tan(radAlpha);
                           buildUI(m_ArrayUI[ii]);
                           continue;
                        } else {
                           radAlpha = Math.toRadians(360 - degAlpha);
                        }
            distB = iterationCos(radAlpha,(m_dv-m_bv)/2,0.0,m_bv/2 + distUI);
            mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
            buildUI(m_ArrayUI[ii]);
         }
      }
      else {
         // For a column lying along y the roles swap: the straight faces x = ±(bv/2 + aCrit) are
         // met near 0° and 180°, and the round ends near 90° and 270°.
         gamma = Math.toDegrees(Math.atan2(mETA_av - mETA_bv,mETA_bv + 2 * distUI));
         for (int ii = 0;ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if(degAlpha <= gamma) {
               mNextPt.x = mETA_bv/2 + distUI;
               mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
               buildUI(m_ArrayUI[ii]);
               continue;
            } else
               if(degAlpha < 180 - gamma) {
                  radAlpha = Math.toRadians(degAlpha);
               } else
                  if(degAlpha <= 180) {
                     mNextPt.x = - (mETA_bv/2 + distUI);
                     mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                     buildUI(m_ArrayUI[ii]);
                     continue;
                  } else
                     if(degAlpha <= 180 + gamma) {
                        mNextPt.x = - (mETA_bv/2 + distUI);
                        mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                        buildUI(m_ArrayUI[ii]);
                        continue;
                     } else
                        if(degAlpha < 360 - gamma) {
                           radAlpha = Math.toRadians(360 - degAlpha);
                        } else {
                           mNextPt.x = mETA_bv/2 + distUI;
                           mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                           buildUI(m_ArrayUI[ii]);
                           continue;
                        }
            distB = iterationCos(radAlpha,0,(mETA_av-mETA_bv)/2,mETA_bv/2 + distUI);
            mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
            buildUI(m_ArrayUI[ii]);
         }
      }
      mPosition.setDeltaUI((int)m_delta_ui);
      mPosition.setDeltaAlfa(m_delta_alfa);
      // Share of the full turn left after the deduction; 36° gives 0.9.
      m_delta_alfa_factor = (360.0 - m_delta_alfa)/360.0;
      if(m_delta_ui > 0.0) ETA.writeStatusMessage("DELTA_ALPHA"," delta alpha = " + (int)m_delta_alfa +
         " grad,  delta ui = " + (int)m_delta_ui + " mm");
      DataCollector.UaUiU.setDeltaUi(m_delta_ui);
      DataCollector.UaUiU.setUiGraph(m_graphical_ui);
   }

   /**
    * Repeats the outline walk of calculateDeltaUI at the outer distance distToUa(pL1), clamped to
    * 0, and writes to row 0 of m_ArrayUA. It first rebuilds the UA forbidden zones for that
    * distance and resets m_delta_ua and m_graphical_ua, whose final values go to DataCollector.
    */
   public static void calculateDeltaUA(int pL1) {
      double gamma = 0.0;
      double radAlpha = 0.0;
      double degAlpha = 0.0;
      double distB = 0.0;
      int distUA = (int)Math.max(distToUa(pL1),0.0);
      calculateForbiddenZoneUA(distUA);
      m_delta_ua  = 0.0;
      m_graphical_ua = 0.0;
      mFirstDeltaUAPt= false;
      mLastPt.x = m_dv / 2 + distUA;
      mLastPt.y = 0;
      if(mShapeUA != null) {
         mShapeUA.reset();
         mShapeUA.moveTo(mLastPt.x,mLastPt.y);
      }
      if(m_dv >= m_bv) {
         gamma = Math.toDegrees(Math.atan2(m_bv + 2 * distUA, m_dv - m_bv));
         for (int ii = 0;ii < 720; ii++) {
            degAlpha += 0.5;
            radAlpha  = Math.toRadians(degAlpha);
            if(degAlpha <= gamma) {
               radAlpha = Math.toRadians(degAlpha);
            }
            else
               if(degAlpha < 180 - gamma) {
                  mNextPt.y = m_bv / 2 + distUA;
                  mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
                  buildUA(m_ArrayUA[0][ii]);
                  continue;
               } else
                  if(degAlpha <= 180) {
                     radAlpha = Math.toRadians(180 - degAlpha);
                  }  else
                     if(degAlpha < 180 + gamma) {
                        radAlpha = Math.toRadians(degAlpha - 180);
                     } else
                        if(degAlpha <= 360 - gamma) {
                           mNextPt.y = -(m_bv / 2 + distUA);
                           mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
                           buildUA(m_ArrayUA[0][ii]);
                           continue;
                        } else {
                           radAlpha = Math.toRadians(360 - degAlpha);
                        }
            distB = iterationCos(radAlpha,(m_dv - m_bv) / 2,0.0,m_bv / 2 + distUA);
            mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
            buildUA(m_ArrayUA[0][ii]);
         }
      }
      else {
         gamma = Math.toDegrees(Math.atan2(mETA_av - mETA_bv,mETA_bv + 2 * distUA));
         for (int ii = 0;ii < 720; ii++) {
            degAlpha+=0.5;
            radAlpha = Math.toRadians(degAlpha);
            if(degAlpha <= gamma) {
               mNextPt.x = mETA_bv / 2 + distUA;
               mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
               buildUA(m_ArrayUA[0][ii]);
               continue;
            } else
               if(degAlpha < 180 - gamma) {
                  radAlpha = Math.toRadians(degAlpha);
               } else
                  if(degAlpha <= 180) {
                     mNextPt.x = -(mETA_bv / 2 + distUA);
                     mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                     buildUA(m_ArrayUA[0][ii]);
                     continue;
                  } else
                     if(degAlpha <= 180 + gamma) {
                        mNextPt.x = -(mETA_bv / 2 + distUA);
                        mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                        buildUA(m_ArrayUA[0][ii]);
                        continue;
                     } else
                        if(degAlpha < 360 - gamma) {
                           radAlpha = Math.toRadians(360 - degAlpha);
                        } else {
                           mNextPt.x = mETA_bv / 2 + distUA;
                           mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
                           buildUA(m_ArrayUA[0][ii]);
                           continue;
                        }
            distB = iterationCos(radAlpha,0,(mETA_av - mETA_bv) / 2,mETA_bv/2+distUA);
            mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
            mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
            buildUA(m_ArrayUA[0][ii]);
         }
      }
      DataCollector.UaUiU.setDeltaUa(m_delta_ua);
      DataCollector.UaUiU.setUaGraph(m_graphical_ua);
   }

   /**
    * Writes a blank trace line every time, and the collected report lines only in a development
    * version.
    */
   public static void traceResults() {
      ATrace.write(3,"");
      if(AGlobals.isDevelopmentVersion()) {
         Vector<String> vect = DataCollectorOvalInnen.toVector();
         for(String str:vect) {
            ATrace.write(3, str);
         }
      }
   }
   
   /**
    * The base save runs first, then the trace dump.
    */
   public static void saveResults(Boolean pIsCalculationOK) {
	   ETA.saveResults(pIsCalculationOK);
	   traceResults();
   }
}
