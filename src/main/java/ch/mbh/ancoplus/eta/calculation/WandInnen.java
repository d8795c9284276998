/*
 * Runs the punching-shear check and the anchor layout for one column through static state
 * inherited from ETA. start drives the run: reduceLength clips the column sides, forbidden zones
 * and the perimeter reductions delta ui and delta ua are built by sweeping 720 half-degree rays,
 * the column size and design load are tested, the anchor length L1 is iterated to a fixed point,
 * and anchors are placed either through a distance manager or on a rectangular grid. Last, the
 * outer resistance is evaluated at Ls,eff. Results go into DataCollector for the log, and some are
 * read back, such as A,crit and AF. Most methods overwrite shared fields such as m_delta_ua,
 * mETA_ur and mLastPt, so the order of calls matters.
 */
package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1WandInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorWandInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduWandinnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaWandInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieWandInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.APosition;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.JOptionPane;

public class WandInnen extends ETA {

	/**
	 * These two constants gate showLog; with both set to true, the collected log is printed to
	 * stderr and to stdout.
	 */
	private static final boolean enableDataOutput = true;
	
	private static final boolean writeCollectedDataToLogfile = true;
	
	/**
	 * Keys under which setBorderPoints registers the two border points on the inner pass and looks
	 * them up again on the outer pass.
	 */
	private static final String BORDER_START_POINT = "borderStartPoint";
	private static final String BORDER_END_POINT = "borderEndPoint";	

	/**
	 * Grid results of calculateAncoPLUS when no distance manager exists. Bg1/Nb1 hold the width
	 * and count along b, Ag1/Na1 along a, ub/ua the distances and cb/ca the spacings. start hands
	 * them to AGeometrieWandInnen.arrange.
	 */
	private static double mBg1;
	private static int mNb1;
	private static double mAg1;
	private static int mNa1;
	private static int mua;
	private static int mub;
	private static double mca;
	private static double mcb;

	/*	fuer Grundrissdarstellung	*/
	public static boolean start() {
		// Each step stores its results in shared static fields read by the next step. Returns
		// false when a test fails or no L1 is found, and true when only the delta-ui points had to
		// be rearranged or the full run finished.
		ATrace.write(4, "======> " + getClassName() + ".start()");
		
		reduceLength();
		System.out.println("ETA..WandInnen.start(begin) lseff="+m_lseff+" betaRed="+mETA_betaRed);

		AAncoplusDistanceManager dm = createDistanceManager();

		calculate_aCrit();
		calculateDeltaQdu();
		calculateVEd();
		calculateForbiddenZone( dm );
		calculateDeltaUI();
		
		calculateUr();
		// When the delta-ui points need an update, the run stops here, marks the position as not
		// calculated and only regenerates the distance-manager points. Any later work is left to a
		// following call.
		if (mUpdateDeltaUI) {
			mCalculated = false;
			mUpdateDeltaUI = false;
			// die Punkte werden nur umsortiert
			if (dm != null) {
				dm.createPointsFromAncoplus();
			}
			return true;
		}

		System.out.println("ETA..WandInnen.start(1) lseff="+m_lseff);

		if (!testColumnSize()) {
			return false;
		}

		System.out.println("ETA..WandInnen.start(2) lseff="+m_lseff);
		
		// testVd decides the code from u0 and the shared values just set by calculateUr and
		// calculateDeltaQdu; a code of 1 means the load is too high.
		int retCode = testZulVd();
		
		System.out.println("ETA..WandInnen.start(3) lseff="+m_lseff);

		// Upper bound for the outer perimeter, e.g. d = 250 gives L1Limit = 1375. Its ua is used
		// to report a possible reinforcement ratio when the load test fails.
		int L1Limit = (int) (5.5 * mETA_d);
		calculateDeltaUA( L1Limit );
		int uaLimit = (int) calculateUa(
			L1Limit,
			calculateKua(),
			(double) mETA_dRed).getUaL();
		
		// Load not admissible: the log is shown and calculatePossibleRho gets the ua at the 5.5·d
		// limit before the run ends.
		if (retCode == 1) {
			showLog();
			calculatePossibleRho( uaLimit );
			return false;
		}

		if (!iterateL1()) {
			// no valid solution found 
			return false;
		}
		System.out.println("ETA..WandInnen.start(4) lseff="+m_lseff);

		testL1();
		System.out.println("ETA..WandInnen.start(5) lseff="+m_lseff);

		if (retCode == 1) {
			showLog();
			return false;
		}

		calculateDistC();
				
		// A recalculated old position keeps its existing product (split product 0) and only
		// recomputes the anchors; otherwise a new product is chosen.
		boolean testRecalculate = isRecalculateOldPosition();			
		if (!testRecalculate) {
			/*	wechlsende Beanspruchung	*/
			try {
				System.out.println("ETA..WandInnen.start(6.2) lseff="+m_lseff);

				/*	local alloc	*/
				I_AncoProduct ancoPLUS = null;
				try {
					ancoPLUS = calculateAncoPLUS( dm );
				} catch (AnchorDiameterException adex){
					writeResultError(adex.getMessage());
					return false;				
				}
	
				if (!testFoundation()) {
					return false;
				}
				System.out.println("ETA..WandInnen.start(6.3) dm="+dm);
				
				// Without a distance manager, the grid from calculateAncoPLUS is drawn only when a
				// GUI is present, with the reduced sides copied into m_b and m_d first.
				if ((dm==null) && (mGUI != null)) {
					m_b = mETA_bv;
					m_d = mETA_av;
					AGeometrieWandInnen.arrange(
						ancoPLUS, 
						mBg1,
						mNb1,
						mAg1,
						mNa1,
						mub,
						mua,
						mcb,
						mca);
				}
			}
			finally {
				// Runs on every exit of the try block, including the early returns, so m_hm is
				// always left equal to mETA_d.
				m_hm = mETA_d;	/* müsste schon stimmen	*/
			}
		}
		else {
			System.out.println("ETA..WandInnen.start(6.1) lseff="+m_lseff);
			/*	gleiche Beanspruchung	*/
			I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
			if (ancoPLUS != null) {
				calculateAnchors( ancoPLUS );
			}
		}
		
		/*	ULS mit effektivem Wert Ls,eff */
		double kua = calculateKua();
		// Final ULS check on the effective length Ls,eff: the outer perimeter at m_lseff and the
		// area inside it feed VRd,cta. The result is written both to the log and to the position
		// as its maximum load.
		double dext = calculateDext();
		UaL ua = calculateUa(
			m_lseff,
			kua,
			dext);
		ua.setTitle("Ls,eff");
		DataCollector.setUaLseff(ua);

		int uaEff = (int) ua.getUaL();
		double Aout = calculate_AU((double)m_lseff); 
		double VRd_cta_eff = calculateVRd_cta( uaEff, Aout);
		
		DataCollector.Vrdcta.set( (int) VRd_cta_eff );
		mPosition.setQRmaxUa( (int) VRd_cta_eff );
		
		/*	einstellen der Werte für deltaUA berechnen	*/
		calculateDeltaUA( (int) mPosition.getLS());

		if (mGUI != null) {
			mGUI.getAreaList().addEseckSupport(mPosition);
		}
		
		mCalculated = true;
		showLog();

		System.out.println("ETA..WandInnen.start(end) VRd,cta,eff="+VRd_cta_eff);

		return true;
	}

