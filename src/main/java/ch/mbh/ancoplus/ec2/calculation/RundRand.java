/*
 * Runs a check sequence on a circular column whose diameter is m_dv and whose edge distance is
 * m_rb. It reduces the edge distance, builds forbidden zones, builds the control perimeters u and
 * ua with their deductions and computes the load deductions. It then iterates the outer distance
 * L1 and lays out the anchor places, either through a distance manager or with fixed angle rules.
 * All state is static: the inherited mEC2_* and m_* fields plus mRbRed, the three angles and mDm.
 * The steps in start() must therefore run in order, and reduce() comes first. Results go to the
 * position object and to DataCollector entries for logging.
 */
package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollectorL1RundRand;
import ch.mbh.ancoplus.ec2.calculation.datacollector.DataCollectorRundRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduRundRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaCubus;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQduaRundInnenRand;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaL;
import ch.mbh.ancoplus.ec2.calculation.datacollector.UaLRund;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieRundRand;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds no instance state, and every member is static, so two checks running at the same time
 * would overwrite each other's intermediate values.
 */
public class RundRand extends EC2 {
    
    /**
     * When false, the one- and two-argument log overloads and the level overload print nothing.
     * Only the overload that takes a boolean argument can still print.
     */
    private static final boolean enableLogOutput=false;
    private static final int logLevel=0;
    private static final boolean enableDataOutput=false;
             private static final boolean writeCollectedDataToLogfile	=true;
 
    
    /**
     * With true, start() asks for a distance manager before the anchor layout. The layout still
     * falls back to the path without a manager when getDistanceManager() returns null.
     */
    private static final boolean withDistanceManager=true;
     
    /**
     * Reduced edge distance in mm, set by calulateRbRed(). The forbidden zones, delta ui, delta
     * ua, u, ua and L1 all read it, so it is stale until reduce() has run.
     */
    private static int mRbRed;
    /**
     * Start angle of the anchor layout in degrees, set by calculateAncoPLUS and passed on to
     * arrange.
     */
    private static double mAlpha0;
    /**
     * Angle spacings between anchor places in degrees. The calculateAncoPLUS variants set both,
     * and the final mAlpha2 is stored on the position.
     */
    private static double mAlpha1;
    private static double mAlpha2;
    /**
     * Null selects calculateAncoPLUSwithoutDm and the plain AGeometrieRundRand.arrange call.
     * Otherwise the manager arranges the product and checks its distances.
     */
    private static AAncoplusDistanceManager mDm;

    //====================================================================
    // logging
    //====================================================================
    private static void log( String pFktName ) { if(enableLogOutput) log( pFktName, "", 0 );}
    /**
     * Goes through the enableLogOutput gate. With the flag false, the level overload ends here and
     * prints nothing.
     */
    private static void log( String pFktName, String pInfo ) { if (enableLogOutput) log( pFktName, pInfo, 0 );    }
    /**
     * Prints whenever pEnable is true, so start() uses it with true to force the arrange message
     * even while general logging is off.
     */
    private static void log( String pFktName, String pInfo, boolean pEnable ) { if (pEnable) System.out.println(getClassName()+ "." + pFktName + " - " + pInfo); }
    /**
     * Passes only messages whose level is at most logLevel. With logLevel 0, only level-0 calls
     * reach the enableLogOutput gate.
     */
    private static void log( String pFktName, String pInfo, int pLevel ) { if (logLevel>=pLevel) log( pFktName, pInfo );    }    
    
    //======================================================================
    // calculation
    //======================================================================

    /**
     * Bestimmt Beta: Maximum aus der vereinfachten Berechnung und dem Wert des Nationalen Anhangs.
     * @param pMdx Moment um x-Achse
     * @param pMdy Moment um y-Achse
     * @param pResultValues Liste für Darstellung im GUI (4 Werte, werden auf 0 gesetzt)
     * @return Beta
     */
    public static Double calculateBeta( Integer pMdx, Integer pMdy, Double pResultValues[]) {

    double vdvor = mPosition.getQR();
    double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
    Double betaCalc = new Double(0.0);

	// Eccentricity from the sum of the absolute moments over twice the load. Example: Mdx 3000 and
	// Mdy 1000 with QR 100 give e = 4000 / 200 = 20.
	double e = (Math.abs(pMdx)+Math.abs(pMdy)) / (2*vdvor);
	int dred = mEC2_dRed;
	// Reads m_dv directly. After reduce() this equals mEC2_av.
	int durchm = m_dv;
	// vereinfachte Berechnung
	betaCalc = 1+Math.PI*0.6*(e/(durchm+4.0*dred));
      // The array is cleared only when it has exactly four slots. A null array or any other length
      // is left untouched.
      if (pResultValues!=null && pResultValues.length==4) {
	      pResultValues[0] = 0.0;
	      pResultValues[1] = 0.0;
	      pResultValues[2] = 0.0;
	      pResultValues[3] = 0.0;
      }
      // Nationaler Anhang als Untergrenze
      return Math.max(betaCalc, betaNational);

    }
    
    /**
     * Erstellen des Distance Managers. 
     */
    private static void createDistanceManager() {
	// createDistanceManager takes the manager from getDistanceManager() and initialises it with
	// the column size, dRed and the position. Only then is it published in mDm.
	int durchm = mEC2_av;
	AAncoplusDistanceManager dm=null;
        dm = getDistanceManager();
        if (dm!=null) dm.init(durchm, mEC2_dRed, 2, 1.7, mPosition);

        // Storing a null here makes the rest of start() take the path without a manager.
        mDm = dm;
    }

