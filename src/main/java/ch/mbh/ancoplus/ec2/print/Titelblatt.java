/*
 * Adds nothing to APrintTitelblatt; all title page printing is inherited.
 */
package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintTitelblatt;

public class Titelblatt extends APrintTitelblatt {

}
