/*
 * Prints the data table of the shear reinforcement calculation, one page per call. create sorts
 * the stock list by position and hands it to createPage. createPage is first called with
 * mPrintMode at -1: this counting pass only measures rows and fills the static mNumberOfPages and
 * mPageIndex. Later printing calls draw the header, the table grid and the rows of the stock range
 * that mPageIndex assigns to the requested page. Stocks that share a total position name form one
 * group of at least two rows; art and hint supply the level abbreviation and the footer legend
 * that explains it.
 */
package ch.mbh.ancoplus.ec2.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.production.I_Stock;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.util.CalculationModule;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

/**
 * Druckausgabe der Daten der Schubberechnung.
 * 
 */

public class DatenSchub extends APrintDocument
{
	public static final String className = "DatenSchub";
	
	/*
	 * Enable the output of log messages
	 *    false = disable logging
	 *     true = enable logging
	 */
	private static final boolean enableLogOutput = 	false;

	/*
	 * different log methods to show debug messages
	 */
	protected static void log(String pFktName) {
		// Output depends only on the constant enableLogOutput, which is false, so both log methods
		// print nothing.
		if (enableLogOutput) {
			printConsoleLog(className, pFktName); 
		}
	}
	protected static void log(String pFktName, String pInfo) {
		if (enableLogOutput) {	
			printConsoleLog(className, pFktName, pInfo); 
		}
	}

	// Seitenanzahl und Seiten-Index
	static int 	mNumberOfPages	= 0;
    /**
     * Filled by the counting pass of createPage and read by every later printing call: entry p
     * holds the stock index where page p starts, and entry mNumberOfPages holds the list size as
     * end marker.
     */
    static int[] mPageIndex		= null;

    /**
     * Returns 0 without printing when there is no stock list; otherwise the returned Vector is
     * sorted in place and pPageIndex is passed on as the zero-based page.
     */
    public static int create(Integer pPageIndex)
   	{
    	int numberOfPages = 0;
		Vector<I_Stock> stockList = AStockList.getStockList();

		if (stockList == null) {
			return 0;
		} else {
			// nach Position sortieren
    		AStockList.setSortCriterion(AStockList.SORT_POSITION);
    		Collections.sort(stockList);

			numberOfPages = DatenSchub.createPage(stockList, pPageIndex.intValue());
   		}
 
   		return(numberOfPages);
   	}
 
	/**
	 * Maps the slab kind of a position to the short level text shown in the Niv. column and
	 * explained by hint(); any other value prints as X.
	 */
	private static String art(APosition pPos) {
		if (pPos.getDecke().equals("DECKE_BODEN")) {
			return(ATextResource.getText("PRINT_SHORT_BODEN"));
		} else if (pPos.getDecke().equals("DECKE_FLACH")) {
			return(ATextResource.getText("PRINT_SHORT_DECKE"));
		} else if (pPos.getDecke().equals("DECKE_FUNDAMENT")) {
			return(ATextResource.getText("PRINT_SHORT_FUNDAMENT"));
		} else {
			return("X");
		}
	}	// art()

	/**
	 * Either counts pages (mPrintMode -1, nothing from the table is printed) or prints page
	 * pPageNumber. The return value is the page count in both cases.
	 */
	private static int createPage(Vector<I_Stock> pStockList, int pPageNumber)
	{
		String fktName = "createPage()";

		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_DATEN");
		trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		createHeader(23);
		createFooter(true, false, hint());

		CalculationModule module = AGlobals.getCalculationModule();
		setFont(APrint.FONT_ARIAL_BOLD_9);
		println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE") + " "
				+ ATextResource.getText(module.getModuleName()) + " - "
				+ ATextResource.getText("PRINT_COUNTRY") + " ("
				+ ATextResource.getText("PRINT_LANGUAGE") + ")", "100",
				(byte) 3);

		tab("25");
		drawImage(44, 0.25);
		newLine(10.0);

		setFont(APrint.FONT_DIALOG_PLAIN_9);
		int 	i;
		// makeTable gives the number of table rows on a page; rows 0 to 2 hold the header, so body
		// rows start at 3.
		int tableSize		= makeTable(184);
		int stockListSize	= pStockList.size();
		int	row				= 3;		// aktuelle Zeile

