package com.dradaren.anco2002;

import ch.aliter.jALib.project.control.ALibActionListener;

import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

/**
 * The action commands of the main window that are not jALib's: 301 the lage, 302 the form, 303
 * the slab, 309 the steel and 310 the concrete combo box, 190 a recalculation asked by the chart;
 * the others go to the active module's evaluateActionCommand.
 */
public class AActionListener extends ALibActionListener
{
  public static final int COMMAND_LAGE = 301;
  public static final int COMMAND_FORM = 302;
  public static final int COMMAND_DECKE = 303;
  public static final int COMMAND_STEEL = 309;
  public static final int COMMAND_CONCRETE = 310;
  public static final int COMMAND_CALCULATE = 190;

  private final AMainFrameGUI mFrame;

  public AActionListener(AMainFrameGUI pFrame)
  {
    mFrame = pFrame;
    AGlobals.setActionListener(this);
  }

  @Override
  protected boolean extendedActionPerformed(ActionEvent pEvent)
  {
    int command;
    try
    {
      command = Integer.parseInt(pEvent.getActionCommand().trim());
    }
    catch (RuntimeException ex)
    {
      return false;
    }
    switch (command)
    {
      case COMMAND_LAGE:
      case COMMAND_FORM:
      case COMMAND_DECKE:
        mFrame.takeSupportType(command, pEvent);
        return true;
      case COMMAND_STEEL:
      case COMMAND_CONCRETE:
      case COMMAND_CALCULATE:
        mFrame.takeInput(null);
        return true;
      default:
        CalculationModule module = AGlobals.getCalculationModule();
        if (module != null)
        {
          module.evaluateActionCommand(command, pEvent);
          return true;
        }
        return false;
    }
  }

  @Override
  protected void extendedPropertyChange(PropertyChangeEvent pEvent)
  {
  }

  @Override
  protected boolean extendedItemStateChanged(ItemEvent pEvent)
  {
    return false;
  }
}
