package com.dradaren.anco2002.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;

import com.dradaren.anco2002.ADatabase.ASteel;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A reinforcing steel of the user's own (name, fsk, fsd): kept in the settings and chosen for the
 * position.
 */
public class SpecialSteelQualityDialog
{
  public static void showDialog(Frame pFrame, ALoadPanel pLoadPanel, APosition pPosition)
  {
    JTextField name = new JTextField(10);
    AInputField fsk = new AInputField(500, 6);
    AInputField fsd = new AInputField(435, 6);
    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 2));
    panel.add(new JLabel(ATextResource.getText("LABEL_STEEL_NAME")));
    panel.add(name);
    panel.add(new JLabel("fsk [N/mm\u00B2]"));
    panel.add(fsk);
    panel.add(new JLabel("fsd [N/mm\u00B2]"));
    panel.add(fsd);
    if (JOptionPane.showConfirmDialog(pFrame, panel, ATextResource.getText("TITLE_SPECIAL_STEEL_QUALITY"),
      JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || name.getText().trim().isEmpty())
    {
      return;
    }
    AProperties properties = (AProperties)ALibGlobals.getProperties();
    ASteel steel = properties.getSteelQuality(name.getText().trim());
    if (steel == null)
    {
      steel = new ASteel(name.getText().trim());
      properties.getSteelQualityList().add(steel);
    }
    steel.setFSK(fsk.getIntegerValue());
    steel.setFSD(fsd.getIntegerValue());
    properties.saveProperties();
    if (pPosition != null)
    {
      pPosition.setStahlQualitaet(steel.getKey());
      pPosition.setChanged(true);
    }
    if (pLoadPanel != null)
    {
      // the list offers the new steel (and the database knows it), the position is calculated with it
      pLoadPanel.loadStahlTable();
      pLoadPanel.setFields();
    }
    if (ALibGlobals.getFrameObject() instanceof AMainFrameGUI)
    {
      ((AMainFrameGUI)ALibGlobals.getFrameObject()).updateCalculation(true);
    }
  }
}
