package ch.mbh.eList.gui;

import ch.aliter.jALib.ATextResource;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Panel holding a titled separator line. When created with a text key, it rebuilds the line
 * whenever the language changes.
 */
public class SimpleTitleBar extends JPanel implements Observer {
   private String mTextKey = null;
   private FormLayout mLayout = null;

   /**
    * Constructor without separator text.
    */
   public SimpleTitleBar() {
      // The separator spans both columns, so the growing second column stretches the line to the
      // full width.
      mLayout = new FormLayout(
            "pref, 0:grow",
            "pref");
      setLayout(new BorderLayout());
   }

   /**
    * Constructor with separator text specified.
    *
    * @param pTextKey Key to text for separator line.
    */
   public SimpleTitleBar(String pTextKey) {
      mLayout = new FormLayout(
            "pref, 0:grow",
            "pref");
      setLayout(new BorderLayout());
      setTitleKey(pTextKey);
   }

   /**
    * Set separator text and observe the text to update the text if
    * language changes.
    */
   private void setTitleKey(String pTextKey) {
      mTextKey = pTextKey;
      addSeparatorPanel(ATextResource.getText(mTextKey));
      // Only bars created with a key register as observer. Bars from the no-argument constructor
      // or separatorLine are never updated.
      ATextResource.addObserver(this);
   }

   /**
    * Return a separator line.
    *
    * @return Separator line as panel
    */
   public static SimpleTitleBar separatorLine() {
      SimpleTitleBar titleLine = new SimpleTitleBar();
      // Blank title, so the line needs no text key or language updates.
      titleLine.addSeparatorPanel(" ");
      return titleLine;
   }

   /**
    * Build a panel containing a separator line with text above.
    */
   private void addSeparatorPanel(String pTitleString) {
      // Panel containing separator line
      JPanel panel = new JPanel();
      panel.setBackground(new Color(0, 0, 0, 0));

      // Create a builder that assists in adding components to the container.
      PanelBuilder builder = new PanelBuilder(mLayout, panel);
      CellConstraints cc = new CellConstraints();

      // Build the separator line panel
      builder.addSeparator(pTitleString, cc.xywh(1, 1, 2, 1));

      // Add separator panel
      removeAll();
      add(panel, BorderLayout.CENTER);
      updateUI();
   }

   /**
    * Update text.
    */
   public void update(Observable o, Object arg) {
      addSeparatorPanel(ATextResource.getText(mTextKey));
   }
}
