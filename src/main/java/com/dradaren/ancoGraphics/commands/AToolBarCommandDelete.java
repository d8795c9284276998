package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.delete" of the main editor.
 */
public class AToolBarCommandDelete extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223909L;

	private static AToolBarCommandDelete mInstance = null;

	protected AToolBarCommandDelete()
	{
		super("ge.delete", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.delete.toolTip");
		createButton();
	}

	public static AToolBarCommandDelete getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandDelete();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.deleteSelectedElements();
		}
	}
}
