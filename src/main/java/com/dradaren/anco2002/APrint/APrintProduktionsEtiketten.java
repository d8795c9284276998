package com.dradaren.anco2002.APrint;

import java.util.List;

/**
 * Production labels: one per piece of the current position's products.
 */
public class APrintProduktionsEtiketten extends APrintEtikette
{
  public static int create(Integer pPage, int pLabelsPerPage, double pScale)
  {
    List<AStock> stocks = AStockList.getStocks(mPosition);
    return printLabels(stocks, pPage, pLabelsPerPage, pScale, true);
  }
}
