package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.glue" of the main editor.
 */
public class AToolBarCommandGlue extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223906L;

	private static AToolBarCommandGlue mInstance = null;

	protected AToolBarCommandGlue()
	{
		super("ge.glue", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.glue.toolTip");
		createToggleButton();
	}

	public static AToolBarCommandGlue getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandGlue();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setGlueEnabled(isSelected());
		}
	}
}
