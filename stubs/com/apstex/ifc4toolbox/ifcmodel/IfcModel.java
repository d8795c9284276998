/* Stands in for the apstex IFC toolbox: the IFC4 population, written with FILE_SCHEMA(('IFC4')). */
package com.apstex.ifc4toolbox.ifcmodel;

public class IfcModel extends com.apstex.ifctoolbox.ifcmodel.IfcModel
{
	public IfcModel()
	{
		super(IfcSchema.IFC4);
	}
}
