package ch.mbh.faplan.ultra.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.graphics.A_ShapeLoad;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.gui.ProfilePropertyPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.ultra.command.CommandProfileElementCreate;
import ch.mbh.faplan.ultra.util.Constants;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.gui.MCanvas3d;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.rubberband.MRubberbandPolygon;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.shapes.MProfile;
import ch.mbh.graphics3D.shapes.MSelection;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.dradaren.ancoGraphics.j3d.shapes.A3dGeneralProfile;
import com.dradaren.ancoGraphics.properties.AGraphicElementPropertiesPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class ProfileElement extends Wall implements Serializable {
	/* ---  S T A T I C   M E M B E R   V A R I A B L E S  ----------------------*
	 * --------------------------------------------------------------------------- */
	/**
	 * Mark version for stream I/O
	 */
	static final long serialVersionUID = -1L;

	/* hot resource keys for text and icons 								
	 */
	private static final String SHAPE_INFORMATION_KEY = "ultra.shape.profileElement";
	private static final String SHAPE_PROPERTIES_TITLE_KEY = "ultra.gui.PropertiesGraphicsPanel.profileElementTitle";
	private static final String ERROR_INVALID_PROFILE = "ultra.error.invalidProfile";

	/**
	 * Factory default values												
	 */
	private static final Color DEFAULT_COLOR_XY = new Color(0xff, 0xff, 0x8e);
	private static final float DEFAULT_LINE_WIDTH = 1f;

	/**
	 * The fix transparrency value for wall represented by drawing element	
	 */
	private static final float TRANSPARENCY_VALUE = 0f;

	/**
	 * The fix transparrency mode											
	 */
	private static final int TRANSPARENCY_MODE = 1;

	/* ---  M E M B E R   V A R I A B L E S  -------------------------------------*
	 * --------------------------------------------------------------------------- */
	/**
	 * A property panel for this element									
	 */
	private transient ProfilePropertyPanel mPropertyPanel = null;

	/* ---  C O N S T R U C T O R  ---------------------------------------------- *
	 * --------------------------------------------------------------------------  */
	/**
	 * Constructs a "new" <code>ProfileElement</code> and initializes it. 
	 */
	public ProfileElement() {
		super(SHAPE_INFORMATION_KEY);
		// new layer
		MLayerDAO elementLayer = new MLayerDAO(getKey(), mColorXY.get());
		
		// register as observer of the layer
		MLayerManager.registerObserver(this, elementLayer);
	}
	
	/* ---  M E T H O D S   F R O M   I N T E R F A C E   M GraphicsElement  --------------- *
	 * -------------------------------------------------------------------------------------  */
	/**
	 * Places the drawing shape for this visual element in the scene graph.
	 * This implementation delegates to the base class.
	 */
	public void createShape() {
		super.createShape();
	}
	
	/**
	 * Defines the profile(s) for 3D representation. Additionally 
	 * the rubberband polygon for editing is defined.
	 * @return Returns a three dimensional representation of the drawing element
	 */ 
	public MProfile[] createProfiles3d() {
		MProfile[] profiles = super.createProfiles3d();
		MSelection selection = getSelectionShape();
		selection.setUseRubberbandForEditing(false, true, false);
		// set the basis point for all points to the anchor point
		setLocationBasisPoint(new double[3]); 
		return profiles;
	}
	
	/**
	 * Removes the 3D-shape from its container and deletes all dimension lines
	 * which belong to this element.
	 * @param pDetachIt has value <code>true</code> if the element
	 * has been removed from detach or <code>false</code> if the element has
	 * been removed as a scene shape.
	 */
	public void delete(boolean pDetachIt) {
		TransformGroup tg = getTransformGroup();
		// Dimension lines are looked up by this element's transform group, so they are removed
		// before the base class deletes the shape.
		MDimensionLineManager.removeDimensionLines(tg);
		super.delete(pDetachIt);
	}
	
	/* ---  M E T H O D S   F R O M   A   C L A S S  M Drawing3dMdel  --------------- *
	 * -------------------------------------------------------------------------------  */
	/**
	 * Returns the color for XY-view which represents this profile type. The colors
	 * are calculated by calling this method.
	 * @return Returns the color for XY-view which represents this profile type.
	 */
	protected Color3f getColorXY() {
		// The colours are recalculated on every call and always with viewable properties; the same
		// holds for the XZ and YZ getters.
		calculateColors(true);
		return mColorXY;
	}

	/**
	 * Returns the color for XZ-view which represents this profile type. The colors
	 * are calculated by calling this method.
	 * @return Returns the color for XZ-view which represents this profile type.
	 */
	protected Color3f getColorXZ() {
		calculateColors(true);
		return mColorXZ;
	}

	/**
	 * Returns the color for YZ-view which represents this profile type. The colors
	 * are calculated by calling this method.
	 * @return Returns the color for YZ-view which represents this profile type.
	 */
	protected Color3f getColorYZ() {
		calculateColors(true);
		return mColorYZ;
	}
	
	/**
	 * Calculates the colors for elements of this type. Detailed coloring depends on the
	 * given parameter.
	 * @param pViewableProperties has value <code>true</code> if the colors are for viewable
	 * graphics. If set to <code>false</code> the colors are for printable graphic output.
	 */
	protected void calculateColors(final boolean pViewableProperties) {
		calculateColors(pViewableProperties, SHAPE_INFORMATION_KEY, getClass());
	}

	/**
	 * Returns the transparrence grade which is defined by using fix transparrency 
	 * parameter for elements of this type.
	 * @return Returns the transparrence grade which is defined by using fix transparrency 
	 * parameter for elements of this type.
	 */
	protected float getTransparency() {
		return TRANSPARENCY_VALUE;
	}

	/**
	 * Returns the transparrence attributes which is defined by using fix transparrency parameter for
	 * elements of this type.
	 * @return Returns the transparrence attributes which is defined by using fix transparrency parameter 
	 * for elements of this type.
	 */
	protected TransparencyAttributes getTransparencyAttributes() {
		return new TransparencyAttributes(TRANSPARENCY_MODE, TRANSPARENCY_VALUE);
	}
	
	/* ---  M E T H O D S   F R O M   I N T E R F A C E  M Drawing3d & Model&  -------- *
	 * -------------------------------------------------------------------------------  */
	/**
	 * Creates a new properties panel for shapes of this type inside the properties
	 * dialog using the given arguments and the information String which is defined
	 * in this shape class.
	 * @param pProperties holds all properties for this drawing environment
	 * @return a new properties panel for this shape type
	 */
	public static AGraphicElementPropertiesPanel createGraphicPropertiesPanel(ALibPropertiesDAO pProperties)
	{
		AGraphicElementPropertiesPanel panel;
		panel = new AGraphicElementPropertiesPanel(	SHAPE_PROPERTIES_TITLE_KEY, SHAPE_INFORMATION_KEY, 
													ProfileElement.class, pProperties);
		panel.setShowFillColor(true);
		return panel;
	}
	
	/**
	 * Initializes the viewable graphic properties for elements of this type 
	 * using the factory default settings.
	 * @param pGraphicProperties the properties holder to initialize
	 */
	public static void initDefaultViewableGraphicProperties(GraphicProperties pGraphicProperties) 
	{
		pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
		pGraphicProperties.setStrokeWidth(DEFAULT_LINE_WIDTH);	  
	}
	
	/**
	 * Initializes the printable graphic properties for elements of this type 
	 * using the factory default settings.
	 * @param pGraphicProperties the properties holder to initialize
	 */
	public static void initDefaultPrintableGraphicProperties(GraphicProperties pGraphicProperties) 
	{
		pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
		pGraphicProperties.setStrokeWidth(DEFAULT_LINE_WIDTH);
	}
		
	/* ---  M E T H O D S   F R O M   I N T E R F A C E   M Modifyable & Model  ------- *
	 * -------------------------------------------------------------------------------  */
	/**
	 * Displays the profiles dialog for this element.
	 * @param pFrame the parent frame (not used)
	 */
	public void showProperties(Frame pFrame)
	{
		showProperties(null, null);
	}

	/**
	 * Displays the profiles dialog if no rubberband polygon is given describing the
	 * drawing shape which represents this element in the scene graph. If a rubberband
	 * polygon is given, the new coordinates are defined by using it.
	 * If the consistency test fails for these coordinates an error dialog is
	 * displayed.
	 * @param pRubberband the rubberband which holds the user draw coordinates.
	 * If this coordinates are not valid an error dialog is displayed and <code>false</code>
	 * will be returned if the user confirms it.
	 * @param mouseEvent The MouseEvent that triggered this call (may be null).
	 */
	public boolean showProperties(MouseEvent mouseEvent, MRubberband pRubberband)
	{
		Point3f[] polygonCoordinates = null;
		double[][] geometry = null;
		setChanged(false);
		
		if(pRubberband!=null) 
		{
			MRubberbandPolygon rbPolygon = (MRubberbandPolygon)pRubberband;
			// Action 2 is the only case that also shifts the anchor by the rubberband offset. Any
			// other action than 2 or 4 leaves the geometry null and shows the error dialog.
			if(rbPolygon.getLastAction()==MRubberbandPolygon.DRAGGING_POLYGON_FINISHED) 
			{
 				geometry = translateRubberbandCoordinates(rbPolygon.getCoordinates());
 				rubberbandMoved(rbPolygon.getOffset());
			}
			else if(rbPolygon.getLastAction()==MRubberbandPolygon.DRAGGING_POINT_FINISHED) 
			{
 				geometry = translateRubberbandCoordinates(rbPolygon.getCoordinates());
			}	
			if(geometry==null) 
			{
				int answer = JOptionPane.showConfirmDialog(	ALibGlobals.getFrame(), 
            												ATextResource.getText(ERROR_INVALID_PROFILE),
            												ATextResource.getText("ERROR_TITLE"), 
            												JOptionPane.OK_CANCEL_OPTION,
            												JOptionPane.ERROR_MESSAGE); 
				// Confirming the error returns false. For action 4 the rubberband scenario is set
				// to 2 first. Cancelling returns true and leaves the element unchanged.
				if(answer==JOptionPane.OK_OPTION) 
				{
					if(rbPolygon.getLastAction()==MRubberbandPolygon.DRAGGING_POINT_FINISHED) 
					{
						rbPolygon.setScenario(2);
					}
					return false;
				}
				else return true;
			}
			polygonCoordinates = rbPolygon.getCoordinates();
		}
		else {
			if(mPropertyPanel==null) mPropertyPanel = new ProfilePropertyPanel();
			Point location = null;
			MCanvas3d canvas = MGraphics3dGlobals.getCanvas3d();
			int plan = canvas.getCore().getPlan();
			// In plan 2 the cross-section polygon is edited; any other plan edits only the length.
			if(plan==2) 
			{
				// only the YZ coordinates are important
				A3dGeneralProfile.CrossSection cs = getCrossSection(0);
				mPropertyPanel.setPolygon(cs.getCoordinates());
				location = new Point(canvas.getLocationOnScreen());
			}
			else {
				mPropertyPanel.setLength(getLength());
			}
			int retValue = PropertyDialog.OK;
			String dialogTitle = ATextResource.getText(getKey());
			Frame frame = new Frame();
			PropertyDialog dialog = PropertyDialog.getInstance(frame);
			dialog.setButtons(new int[]{PropertyDialog.OK, PropertyDialog.CANCEL});
			retValue = PropertyDialog.showDialog(frame, location, mPropertyPanel, dialogTitle);
			// A dialog result other than 1 leaves the element unchanged.
			if(retValue!=PropertyDialog.OK) return true;
			
			if(plan!=2) 
			{
				int newLength = mPropertyPanel.getLength();
				// A new length goes to the project position and to the geometry (as the position
				// panel's length field does) and triggers a recalculation.
				if(newLength==getLength()) return true;
				Position position = (Position)ALibGlobals.getProjectNode();
				position.setElementLength(newLength);
				FaplanFrame gui = (FaplanFrame)ALibGlobals.getFrame();
				gui.getPositionPanel().setFields();
				setChanged(true);
				updateLength(newLength);
				FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
				CommandCalculate.getInstance().doIt();
				return true;
			}
			else {
				polygonCoordinates = mPropertyPanel.getModifiedCoordinates();
				geometry = buildGeometry(polygonCoordinates);
			}
		}
		updateElement(geometry);	
		// add dimension lines if not already present
		int[][] dlp = getDimensionLinePoints();
		// Existing dimension lines are kept, and new ones are added only when none are present.
		if(dlp==null) 
		{
			addDimensionLines(polygonCoordinates);
		}	
		// ... and other loads
		ArrayList<A_ShapeLoad> loadList = CommandProfileElementCreate.getActiveLoadShapes();
		// The shared load list is emptied after showing its shapes, so each shape is shown once
		// per call.
		for(A_ShapeLoad shape: loadList)
		{
			shape.setVisible(true);
		}
		loadList.clear();
		// ... and reset the calculation results
		FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
		CommandCalculate.getInstance().doIt();
		return true;		
	}
	
	/**
	 * Updates the anchor point (translation) of the element
	 * @param pOffset has format <code>Vector3f</code>. The
	 * vector holds the amount of user moving.
	 */
	private void rubberbandMoved(Vector3f pOffset) 
	{
		// only dimensions y and z are important
		mAnchorPoint.y += pOffset.y;
		mAnchorPoint.z += pOffset.z;
	}
	
	/**
	 * Translates the user coordinates hold by using the rubberband polygon
	 * to the correct coordinate model to build a 3D profile shape.
	 * @param pCoordinates the coordinates hold by using the rubberband polygon
	 * @return Translated coordinates (in two dimension) or <code>null</code>
	 * if the coordinates are not valid.
	 */
	private double[][] translateRubberbandCoordinates(Point3f[] pCoordinates)
	{
		final int cCount = pCoordinates.length;	
		if(cCount>3) 
		{
			// check lines if they do cross
			double x1=0, y1=0, x2=0, y2=0, x3=0, y3=0, x4=0, y4=0; 
			// Each edge runs from point ii to point jj, and jj wraps to 0 so the closing edge is
			// tested too. Coordinates are mapped as z to horizontal and y to vertical, so the test
			// works in the YZ plane. Any crossing between two edges rejects the polygon.
			for(int ii=0, jj=1; ii<cCount; ii++, jj++) {
				if(jj>(cCount-1)) jj = 0;
				x1 = pCoordinates[ii].z;
				y1 = pCoordinates[ii].y;
				x2 = pCoordinates[jj].z;
				y2 = pCoordinates[jj].y;
				for(int mm=0, nn=1; mm<cCount; mm++, nn++) {
					if(nn>(cCount-1)) nn = 0;
					// Edges that share a vertex index with the current edge always touch at that
					// vertex, so they are skipped. Without this skip every polygon would count as
					// self-crossing. The skip goes by index only, not by equal coordinates.
					if(ii==mm || ii == nn) continue;
					if(jj==mm || jj == nn) continue;
					x3 = pCoordinates[mm].z;
					y3 = pCoordinates[mm].y;
					x4 = pCoordinates[nn].z;
					y4 = pCoordinates[nn].y;
					if(Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4)) {
						return null;
					}
				}
			}
		}
		else if(cCount<3) return null;
		
		// A shape count of zero marks a first-time creation. The element gets two cross sections,
		// at length 0 and at the project element length, and is centred on x = 0. For example, a
		// length of 600 gives lengths {0, 600} and anchor x = -300.
		if(mShapeCount==0) 
		{
			// set default values 
			mShapeCount = 2;
			Position position = (Position)ALibGlobals.getProjectNode();
			int elementLength = position.getElementLength();
			int[] lengths = new int[]{0, elementLength};
			setLengths(lengths);
			setLength(elementLength);
			int[] heights = new int[]{0, 0};
			setHeights(heights);
			mAnchorPoint.x = -(elementLength / 2d);
		}
		// set anchor point to the minimum y and maximum z coordinates
		float minY = Float.MAX_VALUE;
		float maxZ = -Float.MAX_VALUE;
		for(int ii=0; ii<cCount; ii++) 
		{
			minY = Math.min(minY, pCoordinates[ii].y);
			maxZ = Math.max(maxZ, pCoordinates[ii].z);
		}
		mAnchorPoint.y = minY;
		mAnchorPoint.z = maxZ;
		return buildGeometry(pCoordinates);
	}
	
	/**
	 * Returns the coordinates as array of <code>double[][]</code>, (geometry).
	 * @param pFloatPoints the coordinate points to translate
	 * @return geometry Translated coordinates (in two dimension).
	 */
	private double[][] buildGeometry(Point3f[] pFloatPoints) 
	{
		int[] lengths = getLengths();
		int[] heights = getHeights();
		final int cCount = pFloatPoints.length;
		// Rows are grouped by cross section: row ii + jj*cCount holds point ii of section jj. With
		// 2 sections and 4 points there are 8 rows, and row 5 is point 1 of section 1. The lengths
		// and heights arrays must hold at least mShapeCount entries.
		double[][] geometry = new double[mShapeCount*cCount][3];

		for (int jj = 0; jj < mShapeCount; jj++) 
		{
			// The height of each section becomes its largest y offset, truncated to int. It is
			// reset to 0 first, so sections lying wholly below the anchor get 0. The write goes
			// into the array returned by getHeights().
			heights[jj] = 0;
			for (int ii = 0; ii < cCount; ii++) 
			{
				int index = ii+jj*cCount;
				geometry[index][0] = lengths[jj];
				geometry[index][1] = pFloatPoints[ii].y-mAnchorPoint.y;
				geometry[index][2] = pFloatPoints[ii].z-mAnchorPoint.z;
				heights[jj] = Math.max(heights[jj], (int)geometry[index][1]);
			}
		}
		return geometry;
	}
	
	/**
	 * Returns the coordinates as array of <code>double[][]</code>, (geometry).
	 * Each coordinate component is converted to zero based coordinates
	 * using the location point of the drawing element.
	 * @return geometry Translated coordinates.
	 */
	private double[][] getProfileCoordinates() 
	{
		int shapeCount = getShapeCount();
		double[][] geometry = null; 
		for (int jj = 0; jj < shapeCount; jj++) 
		{
			A3dGeneralProfile.CrossSection cs = getCrossSection(jj);
			APoint3d[] c = cs.getCoordinates();
			// Sizing the array from the first section assumes every section has the same point
			// count. Returns null when there are no sections.
			if(geometry==null) {
				geometry = new double[shapeCount*c.length][3];
			}
			for(int ii=0; ii<c.length; ii++) {
				int index = ii+jj*c.length;
				// the coordinate is a real coordinate
				geometry[index][0] = c[ii].x-mAnchorPoint.x;
				geometry[index][1] = c[ii].y-mAnchorPoint.y;
				geometry[index][2] = c[ii].z-mAnchorPoint.z;
			}
		}
		return geometry;
	}
		
	
	/**
	 * Sets the geometric attribute <code>E</code> to the element
	 * @param pDistanceE the new value
	 */
	public void setE(double pDistanceE) 
	{
		// Offsets are taken before the anchor moves, so the profile keeps its shape and only
		// shifts. The new anchor z is -E.
		double[][] geometry = getProfileCoordinates();
		mAnchorPoint.z = -pDistanceE;
		updateElement(geometry);
		setChanged(true);
	}
	
	/**
	 * Sets the geometric attribute <code>U</code> to the element
	 * @param pDistanceU the new value
	 */
	public void setU(double pDistanceU) 
	{
		// As in setE, geometry is read before the anchor changes. The anchor y is placed U below
		// the slab height: a slab height of 200 and U = 30 give y = -230. The model must hold a
		// Slab wall.
		double[][] geometry = getProfileCoordinates();
		// set anchor point relative to the slab height
		Model model = FaplanGlobals.getModel();
		Slab slab = (Slab) model.getWall(Slab.class);
		mAnchorPoint.y = -(slab.getHeight()+pDistanceU);
		updateElement(geometry);
		setChanged(true);
	}

	/**
	 * Updates the graphic representation of the element with the new parameter
	 * @param pGeometry the new coordinates
	 */
	private void updateElement(double[][] pGeometry) 
	{
		TransformGroup tg = getTransformGroup();
		// Dimension lines are removed before the model rebuilds the wall, and the rebuild uses the
		// current anchor point.
		MDimensionLineManager.removeDimensionLines(tg);
		setChanged(true);
		Model model = FaplanGlobals.getModel();
		
		// force update...
		model.createWall(ProfileElement.class, mAnchorPoint, getLengths(), getHeights(), 
							getThickness(), pGeometry, true, getCommandBase());
	}

	/**
	 * Converts and returns the coordinates of the cross-section at given index
	 * of the 3D-shape from Point3d to type Point3f.<br>
	 * @param pIndex the index of the cross-section
	 * @return the cross-section coordinates of type Point3f
	 */
	private Point3f[] convertCrossSectionCoordinates(int pIndex)
	{
		A3dGeneralProfile.CrossSection cs = getCrossSection(pIndex);
		Point3d[] points3d = (Point3d[])cs.getCoordinates();
		Point3f[] points3f = new Point3f[points3d.length];
		for(int ii=0; ii<points3d.length; ii++) 
		{
			points3f[ii] = new Point3f(points3d[ii]);

		}
		return points3f;
	}

	/**
	 * Updates the wall geometry with a new horizontal dimension if a coordinate
	 * matches the last dimension value.
	 * @param pInputField has format <code>InputField</code>. Holds last and new 
	 * dimension values.
	 * @return Returns <code>true</code>if the dimension has been changed; otherwise
	 * <code>false</code>.
	 * @throws NumberFormatException & ParseException both indicate that
	 * the user provided a bad input pattern to the model. 
	 */
	public boolean updateHorizontalDimension(InputField pInputField) 
		throws NumberFormatException, ParseException
	{
		boolean changed = false;
		double lastValue = pInputField.getLastDoubleValue();
		double newValue = pInputField.getDoubleValue();
		Point3f[] coordinates = convertCrossSectionCoordinates(0);
		
		// The set holds the same Point3f objects as the array, so changing a set entry below
		// changes the coordinates passed to buildGeometry. Points with equal z collapse to one
		// entry.
		TreeSet<Point3f> zSet = new TreeSet<Point3f>(new ZComparator()); 
		for(int ii=0; ii<coordinates.length; ii++) {
			zSet.add(coordinates[ii]);
		}
		double lastCoordinateZ = mAnchorPoint.z-lastValue;
		// The search starts from the largest z. A point within 1 unit of anchor.z - lastValue is
		// moved to anchor.z - newValue, together with every point sharing its z, and only the
		// first matching z value changes.
		Iterator<Point3f> itz = zSet.descendingIterator();
		while (itz.hasNext()) 
		{
			Point3f point = itz.next();
			if (Math.abs(point.z - lastCoordinateZ) < 1) 
			{
				float oldZ = point.z;
				for(int ii=0; ii<coordinates.length; ii++) {
					if(coordinates[ii].z==oldZ) coordinates[ii].z = (float) (mAnchorPoint.z-newValue);
				}
				changed = true;
				break;
			}
		}
		if(changed) {
			double[][] geometry = buildGeometry(coordinates);
			updateElement(geometry);
			addDimensionLines(coordinates);
			setChanged(true);
		}
		return changed;
	}
	
	/**
	 * Updates the wall geometry with a new vertical dimension if a coordinate
	 * matches the last dimension value.
	 * @param pInputField has format <code>InputField</code>. Holds last and new 
	 * dimension values.
	 * @return Returns <code>true</code>if the dimension has been changed; otherwise
	 * <code>false</code>.
	 * @throws NumberFormatException & ParseException both indicate that
	 * the user provided a bad input pattern to the model. 
	 */
	public boolean updateVerticalDimension(InputField pInputField)
		throws NumberFormatException, ParseException
	{
		boolean changed = false;
		double lastValue = pInputField.getLastDoubleValue();
		double newValue = pInputField.getDoubleValue();
		Point3f[] coordinates = convertCrossSectionCoordinates(0);

		TreeSet<Point3f> ySet = new TreeSet<Point3f>(new YComparator()); 
		for(int ii=0; ii<coordinates.length; ii++) {
			ySet.add(coordinates[ii]);
		}
		// Vertical values are measured upward from the anchor y, and the search runs from the
		// smallest y. The match tolerance is 1 unit, as for the horizontal case.
		double lastCoordinateY = mAnchorPoint.y+lastValue;
		Iterator<Point3f> ity = ySet.iterator();
		while (ity.hasNext()) 
		{
			Point3f point = ity.next();
			if (Math.abs(point.y - lastCoordinateY) < 1) 
			{
				float oldY = point.y;
				for(int ii=0; ii<coordinates.length; ii++) {
					if(coordinates[ii].y==oldY) coordinates[ii].y = (float) (mAnchorPoint.y+newValue);
				}
				changed = true;
				break;
			}
		}
		if(changed) {
			double[][] geometry = buildGeometry(coordinates);
			updateElement(geometry);
			addDimensionLines(coordinates);	
			setChanged(true);
		}
		return changed;
	}
	
	/**
	 * Adds dimension lines to the drawing for displaying the actual element
	 * sizes in YZ-plane.
	 * @param pCoordinates the new point coordinates
	 */
	private void addDimensionLines(Point3f[] pCoordinates) 
	{
		// pCoordinates must not be empty, because first() on an empty TreeSet throws. Points with
		// equal y, or equal z, count once in that set.
		TreeSet<Point3f> ySet = new TreeSet<Point3f>(new YComparator()); 
		TreeSet<Point3f> zSet = new TreeSet<Point3f>(new ZComparator()); 
		for(int ii=0; ii<pCoordinates.length; ii++) {
			ySet.add(pCoordinates[ii]);
			zSet.add(pCoordinates[ii]);
		}
		float minY = ySet.first().y;
		float minZ = zSet.first().z;
		
		Point3f location = new Point3f();
		// the absolute X position of the shape (only one position here...)
		float x = (float) (getLength()/2d);
		Iterator<Point3f> ity = ySet.iterator();
		boolean firstPoint = true;
		MDimensionLinePoint startPoint=null, endPoint=null;
		// The first point stays the start for every line, so each dimension is measured from the
		// lowest y and the lines grow cumulatively. Each new unique line is pushed one line size
		// further toward -z, so the lines stack beside the profile instead of overlapping.
		while (ity.hasNext()) 
		{
			Point3f point = ity.next();
			if(firstPoint) {
				startPoint = MDimensionLineManager.searchPoint(x, point.y, point.z);
				firstPoint = false;
			}
			else {
				endPoint = MDimensionLineManager.searchPoint(x, point.y, point.z);
			}
			// searchPoint can return null. In that case no line is drawn for the pair, and later
			// pairs still get the chance.
			if (startPoint!=null && endPoint!=null) 
			{
				MDimensionLine dl = new MDimensionLine(2, startPoint, endPoint, 2, 
						0, true);
				if(MDimensionLineManager.isDimensionLineUnique(dl)) 
				{
					MDimensionLineManager.addDimensionLine(dl);
					dl.setFieldID(Constants.FIELD_ID_POLYGON_VERTICAL);
					dl.getTranslation(location);
					minZ -= (float)dl.getLineSize();
					location.z = minZ;
					dl.setLocationPoint(location);
				}
			}
		}

		// The horizontal dimensions start from the largest z and stack below the lowest y, one
		// line size apart.
		Iterator<Point3f> itz = zSet.descendingIterator();
		firstPoint = true;
		startPoint=null; endPoint=null;
		while (itz.hasNext()) 
		{
			Point3f point = itz.next();
			if(firstPoint) 
			{
				startPoint = MDimensionLineManager.searchPoint(x, point.y, point.z);
				firstPoint = false;
			}
			else {
				endPoint = MDimensionLineManager.searchPoint(x, point.y, point.z);
			}
			if (startPoint!=null && endPoint!=null) 
			{
				MDimensionLine dl = new MDimensionLine(2, startPoint, endPoint, 1, 
						0, true);
				if(MDimensionLineManager.isDimensionLineUnique(dl)) 
				{
					MDimensionLineManager.addDimensionLine(dl);
					dl.setFieldID(Constants.FIELD_ID_POLYGON_HORIZONTAL);
					dl.getTranslation(location);
					minY -= (float)dl.getLineSize();
					location.y = minY;
					dl.setLocationPoint(location);
				}
			}
		}
	}
	
	/**
	 * Updates all dimension lines of location which are related to the position of 
	 * the Element relative to the given slab. 
	 * @param pSlab the component which holds the new geometry 
	 */
	public void updateDimensionLinesOfLocation(Slab pSlab) 
	{
		int slabThickness = pSlab.getThickness();
		// Both ends must exist as dimension points; otherwise nothing is added.
		MDimensionLinePoint dlStartPoint = MDimensionLineManager.searchPoint(getMaxX(), mAnchorPoint.y, mAnchorPoint.z);
		APoint3d slabAp = pSlab.getAnchorPoint();
		MDimensionLinePoint dlEndPoint = MDimensionLineManager.searchPoint(pSlab.getMaxX(), slabAp.y-pSlab.getHeight(), slabAp.z);
		if(dlStartPoint==null || dlEndPoint==null) return;
		Point3f location = new Point3f();

		Point3f endPoint = dlEndPoint.getCoordinate();
		MDimensionLine dl = new MDimensionLine(2, dlStartPoint, dlEndPoint, 1, 
				0, true);
		if(MDimensionLineManager.isDimensionLineUnique(dl)) 
		{
			MDimensionLineManager.addDimensionLine(dl);
			dl.setFieldID(Constants.FIELD_ID_E);		
			dl.getTranslation(location);
			// only location can be modified
			if(slabAp.y<mAnchorPoint.y) location.y = (float)slabAp.y;
			else location.y = (float)(mAnchorPoint.y);
			location.y -= (float)dl.getLineSize();
			dl.setLocationPoint(location);
		}
		dl = new MDimensionLine(2, dlStartPoint, dlEndPoint, 2, 
								0, true);
		if(MDimensionLineManager.isDimensionLineUnique(dl)) 
		{
			MDimensionLineManager.addDimensionLine(dl);
			dl.setFieldID(Constants.FIELD_ID_U);	
			dl.getTranslation(location);
			// ONLY the Z position will be changed
			if((endPoint.y-mAnchorPoint.y)<0) {
				location.z = (float)(mAnchorPoint.z-getThickness()-dl.getLineSize());
			}
			else location.z = (float)(mAnchorPoint.z+endPoint.z+slabThickness+dl.getLineSize());
			dl.setLocationPoint(location);
		}
	}
	
	/**
	 * Updates the length of this wall. The given argument (pLength) is
	 * used to renew the single zentimeter values of the length array.
	 * @param pLength is the new  length
	 */
	protected void updateLength(int pLength) 
	{
		TransformGroup tg = getTransformGroup();
		MDimensionLineManager.removeDimensionLines(tg);
		
		setLength(pLength);
		int[] lengths = getLengths();
		// Only index 1 is updated, so the lengths array must hold at least two entries.
		lengths[1] = pLength;	// profile elements have only 2 rows of length
		// Recentres the element on x = 0 for the new length. For example, a length of 800 gives
		// anchor x = -400.
		mAnchorPoint.x = -pLength/2d;
		mAnchorPoint.z += getThickness();
		
		Model model = FaplanGlobals.getModel();
		model.createWall(ProfileElement.class, mAnchorPoint, lengths, getHeights(), 
						getThickness(), 0, true, getCommandBase());
	}
		
	/**
	 * Makes and returns a clone of this element
	 */
	public Object clone() 
	{
		ProfileElement newWall = (ProfileElement)super.clone();
		// reset all layers
		MLayerManager.reset();
		// setup new layers
		MLayerDAO elementLayer = new MLayerDAO(newWall.getKey(), newWall.mColorXY.get());
		MLayerManager.registerObserver(newWall, elementLayer);
		return newWall;
	}
	
	/**
	 * Returns a string representation of this drawing element.
	 * @return a string representation of this drawing element.
	 */
	public String toString()
	{
		return ATextResource.getText(SHAPE_INFORMATION_KEY)+" (hash="+hashCode()+") at:"+mAnchorPoint;
	}
	
	/* ---  I N N E R   C L A S S   D E F I N I T I O N S  ---------------------- *
	 * ---------------------------------------------------------------------------- */
	/**
	 * Compares the y-attributes for two Point3f objects.
	 * The definition is valid for natural sorting
	 */
	private static class YComparator implements Comparator<Point3f>
	{
		public int compare(Point3f point0, Point3f point1) 
		{
			// Equal coordinates return 0, so a TreeSet using this comparator keeps only one point
			// per y value. The ZComparator does the same for z.
			if(point0.y<point1.y) return -1;
			if(point0.y>point1.y) return 1;
			return 0;
		}
	}

	/**
	 * Compares the z-attributes for two Point3f objects.
	 * The definition is valid for natural sorting
	 */
	private static class ZComparator implements Comparator<Point3f>
	{
		public int compare(Point3f point0, Point3f point1) 
		{
			if(point0.z<point1.z) return -1;
			if(point0.z>point1.z) return 1;
			return 0;
		}
	}
}
