package ch.mbh.ancoplus.sia262_2013.calculation;

import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

/**
 * <p>
 * Schubbemessung für versetzte Mauerstützen.
 */
public class MauerVersetzt extends SIA262_2013 {

	private static final String WARNING_ALPHA_KEY = "MESSAGE_SCHUB_VERSETZT_ALPHA";
	private static final String ERROR_VD_KEY = "ERROR_SCHUB_VERSETZT_VD";
	
	private static final boolean enableLogOutput = false;
	private static final int logLevel = 1;

	private static final int nrSides = 1;
	
	
	
	public static void calculateDeltaUI() {
	}
	
	public static I_AncoProduct searchAncoProduct() {
		// delegate to Mauer
		return Mauer.searchAncoProduct();
	}
	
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
	
	public static void testInputValues() {
		// The result of testAlpha is not used here, so a steep angle only warns and the
		// calculation continues.
		testAlpha();
	}
	
    /**
     * <p>
     * Prüft, ob der Neigungswinkel der Druckkraft zu gross ist
     * (Alpha > 45.0 erzeugt eine Warnung).
     */
    private static boolean testAlpha() {
    	if (mGUI != null) {
	        APosition posA = mGUI.getSubposition(0);
	        APosition posB = mGUI.getSubposition(1);
	        if (posA == null || posB == null) {
	            return false;
	        }
	    	
	    	double h = posA.getDO();
	    	double L = posA.getMaxSpannweite();	    	
	    	
	    	double a2 = posB.getD();
	    	// Angle of height h over the horizontal distance L + a2. For example, h = 300 and L +
	    	// a2 = 300 give exactly 45°, which does not warn.
	    	double alpha = Math.toDegrees(Math.atan2(h, L + a2));
	    	if (alpha > 45.0) {
				writeResultWarning(WARNING_ALPHA_KEY, "");	
				return false;
			}
    	}
		return true;
    }
	
    /**
     * Prüft, ob VdA grösser als VdB ist.
     * 
     * @return boolean ok
     */
    private static boolean testVd() {
        boolean ok = true;
        if (mGUI != null) {
            try {
                APosition posA = mGUI.getSubposition(0);
                APosition posB = mGUI.getSubposition(1);
                // Both subpositions are required for this check. If either is missing, the check
                // fails without writing an error.
                if (posA == null || posB == null) {
                    return false;
                }
                double VdA = posA.getQR();
                double VdB = posB.getQR();
                // VdA must be strictly greater than VdB, so equal values are also an error.
                if (VdA <= VdB) {
                    writeResultError(ERROR_VD_KEY, "");
                    ok = false;
                }
            } catch (NullPointerException ex) {
                ok = false;
                ex.printStackTrace();
                ATrace.showErrorLog();
            }
        }
        return ok;
    }	
    
	public static boolean start() {
		ATrace.trace(4, "======> SIA262_2013.ACalculation.start()");
		// The shear check runs before the wall calculation, and if it fails nothing is calculated.
		// A wall is calculated per metre, whatever width a beam calculated before it set.
		Mauer.setBW(Mauer.DEFAULT_BW);
		if (!testVd()) {
			return false;
		}
		return Mauer.start(nrSides, false, 1);
	}
	
}
