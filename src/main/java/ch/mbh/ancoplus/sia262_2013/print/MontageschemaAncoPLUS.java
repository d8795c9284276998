/*
 * Prints one page for the current position: a parts table, a note on the first anchor distance,
 * and plan drawings taken from the position's draw list. The table is built in two passes over the
 * same counts, first to size it and then to fill it, so both passes must test the same conditions.
 * For the drawings the method temporarily changes the draw list's measuring, dimension lines,
 * offset, plan and scale, and sets them back before returning. In measuring mode (mPrintMode -1)
 * it reports one page and prints nothing.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.AGraphics.AShapeAncoPLUS;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

import java.awt.Color;

public class MontageschemaAncoPLUS extends APrintDocument
{
	/*************************************************************************************************
	 * Erzeugt das Montageschema mit dem Standardformat, falls es mehrere Seiten enthaelt, so wird
	 * die Seitennummer entgegengenommen
	 * 
	 * @param pPageIndex - Seitennummer
	 * @return - Anzahl Seiten
	 *************************************************************************************************/
	public static int create(final Integer pPageIndex)
	{
		// Im Modus -1 wird nur die Seitenzahl ermittelt
		if (mPrintMode == -1)
			return 1;

		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_MONTAGE");
		trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		/*******************************
		 * Header und Footer generieren 
		 *******************************/
		createHeader(mPosition, 18);
		createFooter(true, false);
		/************************************************
		 * Eigentliche Produktedaten zusammenstellen
		 ************************************************/
		final int count_static = mPosition.fillSplittedAncoPlusArray();
		final int count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
		final int count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
		final int count_constrC = mPosition.getAncoPlusAnzahl("constC_g");
		final String stahlpilz = mPosition.getStahlpilzTyp("pilz");
		final String stahlpilzFix = mPosition.getStahlpilzTyp("pilzF");
		setFont(APrint.FONT_ARIAL_PLAIN_9);
		newLine();
		trPrint("PRINT_STUECKLISTE");
		newLine(1.5);

		/**********************************
		 * Position der Spalten bestimmen 
		 **********************************/
		int number = 42;
		int type = number + 15;
		int pos = type + 38;
		int remark = pos + 35;
		int color = remark + 30;

		/**********************************
		 * Anzahl Zeilen 
		 **********************************/
		int rows = 0;
		if(count_static > 0)
		{
			if(mPosition.getSplittedAncoPlusAnzahl(0) > 0)
				++rows;
			if(mPosition.getSplittedAncoPlusAnzahl(1) > 0)
				++rows;
			if(mPosition.getSplittedAncoPlusAnzahl(2) > 0)
				++rows;
		}
		if(count_constrA > 0)
			++rows;
		if(count_constrB > 0)
			++rows;
		if(count_constrC > 0)
			++rows;
		if(stahlpilz != null || stahlpilzFix != null)
			++rows;
		// One extra row holds the column headings in row 0.
		makeTable(rows+1, 185);
		trPrint("PRINT_ANCOPLUS_ANZAHL", 0, number);
		trPrint("PRINT_ANCOPLUS_TYP", 0, type);
		trPrint("PRINT_ANCOPLUS_NR", 0, pos);
		trPrint("PRINT_BEMERKUNGEN", 0, remark);
		trPrint("PRINT_FARBCODE", 0, color);
		
		/*******************
		 * Liste generieren 
		 *******************/
		rows = 0;
		if (count_static > 0 || count_constrA > 0 || count_constrB > 0 || count_constrC > 0)
		{
			// The product family label sits in column 0 of the first data row, beside the first
			// item.
			if (mPosition.isAncoFORTE())
				trPrint("PRINT_ANCOFORTE", 1, 0);
			else
				trPrint("PRINT_ANCOPLUS", 1, 0);

			if (count_static > 0)
			{
				int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
				if (numberOfThisType > 0)
				{
					++rows;
					final String apType = mPosition.getSplittedAncoPlusTyp(0);
					final AStock stock;

					// Each item row shows the count with a multiplication sign, then the type,
					// then the item label.
					print(APrint.FORMAT00.format(numberOfThisType) + "   x", rows, number);
					print(apType, rows, type);
					trPrint("PRINT_AP_STATISCH", rows, pos);
					// The comment and colour appear only when the stock list has an entry for this
					// type, and the colour only when it is set.
					stock = AStockList.getStock(mPosition, apType);
					if (stock != null)
					{
						print(stock.getComment(), rows, remark);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), rows, color);
					}
				}
				numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
				if (numberOfThisType > 0)
				{
					++rows;
					final String apType = mPosition.getSplittedAncoPlusTyp(1);
					final AStock stock;

					print(APrint.FORMAT00.format(numberOfThisType) + "   x", rows, number);
					print(apType, rows, type);
					trPrint("PRINT_AP_STATISCH_2", rows, pos);
					stock = AStockList.getStock(mPosition, apType);
					if (stock != null)
					{
						print(stock.getComment(), rows, remark);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), rows, color);
					}
				}
				numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
				if (numberOfThisType > 0)
				{
					++rows;
					final String apType = mPosition.getSplittedAncoPlusTyp(2);
					final AStock stock;

					print(APrint.FORMAT00.format(numberOfThisType) + "   x", rows, number);
					print(apType, rows, type);
					trPrint("PRINT_AP_STATISCH_3", rows, pos);
					stock = AStockList.getStock(mPosition, apType);
					if (stock != null)
					{
						print(stock.getComment(), rows, remark);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), rows, color);
					}
				}
			}
			if (count_constrA > 0)
			{
				++rows;

				// Each constructive group reads its type with the same key it used for its count.
				final String apType = mPosition.getAncoPlusTyp("constA_g");
				final AStock stock;

				print(APrint.FORMAT00.format(count_constrA) + "   x", rows, number);
				print(apType, rows, type);
				trPrint("PRINT_AP_KONSTRUKTIV_A", rows, pos);
				stock = AStockList.getStock(mPosition, apType);
				if (stock != null)
				{
					print(stock.getComment(), rows, remark);
					if (stock.getProductColor() != null)
						print(stock.getProductColor().toString(), rows, color);
				}
			}
			if (count_constrB > 0)
			{
				++rows;

				final String apType = mPosition.getAncoPlusTyp("constB_g");
				final AStock stock;

				print(APrint.FORMAT00.format(count_constrB) + "   x", rows, number);
				print(apType, rows, type);
				trPrint("PRINT_AP_KONSTRUKTIV_B", rows, pos);
				stock = AStockList.getStock(mPosition, apType);
				if (stock != null)
				{
					print(stock.getComment(), rows, remark);
					if (stock.getProductColor() != null)
						print(stock.getProductColor().toString(), rows, color);
				}
			}
			if (count_constrC > 0)
			{
				++rows;

				final String apType = mPosition.getAncoPlusTyp("constC_g");
				final AStock stock;

				print(APrint.FORMAT00.format(count_constrC) + "   x", rows, number);
				print(apType, rows, type);
				trPrint("PRINT_AP_KONSTRUKTIV_C", rows, pos);
				stock = AStockList.getStock(mPosition, apType);
				if (stock != null)
				{
					print(stock.getComment(), rows, remark);
					if (stock.getProductColor() != null)
						print(stock.getProductColor().toString(), rows, color);
				}
			}
		}
		// Only one steel mushroom row is printed: the plain variant takes precedence, and the
		// fixed one, marked with PRINT_SP_FIX, is used only when the plain one is null.
		if(stahlpilz != null)
		{
			++rows;
			trPrint("PRINT_STAHLPILZ", rows, 0);
			print("1   x", rows, number);
			print(stahlpilz, rows, type);
		}		
		else if (stahlpilzFix != null)
		{
			++rows;
			trPrint("PRINT_STAHLPILZ", rows, 0);
			print("1   x", rows, number);
			print(stahlpilzFix, rows, type);
			trPrint("PRINT_SP_FIX", rows, pos);
		}

		// Draws an outer box over the heading and data rows and a rule under the heading. A box 53
		// wide starts 5 left of number and covers the number and type columns, and dividers stand
		// at remark and color.
		drawTable(0, 0, 185, rows+1);
		drawTable(1, 0, 185, 0);
		drawTable(0, number-5, pos-number, rows+1);
		drawTable(0, remark, 0, rows+1);
		drawTable(0, color, 0, rows+1);

		/*****************************
		 * Hinweis Ankerabstände
		 *****************************/
		int minDistance = mPosition.get1stAnchorDistanceMin();
		int maxDistance = mPosition.get1stAnchorDistanceMax();

		// If either stored distance is zero, both are derived from getHM. Min is 0.375 times HM,
		// truncated. Max is 0.6 times HM for the normal KR factor and 0.45 times HM otherwise,
		// rounded to a multiple of 5. Example HM = 250: min 93, max 150 or, from 112.5, 115.
		if (minDistance == 0 || maxDistance == 0)
		{
			minDistance = (int) (0.375 * mPosition.getHM());
			if (mPosition.getKrFactor() == Constants.KR_NORMAL)
				maxDistance = 5 * (int) Math.round((0.6 * mPosition.getHM() / 5.0));
			else
				maxDistance = 5 * (int) Math.round((0.45 * mPosition.getHM() / 5.0));
		}

		setFont(APrint.FONT_DIALOG_PLAIN_8);
		// The text resource is used as a format pattern receiving two integers in the order min,
		// then max.
		String text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE"), minDistance, maxDistance);
			
		print(text, "50", (byte) 2);
		newLine();
	
		final ADrawList drawingList = mPosition.getDrawList();
	
		// Elements are built on demand so that the views below have shapes to render.
		if (!drawingList.isCreated())
			drawingList.updateAllElements(mPosition);				// falls nötig alle Elemente erzeugen

		// Plan and scale are saved here and put back at the end, since the views below switch
		// plans.
		int savePlan = drawingList.getCurrentPlan();
		final double saveScale = drawingList.getScale();

		// Die Einstellungen müssen beim Verlassen wieder zurückgesetzt werden.
		final boolean isMeasured = drawingList.isMeasured();
		// Measuring is switched on only when it was off, and only then switched off again at the
		// end, so a list that was already measured keeps its state.
		if (!isMeasured)
		{
			AMeasure.setMeasuring(true);
			drawingList.refreshMeasuring();			// Shape's neu erzeugen
		}

		// Dimension lines are prepared with false for the detail views and with true once they are
		// done; the offsets read here are restored at that same point.
		drawingList.preparePrintingOfDimensionLines(false);
		final int offsetX = drawingList.getOffsetX();
		final int offsetY = drawingList.getOffsetY();
		final double fillFactor = 1.30;							// Positionsbild groesser
	
		// The first views get half the remaining height, and yPosGround marks where the overall
		// view starts below them.
		int picHeight = getRestSize() / 2;
		int picWidth = (int) mPageWidth;
		final int yPosGround = getCursorYPos() + picHeight;

		/************************************************************/
		/** Oberflächenansicht ohne Konstruktiv,
		 ************************************************************/
		if (count_constrA <= 0&& count_constrB <= 0 && count_constrC <= 0)
		{
			picHeight = getRestSize() / 3;
			drawingList.centerFrame();							// Zentrierposition
			drawingList.setCurrentPlan(mPosition, 2);
			drawingList.analysePrintout(picWidth, picHeight, null, 2, fillFactor);
			drawingList.printAnalysedPrintout(getCursorXPos(), getCursorYPos(), picWidth, picHeight, mG2, 2, false);
			setLineCursor(picHeight);
		}
		/**************************************************************************/
		/** Ebene A/B/C und Oberflächenansicht
		 **************************************************************************/
		else
		{
			// With constructive groups the page splits in half: plan 2 goes on the left at x 0,
			// and planes A, B and C are stacked at tab 50.
			picWidth /= 2;
			drawingList.setCurrentPlan(mPosition, 2);
			drawingList.centerFrame();							// Zentrierposition
			drawingList.analysePrintout(picWidth, picHeight, null, 2, fillFactor);
			drawingList.printAnalysedPrintout(0, getCursorYPos(), picWidth, picHeight, mG2, 2, false);

			// Plane height shrinks with the number of planes: a fifth of the remaining size for
			// three, a quarter for two, otherwise the half set above.
			if (count_constrA > 0 && count_constrB > 0 && count_constrC > 0)
				picHeight = getRestSize() / 5;
			else if ((count_constrA > 0 && count_constrB > 0) || (count_constrB > 0 && count_constrC > 0)
				|| (count_constrA > 0 && count_constrC > 0))
				picHeight = getRestSize() / 4;

			// Ebene A
			if (count_constrA > 0)
			{
				drawingList.setCurrentPlan(mPosition, 3);
				drawingList.centerFrame();							// Zentrierposition
				drawingList.analysePrintout(picWidth, picHeight, null, 3, fillFactor);
				drawingList.printAnalysedPrintout(getTab("50"), getCursorYPos(), picWidth, picHeight, mG2, 3, false);

				// After plane A the cursor moves down 1.5 times its height when plane B follows,
				// and 0.8 times otherwise.
				if (count_constrB > 0 && count_constrC > 0)
					setLineCursor((int)(1.50 * picHeight));
				else if (count_constrB > 0)
					setLineCursor((int)(1.50 * picHeight));
				else
					setLineCursor((int)(0.80 * picHeight));
			}
			// Ebene B
			if (count_constrB > 0)
			{
				drawingList.setCurrentPlan(mPosition, 4);
				drawingList.centerFrame();							// Zentrierposition
				drawingList.analysePrintout(picWidth, picHeight, null, 4, fillFactor);
				drawingList.printAnalysedPrintout(getTab("50"), getCursorYPos(), picWidth, picHeight, mG2, 4, false);

				// After plane B the cursor moves down 1.5 times its height when plane C follows,
				// and 0.7 times otherwise.
				if (count_constrC > 0)
					setLineCursor((int)(1.50 * picHeight));
				else
					setLineCursor((int)(0.70 * picHeight));
			}
			// Ebene C
			if (count_constrC > 0)
			{
				drawingList.setCurrentPlan(mPosition, 6);
				drawingList.centerFrame();							// Zentrierposition
				drawingList.analysePrintout(picWidth, picHeight, null, 6, fillFactor);
				drawingList.printAnalysedPrintout(getTab("50"), getCursorYPos(), picWidth, picHeight, mG2, 6, false);
				setLineCursor((int)(0.70 * picHeight));
			}
		}
		/****************************************
		 * Bemaßung und Meßwerte wieder einsetzen 
		 ****************************************/
		drawingList.preparePrintingOfDimensionLines(true);
		drawingList.setOffset(offsetX, offsetY, 0);
		/*******************************************************************************
		 * Dezentrierposition einnehmen und Gesamtansicht dazuzeichnen
		 *******************************************************************************/
		setCursorYPos(yPosGround);

		// The DUO flag is on only while plan 1 is drawn. Its width is half the page when
		// constructive groups exist and the full page otherwise.
		AShapeAncoPLUS.setPrintDUO(true);
		drawingList.setCurrentPlan(mPosition, 1);
		drawingList.analysePrintout(picWidth, getRestSize(), null, 1, 0.85);
		drawingList.printAnalysedPrintout(getCursorXPos(), getCursorYPos(), picWidth, getRestSize(), mG2, 1, false);
		AShapeAncoPLUS.setPrintDUO(false);

		/**************************************************************************************
		 * Plan und Zoom wieder zurücksetzen und Bemaßungen wieder in Ursprungszustand 
		 **************************************************************************************/
		if (savePlan != drawingList.getCurrentPlan())
			drawingList.setCurrentPlan(mPosition, savePlan);

		drawingList.setScale(saveScale);

		if (!isMeasured)
		{
			AMeasure.setMeasuring(false);
			drawingList.refreshMeasuring();			// Shape's neu erzeugen
		}

		// Moves to three lines above the page end, where the direction note and its image are
		// placed at tab 70.
		newLine(getRestLines() - 3);
		setFont(APrint.FONT_DIALOG_PLAIN_8);
		setColor(Color.black);
		tab("70");
		drawImage(40, 0.50);
		trPrint("PRINT_ANCOPLUS_DIRECTION", "70");
		return 1;
	}
}
