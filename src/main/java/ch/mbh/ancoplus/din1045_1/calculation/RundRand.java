/*
 * Runs the punching-shear check for a round column at a slab edge, working on static fields
 * inherited from DIN1045_1 plus five of its own. start fixes the call order. reduce sets the
 * capped edge distances that later steps read. The forbidden zones and the delta ui and delta ua
 * reductions shape the perimeters u and ua, and iterateL1 settles the distance L1 of ua.
 * calculateAncoPLUS then picks an anchor count and the angles that spread the anchors around the
 * column. Both perimeters are traced as a half circle plus straight legs, with the wedge between
 * 225° and 315° left out.
 */
package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieRundRand;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

public class RundRand extends DIN1045_1
{
    /**
     * ra capped at 3 dRed by reduce; gives the straight legs of u and the starting reach of the UA
     * forbidden zone.
     */
    private static int mRaui;
    /**
     * ra capped at 6 d by reduce; gives the straight legs of ua and the largest reach of the UA
     * forbidden zone.
     */
    private static int mArua;
  
    /**
     * Anchor angles in degrees, written by calculateAncoPLUS and handed to
     * AGeometrieRundRand.arrange: mAlpha0 is an angular offset, and mAlpha1 and mAlpha2 are
     * spacings.
     */
    private static double mAlpha0;
    private static double mAlpha1;
    private static double mAlpha2;
    
  
  /**
   * Returns true in two cases: the design finished with mCalculated set, or delta ui asked for a
   * rerun with mCalculated cleared. False means a check failed, the user stopped the L1 iteration,
   * or testZulVd returned 1.
   */
  public static boolean start()
  {
    ATrace.trace(4, "======> DIN1045_1.RundRandstütze.start()");
    
    reduce();
    calculateForbiddenZone();
    calculateDeltaUI();
    if (mUpdateDeltaUI == true)
    {
      mCalculated = false;
      // Clearing the flag lets the next call run past this point unless it is raised again.
      mUpdateDeltaUI = false;
      return true;
    }
    
    if (testColumnSize() == false)  return false;
    testLF();
    testUG();
    
    // The return code is held until iterateL1 has run; a value of 1 ends the run through
    // calculatePossibleRho with no anchor design.
    int retCode = testZulVd();
    
    int L1Limit = (int) (LIMIT_L1 * m10451_d);
    
    // calculateUaGeom reads m_delta_ua, so the reduction for the limit distance must be computed
    // first.
    calculateDeltaUA(L1Limit);
    int uaLimit = calculateUaGeom(L1Limit);
    
    // iterateL1 overwrites m_delta_ua, which is why uaLimit is taken before this call.
    if (iterateL1() == false)
      return false;
    
    if (retCode == 1)
    {
      calculatePossibleRho(uaLimit);
      return false;
    }
    
    // bei Fr Einfluss der Stütze berücksichtigen
    // alle NICHT (!) ok Flächen um einen Wert C,dist erweitern
    calculateDistC();
    
    I_AncoProduct ancoPLUS = null;
    if (isRecalculateOldPosition() == true)
    {
      // die komplette Rechnung wurde schon mal durchgeführt; es geht hier nur
      // um die Berechnung von RhoMax mit einem neuen Tragkoffer /eventuell mit Refit
      ancoPLUS = mPosition.getSplittedAncoPlus(0);
      if (ancoPLUS != null)
        calculateAnchors(ancoPLUS);
      
      if (testCondition3(uaLimit) == false)
        return false;
    }
    else
    {
      try
      {
        ancoPLUS = calculateAncoPLUS();
      }
      catch (AnchorDistanceException adex)
      {
        writeResultError(adex.getMessage());
        return false;
      }
      if (testCondition3(uaLimit) == false)  return false;
      // Arrangement is only needed for display, so it is skipped without a GUI.
      if (mGUI != null)
        AGeometrieRundRand.arrange(ancoPLUS, mAlpha0, mAlpha1, mAlpha2);
    }
    
    // ua at the effective distance m_lseff sets the resistance stored as QRmaxUa.
    int uaEff = calculateUaGeom(m_lseff);
    mPosition.setQRmaxUa(calculateVRd_cta(uaEff));
    
    if (mGUI != null)
      mGUI.getAreaList().addCircleSupport(mPosition);
    
    mCalculated = true;
    return true;
  }
  
