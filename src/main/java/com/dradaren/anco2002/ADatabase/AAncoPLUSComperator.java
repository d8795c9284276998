package com.dradaren.anco2002.ADatabase;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders ancoPLUS products by order number, then by product load.
 */
public class AAncoPLUSComperator implements Comparator<AAncoPLUS>, Serializable
{
  static final long serialVersionUID = 1L;

  @Override
  public int compare(AAncoPLUS p1, AAncoPLUS p2)
  {
    int c = Integer.compare(p1.getOrderNumber(), p2.getOrderNumber());
    return c != 0 ? c : Double.compare(p1.getTraglastProAncoPLUS(), p2.getTraglastProAncoPLUS());
  }
}
