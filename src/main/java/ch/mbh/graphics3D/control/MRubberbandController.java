package ch.mbh.graphics3D.control;

import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.sun.j3d.utils.picking.PickCanvas;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.swing.AbstractButton;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Interactive 2D rubber band creation and editing controller
 * @see MRubberband
 */
public class MRubberbandController {
    /**
     * These wakeup criteria are static and shared, so every WakeupOr built below reuses the same
     * instances.
     */
    private static final WakeupOnAWTEvent MOUSE_PRESSED_EVENT = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
    private static final WakeupOnAWTEvent MOUSE_RELEASED_EVENT = new WakeupOnAWTEvent(MouseEvent.MOUSE_RELEASED);
    private static final WakeupOnAWTEvent MOUSE_DRAGGED_EVENT = new WakeupOnAWTEvent(MouseEvent.MOUSE_DRAGGED);
    private static final WakeupOnAWTEvent MOUSE_CLICKED_EVENT = new WakeupOnAWTEvent(MouseEvent.MOUSE_CLICKED);
    private static final WakeupOnAWTEvent MOUSE_MOVED_EVENT = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);

    /**
     * mLastEvent holds the id of the last mouse event that advanced the rubber band. The value -1
     * differs from every MouseEvent id and means the current rubber band has no anchor yet.
     */
    private static final int INITIAL_MOUSE_EVENT = -1;
    /**
     * mProcessType decides which of processDragging, processMoving or processEditing receives
     * events. INVALID makes processStimulus stop scanning the criteria.
     */
    private static final int PROCESS_TYPE_INVALID = 0;
    private static final int PROCESS_TYPE_DRAGGING = 1;
    private static final int PROCESS_TYPE_MOVING = 2;
    private static final int PROCESS_TYPE_EDITING = 3;

    /**
     * The tolerance is applied to mPickCanvas in initialize(). Anchor picking in the moving
     * scenario therefore hits points within this many pixels of the cursor.
     */
    public static final float RUBBERBAND_PICKING_TOLERANCE = 4f;

    private MCanvas3d mCanvas = null;
    private TransformGroup mObjectTG = null;
    private MRubberband mRubberband = null;
    private PickCanvas mPickCanvas = null;
    private WakeupCondition mMouseCriterion = null;
    private WakeupCondition mMovingCriterion = null;
    private WakeupCondition mDraggingCriterion = null;
    private WakeupCondition mEditingCriterion = null;

    private int mProcessType = PROCESS_TYPE_INVALID;
    private int mLastEvent = INITIAL_MOUSE_EVENT;
    // copy of the active plan at the time the rubber band is started
    private int mPlan = 0;

/******************************************************************************
* Constructor
*/
    public MRubberbandController(MCanvas3d canvas, PickCanvas pPickCanvas) {
        mCanvas = canvas;
        mPickCanvas = pPickCanvas;
    }

/******************************************************************************
* Initialize
*/
    public WakeupCondition initialize() {
        // This is the idle state. Events are ignored because mProcessType is INVALID, until
        // setRubberband() or activateRubberband() installs a scenario criterion.
        mMouseCriterion = new WakeupOr( new WakeupCriterion[]{ MOUSE_MOVED_EVENT, MOUSE_DRAGGED_EVENT });
        mProcessType = PROCESS_TYPE_INVALID;
        mPickCanvas.setTolerance(RUBBERBAND_PICKING_TOLERANCE);
        return mMouseCriterion;
    }

