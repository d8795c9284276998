/*
 * Supplies the text helpers shared by the report collectors, together with the abstract toVect
 * that each collector implements. Labels are padded with trim to a fixed value column, numbers are
 * rendered by format, blocks are divided with separator, and toStr joins a line list into one
 * string.
 */
package ch.mbh.ancoplus.eta.calculation.datacollector;

import java.util.Vector;

public abstract class DataCollectorLib {
	protected final static String nullMessage = "========== %s has not been calculated till now ==========";

	public final static String nl = System.getProperty("line.separator");

	private final static String intFormat = "%d";
	private final static String doubleFormat = "%.4f";
	private final static int DefaultMsgLength = 40;

	/**
	 * Right-pads with spaces up to pLength; a longer string is returned unchanged. For example,
	 * trim("kua") gives kua followed by 37 spaces, so the value starts at column 41.
	 */
	public static String trim(String pStr, int pLength) {
		String msg = new String(pStr);
		while (msg.length() < pLength) {
			msg += " ";
		}
		return msg;
	}

	public static String trim(String pStr) {
		return trim(pStr, DefaultMsgLength);
	}

	/**
	 * Always 50 characters long, DefaultMsgLength plus 10, so dividers run past the padded label
	 * column.
	 */
	public static String separator(char pChar) {
		final int pLength = DefaultMsgLength + 10;
		String msg = new String();
		while (msg.length() < pLength) {
			msg += pChar;
		}
		return msg;
	}

	public static String format(int pValue) {
		return String.format(intFormat, (Integer) pValue);
	}

	/**
	 * Uses the default locale with four decimals, so 1.23456 becomes 1.2346 and the decimal mark
	 * may be a comma.
	 */
	public static String format(double pValue) {
		return String.format(doubleFormat, (Double) pValue);
	}

	/**
	 * Each line, including the last, is followed by the platform line separator.
	 */
	public static String toStr(Vector<String> vect) {
		String retVal = "";
		for (String s : vect) {
			retVal += s + nl;
		}
		return retVal;
	}

	public abstract Vector<String> toVect();

}
