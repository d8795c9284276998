package ch.aliter.jALib.properties.dao;

import ch.aliter.jALib.ATrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

/**
 * Einstellungen, die als Java-serialisierte Datei &lt;Benutzer-Home&gt;&lt;Dateiname&gt; gelesen und
 * geschrieben werden. Die Programme leiten ihre Einstellungen hiervon ab.
 */
public class ALibProperties extends ALibPropertiesDAO
{
  private static final long serialVersionUID = 1L;

  /** Freie Schlüssel/Wert-Einstellungen (z.B. Anmeldedaten der JavaFX-Oberfläche). */
  private Properties mUserProperties = new Properties();

  /**
   * Liest die Einstellungen aus pPath + pFileName und setzt Home-Verzeichnis und Dateiname.
   *
   * @throws Exception wenn die Datei fehlt oder nicht lesbar ist
   */
  public static ALibPropertiesDAO loadProperties(String pPath, String pFileName) throws Exception
  {
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pPath + pFileName))) {
      ALibPropertiesDAO properties = (ALibPropertiesDAO) in.readObject();
      properties.setHomeDir(pPath);
      properties.setUserHomeDir(pPath);
      properties.setPropertiesFileName(pFileName);
      return properties;
    }
  }

  /** Schreibt die Einstellungen nach getUserHomeDir() + getPropertiesFileName(). */
  @Override
  public void saveProperties()
  {
    if (getUserHomeDir() == null || getPropertiesFileName() == null) {
      ATrace.write(3, "ALibProperties.saveProperties(): no file name");
      return;
    }
    File file = new File(getUserHomeDir() + getPropertiesFileName());
    if (file.getParentFile() != null) {
      file.getParentFile().mkdirs();
    }
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(this);
    }
    catch (IOException ex) {
      ex.printStackTrace();
      ATrace.write(3, "ALibProperties.saveProperties(): " + ex);
    }
  }

  public Properties getProperties()
  {
    if (mUserProperties == null) {
      mUserProperties = new Properties();
    }
    return mUserProperties;
  }
}
