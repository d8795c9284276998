/*
 * Runs the DIN 1045-1 punching shear check for a rectangular inner column. start() reduces the
 * column edges, builds forbidden zones for the part of the long side that lies beyond the reduced
 * length, checks the column size and the shear load, and then iterates the distance L1 of the
 * outer perimeter. It then either sizes a new anchor layout in calculateAncoPLUS() or reuses the
 * first split product of the position, checks the outer perimeter and stores the resulting
 * resistance. All working values are static fields shared with DIN1045_1, so each step relies on
 * the ones before it having set m10451_ared, m_delta_ua and the like.
 */
package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

/**
 * Punching shear calculation for rectangular inner columns.
 */
public class RechteckInnen extends DIN1045_1 {
    
    /** Local copies of necessary variables, which are needed inside
     * the methode calculateAnchors(). Do not use them for any other purpose.
     */
    private static double ma1, mb1;
    /**
     * Row offsets of the A and B sides. Each is either the distance L1 or d, depending on which
     * variant gave more anchors in calculateAncoPLUS().
     */
    private static int mua, mub;
    /**
     * Anchor spacing that belongs to the chosen variant of each side: cAus or cIn.
     */
    private static double mca, mcb;
    
    /**
     * Returns false when a check fails and writes the error. Returns true when the calculation
     * finished, and also when only the inner-perimeter deduction had to be refreshed.
     */
    public static boolean start() {

        ATrace.trace(4,"======> DIN1045_1.RechteckInnenstütze.start()");
        
        reduceLength();
        calculateForbiddenZone();
        calculateDeltaUI();
        // A pending deduction update ends this run early with mCalculated left false, so the
        // caller has to start again with the new values.
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return (true);
        }
        
        if(!testColumnSize()) { return(false); }
        
        int retCode;
        
        testLF();
        testUG();
        retCode = testZulVd();
        // The limit distance is truncated to whole millimetres and used as the widest outer
        // perimeter. For example, LIMIT_L1 = 2 and d = 200 give 400.
        int L1Limit = (int)(LIMIT_L1 * m10451_d);
        calculateRectDeltaUA(L1Limit);
        // This value is computed before iterateL1(), which resets m_delta_ua. It therefore
        // reflects the deduction at the limit distance.
        int uaLimit = calculateUaGeom(L1Limit);
        if (!iterateL1()) { return(false); }
        
        // The load check is done before the anchor search. Its code 1 leads only to the possible
        // reinforcement ratio, and the calculation stops with false.
        if (retCode == 1) {
            calculatePossibleRho(uaLimit);
            return(false);
        }

        calculateDistC();
        
