package com.dradaren.anco2002.ACalculation;

import java.awt.geom.Point2D;

/**
 * Centre of gravity of the effective control perimeter ui when openings or edges cut parts of it:
 * the calculation adds the segments (their centre and length) that count, then asks for the
 * centre.
 */
public class OpeningGravityCentre
{
  private static OpeningGravityCentre mInstance = null;

  private double mSumX;
  private double mSumY;
  private double mLength;

  /**
   * Starts a new collection of segments.
   */
  public static void create()
  {
    mInstance = new OpeningGravityCentre();
  }

  public static OpeningGravityCentre getInstance()
  {
    if (mInstance == null)
    {
      create();
    }
    return mInstance;
  }

  /**
   * A segment of the perimeter with its centre (x, y) and its length.
   */
  public void addUiSegment(float pX, float pY, double pLength)
  {
    mSumX += pX * pLength;
    mSumY += pY * pLength;
    mLength += pLength;
  }

  /**
   * Writes the centre of the segments into pCentre (the origin when there are none).
   */
  public static void calculateGravityCentre(Point2D.Float pCentre)
  {
    OpeningGravityCentre c = getInstance();
    if (c.mLength > 0)
    {
      pCentre.setLocation(c.mSumX / c.mLength, c.mSumY / c.mLength);
    }
    else
    {
      pCentre.setLocation(0, 0);
    }
  }
}
