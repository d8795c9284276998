package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.AGlobals;
import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.ALoadPanel;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.util.ModuleLoader;

import java.awt.Component;
import java.util.Observable;

import javax.swing.JMenu;

/**
 * Command that sets one reinforcement type on the current position and in the properties; only the
 * matching command puts its icon on the reinforcement menu.
 */
public class CommandReinforcement extends ACommand {

	private int mUGType = 0;

	/**
	 * Constructor to call if command has no icon.
	 * 
	 * @param pCommandTitleKey
	 *            Name of command as key to text resource file
	 * @param pUGType
	 *            Reinforcement type set by this command
	 * 
	 */
	public CommandReinforcement(String pCommandTitleKey, int pUGType) {
		super(ATextResource.getText(pCommandTitleKey), false);
		setNameKey(pCommandTitleKey);
		mUGType = pUGType;
	}

	/**
	 * Constructor to call if command responds to a button and a menu item.
	 * 
	 * @param pCommandTitleKey
	 *            Name of command as key to text resource file
	 * @param pIconName
	 *            Name of icon file for command
	 * @param pUGType
	 *            Reinforcement type set by this command
	 * 
	 */
	public CommandReinforcement(String pCommandTitleKey, String pIconName, int pUGType) {
		super(ATextResource.getText(pCommandTitleKey), pIconName, Constants.MODULE_CLASS.getName());
		setNameKey(pCommandTitleKey);
		mUGType = pUGType;
	}

	/**
	 * Method used to set reinforcement menu text.
	 * 
	 * @param pIsManuallyChanged
	 *            True if text should be changed manually<br>
	 *            False if text should be changed by load panel
	 */
	public void setReinforcementMenuText(boolean pIsManuallyChanged) {
		// Runs first so the menu icon shows the current type before the load panel is refocused.
		textInit();
		ALoadPanel loadPanel = AGlobals.getLoadPanel();
		if (pIsManuallyChanged) {
			// A manual change sets focus according to whether the position is displayed expanded.
			APosition position = (APosition) ALibGlobals.getProjectNode();
			loadPanel.setFocus(position.isDisplayExpanded());
		} else {
			loadPanel.resetFocus();
		}
	}

	/**
	 * Method used to set command enabled or disabled.
	 * 
	 * @param pEnabled
	 *            If command enabled
	 */
	@Override
	public void setEnabled(boolean pEnabled) {
		Component c = getComponent();
		// The component is null until the command is attached to a menu item or button.
		if (c != null) {
			c.setEnabled(pEnabled);
		}
	}

	/**
	 * Method used to perform the command.
	 */
	public void doIt() {
		// The type must be set on the position before setReinforcementMenuText, because textInit
		// compares it with mUGType to choose the menu icon.
		APosition position = (APosition) ALibGlobals.getProjectNode();
		position.setUGType(mUGType);
		position.setChanged(true);

		// The type is also stored in the properties and saved at once.
		AProperties properties = (AProperties) ALibGlobals.getProperties();
		properties.setUGType(mUGType);
		properties.saveProperties();

		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		ancoPLUSFrame.updateCalculation(true);
		ancoPLUSFrame.setChangedGlobal(true);

		setReinforcementMenuText(true);
	}

	/**
	 * Method used to undo the command.
	 */
	public void undoIt() {

	}

	public void update(Observable o, Object arg) {

		try {
			AProperties properties = (AProperties) ALibGlobals.getProperties();
			String className = ModuleLoader.getModuleClassName(properties.getModul());
			// The text is refreshed only when the active module is this one.
			if (className.equals(Constants.MODULE_CLASS.getName())) {
				textInit();
			}

		} catch (ClassNotFoundException e) {

		}
	}

	/**
	 * Method used to initialize the text resources.
	 */
	@Override
	public void textInit() {
		Object frameObject = ALibGlobals.getFrameObject();
		if (frameObject != null && frameObject instanceof AMainFrameGUI) {
			AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) frameObject;
			APosition position = (APosition) ALibGlobals.getProjectNode();
			// Only the command whose type matches the position replaces the menu icon; the others
			// leave it as it is.
			if (position.getUGType() == mUGType) {
				JMenu menuReinforcement = ancoPLUSFrame.getReinforcementMenu();
				menuReinforcement.setIcon(getSmallIcon());
			}
		}
		// This runs whatever the frame type and whether or not the type matches.
		super.textInit();
	}
}
