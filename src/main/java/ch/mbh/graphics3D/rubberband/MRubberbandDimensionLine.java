package ch.mbh.graphics3D.rubberband;

import ch.aliter.jALib.ATextResource;
import ch.mbh.graphics3D.shapes.I_Selectable;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;
import ch.mbh.graphics3D.utils.MUtils;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.media.j3d.Node;
import javax.swing.AbstractButton;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Draws dimension lines between two picked dimension line points in three clicks: start point, end
 * point, then placement location.
 */
public class MRubberbandDimensionLine extends MRubberband
{
	private static final String MESSAGE_KEY = "rubberband.message.dimensionline";
	
	public enum DrawingMode
	{
        /**
         * One dimension line between the two selected points.
         */
		POLAR,
		
		/**
		 * A horizontal and a vertical dimension line between the two selected points.
		 */
        CARTESIAN
    }
	
	// Polar dimensionline.
	private MDimensionLine mPolarDimensionLine = null;
	
	// Horizontal dimensionline.
	private MDimensionLine mHorizontalDimensionLine = null;
	
	// Vertical dimensionline.
	private MDimensionLine mVerticalDimensionLine = null;
	
	// The last selected dimension line point (Sensor.getUserData()).
	private MDimensionLinePoint mSelectedPoint = null;
	
	// If mClickCount is equal 1 it's the first time to click, if equal 2 the second time, etc...
	private int mClickCount = 0;
	
	// Polar or Cartesian drawing.
	private DrawingMode mDrawingMode = null;
	
	// The selected points.
	private Set<MDimensionLinePoint> mSelectedPointList = null;
	
	// Tooltip and status bar message.
	private String mMessage = null;
	
    /**
     * Create a DimensionLineRubberband with a button from the toolbar.
     * @param pButton
     * The button which is selected in the tool bar.
     */
	public MRubberbandDimensionLine( AbstractButton pButton )
	{
		super( pButton );
		mDrawingMode = DrawingMode.POLAR;
		// A set, so a point picked several times is reset only once in end.
		mSelectedPointList = new HashSet<MDimensionLinePoint>();
	}

	/**
	 * The constructor.
	 * @param pDrawingMode
	 * <code>DrawingMode.POLAR</code> or <code>DrawingMode.CARTESIAN</code>.
	 */
	public MRubberbandDimensionLine( DrawingMode pDrawingMode )
	{
		// No tool bar button, so getButton returns null.
		super( null );
		mDrawingMode = pDrawingMode;
		mSelectedPointList = new HashSet<MDimensionLinePoint>();
	}

	/**
	 * Returns the scenario of the rubberband to take the anchor point or to take the anchor point and an existing
	 * point of an object in the plan.<br>
	 * See MRubberband.getScenario()
	 */
	@Override
	public int getScenario()
	{
		return 0;
	}
	
	/**
	 * Returns the Start Point of the Dimension Line.
	 */
	@Override
	public Point3f getPickedAnchorPoint( PickCanvas pPickCanvas, MouseEvent pMouseEvent )
	{
		pPickCanvas.setShapeLocation( pMouseEvent );
		// Results are sorted by distance, so the first Sensor found is the nearest.
		PickResult[] pickArray = pPickCanvas.pickAllSorted();
		if( pickArray != null )
		{
			// Take the nearest dimension line point sensor.
			for( int ii = 0; ii < pickArray.length; ii++ )
			{
				Node node = pickArray[ii].getNode( PickResult.SHAPE3D );
				if( node != null && node instanceof MDimensionLinePoint.Sensor )
				{
					MDimensionLinePoint.Sensor sensor = (MDimensionLinePoint.Sensor) node;
					// Highlight the picked point.
					sensor.setSelectedAppearance();
					mSelectedPoint = (MDimensionLinePoint) sensor.getUserData();
					// Every picked point is remembered, even if it is never clicked, so end can
					// reset all highlights.
					mSelectedPointList.add( mSelectedPoint );	
					return new Point3f( sensor.getCoordinate() );
				}
			}
		}
		// If nothing is picked, the previous highlight is cleared unless that point is marked
		// selected.
		if( mSelectedPoint != null && ! mSelectedPoint.isSelected() )
		{
			// Restore the appearance of the previous point.
			mSelectedPoint.resetSelectedAppearance();
		}
		mSelectedPoint = null;
		return null;
	}
	
