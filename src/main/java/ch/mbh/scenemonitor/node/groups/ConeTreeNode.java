/*
 * Wraps a utility Cone primitive as a scene tree node that shows the cone icon and has no
 * information panel.
 */
package ch.mbh.scenemonitor.node.groups;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.utils.Constants;

import com.sun.j3d.utils.geometry.Cone;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ConeTreeNode extends A_SceneNode {

	/**
	 * Constructor ConeTreeNode.
	 */
	public ConeTreeNode(Cone pNode) {
		// The cone is stored in the inherited mNode field, and the argument is not checked.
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
		return Constants.CONE_ICON;
	}
}
