package ch.aliter.jALib.module;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.utils.ADefaultApplicationFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Die Module einer Anwendung, ein Manager je Programmname. Die Module stehen in der Registry
 * {@value #REGISTRY}: ein Abschnitt "[Programm Startklasse...]" je Programm, darin eine Zeile
 * "Name;Schlüssel;Gruppe;Klasse" je Modul. Jedes Archiv im Klassenpfad kann eine solche Datei
 * mitbringen (z.B. ein Kundenmodul); gleichnamige Abschnitte werden zusammengelegt. Die Klassen werden bei {@link #initialize} über ihren
 * parameterlosen Konstruktor erzeugt.
 */
public class ModuleManager
{
  /** Die Modul-Registry im Klassenpfad. */
  public static final String REGISTRY = "/resources/modules.cfg";

  private static final Map<String, ModuleManager> mManagers = new HashMap<String, ModuleManager>();
  private static Map<String, List<String[]>> mRegistry = null;
  private static Map<String, String> mProgramNames = null;

  private final String mProgramName;
  private final List<ApplicationModule> mModules = new ArrayList<ApplicationModule>();
  private final Map<String, ButtonGroup> mButtonGroups = new HashMap<String, ButtonGroup>();
  private final List<AComboBox<ApplicationModule>> mComboBoxes = new ArrayList<AComboBox<ApplicationModule>>();
  private ApplicationModule mActiveModule = null;
  private boolean mUpdating = false;

  private ModuleManager(String pProgramName)
  {
    mProgramName = pProgramName;
  }

  /** Der Manager des Programms (einer je Programmname). */
  public static synchronized ModuleManager getInstance(String pProgramName)
  {
    ModuleManager manager = mManagers.get(pProgramName);
    if (manager == null) {
      manager = new ModuleManager(pProgramName);
      mManagers.put(pProgramName, manager);
    }
    return manager;
  }

  /** Programmname, den die Registry einer Startklasse gibt, oder null. */
  public static synchronized String getProgramName(Class<?> pMainClass)
  {
    readRegistry();
    return mProgramNames.get(pMainClass.getName());
  }

  /** Liest alle Registry-Dateien des Klassenpfades (z.B. auch die eines Kundenmoduls). */
  private static void readRegistry()
  {
    if (mRegistry != null) {
      return;
    }
    mRegistry = new HashMap<String, List<String[]>>();
    mProgramNames = new HashMap<String, String>();
    try {
      Enumeration<URL> urls = ModuleManager.class.getClassLoader().getResources(REGISTRY.substring(1));
      while (urls.hasMoreElements()) {
        readRegistry(urls.nextElement());
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private static void readRegistry(URL pUrl) throws Exception
  {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(pUrl.openStream(), StandardCharsets.UTF_8))) {
      List<String[]> section = null;
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
          continue;
        }
        if (line.startsWith("[") && line.endsWith("]")) {
          String[] names = line.substring(1, line.length() - 1).trim().split("\\s+");
          section = mRegistry.get(names[0]);
          if (section == null) {
            section = new ArrayList<String[]>();
            mRegistry.put(names[0], section);
          }
          for (int ii = 1; ii < names.length; ii++) {
            mProgramNames.put(names[ii], names[0]);
          }
        }
        else if (section != null) {
          String[] entry = line.split("\\s*;\\s*");
          if (entry.length == 4) {
            section.add(entry);
          }
          else {
            ATrace.write(3, "ModuleManager: invalid registry line " + line);
          }
        }
      }
    }
  }

  /**
   * Erzeugt beim ersten Aufruf die Module des Programms aus der Registry. Haben die Einstellungen
   * noch kein Modul, wird pInitialModule eingetragen.
   */
  public synchronized void initialize(String pInitialModule, ALibPropertiesDAO pProperties)
  {
    if (mModules.isEmpty()) {
      synchronized (ModuleManager.class) {
        readRegistry();
      }
      List<String[]> entries = mRegistry.get(mProgramName);
      if (entries == null) {
        ATrace.write(3, "ModuleManager: no modules for " + mProgramName);
        return;
      }
      // Ein Modul liest im Konstruktor schon seine Texte: die Locale des Moduls gilt solange.
      Locale locale = ATextResource.getLocale();
      for (String[] entry : entries) {
        try {
          ATextResource.setTextbundle(null, ApplicationModule.getNormCountry(entry[1]), entry[0]);
          ApplicationModule module =
              (ApplicationModule) Class.forName(entry[3]).getDeclaredConstructor().newInstance();
          module.init(entry[0], entry[1], entry[2], entry[3]);
          mModules.add(module);
          if (module.getComponent() instanceof AbstractButton) {
            ButtonGroup group = mButtonGroups.get(entry[2]);
            if (group == null) {
              group = new ButtonGroup();
              mButtonGroups.put(entry[2], group);
            }
            group.add((AbstractButton) module.getComponent());
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
          ATrace.write(3, "ModuleManager: module " + entry[0] + " not created: " + ex);
        }
      }
      ATextResource.setTextbundle(null, locale);
    }
    if (pProperties != null && pProperties.getModul() == null) {
      ApplicationModule module = getModule(pInitialModule);
      if (module != null) {
        pProperties.setModul(module.getModuleName());
        pProperties.setModulKey(module.getModuleKey());
      }
    }
  }

  /** Das Modul mit diesem Namen, sonst das mit diesem Schlüssel, sonst null. */
  public ApplicationModule getModule(String pName)
  {
    if (pName == null) {
      return null;
    }
    for (ApplicationModule module : mModules) {
      if (pName.equals(module.getModuleName())) {
        return module;
      }
    }
    for (ApplicationModule module : mModules) {
      if (pName.equals(module.getModuleKey())) {
        return module;
      }
    }
    return null;
  }

  public ApplicationModule getFirstModule()
  {
    return mModules.isEmpty() ? null : mModules.get(0);
  }

  public int getModuleCount()
  {
    return mModules.size();
  }

  public List<ApplicationModule> getModules()
  {
    return mModules;
  }

  public String getProgramName()
  {
    return mProgramName;
  }

  public ApplicationModule getActiveModule()
  {
    return mActiveModule;
  }

  /** Merkt das aktive Modul und zeigt es in den Auswahllisten. */
  public void setActiveModule(ApplicationModule pModule)
  {
    mActiveModule = pModule;
    mUpdating = true;
    try {
      for (AComboBox<ApplicationModule> combo : mComboBoxes) {
        for (int ii = 0; ii < combo.getItemCount(); ii++) {
          if (combo.getItemAt(ii) == pModule) {
            combo.setSelectedItem(pModule);
          }
        }
      }
    }
    finally {
      mUpdating = false;
    }
  }

  /**
   * Lässt das aktive Modul aufräumen (clearUp) und löscht seine Statusmeldung; danach ist keines
   * aktiv.
   */
  public void clearUpActiveModule()
  {
    if (mActiveModule != null) {
      mActiveModule.clearUp();
      mActiveModule = null;
      if (ALibGlobals.getFrameObject() instanceof ADefaultApplicationFrame) {
        ((ADefaultApplicationFrame) ALibGlobals.getFrameObject()).clearStatusMessage();
      }
    }
  }

  /** Auswahlliste der Module einer Gruppe; die Wahl eines Moduls startet es. */
  public AComboBox<ApplicationModule> buildComboBox(String pGroup)
  {
    final AComboBox<ApplicationModule> combo = new AComboBox<ApplicationModule>();
    for (ApplicationModule module : mModules) {
      if (pGroup.equals(module.getGroup())) {
        combo.addItem(module);
      }
    }
    if (mActiveModule != null) {
      combo.setSelectedItem(mActiveModule);
    }
    combo.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent pEvent)
      {
        ApplicationModule module = (ApplicationModule) combo.getSelectedItem();
        if (mUpdating || module == null || module == mActiveModule) {
          return;
        }
        // Schaltet das Programm seine Module über ihre Umschalter (der des aktiven ist gewählt), wird
        // das aktive zuerst über sein eigenes Kommando abgewählt: sein doIt räumt dann auf.
        boolean byToggle = mActiveModule != null && mActiveModule.getComponent() instanceof AbstractButton
            && ((AbstractButton) mActiveModule.getComponent()).isSelected();
        if (byToggle) {
          mButtonGroups.get(mActiveModule.getGroup()).clearSelection();
          mActiveModule.doIt();
        }
        if ((byToggle || mActiveModule == null) && module.getComponent() instanceof AbstractButton
            && !((AbstractButton) module.getComponent()).isSelected()) {
          ((AbstractButton) module.getComponent()).doClick();
        }
        else {
          module.doIt();
        }
      }
    });
    mComboBoxes.add(combo);
    return combo;
  }
}
