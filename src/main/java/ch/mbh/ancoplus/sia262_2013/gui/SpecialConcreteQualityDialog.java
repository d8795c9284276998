/*
 * Lets the user pick the concrete quality of a position, or define a new one from a single fck
 * value. The list combines sorted database qualities whose key has a text resource with
 * user-defined qualities kept in the application properties. Defining a new quality works in three
 * steps: New unlocks the fck field, leaving that field derives fcd and tauCd and shows them, and
 * OK checks that the generated name is unique before adding the quality to the list and the
 * properties. OK then writes the selected quality's key into the position and tells the load
 * panel. A single instance is built on the first call and reused, and every showDialog call
 * reloads the list for the given position.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;

import com.dradaren.anco2002.ADatabase.ABeton;
import com.dradaren.anco2002.ADatabase.ADatabase;
import com.dradaren.anco2002.ADefines;
import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Listens to its own buttons, to focus on the fck field, to combo selections, and to the text
 * resource observable so its labels follow language changes.
 */
public class SpecialConcreteQualityDialog extends ADialog implements
													ActionListener,
													FocusListener,
													ItemListener,
													Observer
	{
	/**
	 * Keys looked up through ATextResource for labels, buttons and the error message.
	 */
	private static final String TITLE_KEY					= "LABEL_CONCRETE_QUALITY_TITLE";
	private static final String LABEL_CONCRETE_QUALITY_KEY	= "LABEL_CONCRETE_QUALITY";
	private static final String LABEL_CONCRETE_NAME_KEY		= "LABEL_CONCRETE_QUALITY_NAME";
	private static final String LABEL_CONCRETE_FCK_KEY		= "LABEL_CONCRETE_QUALITY_FCK";
	private static final String LABEL_CONCRETE_FCD_KEY		= "LABEL_CONCRETE_QUALITY_FCD";
	private static final String LABEL_CONCRETE_TAUCD_KEY	= "LABEL_CONCRETE_QUALITY_TAUCD";
	private static final String LABEL_CONCRETE_GAMMAC_KEY	= "LABEL_CONCRETE_QUALITY_GAMMAC";
	private static final String LABEL_CONCRETE_QUALITY_APPLY_KEY	= "LABEL_CONCRETE_QUALITY_APPLY";
	private static final String BUTTON_NEW_KEY				= "BUTTON_NEW";
	private static final String BUTTON_SAVE_KEY				= "BUTTON_OK";
	private static final String BUTTON_CANCEL_KEY			= "BUTTON_CANCEL";
	private static final String BUTTON_APPLY_KEY			= "BUTTON_APPLY";
	private static final String ERROR_TITLE_KEY				= "ERROR_TITLE";
	private static final String ERROR_CONCRETE_NAME_KEY		= "ERROR_INVALID_CONCRETE_NAME";

	/**
	 * Action commands; ACTION_OK also serves as the action-map key for the Enter binding.
	 */
	private static final String ACTION_NEW					= "NEW";
	private static final String ACTION_OK					= String.valueOf( KeyEvent.VK_S );
	private static final String ACTION_CANCEL				= "CANCEL";

	private JLabel mLabelConcreteQuality		= new JLabel();
	private JComboBox mComboBoxConcreteQuality	= null;
	private JButton mButtonNewConcreteQuality	= new JButton();

	private JLabel mLabelConcreteName			= new JLabel();
	private JLabel mLabelConcreteFck			= new JLabel();
	private JLabel mLabelConcreteFcd			= new JLabel();
	private JLabel mLabelConcreteTauCd			= new JLabel();
	private JLabel mLabelConcreteGammaC			= new JLabel();

	/**
	 * By their pattern strings, fck and fcd are shown with one decimal and tauCd and gammaC with
	 * two.
	 */
	private AInputField mInputConcreteName		= new AInputField( "", 10 );
	private AInputField mInputConcreteFck		= new AInputField( 0.0, 10, "#0.0" );
	private AInputField mInputConcreteFcd		= new AInputField( 0.0, 10, "#0.0" );
	private AInputField mInputConcreteTauCd		= new AInputField( 0.0, 10, "#0.00" );
	private AInputField mInputConcreteGammaC	= new AInputField( 0.0, 10, "#0.00" );

	private JButton mButtonOK					= new JButton();
	private JButton mButtonCancel				= new JButton();

	/**
	 * Set only by itemStateChanged; the selection made while loadComboBoxes runs does not touch
	 * it, because the listener is detached then.
	 */
	private ABeton mSelectedBeton				= null;
	private LoadPanel mLoadPanel				= null;
	private APosition mPosition					= null;
	/**
	 * Qualities created since the dialog last opened; open clears them and OK copies them into the
	 * properties.
	 */
	private ArrayList<ABeton> mNewConcreteList	= null;

	/**
	 * Shared instance; the frame and LoadPanel passed on the first showDialog call stay bound to
	 * it for good.
	 */
	private static SpecialConcreteQualityDialog mInstance	= null;

	private SpecialConcreteQualityDialog( Frame pFrame, LoadPanel pLoadPanel )
		{
		super( pFrame, TITLE_KEY, ((AProperties) ALibGlobals.getProperties()).getApplicationIcon() );
		// If building the dialog fails, the trace is printed and the error log shown, but the
		// half-built dialog is still returned and reused.
		try
			{
			mLoadPanel						= pLoadPanel;
			initComponents();
			textInit();
			ATextResource.addObserver( this );
			}
		catch( Exception e )
			{
			e.printStackTrace();
			ATrace.showErrorLog();
			}
		}

	public static void showDialog( Component pFrame, LoadPanel pLoadPanel, APosition pPosition )
		{
		if( mInstance == null )
			{
			// Uses the component itself when it is a Frame, otherwise its nearest Frame ancestor,
			// which may be null.
			Frame frame	= pFrame instanceof Frame ?
				(Frame) pFrame :
				(Frame) SwingUtilities.getAncestorOfClass( Frame.class, pFrame );
			mInstance	= new SpecialConcreteQualityDialog( frame, pLoadPanel );
			}

		mInstance.open( pPosition );
		}

	private void open( APosition pPosition )
		{
		// Must be set before loadComboBoxes, which reads the position's concrete quality key to
		// choose the initial selection.
		mPosition	= pPosition;
		loadComboBoxes();
		setConcreteFieldsEditable( false );
		pack();
		setResizable( false );
		setLocationRelativeTo( getParent() );
		setVisible( true );

		}

	private void initComponents()
					throws Exception
		{
		mButtonNewConcreteQuality.setPreferredSize( new Dimension( 100, 27 ) );
		mButtonNewConcreteQuality.setActionCommand( ACTION_NEW );
		mButtonNewConcreteQuality.addActionListener( this );

		mButtonOK.setPreferredSize( new Dimension( 100, 27 ) );
		mButtonOK.setActionCommand( ACTION_OK );
		// OK is delivered both to the load panel's listener and to this dialog's actionPerformed.
		mButtonOK.addActionListener( mLoadPanel.getActionListener() );
		mButtonOK.addActionListener( this );
		// Enter anywhere in the window runs buttonOK_actionPerformed straight through the action
		// map, without going through the button's action listeners.
		mButtonOK.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW )
				.put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), ACTION_OK );
		mButtonOK.getActionMap().put( ACTION_OK, new AbstractAction( ACTION_OK )
			{
			public void actionPerformed( ActionEvent evt )
				{
				buttonOK_actionPerformed( evt );
				}
			} );

		mButtonCancel.setPreferredSize( new Dimension( 100, 27 ) );
		mButtonCancel.setActionCommand( ACTION_CANCEL );
		mButtonCancel.addActionListener( this );
		// Escape anywhere in the window closes the dialog in the same way.
		mButtonCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW )
				.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), ACTION_CANCEL );
		mButtonCancel.getActionMap().put( ACTION_CANCEL, new AbstractAction( ACTION_CANCEL )
			{
			public void actionPerformed( ActionEvent evt )
				{
				buttonCancel_actionPerformed( evt );
				}
			} );

		mComboBoxConcreteQuality	= new JComboBox();
		mComboBoxConcreteQuality.setRenderer( new RightRenderer() );

		// Only the fck field gets focus handling, since it is the only input that can ever become
		// editable.
		mInputConcreteFck.addFocusListener( this );

		mInputConcreteName.setEditable( false );
		mInputConcreteName.setFocusable( false );

		mInputConcreteFcd.setEditable( false );
		mInputConcreteFcd.setFocusable( false );

		mInputConcreteTauCd.setEditable( false );
		mInputConcreteTauCd.setFocusable( false );

		mInputConcreteGammaC.setEditable( false );
		mInputConcreteGammaC.setFocusable( false );

		mInputConcreteName.setHorizontalAlignment( JTextField.RIGHT );

		// OK stays disabled until New unlocks the fields.
		mButtonOK.setEnabled( false );

		JPanel buttonPanel	= new JPanel();
		buttonPanel.add( mButtonNewConcreteQuality );
		buttonPanel.add( mButtonOK );
		buttonPanel.add( mButtonCancel );

		JPanel mainPanel	= getMainPanel();
		mainPanel.setLayout( new BorderLayout() );
		mainPanel.add( buildValuePanel(), BorderLayout.CENTER );
		mainPanel.add( buttonPanel, BorderLayout.SOUTH );
		}

	private JComponent buildValuePanel()
		{
		// Columns 2 and 4 hold the labels and inputs; even rows 2 to 12 hold the components and
		// odd rows are gaps.
		FormLayout layout	= new FormLayout( "5dlu, pref, 10dlu, max(50dlu;pref), 20px",
				"0dlu, pref, 5dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref" );

		PanelBuilder builder	= new PanelBuilder( layout );
		builder.setBorder( new EmptyBorder( 20, 20, 20, 20 ) );

		CellConstraints cc	= new CellConstraints();
		builder.add( mLabelConcreteQuality, cc.xy( 2, 2 ) );
		builder.add( mLabelConcreteFck, cc.xy( 2, 4 ) );
		builder.add( mLabelConcreteName, cc.xy( 2, 6 ) );
		builder.add( mLabelConcreteFcd, cc.xy( 2, 8 ) );
		builder.add( mLabelConcreteTauCd, cc.xy( 2, 10 ) );
		builder.add( mLabelConcreteGammaC, cc.xy( 2, 12 ) );

		builder.add( mComboBoxConcreteQuality, cc.xy( 4, 2 ) );
		builder.add( mInputConcreteFck, cc.xy( 4, 4 ) );
		builder.add( mInputConcreteName, cc.xy( 4, 6 ) );
		builder.add( mInputConcreteFcd, cc.xy( 4, 8 ) );
		builder.add( mInputConcreteTauCd, cc.xy( 4, 10 ) );
		builder.add( mInputConcreteGammaC, cc.xy( 4, 12 ) );

		return builder.getPanel();
		}

	/**
	 * Called from the constructor and from update; the dialog title is not refreshed here.
	 */
	public void textInit()
		{
		mLabelConcreteQuality.setText( ATextResource.getText( LABEL_CONCRETE_QUALITY_KEY ) );
		mLabelConcreteName.setText( ATextResource.getText( LABEL_CONCRETE_NAME_KEY ) );
		mLabelConcreteFck.setText( ATextResource.getText( LABEL_CONCRETE_FCK_KEY ) );
		mLabelConcreteFcd.setText( ATextResource.getText( LABEL_CONCRETE_FCD_KEY ) );
		mLabelConcreteTauCd.setText( ATextResource.getText( LABEL_CONCRETE_TAUCD_KEY ) );
		mLabelConcreteGammaC.setText( ATextResource.getText( LABEL_CONCRETE_GAMMAC_KEY ) );
		mButtonNewConcreteQuality.setText( ATextResource.getText( BUTTON_NEW_KEY ) );
		mButtonOK.setText( ATextResource.getText( BUTTON_SAVE_KEY ) );
		mButtonCancel.setText( ATextResource.getText( BUTTON_CANCEL_KEY ) );
		}

	/**
	 * Called by ATextResource whenever the text resources change.
	 */
	public void update( Observable o, Object arg )
		{
		textInit();
		}

	/**
	 * The stored quality is displayed without a stored fck, so fck is rebuilt from tauCd. For
	 * tauCd 1.10 this gives 30.25, not the 30 originally entered, because tauCd was rounded. A
	 * null quality resets every field to empty or zero.
	 */
	private void setConcreteFields( ABeton pBeton )
		{
		if( pBeton != null )
			{
			mInputConcreteName.setValue( ATextResource.getText( pBeton.getKey() ) );
			mInputConcreteFck.setValue( calculateFck( pBeton.getTC() ) );
			mInputConcreteFcd.setValue( pBeton.getFC() );
			mInputConcreteTauCd.setValue( pBeton.getTC() );
			// The same fixed partial factor that calculateConcreteValues uses.
			mInputConcreteGammaC.setValue( 1.5 );
			}
		else
			{
			mInputConcreteName.setValue( "" );
			mInputConcreteFck.setValue( 0 );
			mInputConcreteFcd.setValue( 0 );
			mInputConcreteTauCd.setValue( 0 );
			mInputConcreteGammaC.setValue( 0 );
			}
		}

	/**
	 * When locked, the fck field takes the read-only background of the fcd field so all value
	 * fields look alike.
	 */
	private void setConcreteFieldsEditable( boolean editable )
		{
		mButtonOK.setEnabled( editable );
		mInputConcreteFck.setEditable( editable );
		mInputConcreteFck.setFocusable( editable );
		if( editable )
			{
			mInputConcreteFck.requestFocus();
			}
		else
			{
			mInputConcreteFck.setBackground( mInputConcreteFcd.getBackground() );
			}
		getMainPanel().updateUI();
		}

	/**
	 * Items appear in a fixed order: database qualities in their natural sort order, skipping keys
	 * that have no text resource, then property-stored qualities in stored order.
	 */
	private void loadComboBoxes()
		{
		if( mNewConcreteList != null )
			{
			mNewConcreteList.clear();
			}

		mComboBoxConcreteQuality.removeAllItems();
		// The listener stays detached while the list is filled and preselected, so these
		// programmatic selections do not reach itemStateChanged.
		mComboBoxConcreteQuality.removeItemListener( this );

		ArrayList<ABeton> betonList	= null;

		ADatabase database		= AGlobals.getDatabase();
		Collection<ABeton> list	= database.getBetonTable().values();
		if( list != null && !list.isEmpty() )
			{
			betonList	= new ArrayList<ABeton>( list );

			Collections.sort( betonList );
			for( ABeton beton : betonList )
				{
				if( ATextResource.isKeyValid( beton.getKey() ) )
					{
					mComboBoxConcreteQuality.addItem( beton );
					}
				}
			}

		AProperties properties	= (AProperties) ALibGlobals.getProperties();

		betonList	= properties.getConcreteQualityList();

		if(( betonList != null ) && ( !betonList.isEmpty() ) )
			{
			for( ABeton beton : betonList )
				{
				mComboBoxConcreteQuality.addItem( beton );
				}
			}

		// The position's key is looked up first in the database and then in the properties; if
		// neither has it, nothing is selected and the fields are cleared.
		ABeton beton	= database.getBeton( mPosition.getBetonQualitaet() );

		if( beton == null )
			{
			beton	= properties.getConcreteQuality( mPosition.getBetonQualitaet() );
			}
		mComboBoxConcreteQuality.setSelectedItem( beton );
		setConcreteFields( beton );
		mComboBoxConcreteQuality.addItemListener( this );
		}

	/**
	 * Returns false and changes nothing when fck is zero or the name is empty. Otherwise it
	 * derives fcd = etaFc·fck/1.5 rounded to 0.1 and tauCd = 0.3·√fck/1.5 rounded to 0.01. With
	 * saveIt false it only displays these values; with saveIt true it also creates a new
	 * user-defined quality.
	 */
	private boolean calculateConcreteValues( boolean saveIt )
		{
		double fck	= mInputConcreteFck.getDoubleValue();
		if( fck == 0.0 )
			{
			return false;
			}

		double gammaC	= 1.5;
		// For fck below 30 the cube root exceeds 1 and is capped. For fck 60, etaFc is about
		// 0.794, giving fcd 31.7 and tauCd 1.55; for fck 30, fcd is 20.0 and tauCd 1.10.
		double etaFc	= Math.pow( (30.0 / fck), (1.0 / 3.0) );
		if( etaFc > 1.0 )
			{
			etaFc	= 1.0;
			}

		double fcd		= Math.round( 10.0 * etaFc * fck / gammaC ) / 10.0;
		// Rounding 30·√fck/1.5 to a whole number and then dividing by 100 is the same as rounding
		// 0.3·√fck/1.5 to hundredths.
		double tauCd	= Math.round( (30.0 * Math.sqrt( fck ) / gammaC) ) / 100.0;

		String nameKey	= mInputConcreteName.getText();
		if(( nameKey == null ) || ( nameKey.length() <= 0 ) )
			{
			return false;
			}

		if( saveIt )
			{
			boolean isValid	= true;
			int itemCount	= mComboBoxConcreteQuality.getItemCount();
			// The name is rejected if it equals any listed key or its translated text, or if the
			// database already holds the translated name; an error box then appears and nothing is
			// added.
			for( int ii = 0; ii < itemCount; ii++ )
				{
				ABeton betonItem	= (ABeton) mComboBoxConcreteQuality.getItemAt( ii );
				String item			= betonItem.getKey();
				if( nameKey.equals( item ) || nameKey.equals( ATextResource.getText( item ) ) )
					{
					isValid	= false;
					break;
					}
				}
			ADatabase database	= AGlobals.getDatabase();
			if( !isValid || database.containsBeton( ATextResource.getText( nameKey ) ) )
				{
				JOptionPane.showMessageDialog( this,
						ATextResource.getText( ERROR_CONCRETE_NAME_KEY ),
						ATextResource.getText( ERROR_TITLE_KEY ),
						JOptionPane.ERROR_MESSAGE );
				return false;
				}

			ABeton concreteQuality	= new ABeton();
			concreteQuality.setKey( nameKey );
			concreteQuality.setFCK( fck );
			concreteQuality.setFC( fcd );
			concreteQuality.setTC( tauCd );
			concreteQuality.setUserDefined( true );

			if( mNewConcreteList == null )
				{
				mNewConcreteList	= new ArrayList<ABeton>();
				}
			mNewConcreteList.add( concreteQuality );

			mComboBoxConcreteQuality.addItem( concreteQuality );
			// This selection fires itemStateChanged, because the listener is attached again by
			// now; that sets mSelectedBeton to the new quality and refreshes the fields from it.
			mComboBoxConcreteQuality.setSelectedItem( concreteQuality );
			}
		else
			{
			mInputConcreteFcd.setValue( fcd );
			mInputConcreteTauCd.setValue( tauCd );
			mInputConcreteGammaC.setValue( gammaC );
			}
		return true;
		}

	/**
	 * Inverts the tauCd formula: fck = (100·tauCd·1.5/30)². For example, 1.10 gives 5.5², which is
	 * 30.25.
	 */
	private double calculateFck( double pTauCd )
		{
		return Math.pow( ((100.0 * pTauCd * 1.5) / 30.0), 2.0 );
		}

	private void buttonOK_actionPerformed( ActionEvent e )
		{
		// While a new quality is being defined, its name is regenerated from the entered fck, for
		// example "fck" + 35.0 gives "fck35.0".
		if( mInputConcreteFck.isEditable() )
			{
			mInputConcreteName.setText( "fck" + mInputConcreteFck.getDoubleValueWhenFocusLost() );
			}
		// If validation fails, the dialog stays open and the fields stay unlocked so the user can
		// correct the value.
		if( !calculateConcreteValues( true ) )
			{
			return;
			}

		setConcreteFieldsEditable( false );

		AProperties properties	= (AProperties) ALibGlobals.getProperties();
		boolean isChanged		= false;
		// The properties are written to storage only when new qualities were added, after the load
		// panel has reloaded its concrete table.
		if(( mNewConcreteList != null ) && ( !mNewConcreteList.isEmpty() ) )
			{
			for( ABeton beton : mNewConcreteList )
				{
				properties.addConcreteQuality( beton );
				}
			mLoadPanel.loadBetonTable();
			isChanged	= true;
			}

		// Null when no combo selection event has happened since this instance was created.
		if( mSelectedBeton != null )
			{
			mPosition.setBetonQualitaet( mSelectedBeton.getKey() );
			mLoadPanel.selectBQ( mSelectedBeton.getKey() );
			// the selection above does not report itself, so the position is calculated here
			if( ALibGlobals.getFrameObject() instanceof com.dradaren.anco2002.gui.AMainFrameGUI )
				{
				((com.dradaren.anco2002.gui.AMainFrameGUI) ALibGlobals.getFrameObject()).updateCalculation( true );
				}
			}

		if( isChanged )
			{
			properties.saveProperties();
			}
		dispose();
		}

	private void buttonCancel_actionPerformed( ActionEvent e )
		{
		dispose();
		}

	public void actionPerformed( ActionEvent pEvent )
		{
		// The cast holds because this listener is registered only on the three buttons.
		AbstractButton button	= (AbstractButton) pEvent.getSource();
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
		if( button == mButtonNewConcreteQuality )
			{
			// Unlocks the fields before clearing them, so focus moves to the fck field and the
			// user starts from zeros.
			setConcreteFieldsEditable( true );
			setConcreteFields( null );
			return;
			}
		}

	public void focusGained( FocusEvent pEvent )
		{
		AInputField inputField	= (AInputField) pEvent.getSource();
		inputField.focusGained( false );
		}

	public void focusLost( FocusEvent pEvent )
		{
		AInputField inputField	= (AInputField) pEvent.getSource();
		if( inputField == mInputConcreteFck )
			{
			// Every time the fck field loses focus, the name is regenerated and the derived values
			// are previewed; a zero fck leaves the preview unchanged.
			double fck	= mInputConcreteFck.getDoubleValueWhenFocusLost();
			mInputConcreteName.setText( "fck" + fck );

			if( calculateConcreteValues( false ) )
				{
				mButtonOK.setEnabled( true );
				}
			}
		}

	public void itemStateChanged( ItemEvent e )
		{
		// Deselection events are ignored; only a newly selected ABeton updates the fields and
		// mSelectedBeton.
		if( e.getStateChange() == ItemEvent.SELECTED )
			{
			Object item	= e.getItem();
			if( item instanceof ABeton )
				{
				mSelectedBeton	= (ABeton) item;
				setConcreteFields( mSelectedBeton );
				}
			}
		}

	/**
	 * Shows each quality as its translated key, then "*" for user-defined qualities or ": " for
	 * the others, then the translated norm description, laid out right to left.
	 */
	class RightRenderer extends JLabel implements ListCellRenderer
		{
		public RightRenderer()
			{
			setOpaque( true );
			}

		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
			{
			// For a null value the label text is cleared; only the colours are updated.
			setText( "" );
			if( value != null )
				{
				ABeton beton	= (ABeton) value;
				String mark		= null;
				if( beton.isUserDefined() )
					{
					mark	= "*";
					}
				else
					{
					mark	= ": ";
					}
				setText( ATextResource.getText( beton.getKey() ) + mark + ATextResource.getText( beton.getNormDescriptionKey() ) );
				setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
				}

			try
				{
				if( isSelected )
					{
					// Selected rows use the application's selection colour with white text; other
					// rows use the list's own colours.
					setBackground( ADefines.COLOR_SELECTION_BACKGROUND );
					setForeground( Color.WHITE );
					}
				else
					{
					setBackground( list.getBackground() );
					setForeground( list.getForeground() );
					}
				}
			catch( Exception e )
				{
				// colouring errors are ignored
				}
			return this;
			}
		}
	}
