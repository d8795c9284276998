package com.dradaren.anco2002.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCubusExport;
import ch.mbh.ancoplus.sia262_2013.database.ModuleDatabase;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.model.dataExport.AExportCubusFile;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A slab program's supports imported and calculated (SIA262_2013): the support keeps its own
 * load Vd; only the load on the slab within the control perimeter (Vq, here -5 kN) is deducted
 * as Delta qdu. Column 300 x 300 with Vd = 900 kN needs products (VRd,c about 630 kN); a support
 * without Vq lets the module work out Delta qdu itself.
 */
class AImportDialogCubusTest
{
  @TempDir
  File mHome;

  @Test
  void importedSupportKeepsItsLoad() throws Exception
  {
    AGlobals.setCalculationModule(AAnco2002.initialize(new String[] { "-hd", mHome.getPath() }));
    ModuleDatabase.initialize("SIA262_2013");
    File pea = new File(mHome, "slab.pea");
    Files.writeString(pea.toPath(), "# name;form;a;b;Vd;Mdx;Mdy;Vq\nS1;R;300;300;900;0;0;-5\nS3;R;250;250;300\n");

    List<APosition> supports = AImportDialogCubus.readSupports(pea);

    APosition s1 = supports.get(0);
    assertEquals("S1", s1.getPositionName());
    assertTrue(s1.isCubusImport());
    assertEquals(-5.0, s1.getCubusVLoad());
    assertFalse(supports.get(1).isCubusImport());
    s1.setBetonQualitaet("C30/37");
    ALibGlobals.setProjectNode(s1);
    s1.getDrawList().initSupport(s1);
    // as the main window calculates the shown position
    s1.setCalculationOK(ACalculation.calculatePosition(s1));
    assertTrue(s1.isCalculationOK(), s1.getMessage());
    assertTrue(s1.getAncoPlusAnzahl() > 0);
    // the imported Vq is the load share: it reaches the result and QRmax
    assertEquals(5.0, s1.getDeltaQ(), 1e-9);
    // its results go back to the slab program under the support's name
    File per = new File(mHome, "slab.per");
    AExportCubusFile.exportData(per);
    assertEquals("S1;1;" + s1.getQRmax() + ";" + s1.getAncoPlusTyp() + ";" + s1.getAncoPlusAnzahl(),
      Files.readAllLines(per.toPath()).get(1));

    // a later position's calculation leaves the products placed in S1 (and so its saved file) alone
    String s1Product = s1.getSplittedAncoPlusTyp(0);
    APosition later = (APosition)s1.clone();
    later.setDeff(400);
    later.setQR(1100);
    ALibGlobals.setProjectNode(later);
    assertTrue(ACalculation.calculatePosition(later), later.getMessage());
    s1.resetSplittedAncoPlus();
    assertEquals(s1Product, s1.getSplittedAncoPlusTyp(0));
  }

  /**
   * The CUBUS export after an import (its question answered Yes) writes the results beside the
   * imported file under its name, also in a folder whose name holds "pea" (here "repeat").
   */
  @Test
  void exportAfterImportGoesBesideTheImportedFile() throws Exception
  {
    AGlobals.setCalculationModule(AAnco2002.initialize(new String[] { "-hd", mHome.getPath() }));
    File folder = new File(mHome, "repeat");
    folder.mkdir();
    File pea = new File(folder, "slab.pea");
    Files.writeString(pea.toPath(), "S1;R;300;300;900\n");
    // the import's list is cancelled, the export's question answered with its first option (Yes)
    Timer answer = new Timer(100, e -> {
      for (Window window : Window.getWindows())
      {
        Component[] content = window.isShowing() && window instanceof JDialog ? ((JDialog)window).getContentPane().getComponents() : null;
        Object pane = content != null && content.length > 0 ? content[0] : null;
        if (pane instanceof JOptionPane)
        {
          Object[] options = ((JOptionPane)pane).getOptions();
          ((JOptionPane)pane).setValue(options == null ? (Object)JOptionPane.CANCEL_OPTION : options[0]);
        }
      }
    });
    answer.start();
    try
    {
      // on the event thread, as the menus call them
      SwingUtilities.invokeAndWait(() -> {
        try
        {
          AImportDialogCubus.openDialog(null, pea);
        }
        catch (IOException ex)
        {
          throw new UncheckedIOException(ex);
        }
        CommandCubusExport.getInstance().doIt();
      });
    }
    finally
    {
      answer.stop();
    }
    assertTrue(new File(folder, "slab.per").isFile());
  }
}
