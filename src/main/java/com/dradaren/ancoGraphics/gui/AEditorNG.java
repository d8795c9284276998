package com.dradaren.ancoGraphics.gui;

import com.dradaren.ancoGraphics.ADefaultAreaList;
import com.dradaren.ancoGraphics.ADefaultDrawList;

/**
 * An editor without tool bars whose drawing area is built by {@link #setDisplayMode(int[])};
 * several of them show the plans of one draw list side by side.
 */
public class AEditorNG extends AEditor
{
	static final long serialVersionUID = 7046924127730001943L;

	public AEditorNG(ADefaultDrawList pDrawList, ADefaultAreaList<?> pAreaList)
	{
		super(pDrawList, pAreaList, null, false, null, true);
	}
}
