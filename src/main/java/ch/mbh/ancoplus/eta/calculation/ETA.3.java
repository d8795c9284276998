package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import java.lang.reflect.Method;

public class ETA extends ACalculation {

	protected static int			mETA_av;
	protected static int			mETA_bv;
	protected static int			mETA_aRed;
	protected static int			mETA_bRed;
	protected static int			mETA_u0;
	protected static int			mETA_maxAorB;
	protected static double			mETA_aCrit;

	protected static int			mETA_h;
	protected static int			mETA_d;
	protected static int			mETA_dx;
	protected static int			mETA_dy;
	protected static int			mETA_dRed;
	protected static int			mETA_dext;

	protected static double			mETA_ugx;			// bezogener Bewehrungsgrad
														// in x-Richtung [%]
	protected static double			mETA_ugy;			// bezogener Bewehrungsgrad
														// in y-Richtung [%]
	protected static double			mETA_rho1;

	protected static double			mETA_kappa;			// Maßstabfaktor

	protected static double			mETA_betaRed;

	private static double			mETA_vRd_c;
	private static double			mETA_vRd_c1;
	private static double			mETA_vRd_c2;

	protected static int			mETA_L1;

	protected static double			mETA_u;				// untersuchter Perimeter
	protected static double			mETA_tcd;
	protected static double			mETA_fcd;
	protected static double			mETA_fsd;
	protected static double			mETA_fcw;

	protected static double			mETA_mRdx;			// mRd,x
	protected static double			mETA_mRdy;			// mRd,y

	private static double			mETA_Ix;
	private static double			mETA_Iy;
	protected static int			mETA_dZeus;
	protected static double			mETA_KDmax;

	public static enum VRdcMode {
		in, out;
	}

	private static double			mKeApproachLevel3	= 0.0;

	protected static double			mETA_Kr;
	protected static double			mETA_KrMin;
	protected static double			mETA_ry;

	public static boolean			mETA_useZEUS;

   private static void translateVariablesToETA(boolean pSearchZeus)
   {
	   System.out.println("ETA.translateVariablesToETA(begin)");
	   
      mETA_h = m_do;
      mETA_d = m_hm;
      mETA_dRed = m_hm - mPosition.getCS();
      if ((isStahlpilzFix()) || (isStahlpilz()) || pSearchZeus == true)
      {
         mETA_dZeus = m_hm - mPosition.getCUP();
      }
      else
      {
         mETA_dZeus = mETA_dRed;
      }
      mETA_dx = m_hm;
      mETA_dy = m_hm;
      if (mPosition.getHMx() > 0)
      {
         mETA_dx = mPosition.getHMx();
      }
      if (mPosition.getHMy() > 0)
      {
         mETA_dy = mPosition.getHMy();
      }

      m_delta_alfa_factor = 1.0;
      
      int al = mPosition.getApproachLevel();
      switch (al)
      {
         // This overwrites the stored approach level, so later readers of mPosition see level 2
         // instead of 0.
         case 0: 
         {
        	// Level 0 wird wie Level 2 behandelt (bewusster Durchfall)
        	mPosition.setApproachLevel(2);
         }
         case 1:
         case 2:
         {
            if (mPosition.getDecke().equals("DECKE_FLACH"))
            {
               mETA_Ix = mPosition.getMaxSpannweiteX();
               mETA_Iy = mPosition.getMaxSpannweiteY();
               mETA_dext = m_hm - mPosition.getBUDown();
            }
            else
            {
               // Example: LFx = 1100 gives Ix = 5000.
               mETA_Ix = mPosition.getLFx() / 0.22;
               mETA_Iy = mPosition.getLFy() / 0.22;
               mETA_dext = m_hm - mPosition.getBUTop();
            }
            break;
         }

         case 3:
         {
        	mETA_Ix = mPosition.getRSx() / 0.22;
         	mETA_Iy = mPosition.getRSy() / 0.22;
         	if (mPosition.getDecke().equals("DECKE_FLACH"))
            {
         		mETA_dext = m_hm - mPosition.getBUDown();
            }
         	else
            {
         		mETA_dext = m_hm - mPosition.getBUTop();
            }
            break;
         }
         default:
      }

      // The column sides are capped at 3 * dZeus. Example: dZeus = 250 gives a cap of 750, so av =
      // 900 becomes aRed = 750.
      mETA_maxAorB = 3 * mETA_dZeus;

      if (mETA_av <= mETA_maxAorB)
      {
         mETA_aRed = mETA_av;
      }
      else
      {
         mETA_aRed = mETA_maxAorB;
      }
      if (mETA_bv <= mETA_maxAorB)
      {
         mETA_bRed = mETA_bv;
      }
      else
      {
         mETA_bRed = mETA_maxAorB;
      }

      // Example: Dmax = 32 gives 48 / 48 = 1.0.
      mETA_KDmax = 48d / ((double) mPosition.getDmax() + 16);
      // This is the lower bound for Kr. Example: hm = 250 gives 1 / 1.55 = 0.645.
      mETA_KrMin = 1 / (1 + (2.2 * m_hm / 1000));
      // This call must follow the assignments of mETA_dx and mETA_dy, which calculateKrFactorEff
      // reads.
      calculateKrFactorEff((isStahlpilzFix()) || (isStahlpilz()) || pSearchZeus == true);
      int version = mProperties.getVersionGeneration();
      double factor = getAnchorDistanceFactor(version);
      mPosition.setAnchorDistanceFactor( factor );

      // Allgemeinen "Mindestabstand" früh abspeichern, damit er allgemein
      // und nicht ETA-spezifisch gesetzt ist.
      m_innerPointDistance = mETA_d;
   }
   
   
   /**
    * Returns the factor for the shortest distance between the anchor points,
    * depending on the version generation.
    */
   private static double getAnchorDistanceFactor( int pVersion ) {
	   
	   // Generations 2 and 3 use 0.75. Generation 4 and every other value use 0.6.
	   switch( pVersion ) {
		   case 2:
			   return 0.75;
			   
		   case 3:
			   return 0.75;
			   
		   case 4:
			   return 0.6;
			   
		   default:
			   return 0.6;
	   }
   }

