package ch.mbh.mbhifc.dao;

/**
 * Holds application identity as four strings. Nothing is validated.
 */
public class MbhApplication
{
  private String mDeveloperOrganisation;
  private String mFullName;
  private String mVersion;
  private String mIdentifier;

  /**
   * Leaves every field null until the setters are called.
   */
  public MbhApplication()
  {
  }
  /**
   * Stores the arguments exactly as given. Null and empty values are kept.
   */
  public MbhApplication(String pDeveloperOrganisation, String pFullName, String pVersion, String pIdentifier)
  {
    mDeveloperOrganisation = pDeveloperOrganisation;
    mFullName = pFullName;
    mVersion = pVersion;
    mIdentifier = pIdentifier;
  }

  /**
   * @return the mDeveloperOrganisation
   */
  public String getDeveloperOrganisation()
  {
    return mDeveloperOrganisation;
  }
  /**
   * @param pDeveloperOrganisation the mDeveloperOrganisation to set
   */
  public void setDeveloperOrganisation(String pDeveloperOrganisation)
  {
    mDeveloperOrganisation = pDeveloperOrganisation;
  }
  /**
   * @return the mFullName
   */
  public String getFullName()
  {
    return mFullName;
  }
  /**
   * @param pFullName the mFullName to set
   */
  public void setFullName(String pFullName)
  {
    mFullName = pFullName;
  }
  /**
   * @return the mVersion
   */
  public String getVersion()
  {
    return mVersion;
  }
  /**
   * @param pVersion the mVersion to set
   */
  public void setVersion(String pVersion)
  {
    mVersion = pVersion;
  }
  /**
   * @return the mIdentifier
   */
  public String getIdentifier()
  {
    return mIdentifier;
  }
  /**
   * @param pIdentifier the mIdentifier to set
   */
  public void setIdentifier(String pIdentifier)
  {
    mIdentifier = pIdentifier;
  }
}
