package com.dradaren.anco2002.commands;

import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Takes the input of the main window and calculates the position.
 */
public class ACommandCalculate extends AHostCommand
{
  static final long serialVersionUID = 1L;

  private static ACommandCalculate mInstance = null;

  private ACommandCalculate()
  {
    super("calculate", "COMMAND_CALCULATE");
  }

  public static ACommandCalculate getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new ACommandCalculate();
    }
    return mInstance;
  }

  @Override
  public void doIt()
  {
    AMainFrameGUI frame = getFrame();
    if (frame != null)
    {
      frame.takeInput(null);
    }
  }
}