/******************************************************************************
* The rubber band follows the mouse pointer after the first click.
*/
    private void setMovingCriterion() {
        // The WakeupOr is built lazily and cached, so later rubber bands reuse it. The caller
        // receives it when processStimulus next returns mMouseCriterion.
        mMouseCriterion = null;
        if(mMovingCriterion==null) {
            mMovingCriterion = new WakeupOr( new WakeupCriterion[]{  
                MOUSE_CLICKED_EVENT,  
                MOUSE_MOVED_EVENT
            });
        }
        mMouseCriterion = mMovingCriterion;
        mProcessType = PROCESS_TYPE_MOVING;
    }

    /**
     * Dragging anchors on press, stretches on drag and finishes on release. MOVED is registered,
     * but processDragging ignores it and stays active.
     */
    private void setDraggingCriterion() {
        mMouseCriterion = null;
        if(mDraggingCriterion==null) {
            mDraggingCriterion = new WakeupOr( new WakeupCriterion[]{  
                MOUSE_PRESSED_EVENT, 
                MOUSE_DRAGGED_EVENT, 
                MOUSE_RELEASED_EVENT,
                MOUSE_MOVED_EVENT
            });
        }
        mMouseCriterion = mDraggingCriterion;
        mProcessType = PROCESS_TYPE_DRAGGING;
    }

    /**
     * Editing needs only drags and releases, because the anchor is set directly by
     * activateRubberband().
     */
    private void setEditingCriterion() {
        mMouseCriterion = null;
        if(mEditingCriterion==null) {
            mEditingCriterion = new WakeupOr( new WakeupCriterion[]{  
                MOUSE_DRAGGED_EVENT, 
                MOUSE_RELEASED_EVENT
            });
        }
        mMouseCriterion = mEditingCriterion;
        mProcessType = PROCESS_TYPE_EDITING;
    }

/******************************************************************************
* Processes the wakeup criteria and returns the next wakeup condition
*/
    public WakeupCondition processStimulus (Enumeration<?> criteria) {

        if (mRubberband != null) {

            while (criteria.hasMoreElements ()) {
                // Each fired criterion is handled in turn. When a process finishes, the early
                // return drops any criteria still left in this wakeup.
                WakeupCriterion wakeup = (WakeupCriterion)criteria.nextElement ();
                if (wakeup instanceof WakeupOnAWTEvent){
                    // only AWT events
                    AWTEvent[] event = ((WakeupOnAWTEvent)wakeup).getAWTEvent ();
                    // only the last event of a group
                    AWTEvent awtEvent = event[event.length-1];
                    if (mProcessType == PROCESS_TYPE_DRAGGING) {
                        if(!processDragging(awtEvent)) {
                            // After the rubber band is finalized return to the initial state
                            initialize();
                            // enable the 2D Plan Controller at the old plan level
                            mCanvas.getCore().setPlanController2DEnabled(true, mPlan);
                            return mMouseCriterion;
                        }
                    }
                    else if (mProcessType == PROCESS_TYPE_MOVING) {
                        if(!processMoving(awtEvent)) {
                            // End of the rubber band
                            initialize();
                            // enable the 2D Plan Controller at the old plan level
                            mCanvas.getCore().setPlanController2DEnabled(true, mPlan);
                            return mMouseCriterion;
                        }
                    } 
                    else if (mProcessType == PROCESS_TYPE_EDITING) {
                        if(!processEditing(awtEvent)) {
                            // After the rubber band is finalized return to the initial state
                            initialize();
                            // enable the 2D Plan Controller at the old plan level
                            mCanvas.getCore().setPlanController2DEnabled(true, mPlan);
                            // Only the editing condition is discarded, so the next
                            // setEditingCriterion() builds a fresh one. The moving and dragging
                            // conditions stay cached.
                            mEditingCriterion = null;
                            return mMouseCriterion;
                        }
                    } 
                    else {
                        // no active process type
                        break;
                    }
                }
            }
        }
        else {
            // Without a rubber band the controller falls back to idle and returns control to the
            // 2D plan controller at mPlan.
            initialize();
            // enable the 2D Plan Controller at the old plan level
            mCanvas.getCore().setPlanController2DEnabled(true, mPlan);
        }
        // While a process is still running, this is the condition set by the matching
        // set*Criterion() call.
        return mMouseCriterion;
    }

