package ch.aliter.jALib.releasenotes;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Zeigt nach dem Start einer neuen Version die Neuerungen. Sie stehen in
 * /resources/releasenotes_&lt;Sprache&gt;.txt (sonst /resources/releasenotes.txt) im Klassenpfad;
 * Zeilen mit # sind Kommentare.
 */
public class AReleasenotesDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  private AReleasenotesDialog(String pText)
  {
    super(ALibGlobals.getFrame(), ATextResource.getText("RELEASENOTES_TITLE"), true);
    JTextArea area = new JTextArea(pText, 20, 60);
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    JButton ok = new JButton(ATextResource.getText("OK"));
    ok.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(ALibGlobals.getFrame());
  }

  /** Die Neuerungen in der aktuellen Sprache ("" wenn keine). */
  public static String readEntries()
  {
    String language = ATextResource.getLocale().getLanguage();
    InputStream in = AReleasenotesDialog.class.getResourceAsStream("/resources/releasenotes_" + language + ".txt");
    if (in == null) {
      in = AReleasenotesDialog.class.getResourceAsStream("/resources/releasenotes.txt");
    }
    if (in == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (!line.startsWith("#")) {
          sb.append(line).append('\n');
        }
      }
    }
    catch (Exception ex) {
      ATrace.write(3, "AReleasenotesDialog: " + ex);
    }
    return sb.toString().trim();
  }

  /** Zeigt die Neuerungen, wenn es welche gibt. */
  public static void showDialogIfEntries()
  {
    String entries = readEntries();
    if (!entries.isEmpty()) {
      new AReleasenotesDialog(entries).setVisible(true);
    }
  }
}
