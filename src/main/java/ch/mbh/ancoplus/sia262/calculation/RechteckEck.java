/*
 * Runs the punching-shear calculation for a rectangular column at a slab corner, with all inputs,
 * intermediate values and results held in static fields shared with the SIA262 base class. start
 * drives a fixed order of steps. First it copies the dimensions and derives the anomaly lengths
 * ax/bx and the corner points Z1, Z2, PR1 and PR2 in calculateAxBx. Next it builds the forbidden
 * zones and the inner perimeter ui, then checks the corner angle and the resistances. It then
 * iterates the distance L1 of the outer perimeter ua, sizes the product, places the anchors and
 * finally iterates QRdua. The corner points stored by the global calculateAxBx call are read by
 * the forbidden-zone and perimeter walks, so those must run after it.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.geom.ALine2D;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ACalculation.AGeometrieRechteckEck;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.AGraphics.AShapeRand;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

/**
 * Every member is static, so the calculation state lives on the class and is shared through the
 * SIA262 fields (m262_*, m_*, mPosition, mGUI) between the steps called from start.
 */
public class RechteckEck  extends SIA262
{
	/**
	 * Passed as the first argument to every calculateRyAndKr call and to calculatePossibleRho in
	 * this class.
	 */
	private static int           SUPPORT_FACTOR = 2;


	/**
	 * Lengths along edges a and b, set only by calculateAncoPLUS when no distance manager is
	 * present. start then passes them to calculateLocations as (mb1, ma1), matching its (b1, a1)
	 * parameters.
	 */
	static private double ma1;
	static private double mb1;

	/**
	 * Corner points filled only by calculateAxBx with pSetGlobalAnom true. The iterative calls
	 * pass false, so these keep the geometry for the design load m262_Vd.
	 */
	static private Point2D.Float mZ1        = new Point2D.Float();
	static private Point2D.Float mZ2        = new Point2D.Float();
	static private Point2D.Float mPR1       = new Point2D.Float();
	static private Point2D.Float mPR2       = new Point2D.Float();

	/**
	 * mAlphaE1 and mAlphaE2 are overwritten on every calculateAxBx call, including the iterative
	 * ones, so calculateDeltaUA sees the values of the most recent call. mAlphaR1 and mAlphaR2 are
	 * degrees set in calculateForbiddenZone.
	 */
	static private double        mAlphaE1;
	static private double        mAlphaE2;
	static private double        mAlphaR1;
	static private double        mAlphaR2;
	/**
	 * Radians, set in reduceLength as half of (90 - alphaRD + alphaRB). For alphaRD 20 and alphaRB
	 * 10 this gives 40°.
	 */
	static private double        mBeta;

	/******************************************************************************************************
	 *
	 * start
	 *
	 * Runs the calculation for a rectangular corner column.
	 *
	 *****************************************************************************************************/
	static public boolean start()
	{
		ATrace.trace( 4, "======> " + "SIA262.RechteckEckstütze.start()" );

		// Must come first: it copies the raw dimensions into the m262_* fields that every later
		// step reads and computes mBeta.
		reduceLength();

		// The distance manager may be null. In that case anchors are placed by calculateLocations
		// and no border points are registered.
		AAncoplusDistanceManager dm   = getDistanceManager();
		if ( dm != null ) 
			dm.init("FORM_RECHTECK", m262_av, m262_bv, m262_ared, m262_bred, m262_d, mPosition);


		int[] myAxBx = new int[2];

		// The true flag stores Anom and the corner points globally. calculateForbiddenZone and
		// calculateDeltaUI below depend on them.
		calculateAxBx(m262_Vd, myAxBx, true);
		m262_ax = myAxBx[0];
		m262_bx = myAxBx[1];


		// calculate the forbidden zones of the corner

		calculateForbiddenZone();

		// Calculate the shear distance ui

		calculateDeltaUI();
		// When the flag is set, the run returns true with mCalculated false. It clears the flag so
		// the next call to start passes this point, and regenerates the distance manager points
		// from the current product.
		if( mUpdateDeltaUI )
		{
			mCalculated     = false;
			mUpdateDeltaUI  = false;
			if ( dm != null )  dm.createPointsFromAncoplus();
			return( true );
		}

		// Aborts with a dialog when the two edge angles add up to more than 45 degrees.
		if(  !testBetaT() )
			return ( false );

		// test UG

		if( !testUG() ) return( false );

		// testZulVd also sets m262_delta_qdu_stuetze and m262_u. Only return code 1 ends the run,
		// after calculatePossibleRho.
		int retCode = testZulVd();

		// Ry and Kr are recomputed here because the iterations inside testZulVd leave m262_ry and
		// m262_Kr at their last trial values.
		calculateRyAndKr( SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze );

		if( retCode == 1 )
		{
			calculatePossibleRho( SUPPORT_FACTOR , SUPPORT_FACTOR, ( m262_Vd - m262_delta_qdu_stuetze ) );
			// false is returned even though a possible reinforcement ratio was computed.
			return( false );
		}

		// iterateL1 sets m262_L1, m262_delta_qdua and the final m_delta_ua, which calculateDistC
		// and the product sizing use.
		if ( ! iterateL1() )
			return ( false );

		calculateDistC();

		// When recalculating an existing position with a stored product, that product is reused
		// and only its anchors are recomputed.
		I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus( 0 ) ;

		if( !isRecalculateOldPosition()  || ancoPLUS == null )
		{
			try { ancoPLUS = calculateAncoPLUS( dm ); }
			catch( AnchorDiameterException adex )
			{
				// The exception text becomes the result error and the run stops with false.
				writeResultError( adex.getMessage() );
				return( false );
			}

			if ( mGUI != null )
			{
				// m_b takes bv and m_d takes av.
				m_b = m262_bv;
				m_d = m262_av;

				// Without a distance manager, anchors are laid out along both edges from ma1/mb1.
				// With one, the product is arranged and the count returned by
				// testAncoplusDistances is added to m_nas.
				if ( dm == null )
					calculateLocations( ancoPLUS, mb1, ma1 );
				else
				{
					dm.arrangeProduct( ancoPLUS );
					m_nas += dm.testAncoplusDistances( true );
				}
			}
		}
		else
		{
			calculateAnchors( ancoPLUS );
			if ( dm != null)  dm.createPointsFromAncoplus();
		}

		if ( mGUI != null )
			mGUI.getAreaList().addRectangleSupport( mPosition ) ;

      // Runs last because it needs the product's mounting tolerance. It restores ry/Kr and
      // recomputes m_delta_ua at L1 when it finishes.
      iterateQRdua( ancoPLUS.getMontageToleranz() );
      
		mCalculated = true;
		return( true );
	}

	// takes over the edge lengths and distances and makes sure both edge guide options are set

	static private void reduceLength()
	{
		// The d-side inputs (m_dv, m_rd, m_betaRd) map to the a-side fields. The reduced lengths
		// start equal to the full lengths.
		m262_av     = m_dv;
		m262_bv     = m_bv;
		m262_ra     = m_rd;
		m262_rb     = m_rb;

		m262_betaRb = m_betaRb;            // original values
		m262_betaRa = m_betaRd;

		m262_ared = m262_av;
		m262_bred = m262_bv;

		mBeta =  Math.toRadians((90.0 - mPosition.getAlphaRD() + mPosition.getAlphaRB()) / 2.0);

		boolean optionSetupChanged = false;
		// Either bit is ORed in only when missing. The position is written back and the GUI frame
		// rebuilt only if something changed, so repeated runs do not rebuild the frame.
		long optionSetup           = mPosition.getOptionSetup();
		// activate both edge guide options
		if ( ( optionSetup & 0x100000L ) == 0 )
		{
			optionSetup |= 0x100000L;
			optionSetupChanged = true;
		}

		if ( ( optionSetup & 0x200000L ) == 0 )
		{
			optionSetup |= 0x200000L;
			optionSetupChanged = true;
		}

		if ( optionSetupChanged )
		{
			mPosition.setOptionSetup( optionSetup );
			if ( mGUI != null )
				mGUI.getStuetzePanel().buildFrame();
		}


	}


