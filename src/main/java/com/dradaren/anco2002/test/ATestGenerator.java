package com.dradaren.anco2002.test;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.gui.AWaitDialog;

import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Writes the mass-test file of the active module (development version): the module's
 * test.TestGeneratorPanel gives the ranges around the current position, its test.TestUtilities
 * writes constants, ranges and the cases.
 */
public class ATestGenerator
{
  /** All values varied. */
  public static final long CONFIGURATION_ALL = 0xFFFFL;

  private static Object create(String pRelative) throws ReflectiveOperationException
  {
    String name = AGlobals.getCalculationModule().getClass().getName();
    return Class.forName(name.substring(0, name.lastIndexOf('.') + 1) + pRelative).getDeclaredConstructor().newInstance();
  }

  /**
   * Writes the test file of the ranges into the writer.
   */
  public static void write(ATestUtilitiesAdapter pUtilities, APosition pStart, APosition pEnd, APosition pIncrement,
    BufferedWriter pBW, long pConfiguration) throws IOException
  {
    ACalculation.setTestValues(pStart, pEnd, pIncrement);
    pUtilities.writeConstants(pBW);
    pUtilities.writeVariables(pBW);
    pUtilities.writeInputvaluesHeader(pBW);
    pUtilities.generateTestfileDatas(pBW, pConfiguration);
  }

  /**
   * Asks for the ranges and the file, then writes it.
   */
  public static void openDialog()
  {
    APosition current = (APosition)ALibGlobals.getProjectNode();
    if (current == null || AGlobals.getCalculationModule() == null)
    {
      return;
    }
    try
    {
      ATestGeneratorConfigPanel panel = (ATestGeneratorConfigPanel)create("test.TestGeneratorPanel");
      ATestUtilitiesAdapter utilities = (ATestUtilitiesAdapter)create("test.TestUtilities");
      APosition start = (APosition)current.clone();
      APosition end = (APosition)current.clone();
      APosition increment = (APosition)current.clone();
      panel.setInitialValues(start, end, increment);
      panel.textInit();
      if (JOptionPane.showConfirmDialog(ALibGlobals.getFrame(), panel, ATextResource.getText("TITLE_TEST_GENERATOR"),
        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
      {
        return;
      }
      panel.getInitialValues(start, end, increment);
      JFileChooser chooser = new JFileChooser();
      if (chooser.showSaveDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION)
      {
        return;
      }
      File file = chooser.getSelectedFile();
      ACalculation.setWaitDialog(AWaitDialog.showProgressDialog(ALibGlobals.getFrame(), "TITLE_TEST_GENERATOR", "MESSAGE_TEST_GENERATOR"));
      try (BufferedWriter bw = new BufferedWriter(new FileWriter(file)))
      {
        write(utilities, start, end, increment, bw, CONFIGURATION_ALL);
      }
      finally
      {
        AWaitDialog.closeDialog();
      }
    }
    catch (ReflectiveOperationException | IOException ex)
    {
      ATrace.write(1, "ATestGenerator: " + ex);
      JOptionPane.showMessageDialog(ALibGlobals.getFrame(), ex.toString());
    }
  }
}
