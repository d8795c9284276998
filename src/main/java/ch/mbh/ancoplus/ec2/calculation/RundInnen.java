/*
 * Runs the EC2 calculation for a round support with anchors placed on circles around it, working
 * on static fields shared with EC2. start drives the sequence: it sets the support to a circle of
 * diameter m_dv, derives the lost perimeter delta-ui and the load relief delta-qdu, checks the
 * column size and the admissible Vd, then iterates the anchor reach L1 until it settles. Next it
 * derives the anchor count and product, with or without a distance manager, or reuses the stored
 * product when an old position is recalculated. Finally it derives the outer perimeter ua from
 * m_lseff and stores the resulting resistance on the position.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RundInnen;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorRundInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRundInnen;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRundInnenRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.ec2.calculation.datacollector.UaLRund;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRundInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.util.Vector;

import javax.swing.JOptionPane;

/** 
 * Umfassungsschub EC2:
 * - Rundanker innen
 */
public class RundInnen extends EC2
{
	private static final boolean				enableLogOutput				= false;
	private static final int					logLevel					= 0;
	private static final boolean				enableDataOutput			= false;
	/**
	 * Gates the standard-error dump in showLog.
	 */
	private static final boolean				writeCollectedDataToLogfile	= true;
	private static final boolean				withDistanceManager			= true;
	/**
	 * Distance manager for the current run, set by createDistanceManager; when null, the anchor
	 * count and placement take the paths without it.
	 */
	private static AAncoplusDistanceManager		mDm							= null;

	private static void log( String pFktName ) {
	}
	private static void log( String pFktName, String pInfo ) {
	}
	private static void log( String pFktName, String pInfo, int pLevel ) {
		if (pLevel <= logLevel) {
			log( pFktName, pInfo );
		}
	}
	private static void log( String pFktName, Vector<String> pVect ) {
	}
	/** calculate */
	public static boolean start() {
		// The steps share static fields, so their order matters: testZulVd reads the m_delta_ui
		// left by calculateDeltaUI, and iterateL1 must set mEC2_L1 before the anchor count is
		// derived from it.
		ATrace.trace( 4 , "======> " + getClassName() + ".start()");

		reduceSupportDimension();

		calculateForbiddenZone();

		calculateDeltaUI();

		/* EC2: delta-qdu */
		calculateDeltaQdu();

		calculateVEd();
		// When a delta-ui update was requested, the run stops after the load values, marks the
		// result as not calculated and clears the flag, so the next start runs in full.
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

		// The code is kept while iterateL1 still runs, so a failed Vd check (code 1) still gets
		// the L1 iteration logged before false is returned.
		int retCode = testZulVd();
		if (!iterateL1()) {
			return false;
		}
		if (retCode == 1) {
			showLog();
			return false;
		}
		calculateDistC();
		// A new position derives the anchor count and product; a recalculated old position reuses
		// its stored first split product and only reruns the anchors.
		if (!isRecalculateOldPosition()) {
			createDistanceManager();
			I_AncoProduct ancoPLUS = null;
			calculateDistC();

			try {
				/* Ankerplattendimensionierung */
				try {
					ancoPLUS = calculateAncoPLUS();
				} catch (AnchorDistanceException adex) {
					writeResultError(adex.getMessage());
					showLog();
					return false;
				}
				if (!testFoundation()) {
					showLog();
					return false;
				}

				if (mDm == null) {
					if (mGUI != null) {
						AGeometrieRundInnen.arrange(ancoPLUS);
					}
				} else {
					// Anchors are spread evenly, e.g. m_nas = 8 gives 45 degrees per step; the
					// distance test may then add anchors to m_nas.
					double alpha = 360.0 / m_nas;
					mDm.arrangeProduct(ancoPLUS, 0, alpha, alpha);
					m_nas += mDm.testAncoplusDistances(true);
				}
			} finally {
				// Runs on every exit from this block, including the early returns, so m_hm is
				// reset to mEC2_d each time.
				m_hm = mEC2_d;
			}
		} else {
			I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);

			if (ancoPLUS != null) {
				calculateAnchors(ancoPLUS);
			}
		}
		// The outer perimeter uses the effective reach m_lseff; it is truncated to int before the
		// resistance is derived and stored on the position.
		UaL ua = calculateUa( m_lseff );
		DataCollector.setUaL(ua);
		int uaEff = (int) ua.getUaL();
		double vRdCtaEff = calculateVRd_cta(uaEff); 
		mPosition.setQRmaxUa(vRdCtaEff);
		if (mGUI != null) {
			mGUI.getAreaList().addCircleSupport(mPosition);
		}
		mCalculated = true;

