package ch.aliter.jALib;

import java.awt.GraphicsEnvironment;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Trace-Protokoll der Anwendung. Meldungen bis zur eingestellten Stufe werden gesammelt; das
 * Protokoll kann angezeigt, abgefragt und in die Fehlerdatei geschrieben werden.
 */
public final class ATrace
{
  /** Grösse, ab der die ältesten Einträge verworfen werden. */
  private static final int MAX_LOG_SIZE = 500000;

  private static final StringBuilder mLog = new StringBuilder();
  private static int mLevel = 3;
  private static String mErrorFile = null;

  private ATrace()
  {
  }

  /** Setzt die höchste Stufe, die noch protokolliert wird. */
  public static synchronized void setLevel(int pLevel)
  {
    mLevel = pLevel;
  }

  public static synchronized int getLevel()
  {
    return mLevel;
  }

  /** Setzt die Datei, in die {@link #showErrorLog()} das Protokoll schreibt (null: keine). */
  public static synchronized void setErrorFile(String pFileName)
  {
    mErrorFile = pFileName;
  }

  /** Schreibt eine Meldung der Stufe pLevel ins Protokoll. */
  public static synchronized void write(int pLevel, String pMessage)
  {
    if (pLevel <= mLevel) {
      mLog.append(pMessage).append('\n');
      if (mLog.length() > MAX_LOG_SIZE) {
        mLog.delete(0, mLog.length() - MAX_LOG_SIZE);
      }
    }
  }

  /** Schreibt einen benannten Wert ins Protokoll. */
  public static void write(int pLevel, String pName, double pValue)
  {
    write(pLevel, pName + " " + pValue);
  }

  /** Schreibt einen benannten Wert (Text, Zahl, Objekt) ins Protokoll. */
  public static void write(int pLevel, String pName, Object pValue)
  {
    write(pLevel, pName + " " + pValue);
  }

  /** Schreibt eine Meldung mit der aufrufenden Klasse und Methode ins Protokoll. */
  public static void trace(int pLevel, String pMessage)
  {
    if (pLevel <= getLevel()) {
      StackTraceElement[] stack = new Throwable().getStackTrace();
      String where = stack.length > 1 ? stack[1].getClassName() + "." + stack[1].getMethodName() + ": " : "";
      write(pLevel, where + pMessage);
    }
  }

  /** Löscht das Protokoll. */
  public static synchronized void reset()
  {
    mLog.setLength(0);
  }

  /** Liefert das gesammelte Protokoll. */
  public static synchronized String getTraceLog()
  {
    return mLog.toString();
  }

  /** Zeigt das Protokoll in einem Fenster an. */
  public static void showTraceLog()
  {
    show(getTraceLog(), "Trace");
  }

  /**
   * Nach einem Fehler: schreibt das Protokoll in die Fehlerdatei und auf die Fehlerausgabe und
   * zeigt es an, wenn die Anwendung ein Fenster hat.
   */
  public static void showErrorLog()
  {
    String log = getTraceLog();
    String file;
    synchronized (ATrace.class) {
      file = mErrorFile;
    }
    if (file != null) {
      try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
        out.println("---- " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        out.print(log);
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    System.err.print(log);
    if (ALibGlobals.getFrame() != null && ALibGlobals.getFrame().isShowing()) {
      show(log, ATextResource.getText("ERROR_TITLE"));
    }
  }

  private static void show(final String pText, final String pTitle)
  {
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println(pText);
      return;
    }
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        JTextArea area = new JTextArea(pText, 25, 80);
        area.setEditable(false);
        JOptionPane.showMessageDialog(ALibGlobals.getFrame(), new JScrollPane(area), pTitle,
            JOptionPane.INFORMATION_MESSAGE);
      }
    });
  }
}
