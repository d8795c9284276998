package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.ec2.gui.AExcentricLoadBetaDialog;
import ch.mbh.ancoplus.ec2.gui.LoadPanelPlus;
import ch.mbh.ancoplus.ec2.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

public class CommandEccentricLoadVd extends ACommand implements Constants {
	/**
	 * text key of the task
	 */
	private static final String COMMAND_KEY = "ec2.EL_VD";
	/**
	 * reference to this object (Singleton)
	 */
	private static CommandEccentricLoadVd mInstance = null;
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
	public CommandEccentricLoadVd(final LoadPanelPlus pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		setNameKey(COMMAND_KEY);
		this.mParent = pParent;
		this.textInit();
		// Each construction replaces mInstance, so getInstance returns the last one built, or null
		// before any exists.
		mInstance = this;
	}

	/**
	 * @return an instance of this object
	 */
	public static CommandEccentricLoadVd getInstance() {
		return mInstance;
	}

	/**
	 * sets the text of the command
	 */
	@Override
	public void textInit() {
		// A project node must exist, because this runs from the constructor as well as from update
		// and doIt.
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		// The label is the text of COMMAND_KEY with the current beta appended, so it has to be
		// rebuilt whenever beta changes.
		setName(ATextResource.getText(COMMAND_KEY) + lPosition.getBeta());
	}

	@Override
	public void update(final Observable pObservable, final Object pArg) {
		textInit();
	}

	@Override
	public void doIt() {
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		AMainFrameGUI lMainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		if (AExcentricLoadBetaDialog.openDialog(lMainFrame, lPosition)) {
			mParent.refreshPanel();
			lMainFrame.updateCalculation(true);
			lMainFrame.setChangedGlobal(true);
			// Confirming the dialog may have changed beta, so the label is rebuilt.
			textInit();
		}
	}

	@Override
	public void undoIt() {
		// no undo for this command
	}
}
