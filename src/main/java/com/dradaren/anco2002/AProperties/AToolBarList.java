package com.dradaren.anco2002.AProperties;

import com.dradaren.anco2002.commands.AToolBarCommandOpenings;
import com.dradaren.anco2002.commands.AToolBarCommandView3d;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;

/**
 * The tool bars of AncoPLUS's ground plan editor: the editor's own commands (modules disable some
 * by key: "pilzRotations", "pilzSpecial", "pilzAnalyse", "twoOrTreeAnchors", ...) and the host's
 * openings and 3D view.
 */
public class AToolBarList extends ADefaultToolBarList
{
  static final long serialVersionUID = -8019731156223302913L;

  @Override
  protected void initApplicationToolBar()
  {
    addCommand(AToolBarCommandOpenings.getInstance());
    addCommand(AToolBarCommandView3d.getInstance());
  }

  /**
   * Lets the editor build its tool bars anew (after components were enabled or disabled).
   */
  public void clearToolListPanel()
  {
    AEditor editor = AGraphicsGlobals.getEditor();
    if (editor != null)
    {
      editor.refreshToolBars();
    }
  }
}
