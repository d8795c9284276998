/*
 * Edits one shape script of the shape database: its name, process ID, default bending roll, begin
 * and end terminator types, toolbar flag, and short and long description tables. setDatabase fills
 * the shape list panel, and setShapeScript or leaving the name field chooses or creates the
 * current script. validateShapeScript then copies that script into the widgets with their
 * listeners detached, so that loading is not recorded as a user edit. After that, each checkbox
 * action or combo selection marks the script changed, and save copies the widget values back into
 * it. textInit, run again on every text resource notification, sets the labels and reloads the
 * roll list.
 */
package ch.mbh.eList.shapeDB.gui;

import ch.aliter.jALib.AConstants;
import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.module.ModuleManager;
import ch.mbh.eList.Defines;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.utils.CustomerModule;
import ch.mbh.eList.utils.CustomerModuleLoader;

import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.elistdb.ARoll;
import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
*  <p>Description: This class handles the information wizard of the ShapeDB
*                  dialog.</p>
*/

public class InformationWizardPanel extends JPanel implements I_WizardPanel, FocusListener, ActionListener, ItemListener
{

   /********************************************************************************************
   *
   * Variables
   *
   *********************************************************************************************/
   // wizard variabels
   private static final int KEY                                         = 1;
   /**
    * Text resource keys handed out through the I_WizardPanel getters; the navigation list renders
    * its entry from the title key and the icon.
    */
   private static final String TITLE_KEY                                = "LABEL_SHAPEDB_WIZARD_INFORMATION_TITLE";
   private static final String DESCRIPTION_KEY                          = "LABEL_SHAPEDB_WIZARD_INFORMATION_DESCR";
   /**
    * Loaded once per class from a resource path relative to Defines.MAIN_CLASS and shared by every
    * instance.
    */
   private static final ImageIcon WIZARD_ICON                           = new ImageIcon( Defines.MAIN_CLASS.getResource("icons/infoWizard.gif") );

   /**
    * The label keys below are resolved in textInit, so the labels stay empty until textInit runs.
    */
   private static final String LABEL_SHAPE_NAME_KEY                     = "LABEL_SHAPEDB_WIZARD_INFORMATION_SHAPE";

   private static final String LABEL_TOOLBAR_KEY                        = "LABEL_SHAPEDB_WIZARD_INFORMATION_TOOLBAR";
   private static final String LABEL_CHECKBOX_TOOLBAR_KEY               = "LABEL_SHAPEDB_WIZARD_INFORMATION_CHECKBOX";

   private static final String LABEL_SHAPE_PROCESSID_KEY                = "LABEL_SHAPEDB_WIZARD_INFORMATION_PROCESS";
   private static final String LABEL_SHAPE_BENDING_ROLL_KEY             = "LABEL_SHAPEDB_WIZARD_INFORMATION_ROLL";
   private static final String LABEL_TERMINATOR_BEGIN_KEY               = "LABEL_BEGIN_TERMINATOR";
   private static final String LABEL_TERMINATOR_END_KEY                 = "LABEL_END_TERMINATOR";

   private static final String LABEL_SHORT_DESCRIPTION_KEY              = "LABEL_SHAPEDB_WIZARD_INFORMATION_SHORT";
   private static final String LABEL_LONG_DESCRIPTION_KEY               = "LABEL_SHAPEDB_WIZARD_INFORMATION_LONG";

   /**
    * Keys for the error and confirmation dialogs shown by save.
    */
   private static final String ERROR_NO_SHAPEKEY_DEFINED_KEY            = "ERROR_NO_SHAPEKEY_DEFINED";
   private static final String ERROR_SHAPEKEY_NOT_UNIQUE_KEY            = "ERROR_SHAPEKEY_NOT_UNIQUE";
   private static final String ERROR_TITLE_KEY                          = "ERROR_TITLE";
   private static final String QUESTION_TITLE_KEY                       = "QUESTION_TITLE";

