/*
 * Sizes punching-shear anchors for an interior column whose section is a stadium: a rectangle with
 * two semicircular ends, long side av and short side bv. start() is the entry point and runs the
 * steps in a fixed order. It sorts and caps the dimensions, builds the forbidden angular zones and
 * the inner perimeter deduction, runs the shear checks, and iterates the outer distance L1 until
 * the geometric perimeter meets the static one. It then picks an anchor product and spreads the
 * anchors around the outline. Every method reads and writes static fields of SIA262, so each step
 * depends on the fields the earlier steps have set.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieOvalInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Has no instance state; each method is static and works on the shared m262_* and m_* fields.
 */
public class OvalInnen extends SIA262{

    /**
     * Passed unchanged to calculateRyAndKr, calculatePossibleRho, iterateVRd and iterateQRdua.
     */
    private static int SUPPORT_FACTOR = 8;
    
	/**
	 * Row offsets computed by distributeAncoPLUS only when there is no distance manager; only then
	 * does start() pass them to AGeometrieOvalInnen.arrange.
	 */
	private static int mLd1,mLdn;

	/**
	 * Returns false when a check fails. Returns true after a full run, and also in two early-exit
	 * cases that leave mCalculated false.
	 */
	public static boolean start(){
		
		ATrace.trace(4, "======> SIA262.OvalInnenstütze.start()");
		
		// Must run first, because every later step reads m262_av, m262_bv and m262_ared.
		reduce();
		AAncoplusDistanceManager dm = createDistanceManager();

		calculateForbiddenZone(dm);
		calculateDeltaUI();
		
		// When the flag is set after the inner-perimeter sweep, the run stops, resets the flag,
		// marks the result not calculated and returns true without sizing any anchors.
		if( mUpdateDeltaUI ){
			mCalculated = false;
			mUpdateDeltaUI = false;
			if( dm != null ){
			    dm.createPointsFromAncoplus();
			}
			return true;
		}
    
        testLF();
        
        // A failed testUG aborts the run before the shear resistance is evaluated.
        if( testUG() == false ) return false;
        
        // Code 1 and code 5 from testVd end the run below; any other code goes on to anchor
        // sizing.
        int retCode = testZulVd();
        
        // The reaction is reduced by the load share inside the control perimeter, computed by
        // calculateDeltaQdu during testZulVd.
        calculateRyAndKr(SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu);
        
        if( retCode == 1 ){
        	calculatePossibleRho(SUPPORT_FACTOR,SUPPORT_FACTOR,m262_Vd - m262_delta_qdu);
    		return false;
        }else if( retCode == 5 ){
	        return true;
        }

        // iterateL1 has already written an error message when it fails.
        if( iterateL1() == false ) return false;
        calculateDistC();

        I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);
        // Reuses the product already stored on the position and only recomputes its anchors;
        // otherwise a new product is searched.
        if( isRecalculateOldPosition() && ancoProduct != null ){
        	calculateAnchors(ancoProduct);
        	if( dm != null ){
    		    dm.createPointsFromAncoplus();
        	}
        }else{        
	        try{
		        ancoProduct = calculateAncoPLUS(dm);
	        }catch( AnchorDiameterException adex ){
	            // A product search that fails on anchor diameter is reported as a result error
	            // instead of propagating.
	            writeResultError(adex.getMessage());
	            return false;
	        }
    		if( !testFoundation() ) return false;
    		if( mGUI != null ){
    			// After reduce, bv is the short side and av the long side, so the drawing gets b
    			// as the short side and d as the long side.
    			m_b = m262_bv;
    			m_d = m262_av;
    			if( dm == null ){
    				// Without a distance manager the layout uses the fixed row offsets from
    				// distributeAncoPLUS.
    				AGeometrieOvalInnen.arrange(ancoProduct, mLd1,mLdn);
    			}else{
    				dm.arrangeProduct(ancoProduct, m_alpha0, m_alphaB1, m_alphaB2);
    				// Anchors added by the distance check are counted into the total.
    				m_nas += dm.testAncoplusDistances(true);
    			}
    		}
        }

	    if( mGUI != null ){
	        mGUI.getAreaList().addOvalSupport(mPosition);
        }
	    
	    iterateQRdua(SUPPORT_FACTOR,calculateUAeff(ancoProduct.getMontageToleranz()));
	    
	    mCalculated = true;
	    
