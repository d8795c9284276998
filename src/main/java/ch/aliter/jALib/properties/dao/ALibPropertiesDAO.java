package ch.aliter.jALib.properties.dao;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.print.ASpecialPageFormat;

import java.awt.Color;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Die Einstellungen einer Anwendung: Programm, Sprache, Modul, Zugriffsschlüssel, Pfade,
 * Bildschirm, Seitenformat, Grafikattribute und Projektverlauf. Sie werden als Java-serialisierte
 * Datei unter dem Home-Verzeichnis gespeichert ({@link ALibProperties}).
 */
public abstract class ALibPropertiesDAO implements Serializable
{
  private static final long serialVersionUID = 1L;

  // Verzeichnisse werden bei jedem Start gesetzt
  private transient String mHomeDir = null;
  private transient String mUserHomeDir = null;
  private transient String mPropertiesFileName = null;
  private transient String mAddressOwner = null;
  private transient PageFormat mPageFormat = null;

  private String mProgramName = null;
  private String mProgramVersion = null;
  private String mApplication = null;
  private Locale mLocale = new Locale("de", "CH");
  private String mTerminology = "CH";
  private String mModul = null;
  private String mModulKey = null;
  private Hashtable<String, String> mDefaultModules = new Hashtable<String, String>();

  private long mAccessKey = 0L;
  private String mLicenseString = null;
  private boolean mRegistered = false;
  private int mProgramCount = 0;
  private String mExpert = "";
  private boolean mApplicationCenterDebug = false;

  private String mDeveloperName = "";
  private String mDeveloperHomepage = "";
  private Hashtable<String, AAddress[]> mVendorAddresses = new Hashtable<String, AAddress[]>();

  private String mDatabasePath = null;
  private String mProjectPath = null;
  private String mExportPath = null;
  private String mImportPath = null;
  private String mAddressPathGlobal = null;
  private boolean mAddressPathGlobalUserDefined = false;

  private int mScreenWidth = 0;
  private int mScreenHeight = 0;
  private Point mScreenLocation = new Point(0, 0);
  private int mDividerLocation = 0;
  private int mDividerLocationLeft = 0;
  private int mDividerLocationRight = 0;
  private Color mFocusedBackground = new Color(255, 255, 204);

  // Seitenformat (PageFormat ist nicht serialisierbar)
  private int mPageOrientation = PageFormat.PORTRAIT;
  private double[] mPaper = null;
  private Hashtable<String, ASpecialPageFormat> mSpecialPageFormats = new Hashtable<String, ASpecialPageFormat>();

  private ALibViewableGraphicProperties mViewableGraphicProperties = null;
  private ALibPrintableGraphicProperties mPrintableGraphicProperties = null;
  private ALibProjectHistory mProjectHistory = new ALibProjectHistory();

  /** Speichert die Einstellungen in ihre Datei. */
  public abstract void saveProperties();

  // ---------------------------------------------------------------- Programm

  public String getProgramName()
  {
    return mProgramName;
  }

  public void setProgramName(String pProgramName)
  {
    mProgramName = pProgramName;
  }

  public String getProgramVersion()
  {
    return mProgramVersion;
  }

  public void setProgramVersion(String pProgramVersion)
  {
    mProgramVersion = pProgramVersion;
  }

  /** Name der Anwendung (Produkt), z.B. für Icons und Aktualisierungen. */
  public String getApplication()
  {
    return mApplication != null ? mApplication : (mProgramName != null ? mProgramName : "");
  }

  public void setApplication(String pApplication)
  {
    mApplication = pApplication;
  }

  /** Icon der Anwendung: icons/&lt;Anwendung&gt;.gif neben der Hauptklasse, sonst das der Bibliothek. */
  public ImageIcon getApplicationIcon()
  {
    Class<?> main = ALibGlobals.getMainClass();
    URL url = main != null ? main.getResource("icons/" + getApplication() + ".gif") : null;
    if (url == null) {
      url = AConstants.RESOURCE_CLASS.getResource("icons/application.gif");
    }
    return url != null ? new ImageIcon(url) : new ImageIcon();
  }

  public int getProgramCount()
  {
    return mProgramCount;
  }

  public void setProgramCount(int pProgramCount)
  {
    mProgramCount = pProgramCount;
  }

