/*
 * Zeus production printout reusing APrintZeusProduktion unchanged, with no own members.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintZeusProduktion;

public class AZeusProduktion extends APrintZeusProduktion
{
}
