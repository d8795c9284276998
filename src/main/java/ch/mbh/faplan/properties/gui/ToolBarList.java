package ch.mbh.faplan.properties.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.AnchorSystemModule;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;

import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;

/**
 * Die Klasse ToolBarList erzeugt bei der Klassenerstellung die erforderliche
 * Toolbars.
 */
public class ToolBarList extends ADefaultToolBarList {

	/** Identifiziert das Objekt bei der Objektserialisation */
	static final long serialVersionUID = -7434435224022291986L;

	/** Konstante zur Identifizierung der Toolbar */
	public static final String TOOL_BAR_ID	= "1";
	
	/**
	 * Baut die Applikations-Toolbar über das aktuelle Modul auf
	 */
	protected void initApplicationToolBar() {
        // The toolbar content comes from the module named in the global properties. If the module
        // manager knows no module of that name, module is null at the next call.
        FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();

        ModuleManager moduleManager = AnchorSystemModuleLoader.getModuleManager();
        AnchorSystemModule module = (AnchorSystemModule)moduleManager.getModule(properties.getModul());

        module.buildModuleDependentToolBar(this);
	}
}
