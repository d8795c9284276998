package ch.mbh.graphViewerFX.gui;

import ch.mbh.graphViewerFX.GraphViewerFX;
import ch.mbh.graphViewerFX.shape.Marker;

import java.text.DecimalFormat;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.Axis;
import javafx.scene.chart.XYChart;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

/**
 * Area chart with a vertical and a horizontal value marker (a cross following the mouse) and point
 * markers at data positions, plus the number formats for the values it shows.
 */
public class LineChartWithMarkers<X, Y> extends AreaChart<X, Y> {

	private XYChart.Data<X, Y> verticalMarker = null;
	private XYChart.Data<X, Y> horizontalMarker = null;
	private final ObservableList<Marker<X, Y>> pointMarkers = FXCollections.observableArrayList();
	private DecimalFormat xValueFormat = null;
	private DecimalFormat yValueFormat = null;

	public LineChartWithMarkers(Axis<X> pXAxis, Axis<Y> pYAxis) {
		super(pXAxis, pYAxis);
		// series added later are drawn above the markers unless these come to the front again
		getData().addListener((ListChangeListener<Series<X, Y>>) change -> markersToFront());
	}

	/**
	 * The line across the plot at the x value of pMarker becomes its node (hidden until shown).
	 */
	public void setVerticalValueMarker(XYChart.Data<X, Y> pMarker) {
		verticalMarker = replaceValueMarker(verticalMarker, pMarker);
	}

	/**
	 * The line across the plot at the y value of pMarker becomes its node (hidden until shown).
	 */
	public void setHorizontalValueMarker(XYChart.Data<X, Y> pMarker) {
		horizontalMarker = replaceValueMarker(horizontalMarker, pMarker);
	}

	private XYChart.Data<X, Y> replaceValueMarker(XYChart.Data<X, Y> pOld, XYChart.Data<X, Y> pNew) {
		if (pOld != null) {
			getPlotChildren().remove(pOld.getNode());
		}
		Line line = new Line();
		line.getStyleClass().add("value-marker");
		line.setVisible(false);
		pNew.setNode(line);
		pNew.XValueProperty().addListener(o -> requestChartLayout());
		pNew.YValueProperty().addListener(o -> requestChartLayout());
		getPlotChildren().add(line);
		return pNew;
	}

	/**
	 * Add a point marker at the data position.
	 *
	 * @return the marker
	 */
	public Marker<X, Y> addPointMarker(String pName, XYChart.Data<X, Y> pData, Color pColor, GraphViewerFX.MarkerType pType) {
		Marker<X, Y> marker = new Marker<>(pName, pData, pColor, pType);
		pointMarkers.add(marker);
		getPlotChildren().add(pData.getNode());
		requestChartLayout();
		return marker;
	}

	public ObservableList<Marker<X, Y>> getPointMarkers() {
		return pointMarkers;
	}

	public void clearPointMarkers() {
		for (Marker<X, Y> marker : pointMarkers) {
			getPlotChildren().remove(marker.getData().getNode());
		}
		pointMarkers.clear();
	}

	public void setFormats(DecimalFormat pXValueFormat, DecimalFormat pYValueFormat) {
		xValueFormat = pXValueFormat;
		yValueFormat = pYValueFormat;
	}

	public DecimalFormat getXValueFormat() {
		return xValueFormat;
	}

	public DecimalFormat getYValueFormat() {
		return yValueFormat;
	}

	private void markersToFront() {
		for (Marker<X, Y> marker : pointMarkers) {
			marker.getData().getNode().toFront();
		}
		for (XYChart.Data<X, Y> marker : java.util.Arrays.asList(verticalMarker, horizontalMarker)) {
			if (marker != null) {
				marker.getNode().toFront();
			}
		}
	}

	@Override
	protected void layoutPlotChildren() {
		super.layoutPlotChildren();
		double width = getXAxis().getWidth();
		double height = getYAxis().getHeight();
		if (verticalMarker != null) {
			Line line = (Line) verticalMarker.getNode();
			double x = getXAxis().getDisplayPosition(verticalMarker.getXValue());
			line.setStartX(x);
			line.setEndX(x);
			line.setStartY(0);
			line.setEndY(height);
		}
		if (horizontalMarker != null) {
			Line line = (Line) horizontalMarker.getNode();
			double y = getYAxis().getDisplayPosition(horizontalMarker.getYValue());
			line.setStartX(0);
			line.setEndX(width);
			line.setStartY(y);
			line.setEndY(y);
		}
		for (Marker<X, Y> marker : pointMarkers) {
			Node node = marker.getData().getNode();
			node.setLayoutX(getXAxis().getDisplayPosition(marker.getData().getXValue()));
			node.setLayoutY(getYAxis().getDisplayPosition(marker.getData().getYValue()));
		}
	}
}
