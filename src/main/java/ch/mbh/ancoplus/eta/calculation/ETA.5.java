package ch.mbh.ancoplus.eta.calculation;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.Module;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.commands.CommandZeusOptions;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.AReinforcement;
import com.dradaren.anco2002.ADatabase.ASteel;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.gui.ALoadPanel;
import java.lang.reflect.Method;
import java.util.HashMap;

/*******************************************************************************
 * Berechnung nach ETA.
 *
 * @see ACalculation
 ******************************************************************************/
public class ETA extends ACalculation {

  protected static int mETA_av;
  protected static int mETA_bv;
  protected static int mETA_ra;
  protected static int mETA_rb;
  /** ETA: Hoehe (m_do). */
  protected static int mETA_h;
  /** ETA: zum rechnen reduzierte Hoehe. */
  protected static int mETA_hRed;
  /** ETA: Effektive Hoehe / Dicke. */
  protected static int mETA_d;
  /** ETA: effektive Hoehe / Dicke in X. */
  protected static int mETA_dx;
  /** ETA: effektive Hoehe / Dicke in Y. */
  protected static int mETA_dy;
  /** ETA: reduzierte effektive Hoehe (d minus CS). */
  protected static int mETA_dRed;
  /** ETA: aussere Anschlusstiefe. */
  protected static int mETA_dext;
  /** ETA: Bewehrungsgehalt in X [%]. */
  protected static double mETA_ugx;
  /** ETA: Bewehrungsgehalt in Y [%]. */
  protected static double mETA_ugy;
  /** ETA: Faktor kappa. */
  protected static double mETA_kappa;
  /** ETA: Lastfaktor (Beta). */
  protected static double mETA_beta;
  /** ETA: Lastfaktor (beta reduziert). */
  protected static double mETA_betaRed;
  /** ETA: Bemessungswert der einwirkenden Querkraft. */
  protected static double mETA_Vd;
  /** ETA: einwirkende Querkraft VEd. */
  protected static double mETA_VEd;
  /** ETA: Laenge L1. */
  protected static int mETA_L1;
  /** ETA: Anzahl Anker. */
  protected static int mETA_n;
  protected static double mETA_ur;
  /** ETA: Schubfestigkeit Beton [N/mm2]. */
  protected static double mETA_tcd;
  /** ETA: Betonfestigkeit [N/mm2]. */
  protected static double mETA_fcd;
  /** ETA: Bemessungswert der Fliessgrenze des Stahls [N/mm2]. */
  protected static double mETA_fsd;
  /** ETA: Betonfestigkeit [N/mm2]. */
  protected static double mETA_fcw;

  /**
   * Set to 2.8 times mETA_dRed, truncated.
   */
  protected static int mETA_maxAorB;

  /**
   * Reinforcement ratios as fractions, not percent, stored by calculatePossibleRho.
   */
  private static double mPossibleRhoApX;
  private static double mPossibleRhoApY;
  /**
   * This file only ever sets this to true.
   */
  private static boolean mIsValidPossibleRhoAp;

  /**
   * Read from FAKTOR_MASS, 1 when the text is not an integer.
   */
  protected static int mMassFaktor;

	/**
	 * Read from the position in validateInput and passed on to the module's AncoPLUS/ZEUS
	 * selection.
	 */
	public static boolean mETA_useZEUS;

