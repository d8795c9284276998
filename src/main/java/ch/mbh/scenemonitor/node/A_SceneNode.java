/*
 * Wraps a Java 3D scene graph node as a Swing tree node and turns its name, hash code, class, live
 * and compiled state into display strings for the dialog. Subclasses supply the node, the
 * information panel and the icon, and every getter reads mNode.
 */
package ch.mbh.scenemonitor.node;

import javax.media.j3d.Node;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class A_SceneNode extends DefaultMutableTreeNode implements I_SceneComponent
{
  /**
   * Left null here, so a subclass has to assign it before the tree shows the entry, or each
   * accessor below throws a NullPointerException.
   */
  protected Node mNode = null;
  
  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeInformationPanel()
   */
  @Override
  public abstract JPanel getNodeInformationPanel();

  public Node getNode()
  {
    return mNode;
  }


  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeName()
   */
  @Override
  public String getNodeName()
  {
    // An unnamed node gives an empty string, so the name label is blank instead of showing "null".
    String lNodeName = mNode.getName();
    
    if (lNodeName != null)
    {
      return lNodeName;
    }
    else
    {
      return "";
    }
    
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeHashCode()
   */
  @Override
  public String getNodeHashCode()
  {
    return String.valueOf(mNode.hashCode());
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getNodeClassName()
   */
  @Override
  public String getNodeClassName()
  {
    return mNode.getClass().getName();
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getLiveFlag()
   */
  @Override
  public String getLiveFlag()
  {
    return String.valueOf(mNode.isLive());
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getCompiledFlag()
   */
  @Override
  public String getCompiledFlag()
  {
    return String.valueOf(mNode.isCompiled());
  }

  /* (non-Javadoc)
   * @see ch.mbh.scenemonitor.node.I_SceneComponent#getObjectString()
   */
  @Override
  public String getObjectString()
  {
    return mNode.toString();
  }
  
  /**
   * JTree uses this as the row text: a user-set name wins, otherwise the simple class name, so an
   * unnamed TransformGroup shows as "TransformGroup".
   */
  public String toString()
  {
    String lUserDefinedName = mNode.getName();
    
    if (lUserDefinedName != null)
    {
      return lUserDefinedName;
    }
    
    return mNode.getClass().getSimpleName();
  }

}
