/*
 * Toolbar command that shows the XZ plan view by revealing the top component of the right split
 * pane. doIt needs setFrame to have been called first. Unlike the 3D command, it does not call the
 * inherited doIt.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.commands.MToolBarCommandPlanXZ;

import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXZ;

import javax.swing.Icon;

/**
 * This class represents the command to open a xz view
 */
public class CommandPlanXZ extends AToolBarCommandPlanXZ implements FaplanConstants {

	private static CommandPlanXZ mInstance = null;
	FaplanFrame mFrame;
	
	private CommandPlanXZ() {
	}
	
	/**
	 * Registers the instance with MToolBarCommandPlanXZ only when it is first created.
	 */
	public static CommandPlanXZ getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandPlanXZ();
			MToolBarCommandPlanXZ.setInstance(mInstance);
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
		boolean splitPaneRight = true;
		boolean topComponent = true;
		mFrame.showHideCorrespondingSplitPaneComponent(splitPaneRight, topComponent);
	}
	
	protected Icon getIcon() {
		return getIconEnlarged(getSmallIcon(), 10);
	}

}
