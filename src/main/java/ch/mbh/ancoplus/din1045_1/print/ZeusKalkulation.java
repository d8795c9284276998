/*
 * Puts the inherited calculation printout in this package without change.
 */
package ch.mbh.ancoplus.din1045_1.print;

import com.dradaren.anco2002.APrint.APrintZeusKalkulation;

public class ZeusKalkulation extends APrintZeusKalkulation
{
}
