/* Stands in for the apstex IFC toolbox (not served by any registry): its abstract javax.media.j3d.Bounds, an interface here so that its BoundingBox and BoundingSphere, which extend the real classes, are Bounds too. */
package com.apstex.javax.media.j3d;

public interface Bounds
{
}