		showLog();
		return true;
	}

	private static void showLog()
	{
		if (writeCollectedDataToLogfile) {
			String log = DataCollectorRundInnen.toStr();
			System.err.println(log);
		}
	}

	/**
	 * A round support has a single dimension: both sides and the working sizes are set to the
	 * diameter m_dv, and m_dred is cleared.
	 */
	private static void reduceSupportDimension() {
		mEC2_av = m_dv;
		mEC2_bv = m_dv;
		m_dred = 0;
		m_d = m_dv;
		m_b = m_dv;
	}

	private static boolean testColumnSize() {
		// Example: with mEC2_dRed = 200 the column diameter may be at most 700 before the error is
		// written.
		if (mEC2_av > 3.5 * mEC2_dRed) {
			writeResultError("ec2.calculation.invalidColumnSize");
			return false;
		}
		return true;
	}
	/** calculate forbidden area */
	private static void calculateForbiddenZone() {
		// A round support uses no forbidden zones, so the list is emptied before
		// removeForbiddenZone runs.
		mForbiddenZoneList.clear();
		removeForbiddenZone();
	}
	/**
	 * restore values minimized for zeus calculation
	 */
	public static void restoreAfterZeusCalculation()
	{
		// Repeats the three steps start begins with, rebuilding support size, zones and delta-ui.
		reduceSupportDimension();
		calculateForbiddenZone();
		calculateDeltaUI();
	}
	/** calculate deltaQdu for round support */
	public static double calculateDeltaQdu() {

		// A Cubus import takes the load directly with reversed sign; otherwise the relief is qd on
		// the circle of diameter k1 (column plus 2*dred each side) plus the weight of the cone
		// frustum from durchm to k1 over height mEC2_hRed, using the volume pi*h/12*(D²+Dd+d²).
		if (mPosition.isCubusImport()) {
			mEC2_delta_qdu = -mPosition.getCubusVLoad();
			DataCollector.setDeltaQdu( new DeltaQduCubus( mEC2_delta_qdu ) );
		} else {
			int durchm = m_dv;
			int dred = mEC2_dRed;
			int qd = mPosition.getQ();
			int h = mPosition.getDO();
			int cs = mPosition.getCS();
			double k1 = durchm + 4*dred;
			// Example: durchm = 400 and dred = 200 give k1 = 1200 and an area of pi/4*1200² ≈
			// 1.131e6, scaled by 1e-6 to 1.131 before multiplying by qd.
			double deltaQdu1 = (Math.PI/4) * k1 * k1 * qd * 1e-6;
			double deltaQdu2 = (Math.PI * mEC2_hRed / 12) * (k1*k1 + k1*durchm + durchm*durchm) * 1e-9 * m_g * GAMMA_G;
			mEC2_delta_qdu = deltaQdu1 + deltaQdu2;
			DataCollector.setDeltaQdu( new DeltaQduRundInnen( durchm, dred, qd, h, cs, m_g, mEC2_delta_qdu ) );
		}
		return mEC2_delta_qdu;
	}
	/** calculate deltaQdua for round support */
	private static DeltaQdua calculateDeltaQdua( double pL1 )
	{
		// Same frustum as calculateDeltaQdu but out to the anchor reach: the outer diameter is
		// durchm + 2*(L1 + kua*dext) and the height is h - cs.
		ATrace.trace( 4 , "======> " + getClassName() + ".calculateDeltaQdua()");
		if (mPosition.isCubusImport()) {
			mEC2_delta_qdua = mEC2_delta_qdu;
			return new DeltaQduaCubus(mEC2_delta_qdua);
		}
		double kua = calculateKua();
		double dext = calculateDext();
		double dist = pL1 + kua * dext;
		int durchm = m_dv;
		int qd = mPosition.getQ();
		int h = mPosition.getDO();
		int cs = mPosition.getCS();
		double k1 = durchm + dist * 2;
		double k2 = k1 * durchm + durchm * durchm;
		double k3 = (Math.PI/4) * k1 * k1 * qd * 1e-6;
		double k4 = (Math.PI * (h - cs) / 12) * (k1 * k1 + k2) * 1e-9 * m_g * GAMMA_G;
		mEC2_delta_qdua = k3 + k4;
		return new DeltaQduaRundInnenRand(durchm, qd, pL1, kua, dext, h, cs, mEC2_delta_qdua);
	}
	/**
	 * calculate beta
	 * @param pMdx Momente
	 * @param pMdy Momente
	 * @param pResultValues reset to 0 if it has 4 entries
	 * @return beta
	 */
	public static Double calculateBeta( Integer pMdx, Integer pMdy,	Double[] pResultValues )
	{
		// Example: Mdx = 30, Mdy = 40 and vdvor = 1000 give e = 50000/1000 = 50; with m_dv +
		// 4*mEC2_dRed = 1200 the calculated beta is 1 + 1.885*50/1200 ≈ 1.079, and the national
		// value is returned if larger.
		double vdvor = mPosition.getQR();
		/* fetching the national value */
		double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
		/* initializing the value to be calculated */ 
		double betaCalc = 0;
		/* calculating value (factor 0.6 * PI) */
		double e = Math.hypot( Math.abs( pMdx ) * 1000.0, Math.abs( pMdy ) * 1000.0 ) / vdvor;
		betaCalc = 1 + 1.8849555921538759 * (e / (m_dv + 4.0 * mEC2_dRed) );
		/* results are reset to 0 */
		if ( pResultValues != null && pResultValues.length == 4) {
			pResultValues[0] = 0d;
			pResultValues[1] = 0d;
			pResultValues[2] = 0d;
			pResultValues[3] = 0d;
		}
		/* calculating enveloping value */
		return Math.max(betaCalc,betaNational);
	}
	/**
	 * create distance manager
	 */
	private static void createDistanceManager()
	{
		// mDm is assigned even when getDistanceManager returns null, which sends calculateAncoPLUS
		// to its path without a manager.
		int durchm = mEC2_av;
		AAncoplusDistanceManager dm = getDistanceManager();
		if (dm != null) {
			dm.init( durchm, mEC2_dRed, 2.0, 1.7, mPosition );
		}
		mDm = dm;
	}
	/** 
	 * calculate deltaUI round anchoring
	 */
	public static void calculateDeltaUI()
	{
		double radAlpha = 0;
		double degAlpha = 0;
		// Radius of the control circle at 2*dRed from the face, truncated to int; e.g. m_dv = 400
		// and mEC2_dRed = 200 give 600.
		int radius = (int) (m_dv / 2. + (2 * mEC2_dRed));
		m_delta_ui = 0.0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0.0;

		mFirstDeltaUIPt = false;
		mLastPt.x = radius;
		mLastPt.y = 0;

		if (mShapeUI != null) {
			mShapeUI.reset();
			mShapeUI.moveTo( mLastPt.x, mLastPt.y );
		}
		// 720 steps of 0.5 degrees walk the full circle once; buildUI gets each point with its
		// entry of m_ArrayUI, and the fields reset above are read after the loop.
		for (int ii = 0; ii < 720; ii++) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians( degAlpha );
			mNextPt.x = (float) radius * (float) Math.cos( radAlpha );
			mNextPt.y = (float) radius * (float) Math.sin( radAlpha );
			buildUI( m_ArrayUI[ii] );
		}
		mPosition.setDeltaUI( (int) Math.round( m_delta_ui ) );
		mPosition.setDeltaAlfa( m_delta_alfa );
		// Share of the circle left after the lost angle: a lost angle of 90 degrees gives 0.75.
		m_delta_alfa_factor = ( 360 - m_delta_alfa ) / 360;

		if (m_delta_ui > 0) {
			writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " + Math.round(m_delta_ui) + " mm");
		}
	}
	public static void calculateDeltaUA( int pL1 )
	{
		double kua = calculateKua();
		double dext = calculateDext();
		int durchm = m_dv;
		// Radius of the outer circle at the anchor reach, truncated to int; the same 0.5-degree
		// walk as calculateDeltaUI then uses the first row of m_ArrayUA.
		int radiusUA = (int) (durchm / 2.0 + pL1 + kua * dext);
		double radAlpha = 0;
		double degAlpha = 0;
		m_delta_ua = 0;
		mFirstDeltaUAPt = false;
		mLastPt.x = radiusUA;
		mLastPt.y = 0;

		if (mShapeUA != null) {
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x, mLastPt.y);
		}
		for (int ii = 0; ii < 720; ii++) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);
			mNextPt.x = (float) radiusUA * (float) Math.cos( radAlpha );
			mNextPt.y = (float) radiusUA * (float) Math.sin( radAlpha );
			buildUA( m_ArrayUA[0][ii] );
		}
	}
	/** calculate U0 */
	private static int calculateU0()
	{
		// Perimeter of the column face; e.g. mEC2_av = 400 gives 1256.
		return (int) (Math.PI * mEC2_av);
	}
	/** test vd */
	private static int testZulVd()
	{
		ATrace.trace( 4 , "======> " + getClassName() + ".testZulVd()");
		// Control perimeter at 2*dRed less the lost length delta-ui; deltaQdu is recomputed before
		// testVd runs on the face perimeter u0.
		mEC2_u = Math.PI * (mEC2_av + (4 * mEC2_dRed)) - m_delta_ui;
		calculateDeltaQdu();
		return testVd(calculateU0());
	}
	/**
	 * calculate Ua
	 * @param pL1 Hebelausladung L1
	 */
	private static UaL calculateUa( int pL1 )
	{
		double kua = calculateKua();
		double dext = calculateDext();
		int durchm = m_dv;
		double dist = pL1 + kua * dext;
		calculateDeltaUA(pL1);
		// Example: durchm = 400, pL1 = 300 and kua*dext = 100 give dist = 400 and pi*1200 ≈ 3770,
		// less m_delta_ua.
		double retVal = Math.PI * (2 * dist + durchm) - m_delta_ua;
		return new UaLRund(durchm, pL1, kua, dext, m_delta_ua, retVal);
	}
	/**
	 * calculate u
	 */
	public static double calculateU()
	{
		// Same perimeter testZulVd derives, but from m_dv instead of mEC2_av;
		// reduceSupportDimension makes the two equal.
		int dred = mEC2_dRed;
		int durchm = m_dv;
		mEC2_u = Math.PI * (4 * dred + durchm) - m_delta_ui;
		return mEC2_u;
	}
	/**
	 * calculate L1 i.e. one iteration step
	 * @param pStep iteration step
	 * @param pL1Old L1 of the previous step
	 */
	private static DataCollectorL1RundInnen calculateL1( int pStep, double pL1Old )
	{
		int durchm = m_dv;
		double dext = calculateDext();
		double kua = calculateKua();

		// The load relief and the required perimeter depend on the previous L1, which is why L1
		// has to be iterated.
		DeltaQdua dQdua = calculateDeltaQdua(pL1Old);
		UaVed uaVedData = calculateUaVEd(dQdua.getDQdua(), dext);
		double uaVEd = uaVedData.getUaVed();
		/* calculate deltaUa */
		double dist = pL1Old + kua * dext;
		calculateDeltaUA((int)pL1Old);
		double duaTot = m_delta_ua;

		// Solves the perimeter formula of calculateUa for L1 so the outer perimeter equals the
		// required uaVEd; e.g. uaVEd = 3000, duaTot = 0, kua*dext = 100 and durchm = 400 give
		// (954.9 - 200 - 400)/2 ≈ 177.
		double result = ((uaVEd + duaTot) / (Math.PI) - 2 * kua * dext - durchm) / 2;
		DataCollectorL1RundInnen dc = new DataCollectorL1RundInnen( pStep, pL1Old, result, durchm, dext, duaTot, kua );
		dc.setUaVed(uaVedData);
		dc.setDQdua(dQdua);

		return dc;
	}
	/** 
	 * iterate L1
	 */
	private static boolean iterateL1() {
		ATrace.trace( 4 , "======> " + getClassName() + ".iterateL1()");

		int step = 0;
		// The starting guess is twice mEC2_d; each step moves the guess halfway toward the
		// computed L1, e.g. old 600 and new 500 give 550.
		double oldL1 = 2 * mEC2_d;
		double newL1 = 0.0;
		double firstDelta = 0.0;
		int iterationCount = 0;
		DataCollectorL1RundInnen dataCollL1 = null;
		m_delta_ua = 0;
		DataCollectorRundInnen.IterationL1.erase();
		while (true) {
			++step;
			calculateDeltaUA( (int) oldL1 );
			dataCollL1 = calculateL1( step, oldL1 );
			DataCollectorRundInnen.IterationL1.addStep( dataCollL1 );
			newL1 = dataCollL1.getL1();
			double deltaL1 = oldL1 - newL1;
			// The first nonzero difference fixes the direction; a sign change against it or a
			// change below 5 ends the loop.
			if (firstDelta == 0) {
				firstDelta = deltaL1;
			}
			/* stop when the direction changes or the change is small enough */
			if ( (firstDelta * deltaL1 < 0) || Math.abs( deltaL1 ) < 5 ) {
				break;
			}
			oldL1 -= deltaL1 / 2;
			// After more than MAX_RUNS_ITERATION_L1 steps the user chooses: yes (OK_OPTION and
			// YES_OPTION share a value) aborts with an error, no resets the counter and the
			// iteration goes on.
			if (iterationCount++ > MAX_RUNS_ITERATION_L1) {
				if (JOptionPane.showConfirmDialog(mGUI, ATextResource.getText("ec2.calculation.iterationLimitReached"), 
						ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
					writeResultError("ERROR_INVALID_OPENINGS");
					ATrace.write(3,"interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=",deltaL1);
					traceResults();
					return false;
				}
				iterationCount = 0;
			}
		}
		String log = DataCollectorRundInnen.toStr();
		System.err.println(log);
		// L1 is truncated to int; the required perimeter of the last step is kept in mEC2_uaVed.
		mEC2_L1 = (int)newL1;
		mEC2_uaVed = dataCollL1.getUaVed().getUaVed();

		return true;
	}
	/** calculateAncoPLUS */
	public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException
	{
		if (mDm == null) {
			return calculateAncoPLUSwithoutDm();
		}

		int durchm = mEC2_av;
		// angle between anchors on the inner and on the outer circle, the smaller one decides
		double alphaC1 = 2.0 * Math.toDegrees( Math.asin( getCin() / 2.0 / (durchm / 2.0 + (2 * mEC2_dRed)) ) );
		// The chord angle for spacing c on radius r is 2*asin(c/2/r); the inner circle lies at
		// 2*dRed from the face, the outer one at mEC2_L1.
		double alphaC2 = 2.0 * Math.toDegrees( Math.asin( getCaus() / 2.0 / (durchm / 2.0 + mEC2_L1) ) );
		double alphaC = Math.min( alphaC1, alphaC2);
		// Example: alphaC = 50 degrees gives 360/50 + 1 = 8.2, truncated to 8 anchors.
		m_nas = (int)( 360.0 / alphaC + 1.0 );
		// at least 5 anchors
		if( m_nas < 5 ) {
			m_nas = 5;
		}

		I_AncoProduct ancoPLUSTyp = null;
		// increase the number of anchors until an Ancoplus is found
		while( (ancoPLUSTyp = searchAncoProduct()) == null ) {
			// Each miss raises m_nas by one; the loop ends only once searchAncoProduct returns a
			// product.
			++m_nas;
		}

		// try to find either an ancoplus with 6, 8 or 12 NA (optimization)
		if (mPosition.getOptionSpread()==2) {
			int newNas = m_nas;

			// Counts up to 6 become 6, 7 to 8 become 8, 9 to 12 become 12; counts above 12 stay,
			// and a changed count triggers a new search.
			if (newNas <= 6) {
				newNas = 6;
			} else if (newNas <= 8) {
				newNas = 8;
			} else if (newNas <= 12) {
				newNas = 12;
			}
			if (newNas != m_nas) {
				m_nas = newNas;
				ancoPLUSTyp = searchAncoProduct();
			}
		}

		// A type with U after its first character is swapped for a T type with one to three more
		// anchors, taking the first count that finds one; otherwise the U type stays.
		if (ancoPLUSTyp.getTyp().indexOf("U") > 0) {
			I_AncoProduct ancoPLUS_T = null;
			if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas + 1)) != null) {
				m_nas += 1;
			} else if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas + 2)) != null) {
				m_nas += 2;
			} else if ((ancoPLUS_T = getAncoPLUSTyp("T", m_nas + 3)) != null) {
				m_nas += 3;
			}
			if (ancoPLUS_T != null) {
				ancoPLUSTyp = ancoPLUS_T;
			}
		}

		// overwrite initialized values
		if (mDm != null) {
			// Pushes the final count into the manager so its circle matches m_nas before the
			// anchors are calculated.
			mDm.setCirclePoints(m_nas);
			mDm.setStaticNecessaryPoint(m_nas);
		}
		mPosition.setAncoPlusAnzahl( m_nas );
		calculateAnchors( ancoPLUSTyp );

		return ancoPLUSTyp;
	}
	private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDistanceException
	{
		I_AncoProduct ancoPlusNew = null;
		double cAus = 0, cIn = 0;

		// The anchor distances are computed before getCaus and getCin are read.
		calculateAnchorDistances( null, calculateHa(), 2, 0 );
		int LS = mEC2_L1;
		cAus = getCaus(); 
		cIn = getCin(); 
		// Same chord angle as in calculateAncoPLUS, written as asin(c/diameter): the outer circle
		// has radius mEC2_av/2 + L1, the inner one mEC2_av/2 + mEC2_d, and the larger count
		// decides.
		double alphaCAus = 2.0 * Math.toDegrees( Math.asin( cAus / ( (mEC2_av + (2 * LS)) ) ) );
		double alphaCIn  = 2.0 * Math.toDegrees( Math.asin( cIn  / ( (mEC2_av + (2 * mEC2_d)) ) ) );
		int nasAus = (int) (360.0 / alphaCAus + 1.0);
		int nasIn = (int) (360.0 / alphaCIn + 1.0);
		m_nas = Math.max( nasAus, nasIn );
		if (m_nas < 5) {
			m_nas = 5;
		}
	
		// increase the number of anchors until an Ancoplus is found
		while( (ancoPlusNew = searchAncoProduct()) == null) {
			++m_nas;
		}

		// try to find either an ancoplus with 6, 8 or 12 NA (optimization)
		if (mPosition.getOptionSpread() == 2) {
			// Same rounding to 6, 8 or 12 as in calculateAncoPLUS.
			int newNas = m_nas;

			if (newNas <= 6) {
				newNas = 6;
			} else if (newNas <= 8) {
				newNas = 8;
			} else if (newNas <= 12) {
				newNas = 12;
			}
			if (newNas != m_nas) {
				m_nas = newNas;
				ancoPlusNew = searchAncoProduct();
			}
		}

		mPosition.setAncoPlusAnzahl( m_nas );
		calculateAnchors( ancoPlusNew );

		return ancoPlusNew;
	}
	/*--------------------------------------------------------------------------------------*/
	/*		Tracing the results																*/
	/*--------------------------------------------------------------------------------------*/
	public static void traceResults() {
		ATrace.write(3,"");
		// The collected data is written line by line only in a development version.
		if (AGlobals.isDevelopmentVersion()) {
			Vector<String> vect = DataCollectorRundInnen.toVector();
			for( String str : vect ) {
				ATrace.write(3, str );
				log( "traceResults()", str );
			}
		}
	}
	public static void saveResults(Boolean pIsCalculationOK) {
		EC2.saveResults(pIsCalculationOK);
		// Traces the collected data after the common EC2 save.
		traceResults();
	}

}
