package com.dradaren.anco2002.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.sia262_2013.Module;
import ch.mbh.ancoplus.sia262_2013.commands.Command2KrFactor;
import ch.mbh.ancoplus.sia262_2013.commands.Command3KrFactor;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AGraphics.AShapeOpening;
import com.dradaren.anco2002.AGraphics.AShapeStahlpilz;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.AProperties.AToolBarList;
import com.dradaren.anco2002.commands.AToolBarCommandStahlpilz;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;
import com.dradaren.ancoGraphics.gui.A_DrawingPanel;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AncoPLUS started as from the README (SIA 262:2013, unregistered): the ground plan editor's
 * listener and the shear-head commands the modules switch by key.
 */
class AMainFrameEditorTest
{
  @TempDir
  static File mHome;

  private static AMainFrameGUI mFrame;

  @BeforeAll
  static void start()
  {
    AAnco2002.main(new String[] { "-hd", mHome.getPath() });
    mFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
  }

  @AfterAll
  static void close() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> mFrame.dispose());
    ALibGlobals.setFrame(null);
    AGraphicsGlobals.setEditor(null);
    AGraphicsGlobals.setGraphicsListener(null);
  }

  private static APosition position(int pQR)
  {
    APosition p = mFrame.getPosition();
    p.setDeff(300);
    p.setBeff(300);
    p.setQR(pQR);
    mFrame.updateAfterDimensionChanged(true);
    return p;
  }

  /** An opening dragged away from the column in the ground plan: the position is calculated anew. */
  @Test
  void openingMovedInThePlanIsCalculatedAgain()
  {
    APosition p = position(700);
    AShapeOpening opening = new AShapeOpening(false, 400, 0, 200, 200);
    p.getDrawList().addElement(opening);
    mFrame.updateCalculation(true);
    double near = p.getUred();

    A_DrawingPanel panel = AGraphicsGlobals.getEditor().getDrawingPanel();
    panel.setSize(600, 400);
    panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
    MouseEvent press = mouse(panel, MouseEvent.MOUSE_PRESSED, 400, 0);
    AGraphicsGlobals.getGraphicsListener().mousePressed(press);
    AGraphicsGlobals.getGraphicsListener().mouseDragged(mouse(panel, MouseEvent.MOUSE_DRAGGED, 1400, 0));
    AGraphicsGlobals.getGraphicsListener().mouseReleased(mouse(panel, MouseEvent.MOUSE_RELEASED, 2400, 0));

    assertEquals(2400, opening.getX(), 20);
    assertTrue(p.getUred() > near, near + " -> " + p.getUred());
    p.getDrawList().removeElement("opening");
  }

  private static MouseEvent mouse(A_DrawingPanel pPanel, int pId, double pX, double pY)
  {
    Point2D device = mFrame.getPosition().getDrawList().getTransform().transform(new Point2D.Double(pX, pY), null);
    return new MouseEvent(pPanel, pId, 0, 0, (int)Math.round(device.getX()), (int)Math.round(device.getY()), 1, false,
      MouseEvent.BUTTON1);
  }

  /**
   * Unregistered, the shear-head commands stay out of the editor; behind the key bit 0x40 (enabled
   * here as the module's gated branch does) they join the editor's tool bar; the analysis lists
   * every head of the table with its verdict; the head turned in the plan keeps its rotation.
   */
  @Test
  void shearHeadCommandsOnlyBehindTheKey() throws Exception
  {
    AToolBarList list = ((AProperties)ALibGlobals.getProperties()).getToolBarList();
    assertFalse(list.getApplicationCommands().stream().map(AToolBarCommand::getIconName).anyMatch(k -> k.startsWith("pilz")));
    assertFalse(list.isEditorComponentEnabled("twoOrTreeAnchors"));

    list.setEditorComponentEnabled("pilzRotations", "pilzSpecial", "pilzAnalyse");
    list.clearToolListPanel();
    assertTrue(AToolBarCommandStahlpilz.getInstance("pilzAnalyse").getComponent().getParent() != null);

    // slab h = 300, d = 260, Vd = 1400: ZEUS finds a head
    APosition p = mFrame.getPosition();
    p.setDO(300);
    p.setHM(260);
    p.setHMx(260);
    p.setHMy(260);
    p.setBUTop(30);
    p.setBUDown(30);
    p.setCS(0);
    p.setBetonQualitaet("C30/37");
    p.setUGType(0);
    p.setUGx(1.0);
    p.setUGy(1.0);
    p.setMaxSpannweiteX(6000);
    p.setMaxSpannweiteY(6000);
    p.setApproachLevel(2);
    p.setKrFactor(2);
    p.setDmax(32);
    p.setOptionCalculation(4);
    position(1400);
    String head = p.getStahlpilzTyp();
    assertTrue(head != null, p.getMessage());
    // every head of the table gets its verdict; the position gets its own result back
    String analysis = AToolBarCommandStahlpilz.analyse(p);
    assertEquals(AGlobals.getDatabase().getPilzTable().size(), analysis.split("\n").length, analysis);
    assertTrue(analysis.contains(head + ": "), analysis);
    assertEquals(head, p.getStahlpilzTyp());
    assertTrue(p.getStahlpilz("pilzF") == null);

    // pilzRotations: the head turns with the mouse about the support's centre until the press; the
    // next calculation keeps its rotation
    AShapeStahlpilz shown = p.getStahlpilz("pilz");
    // on the event thread, so no repaint changes the plan's scale between the mouse events
    SwingUtilities.invokeAndWait(() -> {
      A_DrawingPanel panel = AGraphicsGlobals.getEditor().getDrawingPanel();
      panel.setSize(600, 400);
      panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
      AToolBarCommandStahlpilz.getInstance("pilzRotations").doIt();
      AGraphicsGlobals.getGraphicsListener().mouseMoved(mouse(panel, MouseEvent.MOUSE_MOVED, shown.getX() + 300, shown.getY()));
      AGraphicsGlobals.getGraphicsListener().mousePressed(mouse(panel, MouseEvent.MOUSE_PRESSED, shown.getX(), shown.getY() + 300));
    });
    assertEquals(Math.PI / 2, shown.getRotation(), 0.02);
    mFrame.updateCalculation(true);
    assertEquals(Math.PI / 2, p.getStahlpilz("pilz").getRotation(), 0.02);
    list.setEditorComponentDisabled("pilzRotations", "pilzSpecial", "pilzAnalyse");
  }

  /** Kr factor 2, then 3 chosen (the module's commands): each recalculates the position at once. */
  @Test
  void krFactorChosenIsCalculatedAtOnce()
  {
    APosition p = position(700);
    Module module = (Module)AGlobals.getCalculationModule();
    new Command2KrFactor(module).doIt();
    int withKr2 = p.getQRmax();
    new Command3KrFactor(module).doIt();
    assertTrue(p.getQRmax() > withKr2, withKr2 + " -> " + p.getQRmax());
  }

  /** A language chosen in the menu that has no texts of its own keeps the module's texts (German). */
  @Test
  void languageWithoutTextsKeepsTheModulesTexts() throws Exception
  {
    // the menu switches the language on the event thread, where the panels also lay out their boxes
    SwingUtilities.invokeAndWait(() -> ALibGlobals.getModel().actionLanguage("en"));
    try
    {
      assertEquals("Gr\u00f6sstkorn", ATextResource.getText("LABEL_DMAX_DIALOG_TITLE"));
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> ALibGlobals.getModel().actionLanguage("de"));
    }
  }
}
