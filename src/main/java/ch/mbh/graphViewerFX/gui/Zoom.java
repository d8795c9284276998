package ch.mbh.graphViewerFX.gui;

import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.chart.NumberAxis;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

/**
 * Rectangle zoom of a chart: dragging the mouse over the pane draws the zoom rectangle, doZoom sets
 * the axes to the values the rectangle covers, resetZoom returns them to the range of the data.
 */
public class Zoom {

	private final LineChartWithMarkers<Number, Number> chart;
	private final Rectangle rect;
	private final StackPane pane;
	private Point2D mouseAnchor = null;
	private Cursor cursor = null;

	public Zoom(LineChartWithMarkers<Number, Number> pChart, Rectangle pRect, StackPane pPane) {
		chart = pChart;
		rect = pRect;
		pane = pPane;

		pane.setOnMousePressed(event -> {
			Node chartBackground = chart.lookup(".chart-plot-background");
			cursor = chartBackground.getCursor();
			chartBackground.setCursor(Cursor.CROSSHAIR);
			mouseAnchor = new Point2D(event.getX(), event.getY());
			rect.setWidth(0);
			rect.setHeight(0);
		});
		pane.setOnMouseDragged(event -> {
			if (mouseAnchor != null) {
				// dragging up or left works as well
				rect.setX(Math.min(event.getX(), mouseAnchor.getX()));
				rect.setY(Math.min(event.getY(), mouseAnchor.getY()));
				rect.setWidth(Math.abs(event.getX() - mouseAnchor.getX()));
				rect.setHeight(Math.abs(event.getY() - mouseAnchor.getY()));
			}
		});
		pane.setOnMouseReleased(event -> {
			chart.lookup(".chart-plot-background").setCursor(cursor);
			mouseAnchor = null;
		});
	}

	/**
	 * Set the axes to the values under the zoom rectangle and clear the rectangle.
	 */
	public void doZoom() {
		if (rect.getWidth() > 0 && rect.getHeight() > 0) {
			Point2D topLeft = pane.localToScene(rect.getX(), rect.getY());
			Point2D bottomRight = pane.localToScene(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
			NumberAxis xAxis = (NumberAxis) chart.getXAxis();
			NumberAxis yAxis = (NumberAxis) chart.getYAxis();
			setRange(xAxis, xAxis.getValueForDisplay(xAxis.sceneToLocal(topLeft).getX()).doubleValue(),
					xAxis.getValueForDisplay(xAxis.sceneToLocal(bottomRight).getX()).doubleValue());
			setRange(yAxis, yAxis.getValueForDisplay(yAxis.sceneToLocal(bottomRight).getY()).doubleValue(),
					yAxis.getValueForDisplay(yAxis.sceneToLocal(topLeft).getY()).doubleValue());
		}
		rect.setWidth(0);
		rect.setHeight(0);
	}

	/**
	 * Return the axes to the range of the chart's data.
	 */
	public void resetZoom() {
		chart.getXAxis().setAutoRanging(true);
		chart.getYAxis().setAutoRanging(true);
		rect.setWidth(0);
		rect.setHeight(0);
	}

	private static void setRange(NumberAxis pAxis, double pLower, double pUpper) {
		pAxis.setAutoRanging(false);
		pAxis.setLowerBound(pLower);
		pAxis.setUpperBound(pUpper);
		// about ten ticks of 1, 2 or 5 times a power of ten
		double step = Math.pow(10, Math.floor(Math.log10((pUpper - pLower) / 10)));
		double ratio = (pUpper - pLower) / 10 / step;
		pAxis.setTickUnit(step * (ratio >= 5 ? 5 : ratio >= 2 ? 2 : 1));
	}
}
