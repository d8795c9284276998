package com.dradaren.ancoGraphics;

public interface AGraphicsConstants
{
}
