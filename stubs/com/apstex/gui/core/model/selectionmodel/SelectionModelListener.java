/* Stands in for the apstex IFC toolbox (not served by any registry): listener of a selection. */
package com.apstex.gui.core.model.selectionmodel;

import java.util.Collection;

public interface SelectionModelListener
{
	/** The objects (of the class the listener registered for) were selected or deselected. */
	void selectionChanged(Collection<?> pObjects, boolean pSelected);
}
