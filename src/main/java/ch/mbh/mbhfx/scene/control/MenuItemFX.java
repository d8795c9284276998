/*
 * A menu item built from a Swing Action: for an ACommand it uses the small image as graphic, the
 * name as text when non-empty, and runs doIt when chosen.
 */
package ch.mbh.mbhfx.scene.control;

import ch.aliter.jALib.commands.ACommand;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.swing.Action;

public class MenuItemFX extends MenuItem
	{

	private Action mAction = null;

	public MenuItemFX()
		{
		}

	public MenuItemFX(Action pAction)
		{
		setAction(pAction);
		}

	public void setAction(Action pAction)
		{
		mAction = pAction;

		// Null or a non-ACommand action is only stored; graphic, text and handler set earlier
		// remain.
		if(mAction != null & mAction instanceof ACommand)
			{
			final ACommand cmd = (ACommand) mAction;
			
			final Image image = (Image)cmd.getSmallImageFX(); 
			if(image != null)
				{
				this.setGraphic(new ImageView(image));
				}
			
			final String text = cmd.getName(); 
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
	}