	/******************************************************************************************************
	 *
	 * testBetaT
	 *
	 * shows an error message if the sum of the edge angles is greater than 45°
	 *
	 *****************************************************************************************************/
	static private boolean testBetaT()
	{
		// The check is strict, so a sum of exactly 45 passes. The modal message shows the smaller
		// edge distance and mBeta truncated to whole degrees.
		if( mPosition.getAlphaRB() + mPosition.getAlphaRD() > 45 )
		{
			int     ra          = Math.min( m262_ra, m262_rb );

			String message = String.format(ATextResource.getText("ERROR_INVALID_CORNER_COLUMN" ), ra, (int) Math.toDegrees( mBeta ) );
			JOptionPane.showMessageDialog( ALibGlobals.getFrame(), message, ATextResource.getText( "ERROR_TITLE" ), JOptionPane.ERROR_MESSAGE);

			return( false );
		}
		return( true );
	}

	/****************************************************************************************************************************
	 *
	 *    calculateAxBx             determines the anomalies ax and bx caused by the step edge;
	 *                              if pSetGlobalAnom is set, the anomaly points are stored globally
	 *                              and handed to the distance manager
	 *****************************************************************************************************************************/
	static private void calculateAxBx( double pVd, int[] pAxBx, boolean pSetGlobalAnom  )
	{
		AAncoplusDistanceManager dm    = getDistanceManager();

		// Anom is capped at half the column area. For Vd 500 and fcd 20, Anom is 25000. With av =
		// bv = 300 the cap is 45000, so Anom stays 25000.
		double Anom = ( pVd * 1000 ) / m262_fcd ;
		int    Aeff = ( m262_av * m262_bv ) / 2 ;

		if ( Anom > Aeff )  Anom = Aeff ;

		Point2D.Float z1  = new Point2D.Float();
		Point2D.Float z2  = new Point2D.Float();
		Point2D.Float pr1 = new Point2D.Float();
		Point2D.Float pr2 = new Point2D.Float();

		double  []  alphaZ          = new double[2];
		double  []  y               = new double[2];
		GeneralPath anomShape       = null;

		Point2D.Double  edgePointRB = new Point2D.Double();
		// Reference points of the two slab edges, taken from the edge shapes of the position.
		AShapeRand.calculateDistanceCoordinates( mPosition, edgePointRB, null );

		Point2D.Double edgePointRA     = new Point2D.Double();     // calculate the edge geometry
		AShapeEcke.calculateDistanceCoordinates( mPosition, edgePointRA, null );

		int     valueC      = -50;
		// The anomaly outline is collected only for the global call while the distance manager is
		// debugging; otherwise null is passed.
		if ( dm != null && dm.isDebugging()  && pSetGlobalAnom )
				anomShape         = new GeneralPath();

		calculateSpecialUi( m262_av, m262_bv, Anom, valueC, mBeta, Math.toRadians( 90 - mPosition.getAlphaRD() ), Math.toRadians( mPosition.getAlphaRB() ), z1, z2, pr1, pr2,
		                    edgePointRA, edgePointRB, alphaZ, y, anomShape );

		mAlphaE1   = alphaZ[0];
		mAlphaE2   = alphaZ[1];

		// ax adds av and a quarter of π·dRed to y[0]; bx is y[1] alone, both rounded. For y[0]
		// 100, av 300 and dRed 200: 100 + 300 + 157.08 = 557.08, which rounds to 557.
		pAxBx[0] = (int) Math.round( (  y[0] + m262_av + ( Math.PI * m262_dRed ) / 4 ) );
		pAxBx[1] = (int) Math.round(  y[1]   );

		// Only the global call stores Anom and the four points. The iterative calls reuse the
		// shape and leave the stored corner geometry unchanged.
		if( pSetGlobalAnom )
		{
			m262_Anom = Anom;
			mZ1.setLocation( z1 );
			mZ2.setLocation( z2 );
			mPR1.setLocation( pr1 );
			mPR2.setLocation( pr2 );

			if ( dm != null )
			{
				AShapeEcke.setAnomShape( anomShape, mZ1, mZ2, mPR1, mPR2 );

				ADrawList drawList  = mPosition.getDrawList();
				// The corner shape is cached in AGlobals here, and calculateForbiddenZone and
				// calculateForbiddenZoneUA read it from there.
				AShapeEcke shapeEcke = (AShapeEcke)drawList.getElement( AShapeEcke.class );
				AGlobals.setShapeEcke( shapeEcke );

				ALine2D edgeLine1 = null;
				ALine2D edgeLine2 = null;
				Shape   cornerShape = null;
				if ( shapeEcke != null )
				{
					edgeLine1    = shapeEcke.getLeftCornerLine();
					edgeLine2    = shapeEcke.getUpperCornerLine();
					cornerShape  = shapeEcke.getShape();
				}
				AAncoplusDistanceManager.DistancePoint ptD1  = dm.createDistancePoint( 68 );
				AAncoplusDistanceManager.DistancePoint ptD2  = dm.createDistancePoint( 132 );
				// Two border points are placed at distance dRed - dext/2 from the stored corner
				// points, clipped by the corner lines and shape when a corner shape exists.
				calculatePointsUA( m262_av, m262_bv, m262_dRed - m262_dext / 2, true, 0.0, ptD1, ptD2, mZ1, mPR1, mZ2, mPR2, edgeLine1, edgeLine2, cornerShape );

				dm.addBorderPoint( ptD1 );
				dm.addBorderPoint( ptD2 );

			}
		}
		return;
	}

	static private void calculateForbiddenZone()
	{
		GeneralPath forbiddenZone   = new GeneralPath();

		// Old zones are removed and the list cleared first, so repeated runs do not accumulate
		// zones.
		removeForbiddenZone();
		mForbiddenZoneList.clear();

		// F1

		mAlphaR1 = Math.toDegrees( Math.atan2( mPR1.y , mPR1.x ) );

		// Flips the PR1 direction by 180°. For PR1 (-100, 100), atan2 gives 135, so mAlphaR1 = -45
		// and the zone starts at 135. For PR2 (100, -100), mAlphaR2 = 45 and the zone ends at 315.
		mAlphaR1 = ( mAlphaR1 <= 0  ) ? mAlphaR1 + 180 : mAlphaR1 - 180;

		mAlphaR2 = -Math.toDegrees( Math.atan2( mPR2.y , mPR2.x ));

		addForbiddenZone( 180 + mAlphaR1, 360 - mAlphaR2 ) ;

		//F2

		double  distOutside = ( 5 * m262_dRed )  / Math.cos( Math.PI / 6 );
		double  delta       = 0;

		// When Z1 and PR1 share x, the slope would divide by zero, so delta is set directly to
		// 120°. The same guard is used for PR2 below with y.
		if ( mZ1.x - mPR1.x == 0 )
			delta = Math.PI * 2 / 3;
		else
			delta = Math.PI / 6 + Math.atan( ( mPR1.y - mZ1.y ) / ( mPR1.x - mZ1.x ) );

		float x1 = mPR1.x  -  (float)( distOutside *  Math.sin(  delta ) ) ;
		float y1 = mPR1.y  +  (float)( distOutside *  Math.cos(  delta ) );

		if ( mZ2.y  - mPR2.y == 0 )
			delta = Math.PI * 2 / 3;
		else
			delta = Math.PI / 6 - Math.atan( ( mPR2.x - mZ2.x ) / ( mZ2.y - mPR2.y ) );

		float x2 = mPR2.x  +  (float)( distOutside *  Math.cos(  delta ) );
		float y2 =  mPR2.y -  (float)( distOutside *  Math.sin(  delta ) );

		forbiddenZone.reset();
		// The closed polygon runs from the origin through PR1, two points offset outward from PR1,
		// the same two points shifted down by distOutside, and back through PR2.
		forbiddenZone.moveTo( 0, 0 );

		forbiddenZone.lineTo( mPR1.x, mPR1.y );

		forbiddenZone.lineTo( x1, y1 );
		forbiddenZone.lineTo( x1, y1 - distOutside );

		forbiddenZone.lineTo( x2, y2 - distOutside );
		forbiddenZone.lineTo( x2, y2 );

		forbiddenZone.lineTo( mPR2.x, mPR2.y );

		forbiddenZone.closePath();

		mForbiddenZoneList.add ( new Area( forbiddenZone ) );

		AShapeEcke  shapeEcke   = AGlobals.getShapeEcke();
		// When calculateAxBx did not cache the corner shape (no distance manager), it is looked up
		// by name in the draw list. The total edge area is set only if a shape is found.
		if ( shapeEcke == null )
		{
			ADrawList   drawList    = mPosition.getDrawList();
			shapeEcke   = (AShapeEcke) drawList.getElement( "edge" );
			AGlobals.setShapeEcke( shapeEcke );
		}

		if ( shapeEcke != null )
			ACalculation.setTotalEdgeArea( new Area ( shapeEcke.getShape() ) );

		return;

	}

