/*
 * Switches the current project position to no eccentric load without showing a dialog. It stores
 * EL_NONE, recomputes Vdex, then flags the position and project as changed and has the main frame
 * recalculate.
 */
package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.calculation.SIA262;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Command for changing the eccentric load type.
 * @stereotype Command
 */
public class CommandEccentricLoadNone extends ACommand {
	
	private final static String COMMAND_KEY = "sia262.EL_NONE";
	
	/**
	 * Creates the command.
	 */
	public CommandEccentricLoadNone() {
		super(ATextResource.getText(COMMAND_KEY), false);
		setNameKey(COMMAND_KEY);
	}
	
	
/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#doIt()
 */
	public void doIt() {
		APosition position = (APosition) ALibGlobals.getProjectNode();
		position.setEccentricLoadID("EL_NONE");
		// Vdex is recomputed after the ID is set and before the main frame recalculates, so that
		// step sees the position already in its new state.
		SIA262.calculateVdex(position);
		position.setChanged(true);
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals
				.getFrameObject();
		ancoPLUSFrame.updateCalculation(true);
		ancoPLUSFrame.setChangedGlobal(true);
	}
	
	

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#undoIt()
 */	
	public void undoIt() {		
	}	
}
