package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintTitelblatt;

/***********************************************************
 * Ausdruck des Bestelltitelblattes
 ***********************************************************
 */
public class Titelblatt extends APrintTitelblatt
{
}
