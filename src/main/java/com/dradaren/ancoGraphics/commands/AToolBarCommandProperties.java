package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.properties" of the main editor.
 */
public class AToolBarCommandProperties extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223910L;

	private static AToolBarCommandProperties mInstance = null;

	protected AToolBarCommandProperties()
	{
		super("ge.properties", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.properties.toolTip");
		createButton();
	}

	public static AToolBarCommandProperties getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandProperties();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.showSelectedProperties();
		}
	}
}
