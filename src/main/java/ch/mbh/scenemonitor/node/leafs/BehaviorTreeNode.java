/*
 * Wraps a Java 3D Behavior as a tree node with the behavior icon; its information panel getter
 * always returns null.
 */
package ch.mbh.scenemonitor.node.leafs;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.node.leafs.gui.Shape3dPanel;
import ch.mbh.scenemonitor.utils.Constants;

import javax.media.j3d.Behavior;
import javax.swing.Icon;
import javax.swing.JPanel;

public class BehaviorTreeNode extends A_SceneNode {
	private static Shape3dPanel mPanel = null;

	/**
	 * Constructor BehaviorTreeNode.
	 * @param pNode
	 */
	public BehaviorTreeNode(Behavior pNode) {
		// The behavior is stored in the inherited mNode field without any check.
		mNode = pNode;
	}
	/**
	 * @see ch.mbh.scenemonitor.node.A_SceneNode#getNodeInformationPanel()
	 */
	@Override
	public JPanel getNodeInformationPanel() {
		return null;
	}

	/**
	 * @see ch.mbh.scenemonitor.node.A_SceneNode#getTreeNodeIcon()
	 */
	@Override
	public Icon getTreeNodeIcon() {
		return Constants.BEHAVIOR_ICON;
	}

}
