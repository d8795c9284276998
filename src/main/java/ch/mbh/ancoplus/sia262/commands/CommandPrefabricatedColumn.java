package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.ancoplus.sia262.Module;
import ch.mbh.ancoplus.sia262.util.Constants;

import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.dradaren.ancoGraphics.commands.AToolBarCommand;

public class CommandPrefabricatedColumn extends AToolBarCommand {
    private static final String[] HINT_PREFABRICATED_COLUMN =   { "HINT_PREFABRICATED_COLUMN_LINE1_KEY",
                                                                  "HINT_PREFABRICATED_COLUMN_LINE2_KEY",
                                                                  "HINT_PREFABRICATED_COLUMN_LINE3_KEY",
                                                                  "HINT_PREFABRICATED_COLUMN_LINE4_KEY",
                                                                  "HINT_PREFABRICATED_COLUMN_LINE5_KEY"};

    private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PREFABRICATED_COLUMN";

    private static CommandPrefabricatedColumn mInstance = null;

    private Module mParent = null;

    public static CommandPrefabricatedColumn getInstance(Module pParent) {
        if (mInstance == null) {
            mInstance = new CommandPrefabricatedColumn(pParent);
        }
        return mInstance;
    }

    private CommandPrefabricatedColumn(Module pParent) {
        super("prefabricatedColumn24", Constants.MODULE_CLASS.getName(), false);
        setShortDescription(TOOLTIP_KEY);
        createToggleButton();
        mParent = pParent;
    }

    /**
     * Sets the command as selected/deselected.
     *
     * @param pSelected true if the tool bar item should be selected
     */
    public void setSelected(boolean pSelected) {
        AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
        button.setSelected(pSelected);
    }

    public void doIt() {
        AToolBarToggleButton button = (AToolBarToggleButton) getComponent();
        mParent.setPrefabricatedColumn(button.isSelected());

        if (button.isSelected()) {
            AMainFrameGUI mainFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
            mainFrame.showTipsAndHints(HINT_PREFABRICATED_COLUMN);
        }
    }

    public void undoIt() {

    }
}