  public String getDeveloperName()
  {
    return mDeveloperName;
  }

  public void setDeveloperName(String pDeveloperName)
  {
    mDeveloperName = pDeveloperName;
  }

  public String getDeveloperHomepage()
  {
    return mDeveloperHomepage;
  }

  public void setDeveloperHomepage(String pDeveloperHomepage)
  {
    mDeveloperHomepage = pDeveloperHomepage;
  }

  public String getExpert()
  {
    return mExpert;
  }

  public void setExpert(String pExpert)
  {
    mExpert = pExpert;
  }

  public boolean getApplicationCenterDebug()
  {
    return mApplicationCenterDebug;
  }

  public void setApplicationCenterDebug(boolean pDebug)
  {
    mApplicationCenterDebug = pDebug;
  }

  // ---------------------------------------------------------------- Lizenz

  /** Zugriffsschlüssel (Bitmaske der freigeschalteten Funktionen); 0 = nicht registriert. */
  public long getAccessKey()
  {
    return mAccessKey;
  }

  public void setAccessKey(long pAccessKey)
  {
    mAccessKey = pAccessKey;
  }

  public String getLicenseString()
  {
    return mLicenseString;
  }

  public void setLicenseString(String pLicenseString)
  {
    mLicenseString = pLicenseString;
  }

  /** true, wenn der Besitzer seine Kopie registriert hat. */
  public boolean isRegistered()
  {
    return mRegistered;
  }

  public void setRegistered(boolean pRegistered)
  {
    mRegistered = pRegistered;
  }

  // ---------------------------------------------------------------- Sprache und Modul

  public Locale getLocale()
  {
    return mLocale;
  }

  /** Setzt die Locale; ihr Land wird zur Terminologie. */
  public void setLocale(Locale pLocale)
  {
    mLocale = pLocale;
    if (pLocale != null && pLocale.getCountry().length() > 0) {
      mTerminology = pLocale.getCountry();
    }
  }

  public String getTerminology()
  {
    return mTerminology;
  }

  public void setTerminology(String pTerminology)
  {
    mTerminology = pTerminology;
  }

  /** Flagge einer Terminologie (Land), z.B. icons/flag_ch.gif der Bibliothek. */
  public Icon getTerminologyIcon(String pTerminology)
  {
    URL url = AConstants.RESOURCE_CLASS.getResource("icons/flag_"
        + (pTerminology != null ? pTerminology.toLowerCase() : "") + ".gif");
    return url != null ? new ImageIcon(url) : new ImageIcon();
  }

  public String getModul()
  {
    return mModul;
  }

  public void setModul(String pModul)
  {
    mModul = pModul;
  }

  public String getModulKey()
  {
    return mModulKey;
  }

  public void setModulKey(String pModulKey)
  {
    mModulKey = pModulKey;
  }

  /** Vorgabemodul einer Modulgruppe (null, wenn keines gewählt ist). */
  public String getDefaultModule(String pGroup)
  {
    return mDefaultModules.get(pGroup);
  }

  public void setDefaultModule(String pGroup, String pModuleName)
  {
    if (pModuleName == null) {
      mDefaultModules.remove(pGroup);
    }
    else {
      mDefaultModules.put(pGroup, pModuleName);
    }
  }

  // ---------------------------------------------------------------- Adressen

  /** Wählt den Lieferanten, dessen Adressen getFirst/SecondVendorAddress liefern. */
  public void setAddressOwner(String pOwner)
  {
    mAddressOwner = pOwner;
  }

  public String getAddressOwner()
  {
    return mAddressOwner;
  }

  public AAddress getFirstVendorAddress()
  {
    return getVendorAddresses()[0];
  }

  public AAddress getSecondVendorAddress()
  {
    return getVendorAddresses()[1];
  }

  /** Die zwei Adressen des aktuellen Lieferanten (werden bei Bedarf leer angelegt). */
  public AAddress[] getVendorAddresses()
  {
    String owner = mAddressOwner != null ? mAddressOwner : "";
    AAddress[] addresses = mVendorAddresses.get(owner);
    if (addresses == null) {
      addresses = new AAddress[] {new AAddress(), new AAddress()};
      mVendorAddresses.put(owner, addresses);
    }
    return addresses;
  }

