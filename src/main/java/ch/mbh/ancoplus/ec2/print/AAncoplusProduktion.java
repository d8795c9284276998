package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintAncoplusProduktion;

/**
 * Ausdruck für Ancoplus-Produktion
 */
public class AAncoplusProduktion
	extends APrintAncoplusProduktion {
}
