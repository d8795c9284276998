/*
 * Connects an UltraSystemPanel to a position's data. initDefaultValues fills the fixing-profile
 * and fixing-slab combo boxes, and setPosition rebuilds the panel and selects the slab and profile
 * to show. Those values come from the position's ULTRA anchor position when it holds a slab;
 * otherwise both are looked up in the module database by the keys in the ULTRA module properties.
 * As an ItemListener it drops deselection events and dispatches selections by the combo box's
 * action command id.
 */
package ch.mbh.faplan.ultra.model;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.swing.AComboBox;
import ch.mbh.faplan.project.I_PositionDAO;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.dao.FixingProfile;
import ch.mbh.faplan.ultra.dao.FixingSlab;
import ch.mbh.faplan.ultra.database.ModuleDatabase;
import ch.mbh.faplan.ultra.gui.UltraSystemPanel;
import ch.mbh.faplan.ultra.project.PositionUltra;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class UltraInputValueController
	implements
		Constants,
		ItemListener
{
	/**
	 * Panel that every method here builds and fills; set once by the constructor.
	 */
	private UltraSystemPanel mSystemPanel = null;
	private FaplanProperties mProperties = null;
	
	public UltraInputValueController(UltraSystemPanel pSystemPanel)
	{
        this.mSystemPanel = pSystemPanel;
        // Global properties, used by setValues only when it is given a Position rather than a
        // properties object.
        this.mProperties = (FaplanProperties) ALibGlobals.getProperties();
	}
	
	public void initDefaultValues()
	{
		this.mSystemPanel.loadComboBoxFixingProfile();
		this.mSystemPanel.loadComboBoxFixingSlab();
	}
		
	public void setPosition(Position pPosition)
	{
        this.setValues(pPosition);
    }

	private void setValues(I_PositionDAO pValues)
	{
        FixingSlab fs = null;
        FixingProfile fp = null;
        Position position = null;
        FaplanProperties properties = null;
        // A Position is shown with the global properties; any other I_PositionDAO is cast to
        // FaplanProperties and paired with the current project node, so any other type throws a
        // ClassCastException.
        if (pValues instanceof Position)
        {
            position = (Position) pValues;
            properties = this.mProperties;
        }
        else
        {
            position = (Position) ALibGlobals.getProjectNode();
            properties = (FaplanProperties) pValues;
        }

        UltraProperties ultraProperties = (UltraProperties) properties.getModuleProperties();
        // The panel is rebuilt before the slab and profile are set on it.
        this.buildSystemPanel(position);

        PositionUltra pu = (PositionUltra) position.getAnchorPosition("ULTRA");
        if (pu != null)
        {
            fs = pu.getFixingSlab();
            fp = pu.getFixingProfile();
        }
        // Only the slab decides the fallback: if the anchor position has a slab, its profile is
        // kept even when null; with no anchor position or no slab, both come from the database.
        if (fs == null)
        {
            ModuleDatabase database = (ModuleDatabase) FaplanGlobals
                .getDatabase();
            fs = database.getFixingSlab(ultraProperties.getFixingSlabKey());
            fp = database.getFixingProfile(ultraProperties
                .getFixingProfileKey());
        }
        this.mSystemPanel.setFixingSlab(fs);
        this.mSystemPanel.setFixingProfile(fp);
	}
	
	private void buildSystemPanel(Position pPosition)
	{
        this.mSystemPanel.initMainPanel();

        if (pPosition.useAnchors("ULTRA"))
        {
            /* Add the fixing input fields when anchors are used */
            this.mSystemPanel.addFixingComponents();
        }
    }
	
	@Override
	public void itemStateChanged(ItemEvent pEvent)
	{
		// Choosing a new item fires DESELECTED for the old item and SELECTED for the new one, so
		// returning here handles each change once.
		if (pEvent.getStateChange() == ItemEvent.DESELECTED)
        {
            return;
        }

        Object source = pEvent.getSource();

        // The cast assumes this listener is attached only to AComboBox instances.
        AComboBox comboBox = (AComboBox) source;
        switch (comboBox.getActionCommandId())
        {

        }
    }
}