   /**
    * Preferred panel size in pixels, applied in initComponents.
    */
   private static final int PANEL_WIDTH                                 = 600;
   private static final int PANEL_HEIGHT                                = 400;

   // variabels
   private JLabel mLabelShapeName                                       = new JLabel();
   /**
    * Label texts are set only in textInit; the layout places them in column 1.
    */
   private JLabel mLabelToolBarDefaultVisibility                        = new JLabel();
   private JLabel mLabelProcessID                                       = new JLabel();
   private JLabel mLabelRollID                                          = new JLabel();
   private JLabel mLabelTerminatorBegin                                 = new JLabel();
   private JLabel mLabelTerminatorEnd                                   = new JLabel();
   private JLabel mLabelShortDescription                                = new JLabel();
   private JLabel mLabelLongDescription                                 = new JLabel();

   /**
    * These input widgets are created in buildMainPanel; until then the fields that start as null
    * stay null.
    */
   private AInputField mInputFieldShapeName                             = null;
   private JCheckBox mCheckBoxToolBarDefaultVisibility                  = new JCheckBox();
   private JComboBox mComboBoxProcessID                                 = null;
   private JComboBox mComboBoxRollID                                    = null;
   private JComboBox mComboBoxTerminatorBegin                           = null;
   private JComboBox mComboBoxTerminatorEnd                             = null;

   /**
    * Lists every script of the current database and gets this panel as its owner, so selection,
    * add and delete go through it.
    */
   private ShapeListPanel mShapeScriptListPanel                   = null;
   private ShapeDescriptionTablePanel mShortDescriptionTablePanel       = null;
   private ShapeDescriptionTablePanel mLongDescriptionTablePanel        = null;

   /**
    * Told through setShapeScriptValid whenever a script with a non-empty name has been loaded into
    * the widgets.
    */
   private ShapeDatabaseDialog mShapeDatabaseDialog                     = null;

   // others
   private AShapeDB mShapeDatabase                                      = null;
   /**
    * Script being edited; setShapeScript and focusLost replace it, and save writes the widget
    * values into it.
    */
   private AShapeScript mShapeScript                                    = null;

   /**
    * Created lazily from the customer module named in the properties, the first time an existing
    * script is passed to setShapeScript, and reused afterwards.
    */
   private A_IronListModel mIronListModel                               = null;


   /********************************************************************************************
   *
   * Public methods
   *
   *********************************************************************************************/
   /** <p>INFORMATIONWIZARDPANEL:</p>
   *
   *
   *  <p>Description: Constructor.</p>
   *
   */
   public InformationWizardPanel( ShapeDatabaseDialog pShapeDatabaseDlg )
   {

      // Any exception while building is printed and the error log is shown; the constructor itself
      // never throws.
      try
      {

         // Registers this panel so that update, and through it textInit, runs whenever the text
         // resource notifies its observers.
         ATextResource.addObserver( this );

         mShapeDatabaseDialog = pShapeDatabaseDlg;

         initComponents();

      }

      catch ( Exception exc )
      {
         exc.printStackTrace();
         ATrace.showErrorLog();
      }

   }


   /** <p>INITCOMPONENTS:</p>
   *
   *
   *  <p>Description: This initializes the dialog.</p>
   *
   *
   * @throws Exception
   */
   private void initComponents() throws Exception
   {

      // Empty border of 10 pixels at the top and bottom and 5 at the sides around the single
      // center component.
      setLayout( new BorderLayout(0, 0) );
      setBorder( new EmptyBorder(10, 5, 10, 5) );
      setPreferredSize( new Dimension(PANEL_WIDTH, PANEL_HEIGHT) );

      add( buildMainPanel(), BorderLayout.CENTER );

   }

