/*
 * Etikette printout whose create calls the three-argument create with 48 and 0.06.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintEtikette;

public class Etikette extends APrintEtikette
{
	public static int create(final Integer pPageNumber)
	{
		return Etikette.create(pPageNumber, 48, 0.06);
	}
}
