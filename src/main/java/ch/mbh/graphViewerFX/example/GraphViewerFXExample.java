package ch.mbh.graphViewerFX.example;

import ch.mbh.graphViewerFX.GraphViewerFX;
import ch.mbh.graphViewerFX.control.I_ChartEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javafx.scene.paint.Color;

/**
 * Example: GraphViewerFX with data of one's own. Each argument is a text file with one "x y" pair per
 * line (one series per file); without arguments two sample series are shown. Each series gets a
 * marker at its maximum. The data is filled in by the viewer's action listener when the chart is
 * initialised, the way a host program fills it.
 */
public class GraphViewerFXExample {

	private static final Color[] COLORS = {Color.BLUE, Color.RED, Color.GREEN, Color.ORANGE};

	public static void main(String[] args) throws IOException {
		List<String> names = new ArrayList<>();
		List<double[][]> data = new ArrayList<>();
		for (String arg : args) {
			Path file = Paths.get(arg);
			names.add(file.getFileName().toString());
			try (Stream<String> lines = Files.lines(file)) {
				data.add(lines.map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#"))
						.map(l -> l.split("[\\s;]+")).map(p -> new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])})
						.toArray(double[][]::new));
			}
		}
		if (args.length == 0) {
			double[][] curve = new double[41][];
			double[][] line = new double[41][];
			for (int i = 0; i <= 40; i++) {
				curve[i] = new double[] {i * 0.5, 400 * Math.sin(i * 0.5 / 4) + 500};
				line[i] = new double[] {i * 0.5, 300 + 15 * i * 0.5};
			}
			names.add("Widerstand");
			data.add(curve);
			names.add("Einwirkung");
			data.add(line);
		}
		GraphViewerFX.setActionListener(event -> {
			for (int s = 0; s < data.size(); s++) {
				Color color = COLORS[s % COLORS.length];
				I_ChartEvent series = GraphViewerFX.initDataSeries(names.get(s), s == 0 ? null : "10 5", 2, color,
						Color.color(color.getRed(), color.getGreen(), color.getBlue(), 0.15));
				series.showLegend();
				double[] max = null;
				for (double[] p : data.get(s)) {
					GraphViewerFX.addData(p[0], p[1]);
					max = max == null || p[1] > max[1] ? p : max;
				}
				if (max != null) {
					GraphViewerFX.addMarker("Max " + names.get(s), max[0], max[1], color, GraphViewerFX.MarkerType.SQUARE)
							.showDescription("Maximum von " + names.get(s) + ": " + max[1] + " bei " + max[0]);
				}
			}
			GraphViewerFX.addComment(data.size() + " Datenreihen");
			GraphViewerFX.populateData();
		});
		GraphViewerFX.main(args);
	}
}
