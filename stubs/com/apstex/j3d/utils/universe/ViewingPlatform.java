/* Stands in for the apstex IFC toolbox (not served by any registry): its com.sun.j3d.utils.universe.ViewingPlatform, here the real one. */
package com.apstex.j3d.utils.universe;

public class ViewingPlatform extends com.sun.j3d.utils.universe.ViewingPlatform
{
}
