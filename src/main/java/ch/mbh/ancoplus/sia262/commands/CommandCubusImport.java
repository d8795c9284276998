/*
 * Lets the user pick a file and, if its name ends in .pea in any letter case, opens the Cubus
 * import dialog on that file. The chooser starts in the stored import path, and an empty path
 * counts as none. getInstance creates a shared instance on first use, but the constructor stays
 * public.
 */
package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.filter.ACubusImportFileFilter;
import com.dradaren.anco2002.gui.AImportDialogCubus;

import javax.swing.JFileChooser;

public class CommandCubusImport extends ACommand {

	private static CommandCubusImport mInstance = null;
	
	public CommandCubusImport() {
		super(	ATextResource.getText("MENU_FILE_CUBUS_IMPORT"),
				"cubusSmall",
				Constants.MODULE_CLASS.getName());
		setNameKey("MENU_FILE_CUBUS_IMPORT");
	}
	
	public static CommandCubusImport getInstance() {
		if (mInstance == null) {
			mInstance = new CommandCubusImport();
		}
		return mInstance;
	}
	
	public void doIt() {
	    AProperties props = (AProperties) ALibGlobals.getProperties();
	    String importPath =	props.getImportPath();
		
		// An empty stored path becomes null, so the chooser opens in its default folder instead of
		// being given an empty name.
		if (importPath != null && importPath.length() == 0) {
			importPath = null;
		}
		
		JFileChooser fileChooser = new JFileChooser(importPath);
		fileChooser.setDialogTitle(ATextResource.getText("TITLE_OPEN_CUBUS_IMPORT_FILE"));
		fileChooser.setMultiSelectionEnabled(false);
		
		ACubusImportFileFilter cubusFilter = new ACubusImportFileFilter();
	
		// The Cubus filter is only added as a choice and the accept-all filter is still offered,
		// so the extension has to be checked again after approval.
		fileChooser.addChoosableFileFilter(cubusFilter);
		
		String importFile = null;
		
		// Anything but an approval returns early. The file passed on is the chooser's original, not the
		// lower-cased string, so only the extension test ignores case.
		if(fileChooser.showOpenDialog(ALibGlobals.getFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		else {
			importFile = fileChooser.getSelectedFile().toString().toLowerCase();
			
			// A chosen file with another extension, for example data.txt, ends the command with no
			// dialog and no message.
			if(importFile.endsWith(".pea")) {
		        try {			        
					AImportDialogCubus.openDialog(ALibGlobals.getFrame(), fileChooser.getSelectedFile());
					
				} catch (Exception ex) {
					// Any failure while opening the import dialog is printed and the error log is
					// shown, so doIt itself never throws it on.
					ex.printStackTrace();
					ATrace.showErrorLog();
				}
			}
		}
	}
	
	public void undoIt() {
	}
}
