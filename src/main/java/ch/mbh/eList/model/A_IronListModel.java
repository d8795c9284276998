package ch.mbh.eList.model;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.address.AAddress;
import ch.aliter.jALib.address.AAddressDB;
import ch.aliter.jALib.coding.CodeManager;
import ch.aliter.jALib.commands.ACommandSave;
import ch.aliter.jALib.module.ModuleManager;
import ch.aliter.jALib.print.APrintImagePool;
import ch.aliter.jALib.print.APrintSpooler;
import ch.aliter.jALib.production.I_Stock;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.project.gui.I_ProjectTreePanel;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.commands.CommandAppendSteel;
import ch.mbh.eList.commands.CommandPrependSteel;
import ch.mbh.eList.commands.CommandRoll1;
import ch.mbh.eList.commands.CommandRoll2;
import ch.mbh.eList.commands.CommandRoll3;
import ch.mbh.eList.commands.CommandRollDummy;
import ch.mbh.eList.commands.CommandSwitchPrimaryPanel;
import ch.mbh.eList.commands.CommandSwitchSecondaryPanel;
import ch.mbh.eList.commands.ToolBarCommandBrMeasuring;
import ch.mbh.eList.commands.ToolBarCommandPlan;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;
import ch.mbh.eList.database.EListDB;
import ch.mbh.eList.graphics.GraphicsListener;
import ch.mbh.eList.gui.ABiegerollenDialog;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.gui.AProductionTextDialog;
import ch.mbh.eList.gui.ASelectionPanel;
import ch.mbh.eList.print.PrintDocument;
import ch.mbh.eList.project.I_CustomerPositionDAO;
import ch.mbh.eList.utils.CustomerModule;
import ch.mbh.eList.utils.CustomerModuleLoader;

import com.dradaren.ancoGraphics.ADefaultGraphicElement;
import com.dradaren.ancoGraphics.AShapeDimensionAngle;
import com.dradaren.ancoGraphics.AShapeDimensionLine;
import com.dradaren.ancoGraphics.AShapeImage;
import com.dradaren.ancoGraphics.utils.I_GraphicElement;
import com.dradaren.ironList.elistdb.ABuegelL;
import com.dradaren.ironList.elistdb.ABuegelR;
import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.elistdb.AProductHL;
import com.dradaren.ironList.elistdb.AProductHR;
import com.dradaren.ironList.elistdb.ARoll;
import com.dradaren.ironList.elistdb.ASteel;
import com.dradaren.ironList.elistdb.ASteelShape;
import com.dradaren.ironList.elistdb.ASteelShapeCircle;
import com.dradaren.ironList.graphics.ADrawList;
import com.dradaren.ironList.graphics.AShapeDimensionRoll;
import com.dradaren.ironList.graphics.AShapeSchema;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.project.AProject;
import com.dradaren.ironList.properties.dao.AProperties;
import com.dradaren.ironList.shapeDB.AShapeDB;
import com.dradaren.ironList.shapeDB.AShapeScript;

import lombok.SneakyThrows;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The Class <code>A_IronListModel</code> is the interface class between the different data models and the GUI.
 */
public abstract class A_IronListModel
{
	/**
	 * 1 and 2 select a child for drawSteelChildShape. 3 and 4 select a bending roll for
	 * drawSteelCircleShape.
	 */
	public static final int	ROOT_STEEL_SHAPE				= 0;
	public static final int	LAST_CHILD_STEEL_SHAPE			= 1;
	public static final int	FIRST_CHILD_STEEL_SHAPE			= 2;
	public static final int	NEXT_CIRCLE_STEEL_SHAPE			= 3;
	public static final int	PREVIOUS_CIRCLE_STEEL_SHAPE		= 4;

	private static final String	ERROR_TITLE_KEY				= "ERROR_TITLE";

	protected APosition					mPosition				= null;
	protected AProperties				mProperties				= null;
	private ADrawList					mDrawList				= null;
	protected AIronListFrame			mIronListFrame;

	protected EListActionListener	mActionListener			= null;
	private GraphicsListener		mGraphicsListener		= null;

	protected ASteel					mSteelShape				= null;

	private ABiegerollenDialog			mBiegerollenDialog		= null;
	private AButton						mButtonBD				= null;
	private AProduct					mSelectedTerminator		= null;
	private Vector<I_Stock>						mStockList				= null;
	protected double							mTotalTheoreticalWeight;

	private boolean						mSecondaryPositions		= false;
	private int							mPositionOrderNumber	= 0;
	private boolean 					mDontShowErrorMessage	= false;

	/**
	 * Creates an empty Iron List Model.
	 */
	public A_IronListModel() {}

	/**
	 * Creates the Iron List Model.
	 *
	 * @param pPosition the position node
	 * @param pProperties the properties
	 */
	public A_IronListModel(APosition pPosition, AProperties pProperties) {
		// Properties are set before setPosition. The model then registers itself as the global
		// model.
		mProperties = pProperties;
		setPosition(pPosition);
		Globals.setModel(this);
	}

	/**
	 * Initialize the shape design and the related properties.
	 */
	public void initializeShape()
	{
		mPosition.setTerminatorBeginType("ST");
		mPosition.setTerminatorEndType("ST");
		mPosition.setTapBeginType(null);
		mPosition.setTapEndType(null);

		mProperties.setBeginBaronTerminator(false);
		mProperties.setEndBaronTerminator(false);
		mProperties.setBaronTap(null);

		mIronListFrame.clearStatusMessage();
		CommandAppendSteel.getInstance().setEnabled(true);
		CommandPrependSteel.getInstance().setEnabled(true);
	}

	/**
	 * Draws the shape of the given form number with a root shape length of 1000.
	 *
	 * @param pFormNumber the form number
	 */
	public void drawShape(String pFormNumber)
	{
		drawShape(pFormNumber, 1000);
	}


	/**
	 * Draws the shape of the given form number.
	 *
	 * @param pFormNumber the form number
	 * @param pRootShapeLength the root shape length
	 */
	private void drawShape(String pFormNumber, int pRootShapeLength)
	{
		if (pFormNumber == null || pFormNumber.length() <= 0)
			pFormNumber = "11";

		// Shapes with a script take the script path. Others fall back to the built-in forms below.
		AShapeDB shapeDB = AShapeDB.loadWithScriptKey(pFormNumber);
		if (shapeDB == null)
			drawShape(null, pFormNumber, pRootShapeLength);
		else {
			AShapeScript shapeScript = shapeDB.getShapeScript(pFormNumber);
			drawShape(shapeScript, pFormNumber, pRootShapeLength);
		}
	}


	/**
	 * Draws the shape from the given shape script or, if there is no script, from the shape key.
	 * A shape key ending with 'a', 'b' or 'c' selects ROLL1, ROLL3 or ROLL2.
	 *
	 * @param pShapeScript the shape script (may be null)
	 * @param pShapeKey the shape key
	 * @param pRootShapeLength the root shape length
	 */
	public void drawShape(AShapeScript pShapeScript, String pShapeKey, int pRootShapeLength)
	{
		System.out.println("src-core..A_IronListModel.drawShape(begin) script="+pShapeScript+" shapeKey="+pShapeKey);
		// Terminators are reset to "ST" before drawing, so a script or drawShape40 can set its own
		// types afterwards.
		initializeShape();

		if (pShapeScript != null) {
			pShapeKey = pShapeScript.getKey();
			// The script builds the shape by calling back into this model. If it leaves no root
			// shape, drawing stops here.
			pShapeScript.executeCommands(this);
			System.out.println("src-core..A_IronListModel.drawShape() key="+pShapeKey+" rollId="+pShapeScript.getDefaultRollID());
			if (mSteelShape == null)
				return;

			mSteelShape.calculateReducedLength();
			mProperties.setBasicRollID(pShapeScript.getDefaultRollID());
			mPosition.setTerminatorBeginType(pShapeScript.getTerminatorBeginType());
			mPosition.setTerminatorEndType(pShapeScript.getTerminatorEndType());

			mSteelShape.calculateReducedLength();
			setTerminatorBegin(false);
			setTerminatorEnd(false);
		}
		else {
			String rollID = "ROLL1";
			String shapeID = "11";
			// The last letter selects the roll: "21a" gives ROLL1 and form 21, "21b" ROLL3, "21c"
			// ROLL2. A key without one of these letters gives ROLL3 and form 0, which goes to
			// drawCustomerShape. A null key gives ROLL1 and form 11.
			if (pShapeKey != null) {
				if (pShapeKey.endsWith("a")) {
					rollID = "ROLL1";
					shapeID = pShapeKey.substring(0, pShapeKey.length()-1);
				}
				else if (pShapeKey.endsWith("b")) {
					rollID = "ROLL3";
					shapeID = pShapeKey.substring(0, pShapeKey.length()-1);
				}
				else if (pShapeKey.endsWith("c")) {
					rollID = "ROLL2";
					shapeID = pShapeKey.substring(0, pShapeKey.length()-1);
				}
				else {
					rollID = "ROLL3";
					shapeID = "0";
				}
			}

			int shapeNr;
			try {
				shapeNr = Integer.parseInt(shapeID);
			}
			catch (NumberFormatException nex) {
				shapeNr = 11;
			}

			switch (shapeNr) {
			case 11:
				drawShape11(rollID, pRootShapeLength);
				break;
			case 21:
				drawShape21(rollID, pRootShapeLength);
				break;
			case 22:
				drawShape22(rollID, pRootShapeLength);
				break;
			case 23:
				drawShape23(rollID, pRootShapeLength);
				break;
			case 24:
				drawShape24(rollID, pRootShapeLength);
				break;
			case 31:
				drawShape31(rollID, pRootShapeLength);
				break;
			case 33:
				drawShape33(rollID, pRootShapeLength);
				break;
			case 34:
				drawShape34(rollID, pRootShapeLength);
				break;
			case 35:
				drawShape35(rollID, pRootShapeLength);
				break;
			case 40:
				drawShape40(rollID, pRootShapeLength);
				break;
			default:
				drawCustomerShape(pShapeKey, rollID, pRootShapeLength);
				break;
			}

			if (mSteelShape == null)
				return;

			mSteelShape.calculateReducedLength();
			setTerminatorBegin(false);
			setTerminatorEnd(false);
		}

		// Everything below assumes a root shape exists. Both branches return earlier without one.
		calculateLengthen();
		setRollMeasuring(mProperties.isRollIdMeasured());
		mProperties.setFormNumber(pShapeKey);
		mIronListFrame.getArtSelectionPanel().setPosition(mPosition);
		mPosition.setProcessID(mSteelShape.getProcessID());
		mIronListFrame.getSelectionPanel().setFields(mPosition);
		mDrawList.setCurrentPlan(1);
		mIronListFrame.resetGraphicEditor();
		selectCommandRoll(mProperties.getBasicRollID());
		writeRollIDMessage();
	}

	public void activateShape(String pFormNumber)
	{
		mSteelShape.calculateReducedLength();
		setTerminatorBegin(false);
		setTerminatorEnd(false);
		calculateLengthen();
		setRollMeasuring(mProperties.isRollIdMeasured());
		mProperties.setFormNumber(pFormNumber);
		mPosition.setArt(Defines.ACTION_POSITION_ART_STEEL);
		mIronListFrame.getArtSelectionPanel().setPosition(mPosition);
		mPosition.setProcessID(mSteelShape.getProcessID());
		mIronListFrame.getSelectionPanel().setFields(mPosition);
		mDrawList.setCurrentPlan(1);
		mIronListFrame.resetGraphicEditor();
		selectCommandRoll(mProperties.getBasicRollID());
		writeRollIDMessage();
	}

	/**
	 * Draws the selected shape.
	 *
	 * @param pFormNumber the form number
	 */
	public void drawSelectedShape(String pFormNumber)
	{
		if (pFormNumber != null) {
			mProperties.setFormNumber(pFormNumber);
			drawShape(pFormNumber);
		}
		else
			drawShape("11");
	}

