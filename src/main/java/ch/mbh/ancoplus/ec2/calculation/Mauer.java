/*
 * Runs the shear check for a wall standing on a flat slab, footing or ground slab, and picks an
 * ancoPLUS anchor product from the database table. The public start chooses a side count, offset
 * and side flag and hands them to the private start. That method resets stored results, computes
 * the flexural resistance and then works through a chain of checks: edge distance, interior
 * permanent load, resistance without reinforcement, product search, maximum resistance, anchor
 * length, footing width and an absolute length limit. Only then is the anchor geometry arranged.
 * Every step shares static state (mPosition, the mEC2_ values, nSeite and mDataCollector), and
 * many steps read values that an earlier step stored, so the call order inside start matters.
 * writeLog reports whatever that collector marks as valid.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;
import ch.mbh.ancoplus.ec2.gui.LoadPanelSchub;

import com.dradaren.anco2002.ACalculation.AGeometrieMauerEinseitig;
import com.dradaren.anco2002.ACalculation.AGeometrieMauerZweiseitig;
import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeStuetzeMauer;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.util.Vector;

/**
 * All members are static, so each run overwrites nSeite, the collector and the values held on
 * mPosition. Only one calculation can be in progress at a time.
 */
public class Mauer extends EC2 {
    // Fehlermeldungen des Moduls
    private static final String ERROR_NO_ANCO_PROD_KEY                  = "ERROR_NO_ANCO_PROD";
	/**
	 * These are resource keys resolved through ATextResource.getText. The _1 keys are passed as
	 * the first argument to writeResultError or writeResultWarning. The _2 keys, ERROR_ANCO_LENGTH
	 * and ERROR_ANCO_LENGTH_STATIC are used as String.format patterns filled with computed
	 * numbers.
	 */
	private static final String ERROR_NO_ANCO_NEEDED_KEY_1              = "ERROR_NO_ANCO_NEEDED_1";
	private static final String ERROR_NO_ANCO_NEEDED_KEY_2              = "ERROR_NO_ANCO_NEEDED_2";
	private static final String ERROR_ANCO_LENGTH_KEY                   = "ERROR_ANCO_LENGTH";
	private static final String ERROR_SCHUB_WIDERSTAND_KEY_1            = "ERROR_SCHUBWIDERSTAND_1";
	private static final String ERROR_SCHUB_WIDERSTAND_KEY_2            = "ERROR_SCHUBWIDERSTAND_2";
	private static final String ERROR_RANDABSTAND_KEY_1                 = "ERROR_RANDABSTAND_1";
	private static final String ERROR_RANDABSTAND_KEY_2                 = "ERROR_RANDABSTAND_2";
    private static final String ERROR_ANCO_LENGTH_STATIC_KEY            = "ERROR_ANCO_LENGTH_STATIC";
	
	// Daten für Logging
	private static final String PACKAGE_NAME                = "EC2";
	private static final String CLASS_NAME                  = "Mauer";
	/**
	 * Padding width used by trim and line length used by separator, both 40 characters.
	 */
	private static final int    DEFAULT_MSG_LENGTH          = 40;
	/**
	 * The code always uses BW as BW*0.001, which equals 1. Loads and resistances are therefore per
	 * 1000 mm strip of wall without any further scaling.
	 */
	public  static final int    BW                          = 1000;

	/***************************************************************************
	 * Temporäre Variablen und Konstanten 
	 **************************************************************************/
	private static final int    ALPHA = 90;
	
	/**
	 * Gates every console log overload except log(String,double), which prints unconditionally.
	 * Set on each call of the public start.
	 */
	private static boolean mEnableLogOutput = false;
	/**
	 * The three-argument log prints only when the given level is at most this value. With 10,
	 * levels 1 and 2 both pass.
	 */
	private static int     mLogLevel        = 10;
	
	// 1 = einseitige Mauer, 2 = zweiseitige Mauer
	private static int     nSeite           = -1;
	 
	/**
	 * <pre>
	 * Klasse sammelt alle Daten, die die Berechnungen des ancoPLUS generieren
	 * und nach aussen weiterreichen sollen. Z.B. Nutzen auf Bemessungsblatt.
	 * </pre>
	 */
	private static class DataCollector {

		/**
		 * Holds a value plus a flag that set() turns on. get() returns -1 until set() is called,
		 * and writeLog uses isValid to decide which values it prints.
		 */
		private class DataSetDouble {
			private double mValue = -1;
			private boolean mValid = false;
			
			public void set(double pValue) {
				mValue = pValue;
				mValid = true;
			}
			
			public double get() {
				return mValue;
			}
			
			public boolean isValid() {
				return mValid;
			}
		}
		
		/**
		 * Same pattern for the selected product. calculateAncoPLUS sets it only after L1 and the
		 * anchor data were computed without an exception, and start treats an invalid holder as
		 * "no product".
		 */
		private class AncoPlus {
			private AAncoPLUS mValue = null;
			private boolean mValid = false;
			
			public void set(AAncoPLUS pValue) {
				mValue = pValue;
				mValid = true;
			}
			
			public AAncoPLUS get() {
				return mValue;
			}
			
			public boolean isValid() {
				return mValid;
			}
		}
		
		/**
		 * Carries only a validity flag. The matching numbers are stored on mPosition, and the flag
		 * tells writeLog that the setter ran in this calculation.
		 */
		private class DataFlag {
			private boolean mValid = false;
			
			public void setValid() {
				mValid = true;
			}
			
			public boolean isValid() {
				return mValid;
			}
		}

		/**
		 * Each field stays null until init() runs. Calling set or get before that would throw, so
		 * initTempPos calls init() at the start of every calculation.
		 */
		public DataSetDouble qduInnen = null;

		public DataSetDouble vRDs     = null;
		
		public DataSetDouble qduAussenLsEff = null;

        public DataSetDouble vRdInnen = null;
        public DataSetDouble vMinAussen = null;
        public DataSetDouble kappaAussen = null;

        public DataSetDouble calculatedL1 = null;
        public DataSetDouble vRdcMax = null;
		
		public DataSetDouble alphaCW = null;
        public DataSetDouble fywdEff = null;
		public DataSetDouble v1 = null;
		public DataSetDouble nDAnker = null;
		public DataSetDouble asw = null;

		/**
		 * Each flag marks that the matching VRd setter on mPosition was called during the current
		 * run.
		 */
		public DataFlag vRdTot = null;
		public DataFlag vRdcTot = null;
		public DataFlag vRdsTot = null;
		public DataFlag vRdAussenTotLsEff = null;
		public DataFlag vRdMax = null;

		public AncoPlus ancoPLUS = null;
		
		/**
		 * <pre>
		 * Init
		 * </pre>
		 */
		public void init() {
			// Replaces every holder with a new instance. Validity flags from an earlier
			// calculation therefore cannot make writeLog print stale numbers.
			qduInnen = new DataSetDouble();
			
			vRDs     = new DataSetDouble();
			
			qduAussenLsEff = new DataSetDouble();
			
            vRdInnen = new DataSetDouble();
            vMinAussen = new DataSetDouble();
            kappaAussen = new DataSetDouble();
			
            calculatedL1 = new DataSetDouble();
            vRdcMax = new DataSetDouble();
			
			alphaCW = new DataSetDouble();
            fywdEff = new DataSetDouble();
			v1 = new DataSetDouble();
			nDAnker = new DataSetDouble();
			asw = new DataSetDouble();
			
			vRdTot = new DataFlag();
			vRdcTot = new DataFlag();
			vRdsTot = new DataFlag();
			vRdAussenTotLsEff = new DataFlag();
			vRdMax = new DataFlag();

			ancoPLUS = new AncoPlus();
		}
	}

	/** Collector für alle Daten, die im Rahmen aller Berechnungen anfallen. 
	 * Ermöglicht z.B. die Ausgabe des Bemessungsblattes.
	 */
	private static DataCollector mDataCollector = new DataCollector();
	
	/**
	 * <pre>
	 * Log-Funktion für den Funktionsnamen (ein Attribut)
	 * </pre>
	 */
	private static void log(String pFktName) {
		if ( mEnableLogOutput ) {
			System.out.println(CLASS_NAME + "." + pFktName);
		}
	}
	
	/**
	 * <pre>
	 * Log-Funktion für String-Reihenfolge (zwei Attribute)
	 * </pre>
	 */
	private static void log(String pFktName, String pInfo) {
		if ( mEnableLogOutput ) {
			System.out.println(CLASS_NAME + "." + pFktName + " - " + pInfo);
		}
	}
	
	/**
	 * <pre>
	 * Log-Funktion für String-Reihenfolge mit Log-Level (drei Attribute)
	 * </pre>
	 */
	private static void log(String pFktName, String pInfo, int pLevel) {
		// Delegates to the two-argument log, which checks the enable flag again. For example, a
		// message of level 2 with mLogLevel 1 is dropped.
		if ( mLogLevel >= pLevel  &&  mEnableLogOutput ) {
			log(pFktName, pInfo);
		}
	}

	/**
	 * <pre>
	 * Log-Funktion für Position (ein Attribut)
	 * </pre>
	 */
	private static void log(String pFktName, APosition pPosition) {
		// Passes an empty info string, so the length check below adds no " - " prefix.
		log(pFktName, "", pPosition);
	}
	
	/**
	 * <pre>
	 * Log-Funktion für String- und Position-Werte (zwei Attribute)
	 * </pre>
	 */
	private static void log(String pFktName, String pInfo, APosition pPosition) {
		if ( mEnableLogOutput ) {
			// The separator is prefixed only to non-empty info. pPosition must be non-null
			// whenever logging is on, because getFullName is called.
			if ( pInfo.length() >= 1 ) {
				pInfo = " - " + pInfo;
			}
			log(pFktName, "Position = " + pPosition.getFullName() + " : " + pInfo);
		}
	}
	
