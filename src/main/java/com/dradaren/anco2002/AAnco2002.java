package com.dradaren.anco2002;

public class AAnco2002
{
}
