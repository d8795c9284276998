package ch.mbh.faplan.graphics;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.command.A_CommandLoads;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.dao.A_Load;
import ch.mbh.faplan.gui.LoadPropertyPanel;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.I_Editable3d;
import ch.mbh.graphics3D.shapes.I_GraphicElement3D;
import ch.mbh.graphics3D.shapes.MDimensionLine;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.shapes.MOrientedTransformGroup;
import ch.mbh.graphics3D.shapes.MText2D;
import ch.mbh.graphics3D.shapes.MTransformGroup;
import ch.mbh.graphics3D.utils.MDimensionLineManager;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import com.dradaren.ancoGraphics.geom.A_Line2D;
import com.dradaren.ancoGraphics.j3d.A3dGraphicsElement;
import com.dradaren.ancoGraphics.j3d.APoint3d;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Abstraktes Shape eines angreifenden Felkraftvektors
 * 
 */
public abstract class A_ShapeLoad extends A3dGraphicsElement implements I_Editable3d, I_GraphicElement3D, Observer {
	/** Farbe einer Lastfl?che */
	private static final Color3f FLAT_COLOR = new Color3f(1.0f, 0.0f, 0.0f);
	/** Name des Lasttextes */
	private static final String TEXT_NAME = "load text";
	/** Name der Transformgruppe */
	private static final String TG_TEXT_NAME = "load text group";
	/** Transparenz einer Lastfl?che */
	private static final float FLAT_TRANSPARENCY = 0.7f;
	/** Abstand des Lasttextes von der Lastfl?che */
	protected static final float ARROW_DISTANCE = 200.0f;
	/** Multiplikator der Laststext-Schiftgr?sse */
	private static final int FONT_SIZE_MULTIPLIER = 6;
	/** Flache Appearance */
	private static Appearance mFlatAppearance = null;
	/** Vektortexte sind schwarz */
	private static Color3f mTextColor = null;
	/** Vektortextegr?sse */
	private static int mFontSize = 0;
	/** Vektortextschriftart */
	private static String mFontName = null;
	/** Anker-Rotationspunkt für alle Vektoren. */
	private static APoint3d mAnchorRotationPoint = null;
	/** Gemeinsames Data Access Object */
	protected A_Load mLoadDAO = null;
	/** Vektortext */
	private MText2D mText2D = null;
	/** Masspunkt (Fixpunkt, Massbezug) */
	private double[] mMeasuringZeroPoint = null;
	/** Abstand des gewuenschten Sensofeldes von der X-Achse */
	private float mSensorDistance = 0f;
	/** Normalvektor (Richtungsvektor dieser Last) */
	private Vector3f mNormalVector = null;
	/** Endpunkt f?r Massabstand */
	private MDimensionLinePoint mDimensionLineEndPoint = null;
	/** N?rrichtung für Massabstand */
	private int mDimensionLineDirection = 0;
	/** Offset vom Masslinienstartpunkt */
	private int mDimensionLineOffset = 0;

	// transient variables
	/** Elternknoten f?r objective Shapes */
	private transient javax.media.j3d.Node mParentNode = null;
	/** Gruppe der Shapekomponenten */
	private transient MTransformGroup mTransformGroupShape = null;
	/** Transformgruppe für das Sensorgeometry */
	private transient MOrientedTransformGroup mTransformGroupSensor = null;
	/** Transformgruppe für den 3D-Kontaktpunkt der Masslinie */
	private transient MTransformGroup mTransformGroupDLP = null;
	/** Liste der Gruppenelemente */
	protected transient ArrayList<Node> mLoadGroupList = null;
	/** Propertypanel */
	private transient LoadPropertyPanel mPropertyPanel = null;
	/** Richtungslinie der Last */
	private transient A_Line2D.Float mArrowLine = null;

