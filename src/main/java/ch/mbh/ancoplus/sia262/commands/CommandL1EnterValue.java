package ch.mbh.ancoplus.sia262.commands;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.commands.ACommand;
import ch.mbh.ancoplus.sia262.gui.LoadPanelSchub;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.gui.AMainFrameGUI;

import java.util.Observable;

/**
 * This <i>Command</i> sets the mode L1_EnterValue
 *
 * @stereotype workflowcommand
 */
public class CommandL1EnterValue extends ACommand
{
	/**
	 * Name der Klasse, nur für Logging.
	 */
	public static final String className = "CommandL1EnterValue";
	
	private static final boolean enableLogOutput = false;
	
	private static final int logLevel = 1;
	
	private AInputField mInputField = null; 
	/**
	 * The <code>LoadPanel</code> where this belongs to.
	 */
	private LoadPanelSchub mParent = null;
	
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
		// Forwards only messages with level 1 or lower. The target log methods have empty bodies.
		if( logLevel >= pLevel)
		{
			log( pFktName, pInfo);
		}
	}
	
	/**
	 * Constructs this <code>CommandL1EnterValue</code>.
	 * @param pParent the <code>LoadPanel</code>, in which this command is used
	 */
	public CommandL1EnterValue( LoadPanelSchub pParent)
	{
		super(ATextResource.getText("MODE_L1_ENTER_VALUE"), false);

        log( "CommandCoefficientKvEnterValue()");
       
        setNameKey("MODE_L1_ENTER_VALUE");	
		
		mParent = pParent;	
		
		textInit();
	}

/*
 * (non-Javadoc)
 * @see ch.aliter.jALib.commands.ACommand#doIt()
 */
	public void doIt()
	{
		log( "doIt");
		
		APosition position = (APosition) ALibGlobals.getProjectNode();
		// The command's name key itself is stored as the L1 mode. Changing "MODE_L1_ENTER_VALUE"
		// changes the stored mode value.
		position.setAncoplusSchubL1mode( getNameKey());  
		
		AMainFrameGUI ancoPLUSFrame = (AMainFrameGUI) ALibGlobals.getFrameObject();
		ancoPLUSFrame.updateCalculation( true);
		ancoPLUSFrame.setChangedGlobal( true);
		
        textInit();
        
        // Runs after recalculation and needs the LoadPanelSchub from the constructor to be
        // non-null.
        mParent.setFocusL1();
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
	
// Documentation at interface
	@Override
	public void textInit() 
	{
	   log( "textInit()");  
		
	   // Uses the literal key rather than getNameKey(), so both must be kept equal.
	   String lLabel = ATextResource.getText( "MODE_L1_ENTER_VALUE");
	   
	   log( "textInit", "Label = " + lLabel, 1); 

	   setName( lLabel);
	   
	}	

}
