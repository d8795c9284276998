/*
 * A table model whose per-column editability and class come from a vector of AProductTableColumn
 * entries; until one is set, every cell is read-only and holds Strings.
 */
package ch.mbh.eList.properties.gui;

import ch.mbh.eList.properties.utils.AProductTableColumn;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class ImportTableModel extends DefaultTableModel {
	Vector<AProductTableColumn> mTableColumns = null;

	public ImportTableModel() {
		super();
	}
	
	public void setTableColumns(Vector<AProductTableColumn> pTableColumns) {
		mTableColumns = pTableColumns;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int pRow, int pCol) { 
		// pCol indexes the vector directly, so once set it needs one entry for each model column.
		if(mTableColumns != null) {
			return mTableColumns.get(pCol).isEditable();
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int pCol) { 
		if(mTableColumns != null) {
			return mTableColumns.get(pCol).getColumnClass();
		}
		return String.class;
	}
}
