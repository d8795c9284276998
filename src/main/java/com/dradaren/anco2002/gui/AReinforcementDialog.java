package com.dradaren.anco2002.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.APosition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ButtonGroup;

/**
 * Offers the reinforcement that would let the calculation succeed: one suggestion per product
 * family (ratios, diameter/spacing or cross sections, as the position's UG type asks). Taking a
 * suggestion writes it to the position and recalculates.
 */
public class AReinforcementDialog
{
  private static AReinforcementDialog mInstance = null;

  private int mUGType;
  private boolean mWithChoice;
  private boolean mExpanded;
  private final List<Object[]> mSuggestions = new ArrayList<Object[]>();

  public static AReinforcementDialog getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new AReinforcementDialog();
    }
    return mInstance;
  }

  /**
   * Starts a new set of suggestions for the UG type; pWithChoice lets the user pick one of
   * several, pExpanded applies them to both directions separately.
   */
  public void initDialog(int pUGType, boolean pWithChoice, boolean pExpanded)
  {
    mUGType = pUGType;
    mWithChoice = pWithChoice;
    mExpanded = pExpanded;
    mSuggestions.clear();
  }

  /** A product family without a suggestion (its text says why). */
  public void addSuggestion(String pLabelKey)
  {
    mSuggestions.add(new Object[] { pLabelKey, null, null, Boolean.FALSE });
  }

  /** Ratios (%) or cross sections in x and y. */
  public void addSuggestion(String pLabelKey, double pX, double pY, boolean pValid)
  {
    mSuggestions.add(new Object[] { pLabelKey, pX, pY, pValid });
  }

  /** Diameter/spacing pairs {diameter, spacing} in x and y (the first pair is taken). */
  public void addSuggestion(String pLabelKey, int[][] pX, int[][] pY, boolean pValid)
  {
    mSuggestions.add(new Object[] { pLabelKey, pX, pY, pValid });
  }

  private static String text(Object pValue)
  {
    if (pValue instanceof int[][])
    {
      int[][] pairs = (int[][])pValue;
      return pairs.length == 0 ? "" : "\u00D8" + pairs[0][0] + "/" + pairs[0][1];
    }
    return pValue == null ? "" : String.valueOf(pValue);
  }

  /**
   * Shows the suggestions; OK applies the chosen one.
   */
  public void openDialog()
  {
    JDialog dialog = new JDialog(ALibGlobals.getFrame(), ATextResource.getText("TITLE_REINFORCEMENT_SUGGESTION"), true);
    JPanel rows = new JPanel(new GridLayout(0, 1, 2, 2));
    ButtonGroup group = new ButtonGroup();
    List<JRadioButton> buttons = new ArrayList<JRadioButton>();
    for (Object[] s : mSuggestions)
    {
      JRadioButton button = new JRadioButton(ATextResource.getText((String)s[0]) + "  " + text(s[1]) + "  " + text(s[2]));
      boolean valid = s[1] != null && Boolean.TRUE.equals(s[3]);
      button.setEnabled(valid);
      group.add(button);
      buttons.add(button);
      rows.add(button);
      if (valid && group.getSelection() == null)
      {
        button.setSelected(true);
      }
    }
    JButton ok = new JButton(ATextResource.getText("BUTTON_OK"));
    JButton cancel = new JButton(ATextResource.getText("BUTTON_CANCEL"));
    ok.addActionListener(e -> {
      for (int ii = 0; ii < buttons.size(); ii++)
      {
        if (buttons.get(ii).isSelected())
        {
          apply(mSuggestions.get(ii));
        }
      }
      dialog.dispose();
    });
    cancel.addActionListener(e -> dialog.dispose());
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(ok);
    south.add(cancel);
    dialog.getContentPane().add(new JLabel(ATextResource.getText("LABEL_REINFORCEMENT_SUGGESTION")), BorderLayout.NORTH);
    dialog.getContentPane().add(rows, BorderLayout.CENTER);
    dialog.getContentPane().add(south, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
  }

  /**
   * Writes a suggestion to the current position and recalculates it.
   */
  void apply(Object[] pSuggestion)
  {
    APosition position = (APosition)ALibGlobals.getProjectNode();
    if (position == null || pSuggestion[1] == null)
    {
      return;
    }
    if (pSuggestion[1] instanceof int[][])
    {
      int[][] x = (int[][])pSuggestion[1];
      int[][] y = (int[][])pSuggestion[2];
      if (x.length == 0 || y.length == 0)
      {
        return;
      }
      position.setUGDiamX(x[0][0]);
      position.setUGDistX(x[0][1]);
      position.setUGDiamY(y[0][0]);
      position.setUGDistY(y[0][1]);
    }
    else if (mUGType == 2 || mUGType == 3)
    {
      int csx = (int)Math.round((Double)pSuggestion[1]);
      int csy = (int)Math.round((Double)pSuggestion[2]);
      position.setUGCrossSectionX(csx);
      position.setUGCrossSectionY(csy);
      position.setUGCrossSection(Math.max(csx, csy));
    }
    else
    {
      position.setUGx((Double)pSuggestion[1]);
      position.setUGy((Double)pSuggestion[2]);
      position.setUG(Math.max((Double)pSuggestion[1], (Double)pSuggestion[2]));
    }
    position.setChanged(true);
    Object frame = ALibGlobals.getFrameObject();
    if (frame instanceof AMainFrameGUI)
    {
      ((AMainFrameGUI)frame).updateAll(true);
    }
  }
}
