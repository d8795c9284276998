package ch.mbh.eList.control;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.control.ALibFocusListener;
import ch.mbh.eList.Defines;
import ch.mbh.eList.Globals;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;

import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

/**
 * FocusListener for the Editliste system.<br/>
 * 
 * 
 */
public class EListFocusListener extends ALibFocusListener implements Defines {

	private static final int INITIAL_CAPACITY = 30;
	
	private APosition 			mPosition = null;
	private AProperties 		mProperties = null;
	private AIronListFrame 		mIronListFrame = null;
	private A_IronListModel 	mIronListModel = null;
	/**
	 * True while the minimum-length error is on the status line. The next successful length update
	 * clears both.
	 */
	private boolean				mIsErrorMessage = false;
	
	/**
	 * Constructor.
	 * 
	 * @param	pPosition		The position object which have to be handled.
	 */
	public EListFocusListener(APosition pPosition, AProperties pProperties) {
		super();
	
		mPosition = pPosition;
		mProperties = pProperties;
	}

	/**
	 * Method to set the IronList frame for this position.
	 *  
	 * @param	pIronListFrame			The IronList frame to set.
	 */
	public void setGUI(AIronListFrame pIronListFrame) {
		mIronListFrame = pIronListFrame;
	}

	/**
	 * Does nothing by default in this application.
	 * 
	 * @return	<code>true</code> for evaluation of keyboard event, otherwise
	 * 			<code>false</code>.
	 */
	protected boolean actionDelete() {
		return true;
	}

	/**
	 * Does nothing by default in this application.
	 * 
	 * @return	<code>true</code> for evaluation of keyboard event, otherwise
	 * 			<code>false</code>.
	 */
	protected boolean actionEscape() {
		return true;
	}
	
