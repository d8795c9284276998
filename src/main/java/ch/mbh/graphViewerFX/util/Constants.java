package ch.mbh.graphViewerFX.util;

import ch.mbh.graphViewerFX.GraphViewerFX;

import javafx.scene.paint.Color;

/**
 * Constants of the graph viewer: the class its resources are loaded relative to, and the colours and
 * dash arrays the test button picks from.
 */
public final class Constants {

	/** anchor of the viewer's resources (icons/, resources/) */
	public static final Class<?> MAIN_CLASS = GraphViewerFX.class;

	/** ten line colours for test data */
	public static final Color[] TEST_COLORS = {Color.BLUE, Color.RED, Color.GREEN, Color.ORANGE, Color.PURPLE,
		Color.BROWN, Color.DARKCYAN, Color.MAGENTA, Color.OLIVE, Color.BLACK};

	/** ten CSS stroke dash arrays for test data ("" is a solid line) */
	public static final String[] TEST_STROCKES = {"", "10 5", "5 5", "2 4", "15 5 5 5", "20 10", "8 3 2 3", "1 3",
		"12 4 4 4", "6 6"};

	private Constants() {
	}
}
