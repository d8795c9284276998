package ch.mbh.mbhifc.exporter.control;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/** EditableCell - abstract cell class to support table navigation
 *
 * @param S the TableView generic type (i.e. this TableColumn can only be used in TableView<S>)
 * @param <T> the type of the TableColumn generic type, and therefore this
 */
public abstract class EditableCell<S, T> extends TableCell<S, T> implements EventHandler<KeyEvent> {
    
    /** Methods
     * =======*/
    protected void selectPreviousEditableCell() {
        
        TableView.TableViewSelectionModel <S> selectionModel = getTableView().getSelectionModel();

        // Navigation acts only in single-selection mode or with exactly one selected cell; a
        // multi-cell selection does nothing.
        if (selectionModel.getSelectionMode() == SelectionMode.SINGLE || selectionModel.getSelectedCells().size() == 1) {

            if (selectionModel.getSelectedCells().size() > 0) {

                TablePosition<S, T> tablePosition = selectionModel.getSelectedCells().get(0);
                // getColumn gives -1 when a whole row is selected; the index of this cell's column
                // is used instead.
                int colIndex = tablePosition.getColumn();

                // in case -1
                if (colIndex == -1) {
                    TableColumn<S, T> col = getTableColumn();
                    colIndex = getTableView().getVisibleLeafIndex(col);
                }
                // The search moves backward from one column back. From column 3 it picks column 2
                // if editable, otherwise the nearest editable column before it.
                ObservableList<TableColumn<S, ?>> columns = getTableView().getColumns();

                // colIndex - 1 => previous column
                // 0 to startIndex
                selectPreviousEditableCellInRow(colIndex - 1);

            } else {

                // Case when table range has been selected and the condition above is false
                selectEditableCellInRow(getTableView().getFocusModel().getFocusedCell().getColumn() + 1, 0, getTableView().getColumns());
            }
        }
    }

    private void selectPreviousEditableCellInRow(int startIndex) {
        for (int index = startIndex; index >= 0; index--) {
            TableColumn<S, ?> col = getTableView().getVisibleLeafColumn(index);
            if (col != null && col.isEditable()) {
                getTableView().getSelectionModel().select(getTableRow().getIndex(), col);
                getTableView().edit(getTableRow().getIndex(), col);
                return;
            }
        }
    }

    protected void selectNextEditableCell() {
        
        System.out.println("EditableCell.selectNextEditableCell()");
        TableView.TableViewSelectionModel <S> selectionModel = getTableView().getSelectionModel();

        if (selectionModel.getSelectionMode() == SelectionMode.SINGLE || selectionModel.getSelectedCells().size() == 1) {

            if (selectionModel.getSelectedCells().size() > 0) {

                TablePosition<S, T> tablePosition = selectionModel.getSelectedCells().get(0);
                int colIndex = tablePosition.getColumn();

                // in case -1
                if (colIndex == -1) {
                    TableColumn<S, T> col = getTableColumn();
                    colIndex = getTableView().getVisibleLeafIndex(col);
                }

                // The search starts one position past the selected column. From column 1, the
                // first editable column at index 2 or later is edited.
                ObservableList<TableColumn<S, ?>> columns = getTableView().getColumns();

                // colIndex + 1 => next column
                // 0 to startIndex
                selectEditableCellInRow(colIndex + 1, 0, columns);

            } else {

                // Case when table range has been selected and the condition above is false
                selectEditableCellInRow(getTableView().getFocusModel().getFocusedCell().getColumn() + 2, 0, getTableView().getColumns());
            }
        }
    }

