/*
 * Sizes an anchor layout for a column whose loaded perimeter is made of two straight legs and a
 * quarter arc. All intermediate values live in static fields inherited from SIA262_2013. start()
 * fixes the order of the steps. reduce() caps the edge lengths, and iterateU() repeats the ui
 * outline, forbidden-zone and eccentricity steps until ui settles. The load Vd is then corrected
 * and several tests may abort. iterateL1() bisects the length L1 whose ua outline matches the
 * statically required ua, and calculateAncoPLUS() picks the product before the resistances are
 * recomputed.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;

import com.dradaren.anco2002.ACalculation.AGeometrieWandInnen;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormRectangle;
import com.dradaren.ancoGraphics.geom.A_Line2D;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Every member is static and reads or writes shared inherited state such as mPosition, mEccValues,
 * mPR1/mPR2 and the m262_* values, so the methods expect the sequence start() uses.
 */
public class WandInnen extends SIA262_2013 {

	/*
	 * Constants
	 */
	private static final int SUPPORT_FACTOR = 6;
	/**
	 * Fallback ke used when the EL_DEFAULT eccentricity centre cannot be placed; it also matches
	 * euKe = f1/3, since 1/(1+1/3) = 0.75.
	 */
	private static final double DEFAULT_KE = 0.75D;
	
	/* Konstanten fuer BorderPoints */
	private static final String BORDER_START_POINT = "borderStartPoint";
	/**
	 * Together with BORDER_START_POINT, these are the keys under which setBorderPoints stores the
	 * inner points and later finds them again to move their outer positions.
	 */
	private static final String BORDER_END_POINT = "borderEndPoint";
	
	/**
	 * Leg lengths and anchor counts of the layout built without a distance manager; start() hands
	 * them to AGeometrieWandInnen.arrange in that case.
	 */
	private static double mBg1 = 0;
	private static int mNb1 = 0;
	private static double mAg1 = 0;
	private static int mNa1 = 0;

	/**
	 * True only while iterateU runs, so calculateEccentricity recomputes centreUTheor from the
	 * opening gravity centre only inside that loop.
	 */
	private static boolean mUTheorValid = false;

	/**
	 * Returns false when a test fails or the product cannot be sized, otherwise true. With
	 * mUpdateDeltaUI set, it stops after the geometry and returns true while leaving mCalculated
	 * false.
	 */
	public static boolean start() {
		ATrace.trace(4, "======> SIA262_2013.WandInnen.start()");

		AGlobals.setAncoProduct( mPosition.getSplittedAncoPlus(0) );
		System.out.println( "ancoPLUS_SIA262_2013..WandInnen.start(begin) ancoProduct=" + AGlobals.getAncoProduct() );
		
		clearShapeUa();

		// Get the Faktoren
		reduce();
		// May be null; every later use checks dm and takes the plain geometric path without it.
		AAncoplusDistanceManager	dm = createDistanceManager();
		// Must follow reduce(), because ui is built from the reduced edges m262_ared and
		// m262_bred.
		iterateU(dm);
		// Uses mEccValues.vd and ke as left by the last pass of iterateU.
		updateVdex();
		testMsdxy();
		traceResults();
		initTension();

		// Geometry-only pass: the flag is cleared so the next call runs the full checks, and only
		// the manager's points are rebuilt.
		if (mUpdateDeltaUI) {
			mCalculated = false;
			mUpdateDeltaUI = false;

			if (dm != null)
				dm.createPointsFromAncoplus();

			return true;
		}

		if (!testKe())
			return false;
		if (!testMdxy())
			return false;
		testLF();
		if (!testUG())
			return false;

		// When testZulVd yields 1, the kr factor and the possible rho for SUPPORT_FACTOR are still
		// computed before start() returns false.
		int retCode = testZulVd();
		// m262_delta_qdu_stuetze was just refreshed by calculateDeltaQdu inside testZulVd.
		calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
		if (retCode == 1) {
			calculatePossibleRho(SUPPORT_FACTOR, SUPPORT_FACTOR, m262_Vd);
			return false;
		}

		if (!iterateL1())
			return false;

		calculateDistC();

		I_AncoProduct	ancoProduct = mPosition.getSplittedAncoPlus(0);
		
		/*
		 * Die Position geaendert, nun sollen jedoch die alten Daten uebernommen werden
		 */
		if (isRecalculateOldPosition() && ancoProduct != null) {
			// Keeps the product already on the position and only recomputes its anchors.
			calculateAnchors(ancoProduct);
			if (dm != null)
				dm.createPointsFromAncoplus();
		} else {
			try {
				// An AnchorDiameterException ends the calculation, and its message is written as
				// the result error.
				ancoProduct = calculateAncoPLUS(dm);
			}
			catch (AnchorDiameterException adex) {
				writeResultError(adex.getMessage());
				
				return false;
			}
			
			if (!testFoundation())
				return false;

			/* *** gegebenenfalls zentrales Verankerungsmuster erzeugen *** */
			if (mGUI != null && dm == null)
				AGeometrieWandInnen.arrange(ancoProduct,
						mBg1, mNb1, mAg1, mNa1);
			if (dm != null)
				dm.createPointsFromAncoplus();
		}

		/*
		 * E-Anmerkungen hinzufuegen
		 */
		if (mGUI != null)
			mGUI.getAreaList().addEseckSupport(mPosition);

		/*
		 * calculate the new rho
		 */
		calculateVRdcUa_VRds(ancoProduct);
		// If testVRdcUa returns true, the resistances are computed a second time for the same
		// product.
		if (testVRdcUa(ancoProduct, dm))
			calculateVRdcUa_VRds(ancoProduct);

		mCalculated = true;

		return true;
	}
	
