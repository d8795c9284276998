/*
 * Runs the design check for a round column at a slab edge and lays out its anchors, with every
 * step reading and writing static fields shared with SIA262. start() copies the column size into
 * the shared fields first. It then builds the forbidden zone, the border points mPt1/mPt2,
 * mAngleBorder and mP, which calculateDeltaUI, iterateL1 and calculateAncoPLUS read later, so the
 * order of calls matters. Next it checks the load against VRdmin/VRdmax found by damped iteration,
 * iterates L1 until the outer perimeter ua matches its static need, and picks the anchor count and
 * angles. It ends by estimating QRdua. If the ui extension flags an update, start() stops early
 * and returns true with mCalculated false.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRundRand;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeRand;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * All members are static, so results of one call stay in the fields and feed the next; calls on
 * different positions are not independent.
 */
public class RundRand extends SIA262{
  /**
   * Passed as the first argument of calculateRyAndKr, and doubled as its second argument, at every
   * call in this class.
   */
  private static int SUPPORT_FACTOR = 4;
  /**
   * The three anchor angles, in degrees, set by calculateAncoPLUS and passed to the arrange calls
   * in start(); mAlpha0 is made relative to the position's alphaRB before it is returned.
   */
  private static double mAlpha0;
  private static double mAlpha1;
	private static double mAlpha2;
  /**
   * Set by calculateForbiddenZone; calculateDeltaUI and calculateDeltaUA use its integer part plus
   * 2 degrees as the start of the free edge.
   */
  private static double mAngleBorder;
  /**
   * Straight length on each side of the half circle, set only when Beta >= 180; the Beta >= 180
   * branch of iterateL1 reads it.
   */
  private static double mP;

	/**
	 * Mirrored border points, rotated by alphaRB; they come from the distance manager when one
	 * exists (so the later DistancePoint casts hold), else they are plain points.
	 */
	private static Point2D.Float mPt1 = null;
	private static Point2D.Float mPt2 = null;

 /**
  * Berechnung für eine runde Randstütze
  * @return boolean
  */
 static public boolean start()
 {  
   // Steps run in a fixed order: reduce() must precede everything that reads m262_av/m262_ra, and
   // the forbidden zone must exist before calculateDeltaUI uses mAngleBorder.
   ATrace.trace(4,"======> SIA262.RundRandstütze.start()");
    
   reduce();
	 AAncoplusDistanceManager dm = createDistanceManager();
   calculateForbiddenZone(dm);
   calculateDeltaUI();           
   
   // The flag is cleared here, so the next call proceeds past this point unless calculateDeltaUI
   // sets it again.
   if (mUpdateDeltaUI) {
     mCalculated = false;
     mUpdateDeltaUI = false;
     if (dm!=null) dm.createPointsFromAncoplus();
     return true;
   }
   
   testLF();
   
   // Test der Unterseite
   if (testUG() == false) return false;
   
   // Prüfung der zulässigen Querkraft
   int retCode = testZulVd();
   // Runs whatever retCode is, using the m262_delta_qdu_stuetze just computed by testZulVd.
   calculateRyAndKr(SUPPORT_FACTOR,2*SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze);
   // On retCode 1 the check fails after computing the possible rho; any other code goes on to the
   // L1 iteration.
   if (retCode == 1) 
   {
	 	calculatePossibleRho(SUPPORT_FACTOR,2*SUPPORT_FACTOR, m262_Vd - m262_delta_qdu_stuetze);
		return false;
   }

   if (iterateL1() == false) return false;
   calculateDistC();
	       
   // A product already stored at index 0 is kept when recalculating, and only its anchors are
   // recomputed; otherwise a new product and angle layout are chosen.
   I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
   if (isRecalculateOldPosition() && ancoProduct != null) 
   {  
		calculateAnchors(ancoProduct);
		if (dm!=null) dm.createPointsFromAncoplus();
   } else {
		try 
		{
			ancoProduct = calculateAncoPLUS(dm);
		} 
		catch (AnchorDiameterException adex) 
		{
			// A diameter problem during product choice is reported as a result error and ends the
			// check as failed.
			writeResultError(adex.getMessage());
			return false;
		}
		
		if (mGUI!=null)
		{
	  	// Without a distance manager the static arrangement is used; with one, the count it
	  	// returns from testAncoplusDistances is added to m_nas.
	  	if (dm==null)
	  		AGeometrieRundRand.arrange(ancoProduct,	mAlpha0, mAlpha1,	mAlpha2);
	  	else
	  	{
	  		dm.arrangeProduct(ancoProduct,mAlpha0,mAlpha1,mAlpha2);
	  		m_nas += dm.testAncoplusDistances(true);
	  	}
		}
   }
   
   if (mGUI!=null) mGUI.getAreaList().addCircleSupport(mPosition);    
   // The QRdua estimate uses the mounting tolerance of the product chosen or kept above.
   iterateQRdua(ancoProduct.getMontageToleranz());    
   mCalculated = true;
   
   return true;    
 }

	
  /**
   * Übernimmt die Stützenmasse für die Berechnung
   */
  private static void reduce()
  {
	// A round column has one diameter, so both av and bv take m_dv.
	m262_av = m_dv;
	m262_bv = m_dv;
	m262_ra = m_rb;
	m262_betaRa = m_betaRb;
  }


	/**
	 * Initialisiert den Distanzmanager, falls vorhanden
	 * @return Distanzmanager oder null
	 */
	private static AAncoplusDistanceManager createDistanceManager()
	{
		// getDistanceManager may return null; then no distance points are created and the
		// forbidden zone falls back to plain points.
		AAncoplusDistanceManager dm = getDistanceManager();
		if (dm!=null)
    	dm.init(m262_av, m262_d, mPosition);
		
		return dm;
	}


