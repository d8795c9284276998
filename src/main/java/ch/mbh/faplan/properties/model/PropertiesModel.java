/*
 * Builds the application's single properties model and fills its dialog frame with property panels
 * in a fixed order. The order is: system panel, the general graphic panel, three element graphic
 * panels filed under that panel's title, common default values, the active module's own panels, a
 * modules panel when modules exist, and the database panel. getInstance creates the model once and
 * returns the same object afterwards. The access checks decide which optional panels the framework
 * may show, and the two factory methods supply new listener objects.
 */
package ch.mbh.faplan.properties.model;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;
import ch.aliter.jALib.properties.model.ALibPropertiesModel;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.properties.gui.PropertiesDatabasePanel;
import ch.mbh.faplan.properties.gui.PropertiesDefaultValuesPanel;
import ch.mbh.faplan.util.AnchorSystemModuleLoader;

import com.dradaren.ancoGraphics.properties.AGraphicPropertiesPanel;

public class PropertiesModel extends ALibPropertiesModel {

    /**
     * Created on the first getInstance call and kept for the rest of the run.
     */
    private static PropertiesModel mInstance  = null;

    /**
     * Erzeugt ein PropertiesModel
     * @param pProperties Properties
     */
    private PropertiesModel(ALibPropertiesDAO pProperties) {
        super(pProperties);

        // The DAO must be a FaplanProperties, because the element panels and the defaults panel
        // take that type.
        FaplanProperties properties = (FaplanProperties)pProperties;

        mPropertiesFrame.addSystemPanel();

        AGraphicPropertiesPanel graphicPropertiesPanel = new AGraphicPropertiesPanel(pProperties);
        mPropertiesFrame.addPropertyPanel("LABEL_PROPERTIES_SYSTEM_TITLE", graphicPropertiesPanel);

        // The three element panels below are added under this title, which groups them with the
        // general graphic panel.
        String systemTitle = graphicPropertiesPanel.getPanelTitle();

        mPropertiesFrame.addPropertyPanel(systemTitle, Base.createGraphicPropertiesPanel(properties));
        mPropertiesFrame.addPropertyPanel(systemTitle, Isolation.createGraphicPropertiesPanel(properties));
        mPropertiesFrame.addPropertyPanel(systemTitle, FrontBase.createGraphicPropertiesPanel(properties));

        PropertiesDefaultValuesPanel commonDefaultsPanel = new PropertiesDefaultValuesPanel(properties);
        mPropertiesFrame.addPropertyPanel(ATextResource.getText("faplan.gui.PropertiesDefaultValuesPanel.title"), commonDefaultsPanel);


        ModuleManager moduleManager  = AnchorSystemModuleLoader.getModuleManager();
        // An active module must already be set when the model is first created, because its
        // property panels are requested here.
        ApplicationModule module = moduleManager.getActiveModule();

        A_PropertiesPanel[] moduleProperties = module.getPropertyPanels();
        // A module that returns null or an empty array contributes no panels.
        if ((moduleProperties != null) && (moduleProperties.length > 0))
            for(int ii = 0; ii < moduleProperties.length; ii++) {
                mPropertiesFrame.addPropertyPanel("root", moduleProperties[ii]);
            }

        // The modules panel is added only when at least one module is registered.
        if(moduleManager.getModuleCount() > 0)
            mPropertiesFrame.addModulesPanel(moduleManager);

        PropertiesDatabasePanel databasePanel = new PropertiesDatabasePanel();
        mPropertiesFrame.addPropertyPanel("faplan.gui.PropertiesDatabasePanel.title", databasePanel);
    }

    /**
     * Liefertt das PropertiesModel
     * @param pProperties Properties
     * @return PropertiesModel.
     */
    public static PropertiesModel getInstance(ALibPropertiesDAO pProperties) {
        // Only the first call's DAO is used; later arguments are ignored and the existing model is
        // returned.
        if (mInstance  == null)
            mInstance  = new PropertiesModel(pProperties);

        return mInstance;
    }

    public boolean hasAccessToPrintSetupPanel() {
        // Tests bit 16 of the access key: a key of 0x10003 gives true, while 0x0FFFF gives false.
        return ((mProperties.getAccessKey() & 0x10000L) != 0L);
    }

    public boolean hasAccessToVendorPanel() {
        // Granted unconditionally, as is the application center panel below.
        return true;
    }

    public boolean hasAccessToApplicationCenterPanel() {
        return true;
    }

    /* (non-Javadoc)
     * @see ch.aliter.jALib.properties.model.ALibPropertiesModel#createActionListener()
     */
    public ALibPropertiesActionListener createActionListener() {
        // Each call returns a new listener instance, as does createFocusListener.
        return new ALibPropertiesActionListener();
    }

    /* (non-Javadoc)
     * @see ch.aliter.jALib.properties.model.ALibPropertiesModel#createFocusListener()
     */
    public ALibPropertiesFocusListener createFocusListener() {
        return new ALibPropertiesFocusListener();
    }



}
