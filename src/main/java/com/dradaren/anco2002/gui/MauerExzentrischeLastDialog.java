package com.dradaren.anco2002.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.APosition;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The eccentric load of a wall (shear): the moments at the inner and the outer face (kNm per
 * metre) of the current position.
 */
public class MauerExzentrischeLastDialog
{
  /**
   * @return true if the user entered the load (the position has it then)
   */
  public static boolean openDialog()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position == null)
    {
      return false;
    }
    AInputField mdInt = new AInputField(position.getAncoplusSchubMdInt(), 6, "#0.0");
    AInputField mdExt = new AInputField(position.getAncoplusSchubMdExt(), 6, "#0.0");
    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 2));
    panel.add(new JLabel(ATextResource.getText("LABEL_SCHUB_MD_INT")));
    panel.add(mdInt);
    panel.add(new JLabel(ATextResource.getText("LABEL_SCHUB_MD_EXT")));
    panel.add(mdExt);
    if (JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), panel, ATextResource.getText("TITLE_SCHUB_ECCENTRIC_LOAD"),
      JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
    {
      // a wall stored with the eccentric load, shown again without its zones: cancelled, it has
      // none (else the load panel asks again at once)
      Object frame = ALibGlobals.getFrameObject();
      if (position.isWithSchubEccentricLoad() && frame instanceof AMainFrameGUI && !((AMainFrameGUI)frame).hasSubpositions())
      {
        position.setSchubEccentricLoadID("EL_NONE");
      }
      return false;
    }
    position.setAncoplusSchubMdInt(mdInt.getDoubleValue());
    position.setAncoplusSchubMdExt(mdExt.getDoubleValue());
    position.setSchubEccentricLoadID("EL_WITH");
    position.setChanged(true);
    return true;
  }
}
