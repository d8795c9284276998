/*
 * Dialog for editing the beta factor of an eccentric load on one position. openDialog lazily
 * builds a single shared instance and calls open, which loads the labels and the position's
 * current beta, shows the window and returns whether OK ended it. While the field is edited,
 * focusLost keeps the last positive value and puts it back when a non-positive one is entered. The
 * position is written only when OK passes the same positivity test, after which the OK handler
 * also sets the load ID, zeroes Mdx and Mdy, flags a user-defined beta and recalculates through
 * ETA.
 */
package ch.mbh.ancoplus.eta.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.eta.calculation.ETA;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog fuer die Eingabe des Beta-Faktors beim excentric load.
 */
public class AExcentricLoadBetaDialog extends ADialog implements FocusListener, ActionListener
{
    //Konstanten
    private static final String DIALOG_TITLE_KEY 			= "eta.LABEL_EXCENTRIC_LOAD_BETA_TITLE";		// Gibt den Titel des Dialoges an

    private static final String LABEL_LOAD_BETA_KEY			= "eta.LABEL_LOAD_BETA";

    private static final String BUTTON_OK_KEY				= "BUTTON_OK";
    private static final String BUTTON_DEFAULT_KEY			= "BUTTON_DEFAULT";
    private static final String BUTTON_CANCEL_KEY			= "BUTTON_CANCEL";

    private static final String ACTION_OK					= "OK";
    private static final String ACTION_DEFAULT				= "DEFAULT";
    private static final String ACTION_CANCEL				= "CANCEL";

    // Instance Variables
    private static AExcentricLoadBetaDialog mInstance = null;

    private JButton			mButtonOK           = new JButton();
    private JButton			mButtonDefault      = new JButton();
    private JButton			mButtonCancel       = new JButton();

    private JLabel 			mLabelBeta          = new JLabel();    
    /**
     * Starts at 0.0 with the #0.00 format, and setFields overwrites it from the position before
     * each showing.
     */
    private AInputField		mInputFieldBeta     = new AInputField(0.0, 4, "#0.00");
    
    /**
     * Position being edited; open sets it and the handlers read and write it, so it must be set
     * before setFields runs.
     */
    private APosition		mPosition			= null;
    /**
     * Last accepted positive beta, seeded from the position in setFields and used by focusLost to
     * undo invalid entries.
     */
    private double mBetaOld;
    
    private boolean mIsOK 					= false;


    // ######################################
    // Konstructoren
    // ######################################

    /** Creates the dialog. */
    private AExcentricLoadBetaDialog(Frame pFrame)
    {
        super( pFrame, DIALOG_TITLE_KEY, ( (AProperties) ALibGlobals.getProperties() ).getApplicationIcon() );
        enableEvents( AWTEvent.WINDOW_EVENT_MASK );

        try
        {
            initComponents();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            // Construction errors are only logged, so the dialog is still created and used,
            // possibly with components missing.
            ATrace.showErrorLog();
        }
    }

    // ######################################
    // public static methods
    // ######################################

    /**
     * Open the dialog.
     *
     * @param pParent			The parent component of the dialog.
     * @param pPosition			The position whose beta is edited.
     * @return					true if the dialog was closed with OK.
     */
    public static boolean openDialog( Component pParent, APosition pPosition )
    {
        if( mInstance == null )
        {
            // Uses the parent itself if it is a Frame, otherwise its nearest Frame ancestor, which
            // is null when there is none.
            Frame frame = (pParent instanceof Frame ) ? (Frame) pParent
            : (Frame) SwingUtilities.getAncestorOfClass( Frame.class, pParent );
            mInstance = new AExcentricLoadBetaDialog( frame );
        }
        return mInstance.open(pPosition);
    }

