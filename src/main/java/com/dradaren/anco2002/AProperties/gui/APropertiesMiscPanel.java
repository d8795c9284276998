package com.dradaren.anco2002.AProperties.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;

import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AProperties.AProperties;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of a module's page "Miscellaneous" of the settings dialog (e.g. the largest aggregate size,
 * gamma s of ZEUS): the module's page builds its fields, select shows the settings, save takes
 * them; a change of language sets the texts anew.
 */
public abstract class APropertiesMiscPanel extends A_PropertiesPanel implements Observer
{
  static final long serialVersionUID = 1L;

  protected AProperties mProperties = null;

  @Override
  public String getPanelTitle()
  {
    return ATextResource.getText("PROPERTIES_MISC_TITLE");
  }

  /** Shows the settings in the fields. */
  public void setFields()
  {
  }

  /** Takes the fields into the settings. */
  public void getFields()
  {
  }

  /**
   * The page is shown: its fields show the settings.
   */
  @Override
  public void select()
  {
    setFields();
  }

  /**
   * Takes the fields into the settings.
   */
  @Override
  public boolean save()
  {
    getFields();
    return true;
  }

  public void addFocusListener(AFocusListener pFocusListener)
  {
  }

  @Override
  public void update(Observable pObservable, Object pArgument)
  {
    textInit();
  }
}
