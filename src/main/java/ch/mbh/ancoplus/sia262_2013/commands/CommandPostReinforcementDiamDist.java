/*
 * Supplies two lazily created shared instances of the reinforcement diameter/distance command with
 * argument 4, one for the menu and one for the toolbar. The menu instance uses the text key alone.
 * The button instance also passes the icon name "reinforcementDiamDist". All other behaviour lives
 * in CommandReinforcement.
 */
package ch.mbh.ancoplus.sia262_2013.commands;

public class CommandPostReinforcementDiamDist extends CommandReinforcement {
    private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";

    /**
     * Each accessor creates its instance on first call, so one menu object and one button object
     * are shared by all callers; creation is not synchronized.
     */
    private static CommandPostReinforcementDiamDist mInstance = null;
    private static CommandPostReinforcementDiamDist mButtonInstance = null;

    public static CommandPostReinforcementDiamDist getMenuInstance() {
        if (mInstance == null) {
            mInstance = new CommandPostReinforcementDiamDist();
        }
        return mInstance;
    }

    public static CommandPostReinforcementDiamDist getButtonInstance() {
        if (mButtonInstance == null) {
            mButtonInstance = new CommandPostReinforcementDiamDist(true);
        }
        return mButtonInstance;
    }

    private CommandPostReinforcementDiamDist() {
        super(TEXT_KEY, 4);
    }

    /**
     * The boolean only selects this constructor; its value is not read.
     */
    private CommandPostReinforcementDiamDist(boolean pUseIcon) {
        super(TEXT_KEY, "reinforcementDiamDist", 4);
    }
}
