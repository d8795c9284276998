package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * <p>
 * Schubbemessung für zweiseitig eingespannte Mauerstützen.
 */
public class MauerZweiseitig extends SIA262_2013 {

	private static final boolean enableLogOutput = false;
	private static final int logLevel = 0;

	private static final int nrSides = 2;
	
	
	public static void calculateDeltaUI() {
	}
	
	public static I_AncoProduct searchAncoProduct() {
		// delegate to Mauer
		return Mauer.searchAncoProduct();
	}
	
    public static void calculateAnchors(I_AncoProduct pAncoPLUS) {
    	System.out.println("SIA262_2013..MauerZweiseitig.calculateAnchors() NC=" + pAncoPLUS.getNC() + " ND=" + pAncoPLUS.getND());
    	// ND is added only when it is positive, as in the one-sided variants.
    	if (pAncoPLUS.getND() > 0) {
    		Mauer.calculateAnchors(pAncoPLUS, pAncoPLUS.getNC() + pAncoPLUS.getND());
    	}
    	else {
    		Mauer.calculateAnchors(pAncoPLUS, pAncoPLUS.getNC());
    	}
	}
	
	public static void saveResults(Boolean pIsCalculationOK) {
		Mauer.saveResults(pIsCalculationOK);
	}
	
	
	public static boolean start() {
		ATrace.trace(4, "======> SIA262_2013.MauerZweiseitig.start()");
		// Two sides with a last argument of 0, unlike the one-sided variants, which pass 1.
		// A wall is calculated per metre, whatever width a beam calculated before it set.
		Mauer.setBW(Mauer.DEFAULT_BW);
		return Mauer.start(nrSides, false, 0);
	}
	
	
}
