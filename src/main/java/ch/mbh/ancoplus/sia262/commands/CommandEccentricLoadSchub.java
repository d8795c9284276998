/*
 * Handles the EL_WITH eccentric load choice by opening the wall eccentric load dialog. When the
 * dialog is confirmed, it updates the main frame's calculation, marks the project changed and
 * schedules the full calculate command. When it is cancelled, item 0 of the eccentric menu is
 * selected instead. The frame comes from the constructor and the menu from setExcentricMenu.
 */
package ch.mbh.ancoplus.sia262.commands;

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

/**
 * Command for changing the eccentric load type.
 * @stereotype Command
 */
public class CommandEccentricLoadSchub extends ACommand {
	
	private final static String COMMAND_KEY = "sia262.EL_WITH";
	private AMainFrameGUI mMainFrame;
	/**
	 * Menu whose first item doIt selects when the dialog is cancelled. It must be set through
	 * setExcentricMenu first, or that branch fails on null.
	 */
	private JMenu mExcentricMenu;
	
	/**
	 * Creates the command for the given main frame.
	 */
	public CommandEccentricLoadSchub(AMainFrameGUI pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		mMainFrame = pParent;
		setNameKey(COMMAND_KEY);
	}
	
	
	private void createPositions() {
		APosition positionA = (APosition) ALibGlobals.getProjectNode();
		positionA.setLage("LAGE_MAUER_ZWEISEITIG");
		positionA.setSchubEccentricLoadID("EL_WITH");
		positionA.setRD(0); // Default: kein Randdorn
	    positionA.setMainPosition(true);
	    APosition positionB = (APosition) positionA.clone();
		positionB.setRD(0); // Default: kein Randdorn
	    positionB.setMainPosition(false);
	    positionA.setChanged(true);
	    positionB.setChanged(true);
		mMainFrame.addSubposition("DEFAULT_SUB_POSITION_NAME_ZONE_A", positionA);
		mMainFrame.addSubposition("DEFAULT_SUB_POSITION_NAME_ZONE_B", positionB);
		positionB.getDrawList().initSupport(positionB);
		positionA.getDrawList().initSupport(positionA);
	}
	
	public void setExcentricMenu(JMenu pMenu) {
		mExcentricMenu = pMenu;
	}

   /*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#doIt()
 */
	public void doIt() {
					
		if (MauerExzentrischeLastDialog.openDialog()) {
			mMainFrame.updateCalculation(true);
			mMainFrame.setChangedGlobal(true);
			
			// The calculate command is queued on the Swing event thread instead of run inline, so
			// it starts only after the current event, including this action, has finished.
			EventQueue.invokeLater( new Runnable() {				
				@Override
				public void run() {
					ACommandCalculate.getInstance().doIt();
				}				
			});
		}
		else {
			JMenuItem menuItem = mExcentricMenu.getItem(0);
			menuItem.setSelected(true);
		}
	}	
	

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#undoIt()
 */	
	public void undoIt() {		
	}	
}
