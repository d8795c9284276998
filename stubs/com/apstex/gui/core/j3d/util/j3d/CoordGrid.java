/* Stands in for the apstex IFC toolbox (not served by any registry): a grid of dashed lines in the xy plane. */
package com.apstex.gui.core.j3d.util.j3d;

import com.apstex.javax.media.j3d.LineArray;
import com.apstex.javax.media.j3d.Switch;
import com.apstex.javax.media.j3d.TransformGroup;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

public class CoordGrid extends TransformGroup
{
	private static final int MAX_LINES = 1000;

	private final Switch mSwitch = new Switch();
	private final Shape3D mLines = new Shape3D();
	private final LineAttributes mLineAttributes = new LineAttributes();

	/**
	 * @param pSpacing distance between lines
	 * @param pSizeX half the extent in x
	 * @param pSizeY half the extent in y
	 * @param pSizeZ half the extent in z (the grid is flat at z 0)
	 * @param pPattern 16-bit dash pattern of the lines
	 */
	public CoordGrid(double pSpacing, long pSizeX, long pSizeY, long pSizeZ, int pPattern)
	{
		setCapability(ALLOW_TRANSFORM_WRITE);
		mSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
		mLines.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		mLineAttributes.setCapability(LineAttributes.ALLOW_PATTERN_WRITE);
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(0.55f, 0.55f, 0.6f, ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(mLineAttributes);
		mLines.setAppearance(appearance);
		mLines.setPickable(false);
		mSwitch.addChild(mLines);
		mSwitch.setWhichChild(Switch.CHILD_ALL);
		addChild(mSwitch);
		setParameters(pSpacing, pSizeX, pSizeY, pSizeZ, pPattern);
	}

	/** Rebuilds the lines; the spacing doubles until at most MAX_LINES lines run in each direction. */
	public void setParameters(double pSpacing, long pSizeX, long pSizeY, long pSizeZ, int pPattern)
	{
		double spacing = pSpacing;
		while (2 * Math.max(pSizeX, pSizeY) / spacing > MAX_LINES)
			spacing *= 2;
		List<Point3d> points = new ArrayList<Point3d>();
		for (double x = -pSizeX; x <= pSizeX + 1e-9; x += spacing)
		{
			points.add(new Point3d(x, -pSizeY, 0));
			points.add(new Point3d(x, pSizeY, 0));
		}
		for (double y = -pSizeY; y <= pSizeY + 1e-9; y += spacing)
		{
			points.add(new Point3d(-pSizeX, y, 0));
			points.add(new Point3d(pSizeX, y, 0));
		}
		LineArray lines = new LineArray(Math.max(points.size(), 2), GeometryArray.COORDINATES);
		lines.setCoordinates(0, points.toArray(new Point3d[0]));
		mLines.setGeometry(lines);
		mLineAttributes.setLinePattern(LineAttributes.PATTERN_USER_DEFINED);
		mLineAttributes.setPatternMask(pPattern);
	}

	public void setVisible(boolean pVisible)
	{
		mSwitch.setWhichChild(pVisible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
	}
}
