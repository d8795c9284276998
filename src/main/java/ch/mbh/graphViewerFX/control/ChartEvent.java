/*
 * Wraps one XY data series with its line and fill styling, and builds the legend check box and
 * description label that represent it. The constructor turns the colors into CSS strings once.
 * createLineStyle and createFillStyle assemble stroke and fill rules from those strings.
 * createGraphic uses them for the swatch, and setStyle applies them to the series nodes in the
 * chart. Legend and description nodes are built lazily and cached, so showLegend or
 * showDescription must be called before the matching create method returns a node.
 */
package ch.mbh.graphViewerFX.control;

import ch.mbh.graphViewerFX.GraphViewerFX;

import java.util.Locale;

import javafx.scene.Node;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class ChartEvent implements I_ChartEvent
{

    /**
     * CSS dash pattern passed straight into -fx-stroke-dash-array; null or empty adds no dash
     * rule.
     */
    private String strokeDashArray;
    private int mLineWidth;
    private Color lineColor;
    private Color fillColor;
    private String lineColorCssStyle;
    private String fillColorCssStyle;

    /** hold Chart data series. */
    private Series<Number, Number> series;
    
    /** node to be added to Legend. */
    private Node mLegendNode = null;
    
    /** whether to show in the legend or not. */
    private boolean mShowLegend = false;
    
    /** node to be added to Description. */
    private Node mDescriptionNode = null;

    /** Description to be shown in the description node. */
    private String mDescription = null;
    
    /** whether the chartElement is selected and visible in Chart or not. */
    private boolean isActive = true;
    
    /** order of the element. */
    private int mOrder = Integer.MAX_VALUE;



    /**
     * Instantiates a new ChartEvent.
     */
    public ChartEvent(Series<Number, Number> pSeries, String pStrokeDashArray, int pLineWidth, Color pLineColor,
            Color pFillColor)
    {
        this.strokeDashArray = pStrokeDashArray;
        // Widths of zero or below fall back to 1, so the generated stroke width is at least 1.
        this.mLineWidth = pLineWidth<=0 ? 1 : pLineWidth;
        if (pLineColor != null)
        {
            this.lineColor = pLineColor;
            // Each channel is scaled to a whole percentage and truncated, e.g. red 0.755 gives
            // 75%; with a null line color this string stays null.
            this.lineColorCssStyle = String.format("rgb(%d%%, %d%%, %d%%)", (int) (100 * lineColor.getRed()),
                    (int) (100 * lineColor.getGreen()), (int) (100 * lineColor.getBlue()));
        }
        if (pFillColor != null)
        {
            this.fillColor = pFillColor;
            // Locale.ROOT keeps the opacity's decimal separator a dot in the CSS, e.g. opacity 0.5
            // prints as 0.500000; this string is only built when a fill color is given.
            this.fillColorCssStyle = String.format(Locale.ROOT, "rgba(%d%%, %d%%, %d%%, %f)", (int) (100 * fillColor.getRed()),
                    (int) (100 * fillColor.getGreen()), (int) (100 * fillColor.getBlue()), fillColor.getOpacity());
        }
        this.series = pSeries;
    }

    public Node createLegend()
    {
        // Nothing is created until showLegend has been called.
        if(!mShowLegend)
        {
            return null;
        }
        
        // The check box is built once and reused, so later changes to isActive are not pushed into
        // an existing box's selection.
        if (mLegendNode == null)
        {
            final CheckBox box = new CheckBox(getName());
            box.setSelected(isActive);
            box.setGraphic(createGraphic());
            // Toggling the box records the new state before calling GraphViewerFX.populateData, so
            // that call runs after the flag has changed.
            box.setOnAction((action) -> 
            {
                    setActive(box.isSelected());
                    GraphViewerFX.populateData();
            });
            mLegendNode = box;
        }
        return mLegendNode;
    }
    
    /**
     * mark this element for adding to legend.
     */
    @Override
    public void showLegend()
    {
        this.mShowLegend = true;
    }
    
    /**
     * mark this element for adding to legend (un-)selected.
     */
    @Override
    public void showLegend(boolean isSelected)
    {
        // Sets the initial check state, which only affects a legend box not yet created.
        this.isActive = isSelected;
        this.mShowLegend = true;
    }

    public Node createDescription()
    {
        // No description means no node; setting null later also makes this return null, while the
        // cached label is kept.
        if(mDescription == null)
        {
            return null;
        }
        
        if (mDescriptionNode == null)
        {
            final Label label = new Label(mDescription);
            label.setGraphic(createGraphic());
            label.setContentDisplay(ContentDisplay.LEFT);
            label.setPrefWidth(600);
            mDescriptionNode = label;
        }
        return mDescriptionNode;
    }
    
    /**
     * set the passed text as the event description.
     */
    @Override
    public void showDescription(String pDescription)
    {
        this.mDescription = pDescription;
        // Keeps an already created label in sync instead of rebuilding it.
        if (this.mDescriptionNode != null)
        {
            Label label = (Label)mDescriptionNode;
            label.setText(mDescription);
        }
    }
    
    private Node createGraphic()
    {
        // Events with a fill color get a 30x12 filled rectangle swatch; others get a 30-pixel line
        // with the same stroke style.
        if (fillColor != null)
        {
            final Rectangle rect = new Rectangle(0, 12, 30, 12);
            rect.setStyle(createFillStyle() + createLineStyle());
            return rect;
        }
        else
        {
            final Line line = new Line(0, 10, 30, 10);
            line.setStyle(createLineStyle());
            return line;
        }
    }

    private String createLineStyle()
    {
        // For width 2, dash "5 5" and a red line this yields "-fx-stroke-width:
        // 2;-fx-stroke-dash-array: 5 5;-fx-stroke: rgb(100%, 0%, 0%); ".
        final StringBuilder styleString = new StringBuilder("-fx-stroke-width: ");
        styleString.append(mLineWidth).append(";");
        if (!(strokeDashArray == null || strokeDashArray.isEmpty()))
        {

            styleString.append("-fx-stroke-dash-array: ").append(strokeDashArray).append(";");
        }
        styleString.append(String.format("-fx-stroke: %s; ", getColorCssStyle()));
        return styleString.toString();
    }

    private String createFillStyle()
    {
        return String.format("-fx-fill: %s; ", fillColorCssStyle);
    }

    public void setStyle()
    {
        // Inactive series keep whatever style they had; series.getNode() is only non-null once the
        // series belongs to a chart, so this must run after that.
        if (isActive())
        {
            // first set the line
            series.getNode().setStyle(createLineStyle());
            // then possible area fill
            Node fill = series.getNode().lookup(".chart-series-area-fill");
            // The area-fill and area-line lookups only find nodes for area series; otherwise they
            // return null and only the series node itself is styled.
            if (fill != null)
            {
                fill.setStyle(createFillStyle());
            }
            // then possible area line
            Node line = series.getNode().lookup(".chart-series-area-line");
            if (line != null)
            {
                line.setStyle(createLineStyle());
            }
        }
    }

    public String getName()
    {
        return series.getName();
    }

    public String getStrokeDashArray()
    {
        return strokeDashArray;
    }

    public Color getColor()
    {
        return lineColor;
    }

    public String getColorCssStyle()
    {
        return lineColorCssStyle;
    }

    public Series<Number, Number> getSeries()
    {
        return series;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }
    
    @Override
    public void setLayer(int pLayer)
    {
        this.mOrder = pLayer;
    }
    
    /**
     * Returns Integer.MAX_VALUE until setLayer assigns a layer.
     */
    public int getLayer()
    {
        return mOrder;
    }

   
}
