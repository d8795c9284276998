/* Stands in for the apstex IFC toolbox (not served by any registry): its abstract javax.media.j3d.GeometryArray, an interface here so that its LineArray and IndexedTriangleArray, which extend the real classes, are GeometryArrays too. */
package com.apstex.javax.media.j3d;

public interface GeometryArray
{
	int COORDINATES = javax.media.j3d.GeometryArray.COORDINATES;
}