  // ---------------------------------------------------------------- Verzeichnisse

  /** Installationsverzeichnis des Programms (Argument -hd). */
  public String getHomeDir()
  {
    return mHomeDir;
  }

  public void setHomeDir(String pHomeDir)
  {
    mHomeDir = pHomeDir;
  }

  /** Beschreibbares Verzeichnis des Benutzers (Einstellungen, Projekte). */
  public String getUserHomeDir()
  {
    return mUserHomeDir != null ? mUserHomeDir : mHomeDir;
  }

  public void setUserHomeDir(String pUserHomeDir)
  {
    mUserHomeDir = pUserHomeDir;
  }

  /** Name der Einstellungsdatei relativ zum Home-Verzeichnis, z.B. "/data/properties.fpl". */
  public String getPropertiesFileName()
  {
    return mPropertiesFileName;
  }

  public void setPropertiesFileName(String pPropertiesFileName)
  {
    mPropertiesFileName = pPropertiesFileName;
  }

  /** Gemeinsame Konfiguration aller Programme (init.cfg). */
  public String getConfigDir()
  {
    return mHomeDir + "/../system/config";
  }

  /** Die Pfade der Daten, Projekte, Exporte und Importe enden mit einem Trenner: Aufrufer hängen Dateinamen direkt an. */
  public String getDatabasePath()
  {
    return withSeparator(mDatabasePath != null ? mDatabasePath : mHomeDir + "/data");
  }

  public void setDatabasePath(String pDatabasePath)
  {
    mDatabasePath = pDatabasePath;
  }

  public String getProjectPath()
  {
    return withSeparator(mProjectPath != null ? mProjectPath : getUserHomeDir() + "/projects");
  }

  public void setProjectPath(String pProjectPath)
  {
    mProjectPath = pProjectPath;
  }

  public String getExportPath()
  {
    return mExportPath != null ? withSeparator(mExportPath) : getProjectPath();
  }

  public void setExportPath(String pExportPath)
  {
    mExportPath = pExportPath;
  }

  public String getImportPath()
  {
    return mImportPath != null ? withSeparator(mImportPath) : getProjectPath();
  }

  public void setImportPath(String pImportPath)
  {
    mImportPath = pImportPath;
  }

  public String getLogPath()
  {
    return getUserHomeDir() + "/log";
  }

  /** Protokolldatei: &lt;log&gt;/&lt;Anwendung ohne Leerzeichen&gt;.log (so liest sie das Protokollfenster). */
  public File getLogFile()
  {
    return new File(getLogPath(), getApplication().trim().replaceAll(" ", "") + ".log");
  }

  /** Hängt einen Trenner an einen nicht leeren Pfad an, der keinen hat. */
  private static String withSeparator(String pPath)
  {
    return pPath.length() == 0 || pPath.endsWith("/") || pPath.endsWith(File.separator) ? pPath : pPath + "/";
  }

  /** Verzeichnis der Adressdatenbank: das vom Benutzer gewählte gemeinsame oder das eigene. */
  public String getAddressPath()
  {
    return mAddressPathGlobalUserDefined ? getAddressPathGlobal() : getUserHomeDir() + "/address";
  }

  public String getAddressPathGlobal()
  {
    return mAddressPathGlobal != null ? mAddressPathGlobal : mHomeDir + "/../system/address";
  }

  public void setAddressPathGlobal(String pPath, boolean pUserDefined)
  {
    mAddressPathGlobal = pPath;
    mAddressPathGlobalUserDefined = pUserDefined;
  }

  public boolean isAddressPathGlobalUserDefined()
  {
    return mAddressPathGlobalUserDefined;
  }

  // ---------------------------------------------------------------- Bildschirm

  public int getScreenWidth()
  {
    return mScreenWidth;
  }

  public void setScreenWidth(int pScreenWidth)
  {
    mScreenWidth = pScreenWidth;
  }

  public int getScreenHeight()
  {
    return mScreenHeight;
  }

  public void setScreenHeight(int pScreenHeight)
  {
    mScreenHeight = pScreenHeight;
  }

  public Point getScreenLocation()
  {
    return mScreenLocation;
  }

  public void setScreenLocation(int pX, int pY)
  {
    mScreenLocation = new Point(pX, pY);
  }

