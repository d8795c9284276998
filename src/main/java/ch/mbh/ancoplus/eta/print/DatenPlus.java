/*
 * Prints a paged table of stock entries grouped by position: each position's values are printed
 * once, followed by one amount and type line per stock. The work runs in two passes that share
 * static state. create sorts the stock list by position. createPage then either records where each
 * page starts in mPageIndex (pagination pass, mPrintMode -1) or draws the grid, the header and the
 * stocks between two recorded indices. A rendering call therefore needs an earlier pagination pass
 * over the same sorted list.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.aliter.jALib.production.I_Stock;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

public class DatenPlus extends APrintDocument
{
	/**
	 * Page count found by the last pagination pass; it is shown as the total in every page footer
	 * and returned by rendering calls.
	 */
	static int mNumberOfPages=0;
	/**
	 * Start index of each page: entry p is the first stock of page p, and entry mNumberOfPages
	 * equals the list size, so page p covers mPageIndex[p] up to mPageIndex[p+1]. The length is
	 * stockListSize+1, at least 2, because each page break uses up one stock index.
	 */
	static int[] mPageIndex=null;



	/**
	 * Returns 0 without printing when AStockList has no list. Sorting in place by position keeps
	 * the stocks of one position next to each other. Both passes of createPage need this, since
	 * they start a new group only when the position name changes.
	 */
	public static int create(final Integer pPageNumber)
	{
		int numberOfPages=0;

		final Vector<I_Stock> stockList = AStockList.getStockList();
		if(stockList == null)
			return 0;

		AStockList.setSortCriterion(AStockList.SORT_POSITION);
		Collections.sort(stockList);

		numberOfPages=createPage(stockList, pPageNumber);

		return numberOfPages;
	}



	private static int createPage(final Vector<I_Stock> pStockList, final int pPageNumber)
	{
		System.out.println("ETA..DatenPlus.createPage(begin)");
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_DATEN");
		if(mPosition.isAncoSAN())
			trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG","100",(byte)3);
		else
			trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG","100",(byte)3);

		newLine(1.5);
		createHeader(23);
		createFooter(true,false);

		// When a module key exists it becomes the resource key "eta.module.title.<key>"; otherwise
		// the module text itself is passed to getText as the key.
		String standard = mPosition.getModulKey();
		if(standard != null)
			standard = "eta.module.title." + standard;
		else
			standard = mPosition.getModul();
		System.out.println("ETA..DatenPlus.createPage(1) standart=" + standard);
		
		AGlobals.getCalculationModule();

		setFont(APrint.FONT_ARIAL_BOLD_9);		
		println(ATextResource.getText("PRINT_BERECHNUNGSGRUNDLAGE")+" "+ATextResource.getText(standard),"100",(byte)3);

		println("", "100", (byte)3);
		tab("10");

		drawImage(3, 0.25);
		newLine(10.0);
		setFont(APrint.FONT_DIALOG_PLAIN_9);

		int stockListSize = pStockList.size();
		
		// makeTable(184) gives the usable row count; the first three rows hold the header, so data
		// starts at row 3.
		int tableSize   = makeTable(184);
		int tableHeaderSize = 3;
		
		// pagination pass: only compute the page breaks
		if(mPrintMode == -1)
		{
			mNumberOfPages  = 1;
			if(stockListSize<=1)
				mPageIndex      = new int[2];
			else
				mPageIndex      = new int[stockListSize+1];
			mPageIndex[0]   = 0;

			AStock actStock;
			APosition actPosition;
			String groupPositionName = "";
			// row counts the lines used on the current page. Each new position adds its print
			// lines, at least 2 because every group writes a second line; further stocks of the
			// same position add nothing. When the total exceeds tableSize, the page breaks before
			// this stock and the new page starts with the header plus this group. Example with
			// tableSize 10 and groups of 2, 3 and 4 lines: row goes 3, 5, 8, 12, so the third
			// group opens page 2 at row 7.
			for(int ii=0, row=tableHeaderSize; ii<stockListSize; ii++)
			{
				actStock = (AStock)pStockList.get(ii);

				actPosition = actStock.getPosition();
				// Stocks without a position are skipped here and in the rendering loop alike.
				if(actPosition != null && !groupPositionName.equals(actPosition.getPositionName()))
				{
					groupPositionName = actPosition.getPositionName();
					int printLines = actPosition.getPrintLines();
					if(printLines < 2) printLines = 2;
					row += printLines;
					if(row>tableSize)
					{
						mPageIndex[mNumberOfPages] = ii;
						row          = tableHeaderSize+printLines;
						mNumberOfPages ++;
					}
				}
			}
			// This closing entry makes the list size the loop bound for the last page.
			mPageIndex[mNumberOfPages] = stockListSize;

			return mNumberOfPages;
		}

		int actRow;
		int posColumn, jobColumn, maxColumn, openingColumn;
		int dColumn, hColumn, d0Column, hmColumn; 
		int betonColumn, lColumn, uiColumn, qrColumn;
		int arColumn, typeColumn;

		// FAKTOR_MASS must be integer text, otherwise parseInt throws NumberFormatException.
		// Lengths are divided by it. With 10 they print in cm with one decimal, so 250 becomes
		// 25.0 with the locale's separator. Any other factor keeps the (mm) label and FORMAT0000.
		final int massFactor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
		String massLength="(mm)";
		DecimalFormat myFormat = APrint.FORMAT0000;

		if(massFactor==10)
		{
			massLength="(cm)";
			myFormat = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
			myFormat.applyPattern("#0.0");
		}

		final DecimalFormat df00 = (DecimalFormat) NumberFormat.getNumberInstance(ATextResource.getLocale());
		df00.applyPattern("#0.00");

		// Columns accumulate from the left across the 184-wide table: job 12, max 20, opening 28,
		// d 33, h 51, d0 69, hm 79, beton 89, l 102, ui 114, qr 126, ar 138, type 156. Changing
		// one width shifts every column to its right.
		posColumn      = 0;
		jobColumn      = 12 + posColumn;
		maxColumn      = 8  + jobColumn;
		openingColumn  = 8  + maxColumn;
		dColumn        = 5  + openingColumn;
		hColumn        = 18 + dColumn;
		d0Column       = 18 + hColumn;
		hmColumn       = 10 + d0Column;
		betonColumn    = 10 + hmColumn;
		lColumn        = 13 + betonColumn;
		uiColumn       = 12 + lColumn;
		qrColumn       = 12 + uiColumn;
		arColumn       = 12 + qrColumn;
		typeColumn     = 18 + arColumn;

		// The three header rows get the header colour before the grid is framed; calls starting at
		// row tableHeaderSize cover only the data rows.
		fillTable(0,          0,      184,        tableHeaderSize,  ADefines.COLOR_PRINT_TABLE_HEADER);
		drawTable(0,          0,      184,        tableHeaderSize);   
		drawTable(0,          jobColumn,      d0Column-jobColumn,    tableSize);
		drawTable(0,          uiColumn,      typeColumn-uiColumn,    tableSize);

		drawTable(tableHeaderSize, lColumn,     0,    tableSize-tableHeaderSize);
		drawTable(tableHeaderSize, 0,         184,   tableSize-tableHeaderSize);

		drawTable(tableHeaderSize, maxColumn,     openingColumn-maxColumn,       tableSize-tableHeaderSize);
		drawTable(tableHeaderSize, dColumn,     hColumn-dColumn,       tableSize-tableHeaderSize);
		drawTable(tableHeaderSize, hmColumn,     betonColumn-hmColumn,       tableSize-tableHeaderSize);
		drawTable(tableHeaderSize, qrColumn,     arColumn-qrColumn,       tableSize-tableHeaderSize);

		// Header captions fill rows 0 to 2. The QR caption and unit use the bold font and the
		// reinforcement captions the 8-point font, each switched back to plain 9 so later cells
		// keep the default font.
		trPrint("PRINT_STUETZEN", 0, openingColumn);
		trPrint("PRINT_DECKE", 0, d0Column);
		trPrint("PRINT_LX", 0, lColumn);
		trPrint("PRINT_STATISCHE_WERTE", 0, uiColumn);
		if (mPosition.isAncoSAN())
			print("ancoSAN", 0, typeColumn);
		else
			print(ATextResource.getText("PRINT_ANCOPLUS")+"/"+ATextResource.getText("PRINT_ZEUS"), 0, typeColumn);

		trPrint("PRINT_AUSSP", 1, openingColumn-3);
		print("a / b", 1, dColumn+3);
		print("rd / rb", 1, hColumn+3);
		trPrint("PRINT_DO", 1, d0Column);  
		trPrint("PRINT_HM", 1, hmColumn);  
		trPrint("PRINT_LY", 1, lColumn);  
		trPrint("PRINT_UI_DUI", 1, uiColumn);
		setFont(APrint.FONT_ARIAL_BOLD_9);
		trPrint("PRINT_QR",1,qrColumn);
		setFont(APrint.FONT_DIALOG_PLAIN_8);
		trPrint("PRINT_BEWEHRUNG_X", 1, arColumn-1);
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		trPrint("PRINT_PRO_STUETZE", 1, typeColumn);

		print("Pos.", 2, posColumn);
		trPrint("PRINT_ANZ", 2, jobColumn);
		trPrint("PRINT_LAGE", 2, maxColumn-1);
		print(massLength, 2, dColumn+3);
		print(massLength, 2, hColumn+3);
		print(massLength, 2, d0Column);
		print(massLength, 2, hmColumn);
		print(massLength, 2, lColumn);

		trPrint("PRINT_BETON", 2, betonColumn);
		print(massLength, 2, uiColumn);

		setFont(APrint.FONT_ARIAL_BOLD_9);
		print("(kN)",2,qrColumn);
		setFont(APrint.FONT_DIALOG_PLAIN_8);
		trPrint("PRINT_BEWEHRUNG_Y", 2, arColumn-1);
		setFont(APrint.FONT_DIALOG_PLAIN_9);
		trPrint("PRINT_ANZ", 2, typeColumn);
		trPrint("PRINT_TYP", 2, typeColumn+7);


		APosition actPosition;
		boolean markAsManualEntry = false;
		String posName, groupPositionName = "";
		int nextPageIndex;
		int linesPerPosition=0;
		// Only stocks from mPageIndex[pPageNumber] up to the next page's start are printed, so
		// pPageNumber+1 must be a valid index into the pagination result.
		actRow = tableHeaderSize;
		nextPageIndex=mPageIndex[pPageNumber+1];
		for(int ii=mPageIndex[pPageNumber]; (ii<stockListSize && ii<nextPageIndex); ii++)
		{
			System.out.println("ETA..DatenPlus.createPage(1)");
			AStock actStock = (AStock)pStockList.get(ii);

			actPosition = actStock.getPosition();
			if(actPosition != null)
			{
				posName = actPosition.getPositionName();
				// A name change starts a new group: its position values are printed once, on
				// actRow and actRow+1, while every stock, including the first, adds its own amount
				// and type line.
				if(!groupPositionName.equals(posName))
				{
					// A group that produced a single stock row still wrote second-line values at
					// actRow+1, so that row is skipped before the next separator is drawn.
					if(linesPerPosition==1)
						actRow++;
					linesPerPosition=0;
					if(markAsManualEntry)
						markAsManualEntry=false;
					drawTable(actRow, 0, 184, 0);
					groupPositionName = posName;
					if(actPosition.isManualEntry())
					{
						markAsManualEntry=true;
						trPrint(" M", actRow+1, posColumn);
					}
					// Names longer than 6 characters use the 6-point font one column further left
					// so they fit the 12-wide position column.
					if(posName.length()>6)
					{
						setFont(APrint.FONT_DIALOG_PLAIN_6);
						trPrint(posName, actRow, posColumn-1);
						setFont(APrint.FONT_DIALOG_PLAIN_9);
					}
					else
						trPrint(posName, actRow, posColumn);

					print(APrint.FORMAT0000.format(actPosition.getNumberOfSupports()),actRow,jobColumn);

					drawImage(actPosition.getSupportImageID(), actRow,maxColumn-1,0.2);

					// An x in the opening column marks a positive getDeltaAlfa.
					if(actPosition.getDeltaAlfa() > 0.)
						print("x", actRow, openingColumn);		

					// The d column shows Deff/Beff, B1/B2 or Deff alone, depending on which fields
					// are visible. The h column below shows RD/RB, RD or RB in the same way, and
					// nothing when neither is visible.
					if(actPosition.isVisibleFieldB())
					{
						print(myFormat.format((double)actPosition.getDeff()/massFactor) + "/" 
								+ myFormat.format((double)actPosition.getBeff()/massFactor),actRow, dColumn); 
					}
					else
					{
						if(actPosition.isVisibleFieldB1())
							print(myFormat.format((double)actPosition.getB1()/massFactor) + "/" 
									+ myFormat.format((double)actPosition.getB2()/massFactor),actRow, dColumn);
						else
							print(myFormat.format((double)actPosition.getDeff()/massFactor),actRow, dColumn);
					}

					if(actPosition.isVorfabrizierteStuetze())
						trPrint("PRINT_VORFAB", actRow+1, dColumn);

					if(actPosition.isVisibleFieldRD() && actPosition.isVisibleFieldRB())
					{
						print(myFormat.format((double)actPosition.getRD()/massFactor) + "/"
								+ myFormat.format((double)actPosition.getRB()/massFactor),actRow, hColumn);
					}
					else
					{
						if(actPosition.isVisibleFieldRD())
							print(myFormat.format((double)actPosition.getRD()/massFactor),actRow, hColumn);
						else if(actPosition.isVisibleFieldRB())
							print(myFormat.format((double)actPosition.getRB()/massFactor),actRow, hColumn);
					}

					print(myFormat.format((double)actPosition.getDO()/massFactor),actRow, d0Column);
					print(myFormat.format((double)actPosition.getHM()/massFactor),actRow, hmColumn);
					trPrint(actPosition.getBetonQualitaet(), actRow, betonColumn);
					// When getDecke equals DECKE_FLACH the maximum spans are printed, otherwise
					// LFx and LFy; x goes on the first row and y on the second.
					if(actPosition.getDecke().equals("DECKE_FLACH"))
					{
						print(myFormat.format((double)actPosition.getMaxSpannweiteX()/massFactor), actRow, lColumn);
						print(myFormat.format((double)actPosition.getMaxSpannweiteY()/massFactor), actRow+1, lColumn);		
					}
					else
					{
						print(myFormat.format((double)actPosition.getLFx()/massFactor),actRow, lColumn);
						print(myFormat.format((double)actPosition.getLFy()/massFactor), actRow+1, lColumn);		
					}
					print(myFormat.format(actPosition.getUI()/massFactor),actRow,uiColumn);

					setFont(APrint.FONT_ARIAL_BOLD_9);
					// The larger of Vdex and QR is printed; a trailing superscript two marks that
					// Vdex was used.
					if(actPosition.getVdex() > actPosition.getQR())
						print(APrint.FORMAT0000.format(actPosition.getVdex())+'\u00b2',actRow,qrColumn);
					else
						print(APrint.FORMAT0000.format(actPosition.getQR()),actRow,qrColumn);
					setFont(APrint.FONT_DIALOG_PLAIN_9);

					long rox, roy;
					// The reinforcement format depends on getUGType. Type 0 prints x and y as
					// percentages rounded to two decimals: 0.456 gives round(45.6) = 46, shown as
					// 0.46%. Types 1 and 4 print diameter/spacing in mm. Type 2 prints cross
					// sections divided by 100 as cm²/m, and type 3 prints them unchanged as mm²/m,
					// both in the 8-point font. Any other type leaves the cells empty.
					switch(actPosition.getUGType())
					{
					case 0:
						rox = Math.round(100.*actPosition.getUGx());
						roy = Math.round(100.*actPosition.getUGy());

						print(df00.format((double)rox/100.)+"%",actRow,arColumn); 		
						print(df00.format((double)roy/100.)+"%",actRow+1,arColumn);
						break;

					case 1:
					case 4:
						print(APrint.FORMAT0000.format(actPosition.getUGDiamX())+
								"/"+
								APrint.FORMAT0000.format(actPosition.getUGDistX())+" mm",actRow,arColumn); 		

						print(APrint.FORMAT0000.format(actPosition.getUGDiamY())+
								"/"+
								APrint.FORMAT0000.format(actPosition.getUGDistY())+" mm",actRow+1,arColumn);  	
						break;

					case 2:
						setFont(APrint.FONT_DIALOG_PLAIN_8);
						print(df00.format((double)actPosition.getUGCrossSectionX()/100.0)+
								" cm\u00b2/m",actRow,arColumn-1);
						print(df00.format((double)actPosition.getUGCrossSectionY()/100.0)+
								" cm\u00b2/m",actRow+1,arColumn-1);
						setFont(APrint.FONT_DIALOG_PLAIN_9);
						break;

					case 3:
						setFont(APrint.FONT_DIALOG_PLAIN_8);
						print(APrint.FORMAT0000.format(actPosition.getUGCrossSectionX())+
								" mm\u00b2/m",actRow,arColumn-1);
						print(APrint.FORMAT0000.format(actPosition.getUGCrossSectionY())+
								" mm\u00b2/m",actRow+1,arColumn-1);
						setFont(APrint.FONT_DIALOG_PLAIN_9);
						break;

					default:
						break;
					}


				}
				else
				{
					if(markAsManualEntry)
						markAsManualEntry = false;
				}

				// Counted per stock row, so single-row groups can be detected when the group ends.
				linesPerPosition++;
				// The per-support quantity is the stock amount divided by the position's number of
				// supports, followed by the type. An amount of zero or less prints the
				// PRINT_NO_STUDRAILS text instead.
				if(actStock.getAmount()>0)
				{
					print(APrint.FORMAT0000.format(actStock.getAmount()/actPosition.getNumberOfSupports())+" x",
							actRow,
							typeColumn);
					// FORTE and LIGHT products are marked with an asterisk after the type.
					if(actStock.getProduct() == AStock.PRODUCT_FORTE || actStock.getProduct() == AStock.PRODUCT_LIGHT)
						print(actStock.getType()+"*", actRow, typeColumn+7);
					else
						print(actStock.getType(), actRow, typeColumn+7);
				}
				else
					trPrint("PRINT_NO_STUDRAILS", actRow, typeColumn);

				actRow++;
			}
		}

		// Closes the last group on the page with the same single-row skip and a bottom separator.
		if(linesPerPosition==1)
			actRow++;
		drawTable(actRow, 0, 184, 0);

		setFont(APrint.FONT_DIALOG_PLAIN_9);
		newLine(0.0);
		// The footer shows the one-based page number over the total from the pagination pass, for
		// example 2/3.
		print(ATextResource.getText("PRINT_SEITE")+(pPageNumber+1)+"/"+mNumberOfPages,"100",(byte)3);

		return mNumberOfPages;
	}

}
