package ch.mbh.ancoplus.sia262_2013.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelSchub;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AncoPLUS "-schub": a two-sided wall 300, h = 250, C30/37, vd = 600 kN/m offers the eccentric
 * load; once its dialog is confirmed (the command's createPositions, called here without the
 * modal dialog) the wall is zones A and B, one per face, calculated together: 5 one-sided products
 * each (vRd = 142 kN/m), where the wall without it takes 10 two-sided ones. Taking the load off
 * makes it one editable position again.
 */
class CommandEccentricLoadSchubTest
{
  @TempDir
  static File mHome;

  @Test
  void eccentricLoadSplitsTheWallIntoTwoCalculatedZones() throws Exception
  {
    AAnco2002.main(new String[] { "-hd", mHome.getPath(), "-schub" });
    AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        APosition wall = frame.getPosition();
        wall.setLage("LAGE_MAUER_ZWEISEITIG");
        wall.setQR(600);
        frame.updateAll(true);
        assertTrue(wall.isVisibleEcentricLoadDialog());
        assertEquals(10, wall.getAncoPlusAnzahl());

        CommandEccentricLoadSchub command = new CommandEccentricLoadSchub(frame);
        try
        {
          Method create = CommandEccentricLoadSchub.class.getDeclaredMethod("createPositions");
          create.setAccessible(true);
          create.invoke(command);
          create.invoke(command); // chosen again: the zones are made anew, not added
        }
        catch (ReflectiveOperationException ex)
        {
          throw new IllegalStateException(ex);
        }
        frame.updateCalculation(true);
        APosition zoneA = frame.getSubposition(0);
        APosition zoneB = frame.getSubposition(1);
        assertSame(wall, zoneA);
        assertNotSame(zoneA, zoneB);
        assertEquals(null, frame.getSubposition(2));
        assertTrue(zoneA.isMainPosition() && !zoneB.isMainPosition());
        assertFalse(zoneB.isEditableInputFieldOnMauerZweiseitig());
        for (APosition zone : new APosition[] { zoneA, zoneB })
        {
          assertTrue(zone.isCalculationOK(), zone.getMessage());
          assertEquals(5, zone.getAncoPlusAnzahl());
          assertEquals(142, Math.round(zone.getVRdTot()));
        }
        assertSame(zoneA, ALibGlobals.getProjectNode());

        new CommandEccentricLoadSchubNone(frame).doIt();
        assertFalse(frame.hasSubpositions());
        assertEquals("EL_NONE", wall.getSchubEccentricLoadID());
        assertTrue(wall.isEditableInputFieldOnMauerZweiseitig());
        assertEquals(10, wall.getAncoPlusAnzahl());
      });
    }
    finally
    {
      SwingUtilities.invokeAndWait(() -> frame.dispose());
      ALibGlobals.setFrame(null);
      AGraphicsGlobals.setEditor(null);
      AGraphicsGlobals.setGraphicsListener(null);
    }
  }

  /** The angle alpha typed in the load panel (field 79, plastic: 40..45) is the wall's. */
  @Test
  void typedAlphaIsTaken() throws Exception
  {
    AAnco2002.initialize(new String[] { "-hd", mHome.getPath(), "-schub" });
    APosition wall = new APosition();
    wall.setLage("LAGE_MAUER_ZWEISEITIG");
    LoadPanelSchub panel = new LoadPanelSchub();
    panel.initPanel(wall);
    assertEquals(45, wall.getAncoplusSchubAlpha());
    field(panel, 79).setText("40");
    panel.getFields();
    assertEquals(40, wall.getAncoplusSchubAlpha());
  }

  private static AInputField field(Component pComponent, int pFieldID)
  {
    if (pComponent instanceof AInputField && ((AInputField)pComponent).getFieldID() == pFieldID)
      return (AInputField)pComponent;
    if (pComponent instanceof Container)
      for (Component child : ((Container)pComponent).getComponents())
      {
        AInputField field = field(child, pFieldID);
        if (field != null)
          return field;
      }
    return null;
  }
}
