/*
 * Removes the eccentric shear load from a position and pushes that position into the input panel.
 * The position comes from the first subposition of the main frame if there is one, otherwise from
 * the global project node, and otherwise a new APosition is created. It is reset to the two-sided
 * wall lage as a non-main position, its supports are re-initialised, and the frame is asked to
 * recalculate.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.ATabbedPanel;

public class CommandEccentricLoadSchubNone extends ACommand {
	private static final String COMMAND_KEY = "sia262_2013.EL_NONE";
	final AMainFrameGUI mMainFrame;
	
	public CommandEccentricLoadSchubNone(AMainFrameGUI pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		
		mMainFrame = pParent;
		setNameKey(COMMAND_KEY);		
	}
	
	public void doIt() {
		// This is the fallback chain: subposition 0 first, then the global project node, then a
		// fresh position, so the code below always has an object to work on.
		APosition position = mMainFrame.getSubposition(0);
		if (position == null) {
			position = (APosition) (ALibGlobals.getProjectNode());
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

	public void undoIt() {
	

	}
}