	/**
	 * Erzeugt eine Shape Latte
	 */
	public void createShape() {
		// The base shape is built before this class adds its own parts.
		super.createShape();

		// setup bahavior
		setMovable(true);
		// Loads can be both moved and resized in the editor.
		setResizeable(true);

		// create group list
		if (mLoadGroupList == null) {
			// The group list is reused when the shape is rebuilt, so the parts of an earlier build
			// do not stay in it.
			mLoadGroupList = new ArrayList();
		} else {
			mLoadGroupList.clear();
		}

		// Order matters. The transform group must exist before parts are collected, and createText
		// reads mLoadDAO, so setLoadDAO must run before createShape. createSensor adds to
		// mLoadGroupList, which must already exist.
		createShapeTransformGroup();
		createArrows();
		createFlat();
		createText();
		createSensor();
		createDimensionLinePoint();
	}

	/**
	 * Laden der Shapetypen
	 */
	public void createShape3d() {
		// Every node collected in mLoadGroupList is hung under the shared transform group, so one
		// transform moves arrows, flat and sensor together. This requires createShape to have run
		// first.
		super.createShape3d();

		// add all shapes to transform group
		Iterator iterator = mLoadGroupList.iterator();
		while (iterator.hasNext()) {
			mTransformGroupShape.addChild((javax.media.j3d.Node) iterator.next());
		}
		// add transform group to share transforms shape group
		add3dSceneNode(mTransformGroupShape);

		// The text is added beside the shape group, not inside it, because transformText positions
		// it separately.
		add3dSceneNode(mText2D);

		// mTransformGroupDLP stays null when the dimension line manager refused the point in
		// createDimensionLinePoint.
		add3dSceneNode(mTransformGroupDLP);
	}

	/**
	 * Erzeugen / Ändern der Position
	 */
	public void position() {
		// Without a load DAO there is no rotation to apply, so the shape is left where it is.
		if (mLoadDAO != null) {
			// The transform is reset before the translation and rotation, so repeated calls do not
			// add up.
			mTransformGroupShape.setIdentity();
			mTransformGroupShape.translate(mAnchorPoint);
			mTransformGroupShape.setRotation(mLoadDAO.getAxisAngle());

			transformText();
		}
	}

	/**
	 * Updaten der Position
	 */
	public void updatePosition() {
		// The anchor point is written into the DAO's vector origin, then the shape, text and
		// dimension lines are moved to match.
		Vector3f v = mLoadDAO.getVectorOrigin();
		v.x = (float) mAnchorPoint.x;
		v.y = (float) mAnchorPoint.y;
		v.z = (float) mAnchorPoint.z;
		position();

		updateDimensionLine();
	}

	/**
	 * Updaten der Position
	 */
	public void update() {
		updatePosition();
	}

	/**
	 * Lösche das Shape
	 */
	public void delete() {
		super.delete();
		mLoadDAO = null;
		mText2D = null;
		mMeasuringZeroPoint = null;
		mNormalVector = null;
	}

	/**
	 * Erzeugen der Transformgruppe
	 */
	private void createShapeTransformGroup() {
		mTransformGroupShape = new MTransformGroup();
		// The capability numbers are passed as given. The same first value is set on the dimension
		// line point group.
		mTransformGroupShape.setCapability(18);
		mTransformGroupShape.setCapability(13);
		mTransformGroupShape.setCapability(14);
	}

	/**
	 * Erzeugt den Pfeil in Richtung des Lastabstandes.
	 */
	protected abstract void createArrows();

	/**
	 * Erzeugen der Lastf?chen
	 */
	protected abstract void createFlat();

	/**
	 * Erzeugen des Lastwertes
	 */
	private void createText() {
		// These static text settings are reassigned on every call and shared by all loads.
		mTextColor = new Color3f(0f, 0f, 0f);
		mFontSize = 12;
		mFontName = "Dialog";

		mText2D = new MText2D(mLoadDAO.getSelectablePlan());
		mText2D.setName(TEXT_NAME);
		mText2D.setFieldID(mLoadDAO.getLoadFieldID());
		mText2D.setTextFormatPattern(mLoadDAO.getTextFormatPattern());
		mText2D.addFocusListener(MGraphics3dGlobals.getFocusListener());
		setTextString();
	}

