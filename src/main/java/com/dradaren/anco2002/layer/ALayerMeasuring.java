package com.dradaren.anco2002.layer;

public class ALayerMeasuring
{
}
