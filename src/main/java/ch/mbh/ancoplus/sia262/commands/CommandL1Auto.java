package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

/**
 * This <i>Command</i> sets the mode L1_AUTO
 *
 * @stereotype workflowcommand
 */
public class CommandL1Auto extends ACommand
{
	/**
	 * Name der Klasse, nur für Logging.
	 */
	public static final String className = "CommandL1Auto";
	
	private static final boolean enableLogOutput = false;
	
	private static final int logLevel = 1;
	
	/**
	 * Logging hook for a function name; output is disabled.
     * @param pFktName      Name der Funkion, die dieses Log erzeugt
	 */
	 private void log(String pFktName)
	{
	}
	
	/**
	 * Logging hook for a function name with additional information; output is disabled.
	 * @param pFktName      Name der Funkion, die dieses Log erzeugt
	 * @param pInfo		    Information
	 */
	private void log(String pFktName, String pInfo)
	{
	}
	
	/**
	 * Logs functionname with additional information, if the level is enabled.
     * @param pFktName      Name der Funkion
	 * @param pInfo		    Information
	 * @param pLevel	    Loglevel dieser Meldung
	 */
	private void log( String pFktName, String pInfo, int pLevel)
	{
		// Forwards only messages with level 1 or lower.
		if( logLevel >= pLevel)
		{
			log( pFktName, pInfo);
		}
	}
	
	/**
	 * Constructs this <code>CommandL1Auto</code>.
	 */
	public CommandL1Auto()
	{
		super(ATextResource.getText("MODE_L1_AUTO"), false);
       
        log( "CommandL1Auto");
       
        // textInit reads the name key, so setNameKey must come before it.
        setNameKey("MODE_L1_AUTO");
		textInit();
	}

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#doIt()
 */
	public void doIt()
	{
		log( "doIt()");
		
		APosition position = (APosition) ALibGlobals.getProjectNode();
		// The command's name key itself is stored as the L1 mode. Changing "MODE_L1_AUTO" changes
		// the stored mode value.
		position.setAncoplusSchubL1mode( getNameKey());  
		
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		ancoPLUSFrame.updateCalculation( true);
		ancoPLUSFrame.setChangedGlobal( true);
		
        textInit();
	}

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#undoIt()
 */	
	public void undoIt()
	{	
		log( "undoIt()");
	}
	
/*
 * (non-Javadoc)
 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
 */	
	public void update( Observable o, Object pArg)
	{
		log( "update()");	
		textInit();
	}
	

   /**
	* Updates the menu name to indicate the current mode.
	*/
	@Override
	public void textInit()
	{
	   log( "textInit()");	
	   
	   // The label comes from the name key set in the constructor.
	   String lLabel = ATextResource.getText( getNameKey()); 								
	   
	   log( "textInit()", "Label = " + lLabel); 
	   
	   setName(lLabel);
	}	

}
