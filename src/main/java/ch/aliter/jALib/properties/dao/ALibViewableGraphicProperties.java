package ch.aliter.jALib.properties.dao;

import java.io.Serializable;

/**
 * Grafikattribute für die Anzeige, in den Einstellungen gespeichert.
 */
public interface ALibViewableGraphicProperties extends Serializable
{
}
