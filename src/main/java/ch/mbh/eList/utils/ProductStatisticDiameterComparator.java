/*
 * Orders ProductStatistic entries by ascending diameter.
 */
package ch.mbh.eList.utils;

import java.util.Comparator;

public class ProductStatisticDiameterComparator implements Comparator<ProductStatistic> {
	@Override
	public int compare(ProductStatistic o1, ProductStatistic o2) {
		// Subtraction of the diameters; for example 12 against 20 gives -8.
		return o1.getDiameter() - o2.getDiameter();
	}
}
