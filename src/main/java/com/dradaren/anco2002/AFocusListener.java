package com.dradaren.anco2002;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.project.control.ALibFocusListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Takes a left input field of the main window into the position: all panels give their values
 * back, the active module sees the field, the position is marked changed and recalculated. A
 * changed spinner (angles of the slab edges) is taken the same way.
 */
public class AFocusListener extends ALibFocusListener implements ChangeListener
{
  private final AMainFrameGUI mFrame;

  public AFocusListener(AMainFrameGUI pFrame)
  {
    mFrame = pFrame;
  }

  @Override
  protected void evaluateField(AInputField pField)
  {
    // the field compares its text with the one it had when it got the focus
    pField.getStringValueWhenFocusLost();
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

  /**
   * A spinner changed: the panels give their values back (the spinner's too) and the position is
   * recalculated.
   */
  @Override
  public void stateChanged(ChangeEvent pEvent)
  {
    mFrame.takeInput(null);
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
