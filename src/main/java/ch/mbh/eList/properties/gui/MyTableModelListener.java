package ch.mbh.eList.properties.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Listener on Table Model of Product Import
 */
class MyTableModelListener implements TableModelListener {

  /**
   * List of the imported Products
   */
  private Object[][] mTableList = null;


  /**
   * Set the TableList Object
   *
   * @param pTableList a List of Objects with all Products
   */
  public void setTableList(final Object[][] pTableList) {
    mTableList = pTableList;
  }


  /**
   * Listener in case of change
   *
   * @param pEvent the change event
   */
  @Override
  public void tableChanged(final TableModelEvent pEvent) {
    int row = pEvent.getLastRow();
    int col = pEvent.getColumn();

    // Column 0 is never copied back. Swing reports header events as row -1 and whole-row changes
    // as column -1, so both are skipped here.
    if (row >= 0 && col > 0) {
      final DefaultTableModel model = (DefaultTableModel) pEvent.getSource();
      final Object value = model.getValueAt(pEvent.getLastRow(), pEvent.getColumn());

      Class columnClass = model.getColumnClass(col);

      if (columnClass == String.class) {
        mTableList[row][col] = value;
      } else if (columnClass == Integer.class) {
        // Integer and Double columns receive the edited value either in the column's type or as a
        // String holding a number. A String is parsed into the column's type before it is stored.
        mTableList[row][col] = value instanceof String ? new Integer((String) value) : value;
      } else if (columnClass == Double.class) {
        mTableList[row][col] = value instanceof String ? new Double((String) value) : value;
      }
    }
  }
}
