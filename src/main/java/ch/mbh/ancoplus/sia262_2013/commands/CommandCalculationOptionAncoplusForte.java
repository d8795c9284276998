/*
 * Switches the current position to calculation option 7, disables the Zeus options command, then
 * refreshes the main frame and marks the project as changed. The label comes from the resource
 * under the same key that setNameKey registers.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

public class CommandCalculationOptionAncoplusForte extends ACommand
{
  private static final String COMMAND_KEY= "MENU_EXTRA_CALC_FORTE"; 
  
  public CommandCalculationOptionAncoplusForte()
  {
    super(ATextResource.getText("MENU_EXTRA_CALC_FORTE"), false); //$NON-NLS-1$
    setNameKey(COMMAND_KEY);
  }


  public void doIt()
  {
    APosition myPosition = (APosition)ALibGlobals.getProjectNode();
    // The option is written before updateAll so that the refresh reflects it.
    myPosition.setOptionCalculation(7);
    CommandZeusOptions.getInstance(null).setEnabled(false);
    
    AMainFrameGUI myAMainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    myAMainFrame.updateAll(true);
    myAMainFrame.setChangedGlobal(true);
  }
  
  
  public void undoIt()
  {
    
  }
}
