package ch.mbh.faplan.integral.project;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.CommandCentreOfGravity;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.integral.command.CommandAnchorIntegralClamping;
import ch.mbh.faplan.integral.command.CommandAnchorIntegralTorsion;
import ch.mbh.faplan.integral.command.CommandMaxAnchorDistance;
import ch.mbh.faplan.integral.dao.ClampingAnchor;
import ch.mbh.faplan.integral.dao.FixingDepth;
import ch.mbh.faplan.integral.dao.SupportAnchor;
import ch.mbh.faplan.integral.database.ModuleDatabase;
import ch.mbh.faplan.integral.graphics.A_AnchorPoint;
import ch.mbh.faplan.integral.graphics.AnchorGrid;
import ch.mbh.faplan.integral.graphics.ClampingAnchorPoint;
import ch.mbh.faplan.integral.graphics.ClampingAnchorShape;
import ch.mbh.faplan.integral.graphics.SupportAnchorPoint;
import ch.mbh.faplan.integral.graphics.SupportAnchorShape;
import ch.mbh.faplan.integral.graphics.TorsionAnchorPoint;
import ch.mbh.faplan.project.A_AnchorPosition;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.I_StockList;
import ch.mbh.faplan.util.MessageHandler;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.ImageIcon;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import net.sf.jasperreports.engine.JRException;

/**
 * Class representing an Integral element (position). Provides some
 * functionality to handle with all kind of anchors. This element contains all
 * special features needed for calculation.
 */
public class PositionIntegral extends A_AnchorPosition implements Serializable, Cloneable {
	/** Will be used to serialize this class disabling the compiler warning. */
	static final long serialVersionUID = -1;

	/** The unique key of the integral position. */
	public static final String POSITION_KEY = "INTEGRAL";

	private static final String INFO_CLAMPING_ANCHOR_KEY = "faplan.info.clampingAnchor";
	private static final String INFO_SUPPORT_ANCHOR_LEFT_KEY = "faplan.info.supportAnchorLeft";
	private static final String INFO_SUPPORT_ANCHOR_RIGHT_KEY = "faplan.info.supportAnchorRight";
	private static final String INFO_TORSION_ANCHOR_KEY = "faplan.info.torsionAnchor";
	private static final String INFO_ANCHOR_TYPE_KEY = "faplan.info.anchorType";
	private static final String INFO_ANCHOR_LOAD_KEY = "faplan.info.anchorLoad";
	private static final String INFO_ANCHOR_NOT_EXIST_KEY = "faplan.info.anchorNotExist";
	private static final String ERROR_EDGE_DISTANCE_TO_SMALL = "faplan.error.edgeDistanceToSmall";
	private static final String ERROR_EDGE_DISTANCE_TO_BIG = "faplan.error.edgeDistanceToBig";
	private static final String RESTING_POINT_DISTANCE_TR_KEY = "faplan.error.integral.restingPointDistanceTr";
	private static final String RESTING_POINT_DISTANCE_HA_KEY = "faplan.error.integral.restingPointDistanceHa";
	private static final String ERROR_GRID_NOT_VALID = "faplan.error.integral.gridNotValid";
	private static final String ERROR_SA_LOCATION_INVALID = "faplan.error.integral.supportAnchorLocationInvalid";
	private static final String ERROR_REASON_OUTSIDE_GRID = "faplan.error.integral.outsideGrid";
	private static final String ERROR_REASON_IN_OPENING = "faplan.error.integral.inOpening";
	private static final String ERROR_REASON_TOUCH_ANCHOR = "faplan.error.integral.touchAnchor";
	private static final String ERROR_REASON_NOT_ERASEABLE = "faplan.error.integral.notEraseable";
	private static final String ERROR_REASON_CLAMPING_ANCHOR = "faplan.error.integral.clampingAnchorNotFound";

	private static final String ORDERLIST_CLAMPING_ANCHOR = "faplan.print.orderlist.clampingAnchor";
	private static final String ORDERLIST_SUPPORT_ANCHOR = "faplan.print.orderlist.supportAnchor";

	/** The hashmap for all data wit have to print */
	private Map<String, Object> mPrintableData;

	/** The weight of the base element in kN. */
	private double mWeightBase;

	/** The weight of the front base element in kN. */
	private double mWeightFrontBase;

	/** The gravity point to all elements before point and measuring point. */
	private APoint3d mGravityPoint;

	/** The basis measuring point. */
	private double[] mMeasuringBasisPoint;

	/** The open end position of the anchors. */
	private boolean mClampingAnchorsOpenEndInBase;

	/** The clamping anchors mounting tolerance greater 20. */
	private boolean mClampingAnchorsMountingToleranceGreater20;

	/** The support anchors mounting tolerance greater 20. */
	private boolean mSupportAnchorsMountingToleranceGreater20;

	/**
	 * The concrete cover, distance between anchor and concrete edge in mm
	 */
	private int mConcreteCover;

	/** The resting point. */
	private APoint3d mRestingPoint;

	/** The support anchor of the calculation. */
	private SupportAnchor mSupportAnchor;

	/** The clamping anchor of the calculation. */
	private ClampingAnchor mClampingAnchor;

	/** The support anchors load capacity. */
	private double mSupportAnchorLoad;

	/** The maximal distance support anchor to the resting point. */
	private double mSTr;

	/** The maximal distance clamping anchor to the resting point. */
	private double mSHa;

	/** The edge distance in x direction. */
	private double mRx;

	/** The edge distance in y direction. */
	private double mRy;

	/** The grid points steps in x direction. */
	private double mA;

	/** The grid points steps in y direction. */
	private double mB;

	/** The number of grid steps in x direction. */
	private int mNx;

	/** The number of grid steps in y direction. */
	private int mNy;

	/** The number of clamping anchors. */
	private transient int mClampingAnchors;

	/** The grid with anchor places. */
	private transient A_AnchorPoint mGridPoints[][] = null;

	/** List of all anchor points. */
	private transient Vector<A_AnchorPoint> mAnchorPointList;

	/** The left support anchor point of the calculation. */
	private transient SupportAnchorPoint mSupportAnchorPointLeft;

	/** The right support anchor point of the calculation. */
	private transient SupportAnchorPoint mSupportAnchorPointRight;

	/** The torsion anchor point of the calculation. */
	private transient TorsionAnchorPoint mTorsionAnchorPoint;

	/** The length of the base. */
	private transient int mLengthBase;

	/** The height of the base. */
	private transient int mHeightBase;

	/** The thickness of the base. */
	private transient int mThicknessBase;

	/** The volume of the base. */
	private transient double mVolumeBase;

	/** The front base element. */
	private transient FrontBase mFrontBase;

	/** The length of the front base. */
	private transient int mLengthFrontBase;

	/** The height of the front base. */
	private transient int mHeightFrontBase;

	/** The thickness of the front base. */
	private transient int mThicknessFrontBase;

	/** The origin of the isolation. */
	private transient double mIsolationX;

	/** The origin of the isolation. */
	private transient double mIsolationY;

	/** The length of the isolation. */
	private transient int mLengthIsolation;

	/** The height of the isolation. */
	private transient int mHeightIsolation;

	/** The thickness of the isolation. */
	private transient int mThicknessIsolation;

	/** The thickness of the air layer. */
	private transient int mThicknessAirLayer;

	/** The volume of the isolation. */
	private transient double mVolumeIsolation;

	/** The bounding box of the anchor grid. */
	private transient javax.media.j3d.BoundingBox mGridBoundingBox;

	/** The reason, why a move of an anchor fails. */
	private transient String mErrorReason;

	/** The global properties. */
	private transient FaplanProperties mProperties;

	/**
	 * The step ratio a/b must lie between 0.75 and 1/0.75. The step is at most 1200, and the edge
	 * distance must lie between 100 and 300.
	 */
	private static final double GRID_RELATION_MIN = 0.75;
	private static final double GRID_RELATION_MAX = 1.0 / 0.75;
	public static final int GRID_SIZE_MAX = 1200;
	private static final int EDGE_DISTANCE_MAX = 300;
	private static final int EDGE_DISTANCE_MIN = 100;
	private static final int ADDITIONAL_ECCENTRICITY_MIN = 100;

	/**
	 * This delimiter is used both to build the anchor type strings and to split them again in
	 * addToStockList, so both sides must keep using the same value.
	 */
	private static final String TYPE_DELIMITER = " x ";

	// ------------------------------------------------------------------------
	// public methods
	// ------------------------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param pProperties
	 *            The global properties.
	 */
	public PositionIntegral(FaplanProperties pProperties) {
		// Printable data stays null until fillPrintableData runs. The anchor flags and the
		// concrete cover start from the global properties.
		mPrintableData = null;

		mProperties = pProperties;
		mClampingAnchorsOpenEndInBase = pProperties.isClampingAnchorsOpenEndInBase();
		mClampingAnchorsMountingToleranceGreater20 = pProperties.isClampingAnchorsMountingToleranceGreater20();
		mSupportAnchorsMountingToleranceGreater20 = pProperties.isSupportAnchorsMountingToleranceGreater20();
		mConcreteCover = pProperties.getConcreteCover();

		mAnchorPointList = new Vector<A_AnchorPoint>();
	}

	public String getPositionKey() {
		return POSITION_KEY;
	}

	/**
	 * The torsion command is enabled only while no torsion anchor exists, since one is allowed per
	 * position.
	 */
	public void config() {
		// If a projects is loaded
		if (mTorsionAnchorPoint != null) {
			// Disable the torsion anchor command.
			// Only one torsion anchor is allowed for a position.
			CommandAnchorIntegralTorsion.getInstance().setEnabled(false);
		} else
			CommandAnchorIntegralTorsion.getInstance().setEnabled(true);
		CommandAnchorIntegralClamping.getInstance().setEnabled(true);
	}

	/**
	 * Performs the anchor calculation.
	 * 
	 * @param pWindAssignKey
	 *            The wind-assign key of the position.
	 * @param pRuleComplied
	 *            The rule complied flag of the position.
	 * @param pDrawList
	 *            The draw list of the position.
	 * @throws CalculationException
	 *             If an calculation error occurs.
	 * @throws Exception
	 *             This exception has to be generated through
	 *             <code>verifyRestingPointDistance</code> method, if the tab
	 *             panels has to be updated.
	 */
	public void calculate(String pWindAssignKey, boolean pRuleComplied, A3dDrawList pDrawList)
			throws CalculationException, Exception {
		// Calculate the support anchor positions and save the positions in the
		// support anchor points and build a list of all anchor points.
		calculateSupportAnchorPosition();

		// Certificate the load rating of the anchors and calculate the number
		// of support anchors.
		certificateLoadRating(pWindAssignKey);

		// Calculate the attributes of the support and clamping anchors.
		calculateAnchorGeometry(pWindAssignKey, pRuleComplied);

		// To calculate SHa
		verifyRestingPointDistance();

		// The order in calculate matters. The support positions give e1 and e2 for the anchor
		// count. calculateAnchorGeometry sets the min distance used by the distance check and by
		// setTorsionAnchor. The torsion decision needs the anchor counts.
		if (setTorsionAnchor())
			CommandAnchorIntegralTorsion.getInstance().setEnabled(false);
		else
			CommandAnchorIntegralTorsion.getInstance().setEnabled(true);

		CommandAnchorIntegralClamping.getInstance().setEnabled(true);

		// drawAnchors also recounts mClampingAnchors, so it must follow any change to the list
		// made by setTorsionAnchor.
		drawAnchors(pDrawList);

		// Create the anchor measuring
		createAnchorMeasuring();
	}

