package ch.mbh.graphViewerFX;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.utils.AUtil;
import ch.mbh.graphViewerFX.control.ChartEvent;
import ch.mbh.graphViewerFX.control.I_ChartEvent;
import ch.mbh.graphViewerFX.gui.GraphViewerController;
import ch.mbh.graphViewerFX.shape.I_Marker;
import ch.mbh.graphViewerFX.util.Constants;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.net.URL;
import java.text.DecimalFormat;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * Static facade over a single JavaFX line-chart dialog. All state is static, so only one viewer
 * exists at a time, and each createScene call replaces the controller used by every method below.
 */
public class GraphViewerFX extends Application {
    public static final int                                WIDTH               = 1000;

    public static final int                                HEIGHT              = 700;

    public static enum LegendAlignment {LEFT, BOTTOM, RIGHT};

    public static enum MarkerType      {CIRCLE, POINT, CROSS, SQUARE};

    private static ActionListener                          mActionListener     = null;

    private static String                                  mActionCommand      = null;

    /**
     * Holds one ChartEvent per data series. Lookups go by series name, and this list is what
     * populateData and clear hand to the controller.
     */
    private static ObservableList<ChartEvent>              mEvents             = FXCollections.observableArrayList();

    /**
     * Target of addData: the series most recently returned or created by initDataSeries.
     */
    private static XYChart.Series<Number, Number>          mSeries = null;

    private static GraphViewerController mController = null;

    @Override
	public void start(Stage stage) {

        stage.setTitle( "Line Chart Sample" );
        stage.setHeight(HEIGHT);
        stage.setWidth(WIDTH);

        // createScene must run first because it sets mController, which initLineChart and
        // setButtonTestVisible use.
        stage.setScene( createScene(stage) );
        GraphViewerFX.initLineChart(this, "Test Chart", "Month", "Cost [$]", LegendAlignment.RIGHT);
        mController.setButtonTestVisible(true);
        stage.show();
    }

