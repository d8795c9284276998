package com.dradaren.anco2002.gui;

import ch.aliter.jALib.module.ModuleManager;
import com.dradaren.anco2002.util.ModuleLoader;

import com.dradaren.anco2002.AGraphics.AShapeEcke;
import com.dradaren.anco2002.AGraphics.AShapeRand;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandNew;
import ch.aliter.jALib.commands.ACommandNewProjectNode;
import ch.aliter.jALib.project.util.ALibProjectActionKeys;
import ch.aliter.jALib.commands.ACommandOpen;
import ch.aliter.jALib.commands.ACommandOpenPdfDocument;
import ch.aliter.jALib.commands.ACommandPDF;
import ch.aliter.jALib.commands.ACommandPreview;
import ch.aliter.jALib.commands.ACommandPrint;
import ch.aliter.jALib.commands.ACommandSave;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.aliter.jALib.utils.ADefaultApplicationFrame;

import com.dradaren.anco2002.AActionListener;
import com.dradaren.anco2002.ACalculation.ACalculation;
import com.dradaren.anco2002.AFocusListener;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.AModel;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProject;
import com.dradaren.anco2002.AGraphics.AAreaList;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.util.CalculationModule;
import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.anco2002.AGraphics.AGraphicsListener;
import com.dradaren.anco2002.commands.ACommandSaveAndCopyProject;
import com.dradaren.anco2002.commands.AToolBarCommandAnchorCount;
import com.dradaren.ancoGraphics.gui.AEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The main window of AncoPLUS: project tree on the left, the ground plan of the position in the
 * middle, on the right the module's title, the support type (form, lage, slab), the module's input
 * panels (support, slab, load, settings) and the results. The active module adds its menu entries
 * and tool bar buttons (File import/export, Extra, Reinforcement, Help from the 7th entry, tool bar
 * from the 5th button) and finds its input panels by class name in its package "gui"
 * (StuetzePanel, DeckePanel, LoadPanelPlus or LoadPanelSchub, SettingsPanel).
 */
public class AMainFrameGUI extends ADefaultApplicationFrame
{
  static final long serialVersionUID = 1L;

  public static final String[] FORMS = { "FORM_RECHTECK", "FORM_RUND", "FORM_OVAL" };
  public static final String[] LAGES = { "LAGE_INNEN", "LAGE_RAND", "LAGE_ECK", "LAGE_WAND", "LAGE_ESECK" };
  public static final String[] LAGES_SCHUB = { "LAGE_MAUER_EINSEITIG", "LAGE_MAUER_ZWEISEITIG", "LAGE_MAUER_VERSETZT",
    "LAGE_TRAEGER_EINSEITIG", "LAGE_TRAEGER_ZWEISEITIG", "LAGE_UNTERZUG_EINSEITIG", "LAGE_UNTERZUG_ZWEISEITIG" };
  public static final String[] DECKEN = { "DECKE_FLACH", "DECKE_BODEN", "DECKE_FUNDAMENT" };

  /** The module's load panel (read by the calculation). */
  public ALoadPanel mLoadPanel;

  private AStuetzePanel mStuetzePanel;
  private ADeckePanel mDeckePanel;
  private ASettingsPanel mSettingsPanel;
  private ATabbedPanel mInputPanel;
  private AProjectTreePanel mProjectTreePanel;
  private AEditor mEditor;
  private AGraphicsListener mGraphicsListener;
  private AAreaList mAreaList;
  private JMenu mImportMenu;
  private JMenu mExportMenu;
  private JMenu mExtraMenu;
  private JMenu mReinforcementMenu;
  private JMenuItem mHelpModuleItem;
  private JPanel mModuleTitlePanel;
  private JPanel mExternalPanelSlot;
  private ADynamicPanel mExternalPanel;
  private JToolBar mReinforcementBar;
  private JComboBox<String> mComboForm;
  private JComboBox<String> mComboLage;
  private JComboBox<String> mComboDecke;
  private JLabel mLabelNorm;
  private JLabel mLabelForm;
  private JLabel mLabelLage;
  private JLabel mLabelDecke;
  private JTextArea mResultArea;
  private JCheckBox mManualEntry;
  private APosition mPosition;
  private CalculationModule mPanelModule;
  private List<APosition> mSubpositions;
  private AActionListener mActionListener;
  private AFocusListener mFocusListener;
  private boolean mUpdating;

