/*
 * Shows a string as a Java 3D node that keeps a constant on-screen size and turns about the z axis
 * toward the viewer. It can also add an invisible pickable sensor, so the text can be selected in
 * one plan and edited in place. Construction and deserialization build the node tree first, with
 * the sensor group ahead of the text shape because the shape captures that group. setText then
 * fills both nodes from a freshly built Text2D. showProperties opens the shared MTextField popup
 * and feeds the edited string back through setText, keeping colour and font.
 */
package ch.mbh.graphics3D.shapes;

import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.NodeReferenceTable;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 *  MText2D.java<br><br>
 * <br>
 *  Description   For the position of the text the axis are<br>
 * <br>
 *                according to the java3d-definition!<br>
 * <br>
 *                o (0, 0,-1) goes into screen<br>
 *                o (0, 1, 0) vector goes up<br>
 *                o (1, 0, 0) vector goes to the right<br>
 * <br>
 * <br>
 */
public class MText2D extends MTransformGroup implements I_GraphicElement3D, Serializable {

    public MText2D() {
        super();
        createShape(0);
    }

    public MText2D(int pSelectablePlan) {
        super();
        createShape(pSelectablePlan);
    }

    private void createShape(int pSelectablePlan) {
        // Stored first because the sensor's isSelectable compares against it and the sensor's
        // setPlan is given it.
        mSelectablePlan = pSelectablePlan;
        this.setCapability(ALLOW_TRANSFORM_WRITE);
        // A plan of 0 builds no sensor, leaving mSensorTG null. The sensor must be built before
        // createTextShape, which copies mSensorTG into a final local for its anonymous class;
        // swapping these calls would leave that shape holding a null group.
        if (mSelectablePlan != 0) {
            createTextSensor();
        }
        createTextShape();
    }

    /**
	 * createTextSensor
	 */
	private void createTextSensor() {
        this.setPickable(true);

        // Selectable only for the exact plan this text was created with. For example, with plan 2,
        // isSelectable(2) is true while isSelectable(1) and isSelectable(0) are false.
        MShape3D sensor = new MShape3D() {

            /* (non-Java-doc)
              * @see ch.mbh.graphics3D.shapes.MShape3D#isSelectable(int)
              */
            public boolean isSelectable(int pPlan) {
                if (pPlan == MText2D.this.mSelectablePlan) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // Uses the shared fully transparent appearance, so the sensor can be picked without being
        // seen. Geometry write is allowed because setText replaces the sensor geometry whenever
        // the text changes.
        sensor.setAppearance(createSensorAppearance());
        sensor.setCapability(MShape3D.ALLOW_APPEARANCE_WRITE);
        sensor.setCapability(MShape3D.ALLOW_GEOMETRY_WRITE);
        sensor.setName(MText2D.SENSOR_NAME);
        sensor.setKey(MText2D.SENSOR_NAME);
        sensor.setPlan(mSelectablePlan);
        sensor.setSelectable(true);
        sensor.setRolloverEnabled(false);
        sensor.setSelectionLayer(1002);
        // A pick that hits the sensor can reach this MText2D through the sensor's user data.
        sensor.setUserData(this);

        // The sensor gets its own group so it can be scaled apart from the text. It is that
        // group's only child, which setText and getSelectionSensorShape rely on when they call
        // getChild(0).
        mSensorTG = new MTransformGroup();
        mSensorTG.setName(MText2D.TG_SENSOR_NAME);
        mSensorTG.setCapability(MTransformGroup.ALLOW_TRANSFORM_WRITE);
        mSensorTG.addChild(sensor);
        this.addChild(mSensorTG);
    }

    /**
	 * createTextShape
	 */
	private void createTextShape() {
        final MTransformGroup sensorTG = mSensorTG;   // for anonymous class
        // The captured group receives any scale passed to updateScaleXFactor. For a non-selectable
        // text the group is null and the call does nothing.
        mTextShape = new OrientedShape3D() {
            public synchronized void updateScaleXFactor(double scaleXFactor) {
                if (sensorTG != null) {
                    sensorTG.setScale(scaleXFactor);
                }
            }
        };
        // Appearance and geometry write are needed because setText swaps both after the shape is
        // in the scene.
        mTextShape.setCapability(OrientedShape3D.ALLOW_APPEARANCE_WRITE);
        mTextShape.setCapability(OrientedShape3D.ALLOW_GEOMETRY_WRITE);
        mTextShape.setName(MText2D.SHAPE_NAME);
        // Constant scale keeps the text the same size on screen at any distance. Rotating about
        // the z axis (0,0,1) turns the text toward the viewer around that axis only.
        mTextShape.setConstantScaleEnable(true);
        mTextShape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_AXIS);
        mTextShape.setAlignmentAxis(0f, 0f, 1f);
        this.addChild(mTextShape);
    }

    /**
     * Method setText
     * @param pText String
     */
    public void setText(String pText, Color3f pColor, String pFontName,
        int pFontSize, int pStyle) {
        // A null text, colour or font name leaves everything unchanged and reports no error.
        if (pText == null || pColor == null || pFontName == null) {
            return;
        }
        // check if text has changed
        if (mText2D != null &&
            pText.equals(mText) &&
                pColor.equals(mColor) &&
                pFontName.equals(mFontName) &&
                pFontSize == mFontSize &&
                pStyle == mFontStyle) {
            // The skip requires a built mText2D. After deserialization or a failed build, a call
            // with identical values still rebuilds the text.
            return; // text has not changed
        }

        // Clearing mFontMetrics makes getTextStringLength measure with the new font on its next
        // call.
        mText = null;
        mColor = null;
        mFontName = null;
        mText2D = null;
        mFontMetrics = null;

        mText = pText;
        mColor = pColor;
        mFontName = pFontName;
        mFontSize = pFontSize;
        mFontStyle = pStyle;

        try {
            // The Text2D is never attached to the scene; only its appearance and geometry are
            // copied onto the oriented shape.
            mText2D = new Text2D(mText, mColor, mFontName, mFontSize, mFontStyle);
            mTextShape.setAppearance(mText2D.getAppearance());
            GeometryArray g = (GeometryArray) mText2D.getGeometry();
            mTextShape.setGeometry(g);
            if (mSensorTG != null) {
                // The sensor gets the same geometry plus generated normals, so its pick area
                // covers the same quads as the visible text.
                MShape3D sensor = (MShape3D) mSensorTG.getChild(0);

                GeometryInfo gi = new GeometryInfo(g);
                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);
                sensor.setGeometry(gi.getGeometryArray());
            }
        } catch (OutOfMemoryError memErr) {
            System.err.println("Total Memory        : " + Runtime.getRuntime().totalMemory());
            System.err.println("Free Memory before gc: " + Runtime.getRuntime().freeMemory());
            System.gc();
            System.err.println("Free Memory after gc : " + Runtime.getRuntime().freeMemory());
            memErr.printStackTrace();
            mText2D = null;
            throw memErr;
        }
    }