   private static double getLMax()
   {
      return Math.max(mETA_Ix, mETA_Iy);
   }

   private static void calculateKrFactorEff(boolean pWithZEUS)
   {
	   System.out.println("ETA.calculateKrFactorEff(begin) KrFactor=" + mPosition.getKrFactor() + " KrFactorEff=" + mPosition.getKrFactorEff());   
	   
		// This returns before the AncoFORTE override, so with ZEUS the effective factor is always
		// 1.0.
		if (pWithZEUS == true)
		{
			mPosition.setKrFactorEff( 1.0 );
			return;
		}

		if (mPosition.getKrFactor() == 3)
		{
			int cocu = 0;
			if (mPosition.getDecke().equals("DECKE_FLACH"))
			{
				cocu = mPosition.getBUDown();
			}
			else
			{
				cocu = mPosition.getBUTop();
			}
			// d is the mean of dx and dy, so both must be set before this call. Example: cu = 20
			// and d = 180 give -15 * (0.111 - 0.167) + 2 = 2.83, which truncates after adding 0.05
			// to 2.8.
			double d = (mETA_dx + mETA_dy)/2.0;
			
			//
			// krEff = -15 * (c_u/d - 1/6) + 2
			//
			double krEff = (-15.0) * ((cocu - 0)/d - (1.0 / 6.0)) + 2.0;
			
			// auf eine Nachkommastelle runden
			krEff = (int)((krEff + 0.05) * 10.0) / 10.0;
			
			// A large cover makes krEff negative, and the clamp keeps the result between 2.0 and
			// 3.0. Example: cu = 30 and d = 180 give exactly 2.0.
			if (krEff < 2.0)
			{
				krEff = 2.0;
			}
			else if (krEff > 3.0)
			{
				krEff = 3.0;
			}
			
			mPosition.setKrFactorEff( krEff );
			
		}
		else
		{
			mPosition.setKrFactorEff( 2.0 );
		}
		
		// AncoFORTE replaces any value set above and bypasses the 2.0 to 3.0 clamp.
		if (mIsAncoFORTE)
		{
			mPosition.setKrFactorEff( 3.8 );
		}
		
	   System.out.println("ETA.calculateKrFactorEff(end) krEff=" + mPosition.getKrFactorEff() + " ancoFORTE=" + mIsAncoFORTE);   
   }

