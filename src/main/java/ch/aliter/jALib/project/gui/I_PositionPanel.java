package ch.aliter.jALib.project.gui;

import javax.swing.JPanel;

/**
 * The panel with the data of the current position, shown below the project tree in an expanded
 * or a compressed form (see AProjectAndPositionPanel).
 */
public interface I_PositionPanel
{
	JPanel getExpandedPanel();

	JPanel getCompressedPanel();

	/** Shows the components the access key allows. */
	void addAccessKeyDependingComponents(long pAccessKey);
}