	/**
	 * Evaluates the field.
	 * 
	 * @param 	pField		The AInputField.
	 */
	public void evaluateField(AInputField pField) {
		String				theSaveValue = null;	
		String				theFormNumber = null;
		String				theBeginTerminator = null;
		String				theEndTerminator = null;
		String				theAccessories = null;
		String				theExpert = null;
		String				thePositionName = null;
		String				theTextValue = null;
		boolean				theChangedPositionName = false;
		boolean				theChangedProductSelection = false;
		int 				theFieldID = 0;
		int					theSaveValueInt = 0;
		int					theBRFactor = 0;
		int					theNumberOfPositions = 0;
		
		try {
			theFieldID = pField.getFieldID();
			
			System.out.println("src-core..EListFocusListener" +
					".evaluateField(begin): " + theFieldID);
			
			switch (theFieldID) {
				case POS:
				case FOCUS_SECONDARY_POSITION_NAME:
					thePositionName = pField.getStringValueWhenFocusLost();
					// The name is applied only once a frame is set. Both name cases then go on to
					// the shared change handling below.
					if (mIronListFrame != null) {
						mPosition.setNewPositionName(thePositionName);
						System.out.println("src-core..EListFocusListener.evaluateField(" + 
								POS + ") field=" + pField.getLastValue());
						mIronListModel.evaluateFieldOnFocusLost(pField);
						theChangedPositionName = true;
					}
					break;
				case FOCUS_POSITION_NAME_CUSTOMER:
					theTextValue = pField.getStringValueWhenFocusLost();
					mPosition.setCustomerPositionName(theTextValue);
					break;
				case FOCUS_POSITION_NUMBER:
					theNumberOfPositions = pField.getIntegerValueWhenFocusLost();
					// Counts below 1 are stored as 1, so 0 or -3 becomes 1.
					if (theNumberOfPositions < 1) {
						mPosition.setNumberOfPositions(1);
					} else {
						mPosition.setNumberOfPositions(theNumberOfPositions);
					}
					break;
				case FOCUS_BOX_NUMBER:
					mIronListModel.evaluateFieldOnFocusLost(pField);
					break;
				case FOCUS_POSITION_BUILDING_PART_LENGTH:
					mIronListModel.evaluateFieldOnFocusLost(pField);
					break;
				case FOCUS_BUILDING_PART_NUMBER:
					mIronListModel.evaluateFieldOnFocusLost(pField);
					break;
				case FOCUS_POSITION_FE_NUMBER:
					theTextValue = pField.getStringValueWhenFocusLost();
					mPosition.setFeNumber(theTextValue);
					break;
				case FOCUS_POSITION_FE_ENDDATE:
					theTextValue = pField.getStringValueWhenFocusLost();
					mPosition.setEndDate(theTextValue);
					break;
				case FOCUS_POSITION_TEXT:
					theTextValue = pField.getStringValueWhenFocusLost();
					mPosition.setPositionText(theTextValue);
					break;
				case FOCUS_IRON_SHAPE_PRIMARY_INPUT_FIELD:
				case FOCUS_IRON_SHAPE_SECONDARY_INPUT_FIELD:
					theSaveValue = pField.getLastValue();
					theTextValue = pField.getStringValueWhenFocusLost();

					// Value was not changed
					if (!pField.getChangedFlag()) {
						// Unmark only if no change of the length. 
						mIronListModel.unmarkLength(pField);
						break;
					}
					
					// The value of the field was changed
					if (mIronListModel.updateIronShape(pField)) {
						// Shape computation after change was successfully.
						mProperties.setFormNumber("");
						theChangedProductSelection = true;
						if (mIsErrorMessage) {
							mIsErrorMessage = false;
							mIronListFrame.clearStatusMessage();
						}
					} else {
						// Shape computation with error.
						theSaveValue = theSaveValue.replace("'", "");
						theSaveValueInt = Integer.parseInt(theSaveValue);
						if (theSaveValueInt < Globals.getMinLength()) {
							// Fix the length on the minimum.
							theSaveValueInt = Globals.getMinLength();
							theSaveValue = String.valueOf(theSaveValueInt);
						} 

						// Set the field value to the last value.
						pField.setValue(theSaveValue);
						// Update shape with restored length
						mIronListModel.updateIronShape(pField);
						// Show error message on status line.
						mIronListFrame.writeStatusMessage(ATextResource.getText("ERROR_MINIMAL_LENGTH"));
						mIsErrorMessage = true;
					}
					break;
					
				case FOCUS_SHAPE:
					theFormNumber = pField.getStringValueWhenFocusLost();
					if ((theFormNumber != null) &&
							(theFormNumber.length() > 0)) {
						mIronListModel.clearGraphic();
						mIronListModel.drawShape(theFormNumber);
						// The field is emptied after drawing. Returning here skips the shared
						// change handling.
						pField.setValue("");
						theChangedProductSelection = true;
					}
					return;
					
				case FOCUS_BEGIN_TERMINATOR:
					// Typed terminators are ignored while the terminator dialog is showing. Input
					// is upper-cased before the comparison, so "ab" matches a stored "AB".
					if (!mIronListModel.isTerminatorDialogShowing()) {						
						theBeginTerminator = pField.getStringValueWhenFocusLost().toUpperCase();
						if (!theBeginTerminator.equals(mPosition.getTerminatorBeginType())) {
							mIronListModel.setTerminator("begin", theBeginTerminator, true);
							theChangedProductSelection = true;
						}
					}
					break;
				case FOCUS_END_TERMINATOR: 
					if (!mIronListModel.isTerminatorDialogShowing()) {
						theEndTerminator = pField.getStringValueWhenFocusLost().toUpperCase();
						if (!theEndTerminator.equals(mPosition.getTerminatorEndType())) {
							mIronListModel.setTerminator("end", theEndTerminator, true);
							theChangedProductSelection = true;
						}
					}
					break;
				case FOCUS_ACCESSORIES: 
					theAccessories = pField.getStringValueWhenFocusLost().toUpperCase();
					if (!theAccessories.equals(mPosition.getAccessoriesType())) {
						mIronListModel.setAccessories(theAccessories);
						theChangedProductSelection = true;
					}
					break;
			
				case FOCUS_ACCESSORIES_COMMENT: 
					theTextValue = pField.getStringValueWhenFocusLost();
					mPosition.setAccessoriesComment(theTextValue);
					break;
			
				case FOCUS_SHAPEDB_FORMNUMBER: 
					theFormNumber = pField.getStringValueWhenFocusLost();
					mProperties.setFormNumber(theFormNumber);
					break;
					
				case FOCUS_BD_FACTOR:
					theBRFactor = pField.getIntegerValueWhenFocusLost();
					mProperties.setBRFactor(theBRFactor);
					break;
					
				case FOCUS_PROJECT_NUMBER:
					theTextValue = pField.getStringValueWhenFocusLost();
					break;
					
				case FOCUS_PROJECT_NAME:
					theTextValue = pField.getStringValueWhenFocusLost();
					break;
					
				case FOCUS_PROJECT_BUILDING_PART:
					theTextValue = pField.getStringValueWhenFocusLost();
					break;
					
				case FOCUS_PROJECT_PLAN_NUMBER:
					theTextValue = pField.getStringValueWhenFocusLost();
					break;
					
				case FOCUS_PROJECT_CREATION_DATE:
					theTextValue = pField.getStringValueWhenFocusLost();
					break;
					
				case FOCUS_PROJECT_EXPERT:
					theExpert = pField.getStringValueWhenFocusLost();
					// Engineer has change the password.
					if (pField.getChangedFlag()) {
						// The expert value is written to the properties file right away, and only
						// when the field changed.
						mProperties.setExpert(theExpert);
						mProperties.saveProperties();
					}
					break;
			}
		
			// Set in the selection field if there was a change.
			setChanged(pField.getChangedFlag());
			
			if (isChanged() && (mIronListFrame != null)) {
				// Changes was made on the fields.
				mIronListModel.setChanged();
				
				if (theChangedProductSelection) {
					// Update the selection panel.
					mIronListFrame.getSelectionPanel().setFields(mPosition);
				}
				if (theChangedPositionName) {
					// Update the position panel.
					mIronListFrame.getPositionPanel().setFields();
				}
			}
			
			// Reset the flag.
			setChanged(false);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		
		System.out.println("src-core..EListFocusListener.evaluateField(end)");
	}

	/**
	 * Set the focus field.
	 * 
	 * @param	pEvent			The focus event.
	 */
	@Override
	public void focusGained(FocusEvent pEvent) {
		super.focusGained(pEvent);
	
		// mCurrentFocus is read only after super.focusGained has run.
		int theFieldID = mCurrentFocus.getFieldID();
		
		switch (theFieldID) {
		case FOCUS_IRON_SHAPE_PRIMARY_INPUT_FIELD:
		case FOCUS_IRON_SHAPE_SECONDARY_INPUT_FIELD:
			mIronListModel.markLength(mCurrentFocus);
			break;
		}

		// Evaluate the actions depending to the focus field.
		mIronListModel.evaluateFieldOnFocusGained(pEvent);
	}
	
	/**
	 * Set the position data object.
	 * 
	 * @param	pPosition			The position object.
	 */
	public void setPosition(APosition pPosition) {
		mPosition = pPosition;
	}
	
	/**
	 * Sets the IronList model for this position.
	 * 
	 * @param	pIronListModel	The Iron list model to set.
	 */
	public void setIronListModel(A_IronListModel pIronListModel) {
		mIronListModel = pIronListModel;
	}
	
	/**
	 * Evaluates the function keys. Call the method present in the super class
	 * and does additional tasks
	 * 
	 * @param 	pKeyEvent			The key event.
	 */
	@Override
	public void keyPressed(KeyEvent pKeyEvent) {
		super.keyPressed(pKeyEvent);
		
		switch (pKeyEvent.getKeyCode()) {
			case KeyEvent.VK_ALT: 
				ATrace.showTraceLog();
				break;
			default:
				break;
		}
		
		// Only keys with a defined character are of interest.
		if (isFunctionKeyPressed() || (pKeyEvent.getKeyChar() == KeyEvent.CHAR_UNDEFINED)) {
			return;
		}
		
		if (pKeyEvent.getSource() instanceof AInputField) {
			AInputField theInputField = (AInputField) pKeyEvent.getSource();
			int theFieldID = theInputField.getFieldID();
		
			switch (theFieldID) {
				case FOCUS_SHAPEDB_FORMNUMBER:
					if (pKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter applies the form number without waiting for focus loss. Escape
						// does nothing here.
						mProperties.setFormNumber(theInputField.getStringValueWhenFocusLost());
					} else if (pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
					}
					break;
					
				case FOCUS_BD_FACTOR:
					if (pKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter stores the factor and then closes with 632. Escape closes with
						// 633, the same codes the action listener's property handler uses.
						mProperties.setBRFactor(theInputField.getIntegerValueWhenFocusLost());
						mIronListModel.disposeBDDialog(ACTION_BD_DIALOG_OK);
					} else if (pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
						// Cancels the dialog
						mIronListModel.disposeBDDialog(ACTION_BD_DIALOG_CANCEL);
					}
					break;
	
				case FOCUS_BOX_NUMBER:
					mIronListModel.evaluateFieldOnKeyPressed(pKeyEvent);
					break;
				case FOCUS_POSITION_BUILDING_PART_LENGTH:
					mIronListModel.evaluateFieldOnKeyPressed(pKeyEvent);
					break;
				case FOCUS_BUILDING_PART_NUMBER:
					mIronListModel.evaluateFieldOnKeyPressed(pKeyEvent);
					break;
			}
		}
	}

	/**
	 * Definition of the key released process.
	 */
	@Override
	public void keyReleased(KeyEvent pKeyEvent) {
		super.keyReleased(pKeyEvent);

		if (pKeyEvent.getSource() instanceof AInputField) {
			AInputField theInputField = (AInputField) pKeyEvent.getSource();
			int theFieldID = theInputField.getFieldID();
		
			switch (theFieldID) {
				case POS:
					String theText = theInputField.getText();
					// The position name is limited to 8 characters. Each key release past that
					// beeps and cuts the text back to 8 characters.
					if (theText.length() > DEFAULT_POSITIONNAME_LENGTH) {
						Toolkit.getDefaultToolkit().beep();
						theInputField.setText(theText.substring(0, DEFAULT_POSITIONNAME_LENGTH));
					}
					break;
			}
		}
	}
	
}