	/**
	 * Example: vd 1000, deltaQdu 50 and ke 0.8 give Vd 950 and Vdex 1187.5.
	 */
	private static void updateVdex() {
		double	deltaQdu = calculateDeltaQdu();
		
		m262_Vd = mEccValues.vd - deltaQdu;
		mPosition.setVdex(m262_Vd / mEccValues.ke );
	}
	
	/**
	 * Calculates the VRdcUa with uA eff
	 * 
	 * @param pAP
	 */
	public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
		// The effective ua (including mounting tolerance) is scaled by ke before VRdcUa is
		// iterated; VRds depends only on the product.
		double		uaLSeff = calculateUAeff(pAP.getMontageToleranz());

		uaLSeff *= mEccValues.ke;

		/*
		 * calculate VRdcUa
		 */
		iterateVRdcUa(uaLSeff, "calculateEccentricity");
		iterateVRds(pAP, "calculateEccentricity");
	}
	
	/**
	 * le with montage tolerance
	 * 
	 * @return uAeff
	 */
	public static double calculateUAeff(Integer pMountingTolerance) {
		// The probe length is m_lseff shortened by the tolerance, which must not be null.
		// m_delta_ua is saved and restored so the probe leaves it as it was. Only m_graphical_ua
		// plus one is kept as the result.
		double	saveDeltaUa = m_delta_ua;
		
		calculateDeltaUA(m_lseff - pMountingTolerance.intValue());
		
		double	uaLSeff = m_graphical_ua + 1;
		
		m_delta_ua = saveDeltaUa;
		
		return uaLSeff;
	}

	/**
	 * Caps both edges at 1.5·m262_d, truncated to int, and reports whether either was capped.
	 * Example: d 300 gives limit 450, so b2 600 becomes av = ared = 450 and the result is true,
	 * while b1 400 stays. b2 feeds the a side and b1 the b side. Both branches below set a warning
	 * text.
	 */
	private static boolean reduce() {
		boolean	isChanged = false;
		
		/* ****** Offene Aussenseite Begrenzung A B entfernen ******
		 * m62_av =  Kantenlaenge ohne Eckbereich und Abdeckung
		 * m62_bv =  Kantenlaenge ohne Eckbereich und Abdeckung
		 * m62_ared = Kantenlaenge ohne Eckbereich und Abdeckung
		 * m62_bred = Kantenlaenge ohne Eckbereich und Abdeckung
		 * m62_dext = Mindest Ankerabstand um Umlaufend eingehalten weden muss
		 * m62_dred = Ankerumfang
		 * m62_d    = Gesamt Fundamentdicke
		 *  */
		int		limitB1B2 = (int) (1.5 * m262_d);

		m_d = m_dv;
		
		m262_av = m_b2;
		m262_bv = m_b1;
		
		// Initialize m62_ared and m262_bred
		if (m262_av <= limitB1B2)
			m262_ared = m262_av;
		else {
			m262_ared = limitB1B2;
			m262_av = limitB1B2;
			isChanged = true;
		}

		if (m262_bv <= limitB1B2)
			m262_bred = m262_bv;
		else {
			m262_bred = limitB1B2;
			m262_bv = limitB1B2;
			isChanged = true;
		}

		// raua and raub start at the reduced edges; calculateEccentricity replaces them on every
		// iterateU pass.
		mPosition.setLimitB1B2 ( limitB1B2 );
		mEccValues.raua = m262_ared;
		mEccValues.raub = m262_bred;
		
		if ( mPosition.isAncoSAN() ) {
			writeStatusWarning("sia262_2013.warning.additionalAncoPlus", ATextResource.getText("sia262_2013.warning.additionalAncoSAN") );
			mPosition.setMessage("WR:" + ATextResource.getText("sia262_2013.warning.additionalAncoSAN") );
		} else {
			mPosition.setMessage("WR:" + ATextResource.getText("sia262_2013.warning.additionalAncoPlus1") );
			writeStatusWarning("sia262_2013.warning.additionalAncoPlus", ATextResource.getText("sia262_2013.warning.additionalAncoPlus1") );
		}
		
		return isChanged;
	}
	
	/**
	 * Configures a rectangle with all four sides m_dv, the inner point distance and factor, then
	 * the outer values m_lseff and m262_dext. Returns null when getDistanceManager yields none.
	 */
	private static AAncoplusDistanceManager createDistanceManager() {
		AAncoplusDistanceManager	dm = getDistanceManager();
		
		if (dm != null) {
			dm.init("FORM_RECHTECK",
					m_dv, m_dv, m_dv, m_dv,
					m_innerPointDistance, 1.0, getDistanceFactorI(),
					mPosition, m262_dRed );
			dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);
		}
		
		return dm;
	}
	
	/**
	 * 
	 * @param pPosition
	 * @return true if column is reduced
	 */
	public static boolean setEffectiveColumnSize(APosition pPosition) {
		// Loads the dimensions from pPosition, runs reduce() and writes the result back; B1
		// receives bred and B2 receives ared, following reduce's mapping of b2 to the a side.
		m_b1 = pPosition.getB1();
		m_b2 = pPosition.getB2();
		m_dv = pPosition.getDeff();
		m262_d = pPosition.getHM();
		
		boolean		isChanged = reduce();

		pPosition.setB1(m262_bred);
		pPosition.setB2(m262_ared);
		pPosition.setD(m_dv);

		m_d = m_dv;
		
		return isChanged;
	}

	/**
	 * Fixed-point loop: calculateEccentricity changes raua and raub, which move PR1/PR2 in
	 * calculateUiPoints and so change ui. It stops once the relative change is below 5 %, or after
	 * at most 11 passes. Example: ui going from 1000 to 1030 gives e ≈ 0.029 and ends the loop. A
	 * zero ui yields a non-finite e, which keeps looping up to the limit.
	 */
	private static void iterateU(AAncoplusDistanceManager	pDM) {
		double	e;
		double	oldUi;
		int		maxIterations = 0;
		
		m_graphical_ui = 0;
		mUTheorValid = true;
		
		do {
			oldUi = m_graphical_ui;
			maxIterations++;

			calculateUiPoints();
			calculateForbiddenZone(pDM);
			calculateDeltaUI();
			calculateEccentricity(mEccValues);
						
			e = (m_graphical_ui - oldUi) / m_graphical_ui;
		} while (!(Math.abs(e) < 0.05) && (maxIterations <= 10) );
		
		mUTheorValid = false;
	}
	
	/**
	 * A strip of width m_dv + dRed/2 along the legs ared + bred less m_dv, plus dRed/2·m_dv, plus
	 * a quarter circle of diameter dRed (π·dRed²/16). Example: m_dv 200, dRed 400 and legs of 450
	 * give 280000 + 40000 + 31416 = 351416.
	 */
	public static double calculateAke() {
		double	Ake = (m_dv + m262_dRed / 2.0) * (m262_ared + m262_bred - m_dv) + 
				m262_dRed / 2.0
				* m_dv + Math.PI * Math.pow(m262_dRed, 2) / 16;
		
		return Ake;
	}

	/**
	 * ke follows from the distance eu between the perimeter centre centreUTheor and the load
	 * centre centreEcc as 1/(1 + eu/f1). The method also derives keGeom, the reduced perimeters
	 * and the new raua/raub that the next calculateUiPoints uses.
	 */
	public static void calculateEccentricity(EccentricityDAO pEccValues) {
		double	uiTot = calculateU();
		
		// m262_u is the full perimeter less the opening deduction m_delta_ui.
		m262_u = uiTot - m_delta_ui;
		pEccValues.ake = calculateAke();

		double	euKe = 0.0;

		// f1 is the diameter of a circle with area ake; 351416 gives f1 ≈ 669.
		final double f1 = Math.sqrt( (4 * pEccValues.ake  / (Math.PI)) );
		final double f2a = m262_ared + m262_d / 2;
		final double f2b = m262_bred + m262_d / 2;
		
		/*
		 * add line UI
		 */
		double	deltaL = (m262_ared / 2f) + mPR1.x;
		double	x = - (m262_ared / 2f) + deltaL / 2;

		OpeningGravityCentre.getInstance().addUiSegment((float) x, mPR1.y, deltaL);
		
		deltaL = (m262_bred / 2f) + mPR2.y;
		
		double	y = - (m262_bred / 2f) + deltaL / 2;
		
		OpeningGravityCentre.getInstance().addUiSegment(mPR2.x, (float) y, deltaL);

		/*
		 * calculate mEccValues.centreUTheor
		 */
		if (mUTheorValid)
			OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);

		/*
		 * calculate the centre of the geometrical uI
		 */
		pEccValues.centreURedGeom.x = 0;
		pEccValues.centreURedGeom.y = 0;
		
		boolean	centreEccValid = true;
		String	eccId = mPosition.getEccentricLoadID(); 
		
		// EL_NONE puts centreEcc at the origin. EL_DEFAULT and EL_VD place it at distance euKe
		// along 45 degrees. EL_CLAMP divides the moments by the corrected load. Any other id only
		// logs a stack trace and leaves centreEcc unchanged.
		if ( eccId.equals("EL_NONE") ) {
			pEccValues.centreEcc.x = 0;
			pEccValues.centreEcc.y = 0;
		} else if ( eccId.equals("EL_DEFAULT") ) {
			// f1/3 is the eccentricity that gives ke 0.75 through ke = 1/(1+eu/f1).
			euKe = 1.0 / 3.0 * f1;
			centreEccValid = calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45);
			
			// If the point cannot be placed, ke falls back to 0.75, and eu and keGeom are set
			// below without geometry.
			if (!centreEccValid)
				pEccValues.ke = DEFAULT_KE;
		} else if ( eccId.equals("EL_VD") ) {
			// Inverts ke = 1/(1+eu/f1); for example, ke 0.8 gives eu = 0.25·f1.
			euKe = (1.0 - mPosition.getKe()) / mPosition.getKe() * f1;
			centreEccValid = calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45);
			
			if (!centreEccValid)
				pEccValues.ke = mPosition.getKe();
		} else if ( eccId.equals("EL_CLAMP") ) {
			// The load is QR less the weight term. Example: Mdy 100 and vd 500 give x = 0.2·1000 =
			// 200.
			double	deltaQdu = calculateDeltaQdu();
			double	vd = mPosition.getQR() - deltaQdu;
			
			pEccValues.centreEcc.x = (float)( mPosition.getMdy() / vd );
			pEccValues.centreEcc.x *= 1000.0;
			pEccValues.centreEcc.y = (float)( mPosition.getMdx() / vd );
			pEccValues.centreEcc.y *= 1000.0;
		} else {
			Exception ex = new Exception("Invalid eccentric load id: " + eccId);
			ex.printStackTrace();
			
			ATrace.showErrorLog();
		}
		
		/* Angle of the eccentric load centre */
		pEccValues.eAlpha = 0;
		// eAlpha is clamped to 0–90 degrees. The origin gives 45 and x = 0 gives 90. A negative
		// y/x ratio gives a negative atan, which becomes 0.
		if( pEccValues.centreEcc.x == 0 && pEccValues.centreEcc.y == 0 ) {
			pEccValues.eAlpha = 45;
		} else if( pEccValues.centreEcc.x == 0 ) {
			pEccValues.eAlpha = 90;
		} else {
			pEccValues.eAlpha = Math.toDegrees( Math.atan( pEccValues.centreEcc.y / pEccValues.centreEcc.x));
			if ( pEccValues.eAlpha < 0 )	pEccValues.eAlpha = 0;
			else if( pEccValues.eAlpha > 90)	pEccValues.eAlpha = 90;
		}

		// True for EL_NONE, EL_CLAMP and unknown ids; it is false only when calculateCentrePoint
		// fails.
		if (centreEccValid) {

			/*
			 * mEccValues.eu calculaten
			 */
			pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
			
			/*
			 * calculate ke
			 */			
			pEccValues.ke = 1.0 / (1.0 + pEccValues.eu / f1);
			
			/*
			 * mEccValues.keGeom
			 */
			double	geomFactor = 1.0D;
			double	distGeom = 0D;
			Point2D	point = null;
			
			// With eu 0 the line has no direction, so the origin is used as the intersection.
			if (pEccValues.eu != 0) {
				A_Line2D.Float	line = new A_Line2D.Float(pEccValues.centreUTheor.x, pEccValues.centreUTheor.y, 
									pEccValues.centreEcc.x, pEccValues.centreEcc.y, 1);
				point = line.getIntersOfRectangular(pEccValues.centreURedGeom);
			}
			else {
				point = new Point2D.Double();
			}
			
			// geomFactor is the share of eu from centreUTheor to the rectangle intersection. If
			// the point lies off the segment, both distances sum to more than eu and the sum is
			// used instead. Example: distances 30 and 90 with eu 100 give 0.25.
			distGeom = pEccValues.centreUTheor.distance(point);
			
			double distLast = pEccValues.centreEcc.distance(point);
			if ((distLast + distGeom) > pEccValues.eu)
				geomFactor = distGeom / (distLast + distGeom);
			else
				geomFactor = distGeom / pEccValues.eu;
			
			pEccValues.keGeom = 1.0 / (1.0 + geomFactor * pEccValues.eu / f1);
		} else {
			pEccValues.eu = 0.0;
			pEccValues.keGeom = pEccValues.ke;
		}

		/*
		 * calculate uRed
		 */
		pEccValues.uRedDraw = pEccValues.ke * uiTot;
		pEccValues.uRedCalc = pEccValues.uRedDraw - m_delta_ui;
		
		mPosition.setUred( pEccValues.uRedCalc );
		
		pEccValues.uRedGeom = pEccValues.keGeom * uiTot;

		/*
		 * Raua & Raub
		 */
		pEccValues.rbGeom = (pEccValues.uRedGeom - (Math.PI * m262_d / 4)) / (1 + f2a / f2b);
		// Together with rbGeom, this splits uRedGeom minus the quarter arc π·d/4 in the ratio
		// f2a:f2b between the a and b legs.
		pEccValues.raGeom = (pEccValues.uRedGeom - (Math.PI * m262_d / 4)) / (1 + f2b / f2a);

		// The gap between uRedDraw and uRedGeom is taken off the legs by angle: eAlpha 0 takes all
		// of it from b, 90 all from a, and 45 half from each.
		double	deltaRbLast = Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * (90 - pEccValues.eAlpha) / 90;
		double	deltaRaLast = Math.abs(pEccValues.uRedDraw - pEccValues.uRedGeom) * pEccValues.eAlpha / 90;

		// the values are limited to 0
		pEccValues.raub = (int)(pEccValues.rbGeom - deltaRbLast);
		// Legs are truncated to int and never negative.
		if (pEccValues.raub < 0)
			pEccValues.raub = 0;
		
		pEccValues.raua = (int)(pEccValues.raGeom - deltaRaLast);
		if (pEccValues.raua < 0)
			pEccValues.raua = 0;
		
		// Sums the clamped legs and the quarter arc, then subtracts the opening deduction.
		pEccValues.uRedEff = (int)(pEccValues.raua + pEccValues.raub + (Math.PI * m262_d / 4)) - m_delta_ui;
	}

	/**
	 * PR1 ends the b leg at x = m_dv/2 − raub and height (m_dv+d)/2; PR2 mirrors it on the a leg.
	 * Z1/Z2 start as copies, and iterateL1 reads them.
	 */
	private static void calculateUiPoints() {
		// Calculate Points Z and PR
		mPR1.x = (m_dv/2f) - (mEccValues.raub);
		mPR1.y = (m_dv + m262_d) / 2f;
		mZ1.x = mPR1.x;
		mZ1.y = mPR1.y;
		mPR2.x = (m_dv + m262_d) / 2f;
		mPR2.y = (m_dv/2f) - (mEccValues.raua);
		mZ2.x = mPR2.x;
		mZ2.y = mPR2.y;
	}

	/**
	 * Rebuilds the excluded region from scratch each pass. A polygon runs from the origin through
	 * PR1, outward at 60 degrees (run 1/√3 per unit rise) by m262_maxAorB, and back through PR2.
	 * The angular range between PR1 and PR2 is registered before the inner border points are set.
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager	pDM) {
		GeneralPath	forbiddenZone = new GeneralPath();

		// Clearing first keeps zones from earlier iterateU passes from piling up.
		mForbiddenZoneList.clear();
		removeForbiddenZone();
		if (pDM != null)
			pDM.init();
		
	    forbiddenZone.reset();
		forbiddenZone.moveTo(0f, 0f);
		forbiddenZone.lineTo(mPR1.x, mPR1.y);
		forbiddenZone.lineTo(mPR1.x - (float) m262_maxAorB / (float) Math.sqrt(3),
				(m_dv + m262_d) / 2f + m262_maxAorB);
		forbiddenZone.lineTo(mPR1.x - (float) m262_maxAorB / (float) Math.sqrt(3),
				mPR2.y - (float) m262_maxAorB / (float) Math.sqrt(3));
		forbiddenZone.lineTo((m_dv + m262_d) / 2f + m262_maxAorB,
				mPR2.y - (float) m262_maxAorB / (float) Math.sqrt(3));
		forbiddenZone.lineTo(mPR2.x, mPR2.y);
		forbiddenZone.closePath();
		mForbiddenZoneList.add(new Area(forbiddenZone));

		double	startAngle = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x) );
		double	endAngle = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));

		addForbiddenZone(startAngle, endAngle);

		/*
		 * set border points
		 */
		setBorderPoints(pDM, m_innerPointDistance, AAncoplusDistanceManager.DistancePointLocation.inner);
	}
	
	/**
	 * 
	 * @param pDM
	 * @param pPointDistance
	 * @param pLocation
	 */
	public static void setBorderPoints(AAncoplusDistanceManager	pDM, 
			Integer	pPointDistance, AAncoplusDistanceManager.DistancePointLocation	pLocation) {
		// m is the shift (pPointDistance − d/2)/√3; for example, 200 and d 300 give m ≈ 28.9. The
		// inner location creates both points and stores them under the keys. Other locations only
		// move the outer position of points already stored, and a missing key is skipped.
		if (pDM != null) {
			/*
			 * set border points
			 */
			float	fz1x, fz1y , fz2x, fz2y, m;
				
			m = (float) ((pPointDistance.intValue() - m262_d / 2) / Math.sqrt(3));
			fz1x = mPR1.x - m;
			fz1y = mPR1.y - m262_d / 2f + pPointDistance.intValue();
			fz2x = mPR2.x - m262_d / 2f + pPointDistance.intValue();
			fz2y = mPR2.y - m;

			if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
				AAncoplusDistanceManager.DistancePoint	fz1 = pDM.createDistancePoint(68);
				fz1.x = fz1x;
				fz1.y = fz1y;
				fz1.setDistanceReduction(m);
				pDM.addBorderPoint(BORDER_START_POINT, fz1);
				
				AAncoplusDistanceManager.DistancePoint	fz2 = pDM.createDistancePoint(132);
				fz2.x = fz2x;
				fz2.y = fz2y;
				fz2.setDistanceReduction(m);
				pDM.addBorderPoint(BORDER_END_POINT, fz2);
			} else {
				AAncoplusDistanceManager.DistancePoint	fz1 = pDM.getBorderPoint(BORDER_START_POINT);
				if (fz1 != null) {
					fz1.updateOuterPoint(fz1x, fz1y);
				}

				AAncoplusDistanceManager.DistancePoint	fz2 = pDM.getBorderPoint(BORDER_END_POINT);
				if (fz2 != null) {
					fz2.updateOuterPoint(fz2x, fz2y);
				}
				
			}
		}
	}

	/**
	 * With a Cubus import, the result is the negated imported vertical load. Otherwise a geometric
	 * term (quarter circle plus strips) is multiplied by h·g·GAMMA_G·1e-9 + q·1e-6, where h is
	 * m262_h less the position's CS. For DECKE_FUNDAMENT the result is capped. Both delta fields
	 * receive it.
	 */
	public static double calculateDeltaQdu() {

		if ( mPosition.isCubusImport() ) {
			m262_delta_qdu_stuetze = - mPosition.getCubusVLoad();
			m262_delta_qdu = m262_delta_qdu_stuetze;
			return m262_delta_qdu_stuetze;
		}

		int h = m262_h - mPosition.getCS();
		m262_delta_qdu_stuetze = ((Math.PI) / 16) * (Math.pow(m262_dRed, 2))
				+ (m262_dRed / 2.0) * (m262_bred + m262_ared)
				+ m262_ared * m_dv + m_dv
				* (m262_bred - m_dv);
		m262_delta_qdu_stuetze *= h * m_g * GAMMA_G * 0.000000001 + m_q * 0.000001;

		if( mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			double	maxDeltaQdu = calculateMaxDeltaQ();
			if (m262_delta_qdu_stuetze > maxDeltaQdu) {
				m262_delta_qdu_stuetze = maxDeltaQdu;
			}
		}

		m262_delta_qdu = m262_delta_qdu_stuetze;

		return m262_delta_qdu_stuetze;
	}
	
	/**
	 * Berechnet das Gewicht repraesentiert durch die Anhaufung der Flaeche A
	 * von FussOffene Aussenseite
	 */
	protected static double calculateDeltaQdua() {
		// Uses a band f0 = 2·0.975·d + dext wide around the current raua/raub and the full height
		// m262_h; d 300 and dext 100 give f0 = 685. Cubus imports reuse m262_delta_qdu_stuetze, so
		// calculateDeltaQdu must run first.
		ATrace.trace(4, "======> SIA262_2013.WandInnen.calculateDeltaQdua()");

		double	deltaQdua = 0D;
		
		if ( mPosition.isCubusImport() ) {
			deltaQdua = m262_delta_qdu_stuetze;
			return deltaQdua;
		}

		double	L1delta = 0.975 * m262_d;
		double	f0 = 2 * L1delta + m262_dext;		// Abstand zwischen dem inneren und aeusseren Rand der Abdeckung

		// (f0 / 2 + m62_dv) * (a + b) - (m62_dv * m62_dv) : Arfa
		// (Math.PI * f0 * f0) / 16 : Arfa
		deltaQdua = ((f0 / 2 + m_dv) * (mEccValues.raua + mEccValues.raub) - (Math.pow(m_dv, 2)))
				+ ((Math.PI * (Math.pow(f0, 2))) / 16);
		
		deltaQdua *= (m262_h * m_g * GAMMA_G) * 0.000000001 + m_q * 0.000001;
		
		/*
		 * handle the cover deck
		 */
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
			double	maxDeltaQdua = calculateMaxDeltaQ();
			
			if (deltaQdua > maxDeltaQdua)
				deltaQdua = maxDeltaQdua;
		}

		return deltaQdua;
	}

	/**
	 * Berechnet die Widerstandsmoment Msdx
	 * 
	 * @param pBS Spannungsblockbreite
	 */
	protected static double calculateMsdx(double pBS, double pVd, float pEux) {
		// The sign of the eccentricity is ignored. Example: Vd 1000, e 100 and bs 500 give
		// 1000·(1/6 + 0.1) ≈ 266.7.
		double msdx = pVd * (1.0D / 6.0D + Math.abs(pEux)
				/ (2 * pBS)); 
		return msdx;
	}
	
	protected static double calculateMsdy(double pBS, double pVd, float pEuy) {
		double msdy = pVd * (1.0D / 6.0D + Math.abs(pEuy)
				/ (2 * pBS)); 
		return msdy;
	}
	
	/**
	 * Reuses a TensionFormRectangle, deletes any other form type, and resets the form for the
	 * current position, so the cast in createTensionForm holds.
	 */
	private static void initTension() {
		if (mTensionForm != null && !(mTensionForm instanceof TensionFormRectangle)) {
			mTensionForm.delete();
			mTensionForm = null;
		}
		
		if (mTensionForm == null)
			mTensionForm =  new TensionFormRectangle();
		
		mTensionForm.setPosition(mPosition);
		mTensionForm.reset();
	}
	
	/**
	 * Needs initTension first. mdx uses the y eccentricity and mdy the x eccentricity, each
	 * multiplied by QR and 0.001.
	 */
	public static A_TensionForm createTensionForm() {
		((TensionFormRectangle)mTensionForm).setColumnDimension(m262_av, m262_bv);
		mTensionForm.setPathUI(mShapeUI);

		double	mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001d;
		double	mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001d;
		
		mTensionForm.setMdx(mdx);
		mTensionForm.setMdy(mdy);
		
		mTensionForm.setBorderPointLeft(mPR1);
		mTensionForm.setBorderPointRight(mPR2);
		
		return mTensionForm;
	}

	/**
	 * Solves ua = raua + raub − pFa + (L1 + dext/2)·(π/2 + pFb) for L1, truncated to int.
	 */
	protected static int calculateL1(int pUa, double pFa, double pFb) {
		return (int) ((pUa - mEccValues.raua - mEccValues.raub + pFa)
				/ (Math.PI / 2 + pFb) - m262_dext / 2.0);
	}
	
	/**
	 * Two legs plus a quarter arc of diameter dRed; 450 + 450 + π·400/4 ≈ 1214.
	 */
	private static double calculateU() {
		double u = m262_ared + m262_bred + Math.PI * m262_dRed / 4;
		return u;
	}
	
	// gibt eine boolean zurueck, weil calculateDeltaUA() eine iteration durchfuehrt
	private static boolean iterateL1() {
		// Bisects L1 until the graphical ua is within 1 % of the required ua, or until the bracket
		// is 1 wide. Once the counter passes 100, it reports ERROR_INVALID_OPENINGS and returns
		// false. If the required ua already fits inside uRedCalc, L1 is fixed at (dRed − dext)/2.
		ATrace.trace(4, "======> SIA262.WandInnen.iterateL1()");

		int l1max, l1min, l1;
		double p;

		m262_delta_qdua = calculateDeltaQdua();

		// Berechnung des Widerstandes Rduc, Rdus, ua
		m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);

		int ua = m262_ua;

		m262_L1 = 0;
		
		if (ua <= mEccValues.uRedCalc) { // wir sind in der GrenzZone Zone 0
											// (innerhalb der Verankerung)
			System.out.println("WandInnen.iterate_L1(): Zone 0a; ua=" + ua + " uRed=" + mEccValues.uRedCalc);
			m262_L1 = (m262_dRed - m262_dext) / 2;
			return true;
		}

		// beta is the open angle between Z1 and Z2, measured against the 45-degree diagonal and
		// reduced by the opening angle. A non-positive beta is replaced by 1 degree so that
		// ua/beta stays finite.
		double	betaZ1 = Math.atan2(mZ1.y, mZ1.x);
		if (betaZ1 < 0)
			betaZ1 += 2.0D * Math.PI;
		double	betaZ2 = Math.atan2(mZ2.y, mZ2.x);
		betaZ1 -= Math.PI / 4.0;
		betaZ2 = Math.PI / 4.0 - betaZ2;
		double	beta = betaZ1 + betaZ2 - Math.toRadians(m_delta_alfa);
		if (beta <= 0.0)
			beta = Math.toRadians(1.0);

		l1max = (int) (ua / beta);
		l1max *= 2;
		l1min = -((m262_dext / 2) + 1);

		int		iterationCount = 0;
		
		do
		{
			l1 = (l1max + l1min) / 2;
			calculateDeltaUA(l1);
			// p > 0 means the graphical ua is still too short, so the lower bound moves up.
			p = (ua - m_graphical_ua) / (double) ua;
			if (Math.abs(p) < 0.01)
				break;
			if (Math.abs(l1 - l1min) <= 1)
				break;
			if (p > 0.0)
				l1min = l1;
			else
				l1max = l1;

			if (iterationCount++ > 100) {
				writeResultError("ERROR_INVALID_OPENINGS");
				return false;
			}
		} while (true);

		m262_L1 = l1;

		return true;
	}
	
	/**
	 * VRdc is computed at factor 1 and VRdc_max at the effective kr factor; testVd supplies the
	 * int result that start() checks for 1.
	 */
	private static int testZulVd() {
		ATrace.trace(4, "======> SIA262.WandInnen.testZulVd()");

		double	VRdc, VRdc_max, Vdu;

		calculateDeltaQdu();

		VRdc = iterateVRdc(1D, "calculateEccentricity");
		VRdc_max = iterateVRdc(mPosition.getKrFactorEff(), "calculateEccentricity");
		Vdu = m262_Vd;
		
		testAncoLIGHT(Vdu, VRdc, VRdc_max, "calculateEccentricity", null);
		
		return testVd(Vdu, VRdc, VRdc_max);
	}

	/**
	 * Berechnet Anzahl AnkoPLUS Ankers in jede Seite des Rechteckes (X-Seite,
	 * Y-Seite)
	 * 
	 * @throws AnchorDiameterException
	 */
	public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager	pDM) throws AnchorDiameterException {
		// With a manager, the product length is L1 + dext/2 + 0.375·d, and anchors are placed
		// along diagonals against two edge lines lying d beyond half the reduced edges, plus
		// geometrically needed points. Without a manager, leg counts follow spacing m_distC and
		// grow until searchAncoProduct finds a product.
		ATrace.trace(4, "======> SIA262_2013.WandInnen.calculateAncoPLUS()");
		
		if ( pDM != null ) {
			// =============================================
			// Berechne AncoPlus Anzahl und Ankoabnstand axb
			// =============================================
			// bei Wandinnen sind die Anker ueber das ganze Rechteck verteilt
			int				productLength = (int) (m262_L1 + (m262_dext / 2.0) + (0.375 * m262_d));
			
			double			x = m262_bred / 2.0 + m262_d;
			double			y = m262_ared / 2.0 + m262_d;
			Line2D			edgeLine1 = new Line2D.Double(-x, -y, x, -y);
			Line2D			edgeLine2 = new Line2D.Double(-x, -y, -x, y);
			int				nDiagonal, nOrthoGeom;
			
			if ( mIsAncoFORTE )
				pDM.setInnerDistanceC(2);
			else
				pDM.setInnerDistanceC(1.5);
			
			nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine1, edgeLine2);
			nOrthoGeom = pDM.addGeometricNecessaryPoints();
			
			m_nas = nDiagonal + nOrthoGeom;

			return distributeAncoProduct(WandInnen.class, pDM);
		}

		mBg1 = m262_d / Math.sqrt(2) + m262_bred;
		// Spacings on leg b: (leg − distC/2)/distC + 1, truncated; leg 800 with distC 200 gives 4.
		mNb1 = (int) ((mBg1 - m_distC / 2.0) / m_distC + 1);
		mAg1 = m262_d / Math.sqrt(2) + m262_ared;
		mNa1 = (int) ((mAg1 - m_distC / 2.0) / m_distC + 1);
		// Anzahl der Anker berechnen
		m_nas = 1 + mNb1 + mNa1;

		int			count = 0;
		I_AncoProduct	ancoPLUSTyp = null;
		
		// Anker Anordnung, damit alle Anker im Bereich UA liegen
		while ( true ) {
			// Equal sides add one anchor to each leg per pass; otherwise one leg grows per pass,
			// alternating and starting with the longer side. The loop ends only when a product is
			// found.
			ancoPLUSTyp = searchAncoProduct();
			if (ancoPLUSTyp != null)
				break;
			
			int incrementOdd = count%2;
			int incrementEven = (count+1)%2;
			if ( m262_av == m262_bv ) {
				mNb1++;
				mNa1++;
			} else if (m262_av < m262_bv) {
				mNa1 += incrementOdd;
				mNb1 += incrementEven;
			} else {
				mNa1 += incrementEven;
				mNb1 += incrementOdd;
			}
			m_nas = 1 + mNb1 + mNa1;
			count++;
		}
		
		mPosition.setAncoPlusAnzahl(m_nas);
		calculateAnchors(ancoPLUSTyp);
		
		return ancoPLUSTyp;
	}

	/**
	 * Walks 720 rays in 0.5-degree steps. Below alpha1 the outline is the face x; up to alpha2 it
	 * is the rounded corner from iterationCos; up to alpha3 it is the line y. Rays up to 180
	 * degrees and from 270 degrees to alpha4 go to buildUI with −1, and rays between 180 and 270
	 * degrees are skipped. PR2.x and PR1.y are overwritten here.
	 */
	public static void calculateDeltaUI() {
		OpeningGravityCentre.create();

		double alpha1 = Math.toDegrees(Math.atan2(m_dv / 2, (m_dv + m262_dRed) / 2) );
		double alpha2 = Math.toDegrees(Math.atan2((m_dv + m262_dRed) / 2,
				m_dv / 2) );
		double alpha3 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
		double alpha4 = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
		double radAlpha = 0.0;
		double degAlpha = 0.0;
		if (alpha4 < 0)
			alpha4 = 360.0 + alpha4;

		mNextPt.x = (m_dv + m262_dRed) / 2;
		mNextPt.y = 0.0F;
		initUI();

		float x = (m_dv + m262_dRed) / 2;
		float y = (m_bv + m262_dRed) / 2;
		mPR2.x = x;
		mPR1.y = y;
		for (int ii = 0; ii < 720; ++ii) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);

			if (degAlpha < alpha1) {
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]); // Ist der erste Punkt
			} else if (degAlpha < alpha2) {
				radAlpha = Math.toRadians(degAlpha);
				
				double	distB = iterationCos(radAlpha, m_dv/2, m_dv/2, m262_dRed/2);
				mNextPt.x = (float)( distB * Math.cos(Math.toRadians(degAlpha)) );
				mNextPt.y = (float)( distB * Math.sin(Math.toRadians(degAlpha)) );
				
				buildUI(m_ArrayUI[ii]); // Ist der zweite Punkt
			} else if (degAlpha < alpha3) {
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			} else if (degAlpha < 180.0) {
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
				buildUI( -1);
			} else if (degAlpha < 270.0) {
				// ausserhalb der Region
			} else if (degAlpha < alpha4) {
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI( -1);
			} else {
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUI(m_ArrayUI[ii]);
			}
		}

		mPosition.setDeltaUI( (int) m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);
		// Example: a delta alfa of 36 degrees gives a factor of 0.9.
		m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;

		if (m_delta_ui > 0)
			writeStatusMessage("DELTA_ALPHA", " delta alpha = " +
				((int) m_delta_alfa) + " grad, " +
				" delta ui = " + ((int) m_delta_ui) + " mm");
	}
	
	/**
	 * Repeats the ray walk for the ua outline at offset distUA = L + dext/2 (never below 0) from
	 * the m_dv/2 face. When distUA exceeds d/2, PR1 and PR2 move out along 60-degree lines by
	 * deltaL = round((distUA − d/2)/√3). Example: 450 and d 300 give deltaL 173, so PR1.y grows by
	 * about 300.
	 */
	public static void calculateDeltaUA(int pL) {

		double PR1x, PR1y, PR2x, PR2y;

		int distUA = pL + m262_dext / 2;

		if (distUA < 0)
			distUA = 0;

		removeForbiddenZoneUA();

		PR1x = mPR1.x;
		PR1y = mPR1.y;
		PR2x = mPR2.x;
		PR2y = mPR2.y;
		int deltaL = (int) Math.round((distUA - m262_d / 2.0) / Math.sqrt(3));

		if (deltaL > 0) {
			PR1x = (double) mPR1.x - deltaL;
			PR1y = (double) mPR1.y + (deltaL * Math.sqrt(3));
			PR2x = (double) mPR2.x + (deltaL * Math.sqrt(3));
			PR2y = (double) mPR2.y - deltaL;
		}

		double	startAngle = Math.toDegrees(Math.atan2(PR1y, PR1x));
		double	endAngle = Math.toDegrees(Math.atan2(PR2y, PR2x));

		addForbiddenZoneUA(startAngle, endAngle);

		double alpha1 = Math.toDegrees(Math.atan2(m_dv / 2, (m_dv / 2 + distUA)));
		double alpha2 = Math.toDegrees(Math.atan2((m_dv / 2 + distUA), m_dv / 2));
		double alpha3 = startAngle;
		double alpha4 = endAngle;
		double radAlpha = 0.0;
		double degAlpha = 0.0;
		if (alpha4 < 0)
			alpha4 = 360.0 + alpha4;

		mNextPt.x = (m_dv / 2) + distUA;
		mNextPt.y = 0;
		initUA();

		for (int ii = 0; ii < 720; ++ii) {
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);

			if (degAlpha < alpha1) {
				mNextPt.x = m_dv / 2 + distUA;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUA(m_ArrayUA[0][ii]); // Ist der erste Punkt
			} else if (degAlpha < alpha2) {
				radAlpha = Math.toRadians(degAlpha);
				
				double	distB = iterationCos(radAlpha, m_dv / 2, m_dv / 2, distUA);
				mNextPt.x = (float)( distB * Math.cos(Math.toRadians(degAlpha)) );
				mNextPt.y = (float)( distB * Math.sin(Math.toRadians(degAlpha)) );
				
				buildUA(m_ArrayUA[0][ii]); // Ist der zweite Punkt
			} else if (degAlpha < alpha3) {
				mNextPt.y = (m_dv / 2 + distUA);
				mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);
				buildUA(m_ArrayUA[0][ii]);

			} else if (degAlpha < 270) {
				// ausserhalb der Region
			} else if (degAlpha < alpha4) {
				mNextPt.x = m_dv / 2 + distUA;
			} else {
				mNextPt.x = m_dv / 2 + distUA;
				mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				buildUA(m_ArrayUA[0][ii]);
			}
		}
	}

	public static double getDefaultKe() {
		return DEFAULT_KE;
	}
}
