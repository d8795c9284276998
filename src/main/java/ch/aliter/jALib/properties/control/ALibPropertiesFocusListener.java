package ch.aliter.jALib.properties.control;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Fokus-Listener der Einstellungsseiten: verlässt der Fokus ein Eingabefeld, wird es ausgewertet
 * ({@link #evaluateField(AInputField)}).
 */
public class ALibPropertiesFocusListener implements FocusListener
{
  protected ALibPropertiesDAO mProperties = null;
  private boolean mChanged = false;

  public ALibPropertiesFocusListener()
  {
  }

  public ALibPropertiesFocusListener(ALibPropertiesDAO pProperties)
  {
    mProperties = pProperties;
  }

  @Override
  public void focusGained(FocusEvent pEvent)
  {
  }

  @Override
  public void focusLost(FocusEvent pEvent)
  {
    if (pEvent.getSource() instanceof AInputField) {
      evaluateField((AInputField) pEvent.getSource());
    }
  }

  /**
   * Hook: wertet ein Feld aus; hier wird vermerkt, ob sein Wert geändert wurde (der Text weicht vom
   * zuletzt gesetzten Wert ab). Unterklassen lesen den Wert danach.
   */
  protected void evaluateField(AInputField pField)
  {
    if (pField.getChangedFlag() || !pField.getText().equals(pField.getLastValue())) {
      mChanged = true;
    }
  }

  public boolean isChanged()
  {
    return mChanged;
  }

  public void setChanged(boolean pChanged)
  {
    mChanged = pChanged;
  }
}
