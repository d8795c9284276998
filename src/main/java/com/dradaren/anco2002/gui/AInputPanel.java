package com.dradaren.anco2002.gui;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.APosition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base of the input panels of the main window (support, slab, load, settings): labels in a left
 * column, their values in a right one, one row each. A module's panel builds its components in
 * initPanel(APosition), lays them out in buildFrame with addRow, shows the position in setFields
 * and takes the input back in getFields.
 */
public abstract class AInputPanel extends JPanel
{
  static final long serialVersionUID = 1L;

  protected APosition mPosition = null;
  protected AMainFrameGUI mMainFrameGUI = null;
  protected JPanel mLabelPanel = new JPanel(new GridLayout(0, 1, 0, 2));
  protected JPanel mValuePanel = new JPanel(new GridLayout(0, 1, 0, 2));

  public AInputPanel()
  {
    super(new BorderLayout(8, 0));
    JPanel rows = new JPanel(new BorderLayout(8, 0));
    rows.add(mLabelPanel, BorderLayout.WEST);
    rows.add(mValuePanel, BorderLayout.CENTER);
    add(rows, BorderLayout.NORTH);
    setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
  }

  /**
   * Builds the panel's components and layout for the position.
   */
  public abstract void initPanel(APosition pPosition) throws Exception;

  /**
   * Prepares the base part: the main window, an empty layout.
   */
  protected void initPanel()
  {
    Object frame = ALibGlobals.getFrameObject();
    if (frame instanceof AMainFrameGUI)
    {
      mMainFrameGUI = (AMainFrameGUI)frame;
    }
    clearPanel();
  }

  public void setPosition(APosition pPosition)
  {
    mPosition = pPosition;
  }

  public APosition getPosition()
  {
    return mPosition;
  }

  /** Shows the position's values. */
  public void setFields()
  {
  }

  /** Takes the input back into the position. */
  public void getFields()
  {
  }

  /** Lays the rows out for the position. */
  public void buildFrame()
  {
  }

  public void textInit()
  {
  }

  public void addActionListener(AActionListener pActionListener)
  {
  }

  public void addFocusListener(AFocusListener pFocusListener)
  {
  }

  public void clearPanel()
  {
    mLabelPanel.removeAll();
    mValuePanel.removeAll();
    revalidate();
    repaint();
  }

  /**
   * A row: the label left, the values right of it (several side by side).
   */
  public void addRow(Component pLabel, Component... pValues)
  {
    mLabelPanel.add(pLabel == null ? new JPanel() : pLabel);
    if (pValues.length == 1)
    {
      mValuePanel.add(pValues[0]);
    }
    else
    {
      JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
      for (Component value : pValues)
      {
        row.add(value);
      }
      mValuePanel.add(row);
    }
    revalidate();
  }

  public int getLabelWidth()
  {
    return mLabelPanel.getPreferredSize().width;
  }

  public int getFieldWidth()
  {
    return mValuePanel.getPreferredSize().width;
  }
}
