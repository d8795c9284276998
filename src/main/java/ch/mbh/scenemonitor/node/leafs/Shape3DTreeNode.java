/*
 * Wraps a Java 3D Shape3D as a tree node with the shape icon and a details panel that lists the
 * shape's appearance.
 */
package ch.mbh.scenemonitor.node.leafs;

import ch.mbh.scenemonitor.node.A_SceneNode;
import ch.mbh.scenemonitor.node.leafs.gui.Shape3dPanel;
import ch.mbh.scenemonitor.utils.Constants;

import javax.media.j3d.Shape3D;
import javax.swing.Icon;
import javax.swing.JPanel;

public class Shape3DTreeNode extends A_SceneNode {
	/**
	 * All instances share one Shape3dPanel, built on the first request. Each call refills it from
	 * this node's shape, replacing whatever the previously shown shape left there.
	 */
	private static Shape3dPanel mPanel = null;

	/**
	 * Constructor Shape3DTreeNode.
	 * 
	 * @param pNode
	 */
	public Shape3DTreeNode(Shape3D pNode) {
		mNode = pNode;
	}

	/**
	 * @see ch.mbh.scenemonitor.node.A_SceneNode#getNodeInformationPanel()
	 */
	@Override
	public JPanel getNodeInformationPanel() {
		if (mPanel == null)
			mPanel = new Shape3dPanel();
		mPanel.setShape3D((Shape3D) mNode);
		return mPanel;
	}

	/**
	 * @see ch.mbh.scenemonitor.node.A_SceneNode#getTreeNodeIcon()
	 */
	@Override
	public Icon getTreeNodeIcon() {
		return Constants.SHAPE3D_ICON;
	}
}
