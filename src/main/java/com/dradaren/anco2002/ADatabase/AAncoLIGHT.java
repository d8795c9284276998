package com.dradaren.anco2002.ADatabase;

/**
 * The light product ANCOLIGHT: an ancoPLUS whose short type starts with "al".
 */
public class AAncoLIGHT extends AAncoPLUS
{
  static final long serialVersionUID = 4183360913715283341L;

  public AAncoLIGHT(String[] pFields)
  {
    super(pFields);
  }

  public static boolean isAncoLight(String pTyp)
  {
    return pTyp != null && pTyp.toLowerCase().startsWith("al");
  }
}
