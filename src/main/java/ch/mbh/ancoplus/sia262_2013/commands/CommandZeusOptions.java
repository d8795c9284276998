package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.mbh.ancoplus.sia262_2013.Module;
import ch.mbh.ancoplus.sia262_2013.gui.AZeusOptionsDialog;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

/**
 * Toolbar command that opens the options dialog for the module passed to the first getInstance
 * call.
 */
public class CommandZeusOptions extends ACommand {

	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_ZEUS_OPTIONS";

	private static CommandZeusOptions mInstance = null;
	private Module mParent = null;

	private CommandZeusOptions(Module pParent) {
		super("zeusOptions", "zeusOptions", Constants.MODULE_CLASS.getName());
		setShortDescription(TOOLTIP_KEY);
		mParent = pParent;
	}

	public static CommandZeusOptions getInstance(Module pParent) {
		// Once the instance exists, any later parent is ignored.
		if (mInstance == null) {
			mInstance = new CommandZeusOptions(pParent);
		}
		return mInstance;
	}

	/**
	 * Method used to set command enabled or disabled.
	 * 
	 * @param pIsEnabled
	 *            If command enabled
	 */
	@Override
	public void setEnabled(boolean pIsEnabled) {
		// The component must already be attached and must be an AToolBarButton, otherwise this
		// line throws.
		AToolBarButton button = (AToolBarButton) getComponent();
		button.setEnabled(pIsEnabled);
	}

	/**
	 * Method used to perform the command.
	 */
	public void doIt() {
		AZeusOptionsDialog.openDialog(mParent);
	}

	/**
	 * Method used to undo the command.
	 */
	public void undoIt() {

	}
}
