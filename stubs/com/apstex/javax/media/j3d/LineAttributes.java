/* Stands in for the apstex IFC toolbox (not served by any registry): its javax.media.j3d.LineAttributes, here the real javax.media.j3d.LineAttributes. */
package com.apstex.javax.media.j3d;

public class LineAttributes extends javax.media.j3d.LineAttributes
{
	public LineAttributes(float p0, int p1, boolean p2)
	{
		super(p0, p1, p2);
	}
}
