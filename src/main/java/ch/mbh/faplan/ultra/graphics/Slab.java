/*
 * Models a slab as a Wall that registers itself as a layer observer, attaches a shared pivot with
 * dimension lines when its 3D shape is built, and lets the user change its height D in a property
 * dialog. Changing D or the length rewrites the heights, lengths, anchor point and thickness and
 * passes them to updateShape. updateShape removes the current dimension lines and has the model
 * create the wall again as a Slab. A changed D from the dialog also resets the calculation state
 * and runs the calculate command. Static helpers supply the property panel and the default fill
 * colour and stroke width.
 */
package ch.mbh.faplan.ultra.graphics;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.graphics.GraphicProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.graphics.Wall;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.ultra.gui.SlabPropertyPanel;
import ch.mbh.faplan.ultra.properties.dao.UltraProperties;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.PropertyDialog;
import ch.mbh.graphics3D.layer.MLayerDAO;
import ch.mbh.graphics3D.layer.MLayerManager;
import ch.mbh.graphics3D.rubberband.MRubberband;
import ch.mbh.graphics3D.shapes.MDimensionLinePoint;
import ch.mbh.graphics3D.utils.MDimensionLineManager;

import com.dradaren.ancoGraphics.properties.AGraphicElementPropertiesPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class Slab extends Wall implements Serializable {

    static final long serialVersionUID = -1L;
    protected static final String ERROR_TITLE_KEY = "ERROR_TITLE";
    private static final String SHAPE_PROPERTIES_TITLE_KEY = "ultra.gui.PropertiesGraphicsPanel.slabTitle";
    private static final Color DEFAULT_COLOR_XY = new Color(210, 210, 210);
    private static final float DEFAULT_LINE_WIDTH = 1F;
    /**
     * Fully opaque value shared by getTransparency and getTransparencyAttributes, so both report
     * the same setting.
     */
    private static final float TRANSPARENCY_VALUE = 0F;
    private static final int TRANSPARENCY_MODE = 1;
    /**
     * Transient, so it is null after deserialization; showProperties creates it on first use and
     * reuses it for later dialogs.
     */
    private transient SlabPropertyPanel mPropertyPanel = null;

    public Slab() {
        super("ultra.shape.slab");
        // Registers this slab with the layer manager under its element key and current XY colour;
        // clone repeats this for each copy.
        MLayerDAO elementLayer = new MLayerDAO(getKey(), mColorXY.get());
        MLayerManager.registerObserver(this, elementLayer);
    }

    @Override
    public void createShape() {
        super.createShape();
    }

    @Override
    public void createShape3d() {
        super.createShape3d();

        // Called on every 3D build, so the pivot lookup and its dimension lines are redone each
        // time, while a pivot is created only when none is found in the draw list.
        createPivot();
    }

    private void createPivot() {
        Position position = (Position)ALibGlobals.getProjectNode();
        FaplanDrawList drawList = position.getDrawList();
        // Looks up the pivot by its element key; null means this position has none yet, and the
        // new one is sized from the slab length and the module's K and S properties.
        Pivot pivot = (Pivot)(Object)drawList.getElement("ultra.shape.pivot");
        if (pivot == null) {
            FaplanProperties p = (FaplanProperties)ALibGlobals.getProperties();
            UltraProperties ultraProps = (UltraProperties)p.getModuleProperties();
            pivot = new Pivot(getLength(), ultraProps.getK(), ultraProps.getS());
            drawList.addElement3d(pivot);
        }

        // Dimension lines are added only if a dimension point exists at the slab's maximum x on
        // the x axis; otherwise the pivot gets none from this call.
        MDimensionLinePoint endPoint = MDimensionLineManager.searchPoint(getMaxX(), 0.0, 0.0);
        if (endPoint != null) {
            pivot.createDimensionLine(2, // Markiere
                                      endPoint, // bis Endpunkt
                                      1, // Wert links
                                      -1); // Wert innen
            pivot.createDimensionLine(2, // Markiere
                                      endPoint, // bis Endpunkt
                                      2, // Wert rechts
                                      1); // Wert aussen
        }
    }

    public Pivot getPivot() {
        Position position = (Position)ALibGlobals.getProjectNode();
        FaplanDrawList drawList = position.getDrawList();
        // Returns null when no pivot has been added to the current position's draw list yet, for
        // example before createShape3d has run.
        return (Pivot)(Object)drawList.getElement("ultra.shape.pivot");
    }

    public void pick(Point3f pMousePoint) {
        System.out.println("Slab.pick()");
    }

    public void drag(Point3f pMousePoint) {
        System.out.println("Slab.drag()");
    }

    public void drop(Point3f pMousePoint) {
        System.out.println("Slab.drop()");
    }

    protected Color3f getColorXY() {
        // Each colour getter recalculates the colours from the viewable properties for the slab
        // key before returning the field, so callers see the current settings.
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

    protected void calculateColors(boolean pViewableProperties) {
        calculateColors(pViewableProperties, "ultra.shape.slab", getClass());
    }

    /**
     * Wert zwischen 0 und 1
     * 0 = opak
     * <1 transparent
     * 1 = nicht sichtbar
     * @return float
     */
    protected float getTransparency() {
        return TRANSPARENCY_VALUE;
    }

    protected TransparencyAttributes getTransparencyAttributes() {
        // Creates a new attributes object on every call, with the same constant mode and zero
        // transparency.
        return new TransparencyAttributes(TRANSPARENCY_MODE, TRANSPARENCY_VALUE);
    }

    public static AGraphicElementPropertiesPanel createGraphicPropertiesPanel(ALibPropertiesDAO pProperties) {
        AGraphicElementPropertiesPanel panel = new AGraphicElementPropertiesPanel(SHAPE_PROPERTIES_TITLE_KEY,
                                                                                  "ultra.shape.slab",
                                                                                  Slab.class,
                                                                                  pProperties);
        // Enables the fill colour editor, the property that the default initialisers below set.
        panel.setShowFillColor(true);
        return panel;
    }

    public static void initDefaultViewableGraphicProperties(GraphicProperties pGraphicProperties) {
        pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
        pGraphicProperties.setStrokeWidth(DEFAULT_LINE_WIDTH);
    }

    /**
     * Printable defaults are the same as the viewable ones: the same fill colour and stroke width.
     */
    public static void initDefaultPrintableGraphicProperties(GraphicProperties pGraphicProperties) {
        pGraphicProperties.setFillColor(DEFAULT_COLOR_XY);
        pGraphicProperties.setStrokeWidth(DEFAULT_LINE_WIDTH);
    }

    public boolean showProperties(MouseEvent mouseEvent, MRubberband pRubberband) {
        // Opens the dialog with a new frame as owner and reports the event as handled in every
        // case.
        showProperties(new Frame());
        return true;
    }

    public void showProperties(Frame pFrame) {
        try {
            if (mPropertyPanel == null) {
                mPropertyPanel = new SlabPropertyPanel();
            }
            // The panel is refilled from this slab on every call, so reopening it shows the
            // current values.
            mPropertyPanel.setValues(this);

            String title = ATextResource.getText(getKey());
            PropertyDialog dialog = PropertyDialog.getInstance(pFrame);
            dialog.setButtons(new int[] { PropertyDialog.OK, PropertyDialog.CANCEL });
            int retValue = PropertyDialog.showDialog(pFrame, mPropertyPanel, title);
            if (retValue == PropertyDialog.OK) {
                // The panel value is truncated to an int before the comparison, so 250.7 becomes
                // 250; nothing is recomputed when it equals the current height.
                int distanceD = (int)mPropertyPanel.getD();
                if (getHeight() != distanceD) {
                    updateD(distanceD);
                    // Listeners get a false calculation state before the calculate command runs on
                    // the changed slab.
                    FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
                    CommandCalculate.getInstance().doIt();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public void updateD(int pD) {
        setHeight(pD);
        int[] heights = getHeights();
        for (int ii = 0; ii < heights.length; ii++) {
            heights[ii] = pD;
        }
        // Thickness is twice D, clamped to 300..1000: D=100 gives 300, D=250 gives 500, D=700
        // gives 1000. It also becomes the anchor's z.
        int thickness = Math.min(Math.max(2 * pD, 300), 1000);
        mAnchorPoint.z = thickness;
        updateShape(getLengths(), heights, thickness);
    }

    protected void updateLength(int pLength) {
        setLength(pLength);
        int[] lengths = getLengths();
        // Only the second entry of the lengths array is replaced, so the array needs at least two
        // entries.
        lengths[1] = pLength;
        // Centres the slab on x: a length of 4000 puts the anchor at x=-2000.
        mAnchorPoint.x = (double)-pLength / 2;
        mAnchorPoint.z = getThickness();
        updateShape(lengths, getHeights(), getThickness());
    }

    private void updateShape(int[] pLengths, int[] pHeights, int pThickness) {
        TransformGroup tg = getTransformGroup();
        // Old dimension lines are removed from the current transform group before the model
        // creates the replacement wall.
        MDimensionLineManager.removeDimensionLines(tg);
        Model model = FaplanGlobals.getModel();
        model.createWall(Slab.class, mAnchorPoint, pLengths, pHeights, pThickness,
                         0, true, getCommandBase());
    }

    @Override
    public Object clone() {
        Slab newWall = (Slab)super.clone();
        // Repeats the constructor's layer registration for the copy, using the copy's own key and
        // XY colour.
        MLayerDAO elementLayer = new MLayerDAO(newWall.getKey(), newWall.mColorXY.get());
        MLayerManager.registerObserver(newWall, elementLayer);
        return newWall;
    }

    @Override
    public String toString() {
        return ATextResource.getText("ultra.shape.slab") + " (hash=" + hashCode() + ") at:" + mAnchorPoint;
    }

}
