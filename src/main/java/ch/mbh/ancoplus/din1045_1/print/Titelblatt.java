/*
 * Puts the inherited title page printout in this package without change.
 */
package ch.mbh.ancoplus.din1045_1.print;

import com.dradaren.anco2002.APrint.APrintTitelblatt;

public class Titelblatt extends APrintTitelblatt
{  
}
