package com.dradaren.anco2002.APrint;

import com.dradaren.anco2002.APosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The costing basis of the ZEUS shear heads of all positions of the project.
 */
public class APrintZeusKalkulationsListe extends APrintDocument
{
  public static int create(Integer pPage)
  {
    List<String[]> rows = new ArrayList<String[]>();
    for (APosition position : getProjectPositions())
    {
      rows.addAll(APrintZeusKalkulation.rows(position));
    }
    return printList("PRINT_ZEUS_KALKULATIONSLISTE", APrintZeusKalkulation.HEADER, APrintZeusKalkulation.TABS, rows, pPage);
  }
}
