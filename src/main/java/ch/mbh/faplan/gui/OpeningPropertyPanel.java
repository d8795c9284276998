/*
 * Provides an AWT panel for editing a wall opening: its width and height, where it sits along and
 * up the parent wall, and whether it applies to front base, isolation and base. The constructor
 * creates the widgets and listeners. A caller then passes the anchor point, size, parent wall and
 * an optional rubberband to setValues, which snaps the opening to wall edges, fills the fields and
 * builds either a usage-only panel or the full panel. Afterwards the caller reads the results
 * through getWidth, getHeight, the isIn getters and updateAnchorPoint. Those readers and both
 * listeners rely on the parent wall state that setValues stores, so setValues must run first.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Wall;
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
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Panel for entering opening properties
 *
 */
public class OpeningPropertyPanel extends Panel implements FocusListener, ItemListener {
	
	// Text identifiers for the labels
	private static final String LABEL_SIZE_TITLE                    = "faplan.property.Opening.sizeTitle";
	private static final String LABEL_WIDTH                         = "faplan.property.Opening.width";
	private static final String LABEL_HEIGHT                        = "faplan.property.Opening.height";
	private static final String LABEL_HORIZONTAL_ALIGNMENT_TITLE    = "faplan.property.Opening.horizontalAlignmentTitle";
    private static final String LABEL_DISTANCE_LEFT                 = "faplan.property.Opening.distanceLeft";
    private static final String LABEL_CLOSE_LEFT                    = "faplan.property.Opening.closeToLeft";
    private static final String LABEL_CLOSE_RIGHT                   = "faplan.property.Opening.closeToRight";
	private static final String LABEL_VERTICAL_ALIGNMENT_TITLE      = "faplan.property.Opening.verticalAlignmentTitle";
    private static final String LABEL_DISTANCE_BOTTOM               = "faplan.property.Opening.distanceBottom";
    private static final String LABEL_CLOSE_TOP                     = "faplan.property.Opening.closeToTop";
    private static final String LABEL_CLOSE_BOTTOM                  = "faplan.property.Opening.closeToBottom";
	private static final String LABEL_USAGE_TITLE                   = "faplan.property.Opening.usageTitle";
    private static final String LABEL_IN_FRONTBASE                  = "faplan.property.Opening.inFrontBase";
    private static final String LABEL_IN_ISOLATION                  = "faplan.property.Opening.inIsolation";
    private static final String LABEL_IN_BASE                       = "faplan.property.Opening.inBase";

	/**
	 * Format string for the red warning; setValues and setInsideWall pass the affected wall name
	 * as its argument.
	 */
	private static final String WARNING_OUTSIDE						= "faplan.property.Opening.warningOutside";
	/**
	 * One of these three wall-name keys is chosen by setWallLabels from the exact class of the
	 * parent wall.
	 */
	private static final String AFFECTED_WALL_BASE                  = "faplan.shape.base";
	private static final String AFFECTED_WALL_FRONTBASE             = "faplan.shape.frontBase";
	private static final String AFFECTED_WALL_ISOLATION             = "faplan.shape.isolation";
	/**
	 * Resolved under "icons/" relative to FaplanConstants.MAIN_CLASS by ImageLabel.
	 */
	private static final String IMAGE_FILE_OPENINGS                 = "measuringOpenings.jpg";
	
	// Labels
    private Label mLabelSizeTitle                   = new Label();
    private Label mLabelWidth                       = new Label();
    private Label mLabelWidthUnit                   = new Label();
    private Label mLabelHeight                      = new Label();
    private Label mLabelHeightUnit                  = new Label();
    private Label mLabelHorizontalAlignmentTitle    = new Label();
    private Label mLabelDistanceLeft                = new Label();
    /**
     * Unit labels for the three horizontal rows: the entered distance, the fixed 0 and the
     * computed right-hand distance.
     */
    private Label mLabelDistanceLeftXUnit           = new Label();
    private Label mLabelDistanceLeft0Unit           = new Label();
    private Label mLabelDistanceLeftNUnit           = new Label();
    private Label mLabelCloseRight                  = new Label();
    private Label mLabelCloseLeft                   = new Label();
    private Label mLabelVerticalAlignmentTitle      = new Label();
    /**
     * Holds the text of LABEL_DISTANCE_BOTTOM, set in setWallLabels, and sits in the first
     * vertical row.
     */
    private Label mLabelDistanceTop                 = new Label();
    private Label mLabelDistanceTopYUnit            = new Label();
    private Label mLabelDistanceTop0Unit            = new Label();
    private Label mLabelDistanceTopNUnit            = new Label();
    private Label mLabelCloseBottom                 = new Label();
    private Label mLabelCloseTop                    = new Label();
    private Label mLabelUsageTitle                  = new Label();
    private Label mLabelInFrontbase     = new Label();
    private Label mLabelInIsolation     = new Label();
    private Label mLabelInBase          = new Label();
   
