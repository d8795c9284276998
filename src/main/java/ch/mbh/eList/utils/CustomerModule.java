/*
 * Abstract base for a customer module. initialize() makes the module the global customer module,
 * writes its name and key into the properties and the current project position, builds the module
 * GUI, then starts a thread that waits for a notification before building the access-key dependent
 * GUI. update() is the observer callback: the argument "textResource" reloads the texts, and any
 * other argument sets the notified flag and wakes that waiting thread. The print and GUI package
 * prefixes are derived lazily from the module class name unless set explicitly.
 */
package ch.mbh.eList.utils;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.eList.Globals;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.project.I_PositionDAO;
import ch.mbh.eList.properties.dao.I_CustomerProperties;
import ch.mbh.eList.properties.gui.ACustomerPropertyComponents;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;

import java.util.Observable;

public abstract class CustomerModule extends ApplicationModule {
	protected AProperties mProperties = null;
	protected AIronListFrame mMainFrame = null;
	private String printClassPrefix = null;
	private String guiClassPrefix = null;
	/**
	 * Holds this, so that the anonymous thread and update() lock, wait and notify on the same
	 * monitor.
	 */
	private Object mThisModule = this;

	public void initialize() {
		// hole die properties
		mProperties = (AProperties) ALibGlobals.getProperties();

		// sich selbst dem modul manager mitteilen und alle anderen deaktivieren
		ModuleManager moduleManager = CustomerModuleLoader.getModuleManager();
		// The static manager is set only by CustomerModuleLoader.init(), so that must run first or
		// this line throws NullPointerException; the old active module is cleared here and this
		// one is made active at setActiveModule below.
		moduleManager.clearUpActiveModule();
		Globals.setCustomerModule(this);

		// properties propagieren
		String moduleName = getModuleName();
		String moduleKey = getModuleKey();
		mProperties.setModul(moduleName);
		mProperties.setModulKey(moduleKey);

		// textResource definieren
		ATextResource.setTextbundle(null, getNormCountry(), moduleName);

		// Project verbiegen
		APosition position = (APosition) ALibGlobals.getProjectNode();
		// The project node must be an APosition, otherwise the cast above throws
		// ClassCastException.
		position.setModul(moduleName);
		position.setModulKey(moduleKey);

		AEditor ed = AGraphicsGlobals.getEditor();
		if (ed != null) {
			ed.refreshToolBars();
		}

		// GUI aufbauen und auf notify warten
		synchronized (mProperties) {

			// Frame lookup, module GUI building, activation and thread start all happen while
			// holding the properties lock.
			mMainFrame = (AIronListFrame) ALibGlobals.getFrameObject();
			buildModuleDependentGUI();

			moduleManager.setActiveModule(this);

			// The wait runs on its own thread so initialize() does not block; checking isNotified
			// first covers a notify that came before the thread got the lock, which would
			// otherwise leave it waiting. An interrupt is swallowed and also leads on to
			// buildAccessKeyDependentGUI.
			Thread t = new Thread() {
				@Override
				public void run() {
					synchronized (mThisModule) {
						if (!((CustomerModule) mThisModule).isNotified()) {
							try {
								System.out.println("CustomerModule.initialize() wait()");
								mThisModule.wait();// warte auf notify
							} catch (InterruptedException ex) {
							}
						}
						buildAccessKeyDependentGUI();
					}
				}
			};
			t.start();
		}

	}

	public abstract void buildAccessKeyDependentGUI();

	public abstract void buildModuleDependentGUI();

	public abstract void setTextStrings();

	public abstract AProject createProject(AProperties pProps);

	public abstract APosition createPosition(I_PositionDAO pPos);

	public abstract A_IronListModel createModel();
	
	public abstract A_IronListModel createModel(APosition pPos, AProperties pProps);
	
	public abstract I_CustomerProperties createCustomerProperties();
	
	public ACustomerPropertyComponents getUserPropertyPanel() {
		return null;
	}

	public void update(Observable o, Object arg) {
		// arg must not be null, since toString is called on it directly.
		String source = arg.toString();
		if (source.equals("textResource")) {
			super.textInit();
			setTextStrings();
		} else {
			synchronized (mThisModule) {
				((CustomerModule) mThisModule).setNotified(true);
				mThisModule.notify();
			}
		}
	}

	/**
	 * Example: class name "a.b.MyModule" gives "a.b.print"; the value is cached after the first
	 * call, and a name without a dot makes substring throw StringIndexOutOfBoundsException.
	 */
	public String getPrintClassPrefix() {
		if (printClassPrefix == null) {
			String moduleClassName = getClassName();
			int index = moduleClassName.lastIndexOf('.');
			printClassPrefix = moduleClassName.substring(0, index) + ".print";
		}
		return printClassPrefix;
	}

	/**
	 * set the package name for print classes.
	 */
	public void setPrintClassPrefix(String pPrintClassPrefix) {
		printClassPrefix = pPrintClassPrefix;
	}

	/**
	 * Same derivation with ".gui", so "a.b.MyModule" gives "a.b.gui".
	 */
	public String getGuiClassPrefix() {
		if (guiClassPrefix == null) {
			String moduleClassName = getClassName();
			int index = moduleClassName.lastIndexOf('.');
			guiClassPrefix = moduleClassName.substring(0, index) + ".gui";
		}
		return guiClassPrefix;
	}

	/**
	 * set the package name for gui classes.
	 */
	public void setGuiClassPrefix(String pGuiClassPrefix) {
		guiClassPrefix = pGuiClassPrefix;
	}

}