	// sets the forbidden zone of UA for the distance pL1 and returns the sum of both reductions

	static private int calculateForbiddenZoneUA( int pDeltaUaA, int pDeltaUaB, int pL1 ) {
		// The previous UA zone is removed first, so across the iterations of iterateL1 only the
		// zone for the latest L1 remains.
		removeForbiddenZoneUA();

		Point2D.Float PR1   = new Point2D.Float();
		Point2D.Float PR2   = new Point2D.Float();

		ALine2D edgeLeftLine     = null;
		ALine2D edgeUpperLine    = null;
		Shape   cornerShape      = null;

		AShapeEcke shapeEcke       = AGlobals.getShapeEcke();
		if ( shapeEcke != null )
		{
			edgeLeftLine     = shapeEcke.getLeftCornerLine();
			edgeUpperLine    = shapeEcke.getUpperCornerLine();
			cornerShape      = shapeEcke.getShape();
		}

		// PR1 and PR2 are the UA points at distance pL1. Their angles are converted into a zone
		// with the same mapping as F1 in calculateForbiddenZone.
		calculatePointsUA( m262_av, m262_bv,  pL1, true, PR1, PR2, mZ1, mPR1, mZ2, mPR2, edgeLeftLine, edgeUpperLine, cornerShape );

		double alphaR1 = Math.toDegrees(Math.atan2(PR1.y, PR1.x));

		alphaR1 = ( alphaR1 <= 0  ) ? alphaR1 + 180 : alphaR1 - 180;

		double alphaR2 = -Math.toDegrees(Math.atan2(PR2.y, PR2.x));

		addForbiddenZoneUA( 180 + alphaR1, 360 - alphaR2 );

		AShapeEcke.setPointsUa( PR1, PR2 );

		// The two reductions do not shape the zone; only their sum is returned. iterateL1 adds
		// that sum to m_delta_ua when it converges.
		int deltaUa = pDeltaUaB;
		deltaUa+=pDeltaUaA;
		return deltaUa;
	}


	static private double iterateVRd(double pVRdIdentifier)
	{
		// pVRdIdentifier scales the resistance: testZulVd passes 1 for VRdmin and the position's
		// effective Kr factor for VRdmax.
		int[] myAxBx = new int[2];

		calculateAxBx(m262_Vd, myAxBx, false);

		// ====== Calculate UG ======================================

		double u      = calculateU( myAxBx[0], myAxBx[1] );
		double upperVRd = pVRdIdentifier * 2.5 * m262_tcd * m262_dRed * u / 1000;
		double lowerVRd = pVRdIdentifier * m262_KrMin * m262_tcd * m262_dRed * u / 1000;

		// The start value is half the gap between the 2.5 bound and the KrMin bound. With factor
		// 1, tcd 1, dRed 200, u 1000 and KrMin 1: upper 500, lower 200, start 150.
		double myVRd =  Math.abs((upperVRd - lowerVRd) / 2);

		calculateRd();

		// Fixed-point loop: Kr and the anomaly follow the trial value, the trial value then moves
		// halfway toward the new resistance, and the method returns only once the difference is
		// below 1. m262_ry and m262_Kr are left at the last trial.
		while(true)
		{
			// ====== calculate Ry and Kr ======================================

			calculateRyAndKr( SUPPORT_FACTOR, myVRd );
			calculateAxBx( myVRd + m262_delta_qdu_stuetze, myAxBx, false );
			// ====== Calculate UG ======================================

			u = calculateU(myAxBx[0], myAxBx[1]);
			double newVRd = ( pVRdIdentifier ) * m262_Kr * m262_tcd * m262_dRed * u / 1000;
			double delta = myVRd - newVRd;

			if( Math.abs( delta ) < 1 )
					return( myVRd );
			myVRd -= delta / 2;
		}
	}

   /***********************************************************************************************
    *
    *    iterateQRdua
    *
    *    iterates QRdua with the effective perimeter ua; ry and Kr are restored afterwards
    *
    ********************************************************************************************/
   static private void iterateQRdua( int pMountingTolerance )
   {
      // calculateRyAndKr overwrites m262_ry and m262_Kr inside the loop. The saved values are put
      // back when it converges.
      double   ry         = m262_ry;
      double   Kr         = m262_Kr;

      int      myAxBx[]   = new int[2];

      calculateAxBx(   m262_Vd, myAxBx, false );

      // Sets m_delta_ua for distance m_lseff, which calculateUAeff subtracts. After convergence it
      // is recomputed at m262_L1 for later use.
      calculateDeltaUA( m_lseff );

      double   uaEff           = calculateUAeff( myAxBx[0], myAxBx[1], pMountingTolerance );

      double   newQRdua        = 0;
      double   QRdua           = m262_Vd;

      for ( ; ; )
      {
         // Ry and Kr follow the trial value reduced by delta_qdu and scaled by ke. The anomaly is
         // recomputed with the unreduced trial value.
         calculateRyAndKr( SUPPORT_FACTOR, ( QRdua - m262_delta_qdu ) * m262_ke ) ;

         calculateAxBx( QRdua, myAxBx, false );

         // ====== calculate Ua ======================================

         uaEff = calculateUAeff( myAxBx[0], myAxBx[1], pMountingTolerance );

         // Iterates like iterateVRd, halving the gap until it is below 1. The stored result is
         // truncated and capped by the 1.5 bound. For uaEff 2000, tcd 1 and dext 250, the cap is
         // 750 plus delta_qdua.
         newQRdua = uaEff * m262_Kr * m262_tcd * m262_dext / 1000 + m262_delta_qdua;


         double delta = QRdua - newQRdua;
         if( Math.abs( delta ) < 1 ) {

            double QRduaMax = uaEff * 1.5 * m262_tcd * m262_dext / 1000 + m262_delta_qdua;

            if ( QRduaMax > QRdua )
            {
               m262_QRdua     = (int) QRdua;
            }
            else
            {
               m262_QRdua        = (int) QRduaMax;
            }

            m262_ry        = ry;
            m262_Kr        = Kr;
            m262_uaLSeff   = (int) uaEff ;
            calculateDeltaUA( m262_L1 );
            break;
         }
         QRdua -= delta / 2;
      }
      return;
   }

	static private int testZulVd(){
		ATrace.trace(4, "======> " + "SIA262.RechteckEckstütze.testZulVd()");

		// Must run before the iterations, because both iterateVRd calls add m262_delta_qdu_stuetze
		// to the load.
		calculateDeltaQdu( );

		// ====== Calculate VRdmin ======================================
		double VRdmin  = iterateVRd( 1 );
		double VRdmax  = iterateVRd( mPosition.getKrFactorEff() );

		// Uses the global ax/bx from start, not the trial values left by the iterations.
		m262_u = calculateU( m262_ax, m262_bx );
		return testVd(VRdmin, VRdmax);
	}


