/*
 * Adds an isolation wall to the model. create reads the configured isolation thickness. When the
 * current project position has air, it subtracts the configured air thickness from that value and
 * stores the air thickness on the new Isolation. doIt runs create with no command class.
 */
package ch.mbh.faplan.command;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.Isolation;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;
import ch.mbh.faplan.util.FaplanGlobals;

public class CommandIsolation extends ACommand implements FaplanConstants {
	private static final String TOOLTIP_KEY = "faplan.command.toolTip.isolation";

	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandIsolation mInstance = null;
	public static CommandIsolation getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandIsolation();
		}
		return mInstance;
	}
	
	private CommandIsolation() {
		super("isolation", false);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Method create
	 * @param pCommandBase Class<?> - class of commando the is on top
	 */
	public void create(Class<?> pCommandBase) {
		// Example: with isolation thickness 120, air thickness 20 and air present, createWall
		// receives 100 and the Isolation gets air thickness 20. Without air it receives the full
		// 120 and air thickness stays 0.
		int airThickness = 0;
		FaplanProperties properties = (FaplanProperties)ALibGlobals.getProperties();
		Position position = (Position)ALibGlobals.getProjectNode();
		if(position.isAirExisting()) airThickness = properties.getAirThickness();
		Model model = FaplanGlobals.getModel();
		Isolation isolation = (Isolation)model.createWall(Isolation.class, properties.getIsolationThickness() - airThickness, 0,
					Base.class, false, pCommandBase);
		// createWall may return null, in which case no air thickness is stored.
		if(isolation != null) {
			isolation.setAirThickness(airThickness);
		}
	}

	/**
	 * Method doIt
	 */
	public void doIt() {
		// null is passed as the class of the command on top.
		create(null);
	}
	
	/**
	 * Method undoIt
	 */
	public void undoIt() {
	}

}