    /**
     * Gets Text
     * @return String
     */
    public String getText() {
        return mText;
    }

    /**
     * Returns the text width in view units for the given view scale. It returns 0 when the scale
     * is not positive or any step throws.
     */
    public float getTextStringLength(double pScale) {
    	if (pScale <= 0.0)
    		return 0f;
    	
    	try {
    		// Font metrics are taken from the current font and kept until setText sets a new text.
    		if (mFontMetrics == null) {
    			// A 10×10 off-screen image is only there to supply a Graphics2D that yields
    			// FontMetrics for the stored font.
    			BufferedImage bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    			Graphics2D g = bufferedImage.createGraphics();
    			g.setFont(new Font(mFontName, mFontStyle, mFontSize));
    			mFontMetrics = g.getFontMetrics();
    		}
    		// For example, a string 50 pixels wide with rectangle factor 0.02 at view scale 0.5
    		// gives 50 × 0.02 = 1.0, then 1.0 / 0.5 = 2.0, then 2.0 / 10 = 0.2. While mText2D is
    		// still null, as after deserialization before setText, the dereference throws and the
    		// catch returns 0.
    		int      width   = mFontMetrics.stringWidth(mText);
    		
    		// mText2D.getRectangleScaleFactor()   scale factor for rectangle
    		// 10.0f                               scale factor in Text2D
    		// pScale                              current scale factor in view
    		return ((float) ((double) (width * mText2D.getRectangleScaleFactor()) / pScale) / 10.0f);
    	} catch (Exception ex) {
    		return 0f;
    	}
    }
    