   /** <p>BUILDMAINPANEL:</p>
   *
   *
   *  <p>Description: Builds the main panel with the shape information fields and the shape list.</p>
   *
   *
   *
   * @return
   */
   private JPanel buildMainPanel()
   {
      // The focus listener makes focusLost look up or create a script whenever the user leaves
      // this field.
      mInputFieldShapeName = new AInputField( "", 10 );
      mInputFieldShapeName.addFocusListener( this );
      mInputFieldShapeName.setFocusable( true ); // first element to get focus

      // Starts selected, the same default that setShapeScript gives a newly created script.
      mCheckBoxToolBarDefaultVisibility.setSelected( true );
      mCheckBoxToolBarDefaultVisibility.addActionListener( this );

      // The process ID comes from the properties. If it is null or empty, the second entry of
      // PROCESSID_ITEMS is selected and written back, so scripts later built from
      // properties.getProcessID get the same value.
      mComboBoxProcessID = new JComboBox( Defines.PROCESSID_ITEMS );
      AProperties properties = (AProperties) ALibGlobals.getProperties();
      String processID = properties.getProcessID();
      if ( (processID != null) && (processID.length() > 0) )
         mComboBoxProcessID.setSelectedItem( processID );
      else
      {
         mComboBoxProcessID.setSelectedItem( Defines.PROCESSID_ITEMS[1] );
         properties.setProcessID( Defines.PROCESSID_ITEMS[1] );
      }

      // The listener is attached only after the initial selection, so setting that selection does
      // not call setChanged.
      mComboBoxProcessID.addItemListener( this );
      // Stays empty until loadComboBoxRollId runs from textInit.
      mComboBoxRollID = new JComboBox();

      // Both terminator combos start from the same product type list, and each gets two more codes
      // appended. Selecting "ST" only takes effect if that code is in the list; otherwise the
      // first item stays selected.
      String[] terminator = EListDB.getProductTypes(1);
      mComboBoxTerminatorBegin = new JComboBox( terminator );
      mComboBoxTerminatorBegin.addItem( "WHR" );
      mComboBoxTerminatorBegin.addItem( "WHL" );
      mComboBoxTerminatorBegin.setSelectedItem( "ST" );
      // Items remain raw type codes, which save stores; the renderer only changes the text the
      // user sees.
      mComboBoxTerminatorBegin.setRenderer( new ComboBoxTextTranslater() );
      mComboBoxTerminatorBegin.addItemListener( this );

      mComboBoxTerminatorEnd = new JComboBox( terminator );
      mComboBoxTerminatorEnd.addItem( "WHR" );
      mComboBoxTerminatorEnd.addItem( "WHL" );
      mComboBoxTerminatorEnd.setSelectedItem( "ST" );
      mComboBoxTerminatorEnd.setRenderer( new ComboBoxTextTranslater() );
      mComboBoxTerminatorEnd.addItemListener( this );

      // Each description table panel and the shape list receive this panel as their owner.
      mShortDescriptionTablePanel = new ShapeDescriptionTablePanel( this );
      mLongDescriptionTablePanel = new ShapeDescriptionTablePanel( this );
      mShapeScriptListPanel = new ShapeListPanel( this );

      // Columns are label, gap, field, gap, shape list and a growing filler. Row 2 grows, so the
      // shape list, which spans rows 1 to 2, takes the extra height. Each description table spans
      // a 20px row plus a 65px row, 85 pixels in all.
      FormLayout layout = new FormLayout(
            // columns
            "pref, 5dlu, pref, 2dlu, pref, 0:grow",
            // rows
            "20px, pref:grow, 2dlu, 20px, 2dlu, 20px, 2dlu, 20px, 2dlu, 20px, 2dlu, 20px, 2dlu, 20px, 65px, 2dlu, 20px, 65px"
      );

      PanelBuilder builder = new PanelBuilder( layout );
      CellConstraints cc = new CellConstraints();

      // Labels sit in column 1 on the rows that the fields occupy in column 3.
      builder.add( mLabelShapeName, cc.xy(1, 1) );
      builder.add( mLabelToolBarDefaultVisibility, cc.xy(1, 4) );
      builder.add( mLabelProcessID, cc.xy(1, 6) );
      builder.add( mLabelRollID, cc.xy(1, 8) );
      builder.add( mLabelTerminatorBegin, cc.xy(1, 10) );
      builder.add( mLabelTerminatorEnd, cc.xy(1, 12) );
      builder.add( mLabelShortDescription, cc.xy(1, 14) );
      builder.add( mLabelLongDescription, cc.xy(1, 17) );

      builder.add( mInputFieldShapeName, cc.xy(3, 1) );
      // The checkbox and the two description tables span columns 3 to 6, so they reach under the
      // shape list.
      builder.add( mCheckBoxToolBarDefaultVisibility, cc.xywh(3, 4, 4, 1) );
      builder.add( mComboBoxProcessID, cc.xy(3, 6) );
      builder.add( mComboBoxRollID, cc.xy(3, 8) );
      builder.add( mComboBoxTerminatorBegin, cc.xy(3, 10) );
      builder.add( mComboBoxTerminatorEnd, cc.xy(3, 12) );
      builder.add( mShortDescriptionTablePanel, cc.xywh(3, 14, 4, 2) );
      builder.add( mLongDescriptionTablePanel, cc.xywh(3, 17, 4, 2) );

      // The shape list occupies column 5 of rows 1 and 2 only, beside the name field.
      builder.add( mShapeScriptListPanel, cc.xywh(5, 1, 1, 2) );

      return builder.getPanel();

   }

