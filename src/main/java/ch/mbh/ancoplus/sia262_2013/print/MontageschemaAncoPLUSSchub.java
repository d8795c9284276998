/*
 * Builds the assembly-scheme print page for shear reinforcement from the position held in the
 * inherited static print state. create first lays out the title, header and footer. It then prints
 * a parts table whose entry rows come from the position's split anchor data and a stock lookup,
 * followed by a line giving the minimum and maximum anchor distance derived from hM. Last come two
 * plan drawings sized to the space left on the page. The position's draw list has its plan, scale
 * and measuring flag saved before drawing and put back afterwards, so it is left as found, and
 * create returns 1 on every path.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.APrint;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

import java.awt.Color;

public class MontageschemaAncoPLUSSchub extends APrintDocument {


  //----------------------------------------------------------------------
  // constants
  //----------------------------------------------------------------------
  public static final String className = "MontageschemaAncoPLUSSchub";

  //----------------------------------------------------------------------
  // local functions
  //----------------------------------------------------------------------
  private static String planToStr(int pPlan) {
    // Maps plan numbers 1 to 8 to the labels PLAN_A to PLAN_H; any other value, including 0 and
    // negatives, gives the invalid marker.
    switch (pPlan) {
    case 1:
      return "PLAN_A";
    case 2:
      return "PLAN_B";
    case 3:
      return "PLAN_C";
    case 4:
      return "PLAN_D";
    case 5:
      return "PLAN_E";
    case 6:
      return "PLAN_F";
    case 7:
      return "PLAN_G";
    case 8:
      return "PLAN_H";
    default:
      return "INVALID PLAN!";
    }
  }

  private static void logMinMax(String pFktName, ADrawList pDL) {
    pDL.getMinX();
    pDL.getMaxX();
    pDL.getMinY();
    pDL.getMaxY();
  }

  //----------------------------------------------------------------------
  // functions
  //----------------------------------------------------------------------
  public static int create(Integer pPageIndex) {
    String fktName = "create";

    // A print mode of -1 skips the whole page and still returns 1, so nothing is printed or drawn.
    if (mPrintMode == -1) {
      return 1;
    }

    // ---------------------------------------------------------------
    // TITEL
    // ---------------------------------------------------------------
    setFont(APrint.FONT_ARIAL_BOLD_10);
    newLine();
 
    trPrint("PRINT_MONTAGE");
    trPrint("PRINT_ANCOPLUS_SCHUBBEWEHRUNG", "100", (byte) 3);

    newLine(1.5);

    // ---------------------------------------------------------------
    // PRINT HEADER AND FOOTER
    // ---------------------------------------------------------------
    createHeader(mPosition, 18);
    createFooter(true, false);

    // ---------------------------------------------------------------
    // STÜCKLISTE
    // ---------------------------------------------------------------
    int count_static = mPosition.fillSplittedAncoPlusArray();

    setFont(APrint.FONT_ARIAL_PLAIN_9);
    newLine();
    trPrint("PRINT_STUECKLISTE_SCHUB");
    newLine(1.5);

    // Horizontal positions of the table columns, used both for the cell text and for the vertical
    // separator lines drawn after the entries.
    int colNumber  = 42;
    int colType    = 57;
    int colPos     = 95;
    int colRemark  = 130;
    int colColor   = 160;

    // number of table rows below the header
    int colRows = 0; 
    
    // define amount of rows
    if (count_static > 0)
      if (mPosition.getSplittedAncoPlusAnzahl(0) > 0)
        colRows++;

    // The table is sized as one header row plus colRows, which is 1 only when the position has
    // static anchors and the first split entry has a positive count; colRows is then reset and
    // reused as the row index while printing.
    makeTable(colRows + 1, 185);

    // ---------------------------------------------------------------
    // PRINT TABLE HEADER
    // ---------------------------------------------------------------
    trPrint("PRINT_ANCOPLUS_ANZAHL", 0, colNumber);
    trPrint("PRINT_ANCOPLUS_TYP", 0, colType);
    trPrint("PRINT_ANCOPLUS_NR", 0, colPos);
    trPrint("PRINT_BEMERKUNGEN", 0, colRemark);
    trPrint("PRINT_FARBCODE", 0, colColor);
    colRows = 0;

    // ---------------------------------------------------------------
    // PRINT ENTRIES
    // ---------------------------------------------------------------
    if (count_static > 0) {
      // The group label goes in row 1, column 0; the count, type and position cells follow only
      // once a positive per-meter count is found.
      trPrint("PRINT_ANCOPLUS", 1, 0);

      if (count_static > 0) {
        double nas = mPosition.getNrAncoplusPerMeter();

        if (nas > 0) {
          colRows++;

          // For beam placements the count cell shows the total, sides times per-meter count, e.g.
          // 2 sides at 3.5 per meter gives 7, labelled in pieces; otherwise it shows the per-meter
          // count itself with a per-meter unit.
          if (ACalculation.isTraegerOrUnterzug(mPosition.getLage())) {
            print(APrint.FORMAT0000.format(
                mPosition.getNrSeiten() * nas)
                + " " + ATextResource.getText("PRINT_STUECK"), colRows,
                colNumber);
          } else {
            print(APrint.FORMAT_00.format(nas) + " "
                + ATextResource.getText("UNIT_PER_METER"), colRows,
                colNumber);
          }

          String apType = mPosition.getResultLine1(1);
          print(apType, colRows, colType);
          trPrint("PRINT_AP_STATISCH", colRows, colPos);

          // Stock data is optional: with no match the remark and colour cells stay empty, and a
          // stock without a product colour leaves only the colour cell empty.
          AStock stock = AStockList.getStock(mPosition, apType);

          if (stock != null) {
            print(stock.getComment(), colRows, colRemark);

            if (stock.getProductColor() != null) {
              print(stock.getProductColor().toString(), colRows,
                  colColor);
            }
          }

          colRows++;
          print(mPosition.getResultLine2(1), colRows, colType);

          colRows++;
          print(mPosition.getResultLine3(0), colRows, 0);
          print(mPosition.getResultLine3(1), colRows, colType);
        }
      }
    }

    // ---------------------------------------------------------------
    // PRINT RECTANGLES
    // ---------------------------------------------------------------
    drawTable(0, 0, 185, colRows + 1);
    drawTable(1, 0, 185, 0);
    // Column separators reuse the column positions, and the count column's border starts 5 units
    // left of its text; all frame lines span colRows + 1 rows, header included.
    drawTable(0, colNumber - 5, colPos - colNumber, colRows + 1);
    drawTable(0, colRemark, 0, colRows + 1);
    drawTable(0, colColor, 0, colRows + 1);

    // ---------------------------------------------------------------
    // ANCHOR DISTANCES
    // ---------------------------------------------------------------
    // min and max distance relative to hM

    int minDistance = (int) (0.375 * mPosition.getHM());
    // Distances scale with hM: the minimum is 0.375 hM, and the maximum is 0.60 hM for the normal
    // KR factor and 0.45 hM otherwise, each truncated to int; for hM 300 that gives 112, and 180
    // or 135.
    int maxDistance = 0;
    
    if (mPosition.getKrFactor()==Constants.KR_NORMAL) {
      maxDistance = (int) (0.60* mPosition.getHM());
    } else {
      maxDistance = (int) (0.45* mPosition.getHM());
    }
    
    setFont(APrint.FONT_DIALOG_PLAIN_8);
    String text = "";
    // --------------------------------------------
    // TEXT_INFO
    // --------------------------------------------
    
    text = String.format(ATextResource.getText("PRINT_ANCHOR_DISTANCE_SCHUB"), 
                         minDistance, maxDistance);
    // One empty line per entry row moves the cursor down before the distance text is printed.
    for (int i = 0; i < colRows; i++)
      println("");

    print(text, "50", (byte) 2);

    newLine();
    
    // ---------------------------------------------------------------
    // Zeichnung 
    // ---------------------------------------------------------------

    // --------------------------------------------
    // CHECK DRAWING LIST
    // --------------------------------------------
    ADrawList drawList = mPosition.getDrawList();
    
    // The draw list is built from the position on first use, before its current state is read and
    // saved.
    if (!drawList.isCreated())
      drawList.updateAllElements(mPosition);

    // --------------------------------------------
    // SAVE VALUES FOR LATER RESTORE
    // --------------------------------------------
    int    savePlan     = drawList.getCurrentPlan();
    // Plan, scale and measuring flag are saved here and restored after both plans are printed.
    double saveScale    = drawList.getScale();
    boolean isMeasured  = drawList.isMeasured();

    // --------------------------------------------
    // MEASURING
    // --------------------------------------------
    if (!isMeasured) {
      // Measuring is switched on only when the list was not measured, and switched off again at
      // the end only in that same case.
      AMeasure.setMeasuring(true);
      drawList.refreshMeasuring();
    }
    
    // --------------------------------------------
    // DRAW FIRST PLAN
    // --------------------------------------------
    double scalefactor = 1.0;
    double fillfactor = .90;
    // With scalefactor 1.0 the first plan's height is half the remaining page space, e.g. 200 left
    // gives 100, leaving the rest for the second plan; the width is the full page width.
    int picHeight = (int) ((getRestSize()/2.0) * scalefactor );
    int picWidth  = (int) (mPageWidth * scalefactor);
    
    // use half of the remaining free space on the page   
    picHeight = getRestSize()/2;
    
    // switch plan and analyse
    drawList.setCurrentPlan(mPosition, 1);
    // Each plan is analysed for its target box with fill factor 0.90 before it is printed at the
    // current cursor.
    drawList.analysePrintout(picWidth, picHeight, mG2, drawList.getCurrentPlan(), fillfactor);

    // draw
    drawList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos(), picWidth,picHeight, mG2,
        drawList.getCurrentPlan(), false);
    
    // Moving the cursor down by the picture height places the second plan below the first.
    setLineCursor(picHeight);

    // --------------------------------------------
    // DRAW SECOND PLAN
    // --------------------------------------------
    int plan = 2;
    
    // Placements on one- or two-sided beams use plan 512 instead of plan 2; the second plan then
    // takes all the space still left.
    if (  mPosition.getLage().equals("LAGE_UNTERZUG_EINSEITIG") || 
          mPosition.getLage().equals("LAGE_UNTERZUG_ZWEISEITIG") ) {
      // other plan for one- and two-sided beams
      plan = 512;
    }
    picHeight = getRestSize();
    
    // switch plan and analyse
    drawList.setCurrentPlan(mPosition, plan);

    drawList.analysePrintout(picWidth, picHeight, mG2, drawList.getCurrentPlan(), fillfactor);
    // draw
    setPrintRegion(picWidth, picHeight);
    // The print region is limited to the picture box for this drawing, which starts 10 units below
    // the cursor, and is reset right after.
    drawList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos()+10, picWidth,picHeight, mG2,
        drawList.getCurrentPlan(), false);
    resetPrintRegion();
    
    // --------------------------------------------
    // RESTORE VALUES
    // --------------------------------------------
    if (savePlan != drawList.getCurrentPlan()) {
      // The plan is switched back only when it differs, while the scale is always restored.
      drawList.setCurrentPlan(mPosition, savePlan);
    }
    
    drawList.setScale(saveScale);
    
    if (!isMeasured) {
      AMeasure.setMeasuring(false);
      drawList.refreshMeasuring();
    }
    
    // Advances all but three of the remaining lines before the font and colour are set back to
    // defaults.
    newLine(getRestLines() - 3);
    
    setFont(APrint.FONT_DIALOG_PLAIN_8);
    setColor(Color.black);

    return 1;
  }
}
