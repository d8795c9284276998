/*
 * Applies an eccentric shear load, but only if the user confirms the masonry eccentric-load
 * dialog. On confirmation, the current position becomes zone A and a clone of it becomes zone B;
 * both are registered with the main frame as subpositions and a full calculation is queued. On
 * cancel, the first item of the eccentric menu is selected again. The command needs the menu
 * injected through setExcentricMenu before the cancel path runs.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.commands.ACommandCalculate;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.MauerExzentrischeLastDialog;

import java.awt.EventQueue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class CommandEccentricLoadSchub extends ACommand {
	private static final String COMMAND_KEY = "sia262_2013.EL_WITH";
	private AMainFrameGUI mMainFrame;
	/**
	 * Only used when the dialog is cancelled; it is null until setExcentricMenu is called.
	 */
	private JMenu mExcentricMenu;
	
	public CommandEccentricLoadSchub(AMainFrameGUI pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		
		mMainFrame = pParent;
		setNameKey(COMMAND_KEY);	
	}
	
	/**
	 * Zone B is cloned after zone A has received its lage, shear eccentric-load ID and RD of 0, so
	 * B inherits those settings. Only the main-position flag differs between the two: A is true
	 * and B is false. RD is reset on B again after cloning. The supports are initialised only
	 * after both subpositions have been added to the frame.
	 */
	private void createPositions() {
		APosition positionA = (APosition) ALibGlobals.getProjectNode();	
		positionA.setLage("LAGE_MAUER_ZWEISEITIG");
		positionA.setSchubEccentricLoadID("EL_WITH");
		positionA.setRD(0);
		positionA.setMainPosition(true);
		APosition positionB = (APosition) positionA.clone();
		positionB.setRD(0);
		positionB.setMainPosition(false); 
		
		positionA.setChanged(true);
		positionB.setChanged(true);
		
		// Zonen A bearbeiten
		mMainFrame.addSubposition("DEFAULT_SUB_POSITION_NAME_ZONE_A", positionA);
		
		// Zonen B erstellen
		mMainFrame.addSubposition("DEFAULT_SUB_POSITION_NAME_ZONE_B", positionB);
		positionB.getDrawList().initSupport(positionB);
		
		positionA.getDrawList().initSupport(positionA);
	}

	public void setExcentricMenu(JMenu pMenu) {
		mExcentricMenu = pMenu;
	}
	
	public void doIt() {
		if (MauerExzentrischeLastDialog.openDialog()) {
			createPositions();
			mMainFrame.updateCalculation(true);
			mMainFrame.setChangedGlobal(true);
			// The calculation is deferred with invokeLater, so it runs after the current event has
			// finished and after the update and changed flags above have been set.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					ACommandCalculate.getInstance().doIt();
				}
			});
		} else {
			// Precondition: mExcentricMenu must be non-null here, otherwise cancelling the dialog
			// throws.
			JMenuItem menuItem = mExcentricMenu.getItem(0);
			menuItem.setSelected(true);
		}
	}
	
	public void undoIt() {
	
	}
}
