/*
 * A JavaFX button driven by a Swing Action: when the action is an ACommand, the button shows its
 * small image, or its name if there is no image, and runs doIt on each click.
 */
package ch.mbh.mbhfx.scene.control;

import ch.aliter.jALib.commands.ACommand;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.swing.Action;

public class ButtonFX extends Button
	{

	protected Action mAction = null;

	public ButtonFX()
		{
		}

	public ButtonFX(Action pAction)
		{
		setAction(pAction);
		}

	public Action getAction()
		{
		return mAction;
		}

	public void setAction(Action pAction)
		{
		mAction = pAction;

		// Null or a non-ACommand action is only stored; any graphic, text and handler set before
		// stay in place.
		if(mAction != null & mAction instanceof ACommand)
			{
			final ACommand cmd = (ACommand) mAction;
			
			final Image image = (Image)cmd.getSmallImageFX(); 
		

			if(image != null)
				{
				this.setGraphic(new ImageView(image));
				}
			else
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
