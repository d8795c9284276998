/*
 * Daten printout whose create forwards the page number to DatenPlus.create.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintDocument;

public class Daten extends APrintDocument 
{
	public  static int create(final Integer pPageNumber)
	{	
	  return DatenPlus.create(pPageNumber);
	}
}