/******************************************************************************
* Rubber band is dragged using the left button pushed 
*/
    private boolean processDragging(AWTEvent awtEvent) {
        int eventId = awtEvent.getID();
        // The cast holds because every criterion registered by this class is a mouse event.
        MouseEvent mouseEvent = (MouseEvent)awtEvent;
        Point3f mousePoint = mCanvas.convertMousePositionToWorld(mouseEvent);

        if (eventId == MouseEvent.MOUSE_PRESSED) {
            // A press anchors only once per rubber band. Later presses are ignored because
            // mLastEvent has left INITIAL.
            if (mLastEvent == INITIAL_MOUSE_EVENT) {
                if (mRubberband != null) {
                    mRubberband.anchor(mousePoint);
                    mObjectTG.addChild(mRubberband);
                }
                mLastEvent = eventId;
            }
        } 
        else if ((eventId == MouseEvent.MOUSE_DRAGGED)) {
            // Drags that arrive before a press has anchored the band are ignored.
            if (mLastEvent != INITIAL_MOUSE_EVENT) {
                if (mRubberband != null) {
                    mRubberband.stretch(mousePoint);
                }
                mLastEvent = eventId;
            }
        } 
        else if (eventId == MouseEvent.MOUSE_RELEASED) {
            // A release without a preceding drag reports no points to the listener, yet still ends
            // the process through the return below.
            if (mLastEvent == MouseEvent.MOUSE_DRAGGED) {
                if (mRubberband != null) {
                    Point3d[] points = mRubberband.end(mousePoint);
                    detachRubberband(points);
                    // hide the measuring cursor
                    MGraphics3dGlobals.hideCursorMeasuring();
                }
                mLastEvent = eventId;
            }
            // Any release ends dragging, and processStimulus then resets to idle.
            return false;
        } 
        return true;
    }

/******************************************************************************
* Rubber band is pulled around, the mouse release is ignorred 
*/
    private boolean processMoving(AWTEvent awtEvent) {
        int eventId = awtEvent.getID();
        MouseEvent mouseEvent = (MouseEvent)awtEvent;
        Point3f mousePoint = null;

        if (eventId == MouseEvent.MOUSE_CLICKED) {
            // An existing anchor point under the cursor is preferred. The free world position is
            // used only when nothing is picked.
            mousePoint = mRubberband.getPickedAnchorPoint(mPickCanvas, mouseEvent);
            if(mousePoint==null)
                mousePoint = mCanvas.convertMousePositionToWorld(mouseEvent);
            if (mLastEvent == INITIAL_MOUSE_EVENT) {
                // mLastEvent advances only if anchor() accepts the point. A rejected first click
                // leaves the band unstarted.
                if (mRubberband.anchor(mousePoint)) {
                    mObjectTG.addChild(mRubberband);
                    mLastEvent = eventId;
                }
            } 
            else if (mLastEvent == MouseEvent.MOUSE_MOVED) {
                // When nextAnchor() returns true the band is complete. Its points go to the
                // listener through detachRubberband and moving ends.
                if (mRubberband.nextAnchor(mousePoint)) {
                    Point3d[] points = mRubberband.end(mousePoint);
                    detachRubberband(points);
                    return false;
                }
                mLastEvent = eventId;
             } 
             else if (mLastEvent == MouseEvent.MOUSE_CLICKED) {
                // A double click ends the band via end() without detachRubberband(). stretchEnded
                // is not called and mRubberband stays set.
                if (mouseEvent.getClickCount()==2) {
                    mRubberband.end(mousePoint);
                    return false;
                }
                mLastEvent = eventId;
            }
        } 
        else if (eventId == MouseEvent.MOUSE_MOVED) {
            // Pick normally to set the selected flag
            mRubberband.getPickedAnchorPoint(mPickCanvas, mouseEvent);

            // Do rubber band visual feedback only if rubber band is active
            if (mLastEvent != INITIAL_MOUSE_EVENT) {
                // Stretching starts only after the first anchor click.
                mousePoint = mCanvas.convertMousePositionToWorld(mouseEvent);
                mRubberband.stretch(mousePoint);
                mLastEvent = eventId;
            }
        } 
        return true;
    }

/******************************************************************************
* All rubber band editing is left towards the mRubberband.
* Editing is started using activateRubberband().
*/
    private boolean processEditing(AWTEvent awtEvent) {
        int eventId = awtEvent.getID();
        MouseEvent mouseEvent = (MouseEvent)awtEvent;
        Point3f mousePoint = mCanvas.convertMousePositionToWorld(mouseEvent);

        if ((eventId == MouseEvent.MOUSE_DRAGGED)) {
            // Every drag stretches the band, and the first release ends editing.
            mRubberband.stretch(mousePoint);
        } 
        else if (eventId == MouseEvent.MOUSE_RELEASED) {
            mRubberband.end(mousePoint);
            return false;
        } 
        return true;
    }

