/*
 * Table cell that shows a boolean as a centred CheckBox and writes each change into the
 * BuildingStoreyDAO of its row. updateItem binds the box bidirectionally to the column's cell
 * observable value when that value is a BooleanProperty. Ticking the box fires the selected
 * listener, which sets the item and calls commitEdit. commitEdit maps the column id to one of four
 * selection setters. Key presses on the box go to the inherited EditableCell handler.
 */
package ch.mbh.mbhifc.exporter.control;

import ch.mbh.mbhifc.exporter.dao.BuildingStoreyDAO;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableColumn;

/** BooleanCell - Cell to display a CheckBox
 *
 * @param Bean Type
 * @param Property Type
 */
public class BooleanCell<S, T> extends EditableCell<S, T> {

    /** Variables
     * =========*/
    private CheckBox checkBox = new CheckBox();
    /**
     * The value currently bound to the box, kept so the binding can be removed before the cell
     * shows another row.
     */
    private ObservableValue<T> ov;

    /** Constructor
     * ===========*/
    public BooleanCell() {

        checkBox.setAlignment(Pos.CENTER);
        // Keys pressed on the box reach the inherited handle, which commits and moves between
        // cells.
        checkBox.setOnKeyPressed(this);

        checkBox.selectedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                setItem((T)newValue);
                
                // A null selection is committed as false, so the row always receives a definite
                // value.
                if (newValue == null) {
                    commitEdit((T)new Boolean(false));       
                } else {
                    commitEdit((T)newValue);
                }
            }
        });

        setGraphic(checkBox);
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        setEditable(true);
    }

    /** Methods
     * =======*/
    public void setCBEditable(boolean editable) {        
        // Disabling only blocks user clicks; a bound property can still change the box.
        checkBox.setDisable(!editable);
    }

    /** for the Edit method in the table (not only input cells, e.g. table.storeyProps)
     * only used for editable cell of type boolean
     */
    @Override
    public void commitEdit(T pValue) {
        super.commitEdit(pValue);

        // Values that are not Boolean get only the superclass commit.
        if (pValue != null && pValue instanceof Boolean) {

            Boolean value = (Boolean) pValue;
            TableColumn<S, T> col = getTableColumn();
            
            ObservableList <S> itemList = getTableView().getItems();
            // The row index can be -1 or past the end for a cell not showing a row; the bounds
            // check then skips the write.
            int row = getTableRow().getIndex();

            if (row >= 0 && itemList.size() > row) {
                // Only the four selection column ids are stored; any other id reaches default and
                // nothing is written.
                switch (col.getId()) {
                    case "table.selection":
                        ((BuildingStoreyDAO) itemList.get(row)).setSelection(value);
                        break;
                    case "table.xSelection":
                        ((BuildingStoreyDAO) itemList.get(row)).setXSelection(value);
                        break;
                    case "table.ySelection":
                        ((BuildingStoreyDAO) itemList.get(row)).setYSelection(value);
                        break;
                    case "table.zSelection":
                        ((BuildingStoreyDAO) itemList.get(row)).setZSelection(value);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
 
        if (empty) {
            setText(null);
            setGraphic(null);
        
        } else {
            setGraphic(checkBox);
            
            // Unbinds from the previous row's property first; otherwise a reused cell would keep
            // the box tied to both rows.
            if (ov instanceof BooleanProperty) {
                checkBox.selectedProperty().unbindBidirectional((BooleanProperty) ov);
            }
            
            // Standard Code to modify cell content when item changes
            ov = getTableColumn().getCellObservableValue(getIndex());
            
            if (ov instanceof BooleanProperty && checkBox != null) {
                checkBox.selectedProperty().bindBidirectional((BooleanProperty)ov);
            }
        }
    }

    @Override
    protected T getEditorValue() {
        // Reads the box directly, so Enter or Tab commits its current tick state.
        return (T) new Boolean(checkBox.isSelected());
    }
}
