package ch.mbh.ancoplus.eta.calculation;

import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.calculation.datacollector.DeltaQdua;
import ch.mbh.ancoplus.eta.calculation.datacollector.UaVed;
import ch.mbh.ancoplus.eta.database.NationalAnnex;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.AGlobals;
import java.lang.reflect.Method;

/**
 * ETA Berechnung: Betonwiderstand, erforderliche Bewehrung,
 * Widerstaende der Anker sowie beta und UaVed.
 */
public class ETA extends ACalculation
{
	/**
	 * All state is static and shared, and each method reads values left by earlier steps, so call
	 * order matters and two calculations must not overlap.
	 */
	protected static int mETA_av;
	protected static int mETA_bv;
	protected static double mETA_fACrit;
	protected static int mETA_dRed;
	private static double mETA_eta;
	protected static double mETA_beta;
	protected static double mETA_betaRed;
	
	private static double mETA_VRd_ct;			// BETON SHEAR WITHOUT STIRRUP REINFORCEMENT
	private static double mETA_Vrd_ct_VRdmax;	// dummy var. für VRdmax Rechnung
	private static double mETA_vRd_c1;
	private static double mETA_vRd_c2;
	
	protected static double mETA_VEd;			// BETON SHEAR APPLIED
	protected static int mETA_L1;
	protected static double mETA_ur;
	protected static double mETA_delta_qdua;
	protected static double mETA_fcd;	
	protected static double mETA_fcw;
	
	/**
	 * When true, calculateUaVEd ignores deltaQdua for every slab type.
	 */
	public static boolean mETA_useZEUS = false;
	
	/**
	 * Berechnet
	 * - Betonwiderstand VRd,ct aus max{vRd,c1; vRd,c2}
	 * - den Wert VRd,ct fuer die VRdmax Rechnung
	 * und sammelt die Daten fuer den Bericht.
	 */
	protected static double calculateVRdct()
	{
		System.out.println("ETA.calculateVRdct(begin) vRd_c1=" + mETA_vRd_c1 + " vRd_c2=" + mETA_vRd_c2 + " ur=" +mETA_ur + " dred=" + mETA_dRed);

		double ur = mETA_ur;
		int dred = mETA_dRed;
		// ALS VRdmax WERT SIMPLE RECHNUNG MIT MAX VRdC
		double vRdc = Math.max(mETA_vRd_c1, mETA_vRd_c2);		// v_RD,c=max{vRD,c1; vRD,c2}
		// Example: vRdc 0.5, ur 2000 and dred 250 give 250000 * 0.001 = 250.
		mETA_Vrd_ct_VRdmax = vRdc * ur * dred * 0.001;			// 0.001 um Ergebnis in kN zu bekommen
		
		// Integer division, so the test passes only when the shorter side is at least 3*dred; for
		// example 740 / 250 gives 2 and fails.
		int slimFoundation = (Math.min(mPosition.getLFx(), mPosition.getLFy()) / dred);
		// WENN BETONPLATTE oder Ueber 2 d, dann rechne dies getrennt
		if (mPosition.getDecke().equals("DECKE_BODEN")
			|| (mPosition.getDecke().equals("DECKE_FUNDAMENT") && slimFoundation > 2) 
			)
		{
			double vRd_c_calculated = DataCollector.Vrdc.getvRDcCalcIn();				
			// The computed vRd,c is scaled by 0.12/0.1 = 1.2 and never falls below vRd,c2; for
			// example 0.6 becomes 0.72.
			double vRdcForVRdmax = Math.max((vRd_c_calculated*0.12/0.1), mETA_vRd_c2);
			mETA_Vrd_ct_VRdmax = vRdcForVRdmax * ur * dred * 0.001;
		}
		else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			if (DataCollector.ACrit.getLamda() > 2.0)
			{
				double vRd_c_calculated = DataCollector.Vrdc.getvRDcCalcIn();				
				double vRdcForVRdmax = Math.max((vRd_c_calculated*0.12/0.1), mETA_vRd_c2);
				mETA_Vrd_ct_VRdmax = vRdcForVRdmax * ur * dred * 0.001;				
			}
				
		}
		
