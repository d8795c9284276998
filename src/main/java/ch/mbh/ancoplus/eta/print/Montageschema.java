package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintDocument;

/**
 * Creates the Montageschema, either for ANCOSAN or for AncoPLUS.
 */
public class Montageschema extends APrintDocument {

	/**
	 * ANCOSAN positions use their own schema, and all others use AncoPLUS.
	 */
	public static int create(Integer pPageIndex) {
		// create the document
		if (mPosition.isAncoSAN()) {
			return MontageschemaAncosan.create(pPageIndex);
		}
		return MontageschemaAncoPLUS.create(pPageIndex);
	}
}
