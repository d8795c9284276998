/*
 * Edits one position's name, customer name, count, FE number and end date, in a cached compressed
 * view and an expanded view whose layout can be rebuilt. The constructor creates the fields from
 * the position. addAccessKeyDependingComponents then sets internal mode from the access key,
 * creates the extra buttons that the internal standard layout needs, and builds the standard
 * layout. buildPositionPanel picks one of four builders and swaps the result into mExpandedPanel.
 * The two name fields are copied into each other whenever a view is fetched, and labels are
 * re-read whenever the observed text resource notifies this panel.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ALibGlobals;
import ch.aliter.jALib.ATextResource;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.commands.ACommandChooseDate;
import ch.aliter.jALib.project.gui.I_PositionPanel;
import ch.aliter.jALib.swing.AButton;
import ch.aliter.jALib.swing.AToolBarButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.commands.CommandSaveNewPosition;
import ch.mbh.eList.commands.CommandSpecialFields;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;

import com.dradaren.ironList.project.APosition;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class APositionPanel extends JPanel implements I_PositionPanel, ActionListener, Observer
{
	/*************************************************
	* Static Attribute
	*************************************************/	
	private static final String LABEL_POSITION_NAME_KEY = "LABEL_POSITION_NAME";
	private static final String LABEL_POSITION_NAME_CUSTOMER_KEY = "LABEL_POSITION_NAME_CUSTOMER";	
	private static final String LABEL_POSITION_NUMBER_KEY = "LABEL_POSITION_NUMBER";
	private static final String LABEL_POSITION_BOX_NUMBER_KEY = "LABEL_POSITION_BOX_NUMBER";
	private static final String LABEL_POSITION_BUILDING_PART_NUMBER_KEY = "LABEL_POSITION_BUILDING_PART_NUMBER";
	private static final String LABEL_POSITION_BUILDING_PART_LENGTH_KEY = "LABEL_POSITION_BUILDING_PART_LENGTH";
	private static final String LABEL_POSITION_FE_NUMBER_KEY = "LABEL_POSITION_FE_NUMBER";
	private static final String LABEL_POSITION_LISTEN_NUMBER_KEY = "LABEL_POSITION_LISTEN_NUMBER";
	private static final String LABEL_POSITION_FE_ENDDATE_KEY = "LABEL_POSITION_FE_ENDDATE";
	private static final String LABEL_POSITION_SEPARATION_KEY = "LABEL_POSITION_NUMBER_SEPARATION";

	private static final String BUTTON_DELETE_POSITION_KEY = "BUTTON_DELETE_POSITION";
	
	/*************************************************
	 * Attribute
	 *************************************************/
	private APosition		mPosition = null;

	private JLabel			mLabelPositionName = new JLabel();
	private JLabel			mLabelCustomerPositionName = new JLabel();
	private JLabel			mLabelPositionNumber = new JLabel();
	private JLabel			mLabelBuildingPartNumber = new JLabel();
	private JLabel			mLabelFeNumber = new JLabel();
	private JLabel			mLabelListenNumber = new JLabel();
	private JLabel			mLabelEndDate = new JLabel();

	private AInputField		mInputFieldPositionNumber = null;
	private AInputField		mInputFieldFeNumber = null;
	private AInputField		mInputFieldEndDate = null;
	private AButton	    	mButtonDelete = new AButton();
	
	/**
	 * Callers keep the same container, because buildPositionPanel replaces only its content.
	 */
	private JPanel			mExpandedPanel = null;
	private AButton			mExpandedButtonSaveNew = null;
	private AInputField		mExpandedInputFieldPositionName = null;
	private AInputField		mExpandedInputFieldCustomerPositionName = null;

	/**
	 * Built on the first getCompressedPanel call and reused afterwards.
	 */
	private JPanel			mCompressedPanel = null;
	private AButton			mCompressedButtonSaveNew = null;
	private AInputField		mCompressedInputFieldPositionName = null;
	
	/**
	 * Both stay null unless the access key selects internal mode; only the internal standard
	 * layout places them.
	 */
	private AButton			mButtonSpecialField = null;
	private AToolBarButton	mButtonChooseDate = null;
	
	/**
	 * Set only in addAccessKeyDependingComponents and true only once the two buttons above exist,
	 * which the internal standard builder relies on.
	 */
	private boolean			mIsInternalMode = false;
	/**
	 * Constructor
	 */
	public APositionPanel(APosition pPosition)
	{
		try
		{
			mPosition = pPosition;
			// Registered before the components are built, so the panel stays registered even if
			// construction then fails.
			ATextResource.addObserver(this);
			initComponents();
			textInit();						
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	/**
	 * initComponents
	 * 
	 * Init all the gui component
	 * @throws Exception 
	 */
	private void initComponents() throws Exception
	{
		BorderLayout lineLayout = new BorderLayout();

		this.setLayout(lineLayout);

		mExpandedInputFieldPositionName = new AInputField("", 6);
		mExpandedInputFieldCustomerPositionName = new AInputField("", 6);
		mCompressedInputFieldPositionName = new AInputField("", 2);
		// Count, FE number and end date start from the position here; setFields refreshes them
		// later.
		mInputFieldPositionNumber = new AInputField(mPosition.getNumberOfPositions(), 6);
		mInputFieldFeNumber = new AInputField(mPosition.getFeNumber(), 6);
		mInputFieldEndDate = new AInputField(mPosition.getEndDate(), 6);
		
		mLabelPositionName.setFont(Defines.FONT_DIALOG_BOLD_11);
			
		mExpandedInputFieldPositionName.setFont(Defines.FONT_DIALOG_BOLD_11);
		// The expanded and compressed name fields share one focus ID, since both show the same
		// name.
		mExpandedInputFieldPositionName.setFieldID(Defines.FOCUS_PRIMARY_POSITION_NAME);		
		mExpandedInputFieldCustomerPositionName.setFieldID(Defines.FOCUS_POSITION_NAME_CUSTOMER);
		mCompressedInputFieldPositionName.setFieldID(Defines.FOCUS_PRIMARY_POSITION_NAME);
		mInputFieldPositionNumber.setFieldID(Defines.FOCUS_POSITION_NUMBER);
		mInputFieldFeNumber.setFieldID(Defines.FOCUS_POSITION_FE_NUMBER);
		mInputFieldEndDate.setFieldID(Defines.FOCUS_POSITION_FE_ENDDATE);
		
		// The command string lets a shared action listener tell the delete button apart.
		mButtonDelete.setActionCommand(String.valueOf(Defines.ACTION_DELETE_POSITION));		
									
		// Each view has its own save button and command, because a Swing component can belong to
		// only one container at a time.
		mExpandedButtonSaveNew = new AButton(new CommandSaveNewPosition());
		
		mCompressedButtonSaveNew = new AButton(new CommandSaveNewPosition());

		ImageIcon imageDelete = new ImageIcon(Defines.MAIN_CLASS.getResource("icons/delete.gif"));
		mButtonDelete.setIcon(imageDelete);

		mExpandedPanel = new JPanel();
		mExpandedPanel.setBorder(new EmptyBorder(0,0,0,0));
		mExpandedPanel.setLayout(new BorderLayout(0,0));
	}
	
	/**
	 * buildCompressedPanel
	 * 
	 * Creates the gui in compress mode
	 * @return
	 */
	private JPanel buildCompressedPanel()
	{
		// Name field and save button share the 24-pixel width so the narrow column lines up.
		int width = 24;
				
		mCompressedInputFieldPositionName.setHorizontalAlignment(SwingConstants.RIGHT);
		mCompressedInputFieldPositionName.setPreferredSize(new Dimension(width, 20));			
		
		mCompressedButtonSaveNew.setBorderPainted(false);
		mCompressedButtonSaveNew.setMargin(new Insets(0,12,0,0));
		mCompressedButtonSaveNew.setPreferredSize(new Dimension(width, 32));
		
		// One centred column, with the name field in row 2 and the button in row 4, separated by
		// 2dlu gaps.
		FormLayout layout = new FormLayout("0dlu, center:pref",			   
										   "0dlu, pref, 2dlu, pref, 2dlu");

		PanelBuilder builder = new PanelBuilder(layout);
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(mCompressedInputFieldPositionName, cc.xy(2,2));
		builder.add(mCompressedButtonSaveNew, cc.xy(2,4));
		
		return builder.getPanel();
	}
	
	public void addAccessKeyDependingComponents(long pAccessKey)
	{
		// The expanded save button gets a 42-pixel preferred height whatever the key.
		mExpandedButtonSaveNew.setPreferredSize(new Dimension(-1,42));
		// Internal mode needs the bit with value 4 set: a key of 5 or 6 qualifies, 3 does not.
		if ((pAccessKey & 4L) != 0)
		{
			CommandSpecialFields commandSpecialField = new CommandSpecialFields();
			mButtonSpecialField = new AButton(commandSpecialField);

			ACommandChooseDate commandChooseDate = new ACommandChooseDate();
			// The date command is bound to mInputFieldEndDate, which this button sits beside in
			// the internal standard layout.
			commandChooseDate.setDateInputField(mInputFieldEndDate);
			mButtonChooseDate = new AToolBarButton(commandChooseDate);
			mButtonChooseDate.setPreferredSize(new Dimension(21,21));
			mButtonChooseDate.setDecorationsEnabled(true,commandChooseDate, 0.0, 0.0, 18,18);
			
			mIsInternalMode = true;
		}
		else
		{
			mIsInternalMode = false;
		}
		// Always rebuilds the standard, non-BCB layout for the mode just chosen.
		buildPositionPanel(false);
		this.updateUI();
	}
	
	/**
	 * Shows only the delete and save buttons, each spanning columns 2 to 4; the internal BCB
	 * builder below gives the same layout.
	 */
	private JPanel buildExpandedPanelExternBCB()
	{
		FormLayout layout = new FormLayout("2dlu, max(100dlu;pref), 4dlu, pref:grow, 2dlu",
				   						   "1dlu, pref, 2px, pref, 1dlu");

		PanelBuilder panelBuilder = new PanelBuilder(layout);
			
		CellConstraints cc = new CellConstraints();

		panelBuilder.add(mButtonDelete,cc.xywh(2,2,3,1));
		panelBuilder.add(mExpandedButtonSaveNew,cc.xywh(2,4,3,1));
		
		return panelBuilder.getPanel();
	}
	
	/**
	 * buildExpandedPanelInternBCB
	 * 
	 * Creates the gui in expand mode for internal use
	 * @return
	 */
	private JPanel buildExpandedPanelInternBCB()
	{
		FormLayout layout = new FormLayout("2dlu, max(100dlu;pref), 4dlu, pref:grow, 2dlu",
				   						   "1dlu, pref, 2px, pref, 1dlu");

		PanelBuilder panelBuilder = new PanelBuilder(layout);
			
		CellConstraints cc = new CellConstraints();

		panelBuilder.add(mButtonDelete,cc.xywh(2,2,3,1));
		panelBuilder.add(mExpandedButtonSaveNew,cc.xywh(2,4,3,1));
		
		return panelBuilder.getPanel();
	}
	
	/**
	 * External layout: only name and number with their labels, then delete and save across all
	 * columns; FE number, end date and the extra buttons are left out.
	 */
	private JPanel buildExpandedPanelExternStandard()
	{
		FormLayout layout = new FormLayout("2dlu, pref, 4dlu, 20px, max(40dlu;pref)",
										   "0dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, 50px");

		PanelBuilder panelBuilder = new PanelBuilder(layout);
			
		CellConstraints cc = new CellConstraints();

		panelBuilder.add(mLabelPositionName, cc.xy(2,2));
		panelBuilder.add(mLabelPositionNumber, cc.xy(2,4));
		
		panelBuilder.add(mExpandedInputFieldPositionName,cc.xywh(4,2,2,1));
		panelBuilder.add(mInputFieldPositionNumber,cc.xywh(4,4,2,1));
		
		panelBuilder.add(mButtonDelete, cc.xywh(2,6,4,1));
		panelBuilder.add(mExpandedButtonSaveNew, cc.xywh(2,8,4,1));

		return panelBuilder.getPanel();
	}
	
	/**
	 * buildExpandedPanelInternStandard
	 * 
	 * Creates the gui in expand mode
	 * @return
	 */
	private JPanel buildExpandedPanelInternStandard()
	{
		// Column 5 is a 1-pixel gap and column 6 a 21-pixel slot sized for the date button; fields
		// span columns 4 to 6 except the end date, which leaves column 6 to the button.
		FormLayout layout = new FormLayout("2dlu, pref, 4dlu, max(40dlu;pref), 1px, 21px",
										   "0dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, 50px");

		PanelBuilder panelBuilder = new PanelBuilder(layout);
			
		CellConstraints cc = new CellConstraints();

		panelBuilder.add(mLabelPositionName, cc.xy(2,2));
		panelBuilder.add(mLabelCustomerPositionName, cc.xy(2,4));
		panelBuilder.add(mLabelPositionNumber, cc.xy(2,6));
		panelBuilder.add(mLabelFeNumber, cc.xy(2,8));
		panelBuilder.add(mLabelListenNumber, cc.xy(2,10));
		panelBuilder.add(mLabelEndDate, cc.xy(2,12));

		panelBuilder.add(mExpandedInputFieldPositionName, cc.xywh(4,2,3,1));
		panelBuilder.add(mExpandedInputFieldCustomerPositionName, cc.xywh(4,4,3,1));
		panelBuilder.add(mInputFieldPositionNumber, cc.xywh(4,6,3,1));
		panelBuilder.add(mInputFieldFeNumber, cc.xywh(4,8,3,1));
		// Row 10 pairs the listen-number label with the special-fields button, not an input field.
		panelBuilder.add(mButtonSpecialField, cc.xywh(4,10,3,1));
		panelBuilder.add(mButtonChooseDate, cc.xy(6,12));
		panelBuilder.add(mInputFieldEndDate, cc.xy(4,12));
		
		panelBuilder.add(mButtonDelete, cc.xywh(2,14,5,1));
		panelBuilder.add(mExpandedButtonSaveNew, cc.xywh(2,16,5,1));

		return panelBuilder.getPanel();
	}

	/**
	 * textInit
	 * 
	 * Initalize all gui texts and tooltip texts
	 */
	public void textInit()
	{
		mLabelPositionName.setText(ATextResource.getText(LABEL_POSITION_NAME_KEY));
		mLabelCustomerPositionName.setText(ATextResource.getText(LABEL_POSITION_NAME_CUSTOMER_KEY));
		mLabelPositionNumber.setText(ATextResource.getText(LABEL_POSITION_NUMBER_KEY));
		mLabelBuildingPartNumber.setText(ATextResource.getText(LABEL_POSITION_BUILDING_PART_NUMBER_KEY));
		mLabelFeNumber.setText(ATextResource.getText(LABEL_POSITION_FE_NUMBER_KEY));
        mLabelListenNumber.setText(ATextResource.getText(LABEL_POSITION_LISTEN_NUMBER_KEY));
        mLabelEndDate.setText(ATextResource.getText(LABEL_POSITION_FE_ENDDATE_KEY));
        
        // The stored position name is itself passed through the text lookup, and both name fields
        // are overwritten, discarding any typed text.
        mExpandedInputFieldPositionName.setText(ATextResource.getText(mPosition.getPositionName()));
		mCompressedInputFieldPositionName.setText(ATextResource.getText(mPosition.getPositionName()));

		mButtonDelete.setText(ATextResource.getText(BUTTON_DELETE_POSITION_KEY));
	}

	/**
	 * addActionListener
	 * 
	 * Register all available buttons for this panel
	 */
		
	public void addActionListener(EListActionListener pActionListener)
	{
		// Only the delete button is wired here; the save buttons run their own commands.
		mButtonDelete.addActionListener(pActionListener);
	}
	
	/**
	 * addFocusListener
	 * 
	 * register the parameter focus listener to all available jcomponent of this
	 * panel
	 */
	public void addFocusListener(EListFocusListener pFocusListener)
	{
		try
		{
			// All six input fields, including both views' name fields, are handed to the listener,
			// whichever view is shown.
			pFocusListener.addComponent(mExpandedInputFieldPositionName);
			pFocusListener.addComponent(mExpandedInputFieldCustomerPositionName);
			pFocusListener.addComponent(mCompressedInputFieldPositionName);
			
			pFocusListener.addComponent(mInputFieldPositionNumber);
			pFocusListener.addComponent(mInputFieldFeNumber);
			pFocusListener.addComponent(mInputFieldEndDate);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}		
	
	/**
	 * setFields
	 * 
	 * occurs when the panel should reflect possible changes in the imported
	 * Position before or after navigation
	 */
	public void setFields()
	{
		// Application option 3 makes the panel follow the global project node instead of the
		// position it was given; with a null position nothing is updated.
		if(mPosition!=null&&mPosition.getApplicationOption()==3)
		{
			mPosition=(APosition)ALibGlobals.getProjectNode();
		}
		if(mPosition!=null)
		{
			// Uses the new position name, whereas textInit uses the stored one.
			mExpandedInputFieldPositionName.setValue(ATextResource.getText(mPosition.getNewPositionName()));
			if (mExpandedInputFieldCustomerPositionName != null)
			{
				mExpandedInputFieldCustomerPositionName.setValue(mPosition.getCustomerPositionName());
			}
			mCompressedInputFieldPositionName.setValue(ATextResource.getText(mPosition.getNewPositionName()));
			mInputFieldPositionNumber.setValue(mPosition.getNumberOfPositions());
			mInputFieldFeNumber.setValue(mPosition.getFeNumber());
			mInputFieldEndDate.setValue(mPosition.getEndDate());
		}
	}
	
	public void setPosition(APosition pPosition)
	{
		mPosition = pPosition;
		setFields();
	}
	
	public void initFocus()
	{
		mExpandedInputFieldPositionName.requestFocus();
	}

	@Override
	public void update(Observable o, Object arg)
	{
		// Runs on text resource changes; it also resets both name fields to the stored position
		// name.
		textInit();
	}
	
	public JPanel getExpandedPanel()
	{
		// Saves the compressed name first because textInit overwrites both name fields, then
		// carries it into the expanded field.
		String compressedName = mCompressedInputFieldPositionName.getText();
		textInit();
		mExpandedInputFieldPositionName.setText(compressedName);
		return mExpandedPanel;
	}
	
	public JPanel getCompressedPanel()
	{		
		if (mCompressedPanel == null)
		{
			mCompressedPanel = buildCompressedPanel();
		}
		// Copies the expanded name on every call so both views show the same text.
		mCompressedInputFieldPositionName.setText(mExpandedInputFieldPositionName.getText());
		return mCompressedPanel;
	}	
	
	public void buildPositionPanel(boolean isBCB)
	{
		JPanel panel = null;
		if (isBCB)
		{
			if (mIsInternalMode)
			{
				panel = buildExpandedPanelInternBCB();
			}
			else
			{
				panel = buildExpandedPanelExternBCB();
			}
		}
		else
		{
			if (mIsInternalMode)
			{
				panel = buildExpandedPanelInternStandard();
			}
			else
			{
				panel = buildExpandedPanelExternStandard();
			}
		}
		// Holds the AWT tree lock while emptying every JPanel inside mExpandedPanel, so the
		// previous layout panel is left without children before it is detached.
		synchronized (mExpandedPanel.getTreeLock())
        {
	    	Component[] c;
			c = mExpandedPanel.getComponents();
			for(int ii = 0; ii < c.length; ii++)
			{
				if(c[ii] instanceof JPanel)
				{
					((JPanel)c[ii]).removeAll();
				}
			}
        }
		mExpandedPanel.removeAll();
		mExpandedPanel.add(panel, BorderLayout.CENTER);
		// The UI refresh is queued on the event dispatch thread and runs after the current caller
		// returns.
		SwingUtilities.invokeLater( new Runnable()
				{
            @Override
            public void run()
            {
            	mExpandedPanel.updateUI();
            }
				});
	}

	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		pEvent.getSource();
	}
}
