package ch.aliter.jALib.utils;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.versionControl.ALibAccessManager;
import ch.aliter.jALib.versionControl.ALibSecurity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Startfolge einer Anwendung: Argumente, Home-Verzeichnis, Einstellungen, Manifest, Sprache,
 * Zugriffsschlüssel und Protokoll. Jeder Schritt baut auf den vorigen auf.
 */
public class ADefaultApplicationGeneral
{
  /** Installationsverzeichnis (Argument -hd, sonst das Arbeitsverzeichnis). */
  protected String mHomeDir = null;
  /** Beschreibbares Verzeichnis für Einstellungen und Projekte. */
  protected String mUserHomeDir = null;
  /** Datei, die beim Start geöffnet werden soll (Argument ohne Option). */
  protected String mFileName = null;
  /** Plattformtyp (Argument -spt). */
  protected String mPlatformType = null;
  /** true, wenn die Programmversion seit dem letzten Start gewechselt hat. */
  protected boolean mNewVersion = false;

  /** Volle Startfolge mit Zugriffsschlüssel und Protokoll der Stufe pTraceLevel. */
  public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName, Class<?> pPropertiesClass,
      Class<?> pApplicationClass, String pTextResourceFilename, String pRegisteredBasisVersionKey,
      String pUnregisteredBasisVersionKey, int pTraceLevel) throws Exception
  {
    ALibPropertiesDAO properties = initApplication(args, pPropertiesFileName, pPropertiesClass, pApplicationClass,
        pTextResourceFilename, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);
    setupLog(properties, pTraceLevel);
    return properties;
  }

  /** Startfolge mit Zugriffsschlüssel, ohne Protokoll. */
  public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName, Class<?> pPropertiesClass,
      Class<?> pApplicationClass, String pTextResourceFilename, String pRegisteredBasisVersionKey,
      String pUnregisteredBasisVersionKey) throws Exception
  {
    ALibPropertiesDAO properties = initApplication(args, pPropertiesFileName, pPropertiesClass, pApplicationClass,
        pTextResourceFilename);
    setProperties(properties, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);
    return properties;
  }

  /** Kürzeste Startfolge: Argumente, Verzeichnisse, Einstellungen, Manifest und Sprache. */
  public ALibPropertiesDAO initApplication(String[] args, String pPropertiesFileName, Class<?> pPropertiesClass,
      Class<?> pApplicationClass, String pTextResourceFilename) throws Exception
  {
    readArgs(args);
    readUserHomeDir();
    ALibPropertiesDAO properties = loadProperties(pPropertiesClass, pPropertiesFileName);
    readManifest(properties, pApplicationClass);
    setLanguage(properties, pTextResourceFilename);
    return properties;
  }

  /** Hook der Oberfläche zur Wahl der Region; die Swing-Programme wählen sie in den Einstellungen. */
  public void showRegionChooserDialog()
  {
  }

  /** Liest -hd &lt;dir&gt;, -spt &lt;typ&gt; und den Namen einer zu öffnenden Datei. */
  protected void readArgs(String[] args)
  {
    for (int ii = 0; args != null && ii < args.length; ii++) {
      if (args[ii].equals("-hd") && ii + 1 < args.length) {
        mHomeDir = args[++ii];
      }
      else if ((args[ii].equals("-spt") || args[ii].equals("-lib")) && ii + 1 < args.length) {
        String value = args[++ii];
        if (args[ii - 1].equals("-spt")) {
          mPlatformType = value;
        }
      }
      else if (!args[ii].startsWith("-")) {
        mFileName = args[ii];
      }
    }
    if (mHomeDir == null) {
      mHomeDir = System.getProperty("user.dir");
    }
  }

  /** Das Home-Verzeichnis, wenn es beschreibbar ist, sonst ~/.jalib/&lt;Name des Home-Verzeichnisses&gt;; mit Trenner am Ende. */
  protected void readUserHomeDir()
  {
    File home = new File(mHomeDir);
    home.mkdirs();
    if (home.isDirectory() && home.canWrite()) {
      mUserHomeDir = mHomeDir.endsWith(File.separator) ? mHomeDir : mHomeDir + File.separator;
    }
    else {
      mUserHomeDir = System.getProperty("user.home") + "/.jalib/" + home.getName() + File.separator;
      new File(mUserHomeDir).mkdirs();
    }
  }

  /**
   * Liest die serialisierten Einstellungen unter dem Benutzer-Home; fehlt die Datei oder ist sie
   * von anderer Klasse, werden neue mit den Vorgaben der Klasse angelegt und gespeichert.
   */
  protected ALibPropertiesDAO loadProperties(Class<?> pPropertiesClass, String pPropertiesFileName) throws Exception
  {
    ALibPropertiesDAO properties = null;
    try {
      properties = ALibProperties.loadProperties(mUserHomeDir, pPropertiesFileName);
      if (!pPropertiesClass.isInstance(properties)) {
        properties = null;
      }
    }
    catch (Exception ex) {
      ATrace.write(3, "no properties " + mUserHomeDir + pPropertiesFileName + ": " + ex);
    }
    if (properties == null) {
      properties = (ALibPropertiesDAO) pPropertiesClass.getDeclaredConstructor().newInstance();
      properties.setPropertiesFileName(pPropertiesFileName);
      properties.setUserHomeDir(mUserHomeDir);
      properties.saveProperties();
    }
    properties.setHomeDir(mHomeDir);
    properties.setUserHomeDir(mUserHomeDir);
    properties.setPropertiesFileName(pPropertiesFileName);
    ALibGlobals.setProperties(properties);
    return properties;
  }

  /**
   * Programmname und Version aus dem Manifest des Archivs der Anwendungsklasse (Implementation-Title,
   * -Version); ohne Manifest der Name aus der Modul-Registry oder der einfache Klassenname und "0". Merkt, ob die Version gewechselt hat.
   */
  protected void readManifest(ALibPropertiesDAO pProperties, Class<?> pApplicationClass)
  {
    ALibGlobals.setMainClass(pApplicationClass);
    String title = null;
    String version = null;
    String resource = "/" + pApplicationClass.getName().replace('.', '/') + ".class";
    URL url = pApplicationClass.getResource(resource);
    if (url != null && url.getProtocol().equals("jar")) {
      String path = url.toString();
      try (InputStream in = new URL(path.substring(0, path.indexOf("!/") + 2) + "META-INF/MANIFEST.MF").openStream()) {
        Attributes attributes = new Manifest(in).getMainAttributes();
        title = attributes.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
        version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
      }
      catch (Exception ex) {
        ATrace.write(3, "readManifest: " + ex);
      }
    }
    if (title == null) {
      title = ModuleManager.getProgramName(pApplicationClass);
    }
    if (title == null) {
      title = pApplicationClass.getSimpleName();
    }
    if (version == null) {
      version = "0";
    }
    mNewVersion = !version.equals(pProperties.getProgramVersion());
    pProperties.setProgramName(title);
    pProperties.setProgramVersion(version);
  }

  /** Lädt das Text-Bundle in der Sprache der Einstellungen; die verwendete Locale wird gespeichert. */
  protected void setLanguage(ALibPropertiesDAO pProperties, String pTextResourceFilename)
  {
    ATextResource.addResource(ATextResource.ALIB_RESOURCE);
    pProperties.setLocale(ATextResource.setTextbundle(pTextResourceFilename, pProperties.getLocale()));
  }

  /**
   * Bestimmt den Zugriffsschlüssel: eine registrierte Kopie erhält den Schlüssel, den ihre Lizenz
   * nach ALibSecurity.testKey freigibt, eine unregistrierte 0. Meldet ihn dem Zugriffsmanager.
   */
  protected void setProperties(ALibPropertiesDAO pProperties, String pRegisteredBasisVersionKey,
      String pUnregisteredBasisVersionKey)
  {
    ALibSecurity.setBasisVersionKeys(pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);
    long key = 0L;
    if (pProperties.isRegistered() && pProperties.getLicenseString() != null) {
      key = ALibSecurity.testKey(pProperties.getLicenseString());
    }
    pProperties.setAccessKey(key);
    pProperties.saveProperties();
    ALibAccessManager.setAccessKey(key);
  }

  /** Protokoll bis zur Stufe pTraceLevel; Fehler gehen in die Protokolldatei der Anwendung. */
  protected void setupLog(ALibPropertiesDAO pProperties, int pTraceLevel)
  {
    ATrace.setLevel(pTraceLevel);
    File logFile = pProperties.getLogFile();
    logFile.getParentFile().mkdirs();
    ATrace.setErrorFile(logFile.getPath());
  }
}