    // Image
    private ImageLabel mImageLabel                  = null;
    
    // Input fields and radiobuttons
    private InputField mInputWidth                  = null;
    private InputField mInputHeight                 = null;
    private InputField mInputDistanceLeft           = null;
    /**
     * Read-only value for the close-right row, written by setDistanceCloseRight as parent width
     * minus opening width.
     */
    private Label      mValueDistanceCloseRight     = new Label();
    private Checkbox   mRadioButtonDistanceLeft     = null;
    private Checkbox   mRadioButtonCloseLeft        = null;
    private Checkbox   mRadioButtonCloseRight       = null;
    private InputField mInputDistanceBottom         = null;
    /**
     * Read-only value for the close-top row, written by setDistanceCloseTop as parent height minus
     * opening height.
     */
    private Label      mValueDistanceCloseTop       = new Label();    
    private Checkbox   mRadioButtonDistanceBottom   = null;
    private Checkbox   mRadioButtonCloseBottom      = null;
    private Checkbox   mRadioButtonCloseTop         = null;
    /**
     * Spans the row between the alignment and usage sections; an empty text hides the warning.
     */
    private Label      mLabelAlignmentWarning      = new Label();    
    private Checkbox    mCheckBoxInFrontbase        = null;
    private Checkbox    mCheckBoxInIsolation        = null;
    private Checkbox    mCheckBoxInBase             = null;
     
    /**
     * Parent wall state cached by setValues and read by every later calculation; mParentWidth
     * comes from the wall's getLength.
     */
    private Wall        mParent                     = null;
    private APoint3d    mAnchorPoint                = null;
    private APoint3d    mParentAnchorPoint          = null;
    private int         mParentWidth                ;
    private int         mParentHeight               ;
    /**
     * Localized wall-type name, filled by setWallLabels and used as the format argument for label
     * and warning texts.
     */
    private String      mAffectedWall               = null;

    /**
     * Non-null only after setValues received an MRubberbandPolygon, and then buildPropertyPanel
     * chooses the small usage-only panel.
     */
    private MRubberband mRubberband                 = null;
           
   /**
	 * Creates the panel
	 */
    public OpeningPropertyPanel() {
        // ImageLabel can throw IOException, so a failure here leaves the fields created after that
        // point null and is reported to the error log instead of thrown.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    
	/**
	 * Initializes all variables
	 */
    private void initComponents() throws Exception {
        setLayout(new BorderLayout());
    	// Loaded first and eagerly, so a missing image stops the rest of initialization.
    	mImageLabel = new ImageLabel(IMAGE_FILE_OPENINGS);
    	
    	mInputWidth                 = new InputField(0, 5);    	
    	mInputHeight                = new InputField(0, 5);    	

    	// Horizontal alignment
		mInputDistanceLeft          = new InputField(0, 5);
	    // The group makes the three horizontal radio buttons mutually exclusive, with "distance
	    // from left" selected initially.
	    CheckboxGroup horizontalButtonGroup = new CheckboxGroup();
	    mRadioButtonDistanceLeft    = new Checkbox("", horizontalButtonGroup, true);
	    mRadioButtonCloseLeft       = new Checkbox("", horizontalButtonGroup, false);
	    mRadioButtonCloseRight      = new Checkbox("", horizontalButtonGroup, false);
    	    	
    	// Vertical alignment
		mInputDistanceBottom        = new InputField(0, 5);
	    // The vertical group works the same way, with "distance from bottom" preselected.
	    CheckboxGroup verticalButtonGroup = new CheckboxGroup();
	    mRadioButtonDistanceBottom  = new Checkbox("", verticalButtonGroup, true);
	    mRadioButtonCloseTop        = new Checkbox("", verticalButtonGroup, false);
	    mRadioButtonCloseBottom     = new Checkbox("", verticalButtonGroup, false);

	    // Usage
	    mCheckBoxInFrontbase       = new Checkbox();
	    mCheckBoxInIsolation       = new Checkbox();
	    mCheckBoxInBase            = new Checkbox();

	    // Listeners
        mInputWidth.addFocusListener(this);
        mInputHeight.addFocusListener(this);
        mInputDistanceLeft.addFocusListener(this);
        mInputDistanceBottom.addFocusListener(this);
        mCheckBoxInFrontbase.addItemListener(this);
        mCheckBoxInIsolation.addItemListener(this);
        mCheckBoxInBase.addItemListener(this);
        mRadioButtonDistanceLeft.addItemListener(this);
        mRadioButtonCloseLeft.addItemListener(this);
        mRadioButtonCloseRight.addItemListener(this);
        mRadioButtonDistanceBottom.addItemListener(this);
        mRadioButtonCloseBottom.addItemListener(this);
        mRadioButtonCloseTop.addItemListener(this);
        
        mLabelAlignmentWarning.setForeground(Color.red);
    }
    
    
    /**
     * Refreshes texts, then replaces the whole content. removeAll makes repeated calls from
     * setValues swap the panel instead of stacking copies.
     */
    private void buildPropertyPanel() throws Exception {
    	// Must come before building because the builders read the title labels' current text
    	// through getText.
    	textInit();
		removeAll();
		Component c = null;
		
		if (mRubberband != null) {
			c = buildSmallPanel();
		} else {
			c = buildBigPanel();
		}

		// Copies the builder container's white background so the panel's border area matches.
		setBackground(c.getBackground());
		add(c, BorderLayout.CENTER);
    }
    

    private Component buildSmallPanel() {
		// Column 2 holds labels, column 4 the checkboxes, and columns 5 to 7 are unused here.
		// Content goes in even rows 2, 4, 6 and 8.
		FormLayout layout = new FormLayout("2dlu, pref, 5dlu, pref, pref, pref, pref:grow",
			                               "10dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");

        PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));
		
