package com.dradaren.anco2002.test;

public interface ATestUtilitiesAdapter
{
}