	/** Berechnet den Kotangens.
	 * @param a Winkel in Radiant
	 * @return Kotangens
	 */
	private static double cot(double a) {
		// Expects radians, and callers convert degrees with Math.toRadians. For example, 45° gives
		// 1.0, while 0 gives 1/0 = Infinity in double arithmetic.
		return 1.0 / Math.tan(a);
	}

	
	/** Konvertiert das double in einen String mit zwei Nachkommastellen.
	 */
	private static String d2s(double pD) {
		// String.format uses the default locale, so the decimal separator in log lines may be a
		// comma.
		return String.format("%.2f", pD);
	}

	/** nSeite ist 1 , wenn die Mauer einseitig ist.
	 * @return Randabstand oder 0
	 */
	private static int ar(){
	    // Only a one-sided wall (nSeite 1) has an edge strip in the width formulas. mEC2_rb is
	    // copied from m_rd in init(), so init() must run before this is used.
	    if(nSeite==1){
	        return mEC2_rb;
	    }else{
	        return 0;
	    }
	}
	
//	============================================================================
//
//          Funktionen für Abmessungen/Geometrie der Mauer
//
//	============================================================================

	/** Diese Funktion berechnet die ständige Last im Innern.
	 * @return dQduInnen
	 */
	private static double dQduInnen() {
	    String fktName = "dQduInnen()";
	    log("dQduInnen()");
		// a is the wall width that init() copies from mPosition.getDeff.
		int a   = mEC2_bv;
		int d = mEC2_dRed;
		double qd = m_q;
		int h = mEC2_h;
		int cs = mPosition.getCS();
        int g = m_g;
		double yg = GAMMA_G;
		
		// Width a + d/2 per side + edge, times surface load 0.001*qd plus self-weight of the depth
		// below cs. Example: a=200, d=180, nSeite=2, ar=0 gives width 380. With qd=10, h-cs=250,
		// g=25, yg=1.35 the factor is 0.01+0.0084375=0.0184375, giving a result of about 7.01.
		double retVal = (a+d/2.0*nSeite+ar()) * (0.001*qd + (h-cs)*g*yg*1E-6) * BW*0.001;

		log("dQduInnen()", "Mauerbreite a = " + a + ", stat. Höhe red um cs, d = " + d + ", Randabstand ar = " + ar());
		log("dQduInnen()", "Nutzlast qd = " + d2s(qd) + ", Deckenstärke h = " + h + ", Eindringtiefe cs = " + cs);
		log("dQduInnen()", "spez. Gew. Beton g = " + g + ", Konstante yg = " + d2s(yg), 1);
		log("dQduInnen()", "Resultat = " + d2s(retVal));
		
		// VRdTot, VRdcTot, aswErf and nDAnker read this stored value instead of recomputing it.
		// dQduInnen must therefore run earlier in the same calculation, or they read -1.
		mDataCollector.qduInnen.set(retVal);
		
		return retVal;
	}

	/** Berechnet die ständige Last beim Fundamente/Bodenplatte.
	 * @param pLsEffektiv effektive Ankerlänge
	 * @return dQduAussenLsEff
	 */
	private static double dQduAussenLsEff(double pLsEffektiv){
	    String fktName = "dQduAussenLsEff()";
	    log("dQduAussenLsEff()");
		int a    = mEC2_bv;
		int dext = mEC2_dext;
		double qd = m_q;
		int g = m_g;
		double yg = GAMMA_G;
		// The width grows with the effective anchor length on each side. Example: a=200, ar=50,
		// LsEff=600, dext=300, nSeite=1 gives 1000. With qd=10, g=25, yg=1.35 the factor is
		// 0.01+0.010125, so the result is 20.125.
		double retVal = (a+ar()+(pLsEffektiv+dext/2.0)*nSeite) * (0.001*qd+dext*g*yg*1E-6)* BW*0.001;
		log("dQduAussenLsEff()", "a = " + a + ", ar = " + ar() + ", LsEff = " + d2s(pLsEffektiv) + ", dext = " + dext + ", qd = " + d2s(qd));
		log("dQduAussenLsEff()", "Resultat = " + d2s(retVal));
		
		// Stored so writeLog can print the outer load next to VRd,aussen.
		mDataCollector.qduAussenLsEff.set(retVal);

		return retVal;
	}
	
//	============================================================================
//
//          Funktionen für Berechnung der kN-Werte
//
//	============================================================================

	/** Berechnet die Schubwiderstandskraft ohne Schubbewehrung.
	 *  Dementsprechend wird die Widerstands-Querkraft ohne Schubbewehrung 
	 *  mit den äußeren ständigen Lasten verglichen.
	 * @return vRdTotal
	 */
	private static double VRdTot() {
	    String fktName = "VRdTot()";
		log("VRdTot()");
		// The resistance of one side is multiplied by the side count and the interior load is
		// added. Example: VRdc=100, nSeite=2, qduInnen=7 gives 207.
		double VRdc= VRdc();
        double dQduInnen = mDataCollector.qduInnen.get();
        double retVal = VRdc*nSeite + dQduInnen;
        
		log("VRdTot()", "VRd = " + d2s(VRdc) + ", dQduInt = " + d2s(dQduInnen), 1);
		log("VRdTot()", "Resultat = " + d2s(retVal));
		
		// Written to the position and flagged so writeLog prints the "without ancoPLUS" block.
		mPosition.setVRdTot(retVal);
		mDataCollector.vRdTot.setValid();
		
		return retVal;
	}

	/** Berechnet die maximale Schubwiderstandskraft mit ancoPLUS (VRd,max)
	 *  unter Berücksichtigung der ständigen Last im Innern.
	 * @return VRdcTot
	 */
	private static double VRdcTot() {
	    String fktName = "VRdcTot()";
	    log("VRdcTot()");
		// VRdMax reads fywd,eff from the collector. Unless fywdEff(product) ran earlier in this
		// calculation, it receives -1.
		double VRdc = VRdMax();
		double dQduInnen = mDataCollector.qduInnen.get();
		double retVal = VRdc*nSeite + dQduInnen;
		
		log("VRdcTot()", "VRdc = " + d2s(VRdc) + ", dQduInt = " + d2s(dQduInnen), 1);
        log("VRdcTot()", "Resultat = " + d2s(retVal));
        
        mPosition.setVRdcTot(retVal);
        mDataCollector.vRdcTot.setValid();
        
        return retVal;
	}

	/** Berechnet die Schubwiderstandskraft mit Schubbewehrung.
	 * @param pAncoPLUS
	 * @return VRds oder -1, falls kein ancoPLUS
	 */
	private static double VRds(AAncoPLUS pAncoPLUS) {
	    String fktName = "VRds()";
        log("VRds()");
        
        // Without a product the -1 sentinel is returned and nothing is stored, so writeLog skips
        // the VRd,s block.
        if ( pAncoPLUS == null ) {
            log("VRds()", "pAnker = null, Result = -1");
            return -1;
        }
        
        // nrOfAncoPlus also writes the count per metre back to the position, which nDAnker reads
        // later.
        double nas = nrOfAncoPlus();
        double nRdAnker = pAncoPLUS.getTraglastProAnker();
        double d = mEC2_dRed;
        // theta comes from the position's ancoPLUS angle in degrees. ALPHA is fixed at 90°, so
        // sin(alpha) is 1 in the staggered formulas.
        double theta = Math.toRadians(mPosition.getAncoplusSchubAlpha());
        double e = mPosition.getAncoplusSchubE();
        double alpha = Math.toRadians(ALPHA);
        double VRds = 0.0;
        
        // For a staggered wall the span La is always taken from the main position. A secondary
        // position reads it from subposition 0.
        if(mPosition.isLageMauerVersetzt()) {
            double La = 0.0;
            
            if(mPosition.isMainPosition()) {
                La = mPosition.getMaxSpannweite();
            } else {
                // Gegenüberliegende Position holen
                APosition pos = mGUI.getSubposition(0);   // 0 = links
                La = pos.getMaxSpannweite();
            }
            
            // Three cases, shown with dx=200. If La<100 the count is ceil(0.5*dx/e). If 100≤La<400
            // it is ceil(0.75*La/e); for example La=200, e=100 gives ceil(1.5)=2 rows. If La≥400,
            // including exactly 400, the truss formula of the unstaggered wall applies.
            if(0.5*mEC2_dx <= La) {
                
                if(2*mEC2_dx <= La) {
                    VRds = nas*nRdAnker*0.9*d*cot(theta) / e;
                } else {
                    VRds = nas*nRdAnker*Math.sin(alpha)*Math.ceil((0.75*La)/e);
                }
                
            } else {
                VRds = nas*nRdAnker*Math.sin(alpha)*Math.ceil((0.5*mEC2_dx)/e);
            }
        
        // unversetzte Mauer
        } else { 
            // Example: nas=5, NRd=20, d=200, theta=45°, e=100 gives 5*20*0.9*200*1/100 = 180.
            VRds = nas*nRdAnker*0.9*d*cot(theta) / e;
        }
        
        log("VRds()", "nas = " + d2s(nas) + ", NRdAnker = " + d2s(nRdAnker) + 
                ", d = " + d + ", Alpha = " + mPosition.getAncoplusSchubAlpha() + ", cot(Alpha) = " + d2s(cot(alpha)) + ", e = " + e, 1);
        log("VRds()", "Resultat = " + d2s(VRds));
        
        // Its validity gates the shear-reinforcement block in writeLog.
        mDataCollector.vRDs.set(VRds);
        
        return VRds;
	}

	/** Berechnet den Widerstand mit der Schubbewehrung unter Berücksichtigung der ständigen Last im Innern.
	 * @param pAncoPLUS
	 * @return VRdsTot oder -1, falls kein ancoPLUS
	 */
	private static double VRdsTot(AAncoPLUS pAncoPLUS) {
	    String fktName = "VRdsTot()";
	    // A null product returns -1 before anything is logged or stored on the position.
	    if ( pAncoPLUS == null ) {
	        log("VRdsTot()", "pAnker = null, Result = -1");
	        return -1;
	    }
	    
        log("VRdsTot()");
        double VRds = VRds(pAncoPLUS);
        // Calls dQduInnen again instead of reading the collector, which also re-stores the
        // interior load.
        double dQduInnen = dQduInnen();
        double retVal = VRds*nSeite + dQduInnen;

        log("VRdsTot()", "VRds = " + d2s(VRds) + ", dQduInt = " + d2s(dQduInnen), 1);
        log("VRdsTot()", "Resultat = " + d2s(retVal));
        
        // Stored and flagged so writeLog prints VRd,s,tot.
        mPosition.setVRdsTot(retVal);
        mDataCollector.vRdsTot.setValid();
        
        return retVal;
	}

