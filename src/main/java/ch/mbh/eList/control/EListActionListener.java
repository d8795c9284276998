/*
 * Turns Swing events for one iron-list position into calls on the iron-list model, the main frame
 * and the project tree. Action, item and property events are matched against integer command codes
 * or property names and sent to the model, and each edit that changes data calls setChanged(true)
 * from the base class. Mouse enter and exit mark and unmark shape elements, and the isMarked flag
 * pairs each mark with one unmark. The handlers use the frame, tree and model fields without null
 * checks, so setGUI and setModels must be called before events arrive.
 */
package ch.mbh.eList.control;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.config.AInitialDB;
import ch.aliter.jALib.project.control.ALibActionListener;
import ch.aliter.jALib.project.gui.AProjectTreePanel;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.commands.CommandSwitchPrimaryPanel;
import ch.mbh.eList.commands.CommandSwitchSecondaryPanel;
import ch.mbh.eList.commands.ToolBarCommandPlan;
import ch.mbh.eList.gui.AIronListFrame;
import ch.mbh.eList.model.A_IronListModel;
import ch.mbh.eList.model.StandardModel;

import com.dradaren.ironList.elistdb.AProduct;
import com.dradaren.ironList.elistdb.AProductGroup;
import com.dradaren.ironList.project.APosition;
import com.dradaren.ironList.properties.dao.AProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;

/**
 * The ActionListener for the Eilistung application.
 * 
 */
