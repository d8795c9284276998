package com.dradaren.anco2002.AProperties.gui;

public class APropertiesMiscPanel
{
}
