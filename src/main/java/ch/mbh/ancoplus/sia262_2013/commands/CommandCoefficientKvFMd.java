/*
 * Switches the current position to the Md-dependent kv option by storing only the id
 * COEFFICIENT_KV_MD. Any numeric kv value already in the position stays untouched. After the id
 * change, doIt flags the position and the project as changed, starts a recalculation, reloads the
 * fixed label and calls the LoadPanel's updateMdVisibility.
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
 * Action: Setting the coefficient to "f* kv=f(Md)" for the position
 */
public class CommandCoefficientKvFMd extends ACommand {
    
    public static final String className = "CommandCoefficientKvFMd";
    
    private final static boolean enableLogOutput = false;
    
    private void log(String pFktName) {
        if (enableLogOutput) {
            System.out.println(className+": "+pFktName);
        }
    }
    
    /**
     * The panel that created the command; it is told to update its Md visibility once the option
     * changes.
     */
    private ch.mbh.ancoplus.sia262_2013.gui.LoadPanel mParent = null;
    
    /** Creates a new instance of CommandCoefficientKvFMd */
    public CommandCoefficientKvFMd(ch.mbh.ancoplus.sia262_2013.gui.LoadPanel pParent) {
        super(ATextResource.getText("COEFFICIENT_KV_MD"), false);
        log("CommandCoefficientKvFMd(LoadPanel)");
        
        setNameKey("COEFFICIENT_KV_MD");
        
        mParent = pParent;
        
        textInit();
    }
    
    /**
     * Executes the action.
     */
    public void doIt() {
        log("doIt()");
        
        APosition position = (APosition) ALibGlobals.getProjectNode();
        
        // Unlike the constant command, no kv number is written here; only the id that selects the
        // option changes.
        position.setAncoplusSchubKvID("COEFFICIENT_KV_MD");
        position.setChanged(true);
        
        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
        // The recalculation runs after the id is set, so it sees the new option.
        ancoPLUSFrame.updateCalculation(true);
        ancoPLUSFrame.setChangedGlobal(true);
        
        textInit();
        // The panel is refreshed last, after the position and the calculation already reflect the
        // new id.
        mParent.updateMdVisibility();
    }
    
    public void undoIt() {
        log("undoIt()");
    }
    
    public void update(Observable o, Object arg) {
        log("update()");

        // Observer callback: it only reloads the label text and does not touch the position.
        textInit();
    }
    
    public void textInit() {
        log("textInit()");
        
        setName(ATextResource.getText("COEFFICIENT_KV_MD"));
    }
}
