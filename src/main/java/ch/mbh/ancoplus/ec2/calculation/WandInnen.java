package ch.mbh.ancoplus.ec2.calculation;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.ancoplus.ec2.database.NationalAnnex;

import com.dradaren.anco2002.ACalculation.AGeometrieWandInnen;
import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

/**
 *  EC2-Berechnung für eine Stütze im Wandinneren
 */
public class WandInnen extends EC2{

	private static double mBg1;
	private static int mNb1;
	private static double mAg1;
	private static int mNa1;
	private static int mua;
	private static int mub;
	private static double mca;
	private static double mcb;
	
	/**
	 *  @return true wenn Stütze auskommt
	 */
	static public boolean start(){
		ATrace.write(4, "======> " + getClassName() + ".start()");
		
		reduce();
		
		calculateForbiddenZone();
		
		calculateDeltaUI();
		
		// Ends reporting success, but mCalculated stays false and the flag is cleared, so the next
		// start() recalculates.
		if (mUpdateDeltaUI){
			mCalculated = false;
			mUpdateDeltaUI = false;
			return true;
		}
		
		if (!testColumnSize()){
			return false;
		}
			
		
		testLF();
			
		testUG();
			
		int retCode = testZulVd();
		
		
		int ul1fixed = (int)(LIMIT_L1 * mEC2_d);
		
		// Must run before calculateUaGeom, which subtracts the m_delta_ua set here.
		calculateDeltaUA(ul1fixed);
		
		int uAFixed = calculateUaGeom(ul1fixed);
		
		if(!iterateL1()) {
			return false;
		}

		// The result of testZulVd is acted on only after iterateL1, so calculatePossibleRho sees
		// the iterated L1.
		if (retCode == 1){
			//position überschreitet zul. u.dv.
			calculatePossibleRho(uAFixed);
			
			return false;
		}
			
		calculateDistC();
		
		if (isRecalculateOldPosition()){
			I_AncoProduct ancoPLUS = mPosition.getSplittedAncoPlus(0);
			if (ancoPLUS != null){
				calculateAnchors(ancoPLUS);
			}
			if (!testCondition3(uAFixed)){
				return false;
			}
		}else{
			I_AncoProduct ancoPLUS = null;
			try{
				ancoPLUS = calculateAncoPLUS();
			}catch(AnchorDistanceException adex){
				writeResultError(adex.getMessage());
				return false;
			}
			
			if (!testFoundation()){
				return false;
			}
			
			if (!testCondition3(uAFixed)) {
				return false;
			}
				
			if (mGUI != null) {
				AGeometrieWandInnen.arrange(ancoPLUS, mBg1, mNb1, mAg1, mNa1, mub, mua, mcb, mca);
			}
		}
		// und Verdübelungsmoment bestimmen (effektive Umfangslänge verwenden)
		int uAEff = calculateUaGeom(m_lseff);
		// The punching-shear value uses the effective length m_lseff, not mEC2_L1.
		mPosition.setQRmaxUa(calculateVRd_cta(uAEff));
		
		if (mGUI != null) {
			mGUI.getAreaList().addEseckSupport(mPosition);
		}
		
		//erfolgreich berechnet
		mCalculated = true;
		
		return true;
	}


	/**
	 * reduziert b und a der Stütze auf die zulässigen Masse
	 * @return true wenn b oder a verkleinert wurden, sonst false
	 */
	private static boolean reduce(){
		
		boolean isChanged = false;
		m_d = m_dv;
		
		mEC2_av = m_b2;
		mEC2_bv = m_b1;
		
		//----- b mindestens d
		if (mEC2_bv < m_d) {
			mEC2_bv = m_d;
		} 
		
		//----- b auf maximal mEC2_maxAorB begrenzen
		if (mEC2_bv <= mEC2_maxAorB){
			mEC2_bRed = mEC2_bv;
		}else{
			mEC2_bRed = mEC2_maxAorB;
			isChanged = true;
		}
		
		//----- a mindestens d, jedoch begrenzt auf maximal 2 * mEC2_bv
		if (mEC2_av < m_d) {
			mEC2_av = m_d;
		} 
		
		// a is capped at 2b and then at 2*max - bRed. Example: d = 200, b1 = 150, b2 = 500 gives
		// bv = 200, aRed = 400.
		if (mEC2_av <= (2 * mEC2_bv)){
			mEC2_aRed = mEC2_av;
		}else{
			mEC2_aRed = 2 * mEC2_bv;
			isChanged = true;
		}
		
		// With max = 300 and bRed = 200 the cap is 400, so the a = 400 above stays.
		if ((mEC2_aRed) > (2 * mEC2_maxAorB - mEC2_bRed)){
			mEC2_aRed = 2 * mEC2_maxAorB - mEC2_bRed;
			isChanged = true;
		}
		
		
		return isChanged;
	}
	
