package ch.mbh.graphViewerFX.shape;

import ch.mbh.graphViewerFX.GraphViewerFX;

import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.Shape;

/**
 * A named point marker at one data position of the chart, drawn as circle, point, cross or square
 * in its colour, with a legend entry and an optional description.
 */
public class Marker<X, Y> implements I_Marker {

	private static final double SIZE = 6.0;

	private final String mName;
	private final XYChart.Data<X, Y> mData;
	private final Color mColor;
	private final GraphViewerFX.MarkerType mType;
	private final Shape mShape;
	private Node mLegendNode = null;
	private Label mDescriptionNode = null;
	private String mDescription = null;

	/**
	 * The marker's shape becomes the node of pData, centred on the data position.
	 */
	public Marker(String pName, XYChart.Data<X, Y> pData, Color pColor, GraphViewerFX.MarkerType pType) {
		mName = pName;
		mData = pData;
		mColor = pColor;
		mType = pType == null ? GraphViewerFX.MarkerType.CIRCLE : pType;
		mShape = createShape();
		mData.setNode(mShape);
		setStyle();
	}

	public String getName() {
		return mName;
	}

	public XYChart.Data<X, Y> getData() {
		return mData;
	}

	/**
	 * Apply the marker's colour to its shape in the chart.
	 */
	public void setStyle() {
		mShape.setStyle(createStyle());
	}

	/**
	 * @return the legend entry: the marker's symbol with its name
	 */
	public Node createLegend() {
		if (mLegendNode == null) {
			Label label = new Label(mName, createShape());
			label.getGraphic().setStyle(createStyle());
			mLegendNode = label;
		}
		return mLegendNode;
	}

	/**
	 * @return the description label, null while no description is set
	 */
	public Node createDescription() {
		if (mDescription == null) {
			return null;
		}
		if (mDescriptionNode == null) {
			mDescriptionNode = new Label(mDescription, createShape());
			mDescriptionNode.getGraphic().setStyle(createStyle());
			mDescriptionNode.setContentDisplay(ContentDisplay.LEFT);
			mDescriptionNode.setPrefWidth(600);
		}
		return mDescriptionNode;
	}

	@Override
	public void showDescription(String pDescription) {
		mDescription = pDescription;
		if (mDescriptionNode != null) {
			mDescriptionNode.setText(pDescription);
		}
	}

	private Shape createShape() {
		switch (mType) {
			case POINT:
				return new Circle(SIZE / 2);
			case CROSS:
				SVGPath cross = new SVGPath();
				cross.setContent(String.format(java.util.Locale.ROOT, "M%1$f %1$f L%2$f %2$f M%1$f %2$f L%2$f %1$f", -SIZE, SIZE));
				return cross;
			case SQUARE:
				return new Rectangle(-SIZE, -SIZE, 2 * SIZE, 2 * SIZE);
			default:
				return new Circle(SIZE);
		}
	}

	private String createStyle() {
		String color = String.format(java.util.Locale.ROOT, "rgba(%d, %d, %d, %f)", (int) Math.round(255 * mColor.getRed()),
				(int) Math.round(255 * mColor.getGreen()), (int) Math.round(255 * mColor.getBlue()), mColor.getOpacity());
		String fill = mType == GraphViewerFX.MarkerType.POINT ? color : "transparent";
		return "-fx-stroke: " + color + "; -fx-stroke-width: 2; -fx-fill: " + fill + ";";
	}
}
