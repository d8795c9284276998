/*
 * Settings page for the usage country, a news checkbox and the global address directory.
 * createPane stores its context, builds the layout, attaches handlers and then fills the form.
 * save writes the chosen country to the initial DB, then the address path and its user-defined
 * flag to the properties. save relies on mInitialDB having been loaded by loadForm first.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.config.AInitialDB;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.mbhfx.application.DefaultApplicationFX;

import java.io.File;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

public class MiscProperties extends GeneralContentSettingsPane
{
	/**
	 * Lists the initial DB keys except "Default"; the selected key becomes the usage country on
	 * save.
	 */
	protected  ComboBox<String> comboLanguage = new ComboBox<String>();
	protected  Label      lblLanguage = new Label(ATextResource.getText("LABEL_LANGUAGE"));	
	protected  CheckBox   chkBoxNews = new CheckBox();
	protected  Label      lblNews    = new Label(ATextResource.getText("LABEL_NEWS"));	
	protected  RadioButton standardAdrDir = new RadioButton();	
	protected  Label      lblAdrDir  = new Label(ATextResource.getText("LABEL_ADDRESS_DIRECTORY"));	
	protected  RadioButton userAdrDir = new RadioButton();
	protected  Button     btnDirChooser = new Button();
	protected  TextField  txtFile = new TextField();
	/**
	 * Makes the standard and user-defined address radio buttons mutually exclusive.
	 */
	protected final ToggleGroup group = new ToggleGroup();
	
	// instances
	protected AInitialDB 	mInitialDB;
	protected ALibProperties  properties;
	
		@Override
		public void createPane(HBox parentPane, ALibProperties properties, Stage stage) 
	{
		// Context is stored before the controls are built and bound.
		this.properties = properties;
		this.contentPane = parentPane;
		this.stage = stage; 
		
		initControls();
		bind();
		
		loadForm();

	}
	
	public void loadForm()
	{
	    // ---------------------------------------------------------
	    // load existing language properties (initial db) from file
	    // ---------------------------------------------------------
        mInitialDB = AInitialDB.load(((ALibProperties) ALibGlobals.getProperties()).getConfigDir());
         
        // Cleared first so that calling loadForm again does not duplicate entries.
        comboLanguage.getItems().clear();
        
		String[] keyTable = mInitialDB.getKeys();
        if ((keyTable != null) && (keyTable.length > 0))
        {
		  for (String key : keyTable) 
		  {
	    	if (!key.equals("Default"))
	    	{
		       comboLanguage.getItems().add(key);
	    	}
		  }
        }
        
		if (mInitialDB != null)
		{
			String selectedCountry = mInitialDB.getUsageCountry();
			// Preselects the stored usage country, if any.
			if (selectedCountry != null) comboLanguage.getSelectionModel().select(selectedCountry);
		}		
		
		
		
		//User defined adress directory
		ALibProperties properties = (ALibProperties) ALibGlobals.getProperties();
		// The stored flag decides which radio button is selected and whether the path field and
		// chooser button are enabled.
		if (properties.isAddressPathGlobalUserDefined())	
		{
			setUserAddressSettingDisable(false);
			userAdrDir.setSelected(true);
		}
		else
		{
			setUserAddressSettingDisable(true);
			standardAdrDir.setSelected(true);
		}
		
		// The stored path is shown even when the standard directory is chosen; the field is then
		// only disabled.
		txtFile.setText( ( (ALibProperties) ALibGlobals.getProperties() ).getAddressPathGlobal() );
	}
	
	private void initControls()
	{
		lblLanguage.setStyle("-fx-font-weight: bold; -fx-font-size: 12pt;");
		lblNews.setStyle("-fx-font-weight: bold; -fx-font-size: 12pt;");
	    lblAdrDir.setStyle("-fx-font-weight: bold; -fx-font-size: 12pt;");
		
		chkBoxNews.setText(ATextResource.getText("LABEL_NEWS_FEEDER"));
	
		standardAdrDir.setText(ATextResource.getText("LABEL_STANDARD_ADR"));
		userAdrDir.setText(ATextResource.getText("LABEL_USER_ADR"));
		
		standardAdrDir.setToggleGroup(group);
		userAdrDir.setToggleGroup(group);
		
		// The folder icon is read from the classpath next to DefaultApplicationFX.
		Image image = new Image(DefaultApplicationFX.class.getResourceAsStream("icons/folder.open.small.gif") );
		btnDirChooser.setGraphic(new ImageView(image));
		userAdrDir.setPadding(new Insets( 0, 10, 0, 0 ));
		
		txtFile.setPrefColumnCount(20);
		
		HBox hbox = new HBox(5);
		hbox.setAlignment(Pos.CENTER_LEFT);
		
		hbox.getChildren().addAll(userAdrDir, txtFile, btnDirChooser);
		VBox vbox = new VBox(5);
		vbox.getChildren().addAll( standardAdrDir, hbox);
		        
		GridPane grid = new GridPane();
		grid.setVgap(10);
		// Single-column layout: language label and combo in rows 0 and 1, news in rows 2 and 3,
		// address label and choices in rows 4 and 5.
		grid.add(lblLanguage, 0, 0); grid.add(comboLanguage, 0, 1); grid.add(lblNews, 0, 2); grid.add(chkBoxNews, 0, 3);
		grid.add(lblAdrDir, 0, 4);
		grid.add(vbox, 0, 5);
		
        initStatusBarBox( grid );
	}
	
	private void setUserAddressSettingDisable (boolean pDisable)
	{
		btnDirChooser.setDisable(pDisable);
		txtFile.setDisable(pDisable);
	}
		
	@Override
	public void bind() 
	{
		// Parent handlers are kept; the ones below only add to them.
		super.bind();
		
		// The toggle group handles selection; these handlers only switch whether the path field
		// and chooser are enabled.
		standardAdrDir.setOnAction( event -> 
		{
			setUserAddressSettingDisable(true);
		});
		
		userAdrDir.setOnAction( event -> 
		{
			setUserAddressSettingDisable(false);
		});
		
		btnDirChooser.setOnAction( event -> 
		{
			DirectoryChooser directoryChooser = new DirectoryChooser();
			directoryChooser.setTitle("This is my file ch");
			// Opened without an owner window; null means cancelled, so the current text stays.
			File file = directoryChooser.showDialog(null);
			if (file != null) 
			{
				txtFile.setText(file.getPath());
			}
		});
	}
	
	@Override
	public void save() 
	{
	    // ---------------------------------------
	    // 1. save language combination (write to initial db)
	    // ---------------------------------------
		String userCountry = comboLanguage.getSelectionModel().getSelectedItem();
		mInitialDB.setUsageCountry(userCountry);       
        mInitialDB.save();
        
       	//2. save properties
		( (ALibProperties) ALibGlobals.getProperties() ).setAddressPathGlobal(txtFile.getText(), userAdrDir.isSelected());
		saveProperties();
	}
}