	/**
	 * prüft ob die Stützengrösse noch ausreicht
	 * @return true wenn ok, sonst false
	 *
	 */
	private static boolean testColumnSize(){

		// The sum 2a + 2b may not exceed 11 dRed. Example: dRed = 200 allows a + b up to 1100.
		if ((2 * mEC2_aRed + 2 * mEC2_bRed) > (11 * mEC2_dRed)){
			writeResultError("ec2.calculation.invalidColumnSize");	
			return false;
		}

		return true;
	}
	
	/**
	 * influenciert die Vorberechnung der EC2Berechnung <br>
	 * Hier wird die effektive Grösse (d.h. eine allfällige Reduktion von b und a durch 
	 * Randbedingungen (Anordnung in Trennwand) und d durch Deffektive) 
	 * für die Berechnung gesetzt.
	 * @param pPosition aktuelle Position
	 * @return true wenn b oder a verkleinert wurden, sonst false
	 */
	public static boolean setEffectiveColumnSize(APosition pPosition){
		//Stützenmasse 'reduzieren' und an der Position speichern
		
		m_b1 = pPosition.getB1();
		m_b2 = pPosition.getB2();
		m_dv = pPosition.getDeff();
		mEC2_d = pPosition.getHM();
		// Writes the reduced b, a and d back to the position. Later runs start from these values.
		boolean isChanged = reduce();
		pPosition.setB1(mEC2_bRed);
		pPosition.setB2(mEC2_aRed);	
		pPosition.setD(m_dv);	
		return isChanged;
		
	}
	
	/**
	 * Bestimmt die verbotene Zone um die Stütze und deren Winkelbereich
	 */
	private static void calculateForbiddenZone(){
		
		GeneralPath forbiddenZone = new GeneralPath();
		
		mForbiddenZoneList.clear();
		removeForbiddenZone();
		
		float x0 = (mEC2_bRed / 2f);		//Koordinaten des Punktes in der Fläche
		float y0 = (mEC2_aRed / 2f) + (1.5f * mEC2_d);
		
		float x1 = (mEC2_bRed / 2f) + (1.5f * mEC2_d);
		float y1 = (mEC2_aRed / 2f);
		
		int limit6d = 6 * mEC2_d;
		//rechts oben
		forbiddenZone.reset();
		
		forbiddenZone.moveTo(x0, y1);
		forbiddenZone.lineTo(-x0, y1);
		forbiddenZone.lineTo(-x0, y0);
		
		//top
		forbiddenZone.lineTo(-(x0 + limit6d),y0 + limit6d);

		//links
		forbiddenZone.lineTo(-(x0 + limit6d), -(y1 + limit6d));
		//bottom
		forbiddenZone.lineTo(x1 + limit6d,-(y1 + limit6d));
		forbiddenZone.lineTo(x1,-y1);
		forbiddenZone.lineTo(x0,-y1);
		
		forbiddenZone.closePath();
		mForbiddenZoneList.add(new Area(forbiddenZone));
		
		// The angles are measured from the y axis, hence the 90-degree offset on the start side.
		double startAngle = 90d + Math.toDegrees(Math.atan2(x0,y0));
		double endAngle = 360d - Math.toDegrees(Math.atan2(y1,x1));
		
		addForbiddenZone(startAngle,endAngle);
	}
	
