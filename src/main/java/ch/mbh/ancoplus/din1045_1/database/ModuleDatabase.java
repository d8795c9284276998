/*
 * Keeps a module's database as a serialized Java object in a file named from the database path,
 * "database", the module name and an extension chosen by product flags. initialize builds the
 * shared instance: it reads that file, or on an I/O failure imports the module data, saves the
 * result and registers it with AGlobals. It then checks the version and sorts both tables.
 * getInstance calls initialize lazily, and saveDatabase writes back to the path that initialize
 * stored. load reads a separate copy and leaves the shared instance untouched.
 */
package ch.mbh.ancoplus.din1045_1.database;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.AAncoPLUS;
import com.dradaren.anco2002.ADatabase.AAncoPLUSComperator;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADatabase.AStahlpilzComperator;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public class ModuleDatabase extends ADatabase implements Serializable
{
	/**
	 * readObject rejects stored files whose serialVersionUID differs from this value.
	 */
	static final long serialVersionUID = -6183472123867233107L;

	private static final String ERROR_TITLE_KEY = "ERROR_TITLE";
	private static final String ERROR_INVALID_DB_VERSION_KEY = "ERROR_INVALID_DB_VERSION";

  /**
   * The shared instance is static, so it is not part of the serialized form.
   */
  private static transient ModuleDatabase mInstance = null;

  public void saveDatabase()
  {
    try
    {
      // The whole object is written, and the file stream is closed in finally even if writing
      // fails. I/O errors are only printed, so callers get no signal.
      FileOutputStream fs = new FileOutputStream(mDatabaseFile);
      try
      {
        ObjectOutputStream os = new ObjectOutputStream(fs);
        os.writeObject(this);
        os.close();
      }
      finally
      {
        fs.close();
      }
    }
    catch (IOException ex)
    {
      System.err.println(ex.toString());
    }
  }

  /**
   * A null stream is allowed because opening the file can fail before assignment, and close errors
   * are ignored.
   */
  private static void closeQuietly(FileInputStream pStream)
  {
    if (pStream != null)
    {
      try
      {
        pStream.close();
      }
      catch (IOException ex)
      {
      }
    }
  }

  public static ModuleDatabase load(String pModuleName)
  {
    AProperties properties = (AProperties) ALibGlobals.getProperties();
    String extension;
    // AncoSAN is checked before Schub, so with both set the extension is ".acs". For module M with
    // neither set, the file is databaseM.acp.
    if (properties.isAncoSAN())
    {
      extension = ".acs";
    } else if (properties.isAncoplusSchub()) {
      extension = ".aps";
    } else {
      extension = ".acp";
    }
    String databaseFileName = properties.getDatabasePath() + "/database" + pModuleName + extension;
    FileInputStream fileInputStream = null;
    ObjectInputStream objectInputStream;
    ModuleDatabase db;

    try
    {
      fileInputStream = new FileInputStream(databaseFileName);
      objectInputStream = new ObjectInputStream(fileInputStream);
      db = (ModuleDatabase) objectInputStream.readObject();
      objectInputStream.close();
      fileInputStream.close();
      return db;
    }
    catch (Exception ex)
    {
      closeQuietly(fileInputStream);
      return null;
    }
  }

  public static ModuleDatabase initialize(String pModuleName)
  {
      // A repeat call re-registers the existing instance and ignores pModuleName.
      if (mInstance != null) {
        AGlobals.setDatabase(mInstance);
        return mInstance;
      }
      AProperties properties = (AProperties) ALibGlobals.getProperties();
      String extension;
      if (properties.isAncoSAN()) {
        extension = ".acs";
      }
      else if (properties.isAncoplusSchub())
      {
        extension = ".aps";
      }
      else
      {
        extension = ".acp";
      }

      // Sets the path that saveDatabase writes to, with the same extension as load.
      mDatabaseFile = properties.getDatabasePath() + "/database" + pModuleName + extension;
      FileInputStream fileInputStream = null;
      ObjectInputStream objectInputStream ;
      try
      {
          fileInputStream = new FileInputStream(mDatabaseFile);
          objectInputStream = new ObjectInputStream(fileInputStream);
          mInstance = (ModuleDatabase) objectInputStream.readObject();
          AGlobals.setDatabase(mInstance);
          objectInputStream.close();
      }
      catch (ClassNotFoundException ex)
      {
          // mInstance stays null here, so getInstance also returns null and the next call tries
          // again.
          System.err.println("ClassNotFoundEx: " + ex.toString());
          closeQuietly(fileInputStream);
          return null;
      }
      catch (IOException ex)
      {
          // No readable database file: build it from the module data and store it
          System.err.println("IOException: " + ex.toString());
          closeQuietly(fileInputStream);
          mInstance = new ModuleDatabase();
          AGlobals.setDatabase(mInstance);
          mInstance.importDatabase(pModuleName);
          mInstance.saveDatabase();
      }
      
      // This runs for both a read and a freshly imported database. The properties always record
      // the version found, and a mismatch only shows an error dialog while the instance is still
      // used.
      String currentDbVersion = mInstance.getDatabaseVersion();
      String targetDbVersion = "1.0.04/DIN1045-1";
      properties.setDatabaseVersion(currentDbVersion);
      if (!currentDbVersion.equals(targetDbVersion))
      {
          JOptionPane.showMessageDialog(ALibGlobals.getFrame(),
             String.format(ATextResource.getText(ERROR_INVALID_DB_VERSION_KEY), targetDbVersion),
             ATextResource.getText(ERROR_TITLE_KEY),
             JOptionPane.ERROR_MESSAGE);
      }
      // Tables are sorted in memory after loading; the sorted order reaches the file only on a
      // later save.
      Collections.sort(mInstance.getAncoPLUSTable(), new AAncoPLUSComperator());
      Collections.sort(mInstance.getPilzTable(), new AStahlpilzComperator());
      return mInstance;
  }

  public static ModuleDatabase getInstance()
  {
      if (mInstance == null)
      {
          // The module name comes from the locale variant.
          String moduleName = ATextResource.getLocale().getVariant();
          initialize(moduleName);
      }
      return mInstance;
  }

    public String[] getAncoPLUSAnchorDiameters(APosition pPosition)
    {
      // The TreeSet drops duplicate diameters and orders them by numeric value, so "8" sorts
      // before "12". "0" is always included.
      TreeSet<String> diameterSet = new TreeSet<String>(new Comparator<String>()
      {
          public int compare(String pFirst, String pSecond)
          {
              int result = Double.valueOf(pFirst).compareTo(Double.valueOf(pSecond));
              // Numerically equal strings such as "8" and "8.0" are both kept and ordered by their
              // text, so "8" comes before "8.0".
              return result != 0 ? result : pFirst.compareTo(pSecond);
          }
      });
      diameterSet.add("0");
      for (AAncoPLUS ap : mAncoPLUSTable)
      {
          diameterSet.add(String.valueOf(ap.getDA()));
      }
      return diameterSet.toArray(new String[0]);
    }

}
