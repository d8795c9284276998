package ch.mbh.faplan.control;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.control.ALibFocusListener;
import ch.mbh.faplan.command.CommandCalculate;
import ch.mbh.faplan.gui.FaplanFrame;
import ch.mbh.faplan.project.Position;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanConstants;

import com.dradaren.ancoGraphics.utils.I_GraphicElement;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * The focus listener of Fifth Elephant.
 * The focus listener observes all screen elements (input fields and buttons)
 * and reacts on specific keys like ENTER and F-keys.
 * 
 */
public class FaplanFocusListener
	extends ALibFocusListener
	implements FaplanConstants
{
	/** Initial capacity of hashtables. */
	private static final int INITIAL_CAPACITY = 30;
	
    	/** The current position. */
    	protected Position mPosition = null;
    
    	/** Properties of STKE. */
    	protected FaplanProperties mProperties = null;

    	/** The frame used for graphical data output. */
	private FaplanFrame mGUI = null;

	
	/**
	 * Default constructor. Sets the listener in the global constants.
	 */
	public FaplanFocusListener()
	{
	    	// Frame and properties stay null until they are set later.
	    	super();
		ALibGlobals.setFocusListener(this);
	}

	
	/**
	 * Main constructor.
	 * 
	 * @param pFrame STKE frame
	 * @param pProperties STKE properties
	 */
	public FaplanFocusListener(FaplanFrame pFrame, FaplanProperties pProperties)
	{
	    	mGUI = pFrame;
	    	mProperties = pProperties;
		// Registered globally only after the frame and properties are stored.
		ALibGlobals.setFocusListener(this);
	}

	
	/**
	 * Set the main frame in this class.
	 * 
	 * NOTE:<br>
	 * The FocusListener for the Swing implementation is realized as
	 * extension of this class FaplanFocusListener, where the GUI is
	 * stored in its own variable mGUI.
	 * 
	 * @param pGUI The main frame for e.g. getting/setting fields.
	 */
	public void setGUI(FaplanFrame pGUI)
	{
	    	mGUI = pGUI;
	}
	
	
	/**
	 * Action for the delete key. Always returns true.
	 */
	protected boolean actionDelete()
	{
	    	return true;
	}
	
	
	/**
	 * Action for the escape key. Always returns true.
	 */
	protected boolean actionEscape()
	{
	    	return true;
	}
	
	
	/**
	 * Evaluate the input values from an input field.
	 * 
	 * @param pField The input field can be AInputField or borders.
	 */
	protected void evaluateField(AInputField pField)
	{
	    	// Position and frame must be set before any field loses focus. Otherwise the catch
	    	// below reports the failure.
	    	boolean changedProductSelection = false;
	    	boolean changedPositionName = false, updateCalculation = false;
	    	try
	    	{
		    	// The field ID selects which position value is written. Unknown IDs only update
		    	// the changed flags.
		    	int theFieldID = pField.getFieldID();

		    	switch (theFieldID)
		    	{
		    		// ********************************************************************
		    		// Position name
		    		case FOCUS_POSITION_NAME:
		    		{
			    		String positionName = pField.getStringValueWhenFocusLost();
			    		mPosition.setNewPositionName(positionName);
			    		mGUI.getPositionPanel().setFields();
					// Returns before the changed flags are copied, so a rename alone does not set
					// them here.
					return;
		    		}
		    			
		    		// ********************************************************************
		    		// Number of positions
		    		case FOCUS_POSITION_NUMBER:
		    		{
			    		int numberOfPositions = pField.getIntegerValueWhenFocusLost();
			    		// Counts below 1, including 0 and negatives, are stored as 1.
			    		if (numberOfPositions < 1)
			    		{
			    	    		mPosition.setNumberOfPositions(1);
			    	    		break;
			    		}
			    		mPosition.setNumberOfPositions(numberOfPositions);
			    		break;
		    		}
		    			
		    		// ********************************************************************
		    		// Element length
		    		case FOCUS_POSITION_LENGTH:
		    		{
		    		    	FaplanProperties properties = (FaplanProperties) ALibGlobals.getProperties();
		    		    	// Scaled by the measuring factor of the global properties and
		    		    	// truncated toward zero. With a factor of 1000, 2.5 becomes 2500 and
		    		    	// 0.0015 becomes 1.
		    		    	int newLength = (int)(pField.getDoubleValueWhenFocusLost() * properties.getMeasuringFactor());
		    		    	// Only a real change of the stored length updates the graphics and
		    		    	// recalculates.
		    		    	if (newLength != mPosition.getElementLength())
		    		    	{
		    		    	    	mPosition.setElementLength(newLength);
		    		    	    
			    		    // Iterates over a copy, so update() may alter the position's draw list
			    		    // without disturbing this loop.
			    		    Vector<I_GraphicElement> list = new Vector<I_GraphicElement>(mPosition.getDrawList());
			    			for (I_GraphicElement ge : list)
			    		    	{
			    		    		ge.update(pField);
			    			}

		    		    	    	updateCalculation = true;
		    		    	}
		    			break;
		    		}

		    		// ********************************************************************
		    		// FE number
		    		case FOCUS_POSITION_FE_NUMBER:
		    		{
		    		    	mPosition.setFeNumber(pField.getStringValueWhenFocusLost());
		    		    	break;
		    		}
		    		
		    		// ********************************************************************
		    		// End date
		    		case FOCUS_POSITION_FE_ENDDATE:
		    		{
		    		    	mPosition.setEndDate(pField.getStringValueWhenFocusLost());
		    		    	break;
		    		}
		    		
		    		// ********************************************************************
		    		default:
		    			// Do nothing
		    	}
	    		
	    		// Both this listener and the position take the field's flag, which may set them to
	    		// false.
	    		setChanged(pField.getChangedFlag());
	    	    	mPosition.setChanged(pField.getChangedFlag());
	    	    	if (updateCalculation)
	    	    	{
	    	    	    	// The calculation is marked not ok, which disables dependent
	    	    	    	// components, before CommandCalculate runs.
	    	    	    	FaplanCalculationListener.getInstance().notifyCalculationState(null, false);
	    	    	    	CommandCalculate.getInstance().doIt();
	    	    	}
	    	}
	    	catch (Exception ex)
	    	{
	    		// Any failure is printed and the error log shown, rather than being passed on to
	    		// the event dispatcher.
	    		ex.printStackTrace();
	    		ATrace.showErrorLog();
	    	}
	}


	/**
	 * Method called when a focus gained event occurs.
	 */
	@Override
	public void focusGained(FocusEvent event)
	{
		// Avoid direct access to disabled fields:
		Object source = event.getSource();
		// Non-editable input fields never reach the base class, so they do not become the current
		// focus.
		if (source instanceof AInputField)
		{
			AInputField field = (AInputField) source;
			if (!field.isEditable())
			{
				return;
			}
		}

		super.focusGained(event);
		mCurrentFocus.getFieldID();
	}


	/**
	 * Set the current position.
	 * 
	 * @param pPosition The current position.
	 */
	public void setPosition(Position pPosition)
	{
	    	mPosition = pPosition;
	}

	
	/**
	 * Method called when a keyPressed event occurs.
	 */
	@Override
	public void keyPressed(KeyEvent pKeyEvent)
	{
		super.keyPressed(pKeyEvent);
		AInputField field = null;
		
		switch(pKeyEvent.getKeyCode())
		{
			// ********************************************************************
			default:
				if (!isFunctionKeyPressed()
					&&  pKeyEvent.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
				{
					if (pKeyEvent.getSource() instanceof AInputField)
					{
						field = (AInputField) pKeyEvent.getSource();
						int theFieldID = field.getFieldID();
						switch (theFieldID)
						{
							default:
							break;
						}
					}
					
				}
				break;
		}
	}

	
	/**
	 * Method called when a keyReleased event occurs.
	 */
	@Override
	public void keyReleased(KeyEvent pKeyEvent)
	{
		super.keyReleased(pKeyEvent);
		// Key releases from other sources are handled by the base class only.
		if (!(pKeyEvent.getSource() instanceof AInputField))
		{
			return;
		}
		AInputField field = (AInputField) pKeyEvent.getSource();

		int theFieldID = field.getFieldID();
		switch (theFieldID)
		{
			// ********************************************************************
			// Position name: at most 10 characters
			case FOCUS_POSITION_NAME:
			    	String posName = field.getText();
			    	// Position names are limited to 10 characters. A longer text beeps and is
			    	// cut to its first 10 characters.
			    	if (posName.length() > DEFAULT_POSITIONNAME_LENGTH)
			    	{
			    	    	Toolkit.getDefaultToolkit().beep();
			    	    	field.setText(posName.substring(0, DEFAULT_POSITIONNAME_LENGTH));
			    	}
				break;

			default:
				break;
		}
	}	

}
