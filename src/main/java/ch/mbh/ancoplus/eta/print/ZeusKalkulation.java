package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintZeusKalkulation;

/***********************************************************
 * Anker werden berechnet
 ***********************************************************
 */
public class ZeusKalkulation extends APrintZeusKalkulation
{
}
