package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.text" of the main editor.
 */
public class AToolBarCommandText extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223908L;

	private static AToolBarCommandText mInstance = null;

	protected AToolBarCommandText()
	{
		super("ge.text", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.text.toolTip");
		createToggleButton();
	}

	public static AToolBarCommandText getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandText();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setTextVisible(isSelected());
		}
	}
}