        CellConstraints cc = new CellConstraints();

	    // Usage
	    builder.addTitle(mLabelUsageTitle.getText(), cc.xywh(1, 2, 6, 1));

	    builder.add(mLabelInFrontbase,  cc.xy(2, 4));
	    builder.add(mLabelInIsolation,  cc.xy(2, 6));
	    builder.add(mLabelInBase,       cc.xy(2, 8));
	    builder.add(mCheckBoxInFrontbase,   cc.xy(4, 4));
	    builder.add(mCheckBoxInIsolation,   cc.xy(4, 6));
	    builder.add(mCheckBoxInBase,        cc.xy(4, 8));
	    
		Component c = builder.getContainer();
		c.setBackground(Color.white);
		return c;
    }
    
    
    private Component buildBigPanel() {
		// Layout with 34 rows: the size rows sit at 4 and 6, horizontal at 10 to 14, vertical at
		// 18 to 22, the warning at 24, usage at 28 to 32 and the image at 34. Odd rows are gaps.
		// Columns hold the label, radio button, the "x = " prefix, the value and the unit.
		FormLayout layout = new FormLayout("2dlu, pref, 5dlu, pref, pref, pref, pref:grow",
			                               "0dlu, pref, 2dlu, pref, 2dlu, pref," +
								           "4dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"+
								           "4dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"+
			                               "4dlu, pref,10dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"+
			                               "10dlu, pref");
                                
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(10, 10, 10, 10));
		
	    CellConstraints cc = new CellConstraints();

	    // Size
	    builder.addTitle(mLabelSizeTitle.getText(), cc.xywh(1, 2, 6, 1));

	    builder.add(mLabelWidth, cc.xy(2, 4));
	    builder.add(mLabelHeight, cc.xy(2,  6));
	    builder.addLabel("W = ", cc.xy(5, 4));
	    builder.addLabel("H = ", cc.xy(5, 6));	    
	    builder.add(mInputWidth, cc.xy(6, 4));
	    builder.add(mInputHeight, cc.xy(6, 6));
	    builder.add(mLabelWidthUnit, cc.xy(7, 4));
	    builder.add(mLabelHeightUnit, cc.xy(7, 6));
	    
	    // HorizontalAlignment
		builder.addTitle(mLabelHorizontalAlignmentTitle.getText(), cc.xywh(1, 8, 6, 1));

	    builder.add(mLabelDistanceLeft, cc.xy(2, 10));
	    builder.add(mLabelCloseLeft,  cc.xy(2, 12));
	    builder.add(mLabelCloseRight,  cc.xy(2, 14));
	    
	    builder.add(mRadioButtonDistanceLeft, cc.xy(4, 10));
	    builder.add(mRadioButtonCloseLeft, cc.xy(4, 12));
	    builder.add(mRadioButtonCloseRight, cc.xy(4, 14));

	    builder.addLabel("x = ", cc.xy(5, 10));
	    builder.addLabel("x = ", cc.xy(5, 12));
	    builder.addLabel("x = ", cc.xy(5, 14));
	    
	    builder.add(mInputDistanceLeft, cc.xy(6, 10));
	    // In the close-left row the opening starts at the wall's left edge, so the distance shown
	    // is a fixed 0.
	    builder.addLabel("0",           cc.xy(6, 12));
	    // The close-right row shows the computed remainder, not an input.
	    builder.add(mValueDistanceCloseRight,  cc.xy(6, 14));

	    builder.add(mLabelDistanceLeftXUnit,   cc.xy(7, 10));
	    builder.add(mLabelDistanceLeft0Unit,   cc.xy(7, 12));
	    builder.add(mLabelDistanceLeftNUnit,   cc.xy(7, 14));

	    // VerticalAlignment
		builder.addTitle(mLabelVerticalAlignmentTitle.getText(), cc.xywh(1, 16, 6, 1));
	    
	    builder.add(mLabelDistanceTop, cc.xy(2, 18));
	    builder.add(mLabelCloseBottom, cc.xy(2, 20));
	    builder.add(mLabelCloseTop, cc.xy(2, 22));
	    
	    builder.add(mRadioButtonDistanceBottom, cc.xy(4, 18));
	    builder.add(mRadioButtonCloseBottom,    cc.xy(4, 20));
	    builder.add(mRadioButtonCloseTop,       cc.xy(4, 22));
	    
	    builder.addLabel("y = ", cc.xy(5, 18));
	    builder.addLabel("y = ", cc.xy(5, 20));
	    builder.addLabel("y = ", cc.xy(5, 22));
	    
	    builder.add(mInputDistanceBottom,               cc.xy(6, 18));
	    builder.addLabel("0",                           cc.xy(6, 20));
	    builder.add(mValueDistanceCloseTop,             cc.xy(6, 22));    

	    builder.add(mLabelDistanceTopYUnit,             cc.xy(7, 18));
	    builder.add(mLabelDistanceTop0Unit,             cc.xy(7, 20));
	    builder.add(mLabelDistanceTopNUnit,             cc.xy(7, 22));

	    // Spans columns 1 to 6 so long warning texts fit under the alignment sections.
	    builder.add(mLabelAlignmentWarning, cc.xywh(1, 24, 6, 1));

	    // Usage
	    builder.addTitle(mLabelUsageTitle.getText(), cc.xywh(1, 26, 6, 1));

	    builder.add(mLabelInFrontbase,  cc.xy(2, 28));
	    builder.add(mLabelInIsolation,  cc.xy(2, 30));
	    builder.add(mLabelInBase,       cc.xy(2, 32));
	    builder.add(mCheckBoxInFrontbase,   cc.xy(4, 28));
	    builder.add(mCheckBoxInIsolation,   cc.xy(4, 30));
	    builder.add(mCheckBoxInBase,        cc.xy(4, 32));
	    
	    // Image
	    builder.add(mImageLabel,      cc.xywh(1, 34, 7, 1));

		Component c = builder.getContainer();
		c.setBackground(Color.white);
		return c;
    }

	
	/**
	 * Sets the texts that do not depend on the wall type. Wall-specific texts come from
	 * setWallLabels.
	 */
	private void textInit() {
		// Labels
        mLabelSizeTitle.setText(ATextResource.getText(LABEL_SIZE_TITLE));
        mLabelWidth.setText(ATextResource.getText(LABEL_WIDTH));
        mLabelHeight.setText(ATextResource.getText(LABEL_HEIGHT));
        mLabelHorizontalAlignmentTitle.setText(ATextResource.getText(LABEL_HORIZONTAL_ALIGNMENT_TITLE));
        mLabelVerticalAlignmentTitle.setText(ATextResource.getText(LABEL_VERTICAL_ALIGNMENT_TITLE));
        mLabelUsageTitle.setText(ATextResource.getText(LABEL_USAGE_TITLE));

        mLabelInFrontbase.setText(ATextResource.getText(LABEL_IN_FRONTBASE));
        mLabelInIsolation.setText(ATextResource.getText(LABEL_IN_ISOLATION));
        mLabelInBase.setText(ATextResource.getText(LABEL_IN_BASE)); 

        // Units
		FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();
		String lengthenUnit = properties.getMeasuringUnit();

    	mLabelWidthUnit.setText(lengthenUnit);
    	mLabelHeightUnit.setText(lengthenUnit);
    	mLabelDistanceLeftXUnit.setText(lengthenUnit);
    	mLabelDistanceLeft0Unit.setText(lengthenUnit);
    	mLabelDistanceLeftNUnit.setText(lengthenUnit);
    	mLabelDistanceTopYUnit.setText(lengthenUnit);
    	mLabelDistanceTop0Unit.setText(lengthenUnit);
    	mLabelDistanceTopNUnit.setText(lengthenUnit);
	}
	

	/**
	 * Exact class comparison: only Base and FrontBase get their own names, and any other wall
	 * class, subclasses of those two included, is named as isolation.
	 */
	private void setWallLabels() {
		Class<?> wallClass = mParent.getClass();
				
		if (wallClass == Base.class) {
		    mAffectedWall = ATextResource.getText(AFFECTED_WALL_BASE);
		} else if (wallClass == FrontBase.class) {
		    mAffectedWall = ATextResource.getText(AFFECTED_WALL_FRONTBASE);			
		} else {
		    mAffectedWall = ATextResource.getText(AFFECTED_WALL_ISOLATION);			
		}
	
		mLabelDistanceLeft.setText(String.format(ATextResource.getText(LABEL_DISTANCE_LEFT), mAffectedWall));		    
		mLabelCloseLeft.setText(String.format(ATextResource.getText(LABEL_CLOSE_LEFT), mAffectedWall));
		mLabelCloseRight.setText(String.format(ATextResource.getText(LABEL_CLOSE_RIGHT), mAffectedWall));
		mLabelDistanceTop.setText(String.format(ATextResource.getText(LABEL_DISTANCE_BOTTOM), mAffectedWall));
		mLabelCloseTop.setText(String.format(ATextResource.getText(LABEL_CLOSE_TOP), mAffectedWall));
		mLabelCloseBottom.setText(String.format(ATextResource.getText(LABEL_CLOSE_BOTTOM), mAffectedWall));
	}

		
    /**
     * Loads the panel from an opening and its parent wall and returns whether a dialog should be
     * shown. It is false only when a polygon rubberband was dragged as a whole. Positions are
     * measured from the wall's anchor. An opening that overlaps a wall edge is snapped to that
     * edge and its size clipped to the wall. One that lies fully outside keeps "distance" mode and
     * gets a warning. The passed anchor point is stored and may be modified in place.
     */
    public boolean setValues(MRubberband pRubberband, APoint3d pAnchorPoint, int pWidth, int pHeight, Wall pParentWall, boolean pInFrontBase, boolean pInIsoaltion, boolean pInBase) {
    	mAnchorPoint      = pAnchorPoint;
    	mParentAnchorPoint=	pParentWall.getAnchorPoint();
        mParentWidth      = pParentWall.getLength();
        mParentHeight     = pParentWall.getHeight();
    	mParent           = pParentWall;

    	boolean showDialog = true;

        try {
        	// A rubberband of any other type is treated like no rubberband, so the full panel is
        	// built.
        	if (pRubberband != null && pRubberband instanceof MRubberbandPolygon) {
        		mRubberband = pRubberband;
        		MRubberbandPolygon rbPolygon = (MRubberbandPolygon)mRubberband; 
        		
            	// A whole-shape drag only shifts the caller's anchor point by the drag offset, and
            	// the method still fills the fields but builds no panel.
            	if (rbPolygon.getLastAction() == MRubberbandPolygon.DRAGGING_POLYGON_FINISHED) {
            		// rubberband was moved
                	rubberbandMoved(pAnchorPoint, rbPolygon.getOffset());	        		
	        		showDialog = false;
            	} else if (rbPolygon.getLastAction() == MRubberbandPolygon.DRAGGING_POINT_FINISHED) {
            		// rubberband shape was changed
                	rubberbandChanged(pAnchorPoint, rbPolygon.getCoordinates());	        		
	        		pWidth  = mInputWidth.getIntegerValue();
	        		pHeight = mInputHeight.getIntegerValue();
            	}

	        } else {
	        	mRubberband = null;
	        }
	            
	        // Cleared first so a warning from an earlier call disappears unless one of the checks
	        // below sets it again.
	        mLabelAlignmentWarning.setText("");

	        // Horizontal
	        int horizontalDistance = (int) Math.round(pAnchorPoint.x - mParentAnchorPoint.x);
            mInputDistanceLeft.setValue(horizontalDistance);
            mInputDistanceLeft.setEnabled(true);
            mRadioButtonDistanceLeft.setState(true);
        	
            // The opening starts at or left of the wall's left edge. Example: wall x 100, length
            // 300, opening x 80, width 50 gives distance -20. Since 130 is not below 100 it
            // overlaps, the opening snaps left and the width becomes 30.
            if (horizontalDistance <= 0) {
            	if (pAnchorPoint.x + pWidth < mParentAnchorPoint.x) {
                    mLabelAlignmentWarning.setText(String.format(ATextResource.getText(WARNING_OUTSIDE), mAffectedWall));
            	} else {
            		mInputDistanceLeft.setValue(0);
            		mInputDistanceLeft.setEnabled(false);
            		mRadioButtonCloseLeft.setState(true);
            		pWidth += horizontalDistance;
            		// An opening wider than the whole wall is limited to the wall length.
            		if(pWidth > mParentWidth){
                		pWidth = mParentWidth;
            		}
            	} 
            } else if (horizontalDistance + pWidth >= mParentWidth) {
            	if (pAnchorPoint.x > mParentAnchorPoint.x + mParentWidth) {
                    mLabelAlignmentWarning.setText(String.format(ATextResource.getText(WARNING_OUTSIDE), mAffectedWall));
            	} else {
		            mInputDistanceLeft.setValue(horizontalDistance);
		            mInputDistanceLeft.setEnabled(false);
		            mRadioButtonCloseRight.setState(true);
		            // The distance is kept but the field is disabled, because in close-right mode
		            // updateAnchorPoint computes x from the width instead.
		            pWidth = mParentWidth - horizontalDistance;
            	}         	
            }

             // Vertical
	        int verticalDistance = (int) Math.round(pAnchorPoint.y - mParentAnchorPoint.y);
	        mInputDistanceBottom.setValue(verticalDistance);
	        mInputDistanceBottom.setEnabled(true);
	        mRadioButtonDistanceBottom.setState(true);
        	
	        if (verticalDistance <= 0) {
            	if (pAnchorPoint.y + pHeight < mParentAnchorPoint.y) {
                    mLabelAlignmentWarning.setText(String.format(ATextResource.getText(WARNING_OUTSIDE), mAffectedWall));
          	} else {
	            mInputDistanceBottom.setValue(0);
	            mInputDistanceBottom.setEnabled(false);
	            mRadioButtonCloseBottom.setState(true);
	        	// A negative distance shrinks the height to the part above the wall's bottom edge.
	        	pHeight += verticalDistance;
	        	if (pHeight > mParentHeight) {
            		pHeight = mParentHeight;
        		}
		    }
            } else if (verticalDistance + pHeight >= mParentHeight) {
            	if (pAnchorPoint.y > mParentAnchorPoint.y + mParentHeight) {
                    mLabelAlignmentWarning.setText(String.format(ATextResource.getText(WARNING_OUTSIDE), mAffectedWall));
            	} else {
		            mInputDistanceBottom.setValue(verticalDistance);
		            mInputDistanceBottom.setEnabled(false);
		            mRadioButtonCloseTop.setState(true);
		            pHeight = mParentHeight - verticalDistance;
            	}
            }
 
            // The fields receive the clipped sizes, so the close-right and close-top remainders
            // below use the adjusted values, which makes this order required.
            mInputWidth.setValue(pWidth);
           	mInputHeight.setValue(pHeight);

           	setDistanceCloseRight();
	        setDistanceCloseTop();

	        mCheckBoxInFrontbase.setState(pInFrontBase);
	        mCheckBoxInIsolation.setState(pInIsoaltion);
	        mCheckBoxInBase.setState(pInBase);

            // Must run after mParent is assigned, since it inspects the wall's class.
            setWallLabels();

	        // No panel is built after a whole-shape drag, so the previous content stays.
	        if (showDialog) {
	        	buildPropertyPanel();
	        }

	        mInputHeight.requestFocus();
        } catch (Exception ex) {
        	ex.printStackTrace();
            ATrace.showErrorLog();
        }
        // Still returns the computed flag when an exception was caught and only logged.
        return showDialog;
	}


    /**
     * Moves the caller's point in place by the drag vector; z stays unchanged.
     */
    private void rubberbandMoved(APoint3d pAnchorPoint, Vector3f pOffset) {
 		pAnchorPoint.x += pOffset.x;
		pAnchorPoint.y += pOffset.y;
    }

    /**
     * Takes the bounding box of the polygon: the sorted sets give the smallest and largest x and
     * y, and duplicate coordinates collapse. Example: corners (10,5), (60,5), (60,25) and (10,25)
     * give width 50, height 20 and anchor (10,5). An empty array makes first() throw
     * NoSuchElementException, which setValues catches.
     */
    private void rubberbandChanged(APoint3d pAnchorPoint, Point3f[] pCoordinates) {
    	TreeSet<Float> xSet = new TreeSet<Float>(); // TreeSets are ordered,
    	TreeSet<Float> ySet = new TreeSet<Float>(); // keys are Float objects

    	for (int ii = 0; ii < pCoordinates.length; ii++) {
    		xSet.add(pCoordinates[ii].x);
    		ySet.add(pCoordinates[ii].y);
    	}

    	// The int cast truncates, so a span of 49.9 becomes 49.
    	mInputWidth.setValue((int)Math.abs(xSet.last().floatValue() - xSet.first().floatValue()));
        mInputHeight.setValue((int)Math.abs(ySet.last().floatValue() - ySet.first().floatValue()));
    	pAnchorPoint.x = xSet.first();
		pAnchorPoint.y = ySet.first();
    }


    /**
     * Remainder right of the opening along the wall. With a measuring factor of 1 it is formatted
     * with FORMAT00, otherwise it is divided by the factor and formatted with FORMAT_00. Example:
     * wall 300, width 50, factor 10 gives 25.
     */
    private void setDistanceCloseRight() {
    	double x = mParentWidth - mInputWidth.getIntegerValue();
    	
		FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();
		double mf = properties.getMeasuringFactor();

		if (mf == 1.0) {
			mValueDistanceCloseRight.setText(FaplanConstants.FORMAT00.format(x));
		} else {
			mValueDistanceCloseRight.setText(FaplanConstants.FORMAT_00.format(x / mf));
		}
     }


    /**
     * Vertical counterpart of setDistanceCloseRight, using wall height minus opening height.
     */
    private void setDistanceCloseTop() {
	    double y = mParentHeight - mInputHeight.getIntegerValue();
  	
	    FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();
	    double mf = properties.getMeasuringFactor();

	    if (mf == 1.0) {
	    	mValueDistanceCloseTop.setText(FaplanConstants.FORMAT00.format(y));
	    } else {
	    	mValueDistanceCloseTop.setText(FaplanConstants.FORMAT_00.format(y / mf));
	    }
     }


    /**
     * Applies the current radio choices to the point stored by setValues, which is the caller's
     * object, so the caller sees the update.
     */
    public void resetAnchorPoint() {
        updateAnchorPoint(mAnchorPoint);
    }


    /**
     * Writes x and y from the selected mode in each group. Example for close-right: wall x 100,
     * length 300, width 20 gives x = 380. Close-left and close-bottom put the opening on the
     * wall's anchor. Distance modes add the entered value to it. z is left unchanged.
     */
    public void updateAnchorPoint(APoint3d pAnchorPoint) {
    	if (mRadioButtonCloseLeft.getState()) {
    		pAnchorPoint.x = mParentAnchorPoint.x;
    	} else if (mRadioButtonCloseRight.getState()) {
    		pAnchorPoint.x = mParentAnchorPoint.x + mParentWidth  - mInputWidth.getIntegerValue();
    	} else if (mRadioButtonDistanceLeft.getState()) {
    		pAnchorPoint.x = mParentAnchorPoint.x + mInputDistanceLeft.getIntegerValue();
    	}
    	 
    	if (mRadioButtonCloseBottom.getState()) {
    		pAnchorPoint.y = mParentAnchorPoint.y;
    	} else if (mRadioButtonCloseTop.getState()) {
    		pAnchorPoint.y = mParentAnchorPoint.y + mParentHeight - mInputHeight.getIntegerValue();
    	} else if (mRadioButtonDistanceBottom.getState()) {
    		pAnchorPoint.y = mParentAnchorPoint.y + mInputDistanceBottom.getIntegerValue();
    	}
    }
    
    
    /**
     * Checks and enables the usage boxes for the wall's own layer and the isolation, or clears and
     * disables them when outside. For walls other than Base and FrontBase only the warning
     * changes.
     */
    private void setInsideWall(boolean isInside) {
    	Class wallClass = mParent.getClass();
    	
    	if(wallClass == Base.class){
        	setInBase(isInside);
        	mCheckBoxInBase.setEnabled(isInside);
        	setInIsolation(isInside);
        	mCheckBoxInIsolation.setEnabled(isInside);
        } else if(wallClass == FrontBase.class){
        	setInFrontBase(isInside);
        	mCheckBoxInFrontbase.setEnabled(isInside);
        	setInIsolation(isInside);
        	mCheckBoxInIsolation.setEnabled(isInside);
        }
        
    	// An inside result clears any earlier warning, and an outside result sets it again with
    	// the wall name.
    	if (isInside) {
            mLabelAlignmentWarning.setText("");
        } else
            mLabelAlignmentWarning.setText(String.format(ATextResource.getText(WARNING_OUTSIDE), mAffectedWall));
    }
    
     
    /**
     * Overrides Component.getWidth, so any caller asking this panel for its width, AWT layout code
     * included, receives the entered opening width instead of a pixel size.
     */
    public int getWidth() {
      return mInputWidth.getIntegerValue();
    }


    /**
     * Likewise overrides Component.getHeight and returns the entered opening height.
     */
    public int getHeight() {
      return mInputHeight.getIntegerValue();
    }

	
    /**
     * AWT's Checkbox.setState does not fire an ItemEvent, so these setters never trigger
     * itemStateChanged.
     */
    public void setInFrontBase(boolean pValue){
	    mCheckBoxInFrontbase.setState(pValue);
    }


    public boolean isInFrontBase(){
	   return mCheckBoxInFrontbase.getState();
    }


    public void setInIsolation(boolean pValue){
	    mCheckBoxInIsolation.setState(pValue);
    }


    public boolean isInIsolation(){
	    return mCheckBoxInIsolation.getState();
    }

    
    public void setInBase(boolean pValue){
	    mCheckBoxInBase.setState(pValue);
    }


    public boolean isInBase(){
    	return mCheckBoxInBase.getState();
    }

    
    /**
     * Invoked when a component gains the focus.
     * @param pEvent: Focus event received
     */
    public void focusGained(FocusEvent pEvent) {
        // Only input fields are handled; the call is delegated to the field itself with false.
        Object source = pEvent.getSource();
        if (source instanceof InputField) {
           InputField field = (InputField) source;
           field.focusGained(false);
        }
    }
    
    
    /**
     * Invoked when a component loses the focus.
     * @param pEvent: Focus event occured
     */
    public void focusLost(FocusEvent pEvent) {
        // Validates the field just left and then re-evaluates whether the opening still overlaps
        // the wall, updating the usage boxes and warning.
        Object source = pEvent.getSource();
        
        if (source instanceof InputField) {
        	InputField field = (InputField) source;
            // Called only for its effect on the field; the returned value is not used.
            field.getIntegerValueWhenFocusLost();
            
            if (field == mInputWidth) {
            	int width = mInputWidth.getIntegerValue();
            	
                // Zero or negative sizes are rejected by restoring the field's last value text, so
                // the remainder label is left as it was.
                if (width <= 0) {
                	String w = mInputWidth.getLastValue();
                    mInputWidth.setText(w);
                } else {
                    setDistanceCloseRight(); 	
                }
            } else if (field == mInputHeight) {
                int height = mInputHeight.getIntegerValue();
                if (height <= 0) {
                	String h = mInputHeight.getLastValue();
                	mInputHeight.setText(h);
                } else {
                    setDistanceCloseTop(); 	
                }
            } else if (field == mInputDistanceLeft || field == mInputDistanceBottom) {
            };
                      
            // Reads all four fields after a possible restore, so the overlap test below uses the
            // values now shown.
            int left   = mInputDistanceLeft.getIntegerValue();
            int bottom = mInputDistanceBottom.getIntegerValue();
            int width  = mInputWidth.getIntegerValue();
            int height = mInputHeight.getIntegerValue();
            
            // The opening counts as inside when it overlaps the wall area
            if ((left + width) > 0  &&  left <= mParentWidth  &&  (bottom + height) > 0 &&  bottom <= mParentHeight) {
            	setInsideWall(true);
            } else {
            	setInsideWall(false);
            }
        }
    }
    
    
    /**
     * Only user clicks reach this method, which is why setValues sets the enabled state of the
     * distance fields itself. The distance field of each axis is editable only while its
     * "distance" radio button is selected.
     */
    public void itemStateChanged(ItemEvent pEvent) {
    	Object source = pEvent.getSource();

        if (source instanceof Checkbox) {
        	if (source == mCheckBoxInFrontbase) {
        	    // does nothing
        	} else if (source == mCheckBoxInIsolation) {
        	    // does nothing
        	} else if (source == mCheckBoxInBase) {
        	    // does nothing
        	} else if (source == mRadioButtonDistanceLeft) {
        		mInputDistanceLeft.setEnabled(true);
        	} else if (source == mRadioButtonCloseLeft  ||  source == mRadioButtonCloseRight) {
        		mInputDistanceLeft.setEnabled(false);
        	} else if (source == mRadioButtonDistanceBottom) {
        		mInputDistanceBottom.setEnabled(true);
        	} else if (source == mRadioButtonCloseTop  ||  source == mRadioButtonCloseBottom) {
        		mInputDistanceBottom.setEnabled(false);
        	}
        }
    }
   
    
	/**
	 * Canvas showing an image
	 */
	private static class ImageLabel extends Canvas {
		/**
		 * transient keeps the image out of Java serialization of the canvas.
		 */
		private transient Image img = null;
	
		/**
		 * Loads the image from the classpath under "icons/". An IOException from ImageIO.read
		 * propagates to initComponents, and an interrupted wait is ignored.
		 */
		public ImageLabel(String pFile) throws IOException {
			img = ImageIO.read(FaplanConstants.MAIN_CLASS.getResource("icons/" + pFile));
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(img, 0);
			try {
				mt.waitForAll();
			} catch (InterruptedException e) { }
		}
		
		
		/**
		 * Draws the image unscaled at the top-left corner.
		 */
		public void paint(Graphics g){
			g.drawImage(img, 0, 0, this);
		}
	
		
		/**
		 * The image's natural size becomes the preferred size, which sets the height of the image
		 * row in the full layout.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(img.getWidth(this), img.getHeight(this));
		}
	
		
		/**
		 * Returning the preferred size keeps layouts from shrinking the canvas below the image.
		 */
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}
	}
}