	/** Berechnet den Widerstand <b>aussen</b> mit der effektiven Ankerlänge für die Berücksichtigung der ständigen Last.
	 * @param pLsEffektiv effektive Ankerlänge
	 * @return VRdAussenTotLsEff
	 */
	private static double VRdAussenLsEff(double pLsEffektiv){
	    String fktName = "VRdAussenLsEff()";
	    log("VRdAussenLsEff()");
        // VRdc_aussen also writes its result to the position and refreshes the shear load panel.
        double VRdc_aussen = VRdc_aussen();
	    double dQduAussenLsEff = dQduAussenLsEff(pLsEffektiv);
        // Same pattern as VRdTot, but uses the outer resistance and the outer load over the
        // anchored length.
        double retVal = VRdc_aussen*nSeite + dQduAussenLsEff;
		
        log("VRdAussenLsEff()", "VRdc_aussen = " + d2s(VRdc_aussen) + ", dQduAussenLsEff = " + d2s(dQduAussenLsEff), 1);
        log("VRdAussenLsEff()", "Resultat = " + d2s(retVal));
        
        mPosition.setVRdAussenTotLsEff(retVal);
        mDataCollector.vRdAussenTotLsEff.setValid();
        
        return retVal;
	}

//	============================================================================
//
//          Funktionen für Schubwiderstände
//
//	============================================================================

	/** Die Funktion berechnet <b>VRd,c</b> <b>innen</b> ohne Schubbewehrung.<br>
     *  <br>
     * <i>VRd,c = CRd,c * kappa * (100 * rho1 * fc,w)^(1/3) * d</i><br>
     *  <br>
	 *  	CRd,c = <b>Faktor für die Schubtragfähigkeit</b><br>
	 *      kappa = <b>Beiwert von d</b><br>
	 *      rho1 = <b>Faktor der Biegezugbewehrung</b><br>
	 *      fc,w = <b>Betondruckfestigkeit</b><br>
	 *  <br>
	 *  Begrenzt durch vmin * d.
	 * 
	 * @return VRd
	 */
	private static double VRdc() {
		// The factor 1000*0.001 is 1. Example: CRd,c=0.12, kappa=2, rho1=0.01, fcw=30 gives a cube
		// root of 3.107, so with d=200 VRdc is 0.24*3.107*200 ≈ 149.1.
		double VRdc = NationalAnnex.getCrdc() * mEC2_kappa * Math.pow(100*mEC2_rho1*mEC2_fcw, 1.0 / 3.0) * mEC2_dRed * 1000 * 0.001;
		
		// vmin depends on the reduced depth and the concrete grade. vmin*d becomes the second
		// candidate for the min at the end.
		double vmin = NationalAnnex.getVmin(mEC2_dRed, mPosition.getBetonQualitaet());
		double VRdc_max = vmin * mEC2_dRed*1000*0.001;
		
		// Only staggered walls get the reduction below, and La is taken from the main position as
		// in VRds.
		if( mPosition.isLageMauerVersetzt() ) {
	        int La = 0;
			
	        if( mPosition.isMainPosition() ) {
				
	            // Position selbst
	            La = mPosition.getMaxSpannweite();
				
			} else {
				// Hauptposition holen, diese ist immer links
				APosition pos = mGUI.getSubposition(0);
				
				La = pos.getMaxSpannweite();
			}
			
			// Both bounds are inclusive. In that range both the resistance and its cap are divided
			// by beta = La/(2*d). For example, La = 400 and d = 200 gives beta = 1.
			if( 0.5*mEC2_dx <= La && La <= 2*mEC2_dx ) {
				double beta = La/(2.0*mEC2_dRed);
				VRdc = VRdc/beta;
			    VRdc_max = VRdc_max/beta;
			}
		}
		
		// Returns the smaller value. If the formula gives 149.1 and vmin*d gives 120, the result
		// is 120.
		return Math.min(VRdc, VRdc_max);
	}

	/** Diese Funktion berechnet den Widerstand <b>aussen</b> mit der Deckenstärke dext,
	 *  begrenzt durch vmin * dext.
	 *  
	 * @return VRd_c_Aussen
	 */
	private static double VRdc_aussen(){
	    // Uses kappa computed for the outer thickness dext rather than the reduced depth, and
	    // stores it for the report.
	    double kappaAussen = calculateKappa(mEC2_dext); 

		// Same formula as VRdc, but uses dext as the depth.
		double VRdc_aussen = NationalAnnex.getCrdc() * kappaAussen * Math.pow(100 * mEC2_rho1 * mEC2_fcw, 1.0 / 3.0) * mEC2_dext * 1000 * 0.001;
		double vmin_aussen = NationalAnnex.getVmin(mEC2_dext,mPosition.getBetonQualitaet());
		double VRdc_aussen_max = vmin_aussen * mEC2_dext * 1000 * 0.001;

		// Capped at vmin_aussen*dext. For example, 180 against a cap of 150 yields 150.
		if ( VRdc_aussen > VRdc_aussen_max ) {
			VRdc_aussen = VRdc_aussen_max;
		}

		// Written to the position and collector, and then the shear load panel refreshes its
		// output fields when it is the active panel.
		mPosition.setVRdAussen(VRdc_aussen);

		mDataCollector.kappaAussen.set(kappaAussen);
		
		// Stores the cap vmin_aussen*dext itself, not vmin alone.
		mDataCollector.vMinAussen.set(VRdc_aussen_max);

		ALoadPanel loadPanel = mGUI.getLoadPanel();
		if ( loadPanel != null  &&  loadPanel instanceof LoadPanelSchub ) {
			((LoadPanelSchub)loadPanel).setOutputFields();
		}
		
		return VRdc_aussen;
	}

	/** Berechnet die maximale Widerstandskraft.
     * <br>
     *	 <i>VRd,max = alpha_cw * 0.9 * d * v1 * fcd * (1.0 / (cot(Alpha) + tan(Alpha)))</i><br>
     *	 <br>
	 *   oder falls Mauer versetzt angeordnet
     * <br>
	 *	<i>VRd = 500 * d * v1 * fcd</i>
     * <br>
	 * @return VRdMax
	 */
	private static double VRdMax() {
	    String fktName = "VRdMax()";
		log("VRdMax()");
		
		// fywd,eff must already be stored by fywdEff(product). Otherwise -1 reaches
		// NationalAnnex.getV1.
		double fywdEff = mDataCollector.fywdEff.get();
		double v1 = NationalAnnex.getV1(mEC2_fcw, fywdEff);
		
		int    d   = mEC2_dRed;
		double fcd = mEC2_fcd;
		double VRdMax = 0.0;
		
		// v1 is kept in both places so the report and the position show the same value.
		mDataCollector.v1.set(v1);
		mPosition.setV1(v1);
		
		// Mauer versetzt
		if ( mPosition.isLageMauerVersetzt() ) {
			int La = 0;
			
			if ( mPosition.isMainPosition() ) {
				// Position selbst
				La = mPosition.getMaxSpannweite();
			} else {
				// Hauptposition holen, diese ist immer links (0)
				APosition pos = mGUI.getSubposition(0);

				La = pos.getMaxSpannweite();
			}

			// Inside the inclusive range 0.5*dx..2*dx the reduced formula applies and the method
			// returns early without storing alphaCW. Example: d=200, v1=0.5, fcd=20 gives
			// 500*200*0.5*20*1e-3 = 1000.
			if( 0.5*mEC2_dx <= La && La <= 2*mEC2_dx ) {
				VRdMax = 500 * d * v1 * fcd * 1E-3;
				
				mDataCollector.vRdcMax.set(VRdMax);
				
				log("VRdMax()", "d = " + d + ", v1 = " + v1 + ", fcd = " + d2s(fcd) + ", L(a) = " + La);
				log("VRdMax()", "Resultat = " + d2s(VRdMax));
				
				return VRdMax;
			}
		}
		
		// Rechnen
		double alpha_cw = NationalAnnex.getAlphaCw();

		double alphaRad = Math.toRadians(mPosition.getAncoplusSchubAlpha());

		// 1/(cot+tan) of the angle. It peaks at 0.5 for 45° and drops toward 0 at steeper or
		// flatter angles.
		double fDeltaTheta = 1.0 / ((1.0 / Math.tan(alphaRad)) + Math.tan(alphaRad));
		// Example: alpha_cw=1, d=200, v1=0.5, fcd=20, 45° gives 1000*0.9*200*0.5*20*0.5*1e-3 =
		// 900.
		VRdMax = alpha_cw * 1000 * 0.9 * d * v1 * fcd * fDeltaTheta * 1E-3;

		mDataCollector.vRdcMax.set(VRdMax);
		
		mDataCollector.alphaCW.set(alpha_cw);
		
		log("VRdMax()", "d = " + d + ", v1 = " + v1 + ", fcd = " + d2s(fcd) + 
				", alpha = " + mPosition.getAncoplusSchubAlpha(), 1);
		log("VRdMax()", "Resultat = " + d2s(VRdMax));
		
		return VRdMax;
	}

