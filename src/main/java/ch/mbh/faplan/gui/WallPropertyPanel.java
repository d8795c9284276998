/*
 * Shows and edits the size, thickness, air thickness and offset of one of three wall shapes, keyed
 * "base", "frontbase" or "isolation", as an AWT form. setWallKey must run first: it stores the key
 * that setValues and getThickness test, sets the field visibility and the texts, and creates the
 * measuring image. setValues copies a shape's values into the input fields, remembers a polygon
 * rubberband, and rebuilds the form unless the whole polygon was dragged. getValues later writes
 * the fields back into a Wall, or derives them from the rubberband's last action. Every
 * ATextResource notification rebuilds the form, and the visibility flags decide which rows the
 * builders place and which inputs getValues reads.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygon;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * present properties for base, frontBase and isolation
 *
 */
public class WallPropertyPanel extends Panel implements I_WallPropertyPanel, FocusListener, ItemListener, Observer, FaplanConstants {

	/**
	 * Format string for the dialog title; setWallKey fills its placeholder with the localized name
	 * of the current wall.
	 */
	private static final String	PROPERTY_DIALOG_TITLE_KEY = "faplan.property.Wall.dialogTitle";

	/**
	 * Text resource keys; the size title, use-in-other-wall, offset title and thickness keys are
	 * format strings that setWallKey fills with wall names.
	 */
	private static final String LABEL_SIZE_TITLE = "faplan.property.Wall.sizeTitle";
	private static final String LABEL_LENGTH = "faplan.property.Wall.length";
	private static final String LABEL_HEIGHT = "faplan.property.Wall.height";
	private static final String LABEL_LENGTH_LEFT  = "faplan.property.Wall.lengthLeft";
	private static final String LABEL_HEIGHT_LEFT  = "faplan.property.Wall.heightLeft";
	private static final String LABEL_LENGTH_RIGHT = "faplan.property.Wall.lengthRight";
	private static final String LABEL_HEIGHT_RIGHT = "faplan.property.Wall.heightRight";
	private static final String LABEL_MEASURES = "faplan.property.Wall.measures";
	private static final String LABEL_USE_IN_OTHER_WALL = "faplan.property.Wall.useInOtherWall";
	private static final String LABEL_THICKNESS = "faplan.property.Wall.thickness";
	private static final String LABEL_AIR_THICKNESS = "faplan.property.Wall.airThickness";
	private static final String LABEL_OFFSET_TITLE = "faplan.property.Wall.offsetTitle";
	private static final String LABEL_OFFSET_X = "faplan.property.Wall.offsetX";
	private static final String LABEL_OFFSET_Y = "faplan.property.Wall.offsetY";
	
	/**
	 * Keys for localized wall names that are inserted into the format strings above.
	 */
	private static final String AFFECTED_WALL_BASE = "faplan.shape.base";
	private static final String AFFECTED_WALL_FRONTBASE = "faplan.shape.frontBase";
	private static final String AFFECTED_WALL_ISOLATION = "faplan.shape.isolation";

	/**
	 * File names looked up under "icons/" next to MAIN_CLASS by ImageLabel; setWallKey picks one
	 * per wall key.
	 */
	private static final String IMAGE_FILE_BASE = "measuringBase.jpg";
	private static final String IMAGE_FILE_FRONTBASE = "measuringFrontBase.jpg";
	private static final String IMAGE_FILE_ISOLATION = "measuringIsolation.jpg";

	/**
	 * Initial size only; initComponents applies it once, and the form layout decides the actual
	 * arrangement.
	 */
	private static final int DIALOG_WIDTH = 500;
	private static final int DIALOG_HEIGHT = 400;
	private static final Color BACKGROUND = new Color (255, 255, 255);

	/**
	 * Label texts come from textInit and setWallKey; setVisibility switches most of these on or
	 * off as a group.
	 */
	private Label mLabelSizeTitle = new Label ();
	private Label mLabelLength = new Label ();
	private Label mLabelLengthUnit = new Label ();
	private Label mLabelLengthL = new Label ();
	private Label mLabelLengthLUnit = new Label ();
	private Label mLabelLengthR = new Label ();
	private Label mLabelLengthRUnit = new Label ();
	private Label mLabelHeight = new Label ();
	private Label mLabelHeightUnit = new Label ();
	private Label mLabelHeightL = new Label ();
	private Label mLabelHeightLUnit = new Label ();
	private Label mLabelHeightR = new Label ();
	private Label mLabelHeightRUnit = new Label ();
	
	private Label mLabelUseInOtherWall = new Label ();
	private Label mLabelOffsetTitle = new Label ();
	private Label mLabelOffsetX = new Label ();
	private Label mLabelOffsetXUnit = new Label ();
	private Label mLabelOffsetY = new Label ();
	private Label mLabelOffsetYUnit = new Label ();
	
	private Label mLabelThickness = new Label ();
	private Label mLabelAirThickness = new Label ();
	private Label mLabelThicknessUnit = new Label ();
	private Label mLabelAirThicknessUnit = new Label ();

	/**
	 * Replaced by a new instance on each successful setWallKey; only buildBigPanel places it.
	 */
	private ImageLabel mImageLabel = null;