	/**
	 * Erstellt die Verbotszone der Randstütze
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM)
	{
		GeneralPath forbiddenZone = new GeneralPath();
  	
  	double hypGamma = 0.0;
		float x0 = 0;
		float y0 = 0;
    
		// Old zones are removed and the list cleared first, so repeated calls do not stack up
		// zones.
		removeForbiddenZone();
		mForbiddenZoneList.clear();

    // Beta and u come from Vd here; u is reduced by m_delta_ui only at the end of this method.
    m262_Beta = iterateBeta(m262_Vd,true);
    m262_u = calculateU(m262_Beta);

		if (pDM != null) {
			mPt1 = pDM.createDistancePoint(68);
			mPt2 = pDM.createDistancePoint(132);
		} else {
			mPt1 = new Point2D.Float();
			mPt2 = new Point2D.Float();
		}

     // Radius of a circle of diameter av + dRed, the same circle whose arc calculateU measures.
     double radius = (m262_dRed + m262_av) / 2.0;
		float x1;
		float y1;
		float x2;
		float y2;

    // Eckpunkte der Verbotszone und Randpunkte der Anker
		if (m262_Beta >= 180.0) {
			// u minus half the circumference, split over two straight sides. Example: av=400,
			// dRed=200, ra=100 gives radius 300 and u = 300π + 600, so mP = 300 = av/2 + ra, x0 =
			// radius and y0 = mP.
			mP = (m262_u - 2 * radius * Math.PI / 2.0) / 2.0;
      hypGamma = Math.hypot( mP, radius);
			mAngleBorder = Math.toDegrees(Math.atan2(mP, radius));
			x0 = (float) (hypGamma * Math.cos(Math.toRadians(mAngleBorder)));
      y0 = (float) (hypGamma * Math.sin(Math.toRadians(mAngleBorder)));
			x1 = x0;
      y1 = y0;
			// Extends from the corner to the line y = av/2 + ra with slope TAN_ANGLE_UA; when y0
			// already equals av/2 + ra (as in the example above) x2 equals x1.
			x2 = x1 + (float) ((m262_av / 2 + m262_ra - y0) / TAN_ANGLE_UA);
			y2 = m262_av / 2 + m262_ra;
			// Border points lie half a dRed beyond the corner in x, mirrored about the y axis.
			mPt1.x = -x0 - (float) (m262_dRed / 2.0);
			mPt1.y = -y0;
			mPt2.x = -mPt1.x;
			mPt2.y = mPt1.y;

		} else {
			// Same split for Beta < 180: the arc covers Beta degrees and p is the straight length
			// left on each side.
			double p = ((m262_u - 2 * radius * Math.PI * m262_Beta / 360.0) / 2.0);
			mAngleBorder = m262_Beta / 2.0 + Math.toDegrees(Math.atan2(p, radius)) - 90.0;
			hypGamma = Math.hypot(p,radius);
			x0 = (float) (hypGamma * Math.cos(Math.toRadians(mAngleBorder)));
			y0 = (float) (hypGamma * Math.sin(Math.toRadians(mAngleBorder)));
			double alpha = (180.0 - m262_Beta) / 2.0;
			// For Beta <= 120 (alpha >= 30) the corner is pushed 6*dRed along direction 30-alpha;
			// above 120 it is run to the edge line instead, where tan(30-alpha) is positive.
			if (m262_Beta <= 120.0)
			{
				x1 = x0 + (float) (6.0 * m262_dRed * Math.cos(Math.toRadians(30.0 - alpha)));
				y1 = y0 + (float) (6.0 * m262_dRed * Math.sin(Math.toRadians(30.0 - alpha)));
				x2 = x1;
				y2 = m262_av / 2 + m262_ra;
			} 
			else
			{
				x1 = x0;
				y1 = y0;
				x2 = x1
						+ (float) ((m262_av / 2 + m262_ra - y0) / Math.tan(Math
				        .toRadians(30.0 - alpha)));
				y2 = m262_av / 2 + m262_ra;
			}

			// Border points are offset half a dRed from the corner along angle alpha, again
			// mirrored in x.
			mPt1.x = -x0 - (float) (0.5 * m262_dRed * Math.cos(Math.toRadians(alpha)));
			mPt1.y = -y0 + (float) (0.5 * m262_dRed * Math.sin(Math.toRadians(alpha)));
			mPt2.x = -mPt1.x;
			mPt2.y = mPt1.y;
		}


    // Nullwinkel der Verbotszone
    m_alpha0 = 180.0 - 2.0 * mAngleBorder;

		// Rotation
		AffineTransform at =
				AffineTransform.getRotateInstance(-Math.toRadians(mPosition.getAlphaRB()));

		Point2D.Float pt = new Point2D.Float();
		forbiddenZone.reset();
		// Polygon from the origin through six points symmetric about the y axis; endAngle is taken
		// from the first rotated corner and startAngle from the last.
		forbiddenZone.moveTo(0, 0);
		pt.x = x0;
		pt.y = -y0;
		at.transform(pt, pt);
		forbiddenZone.lineTo(pt.x, pt.y);
		double endAngle = Math.toDegrees(Math.atan2(pt.y, pt.x));

		pt.x = x1;
		pt.y = -y1;
		at.transform(pt, pt);
		forbiddenZone.lineTo(pt.x, pt.y);

		pt.x = x2;
		pt.y = -y2;
		at.transform(pt, pt);
		forbiddenZone.lineTo(pt.x, pt.y);

		pt.x = -x2;
		pt.y = -y2;
		at.transform(pt, pt);
		forbiddenZone.lineTo(pt.x, pt.y);

		pt.x = -x1;
		pt.y = -y1;
		at.transform(pt, pt);
		forbiddenZone.lineTo(pt.x, pt.y);

		pt.x = -x0;
		pt.y = -y0;
		at.transform(pt, pt);
		forbiddenZone.lineTo(pt.x, pt.y);

		double startAngle = Math.toDegrees(Math.atan2(pt.y, pt.x));
		// Only startAngle is normalized to 0..360; endAngle stays in atan2's -180..180 range.
		if (startAngle < 0.0) startAngle += 360.0;
		// Border points get the same rotation as the zone so that both stay aligned.
		at.transform(mPt1, mPt1);
		at.transform(mPt2, mPt2);
    
		if (pDM != null) {
			pDM.addBorderPoint((AAncoplusDistanceManager.DistancePoint) mPt1);
			pDM.addBorderPoint((AAncoplusDistanceManager.DistancePoint) mPt2);
    }

	    forbiddenZone.closePath();
	    // die Verbotszone wird als eine einzige Area in mForbiddenZoneList abgelegt
		mForbiddenZoneList.add(new Area(forbiddenZone));
    
	    // The edge shape is cached globally; on first use it is taken from the draw list element
	    // "edge", and the total edge area is set only if one is found.
	    AShapeRand shapeRand = AGlobals.getShapeRand();
      if (shapeRand==null){
        ADrawList drawList = mPosition.getDrawList();
        shapeRand = (AShapeRand)drawList.getElement("edge");
        AGlobals.setShapeRand(shapeRand);
      }
      if (shapeRand != null) {
      	ACalculation.setTotalEdgeArea(new Area(shapeRand.getShape()));
      }
	    
		// Berechnen der Verbotszonen
		addForbiddenZone(startAngle, endAngle);
    m262_u -= m_delta_ui;
  }
	

  /**
   * Berechnet die Verbotszone für freies nicht belegtes Ende
   * @param pDeltaUa
   * @param pL1
   */
  private static void calculateForbiddenZoneUA(int pDeltaUa, int pL1) {

    // Beta is capped at 180 so the angle range below stays within a half turn.
    double beta = m262_Beta > 180.0 ? 180.0 : m262_Beta;

    removeForbiddenZoneUA();

    int betaRB = mPosition.getAlphaRB();

    // Example: Beta=180 and pDeltaUa=0 give alpha = 90 + 0 - 90 = 0, so the zone spans 180..360
    // minus alphaRB.
    double alpha = beta / 2.0 + Math.toDegrees(Math.atan2(pDeltaUa, pL1 + (m262_av + m262_dext) / 2)) - 90.0;

    addForbiddenZoneUA(180.0 + alpha - betaRB, 360.0 - alpha - betaRB);
    
  }

 
  /**
   * Berechnen der zusätzlichen vertikalen Kraft aus Ständer
   */
  public static void calculateDeltaQdu() {

	  // For an imported load the negated vertical load is used directly and the own-weight formula
	  // is skipped.
	  if (mPosition.isCubusImport())
	  {	  	
			m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
			m262_delta_qdu = m262_delta_qdu_stuetze;
			return;
	  }
	  
		// Height used is m262_h reduced by the position's CS value; calculateDeltaQdua uses the
		// full m262_h.
		int h = m262_h - mPosition.getCS();

		// Plan area over the column: a rectangle (av+dRed) by (av/2+ra) plus a half circle, since
		// 0.125*π*D² is half of π*D²/4.
		m262_delta_qdu_stuetze = ((m262_av + m262_dRed) * (m262_av / 2.0 + m262_ra));
		m262_delta_qdu_stuetze += (0.125 * Math.PI * Math.pow(m262_av + m262_dRed, 2.0));
		// The area is scaled by a load per area made from own weight (h*g*GAMMA_G) and m_q, with
		// fixed unit factors.
		m262_delta_qdu_stuetze *= (h * m_g * GAMMA_G * 1.0e-9 + m_q * 1.0e-6);
		// bei Einbau auf Fundament die max. aufnehmbare Kraft (calculateMaxDeltaQ()) begrenzen
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			double maxDeltaQdu = calculateMaxDeltaQ();
			if (m262_delta_qdu_stuetze > maxDeltaQdu )
				m262_delta_qdu_stuetze = maxDeltaQdu;
		}

