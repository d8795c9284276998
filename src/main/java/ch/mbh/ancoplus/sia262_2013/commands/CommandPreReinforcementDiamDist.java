package ch.mbh.ancoplus.sia262_2013.commands;

public class CommandPreReinforcementDiamDist extends CommandReinforcement {
    private static final String TEXT_KEY = "MENU_TOOLBAR_REINFORCEMENT_DIAM_DIST";

    private static CommandPreReinforcementDiamDist mInstance = null;

    public static CommandPreReinforcementDiamDist getMenuInstance() {
        if (mInstance == null) {
            mInstance = new CommandPreReinforcementDiamDist();
        }
        return mInstance;
    }

    public static CommandPreReinforcementDiamDist getButtonInstance() {
        if (mInstance == null) {
            mInstance = new CommandPreReinforcementDiamDist(true);
        }
        return mInstance;
    }

    private CommandPreReinforcementDiamDist() {
        super(TEXT_KEY, 1);
    }

    private CommandPreReinforcementDiamDist(boolean pUseIcon) {
        super(TEXT_KEY, "reinforcementDiamDist", 1);
    }
}
