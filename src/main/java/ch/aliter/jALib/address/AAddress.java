package ch.aliter.jALib.address;

import ch.aliter.jALib.coding.CodeManager;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Eine Adresse (Firma, Person, Anschrift, Verbindungen). Sie kann in den Code eines Projektes
 * geschrieben ({@link #addCode(char)}) und daraus gelesen werden ({@link #parseCode(StringTokenizer)}).
 */
public class AAddress implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String mFirm = "";
  private String mFirstFirmExtension = "";
  private String mSecondFirmExtension = "";
  private String mName = "";
  private String mSurname = "";
  private String mAddress = "";
  private String mZIP = "";
  private String mLocation = "";
  private String mCountry = "";
  private String mCountryISO = "";
  private String mKZ = "";
  private String mPhone = "";
  private String mFax = "";
  private String mHandy = "";
  private String mFirstMail = "";
  private String mSecondMail = "";
  private String mInternet = "";
  private String mSMTPServer = "";
  private String mFirmLogo = "";

  public String getFirm()
  {
    return mFirm;
  }

  public void setFirm(String pFirm)
  {
    mFirm = pFirm != null ? pFirm : "";
  }

  public String getFirstFirmExtension()
  {
    return mFirstFirmExtension;
  }

  public void setFirstFirmExtension(String pFirstFirmExtension)
  {
    mFirstFirmExtension = pFirstFirmExtension != null ? pFirstFirmExtension : "";
  }

  public String getSecondFirmExtension()
  {
    return mSecondFirmExtension;
  }

  public void setSecondFirmExtension(String pSecondFirmExtension)
  {
    mSecondFirmExtension = pSecondFirmExtension != null ? pSecondFirmExtension : "";
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String pName)
  {
    mName = pName != null ? pName : "";
  }

  public String getSurname()
  {
    return mSurname;
  }

  public void setSurname(String pSurname)
  {
    mSurname = pSurname != null ? pSurname : "";
  }

  public String getAddress()
  {
    return mAddress;
  }

  public void setAddress(String pAddress)
  {
    mAddress = pAddress != null ? pAddress : "";
  }

  public String getZIP()
  {
    return mZIP;
  }

  public void setZIP(String pZIP)
  {
    mZIP = pZIP != null ? pZIP : "";
  }

  public String getLocation()
  {
    return mLocation;
  }

  public void setLocation(String pLocation)
  {
    mLocation = pLocation != null ? pLocation : "";
  }

  public String getCountry()
  {
    return mCountry;
  }

  public void setCountry(String pCountry)
  {
    mCountry = pCountry != null ? pCountry : "";
  }

  public String getCountryISO()
  {
    return mCountryISO;
  }

  public void setCountryISO(String pCountryISO)
  {
    mCountryISO = pCountryISO != null ? pCountryISO : "";
  }

  public String getKZ()
  {
    return mKZ;
  }

  public void setKZ(String pKZ)
  {
    mKZ = pKZ != null ? pKZ : "";
  }

  public String getPhone()
  {
    return mPhone;
  }

  public void setPhone(String pPhone)
  {
    mPhone = pPhone != null ? pPhone : "";
  }

  public String getFax()
  {
    return mFax;
  }

  public void setFax(String pFax)
  {
    mFax = pFax != null ? pFax : "";
  }

  public String getHandy()
  {
    return mHandy;
  }

  public void setHandy(String pHandy)
  {
    mHandy = pHandy != null ? pHandy : "";
  }

  public String getFirstMail()
  {
    return mFirstMail;
  }

  public void setFirstMail(String pFirstMail)
  {
    mFirstMail = pFirstMail != null ? pFirstMail : "";
  }

  public String getSecondMail()
  {
    return mSecondMail;
  }

  public void setSecondMail(String pSecondMail)
  {
    mSecondMail = pSecondMail != null ? pSecondMail : "";
  }

  public String getInternet()
  {
    return mInternet;
  }

  public void setInternet(String pInternet)
  {
    mInternet = pInternet != null ? pInternet : "";
  }

  public String getSMTPServer()
  {
    return mSMTPServer;
  }

  public void setSMTPServer(String pSMTPServer)
  {
    mSMTPServer = pSMTPServer != null ? pSMTPServer : "";
  }

  public String getFirmLogo()
  {
    return mFirmLogo;
  }

  public void setFirmLogo(String pFirmLogo)
  {
    mFirmLogo = pFirmLogo != null ? pFirmLogo : "";
  }

  /** Schreibt die Adresse als Block mit der Kennung pKey in den Code. */
  public void addCode(char pKey)
  {
    CodeManager.addCodeBlockStart(pKey);
    CodeManager.addCodeTag('F', mFirm);
    CodeManager.addCodeTag('G', mFirstFirmExtension);
    CodeManager.addCodeTag('H', mSecondFirmExtension);
    CodeManager.addCodeTag('N', mName);
    CodeManager.addCodeTag('V', mSurname);
    CodeManager.addCodeTag('A', mAddress);
    CodeManager.addCodeTag('Z', mZIP);
    CodeManager.addCodeTag('O', mLocation);
    CodeManager.addCodeTag('L', mCountry);
    CodeManager.addCodeTag('I', mCountryISO);
    CodeManager.addCodeTag('K', mKZ);
    CodeManager.addCodeTag('T', mPhone);
    CodeManager.addCodeTag('X', mFax);
    CodeManager.addCodeTag('M', mHandy);
    CodeManager.addCodeTag('E', mFirstMail);
    CodeManager.addCodeTag('e', mSecondMail);
    CodeManager.addCodeTag('W', mInternet);
    CodeManager.addCodeTag('S', mSMTPServer);
  }

  /**
   * Liest die Zeilen der Adresse bis zur ersten fremden und gibt diese zurück (null am Ende).
   */
  public String parseCode(StringTokenizer pST)
  {
    while (pST.hasMoreTokens()) {
      String token = pST.nextToken();
      String value = token.substring(1);
      switch (token.charAt(0)) {
        case 'F':
          mFirm = value;
          continue;
        case 'G':
          mFirstFirmExtension = value;
          continue;
        case 'H':
          mSecondFirmExtension = value;
          continue;
        case 'N':
          mName = value;
          continue;
        case 'V':
          mSurname = value;
          continue;
        case 'A':
          mAddress = value;
          continue;
        case 'Z':
          mZIP = value;
          continue;
        case 'O':
          mLocation = value;
          continue;
        case 'L':
          mCountry = value;
          continue;
        case 'I':
          mCountryISO = value;
          continue;
        case 'K':
          mKZ = value;
          continue;
        case 'T':
          mPhone = value;
          continue;
        case 'X':
          mFax = value;
          continue;
        case 'M':
          mHandy = value;
          continue;
        case 'E':
          mFirstMail = value;
          continue;
        case 'e':
          mSecondMail = value;
          continue;
        case 'W':
          mInternet = value;
          continue;
        case 'S':
          mSMTPServer = value;
          continue;
        default:
          return token;
      }
    }
    return null;
  }

  @Override
  public String toString()
  {
    return mFirm.length() > 0 ? mFirm : (mName + " " + mSurname).trim();
  }
}
