package ch.aliter.jALib.properties.dao;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommandOpen;
import ch.aliter.jALib.project.dao.ADefaultProject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Die zuletzt gespeicherten Projektdateien. Sie stehen im Datei-Menü vor dessen letztem Eintrag
 * (Beenden); ein Klick öffnet das Projekt über ALibModel.doOpenProjectFromHistory.
 */
public class ALibProjectHistory implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Höchstzahl der gemerkten Projekte. */
  public static final int MAX_ENTRIES = 4;

  private static final String HISTORY_ITEM = "ALibProjectHistory";

  private final List<String> mFiles = new ArrayList<String>();

  /** Menü, in das der Verlauf zuletzt geladen wurde. */
  private transient JMenu mMenu = null;

  /** Nimmt die Datei des Projektes als neuesten Eintrag auf. */
  public void addProject(ADefaultProject pProject)
  {
    File file = pProject.getEffectiveFile();
    if (file == null) {
      return;
    }
    String path = file.getAbsolutePath();
    mFiles.remove(path);
    mFiles.add(0, path);
    while (mFiles.size() > MAX_ENTRIES) {
      mFiles.remove(mFiles.size() - 1);
    }
    if (mMenu != null) {
      loadMenu(mMenu);
    }
  }

  public List<String> getFiles()
  {
    return mFiles;
  }

  /** Setzt die Einträge des Verlaufs (neu) in das Datei-Menü. */
  public void loadMenu(JMenu pMenu)
  {
    mMenu = pMenu;
    for (int ii = pMenu.getMenuComponentCount() - 1; ii >= 0; ii--) {
      Component c = pMenu.getMenuComponent(ii);
      if (c instanceof JComponent && ((JComponent) c).getClientProperty(HISTORY_ITEM) != null) {
        Object listener = ((JComponent) c).getClientProperty(HISTORY_ITEM);
        if (listener instanceof PropertyChangeListener) {
          ACommandOpen.getMenuItemInstance().removePropertyChangeListener((PropertyChangeListener) listener);
        }
        pMenu.remove(ii);
      }
    }
    int index = Math.max(0, pMenu.getMenuComponentCount() - 1);
    for (int ii = 0; ii < mFiles.size(); ii++) {
      final String path = mFiles.get(ii);
      JMenuItem item = new JMenuItem((ii + 1) + " " + new File(path).getName());
      item.setToolTipText(path);
      item.setEnabled(ACommandOpen.getMenuItemInstance().isEnabled());
      PropertyChangeListener enabler = pEvent -> item.setEnabled(ACommandOpen.getMenuItemInstance().isEnabled());
      ACommandOpen.getMenuItemInstance().addPropertyChangeListener(enabler);
      item.putClientProperty(HISTORY_ITEM, enabler);
      item.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent pEvent)
        {
          if (ALibGlobals.getModel() != null) {
            ALibGlobals.getModel().doOpenProjectFromHistory(path);
          }
        }
      });
      pMenu.insert(item, index++);
    }
    if (!mFiles.isEmpty()) {
      JSeparator separator = new JSeparator();
      separator.putClientProperty(HISTORY_ITEM, Boolean.TRUE);
      pMenu.add(separator, index);
    }
  }
}
