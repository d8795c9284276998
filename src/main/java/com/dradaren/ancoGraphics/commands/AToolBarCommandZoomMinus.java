package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.zoomMinus" of the main editor.
 */
public class AToolBarCommandZoomMinus extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223902L;

	private static AToolBarCommandZoomMinus mInstance = null;

	protected AToolBarCommandZoomMinus()
	{
		super("ge.zoomMinus", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.zoomMinus.toolTip");
		createButton();
	}

	public static AToolBarCommandZoomMinus getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandZoomMinus();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.zoomMinus();
		}
	}
}
