package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1Wandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorWandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduWandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaWandende;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaLRechteck;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;
import ch.mbh.ancoplus.eta.gui.StuetzePanel;

import com.dradaren.anco2002.ACalculation.AGeometrieWandEnde;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JOptionPane;

public class WandEnde extends ETA {
	
	private static final boolean enableLogOutput = false;
	private static final int     logLevel = 2;
	private static final boolean enableDataOutput = true;
	private static final boolean writeCollectedDataToLogfile = true;
	
	private static final String BORDER_LEFT_START_POINT = "borderLeftStartPoint";
	private static final String BORDER_LEFT_END_POINT = "borderLeftEndPoint";
	private static final String BORDER_RIGHT_START_POINT = "borderRightStartPoint";
	private static final String BORDER_RIGHT_END_POINT = "borderRightEndPoint";

	private static final String ERROR_INVALID_COLUMN_WIDTH_KEY = "eta.calculation.invalidColumnWidth";
	
	private static double ma1 = 0.0;
	private static double mb1 = 0.0;
	private static int mua = 0;
	private static int mub = 0;
	private static double mca = 0.0;
	private static double mcb = 0.0;

	
	private static AAncoplusDistanceManager createDistanceManager(AStahlpilz pZeus) {
		
		int av = mETA_av;
		int bv = mETA_bv;
		int ared = mETA_aRed;
		int bred = mETA_bRed;
		
		if (pZeus != null) {
			av = pZeus.getS();
			bv = av;
			if (av <= mETA_maxAorB) {
				ared = av;
				bred = ared;
			}
		}

		AAncoplusDistanceManager dm = ETA.getDistanceManager();
		// Returns null when ETA has no distance manager; every caller checks for null.
		if (dm != null) {
			// Achtung: x und y vertauscht!
			dm.init("FORM_RECHTECK", mETA_bv, mETA_av, mETA_bRed, mETA_aRed,
					m_innerPointDistance, getDistanceFactor(), getDistanceFactorI(), mPosition);

		}
		return dm;
		
	}
	
	
	public static boolean start() {

		ATrace.write(4, "======> " + getClassName() + ".start()");
		
		reduceLength();
		System.out.println("ETA..WandEnde.start(0) lseff=" + m_lseff + " betaRed=" + mETA_betaRed);

		AAncoplusDistanceManager dm = createDistanceManager(null);
		
		// calculate_aCrit must run before calculateDeltaQdu, whose non-flat branch reads ACrit
		// from the DataCollector.
		calculate_aCrit();

		calculateDeltaQdu();
		calculateVEd();
		calculateForbiddenZone(dm);
		// calculateUr subtracts m_delta_ui, so calculateDeltaUI has to run first.
		calculateDeltaUI();
		calculateUr();

		// The DeltaUI pass changed the geometry. start() returns true with mCalculated false, and
		// only the distance points are rebuilt; the rest of the calculation is not done in this
		// call.
		if (mUpdateDeltaUI) {
			// calculate points again
			mCalculated = false;
			mUpdateDeltaUI = false;
			if (dm != null) {
				dm.createPointsFromAncoplus();
			}
				return true;
		}

		if (!testColumnSize()) {
			return false;
		}

		int retCode = testZulVd();
		
		// Example: d = 250 gives 1375.
		int L1Limit = (int) (5.5 * mETA_d);
		calculateDeltaUA(L1Limit); // calculate for L1 = 5.5 * mETA_d

		int uaLimit = (int)calculateUa(L1Limit,
									   calculateKua(),
									   (double)mETA_dRed).getUaL();
		System.out.println("ETA..WandEnde.start(2) lseff=" + m_lseff + " betaRed=" + mETA_betaRed+" uaLimit="+uaLimit);
		// With retCode 1 the run stops here. uaLimit is still computed first, because
		// calculatePossibleRho needs it.
		if (retCode == 1) {
			showLog(); // log results as error before abort
			calculatePossibleRho(uaLimit);
			return false; // do not continue
		}
		
		if (!iterateL1())
			return false;

		System.out.println("ETA..WandEnde.start(3) L1=" + mETA_L1 + " lseff=" + m_lseff+" betaRed="+mETA_betaRed);
		testL1();
		System.out.println("ETA..WandEnde.start(4) L1=" + mETA_L1 + " lseff=" + m_lseff+" betaRed="+mETA_betaRed);
		
		if (retCode == 1) {
			showLog(); // log results as error before abort
			return false; // do not continue
		}
		
		calculateDistC(); // once after L1 iteration and deltaUA calculation

		if (!isRecalculateOldPosition()) {
			
			try {
				I_AncoProduct ancoPLUS = null;
				try {
					ancoPLUS = calculateAncoPLUS(dm);
					System.out.println("ETA..WandEnde.start(6b) lseff=" + m_lseff + " betaRedETA=" + mETA_betaRed
							+ " betaRedPos=" + mPosition.getBetaRed() + " ancoPLUS=" + ancoPLUS.getTyp() + " nas="
							+ m_nas);
				} catch (AnchorDiameterException adex) {
					writeResultError(adex.getMessage());
					showLog(); // log results as error before abort
					return false; // do not continue
				}
				
				if (!testFoundation()) {
					showLog(); // log results as error before abort
					return false; // do not continue
				}
				// arrange reads mb1, ma1, mub, mua, mcb and mca. calculateAncoPLUS fills them only
				// when it is called without a distance manager, which is the same dm == null
				// condition.
				if (dm == null && mGUI != null) {
					m_b = mETA_bv;
					m_d = mETA_av;
					AGeometrieWandEnde.arrange(ancoPLUS, mb1, ma1, mub, mua, mcb, mca);
				}
			} finally {
				m_hm = mETA_d;
			}
		} else {
			I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
			if (ancoPLUS != null) {
				calculateAnchors( ancoPLUS );	
			}
			System.out.println("ETA..WandEnde.start(6) lseff=" + m_lseff + " betaRed=" + mETA_betaRed);
		}

		double kua = calculateKua();
		double dext = calculateDext();

		double VRd_cta_eff;

		UaL ua = calculateUa(m_lseff, kua, (double)mETA_dRed);
		ua.setTitle("Ls,eff");
		DataCollector.setUaLseff(ua); // only end results for lseff
		// Truncated to int before it enters VRd_cta.
		int uaEff = (int)ua.getUaL();		// calculate uaEff from end results for lseff

		double Aout = calculate_AU((double)m_lseff);
		// lseff
		VRd_cta_eff = calculateVRd_cta(uaEff, Aout);

		DataCollector.Vrdcta.set((int)VRd_cta_eff);
		mPosition.setQRmaxUa((int)VRd_cta_eff);

		// Re-runs the ua-reduction for the stored anchor length. The forbidden ua zone and deltaUa
		// left in the DataCollector then belong to LS and not to the last value evaluated.
		calculateDeltaUA((int) mPosition.getLS());
		if (mGUI != null) {
			mGUI.getAreaList().addWandSupport(mPosition);
		}

		mCalculated = true;
		return true;}
	
	
	private static void reduceLength() {

		// check if the calculation is for AT or not
		if (isETA_AT())
			reduceLength_AT();
		else
			reduceLength_EU();
		
	}