	/** Effektiver Bemessungswert der Streckgrenze der Bewehrung im Bereich der Anker.
	 * @param ancoProduct
	 * @return fywd_eff
	 */
	private static double fywdEff(AAncoPLUS ancoProduct){
	    String fktName = "fywdEff()";
		// Divides Nd,Anker by the bar area π·DA²/4 and multiplies by 1000. Example: Nd=10, DA=10
		// gives area 78.54, so the result is 0.1273*1000 ≈ 127.3. nDAnker must have stored its
		// value first.
		double ndAnker = mDataCollector.nDAnker.get();
		// F = f * A
		double fywdEff = ((4 * ndAnker) / (Math.PI * Math.pow(ancoProduct.getDA(), 2) )) * 1000;
				
		// VRdMax reads this value, which is why start calls fywdEff right before VRdcTot.
		mDataCollector.fywdEff.set(fywdEff);
		
		log("fywdEff()", "da = " + m_DA, 1);
		log("fywdEff()", "Resultat = " + d2s(fywdEff));
		
		return fywdEff;
	}
	
//	============================================================================
//
//          Funktionen für Schubbewehrung
//
//	============================================================================

	/** Berechnet <b>asw</b> für ancoplus.
	 * @return aswErf
	 */
	private static double aswErf(){
		// Computes (Vd-qduInnen)*e*1000 / (0.9*d*cot*nSeite*435). Example: Vd=300, qduInnen=7,
		// e=100, d=200, 45°, nSeite=2 gives 29,300,000/156,600 ≈ 187.1. qduInnen must already be
		// stored.
		double e = mPosition.getAncoplusSchubE(); 
		double qdInt = mDataCollector.qduInnen.get();
		double vD = mPosition.getQR();
		double cotAlpha = cot(Math.toRadians(mPosition. getAncoplusSchubAlpha()));

		double value = ((vD-qdInt)*e*1000)/(0.9*mEC2_dRed*cotAlpha*nSeite*435);

		// Kept in the collector and as AS,erf on the position, which writeLog prints.
		mDataCollector.asw.set(value);
		
		mPosition.setASerf(value);

		return value;
	}

	/** Berechnet die Last pro Anker Nd,Anker.
	 * @return Nd,Anker
	 */
	private static double nDAnker() {
	    String fktName = "nDAnker()";
		// Computes (Vd-qduInnen)*e / (nas*0.9*d*cot*nSeite), where nas is the count per metre that
		// nrOfAncoPlus stored on the position. Example: 300, 7, e=100, nas=5, d=200, 45°, nSeite=2
		// gives 29300/1800 ≈ 16.28.
		double vD  = mPosition.getQR();
		double deltaQduInnen = mDataCollector.qduInnen.get();
		double e = mPosition.getAncoplusSchubE();
		double nas = mPosition.getNrAncoplusPerMeter();
		double cotAlpha = cot(Math.toRadians(mPosition. getAncoplusSchubAlpha()));
		
		double retVal = (vD - deltaQduInnen) * e / (nas * 0.9 * mEC2_dRed * cotAlpha * nSeite);
		
		log("nDAnker()", "Vd = " + vD + 
				", dQduInnen=" + deltaQduInnen + 
				", Ankerabstand e (mm) = " + mPosition.getAncoplusSchubE() + 
		        ", Anzahl ancoPLUS = " + nas +
		        ", cotTheta = " + cotAlpha, 1);
				
		// fywdEff reads this value, and searchAncoProduct receives it as the load to exceed.
		mDataCollector.nDAnker.set(retVal);

		log("nDAnker()", "Resultat = " + d2s(retVal));

		return retVal;
	}

	/** Berechnet die Anzahl ancoPLUS pro Meter Mauer.<br>
	 * @return Anzahl ancoPLUS pro Meter
	 */
	private static double nrOfAncoPlus() {
		// The factor 1000*0.001 is 1, so the result is Beff/S. For example, Beff=1000 and S=200
		// give 5; S=0 yields Infinity or NaN in double arithmetic.
		double retVal = mPosition.getBeff() * 1000 * 0.001 / mPosition.getAncoplusSchubS();
		
		// Written back so nDAnker can read the count from the position.
		mPosition.setNrAncoplusPerMeter(retVal);

		return retVal;
	}

	/** Sucht nach einem passenden AncoPLUS:
	 * <p><i>Error ANCO Produkte!</i><br>
     * <i>Sucht in der Datenbank nach einem Anker, bei welchem die Traglast pro</i><br>
     * <i>Anker, bei spez. Anzahl Ankern pro Meter Mauerlänge, grösser ist, als</i><br>
     * <i>die Widerstandsquerkraft pro Anker.</i><br>
	 * <p><i>Error ANCO Limit erreicht!</i><br>
     * <i>Die ständige Last ist grösser, als die obere Schranke (Maximum) der </i><br>
     * <i>Schubwiderstandskraft!</i><br>
	 * @return The search results as {@link AAncoPLUS}.
	 */
	public static AAncoPLUS searchAncoProduct() {
	    // The three calls run in the order their stored values depend on each other. dQduInnen is
	    // called for the interior load it stores, which nDAnker then reads.
	    double dQduInnen = dQduInnen();
	    double nrOfAncoPlus = nrOfAncoPlus();
	    double ndAnker = nDAnker();
	    return searchAncoProduct(nrOfAncoPlus, ndAnker);
	}
    private static AAncoPLUS searchAncoProduct(double nrOfAncoPlus, double ndAnchor) {
        String fktName = "searchAncoProduct()";
        log("searchAncoProduct()");

        // Check if there is an error with the distance between the anchors
        if (mPosition.getAncoplusSchubS() <= 0) {
            // A spacing of zero or less ends the search with null, which start reports as no
            // product found.
            log("searchAncoProduct()", "Die Distanz zwischen den AncoPLUS ist <= 0");
            return null;
        }                   

        // The cast truncates, so 5.0 becomes 6 and 4.3 becomes 5.
        double nasDouble = nrOfAncoPlus + 1;

        m_nas = (int) nasDouble;
        
        // The table is scanned in its stored order. Only entries whose terminology and norm match
        // the position and module are considered.
        Vector<AAncoPLUS> ancoPLUSTable = mDatabase.getAncoPLUSTable();
        double nrdAnker = 0.0;
        String terminology = mPosition.getTerminologie();
        String theNorm = mProperties.getModul();
        
        log("searchAncoProduct()", "Anzahl Anker/m = " + d2s(nasDouble) +
                ", Ankerabstand e (mm) = " + mPosition.getAncoplusSchubE() + 
                ", Statische Höhe = " + mEC2_dRed, 1);
        
        for ( AAncoPLUS ap : ancoPLUSTable ) {
            if ( ap.getTerminologie().equals(terminology) && ap.getNorm().equals(theNorm) ) {
                // The first matching entry whose capacity per anchor is strictly greater than the
                // load per anchor wins. An equal capacity is not enough, and null is returned if
                // none qualifies.
                nrdAnker = ap.getTraglastProAnker();
                
                log("searchAncoProduct()", "Prüfe ancoPLUS ===============================", 2);
                log("searchAncoProduct()", "ancoPLUS            = " + ap.getLabel(), 2);
                log("searchAncoProduct()", "Traglast pro Anker  = " + ndAnchor, 2);
                
                // Erster ancoPLUS, dessen Traglast pro Anker die Last pro Anker übersteigt
                if (nrdAnker > ndAnchor) {
                    log("searchAncoProduct()", "ancoPLUS gefunden ===============================", 1);
                    log("searchAncoProduct()", "ancoPLUS gefunden: Typ = " + ap.getLabel() +
                            ", ns = " + ap.getNS() + ", Traglast = " + d2s(ap.getTraglastProAncoPLUS()));
                    
                    return ap;
                }                    
            }
        }
        
        return null;
    }

    /**
     * <pre>
     * Diese Methode belegt einen bestimmten AncoPLUS mit allen notwendigen Daten
     * </pre>
     * 
     * @param pAncoPLUS AncoPLUS
     * @param pNrAnchors Anzahl Anker
     */
    protected static void calculateAnchors(I_AncoProduct pAncoPLUS, int pNrAnchors) {
        String fktName = "calculateAnchors()";
        log("calculateAnchors()");
        
        // The first and further anchor spacings are both set to the position's spacing e, and the
        // D group is zeroed. The results are then copied into the m_ fields.
        pAncoPLUS.setH(pAncoPLUS.calculateH(mPosition));
        pAncoPLUS.setXC(mPosition.getAncoplusSchubE());
        pAncoPLUS.setXCN(mPosition.getAncoplusSchubE());
        pAncoPLUS.setNC(pNrAnchors);
        pAncoPLUS.setXD(0);
        pAncoPLUS.setND(0);
     
        m_DA = pAncoPLUS.getDA();
        m_xc = pAncoPLUS.getXC();
        m_xcn = pAncoPLUS.getXCN();
        m_nc = pAncoPLUS.getNC();
        m_xd = pAncoPLUS.getXD();
        m_nd = pAncoPLUS.getND();
            
        // Because XD and ND are zero, the sum reduces to xc+(nc-1)*xcn. For example, e=150 and
        // nc=4 give 150+450 = 600.
        m_lseff = m_xc + (m_nc - 1) * m_xcn + (m_nd * m_xd);
        
        // The type name and length go back to the position for display and reporting.
        mPosition.setAncoPlusTyp(pAncoPLUS.getTypenBezeichnung());
        mPosition.setL(pAncoPLUS.getL());
            
        m_DA = pAncoPLUS.getDA();
        
        log("calculateAnchors()", "Typ = " + pAncoPLUS.getTypenBezeichnung() + ", H = " + pAncoPLUS.getH() +
                ", XC = " + pAncoPLUS.getXC() + ", XCN = " + pAncoPLUS.getXCN() +
                ", NC = " + pAncoPLUS.getNC(), 1);
        
    }

	/** Berechnet die effektive Einbindelänge des Ankers LsEffektiv fürs Calculation des VRd,aussen für 
	 *  Fundamente oder Bodenplattenräder.
	 * @param pAnker
	 * @return LsEffektiv
	 */
	private static int lEff(AAncoPLUS pAnker) {
	    String fktName = "lEff()";
		log("lEff()");
		
		// Reads NC and XCN from the product, so it matches m_lseff only after calculateAnchors has
		// filled this product. For example, 4*150 = 600.
		int n = pAnker.getNC();
		int e = pAnker.getXCN();
		int retVal = (n * e);
		 
		log("lEff()", "n = " + n + ", e = " + e);
		log("lEff()", "Resultat = " + retVal);
		
		return retVal;
	}
	
//	============================================================================
//
//          Funktionen für Berechnungsablauf
//
//	============================================================================

