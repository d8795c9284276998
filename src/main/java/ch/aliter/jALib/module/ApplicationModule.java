package ch.aliter.jALib.module;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;

import javax.swing.JToggleButton;

/**
 * Ein Modul einer Anwendung (z.B. ein Ankersystem oder eine Norm). Die Module stehen in der
 * Modul-Registry und werden vom {@link ModuleManager} erzeugt; Name, Schlüssel, Gruppe und Klasse
 * kommen von dort. Das Modul ist ein Kommando: sein Umschalter (getComponent) ruft doIt auf.
 */
public abstract class ApplicationModule extends ACommand
{
  private String mModuleName = null;
  private String mModuleKey = null;
  private String mGroup = null;
  private String mClassName = null;
  private boolean mNotified = false;

  public ApplicationModule()
  {
    super();
    setComponent(new JToggleButton(this));
  }

  /** Setzt die Angaben aus der Registry (vom ModuleManager nach dem Erzeugen aufgerufen). */
  void init(String pName, String pKey, String pGroup, String pClassName)
  {
    mModuleName = pName;
    mModuleKey = pKey;
    mGroup = pGroup;
    mClassName = pClassName;
    setNameKey(pName);
  }

  public String getModuleName()
  {
    return mModuleName;
  }

  public String getModuleKey()
  {
    return mModuleKey;
  }

  public String getGroup()
  {
    return mGroup;
  }

  public String getClassName()
  {
    return mClassName;
  }

  /**
   * Land der Norm des Moduls: das Länderkürzel am Ende des Schlüssels (z.B. "DE" in "ETA_DE"),
   * sonst null (das Land der Texte bleibt).
   */
  public String getNormCountry()
  {
    return getNormCountry(mModuleKey);
  }

  /** Land der Norm eines Modulschlüssels (siehe {@link #getNormCountry()}). */
  static String getNormCountry(String pModuleKey)
  {
    if (pModuleKey != null) {
      int index = pModuleKey.lastIndexOf('_');
      String suffix = pModuleKey.substring(index + 1);
      if (index > 0 && suffix.matches("[A-Z]{2}")) {
        return suffix;
      }
    }
    return null;
  }

  /** true, sobald der Zugriffsmanager das Modul benachrichtigt hat. */
  public boolean isNotified()
  {
    return mNotified;
  }

  public void setNotified(boolean pNotified)
  {
    mNotified = pNotified;
  }

  /** Einstellungsseiten des Moduls; null, wenn es keine hat (die Module fügen dann ihre eigene an). */
  public A_PropertiesPanel[] getPropertyPanels()
  {
    return null;
  }

  /** Hook: räumt auf, wenn ein anderes Modul aktiv wird. */
  public void clearUp()
  {
  }

  @Override
  public String toString()
  {
    return getName() != null ? getName() : mModuleName;
  }
}
