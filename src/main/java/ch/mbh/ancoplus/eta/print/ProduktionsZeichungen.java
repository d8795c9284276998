/*
 * Uses the inherited production-drawing printout unchanged, adding no members.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintProduktionsZeichnungen;

public class ProduktionsZeichungen extends APrintProduktionsZeichnungen
{
}