	private static void reduceLength_AT() {
		// dimension reduction
		m_d = m_dv;
		m_b = m_bv;
		// mETA_av und mETA_bv aktuelle Seitenlängen
		mETA_av = m_dv;
		mETA_bv = m_bv;
		// in initial state the values were equal
		mETA_aRed = mETA_av; // shortend edge b
		mETA_bRed = mETA_bv; // shortened edge a

		double av = mETA_av;
		double bv = mETA_bv;
		// u0 is taken before any reduction, while aRed and bRed still equal av and bv; it is not
		// updated afterwards. getDefaultBeta reads this value.
		mETA_u0 = calculateU0();

		double f1 = 0.0;
		int u0max = 0;
		// u0max: 11 * dRed for AT, 12 * dRed otherwise
		if (isETA_AT()) {
			f1 = 2.8;
			u0max = 11 * mETA_dRed;
		} else {
			f1 = 3.0;
			u0max = 12 * mETA_dRed; 
		}
		if (!mPosition.isBetaUserDefined()) {
			setDefaultBeta();
		}
		mETA_kappaBeta = 1.0;
		// betaRed never drops below 1.1, e.g. beta = 1.0 gives 1.1.
		mETA_betaRed = Math.max(mPosition.getBeta() * mETA_kappaBeta, 1.1);

		// reduce the dimensions for long walls
		if (mETA_u0 <= u0max && av / bv > 2) {
			// Example: av = 1200, bv = 200, dRed = 250, f1 = 2.8 give aRed = 700. Then res5 = 500,
			// res6 = 1400 - 200 = 1200 and res7 = (2750 - 1200) / 2 = 775, so bRed = 500.
			mETA_aRed = (int) (Math.min(av, f1 * mETA_dRed));
			int res5 = Math.min(mETA_aRed, 2 * mETA_dRed);
			int res6 = (int) (2 * f1 * mETA_dRed - Math.min(bv, f1 * mETA_dRed));
			int res7 = (u0max - mETA_av) / 2;
			mETA_bRed = Math.min(res5, Math.min(res6, res7));
		}
	}

	/**
	 * This method reduces the position length
	 * based on the EU calculation criteria
	 * 
	 */
	private static void reduceLength_EU() {

		// dimension reduction
		m_d = m_dv;
		m_b = m_bv;
		// mETA_av und mETA_bv aktuelle Seitenlängen
		mETA_av = m_dv;
		mETA_bv = m_bv;
		// in initial state the values were equal
		mETA_aRed = mETA_av; // shortend edge b
		mETA_bRed = mETA_bv; // shortened edge a

		double av = mETA_av;
		double bv = mETA_bv;
		double b = mETA_av;
		double a = mETA_bv;
		double dm = mPosition.getHM();
		mETA_u0 = calculateU0();

		if (!mPosition.isBetaUserDefined()) {
			setDefaultBeta();
		}
		mETA_kappaBeta = 1.0;
		mETA_betaRed = Math.max(mPosition.getBeta() * mETA_kappaBeta, 1.1);

		System.out.println("ETA..WandEnde.reduceLength(end) Wanddicke b=" + mETA_aRed + " Einflussbreite a=" + mETA_bRed
				+ " u0=" + mETA_u0 + " a=" + av + " b=" + bv + " dm=" + mPosition.getHM());
	}

	/**
	 * This method calculates and send to panel
	 * the effective or calculated deff and div of a given deff and distance to faux plafond
	 * @param pDeff int, the act deff to check
	 * @param pHM int, the distance between top of faux plafond and uderside of ground ceiling
	 *  
	 */
	public static void setDeffAndHM(int pDeff, int pHM) {
		
		// Without a GUI nothing is calculated.
		if(mGUI != null) {
			StuetzePanel stuetzePanel = (StuetzePanel) mGUI.getStuetzePanel();
			stuetzePanel.calculateBeff(pDeff, pHM);
		}
			
	}
		
	public static double getDefaultBeta() {
		
		double av = mETA_av;
		double bv = mETA_bv;
		
		// This variable depends if is AT or EU
		int u0max = 0;

		if (isETA_AT()) 
			u0max = 11 * mETA_dRed;
		else
			u0max = 12 * mETA_dRed;


		// Long walls (u0 within u0max and av more than twice bv) get a fixed 1.5. All others get
		// the national annex value.
		double betaNew = 0.0;

		if (mETA_u0 <= u0max && av / bv > 2)
			betaNew = 1.5;
		else
			betaNew = NationalAnnex.getBeta(mModulClass.getSimpleName());

		return betaNew;

	}
	
	
	
