package ch.mbh.graphics3D.control;

import ch.aliter.jALib.ATextResource;
import ch.mbh.graphics3D.commands.MToolBarCommandPlan3d;
import ch.mbh.graphics3D.commands.MToolBarCommandPlanXY;
import ch.mbh.graphics3D.commands.MToolBarCommandPlanXZ;
import ch.mbh.graphics3D.commands.MToolBarCommandPlanYZ;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.MShape3D;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.Node;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * Class to control the drawing
 */
public class MPlanController3D {

    /**
     * Messages that are written to the temporary context menu
     */
    private static final String MESSAGE_PLAN_XY = "control.MPlanController.changeToPlanXY";
    private static final String MESSAGE_PLAN_YZ = "control.MPlanController.changeToPlanYZ";
    private static final String MESSAGE_PLAN_XZ = "control.MPlanController.changeToPlanXZ";
    private static final String MESSAGE_PLAN_3D = "control.MPlanController.changeToPlan3D";

    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_MOVED_EVENT = new WakeupOnAWTEvent(503);
    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_CLICKED_EVENT = new WakeupOnAWTEvent(500);

    /**
     * Initial transform for 3D view
     */
    private static final float[] DEFAULT_3D_VIEW = {0.6814757f, -0.19438879f, 0.70555216f, 1.7033535f, 0.021962168f,
            0.9690767f, 0.2457805f, 0.5933666f, -0.7315111f, -0.15199798f, 0.6646714f, 1.6046588f, 0f, 0f, 0f, 1f};

    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private WakeupCondition mWakeupCondition;

    /**
     * Used to switch between the 2D and 3D event controllers when the plan changes.
     */
    private MAWTEventController mEventController = null;

    private MCanvas3d mCanvas;

    private RotationInterpolator mRotatorX;
    private RotationInterpolator mRotatorY;
    private RotationInterpolator mRotatorZ;
    private Alpha mAlpha;

    private TransformGroup mTGx;
    private TransformGroup mTGy;
    private TransformGroup mTGz;
    private PickCanvas mPickCanvas;

    /**
     * Plan shown: 1 is XY, 2 is YZ, 3 is XZ and 4 is 3D, as mapped in showCurrentPlan.
     */
    private int mPlan;

    /**
     * Shape with the rollover appearance. A click acts on this shape, not on a new pick.
     */
    private MShape3D mOldPickedShape;

    /**
     * The controller gets information and scenegraph-nodes from the core, the picktool from the canvas
     * 
     * @param canvas
     *            The canvas whose shapes should be controlled
     * @param pPickCanvas
     *            The picktool should be shared between the three controllers !
     */
    public MPlanController3D(MAWTEventController pEventController, MCanvas3d canvas, PickCanvas pPickCanvas) {
        super();
        mEventController = pEventController;
        mCanvas = canvas;
        mPickCanvas = pPickCanvas;
    }

    /**
     * Is called by the event-controller at the beginning, specifies on which elements of the canvas this controller
     * reacts
     * 
     * @see javax.media.j3d.Behavior#initialize()
     */
    public WakeupCondition initialize() {
        // Only move and click are handled, because this controller hovers and switches plans but
        // never drags.
        WakeupCriterion[] mouseEvents = new WakeupCriterion[2];
        mouseEvents[0] = MOUSE_MOVED_EVENT;
        mouseEvents[1] = MOUSE_CLICKED_EVENT;

        mWakeupCondition = new WakeupOr(mouseEvents);

        return mWakeupCondition;
    }

