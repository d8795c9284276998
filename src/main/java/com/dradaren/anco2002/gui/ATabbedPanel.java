package com.dradaren.anco2002.gui;

import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.APosition;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The input of the main window: one tab per panel of the module (support, slab, load, settings).
 * setPosition shows a position (or a wall's subposition) in all of them.
 */
public class ATabbedPanel extends JTabbedPane
{
  static final long serialVersionUID = 1L;

  private final List<AInputPanel> mPanels = new ArrayList<AInputPanel>();
  private final List<String> mTitleKeys = new ArrayList<String>();
  private APosition mPosition = null;

  public void addPanel(String pTitleKey, AInputPanel pPanel)
  {
    mPanels.add(pPanel);
    mTitleKeys.add(pTitleKey);
    addTab(ATextResource.getText(pTitleKey), new JScrollPane(pPanel));
  }

  public void removePanels()
  {
    mPanels.clear();
    mTitleKeys.clear();
    removeAll();
  }

  public List<AInputPanel> getPanels()
  {
    return mPanels;
  }

  public APosition getPosition()
  {
    return mPosition;
  }

  /**
   * Shows the position in all panels (rebuilding their rows).
   */
  public void setPosition(APosition pPosition)
  {
    mPosition = pPosition;
    for (AInputPanel panel : mPanels)
    {
      panel.setPosition(pPosition);
      panel.buildFrame();
      panel.setFields();
    }
    revalidate();
    repaint();
  }

  /**
   * Takes the input of all panels back into the position.
   */
  public void getFields()
  {
    for (AInputPanel panel : mPanels)
    {
      panel.getFields();
    }
  }

  public void textInit()
  {
    for (int ii = 0; ii < mPanels.size(); ii++)
    {
      setTitleAt(ii, ATextResource.getText(mTitleKeys.get(ii)));
      mPanels.get(ii).textInit();
    }
  }
}
