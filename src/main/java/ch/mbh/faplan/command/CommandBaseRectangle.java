package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

import java.util.ArrayList;

/**
 * A {@link CommandBaseRectangle} instance creates a single rectangle <code>Base</code>
 * graphics object in the 3D world model. The <code>length</code> and 
 * <code>height</code> parameters are served as arrays with 2 elements,
 * the <code>thickness</code> as a single value.
 * <p>
 * You can get a {@link CommandBaseRectangle} instance through the static
 * function {@link #getInstance(CommandBases, boolean)}. You have to call
 * {@link #create()} to insert the basis into the three 
 * dimensional world model. The instance with the large icon delegates
 * all work to the instance with the small icon.
 *
 * @see A_CommandBase
 * @see Base
 */
public class CommandBaseRectangle extends A_CommandBase implements FaplanConstants
{
	/** Resource key prefix for the tool-tip of the {@link CommandBaseRectangle}. */
	private static final String TOOLTIP_PREFIX_KEY = "faplan.command.toolTip.";

	/** Set Serial Version UID. */
	static final long serialVersionUID = -6762233774838598735L;

	/** Relative geometry matrix of base. */
	private double[][] mGeometry = new double[8][3];
	
	/** List of matrix points for the dimension lines. */
	public static final int[][] DIMENSION_LINES = new int[][]{
		{2, 6, 0, 2, 1,  3,  4,  5,  6,  7}, // first dim. line from contour-point 2 to contour-point 6 and from there on
		{3, 2, 0, 2, 2,  3,  1,  2,  5,  6}, // second dim. line from contour-point 3 to contour-point 2 and from there on
		{7, 4, 0, 4, 3, -3,  1,  2,  5,  6}, // third dim. line from contour-point 7 to contour-point 4 and from there on
	};
	
	/**
	 * Passed to doIt together with DIMENSION_LINES. DIMENSION_LINES is public, and per its row
	 * comments its entries name rows of this 8-row mGeometry.
	 */
	public static final int	MEASURING_BASIS_POINT		= 3;

	/** The instance of {@link CommandBaseRectangle} with the small icon. */
	private static CommandBaseRectangle mInstance16 = null;

	/** The instance of {@link CommandBaseRectangle} with the large icon. */
	private static CommandBaseRectangle mInstance32 = null;
	
	/**
	 * Constructs a single instance of the menu "select base" 
	 * type {@link CommandBaseRectangle}.
	 */
	private CommandBaseRectangle(CommandBases pParent, String pCommand)
	{
		super(pCommand, pParent);
	}

	//*****************************************************************************

	/**
	 * Gets the instance of {@link CommandBaseRectangle} for the small or large icon.
	 * This method is used by  the {@link CommandBases} menu instance.
	 */
	public static CommandBaseRectangle getInstance(CommandBases pParent, boolean smallIcon)
	{
		// Creation is lazy and not synchronized. pParent is only used the first time each size is
		// requested.
		if (smallIcon)
		{
			if (mInstance16 == null)
			{
				mInstance16 = new CommandBaseRectangle(pParent, "baseRectangle16");
			}
			return mInstance16;
		}
		// else
		if (mInstance32 == null)
		{
			mInstance32  = new CommandBaseRectangle(pParent, "baseRectangle32");
		}		
		return mInstance32;
	}

	/**
	 * Gets the instance of {@link CommandBaseRectangle} with the small icon.
	 */
	public static CommandBaseRectangle getInstance()
	{
		// Null until the small-icon instance has been requested once.
		return mInstance16;
	}

	//*****************************************************************************

	/**
	 * Gets the anchor point of the model basis for this menu command.
	 * @return The 3D anchor point of this instance.
	 */
	@Override
	public double[] getAnchorPoint()
	{
		// Delegates to the small-icon instance, which must already exist or this throws a
		// NullPointerException.
		if (this == mInstance32)
		{
			return mInstance16.getAnchorPoint();
		}
		// Null until a create method has run.
		return mAnchorPoint;
	}

