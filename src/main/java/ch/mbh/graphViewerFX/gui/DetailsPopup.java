/*
 * A tooltip-like grid that shows a chart's x and y axis labels next to the formatted values at a
 * trigger point. It starts hidden. showAxisDescription rebuilds its two rows on each call, and
 * making the grid visible is left to the caller.
 */
package ch.mbh.graphViewerFX.gui;

import java.text.DecimalFormat;

import javafx.scene.chart.AreaChart;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public class DetailsPopup extends GridPane
{
    
    public DetailsPopup()
    {
        this.setStyle("-fx-border-width: 1px; -fx-padding: 5 5 5 5px; -fx-border-color: gray; -fx-background-color: LightYellow ;");
        this.setVisible(false);
        this.setHgap(5.0);
    }
    
    public void showAxisDescription(AreaChart<Number, Number> pAreaChart, Number pTriggerXValue, Number pTriggerYValue)
    {
        // Clearing first keeps repeated calls from stacking rows.
        this.getChildren().clear();
        // The chart must be a LineChartWithMarkers or the cast throws; when its DecimalFormat is
        // set it formats the value, e.g. pattern 0.00 turns 3.14159 into 3.14, otherwise
        // String.valueOf is used.
        DecimalFormat df = ((LineChartWithMarkers)pAreaChart).getXValueFormat();
        String valueString;
        if(df != null)
        {
            valueString = df.format(pTriggerXValue);
        }
        else
        {
            valueString = String.valueOf(pTriggerXValue);
        }
        
        // Column 0 holds the axis label and column 1 the value, so x goes in row 0 and y in row 1.
        int row=0;
        Label xAxisLabel = new Label(pAreaChart.getXAxis().getLabel());
        Label xAxisValue = new Label(": "+valueString);
        this.add(xAxisLabel, 0, row);
        this.add(xAxisValue, 1, row);
        
        df = ((LineChartWithMarkers)pAreaChart).getYValueFormat();        
        if(df != null)
        {
            valueString = df.format(pTriggerYValue);
        }
        else
        {
            valueString = String.valueOf(pTriggerYValue);
        }
        ++row;
        Label yAxisLabel = new Label(pAreaChart.getYAxis().getLabel());
        Label yAxisValue = new Label(": "+valueString);
        this.add(yAxisLabel, 0, row);
        this.add(yAxisValue, 1, row);
    }
}