	public static double calculate_AU(Double pDist) {
		// Example: aRed = 200, bRed = 150, pDist = 100 give 150 * 400 + PI / 8 * 40000 + 200 * 100
		// = 95708.
		return mETA_bRed * (mETA_aRed + 2.0 * pDist) + Math.PI / 8 * Math.pow(2.0 * pDist, 2.0) + mETA_aRed * pDist;
	}

	/**
	 * A,crit iterieren (Fundament)
	 */
	public static void iterate_aCrit(Double pLamda, Double pAF) {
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
				double ui = mETA_aRed + (2 * mETA_bRed) + Math.PI * mETA_aCrit;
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
				System.out.println("ETA..WandEnde.iterate_aCrit(end) a,crit=" + mETA_aCrit + " Acrit=" + Acrit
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
	 * This method calculates the value of beta
	 * It considers the influence of a load out of center
	 * 
	 * The result is at least the beta of the national annex
	 * 
	 * @param pMdx Integer Me,x
	 * @param pMdy Integer Me,y
	 * @param pResultValues Double[], to deposit additional results in case that your assign them
	 */

	public static Double calculateBeta(Integer pMdx, Integer pMdy, Double[] pResultValues) {

		double ur = calculateUr();
		double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());

		double d = mETA_dRed;
		double a = mETA_aRed;
		double b = mETA_bRed;
		double y = (Math.pow(b, 2) + 2 * Math.PI * d * (4 * d / Math.PI + b) + a * (b + 2 * d))
				/ (2 * b + 2 * Math.PI * d + a);

		// here Ed is the load from roof
		Integer MEdxk = 0;
		Integer MEdyk = 0;
		// resulting from EL. Load
		String id = mPosition.getEccentricLoadID();
		// The eccentricity term is added with the sign of pMdx, so it always increases the
		// magnitude of MEdxk. It applies to EL_CLAMP only.
		if (id.equals("EL_CLAMP")) {
			double vdvor = mPosition.getQR();
			if (pMdx < 0) {
				MEdxk = (int) (pMdx - (y - b / 2) * vdvor / 1000.0);
			} else {
				MEdxk = (int) (pMdx + (y - b / 2) * vdvor / 1000.0);
			}
		}

		double wy = Math.pow(a, 2) / 4 + b * a + 4 * b * d + 8 * Math.pow(d, 2)+ Math.PI * d * a;

		double quotient = a / b;
		double kBy = calculateKBeta(quotient);
		// Achtung, MEdyk ist defaultmässig auf 0 gesetzt !!!
		
		double f2 = (calculateBetaFactor(kBy, MEdyk, ur, wy));

		double wx = 0;
		if (y <= b) {
			wx = Math.pow(y, 2) + Math.pow(b - y, 2) + 2 * Math.PI * d * (b - y) + 8 * Math.pow(d, 2) + a * (b + 2 * d - y);
		} else {
			// This branch needs y - b <= 2*d; beyond that Math.asin returns NaN and so does wx.
			double alpha = Math.asin((y - b) / (2 * d));
			double alpha2 = alpha / 2;
			double alpha3 = (Math.PI / 2 - alpha) / 2;
			wx = 2 * b * (y - b / 2) + a * (b + 2 * d - y);
			wx += 4 * d * alpha * (y - 2 * d * Math.pow(Math.sin(alpha2), 2) / alpha2 - b);
			wx += 4 * d * (2 * alpha3) * (2 * d * (Math.sin(alpha3) / alpha3) * Math.sin(alpha3 + alpha) + b - y);
		}

		quotient = b / a;
		double kBx = calculateKBeta(quotient);

		double f1 = (calculateBetaFactor(kBx, MEdxk, ur, wx));

		// Example: f1 = 0.3, f2 = 0.4 give 1 + 0.5 = 1.5.
		double betaCalc = 1 + Math.hypot(f1, f2);

		// The array is filled only when it has exactly four slots.
		if (pResultValues != null && pResultValues.length == 4) {
			pResultValues[0] = kBx;
			pResultValues[1] = kBy;
			pResultValues[2] = wx;
			pResultValues[3] = wy;
			System.out.println("WandEnde.calculateBeta() kBx=" + pResultValues[0] + " kBy=" + pResultValues[1]
					+ " wx=" + pResultValues[2] + " wy=" + pResultValues[3]);
		}
		// minimum value = national annex beta
		return Math.max( betaCalc, betaNational );

	}

	
	/**
	 * Example: dRed = 250 allows 2*aRed + 2*bRed up to 2750. A width bv over twice av is rejected
	 * as well.
	 */
	private static boolean testColumnSize() {
		
		// test for 2*a + 2*b <= 11*dRed
		if ((2 * mETA_aRed) + (2 * mETA_bRed) > 11 * mETA_dRed) {
			writeResultError("eta.calculation.invalidColumnSize");
			return false;
		}

		if (mETA_bv > 2 * mETA_av) {
			writeResultError( ERROR_INVALID_COLUMN_WIDTH_KEY );
			return false;
		}

		return true;
	}

	
	
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {

		GeneralPath forbiddenZone = new GeneralPath();

		// The list and the forbidden zone are cleared on every call, so the zones always match the
		// current aRed, bRed and aCrit.
		mForbiddenZoneList.clear();
		// remove always, even if in recalculation mode
		removeForbiddenZone();
		
		if (pDM != null)
			pDM.init();
		// forbidden zone for av > aRed
		if ( mETA_av > mETA_aRed )
		{
			float x0 = mETA_bv / 2.0F + (float) mETA_aCrit;
			// calculate diff one side for part 1
			float y0 = (float) ( mETA_av - mETA_aRed ) / 2;
			float y1 = y0;
			// draw polygon
			forbiddenZone.reset();
			forbiddenZone.moveTo(0, y0);        			// Start point
			forbiddenZone.lineTo(x0, y0);   				// right upper corner  
			forbiddenZone.lineTo(x0, -y1);  				// right lower corner  
			forbiddenZone.lineTo(0, -y1);   				// left  lower corner
			forbiddenZone.closePath();
			mForbiddenZoneList.add (new Area(forbiddenZone));
			// calculate forbidden angle from start to end
			double alpha = Math.toDegrees(Math.atan2( y0, x0));
			// The range runs from 360 - alpha through 0 to alpha, so it wraps around the positive
			// x-axis.
			addForbiddenZone( 360 - alpha, alpha);
		}

		float x1 = mETA_bv / 2.0F - mETA_bRed;
		float y1 = mETA_av / 2.0F + (float) mETA_aCrit;
		
		float x0 = x1 - mETA_bRed;
		float y0 = y1 + 1000; // distance out of scope 1 meter
		//draw polygon
		forbiddenZone.reset();
		forbiddenZone.moveTo(x1, y0);        	// Start point
		forbiddenZone.lineTo(x0, y0);   		// left upper corner  
		forbiddenZone.lineTo(x0, -y0);   		// left lower corner  
		forbiddenZone.lineTo(x1, -y0);   		// right lower corner
		forbiddenZone.closePath();
		
		// store the new zone in mForbiddenZoneList
		mForbiddenZoneList.add(new Area(forbiddenZone));
		
		// swap x, y angle
		double beta = Math.toDegrees(Math.atan2( x1, y1));
		// atan2(x1, y1) measures from the y-axis. Example: bv = 400, bRed = 150, av = 200, aCrit =
		// 100 give x1 = 50, y1 = 200 and beta = 14.04, so the zone spans 75.96 to 284.04 degrees.
		addForbiddenZone(90 - beta, 270 + beta);
		
		setBorderPoints( pDM, (int) (getDistanceFactor() * m_innerPointDistance), AAncoplusDistanceManager.DistancePointLocation.inner );
		
	}
	
	public static void setBorderPoints(AAncoplusDistanceManager pDM, Integer pPointDistance, AAncoplusDistanceManager.DistancePointLocation pLocation) {

		if (pDM != null) {
			
			float x0 = mETA_bv / 2.0F + pDM.getPointDistance();
			float y0 = (float) (mETA_av - mETA_aRed) / 2;

			float x1 = mETA_bv / 2.0F - mETA_bRed;
			float y1 = mETA_av / 2.0F + pPointDistance.intValue();
			
			// inner creates new border points. Any other location only moves points that already
			// exist, and a missing key is passed over. The right-hand points exist only when av >
			// aRed, as in the forbidden zone.
			if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
				// generate new distance points
				if (mETA_av > mETA_aRed) {
					AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(4);
					fz1.x = x0; // right line
					fz1.y = y0;
					pDM.addBorderPoint(BORDER_RIGHT_END_POINT, fz1);
					
					AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(4);
					fz2.x = x0; // right line
					fz2.y = -y0;
					pDM.addBorderPoint(BORDER_RIGHT_START_POINT, fz2);
				}

				AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(68);
				fz1.x = x1;
				fz1.y = y1;
				pDM.addBorderPoint(BORDER_LEFT_START_POINT, fz1);

				AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(132);
				fz2.x = x1;
				fz2.y = -y1;
				pDM.addBorderPoint(BORDER_LEFT_END_POINT, fz2);
			}
			else {
				// update border points, because values are changed
				if (mETA_av > mETA_aRed) {
					
					AAncoplusDistanceManager.DistancePoint ptD1 = pDM.getBorderPoint(BORDER_RIGHT_END_POINT);
					if (ptD1 != null) {
						ptD1.updateOuterPoint(x0, y0);				
					}
					
					AAncoplusDistanceManager.DistancePoint ptD2 = pDM.getBorderPoint(BORDER_RIGHT_START_POINT);
					if (ptD2 != null) {
						ptD2.updateOuterPoint(x0, -y0);				
					}
				}
				
				AAncoplusDistanceManager.DistancePoint ptD1 = pDM.getBorderPoint(BORDER_LEFT_START_POINT);		
				if (ptD1 != null) {
					ptD1.updateOuterPoint(x1, y1);				
				}
				
				AAncoplusDistanceManager.DistancePoint ptD2 = pDM.getBorderPoint(BORDER_LEFT_END_POINT);
				if (ptD2 != null) {
					ptD2.updateOuterPoint(x1, -y1);				
				}
			}
			
		}
	}
	
