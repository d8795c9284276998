/*
 * Routes data-table page creation to DatenSchub or DatenPlus, depending on whether the current
 * position is a Schub position.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import com.dradaren.anco2002.APrint.APrintDocument;

public class Daten extends APrintDocument {

	public static int create(final Integer pPageIndex) {

		if(mPosition.isAncoplusSchub()) {
			return DatenSchub.create(pPageIndex);
		}

		return DatenPlus.create(pPageIndex);
	}

}