	/**
	 * Draws a steel shape with no children (one single line).
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the root shape length
	 */
	private ASteel drawShape11(String pRollID, int pRootShapeLength)
	{
		ASteel steel = null;
		try {
			// The root takes the fixed length 1000 and process ID "Fix". No children or rolls are
			// added.
			steel = drawSteelRootShape(1000, 0, "", "Fix");
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		return steel;
	}

	/**
	 * Draws a steel shape with one appended child.
	 * 
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private ASteel drawShape21(String pRollID, int pRootShapeLength)
	{
		ASteel steel = null;
		try {
			steel = drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			appendSteelShape(500, -90, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		return steel;
	}

	/**
	 * Draws a steel shape with one prepended child.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private ASteel drawShape22(String pRollID, int pRootShapeLength)
	{
		ASteel steel = null;
		try {
			steel = drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			prependSteelShape(500, 90, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		return steel;
	}

	/**
	 * Draws a special steel shape with one prepended child at 180°.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private ASteel drawShape23(String pRollID, int pRootShapeLength)
	{
		ASteel steel = null;

		try {
			steel = drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			// Marked special so a diameter change redraws it. The child length is the root's B1
			// value.
			steel.setSpecialShape(true);
			int length = steel.getB1();
			// 180° folds the child back onto the root's first shape.
			prependSteelShape(length, 180, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		return steel;
	}

	/**
	 * Draws a steel shape with one prepended child of the root length at -180°.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private void drawShape24(String pRollID, int pRootShapeLength)
	{
		try {
			drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			prependSteelShape(pRootShapeLength, -180, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Draws a steel shape with one appended and one prepended child.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private void drawShape31(String pRollID, int pRootShapeLength)
	{
		try {
			System.out.println("A_IronListModel.drawShape31() rollId="+pRollID+" rootShapeLength="+pRootShapeLength);
			drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			appendSteelShape(500, -90, pRollID);
			prependSteelShape(500, 90, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Draws a steel shape with two appended children.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private void drawShape33(String pRollID, int pRootShapeLength)
	{
		try {
			drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			appendSteelShape(500, -90, pRollID);
			// The second append is relative to the previous last shape: with the root at 0°, the
			// children lie at -90° and then 0°.
			appendSteelShape(pRootShapeLength, 90, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Draws a steel shape with two prepended children.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private void drawShape34(String pRollID, int pRootShapeLength)
	{
		try {
			drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			prependSteelShape(500, 90, pRollID);
			// The prepended children lie at 90° and then 180° relative to a root at 0°.
			prependSteelShape(pRootShapeLength, 90, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Draws a special steel shape with two prepended children of the lengths A and B.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private void drawShape35(String pRollID, int pRootShapeLength)
	{
		try {
			drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			mSteelShape.setSpecialShape(true);
			int lengthB = mSteelShape.getB();
			int lengthA = mSteelShape.getA();
			// A is prepended first, and B is then prepended in front of it, so the order is B, A,
			// root.
			prependSteelShape(lengthA, 90, pRollID);
			prependSteelShape(lengthB, 90, pRollID);
			mProperties.setBasicRollID(pRollID);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Draws a steel shape with one appended child (-90°), two prepended children (+90°) and stirrup terminators.
	 *
	 * @param pRollID the roll ID (ROLL1, ROLL2, ROLL3)
	 * @param pRootShapeLength the length of the steel root shape
	 */
	private void drawShape40(String pRollID, int pRootShapeLength)
	{
		try {
			drawSteelRootShape(pRootShapeLength, 0, "", "BG1");
			// Root at 0°: the appended child is at -90° and the two prepended children at 90° and
			// 180°. The stirrup terminators are set last so that initializeShape does not reset
			// them.
			appendSteelShape(pRootShapeLength, -90, pRollID);
			prependSteelShape(pRootShapeLength, 90, pRollID);
			prependSteelShape(pRootShapeLength, 90, pRollID);
			mProperties.setBasicRollID(pRollID);
			mPosition.setTerminatorBeginType("WHR");
			mPosition.setTerminatorEndType("WHL");
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Draws the customer shape with the given method.
	 *
	 * @param pFormNumber the form number
	 * @param pRollID the roll ID
	 * @param pRootShapeLength the root shape length
	 */
	public abstract void drawCustomerShape(String pFormNumber, String pRollID, int pRootShapeLength);

	/**
	 * Draws the steel root shape.
	 *
	 * @param pLength the length of the root shape
	 * @param pAngle the angle of the root shape
	 * @param pCreator the creator of the shape
	 * @param pProcessID the process ID of the shape
	 */
	public ASteel drawSteelRootShape(int pLength, int pAngle, String pCreator, String pProcessID) throws Exception
	{
		// The list is cleared first, so any earlier shape, children and terminators are gone. A
		// missing steel group or diameter returns null and draws nothing.
		mDrawList.clearList();
		mSteelShape = null;
		AProductGroup steelGroup = EListDB.getProductGroup(mPosition.getSteelType());

		if (steelGroup != null) {
			ASteel rootShape = (ASteel) steelGroup.getProduct(mPosition.getD());
			if (rootShape != null) {
				// The setters below act on the clone, not on the object held by the product group.
				mSteelShape = (ASteel) rootShape.clone();
				if (mIronListFrame != null)
					mSteelShape.setMeasurePanel(mIronListFrame.getMeasurePanel());
				mSteelShape.setShapeAngle(pAngle);
				mSteelShape.setLength(pLength);
				mSteelShape.setShapeCreator(pCreator);
				mSteelShape.setProcessID(pProcessID);
				mDrawList.addElement(mSteelShape);

				// Add main dimension line
				AShapeDimensionLine dimensionLine = mSteelShape.getDimensionLine();
				mDrawList.addElement(dimensionLine);

				// Add schema of the root shape
				AShapeSchema shapeSchema = mSteelShape.getShapeSchema();
				mDrawList.addElement(shapeSchema);

				dimensionLine = shapeSchema.getDimensionLine();
				mDrawList.addElement(dimensionLine);
				drawInoxImage();
				return mSteelShape;
			}
		}
		return null;
	}

	/**
	 * Draws a steel child shape.
	 *
	 * @param pShapeLocation the shape location
	 * @param pLength the length of the shape
	 * @param pAngle the global angle (not relative)
	 * @param pMeasureLineDistance the measure line distance
	 *
	 * @throws Exception if no root steel shape is present
	 */
	public void drawSteelChildShape(int pShapeLocation, int pLength, int pAngle, double pMeasureLineDistance) throws Exception
	{
		if (mSteelShape == null)
			throw new Exception("no root steel shape");

		ASteelShape       steelShape   = null;
		AShapeSchema      shapeSchema  = null;

		// Only LAST_CHILD_STEEL_SHAPE and FIRST_CHILD_STEEL_SHAPE are handled. Any other value
		// leaves steelShape null.
		if (pShapeLocation == LAST_CHILD_STEEL_SHAPE) {
			steelShape = new ASteelShape("scl");
			mSteelShape.setNext(steelShape);
		}
		else if (pShapeLocation == FIRST_CHILD_STEEL_SHAPE) {
			steelShape = new ASteelShape("scf");
			mSteelShape.setPrevious(steelShape);
		}
		if (mIronListFrame != null)
			steelShape.setMeasurePanel(mIronListFrame.getMeasurePanel());
		steelShape.setShapeAngle(pAngle);
		steelShape.setLength(pLength);
		// Relative angles are recomputed after linking, so the new shape is included.
		mSteelShape.initRelativShapeAngles();

		// Add shape
		mDrawList.addElement(steelShape);

		// Add main dimension line
		AShapeDimensionLine dimensionLine = steelShape.getDimensionLine();
		// A distance of 0.0 keeps the dimension line's own distance.
		if (pMeasureLineDistance != 0.0)
			dimensionLine.setEffLineDistance(pMeasureLineDistance);
		
		mDrawList.addElement(dimensionLine);

		// Add main angle line
		AShapeDimensionAngle dimensionAngle = steelShape.getDimensionAngle();
		mDrawList.addElement(dimensionAngle);

		// The schema link is made before getShapeSchema, so the child's schema exists and follows
		// the root's schema.
		if (pShapeLocation == LAST_CHILD_STEEL_SHAPE)
			mSteelShape.setNextSchema();
		else if (pShapeLocation == FIRST_CHILD_STEEL_SHAPE)
			mSteelShape.setPreviousSchema();
		shapeSchema = steelShape.getShapeSchema();
		shapeSchema.setShapeAngle();
		shapeSchema.calculateCoordinates();

		// Add shape
		mDrawList.addElement(shapeSchema);

		// Add main dimension line
		dimensionLine = shapeSchema.getDimensionLine();
		mDrawList.addElement(dimensionLine);

		// Add main angle line
		dimensionAngle = shapeSchema.getDimensionAngle();
		mDrawList.addElement(dimensionAngle);
	}

	/**
	 * Draws a steel circle (Biegerolle).
	 *
	 * @param pShapeLocation the shape location
	 * @param pAngle the global angle (not relative)
	 * @param pRollID the roll ID
	 */
	public void drawSteelCircleShape(int pShapeLocation, int pAngle, String pRollID) throws Exception
	{
		if (mSteelShape == null)
			throw new Exception("no root steel shape");

		ASteelShapeCircle steelShapeCircle = null;

		// Only NEXT_CIRCLE_STEEL_SHAPE and PREVIOUS_CIRCLE_STEEL_SHAPE are handled. The roll set
		// is used only when one is configured.
		if (pShapeLocation == NEXT_CIRCLE_STEEL_SHAPE) {
			steelShapeCircle = new ASteelShapeCircle("scn");
			mSteelShape.setNext(steelShapeCircle);
		}
		else if (pShapeLocation == PREVIOUS_CIRCLE_STEEL_SHAPE) {
			steelShapeCircle = new ASteelShapeCircle("scp");
			mSteelShape.setPrevious(steelShapeCircle);
		}

		AProductGroup rollSet = null;
		if (mProperties.getRollSet() != null && mProperties.getRollSet().length() > 0)
			rollSet = EListDB.getProductGroup(mProperties.getRollSet());

		steelShapeCircle.setRollID(pRollID);
		steelShapeCircle.setEffRollID(pRollID);
		steelShapeCircle.setD(mPosition.getD());
		steelShapeCircle.calculateBiegerolle(rollSet, mPosition.getTerminology());
		steelShapeCircle.setShapeAngle(pAngle);
		mSteelShape.initRelativShapeAngles();

		// Add shape
		mDrawList.addElement(steelShapeCircle);

		// Add main dimension line
		AShapeDimensionRoll dimensionRoll = steelShapeCircle.getDimensionRoll();
		mDrawList.addElement(dimensionRoll);
	}

	/**
	 * Draws the Inox picture if the inox bit of the steel qualities is set.
	 */
	public void drawInoxImage()
	{
		// Any element with key "__IMAG__" is removed first. The image is shown only for quality
		// bit 1 and is kept off print output.
		mDrawList.deleteElement("__IMAG__");
		if ((mSteelShape.getSteelQualities() & 1) != 0) {
			AShapeImage shapeImage = new AShapeImage(0.0,-62.0, 60, 60, Defines.MAIN_CLASS.getName(), "icons/inox.gif");
			shapeImage.setPrintable(false);
			mDrawList.addElement(shapeImage);
		}
	}

	/**
	 * Sets the begin terminator in the root shape.
	 *
	 * @param pChangeTerminator the terminator type has changed and the old terminators will be deleted
	 */
	protected void setTerminatorBegin(boolean pChangeTerminator)
	{
		if (pChangeTerminator) {
			deleteOldTermionators("tb");
		}
		// draw begin terminator into shape
		String terminatorBegin = mPosition.getTerminatorBeginType();
		// HL and HR shorten the root end by a reduced length computed with their roll's BR factor.
		// Every other type shortens it by 0.
		if (terminatorBegin != null && terminatorBegin.length() > 0 && mSteelShape != null) {
			Point2D insertionPoint     = null;
			int     reducedLength      = 0;

			if (terminatorBegin.equals("HL")) {
				AProductHL productHL = (AProductHL) EListDB.getProduct("HL", mPosition.getD(), mPosition.getTerminology());
				ARoll roll = getRoll(productHL.getRollID());
				if (roll != null)
					productHL.setBRFactor(roll.getBRFactor());
				reducedLength = productHL.getReducedLength();
			}
			else if (terminatorBegin.equals("HR")) {
				AProductHR productHR = (AProductHR) EListDB.getProduct("HR", mPosition.getD(), mPosition.getTerminology());
				ARoll roll = getRoll(productHR.getRollID());
				if (roll != null)
					productHR.setBRFactor(roll.getBRFactor());
				reducedLength = productHR.getReducedLength();
			}

			mSteelShape.reduceTerminatorBeginPoint(reducedLength);
			insertionPoint = mSteelShape.getTerminatorBeginPoint();

			int angle = mSteelShape.getTerminatorBeginAngle();
			drawTerminator(terminatorBegin, insertionPoint, angle, "tb");
		}
		else
			mSteelShape.setTerminatorBegin(null);
	}

	/**
	 * Sets the end terminator in the root shape.
	 *
	 * @param pChangeTerminator the terminator type has changed and the old terminators will be deleted
	 */
	protected void setTerminatorEnd(boolean pChangeTerminator)
	{
		if (pChangeTerminator) {
			deleteOldTermionators("te");
		}
		// draw end terminator into shape
		String terminatorEnd = mPosition.getTerminatorEndType();
		if (terminatorEnd != null && terminatorEnd.length() > 0 && mSteelShape != null) {
			Point2D insertionPoint     = null;
			int     reducedLength      = 0;

			if (terminatorEnd.equals("HL")) {
				AProductHL productHL = (AProductHL) EListDB.getProduct("HL", mPosition.getD(), mPosition.getTerminology());
				ARoll roll = getRoll(productHL.getRollID());
				if (roll != null)
					productHL.setBRFactor(roll.getBRFactor());
				reducedLength = productHL.getReducedLength();
			}
			else if (terminatorEnd.equals("HR")) {
				AProductHR productHR = (AProductHR) EListDB.getProduct("HR", mPosition.getD(), mPosition.getTerminology());
				ARoll roll = getRoll(productHR.getRollID());
				if (roll != null)
					productHR.setBRFactor(roll.getBRFactor());
				reducedLength = productHR.getReducedLength();
			}

			mSteelShape.reduceTerminatorEndPoint(reducedLength);
			insertionPoint = mSteelShape.getTerminatorEndPoint();
			int angle = mSteelShape.getTerminatorEndAngle();
			drawTerminator(terminatorEnd, insertionPoint, angle, "te");
		}
		else
			mSteelShape.setTerminatorEnd(null);
	}

	/**
	 * Set the terminator
	 *
	 * @param pLocation begin or end
	 * @param pTerminatorType the terminator type
	 * @param pIsNewTerminator new terminator (or changed from another terminator)
	 *
	 * @return true, if shape is correct
	 */
	public boolean setTerminator(String pLocation, String pTerminatorType, boolean pIsNewTerminator)
	{
		return setTerminator(pLocation, pTerminatorType, pIsNewTerminator, true);
	}

	/**
	 * Set the terminator.
	 *
	 * @param pLocation the location of terminator (begin or end)
	 * @param pTerminatorType the terminator type
	 * @param pIsNewTerminator new terminator (or changed from another terminator)
	 * @param pShowReduktionsmuffenDialog indicator to show the reduction muff dialog if a muff is needed
	 *
	 * @return true, if shape is correct
	 */
	public boolean setTerminator(String pLocation, String pTerminatorType, boolean pIsNewTerminator, boolean pShowReduktionsmuffenDialog)
	{
		// An empty type only runs validation and returns false. The position keeps its previous
		// terminator type.
		if (pTerminatorType == null || pTerminatorType.length() == 0) {
			validateTerminator(pLocation, pTerminatorType, pIsNewTerminator);
			return false;
		}

		// A null from the subclass rejects the type. Otherwise the returned type, which may differ
		// from the requested one, is stored.
		String terminatorType = setSpecialTerminator(pLocation, pTerminatorType, pIsNewTerminator, pShowReduktionsmuffenDialog);

		if (terminatorType == null) {
			validateTerminator(pLocation, pTerminatorType, pIsNewTerminator);
			return false;
		}

		// Any location other than "begin" is treated as the end. The type is stored before the
		// redraw because setTerminatorBegin and setTerminatorEnd read it from the position.
		if (pLocation.equals("begin")) {
			mPosition.setTerminatorBeginType(terminatorType);
			setTerminatorBegin(true);
		}
		else {
			mPosition.setTerminatorEndType(terminatorType);
			setTerminatorEnd(true);
		}

		setBGS(terminatorType, pLocation);
		validateTerminator(pLocation, pTerminatorType, pIsNewTerminator);
		return true;
	}

	public abstract String setSpecialTerminator(String pLocation, String pTerminatorType, boolean pIsNewTerminator, boolean pShowReduktionsmuffenDialog);
	protected void validateTerminator (String pLocation, String pTerminatorType, boolean pIsNewTerminator) { }

	/**
	 * Deletes all old terminator
	 *
	 * @param pTerminatorLocation the location of the terminator (begin or end)
	 */
	private void deleteOldTermionators(String pTerminatorLocation)
	{
		//  delete still existing terminators
		while (true) {
			// getElement returns one element per call, so this repeats until no element with the
			// key is left. Each one also takes its roll dimension and dimension line with it.
			AProduct oldTerminator = (AProduct) mDrawList.getElement(pTerminatorLocation);
			if (oldTerminator == null)
				break;

			ADefaultGraphicElement graphicElement = null;
			if ((graphicElement = oldTerminator.getDimensionRoll()) != null)
				mDrawList.removeElement(graphicElement);
			AShapeDimensionLine dimensionLine;
			if ((dimensionLine = oldTerminator.getDimensionLine()) != null)
				mDrawList.removeElement(dimensionLine);
			mDrawList.removeElement(oldTerminator);
		}
	}

	public abstract void setBGS(String pTerminatorType, String pLocation);
	
	/**
	 * Gets the roll for a given roll id.
	 *
	 * @param pRollID the roll ID
	 *
	 * @return the roll
	 */
	protected ARoll getRoll(String pRollID)
	{
		ARoll roll = null;
		// check rollID
		AProductGroup rollGroup = EListDB.getProductGroup(pRollID);
		// A missing roll group returns null without a message. A group with no roll for the
		// diameter shows an error first. The dialog answer is not used.
		if (rollGroup != null) {
			roll = rollGroup.getRoll(mPosition.getD());
			if (roll == null) {
				JOptionPane.showConfirmDialog(mIronListFrame, ATextResource.getText("ERROR_INVALID_ROLLID"), ATextResource.getText(ERROR_TITLE_KEY), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		return roll;
	}

	/**
	 * Select the allowed command roll that corresponds to the one used in the shape.
	 *
	 * @param pRollId the roll ID
	 */
	private void selectCommandRoll(String pRollId)
	{
		// A null roll ID falls back to the shape's roll summary. Unknown IDs select the dummy
		// command.
		if (pRollId == null)
			pRollId = mSteelShape.getRollIDSummary();
		if (pRollId == null)
			CommandRollDummy.getInstance().setSelected(true);
		else if (pRollId.equals("ROLL1"))
			CommandRoll1.getInstance().setSelected(true);
		else if (pRollId.equals("ROLL2"))
			CommandRoll2.getInstance().setSelected(true);
		else if (pRollId.equals("ROLL3"))
			CommandRoll3.getInstance().setSelected(true);
		else
			CommandRollDummy.getInstance().setSelected(true);
	}

	/**
	 * Writes the Roll ID in the status bar.
	 */
	private void writeRollIDMessage()
	{
		String message = null;
		String rollID = mSteelShape.getRollIDSummary();
		if (rollID != null) {
			// The group name, or the raw ID when no group exists, is looked up as a text resource.
			AProductGroup rollGroup = EListDB.getProductGroup(rollID);
			if (rollGroup != null)
				message = rollGroup.getName();
			else
				message = rollID;
		}
		String rollidMsg;
		if (message != null)
			rollidMsg = ATextResource.getText("MESSAGE_ROLL_ID")+ATextResource.getText(message)+"; ";
		else
			rollidMsg = "";

		String processidMsg;
		// The process ID is shown only when bit value 8 of the access key is set.
		if ((mProperties.getAccessKey() & 8L) != 0L)
			processidMsg = ATextResource.getText("MESSAGE_PROCESS_ID")+mSteelShape.getProcessID();
		else
			processidMsg = "";
		mIronListFrame.writeStatusMessage(rollidMsg+processidMsg);
	}

	/**
	 * Set the accessories.
	 *
	 * @param pAccessoriesType the accessories type
	 *
	 * @return true, if accessories exists in the database
	 */
	public boolean setAccessories(String pAccessoriesType)
	{
		AProductGroup accessoriesGroup = EListDB.getProductGroup(pAccessoriesType);
		if (accessoriesGroup == null) {
			showAccessoriesTable();
			return false;
		}
		// Only groups of art 3 are accepted as accessories. Anything else opens the table and
		// returns false.
		switch (accessoriesGroup.getArt()) {
		case 3:
			mPosition.setAccessoriesType(pAccessoriesType);
			mIronListFrame.getSelectionPanel().setSelections(mPosition);
			// The position takes the diameter chosen in the selection panel for the accessory.
			int accessoriesDiameter = mIronListFrame.getSelectionPanel().getSelectedAccessoriesDiameter();
			if (accessoriesDiameter != mPosition.getD()) {
				mPosition.setD(accessoriesDiameter);
			}
			return true;
		default:
			showAccessoriesTable();
			return false;
		}
	}

	/**
	 * Draw a terminator
	 *
	 * @param pType the terminator type
	 * @param pInsertionPoint the insertion point of the terminator
	 * @param pAngle the angle of the terminator
	 * @param pTerminatorKey the terminator key ("tb" or "te")
	 */
	@SneakyThrows
	private void drawTerminator(String pType, Point2D pInsertionPoint, int pAngle, String pTerminatorKey)
	{
		AProduct terminator       = null;
		AProduct product = null;

		// The product comes from the type's group by location key and diameter. When it is
		// missing, the subclass supplies one, which may be null.
		AProductGroup terminatorGroup = EListDB.getProductGroup(pType);
		if (terminatorGroup != null)
			product = terminatorGroup.getTerminator(pTerminatorKey, mPosition.getD());
		
		if (product != null) {
			terminator = (AProduct) product.clone();
			terminator.setShapeInsertionPoint(pInsertionPoint);
			terminator.setShapeAngle(pAngle);
			if (terminator instanceof AProductHL) {
				AProductHL productHL = (AProductHL) terminator;
				AProductGroup rollSet = null;
				if (mProperties.getRollSet() != null && mProperties.getRollSet().length() > 0)
					rollSet = EListDB.getProductGroup(mProperties.getRollSet());
				productHL.calculateBiegerolle(rollSet, mPosition.getTerminology());
			}
			else if (terminator instanceof AProductHR) {
				AProductHR productHR = (AProductHR) terminator;
				AProductGroup rollSet = null;
				if (mProperties.getRollSet() != null && mProperties.getRollSet().length() > 0)
					rollSet = EListDB.getProductGroup(mProperties.getRollSet());
				productHR.calculateBiegerolle(rollSet, mPosition.getTerminology());
			}
		}
		else
			terminator = getSpecialTerminator(pType, pInsertionPoint, pAngle);

		AProduct schemaTerminator = null;

		// The shape's terminator is set even when null, which clears it. Draw list entries are
		// added only for a non-null terminator.
		AShapeSchema schema = mSteelShape.getShapeSchema();
		if (pTerminatorKey.equals("tb")) {
			mSteelShape.setTerminatorBegin(terminator);
			schemaTerminator = schema.createAndSetTerminatorBegin();
		}
		else {
			mSteelShape.setTerminatorEnd(terminator);
			schemaTerminator = schema.createAndSetTerminatorEnd();
		}
		// Coordinates are computed before setTap and calculateLengthen, so the length includes the
		// new terminator.
		schema.calculateCoordinates();
		setTap(pTerminatorKey, terminator);
		calculateLengthen();

		if (terminator != null) {
			// add terminator to shape
			mDrawList.addElement(terminator);
			mDrawList.addElement(schemaTerminator);

			// Add dimension Roll
			AShapeDimensionRoll dimensionRoll = terminator.getDimensionRoll();
			if (dimensionRoll != null)
				mDrawList.addElement(dimensionRoll);

			// Add main dimension line
			AShapeDimensionLine dimensionLine = terminator.getDimensionLine();
			if (dimensionLine != null)
				mDrawList.addElement(dimensionLine);
			dimensionLine = schemaTerminator.getDimensionLine();
			if (dimensionLine != null)
				mDrawList.addElement(dimensionLine);
			// show Roll ID if set so
			setRollMeasuring(mProperties.isRollIdMeasured());
		}
		mIronListFrame.refreshGraphicEditor();
	}

	public abstract AProduct getSpecialTerminator(String pType, Point2D pInsertionPoint, int pAngle);

	/**
	 * Copies the terminator to the shape and draws it.
	 *
	 * @param pType the terminator type
	 * @param pTerminator the terminator
	 */
	@SneakyThrows
	protected void drawTerminator(String pType, AProduct pTerminator)
	{
		// The location comes from the terminator's own key ("tb" for begin, otherwise end).
		AProduct terminator = (AProduct) pTerminator.clone();
		AProduct schemaTerminator = null;

		AShapeSchema schema = mSteelShape.getShapeSchema();
		if (terminator.getKey().equals("tb")) {
			mPosition.setTerminatorBeginType(pType);
			terminator.setShapeInsertionPoint(mSteelShape.getTerminatorBeginPoint());
			terminator.setShapeAngle(mSteelShape.getTerminatorBeginAngle());
			mSteelShape.setTerminatorBegin(terminator);
			schemaTerminator = schema.createAndSetTerminatorBegin();
		}
		else {
			mPosition.setTerminatorEndType(pType);
			terminator.setShapeInsertionPoint(mSteelShape.getTerminatorEndPoint());
			terminator.setShapeAngle(mSteelShape.getTerminatorEndAngle());
			mSteelShape.setTerminatorEnd(terminator);
			schemaTerminator = schema.createAndSetTerminatorEnd();
		}
		setTap(terminator.getKey(), terminator);
		calculateLengthen();
		// Old elements with the key are deleted before the clone is added. In the reverse order
		// the new terminator would be removed too.
		deleteOldTermionators(terminator.getKey());
		mDrawList.addElement(terminator);
		mDrawList.addElement(schemaTerminator);

		// show Roll ID if set so
		setRollMeasuring(mProperties.isRollIdMeasured());
		mIronListFrame.refreshGraphicEditor();
	}

	protected abstract void setTap(String pTerminatorKey, AProduct pTerminator);

	public abstract void showTerminatorDialog(String pLocation);

	public abstract boolean isTerminatorDialogShowing();

	public abstract void forceNewTerminatorDialog();

	/**
	 * Shows the bendings roll dialog.
	 *
	 * @param pInputField the input field
	 */
	public void showBDDialog(AInputField pInputField)
	{
		mButtonBD = mSteelShape.getRollButton(pInputField);
		showBDDialog(mSteelShape.markBendingRoll(mButtonBD));
	}

	/**
	 * Show the bendings roll dialog.
	 *
	 * @param pButtonBD the button BD
	 */
	public void showBDDialog(AButton pButtonBD)
	{
		mButtonBD = pButtonBD;
		showBDDialog(mSteelShape.markBendingRoll(pButtonBD));
	}

	/**
	 * Marks the bending roll.
	 *
	 * @param pButtonBD the button BD
	 *
	 * @return the ASteelShapeCircle
	 */
	public ASteelShapeCircle markBendingRoll(AButton pButtonBD)
	{
		ASteelShapeCircle dimensionRoll = mSteelShape.markBendingRoll(pButtonBD);
		mIronListFrame.refreshGraphicEditor();
		return dimensionRoll;
	}

	/**
	 * Shows the Biegerollen dialog.
	 *
	 * @param pProduct the product
	 */
	private void showBDDialog(AProduct pProduct)
	{
		mIronListFrame.refreshGraphicEditor();
		// The dialog is created once and reused, so the action listener is registered only once.
		if (mBiegerollenDialog == null) {
			mBiegerollenDialog = new ABiegerollenDialog(mIronListFrame, mProperties);
			mBiegerollenDialog.addActionListener(mActionListener);
		}

		mBiegerollenDialog.setPosition(mPosition);
		mBiegerollenDialog.setRoll(pProduct);
		mBiegerollenDialog.pack();
		mBiegerollenDialog.setLocationRelativeTo(mIronListFrame);
		mBiegerollenDialog.setVisible(true);
	}

	/**
	 * Shows the angle dialog showing properties.
	 *
	 * @param pButtonAngle the button angle
	 */
	public void showAngleDialog(AButton pButtonAngle)
	{
		AShapeDimensionAngle dimensionAngle = mSteelShape.markAngle(pButtonAngle);
		mIronListFrame.refreshGraphicEditor();
		// The dialog works on the hypotenuse taken from the shape length. On a change, the angle
		// is applied first and then the dimension line with the new hypotenuse as its length.
		if (dimensionAngle != null) {
			AProduct shape = mSteelShape.getShape(pButtonAngle);
			dimensionAngle.setHypotenuse(shape.getLength());
			dimensionAngle.showProperties(mIronListFrame);
			if (dimensionAngle.isChanged()) {
				updateIronShape(dimensionAngle);
				AShapeDimensionLine dimLine = shape.getDimensionLine();
				dimLine.setLength(dimensionAngle.getHypotenuse());
				// The dimension line is updated second, so it takes the hypotenuse set by the
				// angle update.
				updateIronShape(dimLine);
			}
		}
	}

	/**
	 * Marks and shows the angle.
	 *
	 * @param pButtonAngle the button angle
	 *
	 * @return the AShapeDimensionAngle
	 */
	public AShapeDimensionAngle markAngle(AButton pButtonAngle)
	{
		AShapeDimensionAngle dimensionAngle = mSteelShape.markAngle(pButtonAngle);
		mIronListFrame.refreshGraphicEditor();
		return dimensionAngle;
	}

	/**
	 * Unmarks all.
	 */
	public void unmarkAll()
	{
		if (mSteelShape != null) {
			mSteelShape.unmarkAll();
			mSteelShape.markBendingRoll(null);
			mIronListFrame.refreshGraphicEditor();
		}
	}

	/**
	 * Shows the production text dialog.
	 */
	public void showProductionTextDialog()
	{
		AProductionTextDialog productionTextDialog = AProductionTextDialog.getInstance(mIronListFrame);
		productionTextDialog.setText(mPosition.getProductionText());
		if (productionTextDialog.showIt()) {
			mPosition.setProductionText(productionTextDialog.getText());
			setChanged();
		}
	}

	/**
	 * Sets the roll set.
	 *
	 * @param pRollSet the new roll set
	 */
	public void setRollSet(String pRollSet)
	{
		mProperties.setRollSet(pRollSet);
		mProperties.saveProperties();
		mIronListFrame.setRollSet(pRollSet);
		mPosition.setRollSet(pRollSet);
	}

	/**
	 * Sets the dialog text.
	 */
	public void setDialogText()
	{
		if (mBiegerollenDialog != null)
			mBiegerollenDialog.textInit();
	}

	/**
	 * Sets the position changed flag.
	 */
	public void setChanged()
	{
		mPosition.setChanged(true);
		mActionListener.setChanged(true);
	}

	/**
	 * Resets the position changed flag.
	 */
	public void resetChanged()
	{
		mPosition.setChanged(false);
		mActionListener.resetChanged();
	}

	/**
	 * Disposes the roll dialog and updates the shape.
	 *
	 * @param pActionCommand the action command
	 */
	public void disposeBDDialog(int pActionCommand)
	{
		AProduct roll = null;

		// 632 takes the new roll and 633 restores the old one. 634 takes the new roll and marks
		// the bending roll again. Any other command passes a null roll to update.
		switch (pActionCommand) {
		case Defines.ACTION_BD_DIALOG_OK:
			roll = mBiegerollenDialog.getNewRoll();
			break;
		case Defines.ACTION_BD_DIALOG_CANCEL:
			roll = mBiegerollenDialog.getOldRoll();
			break;
		case Defines.ACTION_BD_DIALOG_APPLY:
			roll = mBiegerollenDialog.getNewRoll();
			mSteelShape.markBendingRoll(mButtonBD);
			break;
		default:
			break;
		}
		// When the root shape does not take the roll and a terminator is selected, the terminator
		// and its schema copy are updated. The root end point is then shortened by the
		// terminator's new reduced length.
		if (!mSteelShape.update(roll, mButtonBD) && mSelectedTerminator != null) {
			mSelectedTerminator.update(roll, mButtonBD);
			AShapeSchema schema = mSteelShape.getShapeSchema();
			AProduct schemaTerminator = null;
			if (mSelectedTerminator.getKey().equals("tb"))
				schemaTerminator = schema.getTerminatorBegin();
			else
				schemaTerminator = schema.getTerminatorEnd();
			schemaTerminator.update(roll, mButtonBD);
			
			int reducedLength = mSelectedTerminator.getReducedLength();
			if (mSelectedTerminator.getKey().equals("tb"))
				mSteelShape.reduceTerminatorBeginPoint(reducedLength);
			else
				mSteelShape.reduceTerminatorEndPoint(reducedLength);
			
		}
		writeRollIDMessage();
		calculateLengthen();
		mIronListFrame.refreshGraphicEditor();
	}

	public abstract void showAccessoriesTable();
	public abstract void cancelReduktionsmuffenDialog();
	public abstract void disposeReduktionsmuffenDialog();
	public abstract void setReduktionsmuffe(String pLocation, String pTerminatorType, int pMainDiameter, int pReducedDiameter);

	/**
	 * Updates the iron shape when one of the part is edited by mouse and the parts are relocated.
	 *
	 * @param pDefaultGraphicElement the selected part of the steel shape
	 */
	public boolean updateIronShape(I_GraphicElement pDefaultGraphicElement)
	{
		System.out.println("src-core..A_IronListModel.updateIronShape(4:begin) steelShape="+mSteelShape);
		if (mSteelShape != null) {
			ToolBarCommandPlan.getInstance().showShape();
			// A dimension line edit triggers verifySteelLength only when the shape reports that
			// the update was applied.
			if (pDefaultGraphicElement instanceof AShapeDimensionLine) {
				if (mSteelShape.update(0, (AShapeDimensionLine) pDefaultGraphicElement))
					verifySteelLength();
			}
			else if (pDefaultGraphicElement instanceof AShapeDimensionAngle) {
				mSteelShape.update(0, (AShapeDimensionAngle) pDefaultGraphicElement);
			}
			else if (!(pDefaultGraphicElement instanceof AShapeDimensionRoll)) {
				System.out.println("A_IronListModel.updateIronShape(4.1 end) true");
				return true;
			}
			else {
				AShapeDimensionRoll dimensionRoll = (AShapeDimensionRoll) pDefaultGraphicElement;
				AProduct shape = mSteelShape.getSelectedShape(dimensionRoll);
				if (shape != null) {
					// Exactly one of mButtonBD and mSelectedTerminator stays set. disposeBDDialog
					// uses it to know whether a bending roll or a terminator was edited.
					if (shape instanceof ASteelShapeCircle) {
						ASteelShapeCircle circleShape = (ASteelShapeCircle) shape;
						mButtonBD = circleShape.getRollButton();
						mSelectedTerminator  = null;
					}
					else {
						mSelectedTerminator = shape;
						mButtonBD = null;
					}
					showBDDialog(shape);
				}
			}
			boolean retVal = updateIronShape(false);
			System.out.println("A_IronListModel.updateIronShape(4.2 end) retVal="+retVal);
			return retVal;
		}
		System.out.println("A_IronListModel.updateIronShape(4.3 end) true");
		return true;
	}

	/**
	 * Updates the iron shape when one of the part is edited by input field and the parts are relocated.
	 *
	 * @param pInputField the input field
	 */
	public boolean updateIronShape(AInputField pInputField)
	{
		System.out.println("src-core..A_IronListModel.updateIronShape(1.begin) pInputField="+pInputField);
		if (mSteelShape != null) {
			ToolBarCommandPlan.getInstance().showShape();
			System.out.println("src-core..A_IronListModel.updateIronShape(1.1)");
			// verifySteelLength runs only when the input field actually changed the shape.
			if (mSteelShape.update(pInputField))
				verifySteelLength();
			System.out.println("src-core..A_IronListModel.updateIronShape(1.2)");
			boolean retVal = updateIronShape(false);
			System.out.println("src-core..A_IronListModel.updateIronShape(1.3 end) retVal="+retVal);
			return retVal;
		}
		return true;
	}

	/**
	 * Updates the iron shape when the steel diameter has changed.
	 *
	 * @param pDiameter the diameter
	 */
	public boolean updateIronShape(int pDiameter)
	{
		System.out.println("src-core..A_IronListModel.updateIronShape(5:begin)");
		if (mSteelShape != null) {
			ToolBarCommandPlan.getInstance().showShape();
			// Special shapes derive child lengths from the root (B1, A, B). They are redrawn from
			// the form number at the current root length instead of being updated in place.
			if (mSteelShape.isSpecialShape()) {
				drawShape(mProperties.getFormNumber(), mSteelShape.getLength());
				System.out.println("src-core..A_IronListModel.updateIronShape(5.1 end) true)");
				return true;
			}

			AProductGroup steelGroup = EListDB.getProductGroup(mPosition.getSteelType());

			if (steelGroup != null) {
				AProductGroup rollSet = null;
				if (mProperties.getRollSet() != null && mProperties.getRollSet().length() > 0)
					rollSet = EListDB.getProductGroup(mProperties.getRollSet());

				// Terminators are revalidated because the diameter changed.
				ASteel newSteel = (ASteel) steelGroup.getProduct(pDiameter);
				mSteelShape.update(newSteel, rollSet);
				boolean retVal = updateIronShape(true);
				System.out.println("src-core..A_IronListModel.updateIronShape(5.2 end) retVal="+retVal);
				return retVal;
			}
		}
		System.out.println("src-core..A_IronListModel.updateIronShape(5.3 end) false)");
		return false;
	}

	/**
	 * Updates the iron shape when a new diameter group is chosen for the steel.
	 *
	 * @param pSteelGroup the steel group
	 *
	 * @return true, if successful
	 */
	@SneakyThrows
	public boolean updateIronShape(AProductGroup pSteelGroup)
	{
		// Updates the model when a new steel group is chosen.
		System.out.println("A_IronListModel.updateIronShape(2:begin) position.hash="+mPosition.hashCode());
		if (mSteelShape != null) {
			ToolBarCommandPlan.getInstance().showShape();
			if (pSteelGroup != null) {
				// setSelectionD may change the position's diameter to one the new group offers.
				// The old value is kept so the change can be detected below.
				int oldDiameter = mPosition.getD();
				mIronListFrame.getSelectionPanel().setSelectionD(oldDiameter, pSteelGroup);
				ASteel rootShape = (ASteel) pSteelGroup.getProduct(mPosition.getD());
				ASteel steelShape = (ASteel) rootShape.clone();
				steelShape.copy(mSteelShape);
				steelShape.setMeasurePanel(mIronListFrame.getMeasurePanel());

				// The new root replaces the old one at the same draw list index, so drawing order
				// is kept. copy() brings over the existing shape.
				int index = mDrawList.indexOf(mSteelShape);
				mDrawList.set(index, steelShape);
				mSteelShape = steelShape;
				mDrawList.updateAllElements();
				// A changed diameter goes through the diameter update, which also rebuilds special
				// shapes. Otherwise a full recalculation with terminator validation runs.
				if (oldDiameter != mPosition.getD()) {
					if (!updateIronShape(mPosition.getD())) {
						System.out.println("A_IronListModel.updateIronShape(2.1) end) false");
						return false;
					}
				}
				else if (!updateIronShape(true)) {
					System.out.println("A_IronListModel.updateIronShape(2.2 end) false");
					return false;
				}
				drawInoxImage();
				mIronListFrame.refreshGraphicEditor();
				System.out.println("A_IronListModel.updateIronShape(2.3 end) true");
				return true;
			}
		}
		System.out.println("A_IronListModel.updateIronShape(2.4 end");
		return false;
	}

	/**
	 * Calculate new lengths and coordinates of the lines and shape positions and updates them.
	 *
	 * @param pValidateTerminator if true all terminators will be revalidated
	 */
	protected boolean updateIronShape(boolean pValidateTerminator)
	{
		System.out.println("src-core..A_IronListModel.updateIronShape(3:begin)");
		// Order matters. Reduced lengths first, then lengths and weights, then terminator
		// positions, then all draw elements.
		mSteelShape.calculateReducedLength();
		String errorMessage = calculateLengthen();
		updateTerminators(pValidateTerminator);
		mDrawList.updateAllElements();
		// A changed shape resets the editor. Otherwise a refresh is enough.
		if (mSteelShape.isChanged()) {
			mSteelShape.resetChanged();
			mIronListFrame.resetGraphicEditor();
		}
		else
			mIronListFrame.refreshGraphicEditor();

		// The length test message is shown after the redraw, and the update reports false.
		if (errorMessage != null) {
			JOptionPane.showMessageDialog(ALibGlobals.getFrame(), errorMessage, ATextResource.getText("ERROR_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Updates all parts of the iron shape with the given roll.
	 *
	 * @param pRollId the roll ID
	 */
	public boolean updateRoll(String pRollId)
	{
		if (mSteelShape != null) {
			ToolBarCommandPlan.getInstance().showShape();
			AProductGroup rollGroup = EListDB.getProductGroup(pRollId);
			if (rollGroup != null) {
				ARoll roll = rollGroup.getRoll(mSteelShape.getD());
				if (roll != null) {
					// The roll diameter is set for the steel's own diameter before it is applied
					// to every part.
					roll.setBD(roll.getRollDiameter(mSteelShape.getD()));
					mSteelShape.update(roll);
					boolean retVal = updateIronShape(true);
					writeRollIDMessage();
					return retVal;
				}
			}
		}
		// Reached when no roll group or no roll exists for the steel diameter. The method then
		// returns false.
		if (mSteelShape != null)
			System.out.println("Keine Rolle gefunden für Stahldurchmesser "+mSteelShape.getD());
		return false;
	}

	/**
	 * Changes the roll measuring.
	 *
	 * @param pIsRoolIdMeasured if set true the roll ID will be displayed under the bending roll
	 */
	public void changeRollMeasuring(boolean pIsRoolIdMeasured)
	{
		mProperties.setRollMeasuring(pIsRoolIdMeasured);
		mProperties.saveProperties();
		mPosition.setRollMeasuring(pIsRoolIdMeasured);
		mPosition.setChanged(true);
		setRollMeasuring(pIsRoolIdMeasured);
	}

	/**
	 * Displays the roll ID under the bending roll if set true.
	 *
	 * @param pIsRoolIdMeasured if set true the roll ID will be displayed under the bending roll
	 */
	private void setRollMeasuring(boolean pIsRoolIdMeasured)
	{
		if (mSteelShape != null) {
			ToolBarCommandPlan.getInstance().showShape();
			mSteelShape.setRollMeasuring(pIsRoolIdMeasured);
			mIronListFrame.refreshGraphicEditor();
		}
	}

	/**
	 * Marks the length.
	 *
	 * @param pInputField the input field
	 */
	public void markLength(AInputField pInputField)
	{
		if (mSteelShape != null) {
			mSteelShape.markLength(pInputField);
			mIronListFrame.refreshGraphicEditor();
		}
	}

	/**
	 * Unmarks the length.
	 *
	 * @param pInputField the input field
	 */
	public void unmarkLength(AInputField pInputField)
	{
		System.out.println("src-core..A_IronListModel.unmarkLength()");
		if (mSteelShape != null) {
			mSteelShape.unmarkLength(pInputField);
			mIronListFrame.refreshGraphicEditor();
		}
	}

	/**
	 * Updates the length mass factor of the root shape.
	 */
	public void updateLengthMassFactor()
	{
		updateLengthMassFactor(mSteelShape);
	}

	/**
	 * Updates the length mass factor.
	 *
	 * @param pSteelShape the steel shape
	 */
	private void updateLengthMassFactor(ASteel pSteelShape)
	{ 
		// The factor follows the measure unit of the global properties. A null shape is ignored.
		if ( pSteelShape != null) {
			AProperties properties = (AProperties) ALibGlobals.getProperties();
			pSteelShape.setLengthMassFactor(properties.getMeasureUnit());
		}
	}

	/**
	 * Updates the terminators after relocating child shapes.
	 *
	 * @param pValidate if true old terminator will be validated if diameter or shape changes
	 */
	public void updateTerminators(boolean pValidate)
	{
		System.out.println("src-core..A_IronListModel.updateTerminators()");
		AShapeSchema schema = mSteelShape.getShapeSchema();
		AProduct terminator = mSteelShape.getTerminatorBegin();
		if (terminator != null) {
			// WHR and WHL are always repositioned with the current diameter and never revalidated,
			// whatever pValidate says. These types are expected to be ABuegelR and ABuegelL.
			if (terminator.getType().equals("WHR")) {
				ABuegelR buegel = (ABuegelR) terminator;
				buegel.setD(mPosition.getD());

				int reducedLength = terminator.getReducedLength();
				mSteelShape.reduceTerminatorBeginPoint(reducedLength);
				terminator.setShapeInsertionPoint(mSteelShape.getTerminatorBeginPoint());
				terminator.setShapeAngle(mSteelShape.getTerminatorBeginAngle());
				terminator.updateValues();

				schema.reduceTerminatorBeginPoint(reducedLength);
			}
			else {
				// Validation applies the terminator type again through setTerminator, which
				// deletes and redraws it. The else branch only moves the existing one.
				if (pValidate)
					setTerminator("begin", terminator.getType(), false);
				else { // update only XY-coordinates
					int reducedLength = terminator.getReducedLength();
					mSteelShape.reduceTerminatorBeginPoint(reducedLength);
					terminator.setShapeInsertionPoint(mSteelShape.getTerminatorBeginPoint());
					terminator.setShapeAngle(mSteelShape.getTerminatorBeginAngle());
					terminator.updateValues();
					AProduct schemaTerminator = schema.getTerminatorBegin();
					if (schemaTerminator != null)
						schemaTerminator.updateValues();
				}
			}
		}

		terminator = mSteelShape.getTerminatorEnd();
		if (terminator != null) {
			if (terminator.getType().equals("WHL")) {
				ABuegelL buegel = (ABuegelL) terminator;
				buegel.setD(mPosition.getD());
				int reducedLength = terminator.getReducedLength();
				mSteelShape.reduceTerminatorEndPoint(reducedLength);
				terminator.setShapeInsertionPoint(mSteelShape.getTerminatorEndPoint());
				terminator.setShapeAngle(mSteelShape.getTerminatorEndAngle());
				terminator.updateValues();
				schema.reduceTerminatorEndPoint(reducedLength);
			}
			else {
				if (pValidate)
					setTerminator("end", terminator.getType(), false);
				else { // update only XY-coordinates
					int reducedLength = terminator.getReducedLength();
					mSteelShape.reduceTerminatorEndPoint(reducedLength);
					terminator.setShapeInsertionPoint(mSteelShape.getTerminatorEndPoint());
					terminator.setShapeAngle(mSteelShape.getTerminatorEndAngle());
					terminator.updateValues();
					AProduct schemaTerminator = schema.getTerminatorEnd();
					if (schemaTerminator != null)
						schemaTerminator.updateValues();
				}
			}
		}
		// Schema coordinates are recalculated after both ends have moved, and the position is
		// always marked as changed.
		schema.calculateCoordinates();
		schema.updateTerminatorBeginLocation();
		schema.updateTerminatorEndLocation();
		setChanged();
	}

	/**
	 * Changes the future process ID.
	 *
	 * @param pProcessID the new process ID
	 */
	public boolean updateProcessID(String pProcessID)
	{
		if (mSteelShape != null && pProcessID != null) {
			mSteelShape.setProcessID(pProcessID);
			writeRollIDMessage();
			setChanged();
			return true;
		}
		return false;
	}

	/**
	 * Prepends a steel shape as a first child of the shape with length of 500 and angle of 90°.
	 */
	public void prependSteelShape()
	{
		System.out.println("src-core..A_IronListModel.prependSteelShape(500,90)");
		StandardModel standardModel = (StandardModel) ALibGlobals.getModel();
		// The undo edit is posted before the change. The new shape's process ID is forced to BG1.
		standardModel.postEdit("GRAPHICS_CONTEXT_ITEM_PREPEND");
		prependSteelShape(500, 90);
		updateProcessID("BG1");
		mPosition.setProcessID(mSteelShape.getProcessID());
		mIronListFrame.getSelectionPanel().setFields(mPosition);
	}

	/**
	 * Prepends a shape with the given length and angle to the root shape.
	 *
	 * @param pLength the length
	 * @param pAngle the rotation angle of the shape
	 */
	public void prependSteelShape(int pLength, int pAngle)
	{
		prependSteelShape(pLength, pAngle, mProperties.getBasicRollID());
	}

	/**
	 * Prepends a shape with the given length and angle to the root shape and sets the roll ID.
	 *
	 * @param pLength the length
	 * @param pAngle the rotation angle of the shape
	 * @param pRollID the bending roll to use  
	 */
	public void prependSteelShape(int pLength, int pAngle, String pRollID)
	{
		System.out.println("src-core..A_IronListModel.prependSteelShape() length="+pLength+" angle="+pAngle);
		if (mSteelShape == null)
			return;

		try {
			// The bending roll takes the current first shape's angle. The child is at that angle
			// plus pAngle: a first shape at 0° with pAngle 90 gives 90°.
			int angle = mSteelShape.getFirstShapeAngle();

			drawSteelCircleShape(PREVIOUS_CIRCLE_STEEL_SHAPE, angle, pRollID);
			drawSteelChildShape(FIRST_CHILD_STEEL_SHAPE, pLength, angle+pAngle, 0.0);
			mSteelShape.calculateReducedLength();
			calculateLengthen();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
			return;
		}
		// Terminators are only moved to the new end, not revalidated. The form number is cleared,
		// so a later redraw of this shape uses form 11.
		updateTerminators(false);
		mIronListFrame.getSelectionPanel().setFields(mPosition);
		mProperties.setFormNumber("");
		setChanged();
		writeRollIDMessage();
		System.out.println("src-core..A_IronListModel.prependSteelShape(end)");
	}

	/**
	 * Appends a steel shape as a last child of the shape with length of 500 and angle of -90°.
	 */
	public void appendSteelShape()
	{
		StandardModel standardModel = (StandardModel) ALibGlobals.getModel();
		standardModel.postEdit("GRAPHICS_CONTEXT_ITEM_APPEND");
		appendSteelShape(500, -90);
		updateProcessID("BG1");
		mPosition.setProcessID(mSteelShape.getProcessID());
		mIronListFrame.getSelectionPanel().setFields(mPosition);
	}

	/**
	 * Appends a shape with the given length and angle to the last child of the root shape.
	 *
	 * @param pLength the length
	 * @param pAngle the rotation angle of the shape
	 */
	public void appendSteelShape(int pLength, int pAngle)
	{
		appendSteelShape(pLength, pAngle, mProperties.getBasicRollID());
	}

	/**
	 * Appends a shape with the given length and angle to the last child of the root shape and sets the roll ID.
	 *
	 * @param pLength the length
	 * @param pAngle the rotation angle of the shape
	 * @param pRollID the bending roll to use  
	 */
	public void appendSteelShape(int pLength, int pAngle, String pRollID)
	{
		if (mSteelShape == null)
			return;

		try {
			// Same steps as prepend, but at the last shape: a last shape at 0° with pAngle -90
			// gives -90°.
			int angle = mSteelShape.getLastShapeAngle();
			drawSteelCircleShape(NEXT_CIRCLE_STEEL_SHAPE, angle, pRollID);
			drawSteelChildShape(LAST_CHILD_STEEL_SHAPE, pLength, angle+pAngle, 0.0);
			mSteelShape.calculateReducedLength();
			calculateLengthen();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
			return;
		}
		updateTerminators(false);
		mIronListFrame.getSelectionPanel().setFields(mPosition);
		mProperties.setFormNumber("");
		setChanged();
		writeRollIDMessage();
	}

	/**
	 * Calculates the lengths and weights of the current position.
	 *
	 * @return the error message of the length test, or null
	 */
	private String calculateLengthen()
	{
		System.out.println("src_core..A_IronListModel.calculateLengthen(begin.0)");
		return calculateLengthen(mPosition, mSteelShape);
	}

	/**
	 * Calculates the lengths and weights of the steel shape and sets them in the position.
	 *
	 * @param pPosition the position
	 * @param pSteelShape the steel shape
	 *
	 * @return the error message of the length test, or null
	 */
	public String calculateLengthen(APosition pPosition, ASteel pSteelShape)
	{
		System.out.println("src-core..A_IronListModel.calculateLengthen(begin.1)");

		int effLength     = 0;
		int theoLength    = 0;
		int redLength     = 0;
		int deltaL        = 0;

		// The reduced length starts from the effective length. The theoretical length is taken
		// separately and never gets the terminator deltas.
		effLength = theoLength = pSteelShape.calculateEffectiveLength();
		theoLength = pSteelShape.calculateTheoreticalLength();
		redLength = effLength;
		System.out.println("src-core..A_IronListModel.calculateLengthen(0) effLength=redLength="+effLength+" theoLength="+theoLength);


		// check terminator Begin
		AProduct terminatorBegin = pSteelShape.getTerminatorBegin();

		if (terminatorBegin != null) {
			deltaL = calculateTerminatorDeltaL(terminatorBegin, true);
			System.out.println("src-core..A_IronListModel.calculateLengthen(termBegin.1) redLength="+redLength+" deltaL="+deltaL);
			redLength += deltaL;
			if (terminatorBegin.getType().equals("BCP2")) { }
			System.out.println("src-core..A_IronListModel.calculateLengthen(termBegin.2) redLength="+redLength+" deltaL="+terminatorBegin.getDeltaL()+" xMax="+Globals.getBCP2_xMax());
		}

		// check terminator End
		AProduct terminatorEnd = pSteelShape.getTerminatorEnd();

		if (terminatorEnd != null) {
			deltaL = calculateTerminatorDeltaL(terminatorEnd, true);
			System.out.println("src-core..A_IronListModel.calculateLengthen(termEnd.1) redLength="+redLength+" deltaL="+deltaL);
			redLength += deltaL;

			int xMax = 0;
			if (terminatorEnd.getType().equals("BCP2")) { }
			System.out.println("src-core..A_IronListModel.calculateLengthen(termEnd.2) deltaL="+deltaL+" xMax="+xMax+" redLength="+redLength+" deltaL="+terminatorEnd.getDeltaL()+" xMax="+Globals.getBCP2_xMax());
		}

		// Worked example: effective 2000, begin deltaL +50, end deltaL +50, double fitting 20
		// gives 2080. The weight is weightProMM × 2080. The theoretical weight uses the
		// theoretical length.
		redLength -= reduceLengthOfDoubleFitting(pSteelShape);
		System.out.println("src-core/../A_IronListModel.calculateLengthen(3) effLength="+effLength+" theoLength="+theoLength+" redLength="+redLength);

		// calculate common values
		pPosition.setWeight(pSteelShape.getWeightProMM() * redLength);
		pPosition.setTheoreticalWeight(pSteelShape.getWeightProMM() * theoLength);

		// set length for decreased shape
		pPosition.setLength(redLength);
		pPosition.setTheoreticalLength(theoLength);

		// Lengths and weights are written to the position before the length test. A failing test
		// still leaves the new values in place, and its message is returned (null when the length
		// passes).
		String errorMessage = pSteelShape.testLength();
		System.out.println("src-core..A_IronListModel.calculateLengthen(end) errorMessage="+errorMessage+" redLength="+redLength);
		return errorMessage;
	}
	
	public abstract int reduceLengthOfDoubleFitting(ASteel pSteelShape);

	public abstract void verifySteelLength();

	/**
	 * Calculates the terminator delta l.
	 *
	 * @param pTerminator the terminator
	 * @param pEffectiveLenght the effective length
	 *
	 * @return the int
	 */
	private int calculateTerminatorDeltaL(AProduct pTerminator, boolean pEffectiveLenght)
	{
		int deltaL = 0;
		// A special delta from the subclass takes precedence over the built-in HL and HR rules.
		// Both calls in calculateLengthen pass true, so the effective delta is taken.
		Integer dL = getSpecialDeltaL(pTerminator);
		if (dL != null)
			deltaL = dL.intValue();
		else if (pTerminator.getType().equals("HL")) {
			if (pEffectiveLenght)
				deltaL = pTerminator.getDeltaL();
			else {
				AProductHL terminatorHL = (AProductHL) pTerminator;
				deltaL = terminatorHL.getTheoreticalDeltaL();
			}
		}
		else if (pTerminator.getType().equals("HR")) {
			if (pEffectiveLenght)
				deltaL = pTerminator.getDeltaL();
			else {
				AProductHR terminatorHR = (AProductHR) pTerminator;
				deltaL = terminatorHR.getTheoreticalDeltaL();
			}
		}
		else
			deltaL = pTerminator.getDeltaL();
		return deltaL;
	}

	/**
	 * Creates the QR-code of the position.
	 * 
	 * @param pList steel list: 0=primary list, 1=secondary list
	 * @param pPosition the position
	 * @param pSteelShape the steel shape
	 */
	private void createCodeOfPosition(int pList, APosition pPosition, ASteel pSteelShape)
	{
		try {
			//	information about the position (steel list, product)
			mPositionOrderNumber++;
			try {
				CodeManager.init(134, "L");
	 		}
			catch (Throwable e) { System.out.println("A_IronListModel.createCodeOfPosition() Exception:"+e); }

			pPosition.addCode(String.valueOf(pList), mPositionOrderNumber);
			// '|' marks a steel root and '{' accessories. parseCode reads the same markers back.
			if (pSteelShape != null)
				pSteelShape.addCode('|');
			else {
				AProduct accessories = pPosition.getAccessories();
				if (accessories != null)
					accessories.addCode('{');
			}
			CodeManager.addCodeBlockEnd();
			//	generate the QR-code image of the position
			BufferedImage image = CodeManager.generateQRcode(100, 100);
			pPosition.setCodeImage(image);
		}
		catch (Exception ex) { ex.printStackTrace(); } 
	}

	/**
	 * Builds the project data and the positions from the code string.
	 *
	 * @param pCode the code string
	 * @param pProjectTreePanel the project tree panel
	 *
	 * @throws Exception if the code cannot be parsed correctly
	 */
	public void parseCode(String pCode, AProjectTreePanel pProjectTreePanel) throws Exception
    {
		APosition position = null;

		// The code is a sequence of lines. StringTokenizer never returns an empty token, so blank
		// lines are skipped and charAt(0) always has a character to read. The first character of
		// each line picks the block type.
		StringTokenizer st = new StringTokenizer(pCode.toString(), String.valueOf('\n'));
		if (st.hasMoreTokens()) {
			String token = st.nextToken();
			// A block parser reads up to the first line that is not its own and returns it. That
			// line is handled next, without reading a new one. When the input runs out, the parser
			// returns null and this loop ends.
			for ( ; token != null; ) {
				// cases that parse a block continue with the token returned by the block parser
				switch (token.charAt(0)) {
				// '+' starts a new position. It becomes the current position and is saved in the
				// tree before the root shape, child shapes and terminators that follow are drawn
				// into it.
				case '+':
					position = new APosition();
					token = position.parseCode(st);
					position.setCalculated(true);
					position.setLengthenType(mProperties.getLengthenType());
					position.setMeasureUnit(mProperties.getMeasureUnit());
					mIronListFrame.setPosition(position);
					setPosition(position);
					pProjectTreePanel.saveNode(position, false);
					continue;
				case '-':
					AProject project = (AProject) pProjectTreePanel.getProject();
					token = project.parseCode(st);
					System.out.println("A_IronListModel.parseCode() programmName="+project.getProgramName());
					continue;
				case '.':
					AAddress addressIngenieur = new AAddress();
					token = addressIngenieur.parseCode(st);
					project = (AProject) pProjectTreePanel.getProject();
					project.setExternEngineer(addressIngenieur);
					continue;
				case ';':
					AAddress addressDelivery = new AAddress();
					token = addressDelivery.parseCode(st);
					pProjectTreePanel.setAddress("DEFAULT_LIEFERADRESSE", addressDelivery);
					continue;
				case ':':
					AAddress addressContractor = new AAddress();
					token = addressContractor.parseCode(st);
					pProjectTreePanel.setAddress("DEFAULT_BAUUNTERNEHMER", addressContractor);
					continue;
				case '|':
					token = parseCode4RootShape(st);
					continue;
				case '>':
					token = parseCode4ChildShape(st, true);
					continue;
				case '<':
					token = parseCode4ChildShape(st, false);
					continue;
				case '[': {
					String terminatorType = token.substring(1);
					token = parseCode4Terminator(terminatorType, st, "begin");
					} continue;
				case ']': {
					String terminatorType = token.substring(1);
					token = parseCode4Terminator(terminatorType, st, "end");
					} continue;
				// The accessories case has no continue. It falls through to the read below,
				// because the type is on the same line as the marker.
				case '{': {
					String accessoriesType = token.substring(1);
					setAccessories(accessoriesType);
					}
				}
				if (st.hasMoreTokens())
					token = st.nextToken();
				else
					token = null;
			}
		}
    }

	/**
	 * Parses the root shape code.
	 *
	 * @param pST the string tokenizer
	 *
	 * @return the first token not belonging to the root shape
	 *
	 * @throws Exception if error by parsing code
	 */
	private String parseCode4RootShape(StringTokenizer pST) throws Exception
	{
		int shapeLength = 0;
		int shapeAngle = 0;
		String nextToken = null;
		// P carries the length and Q the angle. Any other line ends the block. A malformed number
		// throws NumberFormatException, which leaves parseCode.
		for ( ; pST.hasMoreTokens(); ) {
			String token = pST.nextToken();
			switch (token.charAt(0)) {
			case 'P':
				shapeLength = Integer.parseInt(token.substring(1));
				continue;
			case 'Q':
				shapeAngle = Integer.parseInt(token.substring(1));
				continue;
			default:
				nextToken = token;
				}
			break;
		}
		// A missing or zero length draws no root shape. Later child and terminator lines then act
		// on whatever root shape is current.
		if (shapeLength > 0) {
			if (drawSteelRootShape(shapeLength, shapeAngle, "", mPosition.getProcessID()) != null)
				calculateLengthen();
		}
		return nextToken;
	}

	/**
	 * Parse one child code.
	 *
	 * @param pST the string tokenizer
	 * @param pIsNextShape true to append the child, false to prepend it
	 *
	 * @return the first token not belonging to the child shape
	 *
	 * @throws Exception if error by parsing code
	 */
	private String parseCode4ChildShape(StringTokenizer pST, boolean pIsNextShape) throws Exception
	{
		int shapeLength = 0;
		int shapeAngle = 0;
		String rollId = null;
		String effRollId = null;
		int bdPractical = 0;

		String nextToken = null;
		// R and S keep only the number after the letter, so "R1" becomes "ROLL1". Without an R
		// line, the roll ID passed on is null.
		for ( ; pST.hasMoreTokens(); ) {
			String token = pST.nextToken();
			switch (token.charAt(0)) {
			case 'P':
				shapeLength = Integer.parseInt(token.substring(1));
				continue;
			case 'Q':
				shapeAngle = Integer.parseInt(token.substring(1));
				continue;
			case 'R':
				rollId = "ROLL"+token.substring(1);
				continue;
			case 'S':
				effRollId = "ROLL"+token.substring(1);
				continue;
			case 'T':
				bdPractical = Integer.parseInt(token.substring(1));
				continue;
			default:
				nextToken = token;
				}
			break;
		}
		// '>' appends the child and '<' prepends it. Each child adds a bending roll before it, as
		// in appendSteelShape and prependSteelShape.
		if (shapeLength > 0) {
			if (pIsNextShape)
				appendSteelShape(shapeLength, shapeAngle, rollId);				
			else
				prependSteelShape(shapeLength, shapeAngle, rollId);				
		}
		return nextToken;
	}

	/**
	 * Parses the code4 terminator.
	 *
	 * @param pTerminatorType the terminator type
	 * @param pST the string tokenizer
	 * @param pLocation the location where the terminator is placed ("begin" or "end")
	 *
	 * @return the string
	 *
	 * @throws Exception if error by parsing
	 */
	private String parseCode4Terminator(String pTerminatorType, StringTokenizer pST, String pLocation) throws Exception
	{
		String      nextToken = null;

		// D2 is reset for every terminator block, so a reduction muff from an earlier block is not
		// carried over.
		mPosition.setD2(0);
		for ( ; pST.hasMoreTokens(); ) {
			String token = pST.nextToken();
			switch (token.charAt(0)) {
			case 'F':
				mPosition.setD2(Integer.parseInt(token.substring(1)));
				continue;
			default:
				nextToken = token;
				}
			break;
		}
		// A positive F diameter routes the terminator through setReduktionsmuffe. Otherwise it is
		// set directly with the muff dialog suppressed, because this is a parse.
		if (pTerminatorType != null) {
			if (mPosition.getD2() > 0)
				setReduktionsmuffe(pLocation, pTerminatorType, mPosition.getD(), mPosition.getD2());
			else
				setTerminator(pLocation, pTerminatorType, true, false);
		}
		return nextToken;
	}

	protected abstract Integer getSpecialDeltaL(AProduct pTerminator);

	/**
	 * Resets the input field locale.
	 */
	public void resetInputFieldLocale()
	{
		if (mSteelShape != null)
			mSteelShape.resetInputFieldLocale();
	}

	/**
	 * Clear stock list and properties.
	 */
	public void clearStockList()
	{
		// The list is dropped together with the stock list held in the properties.
		if (mStockList != null) {
			for (I_Stock stock : mStockList)
				stock = null;
			mStockList = null;
		}
		mProperties.deleteStockList();
	}

	/**
	 * Creates the QR-codes of the project.
	 */
	private void createCodeOfProject()
	{
		try { //	information about the project
			CodeManager.init(200, "L");
			AProject projectNode = (AProject) ALibGlobals.getProject();
			// This must run after every position has been coded, since it reads the final order
			// number.
			projectNode.setNumberOfExpectedPositions(mPositionOrderNumber);
			projectNode.addCode();
			//	information about the owner
			AOwner owner = AOwner.loadOwner();
			if (owner != null)
				owner.addCode();
			//	information about the delivery's address
			AAddressDB.init("default", mProperties.getAddressPath());
			I_ProjectTreePanel projectTreePanel = (I_ProjectTreePanel) ALibGlobals.getProjectTreePanel();
			Object addressObject = projectTreePanel.getDeliveryAddress();
			if (addressObject != null && addressObject instanceof AAddress) {
				AAddress address = (AAddress) addressObject;
				// ';' marks the delivery address and ':' the contractor. parseCode maps these
				// markers back to the same two addresses.
				address.addCode(';');
			}
			//	information about the contractor's address
			addressObject = projectTreePanel.getContractorAddress();
			if (addressObject != null && addressObject instanceof AAddress) {
				AAddress address = (AAddress) addressObject;
				address.addCode(':');
			}
			//	generates the QR-codes of the project
			BufferedImage[] imageCodes = CodeManager.generateQRcodes(90, 90);
			projectNode.setCodeImages(imageCodes);
		}
		catch (Exception ex) { System.out.println("A_IronListModel.createCodeOfProject() ex="+ex); ex.printStackTrace(); } 
	}

	/**
	 * Builds the stock list of all positions of the project together with the QR-codes.
	 */
	public void buildStockList()
	{
		// The order number restarts at 0, so the positions of each run are numbered 1, 2, … in
		// tree order.
		EListDB.clearTemporarySteelFields();
		mPositionOrderNumber = 0;

		// A combined position (application option 3) is switched back to its primary side before
		// the tree is read.
		if (mPosition.getApplicationOption() == 3)
			changePosition(Defines.CombinedPanel.primary);

		AProjectTreePanel projectTreePanel = mIronListFrame.getProjectTree();
		// The current position is saved first, so the tree node holds the latest edits before it
		// is summed.
		if (mPosition.isChanged()) {
			projectTreePanel.saveNode(mPosition, true);
		}

		DefaultTreeModel projectTree = projectTreePanel.getProjectTree();
		DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) projectTree.getRoot();
		// Positions are read from the last child of the project root.
		DefaultMutableTreeNode positionFolderNode = (DefaultMutableTreeNode) projectNode.getLastChild();

		mSecondaryPositions = false;
		boolean isChanged = false;
		mProperties.clearTerminatorSummery();
		mProperties.clearSteelWeightSummery();
		// weights[list][k]: list 0 is the primary list and list 1 the secondary list. k is 0
		// total, 1 theoretical total, 2 BGS, 3 theoretical BGS, 4 FIX, 5 theoretical FIX, 6
		// terminators.
		double weights[][] = new double[2][7];
		int childCount = positionFolderNode.getChildCount();
		mStockList = new Vector<I_Stock>(childCount);
		for (int ii = 0; ii < childCount; ii++) {
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) positionFolderNode.getChildAt(ii);

			if (leaf.getUserObject() instanceof APosition) {
				APosition position = (APosition) leaf.getUserObject();
				boolean changed = doWithPosition(position, weights);
				if (changed)
					isChanged = true;
				I_CustomerPositionDAO customerPosition = position.getCustomerPosition();
				// A secondary position is processed right after its primary, so it takes the next
				// order number.
				if ((customerPosition != null) && customerPosition.isSecondaryPositionValid()) {
					APosition secondaryPosition = customerPosition.getSecondaryPosition();
					if (secondaryPosition != null) {
						mSecondaryPositions = true;
						changed = doWithPosition(secondaryPosition, weights);
						if (changed)
							isChanged = true;
					}
				}
			}
		}
		// The project code is built after all positions, because it records mPositionOrderNumber
		// as the expected position count.
		createCodeOfProject();
		mProperties.setStockList(mStockList);
		int list = 0;
		mProperties.setWeightTotal(list, weights[list][0]);
		mProperties.setTheoreticalWeightTotal(list, weights[list][1]);
		mProperties.setWeightBGS(list, weights[list][2]);
		mProperties.setTheoreticalWeightBGS(list, weights[list][3]);
		mProperties.setWeightFIX(list, weights[list][4]);
		mProperties.setTheoreticalWeightFIX(list, weights[list][5]);
		mProperties.setWeightTerminators(list, weights[list][6]);
		list = 1;
		mProperties.setWeightTotal(list, weights[list][0]);
		mProperties.setTheoreticalWeightTotal(list, weights[list][1]);
		mProperties.setWeightBGS(list, weights[list][2]);
		mProperties.setTheoreticalWeightBGS(list, weights[list][3]);
		mProperties.setWeightFIX(list, weights[list][4]);
		mProperties.setTheoreticalWeightFIX(list, weights[list][5]);
		mProperties.setWeightTerminators(list, weights[list][6]);
		// Saving happens only when at least one position was recalculated or restamped in
		// doWithPosition.
		if (isChanged) {
			//	saves if at least one position has been changed
			ACommandSave.getInstance().doIt();
		}
	}

	/**
	 * Post processing of all positions.
	 *
	 * @param position the position
	 * @param weights the weights
	 *
	 * @return true, if changed
	 */
	private boolean doWithPosition(APosition position, double[][] weights)
	{
		boolean isChanged = false;
		ADrawList drawList = position.getDrawList();
		ASteel steelShape = (ASteel) drawList.getElement("sr");
		// A position with lengthen type 0 or measure unit 0 is recalculated as needed. It is then
		// stamped with the current properties, which counts as a change and triggers a save.
		if (position.getLengthenType() == Defines.LENGTHEN_MEASURING_NOT_DEFINED || position.getMeasureUnit() == Defines.MEASURE_UNIT_NOT_DEFINED) {
			if (steelShape != null) {
				if (position.getLengthenType() == Defines.LENGTHEN_MEASURING_NOT_DEFINED) {
					steelShape.calculateCoordinates();
					calculateLengthen(position, steelShape);
				}
				if (position.getMeasureUnit() == Defines.MEASURE_UNIT_NOT_DEFINED)
					updateLengthMassFactor(steelShape);
			}
			position.setLengthenType(mProperties.getLengthenType());
			position.setMeasureUnit(mProperties.getMeasureUnit());
			isChanged = true;
		}

		// A position goes to list 1 only when the customer keeps a separate steel list and the
		// position is combined (option 3). Otherwise it goes to list 0.
		int list = mProperties.getCustomerProperties().isSeparateSteelList() && position.getApplicationOption() == 3 ? 1 : 0;
		double weight = buildStock(list, position);
		// A negative weight from buildStock drops the position completely: no weights, no stock
		// entry, no code and no order number.
		if (weight >= 0) {
			// Terminator weight is per piece, so it is multiplied by the number of positions.
			// mTotalTheoreticalWeight holds whatever the buildStock call just above left in it.
			weights[list][0] += weight+position.getWeightTerminator()*position.getNumberOfPositions();
			weights[list][1] += mTotalTheoreticalWeight+position.getWeightTerminator()*position.getNumberOfPositions();
			if (steelShape != null) {
				// Standard-length bars in list 1 add nothing to BGS or FIX, but their terminator
				// weight is still added at index 6.
				if (list == 1 && steelShape.isStandardLength())
					; // do not add weight
				else {
					int processCategory = steelShape.getProcessCategory();
					// Process category 3 is summed as BGS. Every other category counts as FIX.
					if (processCategory == Defines.PROCESSID_CATEGORY_BGS) {
						weights[list][2] += weight;
						weights[list][3] += mTotalTheoreticalWeight;
					}
					else {
						weights[list][4] += weight;
						weights[list][5] += mTotalTheoreticalWeight;
					}
				}
				weights[list][6] += position.getWeightTerminator()*position.getNumberOfPositions();
			}

			I_Stock stock = createStock(position);
			stock.setSelected(true);
			stock.setProductObject(steelShape);
			stock.calculateBendingCount();
			mStockList.add(stock);

			//	set the weight of the position (to save and display the general data of the position)
			double weightPosition = 0.0;
			// Lengthen type 2 takes the theoretical weight for the position's stored weight. Other
			// types take the reduced weight.
			if (mProperties.getLengthenType() == Defines.LENGTHEN_MEASURING_THEORETICAL)
				weightPosition = position.getTheoreticalWeight();
			else
				weightPosition = position.getWeight();
			position.setWeightWithoutMuffe(weightPosition);
			position.setWeightWithMuffe(weightPosition+position.getWeightTerminator());

			// The list number and the running order number go into the position's code.
			createCodeOfPosition(list, position, steelShape);
		}
		return isChanged;
	}

	protected abstract I_Stock createStock(APosition position);

	/**
	 * Build the stock list of the current position.
	 *
	 * @return the total weight of the steel shape.
	 */
	public double buildStock()
	{
		//	clears the temporary steel fields of the database
		EListDB.clearTemporarySteelFields();
		int list = mProperties.getCustomerProperties().isSeparateSteelList() && mPosition.getApplicationOption() == 3 ? 1 : 0;
		return buildStock(list, mPosition);
	}

	protected abstract double buildStock(int pList, APosition pPosition);

	protected void setSteelListOptions(){}

	/**
	 * Clears the whole graphic area.
	 */
	public void clearGraphic()
	{
		mDrawList.clearList();

		if (mIronListFrame != null) {
			mIronListFrame.resetGraphicEditor();
			mIronListFrame.getMeasurePanel().removeAllFields();
		}

		StandardModel standardModel = (StandardModel) ALibGlobals.getModel();
		if (standardModel != null)
			standardModel.restartEditing();
	}

	/**
	 * Handles the print menu actions.
	 *
	 * @param pPrintOption the print option
	 */
	public void actionPrintMenu(int pPrintOption)
	{
		switch (pPrintOption) {
		case 13:
		case 14:
			mProperties.initPageFormat("PRINT_PRODUKTIONSBLATT");
			break;
		case 15:
			buildStockList();
			break;
		case 16:
			mProperties.initPageFormat("PRINT_EISENLISTE_EXTERN");
			buildStockList();
			break;
		case 17:
			mProperties.initPageFormat("PRINT_EISENLISTE");
			buildStockList();
			break;
		case 18:
			mProperties.initPageFormat("PRINT_BESTELLLISTE");
			buildStockList();
			break;
		case 19:
			mProperties.initPageFormat("PRINT_EINZELKALKULATION");
			// The single calculation sums only the current position into list 0.
			mProperties.setWeightTotal(0, buildStock());
			break;
		case 20:
			mProperties.initPageFormat("PRINT_KALKULATIONSLISTE");
			buildStockList();
			break;
		case 21:
			mProperties.initPageFormat("PRINT_RUESTLISTE");
			break;
		case 22:
			mProperties.initPageFormat("PRINT_INDUCTA");
			break;
		case 24:
		case 25:
			mProperties.initPageFormat("PRINT_ETIKETTE");
			break;
		default:
			break;
		}
		// The print option is swapped in only for this print and restored afterwards, even when
		// init fails.
		int saveCommand = mProperties.getPrintOption();
		mProperties.setPrintOption(pPrintOption);
		if (PrintDocument.init(mIronListFrame, mPosition, mProperties)) {
			APrintSpooler printSpooler = new APrintSpooler(mIronListFrame);
			PrintDocument.printOut(printSpooler);
		}
		mProperties.setPrintOption(saveCommand);
	}

	/**
	 * Handles the art of the position.
	 *
	 * @param pPositionArt the position art
	 */
	public void actionPositionArt(int pPositionArt)
	{
		mPosition.setArt(pPositionArt);
		mIronListFrame.getSelectionPanel().setCurrentPanel(pPositionArt);
		mIronListFrame.getSelectionPanel().setSelections(mPosition);
		// 200 draws form 11 and 201 clears the graphic with the tools off. Other arts draw without
		// script or key, which gives form 11 with ROLL1.
		if (pPositionArt == Defines.ACTION_POSITION_ART_STEEL) {
			drawShape("11");
			AShapeDB.setToolsEnabled(true);
		}
		else if (pPositionArt == Defines.ACTION_POSITION_ART_ACCESSORIES) {
			clearGraphic();
			AShapeDB.setToolsEnabled(false);
		}
		else {
			drawShape(null, null, 1000);
			AShapeDB.setToolsEnabled(true);
		}
	}

	/**
	 * Creates a new project node with the new position node if possible and saves the current position.
	 */
	public void actionNewPosition()
	{
		System.out.println("src_core..A_IronListModel.actionNewPosition(): "+mPosition.getPositionName());
		mIronListFrame.invokeGC();
		mIronListFrame.savePosition();
		// A combined position is switched back to its primary side before the new position is
		// created.
		if (mPosition.getApplicationOption() == 3)
			CommandSwitchPrimaryPanel.getInstance().doClick();
		clearStockList();
		mPosition.setCalculated(true);
		mIronListFrame.focusGained();
		AProjectTreePanel projectTree = mIronListFrame.getProjectTree();
		// A new node is created only when the save succeeds. A missing module name is taken from
		// the properties.
		if (projectTree.saveNode(mPosition, false)) {
			String moduleName = mPosition.getModul();
			if (moduleName == null) {
				ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
				mPosition.setModul(properties.getModul());
			}
			ModuleManager moduleManager = CustomerModuleLoader.getModuleManager();
			CustomerModule module = (CustomerModule) moduleManager.getModule(mPosition.getModul());
			projectTree.registerNewProjectNode(module.createPosition(mPosition));
		}
		projectTree.clearSelection();
		mIronListFrame.setFocus(2);
	}

	/**
	 * Assigns the new position.
	 *
	 * @param pPosition the position
	 */
	public void setPosition(APosition pPosition)
	{
		mPosition = pPosition;
		if (mGraphicsListener != null && mDrawList != null)
			mDrawList.removePropertyChangeListener(mGraphicsListener);
		mDrawList = pPosition.getDrawList();
		// The listener is removed before it is added, so switching positions never registers it
		// twice.
		if (mGraphicsListener != null) {
			mDrawList.removePropertyChangeListener(mGraphicsListener);
			mDrawList.addPropertyChangeListener(mGraphicsListener);
		}
		// The root shape is the element keyed "sr". Without one, the graphic area is cleared.
		mSteelShape = (ASteel) mDrawList.getElement("sr");

		if (mSteelShape != null) {
			mSteelShape.setMeasurePanel(mIronListFrame.getMeasurePanel());
			mPosition.setProcessID(mSteelShape.getProcessID());
			selectCommandRoll(null);
			ToolBarCommandBrMeasuring cmdBrMeasuring = ToolBarCommandBrMeasuring.getInstance();
			cmdBrMeasuring.setSelected(mPosition.isRollIdMeasured());
			mSteelShape.setRollMeasuring(mPosition.isRollIdMeasured());
		}
		else
			clearGraphic();
		setPositionOfSpecialPanels(pPosition);
	}

	/**
	 * Shows or hides the secondary panel.
	 *
	 * @param pIsVisible the is visible
	 */
	protected void setSecondaryPanelVisible(boolean pIsVisible)
	{
		JPanel secondaryPanel = CommandSwitchSecondaryPanel.getInstance().getSecondaryPanel();
		// This acts only when the visibility really changes.
		if ((secondaryPanel != null) && (secondaryPanel.isVisible() != pIsVisible)) {
			// The combined panel is switched to secondary for a moment, so getSelectionPanel
			// returns the secondary panel, and then switched back.
			boolean isPrimaryPanel = mProperties.isPrimaryPanel();
			if (isPrimaryPanel) {
				mProperties.setCombinedPanel(Defines.CombinedPanel.secondary);
				ASelectionPanel secondarySelectionPanel = mIronListFrame.getSelectionPanel();
				secondarySelectionPanel.setPosition(mPosition);
				mProperties.setCombinedPanel(Defines.CombinedPanel.primary);
			}
			secondaryPanel.setVisible(pIsVisible);
			if (mIronListFrame != null)
				mIronListFrame.refreshProductPanel();
		}
	}

	public abstract void setPositionOfSpecialPanels(APosition pPosition);
	
	/**
	 * Assigns the new draw list.
	 *
	 * @param pDrawList the draw list
	 */
	public void setDrawList(ADrawList pDrawList)
	{
		mDrawList = pDrawList;
		if (mProperties == null)
			mProperties = (AProperties) ALibGlobals.getProperties();
		// The position is taken from the global project node, not from the draw list.
		mPosition = (APosition) ALibGlobals.getProjectNode();
	}

	/**
	 * Evalute field on focus gained.
	 *
	 * @param pFocusEvent the focus event
	 */
	public abstract void evaluateFieldOnFocusGained(FocusEvent pFocusEvent);

	/**
	 * Evalute field on focus lost and update the position.
	 *
	 * @param pInputField the input field
	 */
	public abstract void evaluateFieldOnFocusLost(AInputField pInputField);

	/**
	 * Evalute field on key pressed.
	 *
	 * @param pKeyEvent the key event
	 */
	public abstract void evaluateFieldOnKeyPressed(KeyEvent pKeyEvent);

	/**
	 * Gets the lengthen multiplier depending on measure unit.
	 *
	 * @return the lengthen multiplier
	 */
	public abstract int getLengthenMultiplier();

	/**
	 * Switches between primary and secondary position of a combined position.
	 */
	public void changePosition(Defines.CombinedPanel pCombinedPanel)
	{
		mProperties.setCombinedPanel(pCombinedPanel);
		APosition position = (APosition) ALibGlobals.getProjectNode();
		// If the secondary position cannot be read, the primary node stays in use. The library
		// model, the frame and this model all get the same position.
		if (pCombinedPanel == Defines.CombinedPanel.secondary){
			try {
				I_CustomerPositionDAO customerPosition = position.getCustomerPosition();
				APosition secondaryPosition = customerPosition.getSecondaryPosition();
				if (secondaryPosition != null)
					position = secondaryPosition;
			}
			catch (Exception ex){
				ex.printStackTrace();
				ATrace.showErrorLog();
			}
		}
		StandardModel libModel = (StandardModel) ALibGlobals.getActionListener().getModel();
		libModel.setPosition(position);
		mIronListFrame.setPosition(position);
		setPosition(position);
	}

	/**
	 * Change the delivery date of all position nodes.
	 *
	 * @param pDeliveryDate the delivery date
	 */
	public void updateDeliveryDate(String pDeliveryDate)
	{
		AProjectTreePanel projectTreePanel = mIronListFrame.getProjectTree();
		DefaultTreeModel projectTree = projectTreePanel.getProjectTree();
		DefaultMutableTreeNode project = (DefaultMutableTreeNode) projectTree.getRoot();
		DefaultMutableTreeNode positionFolder = (DefaultMutableTreeNode) project.getLastChild();

		int childCount = positionFolder.getChildCount();
		for (int ii = 0; ii < childCount; ii++) {
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) positionFolder.getChildAt(ii);

			if (leaf.getUserObject() instanceof APosition) {
				APosition position = (APosition) leaf.getUserObject();
				// Secondary positions and the project node get the same date as every position.
				position.setEndDate(pDeliveryDate);
				I_CustomerPositionDAO cp = position.getCustomerPosition();
				if (cp != null) {
					APosition secondaryPosition = cp.getSecondaryPosition();
					if (secondaryPosition != null)
						secondaryPosition.setEndDate(pDeliveryDate);
				}
			}
		}

		APosition mainPosition = (APosition) ALibGlobals.getProjectNode();
		mainPosition.setEndDate(pDeliveryDate);
		mIronListFrame.getPositionPanel().setPosition(mainPosition); 
	}

	/**
	 * Saves the properties.
	 */
	public void saveProperties()
	{
		mProperties.saveProperties();
	}

	/**
	 * Gets the root shape. 
	 *
	 * @return the steel root shape
	 */
	public ASteelShape getSteelRootShape()
	{
		return mSteelShape;
	}

	/**
	 * Gets the position.
	 *
	 * @return the position
	 */
	public APosition getPosition()
	{
		return mPosition;
	}

	/**
	 * Sets the secondary position flag.
	 *
	 * @param pHasSecondaryPositions the new secondary position flag
	 */
	public void setHasSecondaryPositions(boolean pHasSecondaryPositions)
	{
		mSecondaryPositions = pHasSecondaryPositions;
	}

	/**
	 * Checks for secondary positions. Used because of combined positions.
	 *
	 * @return true if has secondary positions
	 */
	public boolean hasSecondaryPositions()
	{
		return mSecondaryPositions;
	}

	public abstract Color getSteelTypeBackgroundColor(String pType);
	
	public abstract Color getSteelTypeForegroundColor(String pType);

	public abstract Color getProductFillColor();
	
	public abstract String getDefaultSteelType();
	public abstract String getDefaultTapType();
	public abstract String getDefaultAccessoryType();
	
	/**
	 * Adds the focus listener.
	 *
	 * @param pFocusListener the focus listener
	 */
	public void addFocusListener(EListFocusListener pFocusListener) { }

	/**
	 * Adds the action listener.
	 *
	 * @param pActionListener the action listener
	 */
	public void addActionListener(EListActionListener pActionListener)
	{
		mActionListener = pActionListener;
	}

	/**
	 * Gets the action listener.
	 *
	 * @return the action listener
	 */
	public EListActionListener getActionListener()
	{
		return mActionListener;
	}

	/**
	 * Adds the graphics listener.
	 *
	 * @param pGraphicsListener the graphics listener
	 */
	public void addGraphicsListener(GraphicsListener pGraphicsListener)
	{
		mGraphicsListener = pGraphicsListener;
	}

	/**
	 * Sets the Iron List Frame.
	 *
	 * @param pIronListFrame the new Iron List Frame
	 */
	public void setGUI(AIronListFrame pIronListFrame)
	{
		mIronListFrame = pIronListFrame;
	}

	/**
	 * Gets the Iron List Frame
	 *
	 * @return the frame
	 */
	public AIronListFrame getGUI()
	{
		return mIronListFrame;
	}

	public void convertPositions(AProjectTreePanel pProjectTreePanel){ }

	/**
	 * Invoked when the properties have been changed.
	 *
	 * @param pPropertyChangeCommand the property change command
	 */ 
	public void propertyChangeProperties(int pPropertyChangeCommand) {}

	public abstract APrintImagePool createPrintImagePool();

	public void setDontShowErrorMessage(boolean pDontShowErrorMessage) {
		mDontShowErrorMessage = pDontShowErrorMessage;
	}

}
