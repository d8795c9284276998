package ch.mbh.scenemonitor;

import ch.mbh.scenemonitor.gui.SceneMonitorDialog;
import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.node.UniverseTreeNode;
import ch.mbh.scenemonitor.utils.SceneTraverser;

import javax.media.j3d.Node;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JFrame;
import javax.swing.tree.DefaultTreeModel;

/**
 * Static registry with one lazily built dialog. If both a universe and a root node are registered,
 * the universe is shown and the root node is ignored.
 */
public class SceneMonitor
{
  private static Node mRootNode = null;
  private static VirtualUniverse mVirtualUniverse = null;
  private static SceneMonitor mSceneMonitor = null;

  private SceneMonitorDialog mSceneMonitorDialog = null;

  /**
   * Create a singelton 
   *
   */
  private SceneMonitor()
  {
    // Create the dialog
    mSceneMonitorDialog = new SceneMonitorDialog(new JFrame());
  }

  /**
   * Register the root node of the scene graph to monitor
   *
   * @param pRootNode
   */
  public static void registerNode(Node pRootNode)
  {
    mRootNode = pRootNode;
  }

  /**
   * Register the Virtual universe to scene monitor 
   *
   * @param pVirtualUniverse
   */
  public static void registerVirtualUniverse(VirtualUniverse pVirtualUniverse)
  {
    mVirtualUniverse = pVirtualUniverse;
  }  
  
  /**
   * showSceneGraph traverses the registered universe or root node, if any,
   * and shows the dialog
   *
   */
  public static void showSceneGraph()
  {
    // If it's the first call init the singelton
    if (mSceneMonitor == null)
    {
      // Built on the first show only, so no window is created merely by registering.
      mSceneMonitor = new SceneMonitor();
    }

    // The tree is rebuilt on every call, so scene changes made since the last show are picked up.
    // It must run before showDialog, because the modal dialog blocks until closed.
    mSceneMonitor.traverse();

    mSceneMonitor.mSceneMonitorDialog.showDialog();

  }

  /**
   * Traverse the scen graph or the Universe
   */
  private void traverse()
  {
    SceneTraverser lSceneTraverser = null;
    DefaultTreeModel lTreeModel = null;
    
    //--- This is to display the live graph, the Universe
    if (mVirtualUniverse != null)
    {
      lSceneTraverser = new SceneTraverser();
  
      UniverseTreeNode lUniverseTree = new UniverseTreeNode(mVirtualUniverse);
      
      lSceneTraverser.traverseUniverse(lUniverseTree);
      
      lTreeModel = new DefaultTreeModel(lUniverseTree);
    }
    //--- This is to display a not live subgraph
    else if (mRootNode != null)
    {
      lSceneTraverser = new SceneTraverser();

      // Create a tree node model with the first node of the instanciated scene graph
      A_SceneNode lSceneNodeTree = lSceneTraverser.createTreeNode(mRootNode);

      // Traverse the Scene Graph
      lSceneTraverser.traverseNode(lSceneNodeTree);

      lTreeModel = new DefaultTreeModel(lSceneNodeTree);
    } 
    else
    {
      // Nothing registered: the dialog keeps its previous model, or the JTree's default sample
      // content on the first call.
      return;
    }
    
    mSceneMonitorDialog.setTreeModel(lTreeModel);
  }
}
