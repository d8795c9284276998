package com.dradaren.anco2002.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A concrete quality of the user's own (name, fck, fcd, tau_cd): kept in the settings, chosen for
 * the position and offered by the load panel.
 */
public class SpecialConcreteQualityDialog
{
  public static void showDialog(Frame pFrame, ALoadPanel pLoadPanel, APosition pPosition)
  {
    JTextField name = new JTextField(10);
    AInputField fck = new AInputField(30.0, 6, "#0.0");
    AInputField fc = new AInputField(20.0, 6, "#0.0");
    AInputField tc = new AInputField(1.1, 6, "#0.00");
    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 2));
    panel.add(new JLabel(ATextResource.getText("LABEL_CONCRETE_NAME")));
    panel.add(name);
    panel.add(new JLabel("fck [N/mm\u00B2]"));
    panel.add(fck);
    panel.add(new JLabel("fcd [N/mm\u00B2]"));
    panel.add(fc);
    panel.add(new JLabel("\u03C4cd [N/mm\u00B2]"));
    panel.add(tc);
    if (JOptionPane.showConfirmDialog(pFrame, panel, ATextResource.getText("TITLE_SPECIAL_CONCRETE_QUALITY"),
      JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || name.getText().trim().isEmpty())
    {
      return;
    }
    ABeton beton = new ABeton();
    beton.setKey(name.getText().trim());
    beton.setFCK(fck.getDoubleValue());
    beton.setFC(fc.getDoubleValue());
    beton.setTC(tc.getDoubleValue());
    // largest ratio of reinforcement from the design strength (as for the database's qualities)
    beton.setUGMax(Math.round(4250.0 * beton.getFC() / 435.0) / 100.0);
    beton.setUserDefined(true);
    AProperties properties = (AProperties)ALibGlobals.getProperties();
    properties.addConcreteQuality(beton);
    properties.saveProperties();
    if (pPosition != null)
    {
      pPosition.setBetonQualitaet(beton.getKey());
      pPosition.setChanged(true);
    }
    if (pLoadPanel != null)
    {
      pLoadPanel.loadBetonTable();
    }
  }
}