	/**
	 * Erzeugen des Sensorshapes für die Selektion in 2D Projektionen.
	 */
	private void createSensor() {
		javax.vecmath.Point3f p = new javax.vecmath.Point3f();
		p.x = mSensorDistance;

		// create transform group
		mTransformGroupSensor = new MOrientedTransformGroup(LoadArrow.getSensorGeometryYZ()) {
			// observer aktion
			public void updateScale(double pScale) {
				A_ShapeLoad.this.updateScaleArrowLenght(pScale);
			}
		};
		mTransformGroupSensor.setName(TG_TEXT_NAME);
		// The user data points back to this shape, so a picked sensor can be traced to its load.
		mTransformGroupSensor.setUserData(this);
		mTransformGroupSensor.translate(p);

		mLoadGroupList.add(mTransformGroupSensor);
	}

	/**
	 * Beschleunigenunterstützende Operation zum Setzen des Multiplikators des Pfeiles.
	 * 
	 * @param pScale
	 *            Den Faktor zum Verkleinern / Vergrössern des Pfeilchens.
	 */
	protected abstract void updateScaleArrowLenght(double pScale);

	/**
	 * Setzt den String des Vektortextes
	 */
	private void setTextString() {
		String load = String.valueOf(getLoad());
		// The font size is multiplied, for example 12 * 6 = 72.
		mText2D.setText(load, mTextColor, mFontName, FONT_SIZE_MULTIPLIER * mFontSize, 1);
		// The name carries the value, for example "load text (5.0)", so texts of different loads
		// can be told apart.
		mText2D.setName(TEXT_NAME + " (" + load + ")");
	}

	/**
	 * Transformiert die Texte entsprechend der Shapetransformation
	 */
	private void transformText() {
		// calculate distance and move text
		mText2D.setIdentity();

		// The text is only rotated and moved when the axis angle has a non-zero x component.
		// Otherwise it keeps the identity transform set just above.
		if (mLoadDAO.getAxisAngle().x != 0) {
			mText2D.rotY(Math.PI * 0.5d);
			double textAngle = mLoadDAO.getAxisAngle().getAngle();

			// The offset (0.5, 0.1) is rotated by the load angle. At angle 0, dy = 0.5 and dz is
			// about 0.1, so the text sits 0.5 below and 0.1 in front of the anchor.
			double dy = 0.5d * Math.cos(textAngle) - 0.10000000149011612d * Math.sin(textAngle);
			double dz = 0.5d * Math.sin(textAngle) + 0.10000000149011612d * Math.cos(textAngle);
			javax.vecmath.Point3f line = new javax.vecmath.Point3f(mAnchorPoint);
			line.y -= dy;
			line.z += dz;

			mText2D.translate(line);
		}
	}

	/**
	 * Erzeugt den Last Abstands Kontakpunkt speziell bei Brückenlasten wird er an den verschiedensten Orten benötigt.
	 */
	private void createDimensionLinePoint() {
		// The point takes the anchor's y and z, but x is the sensor distance. For example, anchor
		// (100, 50, 0) with sensor distance 0 gives (0, 50, 0).
		javax.vecmath.Point3f p = new javax.vecmath.Point3f(mAnchorPoint);
		p.x = mSensorDistance;
		MDimensionLinePoint dimensionLinePoint = MDimensionLinePoint.create(p);
		dimensionLinePoint.setCapability(8);
		dimensionLinePoint.setCollidable(false);
		dimensionLinePoint.setUserData(this);

		// Only a point the manager accepts gets a group. Later dimension line methods check this
		// group for null.
		if (MDimensionLineManager.registerPoint(dimensionLinePoint)) {
			mTransformGroupDLP = new MTransformGroup();
			mTransformGroupDLP.setCapability(18);
			mTransformGroupDLP.addChild(dimensionLinePoint);
		}
	}