	/**
	 * Creates a dimension line starting at the selected point.
	 */
	@Override
	protected Node create( Point3f pPoint )
	{
		mAnchorPoint = pPoint;
		MDimensionLine dimensionLine = new MDimensionLine( mPlan, mSelectedPoint );
		
		if( mDrawingMode == DrawingMode.POLAR )
		{
			mPolarDimensionLine = dimensionLine;
		}
		else
		{
			// In Cartesian mode, the first create call fills the horizontal line and the second
			// the vertical one; anchor calls super.anchor twice for this.
			if( mHorizontalDimensionLine == null )
			{
				mHorizontalDimensionLine = dimensionLine;
			}
			else
			{
				mVerticalDimensionLine = dimensionLine;
			}
		}
		// A format pattern; stretch fills it with the length as a float.
		mMessage = ATextResource.getText( MESSAGE_KEY );
		return dimensionLine;
	}

	/**
	 * The start point of the line.
	 */
	@Override
	public boolean anchor( Point3f pPoint )
	{
		// A click anchors only if getPickedAnchorPoint found a point under it; otherwise it is
		// ignored and false is returned.
		if( mSelectedPoint != null )
		{
			mClickCount = 1;
			if( mDrawingMode == DrawingMode.POLAR )
			{
				// First click
				super.anchor( pPoint );
			}
			else
			{
				// First click
				super.anchor( pPoint );
				super.anchor( pPoint );
			}
			// Cleared so nextAnchor waits for a newly picked point.
			mSelectedPoint = null; // Next clicked point.
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Second click.
	 */
	@Override
	public boolean nextAnchor( Point3f pPoint )
	{
		// mClickCount is 1 after anchor and 2 after the end point; only a count of 2 or more
		// returns true.
		if( mClickCount == 1 )
		{
			// Second click
			if( mSelectedPoint != null )
			{
				if( mDrawingMode == DrawingMode.POLAR )
				{
					mPolarDimensionLine.setEndPoint( mSelectedPoint );
				}
				else
				{
					mHorizontalDimensionLine.setEndPoint( mSelectedPoint );
					mVerticalDimensionLine.setEndPoint( mSelectedPoint );
				}
				mClickCount++;
				mSelectedPoint = null; // Next clicked point.
			}
			// Returns false even when the end point was taken, so a third click is needed to place
			// the line.
			return false;
		}
		else if( mClickCount >= 2 )
		{
			// Third click
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Places the dimension line and resets the appearance of the selected points.
	 */
	@Override
	public Point3d[] end( Point3f pPoint )
	{
		if( mDrawingMode == DrawingMode.POLAR )
		{
			mPolarDimensionLine.setLocationPoint( pPoint );
			// A Java 3D node can have only one parent, so the line must leave this group before
			// the manager adds it elsewhere. detach needs ALLOW_DETACH.
			detach();
			removeAllChildren();
			
			MDimensionLineManager.addDimensionLine( mPolarDimensionLine );
			mPolarDimensionLine.setTextString();
		}
		else
		{
			mHorizontalDimensionLine.setLocationPoint( pPoint );
			mVerticalDimensionLine.setLocationPoint( pPoint );
			detach();
			removeAllChildren();
			
			MDimensionLineManager.addDimensionLine( mHorizontalDimensionLine );
			mHorizontalDimensionLine.setTextString();
			MDimensionLineManager.addDimensionLine( mVerticalDimensionLine );
			mVerticalDimensionLine.setTextString();
		}
		if( mSelectedPointList != null && ! mSelectedPointList.isEmpty() )
		{
			Iterator<MDimensionLinePoint> it = mSelectedPointList.iterator();
			while( it.hasNext() )
			{
				MDimensionLinePoint point = it.next();
				point.resetSelectedAppearance();
			}
		}
		// Always returns null.
		return null;
	}

	/**
	 * Updates the end point of the dimension lines and shows the length in the message.
	 */
	@Override
	public void stretch( Point3f pPoint )
	{
		// Stays 0 if no line exists. In Cartesian mode, the message shows the vertical length
		// because it is assigned last.
		float length = 0f;
		if( mPolarDimensionLine != null )
		{
			mPolarDimensionLine.updateEndPoint( pPoint );
			length = mPolarDimensionLine.getLength();
		}
		if( mHorizontalDimensionLine != null )
		{
			mHorizontalDimensionLine.updateEndPoint( pPoint );
			length = mHorizontalDimensionLine.getLength();
		}
		if( mVerticalDimensionLine != null )
		{
			mVerticalDimensionLine.updateEndPoint( pPoint );
			length = mVerticalDimensionLine.getLength();
		}
		// mMessage is set only in create, so stretch must follow a successful anchor.
		MGraphics3dGlobals.getCanvas3d().writeMessage( String.format( mMessage, length ) );
	}

	/**
	 * Returns the dimension cursor.
	 */
	@Override
	public Cursor getCursor()
	{
		return MUtils.getDimensionCursor();
	}
	
	/**
	 * Returns the dimension cursor, whatever shape is picked.
	 */
	public Cursor getCursor( I_Selectable pPickedShape )
	{
		return MUtils.getDimensionCursor();
	}
}
