package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Calculation option of the Extra menu: ZEUS Blech (option 4).
 */
public class CommandCalculationOptionAncoplusZeusBlech extends ACommand
{
  private static final String COMMAND_KEY = "MENU_EXTRA_CALC_ZEUS_BLECH";

  public CommandCalculationOptionAncoplusZeusBlech()
  {
    super(ATextResource.getText(COMMAND_KEY), false);
    setNameKey(COMMAND_KEY);
  }

  public void doIt()
  {
    APosition position = (APosition) ALibGlobals.getProjectNode();
    position.setOptionCalculation(4);
    // The module has created the command with its toolbar button before this menu exists.
    CommandZeusOptions.getInstance(null).setEnabled(true);

    AMainFrameGUI frame = (AMainFrameGUI) ALibGlobals.getFrameObject();
    frame.updateAll(true);
    frame.setChangedGlobal(true);
  }

  public void undoIt()
  {
  }
}
