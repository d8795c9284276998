/*
 * Sets the eccentric load to "spread", but only after AExcentricLoadSpreadDialog returns true for
 * the current position and frame. If the dialog returns false, nothing changes. On confirmation,
 * the load ID is set and the position and project are marked changed. The frame then recalculates
 * and the load panel is rebuilt with focus moved to item 10.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.AExcentricLoadSpreadDialog;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

public class CommandEccentricLoadSpread extends ACommand {
	private static final String COMMAND_KEY = "sia262_2013.EL_SPREAD";
	
	public CommandEccentricLoadSpread() {
		super(ATextResource.getText(COMMAND_KEY), false);
		
		setNameKey(COMMAND_KEY);
	}

	public void doIt() {
		APosition position = (APosition) ALibGlobals.getProjectNode();	
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();	
		// The dialog receives the position itself, and the load ID is set only when the dialog
		// returns true.
		if (AExcentricLoadSpreadDialog.openDialog(ancoPLUSFrame, position)) {
			position.setEccentricLoadID("EL_SPREAD");
			position.setChanged(true);
			ancoPLUSFrame.updateCalculation(true);
			ancoPLUSFrame.setChangedGlobal(true);
			LoadPanelPlus loadPanel = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
			loadPanel.buildFrame();
			loadPanel.setFocus(10);
		}
	}
	
	public void undoIt() {
	
	}
}