   private static double iterateVRdc(double pVRdIdentifier, String pAdditionalMethod, Class<?> pAdditionalClass)
   {
	   // Example: aRed = bRed = 300 and dZeus = 250 give ui = 1200 + 785.4 = 1985.4.
	   double ui = 2 * (mETA_bRed + mETA_aRed) + Math.PI * mETA_dZeus;
	   
	   //
	   // correction factor for ui
	   //
	   mETA_u = ui - m_delta_ui;
	   double VRdC = 0.0;

	   // upper and lower limit of VRdc
	   double upperVRdc = pVRdIdentifier * 2 * mETA_tcd * mETA_dZeus * mETA_u / 1000.0;
	   double lowerVRdc = 0.0;
	   double nextVRdc = 0;

	   boolean isZeusFix = (mPosition.getStahlpilz("pilzF") != null);
	   boolean isZeus = (mPosition.getStahlpilz("pilz") != null);

	   nextVRdc = (lowerVRdc + upperVRdc) / 2.0;
	   mKeApproachLevel3 = 1.0;

	   try
      {
         Method am = null;
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         ATrace.showErrorLog();
      }

      return VRdC;
   }

	private static double iterateVRdmax(int pSupportFactor, double pVRdIdentifier)
	{
		return iterateVRd(pSupportFactor, pSupportFactor, pVRdIdentifier);
	}
	
	private static double iterateVRd(int pSupportFactorX, int pSupportFactorY, double pVRdIdentifier)
	{
		double ui = 2 * (mETA_bRed + mETA_aRed) + Math.PI * mETA_dZeus;
		
		mETA_u = ui - m_delta_ui;
		
		// upper and lower limit of VRd
		double upperVRd = pVRdIdentifier * 2.5 * mETA_tcd * mETA_dZeus *	mETA_u / 1000.0;
		double lowerVRd = pVRdIdentifier * mETA_KrMin * mETA_tcd * mETA_dZeus *	mETA_u / 1000.0;

		double middleVRd = (lowerVRd + upperVRd) / 2.0;
		double VRd = 0.0;
		
		calculateRd();
		
		// --------------- Iterationsschlaufe ---------------------------------
		while (true)
		{
			// Kr is evaluated for the trial load scaled by Ke, not for middleVRd itself.
			calculateRyAndKr(pSupportFactorX, pSupportFactorY, middleVRd * mPosition.getKe());
			VRd = pVRdIdentifier * mETA_Kr * mETA_tcd *  mETA_dZeus * mETA_u / 1000.0;

			double delta = middleVRd - VRd;

			if (Math.abs(delta) < 0.1)
			{
				break;
			}

			middleVRd = middleVRd - (delta / 2.0);
		}
		// --------------- Iterationsschlaufe ---------------------------------

		System.out.println("ETA.iterateVRd(end) Vrd=" + VRd + " u=" + mETA_u + " Kr=" + mETA_Kr + " identifier=" + pVRdIdentifier);
		return VRd;
	}

	private static void calculateRyAndKr(int pSupportFactorX, int pSupportFactorY, double pVd)
	{
		// pSupportFactor must not be zero. A zero gives an infinite m0d rather than an exception.
		double m0dx = pVd / pSupportFactorX;
		double m0dy = pVd / pSupportFactorY;
		
		// This recomputes the uncapped mRd on every pass, because the caps below overwrite
		// mETA_mRdx and mETA_mRdy in place and a cap from an earlier pass would otherwise carry
		// over. mPosition keeps the uncapped values.
		calculateRd();
		
		// mRd auf 4 * m0d begrenzen
		if (mETA_mRdx > 4.0 * m0dx)
         {
			mETA_mRdx = 4.0 * m0dx;
         }
			
		if (mETA_mRdy > 4.0 * m0dy)
         {
			mETA_mRdy = 4.0 * m0dy;
         }
		
		// The ratio m0d / mRd is at least 0.25 after the caps above.
		double ryx = 0.15 * mETA_Ix * Math.pow((m0dx / mETA_mRdx), 1.5) / 1000.0;
		double ryy = 0.15 * mETA_Iy * Math.pow((m0dy / mETA_mRdy), 1.5) / 1000.0;
		
		mETA_ry = Math.max(ryx, ryy);
		
		// Example: ry = 0.5 and KDmax = 1.0 give Kr = 1 / 0.9 = 1.11, which is then raised to
		// KrMin if it falls below.
		mETA_Kr = (1.0 / (0.45 + 0.9 * mETA_ry * mETA_KDmax));
		
		if (mETA_Kr < mETA_KrMin)
         {
			mETA_Kr = mETA_KrMin;
         }
	}