  public AMainFrameGUI(AProperties pProperties)
  {
    super(pProperties);
    ALibGlobals.setFrame(this);
    AGraphicsGlobals.setAppFrame(this);
  }

  private AProperties getAProperties()
  {
    return (AProperties)mProperties;
  }

  // --------------------------------------------------------------------------
  // building
  // --------------------------------------------------------------------------

  @Override
  public void buildMenus()
  {
    super.buildMenus();
    JMenu file = getFileMenu();
    file.insert(new JMenuItem(new ACommandNewProjectNode(true)), 1);
    mImportMenu = new JMenu();
    mExportMenu = new JMenu();
    int exitIndex = file.getMenuComponentCount() - 1;
    file.insert(mImportMenu, exitIndex - 1);
    file.insert(mExportMenu, exitIndex);
    file.insertSeparator(exitIndex + 1);
    mExtraMenu = new JMenu();
    mReinforcementMenu = new JMenu();
    addToMenuBar(mExtraMenu, 2);
    addToMenuBar(mReinforcementMenu, 3);
    // the modules insert their help entries from the 7th on
    mHelpModuleItem = new JMenuItem();
    mHelpModuleItem.addActionListener(e -> {
      CalculationModule module = AGlobals.getCalculationModule();
      if (module != null)
      {
        module.callOnlineHelp();
      }
    });
    getHelpMenu().insert(mHelpModuleItem, 1);
    // AncoPLUS has no function keys: the library's entry stays hidden (the modules count on its place)
    for (Component item : getHelpMenu().getMenuComponents())
    {
      if (item instanceof JMenuItem && String.valueOf(ALibProjectActionKeys.FUNCTION_KEYS).equals(((JMenuItem)item).getActionCommand()))
      {
        item.setVisible(false);
      }
    }
    // the last saved or opened projects, before Exit
    getAProperties().getProjectHistory().loadMenu(file);
    if (AGlobals.isDevelopmentVersion())
    {
      JMenuItem testGenerator = new JMenuItem(ATextResource.getText("MENU_EXTRA_TEST_GENERATOR"));
      testGenerator.addActionListener(e -> com.dradaren.anco2002.test.ATestGenerator.openDialog());
      mExtraMenu.add(testGenerator);
    }
  }