   /** <p>LOADCOMBOBOXROLLID:</p>
    *
    *
    *  <p>Description: Read products from DB to show in combo box.</p>
    *
    *
    */
   private void loadComboBoxRollId()
   {

      // removeAllItems and addItem change the selection and would fire item events that mark the
      // current script changed, so the listener is detached during the reload.
      mComboBoxRollID.removeItemListener( this );

      // generate list of bending rolls from the DB
      ARoll roll = null;

      AProperties properties               = (AProperties)ALibGlobals.getProperties();
      // Roll groups are queried for the value of properties.getD() and the configured terminology,
      // and each group then supplies its roll for that same value.
      AProductGroup[] rollIDList          = EListDB.getRollGroups( properties.getD(), properties.getTerminology());

      // Clearing first keeps repeated textInit calls from adding duplicates. After the reload the
      // first roll added is selected, whatever was selected before.
      mComboBoxRollID.removeAllItems();
      for( int ii = 0; ii < rollIDList.length; ii++ )
      {

         roll = rollIDList[ii].getRoll( properties.getD() );

         mComboBoxRollID.addItem( roll.getType() );

      }

      // Reattached only after the list is complete, so that none of the reload counts as a user
      // edit.
      mComboBoxRollID.addItemListener( this );

   }

   /** <p>GETSHAPESCRIPTLIST:</p>
    *
    *
    *  <p>Description: Returns an array of shape scripts.</p>
    *
    *
    */
   public AShapeScript[] getShapeScriptList()
   {

      // Returns null until setDatabase has been called.
      if ( mShapeDatabase != null )
         return mShapeDatabase.getShapeScriptList();

      return null;

   }

   /** <p>SETDATABASE:</p>
    *
    *
    *  <p>Description: Sets new database and updates shape script lists.</p>
    *
    *
    *
    * @param pShapeDatabase
    */
   public void setDatabase( AShapeDB pShapeDatabase )
   {

      mShapeDatabase = pShapeDatabase;
      // pShapeDatabase must not be null, because its script list is read at once to fill the shape
      // list panel.
      mShapeScriptListPanel.setShapeScriptList( mShapeDatabase.getShapeScriptList() );

   }

