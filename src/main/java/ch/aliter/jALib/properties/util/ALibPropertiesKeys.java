package ch.aliter.jALib.properties.util;

/**
 * Schlüssel der Einstellungen.
 */
public interface ALibPropertiesKeys
{
  /** Die Sprachen der Texte. */
  String[] LANGUAGES = {"de", "fr", "it", "en"};
}
