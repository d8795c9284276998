package ch.mbh.faplan.control;

import ch.mbh.faplan.command.CommandOpenings;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.j3d.control.A3dGraphicsListener;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * The listener to react on graphical events.
 * 
 * 
 */
public class FaplanGraphicsListener
	extends A3dGraphicsListener
{
	/** Rubberband type of opening. */
	public static final int RUBBERBAND_TYPE_OPENING_RECTANGLE = 1;

	/** Polygon element. */
	public static final int RUBBERBAND_TYPE_POLYGON_ELEMENT = 2;

	
	/**
	 * Default constructor. Calls the super class.
	 * 
	 * @param pDrawList Drawing list to watch 
	 */
	public FaplanGraphicsListener(FaplanDrawList pDrawList)
	{
	    	super(pDrawList);
	}

	
	/**
	 * This method is executed upon a mouse click.
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 * @param pEvent The mouse click event
	 */
	@Override
	public void mouseClicked(MouseEvent pEvent)
	{
		super.mouseClicked(pEvent);
	}

	
	/**
	 * Test if the position given in pFinalPosition is valid. If the
	 * test returns false, then the element cannot be dropped 
	 * at this position. If the test returns true, the element can be dropped.
	 * 
	 * @param pElement Element to move
	 * @param pFinalPosition Position where the element could be dropped
	 * @return True if the element can be dropped at pFinalPosition, false otherwise
	 */
	protected boolean testFinalPosition(I_GraphicElement3D pElement, Point3f pFinalPosition)
	{
	    	System.out.println("FaplanGraphicsListener.testFinalPosition()");
	    	
		// Every position is accepted, so any drop succeeds.
		return true;
	}
	

	/**
	 * Stop the stretch operation, and perform all required actions
	 * to the geometry of the current opening.
	 * The opening shape is a rectangle. How it is affected to
	 * the three-dimensional room shape depends on the plan from
	 * which the rubberband shape is drawn on.<br>
	 * 
	 * A valid set of input data contains two elements in the array.
	 * 
	 * @param pPlan ID of plan
	 * @param pPoints Array of two points giving location and extension of rectangle
	 */
	public void stretchEnded(int pPlan, Point3d[] pPoints)
	{
	    	System.out.println("FaplanGraphicsListener.stretchEnded() plan="+pPlan);
	    	
	    	
		// Only the opening-rectangle rubberband creates an opening. Other rubberband types are
		// ignored here.
		MRubberband rb = MGraphics3dGlobals.getRubberband();
		if (rb.getRubberbandType() == RUBBERBAND_TYPE_OPENING_RECTANGLE)
		{
			// Any count other than two points creates nothing, but the toolbar command is still
			// unselected below.
			if (pPoints != null && pPoints.length == 2)
			{
				Point3d lower = pPoints[0];
				Point3d upper = pPoints[1];
	
				double x=0, y=0;
				int width=0, height=0;
				// Only plan 1 (XY) maps the points. Any other plan creates an opening at 0,0 with
				// width and height 0.
				switch (pPlan)
				{
					// XY plan
					case 1:
						x = lower.x;
						y = lower.y;
						// Sizes are absolute differences truncated to int, so point order does not
						// affect them. For example, x from 2.0 to 5.7 gives width 3. The origin is
						// always the first point.
						width = (int) Math.abs(lower.x - upper.x);
						height = (int) Math.abs(lower.y - upper.y);
						break;
					default:
						break;
				}
	
				Model model = FaplanGlobals.getModel();
				model.createOpening(pPlan, x, y, width, height);
			}
			// The openings toolbar command is unselected after every rectangle stretch, whether or
			// not an opening was created.
			CommandOpenings toolBarCommand = CommandOpenings.getInstance();
			toolBarCommand.setSelected(false);
			
		}

	}


	/**
	 * Called when a drag operation ended. Does nothing.
	 * 
	 * @param pMousePoint The point, where to drop the element
	 * @param pElement Graphic element to move
	 */
	protected void dragEnded(Point pMousePoint, I_GraphicElement pElement)
	{

	}


	/**
	 * Called when a rotate operation ended. Does nothing.
 	 * 
	 * @param pEvent The mouse move event
	 * @param pElement Graphic element which can be rotated
	 */
	protected void rotateEnded(MouseEvent pEvent, I_GraphicElement pElement)
	{

	}

	
	/**
	 * This method reacts on mouse exits.
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 * @param pEvent The mouse exit event
	 */
	@Override
	public void mouseExited(MouseEvent pEvent)
	{
		super.mouseExited(pEvent);
	}

	
	/**
	 * React on property changes of a graphic element.
	 */
	public void actionElementPropertyChanged(I_GraphicElement pDefaultGraphicElement)
	{
	    	System.out.println("FaplanGraphicsListener.actionElementPropertyChanged(): element="+pDefaultGraphicElement);
		
		// Only dimension line changes update the model. Other elements are just logged.
		if (pDefaultGraphicElement instanceof AShapeDimensionLine)
		{
			AShapeDimensionLine dimensionLine = (AShapeDimensionLine) pDefaultGraphicElement;
			Model model = FaplanGlobals.getModel();
			model.updateDimensions(dimensionLine);
			// The screen is reset after the model has taken the new dimensions.
			getEditor().resetScreen();
		}
	}

	
	/**
	 * Notifies the listener about some change in the graphical representation.
	 * The changed flag is set in the model, too.
	 * 
	 * @param pChanged true to indicate changes, false otherwise
	 */
	@Override
	public void setChanged(boolean pChanged)
	{
	    	// The model's flag is set before the base class is notified.
	    	Model model = FaplanGlobals.getModel();
	    	model.setChanged(pChanged);
		super.setChanged(pChanged);
	}

}