	private final static void calculateRd()
	{
		// ug is in percent, so it is divided by 100. The factor of 1000 takes a 1000 mm wide
		// strip, and dividing by 1e6 scales the result down.
		mETA_mRdx = mETA_ugx / 100.0 * 1000.0 * mETA_dx * mETA_fsd * (mETA_dx - 0.425 * (mETA_ugx / 100.0) * mETA_dx * mETA_fsd / (0.85 * mETA_fcd)) / 1e6;
		mPosition.setMRdx(mETA_mRdx);
		
		mETA_mRdy = mETA_ugy / 100.0 * 1000.0 * mETA_dy * mETA_fsd * (mETA_dy - 0.425 * (mETA_ugy / 100.0) * mETA_dy * mETA_fsd / (0.85 * mETA_fcd)) / 1e6;
		mPosition.setMRdy(mETA_mRdy);
	}

   /**
    * Calculates the distance between two beams/shear arms depending on article 0.3.
    * 
    * @param pShearhead	the selected shearhead.
    * @return the distance in [mm]!
    */
   private static int getShearheadWidthDependingOnArticle03(AStahlpilz pShearhead) 
   {
	   // KrFactor 2 deducts C1 on both sides. Every other factor deducts DeltaC1.
	   if (mPosition.getKrFactor() == 2)
	   {
		   return pShearhead.getS() - 2 * pShearhead.getC1();
	   }
	   
	   return pShearhead.getS() - 2 * pShearhead.getDeltaC1();
   }

   public static double calculateSigmaD()
   {
      // The factor 1e-6 turns mm² into m². Example: QR = 1000 with LFx = LFy = 1000 gives 1000 / 4
      // = 250. The stored Q is truncated to int, and calculateErfUa reads it later.
      double sigmad = mPosition.getQR() / (2 * mPosition.getLFx() * 2 * mPosition.getLFy() * 1e-6);
      mPosition.setQ((int) sigmad);
      return sigmad;
   }

   private static double calculateSigmaC()
   {
      final String fktName = "calculateSigmaC()";
      double retVal = 0;

      log(fktName);

      double Acx = mPosition.getAcx();
      double Acy = mPosition.getAcy();
      double NEdx = mPosition.getNEdx();
      double NEdy = mPosition.getNEdy();
      try
      {
         double sigmaCx = NEdx / Acx;
         double sigmaCy = NEdy / Acy;
         retVal = (sigmaCx + sigmaCy) / 2;
         log(fktName, "Resultat = " + retVal);
      }
      catch (Exception e)
      {
         retVal = 0;
      }
      DataCollector.SigmaC.set(NEdx, NEdy, Acx, Acy, retVal);
      return retVal;
   }

    protected static double calculatevRdc(VRdcMode pMode)
    {
        return calculatevRdc(pMode, false);
    }

