package ch.mbh.faplan.integral.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.integral.graphics.A_Anchor;
import ch.mbh.faplan.integral.graphics.A_AnchorPoint;
import ch.mbh.faplan.integral.graphics.ClampingAnchorPoint;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.gui.InputField;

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
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.border.EmptyBorder;

/**
 *    This panel displays the properties of an anchor.</br>
 *    For all anchors the offsets can be set.</br>
 *    For a support and a torsion anchor the anchor type
 *    is shown read only, for a support anchor also the
 *    number of anchors.</br>
 *    For a clamping anchor can be selected if the anchor
 *    shall be inserted moved or deleted.</br>
 */
public class IntegralAnchorPropertyPanel extends Panel implements FocusListener,
		ItemListener, Observer, FaplanConstants {
	// Textkeys
	private static final String LABEL_ANCHOR_TYPE									= "faplan.property.SupportAnchor.type";
	private static final String LABEL_ANCHOR_COUNT							= "faplan.property.SupportAnchor.count";
	private static final String LABEL_CLAMPING_ANCHOR_MOVE			= "faplan.property.ClampingAnchor.move";
	private static final String LABEL_CLAMPING_ANCHOR_INSERT		= "faplan.property.ClampingAnchor.insert";
	private static final String LABEL_CLAMPING_ANCHOR_DELETE		= "faplan.property.ClampingAnchor.delete";
	private static final String LABEL_SUPPORT_ANCHOR_OFFSET_X		= "faplan.property.SupportAnchor.offsetX";
	private static final String LABEL_SUPPORT_ANCHOR_OFFSET_Y		= "faplan.property.SupportAnchor.offsetY";
	private static final String LABEL_TORSION_ANCHOR_OFFSET_X	= "faplan.property.TorsionAnchor.offsetX";
	private static final String LABEL_TORSION_ANCHOR_OFFSET_Y	= "faplan.property.TorsionAnchor.offsetY";
	private static final String LABEL_CLAMPING_ANCHOR_OFFSET_X	= "faplan.property.ClampingAnchor.offsetX";
	private static final String LABEL_CLAMPING_ANCHOR_OFFSET_Y	= "faplan.property.ClampingAnchor.offsetY";
	// Image
	private static final String IMAGE_FILE_SUPPORT_ANCHOR					= "measuringSupportAnchor.jpg";
	private static final String IMAGE_FILE_TORSION_ANCHOR					= "measuringTorsionAnchor.jpg";
	private static final String IMAGE_FILE_CLAMPING_ANCHOR				= "measuringClampingAnchor.jpg";
	// Fonts and Dimensions
	private static final int DIALOG_WIDTH	= 400;
	private static final int DIALOG_HEIGHT = 400;
   //Labels
	private java.awt.Label mLabelAnchorType						     = new java.awt.Label();
	private java.awt.Label mLabelAnchorCount						     = new java.awt.Label();
	private java.awt.Label mLabelClampingAnchorMove				     = new java.awt.Label();
	private java.awt.Label mLabelClampingAnchorDelete  			 = new java.awt.Label();
	private java.awt.Label mLabelClampingAnchorInsert				 = new java.awt.Label();
	private java.awt.Label mLabelSupportAnchorOffsetX  			 = new java.awt.Label();
	private java.awt.Label mLabelTorsionAnchorOffsetX  			 = new java.awt.Label();
	private java.awt.Label mLabelClampingAnchorOffsetX 			 = new java.awt.Label();
	private java.awt.Label mLabelOffsetXUnit           			 = new java.awt.Label();
	private java.awt.Label mLabelSupportAnchorOffsetY  			 = new java.awt.Label();
	private java.awt.Label mLabelTorsionAnchorOffsetY  			 = new java.awt.Label();
	private java.awt.Label mLabelClampingAnchorOffsetY 			 = new java.awt.Label();
	private java.awt.Label mLabelOffsetYUnit           			 = new java.awt.Label();
	private java.awt.Label mInputAnchorType							  	 = new java.awt.Label();
	private java.awt.Label mInputAnchorCount						     = new java.awt.Label();
   //RadioButtons
	private Checkbox mRadioButtonAnchorInsert 			 = null;
	private Checkbox mRadioButtonAnchorMove         = null;
	private Checkbox mRadioButtonAnchorDelete       = null;
   // Input Fields
	private InputField mInputOffsetX                = null;
	private InputField mInputOffsetY                = null;
	// Image
	private ImageLabel mImageLabel = null;
  /**
   * Constructs a new PropertyPanel.
   */
  public IntegralAnchorPropertyPanel() {
    super();
		// textInit only fills labels created at field initialisation, so it can run before
		// initComponents. Any exception is logged and leaves the panel partly built.
		try {
			textInit();
			initComponents();
			// Registered so that update re-reads all texts and units when the text resource
			// notifies its observers.
			ATextResource.addObserver(this);
		} catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
  }
 /**
   * Sets values.
   * @param pAnchorPoint - Anchor point to set the properties for.
   * @throws Exception - Any exception.
   */
  public void setValues(A_AnchorPoint pAnchorPoint) throws Exception {
		A_Anchor anchor = (A_Anchor) pAnchorPoint.getAnchor();
		// Set anchor type and number of anchors.
		mInputAnchorType.setText(anchor.getAnchorDescription());
		// Type and count are set for every anchor, but only shown for support (both) and torsion
		// (type only).
		mInputAnchorCount.setText(String.valueOf(pAnchorPoint
				.getNumberOfAnchors()));
		// Reset the offsets.
		mInputOffsetX.setValue(0);
		// Each call starts from zero offsets and the move action. Checkbox.setState fires no
		// ItemEvent, so the visibility for action 1 has to be set explicitly right after.
		mInputOffsetY.setValue(0);
		// Set the action.
		mRadioButtonAnchorMove.setState(true);
		// Set the visibility (action 1 = move).
		setVisiblity(pAnchorPoint.getAnchorType(), ClampingAnchorPoint.ACTION_MOVE);
  }

	/**
	 * Set the refresh of the dialog depending on the anchor diagram
	 * Type and operation type.
	 * @param pAnchorType In this case: The type of anchor (1 = support, 2 = torsion, else clamping).
	 * @param pClampingAnchorAction type of the clamping action (1 = move, 2 = delete, 3 = insert).
	 * @throws Exception - Any exception.
	 */
	private void setVisiblity(int pAnchorType, int pClampingAnchorAction) throws Exception {
		//Show/Hide Parameters for support/torsion/clamping anchor
		boolean isSupportAnchorVisible = false;
		boolean isTorsionAnchorVisible = false;
		boolean isClampingAnchorVisible = false;
		boolean isOffsetAllowed = true;
		// Any type other than 1 or 2 falls through to clamping, which is why itemStateChanged can
		// pass 3.
		if (pAnchorType == A_AnchorPoint.TORSION_ANCHOR) {
			// Torsion anchors
			isTorsionAnchorVisible = true;
			// Ensure that the corresponding image is displayed.
			mImageLabel.setImageFile(IMAGE_FILE_TORSION_ANCHOR);
		} else if (pAnchorType == A_AnchorPoint.SUPPORTING_ANCHOR) {
			// Support anchors (no action)
			isSupportAnchorVisible = true;
			// Ensure that the corresponding image is displayed.
			mImageLabel.setImageFile(IMAGE_FILE_SUPPORT_ANCHOR);
		} else {
			// Clamping anchor
			isClampingAnchorVisible  = true;
			// Ensure that the corresponding image is displayed.
			mImageLabel.setImageFile(IMAGE_FILE_CLAMPING_ANCHOR);
			//Are the offsets used in this case
			if(pClampingAnchorAction == ClampingAnchorPoint.ACTION_MOVE){
				//If there was a move allow for offsets.
				isOffsetAllowed = true;
			}else if(pClampingAnchorAction == ClampingAnchorPoint.ACTION_DELETE){
				//Deleting an anchor does not use offsets.
				isOffsetAllowed = false;
			}else{
				//Otherwise allow for offsets.
				isOffsetAllowed = true;
			}
		}
		//Show/hide offsets
		mLabelSupportAnchorOffsetX.setVisible(isSupportAnchorVisible);
		mLabelSupportAnchorOffsetY.setVisible(isSupportAnchorVisible);
		mLabelTorsionAnchorOffsetX.setVisible(isTorsionAnchorVisible);
		mLabelTorsionAnchorOffsetY.setVisible(isTorsionAnchorVisible);
		// Clamping offset labels show only while the action is not delete (2). Support and torsion
		// labels keep isOffsetAllowed true and always show.
		mLabelClampingAnchorOffsetX.setVisible(isClampingAnchorVisible && isOffsetAllowed);
		mLabelClampingAnchorOffsetY.setVisible(isClampingAnchorVisible && isOffsetAllowed);
		//Show/hide clamping anchor parameters
		mLabelClampingAnchorMove.setVisible(isClampingAnchorVisible);
		mLabelClampingAnchorDelete.setVisible(isClampingAnchorVisible);
		mLabelClampingAnchorInsert.setVisible(isClampingAnchorVisible);
		mRadioButtonAnchorMove.setVisible(isClampingAnchorVisible);
		mRadioButtonAnchorDelete.setVisible(isClampingAnchorVisible);
		mRadioButtonAnchorInsert.setVisible(isClampingAnchorVisible);
		//Show/hide support anchor attributes.
		mLabelAnchorType.setVisible(isSupportAnchorVisible || isTorsionAnchorVisible);
		mInputAnchorType.setVisible(isSupportAnchorVisible || isTorsionAnchorVisible);
		mLabelAnchorCount.setVisible(isSupportAnchorVisible);
		mInputAnchorCount.setVisible(isSupportAnchorVisible);
		//Input fields and corresponding units
		mInputOffsetX.setVisible(isOffsetAllowed);
		mInputOffsetY.setVisible(isOffsetAllowed);
		mLabelOffsetXUnit.setVisible(isOffsetAllowed);
		mLabelOffsetYUnit.setVisible(isOffsetAllowed);
	}

  /**
   * Get the Value.
   * @param pAnchorPoint to get the value for.
   */
  public void getValues(A_AnchorPoint pAnchorPoint) {
    // Read the offsets and, for clamping anchors, the action
		// from the dialog.
   	pAnchorPoint.setOffsetX(mInputOffsetX.getIntegerValue());
    pAnchorPoint.setOffsetY(mInputOffsetY.getIntegerValue());
		// Offsets are written for every anchor point, even when delete hides the fields, so they
		// hold whatever the fields last contained.
		if(pAnchorPoint instanceof ClampingAnchorPoint){
			ClampingAnchorPoint clapmingAnchorPoint = (ClampingAnchorPoint) pAnchorPoint;
			if(mRadioButtonAnchorMove.getState()){
				// These codes must match the ones setVisiblity expects: 1 = move, 2 = delete, 3 =
				// insert.
				clapmingAnchorPoint.setAction(ClampingAnchorPoint.ACTION_MOVE);
			}else if(mRadioButtonAnchorDelete.getState()){
				clapmingAnchorPoint.setAction(ClampingAnchorPoint.ACTION_DELETE);
			}else{
				clapmingAnchorPoint.setAction(ClampingAnchorPoint.ACTION_INSERT);
			}
		}
  }


	/** Refill the labels with textvalues.
	 */
	private void textInit(){
		//Anchor parameters
	  mLabelAnchorType.setText(ATextResource.getText(LABEL_ANCHOR_TYPE));
		mLabelAnchorCount.setText(ATextResource.getText(LABEL_ANCHOR_COUNT));
		//Clamping anchor specific parameter
		mLabelClampingAnchorMove.setText(ATextResource.getText(LABEL_CLAMPING_ANCHOR_MOVE));
		mLabelClampingAnchorDelete.setText(ATextResource.getText(LABEL_CLAMPING_ANCHOR_DELETE));
		mLabelClampingAnchorInsert.setText(ATextResource.getText(LABEL_CLAMPING_ANCHOR_INSERT));
		//Offsets
		mLabelSupportAnchorOffsetX.setText(ATextResource.getText(LABEL_SUPPORT_ANCHOR_OFFSET_X));
		mLabelSupportAnchorOffsetY.setText(ATextResource.getText(LABEL_SUPPORT_ANCHOR_OFFSET_Y));
		mLabelTorsionAnchorOffsetX.setText(ATextResource.getText(LABEL_TORSION_ANCHOR_OFFSET_X));
		mLabelTorsionAnchorOffsetY.setText(ATextResource.getText(LABEL_TORSION_ANCHOR_OFFSET_Y));
		mLabelClampingAnchorOffsetX.setText(ATextResource.getText(LABEL_CLAMPING_ANCHOR_OFFSET_X));
		mLabelClampingAnchorOffsetY.setText(ATextResource.getText(LABEL_CLAMPING_ANCHOR_OFFSET_Y));
		// The unit labels take the length unit from the global properties, which must be a
		// FaplanProperties instance.
		FaplanProperties configuration = (FaplanProperties) ALibGlobals.getProperties();
		//Units
		String lengthenUnit = configuration.getMeasuringUnit();
		mLabelOffsetXUnit.setText(lengthenUnit);
		mLabelOffsetYUnit.setText(lengthenUnit);
	}
  /**
   * Initializes the GUI.
   * @throws Exception - Exception occured while creating the GUI.
   */
  private void initComponents() throws java.lang.Exception {
		setLayout(new BorderLayout());
    // Set initial size.
    this.setSize(new java.awt.Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
    // Input Fields
		mInputOffsetX = new InputField(0, 5);
		mInputOffsetY = new InputField(0, 5);
    CheckboxGroup actionButtonGroup = new CheckboxGroup();
		// The group makes the three actions mutually exclusive. Move starts selected, matching
		// action 1 used by setValues.
		mRadioButtonAnchorMove = new Checkbox("", actionButtonGroup, true);
		mRadioButtonAnchorInsert = new Checkbox("", actionButtonGroup, false);
		mRadioButtonAnchorDelete = new Checkbox("", actionButtonGroup, false);
		//Add Listener
		mInputOffsetX.addFocusListener(this);
		mInputOffsetY.addFocusListener(this);
		mRadioButtonAnchorMove.addItemListener(this);
		mRadioButtonAnchorDelete.addItemListener(this);
		mRadioButtonAnchorInsert.addItemListener(this);
    // Image label
 		mImageLabel = new ImageLabel();
		// buildPanel places the image label, the input fields and the radio buttons, so all of
		// them must be created before this call.
		add(buildPanel(), BorderLayout.CENTER);

	} // End of initComponents().
  private Component buildPanel() {
		// Column 2 holds labels, 4 inputs, 5 units, and 6 takes the spare width. Rows 2, 4 and 6
		// hold type, count or action, rows 8 and 10 the offsets, and row 12 the image, which spans
		// all six columns.
		FormLayout layout = new FormLayout(
				// Columns
				"2dlu, pref, 5dlu, pref, pref, pref:grow",
				// Rows
				"0dlu, pref, 2dlu, pref, 2dlu, pref,"
				+ "4dlu, pref, 2dlu, pref,"
				+ "10dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
		// Anchor parameters
		builder.setBorder(new EmptyBorder(10,10,10,10));
		CellConstraints cc = new CellConstraints();
		// Several components share a cell here and in the rows below (type and move in row 2,
		// count and delete in row 4, three offset label pairs in rows 8 and 10). They never all
		// show, because setVisiblity makes only one set visible for the current anchor type.
		builder.add(mLabelAnchorType, cc.xy(2, 2));
		builder.add(mLabelAnchorCount, cc.xy(2, 4));
		//Clamping anchor action.
		builder.add(mLabelClampingAnchorMove, cc.xy(2, 2));
		builder.add(mLabelClampingAnchorDelete, cc.xy(2, 4));
		builder.add(mLabelClampingAnchorInsert, cc.xy(2, 6));
		//Offsets
		builder.add(mLabelSupportAnchorOffsetX, cc.xy(2, 8));
		builder.add(mLabelSupportAnchorOffsetY, cc.xy(2, 10));
		builder.add(mLabelTorsionAnchorOffsetX, cc.xy(2, 8));
		builder.add(mLabelTorsionAnchorOffsetY, cc.xy(2, 10));
		builder.add(mLabelClampingAnchorOffsetX, cc.xy(2, 8));
		builder.add(mLabelClampingAnchorOffsetY, cc.xy(2, 10));
		//Anchor parameters input
		builder.add(mInputAnchorType, cc.xy(4, 2));
		builder.add(mInputAnchorCount, cc.xy(4, 4));
		//Clamping anchor action.
		builder.add(mRadioButtonAnchorMove, cc.xy(4, 2));
		builder.add(mRadioButtonAnchorDelete, cc.xy(4, 4));
		builder.add(mRadioButtonAnchorInsert, cc.xy(4, 6));
		//Offsets
		builder.add(mInputOffsetX, cc.xy(4, 8));
		builder.add(mInputOffsetY, cc.xy(4, 10));
		//Offsets units.
		builder.add(mLabelOffsetXUnit, cc.xy(5, 8));
		builder.add(mLabelOffsetYUnit, cc.xy(5, 10));
		//Image Label
		builder.add(mImageLabel,  cc.xywh(1,  12, 6, 1));
		//White background
		Component c = builder.getContainer();
		// The white background applies to the built form container only; the image canvas paints
		// just its image.
		c.setBackground(Color.white);
		return c;
	}

  /**
   * If focus was set
   * @param pEvent focus event
   */
  public void focusGained(FocusEvent pEvent) {
    Object source = pEvent.getSource();
    if (source instanceof InputField) {
    	InputField field = (InputField) source;
      field.focusGained(false);
    }
  }
  /**
   * If focus was lost, reevaluate the field (check value range).
   * @param pEvent focus event
   */
  public void focusLost(FocusEvent pEvent) {
    Object source = pEvent.getSource();
    if (source instanceof InputField) {
      InputField field = (InputField)source;
      // The returned value is ignored; the call is made for what it does to the field.
      field.getIntegerValueWhenFocusLost();
    }
  }
  /**
   * Activate total evaluation on item state changed.
   * Reevaluate the dialog after legally changed state of the input controls.
   * @param pEvent item event
   */
  public void itemStateChanged(ItemEvent pEvent) {
  	try{
  		Object source = pEvent.getSource();
  		if (source instanceof Checkbox) {
  			// Anchor type 3 = clamping anchor
  			if(source == mRadioButtonAnchorMove){
  				// Only the clamping radio buttons reach this point, and they are visible only for
  				// clamping anchors, so type 3 is passed to select the clamping branch.
  				setVisiblity(A_AnchorPoint.CLAMPING_ANCHOR, ClampingAnchorPoint.ACTION_MOVE);
  			} else if(source == mRadioButtonAnchorDelete){
  				setVisiblity(A_AnchorPoint.CLAMPING_ANCHOR, ClampingAnchorPoint.ACTION_DELETE);
  			} else if(source == mRadioButtonAnchorInsert){
  				setVisiblity(A_AnchorPoint.CLAMPING_ANCHOR, ClampingAnchorPoint.ACTION_INSERT);
  			}
  		}
  	}catch (Exception e) {
  		e.printStackTrace();
  		ATrace.showErrorLog();
  	}
  }

	public void update(Observable o, Object arg) {
		// Reapplies the label texts and the measuring unit; visibility and values are left
		// unchanged.
		textInit();
	}

	/** Label holding an image. */
	private static class ImageLabel extends Canvas {
		private transient Image img = null;
		public ImageLabel() {
			super();
		}
		public ImageLabel(String pFile) throws IOException {
			super();
			setImageFile(pFile);
		}
		public void setImageFile(String pFile) throws IOException {
	  		Image image = ImageIO.read(MAIN_CLASS
					.getResource("icons/" + pFile));
			// A height of -1 keeps the aspect ratio, so the image is always as wide as the panel's
			// initial width.
			img = image.getScaledInstance(DIALOG_WIDTH, -1, Image.SCALE_AREA_AVERAGING);
			// A scaled image loads asynchronously, and its width and height report -1 until
			// loading finishes. Waiting here lets getPreferredSize report the real size.
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(img, 0);
			try {
				mt.waitForAll();
			} catch (InterruptedException e) {
			}
		}
		public void paint(Graphics g) {
			if (img != null)
				g.drawImage(img, 0, 0, this);
		}
		public Dimension getPreferredSize() {
			// With no image set yet, no preferred size is given, and getMinimumSize returns the
			// same.
			if (img != null)
				return new Dimension(img.getWidth(this), img.getHeight(this));
			else
				return null;
		}
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}
	}
}
