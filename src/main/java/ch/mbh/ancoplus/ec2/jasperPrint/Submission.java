/*
 * Supplies the inherited Jasper print submission with the Durchstanzen, Sanierung and Schub
 * standard texts, each looked up by resource key, and builds report pages through one shared
 * instance that is created on first use.
 */
package ch.mbh.ancoplus.ec2.jasperPrint;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.jasperPrint.AJRPrinter;

import com.dradaren.anco2002.jasperPrint.A_JasperPrintSubmission;

import java.util.Map;

public class Submission
        extends A_JasperPrintSubmission {

    // Ressource-KEYS
    private static final String STANDARD_DURCHSTANZEN_KEY = "ec2.print.standardDurchstanzen";
    private static final String STANDARD_SANIERUNG_KEY = "ec2.print.standardSanierung";
    private static final String STANDARD_SCHUB_KEY = "ec2.print.standardSchub";

    // Singleton
    private static Submission mInstance = null;

    // Methoden
    public static AJRPrinter createReport(Map<String, Object> pParameter) {
        // The instance is created on the first call and reused afterwards, so every report is
        // built by the same object.
        if (mInstance == null) {
            mInstance = new Submission();
        }

        // createPage is inherited from A_JasperPrintSubmission, and its printer is returned
        // unchanged.
        return mInstance.createPage(pParameter);
    }

    @Override
    protected String getStandardDurchstanzen() {
        // Each getter resolves its key through ATextResource on every call rather than caching the
        // text.
        return ATextResource.getText(STANDARD_DURCHSTANZEN_KEY);
    }

    @Override
    protected String getStandardSanierung() {
        return ATextResource.getText(STANDARD_SANIERUNG_KEY);
    }

    @Override
    protected String getStandardSchub() {
        return ATextResource.getText(STANDARD_SCHUB_KEY);
    }
}
