/*
 * Runs the design check for one kind of column support and sizes its anchor product. All state
 * lives in static fields inherited from SIA262, so the methods talk only through those fields.
 * setEffectiveColumnSize fills the reduced side lengths that start and the geometry methods read
 * later. start then builds the forbidden zones and the opening reduction, checks the load against
 * two VRd values and iterates the anchor length L1. Next it picks and places an anchor product,
 * either through the distance manager or as a plain grid. Last it checks the anchor resistance
 * with the effective outer perimeter.
 */
package ch.mbh.ancoplus.sia262.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ACalculation.AGeometrieWandInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGraphics.AAncoplusDistanceManager;
import com.dradaren.anco2002.APosition;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class WandInnen extends SIA262
{
 /**
  * Support-type factor handed to every resistance helper here: calculateRyAndKr,
  * calculatePossibleRho, iterateVRd (both calls) and iterateQRdua.
  */
 private static int	SUPPORT_FACTOR = 6;
	
 /**
  * mBg1/mNb1 and mAg1/mNa1 are the grid lengths and anchor counts per side. They are only set by
  * calculateAncoPLUS when there is no distance manager, and start reads them when it calls
  * AGeometrieWandInnen.arrange.
  */
 private static double mBg1;
 private static int mNb1;

 private static double mAg1;
 private static int mNa1;
 
 /**
  * Returns false when a check fails or writes an error, and true when the result is done. It also
  * returns true early, with mCalculated false, when calculateDeltaUI raised mUpdateDeltaUI; in
  * that case only the distance points are rebuilt.
  */
 public static boolean start()
	{
	 ATrace.trace(4,"======> SIA262.WandInnenst\u00fctze.start()");

	 AAncoplusDistanceManager dm = createDistanceManager();
	 calculateForbiddenZone(dm);
	 calculateDeltaUI();

	 if (mUpdateDeltaUI)
		{
		 mCalculated = false;
		 mUpdateDeltaUI = false;

		 if (dm != null)
			 dm.createPointsFromAncoplus();

		 return true;
		}

	 testLF();
	 if (testUG() == false)
		 return false;

	 int retCode = testZulVd();
	 // The design load is reduced by the load relief found in testZulVd, which calls
	 // calculateDeltaQdu first.
	 calculateRyAndKr(SUPPORT_FACTOR, mPosition.getQR() - m262_delta_qdu_stuetze);

   // Return code 1 from testVd aborts the anchor design; only the possible reinforcement ratio is
   // reported.
   if (retCode == 1)
    {
	    calculatePossibleRho(SUPPORT_FACTOR,
				                   SUPPORT_FACTOR, m262_Vd - m262_delta_qdu_stuetze);
      return false;
    }

	 if (iterateL1() == false)
		 return false;

	 calculateDistC();
	 	  
	 I_AncoProduct ancoProduct = mPosition.getSplittedAncoPlus(0);

	 // When an earlier position is recalculated and already holds a product, that product is kept
	 // and only its anchors are recomputed.
	 if (isRecalculateOldPosition() && ancoProduct != null)
    {
		 calculateAnchors(ancoProduct);
     if (dm != null)
	     dm.createPointsFromAncoplus();
    }
	 else
	  {
     try
	    {
		   ancoProduct = calculateAncoPLUS(dm);   
	    }
     catch (AnchorDiameterException adex)
	    {
		   writeResultError(adex.getMessage());
	     return false;
	    }
		    
     if (testFoundation() == false)
	     return false;
			
	   if (mGUI != null)
	    {
       if (dm == null)
	       AGeometrieWandInnen.arrange(ancoProduct, mBg1, mNb1, mAg1, mNa1);
       else
	      {
		     dm.arrangeProduct(ancoProduct);
	       m_nas  += dm.testAncoplusDistances(true);
	     }
	    }
	  } 
	 
	 if (mGUI != null)
		 mGUI.getAreaList().addEseckSupport(mPosition);

	 // The outer perimeter is taken at the effective anchor length less the product's mounting
	 // tolerance.
	 iterateQRdua(SUPPORT_FACTOR, calculateUAeff(ancoProduct.getMontageToleranz()));
	 mCalculated = true;

	 return true;
	}
		
 /**
  * Hier werden die effektiven Masse bestimmt.
  */
 private static boolean reduce(APosition pPosition)
	{
	 boolean isChanged = false;
	 int limitB1B2 = 2 * m262_d;

	 m_d = m_dv;

	 m262_av  = m_b2;
	 m262_bv  = m_b1;
	
	 // Zuerst d kontrollieren und eventuell anpassen

	 if (m262_av < m_d)
		{
	   m262_av = m_d;
	   isChanged = true;
		}

	 if (m262_av <= limitB1B2)
		 m262_ared = m262_av;
	 else
	  {
		 m262_ared = limitB1B2;
	   isChanged = true;
	  }
		
	 if (m262_bv < m_d)
		{
	   m262_bv = m_d;
	   isChanged = true;
		}

	 if (m262_bv <= limitB1B2)
		 m262_bred = m262_bv;
	 else
	  {
		 m262_bred = limitB1B2;
	   isChanged = true;
	  }

	 pPosition.setLimitB1B2(limitB1B2);

	 return isChanged;
	}

 private static AAncoplusDistanceManager createDistanceManager()
	{
   AAncoplusDistanceManager dm = getDistanceManager();
	 if (dm != null)
		 dm.init("FORM_RECHTECK", m_dv, m_dv, m_dv, m_dv, m262_d, mPosition );

	 return dm;
	}

 /**
  * Must run before start, since it sets the reduced sizes and m262_d that the zone and perimeter
  * methods read. The position is overwritten with the reduced b1/b2 and the effective depth.
  */
 public static boolean setEffectiveColumnSize(APosition pPosition)
	{
	 m_b1 = pPosition.getB1();
	 m_b2 = pPosition.getB2();
	 m_dv = pPosition.getDeff();
	 m262_d = pPosition.getHM();
		
	 boolean isChanged = reduce(pPosition);

	 pPosition.setB1(m262_bred);
	 pPosition.setB2(m262_ared);
	 pPosition.setD(m_dv);

	 return isChanged;
	}

 /**
  * Es wird die geometrisch verbotene Zone fuer die Ankerberechnung berechnet.
  * Die weiss Zone von Anker, wo immer auch in der Mitte vom Bauteil, kann
  * von der Ankeranordnung nie gebraucht werden. Ueber diesen Bereich wird
  * bei der Ankeranordnung definitiv nicht gesucht.
  */
 private static void calculateForbiddenZone(AAncoplusDistanceManager pDM)
  {
   // The polygon runs from the origin out through the negative-x, negative-y side, widened by
   // m262_maxAorB over √3. Example with bred=400, ared=200, d=200: x0=200, y0=200, x1=300, y1=100.
   // That gives startAngle 135° and endAngle about 341.6°.
   GeneralPath forbiddenZone = new GeneralPath();
   // Both the area list and the angular zone are cleared first, so repeated calls do not stack old
   // zones.
   mForbiddenZoneList.clear();
   removeForbiddenZone();

   float x0 = (float)m262_bred / 2;
	 float y0 = (float)(m262_ared + m262_d) / 2;
	 float x1 = (float)(m262_bred + m262_d) / 2;
	 float y1 = (float)m262_ared / 2;

   forbiddenZone.reset();    
   forbiddenZone.moveTo( 0, 0 );
   forbiddenZone.lineTo( -x0, y0);
   forbiddenZone.lineTo( -(x0+(float)m262_maxAorB /   
                            (float)Math.sqrt(3)), (float)(m262_ared + m262_d) / 2 + m262_maxAorB);
   forbiddenZone.lineTo( -(x0+(float)m262_maxAorB /   
			                      (float)Math.sqrt(3)), -(y1+(float)m262_maxAorB /  
			                        (float)Math.sqrt(3))); 
   forbiddenZone.lineTo( (float)(m262_bred + m262_d) / 2 + m262_maxAorB, -(y1+(float)m262_maxAorB /  
                            (float)Math.sqrt(3)));
   forbiddenZone.lineTo(x1, -y1);    
   forbiddenZone.closePath();
   
   mForbiddenZoneList.add(new Area(forbiddenZone));
   double startAngle = 90 + Math.toDegrees(Math.atan2(x0,y0));
   double endAngle = 360 - Math.toDegrees(Math.atan2(y1, x1));
   
   addForbiddenZone(startAngle, endAngle);   
	    
   // Hopsingwinkel bei der Punktsuche zum Distanzmanager geben. D.h. 
	 // das diese Bereiche oeffentlich in der Darstellung sichtbar sind, 
	 // und bei der Ankerpositionierung berruecksichtigt werden.
	 float m = (float)(m262_d / (2 * Math.sqrt(3)));
			
	 // linker obere Bereich
   if (pDM != null)
     {
		   float dx =  -(x0 + m);
       AAncoplusDistanceManager.DistancePoint fz1 = pDM.createDistancePoint(68);
       fz1.x = dx;
       fz1.y = y0 + m262_d / 2.0F;
       fz1.setDistanceReduction(m);
       pDM.addBorderPoint(fz1);
		
			 // Untere rechte Bereich
			 float dy =  -(y1 + m);
       AAncoplusDistanceManager.DistancePoint fz2 = pDM.createDistancePoint(132);
       fz2.x = x1 + m262_d / 2.0F;
       fz2.y = dy;
       fz2.setDistanceReduction(m);
       pDM.addBorderPoint(fz2);
     }
	}
		 
 private static int calculateForbiddenZoneUA(int pDeltaUaA,int pDeltaUaB, int pL1)
	{
	 int deltaUa = 0;

	 removeForbiddenZoneUA();

	 // Angles from the column centre to the anchor ends on each side, offset by the tangent
	 // extensions pDeltaUaA/B. The UA zone is added only when both angles lie strictly between 0°
	 // and 90°.
	 double alpha = Math.toDegrees(Math.atan2(pDeltaUaA + m262_ared / 2, pL1 + (m262_bred + m262_dext) / 2));
	 double beta = Math.toDegrees(Math.atan2(pDeltaUaB + m262_bred / 2, pL1 + (m262_ared + m262_dext) / 2));

	 if ((beta > 0) && (beta < 90) &&
	     (alpha > 0) && (alpha < 90))
		{
	   addForbiddenZoneUA(90 + beta, 360 - alpha);
		}

	 return deltaUa;
 }

 public static  void calculateDeltaQdu()
	{
   // A Cubus import takes its load relief straight from the imported load, with the sign reversed.
   if (mPosition.isCubusImport())
		 m262_delta_qdu_stuetze = -mPosition.getCubusVLoad();
	 else
	  {
	   // Ist die Decke als ein Fundament bestimmt worden, 
	   // so wird die Auflast reduziert.
	   int h = m262_h - mPosition.getCS();
	   // The loaded area is a circle of diameter dRed plus strips along both sides and the
	   // m_d-wide bands. It is then multiplied by the slab weight over h and by the live load m_q.
	   m262_delta_qdu = Math.PI / 4 * Math.pow(m262_dRed, 2) +  
                      (m262_dRed / 2.0) * (m262_bred + m262_ared) + 
					             m262_ared * m_d + 
					             m_d * (m262_bred - m_d);
	   m262_delta_qdu *= h * m_g * GAMMA_G * 1E-9 + m_q * 1E-6;

     // For a slab treated as a foundation, the relief is capped by calculateMaxDeltaQ.
     if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
	    {
		   double maxDeltaQdu = calculateMaxDeltaQ();
		   if (m262_delta_qdu > maxDeltaQdu)
			   m262_delta_qdu = maxDeltaQdu;
		  }

		 m262_delta_qdu_stuetze = m262_delta_qdu;
	  }
	}

 protected static double calculateDeltaQdua()
	{
   ATrace.trace(4,"======> SIA262.WandInnen.calculateDeltaQdua()");

   double deltaQdua = 0;
   if (mPosition.isCubusImport())
		 deltaQdua = m262_delta_qdu_stuetze;
	 else
	  {
	   // Unlike calculateDeltaQdu, the anchor-zone area uses a fixed diameter f0 = 2·0.975·d +
	   // dext and the full height m262_h.
	   double L1delta = 0.975 * m262_d;
	   double f0 = 2 * L1delta + m262_dext;
	   deltaQdua = (f0 /2 + m_d) * (m262_ared + m262_bred)
				       - Math.pow(m_d, 2);

	   deltaQdua += Math.PI / 4 * Math.pow(f0, 2);

	   deltaQdua *= m262_h * m_g * GAMMA_G * 1E-9 + m_q * 1E-6;

	   if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
	    {
		   double maxDeltaQdua = calculateMaxDeltaQ();
		   if (deltaQdua > maxDeltaQdua)
			   deltaQdua = maxDeltaQdua;
		  }
	  }

	 return deltaQdua;
	}

	
 /**
  * Inverts ua = ared + bred + (π/2 + fb)(L1 + dext/2) − fa, truncated to int. Example with
  * ua=2000, ared=200, bred=400, fa=fb=0, dext=20: 1400/1.5708 − 10 gives 881.
  */
 protected static int calculateL1(int pUa, double pFa, double pFb)
	{
	 return (int)((pUa - m262_ared - m262_bred + pFa) / 
		             ( Math.PI / 2 + pFb) - m262_dext / 2.0);
	}

 private static int calculateUAeff(int pMountingTolerance)
	{
	 // m_delta_ua is computed for m_lseff only for this formula. The second calculateDeltaUA call
	 // restores it, and mShapeUA, for the design length m262_L1.
	 calculateDeltaUA(m_lseff);
	 int radius = m_lseff - pMountingTolerance + m262_dext / 2;
	 int UAeff = (int)(m262_ared + m262_bred + Math.PI * radius / 2 + 
                     2 * (radius - m262_d / 2.0) * TAN30 - m_delta_ua);

	 calculateDeltaUA(m262_L1);

	 return UAeff;
	}

 private static int calculateUaGeom(int pDLmax, int pDeltaUa)
	{
	 // Called with (0, 0) this gives ared + bred + π·d/4. That is the limit above which iterateL1
	 // adds the 30° tangent extensions.
	 return  (int)(m262_ared + m262_bred + Math.PI * (pDLmax + m262_d / 4.0) + 
                2 * pDLmax * TAN30) - pDeltaUa;
	}

	/**
	 * Liefert true, wenn kein Fehler, also UA liegt ausserhalb der verbotenen Zone entstanden ist.
	 * 
	 */
 private static boolean iterateL1()
	{
   ATrace.trace(4,"======> SIA262.WandInnen.iterateL1()");

   double fa = 0;
	 double fb = 0;
      
   int uaForbiddenZone = 0;
	 m262_delta_qdua = calculateDeltaQdua();
	 m262_ua = calculateUaStat(m262_delta_qdua);
	 int ua = m262_ua;
	 m262_L1 = 0;
	 int uaGeom0 = 0;
	 int	iterationCount = 0;
	 int firstDelta = 0;

	 // Fixed-point iteration: ua is reset to m262_ua + m_delta_ua. So it settles where the
	 // perimeter left after the opening reduction equals the statically needed one.
	 do {
	     if (uaGeom0 == 0)
				 uaGeom0 = calculateUaGeom(0, 0);

	     if (ua <= uaGeom0)
			  {
				 m262_L1 = calculateL1(ua, fa, fb);
		     uaForbiddenZone = calculateForbiddenZoneUA(0, 0, m262_L1);
		    }
	     else
			  {
				 // Beyond the geometric limit the perimeter gains straight legs at 30°. Their
				 // length feeds both L1 and the offset d of the forbidden UA zone.
				 fa = m262_d * TAN30;
				 fb = 2 * TAN30;
		     m262_L1 = calculateL1(ua, fa, fb);
				 int d = (int)Math.round((m262_L1 - (m262_d - m262_dext) / 2.0) * TAN30);
        
		     uaForbiddenZone = calculateForbiddenZoneUA(d, d, m262_L1);
		    }

	     calculateDeltaUA(m262_L1);

	     int delta = (int)(ua - m_delta_ua - m262_ua);

	     if (firstDelta == 0)
				 firstDelta = delta;

	     // entweder hat die Iteration konvergiert oder das Vorzeichen
	     // der Abweichung hat gewechselt. Damit Iteration beendet werden kann.
	     if (((firstDelta * delta) < 0) || (Math.abs(delta) < 5))
			  {
		     m_delta_ua += uaForbiddenZone;
				 return true;
		    }
	     ua = ua - delta;
	    }
	 while (iterationCount++ <= 100);

   writeResultError("ERROR_INVALID_OPENINGS");
   return false;
  }

 private static int testZulVd()
  {
   ATrace.trace(4,"======> SIA262.WandInnen.testZulVd()");

	 // Control perimeter along both reduced sides plus a quarter of π·dRed, less the opening
	 // reduction from calculateDeltaUI.
	 m262_u = m262_bred + m262_ared + Math.PI * m262_dRed / 4 - m_delta_ui;
	     
	 calculateDeltaQdu(); 
	 // VRd is taken once with kr = 1 and once with the position's effective kr factor; testVd
	 // compares the two.
	 double VRd = iterateVRd(SUPPORT_FACTOR, 1);
	 double VRdmax = iterateVRd(SUPPORT_FACTOR, mPosition.getKrFactorEff());

	 return testVd(VRd, VRdmax);
	}
		
	 
 /**
  * Es wird ein Dichtesymetrisches Rasteranordnung in Form eines Kreuzes 
  * mittels Diagonalpunkten verwendet.
	*/
 public static I_AncoProduct calculateAncoPLUS(AAncoplusDistanceManager pDM) throws AnchorDiameterException
  {
   ATrace.trace(4,"======> SIA262.WandInnen.calculateAncoPLUS()");

   if (pDM != null)
	 {
	   // Die Diagonalpunkte            	   
     // In dieser Distanz muss eine Platte geschweisst werden koennen
     int productLength = (int)(m262_L1 + m262_dext / 2.0 + 0.375 * m262_d);

	   double x = (double)m262_bred / 2 + m262_d;
	   double y = (double)m262_ared / 2 + m262_d;
	   Line2D edgeLine1 = new Line2D.Double( -x, -y, x, -y );
	   Line2D edgeLine2 = new Line2D.Double( -x, -y, -x, y );

     int nDiagonal = pDM.createDiagonalPoints(productLength, edgeLine1, edgeLine2);
		    
     int nOrthoGeom = pDM.addGeometricNecessaryPoints();
		    
	   m_nas = nDiagonal + nOrthoGeom;
		    
	   int nas = m_nas;
	   I_AncoProduct ancoPLUSTyp = null;
		    
	   // Produkt wird gebraucht. Dadurch kann entschieden werden
	   // wo Anker gebraucht werden
	   while ((ancoPLUSTyp = searchAncoProduct()) == null)
		  {
		    pDM.addStaticNecessaryPoint();
		    m_nas += 1;
		  }
	      
	   int np = pDM.addStaticNecessaryPoints();
	   if (np > 0)
		  {
		    // If the bulk step adds points, the count is rebuilt from the diagonal/geometric
		    // total. This drops the single points counted in the loop.
		    m_nas = nas + np;		   
		    ancoPLUSTyp = searchAncoProduct();
		  }
			
	   mPosition.setAncoPlusAnzahl(m_nas);
		    
	   calculateAnchors(ancoPLUSTyp);

	   return ancoPLUSTyp;
	 }
   else
		{
	     mBg1 = m262_d / Math.sqrt(2) + m262_bred;
	     // Anchors along a side, with spacing m_distC and half a spacing kept at the end. Example
	     // with d=200, bred=400, distC=100: mBg1=541.4 and mNb1=5. The extra 1 in m_nas is added
	     // on top of both sides.
	     mNb1 = (int)((mBg1 - m_distC / 2.0) / m_distC + 1);

	     mAg1 = m262_d / Math.sqrt(2) + m262_ared;
	     mNa1 = (int)((mAg1 - m_distC / 2.0) / m_distC + 1);

       m_nas = 1 + mNb1 + mNa1;
		    
	     int count = 0;
			 I_AncoProduct ancoPLUSTyp = null;

			 while ((ancoPLUSTyp = searchAncoProduct()) == null)
	     {
		    // For unequal sides the counts grow in turn, and the side with the larger length gains
		    // first. With av < bv, count 0 adds to mNb1 and count 1 adds to mNa1.
		    int i = count % 2;
		    int i1 = (count + 1) % 2;
		    
		    if (m262_av == m262_bv)
		     {
			     mNb1 += 1;
			     mNa1 += 1;
		     }
		    else if (m262_av < m262_bv)
		     {
			     mNa1 += i;
			     mNb1 += i1;
		     }
		    else
		     {
			     mNa1 += i1;
			     mNb1 += i;
		     }
		    
			   m_nas = 1 + mNb1 + mNa1;
		    
		    count += 1;
		   }
		    
	     mPosition.setAncoPlusAnzahl(m_nas);
		    
			 calculateAnchors(ancoPLUSTyp);

	     return ancoPLUSTyp;
		 }
  }

 public static void calculateDeltaUI()
  {
	 // Sweeps 720 half-degree steps around the outline. It runs up the right edge to alpha1, round
	 // the corner with iterationCos to alpha2, and along the top edge. Steps from 90+alpha3 to 180
	 // and from 270 to 360−alpha1 pass −1 instead of the array entry, and steps from 180 to 270
	 // are skipped.
	 double alpha1 = Math.toDegrees(Math.atan2(m_b2 / 2, (m_b1 + m262_d) / 2));
	 double alpha2 = Math.toDegrees(Math.atan2((m_b2 + m262_d) / 2, m_b1 / 2));
	 double alpha3 = Math.toDegrees(Math.atan2(m_b1 / 2, (m_b2 + m262_d) / 2));
   double radAlpha = 0;
   double degAlpha = 0;

   // Reset so the values read after the sweep come only from this pass.
   m_graphical_ui = 0;
   m_delta_ui = 0;
   m_delta_alfa_factor = 1;
   m_delta_alfa = 0;

   mFirstDeltaUIPt = false;

   mLastPt.x = (m_b1 + m262_d) / 2;
   mLastPt.y = 0;

 	 if (mShapeUI != null)
 	  {
	   mShapeUI.reset();
	   mShapeUI.moveTo(mLastPt.x, mLastPt.y );
	  }
   float x = (m_b1 + m262_d) / 2;
   float y = (m_b2 + m262_d) / 2;

   double distB = 0;
   for (int ii = 0; ii < 720; ii++)
    {
	   degAlpha += 0.5;
	   radAlpha = Math.toRadians(degAlpha);

	   if (degAlpha < alpha1)
	    {
		   mNextPt.x = x;
		   mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
		   buildUI(m_ArrayUI[ii]);
		  }
	   else if (degAlpha < alpha2)
	    {
		   radAlpha = Math.toRadians(degAlpha);
		   distB = iterationCos(radAlpha, m_b1 / 2, m_b2 / 2, m262_d / 2);
		   mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
		   mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));

		   buildUI(m_ArrayUI[ii]);
		  }
	   else if (degAlpha < 90 + alpha3)
		 {
		   mNextPt.y = y;
		   mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha); 

		   buildUI(m_ArrayUI[ii]);
		  }
	   else if (degAlpha < 180)
     {
		   mNextPt.y = y;
		   mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha); 

		   buildUI(-1);
		  }
	   else if (degAlpha < 270)
     {
		   // nothing to do
		  }
	   else if (degAlpha < 360 - alpha1)
     {
		   mNextPt.x = x;
		   mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
		   
		   buildUI(-1);
		  }
	   else
     {
		   mNextPt.x = x;
		   mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

		   buildUI(m_ArrayUI[ii]);
		  }
		}

 	 mPosition.setDeltaUI((int)m_delta_ui);
 	 mPosition.setDeltaAlfa(m_delta_alfa);

   // alpha Faktor aus dem verbleibenden Winkelanteil
   m_delta_alfa_factor = (360 - m_delta_alfa) / 360;
   if (m_delta_ui > 0)
     writeStatusMessage("DELTA_ALPHA", " delta alpha = " + (int)m_delta_alfa  +
		        " grad,  delta ui = " + (int)m_delta_ui + " mm");
  }

	 
 /** 
	 * Freiraum um dem Anker wird berechnet.
	 */
 public static void calculateDeltaUA(int pL)
	{
	 // A negative anchor length is clamped to zero distance.
	 int distUA = pL + m262_dext / 2;
	 if (distUA < 0)
		 distUA = 0;
		
	 double alpha1 = Math.toDegrees(Math.atan2(m262_ared / 2, m262_bred / 2 + distUA));
	 double alpha2 = Math.toDegrees(Math.atan2(m262_ared / 2 + distUA, m262_bred / 2));
	 // alpha3 and alpha4 widen the top and bottom edge ranges by the 30° extension d and by one
	 // extra degree. Only row 0 of m_ArrayUA is used.
	 int d = (int)Math.round((pL - (m262_d-m262_dext )/2.0)/Math.sqrt(3));
	 double alpha3 = Math.toDegrees(Math.atan2(m262_bred / 2.0 + d, m262_ared / 2.0 + distUA)) + 1;
	 double alpha4 = Math.toDegrees(Math.atan2(m262_ared / 2.0 + d, m262_bred / 2.0 + distUA)) + 1;
   double radAlpha = 0;
   double degAlpha = 0;
		
   m_delta_ua = 0;
	 mFirstDeltaUAPt = false;

   mLastPt.x = m262_bred / 2 + distUA;
   mLastPt.y = 0;

   if (mShapeUA != null)
	  {
     mShapeUA.reset();
	   mShapeUA.moveTo(mLastPt.x, mLastPt.y);
	  }

	 double distB = 0;

   for (int ii = 0; ii < 720; ii++)
	  {
     degAlpha += 0.5;
     radAlpha = Math.toRadians(degAlpha);

     if (degAlpha < alpha1)
     {
	    mNextPt.x = m262_bred / 2 + distUA;
	    mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

	    buildUA(m_ArrayUA[0][ii]);
		 }
	   else if (degAlpha < alpha2)
		 {
       radAlpha = Math.toRadians(degAlpha);
	    distB = iterationCos(radAlpha, m262_bred / 2, m262_ared / 2, distUA);
       mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
       mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));

	    buildUA(m_ArrayUA[0][ii]);
		 }
            
     else if (degAlpha < 90 + alpha3)
     {
	    mNextPt.y = (m262_ared / 2 + distUA);
	    mNextPt.x = (mNextPt.y / (float)Math.tan(radAlpha)); 

	    buildUA(m_ArrayUA[0][ii]);
		 }
	   else if (degAlpha < 270)
     {
		   // nothing to do
		 }
	   else if (degAlpha < 360 - alpha4)
     {
	    mNextPt.x = (m262_bred / 2 + distUA);
		 }
     else
	   {
	    mNextPt.x = m262_bred / 2 + distUA;
	    mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);

	    buildUA(m_ArrayUA[0][ii]);
		  }
    }
  }
}
