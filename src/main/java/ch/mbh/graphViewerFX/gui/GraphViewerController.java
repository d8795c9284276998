package ch.mbh.graphViewerFX.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.graphViewerFX.GraphViewerFX;
import ch.mbh.graphViewerFX.control.ChartEvent;
import ch.mbh.graphViewerFX.control.I_ChartEvent;
import ch.mbh.graphViewerFX.shape.Marker;
import ch.mbh.graphViewerFX.util.Constants;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.ImageCursor;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import javax.swing.SwingUtilities;

/**
 * GraphViewerController controls the chart view with legends, descriptions, zoom, capture and test functions.
 */
public class GraphViewerController implements Observer {
	
	private static final Image cursorImage = new Image(Constants.MAIN_CLASS.getResourceAsStream("icons/circleCursor.png"));
	/**
	 * The hotspot is the centre of the image, so the circle is centred on the pointer.
	 */
	private static final ImageCursor CURSOR = new ImageCursor(cursorImage, cursorImage.getWidth()/2.0, cursorImage.getHeight()/2.0);
	public static final int DESCRIPTION_LENGTH = 600;

    @FXML private BorderPane mainPane;
    @FXML private StackPane chartPane;
	@FXML private VBox legendLeft;
	@FXML private VBox legendRight;
	@FXML private GridPane legendBottom;
	@FXML private VBox descriptions;
    @FXML private Button buttonClose;
    @FXML private Button buttonZoomReset;
    @FXML private Button buttonZoom;
    @FXML private Label labelZoomDescription;
    @FXML private Button buttonCapture;
    @FXML private Button buttonTest;
	
	private final NumberAxis xAxis = new NumberAxis();
    private final NumberAxis yAxis = new NumberAxis();
    private LineChartWithMarkers<Number, Number> chart = new LineChartWithMarkers<>(xAxis, yAxis);
	private XYChart.Data<Number, Number> horizontalMarker = new XYChart.Data<>(0, 0);
    private XYChart.Data<Number, Number> verticalMarker = new XYChart.Data<>(0, 0);
    private Rectangle zoomRect = new Rectangle();
    private Zoom zoom = null;

    private ArrayList<String> mComments = null;

	private GraphViewerFX.LegendAlignment mLegendAlignment;
	private int mLegendColumn;
	private int mLegendRow;
	
	private Tooltip mButtonCaptureTooltip = null;

	private Object owner;
		
	/**
	 * The JavaFX initializer 
	 */
    @FXML
    private void initialize() {      
    	// set the options for chart
    	chart.setCreateSymbols(false);
    	chart.setAnimated(false);  
    	chart.setLegendVisible(false);
    	chart.setAlternativeRowFillVisible(false);
    	chart.setAlternativeColumnFillVisible(false);
    	chart.setHorizontalGridLinesVisible(false);
    	chart.setVerticalGridLinesVisible(false);
    	xAxis.setForceZeroInRange(false);
    	xAxis.setAutoRanging(true);
    	chartPane.getChildren().add(chart);
    	// add rectangle for zoom function
    	zoomRect.setManaged(false);
    	zoomRect.setFill(Color.LIGHTSEAGREEN.deriveColor(0, 1, 1, 0.5));
    	chartPane.getChildren().add(zoomRect);
    	
    	// initialize zooming
		zoom = new Zoom(chart, zoomRect, chartPane);
    	// binding: watch the zoom rectangle to en- or disable buttons
    	BooleanBinding disableControls = zoomRect.widthProperty().lessThan(5).or(zoomRect.heightProperty().lessThan(5));
    	buttonZoom.disableProperty().bind(disableControls);
    	buttonZoomReset.setDisable(true);

    	mButtonCaptureTooltip = new Tooltip();
     	buttonCapture.setTooltip(mButtonCaptureTooltip);
    	
     	buttonTest.setVisible(false);

     	// create & register split chart markers (horizontal and vertical cross)
    	chart.setVerticalValueMarker(verticalMarker);
		chart.setHorizontalValueMarker(horizontalMarker);
		
		// Must run after the tooltip is created above, because textInit writes into
		// mButtonCaptureTooltip.
		textInit();
		
		bindMouseEvents();
		
		// A text resource change calls update(), which reapplies all labels through textInit.
		ATextResource.addObserver(this);
    }

