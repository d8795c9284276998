package ch.aliter.jALib.properties.gui;

import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;

/**
 * Eine Seite des Einstellungsfensters.
 */
public interface ALibPropertiesPanel
{
  /** Setzt die Texte der Seite. */
  void textInit();

  /** Die Seite wird angezeigt: Felder aus den Einstellungen füllen. */
  void select();

  /** Übernimmt die Felder in die Einstellungen; true, wenn sich etwas geändert hat. */
  boolean save();

  void addActionListener(ALibPropertiesActionListener pActionListener);

  void addFocusListener(ALibPropertiesFocusListener pFocusListener);
}
