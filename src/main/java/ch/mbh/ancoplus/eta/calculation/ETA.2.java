package ch.mbh.ancoplus.eta.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.eta.calculation.datacollector.DataCollector;
import ch.mbh.ancoplus.eta.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AStahlpilz;

import java.awt.Cursor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * Titel: ETA
 * </p>
 * <p>
 * Beschreibung: Klasse für alle den Durchstanznachweis betreffenden Berechnungen.
 * </p>
 * 
 */

public class ETA extends ACalculation
{
	/**
	 * All state is static, so every call overwrites these fields and calculations must not
	 * overlap.
	 */
	protected static int mETA_av ;
	protected static int mETA_bv ;
	protected static int mETA_aRed ;
	protected static int mETA_bRed ;
	protected static int mETA_u0;
	protected static int mETA_d ;
	protected static int mETA_dRed;
	protected static double mETA_kappaBeta;
	protected static double mETA_betaRed;
	protected static double mETA_Vd;
	private static int mETA_VRdC ;
	protected static double mETA_ur;
	protected static double mETA_delta_qdu;
	protected static int mETA_dZeus;
	
	public enum VRdcMode { in, out};  
	// ZEUS Checkbox 
	public static boolean mETA_useZEUS; 
	
	/**
	 * @param pValidShearHeads
	 * @param pLoadFixTable
	 * @return true if possible shearhead found
	 */
	public static boolean loadPossibleShearHeads(Vector<Object> pValidShearHeads,
			boolean pLoadFixTable)
		{
			System.out.println("ETA.loadPossibleShearHeads() ZEUS="+mETA_useZEUS);

			Vector<AStahlpilz> pilzTable = null;
				
			// AStahlpilz entries are copied and other objects are dropped. The list is cleared so
			// it can receive the results. A null or empty list uses the full database table.
			if (pValidShearHeads != null && pValidShearHeads.size() != 0)
			{
				for (int ii = 0; ii < pValidShearHeads.size(); ii++)
				{
					Object validShearHeads = pValidShearHeads.elementAt(ii);
					if (validShearHeads instanceof AStahlpilz)
					{
						AStahlpilz spFix = (AStahlpilz)validShearHeads;
						System.out.println("ETA.loadPossibleShearHeads() validShearHeads="+pValidShearHeads.size());
						if (pilzTable == null)
							pilzTable = new Vector<AStahlpilz>();

						pilzTable.add(spFix);
					}
				}
				pValidShearHeads.clear();
			}
			else
			{
				pilzTable = mDatabase.getPilzTable();
				System.out.println("ETA.loadPossibleShearHeads() pilzTable="+pilzTable.size());
				if (pilzTable == null || pilzTable.size() == 0)
					return false;

			}
			return loadPossibleShearHeads(pilzTable, pValidShearHeads, pLoadFixTable);
		}

