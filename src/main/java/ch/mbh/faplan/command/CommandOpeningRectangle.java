/*
 * Starts rectangle drawing for an opening. doIt enables the centre-of-gravity command while
 * clearing its selection. It then installs a new dragging rectangle rubberband as the global
 * rubberband and switches to the measuring cursor.
 */
package ch.mbh.faplan.command;

import ch.mbh.graphics3D.rubberband.MRubberbandRectangle;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

/**
 * This class represents the command to edit a rectangle
 */
public class CommandOpeningRectangle extends A_CommandOpening {

	private static CommandOpeningRectangle mInstance = null;
	public static CommandOpeningRectangle getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandOpeningRectangle();
		}
		return mInstance;
	}

	/**
	 * Constructor for CommandOpeningRectangle
	 */
	public CommandOpeningRectangle() {
		super("openingRectangle");
	}

	/**
	 * Method doIt
	 */
	public void doIt() {
		CommandCentreOfGravity.getInstance().setEnabled(true);
		CommandCentreOfGravity.getInstance().setSelected(false);
		// A fresh rubberband is built on each doIt and replaces whichever one MGraphics3dGlobals
		// held before.
		MRubberbandRectangle rubberband = new MRubberbandRectangle(null);
		rubberband.setRubberbandType(MRubberbandRectangle.DRAGGING);
		MGraphics3dGlobals.setRubberband(rubberband);
		MGraphics3dGlobals.showCursorMeasuring();
	}
}
