/*
 * Contract for list items shown as check boxes, with a selected flag and a data object.
 */
package ch.mbh.mbhfx.scene.control;

import javafx.beans.property.BooleanProperty;

public interface IListCheckBoxItem 
	{
	public BooleanProperty selectedProperty();

	public void setSelected(boolean selected);

	public boolean getSelected();
	
	public Object getDataObject();
	}
