package ch.aliter.jALib.utils;

import ch.aliter.jALib.AConstants;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Hilfsmethoden der Oberfläche.
 */
public final class AUtil
{
  private static final String[] ICON_EXTENSIONS = {".gif", ".png", ".jpg"};

  private AUtil()
  {
  }

  /** Trennstrich einer Werkzeugleiste mit Schaltflächen der Höhe 16. */
  public static JLabel getToolBarSeparator()
  {
    return createSeparator(16);
  }

  /** Trennstrich einer Werkzeugleiste mit Schaltflächen der Höhe 24. */
  public static JLabel getToolBarSeparator24()
  {
    return createSeparator(24);
  }

  private static JLabel createSeparator(int pHeight)
  {
    JLabel label = new JLabel(loadIconResource("separator" + pHeight, null));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setPreferredSize(new Dimension(9, pHeight));
    label.setMaximumSize(new Dimension(9, pHeight));
    return label;
  }

  /**
   * Lädt icons/&lt;pName&gt;.gif|.png|.jpg neben der Klasse pClassName (null: die Bibliothek).
   *
   * @return das Icon, leer wenn es die Datei nicht gibt
   */
  public static ImageIcon loadIconResource(String pName, String pClassName)
  {
    Class<?> anchor = AConstants.RESOURCE_CLASS;
    if (pClassName != null) {
      try {
        anchor = Class.forName(pClassName);
      }
      catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      }
    }
    for (String extension : ICON_EXTENSIONS) {
      URL url = anchor.getResource("icons/" + pName + extension);
      if (url != null) {
        return new ImageIcon(url);
      }
    }
    return new ImageIcon();
  }

  /** Wie {@link #loadIconResource(String, String)}, mit der Beschreibung pDescription. */
  public static ImageIcon loadIconResource(String pName, String pClassName, String pDescription)
  {
    ImageIcon icon = loadIconResource(pName, pClassName);
    icon.setDescription(pDescription);
    return icon;
  }

  /** Ersetzt die in Dateinamen verbotenen Zeichen durch '_'. */
  public static String replaceForbiddenChars(String pName)
  {
    return pName == null ? null : pName.replaceAll("[\\\\/:*?\"<>|]", "_");
  }
}