	private static void calculateForbiddenZoneUA(int pDistUa) {

		removeForbiddenZoneUA();
		
		// ua zone for av > aRed
		if ( mETA_av > mETA_aRed )
		{
			float x0 = mETA_bv / 2.0F + pDistUa;
			// calculate diff one side for part 1
			float y0 = (float) ( mETA_av - mETA_aRed ) / 2;
			// calculate forbidden angle from start to end
			double alpha = Math.toDegrees(Math.atan2( y0, x0));
			addForbiddenZoneUA( 360 - alpha, alpha);
		}
		
		float x1 = mETA_bv / 2.0F - mETA_bRed;
		float y1 = mETA_av / 2.0F + pDistUa;
				
		// When x1 <= 0, i.e. bRed >= bv / 2, beta is not positive and no wall-side zone is added
		// for ua.
		double beta = Math.toDegrees(Math.atan2( x1, y1));
		
		// must be between 0 and 90°
		if (beta > 0.0 && beta < 90)
		addForbiddenZoneUA(90 - beta, 270 + beta);			
	}
	
	
	public static double calculateDeltaQdu() {
		// Calculation of homogeneous vertical load distribution
	  
		int aRed = mETA_aRed;
		int bRed = mETA_bRed;
		int dRed = mETA_dRed;
		int h   = mPosition.getDO();
		int cs  = mPosition.getCS();
		
		// The imported load is stored with its sign inverted.
		if(mPosition.isCubusImport()) {
			mETA_delta_qdu = - mPosition.getCubusVLoad();	
			DataCollector.setDeltaQdu(new DeltaQduCubus(mETA_delta_qdu));
			
		} else if (mPosition.getDecke().equals("DECKE_FLACH")) {
			
			int qd = mPosition.getQ();
			int u0 = aRed + 2 * bRed;
			int k1 = 2 * dRed * u0;
			double k2 = Math.PI / 8 * Math.pow(4 * mETA_dRed, 2);
			double deltaQdu1 = (aRed * bRed + k1 + k2) * qd * 1.0E-6;
			
			// self weight of the slab part
			double deltaQdu2 = (aRed * bRed * h + k1 * h / 2.0 + k2 * h / 3) * m_g * GAMMA_G * 1.0E-9;

			mETA_delta_qdu = deltaQdu1 + deltaQdu2;
			DataCollector.setDeltaQdu(new DeltaQduWandende(aRed, bRed, dRed, qd, h, cs, m_g, mETA_delta_qdu));
			
		} else {
			
			double sigmad = mPosition.getQ();
			double Acrit = DataCollector.ACrit.getACrit() * 1.0E-6;
			mETA_delta_qdu = sigmad * Acrit;
			DataCollector.setDeltaQdu(new DeltaQduWandende(aRed, bRed, dRed, (int)sigmad, h, cs, m_g, mETA_delta_qdu));
		}
		
		return mETA_delta_qdu;
	}
	
