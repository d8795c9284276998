/*
 * Builds the assembly-scheme print page for punching shear reinforcement from the position in the
 * inherited static print state. create prints the title, header and footer, then a parts table
 * with one static row plus a row for each constructive group A, B or C whose count is positive.
 * Only when a static entry was printed does it go on to draw a type-dependent image, tolerance,
 * hole and torque texts, and two plan drawings. The text block and the first plan start at the
 * same height. The draw list's plan, scale, offsets and measuring flag are saved and restored
 * around the drawing, and every path returns 1.
 */
package ch.mbh.ancoplus.sia262_2013.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

import java.awt.Color;

public class MontageschemaAncosan extends APrintDocument {

  //----------------------------------------------------------------------
  // functions
  //----------------------------------------------------------------------
  public static int create(Integer pPageIndex) {

    // A print mode of -1 skips the page entirely and still returns 1.
    if (mPrintMode == -1) {
      return 1;
    }

    // ---------------------------------------------------------------
    // TITEL
    // ---------------------------------------------------------------
    setFont(APrint.FONT_ARIAL_BOLD_10);
    newLine();
    trPrint("PRINT_MONTAGE");
    trPrint("PRINT_ANCOSAN_DURCHSTANZBEWEHRUNG", "100", (byte) 3);

    newLine(1.5);

    // ---------------------------------------------------------------
    // PRINT HEADER AND FOOTER
    // ---------------------------------------------------------------
    createHeader(mPosition, 18);
    createFooter(true, false);

    // ---------------------------------------------------------------
    // STÜCKLISTE
    // ---------------------------------------------------------------
    int count_static  = mPosition.fillSplittedAncoPlusArray();
    // Constructive counts are looked up per group key; a group with count 0 gets no table row.
    int count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
    int count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
    int count_constrC = mPosition.getAncoPlusAnzahl("constC_g");

    setFont(APrint.FONT_ARIAL_PLAIN_9);
    newLine();
    trPrint("PRINT_STUECKLISTE");
    newLine(1.5);

    // Column positions used both for cell text and for the separator lines drawn after the
    // entries.
    int number  = 42;
    int type    = 57;
    int pos     = 95;
    int remark  = 130;
    int color   = 160;

    // number of table rows below the header
    int rows    = 1; 
    
    // define amount of rows
    if (count_constrA > 0) rows++;
    if (count_constrB > 0) rows++;
    if (count_constrC > 0) rows++;

    // rows starts at 1 to reserve the static row even when no static anchor exists, then adds one
    // per present constructive group; with groups A and C present the table gets 4 rows including
    // the header. rows is reset to 0 after the header and reused as the row index.
    makeTable(rows + 1, 185);

    // ---------------------------------------------------------------
    // PRINT TABLE HEADER
    // ---------------------------------------------------------------
    trPrint("PRINT_ANCOPLUS_ANZAHL", 0, number);
    trPrint("PRINT_ANCOPLUS_TYP", 0, type);
    trPrint("PRINT_ANCOPLUS_NR", 0, pos);
    trPrint("PRINT_BEMERKUNGEN", 0, remark);
    trPrint("PRINT_FARBCODE", 0, color);
    rows = 0;

    // ---------------------------------------------------------------
    // PRINT ENTRIES
    // ---------------------------------------------------------------
    AAncosan ancosan = null;
    
    // The group label and all entry rows appear only if at least one count is positive.
    if (count_static > 0 || count_constrA > 0 || count_constrB > 0 || count_constrC > 0) {
      trPrint("PRINT_ANCOSAN", 1, 0);
      
      if (count_static > 0) {
          
          // check all ancosans
        int numberOfThisType = mPosition.getAncosanAnzahl();
        
        // The static row uses the Ancosan count rather than the split count, and the ancosan taken
        // from the first split entry is kept for the drawing part.
        if (numberOfThisType > 0) {
          rows++;
          ancosan = (AAncosan) mPosition.getSplittedAncoPlus(0);
          String apType = mPosition.getSplittedAncoPlusTyp(0);
          print( APrint.FORMAT00.format(numberOfThisType)+"   x", rows, number);
          print(apType, rows, type);
          trPrint("PRINT_AP_STATISCH", rows, pos);
          // Stock data is optional: with no match the remark and colour cells stay empty, and a
          // missing product colour leaves only the colour cell empty.
          AStock stock = AStockList.getStock(mPosition, apType);
    
          if (stock != null) {
            print(stock.getComment(), rows, remark);
    
            if (stock.getProductColor() != null) {
              print(stock.getProductColor().toString(), rows, color);
            }
          }
        }
      }

      if (count_constrA > 0) {
        rows++;
        
        String asType = mPosition.getAncoPlusTyp("constA_g");
        // Each constructive group count is per anchor and is multiplied by the anchor count, e.g.
        // 3 with 4 anchors prints 12; groups B and C below follow the same pattern.
        count_constrA = count_constrA *  mPosition.getAnchorCount();
        print(APrint.FORMAT00.format(count_constrA)+"   x", rows, number);
        print(asType, rows, type);
        trPrint("PRINT_AP_KONSTRUKTIV_A", rows, pos);

        AStock stock = AStockList.getStock(mPosition, asType);
  
        if (stock != null) {
          print(stock.getComment(), rows, remark);
  
          if (stock.getProductColor() != null) {
            print(stock.getProductColor().toString(), rows, color);
          }
        }
      }

      if (count_constrB > 0) {
        rows++;
        
        String asType = mPosition.getAncoPlusTyp("constB_g");
        count_constrB = count_constrB *  mPosition.getAnchorCount();
        print(APrint.FORMAT00.format(count_constrB)+"   x", rows, number);
        print(asType, rows, type);
        trPrint("PRINT_AP_KONSTRUKTIV_B", rows, pos);

        AStock stock = AStockList.getStock(mPosition, asType);
  
        if (stock != null) {
          print(stock.getComment(), rows, remark);
  
          if (stock.getProductColor() != null) {
            print(stock.getProductColor().toString(), rows, color);
          }
        }
      }

      if (count_constrC > 0) {
        rows++;
        
        String asType = mPosition.getAncoPlusTyp("constC_g");
        count_constrC = count_constrC *  mPosition.getAnchorCount();
        print(APrint.FORMAT00.format(count_constrC)+"   x", rows, number);
        print(asType, rows, type);
        trPrint("PRINT_AP_KONSTRUKTIV_C", rows, pos);

        AStock stock = AStockList.getStock(mPosition, asType);
  
        if (stock != null) {
          print(stock.getComment(), rows, remark);
  
          if (stock.getProductColor() != null) {
            print(stock.getProductColor().toString(), rows, color);
          }
        }
      }
    }

    // ---------------------------------------------------------------
    // PRINT RECTANGLES
    // ---------------------------------------------------------------
    drawTable(0, 0, 185, rows + 1);
    drawTable(1, 0, 185, 0);
    // The count column border starts 5 units left of its text, and all frame lines span rows + 1,
    // where rows is the last row index used.
    drawTable(0, number - 5, pos - number, rows + 1);
    drawTable(0, remark, 0, rows + 1);
    drawTable(0, color, 0, rows + 1);

    // --------------------------------------------
    // DRAWING
    // --------------------------------------------

    // no static ancosan, nothing to draw
    if (ancosan == null) return 1;

    // --------------------------------------------
    // DRAWING LIST / CHECK 
    // --------------------------------------------
    newLine();
    // The drawing part is reached only when a static entry set ancosan; the draw list is built on
    // first use before its state is saved.
    ADrawList drawingList = mPosition.getDrawList();
    
    if (!drawingList.isCreated())
      drawingList.updateAllElements(mPosition);

    // --------------------------------------------
    // SAVE VALUES FOR LATER RESTORE
    // --------------------------------------------
    int    savePlan     = drawingList.getCurrentPlan();
    // Plan, scale and measuring flag are saved here and restored once both plans are printed.
    double saveScale    = drawingList.getScale();
    boolean isMeasured  = drawingList.isMeasured();

    // --------------------------------------------
    // MEASURING
    // --------------------------------------------
    if (!isMeasured) {
      // Measuring is switched on only when the list was not measured, and switched off at the end
      // only in that same case.
      AMeasure.setMeasuring(true);
      drawingList.refreshMeasuring();
    }
    
    // image depends on the ancosan type
    String ancosanType = mPosition.getAncosanType();

    // Type N selects image 25, P selects 26, and any other type selects 27.
    if (ancosanType.equals("N")) {
      drawImage(25);

    } else if (ancosanType.equals("P")) {
      drawImage(26);

    } else {
      drawImage(27);
    }

    // --------------------------------------------
    // Add the Text
    // --------------------------------------------
    String tabTextBegin = "15";

    // The cursor height before the text block is kept so the plans can start at that same height.
    int yPos = getCursorYPos();

    // --------------------------------------------
    // TEXT_INFO
    // --------------------------------------------
    newLine(3.0);

    // Tolerance, hole diameter and torque lines are indented to tab 15 with underlined labels;
    // their values come from the static ancosan and, for the effective torque, from the position.
    trPrintUL("PRINT_ANCOSAN_TOLERANCE_LABEL_1", tabTextBegin); newLine();
    trPrintUL("PRINT_ANCOSAN_TOLERANCE_LABEL_2", tabTextBegin); newLine();
    trPrint("PRINT_ANCOSAN_TOLERANCE_ATTENSION_1", tabTextBegin); newLine();
    trPrint("PRINT_ANCOSAN_TOLERANCE_ATTENSION_2", tabTextBegin); newLine();
    trPrint("PRINT_ANCOSAN_TOLERANCE", 
            tabTextBegin,
            new Object[] {ancosan.getMontageToleranz() } );
    
    newLine(1.5);
    
    trPrintUL("PRINT_ANCOSAN_HOLE_DIAMETER_LABEL", tabTextBegin); newLine();
    trPrint("PRINT_ANCOSAN_HOLE_DIAMETER", 
            tabTextBegin, 
            new Object[] {ancosan.getBohrungMin()} ); 
    
    newLine(1.5);
    
    trPrintUL("PRINT_ANCOSAN_MSAN_LABEL", tabTextBegin); newLine();
    trPrint("PRINT_ANCOSAN_MSAN_EFF", 
            tabTextBegin,
            new Object[] {mPosition.getAncosanMsan()}); newLine();
    trPrint("PRINT_ANCOSAN_MSAN_MIN", 
            tabTextBegin,
            new Object[] {ancosan.getDrehmomentMin()});
   
    // Jumping back to the saved height lets the first plan print at tab 50 alongside the text
    // instead of below it.
    setCursorYPos(yPos);
    
    // --------------------------------------------
    // DRAW PLANS
    // --------------------------------------------
    int picHeight = getRestSize()/2;
    int picWidth  = (int) (mPageWidth);
    // Offsets are read before centring so they can be put back after the first plan.
    int offsetX   = drawingList.getOffsetX();
    int offsetY   = drawingList.getOffsetY();
    
    // The first plan uses a third of the remaining height and half the page width, e.g. 240 left
    // gives 80.
    picHeight = getRestSize()/3;

    // --------------------------------------------
    // DRAWPLAN L
    // --------------------------------------------
    // re-centre the drawing before printing
      drawingList.centerFrame();

    drawingList.setCurrentPlan(mPosition, 2); 
    // Plan 2 is analysed with fill factor 1.2 and printed from tab 50; afterwards the saved
    // offsets replace the centred ones.
    drawingList.analysePrintout(picWidth / 2, picHeight, 2, 1.2);
    drawingList.printAnalysedPrintout(getTab("50"), APrint.getCursorYPos(), picWidth / 2, picHeight, mG2, 2, false);
    drawingList.setOffset(offsetX, offsetY, 0);
    
    // Moving the cursor down by the picture height places plan 1 below.
    setLineCursor(picHeight);

    // --------------------------------------------
    // DRAWPLAN A
    // --------------------------------------------
    drawingList.setCurrentPlan(mPosition, 1);
    // Plan 1 takes the full page width and all the space left below, with fill factor 0.85, from
    // the left edge.
    drawingList.analysePrintout(picWidth, getRestSize(), 1, .85);
    drawingList.printAnalysedPrintout(0, APrint.getCursorYPos(), picWidth, getRestSize(), mG2, 1, false);

    // --------------------------------------------
    // RESTORE VALUES
    // --------------------------------------------
    if (savePlan != drawingList.getCurrentPlan()) {
      // The plan is switched back only when it differs, while the scale is always restored.
      drawingList.setCurrentPlan(mPosition, savePlan);
    }
    
    drawingList.setScale(saveScale);
    
    if (!isMeasured) {
      // Measuring is turned off only if this method turned it on.
      AMeasure.setMeasuring(false);
      drawingList.refreshMeasuring();
    }
    
    // --------------------------------------------
    // GOT BACK TO NORMAL PRINT
    // --------------------------------------------
    setFont(APrint.FONT_ARIAL_PLAIN_9);
    setColor(Color.black);
   
    
    // The closing cursor move uses all but 10 units of the remaining space.
    setLineCursor(getRestSize() - 10);

    return 1;
  }
}
