/*
 * Creates the module manager for the program, picks the module to start with, and then exposes
 * that manager statically along with package-name lookups by module name. The static manager stays
 * null until init has run, so the static lookups depend on init being called first.
 */
package ch.mbh.faplan.util;

import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.faplan.properties.dao.FaplanProperties;

public class AnchorSystemModuleLoader {
	private String mInitialModule = null;
    private FaplanProperties mProperties = null;

	public AnchorSystemModuleLoader(String initialModule, FaplanProperties properties){
		mInitialModule = initialModule;
        mProperties = properties;
	}

	public AnchorSystemModule init() {
        mModuleManager = ModuleManager.getInstance(mProperties.getProgramName());
		mModuleManager.initialize(mInitialModule,mProperties);
        String moduleName = mProperties.getModul();
        // If the name stored in the properties matches no module, the first module is used and its
        // name and key are written back so the properties agree with it; with no modules at all,
        // null is returned.
        AnchorSystemModule module = (AnchorSystemModule)mModuleManager.getModule(moduleName);        
        if (module == null) {
            module = (AnchorSystemModule)mModuleManager.getFirstModule();
            if (module != null) {
                mProperties.setModul(module.getModuleName());
                mProperties.setModulKey(module.getModuleKey());
            }
        }
		return module;
	}

	/**
	 * Shared by every caller through getModuleManager and set only by init.
	 */
	private static ModuleManager mModuleManager = null;

	public static ModuleManager getModuleManager() {
		return mModuleManager;
	}

	/**
	 * Returns the module's print prefix; for a module class a.b.Mod with no prefix set, this is
	 * a.b.print.
	 */
	public static String getPrintPackageName(String moduleName)
	  throws ClassNotFoundException {
        String className = null;
		AnchorSystemModule module = 
			(AnchorSystemModule)mModuleManager.getModule(moduleName);
		if(module != null)
			className = module.getPrintClassPrefix();
        else
			showErrorMessage(moduleName);
		return className;
	}
	public static String getGuiPackageName(String moduleName) throws ClassNotFoundException  {
        String className = null;
		AnchorSystemModule module =
			(AnchorSystemModule)mModuleManager.getModule(moduleName);
		if(module != null)
			className = module.getGuiClassPrefix();
        else
			showErrorMessage(moduleName);
		return className;
	}
	public static String getModuleClassName(String moduleName) throws ClassNotFoundException  {
        String className = null;
		AnchorSystemModule module =
			(AnchorSystemModule)mModuleManager.getModule(moduleName);
		if(module != null)
			className = module.getClassName();
        else
			showErrorMessage(moduleName);
		return className;
	}
    /**
     * An unknown module name in any of the three lookups ends here, and the method throws with the
     * text "invalid customer module:" followed by the name instead of returning null.
     */
    private static void showErrorMessage(String moduleName) throws ClassNotFoundException {
        throw(new ClassNotFoundException("invalid customer module:"+moduleName));
	}

}
