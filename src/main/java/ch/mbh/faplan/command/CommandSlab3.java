/*
 * Slab entry in the CommandSlabs popup. doIt prints a trace line, clears the model through
 * model.delete(true) and then calls create(), so create always runs on the cleared model.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.graphics.I_Opening;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanGlobals;

import java.util.ArrayList;

public class CommandSlab3 extends A_CommandSlab {

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandSlab3 mInstance = null;
	/**
	 * pParent is used only on the first call, which builds the instance; later calls return that
	 * instance and ignore the argument.
	 */
	public static CommandSlab3 getInstance(CommandSlabs pParent) {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandSlab3(pParent);
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandSlab3
	 * @param pParent CommandSlabs
	 */
	private CommandSlab3(CommandSlabs pParent) {
		// Hands the name "slab3" and the parent popup command to A_CommandSlab.
		super("slab3", pParent);
	}
	
	public void create() {
	}

	public void create(Class<?> pWallClass, double[] pAnchorPoint, int[] pLengths, int[] pHeights,
			int pWidth, ArrayList<I_Opening> pOpenings) {
				
	}

	/**
	 * Method doIt
	 */
	public void doIt() {
		System.out.println("CommandSlab3.doIt()");
		Model model = FaplanGlobals.getModel();
		model.delete(true);
		create();
	}

}