    /**
     * Berechnet Nachweis nach EC2. 
     * @return true falls der Nachweis erfolgreich abgeschlossen wurde. 
     */
    public static boolean start() {
        final String fktName="start()";
        ATrace.trace(4, "======> " + getClassName() + ".start()");
        
	// Must come first: it sets mEC2_av, mEC2_bv and mEC2_ra and computes mRbRed, which every later
	// step reads.
	reduce();
	calculateForbiddenZone();
	// Sets m_delta_ui, which calculateU reads inside testZulVd.
	calculateDeltaUI();

	calculateDeltaQdu();
	calculateVEd();
	// When the delta-ui update flag is raised, the check is marked as not calculated and the flag
	// is cleared, so the next start() runs fully. The method returns true without performing the
	// remaining tests.
	if ( mUpdateDeltaUI==true ) {
	     mCalculated=false;
	     mUpdateDeltaUI=false;
             return true;
        }

	if ( !testColumnSize() ) return false;  // Spaltenabmessung darf 5 * reduzierten Bohrlochabstand nicht überschreiten

	testLF();
	testUG();

	// The return code is kept but only acted on after iterateL1, so the L1 data exists for the log
	// and for calculatePossibleRho.
	final int retCode=testZulVd();

        // Fixed trial distance LIMIT_L1 times d, truncated to mm. The ua at this distance becomes
        // uaLimit for testCondition3 and calculatePossibleRho.
        int L1Limit = (int) (LIMIT_L1 * mEC2_d);
	calculateDeltaUA( L1Limit );
        int uaLimit=(int) calculateUa( L1Limit ).getUaL();				    

        if (!iterateL1()) return false;        // berechnet mEC2_L1 und mEC2_uaVed

        // Code 1 ends the check with false after dumping the log and computing a possible rho at
        // uaLimit.
        if (retCode==1) {
	    showLog();
            calculatePossibleRho(uaLimit);
            return false;
        }


        if (withDistanceManager) createDistanceManager();

        // A new position gets a full anchor layout. A recalculated old position reuses its first
        // split product and only recomputes the anchors.
        if (!isRecalculateOldPosition()) {
	    
	    calculateDistC();
	    
		    I_AncoProduct ancoPLUS = null;
		    // The outer try exists for its finally, so m_hm is set to mEC2_d on every exit from
		    // this block, including the early returns.
		    try {
		    try
		    {
			// Iteration der Anzahl notwendigen Ankerplätze und Ankerabstände.
			calculateEndPoints();
			ancoPLUS = calculateAncoPLUS();
		    }
		    catch ( AnchorDistanceException adex )
		    {
			// The exception message is written as the result error, and the check fails.
			writeResultError( adex.getMessage() );
			showLog();
			return false;
		    }

            if (!testCondition3( uaLimit )) { showLog(); return false; }

            if (mDm==null) {
		// Without a manager, the product is arranged only when a GUI is present, so headless runs
		// skip the geometric placement.
		if (mGUI!= null) { 
                    log( "start()", 
                         String.format( "arrange: alpha0 = %.2f, alpha1 = %.2f, alpha2 = %.2f", mAlpha0, mAlpha1, mAlpha2 )
                       );  
                    AGeometrieRundRand.arrange( ancoPLUS, mAlpha0, mAlpha1, mAlpha2 );
                }
            } else { //with distance manager
                    log( "start()", 
                         String.format( "arrange: alpha0 = %.2f, alpha1 = %.2f, alpha2 = %.2f", mAlpha0, mAlpha1, mAlpha2 ) + ", nas = " + m_nas,
		        true 
                       );
		    calculateDistC();
	            mDm.arrangeProduct(ancoPLUS, mAlpha0, mAlpha1, mAlpha2 );
		    // testAncoplusDistances returns a number that is added to the anchor count, so m_nas
		    // can grow after arranging.
		    m_nas += mDm.testAncoplusDistances(true);   //update anchor# if necessary
            }
	    } finally {
		m_hm = mEC2_d;
	    }	

        } else {
            // If the position has no split product, no anchors are computed, but condition 3 is
            // still tested.
            I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
            if (ancoPLUS != null) {
		calculateAnchors( ancoPLUS );      // wir nutzen das erste Produkt
            }

            if (!testCondition3( uaLimit )) { showLog(); return false; }
        }

        // calculateUa also recomputes delta ua and its contour for m_lseff, replacing the values
        // left by the L1 iteration.
        final UaL ua = calculateUa( m_lseff );
	DataCollector.setUaL( ua );

        final int uaEff = (int) ua.getUaL();
	// The effective ua is truncated to whole mm before the resistance is computed and stored as
	// the maximum load on the position.
	mPosition.setQRmaxUa( calculateVRd_cta( uaEff ) );
		

        if (mGUI != null) mGUI.getAreaList().addCircleSupport(mPosition);
        // The only place where mCalculated becomes true. Every false return leaves it unchanged.
        mCalculated = true;
        showLog();
        return true;
    }
    
  
    /**
     * Reduzierten Randabstand bestimmen.
     * @return reduzierter Randabstand
     */
    private static int calulateRbRed() {
        final String fktName = "calulateRbRed()";
	final int durchm = m_dv;
	final int dred   = mEC2_dRed;

	// Example: diameter 300 and dRed 200 give ((π/2)·1100 − 300)/2 ≈ 713.9 mm.
	final double rbRedCalc = ((Math.PI/2) * (4.0 * dred + durchm ) - durchm) / 2; 
	// The value is truncated before the comparison. With an actual edge distance m_rb of 250, the
	// 713.9 mm example above yields 250.
	mRbRed = Math.min( (int) rbRedCalc, m_rb );      // minimum: reduzierter oder vorhandener Randabstand

	log( "calulateRbRed()", "calculateRbRed() :  Durchm = " + durchm + ", Randabstand = " + m_rb + ",  rbred calculated = " + rbRedCalc + ", Resultat = " + mRbRed );                

        return mRbRed;
    }
    
    /**
     * Querschnittsabmessungen setzen und reduzierten Randabstand bestimmen. 
     */
    private static void reduce() {        
        //akt. Querschnittsabmessungen setzen
        mEC2_av = m_dv;
        // Both section sizes equal the diameter, so code shared with rectangular sections sees a
        // square with side d.
        mEC2_bv = m_dv;
        mEC2_ra = m_rb;  

        //Restwerte aktualisieren        
        calulateRbRed();

    }