    /**
     * selectEditableCellInRow select a editable cell in a row forward 
     * @param nextCellIndex next cell index withing the table row
     *        Note: consider the header columns
     * @param columnIndex parent column index
     * @param pColumns list of columns
     * @return next cell index withing the parent column (columnSize -1 if no other possibilities)
     * 
     * note: for recursive call
     */
    private int selectEditableCellInRow(int nextCellIndex, int columnIndex, ObservableList<TableColumn<S, ?>> pColumns) {

        System.out.println("EditableCell.selectEditableCellInRow() nextCellIndex=" + nextCellIndex + " columnIndex=" + columnIndex + " columnSize=" + pColumns.size());
        TableView.TableViewSelectionModel <S> selectionModel = getTableView().getSelectionModel();

        // Indices count leaf columns, with a group sharing the index of its first child: for [G(a,
        // b, c), H] that gives a=0, b=1, c=2, H=3. The value returned by a nested call, child
        // count minus one, is added to the offset for the following siblings.
        int absolutColumnIndex = columnIndex;
        TableRow<S> tableRow = getTableRow();

        for (int nestedIndex = 0; nestedIndex < pColumns.size(); nestedIndex++) {

            TableColumn<S, ?> col = pColumns.get(nestedIndex);
            absolutColumnIndex = nestedIndex + columnIndex;

            System.out.println("EditableCell.selectEditableCellInRow() row=" + tableRow.getIndex() + " colInd=" + nestedIndex + " absColInd=" + absolutColumnIndex + " column=" + col.getText());

            ObservableList<TableColumn<S, ?>> nestedColumns = col.getColumns();
            if (nestedColumns.size() > 0) {
                int nestedLastIndex = selectEditableCellInRow(nextCellIndex, absolutColumnIndex, nestedColumns);
                if (nestedLastIndex < 0) {
                    // -1 means a nested call already started an edit, so the search stops at every
                    // level.
                    return -1;
                }
                columnIndex += nestedLastIndex;
            }

            // The first editable column at or after nextCellIndex is selected and edited in this
            // row. If none is found, nothing changes and the search does not move on to another
            // row.
            if (absolutColumnIndex >= nextCellIndex) {
                if (col.isEditable()) {
                    // try going to this cell and break
                    selectionModel.select(tableRow.getIndex(), col);
                    getTableView().edit(tableRow.getIndex(), col);
                    return -1;
                }
            }
        }
        return pColumns.size()-1;
    }

    protected abstract T getEditorValue();

    @Override
    public void handle(KeyEvent t) {

        TableView.TableViewSelectionModel<S> selectionModel = getTableView().getSelectionModel();
        TableColumn<S,?> column = getTableColumn();
        int row = getTableRow().getIndex();

        // TODO: get focused item if multiple selection rows or columns
        if (t.getCode()==KeyCode.ENTER) {
            // A null editor value, such as text that does not parse, cancels instead of
            // committing. The same cell is then selected again.
            T value = getEditorValue();
            if(value != null) {
                commitEdit(value);
            } else {
                cancelEdit();
            }
            // Select current cell after the commit
            getTableView().getSelectionModel().select(row, column);

        } else if (t.getCode()==KeyCode.ESCAPE) {
            cancelEdit();
            // Escape discards the typed value and restarts editing in this column at the first
            // selected cell, so at least one cell must be selected.
            TablePosition<S,?> position = selectionModel.getSelectedCells().get(0);
            getTableView().edit(position.getRow(), getTableColumn());
            
        } else if (t.getCode()==KeyCode.TAB && t.isShiftDown()) {
            T value = getEditorValue();
            if(value != null) {
                commitEdit(value);
            } else {
                cancelEdit();
            }
            selectPreviousEditableCell();

        } else if (t.getCode()==KeyCode.TAB) {
            T value = getEditorValue();
            if(value != null){
                commitEdit(value);
            } else {
                cancelEdit();
            }
            selectNextEditableCell();

        } else if (t.getCode()==KeyCode.UP) {
            selectionModel.selectAboveCell();
            // Up and Down keep this cell's column and start editing in the newly selected row.
            TablePosition<S,?> position = selectionModel.getSelectedCells().get(0);
            getTableView().edit(position.getRow(), getTableColumn());

        } else if (t.getCode()==KeyCode.DOWN) {
            selectionModel.selectBelowCell();
            TablePosition<S,?> position = selectionModel.getSelectedCells().get(0);
            getTableView().edit(position.getRow(), getTableColumn());

        } else if (t.getCode()==KeyCode.LEFT) {
            selectionModel.selectLeftCell();
            TablePosition<S,?> position = selectionModel.getSelectedCells().get(0);
            // Left and Right take the column of the selected position, or this cell's column when
            // the position has none.
            column = position.getTableColumn() != null ? position.getTableColumn() : getTableColumn();
            getTableView().edit(position.getRow(), column);

        } else if (t.getCode()==KeyCode.RIGHT) {
            selectionModel.selectRightCell();
            TablePosition<S,?> position = selectionModel.getSelectedCells().get(0);
            column = position.getTableColumn() != null ? position.getTableColumn() : getTableColumn();
            getTableView().edit(position.getRow(), column);
        }
    }
}
