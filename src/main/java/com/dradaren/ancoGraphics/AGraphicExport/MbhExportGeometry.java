package com.dradaren.ancoGraphics.AGraphicExport;

public class MbhExportGeometry
{
}
