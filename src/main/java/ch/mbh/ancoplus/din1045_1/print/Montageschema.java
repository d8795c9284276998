/*
 * Builds one printed assembly page for the current position: first a parts table of the split
 * static items, the constructive A and B items and any Stahlpilz entry, then drawings taken from
 * the position's draw list. Rows are counted before the table is created because makeTable needs
 * the total up front. The print pass must then add rows in the same order and under the same
 * conditions. The draw list's plan, scale and measuring state are saved before drawing and put
 * back afterwards, so the shared list is left as it was found.
 */
package ch.mbh.ancoplus.din1045_1.print;

import ch.aliter.jALib.print.APrint;

import com.dradaren.anco2002.AGraphics.ADrawList;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.APrint.AStock;
import com.dradaren.anco2002.APrint.AStockList;
import com.dradaren.anco2002.AUtils.AMeasure;

import java.awt.Color;

public class Montageschema extends APrintDocument
{
  /***************************************************************************
   * Seitenweise erzeugen, Returnwert: 1 = Seite erzeugt
   */
  public static int create(Integer pPageIndex)
  {
    // In this mode nothing is printed, yet 1 is still returned as if a page had been produced.
    if (mPrintMode == -1)
      return 1;
    int number;
    int type;
    int pos;
    int remark;
    int color;
    int row;
    setFont(APrint.FONT_ARIAL_BOLD_10);
    newLine();
    trPrint("PRINT_MONTAGE");
    trPrint("PRINT_ANCOPLUS_DURCHSTANZBEWEHRUNG", "100", (byte) 3);
    newLine(1.5);
    createHeader(mPosition, 18);
    createFooter(true, false);
    // Ancoplus
    int count_static = mPosition.fillSplittedAncoPlusArray();
    int count_constrA = mPosition.getAncoPlusAnzahl("constA_g");
    int count_constrB = mPosition.getAncoPlusAnzahl("constB_g");
    // Stahlpilz
    String stahlpilz = mPosition.getStahlpilzTyp("pilz");
    String stahlpilzFix = mPosition.getStahlpilzTyp("pilzF");
    // Spalten Vorbereiten
    setFont(APrint.FONT_ARIAL_PLAIN_9);
    newLine();
    trPrint("PRINT_STUECKLISTE");
    newLine(1.5);
   
      // These are the x positions of the five columns. The cell prints and the drawTable calls
      // both use them, so changing one moves the text and the table lines together.
      number = 42;
      type = 57;
      pos = 95;
      remark = 130;
      color = 160;
  
    // Anzahl Tabellenzeilen bestimmen
    row = 0;
    if (count_static > 0)
    {
      if (mPosition.getSplittedAncoPlusAnzahl(0) > 0)
        row++;
      if (mPosition.getSplittedAncoPlusAnzahl(1) > 0)
        row++;
      if (mPosition.getSplittedAncoPlusAnzahl(2) > 0)
        row++;
    }
    if (count_constrA > 0)
      row++;
    if (count_constrB > 0)
      row++;
    if (stahlpilz != null || stahlpilzFix != null)
      row++;
    // Tabelle Erstellen
    makeTable(row + 1, 185);
    // Kopfzeile
    trPrint("PRINT_ANCOPLUS_ANZAHL", 0, number);
    trPrint("PRINT_ANCOPLUS_TYP", 0, type);
    trPrint("PRINT_ANCOPLUS_NR", 0, pos);
    trPrint("PRINT_BEMERKUNGEN", 0, remark);
    trPrint("PRINT_FARBCODE", 0, color);
    // Ausgabtext ausgeben
    row = 0;
    // Ancoplus
    if (count_static > 0 || count_constrA > 0 || count_constrB > 0)
    {
      trPrint("PRINT_ANCOPLUS", 1, 0);
      if (count_static > 0)
      {
        // Slots 0, 1 and 2 mirror the counting pass exactly and differ only in the text key
        // printed in the position column.
        int numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(0);
        if (numberOfThisType > 0)
        {
          row++;
          String apType = mPosition.getSplittedAncoPlusTyp(0);
          print(APrint.FORMAT00.format(numberOfThisType) + "   x", row, number);
          print(apType, row, type);
          trPrint("PRINT_AP_STATISCH", row, pos);
          // The stock lookup may return null. The remark and colour cells then stay empty, and the
          // colour is printed only when the stock has one.
          AStock stock = AStockList.getStock(mPosition, apType);
          if (stock != null)
          {
            print(stock.getComment(), row, remark);
            if (stock.getProductColor() != null)
              print(stock.getProductColor().toString(), row, color);
          }
        }
        numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(1);
        if (numberOfThisType > 0)
        {
          row++;
          String apType = mPosition.getSplittedAncoPlusTyp(1);
          print(APrint.FORMAT00.format(numberOfThisType) + "   x", row, number);
          print(apType, row, type);
          trPrint("PRINT_AP_STATISCH_2", row, pos);
          AStock stock = AStockList.getStock(mPosition, apType);
          if (stock != null)
          {
            print(stock.getComment(), row, remark);
            if (stock.getProductColor() != null)
              print(stock.getProductColor().toString(), row, color);
          }
        }
        numberOfThisType = mPosition.getSplittedAncoPlusAnzahl(2);
        if (numberOfThisType > 0)
        {
          row++;
          String apType = mPosition.getSplittedAncoPlusTyp(2);
          print(APrint.FORMAT00.format(numberOfThisType) + "   x", row, number);
          print(apType, row, type);
          trPrint("PRINT_AP_STATISCH_3", row, pos);
          AStock stock = AStockList.getStock(mPosition, apType);
          if (stock != null)
          {
            print(stock.getComment(), row, remark);
            if (stock.getProductColor() != null)
              print(stock.getProductColor().toString(), row, color);
          }
        }
      }
      if (count_constrA > 0)
      {
        row++;
        String apType = mPosition.getAncoPlusTyp("constA_g");
        print(APrint.FORMAT00.format(count_constrA) + "   x", row, number);
        print(apType, row, type);
        trPrint("PRINT_AP_KONSTRUKTIV_A", row, pos);
        AStock stock = AStockList.getStock(mPosition, apType);
        if (stock != null)
        {
          print(stock.getComment(), row, remark);
          if (stock.getProductColor() != null)
            print(stock.getProductColor().toString(), row, color);
        }
      }
      if (count_constrB > 0)
      {
        row++;
        String apType = mPosition.getAncoPlusTyp("constB_g");
        print(APrint.FORMAT00.format(count_constrB) + "   x", row, number);
        print(apType, row, type);
        trPrint("PRINT_AP_KONSTRUKTIV_B", row, pos);
        AStock stock = AStockList.getStock(mPosition, apType);
        if (stock != null)
        {
          print(stock.getComment(), row, remark);
          if (stock.getProductColor() != null)
            print(stock.getProductColor().toString(), row, color);
        }
      }
    }
    // Stahlpilz
    if (stahlpilz != null)
    {
      row++;
      // The Stahlpilz quantity is always printed as 1.
      trPrint("PRINT_STAHLPILZ", row, 0);
      print("1   x", row, number);
      print(stahlpilz, row, type);
    }
    else if (stahlpilzFix != null)
    {
      row++;
      trPrint("PRINT_STAHLPILZ", row, 0);
      print("1   x", row, number);
      print(stahlpilzFix, row, type);
      trPrint("PRINT_SP_FIX", row, pos);
    }
    // The frame height of row + 1 matches the makeTable call only while the counting and printing
    // conditions agree.
    drawTable(0, 0, 185, row + 1);
    drawTable(1, 0, 185, 0);
    drawTable(0, number - 5, pos - number, row + 1);
    drawTable(0, remark, 0, row + 1);
    drawTable(0, color, 0, row + 1);
    // Montagebild
    newLine();
    // The draw list is built on demand when it has not been created yet.
    ADrawList drawingList = mPosition.getDrawList();
    if (!drawingList.isCreated())
      drawingList.updateAllElements(mPosition);
    // These values are saved before any plan switch below so they can be restored at the end.
    int savePlan = drawingList.getCurrentPlan();
    double saveScale = drawingList.getScale();
    boolean isMeasured = drawingList.isMeasured();
    // Measuring is switched on only when it was off, and it is switched off again at the end, so a
    // list that was already measured keeps its state.
    if (!isMeasured)
    {
      AMeasure.setMeasuring(true);
      drawingList.refreshMeasuring();
    }
    /*
     * 1 = Seitenschnitt 2+3+4 = 3D Ansicht
     */
    int picHeight = getRestSize() / 2;
    int picWidth = (int) mPageWidth;
    if (count_constrA > 0 || count_constrB > 0)
    {
      picWidth /= 2;
      // 3D zuoberst
      drawingList.setCurrentPlan(mPosition, 2);
      drawingList.analysePrintout(picWidth, picHeight, 2, .9);
      drawingList.printAnalysedPrintout(0, APrint.getCursorYPos(), picWidth, picHeight, mG2, 2, false);
      // When both constructive types are present, plans 3 and 4 share the space, and the height is
      // recomputed as a quarter of what remains after plan 2.
      if (count_constrA > 0 && count_constrB > 0)
        picHeight = getRestSize() / 4;
      if (count_constrA > 0)
      {
        drawingList.setCurrentPlan(mPosition, 3);
        drawingList.analysePrintout(picWidth, picHeight, 3, .9);
        drawingList.printAnalysedPrintout(getTab("50"), APrint.getCursorYPos(), picWidth, picHeight, mG2, 3, false);
        // How far the cursor advances depends on whether plan 4 still follows: 1.5 times picHeight
        // if so, 0.8 times otherwise.
        if (count_constrB > 0)
          setLineCursor((int) (1.5 * picHeight));
        else
          setLineCursor((int) (0.8 * picHeight));
      }
      if (count_constrB > 0)
      {
        drawingList.setCurrentPlan(mPosition, 4);
        drawingList.analysePrintout(picWidth, picHeight, 4, .9);
        drawingList.printAnalysedPrintout(getTab("50"), APrint.getCursorYPos(), picWidth, picHeight, mG2, 4, false);
        setLineCursor((int) (0.7 * picHeight));
      }
    }
    else
    {
      picHeight = getRestSize() / 3;
      // Without constructive items, plan 2 is centred and printed at full page width, and then the
      // cursor moves by picHeight.
      drawingList.centerFrame();
      drawingList.setCurrentPlan(mPosition, 2);
      drawingList.analysePrintout(picWidth, picHeight, 2, .9);
      drawingList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos(), picWidth, picHeight, mG2, 2, false);
      setLineCursor(picHeight);
    }
    // Schnittbild
    drawingList.setCurrentPlan(mPosition, 1);
    // The section view uses all remaining height, but it keeps picWidth from above, which is half
    // the page width when constructive items exist.
    drawingList.analysePrintout(picWidth, getRestSize(), 1, .85);
    drawingList.printAnalysedPrintout(APrint.getCursorXPos(), APrint.getCursorYPos(), picWidth, getRestSize(), mG2, 1, false);
    // The plan is reset only when it has changed, while the scale is always set back to its saved
    // value.
    if (savePlan != drawingList.getCurrentPlan())
      drawingList.setCurrentPlan(mPosition, savePlan);
    drawingList.setScale(saveScale);
    if (!isMeasured)
    {
      AMeasure.setMeasuring(false);
      drawingList.refreshMeasuring();
    }
    setFont(APrint.FONT_ARIAL_PLAIN_9);
    setColor(Color.black);
    setLineCursor(getRestSize() - 10);
    return 1;
  }

}
