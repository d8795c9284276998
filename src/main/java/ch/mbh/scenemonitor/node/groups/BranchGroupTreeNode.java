/*
 * Wraps a Java 3D BranchGroup as a scene tree node that shows the branch-group icon and supplies
 * no information panel.
 */
package ch.mbh.scenemonitor.node.groups;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.utils.Constants;

import javax.media.j3d.BranchGroup;
import javax.swing.Icon;
import javax.swing.JPanel;

public class BranchGroupTreeNode extends A_SceneNode {

	/**
	 * Constructor BranchGroupTreeNode.
	 * @param pNode
	 */
	public BranchGroupTreeNode(BranchGroup pNode) {
		// The group is kept in the inherited mNode field, and no null check is made here.
		mNode = pNode;
	}
	/**
	 * @see ch.mbh.scenemonitor.node.A_SceneNode#getNodeInformationPanel()
	 */
	@Override
	public JPanel getNodeInformationPanel() {
		// No details panel exists for branch groups, so every call returns null.
		return null;
	}

	/**
	 * @see ch.mbh.scenemonitor.node.A_SceneNode#getTreeNodeIcon()
	 */
	@Override
	public Icon getTreeNodeIcon() {
		return Constants.BRANCHGROUP_ICON;
	}

}
