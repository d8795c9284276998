/*
 * Java 3D behavior that watches collisions of either an arming node or arming bounds and reports
 * them to an I_GraphicElement3D. It is created disabled, so it does nothing until enabled. On
 * entry and exit it asks the element which node was affected: an MCollisionCube is flagged
 * directly, otherwise the element's selection sensor shape is flagged if it is an MShape3D.
 * Movement events are only forwarded to the element. isCollided remembers an unmatched entry, so a
 * failure while handling a later event still clears the collided state through
 * collisionExit(null).
 */
package ch.mbh.graphics3D.control;

import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MCollisionCube;
import ch.mbh.graphics3D.shapes.MShape3D;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.Node;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnCollisionEntry;
import javax.media.j3d.WakeupOnCollisionExit;
import javax.media.j3d.WakeupOnCollisionMovement;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Point3d;

public class MCollisionDetector extends Behavior
{
	
	private static final String NAME = "collision detector";

	private WakeupOr mWakeupCriterion = null ;

	private Bounds mBounds = null ;
	private Node mNode = null ;
	private I_GraphicElement3D mElement = null ;
	
	/**
	 * True from a collision entry until the matching exit; read only in the catch block to decide
	 * whether state must be cleared.
	 */
	private boolean	isCollided = false;

	public MCollisionDetector(Bounds pArmingBounds, I_GraphicElement3D pElement)
	{
		mBounds = pArmingBounds;
		mElement = pElement;
		setName( NAME ) ;
		// Both constructors leave the behavior disabled, so setEnable(true) must be called
		// elsewhere before any collision wakes it.
		setEnable( false );
		Bounds bounds = new BoundingSphere(new Point3d(0,0,0), 1000);
		setSchedulingBounds(bounds);
	}
	
	public MCollisionDetector(Node pArmingNode, I_GraphicElement3D pElement)
	{
		mNode = pArmingNode;
		mElement = pElement;
		setName( NAME ) ;
		setEnable( false );
		Bounds bounds = new BoundingSphere(new Point3d(0,0,0), 1000);
		setSchedulingBounds(bounds);
	}

	public void initialize()
	{
		// The node constructor leaves mBounds null and the bounds constructor leaves mNode null,
		// so at most one branch applies per instance.
		if ( mNode != null )
		{
			WakeupCriterion[] wc = new WakeupCriterion[3];
			wc[0] = new WakeupOnCollisionEntry(mNode, 11);
			wc[1] = new WakeupOnCollisionExit(mNode, 11);
			wc[2] = new WakeupOnCollisionMovement(mNode, 11);
			mWakeupCriterion = new WakeupOr(wc);
			wakeupOn(mWakeupCriterion);
		}
		else if ( mBounds != null )
		{
			WakeupCriterion[] wc = new WakeupCriterion[3];
			wc[0] = new WakeupOnCollisionEntry(mBounds);
			wc[1] = new WakeupOnCollisionExit(mBounds);
			wc[2] = new WakeupOnCollisionMovement(mBounds);
			mWakeupCriterion = new WakeupOr(wc);
			wakeupOn( mWakeupCriterion ) ;
		}
		else
		{
			// With neither a node nor bounds, nothing is armed, and processStimulus returns at
			// once if it is ever called.
			mWakeupCriterion = null;
		}
	}

	public void processStimulus(Enumeration criteria)
	{
		if ( mWakeupCriterion == null ) return;
		
		try
		{
			// Only the first criterion in the enumeration is examined; any further criteria from
			// the same wakeup are ignored.
			WakeupCriterion criterion = (WakeupCriterion) criteria.nextElement();

			if (criterion instanceof WakeupOnCollisionEntry)
			{
				isCollided = true;
				Node triggeringNode =
						((WakeupOnCollisionEntry) criterion).getTriggeringPath().getObject();
		
				Node triggeredNode = mElement.collisionEntry(triggeringNode);
				if ( triggeredNode != null && triggeredNode instanceof MCollisionCube )
				{
					((MCollisionCube)triggeredNode).setCollided( true );
				}
				else
				{
					Node sensorShape = mElement.getSelectionSensorShape();
					if ( sensorShape != null && sensorShape instanceof MShape3D )
					{
						MShape3D triggerShape = (MShape3D)(sensorShape);
						// On entry, a null answer from the element clears the sensor shape's flag
						// instead of setting it.
						if ( triggeredNode == null )
						{
							triggerShape.setCollided( false );
						}
						else
						{
							triggerShape.setCollided( true );
						}
					}
				}
			}
			else if (criterion instanceof WakeupOnCollisionExit)
			{
				isCollided = false;
				Node triggeringNode =
						((WakeupOnCollisionExit) criterion).getTriggeringPath().getObject();
		
				Node triggeredNode = mElement.collisionExit(triggeringNode);
				if ( triggeredNode != null && triggeredNode instanceof MCollisionCube )
				{
					((MCollisionCube)triggeredNode).setCollided( false );
				}
				else
				{
					// On exit without a cube, the sensor shape is unflagged whatever collisionExit
					// returned.
					triggeredNode = mElement.getSelectionSensorShape();
					if ( triggeredNode != null && triggeredNode instanceof MShape3D )
					{
						((MShape3D)triggeredNode).setCollided( false );
					}
				}
			}
			else if (criterion instanceof WakeupOnCollisionMovement)
			{
				Node triggeringNode =
						((WakeupOnCollisionMovement) criterion).getTriggeringPath().getObject();
		
				// Movement changes no flags; only the element is informed.
				mElement.collisionMovement(triggeringNode);
			}
		} 
		catch (Exception ex)
		{
			System.out.println( ex.getMessage() );
			// Only after an unmatched entry is the element given collisionExit(null) and the
			// flagged node cleared, mirroring the normal exit path.
			if (isCollided)
			{
				isCollided = false;
				Node triggeredNode = mElement.collisionExit(null);
				if ( triggeredNode != null && triggeredNode instanceof MCollisionCube )
				{
					((MCollisionCube)triggeredNode).setCollided( false );
				}
				else
				{
					triggeredNode = mElement.getSelectionSensorShape();
					if ( triggeredNode != null && triggeredNode instanceof MShape3D )
					{
						((MShape3D)triggeredNode).setCollided( false );
					}
				}
			}
		}
		finally
		{
			try
			{
				wait();
			} 
			catch (Exception e) {}
			// Runs in the finally block, so the same criterion is re-armed after both handled and
			// failed stimuli; without it the behavior would not wake again.
			wakeupOn(mWakeupCriterion);
		}
	}
}
