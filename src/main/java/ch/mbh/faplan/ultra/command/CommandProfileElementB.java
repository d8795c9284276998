package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.A_CommandBase;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.graphics.ProfileElement;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import java.util.ArrayList;

/**
 * Builds a profile element from the stored properties, then a slab, then recalculates. There are
 * two instances, one per icon size. The 32 instance forwards every call to the 16 instance, so
 * both share one anchor point and one geometry.
 */
public class CommandProfileElementB extends A_CommandBase implements Constants {

	private static final String TOOLTIP_PREFIX_KEY = "ultra.command.toolTip.";

	static final long serialVersionUID = -6762233774838598735L;

	// the end points 
	private double[][] mGeometry = new double[8][3]; //0.Point,1.Point

	// the dimension lines {x1,y1,x2,y2,layer,offset,pen}
	public static final int[][] DIMENSION_LINES = {
			{3,7,0,2,105,-2,0},  // H
			{4,5,0,4,106,-2,0},  // h0
			{7,4,0,4,107,-2,0}  // l0
			};  // the dimension line

	/**
	 * Point 7 is the right-hand point at y 0, z 0. It is the last of the eight points that create
	 * writes.
	 */
	public static final int MEASURING_BASIS_POINT = 7;

	/**
	 * The large-icon instance forwards every call to this one, so getInstance(parent, true) must
	 * have run before the large instance is used.
	 */
	private static CommandProfileElementB mInstance16 = null;
	private static CommandProfileElementB mInstance32 = null;

	/**
	 * Each instance is created on first request. Later calls return the existing one and ignore
	 * pParent.
	 */
	public static CommandProfileElementB getInstance(CommandProfileElements pParent, boolean smallIcon) {
		if (smallIcon) {
			if(mInstance16 == null) {
				mInstance16 = new CommandProfileElementB(pParent, "profileElementB16");
			}
			return mInstance16;
		}
		else {
			if(mInstance32 == null) {
				mInstance32 = new CommandProfileElementB(pParent, "profileElementB32");
			}
			return mInstance32;
		}
	}

	/** return the singleton for the small icon
	 * 
	 * @return  a singleton of this class
	 */
	public static CommandProfileElementB getInstance() {
		// This stays null until getInstance(parent, true) has run.
		return mInstance16;
	}  // getInstance

	/**
	 * the constructor
	 */
	private CommandProfileElementB(CommandProfileElements pParent, String pCommand) {
		super(pCommand, MODULE_CLASS.getName(), pParent);
	}  // CommandProfileElementB()

	/**
	 * return the anchor point of this wall
	 * @return double[] : the Anchor point array
	 */
	public double[] getAnchorPoint() {
		// Forwarding keeps a single shared state for both icon sizes.
		if(this == mInstance32) {
			return mInstance16.getAnchorPoint();
		}
		return mAnchorPoint;
	}

	/** return the end points of the wall
	 * 
	 * @return  the points in topology
	 */
	public double[][] getGeometry() {
		if(this == mInstance32) {
			return mInstance16.getGeometry();
		}
		return mGeometry;
	}  // getGeometry

	/** return the prefix for the key used to load the tooltip
	 * 
	 * @return  the tooltip key prefix
	 */
	protected String getTooltipPrefix() {
		return TOOLTIP_PREFIX_KEY;
	}  // getTooltipPrefix

