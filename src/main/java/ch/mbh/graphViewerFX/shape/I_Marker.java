package ch.mbh.graphViewerFX.shape;

/**
 * A point marker of the chart as the caller of GraphViewerFX.addMarker sees it.
 */
public interface I_Marker {

	/**
	 * set the passed text as the marker description (shown under the chart).
	 */
	public void showDescription(String pDescription);
}
