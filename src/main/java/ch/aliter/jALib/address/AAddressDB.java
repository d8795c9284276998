package ch.aliter.jALib.address;

import ch.aliter.jALib.ATrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * Die Adressdatenbank: Adressen unter einem Schlüssel, als serialisierte Datei
 * &lt;Pfad&gt;/&lt;Name&gt;.adr gespeichert. {@link #init(String, String)} öffnet sie (oder legt sie leer an).
 */
public final class AAddressDB
{
  private static AAddressDB mInstance = null;

  private final File mFile;
  private Hashtable<String, AAddress> mAddresses = new Hashtable<String, AAddress>();
  private boolean mLoadFailed = false;

  private AAddressDB(File pFile)
  {
    mFile = pFile;
  }

  /** Öffnet die Datenbank pName im Verzeichnis pPath; sie wird zur aktuellen. */
  @SuppressWarnings("unchecked")
  public static synchronized AAddressDB init(String pName, String pPath)
  {
    File file = new File(pPath, pName + ".adr");
    if (mInstance != null && mInstance.mFile.equals(file)) {
      return mInstance;
    }
    AAddressDB db = new AAddressDB(file);
    if (file.exists()) {
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
        db.mAddresses = (Hashtable<String, AAddress>) in.readObject();
      }
      catch (Exception ex) {
        ATrace.write(3, "AAddressDB.init: " + file + ": " + ex);
        db.mLoadFailed = true;
      }
    }
    mInstance = db;
    return db;
  }

  /** Die aktuelle Datenbank (null vor init). */
  public static synchronized AAddressDB getInstance()
  {
    return mInstance;
  }

  public AAddress getAddress(String pKey)
  {
    return mAddresses.get(pKey);
  }

  public void putAddress(String pKey, AAddress pAddress)
  {
    mAddresses.put(pKey, pAddress);
  }

  public Hashtable<String, AAddress> getAddresses()
  {
    return mAddresses;
  }

  /** Schreibt die Datenbank in ihre Datei. */
  public void save() throws IOException
  {
    if (mLoadFailed) {
      throw new IOException("AAddressDB.save: " + mFile + " could not be read; not overwritten");
    }
    if (mFile.getParentFile() != null) {
      mFile.getParentFile().mkdirs();
    }
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
      out.writeObject(mAddresses);
    }
  }
}
