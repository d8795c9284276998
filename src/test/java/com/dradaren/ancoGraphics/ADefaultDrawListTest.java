package com.dradaren.ancoGraphics;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.geom.Line2D;

import org.junit.jupiter.api.Test;

class ADefaultDrawListTest
{
	/** An element whose parts only its shape building makes, as the iron list's steel shape. */
	static class Shape extends ADefaultGraphicElement
	{
		static final long serialVersionUID = 1L;
		Line2D mDimensionLine;

		@Override
		public void createShape()
		{
			super.createShape();
			mDimensionLine = new Line2D.Double(0, 0, 100, 0);
		}
	}

	/** The caller reads the parts of an element right after adding it (A_IronListModel.drawSteelRootShape). */
	@Test
	void anAddedElementHasBuiltItsShape()
	{
		Shape shape = new Shape();
		new ADefaultDrawList().addElement(shape);
		assertNotNull(shape.mDimensionLine);
	}
}
