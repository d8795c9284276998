/*
 * Puts the inherited submission printout in this package without change.
 */
package ch.mbh.ancoplus.din1045_1.print;

import com.dradaren.anco2002.APrint.APrintSubmission;

public class Submission extends APrintSubmission
{
  
}
