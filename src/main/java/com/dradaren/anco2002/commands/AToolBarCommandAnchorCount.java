package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;

/**
 * Editor command "twoOrTreeAnchors" (shown where the module enables it): two or three anchors per
 * constructive group of the position (pressed: three); the lists multiply the groups by it.
 */
public class AToolBarCommandAnchorCount extends AToolBarCommand
{
  static final long serialVersionUID = 1L;

  public static final String KEY = "twoOrTreeAnchors";

  private static AToolBarCommandAnchorCount mInstance = null;

  private AToolBarCommandAnchorCount()
  {
    super(KEY, AToolBarCommandAnchorCount.class.getName(), false);
    setNameKey("COMMAND_TWO_OR_THREE_ANCHORS");
    setAddToButtonGroup(false);
    createToggleButton();
  }

  public static AToolBarCommandAnchorCount getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new AToolBarCommandAnchorCount();
    }
    return mInstance;
  }

  /** The button shows the position's choice. */
  public void setPosition(APosition pPosition)
  {
    setSelected(pPosition.getAnchorCount() == 3);
  }

  @Override
  public void doIt()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position != null)
    {
      position.setAnchorCount(isSelected() ? 3 : 2);
      AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      if (frame != null)
      {
        frame.setChangedGlobal(true);
      }
    }
  }
}
