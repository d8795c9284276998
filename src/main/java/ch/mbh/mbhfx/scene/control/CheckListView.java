/*
 * A list view whose rows are check boxes bound to each item's selectedProperty, with helpers to
 * check items in bulk and collect the checked ones; every item must implement IListCheckBoxItem.
 */
package ch.mbh.mbhfx.scene.control;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;

public class CheckListView<T> extends ListView<T> 
	{

	protected SimpleListProperty<T> simpleListProperty = new SimpleListProperty<T>(getItems());

	public CheckListView() 
		{
		super();

		Callback<IListCheckBoxItem, ObservableValue<Boolean>> callback =
			new Callback<IListCheckBoxItem, ObservableValue<Boolean>>() 
				{
				@Override
				public BooleanProperty call(IListCheckBoxItem item) 
					{
					return item.selectedProperty();
					}
				};
		// The cast throws ClassCastException for an item that does not implement
		// IListCheckBoxItem.
		setCellFactory(CheckBoxListCell.forListView(item -> callback.call((IListCheckBoxItem) item)));
		}

	public void checkItems(boolean checkAll, List<T> data) 
		{
		if (data == null) 
			{
			for (T item : getItems()) 
				{
				((IListCheckBoxItem) item).setSelected(checkAll);
				}
			}
		else 
			{
			for (T item : data) 
				{
				// Only unselected items in the given list are set, so with a list this can check
				// items but never uncheck them.
				if (!((IListCheckBoxItem) item).getSelected())
					{
					((IListCheckBoxItem) item).setSelected(checkAll);
					}
				}
			}
		}

	public List<T> getCheckedItems() 
		{
		List<T> checkedItems = new ArrayList<T>();
		for (T item : getItems()) 
			{
			if (((IListCheckBoxItem) item).getSelected()) 
				{
				checkedItems.add(item);
				}
			}
		return checkedItems;
		}

	/**
	 * True while the items list wrapped at construction is empty.
	 */
	public ReadOnlyBooleanProperty disableBtnProperty()
		{
		return simpleListProperty.emptyProperty();
		}
	}
