/*
 * Wraps any Java 3D Leaf as a tree node with no icon and no information panel; both getters return
 * null.
 */
package ch.mbh.scenemonitor.node.leafs;

import ch.mbh.scenemonitor.node.A_SceneNode;

import javax.media.j3d.Leaf;
import javax.swing.Icon;
import javax.swing.JPanel;

public class DefaultLeafTreeNode extends A_SceneNode {

	/**
	 * Constructor DefaultLeafTreeNode.
	 */
	public DefaultLeafTreeNode(Leaf pNode) {
		// Accepts every Leaf subtype and keeps it in the inherited mNode field.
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
		return null;
	}

}
