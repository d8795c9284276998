package ch.mbh.graphViewerFX.control;

/**
 * Settings a caller can apply to a chart event: legend entry, description text and layer.
 */
public interface I_ChartEvent
{
    
    /**
     * mark this element for adding to legend.
     */
    public void showLegend();
    
    /**
     * mark this element for adding to legend (un-)selected.
     */
    public void showLegend(boolean isSelected);
    
    /**
     * set the passed text as the event description.
     */
    public void showDescription(String pText);
    
    /**
     * set the layer of the Data series
     * @param pLayer number of layer
     */
    public void setLayer(int pLayer);
    
}
