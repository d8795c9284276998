package com.dradaren.ancoGraphics.utils;

public class StrokeTransformer
{
}