    /**
     * Is called by the event-controller on reaction to one of the specified events
     * 
     * @see javax.media.j3d.Behavior#processStimulus()
     */
    public WakeupCondition processStimulus(Enumeration criteria) {

        // first we loop through all the criteria and then for each criterion we loop through
        // all the events that came in. We then figure out what we should do in response to
        // the input events.
        while (criteria.hasMoreElements()) {
            WakeupCriterion wakeup = (WakeupCriterion) criteria.nextElement();
            if (wakeup instanceof WakeupOnAWTEvent) {
                AWTEvent[] event = ((WakeupOnAWTEvent) wakeup).getAWTEvent();
                for (int i = 0; i < event.length; i++) {
                    int eventId = event[i].getID();
                    //
                    // ────────────────────────────────────────────────────────────────────────────────
                    // I S _ M O V E M E N T _ E V E N T
                    // ────────────────────────────────────────────────────────────────────────────────
                    //
                    if (eventId == MouseEvent.MOUSE_MOVED) {
                        // Mouse moved
                        MouseEvent e = (MouseEvent) event[i];

                        mPickCanvas.setShapeLocation(e);
                        try {
                            // Only the closest hit counts. Unlike the 2D controller, selection
                            // layers play no part here.
                            PickResult pickResult = mPickCanvas.pickClosest();
                            if (pickResult != null) {
                                Node node = (Shape3D) pickResult.getNode(PickResult.SHAPE3D);
                                // A hit that is not an MShape3D changes nothing, so the previous
                                // rollover stays.
                                if (node != null && node instanceof MShape3D) {
                                    MShape3D pickedShape = (MShape3D) node;
                                    if (mOldPickedShape != pickedShape) {
                                        if (mOldPickedShape != null) {
                                            mOldPickedShape.resetRolloverAppearance();
                                        }
                                        // Only a shape that accepted the rollover is remembered.
                                        // The message then names that shape's plan.
                                        if (pickedShape.setRolloverAppearance()) {
                                            mOldPickedShape = pickedShape;
                                            writeMessage(mOldPickedShape.getPlan());
                                            mCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                        }
                                        else {
                                            mOldPickedShape = null;
                                            clearMessage();
                                            mCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                        }
                                    }
                                }

                            }
                            else {
                                // nothing picked: drop the rollover of the previous shape
                                if (mOldPickedShape != null) {
                                    clearRolloverShape();
                                }
                            }

                        }
                        catch (CapabilityNotSetException cns) {
                            cns.printStackTrace();
                            System.out.println("Exception occured in MPlanController3D: " + cns.getMessage());
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            System.out.println("Exception occured in MPlanController3D: " + ex.getMessage());
                        }

                    }
                    //
                    // ────────────────────────────────────────────────────────────────────────────────
                    // I S _ C L I C K E D _ E V E N T
                    // ────────────────────────────────────────────────────────────────────────────────
                    //
                    else if (eventId == MouseEvent.MOUSE_CLICKED) {
                        // Uses the shape from the last move, so a click with no rollover does
                        // nothing.
                        if (mOldPickedShape != null) {
                            Object source = mOldPickedShape.getUserData();
                            if (source instanceof I_Editable3d) {
                                I_Editable3d shape = ((I_Editable3d) mOldPickedShape.getUserData());
                                shape.setSelected(true);
                            }
                            // Read before clearRolloverShape sets the field to null.
                            final int plan = mOldPickedShape.getPlan();
                            actionPerformPlan(plan);
                            clearRolloverShape();
                        }
                    }
                }
            }
        }
        return mWakeupCondition;
    }

    /**
     * Select the plannumber.
     * 
     * @param pPlan
     *            number
     */
    private void actionPerformPlan(int pPlan) {
        // Plans other than 1 to 4 are ignored.
        switch (pPlan) {
            case 1:
                MToolBarCommandPlanXY.getInstance().doClick();
                break;
            case 2:
                MToolBarCommandPlanYZ.getInstance().doClick();
                break;
            case 3:
                MToolBarCommandPlanXZ.getInstance().doClick();
                break;
            case 4:
                MToolBarCommandPlan3d.getInstance().doClick();
                break;
        }
    }