		// keine Druckausgabe => Anzahl Seiten bestimmen
		if (mPrintMode == -1)
		{			
			AStock 			stock;
			APosition 		position;
			String 			posName;
			String 			groupPositionName = ""; 	// String für Sortiergruppe
			int				printLines;
 
			mNumberOfPages = 1;

			// Array zur Seitenzuordnung erstellen
			if (stockListSize <= 1) {
				// Even an empty or single-entry list needs two entries, because the end marker is
				// written at index mNumberOfPages, which is at least 1.
				mPageIndex = new int[2];
			} else {
				mPageIndex = new int[stockListSize + 1];
			}
			mPageIndex[0] = 0;
		
			// Tabelle nicht effektiv gedruckt, aber zu Berechnung der Seitenanzahl muss die Anzahl der Zeilen tatsächlich bekannt sein
			for (i = 0; i < stockListSize; i++)
			{
				stock = (AStock) pStockList.get(i);
				position	= stock.getPosition();
				if (position != null) {
					posName		= position.getTotalPositionName();
					// Position ungleicher Sortiergruppe seit letzter Zeile?
					if (!groupPositionName.equals(posName)) {
						groupPositionName = posName;

						// Each group counts at least two rows because the print loop pads
						// single-row groups. Example with tableSize 40 and two-row groups: row
						// climbs 5, 7, ..., 39; the 19th group reaches 41, so its stock index
						// starts page 2 and row restarts at 5.
						printLines = position.getPrintLines();
						if (printLines < 2) {
							printLines = 2;
						}
						row += printLines;
						// entsprechende Seite voll
						if (row > tableSize) {
							mPageIndex[mNumberOfPages] = i;			// nächste Position startet auf neuer Seite
							row = 3 + printLines;
							mNumberOfPages++;
						}

						log(fktName, "row=" + row + " page="
								+ mNumberOfPages + " tableSize="
								+ tableSize + " stockListSize="
								+ stockListSize);
					}
				}
			}

			// Closes the last page so that the print loop's upper bound mPageIndex[pPageNumber +
			// 1] exists for every counted page.
			mPageIndex[mNumberOfPages] = stockListSize;

			return(mNumberOfPages);
		}

		// FAKTOR_MASS from the text resources must parse as an integer. A value of 10 switches
		// lengths to centimetres with one decimal, e.g. a Deff of 250 prints as 25.0 (cm); any
		// other value keeps the header at (mm) and uses FORMAT0000.
		int massFactor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		
		//	Zahlenformat (cm, mm)
		String 				massLength = "(mm)";
		DecimalFormat 		myFormat = APrint.FORMAT0000;
	
		if (massFactor == 10) {
			massLength = "(cm)";
			myFormat = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
			myFormat.applyPattern("#0.0");
		}

		DecimalFormat df00 = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
		df00.applyPattern("#0.00");
	
  		// Tabellenstart-Indizes bestimmen
  		int 	pos			= 0;
		// Each column start is the previous start plus its width, giving 0, 15, 22, 33, 44, 55,
		// 66, 77, 92, 107, 120, 140 and 153, with the table ending at 183.
		int 	number		= pos + 15;				// Niveau
		int 	column		= number + 7;
		int 	size		= column + 11;			// Deff
		int 	distance	= size + 11;			// Rand rechts und links
		int 	deckeD0		= distance + 11;		// Plattendicke D0
		int 	deckeHM		= deckeD0 + 11;			// statische Plattendicke
		int 	beton		= deckeHM + 11;			// Beton
		int 	verstZone	= beton + 15;			// Verstärkungszone L1
		int 	vd			= verstZone + 15;		// statische Werte
		int 	ro			= vd + 13;				// Bewehrung
		int 	apNumber	= ro + 20;					// AnchoPLUS Anzahl pro Lfm
		int 	apType		= apNumber + 13;		// AnchoPLUS Typ
		int 	end			= 183;					// Tabellenende

		log(fktName, "pos = " + pos + ", number = " + number + ", size = " + size);
		log(fktName, "distance = " + distance + ", deckeD0 = " + deckeD0 + ", decke HM = " + deckeHM + ", beton = " + beton);
		log(fktName, "verstZone = " + verstZone + ", vd = " + vd + ", ro = " + ro + ", apNumber = " + apNumber);
		log(fktName, "apType = " + apType + ", end = " + end);

		// Header 
		fillTable(0, 0, end, 3, ADefines.COLOR_PRINT_TABLE_HEADER);
		// Matrix zeichnen: Zeile, Spalte, Breite, Höhe
		// Root Box übers ganze Blatt
		drawTable(0, 0, end, 3);					// Root Box -> die anderen werden abgeschnitten
		drawTable(0, number, deckeD0 - number, tableSize);
		drawTable(0, vd, apNumber - vd, tableSize);
		drawTable(0, verstZone, 0, tableSize);

		// unterer Teil
		drawTable(3, 0, end, tableSize - 3);
		drawTable(3, column, size - column, tableSize - 3);
		drawTable(3, size, distance - size, tableSize - 3);
		drawTable(3, deckeHM, beton - deckeHM, tableSize - 3);

		drawTable(3, vd, ro - vd, tableSize - 3);
	
