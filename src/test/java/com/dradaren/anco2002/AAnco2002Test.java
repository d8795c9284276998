package com.dradaren.anco2002;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ATextResource;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start options: "-pre" starts the pre-calculation, whose positions the modules build without
 * import/export and approach levels, "-ancosan" the renovation product; they hold for that start only.
 */
class AAnco2002Test
{
  @TempDir
  File mHome;

  @Test
  void preOptionHoldsForItsStartOnly() throws Exception
  {
    AAnco2002.initialize(new String[] { "-hd", mHome.getPath(), "-pre", "-ancosan" });
    assertTrue(new APosition().isPreCalculation());
    assertTrue(new APosition().isAncoSAN());

    AAnco2002.initialize(new String[] { "-hd", mHome.getPath() });
    assertFalse(new APosition().isPreCalculation());
    assertFalse(new APosition().isAncoSAN());
  }

  /** "-pre": the load panel has no approach-level row (a normal start has it). */
  @Test
  void preCalculationLoadPanelHasNoApproachLevel() throws Exception
  {
    AAnco2002.initialize(new String[] { "-hd", mHome.getPath() });
    String approachLevel = ATextResource.getText("LABEL_LOAD_APPROACH_LEVEL");
    assertTrue(hasLabel(loadPanel(), approachLevel));

    AAnco2002.initialize(new String[] { "-hd", mHome.getPath(), "-pre" });
    assertFalse(hasLabel(loadPanel(), approachLevel));
  }

  private static LoadPanelPlus loadPanel() throws Exception
  {
    LoadPanelPlus panel = new LoadPanelPlus();
    panel.initPanel(new APosition());
    return panel;
  }

  private static boolean hasLabel(Component pComponent, String pText)
  {
    if (pComponent instanceof JLabel && pText.equals(((JLabel)pComponent).getText()))
      return true;
    if (pComponent instanceof Container)
      for (Component child : ((Container)pComponent).getComponents())
        if (hasLabel(child, pText))
          return true;
    return false;
  }
}
