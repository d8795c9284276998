package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Order of the upper reinforcement layers: y bars in the layers 2 and 4: the same as x in 1 and 3 (UG layer type 0).
 */
public class CommandReinforcementLayerY24 extends ACommand
{
  static final long serialVersionUID = 1L;

  private static final String NAME_KEY = "COMMAND_REINF_LAYER_Y24";
  private static CommandReinforcementLayerY24 mInstance = null;

  private CommandReinforcementLayerY24()
  {
    super(ATextResource.getText(NAME_KEY), false);
    setNameKey(NAME_KEY);
  }

  public static CommandReinforcementLayerY24 getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new CommandReinforcementLayerY24();
    }
    return mInstance;
  }

  /**
   * Title of the reinforcement of this layer in the prints, followed by the suffix.
   */
  public static String getLabel(APosition pPosition, String pSuffix)
  {
    return ATextResource.getText(NAME_KEY) + pSuffix;
  }

  @Override
  public void doIt()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position == null || position.getUGLayerType() == 0)
    {
      return;
    }
    position.setUGLayerType(0);
    position.setChanged(true);
    Object frame = ALibGlobals.getFrameObject();
    if (frame instanceof AMainFrameGUI)
    {
      ((AMainFrameGUI)frame).setChangedGlobal(true);
      ((AMainFrameGUI)frame).updateCalculation(true);
    }
  }
}
