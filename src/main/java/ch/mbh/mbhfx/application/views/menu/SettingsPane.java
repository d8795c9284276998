/*
 * An HBox with a settings tree on the left and a content pane on the right. Each tree Item pairs a
 * display text with a class. Selecting an item that has a class creates an instance of it through
 * its no-argument constructor and calls createPane with the content pane, getAlibProperties() and
 * the stage. Here the tree holds only the root, and loadData is empty.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibProperties;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.Pair;

public class SettingsPane extends HBox {
	
    protected TreeView<Item<String, Class>> treeView = new TreeView<>();
    protected HBox contentPane = new HBox();
    protected GeneralContentSettingsPane propertyPane;
    
    public SettingsPane(Stage stage) {
        super();
        // The resource bundle is added before initControls because the root label is read from
        // ATextResource.
        ATextResource.addResource("resources.ALibResource");
        initControls();
        bindFields(stage);
        loadData();
    }

    private void initControls() {
        setPrefSize(800, 700);
        setSpacing(10);

        TreeItem<Item<String, Class>> rootItem = new TreeItem<> (
        		new Item<>(ATextResource.getText("default.einstellungen"), null));
        treeView.setRoot(rootItem);
        treeView.setShowRoot(true);
        rootItem.setExpanded(true);
        
        getChildren().addAll(treeView, contentPane);
    }

    public void loadData() {
    }

    private void bindFields(Stage stage) {
        treeView.getSelectionModel().selectedItemProperty()
        .addListener(new ChangeListener<TreeItem<Item<String, Class>>>() {
            @Override
            public void changed(
            		ObservableValue<? extends TreeItem<Item<String, Class>>> observable, 
            		TreeItem<Item<String, Class>> oldValue,
                    TreeItem<Item<String, Class>> newValue) {
            	
            	// newValue is null when the selection is cleared.
            	if(newValue != null) {
            		// Create the selected settings pane later on the FX application thread
            		Platform.runLater(new Runnable(){
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							try {
								// The root carries a null class, so selecting the root creates
								// nothing.
								if(newValue.getValue().getValue() != null) {
									// The class needs an accessible no-argument constructor and
									// must extend GeneralContentSettingsPane; a wrong type throws
									// a ClassCastException, which the catch below does not handle.
									// Each selection creates a new instance, and propertyPane
									// keeps the latest one.
									propertyPane = (GeneralContentSettingsPane) newValue.getValue().getValue().newInstance();
									propertyPane.createPane(contentPane, getAlibProperties(), stage);
								}
							} catch (InstantiationException | IllegalAccessException e) {
								e.printStackTrace();
							}
						}
            		});
            	}
            }
        });
    }
    /**
     * toString returns the key so that the TreeView shows the item's text; a null key is shown as
     * an empty string.
     */
    public class Item<K, V> extends Pair<K, V> {
		public Item(K key, V value) {
			super(key, value);
		}
		@Override
		public String toString() {   
		    if (getKey () != null) {
		        return getKey ().toString ();
		    } else {
		        return "";
		    }
		}
    }
    
    /*
     * can be overloaded in subclasses
     */
    public ALibProperties getAlibProperties() {
    	// Returns null here, so createPane gets null properties unless a subclass returns
    	// something else.
    	return null;
    }
    
    /**
     * Expands only the direct children of the root, not deeper levels.
     */
    protected void expandTreeView() {
    	for (TreeItem<Item<String, Class>> item : treeView.getRoot().getChildren()) {
    		item.setExpanded(true);
    	}
	}
}
