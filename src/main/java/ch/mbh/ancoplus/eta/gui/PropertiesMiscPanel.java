/*
 * Properties panel for miscellaneous settings that stores the given AProperties, runs component
 * and text initialisation, and registers itself as an ATextResource observer.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.gui.APropertiesMiscPanel;

public class PropertiesMiscPanel
    extends APropertiesMiscPanel {

    /** Konstruktoren --------------------------------------------------------- */
  public PropertiesMiscPanel(AProperties pProperties) {
    // Setup failures are printed and the error log is shown, so the constructor never throws.
    try {
      mProperties = pProperties;
      initComponents();
      textInit();
      ATextResource.addObserver(this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

    protected void initComponents() throws Exception {
  }
  public void textInit() {
  }

    public void addFocusListener(AFocusListener pFocusListener) {
  }

    public void addActionListener(ALibPropertiesActionListener pActionListener) {
  }

    public void setFields() {
    }

    public void getFields() {
    }

}
