/*
 * Wraps any Java 3D Node as a tree node that has neither an information panel nor an icon; both
 * getters return null.
 */
package ch.mbh.scenemonitor.node.groups;

import ch.mbh.scenemonitor.node.A_SceneNode;

import javax.media.j3d.Node;
import javax.swing.Icon;
import javax.swing.JPanel;

public class DefaultGroupTreeNode extends A_SceneNode {

	/**
	 * Constructor DefaultGroupTreeNode.
	 */
	public DefaultGroupTreeNode(Node pNode) {
		// Accepts any Node subtype, so it can hold groups and leaves alike.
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
