/*
 * Prints a table of stock entries grouped by position, one page per call, and returns the page
 * count. create fetches the stock list, sorts it and passes it to createPage. createPage works in
 * one of two modes, chosen by the inherited mPrintMode. In mode -1 it only walks the list: it
 * stores in the static mPageIndex where each page starts and in mNumberOfPages how many pages
 * there are. In any other mode it prints one page within those stored bounds, so a counting pass
 * has to run first. art supplies each row's level abbreviation, and hint builds the matching
 * legend for the footer.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.production.I_Stock;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

public class DatenSchub extends APrintDocument
{

	/**
	 * Page count from the last counting pass. Print passes read it for the "page n/total" footer
	 * and return it.
	 */
	static int mNumberOfPages = 0;
        /**
         * Start index in the sorted stock list for each page, followed by one sentinel equal to
         * the list size. Page k prints stocks from mPageIndex[k] up to, but not including,
         * mPageIndex[k + 1]. The array always has at least two entries, so an empty or one-element
         * list still has room for a start and a sentinel.
         */
        static int[] mPageIndex = null;

	/**
	 * Returns 0 and prints nothing when there is no stock list; otherwise returns createPage's
	 * page count. The Integer argument is unboxed when passed on, so it must not be null.
	 */
	public static int create(Integer pPageIndex)
	{
		int numberOfPages = 0;
		// Daten
		Vector<I_Stock> stockList = AStockList.getStockList();

		if (stockList == null)
		{
			return 0;
		}

		// createPage merges only consecutive stocks with the same position name, so the list is
		// sorted by position first. Collections.sort reorders the returned Vector in place.
		AStockList.setSortCriterion(AStockList.SORT_POSITION);
		Collections.sort(stockList);

		// Tabelle
		numberOfPages = DatenSchub.createPage(stockList, pPageIndex);

		return numberOfPages;
	}

	/**
	 * Liefert die Kurzform der Art der Unterlage
	 *
	 * @param pPos
	 *            AP Ausgewählte Position
	 *
	 * @return String Formulierung der Art der Unterlage
	 */
	private static String art(APosition pPos)
	{

		// The level key is compared exactly. Any value other than the three keys yields the
		// placeholder "X".
		if (pPos.getDecke().equals("DECKE_BODEN"))
		{
			return ATextResource.getText("PRINT_SHORT_BODEN");
		}
		else
		{
			if (pPos.getDecke().equals("DECKE_FLACH"))
			{
				return ATextResource.getText("PRINT_SHORT_DECKE");
			}
			else
			{
				if (pPos.getDecke().equals("DECKE_FUNDAMENT"))
				{
					return ATextResource.getText("PRINT_SHORT_FUNDAMENT");
				}
			}
		}
		return "X";
	}

	/**
	 * Either computes page bounds (mode -1) or prints the zero-based page pPageNumber; both paths
	 * return mNumberOfPages. The title, header, footer and basis line are emitted before the mode
	 * is checked, so they also run in the counting pass.
	 */
	private static int createPage(Vector<I_Stock> pStockList, int pPageNumber)
	{
		int stockListSize;
		String tmp;

		// Seite initialisieren
		APrint.setFont(APrint.FONT_ARIAL_BOLD_10);
		APrint.newLine();
		APrint.trPrint("PRINT_DATEN");
		APrint.trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);
		APrint.newLine(1.5);
		// Header
		createHeader(23);
		// Footer
		createFooter(true, false, hint());

		// Berechnungsgrundlage
                String norm = "sia262_2013.module.printOpinionSchub";
		APrint.setFont(APrint.FONT_ARIAL_BOLD_9);
		APrint.println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE")
				+ " " + ATextResource.getText(norm) + " -  ("
				+ ATextResource.getText("PRINT_LANGUAGE") + ")", "100",
				(byte) 3);
		APrint.tab("25");
		drawImage(44, 0.25);
		APrint.newLine(10.0);

		// Tabelle initialisieren
		APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
		stockListSize = pStockList.size();

		// tableSize is used as the table's row count. The first tableHeaderSize rows hold the
		// column headings, so data rows start at row 3.
		int tableSize = makeTable(184);
		int tableHeaderSize = 3;
		// Im Modus -1 werden nur die Seitenzahlen bestimmt
		if (mPrintMode == -1)
		{
			mNumberOfPages = 1;
			if (stockListSize <= 1)
			{
				mPageIndex = new int[2];
			}
			else
			{
				mPageIndex = new int[stockListSize + 1];
			}
			mPageIndex[0] = 0;

			// Seitenumbruch wenn Tabelle voll ist
			String groupPositionName = "";
			int row = tableHeaderSize;
			for (int ii = 0; ii < stockListSize; ii++)
			{
				AStock stock = (AStock) pStockList.get(ii);
				APosition position = stock.getPosition();
				if (position != null)
				{
					String posName = position.getTotalPositionName();
					if (!groupPositionName.equals(posName))
					{
						groupPositionName = posName;
						int printLines = position.getPrintLines();
						// Each position group is counted as at least two rows, matching the print
						// pass, which pads a single-stock group with one blank row.
						if (printLines < 2)
						{
							printLines = 2;
						}
						row += printLines;
						// Tabelle ist voll. Nun neue Seite
						if (row > tableSize)
						{
							// The overflowing group moves to the new page: its first stock index
							// becomes the page start, and the row count restarts with that group's
							// lines. Example with tableSize 10: groups of 2, 3 and 4 lines bring
							// row to 5, 8 and 12. Since 12 > 10, the third group starts page 2
							// with row at 7.
							mPageIndex[mNumberOfPages] = ii;
							row = tableHeaderSize + printLines;
							mNumberOfPages++;
						}
					}
				}
			}
			// Sentinel that closes the last page.
			mPageIndex[mNumberOfPages] = stockListSize;
			return mNumberOfPages;
		}

		// FAKTOR_MASS must be integer text, otherwise parseInt throws. Measures are divided by
		// this factor before formatting. With 10 the columns show cm with one decimal (250 prints
		// as 25.0); with any other factor they show mm in FORMAT0000.
		int massFactor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		String massLength = "(mm)";
		DecimalFormat myFormat = APrint.FORMAT0000;

		if (massFactor == 10)
		{
			massLength = "(cm)";
			myFormat = (DecimalFormat) NumberFormat
					.getNumberInstance(ATextResource.getLocale());
			myFormat.applyPattern("#0.0");
		}

		// Two-decimal format in the resource locale, used for percentages and cross-sections.
		DecimalFormat df00 = (DecimalFormat) NumberFormat
				.getNumberInstance(ATextResource.getLocale());
		df00.applyPattern("#0.00");

		// Spalten
		int pos = 0;
		// Each column's x position is chained from the previous one: number 15, column 22, size
		// 33, distance 44, deckeD0 55, deckeHM 66, beton 77, verstZone 92, vd 107, ro 120,
		// apNumber 140, apType 153. end closes the table at 183.
		int number = pos + 15;
		int column = number + 7;
		int size = column + 11;
		int distance = size + 11;
		int deckeD0 = distance + 11;
		int deckeHM = deckeD0 + 11;
		int beton = deckeHM + 11;
		int verstZone = beton + 15;
		int vd = verstZone + 15;
		int ro = vd + 13;
		int apNumber = ro + 20;
		int apType = apNumber + 13;
                int end = 183;

		// Position
		fillTable(0, 0, end, tableHeaderSize, ADefines.COLOR_PRINT_TABLE_HEADER);
		// Boxes drawn from row 0 cover both the headings and the body; those drawn from
		// tableHeaderSize cover only the body.
		drawTable(0, 0, end, tableHeaderSize);
		drawTable(0, number, deckeD0 - number, tableSize);
		drawTable(0, vd, apNumber - vd, tableSize);
		drawTable(0, verstZone, 0, tableSize);
		// Bezeichnung
                drawTable(tableHeaderSize, 0, end, tableSize - tableHeaderSize);
                drawTable(tableHeaderSize, column, size - column, tableSize - tableHeaderSize);
		// Statische Daten
                drawTable(tableHeaderSize, size, distance - size, tableSize - tableHeaderSize);
                drawTable(tableHeaderSize, deckeHM, beton - deckeHM, tableSize - tableHeaderSize);
                drawTable(tableHeaderSize, vd, ro - vd, tableSize - tableHeaderSize);

		// Kopf drucken
		APrint.trPrint("PRINT_MAUER", 0, size);
		APrint.trPrint("PRINT_PLATTE", 0, deckeD0);
		APrint.trPrint("PRINT_L1", 0, verstZone);
		APrint.trPrint("PRINT_STATISCHE_WERTE", 0, vd);
		APrint.trPrint("PRINT_ANCOPLUS", 0, apNumber);

		APrint.trPrint("PRINT_D", 1, size + 3);
		APrint.trPrint("PRINT_RD", 1, distance + 3);
		APrint.trPrint("PRINT_DO", 1, deckeD0);
		APrint.print(ATextResource.getText("PRINT_HM") + "x", 1, deckeHM);
		APrint.trPrint("PRINT_BF", 1, verstZone);
		// The QR heading and its values use the bold font, and plain 9 is restored right after.
		APrint.setFont(APrint.FONT_ARIAL_BOLD_9);
		APrint.trPrint("PRINT_QRM", 1, vd);
		APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
		APrint.trPrint("PRINT_PRO_LAUFMETER_ODER_STUETZE", 1, apNumber);

		APrint.print("Pos.", 2, 0);
		APrint.trPrint("PRINT_NIV", 2, number - 1);
		APrint.trPrint("PRINT_LAGE", 2, column - 1);
		APrint.print(massLength, 2, size);
		APrint.print(massLength, 2, distance);
		APrint.print(massLength, 2, deckeD0);
		APrint.print(massLength, 2, deckeHM);
		APrint.print(massLength, 2, verstZone);
		APrint.trPrint("PRINT_BETON", 2, beton);
		APrint.setFont(APrint.FONT_ARIAL_BOLD_9);
		APrint.print("(kN/m)", 2, vd);
		APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
		// The X reinforcement heading sits one row above the Y heading, matching the data, where X
		// values print on a group's first row and Y values on the second.
		APrint.trPrint("PRINT_BEWEHRUNG_X", 1, ro - 1);
		APrint.trPrint("PRINT_ANZ", 2, apNumber);
		APrint.trPrint("PRINT_TYP", 2, apType);
		APrint.trPrint("PRINT_BEWEHRUNG_Y", 2, ro - 1);

		boolean markAsManualEntry = false;
		String groupPositionName = "";
		// addLine counts the stocks printed for the current group. A group with only one stock
		// gets a blank row before the next separator, so every group spans at least two rows. Its
		// second row carries Y values, LF and the manual marker.
		int addLine = 0;
		int row = tableHeaderSize;
		// Needs bounds from a counting pass; mPageIndex stays null until one has run.
		int indexOfNextPage = mPageIndex[pPageNumber + 1];
		for (int ii = mPageIndex[pPageNumber]; ii < stockListSize
				&& ii < indexOfNextPage; ii++)
		{

			AStock stock = (AStock) pStockList.get(ii);

			APosition position = stock.getPosition();

			if (position != null)
			{
				String posName = position.getTotalPositionName();

				if (!groupPositionName.equals(posName))
				{
					// Only the first stock of a group prints the position data. Later stocks in
					// the group add just their own count and type row.
					if (addLine == 1)
					{
						row++;
					}
					addLine = 0;

					// Reset
					if (markAsManualEntry)
					{
						markAsManualEntry = false;
					}

					APrint.drawTable(row, 0, end, 0);
					groupPositionName = posName;

					// Manuelle Eingabe? Eingabe Marker
					if (position.isManualEntry())
					{
						markAsManualEntry = true;
						APrint.trPrint(" M", row + 1, pos);
					}

					// Long names use the small font. A name with "(" is split before it, dropping
					// the spaces just before it: "12.3 (A)" prints as "12.3" and "(A)".
					if (posName.length() > 6)
					{
						APrint.setFont(APrint.FONT_DIALOG_PLAIN_6);
						int i = posName.lastIndexOf("(");
						if (i >= 0)
						{
							APrint.trPrint(posName.substring(0, i).trim(), row,
									pos - 1);
							APrint.trPrint(posName.substring(i), row + 1,
									pos - 1);
						}
						else
						{
							APrint.trPrint(posName, row, pos - 1);
						}
						APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
					}
					else
					{
						APrint.trPrint(posName, row, pos);
					}
					APrint.print(art(position), row, number);
					drawImage(position.getSupportImageID(), row, column - 1,
							0.2);

					// Only lengths go through massFactor and myFormat. QR, counts and bar data are
					// formatted separately.
					APrint.print(myFormat.format(position.getDeff()
							/ (double) massFactor), row, size);
					// RD is printed only when the position reports that field as visible;
					// otherwise the cell stays empty.
					if (position.isVisibleFieldRD())
					{
						APrint.print(myFormat.format(position.getRD()
								/ (double) massFactor), row, distance);
					}
					APrint.print(
							myFormat.format(position.getDO()
									/ (double) massFactor), row, deckeD0);
					APrint.print(
							myFormat.format(position.getHM()
									/ (double) massFactor), row, deckeHM);
					APrint.trPrint(position.getBetonQualitaet(), row, beton);
					// Flat ceilings show the maximum span X in the L1 column instead of the L1
					// value. Foundations also print LF in the row below.
					if (position.getDecke().equals("DECKE_FLACH"))
					{
						APrint.print(myFormat.format(position
								.getMaxSpannweiteX()
								/ (double) massFactor), row, verstZone);
					}
					else
					{
						APrint.print(myFormat.format(position
								.getAncoplusSchubL1value()
								/ (double) massFactor), row, verstZone);
					}
					if (position.getDecke().equals("DECKE_FUNDAMENT"))
					{
						double LF = position.getLF() / (double) massFactor;
						APrint.print(myFormat.format(LF), row + 1, verstZone);
					}

					APrint.setFont(APrint.FONT_ARIAL_BOLD_9);
					APrint.print(APrint.FORMAT0000.format(position.getQR()),
							row, vd);
					APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
					// The reinforcement type picks the layout of the ro column. Types 2 and 4...
					// types 2 and 4 differ: type 2 prints only an X value, while type 4 shares the
					// diameter/spacing layout with type 1. Unknown types leave the column empty.
					switch (position.getUGType())
					{
					case 0:
						// Values are rounded to hundredths before formatting: 0.456 becomes 46 and
						// prints as 0.46%.
						long rox = Math.round(100 * position.getUGx());
						long roy = Math.round(100 * position.getUGy());

						APrint.print(df00.format(rox / 100.) + "%", row, ro);
						APrint.print(df00.format(roy / 100.) + "%", row + 1, ro);
						break;
					case 1:
					case 4:
						APrint.print(APrint.FORMAT0000.format(position
								.getUGDiamX())
								+ "/"
								+ APrint.FORMAT0000
										.format(position.getUGDistX())
								+ " mm", row, ro);
						APrint.print(APrint.FORMAT0000.format(position
								.getUGDiamY())
								+ "/"
								+ APrint.FORMAT0000
										.format(position.getUGDistY())
								+ " mm", row + 1, ro);
						break;
					case 2:
						// Cross-sections are divided by 100 and shown with two decimals in the
						// 8-point font, one unit further left. For example, 565 prints as 5.65
						// cm²/m.
						APrint.setFont(APrint.FONT_DIALOG_PLAIN_8);
						APrint.print(
								df00.format(position.getUGCrossSectionX()
										/ 100.0)
										+ " cm²/m", row, ro - 1);
						APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
						break;
					case 3:
						APrint.setFont(APrint.FONT_DIALOG_PLAIN_8);
						APrint.print(
								df00.format(position.getUGCrossSectionX()
										/ 100.0)
										+ " cm²/m", row, ro - 1);
						APrint.print(
								df00.format(position.getUGCrossSectionY()
										/ 100.0)
										+ " cm²/m", row + 1, ro - 1);
						APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
						break;
					case 5:
						// Count, then diameter in mm, then a dash, printed once per direction.
						APrint.print(APrint.FORMAT0000.format(position
								.getUGNumberX())
								+ "/"
								+ APrint.FORMAT0000
										.format(position.getUGDiamX())
								+ " mm"
								+ "/" + "-", row, ro);
						APrint.print(APrint.FORMAT0000.format(position
								.getUGNumberY())
								+ "/"
								+ APrint.FORMAT0000
										.format(position.getUGDiamY())
								+ " mm"
								+ "/" + "-", row + 1, ro);
						break;
					default:
						break;
					}
				}
				else
				{
					// Gleiche Position wie vorher
					if (markAsManualEntry)
					{
						markAsManualEntry = false;
					}
				}
				addLine++;
				// Stocks with a zero or negative amount print the PRINT_NO_STUDRAILS text instead
				// of a count and type.
				if (stock.getAmount() > 0)
				{
					// The count text is "2x" for two sides, then the per-meter number, then "x".
					// The number uses FORMAT0000 when isTraegerOrUnterzug holds for the layout,
					// and FORMAT_00 otherwise.
					tmp = "";
					if (position.getNrSeiten() == 2)
					{
						tmp = "2x";
					}
					if (ACalculation.isTraegerOrUnterzug(position.getLage()))
					{
						tmp += APrint.FORMAT0000.format(position
								.getNrAncoplusPerMeter())
								+ "x";
					}
					else
					{
						tmp += APrint.FORMAT_00.format(position
								.getNrAncoplusPerMeter())
								+ "x";
					}
					APrint.print(tmp, row, apNumber);

					// Products 1, 2 and 9 get a star after the type.
					if (stock.getProduct() != 1
							&& stock.getProduct() != 2
							&& stock.getProduct() != 9)
					{
						APrint.print(stock.getType(), row, apType);
					}
					else
					{
						APrint.print(stock.getType() + "*", row, apType);
					}
				}
				else
				{
					APrint.trPrint("PRINT_NO_STUDRAILS", row, apNumber);
				}
				row++;
			}
		}

		// Pads the page's last group the same way before the closing line.
		if (addLine == 1)
		{
			row++;
		}
		APrint.drawTable(row, 0, end, 0);

		APrint.setFont(APrint.FONT_DIALOG_PLAIN_9);
		APrint.newLine(0.0);

		// Shows the one-based page number over the total from the counting pass.
		APrint.print(ATextResource.getText("PRINT_SEITE") + (pPageNumber + 1)
				+ "/" + mNumberOfPages, "100", (byte) 3);

		return mNumberOfPages;
	}

	/**
	 * Footer legend that pairs each short level code printed by art with its full text; every part
	 * comes from text resources.
	 */
	private static String hint()
	{
		return ATextResource.getText("PRINT_NIVEAU") + ":" + " "
				+ ATextResource.getText("PRINT_SHORT_DECKE") + " = "
				+ ATextResource.getText("PRINT_DECKE") + ", "
				+ ATextResource.getText("PRINT_SHORT_BODEN") + " = "
				+ ATextResource.getText("PRINT_BODEN") + ", "
				+ ATextResource.getText("PRINT_SHORT_FUNDAMENT") + " = "
				+ ATextResource.getText("PRINT_FUNDAMENT");
	}
}
