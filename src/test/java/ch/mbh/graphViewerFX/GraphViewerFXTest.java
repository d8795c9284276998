package ch.mbh.graphViewerFX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.NumberAxis;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The chart as a host fills it, laid out without showing a window. */
class GraphViewerFXTest
{
  private Parent mRoot;

  @BeforeAll
  static void startFX()
  {
    try
    {
      Platform.startup(() -> {});
    }
    catch (IllegalStateException ex)
    {
      // already running
    }
  }

  private static void onFX(Runnable pJob) throws Exception
  {
    CompletableFuture<Void> done = new CompletableFuture<>();
    Platform.runLater(() -> {
      try
      {
        pJob.run();
        done.complete(null);
      }
      catch (Throwable ex)
      {
        done.completeExceptionally(ex);
      }
    });
    done.get(20, TimeUnit.SECONDS);
  }

  private void layout()
  {
    mRoot.applyCss();
    mRoot.resize(1000, 700);
    mRoot.layout();
    mRoot.layout();
  }

  private Node find(String pSelector, String pText)
  {
    return mRoot.lookupAll(pSelector).stream().filter(n -> ((Labeled) n).getText().equals(pText)).findFirst().get();
  }

  private void mouse(Node pPane, javafx.event.EventType<MouseEvent> pType, double pX, double pY)
  {
    // x, y of this constructor are scene coordinates; the pane gets them as its own
    Point2D scene = pPane.localToScene(pX, pY);
    Event.fireEvent(pPane, new MouseEvent(pType, scene.getX(), scene.getY(), 0, 0, MouseButton.PRIMARY, 1,
        false, false, false, false, true, false, false, false, false, false, null));
  }

  @Test
  void chartShowsDataAndMarkerZoomsToRectangleAndResetsToDataRange() throws Exception
  {
    onFX(() -> {
      mRoot = GraphViewerFX.createScene(new Stage()).getRoot();
      GraphViewerFX.initLineChart("Test", "x", "y", GraphViewerFX.LegendAlignment.RIGHT);
      GraphViewerFX.initDataSeries("Reihe", Color.BLUE).showLegend();
      for (int ii = 0; ii <= 10; ii++)
      {
        GraphViewerFX.addData(100 + ii, 10 * ii);
      }
      GraphViewerFX.addMarker("Spitze", 105, 50, Color.RED).showDescription("Mitte");
      GraphViewerFX.populateData();
      layout();
    });
    onFX(() -> {
      NumberAxis xAxis = GraphViewerFX.getXAxis();
      assertTrue(xAxis.getLowerBound() <= 100 && xAxis.getUpperBound() >= 110 && xAxis.getLowerBound() > 0);
      // the marker sits on its data position, its name in the legend, its description below
      Node marker = mRoot.lookup(".chart-plot-background").getParent().lookupAll("Circle").stream()
          .filter(n -> n.getStyle().contains("-fx-stroke: rgba(255, 0, 0")).findFirst().get();
      assertEquals(xAxis.getDisplayPosition(105), marker.getLayoutX(), 0.01);
      find(".label", "Spitze");
      find(".label", "Mitte");

      // draw the zoom rectangle over the plot and zoom
      Node pane = mRoot.lookup("#chartPane");
      Node plot = mRoot.lookup(".chart-plot-background");
      Point2D from = pane.sceneToLocal(plot.localToScene(plot.getLayoutBounds().getWidth() * 0.2, 10));
      Point2D to = pane.sceneToLocal(plot.localToScene(plot.getLayoutBounds().getWidth() * 0.6, 100));
      double x1 = xAxis.getValueForDisplay(xAxis.sceneToLocal(pane.localToScene(from)).getX()).doubleValue();
      double x2 = xAxis.getValueForDisplay(xAxis.sceneToLocal(pane.localToScene(to)).getX()).doubleValue();
      mouse(pane, MouseEvent.MOUSE_PRESSED, from.getX(), from.getY());
      mouse(pane, MouseEvent.MOUSE_DRAGGED, to.getX(), to.getY());
      ((Button) find(".button", "Zoom")).fire();
      layout();
      assertEquals(x1, xAxis.getLowerBound(), 1e-6);
      assertEquals(x2, xAxis.getUpperBound(), 1e-6);

      ((Button) find(".button", "Zoom zur\u00fccksetzen")).fire();
      layout();
      assertTrue(xAxis.getLowerBound() <= 100 && xAxis.getUpperBound() >= 110);
    });
  }

  @Test
  void fillColorOfASeriesHoldsUnderAGermanLocale() throws Exception
  {
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try
    {
      onFX(() -> {
        mRoot = GraphViewerFX.createScene(new Stage()).getRoot();
        GraphViewerFX.initLineChart("Test", "x", "y", GraphViewerFX.LegendAlignment.RIGHT);
        GraphViewerFX.initDataSeries("Flaeche", null, 2, Color.RED, Color.color(1, 0, 0, 0.5)).showLegend();
        GraphViewerFX.addData(0, 0);
        GraphViewerFX.addData(1, 1);
        GraphViewerFX.populateData();
        layout();
        assertEquals(Color.color(1, 0, 0, 0.5), ((Rectangle) ((CheckBox) find(".check-box", "Flaeche")).getGraphic()).getFill());
      });
    }
    finally
    {
      Locale.setDefault(locale);
      GraphViewerFX.removeDataSeries("Flaeche");
    }
  }
}
