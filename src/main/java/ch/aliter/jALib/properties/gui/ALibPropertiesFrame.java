package ch.aliter.jALib.properties.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.module.ApplicationModule;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.project.util.ALibProjectKeys;
import ch.aliter.jALib.properties.control.ALibPropertiesActionListener;
import ch.aliter.jALib.properties.control.ALibPropertiesFocusListener;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.model.ALibPropertiesModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Das Einstellungsfenster: links der Baum der Seiten, rechts die gewählte Seite, unten OK und
 * Abbrechen. OK übernimmt alle Seiten (save), speichert die Einstellungen und meldet dem Modell
 * der Anwendung die ausgelösten Aktionen (PropertyChangeEvent "properties", neuer Wert: die Menge
 * der Aktionsnummern). Ein Fenster für alle Modelle, bis {@link #forceNewPropertiesFrame()}.
 */
public class ALibPropertiesFrame extends JFrame
{
  private static final long serialVersionUID = 1L;

  private static final String ROOT = "root";

  private static ALibPropertiesFrame mInstance = null;

  private final ALibPropertiesModel mModel;
  private final ALibPropertiesDAO mProperties;
  private final DefaultMutableTreeNode mRoot = new DefaultMutableTreeNode(ROOT);
  private final DefaultTreeModel mTreeModel = new DefaultTreeModel(mRoot);
  private final JTree mTree = new JTree(mTreeModel);
  private final CardLayout mCards = new CardLayout();
  private final JPanel mPages = new JPanel(mCards);
  private final List<Page> mPageList = new ArrayList<Page>();
  private final Set<Page> mLoaded = new HashSet<Page>();
  private final JButton mOkButton = new JButton();
  private final JButton mCancelButton = new JButton();
  private ALibPropertiesActionListener mActionListener = null;
  private ALibPropertiesFocusListener mFocusListener = null;
  private ALibPropertiesPrintSetup mPrintSetup = null;

  /** Eine Seite: Titel (Schlüssel oder Text) und Inhalt. */
  private static final class Page
  {
    final String mTitle;
    final Component mComponent;
    final String mCard;

    Page(String pTitle, Component pComponent, int pIndex)
    {
      mTitle = pTitle;
      mComponent = pComponent;
      mCard = "page" + pIndex;
    }

    @Override
    public String toString()
    {
      return ATextResource.getText(mTitle);
    }
  }

  private ALibPropertiesFrame(ALibPropertiesModel pModel)
  {
    mModel = pModel;
    mProperties = pModel.getProperties();
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    mTree.setRootVisible(false);
    mTree.setShowsRootHandles(true);
    mTree.addTreeSelectionListener(e -> showSelectedPage());
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mTree), mPages);
    split.setDividerLocation(200);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    mOkButton.addActionListener(e -> apply());
    mCancelButton.addActionListener(e -> setVisible(false));
    buttons.add(mOkButton);
    buttons.add(mCancelButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(850, 600);
    setLocationRelativeTo(ALibGlobals.getFrame());
  }

  /** Das Fenster des Modells (wird beim ersten Aufruf erzeugt). */
  public static ALibPropertiesFrame getInstance(ALibPropertiesModel pModel)
  {
    if (mInstance == null || mInstance.mModel != pModel) {
      if (mInstance != null) {
        mInstance.dispose();
      }
      mInstance = new ALibPropertiesFrame(pModel);
    }
    return mInstance;
  }

  /** Verwirft das Fenster; das nächste Modell baut ein neues. */
  public static void forceNewPropertiesFrame()
  {
    if (mInstance != null) {
      mInstance.dispose();
      mInstance = null;
    }
  }

  // ---------------------------------------------------------------- Seiten

  /** Die Seiten der Bibliothek: Verzeichnisse, Lieferant, Seite einrichten, Aktualisierung. */
  public void addSystemPanel()
  {
    addPropertyPanel(ROOT, new SystemPanel());
    if (mModel.hasAccessToVendorPanel()) {
      addPropertyPanel(ROOT, new VendorPanel());
    }
    if (mModel.hasAccessToPrintSetupPanel()) {
      mPrintSetup = new ALibPropertiesPrintSetup(mProperties);
      addPropertyPanel(ROOT, mPrintSetup);
    }
    if (mModel.hasAccessToApplicationCenterPanel()) {
      addPropertyPanel(ROOT, new ApplicationCenterPanel());
    }
  }

  /** Die Seite "Seite einrichten" oder null, wenn der Zugriffsschlüssel sie nicht erlaubt. */
  public ALibPropertiesPrintSetup getPrintSetupPanel()
  {
    return mPrintSetup;
  }

  /** Seite zur Wahl des Vorgabemoduls je Modulgruppe. */
  public void addModulesPanel(ModuleManager pModuleManager)
  {
    addPropertyPanel(ROOT, new ModulesPanel(pModuleManager));
  }

  /**
   * Fügt eine Seite ein. pParent ist "root", der Titel einer vorhandenen Seite (Schlüssel oder
   * Text; die neue Seite wird ihr untergeordnet) oder sonst der Titel der neuen Seite. Den eigenen
   * Titel liefert eine Seite mit getPanelTitle().
   */
  public void addPropertyPanel(String pParent, Component pPanel)
  {
    String own = getPanelTitle(pPanel);
    if (ROOT.equals(pParent)) {
      addPage(mRoot, own != null ? own : ROOT, pPanel);
      return;
    }
    DefaultMutableTreeNode parent = findNode(pParent);
    if (parent != null && own != null) {
      addPage(parent, own, pPanel);
    }
    else {
      addPage(mRoot, pParent, pPanel);
    }
  }

  /** Fügt die Seite pTitle unter der Seite pParent ein (unter der Wurzel, wenn es diese nicht gibt). */
  public void addPropertyPanel(String pTitle, String pParent, Component pPanel)
  {
    DefaultMutableTreeNode parent = findNode(pParent);
    addPage(parent != null ? parent : mRoot, pTitle, pPanel);
  }

  private void addPage(DefaultMutableTreeNode pParent, String pTitle, Component pPanel)
  {
    Page page = new Page(pTitle, pPanel, mPageList.size());
    mPageList.add(page);
    mPages.add(pPanel, page.mCard);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(page);
    mTreeModel.insertNodeInto(node, pParent, pParent.getChildCount());
    mTree.expandPath(new TreePath(pParent.getPath()));
    if (pPanel instanceof ALibPropertiesPanel) {
      ALibPropertiesPanel panel = (ALibPropertiesPanel) pPanel;
      panel.addActionListener(getActionListener());
      panel.addFocusListener(getFocusListener());
    }
    if (mPageList.size() == 1) {
      mTree.setSelectionPath(new TreePath(node.getPath()));
    }
  }

  private DefaultMutableTreeNode findNode(String pTitle)
  {
    String text = ATextResource.getText(pTitle);
    java.util.Enumeration<?> nodes = mRoot.depthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
      if (node.getUserObject() instanceof Page) {
        Page page = (Page) node.getUserObject();
        if (page.mTitle.equals(pTitle) || page.toString().equals(text)) {
          return node;
        }
      }
    }
    return null;
  }

  private static String getPanelTitle(Component pPanel)
  {
    try {
      Object title = pPanel.getClass().getMethod("getPanelTitle").invoke(pPanel);
      return title != null ? title.toString() : null;
    }
    catch (Exception ex) {
      return null;
    }
  }

  private ALibPropertiesActionListener getActionListener()
  {
    if (mActionListener == null) {
      mActionListener = mModel.createActionListener();
    }
    return mActionListener;
  }

  private ALibPropertiesFocusListener getFocusListener()
  {
    if (mFocusListener == null) {
      mFocusListener = mModel.createFocusListener();
    }
    return mFocusListener;
  }

  // ---------------------------------------------------------------- Anzeigen und Übernehmen

  @Override
  public void setVisible(boolean pVisible)
  {
    if (pVisible) {
      setTitle(ATextResource.getText("PROPERTIES_TITLE"));
      mOkButton.setText(ATextResource.getText("OK"));
      mCancelButton.setText(ATextResource.getText("CANCEL"));
      mTreeModel.reload();
      for (int ii = 0; ii < mTree.getRowCount(); ii++) {
        mTree.expandRow(ii);
      }
      for (Page page : mPageList) {
        if (page.mComponent instanceof ALibPropertiesPanel) {
          ((ALibPropertiesPanel) page.mComponent).textInit();
        }
      }
      mLoaded.clear();
      showSelectedPage();
    }
    super.setVisible(pVisible);
  }

  private void showSelectedPage()
  {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) mTree.getLastSelectedPathComponent();
    if (node != null && node.getUserObject() instanceof Page) {
      Page page = (Page) node.getUserObject();
      if (page.mComponent instanceof ALibPropertiesPanel && mLoaded.add(page)) {
        ((ALibPropertiesPanel) page.mComponent).select();
      }
      mCards.show(mPages, page.mCard);
    }
  }

  /** OK: alle Seiten übernehmen, speichern und dem Modell der Anwendung melden. */
  void apply()
  {
    boolean changed = mActionListener != null && mActionListener.isChanged();
    changed |= mFocusListener != null && mFocusListener.isChanged();
    for (Page page : mPageList) {
      if (page.mComponent instanceof ALibPropertiesPanel) {
        if (mLoaded.add(page)) {
          ((ALibPropertiesPanel) page.mComponent).select();
        }
        changed |= ((ALibPropertiesPanel) page.mComponent).save();
      }
    }
    mModel.saveProperties();
    HashSet<Integer> commands = new HashSet<Integer>();
    if (mActionListener != null) {
      commands.addAll(mActionListener.getActionCommands());
      mActionListener.reset();
    }
    if (mFocusListener != null) {
      mFocusListener.setChanged(false);
    }
    setVisible(false);
    if (changed && ALibGlobals.getActionListener() != null) {
      ALibGlobals.getActionListener().propertyChange(
          new PropertyChangeEvent(this, ALibProjectKeys.PROPERTIES, null, commands));
    }
  }

  // ---------------------------------------------------------------- Seiten der Bibliothek

  /** Formular mit Beschriftung und Textfeld je Zeile. */
  private abstract static class FormPanel extends A_PropertiesPanel
  {
    private static final long serialVersionUID = 1L;

    private final JPanel mForm = new JPanel(new GridLayout(0, 2, 5, 5));
    private final Map<JLabel, String> mLabels = new LinkedHashMap<JLabel, String>();

    FormPanel()
    {
      mForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      add(mForm, BorderLayout.NORTH);
    }

    protected <C extends Component> C addRow(String pLabelKey, C pField)
    {
      JLabel label = new JLabel();
      mLabels.put(label, pLabelKey);
      mForm.add(label);
      mForm.add(pField);
      return pField;
    }

    @Override
    public void textInit()
    {
      for (Map.Entry<JLabel, String> entry : mLabels.entrySet()) {
        entry.getKey().setText(ATextResource.getText(entry.getValue()));
      }
    }

    protected static boolean changed(String pOld, String pNew)
    {
      return pOld == null ? !pNew.isEmpty() : !pOld.equals(pNew);
    }
  }

  /** Verzeichnisse und Sachbearbeiter. */
  private final class SystemPanel extends FormPanel
  {
    private static final long serialVersionUID = 1L;

    private final JTextField mProjectPath = addRow("PROPERTIES_PROJECT_PATH", new JTextField());
    private final JTextField mExpert = addRow("PROPERTIES_EXPERT", new JTextField());
    private final JTextField mAddressPath = addRow("PROPERTIES_ADDRESS_PATH", new JTextField());
    private final JCheckBox mAddressUserDefined = addRow("PROPERTIES_ADDRESS_PATH_GLOBAL", new JCheckBox());

    @Override
    public String getPanelTitle()
    {
      return "PROPERTIES_SYSTEM_TITLE";
    }

    @Override
    public void select()
    {
      mProjectPath.setText(mProperties.getProjectPath());
      mExpert.setText(mProperties.getExpert());
      mAddressPath.setText(mProperties.getAddressPathGlobal());
      mAddressUserDefined.setSelected(mProperties.isAddressPathGlobalUserDefined());
    }

    @Override
    public boolean save()
    {
      boolean changed = changed(mProperties.getProjectPath(), mProjectPath.getText())
          || changed(mProperties.getExpert(), mExpert.getText())
          || changed(mProperties.getAddressPathGlobal(), mAddressPath.getText())
          || mProperties.isAddressPathGlobalUserDefined() != mAddressUserDefined.isSelected();
      mProperties.setProjectPath(mProjectPath.getText());
      mProperties.setExpert(mExpert.getText());
      mProperties.setAddressPathGlobal(mAddressPath.getText(), mAddressUserDefined.isSelected());
      return changed;
    }
  }

  /** Adresse und Mail-Verbindung des Lieferanten (Empfänger von Hinweisen und Fehlerberichten). */
  private final class VendorPanel extends FormPanel
  {
    private static final long serialVersionUID = 1L;

    private final JTextField mFirm = addRow("PROPERTIES_VENDOR_FIRM", new JTextField());
    private final JTextField mInternet = addRow("PROPERTIES_VENDOR_INTERNET", new JTextField());
    private final JTextField mServiceMail = addRow("PROPERTIES_VENDOR_SERVICE_MAIL", new JTextField());
    private final JTextField mSmtpServer = addRow("PROPERTIES_VENDOR_SMTP_SERVER", new JTextField());

    @Override
    public String getPanelTitle()
    {
      return "PROPERTIES_VENDOR_TITLE";
    }

    @Override
    public void select()
    {
      AAddress vendor = mProperties.getFirstVendorAddress();
      mFirm.setText(vendor.getFirm());
      mInternet.setText(vendor.getInternet());
      mServiceMail.setText(vendor.getSecondMail());
      mSmtpServer.setText(vendor.getSMTPServer());
    }

    @Override
    public boolean save()
    {
      AAddress vendor = mProperties.getFirstVendorAddress();
      boolean changed = changed(vendor.getFirm(), mFirm.getText()) || changed(vendor.getInternet(), mInternet.getText())
          || changed(vendor.getSecondMail(), mServiceMail.getText())
          || changed(vendor.getSMTPServer(), mSmtpServer.getText());
      vendor.setFirm(mFirm.getText());
      vendor.setInternet(mInternet.getText());
      vendor.setSecondMail(mServiceMail.getText());
      vendor.setSMTPServer(mSmtpServer.getText());
      return changed;
    }
  }

  /** Aktualisierung: Meldungen des Aktualisierungsdienstes protokollieren. */
  private final class ApplicationCenterPanel extends FormPanel
  {
    private static final long serialVersionUID = 1L;

    private final JCheckBox mDebug = addRow("PROPERTIES_APPLICATION_CENTER_DEBUG", new JCheckBox());

    @Override
    public String getPanelTitle()
    {
      return "PROPERTIES_APPLICATION_CENTER_TITLE";
    }

    @Override
    public void select()
    {
      mDebug.setSelected(mProperties.getApplicationCenterDebug());
    }

    @Override
    public boolean save()
    {
      boolean changed = mDebug.isSelected() != mProperties.getApplicationCenterDebug();
      mProperties.setApplicationCenterDebug(mDebug.isSelected());
      return changed;
    }
  }

  /** Vorgabemodul je Modulgruppe (das Modul, mit dem das Programm startet). */
  private final class ModulesPanel extends FormPanel
  {
    private static final long serialVersionUID = 1L;

    private final Map<String, JComboBox<Object>> mGroups = new LinkedHashMap<String, JComboBox<Object>>();

    ModulesPanel(ModuleManager pModuleManager)
    {
      for (ApplicationModule module : pModuleManager.getModules()) {
        JComboBox<Object> combo = mGroups.get(module.getGroup());
        if (combo == null) {
          combo = addRow(module.getGroup(), new JComboBox<Object>());
          combo.addItem("-");
          mGroups.put(module.getGroup(), combo);
        }
        boolean known = false;
        for (int ii = 0; ii < combo.getItemCount(); ii++) {
          known |= module.getModuleName().equals(combo.getItemAt(ii));
        }
        if (!known) {
          combo.addItem(module.getModuleName());
        }
      }
    }

    @Override
    public String getPanelTitle()
    {
      return "PROPERTIES_MODULES_TITLE";
    }

    @Override
    public void select()
    {
      for (Map.Entry<String, JComboBox<Object>> entry : mGroups.entrySet()) {
        String module = mProperties.getDefaultModule(entry.getKey());
        entry.getValue().setSelectedItem(module != null ? module : "-");
      }
    }

    @Override
    public boolean save()
    {
      boolean changed = false;
      for (Map.Entry<String, JComboBox<Object>> entry : mGroups.entrySet()) {
        Object item = entry.getValue().getSelectedItem();
        String module = "-".equals(item) ? null : (String) item;
        String old = mProperties.getDefaultModule(entry.getKey());
        changed |= module == null ? old != null : !module.equals(old);
        mProperties.setDefaultModule(entry.getKey(), module);
      }
      return changed;
    }
  }
}