	/** Setzt einige Variablen fuer die Berechnungen.
	 */
	private static void init() {
		// Must run before ar(), the load formulas and L1, because they read mEC2_bv, mEC2_rb and
		// mEC2_Vd.
		mEC2_bv = mPosition.getDeff();
		mEC2_rb = m_rd;
		mEC2_Vd = mPosition.getQR(); 
	}

	/** Nur für Debugging!
	 * @param name Variablenname
	 * @param aValue Wert
	 */
	private static void log(String name, double aValue){
		// Unlike the other log overloads, this one prints without checking mEnableLogOutput. L1
		// calls it only inside its own enable check, and int arguments widen to double here.
		ATrace.write(3, trim(name), aValue);
		System.out.println(name + ": " + AConstants.FORMAT_000.format(aValue));
	}
	/** Nur für Debugging!
	 * @param aSep Zeichen der Trennlinie
	 */
	private static void separator(char aSep) {
		// Appends aSep until the line is 40 characters long, then sends it to the trace and the
		// console.
		String msg = new String();
		
		while ( msg.length() < DEFAULT_MSG_LENGTH ) {
			msg = msg + aSep;
		}
		
		ATrace.write(3, msg);
		System.out.println(msg);
	}

	/** Berechnet rho1 und den Biegewiderstand mRdx des Mauerquerschnitts.
	 */
	private static final void calculateRd() {
		// The reinforcement ratio comes from the percentage ugx, capped at 2%. For example, 1.5
		// gives 0.015 and 3 gives 0.02.
		mEC2_rho1 = Math.min((mEC2_ugx/100.0), 0.02);
		// Example: rho1=0.01, dx=200, fsd=435, fcd=20. The lever arm is 200-21.75=178.25, so the
		// result is 870,000*178.25/1e6 ≈ 155.08.
		mEC2_mRdx = mEC2_rho1 * 1000
			       	* mEC2_dx 
					* mEC2_fsd 
					* (mEC2_dx 
						- 0.425 * mEC2_rho1 * mEC2_dx * mEC2_fsd / (0.85 * mEC2_fcd))
				/ 1e6;
		mPosition.setMRdx(mEC2_mRdx);
	}
	
	/**
	 * <pre>
	 * L1 ist die Länge der ausgezogenen Ankerstäbe unter statischen Lasten
	 * => Länge der ursprünglichen Zone (FI oder kg) + dExt / 2 + eventuell
	 *    anderer Betonzone
	 *    
	 * ACHTUNG: L1 enthält bereits dExt/2 !!!
	 * </pre>
	 * 
	 * @return L1
	 */
	private static int L1() {
	    String fktName = "L1()";
		// getDecke is used both for the log and for string comparisons, so it must not be null.
		log("L1()", mPosition.getDecke());
		
		double L1 = 0;
		double dExt = mEC2_dext;
		
		if( mPosition.getDecke().equals("DECKE_FUNDAMENT") ||
		        mPosition.getDecke().equals("DECKE_BODEN") ) {
		    
		    // In manual mode the entered value includes dExt/2, which is subtracted here. For
		    // example, 700 and dExt=300 give 550. The early return skips the rounding and storing
		    // at the end of the method.
		    if( mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE") ) {
		        // L1 ist eingegeben, daraus die Anzahl Anker berechnen
	            L1 = mPosition.getAncoplusSchubL1value();
	            
	            mDataCollector.calculatedL1.set(L1 - dExt/2);
	            return (int)Math.round(L1 - dExt/2);
	            
	        } else {
    			// calculate L1
    			double Vd = mEC2_Vd;
    			
    			// VRd,c_aussen
    			double VRdc_aussen = VRdc_aussen();
    			// Automatic mode solves for the length at which the outer resistance plus outer
    			// load equals the design shear Vd.
    			double a    = mEC2_bv;
				double faktor = 1.0;
    			double qd = m_q;
    			int g = m_g;
    			double yg = GAMMA_G;
    			// Uses the same surface load plus self-weight factor as dQduAussenLsEff. faktor
    			// 1.0 leaves it unchanged.
    			double fHelp = qd * 0.001 + dExt * g * yg * 1E-6;
    			double q_u_new = faktor * 
                		fHelp;
    			
    			// Rearranges Vd = VRdc_aussen*nSeite + q*(a+ar+(dExt/2+L1)*nSeite). Example:
    			// Vd=300, VRdc_aussen=100, nSeite=2, q=0.02, a=200, ar=0, dExt=300 gives a1=90 and
    			// a2=0.04, so L1=2250.
    			double a1 = Vd - (VRdc_aussen * nSeite) - 
    						q_u_new *  
								(a + ar() + 
								(dExt / 2) * nSeite);
    			double a2 = q_u_new * nSeite;
    			
    			L1 = a1/a2;
    			
    			// L1 abspeichern
    			// L1 = L - dExt/2 --> L = L1 + dExt/2
    			mPosition.setAncoplusSchubL1value((int) Math.round(L1 + dExt/2));
    			
    			// The debug dump goes to the console and the trace only while logging is enabled.
    			if ( mEnableLogOutput ) {
    			    log("qd", qd);
    			    log("dExt", dExt);
    			    log("g", g);
    			    log("yg", GAMMA_G);
    			    
    			    separator('-');

    			    log("k", fHelp);
    			    
    			    separator('=');
    			    separator(' ');

    			    // ---------------------
    			    
    			    log("Vd", Vd);
                    log("VRdc_aussen", VRdc_aussen);
                    log("nSeite", nSeite);
                    log("BW", BW);
                    log("a", a);
                    log("ar", ar());
                    
                    separator('-');

    			    log("L1 (double) - res of calculation", L1);

    			    separator('=');
    			}
			}
			
		} else if( mPosition.getDecke().equals("DECKE_FLACH") ) {
			
			// For a flat slab, L1 is the span less half the outer thickness.
			int LVRd = mPosition.getMaxSpannweite();
			
			L1 = (LVRd - (dExt/2.0));
			
			// For the main position of a staggered wall, the thickness D of the right subposition
			// is added.
			if ( mPosition.getLage().equals("LAGE_MAUER_VERSETZT") ) {
				// wenn versetzt, wird die Deckenstärke der rechten Position addiert
				if ( mPosition.isMainPosition() ) {
					APosition positionB = mGUI.getSubposition(1); // Rechts
					L1 = L1 + positionB.getD();
				}
			}
			
			log("L1()", "DExt = " + mEC2_dext + ", L(VRd) = " + mPosition.getMaxSpannweite(), 1);
			
			mPosition.setAncoplusSchubL1value((int) Math.round(L1));
		} else {
			// An unrecognised Decke value gives -1, which anzahlAnker later raises to 2.
			L1 = -1;
			String message = " - Ungültiger Wert für Decke: " + mPosition.getDecke();
			log("L1()", message);
			ATrace.trace(3, "======> " + PACKAGE_NAME + "." + CLASS_NAME + ".L1() - " + message);
		}
		
		// Math.round rounds half up, so 2249.5 becomes 2250.
		int retVal = (int)Math.round(L1);

		// The unrounded L1 is stored for the report.
		mDataCollector.calculatedL1.set(L1);
		
		log("L1()", "Resultat = " + retVal);
 		
		return retVal;
	}

	/** Berechnet die Anzahl der verankerten Stäbe auf der Mauer nach EC2 (mindestens 2).
	 * @return Anzahl Anker
	 */
	private static int anzahlAnker() {
	    String fktName = "anzahlAnker()";
		// Uses integer division. L1=550, e=150 gives 3+1 = 4; L1=100 gives 1, and L1=-1 gives 1,
		// both raised to 2.
		int retVal = mEC2_L1/mPosition.getAncoplusSchubE() + 1;
		
		if ( retVal < 2 ) {
			log("anzahlAnker()", "Anzahl anker = " + retVal + ". Korigiert auf 2");
			retVal = 2;
		}
		
		log("anzahlAnker()", "Resultat = " + retVal);

		return retVal;
	}

	/**
	 * <pre>
	 * Ermittelt die effektive Verankerungslänge AncoPLUS 
	 * </pre>
	 * @param ancoPLUS
	 */
    private static void calculateAncoPLUS(AAncoPLUS ancoPLUS) {
        String fktName = "calculateAncoPLUS()";
        log("calculateAncoPLUS()");
        
        // Any Throwable, including a zero anchor distance, is only logged here. start() then
        // stops with an error if no ancoPLUS was stored.
        try {
            // L1 must be stored in mEC2_L1 before anzahlAnker runs, since it reads that field.
            mEC2_L1 = L1();
            
            log("calculateAncoPLUS()", "L1 = " + mEC2_L1, 1);
            log("calculateAncoPLUS()", "Gefundener Ankertyp = " + ancoPLUS.getLabel(), 1);
            
            calculateAnchors(ancoPLUS, anzahlAnker());
            
            // Set only when every step above completed, so start can detect failure through
            // isValid.
            mDataCollector.ancoPLUS.set(ancoPLUS);
                
            ALoadPanel loadPanel = mGUI.getLoadPanel();
            if ( loadPanel != null  &&  loadPanel instanceof LoadPanelSchub ) {
                ((LoadPanelSchub)loadPanel).setOutputFields();
            }
        
        } catch (Throwable t) {
            log("calculateAncoPLUS()", "Execption!");
        }
    }