	/**
	 * Copies b2 into av and b1 into bv, clips each to 1.5·dRed, and makes the reduced sides equal
	 * the clipped ones. For example, dRed = 200 gives a limit of 300, so b1 = 500 becomes 300 and
	 * true is returned. It also refreshes u0 and the reduced beta.
	 */
	private static boolean reduceLength() {
		boolean isChanged = false;
		int limitB1B2 = (int) (1.5 * mETA_dRed);
		m_d = m_dv;
		mETA_av = m_b2;
		mETA_bv = m_b1;

		if (mETA_bv > limitB1B2) {
			mETA_bv = limitB1B2;
			isChanged = true;
		}
		mETA_bRed = mETA_bv;
		if (mETA_av > limitB1B2) {
			mETA_av = limitB1B2;
			isChanged = true;
		}
		mETA_aRed = mETA_av;
		
		// u0 must come after the clipping because it is min(3·dRed, aRed + bRed).
		mETA_u0 = calculateU0();
		
		if (!mPosition.isBetaUserDefined()) {
			setDefaultBeta();
		}
		mETA_kappaBeta = 1.0;
		// betaRed is kept at 1.1 or more; with kappaBeta fixed at 1.0 it is simply max(beta, 1.1).
		mETA_betaRed = Math.max( mPosition.getBeta() * mETA_kappaBeta, 1.1);	
		return isChanged;
	}

	// Betawert entsprechend der Norm
	public static double getDefaultBeta() {
		return NationalAnnex.getBeta( mModulClass.getSimpleName() );
	}

	/**
	 * Area enclosed by the outer perimeter at distance pDist: two strips b1·pDist and b2·pDist, a
	 * quarter circle π·pDist²/4 (written as π/16·(2·pDist)²), plus the column part b1·a + a·(b2 −
	 * a). Example: b1 = b2 = 300, a = 250, pDist = 100 gives 30000 + 30000 + 7854 + 75000 + 12500
	 * = 155354. Callers scale by 1e-6.
	 */
	public static double calculate_AU( Double pDist ) {
		double a = m_d;
		double b1 = mETA_bRed;
		double b2 = mETA_aRed;
		return (
			( b1 * pDist )+ 
			( b2 * pDist )+ 
			( Math.PI / 16.0 * Math.pow( 2 * pDist, 2 ))+ 
			( b1 * a ) + 
			( a * (b2 - a) )
		);
	}