   /** <p>SETSHAPESCRIPT:</p>
    *
    *
    *  <p>Description: Sets the selected shape script.</p>
    *
    *
    *
    * @param pShapeScript
    */
   public void setShapeScript( AShapeScript pShapeScript )
   {

      // The properties supply the process ID and basic roll ID for a newly created script.
      AProperties properties = (AProperties)ALibGlobals.getProperties();

      // if no script is given, a new one is created
      if( pShapeScript == null )
      {

         // create a new shape script
         pShapeScript = new AShapeScript( properties.getProcessID(), properties.getBasicRollID() );
         // A new script is marked as a toolbar default shape, and nothing in the list stays
         // selected because the script is not in the database yet.
         pShapeScript.setToolsBarDefaultShape( true );

         // clear selection of script panel
         mShapeScriptListPanel.clearSelection();

      }

      else
      {

         // create iron list model if there is none yet
         if ( mIronListModel == null )
         {

            // The customer module is found by the module name in the properties; its model runs
            // the script commands.
            ModuleManager moduleManager = CustomerModuleLoader.getModuleManager();
            CustomerModule module = (CustomerModule)moduleManager.getModule( properties.getModul() );
            mIronListModel = module.createModel();

         }

         // set draw list in iron list model
         mIronListModel.setDrawList( mShapeDatabase.getDrawList() );

         // execute all shape script commands
         pShapeScript.executeCommands( mIronListModel );

      }

      // Has to be stored before validateShapeScript, which reads every widget value from
      // mShapeScript.
      mShapeScript = pShapeScript;

      // check if we have to create a new shape with a new key
      String key = pShapeScript.getKey();

      // The name field decides what validateShapeScript does. An empty key only clears the
      // description tables; the other widgets keep their previous values.
      mInputFieldShapeName.setValue( key );
      validateShapeScript();

   }

   /** <p>GETSHAPESCRIPT:</p>
    *
    *
    *  <p>Description: Returns the currently selected shape script.</p>
    *
    *
    */
   public AShapeScript getShapeScript()
   {
      return mShapeScript;
   }

   /** <p>DELETESELECTEDSHAPESCRIPT:</p>
    *
    *
    *  <p>Description: Deletes a shape script from list.</p>
    *
    *
    *
    */
   public void deleteSelectedShapeScript()
   {
      // Removal is done entirely by the shape list panel; this panel's current script is left
      // unchanged.
      mShapeScriptListPanel.deleteSelectedShapeScript();
   }

   /** <p>SAVE:</p>
   *
   *
   *  <p>Description: This saves the current shape script into the shape DB.</p>
   *
   *
   *
   * @param pShapeDatabase
   * @param pShapeScript
   */
   public boolean save( AShapeDB pShapeDatabase, AShapeScript pShapeScript )
   {

      // With no database there is nothing to check the name against, so nothing is saved.
      if ( pShapeDatabase == null )
         return false;

      // The name is taken from the input field, not from the script, so a name typed but not yet
      // confirmed by focusLost is still used here.
      String newName = mInputFieldShapeName.getText();
      if ( (newName != null) && (newName.length() > 0) )
      {

         // test if this shape name exists
         if ( !pShapeDatabase.isKeyUnique( newName ) )
         {

            // check if there is something to rename
            if ( mShapeScript.isChanged() )
            {

               // OK overwrites under the existing name. Cancel clears the change flag and returns
               // false, so this script is not questioned again until it changes.
               if ( JOptionPane.showConfirmDialog( this,
                                     ATextResource.getText( ERROR_SHAPEKEY_NOT_UNIQUE_KEY ),
                                     ATextResource.getText( QUESTION_TITLE_KEY ),
                                     JOptionPane.OK_CANCEL_OPTION,
                                     JOptionPane.QUESTION_MESSAGE ) == JOptionPane.OK_OPTION )
               {

                  // nothing to do here

               }

               else
               {

                  // reset change flag
                  mShapeScript.setChanged( false );

                  return false;

               }

            }

         }

         else
            // add list
            mShapeScriptListPanel.addScript( mShapeScript );

         // The key is set only after the uniqueness check, so that check sees the database before
         // the rename.
         mShapeScript.setKey( newName );

         // get all values
         mShapeScript.setProcessID( (String)mComboBoxProcessID.getSelectedItem() );
         // An empty roll combo has no selected item, so the default roll ID becomes null in that
         // case.
         mShapeScript.setDefaultRollID( (String)mComboBoxRollID.getSelectedItem() );
         mShapeScript.setTerminatorBeginType( (String)mComboBoxTerminatorBegin.getSelectedItem() );
         mShapeScript.setTerminatorEndType( (String)mComboBoxTerminatorEnd.getSelectedItem() );
         mShapeScript.setToolsBarDefaultShape( mCheckBoxToolBarDefaultVisibility.isSelected() );

         // get short description text
         Vector<Vector<String>> tableList = mShortDescriptionTablePanel.updateTableList();
         mShapeScript.setShortDescriptions( tableList );

         // get long description text
         tableList = mLongDescriptionTablePanel.updateTableList();
         mShapeScript.setLongDescriptions( tableList );

         return true;

      }

      // Reached only when the name is null or empty; the error dialog is shown and false returned.
      JOptionPane.showMessageDialog( this,
            ATextResource.getText( ERROR_NO_SHAPEKEY_DEFINED_KEY ),
            ATextResource.getText( ERROR_TITLE_KEY ),
            JOptionPane.ERROR_MESSAGE );
      return false;

   }