	/** Diese Funktion berechnet den maximalen Schubwiderstand mit AncoPLUS für das gewählte System.
	 * @param pAncoProduct
	 * @return VRd,max
	 */
	private static double vrdMax(AAncoPLUS pAncoProduct) {
	    String fktName = "vrdMax()";
	    // Each of the four calls also stores its result on the position. VRdsTot additionally
	    // recomputes the interior load.
	    double VRdcTot = VRdcTot();
	    double VRdsTot = VRdsTot(pAncoProduct);
	    int LsEffektiv = lEff(pAncoProduct);
	    double VRdAussenTotLsEff = VRdAussenLsEff(LsEffektiv);

	    double vrdMax = -1;
	    
	    // For a flat slab the outer resistance is not part of the minimum.
	    if(mPosition.getDecke().equals("DECKE_FLACH")) {
	        vrdMax = Math.min(VRdcTot, VRdsTot);
	        
	        log("vrdMax()", " vrdMax = " + vrdMax + 
	                        " VRdcTot = " + VRdcTot +
	                        " VRdsTot = " + VRdsTot, 1 );
	        
	    } else if( mPosition.getDecke().equals("DECKE_FUNDAMENT") ) {

	        // Outer resistance counts only when the footing width LF reaches the minimum width.
	        // For example, one-sided with NC=4 and XC=150 gives 600; adding a=200, ar=50 and
	        // 1.5*300 gives 1300. LF=1200 therefore leaves it out.
	        int a = mEC2_bv;
	        int anzahlAnker = pAncoProduct.getNC();
	        int ankerabstand = pAncoProduct.getXC();
	        int ankerlaenge = anzahlAnker * ankerabstand;
	        int L = mPosition.getLF();
	        int minFundamentbreite = 0;
	        if(nSeite==1){
                minFundamentbreite = (int)Math.ceil(ankerlaenge+a+ar()+1.5*mEC2_dext);
            }else{
                minFundamentbreite = (int)Math.ceil((ankerlaenge+1.5*mEC2_dext)*2+a);
            }

	        if( minFundamentbreite <= L ){
	            vrdMax = Math.min(VRdcTot, Math.min(VRdsTot, VRdAussenTotLsEff));
	        }else{
	            vrdMax = Math.min(VRdcTot, VRdsTot);
	        }	        
	        log("vrdMax()", " vrdMax = " + vrdMax + 
                    " VRdcTot = " + VRdcTot +
                    " VRdsTot = " + VRdsTot + 
                    " VRdAussenTotLsEff = " + VRdAussenTotLsEff, 1);
	    }else{
	        // For ground slabs and any other Decke value, a manual L1 excludes the outer
	        // resistance and an automatic L1 includes it.
	        if( mPosition.getAncoplusSchubL1mode().equals("MODE_L1_ENTER_VALUE") ) {
	            vrdMax = Math.min(VRdcTot, VRdsTot);
	        }else{
	            vrdMax = Math.min(VRdcTot, Math.min(VRdsTot, VRdAussenTotLsEff));
	        }
	        
            log("vrdMax()", " vrdMax = " + vrdMax + 
                    " VRdcTot = " + VRdcTot +
                    " VRdsTot = " + VRdsTot + 
                    " VRdAussenTotLsEff = " + VRdAussenTotLsEff, 1);
        }
	    
		return vrdMax;
	}

	/** Initialisiert die Temp. Position
	 * @param pPosition Position
	 */
	private static void initTempPos(APosition pPosition) {
		// Every stored resistance is reset to -1 so values from an earlier calculation cannot
		// appear as current.
		pPosition.setKdInnen((double)-1);
		pPosition.setVRdsTot((double)-1);
		pPosition.setVRdMax((double)-1);
		pPosition.setVRdcTot((double)-1);
		pPosition.setVRdAussenTotLsEff((double)-1);
		pPosition.setVRdTot((double)-1);
		pPosition.setVRdAussen((double)-1);
		pPosition.setKvInnen((double)-1);
		pPosition.setKvAussen((double)-1);
		
		// Recreates the collector if it is missing, then resets all holders.
		if ( mDataCollector == null ) {
			mDataCollector = new DataCollector();
		}
		
		mDataCollector.init();
	}
	
	/**
	 * <pre>
	 * Entry-point für andere Klassen
	 * </pre>
	 * 
	 * @param pSeite 1 = einseitige, 2 = zweiseitige Mauer
	 * @param pEnableLogOutput Log-Ausgabe aktivieren
	 * @param pLogLevel Log-Level
	 * @return true, wenn die Berechnung erfolgreich war
	 */
	public static boolean start(int pSeite, boolean pEnableLogOutput, int pLogLevel) {
	    String fktName = "start()";
	    // Log-Output
	    mEnableLogOutput = pEnableLogOutput;
	    mLogLevel = pLogLevel;
	    
	    // mPosition must be set before start is called.
	    log("start()", mPosition);
	    
        // Mauer versetzt
		if ( mPosition.isLageMauerVersetzt() ) {
			
			// Hauptposition
			if ( mPosition.isMainPosition() ) {
			    // The main position of a staggered wall is placed without an offset.
			    log("start()", "pos = " + mPosition.getSubpositionName() + " - offset = 0");
				return start(pSeite, 0, false);

			} else {
				// Nebenposition
				AMainFrameGUI frame = (AMainFrameGUI) ALibGlobals.getFrameObject();
				
				// Offset = half width of A + span of A + half width of B, using integer halves.
				// For example, Deff 200, span 1000 and Deff 250 give 100+1000+125 = 1225.
				APosition positionA = frame.getSubposition(0);  // Links
				APosition positionB = frame.getSubposition(1);  // Rechts
				
				int offset = 0; 
				
				// If either subposition is missing, the secondary position is placed at offset 0.
				if ( positionA  == null  ||  positionB == null ) {
				    offset = 0;
				} else {
				    offset = (positionA.getDeff()/2) + positionA.getMaxSpannweite() + (positionB.getDeff()/2);
				}
				
				log("start()", "pos = " + mPosition.getSubpositionName() + " - offset = " + offset);
				
				return start(pSeite, offset, false);
			}
		
		// Exzentrische Last
		} else if( mPosition.isWithSchubEccentricLoad() ) {
		    
		    // An eccentric load always runs as one-sided, and the left-side flag is set only for
		    // the main position.
		    if( mPosition.isMainPosition() ) {
		        return start(1, 0, true);
		        
		    } else {
		        return start(1, 0, false);
		    }
		} else {
			return start(pSeite, 0, false);
		}
	}
	
