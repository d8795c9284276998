/*
 * Shows a dialog for editing the concrete cover values co, cu, cs and cup of the current project
 * position. The static openDialogCs and openDialogCoCu methods create one shared instance on first
 * use and then call open(). open() reads the position and chooses, from the mode and from whether
 * getDecke() is "DECKE_FLACH", which comboboxes, labels and picture appear. OK runs
 * saveSelections(), which may ask to raise cup to cs before it writes the values back and triggers
 * a frame update. As an Observer of ATextResource, the dialog re-applies its localized texts
 * whenever the resource notifies it.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AComboBox;
import ch.aliter.jALib.swing.ADialog;
import ch.aliter.jALib.swing.APicture;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class ConcreteCoverAncoplusDialog extends ADialog
  implements ActionListener, Observer
{
  // ------------------------------------------------------------------------------
  // static section
  // ------------------------------------------------------------------------------
  // Keys within resource bundle File for Text elements:
  private static final String DIALOG_TITLE_CS_KEY          = "LABEL_CONCRETE_COVER_CS_TITLE";
  private static final String DIALOG_TITLE_COCU_KEY        = "LABEL_CONCRETE_COVER_COCU_TITLE";
  private static final String LABEL_CO_KEY                 = "LABEL_CONCRETE_COVER_CO";
  private static final String LABEL_CU_KEY                 = "LABEL_CONCRETE_COVER_CU";
  private static final String LABEL_CS_KEY                 = "LABEL_CONCRETE_COVER_CS";
  private static final String BUTTON_OK_KEY                = "BUTTON_OK";
  private static final String BUTTON_CANCEL_KEY            = "BUTTON_CANCEL";
  private static final String ERROR_TITLE_KEY              = "ERROR_TITLE";
  /**
   * Used as a String.format pattern; saveSelections fills its first argument with the literal
   * "cup".
   */
  private static final String ERROR_MESSAGE_KEY            = "ERROR_INVALID_CS_OR_CUP";
  
  private static final String ACTION_OK                    = "OK";
  private static final String ACTION_CANCEL                = "CANCEL";
  
  private static final Color BACKGROUND_COLOR              = Color.white;
  
  /**
   * Mode passed to open(): it is stored in mValueType for the title and decides which value rows
   * and which picture are shown.
   */
  private static final int VALUE_TYPE_CS                   = 1;
  private static final int VALUE_TYPE_COCU                 = 2;
  
  // ------------------------------------------------------------------------------
  // variable section
  // ------------------------------------------------------------------------------
  // GUI Objekte im Dialog:
  private JButton       mButtonOK     = new JButton();
  private JButton       mButtonCancel = new JButton();
  private APicture      mPicture      = new APicture( this, 400, -1 );
  private JLabel        mLabelCo      = new JLabel();
  private JLabel        mLabelCu      = new JLabel();
  private JLabel        mLabelCs      = new JLabel();
  /**
   * All four comboboxes stay null until setComboBoxValues() creates them from buildValuePanel().
   * Co is a plain JComboBox, while the others are AComboBox instances that carry a help document.
   */
  private JComboBox     mComboBoxCo    = null; 
  private AComboBox     mComboBoxCu    = null;
  private AComboBox     mComboBoxCsDecke = null;
  private AComboBox     mComboBoxCsBoden = null;
  // Bildvariablen
  private URL mImageResourceBoden = null;
  private URL mImageResourceDecke = null;
  // variables in which the dialog parameters are saved:
  private int mValueType;   // CS oder CoCu
  /**
   * Replaced on every open() with the current project node, so each method that reads it must run
   * after open() has set it.
   */
  private APosition mPosition = null;

  /**
   * Shared by both open methods, so the components and their last selections survive between
   * openings.
   */
  private static ConcreteCoverAncoplusDialog mInstance = null;
  
  // ------------------------------------------------------------------------------
  // method section
  // ------------------------------------------------------------------------------

  /**
   * Instantiate the Dialog
   * @param pFrame Parent Frame
   */
  private ConcreteCoverAncoplusDialog ( Frame pFrame )
  {
    super( pFrame, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon()
    );

    enableEvents( AWTEvent.WINDOW_EVENT_MASK );
    // A failure while building components is printed and the error log is shown; the constructor
    // still returns an instance.
    try
    {
      initComponents(  );
      // Makes update() run on text resource notifications, which refreshes all labels.
      ATextResource.addObserver( this );
    }
    catch( Exception e )
    {
      e.printStackTrace(  );
      ATrace.showErrorLog(  );
    }    
  }
  
  /**
   * Creates the dialog lazily with the application frame as parent, then opens it in cs mode.
   */
  public static void openDialogCs()
  {
    // Instantiate the Dialog,
    // if it is called for the first time
    if (mInstance == null) {
        AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
        mInstance = new ConcreteCoverAncoplusDialog(mainFrame);
    }
        
    // Open the Dialog
    mInstance.open( VALUE_TYPE_CS );
  }
  
  /**
   * Same lazy creation as openDialogCs, but opens in co/cu mode.
   */
  public static void openDialogCoCu()
  {
    // Instantiate the Dialog,
    // if it is called for the first time
    if (mInstance == null) {
        AMainFrameGUI mainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
        mInstance = new ConcreteCoverAncoplusDialog(mainFrame);
    }
        
    // Open the Dialog
    mInstance.open( VALUE_TYPE_COCU );
  }  
  
  /**
   * The order matters: mValueType must be set before textInit() picks the title, and mPosition
   * must be set before setSelections() and setImage() read getDecke().
   */
  private void open( int pValueType )
  {
    mValueType = pValueType;
    mPosition = ( APosition )ALibGlobals.getProjectNode(  );

    setSelections( pValueType );
    setImage( pValueType );
    
    textInit();
    
    // Packing after the visibility changes sizes the dialog to the rows that are currently shown.
    pack(  );
    setResizable( false );
    setLocationRelativeTo( getParent(  ) );
    mButtonOK.requestFocus(  );
    setVisible( true );
  }
  
  private void initComponents(  ) throws Exception
  {
    mButtonOK.setPreferredSize( new Dimension(100, 27) );
    mButtonOK.setActionCommand( ACTION_OK );
    mButtonOK.addActionListener( this );
    // Enter anywhere in the focused window triggers the same OK handling as a click, so
    // saveSelections can run from the keyboard.
    mButtonOK.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
    KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), ACTION_OK
    );
    mButtonOK.getActionMap(  ).put(
    ACTION_OK, new AbstractAction( ACTION_OK )
    {
      public void actionPerformed( ActionEvent evt )
      {
        buttonOK_actionPerformed( evt );
      }
    }
    );    
    
    mButtonCancel.setPreferredSize( new Dimension(100, 27) );
    mButtonCancel.setActionCommand( ACTION_CANCEL );
    mButtonCancel.addActionListener( this );
    // Escape anywhere in the focused window closes the dialog like Cancel and saves nothing.
    mButtonCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
    KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), ACTION_CANCEL
    );
    mButtonCancel.getActionMap(  ).put(
    ACTION_CANCEL,
    new AbstractAction( ACTION_CANCEL )
    {
      public void actionPerformed( ActionEvent evt )
      {
        buttonCancel_actionPerformed( evt );
      }
    }
    );

    // Create button panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground( BACKGROUND_COLOR );
    buttonPanel.add( mButtonOK );
    buttonPanel.add( mButtonCancel );

    // Create image panel
    JPanel imagePanel = new JPanel();
    imagePanel.setBackground( BACKGROUND_COLOR );
    imagePanel.add( mPicture );
    
    // Distribute all panels within the dialog's main panel
    JPanel mainPanel = getMainPanel();
    mainPanel.setLayout(new BorderLayout(10,20));
    mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
    mainPanel.setBackground( BACKGROUND_COLOR );
    mainPanel.add( imagePanel, BorderLayout.WEST );
    // buildValuePanel() also creates the comboboxes, so it must run before open() touches them.
    mainPanel.add( buildValuePanel(), BorderLayout.EAST );
    mainPanel.add( buttonPanel, BorderLayout.SOUTH );
  }

  /**
   * Calls setComboBoxValues() first, because the combobox fields are null until then and could not
   * be placed in the layout.
   */
  private JComponent buildValuePanel()
  {
    setComboBoxValues();
    
    // Labels in the first column, comboboxes in the third;
    // the Cs comboboxes share the same cell
    FormLayout layout = new FormLayout(
            "pref, 5dlu, pref",
            "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"); 
    
    // The seven rows alternate content and 2dlu gaps; row 5 holds nothing.
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setBorder(new EmptyBorder(20,0,0,0)); //air around
    CellConstraints cc = new CellConstraints();  

    builder.add(mLabelCo, cc.xy(1, 1));
    builder.add(mLabelCu, cc.xy(1, 3));
    builder.add(mLabelCs, cc.xy(1, 7));
    builder.add(mComboBoxCo, cc.xy(3, 1));
    builder.add(mComboBoxCu, cc.xy(3, 3));
    // Both cs comboboxes share cell (3,7). setSelections() makes at most one of them visible:
    // Decke for DECKE_FLACH in cs mode, Boden otherwise in cs mode, and neither in co/cu mode.
    builder.add(mComboBoxCsDecke, cc.xy(3, 7));
    builder.add(mComboBoxCsBoden, cc.xy(3, 7));
    
    JPanel panel = builder.getPanel();
    panel.setBackground( BACKGROUND_COLOR );
    return panel;
  }

  /**
   * Called from open() and from update(); the title depends on the mValueType of the latest
   * open().
   */
  public void textInit()
  {
      // Reset localized Texts
      if (mValueType == VALUE_TYPE_CS) 
          setTitleKey( DIALOG_TITLE_CS_KEY );
      else
          setTitleKey( DIALOG_TITLE_COCU_KEY );

      mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
      mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
      mLabelCo.setText(ATextResource.getText(LABEL_CO_KEY));
      mLabelCu.setText(ATextResource.getText(LABEL_CU_KEY));
      mLabelCs.setText(ATextResource.getText(LABEL_CS_KEY));
  }

  /**
   * Ignores the notification's arguments and re-applies every text.
   */
  public void update( Observable observable, Object data )
  {
    textInit(  );
  }
  
  /**
   * Picks one of four cases. In cs mode both kinds of position show cs.jpg from
   * ADefines.MAIN_CLASS. In co/cu mode a DECKE_FLACH position shows CoCuDecke.jpg and any other
   * value shows CoCuBoden.jpg, both from Constants.MODULE_CLASS.
   */
  private void setImage( int pValueType )
  {
    if ( mPosition.getDecke(  ).equals( "DECKE_FLACH" ) )
    {
      if ( pValueType == VALUE_TYPE_CS )
        setImageResource(
        mImageResourceDecke, LABEL_CS_KEY, "cs.jpg", ADefines.MAIN_CLASS
        );
      else
        setImageResource(
        mImageResourceDecke, LABEL_CU_KEY, "CoCuDecke.jpg",
        Constants.MODULE_CLASS
        );
    }
    else
    {
      if ( pValueType == VALUE_TYPE_CS )
        setImageResource(
        mImageResourceBoden, LABEL_CS_KEY, "cs.jpg", ADefines.MAIN_CLASS
        );
      else
        setImageResource(
        mImageResourceBoden, LABEL_CU_KEY, "CoCuBoden.jpg",
        Constants.MODULE_CLASS
        );
    }
  }

  /**
   * When no URL is given, the file is looked up as "icons/<name>" relative to the package of
   * pImageResourceClass; Class.getResource returns null when the file is not found. Failures are
   * printed and the error log is shown.
   */
  private void setImageResource(
    URL pImageResource, String pImageTitleKey, String pImageFilename,
    Class< ? > pImageResourceClass
  )
  {
    try
    {
      if ( pImageResource == null )
      {
        pImageResource = pImageResourceClass.getResource( "icons/" + pImageFilename );
      }
      mPicture.setImageResource(
      pImageResource, pImageTitleKey
      );
    }
    catch( Exception ex )
    {
      ex.printStackTrace(  );
      ATrace.showErrorLog(  );
    }
  }
  
  /**
   * Co and cu labels and comboboxes follow the flag, and the cs label takes the opposite state;
   * the cs comboboxes are left to the caller.
   */
  private void setCoCuVisible(boolean pFlag)
  { 
    mLabelCo.setVisible( pFlag );
    mLabelCu.setVisible( pFlag );
    mComboBoxCo.setVisible( pFlag );
    mComboBoxCu.setVisible( pFlag );
    mLabelCs.setVisible( ! pFlag );    
  }

  /**
   * Sets visibility for the mode and then loads every combobox from the position, including hidden
   * ones, so saveSelections can read all values whatever the mode.
   */
  private void setSelections( int pValueType )
  {
    if ( mPosition.getDecke(  ).equals( "DECKE_FLACH" ) )
    {
      if ( pValueType == VALUE_TYPE_CS )
      {
        setCoCuVisible( false );
        mComboBoxCsDecke.setVisible( true );
        mComboBoxCsBoden.setVisible( false );        
      }
      else
      {
        setCoCuVisible( true );
        mComboBoxCsDecke.setVisible( false );
        mComboBoxCsBoden.setVisible( false );        
      }
      
      // Runs only for DECKE_FLACH and before getCS() is read, so the selected cs reflects whatever
      // this model call leaves in the position.
      AGlobals.getModel().testCsAndCup(mPosition);     
      // On a non-editable JComboBox, a value missing from the list leaves the previous selection
      // in place.
      mComboBoxCsDecke.setSelectedItem( mPosition.getCS() );     
      
    }
    else // Boden
    {
      if ( pValueType == VALUE_TYPE_CS )
      {
        setCoCuVisible( false );
        mComboBoxCsDecke.setVisible( false );
        mComboBoxCsBoden.setVisible( true );        
      }
      else
      {
        setCoCuVisible( true );
        mComboBoxCsDecke.setVisible( false );
        mComboBoxCsBoden.setVisible( false );            
      }
      
      mComboBoxCsBoden.setSelectedItem( mPosition.getCS() );
    }
    
    AProperties properties = ((AProperties)ALibGlobals.getProperties());    
    
    // Set Co and Cu Comboboxes
    mComboBoxCo.setSelectedItem(mPosition.getBUTop());
    mComboBoxCu.setSelectedItem(mPosition.getBUDown());    
  }

  /**
   * Returns false only when the user declines to raise cup, which keeps the dialog open. Example:
   * cs 40 and cup 35 trigger the prompt; Yes sets cup to 40 and saves, while No writes nothing.
   */
  private boolean saveSelections()
  {
    int co  = ((Integer)mComboBoxCo.getSelectedItem()).intValue();
    int cu  = ((Integer)mComboBoxCu.getSelectedItem()).intValue();
    int cup = mPosition.getCUP();
    int cs  = 0;
    
    if ( mPosition.getDecke(  ).equals( "DECKE_FLACH" ) )
    {
      // Only the cs combobox that matches the position kind is read; the other one is ignored.
      cs = ((Integer)mComboBoxCsDecke.getSelectedItem()).intValue();
    }
    else
    {
      cs = ((Integer)mComboBoxCsBoden.getSelectedItem()).intValue();
    }
    
    // Prüfe ob eingetragener Wert grösser ist als CUP
    //      => Frage nach, ob CUP auf den neuen Wert gesetzt werden solll
    if ( cs > cup )
    {
      // CUP lower than CS ?
      String message = String.format( ATextResource.getText(ERROR_MESSAGE_KEY),
                                      "cup");
      // Any answer other than Yes, including closing the prompt, aborts the save.
      int answer = JOptionPane.showConfirmDialog(this, message,
                                                 ATextResource.getText(ERROR_TITLE_KEY),
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE);

      if (answer != JOptionPane.YES_OPTION)
        return false;
      
      cup = cs;
	}

	AMainFrameGUI mainFrame = (AMainFrameGUI)
		                        ALibGlobals.getFrameObject();
	
	// When co and cu are unchanged, only cs and cup are written, and only if one of them differs.
	// Example: cs 30→35 calls updateAfterDimensionChanged and setChangedGlobal; with no change the
	// method does nothing and returns true.
	if ( co == mPosition.getBUTop(  ) && 
         cu == mPosition.getBUDown(  ) )
	{
      if ( cs != mPosition.getCS(  ) || cup != mPosition.getCUP(  ) )
      {
        mPosition.setCS( cs );
        mPosition.setCUP( cup );
        mainFrame.updateAfterDimensionChanged( true );
        mainFrame.setChangedGlobal( true );
      }
      return true;
	}
    
    // If there are changes in the data, make the Settings in the Position
    mPosition.setBUTop( co );
	mPosition.setBUDown( cu );
	mPosition.setCS( cs );
	mPosition.setCUP( cup );
    mPosition.setChanged( true );
    
    // Cause a recalculation
    mainFrame.updateCalculation(true);

	return true;
  }

  private void setComboBoxValues()
  {       
    // helpTexts
    AProperties properties = ((AProperties)ALibGlobals.getProperties());
    // Help file name built from the module name: module "X" gives "Help_X.pdf". It is shared by
    // all three AComboBoxes.
    String helpDocument = "Help_" + properties.getModul() + ".pdf";
    
    // Combobox for co values
    Vector<Integer> coList = new Vector<Integer>();
    for (int ii = 0; ii < Constants.BU_VALUES.length; ii++)
        coList.add(Constants.BU_VALUES[ii]);
    // Co and cu offer the same BU_VALUES list, each copied into its own Vector so each combobox
    // gets its own model.
    mComboBoxCo = new JComboBox(coList);

    // Combobox for cu values
    Vector<Integer> cuList = new Vector<Integer>();
    for (int ii = 0; ii < Constants.BU_VALUES.length; ii++)
        cuList.add(Constants.BU_VALUES[ii]);
    // The third argument is the topic string passed with the help document: "cu/cup" here, "cs"
    // for both cs comboboxes.
    mComboBoxCu = new AComboBox(cuList,helpDocument,"cu/cup");
    mComboBoxCu.setFocusTraversable( true );
    
     // Combobox for cs Decke values
    Vector<Integer> csDeckeList = new Vector<Integer>();
    for (int ii = 0; ii < Constants.BU_CS_VALUES_FLACHDECKE.length; ii++)
        csDeckeList.add(Constants.BU_CS_VALUES_FLACHDECKE[ii]);
    mComboBoxCsDecke = new AComboBox(csDeckeList,helpDocument,"cs");
    mComboBoxCsDecke.setFocusTraversable( true );
    
      // Combobox for cs Boden values
    Vector<Integer> csBodenList = new Vector<Integer>();
    for (int ii = 0; ii < Constants.BU_CS_VALUES_BODENPLATTE.length; ii++)
        csBodenList.add(Constants.BU_CS_VALUES_BODENPLATTE[ii]);
    mComboBoxCsBoden = new AComboBox(csBodenList,helpDocument,"cs");
    mComboBoxCsBoden.setFocusTraversable( true );
  }

  /**
   * dispose() is called only after a successful save; the cached instance is shown again by the
   * next open().
   */
  private void buttonOK_actionPerformed( ActionEvent e )
  {
    if( saveSelections( ) )
      dispose(  );
  }

  private void buttonCancel_actionPerformed( ActionEvent e )
  {
    dispose(  );
  }

  /**
   * Dispatches on the identity of the source button. Only the two buttons register this listener,
   * so the cast to AbstractButton holds.
   */
  public void actionPerformed( ActionEvent pEvent )
  {
    AbstractButton button = (AbstractButton)pEvent.getSource(  );

    if( button == mButtonOK )
    {
      buttonOK_actionPerformed( pEvent );
      return;
    }
    if( button == mButtonCancel )
    {
      buttonCancel_actionPerformed( pEvent );
      return;
    }
  }

}
