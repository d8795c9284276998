/*
 * Runs the design calculation for an interior round column. It works on the shared static state
 * inherited from ETA: mPosition, the mETA_* and m_* fields and the GUI handle. Intermediate values
 * go to DataCollector and DataCollectorRundInnen for printout. start() runs a fixed sequence:
 * reduce the column geometry, take the critical section, compute load reductions and the perimeter
 * losses delta ui and delta ua, run the checks, iterate the outer length L1, choose the product
 * count and evaluate the resistance at ls,eff. Order matters because helpers read fields left by
 * earlier steps, e.g. calculateUr subtracts the m_delta_ui from calculateDeltaUI.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RundInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorRundInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRundInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRundInnenRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRund;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRundInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Rundstützen Innenliegend.
 */
@SuppressWarnings("serial")
public class RundInnen extends ETA {
    /**
     * Compile-time switch for log(); with false, log() prints nothing, so the log calls in
     * traceResults have no output.
     */
    private static final boolean enableLogOutput = false;
    /**
     * Any value above 0 adds an arrow marker to every message.
     */
    private static final int logLevel = 0;

    /**
     * Builds an indented line of the form "RundInnen.<pFktName>() <pInfo>" and prints it to
     * stdout.
     */
    private static void log(String pFktName, String pInfo) {
        if (enableLogOutput) {
            String msg = "       "; 
            if ((logLevel>0))
                msg += "======> ";
            msg += "RundInnen." + pFktName + "() " + pInfo;
            System.out.println(msg);
        }
    }
    /** Trace/log data collected in DataCollector (used for printout) */
    private static final boolean enableDataOutput = true;

    private static final boolean writeCollectedDataToLogfile = true; 

    
    
    /**
     * Returns true after a complete run, and also early when a delta ui update was flagged; in
     * that case mCalculated stays false. Returns false on any failed check, interrupted L1
     * iteration, product or foundation error, or when testZulVd reports code 1.
     */
    public static boolean start() {
        ATrace.trace(4, "======> " + getClassName() + ".start()");
        System.out.println("ETA..RundInnen.start(begin)");
        // Must run first: it sets mETA_av, m_d, m_b, beta and u0, which every later step reads.
        reduceLength();
        calculate_aCrit();
        // In the general slab branch this reads the A,crit stored in DataCollector.ACrit, so the
        // critical section has to be fixed before this call.
        calculateDeltaQdu();
        calculateVEd();
        calculateForbiddenZone();
        calculateDeltaUI();
        // When a delta ui update is pending, the rest of the run is skipped and the flag is
        // cleared, so the next start() performs the full run.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }
        if (!testColumnSize()) {
            return false;
        }
        testLF();
        testUG();
        // The code is kept and only acted on after the L1 iteration, so the log still contains the
        // iterated L1 when the check fails.
        int retCode = testZulVd();
        // Fixed trial length of 5.5 times d, e.g. d = 200 gives 1100, used only to get the ua
        // limit passed to calculatePossibleRho.
        int L1Limit = (int) (5.5 * mETA_d);
        calculateDeltaUA(L1Limit);
        int uaLimit = (int) calculateUa(L1Limit, calculateKua(), (double) mETA_dRed).getUaL();
        System.out.println("ETA..RundInnen.start(1) L1="+mETA_L1+" uaLimit="+uaLimit);
        if (!iterateL1())
            return false;
        System.out.println("ETA..RundInnen.start(2) L1="+mETA_L1);
        testL1();
        System.out.println("ETA..RundInnen.start(3) L1="+mETA_L1);
        // Code 1 from testVd ends the run with false, after reporting which reinforcement ratio
        // would be possible at the ua limit.
        if (retCode == 1) {
            showLog();
            System.out.println("ETA..RundInnen.start(4) L1="+mETA_L1);
            calculatePossibleRho(uaLimit);
            return false;
        }
        calculateDistC();
        System.out.println("ETA..RundInnen.start(5) useZEUS="+mETA_useZEUS);
        // dm can be null; calculateAncoPLUS then takes the path without distance manager.
        AAncoplusDistanceManager dm = createDistanceManager(); 
        if (!mETA_useZEUS) {
            if (!isRecalculateOldPosition()) {
                try {
                    I_AncoProduct ancoPLUS = null;
                    try {
                        ancoPLUS = calculateAncoPLUS(dm);
                    }
                    catch(AnchorDiameterException ade) {
                        writeResultError(ade.getMessage());
                        showLog();
                        return false;
                    }
                    if (!testFoundation()) {
                        showLog();
                        return false;
                    }
                    // Without a distance manager the product is laid out by AGeometrieRundInnen,
                    // but only when a GUI exists.
                    if (dm == null && mGUI != null) {
                        AGeometrieRundInnen.arrange(ancoPLUS);
                    }
                }
                finally {
                    // Runs on every exit from the try block, including the early returns, so m_hm
                    // always ends equal to mETA_d here.
                    m_hm = mETA_d;
                }
            }
            else {
                // When an existing position is recalculated, the first split product already
                // stored on the position is reused instead of searching a new one.
                I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
                if (ancoPLUS != null)
                    calculateAnchors(ancoPLUS);
            }
        }
        double kua = calculateKua();
        double dext = calculateDext();
        // Outer perimeter at the effective length ls,eff; its resistance VRd,cta is stored in the
        // collector and as QRmaxUa on the position.
        UaL ua = calculateUa(m_lseff, kua, (double) mETA_dRed);
        ua.setTitle("Ls,eff");
        DataCollector.setUaLseff(ua);
        int uaEff = (int) ua.getUaL();
        double Aout = calculate_AU((double) m_lseff);
        double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
        DataCollector.Vrdcta.set((int) VRd_cta_eff);
        mPosition.setQRmaxUa((int) VRd_cta_eff);
        // Recomputes delta ua at the final LS so the collector holds the value for the length
        // actually used.
        calculateDeltaUA((int) mPosition.getLS());
        if (mGUI != null) {	// GUI ?
            mGUI.getAreaList().addCircleSupport(mPosition);
        }
        mCalculated = true;
        showLog();
        return true;        
    }

    
    /**
     * Print data collected during modul execution to stderr and stdout.
     */
    private static void showLog() {
        // The same text goes to stderr and to stdout.
        String log = DataCollectorRundInnen.toStr();
        System.err.println(log);
        System.out.println(log);
    }    
    

