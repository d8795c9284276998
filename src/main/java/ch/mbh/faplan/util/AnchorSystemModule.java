/*
 * Base class for anchor-system modules; initialize switches the running application to this
 * module. It records the module name and key in the shared properties and the current position,
 * installs the module's properties and text bundle, and loads its database. While holding the
 * properties object's lock, it builds the module's GUI, marks itself active and refreshes the
 * editor toolbars. The access-key GUI is built on a separate thread that waits until update
 * receives a message other than "textResource", which sets the notified flag and wakes that
 * thread. The print and GUI package prefixes are derived from the module's class name on first use
 * unless they are set explicitly.
 */
package ch.mbh.faplan.util;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.print.JasperPrintDocument;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.A_AnchorSystemProperties;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.properties.gui.AnchorSystemPropertyComponents;
import ch.mbh.faplan.properties.gui.ToolBarList;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

import java.util.Observable;

public abstract class AnchorSystemModule
extends ApplicationModule {

    protected FaplanProperties mProperties         = null;
    protected FaplanFrame      mMainFrame      = null;

	private String printClassPrefix = null;
	private String guiClassPrefix = null;

	/**
	 * Lock and wait target for the background thread; inside the anonymous Thread, this would
	 * refer to the thread rather than the module.
	 */
	private Object mThisModule = this;

    public void initialize() {
        mProperties = (FaplanProperties)ALibGlobals.getProperties();

		ModuleManager moduleManager  = AnchorSystemModuleLoader.getModuleManager();
		// The previous active module is cleared before this one sets itself active further down.
		moduleManager.clearUpActiveModule();
		// The calculation state of the previous module's position does not carry over.
		ch.mbh.faplan.control.FaplanCalculationListener.getInstance().clear();

		FaplanGlobals.setModule(this);
        String module = getModuleName();
        String moduleKey = getModuleKey();
		mProperties.setModul(module);
		mProperties.setModulKey(moduleKey);

		A_AnchorSystemProperties moduleProperties = createAnchorSystemProperties();
		mProperties.setModuleProperties(moduleProperties);

        ATextResource.setTextbundle(null, getNormCountry(), module);

        // The current project node must be a Position; it is given the same module name and key as
        // the properties.
        Position position = (Position)ALibGlobals.getProjectNode();
        position.setModul(module);
        position.setModulKey(moduleKey);

		loadDatabase();

		synchronized(mProperties){

            mMainFrame = (FaplanFrame)ALibGlobals.getFrameObject();

            buildModuleDependentGUI();
			
			moduleManager.setActiveModule(this);

            AEditor ed = AGraphicsGlobals.getEditor();
            if(ed != null)
                ed.refreshToolBars();

			// waits for the notification from update() before building the access key dependent GUI
			Thread t = new Thread() {
					public void run() {
						synchronized(mThisModule) {
							// If update already set the flag before this thread took the lock, the
							// wait is skipped, so an early notification is not lost.
							if (((AnchorSystemModule)mThisModule).isNotified() != true) {
								try {
									System.out.println("CustomerModule.initialize() wait()");
									// An interrupt is swallowed, and the access-key GUI is built
									// anyway.
									mThisModule.wait();
								} catch (InterruptedException ex) {
								}
							}
							// Runs on this background thread, not on the thread that called
							// initialize.
							buildAccessKeyDependentGUI();
						}
					}
				};
			t.start();
		}
	}
	public abstract void buildAccessKeyDependentGUI();
	public abstract void buildModuleDependentGUI();
    public abstract void buildModuleDependentToolBar(ToolBarList pToolBar);
    public abstract void setTextStrings();

	public abstract Database loadDatabase();
	public abstract A_AnchorModel getAnchorModel();
	public abstract A_AnchorSystemProperties createAnchorSystemProperties();
	/**
	 * Returns null unless a subclass supplies a panel.
	 */
	public AnchorSystemPropertyComponents getUserPropertyPanel() {
		return null;
	}
	public abstract void delete();
	public abstract void updateGraphic() throws CalculationException, Exception;
	public abstract void setPosition(Position position);
	public abstract JasperPrintDocument getPrintDocument();

	public void update(Observable o, Object arg) {
		String msg = arg.toString();
		// A "textResource" message only refreshes the texts; it does not release the waiting
		// thread.
		if(msg.equals("textResource")) {
			super.textInit();
			setTextStrings();
		}
		else {
			// Any other message wakes the thread started in initialize, or, if that thread has not
			// yet begun waiting, leaves the flag set so it does not wait.
			synchronized(mThisModule) {
				((AnchorSystemModule)mThisModule).setNotified(true);
				mThisModule.notify();
			}
		}
	}
    public void enable2dCommands(boolean enable, int planIndex) {
    }

	public String getPrintClassPrefix() {
    	if(printClassPrefix == null) {
		    String moduleClassName = getClassName();
		    // The text after the last dot is replaced: a module class named a.b.Mod gives the
		    // prefix a.b.print.
		    int index = moduleClassName.lastIndexOf('.');
			printClassPrefix = moduleClassName.substring(0,index)+".print";
		}
		return printClassPrefix;
	}
	public void setPrintClassPrefix(String prefix) {
		// A prefix set here is returned instead of the derived one; setting null makes the next
		// get derive it again.
		printClassPrefix = prefix;
	}
	public String getGuiClassPrefix() {
    	if(guiClassPrefix == null) {
		    String moduleClassName = getClassName();
		    int index = moduleClassName.lastIndexOf('.');
		    // Same derivation as the print prefix: a.b.Mod gives a.b.gui.
		    guiClassPrefix = moduleClassName.substring(0,index)+".gui";
		}
		return guiClassPrefix;
	}
	public void setGuiClassPrefix(String prefix) {
		guiClassPrefix = prefix;
	}
}
