/*
 * A dialog for editing the beta value of a position for an eccentric load. openDialog lazily
 * builds one shared instance, and open then loads the label texts and the position's current beta,
 * shows the dialog and returns the OK flag once setVisible(true) returns. When the input field
 * loses focus, a positive value is kept and anything else is replaced by the last accepted value.
 * OK checks the value again, writes it back, updates the position and calls EC2.calculateVdex;
 * Cancel closes without writing anything.
 */
package ch.mbh.ancoplus.ec2.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.mbh.ancoplus.ec2.calculation.EC2;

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

public class AExcentricLoadBetaDialog extends ADialog implements FocusListener, ActionListener {

  private static final String DIALOG_TITLE_KEY = "ec2.LABEL_EXCENTRIC_LOAD_BETA_TITLE";
  private static final String LABEL_LOAD_BETA_KEY = "ec2.LABEL_LOAD_BETA";
  private static final String BUTTON_OK_KEY = "BUTTON_OK";
  private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";

  private static final String ACTION_OK = "OK";
  private static final String ACTION_CANCEL = "CANCEL";

  /**
   * One instance shared by every call. Its owner frame comes from the parent passed on the first
   * call, and later parents are ignored.
   */
  private static AExcentricLoadBetaDialog mInstance = null;

  private JButton mButtonOK = new JButton();
  private JButton mButtonCancel = new JButton();

  private JLabel mLabelBeta = new JLabel();

  private AInputField mInputFieldBeta = new AInputField(0D, 4, "#0.00");

  /**
   * Position being edited. open sets it, and setFields, getFields and the OK handler read it, so
   * it must be set before any of them runs.
   */
  private APosition mPosition = null;

  /**
   * Last accepted beta. setFields seeds it and focusLost replaces it with each positive value, so
   * an invalid entry can be rolled back.
   */
  private double mBetaOld;

  /**
   * Result returned by open. It is reset on each open and set only by a valid OK.
   */
  private boolean mIsOK = false;

  private AExcentricLoadBetaDialog(Frame pFrame) {
    super(pFrame, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties())
        .getApplicationIcon());
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // If building the components fails, the error is printed and the error log is shown, but the
    // dialog object is still created.
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
      ATrace.showErrorLog();
    }
  }

  /**
   * openDialog
   * 
   * @param pParent
   * @param pPosition
   * @return boolean
   */
  public static boolean openDialog(Component pParent, APosition pPosition) {
    if (mInstance == null) {
      Frame frame;
      if (pParent instanceof Frame) {
        frame = (Frame)pParent;
      } else {
        // If the parent is not a Frame, its nearest Frame ancestor is used; Swing gives null when
        // there is none.
        frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, pParent);
      }
      mInstance = new AExcentricLoadBetaDialog(frame);
    }
    return mInstance.open(pPosition);
  }

  /**
   * open
   * 
   * @return boolean
   */
  private boolean open(APosition pPosition) {
    mPosition = pPosition;
    // Reset here so a result left from an earlier opening is never returned.
    mIsOK = false;
    // Texts are set before pack so the packed size fits the localized labels.
    textInit();
    setFields();
    pack();
    setResizable(false);
    setLocationRelativeTo(getParent());
    setVisible(true);
    return mIsOK;
  }

  /**
   * initComponents
   * 
   * @throws Exception
   */
  private void initComponents() throws Exception {
    mButtonOK.setPreferredSize(new Dimension(100, 27));
    mButtonOK.setActionCommand(ACTION_OK);
    mButtonOK.addActionListener(this);
    // Enter anywhere in the window runs the same OK handler as a click, even while the input field
    // still has focus.
    mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
        ACTION_OK);
    mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
      public void actionPerformed(ActionEvent pEvent) {
        buttonOK_actionPerformed(pEvent);
      }
    });

    mButtonCancel.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.setActionCommand(ACTION_CANCEL);
    mButtonCancel.addActionListener(this);
    // Escape anywhere in the window cancels, just like the Cancel button.
    mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        ACTION_CANCEL);
    mButtonCancel.getActionMap().put(ACTION_CANCEL,
        new AbstractAction(ACTION_CANCEL) {
          public void actionPerformed(ActionEvent pEvent) {
            buttonCancel_actionPerformed(pEvent);
          }
        });

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(mButtonOK);
    buttonPanel.add(mButtonCancel);

    // This listener lets focusLost validate each entry as the user leaves the field.
    mInputFieldBeta.addFocusListener(this);

    JPanel inputPanel = new JPanel();
    inputPanel.add(mLabelBeta);
    inputPanel.add(mInputFieldBeta);

    JPanel mainPanel = getMainPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    mainPanel.add(inputPanel, BorderLayout.NORTH);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Writes the field value without checking it, so callers run testBeta first.
   */
  public void getFields() {
    mPosition.setBeta(mInputFieldBeta.getDoubleValue());
  }

  public void setFields() {
    mBetaOld = mPosition.getBeta();
    mInputFieldBeta.setValue(mBetaOld);
    mInputFieldBeta.requestFocus();
  }

  public void textInit() {
    mLabelBeta.setText(ATextResource.getText(LABEL_LOAD_BETA_KEY));
    mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
    mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));

    mInputFieldBeta.resetLocale();
  }

  /**
   * testBeta: beta must be positive
   * 
   * @param pBeta
   * @return boolean
   */
  private boolean testBeta(double pBeta) {
    // Strictly positive only: 0.00 and -1.00 fail, 0.01 passes.
    if (pBeta > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * focusGained
   * 
   * @param pEvent
   */
  public void focusGained(FocusEvent pEvent) {
    AInputField field = (AInputField)pEvent.getSource();
    field.focusGained(true);
  }

  /**
   * focusLost: keeps a valid beta, otherwise restores the last valid one
   * 
   * @param pEvent
   */
  public void focusLost(FocusEvent pEvent) {
    AInputField field = (AInputField)pEvent.getSource();
    // Example: with an accepted beta of 1.50, typing -2 and leaving the field fails the test, so
    // the field shows 1.50 again.
    double beta = field.getDoubleValueWhenFocusLost();
    if (testBeta(beta)) {
      mBetaOld = beta;
    } else {
      mInputFieldBeta.setValue(mBetaOld);
    }
  }

  /**
   * buttonOK_actionPerformed
   * 
   * @param e
   */
  private void buttonOK_actionPerformed(ActionEvent e) {
    // Checked again because Enter can fire OK before focusLost has validated the field.
    if (testBeta(mInputFieldBeta.getDoubleValue())) {
      mIsOK = true;
      getFields();
      // The beta, load id, changed flag and zeroed Mdx and Mdy are all set before calculateVdex
      // receives the position.
      mPosition.setEccentricLoadID("EL_VD");
      mPosition.setChanged(true);
      mPosition.setMdx(0);
      mPosition.setMdy(0);
      EC2.calculateVdex(mPosition);
      setVisible(false);
      dispose();
    } else {
      // An invalid value keeps the dialog open with mIsOK still false.
      mInputFieldBeta.requestFocus();
    }
  }

  /**
   * buttonCancel_actionPerformed
   * 
   * @param e
   */
  private void buttonCancel_actionPerformed(ActionEvent e) {
    mIsOK = false;
    setVisible(false);
    dispose();
  }

  public void actionPerformed(ActionEvent pEvent) {
    // The cast relies on this listener being registered only on the two buttons.
    AbstractButton button = (AbstractButton)pEvent.getSource();
    if (button == mButtonOK) {
      buttonOK_actionPerformed(pEvent);
    } else if (button == mButtonCancel) {
      buttonCancel_actionPerformed(pEvent);
    }
  }

}