	/**
	 * Loads the FXML layout and stylesheet and wires the owner window. The owner must be a JavaFX
	 * Stage or an AWT Frame. Any other type fails the Frame cast, which is caught, so the method
	 * prints the stack trace and returns null. Every other failure also yields null rather than an
	 * exception.
	 */
	public static Scene createScene(Object pOwner) {
        try {
            ATextResource.setTextbundle("resources.GraphViewerFXResource", ATextResource.getLocale() );

            URL fxmlURL = Constants.MAIN_CLASS.getResource("/ch/mbh/graphViewerFX/resources/GraphViewerFX.fxml");
            FXMLLoader loader = new FXMLLoader(fxmlURL);
            loader.setClassLoader(Constants.MAIN_CLASS.getClassLoader());

            final BorderPane pane = (BorderPane) loader.load();
            mController = loader.getController();
	        mController.setOwner(pOwner);

            if (pOwner instanceof javafx.stage.Stage) {
                ((Stage)pOwner).getIcons().add(new Image(Constants.MAIN_CLASS.getResourceAsStream("icons/graphViewer24.gif")));
                ((Stage)pOwner).maximizedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> prop, Boolean oldValue, Boolean newValue) {
                        // Refresh only when leaving the maximized state, i.e. newValue is false.
                        if (!newValue) {
                            mController.refresh();
                        }
                    }
                });
                ((Stage)pOwner).heightProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> prop, Number oldValue, Number newValue) {
                    }
                });
                ((Stage)pOwner).widthProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> prop, Number oldValue, Number newValue) {
                    }
                });
            }
            else {
                ((Frame)pOwner).setIconImage(AUtil.loadIconResource("graphViewer24", Constants.MAIN_CLASS.getName()).getImage());
                ((Frame)pOwner).addWindowStateListener(new WindowStateListener() {

                    @Override
                    public void windowStateChanged(WindowEvent event) {
                        if ((event.getNewState() & Frame.MAXIMIZED_BOTH) == 0) {
                            mController.refresh();
                        }
                    }
                });
                ((Frame)pOwner).addComponentListener(new ComponentListener() {

                    @Override
                    public void componentHidden(ComponentEvent pEvent) {
                    }

                    @Override
                    public void componentMoved(ComponentEvent pEvent) {
                    }

                    // Enforces a minimum window size of WIDTH x HEIGHT. For example, 800 x 900
                    // becomes 1000 x 900; each dimension is clamped on its own.
                    @Override
                    public void componentResized(ComponentEvent e) {
                        // Ensure that the dialog isn't too small after a size change
                        int w = ((Frame)pOwner).getWidth();
                        int h = ((Frame)pOwner).getHeight();

                        if (w < WIDTH) {
                            w = WIDTH;
                        }
                        if (h < HEIGHT) {
                            h = HEIGHT;
                        }
                        ((Frame)pOwner).setSize(w, h);
                    }

                    @Override
                    public void componentShown(ComponentEvent pEvent) {
                    }

                });
            }

            Scene scene = new Scene(pane);
            scene.getStylesheets().add(Constants.MAIN_CLASS.getResource("/ch/mbh/graphViewerFX/resources/Chart.css").toExternalForm());

            return scene;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return true if dialog is currently visible
     */
    static public boolean isShowing() {
    	// False until createScene has set the controller.
    	if (mController != null && mController.isShowing()) {
			return true;
    	}
		return false;
    }

    /**
     * Make dialog (again) visible in front
     *
     */
    static public void toFront() {
    	if (mController != null) {
        	mController.toFront();
    	}
    }

    public static void setActionListener(ActionListener pActionListener) {
        mActionListener = pActionListener;
    }


    /**
	 * @return the actionListener
	 */
	public static ActionListener getActionListener() {
		return mActionListener;
	}


	/**
	 * @return the mActionCommand
	 */
	public static String getActionCommand() {
		return mActionCommand;
	}


	/**
	 * @param pActionCommand the mActionCommand to set
	 */
	public static void setActionCommand(String pActionCommand) {
		mActionCommand = pActionCommand;
	}


	/**
	 * Set formatters for x- and y-value of dialog
	 *
	 * @param xValueFormat formatter for x-value
	 * @param yValueFormat formatter for y-value
	 */
    public static void setFormats(DecimalFormat xValueFormat, DecimalFormat yValueFormat) {
    	// Requires createScene first; mController is null before that.
    	mController.setFormats(xValueFormat, yValueFormat);
    }

    /**
     * Get data series with given name
     *
     * @param pName name of series
     * @return data series
     */
    public static XYChart.Series<?,?> getDataSeries(String pName) {
    	// Returns the first event whose name equals pName, or null when none matches.
    	if (mEvents != null) {
			for (ChartEvent event : mEvents) {
				if (event.getName().equals(pName)) {
					return event.getSeries();
				}
			}
		}
    	return null;
    }

    /**
     * Return the x axis of the chart
     *
     * @return x axis
     */
    public static NumberAxis getXAxis() {
    	return (NumberAxis)mController.getChart().getXAxis();
    }

	/**
	 * Initialize the line chart. Must not be called twice (remove old version first).
	 *
	 * @param pChartTitle title of chart
	 * @param pLabelXAxis label of x axis
	 * @param pLabelYAxis label of y axis
	 * @param pLegendAlignment alignment of legend
	 *
	 */
    public static void initLineChart(String pChartTitle, String pLabelXAxis, String pLabelYAxis, LegendAlignment pLegendAlignment) {
    	// Passes a freshly created viewer instance. Use the other overload to pass an existing
    	// one, as start does.
    	mController.initLineChart(new GraphViewerFX(), pChartTitle, pLabelXAxis, pLabelYAxis, pLegendAlignment);
    }

	/**
	 * Initialize the line chart. Must not be called twice (remove old version first).
	 *
	 * @param pViewer viewer for acces
	 * @param pChartTitle title of chart
	 * @param pLabelXAxis label of x axis
	 * @param pLabelYAxis label of y axis
	 * @param pLegendAlignment alignment of legend
	 *
	 */
    public static void initLineChart(GraphViewerFX pViewer, String pChartTitle, String pLabelXAxis, String pLabelYAxis, LegendAlignment pLegendAlignment) {
    	mController.initLineChart(pViewer, pChartTitle, pLabelXAxis, pLabelYAxis, pLegendAlignment);
    }

	/**
	 * Initialize data series. Before initializing a series a clearing of all series must be done.!!!
	 *
	 * @param pSeriesName name of series
	 * @param pStrokeDashArray array of stroke dash
	 * @param pLineWidth width of line
	 * @param pLineColor color of line
	 * @param pFillColor background color
	 *
	 * @return the chart event
	 */
    public static I_ChartEvent initDataSeries(String pSeriesName,
    		                                  String pStrokeDashArray,
    		                                  int pLineWidth,
    		                                  Color pLineColor,
    		                                  Color pFillColor) {
    	// search the series in events
		for (ChartEvent event : mEvents) {
			XYChart.Series<Number, Number> series = event.getSeries();
			if (series != null && series.getName().equals(pSeriesName)) {
				// series found, clear it
	    		series.getData().clear();

	    		mSeries = series;
	    		return event;
			}
		}

		// series not found, create a new one and add it to events array
		mSeries = new XYChart.Series<Number, Number>();
		mSeries.setName(pSeriesName);

		ChartEvent event = new ChartEvent(mSeries, pStrokeDashArray, pLineWidth, pLineColor, pFillColor);

		mEvents.add(event);

		return event;
    }

	/**
	 * Initialize data series. Before initializing a series a clearing of all series must be done.!!!
	 *
	 * @param pSeriesName name of series
	 * @param pStrokeDashArray array of stroke dash
	 * @param pLineWidth width of line
	 * @param pLineColor color of line
	 *
	 * @return the chart event
	 */
    public static I_ChartEvent initDataSeries(String pSeriesName,
    		                                  String pStrokeDashArray,
    		                                  int pLineWidth,
    		                                  Color pLineColor) {
    	return initDataSeries(pSeriesName,
    						  pStrokeDashArray,
    						  pLineWidth,
    						  pLineColor,
    						  null);
    }


	/**
	 * Initialize data series. Before initializing a series a clearing of all series must be done.!!!
	 *
	 * @param pSeriesName name of series
	 * @param pLineColor color of line
	 *
	 * @return the chart event
	 */
    public static I_ChartEvent initDataSeries(String pSeriesName,
    		                                  Color pLineColor) {
    	// Defaults: no dash array, line width 1, no fill color.
    	return initDataSeries(pSeriesName,
    						  null,
    						  1,
    						  pLineColor,
    						  null);
    }

	/**
	 * Clear the data of all data series of the chart
	 *
	 */
    public static void removeDataSeries() {
		for (ChartEvent event : mEvents) {
			XYChart.Series<Number, Number> series = event.getSeries();
			if (series != null) {
				// clear series
	    		series.getData().clear();
			}
		}
    }

	/**
	 * Remove the data series with given name from the chart
	 *
	 * @param pSeriesName name of series
	 * @return true if the series was removed
	 */
    public static boolean removeDataSeries(String pSeriesName) {
	    ChartEvent eventToRemove = null;
		for (ChartEvent event : mEvents) {
			XYChart.Series<Number, Number> series = event.getSeries();
			// Only the first series with this name is cleared and removed.
			if (series != null && series.getName().equals(pSeriesName)) {
				// series found, clear it
	    		series.getData().clear();

	    		eventToRemove = event;
	    		break;
			}
		}
		if (eventToRemove != null) {
			return mEvents.remove(eventToRemove);
		}
		return false;
    }

	/**
	 * Add data pair to a series
	 *
	 * @param pX x value
	 * @param pY y value
	 */
    public static void addData(double pX, double pY) {
    	// Appends to whichever series initDataSeries selected last. Calling this before any
    	// initDataSeries throws a NullPointerException.
    	mSeries.getData().add(new XYChart.Data<Number, Number>(pX, pY));
    }

    /**
	 * Add a marker to the dialog
     *
     * @param pName name of marker
     * @param pX x value of marker
     * @param pY y value of marker
     * @param pColor color of marker
     * @param pType type of marker
     *
     * @return the marker
     */
    public static I_Marker addMarker(String pName, double pX, double pY, Color pColor, MarkerType pType) {
    	return mController.addMarker(pName, pX, pY, pColor, pType);
    }

    /**
	 * Add a marker to the dialog
     *
     * @param pName name of marker
     * @param pX x value of marker
     * @param pY y value of marker
     * @param pColor color of marker
     *
     * @return the marker
     */
    public static I_Marker addMarker(String pName, double pX, double pY, Color pColor) {
    	return mController.addMarker(pName, pX, pY, pColor, MarkerType.CIRCLE);
    }

	/**
	 * Add a comment to the dialog
	 *
	 * @param pComment comment text
	 */
    public static void addComment(String pComment) {
    	mController.addComment(pComment);
    }

    /**
     * Populate data series to dialog
     *
     */
    public static void populateData() {
    	mController.populateData(mEvents);
    }

    /**
     * Clear the complete graph viewer component for new usage
     *
     */
	public static void clear() {
    	if (mController != null) {
            // Clearing is queued on the JavaFX application thread, so this returns before the
            // chart is cleared. Nothing happens if no scene has been created yet.
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    mController.clear(mEvents);
                }
            });
		}
	}

    public static void main(String[] args) {
        // Starts the JavaFX runtime, which calls start on its application thread.
        launch(args);
    }
}