    private boolean open(APosition pPosition)
    {
        // Both fields are reset on every call because the same instance serves every opening.
        mPosition = pPosition;
        mIsOK = false;
    	
    	textInit();                       						// Texte setzen
        setFields();				                        	// Felder darstellen                 

        // pack also makes the window displayable again after a previous dispose, so the reused
        // instance can be shown once more.
        pack();
        setResizable(false);
        setLocationRelativeTo(getParent());
        setVisible( true );							//startet den Dialog    
        // mIsOK is reset above; only OK sets it to true, so other ways of closing return false.
        return mIsOK;
    }

    // ######################################
    // private methods
    // ######################################

    // ### Initialization methods ######################

    /**
     * Initializes all components.
     */
    private void initComponents() throws Exception
    {
    	//##########################
    	// Buttons
    	//##########################    	
        mButtonOK.setPreferredSize( new Dimension( 100, 27 ) );
        mButtonOK.setActionCommand( ACTION_OK );
        mButtonOK.addActionListener( this );
        // Enter anywhere in the window triggers OK through the action map entry below, passing the
        // same validation as a click.
        mButtonOK.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW  ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER , 0 ), ACTION_OK ) ;
        mButtonOK.getActionMap().put( ACTION_OK, new AbstractAction(ACTION_OK) {
        	public void actionPerformed( ActionEvent evt) {
        		buttonOK_actionPerformed( evt );
        	}
        });


        mButtonDefault.setPreferredSize( new Dimension( 100, 27 ) );
        mButtonDefault.setActionCommand( ACTION_DEFAULT );
        mButtonDefault.addActionListener( this );
        // The Default button gets an action map entry but no key binding, so it is reached only by
        // clicking.
        mButtonDefault.getActionMap().put( ACTION_DEFAULT,  new AbstractAction(ACTION_DEFAULT) {
        	public void actionPerformed( ActionEvent evt) {
        		buttonDefault_actionPerformed( evt );
        	}
        });

        mButtonCancel.setPreferredSize( new Dimension( 100, 27 ) );
        mButtonCancel.setActionCommand( ACTION_CANCEL );
        mButtonCancel.addActionListener( this );
        // Escape anywhere in the window cancels the dialog.
        mButtonCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW  ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE , 0 ), ACTION_CANCEL ) ;
        mButtonCancel.getActionMap().put( ACTION_CANCEL,  new AbstractAction(ACTION_CANCEL) {
        	public void actionPerformed( ActionEvent evt) {
        		buttonCancel_actionPerformed( evt );
        	}
        });

        JPanel panelButtons = new JPanel();
        panelButtons.add( mButtonOK );
        panelButtons.add( mButtonDefault );
        panelButtons.add( mButtonCancel );

        mInputFieldBeta.addFocusListener( this );
        
        JPanel panelInput = new JPanel();
        panelInput.add( mLabelBeta );
        panelInput.add( mInputFieldBeta );

        //##########################
        // Components assembling
        //##########################
        JPanel mainPanel = getMainPanel();
        
        mainPanel.setLayout( new BorderLayout() );
        mainPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
        mainPanel.add( panelInput, BorderLayout.NORTH );
        mainPanel.add( panelButtons, BorderLayout.SOUTH );
    }

    /**
     * Collects all data from the components.
     */
    // ### Collect data methods ###############################################
    public void getFields()
    {
    	// This is the only place the beta is written to the position, and it is called from OK
    	// after validation, so cancelling leaves the position unchanged.
    	mPosition.setBeta(mInputFieldBeta.getDoubleValue());
    }

    /**
     * Paints all data to the components.
     */
    public void setFields()
    {
    	// Seeds the fallback value used by focusLost with the position's stored beta.
    	mBetaOld = mPosition.getBeta();
    	mInputFieldBeta.setValue(mBetaOld);
        mInputFieldBeta.requestFocus();
    }
    
    public void textInit()
    {     	
        mLabelBeta.setText( ATextResource.getText( LABEL_LOAD_BETA_KEY ) );
        mButtonOK.setText( ATextResource.getText( BUTTON_OK_KEY ) );
        mButtonDefault.setText( ATextResource.getText( BUTTON_DEFAULT_KEY ) );
        mButtonCancel.setText( ATextResource.getText( BUTTON_CANCEL_KEY ));
        mInputFieldBeta.resetLocale();        
    }

    private boolean testBeta(double pBeta)
    {
    	// Accepts strictly positive values only: 0.0 and negatives are rejected, while 0.01 is
    	// accepted.
    	if (pBeta > 0.0)
    	{
        	return true;    		
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
	 * Invoked when a component gains the keyboard focus.
	 */
    public void focusGained( FocusEvent pEvent )
    {
    	// The cast assumes the source is an AInputField, and mInputFieldBeta is the only component
    	// registered with this focus listener.
    	AInputField textField = (AInputField) pEvent.getSource();
    	textField.focusGained(true);
    }

    
    /**
     * Invoked when a component loses the keyboard focus.
     */
    public void focusLost( FocusEvent pEvent )
    {
    	AInputField textField = (AInputField) pEvent.getSource();
    	
    	double testbeta = textField.getDoubleValueWhenFocusLost();
    	// A positive entry becomes the new fallback; otherwise the field reverts, e.g. typing -1
    	// after 1.5 restores 1.5.
    	if(testBeta(testbeta))
    	{
    		mBetaOld = testbeta;
    	}
    	else
    	{
    		mInputFieldBeta.setValue(mBetaOld);
    	}
    }

    private void buttonOK_actionPerformed( java.awt.event.ActionEvent e )
    {    	
    	// An invalid value keeps the dialog open and returns focus to the field instead of
    	// closing.
    	if (testBeta(mInputFieldBeta.getDoubleValue()))
    	{
        	mIsOK = true;
        	// getFields has to run before the default comparison below, which reads the beta back
        	// from the position.
        	getFields();
        	mPosition.setEccentricLoadID("EL_VD");
        	mPosition.setChanged(true);
			// Mdx and Mdy are cleared before calculateVdex is called, so the recalculation sees
			// them already zeroed.
			mPosition.setMdx(0);
			mPosition.setMdy(0);
        	double defaultbeta = ETA.getDefaultBeta();
        	// Exact comparison: only a value equal to the default clears the user-defined flag, so
        	// pressing Default and then OK stores the beta as not user-defined.
        	if (defaultbeta != mPosition.getBeta())
        	{
        		mPosition.setBetaUserDefined(true);
        	}
        	else
        	{
        		mPosition.setBetaUserDefined(false);
        	}
	    	ETA.calculateVdex(mPosition);
    		setVisible(false);
    		dispose();
    	}
    	else
    	{
    		mInputFieldBeta.requestFocus();
    	}
    }

    private void buttonDefault_actionPerformed( java.awt.event.ActionEvent e )
    {
    	double defaultbeta = ETA.getDefaultBeta();
    	// Only the field changes here; the position is not touched until OK.
    	mInputFieldBeta.setValue(defaultbeta);
    	mInputFieldBeta.requestFocus();
    }

    private void buttonCancel_actionPerformed( java.awt.event.ActionEvent e )
    {
    	// Cancel leaves the position untouched, and open then reports false.
    	mIsOK = false;
    	setVisible(false);
		dispose();
    }
    
    // ######################################
    // Interface methods
    // ######################################
    
	public void actionPerformed( ActionEvent pEvent )
	{        
        // Dispatches by button identity; the cast assumes only buttons send events here, and any
        // other button falls through with no effect.
        AbstractButton source = (AbstractButton) pEvent.getSource();
        if( source == mButtonOK )
        {
            buttonOK_actionPerformed( pEvent );
            return;
        }
        if( source == mButtonDefault )
        {
            buttonDefault_actionPerformed( pEvent );
            return;
        }
        if( source == mButtonCancel )
        {
            buttonCancel_actionPerformed( pEvent );
            return;
        }
	}

}
