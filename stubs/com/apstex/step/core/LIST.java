/* Stands in for the apstex IFC toolbox: an ordered STEP aggregate, written as (a,b,...). */
package com.apstex.step.core;

import java.util.ArrayList;

public class LIST<T> extends ArrayList<T>
{
	private static final long serialVersionUID = 1L;
}
