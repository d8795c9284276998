package ch.mbh.graphics3D.control;

import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.I_Selectable;
import ch.mbh.graphics3D.shapes.MOrientedTransformGroup;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * This is the class for user interactions in a 2D-plan.<br>
 * It selects the elements of a 3D-image.
 */
public class MPlanController2D {

    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_PRESSED_EVENT = new WakeupOnAWTEvent(501);
    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_RELEASED_EVENT = new WakeupOnAWTEvent(502);
    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_DRAGGED_EVENT = new WakeupOnAWTEvent(506);
    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_MOVED_EVENT = new WakeupOnAWTEvent(503);
    /**
     * Specifies on what elements of the canvas this controller reacts
     */
    private static final WakeupOnAWTEvent MOUSE_CLICKED_EVENT = new WakeupOnAWTEvent(500);

    /**
     * A graphics3d element that has been picked on mousePressed and gets moved during mouseMoved
     */
    private I_GraphicElement3D mPickedElement = null;

    /**
     * Specifies on what elements the controller reacts
     */
    private WakeupCondition mMouseCriterion = null;

    private MCanvas3d mCanvas = null;

    private I_Graphics3dListener mGraphicsListener = null;

    /**
     * Shape that currently shows the selected appearance, or, while hovering a rubberband, the
     * last shape the cursor was set for. It is null when nothing is highlighted.
     */
    private I_Selectable mOldPickedShape = null;

    private PickCanvas mPickCanvas = null;

    /**
     * Plan number this controller serves. It is passed to isSelectable, setCurrentPlan and
     * createRubberband.
     */
    private int mPlan;

    /**
     * Rubberband this controller currently edits. While it is non-null, drag, release and click go
     * to it instead of to shapes.
     */
    private MRubberband mRubberband = null;

    /**
     * The controller gets information and scenegraph-nodes from the core, the picktool from the canvas
     * 
     * @param canvas
     *            The canvas whose shapes should be controlled
     * @param pPickCanvas
     *            The picktool should be shared between the three controllers !
     */
    public MPlanController2D(MCanvas3d canvas, PickCanvas pPickCanvas) {
        super();
        mCanvas = canvas;
        mPickCanvas = pPickCanvas;
    }

    /**
     * Initialize is called by the event-controller on activation of this controller
     * 
     * @see javax.media.j3d.Behavior#initialize()
     */
    public WakeupCondition initialize() {
        // All five mouse IDs are needed: pressed and moved reach the picking below, dragged and
        // released move an element or the rubberband, and clicked finishes rubberband edits.
        WakeupCriterion[] mouseEvents = new WakeupCriterion[5];
        mouseEvents[0] = MOUSE_PRESSED_EVENT;
        mouseEvents[1] = MOUSE_RELEASED_EVENT;
        mouseEvents[2] = MOUSE_DRAGGED_EVENT;
        mouseEvents[3] = MOUSE_MOVED_EVENT;
        mouseEvents[4] = MOUSE_CLICKED_EVENT;

        mMouseCriterion = new WakeupOr(mouseEvents);
        return mMouseCriterion;
    }

