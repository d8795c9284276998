/*
 * Table cell that shows an integer as right-aligned text and swaps in a TextField while editing.
 * startEdit creates the field once and fills it from the item. Losing focus, the field's action,
 * or the inherited key handler then read it through getEditorValue. A whole number in int range is
 * committed; anything else cancels. A committed Number is stored as an int in the coordinate of
 * the row's BuildingStoreyDAO that the column id selects.
 */
package ch.mbh.mbhifc.exporter.control;

import ch.mbh.mbhifc.exporter.dao.BuildingStoreyDAO;

import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

/** IntegerCell - cell to display an Integer Text
 */
public class IntegerCell<S, T> extends EditableCell<S, T> {

    /** Variables
     * =========*/
    private final KeyCombination kcTab = KeyCodeCombination.valueOf("TAB");
    private final KeyCombination kcShiftTab = KeyCodeCombination.valueOf("Shift+TAB");
    private final KeyCombination kcRight= KeyCodeCombination.valueOf("RIGHT");
    private final KeyCombination kcLeft= KeyCodeCombination.valueOf("LEFT");

    private TextField textField = null;
    /**
     * Whole-text check on commit: an optional leading minus and at least one digit, so "" and "-"
     * fail even though the input filter lets them be typed.
     */
    private final Pattern intPattern = Pattern.compile("-?\\d+");

    /** Methods
     * =======*/
    @Override
    public void startEdit() {

        // Cells with no item never enter edit mode.
        if (getItem() != null) {
            super.startEdit();
            
            // The field is created on the first edit and reused for later ones.
            if (textField == null) {
                createTextField();
            }
            
            textField.setText(getString());
            setGraphic(textField);
            setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            
            // Focus and select-all are deferred with runLater so they run after the field has
            // become the graphic, and typing then replaces the old value.
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    textField.requestFocus();
                    textField.selectAll();
                }
            });
        }
    }

    private void createTextField() {
        
        textField = new TextField(getString());

        // size the editor to the cell, minus the graphic text gap
        textField.setMinWidth(this.getWidth() - this.getGraphicTextGap()*2);
        textField.setMinHeight(this.getHeight() - this.getGraphicTextGap());
        textField.setOnKeyPressed(this);
        // Losing focus also commits, so clicking elsewhere keeps a valid typed number.
        textField.focusedProperty().addListener((obs, wasFocused, isNowFocused) -> {
            if (!isNowFocused) {
                processEdit();
            }
        });

        textField.setOnAction(event -> processEdit());
        textField.setStyle ("-fx-alignment: center-right; -fx-padding: 0; -fx-max-height: 12");

        // create our restricted input number only
        UnaryOperator<TextFormatter.Change> filter = change -> {
            // Checks only the inserted fragment: a typed "7" or "-" passes, a letter is dropped,
            // and deletions (empty text) pass.
            String text = change.getText();

            if (text.matches("-?[0-9]*")) {
                return change;
            }

            return null;
        };
        textField.setTextFormatter(new TextFormatter<>(filter));
    }    

    private void processEdit() {
        
        T value = getEditorValue();
        if (value != null) {
            commitEdit(value);
        
        } else {
            cancelEdit();
        }
    }

    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
            
        if (empty) {
            setText(null);
            setGraphic(null);
        
        } else {
            // While editing, the new item goes into the field, which relies on startEdit having
            // created it.
            if (isEditing()) {
                setText(null);
                textField.setText(item.toString());
                setGraphic(textField);
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        
            } else {
                setText(item.toString());
                setGraphic(null);
                setContentDisplay(ContentDisplay.TEXT_ONLY);
            }
        }
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
            
        // Restores the label from the item, discarding any typed text.
        setText(getItem().toString());
        setGraphic(null);
        setContentDisplay(ContentDisplay.TEXT_ONLY);
    }

    /** for the Edit method in the table (not only input cells, e.g. table.storeyProps)
     * only used for editable cell of type int
     */
    @Override
    public void commitEdit(T pValue) {
        super.commitEdit(pValue);

        // Non-numeric values get only the superclass commit.
        if (pValue != null && pValue instanceof Number) {

            Number value = (Number) pValue;
            TableColumn<S, T> col = getTableColumn();

            // Takes the row's own item, unlike BooleanCell, which indexes the table's item list.
            Object tableRowItem = getTableRow().getItem();

            // Only the three coordinate column ids are stored; other ids fall through to default.
            switch (col.getId()) {
                case "table.xCoordinate":
                    ((BuildingStoreyDAO) tableRowItem).setXCoordinate(value.intValue());
                    break;
                case "table.yCoordinate":
                    ((BuildingStoreyDAO) tableRowItem).setYCoordinate(value.intValue());
                    break;
                case "table.zCoordinate":
                    ((BuildingStoreyDAO) tableRowItem).setZCoordinate(value.intValue());
                    break;
                default:
                    break;
            }
        }
    }

    private String getString() {
        
        // An empty string when there is no item, so a new field starts blank.
        return getItem() == null ? "" : getItem().toString();
    }

    @Override
    protected T getEditorValue() {
        
        String text = textField.getText();
        
        // For example "-42" parses to -42. "12a" fails the pattern, and "3000000000" matches but
        // overflows int; both return null, which leads to a cancel.
        if (intPattern.matcher(text).matches()) {
            try {
                Number result = Integer.parseInt(text);
                return (T) result;
            } catch (NumberFormatException e) {
                // value out of the int range
                return null;
            }
        }
        
        return null;
    }
}
