/*
 * Defines the support-anchor command as one shared instance, created on the first getInstance call
 * and registered under the name anchorIntegralSupport with the module class name and a tooltip
 * key.
 */
package ch.mbh.faplan.integral.command;

import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.integral.util.Constants;

/**
 * TODO: Implement
 */
public class CommandAnchorIntegralSupport extends ACommand {

	private static final String TOOLTIP_KEY = "integral.command.toolTip.anchorIntegralSupport";
	private static CommandAnchorIntegralSupport mInstance = null;

	public static CommandAnchorIntegralSupport getInstance() {
		if (mInstance == null) {
			mInstance = new CommandAnchorIntegralSupport();
		}

		return mInstance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the command.
	 */
	private CommandAnchorIntegralSupport() {
		super("anchorIntegralSupport", Constants.MODULE_CLASS.getName(),
				false);

		setShortDescription(TOOLTIP_KEY);
	}

	public void doIt() {
	}
	public void undoIt() {
	}
}