	/**
	 * Removes and recomputes the angular range excluded from ua at distance pL1. The straight
	 * offset is capped at 6d.
	 */
	private static void calculateForbiddenZoneUA(int pL1){
		
		removeForbiddenZoneUA();
		
		int limit6d = 6 * mEC2_d;
		int uab = (pL1 < limit6d? pL1 : limit6d);
		
		double alphaStart = Math.toDegrees(Math.atan2((mEC2_bRed / 2) + uab, (mEC2_aRed / 2) + (1.5 * mEC2_d) + pL1));
		double alphaEnd = Math.toDegrees(Math.atan2((mEC2_aRed / 2) + uab, (mEC2_bRed / 2) + (1.5 * mEC2_d) + pL1));
		
		// The zone is registered only when both angles lie strictly between 0 and 90 degrees.
		if (alphaStart > 0 && alphaStart < 90 && alphaEnd > 0 && alphaEnd < 90){
			addForbiddenZoneUA(90.0 + alphaStart,360d - alphaEnd);
		}
	}
	
	
	private static void calculateDeltaQdu(){
		
		if (mPosition.isCubusImport()){
			mEC2_delta_qdu = -mPosition.getCubusVLoad();
			return;
		}
	
		//u.a. setzt sich q_du zusammen aus q_dus (Last aus Decke) und q_dug (Last aus eigenem Gewicht Wandteil)
		mEC2_delta_qdu = (0.2617993877991494 * Math.pow(mEC2_hRed,2) + (mEC2_hRed / 2.0) * (mEC2_bRed + mEC2_aRed) + (mEC2_aRed * m_d) + m_d * (mEC2_bRed - m_d)) * mEC2_hRed * m_g * GAMMA_G / 1e9;
				
		mEC2_delta_qdu += (0.7853981633974483 * Math.pow(mEC2_hRed,2) + (m_d + mEC2_hRed) * (mEC2_bRed - m_d) + mEC2_aRed * (m_d + mEC2_hRed)) * (m_q) / 1e6;
		
		// Only on a foundation is delta q_du capped at calculateMaxDeltaQxx().
		if (mPosition.getDecke().equals("DECKE_FUNDAMENT")){
			double maxDeltaQdu = calculateMaxDeltaQxx();
			if (mEC2_delta_qdu > maxDeltaQdu){
				mEC2_delta_qdu = maxDeltaQdu;
			}
		}
	}
	
	/**
	 * Bestimmt delta q_du,a (entspricht hier delta q_du)
	 * @param pL1 wird nicht verwendet
	 * @return delta q_du,a
	 */
	protected static double calculateDeltaQdua(double pL1){
		
		ATrace.trace(4, "======> " + getClassName() + ".calculateDeltaQdua()");
		
		return mEC2_delta_qdu;
	}

	/**
	 * die genormte Umfangslänge Ueff wird hier mittels Delta Ui bestimmt <br>
	 * (Ueff = b + a + 3 * pi * dRed / 4 - delta Ui)
	 */
	private static void calculateU(){
		mEC2_u  = mEC2_aRed + mEC2_bRed + ((3.0 * Math.PI * mEC2_dRed) / 4.0) - m_delta_ui;
		
	}
	
	/**
	 * geometrische Umfangslänge ua beim Abstand pL1 (Anteile von a und b auf 5d begrenzt)
	 * @param pL1 Abstand L1
	 * @return ua
	 */
	private static int calculateUaGeom(int pL1){
		
		int aredUa = (pL1 < (5 * mEC2_d) ? pL1 : 5 * mEC2_d);
		int bredUa = aredUa;
		// Quarter-circle arc of radius L1 + 1.5d, with straight parts capped at 5d. Example: d =
		// 200, L1 = 400 gives a + b + 800 + 1099 - delta ua. The fraction drops only after
		// subtracting.
		return mEC2_aRed + mEC2_bRed + aredUa + bredUa + (int)(((Math.PI * (2.0 * pL1 + 3.0 * mEC2_d)) / 4.0) - m_delta_ua);
	}
	
