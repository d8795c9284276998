/*
 * Wraps a Java 3D SharedGroup as a scene tree node that shows the shared-group icon and offers no
 * information panel.
 */
package ch.mbh.scenemonitor.node.groups;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.utils.Constants;

import javax.media.j3d.SharedGroup;
import javax.swing.Icon;
import javax.swing.JPanel;

public class SharedGroupTreeNode extends A_SceneNode {

	/**
	 * Constructor SharedGroupTreeNode.
	 */
	public SharedGroupTreeNode(SharedGroup pNode) {
		// The shared group is kept in the inherited mNode field, unchecked.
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
		return Constants.SHAREDGROUP_ICON;
	}
}
