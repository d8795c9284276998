/*
 * Keeps one lazily created instance and returns the page built by the inherited createPage for the
 * given parameters; all three overridden standard-text hooks return a single space.
 */
package ch.mbh.ancoplus.sia262_2013.jasperPrint;

import ch.aliter.jALib.jasperPrint.AJRPrinter;

import com.dradaren.anco2002.jasperPrint.A_JasperPrintSubmission;

import java.util.Map;

public class Submission extends A_JasperPrintSubmission {

	private static Submission mInstance = null;

	public static AJRPrinter createReport(final Map<String, Object> pParameter) {

		if(mInstance == null) {
			mInstance = new Submission();
		}

		return mInstance.createPage(pParameter);
	}

	@Override
	protected String getStandardSanierung() { return " "; }

	@Override
	protected String getStandardDurchstanzen() { return " "; }

	@Override
	protected String getStandardSchub() {	return " "; }
}