		m262_delta_qdu = m262_delta_qdu_stuetze;
  }
  
  /**
   * Berechnen der zusätzlichen vertikalen Kraft aus Ständer am Ende QRdua
   */
  protected static double calculateDeltaQdua() {
    ATrace.trace(4, "======> SIA262.RundRandst\u00fctze.calculateDeltaQdua()");

	double deltaQdua = 0;
	if (mPosition.isCubusImport())
	{
	  deltaQdua = m262_delta_qdu_stuetze;
	  return deltaQdua;
	}
        
	  // L1 wird hier angenähert
	  double L1delta = 0.975 * m262_d;
	  double f0 = m262_av + 2 * L1delta + m262_dext;
	  deltaQdua = (m262_av / 2.0 + m262_ra) * f0;
	  deltaQdua += (0.125 * Math.PI * Math.pow(f0, 2.0));
	  deltaQdua *= (m262_h * m_g * GAMMA_G * 1.0e-9 + m_q * 1.0e-6);

		// bei Einbau auf Fundament die max. aufnehmbare Kraft begrenzen
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			double maxDeltaQdua = calculateMaxDeltaQ();
			if (deltaQdua > maxDeltaQdua)
				deltaQdua = maxDeltaQdua;
		}
	
		return deltaQdua;
  }

  /**
   * Iteriert VRd
   * @param pVRdIdentifier
   * @return VRd
   */
  private static double iterateVRd(double pVRdIdentifier)
	{
			// Überprüfe Vd unter Berücksichtigung von delta_qdu
			double beta = iterateBeta(m262_Vd, false);
			// The perimeter always excludes the ui extension computed by calculateDeltaUI.
			double u = calculateU(beta) - m_delta_ui;

	    double upperVRd = pVRdIdentifier * 2.5 * m262_tcd * m262_dRed * u / 1000.0;	              
			double lowerVRd = pVRdIdentifier * m262_KrMin * m262_tcd * m262_dRed * u / 1000.0;
	    
			// Starts halfway between the Kr=2.5 and Kr=KrMin resistances; the absolute value keeps
			// the start positive.
			double myVRd = Math.abs((upperVRd - lowerVRd) / 2.0);
			// Runs once before the loop so the Kr updates inside it work from the current Rd.
			calculateRd();
	    
			// Iteration unter Berücksichtigung von Kr
	    int iterCount = 0;
			do 
			{
					// Kr depends on the current estimate, so each pass recomputes Kr, Beta and u
					// from it.
					calculateRyAndKr(SUPPORT_FACTOR, 2*SUPPORT_FACTOR, myVRd);
					beta = iterateBeta(myVRd + m262_delta_qdu_stuetze, false);
	        // calculate u
					u = calculateU(beta) - m_delta_ui;
			  
					double newVRd = pVRdIdentifier * m262_Kr * m262_tcd * m262_dRed * u / 1000.0;
					double delta = myVRd - newVRd;
					if (Math.abs(delta) < 1.0) return myVRd;
					// Damped step of half the gap. Example: myVRd=1000 and newVRd=900 give
					// delta=100 and a next estimate of 950; it stops once the gap is below 1.
					myVRd -= delta / 2.0;
	    }
	    while (iterCount++ <= 20);
			ATrace.write(3,"iterateVRd(): iteration limit reached");
	    return myVRd;	    
	}


  /**
   * schätzt QRdua mit iteration
   */
  private static void iterateQRdua(int pMountingTolerance) {
	 // ry and Kr are saved because calculateRyAndKr in the loop overwrites them; they are restored
	 // at the end.
	 double ry = m262_ry;
	 double Kr = m262_Kr;
	 double QRdua     = m262_Vd;
	 double newQRdua  = 0.0;
   
   // m_delta_ua is computed for m_lseff during this estimate and reset for L1 at the end, so later
   // readers see the L1 value.
   calculateDeltaUA(m_lseff);
   
	  int iterCount = 0;
    do {
        calculateRyAndKr(SUPPORT_FACTOR,2*SUPPORT_FACTOR, (QRdua - m262_delta_qdu) * m262_ke);
        m262_BetaUAeff = iterateBeta(QRdua, false);
        m262_uaLSeff = calculateUAeff(m262_BetaUAeff, pMountingTolerance);
        // Resistance from the effective outer perimeter plus the own-weight share m262_delta_qdua
        // from iterateL1.
        newQRdua = m262_uaLSeff * m262_Kr * m262_tcd * m262_dext / 1000.0 + m262_delta_qdua;
        double delta = QRdua - newQRdua;
        if (Math.abs(delta) < 1.0) break;
        // Same halving step as iterateVRd; it leaves the loop when the gap is below 1 or after 22
        // passes.
        QRdua -= delta / 2.0;
        if (iterCount++ > 20) {
        	ATrace.write(3, "iterateQRdua(): iteration limit reached");
        	break;
        }
    } while (true);
  
    // The result is limited to the value at factor 1.5 and truncated to int.
    double QRduaMax = m262_uaLSeff * 1.5 * m262_tcd * m262_dext / 1000.0 + m262_delta_qdua;
    if (QRduaMax > QRdua)
    	m262_QRdua = (int)QRdua;
    else 	
      m262_QRdua = (int)QRduaMax;
      
    m262_ry = ry;
    m262_Kr = Kr;
    calculateDeltaUA(m262_L1);
  }
    
    
   /**
    * Prüft Vd gegen VRdmin und VRdmax
    * @return Resultat von testVd()
    */
   private static int testZulVd()
   {
   	trace(4,"======> SIA262.RechteckRandstütze.testZulVd()");
    
	  // Must run first: iterateVRd reads m262_delta_qdu_stuetze.
	  calculateDeltaQdu();
   	
	  double VRdmin = iterateVRd(1.0);

    // Berücksichtigung von KrFactorEff
	double VRdmax = iterateVRd(mPosition.getKrFactorEff());
		
	return testVd(VRdmin, VRdmax) ;
  }


  /**
   *
   * @param pBeta
   * @return u
   */
  private static double calculateU(double pBeta) {
    double eta;
    double dRedMax;
    double p;
    double u;
    if (pBeta < 180.0)
    {
    	// eta is half the angle left out of the half turn; Beta=120 gives eta=30 degrees.
    	eta = Math.toRadians((180.0 - pBeta)/2.0);
    	// maximale Distanz zum Anker für stehende Anker
    	dRedMax = (m262_av/2.0 + m262_ra + ((m262_av + m262_dRed)/2.0 * Math.sin(eta)))/Math.cos(eta);
      p = Math.min(dRedMax, m262_dRed); 
    	// Arc over Beta degrees of the circle of diameter av+dRed plus two straight ends, each at
    	// most dRed.
    	u = (m262_av + m262_dRed) * Math.PI * pBeta / 360.0 + 2 * p;
    } else {
      // Half circle plus the column width and both ra. Example: av=400, dRed=200, ra=100 gives
      // 300π + 600, about 1542.
      u = (m262_av + m262_dRed) * Math.PI / 2 + m262_av + 2 * m262_ra;
    }
    double uMax = (m262_av + m262_dRed) * Math.PI;
    // The result never exceeds the full circle, π*(av+dRed).
    u = Math.min(u, uMax);
    return u;
  }

