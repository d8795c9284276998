/*
 * Properties panel that stores the given properties, runs its setup hooks and registers for text
 * updates. Every hook is empty, so it adds no components or fields of its own.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.gui.APropertiesMiscPanel;

public class PropertiesMiscPanel extends APropertiesMiscPanel {
 
  public PropertiesMiscPanel(AProperties pProperties) {
    super();

    try {
      mProperties = pProperties;
      
      initComponents();
      textInit();
      
      ATextResource.addObserver(this);
    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
 
  protected void initComponents() throws Exception {}

  public void textInit() {}

  public void addFocusListener(AFocusListener pFocusListener) {}

  public void addActionListener(ALibPropertiesActionListener pActionListener) {}
  
  public void setFields() {}
  
  public void getFields() {}
  
}
