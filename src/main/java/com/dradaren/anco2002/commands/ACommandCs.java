package com.dradaren.anco2002.commands;

public class ACommandCs
{
}
