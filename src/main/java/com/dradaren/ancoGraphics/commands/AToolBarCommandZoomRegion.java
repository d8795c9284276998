package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.zoomRegion" of the main editor.
 */
public class AToolBarCommandZoomRegion extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223904L;

	private static AToolBarCommandZoomRegion mInstance = null;

	protected AToolBarCommandZoomRegion()
	{
		super("ge.zoomRegion", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.zoomRegion.toolTip");
		createToggleButton();
	}

	public static AToolBarCommandZoomRegion getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandZoomRegion();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setZoomRegionMode(isSelected());
		}
	}
}
