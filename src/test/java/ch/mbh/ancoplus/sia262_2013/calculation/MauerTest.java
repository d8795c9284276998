package ch.mbh.ancoplus.sia262_2013.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.ancoplus.sia262_2013.database.ModuleDatabase;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ancoPLUS Schub as the program starts it with "-schub", calculated by the host's
 * ACalculation.calculatePosition with no main window (the data alone): wall 300 with slab h = 250
 * on one side, C30/37, Vd = 600 kN/m. Without products vRd = 141.9 kN/m (Mauer.VRdTot), so the
 * products (BW / s + 1 = 5 at s = 250) carry the load; the result text shows both resistances
 * per metre (the position holds no punching QRmax).
 */
class MauerTest
{
  @TempDir
  File mHome;

  @Test
  void wallIsCalculatedWithoutMainWindowAndShowsItsShearResistance() throws Exception
  {
    AGlobals.setCalculationModule(AAnco2002.initialize(new String[] { "-hd", mHome.getPath(), "-schub" }));
    ModuleDatabase.initialize("SIA262_2013");
    APosition p = new APosition();
    p.setBetonQualitaet("C30/37");
    p.setQR(600);
    ALibGlobals.setProjectNode(p);
    p.getDrawList().initSupport(p);

    p.setCalculationOK(ACalculation.calculatePosition(p));

    assertTrue(p.isCalculationOK(), p.getMessage());
    assertEquals(MauerEinseitig.class, ACalculation.getModulClass());
    assertEquals(5, p.getAncoPlusAnzahl());
    assertEquals(141.9, p.getVRdTot(), 0.1);
    assertTrue(p.getVRdsTot() >= 600, "VRd,s " + p.getVRdsTot());
    String text = AMainFrameGUI.getResultText(p);
    assertTrue(text.contains(": 142 kN/m\n") && text.contains(": " + Math.round(p.getVRdsTot()) + " kN/m\n"), text);
  }
}
