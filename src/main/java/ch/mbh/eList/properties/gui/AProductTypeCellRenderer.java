package ch.mbh.eList.properties.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Ziel:
 * Zeichnet bestimmte Zellen unterschiedlich.
 *
 * Aufgabe:
 * Editierbare Spalten werden weiss gezeichnet, alle anderen Zeilen abwechselnd grau. Die editierbaren Spalten
 * werden entweder über setEditableColumn() oder über setTableColumns() bestimmt.
 */
public class AProductTypeCellRenderer extends JLabel implements TableCellRenderer {
    private static final Color ROW_ODD = new Color(0xF0, 0xF0, 0xF0);
    private static final Color ROW_EVEN = new Color(0xD2, 0xD2, 0xD2);
    private int[] mEditableColumns = null;
    private Vector<AProductTableColumn> mTableColumns = null;

    /**
     * Erzeugt eine neue AProductTypeCellRenderer Instanz.
     */
    public AProductTypeCellRenderer() {
        // A JLabel paints its background only when opaque; without this the colours set below
        // would not show.
        setOpaque(true);
    }

    /**
     * Merkt sich die Spalten, die anders gezeichnet werden müssen.
     * @param pEditableColumns Indizes der editierbaren Spalten.
     */
    public void setEditableColumn(int[] pEditableColumns) {
        mEditableColumns = pEditableColumns;
    }

    /**
     * Merkt sich die Spalten, die anders gezeichnet werden müssen.
     * @param pTableColumns Spalten der Tabelle, die angeben, ob sie editierbar sind.
     */
    public void setTableColumns(Vector<AProductTableColumn> pTableColumns) {
        mTableColumns = pTableColumns;
    }

    /**
     * Liefert die Komponente, mit der die Zelle gezeichnet wird. Die Hintergrundfarbe wird abhängig von der
     * Position gesetzt.
     * @param table JTable Zeiger auf die Tabelle.
     * @param value Object Inhalt der Zelle.
     * @param isSelected boolean true, wenn die Zelle selektiert ist.
     * @param hasFocus boolean true, wenn die Zelle den Fokus hat.
     * @param row int Zeilennummer der Zelle.
     * @param column int Spaltennummer der Zelle.
     * @return Component die Komponente, mit der gezeichnet wird.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Wert setzen:
        if (value != null) {
            if (column == 0) {
                // Column 0 holds resource keys, which are shown translated.
                setText(ATextResource.getText(value.toString()));
            }
            else {
                setText(value.toString());
            }
        }
        else {
            setText("");
        }

        // Jetzt die Hintergrundfarbe setzen:
        if (mEditableColumns != null) {
            // An editable-column list takes precedence: once it is set, mTableColumns is never
            // consulted, not even for columns missing from the list.
            for(int ii = 0; ii < mEditableColumns.length; ii++) {
                if (mEditableColumns[ii] == column) {
                    // Editable cells are white on every row and are never striped.
                    setBackground(Color.white);
                    return this;
                }
            }
        }
        else if (mTableColumns != null) {
            // Needs an entry for every column index the table passes in.
            if (mTableColumns.get(column).isEditable()) {
                setBackground(Color.white);
                if (hasFocus) {
                    table.editCellAt(row, column);
                }
                return this;
            }
        }


        // Cells that are not editable alternate by row. Rows 0, 2 and 4 get the darker ROW_EVEN
        // (0xD2), and rows 1 and 3 get the lighter ROW_ODD (0xF0).
        if (row % 2 == 0) {
            setBackground(ROW_EVEN);
        }
        else {
            setBackground(ROW_ODD);
        }
        return this;
    }

}
