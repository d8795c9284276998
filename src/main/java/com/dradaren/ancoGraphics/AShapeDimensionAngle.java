package com.dradaren.ancoGraphics;

public class AShapeDimensionAngle extends ADefaultGraphicElement
{
}
