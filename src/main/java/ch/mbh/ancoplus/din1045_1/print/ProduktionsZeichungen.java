/*
 * Puts the inherited production drawings printout in this package without change.
 */
package ch.mbh.ancoplus.din1045_1.print;

import com.dradaren.anco2002.APrint.APrintProduktionsZeichnungen;

public class ProduktionsZeichungen extends APrintProduktionsZeichnungen
{
}
