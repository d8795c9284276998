/*
 * Opens the eccentric-load coefficient dialog for the current position and keeps the command's
 * label in sync with that position's Ke value. The label is the localized text followed by
 * getKe(). It is rebuilt at construction, after a confirmed dialog and on every observer update. A
 * confirmed dialog also triggers a recalculation, a global changed flag and a rebuild of the load
 * panel.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.AExcentricLoadCoefficientDialog;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

public class CommandEccentricLoadVd extends ACommand {
	private static final String COMMAND_KEY = "sia262_2013.EL_VD";

	public CommandEccentricLoadVd() {
		super(ATextResource.getText(COMMAND_KEY), false);
		
		setNameKey(COMMAND_KEY);
		// Precondition: a project node must exist when the command is constructed, because
		// textInit reads it.
		textInit();
	}

	public void doIt() {
		APosition position = (APosition) ALibGlobals.getProjectNode();	
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();	
		if (AExcentricLoadCoefficientDialog.openDialog(ancoPLUSFrame, position)) {
			ancoPLUSFrame.updateCalculation(true);
			ancoPLUSFrame.setChangedGlobal(true);
			LoadPanelPlus loadPanel = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
			loadPanel.buildFrame();
			loadPanel.setFocus(10);
			// The label is refreshed here because the dialog may have changed Ke.
			textInit();
		}
	}
	
	public void undoIt() {
	
	}
	
	public void update(Observable o, Object arg ) {
		textInit();
	}
	
	public void textInit() {
		APosition position = (APosition) ALibGlobals.getProjectNode();
		// The Ke value is appended directly after the localized text.
		setName(ATextResource.getText(COMMAND_KEY) + position.getKe());	
	}
}
