/*
 * Console check that asks EListDB for the steel diameters of one fixed steel type and fitting
 * type, passing the command-line arguments through, and prints each diameter or a not-found
 * message.
 */
package ch.mbh.eList.test;

import ch.mbh.eList.database.EListDB;

public class TestElist {

	public static void main(String[] args) {
		String steelType = "AX5";
		String fittingType = "BCW";
		try {
			Integer[] diameter = EListDB.getSteelDiameter(args, steelType, fittingType);
			// A null result and an empty array both lead to the not-found message.
			if (diameter != null && diameter.length > 0) {
				System.out.println("TestElist.main() steel diameter for steel type="
						+ steelType + " and fitting type=" + fittingType);
				for (int ii = 0; ii < diameter.length; ii++) {
					System.out.println(" d=" + diameter[ii]);
				}
			} else {
				System.out.println("TestElist.main() no diameter found for steel type=" + steelType +
						" and fitting type=" + fittingType);
				
			}
		} catch (Exception ex) {
			// Any exception from the lookup only prints its stack trace, and main then returns
			// normally.
			ex.printStackTrace();

		}
	}

}
