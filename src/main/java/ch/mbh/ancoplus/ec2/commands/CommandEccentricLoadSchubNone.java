package ch.mbh.ancoplus.ec2.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.anco2002.gui.ATabbedPanel;

/**
 * the command for the excentric load with shear force none option
 */
public class CommandEccentricLoadSchubNone extends ACommand {
	/**
	 * text key of the task
	 */
	private static final String COMMAND_KEY = "ec2.EL_NONE";
	/**
	 * instance of the main frame
	 */
	final AMainFrameGUI mMainFrame;
	
	/**
	 * constructor with parent compoment as a parameter
	 */
	public CommandEccentricLoadSchubNone(final AMainFrameGUI pParent) {
		super(ATextResource.getText(COMMAND_KEY), false);
		this.mMainFrame = pParent;
		setNameKey(COMMAND_KEY);
	}

	/**
	 * The input panel receives whichever position was found or created; a new APosition is not
	 * added as a subposition here.
	 */
	@Override
	public void doIt() {
		// Falls back from subposition 0 to the project node and then to a new APosition, so lPosA
		// is never null below.
		APosition lPosA = mMainFrame.getSubposition(0);
		if(lPosA==null){
			lPosA = (APosition)ALibGlobals.getProjectNode();
		}		
		if(lPosA==null){
			lPosA = new APosition();
		}		
		lPosA.setSchubEccentricLoadID("EL_NONE");	
		lPosA.setMainPosition(false);
		lPosA.setLage("LAGE_MAUER_ZWEISEITIG");
		lPosA.setChanged(true);
		lPosA.getDrawList().initSupport(lPosA);
		// update the different panels
		if(mMainFrame!=null){
			ATabbedPanel lTabbedPanel = mMainFrame.getInputPanel();
			lTabbedPanel.setPosition(lPosA);
			mMainFrame.updateCalculation( true );
			mMainFrame.setChangedGlobal(true);
		}
	}

	@Override
	public void undoIt() {
		// no undo necessary
	}
}
