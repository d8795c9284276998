/*
 * Single lazily created toggle command on toolbar "0", visible by default. Its doIt passes the
 * button's selected state to the model's changeRollMeasuring, while setSelected and setEnabled act
 * on the button directly. The button is created at the end of the constructor, after texts,
 * visibility and toolbar id are set.
 */
package ch.mbh.eList.commands;

import ch.aliter.jALib.swing.AToolBarToggleButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ancoGraphics.commands.AToolBarCommand;

public class ToolBarCommandBrMeasuring extends AToolBarCommand
{
	private final static String TOOLTIP_KEY = "TOOLTIP_BUTTON_CHANGE_BR_MEASURE";
	private final static String DESCRIPTION_KEY = "DESCRIPTION_BUTTON_CHANGE_BR_MEASURE"; 

	private static ToolBarCommandBrMeasuring mInstance = null;

	public static ToolBarCommandBrMeasuring getInstance ()
	{
		if (mInstance == null)
		{
			mInstance = new ToolBarCommandBrMeasuring ();
		}
		return mInstance;
	}

	private ToolBarCommandBrMeasuring()
	{
		super ("chBrMeasuring", Defines.MAIN_CLASS.getName (), true);
		setShortDescription (TOOLTIP_KEY);
		setLongDescription(DESCRIPTION_KEY);

		setDefaultVisibility (true);
		setToolBarID ("0");
		createToggleButton ();
	}

	public void setSelected (boolean pIsSelected)
	{
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent ();
		button.setSelected(pIsSelected);
	}
	
	public void setEnabled(boolean pIsEnabled)
	{
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent ();
		button.setEnabled (pIsEnabled);
	}
	
	public void doIt ()
	{
		// The component is the toggle button made by createToggleButton, and its state when doIt
		// runs is the value sent to the model.
		AToolBarToggleButton button = (AToolBarToggleButton) getComponent ();
		A_IronListModel model = Globals.getModel ();
		model.changeRollMeasuring(button.isSelected ());
	}
}
