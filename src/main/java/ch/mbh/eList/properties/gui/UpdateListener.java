package ch.mbh.eList.properties.gui;

import java.awt.Toolkit;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Listener on PriceTable Model of Product Update
 */
class UpdateListener implements TableModelListener {

  /**
   * List of the imported Products
   */
  private Object[][] mTableList = null;
  private boolean mIsValueOK = true;

  /**
   * Constructor for the UpdateListener object.
   *
   * @param pTableList a List of Objects with all Products
   */
  public UpdateListener(final Object[][] pTableList) {
    super();
    mTableList = pTableList;
  }


  /**
   * Set the TableList Object
   *
   * @param pTableList a List of Objects with all Products
   */
  public void setTableList(final Object[][] pTableList) {
    mTableList = pTableList;
  }


  /**
   * Listener in case of change; non-numeric values are reverted with a beep
   *
   * @param pEvent the change event
   */
  @Override
  public void tableChanged(final TableModelEvent pEvent) {
    int row = pEvent.getLastRow();
    int col = pEvent.getColumn();

    if (!mIsValueOK) {
      mIsValueOK = true;
    }
    // Only columns 3 and 4 are checked, the same ones UpdateTableModel makes editable. Header
    // events (row -1) and whole-row events (column -1) fall through.
    if (row >= 0 && (col == 3 || col == 4)) {
      final DefaultTableModel model = (DefaultTableModel) pEvent.getSource();
      final String value = model.getValueAt(row, col).toString();
      try {
        Double.parseDouble(value);
        // The text is only checked to be a number. It is stored unchanged as a String, not as a
        // Double.
        mTableList[row][col] = value;
      } catch (NumberFormatException nuex) {
        mIsValueOK = false;
        // Writing the previous value back fires this listener again, this time with that previous
        // value.
        model.setValueAt(mTableList[row][col], row, col);
        Toolkit.getDefaultToolkit().beep();
      }

    }
  }
}