	/**
	 * Calculate the anchor grid on the backside of the isolation element. It
	 * will be created a grid with equidistance grid points. The maximum
	 * permissible grid distance is 1.2 meter. In addition it will be
	 * calculated, whether an anchor is outside of the base element or inside an
	 * opening elements.
	 * 
	 * @param pWindAssignKey
	 *            The wind-assign key of the position.
	 * @param pRuleComplied
	 *            The rule complied flag of the position.
	 * @throws CalculationException
	 *             If an calculation error occurs.
	 * @throws Exception
	 *             If the database access fails.
	 */
	public void calculateGrid(String pWindAssignKey, boolean pRuleComplied) throws CalculationException, Exception {
		double length = (double) mLengthIsolation;
		double height = (double) mHeightIsolation;
		double rx = (double) EDGE_DISTANCE_MAX;
		double ry = (double) EDGE_DISTANCE_MAX;
		// These calls set mNx and mNy as a side effect, and every later step depends on them. A
		// span shorter than twice the edge distance gives a step count of zero or below. A
		// negative count is rejected by the mNx >= 0 check further down.
		double a = calculateGridLength(rx, length);
		double b = calculateGridHeight(ry, height);

		// Verify, if the grid is quadratic
		rx = (length - mNx * a) / 2;
		ry = (height - mNy * b) / 2;

		boolean edgeDistanceRecalculated = false;
		// The ratio of the steps is kept within 0.75 to 1/0.75 (about 1.333) so the cells stay
		// close to square. Example: a=1200 and b=800 give 1.5, which triggers the recalculation.
		double relation = a / b;

		if (relation < GRID_RELATION_MIN) {
			rx = calculateEdgeDistance(GRID_RELATION_MIN, length, height);
			ry = rx;
			edgeDistanceRecalculated = true;
		} else if (relation > GRID_RELATION_MAX) {
			rx = calculateEdgeDistance(GRID_RELATION_MAX, length, height);
			ry = rx;
			edgeDistanceRecalculated = true;
		}

		// After the new edge distance, the steps are rounded up to 10 again, and rx and ry are
		// derived from them once more. Example: r=220 gives a=1280 and b=960, ratio 1.333, with rx
		// and ry back at 220.
		if (edgeDistanceRecalculated) {
			a = recalculateGridLength(rx, length);
			b = recalculateGridHeight(ry, height);
			rx = (length - mNx * a) / 2.0;
			ry = (height - mNy * b) / 2.0;
		}

		// These checks only record messages and the grid is still built. A value can fall out of
		// range because rounding the step up pulls the edge distance below the starting value.
		if (rx < EDGE_DISTANCE_MIN || ry < EDGE_DISTANCE_MIN)
			MessageHandler.addError(ERROR_EDGE_DISTANCE_TO_SMALL, new Object[] { (int) rx, (int) ry });
		if (rx > EDGE_DISTANCE_MAX || ry > EDGE_DISTANCE_MAX)
			MessageHandler.addError(ERROR_EDGE_DISTANCE_TO_BIG, new Object[] { (int) rx, (int) ry });

		// The old grid and point list are dropped before validation, so a failed run never leaves
		// stale points behind. If the clamping anchor lookup throws, mGridPoints is left as an
		// array of nulls.
		mGridPoints = null;
		mAnchorPointList.clear();

		if (mNx >= 0 && mNy >= 0) {
			mGridPoints = new A_AnchorPoint[mNx + 1][mNy + 1];

			// Load the new sheet thickness from the database
			ModuleDatabase db = (ModuleDatabase) FaplanGlobals.getDatabase();
			// The sheet thickness depends on the rule flag, the front base thickness, the
			// isolation thickness (including the air layer) and the wind assign key. The clamping
			// anchor is then chosen by that thickness.
			double t = db.getSheetThickness(pRuleComplied, mThicknessFrontBase, mThicknessIsolation, pWindAssignKey);
			mClampingAnchor = db.getClampingAnchor(t, mThicknessIsolation);
			if (mClampingAnchor == null) {
				String msg = ATextResource.getText(ERROR_REASON_CLAMPING_ANCHOR);
				msg = String.format(msg, t, mThicknessIsolation);
				MessageHandler.addError(msg, new Object[0]);
				CalculationException ex = new CalculationException(msg);
				throw ex;
			}

			// Load the z-values. The anchors lays on the isolation and will
			// penetrates the front base element. The new calculated z-value is
			// the z position of the front base plus the thickness of the
			// front-base.
			APoint3d anchorPoint = mFrontBase.getAnchorPoint();
			double x0 = mIsolationX + rx;
			double y0 = mIsolationY + ry;
			// Grid points lie on the back face of the front base, at its anchor z plus its
			// thickness.
			double z0 = anchorPoint.z + mThicknessFrontBase;
			double x = x0;
			double y = y0;

			// The first index i is the column (x), the second index j is the row (y). Both run
			// inclusive up to mNx and mNy.
			for (int i = 0; i <= mNx; i++) {
				for (int j = 0; j <= mNy; j++) {
					A_AnchorPoint ap = new ClampingAnchorPoint(x, y, z0, mClampingAnchor, true);
					ap.setInOpening(mFrontBase.isInOpening(ap));
					ap.setOutsideWall(mFrontBase.isOutside(ap));
					mGridPoints[i][j] = ap;
					y += b;
				}
				x += a;
				y = y0;
			}
			// The bounding box is read from the corner points, so it can only be set once the
			// whole grid is filled.
			if (mGridBoundingBox == null)
				mGridBoundingBox = new javax.media.j3d.BoundingBox();
			setGridBoundingBox(mGridBoundingBox);
			mA = a;
			mB = b;
			mRx = rx;
			mRy = ry;

			FaplanGlobals.getModel().setChanged(true);
		} else {
			MessageHandler.addError(ERROR_GRID_NOT_VALID, new Object[0]);
			CalculationException ex = new CalculationException(ERROR_GRID_NOT_VALID);
			throw ex;
		}
	}

	/**
	 * Sets the grid bounding box.
	 * 
	 * @param pBoundingBox
	 *            The bounding box.
	 */
	private void setGridBoundingBox(javax.media.j3d.BoundingBox pBoundingBox) {
		// The box spans x and y from the first to the last grid point. In z it spans from the
		// front base anchor z up to 0, and move and insert checks use it to reject positions
		// outside the grid.
		pBoundingBox.setLower(mGridPoints[0][0].x, mGridPoints[0][0].y, mFrontBase.getAnchorPoint().z);
		pBoundingBox.setUpper(mGridPoints[mNx][mNy].x, mGridPoints[mNx][mNy].y, 0);
	}

	/**
	 * Calculates the length of an anchor grid.
	 * 
	 * @param pRx
	 *            The starting point in x direction.
	 * @param pLength
	 *            The length of the grid.
	 * @return The new grid length.
	 */
	private int calculateGridLength(double pRx, double pLength) {
		// mNx is the number of steps, not points. The grid has mNx + 1 columns, and each step is
		// at most GRID_SIZE_MAX. Example: L=3100, rx=300 gives a span of 2500 and ceil(2.08) = 3
		// steps.
		mNx = (int) Math.ceil((pLength - 2.0 * pRx) / (double) GRID_SIZE_MAX);
		// The step is rounded up to a multiple of 10, so mNx steps can overrun the span. The edge
		// distance is then recomputed and may shrink. Example: 2500 / 3 = 833.3 becomes 840, so rx
		// = (3100 - 2520) / 2 = 290.
		return 10 * (int) Math.ceil((pLength - 2.0 * pRx) / (double) mNx / 10.0);
	}

	/**
	 * Recalculates the length of an anchor grid with a new starting point.
	 * 
	 * @param pRx
	 *            The starting point in x direction.
	 * @param pLength
	 *            The length of the grid
	 * @return The new grid length.
	 */
	private int recalculateGridLength(double pRx, double pLength) {
		return 10 * (int) Math.ceil((pLength - 2.0 * pRx) / (double) mNx / 10.0);
	}

	/**
	 * Calculates the height of an anchor grid.
	 * 
	 * @param pRy
	 *            The starting point in y direction.
	 * @param pHeight
	 *            The height of the grid.
	 * @return The new grid length.
	 */
	private int calculateGridHeight(double pRy, double pHeight) {
		mNy = (int) Math.ceil((pHeight - 2.0 * pRy) / (double) GRID_SIZE_MAX);
		return 10 * (int) Math.ceil((pHeight - 2.0 * pRy) / (double) mNy / 10.0);
	}

	/**
	 * Recalculates the length of an anchor grid with a new starting point.
	 * 
	 * @param pRy
	 *            The starting point in y direction.
	 * @param pHeight
	 *            The height of the grid
	 * @return The new grid length.
	 */
	private int recalculateGridHeight(double pRy, double pHeight) {
		return 10 * (int) Math.ceil((pHeight - 2.0 * pRy) / (double) mNy / 10.0);
	}

	/**
	 * Replaces a grid point with a new inherited A_AnchorPoint. If there is no
	 * grid point, nothing will happened.
	 * 
	 * @param pNewPoint
	 *            The new grid points.
	 */
	private void replaceGridPoint(A_AnchorPoint pNewPoint) {
		int cols = mGridPoints.length;
		int rows = mGridPoints[0].length;
		for (int col = 0; col < cols; col++) {
			for (int row = 0; row < rows; row++) {
				A_AnchorPoint ap = mGridPoints[col][row];
				// A point is matched within 1 in each axis. Only the first match is replaced.
				// mGridPoints must be non-empty because row 0 is read for the row count.
				if (ap != null && Math.abs(ap.x - pNewPoint.x) < 1.0 && Math.abs(ap.y - pNewPoint.y) < 1.0
						&& Math.abs(ap.z - pNewPoint.z) < 1.0) {
					mGridPoints[col][row] = pNewPoint;
					return;
				}
			}
		}
	}

	/**
	 * Calculates the new edge distances with the defined maximum difference of
	 * edge distances rx and ry.
	 * 
	 * @param pAtoB
	 *            The maximal difference ratio of a and b.
	 * @param pLength
	 *            The whole length of the grid.
	 * @param pHeight
	 *            The whole height of the grid.
	 * @return The new edge distance r.
	 */
	private int calculateEdgeDistance(double pAtoB, double pLength, double pHeight) {
		// Solves a/b = pAtoB for a single edge distance r used on both sides, with a = (L - 2r) /
		// mNx and b = (H - 2r) / mNy. Rearranged, that gives r = (k*Nx*H - Ny*L) / (2*(k*Nx -
		// Ny)). Example: L=3000, H=1400, Nx=2, Ny=1, k=4/3 gives r = (3733.3 - 3000) / 3.333 =
		// 220. The step counts mNx and mNy are kept from the first pass.
		return (int) Math.round((pAtoB * mNx * pHeight - mNy * pLength) / (2.0 * (pAtoB * mNx - mNy)));
	}