  @Override
  protected Component buildMainPanel()
  {
    mSubpositions = new ArrayList<APosition>();
    mActionListener = new AActionListener(this);
    mFocusListener = new AFocusListener(this);
    buildToolBar();

    mProjectTreePanel = new AProjectTreePanel(new AProject(getAProperties()));
    mProjectTreePanel.addPropertyChangeListener(mActionListener);

    mAreaList = new AAreaList();
    mEditor = new AEditor(null, mAreaList, getAProperties().getToolBarList());
    AGraphicsGlobals.setEditor(mEditor);
    mGraphicsListener = new AGraphicsListener(this);
    mEditor.addGraphicsListener(mGraphicsListener);

    mModuleTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    mComboForm = new JComboBox<String>(FORMS);
    mComboLage = new JComboBox<String>(getAProperties().isAncoplusSchub() ? LAGES_SCHUB : LAGES);
    mComboDecke = new JComboBox<String>(DECKEN);
    mComboForm.setActionCommand(String.valueOf(AActionListener.COMMAND_FORM));
    mComboLage.setActionCommand(String.valueOf(AActionListener.COMMAND_LAGE));
    mComboDecke.setActionCommand(String.valueOf(AActionListener.COMMAND_DECKE));
    javax.swing.ListCellRenderer<Object> renderer = new javax.swing.DefaultListCellRenderer()
    {
      static final long serialVersionUID = 1L;

      @Override
      public Component getListCellRendererComponent(javax.swing.JList<?> pList, Object pValue, int pIndex, boolean pSelected,
        boolean pFocus)
      {
        return super.getListCellRendererComponent(pList, ATextResource.getText(String.valueOf(pValue)), pIndex, pSelected, pFocus);
      }
    };
    for (JComboBox<String> combo : List.of(mComboForm, mComboLage, mComboDecke))
    {
      combo.setRenderer(renderer);
      combo.addActionListener(mActionListener);
    }
    mLabelForm = new JLabel();
    mLabelLage = new JLabel();
    mLabelDecke = new JLabel();
    JPanel typePanel = new JPanel(new GridLayout(0, 2, 4, 2));
    mLabelNorm = new JLabel();
    ModuleManager modules = ModuleLoader.getModuleManager();
    if (modules != null && modules.getModuleCount() > 1)
    {
      // the norm modules of the registry's group; choosing one starts it
      typePanel.add(mLabelNorm);
      JComboBox<?> norms = modules.buildComboBox(ModuleLoader.MODULE_GROUP);
      norms.setRenderer(renderer);
      typePanel.add(norms);
    }
    typePanel.add(mLabelForm);
    typePanel.add(mComboForm);
    typePanel.add(mLabelLage);
    typePanel.add(mComboLage);
    typePanel.add(mLabelDecke);
    typePanel.add(mComboDecke);
    typePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    mInputPanel = new ATabbedPanel();
    mExternalPanelSlot = new JPanel(new BorderLayout());
    mResultArea = new JTextArea(8, 30);
    mResultArea.setEditable(false);
    mResultArea.setLineWrap(true);
    mResultArea.setWrapStyleWord(true);

    JPanel north = new JPanel(new BorderLayout());
    north.add(mModuleTitlePanel, BorderLayout.NORTH);
    north.add(typePanel, BorderLayout.CENTER);
    JPanel input = new JPanel(new BorderLayout());
    input.add(north, BorderLayout.NORTH);
    input.add(mInputPanel, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    south.add(mExternalPanelSlot, BorderLayout.NORTH);
    south.add(new JScrollPane(mResultArea), BorderLayout.CENTER);
    input.add(south, BorderLayout.SOUTH);
    input.setPreferredSize(new Dimension(420, 600));

    JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mEditor, input);
    right.setResizeWeight(1.0);
    JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mProjectTreePanel, right);
    main.setDividerLocation(180);
    return main;
  }

  /**
   * Open, save, print (the modules insert their buttons behind it), preview, PDF and the choice of
   * documents, save and new position; the reinforcement components of the modules stand at the right.
   */
  private void buildToolBar()
  {
    JToolBar toolBar = getToolBar();
    toolBar.add(new AToolBarButton(new ACommandNew()));
    toolBar.add(new AToolBarButton(ACommandOpen.getInstance()));
    toolBar.add(new AToolBarButton(ACommandSave.getInstance()));
    toolBar.add(new AToolBarButton(new ACommandPrint()));
    toolBar.add(new AToolBarButton(new ACommandPreview()));
    toolBar.add(new AToolBarButton(new ACommandPDF()));
    // the documents the three print the position's or the project's
    JComboBox<String> documents = new JComboBox<String>(AModel.PRINT_CHOICES.keySet().toArray(new String[0]));
    documents.setRenderer(new javax.swing.DefaultListCellRenderer()
    {
      static final long serialVersionUID = 1L;

      @Override
      public Component getListCellRendererComponent(javax.swing.JList<?> pList, Object pValue, int pIndex, boolean pSelected,
        boolean pFocus)
      {
        return super.getListCellRendererComponent(pList, ATextResource.getText(String.valueOf(pValue)), pIndex, pSelected, pFocus);
      }
    });
    documents.setMaximumSize(documents.getPreferredSize());
    documents.addActionListener(e -> {
      if (ALibGlobals.getModel() != null)
      {
        ALibGlobals.getModel().actionComboPrintOption((String)documents.getSelectedItem());
      }
    });
    toolBar.add(documents);
    toolBar.add(new AToolBarButton(new ACommandNewProjectNode()));
    toolBar.add(javax.swing.Box.createHorizontalGlue());
    mReinforcementBar = new JToolBar();
    mReinforcementBar.setFloatable(false);
    mReinforcementBar.setBorderPainted(false);
    toolBar.add(mReinforcementBar);
  }

  @Override
  public void textInit()
  {
    super.textInit();
    if (mImportMenu == null)
    {
      return;
    }
    mImportMenu.setText(ATextResource.getText("MENU_FILE_IMPORT"));
    mExportMenu.setText(ATextResource.getText("MENU_FILE_EXPORT"));
    mExtraMenu.setText(ATextResource.getText("MENU_EXTRA"));
    mReinforcementMenu.setText(ATextResource.getText("MENU_REINFORCEMENT"));
    mHelpModuleItem.setText(ATextResource.getText("MENU_HELP_MODULE"));
    if (mLabelForm != null)
    {
      mLabelNorm.setText(ATextResource.getText("LABEL_NORM"));
      mLabelForm.setText(ATextResource.getText("LABEL_FORM"));
      mLabelLage.setText(ATextResource.getText("LABEL_LAGE"));
      mLabelDecke.setText(ATextResource.getText("LABEL_DECKE"));
      mInputPanel.textInit();
      if (mManualEntry != null)
      {
        mManualEntry.setText(ATextResource.getText("LABEL_MANUAL_ENTRY"));
      }
      showResults();
    }
  }

  // --------------------------------------------------------------------------
  // module parts
  // --------------------------------------------------------------------------

  public JMenu getImportMenu()
  {
    return mImportMenu;
  }

  public JMenu getExportMenu()
  {
    return mExportMenu;
  }

  /**
   * After a module built its parts: the import and export menus show the entries that have a
   * command (an entry a module adds without one stays hidden), and only when there is one.
   */
  public void updateImportExportMenus()
  {
    for (JMenu menu : List.of(mImportMenu, mExportMenu))
    {
      boolean any = false;
      for (Component item : menu.getMenuComponents())
      {
        boolean used = item instanceof JMenuItem && (((JMenuItem)item).getAction() != null
          || ((JMenuItem)item).getActionListeners().length > 0);
        item.setVisible(used);
        any |= used;
      }
      menu.setVisible(any);
    }
  }

  public JMenu getExtraMenu()
  {
    return mExtraMenu;
  }

  public JMenu getReinforcementMenu()
  {
    return mReinforcementMenu;
  }

  /**
   * A component at the right of the tool bar; null starts a new group (separator). An empty
   * first call clears the components of the former module.
   */
  public void addReinforcmentComponent(Component pComponent)
  {
    if (pComponent == null)
    {
      if (mReinforcementBar.getComponentCount() > 0)
      {
        mReinforcementBar.addSeparator();
      }
    }
    else
    {
      mReinforcementBar.add(pComponent);
    }
    mReinforcementBar.revalidate();
  }

  /**
   * The module's title (a menu bar or a label) and its icon above the input; with a PDF command,
   * a button opening the module's approval document.
   */
  public void setModuleTitleComponent(JComponent pTitle, JComponent pIcon)
  {
    setModuleTitleComponent(pTitle, pIcon, null);
  }

  public void setModuleTitleComponent(JComponent pTitle, JComponent pIcon, ACommandOpenPdfDocument pPdfCommand)
  {
    mModuleTitlePanel.removeAll();
    if (pIcon != null)
    {
      mModuleTitlePanel.add(pIcon);
    }
    if (pTitle != null)
    {
      mModuleTitlePanel.add(pTitle);
    }
    if (pPdfCommand != null)
    {
      mModuleTitlePanel.add(new AToolBarButton(pPdfCommand));
    }
    mModuleTitlePanel.revalidate();
    mModuleTitlePanel.repaint();
  }

  public ADynamicPanel getExternalPanel()
  {
    return mExternalPanel;
  }

  public void setExternalPanel(ADynamicPanel pPanel)
  {
    mExternalPanelSlot.removeAll();
    mExternalPanel = pPanel;
    if (pPanel != null)
    {
      mExternalPanelSlot.add(pPanel, BorderLayout.CENTER);
      if (mPosition != null)
      {
        pPanel.setFields();
      }
    }
    mExternalPanelSlot.revalidate();
  }

  /**
   * The check box "manual entry": the products of the ground plan are kept when recalculating.
   */
  public void addManualEntryCheckBox()
  {
    if (mManualEntry == null)
    {
      mManualEntry = new JCheckBox(ATextResource.getText("LABEL_MANUAL_ENTRY"));
      mManualEntry.addActionListener(e -> {
        if (mPosition != null)
        {
          mPosition.setManualEntry(mManualEntry.isSelected());
          setChangedGlobal(true);
        }
      });
      mModuleTitlePanel.add(mManualEntry);
    }
    mManualEntry.setVisible(true);
    mModuleTitlePanel.revalidate();
  }

  /**
   * Shows hints (text keys) once per session unless the user asked to see them no more;
   * pAlways shows them in any case.
   */
  public void showTipsAndHints(String[] pKeys)
  {
    showTipsAndHints(pKeys, false);
  }

  public void showTipsAndHints(String[] pKeys, boolean pAlways)
  {
    if ((!pAlways && ALibGlobals.isDontShowNote()) || !isShowing())
    {
      return;
    }
    StringBuilder text = new StringBuilder();
    for (String key : pKeys)
    {
      if (ATextResource.isKeyValid(key))
      {
        text.append(ATextResource.getText(key)).append('\n');
      }
    }
    if (text.length() == 0)
    {
      return;
    }
    JCheckBox dontShow = new JCheckBox(ATextResource.getText("LABEL_DONT_SHOW_AGAIN"));
    JOptionPane.showMessageDialog(this, new Object[] { text.toString(), dontShow }, ATextResource.getText("TITLE_TIPS_AND_HINTS"),
      JOptionPane.INFORMATION_MESSAGE);
    ALibGlobals.setDontShowNote(dontShow.isSelected() || ALibGlobals.isDontShowNote());
  }

  /**
   * Notes in the status line the anchor diameter the position demands (0: free).
   */
  public void writeAnchorDiameterMessage(int pDiameter)
  {
    if (pDiameter > 0)
    {
      writeStatusMessage(String.format(ATextResource.getText("MESSAGE_MANDATORY_ANCHOR_DIAMETER"), pDiameter));
    }
    else
    {
      clearStatusMessage();
    }
  }

  // --------------------------------------------------------------------------
  // position
  // --------------------------------------------------------------------------

  public APosition getPosition()
  {
    return mPosition;
  }

  public ALoadPanel getLoadPanel()
  {
    return mLoadPanel;
  }

  public AStuetzePanel getStuetzePanel()
  {
    return mStuetzePanel;
  }

  public ATabbedPanel getInputPanel()
  {
    return mInputPanel;
  }

  public AAreaList getAreaList()
  {
    return mAreaList;
  }

  /**
   * The active module changed: its input panels replace the former ones.
   */
  public void moduleChanged(CalculationModule pModule)
  {
    mReinforcementBar.removeAll();
    mModuleTitlePanel.removeAll();
    mManualEntry = null;
    // ancoSAN: the modules show (or hide) the panel of the renovated slab's service load
    setExternalPanel(getAProperties().isAncoSAN() ? createAncosanPanel() : null);
    mPanelModule = null;
    if (mPosition != null)
    {
      buildModulePanels(pModule, mPosition);
      // once the module has started (doIt), the position is shown and calculated under it
      SwingUtilities.invokeLater(() -> updateAll(true));
    }
  }

  /**
   * The service load Vser of the slab renovated with ancoSAN (printed on the design sheet; the
   * ETA module keeps it at most Vd / 1.4).
   */
  private ADynamicPanel createAncosanPanel()
  {
    final AInputField vser = new AInputField(0, 6);
    vser.addFocusListener(mFocusListener);
    JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT));
    content.add(new JLabel(ATextResource.getText("LABEL_ANCOSAN_VSER")));
    content.add(vser);
    return new ADynamicPanel(content)
    {
      static final long serialVersionUID = 1L;

      @Override
      public void setFields()
      {
        vser.setValue(mPosition.getAncosanVser());
      }

      @Override
      public void getFields()
      {
        mPosition.setAncosanVser(vser.getIntegerValue());
      }
    };
  }

  private Object createPanel(String pPackage, String pName)
  {
    try
    {
      return Class.forName(pPackage + ".gui." + pName).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException ex)
    {
      ATrace.write(3, "AMainFrameGUI: no panel " + pPackage + ".gui." + pName);
      return null;
    }
  }

  /**
   * The module's input panels, found by name in its package "gui".
   */
  private void buildModulePanels(CalculationModule pModule, APosition pPosition)
  {
    mInputPanel.removePanels();
    String className = pModule.getClass().getName();
    String pkg = className.substring(0, className.lastIndexOf('.'));
    mStuetzePanel = (AStuetzePanel)createPanel(pkg, "StuetzePanel");
    mDeckePanel = (ADeckePanel)createPanel(pkg, "DeckePanel");
    mLoadPanel = (ALoadPanel)createPanel(pkg, getAProperties().isAncoplusSchub() ? "LoadPanelSchub" : "LoadPanelPlus");
    mSettingsPanel = (ASettingsPanel)createPanel(pkg, "SettingsPanel");
    AGlobals.setLoadPanel(mLoadPanel);
    String[] keys = { "TAB_STUETZE", "TAB_DECKE", "TAB_LOAD", "TAB_SETTINGS" };
    AInputPanel[] panels = { mStuetzePanel, mDeckePanel, mLoadPanel, mSettingsPanel };
    for (int ii = 0; ii < panels.length; ii++)
    {
      if (panels[ii] == null)
      {
        continue;
      }
      try
      {
        panels[ii].initPanel(pPosition);
        panels[ii].addActionListener(mActionListener);
        panels[ii].addFocusListener(mFocusListener);
        mInputPanel.addPanel(keys[ii], panels[ii]);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        ATrace.write(1, "AMainFrameGUI: panel " + panels[ii].getClass().getName() + ": " + ex);
      }
    }
    if (mLoadPanel != null)
    {
      mLoadPanel.setDatabase(AGlobals.getDatabase());
    }
    mPanelModule = pModule;
  }

  /**
   * Shows a position: it becomes the current project node, the module and the panels get it, the
   * ground plan shows its drawing.
   */
  public void setPosition(APosition pPosition)
  {
    if (pPosition == null)
    {
      return;
    }
    mPosition = pPosition;
    mSubpositions.clear();
    ALibGlobals.setProjectNode(pPosition);
    CalculationModule module = AGlobals.getCalculationModule();
    if (module != null)
    {
      if (!module.getModuleName().equals(pPosition.getModul()))
      {
        pPosition.setModul(module.getModuleName());
        pPosition.setModulKey(module.getModuleKey());
      }
      if (mPanelModule != module)
      {
        buildModulePanels(module, pPosition);
      }
      module.setPosition(pPosition);
    }
    String concrete = pPosition.getBetonQualitaet();
    if (concrete == null || concrete.isEmpty())
    {
      // a position made before the module set its default concrete takes the settings' one
      pPosition.setBetonQualitaet(getAProperties().getBetonQualitaet());
    }
    if (pPosition.getDrawList().getElement("support_g") == null)
    {
      pPosition.getDrawList().initSupport(pPosition);
    }
    // the cores keep the edge shapes of the shown position in AGlobals
    Object edge = pPosition.getDrawList().getElement("edge");
    AGlobals.setShapeEcke(edge instanceof AShapeEcke ? (AShapeEcke)edge : null);
    AGlobals.setShapeRand(edge instanceof AShapeRand ? (AShapeRand)edge : null);
    mEditor.setDrawList(pPosition.getDrawList());
    mGraphicsListener.setDrawList(pPosition.getDrawList());
    AToolBarCommandAnchorCount.getInstance().setPosition(pPosition);
    // the modules put save-and-copy off until a position of a project is shown
    ACommandSaveAndCopyProject.getInstance().setEnabled(true);
    showSupportType();
    mInputPanel.setPosition(pPosition);
    if (mExternalPanel != null)
    {
      mExternalPanel.setFields();
    }
    if (mManualEntry != null)
    {
      mManualEntry.setSelected(pPosition.isManualEntry());
    }
    if (module != null)
    {
      module.evalLage(pPosition, this);
    }
    updateCalculation(true);
  }

  private void showSupportType()
  {
    mUpdating = true;
    try
    {
      mComboForm.setSelectedItem(mPosition.getForm());
      mComboLage.setSelectedItem(mPosition.getLage());
      mComboDecke.setSelectedItem(mPosition.getDecke());
    }
    finally
    {
      mUpdating = false;
    }
  }

  /**
   * Form, lage or slab chosen (action commands 302, 301, 303): the position takes them, gets its
   * support drawn anew and the module sees the lage.
   */
  public void takeSupportType(int pCommand, ActionEvent pEvent)
  {
    if (mUpdating || mPosition == null)
    {
      return;
    }
    mInputPanel.getFields();
    mPosition.setForm((String)mComboForm.getSelectedItem());
    mPosition.setLage((String)mComboLage.getSelectedItem());
    mPosition.setDecke((String)mComboDecke.getSelectedItem());
    mPosition.getDrawList().initSupport(mPosition);
    CalculationModule module = AGlobals.getCalculationModule();
    if (module != null)
    {
      module.evaluateActionCommand(pCommand, pEvent);
    }
    mPosition.setChanged(true);
    setChangedGlobal(true);
    updateAll(true);
  }

  /**
   * An input was made (pField the field left, null for a combo box): all panels give their input
   * back, the module sees the field, the position is recalculated.
   */
  public void takeInput(AInputField pField)
  {
    if (mPosition == null)
    {
      return;
    }
    mInputPanel.getFields();
    if (mExternalPanel != null)
    {
      mExternalPanel.getFields();
    }
    CalculationModule module = AGlobals.getCalculationModule();
    if (pField != null && module != null)
    {
      module.evaluateField(pField);
    }
    mPosition.setChanged(true);
    setChangedGlobal(true);
    updateCalculation(true);
  }

  /**
   * A wall's zone (shear: two positions A and B of one wall).
   */
  public void addSubposition(String pNameKey, APosition pPosition)
  {
    pPosition.setSubpositionName(pNameKey);
    for (int ii = 0; ii < mSubpositions.size(); ii++)
    {
      if (pNameKey.equals(mSubpositions.get(ii).getSubpositionName()) || mSubpositions.get(ii) == pPosition)
      {
        mSubpositions.set(ii, pPosition); // the zone made anew replaces the one of its name
        return;
      }
    }
    mSubpositions.add(pPosition);
  }

  public APosition getSubposition(int pIndex)
  {
    return pIndex < mSubpositions.size() ? mSubpositions.get(pIndex) : null;
  }

  /**
   * The zones of a two-sided wall last while its zone A is such a wall with the eccentric load: once
   * that is taken off (EL_NONE) or the wall is another one, it is one position again.
   */
  public boolean hasSubpositions()
  {
    APosition zoneA = getSubposition(0);
    if (zoneA != null && !("LAGE_MAUER_ZWEISEITIG".equals(zoneA.getLage()) && zoneA.isWithSchubEccentricLoad()))
    {
      mSubpositions.clear();
      zoneA.setSubpositionName(null);
    }
    return !mSubpositions.isEmpty();
  }

  /**
   * The other zones of the wall shown are calculated with it (zone B: the other face of the wall),
   * each as the current project node; the position shown is calculated last.
   */
  private void calculateOtherZones()
  {
    if (!hasSubpositions() || !mSubpositions.contains(mPosition))
    {
      return;
    }
    try
    {
      for (APosition zone : mSubpositions)
      {
        if (zone != mPosition)
        {
          ALibGlobals.setProjectNode(zone);
          zone.setCalculationOK(ACalculation.calculatePosition(zone));
          zone.resetSplittedAncoPlus();
        }
      }
    }
    finally
    {
      ALibGlobals.setProjectNode(mPosition);
    }
  }

  /**
   * Marks the project as changed (or saved).
   */
  public void setChangedGlobal(boolean pChanged)
  {
    ALibModel model = ALibGlobals.getModel();
    if (model != null)
    {
      model.setChanged(pChanged);
      if (model.getProject() != null)
      {
        model.getProject().setProjectChanged(pChanged);
      }
    }
  }

  // --------------------------------------------------------------------------
  // calculation
  // --------------------------------------------------------------------------

  /**
   * Recalculates the position, then shows the results: the modules' callers all want the
   * recalculation (the Kr factor commands pass false); pCalculate true also fits the editor's view
   * to the new drawing.
   */
  public void updateCalculation(boolean pCalculate)
  {
    if (mPosition == null)
    {
      return;
    }
    if (AGlobals.getCalculationModule() != null)
    {
      AGlobals.setCalculating(true);
      try
      {
        calculateOtherZones();
        mPosition.setCalculationOK(ACalculation.calculatePosition(mPosition));
      }
      catch (RuntimeException ex)
      {
        ex.printStackTrace();
        ATrace.write(1, "AMainFrameGUI.updateCalculation(): " + ex);
        mPosition.setCalculationOK(false);
      }
      finally
      {
        AGlobals.setCalculating(false);
      }
      mPosition.resetSplittedAncoPlus();
    }
    mPosition.getDrawList().updateAllElements(mPosition);
    if (pCalculate)
    {
      // the editor fits its view to the drawing of the new results
      mPosition.getDrawList().setCentered(true);
    }
    // the panels show what the calculation and the commands set (Vd,ex, the eccentricity's label,
    // reduced sizes, the settings); the load panel lays its rows out anew where their choice
    // changed (reinforcement form, approach level, eccentricity)
    for (AInputPanel panel : mInputPanel.getPanels())
    {
      if (panel == mLoadPanel)
      {
        panel.setPosition(mPosition);
      }
      else
      {
        panel.setFields();
      }
    }
    if (mExternalPanel != null)
    {
      mExternalPanel.setFields();
    }
    showResults();
    updateShapeUI();
  }

  /**
   * Rebuilds the input panels for the position, then recalculates (pCalculate).
   */
  public void updateAll(boolean pCalculate)
  {
    updateAll(pCalculate, true);
  }

  /**
   * @param pRebuild false keeps the panels' layout
   */
  public void updateAll(boolean pCalculate, boolean pRebuild)
  {
    if (mPosition == null)
    {
      return;
    }
    if (pRebuild)
    {
      mInputPanel.setPosition(mPosition);
    }
    showSupportType();
    updateCalculation(pCalculate);
  }

  /**
   * The support's sizes changed: its drawing is made anew, then the position recalculated.
   */
  public void updateAfterDimensionChanged(boolean pCalculate)
  {
    if (mPosition != null)
    {
      mPosition.getDrawList().initSupport(mPosition);
    }
    updateCalculation(pCalculate);
  }

  /**
   * Redraws the ground plan (control perimeters and products).
   */
  public void updateShapeUI()
  {
    if (mEditor != null)
    {
      mEditor.repaint();
    }
  }

  private void showResults()
  {
    if (mPosition == null || mResultArea == null)
    {
      return;
    }
    if (!hasSubpositions() || !mSubpositions.contains(mPosition))
    {
      mResultArea.setText(getResultText(mPosition));
      return;
    }
    // the zones of a wall with an eccentric load, each with its results
    StringBuilder text = new StringBuilder();
    for (APosition zone : mSubpositions)
    {
      text.append(ATextResource.getText(zone.getSubpositionName())).append(":\n").append(getResultText(zone)).append('\n');
    }
    mResultArea.setText(text.toString());
  }

  /**
   * The results of a position as the result panel shows them: products, if any, and resistance
   * (punching: QRmax in kN; shear: VRd without products, VRd,s with them, per metre of a wall, in kN
   * for a beam), then the calculation's messages.
   */
  public static String getResultText(APosition pPosition)
  {
    StringBuilder text = new StringBuilder();
    if (pPosition.isCalculationOK())
    {
      if (pPosition.getAncoPlusAnzahl() > 0)
      {
        text.append(ATextResource.getText("RESULT_PRODUCT")).append(": ").append(pPosition.getAncoPlusAnzahl()).append(" x ")
          .append(pPosition.getAncoPlusTyp()).append('\n');
      }
      if (pPosition.isAncoplusSchub())
      {
        text.append(ATextResource.getText("RESULT_VRD")).append(": ").append(Math.round(pPosition.getVRdTot())).append(" kN").append(ACalculation.getUnitSuffix(pPosition)).append('\n');
        if (pPosition.getVRdsTot() > 0)
        {
          text.append(ATextResource.getText("RESULT_VRDS")).append(": ").append(Math.round(pPosition.getVRdsTot())).append(" kN").append(ACalculation.getUnitSuffix(pPosition)).append('\n');
        }
      }
      else
      {
        text.append(ATextResource.getText("RESULT_QRMAX")).append(": ").append(pPosition.getQRmax()).append(" kN\n");
      }
    }
    String message = pPosition.getMessage();
    if (message != null && message.length() > 0)
    {
      text.append(ATextResource.isKeyValid(message) ? ATextResource.getText(message) : message).append('\n');
    }
    for (String status : ACalculation.getStatusMessages())
    {
      text.append(status).append('\n');
    }
    return text.toString();
  }

  @Override
  public boolean exit()
  {
    mProperties.saveProperties();
    return true;
  }
}
