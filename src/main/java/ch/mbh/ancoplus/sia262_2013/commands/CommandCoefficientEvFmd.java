/*
 * Selects the shear coefficient identified as COEFFICIENT_KV_MD for the current position. It
 * reruns the calculation, marks the project as changed, and asks the owning load panel to update
 * its Md field visibility. The label is re-read from the text resource whenever textInit runs, on
 * construction, after doIt, and on each observer notification.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanel;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

/**
 * Defines the arguments to passs to AInput ancoplusSchubKvID.
 * 
 */
public class CommandCoefficientEvFmd extends ACommand
{
  /** The corresponding text of the command that is always shown */
  private static final String LABEL_TEXT_KEY= "COMMAND_COEFFICIENT_KV_MD"; //$NON-NLS-1$
  
  /**
   * The panel whose Md visibility depends on the chosen coefficient; doIt dereferences it, so it
   * must not be null.
   */
  private LoadPanel mParent= null;
 

  public CommandCoefficientEvFmd(LoadPanel pParent)
  {
    super(ATextResource.getText("COMMAND_COEFFICIENT_KV_MD"), false); //$NON-NLS-1$
    setNameKey(LABEL_TEXT_KEY);
    
    mParent= pParent;
    textInit();
  }


  public void doIt()
  {
    APosition myPosition = (APosition)ALibGlobals.getProjectNode();
    myPosition.setAncoplusSchubKvID("COEFFICIENT_KV_MD");
    // Flags the position itself as changed, in addition to the global flag set on the frame below.
    myPosition.setChanged(true);
    
    AMainFrameGUI myAMainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    myAMainFrame.updateCalculation(true);
    myAMainFrame.setChangedGlobal(true);

    textInit();
    // Runs after the ID has been stored, so the panel decides visibility from the new coefficient.
    mParent.updateMdVisibility();
  }
  
  
  public void undoIt()
  {
    
  }
 
  
  /**
   * Observer callback: any notification only reloads the label text and leaves the position
   * untouched.
   */
  public void update(Observable o, Object arg)
  {
      textInit();
  }
  
  @Override
  public void textInit()
  {
    setName(ATextResource.getText("COMMAND_COEFFICIENT_KV_MD")); //$NON-NLS-1$
  }
}