	/**
	 * A,crit iterieren (Fundament)
	 */
	public static void iterate_aCrit(Double pLamda, Double pAF) {
		// Searches a,crit between 0 and 2*dRed by bisection on the slope sign, as the inner
		// columns do. With a user-defined soil pressure the soil reaction inside the control
		// perimeter is added to the resistance, else the share of AF outside it reduces the load.
		double Acrit = 0;
		// The search works on whole numbers: each step samples the value at a and at a + 1, and
		// the sign of that slope halves the interval [aCritMin, aCritMax], so it moves toward the
		// a,crit with the largest value. Example: dRed = 200 starts with [0, 400] and a,crit =
		// 200.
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
				// Here mETA_fACrit is the soil reaction beta·Acrit·sigmaGD, and maxValue is the
				// ratio of load to resistance.
				Acrit = calculate_AU(mETA_aCrit) * 1.0e-6;
				mETA_fACrit = mETA_beta * Acrit * sigmaGD;
				// perimeter at a,crit as calculateUr takes it (without delta ui)
				double ui = Math.min(mETA_aRed + mETA_bRed, m_b1 + m_b2) + Math.PI * mETA_aCrit / 2.0;
				double vRdc = calculatevRdc(VRdcMode.in) * ui * mETA_dRed / 1000.0 + mETA_fACrit;
				maxValue = VEdRed / vRdc;
			}
			else {
				Acrit = calculate_AU(mETA_aCrit);
				// In this branch mETA_fACrit is the share of AF outside a,crit. The helper calls
				// reset mETA_delta_qdu to 0 and leave m_delta_ui and mETA_ur at the values for the
				// last sampled a,crit.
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
			// First sample of a pair: remember the value and step one unit up, so the next pass
			// can form the slope.
			if (!aCritValid) {
				maxValueLast = maxValue;
				mETA_aCrit += aCritDelta;
				aCritValid = true;
				continue;
			}
			// Stops once two successive midpoints (each plus its one-unit step) differ by at most
			// 1. The first comparison is against 0, so it never ends after the first pair unless
			// dRed is tiny.
			if (Math.abs(aCritLast - mETA_aCrit) <= 1) {
				System.out.println("ETA..WandInnen.iterate_aCrit(end) a,crit=" + mETA_aCrit + " Acrit=" + Acrit
						+ " maxValue=" + maxValue + " userDefined=" + userDefined);
				DataCollector.ACrit.set((int) mETA_aCrit, Acrit, pAF, mETA_fACrit, pLamda);
				return;
			}
			// A falling slope puts the peak below the current point, so the upper bound moves
			// down; otherwise the lower bound moves up. Both bounds are set one unit below the
			// probe.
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
	 * The column is rejected when its reduced perimeter exceeds 11·dRed, e.g. dRed = 200 allows
	 * 2·aRed + 2·bRed up to 2200.
	 */
	private static boolean testColumnSize() {
		if ((2*mETA_aRed+2*mETA_bRed) > (11*mETA_dRed)) {
			writeResultError("eta.calculation.invalidColumnSize");
			return false;
		}
		return true;
	}

	/**
	 * Loads the raw sides, effective depth and HM from the position, clips them with reduceLength
	 * and writes the clipped sides back into the position: bv goes to B1 and av to B2. Returns
	 * whether clipping happened.
	 */
	public static boolean setEffectiveColumnSize(APosition pPosition) {
		m_b1 = pPosition.getB1();
		m_b2 = pPosition.getB2();
		m_dv = pPosition.getDeff();

		mETA_d = pPosition.getHM();

		boolean isChanged = reduceLength();
		pPosition.setB1( mETA_bv );
		pPosition.setB2( mETA_av );
		pPosition.setD( m_dv );
		
		// wegen Aufruf von 
		// getHM eine Ebene tiefer
		m_d = m_dv;
		return isChanged;
	}
		
	/**
	 * Returns null when ETA has no distance manager; then start draws the grid geometry instead.
	 */
	private static AAncoplusDistanceManager createDistanceManager() {
		AAncoplusDistanceManager dm = getDistanceManager();
		if (dm != null) {
			dm.init("FORM_RECHTECK", 
				m_dv, 
				m_dv, 
				m_dv, 	
				m_dv, 
				m_innerPointDistance,
				getDistanceFactor(),
				getDistanceFactorI(),
				mPosition);
		}
		return dm;
	}

	/**
	 * Rebuilds the forbidden zone from scratch: the list and the registered zone are cleared
	 * first, so repeated calls do not stack up zones. The distance manager is reset before border
	 * points are added.
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
		GeneralPath forbiddenZone = new GeneralPath();
		mForbiddenZoneList.clear();
		
		removeForbiddenZone(); 
		
		if (pDM != null) {
			pDM.init();
		}

		// The polygon covers the column and everything past its lower and left edges, reaching
		// aCrit + 1000 beyond the column along the open sides and 1000 beyond it elsewhere.
		float x0 =  (float)mETA_bv/2.0F;
		float y0 =  (float)mETA_av/2.0F;
		float x1 =  (float)mETA_bv/2.0F + (float) mETA_aCrit;
		float y1 =  -y0;
		float x2 =  -(mETA_bv/2.0F + 1000.0F);
		float y2 =  -(mETA_av/2.0F + 1000.0F);
		float x3 =  (float)-mETA_bv/2.0F;
		float y3 =  (float)mETA_av/2.0F + (float) mETA_aCrit;
		
		forbiddenZone.reset();
		forbiddenZone.moveTo(x0, y0);
		forbiddenZone.lineTo(x0, y1);
		forbiddenZone.lineTo(x1+1000.0F, y1);
		forbiddenZone.lineTo(x1+1000.0F, y2);
		forbiddenZone.lineTo(x2, y2);
		forbiddenZone.lineTo(x2, y3+1000.0F);
		forbiddenZone.lineTo(x3, y3+1000.0F);
		forbiddenZone.lineTo(x3, y0);
		forbiddenZone.closePath();	
		mForbiddenZoneList.add(new Area(forbiddenZone));

		// Angular limits of the blocked sector, measured counterclockwise. Example: av = bv = 300,
		// aCrit = 400 gives 90 + 15.26 = 105.26° to 360 − 15.26 = 344.74°.
		double startAngle = 90.0 + Math.toDegrees(Math.atan2(-x3, y3)); 
		double endAngle = 360.0 - Math.toDegrees(Math.atan2(-y1, x1));

		addForbiddenZone( startAngle, endAngle );
				
		// ToDo DistanceManager with only ONE/TWO Points
		int pointDistance = (int)(getDistanceFactor() * (double)m_innerPointDistance);
		// The border points use the inner point distance scaled by the distance factor, truncated
		// to an int, not aCrit.
		setBorderPoints( 
			pDM, 
			pointDistance, 
			AAncoplusDistanceManager.DistancePointLocation.inner);		
	}
	
	/**
	 * Places two border points: P1 above the column's left edge and P3 beside its lower edge, each
	 * pPointDistance away from the column. Does nothing without a distance manager.
	 */
	public static void setBorderPoints( 
		AAncoplusDistanceManager pDM, 
		Integer pPointDistance, 
		AAncoplusDistanceManager.DistancePointLocation pLocation) 
	{

		if (pDM != null) {
			int distanceBorder = pDM.getPointDistanceBorder();
			// A positive border distance set on the manager replaces the passed distance.
			if (distanceBorder > 0) {
				pPointDistance = distanceBorder;		
			}

			// Punkt P3
			float x1 =  (float)mETA_bv/2.0F + pPointDistance;
			float y1 =  (float)-mETA_av/2.0F;

			// Punkt P1
			float x3 =  (float)-mETA_bv/2.0F;
			float y3 =  (float)mETA_av/2.0F + pPointDistance; 

			System.out.println("ETA..WandInnen.setBorderPoints(begin) location="+pLocation+" x1="+x1+" y1="+y1+" x3="+x3+" y3="+y3+" pointDistance="+pPointDistance);
			
			// The inner pass creates and registers the points and so must run first; the outer
			// pass only moves the outer coordinates of points that are already registered and
			// skips missing ones.
			if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
				AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(68); // ToDo what about 68 ???
				fz1.x = x3;
				fz1.y = y3;
				pDM.addBorderPoint( BORDER_START_POINT, fz1 );
				AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(132); // ToDo what about 132 ???
				fz2.x = x1;
				fz2.y = y1;
				pDM.addBorderPoint( BORDER_END_POINT, fz2 );
			}
			else { // outer		
				AAncoplusDistanceManager.DistancePoint ptD1 = pDM.getBorderPoint( BORDER_START_POINT );
				if (ptD1 != null) {
					ptD1.updateOuterPoint(x3,y3);
				}

				AAncoplusDistanceManager.DistancePoint ptD2 = pDM.getBorderPoint( BORDER_END_POINT );
				if (ptD2 != null) {
					ptD2.updateOuterPoint(x1,y1);
				}
			}
		}
	}

	/**
	 * Same sector as calculateForbiddenZone, but for the outer perimeter at pDistUa. Example: av =
	 * bv = 300, pDistUa = 600 gives atan2(150, 750) = 11.31°, so the sector runs from 101.31° to
	 * 348.69°.
	 */
	private static void calculateForbiddenZoneUA( int pDistUa ) {
		double alpha;
		double beta;
		
		removeForbiddenZoneUA();

		// Punkt P3
		float x1 =  (float)mETA_bv/2.0F + pDistUa;
		float y1 =  (float)-mETA_av/2.0F;
		// Punkt P1
		float x3 =  (float)-mETA_bv/2.0F;
		float y3 =  (float)mETA_av/2.0F + pDistUa; 

		// alpha is the angle below the x axis to P3, and beta the angle left of the y axis to P1.
		alpha = Math.toDegrees(Math.atan2( -y1, x1)); 
		beta = Math.toDegrees(Math.atan2( -x3, y3)); 

		addForbiddenZoneUA( 90.0 + beta, 360.0 - alpha );
	}

