package com.dradaren.anco2002;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.gui.ALibAboutBox;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.versionControl.ALibSecurity;

import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.APropertiesDialog;
import com.dradaren.anco2002.util.CalculationModule;

import ch.mbh.update.download.DownloadManager;
import ch.mbh.update.download.DownloadManagerSwing;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The AncoPLUS model of jALib's project actions: a project holds positions (supports); a new node
 * is a new position with the settings' defaults, selecting a node shows its position in the main
 * window; printing prints the module's documents chosen in the tool bar.
 */
public class AModel extends ALibModel
{
  /** File extension of AncoPLUS projects. */
  public static final String FILE_EXTENSION = ".anp";

  /**
   * The documents the print, preview and PDF commands make, by the text key of the tool bar's
   * choice: the position's documents, or one of the project (title page, order sheet, labels),
   * the submission text, the ZEUS calculation or the assembly phases and record of ancoSAN. Names
   * are the module's print classes.
   */
  public static final Map<String, String[]> PRINT_CHOICES = new LinkedHashMap<String, String[]>();
  static
  {
    PRINT_CHOICES.put("PRINT_POSITION_DOCUMENTS", APrintDocument.POSITION_DOCUMENTS);
    PRINT_CHOICES.put("PRINT_TITELBLATT", new String[] { "Titelblatt" });
    PRINT_CHOICES.put("PRINT_BESTELLBLATT", new String[] { "Bestellblatt" });
    PRINT_CHOICES.put("PRINT_ETIKETTE", new String[] { "Etikette" });
    PRINT_CHOICES.put("PRINT_SUBMISSION", new String[] { "Submission" });
    PRINT_CHOICES.put("PRINT_ZEUS_KALKULATION", new String[] { "ZeusKalkulation" });
    // ancoSAN positions only (see APrintDocument)
    PRINT_CHOICES.put("PRINT_MONTAGE_PHASEN", new String[] { "MontagephasenAncosan" });
    PRINT_CHOICES.put("PRINT_MONTAGE_PROTOKOLL", new String[] { "MontageprotokollAncosan" });
  }

  /** The download manager's code (text key) of a download page it could not reach. */
  private static final String UPDATE_IO_ERROR = "update.download.returnCode.ioError";

  private final AMainFrameGUI mFrame;
  private final AProperties mProperties;
  private String[] mDocuments = APrintDocument.POSITION_DOCUMENTS;

  public AModel(AMainFrameGUI pFrame, AProperties pProperties)
  {
    super();
    mFrame = pFrame;
    mProperties = pProperties;
    setProperties(pProperties);
    setFrame(pFrame);
  }

  /**
   * A new, empty project.
   */
  public ADefaultProject createProject()
  {
    return new AProject(mProperties);
  }

  private static AProjectTreePanel getTree()
  {
    Object tree = ALibGlobals.getProjectTreePanel();
    return tree instanceof AProjectTreePanel ? (AProjectTreePanel)tree : null;
  }

  @Override
  public void actionNewProject(ActionEvent pEvent)
  {
    AProjectTreePanel tree = getTree();
    if (tree == null || !actionCloseProject(null))
    {
      return;
    }
    tree.deleteProjectLocking();
    ADefaultProject project = createProject();
    tree.buildNewProjectTree(project);
    setProject(project);
    tree.registerNewProjectNode(new APosition());
  }

  /**
   * A new node: a given position is shown, else a new one is registered in the tree.
   */
  @Override
  public void propertyChangeNewNode(PropertyChangeEvent pEvent)
  {
    Object value = pEvent == null ? null : pEvent.getNewValue();
    if (value instanceof APosition)
    {
      storeShownPosition((APosition)value);
      mFrame.setPosition((APosition)value);
    }
    else if (getTree() != null)
    {
      getTree().registerNewProjectNode(new APosition());
    }
  }

  @Override
  public void propertyChangeSelectNode(PropertyChangeEvent pEvent)
  {
    if (pEvent.getNewValue() instanceof APosition)
    {
      storeShownPosition((APosition)pEvent.getNewValue());
      mFrame.setPosition((APosition)pEvent.getNewValue());
    }
  }

  /**
   * Before another position is shown, the shown one is stored in the tree if it was changed (the
   * tree hands out a new copy of a stored position each time it is selected).
   */
  private void storeShownPosition(APosition pNext)
  {
    APosition shown = mFrame.getPosition();
    if (shown != null && shown != pNext && shown.isChanged() && getTree() != null)
    {
      shown.setChanged(false);
      getTree().saveNode(shown, true);
    }
  }

