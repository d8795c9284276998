package com.dradaren.anco2002.model.dataExport;

public class AExportCubusFile
{
}
