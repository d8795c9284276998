package com.dradaren.anco2002.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel a module or command puts into the main window beside the input (e.g. the choice of the
 * anchor diameter): its content can be shown or hidden; setFields shows the position's values,
 * getFields takes them back.
 */
public abstract class ADynamicPanel extends JPanel
{
  static final long serialVersionUID = 1L;

  private final Component mComponent;

  public ADynamicPanel(Component pComponent)
  {
    super(new BorderLayout());
    mComponent = pComponent;
    add(pComponent, BorderLayout.CENTER);
  }

  public void setComponentVisible(boolean pVisible)
  {
    mComponent.setVisible(pVisible);
    revalidate();
  }

  public boolean isComponentVisible()
  {
    return mComponent.isVisible();
  }

  public abstract void setFields();

  public abstract void getFields();
}