	private static DeltaQdua calculateDeltaQdua(double pL1, double pKua, double pDred) {
	    
		// calculates Vertical loads V at Verd,a
		double dist = pL1 + pKua * pDred;
		double Aout = calculate_AU(pL1);
		
		int aRed = mETA_aRed; // for improving readability
		int bRed = mETA_bRed; // for improving readability
		int h = (int) mPosition.getDO();
		int cs = (int) mPosition.getCS(); 
		
		if(mPosition.isCubusImport()) {
			mETA_delta_qdua = -mPosition.getCubusVLoad();	
			return new DeltaQduaCubus(mETA_delta_qdua);
		} else if ( mPosition.getDecke().equals("DECKE_FLACH")) {
			int qd = mPosition.getQ();		
			double deltaQdu1 = (aRed*bRed + dist*(2.0*bRed+aRed) + Math.PI / 8 * Math.pow( 2*dist, 2) ) * qd * 1.0E-6;
		
			double deltaQdu2 = (aRed*bRed*pDred + dist*(2.0*bRed+aRed)*pDred/2 + Math.PI / 8 * Math.pow( 2*dist, 2) * pDred/3 ) * m_g * GAMMA_G * 1.0E-9;
			
			mETA_delta_qdua = deltaQdu1 + deltaQdu2;
			return new DeltaQduaWandende(aRed, bRed, pL1, pKua, pDred, qd, h, cs, m_g, mETA_delta_qdua);
					
		} else {
			
			double sigmad = mPosition.getQ();
			
			mETA_delta_qdua = sigmad * Aout * 1.0E-6;
			return new DeltaQduaWandende(aRed, bRed, pL1, pKua, pDred, (int)sigmad, h, cs, m_g, mETA_delta_qdua);
		}

	}

	
	private static double calculateUr() {
		
		if (mPosition.getDecke().equals( "DECKE_FLACH" ))
			mETA_ur = mETA_aRed + (2*mETA_bRed) + 2 * Math.PI * mETA_dRed - m_delta_ui;
		else
			mETA_ur = mETA_aRed + (2*mETA_bRed) + Math.PI * mETA_aCrit     - m_delta_ui;
		DataCollector.UaUiU.setUr(mETA_ur);
		return mETA_ur;
		
	}
	
	/**
	 * calculates the perimeter ua at distance L1 + kua * dRed
	 * @param pL1 length
	 * @param pKua factor kua
	 * @param pDRed reduced slab thickness
	 */
	public static UaL calculateUa(Integer pL1, Double pKua, Double pDRed) {

		calculateDeltaUA(pL1);
		
		double ua = mETA_aRed
				+ (2 * mETA_bRed)
				+ Math.PI * (pL1 + pKua * pDRed)
				- m_delta_ua;
		System.out.println("ETA..WandEnde.calculateUa(end) Ua=" + ua + " a=" + mETA_aRed + " b=" + mETA_bRed
				+ " L1=" + pL1 + " LS,eff=" + m_lseff + " Kua=" + pKua + " dRed=" + pDRed + " deltaUa=" + m_delta_ua);
		return new UaLRechteck(mETA_aRed, mETA_bRed, pL1, pKua, pDRed, m_delta_ua, ua);

	}

	/**
	 * String.format uses the default locale, so the decimal separator may be a comma.
	 */
	public static String format(double pValue) {
		String doubleFormat = "%.4f";
		return String.format(doubleFormat, pValue);
	}
	
	/**
	 * 
	 * calculates anchor length 
	 * @param pStep number of current iteration
	 * @param pOldL1 previous length of anchor
	 * @param pKua factor kua
	 * @param pDred reduced slab thickness
	 */
	private static DataCollectorL1Wandende calculateL1(int pStep, double pOldL1, double pKua, double pDred) { 

		int aRed = mETA_aRed;
		int bRed = mETA_bRed;

		DeltaQdua deltaQduaData = null;
		double multFactor = 1;
		
		// For foundations and ground slabs no vertical load is collected. deltaQduaData stays null
		// and is passed on as null. Instead the factor becomes 1 - Alsw / AF, which needs AF from
		// calculate_aCrit().
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT") || mPosition.getDecke().equals("DECKE_BODEN")) {
			multFactor = mETA_fACrit;
			double Alsw = calculate_AU(pOldL1);
			// AF is already calculated @ calculate_aCrit()
			double AF = DataCollector.ACrit.getAF();
			multFactor = 1 - Alsw / AF;
			System.out.println("ETA..WandEnde.calculateL1(boden) L1=" + pOldL1 + " Alsw=" + Alsw + " AF=" + AF
					+ " factor=" + multFactor + " a=" + aRed + " b=" + bRed);
		}
		else {
			deltaQduaData = calculateDeltaQdua( pOldL1, pKua, pDred );
		}
	 
