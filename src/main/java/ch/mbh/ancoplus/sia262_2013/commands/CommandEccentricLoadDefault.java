package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.calculation.SIA262_2013;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Defines the arguments to passs to AInput eccentricLoadID.
 * 
 */
public class CommandEccentricLoadDefault extends ACommand
{
  /**
   * Returns the current position to the eccentric-load mode EL_DEFAULT and immediately runs
   * SIA262_2013.calculateVdex on it. It then reruns the calculation, marks the project as changed,
   * and rebuilds the load panel with focus on input 10. The frame's load panel must be a
   * LoadPanelPlus, otherwise the cast throws.
   */
  private static final String COMMAND_KEY= "sia262_2013.EL_DEFAULT"; 

  
  public CommandEccentricLoadDefault()
  {
    super(ATextResource.getText(COMMAND_KEY), false); //$NON-NLS-1$
    setNameKey(COMMAND_KEY);
  }


  public void doIt()
  {
    APosition myPosition = (APosition)ALibGlobals.getProjectNode();
    
    myPosition.setEccentricLoadID("EL_DEFAULT");
    // Runs right after the mode switch and before the frame recalculation, so that update starts
    // from the value calculateVdex has just derived.
    SIA262_2013.calculateVdex(myPosition);
    myPosition.setChanged(true);
    
    AMainFrameGUI myAMainFrame= (AMainFrameGUI)ALibGlobals.getFrameObject();
    myAMainFrame.updateCalculation(true);
    myAMainFrame.setChangedGlobal(true);
    
    LoadPanelPlus loadPanel = (LoadPanelPlus)myAMainFrame.getLoadPanel();
    // Unlike the clamp command, this one does not call setFields after rebuilding; it only moves
    // focus to input 10.
    loadPanel.buildFrame();
    loadPanel.setFocus(10);
  }
  
  
  public void undoIt()
  {
    
  }
}
