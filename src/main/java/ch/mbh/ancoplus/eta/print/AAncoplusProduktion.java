/*
 * Ancoplus production printout taking all behaviour unchanged from APrintAncoplusProduktion.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintAncoplusProduktion;

public class AAncoplusProduktion extends APrintAncoplusProduktion
{
}
