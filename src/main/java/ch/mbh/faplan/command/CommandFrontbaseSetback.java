/*
 * Edits the front base's length and height through a property dialog. doIt fills a
 * WallBorderPropertyPanel with the model's Base and FrontBase walls and shows it with OK and
 * Cancel buttons. On OK it writes the panel's length and height into the FrontBase and calls
 * model.updateWallGeometry with the panel. Whatever the outcome, it then calls setSelected(false)
 * on the CommandFrontbases popup command.
 */
package ch.mbh.faplan.command;

import ch.mbh.faplan.graphics.Base;
import ch.mbh.faplan.graphics.FrontBase;
import ch.mbh.faplan.gui.WallBorderPropertyPanel;
import ch.mbh.faplan.model.Model;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.graphics3D.gui.PropertyDialog;

import java.awt.Frame;

public class CommandFrontbaseSetback extends A_CommandFrontbase
	{
	/**
	 * Resource key passed to showDialog as the dialog title.
	 */
	private static final String PROPERTY_DIALOG_TITLE = "faplan.property.Wall.dialogTitleFrontbaseSetback";
	
	/**
	 * Built on the first doIt and reused by later runs, each of which refills it through setValues
	 * before the dialog opens.
	 */
	private WallBorderPropertyPanel mPropertyPanel = null;
	
	//****************************************************************
	//***** getInstance **********************************************************
	//****************************************************************
	private static CommandFrontbaseSetback mInstance = null;
	public static CommandFrontbaseSetback getInstance() {
		if(mInstance == null) {
			// erzeugen der Singleton-Instanz
			mInstance = new CommandFrontbaseSetback();
		}
		return mInstance;
	}
	
	/**
	 * Constructor for CommandFrontbaseSetback
	 */
	public CommandFrontbaseSetback() {
		super("frontbaseSetback");
	}
	
	/**
	 * Method doIt
	 */
	public void doIt() {
		if(mPropertyPanel == null) {
			mPropertyPanel = new WallBorderPropertyPanel("frontbaseSetback");
		}
		Model model = FaplanGlobals.getModel();
		Base base = (Base)model.getWall(Base.class);
		FrontBase frontBase = (FrontBase)model.getWall(FrontBase.class);
		mPropertyPanel.setValues(base, frontBase);
		// A new Frame is created on every run and used as the owner for both getInstance and
		// showDialog.
		Frame frame = new Frame();
		PropertyDialog dialog = PropertyDialog.getInstance(frame);
		dialog.setButtons(new int[] { PropertyDialog.OK, PropertyDialog.CANCEL });
		int retValue = PropertyDialog.showDialog(frame, mPropertyPanel, PROPERTY_DIALOG_TITLE);
		if(retValue == PropertyDialog.OK) {
			mPropertyPanel.requestFocus();
			frontBase.setLength(mPropertyPanel.getLength());
			frontBase.setHeight(mPropertyPanel.getHeight());
			model.updateWallGeometry(frontBase, mPropertyPanel);
		}
		// Runs after OK and after Cancel alike, so the frontbases popup button is deselected
		// either way.
		CommandFrontbases.getInstance().setSelected(false);
	}
}
