/*
 * Toolbar command that shows the 3D view. doIt reveals the bottom component of the right split
 * pane in the frame, then runs the inherited AToolBarCommandPlan3d doIt. setFrame must be called
 * before doIt, because doIt dereferences mFrame.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.graphics3D.commands.MToolBarCommandPlan3d;

import com.dradaren.ancoGraphics.commands.AToolBarCommandPlan3d;

import javax.swing.Icon;

/**
 * This class represents the command to open a 3d view
 */
public class CommandPlan3d extends AToolBarCommandPlan3d implements FaplanConstants {

	private static CommandPlan3d mInstance = null;
	private FaplanFrame mFrame;
	
	private CommandPlan3d() {
	}
	
	/**
	 * Only on first creation is the instance handed to MToolBarCommandPlan3d.setInstance; later
	 * calls just return it.
	 */
	public static CommandPlan3d getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandPlan3d();
			MToolBarCommandPlan3d.setInstance(mInstance);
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
		boolean topComponent = false;
		mFrame.showHideCorrespondingSplitPaneComponent(splitPaneRight, topComponent);
		super.doIt();
	}
	
	protected Icon getIcon() {
		return getIconEnlarged(getSmallIcon(), 10);
	}

	/**
	 * Selection changes are not stored here; the call only prints a trace line to standard output.
	 */
	public void setSelected(boolean pIsSelected) {
		System.out.println("setSelected CommandPlan3d");
	}

}
