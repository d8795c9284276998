package ch.aliter.jALib.swing.table;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the programs' tables (rows and header set with setDataVector). The callers
 * sort their row vectors themselves before handing them over.
 */
public class SortableTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;
}
