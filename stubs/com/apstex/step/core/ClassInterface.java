/* Stands in for the apstex IFC toolbox (not served by any registry): the marker of every STEP entity. */
package com.apstex.step.core;

public interface ClassInterface
{
	/** @return the entity name as in the schema, e.g. "IfcColumn" */
	String getClassName();

	/** @return the number of the entity's #n line (given when it is added to a model or read from a file) */
	int getStepLineNumber();
}
