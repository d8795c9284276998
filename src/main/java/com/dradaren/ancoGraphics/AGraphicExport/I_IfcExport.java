package com.dradaren.ancoGraphics.AGraphicExport;

public interface I_IfcExport
{
}
