package ch.aliter.jALib.sqlConnect.dao;

import java.io.Serializable;

/**
 * Eine Adresse aus der Adressverwaltung der Buchhaltung (Abacus), wie sie auf den Ausdrucken
 * erscheint.
 */
public class AbaAddress implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String mLastName;
  private final String mSupplement;
  private final String mStreet;
  private final String mPostcode;
  private final String mCity;

  public AbaAddress(String pLastName, String pSupplement, String pStreet, String pPostcode, String pCity)
  {
    mLastName = pLastName;
    mSupplement = pSupplement;
    mStreet = pStreet;
    mPostcode = pPostcode;
    mCity = pCity;
  }

  public String getLastName()
  {
    return mLastName;
  }

  public String getSupplement()
  {
    return mSupplement;
  }

  public String getStreet()
  {
    return mStreet;
  }

  public String getPostcode()
  {
    return mPostcode;
  }

  public String getCity()
  {
    return mCity;
  }

  @Override
  public String toString()
  {
    return mLastName;
  }
}