	/**
	 * Aktualisiert den DimensionLinePoint
	 * 
	 * @param pDimensionLinePoint
	 *            Der Master Dimension Line Point.
	 */
	private void updateDimensionLinePoint(MDimensionLinePoint pDimensionLinePoint) {
		// create 3d Point
		javax.vecmath.Point3f p = new javax.vecmath.Point3f(mAnchorPoint);
		// This uses the same x replacement as createDimensionLinePoint, so the moved point stays
		// in the sensor plane.
		p.x = mSensorDistance;

		// calculate cube corners new
		pDimensionLinePoint.updateCoordinate(p);
		pDimensionLinePoint.updateTransform();
	}

	/**
	 * Holt den 3D Kontaktpunkt der Massverbindungslinie.
	 */
	public MDimensionLinePoint getDimensionLinePoint() {
		if (mTransformGroupDLP != null) {
			javax.media.j3d.Node n = mTransformGroupDLP.getChild(0);
			// The first child of the group is taken as the dimension line point. Null is returned
			// when there is no group or the child is of another type.
			if (n != null && n instanceof MDimensionLinePoint) {
				return ((MDimensionLinePoint) n);
			}
		}
		return null;
	}

	/**
	 * Erzeugt die von der Punktkraft ausgehende Masslinie.
	 */
	public void createDimensionLine(int pPlan, MDimensionLinePoint pEndPoint, int pDirection, int pLineOffset) {
		// The parameters are stored so the no-argument overload can rebuild the line later. pPlan
		// is not used here.
		mDimensionLineEndPoint = pEndPoint;
		mDimensionLineDirection = pDirection;
		mDimensionLineOffset = pLineOffset;

		createDimensionLine();
	}

	/**
	 * Erzeugt die von der Punktkraft ausgehende Masslinie.
	 */
	public void createDimensionLine() {
		// get startpoint
		MDimensionLinePoint startPoint = null;
		if (mTransformGroupDLP != null) {
			// first group item is the dimension line point
			javax.media.j3d.Node n = mTransformGroupDLP.getChild(0);
			if (n != null && n instanceof MDimensionLinePoint) {
				startPoint = ((MDimensionLinePoint) n);
			}

			// get a list of dimension lines
			Enumeration<MDimensionLine> e = MDimensionLineManager.getDimensionLines(startPoint);

			// if dimensionline already exists, no add to list
			if (e != null && e.hasMoreElements()) {
				return;
			}

			// test what and where the label is displayed
			boolean editable = false;
			// The line label is editable when either a vertical or a horizontal label key is set.
			if (mLoadDAO.getVerticalDistanceLabelKey() != null) {
				editable = true;
			}
			if (mLoadDAO.getHorizontalDistanceLabelKey() != null) {
				editable = true;
			}

			// create dimension line for point load
			MDimensionLine dimensionLine = new MDimensionLine(mLoadDAO.getSelectablePlan(), startPoint,
					mDimensionLineEndPoint, mDimensionLineDirection, mDimensionLineOffset, editable);
			dimensionLine.setFieldID(mLoadDAO.getDistanceFieldID());
			dimensionLine.transform(startPoint.getCoordinate());
			MDimensionLineManager.addDimensionLine(dimensionLine);
		} else {
			System.err.println("A_ShapeLoad.createDimensionLine() no transform group defined for dlp ("
					+ "load:" + mLoadDAO.getName() + ")");
		}
	}

	/**
	 * Updated die von der Punktkraft ausgehende Masslinie.
	 */
	private void updateDimensionLine() {
		if (mTransformGroupDLP != null) {
			// first group item is the dimension line point
			MDimensionLinePoint dlp = (MDimensionLinePoint) mTransformGroupDLP.getChild(0);

			// get line data
			Enumeration<MDimensionLine> e = MDimensionLineManager.getDimensionLines(dlp);

			// update cube data
			updateDimensionLinePoint(dlp);

			// update dimension line
			while (e != null && e.hasMoreElements()) {
				MDimensionLine dl = e.nextElement();
				// update user coordinate of dimension line
				dl.updateStartPoint(dlp.getCoordinate());
				// update world coordinate of dimension line
				dl.transform(dlp.getCoordinate());
			}
		}
	}

