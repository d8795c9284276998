package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.production.I_Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The order sheet: every product type of the project with its total number and marking.
 */
public class APrintBestellblatt extends APrintDocument
{
  public static int create(Integer pPage)
  {
    Map<String, AStock> totals = new TreeMap<String, AStock>();
    Vector<I_Stock> list = AStockList.getStockList();
    if (list != null)
    {
      for (I_Stock item : list)
      {
        AStock stock = (AStock)item;
        AStock total = totals.get(stock.getType());
        if (total == null)
        {
          totals.put(stock.getType(), (AStock)stock.clone());
        }
        else
        {
          total.addAmount(stock.getAmount());
        }
      }
    }
    List<String[]> rows = new ArrayList<String[]>();
    for (AStock stock : totals.values())
    {
      rows.add(new String[] { String.valueOf(stock.getAmount()), stock.getType(), stock.getComment() });
    }
    return printList("PRINT_BESTELLBLATT", new String[] { "PRINT_ANCOPLUS_ANZAHL", "PRINT_ANCOPLUS_TYP", "PRINT_BEMERKUNGEN" },
      new int[] { 0, 25, 55 }, rows, pPage);
  }
}