    /**
     * Clear the old selectable Shape.
     */
    private void clearRolloverShape() {
        // The caller must ensure that mOldPickedShape is non-null.
        mOldPickedShape.resetRolloverAppearance();
        mOldPickedShape = null;
        clearMessage();
        mCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Aktive Ebene wechseln.
     */
    public void showCurrentPlan() {
        Transform3D home = new Transform3D();

        // Each 2D plan puts the camera 2.41 units out on the axis normal to that plan and turns it
        // to look back at the origin. Plan 2 turns +90° about Y, so the view direction -Z becomes
        // -X. Plan 3 turns -90° about X, so -Z becomes -Y.
        switch (mPlan) {
            case 1:
                home.setTranslation(new Vector3f(0.0f, 0.0f, 2.41f));
                // An angle of 0 gives the identity rotation. setRotation keeps the translation set
                // just before it.
                home.setRotation(new AxisAngle4d(0.0, 0.0, 1.0, 0.0));
                mCanvas.getOrbitBehavior().setHomeTransform(home);
                mCanvas.getOrbitBehavior().goHome();
                // 2D plans disable rotation and use parallel projection.
                setBehaviour(false);
                MToolBarCommandPlanXY.getInstance().setSelected(true);
                mEventController.set2dControllerEnabled(mPlan);
                break;

            case 2:
                home.setTranslation(new Vector3f(2.41f, 0.0f, 0.0f));
                home.setRotation(new AxisAngle4d(0.0, 1.0, 0.0, Math.PI / 2));
                mCanvas.getOrbitBehavior().setHomeTransform(home);
                mCanvas.getOrbitBehavior().goHome();
                setBehaviour(false);
                MToolBarCommandPlanYZ.getInstance().setSelected(true);
                mEventController.set2dControllerEnabled(mPlan);
                break;

            case 3:
                home.setTranslation(new Vector3f(0.0f, 2.41f, 0.0f));
                home.setRotation(new AxisAngle4d(1.0, 0.0, 0.0, -Math.PI / 2));
                mCanvas.getOrbitBehavior().setHomeTransform(home);
                mCanvas.getOrbitBehavior().goHome();
                setBehaviour(false);
                MToolBarCommandPlanXZ.getInstance().setSelected(true);
                mEventController.set2dControllerEnabled(mPlan);
                break;

            case 4:
                // Sets all 16 matrix elements, both rotation and translation, in row-major order.
                home.set(DEFAULT_3D_VIEW);
                mCanvas.getOrbitBehavior().setHomeTransform(home);
                mCanvas.getOrbitBehavior().goHome();
                setBehaviour(true);
                MToolBarCommandPlan3d.getInstance().setSelected(true);
                mEventController.set3dControllerEnabled();
                break;
        }

        // Runs for every plan value, even one outside 1 to 4 where the camera is left unchanged.
        mCanvas.getCore().changePlanOfAllShapes(mPlan);
    }

    /**
     * Gibt die aktive Ebene zurück
     * 
     * @return int aktive Ebene
     */
    public int getPlan() {
        return mPlan;
    }

    /**
     * Setzt die aktive Ebene
     * 
     * @param pPlan
     */
    public void setPlan(int pPlan) {
        mPlan = pPlan;
    }

    /**
     * Erzeugt die Interpolationsobjekte für das Rotieren um die Achsen.
     */
    private void createInterpolators() {
        BoundingSphere bounds = new BoundingSphere(new Point3d(), Float.MAX_VALUE);

        // Dauer einer ganzen Umdrehung
        mAlpha = new Alpha(1, 3000);
        mAlpha.setStartTime(0);

        // Interpollator um x Achse
        Transform3D xAxis = new Transform3D();
        xAxis.rotX(Math.PI / 2);

        mRotatorX = new RotationInterpolator(mAlpha, mTGx, xAxis, 0.0f, 0.0f);
        mRotatorX.setSchedulingBounds(bounds);
        mTGx.addChild(mRotatorX);

        // Interpollator um y Achse
        Transform3D yAxis = new Transform3D();
        mRotatorY = new RotationInterpolator(mAlpha, mTGy, yAxis, 0.0f, 0.0f);
        mRotatorY.setSchedulingBounds(bounds);
        mTGy.addChild(mRotatorY);

        // Interpollator um z Achse
        Transform3D zAxis = new Transform3D();
        zAxis.rotZ(Math.PI / 2);
        mRotatorZ = new RotationInterpolator(mAlpha, mTGz, zAxis, 0.0f, 0.0f);
        mRotatorZ.setSchedulingBounds(bounds);
        mTGz.addChild(mRotatorZ);
    }

    /**
     * Setzt die Navigation eine nur translatorische Bewegung (2D) oder mit Rotation (3D). Ebenso die Kamera auf
     * Parallel- oder Perspektivprojektion.
     * 
     * @param pEnabled
     */
    private void setBehaviour(boolean pEnabled) {
        // One flag drives both rotation and projection, so a plan never rotates while using
        // parallel projection.
        mCanvas.getOrbitBehavior().setRotateEnable(pEnabled);
        setPerspectiveOn(pEnabled);
    }

    /**
     * Set the projection policy of the View: May be set to PARALLEL_PROJECTION, or PERSPECTIVE_PROJECTION.
     * 
     * @param perspectiveOn
     *            boolean true => PERSPECTIVE_PROJECTION
     */
    private void setPerspectiveOn(boolean perspectiveOn) {
        View view = mCanvas.getView();
        if (perspectiveOn) {
            view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
        }
        else {
            view.setProjectionPolicy(View.PARALLEL_PROJECTION);
        }
    }

    /**
     * Funktion um ausserhalb des Controllers eine Rücksetzung der Kamera zu veranlassen.
     */
    public void reset() {
        // Rebuilds the home transform for the current plan and moves the camera back to it.
        showCurrentPlan();
    }

    /**
     * Showing the user in the context menu.
     * 
     * @param pPlan
     */
    private void writeMessage(int pPlan) {
        String msg = "";

        // The message texts come from the resource keys declared at the top of the class.
        switch (pPlan) {
            case 1:
                msg = ATextResource.getText(MESSAGE_PLAN_XY);
                break;

            case 2:
                msg = ATextResource.getText(MESSAGE_PLAN_YZ);
                break;

            case 3:
                msg = ATextResource.getText(MESSAGE_PLAN_XZ);
                break;

            case 4:
                msg = ATextResource.getText(MESSAGE_PLAN_3D);
                break;
        }

        mCanvas.writeMessage(msg);
    }

    /**
     * Clear the showing message.
     */
    private void clearMessage() {
        mCanvas.clearMessage();
    }
}