	/**
	 * <pre>
	 * Entry-point für beide Seiten (ein- und zweiseitige Mauer)
	 * </pre>
	 * 
	 * <p><i>Für einseitige Mauer: INPUT 1</i></p>
	 * <p><i>Für zweiseitige Mauer: INPUT 2</i></p>
	 * <p><b>INPUT => nSeite</b></p>
	 * 
	 * @param pSeite 1 = einseitige, 2 = zweiseitige Mauer
	 * @param pOffset Versatz für die Anordnung
	 * @param pLeftSide linke Seite
	 * @return true, wenn die Berechnung erfolgreich war
	 */
	private static boolean start(int pSeite, int pOffset, boolean pLeftSide) {
	    String fktName = "start()";
	    
	    log("start()");
	    
		// While the UI is being updated, nothing is reset or recomputed and false is returned.
		if ( mUpdateDeltaUI ) {
			log("start()", "Keine Neuberechnung");
			return false;
		}

		// Stored values: Zurücksetzen
		initTempPos(mPosition);
		
		
		// Init some vars
		boolean ok    = false;

		boolean errorCondition = false;
		String resultErrMsg = ""; 
		
		// Set before init(), ar() or any formula reads the side count.
		nSeite = pSeite;

		log("start()");
		
		if (nSeite == 1) {
			ATrace.trace(4, "======> EC2.MauerEinseitig.start()");
		} else {
			ATrace.trace(4, "======> EC2.MauerZweiseitig.start()");
		}
		
		// init fills width, edge distance and Vd, and calculateRd sets rho1, which VRdc reads
		// later.
		init();
		testUG();
		
		calculateRd();
		
		//
		// Pruefe ob Randabstand kleiner ist als statische Hoehe
		//
		
		// nSeite ist 1 , wenn die Mauer einseitig ist.
		if ( nSeite == 1 ) {
			// For a one-sided wall the edge distance may not exceed the reduced static depth. For
			// example, rb=250 with dRed=200 stops with an error.
			int randabstand = mEC2_rb;
			int statischeHoehe = mEC2_dRed;
			
			log("start()", "Prüfe: Randabstand <= red. statische Höhe");
			
			// Randabstand darf nicht groesser sind, als red. statische Höhe
			if ( randabstand > statischeHoehe ) {
				errorCondition = true;
				String tmp = String.format(ATextResource.getText(ERROR_RANDABSTAND_KEY_2), 
						randabstand,
						statischeHoehe);
				
				log("start()", tmp);
				
				writeResultError(ERROR_RANDABSTAND_KEY_1, "\n\n" + tmp);
				
				return false;
			}
			
			log("start()", "Ok");
		}
		
		//
		// 2. dQduInnen muss unbedingt vor VRdTot ausgeführt werden, weil
		//    qdInt in Funktion VRdTot verwendet wird
		//
		dQduInnen();
		
		// Also reads the interior load stored just above.
		aswErf();
		
		//
		// Prüfen: Widerstandsquerkraft ohne Schubbewehrung > Kraft pro Stütze
		//
		
		// Vd
		int Vd = mPosition.getQR();
		
		// vRdTotal
		double VRdTot = VRdTot();
		
		// The comparison below is strict, so Vd equal to VRdTot still continues to the anchor
		// search.
		log("start()", "Prüfe: Schubwiderstand ohne ancoPLUS Vd > VRdTot");
		
		// Keine Schubverstärkung notwendig
		if ( Vd < VRdTot ) {
			// Keine ancoPLUS notwendig
			VRdcTot();
			
			// In this branch no anchors are needed. VRdcTot runs only for the report, and the
			// method returns false with a warning rather than an error.
			mIsCondition2 = true;
			String tmp = String.format(ATextResource.getText(ERROR_NO_ANCO_NEEDED_KEY_2), (int)(VRdTot));
			log("start()", tmp);
			
			writeLog();
			
			writeResultWarning(ERROR_NO_ANCO_NEEDED_KEY_1, "\n\n" + tmp);
			return false;
		}
		
		log("start()", "Ok");
		
		// AncoPLUS bestimmen
		double nrOfAncoPlus = nrOfAncoPlus();
		// nrOfAncoPlus must run first because nDAnker reads the count it writes to the position.
		double ndAnker = nDAnker();
		AAncoPLUS ancoProduct = searchAncoProduct(nrOfAncoPlus, ndAnker);
		
		// No matching product ends the calculation with an error.
		if ( ancoProduct == null ) {
			log("start()", "Kein ancoPLUS gefunden. Result error = \"" + ATextResource.getText(ERROR_NO_ANCO_PROD_KEY) + "\"");
			ATrace.write(3, "Kein ancoPLUS gefunden");
			
			writeLog();
			
			writeResultError(ATextResource.getText(ERROR_NO_ANCO_PROD_KEY));
			return false;
		}

		// ancoProduct gefunden
        ancoProduct.setMeType(null);

        
		// muss vor VRdcTot aufgerufen werden, da VRdMax fywd,eff verwendet
		fywdEff(ancoProduct); 
		
		//
		// Prüfen: Widerstandsquerkraft mit ancoPLUS > VRdcTot
		//
		
		// Vd
		int Vd1 = mPosition.getQR();
		
		// Vd must not exceed the maximum resistance. Equality passes.
		double VRdcTot = VRdcTot();
		
		log("start()", "Prüfe: Schubwiderstand mit ancoPLUS Vd > VRdcTot");
		
		// Querschnitt kann die Last nicht aufnehmen
		if(Vd1 > VRdcTot){
			errorCondition = true;
			String tmp = String.format(ATextResource.getText(ERROR_SCHUB_WIDERSTAND_KEY_2), (int)(VRdcTot));
			
			log("start()", tmp);
			
			writeResultError(ERROR_SCHUB_WIDERSTAND_KEY_1, "\n\n" + tmp);
			return false;
		}

		log("start()", "Ok");
		
		// AncoPLUS berechnen und initialisieren
		calculateAncoPLUS(ancoProduct);
		
		// calculateAncoPLUS swallows exceptions, so the collector flag is the only sign that it
		// failed.
		if ( !mDataCollector.ancoPLUS.isValid() ) {
			writeLog();
			
			writeResultError(ATextResource.getText(ERROR_NO_ANCO_PROD_KEY));
			return false;
		}
		
		//
		// Fundament: minimale Fundamentbreite prüfen
		//
		if ( mPosition.getDecke().equals("DECKE_FUNDAMENT") ) {
			
			// Two thresholds apply. For example, one-sided with anchor length 600, a=200, ar=50
			// and dext=300 gives 900 and 1300. LF<900 is an error, 900≤LF<1300 hides VRd,aussen,
			// and larger values show it.
			int a = mEC2_bv;
			int anzahlAnker = ancoProduct.getNC();
			int ankerabstand = ancoProduct.getXC();
			int ankerlaenge = anzahlAnker * ankerabstand;
			int L = mPosition.getLF();
			int minFundamentbreite = 0;
			int minFundamentbreiteDext = 0;
			if(nSeite==1){
				minFundamentbreite = (int)Math.ceil(ankerlaenge+a+ar()+50);
				minFundamentbreiteDext = (int)Math.ceil(ankerlaenge+a+ar()+1.5*mEC2_dext);
			}else{
				minFundamentbreite = (int)Math.ceil((ankerlaenge+50)*2+a);
				minFundamentbreiteDext = (int)Math.ceil((ankerlaenge+1.5*mEC2_dext)*2+a);
			}
			
			log("start()", "Prüfe: L1 > maximale Länge");
			
			if ( L < minFundamentbreite ) {
				String tmp = String.format(ATextResource.getText(ERROR_ANCO_LENGTH_KEY), minFundamentbreite / mMassFaktor);
				
				log(tmp);
				
				writeResultError(tmp);
				return false;
			} else if ( minFundamentbreite <= L && L < minFundamentbreiteDext ) {
				mPosition.setHideVRdAussen(true);
				log("start()", "Ok, aber VRd,ext nicht ausgeben auf Bemessungsblatt");
			} else {
			    mPosition.setHideVRdAussen(false);

				log("start()", "Ok");
			}
		} else {
		    mPosition.setHideVRdAussen(false);
		}

		// Absolute limit of 10000 for L1. The message shows metres, for example 12000 is shown as
		// 12.0 and the limit as 10.
		final double maxLength = 10000;
		log("start()", "Prüfe: L1 > absolute maximale Länge");
		if ( mEC2_L1 > maxLength ) {
			String tmp = String.format(ATextResource.getText(ERROR_ANCO_LENGTH_STATIC_KEY), mEC2_L1 / 1000.0, (int)(maxLength / 1000.0));
			
			log("start()", tmp);
			
			writeResultError(tmp);
			return false;
		}

		log("start()", "Ok");
		// Stored and flagged before writeLog so the report includes VRd,max.
		mPosition.setVRdMax(vrdMax(ancoProduct));
		
		mDataCollector.vRdMax.setValid();
		
		writeLog();
		
		if ( errorCondition ) {
			ATrace.write(3, "Fehler");
			writeResultError(resultErrMsg);
			return false;
		}
		
		log("start()", "Alle Bedingungen sind ok");
		ATrace.write(3, "Alle Bedingungen sind ok");
		log("start()", "ancoProd gefunden. Typ = " + ancoProduct.getTyp());

		//
		// calculation auf einseitige oder zweiseitige Mauer
		//
		switch ( nSeite ) {
			case 1:
			    // Only the one-sided arrangement uses the offset and side flag. Afterwards the
			    // support shape gets its drawn anchor length.
			    AGeometrieMauerEinseitig.arrange(ancoProduct, mPosition.getAncoplusSchubS(), pOffset, pLeftSide);
				ok = true;
				
				modifyMinMaxValues();
				
				break;
			case 2:
			    // The two-sided arrangement takes only the product and spacing.
			    AGeometrieMauerZweiseitig.arrange(ancoProduct, mPosition.getAncoplusSchubS());
				ok = true;
				break;
			default:
				// Any other side count returns false, even though every check above passed.
				ok = false;
		}
		
		return ok;
	}
	
	private static void modifyMinMaxValues() {
		// Called right after the one-sided arrangement. It copies the largest x of the "static_g"
		// element into the wall support shape.
		ADrawList drawList = mPosition.getDrawList();
		
		I_GraphicElement ap = drawList.getElement("static_g");
		int maxX = ap.getMaxX();
		
		I_GraphicElement support = drawList.getElement("support_g");
		if ( support != null && support instanceof AShapeStuetzeMauer ) {
			((AShapeStuetzeMauer)support).setAncoplusLenght(maxX);
		}
	}
	
    /**
     * <pre>
     * Füllt den Text rechts mit Leerzeichen bis zur angegebenen Länge auf.
     * </pre>
     */
    private static String trim(String pStr, int pLength) {
    	// Pads on the right with spaces. Strings already at or beyond pLength come back unchanged.
    	String msg = new String(pStr);
    	
    	while ( msg.length() < pLength ) {
    		msg = msg + " ";
    	}
    	
    	return msg;
    }
    private static String trim(String pStr) {
    	// Pads to the default width of 40.
    	return trim(pStr, DEFAULT_MSG_LENGTH);
    }
    //-----------------------------------------------------------------------------------
    