	/**
	 * Built once and shared by the sensors of every MText2D. Transparency 1 makes each sensor
	 * invisible while it still takes part in picking.
	 */
	private static Appearance createSensorAppearance() {
		if (mSensorAppearance == null) {
			mSensorAppearance = new Appearance();
			TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, 1f);
			mSensorAppearance.setTransparencyAttributes(ta);
			LineAttributes   sla   = new LineAttributes();
			sla.setLineWidth(1);
			mSensorAppearance.setLineAttributes(sla);
		}

		return mSensorAppearance;
	}

    /**
     * Returns 0 until setText has built a Text2D.
     */
    public float getRectangleScaleFactor() {
        if (mText2D != null) {
            return mText2D.getRectangleScaleFactor();
        } else {
            return 0.0f;
        }
    }

	public Node cloneNode(boolean forceDuplicate) {
		// Constructing with the same plan rebuilds the sensor and the text shape. The transform
		// copy becomes the clone's own state, setTransform applies the transform values to the
		// scene node, and duplicateNode then brings over the text.
		MText2D text2D = new MText2D(mSelectablePlan);
		if (mTransform3D != null) {
			text2D.mTransform3D = mTransform3D.clone();
			text2D.setTransform(mTransform3D);
		}
		text2D.duplicateNode(this, forceDuplicate);
		return text2D;
	}

	public void duplicateNode(Node originalNode, boolean forceDuplicate) {
		MText2D text2D = (MText2D) originalNode;
		this.mTextFieldID       = text2D.mTextFieldID;
		this.mTextFormatPattern = text2D.mTextFormatPattern;
		this.mAction            = text2D.mAction;
		// A copied Color3f keeps the clone from sharing the colour object with the original. The
		// clone's mText2D is still null, so this setText always builds unless one of its values is
		// null.
		this.setText(text2D.mText, text2D.mColor == null ? null : new Color3f(text2D.mColor), text2D.mFontName, text2D.mFontSize, text2D.mFontStyle);
		// This is the clone's own plan, set when cloneNode constructed it; only selectable clones
		// get the global focus listener.
		if (mSelectablePlan != 0) {
			mFocusListener = MGraphics3dGlobals.getFocusListener();
		}
	}

	/** 
	 * collisionEntry
	 */
	public Node collisionEntry(Node triggeringNode) {
		return null;
	}

	/** 
	 * collisionExit
	 */
	public Node collisionExit(Node triggeringNode) {
		return null;
	}

	/** 
	 * collisionMovement
	 */
	public Node collisionMovement(Node triggeringNode) {
		return null;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#delete(boolean)
	 */
	public void delete(boolean pSendSignals) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#drag(javax.vecmath.Point3f)
	 */
	public void drag(Point3f pMouseLocation) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#drop(javax.vecmath.Point3f)
	 */
	public void drop(Point3f pMouseLocation) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getAction()
	 */
	public int getAction() {
		return mAction;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getAnchorPoint()
	 */
	public Point3d getAnchorPoint() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getKey()
	 */
	public String getKey() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getMeasuringBasisPoint()
	 */
	public double[] getMeasuringBasisPoint() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getLocationBasisPoint()
	 */
	public double[] getLocationBasisPoint() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getSelectionSensorShape()
	 */
	public Node getSelectionSensorShape() {
		// Child 0 is the transparent sensor; a non-selectable text has no sensor group and returns
		// null.
		if (mSensorTG != null)
			return mSensorTG.getChild(0);
		else 
			return null;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#isMovable()
	 */
	public boolean isMovable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#isResizeable()
	 */
	public boolean isResizeable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#isSelected()
	 */
	public boolean isSelected() {
		return mSelected;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#isVisible()
	 */
	public boolean isVisible() {
		return false;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#pick(javax.vecmath.Point3f)
	 */
	public void pick(Point3f pMouseLocation) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#setAction(int)
	 */
	public void setAction(int action) {
		mAction = action;
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#setCurrentPlan(int)
	 */
	public void setCurrentPlan(int currentPlan) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#setKey(java.lang.String)
	 */
	public void setKey(String key) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		mSelected = selected;
	}

  /* (non-Javadoc)
   * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#setVisible(boolean)
   */
	public void setVisible(boolean visible) {
	}

	/* (non-Javadoc)
	 * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#showProperties(java.awt.event.MouseEvent, ch.mbh.graphics3D.rubberband.MRubberband)
	 */
	public boolean showProperties(MouseEvent pMouseEvent, MRubberband pRubberband) {
        // The popup is modal, so showField blocks until it closes; it receives the current text,
        // field id and format pattern.
        Point   mouseLocation = pMouseEvent.getLocationOnScreen();
        MTextField.setFocusListener(mFocusListener);
        String  newText = MTextField.showField(mouseLocation, mText, mTextFieldID, mTextFormatPattern);
        // A null result, an empty result or an unchanged string leaves the text alone. Any other
        // result rebuilds the text with the current colour and font.
        if (newText != null && !newText.isEmpty()) {
        	if (mText == null || !mText.equals(newText)) {
                this.setText(newText, mColor, mFontName, mFontSize, mFontStyle);
        	}
        }
        // The popup is one shared instance, so the listener added above must be removed again or
        // listeners would pile up on it across edits.
        MTextField.resetFocusListener(mFocusListener);
       
		return true;
	}

	/**
	 * @param pPoint2D
	 */
	private void convertWorldTo2d(Point2d pPoint2D) {
		if (mWorldCursorPoint == null) {
			mWorldCursorPoint = new Point3d();
			mMotion           = new Transform3D();
		}
		
		// get motion matrix to eye
		mMotion.setIdentity();
		mTextShape.getLocalToVworld(mMotion);
		Vector3d vector = new Vector3d();
		mMotion.transform(vector);
		System.out.println("MText2D.convertWorldTo2d() world=" + vector);
	
		MCanvas3d canvas3D = MGraphics3dGlobals.getCanvas3d();
		canvas3D.getVworldToImagePlate(mMotion);
		mMotion.transform(vector);
	
		mWorldCursorPoint.set(vector);
		canvas3D.getPixelLocationFromImagePlate(mWorldCursorPoint, pPoint2D);		
	}

	/**
	 * The field id and the format pattern are only passed on to MTextField by showProperties.
	 */
	public void setFieldID(int pFieldID) {
		mTextFieldID = pFieldID;
	}

	public void setTextFormatPattern(String textFormatPattern) {
		mTextFormatPattern = textFormatPattern;
	}

	/* (non-Javadoc)
	 * @see javax.media.j3d.Node#updateNodeReferences(javax.media.j3d.NodeReferenceTable)
	 */
	@Override
	public void updateNodeReferences(NodeReferenceTable referenceTable) {
		super.updateNodeReferences(referenceTable);
	}

	/**
	 * readObject
	 * @param pInputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {
		// Rebuilds the transient nodes in the same sensor-then-shape order as the constructor. The
		// shape stays empty until setText is called, and that call is not skipped because mText2D
		// is null.
		pInputStream.defaultReadObject();
		if (mSelectablePlan != 0) {
			createTextSensor();
		}
		createTextShape();
	}

	private static final String     SHAPE_NAME = "text";
	private static final String     TG_SENSOR_NAME = "tgSensor";
	private static final String     SENSOR_NAME = "sensor";
	private static Appearance       mSensorAppearance = null;
	private static Point3d          mWorldCursorPoint = null;
	private static Transform3D      mMotion = null;
	private String                  mText = null;
	private Color3f                 mColor = null;
	private int                     mFontSize = 0;
	private String                  mFontName = null;        //Helvetica  //TimesRoman  //Courier
	/**
	 * Cached for the current font and cleared by setText.
	 */
	private FontMetrics             mFontMetrics = null;
	private int                     mFontStyle = Font.PLAIN; //Font.BOLD | Font.ITALIC | Font.PLAIN
	/**
	 * 0 means the text is not selectable and has no sensor. Any other value is the only plan in
	 * which the sensor reports itself selectable.
	 */
	private int                     mSelectablePlan = 0; // set for selectable texts
	private int                     mTextFieldID = 0;
	private String                  mTextFormatPattern = null;
	// transient 
	private transient MTransformGroup   mSensorTG  = null;
	private transient boolean           mSelected = false;
	private transient int               mAction = 0;
	/**
	 * Null until setText succeeds; getRectangleScaleFactor and the unchanged-text check in setText
	 * depend on it.
	 */
	private transient Text2D            mText2D = null;
	private transient OrientedShape3D   mTextShape = null;
	private transient FocusListener     mFocusListener = null;

	// serialization
	static final long serialVersionUID = -1;

	/**
	 * Replaces rather than adds, so only one listener is kept; showProperties attaches it to the
	 * popup for the duration of an edit.
	 */
	public void addFocusListener(FocusListener pFocusListener) {
		mFocusListener = pFocusListener;
	}

	public FocusListener getFocusListener() {
		return mFocusListener;
	}
	
} // end of class MText2D.java
