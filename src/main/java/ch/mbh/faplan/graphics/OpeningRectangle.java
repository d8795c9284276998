package ch.mbh.faplan.graphics;

import ch.aliter.jALib.ATextResource;
import ch.mbh.faplan.gui.OpeningPropertyPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MCollisionCube;
import ch.mbh.graphics3D.shapes.MShape3D;
import ch.mbh.graphics3D.utils.MAppearance;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JFrame;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * <code>Opening</code> represents a rectangular opening in the <code>Base</code> or the
 * <code>Isolation</code>.
 * 
 */
public class OpeningRectangle extends A3dGeneralProfile implements I_GraphicElement3D, I_Opening,
        Serializable {

    /**
     * Constant for serialization
     */
    static final long serialVersionUID = -1L;

    private static final String SHAPE_INFORMATION_KEY = "faplan.shape.opening";

    private static final String PROPERTY_DIALOG_TITLE_KEY = "faplan.property.Opening.dialogTitle";

    //the working modes
    public static final int CREATE = 1;

    public static final int UPDATE = 2;
    
    public static final int DELETE = 3;
    
    /**
     * The width of the opening.
     */
    private int mWidth;

    /**
     * The height of the opening
     */
    private int mHeight;

    /**
     * The extrudal distance
     */
    private int mThickness;

    /**
     * The id which links this opening to an opening defined in <code>Base</code> or
     * <code>Isolation</code>. This id has no relevance when working mode <b>CREATE</b> is set.
     */
    private long mId;

    /**
     * The working mode
     */
    private int mWorkingMode;

    /**
     * The Sensor which triggers a CollisionEvent when the object enters a region which holds this
     * opening
     */
    private transient MCollisionCube mCollisionSensor = null;

    /**
     * The parent where this opening is part of
     */
    private transient Wall mParentWall = null;

    /**
     * The panel where the user can enter the property values of this opening
     */
    private transient OpeningPropertyPanel mPropertyPanel = null;

    /**
     * Flag if the user clicked the OK button in the Property Panel
     */
    private transient boolean mIsOK;

    /**
     * The shared <code>MAppearance</code>, created only once.
     */
    private static MAppearance mAppearance = null;

    /**
     * Constructor.
     * 
     * @param pPlan
     *            The projection plane where this wall is located
     * @param pX
     *            The x-coordinate of the anchor point of this opening
     * @param pY
     *            The y-coordinate of the anchor point of this opening
     * @param pWidth
     *            The width of this rectangular opening
     * @param pHeight
     *            The height of this rectangular opening
     * @param pParent
     *            The parent wall in which this opening is located
     * @param pWorkingMode
     *            The working mode
     * @param pId
     *            The id
     */
    public OpeningRectangle(int pPlan, double pX, double pY, int pWidth, int pHeight, Wall pParent,
            int pWorkingMode, long pId) {

        // pParent must be non-null for plans 1 to 3, because every case below reads the wall's
        // anchor point or dimensions.
        mParentWall = pParent;
        mWorkingMode = pWorkingMode;
        mId = pId;

        // pPlan only chooses how the arguments map onto the axes. The stored plan is set to 4
        // afterwards whatever was passed.
        switch (pPlan) {
        case 1:
            mAnchorPoint.x = pX;
            mAnchorPoint.y = pY;
            mAnchorPoint.z = mParentWall.getAnchorPoint().z;
            //the values are set resp. overwritten by the values specified in the properties panel and
            //stored to this instance in <code>showProperties()</code>
            mWidth = pWidth;
            mHeight = pHeight;
            mThickness = mParentWall.getThickness();
            break;
        // On plan 2, pX becomes z and pWidth becomes the extrusion thickness. Example: pX 300 and
        // pWidth 200 give z 300 and thickness 200. The width is the full wall length.
        case 2:
            mAnchorPoint.x = mParentWall.getAnchorPoint().x;
            mAnchorPoint.y = pY;
            mAnchorPoint.z = pX;
            //the values are set resp. overwritten by the values specified in the properties panel and
            //stored to this instance in <code>showProperties()</code>
            mWidth = mParentWall.getLength();
            mHeight = pHeight;
            mThickness = pWidth;
            break;
        // On plan 3, pY becomes z and pHeight becomes the thickness, while the height is the full
        // wall height.
        case 3:
            mAnchorPoint.x = pX;
            mAnchorPoint.y = mParentWall.getAnchorPoint().y;
            mAnchorPoint.z = pY;
            //the values are set resp. overwritten by the values specified in the properties panel and
            //stored to this instance in <code>showProperties()</code>
            mWidth = pWidth;
            mHeight = mParentWall.getHeight();
            mThickness = pHeight;
            break;
        // An unknown plan is only printed. The anchor keeps its previous values and width, height
        // and thickness stay 0.
        default:
            System.out.println("OpeningRectangle: invalid plan:" + pPlan);
            break;
        }

        // Every opening is given the key "opening" and plan 4, independent of pPlan.
        setKey("opening");
        setPlan(4);
    }

    /**
     * Constructor.
     * 
     * @param pPlan
     *            The projection plane where this wall is located
     * @param pAnchorPoint
     *            The <code>APoint3d</code> which defines the anchor point of this opening
     * @param pWidth
     *            The width of this rectangular opening
     * @param pHeight
     *            The height of this rectangular opening
     * @param pParent
     *            The parent wall in which this opening is located
     * @param pWorkingMode
     *            The working mode
     * @param pId
     *            The id
     */
    public OpeningRectangle(int pPlan, APoint3d pAnchorPoint, int pWidth, int pHeight,
            Wall pParent, int pWorkingMode, long pId) {

        // The caller's APoint3d is kept by reference, not copied. Setting z below changes the
        // caller's point as well.
        mAnchorPoint = pAnchorPoint;
        mParentWall = pParent;
        mWorkingMode = pWorkingMode;
        mId = pId;

        // Width, height and thickness map as in the other constructor. Here z is taken from the
        // wall in every plan, and x and y stay as passed.
        switch (pPlan) {
        case 1:
            mWidth = pWidth;
            mHeight = pHeight;
            mThickness = mParentWall.getThickness();
            mAnchorPoint.z = mParentWall.getAnchorPoint().z;
            break;
        case 2:
            mWidth = mParentWall.getLength();
            mHeight = pHeight;
            mThickness = pWidth;
            mAnchorPoint.z = mParentWall.getAnchorPoint().z;
            break;
        case 3:
            mWidth = pWidth;
            mHeight = mParentWall.getHeight();
            mThickness = pHeight;
            mAnchorPoint.z = mParentWall.getAnchorPoint().z;
            break;
        // An unknown plan is only printed. Width, height and thickness stay 0.
        default:
            System.out.println("OpeningRectangle: invalid plan:" + pPlan);
            break;
        }

        setKey("opening");
        setPlan(4);
    }

    public void createShape() {

        // The super call runs first, before the cross section is defined on it.
        super.createShape();

        setMovable(true);
        setResizeable(true);

        CrossSection crossSection = createCrossSection(4);

        // The corners (0,0), (height,0), (height,thickness) and (0,thickness) are given relative
        // to the anchor point.
        crossSection.addPoint(mAnchorPoint, 0d, 0d);
        crossSection.addPoint(mAnchorPoint, mHeight, 0d);
        crossSection.addPoint(mAnchorPoint, mHeight, mThickness);
        crossSection.addPoint(mAnchorPoint, 0d, mThickness);

        // The cross section is extruded over the width. For example, height 2000, thickness 300
        // and width 1000 give a 2000 x 300 x 1000 block.
        addCrossSection(mWidth);

        // The shared appearance is applied only after the geometry exists.
        setAppearance();
    }
    /*
     * (non-Javadoc)
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#createShape3d()
     */
    public void createShape3d() {
        
        createBranchGroup();
    }
    
    /*
     * (non-Javadoc)
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#createCollisionDetector()
     */
    public void createCollisionDetector() {

        //the collision sensor
        float ax = (float) (mAnchorPoint.x + mWidth / 2.0f);
        float ay = (float) (mAnchorPoint.y + mHeight / 2.0f);
        float az = (float) (mAnchorPoint.z + mThickness / 2.0f);

        // The cube is given its centre and half sizes, so the centre is anchor plus half of each
        // extent. Dividing by 2.0f keeps odd sizes exact: width 801 at x 100 gives centre 500.5
        // and half width 400.5.
        mCollisionSensor = new MCollisionCube(ax, ay, az, mWidth / 2.0f, mHeight / 2.0f, mThickness / 2.0f);

        add3dSceneNode(mCollisionSensor);

    }
    
    /**
     * Sets the <code>MAppearance</code> for this shape.
     */
    private void setAppearance() {

        // All openings share one static MAppearance. It is built on the first call only, and later
        // calls just apply it.
        if (mAppearance == null) {

            mAppearance = new MAppearance();

            PolygonAttributes p = new PolygonAttributes();
            p.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            p.setCullFace(PolygonAttributes.CULL_NONE);

            //transparent appearance
            TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST,
                    1.0f);

            //sets the appearance of the XY view
            Appearance aXY = new Appearance();
            // Transparency 1.0 renders the faces fully transparent. CULL_NONE draws both sides.
            // The same attribute objects are reused for all three views.
            aXY.setTransparencyAttributes(ta);
            aXY.setPolygonAttributes(p);

            mAppearance.setAppearanceXY(aXY);

            //set the appearance of the XZ view
            Appearance aXZ = new Appearance();
            aXZ.setTransparencyAttributes(ta);
            aXZ.setPolygonAttributes(p);

            mAppearance.setAppearanceXZ(aXZ);

            //sets the appearance of the YZ view
            Appearance aYZ = new Appearance();
            aYZ.setTransparencyAttributes(ta);
            aYZ.setPolygonAttributes(p);

            mAppearance.setAppearanceYZ(aYZ);
        }

        // This runs on every call, so each instance gets the shared appearance.
        set3dAppearance(mAppearance);
    }

    /**
     * Setup some things for test reasons
     */
    private void setAppearanceTest() {

        // This fills the same static field as setAppearance, but opaque red. Whichever of the two
        // runs first fixes the look for every opening.
        if (mAppearance == null) {

            mAppearance = new MAppearance();

            PolygonAttributes p = new PolygonAttributes();
            p.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            p.setCullFace(PolygonAttributes.CULL_NONE);

            //sets the appearance of the XY view
            Appearance aXY = new Appearance();
            ColoringAttributes ca = new ColoringAttributes();
            ca.setColor(new Color3f(1, 0, 0));
            ca.setShadeModel(ColoringAttributes.FASTEST);
            aXY.setColoringAttributes(ca);
            aXY.setPolygonAttributes(p);

            mAppearance.setAppearanceXY(aXY);

            //set the appearance of the XZ view
            Appearance aXZ = new Appearance();
            ca = new ColoringAttributes();
            ca.setColor(new Color3f(1, 0, 0));
            ca.setShadeModel(ColoringAttributes.FASTEST);
            aXZ.setColoringAttributes(ca);
            aXZ.setPolygonAttributes(p);

            mAppearance.setAppearanceXZ(aXZ);

            //sets the appearance of the YZ view
            Appearance aYZ = new Appearance();
            ca = new ColoringAttributes();
            ca.setColor(new Color3f(1, 0, 0));
            ca.setShadeModel(ColoringAttributes.FASTEST);
            aYZ.setColoringAttributes(ca);
            aYZ.setPolygonAttributes(p);

            mAppearance.setAppearanceYZ(aYZ);
        }

        set3dAppearance(mAppearance);
    }

    /**
     * Collision callbacks return null and take no action for openings.
     */
    public Node collisionEntry(Node pTriggeringNode) {
        return null;
    }

    public Node collisionMovement(Node pTriggeringNode) {
        return null;
    }

    public Node collisionExit(Node pTriggeringNode) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getSelectionSensorShape()
     */
    public MShape3D getSelectionSensorShape() {
        // Openings provide no selection sensor shape. Callers receive null.
        return null;
    }

    /**
     * Not evaluated. Needed by <code>I_GraphicElement3D</code>
     * 
     * @param mousePoint
     */
    public void drag(Point3f mousePoint) {
    }

    /**
     * Not evaluated. Needed by <code>I_GraphicElement3D</code>
     * 
     * @param mousePoint
     */
    public void drop(Point3f mousePoint) {
    }

    /**
     * Not evaluated. Needed by <code>I_GraphicElement3D</code>
     * 
     * @param mousePoint
     */
    public void pick(Point3f mousePoint) {
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getMeasuringBasisPoint()
     */
    public double[] getMeasuringBasisPoint() {

        // A new array is built on each call, so callers may change it.
        double[] measuringBasisPoint = { mAnchorPoint.x, mAnchorPoint.y, mAnchorPoint.z };
        return measuringBasisPoint;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#getLocationBasisPoint()
     */
    public double[] getLocationBasisPoint() {
        // Callers receive null for the location basis point.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#showProperties(java.awt.Frame)
     */
    public void showProperties(Frame pFrame) {
        // pFrame is ignored. The two-argument version creates its own frame and is called with a
        // null event and a null rubberband.
        showProperties(null, null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ch.mbh.graphics3D.shapes.I_GraphicElement3D#showProperties(java.awt.event.MouseEvent,
     *      ch.mbh.graphics3D.rubberband.MRubberband)
     */
    public boolean showProperties(MouseEvent pEvent, MRubberband pRubberband) {

        // These flags tell the property panel which walls the opening lies in.
        boolean includedInFrontBase = false, includedInIsolation = false, includedInBase = false;

        Model model = FaplanGlobals.getModel();

        //The <code>Frame</code> where to place the <code>PropertyDialog</code> above
        Frame frame = new JFrame();

        // A fresh JFrame is created on every call to serve as the dialog owner.
        PropertyDialog dialog = PropertyDialog.getInstance(frame);

        Wall base = model.getWall(Base.class);
        Wall isolation = model.getWall(Isolation.class);
        Wall frontBase = model.getWall(FrontBase.class);

        // check if opening is part of a Base, Isolation or FrontBase.
        if (mWorkingMode == UPDATE) {
            // In UPDATE mode the opening already exists, so membership is found by looking up mId
            // in each wall. Missing walls count as not included.
            if (base != null && base.getOpening(mId) != null) {
                includedInBase = true;
            }
            if (isolation != null && isolation.getOpening(mId) != null) {
                includedInIsolation = true;
            }
            if (frontBase != null && frontBase.getOpening(mId) != null) {
                includedInFrontBase = true;
            }

            //several buttons to perform actions
            int[] buttons = { PropertyDialog.OK, PropertyDialog.CANCEL, PropertyDialog.DELETE };

            // Only UPDATE offers code 2, which the result handling below treats as delete.
            dialog.setButtons(buttons);

        } else {
            // In CREATE mode no id is registered yet, so membership is tested from position and
            // size. Any result other than 2 counts as included.
            if (base != null && base.testOpening(mAnchorPoint.x, mAnchorPoint.y, mWidth, mHeight) != Wall.OPENING_OUTSIDE) {
                includedInBase = true;
            }
            if (isolation != null
                    && isolation.testOpening(mAnchorPoint.x, mAnchorPoint.y, mWidth, mHeight) != Wall.OPENING_OUTSIDE) {
                includedInIsolation = true;
            }
            if (frontBase != null
                    && frontBase.testOpening(mAnchorPoint.x, mAnchorPoint.y, mWidth, mHeight) != Wall.OPENING_OUTSIDE) {
                includedInFrontBase = true;
            }
            
            int[] buttons = { PropertyDialog.OK, PropertyDialog.CANCEL };

            dialog.setButtons(buttons);

        }

        // The panel is created once and then reused, keeping the values from the last dialog.
        if (mPropertyPanel == null) {
            mPropertyPanel = new OpeningPropertyPanel();
        }

        // When setValues returns false, no dialog is shown.
        boolean showDialog = mPropertyPanel.setValues(pRubberband, mAnchorPoint, mWidth, mHeight,
                mParentWall, //
                includedInFrontBase, //
                includedInIsolation, //
                includedInBase);

        //the OK button clicked
        int retValue = PropertyDialog.OK;

        // retValue starts at 1, so a skipped dialog is handled exactly as if OK had been pressed.
        if (showDialog) {
            retValue = PropertyDialog.showDialog(frame, mPropertyPanel, PROPERTY_DIALOG_TITLE_KEY);
        }

        // Reset before each evaluation, so cancelling or any unhandled code leaves isOK() false.
        mIsOK = false;

        //In results from working mode the opening is updated or deleted
        if (mWorkingMode == UPDATE) {
            //after pushing the OK button the opening is updated
            if (retValue == PropertyDialog.OK) {                
                mIsOK = true;
                // The model applies the panel values by id. This instance's own fields are not
                // changed here.
                model.updateOpening(mId, mPropertyPanel);
                               
            } else if(retValue == PropertyDialog.DELETE){
                
                mIsOK = true;
                // Delete is only reachable in UPDATE mode, where code 2 was offered.
                model.deleteOpening(this);
            }
            
        } else {
            // in working mode <b>CREATE</b> the mWidth and mHeight values of the opening are set to the values
            // entered in the OpeningPropertyPanel.
            if (retValue == PropertyDialog.OK) {
                mIsOK = true;
                // Only width and height are copied back. Thickness and id stay as set by the
                // constructor.
                mWidth = mPropertyPanel.getWidth();
                mHeight = mPropertyPanel.getHeight();
                
                // overwrite the graphics element anchor point coordinate value with the content transformed from
                // the measuring basis point x resp. y coordinate value.
                mPropertyPanel.resetAnchorPoint();
            }
        }
        // The method always returns true, whichever button was used. The outcome has to be read
        // through isOK().
        return true;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#getWidth()
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * @param pWidth
     *            The width to set.
     */
    public void setWidth(int pWidth) {
        mWidth = pWidth;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#getHeight()
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * @param pHeight
     *            The height to set.
     */
    public void setHeight(int pHeight) {
        mHeight = pHeight;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#getThickness()
     */
    public int getThickness() {
        return mThickness;
    }

    /**
     * @param pThickness
     *            The thickness to set.
     */
    public void setThickness(int pThickness) {
        mThickness = pThickness;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#isInFrontBase()
     */
    public boolean isInFrontBase() {

        // These are valid only after showProperties has created the panel, and they reflect the
        // user's last entries.
        return mPropertyPanel.isInFrontBase();
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#isInIsolation()
     */
    public boolean isInIsolation() {

        return mPropertyPanel.isInIsolation();
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#isInBase()
     */
    public boolean isInBase() {

        return mPropertyPanel.isInBase();
    }

    /**
     * @return true if the user confirmed the property dialog.
     */
    public boolean isOK() {

        // This is transient, so it reads false after deserialization until the dialog runs again.
        return mIsOK;
    }
    
    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#getId()
     */
    public long getId() {
        return mId;
    }

    /**
     * @param pId The id to set.
     */
    public void setId(long pId) {
        this.mId = pId;
    }

    /*
     * (non-Javadoc)
     * @see ch.mbh.faplan.graphics.I_Opening#getWorkingMode()
     */
    public int getWorkingMode() {
        return mWorkingMode;
    }

    /**
     * @param pWorkingMode The workingMode to set.
     */
    public void setWorkingMode(int pWorkingMode) {
        this.mWorkingMode = pWorkingMode;
    }
    
    /**
     * @param pParentWall The parentWall to set.
     */
    public void setParentWall(Wall pParentWall) {
        mParentWall = pParentWall;
    }
    
    /**
     * @return this <code>OpeningRectangle</code>'s <code>OpeningPropertyPanel</code>.
     */
    public OpeningPropertyPanel getPropertyPanel () {
        return mPropertyPanel;
    }

    /**
     * Restores the appearance after deserialization.
     */
    private void readObject(ObjectInputStream pInputStream) throws IOException,
            ClassNotFoundException {
        // Transient fields come back null or false: sensor, parent wall, panel and OK flag. Set
        // the parent wall again with setParentWall before any method that reads it.
        pInputStream.defaultReadObject();
        setAppearance();
    }

    public Object clone() {
        // The fields are copied by super.clone(), so the clone shares the anchor point and panel
        // references unless the superclass copies them.
        OpeningRectangle opening = (OpeningRectangle) super.clone();
        opening.setParent(opening);
        return opening;
    }

    public String toString() {
        // The text is looked up from the resource key and followed by the anchor point.
        return ATextResource.getText(SHAPE_INFORMATION_KEY) + " at:" + mAnchorPoint;
    }
}
