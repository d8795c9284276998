/*
 * Wraps a Java 3D TransformGroup as a tree node with the transform-group icon and a details panel
 * that shows the group's current Transform3D.
 */
package ch.mbh.scenemonitor.node.groups;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.node.groups.gui.TransformGroupPanel;
import ch.mbh.scenemonitor.utils.Constants;

import javax.media.j3d.TransformGroup;
import javax.swing.Icon;
import javax.swing.JPanel;

public class TransformGroupTreeNode extends A_SceneNode {
    /**
     * All instances share one panel, created on the first request and refilled for whichever node
     * asks last. A panel returned earlier therefore shows the most recent node's values.
     */
    private static TransformGroupPanel mPanel = null;

    public TransformGroupTreeNode(TransformGroup pNode) {
        mNode = pNode;
    }

    /**
     * @see ch.mbh.scenemonitor.node.A_SceneNode#getNodeInformationPanel()
     */
    @Override
    public JPanel getNodeInformationPanel() {
        if (mPanel == null)
            mPanel = new TransformGroupPanel();
        // The cast is safe only because the constructor accepts nothing but a TransformGroup.
        mPanel.setTransformGroup((TransformGroup) mNode);
        return mPanel;
    }

    /**
     * @see ch.mbh.scenemonitor.node.A_SceneNode#getTreeNodeIcon()
     */
    @Override
    public Icon getTreeNodeIcon() {
        return Constants.TRANSFORMGROUP_ICON;
    }
}
