/*
 * Holds the FXML-injected menu box and tool bar of the main window and exposes the tool bar. Its
 * text setup runs once at initialization and again on every change notification from
 * ATextResource.
 */
package ch.mbh.mbhfx.application.control;

import ch.aliter.jALib.ATextResource;

import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class DefaultApplicationController implements Initializable, Observer
{
	@FXML private VBox  menuBox;
	@FXML private HBox  toolBar;

	public DefaultApplicationController()
	{
	}

	@Override
	public void initialize(URL location, ResourceBundle resources)
	{
		textInit();
		// Registering as observer makes update re-run textInit whenever the text resources change.
		ATextResource.addObserver(this);
	}

	private void textInit()
	{
	}

	@Override
	public void update(Observable o, Object arg)
	{
		textInit();
	}

	public HBox getToolBar()
	{
		return toolBar;
	}
}
