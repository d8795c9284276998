package ch.mbh.mbhfx.application.views;

import ch.mbh.mbhfx.application.control.DefaultApplicationController;
import ch.mbh.mbhfx.application.injection.InjectionProvider;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.HBox;

/**
 * The default application window: menu box and tool bar from defaultApplication.fxml (next to this
 * class, as is its stylesheet defaultApplication.css); the application's node goes below them.
 */
public class DefaultApplicationView
{
	private final FXMLLoader mLoader;

	public DefaultApplicationView() throws IOException
	{
		mLoader = new FXMLLoader(DefaultApplicationView.class.getResource("defaultApplication.fxml"));
		mLoader.setControllerFactory(InjectionProvider::instantiatePresenter);
		mLoader.load();
	}

	public Parent getView()
	{
		return mLoader.getRoot();
	}

	public HBox getToolBar()
	{
		return ((DefaultApplicationController) mLoader.getController()).getToolBar();
	}
}
