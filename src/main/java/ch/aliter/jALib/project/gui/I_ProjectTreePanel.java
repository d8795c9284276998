package ch.aliter.jALib.project.gui;

import ch.aliter.jALib.project.dao.ADefaultProject;

import java.beans.PropertyChangeListener;

import javax.swing.tree.DefaultTreeModel;

/**
 * The project tree as the applications see it (ALibGlobals.getProjectTreePanel()).
 */
public interface I_ProjectTreePanel
{
	void addPropertyChangeListener(PropertyChangeListener pListener);

	void buildNewProjectTree(ADefaultProject pProject);

	void deleteProjectLocking();

	DefaultTreeModel getProjectTree();

	ADefaultProject getProject();

	Object getDeliveryAddress();

	Object getContractorAddress();
}
