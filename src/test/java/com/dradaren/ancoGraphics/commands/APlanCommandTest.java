package com.dradaren.ancoGraphics.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

import ch.mbh.graphics3D.commands.MToolBarCommandPlanYZ;
import ch.mbh.graphics3D.rubberband.MRubberband;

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

	@Test
	void rubberbandAnchorsWhileItHangsInTheLiveScene()
	{
		// its shape is a branch group, as the dimension line's is
		MRubberband band = new MRubberband(null)
		{
			protected Node create(Point3f pPoint) { return new BranchGroup(); }
			public void stretch(Point3f pPoint) {}
			public Point3d[] end(Point3f pPoint) { return null; }
			public boolean nextAnchor(Point3f pAnchorPoint) { return false; }
			public int getScenario() { return 0; }
			public Cursor getCursor() { return null; }
		};
		new Locale(new VirtualUniverse()).addBranchGraph(band);
		assertTrue(band.anchor(new Point3f()));
		assertEquals(1, band.numChildren());
	}
}
