package com.dradaren.anco2002.ADatabase;

import java.io.Serializable;

/**
 * A constant of a national annex (per module key): name, value, symbol, unit, article of the norm,
 * text key of its description and the order of display.
 */
public class ANationalConstant implements Serializable
{
  static final long serialVersionUID = 7716329120563417780L;

  private String mName;
  private double mValue;
  private String mSymbol;
  private String mUnit;
  private String mArticle;
  private String mDescriptionKey;
  private int mSortNumber;

  /**
   * name, value, symbol, unit, article, descriptionKey, sortNumber.
   */
  public ANationalConstant(String[] pFields)
  {
    mName = pFields[0];
    mValue = Double.parseDouble(pFields[1]);
    mSymbol = pFields[2];
    mUnit = pFields[3];
    mArticle = pFields[4];
    mDescriptionKey = pFields[5];
    mSortNumber = Integer.parseInt(pFields[6]);
  }

  public String getName()
  {
    return mName;
  }

  public double getValue()
  {
    return mValue;
  }

  public String getSymbol()
  {
    return mSymbol;
  }

  public String getUnit()
  {
    return mUnit;
  }

  public String getArticle()
  {
    return mArticle;
  }

  public String getDescriptionKey()
  {
    return mDescriptionKey;
  }

  public int getSortNumber()
  {
    return mSortNumber;
  }
}