  /***
   * <br />
   * validates the inputs.
   * @throws Exception .
   */
  private static boolean validateInput() throws Exception {
  	// The name captures the ZEUS flag from before line 172 reassigns it.
  	final String fktName = "ETA..validateInput() ZEUS="+mETA_useZEUS;
    ATrace.trace(4, "======> EC2.validateInput()");
    System.out.println("ETA.validateInput(begin)");
    try {
      if (!ATextResource.isKeyValid("FAKTOR_LAST")) {
      	writeError("invalid load factor");
      	return false;
      }
      // A non-numeric text throws NumberFormatException. This method does not catch it, so it
      // propagates to the caller.
      m_loadFactor = Double.parseDouble(ATextResource.getText("FAKTOR_LAST"));
      if (m_loadFactor <= 0) {
      	writeError("invalid load factor");
      	return false;
      }
      
      String betonQualitaet = mPosition.getBetonQualitaet();
      HashMap<String, ABeton> theBetonTable = mDatabase.getBetonTable();
      ABeton theBeton = theBetonTable.get(betonQualitaet);
      if (theBeton == null) {
        // Wenn kein passender Betoneintrag vorhanden ist, dann beim AncoSAN-Modul
        // versuchen, die Betonqualitaet zu generieren.
        if (mProperties.isAncoSAN()) {
          theBeton = mProperties.getConcreteQuality(betonQualitaet);
          double fc = mPosition.getFC();
          double tc = mPosition.getTC();
          boolean newConcreteQuality = false;
          if (theBeton == null)
            newConcreteQuality = true;
          else if (theBeton.getFC() != fc || theBeton.getTC() != tc) {
            // A concrete entry whose FC or TC differs from the position is not overwritten. A new
            // key with the suffix "-1" is created instead.
            betonQualitaet = betonQualitaet + "-1";
            newConcreteQuality = true;
          }
          if (newConcreteQuality) {
            // The new quality is added to the properties, saved, and reloaded into the load panel
            // table so the GUI can list it.
            theBeton = createConcreteQuality(betonQualitaet, fc, tc);
            mProperties.addConcreteQuality(theBeton);
            mProperties.saveProperties();
            ALoadPanel loadPanel = AGlobals.getLoadPanel();
            loadPanel.loadBetonTable();
          }
        }
        else {
          // Outside AncoSAN, an unknown quality falls back to this key and writes it back into the
          // position. The error below is raised only when this key is missing too.
          String defaultBQ = "BETON_C2530";
          if (theBetonTable != null && theBetonTable.containsKey(defaultBQ)) {
            theBeton = theBetonTable.get(defaultBQ);
            mPosition.setBetonQualitaet(defaultBQ);
          }
          if (theBeton == null) {
            String errorMsg = ATextResource.getText("ERROR_INVALID_BETON_QUALITAET") + ATextResource.getText(betonQualitaet);
            writeError(errorMsg);
            return false;
          }
        }
      }
      if (mProperties.isAncoSAN()) {
        ASteel steel = null;
        String stahlQualitaet = "STAHL_B500B";
        try {
          // If this lookup throws, stahlQualitaet keeps the default key and the properties are
          // searched with it.
          stahlQualitaet = mPosition.getStahlQualitaet();
          HashMap<String, ASteel> steelTable = mDatabase.getSteelTable();
          steel = steelTable.get(stahlQualitaet);
        } catch(Exception e) {
          // ignoriert: Stahlqualitaet wird unten aus den Properties gelesen
        }
        if (steel == null)
          steel = mProperties.getSteelQuality(stahlQualitaet);
        if (steel == null) {
          String errorMsg = ATextResource.getText("ERROR_INVALID_STAHL_QUALITAET") + ATextResource.getText(stahlQualitaet);
          writeError(errorMsg);
          return false;
        }
        mETA_fsd = steel.getFSD();
      } else
        mETA_fsd = 435.0;

      // Stahlpilz deaktivieren
      setStahlpilzFixExists(false);
      setStahlpilzExists(false);

      m_do = mPosition.getDO();
      m_hm = mPosition.getHM();
      m_rb = mPosition.getRB();
      m_rd = mPosition.getRD();
      // This division is safe because m_loadFactor was checked to be positive. For example, DA 700
      // with factor 1.4 gives 500.
      m_QvDyn = mPosition.getDA() / m_loadFactor;

      mETA_useZEUS = mPosition.getETA_EC2_Option();

      // Bewehrungsgehalt in X und Y ermitteln
      if (mPosition.getUGType() == 0) {
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
      } else {
        if (mPosition.getUGType() == 1) {
          if (!calculateDxDy()) {
          	return false;
          }
          mPosition.getUGDiamX();
          mPosition.getUGDiamY();
        } else if (mPosition.getUGType() == 4) {
          if (!calculateDxDy()) {
          	return false;
          }
        } else {
          mPosition.getUGCrossSectionX();
          mPosition.getUGCrossSectionY();
        }
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
        writeStatusMessage("MESSAGE_RO", String.format(ATextResource.getText("MESSAGE_RO"), new Object[]{mETA_ugx, mETA_ugy}));
      }

      // Vd,ex rechnen
      calculateVdex();

      // Vd ist das Maximum aus Vd,ex und QR
      if (mPosition.getVdex() > mPosition.getQR())
        m_Qv = mPosition.getVdex() / m_loadFactor;
      else
        m_Qv = mPosition.getQR() / m_loadFactor;

      // SAN-Vser auf QR/1.4 begrenzen
      if (mPosition.isAncoSAN()) {
        // The cast truncates. For example, QR 650 gives 464.28, which is stored as 464.
        double VservMax = mPosition.getQR()/1.4;
        if (mPosition.getAncosanVser() > VservMax) {
          mPosition.setAncosanVser((int)VservMax);
          mGUI.getExternalPanel().setFields();
        }
      }
      
      // Bewehrungsgehalt erneut lesen
      if (mPosition.getUGType() == 0) {
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
      } else {
        if (mPosition.getUGType() == 1 || mPosition.getUGType() == 4) {
          mPosition.getUGDiamX();
          mPosition.getUGDiamY();
        } else {
          mPosition.getUGCrossSectionX();
          mPosition.getUGCrossSectionY();
        }
        mETA_ugx = mPosition.getUGx();
        mETA_ugy = mPosition.getUGy();
      }

      m_distC = 0.0;

      // hm must be smaller than the slab thickness do, otherwise validation fails.
      if (m_hm >= m_do) {
      	writeResultError("ERROR_BIG_HM", "");
      	return false;
      }
      if (isStahlpilzFix()) {
        // Stahlpilz not implemented yet
      	Exception ex = new Exception(getClassName() +"."+fktName+ " - StahlpilzFix is not implemented yet");
        ex.printStackTrace();
        ATrace.showErrorLog();
        return false;
      }
      if (isStahlpilz()) {
        // Stahlpilz not implemented yet
      	Exception ex = new Exception(getClassName() +"."+fktName+ " - Stahlpilz is not implemented yet");
        ex.printStackTrace();
        ATrace.showErrorLog();
        return false;
      }

      m_bv = mPosition.getBeff();
      m_dv = mPosition.getDeff();
      mPosition.setB(m_bv);
      mPosition.setD(m_dv);
      m_QPmax = 0.0;
      m_QP = 0.0;
      m_b1 = mPosition.getB1();
      m_b2 = mPosition.getB2();
      // decide which modul calculation should be performed
      // check position
      if (mPosition.getLage().equals("LAGE_INNEN")) {
        // Only inner positions are calculated. A fixed Stahlpilz or option 2 restricts the run to
        // AncoPLUS.
        if(mIsStahlpilzFix) {
          mCalculateStahlpilz = false;
          mCalculateAncoPLUS  = true;
        } else {
          if(mPosition.getOptionCalculation() == 2) { // if only calculate anco plus
            mCalculateAncoPLUS  = true;
            mCalculateStahlpilz = false;
          } else {
            mCalculateAncoPLUS  = true;
            mCalculateStahlpilz = true;
          }
        }
      } else {
        // For any other position neither AncoPLUS nor Stahlpilz is calculated.
        mCalculateStahlpilz = false;
        mCalculateAncoPLUS  = false;
      }

      mETA_tcd = theBeton.getTC();
      // A quality without FCW falls back to FCK.
      mETA_fcw = theBeton.getFCW();
      if (mETA_fcw == 0.0)
        mETA_fcw = theBeton.getFCK();

      // Gueltigkeitspruefungen
      if (mPosition.getDecke().equals("DECKE_FLACH"))
        m_g  = 25;
      else
        m_g = 0;
      m_q = mPosition.getQ() / m_loadFactor;

      // delta is the slab depth minus hm minus the relevant cover. For example, 300 - 260 - 30 =
      // 10. Values outside 0..40 only produce a warning; validation continues.
      int delta = m_do - m_hm;
      if (mPosition.getDecke().equals("DECKE_FLACH"))
        delta = delta - mPosition.getBUTop();
      else
        delta = delta - mPosition.getBUDown();
      if (delta < 0 || delta > 40) {
        writeStatusWarning("WARNING_INVALID_HM_CO", ATextResource.getText("WARNING_INVALID_HM_CO"));
        mPosition.setMessage("I:"+ATextResource.getText("WARNING_INVALID_HM_CO"));
      }

      try {
        // Missing or non-integer text leaves the mass factor at 1.
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      } catch(NumberFormatException nex) {
        mMassFaktor = 1;
      }

      // ETA:
      mETA_fcd = theBeton.getFC();
      mETA_av = mPosition.getDeff();
      mETA_bv = mPosition.getBeff();

      mPosition.setModul(mProperties.getModul());
      mPosition.setTerminologie(mProperties.getTerminologie());

      // This must run after m_do, m_hm, m_rb, m_rd and m_Qv are set and after calculateVdex,
      // because it reads all of them and getVdex.
      translateVariablesToEC2(false);
      mPosition.setFCK(mETA_fcw);
      mPosition.setFC(mETA_fcd);
      mPosition.setTC(mETA_tcd);

      CommandZeusOptions commandZeusOption = CommandZeusOptions.getInstance();
      Module module = commandZeusOption.getModule();
      module.setRadioButtonAncoPLUSorZEUS(mETA_useZEUS);
    } //end of try
    catch(NullPointerException nex) {
      nex.printStackTrace();
      ATrace.showErrorLog();
      return false;
    }

    System.out.println("ETA.validateInput(end) fcw="+mETA_fcw+" fcd="+mETA_fcd+" tcd="+mETA_tcd);
    return true;
  }

