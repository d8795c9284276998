package ch.mbh.ancoplus.sia262_2013.print;

import com.dradaren.anco2002.APrint.APrintDocument;

public class Montageschema extends APrintDocument
{
	/*************************************************************************************************
	 * Erzeugt das Montageschema mit dem Standardformat, falls es mehrere Seiten enthaelt, so wird
	 * die Seitennummer entgegengenommen
	 * 
	 * @param pPageIndex - Seitennummer
	 * @return - Anzahl Seiten
	 *************************************************************************************************/
	public static int create(final Integer pPageIndex)
	{
		// AncoSAN is tested first and takes precedence over the AncoPLUS variants; each delegate
		// returns its own page count.
		if (mPosition.isAncoSAN())
			return MontageschemaAncosan.create(pPageIndex);

		if(mPosition.isAncoplusSchub())
			return MontageschemaAncoPLUSSchub.create(pPageIndex);
		else
			return MontageschemaAncoPLUS.create(pPageIndex);
	}
	
}
