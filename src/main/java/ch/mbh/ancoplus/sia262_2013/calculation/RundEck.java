/*
 * Runs the punching-shear check and anchor layout for a round column at a slab corner. start()
 * drives it: it reduces the input sizes, then repeats the control perimeter ui and its load
 * eccentricity until the perimeter changes by less than 5 % or eleven passes are done. It then
 * derives Vd, runs the load tests, bisects the anchor distance L1 against the static ua and picks
 * the count and angles of the anchor product. All methods share static fields here and in the
 * superclass, such as the column-circle points mZ1, mZ2, the end points mPR1, mPR2, the
 * eccentricity record mEccValues and the reduced m262_* sizes, so they depend on the order start()
 * calls them in. Perimeters are sampled on a 720-step half-degree raster around the column centre
 * at the origin.
 */
package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.sia262_2013.calculation.dao.EccentricityDAO;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRundEck;
import com.dradaren.anco2002.ACalculation.OpeningGravityCentre;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.geom.A_TensionForm;
import com.dradaren.anco2002.geom.TensionFormCircle;
import com.dradaren.ancoGraphics.geom.A_Line2D;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * All members are static, so the state of one start() run stays in these fields until the next run
 * overwrites it.
 */
public class RundEck extends SIA262_2013 {
	
	/**
	 * Passed twice to calculatePossibleRho when testZulVd returns code 1.
	 */
	private static final int SUPPORT_FACTOR = 2;
	/**
	 * Fallback ke for the EL_DEFAULT load when no eccentric centre point can be found; also
	 * returned by getDefaultKe.
	 */
	private static final double DEFAULT_KE = 0.65D;
	/**
	 * Keys for the two border points in the distance manager: setBorderPoints stores them under
	 * these keys in inner mode and looks them up again in outer mode, so both modes must use the
	 * same keys.
	 */
	private static final String BORDER_START_POINT = "borderStartPoint";
	private static final String BORDER_END_POINT = "borderEndPoint";
	
	/**
	 * Start angle (index 0) and two further angles (1, 2) for the A and B sides of the anchor
	 * ring, set in calculateAncoPLUS and passed unchanged to AGeometrieRundEck.arrange or the
	 * distance manager's arrangeProduct.
	 */
	private static double mAlphaA0=0;
	private static double mAlphaA1=0;
	private static double mAlphaA2=0;
	private static double mAlphaB0=0;
	private static double mAlphaB1=0;
	private static double mAlphaB2=0;
	/**
	 * Polar angles in degrees of mZ1 and mZ2, set by setBorderPoints in inner mode;
	 * testEdgeIntersection replaces them with 90 - eta when a column point lies too close to an
	 * edge.
	 */
	private static double mAlpha1=0;
    private static double mAlpha2=0;
    /**
     * Straight length from Z to PR on each side; start() takes the final values after iterateU,
     * and testEdgeIntersection rewrites them and uses them to rebuild raua and raub.
     */
    private static double mPaz=0;
    private static double mPbz=0;
    /**
     * Inner border points. calculateAncoPLUS reads their angles, so setBorderPoints must first
     * have run in inner mode, through calculateForbiddenZone.
     */
    private static Point2D.Float mPag = null;
    private static Point2D.Float mPbg = null;
	/**
	 * True only while iterateU runs, so calculateEccentricity updates centreUTheor only during the
	 * ui iteration; later calls reuse the centre from the last pass.
	 */
	private static boolean mUTheorValid = false;
  
    
    /**
     * start static calculation of round corner column
     */
    public static boolean start() {
    	ATrace.trace(4, "======> SIA262.RundEckstütze.start()");
        
        // The first split product becomes the global product before any step reads it.
        AGlobals.setAncoProduct(mPosition.getSplittedAncoPlus(0));
              
        clearShapeUa();      

		//initialize attributes
        reduce();
        
        //initialize distance manager in moving mode
        AAncoplusDistanceManager dm = createDistanceManager();
          
        //calculate UI
        iterateU(dm);	//calculate gross and effective circumference
        // Keeps the Z-to-PR lengths of the converged perimeter, replacing whatever
        // testEdgeIntersection left in these fields.
        mPaz = mPR1.distance(mZ1);
        mPbz = mPR2.distance(mZ2 );
        
        //calculate Vdex
        updateVdex();
        
        //testMsdxy 
		testMsdxy();
  		
        traceResults();
        
        // Makes sure a circle tension form exists, which createTensionForm relies on when it
        // casts.
        initTension();
  		
        // When only the delta ui needs updating, the run stops after the perimeter step: it is
        // marked not calculated, the flag is cleared so the next call runs in full, and the
        // distance points are rebuilt; it still returns true.
        if (mUpdateDeltaUI) { 
        	mCalculated = false;
        	mUpdateDeltaUI = false;
        	if (dm != null) {
        		dm.createPointsFromAncoplus();
        	}
        	return true;
        }
        
        // Each failed test ends the run with false; the result of testLF is not checked.
        if (!testKe()) {
  		  return false;
	    }
        
        if (!testMdxy()) {
		  return false;
	    }

  		testLF();
  		      
		if (!testUG()) {			
	  	  return false;
		}
		  
  		//Calculation for anchor size
		  
  		int retCode = testZulVd();		
  		// kr uses the column load minus the delta Qdu that testZulVd has just stored through
  		// calculateDeltaQdu, so this call must come after testZulVd.
  		calculateKr(mPosition.getQR() - m262_delta_qdu_stuetze);
  		// Code 1 means no anchor size passes, so only the possible reinforcement ratio is computed
  		// and the run ends.
  		if (retCode == 1) {
  			calculatePossibleRho(SUPPORT_FACTOR,SUPPORT_FACTOR, m262_Vd);
  			return false;
  		} else if (!iterateL1()) {		
  			return false;
  		}
		calculateDistC();  // calculates the chord lenght of the open ancoPLUSTyp circle
		
	    I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
	    // When an existing product is recalculated, only its anchors are computed again and its
	    // layout is kept; otherwise a new product and arrangement are chosen.
	    if (isRecalculateOldPosition() && 
	    	ancoProduct != null) {
	    	calculateAnchors(ancoProduct); 
	    	if (dm != null) {
	  	  	  dm.createPointsFromAncoplus();
	  	  	} 
	    } else {	    
	    	try {
	    		ancoProduct = calculateAncoPLUS(dm);
	    	} catch (AnchorDiameterException adex) {
	    		  // A failed anchor diameter ends the run with the exception message as the result
	    		  // error.
	    		  writeResultError(adex.getMessage());
				  return false; 
	     	}		    
	  		
		  	if (mGUI != null) {
		  	    // Without a distance manager the static arranger places the product. With one, the
		  	    // outer border points are updated first so the arrangement sees the current lseff.
		  	    if (dm == null) {	  	    	
		  	   	  AGeometrieRundEck.arrange(ancoProduct, mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);	
		  	    } else {
			  	  dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);	
			  	  
			  	  setBorderPoints(dm, m_lseff, AAncoplusDistanceManager.DistancePointLocation.outer);
			  	  
			  	  dm.arrangeProduct(ancoProduct, mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);	 

			  	  // The distance check's return value is added to the anchor count m_nas.
			  	  m_nas += dm.testAncoplusDistances(true);
		  	    }
		  	}
	    
		  	if (dm != null) {
	  	  	  dm.createPointsFromAncoplus();
	  	  	}
	    }
  	      
  	    if (mGUI != null)
  	  	  mGUI.getAreaList().addCircleSupport(mPosition);

  	    
		// Capacities are computed with the final product and its mounting tolerance.
		calculateVRdcUa_VRds(ancoProduct);
		
		//test VrdcUa and VRds	
		if (testVRdcUa(ancoProduct, dm)) {
			System.out.println("RundEck.start(1) nas="+m_nas+" posAnz="+mPosition.getAncoPlusAnzahl("static_g"));
			dm.removeAncoplusPoints();
			dm.arrangeProduct(ancoProduct, mAlphaA0, mAlphaA1, mAlphaA2, mAlphaB0, mAlphaB1, mAlphaB2);
			System.out.println("RundEck.start(2) nas="+m_nas+" posAnz="+mPosition.getAncoPlusAnzahl("static_g"));
			calculateVRdcUa_VRds(ancoProduct);
		}
		
		// Reached only after all tests have passed and a product has been placed.
		mCalculated = true;
  	    
