/*
 * Command for the case with no eccentric axial load. doIt sets the ID to "EL_NONE", zeroes both
 * moments and recomputes Vdex through ETA. It then refreshes the parent panel and marks the
 * position and frame for recalculation and saving.
 */
package ch.mbh.ancoplus.eta.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.calculation.ETA;
import ch.mbh.ancoplus.eta.gui.LoadPanelPlus;
import ch.mbh.ancoplus.eta.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

//=============================================================================
/**
 * The command for the option that there is no eccentric axial load given.
 * 
 */
//=============================================================================
public class CommandEccentricLoadNone extends ACommand implements Constants
{

  private static final String COMMAND_KEY = "eta.EL_NONE";

  /**
   * Panel refreshed after the values change; doIt assumes it is not null.
   */
  private LoadPanelPlus mParent = null;

  //---------------------------------------------------------------------------
  /**
   * The constructor.
   * 
   * @param pParent
   *          the parent
   */
  //---------------------------------------------------------------------------
  public CommandEccentricLoadNone(LoadPanelPlus pParent)
  {
    super(ATextResource.getText(COMMAND_KEY), false);
    setNameKey(COMMAND_KEY);
    this.mParent = pParent;
  }

  //---------------------------------------------------------------------------
  @Override
  public void doIt()
  {
    APosition aPosition = (APosition)ALibGlobals.getProjectNode();
    // Both moments are cleared together with the ID, so no leftover Mdx or Mdy stays in the
    // position.
    aPosition.setEccentricLoadID("EL_NONE");
    aPosition.setMdx(0);
    aPosition.setMdy(0);
    // ETA.calculateVdex runs after the moments are zeroed, so it sees Mdx and Mdy as 0.
    ETA.calculateVdex(aPosition);
    // The panel is refreshed only after Vdex is recomputed, so it shows the new value.
    this.mParent.refreshPanel();
    // Marking the position changed and requesting the calculation comes after the panel refresh.
    aPosition.setChanged(true);
    AMainFrameGUI ancoPLUSFrame =
        (AMainFrameGUI)ALibGlobals.getFrameObject();
    ancoPLUSFrame.updateCalculation(true);
    ancoPLUSFrame.setChangedGlobal(true);
  }

  //---------------------------------------------------------------------------
  @Override
  public void undoIt()
  {
  }

}
