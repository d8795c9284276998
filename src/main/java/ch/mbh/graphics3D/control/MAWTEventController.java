/*
 * Java 3D behavior that wakes on AWT mouse events in the canvas and forwards each wakeup to one of
 * three controllers: 3D plan, 2D plan or rubberband, chosen by mActiveController. The enable
 * methods only record the choice and raise mInitController. On the next stimulus the chosen 2D or
 * 3D controller's initialize supplies the wakeup condition, and later stimuli go to its
 * processStimulus; whatever condition comes back is re-armed. All three controllers share one
 * PickCanvas built over the root branch group. Activating a rubberband switches to the rubberband
 * controller, and detaching returns to the 2D controller on the 3D controller's current plan.
 */
package ch.mbh.graphics3D.control;

import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.rubberband.MRubberband;

import com.sun.j3d.utils.picking.PickCanvas;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * This class controls the events the user initiates with the mouse
 * inside the content canvas.
 * Different controllers (for objects in the 3D world, for user interaction
 * in a 2D plane of the 3D world and for the rubberband) are invoked
 * by processStimulus, depending on the setting of the editor.
 */
public class MAWTEventController extends Behavior
{
	/**
	 * Used only by initialize, so before any controller is active the behavior first wakes on
	 * mouse movement.
	 */
	private static final WakeupOnAWTEvent MOUSE_MOVED_EVENT = new WakeupOnAWTEvent( MouseEvent.MOUSE_MOVED ) ;

	/**
	 * Values stored in mActiveController; any other value, including the initial -1, falls into
	 * the default branch of processStimulus.
	 */
	private static final int CONTROLLER_3D = 0 ;
	private static final int CONTROLLER_2D = 1 ;
	private static final int CONTROLLER_RUBBERBAND = 2 ;

	public final static float DEFAULT_PICKING_TOLERANCE = 2.0f ;

	private MCanvas3d mCanvas = null ;
	private BranchGroup mRootBG = null ;

	private MPlanController3D mPlanController3D = null ;
	private MPlanController2D mPlanController2D = null ;
	private MRubberbandController mRubberbandController = null ;

	private WakeupCondition mWakeupCondition = null;

	/**
	 * Stays -1 until an enable method runs; a stimulus before then prints a stack trace and
	 * re-arms the previous condition.
	 */
	private int mActiveController = -1 ;
	/**
	 * Makes the next stimulus initialize the 2D or 3D controller instead of dispatching to it; the
	 * rubberband branch neither reads nor clears it.
	 */
	private boolean mInitController = false ;

	public MAWTEventController( MCanvas3d canvas, BranchGroup rootBG )
	{
		mCanvas = canvas ;
		mRootBG = rootBG ;

		setName( "AWTEvent controller" ) ;
		// The behavior is only scheduled while this sphere of radius 1000 around the origin
		// intersects the view's activation region.
		setSchedulingBounds(
			new BoundingSphere( new Point3d(), 1000.0 ) ) ;

		// One pick canvas over the whole root group, shared by all three controllers so they pick
		// with the same mode and tolerance.
		PickCanvas pickCanvas = new PickCanvas( mCanvas, mRootBG ) ;

		pickCanvas.setMode( 1024 ) ;
		pickCanvas.setTolerance( DEFAULT_PICKING_TOLERANCE ) ;

		mPlanController2D = new MPlanController2D( mCanvas, pickCanvas ) ;
		mPlanController3D = new MPlanController3D( this, mCanvas, pickCanvas ) ;
		mRubberbandController = new MRubberbandController( mCanvas, pickCanvas ) ;
	}

