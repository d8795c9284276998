package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.editorRotations" of the main editor: the selected element turns with the mouse until the next click.
 */
public class AToolBarCommandRotate extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223912L;

	private static AToolBarCommandRotate mInstance = null;

	protected AToolBarCommandRotate()
	{
		super("ge.editorRotations", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.editorRotations.toolTip");
		createButton();
	}

	public static AToolBarCommandRotate getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandRotate();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.rotateSelectedElement();
		}
	}
}
