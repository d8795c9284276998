package ch.mbh.eList.properties.gui;

import javax.swing.table.DefaultTableModel;

/**
 * Table Model in which only the columns 3 and 4 are editable
 */
class UpdateTableModel extends DefaultTableModel {
  /**
   * @param pRow  the row whose value is to be queried
   * @param pCol the column whose value is to be queried
   * @return true if cell is editable
   * @see #setValueAt
   */
  @Override
  public boolean isCellEditable(final int pRow, final int pCol) {
    // These must stay the same columns that UpdateListener validates; every other cell is
    // read-only.
    if (pCol == 3 || pCol == 4) {
      return true;
    } else {
      return false;
    }
  }
}
