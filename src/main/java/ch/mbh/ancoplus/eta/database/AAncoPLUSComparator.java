/*
 * Orders anchor entries ascending by (ns - 1) times anchor cross section, the same value that the
 * static helper supplies to the printed anchor table.
 */
package ch.mbh.ancoplus.eta.database;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;

import java.util.Comparator;

/******************************************************************************
 * Sorts the anchors by (ns - 1) * anchor cross section, from small to large
 * 
 ******************************************************************************/
public class AAncoPLUSComparator implements Comparator<AAncoPLUS> {
	
	/**
	 * Example: ns 5 and cross section 10.0 give (5 - 1) * 10.0 = 40.0, and ns 1 gives 0 whatever
	 * the cross section is.
	 */
	public static double calculateAswErf (AAncoPLUS ap)
    {
    	return (ap.getNS() - 1) * ap.getAnkerQuerschnitt();
    }

	public int compare(AAncoPLUS pAncoPLUS1, AAncoPLUS pAncoPLUS2)
	{
		
	
		// Entries with equal values compare as 0, so a stable sort keeps their existing order.
		if ( calculateAswErf(pAncoPLUS1) < calculateAswErf(pAncoPLUS2) ) return -1;
		else if (  calculateAswErf(pAncoPLUS1) > calculateAswErf(pAncoPLUS2) ) return 1;
		else return 0;
	}

}
