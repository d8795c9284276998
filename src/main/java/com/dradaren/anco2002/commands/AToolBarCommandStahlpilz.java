package com.dradaren.anco2002.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.ADatabase.AStahlpilz;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilzSpecialGroundPlan;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The shear-head (ZEUS) commands of the ground plan editor, shown only when the module enables
 * their key (access key bit 0x40): "pilzRotations" turns the head with the mouse, "pilzSpecial"
 * places a head of the table chosen by the user (the fixed head "pilzF" the calculation checks
 * instead of searching one), "pilzAnalyse" calculates the position with each head of the table
 * and lists which of them carry the load.
 */
public class AToolBarCommandStahlpilz extends AToolBarCommand
{
  static final long serialVersionUID = 1L;

  public static final String ROTATIONS = "pilzRotations";
  public static final String SPECIAL = "pilzSpecial";
  public static final String ANALYSE = "pilzAnalyse";

  private static final Map<String, AToolBarCommandStahlpilz> mInstances = new HashMap<String, AToolBarCommandStahlpilz>();

  private final String mKey;

  private AToolBarCommandStahlpilz(String pKey)
  {
    super(pKey, AToolBarCommandStahlpilz.class.getName(), false);
    mKey = pKey;
    setNameKey("COMMAND_" + pKey.toUpperCase());
  }

  public static AToolBarCommandStahlpilz getInstance(String pKey)
  {
    return mInstances.computeIfAbsent(pKey, AToolBarCommandStahlpilz::new);
  }

  @Override
  public void doIt()
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position == null)
    {
      return;
    }
    if (ROTATIONS.equals(mKey))
    {
      rotate(position);
    }
    else if (SPECIAL.equals(mKey))
    {
      chooseSpecial(position);
    }
    else
    {
      JTextArea text = new JTextArea(analyse(position), 16, 50);
      text.setEditable(false);
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), new JScrollPane(text), ATextResource.getText(getNameKey()),
        JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * The shown shear head (the fixed one before the calculated one) is selected and turns with the
   * mouse about the support's centre until the next click.
   */
  private void rotate(APosition pPosition)
  {
    AShapeStahlpilz head = pPosition.getStahlpilz("pilzF");
    head = head != null ? head : pPosition.getStahlpilz("pilz");
    if (head == null || AGraphicsGlobals.getGraphicsListener() == null)
    {
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ATextResource.getText("WARNING_NO_STAHLPILZ"));
      return;
    }
    for (I_GraphicElement element : pPosition.getDrawList())
    {
      element.setSelected(element == head);
    }
    AGraphicsGlobals.getGraphicsListener().startRotate(head);
  }

  /**
   * The user chooses a head of the table (or none); the position is calculated with it.
   */
  private void chooseSpecial(APosition pPosition)
  {
    List<Object> choices = new ArrayList<Object>();
    choices.add(ATextResource.getText("LABEL_NONE"));
    choices.addAll(getShearHeads());
    AShapeStahlpilz fixed = pPosition.getStahlpilz("pilzF");
    Object chosen = JOptionPane.showInputDialog(ALibGlobals.getFrame(), ATextResource.getText("LABEL_STAHLPILZ_SPECIAL"),
      ATextResource.getText(getNameKey()), JOptionPane.QUESTION_MESSAGE, null, choices.toArray(),
      fixed == null ? choices.get(0) : fixed.getStahlpilz());
    if (chosen != null)
    {
      setSpecial(pPosition, chosen instanceof AStahlpilz ? (AStahlpilz)chosen : null);
      AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
      frame.setChangedGlobal(true);
      frame.updateCalculation(true);
    }
  }

  /**
   * Places the head as fixed head "pilzF" of the position (null takes it away).
   */
  public static void setSpecial(APosition pPosition, AStahlpilz pStahlpilz)
  {
    pPosition.getDrawList().removeElement("pilzF");
    if (pStahlpilz != null)
    {
      pPosition.getDrawList().addElement(new AShapeStahlpilzSpecialGroundPlan(pStahlpilz, pPosition));
    }
    ACalculation.setStahlpilzFixExists(pStahlpilz != null);
  }

  /**
   * Calculates the position with each head of the table as fixed head and lists the verdicts; the
   * position gets its own fixed head (or none) back and is calculated again.
   */
  public static String analyse(APosition pPosition)
  {
    AShapeStahlpilz fixed = pPosition.getStahlpilz("pilzF");
    StringBuilder text = new StringBuilder();
    for (AStahlpilz head : getShearHeads())
    {
      setSpecial(pPosition, head);
      boolean ok = ACalculation.calculatePosition(pPosition);
      String message = pPosition.getMessage() == null ? "" : pPosition.getMessage();
      text.append(head.getTyp()).append(": ").append(ok ? ATextResource.getText("LABEL_STAHLPILZ_OK") + ", QRmax "
        + pPosition.getQRmax() + " kN" : ATextResource.isKeyValid(message) ? ATextResource.getText(message) : message)
        .append('\n');
    }
    setSpecial(pPosition, fixed == null ? null : fixed.getStahlpilz());
    ACalculation.calculatePosition(pPosition);
    return text.toString();
  }

  private static Vector<AStahlpilz> getShearHeads()
  {
    Vector<AStahlpilz> heads = AGlobals.getDatabase() == null ? null : AGlobals.getDatabase().getPilzTable();
    return heads == null ? new Vector<AStahlpilz>() : heads;
  }
}
