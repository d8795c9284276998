package ch.mbh.faplan.graphics;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.rubberband.MRubberband;

import com.dradaren.ancoGraphics.properties.AGraphicElementPropertiesPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

/**
 * <p>
 * A 3d wall.
 * </p>
 * 
 * 
 */
public class Insulation extends Wall implements Serializable {
	/** the classes serial version UID */
	static final long serialVersionUID = -1L;
	/** key for this shapes information text */
	private final static String SHAPE_INFORMATION_KEY = "faplan.shape.isolation";  //$NON-NLS-1$
	/** key for the title of the shapes properties panel */
	private final static String SHAPE_PROPERTIES_TITLE_KEY = "faplan.gui.PropertiesGraphicsPanel.isolationTitle";  //$NON-NLS-1$
	/** the default color of this shape, used for the xy plane */
	private final static Color DEFAULT_COLOR_XY = new Color(255, 255, 142);
	/** the value of the transparency */
	private final static float TRANSPARENCY_VALUE = 0.8f;
	/** the transparency mode to use */
	private final static int TRANSPARENCY_MODE = 1;

	/**
	 * Only stored and returned. No range check is made, and shape creation in this class does not
	 * read it.
	 */
	private int mAirThickness;
	/**
	 * Creates a layer.
	 *
	 */
	public Insulation() {
		// Shares the "isolation" key and both text resource keys with Isolation. Only the class
		// passed to calculateColors differs.
		super("isolation");  //$NON-NLS-1$
		// Selection layer 2, where FrontBase uses 1.
		setSelectionLayer(FaplanConstants.SELECTION_LAYER_ISOLATION);
		// Relies on mColorXY being non-null after the Wall constructor. The layer is keyed by
		// getKey().
		MLayerDAO elementLayer = new MLayerDAO(getKey(), mColorXY.get());
		MLayerManager.registerObserver(this, elementLayer);
	}

	/**
	 * creates the shape for this 3d object
	 */
	public void createShape() {
		super.createShape();
	}

	/** gets the air thickness
	 * @return air thickness
	 */
	public int getAirThickness() {
		return mAirThickness;
	}

	/** sets the air thickness
	 * @param airThickness the air thickness to sett
	 */
	public void setAirThickness(int airThickness) {
		mAirThickness = airThickness;
	}

	/**
	 * Colors are recomputed from the viewable properties on every call, so property edits show at
	 * the next draw.
	 */
	protected Color3f getColorXY() {
		calculateColors(true);
		return mColorXY;
	}

	protected Color3f getColorXZ() {
		calculateColors(true);
		return mColorXZ;
	}

	protected Color3f getColorYZ() {
		calculateColors(true);
		return mColorYZ;
	}

	/**
	 * @see ch.mbh.faplan.graphics.Wall#calculateColors(boolean)
	 */
	protected void calculateColors(boolean pViewableProperties) {
		calculateColors(pViewableProperties, "isolation", Insulation.class);  //$NON-NLS-1$
	}

	/**
	 * @param pProperties the properties to edit
	 * @return Returns the properties panel for this wall.
	 */
	public static AGraphicElementPropertiesPanel createGraphicPropertiesPanel(ALibPropertiesDAO pProperties) {
		AGraphicElementPropertiesPanel panel = new AGraphicElementPropertiesPanel(
			SHAPE_PROPERTIES_TITLE_KEY, 
			"isolation", Insulation.class, pProperties);  //$NON-NLS-1$
		panel.setShowFillColor(true);
		return panel;
	}

	/**
	 * Sets the default viewable graphic properties.
	 * @param pGraphicProperties the properties to initialize
	 */
	public static void initDefaultViewableGraphicProperties(GraphicProperties pGraphicProperties) {
		pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
		pGraphicProperties.setStrokeWidth(1f);
	}

	/**
	 * Sets the default printable graphic properties.
	 * @param pGraphicProperties the properties to initialize
	 */
	public static void initDefaultPrintableGraphicProperties(GraphicProperties pGraphicProperties) {
		pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
		pGraphicProperties.setStrokeWidth(1f);
	}

	/**
	 * A new attributes object is built on every call. In Java 3D 0 is opaque and 1 fully
	 * transparent, so 0.8 is mostly see-through.
	 */
	protected TransparencyAttributes getTransparencyAttributes() {
		return new TransparencyAttributes(TRANSPARENCY_MODE, TRANSPARENCY_VALUE);
	}
	
	protected float getTransparency() {
		return TRANSPARENCY_VALUE;
	}

	public boolean showProperties(MouseEvent pMouseEvent, MRubberband pRubberband) {
		// The mouse event is ignored and a new parent Frame is created on each call. The result is
		// always true.
		showProperties(new Frame(), this, pRubberband);
		return true;
	}

	/**
	 * Shows properties for a layer
	 * @param pFrame
	 */
	public void showProperties(Frame pFrame) {
		showProperties(pFrame, this, null);
	}

	/**
	 * @return Returns the clone of this object.
	 */
	public Object clone() {
		// Each clone registers itself as a separate layer observer, keyed by its getKey() value
		// and its current XY color.
		Insulation newWall = (Insulation)super.clone();
		MLayerDAO elementLayer = new MLayerDAO(newWall.getKey(), newWall.mColorXY.get());
		MLayerManager.registerObserver(newWall, elementLayer);
		return newWall;
	}

	public String toString() {
		return ATextResource.getText(SHAPE_INFORMATION_KEY) + " (hash=" + this.hashCode() + ") at:" + mAnchorPoint;  //$NON-NLS-1$ //$NON-NLS-2$
	}
}
