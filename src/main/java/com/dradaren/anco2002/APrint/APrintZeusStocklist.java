package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.production.I_Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The stock list of the ZEUS shear heads of the project, by position.
 */
public class APrintZeusStocklist extends APrintDocument
{
  public static int create(Integer pPage)
  {
    List<String[]> rows = new ArrayList<String[]>();
    Vector<I_Stock> list = AStockList.getStockList();
    if (list != null)
    {
      AStockList.setSortCriterion(AStockList.SORT_POSITION);
      java.util.Collections.sort(list);
      for (I_Stock item : list)
      {
        AStock stock = (AStock)item;
        if (stock.getProduct() == AStock.PRODUCT_ZEUS)
        {
          rows.add(new String[] { stock.getPosition().getFullName(), String.valueOf(stock.getAmount()), stock.getType() });
        }
      }
    }
    return printList("PRINT_ZEUS_STOCKLIST", new String[] { "PRINT_POSITION", "PRINT_ANZAHL", "PRINT_ZEUS_TYP" },
      new int[] { 0, 30, 45 }, rows, pPage);
  }
}
