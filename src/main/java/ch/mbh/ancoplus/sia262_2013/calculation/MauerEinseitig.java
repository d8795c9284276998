package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

/**
 * <p>
 * Zugstütze für einseitig eingespannte Mauerstützen.
 */
public class MauerEinseitig extends SIA262_2013 {

	private static final boolean enableLogOutput = false;
	private static final int logLevel = 1;
	
	private static final int nrSides = 1;
	
	
	public static void calculateDeltaUI() {
	}
	
	public static I_AncoProduct searchAncoProduct() {
		// delegate to Mauer
		return Mauer.searchAncoProduct();
	}
	
    /**
     * ND is added to NC only when it is positive, so a zero or negative ND never lowers the anchor
     * count.
     */
    public static void calculateAnchors(I_AncoProduct pAncoPLUS) {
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
		ATrace.trace(4, "======> SIA262_2013.MauerEinseitig.start()");
		// Runs the wall calculation for one side with a last argument of 1, the same as
		// MauerVersetzt.
		// A wall is calculated per metre, whatever width a beam calculated before it set.
		Mauer.setBW(Mauer.DEFAULT_BW);
		return Mauer.start(nrSides, false, 1);
	}
	
	
}
