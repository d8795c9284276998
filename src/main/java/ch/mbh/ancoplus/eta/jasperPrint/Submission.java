/*
 * Jasper print submission served by one shared instance, created lazily: createReport builds a
 * page from the given parameters through the inherited createPage, and the three getters supply
 * text resources for standard keys.
 */
package ch.mbh.ancoplus.eta.jasperPrint;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.jasperPrint.AJRPrinter;

import com.dradaren.anco2002.jasperPrint.A_JasperPrintSubmission;

import java.util.Map;

public class Submission extends A_JasperPrintSubmission
{
	private final static String STANDARD_DURCHSTANZEN_KEY = "eta.print.standardDurchstanzen";
	private final static String STANDARD_SANIERUNG_KEY = "eta.print.standardSanierung";
	private final static String STANDARD_SCHUB_KEY = "eta.print.standardSchub";
	private static Submission mInstance = null;

	
	
	/**
	 * The instance is created on the first call and reused by every later call, so all reports go
	 * through the same object.
	 */
	static public AJRPrinter createReport(final Map<String, Object> pParameter)
	{
		if(mInstance == null)
			mInstance = new Submission();

		return mInstance.createPage(pParameter);
	}



	protected String getStandardDurchstanzen()
	{
		return ATextResource.getText(STANDARD_DURCHSTANZEN_KEY);
	}



	protected String getStandardSanierung()
	{
		return ATextResource.getText(STANDARD_SANIERUNG_KEY);
	}



	protected String getStandardSchub()
	{
		return ATextResource.getText(STANDARD_SCHUB_KEY);
	}
}
