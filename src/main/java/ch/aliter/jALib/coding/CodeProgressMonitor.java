package ch.aliter.jALib.coding;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Fortschritt des Lesens von QR-Codes: Meldungen, Fehler (rot) und ein Fortschrittsbalken; nach
 * finished() kann der Benutzer das Fenster schliessen.
 */
public class CodeProgressMonitor extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final JTextPane mText = new JTextPane();
  private final JProgressBar mProgress = new JProgressBar(0, 100);
  private final JButton mClose = new JButton();

  private CodeProgressMonitor()
  {
    super(ALibGlobals.getFrame(), ATextResource.getText("CODE_PROGRESS_TITLE"), false);
    mText.setEditable(false);
    mClose.setText(ATextResource.getText("CLOSE"));
    mClose.setEnabled(false);
    mClose.addActionListener(e -> dispose());
    getContentPane().add(mProgress, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(mText), BorderLayout.CENTER);
    getContentPane().add(mClose, BorderLayout.SOUTH);
    setSize(500, 350);
    setLocationRelativeTo(ALibGlobals.getFrame());
  }

  /** Öffnet ein neues Fortschrittsfenster. */
  public static CodeProgressMonitor showMonitor()
  {
    CodeProgressMonitor monitor = new CodeProgressMonitor();
    monitor.setVisible(true);
    return monitor;
  }

  public void appendMessage(String pMessage)
  {
    append(pMessage, Color.BLACK, -1);
  }

  /** Meldung und Fortschritt in Prozent. */
  public void appendMessage(String pMessage, int pProgress)
  {
    append(pMessage, Color.BLACK, pProgress);
  }

  public void appendError(String pMessage)
  {
    append(pMessage, Color.RED, -1);
  }

  /** Ende: Balken voll, Schliessen möglich. */
  public void finished()
  {
    SwingUtilities.invokeLater(() -> {
      mProgress.setValue(100);
      mClose.setEnabled(true);
    });
  }

  private void append(final String pMessage, final Color pColor, final int pProgress)
  {
    SwingUtilities.invokeLater(() -> {
      SimpleAttributeSet style = new SimpleAttributeSet();
      StyleConstants.setForeground(style, pColor);
      try {
        mText.getDocument().insertString(mText.getDocument().getLength(), pMessage, style);
      }
      catch (BadLocationException ex) {
        ex.printStackTrace();
      }
      if (pProgress >= 0) {
        mProgress.setValue(pProgress);
      }
    });
  }
}