    private static void reduce()
    {
        // Both side lengths take the column diameter, and ra takes rb. Example: ra = 500, dRed =
        // 150 and d = 200 give mRaui = min(500, 450) = 450 and mArua = min(500, 1200) = 500.
        m10451_av  = m_dv;
        m10451_bv  = m_dv;
        m10451_ra  = m_rb;

        // Fr und UI vereinfacht für die Lage innerhalb der Abschneideecke eines Randes
        mRaui = m10451_ra > 3 * m10451_dRed ? 3 * m10451_dRed : m10451_ra;
        // ebenso vereinfachte Fr - Ansetzung für Richtungen, die noch keine Ua-Linie bilden
        mArua = m10451_ra > 6 * m10451_d ? 6 * m10451_d : m10451_ra;
    }
  
    // Report Section e)/1: Check inner area: av must not exceed 3.5 dRed
    private static boolean testColumnSize()
    {
        if (m10451_av > 3.5 * m10451_dRed)
        {
            writeResultError("din1045_1.calculation.invalidColumnSize");
            return false;
        }
    
        return true;
    }
    
  /*
   * Report Section e)/2 Determine the areas close to edges or corners with significant influence of anchors (potential danger of blow-off)
   */
  private static void calculateForbiddenZone()
  {
    GeneralPath forbiddenZone = new GeneralPath();
    removeForbiddenZone();
    // The sector is registered both as an angle range and as a triangle with its apex at the
    // column centre and corners at (±s, −s). The triangle's sides therefore follow the 225° and
    // 315° rays; for example av = 400 and ra = 500 give s = 700.
    addForbiddenZone(225.0, 315.0);
    float s = m10451_av / 2.0F + m10451_ra;
    forbiddenZone.reset();
    forbiddenZone.moveTo(0.0F, 0.0F);
    forbiddenZone.lineTo(-s, -s);
    forbiddenZone.lineTo(s, -s);
    forbiddenZone.closePath();
    mForbiddenZoneList.add(new Area(forbiddenZone));
  }
  
  /*
   * Report Section e)/3 Determine areas with significant influence of the anchors on the punching strength (distance C <= 1.5d)
   */
  private static void calculateForbiddenZoneUA(int pL1)
  {
    removeForbiddenZoneUA();
    // Reach toward the edge grows with L1 from mRaui but never beyond mArua.
    int UaRb = (mRaui + pL1 > mArua ? mArua : mRaui + pL1);
    // Example: av = 400, UaRb = 450, d = 200 and L1 = 300 give atan2(650, 800) ≈ 39.1°, so the
    // excluded range is about 219.1° to 320.9°.
    double alpha = Math.toDegrees(Math.atan2(m10451_av / 2 + UaRb, 1.5 * m10451_d + pL1 + m10451_av / 2));
    addForbiddenZoneUA(180.0 + alpha, 360.0 - alpha);
  }
  
