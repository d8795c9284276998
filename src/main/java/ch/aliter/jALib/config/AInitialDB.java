package ch.aliter.jALib.config;

import ch.aliter.jALib.ATrace;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.LinkedHashMap;

/**
 * Gemeinsame Konfiguration aller Programme (&lt;config&gt;/init.cfg, serialisiert): die Länder (Regionen)
 * mit ihrem Länderkürzel und das Land, in dem die Programme verwendet werden.
 */
public class AInitialDB implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Dateiname im Konfigurationsverzeichnis. */
  public static final String FILE_NAME = "init.cfg";

  private final LinkedHashMap<String, String> mCountries = new LinkedHashMap<String, String>();
  private String mUsageCountry = null;
  private transient File mFile = null;

  private AInitialDB()
  {
    mCountries.put("Default", "");
    mCountries.put("Schweiz", "CH");
    mCountries.put("Deutschland", "DE");
    mCountries.put("Österreich", "AT");
    mCountries.put("Frankreich", "FR");
    mCountries.put("Italien", "IT");
    mCountries.put("Grossbritannien", "GB");
  }

  /** Liest die Konfiguration aus pConfigDir; fehlt sie, die Vorgabe (wird beim save angelegt). */
  public static AInitialDB load(String pConfigDir)
  {
    File file = new File(pConfigDir, FILE_NAME);
    AInitialDB db = null;
    if (file.exists()) {
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
        db = (AInitialDB) in.readObject();
      }
      catch (Exception ex) {
        ATrace.write(3, "AInitialDB.load " + file + ": " + ex);
      }
    }
    if (db == null) {
      db = new AInitialDB();
    }
    db.mFile = file;
    return db;
  }

  /** Die Länder (Namen der Einträge). */
  public String[] getRecords()
  {
    return mCountries.keySet().toArray(new String[0]);
  }

  public String[] getKeys()
  {
    return getRecords();
  }

  /** Länderkürzel eines Eintrags (z.B. "CH"). */
  public String getCountryCode(String pRecord)
  {
    return mCountries.get(pRecord);
  }

  public String getUsageCountry()
  {
    return mUsageCountry;
  }

  public void setUsageCountry(String pCountry)
  {
    mUsageCountry = pCountry;
  }

  public void save()
  {
    mFile.getParentFile().mkdirs();
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
      out.writeObject(this);
    }
    catch (IOException ex) {
      ex.printStackTrace();
      throw new UncheckedIOException("AInitialDB.save " + mFile, ex);
    }
  }

  /** Öffnet die Internetadresse im Browser. */
  public void callWeb(String pAddress)
  {
    try {
      String address = pAddress.contains("://") ? pAddress : "https://" + pAddress;
      Desktop.getDesktop().browse(new URI(address));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.write(3, "AInitialDB.callWeb: " + ex);
    }
  }
}
