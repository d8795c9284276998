/*
 * Builds the order list report, a JasperReports print whose rows come from a JRStockListDataSource
 * over three columns filled by the model. createReport and createDataSource share one lazily made
 * instance. createDataSource lets the stock list printout reuse the same rows as its summary.
 * createPage builds the data source, adds translated titles and one header text per column, fills
 * the template, and shows an error dialog with a null result on any exception.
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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class OrderlistPrintout extends PrintDocument {

	private static final String JASPER_TEMPLATE = "templates/orderlist.jasper";

	private static final String DOCUMENT_TITLE_KEY = "faplan.print.orderlist.title";
	private static final String ORDERLIST_ANCHOR = "anchor";
	private static final String ORDERLIST_ANCHOR_TYPE = "anchorType";
	private static final String ORDERLIST_ANCHOR_COUNT = "anchorCount";
	private static final String ORDERLIST_HEADER_PREFIX = "faplan.print.orderlist.";

	private static final String CHECK_RESULTS_TITLE_KEY = "faplan.print.checkResultsTitle";

	private static OrderlistPrintout mInstance = null;

	/**
	 * Public so the stock list printout can pass the same column order to its template as
	 * orderListColumns.
	 */
	public static final String[] COLUMN_NAMES = {
	    ORDERLIST_ANCHOR, ORDERLIST_ANCHOR_TYPE, ORDERLIST_ANCHOR_COUNT
	};

	private OrderlistPrintout() {
		// Initialised once, with no project node, when the shared instance is first made.
		this.init(null);
	}

	public static JasperPrint createReport() {
		if (mInstance == null) {
			mInstance = new OrderlistPrintout();
		}
		return mInstance.createPage();
	}

	/**
	 * Returns a freshly filled data source on every call. It can throw JRException from building
	 * or filling that source.
	 */
	public static JRStockListDataSource createDataSource() throws JRException {
		if (mInstance == null) {
			mInstance = new OrderlistPrintout();
		}
		return mInstance.getDataSource();
	}

	private JasperPrint createPage() {

		try {
			JRStockListDataSource dataSource = getDataSource();

			HashMap<String, Object> parameter = new HashMap<String, Object>();

			parameter.put("DocumentTitle", ATextResource.getText(DOCUMENT_TITLE_KEY));

			createPageTitle(parameter);

			String colName = null;
			// Each column's header text is stored under the column name itself. For example, the
			// column "anchorType" reads key "faplan.print.orderlist.anchorType" and is stored as
			// parameter "anchorType".
			for (int i = 0; i < dataSource.getColumnCount(); i++) {
				colName = dataSource.getColumnName(i);
				parameter.put(colName, ATextResource.getText(ORDERLIST_HEADER_PREFIX + colName));
			}

			parameter.put("CheckResultsTitle", ATextResource.getText(CHECK_RESULTS_TITLE_KEY));

			createPageFooter(parameter);

			URL template = this.getClass().getClassLoader().getResource(
			    JASPER_TEMPLATE);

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
		// Reached only when an exception was caught above. The caller then gets null.
		JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
		    ATextResource.getText("faplan.error.printNoData"),
		    ATextResource.getText("ERROR_TITLE"),
		    JOptionPane.ERROR_MESSAGE);
		return null;
	}

	private JRStockListDataSource getDataSource() throws JRException {
		// Columns follow the COLUMN_NAMES order. The model then writes its stock list rows into
		// this source.
		JRStockListDataSource dataSource = new JRStockListDataSource(
		    COLUMN_NAMES,
		    2);
		FaplanGlobals.getModel().getPrintableStockList(dataSource);
		return dataSource;
	}
}
