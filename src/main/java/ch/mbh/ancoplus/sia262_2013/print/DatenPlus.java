/*
 * Prints the paged data table that lists each position with its stock entries. create sorts the
 * shared stock list and passes it to createPage, which works in two modes. With mPrintMode -1 it
 * only paginates: it fills the static mPageIndex with the first stock index of each page and
 * counts pages into mNumberOfPages. In any other mode it draws the header, the table frame and the
 * rows of one page, using the range stored by that pass. So the -1 pass must run before any page
 * is printed, or mPageIndex is still null.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.production.I_Stock;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

public class DatenPlus extends APrintDocument {

	/**
	 * Page count from the pagination pass; the print pass reuses it for the "page n/total" footer
	 * and as its return value.
	 */
	static int mNumberOfPages = 0;
	/**
	 * Entry k is the stock index that starts page k, and the entry after the last page holds
	 * listSize, so page k covers the indices from mPageIndex[k] up to, but not including,
	 * mPageIndex[k+1].
	 */
	static int[] mPageIndex = null;

	/**
	 * Returns 0 when there is no stock list; otherwise it returns the page count from createPage
	 * after sorting the list in place.
	 */
	public static int create(final Integer pPageIndex) {

		int numberOfPages = 0;

		//get the stock list
		Vector<I_Stock> stockList = AStockList.getStockList();

		if(stockList == null) {
			return 0;
		}

		// createPage only compares each entry's position name with the previous one, so the
		// entries of one position have to be adjacent after this sort.
		AStockList.setSortCriterion(AStockList.SORT_POSITION);
		Collections.sort(stockList);

		numberOfPages = createPage(stockList, pPageIndex);

		return numberOfPages;
	}

	/* Prints the data table page pPageNumber.
	 * In print mode -1 only the page breaks are determined and the number of pages is returned.
	 */
	private static int createPage(Vector<I_Stock> pStockList, int pPageNumber) {

		int row, i, j;

		// The table body starts at row 3, below the three header rows.
		final int mainHeaderLineNumber = 3;					//needed by table header below main header

		AStock stock;
		APosition position;
		String posName = "";

		int numberOfLines;						//Line count of position

		int positionName, number, column, opening;	//Data-Table columns
		int size, distance, deckeD0, deckeHM, beton;
		int spannweite, ui, vd, ro;
		int apNumber, apType;

		String posLine0, posLine1;

		// Print header
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();

		trPrint("PRINT_DATEN");

		// The heading names AncoSAN or Ancoplus reinforcement, depending on the position.
		if(mPosition.isAncoSAN()) {
			trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		}
		else {
			trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		}

		newLine(1.5);

		createHeader(23);	//23 lines needed
		createFooter(true, false);

		//calculation basis
		String norm = "sia262_2013.module.printOpinion";
		setFont(APrint.FONT_ARIAL_BOLD_9);
		println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE") + " " + ATextResource.getText(norm) + " -  (" + ATextResource.getText("PRINT_LANGUAGE") + ")", "100", (byte) 3);

		tab("10");
		drawImage(3, 0.25);

		newLine(10.0);
		setFont(APrint.FONT_DIALOG_PLAIN_9);

		////////////////////////////////////////////
		//TEST - printMode -1: count pages only
		////////////////////////////////////////////

		int listSize = pStockList.size();
		// Row capacity of the table, used as the page limit in pagination and as the height of the
		// table lines in print mode.
		int tableLines = makeTable(185);

		int dataIndex;

		if(mPrintMode == -1) {

			// Used as the next slot to fill in mPageIndex, and it ends up as the page count.
			mNumberOfPages = 1;								// page number mark index
			// There is one slot per possible break plus the closing listSize entry; the minimum of
			// 2 makes sure that slot 1 exists for an empty or one-entry list.
			if(listSize <= 1) {
				mPageIndex = new int[2];
			}
			else {
				mPageIndex = new int[listSize + 1];
			}

			mPageIndex[0] = 0;									//position index page 0

			dataIndex = mainHeaderLineNumber;
			posName = "";
			// Only the first entry of each position adds its print lines (at least 2), and later
			// entries of the same position add nothing. Example: with capacity 40 and two lines
			// per position, 18 positions reach 39; the 19th reaches 41, so the page breaks at its
			// index and the count restarts at 3 + 2 = 5.
			for(j = 0; j < listSize; j++) {

				stock = (AStock)pStockList.get(j);
				position = stock.getPosition();
				if(position != null) {

					if(!posName.equals(position.getPositionName())) {
						posName = position.getPositionName();

						numberOfLines = position.getPrintLines();
						if(numberOfLines < 2) {
							numberOfLines = 2;	//standard position
						}

						dataIndex += numberOfLines;

						if(dataIndex > tableLines) {
							mPageIndex[mNumberOfPages] = j;
							dataIndex = mainHeaderLineNumber + numberOfLines;
							mNumberOfPages++;
						}
					}
				}
			}

			// Closing entry that ends the range of the last page.
			mPageIndex[mNumberOfPages] = listSize;

			return mNumberOfPages;
		}
		else {
			//set scaled data format
			int df = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
			String dfName = "(mm)";
			DecimalFormat myFormat = APrint.FORMAT0000;

			if(df == 10) {
				dfName = "(cm)";
				myFormat = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
				myFormat.applyPattern("#0.0");
			}

			//format with two decimals
			DecimalFormat df00 = (DecimalFormat)NumberFormat.getNumberInstance(ATextResource.getLocale());
			// Used for reinforcement ratios and cm² cross-sections.
			df00.applyPattern("#0.00");

			//Column positions
			positionName = 0;
			number = positionName + 25;
			column = number + 7;
			opening = number + 7;
			size = opening + 7;
			distance = size + 18;
			deckeD0 = distance + 18;
			deckeHM = deckeD0 + 10;
			beton = deckeHM + 10;
			spannweite = beton + 13;
			ui = spannweite + 11;
			vd = ui + 11;
			ro = vd + 12;
			apNumber = ro + 18;
			apType = apNumber + 7;

			//Print table
			fillTable(0, 0, 184, mainHeaderLineNumber, ADefines.COLOR_PRINT_TABLE_HEADER);	//grey header fill
			drawTable(0, 0, 184, mainHeaderLineNumber);

			//Header
			drawTable(0, number, deckeD0-number, tableLines);
			drawTable(0, ui, apNumber-ui, tableLines);

			//Vertical lines - table body
			drawTable(3, spannweite, 0, tableLines-3);
			drawTable(3, 0, 184, tableLines-3);				//Append table boarder
			drawTable(3, column, opening-column, tableLines-3);
			drawTable(3, size, distance-size, tableLines-3);
			drawTable(3, deckeHM, beton-deckeHM, tableLines-3); 	//Beton
			drawTable(3, vd, ro-vd, tableLines-3);

			//---------------------------------------------------
			//Write header
			//---------------------------------------------------
			trPrint("PRINT_STUETZEN", 0, opening);
			trPrint("PRINT_DECKE", 0, deckeD0);
			trPrint("PRINT_LX", 0, spannweite);

			trPrint("PRINT_STATISCHE_WERTE", 0, ui);

			setFont(APrint.FONT_DIALOG_PLAIN_7);
			print(ATextResource.getText("PRINT_ANCOPLUS") + "/" + ATextResource.getText("PRINT_ZEUS"), 0, apNumber);
			setFont(APrint.FONT_DIALOG_PLAIN_9);

			//2nd level
			print("Pos.", 1, 0);
			trPrint("PRINT_ANZ", 1, number-1);
			trPrint("PRINT_LAGE", 1, opening);
			print("a / b", 1, size + 3);
			print("rd / rb", 1, distance + 3);
			trPrint("PRINT_DO", 1, deckeD0);
			trPrint("PRINT_HM", 1, deckeHM);
			trPrint("PRINT_BETON", 1, beton);
			trPrint("PRINT_LY", 1, spannweite);
			trPrint("PRINT_UI_DUI", 1, ui);

			setFont(APrint.FONT_ARIAL_BOLD_9);
			trPrint("PRINT_QR", 1, vd);

			setFont(APrint.FONT_DIALOG_PLAIN_9);
			trPrint("PRINT_BEWEHRUNG_X", 1, ro-1);

			setFont(APrint.FONT_DIALOG_PLAIN_7);
			trPrint("PRINT_PRO_STUETZE", 1, apNumber);

			//3rd level
			setFont(APrint.FONT_DIALOG_PLAIN_9);
			trPrint("PRINT_AUSSP", 2, column-2);
			print(dfName, 2, size + 3);
			print(dfName, 2, distance + 3);
			print(dfName, 2, deckeD0);
			print(dfName, 2, deckeHM);
			print(dfName, 2, spannweite);
			print(dfName, 2, ui);

			setFont(APrint.FONT_ARIAL_BOLD_9);
			print("(kN)", 2, vd);

			setFont(APrint.FONT_DIALOG_PLAIN_9);
			trPrint("PRINT_BEWEHRUNG_Y", 2, ro-1);

			setFont(APrint.FONT_DIALOG_PLAIN_7);
			trPrint("PRINT_ANZ", 2, apNumber);
			trPrint("PRINT_TYP", 2, apType);

			setFont(APrint.FONT_DIALOG_PLAIN_9);

			boolean mark_LZ_M = false;

			// row is the next table row; dataIndex counts the stock entries of the current
			// position; posName marks the current group.
			row = mainHeaderLineNumber;
			dataIndex = 0;
			posName = "";
			// Page range taken from the pagination pass; pPageNumber + 1 has to be a filled slot
			// of mPageIndex.
			i = mPageIndex[pPageNumber + 1];								//first index of the next page
			for(j = mPageIndex[pPageNumber]; j < listSize && j < i; j++) {

				stock = (AStock)pStockList.get(j);
				position = stock.getPosition();
				//Filter stock with corresponding position
				if(position != null) {

					posLine0 = position.getPositionName();

					//-----------------------------------------------
					//Position header
					//-----------------------------------------------
					if(!posName.equals(posLine0)) {

						//one line position need additional blank line after stock of last group position
						if(dataIndex == 1) {
							row++;
						}

						dataIndex = 0;

						//remove MANUAL mark for last position
						if(mark_LZ_M) {
							mark_LZ_M = false;
						}

						//separator line
						drawTable(row, 0, 184, 0);

						posName = posLine0;

						// Manual entries show the M mark in the name column, on the header's
						// second row.
						if(position.isManualEntry()) {
							mark_LZ_M = true;
							trPrint(" M", row + 1, positionName);
						}

						//--------------------------------------------
						//Print position
						//--------------------------------------------

						//Stuetzen
						setFont(APrint.FONT_DIALOG_PLAIN_7);
						trPrint(posName, row, positionName-1);
						setFont(APrint.FONT_DIALOG_PLAIN_9);

						//Number of supports
						print(APrint.FORMAT0000.format(position.getNumberOfSupports()), row, number);

						//Support format-Image
						drawImage(position.getSupportImageID(), row, column-1, 0.2);

						//delta alfa
						if(position.getDeltaAlfa() > 0.0) {
							print("x", row + 1, opening + 1);
						}

						//a / b
						if(position.isVisibleFieldB()) {
							posLine0 = myFormat.format((double)position.getDeff()/df);
							posLine1 = myFormat.format((double)position.getBeff()/df);
							print(posLine0 + "/" + posLine1, row, size);
						}
						else if(position.isVisibleFieldB1()) {
							posLine0 = myFormat.format((double)position.getB1()/df);
							posLine1 = myFormat.format((double)position.getB2()/df);
							print(posLine0 + "/" + posLine1, row, size);
						}
						else {
							posLine0 = myFormat.format((double)position.getDeff()/df);
							print(posLine0, row, size);
						}

						//------------------------------------------------------
						//Vorfabrizierte Stütze
						//------------------------------------------------------
						if(position.isVorfabrizierteStuetze()) {
							trPrint("PRINT_VORFAB", row + 1, size);	//( Vorfab.)
						}

						//-----------------------------------------------------------
						//rd / rb
						//-----------------------------------------------------------
						if(position.isVisibleFieldRD() && position.isVisibleFieldRB()) {
							posLine0 = myFormat.format((double)position.getRD()/df);
							posLine1 = myFormat.format((double)position.getRB()/df);
							print(posLine0 + "/" + posLine1, row, distance);
						}
						else if(position.isVisibleFieldRD()) {
							posLine0 = myFormat.format((double)position.getRD()/df);
							print(posLine0, row, distance);
						}
						else if(position.isVisibleFieldRB()) {
							posLine0 = myFormat.format((double)position.getRB()/df);
							print(posLine0, row, distance);
						}

						//Thickness of slab-Deckendicke (d0)
						print(myFormat.format((double)position.getDO()/df), row, deckeD0);

						//HM
				      print(myFormat.format((double)position.getHM()/df), row, deckeHM);

				      //Beton
						trPrint(position.getBetonQualitaet(), row, beton);

						//flat slab
						if(position.getDecke().equals("DECKE_FLACH")) {

							posLine0 = myFormat.format((double)position.getMaxSpannweiteX()/df);
							posLine1 = myFormat.format((double)position.getMaxSpannweiteY()/df);
						}
						//other slabs
						else {
							posLine0 = myFormat.format((double)position.getLFx()/df);
							posLine1 = myFormat.format((double)position.getLFy()/df);
						}

						print(posLine0, row, spannweite);
						print(posLine1, (row+1), spannweite);

						//ui
						print(myFormat.format(position.getUI()/df), row, ui);

						//qR
						setFont(APrint.FONT_ARIAL_BOLD_9);

						//Vdex is marked if it is larger than qR
						if(position.getVdex() > position.getQR()) {
							print(APrint.FORMAT0000.format(position.getVdex()) + '\u00B2', row, vd);
						}
						else {
							print(APrint.FORMAT0000.format(position.getQR()), row, vd);
						}
						setFont(APrint.FONT_DIALOG_PLAIN_9);

						//Bewehrung
						switch(position.getUGType()) {

							case 0:

								// Example: a ratio of 0.456 becomes Math.round(45.6) = 46, which
								// is printed as 0.46%.
								long ratio = Math.round(100.0 * position.getUGx());	//Round to 2 decimals x 100
								posLine0 = df00.format(ratio/100.0) + "%";
								ratio = Math.round(100.0 * position.getUGy());
								posLine1 = df00.format(ratio/100.0) + "%";
								print(posLine0, row, ro);
								print(posLine1, row + 1, ro);
								break;

							case 1:
							case 4:

								print(APrint.FORMAT0000.format(position.getUGDiamX()) + "/" + APrint.FORMAT0000.format(position.getUGDistX()) + " mm", row, ro-1);
								print(APrint.FORMAT0000.format(position.getUGDiamY()) + "/" + APrint.FORMAT0000.format(position.getUGDistY()) + " mm", row + 1, ro-1);
								break;

							case 2:

								setFont(APrint.FONT_DIALOG_PLAIN_8);
								// Cross-sections are divided by 100 to give cm²/m, e.g. 1131
								// prints as 11.31.
								posLine0 = df00.format(position.getUGCrossSectionX()/100.0) + " cm\u00B2/m";
								posLine1 = df00.format(position.getUGCrossSectionY()/100.0) + " cm\u00B2/m";
								print(posLine0, row, ro-1);
								print(posLine1, row+1, ro-1);
								setFont(APrint.FONT_DIALOG_PLAIN_9);
								break;

							case 3:

								setFont(APrint.FONT_DIALOG_PLAIN_8);
								posLine0 = APrint.FORMAT0000.format(position.getUGCrossSectionX()) + " mm\u00B2/m";
								posLine1 = APrint.FORMAT0000.format(position.getUGCrossSectionY()) + " mm\u00B2/m";
								print(posLine0, row, ro-1);
								print(posLine1, row+1, ro-1);
								setFont(APrint.FONT_DIALOG_PLAIN_9);
								break;

							case 5:

								print(APrint.FORMAT0000.format(position.getUGDiamX()) + "/" + APrint.FORMAT0000.format(position.getUGNumberX()) + " mm/-", row, ro - 1);
								print(APrint.FORMAT0000.format(position.getUGDiamY()) + "/" + APrint.FORMAT0000.format(position.getUGNumberY()) + " mm/-", row + 1, ro - 1);
								break;

							default:
								break;
						}
					}
					else if(mark_LZ_M) {
						mark_LZ_M = false;
					}

					//stock of the position
					dataIndex++;

					if(stock.getAmount() > 0) {
						setFont(APrint.FONT_DIALOG_PLAIN_7);

						//amount per support
						print(APrint.FORMAT0000.format(stock.getAmount()/position.getNumberOfSupports()) + " x",row, apNumber);
						//products 1, 2 and 9 are marked with *
						if(stock.getProduct() == 1 || stock.getProduct() == 2 || stock.getProduct() == 9) {
							print(stock.getType() + "*", row, apType-1);
						}
						else {
							print(stock.getType(), row, apType - 1);
						}
						setFont(APrint.FONT_DIALOG_PLAIN_9);
					}
					else {
						// An amount of zero or less prints the no-studrails text instead of a
						// count and type.
						trPrint("PRINT_NO_STUDRAILS", row, apNumber);
					}

					// Each entry advances one row, so a position's second entry shares its row
					// with the second header line.
					row++;
				}
			}

			// Same check as at each group start, applied to the last group before the closing
			// separator.
			if(dataIndex == 1) {
				row++;
			}
			drawTable(row, 0, 184, 0);
			////////////////////////////////
			//End of list
			////////////////////////////////

			setFont(APrint.FONT_DIALOG_PLAIN_9);
			newLine(0.0);
			trPrint("PRINT_LEGEND");
			// Footer shows the one-based page number against the count stored by the pagination
			// pass.
			print(ATextResource.getText("PRINT_SEITE") + (pPageNumber + 1) + "/" + mNumberOfPages, "100", (byte) 3);
		}

		// Print mode returns the stored page count as well.
		return mNumberOfPages;

	}
}
