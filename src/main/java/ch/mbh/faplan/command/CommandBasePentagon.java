package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanGlobals;

import java.util.ArrayList;

/**
 * A {@link CommandBasePentagon} instance creates a single five-sided <code>Base</code>
 * graphics object in the 3D world model. The <code>length</code> and 
 * <code>height</code> parameters are served as arrays with 3 elements,
 * the <code>thickness</code> as a single value.
 * <p>
 * You can get a {@link CommandBasePentagon} instance through the static
 * function {@link #getInstance(CommandBases, boolean)}. You have to call
 * {@link #create()} to insert the basis into the three 
 * dimensional world model. The instance with the large icon delegates
 * all work to the instance with the small icon.
 *
 * @see A_CommandBase
 * @see Base
 */
public class CommandBasePentagon extends A_CommandBase
{
	/** Resource key prefix for the tool-tip of the {@link CommandBasePentagon}. */
	private static final String TOOLTIP_PREFIX_KEY = "faplan.command.toolTip.";

	/** Relative geometry matrix of base. */
	private double[][]	mGeometry			= new double[12][3];

	/** List of matrix points for the dimension lines. */
	private static int[][] DIMENSION_LINES;
	/**
	 * Per the row comments, the first two entries of each row name contour points, which are rows
	 * of mGeometry. They must stay below 12 if the contour changes. Rows are 8 or 10 entries long.
	 */
	static //statical initializing
	{
		DIMENSION_LINES = new int[][]{
			{3, 11, 0,  2,  1, -3,  8,  9, 10, 11}, // from contour-point 3 to contour-point 11 and from there on
			{2,  6, 1,  2,  1,  2,  4,  5,  6,  7}, // from contour-point 2 to contour-point 6 and from there on
			{3,  2, 0,  2,  2,  3,  1,  2},         // from contour-point 3 to contour-point 2
			{3,  6, 2,  2,  2,  5,  5,  6},         // from contour-point 3 to contour-point 6
			{11,10, 0,  2,  2, -3,  9, 10},  		// from contour-point 11 to contour-point 10
			{11, 8, 0,  4,  3, -3,  1,  2,  5,  6}, // from contour-point 11 to contour-point 8
		};
	}

	public static final int	MEASURING_BASIS_POINT		= 3;

	/**
	 * The instance of {@link CommandBasePentagon} with the small icon.
	 */
	private static CommandBasePentagon mInstance16 = null;

	/**
	 * The instance of {@link CommandBasePentagon} with the large icon.
	 */
	private static CommandBasePentagon mInstance32 = null;

	/**
	 * Constructs a single instance of the menu "select base" 
	 * type {@link CommandBasePentagon}.
	 */
	private CommandBasePentagon(CommandBases pParent, String pCommand)
	{
		super(pCommand, pParent);
	}

	//*****************************************************************************

	/**
	 * Gets the instance of {@link CommandBasePentagon} for the small or large icon.
	 * This method is used by  the {@link CommandBases} menu instance.
	 */
	public static CommandBasePentagon getInstance(CommandBases pParent, boolean smallIcon)
	{
		// Creation is lazy and not synchronized. pParent is used only on the first call for each
		// size.
		if (smallIcon)
		{
			if (mInstance16 == null)
			{
				mInstance16 = new CommandBasePentagon(pParent, "basePentagon16");
			}
			return mInstance16;
		}
		// else
		if (mInstance32 == null)
		{
			mInstance32  = new CommandBasePentagon(pParent, "basePentagon32");
		}		
		return mInstance32;
	}

	/**
	 * Gets the instance of {@link CommandBasePentagon} with the small icon.
	 */
	public static CommandBasePentagon getInstance()
	{
		// Null until getInstance(pParent, true) has created the small-icon instance.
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
		// The large-icon instance delegates and throws a NullPointerException if the small-icon
		// instance does not exist yet.
		if (this == mInstance32)
		{
			return mInstance16.getAnchorPoint();
		}
		// Null until one of the create methods has run.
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
		// Each create call overwrites this shared array in place, so earlier callers see new
		// values.
		return mGeometry;
	}

	//*****************************************************************************

	/**
	 * Gets the prefix of the tool-tip resource key for
	 * {@link CommandBasePentagon}. 
	 */
	@Override
	protected String getTooltipPrefix() 
	{
		return TOOLTIP_PREFIX_KEY;
	}

	/**
	 * Create/build up a single basis type pentagon.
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
			// length 1000, height 600 and thickness 40 give (-500, -300, -40).
			mAnchorPoint[0] = -p.getBaseLength() / 2.0;
			mAnchorPoint[1] = -p.getBaseHeight() / 2.0;
			mAnchorPoint[2] = -p.getBaseThickness();
			// Three stations with the peak in the middle. Length 1000 and height 600 give lengths
			// {0, 500, 1000} and heights {300, 600, 300}. Integer division truncates, so length
			// 1001 puts the peak at 500.
			int[] baseLenght = new int[]{0, p.getBaseLength()/2, p.getBaseLength()};
			int[] baseHeight = new int[]{p.getBaseHeight()/2, p.getBaseHeight(), p.getBaseHeight()/2};
			create(Base.class, mAnchorPoint, baseLenght, baseHeight, p.getBaseThickness(), null);

			// create isolation and front base
			CommandIsolation.getInstance().create(this.getClass());
			// Runs only after the main base has been created from this class.
			CommandFrontbaseBase.getInstance().create(this.getClass());
		}
		catch (Exception ex)
		{
			// Errors are logged, not rethrown. A partly built model stays as it is.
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
			mInstance16.create(pWallClass, pAnchorPoint, pLenght, pHeight, pThickness, pOpenings);
			return;
		}
		// Kept by reference, so later changes to the caller's array show here.
		mAnchorPoint = pAnchorPoint;

		//build up contour
		int v = -1;
		// Each station writes four rows at its x: (x,0,0), (x,h,0), (x,h,t), (x,0,t). Three
		// stations fill rows 0 to 11. The arrays need at least three elements, and further ones
		// are ignored. u ends as 3.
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
		x = pLenght[2];
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[2]; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[2]; mGeometry[v][2] = pThickness;
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = pThickness;
		u = u + 1;
		
		//create pentagon-container with contour
		Wall c = doIt(pWallClass, pAnchorPoint, u, mGeometry,
				DIMENSION_LINES, MEASURING_BASIS_POINT, pOpenings, this.getClass());
		// Cloned so later changes by the caller do not reach the wall.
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
		System.out.println("CommandBasePentagon.doIt()");
		Model model = FaplanGlobals.getModel();
		// The model is emptied before the new base is built, replacing any previous base.
		model.delete(true);
		create();
	}
}
