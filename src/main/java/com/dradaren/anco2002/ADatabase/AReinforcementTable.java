package com.dradaren.anco2002.ADatabase;

/**
 * The usual bar diameters and spacings of slab reinforcement, to find a diameter/spacing pair for
 * a required cross section.
 */
public class AReinforcementTable
{
  private static final int[] DIAMETERS = { 8, 10, 12, 14, 16, 18, 20, 22, 26, 30, 34, 40 };
  private static final int[] DISTANCES = { 100, 110, 120, 125, 130, 140, 150, 160, 170, 175, 180, 190, 200, 220, 250, 300 };
  private static AReinforcementTable mInstance = null;

  public static AReinforcementTable getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new AReinforcementTable();
    }
    return mInstance;
  }

  /**
   * All pairs {diameter, spacing} with diameters between pMinDiameter and pMaxDiameter.
   */
  public int[][] getDiamDistArray(int pMinDiameter, int pMaxDiameter)
  {
    java.util.List<int[]> list = new java.util.ArrayList<int[]>();
    for (int diameter : DIAMETERS)
    {
      if (diameter < pMinDiameter || diameter > pMaxDiameter)
      {
        continue;
      }
      for (int distance : DISTANCES)
      {
        list.add(new int[] { diameter, distance });
      }
    }
    return list.toArray(new int[0][]);
  }

  /**
   * The pair of least cross section that still reaches pCrossSection (mm2/m), with a diameter not
   * smaller than pMinDiameter and a spacing not larger than pMaxDistance; null if none does.
   */
  public AReinforcement getMinDiamDist(int pCrossSection, int pMinDiameter, int pMaxDistance)
  {
    AReinforcement best = null;
    for (int diameter : DIAMETERS)
    {
      if (diameter < pMinDiameter)
      {
        continue;
      }
      for (int distance : DISTANCES)
      {
        if (distance > pMaxDistance)
        {
          continue;
        }
        AReinforcement candidate = new AReinforcement(diameter, distance);
        if (candidate.getCrossSection() >= pCrossSection
          && (best == null || candidate.getCrossSection() < best.getCrossSection()))
        {
          best = candidate;
        }
      }
    }
    return best;
  }
}
