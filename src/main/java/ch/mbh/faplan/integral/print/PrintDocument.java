/*
 * Chooses and builds one JasperReports print for the print option passed in. If that option is
 * "current document", the option stored in the properties is used in its place. While a report is
 * built, the draw list of the current Position is told to change the cursor, and the default
 * cursor is restored afterwards.
 */
package ch.mbh.faplan.integral.print;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;

import java.awt.Cursor;

import net.sf.jasperreports.engine.JasperPrint;

public class PrintDocument extends JasperPrintDocument {

	private static PrintDocument mInstance = null;

	/**
	 * Returns one lazily created shared instance.
	 */
	public static PrintDocument create() {
		if (mInstance == null) {
			mInstance = new PrintDocument();
		}
		return mInstance;
	}

	protected JasperPrint createJasperPrint(int pPrintOption) {
		Position position = (Position) ALibGlobals.getProjectNode();
		FaplanDrawList drawList = position.getDrawList();
		// The cursor change is sent before the report is built, and restored below once it is
		// done.
		drawList.firePropertiesChanged("changeCursor", 3, null);

		// 90 means: use the print option from the properties
		if (pPrintOption == FaplanConstants.ACTION_PRINT_CURRENT_DOCUMENT) {
			FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
			pPrintOption = p.getPrintOption();
		}

		JasperPrint jasperPrint = null;
		// The total and registration options return null, as does any unknown option, which is
		// also reported on standard error. The other three options delegate to their printout's
		// static createReport.
		switch (pPrintOption) {
		case FaplanConstants.ACTION_PRINT_TOTAL:
			break;
		case FaplanConstants.ACTION_PRINT_REGISTRATION:
			break;
		case FaplanConstants.ACTION_PRINT_BEMESSUNG:
			jasperPrint = IntegralBemessungPrintout.createReport();
			break;
		case FaplanConstants.ACTION_PRINT_BESTELLLISTE:
			jasperPrint = OrderlistPrintout.createReport();
			break;
		case FaplanConstants.ACTION_PRINT_STUECKLISTE:
			jasperPrint = StocklistPrintout.createReport();
			break;
		default:
			System.err.println("JasperPrintDocument.create(): Print option " + pPrintOption
			    + " not found");
		}

		// Runs after every option, including unknown ones, so the cursor set above is always
		// reset.
		drawList.firePropertiesChanged("changeCursor", Cursor.getDefaultCursor(), null);
		return jasperPrint;
	}
}
