/*
 * Builds a grid of round flag toggle buttons, one per language code in
 * ALibPropertiesKeys.LANGUAGES except "xx", all in one ToggleGroup. Clicking a button switches the
 * text bundle to that language while keeping the current locale's country. It then saves the
 * properties and finally publishes the code through languageProperty, which a listener in
 * MenuActions uses to close the dialog. After all buttons exist, the one matching the current
 * locale's language is preselected. initControlsOld builds a similar grid from the initial DB's
 * country records and writes the usage country instead.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.config.AInitialDB;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;
import ch.aliter.jALib.properties.util.ALibPropertiesKeys;
import ch.mbh.mbhfx.application.DefaultApplicationFX;

import java.io.InputStream;
import java.util.Locale;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

public class LanguageDlg extends VBox 
					implements RegionLanguageConversion
{
	private ObjectProperty<Region> regionSelected = new SimpleObjectProperty<Region>();  
	/**
	 * Set by a button handler only after the new locale has been saved, so anyone observing it
	 * sees the persisted choice.
	 */
	private ObjectProperty<String> languageSelected = new SimpleObjectProperty<String>();  
	/**
	 * Number of flags per grid row: with 4, the fifth shown flag starts row 1 at column 0.
	 */
	private static int maxInRow = 4;
	
	/**
	 * Holds every created button, so at most one flag is selected; the preselection loop walks its
	 * toggles.
	 */
	private final ToggleGroup group;

	public LanguageDlg()
	{
        // The group must exist before initControls, which adds each button to it.
        group = new ToggleGroup();
		initControls();
	}

	private void initControls()
	{
		this.setPadding(new Insets(20, 20, 20, 20));
		this.setSpacing(20);
		this.setAlignment(Pos.BOTTOM_CENTER);
		
		GridPane grid = new GridPane();
		grid.setHgap(50);
		grid.setVgap(50);
		
		int colIdx = 0;
		int rowIdx = 0;

		// Fetched once; every button handler created below captures this same instance.
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

		String[] languages = ALibPropertiesKeys.LANGUAGES;
		for(int ii=0; ii<languages.length; ii++)
		{
			if (!languages[ii].equals("xx"))
			{
			   ToggleButton btn;
			   btn = new ToggleButton();
			   // The language code travels as user data; both the click handler and the
			   // preselection loop read it back from here.
			   btn.setUserData(languages[ii]);
			   btn.setToggleGroup(group);
			   
			   Image image = null;
			   try 
			   {
					// Icons are looked up relative to DefaultApplicationFX with the upper-cased
					// code, e.g. "de" gives "icons/DE.png". Any exception while opening or
					// decoding is caught below, leaving image null. try-with-resources closes the
					// stream after the Image has read it.
					try (InputStream is = DefaultApplicationFX.class.getResourceAsStream("icons/" + languages[ii].toUpperCase() + ".png"))
					{
						image = new Image(is);
					}
			   }
			   catch(Exception ex) 
			   {
			     System.out.println("Exception: " + languages[ii].toUpperCase());
			   }
	   
			   // Without an icon, the button stays in the toggle group but is not placed in the
			   // grid and gets no handler.
			   if (image != null)
			   {
					ImageView imgView = new ImageView(image);
					imgView.setFitHeight(40);
					imgView.setFitWidth(40);
					btn.setGraphic(imgView);
					// Only the flag is drawn on the button; the name comes from the label beside
					// it, keyed e.g. "LANGUAGE_DE".
					btn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
					
					Label label = new Label(ATextResource.getText("LANGUAGE_" + languages[ii].toUpperCase()));

					HBox hbox = new HBox(5);
					hbox.getChildren().addAll(btn, label);
					hbox.setAlignment(Pos.CENTER_LEFT);

		    	    // Fills rows left to right. Flags 1 to 4 take columns 0 to 3 of row 0. The
		    	    // fifth sees colIdx 4, so the column resets to 0 and the row advances to 1,
		    	    // then colIdx becomes 1 for the next one.
		    	    if (colIdx < maxInRow)
		    	    {
		    	      grid.add(hbox, colIdx, rowIdx);
			          colIdx++; 
		    	    }
		    	    else
		    	    {
		    	      colIdx = 0; rowIdx++;
		    	      grid.add(hbox, colIdx, rowIdx);
		    	      colIdx++; 
		    	    }
					
				    // Radius 20 centred at (20,20) matches the 40x40 fitted image, so the flag
				    // shows as a disc.
				    Circle clip = new Circle(20);
					clip.setCenterX(clip.getCenterX() + 20);
					clip.setCenterY(clip.getCenterY() + 20);
					imgView.setClip(clip);  	
	
					// -----------------------------------------------------------------------------------
					// set language of selected button as default in properties
					// -----------------------------------------------------------------------------------
	   	            btn.setOnAction((ActionEvent event) ->
		   	    	{
		   	    	  // Ignores a null or empty code. The country of the current locale is kept as
		   	    	  // the terminology, so only the language part changes. The locale returned by
		   	    	  // setTextbundle is stored and saved before languageSelected is set.
		   	    	  String language = (String) btn.getUserData(); 
		   	    	  if ((language != null) && language.length() > 0) 
		   	    	  {
		   	    		Locale locale = ATextResource.getLocale();
		   	   		    String terminology = locale.getCountry();
		   	   		    properties.setLocale(ATextResource.setTextbundle(language, terminology));  
		   	    		properties.saveProperties();
				    	languageSelected.setValue(language);
		   	    	  }
		   	    	});
			     }
			   }	 
		    }

		// Runs after all buttons exist and selects every toggle whose code equals the current
		// locale's language.
		for (Toggle btn : group.getToggles()) 
			{
				Locale locale = ATextResource.getLocale();
				if (locale != null) 
				{
					 String language = locale.getLanguage(); 
					 if ((language != null) && (((String) btn.getUserData()).equals(language))) btn.setSelected(true);
				}
			}	
		getChildren().add(grid);
	}

	/**
	 * Observable hook for callers; it changes only when a flag is clicked.
	 */
	public ObjectProperty<String> languageProperty() 
	{
	   return languageSelected;
    }

	@SuppressWarnings("unused")
	private void initControlsOld()
	{
		this.setPadding(new Insets(20, 20, 20, 20));
		this.setSpacing(20);
		this.setAlignment(Pos.BOTTOM_CENTER);
		
		GridPane grid = new GridPane();
		grid.setHgap(50);
		grid.setVgap(50);
		
		int colIdx = 0;
		int rowIdx = 0;

		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		// Country records come from the initial DB in the configured config directory; each record
		// other than "Default" gets a button labelled with the record and an icon named after its
		// country code.
		AInitialDB initialDB = AInitialDB.load(properties.getConfigDir());
		String[] countries = initialDB.getRecords();
		
		for(int ii=0; ii<countries.length; ii++) System.out.println("LanguageDlg.initControls() record=" + countries[ii]);

		if ((countries != null) && (countries.length > 0)) 
		{
		  for(int i = 0; i < countries.length ; i++) 
		  {
			  String countryCode = initialDB.getCountryCode(countries[i]);
			  if (!countries[i].equals("Default"))
			  {
                 Region region = regionMap.get(countries[i]);
			      
			     ToggleButton btn;
			     btn = new ToggleButton();
			     btn.setUserData(countries[i]);
			     btn.setToggleGroup(group);
			   
			     Image image = null;
			     try 
			     {
			       image = new Image(DefaultApplicationFX.class.getResourceAsStream("icons/" + countryCode + ".png"));
			     }
			     catch(Exception ex) 
			     {
			       System.out.println("Exception: " + countryCode);
			     }
	   
			     if (image != null)
			     {
			        ImageView imgView = new ImageView(image);
			        imgView.setFitHeight(40);
			        imgView.setFitWidth(40);
			        btn.setGraphic(imgView);
			        btn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
					
			        Label label = new Label(countries[i]);

			        HBox hbox = new HBox(5);
			        hbox.getChildren().addAll(btn, label);
			        hbox.setAlignment(Pos.CENTER_LEFT);

		    	    if (colIdx < maxInRow)
		    	    {
		    	      grid.add(hbox, colIdx, rowIdx);
			          colIdx++; 
		    	    }
		    	    else
		    	    {
		    	      colIdx = 0; rowIdx++;
		    	      grid.add(hbox, colIdx, rowIdx);
		    	      colIdx++; 
		    	    }
					
				    Circle clip = new Circle(20);
					clip.setCenterX(clip.getCenterX() + 20);
					clip.setCenterY(clip.getCenterY() + 20);
					imgView.setClip(clip);  	
	
					// -----------------------------------------------------------------------------------
					// set country of selected button as usage country in initial db
					// -----------------------------------------------------------------------------------
	   	            btn.setOnAction((ActionEvent event) ->
		   	    	{
		   	    	  String country = (String) btn.getUserData(); 
		   	    	  if ((country != null) && (country.length() > 0) && (!country.equals("Default")))
		   	    	  {
		   	    	    // Stores the clicked country as usage country and saves it, publishes the
		   	    	    // Region looked up for that record, then refreshes the text resources.
		   	    	    initialDB.setUsageCountry(country);
		   	    		initialDB.save();
				    	regionSelected.setValue(region);
				    	ATextResource.refresh();
		   	    	  }
		   	    	});
			      }
			    }
		      }
		    }
			
		  if (initialDB != null)
		  {
			  // Preselects the toggle whose record equals the stored usage country.
			  for (Toggle btn : group.getToggles()) 
			  {
				 String selectedCountry = initialDB.getUsageCountry();
				 if (selectedCountry != null)
				 {
     			   if (((String) btn.getUserData()).equals(selectedCountry)) btn.setSelected(true);
				 }
			  }	
	  	   }
	       getChildren().add(grid);
	}
}