	// for a cubus import the negative cubus load is taken
	static public void calculateDeltaQdu()
	{
		// A cubus import takes the negated imported load and skips both the area formula and the
		// foundation cap.
		if( mPosition.isCubusImport() )
		{
			m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
			return;
		}


		int x = m262_h - mPosition.getCS();
		// The loaded area is (ra+av)(2bv+2rb+dRed)/2 + (bv+rb)dRed/2 + π·dRed²/16. For ra = rb =
		// 100, av = bv = 300 and dRed 200: 200000 + 40000 + 7854 = 247854.
		m262_delta_qdu_stuetze  = (m262_ra + m262_av) * (2.0 * m262_bv + 2.0 * m262_rb + m262_dRed) / 2.0;
		m262_delta_qdu_stuetze += (m262_bv + m262_rb) * m262_dRed / 2.0 + Math.PI * Math.pow(m262_dRed,2) / 16;

		// Load per unit area is m_g · 1.35 · x · 1e-9 plus m_q · 1e-6, where x = m262_h - getCS();
		// the area above is multiplied by it.
		m262_delta_qdu_stuetze *= (m_g * GAMMA_G * x * 1e-9 + m_q  * 1e-6);

		// For a foundation slab the value is capped by calculateMaxDeltaQ.
		if( mPosition.getDecke().equals( "DECKE_FUNDAMENT" ) ) {
			double maxDeltaQdu = calculateMaxDeltaQ();
			if( m262_delta_qdu_stuetze > maxDeltaQdu ) m262_delta_qdu_stuetze = maxDeltaQdu;
		}

		m262_delta_qdu         = m262_delta_qdu_stuetze;
	}


   /**********************************************************************************************************************
    *
    *    calculateU
    *
    *    perimeter u from the anomalies, limited to the full perimeter around the column
    *
    **********************************************************************************************************************/
   static private double calculateU( int pAx, int pBx )
   {
      // u grows with the anomalies but is capped at the full perimeter. For ax 557, bx 300, dRed
      // 200 and delta_ui 0: 1014.1 against a cap of 1828.3, so 1014.1 is returned.
      double u    = pAx + pBx + Math.PI * m262_dRed / 4 - m_delta_ui;
      double uMax = 2 * m262_bv + 2 * m262_av + Math.PI * m262_dRed - m_delta_ui;
      return Math.min( u, uMax );
   }

   /*************************************************************************************************
    *
    *       calculateUAeff
    *
    *       calculate the effective punching perimeter ua
    *
    *************************************************************************************************/

   static private int calculateUAeff(
                                            int pAx,                          // anomaly in direction a
                                            int pBx,                          // anomaly in direction b
                                            int pMountingTolerance            // mounting tolerance
   )
   {
      // The radius is the effective length less the tolerance plus half of dext. For lseff 400,
      // tolerance 20 and dext 250 it is 505. m_delta_ua must already match this distance.
      int   radius =  m_lseff - pMountingTolerance + m262_dext / 2 ;

      // Each side extends its anomaly by the slope over the radius beyond dRed/2. Each side is
      // truncated and limited to column side plus edge distance.
      int dUaA  =  (int) ( pAx + ( radius - m262_dRed / 2 ) * TAN_ANGLE_UA );

      if(  dUaA > m262_av + m262_ra )
         dUaA  = m262_av + m262_ra ;

      int dUaB  =  (int) ( pBx + ( radius - m262_dRed / 2 ) * TAN_ANGLE_UA )  ;

      if(  dUaB > m262_bv + m262_rb )
         dUaB  = m262_bv + m262_rb ;

      return  (int) ( dUaA  + dUaB +  Math.PI  * radius  /  2  - m_delta_ua );
   }

   static private int calculateUaGeom( int pDLmax, int pDeltaUa )
   {
		// Geometric ua at radius pDLmax + dRed/2: both sides, both edge distances and a quarter
		// circle, less pDeltaUa. For pDLmax 0 and dRed 200, the arc is about 157.
		return (int) ( m262_av + m262_bv + m262_ra + m262_rb + Math.PI * ( pDLmax + m262_dRed / 2.0 ) / 2 ) - pDeltaUa ;
   }

   protected static int    calculateL1( int pUa, double pFa, double pFb )
   {
      // Inverts ua = av+bv+ra+rb - pFa + (π/2 + pFb)(L1 + dext/2), truncated. For ua 2000, a sum
      // of 800, pFa = pFb = 0 and dext 250: 1200/1.5708 - 125 ≈ 638.
      return (int) ( ( pUa - m262_av - m262_bv - m262_ra - m262_rb + pFa ) / ( Math.PI / 2 + pFb ) - m262_dext / 2.0 ) ;
   }

   static private boolean iterateL1()
   {
      double fa            = 0;
      double fb            = 0;

      int    uaForbiddenZone   = 0;

      // a0 and b0 are the parts of side plus edge distance not covered by the anomalies. m0 and m1
      // are the smaller and larger of the two.
      int b0 = m262_bv + m262_rb - m262_bx  ;
      int a0 = m262_av + m262_ra - m262_ax  ;

      int m0 = Math.min( a0, b0 );
      int m1 = Math.max( a0, b0 );

      // Computed before ua because calculateUaStat takes it as input.
      m262_delta_qdua  = calculateDeltaQdua();

      m262_ua    = calculateUaStat( m262_delta_qdua )  ;

      int ua     = m262_ua; 

      m262_L1          = 0;
      int dLmax        = 0;
      int deltaUa      = 0;

      int uaGeom0      = 0;
      int uaGeom1      = 0;
      int uaGeom2      = 0;
      int result       = 0;

      int lastResult = 0;
      int count = 0;
      int resultToDo = 0;

      // The thresholds uaGeom0..2 are computed once and pick the regime. Up to uaGeom0 (or with a0
      // = b0 = 0) both full remainders reduce ua. Up to uaGeom1 both sides shrink with the slope.
      // Up to uaGeom2 only the larger side does. Beyond that a plain quarter circle is used.
      do {
         if (uaGeom0 == 0) {

            // calculate uaGeom0
           dLmax        = 0;
           deltaUa      = a0 + b0;
           uaGeom0       = calculateUaGeom( dLmax, deltaUa ) ;
         }

         if (ua > uaGeom0 && ( a0 != 0 || b0 != 0 ) ) {

            if ( uaGeom1 == 0 )  {

               // calculate uaGeom1

               dLmax        = (int) ( m0 / TAN_ANGLE_UA );
               deltaUa      = (int) ( m1 - dLmax * TAN_ANGLE_UA );
               uaGeom1       = calculateUaGeom( dLmax, deltaUa ) ;
            }

            if (ua <= uaGeom1) {

               fa = a0 + b0 + m262_d *  TAN_ANGLE_UA;
               fb = 2 * TAN_ANGLE_UA;

               m262_L1  = calculateL1( ua, fa, fb );

               // d is the slope times the part of L1 beyond (d - dext)/2. The remaining reductions
               // a0 - d and b0 - d go to the forbidden zone.
               int d          =  (int) Math.round ( ( m262_L1 - ( m262_d - m262_dext ) / 2.0 ) * TAN_ANGLE_UA );

               uaForbiddenZone   =  calculateForbiddenZoneUA( a0 - d, b0 - d, m262_L1  );

            }
            else
            {

                if (uaGeom2 == 0) {

                    // calculate uaGeom2

                    dLmax       = (int) ( Math.sqrt(3) * m1 ) ;
                    deltaUa     = 0;
                    uaGeom2     = calculateUaGeom( dLmax, deltaUa );
                }

                

                if (ua <= uaGeom2) {

                    fa = m1 + m262_d * TAN_ANGLE_UA / 2;
                    fb = TAN_ANGLE_UA;
                    m262_L1 = calculateL1( ua, fa, fb );
                    int d = (int) Math.round ( ( m262_L1 - ( m262_d - m262_dext ) / 2d ) * TAN_ANGLE_UA );

                    if( a0 > b0 )  uaForbiddenZone   =  calculateForbiddenZoneUA( a0 - d, 0, m262_L1  );
              
                    else           uaForbiddenZone   =  calculateForbiddenZoneUA( 0, b0 - d, m262_L1  );
                    

                }
                else
                {
                    m262_L1            = calculateL1( ua, 0, 0 );
                    uaForbiddenZone   =  calculateForbiddenZoneUA( 0, 0, m262_L1  );
                }
            }
         }
         else     //   compute  UA
         {
            fa = a0 + b0;
            m262_L1  = calculateL1( ua, fa, 0 );
            uaForbiddenZone   =  calculateForbiddenZoneUA( a0, b0, m262_L1  );
         }



         // m_delta_ua is recomputed at the new L1 before comparing.
         calculateDeltaUA( m262_L1 );

         // result is the trial ua less its reduction, minus the target ua, and ua is moved by it.
         // For a target of 1800, a trial of 1800 and a reduction of 60: result is -60, ua becomes
         // 1860; a reduction of 58 then gives result 2, which stops.
         result = (int) ( ua - m_delta_ua - m262_ua );

         if ( count == 0 ) {
            lastResult = result;
         }

         resultToDo = lastResult * result;

         // stop when the sign changed against the first result or the result is small enough
         if ( ( resultToDo < 0 ) || Math.abs( result ) < 5 ) {
            m_delta_ua   += uaForbiddenZone;
            return true;
         }

         ua -= result;
      } while (count++ <= 100);

      writeResultError( "ERROR_INVALID_OPENINGS" );
      return false;
   }

