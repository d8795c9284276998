package com.dradaren.ancoGraphics.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import ch.mbh.graphics3D.commands.MToolBarCommandPlanYZ;

import com.dradaren.ancoGraphics.AGraphicsGlobals;
import com.dradaren.ancoGraphics.gui.AEditor;
import com.dradaren.ancoGraphics.gui.AEditorNG;
import com.dradaren.ancoGraphics.j3d.A3dDrawList;

class APlanCommandTest
{
	@Test
	void planCommandOfTheCanvasSwitchesTheMainEditorsPlan()
	{
		AEditorNG editor = new AEditorNG(new A3dDrawList(), null);
		editor.setDisplayMode(new int[] {AEditor.DISPLAY_XY});
		assertEquals(1, editor.getDrawingPanel().getPlan());
		// the canvas clicks the plan commands through the graphics3D singletons
		assertSame(AToolBarCommandPlanYZ.getInstance(), MToolBarCommandPlanYZ.getInstance());
		MToolBarCommandPlanYZ.getInstance().doClick();
		assertSame(editor, AGraphicsGlobals.getEditor());
		assertEquals(2, editor.getDrawingPanel().getPlan());
	}
}
