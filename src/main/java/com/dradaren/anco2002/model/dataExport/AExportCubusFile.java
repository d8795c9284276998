package com.dradaren.anco2002.model.dataExport;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.APrint.APrintDocument;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the results of the project's positions for the slab program (CUBUS ".per"): one line
 * per position "name;ok;VRd,max;type;number" (VRd,max in kN).
 */
public class AExportCubusFile
{
  public static void exportData(File pFile)
  {
    try (PrintWriter out = new PrintWriter(pFile, "UTF-8"))
    {
      out.println("# " + ATextResource.getText("EXPORT_CUBUS_HEADER"));
      for (APosition position : APrintDocument.getProjectPositions())
      {
        out.println(position.getPositionName() + ";" + (position.isCalculationOK() ? 1 : 0) + ";" + position.getQRmax() + ";"
          + position.getAncoPlusTyp() + ";" + position.getAncoPlusAnzahl());
      }
    }
    catch (IOException ex)
    {
      ATrace.write(1, "AExportCubusFile.exportData(): " + ex);
    }
  }
}
