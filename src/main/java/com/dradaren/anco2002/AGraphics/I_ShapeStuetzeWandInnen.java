package com.dradaren.anco2002.AGraphics;

/**
 * Marks the support shape of a column inside a wall (an L of the legs B1 and B2), which a module
 * draws itself.
 */
public interface I_ShapeStuetzeWandInnen
{
}
