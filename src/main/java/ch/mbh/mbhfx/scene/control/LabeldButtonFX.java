/*
 * A ButtonFX variant that shows both the command's small image and its name, and prints the name
 * to standard output after each click.
 */
package ch.mbh.mbhfx.scene.control;

import ch.aliter.jALib.commands.ACommand;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.swing.Action;

public class LabeldButtonFX extends ButtonFX
	{

	public LabeldButtonFX(Action pAction)
		{
		// The ButtonFX constructor calls setAction, which dispatches to the override below.
		super(pAction);
		}

	@Override
	public void setAction(Action pAction)
		{
		mAction = pAction;

		if(mAction != null & mAction instanceof ACommand)
			{
			final ACommand cmd = (ACommand) mAction;
			
			final Image image = (Image)cmd.getSmallImageFX(); 
			if(image != null)
				{
				this.setGraphic(new ImageView(image));
				}
			
			final String label = cmd.getName(); 
			// A null or empty name leaves the text unchanged, so the button can show the image
			// alone.
			if(label != null && !label.isEmpty())
				{
				this.setText(label);
				}
			
			this.setOnAction(new EventHandler<ActionEvent>() 
				{
				@Override
				public void handle(ActionEvent e) 
					{
					cmd.doIt();
					System.out.println("LabeldButtonFX.setAction(): " + cmd.getName());
					}
				});
			}
		}
	}
