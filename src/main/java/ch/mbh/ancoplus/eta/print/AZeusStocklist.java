/*
 * Zeus stock list printout inheriting everything from APrintZeusStocklist unchanged.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintZeusStocklist;

public class AZeusStocklist extends APrintZeusStocklist
{
}