    private static double calculatevRdc(VRdcMode pMode, boolean pWithZEUS)
    {
        double k = mETA_kappa;
        double rho1 = mETA_rho1;
        double fck = mETA_fcw;
        double k1 = NationalAnnex.getK1();
        // sigmaC stays 0.0 in this method, so the k1 * sigmaC terms add nothing.
        double sigmaC = 0.0;
        double u0 = mETA_u0;
        int d = mETA_d;
        System.out.println("ETA.calculatevRdc(begin) mode=" + pMode + " withZEUS=" + pWithZEUS);

        double CRdc = NationalAnnex.getCrdcDecke(pMode);
        if (isETA())
        {
            if (mETA_useZEUS == true)
            {
                // For large round columns CRdc is scaled by 12d / u0 but never drops below the
                // foundation value. Example: d = 200 and u0 = 3000 give a factor of 0.8.
                if (mPosition.getForm().equals("FORM_RUND") && u0 > (12 * mETA_d))
                {
                    double crdcMin = NationalAnnex.getCrdcFundament(pMode);
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    CRdc = 12 * mETA_d / u0 * crdcDecke;
                    CRdc = Math.max(CRdc, crdcMin);
                }
                else if (mPosition.getLage().equals("LAGE_INNEN") && u0 / mETA_d < 4)
                {
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    // Example: u0 / d = 3 gives a factor of 0.9. Unlike the non-ZEUS branch, this
                    // branch does not require a flat slab.
                    CRdc = crdcDecke * (0.6 + (0.1 * u0) / mETA_d);
                }
                else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
                {
                    CRdc = NationalAnnex.getCrdcFundament(pMode);
                }
                else
                {
                    CRdc = NationalAnnex.getCrdcDecke(pMode);
                }
            }
            else
            {
                if (mPosition.getForm().equals("FORM_RUND") && u0 > (12 * mETA_d))
                {
                    double crdcMin = NationalAnnex.getCrdcFundament(pMode);
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    CRdc = 12 * mETA_d / u0 * crdcDecke;
                    CRdc = Math.max(CRdc, crdcMin);
                }
                else if (mPosition.getLage().equals("LAGE_INNEN")
                    && mPosition.getDecke().equals("DECKE_FLACH")
                    && u0 / mETA_d < 4)
                {
                    double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                    CRdc = crdcDecke * (0.6 + (0.1 * u0) / mETA_d);
                }
                else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
                {
                    CRdc = NationalAnnex.getCrdcFundament(pMode);
                }
                else if (mPosition.getDecke().equals("DECKE_BODEN"))
                {
                    CRdc = NationalAnnex.getCrdcBodenplatte(pMode);
                }
                else
                {
                    CRdc = NationalAnnex.getCrdcDecke(pMode);
                }
            }
        }
        else
        {
            // If no branch matches, CRdc keeps the slab value from above.
            if (mPosition.getLage().equals("LAGE_INNEN")
                    && mPosition.getDecke().equals("DECKE_FLACH")
                    && u0 / mETA_d < 4)
            {
                double crdcMin = NationalAnnex.getCrdcFundament(pMode);
                double crdcDecke = NationalAnnex.getCrdcDecke(pMode);
                crdcDecke *= (0.6 + (0.1 * u0) / mETA_d);

                CRdc = Math.max(crdcDecke, crdcMin);
            }
            else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")
            && DataCollector.ACrit.getLamda() <= 2)
            {
                CRdc = NationalAnnex.getCrdcFundament(pMode);
            }
            else if (mPosition.getDecke().equals("DECKE_FUNDAMENT")
            || mPosition.getDecke().equals("DECKE_BODEN"))
            {
                CRdc = NationalAnnex.getCrdcDecke(pMode);
            }
        }

        // The out mode overrides every CRdc chosen above.
        if (pMode == VRdcMode.out)
        {
            CRdc = 0.1;                                  // für VRd,c,out wird generell mit 0.1 gerechnet
        }

        // The factor is 0.0525 up to d = 600 and 0.0375 above 800, and it is linear in between.
        // Example: d = 700 gives 0.045. Both ends meet at 800.
        double vmin = 2 / 3.0 * Math.pow(k, 1.5) * Math.pow(fck, 0.5);
        if (d <= 600)
        {
            vmin *= 0.0525;
        }
        else if (d > 800)
        {
            vmin *= 0.0375;
        }
        else
        {
            vmin *= (0.0525 + (d - 600) * -0.000075);

        }

        mETA_vRd_c = 0;