  /*
   * Report Section f)/1 Check shear stress vsd on inner perimeter u   by central loading only
   */
  private static void calculateDeltaQdu()
  {
    if (mPosition.isCubusImport() == true)
    {
      // An imported load replaces the geometric estimate, with its sign reversed.
      m10451_delta_qdu = -mPosition.getCubusVLoad();
    }
    else
    {
      // The slab volume is a prism of depth hRed plus, via pi/24·(D² + D·av + av²), half a
      // truncated cone with diameters av and D = av + 2 hRed. Scaled by hRed, g and GAMMA_G, this
      // gives the self-weight.
      m10451_delta_qdu = (m10451_av + m10451_hRed) * (m10451_av / 2.0 + m10451_ra);
      // 0.1308996938995747 = pi / 24
      m10451_delta_qdu += (0.1308996938995747 * (Math.pow((m10451_av + 2.0 * m10451_hRed), 2.0) + m10451_av
          * (m10451_av + 2 * m10451_hRed) + m10451_av * m10451_av));
      m10451_delta_qdu = m10451_delta_qdu * m10451_hRed * m_g * GAMMA_G / 1000000000.0;
      /*
       * Stützenbelastung
       */
      m10451_delta_qdu += (((Math.PI / 2.0) * (Math.pow((2 * m10451_hRed + m10451_av), 2.0)) / 4.0) + (m10451_av / 2.0 + m10451_ra)
          * (m10451_av + 2 * m10451_hRed)) * m_q / 1000000.0;
      
      if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
      {
        // For a foundation slab the value never exceeds calculateMaxDeltaQ.
        double maxDeltaQdu = calculateMaxDeltaQ();
        if (m10451_delta_qdu > maxDeltaQdu)
        {
          m10451_delta_qdu = maxDeltaQdu;
        }
      }
    }
  }
  
  /*
   * Report Section f)/2 Determine the load delta qdua inside the perimeter at distance L1
   */
  private static double calculateDeltaQdua(double pL1)
  {
    ATrace.trace(4, "======> DIN1045_1.RundRandstütze.calculateDeltaQdua()");
    
    // The value does not depend on pL1; the load within ua is taken equal to delta qdu.
    return m10451_delta_qdu;
  }
  
  /*
   * Test Section f)/3
   */
  private static int testZulVd()
  {
    ATrace.trace(4, "======> SIA262.RechteckRandstütze.testZulVd()");
    
    // delta qdu and u are refreshed just before testVd.
    calculateDeltaQdu();
    calculateU();
    
    return testVd();
  }
  
  /*
   * Report Section f)/7: Determine the shear crossection perimeter inside Fr
   */
  public static void calculateU()
  {
    // Half circle at av/2 + 1.5 dRed plus av and two legs of mRaui. Example: av = 400, dRed = 150,
    // mRaui = 450 and delta ui = 0 give 1335 + 400 + 900 ≈ 2635.
    m10451_u = Math.PI * (m10451_av + 3.0 * m10451_dRed) / 2.0 + m10451_av + 2 * mRaui - m_delta_ui;
  }
  
  /*
   * Report Section g)/7: Determine the shear crossection perimeter in distance L 1
   */
  private static int calculateUaGeom(int pL1)
  {
    // Example: av = 400, L1 = 300, d = 200, mArua = 500 and delta ua = 0 give π·800 + 400 + 1000 ≈
    // 3913, truncated to int.
    return (int) (Math.PI * (m10451_av + 2.0 * pL1 + 3.0 * m10451_d) / 2.0 + m10451_av + 2 * mArua - m_delta_ua);
  }
  
  private static double calculateUa1()
  {
    // Same as calculateUaGeom with L1 = 0, also truncated, using whatever m_delta_ua currently
    // holds.
    return (int) (Math.PI * (m10451_av + 3.0 * m10451_d) / 2.0 + m10451_av + 2 * mArua - m_delta_ua);
  }
  
  /*
   * Report Section g)/3
   */
  private static void calculateBetaRed(double pL1)
  {
    // The result never drops below 1.0. Example: beta = 1.4, L1 = 400 and d = 200 give 1.638 / 1.3
    // ≈ 1.26.
    double betaRed = 1.17 * mPosition.getBeta() / (1.0 + 0.15 * pL1 / m10451_d);
    m10451_betaRed = Math.max(betaRed, 1.0);
  }
  
