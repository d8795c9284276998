/*
 * Switches the current position to calculation option 4, enables the Zeus options command, then
 * refreshes every view of the main frame and flags the project as modified. The label and the name
 * key use the same resource key.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

public class CommandCalculationOptionAncoplusZeusBlech extends ACommand
{
  private static final String COMMAND_TEXT_KEY= "MENU_EXTRA_CALC_ZEUS_BLECH"; 
  
  public CommandCalculationOptionAncoplusZeusBlech()
  {
    super(ATextResource.getText("MENU_EXTRA_CALC_ZEUS_BLECH"), false); //$NON-NLS-1$
    setNameKey(COMMAND_TEXT_KEY);
  }


  public void doIt()
  {
    APosition myPosition = (APosition)ALibGlobals.getProjectNode();
    // Stored before updateAll, so the redrawn views see option 4 and the Zeus options stay
    // available.
    myPosition.setOptionCalculation(4);
    CommandZeusOptions.getInstance(null).setEnabled(true);

    AMainFrameGUI myAMainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    myAMainFrame.updateAll(true);
    myAMainFrame.setChangedGlobal(true);
  }
  
  
  public void undoIt()
  {
    
  }
}