/******************************************************************************
* Sets a rubber band to be used in the current view. The direct view input is
* enabled. Editing can be done to an existing rubber band.
*/
    public void setRubberband(MRubberband pRubberband) {
        // mPlan is captured first, even when cancelling, so the plan controller is re-enabled at
        // this level when the band ends.
        mPlan =  mCanvas.getCore().getPlan();

        // A null argument cancels: the current band is detached without reporting points.
        if (pRubberband == null) {
            // Cancel the edit mode
            detachRubberband(null);
            return;
        }

        if(mCanvas.getCore().getPlan()==4) {
            // Rubber bands are not used in this plan
            return;
        }
        // The reset makes the next mouse event start a new band instead of continuing the previous
        // state.
        mLastEvent = INITIAL_MOUSE_EVENT;
        mRubberband = pRubberband;
        mRubberband.setPlan(mPlan);
        mCanvas.setCursor(mRubberband.getCursor());

        // rubber bands are used in different ways
        int scenario = mRubberband.getScenario();

        switch (scenario) {
        case 0: {
            // moving scenario
            setMovingCriterion();
        } break;

        case 1: {
            // dragging scenario
            setDraggingCriterion();
        } break;

        case 2: {
            // editing scenario
            setEditingCriterion();
        } break;

        // An unknown scenario only prints a stack trace. mProcessType and mMouseCriterion keep
        // their previous values.
        default: {
            Exception ex = new Exception("MRubberbandController.setRubberband()"
                + " scenario="+scenario);
ex.printStackTrace();
        }}
    }

/******************************************************************************
* Starts an editing rubber band in the current view.
*/
    public void initRubberband(MRubberband pRubberband) {
        // Only the editing scenario is prepared here. The band is attached, but mProcessType is
        // unchanged until activateRubberband() is called.
        mPlan =  mCanvas.getCore().getPlan();

        if (pRubberband == null) {
            // Cancel the edit mode
            detachRubberband(null);
            return;
        }

        if(mPlan==4) {
            // Rubber bands are not used in this plan
            return;
        }

        System.out.println("MRubberbandController.initRubberband()"
                + " scenario="+pRubberband.getScenario());

        // only the editing scenario is started here
        if(pRubberband.getScenario() == 2) {

            // This prevents adding the same node to mObjectTG twice; Java 3D refuses a child that
            // already has a parent.
            if(mRubberband==pRubberband && mRubberband.getParent()==mObjectTG) {
                // A rubberband is started already
                System.out.println("MRubberbandController.initRubberband()"
                    + " rubberband is set");
                return;
            }

            mRubberband = pRubberband;
            mRubberband.setPlan(mPlan);

            // The band is attached only when anchor(null) accepts it.
            if(mRubberband.anchor(null)) {
                mObjectTG.addChild(mRubberband);
            }
        }
    }

/** 
* Starts the editing mode on the rubber band.
*/
    public void activateRubberband(Point3f pMousePoint) {
        System.out.println("MRubberbandController.activateRubberband():"
            + " rubber band="+mRubberband);
        if (mRubberband == null) return;
        // The editing criterion is installed before anchoring at pMousePoint. It is picked up when
        // processStimulus next returns mMouseCriterion.
        mLastEvent = INITIAL_MOUSE_EVENT;
        setEditingCriterion();
        mRubberband.anchor(pMousePoint);
    }

/** 
* Call when the rubber band is removed from the view.
* The method terminates the editing state of the rubber band.
*/
    public void detachRubberband(Point3d[] pPoints) {
        // A null pPoints means cancel, and the listener is not notified.
        if(pPoints != null) {
            // creation of the rubber band has ended
            mCanvas.getGraphics3dListener().stretchEnded(mPlan, pPoints);
        }
        // After this block getRubberband() returns null, and the next processStimulus call resets
        // to idle.
        if(mRubberband != null) {
            // deselect the button of the rubber band
            AbstractButton button = mRubberband.getButton();
            if(button != null) {
                button.setSelected(false);
            }
            mRubberband.detach();
            // remove all child nodes of the rubber band
            mRubberband.removeAllChildren();
            // delete the remaining rubber band
            mRubberband = null;
        }
    }
/******************************************************************************
 * The currently created rubber band can be obtained
 */
    public MRubberband getRubberband() {
        return mRubberband;
    }
/***************************************
* Sets the transform group the rubber band is attached to
*/
    public void setObjectTransformGroup(TransformGroup pObjectTG) {
        // This must be set before a band is anchored, because addChild is called on it.
        mObjectTG = pObjectTG; 
    }


}
