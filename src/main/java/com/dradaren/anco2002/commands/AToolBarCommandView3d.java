package com.dradaren.anco2002.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.gui.AEditor;

import javax.swing.AbstractButton;

/**
 * Switches the editor between the ground plan and the 3D view of the position.
 */
public class AToolBarCommandView3d extends AToolBarCommand
{
  static final long serialVersionUID = 1L;

  private static AToolBarCommandView3d mInstance = null;
  private boolean m3d = false;

  private AToolBarCommandView3d()
  {
    super("view3d", AToolBarCommandView3d.class.getName(), false);
    setNameKey("COMMAND_VIEW_3D");
    setShortDescription("TOOLTIP_COMMAND_VIEW_3D");
  }

  public static AToolBarCommandView3d getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new AToolBarCommandView3d();
    }
    return mInstance;
  }

  /**
   * Runs the command as a click on its button.
   */
  public void doClick()
  {
    ((AbstractButton)getComponent()).doClick();
  }

  @Override
  public void doIt()
  {
    AEditor editor = AGraphicsGlobals.getEditor();
    if (editor != null)
    {
      m3d = !m3d;
      editor.setPlan(m3d ? AEditor.DISPLAY_3D : AEditor.DISPLAY_2D);
    }
  }
}
