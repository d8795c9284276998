package ch.aliter.jALib;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Gemeinsame Konstanten der Bibliothek (Farben, Schriften, Cursor, Formate).
 * Die Icons der Bibliothek liegen relativ zu {@link #RESOURCE_CLASS} unter "icons/".
 */
public interface AConstants
{
  /** Klasse, relativ zu der die Ressourcen (Icons) der Bibliothek geladen werden. */
  Class<?> RESOURCE_CLASS = AConstants.class;

  Color COLOR_DISABLED_BACKGROUND = new Color(238, 238, 238);
  Color COLOR_SELECTION_BACKGROUND = new Color(184, 207, 229);
  Color COLOR_LIST_SELECTION_BACKGROUND = new Color(163, 184, 204);
  Color COLOR_TITLE_FRAME_BACKGROUND = new Color(0, 84, 140);

  Font FONT_DIALOG_BOLD_11 = new Font("Dialog", Font.BOLD, 11);
  Font FONT_DIALOG_BOLD_12 = new Font("Dialog", Font.BOLD, 12);

  Cursor CURSOR_WAIT = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  Cursor CURSOR_DEFAULT = Cursor.getDefaultCursor();

  /** Zahl mit drei Nachkommastellen. */
  DecimalFormat FORMAT_000 = new DecimalFormat("0.000");

  /** Markierung eines wählbaren Menüeintrags. */
  Icon SELECTABLE_ICON = AConstantsIcons.load("icons/selectable.gif");

  /** Lädt die Icons der Konstanten (fehlt die Datei, bleibt das Icon leer). */
  final class AConstantsIcons
  {
    private AConstantsIcons()
    {
    }

    static Icon load(String pName)
    {
      URL url = RESOURCE_CLASS.getResource(pName);
      return url != null ? new ImageIcon(url) : new ImageIcon();
    }
  }
}
