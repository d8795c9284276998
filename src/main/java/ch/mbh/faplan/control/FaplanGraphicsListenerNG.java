package ch.mbh.faplan.control;

import ch.mbh.faplan.command.CommandOpenings;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.model.ModelNG;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import javax.vecmath.Point3d;

/**
 * The graphics listener for the Swing implementation
 * of Fifth Elephant. It works on the model ModelNG instead
 * of the model Model used by the base class.
 * 
 * 
 */
public class FaplanGraphicsListenerNG
	extends FaplanGraphicsListener
{
	
	/**
	 * Default constructor. Calls the super class.
	 * 
	 * @param pDrawList Drawing list to watch 
	 */
	public FaplanGraphicsListenerNG(FaplanDrawList pDrawList)
	{
	    	super(pDrawList);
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
	@Override
	public void stretchEnded(int pPlan, Point3d[] pPoints)
	{
		// Same handling as the base class, but the opening goes to ModelNG. The base method is not
		// called, so nothing is printed.
		MRubberband rb = MGraphics3dGlobals.getRubberband();
		if (rb.getRubberbandType() == RUBBERBAND_TYPE_OPENING_RECTANGLE)
		{
			if (pPoints != null && pPoints.length == 2)
			{
				Point3d lower = pPoints[0];
				Point3d upper = pPoints[1];
	
				double x=0, y=0;
				int width=0, height=0;
				// Only plan 1 (XY) is mapped. Other plans pass a zero origin and zero size.
				switch (pPlan)
				{
					// XY plan
					case 1:
						x = lower.x;
						y = lower.y;
						// Absolute differences truncated to int: lower.x 1.2 and upper.x 4.0 give
						// width 2.
						width = (int) Math.abs(lower.x - upper.x);
						height = (int) Math.abs(lower.y - upper.y);
						break;
					default:
						break;
				}
	
				ModelNG model = FaplanGlobals.getModelNG();
				model.createOpening(pPlan, x, y, width, height);
			}
			CommandOpenings toolBarCommand = CommandOpenings.getInstance();
			toolBarCommand.setSelected(false);
			
		}

	}
	
	/**
	 * React on property changes of a graphic element.
	 */
	@Override
	public void actionElementPropertyChanged(I_GraphicElement pDefaultGraphicElement)
	{
		// Overridden without calling super, so only ModelNG is updated for dimension lines.
		if (pDefaultGraphicElement instanceof AShapeDimensionLine)
		{
			AShapeDimensionLine dimensionLine = (AShapeDimensionLine) pDefaultGraphicElement;
			ModelNG model = FaplanGlobals.getModelNG();
			model.updateDimensions(dimensionLine);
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
	    	ModelNG model = FaplanGlobals.getModelNG();
	    	model.setChanged(pChanged);
		// The base setChanged also sets the flag on Model, so both models are marked.
		super.setChanged(pChanged);
	}

}