    /**
     * Is called by the event-controller on reaction to one of the specified events
     * 
     * @see javax.media.j3d.Behavior#processStimulus()
     */
    public WakeupCondition processStimulus(Enumeration criteria) {
        I_Selectable pickedShape = null;

        while (criteria.hasMoreElements()) {
            WakeupCriterion wakeup = (WakeupCriterion) criteria.nextElement();
            if (wakeup instanceof WakeupOnAWTEvent) {
                // get the awt-events...
                AWTEvent[] event = ((WakeupOnAWTEvent) wakeup).getAWTEvent();
                // ...and just process them by index
                for (int i = 0; i < event.length; i++) {
                    int eventId = event[i].getID();
                    // Every registered criterion is a mouse event, so this cast holds for each
                    // event in the batch.
                    MouseEvent mouseEvent = (MouseEvent) event[i];
                    //
                    // ────────────────────────────────────────────────────────────────────────────────
                    // I S _ D R A G G E D _ E V E N T
                    // ────────────────────────────────────────────────────────────────────────────────
                    //
                    if (eventId == MouseEvent.MOUSE_DRAGGED) {
                        // Dragging moves only an element stored on press that is still selected.
                        // Action 2 marks it as dragged, so the release branch knows to drop it.
                        if (mPickedElement != null && mPickedElement.isSelected()) {
                            // If an element is picked, move it...
                            mPickedElement.setAction(2);
                            mPickedElement.drag(mCanvas.convertMousePositionToWorld(mouseEvent));
                            // Each break here leaves the event loop. The rest of this batch is
                            // skipped, and dragged events never reach the picking below.
                            break;
                        }
                        else {
                            if (mRubberband != null) {
                                mRubberband.mouseDragged(mCanvas.convertMousePositionToWorld(mouseEvent));
                            }
                            break;
                        }
                    }
                    //
                    // ────────────────────────────────────────────────────────────────────────────────
                    // I S _ R E L E A S E D _ E V E N T
                    // ────────────────────────────────────────────────────────────────────────────────
                    //
                    else if (eventId == MouseEvent.MOUSE_RELEASED) {
                        // A press without any drag leaves the action unchanged, so that release
                        // falls through to the rubberband or cursor branch instead of dropping.
                        if (mPickedElement != null && mPickedElement.isSelected()
                                && mPickedElement.getAction() == 2) {
                            // If an element is picked, release it...
                            mPickedElement.drop(mCanvas.convertMousePositionToWorld(mouseEvent));
                            mPickedElement.setAction(0);
                            // Cleared so that a later drag without a new press moves nothing.
                            mPickedElement = null;
                            break;
                        }
                        else {
                            if (mRubberband != null) {
                                mRubberband.mouseReleased(mCanvas.convertMousePositionToWorld(mouseEvent));
                                // Release ends the rubberband edit. If the owner declines, the
                                // rubberband stays and the next release or click tries again.
                                finishRubberbandAction(mouseEvent);
                                break;
                            }
                            else {
                                MGraphics3dGlobals.hideCursorMeasuring();
                                break;
                            }
                        }
                    }
                    //
                    // ────────────────────────────────────────────────────────────────────────────────
                    // I S _ C L I C K E D _ E V E N T
                    // ────────────────────────────────────────────────────────────────────────────────
                    //
                    else if (eventId == MouseEvent.MOUSE_CLICKED) {
                        if (mRubberband != null) {
                            finishRubberbandAction(mouseEvent);
                            break;
                        }
                        else {
                            // There is no break after this branch, so the click is still picked
                            // below and passed to processElement.
                            MRubberband rb = mCanvas.getCore().getRubberband();
                            if (rb != null) {
                                mRubberband = rb;
                                finishRubberbandAction(mouseEvent);
                                // Is a rubberband moving (and therefore not a shape),
                                // then the picktool can not pick it. Therefore we just
                                // fill the rubberband into this controller, and treat
                                // the event as if we had just clicked on a rubberband
                            }
                        }
                    }
                    //
                    // ────────────────────────────────────────────────────────────────────────────────
                    // I S _ M O V E M E N T _ E V E N T
                    // ────────────────────────────────────────────────────────────────────────────────
                    //
                    mPickCanvas.setShapeLocation(mouseEvent);
                    // Reset for each event, so a shape picked for an earlier event in the same
                    // batch is not reused.
                    pickedShape = null;
                    try {
                        BranchGroup bg = mPickCanvas.getBranchGroup();
                        if (bg != null && bg.isLive()) {
                            // the branchgroup is invalid, if it is in onEnd
                            // and might contain some nodes that are in onStart
                            PickResult[] pickArray = null;
                            try {
                                // A NullPointerException from picking is logged and treated as no
                                // hit.
                                pickArray = mPickCanvas.pickAllSorted();
                            }
                            catch (NullPointerException npe) {
                                System.err.println("NullPointerException occured in MPlanController2D: PickTool.pickAllSorted()");
                            }
                            if (pickArray != null) {
                                // The highest selection layer wins, and starting at 0 excludes
                                // shapes with negative layers. Because the test is >=, ties go to
                                // the later entry of the sorted array; for example, layers 1, 3, 3
                                // pick the third result.
                                int selectionLayer = 0;
                                for (int ii = 0; ii < pickArray.length; ii++) {
                                    Node node = pickArray[ii].getNode(PickResult.SHAPE3D | PickResult.TRANSFORM_GROUP);
                                    if (node != null) {
                                        if (node.getPickable() && node.getParent() instanceof MOrientedTransformGroup) {
                                            // The 3d-drawing is bound to a texture3d.
                                            // Therefore its pickable-bit is set to false.
                                            // On picking, the pick-result always contains
                                            // the transformgroup and not the shape (because
                                            // the TG has pickable set to true). Therefore
                                            // we declare the drawing as userdata to the
                                            // TransformGroup and get it explicitely.
                                            node = (Node) node.getUserData();
                                        }
                                        // This also skips null user data coming from the transform
                                        // group branch above.
                                        if (node != null && node instanceof I_Selectable) {
                                            I_Selectable ps = (I_Selectable) node;
                                            // Shapes that are not selectable in this plan are
                                            // ignored, even on a higher layer.
                                            if (ps.isSelectable(mPlan)) {
                                                if (ps.getSelectionLayer() >= selectionLayer) {
                                                    pickedShape = ps;
                                                    selectionLayer = ps.getSelectionLayer();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        System.err.println("Exception occured in MPlanController2D: " + ex.getMessage());
                    }

                    if (pickedShape != null) {
                        // The user data decides the handling. Graphic elements go to
                        // processElement only when they are both movable and resizeable,
                        // rubberbands go to the rubberband overload, and any other data does
                        // nothing.
                        Object source = pickedShape.getUserData();
                        if (source != null) {
                            if (source instanceof I_GraphicElement3D) {
                                I_GraphicElement3D graphicElement = (I_GraphicElement3D) source;
                                // Set before processElement so the element acts in this
                                // controller's plan.
                                graphicElement.setCurrentPlan(mPlan);
                                if (graphicElement.isMovable() && graphicElement.isResizeable()) {
                                    processElement(mouseEvent, graphicElement, pickedShape);
                                }
                            }
                            else {
                                if (source instanceof MRubberband) {
                                    // this is a rubberband moved from another controller to here
                                    ((MRubberband) source).setPickedShape(pickedShape);
                                    processElement(mouseEvent, (MRubberband) source, pickedShape);
                                }
                            }
                        }
                    }
                    else {
                        // With no hit, the previous highlight is dropped, which also clears the
                        // message and resets the cursor. Without a previous highlight, only the
                        // cursor is reset.
                        if (mOldPickedShape != null) {
                            clearSelectedShape();
                        }
                        else {
                            mCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                }
            }
        }
        // Returning the same OR condition re-arms the controller for the next mouse event.
        return mMouseCriterion;
    }

    /**
     * Reaction on the given event in regard of a given graphicselement fired by the picktool or directly passed with the
     * given rubberband. Which ensures automatically that whenever a shape is in an active state it is not passed back to
     * the controller
     * 
     * @param pEvent
     * @param pGraphicElement
     * @param pPickedShape
     */
    private void processElement(MouseEvent pEvent, I_GraphicElement3D pGraphicElement, I_Selectable pPickedShape) {
        // With an active rubberband, only moved and pressed count. Moving shows the move cursor
        // only over a shape belonging to this rubberband, while pressing always goes to the
        // rubberband.
        int eventId = pEvent.getID();
        if (mRubberband != null) {
            if (eventId == MouseEvent.MOUSE_MOVED) {
                MRubberband rb = pPickedShape.getRubberband();
                if (mRubberband == rb) {
                    mCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                }
            }
            else if (eventId == MouseEvent.MOUSE_PRESSED) {
                mRubberband.mousePressed(mCanvas.convertMousePositionToWorld(pEvent));
            }
        }
        else {
            if (eventId == MouseEvent.MOUSE_MOVED) {
                //
                // ────────────────────────────────────────────────────────────────────────────────
                // I S _ M O V E M E N T _ E V E N T
                // ────────────────────────────────────────────────────────────────────────────────
                //
                if (mOldPickedShape != pPickedShape) {
                    if (mOldPickedShape != null) {
                        mOldPickedShape.resetSelectedAppearance();
                    }
                    // Only a shape that accepted the highlight is remembered, so resets are never
                    // sent to a shape that did not take it.
                    if (pPickedShape.setSelectedAppearance()) {
                        mOldPickedShape = pPickedShape;
                    }
                    else {
                        mOldPickedShape = null;
                    }
                }
            }
            else if (eventId == MouseEvent.MOUSE_PRESSED) {
                //
                // ────────────────────────────────────────────────────────────────────────────────
                // I S _ P R E S S E D _ E V E N T
                // ────────────────────────────────────────────────────────────────────────────────
                //
                // Store the picked item for editing
                if (pGraphicElement.getAction() != 3 && pGraphicElement.isSelected()) {
                    // Only a selected element whose action is not 3 is stored for dragging. The
                    // drag branch checks isSelected again before moving it.
                    mPickedElement = pGraphicElement;
                    mPickedElement.pick(mCanvas.convertMousePositionToWorld(pEvent));
                    if (mCanvas.getCursorMeasuring().isVisible()) {
                        Point3f position = mCanvas.convertMousePositionToWorld(pEvent);
                    }
                }
            }
            else if (eventId == MouseEvent.MOUSE_CLICKED) {
                //
                // ────────────────────────────────────────────────────────────────────────────────
                // I S _ C L I C K E D _ E V E N T
                // ────────────────────────────────────────────────────────────────────────────────
                //
                if (pGraphicElement.getAction() == 3) {
                    // setGraphicsListener must have been called before such a click, otherwise
                    // this call fails on a null listener.
                    boolean success = mGraphicsListener.moveEnded(pEvent);
                    if (success && mOldPickedShape != null) {
                        // means we should forget about having had already a selected appearance
                        // as the managing procedures wouldn't work in the case we have a nonempty
                        // oldPickedShape. This mechanism is normally used in the case that the
                        // drawing is new and disappears after having finished resizing.
                        mOldPickedShape.resetSelectedAppearance();
                        mOldPickedShape = null;
                    }
                    // The action goes back to 0 whether or not the move ended successfully.
                    pGraphicElement.setAction(0);
                }
                else {
                    // Only single clicks act; double clicks on a shape do nothing here. A middle
                    // or right click opens the properties, any other button tries a rubberband
                    // first.
                    if (pEvent.getClickCount() == 1 && (pEvent.getButton() == MouseEvent.BUTTON2 || pEvent.getButton() == MouseEvent.BUTTON3)) {
                        // show the context-menu on the spot of mouseclick
                        pGraphicElement.showProperties(pEvent, null);
                    }
                    else if (pEvent.getClickCount() == 1) {
                        if (pPickedShape != null && pPickedShape.useRubberbandForEditing()) {
                            MRubberband rubberband = null;
                            // Created for this plan. Null means the shape offers no rubberband,
                            // and its properties are shown instead.
                            rubberband = pPickedShape.createRubberband(mPlan);
                            if (rubberband != null) {
                                pPickedShape.resetSelectedAppearance();
                                mPickCanvas.setTolerance(4);
                                // increase the picktolerance, as we now prefer correcting our
                                // shape by its rubberband (which is larger than the shape) than
                                // moving the whole shape
                                mCanvas.getCore().initRubberband(rubberband);
                                mRubberband = rubberband;
                            }
                            else {
                                // there was no rubberband => edit this shape
                                pGraphicElement.showProperties(pEvent, null);
                            }
                        }
                        else {
                            // edit this shape
                            pGraphicElement.showProperties(pEvent, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reaction on the given event in regard of a given graphicselement fired by the picktool or directly passed with the
     * given rubberband. Which ensures automatically that whenever a shape is in an active state it is not passed back to
     * the controller
     * 
     * @param pEvent
     * @param pRubberband
     * @param pPickedShape
     */
    private void processElement(MouseEvent pEvent, MRubberband pRubberband, I_Selectable pPickedShape) {
        int eventId = pEvent.getID();
        if (eventId == MouseEvent.MOUSE_MOVED) {
            //
            // ────────────────────────────────────────────────────────────────────────────────
            // I S _ M O V E M E N T _ E V E N T
            // ────────────────────────────────────────────────────────────────────────────────
            //
            if (mOldPickedShape != pPickedShape) {
                // The cursor is set once per newly hovered shape. The shape is recorded without
                // getting a selected appearance.
                mCanvas.setCursor(pRubberband.getCursor());
                mOldPickedShape = pPickedShape;
            }
        }
        else if (eventId == MouseEvent.MOUSE_PRESSED) {
            Point3f mousePoint = mCanvas.convertMousePositionToWorld(pEvent);
            // Activated at the press point. This controller then owns the rubberband for the
            // following drags and releases.
            mCanvas.getCore().activateRubberband(mousePoint);
            mRubberband = pRubberband;
            // activate the rubberband on the canvas
        }
    }

    /**
     * Clear the old select Shape.
     */
    private void clearSelectedShape() {
        // The caller must ensure that mOldPickedShape is non-null.
        mOldPickedShape.resetSelectedAppearance();
        mOldPickedShape = null;
        clearMessage();
        mCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Ends the edit of mRubberband, which must be non-null. When its owner is a graphic element
     * whose showProperties returns false, this returns early and keeps the rubberband and the
     * wider pick tolerance.
     */
    private void finishRubberbandAction(MouseEvent pMouseEvent) {
        MGraphics3dGlobals.hideCursorMeasuring();
        Object userData = mRubberband.getUserData();
        if (userData != null && userData instanceof I_GraphicElement3D) {
            I_GraphicElement3D graphicElement = (I_GraphicElement3D) userData;
            if (!graphicElement.showProperties(pMouseEvent, mRubberband)) {
                return;
            }
            mCanvas.getCore().detachRubberband(null);
        }
        else {
            mCanvas.getCore().detachRubberband(new Point3d[0]);
        }
        mRubberband = null;
        // Restores tolerance 2, undoing the 4 set when the rubberband was created.
        mPickCanvas.setTolerance(2);
    }

    public void setPlan(int pPlan) {
        mPlan = pPlan;
    }

    public int getPlan() {
        return mPlan;
    }

    private void clearMessage() {
        mCanvas.clearMessage();
    }

    /**
     * Method getGraphicsListener.
     * 
     * @return I_Graphics3dListener
     */
    public I_Graphics3dListener getGraphicsListener() {
        return mGraphicsListener;
    }

    /**
     * Method setGraphicsListener.
     * 
     * @param graphicsListener
     */
    public void setGraphicsListener(I_Graphics3dListener graphicsListener) {
        mGraphicsListener = graphicsListener;
    }

}