	/**
	 * Load inside the control perimeter that may be deducted from the design shear. Imported
	 * positions use the negated imported vertical load; flat slabs use area times load plus
	 * self-weight; the other slab types use sigma times the stored A,crit.
	 */
	private static double calculateDeltaQdu() {
		int h = mPosition.getDO();
		int cs = mPosition.getCS();
		if (mPosition.isCubusImport()) {
			// words like "Punktlast" or "ringfoermig" do not contain any dimensions
			mETA_delta_qdu = -mPosition.getCubusVLoad();
		}
		else {
			if (mPosition.getDecke().equals("DECKE_FLACH")) {
				int b1 = mETA_bRed;
				int b2 = mETA_aRed;
				int a = m_d;
				int qd = mPosition.getQ();
				// k1 is the two strips 2·dRed wide along b1 + b2, and k2 is π·dRed² for the corner
				// circle. Example: dRed = 200, b1 = b2 = 300, a = 250, qd = 10: the area is 12500
				// + 75000 + 240000 + 125664 = 453164, so deltaQdu1 = 4.53.
				int k1 = 2*mETA_dRed*(b1+b2);
				double k2 = Math.PI/16.0 * Math.pow( 4*mETA_dRed, 2) ;			
				double deltaQdu1 = ( (((b1-a)*a) + (b2*a) + k1 + k2)*qd )*1e-6;			
			
			    // Self-weight part: the column part is taken over the full h, the strips over h/2
			    // and the circle over h/3, times m_g·GAMMA_G, scaled by 1e-9.
			    double deltaQdu2 = 
			    	(
			    	(((b1 - a)*a) + (b2* a))*h + 
			    	(k1 *h/2.0) + 
			    	(k2*h/3.0)) * m_g * GAMMA_G*1e-9;

			    mETA_delta_qdu = deltaQdu1 + deltaQdu2;
			    DataCollector.setDeltaQdu( new DeltaQduWandinnen(
			    	mETA_av,
			    	mETA_bv,
			    	m_d,
			    	mETA_dRed,
			    	qd,
			    	h,
			    	cs,
			    	m_g,
			    	mETA_delta_qdu ) );
			}
			else { // DECKE_FACETTEN, DECKE_FRONTAL
			    // Reads A,crit from DataCollector, so iterate_aCrit must have stored it before;
			    // otherwise the stored value from an earlier run is used.
			    double sigmad = mPosition.getQ();
			    double Acrit = DataCollector.ACrit.getACrit() * 1e-6;
				mETA_delta_qdu = sigmad * Acrit;
			    DataCollector.setDeltaQdu( new DeltaQduWandinnen(
			    	mETA_av,
			    	mETA_bv,
			    	m_d,
			    	mETA_dRed,
			    	(int) sigmad,
			    	h,
			    	cs,
			    	m_g,
			    	mETA_delta_qdu ) );
			}
		}
		return mETA_delta_qdu;
	}

	/**
	 * Deductible load inside the outer perimeter at pL1 + kua·dRed. Besides returning the record,
	 * it leaves the value in mETA_delta_qdua.
	 */
	protected static DeltaQdua calculateDeltaQdua( double pL1, double pKua, double pDred ) {
		ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");

		int b1 = mETA_bRed;
		int b2 = mETA_aRed;
		// dist is the full outer radius for the flat-slab formula, while Aout uses only pL1, for
		// the other slab types.
		double dist = pL1 + (pKua * pDred);
		double Aout = calculate_AU( pL1 );
		
		DeltaQdua result = null;
		if (mPosition.isCubusImport()) {
			// words like "Punktlast" or "ringfoermig" do not contain any dimensions
			mETA_delta_qdua = -mPosition.getCubusVLoad();
			result = new DeltaQduaCubus(mETA_delta_qdua);
		}
		else {
			if (mPosition.getDecke().equals("DECKE_FLACH")) { // Flachdecke
				int qd = mPosition.getQ();
				double k2 = Math.PI / 16.0 * Math.pow(2 * dist, 2);
				// Area b1·b2 + dist·(b1 + b2) + π·dist²/4 times qd, scaled by 1e-6. Example: b1 =
				// b2 = 300, dist = 1300: 90000 + 780000 + 1327323 = 2197323, so with qd = 10 this
				// gives 21.97 before self-weight.
				double deltaQdua = (((b1*b2) + (dist*(b1+b2)) + k2)*qd )*1E-6;					
				deltaQdua += ( 
					((b1*b2)*pDred + 
					(dist*(b1+b2)*pDred/2.0) + 
					(k2 * pDred/3.0))*
					m_g * GAMMA_G * 1E-9 );
				mETA_delta_qdua = deltaQdua;
				result = new DeltaQduaWandInnen(
					b2,
					b1,
					pL1,
					pKua,
					pDred,
					qd,
					m_g,
					mETA_delta_qdua);
			}
			else { // DECKE_FACETTEN, DECKE_FRONTAL
				double sigmad = mPosition.getQ();
				// Aout is in mm², so 1E-6 turns sigma times area into the same unit as the
				// flat-slab branch.
				mETA_delta_qdua = sigmad * Aout * 1E-6;
				result = new DeltaQduaWandInnen(
					b2, // int pUa1, // rechte Kante b2 des Pfeilers
					b1, // int pUa2, // obere Kante b1 des Pfeilers
					pL1, // double pL1, 
					pKua, // double pKua, 
					pDred, // double pDred, 
					(int)sigmad, // int pQ,
					m_g, // double pG, 
					mETA_delta_qdua); 
			}
		}
		return result;
	}
	
	/**
	 * Inner control perimeter: the reduced sides plus a quarter circle, π·dRed for flat slabs and
	 * π·aCrit/2 otherwise, minus delta ui. The smaller of the reduced and the raw-side values is
	 * kept. Example: sides 300 + 300, dRed = 200, no delta ui gives 1228.3.
	 */
	private static double calculateUr() {
		double ur1 = 0.0;
		double ur2 = 0.0;
		if (mPosition.getDecke().equals("DECKE_FLACH")) {
			ur1 = mETA_aRed + mETA_bRed + (Math.PI * mETA_dRed) - m_delta_ui;
			ur2 = m_b1 + m_b2 + (Math.PI * mETA_dRed) - m_delta_ui;
		}
		else { // DECKE_FACETTEN, DECKE_FRONTAL
			ur1 = mETA_aRed + mETA_bRed + (Math.PI * mETA_aCrit/2.0) - m_delta_ui;
			ur2 = m_b1 + m_b2 + (Math.PI * mETA_aCrit/2.0) - m_delta_ui;
		}		
		mETA_ur = Math.min(ur1,ur2); 
		DataCollector.UaUiU.setUr( mETA_ur	);
		return mETA_ur;		
	}
	
	/**
	 * Outer perimeter at pL1: sides plus π/4 of twice (pL1 + kua·dRed), minus delta ua. Example: a
	 * = b = 300, pL1 = 1000, kua = 1.5, dRed = 200 gives 600 + 2042 = 2642 − delta ua.
	 */
	public static UaL calculateUa( 
		Integer pL1, 
		Double pKua, 
		Double pDRed ) 
	{
		// Must come first because m_delta_ua depends on pL1; it also overwrites the shared
		// delta-ua state and its shape for every caller.
		calculateDeltaUA( pL1 );
		double ua = 
			mETA_aRed + 
			mETA_bRed + 
			Math.PI * ( 2 * ( pL1 + ( pKua * pDRed ))) / 4.0 - 
			m_delta_ua;

		return new UaLRechteck(
			mETA_aRed, 
			mETA_bRed, 
			pL1, 
			pKua, 
			pDRed, 
			m_delta_ua, 
			ua);
	}
	
