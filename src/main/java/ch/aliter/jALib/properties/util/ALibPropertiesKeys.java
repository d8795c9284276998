package ch.aliter.jALib.properties.util;

import ch.aliter.jALib.ATextResource;

import java.util.stream.Stream;

/**
 * Schlüssel der Einstellungen.
 */
public interface ALibPropertiesKeys
{
  /** Die Sprachen der Texte: von Deutsch, Französisch, Italienisch, Englisch die, deren Texte vorhanden sind. */
  String[] LANGUAGES = Stream.of("de", "fr", "it", "en").filter(ATextResource::hasTexts).toArray(String[]::new);
}
