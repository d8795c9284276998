/*
 * Lets the user edit the border between a wall's front base and its base, in one of three layouts
 * chosen by the command string given to the constructor. "frontbaseOverlap" and "frontbaseSetback"
 * show a common margin field above a measuring picture with four side margin fields.
 * "frontbaseBase" shows two radio buttons choosing which part takes the other's size. setValues
 * derives the margins from the anchor points and sizes of both parts, and the I_WallPropertyPanel
 * getters turn them back into length, height and offsets using the same command. Those getters
 * read mBase or mFrontBase, so setValues must run first.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.gui.InputField;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.border.EmptyBorder;

/**
 * Panel, um Rand der Wand mit Herd bzw. Sockel zu definieren.
 */
public class WallBorderPropertyPanel extends Panel implements
	I_WallPropertyPanel, FocusListener, Observer, FaplanConstants {
	
	//Labels,	Keys für ATextResource	
	private static final String LABEL_MARGINS  = "faplan.property.Wall.margins";
	private static final String LABEL_FRONTBASE_LIKE_BASE  = "faplan.property.Wall.frontbaseLikeBase";
	private static final String LABEL_BASE_LIKE_FRONTBASE = "faplan.property.Wall.baseLikeFrontbase";
	
	/**
	 * Applied once in initComponents through setSize; the BorderLayout content decides the actual
	 * arrangement.
	 */
	private static final int DIALOG_WIDTH = 500;
	private static final int DIALOG_HEIGHT = 400;
	private static final int FIELD_WIDTH = 40;
	private static final int FIELD_HEIGHT = 20;
	
	/**
	 * Both names are resolved under "icons/" relative to FaplanConstants.MAIN_CLASS by ImageLabel.
	 */
	private static final String IMAGE_FILE_OVERLAP = "measuringOverlap.jpg";
	private static final String IMAGE_FILE_SETBACK = "measuringSetback.jpg";
	
	
	/**
	 * Set only on the four side fields placed on the picture; the common margin field keeps its
	 * default font.
	 */
	public static final Font FONT_MEASURING_MARGIN = new Font( "Dialog", Font.PLAIN, 10 );
	
	
	
	/** Label für header für alle Ränder  */
	private Label mLabelMarginsAll = new Label();

	/**  Label für die Masseinheit des Randes im Header */
	private Label mLabelMarginsAllUnit = new Label();

	/**  Label für Radio-Button: Herd wie Sockel */
	private Label mLabelFrontbaseLikeBase = new Label();

	/**  Label für Radio-Button: Sockel wie Herd */
	private Label mLabelBaseLikeFrontbase = new Label();


	/**
	 * Created in buildPropertyPanel for the overlap and setback commands before buildMarginsPanel
	 * places it; it stays null for "frontbaseBase".
	 */
	private ImageLabel mImageLabel = null;


	/**
	 * The common field only spreads its value to the four side fields in focusLost; the getters
	 * read just the side fields.
	 */
	private InputField mInputMarginsAll = null;
	private InputField mInputLeftMargin = null;
	private InputField mInputRightMargin = null;
	private InputField mInputUpperMargin = null;
	private InputField mInputLowerMargin = null;

	/**
	 * Both share one CheckboxGroup, so exactly one is selected; "front base like base" starts
	 * selected.
	 */
	private Checkbox mRadioButtonFrontbaseLikeBase = null;
	private Checkbox mRadioButtonBaseLikeFrontbase = null;



	/**
	 * Chooses the layout in buildPropertyPanel and the formula in each getter. An unmatched value
	 * leaves the panel empty, and the size getters then fall through to the radio button branch.
	 */
	private String mCommand = null;



	/** Referenz auf den Herdzug */
	private FrontBase mFrontBase = null;
	/** Referenz auf den Sockel */
	private Base mBase = null;


	private int mMode = 0;





	/** Konstruktor */
	public WallBorderPropertyPanel(String pCommand) {
		// Must be stored before buildPropertyPanel, which branches on it; a null command makes
		// equals throw there, and the constructor catches it.
		mCommand = pCommand;

		try {
			// Order matters: the fields and radio buttons must exist before the builders add them,
			// and textInit fills labels already placed.
			initComponents();
			buildPropertyPanel();          
			textInit();
			// Registered last, so if an earlier step throws, this panel never receives language
			// change notifications.
			ATextResource.addObserver( this );
		} catch ( Exception ex ) {
			// Also catches the IOException from loading the picture, leaving the panel partly
			// built.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}


	/**
	* Komponenten für ganzen Dialog initialisieren
	* @exception java.lang.Exception
	*/
	private void initComponents() throws Exception {
		this.setLayout( new BorderLayout() );
		this.setSize( new Dimension( DIALOG_WIDTH , DIALOG_HEIGHT ) );


		// Eingabefelder für die Ränder
		mInputMarginsAll = new InputField( 0, 4 );
		mInputLeftMargin = new InputField( 0, 4 );
		mInputRightMargin = new InputField( 0, 4 );
		mInputUpperMargin = new InputField( 0, 4 );
		mInputLowerMargin = new InputField( 0, 4 );
		
		
		// All five fields report to this panel, so focusLost can tell the common field apart by
		// identity.
		mInputMarginsAll.addFocusListener( this );
		mInputLeftMargin.addFocusListener( this );
		mInputRightMargin.addFocusListener( this );
		mInputUpperMargin.addFocusListener( this );
		mInputLowerMargin.addFocusListener( this );		
		
		
		mInputLeftMargin.setFont( FONT_MEASURING_MARGIN );
		mInputRightMargin.setFont( FONT_MEASURING_MARGIN );
		mInputUpperMargin.setFont( FONT_MEASURING_MARGIN );
		mInputLowerMargin.setFont( FONT_MEASURING_MARGIN );


		// The group gives radio button behaviour; resizeFrontBase and the size getters read only
		// the first button's state.
		CheckboxGroup actionButtonGroup = new CheckboxGroup();
		mRadioButtonFrontbaseLikeBase = new Checkbox( "", actionButtonGroup,  true );
		mRadioButtonBaseLikeFrontbase = new Checkbox( "", actionButtonGroup,  false );
	}


	/**
	* Header für Auswahl Herd wie Sockel bzw. Sockel wie Herd
	* @return Component
	*/
	private Component buildSameSizeHeaderPanel() {

		//	Panel definieren
		FormLayout layout = new FormLayout( "0dlu, pref, 5dlu, pref, pref",
																				"0dlu, pref, 2dlu, pref, 10dlu" );

		PanelBuilder builder = new PanelBuilder( layout );
		builder.setBorder( new EmptyBorder( 10, 10, 0, 10 ) );

		CellConstraints cc = new CellConstraints();


		builder.add( mLabelFrontbaseLikeBase, cc.xy( 2, 2 ) );
		builder.add( mLabelBaseLikeFrontbase, cc.xy( 2, 4 ) );

		builder.add( mRadioButtonFrontbaseLikeBase, cc.xy( 4, 2) );
		builder.add( mRadioButtonBaseLikeFrontbase, cc.xy( 4, 4) );

		// Styling der Komponenten
		Component c = builder.getContainer();
		c.setBackground( Color.white );

		return c;
	}






	/**
	* Header für Bemassungsrand
	* @return Component
	*/
	private Component buildMarginsHeaderPanel() {
		//
		//	Panel definieren
		//-------------------

		FormLayout layout = new FormLayout( "0dlu, pref, 5dlu, pref, pref",
																				"0dlu, pref, 10dlu" );

		PanelBuilder builder = new PanelBuilder( layout );
		builder.setBorder( new EmptyBorder( 10, 10, 0, 10 ) );

		CellConstraints cc = new CellConstraints();


		builder.add( mLabelMarginsAll, cc.xy( 2, 2 ) );
		builder.add( mInputMarginsAll, cc.xy( 4, 2) );
		builder.add( mLabelMarginsAllUnit, cc.xy( 5, 2 ) );

		// Styling der Komponenten
		Component c;
		c = builder.getContainer();
		c.setBackground( Color.white );

		return c;
	}








	/**
	* Panel für Bemassungsrand
	* @return Component
	*/
	private Component buildMarginsPanel() {
		//
		// Panel definieren
		//------------------

		FormLayout layout = new FormLayout( "0dlu, 7px,40px,110px,40px,65px,40px,pref:grow",
																	"0dlu, 15px,20px,60px,20px,70px,20px,pref:grow" );
		

		// Pixel widths place the side fields around the picture: upper at column 5 row 3, left at
		// column 3 row 5, right at column 7 row 5, lower at column 5 row 7.
		PanelBuilder builder = new PanelBuilder( layout );
		builder.setBorder( new EmptyBorder( 0, 10, 10, 10 ) );


		CellConstraints cc = new CellConstraints();

		builder.add( mInputUpperMargin, cc.xy( 5, 3 ) );
		builder.add( mInputLeftMargin, cc.xy( 3, 5 ) );
		builder.add( mInputRightMargin, cc.xy( 7, 5 ) );
		builder.add( mInputLowerMargin, cc.xy( 5, 7) );
		
		// Spans all 8 by 8 cells and is added after the four fields, so it has a higher index and
		// lies beneath them in AWT stacking order.
		builder.add( mImageLabel, cc.xywh( 1, 1, 8, 8 ) );


		// Styling der Komponenten
		Component c;
		c = builder.getContainer();
		c.setBackground( Color.white );

		return c;
	}




	/**
	* UI-Komponenten für ganzen Dialog erzeugen
	* @exception java.lang.Exception
	*/
	private void buildPropertyPanel() throws Exception {
		
		// Clears any children so the panel holds only the layout chosen below.
		this.removeAll();
		
		// Overlap and setback build identical panels apart from the picture; they differ only in
		// the getters' formulas.
		if ( mCommand.equals( "frontbaseOverlap" ) ) {
			mImageLabel = new ImageLabel( IMAGE_FILE_OVERLAP );
			this.add( buildMarginsHeaderPanel(), BorderLayout.NORTH );
			this.add( buildMarginsPanel(), BorderLayout.CENTER );
		} 
		else if ( mCommand.equals( "frontbaseSetback" ) ) {
			mImageLabel = new ImageLabel( IMAGE_FILE_SETBACK  );
			this.add( buildMarginsHeaderPanel(), BorderLayout.NORTH );
			this.add( buildMarginsPanel(), BorderLayout.CENTER );
		} 
		else if ( mCommand.equals( "frontbaseBase" ) ) {
			// No picture or margin fields here; the side fields still exist but are not shown.
			this.add( buildSameSizeHeaderPanel(), BorderLayout.CENTER );
		} 
		

	}





	/**
	* Erzeuge Translations bei Sprachwechsel, bzw. beim Anlegen des Panels
	*/
	private void textInit() {
		mLabelMarginsAll.setText( ATextResource.getText( LABEL_MARGINS ) );
		
		mLabelFrontbaseLikeBase.setText( ATextResource.getText( LABEL_FRONTBASE_LIKE_BASE ) );
		mLabelBaseLikeFrontbase.setText( ATextResource.getText( LABEL_BASE_LIKE_FRONTBASE ) );
		

			// The unit comes from the global properties, which must be a FaplanProperties
			// instance, or the cast throws.
			FaplanProperties properties  = (FaplanProperties)ALibGlobals.getProperties();
			String lengthenUnit = properties.getMeasuringUnit();
			mLabelMarginsAllUnit.setText( lengthenUnit );
	}	




	/**
	* Daten setzen.
	*/
	public void setValues( Base pBase, FrontBase pFrontBase ) {

		mBase = pBase;
		mFrontBase = pFrontBase;


		// Bemassungen
		APoint3d anchorPointBase = pBase.getAnchorPoint();
		APoint3d anchorPointFrontBase = pFrontBase.getAnchorPoint();

		// Example: base anchor x = 30 and front base anchor x = 10 give left = 20; front base
		// length 500 and base length 440 then give right = 500 - 440 - 20 = 40.
		int left = (int)Math.round( anchorPointBase.x - anchorPointFrontBase.x );
		int right = pFrontBase.getLength() - pBase.getLength() - left;

		// Same scheme vertically: lower from the anchor y difference, upper as the remaining
		// height difference.
		int lower = (int)Math.round( anchorPointBase.y - anchorPointFrontBase.y );
		int upper = pFrontBase.getHeight() - pBase.getHeight() - lower;

		mInputLeftMargin.setValue( left );
		mInputRightMargin.setValue( right );
		mInputUpperMargin.setValue( upper );
		mInputLowerMargin.setValue( lower );

		// The common field shows a value only when all four margins agree; otherwise 0, which
		// focusLost treats as "no common value".
		if ( ( left == right ) && ( right == lower ) && ( lower == upper ) ) {
			mInputMarginsAll.setValue( left );
		}
		else {
			mInputMarginsAll.setValue( 0 );
		}

		
	}

	

	/**
	* I_WallPropertyPanel: Länge zurückgeben.
	* @return int
	*/
	@Override
	public int getLength()  {
		if ( mCommand.equals( "frontbaseOverlap" ) ) {
			// With the example from setValues, 500 - 20 - 40 = 440, giving back the base length.
			return mFrontBase.getLength() - mInputLeftMargin.getIntegerValue() - mInputRightMargin.getIntegerValue();
		}
		else if ( mCommand.equals( "frontbaseSetback" ) ) {
			// Setback measures margins inward from the base, so they are subtracted from the base
			// length instead.
			return mBase.getLength() - mInputLeftMargin.getIntegerValue() - mInputRightMargin.getIntegerValue();
		}
		else {
			// Reached for "frontbaseBase" and any other command: the size follows the base when
			// "front base like base" is selected, else the front base.
			if ( mRadioButtonFrontbaseLikeBase.getState() ) {
				return mBase.getLength();
			}
			else {
				return mFrontBase.getLength();
			}
		}
	}




	/**
	* I_WallPropertyPanel: Höhe zurückgeben.
	* @return int
	*/
	@Override
	public int getHeight()  {
		if ( mCommand.equals( "frontbaseOverlap" ) ) {
			// Same scheme as getLength, using the upper and lower margins.
			return mFrontBase.getHeight() - mInputUpperMargin.getIntegerValue() - mInputLowerMargin.getIntegerValue();
		}
		else if ( mCommand.equals( "frontbaseSetback" ) ) {
			return mBase.getHeight() - mInputUpperMargin.getIntegerValue() - mInputLowerMargin.getIntegerValue();
		}
		else {
			if ( mRadioButtonFrontbaseLikeBase.getState() ) {
				return mBase.getHeight();
			}
			else {
				return mFrontBase.getHeight();
			}
		}



	}


	/**
	* I_WallPropertyPanel: Offset-X zurückgeben.
	* @return int
	*/
	@Override
	public int getOffsetX()  {
		if ( mCommand.equals( "frontbaseOverlap" ) ) {
			return mInputLeftMargin.getIntegerValue();
		}
		else if ( mCommand.equals( "frontbaseSetback" ) ) {
			// Setback shifts the opposite way, hence the negated left margin.
			return -mInputLeftMargin.getIntegerValue();
		}
		else {
			return 0;
		}
	}



	/**
	* I_WallPropertyPanel: Offset-Y zurückgeben.
	* @return int
	*/
	@Override
	public int getOffsetY()  {
		if ( mCommand.equals( "frontbaseOverlap" ) ) {
			return mInputLowerMargin.getIntegerValue();
		}
		else if ( mCommand.equals( "frontbaseSetback" ) ) {
			// Mirrors getOffsetX with the lower margin.
			return -mInputLowerMargin.getIntegerValue();
		}
		else {
			return 0;
		}
	}






	/**
	* I_WallPropertyPanel: Thickness zurückgeben.
	* @return int
	*/
	@Override
	public int getThickness() {
		// Taken from the base in every mode; throws if setValues has not run.
		return mBase.getThickness();
	}





	/**
	* I_WallPropertyPanel: Ist Wand bereits in anderer Wand verwendet ?
	*/
	@Override
	public boolean isUsedInOtherWall() {
		// Zur Zeit nicht berücksichtig
		return false;
	} 





	/**
	* Soll Herdzug resized werden ?
	* @return boolean
	*/
	public boolean resizeFrontBase()  {
		// True when "front base like base" is selected.
		return mRadioButtonFrontbaseLikeBase.getState();
		
	}



	

	/**
	* FocusListener
	* @param pEvent FocusEvent
	*/
	@Override
	public void focusGained( FocusEvent pEvent ) {
		Object source = pEvent.getSource();
		if ( source instanceof InputField ) {
			InputField field = (InputField)source;
			// Only InputField sources are handled; the radio buttons have no focus listener from
			// this panel.
			field.focusGained( false );
		}
	} 


	/**
	* FocusListener
	* @param pEvent FocusEvent
	*/
	@Override
	public void focusLost( FocusEvent pEvent ) {
		Object source = pEvent.getSource();
		if ( source instanceof InputField ) {
			InputField field = (InputField)source;
			// Read for every field, but only the common field uses it below.
			int value = field.getIntegerValueWhenFocusLost();

			if ( field == mInputMarginsAll ) { // Bei allgemeiner Definition
				// Zero leaves the side fields untouched, so a common margin of zero cannot be
				// spread through this field.
				if ( value != 0 ) {
					mInputLeftMargin.setValue( value );
					mInputRightMargin.setValue( value );
					mInputUpperMargin.setValue( value );
					mInputLowerMargin.setValue( value );
				}
			}
		}
	}


	
	/**
	* Reinit der Texte bei Sprachwechsel
	* @param o java.util.Observable - Source of the notify, not used in this method
	* @param arg java.lang.Object - not used in this method
	*/
	@Override
	public void update( Observable o, Object arg ) {
	  // Also refreshes the unit label, since textInit reads the measuring unit again.
	  textInit();
	}






	/**
	 * Klasse für Image-Label (Bild der Bemassung auf dem Panel).
	 */
	private static class ImageLabel extends Canvas {
		 private transient Image img = null;
			public ImageLabel( String pFile ) throws IOException {
				// The IOException propagates to the constructor; the picture is read once, when
				// the panel is built.
				img = ImageIO.read( FaplanConstants.MAIN_CLASS.getResource( "icons/" + pFile ) );
				
				// Waits for the image with tracker id 0; an interruption is ignored and
				// construction continues.
				MediaTracker mt = new MediaTracker( this );
			mt.addImage( img, 0 );
			try {
				mt.waitForAll();
			} catch( java.lang.InterruptedException e ) {}
			
				
			}
			 @Override
			 public void paint( Graphics g ) {
			 g.drawImage( img, 0, 0, this );
			 }
		    
			 @Override
			 public Dimension getPreferredSize() {
			 // The image size is reported as both preferred and minimum size.
			 return new Dimension( img.getWidth(this), img.getHeight(this) );
			 }
			 @Override
			 public Dimension getMinimumSize() {
			 return getPreferredSize();
			 }
	}





}
