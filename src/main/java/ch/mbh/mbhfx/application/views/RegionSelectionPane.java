/*
 * Shows one flag button per region record of the configuration at configPath, in a grid of up to
 * four per row, each with its record name below. Clicking a button stores that record as the usage
 * country in the configuration file and publishes the matching Region through regionSelected,
 * which callers observe via regionSelectedListener. Both constructors register the text resource
 * and build the controls at once; the second also scales the flag images by a percentage.
 */
package ch.mbh.mbhfx.application.views;

import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.config.AInitialDB;
import ch.mbh.mbhfx.application.DefaultApplicationFX;
import ch.mbh.mbhfx.application.views.menu.RegionLanguageConversion;

import java.io.InputStream;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public class RegionSelectionPane extends VBox implements RegionLanguageConversion
{
	private String     configPath;
    /**
     * Columns per grid row; with 4, the fifth shown record goes to column 0 of row 1.
     */
    private static int maxInRow = 4;
    
    private AInitialDB  initialDB;
    
    private ObjectProperty<Region>  regionSelected = new SimpleObjectProperty<Region>();
    
    /**
     * Scale in percent; -1, or any value of zero or below, keeps the natural image size.
     */
    private Integer imgWidth = new Integer(-1);
    
    
    /**
     * contructor
     * use the default image size
     * 
     * @param pConfigPath
     */
    public RegionSelectionPane(String pConfigPath)
    {
    	this.configPath = pConfigPath;
    	
		ATextResource.addResource("resources.mbhFXResource");
		
		initControls();
    }
    
    /**
     * Constructor
     * 
     * @param pConfigPath
     * @param imageWidthPercentage  -> width in percentage
     */
    public RegionSelectionPane(String pConfigPath, Integer imageWidthPercentage)
    {
    	this.imgWidth = imageWidthPercentage;
        this.configPath = pConfigPath;
        
		ATextResource.addResource("resources.mbhFXResource");
		
		initControls();
    }    
    
    /**
     * initialize all controls
     */
    private void initControls()
    {
    	setPadding(new Insets(20, 20 ,20, 20));
    	setSpacing(20);
    	setAlignment(Pos.BOTTOM_LEFT);
    	
    	GridPane grid = new GridPane();
        grid.setHgap(50);
        grid.setVgap(50);
        
    	int colIdx = 0;
    	int rowIdx = 0;
    	
    	// Kept in a field so the click handlers can save the chosen country back.
    	initialDB = AInitialDB.load(configPath);
        String[] records = initialDB.getRecords();
        for (int i = 0; i < records.length; i++)
        {
		    // Looked up once per record and captured by the click handler; the record name also
		    // serves as the button's user data.
		    Region  region = regionMap.get(records[i]);
	        String  countryCode = initialDB.getCountryCode(records[i]);
	        
	        final Button btn = new Button();
		    btn.setUserData(records[i]);
		    
		    Image image = null;
			// A missing icon makes getResourceAsStream return null and the Image constructor
			// throw; the exception is caught, image stays null and that record gets no cell.
			try (InputStream iconStream = DefaultApplicationFX.class.getResourceAsStream("icons/" + countryCode + ".png"))
			{
				image = new Image(iconStream);
			}
			catch (Exception ex)
			{
				System.out.println("RegionSelectionPane.initControls()->Exception: " + countryCode);
			}
			if (image != null)
			{
				ImageView imgView;
		        imgView = new ImageView(image);
		        if (imgWidth.intValue() > 0)
		        {
		            imgView.preserveRatioProperty();
		            // Example: a 200 by 120 icon at 50 percent is fitted to 100 by 60.
		            imgView.setFitWidth((imgView.getImage().getWidth() * imgWidth.intValue()) / 100.0);
		            imgView.setFitHeight((imgView.getImage().getHeight() * imgWidth.intValue()) / 100.0);
		        }
		        btn.setGraphic(imgView);
				btn.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
				btn.setOnAction((event) ->
				{
				    String  country = (String)btn.getUserData();
				    
					// A record named "Default" or an empty one is neither saved nor published.
					if (country !=null && country.length() > 0 && country.equals("Default") == false)
					{
						initialDB.setUsageCountry(country);
						initialDB.save();
						// ObjectProperty notifies listeners only when the value changes, so
						// clicking the already selected region again fires no change.
						regionSelected.set(region);
					}
				});

				Label label = new Label(records[i]);
				
				VBox    vbox = new VBox(5);
				vbox.getChildren().addAll(btn, label);
				vbox.setAlignment(Pos.BOTTOM_LEFT);
				GridPane.setValignment(vbox, VPos.BOTTOM);
				
				// Only records with an icon advance colIdx, so skipped records leave no gaps in
				// the grid.
				if (colIdx < maxInRow)
				{
					grid.add(vbox, colIdx, rowIdx);
					colIdx++;
				}
				else
				{
					colIdx = 0;
					rowIdx++;
					grid.add(vbox, colIdx, rowIdx);
					colIdx++;
				}
			}
        }
        getChildren().addAll(grid);
    }
    
    /**
     * provides the event listener for region changes
     * 
     * @return SimpleObjectProperty<Region>
     */
    public ObjectProperty<Region> regionSelectedListener()
    {
    	return regionSelected;
    }
}
