package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintZeusStocklist;

/**
 * Ausdruck für Zeus-Stückliste
 */
public class AZeusStocklist
	extends APrintZeusStocklist {
}
