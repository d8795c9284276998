/* Stands in for the apstex IFC toolbox (not served by any registry): the colours of IFC classes whose items carry no style. */
package com.apstex.loader3d.ifc;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppearanceLoader
{
	private static final Color DEFAULT_COLOR = new Color(190, 190, 190);
	private static final Map<Class<?>, Color> sStandardColors = new ConcurrentHashMap<Class<?>, Color>();

	/** Objects of the class (or interface) without a styled colour are shown in the colour. */
	public static void setStandardColor(Class<?> pClass, Color pColor)
	{
		sStandardColors.put(pClass, pColor);
	}

	/** @return the colour set for the object's class (the first matching one), else a light grey */
	public static Color getStandardColor(Object pObject)
	{
		for (Map.Entry<Class<?>, Color> entry : sStandardColors.entrySet())
			if (entry.getKey().isInstance(pObject))
				return entry.getValue();
		return DEFAULT_COLOR;
	}
}
