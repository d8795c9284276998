package com.dradaren.anco2002;

public class AFocusListener
{
}
