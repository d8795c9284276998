package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorRechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRechteckRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRand;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckRandFall3;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RechteckRand extends ETA {

	private final static boolean enableLogOutput = false; 

	private final static boolean enableDataOutput = false; 

	private final static boolean writeCollectedDataToLogfile = true; 
	
	private final static String BORDER_START_POINT	= "borderStartPoint" ;
	private final static String BORDER_END_POINT		= "borderEndPoint" ;
	
	/* Distance from b=0 axes to edge of geometry */
	private static int mRbRed;
	
	private static double ma1;
	private static double mb1;
	private static int mua;
	private static int mub;
	private static double mca;
	private static double mcb;
	
	/**
	 * Hook for log messages during calculation; currently does nothing.
	 */
	private static void log( String pFktName, String pInfo ) {
	}
	
	/**
	 * Berechnung aller Werte wg. Eingabe-Aenderung
	 */
	public static boolean start() {
		ATrace.write(4, "======> "+getClassName()+".start()");

		System.out.println("ETA..RechteckRand.start(begin)");
		reduceLength();
		
		AAncoplusDistanceManager dm = createDistanceManager();
		calculate_aCrit();
		calculateDeltaQdu();
		calculateVEd();
		calculateForbiddenZone(dm);
		calculateDeltaUI();
		// On the first pass that needs a delta-ui update, return true with mCalculated false and
		// the flag cleared, so the next call runs the full calculation. All later checks and the
		// ancoPLUS layout are skipped on this pass.
		if ( mUpdateDeltaUI ){
			// update delta-ui required, but only once
			mCalculated = false;
			mUpdateDeltaUI = false;
			return true;
		}
		if ( !testColumnSize() )
			return false;
		testLF();
		testUG();
		System.out.println("ETA..RechteckRand.start(0)");
		
		int retCode = testZulVd();
		// With d = 200 the limit is 5.5 · 200 = 1100. It serves as L1 when computing the ua limit
		// handed to calculatePossibleRho.
		int L1Limit = (int)(5.5 * mETA_d);
		calculateDeltaUA( L1Limit );
		int uaLimit = (int) calculateUa(	L1Limit,
											calculateKua(),
											(double) mETA_dRed ).getUaL();
		System.out.println("ETA..RechteckRand.start(1)");
		
		// testVd code 1 stops the calculation here, after filling in the possible rho for uaLimit.
		if( retCode == 1){
			showLog();
			calculatePossibleRho(uaLimit);
			return false;
		}
		
		double betaRedLS = 0.0;
		if (!iterateL1(betaRedLS)){
			showLog();
			return false;
		}
		if( retCode == 1){
			showLog();
			return false;
		}
		calculateDistC();
		
		if ( !isRecalculateOldPosition() ) {
			try {
				I_AncoProduct ancoPLUS = null; 
				try {
					calculateEndPoints(dm);
					ancoPLUS = calculateAncoPLUS(dm);
					System.out.println("ETA..RechteckRand.start(5) ancoPLUS="+ancoPLUS.getTyp()+" DA="+ancoPLUS.getDA()+" VRd,cta="+mPosition.getQRmaxUa());
	
					// ancoPLUS kann sich bei der Berechnung von hm | gamma aendern
					if (isETA()){
						int LS = 0;
						// Recompute betaRed from the current ls,eff and iterate L1 again. Only
						// when L1 changed are the distance manager, end points and ancoPLUS
						// rebuilt, and that can change m_lseff. The loop ends when L1 stays the
						// same or when the rebuild leaves m_lseff at the value it had before.
						do {
							int L1 = mETA_L1;
							System.out.println("ETA..RechteckRand.start(6) L1="+mETA_L1+" LS,eff="+m_lseff+" ======================================================================");
							betaRedLS = calculateBetaRed(m_lseff, 20);							
							if( !iterateL1(betaRedLS) ){
								showLog();
								return false;
							}
							
							if( L1 != mETA_L1 ) {
								LS = m_lseff;
								dm = createDistanceManager();
								calculateEndPoints(dm);
								// AncoPLUS calculation
								ancoPLUS = calculateAncoPLUS(dm);
								System.out.println("ETA..RechteckRand.start(7) VRd,cta="+mPosition.getQRmaxUa());
							}
							else
								break;
						}
						while ( LS != m_lseff ) ;
					}
				}
				catch (AnchorDiameterException adex){
					writeResultError( adex.getMessage() );
					showLog();
					return false;
				}
				System.out.println("ETA..RechteckRand.start(8) VRd,cta="+mPosition.getQRmaxUa());
	
				if ( !testFoundation() ) {
					showLog();
					return false;
				}
				// The geometry is arranged only without a distance manager and with a GUI. The av
				// >= bv split is the same one that chooses Fall2 or Fall3 in
				// calculateAncoPLUSwithoutDm.
				if ((dm == null) && (mGUI != null)) {
					m_b = m_bv;
					m_d = m_dv;
					if( mETA_av >= mETA_bv ){
						AGeometrieRechteckRand.arrange(	ancoPLUS,
														ma1,
														mETA_aRed,
														mua,
														mca,
														mb1,
														mETA_bRed,
														mub,
														mcb,
														m_rb-30);
					}
					else {
						AGeometrieRechteckRandFall3.arrange(	ancoPLUS,
																ma1,
																mETA_aRed,
																mua,
																mca,
																mb1,
																mETA_bRed,
																mub,
																mcb,
																m_rb-30);
						
					}
				}
			}
			finally {
				// The finally block runs on every return from the try, including the early false
				// returns, so m_hm is always set back to d on this path.
				m_hm	= mETA_d;
			}
		}
		else {
			I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
			if( ancoPLUS != null)
				calculateAnchors(ancoPLUS);
		}
			
		double kua = calculateKua();
		UaL ua = calculateUa(m_lseff, kua, (double)mETA_dRed);
		ua.setTitle("Ls,eff");
		int uaEff = (int)ua.getUaL();
		DataCollector.setUaLseff( ua );
		
		double Aout = calculate_AU((double)m_lseff);
		
		double VRd_cta_eff = calculateVRd_cta(uaEff, Aout);
		System.out.println("ETA..RechteckRand.start(10) vRD,cta="+VRd_cta_eff+" betaRed="+mETA_betaRed+" VEd="+mPosition.getQR()+" ua="+uaEff+" ls,eff="+m_lseff+" Aout="+Aout);
		
		DataCollector.Vrdcta.set( (int)VRd_cta_eff );
		mPosition.setQRmaxUa( (int)VRd_cta_eff );
		// The last calculateDeltaUA call uses the stored LS. m_delta_ua, the UA forbidden zone and
		// the DataCollector values therefore match LS and not the last L1 that was tried.
		calculateDeltaUA( (int)mPosition.getLS() );
		if (mGUI != null)
			mGUI.getAreaList().addRectangleSupport( mPosition );
		mCalculated = true;
        showLog();
        return true;
	}

	private static void reduceLength(){
		double av = mETA_av;
		double bv = mETA_bv;
		
		// Reset the reduced sizes before calculateU0, so at this point u0 = 2 · (av + bv). If no
		// branch below matches, aRed and bRed stay av and bv with no edge distance added.
		mETA_aRed = mETA_av;
		mETA_bRed = mETA_bv;
		mRbRed = m_rb;
		
		mETA_u0 = calculateU0();
		
		double f1 = 0.0;
		double f2 = 0.0;
		int u0max = 0;
		
		if ( isETA_AT()) {
			f1 = 2.8;
			f2 = 3.5;
			u0max = 11*mETA_dRed;
		}
		else{
			f1 = 3.0;
			f2 = 3.0;
			u0max = 12*mETA_dRed;
		}
		if( !mPosition.isBetaUserDefined() )
			setDefaultBeta();
		
		// Example: av 300, bv 200, dRed 200, non-AT, so u0max is 2400. u0 = 1000 and av/bv = 1.5,
		// so this branch applies.
		if ( (mETA_u0 <= u0max) && ((av/bv) <= 2.0) ){
			if ( m_rb <= 2*mETA_dRed )
				mETA_bRed = mETA_bv + m_rb;
			else {
				// Example: (300 + 2π · 200) / 2 ≈ 778, capped at m_rb.
				double rbRed = (mETA_aRed + 2.0 * Math.PI * mETA_dRed) / 2.0;
				mRbRed = (int)Math.min(rbRed, m_rb);
				mETA_bRed = mETA_bv + mRbRed;
			}
		}
		else if ( (mETA_u0 <= u0max) && ((av/bv) > 2.0) ){
			double aMin1 = Math.min(av, 2.0 * bv);
			double aMin2 = f1 * 2.0 * mETA_dRed - Math.min(bv, f2 * mETA_dRed);
			mETA_aRed = (int)Math.min(aMin1, Math.min(2.0 * mETA_dRed, aMin2));
			mETA_bRed = (int)Math.min(bv, f1 * mETA_dRed) + mRbRed;
		}
		else if ( (mETA_u0 <= u0max) && ((bv/av) > 2.0) ){
			double bMin1 = Math.min(bv, 2.0 * mETA_av);
			double bMin2 = f1 * 2.0 * mETA_dRed - Math.min(av, f2 * mETA_dRed);
			mETA_bRed = (int)Math.min(bMin1, Math.min(2.0 * mETA_dRed, bMin2)) + mRbRed;
			mETA_aRed = (int)Math.min(av, f1 * mETA_dRed);
		}
		else if ( (mETA_u0 > u0max) &&
					((bv/av) <= 2.0) &&
					((av/bv) <= 2.0) &&
					(mETA_av > f1 * mETA_dRed) &&
					(mETA_bv <= f1 * mETA_dRed) ){
			mETA_aRed = (int)Math.min(av, f1 * mETA_dRed);
			mETA_bRed = mETA_bv + mRbRed;
		}
	}

	/**
	 * Default bezogener Randabstand
	 * @return 
	 */
	public static double getDefaultBeta() {
		double av = mETA_av;
		double bv = mETA_bv;

		int u0max = 0;
		if (isETA_AT())
			u0max = 11 * mETA_dRed;
		else
			u0max = 12 * mETA_dRed;

		double betaNew = 0.0;
		if ((mETA_u0 <= u0max) &&
				!((av / bv) > 2.0) &&
				!((bv / av) > 2.0)) {
			// The national beta applies only when u0 is within the limit and neither side is more
			// than twice the other. Otherwise beta is 1.5.
			betaNew = NationalAnnex.getBeta( mModulClass.getSimpleName() );
		} else {
			betaNew = 1.5;
		}
		return betaNew;
	}

	/**
	 * Ermittlung der Flaeche in Abhaenigkeit des Sicherheitsabstandes
	 * pDist, rechteckige Randplattenraender
	 * 
	 * @param pDist      Sicherheitsabstand
	 * @return           Flaeche Alsw [mm2]
	 */
	public static double calculate_AU( Double pDist ) {
		double a = mETA_aRed;
		double b = mETA_bRed;
		
		// Acrit als Fkt von aCrit = (AU) - Flaeche bei maximalen Rand-Abstand
		// Ausen
		double Acrit1 = Math.PI / 8 * Math.pow(2 * pDist, 2) + (a + 2 * pDist) * b + a * pDist;

		// Innen
		double Acrit2 = (a + 2 * pDist) * b + a * pDist + (Math.PI/4) * Math.pow(2*pDist,2) / 2;
		
		// Alsw als Fkt von pDist[mm]; [mm2]
		double Alsw = Math.PI * Math.pow(pDist, 2) / 2 + a * pDist + 2 * pDist * b + a * b;
		// Half disc of radius pDist, plus strips along a and both b sides, plus the column.
		// Example: a 300, b 400, pDist 100 gives 15708 + 30000 + 80000 + 120000 = 245708.
		return Alsw;
	}
	
	/**
	 * Debug-Auswertung: gesammelte Daten auf den Fehlerstrom ausgeben
	 */
	private static void showLog() {
		// This prints on every exit path of start, on success as well as on failure.
		String log = DataCollectorRechteckRand.toStr();
		System.err.println(log);
	}

	/**
	 * Pruefen, ob die neue Geometrie auf der Platte plaziert werden kann.
	 */
	private static boolean testColumnSize() {
		// The reduced perimeter must not exceed 11 · dRed. Example: dRed 200 allows at most 2200.
		if ((2 * mETA_aRed + 2 * mETA_bRed) > 11 * mETA_dRed ){
			writeResultError( "eta.calculation.invalidColumnSize" );
			return false;
		}
		
		double av = mETA_av;
		double bv = mETA_bv;
		
		int u0max = 0;
		if ( isETA_AT())
			u0max = 11*mETA_dRed;
		else
			u0max = 12*mETA_dRed;
		
		
		if( (mETA_u0 <= u0max) && ((bv/av) > 2.0) ){
			writeResultError( "eta.calculation.invalidColumnSize" );
			return false;
		}
		
		if ( isETA_AT() && (bv > 2.8 * mETA_dRed)){
			writeResultError( "eta.calculation.invalidColumnSize" );
			return false;
		}
		return true;
	}

	/**
	 * Aufruf der iterativen Bestimmung des Grenzwertes fuer Rechteckstuetze/ Randplatte
	 */
	public static void iterate_aCrit( Double pLamda, Double pAF ){
		System.out.println("ETA..RechteckRand.iterate_aCrit()");
		// Searches a,crit between 0 and 2*dRed by bisection on the slope sign, as the inner
		// columns do. With a user-defined soil pressure the soil reaction inside the control
		// perimeter is added to the resistance, else the share of AF outside it reduces the load.
		double Acrit = 0;
		int aCritDelta = 1, aCritLast = 0, aCritMax = 2 * mETA_dRed, aCritMin = 0;
		boolean aCritValid = false;
		boolean userDefined = mPosition.getDecke().equals("DECKE_FUNDAMENT") && mPosition.isQUserDefined();
		int sigmaGD = mPosition.getQ();
		mETA_aCrit = (aCritMax + aCritMin) / 2;
		double maxValueLast = 0;
		calculateVdex();
		double VEdRed = mPosition.getVdex();
		while (true) {
			double maxValue;
			if (userDefined) {
				Acrit = calculate_AU(mETA_aCrit) * 1.0e-6;
				mETA_fACrit = mETA_beta * Acrit * sigmaGD;
				// perimeter at a,crit as calculateUr takes it (without delta ui)
				double ui = 2.0 * mETA_bRed + mETA_aRed + Math.PI * mETA_aCrit;
				double vRdc = calculatevRdc(VRdcMode.in) * ui * mETA_dRed / 1000.0 + mETA_fACrit;
				maxValue = VEdRed / vRdc;
			}
			else {
				Acrit = calculate_AU(mETA_aCrit);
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
			if (!aCritValid) {
				maxValueLast = maxValue;
				mETA_aCrit += aCritDelta;
				aCritValid = true;
				continue;
			}
			if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
				System.out.println("ETA..RechteckRand.iterate_aCrit(end) a,crit=" + mETA_aCrit + " Acrit=" + Acrit
						+ " maxValue=" + maxValue + " userDefined=" + userDefined);
				DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
				return;
			}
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
	
	/**
	 * Get ptDistance manager for the given modul.
	 * This kind of objects manages the distance points around the linienstuetze
	 */	
	private static AAncoplusDistanceManager createDistanceManager(){
		int av = mETA_av;
		int bv = mETA_bv;
		int ared = mETA_aRed;
		int bred = mETA_bRed;
		
		AAncoplusDistanceManager dm = getDistanceManager();
		if( dm != null )
			dm.init(	"FORM_RECHTECK", 
						av, 
						bv, 
						ared, 
						bred, 
						m_innerPointDistance, 
						getDistanceFactor(), 
						getDistanceFactorI(), 
						mPosition );
		return dm;
	}
	
	/**
	 * Berechnung der Verbots-Zone.
	 */	
	private static void calculateForbiddenZone( AAncoplusDistanceManager pDM ){
		// create untere-forbidden-zone
		// ---------------------------------------------------------------
		GeneralPath forbiddenZone = new GeneralPath();
		removeForbiddenZone();
		forbiddenZone.reset();
		if( pDM != null )
			pDM.init();

		float x1 = 0;
		float y1 = 0;		
		// The rays through (±dx, −dy) bound a sector from 180 + gamma to 360 − gamma that is
		// symmetric about the negative y axis.
		double dx = mETA_av / 2.0 + mETA_aCrit;
		double dy = (double)mETA_bRed - (double)mETA_bv / 2.0;
		double gamma = Math.toDegrees( Math.atan2( dy, dx) );
		addForbiddenZone( 180.0 + gamma, 360.0 - gamma );

		x1 = (float)dx * 2;
		y1 = -(float)dy;
		// y1 is negative when bRed exceeds bv/2, so the rectangle reaches from y1 down to 5 · y1
		// and spans twice dx on each side.
		float y2 = y1 * 5f;	// plus unendlich
		
		// ZONE1 (obere) ist immmer forbidden
		forbiddenZone.moveTo(x1, y1);
		forbiddenZone.lineTo(x1, y2);
		forbiddenZone.lineTo(-x1, y2);
		forbiddenZone.lineTo(-x1, y1);
		forbiddenZone.closePath();
		
		mForbiddenZoneList.add( new Area(forbiddenZone) );
	}

	/**
	 * Calculates the forbidden zone that can not be used for ancoPLUS.
	 * This corresponds to the area of influence (Wirkungsbereich of anchor).
	 */	
	private static void calculateForbiddenZoneUA( int pDistUa ){
		removeForbiddenZoneUA();
		double gamma = Math.toDegrees( Math.atan2( (double)mETA_bv/2.0 + mRbRed, (double)mETA_av/2.0 + pDistUa) );
		addForbiddenZoneUA( 180.0 + gamma, 360.0 - gamma );
	}

	/**
	 * Berechnet den Start Punkt fuer AncoPLUS. Diese Punkt soll ausserhalb dem
	 * Einfluss-bereich des geom. Ankers sein.
	 */	
	private static void calculateEndPoints( AAncoplusDistanceManager pDM ){
		setBorderPoints(pDM, (int)(getDistanceFactor() * m_innerPointDistance), AAncoplusDistanceManager.DistancePointLocation.inner);
	}

	/**
	 * Berechnet den Start und End Punkt fuer AncoPLUS. Diese Punkte sollen ausserhalb dem
	 * Einfluss-bereich des geom. Ankers sein.
	 */	
	public static void setBorderPoints( AAncoplusDistanceManager pDM, Integer pPointDistance, AAncoplusDistanceManager.DistancePointLocation pLocation ){
		if( pDM != null ){
			double dY = (double)mRbRed - maxBetonUeberdeckung();
			int ui = (int)mETA_aCrit;
			double alpha = Math.atan2( dY, ui );
			double dXui = Math.cos( alpha ) * pPointDistance;
			double dYui = Math.sin( alpha ) * pPointDistance;
			// mETA_av / 2 and mETA_bv / 2 are integer divisions. Example: 301 gives 150.
			float distX = (float)(mETA_av / 2) + (float)dXui;
			float distY = (float)(mETA_bv / 2) + (float)dYui;
			
			// Only the inner location creates and registers the two border points. Other locations
			// just move points that are already registered, so the inner call must come first, and
			// a missing point is skipped without notice.
			if( pLocation == AAncoplusDistanceManager.DistancePointLocation.inner ){
				AAncoplusDistanceManager.DistancePoint ptD1 = pDM.createDistancePoint(68);
				ptD1.x = -distX;
				ptD1.y = -distY;
				pDM.addBorderPoint( BORDER_START_POINT, ptD1);
				
				AAncoplusDistanceManager.DistancePoint ptD2 = pDM.createDistancePoint(132);
				ptD2.x = distX;
				ptD2.y = -distY;
				pDM.addBorderPoint( BORDER_END_POINT, ptD2);
			}
			else {
				AAncoplusDistanceManager.DistancePoint ptD1 = pDM.getBorderPoint(BORDER_START_POINT);
				if( ptD1 != null )
					ptD1.updateOuterPoint(-distX, -distY);

				AAncoplusDistanceManager.DistancePoint ptD2 = pDM.getBorderPoint(BORDER_END_POINT);
				if( ptD2 != null )
					ptD2.updateOuterPoint(distX, -distY);
			}
		}
	}

	/**
	 * Berechnung des Umfangs u0
	 * @return U0
	 */
	private static int calculateU0(){
		// Example: aRed 300, bRed 400 gives u0 = 1400.
		return 2 * (mETA_aRed + mETA_bRed);
	}

	/**
	 * Enthaelt die Logik fuer die Pruefung der einwirkenden Belastung im Grenzzustand der Tragfaehigkeit
	 * mit Vergleich von v_ed und v_rd,max .
	 */
	private static int testZulVd() {
		ATrace.trace(4, "======> "+getClassName()+".testZulVd()");
		// ur and delta qdu are refreshed right before testVd. calculateUr reads m_delta_ui, which
		// start has already set through calculateDeltaUI.
		calculateUr();
		calculateDeltaQdu();
		
		return testVd(calculateU0());	
	}

	/**
	 * Berechnet mETA_ur. Dieser Wert wird im Nachweis des ETA-Verfahrens fuer
	 * die Berechnung des Kappa-Wertes gebraucht.
	 * @return
	 */
	private static double calculateUr() {
		// Formel 7 bis
		if ( mPosition.getDecke().equals("DECKE_FLACH") )
			mETA_ur = 2.0 * mETA_bRed + mETA_aRed + 2.0 * Math.PI * mETA_dRed - m_delta_ui;
		else
			mETA_ur = 2.0 * mETA_bRed + mETA_aRed + Math.PI * mETA_aCrit - m_delta_ui;
		DataCollector.UaUiU.setUr( mETA_ur );
		return mETA_ur;
	}
	
	/**
	 * Calculate Ua for the plate (Bodenplatte)
   	 * Return values
	 * @param pL1		Sicherheits-Abstand
	 * @param pKua		so 4.13 zusammen liegende Zugbewehrung
	 * @param pDred		reduzierte Plattendicke
     * @return
	 */
	public static UaL calculateUa( Integer pL1, Double pKua, Double pDred ) {
		// calculateDeltaUA runs first so that m_delta_ua belongs to pL1. It also replaces the UA
		// forbidden zone.
		calculateDeltaUA( pL1 );
		double dist = pL1 + pKua * pDred;
		// Example: bRed 400, aRed 300, L1 400, kua · dRed 100 gives 800 + 300 + π · 500 − deltaUa
		// = 2670.8 − deltaUa.
		double ua = 2.0 * mETA_bRed + mETA_aRed + Math.PI * dist - m_delta_ua;
		
		System.out.println("ETA..RechteckRand.calculateUa(Bodenplatte) b="+mETA_bRed+" a="+mETA_aRed+" dist="+dist+" L1="+pL1+" Kua="+pKua+" Dred="+pDred+" deltaUa="+m_delta_ua);
		System.out.println("ETA..RechteckRand.calculateUa(Bodenplatte) ua="+ua+" L1="+pL1+" ls,eff="+m_lseff+" dist="+dist+" Kua="+pKua+" dRed="+pDred+" kuaDRed="+(pKua*pDred));
		return new UaLRechteck(	mETA_aRed,
								mETA_bRed,
								pL1,
								pKua,
								pDred,
								m_delta_ua,
								ua );
	}
	
	/**
	 * Berechnet die Einwirkende Last pro Fundamente Fkt. (Delta q_du)
	 * Randplatte	 -  (Fall a, b und C). 
	 * @return Ergebnis in MN
	 */
	public static double calculateDeltaQdu(){
		int aRed = mETA_aRed;
		int bRed = mETA_bRed;
		int h = mPosition.getDO(); // [mm]
		int cs = mPosition.getCS();
		
		// Formel 37
		if (mPosition.isCubusImport()){
			// For a Cubus import, the imported vertical load is negated and used directly.
			mETA_delta_qdu = -mPosition.getCubusVLoad();
			DataCollector.setDeltaQdu( new DeltaQduCubus( mETA_delta_qdu ));
		}
		else if ( mPosition.getDecke().equals("DECKE_FLACH") ) {
			int dRed = mETA_dRed;
			int qd = mPosition.getQ();
			// k1 covers strips of width 2 · dRed along 2b + a. k2 is a half disc of radius 2 ·
			// dRed, since π/8 · (4d)² = π(2d)²/2. Example: dRed 200 gives k2 ≈ 251327.
			double k1 = 2 * dRed * ( 2.0 * bRed + aRed);
			double k2 = Math.PI / 8.0 * Math.pow(4.0 * dRed, 2);
			double deltaQdu_1 = (bRed * aRed + k1 + k2 ) * qd * 1.0e-06;
			double deltaQdu_2 = (bRed * aRed * h + k1 * h/2.0 + k2 * h/3.0) * m_g * GAMMA_G * 1.0e-09;
			mETA_delta_qdu = deltaQdu_1 + deltaQdu_2;
			
			DataCollector.setDeltaQdu( new DeltaQduRechteckRand( 	aRed,
 																	bRed,
 																	mRbRed,
																	qd,
																	h,
																	cs,
																	m_g,
																	mETA_delta_qdu ));
		}
		else
		{ // DECKE_KRAGARM, DECKE_GELENK_KRAGARM
			double sigmad = mPosition.getQ();
			// The cantilever branch reads the value collected in DataCollector.ACrit. start calls
			// calculate_aCrit before this method.
			double Acrit = DataCollector.ACrit.getACrit() * 1.0E-06;
			mETA_delta_qdu = sigmad * Acrit;
			DataCollector.setDeltaQdu( new DeltaQduRechteckRand( 	aRed,
																	bRed,
																	mRbRed,
																	(int)sigmad,
																	h,
																	cs,
																	m_g,
																	mETA_delta_qdu ));
		}
		return mETA_delta_qdu;
	}

	/**
	 * Calculate the delate-q_du inside the critical area.
	 * 
	 * @param pL1	Randabstand zu den Punkten pro Columnseite a (bzw. b)
	 * 				auf der die Punkte gesetzt sind
	 * @param pKua	Faktor fuer Dicke der Zuggliederebewehrung (so kleine Bewehrung)
	 * @param pDred	Reduzierte Dicke
	 * @return Ergebnis in MN auf
	 */
	private static DeltaQdua calculateDeltaQdua( double pL1, double pKua, double pDred ) {
		ATrace.trace(4, "======> "+getClassName()+".calculateDeltaQdua()");
		
		int aRed = mETA_aRed;
		int bRed = mETA_bRed;
		double dist = pL1 + pKua * pDred;
		double Aout = calculate_AU(pL1);
		DeltaQdua res = null;
		
		if (mPosition.isCubusImport()){
			// The Cubus case copies mETA_delta_qdu, so calculateDeltaQdu must already have run.
			mETA_delta_qdua = mETA_delta_qdu;
			res = new DeltaQduaCubus( mETA_delta_qdua );
		}
		else if ( mPosition.getDecke().equals("DECKE_FLACH") ) {
			int qd = mPosition.getQ();
			double k2 = Math.PI / 8.0 * Math.pow(2 * dist, 2);
			double k3 = 2.0 * bRed + aRed;
			double deltaQdua_1 = (bRed * aRed + dist * k3 + k2 ) * qd * 1.0e-06;
			double deltaQdua_2 = (bRed * aRed * pDred + dist * k3 * pDred/2 + k2 * pDred / 2) * m_g * GAMMA_G / 1.0e+09;
			mETA_delta_qdua = deltaQdua_1 + deltaQdua_2;
			
			res = new DeltaQduaRechteckRand(aRed, bRed, qd, pL1, pKua, pDred, mRbRed, mETA_delta_qdua);
		}
		else { // DECKE_KRAGARM, DECKE_GELENK_KRAGARM
			double sigmad = mPosition.getQ();
			// The cantilever branch uses the area from calculate_AU(pL1), which has no kua term,
			// and not dist.
			mETA_delta_qdua = sigmad * Aout * 1.0e-06;
			
			res = new DeltaQduaRechteckRand(aRed, bRed, (int)sigmad, pL1, pKua, pDred, mRbRed, mETA_delta_qdua);
		}
		System.out.println("ETA..RechteckRand.calculateDeltaQdua() deltaQdua="+mETA_delta_qdua);
		return res;
	}
	
	/**
	 * Berechnet Beta-Faktor fuer Randplatten/Rechteckstuetze.
	 * @param pMdx			Moment in X
	 * @param pMdy			Moment in Y
	 * @param pResultValues	Array fuer Zwischenwerte (kBx, kBy, wx, wy) zur Protokollierung;
	 *						wird nur bei Laenge 4 gefuellt.
	 * @return
	 */
	public static Double calculateBeta( Integer pMdx, Integer pMdy, Double[] pResultValues ) {
		double ur = calculateUr();

		double betaNational = NationalAnnex.getBeta( mModulClass.getSimpleName() );
		double betaCalc = 0.0;
		
		// in x Rechtung Exzentrizitaet
		double d = mETA_dRed;
		double a = mETA_aRed;
		double b = mETA_bRed;
		
		double bRb = mRbRed + mETA_bRed;
		// Schwerpunktlage des Rundschnitts
		double y = (bRb * (bRb / 2.0) * 2 +
					a * (bRb + 2 * d) +
					2 * Math.PI * d * (4.0 * d / Math.PI + bRb)) / (2 * bRb + a + 2 * Math.PI * d);
		double quotient = 0.0;
		double kBx = 0.0;
		double kBy = 0.0;
		double wx = 0.0;
		double wy = 0.0;	
		Integer MEdxk = 0;
		Integer MEdyk = 0;
		
		String id = mPosition.getEccentricLoadID();

		if ( id.equals( "EL_CLAMP" )) {
			// Under EL_CLAMP, VEd times the offset of the centroid y from b/2 + rb (mm, / 1000 to kNm) is
			// added to the moment in the direction of the sign of pMdx.
			double vdvor = mPosition.getQR();
			if (pMdx.intValue() < 0)
				MEdxk = (int)(pMdx.intValue() - (y - b / 2.0 - mRbRed) * vdvor / 1000.0 );
			else
				MEdxk = (int)(pMdx.intValue() + (y - b / 2.0 - mRbRed) * vdvor / 1000.0 );
		}


		// Y - Richtung
		// -------------------------------------------------------------------------------------------------

		quotient = a / b;
		kBy = calculateKBeta( quotient);
		
		// Wy - Richtung
		// -------------------------------------------------------------------------------------------------

		wy = 	Math.pow(a, 2) / 4 + b * a + 4 * b * d +
				8 * Math.pow(d, 2) + Math.PI * d * a + 4 * mRbRed * d +
				mRbRed * a;
		
		double f2 = calculateBetaFactor(	kBy,
											MEdyk,
											ur,
											wy);
		
		// Wx - Richtung
		// -------------------------------------------------------------------------------------------------
		if (y <= bRb) {
			wx =	Math.pow(y, 2) +
					Math.pow((bRb - y), 2) +
					2 * Math.PI * d * (bRb - y) +
					8 * Math.pow(d, 2) +
					a * (bRb + 2 * d - y);
		} else {
			// Math.asin returns NaN when y exceeds bRb + 2d, so this branch holds only for y up to
			// that limit.
			double alpha = Math.asin((y - bRb) / (2 * d));
			wx = 	2 * bRb * (y - bRb / 2) +
					a * (bRb + 2 * d - y);
			wx += 4 * d * alpha * (y - 2 * d * Math.sin(alpha / 2) / (alpha / 2) * Math.sin(alpha / 2) - bRb);
			wx += 4 * d * (Math.PI / 2 - alpha) * (2 * d * Math.sin((Math.PI / 2 - alpha) / 2) / ((Math.PI / 2 - alpha) / 2) * Math.sin((Math.PI / 2 - alpha) / 2 + alpha) + bRb - y);
		}
		
		// X - Richtung
		// ------------------------------------------------------------------------------------------------
		quotient = b / a;
		kBx = calculateKBeta(quotient);

		double f1 = calculateBetaFactor( 	kBx,
										 	MEdxk,
										 	ur,
										 	wx);
		
		// Example: f1 0.3 and f2 0.4 give 1 + 0.5 = 1.5. The result is then raised to at least the
		// national beta.
		betaCalc = 1.0 + Math.hypot(f1, f2);
		
		// Ausgang Parameter
		// ---------------------------------------------------------------
		if ( ( pResultValues != null ) && ( pResultValues.length == 4 )) {
			pResultValues[0] = kBx;
			pResultValues[1] = kBy;
			pResultValues[2] = wx;
			pResultValues[3] = wy;
			System.out.println("RechteckRand.calculateBeta() kBx="+pResultValues[0]+" kBy="+pResultValues[1]+" wx="+pResultValues[2]+" wy="+pResultValues[3]);
		}
		
		// mindestens der nationale Beta-Wert
		return Math.max(betaCalc, betaNational);
	}

	/**
	 * Calculation der extrene Bezugsgroesse L1 (Siherheitsabstand).
	 * <p>
	 * @param pStep		Iterationsschritt
	 * @param pL1Old	letzte Wert fuer Sicherheitsabstand (vor der Iteration)
	 * @param pKua		
	 * @param pDred		Reduzierte Dicke
	 * @param pBetaRed	Reduzierte Beta-Wert
	 * @return L1 
	 */
	private static DataCollectorL1RechteckRand calculateL1( int pStep, double pL1Old, double pKua, double pDred, double pBetaRed ) {
		// hier ist beta immer bezogen auf a bzw b
		int aRed = mETA_aRed;
		int bRed = mETA_bRed;
		DeltaQdua deltaQduaData = null;
		double multFactor = 1.0;
		// Foundations and ground slabs compute no delta qdua, so deltaQduaData stays null. They
		// scale by 1 − Alsw/AF instead. Example: Alsw 245708 and AF 1e6 give about 0.754.
		if ( mPosition.getDecke().equals("DECKE_FUNDAMENT") ||
				mPosition.getDecke().equals("DECKE_BODEN") )
		{
			// bei fundamenter calculate factor anstatt Delta-Q-du
			// Faktor zum multiplizieren bei Bestimmung v_rd,ct
			multFactor = mETA_fACrit;
			double Alsw = calculate_AU(pL1Old);
			double AF = DataCollector.ACrit.getAF();
			multFactor = 1.0 - Alsw/AF;
			System.out.println("ETA..RechteckRand.calculateL1(boden) L1="+pL1Old+" Alsw="+Alsw+" AF="+AF+" factor="+multFactor+" a="+aRed+" b="+bRed);
		}
		else
			// calculate delta-q_du ueber plate oder Kragarm
			deltaQduaData = calculateDeltaQdua( pL1Old, pKua, pDred );
		
		// calculate 2. time v_rd,ct with l1 as Bezugsgroesse
		UaVed uaVedData = calculateUaVEd( 	deltaQduaData,
											pDred,
											multFactor,
											pBetaRed );
		double uaVed = uaVedData.getUaVed();

		// Besides the return value, this call overwrites m_delta_ua, the UA forbidden zone and the
		// UA shape.
		double deltaUa = calculateDeltaUA( (int)pL1Old );

		
		// This inverts calculateUa, where ua = 2b + a + π(L1 + kua · dRed) − deltaUa. Example:
		// uaVed 2670.8, deltaUa 0, b 400, a 300, kua · dRed 100 give (2670.8 − 1100)/π − 100 =
		// 400.
		double L1 = ((uaVed + deltaUa - 2 * bRed - aRed)/(Math.PI/2) - 2.0 * pKua * pDred ) / 2.0;
		System.out.println("ETA..RechteckRand.calculateL1(end) factor="+multFactor+" uaVed="+uaVed+" L1="+L1+" L1Old="+pL1Old);
		return new DataCollectorL1RechteckRand( pStep,
												pL1Old,
												L1,
												aRed,
												bRed,
												pDred,
												uaVedData,
												deltaQduaData,
												pKua,
												deltaUa );
	}

	/**
	 * <b>Iteration fuer L1, Schub-Randplatte </b>
	 * <p>
	 * Iterative Berechnung von betaRed und L1.<br>
	 * betaRed wird mit dem alten L1 berechnet, dann wird L1 neu berechnet. <br>
	 * Die Iteration endet, wenn sich L1 um weniger als 5 aendert. <br>
	 * Das Ergebnis wird in der Position als LS gespeichert und
	 * die Daten werden in DataCollectorRechteckRand eingepackt.
	 *
	 * @param pBetaRedLS
	 * @return true, wenn die Iteration abgeschlossen wurde
	 */
	private static boolean iterateL1( double pBetaRedLS ) {
		ATrace.trace(4, "======> "+getClassName()+".iterateL1()");
		System.out.println("ETA..RechteckRand.iterateL1(begin) L1="+mETA_L1+" ls,eff="+m_lseff+" beta,red="+pBetaRedLS);
		// Startwert: 2d
		double oldL1 = 2 * mETA_d;

		double deltaQdua = 0; //später in calculateL1 wird qdua berechnet
		// The iteration always starts with deltaUa at zero.
		m_delta_ua = 0.0;
		double kua = calculateKua();
		
		DataCollectorL1RechteckRand newL1Data = null; 
		int iterationCount = 1;
		double firstDelta = 0.0;
		
		while (true) {
    		// calculate beta red with the adapted L1
			pBetaRedLS = calculateBetaRed(oldL1, 20);	
			newL1Data = calculateL1( iterationCount,
				 					oldL1, 
				 					kua, 
				 					mETA_dRed,						// immer gleich in dieser fkt
				 					pBetaRedLS );
			double newL1 = newL1Data.getL1();

			System.out.println("ETA..RechteckRand.iterateL1(1) newL1="+newL1+" oldL1="+oldL1+" betaRed="+pBetaRedLS);
			// stop / if delta is less than five stop; otherwise iterate again
			double deltaL1 = oldL1 - newL1;
			if (firstDelta == 0)
				firstDelta = deltaL1;
			
			if (Math.abs(deltaL1) < 5) {
				// the iteration is finished
				System.out.println("ETA..RechteckRand.iterateL1(end of iteration) oldL1="+oldL1+" newL1="+newL1+" firstDelta*deltaL1="+(firstDelta*deltaL1)+" deltaL1="+deltaL1);
				// The stored L1 is newL1 truncated to int, not the damped value.
				oldL1 = newL1;
				mETA_L1 = (int)oldL1;
				mETA_uaVed = newL1Data.getUaVed().getUaVed();
				DataCollector.setL1( newL1Data );
				break;	// berechnet wurde das neue Ls
			}
			// Damping moves oldL1 halfway toward newL1. Example: old 400, new 500 gives 450.
			oldL1 -= deltaL1 / 2.0; // half delta differenz and try again

			// detect non convergent calculation
			if( iterationCount++ > 25 ){
				if( JOptionPane.showConfirmDialog( mGUI,
												   ATextResource.getText("eta.calculation.iterationLimitReached"),
												   ATextResource.getText("WARNING_TITLE"),
												   JOptionPane.YES_NO_OPTION,
												   JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        			// leave iteration
        			writeResultError( "ERROR_INVALID_OPENINGS" );
        			// trace the last parameter		
        			ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
        			traceResults();
        			System.out.println("ETA..RechteckRand.iterateL1() max run");
        			return false;
				}
				iterationCount = 0;
			}	// endif >n Schritten ?
		} // end while
		double erfUa = calculateErfUa((double)mETA_dRed);
		DataCollector.UaUiU.setUaMath( erfUa );
 		System.out.println("ETA..RechteckRand.iterateL1(end) erfUa="+erfUa+" L1="+mETA_L1+" ls,eff="+m_lseff+" uaVed="+mETA_uaVed+" kua="+kua+" dRed="+mETA_dRed+" betaRed="+pBetaRedLS);

		mPosition.setLS( mETA_L1 );
		return true;
	}

	/**
	 * Berehnet m_delta_ui.
	 * Die Berechnung beinhaltet immer 720 schritten (jede halbe Grad)
	 * @return	
	 */
	public static double calculateDeltaUI(){
		// Without a position this returns 0 and leaves the delta-ui fields unchanged.
		if ( mPosition == null )
			return 0.0;

		int distUI = (int)mETA_aCrit;

		double alpha1 = Math.toDegrees( Math.atan2( mETA_bv,
				mETA_av + 2.0 * distUI )); // Contour - 45° as a Steigung 
		double alpha2 = Math.toDegrees( Math.atan2( mETA_bv + 2.0 * distUI,
				mETA_av )); // Contour - 45° as a Steigung 
		double alphaY = Math.toDegrees( Math.atan2( mETA_bRed - 
				mETA_bv / 2.0,
				(mETA_av + 2.0 * distUI) / 2.0 ) );
		
		double radAlpha = 0.0;
		double degAlpha = 0.0;
		double distB = 0.0;
		m_delta_ui = 0.0;
		m_graphical_ui = 0.0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0.0;
		
		mFirstDeltaUIPt	= false;
		mLastPt.x		= mETA_av / 2 + distUI;
		mLastPt.y		= 0;
		if( mShapeUI != null ){
			mShapeUI.reset();
			mShapeUI.moveTo( mLastPt.x , mLastPt.y );
		}
		
		// 720 steps of 0.5° cover 0.5° to 360°. In order: the right edge line, the corner arc via
		// iterationCos, the top line, the left arc, the left line, a skipped sector, and the right
		// line again.
		for ( int ii=0; ii<(360*2); ii++ ) {
			degAlpha = degAlpha + 0.5;			// iteration in 0.5° schritten
			radAlpha = Math.toRadians (degAlpha );
			
			if ( degAlpha <= alpha1 ){
				mNextPt.x = mETA_av / 2 + distUI;
				mNextPt.y = mNextPt.x * (float)Math.tan( radAlpha );
				buildUI( m_ArrayUI[ii] );
			}
			else if ( degAlpha < alpha2 ){
				radAlpha = Math.toRadians( degAlpha );
				//rectangle
				distB = iterationCos( radAlpha,
										mETA_av/2,
										mETA_bv/2,
										distUI );
				mNextPt.x = (float)(distB * Math.cos( Math.toRadians(degAlpha )) );
				mNextPt.y = (float)(distB * Math.sin( Math.toRadians(degAlpha)) );
				buildUI( m_ArrayUI[ii] );
			}
			else if ( degAlpha <= 180.0 - alpha2 ){
				mNextPt.y = mETA_bv / 2 + distUI;
				mNextPt.x = mNextPt.y / (float)Math.tan( radAlpha );
				buildUI( m_ArrayUI[ii] );
			}
			else if ( degAlpha < 180.0 - alpha1 ){
				radAlpha = Math.toRadians( 180 - degAlpha );
				distB = iterationCos( radAlpha, mETA_av/2, 
										mETA_bv/2, 
										distUI);
				mNextPt.x = (float)(distB * Math.cos( Math.toRadians(degAlpha)) );
				mNextPt.y = (float)(distB  * Math.sin( Math.toRadians(degAlpha)) );
				buildUI( m_ArrayUI[ii] );
			}
			else if ( degAlpha <= 180.0 + alphaY + 1.0 ){
				mNextPt.x = -(mETA_av / 2 + distUI);
				mNextPt.y = mNextPt.x * (float)Math.tan( radAlpha );
				buildUI( m_ArrayUI[ii] );
			}
			else if ( degAlpha < 360.0 - alphaY - 1.0 ) {
				{	// the parts don't intersect the collumn object
					// and should be ignored
					mNextPt.y = 0;
					mNextPt.x = 0;
				}

			}
			else if ( degAlpha < 360.0 - alphaY ) {
				{	// the parts don't intersect the collumn object
					// and should be ignored
					mLastPt.x = mETA_av / 2 + distUI;
					mLastPt.y = mLastPt.x * (float)Math.tan( radAlpha );
					mShapeUI.moveTo( mLastPt.x, mLastPt.y );
				}

			}
			else {
				mNextPt.x = mETA_av / 2 + distUI;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				buildUI( m_ArrayUI[ii] );
			}
		}
		// write results in this process
		mPosition.setDeltaUI( (int)m_delta_ui );
		mPosition.setDeltaAlfa( m_delta_alfa );
		// Example: a delta alfa of 90 gives a factor of 0.75.
		m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;
		if( m_delta_ui > 0.0 )
			writeStatusMessage("DELTA_ALPHA",	" delta alpha = " + (int)m_delta_alfa + " grad,  delta ui = " + (int)m_delta_ui + " mm");
		DataCollector.UaUiU.setDeltaUi( m_delta_ui );
		DataCollector.UaUiU.setUiGraph( m_graphical_ui );
		return m_delta_ui;
	}
	
	/**
	 * Berehnet $m_delta_ua$
	 * Die Berechnung beinhaltet immer 720 schritten (jede halbe Grad)
	 * @param pL1	Sicherheitsabstand 
	 * 
	 * @return Aktueller m_delta_ua Wert
	 */
	public static double calculateDeltaUA( int pL1){
		if ( mPosition == null )
			return m_delta_ua;

		// A negative distance from distToUa is clamped to 0.
		int distUA = (int)Math.max( distToUa(pL1), 0.0 );

		calculateForbiddenZoneUA(distUA);
		
		double alpha1 = Math.toDegrees( Math.atan2( mETA_bv,
													mETA_av + 2 * distUA )); // Contour - 45° as a Steigung 
		double alpha2 = Math.toDegrees( Math.atan2( mETA_bv + 2 * distUA,
				mETA_av )); // Contour - 45° as a Steigung 
		double alphaY = Math.toDegrees( Math.atan2(	(double)mETA_bv / 2.0 + (double)mETA_rb,
													(double)mETA_av / 2.0 + distUA ) );
		
		double radAlpha = 0.0;
		double degAlpha = 0.0;
		double distB = 0.0;
		m_delta_ua = 0.0;
		m_graphical_ua = 0.0;
		
		mFirstDeltaUAPt	= false;

		mLastPt.x		= mETA_av / 2 + distUA;
		mLastPt.y		= 0;
		if( mShapeUA != null ){
			mShapeUA.reset();
			mShapeUA.moveTo( mLastPt.x , mLastPt.y );
		}
		System.out.println("ETA..RechteckRand.calculateDeltaUA() firstPt,x="+mLastPt.x+" distUA="+distUA+" L1="+pL1);
		
		for ( int ii=0; ii<(360*2); ii++ ) {
			degAlpha = degAlpha + 0.5;			// iteration . in 0.5° schritten
			radAlpha = Math.toRadians (degAlpha );
			
			if ( degAlpha <= alpha1 ){
				mNextPt.x = mETA_av / 2 + distUA;
				mNextPt.y = mNextPt.x * (float)Math.tan( radAlpha );
				buildUA( m_ArrayUA[0][ii] );
			} else if ( degAlpha < alpha2 ){
				radAlpha = Math.toRadians( degAlpha );
				//rectangle
				distB = iterationCos( radAlpha,
									(double)mETA_av/2.0,
									(double)mETA_bv/2.0,
									distUA );
				mNextPt.x = (float)(distB * Math.cos( Math.toRadians(degAlpha )) );
				mNextPt.y = (float)(distB * Math.sin( Math.toRadians(degAlpha)) );
				buildUA( m_ArrayUA[0][ii] );
			} else if ( degAlpha <= 180.0 - alpha2 ){
				mNextPt.y = mETA_bv / 2 + distUA;
				mNextPt.x = mNextPt.y / (float)Math.tan( radAlpha );
				buildUA( m_ArrayUA[0][ii] );
			} else if ( degAlpha < 180.0 - alpha1 ){
				radAlpha = Math.toRadians( 180 - degAlpha );
				distB = iterationCos( radAlpha, 
									(double)mETA_av/2.0,	
									(double)mETA_bv/2.0,
									distUA);
				mNextPt.x = (float)(distB * Math.cos( Math.toRadians(degAlpha)) );
				mNextPt.y = (float)(distB  * Math.sin( Math.toRadians(degAlpha)) );
				buildUA( m_ArrayUA[0][ii] );
			} else if ( degAlpha <= 180.0 + alphaY ){
				mNextPt.x = -(mETA_av / 2 + distUA);
				mNextPt.y = mNextPt.x * (float)Math.tan( radAlpha );
				buildUA( m_ArrayUA[0][ii] );
			} else if ( degAlpha < 360.0 - alphaY ){
				// Aufnahme nicht ueberbruecken
				{	// the parts don't intersect the collumn object
					// and should be ignored
					mNextPt.y = 0;
					mNextPt.x = 0;
				}
			} else {
				mNextPt.x = mETA_av / 2 + distUA;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				buildUA( m_ArrayUA[0][ii] );
			}
		}
		DataCollector.UaUiU.setDeltaUa( m_delta_ua );
		DataCollector.UaUiU.setUaGraph( m_graphical_ua );
		return m_delta_ua;
	}

	/**
	 * Berechnet die Anzahl und der Lage pro Seite.
	 * @return AncoPLUS
	 */
	public static I_AncoProduct calculateAncoPLUS( AAncoplusDistanceManager pDM )
	throws AnchorDiameterException {
		System.out.println("RechteckRand.calculateAncoPLUS(begin) distanceManager="+pDM);
		if ( pDM != null ){
			// ancoPLUS calculation
			int productLength = (int)(mETA_L1 + mETA_d / 2.0 + 0.375 * mETA_d);
			Line2D edgeLine = AGlobals.getShapeRand().getEdgeLine();
			
			int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine, null);
			int nOrthoGeom = pDM.addGeometricNecessaryPoints(productLength, edgeLine);

			m_nas = nDiagonal + nOrthoGeom;
			return distributeProduct(pDM);
		}
		else {
			return calculateAncoPLUSwithoutDm();
		}
	}

	/**
	 * Calculation without distance manager.
	 */
	private static I_AncoProduct calculateAncoPLUSwithoutDm()
	throws AnchorDiameterException {
		calculateAnchorDistances( null,
								calculateHa(),
								2,
								0 );
		
		if( mETA_av >= mETA_bv )
			return calculateAncoPLUS_Fall2();
		else
			return calculateAncoPLUS_Fall3();
	}
	

	/**
	 * Berechnung der Anzahl der Verdubelung, Fall $a \ge b$.
	 * auf a-Seite zuerst, in Abhaenigkeit von $\frac{a}{b}$
	 * @return AncoPLUS Produkt
	 */
	private static I_AncoProduct calculateAncoPLUS_Fall2()
	throws AnchorDiameterException {
		// determine quantity of angles ancoPLUS pro edge lineL = a, k = b
		
		int LS = mETA_L1;
		
		double fAus = LS / Math.sqrt(2.0);
		double fIn = mETA_d / Math.sqrt(2.0);

		// calculate c pro b und a
		double cAus = getCaus();
		double cIn = getCin();
		
		int na1 = 0, nb1 = 0;				// number of rail
		m_nb1 = 0;
		m_nd1 = 0;
		
		// This overwrites the shared m_rb with a cap of 3 · d, and start later passes m_rb − 30 to
		// arrange.
		m_rb = (mETA_rb < (3 * mETA_d)) ? mETA_rb : (3 * mETA_d);
		
		
		// detect lines on b-edge (und bottom egde)
		//-------------------------------------------------------------------------------------------------

		double b1Aus = 0.0;
		int nb1Aus = 0;
		double b1In = 0.0;
		int nb1In = 0;

		b1Aus = mETA_bv + m_rb + fAus;
		// Rows = trunc((b1 − c/2)/c) + 1. Example: b1 700, c 200 gives 4.
		nb1Aus = (int)((b1Aus - cAus/2.0) / cAus + 1.0 );			// Ende (b:Anzahl der Reide)
		
		b1In = mETA_bv + m_rb + fIn;
		nb1In = (int)((b1In - cIn/2.0) / cIn + 1.0 );			// Ende (b:Anzahl der Reide)
		
		// On a tie the inner variant wins, so u = d and c = cIn.
		if ( nb1Aus > nb1In ){
			nb1 = nb1Aus;
			mb1 = b1Aus;
			mub = LS;
			mcb = cAus;
		} else {
			nb1 = nb1In;
			mb1 = b1In;
			mub = mETA_d;
			mcb = cIn;
		}
		
		// Detect  row on the a-edge
		//-------------------------------------------------------------------------------------------------
		
		double a1Aus = 0.0;
		int na1Aus = 0;
		double a1In = 0.0;
		int na1In = 0;

		if ( !mIsReducedD ){
			a1Aus = mETA_aRed + 2.0 * fAus;
			// For positive values this equals trunc(a1/c). Example: 900 / 200 gives 4.
			na1Aus = (int)(a1Aus / cAus + 1.0) - 1;
			a1In = mETA_aRed + 2.0 * fIn;
			na1In = (int)(a1In / cIn + 1.0) - 1;
		} else {		// randmasse auf Linie versetzt
    		a1Aus = mETA_aRed + 2.0 * fAus;
    		// The reduced case gives an even count of at least 2. Dividing by 2.005 rounds exact
    		// multiples down: (a1 − c)/c = 4 gives 1.995, so 1, so 4 rows and not 6.
    		na1Aus = ((int)((a1Aus - cAus) / cAus / 2.005) * 2 + 2);
			a1In = mETA_aRed + 2.0 * fIn;
			na1In = ((int)((a1In - cIn) / cIn / 2.005) * 2 + 2);
		}

		
		
		if( na1Aus > na1In ){
			na1 = na1Aus;
			ma1 = a1Aus;
			mua = LS;
			mca = cAus;
		} else {
			na1 = na1In;
			ma1 = a1In;
			mua = mETA_d;
			mca = cIn;
		}

		// Diagonal points set /Eckpunkte einbeziehen
		//-------------------------------------------------------------------------------------------------
		int nCorner = 2;

		// bottom corner must be taken into account

		boolean isDiagonalOnEdge;
		double drillLengthHypo = mub / Math.sqrt(2.0);
		isDiagonalOnEdge = (mb1 - (double)mETA_bRed - drillLengthHypo) > (mcb / 2.0) && mb1 > mETA_bv + 2.0 * drillLengthHypo && (m_rb - 30) >= (double)(LS) / Math.sqrt(2.0); 

		// Two corner anchors come in and one b row per side goes out, so m_nas stays the same.
		// Example: 4 + 3 · 2 equals 2 + 4 · 2.
		if (isDiagonalOnEdge){
			nCorner += 2;
			nb1--;
		}
		
		// Corners, b rows on both sides, and a rows once. Example: 2 + 4 · 2 + 4 = 14.
		m_nas = nCorner + nb1 * 2 + na1;

		int count = 0;
		I_AncoProduct ancoPLUSTyp = null;
		// There is no step limit, and this loop runs until searchAncoProduct returns a product.
		// m_nas is recomputed before each new search.
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
 			// increment alternately on the edges until a product is found
			int incrementOdd	= count % 2;
			int incrementEven	= (count + 1) % 2;

			// For a square column, na1 grows first because incrementEven is 1 when count is 0.
			if ( mETA_av == mETA_bv ){
				// increment both egde
				na1 += incrementEven;
				nb1 += incrementOdd;
			}
			else {
				if ( !mIsReducedD ){	// increment edge depending on lange of field
					nb1 += incrementEven;
					na1 += incrementOdd;
				} else {
					// In the reduced case na1 grows by 2 so it stays even.
					na1 += 2 * incrementEven;
					nb1 += incrementOdd;
				}
			}
			m_nas = nCorner + nb1 * 2 + na1;
				
			count++;
		} //endwhile
		m_nd1 = na1;
		m_nb1 = nb1;

		mPosition.setAncoPlusAnzahl(m_nas);
		
		calculateAnchors( ancoPLUSTyp );
		return ancoPLUSTyp;
	}	// calculateANcoPlus

	/**
	 * Berechnung der Anzahl der Verdubelung, Fall $a < b$. 
	 * auf b-Seite zuerst
	 * @return AncoPLUS Produkt
	 */
	private static I_AncoProduct calculateAncoPLUS_Fall3()
	throws AnchorDiameterException {
		// determine quantity of angles ancoPLUS pro edge lineL = a, k = b

		int LS = mETA_L1;
		
		double fAus = LS / Math.sqrt(2.0);
		double fIn = mETA_d / Math.sqrt(2.0);

		// calculate c pro b und a
		double cAus = getCaus();
		double cIn = getCin();
		
		int na1 = 0, nb1 = 0;				// number of rail
		m_nb1 = 0;
		m_nd1 = 0;
		
		// Fall3 caps into a local variable and leaves m_rb unchanged.
		int rb = (mETA_rb < (3 * mETA_d)) ? mETA_rb : (3 * mETA_d);

		// Detect b-edge lines (oberer und unterer)
		//-------------------------------------------------------------------------------------------------
		
		double b1Aus = 0.0;
		int nb1Aus = 0;
		double b1In = 0.0;
		int nb1In = 0;
		
		if( !mIsReducedB ) {
			b1Aus = mETA_bv + rb + fAus;
			nb1Aus = (int)((b1Aus - cAus/2.0) / cAus + 1.0 );			// Ende (b:Anzahl der Reide)
			
			b1In = mETA_bv + rb + fIn;
			nb1In = (int)((b1In - cIn/2.0) / cIn + 1.0 );			// Ende (b:Anzahl der Reide)
		} else {
    		b1Aus = mETA_bRed + rb + fAus;
    		nb1Aus = ((int)((b1Aus - cAus/2.0 - cAus) / cAus / 2.005) * 2 + 2);
    		
    		b1In = mETA_bRed + rb + fIn;
    		nb1In = ((int)((b1In - cIn/2.0 - cIn) / cIn / 2.005) * 2 + 2);
		}
		
		if( nb1Aus > nb1In ){
			nb1 = nb1Aus;
			mb1 = b1Aus;
			mub = LS;
			mcb = cAus;
		} else {
			nb1 = nb1In;
			mb1 = b1In;
			mub = mETA_d;
			mcb = cIn;
		}
		
		// Detect  row on the a-edge
		//-------------------------------------------------------------------------------------------------
		
		double a1Aus = 0.0;
		int na1Aus = 0;
		double a1In = 0.0;
		int na1In = 0;
		
		a1Aus = mETA_aRed + 2.0 * fAus;
		na1Aus = (int)(a1Aus / cAus + 1.0) - 1;
		a1In = mETA_aRed + 2.0 * fIn;
		na1In = (int)(a1In / cIn + 1.0) - 1;
		
		if( na1Aus > na1In ){
			na1 = na1Aus;
			ma1 = a1Aus;
			mua = LS;
			mca = cAus;
		} else {
			na1 = na1In;
			ma1 = a1In;
			mua = mETA_d;
			mca = cIn;
		}

		// Diagonal points set /Eckpunkte einbeziehen
		//-------------------------------------------------------------------------------------------------
		int nCorner = 2;

		// bottom corner must be taken into account

		boolean isDiagonalOnEdge = false;
		double drillLengthHypo = mub / Math.sqrt(2.0);
		// With fewer than two b rows the check uses bRed, otherwise bv. Unlike Fall2, nb1 is not
		// reduced here.
		if (nb1 <2){
			isDiagonalOnEdge = (mb1 - (double)mETA_bRed - drillLengthHypo) > (mcb / 2.0) && mb1 > mETA_bRed + 2.0 * drillLengthHypo && (rb - 30) >= (double)(LS) / Math.sqrt(2.0);
		} else {
			isDiagonalOnEdge = (mb1 - (double)mETA_bRed - drillLengthHypo) > (mcb / 2.0) && mb1 > mETA_bv + 2.0 * drillLengthHypo && (rb - 30) >= (double)(LS) / Math.sqrt(2.0); 
		}
		
		if (isDiagonalOnEdge){
			nCorner += 2;
		}
		
		m_nas = nCorner + nb1 * 2 + na1;

		int count = 0;
		I_AncoProduct ancoPLUSTyp = null;
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
 			// increment alternately on the edges until a product is found
			int incrementOdd	= count % 2;
			int incrementEven	= (count + 1) % 2;

			if ( mETA_av == mETA_bv ){
				// increment both egde
				na1 += incrementEven;
				nb1 += incrementOdd;
			}
			else {
				if ( !mIsReducedB ){
					nb1 += incrementEven;
					na1 += incrementOdd;
				} else {
					nb1 += 2 * incrementEven;
					na1 += incrementOdd;
				}
			}
			m_nas = nCorner + nb1 * 2 + na1;
				
			count++;
		} //endwhile
		m_nd1 = na1;
		m_nb1 = nb1;

		mPosition.setAncoPlusAnzahl(m_nas);
		System.out.println("calculateAncoPLUS_Fall3() nas="+m_nas+" na1="+na1+" nb1="+nb1);
		
		calculateAnchors( ancoPLUSTyp );
		return ancoPLUSTyp;
	}	// calculateANcoPlus

	/**
	 * 	Write some values to the trace log
	 */
	public static void traceResults(){
		ATrace.write(3, "");		// to break the trace lines visually and help for searching of the interesting blocks
		if( AGlobals.isDevelopmentVersion() ){
			Vector<String> vect = DataCollectorRechteckRand.toVector();
			for( String entry : vect ){
				ATrace.write(3, entry );
				log("traceResults()", entry);
			}
		}
	}
	
	/**
	 * Save calculated values in position
	 * and record results in the protocol
	 */
	public static void saveResults( Boolean pIsCalculationOK ) {
		ETA.saveResults( pIsCalculationOK );
		traceResults();
	}
}
