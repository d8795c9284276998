package com.dradaren.ancoGraphics.j3d.shapes;

import java.awt.Graphics2D;

/**
 * The 2D views of a 3D shape: its projection on the plans XY, YZ (z horizontal) and XZ.
 */
public interface I_3dShape
{
	public void drawXY(Graphics2D pG2D);

	public void drawYZ(Graphics2D pG2D);

	public void drawXZ(Graphics2D pG2D);
}
