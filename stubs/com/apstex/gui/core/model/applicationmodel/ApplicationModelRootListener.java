/* Stands in for the apstex IFC toolbox (not served by any registry): listener of the loaded models. */
package com.apstex.gui.core.model.applicationmodel;

import java.util.Collection;

public interface ApplicationModelRootListener
{
	void nodesAdded(Collection<ApplicationModelNode> pNodes);

	void nodesRemoved(Collection<ApplicationModelNode> pNodes);
}
