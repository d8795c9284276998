package com.dradaren.anco2002.model.dataExport;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/**
 * Writes the results of the project's positions for the slab program (CUBUS ".per"): one line
 * per position "name;ok;VRd,max;type;number" (VRd,max in kN). The shown position counts as it is
 * now, the others as stored.
 */
public class AExportCubusFile
{
  public static void exportData(File pFile)
  {
    try (PrintWriter out = new PrintWriter(pFile, "UTF-8"))
    {
      out.println("# " + ATextResource.getText("EXPORT_CUBUS_HEADER"));
      Object current = ALibGlobals.getProjectNode();
      for (APosition stored : APrintDocument.getProjectPositions())
      {
        APosition position = current instanceof APosition
          && ((APosition)current).getPositionName().equals(stored.getPositionName()) ? (APosition)current : stored;
        out.println(position.getFullName() + ";" + (position.isCalculationOK() ? 1 : 0) + ";" + position.getQRmax() + ";"
          + position.getAncoPlusTyp() + ";" + position.getAncoPlusAnzahl());
      }
    }
    catch (IOException ex)
    {
      ATrace.write(1, "AExportCubusFile.exportData(): " + ex);
      JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), pFile.getName(), JOptionPane.ERROR_MESSAGE);
    }
  }
}
