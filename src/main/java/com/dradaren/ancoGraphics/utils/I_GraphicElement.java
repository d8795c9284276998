package com.dradaren.ancoGraphics.utils;

/**
 * An element of a draw list: identified by its key, shown in the plans given by its plan bit mask
 * and on its layer.
 */
public interface I_GraphicElement
{
	public String getKey();

	public void setKey(String pKey);

	public int getLayer();

	/** The largest x of the element's extent. */
	public int getMaxX();

	/** Plan bit mask (1 = XY or original, 2 = YZ, 4 = 3D, 256 = schema, -1 = all). */
	public int getPlan();

	public void setPlan(int pPlan);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public boolean isSelected();

	public void setSelected(boolean pSelected);

	/** Takes a changed value (e.g. an input field) the element depends on. */
	public void update(Object pObject);

	/** Rebuilds the element from the values it is drawn from (e.g. after a calculation changed them). */
	public void update();
}