	/**
	 * Calculates the position of both support anchors. To achieve a
	 * torsion-less result, both support anchors should be placed that they same
	 * concrete quality is benefit from. In additional, both support anchors are
	 * placed at the lowest point possible.
	 */
	private void calculateSupportAnchorPosition() {
		boolean foundLocations = false;

		// Calculate the locations of the support anchors and save it.
		int rows = mGridPoints[0].length;
		int initRow;
		int lastRow;
		int step;

		// Both search directions skip the first and the last row. Looping until row != lastRow
		// excludes lastRow, so the range is rows 1 to rows-2. With only two rows neither search
		// runs, and the fallback uses the starting row.
		if (mProperties.isSupportAnchorOnTop()) {
			initRow = 1;
			lastRow = rows - 1;
			step = 1;
		} else {
			initRow = rows - 2;
			lastRow = 0;
			step = -1;
		}

		// The mirrored column search runs first. Only if it finds nothing are the outermost
		// columns tried, and an error is recorded.
		foundLocations = searchSupportAnchorBestPlace(initRow, lastRow, step);

		if (!foundLocations) {
			searchSupportAnchorNextPlace(initRow, lastRow, step);
			MessageHandler.addError(ERROR_SA_LOCATION_INVALID, new Object[0]);
		}

		// Fill the complete list of all valid anchor points.
		int cols = mGridPoints.length;
		// The list is filled after the support points have replaced their grid entries, so it
		// holds the SupportAnchorPoint objects. Only points valid at this moment are added.
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				if (mGridPoints[i][j].isValid())
					mAnchorPointList.add(mGridPoints[i][j]);
			}
		}

		// This needs mGravityPoint set and both support points non-null. After the two searches
		// both support points are always assigned.
		calculateRestingPoint();
	}

	/**
	 * Calculates the resting point.
	 */
	public void calculateRestingPoint() {
		if (mRestingPoint == null)
			mRestingPoint = new APoint3d();

		// A torsion anchor already set fixes the resting x. Otherwise the resting x is the
		// midpoint of the support anchors. Example: 500 and 2500 give 1500.
		if (mTorsionAnchorPoint != null)
			mRestingPoint.x = mTorsionAnchorPoint.x;
		else
			mRestingPoint.x = (mSupportAnchorPointRight.x - mSupportAnchorPointLeft.x) / 2.0 + mSupportAnchorPointLeft.x;

		mRestingPoint.y = mSupportAnchorPointRight.y;
		mRestingPoint.z = mSupportAnchorPointRight.z;

		// e1 and e2 are horizontal distances from the gravity point. Example: supports at 500 and
		// 2500 with gravity x 1400 give e1=900 and e2=1100. calculateNumberOfSupportAnchors reads
		// them, so this must run first.
		double e1 = Math.abs(mSupportAnchorPointLeft.x - mGravityPoint.x);
		double e2 = Math.abs(mSupportAnchorPointRight.x - mGravityPoint.x);

		mSupportAnchorPointLeft.setDistanceE(e1);
		mSupportAnchorPointRight.setDistanceE(e2);

		// The measured resting point of the isolation is the x-position of the
		// left support anchor plus the half distance between the support
		// anchors.
		// The y-position is the y-position of the right support anchor, which
		// lays in the maximum height.
		// The value of the z-position is not used.
		FaplanGlobals.getModel().setChanged(true);
	}

	/**
	 * Finds and populates the support anchor best place on the grid, if exists.
	 * To achieve a torsion-less result, both support anchors should be placed
	 * that they same concrete quality is benefit from. In additional, both
	 * support anchors are placed at the lowest point possible.
	 * 
	 * @param pFirstRow
	 *            The first row to start the search.
	 * @param pLastRow
	 *            The last row to stop the search.
	 * @param pStep
	 *            The step size of the loop.
	 * @return True, if there was two support anchor places found. Otherwise
	 *         false.
	 */
	private boolean searchSupportAnchorBestPlace(int pFirstRow, int pLastRow, int pStep) {
		mSupportAnchorPointLeft = null;
		mSupportAnchorPointRight = null;

		// Place the support anchors at the first location, that is valid. The
		// search begins at the second column and the passed first row.
		int cols = mGridPoints.length;
		// Only columns 1 to half-1 are tried, each paired with its mirror cols-col-1. Example: 5
		// columns try only column 1 with column 3. With 3 or fewer columns the loop is empty and
		// false is returned.
		int half = cols / 2;
		A_AnchorPoint apLeft = null;
		A_AnchorPoint apRight = null;

		// Columns are the outer loop, so the column nearest the edge wins over a better row in an
		// inner column. Both points must be valid in the same row.
		for (int col = 1; col < half; col++) {
			for (int row = pFirstRow; row != pLastRow; row += pStep) {
				apLeft = mGridPoints[col][row];
				if (apLeft.isValid()) {
					apRight = mGridPoints[cols - col - 1][row];
					if (apRight.isValid()) {
						// Change the left and the right A_AnchorPoint to a
						// SupportAnchorPoint.
						mSupportAnchorPointLeft = new SupportAnchorPoint(apLeft, true);
						mSupportAnchorPointRight = new SupportAnchorPoint(apRight, true);
						mGridPoints[col][row] = mSupportAnchorPointLeft;
						mGridPoints[cols - col - 1][row] = mSupportAnchorPointRight;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds and populates the next support anchor place on the grid. This
	 * method will only be called, if the method
	 * <code>searchSupportAnchorBestPlace</code> returns false. The search uses
	 * the outermost left and right columns. The first valid place will be
	 * taken.
	 * 
	 * @param pFirstRow
	 *            The first row to start the search.
	 * @param pLastRow
	 *            The last row to stop the search.
	 * @param pStep
	 *            The step size of the loop.
	 */
	private void searchSupportAnchorNextPlace(int pFirstRow, int pLastRow, int pStep) {
		mSupportAnchorPointLeft = null;
		mSupportAnchorPointRight = null;

		// Place the support anchors at the first location, that is valid. The
		// search begins at the most left column and the passed first row.
		int cols = mGridPoints.length;
		A_AnchorPoint apLeft = null;
		A_AnchorPoint apRight = null;

		for (int row = pFirstRow; row != pLastRow; row += pStep) {
			apLeft = mGridPoints[0][row];
			apRight = mGridPoints[cols - 1][row];
			if (apLeft.isValid() && apRight.isValid()) {
				// Change the left and the right A_AnchorPoint to a
				// SupportAnchorPoint.
				mSupportAnchorPointLeft = new SupportAnchorPoint(apLeft, true);
				mSupportAnchorPointRight = new SupportAnchorPoint(apRight, true);
				mGridPoints[0][row] = mSupportAnchorPointLeft;
				mGridPoints[cols - 1][row] = mSupportAnchorPointRight;
				return;
			}
		}

		// Recycle the starting position, if there was no valid support anchors
		// place.
		apLeft = mGridPoints[0][pFirstRow];
		apRight = mGridPoints[cols - 1][pFirstRow];
		mSupportAnchorPointLeft = new SupportAnchorPoint(apLeft, true);
		mSupportAnchorPointRight = new SupportAnchorPoint(apRight, true);
		mGridPoints[0][pFirstRow] = mSupportAnchorPointLeft;
		mGridPoints[cols - 1][pFirstRow] = mSupportAnchorPointRight;
	}

	/**
	 * Sets the torsion anchor, if necessary.
	 * 
	 * @return True, if it's necessary to load torsion anchor. Otherwise false.
	 */
	private boolean setTorsionAnchor() {
		mTorsionAnchorPoint = null;

		// If the distance between the left support anchor and the resting point
		// is greater than the max. distance between the anchors and the resting
		// point too...
		double dRp = mRestingPoint.distance(mSupportAnchorPointLeft) - mSupportAnchor.getHA() / 2.0;
		double dMin = (mSupportAnchorPointLeft.getNumberOfAnchors() + 1) * mSupportAnchor.getMinDistance() / 2.0;
		// A torsion anchor is skipped only when the left gap exceeds its limit and the right gap
		// falls below its own limit. Every other combination goes on to place one. The gap is the
		// 3D distance to the resting point minus half of HA. The limit is (anchor count + 1) * min
		// distance / 2. Example: 3 anchors at min distance 100 give a limit of 200.
		if (dRp > dMin) {
			// Calculate the right support anchor in the same way.
			dRp = mRestingPoint.distance(mSupportAnchorPointRight) - mSupportAnchor.getHA() / 2.0;
			dMin = (mSupportAnchorPointRight.getNumberOfAnchors() + 1) * mSupportAnchor.getMinDistance() / 2.0;

			// If the distance between the right support anchor and the resting
			// point is smaller than the max. distance between the anchors and
			// the resting point too...
			if (dRp < dMin)
				return false;
		}

		// A torsion anchor is necessary!
		// If a valid clamping anchor (type 3) already exists at the resting
		// point, it will be replaced by the torsion anchor.
		A_AnchorPoint ap_ = null;
		for (A_AnchorPoint ap : mAnchorPointList) {
			// The comparison is exact, so only a clamping anchor whose coordinates equal the
			// resting point bit for bit is taken over. This happens when the midpoint of the
			// support anchors falls on a grid column.
			if (ap.getAnchorType() == A_AnchorPoint.CLAMPING_ANCHOR && ap.isValid() && ap.x == mRestingPoint.x
					&& ap.y == mRestingPoint.y) {
				ap_ = ap;
				break;
			}
		}

		// If there is a clamping anchor, replace it by a torsion anchor.
		if (ap_ != null) {
			mAnchorPointList.remove(ap_);
			mTorsionAnchorPoint = new TorsionAnchorPoint(ap_, true);
			mTorsionAnchorPoint.setSupportAnchor(mSupportAnchor);
			mAnchorPointList.add(mTorsionAnchorPoint);
		} else {
			// Refuse to put a torsion anchor in a opening position
			if (mFrontBase.isInOpening(mRestingPoint))
				return false;

			// The resting point is not a valid position in the grid. So crate a
			// completely new torsion anchor.
			mTorsionAnchorPoint = new TorsionAnchorPoint(mRestingPoint, false);
			mTorsionAnchorPoint.setSupportAnchor(mSupportAnchor);
			mAnchorPointList.add(mTorsionAnchorPoint);
		}
		return true;
	}

	/**
	 * Sets the torsion anchor manually.
	 * 
	 * @param pTorsionAnchorPoint
	 *            The torsion anchor point.
	 * @return True, if there is no torsion anchor available. Otherwise false.
	 */
	public boolean setTorsionAnchorManually(TorsionAnchorPoint pTorsionAnchorPoint) {
		if (mTorsionAnchorPoint == null) {
			// A manual torsion anchor takes the resting point's z. It is only accepted while none
			// is set, since only one per position is allowed.
			pTorsionAnchorPoint.z = mRestingPoint.z;
			mTorsionAnchorPoint = pTorsionAnchorPoint;
			mAnchorPointList.add(mTorsionAnchorPoint);

			CommandAnchorIntegralTorsion.getInstance().setEnabled(false);
			return true;
		}
		return false;
	}

	/**
	 * Certificate the load rating of available anchor types and select a
	 * powerful one for the considered wind assign. To take care about the
	 * anchors torsion behaviour, the load rating for the supported anchors is
	 * in a number. That means, if one anchor is to weak, the number of anchors
	 * increases.
	 * 
	 * @param pWindAssignKey
	 *            The wind-assign key of the position.
	 * @throws CalculationException
	 *             Thrown during the processing if a calculation error occurs.
	 * @throws CloneNotSupportedException
	 *             Thrown during the execution if the clone method is not
	 *             supported.
	 */
	private void certificateLoadRating(String pWindAssignKey) throws CalculationException, CloneNotSupportedException {
		// Find the anchor with the highest load and clone it
		ModuleDatabase db = (ModuleDatabase) FaplanGlobals.getDatabase();
		Collection<SupportAnchor> supportAnchorList = db.getSupportAnchorList();

		double anchorLeftLoad = 0.0;
		SupportAnchor saLeft = null;

		for (SupportAnchor sa : supportAnchorList) {
			double load = sa.getAnchorLoad(mThicknessFrontBase, mThicknessIsolation, pWindAssignKey);
			// The comparison is strict, so the first anchor wins a tie. An anchor rated 0 or below
			// is never chosen, and if every anchor is, the exception below is thrown.
			if (load > anchorLeftLoad) {
				anchorLeftLoad = load;
				saLeft = sa;
			}
		}

		if (saLeft == null) {
			String msg = ATextResource.getText("faplan.error.integral.supportAnchorNotFound");
			throw new CalculationException(String.format(msg, mThicknessFrontBase, mThicknessIsolation, pWindAssignKey));
		}

		double anchorsRightLoad = 0.0;
		SupportAnchor saRight = null;

		for (SupportAnchor sa : supportAnchorList) {
			double load = sa.getAnchorLoad(mThicknessFrontBase, mThicknessIsolation, pWindAssignKey);
			if (load > anchorsRightLoad) {
				anchorsRightLoad = load;
				saRight = sa;
			}
		}

		if (saRight == null) {
			String msg = ATextResource.getText("faplan.error.integral.supportAnchorNotFound");
			throw new CalculationException(String.format(msg, mThicknessFrontBase, mThicknessIsolation, pWindAssignKey));
		}

		// Take care about calculation anchors due torsion behaviours.
		if (anchorLeftLoad > anchorsRightLoad) {
			// The clone returned here is the object the later geometry steps configure.
			mSupportAnchor = (SupportAnchor) saLeft.clone();
			mSupportAnchorLoad = anchorLeftLoad;
		} else {
			mSupportAnchor = (SupportAnchor) saRight.clone();
			mSupportAnchorLoad = anchorsRightLoad;
		}

		calculateNumberOfSupportAnchors();
	}

	/**
	 * Calculates the number of support anchors needs to be set. And calculates
	 * the load hold by the support anchors.
	 */
	public void calculateNumberOfSupportAnchors() {
		// If a support anchor height a load rating smaller than the one that
		// the isolation need to hold, more than one support anchor is needed.
		double e1 = mSupportAnchorPointLeft.getDistanceE();
		double e2 = mSupportAnchorPointRight.getDistanceE();
		// The additional eccentricity is 5 % of the isolation length, but never less than
		// ADDITIONAL_ECCENTRICITY_MIN. Any length up to 2000 therefore gives 100, and 3000 gives
		// 150.
		double ae = Math.max(0.05 * mLengthIsolation, ADDITIONAL_ECCENTRICITY_MIN);

		// Simplified, this is W*(e2 + ae) / (e1 + e2), and the right side gets W*(e1 + ae) / (e1 +
		// e2). Each side takes its lever-rule share plus the extra eccentricity ae, so both shares
		// together exceed the weight. Example: W=20, ae=150, e1=900, e2=1100 gives left 12.5 and
		// right 10.5.
		double effLoadLeft = mWeightFrontBase / (1 + (e1 - ae) / (e2 + ae));
		// Rounds up to whole anchors. Example: 12.5 / 5.0 = 2.5 gives 3 anchors. The divisor is
		// the highest load found in certificateLoadRating, which is always greater than zero
		// because a zero result throws there.
		int anchorsLeft = (int) Math.ceil(effLoadLeft / mSupportAnchorLoad);

		double effLoadRight = mWeightFrontBase / (1 + (e2 - ae) / (e1 + ae));
		int anchorsRight = (int) Math.ceil(effLoadRight / mSupportAnchorLoad);

		// Set the support anchor and number of support anchors
		mSupportAnchorPointLeft.setSupportAnchor(mSupportAnchor);
		mSupportAnchorPointLeft.setLoad(effLoadLeft);
		mSupportAnchorPointLeft.setNumberOfAnchors(anchorsLeft);

		mSupportAnchorPointRight.setSupportAnchor(mSupportAnchor);
		mSupportAnchorPointRight.setLoad(effLoadRight);
		mSupportAnchorPointRight.setNumberOfAnchors(anchorsRight);

		FaplanGlobals.getModel().setChanged(true);
	}

	/**
	 * Calculates the length of the anchors.
	 * 
	 * @param pWindAssignKey
	 *            The wind-assign key of the position.
	 * @param pRuleComplied
	 *            The rule complied flag of the position.
	 * @throws CalculationException
	 *             Thrown if the fixing depth for the thickness of the front
	 *             base element cannot find in the data base.
	 * @throws Exception
	 *             Thrown if calculation of the anchor lengths violates the
	 *             formula.
	 */
	private void calculateAnchorGeometry(String pWindAssignKey, boolean pRuleComplied) throws CalculationException,
			Exception {
		// Get the support anchors geometry data
		ModuleDatabase db = (ModuleDatabase) FaplanGlobals.getDatabase();
		// The support and clamping anchors share the same fixing depth for the front base
		// thickness. The lengths are computed from the isolation thickness including the air
		// layer.
		FixingDepth fixingDepth = db.getFixingDepth(mThicknessFrontBase);

		mSupportAnchor.setFixingDepths(fixingDepth);
		mSupportAnchor.calculateLength(mThicknessIsolation);
		mSupportAnchor.calculateMinDistance();

		// Get the clamping anchors geometry data
		mClampingAnchor.setOpenEndInBase(mClampingAnchorsOpenEndInBase);
		mClampingAnchor.setFixingDepths(fixingDepth);
		mClampingAnchor.calculateLength(mThicknessIsolation);
	}

	/**
	 * Sets the maximal distance between the resting point and the clamping
	 * anchors.
	 */
	public void setMaxClampingAnchorDistance() {
		// This recomputes SHa from the current resting point. testMaxClampingAnchorDistance must
		// run after it to update the message.
		mSHa = getMaxClampingAnchorDistance(mRestingPoint);
	}

	/**
	 * Returns the maximal clamping anchor distance.
	 * 
	 * @param pRestingPoint
	 *            The resting point, the isolator will move to.
	 * @return The distance between the resting point and the anchor, that is
	 *         the farest anchor.
	 */
	private double getMaxClampingAnchorDistance(Point3d pRestingPoint) {
		// calculate the maximal distance value between the resting point
		// and all clamping anchors (type 3)
		double distance = 0;
		double dist = 0;

		// Only type 3 anchors count here. With none in the list the result is 0, and the clamping
		// test then always passes.
		for (A_AnchorPoint ap : mAnchorPointList) {
			if (ap.getAnchorType() == A_AnchorPoint.CLAMPING_ANCHOR) {
				dist = pRestingPoint.distance(ap);
				if (dist > distance)
					distance = dist;
			}
		}
		return distance;
	}

	/**
	 * The verify the resting point of the positions anchors. If the distance
	 * between the resting point and the anchor is greater than the required
	 * distance, the graphic representation of the anchors will change the
	 * colour from to behave as invalid anchors.
	 * 
	 * @throws Exception
	 *             If the panel need to update.
	 */
	public void verifyRestingPointDistance() throws Exception {
		// Load the permitted anchor distances from the database
		ModuleDatabase db = (ModuleDatabase) FaplanGlobals.getDatabase();

		// Check, if the distances min. STr and min. SHa will be reached.
		mSHa = getMaxClampingAnchorDistance(mRestingPoint);
		// Each side's distance adds half the spread of its anchor group. Example: distance 1000, 3
		// anchors and min distance 100 give 1150. mSTr is the larger of the two sides.
		double leftDist = mSupportAnchorPointLeft.distance(mRestingPoint) + mSupportAnchorPointLeft.getNumberOfAnchors()
				* mSupportAnchor.getMinDistance() / 2.0;
		double rightDist = mSupportAnchorPointRight.distance(mRestingPoint) + mSupportAnchorPointRight.getNumberOfAnchors()
				* mSupportAnchor.getMinDistance() / 2.0;
		mSTr = Math.max(leftDist, rightDist);

		// Load the maximal permitted distances
		int sTrMax = db.getRestingPointDistanceTr(!mSupportAnchorsMountingToleranceGreater20, mSupportAnchor.getT(),
				mThicknessIsolation);
		// The database lookups take the negated tolerance flags, so true asks for the case of a
		// tolerance of at most 20.
		int sHaMax = db.getRestingPointDistanceHa(!mClampingAnchorsMountingToleranceGreater20, mClampingAnchor.getT(),
				mThicknessIsolation);

		// Using the calculated and set in the anchor to test.
		mSupportAnchor.setMaxDistanceRP(sTrMax);
		mClampingAnchor.setMaxDistanceRP(sHaMax);

		// Both limits must be stored in the anchors before these tests run, because the tests read
		// them back with getMaxDistanceRP.
		testMaxSupportAnchorDistance();
		testMaxClampingAnchorDistance();

		FaplanGlobals.getModel().setChanged(true);

		// To update the graphic representation
		if (CommandMaxAnchorDistance.getInstance().isSelected()) {
			CommandMaxAnchorDistance.getInstance().doIt();
		}
	}

	/**
	 * Tests the maximal distance from the clamping anchor to the resting point.
	 * The maximal permitted distance depends on the safety class of the
	 * isolation element, the isolation element thickness and the anchor length.
	 * This information loads out of an external database.
	 * 
	 * @return True, if the maximal distance is valid. Otherwise false.
	 */
	public boolean testMaxClampingAnchorDistance() {
		// Get the previously calculated distance for clamping and support from
		// the clamping / support anchors
		double sHaMax = mClampingAnchor.getMaxDistanceRP();

		// Test, if the calculated distance is greater than the possible
		// distance
		if (sHaMax < mSHa) {
			// A clamping distance overrun is only a warning. A support distance overrun is
			// recorded as an error.
			MessageHandler.addWarning(RESTING_POINT_DISTANCE_HA_KEY, new Object[] { sHaMax, (int) mSHa });
			return false;
		}
		// Passing removes the message, so a later successful check clears one left by an earlier
		// run.
		MessageHandler.removeMessage(RESTING_POINT_DISTANCE_HA_KEY);
		return true;
	}

	/**
	 * Tests the maximal distance from the support anchor to the resting point.
	 * The maximal permitted distance depends on the safety class of the
	 * isolation element, the isolation element thickness and the anchor length.
	 * This information loads out of an external database.
	 * 
	 * @return True, if the maximal distance is valid. Otherwise false.
	 */
	public boolean testMaxSupportAnchorDistance() {
		// Get the set distance for support form the support anchor
		double sTrMax = mSupportAnchor.getMaxDistanceRP();

		// Test, if the calculated distance is greater than the maximum
		// possible distance
		if (sTrMax < mSTr) {
			MessageHandler.addError(RESTING_POINT_DISTANCE_TR_KEY, new Object[] { sTrMax, (int) mSTr });
			return false;
		}
		MessageHandler.removeMessage(RESTING_POINT_DISTANCE_TR_KEY);
		return true;
	}

	/**
	 * Draws all valid anchors and counts the clamping anchors.
	 * 
	 * @param pDrawList
	 *            A_DrawList, which will receive the graphics.
	 */
	private void drawAnchors(A3dDrawList pDrawList) {
		// The counter is rebuilt from scratch. Only valid type 3 anchors count.
		mClampingAnchors = 0;
		for (A_AnchorPoint ap : mAnchorPointList) {
			if (ap.isValid()) {
				ap.drawAnchor(pDrawList, mRestingPoint);
				if (ap.getAnchorType() == A_AnchorPoint.CLAMPING_ANCHOR)
					mClampingAnchors++;
			}
		}
	}

	/**
	 * Create the spacing of the clamping anchors.
	 */
	private void createAnchorMeasuring() {
		// Create MDimensionLinePoint and assign to all existing
		// ClampingAnchorPoint and SupportAnchorPoint.
		MDimensionLinePoint apX[] = new MDimensionLinePoint[mNx + 2];
		// Index 0 holds the measuring base point, and indexes 1 to mNx+1 or mNy+1 hold one point
		// per column or row. Columns without a point stay null.
		MDimensionLinePoint apY[] = new MDimensionLinePoint[mNy + 2];

		// Add measuring base point
		apX[0] = MDimensionLineManager.searchPoint(mMeasuringBasisPoint[0], mMeasuringBasisPoint[1], mMeasuringBasisPoint[2]);
		// Both chains start at the same base point, so the x and y dimension lines share their
		// origin.
		apY[0] = apX[0];

		// Get point of measuring in x direction
		for (int col = 0; col <= mNx; col++) {
			for (int row = 0; row <= mNy; row++) {
				A_AnchorPoint ap = mGridPoints[col][row];
				if (ap.isValid()) {
					apX[col + 1] = ap.getDimensionLinePoint();
					// In x, the search goes on past a valid point that has no dimension point. In
					// y, the search stops at the first valid point even if its dimension point is
					// null.
					if (apX[col + 1] != null)
						break;
				}
			}
		}

		// Get point of measuring in y direction
		for (int row = 0; row <= mNy; row++) {
			for (int col = 0; col <= mNx; col++) {
				A_AnchorPoint ap = mGridPoints[col][row];
				if (ap.isValid()) {
					apY[row + 1] = ap.getDimensionLinePoint();
					break;
				}
			}
		}

		// Create MDimensionLine between the anchorpoints in x direction
		float lineDistance = 100;
		Point3f location = new Point3f();
		location.x = (float) mMeasuringBasisPoint[0];
		// The x chain is drawn 100 below the base point and the y chain 100 to its left.
		location.y = (float) mMeasuringBasisPoint[1] - lineDistance;
		location.z = (float) mMeasuringBasisPoint[2];
		createDimensionLines(apX, location, true);

		// Create MDimensionLine between the anchorpoints in y direction
		location.x = (float) mMeasuringBasisPoint[0] - lineDistance;
		location.y = (float) mMeasuringBasisPoint[1];
		createDimensionLines(apY, location, false);
	}

	/**
	 * Create the MDimensionLine between the points in <code>pPointList</code>
	 * and insert the MDimensionLine in the MDimensionLineList.
	 * 
	 * @param pPointList
	 *            The list of MDimensionLinePoint to draw dimension line.
	 * @param pLocation
	 *            The location of the MDimensionLine.
	 * @param pDirectionX
	 *            The direction of the MDimensionLine.
	 */
	private void createDimensionLines(MDimensionLinePoint pPointList[], Point3f pLocation, boolean pDirectionX) {
		MDimensionLinePoint startPoint = null;
		MDimensionLinePoint endPoint = null;
		// Consecutive non-null points are joined, and null entries are bridged. Example: points
		// p0, null, p2 give one line from p0 to p2. Leading nulls are skipped until the first
		// point.
		for (int ii = 0; ii < pPointList.length - 1; ii++) {
			if (startPoint == null) {
				startPoint = pPointList[ii];
				if (startPoint != null) {
					endPoint = pPointList[ii + 1];
					if (endPoint != null) {
						if (pDirectionX)
							pLocation.x = (float) startPoint.getCoordinate().x;
						else
							pLocation.y = (float) startPoint.getCoordinate().y;

						MDimensionLine dm = new MDimensionLine(1, startPoint, endPoint, pLocation, 1);
						MDimensionLineManager.addDimensionLine(dm);
						startPoint = endPoint;
						endPoint = null;
					}
				}
			} else {
				endPoint = pPointList[ii + 1];
				if (endPoint != null) {
					if (pDirectionX)
						pLocation.x = (float) startPoint.getCoordinate().x;
					else
						pLocation.y = (float) startPoint.getCoordinate().y;

					MDimensionLine dm = new MDimensionLine(1, startPoint, endPoint, pLocation, 1);
					MDimensionLineManager.addDimensionLine(dm);
					startPoint = endPoint;
					endPoint = null;
				}
			}
		}
	}

	/**
	 * Delete this Integral.
	 */
	public void delete() {
		for (A_AnchorPoint ap : mAnchorPointList) {
			ap.delete();
			ap = null;
		}
		mSupportAnchorPointLeft = null;
		mSupportAnchorPointRight = null;
		mRestingPoint = null;

		// The draw list keys must match those read in setPosition exactly. Otherwise deleted
		// anchors stay drawn, or saved anchors are not found again.
		Position position = (Position) ALibGlobals.getProjectNode();
		FaplanDrawList drawList = position.getDrawList();

		// Delete all special elements of the intergral position
		drawList.deleteElement("intergralClampingAnchor");
		drawList.deleteElement("intergralSupportAnchor");

		FaplanGlobals.getModel().setChanged(true);
		notifyCalculationState(false);
	}

	/**
	 * Deletes all anchor points, the anchor grid and the printable data of the
	 * position.
	 */
	public void clear() {
		if (mAnchorPointList != null && !mAnchorPointList.isEmpty()) {
			for (A_AnchorPoint ap : mAnchorPointList) {
				ap.delete();
				ap = null;
			}
			mAnchorPointList.clear();
			// The list ends up null, not empty. setPosition re-creates it before the position is
			// used again.
			mAnchorPointList = null;
		}
		if (mGridPoints != null && mGridPoints.length > 0) {
			// The loops use mNx and mNy as bounds, so the grid must still match those counts.
			for (int row = 0; row <= mNy; row++) {
				for (int col = 0; col <= mNx; col++) {
					A_AnchorPoint ap = mGridPoints[col][row];
					if (ap != null) {
						ap.delete();
						ap = null;
					}
				}
			}
			mGridPoints = null;
		}

		if (mPrintableData != null && !mPrintableData.isEmpty()) {
			Iterator<Map.Entry<String, Object>> it = mPrintableData.entrySet().iterator();
			while (it.hasNext()) {
				Object entry = it.next().getValue();
				entry = null;
			}
			mPrintableData.clear();
			mPrintableData = null;
		}
	}

	/**
	 * Moves an anchor. The extra x- und y-values of the anchor point will be
	 * assigned to the defaults x- and y-values of the same anchor point. Move a
	 * clamping anchor is only accepted, if necessary. This means, the moved
	 * anchor place overlap a gridpoint and this grid point is not deleted.
	 * Imagine there is a ellipse, that is the plan view of the shape. It will
	 * be tried to find out if any part of this ellipse penetrates a part of
	 * another ellipse. Moving a support supports is permitted to anywhere on
	 * the isolation with free position.
	 * 
	 * @param pAnchorPoint
	 *            The anchor point that has changed it's position.
	 * @param pDrawList
	 *            The draw list of the calculation.
	 * @return True, if the anchor is moved successfully. Otherwise false.
	 */
	public boolean moveSupportAnchor(A_AnchorPoint pAnchorPoint, A3dDrawList pDrawList) {
		FaplanGlobals.getModel().setChanged(true);

		// The box is only built when missing, while insertClampingAnchor rebuilds it on every
		// call.
		if (mGridBoundingBox == null) {
			mGridBoundingBox = new javax.media.j3d.BoundingBox();
			setGridBoundingBox(mGridBoundingBox);
		}

		// Create the new point with the new position
		double x = pAnchorPoint.x + pAnchorPoint.getOffsetX();
		// The target is the current position plus the drag offset. The point itself is not moved
		// until the checks below pass.
		double y = pAnchorPoint.y + pAnchorPoint.getOffsetY();
		APoint3d newAnchorPoint = new APoint3d();
		newAnchorPoint.set(x, y, pAnchorPoint.z);

		// The moving point is within the isolation element
		if (!mGridBoundingBox.intersect(newAnchorPoint)) {
			System.out.println("PositionIntegral.moveAnchor() bound=" + mGridBoundingBox + " ap=" + newAnchorPoint);
			mErrorReason = ERROR_REASON_OUTSIDE_GRID;
			return false;
			// Verify, if anchor is in a opening
		} else if (mFrontBase.isInOpening(newAnchorPoint)) {
			mErrorReason = ERROR_REASON_IN_OPENING;
			return false;
		}

		// The collision bounds of the first type 3 anchor are placed at the moved anchor's old
		// position. If the support shape no longer overlaps them, a clamping anchor is created at
		// the old grid place so the grid stays filled.
		ClampingAnchorPoint oldPlaceAnchor = null;
		if (pAnchorPoint.isGridPoint()) {
			// Get the collision Bounds of the moving anchor
			Bounds amCollisionBounds = null;
			for (A_AnchorPoint ap : mAnchorPointList) {
				if (ap.getAnchorType() != A_AnchorPoint.CLAMPING_ANCHOR)
					continue;
				A3dGraphicsElement ge = ap.getAnchorShape();
				amCollisionBounds = ge.getCollisionBounds();

				if (amCollisionBounds != null) {
					TransformGroup tg = ge.getTransformGroup();
					Transform3D t = new Transform3D();
					tg.getTransform(t);
					t.setTranslation(new Vector3f((float) pAnchorPoint.x, (float) pAnchorPoint.y, (float) pAnchorPoint.z));
					amCollisionBounds.transform(t);
				}
				break;
			}

			// Test, if the moving anchor intersects with another anchor
			// A moved anchor should not collide with another one, exept the
			// collided anchor on this position must be a grid point, that does
			// not exist in the grid. This means, the collided grid point was
			// deleted.
			if (amCollisionBounds != null && !testAnchorIntersection(pAnchorPoint, amCollisionBounds)) {
				// Create a clamping anchor at the old anchor position. It is
				// displayed and added once the move is accepted.
				oldPlaceAnchor = new ClampingAnchorPoint(pAnchorPoint.x, pAnchorPoint.y, pAnchorPoint.z, mClampingAnchor,
						true);
			}
		}

		// The moving anchor has do be removed, if it is a clamping anchor.
		// In fact, when the anchor is removed from the grid point, this grid
		// point becomes a new anchor point, that is a completely new anchor
		// point inherited form A_AnchorPoint. The new anchor removes the old
		// anchor in the same place, if it exists. In case that the anchor (ap)
		// has to remove is defined to be a grid point, a new A_AnchorPoint with
		// the GridPoint mode set to true will set in it's place. If the anchor
		// has to removed is a free anchor far away from the grid, the old
		// anchor should removed, when the new anchor is not a grid point and an
		// other grid point the right place.
		for (A_AnchorPoint ap : mAnchorPointList) {
			// If the moving anchor hit another anchor?
			if (Math.abs(ap.x - x) < 1.0 && Math.abs(ap.y - y) < 1.0) {
				// Has an anchor in the set place found
				if (ap.isValid()) {
					// Is the found anchor a clamping anchor?
					if (ap.getAnchorType() == A_AnchorPoint.CLAMPING_ANCHOR) {
						// Sets the anchor gridpoint and remove the old anchor
						if (mAnchorPointList.remove(ap)) {
							addOldPlaceClampingAnchor(oldPlaceAnchor, pDrawList);
							// The removed clamping anchor is kept as a clone so it can be
							// re-created if the support or torsion anchor moves back.
							ClampingAnchorPoint cap_ = (ClampingAnchorPoint) ((ClampingAnchorPoint) ap).clone();

							// Set the last replaced clamping anchor point to
							// the
							// new support anchor point. If the anchor is moved
							// back to the old place, the deleted clamping
							// anchor
							// should recreate.
							if (pAnchorPoint instanceof SupportAnchorPoint) {
								((SupportAnchorPoint) pAnchorPoint).setLastReplacedClampingAnchorPoint(cap_);
							} else if (pAnchorPoint instanceof TorsionAnchorPoint) {
								((TorsionAnchorPoint) pAnchorPoint).setLastReplacedClampingAnchorPoint(cap_);
							}

							// Set the anchor point to a gridpoint position with
							// the correct values.
							pAnchorPoint.setGridPoint(true);
							pAnchorPoint.setCoordinates(x, y, pAnchorPoint.z);

							// Set the real anchor shape to the correct
							// default position. In the moment, the anchor
							// shape is
							// not displayed on the current position! The
							// default
							// position is necessary later for the move
							// operation.
							APoint3d shapeAp = pAnchorPoint.getAnchorShape().getAnchorPoint();
							shapeAp.set(x, y, pAnchorPoint.z);

							// Replace the grid point
							replaceGridPoint(pAnchorPoint);

							ap.delete();
							ap = null;
							mClampingAnchors--;
							// The method returns right after removing from mAnchorPointList while
							// iterating it. Continuing the for-each loop after the removal would
							// make the Vector's iterator throw ConcurrentModificationException.
							return true;
						} else {
							mErrorReason = ERROR_REASON_NOT_ERASEABLE;
						}
					} else {
						mErrorReason = ERROR_REASON_TOUCH_ANCHOR;
					}
				}
				// An anchor within 1 of the target blocks the move even when it is invalid. In
				// that case mErrorReason keeps its previous value.
				return false;
			}
		}

		// An anchor that does not hit any anchor is moved. Since the support
		// anchor did not replace a clamping grid anchor when it is moved, it
		// does not need to consider to recreate a clamping anchor.
		addOldPlaceClampingAnchor(oldPlaceAnchor, pDrawList);
		pAnchorPoint.setGridPoint(false);
		// A move onto free space makes the anchor a non-grid point. This path needs a
		// SupportAnchorShape.
		pAnchorPoint.setCoordinates(x, y, pAnchorPoint.z);

		// Cast the anchor shape to a SupportAnchorShape
		SupportAnchorShape shape = (SupportAnchorShape) pAnchorPoint.getAnchorShape();

		// Set the real anchor shape to the correct default position. In the
		// moment, the anchor shape is not display on the current position! The
		// default position is necessary later for the move operation.
		APoint3d ap = shape.getAnchorPoint();
		// The shape's anchor point is set to the new position so later moves start from there.
		ap.set(x, y, pAnchorPoint.z);

		// Get the last collided clamping anchor
		ClampingAnchorShape collidedClampingAnchorShape = shape.getCollidedClampingAnchorShape();

		if (collidedClampingAnchorShape != null) {
			ClampingAnchorPoint cap = (ClampingAnchorPoint) collidedClampingAnchorShape.getClampingAnchorPoint();
			ClampingAnchorPoint cap_ = (ClampingAnchorPoint) cap.clone();

			// Save the last replaced clamping anchor point. If the anchor is
			// moved back from the collision place to the old place, the moved
			// clamping anchor should recreate.
			pAnchorPoint.setLastReplacedClampingAnchorPoint(cap_);

			// The next position of the anchor collides with a clamping anchor.
			// Delete this clamping anchor.
			deleteClampingAnchor(cap, pDrawList);

			// Reset the collision flag of the selection sensor shape.
			shape.getSelectionSensorShape().setCollided(false);
		}
		return true;
	}

	/**
	 * Moves the clamping anchor within its normal anchor shape.
	 * 
	 * @param pAnchorPoint
	 *            The clamping anchor point that has changed it's position.
	 * @param pDrawList
	 *            The draw list of the calculation.
	 * @return True, if the anchor is moved successfully. Otherwise false.
	 */
	public boolean moveClampingAnchor(ClampingAnchorPoint pAnchorPoint, A3dDrawList pDrawList) {
		// The insert is tried first in test mode, so the anchor is only deleted once it is known
		// that it can be reinserted at the new place.
		FaplanGlobals.getModel().setChanged(true);

		// Verify that it is possible to insert a clamping anchor within an
		// existing normal anchor shape.
		if (insertClampingAnchor(pAnchorPoint, pDrawList, true) &&
		// If there is no anchor, delete the clamping anchor point temporally.
				deleteClampingAnchor(pAnchorPoint, pDrawList))

				// Create the moved anchor shape within an existing normal
				// anchor shape.
				insertClampingAnchor(pAnchorPoint, pDrawList, false);
		else
			return false;

		return true;
	}

	/**
	 * Deletes a clamping anchor. If the point is a grid point, only the
	 * clamping anchor shape is deleted and only the deleted flag is set to
	 * true. Otherwise, the point will be completely removed from this integral.
	 * 
	 * @param pAnchorPoint
	 *            The anchor point to delete.
	 * @param pDrawList
	 *            The draw list of the calculation.
	 * @return True, if the anchor is deleted successfully. Otherwise false.
	 */
	public boolean deleteClampingAnchor(ClampingAnchorPoint pAnchorPoint, A3dDrawList pDrawList) {
		FaplanGlobals.getModel().setChanged(true);

		A3dGraphicsElement shape = pAnchorPoint.getAnchorShape();

		// First, the clamping anchor shape with it's dimension lines are
		// deleted.
		pDrawList.deleteElement(shape);

		// If the anchor point is an grid point, it is unnecessary to remove it
		// from the anchor point list, because the gridpoints are still
		// necessary.
		if (pAnchorPoint.isGridPoint()) {
			// Grid anchors stay in the list, only flagged as deleted, so insertClampingAnchor can
			// later restore them in place.
			pAnchorPoint.setDeleted(true);
			pAnchorPoint.delete();
			mClampingAnchors--;
		}
		// If the anchor is not a grid anchor, the anchor and everyting else
		// will removed complete.
		else {
			if (mAnchorPointList.remove(pAnchorPoint)) {
				pAnchorPoint.delete();
				pAnchorPoint = null;
				mClampingAnchors--;
			} else {
				mErrorReason = ERROR_REASON_NOT_ERASEABLE;
				return false;
			}
		}
		return true;
	}

	/**
	 * Inserts a clamping anchor within an normal anchor shape. If the deleted
	 * flag of an anchor point of this x- and y-position is true, the deleted
	 * flag will be set to false and the shape of the clamping anchor will be
	 * drawn. Otherwise the limits will be checked and the anchor will drawn, if
	 * the limits are not exceeded.
	 * 
	 * @param pAnchorPoint
	 *            The anchor point that has changed it's position.
	 * @param pDrawList
	 *            The draw list of the calculation.
	 * @param pTest
	 *            True, if the clamping anchor should do not drawn. Otherwise
	 *            false.
	 * @return True, if the anchor is inserted successfully. Otherwise false.
	 */
	public boolean insertClampingAnchor(A_AnchorPoint pAnchorPoint, A3dDrawList pDrawList, boolean pTest) {
		FaplanGlobals.getModel().setChanged(true);

		double x = pAnchorPoint.x + pAnchorPoint.getOffsetX();
		double y = pAnchorPoint.y + pAnchorPoint.getOffsetY();
		A_AnchorPoint ap;

		// Verify whether the anchor is a gridpoint anchor or not.
		for (A_AnchorPoint ap_ : mAnchorPointList) {
			// Any anchor within 1 in x and y decides the result. A deleted grid anchor there is
			// restored, and any other anchor there rejects the insert.
			if (Math.abs(ap_.x - x) < 1.0 && Math.abs(ap_.y - y) < 1.0) {
				if (ap_.isValid() && ap_.isDeleted()) {
					if (pTest)
						return true;

					// There is a grid anchor there. The shape of this anchor
					// has to draw. If the deleted flag was set true, this means
					// that the clamping anchor shape is deleted. In this case,
					// it is only necessary to set the deleted flag to false and
					// to draw the shape of this anchor.
					ap_.setDeleted(false);
					ap_.drawAnchor(pDrawList, mRestingPoint);

					mClampingAnchors++;

					return true;
				} else {
					mErrorReason = ERROR_REASON_TOUCH_ANCHOR;
					return false;
				}
			}
		}

		// Create a new clamping anchor point at the passed x- and y-position
		// with the appropriate z-value. The clamping anchor is not a grid point
		// anchor.
		ap = new ClampingAnchorPoint(x, y, pAnchorPoint.z, mClampingAnchor, false);

		// Refuse to put a clamping anchor in a opening position
		if (mFrontBase.isInOpening(ap)) {
			// A new non-grid anchor is rejected in an opening before the grid bounds are checked.
			mErrorReason = ERROR_REASON_IN_OPENING;
			return false;
		}

		if (mGridBoundingBox == null)
			mGridBoundingBox = new javax.media.j3d.BoundingBox();
		setGridBoundingBox(mGridBoundingBox);

		if (!mGridBoundingBox.intersect((Point3d) ap)) {
			mErrorReason = ERROR_REASON_OUTSIDE_GRID;
			return false;
		}

		// In test mode nothing is added or drawn. Only the opening and grid-bound checks have run.
		if (pTest)
			return true;

		mAnchorPointList.add(ap);
		ap.drawAnchor(pDrawList, mRestingPoint);

		mClampingAnchors++;

		return true;
	}

	/**
	 * Inserts a clamping anchor manually, if needed.
	 * 
	 * @param pAnchorPoint
	 *            The anchor point to be inserted.
	 * @param pPosition
	 *            The position, this anchor point will be added to.
	 */
	public void insertClampingAnchorManually(A_AnchorPoint pAnchorPoint, Position pPosition) {
		FaplanGlobals.getModel().setChanged(true);

		mAnchorPointList.add(pAnchorPoint);
		mClampingAnchors++;

		setMaxClampingAnchorDistance();
		testMaxClampingAnchorDistance();

		fillPrintableData(pPosition);
		traceResults(pPosition);

		// Send a notification to tab panel to calculate the integral position
		// completely.
		FaplanCalculationListener.getInstance().notifyCalculationState(this, true);
	}

	/**
	 * Tests the anchor point intersection.
	 * 
	 * @param pAP
	 *            The anchor point to test.
	 * @param pCollisionBounds
	 *            The collision bounds of the verified anchor.
	 * @return True, if the anchor intersects with the tested anchor. Otherwise
	 *         false.
	 */
	private boolean testAnchorIntersection(A_AnchorPoint pAP, Bounds pCollisionBounds) {
		// The anchor must carry a SupportAnchorShape, otherwise the cast throws.
		SupportAnchorShape saShape = (SupportAnchorShape) pAP.getAnchorShape();
		return saShape.intersect(pCollisionBounds);
	}

	/**
	 * Displays and adds the clamping anchor created at the old grid place of a
	 * moved anchor, if any.
	 */
	private void addOldPlaceClampingAnchor(ClampingAnchorPoint pCap, A3dDrawList pDrawList) {
		if (pCap == null)
			return;
		pCap.drawAnchor(pDrawList, mRestingPoint);
		mAnchorPointList.add(pCap);
		mClampingAnchors++;
		replaceGridPoint(pCap);
	}

	/**
	 * @param pBase
	 *            The base element.
	 */
	public void setBase(Base pBase) {
		mLengthBase = pBase.getLength();
		mHeightBase = pBase.getHeight();
		mThicknessBase = pBase.getThickness();
		mVolumeBase = pBase.getVolume();
	}

	/**
	 * @param pIsolation
	 *            The isolation element.
	 */
	public void setIsolation(Isolation pIsolation) {
		mIsolationX = pIsolation.getAnchorPoint().x;
		mIsolationY = pIsolation.getAnchorPoint().y;
		mLengthIsolation = pIsolation.getLength();
		mHeightIsolation = pIsolation.getHeight();
		// The isolation thickness includes the air layer, and every database lookup and area
		// computed from it uses that sum.
		mThicknessIsolation = pIsolation.getThickness() + pIsolation.getAirThickness();
		mThicknessAirLayer = pIsolation.getAirThickness();
		mVolumeIsolation = pIsolation.getVolume();
	}

	/**
	 * @param pFrontBase
	 *            The frontbase element.
	 */
	public void setFrontBase(FrontBase pFrontBase) {
		// The front base is kept as a reference because opening tests and anchor z are read from
		// it later.
		mFrontBase = pFrontBase;
		mLengthFrontBase = mFrontBase.getLength();
		mHeightFrontBase = mFrontBase.getHeight();
		mThicknessFrontBase = mFrontBase.getThickness();
	}

	/**
	 * @return A Vector of anchors that has been set.
	 */
	public Vector<A_AnchorPoint> getAnchorPointList() {
		return mAnchorPointList;
	}

	/**
	 * @return the support anchor
	 */
	public SupportAnchor getSupportAnchor() {
		return mSupportAnchor;
	}

	/**
	 * @return Get the left support anchor point
	 */
	public SupportAnchorPoint getLeftSupportAnchorPoint() {
		return mSupportAnchorPointLeft;
	}

	/**
	 * @return Get the right support anchor point
	 */
	public SupportAnchorPoint getRightSupportAnchorPoint() {
		return mSupportAnchorPointRight;
	}

	/**
	 * @return the clamping anchor
	 */
	public ClampingAnchor getClampingAnchor() {
		return mClampingAnchor;
	}

	/**
	 * @return the resting point
	 */
	public APoint3d getRestingPoint() {
		return mRestingPoint;
	}

	/**
	 * @return The maximum distance support anchors can be set.
	 */
	public double getMaxDistanceSupportAnchor() {
		return mSupportAnchor.getMaxDistanceRP();
	}

	/**
	 * @return The maximum distance clamping anchors can be set.
	 */
	public double getMaxDistanceClampingAnchor() {
		return mClampingAnchor.getMaxDistanceRP();
	}

	/**
	 * Sets a grid of anchor points in the passed anchor grid.
	 * 
	 * @param pAnchorGrid
	 *            The grid where the anchor points can set.
	 */
	public void getAnchorGridPoints(AnchorGrid pAnchorGrid) {
		pAnchorGrid.setGridPoints(mGridPoints);
	}

	/**
	 * Sets a grid of anchor points.
	 * 
	 * @param pAnchorGrid
	 *            The grid from where the anchor points can get set.
	 */
	public void setAnchorGridPoints(A_AnchorPoint pAnchorGrid[][]) {
		mGridPoints = pAnchorGrid;
	}

	/**
	 * @param pGravityPoint
	 *            The gravity point of the position.
	 */
	public void setGravityPoint(APoint3d pGravityPoint) {
		mGravityPoint = pGravityPoint;
	}

	/**
	 * @param pWeight
	 *            The total weight of the front base in kN.
	 */
	public void setWeightFrontBase(double pWeight) {
		mWeightFrontBase = pWeight;
	}

	/**
	 * @param pWeight
	 *            The total weight of the base in kN.
	 */
	public void setWeightBase(double pWeight) {
		mWeightBase = pWeight;
	}

	public boolean isClampingAnchorsOpenEndInBase() {
		return mClampingAnchorsOpenEndInBase;
	}

	public void setClampingAnchorsOpenEndInBase(boolean pClampingAnchorsOpenEndInBase) {
		this.mClampingAnchorsOpenEndInBase = pClampingAnchorsOpenEndInBase;
	}

	public boolean isClampingAnchorsMountingToleranceGreater20() {
		return mClampingAnchorsMountingToleranceGreater20;
	}

	public void setClampingAnchorsMountingToleranceGreater20(boolean pMountingToleranceGreater20) {
		this.mClampingAnchorsMountingToleranceGreater20 = pMountingToleranceGreater20;
	}

	public boolean isSupportAnchorsMountingToleranceGreater20() {
		return mSupportAnchorsMountingToleranceGreater20;
	}

	public void setSupportAnchorsMountingToleranceGreater20(boolean pAnchorsMountingToleranceGreater20) {
		this.mSupportAnchorsMountingToleranceGreater20 = pAnchorsMountingToleranceGreater20;
	}

	public int getConcreteCover() {
		return mConcreteCover;
	}

	public void setConcreteCover(int pConcreteCover) {
		this.mConcreteCover = pConcreteCover;
	}

	public void setMeasuringBasisPoint(double pMeasuringBasisPoint[]) {
		// The same array is handed to the graphics globals as the measuring zero point.
		mMeasuringBasisPoint = pMeasuringBasisPoint;
		MGraphics3dGlobals.setMeasureZeroPoint(mMeasuringBasisPoint);
	}

	/**
	 * @return the reason, whats get stopped an anchor movement.
	 */
	public String getErrorReason() {
		return mErrorReason;
	}

	/**
	 * Rounds a value double value to two decimal places.
	 * 
	 * @param pValue
	 *            The value to round.
	 * @return The rounded value.
	 */
	private double round_00(double pValue) {
		// Halves round upward. Example: 12.346 gives floor(1235.1) / 100 = 12.35, and -0.125 gives
		// floor(-12.0) / 100 = -0.12.
		return Math.floor(100.0 * pValue + 0.50) / 100.0;
	}

	/**
	 * Fills up all data that are required for the printing mechanism. All data
	 * will be saved in a <code>HashMap</code>. The access to each entry
	 * should go through a name. If an error occurred, this map won't get a
	 * value.
	 * 
	 * @param pPosition
	 *            The position.
	 */
	public void fillPrintableData(Position pPosition) {
		// Any exception leaves mPrintableData null. getPrintableData(Position) then tries to fill
		// it again on the next call.
		try {
			if (mPrintableData == null)
				mPrintableData = new HashMap<String, Object>();
			else
				mPrintableData.clear();

			double mf = mProperties.getMeasuringFactor();

			mPrintableData.put("concreteQualityFrontBase", ATextResource.getText(pPosition.getConcreteQualityFrontbase()));
			mPrintableData.put("concreteQualityBase", ATextResource.getText(pPosition.getConcreteQualityBase()));
			mPrintableData.put("windLoads", ATextResource.getText(pPosition.getWindNorm().toString()));
			mPrintableData.put("windSuction", pPosition.getWindNorm().getWindSuction());
			mPrintableData.put("windPressure", pPosition.getWindNorm().getWindPressure());
			mPrintableData.put("specificGravity", mProperties.getSGB());
			mPrintableData.put("thicknessFrontBase", (double) mThicknessFrontBase / mf);
			mPrintableData.put("thicknessIsolation", (double) mThicknessIsolation / mf);
			mPrintableData.put("thicknessAirLayer", (double) mThicknessAirLayer / mf);
			mPrintableData.put("thicknessBase", (double) mThicknessBase / mf);
			mPrintableData.put("lengthFrontBase", (double) mLengthFrontBase / mf);
			mPrintableData.put("lengthIsolation", (double) mLengthIsolation / mf);
			mPrintableData.put("lengthBase", (double) mLengthBase / mf);
			mPrintableData.put("heightFrontBase", (double) mHeightFrontBase / mf);
			mPrintableData.put("heightIsolation", (double) mHeightIsolation / mf);
			mPrintableData.put("heightBase", (double) mHeightBase / mf);
			// The trace labels the volume in m3 and the thickness in mm. Example: 0.6 / (200 *
			// 0.001) = 3.0. A zero thickness gives Infinity or NaN here rather than an exception,
			// because the division is done in doubles.
			mPrintableData.put("areaFrontBase", round_00(mFrontBase.getVolume() / (mThicknessFrontBase * 0.001)));
			mPrintableData.put("areaIsolation", round_00(mVolumeIsolation / (mThicknessIsolation * 0.001)));
			mPrintableData.put("areaBase", round_00(mVolumeBase / (mThicknessBase * 0.001)));
			mPrintableData.put("weightFrontBase", round_00(mWeightFrontBase));
			mPrintableData.put("weightBase", round_00(mWeightBase));
			// The format is count, delimiter, length, then 10 times t as an integer. Example: 12
			// anchors, length 250, t 3.0 give "12 x 250/30". addToStockList splits this string on
			// the delimiter.
			mPrintableData.put("clampingAnchorType", String.format("%d%s%d/%d", mClampingAnchors, TYPE_DELIMITER,
					mClampingAnchor.getLength(), (int) (10 * mClampingAnchor.getT())));
			mPrintableData.put("clampingAnchorDistance", mClampingAnchor.getMaxDistanceRP() / mf);
			mPrintableData.put("clampingAnchorLoadPush", mClampingAnchor.getNRdD());
			mPrintableData.put("clampingAnchorLoadPull", mClampingAnchor.getNRdZ());

			if (mClampingAnchorsMountingToleranceGreater20)
				mPrintableData.put("clampingAnchorMountingTolerance", ">");
			else
				mPrintableData.put("clampingAnchorMountingTolerance", "\u2264");

			// The anchor description must not contain " x ". If it did, addToStockList would get
			// more than two parts and fall back to a count of 0 and "-".
			mPrintableData.put("supportAnchorLeftType", String.format("%d%s%s", mSupportAnchorPointLeft.getNumberOfAnchors(),
					TYPE_DELIMITER, mSupportAnchor.getAnchorDescription()));
			mPrintableData.put("supportAnchorLeftDistance", mSupportAnchor.getMaxDistanceRP() / mf);
			mPrintableData.put("supportAnchorLeftLoadCapacity", mSupportAnchorLoad);
			mPrintableData.put("supportAnchorLeftLoad", round_00(mSupportAnchorPointLeft.getLoad()));
			mPrintableData.put("supportAnchorLeftPositionX", (mSupportAnchorPointLeft.x - mFrontBase.getX()) / mf);
			mPrintableData.put("supportAnchorLeftPositionY", (mSupportAnchorPointLeft.y - mFrontBase.getY()) / mf);
			mPrintableData.put("supportAnchorRightType", String.format("%d%s%s", mSupportAnchorPointRight.getNumberOfAnchors(),
					TYPE_DELIMITER, mSupportAnchor.getAnchorDescription()));
			mPrintableData.put("supportAnchorRightDistance", mSupportAnchor.getMaxDistanceRP() / mf);
			mPrintableData.put("supportAnchorRightLoadCapacity", mSupportAnchorLoad);
			mPrintableData.put("supportAnchorRightLoad", round_00(mSupportAnchorPointRight.getLoad()));
			mPrintableData.put("supportAnchorRightPositionX", (mSupportAnchorPointRight.x - mFrontBase.getX()) / mf);
			mPrintableData.put("supportAnchorRightPositionY", (mSupportAnchorPointRight.y - mFrontBase.getY()) / mf);

			boolean torsionAnchor = false;
			if (mTorsionAnchorPoint != null) {
				Object torsion = mTorsionAnchorPoint.getAnchor();
				if (torsion != null) {
					mPrintableData.put("supportAnchorTorsionType",
							String.format("%d%s%s", mTorsionAnchorPoint.getNumberOfAnchors(), TYPE_DELIMITER, ((SupportAnchor) torsion).getAnchorDescription()));
					mPrintableData.put("supportAnchorTorsionDistance", 0);
					mPrintableData.put("supportAnchorTorsionLoadCapacity", mSupportAnchorLoad);
					mPrintableData.put("supportAnchorTorsionLoad", 0);
					mPrintableData.put("supportAnchorTorsionPositionX", (mTorsionAnchorPoint.x - mFrontBase.getX()) / mf);
					mPrintableData.put("supportAnchorTorsionPositionY", (mTorsionAnchorPoint.y - mFrontBase.getY()) / mf);
					torsionAnchor = true;
				}
			}

			// Without a torsion anchor, the type " - " splits into a single part, so
			// addToStockList counts no torsion anchors.
			if (!torsionAnchor) {
				mPrintableData.put("supportAnchorTorsionType", " - ");
				mPrintableData.put("supportAnchorTorsionDistance", 0);
				mPrintableData.put("supportAnchorTorsionLoadCapacity", 0);
				mPrintableData.put("supportAnchorTorsionLoad", 0);
				mPrintableData.put("supportAnchorTorsionPositionX", 0);
				mPrintableData.put("supportAnchorTorsionPositionY", 0);
			}

			writeInfo();

		} catch (Exception ex) {
			// Set the printable map to null to get error messages on a
			// terminal.
			mPrintableData = null;
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the special infos for the position into the editor.
	 */
	public void writeInfo() {
		// When messages are pending, only they are stored under "calculationError" and the editor
		// is not updated. This runs at the end of fillPrintableData, inside its try.
		String messages = MessageHandler.getMessages(true);

		// If there are any messages stored, only the message will be written
		// into the printable data. Such messages are saved in
		// {@link faplan.util.MessageHandler}.
		if (messages != null) {
			// The map is created here too, because writeInfo can run when no printable data was
			// filled.
			if (mPrintableData == null)
				mPrintableData = new HashMap<String, Object>();
			mPrintableData.put("calculationError", messages);
			return;
		}

		// Get the editor to write all infos in it.
		AEditor editor = AGraphicsGlobals.getEditor();
		editor.clearInfo();

		if (mPrintableData != null) {
			String colourData = "#FAFAD2";
			String htmlCell = "<td bgcolor=\"%s\"><font size=3>";
			String cellData = String.format(htmlCell, colourData);
			StringBuffer sb = new StringBuffer();
			sb.append("<html>");
			sb.append("<table border=\"0\" width=\"100%\">");
			sb.append("<tr>");
			sb.append("<td width=\"20%\"><font size=3><b> </font></td>");
			sb.append("<td width=\"20%\"><font size=3><b>" + ATextResource.getText(INFO_CLAMPING_ANCHOR_KEY) + "</b></font></td>");
			sb.append("<td width=\"20%\"><font size=3><b>" + ATextResource.getText(INFO_SUPPORT_ANCHOR_LEFT_KEY) + "</b></font></td>");
			sb.append("<td width=\"20%\"><font size=3><b>" + ATextResource.getText(INFO_SUPPORT_ANCHOR_RIGHT_KEY) + "</b></font></td>");
			sb.append("<td width=\"20%\"><font size=3><b>" + ATextResource.getText(INFO_TORSION_ANCHOR_KEY) + "</b></font></td>");
			sb.append("</tr>");

			String caType = (String) mPrintableData.get("clampingAnchorType");
			String saLType = (String) mPrintableData.get("supportAnchorLeftType");
			String saRType = (String) mPrintableData.get("supportAnchorRightType");
			String saTType = (String) mPrintableData.get("supportAnchorTorsionType");

			// Anchor type
			sb.append("<tr>");
			sb.append("<td align=\"right\"><font size=3><b>" + ATextResource.getText(INFO_ANCHOR_TYPE_KEY) + "</b></font></td>");
			sb.append(cellData + (caType != null ? caType : ATextResource.getText(INFO_ANCHOR_NOT_EXIST_KEY)) + "</font></td>");
			sb.append(cellData + (saLType != null ? saLType : ATextResource.getText(INFO_ANCHOR_NOT_EXIST_KEY)) + "</font></td>");
			sb.append(cellData + (saRType != null ? saRType : ATextResource.getText(INFO_ANCHOR_NOT_EXIST_KEY)) + "</font></td>");
			sb.append(cellData + (saTType != null ? saTType : ATextResource.getText(INFO_ANCHOR_NOT_EXIST_KEY)) + "</font></td>");
			sb.append("</tr>");

			// Anchor loads
			sb.append("<tr>");
			sb.append("<td align=\"right\"><font size=3><b>" + ATextResource.getText(INFO_ANCHOR_LOAD_KEY) + "</b></font></td>");
			sb.append(cellData + " </font></td>");
			sb.append(cellData + (Double) mPrintableData.get("supportAnchorLeftLoad") + " kN</font></td>");
			sb.append(cellData + (Double) mPrintableData.get("supportAnchorRightLoad") + " kN</font></td>");
			sb.append(cellData + "</font></td>");
			sb.append("</tr>");

			sb.append("</table>");
			sb.append("</html>");

			editor.writeInfoMessage(sb.toString());
		}
	}

	/**
	 * This method should only use from the reporting mechanism. When the data
	 * is not ready yet, the method returns null.
	 * 
	 * @return The printable data map.
	 */
	public Map<String, Object> getPrintableData() {
		return mPrintableData;
	}

	/**
	 * Gets the data mapping.
	 * 
	 * @param pPosition
	 *            The position, that it needs to print.
	 * @return The data mapping or null.
	 */
	public Map<String, Object> getPrintableData(Position pPosition) {
		if (mPrintableData == null)
			fillPrintableData(pPosition);

		// The screenshot is taken at most once per change and is stored in the map that is
		// returned.
		updateScreenShot();
		return mPrintableData;
	}

	/**
	 * Adds all data that is necessary for orderlist printing to the stock list.
	 * 
	 * @param pStockList
	 *            The stock list to add.
	 * @param pPosition
	 *            The position, the data is printed for.
	 * @throws JRException
	 *             Thrown if any error occured during the execution. There
	 *             should be a lack of mapping values, if an error could be
	 *             caused.
	 */
	public void addToStockList(I_StockList pStockList, Position pPosition) throws JRException {
		// Without printable data nothing is added to the stock list.
		if (mPrintableData == null)
			return;
		try {
			int caCount = 0;
			String caType = "-";
			int saLCount = 0;
			String saLType = "-";
			int saRCount = 0;
			String saRType = "-";
			int taCount = 0;
			String taType = "-";
			String typeSplit[] = null;

			String posName = pPosition.getPositionName();
			int posCount = pPosition.getNumberOfPositions();

			String anchorType = (String) mPrintableData.get("clampingAnchorType");
			if (anchorType != null) {
				// The split uses a regular expression, and " x " contains no special characters.
				// Only a result of exactly two parts is used, and any other result keeps the count
				// at 0.
				typeSplit = anchorType.split(TYPE_DELIMITER);
				if (typeSplit.length == 2) {
					caCount = Integer.parseInt(typeSplit[0]);
					caType = typeSplit[1];
				}
			}

			anchorType = (String) mPrintableData.get("supportAnchorLeftType");
			if (anchorType != null) {
				typeSplit = anchorType.split(TYPE_DELIMITER);
				if (typeSplit.length == 2) {
					saLCount = Integer.parseInt(typeSplit[0]);
					saLType = typeSplit[1];
				}
			}

			anchorType = (String) mPrintableData.get("supportAnchorRightType");
			if (anchorType != null) {
				typeSplit = anchorType.split(TYPE_DELIMITER);
				if (typeSplit.length == 2) {
					saRCount = Integer.parseInt(typeSplit[0]);
					saRType = typeSplit[1];
				}
			}

			anchorType = (String) mPrintableData.get("supportAnchorTorsionType");
			if (anchorType != null) {
				typeSplit = anchorType.split(TYPE_DELIMITER);
				if (typeSplit.length == 2) {
					taCount = Integer.parseInt(typeSplit[0]);
					taType = typeSplit[1];
				}
			}

			// In case that the global stock list is compressed, only the stock
			// type
			// and count of clamping and support anchors are added. Otherwise
			// the
			// complete information will be added to the stock list.
			if (pStockList.isCompressed()) {
				String caString = ATextResource.getText(ORDERLIST_CLAMPING_ANCHOR);
				String saString = ATextResource.getText(ORDERLIST_SUPPORT_ANCHOR);

				// Compressed lists get one entry per anchor type, with the count multiplied by the
				// number of positions.
				if (caCount > 0)
					pStockList.addStock(caType, new Object[] { caString, caType, posCount * caCount });

				if (saLCount > 0)
					pStockList.addStock(saLType, new Object[] { saString, saLType, posCount * saLCount });

				if (saRCount > 0)
					pStockList.addStock(saRType, new Object[] { saString, saRType, posCount * saRCount });

				if (taCount > 0)
					pStockList.addStock(taType, new Object[] { saString, taType, posCount * taCount });
			} else {
				// The uncompressed row reports the left and right support anchors together as one
				// count.
				pStockList.addStock(posName, new Object[] { posName, posCount, caCount, caType, (saLCount + saRCount),
						saLType, taCount, taType });
			}

		} catch (Exception ex) {

			System.out.println("PositionIntegral.addToStockList() pos:" + pPosition.getPositionName() + mPrintableData);
			ex.printStackTrace();

			throw new JRException(ex.getMessage());
		}
	}

	/**
	 * Deselects the anchor distance and centre of gravity commands. If no
	 * screenshot is stored in the printable data yet, a screenshot of the
	 * current position will be created and stored.
	 * 
	 * @see MCanvas3d#getImageFromScreen()
	 */
	private void updateScreenShot() {
		// Both commands are deselected before the screen is captured, so their state is off in the
		// captured image.
		CommandMaxAnchorDistance.getInstance().setSelected(false);
		CommandCentreOfGravity.getInstance().setSelected(false);

		if (mPrintableData != null && !mPrintableData.containsKey("screenShot")) {
			ImageIcon screenShot = new ImageIcon(MCanvas3d.getImageFromScreen());
			mPrintableData.put("screenShot", screenShot);
		}
	}

	/**
	 * Overwrites <code>setChanged</code> of the super class. If the position
	 * has changed, the screenshot is removed from the printable data, because
	 * it is not valid anymore.
	 * 
	 * @param pChanged
	 *            True, if the object changed. Otherwise false.
	 */
	@Override
	public void setChanged(boolean pChanged) {
		// Any change drops the stored screenshot, and the next print captures a new one.
		if (pChanged && mPrintableData != null) {
			mPrintableData.remove("screenShot");
		}
		super.setChanged(pChanged);
	}

	/**
	 * TRACE all calculation data to the text area of the main panel
	 */
	public void traceResults(Position pPosition) {
		ATrace.reset();

		ATrace.write(3, "Position                   ", pPosition.getPositionName());
		ATrace.write(3, "Platten ----------------------------");
		ATrace.write(3, "  Vorsatzschicht           ");
		ATrace.write(3, "      V               (m3) ", mFrontBase.getVolume());
		ATrace.write(3, "      Qed             (kN) ", mWeightFrontBase);
		ATrace.write(3, "      dV              (mm) ", mThicknessFrontBase);
		ATrace.write(3, "      L\u00e4nge           (mm) ", mLengthFrontBase);
		ATrace.write(3, "      H\u00f6he            (mm) ", mHeightFrontBase);
		// The gravity point is traced relative to the element centre. Example: length 3000 and
		// gravity x 100 give Xs 1600.
		ATrace.write(3, "      Xs              (mm) ", ((double) mLengthFrontBase / 2.0 + mGravityPoint.x));
		ATrace.write(3, "      Ys              (mm) ", ((double) mHeightFrontBase / 2.0 + mGravityPoint.y));
		ATrace.write(3, "      Zs              (mm) ", mGravityPoint.z);

		ATrace.write(3, "  D\u00e4mmschicht              ");
		ATrace.write(3, "      dD              (mm) ", mThicknessIsolation);

		ATrace.write(3, "  Tragschicht              ");
		ATrace.write(3, "      dT              (mm) ", mThicknessBase);
		ATrace.write(3, "      L\u00e4nge           (mm) ", mLengthBase);
		ATrace.write(3, "      H\u00f6he            (mm) ", mHeightBase);

		ATrace.write(3, "Raster -----------------------------");
		ATrace.write(3, "      a                    ", mA);
		ATrace.write(3, "      b                    ", mB);
		ATrace.write(3, "      rx                   ", mRx);
		ATrace.write(3, "      ry                   ", mRy);
		ATrace.write(3, "      Spalten              ", mNx);
		ATrace.write(3, "      Reihen               ", mNy);

		if (mRestingPoint != null) {
			ATrace.write(3, "Bewegungsruhepunkt -----------------");
			ATrace.write(3, "      x-Richtung      (mm) ", mRestingPoint.x);
			ATrace.write(3, "      y-Richtung      (mm) ", mRestingPoint.y);
		}

		SupportAnchor anchorRP;
		// mFrontBase and mGravityPoint are read above without checks. Only the anchor sections are
		// guarded.
		if (mSupportAnchor != null) {
			ATrace.write(3, "Traganker --------------------------");
			ATrace.write(3, "      Typ                  ", mSupportAnchor.getAnchorDescription());
			ATrace.write(3, "      Ankerlast       (kN) ", mSupportAnchorLoad);
			ATrace.write(3, "      hV              (mm) ", mSupportAnchor.getHV());
			ATrace.write(3, "      hT              (mm) ", mSupportAnchor.getHT());
			ATrace.write(3, "      t               (mm) ", mSupportAnchor.getT());
			ATrace.write(3, "      L               (mm) ", mSupportAnchor.getLength());
			ATrace.write(3, "      min. Abstand    (mm) ", mSupportAnchor.getMinDistance());
			ATrace.write(3, "      STr,Anker       (mm) ", mSTr);
			ATrace.write(3, "      STr,max         (mm) ", mSupportAnchor.getMaxDistanceRP());

			ATrace.write(3, "  Traganker links          ");
			ATrace.write(3, "      Anzahl               ", mSupportAnchorPointLeft.getNumberOfAnchors());
			ATrace.write(3, "      vorhandene Last (kN) ", mSupportAnchorPointLeft.getLoad());
			ATrace.write(3, "      x-Richtung      (mm) ", mSupportAnchorPointLeft.x);
			ATrace.write(3, "      y-Richtung      (mm) ", mSupportAnchorPointLeft.y);
			ATrace.write(3, "      e1              (mm) ", mSupportAnchorPointLeft.getDistanceE());

			ATrace.write(3, "  Traganker rechts         ");
			ATrace.write(3, "      Anzahl               ", mSupportAnchorPointRight.getNumberOfAnchors());
			ATrace.write(3, "      vorhandene Last (kN) ", mSupportAnchorPointRight.getLoad());
			ATrace.write(3, "      x-Richtung      (mm) ", mSupportAnchorPointRight.x);
			ATrace.write(3, "      y-Richtung      (mm) ", mSupportAnchorPointRight.y);
			ATrace.write(3, "      e2              (mm) ", mSupportAnchorPointRight.getDistanceE());
		}
		if (mTorsionAnchorPoint != null) {
			ATrace.write(3, "Torsionsanker ----------------------");
			ATrace.write(3, "      Anzahl               ", mTorsionAnchorPoint.getNumberOfAnchors());
			anchorRP = (SupportAnchor) mTorsionAnchorPoint.getAnchor();
			if (anchorRP != null) {
				ATrace.write(3, "      Typ                  ", anchorRP.getAnchorDescription());
				ATrace.write(3, "      x-Richtung      (mm) ", mTorsionAnchorPoint.x);
				ATrace.write(3, "      y-Richtung      (mm) ", mTorsionAnchorPoint.y);
			}
		}
		if (mClampingAnchor != null) {
			ATrace.write(3, "Halteanker -------------------------");
			ATrace.write(3, "      Anzahl               ", mClampingAnchors);
			ATrace.write(3, "      hV              (mm) ", mClampingAnchor.getHV());
			ATrace.write(3, "      hT              (mm) ", mClampingAnchor.getHT());
			ATrace.write(3, "      t               (mm) ", mClampingAnchor.getT());
			ATrace.write(3, "      L               (mm) ", mClampingAnchor.getLength());
			ATrace.write(3, "      SHa,Anker       (mm) ", mSHa);
			ATrace.write(3, "      SHa,max         (mm) ", mClampingAnchor.getMaxDistanceRP());
		}

		System.out.println(ATrace.getTraceLog());

		MessageHandler.readMessages();
	}

	/**
	 * Recreates the anchor points and element dimensions from the draw list of
	 * the passed position and rebuilds the anchor grid.
	 */
	public void setPosition(Position pPosition) {
		// Clear the vectors before adding new anchorpoints
		if (mAnchorPointList == null)
			mAnchorPointList = new Vector<A_AnchorPoint>();
		else
			mAnchorPointList.clear();
		// Support and torsion points are rebuilt only from shapes found in the draw list. A
		// position without such shapes keeps them null.
		mTorsionAnchorPoint = null;
		mSupportAnchorPointLeft = null;
		mSupportAnchorPointRight = null;

		mClampingAnchors = 0;

		FaplanDrawList drawList = pPosition.getDrawList();
		A_AnchorPoint ap;

		// Create new clampinganchorpoints
		for (I_GraphicElement ge : drawList) {
			String key = ge.getKey();

			// Create ClampingAnchorPoints
			if (key.equals("intergralClampingAnchor")) {
				// The keys must match those deleted in delete(). Clamping shapes always add to the
				// counter.
				ClampingAnchorShape shape = (ClampingAnchorShape) ge;
				ap = shape.getClampingAnchorPoint();
				mAnchorPointList.add(ap);
				mClampingAnchors++;
				// Create SupportAnchorPoints
			} else if (key.equals("intergralSupportAnchor")) {
				SupportAnchorShape shape = (SupportAnchorShape) ge;
				ap = shape.getSupportAnchorPoint();
				mAnchorPointList.add(ap);

				// Load TorsionAnchor (type 2)
				if (ap.getAnchorType() == A_AnchorPoint.TORSION_ANCHOR)
					mTorsionAnchorPoint = (TorsionAnchorPoint) ap;
				// Load both SupportAnchorPoints
				else {
					// The anchor with the smaller x becomes the left one, whatever order the draw
					// list holds them in.
					if (mSupportAnchorPointLeft == null)
						mSupportAnchorPointLeft = (SupportAnchorPoint) ap;
					else if (ap.x < mSupportAnchorPointLeft.x) {
						mSupportAnchorPointRight = mSupportAnchorPointLeft;
						mSupportAnchorPointLeft = (SupportAnchorPoint) ap;
					} else
						mSupportAnchorPointRight = (SupportAnchorPoint) ap;
				}
			} else if (key.equals("frontbase")) {
				setFrontBase((FrontBase) ge);
			} else if (key.equals("base")) {
				setBase((Base) ge);
			} else if (key.equals("isolation")) {
				setIsolation((Isolation) ge);
			}
		}

		// The grid is transient, but mNx, mNy, mRx, mRy, mA and mB are stored. This allows the
		// grid to be rebuilt from them after loading.
		mGridPoints = new A_AnchorPoint[mNx + 1][mNy + 1];
		int col;
		int row;

		for (A_AnchorPoint ap_ : mAnchorPointList) {
			if (ap_.isGridPoint()) {
				// The index is the offset divided by the step, rounded to the nearest. Example: x
				// 1500, origin 0, rx 220, a 1280 gives column 1. A point slightly below its grid x
				// keeps its column.
				col = (int) Math.round((ap_.x - mIsolationX - mRx) / mA);
				row = (int) Math.round((ap_.y - mIsolationY - mRy) / mB);
				mGridPoints[col][row] = ap_;
			}
		}
	}

	// ------------------------------------------------------------------------
	// Streaming (serialization)
	// ------------------------------------------------------------------------

	/**
	 * Read all non static and non transient fields.
	 * 
	 * @param pInputStream
	 *            Stream used for restoring.
	 * @throws IOException
	 *             If any of the usual Input/Output related exceptions occur.
	 * @throws ClassNotFoundException
	 *             If a class required by the streamed data cannot be found.
	 */
	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {
		pInputStream.defaultReadObject();

		// mProperties is transient and is taken from the global properties after loading.
		mProperties = (FaplanProperties) ALibGlobals.getProperties();
	}

	// ------------------------------------------------------------------------
	// clone methods
	// ------------------------------------------------------------------------
	@Override
	public A_AnchorPosition clone() throws CloneNotSupportedException {
		PositionIntegral newPositionIntegral = (PositionIntegral) super.clone();
		// The gravity point, the resting point and the printable data map are given new instances
		// in the copy. The map is a new HashMap, but it holds the same value objects.
		if (mGravityPoint != null)
			newPositionIntegral.mGravityPoint = new APoint3d(mGravityPoint);
		else
			newPositionIntegral.mGravityPoint = null;

		if (mRestingPoint != null)
			newPositionIntegral.mRestingPoint = new APoint3d(mRestingPoint);
		else
			newPositionIntegral.mRestingPoint = null;

		if (mPrintableData != null) {
			// The copy starts with no grid, and the grid is left to be rebuilt.
			newPositionIntegral.mPrintableData = new HashMap<String, Object>(mPrintableData);
		} else
			newPositionIntegral.mPrintableData = null;

		// Not copy the anchor grid
		newPositionIntegral.setAnchorGridPoints((A_AnchorPoint[][]) null);

		// Not share the anchor points, they are rebuilt for the copy
		newPositionIntegral.mAnchorPointList = new Vector<A_AnchorPoint>();
		newPositionIntegral.mSupportAnchorPointLeft = null;
		newPositionIntegral.mSupportAnchorPointRight = null;
		newPositionIntegral.mTorsionAnchorPoint = null;

		return newPositionIntegral;
	}

}