	public void set2dControllerEnabled( int pPlan )
	{
		mActiveController = CONTROLLER_2D ;
		mInitController = true ;
		
		// The 2D controller receives its plan before the cursor reset; it takes over at the next
		// stimulus.
		mPlanController2D.setPlan( pPlan ) ;
		
		mCanvas.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) ) ;
	}
	
	public void set3dControllerEnabled()
	{
		mActiveController = CONTROLLER_3D ;
		mInitController = true ;

		mCanvas.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) ) ;
	}
	
	public void setRuberbandControllerEnabled()
	{
		mActiveController = CONTROLLER_RUBBERBAND ;
		mInitController = true;
		
		// the cursor is left unchanged for the rubberband
	}

	public void initialize()
	{
		WakeupCriterion[] mouseEvents = new WakeupCriterion[1];

		mouseEvents[0] = MOUSE_MOVED_EVENT;

		// An OR over a single criterion, so only mouse movement wakes the behavior until a
		// controller returns its own condition.
		mWakeupCondition = new WakeupOr(mouseEvents);
		wakeupOn( mWakeupCondition ) ;
	}

	public void processStimulus(Enumeration criteria)
	{
		switch ( mActiveController )
		{
			case CONTROLLER_3D:
			{
				if ( mInitController )
				{
					mInitController = false ;
					// The condition returned by initialize becomes the next wakeup, so the first
					// stimulus after switching is spent on setup, not handling.
					mWakeupCondition = mPlanController3D.initialize() ;
				}
				else
				{
					mWakeupCondition = mPlanController3D.processStimulus(criteria) ;
				}
				break ;
			}
			case CONTROLLER_2D:
			{
				if ( mInitController )
				{
					mInitController = false ;
					mWakeupCondition = mPlanController2D.initialize() ;
				}
				else
				{
					mWakeupCondition = mPlanController2D.processStimulus(criteria) ;
				}
				break ;
			}
			case CONTROLLER_RUBBERBAND:
			{
				// The rubberband controller has no separate initialization step and handles every
				// stimulus directly.
				mWakeupCondition =mRubberbandController.processStimulus(criteria) ;
				break ;
			}
			default:
			{
				// The exception is only built to print a stack trace; mWakeupCondition is left
				// unchanged, so the earlier condition is re-armed below.
				Exception ex = new Exception(
					"MAWTEventController.processStimulus(): active controller=" 
					+ mActiveController ) ;
				ex.printStackTrace() ;
			}
		}
		// A Java 3D behavior does not wake again unless wakeupOn is called, so every path through
		// the switch re-arms here.
		wakeupOn( mWakeupCondition ) ;
	}

	public void showCurrentPlan()
	{
		mPlanController3D.showCurrentPlan() ;
	}
	
	public int getPlan()
	{
		return mPlanController3D.getPlan() ;
	}

	public void setPlan( int pPlan )
	{
		mPlanController3D.setPlan( pPlan ) ;
	}

	public void setGraphics3dListener(
		I_Graphics3dListener graphics3dListener)
	{
		mPlanController2D.setGraphicsListener( graphics3dListener ) ;
		// The listener is told the 2D controller's current plan at once, so both start on the same
		// plan.
		graphics3dListener.setPlan( mPlanController2D.getPlan() ) ;
	}
	
	public void setObjectTransformGroup( TransformGroup pObjectTG )
	{
		mRubberbandController.setObjectTransformGroup( pObjectTG ) ;
	}

	public void reset()
	{
		// The 3D controller is not reset while a rubberband is being handled.
		if ( mActiveController != CONTROLLER_RUBBERBAND )
		{
			mPlanController3D.reset() ;
		}
	}
	
	public void setRubberband( MRubberband pRubberband )
	{
		mRubberbandController.setRubberband( pRubberband ) ;
		// A null rubberband is still passed to the controller but leaves the active controller
		// unchanged.
		if (pRubberband != null)
		{
			setRuberbandControllerEnabled() ;
		}
	}
	
	public void initRubberband( MRubberband pRubberband ) {
	    mRubberbandController.initRubberband( pRubberband ) ;
	}
	
	public void activateRubberband( Point3f pMousePoint )
	{
		mRubberbandController.activateRubberband( pMousePoint ) ;
		setRuberbandControllerEnabled() ;
	}

	public void detachRubberband( Point3d [] pBounds )
	{
		mRubberbandController.detachRubberband( pBounds ) ;
		// The plan is read from the 3D controller, so the 2D controller resumes on that plan after
		// detaching.
		set2dControllerEnabled( mPlanController3D.getPlan() ) ;
	}
	
	public MRubberband getRubberband()
	{
		return mRubberbandController.getRubberband() ;
	}
	
}
