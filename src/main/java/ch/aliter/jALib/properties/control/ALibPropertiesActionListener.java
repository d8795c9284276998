package ch.aliter.jALib.properties.control;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

/**
 * Listener der Einstellungsseiten. Er merkt sich, ob sich etwas geändert hat und welche
 * Aktionen (Nummern) ausgelöst wurden; das Einstellungsfenster meldet diese beim Übernehmen dem
 * Modell (ALibModel.propertyChangeProperties).
 */
public class ALibPropertiesActionListener implements ActionListener
{
  protected ALibPropertiesDAO mProperties = null;
  private boolean mChanged = false;
  private final HashSet<Integer> mActionCommands = new HashSet<Integer>();

  public ALibPropertiesActionListener()
  {
  }

  public ALibPropertiesActionListener(ALibPropertiesDAO pProperties)
  {
    mProperties = pProperties;
  }

  /** Unterklassen werten die Aktion aus; hier wird sie nur protokolliert. */
  @Override
  public void actionPerformed(ActionEvent pEvent)
  {
    ATrace.write(4, "properties action " + pEvent.getActionCommand());
  }

  /** Merkt eine ausgelöste Aktion für die Meldung an das Modell. */
  public void registerActionCommand(int pActionCommand)
  {
    mActionCommands.add(pActionCommand);
  }

  public HashSet<Integer> getActionCommands()
  {
    return mActionCommands;
  }

  public boolean isChanged()
  {
    return mChanged;
  }

  public void setChanged(boolean pChanged)
  {
    mChanged = pChanged;
  }

  /** Nach dem Übernehmen oder Verwerfen: nichts mehr geändert, keine Aktionen. */
  public void reset()
  {
    mChanged = false;
    mActionCommands.clear();
  }
}
