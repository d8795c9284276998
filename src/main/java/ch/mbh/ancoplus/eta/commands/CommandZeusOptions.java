/*
 * Toolbar command that opens the Zeus options dialog for a module. The first getInstance call that
 * takes a module creates the only instance and keeps that module for every later opening of the
 * dialog. The no-argument getInstance therefore depends on that call having happened first.
 * Enabling and disabling act directly on the toolbar button attached to the command, and undo does
 * nothing.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.mbh.ancoplus.eta.Module;
import ch.mbh.ancoplus.eta.gui.AZeusOptionsDialog;
import ch.mbh.ancoplus.eta.util.Constants;

public class CommandZeusOptions extends ACommand
{
	/*****************************************************************************
	 * statische Variablen
	 ****************************************************************************/
	private static final String		TOOLTIP_KEY	= "TOOLTIP_BUTTON_ZEUS_OPTIONS";
	/**
	 * Stays null until getInstance(Module) runs; after that, both getters return this same object.
	 */
	private static CommandZeusOptions	mInstance	= null;

	/*****************************************************************************
	 * Klassenvariabeln
	 ****************************************************************************/
	private Module mParent					= null;

	/*****************************************************************************
	 * public static CommandZeusOptions getInstance(Module pParent)
	 ****************************************************************************/
	public static CommandZeusOptions getInstance(Module pParent)
	{
		// Only the first call stores its module; later calls return the existing command, and
		// their argument has no effect.
		if (mInstance == null) mInstance = new CommandZeusOptions(pParent);
		return mInstance;
	}

	public static CommandZeusOptions getInstance()
	{
		// Returns null if getInstance(Module) has not run yet, so callers cannot assume a command
		// exists.
		return mInstance;
	}

	/*****************************************************************************
	 * private CommandZeusOptions(Module pParent)
	 ****************************************************************************/
	private CommandZeusOptions(Module pParent)
	{
		// The base class receives the two "zeusOptions" identifiers and the module class name, and
		// the tooltip is passed as a resource key rather than as resolved text.
		super("zeusOptions", "zeusOptions", Constants.MODULE_CLASS.getName());
		setShortDescription(TOOLTIP_KEY);
		mParent = pParent;

	}

	/*****************************************************************************
	 * 
	 * public Module getModule
	 ****************************************************************************/
	public Module getModule()
	{
		return mParent;
	}

	/*****************************************************************************
	 * 
	 * public void setEnabled(boolean pIsEnabled)
	 *****************************************************************************
	 * Setze die Taste als aktiv bzw. nicht aktiv Param: pIsEnabled =
	 * true/false
	 *
	 ****************************************************************************/
	@Override
	public void setEnabled(boolean pIsEnabled)
	{
		// The cast requires the attached component to be an AToolBarButton: another type throws
		// ClassCastException, and a null component throws NullPointerException. The base class's
		// own enabled state is not updated here.
		AToolBarButton button = (AToolBarButton) getComponent();
		button.setEnabled(pIsEnabled);
	}

	/*****************************************************************************
	 * 
	 * public void doIt()
	 * ****************************************************************************
	 * Oeffnet den Dialog mit den Zeus-Optionen
	 *
	 ****************************************************************************/
	public void doIt()
	{
		System.out.println("ETA..CommandZeusOptions.doIt() perent=" + mParent);
		// The dialog receives the module stored at creation, which is null if the first
		// getInstance call passed null.
		AZeusOptionsDialog.openDialog(mParent);

	}

	/*****************************************************************************
	 * 
	 * public void undoIt()
	 * ****************************************************************************
	 * Es wurde die Undo-Taste gedrueckt
	 *
	 ****************************************************************************/
	public void undoIt()
	{
	}
}