    /**
     * Initializing the text contents from ATextResource
     */
    public void textInit() {
    	buttonClose.setText(ATextResource.getText("GraphViewerController.button.close"));
    	buttonZoomReset.setText(ATextResource.getText("GraphViewerController.button.zoomReset"));
    	buttonZoom.setText(ATextResource.getText("GraphViewerController.button.zoom"));
    	buttonCapture.setText(ATextResource.getText("GraphViewerController.button.capture"));
    	labelZoomDescription.setText(ATextResource.getText("GraphViewerController.label.zoomDescription"));
    	mButtonCaptureTooltip.setText(ATextResource.getText("GraphViewerController.tooltip.capture"));
    }

	/**
     * Binds the mouse-moved events and updates the description pop-up and the split chart markers
     */
    private void bindMouseEvents() {
            	
    	final DetailsPopup detailsPopup = new DetailsPopup();      	

    	/*
    	 * create detailsWindow (anchorPane) for detailsPopup, bind size to chartPane 
    	 */
    	final AnchorPane detailsWindow = new AnchorPane();
    	chartPane.getChildren().add(detailsWindow);
   		detailsWindow.getChildren().add(detailsPopup);
		detailsWindow.prefHeightProperty().bind(chartPane.heightProperty());
		detailsWindow.prefWidthProperty().bind(chartPane.widthProperty());
		// allow mouse-events to pass through
		detailsWindow.setMouseTransparent(true);        	
    	
    	// reset all handler
        chartPane.setOnMouseMoved(null);
        chartPane.setMouseTransparent(false);

        // iterate all nodes and set the mouse-transparent flag for all nodes but the chart background and the axes
        final Node chartBackground = chart.lookup(".chart-plot-background");
        // Every plot child except the background and the two axes is made mouse-transparent.
        // Hovering over a series line or marker then still reaches the background handlers, so the
        // popup and cross stay live.
        for (Node n: chartBackground.getParent().getChildrenUnmodifiable()) {
           if (n != chartBackground && n != xAxis && n != yAxis) {
              n.setMouseTransparent(true);
           }
        }

        chartBackground.setCursor(CURSOR);
        chartBackground.setOnMouseEntered(event -> {
            // Runs the move handler first so the popup text and the cross are placed before they
            // become visible. This relies on onMouseMoved being set further down, before any event
            // can arrive.
            chartBackground.getOnMouseMoved().handle(event);
            detailsPopup.setVisible(true);
            verticalMarker.getNode().setVisible(true);
            horizontalMarker.getNode().setVisible(true);
        });
        chartBackground.setOnMouseExited(event -> {
            detailsPopup.setVisible(false);
            verticalMarker.getNode().setVisible(false);
            horizontalMarker.getNode().setVisible(false);
            });
        chartBackground.setOnMouseMoved(event -> {
              // Event coordinates are local to the plot background. Adding its layout offset gives
              // a position usable as an anchor in detailsWindow, while the axis values below use
              // the unshifted local coordinates.
              final double x = event.getX() + chartBackground.getLayoutX();
              final double y = event.getY() + chartBackground.getLayoutY();
              Number xValue = chart.getXAxis().getValueForDisplay(event.getX());
              Number yValue = chart.getYAxis().getValueForDisplay(event.getY());
              detailsPopup.showAxisDescription(chart, xValue, yValue);
              // Places the popup 40 px below the pointer if it still fits with a 10 px margin,
              // otherwise 10 px above it. Horizontally it always sits 10 px to the left of the
              // pointer.
              if (y + 40.0 + detailsPopup.getHeight() + 10.0 < chartPane.getHeight()) {
            	  AnchorPane.setTopAnchor(detailsPopup, y + 40.0);
              }
              else {
            	  AnchorPane.setTopAnchor(detailsPopup, y - 10.0 - detailsPopup.getHeight());
              }
              AnchorPane.setLeftAnchor(detailsPopup, x - 10.0 - detailsPopup.getWidth());
              verticalMarker.setXValue(xValue);
              horizontalMarker.setYValue(yValue);
           });
    }
    