	private InputField mInputLength = null;
	private InputField mInputLengthL = null;
	private InputField mInputLengthR = null;
	private InputField mInputHeight = null;
	private InputField mInputHeightL = null;
	private InputField mInputHeightR = null;
	private Checkbox mCheckBoxUseInOtherWall = null;
	private InputField mInputThickness = null;
	private InputField mInputAirThickness = null;
	/**
	 * Thickness choices for frontbase and isolation, filled by fillThicknessList; it shares a
	 * layout cell with mInputThickness, and the visibility code keeps only one of the two shown.
	 */
	private List mListThickness = null;
	private InputField mInputOffsetX = null;
	private InputField mInputOffsetY = null;
	
	/**
	 * Stored before setWallKey validates it, so an unknown key stays here even though setWallKey
	 * rejects it.
	 */
	private String mWallKey = null;
	
	/**
	 * Polygon rubberband passed to the latest setValues, or null otherwise; a non-null value
	 * selects the small form and makes getValues read the rubberband instead of the inputs.
	 */
	private MRubberband mRubberband = null;


    /** Creates new WallPropertyPanel */
    public WallPropertyPanel()
    {
        // Setup failures are printed and the error log is shown instead of rethrowing, so the
        // constructor always returns.
        try
        {
            initComponents();
            // Registers for text resource changes; update() then rebuilds the form so that labels
            // show the new texts.
            ATextResource.addObserver (this);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    /**
     * Only creates the widgets and wires the listeners; nothing is placed until buildPropertyPanel
     * runs from setValues or update.
     */
    private void initComponents() throws Exception
    {
		this.setLayout(new BorderLayout());
        setSize (new Dimension (DIALOG_WIDTH, DIALOG_HEIGHT));


        mInputLength = new InputField (0,5);
        mInputHeight = new InputField (0,5);
        mInputLengthL = new InputField (0,5);
        mInputHeightL = new InputField (0,5);
        mInputLengthR = new InputField (0,5);
        mInputHeightR = new InputField (0,5);
        mCheckBoxUseInOtherWall = new Checkbox ();
        mInputOffsetX = new InputField (0,5);
        mInputOffsetY = new InputField (0,5);
        mInputThickness = new InputField (0,5);
        mInputAirThickness = new InputField (0,5);
        mListThickness = new List (3, false);
        
        // Every numeric input reports to focusLost, which turns a negative entry into its absolute
        // value.
        mInputLength.addFocusListener (this);
        mInputLengthL.addFocusListener (this);
        mInputLengthR.addFocusListener (this);
        mInputHeight.addFocusListener (this);
        mInputHeightL.addFocusListener (this);
        mInputHeightR.addFocusListener (this);
        mInputOffsetX.addFocusListener (this);
        mInputOffsetY.addFocusListener (this);
        mInputThickness.addFocusListener (this);
        mInputAirThickness.addFocusListener (this);
        mCheckBoxUseInOtherWall.addItemListener (this);
}



	/**
	 * Returns the formatted dialog title for the key; for an unknown key the exception is caught
	 * here and the initial empty title is returned, with labels and visibility left as they were.
	 */
	public String setWallKey (String pWallKey)
	{
		mWallKey = pWallKey;
		String dialogTitle = "";
		
		try
		{
			// build title and labels according to mWallKey
			String thisWall = "";
			String otherWall = "";
			
			// true for base and frontbase, which show size, offset and checkbox rows; false for
			// isolation, which instead shows the air thickness fields and the thickness list.
			boolean isVisible = false;
			
			if (mWallKey.equals("base"))
			{
				thisWall = ATextResource.getText (AFFECTED_WALL_BASE);
				otherWall = ATextResource.getText (AFFECTED_WALL_FRONTBASE);
				// The image is created eagerly and blocks until loaded (see ImageLabel); it
				// reaches the screen only at the next buildBigPanel.
				mImageLabel = new ImageLabel (IMAGE_FILE_BASE);
				isVisible = true;
				dialogTitle = String.format (ATextResource.getText (PROPERTY_DIALOG_TITLE_KEY),
						ATextResource.getText (AFFECTED_WALL_BASE));
			}
			else if (mWallKey.equals("frontbase"))
			{
				thisWall = ATextResource.getText (AFFECTED_WALL_FRONTBASE);
				// Frontbase names base as the other wall and base names frontbase; the isolation
				// branch sets no other wall, so its checkbox label and offset title are formatted
				// with an empty name.
				otherWall = ATextResource.getText (AFFECTED_WALL_BASE);
				mImageLabel = new ImageLabel (IMAGE_FILE_FRONTBASE);
				isVisible = true;
				dialogTitle = String.format (ATextResource.getText (PROPERTY_DIALOG_TITLE_KEY),
						ATextResource.getText (AFFECTED_WALL_FRONTBASE));
			}
			else if (mWallKey.equals("isolation"))
			{
				thisWall = ATextResource.getText (AFFECTED_WALL_ISOLATION);
				mImageLabel = new ImageLabel (IMAGE_FILE_ISOLATION);
				isVisible = false;
				dialogTitle = String.format (ATextResource.getText (PROPERTY_DIALOG_TITLE_KEY),
						ATextResource.getText (AFFECTED_WALL_ISOLATION));
			}
			else
			{
				Exception ex = new Exception ( "wall key invalid (" + mWallKey + ")");
				throw ex;
			}
			
			// Must run before any layout build, because buildSmallPanel and buildBigPanel decide
			// what to place from isVisible().
			setVisibility(isVisible);

			// buildBigPanel reads this label's text back for its section title, so the formatting
			// has to happen here first.
			mLabelSizeTitle.setText(String.format (ATextResource.getText (LABEL_SIZE_TITLE), thisWall));
			mCheckBoxUseInOtherWall.setLabel (String.format (ATextResource.getText (LABEL_USE_IN_OTHER_WALL), otherWall));
			mLabelOffsetTitle.setText (String.format (ATextResource.getText (LABEL_OFFSET_TITLE), otherWall));
			mLabelThickness.setText (String.format (ATextResource.getText (LABEL_THICKNESS), thisWall));

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}

		return dialogTitle;
	}


	/**
	 * Compact form used while a rubberband is active: at most a checkbox row and a thickness row,
	 * with no size, offset or image rows.
	 */
	private Component buildSmallPanel() throws Exception
	{
		// Same eleven columns as buildBigPanel, so the thickness input, unit and air fields sit in
		// matching columns 4, 5, 7, 9 and 10.
		FormLayout layout = new FormLayout (
			"2dlu, pref, 5dlu, min(pref;30dlu), pref, 5dlu, pref, 5dlu, pref, pref, pref:grow",	// columns
			"2dlu, pref," +		// 															row 2
			"2dlu, pref," 			// 															row 4
			);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));

		CellConstraints cc = new CellConstraints();

		// at base, setVisibility (true); at frontBase and isolation, setVisibility (false);
		// LastAction is 2 (move rubberband) or 4 (change rubberband) at base
		// LastAction is 2 (move rubberband) at frontBase and isolation (no separate Frontbase-shape or isolation-shape available)
		if (((MRubberbandPolygon)mRubberband).getLastAction() == MRubberbandPolygon.DRAGGING_POINT_FINISHED)
		{
			builder.add (mLabelUseInOtherWall,				cc.xy(   2,   2		));
			builder.add (mCheckBoxUseInOtherWall ,			cc.xywh(   4,   2, 8, 1	));
		}

		builder.add (mLabelThickness, 					cc.xy(   2,   4		));

		// at base and frontBase, setVisibility (false); at isolation, setVisibility (true);
		if (mLabelAirThickness.isVisible())
		{
			builder.add (mLabelAirThickness, 				cc.xy(   7,  4		));
		}

		// Input and list share cell (4,4); both are added, and whichever setVisibility,
		// fillThicknessList or setValues has hidden leaves the other visible there.
		builder.add (mInputThickness, 					cc.xy(   4,  4		));
		builder.add (mListThickness, 					cc.xy(   4,  4		));

		// at base and frontBase, setVisibility (false); at isolation, setVisibility (true);
		if (mInputAirThickness.isVisible())
		{
			builder.add (mInputAirThickness, 					cc.xy(   9,  4		));
		}

		builder.add (mLabelThicknessUnit, 					cc.xy(   5,  4		));

		// at base and frontBase, setVisibility (false); at isolation, setVisibility (true);
		if (mLabelAirThicknessUnit.isVisible())
		{
			builder.add (mLabelAirThicknessUnit, 					cc.xy(   10,  4		));
		}

		Component c = builder.getContainer();
		c.setBackground (Color.white);
		return c;
	}
	

