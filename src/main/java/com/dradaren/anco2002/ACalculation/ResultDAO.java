package com.dradaren.anco2002.ACalculation;

import com.dradaren.anco2002.APosition;

/**
 * The governing design loads of a position for the result texts and the design sheet: the load
 * on the control perimeter (SIA 262: Vd / ke, Eurocode and ETA: beta VEd), the load on the outer
 * perimeter (less the load inside it) and on the product area.
 */
public class ResultDAO
{
  private static double mKe = 1.0;
  private static boolean mSia = true;
  private static double mLoad;
  private static double mLoadUa;
  private static double mLoadP;

  /**
   * Takes the loads of the position.
   */
  public static void initResults(APosition pPosition)
  {
    String modul = pPosition.getModul();
    mSia = modul == null || modul.toUpperCase().startsWith("SIA");
    mKe = pPosition.getKe() > 0 ? pPosition.getKe() : 1.0;
    // Eurocode/ETA: beta is Vd,ex / VEd as the calculation took it (eccentricity: none, beta, clamp moments)
    double beta = pPosition.getVdex() > 0 && pPosition.getQR() > 0 ? pPosition.getVdex() / pPosition.getQR() : pPosition.getBeta();
    double factor = mSia ? 1.0 / mKe : (beta > 0 ? beta : 1.0);
    mLoad = pPosition.getQR() * factor;
    mLoadUa = (pPosition.getQR() - pPosition.getDeltaQua()) * factor;
    mLoadP = (pPosition.getQR() - pPosition.getDeltaQ()) * factor;
  }

  public static double getKe()
  {
    return mKe;
  }

  public static double getMinLoadValue()
  {
    return mLoad;
  }

  public static String getMinLoadSymbol()
  {
    return mSia ? "Vd/ke" : "\u03B2\u00B7VEd";
  }

  public static double getMinVduaValue()
  {
    return mLoadUa;
  }

  public static String getMinVduaSymbol()
  {
    return mSia ? "Vd,ua/ke" : "\u03B2\u00B7VEd,ua";
  }

  public static double getMinVdpValue()
  {
    return mLoadP;
  }

  public static String getMinVdpSymbol()
  {
    return mSia ? "Vd,p/ke" : "\u03B2\u00B7VEd,p";
  }
}