	/**
	 * do the creation of the geometrie and the add to model
	 * the model has to be in modification mode
	 */
	public void create() {
		if(this == mInstance32) {
			mInstance16.create();
			return;
		}
		System.out.println("CommandProfileElementB.create()");
		try {
			// get the properties
			FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
			UltraProperties ultraProps = (UltraProperties) p.getModuleProperties();
			// create anchor point for the model
			mAnchorPoint = new double[3];
			// Dividing by 2.0 keeps the half of an odd length: 1001 gives -500.5.
			mAnchorPoint[0] = -p.getProfileElementLength()/2.0;
			mAnchorPoint[1] = -(ultraProps.getD() + ultraProps.getU());
			mAnchorPoint[2] = -ultraProps.getE();
			// create the profileElement
			int[] lengths = { 0, p.getProfileElementLength()};
			int[] heights = { p.getProfileElementHeight(), p.getProfileElementHeight()};
			// The profile element is created first, then the slab.
			create(ProfileElement.class, mAnchorPoint,
					lengths, heights, p.getProfileElementThickness(), null);
			CommandSlab.getInstance(null).create();
		}
		catch (Exception ex) {
			// Any failure, including one in the slab, is only logged, so doIt still goes on to
			// calculate.
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}  // create

	/**
	 * do the creation of the geometry and the add to the model
	 * @param pWallClass :      the class of wall; comes from the Editor
	 * @param pAnchorPoint :    the anchor point of the new wall
	 * @param pLengths :        the length vector of the new wall
	 * @param pHeights :        the height vector of the new wall
	 * @param pThickness :      the thickness
	 * @param pOpenings :       the ArrayList with the openings
	 */
	public void create(Class<?> pWallClass, double[] pAnchorPoint, int[] pLengths, int[] pHeights, int pThickness, ArrayList<I_Opening> pOpenings) {
		if(this == mInstance32) {
			mInstance16.create(pWallClass, pAnchorPoint, pLengths, pHeights, pThickness, pOpenings);
			return;
		}
		// This keeps the caller's array itself, so later changes to it show through
		// getAnchorPoint.
		mAnchorPoint = pAnchorPoint;
		// create the geometry: and anchor point has to be zero
		// create the top and bottom profile, start top on the left side
		// left side
		int x = pLengths[0];
		// pLengths and pHeights need at least two entries, one per side.
		int pointCounter = -1;
		int elementCounter = 0;
		// Each side writes four points in this order: y 0 and top at z -pThickness, then top and y
		// 0 at z 0. mGeometry has exactly 8 rows, so any extra point needs a larger array.
		mGeometry[++pointCounter][0] = x;
		mGeometry[pointCounter][1] =  0.0;
		mGeometry[pointCounter][2] = -pThickness;
		
		mGeometry[++pointCounter][0] = x;
		mGeometry[pointCounter][1] = pHeights[0];
		mGeometry[pointCounter][2] = -pThickness;
		
		mGeometry[++pointCounter][0] = x;
		mGeometry[pointCounter][1] = pHeights[0];
		mGeometry[pointCounter][2] = 0;
		
		mGeometry[++pointCounter][0] = x;
		mGeometry[pointCounter][1] = 0.0;
		mGeometry[pointCounter][2] = 0;
		elementCounter++;
		
		// right side
		x = pLengths[1];
		// x switches to pLengths[1] and the order repeats, so point n and point n+4 face each
		// other.
		pointCounter++;
		mGeometry[pointCounter][0] = x;
		mGeometry[pointCounter][1] = 0.0;
		mGeometry[pointCounter][2] = -pThickness;

		pointCounter++;
		mGeometry[pointCounter][0] = x;
		mGeometry[pointCounter][1] = pHeights[1];
		mGeometry[pointCounter][2] = -pThickness;

		pointCounter++;
		mGeometry[pointCounter][0] = x;
		mGeometry[pointCounter][1] = pHeights[1];
		mGeometry[pointCounter][2] = 0;
		
		pointCounter++;
		mGeometry[pointCounter][0] = x;
		mGeometry[pointCounter][1] = 0.0;
		mGeometry[pointCounter][2] = 0;
		elementCounter++;
		
		// elementCounter is 2 here, one for each side.
		Wall wall = doIt(pWallClass, pAnchorPoint, elementCounter,
				mGeometry, DIMENSION_LINES, MEASURING_BASIS_POINT, pOpenings, getClass());
		// The arrays are cloned so the wall keeps its own copy of lengths and heights.
		wall.setLengths(pLengths.clone());
		wall.setHeights(pHeights.clone());
		wall.setChanged(true); // mark the wall as changed for removing from visible cash of model
		// notify the g3d module (for calculation of the y center
		MGraphics3dGlobals.setMeasureZeroPoint(wall.getMeasuringBasisPoint());
	}  // create


	/**
	 * the method to create and execute the command
	 */
	public void doIt() {
		if(this == mInstance32) {
			mInstance16.doIt();
			return;
		}
		System.out.println("CommandProfileElementB.doIt()");
		Model model = FaplanGlobals.getModel();
		// The whole model is cleared first, so each run replaces any earlier element.
		model.delete(true);
		create();
		// The calculation state is reset before the new calculation starts.
		FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
		CommandCalculate.getInstance().doIt();
	}  // doIt

}  // class
