package ch.mbh.faplan.control;

import ch.aliter.jALib.commands.ACommand;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;

/**
 * Listener for the calculation process state. Observes
 * various actions in the GUI, and triggers the calculation.
 * 
 * 
 */
public class FaplanCalculationListener
	implements EventListener
{
	/** List of components which must be checked for changes. */
	private List<I_CalculationListener> mTriggerList = null;
	
	/** List of Components which might change the calculation. */
	private List<Component> mComponentList = null;

	/** Calculation listener instance. */
	private static FaplanCalculationListener mInstance = null;
	
	
	/**
	 * The private constructor to prevent multiple instances.
	 */
	private FaplanCalculationListener()
	{
	}

	
	/**
	 * Factory method to create an instance of this class.
	 * If an instance already exists, it is returned.
	 * 
	 * @return The singleton instance of this class
	 */
	public static FaplanCalculationListener getInstance()
	{
		// Created on the first call; every later call returns this same object.
		if (mInstance == null)
		{
			mInstance = new FaplanCalculationListener();
		}
		return mInstance;
	}
	
	
	/**
	 * Register some component to be observed for state changes. 
	 * 
	 * @param pTrigger Component to be observed
	 */
	public void registerTrigger(I_CalculationListener pTrigger) 
	{
		// The list stays null until the first trigger is registered.
		if (mTriggerList == null)
		{
			mTriggerList = new Vector<I_CalculationListener>();
		}
		// There is no duplicate check: registering the same trigger twice lists it twice and hands
		// it this listener twice.
		mTriggerList.add(pTrigger);
		// Hands this listener to the trigger, which observes it from then on.
		pTrigger.addCalculationListener(this);
	}
	
	
	/**
	 * Register a component to be enabled when the calculation is ok.
	 * 
	 * @param pComponent Component to be enabled when calculation is ok
	 */
	public void registerComponent(Component pComponent) 
	{
		if (mComponentList == null)
		{
			mComponentList = new Vector<Component>();
		}
		// Duplicates are kept, and removeComponent takes out only the first occurrence.
		mComponentList.add(pComponent);
	}
	
	
	/**
	 * Remove the component from the list of components.
	 * 
	 * @param pComponent Component to remove
	 */
	public void removeComponent(Component pComponent)
	{
		Exception ex = new Exception("FaplanCalculationListener.removeComponent(): " + pComponent);
		ex.printStackTrace();
		if (mComponentList != null)
		{
			mComponentList.remove(pComponent);
		}
	}
	

	/**
	 * Prepare the class for a new use. Remove all observed components
	 * from the lists. Disable all registered components.
	 */
	public void clear()
	{
		if (mTriggerList != null)
		{
			// Only triggers are dropped. Registered components stay listed so later notifications
			// can enable them again.
			mTriggerList.clear();
		}
		// Disabling may also run the command of a selected button; see enableRegisteredComponents.
		enableRegisteredComponents(false);
	}
	
	
	/**
	 * Method to notify the calculation listener that the state
	 * of the calculation trigger somehow changed. Test all registered
	 * trigger components for their calculation state. If they are all
	 * ok, enable the registered GUI components, otherwise disable them.
	 */
	public void notifyCalculationState()
	{
		// Every trigger must report ok. The loop stops at the first one that does not.
		boolean calculationOK = true;
		
		for (I_CalculationListener trigger : mTriggerList)
		{
			if (!trigger.isCalculationOK())
			{
				calculationOK = false;
				break;
			}
		}
		enableRegisteredComponents(calculationOK);
	}

	
	/**
	 * Method to notify the calculation listener that the state
	 * of the calculation trigger somehow changed. For the trigger
	 * parameter given, the setCalculationOK() method is passed either
	 * true or false, depending on the calculationOK parameter.
	 * If the calculation is ok, all registered triggers are marked
	 * as ok, and the state of the registered GUI components
	 * is set accordingly.
	 * 
	 * @param pTrigger Trigger to test
	 * @param pCalculationOK True, if trigger state is ok
	 */
	public void notifyCalculationState(I_CalculationListener pTrigger, boolean pCalculationOK)
	{
		// A null trigger skips marking and registration, so only the component states change.
		if (pTrigger != null)
		{
			pTrigger.setCalculationOK(pCalculationOK);
			pTrigger.setChanged(true);

			// If current trigger is not registered, register it.
			if (mTriggerList == null || !mTriggerList.contains(pTrigger))
			{
				// Unknown triggers are registered on their first notification, so they need not
				// call registerTrigger themselves.
				registerTrigger(pTrigger);
			}
		}
		
		// An ok from one trigger marks every registered trigger ok and changed. A failure marks
		// only the given trigger.
		if (pCalculationOK)
		{
			for (I_CalculationListener trigger : mTriggerList)
			{
				trigger.setCalculationOK(true);
				trigger.setChanged(true);
			}
		}
		
		enableRegisteredComponents(pCalculationOK);
	}


	/**
	 * Enable all registered components or disable them, based on 
	 * the parameter given.<br>
	 * If components should be disabled (parameter false), then check 
	 * if the component is a button which was pressed. If yes, then
	 * execute the action listener associated with the button
	 * again, to perform the actions required when the button
	 * is not pressed anymore.
	 * 
	 * 
	 * @param pEnabled True to enable components, false to disable components
	 */
	private void enableRegisteredComponents(boolean pEnabled)
	{
		// Nothing has been registered, so there is no component to toggle.
		if (mComponentList == null)
		{
			return;
		}
		ActionListener[] al;
		for (Component comp : mComponentList)
		{
			comp.setEnabled(pEnabled);
			if (!pEnabled && comp instanceof AbstractButton)
			{
				// If button is disabled and was pressed, 
				// then activate it which will do the
				// required cleanup
				AbstractButton b = (AbstractButton) comp;
				// Only selected buttons are handled. Unselecting comes first so the command runs
				// against the unselected state.
				if (b.isSelected())
				{
					b.setSelected(false);
					al = b.getActionListeners();
					// Only the first action listener is run, and only if it is an ACommand. Other
					// listeners are not fired.
					if (al.length > 0 && al[0] != null && al[0] instanceof ACommand)
					{
						((ACommand) al[0]).doIt();
					}
				}
			}
		}
	}
	
	
}
