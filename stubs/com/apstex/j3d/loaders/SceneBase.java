/* Stands in for the apstex IFC toolbox (not served by any registry): a loaded 3D scene, here the real com.sun.j3d.loaders.SceneBase. */
package com.apstex.j3d.loaders;

public class SceneBase extends com.sun.j3d.loaders.SceneBase implements Scene
{
}
