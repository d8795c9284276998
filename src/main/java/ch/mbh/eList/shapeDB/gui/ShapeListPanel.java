/*
 * Shows shape scripts in a single-selection list, with four buttons beside it that take the
 * selected entry home, up, down or to the end. Each move takes the entry out of the list model,
 * puts it back at its new index, selects it again and sends the full new order to the wizard
 * panel. A settled selection sends the chosen script to the wizard and enables the move buttons,
 * and clearSelection disables them again. setShapeScriptList and addScript fill the list, and
 * deleteSelectedShapeScript removes the selected entry.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.commands.CommandMoveDown;
import ch.mbh.eList.commands.CommandMoveEnd;
import ch.mbh.eList.commands.CommandMoveHome;
import ch.mbh.eList.commands.CommandMoveUp;

import com.dradaren.ironList.shapeDB.AShapeScript;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShapeListPanel extends JPanel implements ListSelectionListener 
{
 private static final String DIALOG_TITLE_KEY = "LABEL_SHAPEDB_SHAPE_CHOOSER_TITLE";
 /**
  * This JList is replaced by the model-backed list built in initComponents.
  */
 private JList mShapeList = new JList();
 private AShapeScript[] mShapeScriptList = null;
 private DefaultListModel mListModel = null;
 private AButton mButtonShapeHome = null;
 private AButton mButtonShapeUp = null;
 private AButton mButtonShapeDown = null;
 private AButton mButtonShapeEnd = null;
 private InformationWizardPanel mInformationWizardPanel = null;
 private AShapeScript mSelectedShapeScript = null;
 
 public ShapeListPanel( InformationWizardPanel pParent )
 {
  super();
  
  try
  {
   mInformationWizardPanel = pParent;
   initComponents();
  }
  catch( Exception Ex )
  {
   Ex.printStackTrace();
   ATrace.showErrorLog();
  }
 }
 
 private void initComponents() throws Exception 
 {
  // Each button is built from a command object that is given this panel.
  mButtonShapeHome = new AButton( new CommandMoveHome( this ) );
  mButtonShapeHome.setBorderPainted( false );
  mButtonShapeUp = new AButton( new CommandMoveUp( this ) );
  mButtonShapeUp.setBorderPainted( false );
  mButtonShapeDown = new AButton( new CommandMoveDown( this ) );
  mButtonShapeDown.setBorderPainted( false );
  mButtonShapeEnd = new AButton( new CommandMoveEnd( this ) );
  mButtonShapeEnd.setBorderPainted( false );
  
  mListModel = new DefaultListModel();
  mShapeList = new JList( mListModel );
  mShapeList.setCellRenderer( new ShapeScriptListCellRenderer() );
  mShapeList.addListSelectionListener( this );
  mShapeList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
  
  JScrollPane scrollPane = new JScrollPane( mShapeList );
  scrollPane.setPreferredSize( new Dimension( 200, 100 ) );
  
  // The grid has a preferred-width list column and a 20px button column, with four rows: 20px, two
  // rows that grow, and 20px. The scroll pane spans all four rows and each button takes one row.
  FormLayout layout = new FormLayout( "pref, 20px", "20px, pref:grow, pref:grow, 20px" );
  PanelBuilder builder = new PanelBuilder( layout );
  CellConstraints cc = new CellConstraints();  
   
  builder.add( scrollPane, cc.xywh( 1, 1, 1, 4 ) );
  builder.add( mButtonShapeHome, cc.xy( 2, 1 ) );
  builder.add( mButtonShapeUp, cc.xy( 2, 2 ) );
  builder.add( mButtonShapeDown, cc.xy( 2, 3 ) );
  builder.add( mButtonShapeEnd, cc.xy( 2, 4 ) );
  
  setLayout( new BorderLayout() );
  add( builder.getPanel(), BorderLayout.CENTER );
 }
 
 public void setShapeScriptList( AShapeScript[] pShapeScriptList )
 {
  mShapeScriptList = pShapeScriptList;
  // A null array leaves the model's current entries untouched.
  if ( pShapeScriptList != null )
  {
   mListModel.clear();
   
   for ( int ii = 0; ii < pShapeScriptList.length; ii++ )
   {
    mListModel.addElement( pShapeScriptList[ii] );
   }
  }  
 }
 
 public void addScript( AShapeScript pShapeScript )
 {
  mListModel.addElement( pShapeScript );
 }
 
 public void setSelectedShapeScript( AShapeScript shapeScript )
 {
  // Passing true scrolls the list to the entry; if the entry is found, the selection change
  // reaches valueChanged and the wizard.
  mShapeList.setSelectedValue( shapeScript, true );
 }
 
 public void deleteSelectedShapeScript()
 {
  int index = mShapeList.getSelectedIndex();
  if (index < 0)
  {
   return;
  }
   
  mListModel.remove( index );
 }
 
 public void clearSelection()
 {
  mShapeList.clearSelection();
  // valueChanged only ever enables the buttons, so they are turned off here.
  setMoveButtonEnabled( false );
 }
 
 private void setMoveButtonEnabled( boolean pEnabled )
 {
  mButtonShapeHome.setEnabled( pEnabled );
  mButtonShapeUp.setEnabled( pEnabled );
  mButtonShapeDown.setEnabled( pEnabled ); 
  mButtonShapeEnd.setEnabled( pEnabled );
 }
 
 public void moveUp()
 {
  // Does nothing without a selection. The first entry stays in place.
  int index = mShapeList.getSelectedIndex();
  if ( index <= 0 )
  {
   return;
  }
  
  // Example: the selected index 3 is removed and put back at 2, and validateShapeList then selects
  // index 2.
  Object removedShape = mListModel.remove( index );
  index -= 1;
  mListModel.add( index, removedShape );
  
  validateShapeList( index );
 }
 
 public void moveDown()
 {
  int index = mShapeList.getSelectedIndex();
  // With 5 entries, index 4 is the last one and stays where it is.
  if (index < 0 || index == mListModel.getSize() -1)
  {
   return;
  }
  
  Object removedShape = mListModel.remove( index );
  index += 1;
  mListModel.add( index, removedShape );
  
  validateShapeList( index );
 }
 
 public void moveEnd()
 {
  int index = mShapeList.getSelectedIndex();
  if ( index < 0 )
  {
   return;
  }
  Object removedShape = mListModel.remove( index );
  // After the remove, addElement appends to the end, so the list size is the same as before and
  // size - 1 is the moved entry's index. Example: with 5 entries, index 1 moves to index 4.
  mListModel.addElement( removedShape );
  index = mListModel.getSize() - 1;
  
  validateShapeList( index );
 }
 
 public void moveHome()
 {
  int index = mShapeList.getSelectedIndex();
  if ( index < 0 )
  {
   return;
  }
  // An entry already at index 0 is still removed, put back and reported to the wizard.
  Object removedShape = mListModel.remove( index );
  index = 0;
  mListModel.add( index, removedShape );
  
  validateShapeList( index );
 }
 
 // reselects the moved entry and passes the new order to the wizard
 private void validateShapeList( int pIndex )
 {
  mShapeList.setSelectedIndex( pIndex );
  mShapeList.ensureIndexIsVisible( pIndex ); 
  // toArray returns the entries in display order.
  mInformationWizardPanel.reorderShapeScripts( mListModel.toArray() );
 }
 
 public void valueChanged( ListSelectionEvent pEvent )
 {
  // Events while the selection is still adjusting are skipped, so the wizard is told only once the
  // selection settles. A cleared selection gives null and leaves the buttons unchanged.
  if ( !pEvent.getValueIsAdjusting() )
  {
   AShapeScript shapeScript = (AShapeScript) mShapeList.getSelectedValue();
   if ( shapeScript != null )
   {
    setMoveButtonEnabled( true );
    mInformationWizardPanel.setShapeScript( shapeScript );
   }
  }
 }

 class ShapeScriptListCellRenderer extends JLabel implements ListCellRenderer 
 {
  public Component getListCellRendererComponent( JList list,
                                                 Object value, 
                                                 int index, 
                                                 boolean isSelected, 
                                                 boolean cellHasFocus )
  { 
   // The cast relies on the model holding only AShapeScript objects, which is all that
   // setShapeScriptList and addScript put in.
   AShapeScript shapeScript = (AShapeScript) value;
   setText( shapeScript.toString() );
   setIcon( shapeScript.getImageIcon() );
   
   if ( isSelected )
   {
    setBackground( list.getSelectionBackground() );
    setForeground( list.getSelectionForeground() );
   } 
   else 
   {
    setBackground( list.getBackground() );
    setForeground( list.getForeground() );
   } 

   setEnabled( list.isEnabled() );
   setFont( list.getFont() );
   // The label must be opaque for the selection background to be painted.
   setOpaque( true );
   return this;
  }
 }
}