	    return true;
	}

	/**
	 * Sorts the two dimensions so that av is at least bv, then caps the length at m262_maxAorB.
	 * Example: m_dv=300 and m_bv=600 give av=600 and bv=300; with maxAorB=500, ared=500.
	 */
	private static void reduce(){
		// Bestimmung resp. Neubestimmung der reduzierten Stützenmasse ared
		if( m_dv >= m_bv  ){
			m262_av = m_dv;
			m262_bv = m_bv;
		}else{
			m262_av = m_bv;
			m262_bv = m_dv;
		}

		if( m262_av <= m262_maxAorB )
			m262_ared = m262_av;
		else
			m262_ared = m262_maxAorB;
	}

	/**
	 * Returns null when no distance manager exists. Otherwise the manager always receives m_dv
	 * first and m_bv second, with the reduced values swapped to match.
	 */
	private static AAncoplusDistanceManager createDistanceManager(){
        AAncoplusDistanceManager dm = getDistanceManager();

		if( dm != null ){
			if( m_dv >= m_bv  ){
	        	dm.init("FORM_OVAL", m262_av, m262_bv, m262_ared,
	        			m262_bred, m262_d, mPosition);
			}else{
	        	dm.init("FORM_OVAL", m262_bv, m262_av, m262_bred,
	        			m262_ared, m262_d, mPosition);
			}
		}
		return dm;
	}

	/**
	 * Builds zones where the column length exceeds the reduced length. The centre offsets are
	 * x0=(av-ared)/2 along the long axis and y0=(bv+dZeus)/2 across it.
	 */
	private static void calculateForbiddenZone(AAncoplusDistanceManager pDM){
		
		GeneralPath forbiddenZone = new GeneralPath();

		// Centre des Ovals -> relatif au centre du produit
		float x0 = 0,y0 = 0;

		if( m_dv >= m_bv ){ 
			x0 = (m262_av - m262_ared) / 2.0f;
			y0 = (m262_bv + m262_dZeus) / 2.0f;
		}else{
			x0 = (m262_bv + m262_dZeus) / 2.0f;
			y0 = (m262_av - m262_ared) / 2.0f;
		}

		// Both lists are cleared first so that a rerun, such as from restoreAfterZeusCalculation,
		// does not add up zones.
		mForbiddenZoneList.clear();
		removeForbiddenZone();
        // beta is the angle from the centre to the end of the excess length. Example: av=800,
        // ared=600, bv=400, dZeus=200 give atan2(200,600)=18.43 degrees, so the zones are 71.57 to
        // 108.43 and 251.57 to 288.43.
        double beta = Math.toDegrees(Math.atan2( m262_av - m262_ared ,m262_bv + m262_dZeus));
        
        // Since av is at least ared after reduce, only a capped length yields a positive beta.
        if( beta > 0 ){
			forbiddenZone.reset();
			if( m_dv >= m_bv ){
		    	addForbiddenZone( 90.0 - beta, 90.0 + beta );
		    	addForbiddenZone( 270.0 - beta, 270.0 + beta );

				// The top and bottom vertices lie beyond y0 by x0/TAN_ANGLE_UA, which gives a
				// six-sided shape pointed across the long axis.
				float y = y0 + x0 / (float)TAN_ANGLE_UA;
				forbiddenZone.moveTo(0.0f, y);
				forbiddenZone.lineTo(-x0, y0);
				forbiddenZone.lineTo(-x0, -y0);
				forbiddenZone.lineTo(0.0f, -y);
				forbiddenZone.lineTo(x0, -y0);
				forbiddenZone.lineTo(x0, y0);

				if( pDM != null ){
			    	float deltaX = 0;
			    	float dx = x0 - deltaX;
					AAncoplusDistanceManager.DistancePoint fz1,fz2;
					// Four border points are placed at (±x0, ±(y0+dZeus/2)), marking the corners
					// of the excess region.
					fz1 = pDM.createDistancePoint(4);
					fz1.x = -dx;
					fz1.y = y0 + m262_dZeus / 2.0f;
					pDM.addBorderPoint(fz1);
					fz2 = pDM.createDistancePoint(4);
					fz2.x = dx;
					fz2.y = fz1.y;
					pDM.addBorderPoint(fz2);

					fz1 = pDM.createDistancePoint(4);
					fz1.x = -dx;
					fz1.y = -(y0 + m262_dZeus / 2.0f);
					pDM.addBorderPoint(fz1);
					fz2 = pDM.createDistancePoint(4);
					fz2.x = dx;
					fz2.y = fz1.y;
					pDM.addBorderPoint(fz2);
				}
			}else{
		    	// The first range wraps through 0 degrees, from 360-beta to beta, because here the
		    	// long axis lies along x.
		    	addForbiddenZone( 360.0 - beta, beta );
		    	addForbiddenZone(  180.0 - beta, 180.0 + beta );

				// Same hexagon rotated by 90 degrees, with its points on the x axis.
				float x = x0 + y0 / (float)TAN_ANGLE_UA;
				forbiddenZone.moveTo(x, 0);
				forbiddenZone.lineTo(x0, y0);
				forbiddenZone.lineTo(-x0, y0);
				forbiddenZone.lineTo(-x, 0);
				forbiddenZone.lineTo(-x0, -y0);
				forbiddenZone.lineTo(x0, -y0);
				
				if( pDM != null ){
			    	float deltaY = 0;
			    	float dy = y0 - deltaY;

					AAncoplusDistanceManager.DistancePoint fz1,fz2;
					fz1 = pDM.createDistancePoint(4);
					fz1.x = x0 + m262_dZeus / 2.0f;
					fz1.y = dy;
					pDM.addBorderPoint(fz1);
					fz2 = pDM.createDistancePoint(4);
					fz2.x = fz1.x;
					fz2.y = -dy;
					pDM.addBorderPoint(fz2);

					fz1 = pDM.createDistancePoint(4);
					fz1.x = -(x0 + m262_dZeus / 2.0f);
					fz1.y = dy;
					pDM.addBorderPoint(fz1);
					fz2 = pDM.createDistancePoint(4);
					fz2.x = fz1.x;
					fz2.y = -dy;
					pDM.addBorderPoint(fz2);
				}
			}
			forbiddenZone.closePath();
			// The path is closed and stored as an Area for later tests against it.
			mForbiddenZoneList.add(new Area(forbiddenZone));
	    }
    }

    /**
     * Adds angular zones where alpha=atan2(pDeltaUa, 2*L1+bv+dext). Example: pDeltaUa=100, L1=200,
     * bv=400, dext=20 give 6.95 degrees. Returns twice pDeltaUa, or 0 when pDeltaUa is not
     * positive, in which case it only clears the old zones.
     */
    private static int calculateForbiddenZoneUA(int pDeltaUa,int pL1){
        int deltaUa = 0;
        double alpha = 0;

        removeForbiddenZoneUA();

        // Tangentialebenen an Oval
        // für Bereich, in dem Loslager nicht zulässig
        if( pDeltaUa > 0 ){
	        alpha = Math.toDegrees(Math.atan2(pDeltaUa,
	        		 (2 * pL1) + m262_bv + m262_dext));
	        // With a positive pDeltaUa the angle stays in (0,180), so the check drops only the
	        // case of a non-positive denominator.
	        if( alpha > 0 && alpha < 90 ){
		        if( m_dv >= m_bv ){
				    addForbiddenZoneUA( 90.0 - alpha, 90.0 + alpha);
				    addForbiddenZoneUA( 270.0 - alpha, 270.0 + alpha);
		        }else{  
		        	addForbiddenZoneUA( 360.0 - alpha, alpha);
			        addForbiddenZoneUA( 180.0 - alpha, 180.0 + alpha);
		        }
			}
			deltaUa = 2 * pDeltaUa;
		}
        return deltaUa;
	}



	/**
	 * Repeats the first four steps of start() so that the geometry, zones and inner deduction
	 * match the current dimensions again.
	 */
	public static void restoreAfterZeusCalculation(){
		
		reduce();
		AAncoplusDistanceManager dm = createDistanceManager();
		
        calculateForbiddenZone(dm);
		calculateDeltaUI();
	}



	public static void calculateDeltaQdu(){
	    // For imported data the column load is taken as the negated imported load. m262_delta_qdu
	    // is left untouched in that case.
	    if( mPosition.isCubusImport() ){
	        m262_delta_qdu_stuetze = - mPosition.getCubusVLoad();
	        return;
	    }

	    int h = m262_h - mPosition.getCS();
		
        // Area of the stadium grown by dZeus/2: the straight part is (bv+dZeus)(av-bv) and the two
        // end caps form a full circle. Example: av=800, bv=400, dZeus=200 give
        // 240000+282743=522743.
        double deltaQdu = (m262_bv + m262_dZeus) * (m262_av - m262_bv);
        deltaQdu += Math.PI / 4 * Math.pow((m262_bv + m262_dZeus), 2);

        // Uses slab self-weight over the reduced height h plus the surface load, with the 1e-9 and
        // 1e-6 scale factors.
        deltaQdu *= h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;
        if( mPosition.getDecke().equals("DECKE_FUNDAMENT") ){
        	// On a foundation the value is capped by calculateMaxDeltaQ.
        	double maxDeltaQdu = calculateMaxDeltaQ();
        	if( deltaQdu > maxDeltaQdu ) deltaQdu = maxDeltaQdu;
        }

        // The column share is stored only when the effective dimensions equal the column
        // dimensions. Otherwise only the working value is updated.
        if( mPosition.getDeff() == m_dv && mPosition.getBeff() == m_bv ){
            m262_delta_qdu_stuetze = deltaQdu;
            m262_delta_qdu = m262_delta_qdu_stuetze;
        }else{
        	m262_delta_qdu = deltaQdu;
        }
    }

    protected static double calculateDeltaQdua(){
    	ATrace.trace(4, "======> SIA262.OvalInnenstütze.calculateDeltaQdua()");

        double deltaQdua = 0;
        
        if( mPosition.isCubusImport() ){
            deltaQdua = m262_delta_qdu_stuetze;
            return deltaQdua;
        }
  
        // f0 is the stadium width at 0.975*d on each side plus dext. This uses the full m262_h,
        // unlike calculateDeltaQdu.
        double L1delta = 0.975 * m262_d;
        double f0 = (2* L1delta) + m262_bv + m262_dext;
        
        deltaQdua = f0 * (m262_av - m262_bv) + Math.PI / 4 * Math.pow(f0, 2);

        deltaQdua *= m262_h * m_g * GAMMA_G * 1e-9 + m_q * 1e-6;
        if( mPosition.getDecke().equals("DECKE_FUNDAMENT") ){
        	double maxDeltaQdua = calculateMaxDeltaQ();
        	if( deltaQdua > maxDeltaQdua ) deltaQdua = maxDeltaQdua;
        }
    	return deltaQdua;
	}

    /**
     * Solves the outer perimeter ua = 2(av-bv) + πbv - fa + (2π+fb)(L1+dext/2) for L1 and
     * truncates it to an int. Example: ua=4000, av=800, bv=400, dext=20, fa=fb=0 give 309.3-10,
     * which becomes 299.
     */
    protected static int calculateL1(int pUa,double pFa,double pFb){
    	ATrace.trace(4, "======> SIA262.OvalInnenstütze.calculateL1()");
    	//	Minimales L1 für Inn. Stütze
		return (int)((pUa - 2.0 * (m262_av - m262_bv) - Math.PI * m262_bv + pFa) / (2 * Math.PI + pFb) - m262_dext / 2.0);
	}
	
    private static int calculateUAeff(int pMountingTolerance){
		// UAeff Obere Kurve bestimmen
		calculateRectDeltaUA(m_lseff);
		// The effective offset adds half of dext and subtracts the mounting tolerance.
		int LSeff = m_lseff + m262_dext / 2 - pMountingTolerance;

		// Perimeter of the stadium at offset LSeff, minus the m_delta_ua left by
		// calculateRectDeltaUA.
		int UAeff = (int)((2.0 * (m262_av - m262_bv) + Math.PI * (m262_bv + 2.0 * LSeff))
				   - m_delta_ua);
		// Rebuilds the outer sweep for m262_L1 after UAeff has been taken, so the shared UA state
		// again matches L1.
		calculateDeltaUA(m262_L1);
		return UAeff;
	}

	/**
	 * Perimeter at offset dLmax+d/2, minus pDeltaUa. Example: av=800, bv=400, d=250, dLmax=0,
	 * pDeltaUa=400 give 800+2042-400=2442.
	 */
	private static int calculateUaGeom(int pDLmax,int pDeltaUa){
		return (int)(2.0*(m262_av - m262_bv) + Math.PI*(m262_bv + 2.0 * pDLmax + m262_d))
	                - pDeltaUa;
	}

	/**
	 * Starts from the static perimeter and, on each pass, derives L1 from the current ua. It then
	 * sweeps the outer outline for its deduction and sets ua to the static value plus that
	 * deduction. It returns true once the error is under 5 or changes sign from the first pass,
	 * and gives up after 102 passes.
	 */
	private static boolean iterateL1(){
		double fa = 0, fb = 0;
		// a is the part of the long side beyond the capped length. It is 0 whenever reduce did not
		// cap it.
		int a0 = m262_av - m262_ared;
		int a = a0;
		m262_delta_qdua = calculateDeltaQdua();

		m262_ua = calculateUaStat(m262_delta_qdua);
		int ua = m262_ua; 

		int dLmax = 0;
		int deltaUa = 0;
		int uaGeom0 = 0, uaGeom1 = 0;
		
    	m262_L1 = 0;
    	int ii = 0;
    	int delta1 = 0;
		do{
	        //	Grundzustand (allen A nebeneinander, ohne Träger)
			if( uaGeom0 == 0 ){
				// The base perimeter is computed once, with no offset and with the whole excess 2a
				// deducted.
				dLmax = 0;
				deltaUa = 2 * a;
				uaGeom0 = calculateUaGeom(dLmax,deltaUa);
			}

			if( ua > uaGeom0 && a != 0 ){
		        // UAGEOM für Zustand maximaler Einrückung
			    if( uaGeom1 == 0 ){
					// The deepest indentation is √3/2 of the excess, with nothing deducted; this
					// is also computed once.
					dLmax = (int)( ( Math.sqrt(3.0) * a ) / 2 );
					deltaUa = 0;
					uaGeom1 = calculateUaGeom(dLmax,deltaUa);
				}
				if( ua <= uaGeom1 ){
	                //	Reduktion der Zugkräfte (Stabachsen nicht rund)
					fa = 2.0 * a + 2.0 * m262_d / Math.sqrt(3);
					fb = 4 / Math.sqrt(3);
					m262_L1 =  calculateL1(ua,fa,fb);
					// d is the indentation reached at this L1. Only the rest of the excess, a-d,
					// is marked as a forbidden zone.
					int d = (int)Math.round(( 2 * (m262_L1 - (m262_d-m262_dext)/2.0)) / Math.sqrt(3));
					calculateForbiddenZoneUA(a - d,m262_L1);
				}else{
			        //	komplett eingerückter Träger -> kein Einfluss der Trägermasse
                    m262_L1 =  calculateL1(ua,0,0);
    				calculateForbiddenZoneUA(0,m262_L1);
				}
			}else{
		        //	Träger gleicher Höhe, nebeneinander liegend, ohne Klemmt.
				fa = 2 * a;
				fb = 0;
				m262_L1 =  calculateL1(ua,fa,fb);
				calculateForbiddenZoneUA(a,m262_L1);
			}

			calculateDeltaUA(m262_L1);
			// delta is how far ua exceeds the static perimeter plus the current deduction, so
			// subtracting it sets the next ua to that sum.
			int delta = (int)(ua - m_delta_ua - m262_ua);
			if( ii == 0 ) delta1 = delta;
			if( delta1 * delta < 0 || Math.abs(delta) < 5 ) return true;
			ua -= delta;
		}while(ii++ <= 100);
		writeResultError("ERROR_INVALID_OPENINGS");
        return false;
	}

	private static int testZulVd(){
    	ATrace.trace(4, "======> SIA262.OvalInnenstütze.testZulVd()");
        //	u  -> Gesamtumfang
        m262_u = 2 * (m262_ared - m262_bv) + Math.PI * (m262_bv + m262_dZeus)   // vereinfachte Form
        		 - m_delta_ui;
        calculateDeltaQdu();

        // The first resistance uses factor 1 and the second the effective kr factor. testVd
        // compares both and returns the code that start() branches on.
        double VRd = iterateVRd(SUPPORT_FACTOR,1);
    	double VRdmax = iterateVRd(SUPPORT_FACTOR,mPosition.getKrFactorEff());

    	return testVd(VRd,VRdmax);
	}

	public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM)
	                                              throws AnchorDiameterException {
    	ATrace.trace(4, "======> SIA262.OvalInnenstütze.calculateAncoPLUS()");

    	double alphaC;
    	
        // alphaC is the angle subtended by the chord distC on a circle of radius bv/2+d. Example:
        // distC=200, bv=400, d=250 give 2*asin(200/900)=25.68 degrees, so
        // nb1=(int)(180/25.68)+1=8.
        alphaC = 2 * Math.toDegrees(Math.asin(m_distC / (m262_bv + 2 * m262_d))); // für Trägerachse --> Bogen der Lochgruppe

        m_nb1 = (int)(180/alphaC) + 1;
        
        // At least two anchors per arc are kept.
        if( m_nb1 < 2 ) m_nb1 = 2;

        m_nd1 = 0;

        int count = 0;
        int incrementOdd, incrementEven;
        
        distributeAncoPLUS(alphaC,pDM);
        int nOrthogonal = 0; 

        if( pDM != null ){
            pDM.setCirclePoints(2 * m_nb1);
            pDM.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);
            if( m262_av != m262_bv ){
				nOrthogonal = pDM.addGeometricNecessaryPoints();
				// Integer division halves the orthogonal points into rows per side.
				m_nd1 = (nOrthogonal / 2);
            }
			// With a manager the total is set here, because distributeAncoPLUS returns before
			// counting in that case, except for a round section.
			m_nas = 2 * m_nb1 + 2 * m_nd1; 
        }

        boolean changed = false;
        
		I_AncoProduct ancoPLUSTyp = null;
		while ( (ancoPLUSTyp = searchAncoProduct()) == null ){
	        // Without a fitting product, counts grow in turn. Even tries add one per arc. Odd
	        // tries add two rows when the length was capped, or one otherwise. Example: tries 0,
	        // 1, 2 raise nb1, then nd1, then nb1.
	        incrementOdd = count % 2;
			incrementEven = (count + 1) % 2;
			changed = true;

			if( m262_av > m262_ared ){
				m_nb1 += incrementEven;
				m_nd1 += 2 * incrementOdd;
			}else{
				m_nb1 += incrementEven;
				m_nd1 += incrementOdd;
			}
			m_nas = 2 * m_nb1 + 2 * m_nd1;
			count++;
		}
		
        // Verteilung mit geänderten Anzahlen neu bestimmen
        if( changed ){
        	// Only changed counts require the angles and the manager points to be rebuilt.
        	distributeAncoPLUS(alphaC,pDM);

        	if( pDM != null ){
	            pDM.removeAncoplusPoints();
		        pDM.setCirclePoints(2 * m_nb1);
	            pDM.addCirclePoints(m_alpha0, m_alphaB1, m_alphaB2);
	            if( m262_av != m262_bv ){
					 nOrthogonal = pDM.addGeometricNecessaryPoints();
	            }
	            // Rows beyond the geometric ones are added as static points.
	            if( m_nd1 * 2 > nOrthogonal ){
		            pDM.setStaticNecessaryPoint(m_nd1 * 2 - nOrthogonal);
			        pDM.addStaticNecessaryPoints();
	            }
	        }
        }
        mPosition.setAncoPlusAnzahl(m_nas);
        
        calculateAnchors(ancoPLUSTyp);
        
        return ancoPLUSTyp;
    }

	/**
	 * Sets the start angle alpha0 and the steps alphaB1 and alphaB2 for the arc anchors. It only
	 * adds anchors until a step no longer exceeds alphaC, and it computes row counts and offsets
	 * only when there is no manager.
	 */
	private static void distributeAncoPLUS(double pAlphaC,AAncoplusDistanceManager pDM){
		// Positionierung
		// Vereinfachte identische Geometrie  oberer, rechter Bogen des Ovals
		if( m262_av == m262_bv ){
			m_nb1 -= 1;
			do{
				m_nb1 += 1;
				m_alphaB1 = 360 / (2 * m_nb1);
	            m_alphaB2 = m_alphaB1;
			    // An odd count starts on the axis and an even count is offset by half a step.
			    if( m_nb1 % 2 > 0 ) m_alpha0 = 0;
				else	            m_alpha0 = m_alphaB2 / 2;
			}while( m_alphaB2 > pAlphaC );
			m_nas = 2 * m_nb1;
			return;
		}

		// restliche Anker gleichmässig beidseitig am Oval verteilt
		if( mPosition.getOptionSpread() == 2 ){
			// With spread option 2, the counts 2 and 3 use fixed steps. A step above alphaC moves
			// to the next count, and counts above 3 use 180/(nb1+1) without checking against
			// alphaC.
			m_alpha0 = m_alphaB2 = m_alphaB1 = 0;
			if( m_nb1 == 2 ){
				m_alphaB2 = 90;
				m_alphaB1 = 45;
				if( m_alphaB2 <= pAlphaC ){
                    m_alpha0 = m_alphaB2 / 2;
				}else{
                	m_nb1 = 3;
				}
	        }

			if( m_nb1 == 3 ){
				m_alphaB2 = 45;
				m_alphaB1 = 45;
				if( m_alphaB2 <= pAlphaC ){
				    m_alpha0 = 0;
				}else{
	                m_nb1 = 4;
				}
	        }

	        if( m_nb1 > 3 ){
				m_alphaB1 = 180 / (m_nb1 + 1);
	            m_alphaB2 = m_alphaB1;
	            if( m_nb1 % 2 > 0 ) m_alpha0 = 0;
				else	            m_alpha0 = m_alphaB2 / 2;
	        }
		}else{
			m_nb1 -= 1;
		    do{
				m_nb1 += 1;
				// Example: alphaC=25.68 and nb1=8 give 180/9=20, so the loop stops at 8.
				m_alphaB1 = 180 / (m_nb1 + 1);
	            m_alphaB2 = m_alphaB1;
			    if( m_nb1 % 2 > 0 )	m_alpha0 = 0;
				else	            m_alpha0 = m_alphaB2 / 2;
			}while( m_alphaB2 > pAlphaC );
		}

        if( pDM != null ){
            return;
        }

		// Bestimmung der Anzahl Anker-Reihen
        int d1 = 0;
		if( m262_ared == m262_av ){
			// d1 is the straight length plus two chords of angle alphaB1 at radius bv/2+d.
			// Example: 400 plus (int)(4*sin(10°)*450)=312 gives 712, and with distC=200,
			// nd1=(int)4.56-1=3.
			d1 = (m262_av-m262_bv) + (int)(4.0 * (Math.sin(Math.toRadians(m_alphaB1 / 2.0)) * (m262_bv / 2 + m262_d)));
            if( m_nd1 == 0 ) m_nd1 = (int)((double)d1 / m_distC + 1) - 1;
		}else{
			d1 = (m262_ared-m262_bv) + (int)(4.0 * (Math.sin(Math.toRadians(m_alphaB1 / 2.0)) * (m262_bv / 2.0 + m262_d)));
            // With a capped length the formula yields an even row count. Example: d1=712 and
            // distC=200 give (int)1.556=1, so nd1=4.
            if( m_nd1 == 0 ) m_nd1 = (int)((((double)d1 - 2.0 * m_distC) / m_distC / 2.005 * 2.0)) * 2 + 2;
		}
        
        // Anker rechtwinklig zur Kraft
		mLd1 = (m262_av-m262_bv) / 2;// maximaler Wert
		mLdn = 0;
		if( m_nd1 >= 2 ){
			int x1 = (int)((double)d1 / (m_nd1 + 1)) -
					(int)(2 * Math.sin(Math.toRadians(m_alphaB1 / 2.0)) * (m262_bv / 2.0 + m262_d));
            
            // A gap under 50 sets the first offset to 0. Otherwise getRandmass is used, or the gap
            // itself when that returns 0.
            if( x1 < 50 ){
                mLd1 = 0;
			}else if( (mLd1 = getRandmass(x1)) == 0 ){
                    mLd1 = x1;
            }
			// Spreads the rest of the reduced straight length over nd1-1 gaps; nd1 is at least 2
			// here, so the divisor is at least 1.
			mLdn = (int)(m262_ared - m262_bv - 2 * mLd1) / (m_nd1 - 1);
		}

		m_nas = m_nb1 * 2 + m_nd1 * 2;

        ATrace.write(3, "alpha0", m_alpha0);
        ATrace.write(3, "alphaB1", m_alphaB1);
        ATrace.write(3, "alphaB2", m_alphaB2);
        ATrace.write(3, "alphaC", pAlphaC);
        ATrace.write(3, "nb1", m_nb1);
        ATrace.write(3, "nd1", m_nd1);
        ATrace.write(3, "nas", m_nas);
	}


	/**
	 * Sweeps 720 steps of 0.5 degrees around the outline offset by dZeus/2. Each outline point
	 * goes with its m_ArrayUI entry to buildUI. m_delta_ui and m_delta_alfa are reset here and
	 * read after the sweep, so their values come from the calls made during it.
	 */
	public static void calculateDeltaUI(){

		// Function searches the first cross point and follows the points
		// rotating right side
		double gamma = 0.0, b, radAlpha = 0.0, degAlpha = 0;

		m_graphical_ui = 0;
		m_delta_ui = 0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0;

		mFirstDeltaUIPt = false;
		mLastPt.x = (m_dv + m262_dZeus)  / 2;
		mLastPt.y = 0;
		if( mShapeUI != null ){
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}
	    if( m_dv >= m_bv ){
			// gamma is the angle to the point where the top straight edge begins. Example: dv=800,
			// bv=400, dZeus=200 give atan2(600,400)=56.3 degrees.
			gamma = Math.toDegrees(Math.atan2(m_bv + m262_dZeus, m_dv - m_bv));
			for( int ii = 0; ii < 720; ii++ ){
				degAlpha += 0.5;
				radAlpha = Math.toRadians(degAlpha);
		        if( degAlpha <= gamma ){
		            radAlpha = Math.toRadians(degAlpha);
		        }else if( degAlpha < 180.0 - gamma ){
		   			mNextPt.y = (m_bv + m262_dZeus) / 2;
		    		// Between the arcs the point lies on the straight edge, with x taken from y
		    		// and the angle.
		    		mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
		        }else if( degAlpha <= 180.0 ){
		            // The angle is folded into the arc range before iterationCos, and the distance
		            // is then applied at the true angle.
		            radAlpha = Math.toRadians(180.0 - degAlpha);
		        }else if( degAlpha < 180.0 + gamma ){
		            radAlpha = Math.toRadians(degAlpha - 180.0);
		        }else if( degAlpha <= 360.0 - gamma ){
		   			mNextPt.y = -(m_bv + m262_dZeus) / 2;
		    		mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
		        }else{
		            radAlpha = Math.toRadians(360.0 - degAlpha);
		        }
		        //Iteration der Cosinus-Methode
		        b = ((m_dv - m_bv) / 2);
		    	double distB = iterationCos(radAlpha,b,0,(m_bv + m262_dZeus) / 2);
				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
	    }else{// m_dv < m_bv
			// Long axis along y. This branch uses the sorted m262 values, so reduce must have run
			// first.
			gamma = Math.toDegrees(Math.atan2(m262_av - m262_bv, m262_bv + m262_dZeus));
			for( int ii = 0; ii < 720; ii++ ){
				degAlpha += 0.5;
				radAlpha = Math.toRadians(degAlpha);
		        if( degAlpha <= gamma ){
		    		mNextPt.x = (m262_bv + m262_dZeus) / 2;
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
		        }else if( degAlpha < 180.0 - gamma ){
		            radAlpha = Math.toRadians(degAlpha);
		        }else if( degAlpha <= 180.0 ){
		    		mNextPt.x = -(m262_bv + m262_dZeus) / 2;
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
		        }else if( degAlpha <= 180.0 + gamma ){
		    		// From 180 to 180+gamma the left edge continues. tan has period 180, so y
		    		// comes out negative as required.
		    		mNextPt.x = -(m262_bv + m262_dZeus) / 2;
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
		        }else if( degAlpha < 360.0 - gamma ){
		            radAlpha = Math.toRadians(360.0 - degAlpha);
		        }else{
		    		mNextPt.x = (m262_bv + m262_dZeus) / 2;
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUI(m_ArrayUI[ii]);
					continue;
		        }
		        //Iteration der Cosinus-Methode
		        b = (m262_av - m262_bv) / 2;
		    	double distB = iterationCos(radAlpha,0,b,(m262_bv + m262_dZeus) / 2);
				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
				buildUI(m_ArrayUI[ii]);
			}
	    }
		
		mPosition.setDeltaUI((int)m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);
	    // Example: a deducted angle of 36 degrees gives a factor of 0.9.
	    m_delta_alfa_factor = (360.0 - m_delta_alfa) / 360.0;
	    if( m_delta_ui > 0 )
	    	writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int)m_delta_alfa + " grad, " +
				" delta ui = " + (int)m_delta_ui + " mm");
	}

	/**
	 * Uses the same sweep as calculateDeltaUI at distance pL+dext/2 from the face, with the
	 * distance clamped at 0. It writes through buildUA into m_ArrayUA[0] and resets m_delta_ua
	 * first. Example: pL=299 and dext=20 give 309.
	 */
	public static void calculateDeltaUA(int pL){
		double gamma = 0.0, radAlpha = 0.0, degAlpha = 0, distB;
		
		int distUA = pL + m262_dext / 2;
	    if( distUA < 0 ) distUA = 0;
	    m_delta_ua = 0;
		mFirstDeltaUAPt = false;
		mLastPt.x = (m_dv  / 2) + distUA;
		mLastPt.y = 0;
		if( mShapeUA != null ){
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x, mLastPt.y);
		}

	    if( m_dv >= m_bv ){
			// The corner angle now uses the full offset width bv+2*distUA.
			gamma = Math.toDegrees(Math.atan2(m_bv + 2 * distUA, m_dv - m_bv));
			for( int ii = 0; ii < 720; ii++ ){
				degAlpha += 0.5;
				radAlpha = Math.toRadians(degAlpha);
		        if( degAlpha <= gamma ){
		            radAlpha = Math.toRadians(degAlpha);
		        }else if( degAlpha < 180.0 - gamma ){
		   			mNextPt.y = (m_bv / 2) + distUA;
					mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
		        }else if( degAlpha <= 180.0 ){
		            radAlpha = Math.toRadians(180.0 - degAlpha);
		        }else if( degAlpha < 180.0 + gamma ){
		            radAlpha = Math.toRadians(degAlpha - 180.0);
		        }else if( degAlpha <= 360.0 - gamma ){
		   			mNextPt.y = -((m_bv / 2) + distUA);
					mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
		        }else{
		            radAlpha = Math.toRadians(360.0 - degAlpha);
		        }
		    	distB = iterationCos(radAlpha,((m_dv - m_bv) / 2),
		    			               0, m_bv / 2 + distUA);
				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
	    }else{ // m_dv < m_bv
			gamma = Math.toDegrees(Math.atan2(m262_av - m262_bv, m262_bv + 2 * distUA));
			for( int ii = 0; ii < 720; ii++ ){
				degAlpha += 0.5;
				radAlpha = Math.toRadians(degAlpha);
		        if( degAlpha <= gamma ){
		    		mNextPt.x = m262_bv / 2 + distUA;
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
		        }else if( degAlpha < 180.0 - gamma ){
		            radAlpha = Math.toRadians(degAlpha);
		        }else if( degAlpha <= 180.0 ){
		    		mNextPt.x = -(m262_bv / 2 + distUA);
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
		        }else if( degAlpha <= 180.0 + gamma ){
		    		mNextPt.x = -(m262_bv / 2 + distUA);
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
		        }else if( degAlpha < 360.0 - gamma ){
		            radAlpha = Math.toRadians(360.0 - degAlpha);
		        }else{
		    		mNextPt.x = m262_bv / 2 + distUA;
		    		mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
					buildUA(m_ArrayUA[0][ii]);
					continue;
		        }
		    	distB = iterationCos(radAlpha,0,((m262_av - m262_bv) / 2),
		    			                 m262_bv / 2 + distUA);
				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));
				buildUA(m_ArrayUA[0][ii]);
			}
	    }
	}
}
