/*
 * Paints each cell of the layer table with one shared opaque label: a name cell shows the text
 * ATextResource returns for the value's string, a colour cell shows its Color as background, and
 * other cells stay blank white.
 */
package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ATextResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
* Renders the table cells according to their content
*/
class CellRenderer extends JLabel implements TableCellRenderer {

    private LayerDialog mLayerDialog = null;

    public CellRenderer(LayerDialog pLayerDialog) {
        mLayerDialog = pLayerDialog;
        // A label is not opaque by default, so without this the colour cell's background would not
        // be painted.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent (
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {

        // The same label serves every cell, so text and background are reset before each one.
        setBackground(Color.white);
        setText("");

        if(value != null) {
            if(column==mLayerDialog.mColumnNumberName) {
                setText(ATextResource.getText(value.toString()));
            }
            else if(column==mLayerDialog.mColumnNumberColour) {
                Color color = (Color)value;
                setBackground(color);
            }
        }
        return this;
    }
}