   /*****************************************************************************************************
   *
   *    calculateDeltaQdua
   *
   *    calculation of delta Qdua
   *
   *****************************************************************************************************/
	protected static double calculateDeltaQdua()
	{
		ATrace.trace(4, "======> " + "SIA262.RechteckEckstütze.calculateDeltaQdua()");

		double  deltaQdua = 0;
		
		if( mPosition.isCubusImport() )
		{
		   // For a cubus import the column load from calculateDeltaQdu is reused.
		   deltaQdua = m262_delta_qdu_stuetze;
		   return  deltaQdua;
		}
		
		// The area extends to L1delta = 0.975·d. For sides plus edges of 400 each, d 250 and dext
		// 250: 160000 + 295000 + 106797 ≈ 561797.
		double  L1delta  = 0.975 * m262_d ;

		deltaQdua = ( m262_bv + m262_rb ) * ( m262_av + m262_ra ) + (  m262_av + m262_ra + m262_bv + m262_rb ) * ( 2 *  L1delta  + m262_dext ) / 2 +
			        Math.PI / 16 * Math.pow( ( 2 *  L1delta  + m262_dext ) , 2 ) ;

		// Unlike calculateDeltaQdu, the full height m262_h is used here, not h - CS.
		deltaQdua *=  m262_h * m_g * GAMMA_G * 1e-9  + m_q  * 1e-6;

		if( mPosition.getDecke().equals( "DECKE_FUNDAMENT" ) ) {
			double maxDeltaQdua = calculateMaxDeltaQ();
			if( deltaQdua > maxDeltaQdua ) deltaQdua = maxDeltaQdua;
		}

		return( deltaQdua);
	}


   /**********************************************************************************************************
    *
    *    calculateDeltaUI
    *
    *    walks around the column in steps of 0.5° and builds the shear perimeter ui and its reduction
    *
    *************************************************************************************************************/
	public static void calculateDeltaUI()
	{
		// Without a position nothing is computed, and the previous ui values stay.
		if( mPosition == null ) return;

		// These boundary angles split the walk into faces and corner arcs. For av = bv = 300 and
		// dRed 200, alpha1 is 30.96° and alpha2 is 59.04°.
		double alpha1           = Math.toDegrees( Math.atan2( m262_bv,  m262_av + m262_dRed ) );  // upper right
		double alpha2           = Math.toDegrees( Math.atan2( m262_bv + m262_dRed,  m262_av ) );  // upper left

		// Left parallel side -> perp Ecke -> right slab edge

		double alphaZ1          = Math.toDegrees( Math.atan2( mZ1.y  , mZ1.x  ) );

		if( alphaZ1 < 0 ) alphaZ1 = 360 + alphaZ1;

		double  alphaR1         = Math.toDegrees(Math.atan2( mPR1.y  , mPR1.x ) );

		if( alphaR1 < 0 ) alphaR1 = 360 + alphaR1;

		float   dy1             = ( mZ1.y - mPR1.y );
		float   dx1             = ( mZ1.x - mPR1.x );

		double  a1 = 0,  b1 = 0;
		boolean aIsInfinite1 = false;

		// When the E1 angle lies below the Z1 angle, the edge range starts at mAlphaE1, the
		// intersection.
		if ( mAlphaE1 < alphaZ1 )
		{
			alphaZ1 = mAlphaE1;   // => intersection
			a1      = dy1/dx1;
			b1      = mPR1.y - a1*mPR1.x;
		}
		else if ( dx1  == 0 )
		{
			a1 = 0; b1 = mZ1.x;
			aIsInfinite1 = true;
		}
		else if (dy1  == 0 )
		{
			a1 = 0;
			b1 = mZ1.y;
		}
		else
		{
			a1 = dy1 / dx1;
			b1 = mPR1.y - a1 * mPR1.x;
		}

		// Right parallel side -> perp Ecke -> up slab edge

		double alphaZ2          = Math.toDegrees(Math.atan2(mZ2.y, mZ2.x));
		if (alphaZ2 < 0) alphaZ2 = 360 + alphaZ2;

		double alphaR2          = Math.toDegrees(Math.atan2(mPR2.y, mPR2.x));
		if (alphaR2 < 0) alphaR2 = 360 + alphaR2;

		float dy2 = (mZ2.y - mPR2.y);
		float dx2 = (mZ2.x - mPR2.x);

		double a2 = 0, b2 = 0;

		boolean aIsInfinite2 = false;

		// Mirror of the left-edge case, with one extra case for negative alphaRB where the lower
		// points lie below the x-axis.
		if (mAlphaE2 > alphaZ2) {

			// intersection;
			alphaZ2 = mAlphaE2;
			a2 = dy2 / dx2 ;
			b2 = mPR2.y - a2 * mPR2.x;
		}

		else if (dx2 == 0)   {
			a2 = 0;
			b2 = mZ2.x;
			aIsInfinite2 = true;
		}
		else if (dy2 == 0)   {
			a2 = 0;
			b2 = mZ2.y;

		}
		else if ( mAlphaE2 < alphaZ2 && mZ2.y < 0 && mPR2.y < 0  && mPosition.getAlphaRB() < 0 )
		{
			// assume intersection

			alphaZ2 = mAlphaE2;

			a2      = dy2/dx2;
			b2      = mPR2.y - a2*mPR2.x;
		}
		else
		{
			a2 = dy2 / dx2;
			b2 = mPR2.y - a2 * mPR2.x;
		}

		double radAlpha = 0;
		double degAlpha = 0;
		double distB    = 0;

		// The accumulators are reset before the walk, because buildUI adds to them at each step.
		m_graphical_ui  = 0;
		m_delta_ui      = 0;
		m_delta_alfa_factor   = 1;
		m_delta_alfa          = 0;
		mFirstDeltaUIPt = false;

		// The walk starts on the edge-2 line at 0° when that line is not vertical and alphaRB is
		// negative; otherwise it starts on the right face.
		if (!aIsInfinite2 && mPosition.getAlphaRB() < 0 )
		{
			calculateNextUCoordinate(0, a2, b2);
		}
		else
		{
			mNextPt.x = (m262_av + m262_dRed) / 2 ;
			mNextPt.y = 0 ;
		}

		mLastPt.x = mNextPt.x;
		mLastPt.y = mNextPt.y;

		// Building of the 1st point of the path
		if (mShapeUI != null) {
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x, mLastPt.y);
		}

		// Set when the edge-2 angle range wraps through 0°, so the OR test below is used instead
		// of the AND test.
		boolean specialCase2    = ( mPR2.y < 0  && mZ2.y > 0 ) || ( alphaZ2 < 180 && alphaR2 > 180 );

		// 720 steps of 0.5° make a full turn from 0.5° to 360°, and each step fills one m_ArrayUI
		// slot.
		for (int ii = 0; ii < 720; ii++) {

			// first we check if we hit the edge from below ( edge 2 )

			degAlpha += 0.5;
			radAlpha  = Math.toRadians( degAlpha );

			// The edge-2 range starts 1° early so the step at the edge point is included.
			if ( degAlpha >= alphaR2 - 1 && degAlpha < alphaZ2 )
			{
				// lower end of the edge parallel to the column

				if (aIsInfinite2) {
					mNextPt.x = (m262_av + m262_dRed) / 2 ;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha) ;
				}
				else
				{
					calculateNextUCoordinate(radAlpha, a2, b2);
				}
				buildUI(m_ArrayUI[ii]);
			}

