package ch.aliter.jALib.project.control;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.project.util.ALibProjectKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hands the user's actions to the model: an action command that is one of the library's ids
 * (ALibProjectActionKeys) goes to ALibModel.performAction, a property change of the project tree
 * (ALibProjectKeys) to the model's propertyChange* hook; everything else goes to the application's
 * extendedActionPerformed, extendedPropertyChange and extendedItemStateChanged.
 */
public abstract class ALibActionListener implements ActionListener, ItemListener, PropertyChangeListener
{
	/** action command of the mass tolerance check box */
	protected static final int	CHANGE_MASS_TOLERANZ	= 231;
	/** action command of the stock anchor (edge) check box */
	protected static final int	CHANGE_KANT				= 670;

	private ALibModel	mModel;
	private boolean		mChanged;

	public ALibActionListener()
	{
		ALibGlobals.setActionListener(this);
	}

	/** @return true if the application handled the action */
	protected abstract boolean extendedActionPerformed(ActionEvent pEvent);

	protected abstract void extendedPropertyChange(PropertyChangeEvent pEvent);

	/** @return true if the application handled the item event */
	protected abstract boolean extendedItemStateChanged(ItemEvent pEvent);

	public void setModel(ALibModel pModel)
	{
		mModel = pModel;
		ALibGlobals.setActionListener(this);
	}

	public ALibModel getModel()
	{
		return mModel != null ? mModel : ALibGlobals.getModel();
	}

	public boolean isChanged()
	{
		return mChanged;
	}

	/**
	 * Marks the data as changed; the model's flag follows.
	 */
	public void setChanged(boolean pChanged)
	{
		mChanged = pChanged;
		if (pChanged && getModel() != null)
			getModel().setChanged(true);
	}

	public void resetChanged()
	{
		mChanged = false;
	}

	public void actionPerformed(ActionEvent pEvent)
	{
		int id = libraryAction(pEvent.getActionCommand());
		try
		{
			if (id != 0 && getModel() != null)
				getModel().performAction(id, pEvent);
			else
				extendedActionPerformed(pEvent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	private static int libraryAction(String pCommand)
	{
		if (pCommand == null)
			return 0;
		try
		{
			int id = Integer.parseInt(pCommand.trim());
			return id >= ALibProjectActionKeys.NEW_PROJECT && id <= ALibProjectActionKeys.PRINT_COMBO ? id : 0;
		}
		catch (NumberFormatException ex)
		{
			return 0;
		}
	}

	public void itemStateChanged(ItemEvent pEvent)
	{
		try
		{
			extendedItemStateChanged(pEvent);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	public void propertyChange(PropertyChangeEvent pEvent)
	{
		ALibModel model = getModel();
		String name = pEvent.getPropertyName();
		if (model == null || name == null)
		{
			extendedPropertyChange(pEvent);
			return;
		}
		switch (name)
		{
			case ALibProjectKeys.NEW_NODE:				model.propertyChangeNewNode(pEvent); break;
			case ALibProjectKeys.SELECT_NODE:			model.propertyChangeSelectNode(pEvent); break;
			case ALibProjectKeys.UNSELECT_NODE:			model.propertyChangeUnselectNode(pEvent); break;
			case ALibProjectKeys.DELETE_NODE:			model.propertyChangeDeleteNode(pEvent); break;
			case ALibProjectKeys.UPDATE_NODE:			model.propertyChangeUpdateNode(pEvent); break;
			case ALibProjectKeys.RENAME_NODE:			model.propertyChangeRenameNode(pEvent); break;
			case ALibProjectKeys.COPY_NODE:				model.propertyChangeCopyNode(pEvent); break;
			case ALibProjectKeys.SELECT_ADDRESS:		model.propertyChangeSelectAddress(pEvent); break;
			case ALibProjectKeys.SELECT_PROJECT:		model.propertyChangeSelectProject(pEvent); break;
			case ALibProjectKeys.PROPERTIES:			model.propertyChangeProperties(pEvent); break;
			case ALibProjectKeys.EMAIL_REGISTRATION:	model.propertyChangeEMailRegistration(pEvent); break;
			case ALibProjectKeys.FAX_REGISTRATION:		model.propertyChangeFaxRegistration(pEvent); break;
			case ALibProjectKeys.HTTP_REGISTRATION:		model.propertyChangeHttpRegistration(pEvent); break;
			default:									extendedPropertyChange(pEvent);
		}
	}
}
