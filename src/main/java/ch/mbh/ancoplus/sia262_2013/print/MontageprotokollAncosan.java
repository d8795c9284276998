/*
 * Prints a paginated table built from the shared stock list, with a form block to be filled in by
 * hand on the first page only. create fetches the stock list, sorts it by position and hands it to
 * createPage. createPage works in two modes. With mPrintMode -1 it only measures how many entries
 * fit on each page and stores the split in the static mNumberOfPages and mPageIndex. Otherwise it
 * draws the requested page from those stored values. So the measuring pass must run before any
 * page is drawn, and both passes must see the list in the same order.
 */
package ch.mbh.ancoplus.sia262_2013.print;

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

public class MontageprotokollAncosan extends APrintDocument
{
	/**
	 * Page count found by the last measuring pass; being static, it is shared by every call and
	 * stays until the next pass with mPrintMode -1.
	 */
	static int mNumberOfPages = 0;
	/**
	 * Start index into the sorted stock list for each page, followed by an end sentinel: entries
	 * from mPageIndex[p] up to but excluding mPageIndex[p + 1] belong to page p.
	 */
	static int[] mPageIndex = null;


	/*************************************************************************************************
	 * Erzeugt das Montageprotokoll und splittet es bei Bedarf in mehrere Seiten auf mit dem Standardformat
	 * 
	 * @param pPageIndex - Seitennummer
	 * @return - Anzahl Seiten
	 */
	public static int create(final Integer pPageIndex)
	{
			int numberOfPages = 0;
			final Vector<I_Stock> stockList = AStockList.getStockList();
	
			// Without a stock list nothing is printed and zero pages are reported.
			if (stockList == null)
			{
				return 0;
			}
	
			// Collections.sort reorders the shared list in place using this criterion; the stored
			// page indices refer to this order, so it must match between the measuring pass and
			// the printing passes.
			AStockList.setSortCriterion(AStockList.SORT_POSITION);
			Collections.sort(stockList);
			numberOfPages = createPage(stockList, pPageIndex);
	
			return numberOfPages;
	}