	/**
	 * Gets the geometry matrix for this menu command.
	 * @return The geometry matrix of this instance.
	 */
	@Override
	public double[][] getGeometry()
	{
		if (this == mInstance32)
		{
			return mInstance16.getGeometry();
		}
		// The returned array is refilled in place by every create call.
		return mGeometry;
	}

	//*****************************************************************************

	/**
	 * Gets the prefix of the tool-tip resource key for {@link CommandBaseRectangle}. 
	 */
	@Override
	protected String getTooltipPrefix() 
	{
		return TOOLTIP_PREFIX_KEY;
	}

	/**
	 * Create/build up a single basis rectangle.
	 */
	public void create()
	{
		if (this == mInstance32)
		{
			mInstance16.create(); // through and with parameters of properties
			return;
		}

		try
		{
			// get parameters from properties
			FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();

			// create base by given parameters
			mAnchorPoint = new double[3];
			// Centers the base in x and y and places it below z = 0 by its thickness. For example,
			// 1000 by 600 by 40 gives (-500, -300, -40).
			mAnchorPoint[0] = -p.getBaseLength() / 2.0;
			mAnchorPoint[1] = -p.getBaseHeight() / 2.0;
			mAnchorPoint[2] = -p.getBaseThickness();
			// Two stations with equal height. Length 1000 and height 600 give lengths {0, 1000}
			// and heights {600, 600}.
			int[] baseLenght = new int[]{0, p.getBaseLength()};
			int[] baseHeight = new int[]{p.getBaseHeight(), p.getBaseHeight()};
			create(Base.class, mAnchorPoint, baseLenght, baseHeight, p.getBaseThickness(), null);

			// create isolation and front base
			CommandIsolation.getInstance().create(this.getClass());
			// Called only after the main base exists, each with this class.
			CommandFrontbaseBase.getInstance().create(this.getClass());

		}
		catch (Exception ex)
		{
			// Errors are only logged. Whatever was built before the failure remains.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/*
	 * Builds up the contour geometry and creates the wall from it.
	 */
	@Override
	public void create(Class<?> pWallClass, double[] pAnchorPoint,
			int[] pLenght, int[] pHeight, int pThickness, ArrayList<I_Opening> pOpenings)
	{
		if (this == mInstance32)
		{
			// Both icons share one geometry matrix and anchor point through the small-icon
			// instance.
			mInstance16.create(pWallClass, pAnchorPoint, pLenght, pHeight, pThickness, pOpenings);
			return;
		}
		// Kept by reference, not copied.
		mAnchorPoint = pAnchorPoint;

		//build up contour
		int v = -1;
		// Each station writes four rows at its x: (x,0,0), (x,h,0), (x,h,t), (x,0,t). Two stations
		// fill rows 0 to 7. The arrays need at least two elements, and extra ones are ignored. u
		// ends as 2.
		int u = 0;
		int x = pLenght[0];
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[0]; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[0]; mGeometry[v][2] = pThickness;
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = pThickness;
		u = u + 1;
		x = pLenght[1];
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[1]; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[1]; mGeometry[v][2] = pThickness;
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = pThickness;
		u = u + 1;

		//create rectangle-container with contour
		Wall c = doIt(pWallClass, pAnchorPoint, u, mGeometry,
					  DIMENSION_LINES, MEASURING_BASIS_POINT, pOpenings, this.getClass());
		// Cloned so the wall keeps its own copies of the lengths and heights.
		c.setLengths(pLenght.clone());
		c.setHeights(pHeight.clone());		
	}

	/**
	 * Clears the model and creates a new base with the
	 * parameters from the properties.
	 */
	@Override
	public void doIt()
	{	
		if (this == mInstance32)
		{
			mInstance16.doIt();
			return;
		}
		System.out.println("CommandBaseRectangle.doIt()");
		Model model = FaplanGlobals.getModel();
		// Clears the model first, so the new base replaces any previous one.
		model.delete(true);
		create();
	}	
}
