/*
 * Sizes the anchor arrangement for a round column at a slab corner, where the two edge distances
 * ra and rb replace part of the circular perimeter with straight legs. start() drives the order of
 * the steps. The edge distances are capped and reduced, and a,crit and the reduced legs fix the
 * inner perimeter. Angular forbidden zones between the legs cut ΔUI and ΔUA out of the inner and
 * outer perimeters, and L1 is iterated until the outer perimeter carries the load. Products are
 * then counted and spread over the arc, either through a distance manager or with fixed angle
 * layouts. All state lives in static fields shared with the ETA base, so each step reads what
 * earlier ones left, such as mRaRed/mRbRed and mAlphaVZIa/e.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorRundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRundEcke;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRund;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRundEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RundEck extends ETA
{
    private static final boolean enableDataOutput = false;
    private static final boolean writeCollectedDataToLogfile = true;

    /**
     * Keys under which the inner call of setBorderPoints registers the two leg-end points and the
     * outer call looks them up again, so both calls must use the same strings.
     */
    private static final String BORDER_START_POINT = "borderStartPoint";
    private static final String BORDER_END_POINT = "borderEndPoint";

    /**
     * Edge legs shortened by calculateRaRbRed so that the quarter arc plus both legs stay within
     * the arc budget; nearly every perimeter, area and angle formula here reads them.
     */
    private static int mRaRed;
    private static int mRbRed;
    /**
     * Edge distances capped at 6·d in reduceLength; only calculateDeltaUA uses them, to set where
     * the outer perimeter walk switches from the arc to its straight legs.
     */
    private static int mArua;
    private static int mBrua;
    /**
     * Start angles (index 0) and step angles (1, 2) in degrees for the product rows on the ra side
     * (A) and the rb side (B); they are passed to arrangeProduct or to AGeometrieRundEck.arrange.
     */
    private static double mAlphaA0;
    private static double mAlphaA1;
    private static double mAlphaA2;
    private static double mAlphaB0;
    private static double mAlphaB1;
    private static double mAlphaB2;
    /**
     * Angles in degrees between each forbidden-zone boundary and its axis, set by
     * calculateForbiddenZone; calculateDeltaUI and setAngles read them, so the zone must be built
     * before either of them runs.
     */
    private static double mAlphaVZIa;
    private static double mAlphaVZIe;


    /**
     * Runs the whole corner calculation. It returns false on a failed check, an aborted L1
     * iteration or an anchor diameter error. A true result means either a finished run with
     * mCalculated set, or a pending ΔUI update.
     */
    public static boolean start()
    {
        ATrace.trace(4,"======> " + getClassName() + ".start()");
        System.out.println("ETA..RundEck.start(start)");

        // Must come first: it sets mETA_av, mETA_ra and mETA_rb, which every later step reads.
        reduceLength();

        AAncoplusDistanceManager dm = createDistanceManager();
        // a,crit has to be known before calculateRaRbRed, which builds its arc budget from it for
        // all slabs except flat ones.
        calculate_aCrit();
        calculateRaRbRed();
        // Sets mAlphaVZIa/e, which calculateDeltaUI on the next line reads to decide which
        // half-degree steps fall into the forbidden zone.
        calculateForbiddenZone(dm);
        calculateDeltaUI();
        calculateDeltaQdu();

        calculateVEd();
        // When a ΔUI update is pending, the run ends here with true but with mCalculated false,
        // and the flag is cleared.
        if (mUpdateDeltaUI)
        {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }
        if(!testColumnSize())
            return false;
        testLF();
        testUG();
        // A return code of 1 is only acted on after the L1 iteration, so the log and
        // calculatePossibleRho see an L1 result.
        int retCode = testZulVd();
        // Example: d=220 gives 5.5·220=1210; the cast truncates fractional millimetres.
        int L1Limit = (int)(5.5 * mETA_d);
        calculateDeltaUA(L1Limit);
        // Outer perimeter at that limit; it is used by calculatePossibleRho and, when an old
        // position is recalculated, by testCondition3.
        int uaLimit = (int)calculateUa(L1Limit, calculateKua(), (double)mETA_dRed).getUaL();
        double betaRedLS = 0.0;
        // iterateL1 recomputes the reduction from its own L1 guess in every step, so the value
        // passed here only appears in its start trace.
        if (!iterateL1(betaRedLS))
            return false;

        if (retCode == 1)
        {
            showLog();
            calculatePossibleRho(uaLimit);
            return false;
        }
        calculateDistC();

        // A new calculation places products. Recalculating an old position reuses its first split
        // product and only checks condition 3.
        if (!isRecalculateOldPosition())
        {
            try
            {
                I_AncoProduct ancoPLUS = null;
                try
                {
                    calculateBorderPoints(dm);
                    ancoPLUS = calculateAncoPLUS(dm);

                    if (isETA())
                    {
                        int saveL1 = mETA_L1;
                        boolean isCalculated = false;

                        // Alternates between solving L1 at the current effective LS and re-placing
                        // products, which can change LS. The loop stops when L1 no longer changes,
                        // or when L1 returns to its starting value after at least one
                        // re-placement, which ends a two-value cycle. It also stops when
                        // re-placing leaves LS unchanged.
                        for (;;)
                        {
                            System.out.println("ETA..RundEck.start(0) Typ="+ancoPLUS.getTyp()+" NS="+ancoPLUS.getNS()+" ETA_L1="+mETA_L1+"============================================================");
                            int L1 = mETA_L1;
                            betaRedLS = calculateBetaRed(m_lseff, 15);
                            if (!iterateL1(betaRedLS))
                            {
                                showLog();
                                return false;
                            }
                            System.out.println("ETA..RundEck.start(1) L1="+L1+" ETA_L1="+mETA_L1);
                            if (L1 == mETA_L1)
                                break;

                            if (L1 == saveL1 && isCalculated)
                            {
                                mETA_L1 = L1;
                                break;
                            }
                            System.out.println("ETA..RundEck.start(2) L1="+L1+" ETA_L1="+mETA_L1 + " saveL1="+saveL1);
                            int LS = m_lseff;
                            // The manager is re-initialised and its border points are set again
                            // before placement, so products are placed against the new L1.
                            dm = createDistanceManager();
                            calculateBorderPoints(dm);
                            ancoPLUS = calculateAncoPLUS(dm);
                            if (LS == m_lseff)
                                break;

                            System.out.println("ETA..RundEck.start(3) LS="+LS+" lsEff="+m_lseff);
                            isCalculated = true;
                        }
                    }
                }
                catch (AnchorDiameterException adex)
                {
                    writeResultError(adex.getMessage());
                    showLog();
                    return false;
                }
                // Without a distance manager, the angles come from calculateAncoPLUSwithoutDm and
                // the GUI geometry is arranged directly with them.
                if (dm == null && mGUI != null)
                    AGeometrieRundEck.arrange(ancoPLUS,
                                              mAlphaA0, mAlphaA1, mAlphaA2,
                                              mAlphaB0, mAlphaB1, mAlphaB2);
            }
            finally
            {
                // Runs on every exit from the try, including the early returns, so m_hm is always
                // reset to d.
                m_hm = mETA_d;
            }
        }
        else
        {
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
            }
            if (!testCondition3(uaLimit))
            {
                showLog();
                return false;
            }
        }
        double kua = calculateKua();

        // Perimeter at the effective LS; its truncated length and the area enclosed at LS give
        // VRd,cta,eff.
        UaL ua = calculateUa(m_lseff, kua, (double)mETA_dRed);
        ua.setTitle("Ls,eff");
        DataCollector.setUaLseff(ua);
        int uaEff = (int)ua.getUaL();
        double Aout = calculate_AU((double)m_lseff);
        double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);

        System.out.println("ETA..RundEck.start() VRd,cta,eff=" + VRd_cta_eff + " VEd=" + mETA_VEd
                           + " QRmaxUa="+mPosition.getQRmaxUa());
        mPosition.setQRmaxUa((int)VRd_cta_eff);
        DataCollector.Vrdcta.set((int)VRd_cta_eff);
        // Recomputes ΔUA at the position's LS, so m_delta_ua and the UA shape end up describing
        // that length rather than the last one evaluated.
        calculateDeltaUA((int)mPosition.getLS());

        if (mGUI != null)
            mGUI.getAreaList().addCircleSupport(mPosition);

        mCalculated = true;

        showLog();
        System.out.println("ETA..RundEck.start(end)");

        return true;
    }

    private static void showLog()
    {

        String log = DataCollectorRundEcke.toStr();

        
        // The collected log goes to standard error.
        System.err.println(log);
    }

    private static boolean testColumnSize()
    {
        // Example: dRed=200 gives a limit of 700, so a column of 800 fails with the invalid-size
        // message.
        if (mETA_av > 3.5 * mETA_dRed)
        {
            writeResultError("eta.calculation.invalidColumnSize");
            return false;
        }
        return true;
    }

    /**
     * Treats the column as round, so both sides take the diameter m_dv. ra and rb are capped at
     * 6·dRed, while mArua and mBrua are capped separately at 6·d. calculateRaRbRed runs here with
     * whatever a,crit and zone angles are current, and start repeats it once a,crit is known.
     */
    protected static void reduceLength()
    {
        mETA_av = m_dv;
        mETA_bv = m_dv;

        mETA_ra = Math.min(m_rd, 6 * mETA_dRed);
        mETA_rb = Math.min(m_rb, 6 * mETA_dRed);
        calculateRaRbRed();
        mETA_u0 = calculateU0();
        // A user-defined beta is kept; otherwise the default is set.
        if (!mPosition.isBetaUserDefined())
            setDefaultBeta();
        mArua = mETA_ra > 6 * mETA_d ? 6 * mETA_d : mETA_ra;
        mBrua = mETA_rb > 6 * mETA_d ? 6 * mETA_d : mETA_rb;
    }

    public static double getDefaultBeta()
    {
        return NationalAnnex.getBeta(mModulClass.getSimpleName());
    }

    /**
     * Area in mm² enclosed by the perimeter at distance pDist: a quarter disk of diameter
     * 2·pDist+av plus the two strips along the reduced legs, capped by the full disk. Example:
     * av=400, pDist=400, raRed=rbRed=300 gives 282743+550000+300000=1132743 against
     * π/4·1200²=1130973, so the full disk is returned.
     */
    public static double calculate_AU(Double pDist)
    {
        double durchm  = mETA_av;
        double b       = mETA_bRed;
        double Acrit1 = (Math.PI/16)*Math.pow(2 * pDist + durchm, 2) + (pDist + durchm + mRaRed)*(mRbRed + durchm/2) + (mRaRed + durchm/2)*(pDist + durchm/2);

        double Acrit2 = (Math.PI/4)*Math.pow(durchm + 2 * pDist, 2);
        return Math.min(Acrit1, Acrit2);
    }

    /**
     * A,crit iterieren (Fundament)
     */
    public static void iterate_aCrit(Double pLamda, Double pAF)
    {
        // Searches a,crit between 0 and 2*dRed by bisection on the slope sign, as the inner
        // columns do. With a user-defined soil pressure the soil reaction inside the control
        // perimeter is added to the resistance, else the share of AF outside it reduces the load.
        double Acrit = 0;
        // Bounds of the search in whole millimetres, with the first probe at the midpoint; for
        // example, dRed=200 gives 0..400 and a first probe at 200.
        int aCritDelta = 1, aCritLast = 0, aCritMax = 2 * mETA_dRed, aCritMin = 0;
        boolean aCritValid = false;
        // Only a foundation with a user-defined soil pressure takes the first branch below.
        boolean userDefined = mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined();
        int sigmaGD = mPosition.getQ();
        mETA_aCrit = (aCritMax + aCritMin) / 2;
        double maxValueLast = 0;
        calculateVdex();
        double VEdRed = mPosition.getVdex();
        while (true)
        {
            double maxValue;
            if (userDefined)
            {
                // mm² are converted to m², so area times soil pressure gives a force.
                Acrit = calculate_AU(mETA_aCrit) * 1.0e-6;
                mETA_fACrit = mETA_beta * Acrit * sigmaGD;
                // perimeter at a,crit as calculateUr takes it (without delta ui)
                double ui = Math.min((Math.PI / 4) * (2.0 * mETA_aCrit + mETA_av) + (mETA_av + mRaRed + mRbRed),
                        Math.PI * (2 * mETA_aCrit + mETA_av));
                double vRdc = calculatevRdc(VRdcMode.in) * ui * mETA_dRed / 1000.0 + mETA_fACrit;
                maxValue = VEdRed / vRdc;
            }
            else
            {
                Acrit = calculate_AU(mETA_aCrit);
                // Share of the footing area AF lying outside the perimeter at a,crit.
                mETA_fACrit = 1.0 - Acrit / pAF;
                calculateVdex();
                mETA_Vd = mPosition.getVdex();
                mETA_delta_qdu = 0;
                double Ved = calculateVEd();
                double vRdc = calculatevRdc(VRdcMode.in);
                calculateDeltaUI();
                calculateUr();
                double VRdct = calculateVRdct();
                double ved = Ved / (VRdct / vRdc);
                maxValue = ved * mETA_fACrit / vRdc;
            }
            // Each midpoint is evaluated twice, at itself and one millimetre further on; the
            // second pass compares the two ratios.
            if (!aCritValid)
            {
                maxValueLast = maxValue;
                mETA_aCrit += aCritDelta;
                aCritValid = true;
                continue;
            }
            // Ends when the current probe lies within 1 mm of the previous one. The a,crit reached
            // and its area go to the data collector, where calculateDeltaQdu and calculateL1 read
            // them.
            if (Math.abs(aCritLast - mETA_aCrit) <= 1)
            {
                System.out.println("ETA..RundEck.iterate_aCrit(end) a,crit=" + mETA_aCrit + " Acrit=" + Acrit
                        + " maxValue=" + maxValue + " userDefined=" + userDefined);
                DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
                return;
            }
            // A falling ratio moves the upper bound down and a rising one moves the lower bound
            // up, so the search climbs toward the peak of the ratio. Example: probes 200 and 201
            // with a falling ratio leave 0..200, and the next midpoint is 100.
            double a = (maxValue - maxValueLast) / aCritDelta;
            if (a < 0)
                aCritMax = (int) mETA_aCrit - aCritDelta;
            else
                aCritMin = (int) mETA_aCrit - aCritDelta;
            aCritLast = (int) mETA_aCrit;
            mETA_aCrit = (aCritMax + aCritMin) / 2;
            aCritValid = false;
        }
    }

    private static AAncoplusDistanceManager createDistanceManager()
    {
        // Null when no manager exists; setBorderPoints then does nothing, and calculateAncoPLUS
        // takes its fixed-layout path.
        AAncoplusDistanceManager dm = getDistanceManager();
        if (dm != null)
            dm.init(mETA_av, m_innerPointDistance, getDistanceFactor(), getDistanceFactorI(), mPosition);

        return dm;
    }

    private static void calculateBorderPoints(AAncoplusDistanceManager pDM)
    {
        // Inner border points sit at the distance factor times the inner point distance, truncated
        // to int.
        setBorderPoints(pDM, (int)(getDistanceFactor() * m_innerPointDistance), AAncoplusDistanceManager.DistancePointLocation.inner);
    }

    /**
     * For the inner location, it creates the two points at the ends of the edge legs and registers
     * them under the fixed keys. For the outer location, it looks those same points up and moves
     * their outer position. An inner call on the same manager must therefore come first, or the
     * outer call changes nothing.
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM,
                                       Integer                  pPointDistance,
                                       AAncoplusDistanceManager.DistancePointLocation pLocation)
    {
        if (pDM != null)
        {
            // Angle of each leg end as seen from the column centre, against the inner perimeter
            // radius. Example: av=400, a,crit=400, raRed=400 gives atan(600/600)=45°.
            double distUi = mETA_av / 2.0 + mETA_aCrit;
            double alphaRa = Math.atan( (mETA_av / 2.0 + mRaRed) / distUi );
            double alphaRb = Math.atan( (mETA_av / 2.0 + mRbRed) / distUi );

            double distPoint = pPointDistance;
            // The x offset on the ra side and the y offset on the rb side are capped at the column
            // edge plus the edge distance, so the points stay on the slab.
            float maxX = mETA_av / 2 + mETA_ra;
            float distRaX = (float) Math.min(mETA_av / 2 + distPoint * Math.sin(alphaRa), maxX);
            float distRaY = (float) (mETA_av / 2 + distPoint * Math.cos(alphaRa));

            float maxY = mETA_av / 2 + mETA_rb;
            float distRbX = (float) (mETA_av / 2 + distPoint * Math.cos(alphaRb));
            float distRbY = (float) Math.min(mETA_av / 2 + distPoint * Math.sin(alphaRb), maxY);

            if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner)
            {
                AAncoplusDistanceManager.DistancePoint ptD1 = pDM.createDistancePoint(68);
                // The start point lies on the ra side (negative x, positive y) and the end point
                // on the rb side (positive x, negative y), matching the orientation of the
                // forbidden zone.
                ptD1.x = -distRaX;
                ptD1.y = distRaY;
                pDM.addBorderPoint(BORDER_START_POINT, ptD1);

                AAncoplusDistanceManager.DistancePoint ptD2 = pDM.createDistancePoint(132);
                ptD2.x = distRbX;
                ptD2.y = -distRbY;
                pDM.addBorderPoint(BORDER_END_POINT, ptD2);
            }
            else
            {
                AAncoplusDistanceManager.DistancePoint ptD1 = pDM.getBorderPoint(BORDER_START_POINT);
                if (ptD1 != null)
                    ptD1.updateOuterPoint(-distRaX, distRaY);

                AAncoplusDistanceManager.DistancePoint ptD2 = pDM.getBorderPoint(BORDER_END_POINT);
                if (ptD2 != null)
                    ptD2.updateOuterPoint(distRbX, -distRbY);
            }
        }
    }

    private static void calculateRaRbRed()
    {
        // ΔUI is refreshed first because the budget subtracts m_delta_ui.
        calculateDeltaUI();

        int durchm = mETA_av;
        int dred = mETA_dRed;
        int dTot = 0;

        // Flat slabs use a fixed perimeter distance of 2·dRed; other slabs use a,crit.
        if (mPosition.getDecke().equals("DECKE_FLACH"))
            dTot = durchm + 4 * dred;
        else
            dTot = durchm + 2 * (int)mETA_aCrit;

        // Arc budget L = 0.75π·dTot − av − Δui shared by both edge distances. Example: flat slab,
        // av=400, dRed=200 gives dTot=1200 and L≈2427. With ra=rb=1500 each is ≥ L/2, so both
        // become 1213.
        if ( mETA_ra >= ((0.75*Math.PI * dTot) - durchm - m_delta_ui)/2 && mETA_rb >= ((0.75*Math.PI * dTot) - durchm - m_delta_ui)/2 )
        {
            mRaRed = (int)(((0.75*Math.PI * dTot) - durchm - m_delta_ui) / 2.0);
            mRbRed = mRaRed;
        }
        else if ( mETA_ra < ((0.75*Math.PI * dTot) - durchm - m_delta_ui)/2 )
        {
            mRaRed = mETA_ra;
            mRbRed = Math.min((int)((0.75*Math.PI * dTot) - durchm - m_delta_ui - mRaRed), mETA_rb);
        }
        else if (mETA_rb < ((0.75*Math.PI * dTot) - durchm - m_delta_ui)/2)
        {
            mRbRed = mETA_rb;
            mRaRed = Math.min((int)((0.75*Math.PI * dTot) - durchm - m_delta_ui - mRbRed), mETA_ra);
        }
        else
        {
            mRaRed = mETA_ra;
            mRbRed = mETA_rb;
        }
    }

    /**
     * Builds the corner region outside the two leg ends as a polygon and records its angular
     * extent from 90°+mAlphaVZIa to 360°−mAlphaVZIe. Example: av=400, raRed=400, a,crit=400 puts
     * the first leg end at (−600, 600), so mAlphaVZIa=45° and the zone starts at 135°.
     */
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM)
    {
        GeneralPath forbiddenZone = new GeneralPath();
        removeForbiddenZone();
        forbiddenZone.reset();
    
        int durchm = mETA_av;
        float x1 = -(durchm / 2f + mRaRed);
        float y1 = durchm / 2f + (float)mETA_aCrit;
        float x2 = durchm / 2f + (float)mETA_aCrit;
        float y2 = -(durchm / 2f + mRbRed);
        // The outer corners reach 1000 mm past the unreduced edge distances m_rb and m_rd, so the
        // polygon extends beyond both slab edges.
        float x3 = x2 + 1000f;
        float y3 = -(durchm / 2f + m_rb + 1000f);
        float x4 = -(durchm / 2f + m_rd + 1000f);
        float y4 = y1 + 1000f;
        
        double alpha1 = Math.atan2(-x1, y1);
        double alpha2 = Math.atan2(-y2, x2);
        mAlphaVZIa = Math.toDegrees(alpha1);
        mAlphaVZIe = Math.toDegrees(alpha2);
        addForbiddenZone(90 + mAlphaVZIa, 360 - mAlphaVZIe);

        forbiddenZone.moveTo(0, 0);
        forbiddenZone.lineTo(x2, y2);
        forbiddenZone.lineTo(x3, y2);
        forbiddenZone.lineTo(x3, y3);
        forbiddenZone.lineTo(x4, y3);
        forbiddenZone.lineTo(x4, y4);
        forbiddenZone.lineTo(x1, y4);
        forbiddenZone.lineTo(x1, y1);
        forbiddenZone.closePath();
        
        mForbiddenZoneList.add(new Area(forbiddenZone));
    }

    /**
     * Same angles as the inner zone, but taken at the outer perimeter distance max(L1,0)+kua·dRed
     * and stored as the UA zone.
     */
    private static void calculateForbiddenZoneUA(int pL1)
    {
        int durchm = mETA_av;
        double dist = Math.max(pL1, 0) + calculateKua() * mETA_dRed;
    
        float x1 = -(durchm / 2f + mRaRed);
        float y1 = (float)(durchm / 2.0 + dist);
        float x2 = (float)(durchm / 2.0 + dist);
        float y2 = -(durchm / 2f + mRbRed);
        
        double alpha1 = Math.toDegrees(Math.atan2(-x1, y1));
        double alpha2 = Math.toDegrees(Math.atan2(-y2, x2));

        removeForbiddenZoneUA();
        addForbiddenZoneUA(90 + alpha1, 360 - alpha2);
    }

    /**
     * Load share within the inner perimeter. Imported loads are used negated. Flat slabs add the
     * load on the area inside the 2·dRed perimeter (t1) to the self-weight of a quarter cone
     * frustum of height h plus the prisms along the legs (t2); mm² and mm³ are scaled by 1e-6 and
     * 1e-9. Other slabs multiply σ by the a,crit area stored by iterate_aCrit, so that must run
     * first.
     */
    private static double calculateDeltaQdu()
    {
        int durchm = mETA_av;
        int dRed = mETA_dRed;
        int h = mPosition.getDO();
        int cs = mPosition.getCS();

        if (mPosition.isCubusImport())
        {
            mETA_delta_qdu = -mPosition.getCubusVLoad();
            DataCollector.setDeltaQdu(new DeltaQduCubus(mETA_delta_qdu));
        }
        else if (mPosition.getDecke().equals("DECKE_FLACH"))
        {
            int qd = mPosition.getQ();
            int dTot = durchm + 4 * dRed;
            int k2 = durchm + mRaRed + mRbRed;
            double t1 = ((Math.PI/16)*Math.pow(dTot, 2) + k2*2*dRed + (mRaRed + durchm/2.0)*(mRbRed + durchm/2.0)) * qd * 1.0E-6;
            double t21 = ((Math.PI * h/12.0)*(Math.pow(dTot, 2) + dTot*durchm + Math.pow(durchm, 2))/4.0);
            double t22 = (k2*(dTot + durchm)/4.0 + mRaRed*mRbRed) * h;
            double t2 = (t21 + t22) * 1.0E-9 * m_g * GAMMA_G;
            mETA_delta_qdu = t1 + t2;
            DataCollector.setDeltaQdu(new DeltaQduRundEcke(durchm, dRed, mRaRed, mRbRed, qd, h, cs, m_g, mETA_delta_qdu));
        }
        else
        {
            double sigmad = mPosition.getQ();
            double Acrit = DataCollector.ACrit.getACrit() * 1.0E-6;
            mETA_delta_qdu = sigmad * Acrit;
            DataCollector.setDeltaQdu(new DeltaQduRundEcke(durchm, dRed, mRaRed, mRbRed, (int)sigmad, h, cs, m_g, mETA_delta_qdu));
        }
        return mETA_delta_qdu;
    }
    /**
     * Same three cases at the outer perimeter distance L1+kua·dRed. The flat-slab case uses dRed
     * as the depth for its self-weight part, and other slabs take σ times the area enclosed at L1.
     */
    private static DeltaQdua calculateDeltaQdua(double pL1, double pKua, double pDred)
    {
        ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
        double dist = pL1 + pKua * pDred;
        double Aout = calculate_AU(pL1);
        int durchm = m_dv;

        DeltaQdua res = null;
        if (mPosition.isCubusImport())
        {
            // Imported loads reuse the inner value unchanged.
            mETA_delta_qdua = mETA_delta_qdu;
            res = new DeltaQduaCubus(mETA_delta_qdua);
        }
        else if (mPosition.getDecke().equals("DECKE_FLACH"))
        {
            int qd = mPosition.getQ();
            double raExt = durchm / 2.0 + mRaRed;
            double rbExt = durchm / 2.0 + mRbRed;
            double distExt = durchm / 2.0 + dist;
            double k1 = (Math.PI / 4.0) * Math.pow(2 * dist, 2);

            double k2 = (raExt * rbExt + distExt * (raExt + rbExt) + k1 / 4.0) * qd * 1.0E-6;
            double k3 = raExt * rbExt * pDred + distExt * (raExt + rbExt) * pDred / 2.0 + k1 * pDred / 12.0;
            k3 *= 1.0E-9 * m_g * GAMMA_G;
            mETA_delta_qdua = k2 + k3;
            res = new DeltaQduaRundEcke(durchm, qd, pL1, pKua, pDred, mRaRed, mRbRed, mETA_delta_qdua);
        }
        else
        {
            double sigmad = mPosition.getQ();
            mETA_delta_qdua = sigmad * Aout * 1.0E-6;
            res = new DeltaQduaRundEcke(durchm, (int)sigmad, pL1, pKua, pDred, mRaRed, mRbRed, mETA_delta_qdua);
        }
        return res;
    }

    private static int calculateU0()
    {
        // Full column circumference; for example, av=400 gives 1256.
        return (int)(Math.PI * mETA_av);
    }
    private static int testZulVd()
    {
        ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
        // ur and Δqdu are refreshed first, so testVd works on the current geometry; start treats
        // only a result of 1 specially.
        calculateUr();
        calculateDeltaQdu();
        int u0 = calculateU0();

        return testVd(u0);
    }
    /**
     * Inner perimeter: the quarter arc plus column width and both legs, or the full circle,
     * whichever is shorter, each minus ΔUI; flat slabs use 2·dRed and others a,crit. Example: flat
     * slab, av=400, dRed=200, raRed=rbRed=1213, ΔUI=0 gives u1=942+2826=3768 and u2=3770, so the
     * leg budget makes both forms nearly equal.
     */
    private static double calculateUr()
    {
        int durchm = mETA_av;
        double u1 = 0;
        double u2 = 0;

        if (mPosition.getDecke().equals("DECKE_FLACH"))
        {
            u1 = (Math.PI/4)*(2.0*mETA_dRed*2 + durchm) + (durchm + mRaRed + mRbRed) - m_delta_ui;
            u2 = Math.PI*(4*mETA_dRed + durchm) - m_delta_ui;
        }
        else
        {
            u1 = (Math.PI/4)*(2.0*mETA_aCrit + durchm) + (durchm + mRaRed + mRbRed) - m_delta_ui;
            u2 = Math.PI*(2*mETA_aCrit + durchm) - m_delta_ui;
        }
        mETA_ur = (int)Math.min(u1, u2);
        DataCollector.UaUiU.setUr(mETA_ur);

        return mETA_ur;
    }
    /**
     * Outer perimeter at max(L1,0)+kua·dRed, with the same arc-plus-legs form and no full-circle
     * cap. As a side effect, it recomputes ΔUA and the UA forbidden zone for pL1, so those fields
     * follow the last call.
     */
    public static UaL calculateUa(Integer pL1, Double pKua, Double pDred)
    {
        int l1 = Math.max(pL1, 0);
        int durchm = mETA_av;
        double dist = l1 + pKua * pDred;
        double dTot = 2.0 * dist + durchm;
        calculateDeltaUA(pL1);
        double ua = 0.25 * Math.PI * dTot + durchm + mRaRed  + mRbRed - m_delta_ua;
        return new UaLRund(durchm, pL1, pKua, pDred, m_delta_ua, ua);
    }
    /**
     * Derives beta from the eccentricity of the perimeter. x and y are the centroid coordinates of
     * the two legs plus the quarter arc of length f at radius av/2+2·d, and Wx and Wy are the
     * perimeter moduli about them. Beta is 1 plus the hypot of the two factors, never below the
     * national value. pResultValues is filled only when it has exactly four slots.
     */
    public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues)
    {
        double ur = calculateUr();
        double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
        int durchm = m_dv;
        double d = mETA_dRed;
        double a = mETA_aRed;
        double b = mETA_bRed;

        double aRa = mRaRed + (durchm/2.0);
        double bRb = mRbRed + (durchm/2.0);
        double f = Math.PI * (durchm/2.0 + 2.0*d)/2.0;
        double x = (((aRa*aRa)/2.0) + (bRb * (mRaRed + durchm + 2.0*d)) + f*(2*(2*d + durchm/2.0)/Math.PI + (aRa)))/(mRaRed + mRbRed + durchm + f) ;
        double y = (((bRb*bRb)/2.0) + (aRa * (mRbRed + durchm + 2.0*d)) + f*(2*(2*d + durchm/2.0)/Math.PI + (bRb)))/(mRaRed + mRbRed + durchm + f) ;
        Integer MEdxk = 0;
        Integer MEdyk = 0;
        String id = mPosition.getEccentricLoadID();
        // Only clamped eccentric loads shift the moments by the support reaction times the
        // centroid offset; all other loads leave both at 0. Taking the max of a value and its
        // negation makes MEdyk its absolute value.
        if (id.equals("EL_CLAMP"))
        {
            double vdvor = mPosition.getQR();
            MEdxk = (int)(pMdx + (y - bRb) * vdvor / 1000.0);
            double MEdyk1 = pMdy - vdvor * (x-aRa) / 1000.0;
            double MEdyk2 = vdvor * (x-aRa) / 1000.0 - pMdy;
            MEdyk = (int)Math.max(MEdyk1, MEdyk2);
        }
        double fw = 2.0*d + (durchm/2.0);
        double wx = 0;
        // Piecewise by where the centroid lies: on the straight leg, within the arc (split at
        // angle alpha), or beyond it. In the last case only a stack trace is printed and Wx stays
        // 0.
        if ( y <= (bRb) )
            wx = (y*y)/2.0 + ((bRb - y)*(bRb - y))/2.0 + aRa * (mRbRed + durchm + 2*d - y) + fw*(bRb-y)*(Math.PI/2.0) + Math.pow(fw, 2);
        else if ( y <= ((bRb) + fw) )
        {
            double alpha = (Math.asin((y-(bRb))/(fw)));
            wx = (bRb) * (y-(bRb)/2.0) + aRa * (mRbRed + durchm + 2*d - y);
            wx += alpha * fw * (y - fw *  (Math.sin(alpha/2.0)/(alpha/2.0)) * Math.sin(alpha/2.0) - (bRb));
            wx += (Math.PI/2.0 - alpha) * fw * (fw * (Math.sin((Math.PI/2.0 - alpha)/2.0)/((Math.PI/2.0 - alpha)/2.0)) * Math.sin((Math.PI/2.0-alpha)/2.0 + alpha) + (bRb) - y );
        }
        else
        {
            Exception ex = new Exception("RundEck.calculateBeta() formula for Wx not defined");
            ex.printStackTrace();
        }
        double quotient = b / a;
        double kBx = calculateKBeta(quotient);
        double f1 = calculateBetaFactor(kBx, MEdxk, ur, wx);
        double wy = 0;
        // Same cases for Wy, with x, aRa and bRb swapped.
        if ( x <= (aRa) )
            wy = (x*x)/2.0 + ((aRa - x)*(aRa - x))/2.0 + bRb * (mRaRed + durchm + 2*d - x) + fw*(aRa-x)*(Math.PI/2.0) + Math.pow(fw, 2);
        else if ( x <= (aRa + fw) )
        {
            double alpha = (Math.asin((x-(aRa))/(fw)));
            wy = aRa * (x-(aRa)/2.0) + bRb * (mRaRed + durchm + 2*d - x);
            wy += alpha * fw * (x - fw * (Math.sin(alpha/2.0)/(alpha/2.0))* Math.sin(alpha/2.0) - (aRa));
            wy += (Math.PI/2.0 - alpha) * fw * (fw * (Math.sin((Math.PI/2.0 - alpha)/2.0)/((Math.PI/2.0 - alpha)/2.0)) * Math.sin((Math.PI/2.0-alpha)/2.0 + alpha) + (aRa) - x );
        }
        else
        {
            Exception ex = new Exception("RundEck.calculateBeta() formula for Wy not defined");
            ex.printStackTrace();
        }
        quotient = a / b;
        double kBy = calculateKBeta(quotient);
        double f2 = calculateBetaFactor(kBy, MEdyk, ur, wy);

        double betaCalc = 1.0 + Math.hypot(f1, f2);

        if (pResultValues != null && pResultValues.length == 4)
        {
            pResultValues[0] = kBx;
            pResultValues[1] = kBy;
            pResultValues[2] = wx;
            pResultValues[3] = wy;
            System.out.println("RundEck.calculateBeta() kBx=" + pResultValues[0] + " kBy=" + pResultValues[1] + " wx=" + pResultValues[2] + " wy=" + pResultValues[3]);
        }

        return Math.max(betaCalc, betaNational);
    }

    /**
     * One L1 step: computes the perimeter ua needed for the load at pL1Old, then solves
     * calculateUa's formula for L1. From ua = π/4·(2·(L1+kua·d)+av) + av + raRed + rbRed − ΔUA
     * follows L1 = ((ua+ΔUA−raRed−rbRed−av−π/4·av)/(π/4) − 2·kua·d)/2. For foundations and ground
     * slabs, the load is reduced by the share 1−A(L1)/AF, and the Δqdua term is null.
     */
    private static DataCollectorL1RundEcke calculateL1(int pStep, double pL1Old, double pKua, double pDred, double pBetaRed)
    {
        int durchm = m_dv;
        DeltaQdua deltaQduaData = null;

        double multFactor = 1.0;
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")
            || mPosition.getDecke().equals("DECKE_BODEN"))
        {
            multFactor = mETA_fACrit;
            double Alsw = calculate_AU(pL1Old);
            double AF = DataCollector.ACrit.getAF();
            multFactor = 1.0 - Alsw / AF;
            System.out.println("ETA..RundEck.calculateL1(boden) L1="+pL1Old + " Alsw=" + Alsw + " AF=" + AF + " factor=" + multFactor + " dv=" + (durchm));
        }
        else
            deltaQduaData = calculateDeltaQdua(pL1Old, pKua, pDred);

        UaVed uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, pBetaRed);
        double uaVEd = uaVedData.getUaVed();

        // ΔUA is evaluated at the old L1; iterateL1 repeats the step until the old and new values
        // agree.
        calculateDeltaUA((int)pL1Old);
        double L1 = (((uaVEd + m_delta_ua - mRaRed - mRbRed - durchm - 0.25 * Math.PI * durchm) / (0.25 * Math.PI)
                                              - pKua * pDred * 2.0) / 2.0);
        DataCollectorL1RundEcke dc = new DataCollectorL1RundEcke(pStep, pL1Old, L1, durchm, pDred, m_delta_ua, pKua);
        dc.setUaVed(uaVedData);
        dc.setDQdua(deltaQduaData);

        return dc;
    }
    /**
     * Fixed-point iteration for L1, starting at 2·d. Each step recomputes the beta reduction at
     * the current guess, solves a new L1 and moves halfway toward it. Example: old 440 and new 600
     * give a delta of −160 and a next guess of 520. Results are stored in mETA_L1 (truncated), in
     * the collector and in the position's LS.
     */
    private static boolean iterateL1(double pBetaRedLS)
    {
        ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
        double oldL1 = 2 * mETA_d;
        double kua = calculateKua();

        System.out.println("ETA..RundEck.iterateL1(start) betaRedLS=" + pBetaRedLS + " L1=" + mETA_L1 + " LS,eff=" + m_lseff);
        int iterationCount = 0;
        double firstDelta = 0.0;
        int step = 0;
        DataCollectorRundEcke.IterationL1.erase();
        DataCollectorL1RundEcke dcL1 = null;
        for (;;)
        {
            step++;
            pBetaRedLS = calculateBetaRed(oldL1, 15);
            dcL1 = calculateL1(step, oldL1, kua, mETA_dRed, pBetaRedLS);
            double newL1 = dcL1.getL1();
            double deltaL1 = oldL1-newL1;
            if (firstDelta == 0.0)
                firstDelta = deltaL1;
            
            // Converged when a step changes L1 by less than 5 mm; the new value is taken.
            if (Math.abs(deltaL1) < 5.0)
            {
                oldL1 = newL1;
                break;
            }
            // the iteration oscillates around the result
            if (iterationCount > 15
                && firstDelta * deltaL1 < 0.0)
            {
                // Reached only after more than 15 steps, when this delta has the opposite sign of
                // the first one.
                oldL1 = newL1;
                break;
            }
            oldL1 -= deltaL1/2.0;
            // Once the counter passes 25, the user is asked whether to stop. Yes aborts with an
            // error and a trace. No resets the counter, so the oscillation exit needs another 16
            // steps.
            if (iterationCount++ > 25)
            {
                if (JOptionPane.showConfirmDialog(mGUI,
                                                  ATextResource.getText("eta.calculation.iterationLimitReached"),
                                                  ATextResource.getText("WARNING_TITLE"),
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return false;
                }
                iterationCount = 0;
            }
        }
        mETA_L1 = (int)(oldL1);
        mETA_uaVed = dcL1.getUaVed().getUaVed();
        DataCollector.setL1(dcL1);
        double erfUa = calculateErfUa((double)mETA_dRed);
        DataCollector.UaUiU.setUaMath(erfUa);
        mPosition.setLS(mETA_L1);

        System.out.println("ETA..RundEck.iterateL1(end) erfUA=" + erfUa + " L1=" + mETA_L1 + " LS,eff=" + m_lseff);
        return true;
    }

    /**
     * Walks the inner perimeter in 720 half-degree steps at radius av/2+a,crit. Up to 90° it
     * follows the circle, and up to 90°+mAlphaVZIa+1 it follows the line y=radius. Inside the
     * forbidden zone points sit at the origin, and from 360°−mAlphaVZIe−1 on they follow x=radius.
     * Each point goes to buildUI with its array entry; m_delta_ui and the graphical length are
     * reset before the walk and read after it.
     */
    public static void calculateDeltaUI()
    {

        double radAlpha = 0;
        double degAlpha = 0;
        float radius = (float)(mETA_av/2.0 + mETA_aCrit);
        double factorX = 0;
        double factorY = 0;

        m_delta_ui = 0.0;
        m_delta_alfa = 0.0;
        m_graphical_ui = 0.0;
        mFirstDeltaUIPt = false;

        mLastPt.x = radius;
        mLastPt.y = 0.0f;
        if (mShapeUI != null)
        {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++)
        {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);
            if (degAlpha <= 90)
            {
                factorX = Math.cos(radAlpha);
                factorY = Math.sin(radAlpha);
            }
            else if (degAlpha <= 90 + mAlphaVZIa + 1)
            {
                // Projection onto the straight leg: at 135° with radius 600 the point is (−600,
                // 600), the leg end from the forbidden-zone example.
                factorX = -Math.tan(Math.toRadians(degAlpha-90));
                factorY = 1.0;
            }
            else if (degAlpha < 360 - mAlphaVZIe - 1)
            {
                factorX = 0;
                factorY = 0;
            }
            else
            {
                factorX = 1.0;
                factorY = -Math.tan(Math.toRadians(360-degAlpha));
            }
            mNextPt.x = radius * (float)factorX;
            mNextPt.y = radius * (float)factorY;
            buildUI(m_ArrayUI[ii]);
        }
        // The position stores ΔUI rounded to whole millimetres; the status message appears only
        // when something was cut out.
        mPosition.setDeltaUI((int) Math.round(m_delta_ui));
        mPosition.setDeltaAlfa(m_delta_alfa);

        if (m_delta_ui > 0)
        {
            writeStatusMessage("DELTA_ALPHA",
                               " delta alpha = " +
                               Math.round(m_delta_alfa) +
                               " grad" +
                               ",  delta ui = " +
                               Math.round(m_delta_ui) +
                               " mm");
        }

        DataCollector.UaUiU.setDeltaUi(m_delta_ui);
        DataCollector.UaUiU.setUiGraph(m_graphical_ui);
    }


    /**
     * Same walk for the outer perimeter at radius av/2+max(distToUa(pL1),0), using only row 0 of
     * m_ArrayUA. The legs continue 50° past the angles set by mArua and mBrua, each already
     * widened by 1°. The UA forbidden zone for pL1 is rebuilt before m_delta_ua is reset.
     */
    public static void calculateDeltaUA(int pL1)
    {
        int durchm = mETA_av;
        int distUA = (int)Math.max(distToUa(pL1), 0);
        float radiusUA = (float)(durchm/2.0 + distUA);

        double alpha1 = Math.toDegrees(Math.atan2(mArua + durchm/2, radiusUA)) + 1.0;
        double alpha2 = Math.toDegrees(Math.atan2(mBrua + durchm/2, radiusUA)) + 1.0;
        double factorX = 0;
        double factorY = 0;
        double radAlpha = 0;
        double degAlpha = 0;

        calculateForbiddenZoneUA(pL1);
        m_delta_ua = 0.0;
        m_graphical_ua = 0.0;
        mFirstDeltaUAPt = false;

        mLastPt.x = radiusUA;
        mLastPt.y = 0.0f;
        if (mShapeUA != null)
        {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }

        for (int ii = 0; ii < 720; ii++)
        {
            degAlpha += 0.5;
            radAlpha = Math.toRadians(degAlpha);

            if (degAlpha <= 90)
            {
                factorX = Math.cos(radAlpha);
                factorY = Math.sin(radAlpha);
            }

            else if (degAlpha < 90 + alpha1 + 50)
            {
                factorX = -Math.tan(Math.toRadians(degAlpha-90));
                factorY = 1.0;
            }
            else if (degAlpha < 360 - alpha2 - 50)
            {
                factorX = 0;
                factorY = 0;
            }
            else
            {
                factorX = 1.0;
                factorY = -Math.tan(Math.toRadians(360-degAlpha));
            }
            mNextPt.x = radiusUA * (float)factorX;
            mNextPt.y = radiusUA * (float)factorY;
            buildUA(m_ArrayUA[0][ii]);
        }
        DataCollector.UaUiU.setDeltaUa(m_delta_ua);
        DataCollector.UaUiU.setUaGraph(m_graphical_ua);
    }

    /**
     * Angle in degrees whose tangent is (av/2 + rbRed − maxBetonUeberdeckung()) over (av/2 +
     * pDist); calculateAncoPLUS uses it for the B-side start angle.
     */
    private static double calculateAlphaRO(int pDist)
    {
        double durchm = mETA_av;
        double ak = durchm/2 + pDist;
        double gk = durchm/2 + mRbRed - maxBetonUeberdeckung();
        double alpha = Math.toDegrees(Math.atan(gk / ak));
        return alpha;
    }

    /**
     * Same angle for the ra side, using raRed; it widens the A-side start beyond 90°.
     */
    private static double calculateAlphaLU(int pDist)
    {
        double durchm = mETA_av;
        double ak = durchm/2 + pDist;
        double gk = durchm/2 + mRaRed - maxBetonUeberdeckung();
        double alpha = Math.toDegrees(Math.atan(gk / ak));
        return alpha;
    }
    /**
     * With a manager, the count comes from the span 90°+alphaRO+alphaLU divided by the smaller
     * chord angle of the inner and outer spacings, with at least 5 products. Points are added
     * while no product fits or while Vdex exceeds VRd,s. Points added by the manager and by the
     * distance test raise the count, and the even step is recomputed. Example: 150° with
     * alphaC=25° gives 7 products at 25°. Without a manager, the fixed-layout path is used.
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException
    {
        if (pDM != null)
        {
            System.out.println("ETA..RundEck.calculateAncoPLUS(start)");
            // Product length L1 + 0.875·d, truncated.
            int productLength = (int)(mETA_L1 + mETA_d/2.0 + 0.375*mETA_d);
            double alphaRO = Math.max(calculateAlphaRO(productLength), 0);
            double alphaLU = Math.max(calculateAlphaLU(productLength), 0);

            mAlphaA0 = 90.0 + alphaLU;
            mAlphaB0 = alphaRO;
            // A nonzero start angle on the B side is mirrored to 360°−alphaRO.
            if ((mAlphaB0 < 270) && (mAlphaB0 != 0.0))
                mAlphaB0 = 360.0 - mAlphaB0;

            // The chord angle for spacing c at radius r is 2·asin(c/2/r). When the outer spacing
            // exceeds the outer diameter, asin gives NaN and only the inner angle counts.
            double alphaC1 = 2.0 * Math.toDegrees(Math.asin((getCin()/2.0)/(mETA_av/2.0 + getDistanceFactor() * mETA_dRed)));
            double alphaC2 = 2.0 * Math.toDegrees(Math.asin((getCaus()/2.0)/(mETA_av/2.0 + mETA_L1)));
            double alphaC = 0.0;
            if (Double.isNaN(alphaC2))
                alphaC = alphaC1;
            else
                alphaC = Math.min(alphaC1, alphaC2);

            m_nas = (int)((90.0 + alphaRO + alphaLU)/alphaC) + 1;
            if (m_nas < 5)
                m_nas = 5;

            System.out.println("ETA..RundEck.calculateAncoPLUS() nas=" + m_nas + " Vdex=" + mPosition.getVdex() + " VRd,s=" + mPosition.getVRdsTot());
            int nas = m_nas;
            I_AncoProduct ancoPLUSTyp = null;
            while (((ancoPLUSTyp = searchAncoProduct()) == null) || (mPosition.getVdex() > mPosition.getVRdsTot()))
            {
                pDM.addStaticNecessaryPoint();
                m_nas++;
            }

            int snp = pDM.addStaticNecessaryPoints();
            if (snp > 0)
            {
                // The count restarts from its value before the search loop plus the points the
                // manager added.
                m_nas = nas + snp;
                ancoPLUSTyp = searchAncoProduct();
            }
            

            mAlphaA1 = (90.0 + alphaRO + alphaLU) / (m_nas - 1);
            mAlphaA2 = mAlphaA1;
            mAlphaB1 = mAlphaA1;
            mAlphaB2 = mAlphaA1;
            pDM.setCirclePoints(m_nas);
            pDM.setStaticNecessaryPoint(m_nas);
            mPosition.setAncoPlusAnzahl(m_nas);

            calculateAnchors(ancoPLUSTyp);
            pDM.setOuterValues(m_lseff, getDistanceFactorA(),
                               mETA_dRed);

            setBorderPoints(pDM, m_lseff, AAncoplusDistanceManager.DistancePointLocation.outer);
            pDM.arrangeProduct(ancoPLUSTyp,
                              mAlphaA0, mAlphaA1, mAlphaA2,
                              mAlphaB0, mAlphaB1, mAlphaB2);
            // Points reported by the distance test trigger a second arrangement, with the old
            // points removed and new step angles.
            int gnp = pDM.testAncoplusDistances(true);
            if (gnp > 0)
            {
                m_nas += gnp;
                ancoPLUSTyp = searchAncoProduct();
                mAlphaA1 = (90.0 + alphaRO + alphaLU) / (m_nas - 1);
                mAlphaA2 = mAlphaA1;
                mAlphaB1 = mAlphaA1;
                mAlphaB2 = mAlphaA1;
                pDM.setCirclePoints(m_nas);
                pDM.setStaticNecessaryPoint(m_nas);
                mPosition.setAncoPlusAnzahl(m_nas);

                calculateAnchors(ancoPLUSTyp);
                pDM.setOuterValues(m_lseff, getDistanceFactorA(),
                                   mETA_dRed);

                setBorderPoints(pDM, m_lseff, AAncoplusDistanceManager.DistancePointLocation.outer);
                pDM.removeAncoplusPoints();
                pDM.arrangeProduct(ancoPLUSTyp,
                                   mAlphaA0, mAlphaA1, mAlphaA2,
                                   mAlphaB0, mAlphaB1, mAlphaB2);
            }

            System.out.println("ETA..RundEck.calculateAncoPLUS(end) ancoPLUS=" + ancoPLUSTyp.getTyp());
            return ancoPLUSTyp;
        }
        return calculateAncoPLUSwithoutDm();
    }

    /**
     * Without a manager, m_rd and m_rb are capped at 3·d. Counts are estimated from the outer
     * perimeter at LS and the inner one at d, and the larger count sets the spacing c, the chord
     * angle alphaC and the distance u. Example: av=400, LS=600, pa=pb=500, cAus=300 gives
     * ugAus=1257+1000=2257 and 8 products.
     */
    private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDiameterException
    {
        int old_nas = 0;
        int spread = mPosition.getOptionSpread();

        m_rd = (mETA_ra < 3 * mETA_d) ? mETA_ra : 3 * mETA_d;
        m_rb = (mETA_rb < 3 * mETA_d) ? mETA_rb : 3 * mETA_d;
        int pa = mETA_av / 2 + m_rd;
        int pb = mETA_av / 2 + m_rb;

        calculateAnchorDistances(null, calculateHa(), 2, 0);

        int LS = mETA_L1;
        double cAus = getCaus();
        double cIn = getCin();
        double alphaCAus = 2.0 * Math.toDegrees(Math.asin(cAus / (mETA_av + 2 * LS)));
        double alphaCIn = 2.0 * Math.toDegrees(Math.asin(cIn / (mETA_av + 2 * mETA_d)));

        double ugAus = (Math.PI / 4) * (mETA_av + 2 * LS) + pa + pb;
        double ugIn = (Math.PI / 4) * (mETA_av + 2 * mETA_d) + pa + pb;
        int nasAus = (int)(ugAus / cAus + 1);
        int nasIn = (int)(ugIn / cIn + 1);

        int nas, u;
        double alphaC, c;
        if (nasAus > nasIn)
        {
            nas = nasAus;
            alphaC = alphaCAus;
            c = cAus;
            u = LS;
        }
        else
        {
            nas = nasIn;
            alphaC = alphaCIn;
            c = cIn;
            u = mETA_d;
        }
        // Radius used by setAngles to find where the edges cut the arrangement circle.
        double virtualLength = LS + mETA_d;
        // Coordinate of the point at 45° on a circle of radius LS+av/2, compared with the usable
        // edge distances in the layouts below.
        double limitLS = Math.cos(Math.toRadians(45)) * (LS + mETA_av / 2);

        I_AncoProduct ancoPLUSTyp = null;
        m_nas = nas;
        // Raises the count until searchAncoProduct finds a product.
        while ((ancoPLUSTyp = searchAncoProduct()) == null)
            m_nas++;

        old_nas = m_nas;
        // Spread 2 tries fixed layouts for 3, 4 and 5 products. Each tests alphaC against 45° or
        // 90° and the half spacing against the edge distances, and a count with no matching layout
        // falls through to the next one.
        if (spread == 2)
        {
            if (m_nas < 3)
                m_nas = 3;

            mAlphaB0 = 0.0;
            mAlphaA0 = 90.0;
            if (m_nas == 3)
            {
                if ((alphaC > 45) && (c / 2 >= pa) && (c / 2 >= pb))
                {
                    mAlphaA2 = 45.0;
                    mAlphaB2 = 45.0;
                }
                else if ((alphaC > 90) && (c / 2 >= (pa - mETA_av / 2 - u)) && (c / 2 >= (pb - mETA_av / 2 - u)) && ((mETA_av / 2 + m_rd - 30) >= limitLS) && ((mETA_av / 2 + m_rb - 30) >= limitLS))
                {
                    mAlphaA0 = 135.0;
                    mAlphaA1 = 90.0;
                    mAlphaB0 = -45.0;
                    mAlphaB1 = 90.0;
                }
                else if ((alphaC > 90) && (c / 2 >= (pa - mETA_av / 2 - u)) && (c / 2 >= pb) && ((mETA_av / 2 + m_rd - 30) >= limitLS))
                {
                    mAlphaA0 = 135.0;
                    mAlphaA1 = 90.0;
                    mAlphaB2 = 45.0;
                }
                else if ((alphaC > 90) && (c / 2 >= (pb - mETA_av / 2 - u)) && (c / 2 >= pa) && ((mETA_av / 2 + m_rb - 30) >= limitLS))
                {
                    mAlphaA2 = 45.0;
                    mAlphaB0 = -45.0;
                    mAlphaB1 = 90.0;
                }
                else
                    m_nas = 4;
            }
            if ((m_nas == 4) && (spread == 2))
            {
                if ((alphaC > 45) && (c / 2 >= (pa - mETA_av / 2 - u)) && (c / 2 >= pb) && ((mETA_av / 2 + m_rd - 30) >= limitLS))
                {
                    mAlphaA0 = 135.0;
                    mAlphaA1 = 45.0;
                    mAlphaA2 = 45.0;
                    mAlphaB2 = 45.0;
                }
                else if ((alphaC > 45) && (c / 2 >= pa) && (c / 2 >= (pb - mETA_av / 2 - u)) && ((mETA_av / 2 + m_rb - 30) >= limitLS))
                {
                    mAlphaA2 = 45.0;
                    mAlphaB0 = -45.0;
                    mAlphaB1 = 45.0;
                    mAlphaB2 = 45.0;
                }
                else if ((alphaC > 90) && (c / 2 >= (pa - mETA_av / 2 - u)) && (c / 2 >= (pb - mETA_av / 2 - u)) && ((mETA_av / 2 + m_rd - 30) >= limitLS) && ((mETA_av / 2 + m_rb - 30) >= limitLS))
                {
                    mAlphaA0 = 135.0;
                    mAlphaA1 = 45.0;
                    mAlphaB0 = -45.0;
                    mAlphaB1 = 45.0;
                }
                else
                    m_nas = 5;
            }
            if ((m_nas == 5) && (spread == 2))
            {
                if ((alphaC > 45) && (c / 2 >= (pa - mETA_av / 2 - u)) && (c / 2 >= (pb - mETA_av / 2 - u)) && ((mETA_av / 2 + m_rd - 30) >= limitLS) && ((mETA_av / 2 + m_rb - 30) >= limitLS))
                {
                    mAlphaA0 = 135.0;
                    mAlphaA1 = 45.0;
                    mAlphaA2 = 45.0;
                    mAlphaB0 = -45.0;
                    mAlphaB1 = 45.0;
                    mAlphaB2 = 45.0;
                }
                else
                    m_nas = 6;
            }
            if ((m_nas >= 6) && (spread == 2))
            {
                setAngles(virtualLength, alphaC);
            }
        }
        // Even angles are recomputed for spread 1, for more than 5 products, or whenever a step
        // exceeds the chord angle alphaC.
        if ((spread == 1) || (mAlphaB2 > alphaC) || (mAlphaA2 > alphaC)
            || (mAlphaB1 > alphaC) || (mAlphaA1 > alphaC) || (m_nas > 5))
        {
            setAngles(virtualLength, alphaC);
        }
        // A new product is searched only when the count changed after the first search.
        if (old_nas != m_nas)
            ancoPLUSTyp = searchAncoProduct();
        calculateAnchors(ancoPLUSTyp);
        mPosition.setAncoPlusAnzahl(m_nas);
        mPosition.setAlpha(mAlphaB1);


        return ancoPLUSTyp;
    }

    /**
     * Spreads m_nas products evenly. a1 = mAlphaVZIa − asin((m_rd+av/2)/pVirtualLength) is clamped
     * to at least half the widest step and at most pAlphaC/2, the upper limit applied last; b1 is
     * the same on the rb side. The rows run from −(mAlphaVZIe−b1) to 90+mAlphaVZIa−a1. Example:
     * mAlphaVZIa=mAlphaVZIe=45°, a1=b1=10°, 7 products give −35° to 125° in steps of 26.7°.
     */
    private static void setAngles(double pVirtualLength, double pAlphaC)
    {
        double alphaVZaMax = Math.toDegrees(Math.asin((m_rd + (mETA_av / 2)) / pVirtualLength));
        // When the edge lies beyond the virtual length, the asin argument exceeds 1 and the angle
        // is taken as 90°.
        if (Double.isNaN(alphaVZaMax))
            alphaVZaMax = 90.0;

        double alphaVZeMax = Math.toDegrees(Math.asin((m_rb + (mETA_av / 2)) / pVirtualLength));
        if (Double.isNaN(alphaVZeMax))
            alphaVZeMax = 90.0;

        double alphaB1Max = ((90.0 + alphaVZaMax + alphaVZeMax) / (m_nas - 1));

        double alphaVZa1 = mAlphaVZIa - alphaVZaMax;
        if (alphaVZa1 < alphaB1Max / 2)
            alphaVZa1 = alphaB1Max / 2;
        if (alphaVZa1 > pAlphaC / 2)
            alphaVZa1 = pAlphaC / 2;

        double alphaVZb1 = mAlphaVZIe - alphaVZeMax;
        if (alphaVZb1 < alphaB1Max / 2)
            alphaVZb1 = alphaB1Max / 2;
        if (alphaVZb1 > pAlphaC / 2)
            alphaVZb1 = pAlphaC / 2;

        mAlphaB1 = (90.0 + (mAlphaVZIa - alphaVZa1) + (mAlphaVZIe - alphaVZb1)) / (m_nas - 1);
        mAlphaB2 = mAlphaB1;

        mAlphaA1 = mAlphaB1;
        mAlphaA2 = mAlphaB1;

        mAlphaB0 = -mAlphaVZIe + alphaVZb1;
        mAlphaA0 = 90.0 + mAlphaVZIa - alphaVZa1;

    }


    public static void traceResults()
    {
        ATrace.write(3, "");
        // A blank trace line is always written, but the collector lines only in a development
        // version.
        if (AGlobals.isDevelopmentVersion())
        {
            Vector<String> vect = DataCollectorRundEcke.toVector();
            for (String str : vect)
            {
                ATrace.write(3, str);
            }
        }
    }

    public static void saveResults(Boolean pIsCalculationOK)
    {
        // The base save runs first, then the collected results are traced.
        ETA.saveResults(pIsCalculationOK);
        traceResults();
    }
}
