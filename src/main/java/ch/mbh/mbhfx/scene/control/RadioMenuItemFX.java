/*
 * A radio menu item built from a Swing Action: for an ACommand it takes the command's name as text
 * when non-empty and runs doIt when chosen, with no graphic.
 */
package ch.mbh.mbhfx.scene.control;

import ch.aliter.jALib.commands.ACommand;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.RadioMenuItem;

import javax.swing.Action;

public class RadioMenuItemFX extends RadioMenuItem
	{

	private Action mAction = null;

	public RadioMenuItemFX()
		{
		}

	public RadioMenuItemFX(Action pAction)
		{
		setAction(pAction);
		}

	public void setAction(Action pAction)
		{
		mAction = pAction;

		if(mAction != null & mAction instanceof ACommand)
			{
			final ACommand cmd = (ACommand) mAction;
			
			final String text = cmd.getName(); 
			// A null or empty name keeps whatever text the item already had.
			if(text != null && !text.isEmpty())
				{
				this.setText(cmd.getName());
				}
			
			this.setOnAction(new EventHandler<ActionEvent>() 
				{
				@Override
				public void handle(ActionEvent e) 
					{
					cmd.doIt();
					}
				});
			}
		}

	public Action getAction(){return mAction;}
	}
