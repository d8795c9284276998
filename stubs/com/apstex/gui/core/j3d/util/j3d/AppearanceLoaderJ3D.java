/* Stands in for the apstex IFC toolbox (not served by any registry): appearances of its 3D objects. */
package com.apstex.gui.core.j3d.util.j3d;

import com.apstex.javax.media.j3d.Appearance;
import com.apstex.javax.media.j3d.Material;
import com.apstex.javax.vecmath.Color3f;

import java.awt.Color;

public class AppearanceLoaderJ3D
{
	/** @return a lit appearance of the colour (diffuse and ambient), with a little white specular highlight */
	public static Appearance createAppearance(Color pColor)
	{
		Color3f color = new Color3f(pColor);
		Appearance appearance = new Appearance();
		appearance.setMaterial(new Material(color, new Color3f(0, 0, 0), color, new Color3f(0.2f, 0.2f, 0.2f), 32));
		return appearance;
	}
}
