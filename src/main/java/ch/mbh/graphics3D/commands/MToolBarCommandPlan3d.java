/*
 * Singleton-style toggle command. Its selection methods, doIt and undoIt have empty bodies, and
 * isSelected returns false.
 */
package ch.mbh.graphics3D.commands;

import ch.aliter.jALib.commands.ACommand;

public class MToolBarCommandPlan3d extends ACommand implements I_ToggleCommand3d {
	
	private static I_ToggleCommand3d mInstance = null;
	
	private MToolBarCommandPlan3d() {
		super();
	}
	
	public static I_ToggleCommand3d getInstance() {
		if ( mInstance == null ) {
			mInstance = new MToolBarCommandPlan3d();
		}
		return mInstance;
	}

	/**
	 * Replacing the instance changes what every later getInstance call returns; passing null makes
	 * the next getInstance create a fresh default object.
	 */
	public static void setInstance( I_ToggleCommand3d pInstance ) {
		mInstance = pInstance;
	}

	public void setSelected(boolean pIsSelected) {
	}

	public void doClick() {
	}

	public boolean isSelected() {
		return false;
	}

	public void doIt() {
	}

	public void undoIt(){}


}
