/*
 * Builds the stock list report, a JasperReports print with one row per position and count and type
 * columns for three kinds of anchor, preceded by a summary taken from the order list. createPage
 * fills its own eight-column data source from the model. It asks OrderlistPrintout for a second,
 * three-column data source and passes that source's data and column names as parameters. It then
 * adds translated titles and headers and fills the template. Any exception leads to an error
 * dialog and a null result.
 */
package ch.mbh.faplan.integral.print;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.faplan.print.dataSources.JRStockListDataSource;
import ch.mbh.faplan.util.FaplanGlobals;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class StocklistPrintout extends PrintDocument {

	private static final String JASPER_TEMPLATE = "templates/stocklist.jasper";

	private static final String DOCUMENT_TITLE_KEY = "faplan.print.stocklist.title";
	private static final String SUMMARY_TITLE_KEY = "faplan.print.stocklist.summaryTitle";
	private static final String SUMMARY_ANCHOR_ART_KEY = "faplan.print.stocklist.summaryAnchorArt";
	private static final String SUMMARY_ANCHOR_TYPE_KEY = "faplan.print.stocklist.summaryAnchorType";
	private static final String SUMMARY_ANCHOR_COUNT_KEY = "faplan.print.stocklist.summaryAnchorCount";
	private static final String STOCKLIST_TITLE_KEY = "faplan.print.stocklist.stockListTitle";

	private static final String STOCKLIST_HEADER_POSITION_KEY = "faplan.print.stocklist.position";
	private static final String STOCKLIST_HEADER_CA_KEY = "faplan.print.stocklist.clampingAnchor";
	private static final String STOCKLIST_HEADER_SA_KEY = "faplan.print.stocklist.supportAnchor";
	private static final String STOCKLIST_HEADER_TA_KEY = "faplan.print.stocklist.torsionAnchor";
	private static final String STOCKLIST_HEADER_PREFIX = "faplan.print.stocklist.";

	private static final String STOCKLIST_POSITION_NAME_KEY = "positionName";
	private static final String STOCKLIST_POSITION_COUNT_KEY = "positionCount";
	private static final String STOCKLIST_COUNT_CA_KEY = "countCA";
	private static final String STOCKLIST_TYPE_CA_KEY = "typeCA";
	private static final String STOCKLIST_COUNT_SA_KEY = "countSA";
	private static final String STOCKLIST_TYPE_SA_KEY = "typeSA";
	private static final String STOCKLIST_COUNT_TA_KEY = "countTA";
	private static final String STOCKLIST_TYPE_TA_KEY = "typeTA";

	/**
	 * The order of these names sets the column indexes of the data source. The header loop in
	 * createPage turns each name into a resource key.
	 */
	private static final String[] COLUMN_NAMES = {
	    STOCKLIST_POSITION_NAME_KEY, STOCKLIST_POSITION_COUNT_KEY, STOCKLIST_COUNT_CA_KEY,
	    STOCKLIST_TYPE_CA_KEY, STOCKLIST_COUNT_SA_KEY, STOCKLIST_TYPE_SA_KEY,
	    STOCKLIST_COUNT_TA_KEY, STOCKLIST_TYPE_TA_KEY
	};

	private static final String CHECK_RESULTS_TITLE_KEY = "faplan.print.checkResultsTitle";
	private static StocklistPrintout mInstance = null;

	private StocklistPrintout() {
		// Initialised once, with no project node, when the shared instance is first made.
		this.init(null);
	}

	public static JasperPrint createReport() {
		if (mInstance == null)
			mInstance = new StocklistPrintout();

		return mInstance.createPage();
	}

	private JasperPrint createPage() {

		try {

			// Built with the one-argument constructor, unlike the order list, which also passes a
			// second argument.
			JRStockListDataSource dataSource = new JRStockListDataSource(COLUMN_NAMES);

			FaplanGlobals.getModel().getPrintableStockList(dataSource);

			HashMap<String, Object> parameter = new HashMap<String, Object>();

			parameter.put("DocumentTitle", ATextResource.getText(DOCUMENT_TITLE_KEY));

			createPageTitle(parameter);

			// A separate, freshly filled order list source. Only its data is used here, as a
			// report parameter, while the main rows come from dataSource.
			JRStockListDataSource orderListDataSource = OrderlistPrintout.createDataSource();

			parameter.put("summaryTitle",
			    ATextResource.getText(SUMMARY_TITLE_KEY));
			parameter.put("summaryAnchorArt",
			    ATextResource.getText(SUMMARY_ANCHOR_ART_KEY));
			parameter.put("summaryAnchorType",
			    ATextResource.getText(SUMMARY_ANCHOR_TYPE_KEY));
			parameter.put("summaryAnchorCount",
			    ATextResource.getText(SUMMARY_ANCHOR_COUNT_KEY));

			// The template receives the summary as two parameters, its column names and its data,
			// rather than as a second data source.
			parameter.put("orderListColumns", OrderlistPrintout.COLUMN_NAMES);

			parameter.put("orderListData", orderListDataSource.getData());

			parameter.put("stockListTitle", ATextResource.getText(STOCKLIST_TITLE_KEY));
			parameter.put("headerPosition", ATextResource.getText(STOCKLIST_HEADER_POSITION_KEY));
			parameter.put("headerClampingAnchor", ATextResource.getText(STOCKLIST_HEADER_CA_KEY));
			parameter.put("headerSupportAnchor", ATextResource.getText(STOCKLIST_HEADER_SA_KEY));
			parameter.put("headerTorsionAnchor", ATextResource.getText(STOCKLIST_HEADER_TA_KEY));

			String colName = null;
			// Adds one header per data column, on top of the group headers above. For example,
			// "countCA" reads key "faplan.print.stocklist.countCA" and is stored as parameter
			// "countCA".
			for (int i = 0; i < dataSource.getColumnCount(); i++) {
				colName = dataSource.getColumnName(i);
				parameter.put(colName, ATextResource.getText(STOCKLIST_HEADER_PREFIX + colName));
			}

			parameter.put("CheckResultsTitle", ATextResource.getText(CHECK_RESULTS_TITLE_KEY));

			createPageFooter(parameter);

			URL template = this.getClass().getClassLoader().getResource(
			    JASPER_TEMPLATE);

			// A missing template makes this line throw, which ends in the error dialog. The
			// finally block closes the stream once it is opened.
			InputStream templateStream = template.openStream();
			try {
				return JasperFillManager.fillReport(templateStream, parameter, dataSource);
			}
			finally {
				templateStream.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught above, including one thrown while building the
		// order list summary.
		JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
		    ATextResource.getText("faplan.error.printNoData"),
		    ATextResource.getText("ERROR_TITLE"),
		    JOptionPane.ERROR_MESSAGE);
		return null;
	}
}
