package ch.mbh.eList.properties.utils;

import ch.aliter.jALib.AInputField;
import ch.mbh.eList.properties.gui.AProductTableCellEditor;

import javax.swing.table.TableColumn;

/**
 * This class handles headers of ProductTables
 *
 * @see javax.swing.table.TableColumn
 */
public class AProductTableColumn extends TableColumn {

  /**
   * Class of the columns object
   */
  private Class mClass;

  /**
   * if editable, this is true
   */
  private boolean mEditable;

  /**
   * One editor per value class, created on the first editable column of that class. All later
   * editable columns of the same class share that single editor instance.
   */
  private static AProductTableCellEditor mStringCellEditor = null;
  private static AProductTableCellEditor mIntegerCellEditor = null;
  private static AProductTableCellEditor mDoubleCellEditor = null;

  /**
   * Constructor for the AProductTableColumn object
   *
   * @param pModelIndex the modelindex
   * @param pHeader     the header of the column
   * @param pClass      the class of the object in the cell
   * @param pEditable   if editable, this is true
   */
  public AProductTableColumn(final int pModelIndex, final String pHeader, final Class pClass,
                             final boolean pEditable) {
    super(pModelIndex);
    super.setHeaderValue(pHeader);
    mClass = pClass;
    mEditable = pEditable;
    initialize();
  }


  /**
   * Initialize
   */
  private void initialize() {
    // Non-editable columns, and classes other than String, Integer and Double, get no editor here.
    // The table then falls back to its default editor for the column class.
    if (mEditable) {
      if (mClass == String.class) {
        if (mStringCellEditor == null) {
          mStringCellEditor = new AProductTableCellEditor(new AInputField("", 5));
        }
        setCellEditor(mStringCellEditor);
      } else if (mClass == Integer.class) {
        if (mIntegerCellEditor == null) {
          mIntegerCellEditor = new AProductTableCellEditor(new AInputField(0, 5));
        }
        setCellEditor(mIntegerCellEditor);
      } else if (mClass == Double.class) {
        if (mDoubleCellEditor == null) {
          mDoubleCellEditor = new AProductTableCellEditor(new AInputField(0.0, 5, "#0.00"));
        }
        setCellEditor(mDoubleCellEditor);
      }
    }
  }

  /**
   * Gets the columnClass attribute of the AProductTableColumn object
   *
   * @return the columnClass value
   */
  public Class getColumnClass() {
    return mClass;
  }


  /**
   * Sets the columnClass attribute of the AProductTableColumn object
   *
   * @param columnClass The new columnClass value
   */
  public void setColumnClass(final Class columnClass) {
    // Only the field changes. The editor chosen in the constructor stays, so the column keeps
    // editing with the old class's editor.
    mClass = columnClass;
  }


  /**
   * Gets the editable attribute of the AProductTableColumn object
   *
   * @return the editable value
   */
  public boolean isEditable() {
    return mEditable;
  }


  /**
   * Sets the editable attribute of the AProductTableColumn object
   *
   * @param editable The new editable value
   */
  public void setEditable(final boolean editable) {
    // Only the flag changes. An editor set in the constructor is neither added nor removed.
    mEditable = editable;
  }
}