	/**
	 * für interne Zwecke (Iteration)
	 * @return die aktuelle ua1
	 */
	private static double calculateUa1(){
		return mEC2_aRed + mEC2_bRed + (3.0 * Math.PI * mEC2_d) / 4.0 - m_delta_ua;
	}

	/**
	 * Beta=1.17 Beta / (1 + 0.2 * L1/d), mindestens 1.0
	 * 
	 * @param pL1 aktueller Abstand L1
	 */
	private static void calculateBetaRed(double pL1){
		// Example: beta 1.15 at L1 = 2d gives 1.17*1.15/1.4 = 0.96, raised to 1.0.
		double betaRed = 1.17 * mPosition.getBeta() / (1.0 + 0.2 * pL1 / mEC2_d);
		
		mEC2_beta = Math.max(betaRed,1.0);	
	}
	
	/**
	 * vereinfachtes berechnen von beta ohne EC2 Berechnung
	 * zum direkten bestimmen von beta bei der Eingabe
	 * @param pMdx Moment x
	 * @param pMdy Moment y
	 * @param pResultValues 4 Werte die teilDeltaBeta zurückfassen
	 * @return max(beta,betaNational)
	 */
	public static Double calculateBeta(Integer pMdx, Integer pMdy,Double[] pResultValues){
		//keine Berechnung nach EC, Wert aus dem nationalen Anhang
		double betaNational = NationalAnnex.getBeta(mModulClass.getSimpleName());
		// The moments are not used. The result is always the national-annex beta, since betaCalc
		// is 0.
		Double betaCalc = new Double(0.0);

		// The result array is zeroed only when it has exactly 4 entries. Null or other lengths are
		// left alone.
		if (pResultValues != null && pResultValues.length == 4){
			pResultValues[0] = 0.0;
			pResultValues[1] = 0.0;
			pResultValues[2] = 0.0;
			pResultValues[3] = 0.0;
		}
		
		return Math.max(betaCalc,betaNational);		
	}
	
	
	/**
	 * Iterieren/bestimmen von l1 / U_a bei Wand <br>
	 * Ausgehend von l1 = 2d wird l1 so lange angepasst, bis sich das Vorzeichen
	 * der Differenz gegenüber der ersten Differenz dreht oder die Differenz kleiner als 5 ist.
	 * Danach wird l1 auf 5.5d begrenzt.
     *
     * @return    false wenn die Iteration abgebrochen wurde
     */
	private static boolean iterateL1(){
		
		ATrace.trace(4, "======> " + getClassName() + ".iterateL1()");
		double vRd_ctua = calculateVRd_ctua();
		
		double L1 = 2 * mEC2_d;
		double deltaQdua = 0;
		m_delta_ua = 0;
					
		double deltaL1 ;
		double firstDeltaL1 = 0;
		int iterations = 0;
		int mEC2_ua = 0;
		
		double newL1;
		
		while (true){
			
			//delta_ua bei aktuellem L1 bestimmen
			calculateDeltaUA((int)L1);
			double ua1 = calculateUa1();

			deltaQdua = calculateDeltaQdua(L1) * 1000;
			
			//bei aktuellem l1 beta bestimmen
			calculateBetaRed(L1);

			//l1 bestimmen 
			newL1 = calculateL1XX(ua1,deltaQdua,vRd_ctua,0.5);
			
			deltaL1 = L1 - newL1;
			//erste Differenz als Referenz für die Richtung speichern
			if (firstDeltaL1 == 0){
				// A first difference of exactly 0 is not stored, so the next pass takes over as
				// the direction reference.
				firstDeltaL1 = deltaL1;
			}
			
			//ua bei neuem l1 bestimmen
			mEC2_ua = calculateUaGeom((int)newL1);

			// -> beenden, falls sich vorzeichen gedreht hat oder
			// delta l1 genuegend klein
			if (firstDeltaL1 * deltaL1 < 0 || Math.abs(deltaL1) < 5) {
				break;
			}
				
			//neu einsetzen (neuer l1)
			L1 -= (deltaL1 / 2);
			
			// The post-increment makes this true on the 27th pass without a stop. Answering "no"
			// resets the counter, so the dialog comes back after another 27 passes.
			if (iterations++ > MAX_RUNS_ITERATION_L1){
				 int option = JOptionPane.showConfirmDialog(
							mGUI, 
							ATextResource.getText("ec2.calculation.iterationLimitReached"),
							ATextResource.getText("WARNING_TITLE"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);

				//bestätigt zu beenden
				 if (option == JOptionPane.YES_OPTION){
					 writeResultError("ERROR_INVALID_OPENINGS");
					ATrace.write(3, "interrupt L1 iteration after MAX_RUNS_ITERATION_L1; delta=",deltaL1);  
					traceResults();
					return false;
				 }
					 
				 iterations = 0;
			}
		}
		
		L1 = newL1;
		System.out.println("iterateL1(1): VRd,ctua="+vRd_ctua+" L1="+L1+" ua="+mEC2_ua);
		
		double uK1Limit = LIMIT_L1 * mEC2_d;
		// Same 5.5d cap as ul1fixed in start(). Example: d = 200 gives a limit of 1100.
		if (L1 <= uK1Limit){
			mEC2_L1 = (int)L1;
		}else{
			mEC2_L1 = (int)uK1Limit;
			deltaQdua = (calculateDeltaQdua(mEC2_L1) * 1000d);
			//Zur sicherheit wird Delta Ua noch auf neuen L1 gesetzt
			calculateDeltaUA(mEC2_L1);
		}
		
		mEC2_delta_qdua = deltaQdua / 1000d;	
		mEC2_ua = calculateUaGeom(mEC2_L1);
		
		System.out.println("iterateL1() end: VRd,ctua="+vRd_ctua+" L1="+mEC2_L1+" ua="+mEC2_ua);
		return true;
	}	
	
	/**
	 * vorhandene Umfangslänge u0
	 * @return u0
	 */
	private static int calculateU0(){
		// Algebraically 2(av + bv). It uses the unreduced sizes: av = 400, bv = 300 gives 1400.
		return (mEC2_av + mEC2_bv) + 2 * m_d + (mEC2_av - m_d) + (mEC2_bv - m_d);
	}
	
	/*
	 * check ungleichung (b) ausreisslasten-ungleichung 
	 * u_0,vorh <= u_0,zul
	 * @return 0 = ok, 1 = ungleichung funktioniert nicht
	 */
	private static int testZulVd(){
		ATrace.trace(4, "======> " + getClassName() + ".testZulVd()");
		calculateU();
		calculateDeltaQdu();
		
		return testVd(calculateU0());
		
	}
	
	/**
	 * Bestimmt die Bolzenanzahl für b und a und sucht das passende Ancoprodukt
	 * @return das gefundene Ancoprodukt
	 * @throws AnchorDistanceException wenn die Ankerabstände nicht bestimmt werden können
	 */
	public static I_AncoProduct calculateAncoPLUS() throws AnchorDistanceException{

		int ncase =2;
		int direction = 0;
		
		calculateAnchorDistances(null,calculateHa(),ncase,direction);
		
		int LS = mEC2_L1;
		 
		// sqrt(2) times the distance. Example: LS = 400 gives 565.7.
		double fAus = 2.0 * LS / Math.sqrt(2);
		double fIn =  2.0 * mEC2_d / Math.sqrt(2);
		
		double cAus = getCaus();
		double cIn = getCin();
		
		double b1 =  fAus + mEC2_bRed;
		// Anchor count is floor((length - c/2)/c + 1). Example: 300 + 565.7 with cAus = 200 gives
		// floor(4.83) = 4.
		int nb1 = (int)((b1 - cAus / 2) / cAus + 1);
		
		double b2 = fIn + mEC2_bRed;
		int nb2 = (int)((b2 - cIn / 2) / cIn + 1);
		
		// The row needing more anchors wins. On a tie the inner row (distance d, pitch cIn) is
		// used.
		if (nb1 > nb2) {
			mNb1 = nb1;
			mBg1 = b1;
			mub = LS;
			mcb = cAus;
		} else {
			mNb1 = nb2;
			mBg1 = b2;
			mub = mEC2_d;
			mcb = cIn;
		}
		
		double a1 = fAus + mEC2_aRed;
		int na1 = (int)((a1 - cAus / 2) / cAus + 1);
		
		double a2 = fIn + mEC2_aRed;
		int na2 = (int)((a2 - cIn / 2) / cIn + 1);
		
		if (na1 > na2) {
			mNa1 = na1;
			mAg1 = a1;
			mua = LS;
			mca = cAus;
		} else {
			mNa1 = na2;
			mAg1 = a2;
			mua = mEC2_d;
			mca = cIn;
		}
		
		// One anchor more than the two side counts together.
		m_nas = mNb1 + mNa1 + 1;			
		
		int i =0;
		
		I_AncoProduct ancoPLUSTyp=null;
		//Anzahl erhöhen bis ein passendes Produkt gefunden wird
		while ((ancoPLUSTyp = searchAncoProduct()) == null){
						
	        int zeroOneZero = i % 2;	  
	        int oneZeroOne = (i + 1) % 2;
			
			// A square column grows both sides each pass. Otherwise the longer side gets the first
			// extra anchor, then the two sides alternate.
			if (mEC2_av == mEC2_bv){
				mNb1++;			
				mNa1++;
			}else if (mEC2_av < mEC2_bv){
				mNa1 += zeroOneZero;			
				mNb1 += oneZeroOne;
			}else{
				mNa1 += oneZeroOne;			
				mNb1 += zeroOneZero;
			}
			i++;
			m_nas = mNb1 + mNa1 + 1;
		}
		
		mPosition.setAncoPlusAnzahl(m_nas);
		
		calculateAnchors(ancoPLUSTyp);
		
		return ancoPLUSTyp;
		
	}

	
	/**
	 * Berechnet delta_ui und delta_alfa automatisch
	 */
	public static void calculateDeltaUI(){
		
		int distUI = (int)(1.5 * mEC2_dRed);
		
		double alpha1 = Math.toDegrees(Math.atan2(m_b2, (m_b1 + (2 * distUI))));
		double alpha2 = Math.toDegrees(Math.atan2(m_b2 + (2 * distUI), m_b1));

		double alpha3 = Math.toDegrees(Math.atan2(m_b1, (m_b2 + (2 * distUI))));
		double radAlpha = 0;
		double degAlpha = 0;
		m_delta_ui = 0.0;
		m_delta_alfa_factor = 1.0;
		m_delta_alfa = 0;
		mFirstDeltaUIPt = false;
		
		mLastPt.x = m_b1 / 2 + distUI;
		mLastPt.y = 0f;
		

		if (mShapeUI != null){
			mShapeUI.reset();
			mShapeUI.moveTo(mLastPt.x,mLastPt.y);
		}		
		
		//x = b1 / 2 + distUI
		//y = b2 / 2 + distUI
		float x = m_b1 / 2 + distUI;
		float y = m_b2 / 2 + distUI;
		// 720 steps of 0.5 degrees cover 0.5 to 360. Points between 180 and 270 degrees are
		// skipped. The bands up to 180 and from 270 to 360 - alpha1 are passed to buildUI with -1
		// instead of an m_ArrayUI entry.
		for(int ii = 0; ii < 720; ii++){			
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);
			if (degAlpha < alpha1){
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha); 
					
				buildUI(m_ArrayUI[ii]);
				
			}else if (degAlpha < alpha2){
				
				radAlpha = Math.toRadians(degAlpha);
				
				double distB = iterationCos(radAlpha,m_b1 / 2,m_b2 / 2,distUI);
				
				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));