  	    return true;
    }
   
          
    /**
     * calculate Vdex
     */
    private static void updateVdex() {        
        // Also stores m262_delta_qdu and m262_delta_qdu_stuetze as a side effect.
        double deltaQdu = calculateDeltaQdu();
        
        m262_Vd= mEccValues.vd-deltaQdu;

        // Vdex is the net load divided by ke; for example Vd = 650 and ke = 0.65 give 1000.
        mPosition.setVdex(m262_Vd/mEccValues.ke);	           
    }
    
    /**
     * Builds the effective ua at lseff reduced by the product's mounting tolerance, scales it by
     * ke, and then iterates VRdc on that ua and VRds for the product.
     */
    public static void calculateVRdcUa_VRds(I_AncoProduct pAP) {
        double uaLSeff = calculateUAeff(pAP.getMontageToleranz());
        //use Ke for ua=ua*Ke
        uaLSeff = uaLSeff * mEccValues.ke;
	    
		//calculate VRdcUa
 	    iterateVRdcUa(uaLSeff, "calculateEccentricity");
 	    //calculate VRds
 	    iterateVRds(pAP, "calculateEccentricity");
    }
    
    /**
     * Liefert die effektive Ausdehnung der statischen Vertikalfuge
     */
    public static double calculateUAeff(Integer pMountingTolerance) {
    	//Berechnung von ua, m_delta_ua bleibt unveraendert
  	    double savedeltaUa = m_delta_ua;
  	    // calculateDeltaUA overwrites m_delta_ua and m_graphical_ua. Saving and restoring
  	    // m_delta_ua keeps the delta from the L1 search, and only the graphical ua is taken.
  	    // pMountingTolerance must not be null because it is unboxed here.
  	    calculateDeltaUA(m_lseff-pMountingTolerance);
  	    double uaLSeff = m_graphical_ua+1.0;
  	    m_delta_ua = savedeltaUa;
  	    return uaLSeff;
    }	
	
    
    /**
     * reduce attributes to reduced values
     */
    private static void reduce() {
		// Both plate sizes take the column size m_dv.
		m262_av =  m_dv;
		m262_bv =  m_dv;
		
		m262_ra = m_rd;
		m262_rb = m_rb;
		// Each edge distance is capped at five slab depths; for example d = 250 gives 1250, so ra
		// = 1500 becomes 1250.
		m262_raMax = 5 * m262_d;
		m262_rbMax = 5 * m262_d;
		if (m262_ra > m262_raMax)
	    	m262_ra = m262_raMax;
		if (m262_rb > m262_rbMax)
			m262_rb = m262_rbMax;
    
		// With raua = raub = 0 the first calculateUiPoints pass sets both tangent lengths to 0 and
		// both arcs to 0, so Z1, PR1, Z2 and PR2 all start at the 45° point of the circle.
		mEccValues.raua = 0;
		mEccValues.raub = 0;
    }
    
    /**
     * Create AAncoplusDistanceManager and init
     */
    private static AAncoplusDistanceManager createDistanceManager() {
    	//create distance manager
        AAncoplusDistanceManager dm = getDistanceManager();
        // The manager can be null; every later step that uses it is then skipped.
        if (dm != null) {
        	dm.init(m262_av, m262_d, 1.0, getDistanceFactorI(), mPosition, m262_dRed);
        	
        	dm.setOuterValues(m_lseff, getDistanceFactorA(), m262_dext);	
        }
    
    	return dm;
    }
    
    /**
     * Each pass feeds the raua and raub from calculateEccentricity into the next
     * calculateUiPoints, so the perimeter and the eccentricity converge together.
     */
    private static void iterateU(AAncoplusDistanceManager pDM) {
	    double e = 0.0D;
	    int maxIteration = 0;
	
	    // Starting from 0 makes the first relative change 1, so at least two passes run. A pass
	    // that leaves ui at 0 gives e = NaN, which never passes the 5 % test, and the loop then
	    // stops only after its eleventh pass.
	    m_graphical_ui = 0.;
	    mUTheorValid = true;
        do {
	    	double oldUi = m_graphical_ui;
	    	maxIteration++;
	    	
	    	//calculate arrays U
	    	calculateUiPoints();	    	
	    	calculateForbiddenZone(pDM);
	    		    	
	    	//calculate DeltaUi by raster
	    	calculateDeltaUI();
	       
	    	//calculate eccentricity
	    	calculateEccentricity(mEccValues);
	      
	    	//next error
	    	e = ((m_graphical_ui-oldUi)/m_graphical_ui);      	    			
        } while (!(Math.abs(e) < 0.05D) && maxIteration <= 10);
	  
        // Later eccentricity calls keep the converged centreUTheor.
        mUTheorValid = false;
	  
	    // The anomaly shape is drawn from the final points only when a distance manager exists.
	    if (pDM != null)
    		AShapeEcke.setAnomShape(null, mZ1, mZ2, mPR1, mPR2);
    }
    
    /**
     * calculate area of anchor plate 
     */
    public static double calculateAke() {
        // The first term is a quarter of the circle area of diameter av + dRed, written as π
        // D²/16; the two rectangles add the strips toward each edge. For example av = 300, dRed =
        // 200, ra = rb = 0 gives 49087 + 60000 + 37500 ≈ 146587.
        double ake = (Math.PI * Math.pow((m262_av + m262_dRed), 2) / 16);
	    ake += (m262_av + m262_ra + m262_dRed / 2.0) * (m262_av / 2.0 + m262_rb);
	    ake += (m262_av / 2.0 + m262_dRed / 2.0) * (m262_av / 2.0 + m262_ra);
	    	    
	    return ake;
    }
    
    
    /**
     * Computes the centroid of the reduced perimeter, places the load centre for the chosen
     * eccentric-load mode, and derives ke, keGeom, the reduced perimeters and the new side arcs
     * raua and raub that the next ui pass reads.
     */
    public static void calculateEccentricity(EccentricityDAO pEccValues) {
        double f1 = 0;
        double f2a = 0;
        double f2b = 0;
        double x=0;
	    double y=0;
	    double euKe = 0.0D;
	    double uiTot = 0D;
	    double vd = 0D;
	    double deltaQdu = 0;
  	
  	    // calculateU can also clip m262_ra and m262_rb to their maxima.
  	    uiTot = calculateU();
  	    m262_u = uiTot - m_delta_ui;
  	
  	    //calculate AKE
  	    pEccValues.ake = calculateAke();
	    // f1 is the diameter of a circle with area ake; 146587 gives about 432.
	    f1 = Math.sqrt(4 * pEccValues.ake / Math.PI);
	    // f2a and f2b weight how uRedGeom is split between the two edge sides.
	    f2a = m262_ra + (m262_av + m262_dRed) / 2;
	    f2b = m262_rb + (m262_bv + m262_dRed) / 2;

        double deltaL = 0.0D;

	    //centroid with break
        deltaL = (m262_av / 2.0 + m262_ra) + mPR1.x;
        x = -(m262_av / 2.0 + m262_ra) + deltaL / 2.0;  		  
        OpeningGravityCentre.getInstance().addUiSegment((float) x, mPR1.y, deltaL);

        // The same segment along y on the other edge, ending at PR2.y.
        deltaL = (m262_bv / 2.0 + m262_rb) + mPR2.y; 
        y = (-(m262_bv / 2.0 + m262_rb) + deltaL / 2.0);	    
        OpeningGravityCentre.getInstance().addUiSegment(mPR2.x, (float)y, deltaL);

	    //Centroid coordinates
	    if (mUTheorValid)	    
	    	OpeningGravityCentre.calculateGravityCentre(pEccValues.centreUTheor);
	  
	    // The reduced geometric centre is the column centre.
	    pEccValues.centreURedGeom.x = 0.0F;
	    pEccValues.centreURedGeom.y = 0.0F;
	    // Only calculateCentrePoint can make this false, so EL_NONE and EL_CLAMP always keep it
	    // true.
	    boolean centreEccValid = true;
	    
	    String eccId = mPosition.getEccentricLoadID();
	    if (eccId.equals("EL_NONE")) {
		  pEccValues.centreEcc.x = 0.0F;
	  	  pEccValues.centreEcc.y = 0.0F;
	    } else if (eccId.equals("EL_DEFAULT")) {
	  	  //new eccentric centre point, factor (1 - ke) / ke for the default ke
	  	  euKe = 0.5384615384615384 * f1; 
	  	  // The constant equals (1 - DEFAULT_KE) / DEFAULT_KE = 0.35 / 0.65. The centre is placed
	  	  // euKe away from centreUTheor with a 45° argument, and if that fails ke falls back to
	  	  // DEFAULT_KE.
	  	  centreEccValid = calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45.0D);
	  	  	  	  	
	  	  if (!centreEccValid) 
	  		pEccValues.ke = DEFAULT_KE;
	    } else if (eccId.equals("EL_VD")) {
		  // Same as the default mode but with the position's ke; for example ke = 0.8 gives euKe =
		  // 0.25 · f1.
		  euKe = (1 - mPosition.getKe()) / mPosition.getKe() * f1;
	  	  centreEccValid = calculateCentrePoint(pEccValues.centreEcc, pEccValues.centreUTheor, euKe, 45.0D);
	  	  	  
	  	  if (!centreEccValid) 
			pEccValues.ke = mPosition.getKe();
	    } else if (eccId.equals("EL_CLAMP")) {
	  	  // The centre follows from the moments over the net load, with x from Mdy and y from Mdx;
	  	  // for example Mdy = 50 and vd = 500 give x = 0.1, which is 100 after scaling.
	  	  deltaQdu = calculateDeltaQdu();
	  	  vd = mPosition.getQR() - deltaQdu;	
	  	  pEccValues.centreEcc.x = (float)(mPosition.getMdy() / vd);
	  	  pEccValues.centreEcc.x *= 1000;	//for change of unit
	  	  pEccValues.centreEcc.y = (float) (mPosition.getMdx() / vd);
	  	  pEccValues.centreEcc.y *= 1000;	//for change of unit	  	
	    } else {
	  	  // An unknown id is only logged and not thrown, so centreEcc keeps its values from the
	  	  // previous call.
	  	  Exception ex = new Exception("Invalid eccentric load id: " + eccId);
	  	  ex.printStackTrace();
	  	  ATrace.showErrorLog();
	    }
	
	    pEccValues.eAlpha = 0;
  	    // The angle is clamped to 0…90; with the centre at the origin it is 45, and on the y axis
  	    // it is 90. For example (100, 100) gives 45 and (-100, 100) gives -45, which is clamped to
  	    // 0.
  	    if ((pEccValues.centreEcc.x == 0.0F) && (pEccValues.centreEcc.y == 0.0F)) {
  	    	pEccValues.eAlpha = 45;
    	} else if (pEccValues.centreEcc.x == 0.0F) {
    		pEccValues.eAlpha = 90;
    	} else {
    		pEccValues.eAlpha = Math.toDegrees(Math.atan(pEccValues.centreEcc.y / pEccValues.centreEcc.x));  // angle of eccentricity
    		if (pEccValues.eAlpha < 0) {
    			pEccValues.eAlpha = 0;
    		} else if (pEccValues.eAlpha > 90) {
    			pEccValues.eAlpha = 90;
    		}
    	}
    	
    	if (centreEccValid) { //calculate vector eUi	      
    		pEccValues.eu = pEccValues.centreUTheor.distance(pEccValues.centreEcc);
    		// For example eu = 216 and f1 = 432 give ke = 1 / 1.5 ≈ 0.667.
    		pEccValues.ke = 1 / (1 + pEccValues.eu / f1);
    		
    		double geomFactor=1.0;
    		double distLast;
    		double distGeom = 0.;
    		Point2D point = null;
    		
    		// Intersects the ray from the ui centroid through the load centre with the rectangle
    		// around centreURedGeom; with zero eccentricity the origin is used instead.
    		if (pEccValues.eu != 0.) {
	            // Create A_Line2D
	            A_Line2D.Float line = new A_Line2D.Float(pEccValues.centreUTheor.x, pEccValues.centreUTheor.y,
	            		                                pEccValues.centreEcc.x, pEccValues.centreEcc.y,
	                                                    1);
									     
	            // Calculate intersection point with rectangle
				point = line.getIntersOfRectangular(pEccValues.centreURedGeom);
    		} else {
    			point = new Point2D.Double();    			
    		}
			  
			distGeom = pEccValues.centreUTheor.distance(point);
			distLast = pEccValues.centreEcc.distance(point);
    		  	
			// geomFactor is the share of the eccentricity up to the boundary point; for example
			// distGeom = 100, distLast = 150 and eu = 200 sum to 250 > 200, which gives 0.4.
			if ( distLast + distGeom > pEccValues.eu) {
				geomFactor = distGeom  / (distLast + distGeom );
			} else {
				geomFactor = distGeom  / pEccValues.eu;      			
			}
			 				      			  			
			pEccValues.keGeom = 1 / (1 + geomFactor * pEccValues.eu / f1);
	    } else {
	    	// Without a valid centre, ke keeps the fallback set above and keGeom copies it.
	    	pEccValues.eu = 0.;
	        pEccValues.keGeom = pEccValues.ke;
	    }
    	
	    //calculate uRed
        pEccValues.uRedDraw = pEccValues.ke * uiTot;
	    pEccValues.uRedCalc = pEccValues.uRedDraw - m_delta_ui;
	    mPosition.setUred(pEccValues.uRedCalc);  //stores U effective
        
	    pEccValues.uRedGeom = pEccValues.keGeom * uiTot;
	    // The split is in the ratio f2a : f2b; for example uRedGeom = 1000, f2a = 300 and f2b =
	    // 200 give raGeom = 600 and rbGeom = 400.
	    pEccValues.rbGeom = pEccValues.uRedGeom / (1 + f2a / f2b);
	    pEccValues.raGeom = pEccValues.uRedGeom / (1 + f2b / f2a);
	    
	    //restrictions for right/left
		double deltaRbLast = Math.abs(pEccValues.uRedDraw-pEccValues.uRedGeom) * Math.abs(pEccValues.eAlpha)   / 90;
		double deltaRaLast = Math.abs(pEccValues.uRedDraw-pEccValues.uRedGeom) * (90 - Math.abs(pEccValues.eAlpha))  / 90;

        // Truncated to int and kept at least 0; these values drive the next calculateUiPoints
        // pass.
        pEccValues.raua = (int) Math.max(pEccValues.raGeom - deltaRaLast, 0);
        pEccValues.raub = (int) Math.max(pEccValues.rbGeom - deltaRbLast, 0);

	    pEccValues.uRedEff = pEccValues.raua+pEccValues.raub-m_delta_ui;
    }    

    
    /**
     * Places Z1 at polar angle 45° plus arc m1/r and Z2 at 45° minus arc m2/r on the circle of
     * radius r = (av + dRed)/2. PR1 and PR2 lie on the tangents at those points, dEff away in the
     * direction away from 45°.
     */
    private static void calculateUiPoints() {
    	double angleZ = 0.2617993877991494; // 15 degrees in radians
	    // minM is 0.2618 times the diameter; with a diameter of 500 it is 130.9, an arc of 30° at
	    // radius 250.
	    double minM = angleZ * (m262_av + m262_dRed);
	    double dEff1 = m262_dRed;	    
	  	// When raua - dRed is at least minM, the arc is raua - dRed and the tangent is dRed.
	  	// Otherwise the arc becomes minM and the tangent the rest, or, when raua < minM, the arc
	  	// is raua with no tangent. For example dRed = 200 and raua = 250 give arc 130.9 and
	  	// tangent 119.1, while raua = 100 gives arc 100.
	  	double m1 = mEccValues.raua - m262_dRed;
	  	if (m1 < minM) {
	  		dEff1 = mEccValues.raua - minM;
	    	
	    	if (dEff1 < 0) {
	    		dEff1 = 0;
		        m1 = mEccValues.raua;	    			
	    	} else { 
	    		m1 = minM;
	    	}
	  	}
	
	  	double angleM1 = m1 / ((m262_av + m262_dRed) / 2.0);
	  	double beta1 = Math.PI/4 - angleM1;
	    
	    mZ1.x = (float)((m262_av + m262_dRed) / 2.0 * Math.sin(beta1));
	    mZ1.y = (float)((m262_av + m262_dRed) / 2.0 * Math.cos(beta1));
	    mPR1.x = mZ1.x - (float)(Math.cos(beta1) * dEff1);
	    mPR1.y = mZ1.y + (float)(Math.sin(beta1) * dEff1);
	
	    double dEff2 = m262_dRed;
	  	// Same rule for the b side with raub.
	  	double m2 = mEccValues.raub - m262_dRed;
	  	if (m2 < minM) {
	  		dEff2 = mEccValues.raub - minM;
	    	
	    	if (dEff2 < 0) {
	    		dEff2 = 0;
	    		m2 = mEccValues.raub;
	    	} else {
	    		m2 = minM;
	    	}
	  	}
	  	
	    double angleM2 = m2 / ((m262_av + m262_dRed) / 2.0);
	    double beta2 = Math.PI/4 - angleM2;
	    
	    mZ2.x = (float)((m262_av + m262_dRed) / 2.0 * Math.cos(beta2));
	    mZ2.y = (float)((m262_av + m262_dRed) / 2.0 * Math.sin(beta2));
	    mPR2.x = mZ2.x + (float)(Math.sin(beta2) * dEff2);
	    mPR2.y = mZ2.y - (float)(Math.cos(beta2) * dEff2);
	  
	    // Can pull PR1 or PR2 back to a slab edge and rewrite raua and raub.
	    testEdgeIntersection(mEccValues);

    }
	 
    /*
     * Test intersection of dEff R1 and R2 with edge and calculate new raub/raua	 
     */
    private static void testEdgeIntersection(EccentricityDAO pEccValues) {
        boolean changedSide1=false;
	    boolean changedSide2=false;
	    double deltaAlpha1=0;
	    double deltaAlpha2=0;
	    double alpha1New;
	    double alpha2New;
	    float rUi = (m262_av + m262_dRed) / 2.0F;      
	    Line2D edgeLine1 = null;
	    Line2D edgeLine2 = null;
	    AShapeEcke shapeEcke = AGlobals.getShapeEcke();
	    
	    if (shapeEcke != null) {
	    	edgeLine1 = shapeEcke.getLeftCornerLine();
	    	edgeLine2 = shapeEcke.getUpperCornerLine();
	    }
	     
	    //Test left 
	    if (edgeLine1 != null) {
	    	// When the tangent segment crosses the left edge, PR1 is moved to the intersection of
	    	// the two lines written as y = a x + b. A vertical edge takes the edge's x, and a
	    	// vertical segment keeps PR1.x.
	    	if (edgeLine1.intersectsLine(mPR1.x, mPR1.y, mZ1.x, mZ1.y)) {
		        //correct pR1, dEff1, raau, changedSide1
		        double aEdge, bEdge, a1, b1; 
		         
		        aEdge = (edgeLine1.getY2() - edgeLine1.getY1()) / (edgeLine1.getX2() - edgeLine1.getX1());
		        bEdge = edgeLine1.getY2() - aEdge * edgeLine1.getX2();
		        a1 = (mPR1.y - mZ1.y) / (mPR1.x - mZ1.x);
		        b1 = mZ1.y - a1 * mZ1.x;		        		        	    
		        if (Double.isInfinite(aEdge)) {
		        	mPR1.x = (float)edgeLine1.getX1();
		        	mPR1.y = (float)(a1 * mPR1.x + b1);		        	
		        } else if (Double.isInfinite(a1)) {
		        	mPR1.y = (float)(aEdge * mPR1.x + bEdge);
		        } else {
			        mPR1.x = (float)((b1 - bEdge) / (aEdge - a1));
			        mPR1.y = (float)(a1 * mPR1.x + b1);			        	
		        }
		        
		        // Angle of the new PR1, normalised to 0…360 and shifted by 90; for example PR1 at
		        // (-100, 100) gives 135 - 90 = 45.
		        m_alphaB1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));	   
		        if (m_alphaB1 < 0) {
		        	m_alphaB1 = (360 + m_alphaB1); 
		        }
  		        m_alphaB1 -= 90;
		        
		        mPaz = mZ1.distance(mPR1);
		        changedSide1 = true;	    	
	    	} else {
	  		  	// Without a crossing, Z1 itself is checked against the edge at angle eta. If it is
	  		  	// too close, PR1 collapses onto Z1, the tangent length becomes 0, and the two
	  		  	// alpha steps leave mAlpha1 equal to 90 - eta.
	  		  	double eta = 90 - mPosition.getAlphaRD() - Math.toDegrees(Math.asin((m262_ra + m262_av / 2.0) / rUi)); 	
			  	if (shapeEcke.testDistancePoint(false, mZ1, eta)) {
		        	//IntersecZ1 ==> correct pR1, dEff1, raaU, changedSide1
			        mPR1.setLocation(mZ1);	        	
			        alpha1New = 90.0 - eta;
					deltaAlpha1 = mAlpha1 - alpha1New;
					mAlpha1 = mAlpha1 - deltaAlpha1;
		        	m_alphaB1 = mAlpha1;
		        	mPaz = 0;
		        	changedSide1 = true;
			  	}		       
	    	}
	    }
	
		//Test upper
	    if (edgeLine2 != null) {
	    	 // Same clipping for the upper edge, but m_alphaB2 is the absolute polar angle of PR2
	    	 // with no 90° shift.
	    	 if (edgeLine2.intersectsLine(mPR2.x, mPR2.y, mZ2.x, mZ2.y)) {
		         //correct pR2, dEff2, raub, changedSide2
		         double aEdge, bEdge, a2,b2;

		         aEdge = (edgeLine2.getY2() - edgeLine2.getY1()) / (edgeLine2.getX2() - edgeLine2.getX1());
		         bEdge = edgeLine2.getY2() - aEdge * edgeLine2.getX2();
		         a2 = (mPR2.y - mZ2.y) / (mPR2.x - mZ2.x); 
		         b2 = mZ2.y - a2 * mZ2.x;

				if (Double.isInfinite(aEdge)) {
					mPR2.x = (float)edgeLine2.getX1();
					mPR2.y = (float)(a2 * mPR2.x + b2);        	
				} else if (Double.isInfinite(a2)) {
					mPR2.y = (float)(aEdge * mPR2.x + bEdge);
				} else {
					mPR2.x = (float)((b2 - bEdge) / (aEdge - a2));
				 	mPR2.y = (float)(a2 * mPR2.x + b2);			        	
				}	 
		         m_alphaB2 = Math.abs(Math.toDegrees(Math.atan2(mPR2.y, mPR2.x)));
		         
		         mPbz = mZ2.distance(mPR2);
		         changedSide2 = true;
		         
		         System.out.println("testEdgeIntersection() intersect upper: pb="+mPbz+ " PR2="+mPR2);
		     } else {
	  		 	// Same distance test for Z2 with alphaRB and rb.
	  		 	double eta = 90 - mPosition.getAlphaRB() - Math.toDegrees(Math.asin((m262_rb + m262_av / 2.0) / rUi)); 	
		 		if (shapeEcke.testDistancePoint(true, mZ2, eta)) {
		 			//Intersection Z2 ==>correct pR2, dEff2, raub, changedSide2
		        	mPR2.setLocation(mZ2);	        	                
		            alpha2New = 90.0 - eta;

		          	deltaAlpha2 = mAlpha2 - alpha2New;
		          	mAlpha2 = mAlpha2 - deltaAlpha2;
		            m_alphaB2 = mAlpha2;
		            mPbz = 0;
		            changedSide2 = true;
		        }		       
		     }
	    }
	         
	    //correct raua
	    if (changedSide1) {	    	
		    // raua is rebuilt as the arc from 45° to Z1 plus the straight length: atan(x/y) is
		    // Z1's angle from the y axis, so 45 - angleZ1 is its arc in degrees. For example a
		    // circumference of 1570.8 and angleZ1 = 15 give 130.9 + mPaz.
		    double f = Math.PI * (m262_av + m262_dRed);
		    double angleZ1 = (Math.toDegrees(Math.atan(mZ1.x/mZ1.y)));
		    
		    pEccValues.raua = (int)(f * (45.0 - angleZ1) / 360.0 + mPaz);
		}
	         
	    //correct rbua
	    if (changedSide2) {
		    double f = Math.PI * (m262_av + m262_dRed);
		    // atan(y/x) is Z2's polar angle, so 45 - angleZ2 is its arc below 45°.
		    double angleZ2 = Math.toDegrees(Math.atan(mZ2.y/mZ2.x));
		    
		    pEccValues.raub = (int)(f * (45.0 - angleZ2) / 360.0 + mPbz);
	    }
	}
			 
    /** 
     * calculation of area of forbidden zone
     */    
    private static void calculateForbiddenZone(AAncoplusDistanceManager pDM) {
      	// The previous zone is removed and the list cleared before the new polygon is added.
      	removeForbiddenZone();   		
   		mForbiddenZoneList.clear();
      
   		//Initialize distance points for the new calculation
   		if (pDM != null)
   			pDM.init();
   		
	    // The angle is truncated to whole degrees after the shift; for example PR1 at 150.7° gives
	    // 150 - 90 = 60.
	    m_alphaB1 = Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
		m_alphaB1 = (m_alphaB1 <= 0) ? (int)(m_alphaB1 + 360 - 90) : (int)m_alphaB1 - 90;	//remove decimal part
		
	    // Negated angle of PR2; -30.4° gives 30, and 20.3° gives (int)(-19.3) = -19.
	    m_alphaB2 = -Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
	    m_alphaB2 = (m_alphaB2 <= 0) ? (int)(m_alphaB2 + 1) : (int) m_alphaB2 ;	//remove decimal part
	
	    // With the values above, the zone spans 150° to 330°.
	    addForbiddenZone(90 + m_alphaB1, 360 - m_alphaB2);
	  	  
	    //calculate cutting point with parallel to bv and ba    	  	  
	    double distOutside; 
	    double delta = 0;
  	  
	    // The outer reach is 5 · dRed / cos 30°; dRed = 200 gives about 1154.7.
	    distOutside = 5.0F * m262_dRed / Math.cos(Math.PI / 6);
	    // delta depends on the direction of the PR1-Z1 segment, with fixed values when the segment
	    // is vertical or horizontal.
	    if (mPR1.x == mZ1.x) {
	  	  delta = Math.PI / 6;
	    } else if (mPR1.y == mZ1.y) {
	  	  delta = Math.PI / 3 * 2;
	    } else {
	  	  delta = Math.PI / 6 - Math.atan((mPR1.y - mZ1.y) / (mZ1.x - mPR1.x)); 
	    }
	    
	    float x1 = mPR1.x - (float)(distOutside * Math.sin(delta));
	    float y1 = mPR1.y + (float)(distOutside * Math.cos(delta));   
	
	    if (mPR2.x == mZ2.x) {
	  	  delta = Math.PI / 6;		  	  
	    } else if (mPR2.y == mZ2.y) {
	  	  delta = Math.PI / 3 * 2;
	    } else {
	  	  delta = Math.PI / 6 - Math.atan((mPR2.x - mZ2.x) / (mZ2.y - mPR2.y));
	    }	  
	    
	    float x2 = mPR2.x + (float)(distOutside * Math.cos(delta));
	    float y2 = mPR2.y - (float)(distOutside * Math.sin(delta));
	 
	    // The polygon starts at the centre, runs out through PR1, makes a rectangular corner from
	    // x1 and y2, and returns through PR2.
	    GeneralPath forbiddenZone = new GeneralPath();
	    forbiddenZone.reset();			
	    forbiddenZone.moveTo(0, 0);
	    forbiddenZone.lineTo(mPR1.x, mPR1.y);
	    forbiddenZone.lineTo(x1, y1);
	    forbiddenZone.lineTo(x1, y2);
	    forbiddenZone.lineTo(x2, y2);
	    forbiddenZone.lineTo(mPR2.x, mPR2.y);
	    forbiddenZone.closePath();
	    
	    mForbiddenZoneList.add(new Area(forbiddenZone));
	    
	    //get edge shape
        AShapeEcke shapeEcke = AGlobals.getShapeEcke(); 
        
        // The edge shape is loaded once from the draw-list element "edge" and cached globally; any
        // other element type leaves it null.
        if (shapeEcke == null) {
          //load shape
          ADrawList drawList = mPosition.getDrawList();
          I_GraphicElement ge = drawList.getElement("edge");
  	   	  if (ge!= null && ge instanceof AShapeEcke) {
  	   		  shapeEcke = (AShapeEcke)ge;
  		      AGlobals.setShapeEcke(shapeEcke);
  	   	  }	  	   	
        }    
	
	    // The total edge area is updated only when an edge shape exists.
	    if (shapeEcke != null)
	  	  ACalculation.setTotalEdgeArea(new Area(shapeEcke.getShape()));

	    //Set inner border points
	    setBorderPoints(pDM, m_innerPointDistance, AAncoplusDistanceManager.DistancePointLocation.inner);
	    
    }
    
    /**
     * Computes two points beyond PR1 and PR2. Each lies k = pPointDistance - d/2 out along the
     * radial direction of Z plus k/√3 along the tangent, which turns the offset 30° from radial.
     * pPointDistance is unboxed, so it must not be null.
     */
    public static void setBorderPoints(AAncoplusDistanceManager pDM, 
            						   Integer 					pPointDistance,
            						   AAncoplusDistanceManager.DistancePointLocation 	pLocation) {
    	double k, alpha1,alpha2;
    	float m,fz1x, fz1y, fz2x, fz2y;
    	
        //Inward direction: Calculation of border start point
	    k = pPointDistance - (m262_d / 2);
	    // For example pPointDistance = 300 and d = 200 give k = 200, m ≈ 115.5 and a point about
	    // 230.9 from PR.
	    m = (float)(k / Math.sqrt(3)); //stay in outer area
	    
	    alpha1 = Math.atan2(mZ1.y, mZ1.x);
	    fz1x = mPR1.x + (float) (k * Math.cos(alpha1) - m * Math.sin(alpha1));
	    fz1y = mPR1.y + (float) (k * Math.sin(alpha1) + m * Math.cos(alpha1));
	    
	    alpha2 = Math.atan2(mZ2.y, mZ2.x);
	    fz2x = mPR2.x + (float) (k * Math.cos(alpha2) + m * Math.sin(alpha2));
	    fz2y = mPR2.y + (float) (k * Math.sin(alpha2) - m * Math.cos(alpha2));

	    // In inner mode the points are created and registered with the manager and checked against
	    // the edge. Without a manager, plain points are still made so that calculateAncoPLUS can
	    // read their angles.
	    if (pLocation == AAncoplusDistanceManager.DistancePointLocation.inner) {
			if (pDM != null) {	    
			    //Create interior point
				mPag = pDM.createDistancePoint(68);
				mPag.x = fz1x;
				mPag.y = fz1y;
				pDM.addBorderPoint(BORDER_START_POINT, (AAncoplusDistanceManager.DistancePoint) mPag);
				mAlpha1 = Math.toDegrees(alpha1);
				if (AGlobals.getShapeEcke() != null)
				    AGlobals.getShapeEcke().testDistancePoint(false, mPag, mAlpha1);			    
		    
			    mPbg = pDM.createDistancePoint(132);
			    mPbg.x = fz2x;
			    mPbg.y = fz2y;
			    pDM.addBorderPoint(BORDER_END_POINT, (AAncoplusDistanceManager.DistancePoint) mPbg);
			    mAlpha2 = Math.toDegrees(alpha2);
			    if (AGlobals.getShapeEcke() != null)
				    AGlobals.getShapeEcke().testDistancePoint(true, mPbg, mAlpha2);
		    } else {
		  	  	mPag = new Point2D.Float();
		  	  	mPag.x = fz1x;
		  	  	mPag.y = fz1y;
		  	
		  	  	mPbg = new Point2D.Float();
		  	  	mPbg.x = fz2x;
		  	  	mPbg.y = fz2y;
			}
	    } else {
	    	//Update outer points
	    	if (pDM != null) {
		    	AAncoplusDistanceManager.DistancePoint fz1 = pDM.getBorderPoint(BORDER_START_POINT);
		    	if (fz1 != null) {
		    		fz1.updateOuterPoint(fz1x, fz1y);
		    	}
		    	
		    	AAncoplusDistanceManager.DistancePoint fz2 = pDM.getBorderPoint(BORDER_END_POINT);
		    	if (fz2 != null) {
		    		fz2.updateOuterPoint(fz2x, fz2y);
		    	}	    	    
	    	}
	    }
    }
    
    /** Calculate msdx, at least half of pVd
   	 * @param double pBS support's diameter
   	 * @param double pVd 
   	 * @param double pEux effective eccentricity distance of UI-centroid EX
   	 */
   	public static double calculateMsdx(double pBS, double pVd, float pEux) {
		// For example pVd = 400, pEux = 50 and pBS = 400 give 400 · 0.25 = 100, which is raised to
		// the minimum of 200.
		double msdxMin = (pVd) / 2;	
		double msdx = 0.0D;
		
		msdx = pVd * (0.125 + Math.abs(pEux) / pBS);
		return Math.max(msdx, msdxMin);
   	}
   	
   	/** Calculate msdy, at least half of pVd
   	 * @param double pBS support's diameter
   	 * @param double pVd 
   	 * @param double pEuy effective eccentricity distance of UI-centroid EY
   	 */
   	public static double calculateMsdy(double pBS, double pVd, float pEuy) {
		// Same rule as calculateMsdx for the y direction.
		double msdyMin = (pVd) / 2;		
		double msdy = 0.0D;
		
		msdy = pVd * (0.125 + Math.abs(pEuy) / pBS);		
		return Math.max(msdy, msdyMin);
   	}
    
   	/**
   	 * A tension form of another kind is deleted and replaced; an existing circle form is reused;
   	 * in both cases it is bound to the position and reset.
   	 */
   	private static void initTension() {
   		//new position, remove old tension form 		
		if (mTensionForm != null && 
			!(mTensionForm instanceof TensionFormCircle)) {
			mTensionForm.delete();
			mTensionForm = null;
		}
		
		if (mTensionForm == null) {
			//Create new tension for circle
			mTensionForm = new TensionFormCircle();
		}
		
		mTensionForm.setPosition(mPosition);
		mTensionForm.reset();
   	}
    
   	/**
   	 * The cast needs the circle form that initTension created.
   	 */
   	public static A_TensionForm createTensionForm() {   		
   		//Create tension with circle
   		((TensionFormCircle)mTensionForm).setColumnDimension(m_dv);
		mTensionForm.setPathUI(mShapeUI);
		// The 0.001 undoes the × 1000 of the clamp mode; x and y swap because Mdx goes with
		// centreEcc.y. For example y = 100 and QR = 500 give mdx = 50.
		double mdx = mEccValues.centreEcc.y * mPosition.getQR() * 0.001;
		double mdy = mEccValues.centreEcc.x * mPosition.getQR() * 0.001;
		mTensionForm.setMdx(mdx);
		mTensionForm.setMdy(mdy);
		mTensionForm.setBorderPointLeft(mPR1);
		mTensionForm.setBorderPointRight(mPR2);
		return mTensionForm;
   	}
   	
    /**
	 * calculate delta Qdu for static connection points
	 */
    public static double calculateDeltaQdu() {
    	//Cubus import
    	if (mPosition.isCubusImport()) {
    		// For imported loads the delta is the negative imported vertical load, stored in both
    		// fields.
    		m262_delta_qdu_stuetze = - mPosition.getCubusVLoad();
    		m262_delta_qdu = m262_delta_qdu_stuetze;
        	return m262_delta_qdu_stuetze;
    	}
    	
    	// h is m262_h minus the position's CS value.
    	int h = m262_h - mPosition.getCS();
        
	    //delta Qdu
        m262_delta_qdu_stuetze = (m262_ra + m262_av + m262_dRed / 2.0) * (m262_av / 2.0 + m262_rb);
        m262_delta_qdu_stuetze += (m262_av / 2.0 + m262_dRed / 2.0) * (m262_av / 2.0 + m262_ra);
        m262_delta_qdu_stuetze += Math.PI / 16 * (Math.pow((m262_av + m262_dRed), 2));
		
	    m262_delta_qdu_stuetze *= (h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6);     
	      
        //Limitation of delta Qdu Fundament	    
	    if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
	    	double maxDeltaQdu = calculateMaxDeltaQ();
	    		
	        if (m262_delta_qdu_stuetze > maxDeltaQdu) {
	        	m262_delta_qdu_stuetze = maxDeltaQdu;
	        }
	    }
	    
    	m262_delta_qdu = m262_delta_qdu_stuetze;    	    
        return m262_delta_qdu;
     }

    /** Calculate delta QDUa
	 */
	protected static double calculateDeltaQdua() {
    	ATrace.trace(4, "======> SIA262.RundEckstütze.calculateDeltaQdua()");
    	double deltaQdua = 0;
	      
    	//use value from Cubus import 	
    	if (mPosition.isCubusImport()) {
    		// Returns the value that calculateDeltaQdu stored, so that method must run first.
    		deltaQdua = m262_delta_qdu_stuetze;   		 
    		return deltaQdua;
    	}
    	
	    // For example d = 250 gives L1delta = 243.75, which widens the area through f0 = av + 2 ·
	    // L1delta + dext.
	    double L1delta = 0.975 * m262_d;  // L1 for delta is estimated
	    double f0 = m262_av + 2 * L1delta + m262_dext;
	
	    deltaQdua = (m262_av / 2.0 + m262_ra) * (m262_av / 2.0 + m262_rb);
	    deltaQdua += f0 / 2 * (m262_av + m262_ra + m262_rb);
	    deltaQdua += Math.PI / 16 * (Math.pow(f0, 2));
        
	    // Uses the full m262_h, whereas calculateDeltaQdu subtracts CS.
	    deltaQdua *= (m262_h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6);
	      
  	    //Limitation of delta Qdua -> Fundament	    
        if (mPosition.getDecke().equals("DECKE_FUNDAMENT")) {
        	double maxDeltaQdua = calculateMaxDeltaQ();
        		
	        if (deltaQdua > maxDeltaQdua) {
	        	deltaQdua = maxDeltaQdua;
	        }
        }
        
        return deltaQdua;
    }   				

    /**
     * Tests the admissible Vd against VRdc and VRdc_max.
     * @return result code of testVd, 1 if the anchor sizes fail
     */
    private static int testZulVd() {
		ATrace.trace(4, "======> SIA262.RechteckRandstütze.testZulVd()");

	    // Stores the current delta Qdu in the shared fields before the capacity iterations.
	    calculateDeltaQdu();		
		// VRdc is computed with factor 1 and again with the position's effective kr factor as the
		// upper limit.
		double VRdc = iterateVRdc(1.0D, "calculateEccentricity");
		double VRdc_max = iterateVRdc( mPosition.getKrFactorEff(), "calculateEccentricity");
		double Vdu = m262_Vd;		
		testAncoLIGHT(Vdu, VRdc, VRdc_max, "calculateEccentricity", null);

	    return testVd(Vdu, VRdc, VRdc_max);				
    }
    
    private static double calculateU() {
	  // uMax is the full circumference of the circle of diameter av + dRed, and f1 is three
	  // quarters of it.
	  final double uMax = (m262_av + m262_dRed) * Math.PI;
	  int f0 = m262_ra + m262_av + m262_rb;
	  double f1 = uMax - Math.PI * (m262_dRed + m262_av) / 4;
	
	  // Splits f1 in proportion to each side; for example av = bv = 300, dRed = 200 and ra = rb =
	  // 600 give raMax = (int)(1178.1 · 750 / 1500) - 150 = 439.
	  m262_raMax = (int) (f1 * (m262_ra + m262_av / 2) / f0) - m262_av / 2;
	  m262_rbMax = (int) (f1 * (m262_rb + m262_bv / 2 ) / f0) - m262_av / 2;
	
	  // When both sides exceed their maxima both are clipped. When one side does, it takes what is
	  // left of f1 after av and the other side. For the values above, u = 392.7 + 300 + 439 + 439
	  // = 1570.7, just under uMax.
	  if ((m262_rb >= m262_rbMax) && (m262_ra >= m262_raMax)) {
	  	m262_ra = m262_raMax;
	  	m262_rb = m262_rbMax;
	  } else if ( (m262_rb >= m262_rbMax) && (m262_ra < m262_raMax) ) {
	  	m262_rb = (int) f1 - m262_av - m262_ra;
	  } else if ((m262_rb < m262_rbMax) && (m262_ra >= m262_raMax)){
			m262_ra = (int) f1 - m262_av - m262_rb;
	  }
	  double u = Math.PI * (m262_av + m262_dRed) / 4 + m262_av + m262_ra + m262_rb;
	  return (Math.min(u, uMax));
	}
  
    /**
     * Calculate ideal distance L1 of ancoPLUSTyp depending of delta UA elastic and ua static.
     * @return false if aborted calculation
     */
    private static boolean iterateL1() {
	    // Bisects L1 until the graphical ua of calculateDeltaUA is within 1 % of the static ua.
	    double alphaM1=0;
	    double alphaM2=0;
	    double ua = 0;
	    int i=0;
	
	    m262_delta_qdua = calculateDeltaQdua();
	    m262_ua = calculateUaStat(m262_delta_qdu, m262_delta_qdua);
	    ua = m262_ua;
	    m262_L1 = 0;
		// alphaM1 is how far Z1 lies beyond 45° and alphaM2 how far Z2 lies below it; beta is
		// their sum in radians.
		alphaM1 = Math.atan2(mZ1.y, mZ1.x);
		if (alphaM1 < 0) {
			alphaM1 = (2 * Math.PI + alphaM1);
		}
	    alphaM2 = Math.atan2(mZ2.y, mZ2.x);
	    alphaM1 = alphaM1 - Math.PI / 4;
	    alphaM2 = Math.PI / 4 - alphaM2;
	    double beta = alphaM1+alphaM2;
	
	    //estimation of maximum L's for starting up
	    int l1max = (int)(ua / beta);
	    l1max *= 2;
	    int l1min = -(m262_dext / 2 + 1);
	    int l1;

	    // A ua below target (p > 0) raises the lower bound, otherwise the upper bound drops. The
	    // search stops once within 1 % or within 1 of l1min, and writes an error once the counter
	    // passes 100.
	    do {
	  	  l1 = (l1max + l1min) / 2;
	  	  calculateDeltaUA(l1);
	  	  double p = (ua - m_graphical_ua) / ua;
	  	  
	  	  if (Math.abs(p) < 0.01 || Math.abs(l1 - l1min) <= 1) {
	  		  break;
	  	  }
	  	
	      if (p > 0) {
	    	  l1min = l1;
	      } else {
	    	  l1max = l1;
	      }
          
	      if (i++ > 100) {
	    	  writeResultError("ERROR_INVALID_OPENINGS");
	    	  return false;
	      }
	    } while (true);
	        
	    m262_L1 = l1;
	    return true;
    }
    
   /**
    * Calculate DeltaUI for calculation of eccentricity
    */
   public static void calculateDeltaUI() {   
       double radAlpha = 0;
       double degAlpha = 0;
       int i = 0;
       float radius = (m262_av + m262_dRed) / 2;
       double a1,b1,a2,b2,alphaZ2,alphaR2,alphaZ1,alphaR1;
       boolean intPtInfinity1 = false;
       boolean intPtInfinity2 = false;
       double factorX=0;
       double factorY=0;
	   
  	   //initialize weight center calculation
  	   OpeningGravityCentre.create();
  	   
       /* preparation of special points ******************/
       alphaZ1 = Math.toDegrees(Math.atan2(mZ1.y , mZ1.x));
       if (alphaZ1 < 0) {
      	   alphaZ1 = 360 + alphaZ1;
       }
       alphaR1= Math.toDegrees(Math.atan2(mPR1.y, mPR1.x));
       if (alphaR1 < 0) {
      	   alphaR1 = 360 + alphaR1;
       }
       
       float dy1 = mZ1.y - mPR1.y;
       float dx1 = mZ1.x - mPR1.x;
       a1=0;
       b1=0;
            
       // The Z1-PR1 line is stored as y = a1 x + b1. A vertical line sets the flag with b1 as its
       // x, and a horizontal line sets a1 = 0 with b1 as its y.
       if (dx1 == 0) {
      	   a1 = 0;
      	   b1 = mZ1.x;
      	   intPtInfinity1 = true;
       } else if (dy1 == 0) {
	       	a1 = 0;
	  	    b1 = mZ1.y;	  	    
       } else {
      	   a1 = dy1 / dx1;
      	   b1 = mPR1.y - a1 * mPR1.x;
       }
       
       alphaZ2 = Math.toDegrees(Math.atan2(mZ2.y , mZ2.x));
       if (alphaZ2 < 0) {
      	   alphaZ2 = 360 + alphaZ2;
       }
       alphaR2 = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
       if (alphaR2 < 0) {
      	   alphaR2 = 360 + alphaR2;
       }
       
       System.out.println("calculateDeltaUI() alphaZ1="+alphaZ1+" alphaR1="+alphaR1+" alphaZ2="+alphaZ2+" alphaR2="+alphaR2);

       float dy2 = mZ2.y - mPR2.y;
       float dx2 = mZ2.x - mPR2.x;
       a2 = 0;
       b2 = 0;
       
       if (dx2 == 0) {
      	   a2 = 0;
      	   b2 = mZ2.x;
      	   intPtInfinity2 = true;
       } else if (dy2 == 0) {
	      	a2 = 0;
	  	    b2 = mZ2.y;	  	    
       } else {
      	   a2 = dy2 / dx2;
      	   b2 = mPR2.y - a2 * mPR2.x;
       }
     
       // Seeds mNextPt for calculateNextUCoordinate: (radius, 0) when Z2 is past 180° or its line
       // is vertical, otherwise PR2 or the line's point at angle 0.
       if (alphaZ2 > 180.0
    	   || intPtInfinity2) {
      	   mNextPt.x = radius; 
      	   mNextPt.y = 0.0F;
       } else {
      	   if (alphaR2 > 180.0) {
      		   calculateNextUCoordinate(0.0, a2, b2);    
      	   } else {
      		   mNextPt.x = mPR2.x;
      		   mNextPt.y = mPR2.y;
      	   }
       }	   
       /* ****************/
	  	   
	   initUI();
       
	   // Index i stands for angle (i + 1) · 0.5°, so the loop covers 0.5° to 360°.
	   for (i = 0; i < 720; i++) {  //raster of half degrees
	   		degAlpha = degAlpha + 0.5;
	   		radAlpha = Math.toRadians(degAlpha);
		  	
		  	// Branch order decides each point. The R2 line comes first, covering the case where
		  	// its range wraps past 0°, then the circle up to Z1, the R1 line up to R1, the
		  	// forbidden zone up to R2, the R2 line after R2, and the circle otherwise.
		  	if ((degAlpha < alphaZ2 && (alphaZ2 < alphaR2 || degAlpha >= alphaR2)) ) {
		  		// on line R2-Z2
		  		if (intPtInfinity2) {
		  			//Intersecting point R-Z infinitely
		  			mNextPt.x = radius;
		  			mNextPt.y =  mNextPt.x * (float)Math.tan(radAlpha);
		  		} else {
		  			calculateNextUCoordinate(radAlpha, a2, b2);    	
		  		}
		  		buildUI(m_ArrayUI[i]);
		  		continue;
		  	} else if (degAlpha <= alphaZ1) {
		  		// on circle
		  		factorX = Math.cos(radAlpha);
	      	    factorY = Math.sin(radAlpha);		  				  				  		
		  	} else if (degAlpha > alphaZ1 && degAlpha <= alphaR1) {
		  		// on line R1-Z1
		  		if (intPtInfinity1) {
		  			mNextPt.x = -radius;
		  			mNextPt.y =  mNextPt.x * (float)Math.tan(radAlpha);
		  		} else {
		  			calculateNextUCoordinate(radAlpha, a1, b1);	      	      
		  		}
		  		buildUI(m_ArrayUI[i]);
		  		continue;
		  	} else if (degAlpha > alphaR1 && degAlpha < alphaR2) {
		  		// forbidden zone
		  		factorX = 0;
		  		factorY = 0;
		  	} else if (degAlpha > alphaR2 && alphaR2 >= alphaZ2) {
		  		// on line R2-Z2
		  		if (intPtInfinity2) {
		  			//Intersecting point R-Z infinitely
		  			mNextPt.x = radius;
		  			mNextPt.y =  mNextPt.x * (float)Math.tan(radAlpha);
		  		} else {
		  			calculateNextUCoordinate(radAlpha, a2, b2);    	
		  		}
		  		buildUI(m_ArrayUI[i]);
		  		continue;
		  	} else {
		  		// on circle
		  		factorX = Math.cos(radAlpha);
	      	    factorY = Math.sin(radAlpha);			  				  				       	   
		   	}    
	      	 
  	    	mNextPt.x = radius * (float)factorX;
	  		mNextPt.y = radius * (float)factorY;
	  		buildUI(m_ArrayUI[i]);
	    } // for i...
  	
  	 	// The delta ui and angle left by the raster are stored rounded, and a status message is
  	 	// written only when delta ui is positive.
  	 	mPosition.setDeltaUI((int)Math.round(m_delta_ui));
  	 	mPosition.setDeltaAlfa(m_delta_alfa);
  	 	if (m_delta_ui > 0) {
	  		writeStatusMessage("DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " +  Math.round(m_delta_ui) + " mm");
	  	}
   }
    
   /**
     * Calculate gross and effective Ua for l1
     * @param pL l1 displacement
     */
   public static void calculateDeltaUA(int pL) {
       double radAlpha = 0;
       double degAlpha = 0;
       int i = 0;
       // UA is linked with the support	   	
	   int distUA = pL + m262_dext / 2;
	   if (distUA < 0) {
		   distUA = 0;
	   }  	   
	   int radius = distUA + m262_av/2;
	
	   //calculate points PR1 and PR2
	    Point2D.Float PR1=new Point2D.Float();
  	    Point2D.Float PR2=new Point2D.Float();
	   
	    // The two calls differ only in the boolean flag and write into the two local point pairs,
	    // using the ui points as input.
	    calculatePointsUA(m262_av, distUA, true, 
  	 		    		  PR1, 
  	 		    		  PR2, 
  	 		    		  mZ1, mPR1, mZ2, mPR2,  
  	 		    		  null,	null, null);
	    
	    //calculate points Z1 and Z2
	    Point2D.Float z1=new Point2D.Float();
  	    Point2D.Float z2=new Point2D.Float();
	    
  	    calculatePointsUA(m262_av, distUA, false, 
  	 		    		  z1, z2, mZ1, mPR1,  mZ2, mPR2,  
  	 		    		  null, null, null);
  	    
	    //preparation of parameters of the row R1
	    double alphaZ1 = Math.toDegrees(Math.atan2(z1.y , z1.x));  
	    if (alphaZ1 < 0) {
	    	alphaZ1 = 360 + alphaZ1;
	    }
	    
	    double alphaR1= Math.toDegrees(Math.atan2(PR1.y, PR1.x));
	    if (alphaR1 < 0) {
	    	alphaR1 = 360 + alphaR1;
	    }
	
	    float dy1 = z1.y - PR1.y;
	    float dx1 = z1.x - PR1.x;
	    double a1 = 0.0D;
	    double b1 = 0.0D;
	    boolean intPtInfinity1 = false;
	    
	    if (dx1 == 0.0F) {
	  	    a1 = 0.0F;
	  	    b1 = z1.x;
	  	    intPtInfinity1 = true;
	    } else if (dy1 == 0.0F) {
	  	    a1 = 0.0F;
	  	    b1 = z1.y;
	    } else {
	  	    a1 = dy1 / dx1;
	  	    b1 = PR1.y - a1 * PR1.x;
	    }
	
	    //preparation of parameters of row R2
	    double alphaZ2 = Math.toDegrees(Math.atan2(z2.y , z2.x));
	    if (alphaZ2 < 0) {
	    	alphaZ2 = 360 + alphaZ2;
	    }
	    double alphaR2 = Math.toDegrees(Math.atan2(PR2.y, PR2.x));
	    if (alphaR2 < 0) {
	    	alphaR2 = 360 + alphaR2;
	    }
	
	    float dy2 = z2.y - PR2.y;
	    float dx2 = z2.x - PR2.x;
	    double a2 = 0.0;
	    double b2 = 0.0;
	    boolean intPtInfinity2 = false;
	    if (dx2 == 0.0F) {
	  	    a2 = 0.0F;
	  	    b2 = z2.x;
	  	    intPtInfinity2 = true;
	    } else if (dy2 == 0.0F) {
	  	    a2 = 0.0F;
	  	    b2 = z2.y;
	    } else {
	  	    a2 = dy2 / dx2;
	  	    b2 = PR2.y - a2 * PR2.x;
	    }
      	
		//reset and complete forbidden zone
		removeForbiddenZoneUA();
	  	// The ua forbidden zone is rebuilt between the angles of PR1 and PR2.
	  	addForbiddenZoneUA(alphaR1, alphaR2);
       	     
    	/* preparation of fictitious points ***************/
    	//!!!Set mNextPt for calculateNextUCoordinate

       	if (alphaZ2 > 180.0
	    	|| intPtInfinity2) {
       		mNextPt.x = radius; 
       		mNextPt.y = 0;
       	} else {
	    	if (alphaR2 > 180.0) {
	    		calculateNextUCoordinate(0.0, a2, b2);
	    	} else {
	    		mNextPt.x = PR2.x;
	    		mNextPt.y = PR2.y;
	    	}
	    }	   	
       	/*--- *****************/        	
        	
     
      	initUA();
  	
	   	// When the R2-Z2 line crosses the x axis or its angles lie on both sides of 180°, its
	   	// range wraps through 0°, and the second branch covers both angles at or after alphaR2 - 1
	   	// and angles below alphaZ2.
	   	boolean specialCase3 = (PR2.y < 0 && z2.y > 0) ||
	   						   (alphaZ2 < 180.0 && alphaR2 > 180.0);	

	   	// Coordinates of the two slab edges, used by setUaPoint to mark points beyond them.
	   	float upperLimit = -(m262_av/2 + m262_rb);
	   	float leftLimit = -(m262_av/2 + m262_ra);
	   	double factorX=0;
	   	double factorY=0;
	   	
      	for (i = 0; i < 720; i++) { 
      		degAlpha = degAlpha  + 0.5;
      		radAlpha = Math.toRadians(degAlpha);      		  		  		
      		
      		// The R2 line starts one degree, two raster steps, before alphaR2.
      		if (degAlpha >= alphaR2 - 1
      			&& degAlpha < alphaZ2) {
      			// on line R2-Z2
      			if (intPtInfinity2) {
      				mNextPt.x = radius;
      				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
      			} else {
      				calculateNextUCoordinate(radAlpha, a2, b2);
      			}
      			setUaPoint(i, upperLimit, leftLimit);	  
      	  		continue;
      		} else if ((degAlpha >= alphaR2 - 1
      				    || degAlpha < alphaZ2)
      					&& specialCase3) {
      			//special case
      			if (intPtInfinity2) {
      				mNextPt.x = radius;
      				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
      			} else {
      				calculateNextUCoordinate(radAlpha, a2, b2);
      			}
      			setUaPoint(i, upperLimit, leftLimit);	  
      	  		continue;
      		} else if (degAlpha <= alphaZ1) {
       	   		// on circle
       	   		factorX = Math.cos(radAlpha);
  	      	    factorY = Math.sin(radAlpha);
      		} else if (degAlpha > alphaZ1 && degAlpha <= alphaR1) {
 	      	 	// on line R1-Z1
 	      	 	if (intPtInfinity1) {
      	 			mNextPt.x = -radius;
      	 			mNextPt.y =  mNextPt.x * (float)Math.tan(radAlpha);
 	      	 	} else {
 	      	 		calculateNextUCoordinate(radAlpha, a1, b1);	      	      
 	      	 	}
 	      	 	
  		  		setUaPoint(i, upperLimit, leftLimit);
  		  		continue;
 	      	} else if (degAlpha > alphaR1 && degAlpha < alphaR2) {
 	      	   	// forbidden zone
 	      	   	factorX = 0;
 	      	   	factorY = 0;
 	      	} else if (degAlpha > alphaZ2 && alphaZ2 > 270) {
       	   		// on circle
       	   		factorX = Math.cos(radAlpha);
  	      	    factorY = Math.sin(radAlpha);
 	      	} else if (degAlpha >= alphaR2) {
 	      		// on line R2-Z2
			  	if (intPtInfinity2) {
			  		mNextPt.x = radius;
			  		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
			  	} else {
			  		calculateNextUCoordinate(radAlpha, a2, b2);
			  	}
			  	
		  		setUaPoint(i, upperLimit, leftLimit);
		  		continue;
 	      	}
      		
  	      	mNextPt.x = (float)radius * (float)factorX;
  	      	mNextPt.y = (float)radius * (float)factorY;
  	      	
  	      	setUaPoint(i, upperLimit, leftLimit);
	    } // for i
    }
    
    //Einordnen der UA-Pukte ins m_ArrayUA, neg Vorzeichen fuer before edge
    private static void setUaPoint(int pIndex, float pUpperLimit, float pLeftLimit) {
    	// A point beyond either edge has its entry made negative as -(|v| + 1), so 0 becomes -1
    	// and 5 becomes -6; entries that are already negative are left alone.
    	if ((mNextPt.y < pUpperLimit)
  	  	    || (mNextPt.x < pLeftLimit)) {
  	        // remove edge from pt
    		if (m_ArrayUA[0][pIndex] >= 0) {
    			m_ArrayUA[0][pIndex] = -1*(Math.abs(m_ArrayUA[0][pIndex])+1);
  	  	    } 
  	    }
    	
    	//Build gradient
    	buildUA(m_ArrayUA[0][pIndex]);
    }

    /**
     * calculate anchoPlus for entire column circumference and compute distance between distance points 
     * @param pDM distance manager of the column
     * @return anchorProduct
     */
    public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException {
        I_AncoProduct ancoPLUSTyp = null;
        double alphaGZ;  //angle of the anchoPlus chord
        int spread = mPosition.getOptionSpread();
  	    // A factor of 1 keeps half a chord angle at that end; it drops to 0 once the end is moved
  	    // to its edge limit.
  	    int factBAlphaC2 = 1;
  	    int factAAlphaC2 = 1;
	    
     	//angle anchoPLUS vertical range
    	alphaGZ = 2 * Math.toDegrees(Math.asin(m_distC / (m262_av + 2 * m262_d)));
     	
    	//calculate Alpha anchor close to edge
    	double alphaAG0 = 180.0 - Math.toDegrees(Math.atan2(mPag.y,mPag.x));
        double alphaBG0 = 90.0 + Math.toDegrees(Math.atan2(mPbg.y,mPbg.x));
    	double alphaAG = alphaAG0;
  	    double alphaBG = alphaBG0;  //original value before iteration
  	    // Widest start angles allowed before the product length is known; they are narrowed after
  	    // each pass.
  	    double alphaB0min=-90;
  	    double alphaA0min=180;
  	    				
  	    int old_nas = 0;

  	    // The count first estimates how many chord angles fit into 270° minus both edge angles and
  	    // half chords. For example edge angles of 30 and a chord of 20 give (int)(190/20 + 1) =
  	    // 10, and the inner loop raises it before the first search, to 11.
  	    do {  		  
  		  	//Calculate nas with residual angle 
	  	    m_nas = (int)( (270 - alphaBG - alphaAG - factBAlphaC2  * alphaGZ/2 - factAAlphaC2 * alphaGZ/2) / alphaGZ + 1);	  	    

	  	    //search AncoPLUS nearest above calculated AnchoPLUS
	  	    do {
	  		  	// Keeps raising the count as long as searchAncoProduct returns null.
	  		  	m_nas++;
	  		  	ancoPLUSTyp = searchAncoProduct();
	  	    }
	  	    while (ancoPLUSTyp == null);
	  	     
        	old_nas = m_nas; 
	  	    
	  	    //angle ESTIMATION for the distances and forbidden zone OF THE COUPLE
   	    	if (spread == 2) {
   	    		if (m_nas < 3) {
   	    			m_nas = 3;
   	    		} 

   	    		//angles between distances
   	    		mAlphaB0 = 0.;
   	    		mAlphaB1 = 90 - alphaBG;
   	    		mAlphaB2 = 45;
   	   		
   	    		mAlphaA0 = 90;
   	    		mAlphaA1 = 90 - alphaAG;
   	    		mAlphaA2 = 45;
   	   		
			  	// Three anchors are kept only in none of these cases. Cases 2 and 3 move to four,
			  	// and any other case falls back to even spacing (spread 1) with four anchors and
			  	// the original edge angles.
			  	if (m_nas == 3
			  		&& mAlphaB2 <= alphaGZ
			  		&& mAlphaA2 <= alphaGZ
			  	 	&& !((mAlphaB1 <= alphaGZ/2) && (mAlphaA1 <= alphaGZ/2))) {
			  		
			  		if (((mAlphaB1 <= alphaGZ/2) && (alphaGZ/2 < mAlphaA1 && mAlphaA1 <= alphaGZ))) {
			  			//Case 2
			  			m_nas = 4;
			  		} else if (((alphaGZ/2 < mAlphaB1 && mAlphaB1 <= alphaGZ) && (mAlphaA1 <= alphaGZ/2))) {
			  			//Case 3
			  			m_nas = 4;
			  		} else {
			  			//Begin normal iteration
	  	   		  		m_nas = 4;
	  	   		  		old_nas = m_nas;  									
				  		alphaBG = alphaBG0;
						alphaAG = alphaAG0;
						spread = 1;  
					}
			  	}
	   			
	   			//test m_nas=4
	   			if (m_nas == 4 && spread == 2) {
	   				if (alphaBG < alphaAG) {
	   					mAlphaB1 = 45;  	  		   				
	   					
	   					if (mAlphaB2 <= alphaGZ 
	    					&& mAlphaA2 <= alphaGZ 
	    					&& mAlphaB1 <= alphaGZ      					 
	    					&& mAlphaA1 <= alphaGZ/2) {
	    				
	    					// For example a limit of -30 makes -45 fall outside it, so B0 becomes
	    					// -30 and B1 becomes 30.
	    					if ((-mAlphaB1) <  alphaB0min) {
		    	   				mAlphaB0 = alphaB0min;
		    	   				mAlphaB1 = Math.abs(mAlphaB0);    	   				
		    	   			} else {
		    	   				mAlphaB0 = -mAlphaB1;
		    	   			}
	    				    	   		    							
		    	   			mAlphaA1 = 90 - alphaAG;  
		    	       		mAlphaA0 = 90;	   				    				  
	    				} else {
	   						m_nas = 5;
	   					}
	   				} else if (alphaBG > alphaAG) {
	   					mAlphaA1 = 45; 	   					
	   					
	   					if (mAlphaA1 <= alphaGZ 
	   						&& mAlphaA2 <= alphaGZ 
	   						&& mAlphaB2 <= alphaGZ
	   						&& mAlphaB1 < alphaGZ/2 ) { 	   						
	   						mAlphaB0 = 0;
	   			       
	   						if ((90 + mAlphaA1) > alphaA0min) {
	  		    	   			mAlphaA0 = alphaA0min;
	  		    	   			mAlphaA1 = mAlphaA0 - 90;
	  		    	    	} else {
	  		    	   			mAlphaA0 = 90 + mAlphaA1;
			  		    	}		    			   			       	
	   					} else {
	   						m_nas = 5;
	   					}	  	    	
	   				} else {
   						m_nas = 5;
   					}			    		
   				}

	   			// Five anchors use 45° on both sides, with both start angles clamped to their
	   			// limits.
	   			if (m_nas == 5 && spread == 2) {
	   				mAlphaA1 = 45;
		  			mAlphaB1 = 45;	

		  			if (mAlphaB2 <= alphaGZ
	    					&& mAlphaA2 <= alphaGZ 
	    					&& mAlphaB1 <= alphaGZ      					
	    					&& mAlphaA1 <= alphaGZ ) { 	   					
	    				
	    					if (-mAlphaB1 < alphaB0min) {
	    						mAlphaB0 = alphaB0min;
	    						mAlphaB1 = Math.abs(mAlphaB0);
	    	   				} else {
	    	   					mAlphaB0 = -mAlphaB1;
	    	   				} 	 		   						   								    				    	   		    							    
	  		    	   	
							if ((90 + mAlphaA1) > alphaA0min) {
								mAlphaA0 = alphaA0min;
			    				mAlphaA1 = mAlphaA0 - 90;	    	      			
							} else {
							  	mAlphaA0 = 90 + mAlphaA1;
			    			}	
			    		}
	   				}    				   											
   	    		}
   	    
   	    	// Even spacing divides the free angle by m_nas - 1. For example 190° with 11 anchors
   	    	// gives 19°, B0 = -90 + 30 + 9.5 = -50.5 and A0 = 180 - 30 - 9.5 = 140.5.
   	    	if (spread == 1
   	    		|| mAlphaB2 > alphaGZ
	   			|| mAlphaA2 > alphaGZ 
	   			|| mAlphaB1 > alphaGZ 
	   			|| mAlphaA1 > alphaGZ 	
	   			|| m_nas > 5) { 	   					
   	    		//next case
		   		mAlphaB1 = (270 - alphaBG - alphaAG - factBAlphaC2  * alphaGZ/2 - factAAlphaC2 * alphaGZ/2) / (m_nas - 1);
   		   		mAlphaA1 = mAlphaB1;    
   		   		
   		   		mAlphaB2 = mAlphaB1; 
   		   		mAlphaA2 = mAlphaB1; 
  	   		
   		   		mAlphaB0 = -90 + alphaBG + factBAlphaC2  * mAlphaB1/2;      	 	   		
   		   		mAlphaA0 = 180 - alphaAG - factAAlphaC2 * mAlphaA1/2;		    		   	
			}    		    			    	
   	    	
   	    	// The product is searched again when the layout rules changed the count.
   	    	if (old_nas != m_nas) {
   	    		ancoPLUSTyp = searchAncoProduct();
   			}    	   	   	    	
   	    	   	   	    
	  	    //Calculate effective Lseff
			calculateAnchors(ancoPLUSTyp);   
  		   
	  	    //test this lseff
	  	    testUaLseff(ancoPLUSTyp, RundEck.class);  	    
	  	    
	  	    // When the edge distance is shorter than the product length, the start limit follows
	  	    // from the arccos of the edge reach over the anchor reach; for example rb = 150, av =
	  	    // 300 and L = 400 with alphaRB = 0 give -(90 - 56.9) = -33.1.
	  	    if (m262_rb < ancoPLUSTyp.getL()) {  
	  		   alphaB0min = -(90.0 - (Math.toDegrees(Math.acos((m262_rb + m262_av / 2.0) / (m262_av / 2.0 + ancoPLUSTyp.getL()))) - mPosition.getAlphaRB()));
	  	    }
	    
	  	    // Same limit for the A side; the numbers above give 180 - 56.9 = 123.1.
	  	    if (m262_ra < ancoPLUSTyp.getL()) {  
	  	       alphaA0min = 180 - (Math.toDegrees(Math.acos((m262_ra + m262_av / 2.0) / (m262_av / 2.0 + ancoPLUSTyp.getL()))) - mPosition.getAlphaRD());
	  	    }
	  	             	
	  	    // A start angle beyond its limit moves that edge angle onto the limit, drops the
	  	    // half-chord allowance and triggers another pass.
	  	    if (mAlphaB0 < 0 && mAlphaB0 < alphaB0min) {
	  		    alphaBG = alphaB0min + 90;
	  		    factBAlphaC2 = 0;  
	  	    }	
	    
	  	    if (mAlphaA0 > 90 && mAlphaA0 > alphaA0min) {
	  		    alphaAG = 180 - alphaA0min;
	  		    factAAlphaC2 = 0;	    	
	  	    }	
  	    } while ((mAlphaB0 < 0 && mAlphaB0 < alphaB0min)
	  	   	  	|| 
	  	   	  	(mAlphaA0 > 90 && mAlphaA0 > alphaA0min));
  	    
		//For travel mode create points
		if (pDM != null) {
			// Distance points for the final count are created only when a manager exists.
			pDM.setCirclePoints(m_nas);
  		  	pDM.setStaticNecessaryPoint(m_nas);
		}
		
		// The position stores the final count and the B-side angle mAlphaB1.
		mPosition.setAncoPlusAnzahl(m_nas);
		mPosition.setAlpha(mAlphaB1);
  		  	
		return ancoPLUSTyp;
    } 

    public static double getDefaultKe() {
    	return DEFAULT_KE;
    }
        
    
}