        if (!isRecalculateOldPosition()) {
            try {
                I_AncoProduct ancoPLUS = null;
                try {
                    ancoPLUS = calculateAncoPLUS();
                } catch (AnchorDistanceException adex) {
                    // The anchor spacing rule failed. Its localized text is shown as the result,
                    // and the finally block below still restores m_hm.
                    writeResultError(adex.getMessage());
                    return false;
                }
                if (!testFoundation()) { return (false); }
                if (!testCondition3(uaLimit)) { return(false); }
                
                if (mGUI != null) {
                    /* draw anchors */
                    m_b = m10451_bv;
                    // The long side is passed as m_d and the short side as m_b. The private a1/b1
                    // fields from calculateAncoPLUS() are handed over in B-then-A order.
                    m_d = m10451_av;
                    AGeometrieRechteckInnen.arrange(ancoPLUS, mb1, ma1, mub, mua, mcb, mca);
                }
            } finally {
                // This runs on every exit of the try, including the early returns, so m_hm is
                // always left at d.
                m_hm = m10451_d;
            }
        } else {
            // An existing position keeps its first split product. If there is none, the anchors
            // and the outer perimeter check are skipped.
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
                if (!testCondition3(uaLimit)) { return(false); }
            }
        }
        
        // The effective anchor length is used here, with whatever m_delta_ua the preceding steps
        // left.
        int uaEff = calculateUaGeom(m_lseff);
        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));
        
        if (mGUI!=null) {
            mGUI.getAreaList().addRectangleSupport(mPosition) ;
        }
        mCalculated = true;
        return(true);
    }
    

    /**
     * Reduction of column edges.
     */
    public static void reduceLength() {
        
        // A = Y-Richtung (lang), B = X_Richtung
        
        if (m_dv >= m_bv) {
            // From here on, "a" always means the longer column edge and "b" the shorter, whatever
            // the input orientation.
            m10451_av = m_dv;
            m10451_bv = m_bv;
        } else {
            m10451_av = m_bv;
            m10451_bv = m_dv;
        }
        
        // Example: dRed = 200 gives maxAB = 560. Then b = 300 stays 300, and a = 900 is cut to
        // 2·300 = 600. This value lies below the second limit, 2·560 − 300 = 820, so it stays 600.
        int maxAB = (int)(2.8 * m10451_dRed);
        
        // size of column edges is limited:
        
        m10451_bred = m10451_bv <= maxAB ? m10451_bv : maxAB;
        // The long edge counts at most twice the short edge, and the sum of both reduced edges is
        // kept at or below 2·maxAB.
        m10451_ared = m10451_av <= 2 * m10451_bv ? m10451_av : 2 * m10451_bv;
        if (m10451_ared > 2 * maxAB - m10451_bred) {
            m10451_ared = 2 * maxAB - m10451_bred;
        }
    }
    
    
    /**
     * The angle beta is taken from half the width of the uncounted part over the distance b + 3d.
     * It is positive only when the long edge was reduced, so unreduced columns get no zone.
     */
    private static void calculateForbiddenZone() {
        
        /* 
         * Approximation of the rectangle: a rectangular forbidden zone (not rounded)
         * along the part of the long column edge that exceeds the reduced length.
         */
        
        GeneralPath forbiddenZone = new GeneralPath();
        // Both the area list and the angular zones are cleared first, so repeated calls do not
        // pile up old zones.
        mForbiddenZoneList.clear();
        removeForbiddenZone();
        
        double beta = Math.toDegrees(Math.atan2((m10451_av - m10451_ared), (m10451_bv + 3 * m10451_d)));
        if (beta > 0) {
            
            float x0 = 0.0F;
            float y0 = 0.0F;
            
            if (m_dv > m_bv) {
                // The long edge lies along Y, so the zones are centred on 90 and 270 degrees. The
                // rectangle below spans ±(a − ared)/2 in X and ±(b/2 + 6d) in Y.
                addForbiddenZone((90 - beta), (90 + beta));
                addForbiddenZone((270 - beta), (270 + beta));
                x0 = (m10451_av - m10451_ared) / 2.0F;
                y0 = m10451_bv / 2.0F + 6.0F * m10451_d;
                
            } else if (m_dv < m_bv) {
                // Here the long edge lies along X, so the zones are centred on 0 and 180 degrees,
                // and the rectangle extents are swapped.
                addForbiddenZone((360 - beta), beta);
                addForbiddenZone((180 - beta), (180 + beta));
                x0 = m10451_bv / 2.0F + 6.0F * m10451_d;
                y0 = (m10451_av - m10451_ared) / 2.0F;
            }
            
            forbiddenZone.reset();
            forbiddenZone.moveTo( x0,  y0);
            forbiddenZone.lineTo(-x0,  y0);
            forbiddenZone.lineTo(-x0, -y0);
            forbiddenZone.lineTo( x0, -y0);
            forbiddenZone.closePath();
            
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }
    }
    
    
    
    /**
     * Repeats the first three geometry steps of start() to rebuild the shared fields and the
     * zones.
     */
    public static void restoreAfterZeusCalculation() {
        reduceLength();
        calculateForbiddenZone();
        calculateDeltaUI();
    }
    
    
    /**
     * Approximation of rectangle:
     * ForbiddenZone for the outer perimeter at the distance pL1.
     */
    public static void calculateForbiddenZoneUA(int pL1) {
        
        removeForbiddenZoneUA();
        
        // The same angle as the inner zone, but 2·pL1 is added to the distance. A larger perimeter
        // distance therefore gives a narrower zone, and no beta > 0 test is made here.
        double beta = Math.toDegrees(Math.atan2(m10451_av - m10451_ared, m10451_bv + 3*m10451_d + 2 * pL1));
        
        if (m_dv > m_bv) {
            addForbiddenZoneUA((90 - beta), (90 + beta));
            addForbiddenZoneUA((270 - beta), (270 + beta));
        } else if (m_dv < m_bv) {
            addForbiddenZoneUA((360 - beta), beta);
            addForbiddenZoneUA((180 - beta), (180 + beta));
        }
    }
    
    
    private static boolean testColumnSize() {
        // The reduced perimeter may not exceed 11·dRed. Example: dRed = 200 gives a limit of 2200,
        // and 2·600 + 2·300 = 1800 passes.
        if ((2 * m10451_ared + 2 * m10451_bred) > 11 * m10451_dRed) {
            writeResultError("din1045_1.calculation.invalidColumnSize");
            return false;
        } else {
            return true;
        }
    }
    
    
    public static void calculateDeltaQdu() {
        
        if (mPosition.isCubusImport()) {
            // Imported positions take the vertical load from the import, with its sign reversed.
            m10451_delta_qdu = - mPosition.getCubusVLoad();
            return;
        }
        
        double pih2 = (Math.PI * Math.pow(m10451_hRed, 2));
        
        m10451_delta_qdu = 0.0;
        // This is the volume of a body whose cross-section is the column rectangle offset by t,
        // for t from 0 to hRed. Integrating the offset area b·d + 2t(b+d) + πt² gives h·b·d +
        // h²(b+d) + πh³/3.
        m10451_delta_qdu += m10451_hRed * (m_bv * m_dv + m10451_hRed * (m_bv + m_dv) +
                pih2 / 3);
        m10451_delta_qdu *= m_g * GAMMA_G / 1e9;
        // The surface load acts on the column rectangle offset by hRed with rounded corners:
        // (b+2h)·d + 2bh + πh².
        m10451_delta_qdu += ((m_bv + 2.0 * m10451_hRed) * m_dv + 2.0 * m_bv * m10451_hRed + pih2) * m_q / 1e6;
        
        // for DECKE_FUNDAMENT m10451_delta_qdu is limited:
        
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            double maxDeltaQdu = calculateMaxDeltaQ();         
            if (m10451_delta_qdu > maxDeltaQdu) {
                m10451_delta_qdu = maxDeltaQdu;
            }
        }

    }
    
    /**
     * The distance pL1 is not used. The same load deduction applies at every perimeter distance.
     */
    protected static double calculateDeltaQdua(double pL1) {
        ATrace.trace(4,"======> DIN1045-1.RechteckInnenstütze.calculateDeltaQdua()");
        return m10451_delta_qdu;
    }
    
    
    public static void calculateDeltaUI() {
        calculateRectDeltaUI();
    }
    
    public static void calculateDeltaUA(int pL1) {
        calculateRectDeltaUA(pL1);
    }
    
    public static void calculateU() {
        
        // The straight sides of the reduced rectangle plus a full circle of radius 1.5·dRed
        // (length 3π·dRed), minus the opening deduction.
        m10451_u = 2 * (m10451_bred + m10451_ared) +
                3 * Math.PI * m10451_dRed - m_delta_ui;
    }
    
    
    private static int testZulVd() {
        
        ATrace.trace(4,"======> DIN1045-1.RechteckInnenstütze.testZulVd()");
        
        int testVd;
        
        calculateDeltaUI();
        calculateU();
        calculateDeltaQdu();
        
        testVd = testVd();
        return(testVd);
    }
    
    
    /**
     * @param pL1 distance of the perimeter
     * @return int perimeter in mm
     */
    private static int calculateUaGeom(int pL1) {      
        // The perimeter at distance pL1 + 1.5d, truncated to whole millimetres. Example: a = 600,
        // b = 300, d = 200, pL1 = 400 gives 1800 + (int)(π·1400 − Δ), about 6198 − Δ.
        return 2 * (m10451_ared + m10451_bred) + (int)(Math.PI * (2 * pL1 + 3 * m10451_d) -  m_delta_ua);
    }
    
    /**
     * calculates the perimeter at the distance 1.5*d
     */
    private static double calculateUa1() {
        // The same perimeter as calculateUaGeom() with pL1 = 0, kept as a double.
        return 2 * (m10451_ared + m10451_bred) + (Math.PI * 3 * m10451_d) - m_delta_ua;
    }
    
    /**
     * calculates the reduced beta
     */
    private static void calculateBetaRed() {
        // beta never falls below 1.05.
        m10451_betaRed = Math.max(1.05, mPosition.getBeta());
    }
    
    
    private static boolean iterateL1() {
        
        ATrace.trace(4,"======> DIN1045_1.RechteckInnenstütze.iterateL1()");
        
        double vRd_ctua = calculateVRd_ctua();
        // The iteration starts at L1 = 2d and zero deduction. The deduction is refreshed for each
        // trial distance before ua1 is formed.
        double L1 = 2 * m10451_d;
        
        int loopCount = 0;
        double oldDelta1 = 0.0;
        double deltaL1 = 0.0;
        double newL1 = 0.0;
        
        double deltaQdua = 0.0;
        m_delta_ua = 0.0;
        calculateBetaRed();
        
        while (true) {
            calculateRectDeltaUA(L1);
            double ua1 = calculateUa1();
            
            deltaQdua = calculateDeltaQdua(L1) * 1000;
            
            newL1 = calculateL1(ua1, deltaQdua, vRd_ctua, 2);
            deltaL1 = L1 - newL1;
            
            // remember the first delta to detect a change of sign
            if (oldDelta1 == 0) {
                // The first difference is stored so that a later sign change can be detected. A
                // difference of 0 is below the 5 mm tolerance anyway.
                oldDelta1 = deltaL1;
            }
            
            m10451_ua = calculateUaGeom((int)newL1);
            
            // The loop stops when the required distance crosses the trial distance or lies within
            // 5 mm of it.
            if ((oldDelta1 * deltaL1 < 0) || (Math.abs(deltaL1) < 5.0)) {
                break;
            }
            
            // The trial distance moves halfway toward the required one. Example: L1 = 400 and
            // newL1 = 300 give 350.
            L1 = L1 - (deltaL1 / 2);
            
            if (loopCount++ > MAX_RUNS_ITERATION_L1) {
                if (JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("din1045_1.calculation.iterationLimitReached"),
                        ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return(false);
                } else {
                    // If the user declines to stop, another MAX_RUNS_ITERATION_L1 runs are
                    // allowed.
                    loopCount = 0;
                }
            }
        }
        
        // The result is the last required distance, capped at LIMIT_L1·d. The deduction, load and
        // perimeter fields are then set for that final distance.
        L1 = newL1;
        
        double L1Limit = LIMIT_L1 * m10451_d;
        
        if (L1 <= L1Limit) {
            m10451_L1 = (int)L1;
            calculateRectDeltaUA(m10451_L1);
        } else {
            m10451_L1 = (int)L1Limit;
            deltaQdua = calculateDeltaQdua(m10451_L1) * 1000;
            calculateRectDeltaUA(m10451_L1);
        }
        m10451_delta_qdua = deltaQdua / 1000;
        m10451_ua = calculateUaGeom(m10451_L1);
        
        return(true);
    }
    
    
    /**
     * This procedure searches for the ancoPlus-Typ and calculates their number and arrangement.
     */
    public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {

        // The outer distance is converted by √2, so fAus = √2·L1 and fIn = √2·d.
        calculateAnchorDistances(null, calculateHa(), 2, 0);
        
        double fAus;
        double fIn;
        double cAus;
        double cIn;

        int LS = m10451_L1;
        
        int na1 = 0;
        int nb1 = 0;
        double ab1Aus = 0.0;
        double ab1In  = 0.0;
        int    nab1Aus = 0;
        int    nab1In  = 0;
        double r = 0;

        I_AncoProduct ancoPLUSTyp = null;
        
        fAus = 2 * (double)LS / Math.sqrt(2);
        fIn = 2 * m10451_d / Math.sqrt(2);

        cAus = getCaus();
        cIn = getCin();

        // --- Berechnung a1, b1 --- Mindestabstand beachten!
        if (m10451_av <= 2 * m10451_bv) {
            ab1Aus = fAus + m10451_ared; // Stege parallel zu A-Seite
            // int(x + 1) − 1 equals floor(x) for positive x. Example: √2·400 + 600 ≈ 1165.7 with a
            // spacing of 300 gives 3.
            nab1Aus = ( int ) ( ab1Aus / cAus + 1 ) - 1;
            ab1In  = fIn + m10451_ared;
            nab1In  = ( int ) ( ab1In / cIn + 1 ) - 1;
        } else {
            ab1Aus = fAus + m10451_ared + 2 * r; // Stege senkrecht zu A-Seite
            // For long columns the count is kept even and at least 2. For example, (1165.7 −
            // 300)/300/2.005 ≈ 1.44 gives 1·2 + 2 = 4. Here r is 0, so it adds nothing.
            nab1Aus = ( int ) ( ( ab1Aus - cAus ) / cAus / 2.005 ) * 2 + 2;
            ab1In  = fIn + m10451_ared + 2 * r;
            nab1In  = ( int ) ( ( ab1In - cIn ) / cIn / 2.005 ) * 2 + 2;
        }
        
        // mua und mca gesetzt fuer Aufbau in AGeometrieRechteckInnen !!
        if (nab1Aus > nab1In) {
            // The variant, outer or inner, that needs more anchors fixes the count and the stored
            // length, offset and spacing. On a tie the inner values are used.
            na1 = nab1Aus;
            ma1 = ab1Aus;
            mua = LS;
            mca = cAus;
        } else {
            na1 = nab1In;
            ma1 = ab1In;
            mua = m10451_d;
            mca = cIn;
        }
        
        ab1Aus = fAus + m10451_bred;
        nab1Aus = (int) (ab1Aus / cAus + 1) - 1;
        ab1In = fIn + m10451_bred;
        nab1In = (int) (ab1In / cIn + 1) - 1;

        // mub und mcb gesetzt fuer Aufbau in AGeometrieRechteckInnen !!
        if (nab1Aus > nab1In) {
            nb1 = nab1Aus;
            mb1 = ab1Aus;
            mub = LS;
            mcb = cAus;
        } else {
            nb1 = nab1In;
            mb1 = ab1In;
            mub = m10451_d;
            mcb = cIn;
        }
        // Four corner anchors plus each side row twice.
        m_nas = 4 + nb1 * 2 + na1 * 2;
        
        {int m10451_in = 0;
            
            while( true ) {
                // This loops until a product is found, raising the counts after each miss and
                // refreshing m_nas before the next search.
                ancoPLUSTyp = searchAncoProduct();
                if (ancoPLUSTyp != null) { break; }

                // increase the number of anchors alternately on the A- and B-side
                if( m10451_bv == m10451_av ) {
                    na1++;
                    nb1++;
                } else if( m10451_av <= 2 * m10451_bv ) {
                    // The counts alternate, A first: step 0 adds one to na1, step 1 one to nb1,
                    // and so on. For long columns na1 grows by 2 so it stays even.
                    na1 = ( m10451_in + 1 ) % 2 + na1;
                    nb1 = m10451_in % 2 + nb1;
                } else {
                    na1 = 2 * ( ( m10451_in + 1 ) % 2 ) + na1; 
                    nb1 = ( m10451_in % 2 ) + nb1;
                }
                m_nas = 4 + nb1 * 2 + na1 * 2;
                m10451_in++;
            } // while
            // The final counts are stored in the shared fields for use by later steps.
            m_nb1 = nb1;
            m_nd1 = na1;

        }
        mPosition.setAncoPlusAnzahl(m_nas);
        calculateAnchors(ancoPLUSTyp);
        return(ancoPLUSTyp);
    }
    
}