    /**
     * Caps the effective column diameter: 3.5·dRed for AT, otherwise 12·dRed/π. E.g. dRed = 250
     * gives 875 or 954, and m_dv = 1000 becomes 875 or 954.
     */
    private static void reduceLength() {
    	int maxDiameter = 0;
    	if (isETA_AT())
    		maxDiameter = (int)(3.5 * mETA_dRed);
    	else
    		maxDiameter = (int)(12.0 * mETA_dRed / Math.PI);
        mETA_av = Math.min(maxDiameter, m_dv);	// arbeitshypothese g.11
        mETA_bv = mETA_av;			// arbeitshypothese g.11
        m_dred = 0;							// arbeitshypothese e.11
        m_d =m_dv;							// arbeitshypothese e.11
        m_b =m_dv;							// arbeitshypothese e.11
        // A user-defined beta is kept; otherwise the national default replaces it.
        if (!mPosition.isBetaUserDefined())
            setDefaultBeta();		// arbeitshypothese e.11
        mETA_kappaBeta = 1;
        // kappaBeta is fixed to 1, so betaRed equals beta but never falls below 1.1.
        mETA_betaRed = Math.max(mPosition.getBeta() * mETA_kappaBeta, 1.1);	// Todo factory prüfen
    	mETA_u0 = calculateU0();	// arbeitshypothese e.11 / anschliessen
    }
    
    
    public static double getDefaultBeta() {
        // The national annex value is looked up by the simple class name of mModulClass.
        return NationalAnnex.getBeta(mModulClass.getSimpleName());
    }
    
    
    /**
     * test der stützensolidität
     * @return false, wenn die stütze zu gross ist
     */
    private static boolean testColumnSize() {
        // In the AT case reduceLength already caps mETA_av at 3.5·dRed, so only the other limit
        // can fail here: m_dv = 1000, dRed = 250 gives av = 954 > 875 and the error.
        if (mETA_av > (3.5*mETA_dRed)) {
            writeResultError("eta.calculation.invalidColumnSize");
            return false;
        }
        return true;
    }
    
    
    /**
     * berechnet die no debut zones und die durchstossverbote
     */
    private static void calculateForbiddenZone() {
        // The list is emptied before removeForbiddenZone runs, so zones from an earlier run do not
        // remain.
        mForbiddenZoneList.clear();
        removeForbiddenZone();
    }

    
    /**
     * Re-establishes the geometry fields, forbidden zones and delta ui that a ZEUS calculation
     * leaves changed.
     */
    public static void restoreAfterZeusCalculation() {
        reduceLength();
        calculateForbiddenZone();
        calculateDeltaUI();
    }
    

