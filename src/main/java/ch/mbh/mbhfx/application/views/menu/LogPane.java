/*
 * Shows the application's log file in a text area above a send button. The constructor builds the
 * controls and then loads the file once.
 */
package ch.mbh.mbhfx.application.views.menu;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.properties.dao.ALibPropertiesDAO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;

public class LogPane extends VBox
{
  protected TextArea log = new TextArea();
  protected Button   btnSend = new Button();
  
  
  // Constructor
  public LogPane()
  {  
	 initControls(); 
     bindControls();
     loadData();
  }
  
	private void initControls()
	{
		setSpacing(5);
		setAlignment(Pos.CENTER_RIGHT);
		
		btnSend.setText(ATextResource.getText("BUTTON_SEND"));

		getChildren().addAll(log, btnSend);
	
		log.setPrefSize(600, 700);
	}
	
	public void loadData() 
	{
	    BufferedReader br = null;
	    String logFilename = "";
	    try 
	    {
	        String logPath = System.getProperty("logfilename");
	    	// The configured log path replaces the value read from the system property. Example:
	    	// application " My App " is trimmed and stripped of spaces to "MyApp", giving
	    	// "<logPath>/MyApp.log".
	    	logPath = ((ALibPropertiesDAO) ALibGlobals.getProperties()).getLogPath();
     	    String application = ((ALibPropertiesDAO) ALibGlobals.getProperties()).getApplication().trim();
     	    application = application.replaceAll(" ", "");	    	
     	    logFilename = logPath + "/" + application + ".log";
    	    
	    	FileInputStream fis = new FileInputStream(logFilename);
	        br = new BufferedReader(new InputStreamReader(fis));
	   
		    // The whole file is read in one go and decoded as UTF-8.
		    byte[] encoded = Files.readAllBytes(Paths.get(logFilename));
		    log.setText(new String(encoded, "UTF-8"));
	 
		    br.close();
		    fis.close();
	 
	    } 
	    catch (Exception fnf) 
	    {
          // Any failure, such as a missing file, leaves the text area as it was and only prints
          // the attempted file name.
          System.out.println("Logfile not found: " + logFilename);	
	    } 
	}
	
	public void bindControls()
	{
	}

    public TextArea getLogText()
    {
   	 return log;
    }
}
