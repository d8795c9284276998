package ch.mbh.faplan.control;

import ch.aliter.jALib.project.control.ALibActionListener;
import ch.mbh.faplan.util.FaplanConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

/**
 * The listener class to react on GUI actions.
 * 
 */
public class FaplanActionListener
    extends ALibActionListener
    implements FaplanConstants
{
	/**
	 * Default constructor. Calls the super class.
	 */
	public FaplanActionListener()
	{
	    super();
	}

	/**
	 * This method reacts on various events from the GUI.
	 */
	protected boolean extendedActionPerformed(ActionEvent e)
	{
	    	// Returning false reports that no Faplan-specific action handled this action event.
	    	return false;
	}

	/**
	 * This method reacts on property change events from various subcomponents.
	 */
	protected void extendedPropertyChange(PropertyChangeEvent evt)
	{

	}

	/**
	 * This method reacts on ItemState events from various subcomponents.
	 */
	protected boolean extendedItemStateChanged(ItemEvent e)
	{
	    	// Same contract as extendedActionPerformed: false means this item state change was not
	    	// handled here.
	    	return false;

	}

}
