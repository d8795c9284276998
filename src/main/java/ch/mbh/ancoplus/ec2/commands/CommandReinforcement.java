/*
 * Base command for choosing a reinforcement input mode, identified by an integer UG type supplied
 * by subclasses or callers. doIt writes that type into the current position and into the saved
 * properties, recalculates, then calls setReinforcementMenuText, which refreshes the label via
 * textInit and sets or resets load panel focus. textInit also puts this command's icon on the main
 * frame's reinforcement menu when the position's type matches, so the menu shows the active mode.
 */
package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.ec2.util.Constants;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.ModuleLoader;

import java.util.Observable;

import javax.swing.JMenu;

/**
 * Toolbar object to change the reinforcement mode
 */
public class CommandReinforcement extends ACommand {
	/**
	 * This is the type the command applies, and textInit compares it with the position's type.
	 */
	private int mUGType = 0;


	public CommandReinforcement(String pCommandTitleKey, int pUGType) {
		super(ATextResource.getText(pCommandTitleKey), false);
		setNameKey(pCommandTitleKey);
		mUGType = pUGType;
	}

	public CommandReinforcement(String pCommandTitleKey, String pIconName, int pUGType) {
		super(ATextResource.getText(pCommandTitleKey), pIconName, Constants.MODULE_CLASS.getName());
		setNameKey(pCommandTitleKey);
		mUGType = pUGType;
	}

	public void setReinforcementMenuText(boolean pIsManuallyChanged) {		
		textInit();
		ALoadPanel lPanel = AGlobals.getLoadPanel();
		// Manual changes set focus from the position's expanded flag; otherwise focus is reset.
		if (pIsManuallyChanged) {
			APosition lPosition = (APosition) ALibGlobals.getProjectNode();
			lPanel.setFocus(lPosition.isDisplayExpanded());
		}
		else {
			lPanel.resetFocus();
		}
	}

	@Override
	public void doIt() {
		// set the new state
		APosition lPosition = (APosition) ALibGlobals.getProjectNode();
		lPosition.setUGType(mUGType);
		lPosition.setChanged(true);
		
		AProperties lProperties = (AProperties) ALibGlobals.getProperties();
		
		// write the properties back
		lProperties.setUGType(mUGType);
		// Saving persists the chosen type in the properties beyond the current position.
		lProperties.saveProperties();

		// update the GUI
		AMainFrameGUI lMainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		lMainFrame.updateCalculation(true);
		lMainFrame.setChangedGlobal(true);

		setReinforcementMenuText(true);
	}

	@Override
	public void undoIt() {
		// no undo for this command
	}

	@Override
  public void update(final Observable pObservable, final Object pArg){
		try{
  		AProperties lProperties = (AProperties) ALibGlobals.getProperties();
  		String lClassName = ModuleLoader.getModuleClassName(lProperties.getModul());
  		// The label is refreshed only while the active module resolves to this program's module
  		// class.
  		if (lClassName.equals(Constants.MODULE_CLASS.getName())) {
  			textInit();
  		}
		}
    catch(ClassNotFoundException lE){
    	// module class not resolvable; the text is left unchanged
    }  		
	}

	@Override
	public void textInit()
	{
		Object lObject = ALibGlobals.getFrameObject();
		if ((lObject != null) && (lObject instanceof AMainFrameGUI))
		{
			AMainFrameGUI lMainFrame = (AMainFrameGUI) lObject;
			
			APosition lPosition = (APosition) ALibGlobals.getProjectNode();
  		// Only the command whose type matches the position sets the menu icon.
  		if (lPosition.getUGType() == mUGType) {
  			JMenu lMenu = lMainFrame.getReinforcementMenu();
  			lMenu.setIcon(this.getSmallIcon());
			}
		}
		super.textInit();
	}
}
