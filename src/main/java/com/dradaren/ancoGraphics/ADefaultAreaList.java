package com.dradaren.ancoGraphics;

import java.util.Vector;

/**
 * The areas of a drawing (regions an application marks in addition to its elements).
 */
public class ADefaultAreaList<T> extends Vector<T>
{
	static final long serialVersionUID = -2791093216655931742L;
}
