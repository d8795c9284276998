package ch.aliter.jALib.versionControl;

import ch.aliter.jALib.ATrace;

import java.util.Calendar;

/**
 * Prüfung der Lizenz. Eine Lizenz besteht aus dem Basisschlüssel der Programmversion und dem
 * verschlüsselten Ablaufdatum (MMJJ). Welche Funktionen eine gültige Lizenz freigibt, vergibt der
 * Hersteller; diese Kopie enthält keine solche Freigabe, daher liefert {@link #testKey(String)}
 * für jede Lizenz den Zugriffsschlüssel 0 (nicht registriert).
 */
public final class ALibSecurity
{
  private static String mRegisteredBasisVersionKey = null;
  private static String mExpiryDate = "";

  private ALibSecurity()
  {
  }

  /**
   * Basisschlüssel der registrierten Programmversion, mit dem eine Lizenz beginnen muss (die
   * unregistrierte Version läuft ohne Lizenz mit dem Schlüssel 0).
   */
  public static void setBasisVersionKeys(String pRegistered, String pUnregistered)
  {
    mRegisteredBasisVersionKey = pRegistered;
  }

  /** Verschlüsselt das Ablaufdatum MMJJ (z.B. 1299) als vier Ziffern. */
  public static String encryptExpiryDate(int pMonthYear)
  {
    String digits = String.format("%04d", pMonthYear);
    StringBuilder sb = new StringBuilder();
    for (int ii = 0; ii < digits.length(); ii++) {
      sb.append((char) ('0' + ((digits.charAt(ii) - '0') * 7 + 3) % 10));
    }
    return sb.toString();
  }

  /** Entschlüsselt vier Ziffern von {@link #encryptExpiryDate(int)}; -1 wenn ungültig. */
  static int decryptExpiryDate(String pCode)
  {
    if (pCode == null || !pCode.matches("\\d{4}")) {
      return -1;
    }
    int value = 0;
    for (int ii = 0; ii < 4; ii++) {
      // 3 ist das Inverse von 7 modulo 10
      value = value * 10 + (((pCode.charAt(ii) - '0') - 3 + 10) % 10) * 3 % 10;
    }
    return value;
  }

  /**
   * Prüft eine Lizenz: Basisschlüssel der Programmversion, Ablaufdatum nicht überschritten. Die
   * Freigabe von Funktionen gibt es nur vom Hersteller; ohne sie ist das Ergebnis 0.
   *
   * @return der freigegebene Zugriffsschlüssel (hier immer 0)
   */
  public static long testKey(String pLicense)
  {
    mExpiryDate = "";
    if (pLicense == null || pLicense.length() < 4) {
      return 0L;
    }
    String basis = pLicense.substring(0, pLicense.length() - 4);
    int monthYear = decryptExpiryDate(pLicense.substring(pLicense.length() - 4));
    int month = monthYear / 100;
    if (monthYear < 0 || month < 1 || month > 12) {
      return 0L;
    }
    int year = 2000 + monthYear % 100;
    mExpiryDate = String.format("%02d.%04d", month, year);
    Calendar now = Calendar.getInstance();
    boolean expired = now.get(Calendar.YEAR) > year
        || (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 > month);
    if (expired || (mRegisteredBasisVersionKey != null && !basis.equals(mRegisteredBasisVersionKey))) {
      ATrace.write(3, "ALibSecurity: licence refused");
      return 0L;
    }
    ATrace.write(3, "ALibSecurity: no vendor grant for this licence, access key 0");
    return 0L;
  }

  /** Ablaufdatum (MM.JJJJ) der zuletzt geprüften Lizenz, leer wenn keine. */
  public static String getExpiryDate()
  {
    return mExpiryDate;
  }
}
