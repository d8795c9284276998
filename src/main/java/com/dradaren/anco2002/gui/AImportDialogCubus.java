package com.dradaren.anco2002.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.gui.AProjectTreePanel;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Imports the supports of a slab program's file (CUBUS ".pea", AxisVM ".aae") as positions: one
 * line per support "name;form;a;b;Vd[;Mdx;Mdy[;Vq]]" (form R rectangle, K circle; sizes in mm, Vd in
 * kN, moments in kNm; lines starting with "#" are comments). Vq is the slab program's load on the
 * slab within the control perimeter (kN, negative downward as the slab program writes loads): the
 * modules take -Vq as the load share Delta qdu instead of working it out themselves. The user
 * chooses the supports to take.
 */
public class AImportDialogCubus
{
  private static File mImportFile = null;

  /**
   * The file of the last CUBUS import (.pea), null before one.
   */
  public static File getImportFile()
  {
    return mImportFile;
  }

  /**
   * Reads the supports of the file into new positions (not yet in the project).
   */
  public static List<APosition> readSupports(File pFile) throws IOException
  {
    List<APosition> positions = new ArrayList<APosition>();
    try (BufferedReader reader = new BufferedReader(new FileReader(pFile)))
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
        {
          continue;
        }
        String[] f = line.split(";");
        if (f.length < 5)
        {
          throw new IOException(ATextResource.getText("ERROR_IMPORT_FORMAT") + ": " + line);
        }
        APosition position = new APosition();
        position.setPositionName(f[0].trim());
        position.setNewPositionName(f[0].trim());
        position.setForm(f[1].trim().equalsIgnoreCase("K") ? "FORM_RUND" : "FORM_RECHTECK");
        position.setDeff((int)Math.round(Double.parseDouble(f[2].trim())));
        position.setBeff((int)Math.round(Double.parseDouble(f[3].trim())));
        position.setQR((int)Math.round(Math.abs(Double.parseDouble(f[4].trim()))));
        if (f.length >= 7)
        {
          position.setMdx((int)Math.round(Double.parseDouble(f[5].trim())));
          position.setMdy((int)Math.round(Double.parseDouble(f[6].trim())));
        }
        if (f.length >= 8)
        {
          position.setCubusVLoad(Double.parseDouble(f[7].trim()));
          position.setCubusImport(true);
        }
        positions.add(position);
      }
    }
    catch (NumberFormatException ex)
    {
      throw new IOException(ATextResource.getText("ERROR_IMPORT_FORMAT") + ": " + ex.getMessage());
    }
    return positions;
  }

  /**
   * Shows the supports of the file; the chosen ones become positions of the project.
   */
  public static void openDialog(JFrame pFrame, File pFile) throws IOException
  {
    List<APosition> positions = readSupports(pFile);
    if (pFile.getName().toLowerCase().endsWith(".pea"))
    {
      mImportFile = pFile; // an AxisVM file (.aae) is no CUBUS import: the CUBUS export takes no name from it
    }
    JPanel list = new JPanel(new java.awt.GridLayout(0, 1));
    List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    for (APosition position : positions)
    {
      JCheckBox box = new JCheckBox(position.getPositionName() + "  Vd = " + position.getQR() + " kN", true);
      boxes.add(box);
      list.add(box);
    }
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(pFile.getName()), BorderLayout.NORTH);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    if (JOptionPane.showConfirmDialog(pFrame, panel, ATextResource.getText("TITLE_IMPORT_SUPPORTS"),
      JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
    {
      return;
    }
    AProjectTreePanel tree = (AProjectTreePanel)ALibGlobals.getProjectTreePanel();
    CalculationModule module = AGlobals.getCalculationModule();
    for (int ii = 0; ii < positions.size(); ii++)
    {
      if (boxes.get(ii).isSelected())
      {
        APosition position = positions.get(ii);
        if (module != null)
        {
          // the modules take an imported position as at their start ("init": ETA sets beta, Vd,ex);
          // ETA takes the element class from the project node, so the position is the node first
          ALibGlobals.setProjectNode(position);
          module.evalLage(position, "init");
        }
        String name = position.getPositionName();
        tree.registerNewProjectNode(position);
        // the support keeps its name from the slab program (the tree gives a new node a number)
        position.setNewPositionName(name);
        tree.saveNode(position, false);
      }
    }
  }
}
