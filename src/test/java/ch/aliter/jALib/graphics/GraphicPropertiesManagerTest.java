package ch.aliter.jALib.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.jupiter.api.Test;

/**
 * An element class' defaults are given to its key once; a refresh reaches the observers with its
 * argument.
 */
class GraphicPropertiesManagerTest
{
	public static class Wall
	{
		public static void initDefaultViewableGraphicProperties(GraphicProperties pProperties)
		{
			pProperties.setFillColor(Color.orange);
		}

		public static void initDefaultPrintableGraphicProperties(GraphicProperties pProperties)
		{
			pProperties.setFillColor(Color.gray);
		}
	}

	@Test
	void defaultsOfTheElementClassAndRefresh()
	{
		GraphicProperties viewable = GraphicPropertiesManager.getViewableGraphicProperties("wall", Wall.class);
		assertEquals(Color.orange, viewable.getFillColor());
		assertEquals(Color.gray, GraphicPropertiesManager.getPrintableGraphicProperties("wall", Wall.class).getFillColor());
		viewable.setFillColor(Color.red);
		assertSame(viewable, GraphicPropertiesManager.getViewableGraphicProperties("wall", Object.class));

		List<Object> arguments = new ArrayList<Object>();
		Observer observer = (pObservable, pArgument) -> arguments.add(pArgument);
		GraphicPropertiesManager.registerObserver(observer);
		GraphicPropertiesManager.refresh("offScreenModeOn");
		GraphicPropertiesManager.unregisterObserver(observer);
		GraphicPropertiesManager.refresh();
		assertEquals(List.of("offScreenModeOn"), arguments);
	}
}
