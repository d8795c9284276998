package ch.aliter.jALib;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

/**
 * Texte der Anwendung. Die Texte stehen in ResourceBundles (Basisname und Locale); der Name des
 * aktiven Moduls ist die Variante der Locale, so dass ein Modul eigene Texte haben kann
 * (z.B. faplanResource_de_CH_ULTRA.properties). Gesucht wird im zuletzt gesetzten Bundle, dann in
 * den früher gesetzten und zuletzt in den mit {@link #addResource(String)} hinzugefügten, zu
 * denen immer das Bundle der Bibliothek "resources.ALibResource" gehört.
 * Beobachter werden bei jeder Änderung der Sprache oder des Bundles mit dem Argument
 * "textResource" benachrichtigt.
 */
public final class ATextResource
{
  /** Texte der Bibliothek selbst. */
  public static final String ALIB_RESOURCE = "resources.ALibResource";

  /** Argument, mit dem die Beobachter über eine Textänderung benachrichtigt werden. */
  public static final String TEXT_RESOURCE = "textResource";

  private static final Locale DEFAULT_LOCALE = new Locale("de", "CH");

  private static final TextObservable mObservable = new TextObservable();
  private static final List<String> mBaseNames = new ArrayList<String>();
  private static final List<ResourceBundle> mBundles = new ArrayList<ResourceBundle>();
  private static Locale mLocale = DEFAULT_LOCALE;

  /** Texte der Kommandos und Dialoge der Bibliothek. */
  public static final String ALIB_COMMAND_RESOURCE = "resources.ALibCommandResource";

  /** Texte der Projekte, Ausdrucke und Grafik der Bibliothek. */
  public static final String ALIB_PROJECT_RESOURCE = "resources.ALibProjectResource";

  static {
    mBaseNames.add(ALIB_RESOURCE);
    mBaseNames.add(ALIB_COMMAND_RESOURCE);
    mBaseNames.add(ALIB_PROJECT_RESOURCE);
    reload();
  }

  private ATextResource()
  {
  }

  /** Observable, das setChanged öffentlich macht. */
  private static final class TextObservable extends Observable
  {
    void fire()
    {
      setChanged();
      notifyObservers(TEXT_RESOURCE);
    }
  }

  /** Liefert die aktuelle Locale (Sprache, Terminologie, Modul als Variante). */
  public static synchronized Locale getLocale()
  {
    return mLocale;
  }

