package com.dradaren.ancoGraphics;

public class AShapeImage extends ADefaultGraphicElement
{
}
