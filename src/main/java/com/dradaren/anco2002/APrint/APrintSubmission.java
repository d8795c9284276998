package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.I_AncoProduct;
import com.dradaren.anco2002.APosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The tender text: per position and product type the description with number, length, height and
 * anchor diameter.
 */
public class APrintSubmission extends APrintDocument
{
  public static int create(Integer pPage)
  {
    List<String[]> rows = new ArrayList<String[]>();
    for (APosition position : getProjectPositions())
    {
      for (int ii = 0; ii < position.getNumberOfSplittedAncoPlusTypes(); ii++)
      {
        I_AncoProduct product = position.getSplittedAncoPlus(ii);
        rows.add(new String[] { position.getFullName(), String.valueOf(position.getSplittedAncoPlusAnzahl(ii)),
          String.format(ATextResource.getText("PRINT_SUBMISSION_TEXT"), product.getTypenBezeichnung(), product.getL(),
            product.getH(), product.getDA()) });
      }
    }
    return printList("PRINT_SUBMISSION", new String[] { "PRINT_POSITION", "PRINT_ANCOPLUS_ANZAHL", "PRINT_SUBMISSION_DESCRIPTION" },
      new int[] { 0, 20, 45 }, rows, pPage);
  }
}
