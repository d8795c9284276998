package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintZeusProduktion;

/**
 * Ausdruck für Zeus-Produktion
 */
public class AZeusProduktion
	extends APrintZeusProduktion {
}
