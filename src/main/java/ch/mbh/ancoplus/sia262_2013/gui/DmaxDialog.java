/*
 * Lets the user edit the Dmax value of the current project position in a dialog with a picture, a
 * description and one input field. openDialog builds a single shared instance on first use, and
 * each later call reuses it; open() then loads the current position, fills the field, sets the
 * image and texts, and shows the dialog. OK clamps the entered value to 0–100 and writes it back
 * only if it differs, marking the position changed and asking the main frame to recalculate.
 * Cancel closes the dialog without writing anything.
 */
package ch.mbh.ancoplus.sia262_2013.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.ADialog;
import ch.aliter.jALib.swing.APicture;
import ch.mbh.ancoplus.sia262_2013.util.Constants;

import com.dradaren.anco2002.APosition;
import com.dradaren.anco2002.AProperties.AProperties;
import com.dradaren.anco2002.gui.AMainFrameGUI;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class DmaxDialog extends ADialog implements FocusListener, ActionListener
{
	private static final String DIALOG_TITLE_KEY              = "LABEL_DMAX_DIALOG_TITLE";
	private static final String LABEL_DMAX_KEY                = "LABEL_DMAX_DIALOG_DMAX";
	private static final String LABEL_DESCRIPTION_KEY         = "LABEL_DMAX_DIALOG_DESCRIPTION";

	private static final String BUTTON_OK_KEY                 = "BUTTON_OK";
	private static final String  BUTTON_CANCEL_KEY            = "BUTTON_CANCEL";

	private static final String ACTION_OK                     = "OK";
	private static final String ACTION_CANCEL                 = "CANCEL";


	private static final Color  BACKGROUND_COLOR              = Color.white;

	/**
	 * Loaded from the "icons/" folder next to Constants.MODULE_CLASS when no explicit resource URL
	 * is given.
	 */
	private static final String IMAGE_NAME                    = "dMax.gif";



	private JButton         mButtonOK                                 = new JButton();
	private JButton         mButtonCancel                             = new JButton();

	private APicture        mPicture                                  = new APicture(this, 400, -1);

	private JLabel          mLabelDmax                                = new JLabel();

	private JTextArea       mTextAreaDescription                      = null;

	private AInputField     mInputFieldDmax                           = null;


	/**
	 * When null, setImageResource looks up IMAGE_NAME instead.
	 */
	private URL             mImageResource                            = null;


	/**
	 * Re-read from the project node on every open(); setFields reads it and saveFields writes to
	 * it, so both act on the position that was current when the dialog was last opened.
	 */
	private APosition mPosition = null;

	//*-------------------------------------------------------------------------
	// Singleton Instance
	//*-------------------------------------------------------------------------
	private static DmaxDialog mInstance = null;
	/**
	 * Any exception from initComponents is printed and the error log is shown, so the instance is
	 * still created, possibly with an incomplete layout.
	 */
	private DmaxDialog(Frame pFrame)
	{
		super(pFrame, DIALOG_TITLE_KEY, ((AProperties)ALibGlobals.getProperties()).getApplicationIcon());
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			initComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	/**
	 * Opens the dialog, creating the singleton instance on first use.
	 */
	public static void openDialog()
	{
		// Created only once; later calls show the same instance and its components, which open()
		// refreshes.
		if(mInstance == null)
		{
			// The global frame object must be an AMainFrameGUI, otherwise this cast throws
			// ClassCastException.
			AMainFrameGUI lMainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();
			mInstance = new DmaxDialog(lMainFrame);
		}
		mInstance.open();
	}
	private void open()
	{
		mPosition = (APosition)ALibGlobals.getProjectNode();
		setFields();
		setImage();
		textInit();
		// Packing comes after textInit so the sizes account for the localized button and label
		// texts.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(this.getParent());
		this.setVisible(true);
	}

	//*-------------------------------------------------------------------------
	//| initComponents
	//*-------------------------------------------------------------------------
	private void initComponents() throws Exception
	{

		mButtonOK.setPreferredSize(new Dimension(100, 27));
		mButtonOK.setActionCommand(ACTION_OK);
		mButtonOK.addActionListener(this);
		// Enter anywhere in the focused window runs the OK handler through the action map, in
		// addition to clicks that reach actionPerformed.
		mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
		mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
			public void actionPerformed(ActionEvent evt) {buttonOK_actionPerformed(evt);}
		});

		mButtonCancel.setPreferredSize(new Dimension(100, 27));
		mButtonCancel.setActionCommand(ACTION_CANCEL);
		mButtonCancel.addActionListener(this);
		// Escape anywhere in the focused window cancels in the same way.
		mButtonCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ACTION_CANCEL);
		mButtonCancel.getActionMap().put(ACTION_CANCEL, new AbstractAction(ACTION_CANCEL) {
			public void actionPerformed(ActionEvent evt) {buttonCancel_actionPerformed(evt);}
		});

		//*-----------------------------------------------------
		//| Textarea
		//*-----------------------------------------------------
		mTextAreaDescription = new JTextArea(0, 1);
		mTextAreaDescription.setLineWrap(true);
		mTextAreaDescription.setWrapStyleWord(true);
		mTextAreaDescription.setEditable(false);
		mTextAreaDescription.setFocusable(false);
		mTextAreaDescription.setBackground(Color.white);
		// The fixed 400x40 preferred size keeps the wrapped description from widening the form;
		// text beyond that height is not given more room.
		mTextAreaDescription.setPreferredSize(new Dimension(400, 40));

		//*-----------------------------------------------------
		//| Buttons
		//*-----------------------------------------------------
		JPanel lButtonPanel = new JPanel();
		lButtonPanel.setBackground(BACKGROUND_COLOR);
		lButtonPanel.add(mButtonOK);

		lButtonPanel.add(mButtonCancel);

		//*-----------------------------------------------------
		//| Image
		//*-----------------------------------------------------
		JPanel lImagePanel = new JPanel();
		lImagePanel.setBackground(BACKGROUND_COLOR);
		lImagePanel.add(mPicture);


		//*-----------------------------------------------------
		//| Main Panel
		//*-----------------------------------------------------
		JPanel lMainPanel = this.getMainPanel();
		lMainPanel.setLayout(new BorderLayout());
		lMainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		lMainPanel.setBackground(BACKGROUND_COLOR);
		lMainPanel.add(this.buildMainPanel(), BorderLayout.CENTER);
		lMainPanel.add(lButtonPanel, BorderLayout.SOUTH);
	}
	private JComponent buildMainPanel()
	{
		// This runs only once, when the single instance is built, so the help document name comes
		// from the module of the position that was current at first opening.
		APosition position = (APosition)ALibGlobals.getProjectNode();

		String helpDocument = "Help_" + position.getModul() + ".pdf";
		mInputFieldDmax = new AInputField(0, 4, helpDocument, "korn");
		mInputFieldDmax.addFocusListener(this);

		// The description sits in column 2, row 2, and the picture spans columns 1–2, rows 4–6.
		// The label and input share row 5 in columns 4 and 6, with a 5dlu gap between them. Row 6
		// grows to take any extra height.
		FormLayout layout = new FormLayout("20dlu, pref, 20dlu, pref, 5dlu, pref",
		"20dlu, pref, 0dlu, 100dlu, pref, pref:grow");

		PanelBuilder 	builder 	= new PanelBuilder(layout);
		builder.setBorder(new EmptyBorder(0, 0, 0, 0));

		CellConstraints cc = new CellConstraints();


		builder.add(mTextAreaDescription, 	cc.xy(2, 2));
		builder.add(mPicture,			  		cc.xywh(1, 4, 2, 3));

		builder.add(mLabelDmax, 				cc.xy(4, 5));
		builder.add(mInputFieldDmax, 			cc.xy(6, 5));

		JPanel 			lPanel 		= builder.getPanel();
		lPanel.setBackground(BACKGROUND_COLOR);

		return lPanel;
	}

	/**
	 * Called on every open, so changed text resources are picked up again each time the dialog is
	 * shown.
	 */
	public void textInit()
	{
		mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setText(ATextResource.getText(BUTTON_CANCEL_KEY));
		mLabelDmax.setText(ATextResource.getText(LABEL_DMAX_KEY));
		mTextAreaDescription.setText(ATextResource.getText(LABEL_DESCRIPTION_KEY));
	}
	private void setImage()
	{
		setImageResource(mImageResource, IMAGE_NAME);
	}
	/**
	 * Failures while resolving or setting the image are printed and logged, not thrown, so the
	 * dialog still opens without a picture.
	 */
	private void setImageResource(URL pImageResource, String pImageFilename)
	{
		try
		{
			if (pImageResource == null)
			{
				pImageResource = Constants.MODULE_CLASS.getResource("icons/"+pImageFilename);
			}
			mPicture.setImageResource(pImageResource, LABEL_DESCRIPTION_KEY);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	private void setFields()
	{
		mInputFieldDmax.setValue(mPosition.getDmax());
	}
	private void saveFields()
	{
		// Clamps the entered value to the range 0–100. For example, 150 becomes 100, -5 becomes 0
		// and 37 stays 37. This is needed even though focusLost also clamps, because pressing
		// Enter triggers OK without moving focus out of the field.
		int dMax = Math.max(0, Math.min(100, mInputFieldDmax.getIntegerValue()));

		AMainFrameGUI lMainFrame = (AMainFrameGUI)ALibGlobals.getFrameObject();

		// An unchanged value leaves the position unmarked and skips the recalculation.
		if (dMax != mPosition.getDmax())
		{
			mPosition.setDmax(dMax);
			mPosition.setChanged(true);
			lMainFrame.updateCalculation(true);
		}
	}
	private void buttonOK_actionPerformed(ActionEvent e)
	{
		saveFields();
		// Dispose only hides the shared instance; openDialog shows it again later with fresh
		// values.
		dispose();
	}

	private void buttonCancel_actionPerformed(ActionEvent e)
	{
		dispose();
	}


	//*-------------------------------------------------------------------------
	//| actionPerformed
	//*-------------------------------------------------------------------------
	public void actionPerformed(ActionEvent pEvent)
	{
		// Only the two buttons register this class as ActionListener, so the source is always one
		// of them.
		AbstractButton 	lButton = (AbstractButton)pEvent.getSource();

		if(lButton == mButtonOK)
		{
			buttonOK_actionPerformed(pEvent);
			return;
		}

		if(lButton == mButtonCancel)
		{
			buttonCancel_actionPerformed(pEvent);
			return;
		}
	}


	public void focusGained(FocusEvent pEvent)
	{
		mInputFieldDmax.focusGained(false);
	}
	public void focusLost(FocusEvent pEvent)
	{
		// Clamps the field itself as soon as it loses focus, so the user sees the limit. For
		// example, typing 120 changes the display to 100.
		int lDmax = mInputFieldDmax.getIntegerValueWhenFocusLost();

		if(lDmax < 0)
		{
			mInputFieldDmax.setValue(0);
			return;
		}
		if(lDmax > 100)
		{
			mInputFieldDmax.setValue(100);
			return;
		}
	}

}
