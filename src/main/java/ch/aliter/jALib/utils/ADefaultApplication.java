package ch.aliter.jALib.utils;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * Basis der Startklassen der Swing-Programme. {@link #initialize} führt die Startfolge aus und
 * liefert die Einstellungen; das Hauptfenster wird in {@link #mFrameObject} gemerkt.
 */
public class ADefaultApplication
{
  /** Das Hauptfenster der Anwendung. */
  protected static Object mFrameObject = null;

  private static boolean mNewVersion = false;

  /**
   * Startfolge: Home-Verzeichnis aus den Argumenten (-hd), Einstellungen aus der serialisierten
   * Datei (oder neu mit Vorgaben), Manifest, Text-Bundle, Zugriffsschlüssel und Protokoll.
   *
   * @return die Einstellungen, ein Objekt der Klasse pPropertiesClass
   */
  public static ALibPropertiesDAO initialize(String[] pArgs, String pPropertiesFileName, Class<?> pPropertiesClass,
      Class<?> pMainClass, String pTextResource, String pRegisteredBasisVersionKey,
      String pUnregisteredBasisVersionKey, int pTraceLevel) throws Exception
  {
    ADefaultApplicationGeneral application = new ADefaultApplicationGeneral();
    ALibPropertiesDAO properties = application.initApplication(pArgs, pPropertiesFileName, pPropertiesClass,
        pMainClass, pTextResource, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey, pTraceLevel);
    mNewVersion = application.mNewVersion;
    return properties;
  }

  /** Home-Verzeichnis aus den Argumenten (-hd &lt;dir&gt;), sonst das Arbeitsverzeichnis. */
  public static String getHomeDirectory(String[] pArgs)
  {
    for (int ii = 0; pArgs != null && ii < pArgs.length - 1; ii++) {
      if (pArgs[ii].equals("-hd")) {
        return pArgs[ii + 1];
      }
    }
    return System.getProperty("user.dir");
  }

  /** Angaben für einen Projektmanager: Programm, Version, Projektverzeichnis und Dateiendung. */
  public static Map<String, String> getProjectManagerInformation(ALibPropertiesDAO pProperties)
  {
    Map<String, String> info = new HashMap<String, String>();
    info.put("programName", pProperties.getProgramName());
    info.put("programVersion", pProperties.getProgramVersion());
    info.put("application", pProperties.getApplication());
    info.put("projectPath", pProperties.getProjectPath());
    info.put("fileExtension", ALibGlobals.getFileExtension());
    return info;
  }

  /** true, wenn diese Programmversion zum ersten Mal läuft. */
  public static boolean isNewVersion()
  {
    return mNewVersion;
  }
}