	/**
	 * Computes beta from the moments about both axes and returns the larger of it and the
	 * national-annex value. It also refreshes mETA_ur through calculateUr.
	 */
	public static Double calculateBeta( Integer pMdx, Integer pMdy, Double[] pResultValues ) {

		double ur = calculateUr();

		double betaNational = NationalAnnex.getBeta( mModulClass.getSimpleName() );

		// mETA_bRed Pfeiler hoch - x - Achse
		// mETA_aRed Pfeiler breit - y - Achse
		
		final double d = mETA_dRed;
		final double a = mETA_aRed;
		final double b = mETA_bRed;

		// x and y are distances computed from a, b and d with the same formula, with a and b
		// swapped; they set which case is used for wy and wx.
		double x = 
			(( ( Math.pow(a, 2) / 2 ) + 
				( b * ( a + 2 * d ) ) + 
				Math.PI * d * ( (4 * d / Math.PI) + a)) / (a + b + Math.PI * d) );

		double y = 
			(( ( Math.pow( b, 2 ) / 2 ) + 
				( a * ( b + 2 * d ) ) + 
				Math.PI * d * ( (4 * d / Math.PI) + b ) ) / ( b + a+Math.PI * d ) );

		// Both moments stay 0 unless the eccentric-load id is EL_CLAMP.
		Integer MEdxk = 0;
		Integer MEdyk = 0;
				
		String id = mPosition.getEccentricLoadID(); 		
		
		if (id.equals("EL_CLAMP")) {
			//	nur zur weiteren Ermittlung von Ro,req
			double vdvor = mPosition.getQR();
			MEdxk = (int)(pMdx.intValue() + (vdvor * ((y - (0.5 * b)) ) / 1000.0));
			
			// The larger of a value and its negation is its absolute value, so MEdyk is |Mdy −
			// vdvor·(x − a/2)/1000|.
			double MEdyk1 = pMdy.intValue() - (vdvor * (x - (0.5 * a)) / 1000.0);
			double MEdyk2 = (vdvor * (x - (0.5 * a)) / 1000.0 - pMdy.intValue());
			MEdyk = (int)Math.max(MEdyk1,MEdyk2);		
		}
		
		/*	Berechnung fuer Rx y <= b	*/
		double wx = 0;
		// wx uses a closed form while y < b and an arc form for b ≤ y < b + 2d; when y is at or
		// beyond b + 2d only a stack trace is printed and wx stays 0.
		if (y < b) {
			wx = 
				Math.pow((y), 2) / 2 + 
				Math.pow((b - y), 2) / 2 + a * (2 * d + b - y) + 
				(b - y) * Math.PI * d + 4 * Math.pow(d, 2);
		}
		else {
			if (y < b + 2 * d) {
				double alpha =  Math.asin((y - b) / (2 * d));
				double alpha2 = alpha / 2;
				double alpha3 = (Math.PI / 2 - alpha) / 2;
				wx = b * (y - b / 2) + a * (b + 2 * d - y);
				wx += 2 * d * alpha * 
					( y - 2 * d * Math.pow( Math.sin(alpha2), 2) / alpha2 - b );
				wx += 
				// TODO - Diagonale 2*d ???
					2 * d * ( 2 * alpha3) * 
					(Math.sin(alpha3 + alpha) * 2 * d * Math.sin(alpha3) / alpha3 + b - y);					
			}
			else {
				Exception ex =  new Exception("Wandinnen.calculateBeta() formula for Wx not defined");
				ex.printStackTrace();
			}
		}
		// kBx takes b/a and kBy takes a/b, so each direction uses its own side ratio.
		double quotient = b / a;
		double kBx = calculateKBeta(quotient);
		// 	x-x-Componente
		double f1 = calculateBetaFactor(kBx, MEdxk, ur, wx);

		/*	Berechnung fuer Ry x <= a	*/
		double wy = 0;
		if (x < a) {
			wy = 
				Math.pow((x), 2) / 2 + 
				Math.pow((a - x), 2) / 2 + b * (2 * d + a - x) + 
				(a - x) * Math.PI * d + 4 * Math.pow(d, 2);
		}
		else {
			if (x < a + 2 * d) {
				double alpha =  Math.asin((x - a) / (2 * d));
				double alpha2 = alpha / 2;
				double alpha3 = (Math.PI / 2 - alpha) / 2;
				wy = a * (x - a / 2) + b * (a + 2 * d - x);
				wy += 2 * d * alpha * 
					( x - 2 * d * Math.pow( Math.sin(alpha2), 2) / alpha2 - a );
				wy += 
				// TODO - Diagonale 2*d ???
					2 * d * ( 2 * alpha3) * 
					(Math.sin(alpha3 + alpha) * 2 * d * Math.sin(alpha3) / alpha3 + a - x);					
			} 
			else {
				Exception ex =  new Exception("Wandinnen.calculateBeta() formula for Wy not defined");
				ex.printStackTrace();
			}
		}
		quotient = a / b;
		double kBy = calculateKBeta(quotient);
		//	y-y-Komponente
		double f2 = calculateBetaFactor(kBy, MEdyk, ur, wy);
			
		// The two directional parts combine like vector components: f1 = 0.3 and f2 = 0.4 give
		// betaCalc = 1.5.
		double betaCalc = 1.0 + Math.hypot(f1, f2);					

		// The intermediate values are returned only when the caller passes an array of exactly
		// four slots.
		if ((pResultValues != null) && (pResultValues.length == 4) ) {
			pResultValues[0] = kBx;
			pResultValues[1] = kBy;
			pResultValues[2] = wx;
			pResultValues[3] = wy;
			System.out.println("ETA..WandInnen.calculateBeta() kBx="+pResultValues[0]+" kBy="+pResultValues[1]+" wx="+pResultValues[2]+" wy="+pResultValues[3]);
		}

		/*	Vergleich der Ergebnisse mit dem Wert aus dem NationalAnnex muss groesser sein */
		return Math.max(betaCalc,betaNational);
	}

