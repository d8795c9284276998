/*
 * Prints a Bemessungsblatt. create hands the page to the ZEUS or the standard Durchstanzen sheet
 * according to ETA.mETA_useZEUS. printDraw draws the current position's plans 1 and 2 side by
 * side, each in half the page width, then image 14 at the foot of the page. The draw list's plan,
 * scale and measuring state are restored after drawing.
 */
package ch.mbh.ancoplus.eta.print;

import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.eta.calculation.ETA;

import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AUtils.AMeasure;

public class Bemessungsblatt extends APrintDocument
{
	protected final static String UNIT_MM = " mm";
	protected final static String UNIT_CM = " cm";
	protected final static String UNIT_RESISTANCE = " kN/m";
	protected final static String UNIT_TORQUE = " kNm";
	protected final static String TAB_COL1 = "col1";
	protected final static String TAB_COL2 = "col2";
	protected final static String TAB_COL21 = "col21";
	protected final static String TAB_COL3 = "col3";
	protected final static String TAB_COL4 = "col4";
	protected final static String TAB_COL5 = "col5";
	protected final static String TAB_COL6 = "col6";
	protected final static String TAB_COL7 = "col7";



	/**
	 * Returns the page count that the chosen sheet's create returns.
	 */
	public static int create(final Integer pPageIndex)
	{
		System.out.println("ETA..Bemessungsblatt.create()");
		if(ETA.mETA_useZEUS)
			return BemessungsblattDurchstanzenZEUS.create(pPageIndex);
		else
			return BemessungsblattDurchstanzen.create(pPageIndex);
	}



	protected static void printDraw()
	{
		boolean isMeasured;
		final int savePlan;
		double saveScale;
		// Factor passed to the plan 1 analysis: 0.6 when fields RB and RD are both visible, 0.8
		// with RB alone, 0.75 without RB but with B1, and otherwise the initial 0.8.
		double factPlanA = 0.8;
		
		// Manually entered positions skip the plans; only the advance to the page foot and the
		// image are printed.
		if(!mPosition.isManualEntry())
		{
			newLine();
			final ADrawList drawingList = mPosition.getDrawList();
			// The draw list is built from the position only when it has not been created yet.
			if(!drawingList.isCreated())
				drawingList.updateAllElements(mPosition);

			// Measuring is switched on for printing only when it was off, and switched off again
			// at the end, so the list is left as it was found.
			isMeasured = drawingList.isMeasured();
			if(!isMeasured)
			{
				AMeasure.setMeasuring(true);
				drawingList.refreshMeasuring();
			}

			// Plan and scale are saved because both printouts change them; they are restored once
			// plan 2 is drawn.
			savePlan = drawingList.getCurrentPlan();
			saveScale = drawingList.getScale();

			if(mPosition.isVisibleFieldRB())
			{
				if(mPosition.isVisibleFieldRD())
					factPlanA = 0.6;
				else
					factPlanA = 0.8;
			}
			else
			{
				if(mPosition.isVisibleFieldB1())
					factPlanA = 0.75;
			}

			// The remaining height is taken once, so both plans are analysed for the same space
			// even though the cursor moves between them.
			final int restHeight = getRestSize();

			drawingList.setCurrentPlan(mPosition, 1);
			drawingList.analysePrintout((int)(mPageWidth/2.),
					restHeight, 
					1, 
					factPlanA);
			drawingList.printAnalysedPrintout(APrint.getCursorXPos()+10,
					APrint.getCursorYPos(),
					(int)(mPageWidth/2.)-10,
					getRestSize(), 
					mG2, 
					1, 
					false);			
			drawingList.setCurrentPlan(mPosition, 2);
			tab(50);
			drawingList.centerFrame();
			drawingList.analysePrintout((int)(mPageWidth/2.),
					restHeight, 
					2, 
					0.8);
			// Plan 2 is printed at the fixed scale 0.1, 30 units right of the cursor after
			// tab(50), in half the page width less 40.
			drawingList.setScale(0.1);
			drawingList.printAnalysedPrintout(APrint.getCursorXPos()+30,
					APrint.getCursorYPos(),
					(int)(mPageWidth/2.)-40, 
					getRestSize(), 
					mG2, 
					2, 
					false);

			if(savePlan != drawingList.getCurrentPlan())
				drawingList.setCurrentPlan(mPosition, savePlan);

			drawingList.setScale(saveScale);

			if(!isMeasured)
			{
				AMeasure.setMeasuring(false);
				drawingList.refreshMeasuring();
			}
		}

		// Moves to the last free line before drawing image 14 at scale 0.1.
		newLine(getRestLines()-1);

		drawImage(14, 0.1);

		System.out.println("ETA..Bemessungsblatt.printDraw(end)");
	}
}