  /**
   * Erzeugt eine neue Betonqualitaet.
   *
   *@param  pName   Schluessel der Betonqualitaet
   *@param  pFc     Betonfestigkeit
   *@param  pTauCd  Schubfestigkeit
   *@return die neue Betonqualitaet
   */
  public static ABeton createConcreteQuality(String pName, double pFc, double pTauCd) {
    // ugMax is a percentage rounded to two decimals. For example, pFc 20 gives 4250*20/435 =
    // 195.40, which rounds to 195, giving 1.95.
    double ugMax = Math.round(4250.0 * pFc / 435.0) / 100.0;
    ABeton concreteQuality = new ABeton();
    concreteQuality.setKey(pName);
    concreteQuality.setFC(pFc);
    concreteQuality.setTC(pTauCd);
    concreteQuality.setUGMax(ugMax);

    return concreteQuality;
  }

  /**
   * Begrenzt den Bewehrungsgehalt in X und Y auf Minimum und Maximum.
   */
  protected static void testUG() {
    String statusMessageKeyUGx = "";
    String statusMessageKeyUGy = "";
    boolean loadChanged = false;
    // The limits apply only when the text resource is exactly "yes". Minimum and maximum are in
    // percent.
    if (ATextResource.getText("LIMIT_UG").equals("yes")) {
      double roMin = 0.01;
      if (mETA_ugx < roMin) {
        mETA_ugx = roMin;
        statusMessageKeyUGx = "STATUS_LIMIT_UGX_MIN";
        loadChanged = true;
      }
      ATrace.write(3, "roXmin", roMin);
      if (mETA_ugy < roMin) {
        mETA_ugy = roMin;
        statusMessageKeyUGy = "STATUS_LIMIT_UGY_MIN";
        loadChanged = true;
      }
      ATrace.write(3, "roYmin", roMin);

      // calculateRhoMax returns a ratio; multiplying by 100 matches the percent values in
      // mETA_ugx/ugy. The maximum is checked after the minimum, so it wins if roMin exceeds roMax.
      double roMax = calculateRhoMax() * 100.0;
      if (mETA_ugx > roMax) {
        mETA_ugx = roMax;
        statusMessageKeyUGx = "STATUS_LIMIT_UGX_MAX";
        loadChanged = true;
      }
      if (mETA_ugy > roMax) {
        mETA_ugy = roMax;
        statusMessageKeyUGy = "STATUS_LIMIT_UGY_MAX";
        loadChanged = true;
      }
      ATrace.write(3, "roMax", roMax);
    }

    // Changes are written back to the position only when a limit applied and a GUI exists.
    if (loadChanged && mGUI != null) {
      switch (mPosition.getUGType()) {
        case 0:
          mPosition.setUGx(mETA_ugx);
          mPosition.setUGy(mETA_ugy);
          break;
        case 1:
          // The percent value is converted back to a ratio for the bar search.
          AReinforcement diamDist = getMinDiamDistWithRho(mETA_ugx / 100.0, mPosition.getUGDistX());
          if (diamDist != null) {
            mPosition.setUGDiamX(diamDist.getDiameter());
            mPosition.setUGDistX(diamDist.getDistance());
          }
          diamDist = getMinDiamDistWithRho(mETA_ugy / 100.0, mPosition.getUGDistY());
          if (diamDist != null) {
            mPosition.setUGDiamY(diamDist.getDiameter());
            mPosition.setUGDistY(diamDist.getDistance());
          }
          mPosition.getUGDiamX();
          mPosition.getUGDiamY();
          // The chosen bars give their own ratio, so the field is re-read from the position.
          if (mETA_ugx != mPosition.getUGx())
            mETA_ugx = mPosition.getUGx();
          if (mETA_ugy != mPosition.getUGy())
            mETA_ugy = mPosition.getUGy();
          break;
        case 2:
        case 3:
          // UG types 2 and 3 store a cross-section derived from the limited ratio.
          mPosition.setUGCrossSectionX(getAsWithRho(mETA_ugx / 100.0));
          mPosition.setUGCrossSectionY(getAsWithRho(mETA_ugy / 100.0));
          break;
        default:
          break;
      }
      String statusMessage = "";
      if (statusMessageKeyUGx.length() > 0) {
        statusMessage = ATextResource.getText(statusMessageKeyUGx) + " " + ADefines.FORMAT_00.format(mETA_ugx) + "%";
        writeStatusMessage(statusMessageKeyUGx, statusMessage);
      }
      // The Y message is written separately and is also appended to the X message with "; " for
      // the position message.
      if (statusMessageKeyUGy.length() > 0) {
        if (statusMessage.length() > 0)
          statusMessage += "; ";
        String message = ATextResource.getText(statusMessageKeyUGy) + " " + ADefines.FORMAT_00.format(mETA_ugy) + "%";
        writeStatusMessage(statusMessageKeyUGy, message);
        statusMessage += message;
      }

      mPosition.setMessage(statusMessage);
      ATrace.write(3, statusMessage);

      mGUI.mLoadPanel.setFields();
    }    
  }