   public void save(AShapeScript pShapeScript)
   {
   }

   /** <p>VALIDATESHAPESCRIPT:</p>
   *
   *
   *  <p>Description: This validates if shape script has data.</p>
   *
   *
   *
   */
   private void validateShapeScript()
   {

      // The current text is read again instead of the script key, because focusLost calls this
      // right after the user edited the field.
      String key = mInputFieldShapeName.getText();

      if ( (key != null) && key.length() > 0 )
      {

         // temporary remove event listener
         mCheckBoxToolBarDefaultVisibility.removeActionListener( this );
         // Without detaching the listeners, each programmatic selection below would call
         // setChanged and flag a freshly loaded script as modified.
         mComboBoxProcessID.removeItemListener( this );
         mComboBoxRollID.removeItemListener( this );
         mComboBoxTerminatorBegin.removeItemListener( this );
         mComboBoxTerminatorEnd.removeItemListener( this );

         // With a non-editable combo, a value that is not in the list leaves the previous
         // selection in place; for example, a roll ID missing from the current roll list keeps the
         // old roll shown.
         mComboBoxProcessID.setSelectedItem( mShapeScript.getProcessID() );
         mComboBoxRollID.setSelectedItem( mShapeScript.getDefaultRollID() );
         mComboBoxTerminatorBegin.setSelectedItem( mShapeScript.getTerminatorBeginType() );
         mComboBoxTerminatorEnd.setSelectedItem( mShapeScript.getTerminatorEndType() );

         // get short description list
         mShortDescriptionTablePanel.setTableList( mShapeScript.getShortDescriptionTable() );

         // get long description list
         mLongDescriptionTablePanel.setTableList( mShapeScript.getLongDescriptionTable() );

         mCheckBoxToolBarDefaultVisibility.setSelected( mShapeScript.isToolsBarDefaultShape() );

         mCheckBoxToolBarDefaultVisibility.addActionListener( this );
         mComboBoxProcessID.addItemListener( this );
         mComboBoxRollID.addItemListener( this );
         mComboBoxTerminatorBegin.addItemListener( this );
         mComboBoxTerminatorEnd.addItemListener( this );

         // Only a script with a non-empty name is reported to the dialog as valid.
         mShapeDatabaseDialog.setShapeScriptValid();

      }

      else
      {

         // Passing null clears both description tables; the dialog is not notified.
         mShortDescriptionTablePanel.setTableList( null );
         mLongDescriptionTablePanel.setTableList( null );

      }

   }