        double vRDc1 = 0.0;
        double vRDc2 = 0.0;
        if (!mPosition.getDecke().equals("DECKE_FLACH") && !mETA_useZEUS)
        {
            vRDc2 = vmin;

            // Korrekturfaktor 2 * d / aCrit für VRd,c innen
            if (pMode == VRdcMode.in)
            {
                // In the inner mode both terms are scaled by 2d / aCrit, so aCrit must be nonzero.
                vRDc2 *= 2 * d / mETA_aCrit;
            }

            vRDc1 = CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0));

            if (pMode == VRdcMode.in)
            {
                vRDc1 *= 2 * d / mETA_aCrit;
            }

            mETA_vRd_c =  CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0));
        }
        else
        {
            vRDc2 = vmin + k1 * sigmaC;
            vRDc1 = CRdc * k * Math.pow(100 * rho1 * fck, (1 / 3.0)) + k1 * sigmaC;

            mETA_vRd_c = CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0));
        }

        if (pMode == VRdcMode.in)
        {
            // Ground slabs with ZEUS return early with doubled values. mETA_vRd_c1, mETA_vRd_c2
            // and DataCollector are left untouched on this path.
            if (mETA_useZEUS && pWithZEUS && mPosition.getDecke().equals("DECKE_BODEN"))
            {
                CRdc = 0.09999999999999999;
                double vRdC = CRdc * k * Math.pow((100 * rho1 * fck), (1 / 3.0)) * 2;
                vRdC = (vRdC < (vmin * 2) ? vmin * 2 : vRdC);
                return vRdC;
            }

            mETA_vRd_c1 = Math.max(vRDc1, vRDc2);
            mETA_vRd_c2 = vRDc2;
            DataCollector.Vrdc.setVrdcIn(CRdc, k, rho1, fck, k1, sigmaC, vRDc1, vRDc2, mETA_vRd_c1);
            return mETA_vRd_c1;
        }

        // The roles are swapped against the inner mode. Here c2 takes the maximum and c1 takes
        // vmin. calculateErfUa reads mETA_vRd_c2, so it depends on an earlier call in the out
        // mode.
        mETA_vRd_c2 = Math.max(vRDc1, vRDc2);
        mETA_vRd_c1 = vRDc2;
        DataCollector.Vrdc.setVrdcOut(CRdc, k, rho1, fck, k1, sigmaC, vRDc1, vRDc2, mETA_vRd_c2);
        return mETA_vRd_c2;
    }

   public static double calculateErfUa(Double pDRed)
   {
      System.out.println("ETA.calculateErfUa(begin) output");

      double VEd = mPosition.getQR();
      double deltaVEdOut = 0;
      // bei Bodenplatte und Fundament den Sohldruck innerhalb von Alsw abziehen
      if (mPosition.getDecke().equals("DECKE_BODEN")
          || mPosition.getDecke().equals("DECKE_FUNDAMENT"))
      {
         // The ground pressure acting inside Alsw is subtracted. Alsw is in mm² and the factor
         // 1e-6 turns it into m² before multiplying by Q.
         double Alsw = calculateAlsw(ETA.mETA_L1);
         int sigmaGD = mPosition.getQ();
         deltaVEdOut = Alsw * 1e-6 * sigmaGD;
         VEd = VEd - deltaVEdOut;
      }
      double erfUa = mETA_betaRed * VEd / (mETA_vRd_c2 * pDRed) * 1000;
      double uaLs = DataCollector.UaUiU.getUaMath();

      System.out.println("ETA.calculateErfUa(end) erf.Ua=" + erfUa + " ua(Ls)=" + uaLs + " betaRed="
            + mETA_betaRed + " VEd=" + VEd + " deltaVEdOut=" + deltaVEdOut + " vRd,C=" + mETA_vRd_c2
            + " ls,eff=" + m_lseff + " d=" + pDRed);

      return erfUa;
   }

   /**
    * Round columns return the diameter. A moment in x gives av, a moment only in y gives bv, and
    * no moment falls back to av. c2 returns the opposite side.
    */
   protected static int c1()
   {
      if (mPosition.getForm().equals("FORM_RUND"))
      {
         return m_dv;
      }
      if (mPosition.getMdx() != 0)
         return mETA_av;
      if (mPosition.getMdy() != 0)
         return mETA_bv;
      return mETA_av;
   }

   protected static int c2()
   {
      if (mPosition.getForm().equals("FORM_RUND"))
         return m_dv;

      if (mPosition.getMdx() != 0)
         return mETA_bv;

      if (mPosition.getMdy() != 0)
         return mETA_av;

      return mETA_bv;
   }

}