		// calculateBetaRed is evaluated with m_lseff set to the current L1 guess. The previous
		// value (truncated to int) is put back afterwards, so the caller's m_lseff stays
		// unchanged.
		int lseff = (int) m_lseff;
		m_lseff =  (int) pOldL1;
		mETA_betaRed = calculateBetaRed(pOldL1, 40);
		m_lseff = lseff;
		
		UaVed uaVedData = calculateUaVEd(deltaQduaData, pDred, multFactor, mETA_betaRed);
		double uaVed = uaVedData.getUaVed();
		double duaTot = calculateDeltaUA( (int)pOldL1 );
		// Inverts calculateUa, where ua = aRed + 2*bRed + PI*(L1 + kua*dRed) - deltaUa. Example:
		// uaVed = 2000, duaTot = 0, aRed = 200, bRed = 150 give (2000 - 500) / PI = 477.5; with
		// kua*dRed = 300, L1 = 177.5.
		double L1 = ((uaVed+duaTot) - (2*bRed +aRed))/Math.PI  -  pKua*pDred;

		System.out.println("ETA..WandEnde.calculateL1(end) L1=" + L1 + " lseff=" + m_lseff + " beta="
				+ mETA_beta + " betaRed=" + mETA_betaRed + " uaVEd=" + uaVed + " deltaUa=" + duaTot);

