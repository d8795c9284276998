package ch.aliter.jALib.properties.gui;

import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Basis einer Einstellungsseite (BorderLayout). Der Titel der Seite im Einstellungsfenster ist
 * {@link #getPanelTitle()} (Textschlüssel oder Text).
 */
public abstract class A_PropertiesPanel extends JPanel implements ALibPropertiesPanel
{
  private static final long serialVersionUID = 1L;

  protected ALibPropertiesActionListener mActionListener = null;
  protected ALibPropertiesFocusListener mFocusListener = null;

  public A_PropertiesPanel()
  {
    setLayout(new BorderLayout());
  }

  /** Titel der Seite; null: der Titel, unter dem sie eingefügt wird. */
  public String getPanelTitle()
  {
    return null;
  }

  @Override
  public void addActionListener(ALibPropertiesActionListener pActionListener)
  {
    mActionListener = pActionListener;
  }

  @Override
  public void addFocusListener(ALibPropertiesFocusListener pFocusListener)
  {
    mFocusListener = pFocusListener;
  }
}
