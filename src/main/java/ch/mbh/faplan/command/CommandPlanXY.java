/*
 * Toolbar command that shows the XY plan view by revealing the top component of the left split
 * pane. Together with XZ (right, top), YZ (left, bottom) and 3D (right, bottom), it covers the
 * four flag combinations of showHideCorrespondingSplitPaneComponent. setFrame must run before
 * doIt.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.commands.MToolBarCommandPlanXY;

import com.dradaren.ancoGraphics.commands.AToolBarCommandPlanXY;

import javax.swing.Icon;

/**
 * This class represents the command to open a xy view
 */
public class CommandPlanXY extends AToolBarCommandPlanXY implements FaplanConstants {

	private static CommandPlanXY mInstance = null;
	private FaplanFrame mFrame;
	
	private CommandPlanXY() {
	}
	
	/**
	 * First creation also registers the instance with MToolBarCommandPlanXY; later calls skip
	 * that.
	 */
	public static CommandPlanXY getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandPlanXY();
			MToolBarCommandPlanXY.setInstance(mInstance);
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
		boolean topComponent = true;
		mFrame.showHideCorrespondingSplitPaneComponent(splitPaneRight, topComponent);
	}
	
	protected Icon getIcon() {
		return getIconEnlarged(getSmallIcon(), 10);
	}

}
