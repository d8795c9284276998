package ch.mbh.mbhfx.example;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.AOwner;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.mbh.mbhfx.application.ADefaultApplicationFX;
import ch.mbh.mbhfx.application.DefaultApplicationFX;
import ch.mbh.mbhfx.application.commands.CommandNew;
import ch.mbh.mbhfx.application.commands.CommandOpenFile;
import ch.mbh.mbhfx.application.commands.CommandPDF;
import ch.mbh.mbhfx.application.views.menu.AboutPane;
import ch.mbh.mbhfx.application.views.menu.LogPane;
import ch.mbh.mbhfx.application.views.menu.MenuActions;
import ch.mbh.mbhfx.application.views.menu.MiscProperties;
import ch.mbh.mbhfx.application.views.menu.OwnerRegistration;
import ch.mbh.mbhfx.application.views.menu.SettingsPane;

import java.util.Arrays;

import javafx.event.Event;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Example of the application shell: a DefaultApplicationFX with a tool bar of commands and, on its
 * right, the owner and the settings button (language, defaults, about). Arguments: -hd &lt;home
 * directory&gt; (settings in it, the owner in &lt;home&gt;/../system/config; an example owner is
 * registered when there is none), -about or -settings open that dialog at the start.
 */
public class DefaultApplicationFXExample extends DefaultApplicationFX
{
	@Override
	protected ALibPropertiesDAO loadApplicationProperties(String[] pArgs) throws Exception
	{
		return new ADefaultApplicationFX().initApplication(pArgs, "mbhFXExample.properties", ALibProperties.class,
				DefaultApplicationFXExample.class, "resources.mbhFXResource");
	}

	@Override
	protected ALibModel createApplicationModel() throws Exception
	{
		ALibModel model = new ALibModel()
		{
		};
		model.setProperties(mProperties);
		if (AOwner.loadOwner() == null)
		{
			AOwner owner = new AOwner();
			owner.getAddressObject().setFirm("Muster AG");
			owner.getAddressObject().setName("Muster");
			owner.getAddressObject().setSurname("Hans");
			owner.saveOwner();
		}
		return model;
	}

	@Override
	protected void closeApplication()
	{
	}

	@Override
	protected MenuActions getMenuActions()
	{
		return new MenuActions(getStage())
		{
			@Override
			public AboutPane getAboutPane(Stage pStage)
			{
				return new AboutPane(DefaultApplicationFX.class.getResource("icons/dradaren40.jpg"), "(c) 2024", pStage)
				{
					@Override
					protected void initControls(HBox pLinkContainer)
					{
						pLinkContainer.getChildren().add(linkMBH);
					}

					@Override
					public LogPane getlogPane()
					{
						return null;
					}
				};
			}

			@Override
			public SettingsPane getSettingsPane(Stage pStage)
			{
				return new SettingsPane(pStage)
				{
					@Override
					public void loadData()
					{
						treeView.getRoot().getChildren().addAll(
								new TreeItem<>(new Item<>(ATextResource.getText("MENU_OPTIONS_DEFAULTS"), MiscProperties.class)),
								new TreeItem<>(new Item<>(ATextResource.getText("about.owner"), OwnerRegistration.class)));
					}

					@Override
					public ALibProperties getAlibProperties()
					{
						return (ALibProperties) ALibGlobals.getProperties();
					}
				};
			}
		};
	}

	@Override
	public void start(Stage pStage) throws Exception
	{
		super.start(pStage);
		createToolBarFX(CommandNew.class, CommandOpenFile.class, CommandPDF.class);
		createDefaultMenuItems();
		setNodeFX(new Label("  " + mProperties.getProgramName() + " " + mProperties.getProgramVersion()));
		if (Arrays.asList(getArgs()).contains("-about"))
		{
			getMenuActions().handleHelpAbout();
		}
		if (Arrays.asList(getArgs()).contains("-settings"))
		{
			getMenuActions().handleDefaulValues();
		}
	}

	/** events of the application's views (e.g. login), here only reported */
	@Override
	public void handle(Event pEvent)
	{
		System.out.println("Event: " + pEvent.getEventType());
	}

	public static void main(String[] args)
	{
		launch(args);
	}
}
