package com.dradaren.anco2002.APrint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.module.ApplicationModule;
import ch.mbh.ancoplus.sia262_2013.database.ModuleDatabase;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.ADatabase.AAncosan;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.anco2002.util.ModuleLoader;
import com.dradaren.ancoGraphics.AGraphicsGlobals;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AncoPLUS started as from the README (SIA 262:2013, unregistered), an inner column 300 x 300
 * calculated: its prints written as PDF the way the PDF command writes them.
 */
class APrintDocumentTest
{
  @TempDir
  File mHome;

  private AMainFrameGUI mFrame;

  private APosition start(String pFlavour, int pQR, int pOption) throws Exception
  {
    forgetDatabase();
    AAnco2002.main(pFlavour == null ? new String[] { "-hd", mHome.getPath() } : new String[] { "-hd", mHome.getPath(), pFlavour });
    mFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    return calculate(pQR, pOption);
  }

  private APosition calculate(int pQR, int pOption)
  {
    APosition p = mFrame.getPosition();
    p.setQR(pQR);
    p.setOptionCalculation(pOption);
    mFrame.updateAfterDimensionChanged(true);
    return p;
  }

  private String write(String... pNames) throws Exception
  {
    File file = new File(mHome, "print.pdf");
    assertTrue(APrintDocument.writePdf(Collections.singletonList(mFrame.getPosition()), pNames, file));
    PdfReader reader = new PdfReader(file.getPath());
    StringBuilder text = new StringBuilder();
    for (int page = 1; page <= reader.getNumberOfPages(); page++)
    {
      text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append("\n--page--\n");
    }
    return text.toString();
  }

  /** The modules keep their databases (of the flavour they started with) for the program's run. */
  private static void forgetDatabase() throws Exception
  {
    for (Class<?> database : new Class<?>[] { ModuleDatabase.class, ch.mbh.ancoplus.eta.database.ModuleDatabase.class })
    {
      java.lang.reflect.Field instance = database.getDeclaredField("mInstance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  @AfterEach
  void close() throws Exception
  {
    forgetDatabase();
    SwingUtilities.invokeAndWait(() -> mFrame.dispose());
    ALibGlobals.setFrame(null);
    AGraphicsGlobals.setEditor(null);
    AGraphicsGlobals.setGraphicsListener(null);
  }

  /**
   * ancoSAN, Vd = 800: the design sheet (Jasper), the data and the assembly scheme make one file of
   * three pages; the scheme lists as many ancoSAN per support as the result and the torque of the
   * product.
   */
  @Test
  void ancosanDocumentsOfAPositionMakeOneFile() throws Exception
  {
    APosition p = start("-ancosan", 800, 1);
    assertTrue(p.getAncoPlusAnzahl() > 0, p.getMessage());
    assertEquals(p.getAncoPlusAnzahl(), p.getAncosanAnzahl());

    String text = write(APrintDocument.POSITION_DOCUMENTS);

    assertEquals(3, text.split("--page--").length - 1);
    String scheme = text.substring(text.indexOf("Montageschema"));
    assertTrue(scheme.replaceAll("\\s+", "").contains(p.getAncoPlusAnzahl() + "x" + p.getSplittedAncoPlusTyp(0)), scheme);
    assertTrue(scheme.contains("MSAN wirksam: " + ((AAncosan)p.getSplittedAncoPlus(0)).getDrehmomentMin() + " Nm"), scheme);
  }

  /**
   * ancoSAN under ETA_DE (chosen in the Norm box), Vd = 700 entered: the position calculates with its
   * default steel grade (B500B) and gets its products; the assembly phases and the record show them.
   */
  @Test
  void ancosanUnderEtaPrintsItsAssemblyPhasesAndRecord() throws Exception
  {
    start("-ancosan", 0, 1);
    try
    {
      CalculationModule eta = (CalculationModule)ModuleLoader.getModuleManager().getModule("ETA_DE");
      SwingUtilities.invokeAndWait(() -> ((AbstractButton)eta.getComponent()).doClick());
      // the module builds its keyed parts on the event thread once the key is known
      for (int ii = 0; ii < 50 && !eta.isNotified(); ii++)
      {
        Thread.sleep(100);
      }
      Thread.sleep(300);
      // the position as it stands, before any field is left: its own steel grade
      APosition p = calculate(700, 1);
      assertTrue(p.getAncoPlusAnzahl() > 0, p.getMessage());

      String text = write("MontagephasenAncosan", "MontageprotokollAncosan");
      assertTrue(text.contains(ATextResource.getText("PRINT_ANCOSAN_PHASE_1")), text);
      assertTrue(text.contains(p.getSplittedAncoPlusTyp(0)), text);
    }
    finally
    {
      // back to the default module, as the next start finds it
      ApplicationModule sia = ModuleLoader.getModuleManager().getModule("SIA262_2013");
      SwingUtilities.invokeAndWait(() -> ((AbstractButton)sia.getComponent()).doClick());
      SwingUtilities.invokeAndWait(() -> { });
    }
  }

  /**
   * The production documents (behind access-key bits 0x2/0x80, called directly): with a ZEUS
   * head (Vd = 1100, option ZEUS) the position's sheets and the project's lists name the head and
   * the products; calculated anew with ANCOLIGHT (Vd = 600) the head is gone from them.
   */
  @Test
  void productionDocumentsFollowTheShearHead() throws Exception
  {
    APosition p = start(null, 1100, 5);
    String zeus = p.getStahlpilz("pilz").getStahlpilz().getTyp();
    String[] production = { "AAncoplusProduktion", "AZeusProduktion", "ProduktionsEtiketten", "ProduktionsZeichungen",
      "AZeusStocklist", "ZeusKalkulationsListe" };

    String text = write(production);
    assertTrue(text.contains(zeus), text);
    assertTrue(text.contains(p.getSplittedAncoPlusTyp(0)), text);

    calculate(600, 6);
    text = write(production);
    assertFalse(text.contains(zeus), text);
    assertTrue(text.contains(p.getSplittedAncoPlusTyp(0)), text);
  }
}