	private static void writeLog() {
		// Writes inputs and results to the trace at level 3. Sections appear only when their
		// collector flag is valid, so an early exit from start yields a partial report.
		String separator = "---------------------------------------------------------------------";
		
		int mMassFaktor = 0;
		try {
			// The local factor comes from the FAKTOR_MASS resource and falls back to 1 when that
			// text is not an integer.
			mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		} catch ( NumberFormatException nex ) {
			mMassFaktor = 1;
		}

		// Dokumentation
		ATrace.write(3, trim("Modul"), mPosition.getModul());
		ATrace.write(3, trim("Position"), mPosition.getPositionName());
		ATrace.write(3, "");
		ATrace.write(3, "Eingaben");
		ATrace.write(3, separator);
		
		if ( nSeite == 1 ) {
			ATrace.write(3, "Mauer einseitig");
		} else {
			ATrace.write(3, "Mauer zweiseitig");
		}
		
		// Deckenart
		ATrace.write(3, ATextResource.getText(mPosition.getDecke()));
		
		ATrace.write(3, "");
		
		ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_QR")), mPosition.getQR());
		ATrace.write(3, trim(ATextResource.getText("LABEL_LOAD_NUTZLAST_Q")), m_q);
		ATrace.write(3, trim(ATextResource.getText("LABEL_LOAD_BETONQUALITAET")), mPosition.getBetonQualitaet());
		
		// Type 0 prints ugx and ugy. Types 1 and 4 print diameter and distance for both
		// directions, 2 prints cross-sections divided by 100, and 3 prints them unscaled.
		switch ( mPosition.getUGType() ) {
			case 0: {
                ATrace.write(3, trim(mPosition.getMenuLabelUgxText()), mPosition.getUGx());
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()), mPosition.getUGy());
                break;
			}
			// The empty case 1 has no break, so it falls through to case 4.
			case 1: {
			}
			case 4: {
                ATrace.write(3, mPosition.getMenuLabelUgxText());
                ATrace.write(3, trim("Diameter"), mPosition.getUGDiamX());
                ATrace.write(3, trim("Distance"), mPosition.getUGDistX());
                
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()));
                ATrace.write(3, trim("Diameter"), mPosition.getUGDiamY());
                ATrace.write(3, trim("Distance"), mPosition.getUGDistY());
			    break;
			}
			case 2: {
                ATrace.write(3, trim(mPosition.getMenuLabelUgxText()), (double)mPosition.getUGCrossSectionX()/100);
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()), (double)mPosition.getUGCrossSectionY()/100);
                break;
			}
			case 3: {
                ATrace.write(3, trim(mPosition.getMenuLabelUgxText()), mPosition.getUGCrossSectionX());
                ATrace.write(3, trim(mPosition.getMenuLabelUgyText()), mPosition.getUGCrossSectionY());
                break;
			}
			default: {
			    break;
			}
		}
		
		// A flat slab prints spans divided by the factor. Ground slab and other types print the LF
		// values unscaled.
		if ( mPosition.getDecke().equals("DECKE_FLACH") ) {
			if ( mPosition.isVisibleFieldSpannweite() ) {
				ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), 
						(double) (mPosition.getMaxSpannweite())/mMassFaktor);
			}
			
			if ( mPosition.isVisibleFieldSpannweiteX() ) {
				ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), 
						(double) (mPosition.getMaxSpannweiteX())/mMassFaktor);
			}
		} else if ( mPosition.getDecke().equals("DECKE_BODEN") ) {
			if ( mPosition.isVisibleFieldLF() ) {
				ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), 
						mPosition.getLF());
			}
			
			if ( mPosition.isVisibleFieldLFx() ) {
				ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), 
						mPosition.getLFx());
			}
		} else {
			if ( mPosition.isVisibleFieldLF() ) {
				ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), 
						mPosition.getLF());
			}
			
			if ( mPosition.isVisibleFieldLFx() ) {
				ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_LOAD_VERST_ZONE")), 
						mPosition.getLFx());
			}
		}

		ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_ALPHA")), mPosition.getAncoplusSchubAlpha());
		
		// Prints whichever kv source the position selected, along with its entered moments or its
		// direct value.
		if ( mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MD") ) {
			ATrace.write(3, ATextResource.getText("COEFFICIENT_KV_MD"));
			ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KC_MD_ENTRY")), mPosition.getAncoplusSchubMdInt());
		} else if ( mPosition.getAncoplusSchubKvID().equals("COEFFICIENT_KV_MDINT_MDEXT") ) {
			ATrace.write(3, ATextResource.getText("COEFFICIENT_KV_MDINT_MDEXT"));
			ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KC_MD_INT_ENTRY")), mPosition.getAncoplusSchubMdInt());
			ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KC_MD_EXT_ENTRY")), mPosition.getAncoplusSchubMdExt());
		} else {
			ATrace.write(3, trim(ATextResource.getText("COEFFICIENT_KV_INPUT")), mPosition.getAncoplusSchubKv());
		}
		
    		ATrace.write(3, trim(ATextResource.getText("LABEL_DIMENSION_DO")), mPosition.getDO());
    		ATrace.write(3, trim(ATextResource.getText("LABEL_DIMENSION_HM")), mPosition.getHM());
		
		ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_DIM_MAUER_BREITE")), mPosition.getDeff());
		ATrace.write(3, trim(ATextResource.getText("LABEL_DIMENSION_RD")), mPosition.getRD());

    		ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_ANCOPLUS_ANCHOR_DISTANCE")), mPosition.getAncoplusSchubE());
    		ATrace.write(3, trim(ATextResource.getText("LABEL_SCHUB_ANCOPLUS_DISTANCE")), mPosition.getAncoplusSchubS());

		ATrace.write(3, separator);
		
		ATrace.write(3, "");
		ATrace.write(3, "Resultate");
		ATrace.write(3, separator);

		// The product label is printed only if a product was stored in this run.
		if ( mDataCollector.ancoPLUS.isValid()  &&  mDataCollector.ancoPLUS.get() != null ) {
			ATrace.write(3, trim("ancoPLUS Bezeichnung"), mPosition.getAncoPlusTypSchub());
		} else {
			ATrace.write(3, trim("ancoPLUS Bezeichnung"), "Kein AncoPLUS gefunden");
		}
		
		ATrace.write(3, trim("mRdx"), mEC2_mRdx);
		ATrace.write(3, trim("d"), mEC2_dRed);
		ATrace.write(3, trim("dext"), mEC2_dext);
		ATrace.write(3, trim("AS,erf"), mPosition.getASerf());


		// VRd,tot
		if ( mDataCollector.vRdTot.isValid() ) {
			double vd1 = mPosition.getQR();
			double vrdTot = mPosition.getVRdTot();
			
			ATrace.write(3, separator);
			ATrace.write(3, "Schubwiderstand ohne Ancoplus");
			ATrace.write(3, trim("VRd,tot"), vrdTot);
			ATrace.write(3, trim("Vd"), vd1);
			ATrace.write(3, trim("dQdu"), mDataCollector.qduInnen.get());
			// Uses the same strict comparison as start: below VRd,tot means no shear
			// reinforcement.
			if(vd1 < vrdTot){
				ATrace.write(3, "Keine Schubbewehrung");
			}else{
				ATrace.write(3, "Schubbewehrung notwendig");
			}
		}

		// VRd,c,tot
		if ( mDataCollector.vRdcTot.isValid() ) {
			double vd1 = mPosition.getQR();
			// Shows -1 if VRdMax did not run in this calculation.
			double vrdc = mDataCollector.vRdcMax.get();
			double vrdcTot = mPosition.getVRdcTot();
			double fywdeff = mDataCollector.fywdEff.get();
			double v1 = mDataCollector.v1.get();
			double alphaCW = mDataCollector.alphaCW.get();
			
			ATrace.write(3, separator);
			ATrace.write(3, "Max. Widerstandsquerkraft mit ancoPLUS");
			ATrace.write(3, trim("VRd,c"), vrdc);
			ATrace.write(3, trim("VRd,c,tot"), vrdcTot);
			ATrace.write(3, trim("Vd"), vd1);
			ATrace.write(3, trim("fywd,eff"), fywdeff);
			ATrace.write(3, trim("v1"), v1);
			ATrace.write(3, trim("alphaCW"), alphaCW);
			
			// Uses >=, so Vd equal to VRd,c,tot prints "exceeded".
			if(vd1 >= vrdcTot){
				ATrace.write(3, "Schubwiderstand überschritten");
			}else{
				ATrace.write(3, "Schubwiderstand ok");
			}
		}

		// VRd,c_aussen
		ATrace.write(3, separator);
		ATrace.write(3, "Schubwiderstand VRd,c_aussen");
		ATrace.write(3, trim("VRd,c_aussen"), mPosition.getVRdAussen());
		ATrace.write(3, trim("kappa_aussen"), mDataCollector.kappaAussen.get());
		ATrace.write(3, trim("vmin_aussen"), mDataCollector.vMinAussen.get());
		
		// L1
		ATrace.write(3, separator);
		
		// Manual mode prints the stored value less dext/2, the same convention L1 uses.
		if ( mPosition.getAncoplusSchubL1mode().equals("MODE_L1_AUTO") ) {
			if  ( mDataCollector.calculatedL1.isValid() ) {
				ATrace.write(3, trim("L1 - calculated"), mDataCollector.calculatedL1.get());
			} else {
				ATrace.write(3, "L1 - not yet calculated");
			}
		} else {
			ATrace.write(3, trim("L1 - manual"), mPosition.getAncoplusSchubL1value() - mEC2_dext/2);
		}

		// VRd,s
		if ( mDataCollector.vRDs.isValid() ) {
			double vrds = mDataCollector.vRDs.get();
			double vrdsTot = mPosition.getVRdsTot();
			AAncoPLUS ancoPLUS = mDataCollector.ancoPLUS.get();
			
			ATrace.write(3, separator);
			ATrace.write(3, "Schubbewehrungswiderstand");
			
			if ( ancoPLUS != null ) {
				ATrace.write(3, trim("NRd,Anker"), ancoPLUS.getTraglastProAnker());
			} else {
				ATrace.write(3, "Kein ancoPLUS gefunden");
			}
			
			ATrace.write(3, trim("Nd,Anker"), mDataCollector.nDAnker.get());
			ATrace.write(3, trim("VRd,s"), vrds);
			ATrace.write(3, trim("VRd,s,tot"), vrdsTot);
			
			if ( ancoPLUS != null ) {
				// Calling nDAnker here recomputes the value and stores it in the collector again.
				ATrace.write(3, trim("Nd,Anker"), nDAnker());
			} else {
				ATrace.write(3, "Nd,Anker kann nicht bestimmt werden");
			}
		}

		// VRd,aussen(Ls,effektiv)
		AAncoPLUS ancoPLUS = mDataCollector.ancoPLUS.get();

		ATrace.write(3, separator);
		ATrace.write(3, "Schubwiderstand aussen mit LsEffektiv");
		
		if ( ancoPLUS != null ) {
			// lEff reads the stored product's anchor data.
			int lsEffektiv = lEff(ancoPLUS);
	
			ATrace.write(3, trim("Ls,effektiv"), lsEffektiv);
			
			// VRdAussenLsEff writes to the position and collector and refreshes the load panel, so
			// printing the report also changes stored results.
			ATrace.write(3, trim("VRd,aussen(Ls,effektiv)"), VRdAussenLsEff(lsEffektiv));
			ATrace.write(3, trim("dQdu,aussen(Ls,effektiv"), mDataCollector.qduAussenLsEff.get());
		} else {
			ATrace.write(3, "Noch kein ancoPLUS bestimmt");
		}

		// Vrd,max
		ATrace.write(3, separator);
		ATrace.write(3, "Maximaler Schubwiderstand mit dem gewählten System");
		
		// Prints a readable name for the Decke value, with a fallback for unknown values.
		if ( mPosition.getDecke().equals("DECKE_FUNDAMENT") ) {
			ATrace.write(3, "Fundament");
		} else if ( mPosition.getDecke().equals("DECKE_BODEN") ) {
			ATrace.write(3, "Bodenplatte");
		} else if ( mPosition.getDecke().equals("DECKE_FLACH") ) {
			ATrace.write(3, "Flachdecke");
		} else {
			ATrace.write(3, "Undefinierter Wert");
		}
		
		// Valid only when start reached the vrdMax step.
		if ( mDataCollector.vRdMax.isValid() ) {
			ATrace.write(3, trim("VRd,max"), mPosition.getVRdMax());
		} else {
			ATrace.write(3, trim("VRd,max ist undefiniert"));
		}
		
		ATrace.write(3, separator);

		ATrace.write(3, "");
		ATrace.write(3, "Weitere Ausgaben");
		ATrace.write(3, separator);
	}
}
