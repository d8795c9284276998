package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.commands.CommandSwitchPrimaryPanel;
import ch.mbh.eList.commands.CommandSwitchSecondaryPanel;
import ch.mbh.eList.control.EListFocusListener;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing the length multiplier as "(Nd)". The check box state records whether the length
 * field equals d * multiplier / length mass factor in integer arithmetic.
 */
public class LengthenMultiplierCheckBox extends JPanel implements ActionListener, MouseListener, Observer {
   private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_LENGTHEN_MULTIPLIER";
   // Reference to parent measure panel
   private AMeasurePanel mMeasurePanel = null;
   // Reference to controlled input field
   private AInputField mInputFieldLength = null;
   // Lengthen multiplier
   private int mLengthenMultiplier = 0;
   // Lenght mass factor (Ladmassfaktor)
   private int mLengthMassFactor = 1;
   // Current nominal diameter
   private int mD = 0;
   // Current length multiplier
   private JLabel mLabel = new JLabel();
   // Multiplier Check Box
   private JCheckBox mCheckBox = new JCheckBox();

   /**
    * Constructor with controlled length field, parent measure panel and length mass factor.
    */
   public LengthenMultiplierCheckBox(AInputField pInputFieldLength, AMeasurePanel pMeasurePanel, int pLengthMassFactor) {
      mInputFieldLength = pInputFieldLength;
      mMeasurePanel = pMeasurePanel;
      mLengthMassFactor = pLengthMassFactor;
      // The multiplier is read from the model only once, so later model changes are not seen here.
      mLengthenMultiplier = Globals.getModel().getLengthenMultiplier();

      // Create check box
      mCheckBox = new JCheckBox() {
         public void doClick() {
            super.doClick();
            // Test if length matches lenghtenMultiplier
            testLength();
         }
      };
      mCheckBox.setPreferredSize(new Dimension(15, 15));
      mCheckBox.setFocusable(true);
      mCheckBox.addActionListener(this);
      mCheckBox.addMouseListener(this);

      textInit();

      // Put components into a panel so they can easily be moved together
      buildPanel();
      // An alpha of 0 makes the panel background fully transparent.
      setBackground(new Color(0, 0, 0, 0));

      ATextResource.addObserver(this);
   }

   /**
    * Build the panel exposing the multiplier label.
    * <p>The layout is rigid, it can't be moved.
    */
   private void buildPanel() {
      //Layout
      FormLayout layout = new FormLayout(
            "2px, pref, 1px, pref", "21px");
      //Builder
      PanelBuilder builder = new PanelBuilder(layout, this);
      //CellContstraints
      CellConstraints cc = new CellConstraints();

      //Builds the Panel
      builder.add(mCheckBox, cc.xy(2, 1, CellConstraints.CENTER, CellConstraints.CENTER));
      builder.add(mLabel, cc.xy(4, 1, CellConstraints.CENTER, CellConstraints.CENTER));
   }

   /**
    * Set current nominal diameter
    * @param pD Diameter
    */
   public void setD(int pD) {
      mD = pD;
   }

   /**
    * Set lenght mass factor
    * @param pLengthMassFactor Length mass factor
    */
   public void setLengthMassFactor(int pLengthMassFactor) {
      mLengthMassFactor = pLengthMassFactor;
   }

   /**
    * Check if current length matches chosen length multiplier.
    * @return Current state of check box
    */
   public boolean testLength() {
      boolean retVal = false;

      int length = mInputFieldLength.getIntegerValue();
      // Evaluated left to right as (d * multiplier) / factor with truncation. For example, d=13,
      // multiplier 45, factor 10 gives 585 / 10 = 58. The length mass factor must not be zero.
      if (length == mD * mLengthenMultiplier / mLengthMassFactor) {
         retVal = true;
      }
      else {
         retVal = false;
      }
      mCheckBox.setSelected(retVal);
      // This shows the multiplier actually reached. For example, length 480, factor 1 and d 12
      // give "(40d)". setD must have set a non-zero d first, or this division throws
      // ArithmeticException.
      int lengthenMultiplier = length * mLengthMassFactor / mD;
      mLabel.setText("(" + lengthenMultiplier + "d)");
      return retVal;
   }

   /**
    * Test if length is greater than or equal to standard length multiplied by length
    * multiplier.
    * @return true, if field has correct length
    */
   public boolean isStandardLengthOrLonger() {
      int length = mInputFieldLength.getIntegerValue();
      if (length >= mD * mLengthenMultiplier / mLengthMassFactor) {
         return true;
      }
      return false;
   }

   /**
    * Initialize text.
    */
   private void textInit() {
      // This also runs on every language change and resets the label to the configured multiplier,
      // overwriting the value that testLength showed.
      mLabel.setText("(" + mLengthenMultiplier + "d)");
      setToolTipText(ATextResource.getText(TOOLTIP_KEY));
   }

   /**
    * Update text.
    */
   public void update(Observable o, Object arg) {
      textInit();
   }

   /**
    * Toggle check box.
    */
   public void doClick() {
      mCheckBox.doClick();
   }

   /**
    * Event received when check box is clicked
    * @param pEevnt ActionEvent
    */
   public void actionPerformed(ActionEvent pEevnt) {
      // Uses the same target formula as testLength, so right after this the check box tests as
      // selected.
      int length = mD * mLengthenMultiplier / mLengthMassFactor;
      mInputFieldLength.setValue(length);

      // Put input focus into input field to make sure the search is started.
      // Otherwise the action button will get the focus component and the
      // search will take place on the current active container.
      mInputFieldLength.focusGained(true);

      // Evaluate field input to start auto search
      EListFocusListener elistFl = mMeasurePanel.getFocusListener();
      elistFl.evaluateField(mInputFieldLength);
   }

   /**
    * Mouse pressed in check box. Make this the active panel and execute
    * standard multiplier command.
    */
   public void mousePressed(MouseEvent pMouseEvent) {
      // Activates the panel this check box belongs to first, so the following click and search act
      // on that panel.
      Defines.CombinedPanel combinedPanel = mMeasurePanel.getCombinedPanel();
      if (combinedPanel == Defines.CombinedPanel.primary) {
         CommandSwitchPrimaryPanel.getInstance().doClick();
      }
      else {
         CommandSwitchSecondaryPanel.getInstance().doClick();
      }
      doClick();
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }

   public void mouseClicked(MouseEvent e) {
   }
}
