/*
 * Marks table cells editable only in the three columns whose indices the owning LayerDialog holds
 * for visible, printable and snap-to-grid; the row never matters.
 */
package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.swing.table.SortableTableModel;

class TableModel extends SortableTableModel
{
  private LayerDialog mLayerDialog = null;

	public TableModel(LayerDialog pLayerDialog)
	{
		mLayerDialog = pLayerDialog;
	}

	public boolean isCellEditable(int pRow, int pCol)
	{
		// The indices are read from the dialog on every call, so changes to them apply at once,
		// and the dialog must not be null.
		if(pCol == mLayerDialog.mColumnNumberVisible || pCol == mLayerDialog.mColumnNumberPrintable || pCol == mLayerDialog.mColumnNumberSnapToGrid) return true;
		return false;
	}
}