  /**
   * Beim Fundament muessen LFx und LFy mindestens 1.5 * mETA_d sein.
   */
  protected static void testLF() {
    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
      // The cast truncates. For example, mETA_d 245 gives 367.
      int minLF = (int)(1.5 * mETA_d); 
      boolean changed = false;
      
      // LF in X testen
      int LFx =  mPosition.getLFx();
      if (LFx < minLF) {
        LFx = minLF;
        mPosition.setLFx(LFx);
        writeStatusMessage("STATUS_LIMIT_LFX", ATextResource.getText("STATUS_LIMIT_LFX") + " " + LFx + "mm");
        changed = true;
      }
      
      // LF in Y testen
      int LFy =  mPosition.getLFy();
      if (LFy < minLF) {
        LFy = minLF;
        mPosition.setLFy(LFy);
        writeStatusMessage("STATUS_LIMIT_LFY", ATextResource.getText("STATUS_LIMIT_LFY") + " " + LFy + "mm");
        changed = true;
      }                

      if (changed) {
        mGUI.mLoadPanel.setFields();
      }
    }
  }

  /**
   * L1 darf nicht < lseff sein.
   * Lseff, ua iterieren, dann erst Vrd,cta und Vergleich mit 1.1 * QR
   */
  protected static void testL1() {
    try {
      System.out.println("ETA.testL1(begin) L1="+mETA_L1+" lseff="+m_lseff);
      // getDeclaredMethod matches exact parameter types, so the module class must declare these
      // methods with boxed Integer/Double parameters. Both methods are invoked with a null target,
      // so they must be static.
      Method calculateUa = mModulClass.getDeclaredMethod("calculateUa", new Class[]{Integer.class,Double.class,Double.class});
      Method calculate_AU = mModulClass.getDeclaredMethod("calculate_AU", new Class[]{Double.class});
      
      double kua = calculateKua();
      
      System.out.println("ETA.testL1(0) moduleClass="+mModulClass);

      // The update first copies mETA_n into the counter and then adds one, so each pass tries one
      // anchor more than the current mETA_n. The loop ends when that value reaches 10 or when line
      // 509 returns.
      for (int numberOfAnchors = 0; numberOfAnchors < 10; numberOfAnchors = mETA_n, numberOfAnchors++) {
        System.out.println("ETA.testL1(1) L1="+mETA_L1+" lseff="+m_lseff);
        calculateAnchorDistances(null, mETA_dRed, 2, numberOfAnchors);
        System.out.println("ETA.testL1(2) L1="+mETA_L1+" lseff="+m_lseff+" betaRed="+mETA_betaRed+" numberOfAnchors="+numberOfAnchors+" / "+mETA_n);
        UaL ua = (UaL) calculateUa.invoke(null, new Object[]{m_lseff, kua, (double)mETA_dRed});

        // Titel in UaL setzen
        ua.setTitle("Ls,eff");
        int uaEff = (int) ua.getUaL();
        DataCollector.setUaLseff(ua);
      
        double Aout =  (Double) calculate_AU.invoke(null, new Object[]{(double)m_lseff});

        System.out.println("ETA.testL1(3) L1="+mETA_L1+" lseff="+m_lseff);
        double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
        System.out.println("ETA.testL1(4) VEd="+mETA_VEd+" VRd,cta="+VRd_cta_eff+" L1="+mETA_L1+" LS,eff="+m_lseff+
            " ua="+uaEff+" Vd="+1.1*mPosition.getQR());
        // The first pass, with zero anchors, keeps L1 unchanged. Every later pass sets L1 to the
        // current ls,eff.
        if (numberOfAnchors>0)
          mETA_L1 = m_lseff;
        
        // The search stops at the first anchor count whose VRd,cta reaches 1.1 times QR. For
        // example, QR 500 needs VRd,cta of at least 550.
        if (VRd_cta_eff >= 1.1 * mPosition.getQR()) {
          System.out.println("ETA.testL1(5) L1="+mETA_L1+" lseff="+m_lseff+" betaRed="+mETA_betaRed+" VRd,cta="+VRd_cta_eff+" VEd="+mETA_VEd+
              " uaEff="+uaEff+" uaErf="+DataCollector.UaUiU.getUaMath()+
              " numberOfAnchors="+numberOfAnchors);
          return;
        }
      }
      System.err.println("ETA.testL1(end) max, number of anchors reached, L1="+mETA_L1+" LS,eff="+m_lseff);
      return;
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private static void translateVariablesToEC2(boolean pSearchZeus) {
    DataCollector.EingabeWerte.init(mPosition);
    
    // ETA
    mETA_h = m_do;
    mETA_hRed = m_do - mPosition.getCS();
    if (mPosition.isAncoplusSchub())
      mETA_d = mPosition.getHMx();
    else
      mETA_d = (mPosition.getHMx() + mPosition.getHMy()) / 2;
    mETA_dRed = mETA_d - mPosition.getCS();
    if (mPosition.getDecke().equals("DECKE_FLACH"))
      mETA_dext = m_hm - mPosition.getBUDown();
    else
      mETA_dext = m_hm - mPosition.getBUTop();
    // Both distances are capped at 5 times dRed. For example, dRed 200 caps them at 1000.
    mETA_rb = Math.min(m_rb, 5 * mETA_dRed);
    mETA_ra = Math.min(m_rd, 5 * mETA_dRed);
    mETA_dx = m_hm;
    mETA_dy = m_hm;
    mETA_kappa = calculateKappa();
    mETA_Vd = m_Qv;
    // beta comes from the position only for EL_VD. Otherwise it is Vdex/QR, so it depends on
    // calculateVdex having run.
    if (mPosition.getEccentricLoadID().equals("EL_VD"))
      mETA_beta = mPosition.getBeta();
    else
      mETA_beta = mPosition.getVdex() / mPosition.getQR();

    // maximaler Abstand
    mETA_maxAorB = (int)( 2.8 * mETA_dRed);

    DataCollector.BasisWerte.set(mETA_h, mPosition.getCS(), mETA_hRed,
                                 mETA_d, mETA_dRed, mETA_kappa,
                                 mETA_Vd, 0.0);

    m_innerPointDistance = mETA_dRed;
  }

  public static void calculatePossibleRho(int pUa4d) {
    System.out.println("ETA.calculatePossibleRho(begin) ua(4d)="+pUa4d);
    calculateKappa();

    double kappaUa = 0.0;
    double rhoA = Math.pow((1000.0 * mETA_VEd) / (0.266 * mETA_kappa * mETA_dRed * mETA_ur), 3.0) / (100.0 * mETA_fcw);
    kappaUa = calculateKappaUa();
    // rhoB uses mETA_d, not the reduced height. If pUa4d is 0 the result is infinite, and line 569
    // caps rhoMin at rhoMax.
    double rhoB = Math.pow(1400.0 * mETA_VEd / (0.14 * kappaUa * mETA_d * pUa4d), 3) / (100.0 * mETA_fcw);
    double rhoMin = Math.max(rhoA, rhoB);
    double rhoMax = calculateRhoMax();
    if (rhoMin > rhoMax)
      rhoMin = rhoMax;

    System.out.println("ETA.calculatePossibleRho(1) type="+mPosition.getUGType());

    double rhoX = 0.0;
  	double rhoY = 0.0;
    // With UG type 1 both ratios stay 0, so line 600 skips the update and the previous possible
    // values are kept.
    if (mPosition.getUGType() != 1) {
      // rhoX und rhoY bestimmen
      if (mPosition.isDisplayExpanded()) {
        rhoX = mPosition.getUGx() / 100.0;
        rhoY = mPosition.getUGy() / 100.0;
      } else {
        rhoX = mPosition.getUG() / 100.0;
        rhoY = mPosition.getUG() / 100.0;
      }
      // rhoX und rhoY anpassen
      if (rhoX < rhoMin && rhoY < rhoMin) {
        rhoX = rhoMin;
        rhoY = rhoMin;
      } else {
        if (rhoY > rhoMin) {
          // Only one direction is adjusted, so that rhoX times rhoY equals rhoMin squared. For
          // example, rhoMin 0.01 and rhoX 0.02 give rhoY 0.005.
          rhoY = Math.pow(rhoMin, 2.0) / rhoX;
        } else {
          if (rhoX > rhoMin) {
            rhoX = Math.pow(rhoMin, 2.0) / rhoY;
          }
        }
      }
    }

    // Values are stored only when both are positive. mIsValidPossibleRhoAp is never reset here, so
    // it can report results from an earlier call.
    if (rhoX > 0.0 && rhoY > 0.0) {
      mPossibleRhoApX = rhoX;
      mPossibleRhoApY = rhoY;
      mIsValidPossibleRhoAp = true;
    }
    System.out.println("ETA.calculatePossibleRho(end) rhoX="+rhoX+" rhoY="+rhoY+"isValidPossibleRhoAp="+mIsValidPossibleRhoAp);
  }
}
