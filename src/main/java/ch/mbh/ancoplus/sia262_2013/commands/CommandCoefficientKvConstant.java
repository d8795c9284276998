/*
 * Switches the current position to the constant kv option by writing 3.0 as its kv value and the
 * key COEFFICIENT_KV_3 as its kv id. doIt then marks the position and the main frame as changed,
 * starts a recalculation and asks the owning LoadPanel to update its Md visibility. The label
 * comes from the same text key and is reloaded whenever an observed object notifies this command.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanel;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

/**
 * Action: Setting the coefficient to "Constant kv=3.0" for the position
 */
public class CommandCoefficientKvConstant extends ACommand {
    
    public static final String className = "CommandCoefficientKvConstant";
    
    /**
     * This is a compile-time constant, so while it is false every log call in this class prints
     * nothing.
     */
    private final static boolean enableLogOutput = false;
    
    private void log(String pFktName) {
        if (enableLogOutput) {
            System.out.println(className+": "+pFktName);
        }
    }
    
    /**
     * The panel that created the command; doIt calls updateMdVisibility on it after each change.
     */
    private ch.mbh.ancoplus.sia262_2013.gui.LoadPanel mParent = null;
    
    /** Creates a new instance of CommandCoefficientKvConstant */
    public CommandCoefficientKvConstant(ch.mbh.ancoplus.sia262_2013.gui.LoadPanel pParent) {
        // The initial label is resolved once for the superclass, and textInit sets it again
        // through setName.
        super(ATextResource.getText("COEFFICIENT_KV_3"), false);
        log("CommandCoefficientKvConstant");
        
        setNameKey("COEFFICIENT_KV_3");
        
        mParent = pParent;
        
        textInit();
    }
    
    /**
     * Executes the action.
     */
    public void doIt() {
        log("doIt()");
        
        // The project node is cast to APosition, so doIt assumes a position is the current project
        // node; any other node type throws ClassCastException.
        APosition position = (APosition) ALibGlobals.getProjectNode();
        
        // The value and the id are both written, so the id records which option produced kv; the
        // FMd and MdFMdiMde commands write only the id.
        position.setAncoplusSchubKv(3.0);
        position.setAncoplusSchubKvID("COEFFICIENT_KV_3");
        position.setChanged(true);
        
        // The position is already flagged, so the frame can recalculate and then mark the whole
        // project as modified.
        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
        ancoPLUSFrame.updateCalculation(true);
        ancoPLUSFrame.setChangedGlobal(true);
        
        textInit();
        mParent.updateMdVisibility();
    }
    
    public void undoIt() {
        log("undoIt()");
    }
    
    public void update(Observable o, Object arg) {
        log("update()");
        
        textInit();
    }
    
    public void textInit() {
        log("textInit()");
        
        setName(ATextResource.getText("COEFFICIENT_KV_3"));
    }
}