	/**
	 * Testet ob eine Massverbindungslinie besteht.
	 */
	public boolean testDimensionLine() {
		if (mTransformGroupDLP != null) {
			// first group item is the dimension line point
			MDimensionLinePoint dlp = (MDimensionLinePoint) mTransformGroupDLP.getChild(0);

			// This is false when no dimension line point group was created.
			return MDimensionLineManager.hasDimensionLines(dlp);
		} else {
			return false;
		}
	}

	/**
	 * Setzt das Load DAO.
	 * 
	 * @param pLoad
	 *            Das Load DAO.
	 */
	public void setLoadDAO(A_Load pLoad) {
		mLoadDAO = pLoad;

		// get vetcor origin as anchor point
		Vector3f vector = mLoadDAO.getVectorOrigin();
		// The anchor point starts at the DAO's vector origin. The normal vector is derived from
		// the same DAO.
		mAnchorPoint = new APoint3d(vector.x, vector.y, vector.z);

		updateNormalVector();
	}

	/**
	 * Normalvector updaten.
	 */
	public void updateNormalVector() {
		// calculate vetor rotating normal
		Matrix4f matrix = new Matrix4f();
		// The DAO's rotation is applied to LoadArrow.NATIVE_VECTOR, giving the direction of this
		// load.
		matrix.set(mLoadDAO);
		mNormalVector = new Vector3f();
		matrix.transform(LoadArrow.NATIVE_VECTOR, mNormalVector);
	}

	/**
	 * Gibt die Last (DAO modell) zurück.
	 * 
	 * @return Das Load DAO
	 */
	public A_Load getLoadDAO() {
		return mLoadDAO;
	}

	/**
	 * Gibt die Punktkraft zurück.
	 * 
	 * @return Die Last als Double
	 */
	public double getLoad() {
		if (mLoadDAO != null) {
			return mLoadDAO.getLoad();
		} else {
			// With no DAO, the load reads as 0.0 instead of failing.
			return 0.0d;
		}
	}

	/**
	 * Setzt die Last.
	 * 
	 * @param pLoad
	 *            Die Last als Double
	 */
	public void setLoad(double pLoad) throws Exception {
		if (mLoadDAO != null) {
			mLoadDAO.setLoad(pLoad);
		} else {
			// A value cannot be stored without a DAO, so the caller gets an exception.
			throw new Exception("the load dao isn't defined");
		}
	}

	/**
	 * Gibt das Flat Appearance zurück, diese kennzeichnet die Last als Fl?chenlast
	 * 
	 * @return Die Appearance
	 */
	protected static Appearance createFlatAppearance() {
		// load or load new appearance
		if (mFlatAppearance == null) {
			// This is built once and shared by every load as a static. A change made through one
			// shape's appearance shows on all of them.
			mFlatAppearance = new Appearance();
			mFlatAppearance.setCapability(9);
			mFlatAppearance.setCapability(17);

			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(FLAT_COLOR);
			ca.setShadeModel(ColoringAttributes.FASTEST);
			ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
			mFlatAppearance.setColoringAttributes(ca);

			// Flat surfaces are red and drawn with 0.7 transparency.
			TransparencyAttributes ta = new TransparencyAttributes(TransparencyAttributes.NICEST, FLAT_TRANSPARENCY);
			ta.setCapability(3);
			mFlatAppearance.setTransparencyAttributes(ta);
		}
		return (mFlatAppearance);
	}

	/**
	 * Setzt die Sichtbarkeit fest?
	 * 
	 * @param pVisible
	 *            Visible = ture, unsichtbar = false.
	 */
	public void setVisible(boolean pVisible) {
		// A load only becomes visible if it has a DAO. Otherwise it is detached and, when a DAO
		// exists, marked inactive.
		if (pVisible && mLoadDAO != null) {
			mLoadDAO.setActive(true);
			// attach transform group
			setOpaque();
		} else {
			if (mLoadDAO != null) {
				mLoadDAO.setActive(false);
			}
			// detach transform group
			setTransparent();
		}
	}

