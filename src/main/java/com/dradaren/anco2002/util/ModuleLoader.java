package com.dradaren.anco2002.util;

import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;

import com.dradaren.anco2002.AProperties.AProperties;

/**
 * Builds the norm modules of AncoPLUS from jALib's module registry and finds them by name.
 */
public class ModuleLoader
{
  /** The registry group of the norm modules (resources/modules.cfg). */
  public static final String MODULE_GROUP = "Norms";

  private static ModuleManager mModuleManager = null;

  private final String mInitialModule;
  private final AProperties mProperties;

  public ModuleLoader(String pInitialModule, AProperties pProperties)
  {
    mInitialModule = pInitialModule;
    mProperties = pProperties;
  }

  /**
   * Creates the modules and returns the one the settings name; an unknown name falls back to the
   * module of the settings' key, then to the initial module, and the settings take its name and
   * key. Null when there is no module.
   */
  public CalculationModule init()
  {
    mModuleManager = ModuleManager.getInstance(mProperties.getProgramName());
    mModuleManager.initialize(mInitialModule, mProperties);
    ApplicationModule module = mModuleManager.getModule(mProperties.getModulKey());
    if (module == null || !module.getModuleName().equals(mProperties.getModul()))
    {
      ApplicationModule named = mModuleManager.getModule(mProperties.getModul());
      module = named != null ? named : module;
    }
    if (module == null)
    {
      module = mModuleManager.getModule(mInitialModule);
    }
    if (module == null)
    {
      module = mModuleManager.getFirstModule();
    }
    if (module != null)
    {
      mProperties.setModul(module.getModuleName());
      mProperties.setModulKey(module.getModuleKey());
    }
    return (CalculationModule)module;
  }

  public static ModuleManager getModuleManager()
  {
    return mModuleManager;
  }

  /**
   * Class name of the module of that name (or key).
   *
   * @throws ClassNotFoundException if there is no such module
   */
  public static String getModuleClassName(String pModuleName) throws ClassNotFoundException
  {
    ApplicationModule module = mModuleManager == null ? null : mModuleManager.getModule(pModuleName);
    if (module == null)
    {
      throw new ClassNotFoundException("invalid calculation module: " + pModuleName);
    }
    return module.getClassName();
  }
}