		/**
		 * Walks the table and keeps heads of the current norm that pass the geometry, concrete,
		 * steel and VRd,max checks. Single mode stops at the first accepted head; fix-table mode
		 * collects all. Returns true if any head was accepted.
		 */
		private static boolean loadPossibleShearHeads(Vector<AStahlpilz> pShearHeadDatabase, 
				Vector<Object> pValidShearHeads,
				boolean pLoadFixTable)
		{
			final String METHOD = "loadPossibleShearHeads()";
			ATrace.write(4, "======> " + METHOD);

			String msgReason5 = "";

			System.out.println("ETA.loadPossibleShearHeads(begin) Vd="+mETA_Vd+" ==================================================================================");
	
			if (mGUI != null)
				mGUI.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// lese aktuelle ETA-Variablen, f.d. Nachweise, aus den Position-Variablen
			//  und aus den z.T. getrennten Zeus/Ordinary-Variablen
			translateVariablesToETA(true);

			//Maximale Stützenhöhe
			double hpmax = mPosition.getHPmax();
			// A value of 0 or mode 1 means hpmax is calculated rather than taken from the
			// position.
			if (hpmax == 0
					|| mPosition.getHPmaxMode() == 1)
			{
				hpmax = calculateHPmax();
			}
			
			ATrace.write(3, "hpmax: " + hpmax);
		
			int bv = mPosition.getBeff();
			int av = mPosition.getDeff();
			double Lmax = getLMax();
			String theNorm = mProperties.getModul();
			AStahlpilz sp = null;
			AStahlpilz spLast = null;
			String errorMessage = "";
			int problemVRdMax = 0;
			int problemQP = 0;
			
			int reason = -1;
			// Reset per call; it collects the largest VRdC among heads rejected by the VRd,c
			// check.
			mETA_VRdC = 0;
			
			//Gehe durch die Stahlpilztabelle
			Iterator<AStahlpilz> iterator = pShearHeadDatabase.iterator();
			while (iterator.hasNext())
			{				
				// This is reset per head, so after the loop it holds a value only if the last head
				// examined reached the VRd,max check; otherwise case 4 gives an empty message.
				problemVRdMax = 0;
				sp = iterator.next();

				if (!sp.getNorm().equals(theNorm))
				{
					continue;
				}
				
				sp.getTyp();
				System.out.println( 
						"ETA.loadPossibleShearHeads(1): Typ="+sp.getTyp()+
						" VRd,max="+sp.getVRdMax()+
						" Kr="+mPosition.getKrFactor()+
						"----------------------------------------------------------------");
				
				// Schweissung 
				if (sp.getHP() > hpmax)
				{
					// The first rejection sets 1 only when no code exists yet. Later rejection
					// checks overwrite any code except 0, so once a head has been accepted its 0
					// survives them.
					if (reason < 0) reason = 1; // Maximale Stahlpilzhöhe zu klein
					continue;
				}
				
				
				// Schweissung 
				if (sp.getS() - 2*sp.getC1() <= Math.max(bv, av))
				{
					if (reason != 0) reason = 2;  // Maximaler Stützenquerschnitt zu gering
					continue;
				}
				
				// ZEUS
				if (mPosition.getZeusDistanceGMode() == 2 
						&& sp.getG() != mPosition.getZeusDistanceG())
				{
					if (reason != 0) reason = 8; // G passt nicht
					continue;
				}
				
				// A position design of 0 accepts any design.
				if ( (mPosition.getZeusDesignMode() == 2)
						&& mPosition.getZeusDesign() != 0
						&& mPosition.getZeusDesign() != sp.getDesign())
				{
					if (reason !=0) reason = 9; // Design passt nicht
					continue;
				}
				
				// Mindestabmessungen entsprechend Design
				int minLength =  sp.getG() + 2* sp.getT() + 2*mPosition.getCZeus();
				int design = sp.getDesign();
				if (design == 2)
				{
					if( Math.min(bv, av) < minLength)
					{
						if (reason !=0) reason = 3; // Stützenabmessungen zu klein
						continue;
					}
				}
				else if (design == 5)
				{
					if (Math.max(bv, av)  < minLength)
					{
						if (reason != 0) reason = 3; // Stützenabmessungen zu klein
						continue;
					}

					
				}
				else if (sp.getMinBD() > 0 && sp.getMinBD() > Math.min(bv,av))
				{
					if (reason != 0) reason = 3; // Stützenabmessungen zu klein
					continue;
				}

				// align Kr with m_dv (needed for calculateDeltaUA() and iterateVRdC())
				if (mPosition.getKrFactor() == 2)
					m_dv = sp.getS() - 2*sp.getC1();
				else
					m_dv = sp.getS() - 2*sp.getDeltaC1();
				
				m_dv = sp.getS();
				
		
				// With m_bv equal to m_dv, mETA_av and mETA_bv are equal, so the side ratio below
				// is 1.
				m_bv = m_dv; // kreis interpretieren wir als 2 seitenlänge quadrat
				
				mETA_dZeus = m_hm - mPosition.getCUP();
			
				// ZEUS, calculate "Kr,eff"
				calculateKrFactorEff(true);

				
			   	// ************ ETA BEGIN ******************			
					
			   	if (m_dv >= m_bv)
			   	{
			   		mETA_av=m_dv;
			   		mETA_bv=m_bv;
			   	}
			   	else
			   	{
			   		mETA_av=m_bv;
			   		mETA_bv=m_dv;
			   	}	
			   	double av_ = mETA_av;
			   	double bv_ = mETA_bv;
			
			   	// Grundregel Abmessungen des Basisumfangs	   	  	
			   	mETA_aRed =  mETA_av;
			   	mETA_bRed =  mETA_bv;
				
				//Basisumfang
				int u0 = (mETA_aRed + mETA_bRed) * 2;	
				
				// dRed=250 gives 3000 mm.
				int u0max = 12 * mETA_dRed;
				
				
				// From here getBeta() returns either the user value or the default.
				if( !mPosition.isBetaUserDefined() ) setDefaultBeta();
				
				double defaultBeta = 0.0;						
				if (mETA_u0 <= u0max && (av_/bv_ <= 2 || bv_/av_ <= 2)){
					defaultBeta = NationalAnnex.getBeta(mModulClass.getSimpleName());					
				} else {
					defaultBeta = 1.35;
				}
								 
				mETA_kappaBeta = 1;

				// betaRed never falls below defaultBeta. Outside the limits, beta is written to
				// the position as 1.35, replacing a user value.
				if (mETA_u0 <= u0max && (av_/bv_ <= 2 || bv_/av_ <= 2)){					
					//reduzierte beta basierend auf default und kappaBeta
					mETA_betaRed = Math.max(mPosition.getBeta()*mETA_kappaBeta ,defaultBeta);	
				} else { 					
					setBeta(1.35);
					mETA_betaRed	= mPosition.getBeta();								
				} 					
								
				System.out.println("ETA.loadPossibleShearHeads() bettaRed="+mETA_betaRed);

				//erweiterte Abmessungen des Basisumfangs sofern Verhältnisse av/bv und bv/av > 2
				double factor = 3.0;
				
				// bRed = min(bv, 3dRed); aRed = min(2dRed, 6dRed - bRed, av, 2bv). dRed=200,
				// av=1500, bv=500 give bRed=500 and aRed=min(400, 700, 1500, 1000)=400.
				if(mETA_u0 <= u0max && av_/bv_ > 2){
					mETA_bRed = (int)Math.min(bv_, factor * mETA_dRed);
					double a1 = Math.min(2.0 * mETA_dRed, factor* 2.0 * mETA_dRed - mETA_bRed);
					double b1 = Math.min(mETA_av, 2 * mETA_bv);
					mETA_aRed = (int)Math.min(a1,b1);
						
				}else if(mETA_u0 <= u0max && bv_/av_ > 2){
					mETA_aRed = (int)Math.min(mETA_av, factor * mETA_dRed);
					double a1 = Math.min(2.0 * mETA_dRed, factor * 2.0 * mETA_dRed - mETA_aRed);
					double b1 = Math.min(mETA_bv, 2* mETA_av);
					mETA_bRed = (int)Math.min(a1,b1);
				}else if(mETA_u0 > u0max && (av_/bv_ <= 2 || bv_/av_ <= 2)){			
					if (av_ > factor * mETA_dRed && bv_ > factor * mETA_dRed) {						
						mETA_aRed = (int)Math.min(mETA_av, factor * mETA_dRed);
						mETA_bRed = (int)Math.min(mETA_bv, factor * mETA_dRed);																	
					} else if(av_ > factor * mETA_dRed && bv_ <= factor * mETA_dRed){					
						mETA_aRed = (int)Math.min(mETA_av, factor * mETA_dRed);
						mETA_bRed = mETA_bv;	
					} else {
						mETA_aRed = mETA_av;
						mETA_bRed = (int)Math.min(mETA_bv, factor * mETA_dRed);	
					}							
				}
								
				DataCollector.BasisWerte.set(mETA_u0, mETA_aRed, mETA_bRed);
					
				//** VRd,S(i) ****************************************************			
				// VRd,S,DE
				double deltaVRdzeus = 4.0*mETA_Vd * sp.calculateDeltaUVtoU(m_hm);
				
				
				// S' = S+deltaS (skaliert)!
				double S = sp.calculateS_ETA(mPosition, Lmax, mETA_Vd, 0);

				// A zero S skips the head without setting a reason code.
				if (S == 0)
				{
					continue;
				}				


		
				// VRdc mit ui
				int saveU0 = mETA_u0;
				// u0 becomes 4*S only for vRd,c with ui (S=300 gives 1200) and is restored next,
				// so the later code sees the base perimeter again.
				mETA_u0 = 4 * sp.getS();
				double vRdC = calculatevRdc(VRdcMode.in, true);						
				System.out.println(
						"ETA.loadPossibleShearHeads(2a): Typ="+sp.getTyp()+
						" vRD,C="+vRdC+" u0="+mETA_u0+" d="+mETA_d+" u0/d="+mETA_u0/mETA_d);

				mETA_u0 = saveU0;
					
				// m_dv is swapped to S only for calculateDeltaUA and restored right after.
				int saveDV = m_dv; // needed for calculateDeltaUA()
				
				m_dv = sp.getS(); // wirksame Höhe dv auf S setzen (needed for calculateDeltaUA()	
							
				// calculate deltaUA
				RechteckInnen.calculateDeltaUA(0); 
				
				m_dv = saveDV;
				System.out.println(
						"ETA.loadPossibleShearHeads(2a1)"+
						" UA="+m_graphical_ua+
						" dv="+m_dv+
						" dm="+mPosition.getHM());
						
				// kritischer Rundschnitt abhängig von Bodenplatte oder Flachdecke
				double saveUr = mETA_ur;

				// BP
				double u1 = 0;
				double VRdC = 0;
				// Critical perimeter: 4S + 2*pi*d minus ua. S=300 and d=200 give 2456.6 mm; vRdC
				// 0.6 N/mm2 * 2456.6 * 200 * 0.001 = 294.8 kN. QRmaxOhne stores it truncated,
				// before deltaQdu is added. Here deltaQdu is halved; the flat slab branch uses it
				// whole.
				if (mPosition.getDecke().equals("DECKE_BODEN"))
				{
					double uCritBP = 4 * sp.getS() + 2*Math.PI*mETA_d;
					uCritBP -= m_delta_ua;
					mPosition.setETA_uiZEUS(uCritBP);
	
					// Pro Stütze nicht verschmieren!
					// N/mm2 => kN
					VRdC = vRdC * uCritBP * mETA_d * 0.001;
					mPosition.setQRmaxOhne((int)VRdC);
									
					double deltaQdu = calculateDeltaQduFlachdecke();

					deltaQdu /= 2;
					mPosition.setDeltaQduStuetze(deltaQdu);

					// Vd = QR * beta
					mETA_Vd = mPosition.getQR() * mPosition.getBeta();
				
					VRdC += deltaQdu;
					System.out.println(
							"ETA.loadPossibleShearHeads(2b) BP:"+
							" Vd="+(int)mETA_Vd+" kN"+
							" VRd,C="+(int)VRdC+" kN"+
							" deltaQdu="+deltaQdu/2.0+" kN"+
							" vRd,C="+vRdC+" N/mm2"+
							" uCritBP="+uCritBP+
							" d="+mETA_d);

				}
				// FD
				else
				{
					double u1Alt1 = 4.0 * sp.getS()	+ 4.0 * Math.PI * mETA_d;
					double u1Alt2 = 3.32 * sp.getS() + 14.57698991265664 * mETA_d;
					// Picks the perimeter form by 4S <= 12d. S=300 and d=200 give 1200 <= 2400, so
					// u1 = 1200 + 4*pi*200 = 3713.3 mm.
					if (4*sp.getS() <= 12*mETA_d)
						u1 = u1Alt1;
					else
					{
						u1 = u1Alt2;
					}
			
					u1 -= m_delta_ua;
					// mETA_ur is set to u1 for calculateVRdct and restored after the branch.
					mETA_ur = u1;
					mPosition.setETA_uiZEUS(u1);
				
				
					
					VRdC = calculateVRdct();
						
				
					double deltaQdu = calculateDeltaQduFlachdecke();
					
					mPosition.setDeltaQduStuetze(deltaQdu);

					// Vd = QR * beta
					mETA_Vd = mPosition.getQR() * mPosition.getBeta();					
					
					VRdC += deltaQdu;
					System.out.println(
							"ETA.loadPossibleShearHeads(2b) FD:"+
							" Vd="+(int)mETA_Vd+" kN"+
							" VRd,C="+(int)VRdC+" kN"+
							" deltaQdu="+deltaQdu+" kN"+
							" vRd,C="+vRdC+" N/mm2"+
							" ua="+mETA_u0+
							" u1="+u1+
							" d="+mETA_d);
				
				}				
				
				mETA_ur = saveUr;

				// The head is rejected without a reason code. mETA_VRdC keeps the largest
				// truncated VRdC among such heads.
				if (VRdC < mETA_Vd)
				{
					// ZEUS needs VRd,C
					if (VRdC > mETA_VRdC)
						mETA_VRdC = (int)VRdC;
					
					continue;
				}
				
				// ZEUS
				//** VRd,S(i) ****************************************************					
				double VRds = sp.calculateVRds_ETA(mPosition, Lmax, mETA_Vd, 1.0);	
				
				// VRds of 0 marks a failed steel check; the head's own message is kept for reason
				// 5.
				if (VRds == 0)
				{
					if (reason != 0) reason = 5;
					msgReason5 = sp.getErrorMessage();
					continue;
				}
				// N -> kN
				mPosition.setVRdsTot(VRds/1000);
				
				System.out.println(
						"ETA.loadPossibleShearHeads(2c): Typ="+sp.getTyp()+
						" VRd,C(ui)="+mPosition.getQRmaxOhne()+ 			// mit effektivem mue
						" VRd,C(ua)="+VRdC+							// mit effektivem mue
						" VRd,s(ZEUS)="+mPosition.getVRdsTot()+
						" vRd,C="+vRdC);

			
				// geometrie
				int minBD = sp.getMinBD();
				if (sp.getDesign() == 5)
				{
					minBD =  sp.getG()+2*sp.getT()+2*mPosition.getCZeus();
					if (minBD > Math.max(bv, av))
					{
						if (reason != 0) reason = 3; //Stützenabmessungen zu klein
						continue;							
					}
				}
				else
				{
					if (sp.getDesign() == 2)
						minBD =  sp.getG()+2*sp.getT()+2*mPosition.getCZeus();
					if (minBD > Math.min(bv, av))
					{
						if (reason != 0) reason = 3; //Stützenabmessungen zu klein
						continue;
					}	
				}
				// set message GUI
				if (!sp.testMinStuetzenabmessung(av, bv))
					reason = 6;
			
				// Vd <= VRdInf
				double VRdMaxInf = sp.getVRdMaxInf() * 0.001;
				if (VRdMaxInf < mETA_Vd)
				{
					reason = 6;
				}
				
				double VRdc_max = iterateVRdmax(8, mPosition.getKrFactor());
				System.out.println("ETA.loadPossibleShearHeads(3): type="+sp.getTyp()+" VRdc,max="+VRdc_max+" Vd="+mETA_Vd+" deltaQdu="+mETA_delta_qdu);
				if (VRdc_max >= mETA_Vd )
				{
					// When the table supplies a replacement head, that head, with its type
					// re-parsed, is the one accepted.
					if (sp.getNewZeus() != null)
					{
						AStahlpilz newZeus = sp.getNewZeus();
						newZeus.parseType(newZeus.getTyp());	 // re-calculate DZeus
						ATrace.write(3, "Schweissung zu klein von Typ:"+sp.getTyp()+" neuer Typ:"+newZeus.getTyp());
						sp = newZeus;
					}
				} // VRdc_max
				else
				{
					// set Message: Vd oder VRd,max zu gross
					reason = 4;
					problemVRdMax = (int)VRdc_max;
					if (pLoadFixTable == false)
					{
						if (spLast != null)
						{
							if (spLast.getQP() < sp.getQP())
								spLast = sp;
						}
						else
							spLast = sp; 
						
						spLast.setErrorReason(reason);
						
					}
					System.out.println( 
							"ETA.loadPossibleShearHeads(4): Last="+sp.getTyp()+
							" Vd oder VRdc,max zu gross; Qp="+sp.getQP()+
							" VRdc,max="+VRdc_max+
							" ETA_Vd="+mETA_Vd);
					continue;
				}
				
			
				// ************ ETA END ******************
				if (!mPosition.getDecke().equals("DECKE_FUNDAMENT") 
						&& !mPosition.getDecke().equals("DECKE_BODEN"))
					sp.setFoundation(false);
				else
					sp.setFoundation(true);
				
			
				// kein Fehler (wenn VRds 0 war, dann wurde "continue" gemacht.
				if (reason != 6) reason = 0;
				sp.setErrorReason(reason);
				pValidShearHeads.addElement(sp);

				// If a head that failed VRd,max was seen earlier, it takes the accepted reason.
				// The block after the loop then reports on spLast, while pValidShearHeads holds
				// sp.
				if (spLast != null) spLast.setErrorReason(reason);
				
				if (pLoadFixTable == false)
				{
					System.out.println("ETA.loadPossibleShearHeads(4): "+sp.getTyp()+" break loop");
					break;
				}
			} // while iterator

			
			// sp is null only for an empty table, since it takes every iterated entry.
			if (sp != null)
				System.out.println("ETA.loadPossibleShearHeads(5): spTyp="+sp.getTyp()+
							" spLast="+spLast+
							" sp="+sp+
							" reason="+reason+
							" VRd,C="+mETA_VRdC);
			
			
			if (spLast != null)
			{
				// use best stahlpilz used iterating.
				sp = spLast;
				reason = sp.getErrorReason(); 
			}

			mPosition.setMessage("");
			errorMessage = "";
			// Reason -1, where no head matched the norm, hits no case and leaves the message
			// empty.
			switch (reason)
			{
			case 0: //ok
				sp.setErrorMessage(errorMessage);
				break;
			case 1: //Schweissung
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_HP_BIG");
				sp.setErrorMessage(errorMessage);
				break;
			case 2: //Schweissung
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_SMALL");
				sp.setErrorMessage(errorMessage);
				break;
			case 3: // Geometrie
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_MINBD");
				sp.setErrorMessage(errorMessage);
				break;
			case 4: // VRd,max
				if (problemVRdMax > 0)
				{
					errorMessage = ATextResource.getText("ERROR_SHEARHEAD_VDBIG") +" VRd,max = "+problemVRdMax;
					System.out.println(
							"ETA..loadPossibleShearHeads(6):"+
							" spTyp="+sp.getTyp()+
							" reason="+reason+
							" error="+errorMessage);
				}
				sp.setErrorMessage(errorMessage);
				System.out.println(
						"ETA..loadPossibleShearHeads(6a):"+
						" spTyp="+sp.getTyp()+
						" reason="+reason+
						" problemVRdMax="+problemVRdMax+
						" errorMessage="+sp.getErrorMessage());
				break;
			case 5: // ZEUS calculation other
				errorMessage = msgReason5;
				sp.setErrorMessage(errorMessage);
				writeStatusWarning("INFO_PLEASE_CONTACT_DRADAREN", ATextResource.getText("INFO_PLEASE_CONTACT_DRADAREN"));
				break;
			case 6: // Einfuehrungslast
				System.out.println(
						"ETA.loadPossibleShearHeads(6) ZEUS calculation other,"+
						" reason="+reason+
						" msg="+sp.getErrorMessage());
	
				writeStatusWarning("INFO_SHEARHEAD_EINFUEHRUNGSLAST", ATextResource.getText("INFO_SHEARHEAD_EINFUEHRUNGSLAST"));
				sp.setErrorMessage(ATextResource.getText("INFO_SHEARHEAD_EINFUEHRUNGSLAST"));
				mPosition.setMessage("I:INFO_SHEARHEAD_EINFUEHRUNGSLAST");
				break;
			case 7: // QP > VRd,max
				if (problemQP > 0)
				{
					errorMessage = ATextResource.getText("ERROR_SHEARHEAD_VDBIG") +" QP(ZEUS) = "+problemQP+" kN";
				}
				sp.setErrorMessage(errorMessage);
				break;
			case 8:
				errorMessage = String.format(ATextResource.getText("ERROR_SHEARHEAD_G"), mPosition.getZeusDistanceG());
				sp.setErrorMessage(errorMessage);
				break;
			case 9:
				errorMessage = ATextResource.getText("ERROR_SHEARHEAD_DESIGN");
				sp.setErrorMessage(errorMessage);
				break;
			}			
			
			if (sp != null)
			{
				sp.setErrorReason(reason);
			}

			if (mGUI != null)
				mGUI.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			System.out.println("ETA..loadPossibleShearHeads(10) mETA_VRdC="+mETA_VRdC);
			// With nothing accepted, single mode returns the best VRd,max failure, and fix-table
			// mode adds a warning String instead. Both return false.
			if (pValidShearHeads.isEmpty() == true)
			{
				if (pLoadFixTable == false && spLast != null)
					pValidShearHeads.addElement(spLast);

				if (pLoadFixTable == true)
			 		pValidShearHeads.addElement(ATextResource.getText("WARNING_NO_STAHLPILZ_FIX")+
							errorMessage );

				return false;
			}

			return true;
		}
		

		/**
		 * calculates deltaQdu via the module class
		 * @return deltaQdu, 0 on failure
		 */
		private static double calculateDeltaQduFlachdecke()
		{
			double deltaQdu = 0;
			try
			{
				Method calcDeltaQdu = mModulClass.getMethod("calculateDeltaQduFlachdecke", (Class[]) null);
				Object retVal = calcDeltaQdu.invoke(null, (Object[]) null);
				Double retValue = (Double)retVal;
				deltaQdu = retValue;
			}
			catch (Exception ex)
			{
				System.out.println("ETA.loadPossibleShearHeads() Exception: "+ex);
			}
			return deltaQdu;
		}

}