   /** <p>REORDERSHAPESCRIPTS:</p>
    *
    *
    *  <p>Description: Creates a new array of shape scripts.</p>
    *
    *
    *
    * @param pShapeList
    */
   public void reorderShapeScripts( Object[] pShapeList )
   {

      // Requires setDatabase to have been called; the database reorders its own script array.
      mShapeDatabase.reorderShapeScripts( pShapeList );

   }

   /********************************************************************************************
   *
   * implemented  I_WizardPanel  methods
   *
   *********************************************************************************************/
   public int getKey()
   {
      // Key 1 identifies this panel among the wizard panels; getKeyString returns the same number
      // as text, "1".
      return KEY;
   }

   public String getKeyString()
   {
      return String.valueOf( KEY );
   }

   public String getTitleKey()
   {
      return TITLE_KEY;
   }

   public String getDescriptionKey()
   {
      return DESCRIPTION_KEY;
   }

   public ImageIcon getIcon()
   {
      return WIZARD_ICON;
   }

   /** <p>SETCHANGED:</p>
   *
   *
   *  <p>Description: Sets the change flag of the current shape script.</p>
   *
   *
   *
   * @param changed
   */
   public void setChanged(boolean changed)
   {

      // Item and action events can arrive before any script is loaded, and those are ignored here.
      if ( mShapeScript != null )
         mShapeScript.setChanged( changed );

   }

   /********************************************************************************************
   *
   * implemented  L I S T E N E R
   *
   *********************************************************************************************/
   /** <p>TEXTINIT:</p>
   *
   *
   *  <p>Description: Text initialisation.</p>
   *
   *
   */
   public void textInit()
   {

      // Every label and the checkbox text are looked up again, so a language change applies
      // without rebuilding the panel.
      mLabelShapeName.setText( ATextResource.getText( LABEL_SHAPE_NAME_KEY ) );

      mLabelToolBarDefaultVisibility.setText( ATextResource.getText( LABEL_TOOLBAR_KEY ) );
      mCheckBoxToolBarDefaultVisibility.setText( ATextResource.getText( LABEL_CHECKBOX_TOOLBAR_KEY ) );

      mLabelProcessID.setText( ATextResource.getText( LABEL_SHAPE_PROCESSID_KEY ) );
      mLabelRollID.setText( ATextResource.getText( LABEL_SHAPE_BENDING_ROLL_KEY ) );
      mLabelTerminatorBegin.setText( ATextResource.getText( LABEL_TERMINATOR_BEGIN_KEY ) );
      mLabelTerminatorEnd.setText( ATextResource.getText( LABEL_TERMINATOR_END_KEY ) );

      mLabelShortDescription.setText( ATextResource.getText( LABEL_SHORT_DESCRIPTION_KEY ) );
      mLabelLongDescription.setText( ATextResource.getText( LABEL_LONG_DESCRIPTION_KEY ) );

      // The roll list is rebuilt on every text change, using the D value and terminology from the
      // properties at that moment.
      loadComboBoxRollId();

   }

   /** <p>UPDATE:</p>
   *
   *
   *  <p>Description: Observer update method.</p>
   *
   *
   * @param o
   * @param obj
   */
   public void update( Observable o, Object obj )
   {

      // Both the observable and its argument are ignored; every notification simply reruns
      // textInit.
      textInit();

   }

   /** <p>SELECT:</p>
   *
   *
   *  <p>Description: Selection method.</p>
   *
   *
   */
   public void select()
   {

      // Puts the cursor in the name field when this page is shown.
      mInputFieldShapeName.requestFocusInWindow();

   }

   /********************************************************************************************
   *
   * implemented  F O C U S L I S T E N E R
   *
   *********************************************************************************************/
   /** <p>FOCUSGAINED:</p>
   *
   *
   *  <p>Description: FocusListener method.</p>
   *
   *
   * @param pEvent
   */
   public void focusGained(FocusEvent pEvent)
   {

      // The cast relies on this listener being attached only to AInputField instances; here that
      // is only the name field.
      AInputField field = (AInputField)pEvent.getSource();
      field.focusGained( false );

   }

