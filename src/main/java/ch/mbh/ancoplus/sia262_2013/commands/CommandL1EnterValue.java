/*
 * Selects manual L1 entry for the current position and then moves the input focus to the L1 field
 * of the owning shear load panel. The name key "MODE_L1_ENTER_VALUE" is stored as the position's
 * L1 mode. The frame recalculates and flags the project as changed. The label is reloaded from
 * resources at construction and on each observer update.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelSchub;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

public class CommandL1EnterValue extends ACommand {
	public static final String className				=  "CommandL1EnterValue";
	private static final boolean enableLogOutput		= false;	
	private static final int logLevel					= 1;
	
	private AInputField mInputField = null;
	/**
	 * Must be non-null when doIt runs, since focus is moved through it.
	 */
	private LoadPanelSchub mParent = null;

	private void log(String pFktName) {		//	Debug (ohne pLevel)
		}
	private void log(String pFktName, String pInfo) { // Debug with Info
		}
	/**
	 * Forwards only when pLevel is at most logLevel (1); textInit calls it with level 1, so that
	 * call passes the check.
	 */
	private void log(String pFktName, String pInfo, int pLevel) { // Debug with Info und Level
		if (logLevel >= pLevel) log(pFktName, pInfo);
		}	

	
	
	public CommandL1EnterValue(LoadPanelSchub pParent) {
		super(ATextResource.getText("MODE_L1_ENTER_VALUE"), false);
		log("CommandCoefficientKvEnterValue()");	

		setNameKey("MODE_L1_ENTER_VALUE");
		mParent = pParent;
		textInit();
	}

	public void doIt() {
		log("doIt");
		APosition position = (APosition) ALibGlobals.getProjectNode();	

		position.setAncoplusSchubL1mode(getNameKey());
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();	
		ancoPLUSFrame.updateCalculation(true);
		ancoPLUSFrame.setChangedGlobal(true);
		
		textInit();
		// Focus moves only after the mode is set and the recalculation is requested, so the L1
		// field is active for the new mode.
		mParent.setFocusL1();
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
		// Reads the resource key literally rather than through getNameKey(); both hold the same
		// key as set in the constructor.
		String lLabel = ATextResource.getText("MODE_L1_ENTER_VALUE");
		log("textInit", "Label = "  + lLabel, 1);
		setName(lLabel);	
	}
}