  /**
   * Setzt das Haupt-Bundle und die Locale.
   *
   * @return die tatsächlich verwendete Locale: hat das Bundle die verlangte Sprache nicht, die
   *         Sprache des gefundenen Bundles (Grund-Bundle: Deutsch)
   */
  public static Locale setTextbundle(String pBaseName, Locale pLocale)
  {
    synchronized (ATextResource.class) {
      Locale locale = pLocale != null ? pLocale : mLocale;
      if (pBaseName != null) {
        mBaseNames.remove(pBaseName);
        mBaseNames.add(0, pBaseName);
      }
      // a language without texts of the main bundle falls back to that bundle's language, so the
      // module's own texts (variant) stay found
      String mainName = mBaseNames.get(0);
      try {
        ResourceBundle rb = ResourceBundle.getBundle(mainName, locale,
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
        String language = rb.getLocale().getLanguage();
        if (!language.equals(locale.getLanguage())) {
          locale = new Locale(language.length() > 0 ? language : DEFAULT_LOCALE.getLanguage(),
              locale.getCountry(), locale.getVariant());
        }
      }
      catch (MissingResourceException ex) {
        ATrace.write(3, "ATextResource: no bundle " + mainName);
      }
      mLocale = locale;
      reload();
    }
    mObservable.fire();
    return getLocale();
  }

  /** Wechselt Sprache und Terminologie (Land); das Modul bleibt. */
  public static Locale setTextbundle(String pLanguage, String pTerminology)
  {
    Locale cur = getLocale();
    return setTextbundle(null, new Locale(pLanguage != null ? pLanguage : cur.getLanguage(),
        pTerminology != null ? pTerminology : cur.getCountry(), cur.getVariant()));
  }

  /**
   * Wechselt Sprache (null: bleibt), Land und Modul; das Modul wird die Variante der Locale.
   */
  public static Locale setTextbundle(String pLanguage, String pCountry, String pModule)
  {
    Locale cur = getLocale();
    return setTextbundle(null, new Locale(pLanguage != null ? pLanguage : cur.getLanguage(),
        pCountry != null ? pCountry : cur.getCountry(), pModule != null ? pModule : ""));
  }

  /** Fügt ein weiteres Bundle hinzu, das nach den Haupt-Bundles durchsucht wird. */
  public static void addResource(String pBaseName)
  {
    synchronized (ATextResource.class) {
      if (!mBaseNames.contains(pBaseName)) {
        mBaseNames.add(pBaseName);
        reload();
      }
    }
  }

  /** Lädt die Bundles aller Basisnamen für die aktuelle Locale neu. */
  private static void reload()
  {
    mBundles.clear();
    for (String name : mBaseNames) {
      ResourceBundle rb = load(name, mLocale);
      if (rb != null) {
        mBundles.add(rb);
      }
    }
  }

  private static ResourceBundle load(String pBaseName, Locale pLocale)
  {
    try {
      return ResourceBundle.getBundle(pBaseName, pLocale,
          ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
    }
    catch (MissingResourceException ex) {
      return null;
    }
  }

  /** Benachrichtigt alle Beobachter, damit sie ihre Texte neu setzen. */
  public static void refresh()
  {
    mObservable.fire();
  }

  public static void addObserver(Observer pObserver)
  {
    mObservable.addObserver(pObserver);
  }

  public static void deleteObserver(Observer pObserver)
  {
    mObservable.deleteObserver(pObserver);
  }

  /** Liefert den Text zum Schlüssel; fehlt er, den Schlüssel selbst. */
  public static synchronized String getText(String pKey)
  {
    String text = find(mBundles, pKey);
    if (text == null) {
      ATrace.write(4, "ATextResource: missing key " + pKey);
      return pKey;
    }
    return text;
  }

  /** Liefert den Text zum Schlüssel in der angegebenen Sprache (Land und Modul bleiben). */
  public static synchronized String getText(String pKey, String pLanguage)
  {
    Locale locale = new Locale(pLanguage, mLocale.getCountry(), mLocale.getVariant());
    List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();
    for (String name : mBaseNames) {
      ResourceBundle rb = load(name, locale);
      if (rb != null) {
        bundles.add(rb);
      }
    }
    String text = find(bundles, pKey);
    return text != null ? text : pKey;
  }

  /** true, wenn die Texte der Bibliothek in der Sprache vorhanden sind (das Grund-Bundle ist Deutsch). */
  public static boolean hasTexts(String pLanguage)
  {
    ResourceBundle rb = load(ALIB_RESOURCE, new Locale(pLanguage));
    String language = rb != null ? rb.getLocale().getLanguage() : "";
    return pLanguage.equals(language.isEmpty() ? DEFAULT_LOCALE.getLanguage() : language);
  }

  /** Erstes Zeichen des Textes (Mnemonics). */
  public static char getChar(String pKey)
  {
    String text = getText(pKey);
    return text.length() > 0 ? text.charAt(0) : ' ';
  }

  /** true, wenn ein Bundle den Schlüssel kennt. */
  public static synchronized boolean isKeyValid(String pKey)
  {
    return pKey != null && find(mBundles, pKey) != null;
  }

  private static String find(List<ResourceBundle> pBundles, String pKey)
  {
    if (pKey == null) {
      return null;
    }
    for (ResourceBundle rb : pBundles) {
      if (rb.containsKey(pKey)) {
        return rb.getString(pKey);
      }
    }
    return null;
  }
}