    /**
     * Initializing the zoom function by bind the mouse events
     * 
     * @param rect the rectangle used to draw the zoom rectangle.
     * @param zoomingNode the node used as basis for zooming
     */

	private void setUpZooming(final Rectangle rect, final Node zoomingNode) {
			
		final ObjectProperty<Point2D> mouseAnchor = new SimpleObjectProperty<Point2D>();

		zoomingNode.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
		       	final Node chartBackground = chart.lookup(".chart-plot-background");
		    	// Crosshair only while dragging; release restores the circle cursor.
		    	chartBackground.setCursor(ImageCursor.CROSSHAIR);

		    	mouseAnchor.set(new Point2D(event.getX(), event.getY()));
		    	rect.setWidth(0);
		    	rect.setHeight(0);
		    }
		});

		zoomingNode.setOnMouseDragged(new EventHandler<MouseEvent>() {
		    @Override
		    public void handle(MouseEvent event) {
		    	double x = event.getX();
		        double y = event.getY();

		        // Normalises the rectangle so dragging up or left also works. Anchor (100,80) and
		        // pointer (60,120) give x=60, y=80, width=40, height=40.
		        rect.setX(Math.min(x, mouseAnchor.get().getX()));
		        rect.setY(Math.min(y, mouseAnchor.get().getY()));
		        rect.setWidth(Math.abs(x - mouseAnchor.get().getX()));
		        rect.setHeight(Math.abs(y - mouseAnchor.get().getY()));
		        }
		});

		zoomingNode.setOnMouseReleased(new EventHandler<MouseEvent>() {
		    @Override
		    public void handle(MouseEvent event) {
		       	final Node chartBackground = chart.lookup(".chart-plot-background");
		    	chartBackground.setCursor(CURSOR);
		    }
		});
	}

	/**
	 * processes Zoom function and adjust the axis bounds
	 * 
	 * @param zoomRect the rectangle element
	 * @param chart the area chart
	 */
	private void doZoom(Rectangle zoomRect, LineChartWithMarkers<Number, Number> chart) {
		System.out.println("GraphViewerController.doZoom() zoomRect=" + zoomRect);
		Point2D zoomTopLeft = new Point2D(zoomRect.getX(), zoomRect.getY());
		Point2D zoomBottomRight = new Point2D(zoomRect.getX() + zoomRect.getWidth(), zoomRect.getY() + zoomRect.getHeight());
		Point2D yAxisInScene = yAxis.localToScene(0, 0);
		Point2D xAxisInScene = xAxis.localToScene(0, 0);

		double xOffset = zoomTopLeft.getX() - yAxisInScene.getX();
		double yOffset = zoomBottomRight.getY() - xAxisInScene.getY();
		double xAxisScale = xAxis.getScale();
		double yAxisScale = yAxis.getScale();

		xAxis.setLowerBound(xAxis.getLowerBound() + xOffset / xAxisScale);
		xAxis.setUpperBound(xAxis.getLowerBound() + zoomRect.getWidth() / xAxisScale);
		yAxis.setLowerBound(yAxis.getLowerBound() + yOffset / yAxisScale);
		yAxis.setUpperBound(yAxis.getLowerBound() - zoomRect.getHeight() / yAxisScale);

		zoomRect.setWidth(0);
		zoomRect.setHeight(0);
    }
    
	/**
	 * Initializing the AreaChart: set titles, labels and legendALignment
	 * 
	 * @param pViewer the viewer passed as source of the action event
	 * @param pChartTitle the title of the chart
	 * @param pLabelXAxis the label of the x axis
	 * @param pLabelYAxis the label of the y axis
	 * @param pLegendAlignment the alignment of the legend
	 */
	public void initLineChart(GraphViewerFX pViewer, String pChartTitle, String pLabelXAxis, String pLabelYAxis, GraphViewerFX.LegendAlignment pLegendAlignment) {
		chart.setTitle(pChartTitle);
		xAxis.setLabel(pLabelXAxis);
		yAxis.setLabel(pLabelYAxis);
		mLegendAlignment = pLegendAlignment;
		// -1 so the first bottom legend goes to column 0; see addLegend.
		mLegendColumn = -1;
		mLegendRow = 0;

		switch (mLegendAlignment) {
			case LEFT:
				legendLeft.setPrefWidth(100);
				break;
			case RIGHT:
				legendRight.setMinWidth(100);
				break;
			case BOTTOM:
				legendBottom.setPrefHeight(40);
				break;
		}
		// notify action listener (if regestered)
        ActionListener al = GraphViewerFX.getActionListener();
        // The listener is only notified if one is registered, with the viewer as event source.
        if (al != null) {
        	al.actionPerformed(new ActionEvent(pViewer, ActionEvent.ACTION_PERFORMED, GraphViewerFX.getActionCommand()));
        }
	}
	
	/**
	 * Add the node to the legend. The position depends on legend-alignment.
	 * @param pLegend the node (Label or Rectangle) 
	 */
	private void addLegend(Node pLegend) {

		// A null legend means the event or marker does not show one.
		if (pLegend == null) {
			// does not show a legend
			return;
		}

		switch (mLegendAlignment) {
		case LEFT:
			if (!legendLeft.getChildren().contains(pLegend))
				legendLeft.getChildren().add(pLegend);
			break;
		case RIGHT:
			if (!legendRight.getChildren().contains(pLegend))
				legendRight.getChildren().add(pLegend);
			break;
		case BOTTOM:
			// mLegendColumn starts at -1 and -1 % 3 is -1 in Java, so the first legend lands in
			// column 0. Columns then run 0, 1, 2, and the fourth legend wraps to column 0 of row
			// 1.
			if (mLegendColumn % 3 == 2) {
				// new row
				mLegendColumn = 0;
				mLegendRow++;
			}
			else {
				mLegendColumn++;
			}
			if (!legendBottom.getChildren().contains(pLegend))
				legendBottom.add(pLegend, mLegendColumn, mLegendRow);
			break;
		}
	}

	/**
	 * Add the node to the description. The description is show under the line chart.
	 * @param pDscription the node (Label) 
	 */
	private void addDescription(Node pDscription) {
		if (pDscription != null && !descriptions.getChildren().contains(pDscription))
			descriptions.getChildren().add(pDscription);
		}

	/**
	 * Add a comment (a text line) for the description.
	 * @param pComment the text string 
	 */
	public void addComment(String pComment) {
		if (mComments == null) {
			mComments = new ArrayList<String>();
		}
		// Duplicate comment strings are ignored; the list is created on first use.
		if (!mComments.contains(pComment)) {
			mComments.add(pComment);
		}
	}

	/**
	 * Add the comments to description. The description is show under the line chart.
	 */
	private void addComments() {
		if (mComments != null && !mComments.isEmpty()) {
			for (String comment: mComments) {
				Label label = new Label(comment);
				label.setContentDisplay(ContentDisplay.LEFT);
				// DESCRIPTION_LENGTH is the preferred label width in pixels.
				label.setPrefWidth(DESCRIPTION_LENGTH);
				descriptions.getChildren().add(label);
			}
		}
	}
	
	public Marker<Number, Number> addMarker(String pName, double pX, double pY, Color pColor, GraphViewerFX.MarkerType pType) {
		return chart.addPointMarker(pName, new XYChart.Data<Number, Number>(pX, pY), pColor, pType);
	}
		
	/**
	 * refresh chart with populated data
	 * @param pEvents the chart events to show, sorted by layer
	 */
	public void populateData(ObservableList<ChartEvent> pEvents) {		
		// Events are shown in ascending layer order, and series are added to the chart in that
		// order.
		SortedList<ChartEvent> sortedList = new SortedList<>(pEvents);
		sortedList.setComparator(new Comparator<ChartEvent>() {
			@Override
			public int compare(ChartEvent pEvent1, ChartEvent pEvent2) {
				if (pEvent1.getLayer() < pEvent2.getLayer()) return -1;
				if (pEvent1.getLayer() > pEvent2.getLayer()) return 1;
				return 0;
			}
		});
		
		// clear all old legends and descriptions
		legendLeft.getChildren().clear();
		legendRight.getChildren().clear();
		legendBottom.getChildren().clear();
		mLegendColumn = -1;
		mLegendRow = 0;
		chart.getData().clear();
		// Descriptions are rebuilt from scratch each time, so addComments below does not duplicate
		// comment labels.
		descriptions.getChildren().clear();

		// refresh the legend entries for all series
		for (ChartEvent event: sortedList) {
			// Inactive events get no series in the chart but still contribute their legend and
			// description.
			if (event.isActive()) {
				if(event.getSeries()!=null)
					chart.getData().add(event.getSeries());
				event.setStyle();
			}
			addLegend(event.createLegend());
			addDescription(event.createDescription());
		}
		
		// refresh the legend entries for all markers
		ObservableList<Marker<Number, Number>> markers = chart.getPointMarkers();
		for (Marker<Number, Number> marker: markers) {
			marker.setStyle();
			addLegend(marker.createLegend());
			addDescription(marker.createDescription());
		}
	
		// Comments are appended after all event and marker descriptions.
		addComments();
  
		// After new data the axes return to the full range and the reset button is disabled again.
		handleZoomReset();
	}
	
	public void clear(ObservableList<ChartEvent> pEvents) {
		chart.getData().clear();
		if(pEvents!=null && pEvents.size()>0) {
			 // optimize speed: disable animation while clearing
			boolean isAnimated = chart.getAnimated();
			if(isAnimated)
				chart.setAnimated(false);
			for(ChartEvent event : pEvents) {
				XYChart.Series<Number, Number> series = event.getSeries();
				if(series!=null)
					series.getData().clear();
			}
			if(isAnimated)
				chart.setAnimated(true);
		}
		chart.clearPointMarkers();
	}
	
	/**
	 * Set another title for chart.
	 * @param pChartTitle the title of the chart
	 */
	public void setChartTitle(String pChartTitle) {
		chart.setTitle(pChartTitle);
	}

	/**
	 * Set the label for x axis.
	 * @param pLabel the label of x axis
	 */
	public void setLabelXAxis(String pLabel) {
		xAxis.setLabel(pLabel);
	}
	
	/**
	 * Set the label for y axis.
	 * @param pLabel the label of y axis
	 */
	public void setLabelYAxis(String pLabel) {
		yAxis.setLabel(pLabel);
	}

	/**
	 * Set number formats for x and y axis.
	 * @param pXValueFormat number format of x axis
	 * @param pYValueFormat number format of y axis
	 */
	public void setFormats(DecimalFormat pXValueFormat, DecimalFormat pYValueFormat) {
		chart.setFormats(pXValueFormat, pYValueFormat);
	}

	/**
	 * Get a value which indicate the chart live state
	 * 
	 * @return true if the owner window is showing
	 */
	public boolean isShowing() {
		// Only Stage and Frame owners are recognised; null or any other type reports not showing.
		if (owner != null) {
			if (owner instanceof Stage) {
				return ((Stage) owner).isShowing();
			}
			else if (owner instanceof Frame) {
				return ((Frame) owner).isShowing();
			}
		}
		return false;
	}

	public void toFront() {
		if (owner != null) {
			if (owner instanceof Stage) {
				// An iconified window is restored rather than raised.
				if (((Stage) owner).isIconified()) {
					((Stage) owner).setIconified(false);
				}
				else {
					((Stage) owner).toFront();
				}
			}
			else if (owner instanceof Frame) {
				if (((Frame) owner).getState() == Frame.ICONIFIED) {
					((Frame) owner).setState(Frame.NORMAL);
				}
				else {
					((Frame) owner).toFront();
				}
			}
		}
	}

	public void setOwner(Object pOwner) {
		owner = pOwner;
	}
	
	public void refresh() {
		try {
			Robot robot = new Robot();
			Bounds bounds = chart.getBoundsInLocal();
			Bounds screenBounds = chart.localToScreen(bounds);
			// Moves the real screen pointer 100 px right and down from the chart's top-left
			// corner. Robot creation throws AWTException where the platform does not allow it, and
			// that case is only logged.
			int x = (int) screenBounds.getMinX();
			int y = (int) screenBounds.getMinY();
			robot.mouseMove(x + 100, y + 100);
		}
		catch (AWTException ex) {
			System.out.println("GraphViewerController.refresh() exeption: " + ex.getMessage());
		}
	}

	/**
	 * called when click on close button
	 */
	@FXML
	private void handleClose() {
		if (owner != null) {
			// Series data is cleared before the window goes away.
			for (XYChart.Series<Number, Number> series: chart.getData()) {
				series.getData().clear();
			}
			if (owner instanceof Stage) {
				((Stage) owner).close();
			}
			else if (owner instanceof Frame) {
				// A Frame is an AWT window, so it is hidden on the Swing event thread; a Stage is
				// closed directly on the FX thread.
				SwingUtilities.invokeLater(() -> {				
					((Frame) owner).setVisible(false);
				});
			}
		}
	}

	/**
	 * called when click on zoom-reset button
	 */
	@FXML
	private void handleZoomReset() {
		zoom.resetZoom();
		buttonZoomReset.setDisable(true);
	}

	/**
	 * called when click on zoom button
	 */
	@FXML
	private void handleZoom() {
		zoom.doZoom();
		buttonZoomReset.setDisable(false);
	}

	/**
	 * called when click on capture button
	 */
	@FXML
	private void handleChartCapture() {
		// copy chart to clipboard
		final WritableImage image = chart.snapshot(new SnapshotParameters(), null);
		// The system clipboard is AWT, so the FX snapshot is converted to a BufferedImage first.
		// Passing null as owner means no lost-ownership callback.
		final BufferedImage bi = SwingFXUtils.fromFXImage(image, null);
		ImageTransferable transferable = new ImageTransferable(bi);
		// copy image to clipboard
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
	}
	
	public void setButtonTestVisible(boolean pVisible) {
		buttonTest.setVisible(pVisible);
	}

	/**
	 * Get the chart element.
	 * @return an AreaChart element
	 */
	public AreaChart<Number, Number> getChart() {
		return chart;
	}

	/**
	 * called when click on test button
	 */
	@FXML
	private void handleTest() {
		System.out.println("Test: load random data");
		Random rand = new Random();

		// Indexes run 0 to 9, so TEST_COLORS and TEST_STROCKES need at least 10 entries each.
		int iColor = (int) (10*rand.nextDouble());
		int iStroke = (int) (10*rand.nextDouble());
		Color lineColor = Constants.TEST_COLORS[iColor];
		// The fill uses the line colour at 15 % opacity.
		Color fillColor = Color.color(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue(), 0.15);
		I_ChartEvent event = GraphViewerFX.initDataSeries(
				String.format("Chart %1$.4f",rand.nextDouble()),
				Constants.TEST_STROCKES[iStroke],
				2,
				Constants.TEST_COLORS[iColor],
				fillColor);
		// create legend
   		event.showLegend();
   		event.showDescription("Beschreibung der Fl\u00e4che" + lineColor.toString());
		 
		// Twelve points at x = 1..12 with y in [0, 1000).
		for (double i = 1; i <= 12; i += 1) {
			double yValue = 1000.0*rand.nextDouble(); 
			GraphViewerFX.addData(i, yValue);
		}
		
		// The marker sits at the middle of the test data range.
		Marker<Number, Number> marker = addMarker("TestMarker", 6, 500, Color.RED, GraphViewerFX.MarkerType.SQUARE);
		if (marker != null) {
			marker.showDescription("This is an example of a marker");
	   }
		this.addComment("This is a comment");
		
		GraphViewerFX.populateData();
	}

	@Override
	public void update(Observable o, Object arg) {
		textInit();
	}

	public static class ImageTransferable implements Transferable {
		private java.awt.Image mImage;

		public ImageTransferable(java.awt.Image image) {
			mImage = image;
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			if (isDataFlavorSupported(flavor)) {
				return mImage;
			}
			else {
				// Any other flavour is rejected as the Transferable contract requires.
				throw new UnsupportedFlavorException(flavor);
			}
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			// Identity comparison against the shared constant; only imageFlavor is offered,
			// matching getTransferDataFlavors.
			return (flavor == DataFlavor.imageFlavor);
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.imageFlavor };
		}
	}
	
}
