package com.dradaren.anco2002.AProperties;

public class AToolBarList
{
}