		// Texte in Header
		trPrint("PRINT_MAUER", 0, size);
		trPrint("PRINT_PLATTE", 0, deckeD0);
		trPrint("PRINT_L1", 0, verstZone);
		trPrint("PRINT_STATISCHE_WERTE", 0, vd);
		trPrint("PRINT_ANCOPLUS", 0, apNumber);
		trPrint("PRINT_D", 1, size + 3);
		trPrint("PRINT_RD", 1, distance + 3);
		trPrint("PRINT_DO", 1, deckeD0);
		print(ATextResource.getText("PRINT_HM") + "x", 1, deckeHM);
		trPrint("PRINT_BF", 1, verstZone);
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_QRM", 1, vd);
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		trPrint("PRINT_PRO_LAUFMETER", 1, apNumber);
		print("Pos.", 2, 0);
		trPrint("PRINT_NIV", 2, number-1);
		trPrint("PRINT_LAGE", 2, column-1);
		print(massLength, 2, size);
		print(massLength, 2, distance);
		print(massLength, 2, deckeD0);
		print(massLength, 2, deckeHM);
		print(massLength, 2, verstZone);
		trPrint("PRINT_BETON", 2, beton);
		setFont(APrint.FONT_ARIAL_BOLD_9);
		print("(kN/m)", 2, vd);
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		trPrint("PRINT_BEWEHRUNG_X", 1, ro-1);
		trPrint("PRINT_ANZ", 2, apNumber);
		trPrint("PRINT_TYP", 2, apType);
		trPrint("PRINT_BEWEHRUNG_Y", 2, ro-1);

		AStock 			stock;
		APosition 		position;
		String 			posName;
		int				indexOfNextPage;
		String 			groupPositionName = ""; 	// String für Sortiergruppe
		int				linesPerPosition;
		long 			rox, roy;
		boolean			markAsManualEntry = false;
		double			LF;

		linesPerPosition = 0;
		// Relies on mPageIndex from an earlier counting pass; pPageNumber is zero-based and must
		// be below mNumberOfPages.
		indexOfNextPage = mPageIndex[pPageNumber + 1];

