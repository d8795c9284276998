package com.dradaren.anco2002.APrint;

import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.APosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Costing basis of the position's ZEUS shear heads: profile length and steel weight (per head
 * and for the number of supports).
 */
public class APrintZeusKalkulation extends APrintDocument
{
  /** Density of steel (kg/mm3). */
  private static final double STEEL_DENSITY = 7.85e-6;

  /**
   * Total length of the profiles of a head (mm): two of S for a cross, four for a double cross
   * and two parallel ones.
   */
  public static int profileLength(AStahlpilz pHead)
  {
    return (pHead.getDesign() == 2 ? 4 : 2) * pHead.getS();
  }

  /**
   * Weight of a head (kg): profiles of height HP and thickness T.
   */
  public static double weight(AStahlpilz pHead)
  {
    return profileLength(pHead) * pHead.getHP() * Math.max(pHead.getT(), 1) * STEEL_DENSITY;
  }

  /** The rows of the heads of a position. */
  static List<String[]> rows(APosition pPosition)
  {
    List<String[]> rows = new ArrayList<String[]>();
    int supports = Math.max(1, pPosition.getNumberOfSupports());
    for (String key : new String[] { "pilz", "pilzF" })
    {
      AShapeStahlpilz shape = pPosition.getStahlpilz(key);
      if (shape != null)
      {
        AStahlpilz head = shape.getStahlpilz();
        rows.add(new String[] { pPosition.getFullName(), head.getTyp(), String.valueOf(supports),
          String.valueOf(profileLength(head)), FORMAT_0.format(weight(head)), FORMAT_0.format(weight(head) * supports) });
      }
    }
    return rows;
  }

  static final String[] HEADER = { "PRINT_POSITION", "PRINT_ZEUS_TYP", "PRINT_ANZAHL", "PRINT_PROFILE_LENGTH",
    "PRINT_WEIGHT", "PRINT_WEIGHT_TOTAL" };

  static final int[] TABS = { 0, 14, 30, 48, 66, 80 };

  public static int create(Integer pPage)
  {
    return printList("PRINT_ZEUS_KALKULATION", HEADER, TABS, rows(mPosition), pPage);
  }
}
