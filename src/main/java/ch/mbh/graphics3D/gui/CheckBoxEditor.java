package ch.mbh.graphics3D.gui;

import ch.mbh.graphics3D.layer.MLayerDAO;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
* This class implements a cell editor that uses a check box
* to change the state of a table cell while
* is standing in edit mode. The editor does
* not have to be clicked twice to be effective.
*/
class CheckBoxEditor extends DefaultCellEditor {

    protected JCheckBox mCheckBox;
    private LayerDialog mLayerDialog = null;
    private JTable mTable = null;
    private int mRow = 0;
    private int mColumn = 0;

    public CheckBoxEditor(LayerDialog pLayerDialog, JCheckBox checkBox) {
        super(checkBox);

        // save a reference to the dialog
        mLayerDialog = pLayerDialog;

        // The listener goes on this new check box, not the one given to super.
        // getTableCellEditorComponent returns this one.
        mCheckBox = new JCheckBox();

        // deposit an action listener at the check box
        mCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // perform changes immediately in the table entry
                fireEditingStopped();

                // save the table data
                Object source = e.getSource();
                JCheckBox checkBox = (JCheckBox)source;
                // The layer comes from the name column of the edited row. mRow and mColumn are set
                // by the last getTableCellEditorComponent call, and mTable by setTable().
                MLayerDAO layer = 
                    (MLayerDAO)mTable.getValueAt(mRow, mLayerDialog.mColumnNumberName);
                if(mColumn==mLayerDialog.mColumnNumberVisible) {
                    // Visibility listeners are notified only when changeVisibility reports a
                    // change.
                    if(layer.changeVisibility(checkBox.isSelected())) {
                        layer.fireVisibilityChanged();
                    }
                }
                if(mColumn==mLayerDialog.mColumnNumberPrintable) {
                    layer.setPrintable(checkBox.isSelected());
                }
                if(mColumn==mLayerDialog.mColumnNumberSnapToGrid) {
                    layer.setSnapToGrid(checkBox.isSelected());
                }
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        // The value must be a non-null Boolean, since it is unboxed by setSelected.
        Boolean select = (Boolean)value;
        mCheckBox.setSelected(select);

        // save the row and column for changes in the dialog
        mRow = row;
        mColumn = column;

        return mCheckBox;
    }

    public Object getCellEditorValue() {
        // This repaints so the renderers show the new state, and it requires setTable() to have
        // been called.
        mTable.repaint();
        return (mCheckBox.isSelected()?Boolean.TRUE:Boolean.FALSE);
    }

    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

/******************************************************************************
* Sets the table whose cells are edited
*/
    public void setTable(JTable pTable) { mTable = pTable; }
}
