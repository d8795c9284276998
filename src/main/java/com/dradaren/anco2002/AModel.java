package com.dradaren.anco2002;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.project.dao.ADefaultProject;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.model.ALibModel;

import com.dradaren.anco2002.APrint.APrintDocument;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.APropertiesDialog;
import com.dradaren.anco2002.util.CalculationModule;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * The AncoPLUS model of jALib's project actions: a project holds positions (supports); a new node
 * is a new position with the settings' defaults, selecting a node shows its position in the main
 * window; printing prints the module's documents of the position.
 */
public class AModel extends ALibModel
{
  /** File extension of AncoPLUS projects. */
  public static final String FILE_EXTENSION = ".anp";

  private final AMainFrameGUI mFrame;
  private final AProperties mProperties;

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
      mFrame.setPosition((APosition)pEvent.getNewValue());
    }
  }

  @Override
  public void propertyChangeDeleteNode(PropertyChangeEvent pEvent)
  {
    AProjectTreePanel tree = getTree();
    if (tree != null && tree.getPositionCount() == 0)
    {
      tree.registerNewProjectNode(new APosition());
    }
  }

  @Override
  public void actionNewProjectNode(ActionEvent pEvent)
  {
    mFrame.takeInput(null);
    if (getTree() != null)
    {
      getTree().registerNewProjectNode(new APosition());
    }
  }

  @Override
  public void actionPrint(ActionEvent pEvent)
  {
    APrintDocument.printPosition(mFrame.getPosition(), APrintDocument.MODE_PRINT);
  }

  @Override
  public void actionPreview(ActionEvent pEvent)
  {
    APrintDocument.printPosition(mFrame.getPosition(), APrintDocument.MODE_PREVIEW);
  }

  @Override
  public void actionPDF(ActionEvent pEvent)
  {
    APrintDocument.printPosition(mFrame.getPosition(), APrintDocument.MODE_PDF);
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
}
