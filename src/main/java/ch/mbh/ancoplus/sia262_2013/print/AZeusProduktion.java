/*
 * Makes the inherited production printout available in this package without adding or overriding
 * anything.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import com.dradaren.anco2002.APrint.APrintZeusProduktion;

public class AZeusProduktion extends APrintZeusProduktion {

}
