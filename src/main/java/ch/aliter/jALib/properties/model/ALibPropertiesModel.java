package ch.aliter.jALib.properties.model;

import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.gui.ALibPropertiesFrame;

/**
 * Modell des Einstellungsfensters. Die Unterklasse fügt im Konstruktor ihre Seiten in
 * {@link #mPropertiesFrame} ein und bestimmt mit den Hooks, welche Seiten der Bibliothek der
 * Zugriffsschlüssel erlaubt und welche Listener die Seiten erhalten.
 */
public abstract class ALibPropertiesModel
{
  protected ALibPropertiesDAO mProperties;
  protected ALibPropertiesFrame mPropertiesFrame;

  public ALibPropertiesModel(ALibPropertiesDAO pProperties)
  {
    mProperties = pProperties;
    mPropertiesFrame = ALibPropertiesFrame.getInstance(this);
  }

  public ALibPropertiesDAO getProperties()
  {
    return mProperties;
  }

  /** Zeigt das Einstellungsfenster. */
  public void showPropertyFrame()
  {
    mPropertiesFrame.validate();
    mPropertiesFrame.setVisible(true);
  }

  /** Speichert die Einstellungen, nachdem das Fenster sie übernommen hat. */
  public void saveProperties()
  {
    mProperties.saveProperties();
  }

  /** Listener, den die Seiten für ihre Aktionen erhalten. */
  public abstract ALibPropertiesActionListener createActionListener();

  /** Listener, den die Seiten für ihre Eingabefelder erhalten. */
  public abstract ALibPropertiesFocusListener createFocusListener();

  public abstract boolean hasAccessToPrintSetupPanel();

  public abstract boolean hasAccessToVendorPanel();

  public abstract boolean hasAccessToApplicationCenterPanel();
}