	/**
	 * Ist Sichtbar?
	 * 
	 * @return True wenn sichtbar
	 */
	public boolean isVisible() {
		// This is not a plain getter. Each call attaches or detaches the scene branch to match the
		// DAO's active flag.
		if (mLoadDAO != null) {
			if (mLoadDAO.isActive()) {
				setOpaque();
				return true;
			} else {
				setTransparent();
				return false;
			}
		} else {
			setTransparent();
			return false;
		}
	}

	/**
	 * Setzt die Transparenz
	 */
	private void setTransparent() {
		BranchGroup bg = (BranchGroup) getShape3d();
		if (bg == null) {
			return;
		}

		// get parent if null
		if (mParentNode == null) {
			// The parent is cached before detaching, because a detached Java 3D BranchGroup no
			// longer reports its parent, and setOpaque needs it to reattach.
			mParentNode = bg.getParent();
		}

		// detach transform group
		if (bg.isLive()) {
			bg.detach();
		}

		MDimensionLinePoint dlp = getDimensionLinePoint();
		Enumeration<MDimensionLine> en = MDimensionLineManager.getDimensionLines(dlp);

		// The dimension lines of this load are hidden together with the shape.
		while (en != null && en.hasMoreElements()) {
			MDimensionLine dm = en.nextElement();

			dm.setVisible(false);
		}
	}

	/**
	 * Setzt die Transparenz
	 */
	private void setOpaque() {
		BranchGroup bg = (BranchGroup) getShape3d();
		if (bg == null) {
			return;
		}

		// get parent if null
		if (mParentNode == null) {
			mParentNode = bg.getParent();
		}

		// attach transform group
		if (mParentNode != null && mParentNode instanceof Group && !bg.isLive()) {
			((Group) mParentNode).addChild(bg);
		}

		MDimensionLinePoint dlp = getDimensionLinePoint();
		Enumeration<MDimensionLine> en = MDimensionLineManager.getDimensionLines(dlp);

		while (en != null && en.hasMoreElements()) {
			MDimensionLine dm = en.nextElement();

			dm.setVisible(true);
		}
	}

	/**
	 * Kollisionsereignis
	 */
	public javax.media.j3d.Node collisionEntry(javax.media.j3d.Node triggeringNode) {
		return null;
	}

	/**
	 * Kollisionsereignis
	 */
	public javax.media.j3d.Node collisionExit(javax.media.j3d.Node triggeringNode) {
		return null;
	}

	/**
	 * Kollisionsereignis
	 */
	public javax.media.j3d.Node collisionMovement(javax.media.j3d.Node triggeringNode) {
		return null;
	}

	/**
	 * Kommandos pick durch das Anfassen des Shapes
	 * 
	 * @param mousePoint
	 *            Der Mausweltpunkt
	 */
	public void pick(Point3f mousePoint) {
		// move load to mouse point
		if (getAction() == 3) {
			// In action 3, the load jumps to the mouse point and the DAO origin follows.
			mAnchorPoint.x = mousePoint.x;
			mAnchorPoint.y = mousePoint.y;
			mAnchorPoint.z = mousePoint.z;

			Vector3f v = mLoadDAO.getVectorOrigin();
			v.x = (float) mAnchorPoint.x;
			v.y = (float) mAnchorPoint.y;
			v.z = (float) mAnchorPoint.z;
			position();
		}
		// set mouse position to anchor point
		mAnchorPoint.setDifferenceToWorldPoint(mousePoint);
		// calculate line
		calculateArrowLine();
	}

	/**
	 * Kommandos Drag durch das Bewegen des Shapes
	 * 
	 * @param mousePoint
	 *            Der Mausweltpunkt
	 */
	public void drag(Point3f mousePoint) {
		mAnchorPoint.setToWorldPoint(mousePoint);
		// Outside action 3, the anchor is snapped onto the load's direction line.
		if (getAction() != 3) {
			testDraggingDirection();
		}
		position();
	}

