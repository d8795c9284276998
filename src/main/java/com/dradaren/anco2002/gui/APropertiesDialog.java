package com.dradaren.anco2002.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.gui.A_PropertiesPanel;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The settings dialog of AncoPLUS: the active module's pages (its getPropertyPanels, else its
 * gui.PropertiesMiscPanel found by name). OK saves every page and the settings file.
 */
public class APropertiesDialog
{
  /**
   * The module's pages.
   */
  public static List<A_PropertiesPanel> getPanels(AProperties pProperties)
  {
    List<A_PropertiesPanel> panels = new ArrayList<A_PropertiesPanel>();
    CalculationModule module = AGlobals.getCalculationModule();
    if (module == null)
    {
      return panels;
    }
    if (module.getPropertyPanels() != null)
    {
      for (A_PropertiesPanel panel : module.getPropertyPanels())
      {
        panels.add(panel);
      }
    }
    if (panels.isEmpty())
    {
      String name = module.getClass().getName();
      try
      {
        Class<?> misc = Class.forName(name.substring(0, name.lastIndexOf('.')) + ".gui.PropertiesMiscPanel");
        panels.add((A_PropertiesPanel)misc.getConstructor(AProperties.class).newInstance(pProperties));
      }
      catch (ReflectiveOperationException ex)
      {
        // the module has no page of its own
      }
    }
    return panels;
  }

  public static void openDialog(JFrame pFrame, AProperties pProperties)
  {
    final List<A_PropertiesPanel> panels = getPanels(pProperties);
    final JDialog dialog = new JDialog(pFrame, ATextResource.getText("TITLE_PROPERTIES"), true);
    JTabbedPane tabs = new JTabbedPane();
    for (A_PropertiesPanel panel : panels)
    {
      panel.textInit();
      panel.select();
      // a page names its title or the title's text key
      String title = panel.getPanelTitle();
      tabs.addTab(title == null ? ATextResource.getText("PROPERTIES_MISC_TITLE")
        : ATextResource.isKeyValid(title) ? ATextResource.getText(title) : title, panel);
    }
    JButton ok = new JButton(ATextResource.getText("BUTTON_OK"));
    ok.addActionListener(e -> {
      for (A_PropertiesPanel panel : panels)
      {
        panel.save();
      }
      pProperties.saveProperties();
      dialog.dispose();
    });
    JButton cancel = new JButton(ATextResource.getText("BUTTON_CANCEL"));
    cancel.addActionListener(e -> dialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    dialog.getContentPane().add(tabs, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(pFrame);
    dialog.setVisible(true);
  }
}
