/*
 * Supplies two lazily created shared instances of the reinforcement diameter/distance command with
 * argument 1, one for the menu and one for the toolbar. The button instance also passes the icon
 * name "reinforcementDiamDist". Apart from that argument, it matches the post variant and inherits
 * all behaviour from CommandReinforcement.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

public class CommandPreReinforcementDiamDist extends CommandReinforcement {
    private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";

    /**
     * Both fields start null and are filled on first access; later calls return the same objects.
     */
    private static CommandPreReinforcementDiamDist mInstance = null;
    private static CommandPreReinforcementDiamDist mButtonInstance = null;

    public static CommandPreReinforcementDiamDist getMenuInstance() {
        if (mInstance == null) {
            mInstance = new CommandPreReinforcementDiamDist();
        }
        return mInstance;
    }

    public static CommandPreReinforcementDiamDist getButtonInstance() {
        if (mButtonInstance == null) {
            mButtonInstance = new CommandPreReinforcementDiamDist(true);
        }
        return mButtonInstance;
    }

    private CommandPreReinforcementDiamDist() {
        super(TEXT_KEY, 1);
    }

    /**
     * The flag exists only to tell this constructor apart from the menu one; it is ignored.
     */
    private CommandPreReinforcementDiamDist(boolean pUseIcon) {
        super(TEXT_KEY, "reinforcementDiamDist", 1);
    }
}