	/**
	 * Full form used without a rubberband; each optional row is placed only when its field is
	 * currently visible, so hidden rows leave only their gap rows.
	 */
	private Component buildBigPanel() throws Exception
	{
		// Even rows hold content and odd rows are spacing, which is why every cc.xy below uses
		// even row numbers.
		FormLayout layout = new FormLayout (
			"2dlu, pref, 5dlu, min(pref;30dlu), pref, 5dlu, pref, 5dlu, pref, pref, pref:grow",	// columns
			"0dlu, pref," +		// row offset, Title (Measures) 								row 2
			"2dlu, pref, " +		// 															row 4
			"2dlu, pref," +		// 															row 6
			"2dlu, pref, " +		// 															row 8
			"2dlu, pref," +		// 															row 10
			"2dlu, pref, " +		// 															row 12
			"2dlu, pref," +		// 															row 14
			"2dlu, pref," +		// 															row 16
			"2dlu, pref," +		// 															row 18
			"4dlu, pref, " +		// Title (Gab) 													row 20
			"2dlu, pref, " +		// 															row 22
			"2dlu, pref," +		// 															row 24
			"10dlu, pref"			// Image														row 26
			);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));

		CellConstraints cc = new CellConstraints();

		// Hidden for isolation, so row 2 stays empty there.
		if (mLabelSizeTitle.isVisible())
		{
			builder.addTitle (mLabelSizeTitle.getText(), cc.xywh( 1,  2,  11,  1	));
		}
			builder.add( mLabelLength	,	cc.xy(   2,   4		));
			builder.add( mInputLength		,	cc.xy(   4,   4		));
			builder.add( mLabelLengthUnit,	cc.xy(   5,   4		));
			builder.add( mLabelHeight		,	cc.xy(   2,   6		));
			builder.add( mInputHeight		,	cc.xy(   4,   6		));
			builder.add( mLabelHeightUnit,	cc.xy(   5,   6		));
			// Left and right rows depend on visibility: with two columns of heights 100 and 150,
			// setHeightsAndLengths shows only the left height row; with three or four columns the
			// flags set by setVisibility decide.
			if (mInputLengthL.isVisible())
			{
				builder.add( mLabelLengthL		,	cc.xy(   2,   8		));
				builder.add( mInputLengthL	,	cc.xy(   4,   8		));
				builder.add( mLabelLengthLUnit,	cc.xy(   5,   8		));
			}
			if (mInputHeightL.isVisible())
			{
				builder.add( mLabelHeightL	,	cc.xy(   2,  10		));
				builder.add( mInputHeightL	,	cc.xy(   4,  10		));
				builder.add( mLabelHeightLUnit,	cc.xy(   5,  10		));
			}
			if (mInputLengthR.isVisible())
			{
				builder.add( mLabelLengthR		,	cc.xy(   2,  12		));
				builder.add( mInputLengthR	,	cc.xy(   4,  12		));
				builder.add( mLabelLengthRUnit,	cc.xy(   5,  12		));
			}
			if (mInputHeightR.isVisible())
			{
				builder.add( mLabelHeightR	,	cc.xy(   2,  14		));
				builder.add( mInputHeightR	,	cc.xy(   4,  14		));
				builder.add( mLabelHeightRUnit,	cc.xy(   5,  14		));
			}
			// Carries the "measures" text, acting as the row caption for the checkbox placed in
			// column 4 of the same row.
			builder.add( mLabelUseInOtherWall,			cc.xy(   2,  16		));
			builder.add( mLabelThickness, 			cc.xy(   2,  18		));
			if (mLabelAirThickness.isVisible())
			{
				builder.add (mLabelAirThickness, 				cc.xy(   7,  18		));
			}
			builder.add( mCheckBoxUseInOtherWall ,	cc.xywh(   4,  16, 8, 1	));
			builder.add( mInputThickness, 			cc.xy(   4,  18		));
			builder.add( mListThickness, 			cc.xy(   4,  18		));
			if (mInputAirThickness.isVisible())
			{
				builder.add (mInputAirThickness, 					cc.xy(   9,  18		));
			}
			builder.add( mLabelThicknessUnit, 			cc.xy(   5,  18		));
			if (mLabelAirThicknessUnit.isVisible())
			{
				builder.add (mLabelAirThicknessUnit, 					cc.xy(   10,  18		));
			}
		if (mLabelOffsetTitle.isVisible())
		{
			builder.addTitle (mLabelOffsetTitle.getText(), cc.xywh( 1,  20,  11,  1	));
		}
			builder.add(mLabelOffsetX	,	cc.xy(   2,  22		));
			builder.add( mLabelOffsetY	,	cc.xy(   2,  24		));
			builder.add( mInputOffsetX	,	cc.xy(   4,  22		));
			builder.add( mInputOffsetY	,	cc.xy(   4,  24		));
			builder.add( mLabelOffsetXUnit	,	cc.xy(   5,  22		));
			builder.add( mLabelOffsetYUnit	,	cc.xy(   5,  24		));

		// Spans all eleven columns below the offset rows.
		builder.add( mImageLabel 	,	cc.xywh(   1,  26 ,  11,  1 	));

		Component c = builder.getContainer();
		c.setBackground (BACKGROUND);
		return c;
	}


    /**
     * Runs on every rebuild so that a language change reported through update() reaches all fixed
     * labels and units.
     */
    private void textInit()
    {
    	mLabelUseInOtherWall.setText(ATextResource.getText (LABEL_MEASURES));
    	mLabelLength.setText (ATextResource.getText (LABEL_LENGTH));
		mLabelHeight.setText (ATextResource.getText (LABEL_HEIGHT));
		mLabelLengthL.setText (ATextResource.getText (LABEL_LENGTH_LEFT));
		mLabelHeightL.setText (ATextResource.getText (LABEL_HEIGHT_LEFT));
		mLabelLengthR.setText (ATextResource.getText (LABEL_LENGTH_RIGHT));
		mLabelHeightR.setText (ATextResource.getText (LABEL_HEIGHT_RIGHT));
    	mLabelOffsetX.setText (ATextResource.getText (LABEL_OFFSET_X));
		mLabelOffsetY.setText (ATextResource.getText (LABEL_OFFSET_Y));
		mLabelAirThickness.setText (ATextResource.getText (LABEL_AIR_THICKNESS));
		
		// One measuring unit from the application properties is shown beside every dimension
		// field.
		FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();
		String lengthenUnit = properties.getMeasuringUnit();
		mLabelLengthUnit.setText (lengthenUnit);
		mLabelHeightUnit.setText (lengthenUnit);
		mLabelLengthLUnit.setText (lengthenUnit);
		mLabelHeightLUnit.setText(lengthenUnit);
		mLabelLengthRUnit.setText(lengthenUnit);
		mLabelHeightRUnit.setText(lengthenUnit);
		mLabelOffsetXUnit.setText(lengthenUnit);
		mLabelOffsetYUnit.setText(lengthenUnit);
		mLabelThicknessUnit.setText(lengthenUnit);
		mLabelAirThicknessUnit.setText(lengthenUnit);
    }


	/**
	 * Order matters: texts are refreshed before the builders copy the title texts, and removeAll
	 * detaches the previous form so that repeated rebuilds do not stack panels.
	 */
	private void buildPropertyPanel() throws Exception
	{
		textInit();

		removeAll();
		Component c = null;
		if (mRubberband != null)
		{
			c = buildSmallPanel();
		}
		else
		{
			c = buildBigPanel();
		}
		// Copies the form's white background onto this panel so the area around it matches.
		setBackground(c.getBackground());
		add(c, "Center");
	}


	/**
	 * Switches the size, offset and checkbox widgets together; the air thickness widgets and the
	 * thickness list get the opposite flag, so base and frontbase show one set and isolation the
	 * other.
	 */
	private void setVisibility (boolean pIsVisible)
	{
		mLabelSizeTitle.setVisible (pIsVisible);
		mLabelLength.setVisible (pIsVisible);
		mLabelLengthUnit.setVisible (pIsVisible);
		mLabelLengthL.setVisible (pIsVisible);
		mLabelLengthLUnit.setVisible (pIsVisible);
		mLabelLengthR.setVisible (pIsVisible);
		mLabelLengthRUnit.setVisible (pIsVisible);
		mLabelHeight.setVisible (pIsVisible);
		mLabelHeightUnit.setVisible (pIsVisible);
		mLabelHeightL.setVisible (pIsVisible);
		mLabelHeightLUnit.setVisible (pIsVisible);
		mLabelHeightR.setVisible (pIsVisible);
		mLabelHeightRUnit.setVisible (pIsVisible);
		mLabelUseInOtherWall.setVisible (pIsVisible);
		mLabelOffsetTitle.setVisible (pIsVisible);
		mLabelOffsetX.setVisible (pIsVisible);
		mLabelOffsetXUnit.setVisible (pIsVisible);
		mLabelOffsetY.setVisible (pIsVisible);
		mLabelOffsetYUnit.setVisible (pIsVisible);
		mLabelAirThickness.setVisible(!pIsVisible);
		
		mInputLength.setVisible (pIsVisible);
		mInputHeight.setVisible (pIsVisible);
		mInputLengthL.setVisible (pIsVisible);
		mInputHeightL.setVisible (pIsVisible);
		mInputLengthR.setVisible (pIsVisible);
		mInputHeightR.setVisible (pIsVisible);
		mCheckBoxUseInOtherWall.setVisible (pIsVisible);
		mInputThickness.setVisible (pIsVisible);
		mInputAirThickness.setVisible(!pIsVisible);
		mListThickness.setVisible(!pIsVisible);
		mInputOffsetX.setVisible (pIsVisible);
		mInputOffsetY.setVisible (pIsVisible);
		mLabelAirThicknessUnit.setVisible(!pIsVisible);
	}


    /**
     * returns flag, whether part of this class must be shown or not
     *
     * @param pRubberband current MRubberband, or null, if a mouse-click gave the selected AShape
     * @param pBase current base shape
     * @param pFrontBase current front base shape
     * @param pIsolation current isolation shape
     *
     * @return true, part of this class must be shown; false, only inner reaction
     */
    public boolean setValues (MRubberband pRubberband, Base pBase, FrontBase pFrontBase, Isolation pIsolation)
    {
		// Stays true except after a whole-polygon drag, which needs no user input.
		boolean showDialog = true;

		try
		{
			// first get some values and state; then set these to dialog -elements
			APoint3d anchorPointBase = pBase.getAnchorPoint();
			APoint3d anchorPointFrontBase = pFrontBase.getAnchorPoint();
			if ((pRubberband != null) && (pRubberband instanceof MRubberbandPolygon))
			{
				mRubberband = pRubberband;
				MRubberbandPolygon rbPolygon = (MRubberbandPolygon)mRubberband;
				// The whole polygon was moved: the form is not rebuilt, and getValues later adds
				// the drag offset to the offset fields.
				if (rbPolygon.getLastAction() == MRubberbandPolygon.DRAGGING_POLYGON_FINISHED)
				{
					showDialog = false;
				}
			}
			else
			{
				mRubberband = null;
			}

			// Reset on each load, so the use-in-other-wall choice never carries over from an
			// earlier edit.
			mCheckBoxUseInOtherWall.setState(false);

			double offsetX = 0;
			double offsetY = 0;
			if (mWallKey.equals("frontbase"))
			{
				mInputLength.setValue (pFrontBase.getLength());
				mInputHeight.setValue(pFrontBase.getHeight());
				setHeightsAndLengths(pFrontBase.getHeights(), pFrontBase.getLengths());
				// Offset is base anchor minus frontbase anchor; for example base x 120.7 and
				// frontbase x 100 give 20.7, which is truncated to 20 below.
				offsetX = anchorPointBase.x - anchorPointFrontBase.x;
				offsetY = anchorPointBase.y - anchorPointFrontBase.y;
				int thickness = pFrontBase.getThickness();
				// Lists the predefined frontbase thicknesses; fillThicknessList also shows the
				// list and hides the free input.
				fillThicknessList (thickness, FRONTBASE_THICKNESS_VALUES);
			}
			else if (mWallKey.equals("isolation"))
			{
				mInputLength.setValue (pIsolation.getLength());
				mInputHeight.setValue (pIsolation.getHeight());
				setHeightsAndLengths(pIsolation.getHeights(), pIsolation.getLengths());
				int thickness = pIsolation.getThickness();
				fillThicknessList (thickness, ISOLATION_THICKNESS_VALUES);
				// Air thickness shows the shape's value only when the project position has air;
				// otherwise it shows 0. Offsets stay 0 for isolation.
				Position position = (Position)ALibGlobals.getProjectNode();
				if (position.isAirExisting())
				{
					mInputAirThickness.setValue(pIsolation.getAirThickness());
				}
				else
				{
					mInputAirThickness.setValue(0);
				}
			}
			else
			{
				mInputLength.setValue (pBase.getLength());
				mInputHeight.setValue(pBase.getHeight());
				setHeightsAndLengths(pBase.getHeights(), pBase.getLengths());
				offsetX = anchorPointBase.x - anchorPointFrontBase.x;
				offsetY = anchorPointBase.y - anchorPointFrontBase.y;
				mInputThickness.setValue (pBase.getThickness());
				// Base always uses the free thickness input, overriding a list left visible by an
				// earlier fillThicknessList call.
				mListThickness.setVisible(false);
				mInputThickness.setVisible(true);
			}

			// Cast truncates toward zero, so -3.8 becomes -3.
			mInputOffsetX.setValue((int)offsetX);
			mInputOffsetY.setValue((int)offsetY);

			if (showDialog)
			{
				buildPropertyPanel();
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}

		return showDialog;
	}


	/**
	 * Without a rubberband, writes the inputs into the wall: overall length and height through
	 * setters, then the per-column values directly into the arrays returned by getLengths and
	 * getHeights, in place.
	 */
	public void getValues(Wall pWall)
	{
		if (mRubberband != null)
		{
			getValuesFromRubberband (pWall);
			return;
		}

		pWall.setLength(mInputLength.getIntegerValue());
		pWall.setHeight(mInputHeight.getIntegerValue());
		int heights[] = pWall.getHeights();
		int lengths[] = pWall.getLengths();
		int shapeCount = lengths.length;
		// Two columns: the last length is the overall length; each height comes from its side
		// field when visible, else from the overall height. With heights 100 and 150 only the left
		// field is shown, so heights become {left input, overall height}.
		if (shapeCount==2)
		{
			lengths[1] = mInputLength.getIntegerValue();
			if (mInputHeightL.isVisible())
			{
				heights[0] = mInputHeightL.getIntegerValue();
			}
			else
			{
				heights[0] = mInputHeight.getIntegerValue();
			}
			if (mInputHeightR.isVisible())
			{
				heights[1] = mInputHeightR.getIntegerValue();
			}
			else
			{
				heights[1] = mInputHeight.getIntegerValue();
			}
		}
		else if (shapeCount==3)
		{
			// Inverse of setHeightsAndLengths: lengths {0, 40, 200} display a left length of 40,
			// written back as lengths[1] = 0 + 40.
			lengths[2] = mInputLength.getIntegerValue();
			lengths[1] = lengths[0] + mInputLengthL.getIntegerValue();
			heights[0] = mInputHeightL.getIntegerValue();
		}
		else if (shapeCount==4)
		{
			// lengths[3] is set first because the right length is measured back from it: total 300
			// with right length 50 gives lengths[2] = 250. Other column counts update only the
			// overall length and height.
			lengths[3] = mInputLength.getIntegerValue();
			lengths[1] = mInputLengthL.getIntegerValue();
			heights[0] = mInputHeightL.getIntegerValue();
			lengths[2] = lengths[3] - mInputLengthR.getIntegerValue();
			heights[3] = mInputHeightR.getIntegerValue();
		}
	}


	/**
	 * Only the two finished-drag actions change anything; any other last action leaves both the
	 * wall and the fields untouched.
	 */
	private void getValuesFromRubberband(Wall pWall)
	{
		MRubberbandPolygon rbPolygon = (MRubberbandPolygon)mRubberband;
		if (rbPolygon.getLastAction() == MRubberbandPolygon.DRAGGING_POLYGON_FINISHED)
		{
			rubberbandMoved(rbPolygon.getOffset());
		}
		else if (rbPolygon.getLastAction() == MRubberbandPolygon.DRAGGING_POINT_FINISHED)
		{
			rubberbandChanged(pWall, rbPolygon.getCoordinates());
		}
	}


	/**
	 * Adds the drag vector to the shown offsets, truncating each component: offset 20 plus a drag
	 * of 5.9 gives 25.
	 */
	private void rubberbandMoved(Vector3f pOffset)
	{
		int offsetX = mInputOffsetX.getIntegerValue();
		int offsetY = mInputOffsetY.getIntegerValue();
		offsetX += (int)pOffset.x;
		offsetY += (int)pOffset.y;
		mInputOffsetX.setValue(offsetX);
		mInputOffsetY.setValue(offsetY);
	}


	/**
	 * Rebuilds the wall's columns from the polygon: each distinct x is a column, its length is the
	 * distance from the leftmost x, and its height is the vertical extent found at that x.
	 */
	private void rubberbandChanged(Wall pWall, Point3f[] pCoordinates)
	{
		// coordinates must be absolute
		TreeSet<Float> xSet = new TreeSet<Float>();
		TreeSet<Float> ySet = new TreeSet<Float>();
		for (int ii = 0; ii < pCoordinates.length; ii++)
		{
			xSet.add (pCoordinates[ii].x);
			ySet.add (pCoordinates[ii].y);
		}

		// maybe a polygon extension in rubberband-mode changed count of points; adjust size of arrays at wall
		int lengths[] = pWall.getLengths();
		int heights[] = pWall.getHeights();
		int shapeCount = xSet.size();
		// A point count changed by editing the polygon is handled by replacing both arrays with
		// zeroed ones of the new size before filling them.
		if (shapeCount != lengths.length)
		{
			lengths = new int[shapeCount];
			heights = new int[shapeCount];
			pWall.setLengths(lengths);
			pWall.setHeights(heights);
		}

		int index = 0;
		float x0 = xSet.first();
		float y0 = ySet.first();
		Iterator<Float> it = xSet.iterator();
		while (it.hasNext())
		{
			Float x = it.next();
			lengths[index] = (int)(x-x0);
			// Looks for the first two points with this x. Two found: the height is their
			// difference. One found: the height is its distance from the lowest y. Example:
			// (0,0),(0,100),(200,0),(200,150) gives lengths {0,200} and heights {100,150}.
			float yN1 = Float.NaN;	// two points could have same x-coordinate
			float yN2 = Float.NaN;
			for (int ii = 0; ii < pCoordinates.length; ii++)
			{
				// x is a Float and the right side is a float, so this unboxes and compares
				// numerically.
				if (x == pCoordinates[ii].x)
				{
					if (!Float.isNaN(yN1))
					{
						yN2 = pCoordinates[ii].y;
						break;
					}
					yN1 = pCoordinates[ii].y;
				}
			}
			if (Float.isNaN(yN1) == false && Float.isNaN(yN2) == false)
			{
				heights[index] = (int)Math.abs(yN2 - yN1);
			}
			else if (Float.isNaN(yN1) == false && Float.isNaN(yN2) == true)
			{
				heights[index] = (int)Math.abs(y0 - yN1);
			}
			else
			{
				// The exception is only printed, not thrown; this column's height keeps its
				// previous value.
				Exception ex = new Exception ("no y-coordinate found at x-coordinate " + x);
				ex.printStackTrace();
			}

			index ++;
		}
		// Overall length and height are the bounding box of all points.
		pWall.setLength((int)Math.abs(xSet.last() - x0));
		pWall.setHeight((int)Math.abs(ySet.last() - y0));
		// Unless the change should apply to the other wall, the offset shifts by how far the new
		// lower-left corner lies from the wall's anchor: anchor x 10 and x0 25 add 15.
		if (mCheckBoxUseInOtherWall.getState() == false)
		{
			int offsetX = mInputOffsetX.getIntegerValue();
			int offsetY = mInputOffsetY.getIntegerValue();
			APoint3d anchorPoint = pWall.getAnchorPoint();
			offsetX += (int)(x0-anchorPoint.x);
			offsetY += (int)(y0-anchorPoint.y);
			mInputOffsetX.setValue(offsetX);
			mInputOffsetY.setValue(offsetY);
		}
	}


	/**
	 * Loads the per-column values into the side fields; the column count is the length of
	 * pLengths, and counts other than 2, 3 or 4 leave the side fields unchanged.
	 */
	private void setHeightsAndLengths(int[] pHeights, int[] pLengths)
	{
		int shapeCount = pLengths.length;
		if (shapeCount==2)
		{
			mInputLengthL.setValue(0);
			mInputLengthL.setVisible(false);
			mInputLengthR.setValue(0);
			mInputLengthR.setVisible(false);
			mInputHeightL.setValue(pHeights[0]);
			mInputHeightR.setValue(pHeights[1]);
			// Only the lower side's height is offered: heights {100,150} show the left field,
			// {150,100} the right, and equal heights show neither, so getValues uses the overall
			// height for the hidden side.
			if (pHeights[0] == pHeights[1])
			{
				mInputHeightL.setVisible(false);
				mInputHeightR.setVisible(false);
			}
			else if (pHeights[0] < pHeights[1])
			{
				mInputHeightL.setVisible(true);
				mInputHeightR.setVisible(false);
			}
			else if (pHeights[0] > pHeights[1])
			{
				mInputHeightL.setVisible(false);
				mInputHeightR.setVisible(true);
			}
		}
		else if (shapeCount==3)
		{
			// Left length is the width of the first step, for example lengths {0,40,200} give 40.
			mInputLengthL.setValue(pLengths[1] - pLengths[0]);
			mInputHeightL.setValue(pHeights[0]);
		}
		else if (shapeCount==4)
		{
			mInputLengthL.setValue(pLengths[1]);
			mInputHeightL.setValue(pHeights[0]);
			// Right length is measured from lengths[2] to the last column, for example
			// {0,50,250,300} give 50.
			mInputLengthR.setValue(pLengths[3] - pLengths[2]);
			mInputHeightR.setValue(pHeights[3]);
		}
	}
	
	
	/**
	 * Fills the list with the given thickness values and selects the current one. A thickness not
	 * in the list is appended and selected: values {40,60} with thickness 50 give 40, 60, 50 with
	 * index 2 selected.
	 */
	private void fillThicknessList (int pThickness, Integer[] pValues)
	{
		mListThickness.setVisible(true);
		mInputThickness.setVisible(false);

		mListThickness.removeAll();
		int listIndex;
		int selIndex = -1;
		
		for (listIndex = 0; listIndex < pValues.length; listIndex++)
		{
			mListThickness.add (String.valueOf(pValues[listIndex]), listIndex);
			if (pThickness == pValues[listIndex].intValue())
			{
				selIndex = listIndex;
			}
		}
		if (selIndex < 0)
		{
			mListThickness.add (String.valueOf(pThickness), listIndex);
			selIndex = listIndex;
		}
		mListThickness.select(selIndex);
		// Keeps the input in step with the list so getThickness has a value to fall back on.
		mInputThickness.setValue(pThickness);	// value can be used when call getThickness(), if input-field is visible
	}


	public int getLength()
	{
		return mInputLength.getIntegerValue();
	}

	
	public int getHeight()
	{
		return mInputHeight.getIntegerValue();
	}

	
	/**
	 * Base reads the free input; the other walls parse the selected list item. With nothing
	 * selected getSelectedItem returns null, parseInt throws NumberFormatException, and the
	 * mirrored input value is returned instead.
	 */
	public int getThickness()
	{
		if (mWallKey.equals("base"))
		{
			return mInputThickness.getIntegerValue();
		}
		String item = mListThickness.getSelectedItem();
		try
		{
			return Integer.parseInt(item);
		}
		catch(NumberFormatException nfe)
		{
			return mInputThickness.getIntegerValue();
		}
	}
	
	
	public int getAirThickness()
	{
		return mInputAirThickness.getIntegerValue();
	}
	
	
	public int getOffsetX()
	{
		return mInputOffsetX.getIntegerValue();
	}

	
	public int getOffsetY()
	{
		return mInputOffsetY.getIntegerValue();
	}

	
	public boolean isUsedInOtherWall()
	{
		return mCheckBoxUseInOtherWall.getState();
	}
	

    public void focusGained(FocusEvent pEvent)
    {
        Object source = pEvent.getSource();
        if (source instanceof InputField)
        {
			InputField field = (InputField)source;
			// Passes the focus event on to the field's own handling.
			field.focusGained(false);
        }
     }


    /**
     * Only negative entries are changed: -30 becomes 30, while zero and positive values stay as
     * typed.
     */
    public void focusLost(FocusEvent pEvent)
    {
		Object source = pEvent.getSource();
		if (source instanceof InputField)
		{
			InputField field = (InputField)source;
			int value = field.getIntegerValueWhenFocusLost();
			if (value < 0)
			{
				field.setValue(Math.abs(value));
			}
		}
    }


	public void itemStateChanged(ItemEvent pEvent)
	{
		Object source = pEvent.getSource();
		if (source instanceof Checkbox)
		{
		}
	}

	
	// =========== interface java.util.Observer ==============
    public void update(Observable pObservable, Object pType)
    {
        // Every notification triggers a full rebuild with freshly loaded texts; any exception from
        // the rebuild is ignored without output.
        try
        {
            buildPropertyPanel();
        }
        catch (Exception ex)
        {
        }
    }
    // =========== end interface java.util.Observer ==============


	/**
	 * class to present image in Label
	 *
	 */
	private static class ImageLabel extends Canvas
	{
		/**
		 * Loaded once in the constructor and never replaced; marked transient, so it is not part
		 * of the serialized component state.
		 */
		private transient Image img = null;

		public ImageLabel(String pFile) throws IOException
		{
			super ();
			// Resolves the file relative to MAIN_CLASS under "icons/"; ImageIO.read returns a
			// fully decoded image, and a missing resource gives a null URL, which makes it throw.
			img = ImageIO.read(MAIN_CLASS.getResource("icons/" + pFile));
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(img, 0);
			try
			{
				// An interruption is ignored and construction continues with the image already
				// read.
				mt.waitForAll();
			}
			catch (InterruptedException e)
			{
			}
		}

		public void paint(Graphics g)
		{
			g.drawImage(img, 0, 0, this);
		}

		/**
		 * Sizes the canvas to the image, so layouts that honour preferred or minimum size never
		 * scale or crop it.
		 */
		public Dimension getPreferredSize()
		{
			return new Dimension (img.getWidth(this), img.getHeight(this));
		}

		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}
	}

}
