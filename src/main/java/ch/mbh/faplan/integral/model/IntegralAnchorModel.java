/*
 * Runs the integral anchor calculation for the current project position through a single shared
 * instance. initialize() reads the system panel into the position, resolves the wind assign key
 * from the database, and pushes front base and base weights and geometry into the position's
 * INTEGRAL anchor data. It then clears earlier results. calculate() builds on that to create and
 * evaluate the anchor grid test points. The update methods re-check edited support or clamping
 * anchors, rebuild printable and trace results, and report success or failure to the calculation
 * listener. setSystemPanel() must be called before initialize(), because loading the parameters
 * reads from that panel.
 */
package ch.mbh.faplan.integral.model;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.CommandCentreOfGravity;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.dao.WindAssign;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.exceptions.CalculationException;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.graphics.ShapePointLoad;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.integral.graphics.A_AnchorPoint;
import ch.mbh.faplan.integral.graphics.AnchorGrid;
import ch.mbh.faplan.integral.graphics.ClampingAnchorPoint;
import ch.mbh.faplan.integral.graphics.SupportAnchorPoint;
import ch.mbh.faplan.integral.gui.IntegralSystemPanel;
import ch.mbh.faplan.integral.project.PositionIntegral;
import ch.mbh.faplan.model.A_AnchorModel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.MessageHandler;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IntegralAnchorModel extends A_AnchorModel {
	// Titelkey
	protected static final String ERROR_TITLE_KEY = "ERROR_TITLE";

	// Fehlermeldung
	private static final String ERROR_SEE_TRACE = "faplan.error.seeTrace";

	/**
	 * Message keys assigned to errorMsgKey when a move, delete or insert fails. In
	 * updateSupportAnchor a non-empty key stops the later steps, while the text shown to the user
	 * comes from pi.getErrorReason().
	 */
	private static final String ERROR_MOVE_CLAMPING_ANCHOR = "faplan.error.integral.moveClampingAnchor";
	private static final String ERROR_DELETE_CLAMPING_ANCHOR = "faplan.error.integral.deleteClampingAnchor";
	private static final String ERROR_INSERT_CLAMPING_ANCHOR = "faplan.error.integral.insertClampingAnchor";
	private static final String ERROR_MOVE_TORSION_ANCHOR = "faplan.error.integral.moveTorsionAnchor";
	private static final String ERROR_MOVE_SUPPORT_ANCHOR = "faplan.error.integral.moveSupportAnchor";

	/**
	 * Created on the first create() call and returned unchanged by every later call.
	 */
	private static IntegralAnchorModel mInstance = null;
	/**
	 * Source of the selected and integral values in loadSystemParameter; null until
	 * setSystemPanel() is called.
	 */
	private IntegralSystemPanel mSystemPanel = null;
	/**
	 * Set by initialize() and passed to the grid calculation in calculate(). It keeps its previous
	 * value when loadSystemParameter throws.
	 */
	private String mWindAssignKey = null;

	private IntegralAnchorModel() {
		super();
	}

	public static IntegralAnchorModel create() {
		if (mInstance == null)
			mInstance = new IntegralAnchorModel();
		return mInstance;
	}

	/**
	 * Makes sure the position has INTEGRAL anchor data, creating it from the global properties
	 * when absent, and marks it as not calculated. A CalculationException from loading the
	 * parameters is held back so the graphic environment is still loaded and old results deleted
	 * before it is rethrown. Any other exception propagates at once and skips both steps.
	 */
	public void initialize() throws CalculationException, Exception {

		ATrace.reset();
		MessageHandler.reset();

		Position position = (Position) ALibGlobals.getProjectNode();
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		if (pi == null) {
			FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
			pi = new PositionIntegral(properties);
			position.addAnchorPosition(pi);
		}

		FaplanCalculationListener.getInstance().notifyCalculationState(pi, false);

		CalculationException calculationException = null;
		try {
			// The assign key is only stored when loading succeeds; a rejected system ("a") leaves
			// the old key in place.
			mWindAssignKey = loadSystemParameter(position, pi);
		} catch (CalculationException ce) {
			calculationException = ce;
		}
		
		loadGraphicEnvironment(pi);
		delete();

		if (calculationException!=null) throw calculationException;
	}

	/**
	 * Returns true only when initialization, grid creation and test point calculation finish
	 * without errors in MessageHandler. On any exception the results are still traced for the
	 * message output and false is returned.
	 */
	public boolean calculate() {
		Position position = (Position) ALibGlobals.getProjectNode();
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");

		boolean calculateSuccessful = true;

		try {
			initialize();
			// Fetched again because initialize() may have just created the INTEGRAL data, so the
			// earlier lookup can be null.
			pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
			if (!calculateSuccessful)
				return false;

			// create TestPoints
			pi.calculateGrid(mWindAssignKey, !position.isDINstandardBroken());

			FaplanDrawList drawList = position.getDrawList();
			// Looked up by the same key as in delete(); the grid's points are filled from the
			// anchor data before the test points are calculated.
			AnchorGrid anchorGrid = (AnchorGrid) drawList.getElement("intergralAnchorGrid");
			pi.getAnchorGridPoints(anchorGrid);
			// calculate TestPoints
			pi.calculate(mWindAssignKey, !position.isDINstandardBroken(), position.getDrawList());

			if (MessageHandler.hasErrorMessages()) {
				// fügt die ErrorMessages in den Trace ein
				MessageHandler.writeMessageAsInfo();
				return false;
			} else
				return true;
		} catch (CalculationException ex) {
			// Calculation problems such as an unproved system are shown in the editor, then
			// control falls through to tracing the results and returning false.
			AGraphicsGlobals.getEditor().writeInfoError(ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		// Re-read because the value from before the try block may be null if initialize() created
		// the data.
		pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		pi.traceResults(position); // führt zum MessageTrace
		return false;
	}

	/**
	 * Copies the panel selection into the position and anchor data, then finds the wind assign
	 * whose zone, region and height ids all match the position's. The loop does not stop at a
	 * match, so if two entries match, the later one's key is returned.
	 */
	private String loadSystemParameter(Position pPosition, PositionIntegral pPositionIntegral) throws Exception, CalculationException{

		mSystemPanel.getSelectedValues(pPosition);
		mSystemPanel.getIntegralValues(pPositionIntegral);
		// Systemkonfiguration aus DB laden
		
		int wzId = pPosition.getWindZone().getId();
		int wrId = pPosition.getWindRegion().getId();
		int whId = pPosition.getWindHeight().getId();

		String assignKey = null;
		Database db = FaplanGlobals.getDatabase();
		java.util.Collection windAssignList = db.getWindAssignList();
		Iterator it = windAssignList.iterator();
		while (it.hasNext()) {
			WindAssign wa = (WindAssign) it.next();
			if (wa.getWindZoneId() != wzId) continue;
			if (wa.getWindRegionId() != wrId) continue;
			if (wa.getWindHeightId() != whId) continue;
			
			assignKey = wa.getAssignKey();
		}
		// No matching combination raises a plain Exception, which initialize() does not hold back.
		if (assignKey == null) {
			Exception ex = new Exception(
				"wind assign not found ("
					+" windZone="+wzId+" windRegion="+wrId+" windHeight="+whId+" )");
			throw ex;
		}
		
		// Tragsystem überprüfen
		if (assignKey.equals("a")) {
			String msg = ATextResource.getText("faplan.error.typeNotProved");
			CalculationException tnpEx = new CalculationException(msg);
			throw tnpEx;
		}

			return assignKey;
	}

	/**
	 * Expects the model to contain a FrontBase, a Base and an Isolation wall. Each weight is
	 * volume × SGB × GG; for example a volume of 2.0 with SGB 25 and GG 1.35 gives 2.0 × 25 × 1.35
	 * = 67.5. The weight is stored both in the anchor data and on the wall.
	 */
	private void loadGraphicEnvironment(PositionIntegral pPositionIntegral) {

		FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
		// Get Grafik Objects
		Model model = FaplanGlobals.getModel();
		Base base = (Base) model.getWall(Base.class);
		Isolation isolation = (Isolation) model.getWall(Isolation.class);
		FrontBase frontBase = (FrontBase) model.getWall(FrontBase.class);

		// Gravity Point
		APoint3d centerOfGravity = frontBase.getCenterOfGravity();
		pPositionIntegral.setGravityPoint(centerOfGravity);
		double volumeFrontBase = frontBase.getVolume();
		double weightFrontBase = volumeFrontBase * properties.getSGB() * properties.getGG();
		// Weight of FrontBase
		pPositionIntegral.setWeightFrontBase(weightFrontBase);
		frontBase.setWeight(weightFrontBase);
		// The wall's weight must be set before its centre-of-gravity shape is created.
		frontBase.createShapeCentreOfGravity();
		CommandCentreOfGravity.getInstance().setSelected(false);

		double volumeBase = base.getVolume();
		double weightBase = volumeBase * properties.getSGB() * properties.getGG();
		pPositionIntegral.setWeightBase(weightBase);
		base.setWeight(weightBase);

		pPositionIntegral.setBase(base);
		pPositionIntegral.setIsolation(isolation);
		pPositionIntegral.setFrontBase(frontBase);

		// Taken from the base, so the anchor data measures from the same reference point as the
		// drawn base.
		pPositionIntegral.setMeasuringBasisPoint(base.getMeasuringBasisPoint());

	}

	public void createAnchorGrid() {
		AnchorGrid anchorGrid = new AnchorGrid();
		Position position = (Position) ALibGlobals.getProjectNode();
		position.getDrawList().addElement3d(anchorGrid);
	}

	/**
	 * Clears the anchor results and empties the grid's points. The grid element itself stays in
	 * the draw list so calculate() can find and refill it.
	 */
	@Override
	public synchronized void delete() {	
		Position position = (Position) ALibGlobals.getProjectNode(); // action im drawlist zerstören
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		if (pi != null)
			pi.delete();
		FaplanDrawList drawList = position.getDrawList();
		AnchorGrid anchorGrid = (AnchorGrid) drawList.getElement("intergralAnchorGrid");
		if (anchorGrid != null)
			anchorGrid.setGridPoints((A_AnchorPoint[][]) null);
	}

	/**
	 * A torsion anchor is moved on its own. A support anchor with a nonzero Y offset first moves
	 * its opposite support anchor with the same offset. If no partner is passed in, the first
	 * other supporting anchor in the list is used. Only when the partner move succeeds is the
	 * edited anchor moved. The resting point and support anchor counts are then recalculated, and
	 * shapes are redrawn for anchors whose count changed.
	 */
	public void updateSupportAnchor(A_AnchorPoint pAnchorPoint1, A_AnchorPoint pAnchorPoint2) {
		String errorMsgKey;
		boolean isChanged;
		SupportAnchorPoint sap1;
		SupportAnchorPoint sap2;
		A_AnchorPoint ap;
		A3dGraphicsElement ge;
		Iterator i;

		Position position = (Position) ALibGlobals.getProjectNode();
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");

		try {
			ATrace.reset();
			MessageHandler.reset();
			errorMsgKey = "";
			isChanged = false;
			if (pAnchorPoint1.getAnchorType() == A_AnchorPoint.TORSION_ANCHOR) {
				isChanged = pi.moveSupportAnchor(pAnchorPoint1, position.getDrawList());
				if (!isChanged)
					errorMsgKey = ERROR_MOVE_TORSION_ANCHOR;
				// Runs even when the torsion move failed; the outcome is still decided by
				// isChanged below.
				pi.calculateRestingPoint(); // Nicht schön aber pragmatisch
				pi.verifyRestingPointDistance();
			} else {
				sap1 = (SupportAnchorPoint) pAnchorPoint1;
				sap2 = (SupportAnchorPoint) pAnchorPoint2;
				//Wird Distanz verändert, muss auch das Gegenüberstehende AnchorPoint geändert werden.
				if (pAnchorPoint1.getOffsetY() != 0) {
					if (sap2==null) {
						search: {
							for (i = pi.getAnchorPointList().iterator(); i.hasNext();) {
								ap = (A_AnchorPoint) i.next();
								if (ap.getAnchorType() == A_AnchorPoint.SUPPORTING_ANCHOR) {
									// Exact coordinate equality identifies the edited point itself
									// so it is not chosen as its own partner.
									if ((ap.x==pAnchorPoint1.x) &&
										(ap.y==pAnchorPoint1.y) &&
										(ap.z==pAnchorPoint1.z)
										) continue; // ist der gleiche Punkt wie derjenige, der geändert wurde.
									ap.setOffsetY(pAnchorPoint1.getOffsetY());
									sap2 = (SupportAnchorPoint) ap;
									break search;			
								}
							}
						}
					}
					if (sap2 != null) {
						isChanged = pi.moveSupportAnchor(sap2, position.getDrawList());
					}
					// Also reached when no partner was found, since isChanged is still false, so
					// the edited anchor is left unmoved.
					if (!isChanged)
						errorMsgKey = ERROR_MOVE_SUPPORT_ANCHOR;				
				}
				
				if (errorMsgKey.length() == 0) {
					isChanged = pi.moveSupportAnchor(sap1, position.getDrawList());
					if (!isChanged)
						errorMsgKey = ERROR_MOVE_SUPPORT_ANCHOR;
				}
			
				if (errorMsgKey.length() == 0) {
					// Counts are captured before the recalculation so a changed count can be
					// detected afterwards.
					int numberOfAnchors1 = sap1.getNumberOfAnchors();
					int numberOfAnchors2 = 0;
					if (sap2 !=null)
						numberOfAnchors2 = sap2.getNumberOfAnchors();
					pi.calculateRestingPoint(); // Nicht schön aber pragmatisch
					pi.verifyRestingPointDistance();
					pi.calculateNumberOfSupportAnchors();
					FaplanDrawList drawList = position.getDrawList();
					if (numberOfAnchors1 != sap1.getNumberOfAnchors()) {
						ge = sap1.getAnchorShape();
						ge.delete(true);
						drawList.remove(ge);
						sap1.drawAnchor(drawList, pi.getRestingPoint());
					}
					if ((sap2!=null) && (numberOfAnchors2 != sap2.getNumberOfAnchors())) {
						ge = sap2.getAnchorShape();
						ge.delete(true);
						drawList.remove(ge);
						sap2.drawAnchor(drawList, pi.getRestingPoint());
					}
				}
			}
			// Status aller GrafischenPunkte auf den aktuellen Wert setzen
			for (i = pi.getAnchorPointList().iterator(); i.hasNext();) {
				ap = (A_AnchorPoint) i.next();
				if (ap.getAnchorType() == A_AnchorPoint.CLAMPING_ANCHOR) {
					ap.updateTransform();
				}
			}			
			// Results are rebuilt even when MessageHandler holds errors; those errors only turn
			// the reported state into false.
			if (isChanged) {
				boolean isOK = true;
				if (MessageHandler.hasErrorMessages()) {
					MessageHandler.writeMessageAsInfo();
					isOK = false;
				}
				buildResults(position);
				FaplanCalculationListener.getInstance().notifyCalculationState(pi, isOK);
				return;
			} else {
				AGraphicsGlobals.getEditor().writeInfoError(ATextResource.getText(pi.getErrorReason()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}

		// Reached after a failed change or an exception, so the listener always receives a final
		// state.
		FaplanCalculationListener.getInstance().notifyCalculationState(pi, false);
	}

	/**
	 * Dispatches on the point's action, and any unrecognised action is handled as a move. A
	 * successful change is reported as calculated even if MessageHandler collected errors; a
	 * failure is shown as a warning from pi.getErrorReason().
	 */
	public void updateClampingAnchor(A_AnchorPoint pAnchorPoint) {
		String errorMsgKey = "";
		boolean isChanged = false;
		Position position = (Position) ALibGlobals.getProjectNode();
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		
		ATrace.reset();
		MessageHandler.reset();

		ClampingAnchorPoint ap = (ClampingAnchorPoint) pAnchorPoint;
		switch (ap.getAction()) {
			case ClampingAnchorPoint.ACTION_MOVE :
				isChanged = pi.moveClampingAnchor(ap, position.getDrawList());
				if (!isChanged)
					errorMsgKey = ERROR_MOVE_CLAMPING_ANCHOR;
				break;
			case ClampingAnchorPoint.ACTION_DELETE :
				isChanged = pi.deleteClampingAnchor(ap, position.getDrawList());
				if (!isChanged)
					errorMsgKey = ERROR_DELETE_CLAMPING_ANCHOR;
				break;
			case ClampingAnchorPoint.ACTION_INSERT :
				isChanged = pi.insertClampingAnchor(ap, position.getDrawList(), false);
				if (!isChanged)
					errorMsgKey = ERROR_INSERT_CLAMPING_ANCHOR;
				break;
			default :
				isChanged = pi.moveClampingAnchor(ap, position.getDrawList());
				if (!isChanged)
					errorMsgKey = ERROR_MOVE_CLAMPING_ANCHOR;
				break;
		}

		if (isChanged) {
			// Maximaler Sicherungsabstand bestimmen
			pi.setMaxClampingAnchorDistance();
			pi.testMaxClampingAnchorDistance();
			buildResults(position);
			FaplanCalculationListener.getInstance().notifyCalculationState(pi, true);
			return;
		} else {
			AGraphicsGlobals.getEditor().writeInfoWarning(ATextResource.getText(pi.getErrorReason()));
		}
		FaplanCalculationListener.getInstance().notifyCalculationState(pi, false);
	}

	public IntegralSystemPanel getSystemPanel() {
		return mSystemPanel;
	}

	public void setSystemPanel(IntegralSystemPanel systemPanel) {
		mSystemPanel = systemPanel;
	}

	/**
	 * Delegates to the position's INTEGRAL data, which must already exist.
	 */
	public Map<String, Object> getPrintableData(Position position) {
		PositionIntegral pi = (PositionIntegral) position.getAnchorPosition("INTEGRAL");
		return pi.getPrintableData(position);
	}

	public void buildResults(Position pPosition) {
		PositionIntegral pi = (PositionIntegral) pPosition.getAnchorPosition("INTEGRAL");
		// Printable data is filled before tracing, so the trace reflects the current results.
		pi.fillPrintableData(pPosition);
		pi.traceResults(pPosition);
	}

	/**
	 * Returns null when the model has no FrontBase. Otherwise it creates the wall's gravity load
	 * shape on first request and reuses it afterwards.
	 */
	public ShapePointLoad getGravityLoadShape() {
		Model model = FaplanGlobals.getModel();
		Wall wall = model.getWall(FrontBase.class);
		if (wall == null)
			return null;
		ShapePointLoad shape = wall.getGravityLoadShape();
		if (shape == null) {
			shape = wall.createShapeCentreOfGravity();
		}
		return shape;
	}
}
