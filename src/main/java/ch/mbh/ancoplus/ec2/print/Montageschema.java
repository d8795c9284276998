/*
 * Chooses the mounting diagram for the shared current position: AncoSAN positions return one page
 * without drawing here, shear positions use MontageschemaAncoPLUSSchub, all others
 * MontageschemaAncoPLUS.
 */
package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintDocument;

/**
 * Druckausgabe des Montageschemas zur aktuellen Position.
 * 
 */

public class Montageschema extends APrintDocument
{
    public static int create(Integer pPageIndex)
    {
    	if (mPosition.isAncoSAN()) {
    		return(1);
    	} else if (mPosition.isAncoplusSchub()) {
    		return(MontageschemaAncoPLUSSchub.create(pPageIndex));
    	} else {
    		return(MontageschemaAncoPLUS.create(pPageIndex));
		}
    }   // create	
}
