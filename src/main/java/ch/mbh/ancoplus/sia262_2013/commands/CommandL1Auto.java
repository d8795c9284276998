/*
 * Selects automatic L1 mode for the current position. The command's own name key is written as the
 * mode value, and the main frame is then asked to recalculate and mark the project as changed. The
 * label is rebuilt from the name key at construction, after execution and on observer updates.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

public class CommandL1Auto extends ACommand {
	public static final String className				=  "CommandL1Auto";
	private static final boolean enableLogOutput		= false;	
	private static final int logLevel					= 1;
	
	private void log(String pFktName) {		//	Debug (ohne pLevel)
		}
	private void log(String pFktName, String pInfo) { // Debug with Info
		}
	/**
	 * Forwards to the two-argument overload only when pLevel is at most logLevel, which is 1.
	 */
	private void log(String pFktName, String pInfo, int pLevel) { // Debug with Info und Level
		if (logLevel >= pLevel) log(pFktName, pInfo);
		}	

	
	
	public CommandL1Auto() {
		super(ATextResource.getText("MODE_L1_AUTO"), false);
		log("CommandL1Auto");	
		
		setNameKey("MODE_L1_AUTO");
		textInit();
	}
	
	public void doIt() {
		log("doIt()");
		APosition position = (APosition) ALibGlobals.getProjectNode();	

		// The mode value stored on the position is the command's name key, "MODE_L1_AUTO", not a
		// separate constant.
		position.setAncoplusSchubL1mode(getNameKey());
		
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		ancoPLUSFrame.updateCalculation(true);
		ancoPLUSFrame.setChangedGlobal(true);
		textInit();
	}
	
	public void undoIt() {
		log("undoIt()");
	
	}
	
	public void update(Observable o, Object arg ) {		
		log("update()");
		textInit();
	}
	
	public void textInit() {
		log("textInit()");
		// Because the label comes from the resource text for the name key, it follows a language
		// change on the next update.
		String lLabel = ATextResource.getText(getNameKey());
		log("textInit()", "Label = "  + lLabel);
		setName(lLabel);	
	}
}
