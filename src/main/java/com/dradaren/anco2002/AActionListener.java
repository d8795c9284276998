package com.dradaren.anco2002;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.control.ALibActionListener;

import com.dradaren.anco2002.ACalculation.ACalculation;

import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;

/**
 * The action commands of the main window that are not jALib's: 301 the lage, 302 the form, 303
 * the slab, 309 the steel and 310 the concrete combo box, 140 the toggle of a user-defined soil
 * pressure (each takes the input anew), 190 the data asked by the psi-V chart; the others go to
 * the active module's evaluateActionCommand.
 */
public class AActionListener extends ALibActionListener
{
  public static final int COMMAND_LAGE = 301;
  public static final int COMMAND_FORM = 302;
  public static final int COMMAND_DECKE = 303;
  public static final int COMMAND_STEEL = 309;
  public static final int COMMAND_CONCRETE = 310;
  public static final int COMMAND_CALCULATE = 190;
  public static final int COMMAND_Q_USER_DEFINED = 140;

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
      case COMMAND_Q_USER_DEFINED:
        mFrame.takeInput(null);
        return true;
      case COMMAND_CALCULATE:
        calculateChartData();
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

  /**
   * The chart (psi-V) asks for its data: the element class of the position computes them
   * (calculateChartData), else the position is recalculated.
   */
  private void calculateChartData()
  {
    if (ACalculation.setModulClass())
    {
      try
      {
        ACalculation.getModulClass().getMethod("calculateChartData").invoke(null);
        return;
      }
      catch (NoSuchMethodException ex)
      {
        // the element class draws no chart
      }
      catch (ReflectiveOperationException ex)
      {
        ATrace.write(1, "AActionListener.calculateChartData(): " + (ex.getCause() != null ? ex.getCause() : ex));
        return;
      }
    }
    mFrame.takeInput(null);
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
