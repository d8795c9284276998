/*
 * Prints the ANCOSAN assembly protocol, a paged table with one row per stock position and a
 * signature block on the first page. create sorts the stock list by position and passes it to
 * createPage, which runs in two modes. With mPrintMode at -1 it only measures rows and fills the
 * static mNumberOfPages and mPageIndex. Any other call prints page pPageNumber from those values,
 * so the counting pass must run first on the same list.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.production.I_Stock;

import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;

import java.util.Collections;
import java.util.Vector;

public class MontageprotokollAncosan extends APrintDocument {

	/**
	 * Page total from the counting pass, also printed in each page footer.
	 */
	static int mNumberOfPages = 0;
	/**
	 * Start stock index of each page, followed by stockListSize as an end marker; page p covers
	 * mPageIndex[p] up to mPageIndex[p + 1].
	 */
	static int[] mPageIndex = null;


	public static int create(Integer pPageIndex) {
		// ////////////////////////////////////////////////////////////////////////
		// sort the positions in the stock list
		int numberOfPages = 0;
		Vector<I_Stock> stockList = AStockList.getStockList();
		if (stockList == null)
			return 0;
		AStockList.setSortCriterion(AStockList.SORT_POSITION);
		// The sort works in place on the vector from AStockList, so both passes see one order
		// while the list is unchanged.
		Collections.sort(stockList);
		// ////////////////////////////////////////////////////////////////////////
		// create the document
		numberOfPages = createPage(stockList, pPageIndex);
		return numberOfPages;
	}

	private static int createPage(Vector<I_Stock> pStockList, int pPageNumber) {
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_MONTAGE_PROTOKOLL");
		trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		createHeader(mPosition, 23);
		createFooter(true, false);

		int col1 = 0;
		int col2 = 45;
		int col3 = 90;
		int col4 = 120;

		int lineStart = 6;
		// Only page 0 gets the six-row block with date, temperature, mortar, stamp and signature
		// fields, divided at col3.
		if (pPageNumber == 0) {

			setFont(APrint.FONT_ARIAL_PLAIN_10);
			newLine();
			makeTable(lineStart, 185);

			trPrint("PRINT_ANCOSAN_DATUM", 1, col1);
			trPrint("PRINT_ANCOSAN_TEMPERATUR", 2, col1);
			trPrint("PRINT_ANCOSAN_DRUCKMOERTEL", 3, col1);
			trPrint("PRINT_ANCOSAN_FUELLMOERTEL", 4, col1);
			trPrint("PRINT_ANCOSAN_STEMPEL_1", 1, col3);
			trPrint("PRINT_ANCOSAN_STEMPEL_2", 2, col3);
			trPrint("PRINT_ANCOSAN_UNTERSCHRIFT", 4, col3);

			setFont(APrint.FONT_MONOSPACED_PLAIN_10);
			print("...................", 1, col2);
			print("...................", 2, col2);
			print("...................", 3, col2);
			print("...................", 4, col2);
			print("......................", 4, col4);

			drawTable(0, 0, 185, lineStart);
			drawTable(0, col3, 0, lineStart);
		}
		// The main table's columns are running offsets: 0, 25, 43, 65, 83, 101, 123, 141 and 166.
		col1 = 0;
		col2 = col1 + 25;
		col3 = col2 + 18;
		col4 = col3 + 22;
		int col5 = col4 + 18;
		int col6 = col5 + 18;
		int col7 = col6 + 22;
		int col8 = col7 + 18;
		int col9 = col8 + 25;

		setFont(APrint.FONT_ARIAL_PLAIN_10);
		newLine();
		int stockListSize = pStockList.size();
		int lineHeight = makeTable(185);
		// Rows 0 to 2 hold the three header lines, so position rows start at row 3.
		int lineStart1 = 3;
		if (mPrintMode == -1) {
			// ////////////////////////////////////////////////////////////////////
			// count the pages
			mNumberOfPages = 1;
			// Pages never outnumber entries, so stockListSize + 1 slots hold every start plus the
			// end marker. Two slots cover an empty or one-entry list, which gives [0,
			// stockListSize] and one page.
			if (stockListSize <= 1)
				mPageIndex = new int[2];
			else
				mPageIndex = new int[stockListSize + 1];
			mPageIndex[0] = 0;
			int row = lineStart1;
			for (int ii = 0; ii < stockListSize; ii++) {
				AStock stock = (AStock) pStockList.get(ii);
				APosition position = stock.getPosition();
				if (position == null)
					continue;
				int printLines = position.getPrintLines();
				row += printLines;
				// A position that passes the last row opens a new page as its first row. With
				// lineHeight 40 and 10 lines each, rows reach 13, 23, 33 and then 43 at ii = 3. So
				// page 2 starts at index 3, row 13.
				if (row > lineHeight) {
					mPageIndex[mNumberOfPages] = ii;
					row = lineStart1 + printLines;
					mNumberOfPages++;
					// pages after the first have no special header
					if (mNumberOfPages == 2)
						lineHeight += lineStart;
				}
			}
			mPageIndex[mNumberOfPages] = stockListSize;
			return mNumberOfPages;
		}

		// //////////////////////////////////////////////////////////////////////
		// first line
		trPrint("PRINT_ANCOSAN_TORQUE", lineStart1 - 3, col2);
		trPrint("PRINT_ANCOSAN_HOLEDIAMETER", lineStart1 - 3, col4);
		trPrint("PRINT_ANCOSAN_ANCOSAN", lineStart1 - 3, col7);
		// //////////////////////////////////////////////////////////////////////
		// second line
		trPrint("PRINT_ANCOSAN_POSITION", lineStart1 - 2, col1);
		trPrint("PRINT_ANCOSAN_NOMINAL", lineStart1 - 2, col2);
		trPrint("PRINT_ANCOSAN_EFF", lineStart1 - 2, col3);
		trPrint("PRINT_ANCOSAN_MIN", lineStart1 - 2, col4);
		trPrint("PRINT_ANCOSAN_MAX", lineStart1 - 2, col5);
		trPrint("PRINT_ANCOSAN_EFF", lineStart1 - 2, col6);
		trPrint("PRINT_ANCOSAN_COUNT", lineStart1 - 2, col7);
		trPrint("PRINT_ANCOSAN_TYPE", lineStart1 - 2, col8);
		trPrint("PRINT_ANCOSAN_VISUM", lineStart1 - 2, col9);
		// //////////////////////////////////////////////////////////////////////
		// third line
		trPrint("PRINT_ANCOSAN_NM", lineStart1 - 1, col2);
		trPrint("PRINT_ANCOSAN_NM", lineStart1 - 1, col3);
		trPrint("PRINT_ANCOSAN_MM", lineStart1 - 1, col4);
		trPrint("PRINT_ANCOSAN_MM", lineStart1 - 1, col5);
		trPrint("PRINT_ANCOSAN_MM", lineStart1 - 1, col6);
		trPrint("PRINT_ANCOSAN_STK", lineStart1 - 1, col7);
		// //////////////////////////////////////////////////////////////////////
		// draw lines
		drawTable(0, 0, 185, lineHeight);
		drawTable(lineStart1, 0, 185, 0);
		drawTable(0, col2, 0, lineHeight);
		// Sub-column dividers start at row 1, so the group titles in row 0 span them.
		drawTable(lineStart1 - 2, col3, 0, lineHeight - 1); 
		drawTable(0, col4, 0, lineHeight);
		drawTable(lineStart1 - 2, col5, 0, lineHeight - 1);
		drawTable(lineStart1 - 2, col6, 0, lineHeight - 1); 
		drawTable(0, col7, 0, lineHeight); 
		drawTable(lineStart1 - 2, col8, 0, lineHeight - 1); 
		drawTable(0, col9, 0, lineHeight);

		setFont(APrint.FONT_MONOSPACED_PLAIN_10);
		int row = lineStart1; 
		// Entries without a position or split part 0 are skipped and take no row.
		int indexOfNextPage = mPageIndex[pPageNumber + 1];
		for (int ii = mPageIndex[pPageNumber]; ii < stockListSize; ii++) {
			if (ii >= indexOfNextPage)
				break;
			AStock stock = (AStock) pStockList.get(ii);
			APosition position = stock.getPosition();
			if (position == null) {
				continue;
			}
			AAncosan ancosan = (AAncosan) position.getSplittedAncoPlus(0);
			if(ancosan == null){
				continue;
			}
			print(position.getPositionName(), row, col1);
			print(position.getAncosanMsan(), "%4d", row, col2);
			print("....", "%6s", row, col3);
			print(ancosan.getBohrungMin(), "%4d", row, col4);
			print(ancosan.getBohrungMax(), "%4d", row, col5);
			print("....", "%6s", row, col6);
			print(position.getNumberOfSupports() *
					position.getAncosanAnzahl(), "%6d", row, col7);
			print(position.getSplittedAncoPlusTyp(0), row, col8);
			print("......", "%6s", row, col9);
			row++;
		}

		setFont(APrint.FONT_ARIAL_PLAIN_9);
		// pPageNumber is zero-based, so page index 2 prints 3/total.
		print(ATextResource.getText("PRINT_SEITE") + (pPageNumber + 1) + "/"
				+ mNumberOfPages, "100", (byte) 3);
		return mNumberOfPages;
	}
}