	/**
	 * One step of the L1 fixed-point search: from the load at pOldL1 it gets the required outer
	 * perimeter and turns it back into the L1 that calculateUa would need.
	 */
	private static DataCollectorL1WandInnen calculateL1(
		int pStep, 
		double pOldL1,
		double pKua,
		double pDRed) 
	{
	
		int av = mETA_av;
		int bv = mETA_bv;
		
		DeltaQdua deltaQduaData = null;
		double multFactor = 1.0;
		// For foundation and ground slabs no delta-qdua record is built; the load is scaled by the
		// share of AF outside the area at pOldL1, so the value taken from mETA_fACrit is replaced.
		if ( 
			mPosition.getDecke().equals("DECKE_FUNDAMENT") ||
			mPosition.getDecke().equals("DECKE_BODEN")	) 
		{
			multFactor = mETA_fACrit;
			
			// Krit. Umfang fuer Deltaqdua
			double Alsw = calculate_AU(pOldL1);

			// Maximale Grundfläche fuer Fundament/Bodenplatte krit. Stuetzenfläche
			double AF = DataCollector.ACrit.getAF();

			// Reduktionsfaktor
			multFactor = 1.0 - (Alsw / AF);

			System.out.println("ETA..WandInnen.calculateL1(boden) L1="+pOldL1+" Alsw="+Alsw+" AF="+AF+" factor="+multFactor+" av="+av+" bv="+bv);

		}
		else {
			deltaQduaData = calculateDeltaQdua( pOldL1, pKua, pDRed );
		}
		// Betarot wegen jetztiger Ls muss neu ermittelt werden
		int lseff = m_lseff;
		// calculateBetaRed reads m_lseff, so it is set to the trial length only for this call and
		// then restored.
		m_lseff = (int)pOldL1; 
		mETA_betaRed = calculateBetaRed(pOldL1, 40);
		m_lseff = lseff; 

		UaVed uaVedData = calculateUaVEd( 
			deltaQduaData,
			pDRed,
			multFactor,
			mETA_betaRed);
			
	    double uaVed = uaVedData.getUaVed();
	    // Inverts calculateUa: ua + delta ua − av − bv = π/4·2·(L1 + kua·dRed). Example: ua =
	    // 2642, delta ua = 0, av = bv = 300, kua = 1.5, dRed = 200 gives (2042/0.7854 − 600)/2 =
	    // 1000.
	    double L1 = ((uaVed + m_delta_ua - av - bv) / (Math.PI / 4.0) - 2 * pKua * pDRed) / 2;
	    
	    return new DataCollectorL1WandInnen(
	    	pStep,
	    	pOldL1,
	    	L1,
	    	mETA_aRed,
	    	mETA_bRed,
	    	pDRed,
	    	pKua,
	    	m_delta_ua,
	    	deltaQduaData,
	    	uaVedData );
	}
	
	/**
	 * Damped fixed-point search for L1, starting at 2·d. Each pass moves half way toward the new
	 * estimate and accepts it once the change is under 5. On success L1 is written to mETA_L1,
	 * DataCollector and the position.
	 */
	private static boolean iterateL1() {
		ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
	
		double oldL1 = 2 * mETA_d;
		double kua = calculateKua();
		
		int iterationCount = 1;
		double firstDelta = 0.0;

		m_delta_ua = 0.0;

		DataCollectorWandInnen.IterationL1.erase();		
		DataCollectorL1WandInnen dataCollL1 = null;

		while (true) {		
			// delta ua must match the trial length before calculateL1 builds the perimeter from
			// it.
			calculateDeltaUA( (int)oldL1 );

			dataCollL1 = calculateL1(
				iterationCount,
				oldL1,
				kua,
				mETA_dRed);

			double newL1 = dataCollL1.getL1();
			double deltaL1 = oldL1 - newL1;
			
			if (firstDelta == 0.0) {
				firstDelta = deltaL1;
			}
			
			// delta to previous length < 5 mm
			if (Math.abs(deltaL1) < 5) {
				// The accepted L1 is truncated to an int, and the outer perimeter is recomputed at
				// that length for the log.
				oldL1 = newL1;
				mETA_L1 = (int) oldL1;
								
				mETA_uaVed = dataCollL1.getUaVed().getUaVed();
				DataCollector.setUaVed( dataCollL1.getUaVed() );				
				DataCollector.setL1( dataCollL1 );
				UaL uaL1 = 
					calculateUa(
						mETA_L1, 
						kua, 
						(double) mETA_dRed);
				DataCollector.UaUiU.setUaMath( uaL1.getUaL() );				
				uaL1.setTitle("L1");
				DataCollector.setUaL1(uaL1);											
								
				mPosition.setLS( mETA_L1 );				
				return true;
			}
			else {
				// step width reduction: 50 percent
				oldL1 -= deltaL1 / 2;
			}

			// The first prompt comes on the 26th pass without convergence. Answering no resets the
			// counter to 0 and keeps iterating from the current length, so the next prompt comes
			// 27 passes later.
			if ((iterationCount++ > 25)) {
				if (JOptionPane.showConfirmDialog(
					mGUI, 
					ATextResource.getText("eta.calculation.iterationLimitReached"), 
					ATextResource.getText("WARNING_TITLE"), 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) 
				{
					writeResultError("ERROR_INVALID_OPENINGS"); 
					ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1 );
					traceResults();
					System.err.println(DataCollectorWandInnen.toStr());
					return false;
				}
				else {
					iterationCount = 0; // restart
				}
			}
		}
	}
	
	/**
	 * Basic perimeter length, capped by the reduced sides: dRed = 200 with sides 300 + 300 gives
	 * min(600, 600) = 600.
	 */
	private static int calculateU0() {
		int u0max = mETA_aRed + mETA_bRed;
		int u0 = 3*mETA_dRed;
		return Math.min(u0,u0max);
	}

	/**
	 * calculateUr and calculateDeltaQdu must run before testVd because it reads their shared
	 * results.
	 */
	private static int testZulVd() {
		ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");

		calculateUr();
		calculateDeltaQdu();
	    double u0 = calculateU0();
	    return testVd(u0);
	}

