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
 * A {@link CommandBaseTrapezoid} instance creates a single trapezoid <code>Base</code>
 * graphics object in the 3D world model. The <code>length</code> and 
 * <code>height</code> parameters are served as arrays with 2 elements,
 * the <code>thickness</code> as a single value.
 * <p>
 * You can get a {@link CommandBaseTrapezoid} instance through the static
 * function {@link #getInstance(CommandBases, boolean)}. You have to call
 * <code> create()</code> to insert the basis into the three 
 * dimensional world model. The instance with the large icon delegates
 * all work to the instance with the small icon.
 *
 * @see A_CommandBase
 * @see Base
 */
public class CommandBaseTrapezoid extends A_CommandBase implements FaplanConstants
{
	/** Resource key prefix for the tool-tip of the {@link CommandBaseTrapezoid}. */
	private static final String TOOLTIP_PREFIX_KEY = "faplan.command.toolTip.";

	/** Relative geometry matrix of base. */
	private double[][]	mGeometry			= new double[8][3];

	/** List of matrix points for the dimension lines. */
	public static final int[][] DIMENSION_LINES = new int[][]{
		{3, 7, 0, 2, 1, -2,  4,  5,  6,  7}, // first dim. line from contour-point  3 to contour-point 7 and from there on
		{3, 2, 0, 2, 2,  3,  1,  2},		 // second dim. line from contour-point 3 to contour-point 2
		{7, 6, 0, 2, 2, -3,  1,  2,  5,  6}, // third dim. line from contour-point 7 to contour-point 6
		{7, 4, 0, 4, 3, -3,  1,  2,  5,  6}, // fourth dim. line from contour-point 7 to contour-point 4
	};
	
	/**
	 * Passed to doIt together with DIMENSION_LINES. DIMENSION_LINES is public, and per its row
	 * comments its entries name rows of this 8-row mGeometry.
	 */
	public static final int	MEASURING_BASIS_POINT		= 3;

	/**
	 * The instance of {@link CommandBaseTrapezoid} with the small icon.
	 */
	private static CommandBaseTrapezoid mInstance16 = null;

	/**
	 * The instance of {@link CommandBaseTrapezoid} with the large icon.
	 */
	private static CommandBaseTrapezoid mInstance32 = null;

	/**
	 * Constructs a single instance of the menu "select base" 
	 * type {@link CommandBaseTrapezoid}.
	 */
	private CommandBaseTrapezoid(CommandBases pParent, String pCommand)
	{
		super(pCommand, pParent);
	}

	//*****************************************************************************

	/**
	 * gets the instance of {@link CommandBaseTrapezoid} for the small or large icon.
	 * This method is used by  the {@link CommandBases} menu instance.
	 */
	public static CommandBaseTrapezoid getInstance(CommandBases pParent, boolean smallIcon)
	{
		// Creation is lazy and not synchronized. pParent only affects the first call for each
		// size.
		if (smallIcon)
		{
			if (mInstance16 == null)
			{
				mInstance16 = new CommandBaseTrapezoid(pParent, "baseTrapezoid16");
			}
			return mInstance16;
		}
		// else
		if (mInstance32 == null)
		{
			mInstance32  = new CommandBaseTrapezoid(pParent, "baseTrapezoid32");
		}		
		return mInstance32;
	}

	/**
	 * gets the instance of {@link CommandBaseTrapezoid} with the small icon.
	 */
	public static CommandBaseTrapezoid getInstance()
	{
		// Null until getInstance(pParent, true) has run.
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
		// Delegates to the small-icon instance and throws a NullPointerException if that instance
		// was never created.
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
		// Every create call overwrites this same array in place.
		return mGeometry;
	}

	//*****************************************************************************

	/**
	 * Gets the prefix of the tool-tip resource key for
	 * {@link CommandBaseTrapezoid}. 
	 */
	@Override
	protected String getTooltipPrefix() 
	{
		return TOOLTIP_PREFIX_KEY;
	}

	/**
	 * Create/build up a single basis trapezoid.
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
			// Two stations rising from half to full height. Length 1000 and height 600 give
			// lengths {0, 1000} and heights {300, 600}. An odd height such as 601 truncates the
			// first height to 300.
			int[] baseLenght = new int[]{0, p.getBaseLength()};
			int[] baseHeight = new int[]{p.getBaseHeight()/2, p.getBaseHeight()};
			create(Base.class, mAnchorPoint, baseLenght, baseHeight, p.getBaseThickness(), null);

			// special function: after building up the main base
			CommandIsolation.getInstance().create(this.getClass());
			// Runs only after the main base exists, with this class as argument.
			CommandFrontbaseBase.getInstance().create(this.getClass());
		}
		catch (Exception ex)
		{
			// Failures are only logged and shown. A partly built model is left in place.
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
			// Both icons share the small-icon instance's geometry and anchor point.
			mInstance16.create(pWallClass, pAnchorPoint, pLenght, pHeight, 
					pThickness, pOpenings);
			return;
		}
		// Stored by reference, not copied.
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

		//create trapezoid-container with contour
		Wall c = doIt(pWallClass, pAnchorPoint, u, mGeometry,
				DIMENSION_LINES, MEASURING_BASIS_POINT, pOpenings, this.getClass());
		// Cloned so the wall does not share the caller's arrays.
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
		System.out.println("CommandBaseTrapezoid.doIt()");
		Model model = FaplanGlobals.getModel();
		// Empties the model first, so the new base replaces any existing one.
		model.delete(true);
		create();
	}
}
