/*
 * Draws boolean cells as a centred check box on white, taking the checked state from the row lists
 * given to setTableList rather than from the cell value, which only decides whether the state is
 * updated.
 */
package ch.mbh.graphics3D.gui;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
* Renders the check box acording to their values
*/
class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    private Vector<Vector<Object>> mTableList = null;

    public Component getTableCellRendererComponent (
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int rowNumber,
        int columnNumber) {

        Boolean select;
        // The row and column indices pick the entry from the stored list, so setTableList must be
        // called before any non-null cell is rendered.
        if(value != null) {
            // table row
            Vector<Object> tableRow = mTableList.get(rowNumber);
            // get value from table row
            select = (Boolean)tableRow.get(columnNumber);
            setSelected(select);
        }

        setBackground(Color.white);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

    public void setTableList(Vector<Vector<Object>> pTableList) {
        mTableList = pTableList;
    }

}
