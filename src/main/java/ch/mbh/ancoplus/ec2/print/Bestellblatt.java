/*
 * Order sheet type that takes all its behaviour from APrintBestellblatt and adds no members of its
 * own.
 */
package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintBestellblatt;

public class Bestellblatt extends APrintBestellblatt {}
