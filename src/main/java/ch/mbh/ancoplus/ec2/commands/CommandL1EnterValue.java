/*
 * Command that stores MODE_L1_ENTER_VALUE as the current position's shear L1 mode, recalculates
 * and marks the project changed. It then moves focus to the L1 input of the LoadPanelSchub passed
 * in, so the user can type the value. The label is reloaded from the text resource on every update
 * notification.
 */
package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.ec2.gui.LoadPanelSchub;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

public class CommandL1EnterValue extends ACommand {
	
	private AInputField mInputField = null;
	private LoadPanelSchub mParent = null;

	/**
	 * This objects constructor
	 * 
	 */
	public CommandL1EnterValue(final LoadPanelSchub pParent) {
		super(ATextResource.getText("MODE_L1_ENTER_VALUE"), false);
		setNameKey("MODE_L1_ENTER_VALUE");
		
		mParent = pParent;
		
		textInit();
	}

	@Override
	public void doIt() {
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		lPosition.setAncoplusSchubL1mode(getNameKey());

		AMainFrameGUI lMainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		lMainFrame.updateCalculation(true);
		lMainFrame.setChangedGlobal(true);
		textInit();
		
		// Focus moves last, after the recalculation has been requested.
		mParent.setFocusL1();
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
		String lLabel = ATextResource.getText("MODE_L1_ENTER_VALUE");
		setName(lLabel);
	}
}
