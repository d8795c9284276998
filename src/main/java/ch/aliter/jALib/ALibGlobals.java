package ch.aliter.jALib;

import ch.aliter.jALib.project.control.ALibActionListener;
import ch.aliter.jALib.project.control.ALibFocusListener;
import ch.aliter.jALib.project.model.ALibModel;

import javafx.stage.Stage;

import javax.swing.JFrame;

/**
 * Globale Objekte der laufenden Anwendung: Einstellungen, Hauptfenster, Projekt, aktiver
 * Projektknoten, Modell und Listener. Die Anwendung und die Bibliothek setzen sie beim Start und
 * beim Wechsel; alle Teile lesen sie hier.
 */
public final class ALibGlobals
{
  private static Class<?> mMainClass = null;
  private static Object mProperties = null;
  private static Object mFrame = null;
  private static Stage mStage = null;
  private static Object mProject = null;
  private static Object mProjectNode = null;
  private static Object mProjectTreePanel = null;
  private static ALibModel mModel = null;
  private static ALibActionListener mActionListener = null;
  private static ALibFocusListener mFocusListener = null;
  private static Object mIfcJava3DPanel = null;
  private static String mFileExtension = "";
  private static boolean mTesting = Boolean.getBoolean("jalib.testing");
  private static boolean mNewTestVersion = Boolean.getBoolean("jalib.newTestVersion");
  private static boolean mShowGraphViewerFX = false;
  private static boolean mDontShowNote = false;
  private static boolean mResultNumber = true;

  private ALibGlobals()
  {
  }

  /** Die Hauptklasse der Anwendung (neben ihr liegen die Icons und Ressourcen des Programms). */
  public static Class<?> getMainClass()
  {
    return mMainClass;
  }

  public static void setMainClass(Class<?> pMainClass)
  {
    mMainClass = pMainClass;
  }

  /** Die Einstellungen der Anwendung (ein ALibPropertiesDAO). */
  public static Object getProperties()
  {
    return mProperties;
  }

  public static void setProperties(Object pProperties)
  {
    mProperties = pProperties;
  }

  /** Das Hauptfenster (Swing-JFrame oder JavaFX-Anwendung). */
  public static Object getFrameObject()
  {
    return mFrame;
  }

  /** Das Hauptfenster, wenn es ein JFrame ist, sonst null. */
  public static JFrame getFrame()
  {
    return mFrame instanceof JFrame ? (JFrame) mFrame : null;
  }

  public static void setFrame(Object pFrame)
  {
    mFrame = pFrame;
  }

  public static Stage getStage()
  {
    return mStage;
  }

  public static void setStage(Stage pStage)
  {
    mStage = pStage;
  }

  public static Object getProject()
  {
    return mProject;
  }

  public static void setProject(Object pProject)
  {
    mProject = pProject;
  }

  /** Der aktive Projektknoten (die bearbeitete Position). */
  public static Object getProjectNode()
  {
    return mProjectNode;
  }

  public static void setProjectNode(Object pProjectNode)
  {
    mProjectNode = pProjectNode;
  }

  public static Object getProjectTreePanel()
  {
    return mProjectTreePanel;
  }

  public static void setProjectTreePanel(Object pProjectTreePanel)
  {
    mProjectTreePanel = pProjectTreePanel;
  }

  public static ALibModel getModel()
  {
    return mModel;
  }

  public static void setModel(ALibModel pModel)
  {
    mModel = pModel;
  }

  public static ALibActionListener getActionListener()
  {
    return mActionListener;
  }

  public static void setActionListener(ALibActionListener pActionListener)
  {
    mActionListener = pActionListener;
  }

  public static ALibFocusListener getFocusListener()
  {
    return mFocusListener;
  }

  public static void setFocusListener(ALibFocusListener pFocusListener)
  {
    mFocusListener = pFocusListener;
  }

  public static Object getIfcJava3DPanel()
  {
    return mIfcJava3DPanel;
  }

  public static void setIfcJava3DPanel(Object pPanel)
  {
    mIfcJava3DPanel = pPanel;
  }

  /** Dateiendung der Projektdateien, z.B. ".fpl". */
  public static String getFileExtension()
  {
    return mFileExtension;
  }

  public static void setFileExtension(String pFileExtension)
  {
    mFileExtension = pFileExtension;
  }

  /** Testbetrieb (Systemeigenschaft jalib.testing). */
  public static boolean isTesting()
  {
    return mTesting;
  }

  /** Neue Testversion der Oberfläche (Systemeigenschaft jalib.newTestVersion). */
  public static boolean isNewTestVersion()
  {
    return mNewTestVersion;
  }

  public static boolean isShowGraphViewerFX()
  {
    return mShowGraphViewerFX;
  }

  public static void setShowGraphViewerFX(boolean pShow)
  {
    mShowGraphViewerFX = pShow;
  }

  public static boolean isDontShowNote()
  {
    return mDontShowNote;
  }

  public static void setDontShowNote(boolean pDontShowNote)
  {
    mDontShowNote = pDontShowNote;
  }

  public static boolean isResultNumber()
  {
    return mResultNumber;
  }

  public static void setResultNumber(boolean pResultNumber)
  {
    mResultNumber = pResultNumber;
  }
}
