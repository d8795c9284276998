/* Stands in for the apstex IFC toolbox (not served by any registry), its single-schema IFC2X3 API: the literals of the IFC enumeration IfcSlabTypeEnum. */
package com.apstex.ifc2x3toolbox.ifc2x3;

public class IfcSlabTypeEnum
{
	public enum IfcSlabTypeEnum_internal { FLOOR }
}
