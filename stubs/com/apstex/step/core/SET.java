/* Stands in for the apstex IFC toolbox: an unordered STEP aggregate without duplicates, written as (a,b,...) in the order added. */
package com.apstex.step.core;

import java.util.LinkedHashSet;

public class SET<T> extends LinkedHashSet<T>
{
	private static final long serialVersionUID = 1L;
}