   /** <p>FOCUSTLOST:</p>
   *
   *
   *  <p>Description: FocusListener method. Selects the shape script matching the
   *                  entered shape name, or creates a new one.</p>
   *
   *
   * @param pEvent
   */
   public void focusLost(FocusEvent pEvent)
   {

      // retrieve object
      AInputField field = (AInputField)pEvent.getSource();
      // The value is read through the input field's focus-lost accessor, then used as the lookup
      // key.
      String value = field.getStringValueWhenFocusLost();

      if ( field == mInputFieldShapeName )
      {

         // Needs a database set. Typing an existing name makes that script current and selects it
         // in the list. An unknown name gets a fresh script built from the property defaults,
         // flagged changed so that save treats it as an edit.
         AShapeScript shapeScript = mShapeDatabase.getShapeScript( value );
         if ( shapeScript != null )
         {

            mShapeScript = shapeScript;
            mShapeScriptListPanel.setSelectedShapeScript( shapeScript );

         }

         else
         {

            AProperties properties = (AProperties)ALibGlobals.getProperties();

            // create a new shape script if the entered shape has no data
            mShapeScript = new AShapeScript( properties.getProcessID(), properties.getBasicRollID() );
            // set change flag and clear list
            mShapeScript.setChanged( true );
            mShapeScriptListPanel.clearSelection();

         }

      }

      // Runs for every focus loss and loads the widgets from whichever script is now current.
      validateShapeScript();

   }

   /********************************************************************************************
   *
   * implemented  A C T I O N L I S T E N E R and I T E M L I S T E N E R
   *
   *********************************************************************************************/
   /** <p>ACTIONPERFORMED:</p>
   *
   *
   *  <p>Description: Any action performed in the input fields.</p>
   *
   *
   * @param pEvent
   */
   public void actionPerformed(ActionEvent pEvent)
   {

      // The only action source registered is the toolbar checkbox, so each toggle marks the script
      // changed.
      setChanged( true );

   }


   /** <p>ITEMSTATECHANGED:</p>
   *
   *
   *  <p>Description: Method executed when an item state in comboboxes changes.</p>
   *
   *
   *
   * @param pEvent
   */
   public void itemStateChanged( ItemEvent pEvent )
   {

      // A combo change fires DESELECTED for the old item and SELECTED for the new one; counting
      // only SELECTED handles each change once.
      if ( pEvent.getStateChange() == ItemEvent.SELECTED )
      {

         setChanged( true );

      }

   }

   /********************************************************************************************
   *
   * Inner class
   *
   *********************************************************************************************/
   /** <p>Title: C O M B O B O X T E X T T R A N S L A T E R</p>
    *
    *  <p>Description: Class to translate product types.</p>
    *
    */
   public class ComboBoxTextTranslater extends JLabel implements ListCellRenderer
   {

      public ComboBoxTextTranslater()
      {
         super();
         // Without opaque, the JLabel would not paint the background colors set below.
         setOpaque( true );
      }

      public Component getListCellRendererComponent( JList list, Object obj, int index, boolean selected, boolean hasFocus )
      {

         // A null value, as when the combo shows no selection, is displayed as the "ST" type.
         String productType = "ST";

         if ( obj != null )
            productType = obj.toString();


         // The text comes from key "PRODUCT_TYPE_" plus the code; for example, item "WHR" shows
         // the text for key "PRODUCT_TYPE_WHR".
         setText( ATextResource.getText( "PRODUCT_TYPE_" + productType ) );

         if ( selected )
         {

            // A selected cell gets the library's selection background with white text; any other
            // cell copies the list's colors.
            setBackground( AConstants.COLOR_SELECTION_BACKGROUND );
            setForeground( Color.WHITE );

         }

         else
         {

            setBackground( list.getBackground() );
            setForeground( list.getForeground() );

         }

         // The same label instance is reconfigured and returned for every cell.
         return this;

      }

   }

}
