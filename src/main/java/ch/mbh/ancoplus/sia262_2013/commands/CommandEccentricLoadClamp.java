/*
 * Switches the current position to the eccentric-load mode EL_CLAMP. It then reruns the
 * calculation, marks the project as changed, and rebuilds the load panel with its fields filled
 * and focus on input 31. The panel is cast to LoadPanelPlus, so this command works only while the
 * frame holds that panel type.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Defines the arguments to passs to AInput eccentricLoadID.
 * 
 */
public class CommandEccentricLoadClamp extends ACommand
{
  private static final String COMMAND_KEY= "sia262_2013.EL_CLAMP"; 

  
  public CommandEccentricLoadClamp()
  {
    super(ATextResource.getText(COMMAND_KEY), false); //$NON-NLS-1$
    setNameKey(COMMAND_KEY);
  }


  public void doIt()
  {
    APosition myPosition = (APosition)ALibGlobals.getProjectNode();
    AMainFrameGUI myAMainFrame= (AMainFrameGUI)ALibGlobals.getFrameObject();

    // Set before the recalculation and the panel rebuild, so both use the clamp mode.
    myPosition.setEccentricLoadID("EL_CLAMP");
    myPosition.setChanged(true);
    
    myAMainFrame.updateCalculation(true);
    myAMainFrame.setChangedGlobal(true);
    
    LoadPanelPlus loadPanel = (LoadPanelPlus)myAMainFrame.getLoadPanel();
    // The layout is rebuilt for the new mode before setFields fills it; setting the fields first
    // would fill the old layout.
    loadPanel.buildFrame();
    loadPanel.setFields();
    loadPanel.setFocus(31);
  }
  
  
  public void undoIt()
  {
    
  }
}
