/*
 * Offers Cubus import and export from one command. When no file name was given on the command
 * line, doIt drops a popup menu holding both; otherwise it runs the shared export command at once.
 * setInvoker must be called before doIt so the popup has a component to hang from.
 */
package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.commands.CommandCubusExport;

import com.dradaren.anco2002.AAnco2002;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Command for Cubus Import/Export.<br />
 * @stereotype Command
 */
public class CommandCubusImportExport extends ACommand {

	private static CommandCubusImportExport mInstance = null;
	private JPopupMenu mToolsContext = null;
	private Component mInvoker = null;
	
	public CommandCubusImportExport() {
		super(ATextResource.getText("COMMAND_CUBUS_IMPORT_EXPORT"), false);
		setShortDescription("TOOLTIP_BUTTON_CUBUS_IMPORT_EXPORT");
		initContextMenu();
	}
	
	public static CommandCubusImportExport getInstance() {
		if (mInstance == null) {
			mInstance = new CommandCubusImportExport();
		}
		
		return mInstance;
	}
	
	private void initContextMenu() {
		// The popup holds fresh import and export commands, not the shared instances from
		// getInstance.
		CommandCubusImport cubusImport = new CommandCubusImport();
		CommandCubusExport cubusExport = new CommandCubusExport();
		
		mToolsContext = new JPopupMenu();
		mToolsContext.add(cubusImport);
		mToolsContext.add(cubusExport);
	}
	
	public void setInvoker(Component pInvoker) {
		mInvoker = pInvoker;
	}
	
	public void doIt() {
		if (AAnco2002.getArgFileName() == null) {
			// The popup opens directly below the invoker, at x 0 and y equal to the invoker's
			// height.
			mToolsContext.show(mInvoker, 0, mInvoker.getHeight());
		}
		else {
			CommandCubusExport.getInstance().doIt();
		}
	}

	public void undoIt() {
	}
}