	/**
	 * Kommandos Drop durch das Bewegen des Shapes
	 * 
	 * @param mousePoint
	 *            Der Mausweltpunkt
	 */
	public void drop(javax.vecmath.Point3f mousePoint) {
		mAnchorPoint.setToWorldPoint(mousePoint);
		if (getAction() == 3) {
			// In action 3, the load selection is cleared. After the position and the dimension
			// lines are updated, a recalculation is started.
			A_CommandLoads.getInstance().setSelected(false);

		} else {
			testDraggingDirection();
		}
		updatePosition();
		if (getAction() == 3) {
			FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
			CommandCalculate.getInstance().doIt();
		}
	}

	/** Testet ob die Last entweder horizontal oder vertikal verschoben wurde */
	private void testDraggingDirection() {
		// test if rubberbandlocation is near horizontal and move it motsly
		// horixontal
		APoint3d intersectionPoint = mArrowLine.getIntersOfRectangular(mAnchorPoint);
		if (intersectionPoint != null) {
			mAnchorPoint.set(intersectionPoint);
		}
	}

	/**
	 * Berechnet die Pfeillinie f?r die rechtwinklige Bewegung
	 */
	public A_Line2D.Float calculateArrowLine() {
		Vector3f v1 = mLoadDAO.getVectorOrigin();
		Vector3f v2 = new Vector3f(v1);
		v2.add(mNormalVector);

		// The line from the origin to origin + normal is projected onto the two axes of the
		// current plan. For example, origin (0,0,0) and normal (0,1,0) in plan 1 give (0,0) to
		// (0,1). For any other plan, the previous mArrowLine is kept.
		int plan = getCurrentPlan();
		switch (plan) {
		case 1:
			mArrowLine = new A_Line2D.Float(v1.x, v1.y, v2.x, v2.y, plan);
			break;
		case 2:
			mArrowLine = new A_Line2D.Float(v1.z, v1.y, v2.z, v2.y, plan);
			break;
		case 3:
			mArrowLine = new A_Line2D.Float(v1.x, v1.z, v2.x, v2.z, plan);
			break;
		}

		return mArrowLine;
	}

	/**
	 * Selektierbare Form
	 * 
	 * @return Shape3D des Sensors (transparent)
	 */
	public Node getSelectionSensorShape() {
		return mTransformGroupSensor.getSelectionSensorShape();
	}

	/**
	 * Gibt den Masspunkt zur?ck.
	 */
	public double[] getMeasuringBasisPoint() {
		return mMeasuringZeroPoint;
	}

	/**
	 * Setzt den Masspunkt.
	 * 
	 * @param pMeasuringZeroPoint
	 *            Der Masspunkt
	 */
	public void setMeasuringZeroPoint(double[] pMeasuringZeroPoint) {
		mMeasuringZeroPoint = pMeasuringZeroPoint;
	}

	/**
	 * Gibt die Startposition der Lage zurück (x,y,z)
	 * 
	 * @return null, da XY nicht sinnvoll
	 */
	public double[] getLocationBasisPoint() {
		// This always returns null.
		return null;
	}

	/**
	 * Eigenschaften anzeidgen.
	 */
	public boolean showProperties(MouseEvent mouseEvent, MRubberband rubberband) {
		showProperties(new java.awt.Frame());

		return true;
	}

