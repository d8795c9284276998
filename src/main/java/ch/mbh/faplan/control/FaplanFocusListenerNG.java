package ch.mbh.faplan.control;

import ch.aliter.jALib.ALibGlobals;
import ch.mbh.faplan.gui.FaplanFrameNG;
import ch.mbh.faplan.properties.dao.FaplanProperties;

/**
 * The focus listener for the Swing implementation
 * of Fifth Elephant.
 * A new focus listener for Swing is created here as extension of
 * the original FaplanFocusListener. The frame is passed to the
 * base class, and is stored in this class, too.
 * 
 * 
 */
public class FaplanFocusListenerNG
	extends FaplanFocusListener
{
    	/** The frame used for graphical data output. */
	private FaplanFrameNG mGUI = null;


	/**
	 * Main constructor.
	 * 
	 * @param pFrame STKE frame
	 * @param pProperties STKE properties
	 */
	public FaplanFocusListenerNG(FaplanFrameNG pFrame, FaplanProperties pProperties)
	{
	    	// The frame goes into both mGUI fields: the base class field through super, this
	    	// class's field below.
	    	super.setGUI(pFrame);
	    	mGUI = pFrame;
	    	mProperties = pProperties;
		ALibGlobals.setFocusListener(this);
	}
	
	
	/**
	 * Set the main frame in this class.
	 * 
	 * NOTE:<br>
	 * The GUI is stored in the variable mGUI of this class only,
	 * not in the base class.
	 * 
	 * @param pGUI The main frame for e.g. getting/setting fields.
	 */
	public void setGUI(FaplanFrameNG pGUI)
	{
	    	// Only this class's field changes. The base class keeps the frame given at
	    	// construction.
	    	mGUI = pGUI;
	}
	

}
