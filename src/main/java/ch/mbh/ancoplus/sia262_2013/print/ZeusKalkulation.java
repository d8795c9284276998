/*
 * Adds nothing; all behaviour comes from the inherited print base class.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import com.dradaren.anco2002.APrint.APrintZeusKalkulation;

public class ZeusKalkulation extends APrintZeusKalkulation {
}