	/**
	 * Eigenschaften anzeidgen.
	 * 
	 * @param pFrame
	 *            Das Parent des Dialogs.
	 */
	public void showProperties(java.awt.Frame pFrame) {
		try {
			// show and handle input from properties panel
			if (mPropertyPanel == null) {
				// The panel is created once and reused for later dialogs of this shape.
				mPropertyPanel = new LoadPropertyPanel();
			}

			mPropertyPanel.setValues(this);

			// show Dialog
			String title = ATextResource.getText(mLoadDAO.getKey());
			PropertyDialog dialog = PropertyDialog.getInstance(pFrame);
			dialog.setButtons(new int[] { PropertyDialog.OK, PropertyDialog.CANCEL, PropertyDialog.DELETE });
			int retValue = PropertyDialog.showDialog(pFrame, mPropertyPanel, title);

			switch (retValue) {
			// Result 1 applies the panel values. Result 2 hides the load and rechecks the
			// selections. Any other result returns before a recalculation starts.
			case PropertyDialog.OK:
				mPropertyPanel.getValues();

				break;
			case PropertyDialog.DELETE:
				setVisible(false);
				A_CommandLoads.testSelections();

				break;
			default:
				return;
			}
			// do calculations
			FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
			CommandCalculate.getInstance().doIt();
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Ist das Shape selektiert?
	 */
	public boolean isSelected() {
		return (mTransformGroupSensor.isSelected());
	}

	/**
	 * Setzt / löscht die Selektion des Shapes
	 * 
	 * @param pSelect
	 *            Wenn true, so wird alles selektiert
	 */
	public void setSelected(boolean pSelect) {
		mTransformGroupSensor.setSelected(pSelect);
	}

	/**
	 * Gibt den Abstand des Sensors von der X-Achse zur?ck.
	 */
	public float getSensorDistance() {
		return mSensorDistance;
	}

	/**
	 * Setzt den Abstand des Sensors von der X-Achse.
	 */
	public void setSensorDistance(float sensorY) {
		mSensorDistance = sensorY;
	}

	/**
	 * Holt der Ankerrotationspunkt allge gleichner Vektoren.
	 */
	public static APoint3d getAnchorRotationPoint() {
		return mAnchorRotationPoint;
	}

	/**
	 * Setzt den Anker-Rotationspunkt allge gleichner Vektoren.
	 */
	public static void setAnchorRotationPoint(APoint3d pAnchorRotationPoint) {
		mAnchorRotationPoint = pAnchorRotationPoint;
	}

	/**
	 * Observer Pattern
	 * 
	 * @param pObservable
	 *            Das Observableobjekt
	 * @param pArg
	 *            Das Argument der Benachrichtigung.
	 */
	public void update(Observable pObservable, Object pArg) {
		super.update(pObservable, pArg);
	}

	/**
	 * Gibt alle Lastdaten als String zur?ck
	 * 
	 * @return Alle Lastdaten als String
	 */
	public String toString() {
		return ATextResource.getText(getKey()) + ": " + FaplanConstants.FORMAT_00.format(mLoadDAO.getLoad());
	}

	/**
	 * Deserialisation
	 * 
	 * @param pInputStream
	 *            Der Datenstrom
	 * @exception IOException
	 *                Falls ein Fehler beim Lesen auftritt.
	 */
	private void readObject(ObjectInputStream pInputStream) throws IOException, ClassNotFoundException {

		// read the normal fields
		pInputStream.defaultReadObject();
		// Static fields are not restored by deserialization, so the shared flat appearance is
		// rebuilt here. Transient fields come back null.
		createFlatAppearance();
	}

	/**
	 * Klont die Shapelatte
	 * 
	 * @return Geklontes ALoadShape
	 */
	public Object clone() {
		// The DAO is set first, because createText and position read it.
		A_ShapeLoad newLoadShape = (A_ShapeLoad) super.clone();

		// clone A_Load
		newLoadShape.setLoadDAO(mLoadDAO.clone());

		// create new Vector
		newLoadShape.mLoadGroupList = new ArrayList<>();
		// The clone gets its own group list and scene nodes, built by the same steps and in the
		// same order as createShape.
		newLoadShape.createShapeTransformGroup();

		// create arrow, flat, text and dimension line point
		newLoadShape.createArrows();
		newLoadShape.createFlat();
		newLoadShape.createText();
		newLoadShape.createSensor();
		newLoadShape.createDimensionLinePoint();

		newLoadShape.position();

		return newLoadShape;
	}
}
