package ch.aliter.jALib.properties.dao;

import java.io.Serializable;

/**
 * Grafikattribute für den Druck, in den Einstellungen gespeichert.
 */
public interface ALibPrintableGraphicProperties extends Serializable
{
  /** Setzt die Attribute auf die Vorgaben zurück. */
  void setDefaultValues();
}
