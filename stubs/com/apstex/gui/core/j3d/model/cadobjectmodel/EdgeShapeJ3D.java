/* Stands in for the apstex IFC toolbox (not served by any registry): the edge lines of a displayed object (not pickable). */
package com.apstex.gui.core.j3d.model.cadobjectmodel;

import com.apstex.javax.media.j3d.LineArray;
import com.apstex.javax.media.j3d.Shape3D;

public class EdgeShapeJ3D extends Shape3D
{
	public EdgeShapeJ3D()
	{
		setPickable(false);
	}

	public EdgeShapeJ3D(LineArray pLines)
	{
		super(pLines);
		setPickable(false);
	}
}