    /**
     * Test: Nachweis nur gültig, wenn die Spaltenabmessung höchstens 5 mal den reduzierten Bohrlochabstand beträgt. 
     * @return true wenn Nachweis gültig
     */
    private static boolean testColumnSize() {
        // Example: diameter 1100 with dRed 200 exceeds 5·200 = 1000, so the check stops with the
        // column size error.
        if (mEC2_av > 5 * mEC2_dRed ) 
        {
            writeResultError( "ec2.calculation.invalidColumnSize" );      
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Bestimmt die Sperrbereiche für die spätere Platzierung der Ankerplätze.
     */
    private static void calculateForbiddenZone() 
    {
	final int durchm = mEC2_av; //in mm
        GeneralPath forbiddenZone = new GeneralPath();

        //altes Forbidden Zone Array löschen
        removeForbiddenZone();

	// The branches differ only in the edge distance used: mRbRed when mEC2_rb is larger, otherwise
	// mEC2_rb itself. The far side of the rectangle is also placed differently.
	if (mEC2_rb > mRbRed) {
            //Bestimmung des Winkels in Grad
           final double dx = durchm/2.0 + 2*mEC2_dRed;
           final double dy = durchm/2.0 + mRbRed;
           // Example: diameter 300, dRed 200 and mRbRed 250 give dx 550, dy 400 and alpha ≈ 36.0°.
           // The blocked sector then spans about 216° to 324°.
           final double alpha = Math.toDegrees(Math.atan2(dy,dx));

	    //Eckpunkte des Sperrbereichs
	    final float x1 = (float) dx * 5;
            final float y1 = (float) -dy;
            // The far side uses the actual edge distance m_rb, not the reduced one, scaled by 5.
            final float y2 = -(durchm / 2.0f + m_rb) * 5;

            // Hinweis: Y-Achse NACH UNTEN
	    addForbiddenZone (180+alpha,360-alpha); 

	    //für untere Hälfte
	    forbiddenZone.reset();
	    forbiddenZone.moveTo( x1,  y1);
	    forbiddenZone.lineTo( x1,  y2); 
	    forbiddenZone.lineTo(-x1,  y2);
	    forbiddenZone.lineTo(-x1,  y1);
	    forbiddenZone.closePath();
	    mForbiddenZoneList.add( new Area(forbiddenZone) );     	
	} else {
            //Bestimmung des Winkels gamma
	    double dx = durchm/2.0 + 2*mEC2_dRed;
	    double dy = durchm/2.0 + mEC2_rb;
	    double gamma = Math.toDegrees(Math.atan2(dy, dx));         //Hauptwinkel

            // Hinweis: Y-Achse NACH UNTEN
            addForbiddenZone (180+gamma,360-gamma);

            //untere Hälfte
	    forbiddenZone.reset();
	    //Eckpunkte des Sperrbereichs
	    float x1 = (float) dx * 5;	
	    // Near side of the rectangle at the column radius plus the edge distance. The far side at
	    // 5 times that value closes the region beyond the edge.
	    float y1 = - (mEC2_rb + durchm/2.0f);
	    float y2 = y1 * 5;
	    log( "calculateForbiddenZone()", "Rund: x1/y1 : " + x1 + " / " + y1 + " bis -x1/y2 : " + -x1 + " / " + y2 );
	    
	    forbiddenZone.moveTo( x1,  y1);
	    forbiddenZone.lineTo( x1,  y2); 
	    forbiddenZone.lineTo(-x1,  y2);
	    forbiddenZone.lineTo(-x1,  y1);
	    forbiddenZone.closePath();
	    mForbiddenZoneList.add( new Area(forbiddenZone) );     	

	} //if
    }

    /**
     * Bestimmt den Sperrbereich für den Umfang ua
     * @param pL1 Abstand L1
     */
    private static void calculateForbiddenZoneUA( int pL1 ) 
    {
        final String fktName="calculateForbiddenZoneUA()";
        //altes Forbidden Zone Array löschen        
        removeForbiddenZoneUA();

        final int durchm = mEC2_av; //in mm
	// dist is the distance from the column face to the ua perimeter for pL1.
	final double dist = distToUa( pL1 );
        final double gk = durchm/2.0 + dist; //x-Abstand
	final double ak = mRbRed + durchm/2.0; //y-Abstand

	//Bestimmung des Winkels alpha, um 1° vermindert
        final double alpha = Math.toDegrees(Math.atan2(ak, gk)) - 1;
	if (alpha>0) addForbiddenZoneUA (180+alpha,360-alpha);
        log( fktName, "X-Abstand = " + String.valueOf(gk) + ", Y-Abstand = " + String.valueOf( ak ) + ", alpha = " + String.valueOf( alpha )     );
    }    

    /**
     * Bestimmung der Randpunkte für den Distance Manager.
     */
    private static void calculateEndPoints() 
    {
	if (mDm!=null) 
	{
	    final int durchm = mEC2_av; //in mm
	    AAncoplusDistanceManager.DistancePoint ptD1,ptD2;
	    // Both points are created by the manager before their coordinates are set. They are
	    // registered only afterwards, at addBorderPoint.
	    ptD1 = mDm.createDistancePoint(68);
	    ptD2 = mDm.createDistancePoint(132);

 	    final double distX = durchm/2.0 + mEC2_dRed*2;
	    final double distY = durchm/2.0 + mRbRed;
	    // Same angle as the forbidden zone. Because dist is distX, both points lie on the circle
	    // of radius distX at ±alpha above the x-axis.
	    final double alpha = Math.atan(distY/distX);
	    final double dist  = distX;
	    
	    // Printed to standard output on every call, independent of the log flags.
	    System.out.println("calculateEndPoints() alpha="+Math.toDegrees(alpha));
	    
	    //rechts oben
	    ptD2.x = (float) (dist * Math.cos(alpha));
	    ptD2.y = - (float) (dist * Math.sin(alpha));
	    //links oben
	    ptD1.x = - ptD2.x;
	    ptD1.y =   ptD2.y;

	    log( "calculateEndPoints()", "P1: " + ptD1.x + "/" + ptD1.y + ", P2: " + ptD2.x + "/" + ptD2.y );             
	    mDm.addBorderPoint( ptD1 );
	    mDm.addBorderPoint( ptD2 );
	}
    }


    /**
     * Bestimmt Winkel Alpha nach Formel  
     * <CODE>Math.toDegrees (Math.atan ( (Durchm/2 + rbRed - maxBetonUeberdeckung()) / (Durchm/2 + Abstand) ));</CODE>
     * @param pDist Abstand
     * @return Winkel Alpha in Grad
     */
    private static double calculateAlpha( final int pDist ) 
    {
        final String fktName="calculateAlpha()";
	
	final int durchm = mEC2_av; //in mm
	final double ak = durchm/2.0 + pDist; //x-Abstand

	// When the column cover exceeds d/2 + rbRed, gk is negative and atan yields a negative angle.
	// calculateAncoPLUSwithDm clamps the L1 case at 0.
	final double gk = durchm/2.0 + mRbRed - maxBetonUeberdeckung(); //y-Abstand, reduziert um Betonüberdeckung
        // Example: diameter 300, rbRed 250, a cover of 30 and pDist 400 give atan(370/550) ≈
        // 33.9°.
        final double alpha = Math.toDegrees( Math.atan (gk/ak) );
	
	log( "calculateAlpha()", "Durchm = " + durchm + ", rbRed = " + mRbRed + ", Distanz = " + pDist + ", Alpha = " + alpha );
        return alpha;        
    }

    /**
     * Berechnung von delta Qdu
     * @return delta Qdu
     */
    private static double calculateDeltaQdu()
    {
	// For cubus imports the load is taken as given, with its sign inverted, and no geometry is
	// evaluated.
	if (mPosition.isCubusImport()) 
	{
	    // import from cubus, use load directly, do not calculate
	    mEC2_delta_qdu = -mPosition.getCubusVLoad();
	    DataCollector.setDeltaQdu( new DeltaQduCubus(mEC2_delta_qdu) );
	}
	else {
	    final int durchm = mEC2_av; //in mm
	    final int dRed   = mEC2_dRed;
	    final int rbRed  = mRbRed;
	    final int qd     = mPosition.getQ();
	    final int h      = mPosition.getDO();
	    final int cs     = mPosition.getCS();
	    // Outer diameter of the zone at 2·dRed around the column.
	    final int dTot   = (durchm+4*dRed);
	    final double drRed = (durchm/2.0+rbRed);

	    //Biegen Gurtspannungen
	    final double k1 = (Math.PI/8 * dTot * dTot + drRed * dTot) * qd * 1E-6;

	    //Scheibenspannungen
	    final double k2 = Math.PI/24*(h-cs)* (dTot*dTot + dTot*durchm + durchm*durchm);
	    final double k3 = drRed * ((dTot+durchm)/2.0) * (h-cs);

	    // Volumes in mm³ are converted to m³ by 1E-9 and weighted by m_g and the factor GAMMA_G.
	    mEC2_delta_qdu = k1 + (k2 + k3) * 1E-9 * m_g * GAMMA_G;

	    DataCollector.setDeltaQdu( new DeltaQduRundRand(durchm, dRed, mRbRed, qd, h, cs, m_g, mEC2_delta_qdu) );
	}
	return mEC2_delta_qdu;
    }
    
  /**
     * Berechnung von delta Qdua für einen gegebenen Abstand L1
     * @param pL1 Abstand L1 in Millimeter
     * @return delta Qdua
     */
    private static DeltaQdua calculateDeltaQdua( final double pL1 )
    {
	ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");

        // Reuses mEC2_delta_qdu, so calculateDeltaQdu must have run earlier in start().
        if (mPosition.isCubusImport()==true) { //import from cubus, use load directly, do not calculate
	    mEC2_delta_qdua = mEC2_delta_qdu;
	    return new DeltaQduaCubus( mEC2_delta_qdua );
	}
	else {
            final double kua = calculateKua();
            final double dext = calculateDext();

            // Distance of the ua perimeter from the column face. The outer diameter below is
            // durchm + 2·dist.
            final double dist = (pL1 + kua * dext);

	    final int durchm = mEC2_av;
	    final int qd = mPosition.getQ();
	    final int h = mPosition.getDO();
	    final int cs = mPosition.getCS();

	    final double drRed = (durchm/2.0+mRbRed);

	    //Biegen Gurtspannungen
	    double k1 = (				
				(Math.PI/8 * (durchm+2*dist) * (durchm+2*dist)) +
				(drRed * (durchm+2*dist)))
				* qd;
	    k1 = k1 * 1E-6;

	    //Scheibenspannungen
	    double k2 = (
				(Math.PI / 12 * (h-cs)) * (
				    (durchm+2*dist)*(durchm+2*dist) +
				    (durchm+2*dist)*durchm + 
				    durchm*durchm) 
			    ) / 2.0;	
	    // Half-cone volume plus the prism to the reduced edge, with the mean width of the inner
	    // and outer diameter, in the same form as k2 and k3 in calculateDeltaQdu.
	    k2 = k2 + (
				drRed *(
				    (durchm + (durchm+2*dist)) / 2
				) * (h-cs)
				);
 
	    //Gesamtlast
	    mEC2_delta_qdua = k1 + k2 * 1E-9 * m_g * GAMMA_G;
            return new DeltaQduaRundInnenRand( durchm, qd, pL1, kua, dext, h, cs, mEC2_delta_qdua );
        }
    }

    /**
     * Berechnung des Umfangs u0
     * @return u0 = Pi * Durchmesser
     */
    private static int calculateU0() {
        // Full circumference of the column, truncated. Example: diameter 300 gives 942.
        return (int) (Math.PI * mEC2_av);
    }
    
    /**
     * Test der zulässigen Querkraft auf Basis von u0.
     * @return Resultat von testVd
     * @see #calculateDeltaQdu
     */
    private static int testZulVd() 
    {
	ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
	
	// Recomputed so mEC2_delta_qdu is current before testVd.
	calculateDeltaQdu();

        // The return value is ignored here. The call refreshes mEC2_u.
        calculateU();
	return testVd( calculateU0() );
    }

    /**
     * Bestimmt den kritischen Umfang u. 
     * @return Umfang u
     */
    public static double calculateU() {

	final int durchm = mEC2_av;                      // in mm
	final int dRed   = mEC2_dRed;
	final int rbRed  = mRbRed;
	final int dTot   = (durchm+4*dRed);
	final double drRed = (durchm/2.0+rbRed);         // mm

	// Half circle at radius dTot/2 plus two straight legs to the reduced edge, minus the openings
	// deduction. Example: diameter 300, dRed 200, rbRed 250 and no deduction give ≈ 2527.9.
	final double res1 = ( (Math.PI/2) * dTot + 2*drRed - m_delta_ui);

	// The full closed circle is the alternative. The smaller of the two perimeters governs: ≈
	// 3455.8 against 2527.9 in the example.
	final double res2 = ( Math.PI * dTot - m_delta_ui);

	mEC2_u = Math.min(res1,res2);
	return mEC2_u;
    }

    
    /**
     * Berechnung des Umfangs ua
     * @param pL1 Abstand L1 in Millimeter
     * @return Umfang ua
     */
    private static UaL calculateUa( final int pL1 ) 
    {
	final double kua = calculateKua();		
	final double dext = calculateDext();		
	final int durchm = mEC2_av;
	final double dist = pL1 + kua * dext;
	// Also rebuilds the ua contour and the ua forbidden zone for pL1. Calling it has side effects
	// beyond setting m_delta_ua.
	calculateDeltaUA( pL1 );

	// Example: diameter 300, pL1 400 and kua·dext of 0 give (π/2)·1100 + 2·400 ≈ 2527.9 before the
	// deduction.
	double res = ((Math.PI/2) * (2*dist + durchm));
	res += 2 * (durchm/2.0 + mRbRed);
	res = res - m_delta_ua;

	return new UaLRund( durchm, pL1, kua, dext, m_delta_ua, res );
    }



    /**
     * Ein Iterationsschritt: liefert für ein gegebenes L1 ein neues L1.
     */
    private static DataCollectorL1RundRand calculateL1( int pStep, double pL1Old )
    {
	final int durchm = mEC2_av;

        final double dext = calculateDext();

	// The load deduction is evaluated at the previous L1. The required perimeter uaVEd then
	// follows from it.
	final DeltaQdua dQdua = calculateDeltaQdua( pL1Old );
	final UaVed uaVedData = calculateUaVEd( dQdua.getDQdua(), dext );
	final double uaVEd =  uaVedData.getUaVed();
	// Reads m_delta_ua as left by the last calculateDeltaUA, which iterateL1 calls just before
	// this method.
	final double duaTot = m_delta_ua;
	final double kua = calculateKua();

	// Inverts the ua formula of calculateUa to solve for L1. Example: uaVEd 2527.9, no deduction,
	// diameter 300, rbRed 250 and kua·dext 0 give ((2527.9 − 800)/(π/2) − 300)/2 = 400.
	double r1 = (uaVEd + duaTot - (durchm+2*mRbRed));
	r1 = r1 / (Math.PI/2);
	r1 =  r1 - 2 * kua * dext - durchm;
        final double result = r1 / 2;

	DataCollectorL1RundRand dc 
	    = new DataCollectorL1RundRand( pStep, pL1Old, result, durchm, dext, duaTot, kua );
	dc.setUaVed( uaVedData );
	dc.setDQdua( dQdua );
	return dc;
    }
    
    /**
     * Iteration von L1, bis die Differenz kleiner 5mm ist oder das Vorzeichen wechselt.
     * @return true wenn L1 ermittelt wurde
     */
    private static boolean iterateL1() 
    {
        final String fktName="iterateL1()";
	final String stepLog="Step Nr. : %d - oldL1 = %.2f, newL1 = %.2f, delta = %.2f";

	ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");

	 final double vRd_ctua = calculateVRd_ctua();
	 // Starts at twice d. The contour for this trial distance is built at the start of each loop
	 // pass.
	 double oldL1 = 2*mEC2_d; // initial L1 = 2 * d	
	 m_delta_ua = 0;			

	 log(fktName, "start: vRd_ctua = " + vRd_ctua );

	 int    iterationCount = 0;
	 double firstDelta = 0.0;

	 double newL1;
	 double deltaL1;      // Differenz zum alten L1 inkl. Vorzeichen

	 // Clears the step log so it holds only this run's steps.
	 DataCollectorRundRand.IterationL1.erase();

	 DataCollectorL1RundRand dataCollL1 = null;

         int step = 0;        // Anzahl der Schleifendurchläufe
	 while(true)
	 {
	     ++step;
	     calculateDeltaUA( (int)oldL1 );
	     dataCollL1 = calculateL1( step, oldL1 );
	     
	     DataCollectorRundRand.IterationL1.addStep(dataCollL1);

	     newL1 = dataCollL1.getL1();	
	     
	     // Positive when L1 shrinks. firstDelta fixes the direction of the first non-zero step so
	     // a change of direction can be detected.
	     deltaL1 = oldL1 - newL1; // difference between old and new L1
	     log(fktName, String.format(stepLog, step, oldL1, newL1, deltaL1), 1);

	     if (firstDelta == 0.0)
		 firstDelta = deltaL1;         
                                
	     // Abbruchkriterium: Vorzeichenwechsel oder Differenz < 5mm
	     if ((firstDelta * deltaL1 <0) || (Math.abs(deltaL1) < 5))
		 {oldL1 = newL1; break;} 
	     else if ((iterationCount > 15) && (firstDelta * deltaL1 <0))
		 {oldL1 = newL1; break;}
	     else {                   // Modifiziere L1
		 // Damped step to the midpoint of the old and new L1. Example: old 400 and new 300 give
		 // the next trial 350.
		 oldL1 = oldL1 - (deltaL1/2);
		 if (iterationCount++ > MAX_RUNS_ITERATION_L1)
		 {
		     // After MAX_RUNS_ITERATION_L1 passes the user is asked. YES has the same value as
		     // OK_OPTION, so YES aborts the check with an error, and NO resets the counter and
		     // continues.
		     if (JOptionPane.showConfirmDialog(
			mGUI,
			ATextResource.getText("ec2.calculation.iterationLimitReached"),
			ATextResource.getText("WARNING_TITLE"),
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
		     {
			 writeResultError("ERROR_INVALID_OPENINGS");
			 ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=", deltaL1);        
			 traceResults();
			 return false;
		     }
		     iterationCount = 0;                     // Benutzer will weiterrechnen
		 }
	     }
	 } // while(true)
	 
	 // Truncated to whole mm. mEC2_uaVed comes from the final step's data.
	 mEC2_L1 = (int) oldL1;
	 mEC2_uaVed = dataCollL1.getUaVed().getUaVed();
	 log(fktName, "end: VRd,ctua = " + vRd_ctua + ", L1 = " + mEC2_L1);
	 return true;
     } // iterateL1()

     
    /**
     * Berechnet delta ui und die zugehörige Kontur.
     */  
    public static void calculateDeltaUI() 
    {
        final String fktName="calculateDeltaUI()";
        final int durchm = mEC2_av; // in mm
	final int dred   = mEC2_dRed; // in mm 

	// The straight legs of the ui contour lie at x = ±gk, where the circle of radius d/2 + 2·dRed
	// meets them.
	final double gk = 2*dred + durchm/2.0; //x-Abstand
	final double ak = mRbRed + durchm/2.0; //y-Abstand

	//Bestimmung des Winkels alpha
	final double alpha = Math.toDegrees(Math.atan2(ak, gk));
	double rad_alpha = 0;
	double deg_alpha = 0;
	final float radius = (float) gk;
	double velX = 0.0;
	double velY = 0.0;

        log( fktName,  "X-Abstand = " + String.valueOf(gk) + ", Y-Abstand = " + String.valueOf( ak ) + ", alpha = " + String.valueOf( alpha ) );

	// Reset so deductions from an earlier call do not carry over before buildUI runs again for the
	// 720 steps.
	m_delta_ui = 0;
	m_delta_alfa = 0;
        mFirstDeltaUIPt = false;
	//Startpunkt		
	mLastPt.x = radius; 
	mLastPt.y = (float) 0;
        
        if (mShapeUI!=null) {
	    mShapeUI.reset();
	    mShapeUI.moveTo(mLastPt.x, mLastPt.y);
        }
	
	// in Schritten von 0.5°
	for (int ii=0;ii<720;ii++) 
	{
	    deg_alpha += 0.5d;
	    rad_alpha = Math.toRadians(deg_alpha);

	    log(fktName, "degAlpha = " + deg_alpha + ", m_ArrayUI[ii] = " + m_ArrayUI[ii], 2 );
	    // Angles up to 180° trace the half circle on the side away from the edge. The y-axis
	    // points down.
	    if (deg_alpha < 180) // 0..180
	    {
		velX = Math.cos(rad_alpha);
		velY = Math.sin(rad_alpha);
	    }		
	    else if (deg_alpha <= 180+alpha + 1)
	    {
		velX = - 1.0;
		velY = - Math.tan(rad_alpha);
	    }	
	    else if (deg_alpha < 360-alpha - 1)
	    {
		velX = 0.0;
		velY = 0.0;
	    }
	    else
	    {
		velX =   1.0;
		velY =   Math.tan(rad_alpha);
	    }

	    //fügt aktuellen Punkt hinzu
            mNextPt.x = radius * (float) velX;
            mNextPt.y = radius * (float) velY;

	    // Each 0.5° step hands its own entry of m_ArrayUI to buildUI together with mLastPt and
	    // mNextPt.
	    buildUI( m_ArrayUI[ii] );
	}
	
	// Stored rounded to whole mm. The status message below appears only for a positive deduction.
	mPosition.setDeltaUI ((int) Math.round(m_delta_ui));
	mPosition.setDeltaAlfa (m_delta_alfa);
        if (m_delta_ui>0) {
	    writeStatusMessage( "DELTA_ALPHA", " delta alpha = " + Math.round(m_delta_alfa) + " grad,  delta ui = " + Math.round(m_delta_ui) + " mm" );
        }
    }

    /**
     * Berechnet delta ua und die zugehörige Kontur.
     *  @param pL1 Abstand L1 in Millimeter
     */
    public static void calculateDeltaUA( final int pL1 )
    {
        final String fktName="calculateDeltaUA()";
	final float durchm = mEC2_av; //in mm
	// L1 plus kua·dext can be negative. Clamping at 0 keeps the ua contour from lying inside the
	// column radius.
	final double dist = Math.max( pL1 + calculateKua() * calculateDext(),  0);  // negative Distanz -> 0
	final double gk = durchm / 2.0 + dist; //x-Abstand
	final double ak = mRbRed + durchm / 2.0; //y-Abstand

	//Bestimmung des Winkels alpha
	double alpha = Math.toDegrees(Math.atan2(ak, gk));

	float radiusUA = (float) (durchm / 2.0f + dist);
	
	double rad_alpha = 0;
	double deg_alpha = 0;

	double velX = 0.0;
	double velY = 0.0;

        log( fktName, "X-Abstand = " + radiusUA + ", Y-Abstand = " + ak + ", alpha = " + alpha );

	// Rebuilds the ua forbidden zone for the same pL1, so zone and contour always match.
	calculateForbiddenZoneUA (pL1);

	m_delta_ua = 0;    

        mFirstDeltaUAPt = false;
	//Startpunkt		
	mLastPt.x = radiusUA; 
	mLastPt.y = (float) 0;
        
        if (mShapeUA!=null) {
	    mShapeUA.reset();
	    mShapeUA.moveTo(mLastPt.x, mLastPt.y);
        }
	
	// in Schritten von 0.5°
	for (int ii=0;ii<720;ii++) 
	{
	    deg_alpha += 0.5d;
	    rad_alpha = Math.toRadians(deg_alpha);

	    if (deg_alpha < 180) // 0..180
	    {
		velX = Math.cos(rad_alpha);
		velY = Math.sin(rad_alpha);
	    }		
	    else if (deg_alpha <= 180+alpha)
	    {
		velX = - 1.0;
		velY = - Math.tan(rad_alpha);
	    }	
	    else if (deg_alpha < 360-alpha) 
	    {
		velX = 0.0;
		velY = 0.0;
	    }
	    else
	    {
		velX =   1.0;
		velY =   Math.tan(rad_alpha);
	    }

	    //fügt aktuellen Punkt hinzu
            mNextPt.x = radiusUA * (float) velX;
            mNextPt.y = radiusUA * (float) velY;

	    // Only the first row of m_ArrayUA is used for the single ua contour.
	    buildUA( m_ArrayUA[0][ii] );
	}
    }

    /**
     * Bestimmt Anzahl und Anordnung der Ankerplätze, mit oder ohne Distance Manager.  
     * @return Ankerprodukt (<CODE>I_AncoProduct</CODE>)
     */
    public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException 
    {	
	// Dispatches on whether createDistanceManager left a manager in mDm.
	if (mDm == null)
	   return calculateAncoPLUSwithoutDm();
	return calculateAncoPLUSwithDm();
    }

    private static I_AncoProduct calculateAncoPLUSwithDm() throws AnchorDistanceException
    { 
	// Winkel in Grad
	final int l1 = Math.abs(mEC2_L1);
	// The L1 angle is clamped at 0. The ui angle is not, so the minimum can still be negative.
	double alphaPL = Math.max( calculateAlpha(l1), 0.0);
	double alphaUI = calculateAlpha( 2*mEC2_dRed );       
	log("calculateAncoPLUSwithDm()", "alpha(L1) = " +alphaPL + ", alpha(ui) = " + alphaUI);
	double alpha =  Math.min(alphaPL, alphaUI);         
	mAlpha0 = alpha; 
	// An angle alpha becomes the start angle 360 − alpha, for example 33.9° gives 326.1°. Zero is
	// kept as is.
	if (mAlpha0<270 && mAlpha0!=0) mAlpha0 =360-mAlpha0;

	//minimale Anzahl Anker
        double alphaC1=2 * Math.toDegrees(  Math.asin( getCin() / 2.0  / (mEC2_av/2.0 + 2*mEC2_dRed )) );
	double alphaC2 = 2 * Math.toDegrees( Math.asin( getCaus() / 2.0 / (mEC2_av/2.0 + l1) ));
        double alphaC=Math.min( alphaC1, alphaC2 );
 
	//Bestimme Anzahl Ankerplätze aus erforderlichem Winkel            
	m_nas = (int) ((180 + 2 * alpha) / alphaC) + 1;
	if (m_nas < 5 ) m_nas = 5; // mindestens 5 Ankerplätze
	int nas = m_nas;																	     

	I_AncoProduct ancoPLUSTyp = null;

	//search suitable product
 	while ((ancoPLUSTyp = searchAncoProduct()) == null) {
	    mDm.addStaticNecessaryPoint();
	    m_nas++;
	}
		
	int snp = mDm.addStaticNecessaryPoints();
	if (snp>0) {
	    // The count restarts from the value before the search loop and adds the points reported by
	    // the manager, then the product is searched again.
	    m_nas = nas + snp;
	    ancoPLUSTyp = searchAncoProduct();
	}
	
	// Winkel alpha_1, alpha_2 berechnen
	mAlpha1= (180 + 2 * alpha)/(m_nas-1);
	mAlpha2 = mAlpha1;  

	 mDm.setCirclePoints(m_nas);
	 mDm.setStaticNecessaryPoint(m_nas);
	 mPosition.setAncoPlusAnzahl(m_nas);
	
	calculateAnchors( ancoPLUSTyp ); // must be after globals are set... uses nas and alpha.

	return ancoPLUSTyp;
    }
    
    private static I_AncoProduct calculateAncoPLUSwithoutDm() throws AnchorDistanceException
    { 
 
        double effAlpha1=0;
	mAlpha0=0; mAlpha1=0; mAlpha2 = 0;

        double alphaG,c;
	alphaG = m_alpha0;
	// The edge distance used for layout is capped at 3·d.
	m_rd = (mEC2_ra < 3*mEC2_d) ? mEC2_ra : 3*mEC2_d;

        // Integer division of the diameter, so an odd diameter loses half a mm.
        int p = mEC2_av/2 + m_rd;        
	calculateAnchorDistances( null, calculateHa(), 2, 0);

	//*** Ankerabstände
	int LS = mEC2_L1;
	double cAus = getCaus();
	double cIn = getCin();
	// Chord angle of spacing cAus on the circle with diameter d + 2·LS, which equals
	// 2·asin((c/2)/r).
	double alphaCAus = 2 * Math.toDegrees( Math.asin( cAus / (mEC2_av + 2*LS) ) );
	double alphaCIn = 2 * Math.toDegrees(  Math.asin( cIn / (mEC2_av + 2*mEC2_d)  ) );
	
        // Half circle plus two legs of length p to the edge, for the outer and inner perimeter
        // respectively.
        double ugAus = (Math.PI/2) * (mEC2_av + 2*LS) + 2*p;
	double ugIn = (Math.PI/2) * (mEC2_av + 2*mEC2_d) + 2*p;

	// Anchor places needed so no gap exceeds the spacing. Truncating after adding 1 gives
	// floor(ug/c) + 1.
	int nas2Aus = (int)(ugAus / cAus + 1);
	int nas2In = (int)(ugIn / cIn + 1);
	
	int nas; double alphaC;  int u;
	
	// The perimeter that needs more places governs, with its angle, spacing and offset u. On a tie
	// the inner perimeter is chosen.
	if (nas2Aus > nas2In) {
	    nas = nas2Aus;
	    alphaC =  alphaCAus;
	    c = cAus;
	    u = LS;
	} else {											 
	    nas = nas2In;
	    alphaC =  alphaCIn;
	    c = cIn;
	    u = mEC2_d;
	    // The inner case ends with u = 2·mEC2_dRed, the second assignment.
	    u = 2*mEC2_dRed;
	} //if  

	double limitNas1 = p + 2 * Math.sin(Math.toRadians(22.5)) * (mEC2_av/2 + u);
	double limitNas2 =  Math.cos(Math.toRadians(45.0)) * (LS + mEC2_av/2);
									   
	//search suitable product

	I_AncoProduct ancoPLUSTyp = null;

	m_nas = nas;
	while ((ancoPLUSTyp = searchAncoProduct()) == null) {
	    ++m_nas;			
	}

        int old_nas = m_nas;
	if (m_nas<3) m_nas=3; // mindestens 3 Ankerplätze

	// Spread option 2 tries fixed patterns for 3 to 7 places. The blocks are separate ifs, so a
	// count raised in one block is examined by the next.
	if (mPosition.getOptionSpread()==2) {    

	    mAlpha0 = 0;mAlpha1 = 45;mAlpha2 = 45;

	    // 3 Ankerplätze
	    if (m_nas==3) {
		if ((alphaC >= 45) && ((c/2) >= limitNas1)) {
		    mAlpha1 = 45; mAlpha2 = 45;
		} else if ((alphaC >= 90) && ((c/2) >= p)) {  
		    mAlpha1 = 0; mAlpha2 = 90;
                } else if ((alphaC < 45) || ((c/2) < limitNas1)) {
                    m_nas++;
                } else if ((alphaC < 90) || ((c/2) < p)) {  
                    m_nas++;
                }
	    } //if

	    // 4 Ankerplätze
	    if (m_nas==4) { 
		if ((alphaC >= 60) && ((c/2) >= p)) {
		    mAlpha1 = 60; mAlpha2 = 60; 
		} else if ((alphaC < 60) || ((c/2) < p)) {
		    m_nas++;
		}
	    } //if
	    
	    // 5 Ankerplätze
	    if (m_nas==5) {
		if ((alphaC >= 45) && ((c/2) >= p)) {
		    mAlpha1 = 45; mAlpha2 = 45; 
		} else if ((alphaC >= 90) && (c >= mEC2_av/2 + u) && ((c/2) >= p - mEC2_av/2 - u) && (mEC2_av/2 + m_rd - 30 >= limitNas2)) {
                    mAlpha0 = -45; mAlpha1 = 0; mAlpha2 = 90;
                } else if ((alphaC < 45) || ((c/2) < p)) {
                    m_nas++;
                } else if ((alphaC < 90) || (c < mEC2_av/2 + u) || ((c/2) < p - mEC2_av/2 - u) || (mEC2_av/2 + m_rd - 30 < limitNas2)) {
                    m_nas++;
                }
	    } //if

	    // 6 Ankerplätze
	    if (m_nas==6) { 
		if ((alphaC >= 60) && (c >= mEC2_av/2 + u) && ((c/2) >= p - mEC2_av/2 - u) && (mEC2_av/2 + m_rd - 30 >= limitNas2)) {
		    mAlpha0 = -45; mAlpha1 = 60; mAlpha2 = 60; 
                } else if ((alphaC < 60) || (c < mEC2_av/2 + u) || ((c/2) < p - mEC2_av/2 - u) || (mEC2_av/2 + m_rd - 30 < limitNas2)) {
                    m_nas++;
                }
	    } //if

	    // 7 Ankerplätze
	    if (m_nas==7) {
		if ((alphaC >= 45) && (c >= mEC2_av/2 + u) && ((c/2) >= p - mEC2_av/2 - u) && (mEC2_av/2 + m_rd - 30 >= limitNas2)) {
		    mAlpha0 = -45; mAlpha1 = 45; mAlpha2 = 45;
		} else if ((alphaC >= 30) && ((c/2) >= p)) {  
		    mAlpha1 = 30; mAlpha2 = 30;
		} else if ((alphaC < 60) || (c < mEC2_av/2 + u) || ((c/2) >= p - mEC2_av/2 - u) || (mEC2_av/2 + m_rd - 30 < limitNas2)) {
                    mAlpha1 = 30; mAlpha2 = 30;
		} else if ((alphaC < 30) && ((c/2) < p)) {  
		    mAlpha1 = 30; mAlpha2 = 30;
		} //if
	    } //if

	    // 8 und mehr: gleichmässige Verteilung
	    if (m_nas>7) { 
		// Angle of the gap on the edge side. Example: diameter 300, u 400 and p 400 give
		// 2·atan2(550, 400) ≈ 108.0°.
		alphaG = 2 * Math.toDegrees( Math.atan2(mEC2_av/2 + u, p) );
		// The remaining angle is split evenly, with half a spacing at each end. Example: 8 places
		// give mAlpha2 ≈ 31.5°, mAlpha1 ≈ 15.8° and mAlpha0 ≈ 270 + 54.0 + 15.8 ≈ 339.7°.
		mAlpha2 = ( 360 - alphaG )  / m_nas;
		mAlpha1 = mAlpha2 / 2; 
		mAlpha0 = 270 + (alphaG / 2) + (mAlpha2/2);
	    } // if

  	    // Ankerplätze hinzufügen, solange der Winkel zu gross ist
	    while ((mAlpha1 > alphaC) || (mAlpha2 > alphaC)) {  
		++m_nas;
		mAlpha2 = ( 360 - alphaG )  / m_nas; 
		mAlpha1 = mAlpha2 / 2; 
		mAlpha0 = 270 + (alphaG / 2) + mAlpha1;
	    }    //while    

	} else { // einfache Spreizung

	    // Bereich ohne Ankerplätze
	    alphaG = 2 * Math.toDegrees( Math.atan2(mEC2_av/2 + u, p) );

	    // Even spacing over the open angle. The loop adds places until half a spacing fits within
	    // alphaC.
	    mAlpha2 = (360 - alphaG ) / m_nas;

	    //wenn Winkel zu groß => mehr Ankerplätze
	    while ((mAlpha2 / 2) > alphaC) {
		++m_nas;
		mAlpha2 = (360 - alphaG ) / m_nas;
	    } //while

	    // Centres the m_nas − 1 spacings in the open angle. Example: 8 places at 31.5° give 270 +
	    // (360 − 220.6)/2 ≈ 339.7°.
	    mAlpha0 = 270 + (360 - (m_nas-1)*mAlpha2) / 2;
	    mAlpha1 = mAlpha2;
	} //if
          
	// Anzahl Anker geändert: Produkt neu suchen
	if (old_nas != m_nas ) {
	    ancoPLUSTyp = searchAncoProduct();
	    // mAlpha1 is also made equal to mAlpha2 whenever the count changed, including after an
	    // even distribution that had set it to half a spacing.
	    mAlpha1 = mAlpha2;
	}

	calculateAnchors( ancoPLUSTyp );// must be after global vars are set
                    
	// These resets run after calculateAnchors. A start angle above 340° is set to 0, and the
	// spacing is spread over a half circle instead: 180/(m_nas − 1).
	if (mAlpha0 > 340) {
	    mAlpha0 = 0;
	    mAlpha2 = 180.0 / (m_nas-1);
	}

	if (effAlpha1 > 0) {
	    mAlpha1 = effAlpha1;
	}
	     
	// The final count and spacing are stored on the position for later display and use.
	mPosition.setAncoPlusAnzahl(m_nas);
	mPosition.setAlpha( mAlpha2 );
	return ancoPLUSTyp;
    } //calculateAncoPlus


    private static void showLog() {
        try {
            // Prints the collected data to standard error. Any exception is printed with its stack
            // trace instead of being thrown.
            String s = DataCollectorRundRand.toStr();
            System.err.println( s );
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    public static void traceResults() {
	ATrace.write(3, "");
	// Outside the development version only the blank trace line is written.
	if ( AGlobals.isDevelopmentVersion() ) {
	    Vector<String> vect =DataCollectorRundRand.toVector();
	    for (String str : vect ) {
		ATrace.write(3, str);
		log( "traceResults()", str );
	    }
	}
    } 

    public static void saveResults(Boolean pIsCalculationOK) {
	EC2.saveResults(pIsCalculationOK);
	// The base class saves first, then the collected data is traced.
	traceResults();// Berechnungsdaten ins Logfile (nur in der Entwicklerversion)
    }
} // class RundRand
