/*
 * Puts the current position into approach level 1 from a small toggle button that the constructor
 * builds once. Each press runs doIt, which sets the level on the position and runs the
 * reinforcement-percent button command. It then disables the reinforcement menu, recalculates, and
 * rebuilds the load panel. Levels 2 and 3 take the same path, but they skip the
 * reinforcement-percent step and re-enable the menu.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262_2013.gui.LoadPanelPlus;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JToggleButton;

/**
 * This command triggers the approach Level 1 (min config).
 */
public class CommandApproachLevel1 extends ACommand
{
    /** the tooltip key */
    private static final String TOOLTIP_KEY = "sia262_2013.tooltip.approachLevel1";

    /**
     * Constructor.
     */
    public CommandApproachLevel1()
    {
        super("al1", Constants.MODULE_CLASS.getName(), true);
        setShortDescription(TOOLTIP_KEY);

        createToggleButton();
    }

    /**
     * Initializes the button according to the usual design.
     */
    private void createToggleButton()
    {
        final JToggleButton toggleButton = new JToggleButton()
        {
            // A fixed 20 by 20 size keeps the button the same size whatever icon it carries, or
            // with no icon at all.
            @Override
            public Dimension getPreferredSize()
            {
                return new Dimension(20, 20);
            }
        };

        Icon icon = getSmallIcon();

        if (icon != null)
        {
            toggleButton.setIcon(icon);
        }

        icon = getSmallSelectedIcon();

        if (icon != null)
        {
            toggleButton.setSelectedIcon(icon);
        }

        toggleButton.setName(getName());
        toggleButton.setBorderPainted(false);

        // Registering this command as the listener is what routes a button press into the command.
        toggleButton.addActionListener(this);

        setComponent(toggleButton);
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#doIt()
     */
    public void doIt()
    {
        AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
        APosition position = (APosition) ALibGlobals.getProjectNode();
        position.setApproachLevel(1);
        position.setChanged(true);

        // Runs the shared button instance of the reinforcement-percent command directly, before
        // the menu is locked and before the recalculation.
        CommandReinforcementPercent cmd = CommandReinforcementPercent.getButtonInstance();
        cmd.doIt();

        JMenu menuReinforcement = ancoPLUSFrame.getReinforcementMenu();
        menuReinforcement.setEnabled(false);

        // Recalculation comes after the level and reinforcement changes are made, and the load
        // panel is rebuilt last to show the result.
        ancoPLUSFrame.updateCalculation(true);
        ancoPLUSFrame.setChangedGlobal(true);

        LoadPanelPlus loadPanel = (LoadPanelPlus) ancoPLUSFrame.getLoadPanel();
        loadPanel.buildFrame();
    }

    /**
     * @see ch.aliter.jALib.commands.ACommand#undoIt()
     */
    public void undoIt()
    {
    }
}