    /**
     * q2.16 calculate the difference between acting force VEd and resisting force qdu
     * see also calculateDeltaQduFlachdecke()
     */
    public static double calculateDeltaQdu() {
        int durchm = m_dv;
        int dred = mETA_dRed;
        int h = mPosition.getDO();
        int cs = mPosition.getCS();
         
        // Cubus import: the imported vertical load, negated, is taken directly and no area is
        // used.
        if (mPosition.isCubusImport()) {
            mETA_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mETA_delta_qdu));
        }
        else if (mPosition.getDecke().equals("DECKE_FLACH")) {
            mETA_delta_qdu = calculateDeltaQduFlachdecke();
        }
        else {
            double sigmad=0;
            // add contact area into weight
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                // For a foundation the pressure is the user value when given, otherwise the
                // computed soil pressure; all other slab types use Q.
                if (mPosition.isQUserDefined())
                    sigmad = mPosition.getQ();
                else
                    sigmad = calculateSigmaD();
            }
            else
                sigmad = mPosition.getQ();
            // A,crit is stored in mm² and scaled to m², e.g. 1,000,000 mm² times sigmad 200 gives
            // 200.
            double Acrit = DataCollector.ACrit.getACrit()*1e-6;
            mETA_delta_qdu = sigmad*Acrit;
            DataCollector.setDeltaQdu(new DeltaQduRundInnen(durchm, Acrit, dred, (int)sigmad, h, cs, m_g, mETA_delta_qdu));
        }
        return mETA_delta_qdu;
    }

    
    /**
     * q2.17b berechnet qdu1+qdu2 für flachdecke
     * formel 2.17b
     * see also calculateDeltaQdu()
     */
    public static double calculateDeltaQduFlachdecke() {
        int durchm = m_dv;
        int dred = mETA_dRed;
        int h = mPosition.getDO();
        int cs = mPosition.getCS();
        int qd = mPosition.getQ();

        // k1 is the diameter of the circle at 2·dred from the column face, e.g. dv = 400, dred =
        // 200 gives 1200.
        int k1=durchm+(4*dred);
        // Load on that circle: 0.25·π·1200² = 1,130,973 mm², which is 1.131 m², times qd.
        double deltaQdu1 = (0.25*Math.PI*k1*k1)*qd*1.0e-6;
        // Self weight of the truncated cone between diameters k1 and dv over height h:
        // π·h/12·(k1²+k1·dv+dv²). With h = 250 this gives about 1.36e8 mm³ (0.136 m³), then times
        // m_g and GAMMA_G.
        double deltaQdu2 = Math.PI*h/12. *(k1*k1+k1*durchm+durchm*durchm)*1.0e-9*m_g *GAMMA_G;

        double delta_qdu = deltaQdu1+deltaQdu2;
        // A,crit is recorded as 0 here because this branch does not use it.
        DataCollector.setDeltaQdu(new DeltaQduRundInnen(durchm, 0, dred, qd, h, cs, m_g, delta_qdu));
        return delta_qdu;
    }

    
    
    /**
     * q2.18 calculate ua and the resisting force per length unit vRd-cta
     * see also calculateVDct()
     */
    private static DeltaQdua calculateDeltaQdua(double pL1, double pKua, double pDext) {
        ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
        // Distance from the column face to the outer perimeter, e.g. L1 = 600, kua = 1.0, dext =
        // 200 gives 800.
        double dist = pL1+pKua*pDext;
        int durchm = m_dv;
        int h = mPosition.getDO();
        int cs = mPosition.getCS();
        // Unlike the flat-slab branch, this area uses mETA_av and only pL1, without the kua·dext
        // part.
        double Aout = calculate_AU(pL1);
         
        if (mPosition.isCubusImport()) {
            // delta_ua would need to be calculated
            mETA_delta_qdua = mETA_delta_qdu;
            return new DeltaQduaCubus(mETA_delta_qdua);
        }                
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // calculate qdu'
            int qd = mPosition.getQ();
//          Formel 4.3a
            int hRed = h;
            // Same cone formula as calculateDeltaQduFlachdecke, but the outer diameter is
            // dv+2·dist instead of dv+4·dred.
            double k1 = durchm+dist*2;
            double k2 = k1*durchm + durchm*durchm;
            double k3 = (0.25*Math.PI*k1*k1)*qd*1.0e-6;
            double k4 = Math.PI*hRed/12. *(k1*k1+k2)*1.0e-9*m_g *GAMMA_G;
            mETA_delta_qdua = k3+k4;
            return new DeltaQduaRundInnenRand(durchm, qd, Aout, pL1, pKua, pDext, h, cs, mETA_delta_qdua);
        }
        else {
              // add contact area into weight
            double sigmad=0;
            if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
                if (mPosition.isQUserDefined())
                    sigmad = mPosition.getQ();
                else 
                    sigmad = calculateSigmaD();
            }
            else {
                sigmad = mPosition.getQ();
            }
            // Pressure times the area inside L1, scaled from mm² to m².
            mETA_delta_qdua = sigmad*Aout*1.0e-6;
            return new DeltaQduaRundInnenRand(durchm, (int)sigmad, Aout, pL1, pKua, pDext, h, cs, mETA_delta_qdua);
        }
    }

    
    /**
     * q3.5d berechnet den beta-faktor aus den momenten in x- und y-richtung,
     * begrenzt durch den nationalen wert und 4.0
     */
    public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) { 
        // calculateUr also updates mETA_ur and the collector as a side effect.
        double ur = calculateUr();
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
        double d = (double)mETA_dRed;
        double kBx = 0.6;
        double kBy = kBx;
        // Equals (dv+4d)², e.g. d = 200, dv = 400 gives 1200² = 1,440,000; both directions use the
        // same value.
        double wx = 16.0*Math.pow(d,2.0)+Math.pow((double)m_dv,2.0)+8.0*m_dv*d;
        double wy = wx;
        double f1 = calculateBetaFactor(kBx, pMdx, ur, wx);
        double f2 = calculateBetaFactor(kBx, pMdy, ur, wy);
        // The two direction contributions combine as 1+√(f1²+f2²).
        double betaCalc = 1.0+Math.hypot(f1, f2);
        // The intermediate values are returned only when the caller passes an array of exactly
        // four elements.
        if ((pResultValues != null) && (pResultValues.length == 4)) {
            pResultValues[0] = kBx;
            pResultValues[1] = kBy;
            pResultValues[2] = wx;
            pResultValues[3] = wy;
            System.out.println("RundInnen.calculateBeta() kBx="+pResultValues[0]+" kBy="+pResultValues[1]+
                    " wx="+pResultValues[2]+" wy="+pResultValues[3]);
        }
        // The result is at least the national value and at most 4; a national value above 4 still
        // yields 4.
        double beta = Math.max(betaCalc, betaNational);
        return Math.min(beta,4);
}
    
    
    /**
     * erstellt das distanzmanager-objekt
     */
    private static AAncoplusDistanceManager createDistanceManager() {
        // getDistanceManager may return null; init runs only on a real manager.
        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null)
            dm.init(mETA_av, m_innerPointDistance, getDistanceFactor(), getDistanceFactorI(), mPosition);
        return dm;
    }

    
    /**
     * A,crit berechnen
     */
    public static void iterate_aCrit(Double pLamda, Double pAF) {
        // Bisection over a,crit in [0, 2·dRed] for the maximum of the ratio VEd/vRd,c. Each pair
        // of passes evaluates the ratio at the midpoint and at midpoint+1; the slope sign then
        // keeps the lower or upper half. E.g. dRed = 200 starts at 200 and probes 201; a falling
        // ratio sets max = 200 and the next midpoint is 100. The search stops once a new probe
        // lies within 1 of the previous one.
        double Acrit = 0;
        int aCritDelta = 1;
        int aCritLast = 0;
        int aCritMax = 2*mETA_dRed;
        int aCritMin = 0;
        boolean aCritValid = false;
        mETA_aCrit = (aCritMax + aCritMin)/2;
        double maxValueLast = 0;
        // userdefined fundament press
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT") &&
            mPosition.isQUserDefined()) {                           
            int sigmaGD = mPosition.getQ();
            calculateVdex();
            // For a user-defined foundation the load is taken from Vdex without the reduction used
            // in the other branch.
            double VEdRed = mPosition.getVdex();    // no vd red for fundament as mETA_Vd
            do {
                // Here the area is converted to m², because it is multiplied by the ground
                // pressure.
                Acrit = calculate_AU(mETA_aCrit)*1.0e-6;
                mETA_fACrit = mETA_beta*Acrit*sigmaGD;
                double vRdc = calculatevRdc(VRdcMode.in);                    
                // Control perimeter at a,crit plus half of aRed; vRd,c per length is scaled by it
                // and by dRed/1000, then the foundation relief fACrit is added.
                double ui = (mETA_aCrit+(double)mETA_aRed/2.0)*Math.PI*2;
                vRdc *= ui*(double)mETA_dRed/1000.0;
                vRdc += mETA_fACrit; 
                double maxValue = VEdRed/vRdc;
                if (!aCritValid) {
                    maxValueLast = maxValue;
                    mETA_aCrit += aCritDelta;
                    aCritValid = true;
                }
                else {
                    // Converged when the current probe is within 1 of the probe before the last
                    // halving; the result is written to DataCollector.ACrit.
                    if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
                            System.out.println("ETA..RundInnen.iterate_aCrit(manuell) a,crit="+mETA_aCrit+
                            " Acrit="+Acrit+" maxValue="+maxValue+
                            " vRdc="+vRdc+" beta="+mETA_beta+" sigmaGD="+sigmaGD);
                            DataCollector.ACrit.set((int)mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
                            return;
                    }
                    // Slope over one step of aCritDelta; a negative slope means the maximum lies
                    // at or below the current pair.
                    double a = (maxValue - maxValueLast)/aCritDelta;
                    if (a<0)
                        aCritMax = (int)mETA_aCrit - aCritDelta;
                    else
                        aCritMin = (int)mETA_aCrit - aCritDelta;
                    
                    aCritLast = (int)mETA_aCrit;
                    mETA_aCrit = (aCritMax + aCritMin)/2;
                    aCritValid = false;
               }
          } while (true);
        }
        else {
            do {
                Acrit = calculate_AU(mETA_aCrit);
                // Relief factor 1−Acrit/AF, e.g. Acrit = 2e6 and AF = 8e6 give 0.75. Acrit stays
                // in mm² here, unlike the other branch.
                mETA_fACrit = 1.0*(1.0-Acrit/pAF);
                calculateVdex();
                mETA_Vd = mPosition.getVdex();
                // delta qdu is zeroed so calculateVEd works with the unreduced load; the relief
                // enters through fACrit instead.
                mETA_delta_qdu = 0;
                double Ved = calculateVEd();
                double vRdc = calculatevRdc(VRdcMode.in);
                // delta ui and ur depend on the current a,crit, so they are recomputed on every
                // probe.
                calculateDeltaUI();
                calculateUr();
                double VRdct = calculateVRdct();
                // The load is scaled by vRd,c/VRd,ct before the relief factor applies.
                double ved = Ved/(VRdct/vRdc);
                double Vedred = (ved * mETA_fACrit);
                double maxValue = Vedred/vRdc;
                if (!aCritValid) {
                    maxValueLast = maxValue;
                    mETA_aCrit += aCritDelta;
                    aCritValid = true;
                }
                else {
                    if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
                        DataCollector.ACrit.set((int)mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
                        return;
                    }
                    double a = (maxValue - maxValueLast)/aCritDelta;
                    if (a<0)
                        aCritMax = (int)mETA_aCrit - aCritDelta;
                    else
                        aCritMin = (int)mETA_aCrit - aCritDelta;
                    
                    aCritLast = (int)mETA_aCrit;
                    mETA_aCrit = (aCritMax + aCritMin)/2;
                    aCritValid = false;
               }
          } while (true);
        }
    }

    
    /**
     * q1 gleichung 2.15b
     */
    public static double calculate_AU(Double pDist) {
        // Area of the circle with diameter av+2·dist, e.g. av = 400, dist = 200 gives 0.25·π·800²
        // = 502,655 mm².
        double d = mETA_av+2.0*pDist;
        return Math.pow(d,2.0)*(0.25*Math.PI);
    }

    
    /**
     * durchstossnachweis, berechnet delta ui
     */
    public static void calculateDeltaUI() {
        // durchstossnachweis
        double radAlpha = 0, degAlpha=0;
        int distUI = (int)mETA_aCrit;	// distance of surface to index for ui
        // Uses m_dv, not the capped mETA_av, plus a,crit truncated to whole mm.
        int radius = m_dv/2+distUI;

        m_delta_ui = 0;
        m_graphical_ui = 0;
        m_delta_alfa_factor = 1;
        m_delta_alfa = 0;
        // Resets the accumulators that buildUI fills, so repeated calls do not add up.
        mFirstDeltaUIPt = false;					
        mLastPt.x = radius;
        mLastPt.y = 0;
        if (mShapeUI != null) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }
        // 720 steps of 0.5°, from 0.5° to 360°. buildUI gets each point in mNextPt together with
        // the matching precomputed entry of m_ArrayUI and continues the path from mLastPt.
        for (int ii=0 ; ii<720 ; ii++) {
            degAlpha+=(360/720.0);                    // degree
            radAlpha = Math.toRadians(degAlpha);      // rad
            mNextPt.x = radius*(float)Math.cos(radAlpha);
            mNextPt.y = radius*(float)Math.sin(radAlpha);
            buildUI(m_ArrayUI[ii]);
        }
        mPosition.setDeltaUI((int)Math.round(m_delta_ui));
        mPosition.setDeltaAlfa(m_delta_alfa);
        // Share of the circle not lost to openings, e.g. 45° lost gives 315/360 = 0.875.
        m_delta_alfa_factor = (360-m_delta_alfa)/360.0;
        if (m_delta_ui>0.0) {
            writeStatusMessage("DELTA_ALPHA", " delta alpha = "+Math.round(m_delta_alfa)+" grad,  delta ui = "+Math.round(m_delta_ui)+" mm");
        }
        DataCollector.UaUiU.setDeltaUi(m_delta_ui);
        DataCollector.UaUiU.setUiGraph(m_graphical_ui);
    }

    
    /**
     * nachweis der höhe, berechnet den delta_ua falls >0 
     */    
    public static void calculateDeltaUA(int pL1) {
        int durchm = m_dv;
        // Negative distances are clamped to 0, so the circle is never smaller than the column.
        int distUA = (int)Math.max(distToUa(pL1), 0.0);
        float radiusUA = (float)(durchm/2.0+distUA);
        double radAlpha = 0, degAlpha=0;
        // Overwrites m_delta_ua; calculateUa and calculateL1 read this value, so it must match the
        // L1 they use.
        m_delta_ua = 0;
        m_graphical_ua = 0;
        mFirstDeltaUAPt = false;                    
        mLastPt.x = radiusUA;
        mLastPt.y = 0;
        if (mShapeUA != null) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }
        for (int ii=0 ; ii<720 ; ii++) {
            degAlpha+=(360/720.0);                    // degree
            radAlpha = Math.toRadians(degAlpha);      // rad
            mNextPt.x = radiusUA*(float)Math.cos(radAlpha);
            mNextPt.y = radiusUA*(float)Math.sin(radAlpha);
            // Only the first row of m_ArrayUA is used for this sweep.
            buildUA(m_ArrayUA[0][ii]);
        }
        DataCollector.UaUiU.setDeltaUa(m_delta_ua);
        DataCollector.UaUiU.setUaGraph(m_graphical_ua);
    }

    
    /**
     *  @return umfang u0 der stütze
     */
    private static int calculateU0() {
    	// Truncated circumference, e.g. av = 400 gives 1256.
    	return (int)(Math.PI * mETA_av);		// formel 2.16
    }

    
    /**
     * test if quv ist kleiner als quvlim 
     *  @return 0 = ok, <>0 fehler
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
        // ur and delta qdu are refreshed first because testVd works with the values they leave in
        // the shared fields.
        calculateUr();
        calculateDeltaQdu();
        return testVd(calculateU0());
    }
    

    /**
     * q2.18 allgemeine formel uan=pi*(dv+2*l+2*kua*dext)-delta_ua
     * see also calculateUr()
     */
    public static UaL calculateUa(Integer pL1, Double pKua, Double pDred) { 
        int durchm = m_dv;
        // E.g. L1 = 600, kua = 1.0, dRed = 200 gives dist = 800 and ua = π·2000 = 6283 for dv =
        // 400, less delta ua.
        double dist = pL1.intValue()+pKua*pDred;
        // Sets m_delta_ua for the same L1 before it is subtracted on the next line.
        calculateDeltaUA(pL1);
        double ua = (Math.PI * (2.0*dist+durchm))-m_delta_ua;
        return new UaLRund(durchm, pL1, pKua, pDred, m_delta_ua, ua);
    }
    
    
    /**
     *  Bruch im Beton
     *  @return ur
     */
    private static double calculateUr() {
        if (mPosition.getDecke().equals("DECKE_FLACH")) {
            // Flat slab: the perimeter lies at 2·dRed from the face, e.g. dRed = 200, dv = 400
            // gives π·1200 = 3769 when delta ui is 0. Other slabs use a,crit instead of 2·dRed.
            mETA_ur = (int)(Math.PI * (4.0*mETA_dRed+m_dv) - m_delta_ui);
        }
        else {
        	mETA_ur = (int)(Math.PI * (2.0*mETA_aCrit+m_dv) - m_delta_ui);
        }
        DataCollector.UaUiU.setUr(mETA_ur);
        return mETA_ur;
    }

    
    /**
     * berechnet L1 neu
     * @param pStep iterationsschritt
     * @param pL1Old bisheriges L1
     * @param pKua kua
     * @param pDred reduzierte höhe
     */
    private static DataCollectorL1RundInnen calculateL1(int pStep, double pL1Old, double pKua, double pDred) { 
        int durchm = m_dv;
        DeltaQdua deltaQduaData = null;
        double multFactor = 1.0;
        // Foundation and ground slab use the relief 1−A/AF for the area inside pL1Old and build no
        // delta qdua data; all other slabs use factor 1 with delta qdua.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
            multFactor = mETA_fACrit;

            // Bodenpressungsfaktor is changing for each Ls due to increase of Alsw which reduces the min press
            // during the determination of eff Ls
            double Alsw=calculate_AU(pL1Old);
            double AF = DataCollector.ACrit.getAF();
            multFactor = 1.0*(1.0-Alsw/AF);
            System.out.println("ETA..RundInnen.calculateL1(boden) L1=" + pL1Old + " Alsw=" + Alsw+" AF="+AF+" factor="+multFactor+" d="+pDred);
        }      
        else
            deltaQduaData = calculateDeltaQdua(pL1Old, pKua, pDred);
        UaVed uaVedData = null;
        if (mETA_useZEUS)
            uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, mETA_beta);
        else {
            // if not using ZEUS, the beta can be set to a static value
            // so recalculate beta in respect to iterated pL1
            // quick and dirty workaround, use ls,eff
            int lseff = m_lseff;
            m_lseff = (int)pL1Old;
            mETA_betaRed = calculateBetaRed(pL1Old,40);
            m_lseff = lseff;
            uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, mETA_betaRed);
            
        }
        double uaVEd = uaVedData.getUaVed();
        // newL1 = ((ua+delta_ua)/pi-kua*dred*2-dv)/2
        double L1 = (((uaVEd+m_delta_ua)/Math.PI-pKua*pDred*2.0-durchm)/2.0);
        DataCollectorL1RundInnen dc = new DataCollectorL1RundInnen(pStep, pL1Old, L1, durchm, pDred, m_delta_ua, pKua);
        dc.setUaVed(uaVedData);
        dc.setDQdua(deltaQduaData);
        return dc;
    }

	
	/**
	 * L1 iterieren 
     * @return false, wenn keine L1-Iteration mehr mögl., true sonst
	 */
	private static boolean iterateL1() {
	    ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
	    
        // Starting value is twice d; m_delta_ua is cleared before the first calculateDeltaUA.
        double oldL1 = 2.0*mETA_d;
	    m_delta_ua=0.0;
	    double dRed = mETA_dRed;
	    double kua = calculateKua();
	    int iterationCount = 0;
	    double firstDelta = 0;
        DataCollectorRundInnen.IterationL1.erase();
        DataCollectorL1RundInnen dataCollL1 = null;
        int step = 0;
        do {
            step++;
            // delta ua must be computed for the trial L1 before calculateL1, which reads
            // m_delta_ua.
            calculateDeltaUA((int)oldL1);
            dataCollL1 = calculateL1(step, oldL1, kua, dRed);
            double newL1 = dataCollL1.getL1();
            double deltaL1 = oldL1 - newL1;
            if (firstDelta == 0)
                firstDelta = deltaL1;
            // Converged when a step changes L1 by less than 5; L1 is then truncated, stored on the
            // position as LS and reported to the collector.
            if (Math.abs(deltaL1)<5.0) {
                    oldL1 = newL1;
                    mETA_L1 = (int)oldL1;
                    mETA_uaVed = dataCollL1.getUaVed().getUaVed();
                    DataCollector.setUaVed(dataCollL1.getUaVed());
                    DataCollector.setL1(dataCollL1);
                    UaL uaL1 = calculateUa(mETA_L1, kua, dRed); // debug info (such L1 calculateUa(L1,kua,d))
                    DataCollector.UaUiU.setUaMath(uaL1.getUaL());
                    uaL1.setTitle("L1");
                    DataCollector.setUaL1(uaL1);
                    mPosition.setLS(mETA_L1);
                    return true;
            }
            // The next trial is the mean of the old and new value, e.g. 400 and 500 give 450.
            oldL1 -= deltaL1/2.0;
            // Once 27 steps have passed without convergence, the user chooses: yes stops with an
            // error and false, no allows another 27 steps.
            if (iterationCount++ > 25) {
                if (JOptionPane.showConfirmDialog(
                        mGUI,
                        ATextResource.getText("eta.calculation.iterationLimitReached"),
                        ATextResource.getText("WARNING_TITLE"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return false;
                }
                else
                    iterationCount = 0;                 
            }
        } while (true);
	}
	
	
    /**
     * Berechnet die effektive Ancoplus Anzahl.
     * @param pDM 
     * 1. einsetzen des Ancoplus-Eckproduktes 
     * 2. überprüfen auf anchor-distance effekte
     * 3. update nas und nochmal 1
     * @return welches ancoplus in gui eingesetzt werden soll
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
    if (pDM != null) {
        double alphaC=0;
		if (isEC2() || !mPosition.getDecke().equals("DECKE_FLACH")) {
			// Angle subtended by a chord of length caus at radius av/2+L1, e.g. c = 300, r = 700
			// gives 2·asin(0.214) = 24.7°.
			alphaC = 2*Math.toDegrees(Math.asin((getCaus()/2)/((double)mETA_av/2+Math.max(0,mETA_L1))));
		}
		else {
	        double alphaC1 = 2*Math.toDegrees(Math.asin((getCin()/2)/((double)mETA_av/2+getDistanceFactor()*mETA_dRed)));
	        double alphaC2 = 2*Math.toDegrees(Math.asin((getCaus()/2)/((double)mETA_av/2+Math.max(0,mETA_L1))));
	        // A NaN outer angle falls back to the inner angle alone.
	        if (Double.isNaN(alphaC2))      // denn = 0 wenn nicht belastet und dann isNaN
	            alphaC = alphaC1;
	        else
	            alphaC = Math.min(alphaC1, alphaC2);
		}
        // One more point than fits by angle, at least 5, e.g. 360/24.7+1 = 15.6 gives 15.
        m_nas = (int)(360/alphaC+1);
        if (m_nas < 5)
            m_nas = 5;
        I_AncoProduct ancoPLUSTyp = null;
        // The count rises until a matching product exists.
        while ((ancoPLUSTyp = searchAncoProduct()) == null)
            m_nas++;
        // geometric spread
        if (mPosition.getOptionSpread() == 2) {
        	int newNas = calculateNasGeometric(m_nas);
			if (newNas != m_nas) {
			    m_nas = newNas;
			    ancoPLUSTyp = searchAncoProduct();
			}
        }
        // Until now ancoPlusTyp which is found, doesn't need to have the higher
        // size Tr. Before setting it up alternative Ancoplus T-Types are searched
        // which would have their grout marks at the same prepared positions.
        if (ancoPLUSTyp.getTyp().indexOf("U") > 0) {
            I_AncoProduct ancoPLUS_T = null;
            if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas+1)) != null)
                m_nas++;
            else if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas+2)) != null)
                m_nas = m_nas + 2;
            else if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas+3)) != null)
                m_nas = m_nas + 3;
            if (ancoPLUS_T != null)
                ancoPLUSTyp = ancoPLUS_T;
        }
        if (pDM != null) {
            pDM.setCirclePoints(m_nas);
            pDM.setStaticNecessaryPoint(m_nas);
        }
        mPosition.setAncoPlusAnzahl(m_nas);
        calculateAnchors(ancoPLUSTyp);
        pDM.setOuterValues(m_lseff, getDistanceFactorA(), mETA_dRed);
        double alpha = 360.0/m_nas;
        pDM.arrangeProduct(ancoPLUSTyp, 0, alpha, alpha);
        // A positive result is the number of extra points the distance test needs; the count is
        // raised, re-searched and the product is rearranged.
        int gnp = pDM.testAncoplusDistances(true);
        if (gnp > 0) {
            m_nas += gnp;
            if (mPosition.getOptionSpread() == 2)
                m_nas = calculateNasGeometric(m_nas);
            
            while ((ancoPLUSTyp = searchAncoProduct()) == null)
                m_nas++;
            pDM.setCirclePoints(m_nas);
            pDM.setStaticNecessaryPoint(m_nas);
            mPosition.setAncoPlusAnzahl(m_nas);
            alpha = 360.0/m_nas;
            calculateAnchors(ancoPLUSTyp);
            pDM.removeAncoplusPoints();
            pDM.arrangeProduct(ancoPLUSTyp, 0, alpha, alpha);
        }
        return ancoPLUSTyp;
    }
    else
    	return calculateAncoPLUSwithoutDm();
	}


    
    /**
     * Berechnet die Ancoplus-Anzahl für die geometrische Verteilung.
     */
    private static int calculateNasGeometric(int pNAS) {
        // Rounds up to 6, 8 or 12; counts above 12 stay unchanged, e.g. 7 gives 8 and 13 gives 13.
        int newNas = pNAS;
        if (newNas <= 6)
            newNas = 6;
        else if (newNas <= 8)
            newNas = 8;
        else if (newNas <= 12)
        	newNas = 12;
        return newNas;
    }
    

    /**
     * Berechnet die effektive Ancoplus Anzahl ohne Distanzmanager.
     */
    private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDiameterException {
    	// Anchor distances are set before getCaus and getCin are read.
    	calculateAnchorDistances(null, calculateHa(), 2, 0);
        int LS = mETA_L1;
        double cAus = getCaus();
        double cIn = getCin();
        // Chord angle at diameter av+2·LS for the outer spacing and at av+2·d for the inner; the
        // larger resulting count wins.
        double alphaCAus = 2*Math.toDegrees(Math.asin(cAus/(mETA_av+2*LS)));
        double alphaCIn = 2*Math.toDegrees(Math.asin(cIn/(mETA_av+2*mETA_d)));
        int nasAus = (int)(360/alphaCAus+1);
        int nasIn = (int)(360/alphaCIn+1);
        m_nas = Math.max(nasAus, nasIn);
        if (m_nas < 5)
            m_nas = 5;
        I_AncoProduct ancoPLUSTyp = null;
        while ((ancoPLUSTyp = searchAncoProduct()) == null)
            m_nas++;
        if (mPosition.getOptionSpread() == 2) {
        	// Same rounding to 6, 8 or 12 as calculateNasGeometric.
        	int newNas = m_nas;
        	if (newNas <= 6)
        		newNas = 6;
        	else if (newNas <= 8)
        		newNas = 8;
        	else if (newNas <= 12)
        		newNas = 12;
		if (newNas != m_nas) {
		    m_nas = newNas;
		    ancoPLUSTyp = searchAncoProduct();
		}
        }
        mPosition.setAncoPlusAnzahl(m_nas);
        calculateAnchors(ancoPLUSTyp);
        return ancoPLUSTyp;
    }

    
    /**
     * Schreibt die gesammelten Daten in den Trace (nur in der Entwicklungsversion).
     */
    public static void traceResults() {
        // The blank line is always written; the collected lines follow only in the development
        // version.
        ATrace.write(3, "");
        if (AGlobals.isDevelopmentVersion()) {
            Vector<String> vect = DataCollectorRundInnen.toVector();
            for (String str : vect) {
                ATrace.write(3, str);
                log("traceResults()", str);
            }
        }
    }


    /**
     * Speichert die Resultate und schreibt sie in den Trace.
     */
    public static void saveResults(Boolean pIsCalculationOK) {
        // The base class stores the results first, then the collected data is traced.
        ETA.saveResults(pIsCalculationOK);
        traceResults();
    }
}
