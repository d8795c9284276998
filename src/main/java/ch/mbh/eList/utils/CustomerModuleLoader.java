/*
 * Creates the module manager for the program name, initializes it with the initial module and the
 * properties, and returns the customer module named in the properties, falling back to the first
 * module. The manager is kept in a static field, so the static lookups of package and class names
 * only work after init() has run, and before that they throw NullPointerException.
 */
package ch.mbh.eList.utils;

import ch.aliter.jALib.module.ModuleManager;

import com.dradaren.ironList.properties.dao.AProperties;

public class CustomerModuleLoader {
	private String mInitialModule = null;
	private AProperties mProperties = null;
	/**
	 * Static and shared by all loaders; it is assigned only in init().
	 */
	private static ModuleManager mModuleManager = null;

	public CustomerModuleLoader(String pInitialModule, AProperties pProperties) {
		mInitialModule = pInitialModule;
		mProperties = pProperties;
	}

	/**
	 * bastelt die initial-Client-Module zusammen
	 * 
	 */
	public CustomerModule init() {
		mModuleManager = ModuleManager.getInstance(mProperties.getProgramName());
		mModuleManager.initialize(mInitialModule, mProperties);

		String moduleName = mProperties.getModul();
		CustomerModule module = (CustomerModule) mModuleManager.getModule(moduleName);
		// An unknown stored module name falls back to the first module, whose name and key are
		// written back so the properties match; the result is still null if the manager has no
		// module.
		if (module == null) {
			module = (CustomerModule) mModuleManager.getFirstModule();
			if (module != null) {
				mProperties.setModul(module.getModuleName());
				mProperties.setModulKey(module.getModuleKey());
			}
		}
		return module;
	}

	/**
	 * 
	 * @return mModuleManager
	 */
	public static ModuleManager getModuleManager() {
		return mModuleManager;
	}

	/**
	 * Returns the print prefix of the named module; an unknown name never yields null, because
	 * showErrorMessage always throws.
	 */
	public static String getPrintPackageName(String pModuleName)
		throws ClassNotFoundException {
		String className = null;
		CustomerModule module =
			(CustomerModule) mModuleManager.getModule(pModuleName);
		if (module != null) {
			className = module.getPrintClassPrefix();
		} else {
			showErrorMessage(pModuleName);
		}
		return className;
	}

	public static String getGuiPackageName(String pModuleName)
		throws ClassNotFoundException {
		String className = null;
		CustomerModule module =
			(CustomerModule) mModuleManager.getModule(pModuleName);
		if (module != null) {
			className = module.getGuiClassPrefix();
		} else {
			showErrorMessage(pModuleName);
		}
		return className;
	}

	public static String getModuleClassName(String pModuleName)
		throws ClassNotFoundException {
		String className = null;
		CustomerModule module =
			(CustomerModule) mModuleManager.getModule(pModuleName);
		if (module != null) {
			className = module.getClassName();
		} else {
			showErrorMessage(pModuleName);
		}
		return className;
	}

	/**
	 * Always throws ClassNotFoundException, so the three lookups above never return null for an
	 * unknown module name.
	 */
	private static void showErrorMessage(String pModuleName)
		throws ClassNotFoundException {
		throw new ClassNotFoundException("invalid customer module:" + pModuleName);
	}

}
