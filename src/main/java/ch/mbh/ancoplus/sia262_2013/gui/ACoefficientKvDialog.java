/*
 * Shows a small modal-style dialog that edits the shear coefficient kv of a position. openDialog()
 * creates one shared instance on the first call, then open() loads the current value, shows the
 * dialog and returns whether OK ended it. Each value is checked when the field loses focus, and
 * again on OK, against the range that testKv() accepts. The position is written only on OK; Enter
 * and Escape are bound to OK and Cancel.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ACoefficientKvDialog extends ADialog implements FocusListener,
		ActionListener {

	private static final String DIALOG_TITLE_KEY = "LABEL_COEFFICIENT_KV_DIALOG_TITLE";

	private static final String LABEL_LOAD_KV_KEY = "LABEL_LOAD_KV";
	
	private static final String BUTTON_OK_KEY = "BUTTON_OK";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	private static final String ACTION_OK = "OK";
	private static final String ACTION_CANCEL = "CANCEL";
	
	/**
	 * Built once with the frame found on the first call; later parents neither change the owner
	 * nor the location reference used by open().
	 */
	private static ACoefficientKvDialog mInstance = null;
	/**
	 * Last value that passed testKv(); focusLost() restores the field to it when the user enters a
	 * value outside the range.
	 */
	private double mKvOld;
	
	private JButton mButtonOK = new JButton();
	private JButton mButtonCancel = new JButton();
	
	private JLabel mLabelKv = new JLabel();
	private AInputField mInputFieldKv = new AInputField(0.0, 4, "#0.00");
	
	private APosition mPosition = null;
	private boolean mIsOK = false;

	private ACoefficientKvDialog(Frame owner) {
		super(owner, DIALOG_TITLE_KEY, ((AProperties) ALibGlobals
				.getProperties()).getApplicationIcon());
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// If building the components fails, the trace is printed and the error log shown, but the
		// dialog is still constructed.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}

	}

	public static boolean openDialog(Component pParent, APosition pPosition) {
		if (mInstance == null) {
			Frame frame = pParent instanceof Frame ? (Frame) pParent
					: (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
							                                    pParent);
			mInstance = new ACoefficientKvDialog(frame);
		}
		return mInstance.open(pPosition);
	}

	/**
	 * Resets mIsOK before showing, so the result of an earlier opening cannot leak into this one;
	 * the flag is read once setVisible(true) returns.
	 */
	private boolean open(APosition pPosition) {
		mPosition = pPosition;
		mIsOK = false;

		// Labels are reloaded on every opening so that text and locale follow the current
		// settings.
		textInit();

		setFields();
		pack();
		setResizable(false);
		setLocationRelativeTo(getParent());
		setVisible(true);

		return mIsOK;
	}

	private void initComponents() throws Exception {
		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		// WHEN_IN_FOCUSED_WINDOW makes Enter trigger OK even while the input field holds the
		// focus.
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
			public void actionPerformed(ActionEvent evt) {
				buttonOK_actionPerformed(evt);
			}
		});
		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL,
				new AbstractAction(ACTION_CANCEL) {
					public void actionPerformed(ActionEvent evt) {
						buttonCancel_actionPerformed(evt);
					}
				});
		
		JPanel jPanelButton = new JPanel();
		jPanelButton.add(mButtonOK);
		jPanelButton.add(mButtonCancel);
		
		mInputFieldKv.addFocusListener(this);
		
		JPanel jPanelInput = new JPanel();
		jPanelInput.add(mLabelKv);
		jPanelInput.add(mInputFieldKv);

		
		JPanel jPanel = getMainPanel();
		jPanel.setLayout(new BorderLayout());
		jPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		jPanel.add(jPanelInput, BorderLayout.NORTH);
		jPanel.add(jPanelButton, BorderLayout.SOUTH);
	}

	public void getFields() {
		mPosition.setAncoplusSchubKv(mInputFieldKv.getDoubleValue());
	}

	public void setFields() {		
		mKvOld = mPosition.getAncoplusSchubKv();
		mInputFieldKv.setValue(mKvOld);
		mInputFieldKv.requestFocus();
	}

	public void textInit() {
		mLabelKv.setText(ATextResource.getText(LABEL_LOAD_KV_KEY));
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		mInputFieldKv.resetLocale();
	}
	
	
	// kv is accepted only strictly between 0 and 10
	private boolean testKv(double pKv) {
		if (pKv < 10 && pKv > 0) {
			return true;
		}
		return false;
	}

	public void focusGained(FocusEvent pEvent) {
	}

	public void focusLost(FocusEvent pEvent) {
		AInputField inputField = (AInputField) pEvent.getSource();
		// Example: with 1.5 stored, typing 12 and leaving the field puts 1.5 back; typing 2 makes
		// 2 the new fallback.
		double kv = inputField.getDoubleValueWhenFocusLost();
		if (testKv(kv)) {
			mKvOld = kv;
		} else {
			mInputFieldKv.setValue(mKvOld);
		}
	}
	
	
	private void buttonOK_actionPerformed(ActionEvent e) {
		// The value is checked again because Enter can confirm a typed value that never lost
		// focus; an invalid value keeps the dialog open and returns focus to the field.
		if (testKv(mInputFieldKv.getDoubleValue())) {
			mIsOK = true;		
			getFields();
			// Marks the value as entered by hand and flags the position as changed.
			mPosition.setAncoplusSchubKvID("COEFFICIENT_KV_INPUT");
			mPosition.setChanged(true);
			setVisible(false);
			dispose();
		} else {
			mInputFieldKv.requestFocus();
		}
	}

	private void buttonCancel_actionPerformed(ActionEvent e) {
		// Closes without calling getFields(), so the position keeps its earlier kv.
		mIsOK = false;
		setVisible(false);
		dispose();
	}

	/**
	 * Mouse clicks arrive here and go to the same handlers that the key bindings call.
	 */
	public void actionPerformed(ActionEvent pEvent) {
		AbstractButton button = (AbstractButton) pEvent.getSource();
		if (button == mButtonOK) {
			buttonOK_actionPerformed(pEvent);
			return;
		}
		if (button == mButtonCancel) {
			buttonCancel_actionPerformed(pEvent);
			return;
		}
	}

}
