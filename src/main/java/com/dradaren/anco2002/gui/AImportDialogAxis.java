package com.dradaren.anco2002.gui;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Imports the supports of an AxisVM file (".aae"), written in the same support lines as a CUBUS
 * file (see AImportDialogCubus).
 */
public class AImportDialogAxis
{
  public static void openDialog(JFrame pFrame, File pFile) throws IOException
  {
    AImportDialogCubus.openDialog(pFrame, pFile);
  }
}
