package ch.mbh.ancoplus.sia262_2013.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The eccentricity by clamping moments as the load panel's eccentricity menu chooses it (the
 * module builds no combo box for the clamp dialog; the moments go into the panel's Mdx / Mdy row):
 * inner column 300 x 300, h = 250, Vd = 800 kN, Mdx = 80, Mdy = 40 kNm: Vd,ex = (Vd - Delta qdu) / ke
 * = (800 - 2.1) / 0.834 = 956 kN (as the panel shows it; without moments 798 kN), 8 products.
 */
class CommandEccentricLoadClampTest
{
  @TempDir
  static File mHome;

  @Test
  void clampMomentsRaiseTheLoad() throws Exception
  {
    AAnco2002.main(new String[] { "-hd", mHome.getPath() });
    AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        APosition column = frame.getPosition();
        column.setQR(800);
        new CommandEccentricLoadClamp().doIt();
        assertEquals("EL_CLAMP", column.getEccentricLoadID());
        column.setMdx(80);
        column.setMdy(40);
        frame.updateCalculation(true);
        assertTrue(column.isCalculationOK(), column.getMessage());
        assertEquals(956, Math.round(column.getVdex()));
        assertEquals(8, column.getAncoPlusAnzahl());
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
}
