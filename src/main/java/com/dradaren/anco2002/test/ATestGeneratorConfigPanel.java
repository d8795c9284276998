package com.dradaren.anco2002.test;

public class ATestGeneratorConfigPanel
{
}
