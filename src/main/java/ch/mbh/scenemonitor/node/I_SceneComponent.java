package ch.mbh.scenemonitor.node;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Every node implements this interface so that the tree 
 * viewer can query the data to display.
 *
 */
public interface I_SceneComponent
{
  /**
   * @return JPanel with an overview of the component data to display on 
   * the top
   */
  public abstract JPanel getNodeInformationPanel();

  /**
   * This method returns a call specific icon representing
   * the class 
   * 
   * @return icon specific to the node type
   */
  public abstract Icon getTreeNodeIcon();

  /**
   * These values are set directly as label text, so implementations return "" rather than null
   * where a value does not apply.
   */
  public abstract String getNodeName();

  public abstract String getNodeHashCode();

  public abstract String getNodeClassName();

  public abstract String getLiveFlag();

  public abstract String getCompiledFlag();

  public abstract String getObjectString();

}
