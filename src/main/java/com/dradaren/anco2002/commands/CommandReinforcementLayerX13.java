package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Order of the upper reinforcement layers: x bars in the layers 1 and 3 (outside), y bars in 2 and 4 (UG layer type 0).
 */
public class CommandReinforcementLayerX13 extends ACommand
{
  static final long serialVersionUID = 1L;

  private static final String NAME_KEY = "COMMAND_REINF_LAYER_X13";
  private static CommandReinforcementLayerX13 mInstance = null;

  private CommandReinforcementLayerX13()
  {
    super(ATextResource.getText(NAME_KEY), false);
    setNameKey(NAME_KEY);
  }

  public static CommandReinforcementLayerX13 getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new CommandReinforcementLayerX13();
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