  /*
   * Report Section g)/5: Determine the position L 1 of perimeter ua by iteration
   */
  private static boolean iterateL1()
  {
    ATrace.trace(4, "======> DIN1045_1.RundRandstütze.iterateL1()");
    
    double vRd_ctua = calculateVRd_ctua();
    
    double deltaL1;
    
    // The search starts at 2 d. Each pass recomputes delta ua, ua1, the load and betaRed for the
    // current L1, and calculateL1 proposes newL1.
    double L1 = 2 * m10451_d;
    double deltaQdua = 0.0;
    m_delta_ua = 0.0;
    
    int iterationCount = 0;
    
    double firstDelta = 0.0;
    double newL1;
    while (true)
    {
      calculateDeltaUA((int) L1);
      
      double ua1 = calculateUa1();  // Bezugslinie 1
      
      // The load is scaled by 1000 for calculateL1 and scaled back when stored.
      deltaQdua = calculateDeltaQdua(L1) * 1000.0;
      calculateBetaRed(L1);
      
      newL1 = calculateL1(ua1, deltaQdua, vRd_ctua, 1.0);
      deltaL1 = L1 - newL1;  // d.h. L1 grösser -> newL1 kleiner -> positiver deltaL1
      if (firstDelta == 0.0)
        firstDelta = deltaL1;
      
      m10451_ua = calculateUaGeom((int) newL1);
      
      // The loop stops once the gap changes sign against the first pass or shrinks below 5. A
      // first gap of exactly 0 also meets the second test.
      if ((firstDelta * deltaL1 < 0.0) || (Math.abs(deltaL1) < 5.0))
        break;
      // The next L1 is the midpoint: for example L1 = 400 and newL1 = 300 give a gap of 100 and a
      // new L1 of 350.
      L1 = L1 - deltaL1 / 2.0;
      
      if (iterationCount++ > MAX_RUNS_ITERATION_L1)
      {
        // Past the limit the user decides: yes ends with an error, no restarts the count and keeps
        // iterating.
        if (JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("din1045_1.calculation.iterationLimitReached"),
            ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
        {
          writeResultError("ERROR_INVALID_OPENINGS");
          ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
          traceResults();
          
          return false;
        }
        else
          iterationCount = 0;
      }
    }
    
    L1 = newL1;
    double L1Limit = LIMIT_L1 * m10451_d;
    // L1 is capped at LIMIT_L1·d; only in the capped case is the load re-read at the capped
    // distance.
    if (L1 <= L1Limit)
    {
      m10451_L1 = (int) L1;
      calculateDeltaUA(m10451_L1);
    }
    else
    {
      m10451_L1 = (int) L1Limit;
      deltaQdua = calculateDeltaQdua(m10451_L1) * 1000.0;
      calculateDeltaUA(m10451_L1);
    }
    m10451_delta_qdua = deltaQdua / 1000.0;
    m10451_ua = calculateUaGeom(m10451_L1);
    
    return true;
  }
  
  /*
   * Report Section f)/10 Determine reduction parameter delta ui due to non-linear load effect
   */
  public static void calculateDeltaUI()
  {
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    // The radius is the u half circle, av/2 + 1.5 dRed.
    float radius = (float) (m10451_av / 2.0 + 1.5 * m10451_dRed);
    double factorX = 0.0;
    double factorY = 0.0;
    
    // The totals are zeroed here and read after the loop, so their values build up across the 720
    // buildUI calls.
    m_delta_ui = 0.0;
    m_delta_alfa = 0.0;
    mFirstDeltaUIPt = false;
    mLastPt.x = radius;
    mLastPt.y = 0.0F;
    if (mShapeUI != null)
    {
      mShapeUI.reset();
      mShapeUI.moveTo(mLastPt.x, mLastPt.y);
    }
    
    // Traces 720 half-degree steps. Below 180° the points lie on the circle. From 180° to 225°
    // they lie on the line x = −radius, with y reaching −radius at 225°. Between 225° and 315°
    // they collapse to the origin, which leaves out the wedge. From 315° on they lie on x =
    // +radius.
    for (int ii = 0; ii < 720; ii++)
    {
      
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);
      if (degAlpha < 180.0)
      {
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
      }
      else if (degAlpha <= 225.0)
      {
        factorX = -1.0;
        factorY = -Math.tan(radAlpha);
      }
      else if (degAlpha < 315.0)
      {
        factorX = 0.0;
        factorY = 0.0;
      }
      else
      {
        factorX = 1.0;
        factorY = Math.tan(radAlpha);
      }
      mNextPt.x = radius * ((float) factorX);
      mNextPt.y = radius * ((float) factorY);
      buildUI(m_ArrayUI[ii]);
    }
    
    mPosition.setDeltaUI((int) Math.round(m_delta_ui));
    mPosition.setDeltaAlfa(m_delta_alfa);
    if (m_delta_ui > 0.0)
      writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " + Math.round(m_delta_ui) + " mm");
  }
  
