package ch.mbh.faplan.graphics;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicPropertiesManager;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.MProfile;
import ch.mbh.graphics3D.shapes.MSelection;

import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * Grundstück
 * 
 */
public class Base extends Wall implements Serializable {

	/** Serial Version */
	static final long serialVersionUID = -1L;

	/** Shape Information Key */
	private static final String SHAPE_INFORMATION_KEY = "faplan.shape.base";

	/** Graphic Element Properties Titel Key */
	private static final String SHAPE_PROPERTIES_TITLE_KEY = "faplan.gui.PropertiesGraphicsPanel.baseTitle";

	/** Default Color */
	private static final java.awt.Color DEFAULT_COLOR_XY = new java.awt.Color(210, 210, 210);
	/** Default Wendentransparent */
	private static final float TRANSPARENCY_VALUE = 0.3f;
	/** Default Wendentransparent */
	private static final int TRANSPARENCY_MODE = javax.media.j3d.TransparencyAttributes.NICEST;

	/**
	 * Erzeugt ein Grundstück.
	 */
	public Base() {
		// "base" is the graphic key that is also used in calculateColors and the properties panel.
		super("base");

		// set selection layer
		setSelectionLayer(FaplanConstants.SELECTION_LAYER_BASE);

		// init default layer
		GraphicPropertiesManager.registerObserver(this);
		// The element layer is registered under the shape information key, with the current plan
		// colour.
		MLayerDAO elementLayer = new MLayerDAO(SHAPE_INFORMATION_KEY, mColorXY.get());
		MLayerManager.registerObserver(this, elementLayer);
	}

	/**
	 * Wall Shape
	 */
	public void createShape() {
		super.createShape();
	}

	/**
	 * Wall Polygons
	 */
	public MProfile[] createProfiles3d() {
		// select wall
		MProfile[] normalProfiles = super.createProfiles3d();

		// get selection shape
		MSelection selection = getSelectionShape();

		// set resizing scaling
		selection.setUseRubberbandForEditing(true, false, false);

		// Rubberband editing is turned on only for the first of the three flags.
		return normalProfiles;
	}

	/**
	 * Gibt die Farbe des Grundrisses zur?ck
	 * 
	 * @return RGB Farbe
	 */
	protected javax.vecmath.Color3f getColorXY() {
		// Each colour getter recomputes the colours from the "base" properties before returning,
		// so property changes show up on the next call.
		calculateColors(true);
		return mColorXY;
	}

	/**
	 * Gibt die Farbe des Aufrisses zurück
	 * 
	 * @return RGB Farbe
	 */
	protected javax.vecmath.Color3f getColorXZ() {
		calculateColors(true);
		return mColorXZ;
	}

	/**
	 * Gibt die Farbe des Seitenansichts zurück
	 * 
	 * @return RGB Farbe
	 */
	protected javax.vecmath.Color3f getColorYZ() {
		calculateColors(true);
		return mColorYZ;
	}

	/**
	 * Im XZ und YZ gibt es keine medeschneidungen der Wand.
	 * 
	 * @param pViewableProperties
	 *            True wenn es um eine Sichtbare Property handelt.
	 */
	protected void calculateColors(boolean pViewableProperties) {
		calculateColors(pViewableProperties, "base", Base.class);
	}

	/**
	 * Liefert das Transarenzattribute dieses Elements zur?ck.
	 */
	protected javax.media.j3d.TransparencyAttributes getTransparencyAttributes() {
		// Each call returns a new attributes object, so callers do not share one.
		return new javax.media.j3d.TransparencyAttributes(TRANSPARENCY_MODE, TRANSPARENCY_VALUE);
	}

	/**
	 * Liefer die Transarenz dieses Elements zur?ck.
	 */
	protected float getTransparency() {
		return TRANSPARENCY_VALUE;
	}

	/**
	 * Erzeugt ein LibPropertyPanel für dieses Element.
	 * 
	 * @param pProperties
	 *            Die Bibliotheks-Properties.
	 */
	public static com.dradaren.ancoGraphics.properties.AGraphicElementPropertiesPanel createGraphicPropertiesPanel(
			ch.aliter.jALib.properties.dao.ALibPropertiesDAO pProperties) {

		com.dradaren.ancoGraphics.properties.AGraphicElementPropertiesPanel graphicPanel;

		// create graphic properties panel for parent
		graphicPanel = new com.dradaren.ancoGraphics.properties.AGraphicElementPropertiesPanel(
				// title
				SHAPE_PROPERTIES_TITLE_KEY,
				// parent graphic dao key
				"base",
				// shape class
				Base.class,
				// library properties manager
				pProperties);

		graphicPanel.setShowFillColor(true);

		return graphicPanel;
	}

	/**
	 * Initialisiere alle Defaultwerte für allgemeingütige Eigeneschaften
	 * 
	 * @param pGraphicProperties
	 *            Die nötigen Propertywerte für eine Grafik + Layer
	 */
	public static void initDefaultViewableGraphicProperties(
			ch.aliter.jALib.graphics.GraphicProperties pGraphicProperties) {
		// Viewable and printable defaults are currently identical.
		pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
		pGraphicProperties.setStrokeWidth(1.0f);
	}

	/**
	 * Initialisiere alle Defaultwerte für allgemeingütige Eigeneschaften
	 * 
	 * @param pGraphicProperties
	 *            Die nötigen Propertywerte für eine Grafik + Layer
	 */
	public static void initDefaultPrintableGraphicProperties(
			ch.aliter.jALib.graphics.GraphicProperties pGraphicProperties) {
		pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
		pGraphicProperties.setStrokeWidth(1.0f);
	}

	/**
	 * Shape dialog anzeigen etc.
	 */
	public boolean showProperties(MouseEvent pMouseEvent, MRubberband pRubberband) {
		showProperties(new java.awt.Frame(), this, pRubberband);

		return true;
	}

	/**
	 * Eigenschaften anzeidgen.
	 */
	public void showProperties(java.awt.Frame pFrame) {
		showProperties(pFrame, this, null);
	}

	/**
	 * Klont die Wand, so dass ein neues MLayerDAO mit dem neuen Key reagieren kann.
	 * 
	 * @return Geklontes Grundstück
	 */
	public Object clone() {
		// The layer manager is reset before the clone's layer is registered under the clone's own
		// key.
		Base newWall = (Base) super.clone();

		// clear layers
		MLayerManager.reset();

		// init default layer
		MLayerDAO elementLayer = new MLayerDAO(newWall.getKey(), newWall.mColorXY.get());
		MLayerManager.registerObserver(newWall, elementLayer);

		return newWall;
	}

	/**
	 * Informationen zum Shape
	 * 
	 * @return Der Shape Name
	 */
	public String toString() {
		return ATextResource.getText(SHAPE_INFORMATION_KEY) + " (hash=" + hashCode() + ") at:" + mAnchorPoint;
	}
}