  public int getDividerLocation()
  {
    return mDividerLocation;
  }

  public void setDividerLocation(int pLocation)
  {
    mDividerLocation = pLocation;
  }

  public int getDividerLocationLeft()
  {
    return mDividerLocationLeft;
  }

  public void setDividerLocationLeft(int pLocation)
  {
    mDividerLocationLeft = pLocation;
  }

  public int getDividerLocationRight()
  {
    return mDividerLocationRight;
  }

  public void setDividerLocationRight(int pLocation)
  {
    mDividerLocationRight = pLocation;
  }

  /** Hintergrund des Eingabefeldes mit dem Fokus. */
  public Color getFocusedBackground()
  {
    return mFocusedBackground;
  }

  /** Faktor der Masseinheit (mm je Anzeigeeinheit); Programme mit Einheitenwahl überschreiben ihn. */
  public double getMeasuringFactor()
  {
    return 1.0;
  }

  // ---------------------------------------------------------------- Seitenformat

  /** Das aktuelle Seitenformat (Vorgabe: das gespeicherte, sonst A4 hoch). */
  public PageFormat getPageFormat()
  {
    if (mPageFormat == null) {
      setDefaultPageFormat();
    }
    return mPageFormat;
  }

  /** Setzt das Seitenformat und merkt es als Vorgabe. */
  public void setPageFormat(PageFormat pPageFormat)
  {
    mPageFormat = pPageFormat;
    Paper paper = pPageFormat.getPaper();
    mPageOrientation = pPageFormat.getOrientation();
    mPaper = new double[] {paper.getWidth(), paper.getHeight(), paper.getImageableX(),
        paper.getImageableY(), paper.getImageableWidth(), paper.getImageableHeight()};
  }

  /** Setzt das aktuelle Seitenformat auf die gespeicherte Vorgabe. */
  public void setDefaultPageFormat()
  {
    PageFormat pf = new PageFormat();
    Paper paper = new Paper();
    if (mPaper != null) {
      paper.setSize(mPaper[0], mPaper[1]);
      paper.setImageableArea(mPaper[2], mPaper[3], mPaper[4], mPaper[5]);
    }
    else {
      // A4 mit 1 cm Rand (in 1/72 Zoll)
      double w = 595.28, h = 841.89, m = 28.35;
      paper.setSize(w, h);
      paper.setImageableArea(m, m, w - 2 * m, h - 2 * m);
    }
    pf.setPaper(paper);
    pf.setOrientation(mPageOrientation);
    mPageFormat = pf;
  }

  /** Wählt das Seitenformat eines Dokumentes: sein eigenes, sonst die Vorgabe. */
  public void initPageFormat(String pDocumentKey)
  {
    ASpecialPageFormat special = getSpecialPageFormat(pDocumentKey);
    if (special != null) {
      mPageFormat = special.getPageFormat();
    }
    else {
      setDefaultPageFormat();
    }
  }

  /** Eigenes Seitenformat eines Dokumentes oder null. */
  public ASpecialPageFormat getSpecialPageFormat(String pDocumentKey)
  {
    return pDocumentKey != null ? mSpecialPageFormats.get(pDocumentKey) : null;
  }

  public void setSpecialPageFormat(String pDocumentKey, ASpecialPageFormat pFormat)
  {
    if (pFormat == null) {
      mSpecialPageFormats.remove(pDocumentKey);
    }
    else {
      mSpecialPageFormats.put(pDocumentKey, pFormat);
    }
  }

  // ---------------------------------------------------------------- Grafik und Verlauf

  public ALibViewableGraphicProperties getViewableGraphicProperties()
  {
    return mViewableGraphicProperties;
  }

  public void setViewableGraphicProperties(ALibViewableGraphicProperties pProperties)
  {
    mViewableGraphicProperties = pProperties;
  }

  public ALibPrintableGraphicProperties getPrintableGraphicProperties()
  {
    return mPrintableGraphicProperties;
  }

  public void setPrintableGraphicProperties(ALibPrintableGraphicProperties pProperties)
  {
    mPrintableGraphicProperties = pProperties;
  }

  public ALibProjectHistory getProjectHistory()
  {
    if (mProjectHistory == null) {
      mProjectHistory = new ALibProjectHistory();
    }
    return mProjectHistory;
  }
}
