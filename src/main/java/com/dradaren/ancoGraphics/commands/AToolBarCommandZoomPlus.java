package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.zoomPlus" of the main editor.
 */
public class AToolBarCommandZoomPlus extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223901L;

	private static AToolBarCommandZoomPlus mInstance = null;

	protected AToolBarCommandZoomPlus()
	{
		super("ge.zoomPlus", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.zoomPlus.toolTip");
		createButton();
	}

	public static AToolBarCommandZoomPlus getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandZoomPlus();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.zoomPlus();
		}
	}
}
