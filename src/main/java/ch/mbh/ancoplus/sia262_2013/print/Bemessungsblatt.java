/*
 * Routes the design sheet to the Schub or Ancoplus variant and supplies printDraw, which draws two
 * plans of the shared mPosition side by side in the space left on the page. printDraw builds the
 * drawing list if needed and turns measuring on. It prints plan 1 in the left half and a second
 * plan in the right half, then restores the list's plan, scale, measuring and offset. A manual
 * entry skips the drawing, but the image at the foot of the page is drawn in every case.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AUtils.AMeasure;

public class Bemessungsblatt extends APrintDocument {

	public static int create(final Integer pPageIndex) {

		if(mPosition.isAncoplusSchub()) {
			return BemessungsblattSchub.create();
		}

		return BemessungsblattAncoplus.create(pPageIndex);
	}

	protected static void printDraw() {

		if(!mPosition.isManualEntry()) {

			newLine();

			ADrawList drawingList = mPosition.getDrawList();

			//create the drawing if it is not created yet
			if(!drawingList.isCreated()) {
				drawingList.updateAllElements(mPosition);
			}

			//activate measuring if it is not activated
			boolean isMeasured = drawingList.isMeasured();
			if(!isMeasured) {
				AMeasure.setMeasuring(true);
				drawingList.refreshMeasuring();
			}

			int savePlan = drawingList.getCurrentPlan();
			double saveScale = drawingList.getScale();

			//determine the scale factor
			double factPlanA = 0.80;
			// Plan A factor is 0.7 with rb and rd visible, 0.8 with only rb, 0.75 with b1,
			// otherwise 0.8; Schub multiplies both factors by 1.2, e.g. 0.7 becomes 0.84.
			double factPlanB = 0.9;
			if(mPosition.isVisibleFieldRB()) {
				if(mPosition.isVisibleFieldRD()) {
					factPlanA = 0.7;
				}
				else {
					factPlanA = 0.8;
				}
			}
			else if(mPosition.isVisibleFieldB1()) {
				factPlanA = 0.75;
			}

			if(mPosition.isAncoplusSchub()) {
				factPlanA *= 1.2;
				factPlanB *= 1.2;
			}

			// Taken once, so both plans are analysed against the same remaining height.
			int restHeight = getRestSize();

			drawingList.setCurrentPlan(mPosition, 1);
			drawingList.centerFrame();
			drawingList.analysePrintout((int)(mPageWidth / 2.0), restHeight, mG2, 1, factPlanA);
			drawingList.printAnalysedPrintout(APrint.getCursorXPos() + 10, APrint.getCursorYPos(), (int)(mPageWidth / 2.0) - 10, getRestSize(), mG2, 1, false);

			int plan = 2;

			// Beam positions in Schub mode show plan 512 instead of plan 2.
			if(mPosition.isAncoplusSchub() && (mPosition.getLage().equals("LAGE_UNTERZUG_EINSEITIG") || mPosition.getLage().equals("LAGE_UNTERZUG_ZWEISEITIG"))) {
				plan = 512;
			}

			drawingList.setCurrentPlan(mPosition, plan);
			tab(50);
			drawingList.centerFrame();
			drawingList.analysePrintout((int)(mPageWidth / 2.0), restHeight, mG2, plan, factPlanB);
			drawingList.printAnalysedPrintout(APrint.getCursorXPos() + 30, APrint.getCursorYPos(), (int)(mPageWidth / 2.0) - 40, getRestSize(), mG2, plan, false);

			if(savePlan != drawingList.getCurrentPlan()) {
				drawingList.setCurrentPlan(mPosition, savePlan);
			}

			drawingList.setScale(saveScale);

			//measuring back to old settings
			if(!isMeasured) {
				AMeasure.setMeasuring(false);
				drawingList.refreshMeasuring();
			}

			drawingList.setOffset(0, 0);
		}

		newLine(getRestLines() - 1);
		drawImage(14, 0.10);

	}

}
