/*
 * Base print document for the Bemessungsblatt that shares unit and table-column constants with its
 * variants. It sends creation to the Schub or Durchstanzen variant depending on the current
 * position. It prints the position's two drawing plans side by side and then pads down to a
 * closing image. Plan, scale and measuring state that printing changes are restored afterwards.
 */
package ch.mbh.ancoplus.ec2.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AUtils.AMeasure;

/**
 * Document used for printing
 */
public class Bemessungsblatt extends APrintDocument {

	// Konstanten-Definition
	// Einheiten
	protected static final String UNIT_MM = " mm";
	protected static final String UNIT_CM = " cm";
	protected static final String UNIT_RESISTANCE = " kN/m";
	protected static final String UNIT_TORQUE = " kNm";

	// Tabelle
	protected static final String TAB_COL1 = "col1";
	protected static final String TAB_COL2 = "col2";
	protected static final String TAB_COL3 = "col3";
	protected static final String TAB_COL4 = "col4";
	protected static final String TAB_COL5 = "col5";
	protected static final String TAB_COL6 = "col6";
	protected static final String TAB_COL7 = "col7";

	/**
	 * creates the document via the matching subdocument (Schub or Durchstanzen)
	 */
	public static int create(Integer pPageIndex) {
		int lNumOfPage;

		// Schub positions go to BemessungsblattSchub and all others to
		// BemessungsblattDurchstanzen, and that variant's page count is returned.
		if (mPosition.isAncoplusSchub()) {
			lNumOfPage = BemessungsblattSchub.create(pPageIndex);
		} else {
			lNumOfPage = BemessungsblattDurchstanzen.create(pPageIndex);
		}

		return lNumOfPage;
	}

	/** druckt die Zeichnungen (Plan 1 und 2) nebeneinander */
	protected static void printDraw() {
		// Manually entered positions have no drawing, so only the line padding and image at the
		// end are printed.
		if (mPosition.isManualEntry() == false){

			newLine();
			ADrawList lDrawList = mPosition.getDrawList();
			if (lDrawList.isCreated() == false) {
				lDrawList.updateAllElements(mPosition);
			}
			// lIsMeasured records whether measuring was already on, so only a temporary switch-on
			// is undone after printing.
			boolean lIsMeasured = lDrawList.isMeasured();
			if (lIsMeasured == false) {
				AMeasure.setMeasuring(true);
				lDrawList.refreshMeasuring();
			}
			
			// Plan and scale are saved because analysing and printing each plan changes them.
			int lSavePlan = lDrawList.getCurrentPlan();
			double lSaveScale = lDrawList.getScale();
			
			// Faktor fuer Plan 1 je nach sichtbaren Feldern
			double lFactPlanA = 0.8;
			// Plan 1 gets factor 0.6 when both the RB and RD fields are visible, 0.75 when B1 is
			// visible without RB, and 0.8 otherwise.
			if (mPosition.isVisibleFieldRB()) {
				if (mPosition.isVisibleFieldRD()) {
					lFactPlanA = 0.6;
				} else {
					lFactPlanA = 0.8;
				}
			} else if (mPosition.isVisibleFieldB1()) {
				lFactPlanA = 0.75;
			}
			// Both plans are analysed against this same remaining height, which is taken before
			// plan 1 is printed.
			int lRestHeight = getRestSize();
			lDrawList.setCurrentPlan( mPosition, 1);
			lDrawList.analysePrintout( (int) (mPageWidth / 2.0), lRestHeight, 1, lFactPlanA);
			lDrawList.printAnalysedPrintout(APrint.getCursorXPos() + 10, APrint.getCursorYPos(), (int) (mPageWidth / 2.0) - 10, getRestSize(), mG2,  1, false);
	
			lDrawList.setCurrentPlan( mPosition, 2);
			tab(50);
			lDrawList.centerFrame();
			lDrawList.analysePrintout( (int) (mPageWidth / 2.0), lRestHeight, 2, 0.8);
			// Plan 2 sits after a tab of 50, starts 30 to the right of the cursor and is 40
			// narrower than half the page width.
			lDrawList.printAnalysedPrintout(APrint.getCursorXPos() + 30, APrint.getCursorYPos(), (int) (mPageWidth / 2.0) - 40, getRestSize(), mG2,  2, false);
	
			if(lSavePlan != lDrawList.getCurrentPlan()){
				lDrawList.setCurrentPlan( mPosition, lSavePlan);
			}
				
			lDrawList.setScale(lSaveScale);
			
			if (lIsMeasured == false) {
				AMeasure.setMeasuring(false);
				lDrawList.refreshMeasuring();
			}
		}
		// Moves to one line before the end of the page so the image is drawn at the bottom.
		newLine( getRestLines()-1);
		
		drawImage(14, 0.1);
	} 
}
