/*
 * Edits a cross-section profile in an AWT panel, in one of two modes. setPolygon projects 3D
 * points onto a 2D outline, shifts them so the smallest x and y become 0, builds one X and one Y
 * input field per point and places a GraphicPanel preview below the form. Focus on a coordinate
 * field highlights that point in the preview, and leaving the field writes the converted value
 * back into the shared mPolygon array and redraws. setLength instead shows a single read-only
 * length field. getModifiedCoordinates and getLength convert the values back to model units, and
 * label texts are reloaded whenever ATextResource notifies this observer.
 */
package ch.mbh.faplan.gui;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.graphics3D.gui.InputField;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import com.dradaren.ancoGraphics.geom.APolygon2D;
import com.dradaren.ancoGraphics.j3d.APoint3d;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.vecmath.Point3f;

public class ProfilePropertyPanel
    extends Panel
    implements FocusListener, Observer
{
    private static final String LABEL_COORDINATE_X_KEY = "faplan.gui.PolygonModifyingPanel.coordinateX";
    private static final String LABEL_COORDINATE_Y_KEY = "faplan.gui.PolygonModifyingPanel.coordinateY";

    private static final String LABEL_LENGTH_KEY = "faplan.gui.PolygonModifyingPanel.elementLength";

    private static final int GRAPHIC_PANEL_WIDTH = 300;
    private static final int GRAPHIC_PANEL_HEIGHT = 300;
    /**
     * Subtracted from the panel height to give the 250-pixel square that calculateScale fits the
     * outline into.
     */
    private static final int GRAPHIC_PANEL_MARGIN = 50;
    private static final Color GRAPHIC_PANEL_BACKGROUND = new Color(0, 0, 0);


    private Label mLabelCoordinateX = new Label();
    private Label mLabelCoordinateY = new Label();

    private Label mLabelLength = new Label();
    private Label mLabelUnitLength = new Label();

    /**
     * Exists only in length mode: it is created by the first setLength after construction or after
     * setPolygon, which resets it to null, so getLength must follow a setLength call.
     */
    private InputField mInputLength = null;
    private Panel mMainPanel = null;
    /**
     * Exists only in polygon mode; setLength clears it, and the focus handlers use null to tell
     * the two modes apart.
     */
    private GraphicPanel mGraphicPanel = null;
    /**
     * Component-wise minimum of the projected points (the two minima may come from different
     * points); getModifiedCoordinates adds it back.
     */
    private Point mAnchorPoint = new Point();

    /** coordinate list of polygon ohne Offset */
    private Point[] mPolygon = null;


    public ProfilePropertyPanel()
    {
        try
        {
            this.initComponents();
            this.textInit();
            // Registering makes update call textInit again whenever the text resource signals a
            // change.
            ATextResource.addObserver(this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }


    private void initComponents() throws Exception
    {
        this.setLayout(new BorderLayout());
        this.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);

        mMainPanel = new Panel();
        mMainPanel.setLayout(new BorderLayout());
        mMainPanel.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
        this.add(mMainPanel, BorderLayout.CENTER);
    }


    private DefaultFormBuilder createFormBuilder()
    {
        // Column 1 holds a label or X field, 3 its unit, 4 is a 25dlu gap, 5 holds the Y or length
        // field and 7 its unit; 2 and 6 are 1px spacers. append fills 1, 3, 5 and 7 in turn.
        FormLayout layout = new FormLayout("pref, 1px, pref, 25dlu, pref, 1px, pref", "");
//        1        2  3  4     5   6  7

        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);

        return builder;
    }


    private void createPolygonInputFields(DefaultFormBuilder pFormBuilder, int pIndex, Point pPolygonPoint, double pMeasuringFactor, String pFormatPattern, String pMeasuringUnit)
    {

        // Stored anchor-relative values are divided by the measuring factor for display; with
        // factor 10 a stored 250 shows as 25.0.
        InputField inputFieldX = new InputField(pPolygonPoint.x / pMeasuringFactor, 5, pFormatPattern);
        // IDs encode the point index: X gets 2*index and Y 2*index+1, so point 3 has IDs 6 and 7.
        // The focus handlers invert this.
        inputFieldX.setFieldID(pIndex * 2);
        inputFieldX.addFocusListener(this);

        InputField inputFieldY = new InputField(pPolygonPoint.y / pMeasuringFactor, 5, pFormatPattern);
        inputFieldY.setFieldID((pIndex * 2) + 1);
        inputFieldY.addFocusListener(this);

        pFormBuilder.append(inputFieldX);
        pFormBuilder.append(pMeasuringUnit);
        pFormBuilder.append(inputFieldY);
        pFormBuilder.append(pMeasuringUnit);
        pFormBuilder.nextLine();

    }


    public void textInit()
    {
        mLabelCoordinateX.setText(ATextResource.getText(LABEL_COORDINATE_X_KEY));
        mLabelCoordinateY.setText(ATextResource.getText(LABEL_COORDINATE_Y_KEY));

        mLabelLength.setText(ATextResource.getText(LABEL_LENGTH_KEY));
    }


    public void setLength(int pLength)
    {
        FaplanProperties p;
        double measuringFactor;
        String mFormatPattern = null;

        // The form is built only once per length mode; later calls just refresh value, format and
        // unit.
        if (mInputLength == null)
        {//init
            mInputLength = new InputField(0.0, 5, "#0.0");
            mInputLength.addFocusListener(this);
            mInputLength.setEditable(false);
            mInputLength.setEnabled(false);

            DefaultFormBuilder fb = createFormBuilder();
            CellConstraints cc = new CellConstraints();

            fb.appendRow(RowSpec.decode("pref"));
            fb.add(mLabelLength, cc.xy(1, fb.getRow()));

            fb.add(mInputLength, cc.xy(5, fb.getRow()));
            fb.add(mLabelUnitLength, cc.xy(7, fb.getRow()));

            fb.nextLine();

            // Replaces whatever form or preview polygon mode left in the main panel.
            mMainPanel.removeAll();
            mMainPanel.add(fb.getPanel(), BorderLayout.CENTER);
        }

        p = (FaplanProperties)ALibGlobals.getProperties();
        measuringFactor = p.getMeasuringFactor();

        // Factors above 1 can turn stored integers into fractions, e.g. 125 / 10 = 12.5, so one
        // decimal is shown; other factors use a grouped integer pattern.
        if (measuringFactor > 1)
        {
            mFormatPattern = "#0.0";
        }
        else
        {
            mFormatPattern = "#,##0";
        }

        mInputLength.resetLocale(mFormatPattern);

        mInputLength.setValue(pLength / measuringFactor);
        mLabelUnitLength.setText(p.getMeasuringUnit());

        // Dropping the preview switches the focus handlers to length mode and makes the next
        // setPolygon build a fresh GraphicPanel.
        mGraphicPanel = null;
    }


    /** wandelt die Koordinaten im 3D kartesischen KS in einen Polygonzug (2D) um  (Y-Z)<br>
     *  die Z-Koordinaten werden mit -1 multipliziert, damit die Koordinaten vom äusseren Punkt
     * 	vom Querschnitt sich schlussendlich je nach Ausrichtung auf der rechten Seite befinden. */
    public void setPolygon(APoint3d[] pCoordinates)
    {
        // Starting at MAX_VALUE lets the first point set both minima; with an empty array they
        // stay at MAX_VALUE and become the anchor.
        int minY = Integer.MAX_VALUE;
        int minX = Integer.MAX_VALUE;
        int cCount = pCoordinates.length;

        mPolygon = new Point[cCount];

        for (int ii = 0; ii < cCount; ii++)
        {
            // The int casts truncate toward zero, so a z of 12.7 becomes x = -12.
            mPolygon[ii] = new Point(-(int) pCoordinates[ii].z, (int) pCoordinates[ii].y);

            minY = Math.min(minY, mPolygon[ii].y);
            minX = Math.min(minX, mPolygon[ii].x);
        }

        // Anchor-Point ermitteln
        mAnchorPoint.x = minX;
        // Example: projected points (-300, 100) and (-100, 400) give anchor (-300, 100).
        mAnchorPoint.y = minY;


        DefaultFormBuilder fb = createFormBuilder();
        CellConstraints cc = new CellConstraints();

        fb.appendRow(RowSpec.decode("pref"));
        fb.add(mLabelCoordinateX, cc.xywh(1, fb.getRow(), 3, 1));
        fb.add(mLabelCoordinateY, cc.xywh(5, fb.getRow(), 3, 1));

        fb.nextLine();


        FaplanProperties p = (FaplanProperties)ALibGlobals.getProperties();
        String measuringUnit = p.getMeasuringUnit();

        double measuringFactor = p.getMeasuringFactor();
        String mFormatPattern = null;

        if (measuringFactor > 1)
        {
            mFormatPattern = "#0.0";
        }
        else
        {
            mFormatPattern = "#,##0";
        }


        for (int ii = 0; ii < cCount; ii++)
        {
            // After shifting, the minimum of each coordinate is 0; the example points become (0,
            // 0) and (200, 300). The fields and preview show these relative values.
            mPolygon[ii].x -= mAnchorPoint.x;
            mPolygon[ii].y -= mAnchorPoint.y;

            createPolygonInputFields(fb, ii, mPolygon[ii],  measuringFactor, mFormatPattern, measuringUnit);
        }

        mMainPanel.removeAll();

        mMainPanel.add(fb.getPanel(), BorderLayout.CENTER);

        // The preview is reused across setPolygon calls and is rebuilt only after setLength has
        // cleared it.
        if (mGraphicPanel == null)
        {
            mGraphicPanel = new GraphicPanel();
        }

        mMainPanel.add(mGraphicPanel, BorderLayout.SOUTH);

        mGraphicPanel.setPolygon(mPolygon);
        // Clearing the length field marks polygon mode, so setLength must run again before
        // getLength.
        mInputLength = null;
    }



    /**
     * Black preview that draws the anchor-relative outline scaled to fit, with axes through the
     * anchor, the selected point, and a red measuring line from an axis to that point.
     */
    private static class GraphicPanel extends Panel
    {
        /**
         * Target on-screen size in pixels; mPointDiameter converts it into polygon units.
         */
        private static final int POINT_DIAMETER = 6;

        /** Umriss des Polygon inkl. Offset (für die Anzeige) */
        private APolygon2D mPolygon = null;

        /** Skalierungsfaktor für die Anzeige */
        private double mScale = 1.0;

        /**
         * Fixed screen position (150, 150) where the centre of the bounds is drawn.
         */
        private Point mCenterPoint = new Point();

        /** aktueller Punkt des Polygons, welcher geändert wird */
        private Point mPolygonPoint = new Point();

        /** Offset um den Mittelpunkt der Umgrenzung des Polygons ins Zentrum der Darstellung zu setzen.  */
        private int mOffsetX = 0;

        /** Offset um den Mittelpunkt der Umgrenzung des Polygons ins Zentrum der Darstellung zu setzen.  */
        private int mOffsetY = 0;

        /** Durchmesser des Polygon-Punkts dessen Position verändert wird */
        private int mPointDiameter = 0;

        /** gibt an, ob der Punkt des Polygons angezeigt werden soll oder nicht */
        private boolean mShowPoint = false;

        /** gibt an, ob das Messlineal paralell zur X-Achse (true) verlaufen soll oder zur Y-Achse (false) */
        private boolean mShowMeasureLineX = false;

        public GraphicPanel()
        {
            setBackground(GRAPHIC_PANEL_BACKGROUND);
            setPreferredSize(new Dimension(GRAPHIC_PANEL_WIDTH, GRAPHIC_PANEL_HEIGHT));

            // Zentrum definieren
            mCenterPoint.x = GRAPHIC_PANEL_WIDTH / 2;
            mCenterPoint.y = GRAPHIC_PANEL_HEIGHT / 2;
         }


        /** Polygon der Darstellung zuweisen */
        public void setPolygon(Point[] pCoordinates)
        {
            // A fresh polygon replaces any previous outline, and scale and offset are recomputed
            // from its bounds.
            mPolygon = new APolygon2D();

            int cCount = pCoordinates.length;
            for (int ii = 0; ii < cCount; ii++)
            {
                mPolygon.addPoint(pCoordinates[ii].x, pCoordinates[ii].y);
            }

            calculateScale();
            calculateOffset();
        }


        private void calculateScale()
        {
            Rectangle bounds = mPolygon.getBounds();
            double scale;

            // Skalierung bestimmen
            int narrowSide = GRAPHIC_PANEL_HEIGHT - GRAPHIC_PANEL_MARGIN;

            // Fits the larger side into 250 pixels: bounds 500 x 200 give min(0.5, 1.25) = 0.5. A
            // zero width or height gives Infinity in double division, so the other side decides.
            scale = narrowSide / (double) bounds.width;
            mScale = Math.min(scale, narrowSide / (double) bounds.height);
            // Dividing by the scale keeps the dot at about 6 screen pixels; at scale 0.5 it is 12
            // units.
            mPointDiameter = (int) (POINT_DIAMETER / mScale);
        }


        private void calculateOffset()
        {
            Rectangle bounds = mPolygon.getBounds();

            // Zentrumsabweichung bestimmen
            mOffsetX = -(bounds.x + bounds.width / 2);
            // Moves the centre of the bounds to the origin ahead of the centre translation; bounds
            // at x 0 with width 500 give offset -250.
            mOffsetY = -(bounds.y + bounds.height/ 2);
        }


        /**
         * @param pPolygonPoint      Polygon-Punkt der grafisch angezeigt werden soll
         * @param pShowMeasureLineX  gibt an, ob das Messlineal paralell zur X-Achse (true) verlaufen soll oder zur Y-Achse (false)
         */
        public void showPolygonPoint(Point pPolygonPoint, boolean pShowMeasureLineX)
        {
            mPolygonPoint = pPolygonPoint;
            mShowPoint = true;
            mShowMeasureLineX = pShowMeasureLineX;
        }


        /** Polygon-Punkt, welche angepasst werden soll */
        public void changePolygonPoint(int pIndex, Point pPolygonPoint)
        {
            mPolygon.changePoint(pIndex, pPolygonPoint.x, pPolygonPoint.y);

            // Grafikdaten anpassen
            calculateScale();
            calculateOffset();

        }


        /** Polygon-Punkt nicht mehr anzeigen */
        public void hidePolygonPoint()
        {
            mShowPoint = false;
        }


        @Override
        public void paint(Graphics g)
        {
            Graphics2D g2D = (Graphics2D) g;

            // Ursprung defnieren
            g2D.translate(mCenterPoint.x, mCenterPoint.y);
            // Graphics2D applies the last transform first, so points are shifted by the offset,
            // then scaled with Y flipped, then moved to the panel centre.
            g2D.scale(mScale, -mScale); // Y-Achse invertieren
            g2D.translate(mOffsetX, mOffsetY);

            // Achsenkreuz einzeichnen
            g2D.setColor(Color.white);
            // Axis lengths are divided by the scale so that, in polygon units, the axes cover the
            // whole panel.
            g2D.drawLine(-(int) (GRAPHIC_PANEL_WIDTH / mScale), 0, (int) (GRAPHIC_PANEL_WIDTH / mScale), 0);
            g2D.drawLine(0, -(int) (GRAPHIC_PANEL_HEIGHT / mScale), 0, (int) (GRAPHIC_PANEL_HEIGHT / mScale));

            // Umriss des Profils einzeichnen
            g2D.setColor(Color.green);
            g2D.draw(mPolygon);

            // Punkt, welcher angepasst wird, anzeigen
            if (mShowPoint == true)
            {
                g2D.setColor(Color.yellow);
                // mPolygonPoint is the same Point object as the outer mPolygon entry, so edits
                // made in focusLost move the dot too.
                g2D.fillOval(mPolygonPoint.x - mPointDiameter / 2, mPolygonPoint.y - mPointDiameter / 2, mPointDiameter, mPointDiameter);

                // Messlineal zeichnen
                g2D.setColor(Color.red);

                if (mShowMeasureLineX == true)
                {//Messlineal paralell zur X-Achse
                    // The horizontal line runs from the Y axis to the point and shows its X
                    // distance from the anchor.
                    g2D.drawLine(0, mPolygonPoint.y, mPolygonPoint.x, mPolygonPoint.y);
                }
                else
                {//Messlineal paralell zur Y-Achse
                    // The vertical line runs from the X axis to the point and shows its Y distance
                    // from the anchor.
                    g2D.drawLine(mPolygonPoint.x, 0, mPolygonPoint.x, mPolygonPoint.y);
                }
            }

            // Ursprung mit roter Farbe anzeigen
            g2D.setColor(Color.red);
            // The origin drawn here is the anchor point.
            g2D.fillOval(-mPointDiameter / 2, -mPointDiameter / 2, mPointDiameter, mPointDiameter);
        }
    }

    /**
     * Reverses setPolygon: y is kept, x is negated into z, and the 3D x is always 0. Relative
     * (200, 300) with anchor (-300, 100) gives y 400 and z 100.
     */
    public Point3f[] getModifiedCoordinates()
    {
        int cCount = mPolygon.length;
        Point3f[] coordinates3D = new Point3f[cCount];

        for (int ii = 0; ii < cCount; ii++)
        {// Array in kartesisches KS umwandeln

                coordinates3D[ii] = new Point3f();

                coordinates3D[ii].x = 0;
                // The anchor is added to the returned values only; mPolygon stays anchor-relative.
                coordinates3D[ii].y = mPolygon[ii].y + mAnchorPoint.y;
                coordinates3D[ii].z = -(mPolygon[ii].x + mAnchorPoint.x);

        }

        return coordinates3D;
    }

    public int getLength()
    {
        FaplanProperties p = (FaplanProperties)ALibGlobals.getProperties();
        double measuringFactor = p.getMeasuringFactor();

        // Multiplies the displayed value back into stored units and truncates: 12.37 with factor
        // 10 gives 123. This needs mInputLength, which only setLength creates.
        return (int)(mInputLength.getDoubleValue() * measuringFactor);
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent pEvent)
    {
        Object source = pEvent.getSource();

        if (source instanceof InputField)
        {
            InputField field = (InputField) source;
            int fieldID;
            int index = 0;
            boolean focusX = false;

            field.focusGained(false);

            // In length mode there is no preview, so focus only reaches the field itself.
            if (mGraphicPanel != null)
            {
                // Message an "Graphics Panel" senden
                fieldID = field.getFieldID();

                // Inverts the ID scheme from createPolygonInputFields: ID 7 is odd, so it is the Y
                // of point (7 - 1) / 2 = 3.
                if (fieldID % 2 == 0)
                {// X-Koordinate wurde selektiert
                    index = fieldID / 2;
                    focusX = true;
                }
                else
                {// Y-Koordinate wurde selektiert
                    index = (fieldID - 1) / 2;
                    focusX = false;
                }

                mGraphicPanel.showPolygonPoint(mPolygon[index], focusX);
                mGraphicPanel.repaint();
            }
        }

    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent pEvent)
    {
        Object source = pEvent.getSource();

        if (source instanceof InputField)
        {
            InputField field = (InputField) source;
            int fieldID;
            int index = 0;
            int value;
            FaplanProperties p = (FaplanProperties)ALibGlobals.getProperties();
            double measuringFactor = p.getMeasuringFactor();

            // Converted into stored, anchor-relative units, truncating toward zero.
            value = (int)(field.getDoubleValueWhenFocusLost() * measuringFactor);

            if (mGraphicPanel != null)
            {
                // Message an "Graphics Panel" senden
                fieldID = field.getFieldID();

                if (fieldID % 2 == 0)
                {// X-Koordinate wurde selektiert
                    index = fieldID / 2;
                    // The anchor is not recomputed, so a value entered below 0 stays relative to
                    // the original anchor, and getModifiedCoordinates still adds it back
                    // correctly.
                    mPolygon[index].x = value;
                }
                else
                {// Y-Koordinate wurde selektiert
                    index = (fieldID - 1) / 2;
                    mPolygon[index].y = value;
                }

                // Updating the outline recomputes scale and offset, so the view refits to the
                // edited shape before the dot is hidden and the panel is redrawn.
                mGraphicPanel.changePolygonPoint(index, mPolygon[index]);
                mGraphicPanel.hidePolygonPoint();
                mGraphicPanel.repaint();
            }
        }
    }



    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable o, Object arg)
    {
        // Only the label texts are refreshed; field values and unit labels are kept.
        textInit();
    }



}
