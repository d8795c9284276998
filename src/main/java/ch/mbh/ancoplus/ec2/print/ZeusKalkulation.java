/*
 * Adds nothing to APrintZeusKalkulation; all printing behaviour is inherited.
 */
package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintZeusKalkulation;

public class ZeusKalkulation extends APrintZeusKalkulation {

}
