package com.dradaren.anco2002.APrint;

import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;

import java.util.ArrayList;
import java.util.List;

/**
 * Production sheet of the position's ZEUS shear heads: design, size, profile height, clear
 * distance, profile thickness and the profile length to cut.
 */
public class APrintZeusProduktion extends APrintDocument
{
  public static int create(Integer pPage)
  {
    List<String[]> rows = new ArrayList<String[]>();
    for (String key : new String[] { "pilz", "pilzF" })
    {
      AShapeStahlpilz shape = mPosition.getStahlpilz(key);
      if (shape != null)
      {
        AStahlpilz p = shape.getStahlpilz();
        rows.add(new String[] { p.getTyp(), ATextResource.getText("ZEUS_DESIGN_" + p.getDesign()), String.valueOf(p.getS()),
          String.valueOf((int)p.getHP()), String.valueOf(p.getG()), String.valueOf(p.getT()),
          String.valueOf(APrintZeusKalkulation.profileLength(p)) });
      }
    }
    return printList("PRINT_ZEUS_PRODUKTION", new String[] { "PRINT_ZEUS_TYP", "PRINT_ZEUS_DESIGN", "PRINT_S", "PRINT_HP",
      "PRINT_G", "PRINT_T", "PRINT_PROFILE_LENGTH" }, new int[] { 0, 20, 40, 50, 60, 70, 80 }, rows, pPage);
  }
}