  /*
   * Report Section g)/1: Determine reduction parameter delta ua
   */
  public static void calculateDeltaUA(int pL1)
  {
    
    // Same trace as delta ui but with radius av/2 + L1 + 1.5 d, clamped at 0. The UA forbidden
    // zone for this L1 is refreshed first.
    int radiusUA = (int) (m10451_av / 2.0 + pL1 + 1.5 * m10451_d);
    if (radiusUA < 0)
    {
      radiusUA = 0;
    }
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    double factorX = 0.0;
    double factorY = 0.0;
    
    calculateForbiddenZoneUA(pL1);
    
    m_delta_ua = 0.0;
    m_graphical_ua = 0.0;
    mFirstDeltaUAPt = false;
    
    mLastPt.x = radiusUA;
    mLastPt.y = 0.0F;
    if (mShapeUA != null)
    {
      mShapeUA.reset();
      mShapeUA.moveTo(mLastPt.x, mLastPt.y);
    }
    for (int ii = 0; ii < 720; ii++)
    {
      degAlpha += 0.5;
      radAlpha = Math.toRadians(degAlpha);
      if (degAlpha < 180.0)
      {
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
      }
      else if (degAlpha <= 225.0)
      {
        factorX = -1.0;
        factorY = -Math.tan(radAlpha);
      }
      else if (degAlpha < 315.0)
      {
        factorX = 0.0;
        factorY = 0.0;
      }
      else
      {
        factorX = 1.0;
        factorY = Math.tan(radAlpha);
      }
      mNextPt.x = ((float) radiusUA) * ((float) factorX);
      mNextPt.y = ((float) radiusUA) * ((float) factorY);
      buildUA(m_ArrayUA[0][ii]);
    }
  }
  
  /*
   * Report Section h/1 Calculate best position for ancoPLUS system
   */
  private static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException
  {
    mAlpha0 = 0.0;
    mAlpha1 = 0.0;
    mAlpha2 = 0.0;
    double effAlpha1 = 0.0;
    
    // Begrenzung für m_rd: höchstens 3 d
    m_rd = m10451_ra < 3 * m10451_d ? m10451_ra : 3 * m10451_d;
    
    double alphaG = m_alpha0;
    int p = m10451_av / 2 + m_rd;
    double ha = calculateHa();
    
    calculateAnchorDistances(null, ha, 2, 0);
    int nas;  // Anzahl Tragbolzen
    int LS = m10451_L1;
    I_AncoProduct ancoPLUSTyp = null;
    
    double cAus = getCaus();
    double cIn = getCin();
    // Each angle is the one a chord of length c cuts from a circle of that diameter, 2·asin(c /
    // D).
    double alphaCAus = 2.0 * Math.toDegrees(Math.asin(cAus / (m10451_av + 2 * LS)));
    double alphaCIn = 2.0 * Math.toDegrees(Math.asin(cIn / (m10451_av + 2 * m10451_d)));
    
    double ugAus = (Math.PI / 2) * (m10451_av + 2 * LS) + 2 * p;
    double ugIn = (Math.PI / 2) * (m10451_av + 2 * m10451_d) + 2 * p;
    
    // The count is the path length over spacing plus one, truncated. Example: av = 400, LS = 500
    // and p = 500 give ugAus ≈ 3199; with cAus = 600 that makes nasAus = 6.
    int nasAus = (int) (ugAus / cAus + 1.0);
    int nasIn = (int) (ugIn / cIn + 1.0);
    
    int u;
    double alphaC, c;
    // The row needing more anchors decides the count, the spacing angle and the offset u.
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
      u = m10451_d;
    }
    double limitNas1 = p + 2.0 * Math.sin(Math.toRadians(22.5)) * (m10451_av / 2 + u);
    double limitNas2 = Math.cos(Math.toRadians(45.0)) * (LS + m10451_av / 2);
    
