package ch.mbh.faplan.ultra.command;

import ch.mbh.faplan.ultra.util.Constants;

import com.dradaren.ancoGraphics.commands.AToolBarPopupCommand;

/**
 * Command that groups the module's profile element commands.
 * It is used to visualize these commands in the main-window's toolbar.
 */
public class CommandProfileElements extends AToolBarPopupCommand {

  /** Tooltip key to identify this command. */
	private static final String TOOLTIP_KEY = "ultra.command.toolTip.profileElements";
	private static final String DESCRIPTION_KEY = "ultra.command.description.profileElements";

  /**
   * The context menu uses the small-icon instances of the profile element commands.
   */
  private static final boolean SMALL_ICON = true;

	/** This instance is used throughout the whole application (singleton). */
	private static CommandProfileElements mInstance = null;

	/**
	 * Gets the instance of this class (singleton).
	 * The instance is only created on the first call, the following calls return the same instance.
	 * @return The instance of this class.
	 */
	public static CommandProfileElements getInstance() {
		if (mInstance == null) {
			mInstance = new CommandProfileElements();
		}
		return mInstance;
	}

  /**
   * Constructs the command.
   */
  private CommandProfileElements() {

		super("profileElements", Constants.MODULE_CLASS.getName(), TOOLTIP_KEY, DESCRIPTION_KEY);
		setToolBarID("1");
		// This creates the small-icon instances that the parameterless getInstance() of D2 and D3
		// returns. Until then that method returns null.
		initContextMenu();
		
	}

	/**
	 * Adds the context items to the command's context popup menu.
	 * The context menu is initialized by adding the profile element commands
	 * 'B' and 'D0' up to 'D3'.
	 */
	private void initContextMenu() {
		addContextItem(CommandProfileElementB.getInstance(this, SMALL_ICON));
		addContextItem(CommandProfileElementD0.getInstance(this, SMALL_ICON));
		addContextItem(CommandProfileElementD1.getInstance(this, SMALL_ICON));
		addContextItem(CommandProfileElementD2.getInstance(this, SMALL_ICON));
		addContextItem(CommandProfileElementD3.getInstance(this, SMALL_ICON));
	}

}