		return new DataCollectorL1Wandende(pStep, pOldL1, L1, mETA_aRed, mETA_bRed, pDred, pKua, duaTot, deltaQduaData, uaVedData);
		
	}

	private static boolean iterateL1() {

		// find appropriate Anchor length to Ve,d
		final String fktName = "iterateL1()";
		ATrace.trace(4, "======> " + getClassName() + "." + fktName);
		
		// The first guess is 2 * mETA_d, e.g. 500 for d = 250.
		double oldL1 = 2 * mETA_d;
		
		double kua = calculateKua();
		int iterationCount = 1;
		double firstDelta = 0.0d;
		
		m_delta_ua = 0.0d;
		DataCollectorWandende.IterationL1.erase(); // clear before start iteration

		DataCollectorL1Wandende dataCollL1 = null;
		m_lseff = 0;
		System.out.println("ETA..WandEnde.iterateL1(begin) beta,red=" + mETA_betaRed + " oldL1=" + oldL1
				+ " lseff=" + m_lseff + " xd=" + m_xd + "-------------------------------");

		// Fixed-point search for L1: each pass computes a new L1 from the current guess. It stops
		// once the guess and the result differ by less than 5; the result is then taken as L1.
		while (true) {
			dataCollL1 = calculateL1(iterationCount, oldL1, kua, mETA_dRed);
			double newL1 = dataCollL1.getL1();
			double deltaL1 = oldL1 - newL1;
			if (firstDelta == 0.0d)
				firstDelta = deltaL1;
			if (Math.abs(deltaL1) < 5) {
				oldL1 = newL1;
				break;
			}
			else {
				// Moves only half the gap. Example: oldL1 = 200 and newL1 = 260 give deltaL1 =
				// -60, so the next guess is 230. This damps oscillation between two guesses.
				oldL1 = oldL1 - (deltaL1 / 2);
				// After more than 25 passes the user decides. YES aborts with an error and dumps
				// the collected data. NO resets the counter to 0 and allows roughly another 26
				// passes, so the loop can go on as long as the user keeps answering NO.
				if (iterationCount++ > 25) {
					if (JOptionPane.showConfirmDialog(mGUI,
							ATextResource.getText("eta.calculation.iterationLimitReached"), 
							ATextResource.getText("WARNING_TITLE"), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
						writeResultError("ERROR_INVALID_OPENINGS");
						ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);
						traceResults();
						String log = DataCollectorWandende.toStr();
						System.err.println(log);
						return false;
					} else
						iterationCount = 0;
						
				}
			}
			
 		} 

		String log = DataCollectorWandende.toStr();
		System.err.println(log);
		System.out.println(log);
		
		
		mETA_L1 = (int)oldL1;

		mETA_uaVed = dataCollL1.getUaVed().getUaVed();
		DataCollector.setUaVed(dataCollL1.getUaVed());
		DataCollector.setL1(dataCollL1);
		
		double erfUa = calculateErfUa((double)mETA_dRed);
		DataCollector.UaUiU.setUaMath(erfUa);
		System.out.println("ETA..WandEnde.iterateL1(end) erfUa=" + erfUa + " L1=" + mETA_L1 + " uaVed=" + mETA_uaVed
				+ " kua=" + kua + " dRed=" + mETA_dRed);
		
		mPosition.setLS( mETA_L1 );
		
		return true;
		
	}

	protected static int calculateU0() {
		// u0 = aRed + 2 * bRed, e.g. 200 + 300 = 500.
		return mETA_aRed + mETA_bRed + mETA_bRed;
	}

	/**
	 * tests NU versus ZUL_VD
	 * 
	 * @return the result of testVd, 1 aborts the calculation
	 */
	private static int testZulVd() {
	
		calculateUr();
		calculateDeltaQdu();
	
		double u0 = calculateU0();
		return testVd(u0);
	
	}

	public static I_AncoProduct calculateAncoPLUS( AAncoplusDistanceManager pDM) throws AnchorDiameterException  {

		if (pDM != null) {

			// Length reaches from the anchor length L1 plus half of dext plus 0.375 * d. The edge
			// line is vertical at x = -(bRed / 2 + d) and spans ±(av / 2 + d).
			int productLength = (int) (mETA_L1 + calculateDext() / 2 + mETA_d * 0.375);
			
			double x = -(((double) mETA_bRed / 2) + mETA_d);
			double y = (double) mETA_av / 2 + mETA_d;
			Line2D edgeLine = new Line2D.Double(x, y, x, -y);
			int nDiagonal = pDM.createDiagonalPoints( productLength, edgeLine, null);
			int nOrthoGeom = pDM.addGeometricNecessaryPoints();
			m_nas = nDiagonal + nOrthoGeom;

			System.out.println("ETA..WandEnde.calculateAncoPLUS() nas=" + m_nas + " diag=" + nDiagonal + " ortho="
					+ nOrthoGeom );
			return distributeProduct( pDM );
		} else {

			calculateAnchorDistances(null, calculateHa(), 2, 0);
		
			int LS = mETA_L1;

			double fAus = LS / Math.sqrt(2);
			double fIn = mETA_d / Math.sqrt(2);

			double cAus = getCaus();
			double cIn = getCin();

			// mb1 alternative bg1Aus or bg1In

			double bg1Aus = fAus + mETA_bRed;
			// Example: bg1 = 700, c = 200 give (700 - 100) / 200 + 1 = 4.
			int nb1Aus = (int) ((bg1Aus - (cAus / 2)) / cAus + 1);

			double bg1In = fIn + mETA_bRed;
			int nb1In = (int) ((bg1In - (cIn / 2)) / cIn + 1);

			// On a tie the inner variant is chosen.
			if (nb1Aus > nb1In) {
				m_nb1 = nb1Aus;
				mb1 = bg1Aus;
				mub = LS;
				mcb = cAus;
			} else {
				m_nb1 = nb1In;
				mb1 = bg1In;
				mub = mETA_d;
				mcb = cIn;
			}

			fIn = 2 * fIn;
			fAus = 2 * fAus;

			double ag1Aus;
			int na1Aus;
			double ag1In;
			int na1In;
			if (mETA_av <= mETA_aRed) {

				ag1Aus = fAus + mETA_aRed;
				na1Aus = (int) ((ag1Aus - (cAus / 2)) / cAus + 1);

				ag1In = fIn + mETA_aRed;
				na1In = (int) ((ag1In - (cIn / 2)) / cIn + 1);

			} else {

				ag1Aus = fAus + mETA_aRed;
				// Rounds down to an even number and adds 2. Example: ag1 = 1400, c = 200 give 1200
				// / 200 / 2.005 = 2.99, so 2 * 2 + 2 = 6. A plain division by 2 would give exactly
				// 3 and thus 8.
				na1Aus = (int) (((ag1Aus) - cAus) / cAus / 2.005) * 2 + 2;

				ag1In = fIn+ mETA_aRed;
				na1In = (int) (((ag1In) - cIn) / cIn / 2.005) * 2 + 2;
			}

			if (na1Aus > na1In) {
				m_nd1 = na1Aus;
				ma1 = ag1Aus;
				mua = LS;
				mca = cAus;
			} else {
				m_nd1 = na1In;
				ma1 = ag1In;
				mua = mETA_d;
				mca = cIn;
			}

			m_nas = 2 + 2 * m_nb1 + m_nd1;

			I_AncoProduct ancoPLUSTyp = null;
			// Raises m_nd1 first and then m_nb1, one at a time, until searchAncoProduct finds a
			// product for m_nas.
			while ((ancoPLUSTyp = searchAncoProduct()) == null) {

				m_nd1 = m_nd1 + 1;
				m_nas = 2 + 2 * m_nb1 + m_nd1;
				if ((ancoPLUSTyp = searchAncoProduct()) != null) {
					break;
				}

				m_nb1 = m_nb1 + 1;
				m_nas = 2 + 2 * m_nb1 + m_nd1;
			}

			mPosition.setAncoPlusAnzahl(m_nas);
			calculateAnchors(ancoPLUSTyp);
			return ancoPLUSTyp;
		}
	}

	/**
	 * calculates the reduction deltaUi of the perimeter ui
	 * in steps of 0.5° around the column
	 */
	public static void calculateDeltaUI() {

		int distUI = (int)mETA_aCrit;
		// northeast
		double alpha1 = Math.toDegrees(Math.atan2(mETA_av / 2, mETA_bv / 2
				+ distUI));

		double alpha2 = Math.toDegrees(Math.atan2((mETA_av / 2) + distUI,
				mETA_bv / 2));

		double radAlpha = 0.0d;
		double degAlpha = 0.0d;
		
		m_delta_ui = 0;
		m_graphical_ui = 0;
		m_delta_alfa_factor = 1;
		m_delta_alfa = 0;
		mFirstDeltaUIPt = false;

		// starting point angle 0°
		mLastPt.x = mETA_bv / 2 + distUI;
		mLastPt.y = 0.0f;
		
		if (mShapeUI != null) {
			mShapeUI.reset();
			// moving to start point and draw always line with index "ii-1"
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}

		// Same 0.5-degree sweep as for ua, at distance aCrit. Unlike ua, no angular sector is
		// skipped.
		for (int ii = 0; ii < 720; ii++) {

			// 0.5° per line
			degAlpha = degAlpha + 0.5d;
			radAlpha = Math.toRadians(degAlpha);

			if (degAlpha < (alpha1)) {
				mNextPt.x = mETA_bv / 2 + distUI;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			} else {
				if (degAlpha < (alpha2)) {
					radAlpha = Math.toRadians(degAlpha);
				} else {
					if (degAlpha < (180.0d)) {
						mNextPt.y = (mETA_av / 2) + distUI;
						mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
						buildUI(m_ArrayUI[ii]);
						continue;
					} else {
						if (degAlpha < (360.0d - alpha2)) {
							mNextPt.y = -((mETA_av / 2) + distUI);
							mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
							buildUI(m_ArrayUI[ii]);
							continue;
						} else {
							if (degAlpha < (360.0d - alpha1)) {
								// right bottom
								radAlpha = Math.toRadians((360.0d - degAlpha));
							} else {
								// back at right centre
								mNextPt.x = mETA_bv / 2 + distUI;
								mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
								buildUI(m_ArrayUI[ii]);
								continue;
							}
						}
					}
				}
				// calculate x/y for arcs
				double distB = iterationCos(radAlpha, mETA_bv / 2,
						mETA_av / 2, distUI);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
		}
		
		mPosition.setDeltaUI((int) m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);
		// Share of the full circle that is kept, e.g. 90 degrees removed gives (360 - 90) / 360 =
		// 0.75.
		m_delta_alfa_factor = (360.0d - m_delta_alfa) / 360.0d;
		
		if (m_delta_ui > 0) {
			writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int) m_delta_alfa + " grad,  delta ui = " + (int) m_delta_ui + " mm");
		}
		
		DataCollector.UaUiU.setDeltaUi(m_delta_ui);
		DataCollector.UaUiU.setUiGraph(m_graphical_ui);

	}

	/**
	 * calculates the reduction deltaUa of the perimeter ua
	 * in steps of 0.5° around the column
	 * @param pL1 length of the anchor
	 */
	public static double calculateDeltaUA(int pL1) {

		// Distance of the ua perimeter from the column: L1 + kua * dRed, truncated to int and
		// never below 0. Calling this overwrites m_delta_ua, m_graphical_ua, mLastPt and the ua
		// forbidden zone.
		int distUA = (int)Math.max(pL1 + calculateKua() * mETA_dRed, 0.0);
		
		calculateForbiddenZoneUA(distUA);

		// northeast
		double alpha1 = Math.toDegrees(Math.atan2((double) mETA_av, (double) mETA_bv
				+ 2 * distUA));
		double alpha2 = Math.toDegrees(Math.atan2(((double) mETA_av) + 2 * distUA,
				(double) mETA_bv));
		double alpha3 = Math.toDegrees(Math.atan2(mETA_bRed - mETA_bv / 2.0,
				(double) mETA_av / 2 + distUA)) + 1.0;

		double radAlpha = 0.0d;
		double degAlpha = 0.0d;

		m_delta_ua = 0;
		m_graphical_ua = 0;
		mFirstDeltaUAPt = false;

		// starting point angle 0°
		mLastPt.x = mETA_bv / 2 + distUA;
		mLastPt.y = 0.0f;
		
		if (mShapeUA != null) {
			mShapeUA.reset();
			// moving to start point and draw always line with index "ii-1"
			mShapeUA.moveTo( mLastPt.x, mLastPt.y );
		}

		// 720 steps of 0.5 degrees cover the full circle. Straight parts lie at distance distUA
		// from the edges, and the arcs come from iterationCos.
		for (int ii = 0; ii < 720; ii++) {

			// 0.5° per line
			degAlpha = degAlpha + 0.5d;
			radAlpha = Math.toRadians(degAlpha);

			if (degAlpha < (alpha1)) {
				mNextPt.x = mETA_bv / 2 + distUA;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUA(m_ArrayUA[0][ii]);
			} else {
				if (degAlpha < (alpha2)) {
					radAlpha = Math.toRadians(degAlpha);
				} else {
					if (degAlpha < (90.0d + alpha3)) {
						// move to next straight line
						mNextPt.y = (mETA_av / 2) + distUA;
						mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
						buildUA(m_ArrayUA[0][ii]);
						continue;
					} else {
						// Angles from 90 + alpha3 up to 180 degrees add no segment to ua.
						if (degAlpha < (180.0d)) {
							continue;
						} else {
							if (degAlpha < (270.0d - alpha3)) {
								mNextPt.y = -((mETA_av / 2) + distUA);
								buildUA(m_ArrayUA[0][ii]);
								continue;
							} else {
								if (degAlpha < (360.0d - alpha2)) {
									mNextPt.y = -((mETA_av / 2) + distUA);
									mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
									buildUA(m_ArrayUA[0][ii]);
									continue;
								} else {
									if (degAlpha < (360.0d - alpha1)) {
										// right bottom
										radAlpha = Math.toRadians((360.0d - degAlpha));
									} else {
										// back at right centre
										mNextPt.x = mETA_bv / 2 + distUA;
										mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
										buildUA(m_ArrayUA[0][ii]);
										continue;
									}
								}
							}
						}
					}
				}

				double distB = iterationCos(radAlpha, mETA_bv / 2,
						mETA_av / 2, distUA);
				mNextPt.x = (float) (distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float) (distB * Math.sin(Math.toRadians(degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
		}
	
		DataCollector.UaUiU.setDeltaUa(m_delta_ua);
		DataCollector.UaUiU.setUaGraph(m_graphical_ua);
		
		return m_delta_ua;

	}

	private static void showLog() {
		
		String log = DataCollectorWandende.toStr();
		System.err.println(log);
		System.out.println(log);
	}

	/**
	 * write results to trace file
	 * 
	 */
	public static void traceResults() {
		ATrace.write(3, "");
		// Collected data is traced only in a development version; the empty line is always
		// written.
		if ( AGlobals.isDevelopmentVersion() ) {
			
			Vector<String> vect = DataCollectorWandende.toVector();
			for (String str : vect) {
				ATrace.write(3, str);
			}
		}
	}

	/**
	 * saves the results and writes them to the trace file
	 * @param pIsCalculationOK true if all ok, false in case of errors
	 */
	public static void saveResults(Boolean pIsCalculationOK) {

		ETA.saveResults(pIsCalculationOK);

		traceResults();
	}
}
