/* Stands in for the apstex IFC toolbox (not served by any registry): its com.sun.j3d.utils.universe.PlatformGeometry, here the real one. */
package com.apstex.j3d.utils.universe;

public class PlatformGeometry extends com.sun.j3d.utils.universe.PlatformGeometry
{
}
