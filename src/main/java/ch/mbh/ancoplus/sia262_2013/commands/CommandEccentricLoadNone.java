/*
 * Switches the current project position to having no eccentric load and refreshes everything that
 * depends on it. The command takes the position and the main frame from the global singletons. It
 * sets the load ID and recomputes Vdex right away through SIA262_2013. It then marks both the
 * position and the project as changed and rebuilds the load panel. Undo does nothing.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.calculation.SIA262_2013;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

public class CommandEccentricLoadNone extends ACommand {
	private static final String COMMAND_KEY = "sia262_2013.EL_NONE";
	
	public CommandEccentricLoadNone() {
		super(ATextResource.getText(COMMAND_KEY), false);
		
		setNameKey(COMMAND_KEY);	
	}
	
	public void doIt() {
		APosition position = (APosition) ALibGlobals.getProjectNode();	
		position.setEccentricLoadID("EL_NONE");
		// Vdex is recalculated here because the eccentric load ID changed just before; without
		// this call the stored value would still reflect the previous load setting.
		SIA262_2013.calculateVdex(position);
		position.setChanged(true);
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		ancoPLUSFrame.updateCalculation(true);
		ancoPLUSFrame.setChangedGlobal(true);
		LoadPanelPlus loadPanel = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
		// The panel is rebuilt before focus is requested, so setFocus(10) acts on the freshly
		// built layout.
		loadPanel.buildFrame();
		loadPanel.setFocus(10);
	}
	
	public void undoIt() {
	
	}
}
