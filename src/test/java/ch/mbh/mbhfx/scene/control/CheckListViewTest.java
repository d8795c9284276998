package ch.mbh.mbhfx.scene.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListCell;

import org.junit.jupiter.api.Test;

class CheckListViewTest
{
	private static class Item implements IListCheckBoxItem
	{
		private final BooleanProperty mSelected = new SimpleBooleanProperty();

		public BooleanProperty selectedProperty() { return mSelected; }
		public void setSelected(boolean selected) { mSelected.set(selected); }
		public boolean getSelected() { return mSelected.get(); }
		public Object getDataObject() { return null; }
	}

	@Test
	void itemIsShownAsACheckBoxThatChecksIt() throws Exception
	{
		try
		{
			Platform.startup(() -> {});
		}
		catch (IllegalStateException ex)
		{
			// already running
		}
		Item item = new Item();
		CompletableFuture<List<Item>> checked = new CompletableFuture<List<Item>>();
		Platform.runLater(() -> {
			try
			{
				CheckListView<Item> view = new CheckListView<Item>();
				view.getItems().add(item);
				ListCell<Item> cell = view.getCellFactory().call(view);
				cell.updateListView(view);
				cell.updateIndex(0);
				((CheckBox)cell.getGraphic()).fire();
				checked.complete(view.getCheckedItems());
			}
			catch (Throwable t)
			{
				checked.completeExceptionally(t);
			}
		});
		assertEquals(List.of(item), checked.get(20, TimeUnit.SECONDS));
	}
}