	/**************************************************************************************************
	 * Erzeugt eine Seite des Montageprotokolls, die Daten kommen von der Stockliste
	 * 
	 * @param pStockList - Stockliste mit dem Lagerbestand
	 * @param pPageNumber - Seitennummer
	 * @return - Anzahl Seiten
	 */
	private static int createPage(final Vector<I_Stock> pStockList, final int pPageNumber)
	{
		int row, indexOfNextPage;
		
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_MONTAGE_PROTOKOLL");
		trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		/*******************************
		 * Header und Footer generieren 
		 *******************************/
		createHeader(mPosition, 23);
		createFooter(true, false);
		int labelsLeft = 0, valuesLeft = 45, labelsRight = 90, valuesRight = 120;
		int specialHeaderRows = 6;
		/************************************************
		 * Eigentliche Produktedaten zusammenstellen
		 * Handschriftliches Formular auf der ersten Seite
		 ************************************************/
		if (pPageNumber == 0)
		{
			setFont(APrint.FONT_ARIAL_PLAIN_10);
			newLine();
			makeTable(specialHeaderRows, 185);
			trPrint("PRINT_ANCOSAN_DATUM", 1, labelsLeft);
			trPrint("PRINT_ANCOSAN_TEMPERATUR", 2, labelsLeft);
			trPrint("PRINT_ANCOSAN_DRUCKMOERTEL", 3, labelsLeft);
			trPrint("PRINT_ANCOSAN_FUELLMOERTEL", 4, labelsLeft);
			trPrint("PRINT_ANCOSAN_STEMPEL_1", 1, labelsRight);
			trPrint("PRINT_ANCOSAN_STEMPEL_2", 2, labelsRight);
			trPrint("PRINT_ANCOSAN_UNTERSCHRIFT", 4, labelsRight);
			setFont(APrint.FONT_MONOSPACED_PLAIN_10);
			print("...................", 1, valuesLeft);											// Datum
			print("...................", 2, valuesLeft);											// Temperatur
			print("...................", 3, valuesLeft);											// Druckmörtel
			print("...................", 4, valuesLeft);											// Fuellmörtel
			print("......................", 4, valuesRight);										// Unterschrift
			// Outer box of the form, plus a vertical divider at labelsRight separating the two
			// label columns.
			drawTable(0, 0, 185, specialHeaderRows);
			drawTable(0, labelsRight, 0, specialHeaderRows);
		}
		/**********************************
		 * Position der Spalten bestimmen 
		 **********************************/
		int pos = 0;
		// Column x offsets are cumulative: nomTorque 25, effTorque 43, minDiameter 65, maxDiameter
		// 83, effDiameter 101, ancosanCount 123, ancosanType 141 and visum 166, all inside the
		// table width of 185.
		int nomTorque = pos + 25;
		int effTorque = nomTorque + 18;
		int minDiameter = effTorque + 22;
		int maxDiameter = minDiameter + 18;
		int effDiameter = maxDiameter + 18;
		int ancosanCount = effDiameter + 22;
		int ancosanType = ancosanCount + 18;
		int visum = ancosanType + 25;

		/*******************
		 * Liste generieren 
		 *******************/
		setFont(APrint.FONT_ARIAL_PLAIN_10);
		newLine();
		final int stockListSize = pStockList.size();
		// The returned value serves as the row capacity that the measuring pass compares the
		// running row count against.
		int tableSize = makeTable(185);										// Elementanzahl im Folgeblatt
		final int tableHeaderSize = 3;												// Anzahl Zeilen für den Tabellenkopf
		// Im Modus -1 wird nur die Seitenaufteilung ermittelt
		if (mPrintMode == -1)
		{
			mNumberOfPages = 1;
			// The array holds one slot per page start plus the end sentinel; stockListSize + 2
			// still fits when a new page begins at every entry, and two slots are kept for an
			// empty or single-entry list.
			if(stockListSize <= 1)
				mPageIndex = new int[2];
			else
				mPageIndex = new int[stockListSize + 2];														// Ancosan-zu-Seite-Index
			mPageIndex[0] = 0;																						// Erste entspricht 0
			row = tableHeaderSize;
			for (int ii = 0; ii < stockListSize; ++ii)								// Für alle Duebel auf der Stockliste
			{
				int printLines = 0;
				final AStock stock = (AStock) pStockList.get(ii);
				final APosition position = stock.getPosition();
	
				if (position != null)
				{
					printLines = position.getPrintLines();
					// When this entry's lines overflow the table, the entry starts the next page
					// and the row count restarts after the header with its lines. Example:
					// capacity 20 and one line per entry gives rows 4 to 20 for entries 0 to 16,
					// so entry 17 reaches 21 and mPageIndex[1] = 17.
					if ((row += printLines) > tableSize)
					{
						mPageIndex[mNumberOfPages] = ii;
						row = tableHeaderSize + printLines;															// Header
						// Capacity grows by specialHeaderRows once, when the second page begins,
						// because the form block is printed only on page 0.
						if (++mNumberOfPages == 2)
							tableSize += specialHeaderRows;
					}
				}
			}
			// End sentinel closing the last page.
			mPageIndex[mNumberOfPages] = stockListSize;
			return mNumberOfPages;
		}
		// Three header rows matching tableHeaderSize: group titles in row 0, column names in row 1
		// and units in row 2.
		trPrint("PRINT_ANCOSAN_TORQUE", 0, nomTorque);
		trPrint("PRINT_ANCOSAN_HOLEDIAMETER", 0, minDiameter);
		trPrint("PRINT_ANCOSAN_ANCOSAN", 0, ancosanCount);

		trPrint("PRINT_ANCOSAN_POSITION", 1, pos);
		trPrint("PRINT_ANCOSAN_NOMINAL", 1, nomTorque);
		trPrint("PRINT_ANCOSAN_EFF", 1, effTorque);
		trPrint("PRINT_ANCOSAN_MIN", 1, minDiameter);
		trPrint("PRINT_ANCOSAN_MAX", 1, maxDiameter);
		trPrint("PRINT_ANCOSAN_EFF", 1, effDiameter);
		trPrint("PRINT_ANCOSAN_COUNT", 1, ancosanCount);
		trPrint("PRINT_ANCOSAN_TYPE", 1, ancosanType);
		trPrint("PRINT_ANCOSAN_VISUM", 1, visum);

		trPrint("PRINT_ANCOSAN_NM", 2, nomTorque);
		trPrint("PRINT_ANCOSAN_NM", 2, effTorque);
		trPrint("PRINT_ANCOSAN_MM", 2, minDiameter);
		trPrint("PRINT_ANCOSAN_MM", 2, maxDiameter);
		trPrint("PRINT_ANCOSAN_MM", 2, effDiameter);
		trPrint("PRINT_ANCOSAN_STK", 2, ancosanCount);

		// Grid: outer box, a rule under the header, full-height lines at group borders, and lines
		// starting at row 1 for the subcolumns inside a group.
		drawTable(0, 0, 185, tableSize);
		drawTable(tableHeaderSize, 0, 185, 0);
		drawTable(0, nomTorque, 0, tableSize);
		drawTable(1, effTorque, 0, tableSize-1);
		drawTable(0, minDiameter, 0, tableSize);
		drawTable(1, maxDiameter, 0, tableSize-1);
		drawTable(1, effDiameter, 0, tableSize-1);
		drawTable(0, ancosanCount, 0, tableSize);
		drawTable(1, ancosanType, 0, tableSize-1);
		drawTable(0, visum, 0, tableSize);
		
		setFont(APrint.FONT_MONOSPACED_PLAIN_10);
	
		/**************************
		 * Liste Produkte ausgeben 
		 **************************/
		row = tableHeaderSize;
		// Reads the split stored by the measuring pass, so pPageNumber + 1 must lie within it.
		indexOfNextPage = mPageIndex[pPageNumber + 1];
		for (int ii = mPageIndex[pPageNumber]; ii < stockListSize && ii < indexOfNextPage; ++ii)
		{
			final AStock stock = (AStock) pStockList.get(ii);
			final APosition position = stock.getPosition();
	
			// Entries without a position, or without a first split product, are skipped and leave
			// no empty row; each printed entry takes exactly one row.
			if (position != null)
			{
				final AAncosan ancosan = (AAncosan)position.getSplittedAncoPlus(0);
	
				if(ancosan!=null)
				{
					print(position.getPositionName(), row, pos);
					print(position.getAncosanMsan(), "%4d", row, nomTorque);
					// Dotted fill-in fields stand in the effective torque, effective diameter and
					// visum columns.
					print("....", "%6s", row, effTorque);
					print(ancosan.getBohrungMin(), "%4d", row, minDiameter);
					print(ancosan.getBohrungMax(), "%4d", row, maxDiameter);
					print("....", "%6s", row, effDiameter);
					// The count column shows supports times the count per position.
					print(position.getNumberOfSupports()*position.getAncosanAnzahl(), "%6d", row, ancosanCount);
					print(position.getSplittedAncoPlusTyp(0), row, ancosanType);
					print("......", "%6s", row, visum);
					++row;
				}
			}
		}
		setFont(APrint.FONT_ARIAL_PLAIN_9);
		// Footer shows the page number out of mNumberOfPages; page index 0 of 3 pages prints 1/3.
		print(ATextResource.getText("PRINT_SEITE") + (pPageNumber + 1) + "/" + mNumberOfPages, "100", (byte) 3);
	
		return mNumberOfPages;
	}
}
