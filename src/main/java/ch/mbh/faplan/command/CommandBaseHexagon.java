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
 * A {@link CommandBaseHexagon} instance creates a single hexagon <code>Base</code>
 * graphics object in the 3D world model. The <code>length</code> and 
 * <code>height</code> parameters are served as arrays with 4 elements,
 * the <code>thickness</code> as a single value.
 * <p>
 * You can get a {@link CommandBaseHexagon} instance through the static
 * function {@link #getInstance(CommandBases, boolean)}. You have to call
 * {@link #create()} to insert the basis into the three 
 * dimensional world model. The instance with the large icon delegates
 * all work to the instance with the small icon.
 *
 * @see A_CommandBase
 * @see Base
 */
public class CommandBaseHexagon extends A_CommandBase
{
	/** Resource key prefix for the tool-tip of the {@link CommandBaseHexagon}. */
	private static final String TOOLTIP_PREFIX_KEY = "faplan.command.toolTip.";

	/** Relative geometry matrix of base. */
	private double[][]	mGeometry			= new double[16][3];

	/** List of matrix points for the dimension lines. */
	private static int[][] DIMENSION_LINES;	
	/**
	 * Per the row comments, the first two entries of each row name contour points, which are rows
	 * of mGeometry. They must stay below 16 if the contour changes. Rows are 8 or 10 entries long.
	 */
	static //statical initializing
	{
		DIMENSION_LINES = new int[][]{
			{3, 15, 0, 2, 1, -4,12,13,14,15},	// from 3rd to 15th point of contour
			{2,  6, 1, 2, 1,  2, 4, 5, 6, 7},	// from  2nd to  6th point of contour
			{6, 10, 0, 2, 1,  2, 8, 9,10,11},	// from  6th to 10th point of contour
			{3,  2, 0, 2, 2,  3, 1, 2},			// from  3rd to  2nd point of contour
			{7,  6, 0, 2, 2,  3, 5, 6, 9,10},	// from  7th to  6th point of contour
			{15,14, 0, 2, 2, -3,13,14},  		// from 15th to 14th point of contour
			{15,12, 0, 4, 3, -3, 1, 2, 5, 6},   // from 15th to 12th point of contour
		};
	}

	public static final int	MEASURING_BASIS_POINT		= 3;

	/**
	 * The instance of {@link CommandBaseHexagon} with the small icon.
	 */
	private static CommandBaseHexagon mInstance16 = null;

	/**
	 * The instance of {@link CommandBaseHexagon} with the large icon.
	 */
	private static CommandBaseHexagon mInstance32 = null;

	/**
	 * Constructs a single instance of the menu "select base" 
	 * type {@link CommandBaseHexagon}.
	 */
	private CommandBaseHexagon(CommandBases pParent, String pCommand)
	{
		super(pCommand, pParent);
	}

	//*****************************************************************************

	/**
	 * Gets the instance of {@link CommandBaseHexagon} for the small or large icon.
	 * This method is used by  the {@link CommandBases} menu instance.
	 */
	public static CommandBaseHexagon getInstance(CommandBases pParent, boolean smallIcon)
	{
		// Creation is lazy and not synchronized. pParent only matters on the first call for each
		// size and is ignored afterwards.
		if (smallIcon)
		{
			if (mInstance16 == null)
			{
				mInstance16 = new CommandBaseHexagon(pParent, "baseHexagon16");
			}
			return mInstance16;
		}
		// else
		if (mInstance32 == null)
		{
			mInstance32  = new CommandBaseHexagon(pParent, "baseHexagon32");
		}		
		return mInstance32;
	}

	/**
	 * Gets the instance of {@link CommandBaseHexagon} with the small icon.
	 */
	public static CommandBaseHexagon getInstance()
	{
		// Returns null until getInstance(pParent, true) has run once.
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
		// The large-icon instance keeps no anchor of its own. This throws a NullPointerException
		// if the small-icon instance was never created.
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
		// Each create call refills this same array in place, so callers holding it see later
		// changes.
		return mGeometry;
	}

	//*****************************************************************************

	/**
	 * Gets the prefix of the tool-tip resource key for
	 * {@link CommandBaseHexagon}. 
	 */
	@Override
	protected String getTooltipPrefix() 
	{
		return TOOLTIP_PREFIX_KEY;
	}

	/**
	 * Create/build up a single basis hexagon.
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
			// Centers the base on the origin in x and y and sinks it below z = 0 by its thickness.
			// For example, length 1000, height 600 and thickness 40 give (-500, -300, -40).
			mAnchorPoint[0] = -p.getBaseLength() / 2.0;
			mAnchorPoint[1] = -p.getBaseHeight() / 2.0;
			mAnchorPoint[2] = -p.getBaseThickness();
			// Four stations at the quarter points, with half height at both ends. Length 1000 and
			// height 600 give lengths {0, 250, 750, 1000} and heights {300, 600, 600, 300}.
			// Integer division truncates, so length 1001 gives 250 and 750.
			int[] baseLenght = new int[]{0, p.getBaseLength()/4, 3*p.getBaseLength()/4, p.getBaseLength()};
			int[] baseHeight = new int[]{p.getBaseHeight()/2, p.getBaseHeight(), p.getBaseHeight(), p.getBaseHeight()/2};
			create(Base.class, mAnchorPoint, baseLenght, baseHeight, p.getBaseThickness(), null);

			// create isolation and front base
			CommandIsolation.getInstance().create(this.getClass());
			// Runs only after the main base exists. Both calls receive this class, not the
			// instance.
			CommandFrontbaseBase.getInstance().create(this.getClass());
		}
		catch (Exception ex)
		{
			// Failures are only logged and shown. Nothing built before the failure is removed
			// here.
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
			// Delegating lets both icons share one geometry matrix and anchor point.
			mInstance16.create(pWallClass, pAnchorPoint, pLenght, pHeight, pThickness, pOpenings);
			return;
		}
		// Stored by reference, not copied.
		mAnchorPoint = pAnchorPoint;

		//build up contour
		int v = -1;
		// Each station adds four rows at its x: (x,0,0), (x,h,0), (x,h,t), (x,0,t). This fills
		// rows 0 to 15 in order. pLenght and pHeight need at least four elements, and extra ones
		// are ignored. u ends as the station count, 4.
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
		x = pLenght[3];
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[3]; mGeometry[v][2] = 0;
		mGeometry[++v][0] = x; mGeometry[v][1] = pHeight[3]; mGeometry[v][2] = pThickness;
		mGeometry[++v][0] = x; mGeometry[v][1] = 0; mGeometry[v][2] = pThickness;
		u = u + 1;

		//create hexagon-container with contour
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
		System.out.println("CommandBaseHexagon.doIt()");
		Model model = FaplanGlobals.getModel();
		// Clears the whole model first, so the new base replaces any existing one.
		model.delete(true);
		create();
	}

}
