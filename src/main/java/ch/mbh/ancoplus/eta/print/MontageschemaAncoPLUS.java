/*
 * Prints the AncoPLUS assembly-sheet page. It writes a heading, header and footer, then a
 * parts-list table with one row for each nonzero static split type (up to three), each
 * constructive A or B type, and at most one steel head. It then draws the position's plans into
 * the space left on the page. The rows are counted first so that makeTable gets its size, and
 * index is then reset and reused as the row cursor while the rows are filled. The drawing list's
 * plan, scale and measuring state are saved before drawing and restored afterwards, and the method
 * returns 1.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

/**********************************************************
 * Ausdruck des Montageschemas AncoPLUS
 **********************************************************
 */
public class MontageschemaAncoPLUS extends APrintDocument
{

	/***********************************************************************
	 * Ausdruck der Stückliste und der Zeichnungen
	 ***********************************************************************
	 */
	public static int create(Integer pPageIndex)
	{
		// A print mode of -1 prints nothing and still reports 1, the same value as a printed page.
		if (mPrintMode == -1) return 1;
		
		int count_static, count_constrA, count_constrB;
		
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_MONTAGE");
		trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		createHeader(mPosition, 18);
		createFooter(true, false);
		// The static total comes from the return value of this call, and it runs before the split
		// counts and types are read below.
		count_static = mPosition.fillSplittedAncoPlusArray();
		count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
		count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
		String stahlpilz = mPosition.getStahlpilzTyp("pilz");
		String stahlpilzFix  = mPosition.getStahlpilzTyp("pilzF");
		setFont(APrint.FONT_ARIAL_PLAIN_9);
		newLine();
		trPrint("PRINT_STUECKLISTE");
		newLine(1.5);
		
		// These are the x positions of the table columns inside the total table width of 185. The
		// column lines drawn at the end use the same values.
		final int cNumberTAB = 42, cTypTAB = 57, cPositionTAB = 95, cBemerkungTAB = 130, cFarbcodeTAB = 160;
		// The rows are counted before the table is made. For example, two nonzero static types,
		// constructive A without B, and a steel head give index 4, so makeTable gets 5 rows with
		// row 0 as the header.
		int index = 0;
		if (count_static > 0)
		{
			if (mPosition.getSplittedAncoPlusAnzahl(0) > 0) index++;
			if (mPosition.getSplittedAncoPlusAnzahl(1) > 0) index++;
			if (mPosition.getSplittedAncoPlusAnzahl(2) > 0) index++;
		}
		if (count_constrA > 0) index++;
		if (count_constrB > 0) index++;
		// The steel head takes one row if either variant exists, which matches the else-branch
		// below that prints at most one of them.
		if (stahlpilz != null || stahlpilzFix != null) index++;
		makeTable(index + 1, 185);
		trPrint("PRINT_ANCOPLUS_ANZAHL", 0, cNumberTAB);
		trPrint("PRINT_ANCOPLUS_TYP", 0, cTypTAB);
		trPrint("PRINT_ANCOPLUS_NR", 0, cPositionTAB);
		trPrint("PRINT_BEMERKUNGEN", 0, cBemerkungTAB);
		trPrint("PRINT_FARBCODE", 0, cFarbcodeTAB);
		// The counter restarts so that it numbers data rows from 1 up, below header row 0.
		index = 0;

		//**********************************************************************
		//Write table overview with header and gliederung
		//**********************************************************************
		if (count_static > 0 || count_constrA > 0 || count_constrB > 0)
		{
			// Only the type in split slot 0 decides between the Forte and PLUS label. The label
			// goes into column 0 of row 1, the same row as the first data entry.
			if (AAncoPLUS.isAncoPLUSForte(mPosition.getSplittedAncoPlusTyp(0)))
				trPrint("PRINT_ANCOFORTE", 1, 0);
			else
				trPrint("PRINT_ANCOPLUS", 1, 0);
			if (count_static > 0)
			{
				// Each of the three split slots adds a row only when its count is above zero, so
				// the filled rows stay contiguous.
				int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
				if (numberOfThisType > 0)
				{
					index++;
					String apType = mPosition.getSplittedAncoPlusTyp(0);
					print(APrint.FORMAT00.format(numberOfThisType) + "   x", index, cNumberTAB);
					print(apType, index, cTypTAB);
					trPrint("PRINT_AP_STATISCH", index, cPositionTAB);		
					// The remark and colour columns stay empty when the type has no stock entry,
					// and the colour stays empty when the entry has no product colour.
					AStock stock = AStockList.getStock(mPosition,apType);
					if (stock != null)
					{
						print(stock.getComment(), index, cBemerkungTAB);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), index, cFarbcodeTAB);
					}
				}
				numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
				if (numberOfThisType > 0)
				{
					index++;
					String apType = mPosition.getSplittedAncoPlusTyp(1);
					print(APrint.FORMAT00.format(numberOfThisType) + "   x", index, cNumberTAB);
					print(apType, index, cTypTAB);
					trPrint("PRINT_AP_STATISCH_2", index, cPositionTAB);		
					AStock stock = AStockList.getStock(mPosition,apType);
					if (stock != null)
					{
						print(stock.getComment(), index, cBemerkungTAB);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), index, cFarbcodeTAB);
					}
				}
				numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
				if (numberOfThisType > 0)
				{
					index++;
					String apType = mPosition.getSplittedAncoPlusTyp(2);
					print(APrint.FORMAT00.format(numberOfThisType) + "   x", index, cNumberTAB);
					print(apType, index, cTypTAB);
					trPrint("PRINT_AP_STATISCH_3", index, cPositionTAB);		
					AStock stock = AStockList.getStock(mPosition,apType);
					if (stock != null)
					{
						print(stock.getComment(), index, cBemerkungTAB);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), index, cFarbcodeTAB);
					}
				}
			}
			// The constructive rows read their count and their type with the same key, constA_g or
			// constB_g.
			if (count_constrA > 0)
			{
				index++;
				String apType = mPosition.getAncoPlusTyp("constA_g");
				print(APrint.FORMAT00.format(count_constrA) + "   x", index, cNumberTAB);
				print(apType, index, cTypTAB);
				trPrint("PRINT_AP_KONSTRUKTIV_A", index, cPositionTAB);				
				AStock stock = AStockList.getStock(mPosition,apType);
				if (stock != null)
				{
					print(stock.getComment(), index, cBemerkungTAB);
					if (stock.getProductColor() != null)
						print(stock.getProductColor().toString(), index, cFarbcodeTAB);
				}
			}
			if (count_constrB > 0)
			{
				index++;
				String apType = mPosition.getAncoPlusTyp("constB_g");
				print(APrint.FORMAT00.format(count_constrB) + "   x", index, cNumberTAB);
				print(apType, index, cTypTAB);
				trPrint("PRINT_AP_KONSTRUKTIV_B", index, cPositionTAB);				
				AStock stock = AStockList.getStock(mPosition,apType);
				if (stock != null)
				{
					print(stock.getComment(), index, cBemerkungTAB);
					if (stock.getProductColor() != null)
						print(stock.getProductColor().toString(), index, cFarbcodeTAB);
				}
			}
		}

		// The plain steel head wins over the fixed variant. Only the fixed variant prints the
		// extra position label.
		if (stahlpilz != null)
		{
			index++;
			trPrint("PRINT_STAHLPILZ", index, 0);
			print("1   x", index, cNumberTAB);
			print(stahlpilz, index, cTypTAB);
		}
		else
		{
			if (stahlpilzFix != null)
			{
				index++;
				trPrint("PRINT_STAHLPILZ", index, 0);
				print("1   x", index, cNumberTAB);
				print(stahlpilzFix, index, cTypTAB);
				trPrint("PRINT_SP_FIX", index, cPositionTAB);
			}
		}
		
		// The frame and column lines span index + 1 rows, the same height given to makeTable when
		// the counted and filled rows agree.
		drawTable(0, 0, 185, index + 1);
		drawTable(1, 0, 185, 0);
		drawTable(0, cNumberTAB - 5, cPositionTAB - cNumberTAB, index + 1);
		drawTable(0, cBemerkungTAB, 0, index + 1);
		drawTable(0, cFarbcodeTAB, 0, index + 1);
		
		//Print all drawings
		int minDistance = (int)(0.375 *
								mPosition.getHM());
		int maxDistance = 0;
		setFont(APrint.FONT_DIALOG_PLAIN_8);
		newLine();
		ADrawList drawingList = mPosition.getDrawList();
		// The elements are built before the plan and scale are read, so the saved state belongs to
		// a created list.
		if (!drawingList.isCreated()) drawingList.updateAllElements(mPosition);
		// The plan and scale are kept here and put back after all plans are printed.
		int savePlan = drawingList.getCurrentPlan();
		double saveScale = drawingList.getScale();
		boolean isMeasured = drawingList.isMeasured();
		// Measuring is switched on only if it was off, and switched off again at the end, so a
		// list that was already measuring stays measuring.
		if (!isMeasured)
		{
			AMeasure.setMeasuring(true);
			drawingList.refreshMeasuring();
		}
		int offsetX = drawingList.getOffsetX();
		int offsetY = drawingList.getOffsetY();
		double fillFactor=1.3;
		// The first picture gets half the remaining page height. For example, 200 remaining gives
		// 100.
		int picHeight = getRestSize()/2*1;
		int picWidth = (int)mPageWidth;
		// When constructive anchors exist, plan 2 goes at the left with half the page width, and
		// plans 3 and 4 go at tab "50". When both exist, their height drops to a quarter of the
		// size still remaining.
		if (count_constrA > 0 || count_constrB > 0)
		{
			picWidth /= 2;
			drawingList.setCurrentPlan(mPosition,2);
			drawingList.centerFrame();
			drawingList.analysePrintout(picWidth,picHeight, 2,fillFactor);
			drawingList.printAnalysedPrintout(0,APrint.getCursorYPos(),picWidth,
					picHeight,mG2,2,false);
			if (count_constrA > 0 && count_constrB > 0)
				picHeight = getRestSize()/4;
			if (count_constrA > 0)
			{
				drawingList.setCurrentPlan(mPosition,3);
				drawingList.centerFrame();
				drawingList.analysePrintout(picWidth,picHeight, 3,fillFactor);
				drawingList.printAnalysedPrintout(getTab("50"),APrint.getCursorYPos(),picWidth,
						picHeight,mG2,3,false);
				// The cursor advance depends on whether plan 4 follows. A height of 50 gives 75
				// when B follows and 40 when it does not.
				if (count_constrB > 0)
					setLineCursor((int)(1.5 * picHeight));
				else
					setLineCursor((int)(0.8 * picHeight));
			}
			if (count_constrB > 0)
			{
				drawingList.setCurrentPlan(mPosition,4);
				drawingList.centerFrame();
				drawingList.analysePrintout(picWidth,picHeight, 4,fillFactor);
				drawingList.printAnalysedPrintout(getTab("50"),APrint.getCursorYPos(),picWidth,
						picHeight,mG2,4,false);
				setLineCursor((int)(0.7 * picHeight));
			}
		}
		else
		{
			// Without constructive anchors, plan 2 alone takes a third of the remaining height at
			// full width, and the cursor then moves down by that height.
			picHeight = getRestSize()/3;
			drawingList.centerFrame();
			drawingList.setCurrentPlan(mPosition,2);
			drawingList.analysePrintout(picWidth,picHeight, 2,fillFactor);
			drawingList.printAnalysedPrintout(APrint.getCursorXPos(),APrint.getCursorYPos(),picWidth,
					picHeight,mG2,2,false);
			setLineCursor(picHeight);
		}
		// The offsets read before the drawings above are put back. Plan 1 then fills all the
		// remaining height with fill factor 0.85 instead of 1.3.
		drawingList.setOffset(offsetX,offsetY,0);
		drawingList.setCurrentPlan(mPosition,1);
		drawingList.analysePrintout(picWidth,getRestSize(),
				1,0.85);
		drawingList.printAnalysedPrintout(APrint.getCursorXPos(),APrint.getCursorYPos(),picWidth,
				getRestSize(),mG2,1,false);

		// The plan is switched back only if it changed, while the scale is always restored.
		if (savePlan != drawingList.getCurrentPlan())
			drawingList.setCurrentPlan(mPosition,savePlan);
		drawingList.setScale(saveScale);
		if (!isMeasured)
		{
			AMeasure.setMeasuring(false);
			drawingList.refreshMeasuring();
		}

		return 1;
	}
}
