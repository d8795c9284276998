/*
 * Shows one shared, modal, borderless popup holding a single input field at a screen point, and
 * returns what the user typed. showField creates the instance on first use and calls open. open
 * blocks in setVisible until keyPressed hides the dialog on Enter, Escape or Tab, then returns the
 * field's text. setFocusListener and resetFocusListener attach and remove focus listeners on that
 * same instance around an edit.
 */
package ch.mbh.graphics3D.shapes;

import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.properties.dao.ALibProperties;
import ch.mbh.graphics3D.gui.InputField;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MTextField 
	extends Dialog
	implements KeyListener {

	/**
	 * private <code>constructor</code>
	 */
	private MTextField() {
		// Modal on a fresh hidden frame, so setVisible(true) in open waits until a key hides the
		// dialog.
		super(new Frame(), true);
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		mInstance = this;
		this.setUndecorated(true);
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		mTextField.addKeyListener(this);
		// Turning traversal keys off lets Tab reach keyPressed instead of moving focus.
		mTextField.setFocusTraversalKeysEnabled(false);

		// fill dialog
		this.setLayout(new BorderLayout());
		this.add(mTextField, BorderLayout.CENTER);
	}

	public static String showField(Point pLocation, String pText, int pFieldID, String pTextFormatPattern) {
		if (mInstance == null) {
			mInstance = new MTextField(); 
		}
		return mInstance.open(pLocation, pText, pFieldID, pTextFormatPattern);
	}

	private String open(Point pLocation, String pText, int pFieldID, String pTextFormatPattern) {
		this.setLocation(pLocation);
		try {
			// Text that parses as a number is shown formatted. With no pattern given, a measuring
			// factor above 1 picks one decimal place (#0.0), otherwise grouped whole numbers
			// (#,##0). Any other text goes in unformatted.
			double value = Double.parseDouble(pText);

			if (pTextFormatPattern == null) {
	            ALibProperties properties  = (ALibProperties) ALibGlobals.getProperties();
	            double    measuringFactor  = properties.getMeasuringFactor();
	        	if (measuringFactor > 1)
	        		pTextFormatPattern = "#0.0";
	        	else 
	        		pTextFormatPattern = "#,##0";
			}
			mTextField.resetLocale(pTextFormatPattern);
			mTextField.setValue(value);
	    } catch (NumberFormatException ex) {
	    	// can only be a text field
			mTextField.setValue(pText);
	    }
	    // The field width follows the length of the current text.
	    int   columns = pText.length();
		mTextField.setColumns(columns);
		mTextField.setFieldID(pFieldID);
		mTextField.focusGained(false);
		this.pack();
		this.setVisible(true);
		return mTextField.getText();
	}

	/**
	 * pressed
	 */
	public void keyPressed(KeyEvent pKeyEvent) {
		int key = pKeyEvent.getKeyCode();

		switch (key) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_ESCAPE:
			// Escape hides the dialog the same way as Enter, so open returns the field's text in
			// both cases.
			this.setVisible(false);
			break;
		case KeyEvent.VK_TAB:
			if (pKeyEvent.isShiftDown()) {
				System.out.println("MTextField.keyPressed() focus previous");
			} else {
				System.out.println("MTextField.keyPressed() focus next");
			}
			// Tab only logs a direction and then closes the dialog like Enter.
			this.setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * released
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * typed
	 */
	public void keyTyped(KeyEvent e) {
	}

	public static void setFocusListener(FocusListener pFocusListener) {
		if (mInstance == null) {
			mInstance = new MTextField(); 
		}
	    mInstance.mTextField.addFocusListener(pFocusListener);
	}

	public static void resetFocusListener(FocusListener pFocusListener) {
		// This method does not create the instance, so it needs an earlier call to
		// setFocusListener or showField.
		mInstance.mTextField.removeFocusListener(pFocusListener);
	}

	private InputField   mTextField = new InputField();
	private static  MTextField   mInstance = null;
}