		for (i = mPageIndex[pPageNumber]; i < stockListSize && i < indexOfNextPage; i++)
		{
			stock = (AStock) pStockList.get(i);
			position = stock.getPosition();
			if (position != null) {
				posName = position.getTotalPositionName();
				if (!groupPositionName.equals(posName)) {
					// Position ungleicher Sortiergruppe seit letzter Zeile?
					if (linesPerPosition == 1) {
						row++;
					}
					linesPerPosition = 0;
					if (markAsManualEntry) {
						markAsManualEntry = false;
					}
					
					// untere Linie der Tabelle von einer Position
					drawTable(row, 0, end, 0);
					groupPositionName = posName;

					if (position.isManualEntry()) {
						markAsManualEntry = true;
						// Manual entries get an M mark in the first column of the group's second
						// row.
						trPrint(" M", row + 1, pos);
					}

					// längere Lagebezeichnungen => kleinere Schrift (z.B. für Position1(UG-OG)
					if (posName.length() > 6) {
						setFont(APrint.FONT_DIALOG_PLAIN_6);
						// Splits names such as "Pos1 (UG-OG)" into "Pos1" and "(UG-OG)". Spaces
						// just before "(" are dropped.
						int ii = posName.lastIndexOf("(");
						if (ii >= 0) {
							trPrint(posName.substring(0, ii).trim(), row, pos-1);
							trPrint(posName.substring(ii), row + 1, pos-1);
						} else {
							trPrint(posName, row, pos-1);
						}
						setFont(APrint.FONT_DIALOG_PLAIN_9);
					} else {
						trPrint(posName, row, pos);
					}

					print(art(position), row, number);
					drawImage(position.getSupportImageID(), row, column - 1, 0.2);
					// Every length is divided by massFactor so it matches the unit shown in the
					// header row.
					print(myFormat.format(position.getDeff() / (double) massFactor), row, size);
					if (position.isVisibleFieldRD()) {
						print(myFormat.format(position.getRD() / (double) massFactor), row, distance);
					}
					print(myFormat.format(position.getDO() / (double) massFactor), row, deckeD0);
					print(myFormat.format(position.getHM() / (double) massFactor), row, deckeHM);
					trPrint(position.getBetonQualitaet(), row, beton);
					// Flat slabs show MaxSpannweiteX in the L1 column instead of the L1 value;
					// foundations also print LF on the group's second row.
					if (position.getDecke().equals("DECKE_FLACH")) {
						print(myFormat.format(position.getMaxSpannweiteX() / (double) massFactor), row, verstZone);
					} else {
						print(myFormat.format(position.getAncoplusSchubL1value() / (double) massFactor), row, verstZone);
					}
					if (position.getDecke().equals("DECKE_FUNDAMENT")) {
						LF = position.getLF() / (double) massFactor;
						print(myFormat.format(LF), row + 1, verstZone);
					}	
					setFont(APrint.FONT_ARIAL_BOLD_9);
					print(APrint.FORMAT0000.format(position.getQR()), row, vd);
					setFont(APrint.FONT_DIALOG_PLAIN_9);
					// The reinforcement cell depends on the UG type. Type 0 prints X and Y ratios
					// as percentages, 1 and 4 diameter/spacing in mm. Type 2 prints only the X
					// cross-section and 3 both, each divided by 100 in cm²/m with a smaller font.
					// Any other type leaves the cell empty.
					switch (position.getUGType()) {
					case 0:
						// rox, roy = runden auf 2 NK
						rox = Math.round(100.0 * position.getUGx());
						roy = Math.round(100.0 * position.getUGy());
						// Example: a UGx of 0.456 gives rox 46, printed as 0.46% with the locale's
						// decimal separator.
						print(df00.format(rox / 100.0) + "%", row, ro);
						print(df00.format(roy / 100.0) + "%", row + 1, ro);
						break;
					case 1:
					case 4:
						print(APrint.FORMAT0000.format(position.getUGDiamX())
								+ "/" + APrint.FORMAT0000.format(position.getUGDistX()) + " mm", row, ro);
						print(APrint.FORMAT0000.format(position.getUGDiamY())
								+ "/" + APrint.FORMAT0000.format(position.getUGDistY()) + " mm", row
								+ 1, ro);
						break;
					case 2:
						setFont(APrint.FONT_DIALOG_PLAIN_8);
						print(df00.format((double) position.getUGCrossSectionX() / 100)
								+ " cm\u00B2/m", row, ro - 1);
						setFont(APrint.FONT_DIALOG_PLAIN_9);
						break;
					case 3:
						setFont(APrint.FONT_DIALOG_PLAIN_8);
						print(df00.format((double) position.getUGCrossSectionX() / 100)
								+ " cm\u00B2/m", row, ro - 1);
						print(df00.format((double) position.getUGCrossSectionY() / 100)
								+ " cm\u00B2/m", row + 1, ro - 1);
						setFont(APrint.FONT_DIALOG_PLAIN_9);
						break;
					}
				}
				else {
					if (markAsManualEntry) {
						markAsManualEntry = false;
					}
				}
				
				// Each stock, including further stocks of the same group, gets its own row for
				// count and type.
				linesPerPosition++;

				if (stock.getAmount() > 0) {
					// AnchoPLUS-Anzahl mit 2 Ziffern formatieren
					String 	tmp;
					// Two-sided positions get a 2x prefix, so 8 per metre on two sides prints as
					// 2x08x.
					if (position.getNrSeiten() == 2) {
						tmp = "2x";
					} else {
						tmp = "";
					}
					tmp = tmp + APrint.FORMAT_00.format(position.getNrAncoplusPerMeter()) + "x";
	
					log(fktName, tmp);
					log(fktName, stock.getType());

					print(tmp, row, apNumber);
					// Forte and Light products are marked with an asterisk after the type.
					if ((stock.getProduct() == AStock.PRODUCT_FORTE) ||
						(stock.getProduct() == AStock.PRODUCT_LIGHT)) {
						print(stock.getType() + "*", row, apType);
					} else {
						print(stock.getType(), row, apType);
					}
				} else {
					// Stocks with no positive amount print the no-studrails text instead of count
					// and type.
					trPrint("PRINT_NO_STUDRAILS", row, apNumber);
				}
				row++;
			}
		}
		// Pads the last group the same way as groups inside the loop before its bottom line is
		// drawn.
		if (linesPerPosition == 1) {
			row++;
		}

		// untere Linie der Tabelle von letzte Position
		drawTable(row, 0, end, 0);

		// Seitenzahl und Anzahl Seiten
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		newLine(0.0);
		// Shows the one-based page number over the total from the counting pass, e.g. 2/3.
		print(ATextResource.getText("PRINT_SEITE") + (pPageNumber+1) + "/" + mNumberOfPages, "100", (byte) 3);

		return(mNumberOfPages);
	}
   	
	/**
	 * Builds the footer legend that expands the three level abbreviations returned by art.
	 */
	private static String hint()
	{
		String 	retVal;

		retVal = ATextResource.getText("PRINT_NIVEAU") + ": "
				+ ATextResource.getText("PRINT_SHORT_DECKE") + " = "
				+ ATextResource.getText("PRINT_DECKE") + ", "
				+ ATextResource.getText("PRINT_SHORT_BODEN") + " = "
				+ ATextResource.getText("PRINT_BODEN") + ", "
				+ ATextResource.getText("PRINT_SHORT_FUNDAMENT") + " = "
				+ ATextResource.getText("PRINT_FUNDAMENT");

		return(retVal);
	}

}
