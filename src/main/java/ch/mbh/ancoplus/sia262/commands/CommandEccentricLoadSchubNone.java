/*
 * Resets the shear eccentric load option to EL_NONE on one position. It marks that position as not
 * the main position with LAGE_MAUER_ZWEISEITIG, rebuilds its support drawing, shows it in the
 * input panel and recalculates. The position is the main frame's first subposition, or the current
 * project node, or else a new position.
 */
package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.ATabbedPanel;

/**
 * Command for changing the eccentric load type.
 * @stereotype Command
 */
public class CommandEccentricLoadSchubNone extends ACommand {
	
	private final static String COMMAND_KEY = "sia262.EL_NONE";
	final AMainFrameGUI mMainFrame; 
	
	/**
	 * Creates the command for the given main frame.
	 */
	public CommandEccentricLoadSchubNone(AMainFrameGUI pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		mMainFrame = pParent;
		setNameKey(COMMAND_KEY);
	}
	
	
/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#doIt()
 */
	public void doIt() {
		APosition position;
		// Subposition 0 is tried first, and each null falls through to the next source, so the
		// steps below always have a position to work on.
		position = mMainFrame.getSubposition(0);
		if (position == null) {
			position = (APosition) ALibGlobals.getProjectNode();
		}
		if (position == null) {
			position = new APosition();
		}
		position.setSchubEccentricLoadID("EL_NONE");
		position.setMainPosition(false);
		position.setLage("LAGE_MAUER_ZWEISEITIG");
		position.setChanged(true);
		position.getDrawList().initSupport(position);
		
		if (mMainFrame != null) {
			ATabbedPanel panel = mMainFrame.getInputPanel();
			panel.setPosition(position);
			mMainFrame.updateCalculation(true);
			mMainFrame.setChangedGlobal(true);
		}
	}
	

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#undoIt()
 */	
	public void undoIt() {		
	}	
}
