package com.dradaren.anco2002;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.project.control.ALibFocusListener;

import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Takes a left input field of the main window into the position: all panels give their values
 * back, the active module sees the field, the position is marked changed and recalculated.
 */
public class AFocusListener extends ALibFocusListener
{
  private final AMainFrameGUI mFrame;

  public AFocusListener(AMainFrameGUI pFrame)
  {
    mFrame = pFrame;
  }

  @Override
  protected void evaluateField(AInputField pField)
  {
    if (pField.getChangedFlag())
    {
      mFrame.takeInput(pField);
    }
  }

  /**
   * Takes the field as if it had been left (a value chosen from a list).
   */
  public void evaluate(AInputField pField)
  {
    mFrame.takeInput(pField);
  }

  @Override
  protected boolean actionDelete()
  {
    return false;
  }

  @Override
  protected boolean actionEscape()
  {
    return false;
  }
}