	public static I_AncoProduct calculateAncoPLUS(
		AAncoplusDistanceManager pDM ) 
		throws AnchorDiameterException
	{

		// With a distance manager, the anchor points come from diagonal placement up to the
		// product length plus any geometric points the manager adds, and their sum is stored as
		// the anchor count.
		if (pDM != null) {
			// Product length is L1 + 0.5·dext + 0.375·d, truncated. Example: L1 = 1000, dext = 20,
			// d = 250 gives 1103.
			int productLength = 
				(int) (mETA_L1 + 0.5 * mETA_dext + .375 * mETA_d);

			double x = ((double)mETA_bv/2.0d) + mETA_d; // ToDo ??? zu gross, abändern
			double y = ((double)mETA_av/2.0d) + mETA_d; // ToDo ??? zu gross, abändern

			Line2D edgeLine1 = 
				new Line2D.Double(
					-x,
					-y,
					x,
					-y);
			
			Line2D edgeLine2 = 
				new Line2D.Double(
					-x,
					-y,
					-x,
					y);
			
			// The two edge lines run along the lower and left sides, offset by d from the column;
			// they match the sides blocked by the forbidden zone.
			int nDiagonal = 
				pDM.createDiagonalPoints(
					productLength, 
					edgeLine1,
					edgeLine2);
			
			int nOrthoGeom = 
				pDM.addGeometricNecessaryPoints();
					
			m_nas = 
				nDiagonal + 
				nOrthoGeom;

			return distributeProduct( pDM );
		}
		
		/*	Berechnung der Anker	*/
		calculateAnchorDistances(
			null, // kein Punkt zur Berechnung übergeben 
			calculateHa(),
			2,
			0);

		int LS = mETA_L1;
		// fAus = √2·LS and fIn = √2·d are the diagonal reaches of the outer and inner grids added
		// to each side.
		double fAus = 2 * LS / Math.sqrt(2);		
		double fIn = 2 * mETA_d / Math.sqrt(2);
		double cAus = getCaus(); 
		double cIn = getCin(); 
				
		/*	Pfeileransicht	*/
		double bg1Aus = fAus + mETA_bRed;		
		// Number of anchors over a width at spacing c, with a half spacing taken off first.
		// Example: LS = 1000, bRed = 300, cAus = 400 gives (1714.2 − 200)/400 + 1 = 4.79, so 4.
		int nb1Aus  = (int)((bg1Aus - cAus / 2) / cAus + 1);        
		double bg1In = fIn + mETA_bRed;
		int nb1In  = (int)((bg1In - cIn / 2) / cIn + 1);

		// The grid with more anchors wins; on a tie the inner grid is used.
		if (nb1Aus > nb1In) {
			/*	aussenliegendes Raster	*/
			mNb1  =  nb1Aus;
			mBg1 = bg1Aus;
			mub = LS;
			mcb = cAus;
		}
		else {
			/*	innenliegendes Raster	*/
			mNb1 = nb1In;
			mBg1 = bg1In;
			mub = mETA_d;
			mcb = cIn;
		}

		//	Stirnansicht
		double ag1Aus = fAus + mETA_aRed;
		int na1Aus  = (int)((ag1Aus - cAus / 2) / cAus + 1);        
		double ag1In = fIn + mETA_aRed;
		int na1In  = (int)((ag1In - cIn / 2) / cIn + 1);
		
		if (na1Aus > na1In) {
			/*	aussenliegendes Raster	*/
			mNa1 = na1Aus;
			mAg1 = ag1Aus;
			mua = LS;
			mca = cAus;
		}
		else {
			/*	innenliegendes Raster	*/
			mNa1 = na1In;
			mAg1 = ag1In;
			mua = mETA_d;
			mca = cIn;
		}

		// The anchor total is one plus both side counts.
		m_nas = 1 + mNb1 + mNa1;

		//	Auswahl der entsprechenden Verankerung
		I_AncoProduct ancoPLUSTyp = null;
		int count = 0;
		
		// Adds anchors until searchAncoProduct finds a product. A square column grows both sides
		// at once; otherwise the sides alternate, starting with the count along the longer side.
		while ((ancoPLUSTyp = searchAncoProduct()) == null) {
			int incrementOdd = count % 2;
			int incrementEven = (count+1) % 2;

			if (mETA_av == mETA_bv) {
				mNb1++;
				mNa1++;
			}
			else if (mETA_av < mETA_bv) {
				mNa1 += incrementOdd;
				mNb1 += incrementEven;
			}
			else {
				mNa1 += incrementEven;
				mNb1 += incrementOdd;
			}
			m_nas = 1 + mNb1 + mNa1;
			count++;
		}

		// The final count is written to the position before the anchors of the chosen product are
		// calculated.
		mPosition.setAncoPlusAnzahl(m_nas);

		calculateAnchors(ancoPLUSTyp);
		return ancoPLUSTyp;
	}

	//	Berechnen der Breite delta ui
	public static void calculateDeltaUI_orig() {
		// Same sweep as calculateDeltaUI, but with the rectangle from the raw sides m_b1 and m_b2
		// instead of m_dv and m_bv.
		int distUI = 2*mETA_dRed;
		
		double alpha1 = Math.toDegrees(Math.atan2( m_b2, m_b1 + 2 * distUI)); 
		// ToDo what about 2*distUI ???
		double alpha2 = Math.toDegrees(Math.atan2( m_b2 + 2 * distUI, m_b1)); 
		double alpha3 = Math.toDegrees(Math.atan2( m_b1, m_b2 + 2 * distUI ));

		double radAlpha = 0.0;
		double degAlpha = 0.0;
		
		m_delta_ui = 0.0;
		m_graphical_ui = 0.0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0.0;
		
		mFirstDeltaUIPt = false;
		
		//	Startwert
		mLastPt.x = m_b1/2 + distUI;
		mLastPt.y = 0.0F;

		if (mShapeUI != null) {
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}
		
		float x = (float) (m_b1 / 2 + distUI);
		float y = (float) (m_b2 / 2 + distUI);
		
		System.out.println("ancoPLUS_ETA..WandInnen.calculateDeltaUI() x="+x+" dv="+m_dv+" distUI="+distUI);
		
		// Steps 0.5° over 720 rays; the segment boundaries pick whether the ray ends on a straight
		// side or at the corner from iterationCos.
		for (int ii=0; ii<720;ii++) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);
			
