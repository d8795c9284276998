/*
 * Opens ACoefficientKvDialog so the user can enter a kv value for the current position. Only when
 * openDialog returns true does the command recalculate, mark the project as changed, rebuild its
 * label and update the LoadPanel's Md visibility. The label is the COEFFICIENT_KV_INPUT text
 * followed by the position's current kv value, so it is rebuilt after each accepted change and on
 * every observer update.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.ACoefficientKvDialog;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanel;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

/**
 * Action: Opens a dialog to set the coefficient for the position
 */
public class CommandCoefficientKvEnterValue extends ACommand {
    
    public static final String className = "CommandCoefficientKvEnterKv";
    
    private final static boolean enableLogOutput = false;
    
    private void log(String pFktName) {
        if (enableLogOutput) {
            System.out.println(className+": "+pFktName);
        }
    }
    
    /**
     * The owning panel, refreshed only after the dialog reports success.
     */
    private ch.mbh.ancoplus.sia262_2013.gui.LoadPanel mParent = null;
    
    /**
     * Constructor
     * @param pParent the content panel
     */
    public CommandCoefficientKvEnterValue(ch.mbh.ancoplus.sia262_2013.gui.LoadPanel pParent) {
        super(ATextResource.getText("COEFFICIENT_KV_INPUT"), false);
        log("CommandCoefficientKvEnterValue()");
        
        setNameKey("COEFFICIENT_KV_INPUT");
        
        mParent = pParent;
        
        // textInit reads the project node, so building this command needs an APosition already set
        // as project node; a null node throws NullPointerException here.
        textInit();
    }
    
    /**
     * Executes the action.
     */
    public void doIt() {
        log("doIt");
        
        APosition position = (APosition) ALibGlobals.getProjectNode();
        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();

        // When openDialog returns false, nothing else happens: no recalculation, no change flag
        // and no label update.
        if (ACoefficientKvDialog.openDialog(ancoPLUSFrame, position)) {
            ancoPLUSFrame.updateCalculation(true);
            ancoPLUSFrame.setChangedGlobal(true);
            
            textInit();
            mParent.updateMdVisibility();
        }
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
        
        APosition position = (APosition) ALibGlobals.getProjectNode();        
        
        // String concatenation appends the kv value, for example 3.0 gives the input text followed
        // by "3.0".
        setName(ATextResource.getText("COEFFICIENT_KV_INPUT")+position.getAncoplusSchubKv());
    }
}
