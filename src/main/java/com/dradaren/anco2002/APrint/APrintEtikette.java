package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.production.I_Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Labels for the deliveries: one per stock line (position and product type), pLabelsPerPage to
 * a page in 3 columns; pScale is the height of a label as share of the page.
 */
public class APrintEtikette extends APrintDocument
{
  public static int create(Integer pPage, int pLabelsPerPage, double pScale)
  {
    List<AStock> labels = new ArrayList<AStock>();
    Vector<I_Stock> list = AStockList.getStockList();
    if (list != null)
    {
      for (I_Stock stock : list)
      {
        labels.add((AStock)stock);
      }
    }
    return printLabels(labels, pPage, pLabelsPerPage, pScale, false);
  }

  /**
   * Prints page pPage of the labels.
   *
   * @param pSingle true: one label per piece
   * @return the number of pages
   */
  protected static int printLabels(List<AStock> pLabels, int pPage, int pLabelsPerPage, double pScale, boolean pSingle)
  {
    List<AStock> labels = new ArrayList<AStock>();
    for (AStock stock : pLabels)
    {
      for (int ii = 0; ii < (pSingle ? stock.getAmount() : 1); ii++)
      {
        labels.add(stock);
      }
    }
    int perPage = Math.max(1, pLabelsPerPage);
    int pages = Math.max(1, (labels.size() + perPage - 1) / perPage);
    if (mPrintMode == -1)
    {
      return pages;
    }
    int columns = 3;
    double labelHeight = Math.max(getLineHeight() * 3, mPageHeight * pScale);
    double labelWidth = mPageWidth / columns;
    double y0 = getCursorYPos();
    setFont(FONT_DIALOG_PLAIN_7);
    for (int ii = 0; ii < perPage && pPage * perPage + ii < labels.size(); ii++)
    {
      AStock stock = labels.get(pPage * perPage + ii);
      int row = ii / columns;
      int column = ii % columns;
      setCursorXPos(column * labelWidth + 4);
      setCursorYPos(y0 + row * labelHeight + getLineHeight());
      print(stock.getPosition().getFullName());
      setCursorXPos(column * labelWidth + 4);
      newLine();
      setCursorXPos(column * labelWidth + 4);
      print((pSingle ? "1" : String.valueOf(stock.getAmount())) + " x " + stock.getType());
      newLine();
      setCursorXPos(column * labelWidth + 4);
      print(stock.getComment());
    }
    return pages;
  }
}