  /**
   * A deleted position that is shown gives way to the first one left (to a new one if none is).
   */
  @Override
  public void propertyChangeDeleteNode(PropertyChangeEvent pEvent)
  {
    AProjectTreePanel tree = getTree();
    APosition shown = mFrame.getPosition();
    boolean deletedShown = shown != null && pEvent.getOldValue() instanceof APosition
      && shown.getPositionName().equals(((APosition)pEvent.getOldValue()).getPositionName());
    if (deletedShown)
    {
      shown.setChanged(false);
    }
    if (tree != null && tree.getPositionCount() == 0)
    {
      tree.registerNewProjectNode(new APosition());
    }
    else if (tree != null && deletedShown)
    {
      tree.selectionHome();
    }
  }

  /**
   * Saving takes the input still in the fields first, so the shown position is stored with it.
   */
  @Override
  public boolean actionSaveProject(ActionEvent pEvent)
  {
    mFrame.takeInput(null);
    return super.actionSaveProject(pEvent);
  }

  @Override
  public void actionSaveProjectAs(ActionEvent pEvent)
  {
    mFrame.takeInput(null);
  }

  /**
   * Copy in the tree's menu: the stored position is stored again under a free name.
   */
  @Override
  public void propertyChangeCopyNode(PropertyChangeEvent pEvent)
  {
    if (pEvent.getOldValue() instanceof APosition && getTree() != null)
    {
      getTree().insertCopy((APosition)((APosition)pEvent.getOldValue()).clone());
    }
  }

  @Override
  public void actionNewProjectNode(ActionEvent pEvent)
  {
    mFrame.takeInput(null);
    if (getTree() != null)
    {
      storeShownPosition(null);
      getTree().registerNewProjectNode(new APosition());
    }
  }

  /**
   * The tool bar's choice of documents (a key of PRINT_CHOICES).
   */
  @Override
  public void actionComboPrintOption(String pItem)
  {
    if (PRINT_CHOICES.containsKey(pItem))
    {
      mDocuments = PRINT_CHOICES.get(pItem);
    }
  }

  private void print(int pMode)
  {
    if (mFrame.getPosition() != null)
    {
      APrintDocument.printDocuments(APrintDocument.getCurrentPositions(), mDocuments, pMode);
    }
  }

  @Override
  public void actionPrint(ActionEvent pEvent)
  {
    print(APrintDocument.MODE_PRINT);
  }

  @Override
  public void actionPreview(ActionEvent pEvent)
  {
    print(APrintDocument.MODE_PREVIEW);
  }

  @Override
  public void actionPDF(ActionEvent pEvent)
  {
    print(APrintDocument.MODE_PDF);
  }

  @Override
  public void actionProperties(ActionEvent pEvent)
  {
    APropertiesDialog.openDialog(mFrame, mProperties);
  }

  @Override
  public void actionHelp(ActionEvent pEvent)
  {
    CalculationModule module = AGlobals.getCalculationModule();
    if (module != null)
    {
      module.callOnlineHelp();
    }
  }

  /**
   * The program, its version, the version of the module's database, the maker and the licence
   * (registered with its expiry date, else demo).
   */
  @Override
  public void actionAbout(ActionEvent pEvent)
  {
    ADatabase database = AGlobals.getDatabase();
    ALibAboutBox.openDialog(mFrame, null, mProperties.getProgramName(), mProperties.getProgramVersion(),
      database != null ? database.getDatabaseVersion() : null, null, mProperties.getDeveloperName(),
      mProperties.getDeveloperHomepage(), ALibSecurity.getExpiryDate(), mProperties.isRegistered());
  }

  /**
   * Fetches the updates listed on the download page that update.properties in the home directory
   * names; the launcher installs them at the next start. The download manager reports its
   * results, a page that cannot be reached is reported here.
   */
  @Override
  public void actionUpdate(ActionEvent pEvent)
  {
    DownloadManager manager = new DownloadManagerSwing(mProperties.getHomeDir());
    if (manager.getUpdateParameter().getDownloadPage() == null)
    {
      showUpdateServerError();
      return;
    }
    manager.download();
    Thread watch = new Thread(() -> {
      try
      {
        manager.join();
      }
      catch (InterruptedException ex)
      {
        return;
      }
      if (UPDATE_IO_ERROR.equals(manager.getUpdateParameter().getErrorCode()))
      {
        SwingUtilities.invokeLater(this::showUpdateServerError);
      }
    });
    watch.setDaemon(true);
    watch.start();
  }

  private void showUpdateServerError()
  {
    JOptionPane.showMessageDialog(mFrame, ATextResource.getText(UPDATE_IO_ERROR), ATextResource.getText("update.download.errorTitle"),
      JOptionPane.ERROR_MESSAGE);
  }
}
