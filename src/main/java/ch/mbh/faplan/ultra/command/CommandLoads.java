package ch.mbh.faplan.ultra.command;

import ch.mbh.faplan.command.A_CommandLoads;

/** Command for initializing the context menu for load selection. */
public class CommandLoads extends A_CommandLoads {
  /** @return {@link CommandLoads}. singleton */
  public static A_CommandLoads getInstance() {
    // mInstance is inherited from A_CommandLoads. The first call creates it, and later calls
    // return the same object.
    if (mInstance == null) {
      mInstance = new CommandLoads();
    }
    return mInstance;
  }

  /**
   * Instantiate a {@link CommandLoads}. Singleton.
   *
   */
  private CommandLoads() {
  }

  /**
   * @see ch.mbh.faplan.command.A_CommandLoads#initContextMenu()
   */
  protected void initContextMenu() {
    // Call order sets the menu order: four load check boxes, a separator, then the line-load item.
    addContextCheckBoxItem(CommandLoadWinddruck.getInstance(this));
    addContextCheckBoxItem(CommandLoadHolmdruck.getInstance(this));
    addContextCheckBoxItem(CommandLoadAuflast.getInstance(this));
    addContextCheckBoxItem(CommandLoadSchneelast.getInstance(this));
    addSeparator();
    addContextItem(CommandLoadNewLineLoad.getInstance(this));
  }
}
