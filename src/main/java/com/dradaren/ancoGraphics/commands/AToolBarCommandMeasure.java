package com.dradaren.ancoGraphics.commands;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;

/**
 * Editor command "ge.measure" of the main editor.
 */
public class AToolBarCommandMeasure extends AToolBarCommand
{
	static final long serialVersionUID = 3392144181223907L;

	private static AToolBarCommandMeasure mInstance = null;

	protected AToolBarCommandMeasure()
	{
		super("ge.measure", AToolBarCommand.class.getName(), false);
		setShortDescription("ge.measure.toolTip");
		createToggleButton();
	}

	public static AToolBarCommandMeasure getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AToolBarCommandMeasure();
		}
		return mInstance;
	}

	@Override
	public void doIt()
	{
		AEditor editor = AGraphicsGlobals.getEditor();
		if(editor != null)
		{
			editor.setMeasuringVisible(isSelected());
		}
	}
}
