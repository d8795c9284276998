package ch.mbh.faplan.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.vecmath.Color3f;

import org.junit.jupiter.api.Test;

class FrontBaseTest
{
	/** The plan draws the front base in the colour its class gives (GraphicPropertiesManager reads it from the class). */
	@Test
	void frontBaseIsDrawnInItsOwnColour()
	{
		assertEquals(new Color3f(new Color(255, 177, 177)), new FrontBase().getColorXY());
	}
}
