package com.dradaren.ancoGraphics;

public class AShapeDimensionLine extends ADefaultGraphicElement
{
}
