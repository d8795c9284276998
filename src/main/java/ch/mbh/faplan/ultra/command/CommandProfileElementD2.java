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
 * Builds one D2 profile element and its slab from the current properties. One instance exists per
 * icon size; the large-icon one holds no geometry and forwards every call to the small-icon one.
 */
public class CommandProfileElementD2 extends A_CommandBase implements Constants {

  /** Tooltip key to identify this command */
  private static final String TOOLTIP_PREFIX_KEY = "ultra.command.toolTip.";

	/** Serial Version Id */
	static final long serialVersionUID = -6762233774838598735L;

  /** The ProfileElement's geometry data */
  private double[][] 		mGeometry = new double[12][3];

  /**
   * Defines for the ProfileElement the dimension lines, the first entry (0)
   * hold the first wall-line index and the second entry (1) the second wall-line index.
   * The third entry (2) holds the x- and the fourth entry (3) the y-Index which
   * represents the corresponding values in mGeometry.
   * The fifth entry (4) hold the coordinate index which signifies the type of coordinate,
   * i.e. 105, 106 or 107.
   */
  public static final int[][] DIMENSION_LINES = 
		{
			{5,11,0,2,105,-2,0},
			{5,4,0,2,106,3,0},
			{6,7,2,4,106,-2,0},
			{7,8,2,4,106,-2,0},
			{8,9,2,4,106,-2,0},
			{10,9,2,4,106,2,0},
			{11,6,0,4,107,-2,0},
			{6,8,1,4,107,-2,0}
		};

  /** Measuring basis point's index inside mGeometry. */
  public static final int MEASURING_BASIS_POINT = 11;
  
  /** This instance is used, if the small sized icon is required. */
 	private static CommandProfileElementD2 
 		mInstance16 = null,
 		/** This instance is used, if the 'normal' sized icon is required. */
 		mInstance32 = null;

	/**
	 * Gets an instance of this object.
	 * The instance is only created on the first call, the following calls return the same instance.
	 * @param	pParent The parent of this command
	 * @return The instance of this object.
	 */
	public static CommandProfileElementD2 getInstance(CommandProfileElements pParent, boolean smallIcon) {
		// Each icon size is created only once; the parent given on later calls is ignored.
		if (smallIcon) {
			if (mInstance16 == null) {
				mInstance16 = new CommandProfileElementD2(pParent, "profileElementD216");
			}
			return mInstance16;
		} else {
			if (mInstance32 == null) {
				mInstance32 = new CommandProfileElementD2(pParent, "profileElementD232");
			}
			return mInstance32;
		}
	}

	/**
	 * Gets the small icon instance of this object.
	 * WARNING: The instance has to be created first by supplying the parent!
	 * @return The instance of this object.
	 */
	public static CommandProfileElementD2 getInstance() {
		// Returns null until getInstance(pParent, true) has run.
		return mInstance16;
	}

  /**
   * Constructs a CommandProfileElementD2.
   * @param pParent
   */
  private CommandProfileElementD2(CommandProfileElements pParent, String pCommand) {
    super(pCommand, MODULE_CLASS.getName(), pParent);
  }
  
  /**
   * Returns this element's anchor point.
   * @return This element's anchor point as double[3].
   */
  public double[] getAnchorPoint() {
  	// Both icon instances report the anchor point of the small-icon instance, which must already
  	// exist.
  	if (this == mInstance32) {
  		return mInstance16.getAnchorPoint();
  	} else {
	  	return mAnchorPoint;
  	}
  }

  /**
   * Returns this element's geometry data.
   * @return This element's geometry.
   */
  public double[][] getGeometry() {
  	if (this == mInstance32) {
  		return mInstance16.getGeometry();
  	} else {
	  	return mGeometry;
  	}
  }

	/**
	 * Gets the prefix of the key for this commands tool tips text
	 */
	protected String getTooltipPrefix() {
		return TOOLTIP_PREFIX_KEY;
	}

