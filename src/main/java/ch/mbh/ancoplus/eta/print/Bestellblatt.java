/*
 * Bestellblatt printout inheriting all behaviour from APrintBestellblatt unchanged.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintBestellblatt;

public class Bestellblatt extends APrintBestellblatt
{
}
