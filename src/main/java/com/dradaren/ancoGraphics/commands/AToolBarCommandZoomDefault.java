package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.zoomDefault" of the main editor.
 */
public class AToolBarCommandZoomDefault extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223903L;

	private static AToolBarCommandZoomDefault mInstance = null;

	protected AToolBarCommandZoomDefault()
	{
		super("ge.zoomDefault", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.zoomDefault.toolTip");
		createButton();
	}

	public static AToolBarCommandZoomDefault getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandZoomDefault();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.resetScreen();
		}
	}
}