//----------------effektiver Umfang ua am Ankerende----------------------

private static int calculateUAeff(double pBeta, int pMountingTolerance) 
{
  	// Effective length reduced by the mounting tolerance and measured to the middle of dext;
  	// integer arithmetic truncates dext/2.
  	int LSeff = (m_lseff - pMountingTolerance + m262_dext/2);
  	int radius = LSeff + m262_av / 2;
  	double alpha = (180.0 - pBeta) / 2.0;

  	double ua = 0.0;
  	if (alpha > 30) {
  		// alpha > 30 means Beta < 120; radius*π*Beta/180 is the arc over Beta degrees, plus two
  		// straight ends.
  		ua = radius * Math.PI * pBeta / 180 + 2*(m262_d+(LSeff-m262_d/2)*TAN_ANGLE_UA);
	} else if (pBeta < 180.0) {
	  	int dUAra = (int)(((m262_av / 2 + m262_ra) / Math.cos(Math.toRadians(alpha))) + radius * Math.tan(Math.toRadians(alpha)));
	  	int dUAd = (int)(m262_d + (LSeff-m262_d/2)*TAN_ANGLE_UA);

	  	// Between 120 and 180 degrees each straight end is the shorter of the ra-based and d-based
	  	// length.
	  	if (dUAra < dUAd) {
	  		ua = radius * Math.PI*pBeta/180 + 2*dUAra;
    } else {
    	ua = radius * Math.PI*pBeta/180 + 2*dUAd;
  		}
	} else { // pBeta >= 180
		double u = calculateU(pBeta);
		// For Beta >= 180 the straight part p is derived from calculateU, then each end again
		// takes the shorter length.
		double p = (u - (m262_av + m262_d) * Math.PI / 2.0) / 2.0;
		int dUAra = m262_av / 2 + m262_ra;
  		int dUAp = (int)(p + (LSeff-m262_d/2)*TAN_ANGLE_UA);
  		if (dUAra < dUAp) {
  			ua = radius*Math.PI + 2*dUAra;
    } else {
    	ua = radius*Math.PI + 2*dUAp;
  		}
	}
	// m_delta_ua, from the last calculateDeltaUA, is subtracted and the result truncated to int.
	return (int)(ua - m_delta_ua);
}

  /**
   * Iteration von L1
   */
  private static boolean iterateL1()
  {
    int ua;
    int dL;
    double dL1max = 0.0;
    int uaGeom = 0;
    
    // ua wird durch Iteration mit calculateDeltaUA genauer bestimmt
    m262_delta_qdua = calculateDeltaQdua();
    m262_ua = calculateUaStat(m262_delta_qdua);
    ua = m262_ua;

    m262_L1 = 0;

	  int iterationCount = 0;
    int firstDelta = 0;
  
    do {
    	if (m262_Beta < 180.0) {
    		// When ua fits within the inner perimeter u, L1 takes its minimum (d - dext)/2.
    		if (ua <= m262_u) {
    			m262_L1 = (m262_d - m262_dext) / 2;
    			calculateForbiddenZoneUA(m262_d,m262_L1);      
        } else {
    			double alpha = (180.0 - m262_Beta)/2.0;
  				double alphaRad = Math.toRadians(alpha);
  				double sinAlpha = Math.sin(alphaRad);
  				double cosAlpha = Math.cos(alphaRad);
  				double tanAlpha = Math.tan(alphaRad);
    			// berechnen von dL1max und uaGeom
    			if (alpha < 30.0) {
    				// uaGeom and dL1max are computed only once per call, because of the zero
    				// check.
    				if (uaGeom == 0) {
    					dL1max = sinAlpha*(m262_d+m262_av) + 2 * m262_ra + m262_av - 2 * m262_d * cosAlpha;
    					dL1max = dL1max / (2 * cosAlpha * (TAN_ANGLE_UA - tanAlpha));
    					uaGeom = (int)( 2 * dL1max * TAN_ANGLE_UA + 2*m262_d + (2*dL1max+m262_d+m262_av)*Math.PI * m262_Beta/360.0);
            }    	
          }
    			if (alpha >= 30.0 || ua <= uaGeom) { // aussen nur z.T. frei
            // L1 solved from ua for the case where the outside is only partly free, then shifted
            // by (d - dext)/2.
            m262_L1 = (int)((360*(ua - 2*m262_d) - Math.PI*m262_Beta*(m262_d+m262_av)) / (2*(Math.PI*m262_Beta + TAN_ANGLE_UA*360)));          
            m262_L1 = m262_L1 + (m262_d-m262_dext)/2;
            dL = m262_L1 - (m262_d-m262_dext)/2;
          	calculateForbiddenZoneUA((int)(m262_d + dL*TAN_ANGLE_UA),m262_L1);
          } else {// aussen mind. auf der Hälfte ganz frei                  
            // Solves for L1 when the straight ends run to the edge at angle alpha.
            double dL2 = ua - Math.PI*m262_Beta*(m262_d+m262_av) / 360.0 - (m262_d+m262_av)*tanAlpha - (2*m262_ra+m262_av)/cosAlpha;         
            dL2 = dL2 / ((Math.PI*m262_Beta/180.0) + 2*tanAlpha);
            m262_L1 = (int)(dL2 + (m262_d-m262_dext)/2.0);          
            int d = (int)(tanAlpha * (m262_L1 + (m262_dext+m262_av)/2) + (m262_ra+m262_av/2.0)/cosAlpha);        
            calculateForbiddenZoneUA(d,m262_L1);
          }
        }
      } else { // Beta >= 180
        if (uaGeom == 0) {
        	// Uses mP from calculateForbiddenZone, which is set only on its Beta >= 180 path, as
        	// here.
        	dL1max = (int)((m262_ra + m262_av/2.0 - mP)/TAN_ANGLE_UA);
        	uaGeom = (int)((m262_av+m262_d+2*dL1max)*Math.PI/2.0 + 2*mP + dL1max * TAN_ANGLE_UA);
    	}
    	if (ua <= uaGeom) { // aussen nicht ganz frei
        // berechnen von L1
        m262_L1 = (int)((ua - (Math.PI*(m262_av+m262_d)/2.0) - 2*mP) / (Math.PI + 2 * TAN_ANGLE_UA) + (m262_d-m262_dext)/2.0);
          dL = m262_L1 - (m262_d-m262_dext)/2;
          calculateForbiddenZoneUA((int)(mP + dL*TAN_ANGLE_UA),m262_L1);
      
    } else { // nur ganz innen belegt
          m262_L1 = (int)((ua - (Math.PI*(m262_av+m262_d)/2.0) - (2*m262_ra+m262_av)) / Math.PI + (m262_d-m262_dext)/2.0);
          calculateForbiddenZoneUA(m262_ra+m262_av/2,m262_L1);
    	}
      }
      // Updates m_delta_ua for the new L1; the convergence test below depends on it.
      calculateDeltaUA(m262_L1);
  
			// Example: m262_ua=1000, ua=1000, m_delta_ua=50 give delta=-50, so ua becomes 1050; if
			// m_delta_ua stays 50 the next delta is 0 and the loop ends.
			int delta = (int)(ua - m_delta_ua - m262_ua);
			if (firstDelta == 0) firstDelta = delta;
			// Prüfung auf Vorzeichenwechsel zwischen erstem und aktuellem Delta
				if (firstDelta * delta < 0
					|| Math.abs(delta) < 5) return true;
				ua -= delta;
	    	// After more than 100 passes the check fails with ERROR_INVALID_OPENINGS.
	    	if (iterationCount++ > 100) 
	    	{
				  writeResultError("ERROR_INVALID_OPENINGS");
	    	  return false;
	    	}
		}	while (true);
  }

  /**
   * Berechnet die notwendige Umfangsverlängerung delta_ui
   */
  public static void calculateDeltaUI() {
    double alpha1 = 0.0;
    int alpha2 = 0;
    double radAlpha = 0.0;
    double degAlpha = 0.0;
    float radius = (m262_av + m262_dRed) / 2;

    int betaRB = mPosition.getAlphaRB();
		// alfa in degree
		if (m262_Beta <= 180.0) 
		{
		  // alpha1 is the tilt of the straight sides; Beta=120 gives 30, and Beta above 180 gives
		  // 0.
		  alpha1 = 90.0 - (m262_Beta / 2.0);
		} else {
		  alpha1 = 0.0;
		}
		// alpha2 is mAngleBorder truncated plus a 2 degree margin.
		alpha2 = 	(int)mAngleBorder + 2;
		
    // These totals are reset here and only buildUI runs in the loop, so whatever they hold
    // afterwards comes from those calls.
    m_graphical_ui = 0.0;
    m_delta_ui = 0.0;
		m_delta_alfa = 0.0;

	  mFirstDeltaUIPt = false;
		// The start point lies on the straight side at angle 0, at distance
		// radius/cos(alpha1-betaRB).
		if (alpha1-betaRB > 0)
			mLastPt.x = (float)(radius / Math.cos(Math.toRadians(alpha1 - betaRB)));
		else
			mLastPt.x = radius;
			
		mLastPt.y = 0.0f;

		if (mShapeUI!=null)
		{
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x,mLastPt.y);
		}
    
    // 720 steps of 0.5 degrees sweep a full turn, each step handing mLastPt/mNextPt and one
    // m_ArrayUI entry to buildUI.
    for (int ii=0;ii<720;ii++)
    {
      degAlpha+=0.5;
      radAlpha = Math.toRadians(degAlpha);
      
      double factorX = 0.0;
      double factorY = 0.0;
      
      if (degAlpha <= alpha1-betaRB) {
        if (alpha1-betaRB==0) {
	          factorX = 1;
	          factorY = Math.tan(radAlpha);
        } else {
        	// Dividing by the cosine puts the point on a straight line at distance radius from the
        	// centre instead of on the circle; with a zero tilt the line is x = radius.
        	factorX = Math.cos(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
        	factorY = Math.sin(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
        }

      } else if (degAlpha < 180-alpha1-betaRB) {
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
        
      } else if (degAlpha < 180+alpha2-betaRB) {
        if (alpha1-betaRB==0) {
	          factorX = -1;
	          factorY = -Math.tan(radAlpha);
        } else {
        	factorX = Math.cos(radAlpha)/Math.cos(Math.toRadians(alpha1 + betaRB-(180.0-degAlpha)));
        	factorY = Math.sin(radAlpha)/Math.cos(Math.toRadians(alpha1 + betaRB-(180.0-degAlpha)));
        }

      } else if (degAlpha < 360-alpha2-betaRB){
        // freier Rand
        factorX = 0.0;
        factorY = 0.0;

      } else if (degAlpha < 360+alpha1-betaRB){
      	if (alpha1-betaRB==0) {
	          factorX = 1;
	          factorY = Math.tan(radAlpha);
      	} else {
	        	factorX = Math.cos(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
        	factorY = Math.sin(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
      	}
      } else { // degAlpha < 360)
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);

      }
  
      mNextPt.x = radius * (float)factorX;
      mNextPt.y = radius * (float)factorY;
  
      buildUI(m_ArrayUI[ii]);
    }
    
		// The ui extension is stored rounded; a message is written only when it is positive.
		mPosition.setDeltaUI((int)Math.round(m_delta_ui));
		mPosition.setDeltaAlfa(m_delta_alfa);
		if (m_delta_ui > 0.0)
			writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) +" grad,  delta ui = " +Math.round(m_delta_ui) + " mm");
  }

  /**
   * Berechnet die Umfangsverlängerung delta_ua
   * @param pL
   */
  public static void calculateDeltaUA(int pL) {
  
    // The outer contour radius is av/2 + L + dext/2, with negative distances clamped to 0.
    int distUA = pL + m262_dext/2;
    if (distUA < 0) distUA = 0;
    int radius = m262_av / 2 + distUA;
    double alpha1 = 0.0;
    int alpha2 = 0;
    double radAlpha = 0.0;
    double degAlpha = 0.0;
  
    int betaRB = mPosition.getAlphaRB();
      
    if (m262_Beta <= 180.0) 
    {
      alpha1 = 90.0 - m262_Beta / 2.0;
    } else {
      alpha1 = 0.0;
    }
    alpha2 = (int)mAngleBorder + 2;
  
    m_delta_ua = 0.0;
    mFirstDeltaUAPt = false;
    if (alpha1-betaRB > 0) mLastPt.x = (float)(radius / Math.cos(Math.toRadians(alpha1 - betaRB)));
    else mLastPt.x = radius;
    mLastPt.y = 0;

	if (mShapeUA!=null)
	{
		mShapeUA.reset();
		mShapeUA.moveTo(mLastPt.x,mLastPt.y);
	}
  
    // Same angular sweep as calculateDeltaUI on the larger radius, passing each step to buildUA
    // with row 0 of m_ArrayUA.
    for (int ii=0;ii<720;ii++)
    {
      degAlpha+=0.5;
      radAlpha = Math.toRadians(degAlpha);
      
      double factorX = 0.0;
      double factorY = 0.0;
      
      if (degAlpha <= alpha1-betaRB) {
        if (alpha1-betaRB==0) {
          factorX = 1;
          factorY = Math.tan(radAlpha);
        } else {
          factorX = Math.cos(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
          factorY = Math.sin(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
        }
  
      } else if (degAlpha < 180-alpha1-betaRB) {
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
        
      } else if (degAlpha < 180+alpha2-betaRB) {
        if (alpha1-betaRB==0) {
          factorX = -1;
          factorY = -Math.tan(radAlpha);
        } else {
          factorX = Math.cos(radAlpha)/Math.cos(Math.toRadians(alpha1 + betaRB-(180.0-degAlpha)));
          factorY = Math.sin(radAlpha)/Math.cos(Math.toRadians(alpha1 + betaRB-(180.0-degAlpha)));
        }
  
      } else if (degAlpha < 360-alpha2-betaRB){
        // freier Rand
        factorX = 0.0;
        factorY = 0.0;
  
      } else if (degAlpha < 360+alpha1-betaRB){
        if (alpha1-betaRB==0) {
          factorX = 1;
          factorY = Math.tan(radAlpha);
        } else {
          factorX = Math.cos(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
          factorY = Math.sin(radAlpha)/Math.cos(Math.toRadians(alpha1 - betaRB - degAlpha));
        }
      } else { // degAlpha < 360)
        factorX = Math.cos(radAlpha);
        factorY = Math.sin(radAlpha);
  
      }
  
      mNextPt.x = (float)radius * (float)factorX;
      mNextPt.y = (float)radius * (float)factorY;
  
      buildUA(m_ArrayUA[0][ii]);
    }
  
  }

 //------------------------------------------------------------------
 // bestimmt den anco plus typ, speichert Anzahl nas
 //------------------------------------------------------------------
 public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM)
 	throws AnchorDiameterException
 {
	I_AncoProduct ancoPLUSTyp = null;
	mAlpha0 = 0.0;
	mAlpha1 = 0.0;
	mAlpha2 = 0.0;
	double effAlpha1 = 0;
	double alphaMin0 = 360.0;

   // Gamma
   double alphaG = Math.toDegrees(Math.atan2(mPt1.y,mPt1.x));

   if (alphaG > 0.0)
     	alphaG = 180.0+2.0*(180.0-alphaG);
   else
      	alphaG = 180.0-2.0*(180.0+alphaG);
   
   // Maximaler Winkel zwischen den Ankern
	double alphaC = 2.0 * Math.toDegrees(Math.asin(m_distC / (m262_av + 2 * m262_d)));

   // Korrektur des Winkels von Punkt mPt1
	double a = m_distC/2.0;
	double b = Point2D.distance(0.0, 0.0, mPt1.x, mPt1.y);
	double c = m262_av/2.0 + m262_d;

	// Law of cosines at the centre; if no such triangle exists acos returns NaN and half of alphaC
	// is used.
	double alphaC2 = Math.toDegrees(Math.acos((b*b + c*c - a*a)/(2*b*c)));
	if (Double.isNaN(alphaC2)) alphaC2 = alphaC/2.0;
   do {
	   // Example: alphaG=120, alphaC2=30, alphaC=60 give (180/60)+1 = 4, raised to 5 by the next
	   // line.
	   m_nas = (int) ((360.0 - alphaG - 2 * alphaC2) / alphaC + 1.0);
	   m_nas++;
	   
	   while ((ancoPLUSTyp = searchAncoProduct()) == null) m_nas++;
       
	   int old_nas = m_nas;
	   // old_nas keeps the count before the minimum of 3 and the layout rules, so a changed count
	   // triggers a new product search.
	   if (m_nas < 3) m_nas = 3;
       
	   // Spread option 2 tries fixed spacings of 45, 60, 45 and 30 degrees for 3, 4, 5 and 7
	   // anchors, moving up to the next count when a spacing exceeds alphaC.
	   if (mPosition.getOptionSpread() == 2)
	   {
	   	 mAlpha0 = 0.0;
	     mAlpha1 = (360.0 - alphaG - 90.0)/2.0; 
	     mAlpha2 = 45.0;
	     boolean ok = false;
	     
	     if (m_nas == 3)
	     {
	     	if (mAlpha1 > 0)
	     	{
		        if (mAlpha1 <= alphaC / 2.0 && mAlpha2 <= alphaC) 
		        {
		           	ok = true;
		     		mAlpha0 = 90.0 - mAlpha2;
		        } 
		    	else if (mAlpha1 > alphaC /2.0 && mAlpha2 <= alphaC) 
		   		{
		            	// Reduzierung des ALPHA_1 Winkels
		   		   	mAlpha1 = (360.0 - alphaG - 180.0)/2.0;
			   	    mAlpha2 = 90.0;
		     	}
	     	} 
	     	else
	     	{
		        // When mAlpha1 is not positive the free arc is shared evenly and effAlpha1 keeps
		        // that spacing, which overrides mAlpha1 after the loop.
		        mAlpha2 = (360.0 - alphaG) / m_nas;
	        	mAlpha0 = - mAlpha1 + mAlpha2/2.0;
	        	mAlpha1 = mAlpha2 / 2.0;
				effAlpha1 = mAlpha2;
		    }

	     	if (mAlpha2 > alphaC)          
	     		m_nas = 4;
	   		else       
	   			ok = true;
	     }

	     if (m_nas == 4)
	     {
	     	mAlpha1 = (360.0 - alphaG - 180.0)/2.0; 
	   		mAlpha2 = 60.0;
	   		if (mAlpha1 < 0)
	   		{                                          
	   			mAlpha2 = (360.0 - alphaG) / m_nas;
	   			mAlpha0 = - mAlpha1 + mAlpha2/2.0;
	        	mAlpha1 = mAlpha2 / 2.0;
				effAlpha1 = mAlpha2;
		    } 

		   	if (mAlpha1 > alphaC / 2.0 || mAlpha2 > alphaC)
		   	{
		       m_nas = 5;                                             
	     	}  
	   		else       
	   			ok = true;
	     }

     	if (m_nas == 5)
    	{
        	mAlpha1 = (360.0 - alphaG - 180.0) / 2.0;
        	mAlpha2 = 45.0;

			if (mAlpha1<0)
        	{                                          
            	mAlpha2 = (360.0 - alphaG) / m_nas;
            	mAlpha0 = - mAlpha1 + mAlpha2 / 2.0;
            	mAlpha1 = mAlpha2 / 2.0;
		        effAlpha1 = mAlpha2;
		   	}

			if (mAlpha1 <= alphaC / 2.0 && mAlpha2 <= alphaC) ok = true;
			else if (mAlpha1 <= alphaC / 2.0 && mAlpha2 > alphaC)
			{
			    m_nas = 7;
			} 
			else if (mAlpha1 > alphaC / 2.0 && mAlpha2 <= alphaC) 
			{
			    m_nas = 7;
			    mAlpha1 = (360.0 - alphaG - 180.0) / 2.0;
			    mAlpha2 = 45.0;

			    if (mAlpha1 > 0)
			    {
			    	if (mAlpha1 <= alphaC && mAlpha2 <= alphaC)
			    	{
				        mAlpha1 = 45.0;
				        mAlpha2 = 45.0;
			    	} 
			    	else if (mAlpha1 > alphaC && mAlpha2 <= alphaC)
			    	{
				        // Reduzierung des ALPHA_1 Winkels
				        mAlpha2 = (360.0 - alphaG) / m_nas;
				        mAlpha1 = mAlpha2 / 2.0;
			    	}
			    	else if (mAlpha1 > alphaC /2.0 && mAlpha2 > alphaC)
			    	{
				        mAlpha2 = (360.0 - alphaG) / m_nas;
				        mAlpha1 = mAlpha2 / 2.0;
			    	}
			    } 
			    else
			    {
			    	mAlpha2 = (360.0 - alphaG) / m_nas;
			    	mAlpha0 = - mAlpha1 + mAlpha2/2.0;
			    	mAlpha1 = mAlpha2 / 2.0;
			    	effAlpha1 = mAlpha2;
			    }
			    ok = true;
			    mAlpha0 = 360.0 - mAlpha1;
			}
   		}

     	// Six anchors are not laid out; the count goes straight to 7.
     	if (m_nas == 6)
     	{
	    	m_nas = 7;
     	}

     	if (!ok && m_nas == 7)
     	{
		    mAlpha1 = (360.0 - alphaG - 180.0)/2.0; 
	    	mAlpha2 = 30.0;
	  
	     	if (mAlpha1 <= alphaC / 2.0 && mAlpha2 <= alphaC && mAlpha1 > 0)
	     	{
			        mAlpha0 = 360.0 - mAlpha1;
			        ok = true;
	     	} 
		 	else if (mAlpha1 <= alphaC / 2.0 && mAlpha2 > alphaC)
		 	{
			    mAlpha2 = (360.0 - alphaG) / m_nas;					    	
			    mAlpha1 = mAlpha2 / 2.0;         
				mAlpha0 = 360.0 - mAlpha1;
			} 
		 	else if (mAlpha1 > alphaC / 2.0 && mAlpha2 > alphaC)
		 	{
		    	mAlpha2 = (360.0 - alphaG) / m_nas;			 		
			    mAlpha1 = mAlpha2 / 2.0;         
				mAlpha0 = 360.0 - mAlpha1;
			}
		 	else if (mAlpha1 > alphaC / 2.0 && mAlpha2 <= alphaC)
		 	{
			    mAlpha1 = (360.0 - alphaG - 180.0) / 2.0;        
			    mAlpha2 = 30.0;
				mAlpha0 = 360.0;
		            }
		    else if (mAlpha1 <= alphaC && mAlpha2 <= alphaC)
		    {
		       m_nas = 9;
		       mAlpha2 = (360.0 - alphaG) / m_nas;					    	
		       mAlpha1 = mAlpha2 / 2.0;         
		       mAlpha0 = 360.0 - mAlpha1;
		    }
	    }

    
	    // Eight or more anchors are spaced evenly over 360 - alphaG.
	    if (m_nas >= 8)
	    {
			// Umverteilen der Abstände zwischen den Ankern
	      	mAlpha2 = (360.0 - alphaG) / m_nas;
          	mAlpha0 = 270.0 + alphaG/2.0 + mAlpha2/2.0;
			mAlpha1 = mAlpha2;
	     }
	
	    // Adds anchors until neither spacing exceeds the largest allowed angle alphaC.
	    while ( (mAlpha1 > alphaC) || (mAlpha2 > alphaC) ) 
	    {
	           m_nas++;
	           mAlpha2 = (360.0 - alphaG) / m_nas;					    	
	           mAlpha1 = mAlpha2 / 2.0;         
	           mAlpha0 = 270.0 + alphaG/2.0 + mAlpha1;
	    }
	    
		} else {
			// gleichmässige Verteilung
			mAlpha2 = (360 - alphaG - 2 * alphaC2) / (m_nas - 1);
			while (mAlpha2 > alphaC)
			{
				m_nas++;
				mAlpha2 = (360 - alphaG - 2 * alphaC2) / (m_nas - 1);
			}
			double alpha = (360 - (m_nas - 1) * mAlpha2) / 2.0;
			mAlpha0 = 270.0 + alpha;
			mAlpha1 = mAlpha2;
		}

		// A changed count needs a product that fits it, and the first spacing is reset to the
		// regular one.
		if (old_nas != m_nas) 
	    {
	    	ancoPLUSTyp = searchAncoProduct();
	    	mAlpha1 = mAlpha2;
	    }

		calculateAnchors(ancoPLUSTyp);

	    // Überprüfe ob gewählte Anker unter Pfeiler Positioniert sind
		alphaMin0 = 360.0 - Math.toDegrees(Math.asin((m262_av/2.0 + m262_ra)/(m262_av/2.0 + ancoPLUSTyp.getL()))); 
	    ATrace.write(3,"alphaMin0",alphaMin0);
		if (mAlpha0 > 360) mAlpha0 = mAlpha0 - 360;  
		if ( (mAlpha0 > 180) && (mAlpha0 < alphaMin0) )
		{
			// First pass moves alphaG to match alphaMin0 and repeats the layout; if it already
			// matches, explicit angles are set instead.
			if ( (2*(alphaMin0-270) != alphaG) )
			{
		    	alphaG = 2*(alphaMin0-270);
			}         
			else
			{
				mAlpha1 = (360.0 - alphaG - 180.0)/2.0; 
				if (mAlpha1 > alphaC/2.0) mAlpha1 = alphaC/2.0;
				mAlpha0 = 360.0 - mAlpha1;
				mAlpha2 = 180.0/(m_nas-2-1);
			}
	    }
	    
	} while ( (mAlpha0 > 180) && (mAlpha0 < alphaMin0) );
   
	// An even spacing found where mAlpha1 was not positive replaces mAlpha1.
	if (effAlpha1 > 0) mAlpha1 = effAlpha1;

	if (pDM!=null)
	{
		pDM.setCirclePoints(m_nas);
		pDM.setStaticNecessaryPoint(m_nas);
	}

	mPosition.setAncoPlusAnzahl(m_nas); 
	mPosition.setAlpha(mAlpha2);
	
	// The position keeps the count and mAlpha2; only the returned start angle is made relative to
	// alphaRB.
	mAlpha0 -= (double)mPosition.getAlphaRB();
	return ancoPLUSTyp;
  }

}
