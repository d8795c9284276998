/* Stands in for the apstex IFC toolbox: a population of STEP entities. */
package com.apstex.step.model;

import java.util.Collection;

public interface StepModel
{
	/** @return every entity of the model that is an instance of pClass (subtypes included), in the order added */
	<T> Collection<T> getCollection(Class<T> pClass);

	boolean containsObject(Object pObject);
}