		mETA_VRd_ct = vRdc * ur * dred * 0.001; 				// 0.001 um Ergebnis in kN zu bekommen

		double VRd_ct = mETA_VRd_ct;
		// Flaeche Kritisch fuer Fundamente ( BETON FUNDAMENT ETA ZULASSUNG )
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			// mit benutzerdefinierter Bodenpressung Anteil beta * q * Acrit dazu, sonst durch fAcrit teilen
			if(mPosition.isQUserDefined()){
				// Same 1E6 scaling of Acrit as in calculateDeltaVEd.
				double Acrit = DataCollector.ACrit.getACrit() / 1E6;
				VRd_ct += mPosition.getBeta() * mPosition.getQ() * Acrit;
		
			}else
				VRd_ct /= mETA_fACrit;
			mPosition.setQRmaxOhne((int)VRd_ct);
		}
		
		if (mPosition.getDecke().equals("DECKE_BODEN")) { //für traglaststandort				
			double beta = mPosition.getBeta(); // Betafaktor
			double Acrit = DataCollector.ACrit.getACrit(); // Traglastumfang
			int sigmaGD = (int) mPosition.getQ(); // Überflächenlast
			// q is truncated to int here, so 12.7 counts as 12.
			VRd_ct += beta * 0.5 * Acrit * sigmaGD * 0.000001;
		}
		
		
		// Daten fuer Berichtsheft sammeln
		DataCollector.Vrdct.set(VRd_ct, ur, dred, vRdc, mETA_vRd_c1, mETA_vRd_c2);
		// ETA Maximallast als VrdMax
		DataCollector.VrdMax.set(VRd_ct);
		
		mPosition.setQRmaxOhne((int)VRd_ct);
		
		// Returns the plain concrete value; the foundation and ground slab additions above go only
		// into the report and QRmaxOhne.
		return mETA_VRd_ct;
	}
	
	
	/**
	 * Berechnet erforderliche Bügelbewehrung ueber VEd
	 * EC2 mit fywd,ef = min(fywd; 250 + d/4), sonst fywd
	 */
	private static double calculateAsw(int pNs)
	{
		final double VEd = mETA_VEd;
		final double VRdct = mETA_VRd_ct;
		final int d = (int) mETA_dRed;
		final int nas = m_nas;
		final double fck = mETA_fcw;
		final double fyk = NationalAnnex.getFyk();
		final double ur = mETA_ur;
		double Asw1 = 0.0d;
		final double factor_austria = (isETA_AT()) ? 1.6 : 1.0;
			
		// eta is reset on every call and reaches calculateVRds through the Asw report data.
		mETA_eta = 1.0;
		/* Flachdecken:
	    200 mm < d < 800: eta = 1+0,6·(d-200)/600
        d ≥ 800 mm: eta = 1,6           */
		if(isETA() && mPosition.getDecke().equals("DECKE_FLACH")){
			if(d>200 && d<800){
				// Rises linearly from 1.0 to 1.6; d = 500 gives 1 + 0.6*300/600 = 1.3. At d of 200
				// or below eta stays 1.0.
				mETA_eta = 1.0 + 0.6 * (d - 200.0) / 600.0;
			}else if(d>=800) {
				mETA_eta = 1.6;
			}
		}
		
	
		double fywdEf = 0.0 ;
		if (isEC2())
		{
			// Example: d = 300 caps fywd at 250 + 75 = 325.
			fywdEf = Math.min(NationalAnnex.getFywd(), (250d + mETA_dRed / 4d));
		}
		else
		{
			fywdEf = NationalAnnex.getFywd();
		}
		
		// Fundament: VEd abzueglich Anteil Acrit / A
		if (isETA() && mPosition.getDecke().equals("DECKE_FUNDAMENT")){
				double A = DataCollector.ACrit.getAF();
				double Acrit = DataCollector.ACrit.getACrit();
				///> Asw1 = Umrechnen auf mm² mal 1000
				Asw1 = ((VEd * (1 - (Acrit / A)) ) * 1000 * mETA_eta * factor_austria / (nas * pNs * fywdEf));
				DataCollector.Asw.set(VEd, VRdct, fywdEf, nas, Acrit, mETA_eta, Asw1, fck, fyk, d, pNs, ur, 0.0, Asw1);
		
		// Sonderfall Bodenplatte
		}else if (isETA() && mPosition.getDecke().equals("DECKE_BODEN")){

			int sigmaD = (int) mPosition.getQ(); // Bodenpressung
			// sigmaD is q truncated to int; for q below 1 it is zero, A becomes infinite and
			// Acrit/A drops to 0, so the full VEd is used.
			double A = ((double) mPosition.getQR() / sigmaD) * 1E6; // Fläche = QR/sigmaD
			double Acrit = DataCollector.ACrit.getACrit(); // kritische Fläche

			Asw1 = ((VEd * (1 - (Acrit / A))) * 1000 * mETA_eta * factor_austria / (nas * pNs * fywdEf));
			DataCollector.Asw.set(VEd, VRdct, fywdEf, nas, Acrit, mETA_eta, Asw1, fck, fyk, d, pNs, ur, 0.0, Asw1);

		}
		else
		{
			final double fywdEr = 70.0;
			
			// pNs must be at least 2; with pNs 1 the divisor pNs-1 is zero and aswMin becomes
			// infinite.
			final double aswMin = 0.08 * (Math.sqrt(fck) / fyk ) * (0.75d*d / (pNs-1)) * (ur / (nas * 1.5) );
			final double fAsw = VEd * 1000.0 * mETA_eta / (nas * pNs);
			
			// IST DIE DIE OESTERREICHISCHE ZULASSUUNG
			if(isETA_AT())
			{
				Asw1 = Math.max( fAsw * factor_austria / fywdEf, aswMin);
				DataCollector.Asw.set(VEd, VRdct, 70.0, nas, 0.0d, mETA_eta, fAsw * factor_austria / fywdEf, fck, fyk, d, pNs, ur, aswMin, Asw1);	
			}
			else {
				double aswEf = Math.max( fAsw / fywdEf, aswMin);
				double aswEr = Math.max( fAsw / 70.0, aswMin);
			
				// Keeps the smaller requirement and reports the fywd value that produced it.
				if (aswEf <=  aswEr)
				{
					Asw1 = aswEf;
					DataCollector.Asw.set(VEd, VRdct, fywdEf, nas, 0.0d, mETA_eta, fAsw / fywdEf, fck, fyk, d, pNs, ur, aswMin, Asw1);
				}
				else
				{
					Asw1 = aswEr;
					DataCollector.Asw.set(VEd, VRdct, 70.0d, nas, 0.0d, mETA_eta, fAsw / 70.0, fck, fyk, d, pNs, ur, aswMin, Asw1);
				}
			}
		}
		return Asw1;
	}
	
	
	/**
	 * Berechnet Alsw ueber calculate_AU der gewaehlten Modulklasse
	 */
	private static double calculateAlsw(double pLseff)
	{
		double Alsw = 0.0d;
		try	{
			// The module class must declare a static calculate_AU(Double); on any failure,
			// including a null result, the stack trace is printed and 0.0 is returned.
			Method calculate_AU = mModulClass.getDeclaredMethod("calculate_AU", new Class[]{Double.class});
			Alsw = (Double) calculate_AU.invoke(null, new Object[]{pLseff});
			System.out.println("ETA.calculateAlsw() Alsw=" + Alsw + " lsEff=" + pLseff);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return Alsw;
	}
	
	
	/**
	 * Berechnet Grenztragfaehigkeit der Bügel VRd,s
	 */
	private static double calculateVRds(I_AncoProduct pAp)
	{
		final double VEd = mETA_VEd;
		// ÜBERNAHME DUMMY VARS AUS ASW
		final double Acrit = DataCollector.Asw.getAcrit();
		final double fywdEf = DataCollector.Asw.getFywdEf();
		final double eta = DataCollector.Asw.getEta();
		final int nas = m_nas;
		
		// NEUE BERECHNUNG
		final double aswAp = (pAp.getNS() * pAp.getAnkerQuerschnitt());
		double VRds1 = 0.0d;
		
		System.out.println("ETA.calculateVRds(begin) VEd=" + VEd + " aswAp=" + aswAp + " NS=" + pAp.getNS() + " ankerQuerschnitt=" + pAp.getAnkerQuerschnitt()  +" eta=" + eta);

		// Fundament
		if (!isEC2() && mPosition.getDecke().equals("DECKE_FUNDAMENT"))
		{
			
			double A = 2.0*mPosition.getLFx()*2.0*mPosition.getLFy();
			double VRds11 = (aswAp * fywdEf) * nas / (1000 * eta);
			double VRds2 =  (VEd * (1 - (Acrit / A)) );
			VRds1 = Math.max(VRds11, VRds2);
			if(mPosition.isQUserDefined()){
				
				double ACrit1 = DataCollector.ACrit.getACrit() / 1E6;
				VRds1 += mPosition.getBeta() * mPosition.getQ() * ACrit1;
		
			}else
				VRds1 /= mETA_fACrit;
			
		}
		// ETA Boden
		else if (!isEC2() && mPosition.getDecke().equals("DECKE_BODEN")) 
		{
			
			double deltaVEd = calculateDeltaVEd();
			double VRds1_b2 = (aswAp * fywdEf) * nas  / (1000* eta); // anteil bewehrung
			VRds1_b2 += mETA_beta * deltaVEd;	// anteil baugrund
			VRds1 = VRds1_b2;
			double d = mPosition.getQ();		
		}
		else	
		{
			// ---> SPECIAL FÜR ANCOFORTE ETA 
			double VRds11 = (aswAp * fywdEf) * nas / (1000 * eta);
			if(mIsAncoFORTE) {
				// ANCOFORTE scales the stirrup resistance by sin 63° ≈ 0.891 and returns early,
				// skipping the lower bound VEd below.
				final double angle = 63d; // degrees
				final double angleRadians = Math.toRadians( angle );
				final double sin63 = Math.sin(angleRadians);
				VRds11 *=  sin63;
			   DataCollector.VRds.set(mETA_VRd_ct, Acrit, pAp.getAnkerQuerschnitt(), pAp.getNS(), fywdEf, nas, eta, VRds11);	
			   return VRds11;
			}
				
			// In this branch the result never drops below VEd.
			VRds1 = Math.max(VRds11, VEd);
		}
		
		DataCollector.VRds.set(mETA_VRd_ct, Acrit, pAp.getAnkerQuerschnitt(), pAp.getNS(), fywdEf, nas, eta, VRds1);	

	  return VRds1;
	}
	
	/**
	 * Berechnet den reduzierten Faktor beta ueber den Abstand L1
	 */
	protected static double calculateBetaRed(double pL1, int pKappaBetaDivisor)
	{
		// Outside ETA betaRed stays equal to beta; the value is always written back to the
		// position.
		mETA_betaRed = mETA_beta;
		
		// ETA FALL
		if (isETA()){

			int saveL1 = (int) mETA_L1;
			mETA_L1 = (int) pL1;	
			int ns = 2;
			I_AncoProduct ancoPLUS = AGlobals.getAncoProduct(); // global gewaehltes Produkt
			if (ancoPLUS != null){
				ns =  ancoPLUS.getNS();
			}
				
			// kappaBeta reads mETA_L1 after this call, so whatever the call leaves there is used,
			// not necessarily pL1.
			ETA.calculateAnchorDistances(null, mETA_dRed, ns, 0); // dist zu rand wird berechnet für L1
			// Example: beta 1.5, divisor 2, L1 250 and dRed 250 give kappa = 1/(1.2 + 0.75) =
			// 0.513 and beta*kappa = 0.77, so the floor of 1.1 applies.
			double kappaBeta = 1/(1.2 + (mETA_beta / pKappaBetaDivisor) * ((double)mETA_L1 / (double)mETA_dRed));
			mETA_betaRed = Math.max(1.1, (mETA_beta * kappaBeta));
			System.out.println("ETA.calculateBetaRed(2) betaRed=" + mETA_betaRed + " beta=" + mETA_beta + " beta*kappa=" + (mETA_beta * kappaBeta) + " kappa,beta=" + kappaBeta + " L1=" + mETA_L1 + " divisor=" + pKappaBetaDivisor + " dRed=" + mETA_dRed + " NS=" + ns);
		}
		mPosition.setBetaRed(mETA_betaRed);

		System.out.println("ETA.calculateBetaRed(end) betaRed=" + mPosition.getBetaRed() + " divisor=" + pKappaBetaDivisor + " L1=" + mETA_L1 + " LSeff=" + m_lseff);
		
		return mETA_betaRed;
	}
    /**
     * Liefert den Default Beta der Modulklasse
     * Rueckgabe bei Fehler ist 0
     */
    public static double getDefaultBeta()
    {
    	try
		{
			// getDeclaredMethod finds only a method declared directly in mModulClass, and invoke
			// with null needs it to be static; any failure, including a null result, returns 0.0.
			Method getDefaultBeta = mModulClass.getDeclaredMethod("getDefaultBeta");

			Object defaultBeta = getDefaultBeta.invoke(null);
			
			return (Double) defaultBeta;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return 0.0;
		}
    }
    
    /**
     * Setzt einen vorhandenen Default Beta
     */
    public static void setDefaultBeta()
    {
    	setBeta(getDefaultBeta());
    }
    
    /**
     * Setzt einen gewuenschten gegebenen Beta, nur wenn die GUI vorhanden ist
     */
    public static void setBeta(double pBeta)
    {
    	double betaOld = mPosition.getBeta();
    	
    	// Does nothing for a beta of zero or below, for an unchanged beta or without a loaded GUI,
    	// so the 0.0 error value of getDefaultBeta is ignored.
    	if (pBeta > 0.0 && betaOld != pBeta && mGUI != null && mGUI.mLoadPanel != null)
    	{
    		// beta ist nicht userdefined wenn er gleich dem Default beta ist
    		mPosition.setBetaUserDefined(false);

    		mPosition.setBeta(pBeta);
    		
    		calculateVdex(mPosition);    		
    		
    		((LoadPanelPlus)mGUI.mLoadPanel).refreshPanel();
    	}
    }
    
    /**
     * Berechnet UaVed
     * QR bestimmt aus Beta*QDIN Traglast
     */
    protected static UaVed calculateUaVEd(DeltaQdua pDQduaData, double pDred, double pMultFactor, double pBetaRed)
    {
    	// Daten fuer Bericht zusammentragen
    	double deltaQdua = (pDQduaData != null) ? pDQduaData.getDQdua() : 0.0d;

    	double vdvor = mPosition.getQR();				// Ursprüngliche Traglast ohne Kriterium Beton
    	double vRdc = Math.max(mETA_vRd_c1, mETA_vRd_c2);
    	double UaVed = 0.0;
    	
    	// ...................................UaVed = (VEd - ∆Qdua) / (VRd,c*d)
    	// WENN NICHT FLACHDECKE UND NICHT ZEUS NUTZE FORMEL MIT ∆Qdua
    	if( !mPosition.getDecke().equals("DECKE_FLACH") && !mETA_useZEUS)
		{
			// Example: betaRed 1.1, QR 500, dQdua 0, vRdc 0.6, dRed 250 and factor 1 give 550 /
			// 150 * 1000 ≈ 3667.
			UaVed = ( (pBetaRed * vdvor) - deltaQdua ) / (vRdc * pDred) * 1000 * pMultFactor;
		}
		else
		{	// sonst ohne ∆Qdua
			UaVed = ( pBetaRed * vdvor ) / (vRdc * pDred) * 1000 * pMultFactor;
		}
		System.out.println("ETA.calculateUaVEd() UaVed=" + UaVed + " betaRed=" + pBetaRed + " vdvor=" + vdvor + " dQdua=" + deltaQdua + " ETA_deltaQdua=" + mETA_delta_qdua + " vRdc=" + vRdc + " vRd,c1=" + mETA_vRd_c1 + " vRd,c2=" + mETA_vRd_c2 + " dRed=" + pDred + " multFactor=" + pMultFactor + " beta=" + mETA_beta);
    	// The report receives the unreduced beta together with betaRed.
    	return new UaVed(mETA_beta, pBetaRed, vdvor, deltaQdua, pMultFactor, vRdc, pDred, UaVed );
    }
    
    
    /**
     * Berechnet VRd_max fuer EC2, die oesterreichische Zulassung
     * oder als Faktor mal VRd_ct
     */
    private static double calculateVRdMax(double pU0)
    {
    	System.out.println("ETA.calculateVRdMax(begin) isAncoFORTE=" + mIsAncoFORTE + " calculateAncoFORTE=" + mCalculateAncoFORTE );

    	double VRdmax = 0.0d;
    	double factor = 0.0;
    	final double fck = mETA_fcw;
    	
    	if (isEC2())
    	{
	        // Example: fck 30 gives 0.6 * (1 - 0.12) = 0.528.
	        double theta =  0.6 * (1.0 - (fck / 250));
	        double fcd = mETA_fcd;
	        int dred = mETA_dRed;
	        VRdmax = (theta * fcd / 2.0) * pU0 * dred * 0.001;
	    }
		else if (isETA_AT())
		{
			// ÖSTERREICHISCHE ZULASSUNG
			 double ny = 0.6 * (1.0 - (fck / 250));
			 
			 double VRdmax1 = 0.4 * ny * (mETA_fcd) * pU0 * mETA_dRed;
			 double VRdmax2 = 1.65 * mETA_VRd_ct;
			 
			 // The Austrian approval takes the smaller of the two limits.
			 VRdmax = Math.min(VRdmax1,  VRdmax2);
		}
		else
		{
			if (mPosition.getDecke().equals("DECKE_FLACH"))
			{
				if(mPosition.isAncoSAN())
					factor = 1.4;
				else
					factor = 1.96;
			}
			else
			{
				factor = 1.5;
	        }
			VRdmax = factor * mETA_VRd_ct;
		}
		// BERICHT DATEN SAMMELN
		DataCollector.VrdMax.set(factor, mETA_VRd_ct, VRdmax);
	  	
	  	// VRdMax als QR,max uebernehmen
		mPosition.setQRmax((int) VRdmax);
		
    	System.out.println("ETA.calculateVRdMax(end) VRd,max=" + VRdmax + " factor=" + factor + " VRd,ct=" + mETA_VRd_ct);

    	return VRdmax;
    }
    
    /**
     * Berechnet VRd_max nach ETA als Faktor mal VRd,ct
     */
    private static double calculateVRdMaxETA(double pU0)
    {
		System.out.println("ETA.calculateVRdMaxETA(begin) isAncoFORTE=" + mIsAncoFORTE + " calculateAncoFORTE=" + mCalculateAncoFORTE );

    	double VRdmaxETA = 0.0;
    	double factor = 0.0;
    	
	  	if (mPosition.getDecke().equals("DECKE_FLACH"))
	  	{
	  		if(mPosition.isAncoSAN())
				factor = 1.4;
	  		else if(mIsAncoFORTE) {
	  			factor = 2.15;
	
	  		}else
	  			factor = 1.96;
	  	}
	  	else
	  	{
	  		factor = 1.5;
	  	}
	  	
		System.out.println("ETA.calculateVRdMaxETA(1) factor=" + factor + " Lage=" + mPosition.getLage() + " U0=" + pU0 + " U0new=" + 2 * (mETA_av + mETA_bv) + " VRd,ct=" + mETA_VRd_ct );
  	
    	// an der Wand U0 aus den Abmessungen av und bv
    	if (mPosition.getLage().equals("LAGE_WAND"))
    	{
    		// At a wall U0 is replaced by the perimeter from av and bv; for example av 200 and bv
    		// 300 give 1000.
    		pU0 = 2 * (mETA_av + mETA_bv);
    	}
    	double VRd_ct_ETA = mETA_VRd_ct;
    	double U0_d = pU0 / mETA_dRed;
    	
    	if  (U0_d < 4.0 )
      	{
    		double CRdcIn = DataCollector.Vrdc.getCRdcIn();
    		double CRdcOut = DataCollector.Vrdc.getCRdcOut();
    		System.out.println("ETA.calculateVRdMaxETA(U0/d<4) U0=" + pU0 + " U0_d=" + U0_d + " CRd,c,in=" + CRdcIn + " CRd.c.cout=" + CRdcOut);
      	}
      	
	  	// Uses mETA_Vrd_ct_VRdmax, which only calculateVRdct sets, so calculateVRdct must run
	  	// first for the same position.
	  	VRdmaxETA = (factor * mETA_Vrd_ct_VRdmax);
	  	
	  	System.out.println("ETA.calculateVRdMaxETA(2) VRd,max=" + VRdmaxETA + " factor=" + factor + " VRd,ct=" + mETA_Vrd_ct_VRdmax);
	  	
	  	if (mPosition.getDecke().equals("DECKE_BODEN"))
      	{
	  		// Anteil Baugrund dazu
	  		VRdmaxETA += mETA_beta * calculateDeltaVEd();
	  		mPosition.setQRmax((int) (VRdmaxETA + (mETA_beta * calculateDeltaVEd() )));
	  	}
      	else if (mPosition.getDecke().equals("DECKE_FUNDAMENT"))
      	{
      		// mit benutzerdefinierter Bodenpressung Anteil beta * q * Acrit dazu, sonst durch fAcrit teilen
      		if(mPosition.isQUserDefined())
      		{
      	
      			double Acrit = DataCollector.ACrit.getACrit() / 1E6;
      			VRdmaxETA += mPosition.getBeta() * mPosition.getQ() * Acrit;
      		}else
      			VRdmaxETA /= mETA_fACrit;
      		 
      		mPosition.setQRmax((int) VRdmaxETA);
      		
      	}
	  	else {
	  		mPosition.setQRmax((int) VRdmaxETA);
      	}
	  	
	  	// BERICHT DATEN SAMMELN
	  	DataCollector.VrdMax.set(factor, VRdmaxETA);
	  	
    	System.out.println("ETA.calculateVRdMaxETA(end) VRd,max=" + VRdmaxETA
    		+ " QR,max=" + mPosition.getQRmax() 
    		+ " vRd,ct=" + mETA_VRd_ct + " U0=" + pU0 + " d=" + mETA_dRed + " U0_d=" + U0_d
    		+ " Acrit=" + DataCollector.ACrit.getACrit() 
    		+ " fAcrit=" + mETA_fACrit
    		+ " sigmaD=" + mPosition.getQ());

    	return VRdmaxETA;
    }

    /**
     * Berechnet Delta VEd = 0.5 * Acrit * sigmaGD
     */
    private static double calculateDeltaVEd()
    {
    	// Example: ACrit 2,000,000 scales to 2.0; with q 100 deltaVEd is 0.5 * 2.0 * 100 = 100.
    	double ACrit1 = DataCollector.ACrit.getACrit() * 0.000001; //Traglastumfang
    	double deltaVEd = 0.5 * ACrit1 * mPosition.getQ();
    	
    	System.out.println("ETA.calculateDeltaVEd() deltaVEd=" + deltaVEd + " beta=" + mETA_beta + " ACrit=" + ACrit1 + " sigmaGD=" + mPosition.getQ());

    	return deltaVEd;
    }
}