    m_nas = nas;
    // The count is raised until a product exists, and at least 3 anchors are used.
    while ((ancoPLUSTyp = searchAncoProduct()) == null)
      m_nas += 1;
    int old_nas = m_nas;
    // minimale Anzahl Tragbolzen = 3
    if (m_nas < 3)
      m_nas = 3;
    
    // Spread option 2 walks counts 3 to 7. Each count has fixed angle patterns, and a failed test
    // moves to the next count. Above 7 the remaining arc is split evenly.
    if (mPosition.getOptionSpread() == 2)
    {
      
      mAlpha0 = 0.0;
      mAlpha1 = 45.0;
      mAlpha2 = 45.0;
      
      boolean ok = false;
      
      // ANZAHL SCHLAUFENANKER = 3
      if (m_nas == 3)
      {
        if ((alphaC >= 45.0) && (c / 2.0 >= limitNas1))
        {
          mAlpha1 = 45.0;  // Bolzen vorne
          mAlpha2 = 45.0;  // Bolzen hinten
        }
        else if ((alphaC >= 90.0) && (c / 2.0 >= p))
        {
          mAlpha1 = 0.0;
          mAlpha2 = 90.0;
        }
        else
        {
          if ((alphaC < 45.0) || (c / 2.0 < limitNas1))
            m_nas = 4;
          if ((alphaC < 90.0) || (c / 2.0 < p))
          {
            m_nas = 4;
          }
          else
            ok = true;
        }
      }
      
      // ANZAHL SCHLAUFENANKER = 4
      if (m_nas == 4)
      {
        if ((alphaC >= 60.0) && (c / 2.0 >= p))
        {
          mAlpha1 = 60.0;
          mAlpha2 = 60.0;
        }
        else
        {
          if ((alphaC < 60.0) || (c / 2.0 < p))
            m_nas = 5;  // von 4 auf 5 Anker hochsetzen
          else
            ok = true;
        }
      }
      
      // ANZAHL SCHLAUFENANKER = 5
      if (m_nas == 5)
      {
        if ((alphaC >= 45.0) && (c / 2.0 >= p))
        {
          mAlpha1 = 45.0;
          mAlpha2 = 45.0;
        }
        else if ((alphaC >= 90.0) && (c >= (m10451_av / 2 + u)) && (c / 2.0 >= (p - (m10451_av / 2 + u)))
            && ((m10451_av / 2 + m_rd - 30) >= limitNas2))
        {
          mAlpha0 = -45.0;
          mAlpha1 = 0.0;
          mAlpha2 = 90.0;
        }
        else
        {
          if ((alphaC < 45.0) || (c / 2.0 < p) || (alphaC < 90.0) || (c < (m10451_av / 2 + u)) || (c / 2.0 < (p - (m10451_av / 2 + u)))
              || ((m10451_av / 2 + m_rd - 30) < limitNas2))
            m_nas = 6;  // von 5 auf 6 Bolzen hochsetzen
          else
            ok = true;
        }
      }
      
      // ANZAHL SCHLAUFENANKER = 6
      if (m_nas == 6)
      {
        if ((alphaC >= 60.0) && (c >= (m10451_av / 2 + u)) && (c / 2.0 >= (p - (m10451_av / 2 + u)))
            && ((m10451_av / 2 + m_rd - 30) >= limitNas2))
        {
          mAlpha0 = -45.0;
          mAlpha1 = 60.0;
          mAlpha2 = 60.0;
        }
        else
        {
          if ((alphaC < 60.0) || (c < (m10451_av / 2 + u)) || (c / 2.0 < (p - (m10451_av / 2 + u)))
              || ((m10451_av / 2 + m_rd - 30) < limitNas2))
            m_nas = 7;  // von 6 auf 7 Bolzen hochsetzen
          else
            ok = true;
        }
      }
      
      // ANZAHL SCHLAUFENANKER = 7
      if (m_nas == 7)
      {
        if ((alphaC >= 45.0) && (c >= (m10451_av / 2 + u)) && (c / 2.0 >= (p - (m10451_av / 2 + u)))
            && ((m10451_av / 2 + m_rd - 30) >= limitNas2))
        {
          mAlpha0 = -45.0;
          mAlpha1 = 45.0;
          mAlpha2 = 45.0;
        }
        else if ((alphaC >= 30.0) && (c / 2.0 >= p))
        {
          mAlpha1 = 30.0;
          mAlpha2 = 30.0;
        }
        else
        {
          if ((alphaC < 60.0) || (c < (m10451_av / 2 + u)) || (c / 2.0 >= (p - (m10451_av / 2 + u)))
              || ((m10451_av / 2 + m_rd - 30) < limitNas2))
          {
            mAlpha1 = 30.0;
            mAlpha2 = 30.0;
          }
          else if ((alphaC < 30.0) && (c / 2.0 < p))
          {
            mAlpha1 = 30.0;
            mAlpha2 = 30.0;
          }
        }
      }
      
      if (m_nas > 7)
      {
        alphaG = 2.0 * Math.toDegrees(Math.atan2(m10451_av / 2 + u, p));
        mAlpha2 = (360.0 - alphaG) / m_nas;
        mAlpha1 = mAlpha2 / 2.0;
        mAlpha0 = 270.0 + alphaG / 2.0 + mAlpha2 / 2.0;
      }
      
      // Anchors are added until neither spacing exceeds alphaC. When the count stayed at 7 or
      // below, alphaG still holds m_alpha0 here.
      while ((mAlpha1 > alphaC) || (mAlpha2 > alphaC))
      {
        m_nas++;
        mAlpha2 = (360.0 - alphaG) / m_nas;
        mAlpha1 = mAlpha2 / 2.0;
        mAlpha0 = 270.0 + alphaG / 2.0 + mAlpha1;
      }
    }
    else
    {
      // The edge gap alphaG is left out, and the rest of the circle is split evenly. Example: av/2
      // + u = 400 and p = 500 give alphaG ≈ 77.3°; with 6 anchors, mAlpha2 ≈ 47.1° and mAlpha0 ≈
      // 332.2°.
      alphaG = 2.0 * Math.toDegrees(Math.atan2(m10451_av / 2 + u, p));
      mAlpha2 = (360.0 - alphaG) / m_nas;
      while (mAlpha2 / 2.0 > alphaC)
      {
        m_nas++;
        mAlpha2 = (360.0 - alphaG) / m_nas;
      }
      mAlpha0 = 270.0 + (360.0 - (m_nas - 1) * mAlpha2) / 2.0;
      mAlpha1 = mAlpha2;
    }
    // A changed count needs a fresh product lookup.
    if (old_nas != m_nas)
    {
      ancoPLUSTyp = searchAncoProduct();
      mAlpha1 = mAlpha2;
    }
    
    calculateAnchors(ancoPLUSTyp);
    
    // An offset above 340° is replaced by spreading the anchors over 0° to 180°, for example 180 /
    // 4 = 45° for 5 anchors.
    if (mAlpha0 > 340.0)
    {
      mAlpha0 = 0.0;
      mAlpha2 = 180.0 / (m_nas - 1);
    }
    
    if (effAlpha1 > 0.0)
      mAlpha1 = effAlpha1;
    mPosition.setAncoPlusAnzahl(m_nas);
    mPosition.setAlpha(mAlpha2);
    
    return ancoPLUSTyp;
  }
  
}
