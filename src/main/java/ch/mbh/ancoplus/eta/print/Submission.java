/*
 * Uses the inherited submission printout unchanged, adding no members.
 */
package ch.mbh.ancoplus.eta.print;

import com.dradaren.anco2002.APrint.APrintSubmission;

public class Submission extends APrintSubmission
{
}
