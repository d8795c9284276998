package com.dradaren.anco2002.AProperties;

import com.dradaren.anco2002.commands.AToolBarCommandAnchorCount;
import com.dradaren.anco2002.commands.AToolBarCommandOpenings;
import com.dradaren.anco2002.commands.AToolBarCommandStahlpilz;
import com.dradaren.anco2002.commands.AToolBarCommandView3d;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.properties.ADefaultToolBarList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * The tool bars of AncoPLUS's ground plan editor: the editor's own commands and the host's
 * openings, 3D view, shear-head commands ("pilzRotations", "pilzSpecial", "pilzAnalyse") and
 * the choice of two or three anchors ("twoOrTreeAnchors"). The modules enable the keyed ones (the
 * shear-head commands by access key); each session starts with them disabled.
 */
public class AToolBarList extends ADefaultToolBarList
{
  static final long serialVersionUID = -8019731156223302913L;

  private static final String[] KEYED = { AToolBarCommandStahlpilz.ROTATIONS, AToolBarCommandStahlpilz.SPECIAL,
    AToolBarCommandStahlpilz.ANALYSE, AToolBarCommandAnchorCount.KEY };

  public AToolBarList()
  {
    setEditorComponentDisabled(KEYED);
  }

  private void readObject(ObjectInputStream pIn) throws IOException, ClassNotFoundException
  {
    pIn.defaultReadObject();
    setEditorComponentDisabled(KEYED);
  }

  @Override
  protected void initApplicationToolBar()
  {
    addCommand(AToolBarCommandOpenings.getInstance());
    addCommand(AToolBarCommandView3d.getInstance());
    addCommand(AToolBarCommandStahlpilz.getInstance(AToolBarCommandStahlpilz.ROTATIONS));
    addCommand(AToolBarCommandStahlpilz.getInstance(AToolBarCommandStahlpilz.SPECIAL));
    addCommand(AToolBarCommandStahlpilz.getInstance(AToolBarCommandStahlpilz.ANALYSE));
    addCommand(AToolBarCommandAnchorCount.getInstance());
  }

  /** The host's commands that are not disabled by key. */
  @Override
  public List<AToolBarCommand> getApplicationCommands()
  {
    List<AToolBarCommand> commands = super.getApplicationCommands();
    commands.removeIf(command -> !isEditorComponentEnabled(command.getIconName()));
    return commands;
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
