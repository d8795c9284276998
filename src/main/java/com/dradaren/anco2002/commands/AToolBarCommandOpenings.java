package com.dradaren.anco2002.commands;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.AGraphics.AShapeOpening;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Openings in the slab near the support: the button adds a rectangular opening, its context menu
 * a rectangular or round one, or removes all; the openings' shadow cuts the control perimeters.
 */
public class AToolBarCommandOpenings extends AToolBarCommand
{
  static final long serialVersionUID = 1L;

  private static AToolBarCommandOpenings mInstance = null;

  private AToolBarCommandOpenings()
  {
    super("openings", AToolBarCommandOpenings.class.getName(), false);
    setNameKey("COMMAND_OPENINGS");
    setShortDescription("TOOLTIP_COMMAND_OPENINGS");
  }

  public static AToolBarCommandOpenings getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new AToolBarCommandOpenings();
    }
    return mInstance;
  }

  /**
   * The context menu of the button (texts of the current language).
   */
  public void initContextMenu()
  {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem rect = new JMenuItem(ATextResource.getText("MENU_OPENING_RECTANGLE"));
    rect.addActionListener(e -> addOpening(false));
    JMenuItem round = new JMenuItem(ATextResource.getText("MENU_OPENING_ROUND"));
    round.addActionListener(e -> addOpening(true));
    JMenuItem delete = new JMenuItem(ATextResource.getText("MENU_OPENING_DELETE"));
    delete.addActionListener(e -> deleteOpenings());
    menu.add(rect);
    menu.add(round);
    menu.addSeparator();
    menu.add(delete);
    getComponent().setComponentPopupMenu(menu);
  }

  @Override
  public void doIt()
  {
    addOpening(false);
  }

  /**
   * Asks for the opening's centre and size (mm) and puts it into the ground plan.
   */
  private void addOpening(boolean pRound)
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position == null)
    {
      return;
    }
    AInputField x = new AInputField(position.getDeff(), 6);
    AInputField y = new AInputField(0, 6);
    AInputField w = new AInputField(200, 6);
    AInputField h = new AInputField(200, 6);
    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 2));
    panel.add(new JLabel(ATextResource.getText("LABEL_OPENING_X")));
    panel.add(x);
    panel.add(new JLabel(ATextResource.getText("LABEL_OPENING_Y")));
    panel.add(y);
    panel.add(new JLabel(ATextResource.getText("LABEL_OPENING_WIDTH")));
    panel.add(w);
    panel.add(new JLabel(ATextResource.getText("LABEL_OPENING_HEIGHT")));
    panel.add(h);
    if (JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), panel, ATextResource.getText("COMMAND_OPENINGS"),
      JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
    {
      return;
    }
    position.getDrawList().addElement(new AShapeOpening(pRound, x.getIntegerValue(), y.getIntegerValue(), w.getIntegerValue(),
      h.getIntegerValue()));
    changed(position);
  }

  private void deleteOpenings()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position != null)
    {
      position.getDrawList().deleteElement("opening");
      changed(position);
    }
  }

  private static void changed(APosition pPosition)
  {
    pPosition.setChanged(true);
    Object frame = ALibGlobals.getFrameObject();
    if (frame instanceof AMainFrameGUI)
    {
      ((AMainFrameGUI)frame).setChangedGlobal(true);
      ((AMainFrameGUI)frame).updateCalculation(true);
    }
  }
}
