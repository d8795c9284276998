package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.grid" of the main editor.
 */
public class AToolBarCommandGrid extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223905L;

	private static AToolBarCommandGrid mInstance = null;

	protected AToolBarCommandGrid()
	{
		super("ge.grid", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.grid.toolTip");
		createToggleButton();
	}

	public static AToolBarCommandGrid getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandGrid();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setGridVisible(isSelected());
		}
	}
}
