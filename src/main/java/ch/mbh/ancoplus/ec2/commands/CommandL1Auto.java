/*
 * Command that sets the current position's shear L1 mode to its own name key, MODE_L1_AUTO, then
 * triggers a recalculation and marks the project changed. textInit reloads the label from the text
 * resource, and it also runs whenever an observed object calls update.
 */
package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

public class CommandL1Auto extends ACommand {

	/**
	 * This objects constructor
	 * 
	 */
	public CommandL1Auto() {
		super(ATextResource.getText("MODE_L1_AUTO"), false);
		setNameKey("MODE_L1_AUTO");
		textInit();
	}

	@Override
	public void doIt() {
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		// The name key itself is stored as the mode value.
		lPosition.setAncoplusSchubL1mode(getNameKey());

		AMainFrameGUI lMainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		lMainFrame.updateCalculation(true);
		lMainFrame.setChangedGlobal(true);
		textInit();
	}

	@Override
	public void undoIt() {
		// no undo for this command
	}

	@Override
	public void update(final Observable pObservable, final Object pArg) {
		textInit();
	}

	@Override
	public void textInit() {
		String lLabel = ATextResource.getText(getNameKey());
		setName(lLabel);
	}
}
