package ch.mbh.ancoplus.din1045_1.calculation;

import ch.aliter.jALib.ATextResource;

/**
 * A AnchorDistanceException, which marks that the distance between two anchors is smaller than then
 * limit given in the DIN 1045-1 norm.
 */
public class AnchorDistanceException extends Exception {

	/**
	 * The key for getting the exception text.
	 */
	private static final String EXCEPTION_TEXT_KEY = "din1045_1.calculation.anchorDistanceToLess";

	/**
	 * Creates a AnchorDistanceException with a standard generated exceptiontext.
	 */
	public AnchorDistanceException() {
		// The message is always looked up from the text resources under EXCEPTION_TEXT_KEY when
		// the exception is created; no other text can be passed in.
		super(ATextResource.getText(EXCEPTION_TEXT_KEY));
	}

}
