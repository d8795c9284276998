package com.dradaren.anco2002.gui;

public class AReinforcementListWindow
{
}
