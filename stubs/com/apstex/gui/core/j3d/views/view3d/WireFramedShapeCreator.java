/* Stands in for the apstex IFC toolbox (not served by any registry): common base of the creators of edge shapes. */
package com.apstex.gui.core.j3d.views.view3d;

public abstract class WireFramedShapeCreator
{
}
