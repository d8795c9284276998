/*
 * Menu command that opens the eccentric-load clamp dialog for the current project position. Only
 * when the dialog returns true does it mark the position with the EL_CLAMP load id, refresh the
 * load panel given at construction and trigger a recalculation. The command has no undo, and a
 * cancelled dialog leaves the position untouched.
 */
package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.eta.gui.AExcentricLoadClampDialog;
import ch.mbh.ancoplus.ec2.gui.LoadPanelPlus;
import ch.mbh.ancoplus.ec2.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

public class CommandEccentricLoadClamp extends ACommand implements Constants {
	/**
	 * text key of the task
	 */
	private static final String COMMAND_KEY = "ec2.EL_CLAMP";
	/**
	 * Load panel object
	 */
	private LoadPanelPlus mParent = null;

	/**
	 * This objects constructor
	 * 
	 * @param pParent
	 *            the calling load panel
	 */
	public CommandEccentricLoadClamp(final LoadPanelPlus pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		setNameKey(COMMAND_KEY);
		this.mParent = pParent;
	}

	@Override
	public void doIt() {
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		AMainFrameGUI lMainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		// Nothing below runs on cancel, so the load id stays as it was.
		if (AExcentricLoadClampDialog.openDialog(lMainFrame, lPosition)) {
			lPosition.setEccentricLoadID("EL_CLAMP");
			mParent.refreshPanel();
			lPosition.setChanged(true);
			lMainFrame.updateCalculation(true);
			lMainFrame.setChangedGlobal(true);
		}
	}

	@Override
	public void undoIt() {
		// no undo for this command
	}
}
