package com.dradaren.anco2002;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import java.io.File;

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

  /** "-pre": the load panel is built without the approach levels, its rows with it. */
  @Test
  void preCalculationBuildsTheLoadPanel() throws Exception
  {
    AAnco2002.initialize(new String[] { "-hd", mHome.getPath(), "-pre" });
    LoadPanelPlus panel = new LoadPanelPlus();
    panel.initPanel(new APosition());
    assertTrue(panel.getComponentCount() > 0);
  }
}
