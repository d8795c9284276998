/* Stands in for the apstex IFC toolbox (not served by any registry): a loaded 3D scene. */
package com.apstex.j3d.loaders;

public interface Scene extends com.sun.j3d.loaders.Scene
{
}