public class EListActionListener extends ALibActionListener 
		implements Defines, MouseListener {

	/**
	 * The position that the handlers read and edit. setPosition can replace it, so it may differ
	 * from the position the model holds.
	 */
	private APosition 			mPosition = null;
	/**
	 * Set only by the two-argument constructor. It supplies the config dir, vendor address,
	 * process ID and form number used below.
	 */
	private AProperties 		mProperties = null;
	private AIronListFrame 		mIronListFrame = null;
	private A_IronListModel 	mIronListModel = null;
	/**
	 * Taken from the frame in setGUI. It is used to delete the position's node and to count the
	 * remaining positions.
	 */
	private AProjectTreePanel	mProjectTree = null;
	/**
	 * True from a mouseEntered that marked elements until the next mouseExited. While it is set,
	 * further enter events are ignored.
	 */
	private boolean				isMarked = false;
	
	/**
	 * Constructor.
	 */
	public EListActionListener(APosition pPosition) {
		super();

		mPosition = pPosition;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param pPosition
	 * @param pProperties
	 */
	public EListActionListener(APosition pPosition, AProperties pProperties) {
		super();

		mPosition = pPosition;
		mProperties = pProperties;
	}
	
	/**
	 * Evaluates the action command of the action event.
	 * 
	 * @param	pEvent			The action event.
	 * 
	 * return	<code>true</code> if the action is found and executed otherwise
	 * 			<code>false</code>. 
	 */
	protected boolean extendedActionPerformed(ActionEvent pEvent) {
		JMenuItem			theMenuItem = null;
		AButton 			theButton = null;
		JCheckBox 			theCeckBox = null;	
		JComboBox<?> 		theComboBox = null;
		String 				theValue = null;
	    int 				theCommand = 0;

		// Every action command must be a decimal integer. parseInt sits outside the try, so a
		// non-numeric command throws NumberFormatException to the caller.
		theCommand = Integer.parseInt(pEvent.getActionCommand());
		
		try {
			switch (theCommand) {
				case ACTION_NEW_POSITION:
					System.out.println("src_core..EListActionListener" +
							".extendedActionPerformed(ACTION_NEW_POSITION:" + ACTION_NEW_POSITION + ")");
					// This case has no return, so it runs on into the delete branch. Terminology
					// is disabled here, but that branch sets it again from the remaining position
					// count.
					mIronListModel.actionNewPosition();
					mIronListFrame.setTerminologyEnabled(false);
					setChanged(true);
					// Continues with the removal of the position node.
				
				case ACTION_DELETE_POSITION:
					mProjectTree.deleteProjectNode(mPosition);
					setChanged(true);
					// Clears the stock list.
					mIronListModel.clearStockList();
					// Terminology selection comes back only when the tree holds no positions. For
					// example, deleting the last one leaves a count of 0, so it is enabled.
					if (mProjectTree.getPositionCount() > 0) {
						// Still positions in project tree.
						mIronListFrame.setTerminologyEnabled(false);
					} else {
						// No more position found.
						mIronListFrame.setTerminologyEnabled(true);
					}
					return true;
				
				// All print commands share one path. The command code itself tells the model which
				// list or label to print.
				case ACTION_PRINT_TOTAL:
				case ACTION_PRINT_PRODUKTIONSBLATT:
				case ACTION_PRINT_ALL_PRODUKTIONSBLATT:
				case ACTION_PRINT_PRODUKTION:
				case ACTION_PRINT_EISENLISTE_EXTERN:
				case ACTION_PRINT_EISENLISTE_INTERN:
				case ACTION_PRINT_BESTELLLISTE:
				case ACTION_PRINT_EINZELKALKULATION:
				case ACTION_PRINT_KALKULATIONSLISTE:
				case ACTION_PRINT_RUESTLISTE:
				case ACTION_PRINT_INDUCTA:
				case ACTION_PRINT_ETIKETTE:
				case ACTION_PRINT_ALL_ETIKETTE:
					mIronListModel.actionPrintMenu(theCommand);
					return true;
					
				// The roll-set name is the menu item's component name. A source that is not a menu
				// item is ignored, but the command still counts as handled.
				case ACTION_ROLLSET:
					Object theObject = pEvent.getSource();
					if (theObject instanceof JMenuItem) {
						theMenuItem = (JMenuItem) pEvent.getSource();
						String theRollSet = theMenuItem.getName();
						mIronListModel.setRollSet(theRollSet);
						// Each roll-set case redraws the same form "11" after setting the set, so
						// the drawing uses the new set.
						mIronListModel.drawShape("11");
						setChanged(true);
					}
					return true;
					
				case ACTION_ROLLSET_NONE:
					// Passing null clears the roll set.
					mIronListModel.setRollSet(null);
					mIronListModel.drawShape("11");
					setChanged(true);
					return true;

				case ACTION_ROLLSET_42N55:
					theValue = "Perfekt 42 / N55";
					mIronListModel.setRollSet(theValue);
					mIronListModel.drawShape("11");
					setChanged(true);
					return true;
					
				case ACTION_ROLLSET_STEMA16V:
					theValue = "Stema 16V";
					mIronListModel.setRollSet(theValue);
					mIronListModel.drawShape("11");
					setChanged(true);
					return true;
					
				case ACTION_INTERNET_HOMEPAGE:
					// The initial DB is loaded from the config dir on every click. It then opens
					// the internet address of the first vendor.
					AInitialDB theInitialDB = AInitialDB.load(mProperties.getConfigDir());
					theInitialDB.callWeb(mProperties.getFirstVendorAddress().getInternet());	
					return true;
					
				case ACTION_FUNCTIONS:
					// This command is claimed as handled without any further action.
					return true;
					
				case ACTION_POSITION_ART_STEEL:
				case ACTION_POSITION_ART_ACCESSORIES:
					// Changes the art of the position.
					if (mPosition.getArt() != theCommand) {
						mIronListModel.actionPositionArt(theCommand);
						setChanged(true);
					}
					return true;
					
				case ACTION_SHAPEDB_PROCESSID:
					// This case needs a combo box with String items. Any other source or item type
					// throws ClassCastException, which the catch below handles.
					theComboBox = (JComboBox<?>) pEvent.getSource();
					theValue = (String)theComboBox.getSelectedItem();
					mProperties.setProcessID(theValue);
					return true;
					
				case ACTION_PRIMAREY_SHAPE_ANGLE:
					// doClick fires the toggle's own action, so the primary panel is switched in
					// before the shape is shown and the angle dialog opens for the clicked button.
					if (!CommandSwitchPrimaryPanel.getInstance().isSelected()) {
						CommandSwitchPrimaryPanel.getInstance().doClick();
					}
					ToolBarCommandPlan.getInstance().showShape();
					theButton = (AButton)pEvent.getSource();
					mIronListModel.showAngleDialog(theButton);
					return true;
				
				case ACTION_SECONDARY_SHAPE_ANGLE:
					if (!CommandSwitchSecondaryPanel.getInstance().isSelected()) {
						CommandSwitchSecondaryPanel.getInstance().doClick();
					}
					ToolBarCommandPlan.getInstance().showShape();
					theButton = (AButton)pEvent.getSource();
					mIronListModel.showAngleDialog(theButton);
					return true;
					
				case ACTION_PRIMARY_SHAPE_BD:
					if (!CommandSwitchPrimaryPanel.getInstance().isSelected()) {
						CommandSwitchPrimaryPanel.getInstance().doClick();
					}
					ToolBarCommandPlan.getInstance().showShape();
					theButton = (AButton)pEvent.getSource();
					mIronListModel.showBDDialog(theButton);
					return true;
					
				case ACTION_SECONDARY_SHAPE_BD:
					if (!CommandSwitchSecondaryPanel.getInstance().isSelected()) {
						CommandSwitchSecondaryPanel.getInstance().doClick();
					}
					ToolBarCommandPlan.getInstance().showShape();
					theButton = (AButton)pEvent.getSource();
					mIronListModel.showBDDialog(theButton);
					return true;
					
				case ACTION_BEGIN_TERMINATOR_TABLE:
					mIronListModel.showTerminatorDialog("begin");
					return true;
					
				case ACTION_END_TERMINATOR_TABLE:
					mIronListModel.showTerminatorDialog("end");
					return true;
				
				case ACTION_ACCESSORIES_TABLE:
					mIronListModel.showAccessoriesTable();
					return true;
					
				// Cancelling leaves the change flag alone. Case 500 below disposes the dialog and
				// marks the position changed.
				case 501:
					mIronListModel.cancelReduktionsmuffenDialog();
					return true;
					
				case 500:
					mIronListModel.disposeReduktionsmuffenDialog();
					setChanged(true);
					return true;
			
				case CHANGE_MASS_TOLERANZ:
					theCeckBox = (JCheckBox)pEvent.getSource();
					// The checkbox state is copied straight to the position. Unlike most cases,
					// this one does not call setChanged.
					mPosition.setMassToleranz(theCeckBox.isSelected());
					System.out.println("src-core..EListActionListener" +
							".extendedActionPerformed(" + CHANGE_MASS_TOLERANZ +
							") select=" + mPosition.isMassToleranz());
					return true;
					
				case CHANGE_KANT:
					theCeckBox = (JCheckBox)pEvent.getSource();
					mPosition.setStockAnchor(theCeckBox.isSelected());
					System.out.println("src-core..EListActionListener" +
							".extendedActionPerformed(" + CHANGE_KANT +
							") select=" + mPosition.isStockAnchor() + 
							" flag=" + theCeckBox.isSelected());
					return true;
					
				case ACTION_SHAPE_PREDEFINED:
					theObject = pEvent.getSource();
					if (theObject instanceof AButton) {
						theButton = (AButton)theObject;
						// The button's component name is the form to draw. Sources that are not
						// AButton are ignored.
						String theForm = theButton.getName();
						mIronListModel.drawShape(theForm);
					}	
					return true;
			}
		} catch (Exception ex) {
			// Any exception in a case is printed and the error log is shown. The event is still
			// reported as handled, so it returns true.
			ex.printStackTrace();
			ATrace.showErrorLog();
			return true;
		}

		// Only commands that no case matches return false.
		return false;
	}

	/**
	 * Evaluates the event for buttons.
	 * 
	 * @param	pEvent			The event of the button.		
	 */
	protected void extendedPropertyChange(PropertyChangeEvent pEvent) {
		JButton				theJButton = null;	
		String				theProperty = null;	
		String				theID = null;

		try {
			theProperty = pEvent.getPropertyName();		
			
			System.out.println("src-core..EListActionListener" +
					".extendedPropertyChange() property=" + theProperty);
			
			// Property names are checked in order by string equality. Numeric codes are compared
			// as text, so code 42 would match the property name "42".
			if (theProperty.equals("add")) {
				// Change of the position on the drawing window.
				mPosition.getDrawList().centerFrame();
			} else if (theProperty.equals("select")) {
				// The selection of one end of the iron is changed.
				mPosition.setCalculated(true);
				setChanged(true);
			} else if (theProperty.equals(String.valueOf(ACTION_SHAPE_SELECTION))) {
				// Draws the selected shape.
				Object theObject = pEvent.getNewValue();
				// instanceof is already false for null, so the null test adds nothing to the
				// result.
				if ((theObject != null) && (theObject instanceof JButton)) {
					theJButton = (JButton) theObject;
					mIronListModel.drawSelectedShape(theJButton.getName());
					setChanged(true);
				}
			} else if (theProperty.equals("begin")) {
				// Select or unselect the terminator type.
				Object theObject = pEvent.getNewValue();
				if ((theObject != null) && (theObject instanceof JButton)) {
					theJButton = (JButton) theObject;
					// The button background is reset before the terminator is applied. The button
					// name is the terminator ID.
					theJButton.setBackground(null);
					theID = theJButton.getName();
					// The position is marked changed only when the model reports that the
					// terminator was really set.
					if (mIronListModel.setTerminator("begin", theID, true)) {
						setChanged(true);
					}
				}
			} else if (theProperty.equals("end")) {
				// Select or unselect the end terminator type.
				Object theObject = pEvent.getNewValue();
				if ((theObject != null) && (theObject instanceof JButton)) {
					theJButton = (JButton) theObject;
					theJButton.setBackground(null);
					theID = theJButton.getName();
					if (mIronListModel.setTerminator("end", theID, true)) {
						setChanged(true);
					}
				}
			} else if (theProperty.equals("acc")) {
				// User has made a selection for the accessories.
				Object theObject = pEvent.getNewValue();
				if ((theObject != null) && (theObject instanceof JButton)) {
					theJButton = (JButton) theObject;
					theID = theJButton.getName();
					mIronListModel.setAccessories(theID);
					setChanged(true);
				}
			} else if (theProperty.equals(String.valueOf(ACTION_BD_DIALOG_CANCEL))) {
				// Cancels the dialog.
				mIronListModel.disposeBDDialog(ACTION_BD_DIALOG_CANCEL);
			} else if (theProperty.equals(String.valueOf(ACTION_BD_DIALOG_OK))) {
				// Closes the dialog and resets the form number.
				mIronListModel.disposeBDDialog(ACTION_BD_DIALOG_OK);
				// OK and Apply both clear the form number after the dialog closes. Cancel leaves
				// it as it is.
				mProperties.setFormNumber("");
				setChanged(true);
			} else if (theProperty.equals(String.valueOf(ACTION_BD_DIALOG_APPLY))) {
				// Closes the dialog and resets the form number.
				mIronListModel.disposeBDDialog(ACTION_BD_DIALOG_APPLY);
				mProperties.setFormNumber("");
				setChanged(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();	
		}
	}
	
	/**
	 * Evaluates the change of an item.
	 * 
	 * @param	pItemEvent			The item event.
	 */
	protected boolean extendedItemStateChanged(ItemEvent pItemEvent) {
		JComboBox<?> 		theComboBox = null;	
		String				theProcessId = null;
		String				theSteelType = null;
		AProductGroup		theProductGroup = null;
		AProduct			theProduct = null;
		int 				theCommand = 0;	
		int 				theD = 0;

		try {
			// Only SELECTED events are handled. A DESELECTED event skips the switch and returns
			// false.
			if (pItemEvent.getStateChange() == ItemEvent.SELECTED) {
				theComboBox = (JComboBox<?>) pItemEvent.getSource();
				// The combo box's action command picks the case. A non-numeric command throws
				// here, is caught and returns true.
				theCommand = Integer.parseInt(theComboBox.getActionCommand());
				
				System.out.println("src-core..EListActionListener" +
						".extendedItemStateChanged() command=" + theCommand);
				
				switch (theCommand) {
					case ACTION_SELECTION_STEEL:
						theProductGroup = (AProductGroup)pItemEvent.getItem();
						theSteelType = theProductGroup.getType();
						mIronListFrame.getSelectionPanel().setSteel(theProductGroup);
						mPosition.setSteelType(theSteelType);
						// Positions are compared by hash code. If the hashes differ, the model is
						// given this listener's position before the shape is updated.
						if (mPosition.hashCode() != mIronListModel.getPosition().hashCode()) {
							mIronListModel.setPosition(mPosition);
						}
						mIronListModel.updateIronShape(theProductGroup);
						setChanged(true);
						mIronListFrame.refreshProductPanel();
						break;
					case ACTION_SELECTION_STEEL_DIAMETER:
						theProduct = (AProduct)pItemEvent.getItem();
						theD = theProduct.getD();
						// A new diameter takes effect only when it differs. Choosing the current
						// diameter again leaves the shape and the change flag untouched.
						if (theD != mPosition.getD()) {
							mPosition.setD(theD);
							mIronListModel.updateIronShape(theD);
							setChanged(true);
							mIronListFrame.refreshProductPanel();
						}
						break;
					case ACTION_SELECTION_PROCESSID:
						theProcessId = (String)pItemEvent.getItem(); 
						updateProcessId(theProcessId);
						break;
					case ACTION_SELECTION_ACCESSORIES_DIAMETER:
						theProduct = (AProduct)pItemEvent.getItem();
						theD = theProduct.getD();
						// Accessories diameters update the position only. No iron shape is
						// recomputed.
						if (theD != mPosition.getD()) {
							mPosition.setD(theD);
							setChanged(true);
						}
						break;
					default:
						// Unknown commands return false. Every matched case reaches the return
						// true below.
						return false;
				}
				
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ATrace.showErrorLog();	
			return true;
		}
		
		return false;
	}

	/**
	 * Event is invoked when the mouse cursor enters a component.
	 * 
	 * @param	pEvent			The mouse event.
	 */
	@Override
	public void mouseEntered(MouseEvent pEvent) {
    	Object				theObject = null;	
		AInputField			theField = null;	
    	AButton				theButton = null;
	    int 				theCommand = 0;
	    
	    // This keeps repeated enter events from marking again before the cursor has left.
	    if (isMarked) {
	    	return;
	    }
	    
		theObject = pEvent.getSource();
		
		if (theObject instanceof AButton) {
			theButton = (AButton) theObject;
			// For buttons the code comes from parsing the action command. For input fields it is
			// the field ID. Any other source leaves it at 0.
			theCommand = Integer.parseInt(theButton.getActionCommand());
		} else if (theObject instanceof AInputField) {
			theField = (AInputField) theObject;
			theCommand = theField.getFieldID();
		}
		
		switch (theCommand) {
		case FOCUS_IRON_SHAPE_PRIMARY_INPUT_FIELD:
			// theField is set only when the source was an AInputField. The button cases use
			// theButton instead.
			mIronListModel.markLength(theField);
			break;
		case FOCUS_IRON_SHAPE_SECONDARY_INPUT_FIELD:
			mIronListModel.markLength(theField);
			break;
		case ACTION_PRIMARY_SHAPE_BD:
		case ACTION_SECONDARY_SHAPE_BD:
			mIronListModel.markBendingRoll(theButton);
			break;
		case ACTION_PRIMAREY_SHAPE_ANGLE:
		case ACTION_SECONDARY_SHAPE_ANGLE:
			mIronListModel.markAngle(theButton);
			break;
		default:
			break;
		}
		
		// The flag is set even when no case matched, so the next exit always calls unmarkAll.
		isMarked = true;
	}

	/**
	 * Event is invoked when the mouse cursor leaves a component.
	 * 
	 * @param	pEvent			The mouse event.
	 */
	@Override
	public void mouseExited(MouseEvent pEvent) {
		if (isMarked) {
			// This runs only after a mouseEntered, which keeps unmarkAll from being called for an
			// exit without a matching enter.
			mIronListModel.unmarkAll();
			isMarked = false;
		}
	}

	/**
	 * Event is invoked when the mouse button is clicked.
	 * 
	 * @param	pEvent			The mouse event.
	 */
	@Override
	public void mouseClicked(MouseEvent pEvent) {
	}

	/**
	 * Event is invoked when the mouse button is pressed.
	 * 
	 * @param	pEvent			The mouse event.
	 */
	@Override
	public void mousePressed(MouseEvent pEvent) {
	}

	/**
	 * Event is invoked when the mouse button is released.
	 * 
	 * @param	pEvent			The mouse event.
	 */
	@Override
	public void mouseReleased(MouseEvent pEvent) {
	}

	/**
	 * Assigns new process ID on the position data. 
	 * 
	 * @param	pProcessId			The first new process ID.
	 */
	public void updateProcessId(String pProcessId) {

		// An ID equal to the position's current one returns early, so nothing is written and no
		// change is reported.
		if (pProcessId.equals(mPosition.getProcessID())) {
			return;
		}
		
		// The new ID goes into both the properties and the position. The change flag is set only
		// when the model reports that it applied the ID.
		mProperties.setProcessID(pProcessId);
		mPosition.setProcessID(pProcessId);
		if (mIronListModel.updateProcessID(pProcessId)) {
			setChanged(true);
		}
	}
	
	/**
	 * Set the position object.
	 * 
	 * @param	pPosition			The position object.
	 */
	public void setPosition(APosition pPosition) {
		mPosition = pPosition;
	}
	
	/**
	 * Sets the IronList GUI for this position.
	 * 
	 * @param	pIronListFrame	The GUI frame to set.
	 */
	public void setGUI(AIronListFrame pIronListFrame) {
		mIronListFrame = pIronListFrame;
		// The tree reference is read once here. A tree the frame hands out later is not seen until
		// setGUI is called again.
		mProjectTree = pIronListFrame.getProjectTree();
	}
	
	/**
	 * Sets the models for this position.
	 * 
	 * @param	pStandardModel		The standard model to set.
	 * @param	pIronListModel		The Iron list model to set.
	 */
	public void setModels(StandardModel pStandardModel, A_IronListModel pIronListModel) {
		mIronListModel = pIronListModel;
		// The iron-list model is stored here, while the standard model goes to the base class.
		super.setModel(pStandardModel);
	}
	
	/**
	 * Gets the IronList model for this position.
	 * 
	 * @return	The Iron list model.
	 */
	public A_IronListModel getIronListModel() {
		return mIronListModel;
	}
	
}
