/*
 * Shows a two-column table of per-language descriptions inside a scroll pane, with a read-only
 * language column and an editable description column. setTableList hands the row vectors to the
 * table model and re-applies the renderer, editor and widths, and updateTableList ends any open
 * edit and copies every cell back into those same rows. The description editor wraps an
 * AInputField and, when an edit ends with its changed flag set, reports the change through the
 * panel to the parent wizard.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ShapeDescriptionTablePanel extends JPanel
{
 public static final int COLUMN_NUMBER_LANGUAGE = 0;
 public static final int COLUMN_NUMBER_DESCRIPTION = 1;
 public static final int NUMBER_OF_COLUMNS = 2;
 private static final String HEADER_LANGUAGE_KEY =  "HEADER_SHAPEDB_WIZARD_INFORMATION_LANG";
 private static final String HEADER_DESCRIPTION_KEY =  "HEADER_SHAPEDB_WIZARD_INFORMATION_DESCR";
 private JTable mDescriptionTable;
 private DescriptionTableCellRenderer mDescriptionTableCellRenderer = null;
 private DescriptionTableModel mDescriptionTableModel = null;
 private DescriptionCellEditor mDescriptionCellEditor = null;
 private AInputField mTextFieldCellEditor = null;
 private Vector<Vector<String>> mTableList = null;
 private Vector<String> mListHeader = null;
 private InformationWizardPanel mParent = null;
 
 public ShapeDescriptionTablePanel( InformationWizardPanel pParent )
 {
  mParent = pParent;
  initComponents();
 }
 
 private void initComponents()
 {
  mDescriptionTableCellRenderer = new DescriptionTableCellRenderer();
 
  mDescriptionTableModel = new DescriptionTableModel();

  mTextFieldCellEditor = new AInputField( "", 20 );
  mDescriptionCellEditor = new DescriptionCellEditor( mTextFieldCellEditor, this );

  // The table is built before setTableList runs, because setTableList reads and configures the
  // table's columns.
  mDescriptionTable =  new JTable( mDescriptionTableModel );
  mDescriptionTable.getTableHeader().setReorderingAllowed( false );

  JScrollPane scrollPane = new JScrollPane( mDescriptionTable );

  // Starting with a null list gives an empty table that already has both header columns, so the
  // column setup below can run.
  setTableList( null );

  setLayout( new BorderLayout() );
  add( scrollPane, BorderLayout.CENTER );

  // Wrapping the table in a JScrollPane makes its parent a JViewport; simple scroll mode repaints
  // the whole view on each scroll instead of copying pixels.
  if ( mDescriptionTable.getParent() instanceof JViewport )
  {
   JViewport viewport = (JViewport) mDescriptionTable.getParent();
   viewport.setScrollMode( JViewport.SIMPLE_SCROLL_MODE );
  } 
 }

 public void setTableList( Vector<Vector<String>>pTableList )
 {
  mTableList = pTableList;
  
  buildTableHeader();
  
  if ( mTableList == null )
  {
   mTableList = new Vector<Vector<String>>();
  }
  
  // setDataVector rebuilds the table columns from the header, which drops renderers and editors,
  // so the loop below has to set them again on every call.
  mDescriptionTableModel.setDataVector( mTableList, mListHeader );
  
  TableColumnModel columnModel = mDescriptionTable.getColumnModel();
  TableColumn column;
  
  // getColumn(ii) needs exactly NUMBER_OF_COLUMNS header entries, which buildTableHeader always
  // provides.
  for ( int ii = 0; ii < NUMBER_OF_COLUMNS; ii++ )
  {
   column = columnModel.getColumn( ii );
   
   switch( ii )
   {
    case COLUMN_NUMBER_LANGUAGE:
    {
     column.setCellRenderer( mDescriptionTableCellRenderer );
     column.setMaxWidth( 100 );
     
    }break;
    
    case COLUMN_NUMBER_DESCRIPTION:
    {
     column.setCellEditor( mDescriptionCellEditor );
     column.setCellRenderer( mDescriptionTableCellRenderer );
     column.setPreferredWidth( 250 );
    }break;
   }
  }  
 }
 
 public Vector<Vector<String>> updateTableList()
 {
  // Ending an open edit first puts the typed text into the model; otherwise getValueAt would
  // return the cell's old value.
  if ( mDescriptionTable.isEditing() )
  {
   mDescriptionTable.getCellEditor().stopCellEditing();
  }
  int rows = mDescriptionTable.getRowCount();
  int cols = mDescriptionTable.getColumnCount();
  String value;
 
  for ( int ii = 0; ii < rows; ii++ )
  {
   for ( int jj = 0; jj < cols; jj++ )
   {
    value = (String) mDescriptionTable.getValueAt( ii, jj );
    // Row ii of the table is written into entry ii of mTableList, so the list must hold at least
    // as many rows as the table, each with both columns.
    Vector<String> row = mTableList.get( ii );
    row.set( jj, value );
   }
  }
  
  return mTableList;
 }

 private void buildTableHeader()
 {
  if ( mListHeader == null )
  {
   mListHeader = new Vector<String>();
  }
  
  // The header is cleared and filled again on each call, so repeated setTableList calls never add
  // duplicate header entries.
  mListHeader.clear();
  // Inserting at the column constants keeps the header text in step with the column indices used
  // elsewhere.
  mListHeader.add( COLUMN_NUMBER_LANGUAGE, ATextResource.getText( HEADER_LANGUAGE_KEY ) );
  mListHeader.add( COLUMN_NUMBER_DESCRIPTION, ATextResource.getText( HEADER_DESCRIPTION_KEY ) );
 }

 public void setChanged( boolean pChanged )
 {
  mParent.setChanged( pChanged );
 }
 
 private class DescriptionTableCellRenderer extends JLabel implements TableCellRenderer
 {
  public DescriptionTableCellRenderer()
  {
    // JLabel is transparent by default, so without this the backgrounds set below would not be
    // painted.
    setOpaque( true );
  }  
  
  public Component getTableCellRendererComponent( JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column ) 
  { 
   // a focused description cell goes straight into edit mode
   if ( ( column == COLUMN_NUMBER_DESCRIPTION ) && ( hasFocus == true ) )
   {
    table.editCellAt( row, column );
   } 
    
   if ( column == COLUMN_NUMBER_LANGUAGE )
   {
    // The language code becomes a resource key, for example "de" gives "LANGUAGE_DE", and the
    // translated name is shown.
    String s = "LANGUAGE_" + ( (String) value );
    setText( ATextResource.getText( s.toUpperCase() ) );
    setBackground( SystemColor.control );
   }
   else
   {
    setText( (String) value );
    setBackground( Color.white );
   }
   
   return this;
  }
 }
 
 private class DescriptionTableModel extends DefaultTableModel
 {
  /**
   * Only the language column is locked; every other column, which here means the description
   * column, accepts edits.
   */
  public boolean isCellEditable( int pRow, int pCol )
  {
   if ( pCol == COLUMN_NUMBER_LANGUAGE )
   {
    return false;
   }
   return true;
  }
  
  @Override
  public Class<?> getColumnClass( int pCol )
  {
   // Every column reports String, which matches the (String) casts in the renderer, the editor and
   // updateTableList.
   return String.class;
  }  
 }
 
 private class DescriptionCellEditor extends DefaultCellEditor
 {
  private AInputField mInputField = null;
  private ShapeDescriptionTablePanel mShapeDescriptionTablePanel = null;
  
  public DescriptionCellEditor( AInputField pInputField, ShapeDescriptionTablePanel pShapeDescriptionTablePanel )
  {
   super( pInputField );
   mInputField = pInputField;
   mShapeDescriptionTablePanel = pShapeDescriptionTablePanel;
   // The input field's action event ends editing directly, so the table takes the value without
   // the user leaving the cell.
   mInputField.addActionListener( new ActionListener()
   {
    public void actionPerformed( ActionEvent e ) 
    {
     fireEditingStopped();
    }
   });
  }
  
  public Component getTableCellEditorComponent( JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column)
  {
   String text = (String) value;
   mInputField.setValue( text );
   
   // Focus is requested later on the event thread, after the table has added the returned field as
   // the editor component.
   SwingUtilities.invokeLater( new Runnable()
   {
    public void run() 
    {
     mInputField.requestFocusInWindow();         
     mInputField.focusGained( false );
    }
   });
   
   return mInputField;
  }
  
  @Override
  public boolean stopCellEditing()
  {
   // This call runs before the changed flag is read.
   mInputField.getStringValueWhenFocusLost();

   boolean isChanged = mInputField.getChangedFlag();

   // Only a true flag is passed on, so an unchanged edit never clears a changed state the wizard
   // already holds.
   if ( isChanged )
   {
    mShapeDescriptionTablePanel.setChanged( isChanged );
   }
   
   // The superclass takes the field's value into the table model and notifies the table's editor
   // listeners.
   return super.stopCellEditing();
  }
  
  @Override
  public void fireEditingStopped()
  {
   super.fireEditingStopped();
  }
 }  
}
