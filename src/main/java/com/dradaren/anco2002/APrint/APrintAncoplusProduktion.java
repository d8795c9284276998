package com.dradaren.anco2002.APrint;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Production sheet of the position's products: per type the number and the layout of the
 * anchors (first spacing, spacings, counts, length, height, diameter).
 */
public class APrintAncoplusProduktion extends APrintDocument
{
  public static int create(Integer pPage)
  {
    List<String[]> rows = new ArrayList<String[]>();
    for (int ii = 0; ii < mPosition.getNumberOfSplittedAncoPlusTypes(); ii++)
    {
      I_AncoProduct p = mPosition.getSplittedAncoPlus(ii);
      rows.add(new String[] { String.valueOf(mPosition.getSplittedAncoPlusAnzahl(ii)), p.getTypenBezeichnung(),
        String.valueOf(p.getDA()), String.valueOf(p.getH()), String.valueOf(p.getL()), String.valueOf(p.getXC()),
        p.getNC() + " x " + p.getXCN(), p.getND() + " x " + p.getXD() });
    }
    return printList("PRINT_ANCOPLUS_PRODUKTION", new String[] { "PRINT_ANCOPLUS_ANZAHL", "PRINT_ANCOPLUS_TYP", "PRINT_DA",
      "PRINT_H", "PRINT_L", "PRINT_XC", "PRINT_XCN", "PRINT_XD" }, new int[] { 0, 8, 30, 38, 46, 55, 64, 80 }, rows, pPage);
  }
}
