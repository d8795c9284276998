/*
 * Toolbar command that shows the YZ plan view. Both flags are false, which selects the bottom
 * component of the left split pane. mFrame must be set through setFrame before doIt runs.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.commands.MToolBarCommandPlanYZ;

import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanYZ;

import javax.swing.Icon;

/**
 * This class represents the command to open a yz view
 */
public class CommandPlanYZ extends AToolBarCommandPlanYZ implements FaplanConstants {

	private static CommandPlanYZ mInstance = null;
	private FaplanFrame mFrame;
	
	private CommandPlanYZ() {
	}
	
	/**
	 * The first call creates the instance and registers it with MToolBarCommandPlanYZ; later calls
	 * return it unchanged.
	 */
	public static CommandPlanYZ getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandPlanYZ();
			MToolBarCommandPlanYZ.setInstance(mInstance);
		}
		return mInstance;
	}

	/**
	 * Method setFrame
	 * @param frame FaplanFrame
	 */
	public void setFrame(FaplanFrame frame) {
		mFrame = frame;
	}

	/**
	 * Method doIt
	 */
	public void doIt() {
		boolean splitPaneRight = false;
		boolean topComponent = false;
		mFrame.showHideCorrespondingSplitPaneComponent(splitPaneRight, topComponent);
	}
	
	protected Icon getIcon() {
		return getIconEnlarged(getSmallIcon(), 10);
	}

}