			else if ( ( degAlpha >= alphaR2 - 1 || degAlpha < alphaZ2 ) && specialCase2 )
			{
				// lower end of the edge parallel to the column

				if (aIsInfinite2) {
					mNextPt.x = (m262_av + m262_dRed) / 2 ;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha) ;
				}
				else
				{
					calculateNextUCoordinate(radAlpha, a2, b2);
				}
				buildUI(m_ArrayUI[ii]);
			}

			else if (degAlpha <= alpha1)
			{
				// 1st segment
				mNextPt.x = (m262_av + m262_dRed) / 2 ;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				buildUI( m_ArrayUI[ii] );

			}

			else     {
				// Corner angles are folded into the first quadrant for iterationCos. The point
				// itself is then rebuilt from the true degAlpha below.
				if      ( degAlpha <    alpha2 ) radAlpha = Math.toRadians( degAlpha );

				else
				{
					// The left edge range is checked only once degAlpha reaches alpha2, and it
					// overrides the top face and the corners.
					if ( degAlpha > alphaZ1 && degAlpha <= alphaR1 + 1 )
					{
						// edge parallel to the column, left

						if (aIsInfinite1) {
							mNextPt.x = -( m262_av + m262_dRed ) / 2 ;
							mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha) ;
						}
						else
						{
							calculateNextUCoordinate(radAlpha, a1, b1);
						}
						buildUI(m_ArrayUI[ii]);
						continue;
					}

					//   3rd  segment

					else if ( degAlpha <= 180 - alpha2 )
					{
						mNextPt.y = ( m262_bv + m262_dRed ) / 2 ;
						mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

						buildUI(m_ArrayUI[ii]);
						continue;
					}

					else
					{
						if      ( degAlpha < 180 - alpha1 ) radAlpha = Math.toRadians( 180 - degAlpha );

						//   4th segment

						else if ( degAlpha < 180 + alpha1 )
						{
							mNextPt.x = -( m262_av + m262_dRed) / 2 ;
							mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

							buildUI(m_ArrayUI[ii]);
							continue;

						}
						else if ( degAlpha <  180 + alpha2 )        radAlpha = Math.toRadians( degAlpha - 180);

						//   5th segment

						else if ( degAlpha <=  360 - alpha2 )
						{
							mNextPt.y = -( m262_bv + m262_dRed ) / 2 ;
							mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
							buildUI(m_ArrayUI[ii]);
							continue;
						}
						else if ( degAlpha <  360 - alpha1 )  radAlpha = Math.toRadians( 360 - degAlpha );

						//   6th segment

						else                                {
							// When the previous point lies exactly on x = 0, the last point is
							// moved onto the right face before this step is built.
							if (mNextPt.x == 0) {
								mLastPt.x = (m262_av + m262_dRed) / 2 ;
								mLastPt.y = mNextPt.x * (float)Math.tan( radAlpha );
							}


							mNextPt.x = (m262_av + m262_dRed) / 2 ;
							mNextPt.y = mNextPt.x * (float)Math.tan( radAlpha );

							buildUI(m_ArrayUI[ii]);
							continue;
						}
					}
				}

				// Corner arc: iterationCos returns the radial distance for the half sides and
				// dRed/2.
				distB = iterationCos( radAlpha, m262_av / 2, m262_bv / 2, m262_dRed / 2 ) ;

				mNextPt.x = (float)( distB * Math.cos( Math.toRadians( degAlpha ) ) );
				mNextPt.y = (float)( distB * Math.sin( Math.toRadians( degAlpha ) ) );

				buildUI(m_ArrayUI[ii]);
			}
		}

		mPosition.setDeltaUI( (int)m_delta_ui );
		mPosition.setDeltaAlfa( m_delta_alfa );

		// The remaining angle share: a delta alpha of 90 gives a factor of 0.75.
		m_delta_alfa_factor = (360 - m_delta_alfa) / 360;

		if( m_delta_ui > 0 )
		writeStatusMessage( "DELTA_ALPHA", " delta alpha = " + (int)m_delta_alfa + " grad" + ",  delta ui" + " = " + (int)
		 m_delta_ui + " mm");

		return;
	}

	/*********************************************************************************************************
	 *
	 *    calculateDeltaUA
	 *
	 *    walks around the column in steps of 0.5° and builds the shear perimeter ua at distance pL
	 *
	 *********************************************************************************************************/
	public static void calculateDeltaUA( int pL )
	{
		if( mPosition == null ) return;

		// The perimeter lies pL + dext/2 outside the column. For pL 600 and dext 250, distUA is
		// 725.
		int distUA  =  pL + m262_dext / 2;

		Point2D.Float PR1   = new Point2D.Float();
		Point2D.Float PR2   = new Point2D.Float();

		// The true call gives the PR points and the false call gives the Z points, both at
		// distance pL and derived from the global corner points.
		calculatePointsUA( m262_av,  m262_bv, pL, true , PR1, PR2, mZ1, mPR1, mZ2, mPR2, null, null, null );


		Point2D.Float   z1              = new Point2D.Float();
		Point2D.Float   z2              = new Point2D.Float();

		calculatePointsUA(  m262_av,  m262_bv, pL, false , z1, z2, mZ1, mPR1, mZ2, mPR2, null, null, null );

		double alphaZ1          = Math.toDegrees( Math.atan2( z1.y  , z1.x  ) );

		if( alphaZ1 < 0 ) alphaZ1 = 360 + alphaZ1;

		double  alphaR1         = Math.toDegrees(Math.atan2( PR1.y  , PR1.x ) );

		if( alphaR1 < 0 ) alphaR1 = 360 + alphaR1;

		float   dy1             = ( z1.y - PR1.y );
		float   dx1             = ( z1.x - PR1.x );

		double a1 = 0, b1 = 0;
		boolean aIsInfinite1 = false;

		// Unlike calculateDeltaUI, alphaZ1 keeps its own value here; only the line is taken
		// through the two points.
		if ( mAlphaE1 < alphaZ1 )
		{
			a1 = dy1 / dx1;
			b1 = PR1.y - a1 * PR1.x;
		}
		else if ( dx1 == 0 ) {
			a1 = 0;
			b1 = z1.x;
			aIsInfinite1 = true;
		}
		else if (dy1 == 0 )
		{
			a1 = 0;
			b1 = z1.y;
		}
		else
		{
			a1 = dy1 / dx1;
			b1 = PR1.y - a1 * PR1.x;
		}

		// Right parallel side -> perp Ecke -> up slab edge

		double alphaZ2          = Math.toDegrees(Math.atan2(z2.y, z2.x));
		if (alphaZ2 < 0) alphaZ2 = 360 + alphaZ2;

		double alphaR2          = Math.toDegrees(Math.atan2(PR2.y, PR2.x));
		if (alphaR2 < 0) alphaR2 = 360 + alphaR2;

		float dy2 = (z2.y - PR2.y);
		float dx2 = (z2.x - PR2.x);

		double  a2 = 0, b2 = 0;
		boolean aIsInfinite2 = false;

		if (mAlphaE2 > alphaZ2) {

			// assume intersection
			a2 = dy2 / dx2;
			b2 = PR2.y - a2 * PR2.x;
		}

		else if (dx2 == 0)   {
			a2 = 0; b2 = z2.x;
			aIsInfinite2 = true;
		}
		else if (dy2 == 0)   {
			a2 = 0; b2 = z2.y;
		}

		else if ( mAlphaE2 < alphaZ2 && z2.y < 0 && PR2.y < 0  && mPosition.getAlphaRB() < 0 )
		{
			a2      = dy2/dx2;
			b2      = PR2.y - a2*PR2.x;
		}

		else
		{
			a2 = dy2 / dx2;
			b2 = PR2.y - a2 * PR2.x;
		}


		// Boundary angles as in calculateDeltaUI, but with the offset 2·distUA.
		double alpha1           = Math.toDegrees( Math.atan2( m262_bv,  m262_av + 2 * distUA ) );
		double alpha2           = Math.toDegrees( Math.atan2( m262_bv + 2 * distUA,  m262_av ) );

		double  radAlpha        = 0;
		double  degAlpha        = 0;
		double  distB           = 0;

		// Only m_delta_ua is reset; the ui accumulators are left untouched.
		m_delta_ua           = 0;
		mFirstDeltaUAPt      = false;

		if (!aIsInfinite2 && mPosition.getAlphaRB() < 0 )           {
			calculateNextUCoordinate(0, a2, b2);
		}
		else  {
			mNextPt.x = (m262_av / 2 + distUA);
			mNextPt.y = 0;
		}

		mLastPt.x = mNextPt.x;
		mLastPt.y = mNextPt.y;

		if ( mShapeUA != null )
		{
			mShapeUA.reset();
			mShapeUA.moveTo( mLastPt.x, mLastPt.y   );
		}

		boolean specialCase2   = ( PR2.y < 0  && z2.y > 0 ) || ( alphaZ2 < 180 && alphaR2 > 180 );

		// The same 720-step walk as for ui, with the faces at av/2 + distUA and bv/2 + distUA,
		// filling m_ArrayUA[0].
		for (int ii = 0; ii < 720; ii++) {

			// first we check if we hit the edge from below ( edge 2 )

			degAlpha += 0.5;
			radAlpha = Math.toRadians( degAlpha );

			if ( degAlpha >= alphaR2 - 1 && degAlpha < alphaZ2 )
			{
				// corner projection, lower end of the edge parallel to the column

				if (aIsInfinite2) {
					mNextPt.x = m262_av / 2 + distUA;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha);
				}
				else  {
					calculateNextUCoordinate(radAlpha, a2, b2);
				}
				buildUA(m_ArrayUA[0][ii]);
			}

			else if ( ( degAlpha >= alphaR2 - 1 || degAlpha < alphaZ2 ) && specialCase2 )
			{
				// lower end of the edge parallel to the column

				if (aIsInfinite2) {
					mNextPt.x = m262_av / 2 + distUA;
					mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha) ;
				}
				else
				{
					calculateNextUCoordinate(radAlpha, a2, b2);
				}
				buildUA(m_ArrayUA[0][ii]);
			}

			else if (degAlpha <= alpha1)
			{
				// 1st segment

				mNextPt.x = m262_av / 2 + distUA;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				buildUA(m_ArrayUA[0][ii]);
			}

			else {

				if      ( degAlpha <    alpha2 ) radAlpha = Math.toRadians( degAlpha );

				else  {
					if ( degAlpha > alphaZ1 && degAlpha <= alphaR1 + 1 )
					{
						// edge parallel to the column, left

						if (aIsInfinite1) {
							mNextPt.x = -(  m262_av / 2 + distUA );
							mNextPt.y = mNextPt.x * (float) Math.tan(radAlpha) ;
						}
						else
						{
							calculateNextUCoordinate(radAlpha, a1, b1);
						}
						buildUA(m_ArrayUA[0][ii]);
						continue;
					}

					//  3rd  segment

					else if ( degAlpha <= 180 - alpha2 )
					{
						mNextPt.y = m262_bv / 2 + distUA;
						mNextPt.x = mNextPt.y / (float) Math.tan(radAlpha);

						buildUA(m_ArrayUA[0][ii]);
						continue;
					}
					else  {

						if      ( degAlpha < 180 - alpha1 ) radAlpha = Math.toRadians( 180 - degAlpha );

						//   4th segment

						else if ( degAlpha < 180 + alpha1 )   {
							mNextPt.x = -( m262_av / 2 + distUA );
							mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

							buildUA(m_ArrayUA[0][ii]);
							continue;
						}

						else if ( degAlpha < 180 + alpha2 )
						{
							radAlpha = Math.toRadians( degAlpha - 180);

						}
						//   5th segment
						else if ( degAlpha <= 360 - alpha2 )    {
							mNextPt.y = -( m262_bv / 2 + distUA );
							mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
							buildUA(m_ArrayUA[0][ii]);
							continue;
						}
						else if ( degAlpha < 360 - alpha1 ) radAlpha = Math.toRadians( 360 - degAlpha );

						//   6th segment

						else
						{
							if (mNextPt.x == 0) {
								mLastPt.x = m262_av / 2 + distUA;
								mLastPt.y = mNextPt.x * (float)Math.tan( radAlpha );
							}

							mNextPt.x = m262_av / 2 + distUA;
							mNextPt.y = mNextPt.x * (float)Math.tan( radAlpha );

							buildUA(m_ArrayUA[0][ii]);
							continue;

						}
					}
				}

				// Corner arc with radius distUA around the column corner.
				distB = iterationCos( radAlpha, m262_av / 2, m262_bv / 2, distUA ) ;

				mNextPt.x = (float)( distB * Math.cos( Math.toRadians( degAlpha ) ) );
				mNextPt.y = (float)( distB * Math.sin( Math.toRadians( degAlpha ) ) );

				buildUA(m_ArrayUA[0][ii]);
			}
		}

		return;
	}


	/**********************************************************************************************************
	 *
	 *    calculateAncoPLUS
	 *
	 *
	 **********************************************************************************************************/

	public static I_AncoProduct calculateAncoPLUS( AAncoplusDistanceManager  pDM ) throws AnchorDiameterException
	{
		if ( pDM != null )
		{
			// product length along the diagonals

			int    productLength   = (int) ( m262_L1 + m262_d / 2.0 + 0.375 * m262_d );
			Line2D edgeLine1       = null;
			Line2D edgeLine2       = null;

			AShapeEcke shapeEcke       = AGlobals.getShapeEcke();

			if( shapeEcke != null )
			{
				// The upper line goes first here, the reverse of the order in calculateAxBx.
				edgeLine1 = shapeEcke.getUpperCornerLine();
				edgeLine2 = shapeEcke.getLeftCornerLine();
			}
			int     nDiagonal  =  pDM.createDiagonalPoints( productLength, edgeLine1, edgeLine2 );
			int     nOrthoGeom =  pDM.addGeometricNecessaryPoints( productLength, edgeLine1, edgeLine2 );

			m_nas              =  nDiagonal + nOrthoGeom;

			int     nas        = m_nas;
			I_AncoProduct ancoPLUSTyp = null;
			// Each failed search adds one static point and raises m_nas by one. The loop ends only
			// when a product is found.
			while ( (ancoPLUSTyp = searchAncoProduct() ) == null  ){
				pDM.addStaticNecessaryPoint();
				m_nas++;
			}

			int     snp = pDM.addStaticNecessaryPoints();
			if (snp > 0 )
			{
				// After extra static points, the count is rebuilt from the diagonal and geometric
				// points plus snp, dropping the increments from the loop above, and the search is
				// repeated.
				m_nas            = nas + snp;
				ancoPLUSTyp   = searchAncoProduct();
			}
			mPosition.setAncoPlusAnzahl( m_nas  );
			calculateAnchors( ancoPLUSTyp ) ;

			return( ancoPLUSTyp );
		}

		// For d 250, r is about 72.2 and f about 176.8.
		double r        = m262_d / (Math.sqrt( 3 ) * 2) ;
		double f        = m262_d / Math.sqrt( 2 ) ;
		int na1         = 0;
		int nb1         = 0;

		m_nb1           = 0;
		m_nd1           = 0;

		// The side length is the anomaly plus r and f, limited to side plus edge distance plus f.
		if (m262_ax + r  <= m262_av + m262_ra )
			ma1          = m262_ax +  r  + f;
		else
			ma1          =   m262_av + m262_ra + f;

		// Anchors at spacing distC, starting half a spacing in. For ma1 900 and distC 200: 800/200
		// + 1 = 5.
		na1             = (int) ( ( ma1 - m_distC / 2.0) / m_distC + 1);

		if ( m262_bx + r  <= m262_bv + m262_rb )
			mb1          = m262_bx +  r  + f;
		else
			mb1          =  m262_bv + m262_rb + f;

		nb1             = (int) ( ( mb1 - m_distC / 2.0 ) / m_distC + 1 );

		// One anchor plus the counts of both sides.
		m_nas           =  1 + na1 + nb1;

		int  count        = 0;
		I_AncoProduct   ancoPLUSTyp   = null;

		// add anchors alternately on both sides until a product is found
		while( ( ancoPLUSTyp = searchAncoProduct() ) == null  ){
      
			// Anchors are added alternately: on even passes the longer side gains one, on odd
			// passes the shorter side. When both lengths are equal, both sides gain one on every
			// pass.
			int incrementOdd = count % 2;
			int incrementEven = ( count + 1 )  % 2;
			
			if ( mb1 == ma1 )
			{
				nb1++ ;
            na1++;
			}
			else if ( mb1 < ma1 )
			{
				na1 += incrementEven ;
				nb1 += incrementOdd;
			}
			else
			{
				na1 += incrementOdd;
				nb1 += incrementEven ;
			}

			m_nas = 1 + na1 + nb1;
         count++;
		}

		// m_nd1 receives the a-side count for calculateLocations.
		m_nb1          = nb1;
		m_nd1          = na1;

      mPosition.setAncoPlusAnzahl( m_nas  );
		calculateAnchors( ancoPLUSTyp ) ;

		return( ancoPLUSTyp );
	}

	/****************************************************************************************************
	 *
	 * calculateLocations
	 *
	 * distC is Anchor spacing calculated by method calculateDistC()
	 *
	 ****************************************************************************************************/

	public static void  calculateLocations( I_AncoProduct pAncoPLUSTyp, double b1, double a1 )
	{
		int x1                  = 0;
		int x2                  = 0;
		int la1                 = 0;
		int lan                 = 0;
		int r_a                 = 0;
		int lr_a                = 0;

		double r                = m262_d / ( Math.sqrt( 3 ) * 2 );
		double f                = m262_d / Math.sqrt( 2 ) ;
		boolean isDiagonalOnEdgeA = false;

		// anchors along edge a

		double lsEff = ( m_lseff + m_xc) / Math.sqrt( 2 );

		// Edge a with fewer than two anchors. When getRandmass returns 0, the first spacing falls
		// back to distC - f.
		if ( m_nd1 < 2 ) {

			if ( a1 <= m262_av + 2 * f || m262_ra - 50 < lsEff )
			{
				x1        = (int) ( a1 - m_distC / 2.0 - f );
				if ( ( la1 = getRandmass( x1 ) ) == 0 ) la1 = (int) ( m_distC -  f );

				// When a1 exceeds av + 2f but the edge distance less 50 is below lsEff, the first
				// spacing becomes half of av if av exceeds distC, otherwise av itself.
				if ( a1 > (m262_av + 2 * f ) && m262_ra - 50 < lsEff  )
				{
					if( m262_av > m_distC )
						la1 = m262_av / 2;
					else
						la1 = m262_av ;
				}
				else if ( a1 > (m262_av + 2 * f)  && m262_ra - 50 > lsEff  )
				{
					// Otherwise the diagonal anchor counts on edge a and is removed from m_nd1.
					isDiagonalOnEdgeA = true;
					m_nd1--;
				}
			}

			else
			{
				isDiagonalOnEdgeA = true;
				m_nd1--;
			}
		}
		else
		{
			// one diagonal anchor is no longer inside the slab edge

			if ( a1 <= (m262_av + 2 * f )  || m262_ra - 50 < lsEff )
			{
				// With two or more anchors, the first spacing is a1/(nd1 + 0.5) - f and the others
				// share the rest over nd1 - 0.5.
				x1          = (int) (  a1 /( m_nd1 + 0.5) - f );
				if ( ( la1 = getRandmass( x1 ) ) == 0 ) la1 = (int) ( m_distC - f );

				if ( m262_ax + r < m262_av )
					x2       = (int) ( ( a1 - f - la1 ) / (  m_nd1 - 0.5 ) );
				else
					x2       = (int) ( ( m262_av - la1  ) / (  m_nd1 - 0.5 ) );

				if( ( lan   = getRandmass( x2 ) ) == 0 ) lan = x2;
			}
			else
			{
				x1          = (int) ( (  m262_av + 2 * f ) / m_nd1 - f );
				if ( ( la1 = getRandmass( x1 ) ) == 0 ) la1 = (int) ( m_distC - f);
				// m_nd1 is at least 2 here, so nd1 - 1 is never zero. If either spacing exceeds
				// distC, la1 becomes x1 and lan is recomputed.
				lan         = (int) ( ( m262_av - r - la1 ) / (  m_nd1 - 1  ) );

				if( la1 > m_distC || lan > m_distC )
				{
					la1 = x1;
					lan = (int) ( ( m262_av - r - la1 ) / (  m_nd1 - 1  ) );
				}
				isDiagonalOnEdgeA   = true;
				m_nd1--;
			}
		}

		// Remaining length at the end of edge a. For av 300, la1 100, lan 80 and nd1 2, it is 120.
		r_a                 = m262_av - la1  - ( m_nd1 - 1) * lan ;
		lr_a                = lan;

		// anchors along edge b

		int lb1                 = 0;
		int lbn                 = 0 ;
		int r_b                 = 0 ;
		int lr_b                = 0 ;

		boolean isDiagonalOnEdgeB = false;

		// Edge b follows the same rules as edge a, with bv, rb and m_nb1.
		if ( m_nb1 < 2 )
		{

			if (  b1 <= m262_bv + 2 * f || m262_rb - 50 < lsEff )
			{
				x1          = (int) ( b1 - m_distC / 2.0 - f);
				if ( ( lb1 = getRandmass( x1 ) ) == 0 ) lb1 = (int) ( m_distC - f);

				if (  b1 > m262_bv + 2 * f && m262_rb - 50 < lsEff )
				{
					if( m262_bv > m_distC )
						lb1 = m262_bv / 2 ;
					else
						lb1 = m262_bv ;
				}
				else if (  b1 > m262_bv + 2 * f && m262_rb - 50 >= lsEff )
				{
					isDiagonalOnEdgeB = true;
					m_nb1--;
				}
			}
			else
			{
				isDiagonalOnEdgeB = true;
				m_nb1--;
			}
		}

		else
		{

			if ( b1 <= ( m262_bv + 2 * f ) ||  m262_rb - 50 < lsEff )
			{

				x1          = (int) ( b1 / ( m_nb1 + 0.5 ) - f);
				if ( ( lb1 = getRandmass( x1 ) ) == 0 ) lb1 = (int) ( m_distC - f );

				if ( m262_bx + r < m262_bv )
				{
					x2       = (int) ( ( b1 - f - lb1 ) / (  m_nb1 - 0.5 ) );
				}
				else
					x2       = (int) ( ( m262_bv - lb1 ) / ( m_nb1 - 0.5 ) );

				if( ( lbn = getRandmass( x2  ) ) == 0 ) lbn = x2;
			}
			else
			{
				x1          = (int) ( ( m262_bv + 2 * f ) / m_nb1 - f );
				if ( ( lb1 = getRandmass( x1 ) ) == 0 ) lb1 = (int) ( m_distC - f );
				// Here the remaining length is bv - 2·lb1 spread over m_nb1 - 1, which is nonzero
				// in this branch.
				lbn         = ( m262_bv - 2 * lb1 ) / ( m_nb1 - 1 ) ;

				if( lb1 > m_distC || lbn > m_distC )
				{
					lb1 = x1;
					lbn = ( m262_bv - 2 * lb1 ) / ( m_nb1 - 1 ) ;
				}
				isDiagonalOnEdgeB   = true;
				m_nb1--;

			}
		}

		r_b              = m262_bv - lb1  - ( m_nb1 - 1 ) * lbn ;
		lr_b             = lbn;

		// Without a GUI nothing is arranged, but m_nd1 and m_nb1 may already have been
		// decremented.
		if ( mGUI == null )  	return;

		// Hands the spacings and the diagonal flags for both edges to the geometry, which places
		// the product's anchors.
		AGeometrieRechteckEck.arrange( pAncoPLUSTyp, r_a, lr_a, r_b, lr_b, la1, lan, lb1, lbn, isDiagonalOnEdgeA, isDiagonalOnEdgeB );

      
		return;
	}

}
