/*
 * A Swing panel edits two values of an AProperties object: Dmax, stored as an integer scaled by
 * the text resource entry FAKTOR_MASS, and gamma S ZEUS, stored unscaled. The constructor builds
 * the fields, then textInit sets the label texts, picks the Dmax number format from the factor and
 * loads the values through setFields. getFields writes the entered values back. The factor is
 * parsed again before each use and falls back to 1 when the text is not an integer.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.gui.APropertiesMiscPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PropertiesMiscPanel extends APropertiesMiscPanel {

  private AProperties mProperties = null;
  /**
   * Divisor between the stored integer Dmax and the value shown in the field.
   */
  private int mMassFaktor = 1;
  /**
   * Set in textInit to one decimal when the factor is above 1, whole numbers otherwise.
   */
  private String mFormatPattern = "#0.0";

  // Dmax
  private JLabel mLabelDMax = new JLabel();
  private JLabel mLabelGammaSZeus = new JLabel();

  private AInputField mInputFieldDMax = null;
  private AInputField mInputFieldGammaSZeus = null;

  public PropertiesMiscPanel(AProperties properties) {
    try {
      mProperties = properties;
      initComponents();
      textInit();
      ATextResource.addObserver(this);
    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  protected void initComponents() throws Exception {
    this.setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(null);
    mainPanel.setPreferredSize(new java.awt.Dimension(300, 110));

    try {
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    } catch (NumberFormatException nex) {
      mMassFaktor = 1;
    }
    // Starts with a fixed one-decimal pattern; textInit later replaces it according to the factor.
    mInputFieldDMax = new AInputField(0.0, 4, "#0.0");
    mInputFieldDMax.setFieldID(46);
    
    mInputFieldGammaSZeus = new AInputField(0.0, 4, "#0.0");
    mInputFieldGammaSZeus.setFieldID(100);

    add(buildMainPanel(), BorderLayout.NORTH);

  }

  private JPanel buildMainPanel() {
    long accessKey = mProperties.getAccessKey();
    // Columns are label, 20dlu gap and field; rows are Dmax, a 2dlu gap and the gamma row at row
    // 3.
    FormLayout layout = new FormLayout("pref, 20dlu, pref", "pref, 2dlu, pref");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(0, 5, 0, 0));

    CellConstraints cc = new CellConstraints();
    builder.add(mLabelDMax, cc.xy(1, 1));
    builder.add(mInputFieldDMax, cc.xy(3, 1));

    // Gamma S ZEUS nur ohne AncoSAN und mit ZEUS-Freischaltung
    if (mProperties.isAncoSAN() == false) {
      // The bit with value 8 must be set: a key of 12 shows the row, a key of 4 hides it.
      if ((accessKey & 8L) != 0) {
        // When the row is hidden, the gamma field still exists and setFields and getFields still
        // read and write it.
        builder.add(mLabelGammaSZeus, cc.xy(1, 3));
        builder.add(mInputFieldGammaSZeus, cc.xy(3, 3));
      }
    }

    return builder.getPanel();
  }

  public void textInit() {
    mLabelDMax.setText(ATextResource.getText("LABEL_LOAD_DMAX"));
    mLabelGammaSZeus.setText(ATextResource.getText("LABEL_PROPERTIES_GAMMAS_ZEUS"));

    try {
      mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
    } catch (NumberFormatException nex) {
      mMassFaktor = 1;
    }
    if (mMassFaktor > 1) {
      mFormatPattern = "#0.0";
    } else {
      mFormatPattern = "#0";
    }
    // Only Dmax follows the factor-dependent pattern; the gamma field resets with its own format.
    mInputFieldDMax.resetLocale(mFormatPattern);

    mInputFieldGammaSZeus.resetLocale();
    // Reloads the values so the shown Dmax matches the factor just read.
    this.setFields();
  }

  public void addFocusListener(AFocusListener focusListener) {
    try {
      focusListener.addComponent(mInputFieldDMax);
      focusListener.addComponent(mInputFieldGammaSZeus);
    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  public void addActionListener(ch.aliter.jALib.properties.control.ALibPropertiesActionListener actionListener) {

  }

  public void setFields() {
    if (mProperties != null) {
      try {
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      } catch (NumberFormatException nex) {
        mMassFaktor = 1;
      }
      // A stored 2500 with factor 10 shows 250.0; with factor 1 it shows 2500.
      mInputFieldDMax.setValue(((double) mProperties.getDmax() / (double) mMassFaktor));
      mInputFieldGammaSZeus.setValue(mProperties.getGammaSZeus());
    }
  }

  public void getFields() {
    if (mProperties != null) {
      try {
        mMassFaktor = Integer.parseInt(ATextResource.getText("FAKTOR_MASS"));
      } catch (NumberFormatException nex) {
        mMassFaktor = 1;
      }
      // This is the inverse of setFields: the entered value is multiplied by the factor and
      // rounded. For example, 250 with factor 10 stores 2500.
      mProperties.setDmax((int) Math.round(mInputFieldDMax.getDoubleValue() * mMassFaktor));
      // Gamma is stored exactly as entered, with no scaling.
      mProperties.setGammaSZeus(mInputFieldGammaSZeus.getDoubleValue());
    }
  }

}