  /**
   * Method to create this wall according to the current properties.
   */
  public void create() {

  	// Build on the small-icon instance, so both instances report the same geometry.
  	if (this == mInstance32) {
  		mInstance16.create();
	  	return;
  	}
  	
    try {

      FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
      UltraProperties ultraProps = (UltraProperties) p.getModuleProperties();

      mAnchorPoint = new double[3];
      // Floating division centres the element on x = 0. A length of 2001 gives -1000.5, so the
      // element spans -1000.5 to 1000.5.
      mAnchorPoint[0] = - p.getProfileElementLength()/2.0;
      mAnchorPoint[1] = - (ultraProps.getD() + ultraProps.getU());
      mAnchorPoint[2] = - ultraProps.getE();

      int[] lengths = new int[2];
      lengths[0] = 0;
      lengths[1] = p.getProfileElementLength();

      int[] heights = new int[2];
      heights[0] = p.getProfileElementHeight();
      heights[1] = p.getProfileElementHeight();

      create(ProfileElement.class, mAnchorPoint, lengths, heights, p.getProfileElementThickness(), null);
      // The slab is rebuilt with every profile element. If the slab does not exist yet, it is
      // created here with no parent.
      CommandSlab.getInstance(null).create();

    } catch (Exception ex) {
      // Failures are only logged, so doIt() still starts the recalculation.
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  /**
   * Method to create a wall according the properties of an existing wall.
   * @param pWallClass The class of the wall to create.
   * @param pAnchorPoint The new anchor point to use.
   * @param pLengths The length(s).
   * @param pHeights The height(s).
   * @param pThickness The new thickness to use.
   * @param pOpenings A list with openings for the wall (holes, doors, windows ...).
   */
  public void create(Class<?> pWallClass, double[] pAnchorPoint,
  		int[] pLengths, int[] pHeights, int pThickness, ArrayList<I_Opening> pOpenings) {

  	if (this == mInstance32) {
  		mInstance16.create(pWallClass, pAnchorPoint, pLengths, pHeights, pThickness, pOpenings);
	  	return;
  	}
  	
  	// Stored as given, not copied.
  	mAnchorPoint = pAnchorPoint;

		// lIndex runs 0..11, six points per cross section. lRecordIndex counts the sections and
		// ends at 2, so both arrays need two entries.
		int lIndex = -1;
		int lRecordIndex = 0;

		// First cross section of the wall, at pLengths[0]
		int X = pLengths[0];
		// Points are (x, y, z), with y along the height and z across the thickness. Integer maths
		// truncates: height 1000 and thickness 101 give y/z of 0/-50, 800/-50, 840/-101,
		// 1000/-101, 960/0 and 0/0.
		lIndex++;
    mGeometry[lIndex][0] = X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =  - pThickness/2;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[0] * 4 / 5;
    mGeometry[lIndex][2] =   - pThickness/2;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[0] * 4 / 5 + 40;
    mGeometry[lIndex][2] =   - pThickness; 
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[0];
    mGeometry[lIndex][2] =   - pThickness;

		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[0] - 40;
    mGeometry[lIndex][2] =   0;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =   0;
		
		lRecordIndex++;
    
    // Second cross section of the wall, at pLengths[1]
		X = pLengths[1];
		// Same shape at the far end, using pHeights[1].
		lIndex++;
    mGeometry[lIndex][0] = X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =  - pThickness/2;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[1] * 4 / 5;
    mGeometry[lIndex][2] =   - pThickness/2;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[1] * 4 / 5 + 40;
    mGeometry[lIndex][2] =   - pThickness; 
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[1];
    mGeometry[lIndex][2] =   - pThickness;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  pHeights[1] - 40;
    mGeometry[lIndex][2] =   0;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =   0;

    lRecordIndex++;
      

    // Every index in DIMENSION_LINES and MEASURING_BASIS_POINT must stay below 12. Point 11 is the
    // last point of the second section, at y = 0, z = 0.
    Wall lNewWall = doIt(pWallClass, pAnchorPoint, lRecordIndex,
        mGeometry, DIMENSION_LINES,
        MEASURING_BASIS_POINT, pOpenings, this.getClass());
    
    // Cloned so that later changes to the caller's arrays leave the wall unchanged.
    lNewWall.setLengths(pLengths.clone());
    lNewWall.setHeights(pHeights.clone());
    
    lNewWall.setChanged(true);

   	// The measuring zero point follows the element created last.
   	MGraphics3dGlobals.setMeasureZeroPoint(lNewWall.getMeasuringBasisPoint());
  }

	/**
	 * (Re) Create this command.
	 */
  public void doIt() {
  	
  	if (this == mInstance32) {
  		mInstance16.doIt();
	  	return;
  	}

  	// The calculation runs only after the model has been cleared and the element and slab rebuilt.
  	Model lModel = FaplanGlobals.getModel();

		//		 ***** Delete any wall objects in model *****
    lModel.delete(true);
    
    //		 ***** Create the new wall *****
		create();
		
		//		***** Recalculate the model *****
    FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
    CommandCalculate.getInstance().doIt();

  }

}
