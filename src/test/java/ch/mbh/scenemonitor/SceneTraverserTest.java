package ch.mbh.scenemonitor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.mbh.scenemonitor.example.SceneMonitorExample;
import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.utils.SceneTraverser;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class SceneTraverserTest
{
  private static String outline(TreeNode pNode)
  {
    StringBuilder text = new StringBuilder(pNode.getClass().getSimpleName());
    if (pNode.getChildCount() > 0)
    {
      text.append('(');
      for (int ii = 0; ii < pNode.getChildCount(); ii++)
        text.append(ii > 0 ? " " : "").append(outline(pNode.getChildAt(ii)));
      text.append(')');
    }
    return text.toString();
  }

  @Test
  void sceneGraphIsMirroredInGraphOrderWithSharedGroupsBehindLinks()
  {
    SceneTraverser traverser = new SceneTraverser();
    A_SceneNode tree = traverser.createTreeNode(SceneMonitorExample.createScene());
    traverser.traverseNode(tree);

    assertEquals("BranchGroupTreeNode(TransformGroupTreeNode(Shape3DTreeNode) "
        + "ConeTreeNode(Shape3DTreeNode Shape3DTreeNode) "
        + "DefaultLeafTreeNode(SharedGroupTreeNode(Shape3DTreeNode)))", outline(tree));
  }
}
