/*
 * Handles menu commands by opening modal windows for About, language choice and default settings,
 * each placed centred over the main window. Subclasses supply the About and settings panes through
 * the two abstract factories; each factory receives the new stage. The language dialog closes
 * itself once its language property gets a non-null value and hands that code to the global model.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.project.model.ALibModel;
import ch.mbh.mbhfx.application.DefaultApplicationFX;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.TitledPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public abstract class MenuActions implements ISettingsDialog
{
	/**
	 * Used to centre the About box and as owner of the language dialog; the settings window
	 * centres on DefaultApplicationFX.stage instead.
	 */
	private Stage mainStage;
	
	public MenuActions( Stage mainFrame )
	{
	  this.mainStage = mainFrame;	
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void handleHelpAbout()
	{
		Stage stage = new Stage();
		AboutPane aboutBox = getAboutPane(stage);

		aboutBox.setPadding(new Insets( 0, 0, 10, 0 ));
		
		Scene scene = new Scene (aboutBox, aboutBox.getPrefWidth(), aboutBox.getPrefHeight());
		stage.setScene( scene );
		stage.setTitle( aboutBox.getTitle() );
		// Blocks input to all other windows. The stage is shown before it is moved because its
		// size is only known after showing. Example: a main window at x=100 that is 1000 wide,
		// with a 400-wide box, puts the box at x=400.
		stage.initModality( Modality.APPLICATION_MODAL);

		// zeige Fenster an
		stage.show();
				
		// Ändere die Position 
		stage.setX( mainStage.getX() + ( mainStage.getWidth() - stage.getWidth() ) / 2 );
		stage.setY( mainStage.getY() + ( mainStage.getHeight() - stage.getHeight() ) / 2 );		
		
	}

	@Override
	public void handleLanguage()
	{	
		Stage stageDlg = new Stage();
		
		LanguageDlg langDialog = new LanguageDlg();
				
		// Invalidation listener: fires when a flag is clicked and the dialog sets its property,
		// then closes the dialog before passing the code to the model.
		langDialog.languageProperty().addListener( (listener) ->
			{
				String language = langDialog.languageProperty().getValue();
				if ( language != null )
				{
				    stageDlg.close();
				    ALibModel model = ALibGlobals.getModel();
				    model.actionLanguage(language);
				}
			});

		Scene scene  = new Scene( langDialog );
		stageDlg.setScene( scene );
		stageDlg.initOwner( mainStage );
		stageDlg.setTitle( ATextResource.getText( "MENU_LANGUAGE" ) );
		stageDlg.initModality( Modality.APPLICATION_MODAL );
		// The dialog is not yet shown, so a fixed size of 675x325 is assumed for centring.
		// Example: a main stage at x=0 that is 1275 wide puts the dialog at x=300.
		stageDlg.setX( DefaultApplicationFX.stage.getX() + ( DefaultApplicationFX.stage.getWidth() - 675 ) / 2 );
		stageDlg.setY( DefaultApplicationFX.stage.getY() + ( DefaultApplicationFX.stage.getHeight() - 325 ) / 2 );
		// Blocks until the dialog closes, either by a flag click or by the user.
		stageDlg.showAndWait();
	}	
	

	@Override
	public void handleDefaulValues() 
	{
			Stage stage = new Stage();
			SettingsPane propertyTreePane = getSettingsPane( stage );
			
			TitledPane titlePane = new TitledPane();
			// Wraps the settings pane in a fixed, non-collapsible titled frame whose text comes
			// from the "default.default" resource.
			titlePane.setCollapsible(false);
			titlePane.setText(ATextResource.getText("default.default"));
			titlePane.setContent(propertyTreePane);
			
			Scene scene = new Scene(titlePane);
			stage.setScene(scene);
			// As with the About box, the window is shown first so its real size can be used for
			// centring.
			stage.initModality( Modality.APPLICATION_MODAL);

			// zeige Fenster an
			stage.show();
					
			// Ändere die Position 
			stage.setX( DefaultApplicationFX.stage.getX() + ( DefaultApplicationFX.stage.getWidth()  - stage.getWidth()  ) / 2 );
			stage.setY( DefaultApplicationFX.stage.getY() + ( DefaultApplicationFX.stage.getHeight() - stage.getHeight() ) / 2 );		
	}

	@Override
	public void handleHelpVersionCheck() 
	{	
	}
	
	public  abstract AboutPane 		getAboutPane		(Stage stage );

	public  abstract SettingsPane 	getSettingsPane		(Stage stage );
}
