package com.dradaren.anco2002.geom;

public class A_TensionForm
{
}
