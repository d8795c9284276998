package ch.mbh.ancoplus.ec2.commands;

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
 * The eccentric load "with shear force" command
 */

public class CommandEccentricLoadSchub extends ACommand {
	/**
	 * text key of the task
	 */
	private static final String COMMAND_KEY = "ec2.EL_WITH";	
	/**
	 * instance of the main frame
	 */
	private AMainFrameGUI mMainFrame;
	/**
	 * the menu for this function
	 */
	private JMenu mExcentricMenu;
	
	/**
	 * command constructor with the required parameter
	 */
	public CommandEccentricLoadSchub(final AMainFrameGUI pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		this.mMainFrame = pParent;
		setNameKey(COMMAND_KEY);
	}
	
	/**
	 * create the subpositions for the default side "MAUER_ZWEISEITIG"
	 */
	private void createPositions() {
		APosition lNew = (APosition)ALibGlobals.getProjectNode();
		lNew.setLage("LAGE_MAUER_ZWEISEITIG");
		lNew.setSchubEccentricLoadID("EL_WITH");
		lNew.setRD(0);
		lNew.setMainPosition(true);
		APosition lNewPositionJ = (APosition)lNew.clone();		
		lNewPositionJ.setRD(0);
		lNewPositionJ.setMainPosition(false);
		lNew.setChanged(true);
		lNewPositionJ.setChanged(true);
		mMainFrame.addSubposition("DEFAULT_SUB_POSITION_NAME_ZONE_A", lNew);
		mMainFrame.addSubposition("DEFAULT_SUB_POSITION_NAME_ZONE_B", lNewPositionJ);
		lNewPositionJ.getDrawList().initSupport(lNewPositionJ);
		lNew.getDrawList().initSupport(lNew);
	}
	
	/**
	 * setter method for mExcentricMenu
	 */
	public void setExcentricMenu(final JMenu pExcentricMenu){
		// doIt reads this menu when the dialog is cancelled, so it must be set before the command
		// can run.
		mExcentricMenu = pExcentricMenu;
	}

	@Override
	public void doIt() { 
		// On confirm, the calculation is posted to the event queue so it runs after the current
		// event, once the dialog has closed and the frame has been updated.
		if(MauerExzentrischeLastDialog.openDialog()==true){
			mMainFrame.updateCalculation( true );
			mMainFrame.setChangedGlobal(true);
			Runnable lRun = new Runnable(){
				@Override
				public void run() {
					ACommandCalculate.getInstance().doIt();
				}
			};
			EventQueue.invokeLater(lRun);
		}
		else{
			// On cancel the first menu item is selected again so the menu does not show this
			// option as chosen; the menu must hold at least one item.
			JMenuItem lItem = mExcentricMenu.getItem(0);
			lItem.setSelected(true);
		}
	}
	
	@Override
	public void undoIt() {
		// no undo for this command
	}
}
