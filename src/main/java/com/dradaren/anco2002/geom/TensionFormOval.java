package com.dradaren.anco2002.geom;

public class TensionFormOval
{
}
