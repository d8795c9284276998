package ch.mbh.faplan.ultra.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.A_CommandBase;
import ch.mbh.faplan.command.CommandSlabs;
import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.graphics.Slab;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

import java.util.ArrayList;

/**
 * Builds a rectangular slab along the length of a profile element. A single instance serves the
 * whole application.
 */
public class CommandSlab extends A_CommandBase implements FaplanConstants {

  /** Tooltip key to identify this command */
  private static final String TOOLTIP_PREFIX_KEY = "ultra.command.toolTip.";
  
  /**
   * Defines for the Slab the dimension lines, the first entry (0)
   * hold the first wall-line index and the second entry (1) the second wall-line index.
   * The third entry (2) holds the x- and the fourth entry (3) the y-Index which
   * represents the corresponding values in mGeometry.
   * The fifth entry (4) hold the coordinate index which signifies the type of coordinate.
   */
  public static final int[][] DIMENSION_LINES = {
	      {7,6,0,4,104,3,1}
	};

	/** Measuring basis point's index inside mGeometry. */
	public static final int MEASURING_BASIS_POINT = 3;

	/** The Slab's geometry data */
	private double[][] mGeometry = null;

  /** This instance is used throughout the whole application (singleton). */
	private static CommandSlab mInstance = null;

	/**
	 * Gets the instance of this class (singleton).
	 * The instance is only created on the first call, the following calls return the same instance.
	 * @param pParent
	 * @return The instance of this class.
	 */
  public static CommandSlab getInstance(CommandSlabs pParent) {
    // The parent is used only on the first call. The profile element commands pass null, so the
    // slab can be created without a parent.
    if (mInstance == null) {
      mInstance = new CommandSlab(pParent);
    }
    return mInstance;
  }

	/**
	 * Gets the instance of this class (singleton).  
	 * WARNING: The first call to this method has to be done by 'getInstance(CommandSlabs)'
	 * @return The instance of this class.
	 */
  public static CommandSlab getInstance() {
    // Returns null until getInstance(CommandSlabs) has run.
    return mInstance;
  }

  /**
   * Constructs a CommandSlab.
   */
  private CommandSlab(CommandSlabs pParent) {
    super("slab", Constants.MODULE_CLASS.getName(), pParent);    
    mGeometry = new double[8][3];
  }
  
  /**
   * Returns this element's anchor point.
   * @return This element's anchor point as double[3].
   */
  public double[] getAnchorPoint() {
    return mAnchorPoint;
  }

  /**
   * Returns this element's geometry data.
   * @return This element's geometry.
   */
  public double[][] getGeometry() {
    return mGeometry;
  }

	/**
	 * Gets the prefix of the key for this commands tool tips text
	 */
	protected String getTooltipPrefix() {
		return TOOLTIP_PREFIX_KEY;
	}

  /**
   * Method to create this slab according to the current properties.
   */
  public void create() {
  	
    try {
      FaplanProperties p = (FaplanProperties) ALibGlobals.getProperties();
      UltraProperties ultraProps = (UltraProperties) p.getModuleProperties();
      
      // The slab is twice as wide as it is high: D = 150 gives width 300 and height 150.
      int width = 2 * ultraProps.getD();
      
      mAnchorPoint = new double[3];
      // Same x offset as the profile elements, so the slab lines up with them along the length.
      mAnchorPoint[0] = - p.getProfileElementLength()/2.0;
      mAnchorPoint[1] = 0;
      mAnchorPoint[2] = 0;

      int[] lengths = new int[2];
      lengths[0] = 0;
      lengths[1] = p.getProfileElementLength();

      int[] heights = new int[2];
      heights[0] = ultraProps.getD();
      heights[1] = ultraProps.getD();

      create(Slab.class, mAnchorPoint, lengths, heights, width, null);

    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }
  
  /**
   * Method to create a slab according the properties of an existing slab.
   * @param pSlabClass The class of the slab to create.
   * @param pAnchorPoint The new anchor point to use.
   * @param pLengths The length(s).
   * @param pHeights The height(s).
   * @param pWidth The new width to use.
   * @param pOpenings A list with openings for the slab (holes, doors, windows ...).
   */
  public void create(Class<?> pSlabClass, double[] pAnchorPoint,
      int[] pLengths, int[] pHeights, int pWidth, ArrayList<I_Opening> pOpenings) {

  	// Stored as given, not copied.
  	mAnchorPoint = pAnchorPoint;
    
		// lIndex runs 0..7, four corners per cross section, and lRecordIndex ends at 2.
		int lIndex = -1;
		int lRecordIndex = 0;

		// First cross section of the Slab, at pLengths[0]
		int X = pLengths[0];
		// Corners in (y, z) are (-h, 0), (0, 0), (0, w) and (-h, w), so the slab lies below y = 0.
		// With D = 150 they are -150/0, 0/0, 0/300 and -150/300.
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  -pHeights[0];
    mGeometry[lIndex][2] =   0;

		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =   0;
		
    lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =   pWidth; 
		
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  -pHeights[0];
    mGeometry[lIndex][2] =   pWidth;
		
		lRecordIndex++;

		// Second cross section of the Slab, at pLengths[1]
		X = pLengths[1];
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  -pHeights[1];
    mGeometry[lIndex][2] =  0;
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =   0;
		
    lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  0;
    mGeometry[lIndex][2] =   pWidth; 
		
		lIndex++;
    mGeometry[lIndex][0] =  X;
    mGeometry[lIndex][1] =  -pHeights[1];
    mGeometry[lIndex][2] =   pWidth;
		
		lRecordIndex++;

    // Every index in DIMENSION_LINES and MEASURING_BASIS_POINT must stay below 8. Point 3 is the
    // last corner of the first section.
    Wall lNewWall = doIt(pSlabClass, pAnchorPoint, lRecordIndex,
        mGeometry, DIMENSION_LINES,
        MEASURING_BASIS_POINT, pOpenings, this.getClass());

    // Cloned so that later changes to the caller's arrays leave the slab unchanged.
    lNewWall.setLengths(pLengths.clone());
    lNewWall.setHeights(pHeights.clone());
  }

  /**
   * Executes this command (clears the model and creates the slab).
   */
  public void doIt() {
    System.out.println("CommandSlab0.doIt()");
    Model lModel = FaplanGlobals.getModel();
    
		//		 ***** Delete any Slab objects in model *****
    lModel.delete(true);
    
    //		 ***** Create the new Slab *****
		create();
  }

}