				//----
				buildUI(m_ArrayUI[ii]);

			}else if (degAlpha < (90 + alpha3)){
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
				
				buildUI(m_ArrayUI[ii]);
			}else if (degAlpha < 180){
				mNextPt.y = y;
				mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
				
				buildUI(-1);

			}else if (degAlpha < 270){
				//zwischen 180 und 270 Grad keine Punkte
			}else if (degAlpha < (360 - alpha1)){
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				
				buildUI(-1);
			}else{
				mNextPt.x = x;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				
				buildUI(m_ArrayUI[ii]);
			}
		
			
		}
		
		mPosition.setDeltaUI((int)m_delta_ui);
		mPosition.setDeltaAlfa(m_delta_alfa);
		
		//neuberechnen von delta alfa factor
		m_delta_alfa_factor = (360d - m_delta_alfa) / 360d;
		
		if (m_delta_ui > 0){
			//warn
			writeStatusMessage("DELTA_ALPHA"," delta alpha = " + 
					(int)m_delta_alfa + " grad,  delta ui = " + 
					(int)m_delta_ui + " mm");
		}
		
	}
	
	/**
	 * Berechnet delta_ua automatisch
	 */
	public static void calculateDeltaUA(int pL1){
		
		int distUA = (int)(pL1 + (1.5 * mEC2_d));
		
		// mEC2_aRed / 2 and mEC2_bRed / 2 truncate odd values here. alpha3 and alpha4 divide by 2d
		// and keep the half.
		double alpha1 = Math.toDegrees(Math.atan2(mEC2_aRed / 2, ((mEC2_bRed / 2) + distUA)));
		double alpha2 = Math.toDegrees(Math.atan2((mEC2_aRed / 2) + distUA, mEC2_bRed / 2));
		// Both angles get one extra degree. From 90 + alpha3 to 360 - alpha4 no points reach
		// buildUA, so that range adds nothing to delta ua.
		double alpha3 = Math.toDegrees(Math.atan2((mEC2_bRed / 2d) + pL1, (mEC2_aRed / 2d) + distUA)) + 1;
		double alpha4 = Math.toDegrees(Math.atan2((mEC2_aRed / 2d) + pL1, (mEC2_bRed / 2d) + distUA)) + 1;
		
		double radAlpha = 0;
		double degAlpha = 0;
		
		calculateForbiddenZoneUA(pL1);
		
		m_delta_ua = 0.0;
		mFirstDeltaUAPt = false;

		mLastPt.x = mEC2_bRed / 2 + distUA;
		mLastPt.y = 0f;
		
		if (mShapeUA != null){
			mShapeUA.reset();
			mShapeUA.moveTo(mLastPt.x,mLastPt.y);
		}		
		
		for(int ii = 0; ii < 720; ii++){			
			degAlpha += 0.5;
			radAlpha = Math.toRadians(degAlpha);
			
			if (degAlpha < alpha1){
				mNextPt.x = mEC2_bRed / 2 + distUA;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha); 
					
				buildUA(m_ArrayUA[0][ii]);
				
			}else if (degAlpha < alpha2){
				
				radAlpha = Math.toRadians(degAlpha);
				
				double distB = iterationCos(radAlpha,mEC2_bRed / 2,mEC2_aRed / 2,distUA);
				
				mNextPt.x = (float)(distB * Math.cos(Math.toRadians(degAlpha)));
				mNextPt.y = (float)(distB * Math.sin(Math.toRadians(degAlpha)));

				//----
				buildUA(m_ArrayUA[0][ii]);

			}else if (degAlpha < (90 + alpha3)){
				mNextPt.y = (mEC2_aRed / 2) + distUA;
				mNextPt.x = mNextPt.y / (float)Math.tan(radAlpha);
				
				buildUA(m_ArrayUA[0][ii]);
			}else if (degAlpha < 180){
			}else if (degAlpha < 270){
				
			}else if (degAlpha < (360 - alpha4)){
				mNextPt.x = mEC2_bRed / 2 + distUA;
			}else{
				mNextPt.x = mEC2_bRed / 2 + distUA;
				mNextPt.y = mNextPt.x * (float)Math.tan(radAlpha);
				
				buildUA(m_ArrayUA[0][ii]);
			}
		
			
		}
		
	}

}
