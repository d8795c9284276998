package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintProduktionsEtiketten;

public class ProduktionsEtiketten extends APrintProduktionsEtiketten
{
	/***********************************************************************
	 * Ausdruck der Produktionsetiketten
	 * @param pPageNumber Nummer der Seite
	 * @return Rückmeldung ob die Seite existiert
	 ***********************************************************************
	 */
	public static int create(Integer pPageNumber)
	{
		// Passes the fixed values 48 and 0.06 to the inherited create, which does all the
		// printing.
		return create(pPageNumber, 48, 0.06);
	}	
}
