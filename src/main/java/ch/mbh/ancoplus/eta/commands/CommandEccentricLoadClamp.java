/*
 * Command that sets the position's eccentric load ID to "EL_CLAMP" and brings the GUI up to date.
 * doIt marks the position changed, requests a recalculation and marks the frame changed. It then
 * rebuilds and refills the LoadPanelPlus and moves the focus.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

//=============================================================================
/**
 * The command for selecting the eccentric axial load clamp Nd.
 * 
 */
//=============================================================================
public class CommandEccentricLoadClamp extends ACommand implements Constants
{

  private static final String COMMAND_KEY = "eta.EL_CLAMP";

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   * 
   * @param pParent
   *          the parent
   */
  //---------------------------------------------------------------------------
  public CommandEccentricLoadClamp(LoadPanelPlus pParent)
  {
    // The parent panel given to the constructor is not stored; doIt reaches the panel through the
    // frame.
    super(ATextResource.getText(COMMAND_KEY), false);
    setNameKey(COMMAND_KEY);
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    AMainFrameGUI aFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    // Only the eccentric load ID changes here; unlike CommandEccentricLoadNone, Mdx and Mdy keep
    // their values.
    aPosition.setEccentricLoadID("EL_CLAMP");
    aPosition.setChanged(true);
    // The calculation is flagged before the panel is rebuilt, and the frame is marked changed so
    // the edit counts as unsaved.
    aFrame.updateCalculation(true);
    aFrame.setChangedGlobal(true);

    // buildFrame runs before setFields, so the fields are filled into the rebuilt layout.
    LoadPanelPlus aLoadPanel = (LoadPanelPlus)aFrame.getLoadPanel();
    aLoadPanel.buildFrame();
    aLoadPanel.setFields();
    // Focus is set last, after the fields exist and hold their values.
    aLoadPanel.setFocus(31);
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
