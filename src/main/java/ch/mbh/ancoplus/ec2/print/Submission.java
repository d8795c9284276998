package ch.mbh.ancoplus.ec2.print;

import com.dradaren.anco2002.APrint.APrintSubmission;

/**
 * Beinhaltet alles für den Ausdruck der Submission (Anbot, Angebot)
 * 
 */
public class Submission extends APrintSubmission {

}
