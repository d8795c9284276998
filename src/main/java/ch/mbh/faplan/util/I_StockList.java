/*
 * Accepts stock entries, each a name with variable values, and reports compression.
 */
package ch.mbh.faplan.util;

import net.sf.jasperreports.engine.JRException;

public interface I_StockList {
	void addStock(String name, Object...values) throws JRException;
	boolean isCompressed();
}
