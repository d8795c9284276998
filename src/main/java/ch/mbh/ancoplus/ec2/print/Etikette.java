package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintEtikette;

/**
 * Druckausgabe der Etiketten.
 * 
 */
 
public class Etikette extends APrintEtikette 
{

	/**
	 * Uses the APrintEtikette layout with 48 labels per sheet.
	 */
	public static int create(Integer pPageNumber) {
		/*
		 * 48 Etiketten, vertikaler Abstand 0.06
		 */
		return create(pPageNumber, 48, 0.06);
	} 
}
