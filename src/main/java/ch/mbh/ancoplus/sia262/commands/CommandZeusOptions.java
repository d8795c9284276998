package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.mbh.ancoplus.sia262.Module;
import ch.mbh.ancoplus.sia262.gui.AZeusOptionsDialog;
import ch.mbh.ancoplus.sia262.util.Constants;

/**
 * Toolbar command that opens the ZEUS options dialog for the module passed to the first
 * getInstance call.
 */
public class CommandZeusOptions extends ACommand
{
  private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_ZEUS_OPTIONS";

  private static CommandZeusOptions mInstance = null;

  private Module mParent = null;

  private CommandZeusOptions(Module pParent)
  {
    super("zeusOptions", "zeusOptions", Constants.MODULE_CLASS.getName());
    setShortDescription(TOOLTIP_KEY);
    mParent = pParent;
  }

  /** Once the instance exists, a later parent is ignored. */
  public static CommandZeusOptions getInstance(Module pParent)
  {
    if (mInstance == null)
    {
      mInstance = new CommandZeusOptions(pParent);
    }
    return mInstance;
  }

  /** The module attaches its toolbar button (setComponent) before enabling the command. */
  @Override
  public void setEnabled(boolean pIsEnabled)
  {
    AToolBarButton button = (AToolBarButton) getComponent();
    button.setEnabled(pIsEnabled);
  }

  public void doIt()
  {
    AZeusOptionsDialog.openDialog(mParent);
  }

  public void undoIt()
  {
  }
}
