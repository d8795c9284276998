package com.dradaren.anco2002.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.module.ApplicationModule;
import ch.mbh.ancoplus.eta.commands.CommandZeusOptions;
import ch.mbh.ancoplus.eta.gui.AZeusOptionsDialog;

import com.dradaren.anco2002.AAnco2002;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.util.ModuleLoader;
import com.dradaren.ancoGraphics.AGraphicsGlobals;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AncoPLUS started as from the README, then the norm ETA_DE chosen: the Norm box names it, and the
 * shown position (300 x 300, h = 250, d = 210, C30/37, rho 1 %) is calculated under it at once.
 * By hand: vRd,c = 0.18 / 1.5 * (1 + (200 / 210)^0.5) * 30^(1/3) = 0.7368 N/mm2,
 * u1 = 1200 + 4 pi 210 = 3838.9 mm, VRd,c = 0.7368 * 3838.9 * 210 = 593.95 kN (shown as
 * VRd,c / beta = 516 kN; SIA 262:2013 gave 633 kN).
 */
class AModuleSwitchTest
{
  @TempDir
  static File mHome;

  @Test
  void normChosenNamesItselfAndRecalculates() throws Exception
  {
    AAnco2002.main(new String[] { "-hd", mHome.getPath() });
    AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    try
    {
      ApplicationModule eta = ModuleLoader.getModuleManager().getModule("ETA_DE");
      SwingUtilities.invokeAndWait(() -> ((AbstractButton)eta.getComponent()).doClick());
      SwingUtilities.invokeAndWait(() -> { });
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(eta, AGlobals.getCalculationModule());
      APosition p = frame.getPosition();
      assertEquals("ETA_DE", p.getModulKey());
      assertEquals(593, p.getQRmaxOhne());

      @SuppressWarnings("unchecked")
      JComboBox<Object> norms = (JComboBox<Object>)find(frame.getContentPane(), eta);
      Component shown = norms.getRenderer().getListCellRendererComponent(new JList<Object>(), eta, 1, false, false);
      assertEquals("ETA-12/0454 / EN 1992-1-1 (DE)", ((JLabel)shown).getText());
    }
    finally
    {
      close(frame);
    }
  }

  /**
   * ETA_DE, the shown position set to let the system choose a ZEUS shear head: in the ZEUS options
   * the manual search fills the list of heads, then Cancel leaves the position as it was (the
   * search once left it without the system choice and marked changed).
   */
  @Test
  void zeusOptionsCancelledAfterASearchLeaveThePosition() throws Exception
  {
    AAnco2002.main(new String[] { "-hd", mHome.getPath() });
    AMainFrameGUI frame = (AMainFrameGUI)ALibGlobals.getFrameObject();
    try
    {
      ApplicationModule eta = ModuleLoader.getModuleManager().getModule("ETA_DE");
      SwingUtilities.invokeAndWait(() -> ((AbstractButton)eta.getComponent()).doClick());
      SwingUtilities.invokeAndWait(() -> { });
      APosition p = frame.getPosition();
      SwingUtilities.invokeAndWait(() -> { p.setUseShearhead(true); p.setChanged(false); });
      SwingUtilities.invokeLater(() -> CommandZeusOptions.getInstance().doIt());
      Window dialog = null;
      for (int ii = 0; ii < 100 && dialog == null; ii++)
      {
        Thread.sleep(100);
        for (Window w : Window.getWindows())
        {
          dialog = w instanceof AZeusOptionsDialog && w.isShowing() ? w : dialog;
        }
      }
      // the four type radio buttons come first, then auto, system and manual search; the list of
      // heads is the last combo box
      List<JRadioButton> radios = all(dialog, JRadioButton.class);
      SwingUtilities.invokeAndWait(() -> radios.get(6).doClick());
      List<JComboBox> combos = all(dialog, JComboBox.class);
      JComboBox<?> heads = combos.get(combos.size() - 1);
      for (int ii = 0; ii < 300 && !heads.isShowing(); ii++)
      {
        Thread.sleep(100);
      }
      assertTrue(heads.getItemCount() > 0);
      JButton cancel = all(dialog, JButton.class).stream().filter(b -> b.getText().equals(ATextResource.getText("BUTTON_CANCEL"))).findFirst().get();
      SwingUtilities.invokeAndWait(() -> cancel.doClick());
      assertTrue(p.useShearhead());
      assertFalse(p.isChanged());
    }
    finally
    {
      close(frame);
    }
  }

  /** Back to the default module, as the next start finds it, and the window closed. */
  private static void close(AMainFrameGUI pFrame) throws Exception
  {
    ApplicationModule sia = ModuleLoader.getModuleManager().getModule("SIA262_2013");
    SwingUtilities.invokeAndWait(() -> ((AbstractButton)sia.getComponent()).doClick());
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> pFrame.dispose());
    ALibGlobals.setFrame(null);
    AGraphicsGlobals.setEditor(null);
    AGraphicsGlobals.setGraphicsListener(null);
  }

  /** The components of a class inside pComponent, in the order of the layout. */
  private static <T> List<T> all(Component pComponent, Class<T> pClass)
  {
    List<T> found = new ArrayList<T>();
    if (pClass.isInstance(pComponent))
    {
      found.add(pClass.cast(pComponent));
    }
    if (pComponent instanceof java.awt.Container)
    {
      for (Component c : ((java.awt.Container)pComponent).getComponents())
      {
        found.addAll(all(c, pClass));
      }
    }
    return found;
  }

  /** The combo box holding the module. */
  private static JComboBox<?> find(Component pComponent, Object pItem)
  {
    if (pComponent instanceof JComboBox)
    {
      JComboBox<?> combo = (JComboBox<?>)pComponent;
      for (int ii = 0; ii < combo.getItemCount(); ii++)
      {
        if (combo.getItemAt(ii) == pItem)
        {
          return combo;
        }
      }
    }
    if (pComponent instanceof java.awt.Container)
    {
      for (Component c : ((java.awt.Container)pComponent).getComponents())
      {
        JComboBox<?> found = find(c, pItem);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }
}
