/*
 * Root tree entry for a live Java 3D universe that answers the same display queries as scene graph
 * nodes, so the dialog can select and render it like any other row. Its identity fields come from
 * the wrapped universe, while the live and compiled flags stay blank because a universe has no
 * such state.
 */
package ch.mbh.scenemonitor.node;

import ch.mbh.scenemonitor.utils.Constants;

import javax.media.j3d.VirtualUniverse;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class UniverseTreeNode extends DefaultMutableTreeNode implements I_SceneComponent
{
  private VirtualUniverse mUniverse = null;
  
  public UniverseTreeNode(VirtualUniverse pUniverse)
  {
    mUniverse = pUniverse;
  }
  
  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeInformationPanel()
   */
  @Override
  public JPanel getNodeInformationPanel()
  {
    // Returning null makes the dialog show only the shared name panel when the universe row is
    // selected.
    return null;
  }

  public VirtualUniverse getUniverse()
  {
    return mUniverse;
  }


  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getTreeNodeIcon()
   */
  @Override
  public Icon getTreeNodeIcon()
  {
    return Constants.UNIVERSE_ICON;
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeName()
   */
  @Override
  public String getNodeName()
  {
    return "Universe";
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeHashCode()
   */
  @Override
  public String getNodeHashCode()
  {
    // This and the two other identity getters read mUniverse, so a node built with null throws
    // here on selection.
    return String.valueOf(mUniverse.hashCode());
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeClassName()
   */
  @Override
  public String getNodeClassName()
  {
    return mUniverse.getClass().getName();
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getLiveFlag()
   */
  @Override
  public String getLiveFlag()
  {
    return "";
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getCompiledFlag()
   */
  @Override
  public String getCompiledFlag()
  {
    return "";
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getObjectString()
   */
  @Override
  public String getObjectString()
  {
    return mUniverse.toString();
  }
  
  public String toString()
  {
    // The tree row text is fixed to "Universe", the same as the name label.
    return getNodeName();
  }
}
