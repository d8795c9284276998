package ch.mbh.graphics3D.gui;

import ch.aliter.jALib.ATextResource;
import ch.mbh.graphics3D.utils.MGraphics3dConstants;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;

/** A dialog with properties to be set by the user.
 *  <code>PropertyDialog</code> is a singleton becaus only one properties
 *  dialog is needed.<br><br>
 *  The dialog will be displayed with the property panel which is
 *  passed with the method {@link #showDialog(Frame, Component, String)}.
 *  The buttons needed on the dialog have to be configured with the
 *  method {@link #setButtons(int[])}.<br>
 *  The display of the dialog is blocking and the method {@link #showDialog(Frame, Component, String)}
 *  will return the button, which was pressed by the user.
 *
 */
public class PropertyDialog extends Dialog implements ActionListener
{
	/**************************
	 * PRIVATE FINAL CONSTANTS
	 **************/
	private static final String BUTTON_OK_KEY = "BUTTON_OK";
	private static final String BUTTON_CANCEL_KEY = "BUTTON_CANCEL";
	private static final String BUTTON_UPDATE_KEY = "BUTTON_UPDATE";
	private static final String BUTTON_DELETE_KEY = "BUTTON_DELETE";
	/**************************
	 * PUBLIC FINAL CONSTANTS
	 **************/
	public static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 12);

	public static final int CANCEL = 0;
	public static final int OK = 1;
	public static final int DELETE = 2;
	public static final int UPDATE = 3;

	/**************************
	 * PRIVATE VARIABLES
	 **************/
	private Panel mMainPanel = null;
	private Panel mButtonPanel = null;
	private Button mButtonOK = null;
	private Button mButtonCancel = null;
	private Button mButtonDelete = null;
	private Button mButtonUpdate = null;

	private int mReturnValue = CANCEL;

	private Color mBackgroundColor = MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR;

	private static PropertyDialog mInstance = null;

	/**************************
	 * CONSTRUCTOR
	 **************/
	/** The singleton contructor.<br>
	 *  The arguments will be ignored after the first call to the creator
	 *  method {@link #getInstance(Frame)}.
	 *
	 *  @param pOwner		The parent frame of this dialog.
	 */
	private PropertyDialog(Frame pOwner)
	{
		// The dialog is modal, so setVisible(true) in open() blocks until a button hides it or the
		// close box disposes it; only then is mReturnValue read.
		super(pOwner, true);
		// Window events must be enabled so processEvent() gets WINDOW_CLOSING even though no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		initComponents();
		textInit();
	}
	/**************************
	 * GETTER - SETTER
	 **************/
	/** The creator method for this dialog.(Singleton)
	 *
	 *  @param pOwner	The parent frame of this dialog.
	 *
	 *  @return			This dialog.
	 */
	public static PropertyDialog getInstance(Frame pOwner)
	{
		// Only the first call's owner is used; later owners are ignored because the single
		// instance already exists.
		if(mInstance == null)
			mInstance = new PropertyDialog(pOwner);

		return mInstance;
	}
	/** Displays the properties dialog with the passes property panel.
	 *
	 *  @param pOwner					The parent frame of this dialog.
	 *  @param pPropertyPanel	The properties panel which will be displayed on the
	 *												dialog.
	 *
	 *  @return The button, which was pressed by the user.
	 */
	public static int showDialog(Frame pOwner, Component pPropertyPanel, String pTitleKey)
	{
		if(mInstance == null)
			mInstance = new PropertyDialog(pOwner);

		// A null location makes open() center the dialog on its owner.
		return mInstance.open(null, pPropertyPanel, pTitleKey);
	}

	/** Displays the properties dialog with the passes property panel.
	 *
	 *  @param pOwner					The parent frame of this dialog.
	 *  @param pLocationOnScreen	The position of the top left corner of the dialog on the screen.
	 *  @param pPropertyPanel		The properties panel which will be displayed on the
	 *														dialog.
	 *
	 *  @return The button, which was pressed by the user.
	 */
	public static int showDialog(Frame pOwner, Point pLocationOnScreen, Component pPropertyPanel, String pTitleKey)
	{
		if(mInstance == null)
			mInstance = new PropertyDialog(pOwner);

		return mInstance.open(pLocationOnScreen, pPropertyPanel, pTitleKey);
	}
	/**************************
	 * HELPER
	 **************/
	private int open(Point pLocationOnScreen, Component pPropertyPanel, String pTitleKey)
	{
		Label titleLabel = null;

	    // Decoration may only change while the dialog is not displayable: before the first pack(),
	    // or after dispose() from the close box.
	    if(!isDisplayable()) setUndecorated(true);

		if(pTitleKey != null)
		{
			titleLabel = new Label(ATextResource.getText(pTitleKey));
			titleLabel.setBackground(MGraphics3dConstants.PROPERTY_BACKGROUND_COLOR);
			titleLabel.setFont(TITLE_FONT);
		}

    setAlwaysOnTop(true);
    setBackground(MCanvas3dCore.DEFAULT_BACKGROUND_COLOR);

    // The panel's background colors the rounded frame and the button panel; if it is null, the
    // color from the previous open stays.
    if(pPropertyPanel.getBackground() != null)
    	mBackgroundColor = pPropertyPanel.getBackground();
    else
    	System.err.println("PropertyDialog.open() background color of the property panel is null!");

    mButtonPanel.setBackground(mBackgroundColor);

		// The rounded panel is created once; later opens only clear it, which drops the previous
		// panel and its content.
		if(mMainPanel == null)
		{
			mMainPanel = new Panel()
			{
				public void paint(Graphics g)
				{
					Graphics2D g2D = (Graphics2D)g;

					g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

					// Three pixels are left so the shadow at offset 2 still fits: a width of 100
					// gives w = 97, and the shadow spans x 2 to 99.
					int w = getWidth() -3;
					int h = getHeight() -3;
					g.setColor(Color.gray);
					g.fillRoundRect(2, 2, w, h, 10, 10);

					g.setColor(mBackgroundColor);
					g.fillRoundRect(0, 0, w, h, 10, 10);
					g.setColor(Color.black);
					g.drawRoundRect(0, 0, w, h, 10, 10);

					super.paint(g);
				}
			};

			add(mMainPanel);
		}
		else
			mMainPanel.removeAll();

    Panel mainPanel = new Panel();
		mainPanel.setLayout(new BoxLayout(mainPanel, javax.swing.BoxLayout.PAGE_AXIS ));

		if(titleLabel != null) mainPanel.add(titleLabel);
		mainPanel.add(pPropertyPanel);
		// The same button panel is reused on every open, so buttons chosen with setButtons() stay
		// until it is called again.
		mainPanel.add(mButtonPanel);

		mMainPanel.add(mainPanel);

		pack();

    setResizable(false);

    if(pLocationOnScreen != null)
    	setLocation(pLocationOnScreen);
	  else
	  {
	  	setLocationRelativeTo(getParent());
	  }

    setVisible(true);

    // Every way the dialog closes sets mReturnValue, so this is the value from the current
    // opening.
    return mReturnValue;
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());

    mButtonOK = new Button();
    mButtonOK.addActionListener(this);
    mButtonOK.setPreferredSize(new Dimension(80, 20));

		mButtonCancel = new Button();
    mButtonCancel.addActionListener(this);
    mButtonCancel.setPreferredSize(new Dimension(80, 20));

    mButtonPanel = new Panel();
		mButtonPanel.setLayout(new FlowLayout());

		mButtonPanel.add(mButtonOK);
		mButtonPanel.add(mButtonCancel);
	}
	/** Sets the buttons which will be displayed on the properties dialog.<br>
	 *  If the buttons has not been set only the OK and the CANCEL buttons will be displayed.
	 *
	 *  @param pButtons The buttons index number (see {@link #CANCEL}, {@link #OK}, {@link #DELETE}, {@link #UPDATE}),
	 *  						which will be added to the dislog.
	 */
	public void setButtons(int ...pButtons)
	{
		// Update and Delete are created once on first use, so their listeners are never registered
		// twice.
		if(mButtonUpdate == null)
		{
			mButtonUpdate = new Button();
	    mButtonUpdate.addActionListener(this);
	    mButtonUpdate.setPreferredSize(new Dimension(80, 20));
		}
		if(mButtonDelete == null)
		{
			mButtonDelete = new Button();
	    mButtonDelete.addActionListener(this);
	    mButtonDelete.setPreferredSize(new Dimension(80, 20));
		}

		// The panel is rebuilt in the order of pButtons. An empty call leaves no buttons, unknown
		// numbers are skipped, and a repeated number shows its button once, at its last position.
		mButtonPanel.removeAll();

		for(int ii = 0; ii < pButtons.length; ii++) textInit(pButtons[ii]);
	}
	/**
	 * This sets the label and also adds the button to the button panel.
	 */
	private void textInit(int pButton)
	{
	  switch (pButton)
		{
		  case CANCEL:
				mButtonCancel.setLabel(ATextResource.getText(BUTTON_CANCEL_KEY));
		    mButtonPanel.add(mButtonCancel);
		    break;
		  case OK:
		    mButtonOK.setLabel(ATextResource.getText(BUTTON_OK_KEY));
		    mButtonPanel.add(mButtonOK);
		    break;
		  case DELETE:
		    mButtonDelete.setLabel(ATextResource.getText(BUTTON_DELETE_KEY));
		    mButtonPanel.add(mButtonDelete);
		    break;
		  case UPDATE:
		    mButtonUpdate.setLabel(ATextResource.getText(BUTTON_UPDATE_KEY));
		    mButtonPanel.add(mButtonUpdate);
		    break;
		  default:
		    break;
		}
	}
	private void textInit()
	{
		mButtonOK.setLabel(ATextResource.getText(BUTTON_OK_KEY));
		mButtonCancel.setLabel(ATextResource.getText(BUTTON_CANCEL_KEY));
	}
	/**************************
	 * EVENT HANDLING
	 **************/
	public void actionPerformed(ActionEvent pEvent)
	{
		Object source = pEvent.getSource();
	  if (source instanceof Button)
	  {
	    Button button = (Button)source;
      // Buttons are matched by identity, so only this dialog's own buttons close it.
      if (button == mButtonOK)
      {
        mReturnValue = OK;
	      setVisible(false);
	    }
	    else if (button == mButtonCancel)
	    {
	      mReturnValue = CANCEL;
	      setVisible(false);
	    }
	    else if (button == mButtonUpdate)
	    {
	      mReturnValue = UPDATE;
	      setVisible(false);
	    }
	    else if (button == mButtonDelete)
	    {
	      mReturnValue = DELETE;
	      setVisible(false);
	    }
	  }
	}
	public void processEvent(AWTEvent e)
	{
		// closing the window counts as cancel
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			mReturnValue = CANCEL;
			// dispose() also ends the blocking modal show, so open() returns CANCEL.
			dispose();
		}
		else
			super.processEvent(e);
	}


}
