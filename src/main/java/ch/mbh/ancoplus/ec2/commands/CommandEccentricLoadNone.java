/*
 * Menu command that switches the current position to no eccentric load without a dialog. It sets
 * the EL_NONE id, zeroes both moments, recomputes Vdex through EC2, refreshes the owning load
 * panel, and asks the main frame to recalculate and mark the project changed.
 */
package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.ec2.calculation.EC2;
import ch.mbh.ancoplus.ec2.gui.LoadPanelPlus;
import ch.mbh.ancoplus.ec2.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

public class CommandEccentricLoadNone extends ACommand implements Constants {
	/**
	 * text key of the task
	 */
	private static final String COMMAND_KEY = "ec2.EL_NONE";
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
	public CommandEccentricLoadNone(final LoadPanelPlus pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		setNameKey(COMMAND_KEY);
		this.mParent = pParent;
	}

	@Override
	public void doIt() {
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		
		lPosition.setEccentricLoadID("EL_NONE");
		// Both moments are zeroed before calculateVdex runs, so it sees the position in its
		// no-load state.
		lPosition.setMdx(0);
		lPosition.setMdy(0);
		EC2.calculateVdex(lPosition);
		mParent.refreshPanel();
		lPosition.setChanged(true);
		
		
		AMainFrameGUI lMainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		lMainFrame.updateCalculation(true);
		lMainFrame.setChangedGlobal(true);
	}

	@Override
	public void undoIt() {
		// no undo for this command
	}
}
