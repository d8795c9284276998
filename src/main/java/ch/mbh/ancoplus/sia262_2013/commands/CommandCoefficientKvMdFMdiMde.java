/*
 * Switches the current position to the kv option keyed COEFFICIENT_KV_MDINT_MDEXT by changing only
 * its kv id and leaving any stored kv number as it is. After the change, doIt flags the position
 * and the whole project as modified, starts a recalculation, reloads the label from the same text
 * key and calls updateMdVisibility on the LoadPanel it was built with.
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
 * Action: Setting the coefficient to "COEFFICIENT_KV_MDINT_MDEXT" for the position
 */
public class CommandCoefficientKvMdFMdiMde extends ACommand {
    
    public static final String className = "CommandCoefficientKvMdFMdiMde";
    
    private final static boolean enableLogOutput = false;
    
    private void log(String pFktName) {
        if (enableLogOutput) {
            System.out.println(className+": "+pFktName);
        }
    }
    
    /**
     * The owning panel; doIt calls updateMdVisibility on it as its last step.
     */
    private ch.mbh.ancoplus.sia262_2013.gui.LoadPanel mParent = null;
    
    /** Creates a new instance of CommandCoefficientKvMdFMdiMde */
    public CommandCoefficientKvMdFMdiMde(ch.mbh.ancoplus.sia262_2013.gui.LoadPanel pParent) {
        super(ATextResource.getText("COEFFICIENT_KV_MDINT_MDEXT"), false);
        log("CommandCoefficientKvMdFMdiMde()");
        
        setNameKey("COEFFICIENT_KV_MD");
        
        mParent = pParent;
        
        textInit();
    }
    
    /**
     * Executes the action.
     */
    public void doIt() {
        log("doIt()");
        
        // The project node must be an APosition; doIt casts it without checking.
        APosition position = (APosition) ALibGlobals.getProjectNode();

        // Only the option id is stored; the numeric kv value from an earlier constant or dialog
        // choice stays in the position.
        position.setAncoplusSchubKvID("COEFFICIENT_KV_MDINT_MDEXT");
        position.setChanged(true);

        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
        // The recalculation comes after the id change, so it works with the newly selected option.
        ancoPLUSFrame.updateCalculation(true);
        ancoPLUSFrame.setChangedGlobal(true);

        textInit();
        mParent.updateMdVisibility();
    }
    
    public void undoIt() {
        log("undoIt()");
    }
    
    /**
     * Called when an observed object notifies; it only refreshes the displayed name.
     */
    public void update(Observable o, Object arg) {
        log("update()");
        
        textInit();
    }
    
    public void textInit() {
        log("textInit()");
        
        setName(ATextResource.getText("COEFFICIENT_KV_MDINT_MDEXT"));
    }
    
}
