package ch.aliter.jALib.properties.gui;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.print.ASpecialPageFormat;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Seite "Seite einrichten": das Standardformat und je Dokument ein eigenes Seitenformat.
 */
public class ALibPropertiesPrintSetup extends A_PropertiesPanel
{
  private static final long serialVersionUID = 1L;

  private final ALibPropertiesDAO mProperties;
  private final JPanel mList = new JPanel(new GridLayout(0, 2, 5, 2));
  private final JButton mDefaultButton = new JButton();
  private final List<JCheckBox> mCheckBoxes = new ArrayList<JCheckBox>();
  private String[] mDocuments = new String[0];

  public ALibPropertiesPrintSetup(ALibPropertiesDAO pProperties)
  {
    mProperties = pProperties;
    mDefaultButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent pEvent)
      {
        mProperties.setPageFormat(PrinterJob.getPrinterJob().pageDialog(mProperties.getPageFormat()));
      }
    });
    add(mDefaultButton, java.awt.BorderLayout.NORTH);
    add(mList, java.awt.BorderLayout.CENTER);
  }

  @Override
  public String getPanelTitle()
  {
    return "PROPERTIES_PRINT_SETUP_TITLE";
  }

  /** Die Dokumente (Textschlüssel), die ein eigenes Seitenformat haben können. */
  public void setDocuments(String[] pDocuments)
  {
    mDocuments = pDocuments;
    mList.removeAll();
    mCheckBoxes.clear();
    for (final String document : pDocuments) {
      final JCheckBox checkBox = new JCheckBox();
      JButton button = new JButton(ATextResource.getText("PROPERTIES_PRINT_SETUP_PAGE"));
      button.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent pEvent)
        {
          ASpecialPageFormat special = mProperties.getSpecialPageFormat(document);
          PageFormat original = special != null ? special.getPageFormat() : mProperties.getPageFormat();
          PageFormat pf = PrinterJob.getPrinterJob().pageDialog(original);
          if (pf == original) {
            return;
          }
          mProperties.setSpecialPageFormat(document, new ASpecialPageFormat(document, pf));
          checkBox.setSelected(true);
        }
      });
      mCheckBoxes.add(checkBox);
      mList.add(checkBox);
      mList.add(button);
    }
    textInit();
    select();
  }

  @Override
  public void textInit()
  {
    mDefaultButton.setText(ATextResource.getText("PROPERTIES_PRINT_SETUP_DEFAULT"));
    for (int ii = 0; ii < mCheckBoxes.size(); ii++) {
      mCheckBoxes.get(ii).setText(ATextResource.getText(mDocuments[ii]));
    }
  }

  @Override
  public void select()
  {
    for (int ii = 0; ii < mCheckBoxes.size(); ii++) {
      mCheckBoxes.get(ii).setSelected(mProperties.getSpecialPageFormat(mDocuments[ii]) != null);
    }
  }

  /** Dokumente ohne Haken verlieren ihr eigenes Format. */
  @Override
  public boolean save()
  {
    boolean changed = false;
    for (int ii = 0; ii < mCheckBoxes.size(); ii++) {
      if (!mCheckBoxes.get(ii).isSelected() && mProperties.getSpecialPageFormat(mDocuments[ii]) != null) {
        mProperties.setSpecialPageFormat(mDocuments[ii], null);
        changed = true;
      }
    }
    return changed;
  }
}
