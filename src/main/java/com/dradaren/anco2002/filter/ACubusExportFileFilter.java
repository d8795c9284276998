package com.dradaren.anco2002.filter;

public class ACubusExportFileFilter
{
}
