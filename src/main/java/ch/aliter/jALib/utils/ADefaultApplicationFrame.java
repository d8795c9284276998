package ch.aliter.jALib.utils;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.commands.ACommand;
import ch.aliter.jALib.commands.ACommandOpen;
import ch.aliter.jALib.commands.ACommandSave;
import ch.aliter.jALib.commands.ACommandSaveNewPosition;
import ch.aliter.jALib.gui.AMailDialog;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.util.ALibPropertiesKeys;
import ch.aliter.jALib.swing.AToolBarButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Hauptfenster der Swing-Programme. Der Konstruktor baut es über die Hooks der Unterklasse:
 * {@link #buildMenus()}, dann {@link #buildContentPane()} (Werkzeugleiste, {@link #buildMainPanel()},
 * Statuszeile), zuletzt {@link #textInit()}. Die Menüs Datei, Optionen, Sprache und Hilfe entstehen,
 * sobald get...Menu sie verlangt; ihre Einträge führen die Aktionen des Modells aus
 * (ALibModel.performAction). Texte werden bei jedem Sprachwechsel neu gesetzt (update).
 */
public class ADefaultApplicationFrame extends JFrame implements Observer
{
  private static final long serialVersionUID = 1L;

  /** Bildschirmgrössen des Menüs Optionen (Index = Argument von setScreenSize); 0/0 = maximiert. */
  private static final int[][] SCREEN_SIZES = {{800, 600}, {1024, 768}, {1280, 1024}, {0, 0}};

  protected ALibPropertiesDAO mProperties;

  private final JMenuBar mMenuBar = new JMenuBar();
  private JMenu mFileMenu = null;
  private JMenu mOptionMenu = null;
  private JMenu mLanguageMenu = null;
  private JMenu mHelpMenu = null;
  private JToolBar mToolBar = null;
  private JPanel mContentPanel = null;
  private JLabel mStatusLabel = null;
  /** Menüeinträge der Bibliothek und ihr Textschlüssel. */
  private final Map<AbstractButton, String> mTextKeys = new HashMap<AbstractButton, String>();
  private final Map<String, JRadioButtonMenuItem> mLanguageItems = new HashMap<String, JRadioButtonMenuItem>();
  private final JRadioButtonMenuItem[] mScreenSizeItems = new JRadioButtonMenuItem[SCREEN_SIZES.length];

  /** Baut das Fenster über die Hooks; sichtbar macht es die Unterklasse. */
  public ADefaultApplicationFrame(ALibPropertiesDAO pProperties)
  {
    mProperties = pProperties;
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setJMenuBar(mMenuBar);
    ATextResource.addObserver(this);
    try {
      buildMenus();
      setContentPane(buildContentPane());
      textInit();
      applyScreenSize();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  // ---------------------------------------------------------------- Hooks

  /** Hook: baut die Menüs; ohne eigene Menüs die vier der Bibliothek. */
  public void buildMenus()
  {
    getFileMenu();
    getOptionMenu();
    getLanguageMenu();
    getHelpMenu();
  }

  /** Hook: Werkzeugleiste oben, Hauptbereich, Statuszeile unten. */
  protected JComponent buildContentPane()
  {
    mContentPanel = new JPanel(new BorderLayout());
    Component main = buildMainPanel();
    mContentPanel.add(getToolBar(), BorderLayout.NORTH);
    if (main != null) {
      mContentPanel.add(main, BorderLayout.CENTER);
    }
    mContentPanel.add(buildStatusBar(), BorderLayout.SOUTH);
    return mContentPanel;
  }

  /** Hook: der Hauptbereich des Fensters. */
  protected Component buildMainPanel()
  {
    return new JPanel();
  }

  /** Hook: setzt alle Texte neu (Titel, Menüs der Bibliothek). */
  public void textInit()
  {
    setTitle(mProperties.getProgramName() + " " + mProperties.getProgramVersion());
    for (Map.Entry<AbstractButton, String> entry : mTextKeys.entrySet()) {
      entry.getKey().setText(ATextResource.getText(entry.getValue()));
    }
  }

  /** Hook: vor dem Beenden; false verhindert es. */
  public boolean exit()
  {
    return true;
  }

  /** Sprachwechsel (Argument "textResource"): die Texte werden neu gesetzt. */
  @Override
  public void update(Observable pObservable, Object pArgument)
  {
    if (ATextResource.TEXT_RESOURCE.equals(String.valueOf(pArgument))) {
      textInit();
    }
  }

  // ---------------------------------------------------------------- Menüs

  /** Das Menü Datei: Neu, Öffnen, Speichern, Speichern unter, Projektdaten, Beenden. */
  public JMenu getFileMenu()
  {
    if (mFileMenu == null) {
      mFileMenu = createMenu("MENU_FILE");
      addItem(mFileMenu, "MENU_FILE_NEW", ALibProjectActionKeys.NEW_PROJECT);
      // Öffnen und Speichern folgen dem Zustand ihrer Befehle (vom Zugriffsschlüssel gesperrt),
      // Speichern unter dem von Speichern
      bind(ACommandOpen.getMenuItemInstance(), addItem(mFileMenu, "MENU_FILE_OPEN", ALibProjectActionKeys.OPEN_PROJECT));
      bind(ACommandSave.getMenuItemInstance(), addItem(mFileMenu, "MENU_FILE_SAVE", ALibProjectActionKeys.SAVE_PROJECT));
      final JMenuItem saveAs = addItem(mFileMenu, "MENU_FILE_SAVE_AS", ALibProjectActionKeys.SAVE_PROJECT_AS);
      saveAs.setEnabled(ACommandSave.getMenuItemInstance().isEnabled());
      ACommandSave.getMenuItemInstance().addPropertyChangeListener(pEvent -> saveAs.setEnabled(ACommandSave.getMenuItemInstance().isEnabled()));
      addItem(mFileMenu, "MENU_FILE_PROJECT_DATA", ALibProjectActionKeys.UPDATE_PROJECT_DATAS);
      mFileMenu.add(new JSeparator());
      addItem(mFileMenu, "MENU_FILE_EXIT", ALibProjectActionKeys.EXIT);
      mMenuBar.add(mFileMenu, 0);
    }
    return mFileMenu;
  }

  /** Das Menü Optionen: Einstellungen und Bildschirmgrösse. */
  public JMenu getOptionMenu()
  {
    if (mOptionMenu == null) {
      mOptionMenu = createMenu("MENU_OPTIONS");
      addItem(mOptionMenu, "MENU_OPTIONS_PROPERTIES", ALibProjectActionKeys.PROPERTIES);
      JMenu screenMenu = createMenu("MENU_OPTIONS_SCREEN_SIZE");
      ButtonGroup group = new ButtonGroup();
      for (int ii = 0; ii < SCREEN_SIZES.length; ii++) {
        final int size = ii;
        JRadioButtonMenuItem item = new JRadioButtonMenuItem();
        mTextKeys.put(item, "MENU_OPTIONS_SCREEN_SIZE_" + ii);
        item.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent pEvent)
          {
            ALibModel model = ALibGlobals.getModel();
            if (model != null) {
              model.actionScreenSize(size);
            }
            else {
              setScreenSize(size);
            }
          }
        });
        group.add(item);
        screenMenu.add(item);
        mScreenSizeItems[ii] = item;
      }
      mOptionMenu.add(screenMenu);
      mMenuBar.add(mOptionMenu, indexAfter(mFileMenu));
    }
    return mOptionMenu;
  }

  /** Das Menü Sprache: eine Wahl je Sprache der Bibliothek. */
  public JMenu getLanguageMenu()
  {
    if (mLanguageMenu == null) {
      mLanguageMenu = createMenu("MENU_LANGUAGE");
      ButtonGroup group = new ButtonGroup();
      for (final String language : ALibPropertiesKeys.LANGUAGES) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem();
        mTextKeys.put(item, "MENU_LANGUAGE_" + language.toUpperCase());
        item.setSelected(language.equals(ATextResource.getLocale().getLanguage()));
        item.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent pEvent)
          {
            ALibModel model = ALibGlobals.getModel();
            if (model != null) {
              model.actionLanguage(language);
            }
            else {
              setLanguage(language);
            }
          }
        });
        group.add(item);
        mLanguageMenu.add(item);
        mLanguageItems.put(language, item);
      }
      mMenuBar.add(mLanguageMenu, indexAfter(mOptionMenu != null ? mOptionMenu : mFileMenu));
    }
    return mLanguageMenu;
  }

  /** Das Menü Hilfe: Hilfe, Funktionstasten, Aktualisierung, Über. */
  public JMenu getHelpMenu()
  {
    if (mHelpMenu == null) {
      mHelpMenu = createMenu("MENU_HELP");
      addItem(mHelpMenu, "MENU_HELP_HELP", ALibProjectActionKeys.HELP);
      addItem(mHelpMenu, "MENU_HELP_FUNCTION_KEYS", ALibProjectActionKeys.FUNCTION_KEYS);
      mHelpMenu.add(new JSeparator());
      addItem(mHelpMenu, "MENU_HELP_UPDATE", ALibProjectActionKeys.UPDATE);
      addItem(mHelpMenu, "MENU_HELP_ABOUT", ALibProjectActionKeys.ABOUT);
      mMenuBar.add(mHelpMenu);
    }
    return mHelpMenu;
  }

  private int indexAfter(JMenu pMenu)
  {
    return pMenu != null ? mMenuBar.getComponentIndex(pMenu) + 1 : 0;
  }

  private JMenu createMenu(String pTextKey)
  {
    JMenu menu = new JMenu(ATextResource.getText(pTextKey));
    mTextKeys.put(menu, pTextKey);
    return menu;
  }

  /** Der Eintrag folgt dem Zustand des Befehls (aktiv oder gesperrt). */
  private static void bind(ACommand pCommand, JMenuItem pItem)
  {
    pCommand.setComponent(pItem);
    pItem.setEnabled(pCommand.isEnabled());
  }

  /**
   * Fügt an der Stelle pIndex einen Eintrag ein, der die Aktion pActionKey des Modells ausführt
   * (ALibProjectActionKeys, z.B. der Grafikexport), mit dem Text des Schlüssels pTextKey.
   */
  public JMenuItem addMenuItem(JMenu pMenu, int pIndex, String pTextKey, int pActionKey)
  {
    JMenuItem item = addItem(pMenu, pTextKey, pActionKey);
    pMenu.remove(item);
    pMenu.insert(item, Math.min(pIndex, pMenu.getMenuComponentCount()));
    return item;
  }

  /** Menüeintrag, der die Aktion pActionKey des Modells ausführt. */
  private JMenuItem addItem(JMenu pMenu, String pTextKey, final int pActionKey)
  {
    JMenuItem item = new JMenuItem(ATextResource.getText(pTextKey));
    item.setActionCommand(String.valueOf(pActionKey));
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent pEvent)
      {
        performAction(pActionKey, pEvent);
      }
    });
    mTextKeys.put(item, pTextKey);
    pMenu.add(item);
    return item;
  }

  private void performAction(int pActionKey, ActionEvent pEvent)
  {
    ALibModel model = ALibGlobals.getModel();
    if (model != null) {
      model.performAction(pActionKey, pEvent);
    }
    else if (pActionKey == ALibProjectActionKeys.EXIT) {
      programExit();
    }
  }

  public void addToMenuBar(Component pComponent)
  {
    mMenuBar.add(pComponent);
    mMenuBar.revalidate();
  }

  public void addToMenuBar(Component pComponent, int pIndex)
  {
    mMenuBar.add(pComponent, Math.min(pIndex, mMenuBar.getComponentCount()));
    mMenuBar.revalidate();
  }

  /**
   * Schaltfläche in der Menüleiste, die einen Fehlerbericht (Protokolle) an die Service-Adresse
   * des Lieferanten aus den Einstellungen schickt; pListener erhält die Aktion zusätzlich.
   */
  public void addBugTrackerButton(ActionListener pListener)
  {
    JButton button = new JButton(AUtil.loadIconResource("bugTracker", null, "bugTracker"));
    button.setBorderPainted(false);
    button.setToolTipText(ATextResource.getText("TOOLTIP_BUG_TRACKER"));
    button.setActionCommand("bugTracker");
    button.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent pEvent)
      {
        sendBugReport();
      }
    });
    if (pListener != null) {
      button.addActionListener(pListener);
    }
    addToMenuBar(button);
  }

  public void addBugTrackerButton()
  {
    addBugTrackerButton(null);
  }

  private void sendBugReport()
  {
    AAddress vendor = mProperties.getFirstVendorAddress();
    AOwner owner = AOwner.loadOwner();
    Vector<File> attach = new Vector<File>();
    File errorLog = mProperties.getLogFile();
    if (errorLog.exists()) {
      attach.add(errorLog);
    }
    AMailDialog.openMailDialog(this, vendor.getSMTPServer(), vendor.getSecondMail(),
        owner != null ? owner.getEmail() : "", ATextResource.getText("MESSAGE_BUG_SUBJECT") + " "
            + mProperties.getProgramName() + " " + mProperties.getProgramVersion(),
        ATrace.getTraceLog(), ATextResource.getText("MESSAGE_BUG_REMARK"), attach);
  }

  /** Fügt die Schaltfläche "Speichern und kopieren" an der Stelle pIndex der Werkzeugleiste ein. */
  public void addButtonSaveAndCopy(int pIndex)
  {
    AToolBarButton button = new AToolBarButton(new ACommandSaveNewPosition());
    button.setBorderPainted(false);
    JToolBar toolBar = getToolBar();
    toolBar.add(button, Math.min(pIndex, toolBar.getComponentCount()));
    toolBar.revalidate();
  }

  // ---------------------------------------------------------------- Werkzeug- und Statusleiste

  public JToolBar getToolBar()
  {
    if (mToolBar == null) {
      mToolBar = new JToolBar();
      mToolBar.setFloatable(false);
    }
    return mToolBar;
  }

  public void setToolBar(JToolBar pToolBar)
  {
    if (mContentPanel != null && mToolBar != null) {
      mContentPanel.remove(mToolBar);
      mContentPanel.add(pToolBar, BorderLayout.NORTH);
      mContentPanel.revalidate();
    }
    mToolBar = pToolBar;
  }

  /** Die Statuszeile. */
  protected Component buildStatusBar()
  {
    mStatusLabel = new JLabel(" ");
    mStatusLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    return mStatusLabel;
  }

  public void writeStatusMessage(String pMessage)
  {
    if (mStatusLabel != null) {
      mStatusLabel.setText(pMessage);
    }
  }

  public void clearStatusMessage()
  {
    writeStatusMessage(" ");
  }

  // ---------------------------------------------------------------- Sprache, Grösse, Ende

  /** Zeigt die Sprache im Menü und lädt die Texte in ihr, wenn sie noch nicht gilt. */
  public void setLanguage(String pLanguage)
  {
    JRadioButtonMenuItem item = mLanguageItems.get(pLanguage);
    if (item != null) {
      item.setSelected(true);
    }
    if (!pLanguage.equals(ATextResource.getLocale().getLanguage())) {
      mProperties.setLocale(ATextResource.setTextbundle(pLanguage, (String) null));
      mProperties.saveProperties();
    }
  }

  /** Setzt die Fenstergrösse (Index der Grössen des Menüs Optionen) und speichert sie. */
  public void setScreenSize(int pScreenSize)
  {
    if (pScreenSize < 0 || pScreenSize >= SCREEN_SIZES.length) {
      return;
    }
    if (mScreenSizeItems[pScreenSize] != null) {
      mScreenSizeItems[pScreenSize].setSelected(true);
    }
    mProperties.setScreenWidth(SCREEN_SIZES[pScreenSize][0]);
    mProperties.setScreenHeight(SCREEN_SIZES[pScreenSize][1]);
    applyScreenSize();
    mProperties.saveProperties();
  }

  private void applyScreenSize()
  {
    int width = mProperties.getScreenWidth();
    int height = mProperties.getScreenHeight();
    if (width > 0 && height > 0) {
      setExtendedState(Frame.NORMAL);
      setSize(new Dimension(width, height));
      setLocation(mProperties.getScreenLocation());
    }
    else {
      setSize(new Dimension(1024, 768));
      setExtendedState(Frame.MAXIMIZED_BOTH);
    }
  }

  /** Beendet das Programm, wenn exit() zustimmt: Fensterlage speichern, Fenster schliessen. */
  public void programExit()
  {
    if (!exit()) {
      return;
    }
    if (getExtendedState() == Frame.NORMAL && isShowing()) {
      mProperties.setScreenLocation(getX(), getY());
    }
    mProperties.saveProperties();
    dispose();
    System.exit(0);
  }

  /** Schliessen des Fensters: die Aktion Beenden des Modells (fragt nach dem Speichern). */
  @Override
  protected void processWindowEvent(WindowEvent pEvent)
  {
    super.processWindowEvent(pEvent);
    if (pEvent.getID() == WindowEvent.WINDOW_CLOSING) {
      performAction(ALibProjectActionKeys.EXIT, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(ALibProjectActionKeys.EXIT)));
    }
  }
}
