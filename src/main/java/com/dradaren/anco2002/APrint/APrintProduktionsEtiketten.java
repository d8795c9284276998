package com.dradaren.anco2002.APrint;

/**
 * Production labels: one per piece of the current position's products.
 */
public class APrintProduktionsEtiketten extends APrintEtikette
{
  public static int create(Integer pPage, int pLabelsPerPage, double pScale)
  {
    return printLabels(AStockList.getStocks(mPosition), pPage, pLabelsPerPage, pScale, true);
  }
}
