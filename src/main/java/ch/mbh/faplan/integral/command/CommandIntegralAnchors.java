package ch.mbh.faplan.integral.command;

import ch.mbh.faplan.integral.util.Constants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

/**
 * make the anchors for an integral fixing. It has a pull down menu to choose
 * between the different anchors (e.g. torsion anchor or clamping anchor).
 */
public class CommandIntegralAnchors extends AToolBarPopupCommand {

	private static final String TOOLTIP_KEY = "integral.command.toolTip.anchors";
	private static final String DESCRIPTION_KEY = "integral.command.description.anchors";
	private static CommandIntegralAnchors mInstance = null;

	/**
	 * Lazily created single instance, reached only through this method.
	 */
	public static CommandIntegralAnchors getInstance() {
		if (mInstance == null) {
			mInstance = new CommandIntegralAnchors();
		}

		return mInstance;
	}

	private CommandIntegralAnchors() {
		super("anchor", Constants.MODULE_CLASS.getName(), TOOLTIP_KEY,
				DESCRIPTION_KEY);

		// Uses the same toolbar ID as CommandMaxAnchorDistance.
		setToolBarID("1");
		initContextMenu();
	}

	private void initContextMenu() {
		// Menu order is fixed: clamping first, then torsion. The support anchor command is not
		// added.
		addContextItem(CommandAnchorIntegralClamping.getInstance());
		addContextItem(CommandAnchorIntegralTorsion.getInstance());
	}
}
