/*
 * Runs the punching-shear design for a rectangular corner column and selects and places a fitting
 * anchor product for it. The entry point start calls the steps in a fixed order. First the side
 * lengths are reduced and the forbidden zones are built. Next come the inner perimeter reduction,
 * the size and load checks, the iteration for the length L1, and the choice of product. Last, the
 * anchor rows are placed and the result is stored. All state is static: it is inherited from
 * DIN1045_1 or held in the private fields below, so calculateAncoPLUS must run before
 * calculateLocations, which reads the edge lengths, widths and spacings it leaves behind.
 */
package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

/**
 * Holds no per-instance state: every step reads and writes static fields, so a calculation depends
 * on the values left by earlier steps within the same start call.
 */
public class RechteckEck extends DIN1045_1 {
    
    /**
     * Side strip ra capped at three times dRed by reduceLength; used for the inner perimeter and
     * the corner forbidden zone.
     */
    private static int mRaui;
    /**
     * Side strip rb capped at three times dRed, the b-side counterpart of mRaui.
     */
    private static int mRbui;
    /**
     * Side strip ra capped at six times d; used by both outer perimeter formulas.
     */
    private static int mArua;
    /**
     * Side strip rb capped at six times d, the b-side counterpart of mArua.
     */
    private static int mBrua;
    /**
     * Edge length a1 of whichever variant (outer or inner) gave more rows in calculateAncoPLUS;
     * start passes it to calculateLocations.
     */
    private static double ma1;
    /**
     * Edge length b1 chosen the same way as ma1, for the b side.
     */
    private static double mb1;
    /**
     * Either L1 (outer variant) or d (inner variant), matching ma1; calculateLocations derives its
     * diagonal offset f from it.
     */
    private static int mua;
    /**
     * Either L1 or d, matching mb1, for the b side.
     */
    private static int mub;
    /**
     * Anchor spacing cAus or cIn belonging to the variant chosen for side a.
     */
    private static double mca;
    /**
     * Anchor spacing cAus or cIn belonging to the variant chosen for side b.
     */
    private static double mcb;
    
    

    /**
     * Startet die Rechnung für die Ecksäule
     * 
     */
    public static boolean start() {
        ATrace.write(4, "======> DIN1045_1.RechteckEckstütze.start()");
        
        // Must come first: the forbidden zones, perimeters and size check all read the reduced
        // lengths and capped strips set here.
        reduceLength();
        calculateForbiddenZone();
        
        // When the flag is set after computing delta ui, the run stops early with mCalculated
        // false but still returns true, so a true result alone does not mean the design is
        // finished.
        calculateDeltaUI();
        if (mUpdateDeltaUI) {
            mCalculated = false;
            mUpdateDeltaUI = false;
            return true;
        }

        // Rejects columns whose reduced perimeter is too large; the error text is already written.
        if(!testColumnSize()) return false; 
        
        testLF();
        testUG(); 
        // The return code of testVd is kept and acted on only after L1 has been iterated.
        int retCode = testZulVd();
    
        // The cast truncates the limit to whole millimetres before it feeds the outer perimeter.
        int L1Limit = (int) (LIMIT_L1 * m10451_d); 
        calculateDeltaUA(L1Limit);
        // Outer perimeter at the limit length; later used for condition 3 and for the possible rho
        // when the load check fails.
        int uaLimit = calculateUaGeom(L1Limit);  
        // Fails only when the user stops the iteration at the run limit.
        if (!iterateL1()) return false;
        
        // potential Punktlast - VRdc muss eingehalten werden
        // wenn keine Verbindungsdiagonale unter dem zulässigen Winkel gefunden
        // wird, muss die Potential Punktlast angezeigt werden:
        if (retCode == 1) {
            // With return code 1 the run ends here after reporting the possible rho, even though
            // L1 was found.
            calculatePossibleRho(uaLimit);
            return false;
        }
        
        // Required before calculateAncoPLUS, as that method's notes state.
        calculateDistC(); 
        
        I_AncoProduct ancoPLUS = null;
        // Reloads the first split product of the stored position instead of searching; if there is
        // none, both anchor calculation and condition 3 are skipped.
        if (isRecalculateOldPosition()) {
            // die alte Position wird erneut geladen 
            ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
                calculateAnchors(ancoPLUS);
                if (!testCondition3(uaLimit)) return false; 
            }
        }
        else {
            try {
                // A failed distance search ends the run with the exception message as the error
                // text.
                ancoPLUS = calculateAncoPLUS(); // bei Fehler erfolgt Exception
            } catch (AnchorDistanceException adex) {
                writeResultError(adex.getMessage());
                return false;
            }
            if (!testCondition3(uaLimit)) return false;
            
            // Placement runs only with a GUI; m_b and m_d are first set to the unreduced lengths.
            // Note the argument order b1 before a1.
            if (mGUI != null) {
                // lokale Abstände ändern 
                m_b = m10451_bv;
                m_d = m10451_av; 
                calculateLocations(ancoPLUS, mb1, ma1); 
            }
        }
            
