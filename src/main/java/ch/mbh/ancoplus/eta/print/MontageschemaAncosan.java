/*
 * Prints the Ancosan assembly page. It writes a parts list with one static row and constructive A
 * and B rows, whose counts are multiplied by the position's anchor count. Only when a static
 * element was printed does it go on to draw a type-dependent image and the tolerance,
 * hole-diameter and torque notes, then plans 2 and 1. The drawing list's plan, scale and measuring
 * state are saved and restored around the drawings, as in the AncoPLUS page.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

import java.awt.Color;

/**********************************************************
 * Ausdruck des Montageschemas Ancosan
 **********************************************************
 */
public class MontageschemaAncosan extends APrintDocument
{

	/***********************************************************************
	 * Ausdruck der Stückliste, der Montagehinweise und der Zeichnungen
	 ***********************************************************************
	 */
	public static int create(Integer pPageIndex)
	{
		// A print mode of -1 skips the page and returns 1.
		if (mPrintMode == -1) return 1;
		String apType;
		int count_static, count_constrA, count_constrB;
		
		System.out.println("ETA..MontageschemaAncosan.create(begin)");
		setFont(APrint.FONT_ARIAL_BOLD_10);
		newLine();
		trPrint("PRINT_MONTAGE");
		trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
		newLine(1.5);
		createHeader(mPosition, 18);
		createFooter(true, false);
		count_static = mPosition.fillSplittedAncoPlusArray();
		count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
		count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
		setFont(APrint.FONT_ARIAL_PLAIN_9);
		newLine();
		trPrint("PRINT_STUECKLISTE");
		newLine(1.5);
		
		final int cNumberTAB = 42, cTypTAB = 57, cPositionTAB = 95, cBemerkungTAB = 130, cFarbcodeTAB = 160;
		// The count starts at 1, which reserves a row for the static entry, and each constructive
		// type adds one more. For example, A alone gives 2, so makeTable gets 3 rows with the
		// header.
		int index = 1;
		if (count_constrA > 0) index++;
		if (count_constrB > 0) index++;
		makeTable(index + 1, 185);
		trPrint("PRINT_ANCOPLUS_ANZAHL", 0, cNumberTAB);
		trPrint("PRINT_ANCOPLUS_TYP", 0, cTypTAB);
		trPrint("PRINT_ANCOPLUS_NR", 0, cPositionTAB);
		trPrint("PRINT_BEMERKUNGEN", 0, cBemerkungTAB);
		trPrint("PRINT_FARBCODE", 0, cFarbcodeTAB);
		index = 0;
		// This stays null unless the static row is printed, and that null later decides whether
		// anything beyond the table is drawn.
		AAncosan ancosan = null;

		if (count_static > 0 || count_constrA > 0 || count_constrB > 0)
		{
			trPrint("PRINT_ANCOSAN", 1, 0);
			if (count_static > 0)
			{
				// The static quantity comes from getAncosanAnzahl, while count_static above only
				// decides whether this branch runs.
				int numberOfThisType = mPosition.getAncosanAnzahl();
				if (numberOfThisType > 0)
				{
					index++;
					// The cast throws ClassCastException if split slot 0 holds another type.
					ancosan = (AAncosan)mPosition.getSplittedAncoPlus(0);
					apType = mPosition.getSplittedAncoPlusTyp(0);
					print(APrint.FORMAT00.format(numberOfThisType) + "   x", index, cNumberTAB);
					print(apType, index, cTypTAB);
					trPrint("PRINT_AP_STATISCH", index, cPositionTAB);		
					AStock stock = AStockList.getStock(mPosition,apType);
					if (stock != null)
					{
						print(stock.getComment(), index, cBemerkungTAB);
						if (stock.getProductColor() != null)
							print(stock.getProductColor().toString(), index, cFarbcodeTAB);
					}
				}
			}
			if (count_constrA > 0)
			{
				index++;
				String asType = mPosition.getAncoPlusTyp("constA_g");
				// The printed quantity is the stored count times the anchor count. For example, 3
				// × 4 prints 12.
				count_constrA = count_constrA * mPosition.getAnchorCount();
				print(APrint.FORMAT00.format(count_constrA) + "   x", index, cNumberTAB);
				print(asType, index, cTypTAB);
				trPrint("PRINT_AP_KONSTRUKTIV_A", index, cPositionTAB);				
				AStock stock = AStockList.getStock(mPosition,asType);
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
				String asType = mPosition.getAncoPlusTyp("constB_g");
				count_constrB = count_constrB * mPosition.getAnchorCount();
				print(APrint.FORMAT00.format(count_constrB) + "   x", index, cNumberTAB);
				print(asType, index, cTypTAB);
				trPrint("PRINT_AP_KONSTRUKTIV_B", index, cPositionTAB);				
				AStock stock = AStockList.getStock(mPosition,asType);
				if (stock != null)
				{
					print(stock.getComment(), index, cBemerkungTAB);
					if (stock.getProductColor() != null)
						print(stock.getProductColor().toString(), index, cFarbcodeTAB);
				}
			}
		}

		// The frame and column lines span index + 1 rows, using the row counter as it stands after
		// filling.
		drawTable(0, 0, 185, index + 1);
		drawTable(1, 0, 185, 0);
		drawTable(0, cNumberTAB - 5, cPositionTAB - cNumberTAB, index + 1);
		drawTable(0, cBemerkungTAB, 0, index + 1);
		drawTable(0, cFarbcodeTAB, 0, index + 1);
		
		// Without a static element only the table is printed. No drawing-list state has been
		// changed yet, so nothing needs restoring.
		if (ancosan == null) return 1;
		//Print all drawings
		newLine();
		ADrawList drawingList = mPosition.getDrawList();
		if (!drawingList.isCreated()) drawingList.updateAllElements(mPosition);
		int savePlan = drawingList.getCurrentPlan();
		double saveScale = drawingList.getScale();
		boolean isMeasured = drawingList.isMeasured();
		if (!isMeasured)
		{
			AMeasure.setMeasuring(true);
			drawingList.refreshMeasuring();
		}
		String ancosanType = mPosition.getAncosanType();
		// The image is chosen by the type code. "N" gives 25, "P" gives 26, and any other code
		// gives 27.
		if (ancosanType.equals("N"))
			drawImage(25);
		else if (ancosanType.equals("P"))
			drawImage(26);
		else
			drawImage(27);
		//--------------------------------
		//add specific text before drawings
		//--------------------------------
		int MsanEff = 0, MsanMin = 0;
		// Diameters 14, 16, 18 and 20 set both torque values to fixed numbers, for example 82 for
		// 18. Any other diameter takes the effective value from the position and the minimum from
		// the element.
		if (ancosan.getDA() == 14)
		{
		  MsanEff = 45;
		  MsanMin = 45;
		}
		else if (ancosan.getDA() == 16)
		{
		  MsanEff = 52;
		  MsanMin = 52;
		}
		else if (ancosan.getDA() == 18)
		{
		  MsanEff = 82;
		  MsanMin = 82;
		}
		else if (ancosan.getDA() == 20)
		{
		  MsanEff = 82;
		  MsanMin = 82;
		}
		else //Msan is variable
		{
		  MsanEff = mPosition.getAncosanMsan();
		  MsanMin = ancosan.getDrehmomentMin();
		}
		String tabTextBegin = "15"; 
		//Store cursor position
		int yPos = getCursorYPos();
	        // The notes are printed starting three lines below the stored y. The cursor then goes
	        // back to that y, so plan 2 at tab "50" starts level with the notes rather than below
	        // them.
	        newLine(3.0);
		trPrintUL("PRINT_ANCOSAN_TOLERANCE_LABEL_1", tabTextBegin);
		newLine();
		trPrintUL("PRINT_ANCOSAN_TOLERANCE_LABEL_2", tabTextBegin);
		newLine();
		trPrint("PRINT_ANCOSAN_TOLERANCE_ATTENSION_1", tabTextBegin);
		newLine();
		trPrint("PRINT_ANCOSAN_TOLERANCE_ATTENSION_2", tabTextBegin);
		newLine();
		trPrint("PRINT_ANCOSAN_TOLERANCE", tabTextBegin, new Object[]{ancosan.getMontageToleranz()});
		newLine(1.5);
		trPrintUL("PRINT_ANCOSAN_HOLE_DIAMETER_LABEL", tabTextBegin);
		newLine();
		trPrint("PRINT_ANCOSAN_HOLE_DIAMETER", tabTextBegin, new Object[]{ancosan.getBohrungMin()});
		newLine(1.5);
		trPrintUL("PRINT_ANCOSAN_MSAN_LABEL", tabTextBegin);
		newLine();
		trPrint("PRINT_ANCOSAN_MSAN_EFF", tabTextBegin, new Object[]{MsanEff});
		newLine();
		trPrint("PRINT_ANCOSAN_MSAN_MIN", tabTextBegin, new Object[]{MsanMin});
		//Restore cursor position
		setCursorYPos(yPos);
		// The trace prints the raw position and element values, not the MsanEff and MsanMin chosen
		// above.
		System.out.println("ETA..MontageschemaAncosan.create(1) DA="+ancosan.getDA()+
			 " Msan eff="+mPosition.getAncosanMsan()+ " Msan min="+ancosan.getDrehmomentMin());
		int picHeight = getRestSize()/2;
		int picWidth = (int)mPageWidth;
		int offsetX = drawingList.getOffsetX();
		int offsetY = drawingList.getOffsetY();
		// This replaces the half-height value with a third of the remaining size.
		picHeight = getRestSize()/3;
		drawingList.centerFrame();
		drawingList.setCurrentPlan(mPosition,2);
		// Plan 2 takes half the page width with fill factor 1.2, and the cursor then moves down by
		// its height before plan 1 fills the rest.
		drawingList.analysePrintout(picWidth/2,picHeight, 2,1.2);
		drawingList.printAnalysedPrintout(getTab("50"),APrint.getCursorYPos(),
			picWidth/2,picHeight,mG2,2,false);
		drawingList.setOffset(offsetX,offsetY,0);
		setLineCursor(picHeight);
		drawingList.setCurrentPlan(mPosition,1);
		drawingList.analysePrintout(picWidth,getRestSize(),
				1,0.85);
		drawingList.printAnalysedPrintout(0,APrint.getCursorYPos(),picWidth,
				getRestSize(),mG2,1,false);
		// The plan, scale and measuring state are restored the same way as in the AncoPLUS page.
		if (savePlan != drawingList.getCurrentPlan())
			drawingList.setCurrentPlan(mPosition,savePlan);
		drawingList.setScale(saveScale);
		if (!isMeasured)
		{
			AMeasure.setMeasuring(false);
			drawingList.refreshMeasuring();
		}
		// Font and colour are reset, and the cursor moves to 10 units less than the remaining
		// size.
		setFont(APrint.FONT_ARIAL_PLAIN_9);
		setColor(Color.black);
		setLineCursor(getRestSize() - 10);

		return 1;
	}
}
