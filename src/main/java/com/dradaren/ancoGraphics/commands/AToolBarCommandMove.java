package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.move" of the main editor: the selected element follows the mouse until the next click.
 */
public class AToolBarCommandMove extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223911L;

	private static AToolBarCommandMove mInstance = null;

	protected AToolBarCommandMove()
	{
		super("ge.move", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.move.toolTip");
		createButton();
	}

	public static AToolBarCommandMove getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandMove();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.moveSelectedElement();
		}
	}
}