        // The effective perimeter uses m_lseff truncated to int, not the iterated L1.
        int uaEff = calculateUaGeom((int)m_lseff); 
        mPosition.setQRmaxUa(calculateVRd_cta(uaEff));
        // Daten in die ConcrtSupportList einfügen
        if (mGUI != null) {
            // The position is added to the area list only when a GUI exists; mCalculated is set
            // either way.
            mGUI.getAreaList().addRectangleSupport(mPosition);
        }
        mCalculated = true;
        return true;
 
    } // start
    
 
    
    
    /**
     * Reduzieren <b>a</b> und <b>b</b> wenn erforderlich 
     * berechnet die Hilfslängen ra und rb etc.
     */
    private static void reduceLength() {
        // Starts from the unreduced sizes and clears both reduction flags, so results from an
        // earlier run cannot carry over.
        m10451_av = m_dv; 
        m10451_bv = m_bv;
        m10451_ra = m_rd;
        m10451_rb = m_rb;
        m10451_ared = 0; 
        m10451_bred = 0; 
        mIsReducedB = false;
        mIsReducedD = false;
        // Each side is capped at m10451_maxAorB, and its flag records whether the cap applied.
        if (m10451_bv <= m10451_maxAorB) m10451_bred = m10451_bv;
        else {
            m10451_bred = m10451_maxAorB;
            mIsReducedB = true;
        }
        if (m10451_av <= m10451_maxAorB) m10451_ared = m10451_av;
        else {
            m10451_ared = m10451_maxAorB;
            mIsReducedD = true;
        }
            
        // Side a is also limited to twice side b. Example: bv = 300 and av = 800 under a larger
        // maxAorB gives ared = 600, with the D flag set.
        if (m10451_ared > 2 * m10451_bv) {
            m10451_ared = 2 * m10451_bv;
            mIsReducedD = true;
        }
        
        // Example: ra = 1500, dRed = 200, d = 200 gives mRaui = 600 and mArua = 1200; an ra below
        // both caps is kept as is.
        mRaui = m10451_ra > 3 * m10451_dRed ? 3 * m10451_dRed : m10451_ra;
        mRbui = m10451_rb > 3 * m10451_dRed ? 3 * m10451_dRed : m10451_rb;
        mArua = m10451_ra > 6 * m10451_d ? 6 * m10451_d : m10451_ra;
        mBrua = m10451_rb > 6 * m10451_d ? 6 * m10451_d : m10451_rb;
    
    } // reduceLength
    
    
    

    /**
     * prüft, ob 2 * a + 2 * b (reduziert) 
     * kleiner gleich 11 * d ist 
     * 
     * @return boolean
     */
    private static boolean testColumnSize() {
        // Example: ared = 500, bred = 400, dRed = 200 gives 1800, which is at most 2200, so the
        // check passes.
        if (2 * m10451_ared + 2 * m10451_bred > 11 * m10451_dRed) {
            writeResultError("din1045_1.calculation.invalidColumnSize");
            return false;     }
        return true;
    } // testColumnSize


    
    
    /**
     * baut die verbotenen Zonen um die Ecksäule auf
     */
    private static void calculateForbiddenZone () {
        // One path is reused for every zone; each Area copies its shape, so reset between zones is
        // enough.
        GeneralPath forbiddenZone = new GeneralPath();
        removeForbiddenZone();
        // alpha is positive only when b was shortened (bv > bred). For an unreduced b the side
        // strip and its angle range are skipped.
        double alpha = Math.toDegrees(Math.atan2((double)(m10451_bv - m10451_bred), (double)(m10451_av + 3 * m10451_d))); 
        if (alpha > 0D) {
            float x0 = m10451_av / 2F;
            float y0 = (m10451_bv - m10451_bred) / 2F;
            // The angle range runs through 0°, from 360 − alpha back up to alpha.
            addForbiddenZone(360D - alpha, alpha); 
            
            forbiddenZone.reset();
            forbiddenZone.moveTo(x0, y0);
            // A rectangle 6d long beyond the column face at x = av/2, with half-height (bv −
            // bred)/2.
            forbiddenZone.lineTo(x0 + 6 * m10451_d, y0); 
            forbiddenZone.lineTo(x0 + 6 * m10451_d, -y0); 
            forbiddenZone.lineTo(x0, -y0);  
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }

        // Same test for side a: beta > 0 only when av > ared, and the range is centred on 90°.
        double beta = Math.toDegrees(Math.atan2((double)(m10451_av - m10451_ared), (double)(m10451_bv + 3 * m10451_d)));
        if (beta > 0D) {
            addForbiddenZone(90D - beta, 90D + beta);
            float x0 = (m10451_av - m10451_ared) / 2F;
            float y0 = m10451_bv / 2F;
            
            forbiddenZone.reset();
            forbiddenZone.moveTo(x0, y0);
            forbiddenZone.lineTo(x0, y0 + 6 * m10451_d);
            forbiddenZone.lineTo(-x0, y0 + 6 * m10451_d);
            forbiddenZone.lineTo(-x0, y0);
            forbiddenZone.closePath();
            mForbiddenZoneList.add(new Area(forbiddenZone));
        }
            
        // The corner zone starts at the column corner (av/2, bv/2), runs along the top to the −x
        // side, down past −y, and back to +x, covering the column and both free-edge strips.
        forbiddenZone.reset();        
        forbiddenZone.moveTo(m10451_av / 2F, m10451_bv / 2F);
        
        double gammaStart = Math.toDegrees(Math.atan2((m10451_av / 2D + mRaui), (m10451_bv + 3 * m10451_d) / 2D));    
        // When ra exceeds its cap, the edge steps out at −(av/2 + mRaui) up to bv/2 + 1.5d and
        // then turns 45° outward by s. Example: av = bv = 400, d = 200, ra = 800, mRaui = 600
        // gives x1 = −800, y1 = 350, and the diagonal ends at (−1000, 550).
        if (m10451_ra > mRaui) {
            float x1 = -(m10451_av / 2F + mRaui);  
            float y1 = (m10451_bv + 3 * m10451_d) / 2F;
            float s = m10451_ra - mRaui;
            forbiddenZone.lineTo(x1, m10451_bv / 2F);
            forbiddenZone.lineTo(x1, y1);
            forbiddenZone.lineTo(x1 - s, y1 + s);
        } 
        else forbiddenZone.lineTo(-(m10451_av / 2F + m10451_ra), m10451_bv / 2F);
     
        forbiddenZone.lineTo(-(m10451_av / 2F + m10451_ra), -(m10451_bv / 2F + m10451_rb));
        
        double gammaEnd = Math.toDegrees(Math.atan2((m10451_bv / 2D + mRbui), (m10451_av + 3 * m10451_d) / 2D));    
        // Mirror of the ra step on the −y side, using rb and mRbui.
        if (m10451_rb > mRbui) {
            float x1 = (m10451_av + 3 * m10451_d) / 2F;  
            float y1 = -(m10451_bv / 2F + mRbui);
            float s = m10451_rb - mRbui;
            forbiddenZone.lineTo(x1 + s, y1 - s);
            forbiddenZone.lineTo(x1, y1);
            forbiddenZone.lineTo(m10451_av / 2F, y1);
        } 
        else forbiddenZone.lineTo(m10451_av / 2F, -(m10451_bv / 2F + m10451_rb));
        // The blocked angle range reaches from 90° + gammaStart round to 360° − gammaEnd.
        addForbiddenZone(90D + gammaStart, 360D - gammaEnd);
        forbiddenZone.closePath();
        mForbiddenZoneList.add(new Area(forbiddenZone));
    }
    
    
    /**
     * setzt die verbotenen Winkelbereiche für den äusseren Rundschnitt
     * 
     * @param pL1 die Länge L1
     */
    private static void calculateForbiddenZoneUA(int pL1) {
        // Only angle ranges are set for the outer perimeter; no polygons are added here.
        removeForbiddenZoneUA();
        
        // Like alpha in calculateForbiddenZone, but the horizontal distance grows by 2·pL1, so a
        // longer L1 gives a narrower range.
        double alpha = Math.toDegrees(Math.atan2((double)(m10451_bv - m10451_bred), (double)(m10451_av + 3 * m10451_d + 2 * pL1))); 
        if (alpha > 0D && alpha < 90D) {
            addForbiddenZoneUA(360D - alpha, alpha); 
        }

        double beta = Math.toDegrees(Math.atan2((double)(m10451_av - m10451_ared), (double)(m10451_bv + 3 * m10451_d + 2 * pL1))); 
        System.out.println("calculateForbiddenZoneUA() beta=" + beta);
        if (beta > 0D && beta < 90D) {
            addForbiddenZoneUA(90D - beta, 90D + beta);
        }
            
        // The strip widths grow with pL1 but never beyond the 6d-capped values mArua and mBrua.
        int UaRa = (mRaui + pL1) > mArua ? mArua : mRaui + pL1;
        int UaRb = (mRbui + pL1) > mBrua ? mBrua : mRbui + pL1;
        double gammaEnd = Math.toDegrees(Math.atan2(m10451_bv / 2 + UaRb, 1.5 * m10451_d + pL1 + m10451_av / 2));    
        double gammaStart = Math.toDegrees(Math.atan2(m10451_av / 2 + UaRa, 1.5 * m10451_d + pL1 + m10451_bv / 2));    
        addForbiddenZoneUA(90D + gammaStart, 360D - gammaEnd);
    }
    
    /**
     * berechnet delta qdu und u und prüft Vd
     * 
     * @return Rückgabewert von testVd
     */
    private static int testZulVd() {
        ATrace.trace(4, "======> DIN1045-1.RechteckEckstütze.testZulVd()");
        // Order matters: testVd reads the load and perimeter computed just before.
        calculateDeltaQdu();
        calculateU();
        return testVd();
    } // testZulVd
    
    
    /**
     * berechnet den Mittelwert delta qdu [MN/m]
     * 
     * ===== <b>Vorbereitungen</b> =====<br>
     * vorher a-Red, b-Red eingelesen
     */
    public static void calculateDeltaQdu() {
        // For a Cubus import the load comes straight from the position, with its sign flipped, and
        // the slab formulas and the foundation cap are skipped.
        if (mPosition.isCubusImport()) {
            m10451_delta_qdu = -mPosition.getCubusVLoad();
            return;
        }
        
        // Circle area term π·hRed², used in quarter and twelfth shares for the rounded corner.
        double pih2 = Math.PI * Math.pow(m10451_hRed, 2);
        //=== Eigengewicht ===
        m10451_delta_qdu = ((m10451_ra + m10451_av) * (2D * m10451_bv + 2D * m10451_rb + m10451_hRed) / 2D
                + (m10451_bv + m10451_rb) * m10451_hRed / 2D + pih2 / 12D) * m_g * GAMMA_G * m10451_hRed / 1e9;
        // Imposed load: an area enlarged by hRed on each side, times m_q, scaled by 1e6, added to
        // the self weight.
        m10451_delta_qdu += ((m10451_av + m10451_ra) * (m10451_bv + m10451_rb + m10451_hRed) + (m10451_rb + m10451_bv)
                * m10451_hRed + pih2 / 4D) * m_q / 1e6;
        
        // Only for the foundation slab type the load is capped by calculateMaxDeltaQ.
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
            double maxDeltaQdu = calculateMaxDeltaQ();
            if (m10451_delta_qdu > maxDeltaQdu) m10451_delta_qdu = maxDeltaQdu;
        }
        
    } // calculateDeltaQdu
    
    
    
    
    /**
     * berechnet den Umfang der Gesamtgeometrie abzüglich
     * deltaUi
     * 
     * ===== <b>Vorbereitungen</b> =====<br>
     * muss deltaUI berechnet werden!
     */
    private static void calculateU() {
        // Uses the reduced sides, the 3·dRed-capped strips and the constant term in dRed, minus
        // m_delta_ui from calculateDeltaUI; a stale delta ui gives a wrong u.
        m10451_u = m10451_bred + m10451_ared + 4.71238898038469 * m10451_dRed / 2 + mRaui + mRbui - m_delta_ui;
    } // calculateU
    
    
    
    /**
     * geometrischer äusserer Umfang ua für gegebenes L1 abzüglich delta ua
     */
    private static int calculateUaGeom(int pL1) {
        // The int cast wraps the arc term, both strips and delta ua together. Example: ared = bred
        // = 400, L1 = 400, d = 200, mArua = mBrua = 600, delta ua = 0 gives (int)(1099.6 + 1200) =
        // 2299, plus 800 = 3099.
        return m10451_ared + m10451_bred + (int)(Math.PI * (2D * pL1 + 3D * m10451_d) / 4D + mArua + mBrua - m_delta_ua);
    }

    
    /**
     * Outer perimeter without any L1 term and without truncation; iterateL1 passes it to
     * calculateL1 as ua1.
     */
    private static double calculateUa1() {
        return m10451_ared + m10451_bred + mArua + mBrua + 9.42477796076938 * m10451_d / 4 - m_delta_ua;
    }
    
    
    private static void calculateBetaRed(double pL1) {
        // Example: beta = 1.4 and pL1 = 2d give 1.17·1.4/1.4 = 1.17. Large L1 drives the value
        // toward 1, where it is held.
        double betaRed = 1.170 * mPosition.getBeta() / (1 + 0.2 * (pL1) / m10451_d);
        m10451_betaRed = Math.max(betaRed, 1);
    }
    
    
    /**
     * Iterationsalgorithmus berechnet L1
     * 
     * ===== <b>Vorbereitungen</b> =====<br>
     * setzt voraus calculateDeltaQdu, calculateU abgeschlossen
     * 
     * @return boolean false bei Iterationsfehler
     */
    private static boolean iterateL1() {
        ATrace.trace(4, "======> DIN1045_1.RechteckInnenstütze.iterateL1()");
        
        // The resistance is computed once; only L1, delta ua and betaRed change between runs.
        double vRd_ctua = calculateVRd_ctua();
        // The iteration starts at L1 = 2d, with delta ua and the first correction cleared.
        double L1 = 2D * m10451_d;
        double deltaQdua = 0D;
        double newL1;
        // iterationsvariablen zur kontrolle, ob L1 innerhalb von Anchor liegt
        m_delta_ua = 0D;
        double firstDelta = 0D;
        int iterationCount = 0;
        
        do {
            // Recomputed each round because ua1 depends on the current delta ua.
            calculateDeltaUA((int)L1);
            double ua1 = calculateUa1(); 
            deltaQdua = calculateDeltaQdua(L1) * 1000D;  // MN/m --> N/mm
            calculateBetaRed(L1);
            newL1 = calculateL1(ua1, deltaQdua, vRd_ctua, 0.5D);
            double deltaL1 = L1 - newL1;

            // The sign of the first correction is kept; a change of sign, or a correction under 5
            // mm, ends the loop.
            if (firstDelta == 0D) firstDelta = deltaL1;
            m10451_ua = calculateUaGeom((int)newL1);
            // wenn die Iteration anfängt, in der falschen Richtung zu gehen, wird abgebrochen;
            // 5 mm Toleranz einschliesslich
            if ((firstDelta * deltaL1) < 0D ||  (Math.abs(deltaL1) < 5D)) break;
            else{
                //deltaL1 erzeugt ein Oszillation des Fehlers
                L1 -= deltaL1 / 2D; //Div durch 2 dämpft die Oszillation
            }
            
            // After more than MAX_RUNS_ITERATION_L1 rounds the user decides: Yes aborts with an
            // error, No resets the counter and the iteration continues.
            if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
                if (JOptionPane.showConfirmDialog(mGUI, 
                        ATextResource.getText("din1045_1.calculation.iterationLimitReached"), 
                        ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, 
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    writeResultError("ERROR_INVALID_OPENINGS");
                    ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
                    traceResults();
                    return false;
                }
                else iterationCount = 0;
            }    
        }
        while (true);
        
        // The result is the last undamped newL1, not the damped trial value.
        L1 = newL1;
        // Example: d = 200 gives a cap of 1100; L1 = 1300 is stored as 1100, and the load is
        // recomputed at the cap.
        double L1Limit = 5.5D * m10451_d; 
        
        if (L1 <= L1Limit) {
            m10451_L1 = (int)L1;
            calculateDeltaUA(m10451_L1);
        }
        else {
            m10451_L1 = (int)L1Limit;
            deltaQdua = calculateDeltaQdua(m10451_L1) * 1000D;  // MN/m --> N/mm
            calculateDeltaUA(m10451_L1);
        }

        // deltaQdua is held in N/mm during the iteration and converted back here.
        m10451_delta_qdua = deltaQdua / 1000D; // N/mm --> MN/m;  

        m10451_ua = calculateUaGeom(m10451_L1);
        return true; 
    } // iterateL1
    

    /**
     * berechnet den Lasteintrag bei gegebenen L1;
     * 
     * ===== <b>Vorbereitungen</b> =====<br>
     * setzt voraus calculateDeltaQdu abgeschlossen
     * 
     * @param pL1 die Länge L1
     * @return lasteintrag 
     */
    protected static double calculateDeltaQdua(double pL1) {
        // The return value ignores pL1: it is always the delta qdu from calculateDeltaQdu.
        ATrace.trace(4, "======> DIN1045-1.RechteckEckstütze.calculateDeltaQdua()");
        // === Eigengewicht ===
        return m10451_delta_qdu;
    } // calculateDeltaQdua
    
    
    
   
    /**
     * berechnet delta ui und delta alpha des inneren Rundschnitts 
     * in Schritten von 0.5 Grad
     */
    public static void calculateDeltaUI () {
        // Without a position nothing is computed and the previous delta values stay.
        if (mPosition == null) return;
        
        // The inner perimeter lies 1.5·dRed from the faces; the cast truncates it.
        int distUI = (int)(1.5D * m10451_dRed);
        // alpha1 ends the straight segment on the +x face and alpha2 starts the one on the +y
        // face; between them the corner is handled by iterationCos.
        double alpha1 = Math.toDegrees(Math.atan2((double)m10451_bv, (double)(m10451_av + 2 * distUI))); 
        double alpha2 = Math.toDegrees(Math.atan2((double)(m10451_bv + 2 * distUI), (double)m10451_av));
        int alphaRa = (int)Math.toDegrees(Math.atan2(m10451_bv / 2D + distUI, m10451_av / 2D + m10451_ra));  
        // alphaRa and alphaRb are truncated to whole degrees; the extra degree on alphaRb shortens
        // the last +x segment.
        int alphaRb = (int)Math.toDegrees(Math.atan2(m10451_bv / 2D + m10451_rb, m10451_av / 2D + distUI)) + 1;  
        double radAlpha = 0D;
        double degAlpha = 0D;
        double distB = 0D;
        // The accumulators are reset here and then filled by buildUI as the points are walked.
        m_delta_ui = 0D;
        m_graphical_ui = 0D;
        m_delta_alfa_factor = 1D;
        m_delta_alfa = 0D;
        mFirstDeltaUIPt = false;
        mLastPt.x = (float)(m10451_av / 2 + distUI);
        mLastPt.y = 0F;

        if ((mShapeUI != null)) {
            mShapeUI.reset();
            mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }
        
        // 720 steps of 0.5° sweep the whole circle. Each step's point feeds buildUI together with
        // its own m_ArrayUI entry.
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5D;
            radAlpha = Math.toRadians(degAlpha);
            
            if (degAlpha <= alpha1) {
                mNextPt.x = m10451_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            } else if (degAlpha < alpha2) {
                radAlpha = Math.toRadians(degAlpha);
                distB = iterationCos(radAlpha, m10451_av / 2, m10451_bv/ 2, distUI);
                mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
                buildUI(m_ArrayUI[ii]);
            } else if (degAlpha <= 180 - alphaRa) { // alpha > alpha2
                mNextPt.y = m10451_bv / 2 + distUI;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            } else if (degAlpha < 360 - alphaRb) {
                mNextPt.y = 0F;  // keine Koordinaten generieren; Ecksäule gibt kein deltaUI
                mNextPt.x = 0F;
            } else {
                mNextPt.x = m10451_av / 2 + distUI;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUI(m_ArrayUI[ii]);
            }
        }
        
        mPosition.setDeltaUI((int)m_delta_ui);
        mPosition.setDeltaAlfa(m_delta_alfa);
        // Example: delta alfa = 90° gives a factor of 0.75.
        m_delta_alfa_factor = (360D - (double)m_delta_alfa) / 360D;
        if (m_delta_ui > 0D) writeStatusMessage("DELTA_ALPHA", 
                " delta alpha = " + (int)m_delta_alfa + " grad,  delta ui = " + (int)m_delta_ui + " mm");
    } // calculateDeltaUI
    
    
    /**
     * berechnet delta ua des äusseren Rundschnitts
     * 
     * @param pL1 die Länge L1
     */
    public static void calculateDeltaUA (int pL1) {
        if (mPosition == null) return;
        // The angle ranges for the same pL1 are rebuilt first, as the perimeter walk below is tied
        // to them.
        calculateForbiddenZoneUA(pL1);
        
        // The distance grows with L1; a negative result is clamped to 0.
        int distUA = (int)(pL1 + 1.5D * m10451_d);
        if (distUA < 0) distUA = 0;     
        double alpha1 = Math.toDegrees(Math.atan2((double)m10451_bv, (double)(m10451_av + 2 * distUA))); 
        double alpha2 = Math.toDegrees(Math.atan2((double)(m10451_bv + 2 * distUA), (double)m10451_av));
        // Subtracting 1° extends the +y face segment by up to one degree before the free edge
        // starts.
        int alphaRa = (int) Math.toDegrees(Math.atan2(m10451_bv / 2D + distUA, m10451_av / 2D + m10451_ra)) - 1;  // - 1grad wegen Winkelmesungenauigkeit
        int alphaRb = (int) Math.toDegrees(Math.atan2(m10451_bv / 2D + m10451_rb, m10451_av / 2D + distUA)) + 1; 
        double radAlpha = 0D;
        double degAlpha = 0D;
        double distB = 0D;
        
        // Only m_delta_ua and the graphic are updated; unlike the inner version, nothing is
        // written to the position.
        m_delta_ua = 0D;
        m_graphical_ua = 0D;
        mFirstDeltaUAPt = false;
        mLastPt.x = (float)(m10451_av / 2 + distUA);
        mLastPt.y = 0.0F;

        if ((mShapeUA != null)) {
            mShapeUA.reset();
            mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }
        
        // Same sweep as calculateDeltaUI, using only row 0 of m_ArrayUA.
        for (int ii = 0; ii < 720; ii++) {
            degAlpha += 0.5D;
            radAlpha = Math.toRadians(degAlpha);
            
            if (degAlpha <= alpha1) {
                mNextPt.x = m10451_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < alpha2) {
                radAlpha = Math.toRadians(degAlpha);
                distB = iterationCos(radAlpha, m10451_av / 2, m10451_bv/ 2, distUA);
                mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
                mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha <= 180 - alphaRa) { // alpha > alpha2
                mNextPt.y = m10451_bv / 2 + distUA;
                mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            } else if (degAlpha < 360 - alphaRb) {
                mNextPt.y = 0F;  // keine Koordinaten generieren; Ecksäule gibt kein deltaUI
                mNextPt.x = 0F;
            } else {
                mNextPt.x = m10451_av / 2 + distUA;
                mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
                buildUA(m_ArrayUA[0][ii]);
            }
        }
    } // calculateDeltaUA
    
    
   
    
    /**
     * Bestimmt die Anzahl der Ankerreihen und sucht ein passendes Produkt;
     * für alle Anker wird die VRd berechnet
     * 
     * ===== <b>Vorbereitungen</b> =====<br>
     * voraussetzt calculateDistC
     * 
     * @return I_AncoProduct das gefundene Produkt
     */
    public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException {
 
        // Anchor distances must be set before getCaus and getCin below.
        calculateAnchorDistances(null, calculateHa(), 2, 0); 
        int LS = m10451_L1; 
        // The diagonal offsets are LS/√2 outside and d/√2 inside.
        double fAus = LS / Math.sqrt(2.0D); // Mittelpunkt Diagonale außen
        double fIn = m10451_d / Math.sqrt(2.0D); // Mittelpunkt Diagonale innen
        double cAus = getCaus(); // Abstand ci;
        double cIn = getCin(); // Abstand Anker innen;
        int na1 = 0; // Anzahl x-Reihen
        int nb1 = 0; // Anzahl y-Reihen
            
        m_nb1 = 0; // Anzahl y-Reihen (ohne Kante)  
        m_nd1 = 0; // Anzahl x-Reihen (ohne Kante)

        // Prüfung auf vollen Kranzbereich
        m_rd = m10451_ra < 3 * m10451_d ? m10451_ra : 3 * m10451_d;  // Betonkranz um den kleinsten Anker
        m_rb = m10451_rb < 3 * m10451_d ? m10451_rb : 3 * m10451_d;  // Betonkranz um den kleinsten Anker

        double a1Aus = 0D;
        int na1Aus = 0;
        double a1In = 0D;
        int na1In = 0; 
        
        //======  a1Aus, na1Aus      Randabstand außen      =================================
        
        a1Aus = m10451_ared + m_rd + fAus;  

        //======  a1In, na1In         Randabstand innen ==============================
        
        a1In = m10451_ared + m_rd + fIn;
        

        //Berechnet na1Aus ==================================================
        
        if (mIsReducedD) {
            // Reduced sides give an even count plus 2. Example: a1Aus = 1000, cAus = 200 gives
            // (700/99.75) = 7, so 16 rows.
            na1Aus = 2 * (int)((a1Aus - cAus / 2 - cAus) / (cAus / 2.005D)) + 2;
            na1In = 2 * (int)((a1In - cIn / 2 - cIn) / (cIn / 2.005D)) + 2;
        }
        else {
            // Unreduced example: a1Aus = 1000, cAus = 200 gives (900/200 + 1) = 5.5, truncated to
            // 5.
            na1Aus = (int)((a1Aus - cAus / 2) / cAus + 1D); 
            na1In = (int)((a1In - cIn / 2) / cIn + 1D); 
        }
        
        // na1 ist die Summe der normalen Reihen
        if (na1Aus > na1In) {
            na1 = na1Aus;
            ma1 = a1Aus;
            mua = LS;
            mca = cAus;
        }
        else {
            na1 = na1In;
            ma1 = a1In;
            mua = m10451_d;
            mca = cIn;
        }
        
        // Verbindungsdiagonale

        double f = mua / Math.sqrt(2.0D);
        // A diagonal row fits when the edge leaves more than half a spacing beyond ared + f,
        // exceeds ared + 2f, and m_rd − 30 reaches LS/√2; the angles are not checked.
        boolean isDiagonalOnEdge = ((ma1 - m10451_ared - f) > (mca / 2D)) && (ma1 > m10451_ared + 2D * f)
              && ((m_rd - 30) >= (LS / Math.sqrt(2.0D))); // derzeit keine Prüfung der Winkel
        if (isDiagonalOnEdge) {
            if (mIsReducedD) na1 += 1; 
            else {
                // Unreduced sides gain the diagonal row only when the target count exceeds na1 −
                // 1.
                int na1Soll = (int)((m10451_ared + 2D * f) / mca);
                if (na1Soll > (na1 - 1)) {
                    na1 += 1;
                } 
            }
        }
        
        // berechnet nb1 ==================================================
        
        double b1Aus = 0D;
        int nb1Aus = 0;
        double b1In = 0D;
        int nb1In = 0; 
        
        //======  b1Aus, nb1Aus      Randabstand außen      =================================
        
        b1Aus = m10451_bred + m_rb + fAus;
        

        //======  b1In, nb1In        Randabstand innen ==============================
        
        b1In = m10451_bred + m_rb + fIn; 
       

        //Berechnet nb1Aus ==================================================
        
        if (mIsReducedB) {
            nb1Aus = 2 * (int)((b1Aus - cAus / 2 - cAus) / (cAus / 2.005D)) + 2;
            nb1In = 2 * (int)((b1In - cIn / 2 - cIn) / (cIn / 2.005D)) + 2;
        }
        else {
            nb1Aus = (int)((b1Aus - cAus / 2) / cAus + 1D); 
            nb1In = (int)((b1In - cIn / 2) / cIn + 1D); 
        }
        
        // nb1 ist die Summe der normalen Reihen
        if (nb1Aus > nb1In) {
            nb1 = nb1Aus;
            mb1 = b1Aus;
            mub = LS;
            mcb = cAus;
        }
        else {
            nb1 = nb1In;
            mb1 = b1In;
            mub = m10451_d;
            mcb = cIn;
        }
        
        // Verbindungsdiagonale
        f = mub / Math.sqrt(2.0D);
        isDiagonalOnEdge = ((mb1 - m10451_bred - f) > (mcb / 2D)) && ((mb1 > (m10451_bred + 2D * f)))
             && ((m_rb - 30) >= (LS / Math.sqrt(2.0D))); // derzeit keine Prüfung der Winkel
        if (isDiagonalOnEdge) {
            if (mIsReducedB) nb1 += 1;
            else {
                int nb1Soll = (int)((m10451_bred + 2D * f) / mcb);
                if (nb1Soll > (nb1 - 1)) nb1 += 1;
            }
        }

        // One more is counted on top of both row counts.
        m_nas = 1 + na1 + nb1;
        I_AncoProduct ancoPLUSTyp = null;
        int count = 0;
        // Retries until searchAncoProduct returns a product, each time adding to the shorter
        // side's count first; when the edges are equal, both counts grow at once.
        while ((ancoPLUSTyp = searchAncoProduct()) == null) {
            int incrementOdd = count % 2; // 0 =gerade, 1 = ungerade
            int incrementEven = (count + 1) % 2; // 1 = gerade, 0= ungerade
            if (mb1 == ma1) {
                nb1++;
                na1++;
            }
            else if (mb1 < ma1) {
                na1 += incrementEven;
                nb1 += incrementOdd;
            }
            else {
                na1 += incrementOdd;
                nb1 += incrementEven;
            }
                
            m_nas = 1 + na1 + nb1;    
            count++;
        } // while
        
        m_nb1 = nb1;
        // The stored counts are later decremented by calculateLocations when a diagonal is placed.
        m_nd1 = na1; // Anzahl der Löcher d ohne LS
        mPosition.setAncoPlusAnzahl(m_nas); 
        
        calculateAnchors(ancoPLUSTyp);
        return ancoPLUSTyp;
    } // calculateAncoPLUS
    
    
    /**
     * Reads mua, mca, mub, mcb, m_nd1 and m_nb1 from calculateAncoPLUS and decrements the counts,
     * so calling it twice without a new search works from already reduced counts.
     */
    public static void calculateLocations(I_AncoProduct pAncoPLUSTyp, double b1, double a1) {
        int x1 = 0;
        int x2 = 0;
        int la1 = 0;
        int lan = 0;
        int r_a = 0;
        int lr_a = 0; 
        int LS = m10451_L1; 
        double f = mua / Math.sqrt(2.0D);
        boolean isDiagonalOnEdgeA = false;
            
        // =========  Berechnung a ============================================         
        boolean condition = (((a1 - m10451_ared - f) <= (mca / 2D)) || (a1 <= m10451_ared + 2D * f)
                             || ((m_rd - 30) < (LS / Math.sqrt(2.0D)))); // derzeit keine Prüfung der Winkel

        if (m_nd1 < 2) {
            if (condition) {
                x1 = (int)(a1 - mca / 2D - f); 
                // A getRandmass result of 0 falls back to mca − f.
                if ((la1 = getRandmass(x1)) == 0) la1 = (int)(mca - f);
            }
            else {
                isDiagonalOnEdgeA = true;
                la1 = m10451_av / 2;
                // Placing the diagonal uses up the one normal row.
                if (m_nd1 == 1) m_nd1--;
            }

            r_a = m10451_av - la1;  
        }
        else {
            if (condition) { 
                // Example: a1 = 1000, m_nd1 = 3, f = 141 gives 1000/3.5 − 141 = 144.
                x1 = (int)(a1 / (m_nd1 + 0.5D) - f);
                if ((la1 = getRandmass(x1)) == 0) la1 = (int)(mca - f);
            } 
            else {
                isDiagonalOnEdgeA = true;
                m_nd1--;
                
                if (m_nd1 == 1) la1 = m10451_av / 2;
                else {
                    x1 = (int)((m10451_ared + 2D * f) / ((double)m_nd1 + 1) - f);
                    // The first spacing is capped at the anchor spacing mca.
                    if (x1 > mca) x1 = (int)mca;
                    if ((la1 = getRandmass(x1)) == 0 ) la1 = (int)(mca - f);
                }
            }

            if (!mIsReducedD) {
                if (condition) { 
                    // Without a diagonal, the remaining rows share the length beyond la1; r_a is
                    // what is left after the last row.
                    if (a1 <= m10451_ared + f) x2 = (int)((a1 - f - la1) / (m_nd1 - 0.5D));   
                    else x2 = (int)((m10451_ared - la1) / (m_nd1 - 0.5D));
                    if ((lan = getRandmass(x2)) == 0) lan = x2; 
                    if (m_nd1 > 0) r_a = m10451_ared - la1 - (m_nd1 - 1) * lan; 
                } 
                else {
                    // Integer division; with at most one row, x2 stays 0 and is passed to
                    // getRandmass as is.
                    if (m_nd1 > 1) x2 = (m10451_ared - 2 * la1) / (m_nd1 - 1);
                    if ((lan = getRandmass(x2)) == 0) lan = x2;
                    r_a = la1;
                }
            }
            else {
                if (condition) { 
                    if (m_nd1 > 1) x2 = (m10451_ared - 2 * la1) / (m_nd1 - 1);
                    if ((lan = getRandmass(x2)) == 0) lan = x2;
                    r_a = la1;
                } 
                else {
                    if (m_nd1 > 1) x2 = (m10451_ared - 2 * la1) / (m_nd1 - 1);
                    if ((lan = getRandmass(x2)) == 0) lan = x2;
                    r_a = la1;
                }
            }
        }

        lr_a = lan;
        System.out.println("calculateLocations() r_a=" + r_a + " lr_a=" + lr_a + " a1=" + a1 + " ca=" + mca + " fa=" + f);

        int lb1 = 0;
        int lbn = 0;
        int r_b = 0;
        int lr_b = 0;

        // Side b repeats the a-side logic with mub, mcb, mb1 and m_nb1.
        f = mub / Math.sqrt(2.0D);
        boolean isDiagonalOnEdgeB = false;
 
        // =========  Berechnung b ============================================         
        condition = (((b1 - m10451_bred - f) <= (mcb / 2D)) || (b1 <= m10451_bred + 2D * f)
                             || ((m_rb - 30) < (LS / Math.sqrt(2.0D)))); // derzeit keine Prüfung der Winkel

        if (m_nb1 < 2) {
            if (condition) {
                x1 = (int)(b1 - mcb / 2D - f); 
                if ((lb1 = getRandmass(x1)) == 0) lb1 = (int)(mcb - f);
            }
            else {
                isDiagonalOnEdgeB = true;
                if (m_nb1 == 1) m_nb1--;
                lb1 = m10451_bv / 2;
            }

            r_b = m10451_bv - lb1;  
        }
        else {
            if (condition) { 
                x1 = (int)(b1 / (m_nb1 + 0.5D) - f);
                if ((lb1 = getRandmass(x1)) == 0) lb1 = (int)(mcb - f);
            } 
            else {
                isDiagonalOnEdgeB = true;
                m_nb1--;
                if (m_nb1 == 1) lb1 = m10451_bv / 2;
                else {
                    x1 = (int)((m10451_bred + 2D * f) / ((double)m_nb1 + 1) - f);
                    if (x1 > mcb) x1 = (int)mcb;
                    if ((lb1 = getRandmass(x1)) == 0 ) lb1 = (int)(mcb - f);
                }
            }

            if (!mIsReducedB) {
                if (condition) { 
                    if (b1 <= m10451_bred + f) x2 = (int)((b1 - f - lb1) / (m_nb1 - 0.5D));   
                    else x2 = (int)((m10451_bred - lb1) / (m_nb1 - 0.5D));
                    if ((lbn = getRandmass(x2)) == 0) lbn = x2; 
                    if (m_nb1 > 0) r_b = m10451_bred - lb1 - (m_nb1 - 1) * lbn; 
                } 
                else {
                    if (m_nb1 > 1) x2 = (m10451_bred - 2 * lb1) / (m_nb1 - 1);
                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;
                    r_b = lb1;
                }
            }
            else {
                if (condition) { 
                    if (m_nb1 > 1) x2 = (m10451_bred - 2 * lb1) / (m_nb1 - 1);
                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;
                    r_b = lb1;
                } 
                else {
                    if (m_nb1 > 1) x2 = (m10451_bred - 2 * lb1) / (m_nb1 - 1);
                    if ((lbn = getRandmass(x2)) == 0) lbn = x2;
                    r_b = lb1;
                }
            }
        }

        lr_b = lbn;
        System.out.println("calculateLocations() r_b=" + r_b + " lr_b=" + lr_b + " b1=" + b1 + " cb=" + mcb + " fb=" + f);

        // Layout is handed on only with a GUI; the values above are computed either way.
        if (mGUI == null) return;
        AGeometrieRechteckEck.arrange(pAncoPLUSTyp, r_a, lr_a, r_b, lr_b, la1, lan, lb1, lbn, 
                isDiagonalOnEdgeA, isDiagonalOnEdgeB);
    } // calculateLocations


} // class RechteckEck
