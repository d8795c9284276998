/*
 * Builds the dimensioning report as a JasperReports print from the current project node and the
 * model's printable data. createReport lazily makes one shared instance and calls createPage.
 * createPage initialises the inherited state from the project node and fills a parameter map with
 * the measuring unit and with translated titles and labels. It adds the inherited page title and
 * footer entries, then fills the compiled template with a data source built from the model. On
 * missing data or any exception it shows an error dialog and returns null.
 */
package ch.mbh.faplan.integral.print;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.dao.I_DefaultProjectNode;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.print.dataSources.JasperDataSource;
import ch.mbh.faplan.util.FaplanGlobals;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class IntegralBemessungPrintout extends PrintDocument {

	/**
	 * The template is a compiled report, found on the classpath through the class loader rather
	 * than through the file system.
	 */
	private static final String JASPER_TEMPLATE = "templates/bemessung.jasper";

	/**
	 * Each *_KEY constant is a text resource key. createPage looks each one up through
	 * ATextResource and stores the text under a parameter name, which must match a parameter
	 * declared in the compiled template.
	 */
	private static final String DOCUMENT_TITLE_KEY = "faplan.print.integral.bemessung.title";
	private static final String INPUT_VALUES_TITLE_KEY = "faplan.print.integral.bemessung.inputValuesTitle";
	private static final String CONCRETE_QUALITY_LABEL_KEY = "faplan.print.integral.bemessung.concreteQualityLabel";
	private static final String SPECIFIC_GRAVITY_LABEL_KEY = "faplan.print.integral.bemessung.specificGravityLabel";
	private static final String THICKNESS_LABEL_KEY = "faplan.print.integral.bemessung.thicknessLabel";
	private static final String LENGTH_LABEL_KEY = "faplan.print.integral.bemessung.lengthLabel";
	private static final String HEIGHT_LABEL_KEY = "faplan.print.integral.bemessung.heightLabel";
	private static final String AREA_LABEL_KEY = "faplan.print.integral.bemessung.areaLabel";
	private static final String WEIGHT_LABEL_KEY = "faplan.print.integral.bemessung.weightLabel";

	private static final String LOADS_TITLE_KEY = "faplan.print.integral.bemessung.loadsTitle";
	private static final String WEIGHT_TOTAL_LABEL_KEY = "faplan.print.integral.bemessung.weightTotalLabel";
	private static final String WIND_LOADS_LABEL_KEY = "faplan.print.integral.bemessung.windLoadsLabel";
	private static final String WIND_SUCTION_LABEL_KEY = "faplan.print.integral.bemessung.windSugtionLabel";
	private static final String WIND_PRESSURE_LABEL_KEY = "faplan.print.integral.bemessung.windPressureLabel";

	private static final String CLAMPING_ANCHOR_TITLE_KEY = "faplan.print.integral.bemessung.clampingAnchorTitle";
	private static final String ANCHOR_TYPE_LABEL_KEY = "faplan.print.integral.bemessung.anchorTypeLabel";
	private static final String ANCHOR_DISTANCE_LABEL_KEY = "faplan.print.integral.bemessung.anchorDistanceLabel";
	private static final String ANCHOR_POSITION_LABEL_KEY = "faplan.print.integral.bemessung.anchorPositionLabel";
	private static final String ANCHOR_POSITION_REMARK_LABEL_KEY = "faplan.print.integral.bemessung.anchorPositionRemarkLabel";
	private static final String LOAD_LABEL_KEY = "faplan.print.integral.bemessung.loadLabel";
	private static final String LOAD_CAPACITY_LABEL_KEY = "faplan.print.integral.bemessung.loadCapacityLabel";
	private static final String LOAD_CAPACITY_PUSH_LABEL_KEY = "faplan.print.integral.bemessung.loadCapacityPushLabel";
	private static final String LOAD_CAPACITY_PULL_LABEL_KEY = "faplan.print.integral.bemessung.loadCapacityPullLabel";
	private static final String MOUNTING_TOLERANCE_LABEL_KEY = "faplan.print.integral.bemessung.mountingToleranceLabel";

	private static final String FRONTBASE_TITLE_KEY = "faplan.print.integral.bemessung.frontBaseTitle";
	private static final String ISOLATION_TITLE_KEY = "faplan.print.integral.bemessung.isolationTitle";
	private static final String BASE_TITLE_KEY = "faplan.print.integral.bemessung.baseTitle";

	private static final String SUPPORT_ANCHOR_TITLE_KEY = "faplan.print.integral.bemessung.supportAnchorTitle";
	private static final String SUPPORT_ANCHOR_LEFT_TITLE_KEY = "faplan.print.integral.bemessung.supportAnchorLeftTitle";
	private static final String SUPPORT_ANCHOR_RIGHT_TITLE_KEY = "faplan.print.integral.bemessung.supportAnchorRightTitle";
	private static final String SUPPORT_ANCHOR_TORSION_TITLE_KEY = "faplan.print.integral.bemessung.supportAnchorTorsionTitle";

	/**
	 * The same key and parameter name are used by the order list and stock list printouts.
	 */
	private static final String CHECK_RESULTS_TITLE_KEY = "faplan.print.checkResultsTitle";

	/**
	 * Created lazily by createReport and reused for every later report. The constructor is
	 * private, so within this class createReport is the only place an instance is made.
	 */
	private static IntegralBemessungPrintout mInstance = null;

	private IntegralBemessungPrintout() {
		// Create a private constructor which cannot be
		// called outside
	}

	/**
	 * Entry point used by PrintDocument when the dimensioning print option is chosen. Returns the
	 * filled print, or null after the error dialog has been shown.
	 */
	public static JasperPrint createReport() {
		if (mInstance == null) {
			mInstance = new IntegralBemessungPrintout();
		}
		return mInstance.createPage();
	}

	private JasperPrint createPage() {
		// Unlike the list printouts, which call init(null) once in their constructors, this class
		// calls init on every report with the current project node. The cast requires that node to
		// implement I_DefaultProjectNode, or a ClassCastException is thrown here, outside the try
		// block.
		this.init((I_DefaultProjectNode) ALibGlobals.getProjectNode());

		HashMap<String, Object> parameter = new HashMap<String, Object>();

		// mProperties is inherited state that is read after init has run.
		parameter.put("LengthenUnit", mProperties.getMeasuringUnit());

		parameter.put("DocumentTitle", ATextResource.getText(DOCUMENT_TITLE_KEY));

		// The inherited helper writes into the same map. With a HashMap, a key written both there
		// and here keeps the value from whichever put runs last.
		createPageTitle(parameter);

		parameter.put("InputValuesTitle", ATextResource.getText(INPUT_VALUES_TITLE_KEY));

		parameter.put("FrontBaseTitle", ATextResource.getText(FRONTBASE_TITLE_KEY));
		parameter.put("IsolationTitle", ATextResource.getText(ISOLATION_TITLE_KEY));
		parameter.put("BaseTitle", ATextResource.getText(BASE_TITLE_KEY));

		parameter.put("ConcreteQualityLabel", ATextResource.getText(CONCRETE_QUALITY_LABEL_KEY));
		parameter.put("SpecificGravityLabel", ATextResource.getText(SPECIFIC_GRAVITY_LABEL_KEY));
		parameter.put("ThicknessLabel", ATextResource.getText(THICKNESS_LABEL_KEY));
		parameter.put("LengthLabel", ATextResource.getText(LENGTH_LABEL_KEY));
		parameter.put("HeightLabel", ATextResource.getText(HEIGHT_LABEL_KEY));
		parameter.put("AreaLabel", ATextResource.getText(AREA_LABEL_KEY));
		parameter.put("WeightLabel", ATextResource.getText(WEIGHT_LABEL_KEY));

		parameter.put("LoadsTitle", ATextResource.getText(LOADS_TITLE_KEY));
		parameter.put("WeightTotalLabel", ATextResource.getText(WEIGHT_TOTAL_LABEL_KEY));
		parameter.put("WindLoadsLabel", ATextResource.getText(WIND_LOADS_LABEL_KEY));
		parameter.put("WindSuctionLabel", ATextResource.getText(WIND_SUCTION_LABEL_KEY));
		parameter.put("WindPressureLabel", ATextResource.getText(WIND_PRESSURE_LABEL_KEY));

		parameter.put("LoadLabel", ATextResource.getText(LOAD_LABEL_KEY));
		parameter.put("LoadCapacityLabel", ATextResource.getText(LOAD_CAPACITY_LABEL_KEY));
		parameter.put("LoadCapacityPushLabel", ATextResource.getText(LOAD_CAPACITY_PUSH_LABEL_KEY));
		parameter.put("LoadCapacityPullLabel", ATextResource.getText(LOAD_CAPACITY_PULL_LABEL_KEY));

		parameter.put("AnchorTypeLabel", ATextResource.getText(ANCHOR_TYPE_LABEL_KEY));
		parameter.put("AnchorDistanceLabel", ATextResource.getText(ANCHOR_DISTANCE_LABEL_KEY));
		parameter.put("AnchorPositionLabel", ATextResource.getText(ANCHOR_POSITION_LABEL_KEY));
		parameter.put("AnchorPositionRemarkLabel", ATextResource.getText(ANCHOR_POSITION_REMARK_LABEL_KEY));
		parameter.put("MountingToleranceLabel", ATextResource.getText(MOUNTING_TOLERANCE_LABEL_KEY));

		parameter.put("ClampingAnchorTitle", ATextResource.getText(CLAMPING_ANCHOR_TITLE_KEY));
		parameter.put("SupportAnchorTitle", ATextResource.getText(SUPPORT_ANCHOR_TITLE_KEY));
		parameter.put("SupportAnchorLeftTitle", ATextResource.getText(SUPPORT_ANCHOR_LEFT_TITLE_KEY));
		parameter.put("SupportAnchorRightTitle", ATextResource.getText(SUPPORT_ANCHOR_RIGHT_TITLE_KEY));
		parameter.put("SupportAnchorTorsionTitle", ATextResource.getText(SUPPORT_ANCHOR_TORSION_TITLE_KEY));

		parameter.put("CheckResultsTitle", ATextResource.getText(CHECK_RESULTS_TITLE_KEY));

		// The footer entries are added last, after all the labels, so they override any earlier
		// put that uses the same key.
		createPageFooter(parameter);

		// getResource returns null when the template is not on the classpath. The openStream call
		// below then throws inside the try, and the user sees the error dialog.
		URL template = this.getClass().getClassLoader().getResource(
		    JASPER_TEMPLATE);

		try {
			Model model = FaplanGlobals.getModel();
			// A null map means nothing is printable. It skips filling and leads straight to the
			// error dialog.
			Map<String, Object> data = model.getPrintableData();
			if (data != null) {
				// The data map is turned into the rows the template iterates over, while the
				// parameter map supplies the fixed texts.
				JRDataSource dataSource = JasperDataSource.createDatasource(data);
				InputStream templateStream = template.openStream();
				try {
					// The normal exit. The finally block still runs before the print is returned.
					return JasperFillManager.fillReport(templateStream, parameter, dataSource);
				}
				finally {
					// Closes the template stream whether filling succeeds or throws.
					templateStream.close();
				}
			}
		}
		catch (Exception e) {
			// Any failure, whether from the model, the data source, the template lookup or
			// filling, is only logged. Control then falls through to the dialog.
			e.printStackTrace();
		}

		// Reached only when no print was returned: either the data was null or an exception was
		// caught.
		JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
		    ATextResource.getText("faplan.error.printNoData"),
		    ATextResource.getText("ERROR_TITLE"),
		    JOptionPane.ERROR_MESSAGE);

		// The caller, PrintDocument.createJasperPrint, passes this null on as its result.
		return null;
	}
}