			if (degAlpha < alpha1) {
				// Punkt 3-4 in Bild 8.7		
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			}
			else if (degAlpha < alpha2) {
				// Punkt 4-2 in Bild 8.7		
				radAlpha = Math.toRadians(degAlpha);
				double distB = iterationCos(radAlpha, m_b1 / 2, m_b2 / 2, distUI);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
			else if (degAlpha < 90.0 + alpha3) {
				// Punkt 2-1 in Bild 8.7		
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			}
			else if (degAlpha < 180.0) {
				// Punkt 1-7 in Bild 8.7
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float) Math.tan( radAlpha );
				// Points on the sides that lie against the blocked zone only move the drawing
				// position, with -1 as the flag, so they add nothing to delta ui.
				buildUI(-1); // Punkt entfallen, da hier noch kein Ui zu  beruecksichtigen ist
			}
			else if (degAlpha < 270.0) {
				 // Punkt 7-9 in Bild 8.7
			}
			else if (degAlpha < 360.0 - alpha1) {
				// Punkt 9-10 in Bild 8.7
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(-1); // Punkt entfallen, da hier noch kein Ui zu  beruecksichtigen ist
			}
			else {
				// Punkt 10-3 in Bild 8.7
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);			
			}
		}
				
		mPosition.setDeltaUI( (int)m_delta_ui );
		mPosition.setDeltaAlfa( m_delta_alfa );

		// Share of the circle still available: delta alpha = 45° gives (360 − 45)/360 = 0.875.
		m_delta_alfa_factor = ( ( 360.0 - m_delta_alfa ) / 360.0 );

		if (m_delta_ui > 0) {
			writeStatusMessage(
				"DELTA_ALPHA", // MessageKey,
				" delta alpha = " + (int)m_delta_alfa + 
				" grad,  delta ui = " + (int)m_delta_ui + " mm" );
		}		
		
		DataCollector.UaUiU.setDeltaUi( m_delta_ui	);
		DataCollector.UaUiU.setUiGraph(m_graphical_ui);
	}

	//	Berechnen der Breite delta ui
	public static void calculateDeltaUI() {
		// Inner perimeter reduction at distUI = 2·dRed. Each ray's point is passed to buildUI with
		// its flag from m_ArrayUI, which adds to m_delta_ui and m_delta_alfa through mLastPt,
		// mNextPt and mShapeUI.
		int distUI = 2*mETA_dRed;
		// alpha1 and alpha3 use the same atan2 and alpha2 its swap, because the rectangle here is
		// built from m_dv on both axes.
		double alpha1 = Math.toDegrees(Math.atan2( m_dv, m_dv + 2 * distUI)); 
		// ToDo what about 2*distUI ???
		double alpha2 = Math.toDegrees(Math.atan2( m_dv + 2 * distUI, m_dv)); 
		double alpha3 = Math.toDegrees(Math.atan2( m_dv, m_dv + 2 * distUI ));

		double radAlpha = 0.0;
		double degAlpha = 0.0;
		
		m_delta_ui = 0.0;
		m_graphical_ui = 0.0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0.0;
		
		mFirstDeltaUIPt = false;
		
		//	Startwert
		mLastPt.x = m_dv / 2 + distUI;
		mLastPt.y = 0.0F;

		if (mShapeUI != null) {
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}
		// x reaches m_dv/2 + distUI and y reaches m_bv/2 + distUI; the start point is on the
		// positive x axis.
		float x = (float) (m_dv / 2 + distUI);
		float y = (float) (m_bv / 2 + distUI);
		
		// Rays between 180° and 270° neither move nor draw any point.
		for (int ii=0; ii<720;ii++) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);
			
			if (degAlpha < alpha1) {
				// Punkt 3-4 in Bild 8.7		
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			}
			else if (degAlpha < alpha2) {
				// Punkt 4-2 in Bild 8.7		
				radAlpha = Math.toRadians(degAlpha);
				double distB = iterationCos(radAlpha, m_dv / 2, m_dv / 2, distUI);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
			else if (degAlpha < 90.0 + alpha3) {
				// Punkt 2-1 in Bild 8.7		
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			}
			else if (degAlpha < 180.0) {
				// Punkt 1-7 in Bild 8.7
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float) Math.tan( radAlpha );
				buildUI(-1); // Punkt entfallen, da hier noch kein Ui zu  beruecksichtigen ist
			}
			else if (degAlpha < 270.0) {
				 // Punkt 7-9 in Bild 8.7
			}
			else if (degAlpha < 360.0 - alpha1) {
				// Punkt 9-10 in Bild 8.7
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(-1); // Punkt entfallen, da hier noch kein Ui zu  beruecksichtigen ist
			}
			else {
				// Punkt 10-3 in Bild 8.7
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);			
			}
		}
				
		// The position gets delta ui truncated to an int and delta alpha unchanged.
		mPosition.setDeltaUI( (int)m_delta_ui );
		mPosition.setDeltaAlfa( m_delta_alfa );

		m_delta_alfa_factor = ( ( 360.0 - m_delta_alfa ) / 360.0 );

		if (m_delta_ui > 0) {
			writeStatusMessage(
				"DELTA_ALPHA", // MessageKey,
				" delta alpha = " + (int)m_delta_alfa + 
				" grad,  delta ui = " + (int)m_delta_ui + " mm" );
		}
		
		DataCollector.UaUiU.setDeltaUi( m_delta_ui	);
		DataCollector.UaUiU.setUiGraph(m_graphical_ui);
	}

	//	Berechnen der Breite delta ua
	public static void calculateDeltaUA(int pL1) {
		// pL1 - fuer Beruecksichtigung der Pfeillaenge (L1)
		int distUA = (int)Math.max( distToUa(pL1), 0 );

		// The distance is kept at 0 or more, and the outer forbidden sector is rebuilt for it
		// before the sweep.
		calculateForbiddenZoneUA( distUA );

		// Winkel alpha1 = 0 - 90 Grad
		double alpha1 = 
			Math.toDegrees(Math.atan2((mETA_aRed / 2), (mETA_bRed / 2 + distUA)));
							
		// alpha1 and alpha2 bound the corner section between the right and top sides of the
		// rectangle offset by distUA.
		double alpha2 = 
			Math.toDegrees(Math.atan2((mETA_aRed / 2 + distUA), (mETA_bRed / 2)));

		// Winkel alpha3 = 90+ und spiegelbildlich
		double alpha3 = 
			Math.toDegrees(
				Math.atan2(
					(mETA_bRed / 2.0 + pL1), 
					(mETA_aRed / 2.0 + distUA))
				) + 1;

		// alpha3 and alpha4 include pL1 and add 1°. They end the upper sweep at 90 + alpha3 and
		// start the lower one at 360 − alpha4. Example: a = b = 300, pL1 = 1000, distUA = 600
		// gives atan2(1150, 750) + 1 = 57.88°.
		double alpha4 = 
			Math.toDegrees(
				Math.atan2(
					(mETA_aRed / 2.0 + pL1), 
					(mETA_bRed / 2.0 + distUA))
				) + 1;
		
		double radAlpha = 0.0;
		double degAlpha = 0.0;

		// The sum is reset here, so m_delta_ua always belongs to the latest pL1.
		m_delta_ua = 0.0;
		m_graphical_ua = 0.0;

		mFirstDeltaUAPt = false;

		mLastPt.x = mETA_bRed / 2 + distUA;
		mLastPt.y = 0.0F;
		
		if (mShapeUA != null) {
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x, mLastPt.y);
		}

		// Only row 0 of m_ArrayUA supplies the flags for the 720 rays.
		for (int ii = 0; ii < 720; ii++) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);

			if (degAlpha < alpha1) {
				// Punkt 3-4 in Bild 8.9
				mNextPt.x = mETA_bRed / 2 + distUA;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);

				buildUA(m_ArrayUA[0][ii]);
			}
			else if (degAlpha < alpha2) {
				// Punkt 4-2 in Bild 8.9
				radAlpha = Math.toRadians(degAlpha);
				double distB = iterationCos(radAlpha, mETA_bRed / 2, mETA_aRed / 2, distUA);		
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				
				// array building
				buildUA(m_ArrayUA[0][ii]);
			}
			else if (degAlpha < 90.0 + alpha3) {
				// Punkt 2-1 in Bild 8.9
				mNextPt.y = mETA_aRed / 2 + distUA;
				mNextPt.x = mNextPt.y / (float) Math.tan(Math.toRadians(degAlpha));
				
				// array building
				buildUA(m_ArrayUA[0][ii]);
			}
			else if (degAlpha < 270.0) {
				 // Punkt 7-9 in Bild 8.9
			}
			else if (degAlpha < 360.0 - alpha4) {
				// Punkt 9-10 in Bild 8.9
				mNextPt.x = mETA_bRed / 2 + distUA;
			}
			else {
				// Punkt 10-3 in Bild 8.9
				mNextPt.x = mETA_bRed / 2 + distUA;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				
				// array building
				buildUA(m_ArrayUA[0][ii]);
			}			
		}

		// The log gets both the reduction that was computed and the reduction along the drawn
		// shape.
		DataCollector.UaUiU.setDeltaUa( m_delta_ua	);
		DataCollector.UaUiU.setUaGraph(m_graphical_ua);
	}
	
	// TODO to irregular column shape
	private static void showLog() {
		// The log string is built even when output is switched off.
		String log = DataCollectorWandInnen.toStr();
		if (enableDataOutput) {
			if (writeCollectedDataToLogfile) {
				System.err.println( log );
			}		
			System.out.println( log );
		}
	}	
}
