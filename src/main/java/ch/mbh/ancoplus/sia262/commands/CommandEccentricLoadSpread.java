/*
 * Sets the spread type of eccentric load for the current project position through its dialog. Only
 * a confirmed dialog stores EL_SPREAD, flags the position and project as changed, and triggers
 * recalculation in the main frame.
 */
package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.gui.AExcentricLoadSpreadDialog;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

/**
 * Command for changing the eccentric load type.
 * @stereotype Command
 */
public class CommandEccentricLoadSpread extends ACommand {
	
	private final static String COMMAND_KEY = "sia262.EL_SPREAD";
	
	/**
	 * Creates the command.
	 */
	public CommandEccentricLoadSpread() {
		super(ATextResource.getText(COMMAND_KEY), false);
		setNameKey(COMMAND_KEY);
	}

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#doIt()
 */
	public void doIt() {
	    APosition position = (APosition) ALibGlobals.getProjectNode();
	    AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals
				.getFrameObject();
		
		// On cancel nothing is written, so the previous load ID and the change flags stay
		// untouched.
		if (AExcentricLoadSpreadDialog.openDialog(ancoPLUSFrame, position)) {
			position.setEccentricLoadID("EL_SPREAD");
			position.setChanged(true);
			ancoPLUSFrame.updateCalculation(true);
			ancoPLUSFrame.setChangedGlobal(true);
		}
		
	}

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#undoIt()
 */	
	public void undoIt() {		
	}	
}
