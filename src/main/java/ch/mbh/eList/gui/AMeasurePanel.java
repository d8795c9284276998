/*
 * Shows a scrollable, growing list of labelled input rows, with an optional title bar on top, and
 * stays visible only while it has rows. Each add call puts a label into mLabelPanel and a matching
 * row panel into mFieldPanel. It then sets both one-column grids to the new row count, so labels
 * and fields line up row for row. The length field of every row gets a focus ID chosen by the
 * panel's CombinedPanel value. The focus and action listeners are only stored here for callers to
 * fetch, and mouse listeners are passed to the inner main panel.
 */
package ch.mbh.eList.gui;

import ch.aliter.jALib.AInputField;
import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.swing.AButton;
import ch.mbh.eList.Defines;
import ch.mbh.eList.control.EListActionListener;
import ch.mbh.eList.control.EListFocusListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AMeasurePanel extends JPanel
{
	/*************************************************
	 * Attribute
	 *************************************************/	
	private JPanel			mMainPanel  = new JPanel();
	/**
	 * Holds one label per row; its component count serves as the row count in setFields and the
	 * add methods.
	 */
	private JPanel			mLabelPanel = new JPanel();
	private JPanel			mFieldPanel = new JPanel();		
	/**
	 * Starts with any number of rows in one column; the add methods set the row count on both
	 * grids.
	 */
	private GridLayout		mLabelLayout = new GridLayout(0, 1);
	private GridLayout		mFieldLayout = new GridLayout(0, 1);
	private FlowLayout		mRowLayout = new FlowLayout(FlowLayout.LEFT,0,1);		
	private EListFocusListener mFocusListener = null;
	private EListActionListener mActionListener = null;
	private Component		mTitleBar = null;
	/**
	 * Selects the focus ID for each row's length field; any value other than primary, including
	 * null, yields the secondary ID.
	 */
	private Defines.CombinedPanel mCombinedPanel = null;
	
	/**
	 * Constructor
	 */
	public AMeasurePanel(Defines.CombinedPanel pCombinedPanel) 
	{
		try
		{
			mCombinedPanel = pCombinedPanel;
			initComponent();
			// Runs after initComponent; with no rows yet it hides the panel until a field is
			// added.
			setFields();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	/**
	 * initComponent
	 * 
	 * Initializes all gui component
	 * @throws Exception 
	 */
	private void initComponent() throws Exception
	{
		mLabelPanel.setLayout(mLabelLayout);
		mFieldPanel.setLayout(mFieldLayout);				
		mLabelPanel.setOpaque(false);
		mFieldPanel.setOpaque(false);				
		
		mMainPanel.setBackground(new Color(0,0,0,0));
		mMainPanel.add(mLabelPanel, BorderLayout.WEST);
		mMainPanel.add(mFieldPanel, BorderLayout.EAST);		
		
		JScrollPane sp = new JScrollPane();
		sp.setBorder(new EmptyBorder(-5,0,0,0));							
	    sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);	    
	    sp.setViewportView(mMainPanel);
	    setOpaque(false);	    
	    setLayout(new BorderLayout(0,0));
	    this.add(sp, BorderLayout.CENTER);
	}	
	
	/**
	 * setTitlebar
	 * 
	 * @param pTitleBar
	 */
	public void setTitleBar(Component pTitleBar)
	{
		if(mTitleBar!=null)
		{
			// BorderLayout only replaces its NORTH slot and keeps the old component in the
			// container, so the previous bar is removed first.
			this.remove(mTitleBar);
		}
		mTitleBar = pTitleBar;
		this.add(mTitleBar, BorderLayout.NORTH);		
		updateUI();
	}
	
	/**
	 * setFields
	 */
	public void setFields()
	{
		// The label count stands for the row count: the panel is shown with one or more rows and
		// hidden with none.
		if(mLabelPanel.getComponentCount()==0)
		{
			setVisible(false);
		}
		else
		{	
			setVisible(true);		
		}		
	}
	
	public void removeAllFields()
	{
		// Both columns are cleared together to stay in step; the grids keep their old row count
		// until the next add call recounts from zero labels.
		mLabelPanel.removeAll();
		mFieldPanel.removeAll();
		this.setVisible(false);
	}
	
	public void addField(JLabel pLabel, AInputField pInputFieldLength, JPanel pPanel)
	{
		// Only this variant fixes the label at 50x24 pixels; the addFields variants keep the
		// label's own size.
		pLabel.setPreferredSize(new Dimension(50,24));
		
		setFieldID(pInputFieldLength);		
		// New count is existing labels plus one (two rows give 3), set on both grids so the label
		// and its row panel share an index.
		int rows = mLabelPanel.getComponentCount();
		rows++;
		mLabelLayout.setRows(rows);
		mFieldLayout.setRows(rows);
		
		mLabelPanel.add(pLabel);
		JPanel rowPanel = new JPanel();
		rowPanel.setLayout(mRowLayout);
		rowPanel.add(pInputFieldLength);		
		if(pPanel!=null)
		{
			rowPanel.add(pPanel);
			rowPanel.setBackground(new Color(0,0,0,0));			
		}
		mFieldPanel.add(rowPanel);
		this.setVisible(true);
	}
	
	public void addFields(JLabel pLabelLength, AInputField pInputFieldLength, JLabel pLabelAngle, AInputField pInputFieldAngle, AButton pButtonBD)
	{
		setFieldID(pInputFieldLength);
		int rows = mLabelPanel.getComponentCount();
		rows++;
		mLabelLayout.setRows(rows);
		mFieldLayout.setRows(rows);
		mLabelPanel.add(pLabelLength);
		JPanel rowPanel = new JPanel();
		rowPanel.setLayout(mRowLayout);
		rowPanel.add(pInputFieldLength);
		rowPanel.add(pLabelAngle);
		rowPanel.add(pInputFieldAngle);
		rowPanel.add(pButtonBD);
		mFieldPanel.add(rowPanel);
		this.setVisible(true);		
	}

	public void addFields(JLabel pLabelLength, AInputField pInputFieldLength, AButton pButtonAngle, AButton pButtonBD)
	{
		setFieldID(pInputFieldLength);
		int rows = mLabelPanel.getComponentCount();
		rows++;
		mLabelLayout.setRows(rows);
		mFieldLayout.setRows(rows);
		mLabelPanel.add(pLabelLength);
		JPanel rowPanel = new JPanel();
		rowPanel.setLayout(mRowLayout);
		rowPanel.add(pInputFieldLength);
		rowPanel.add(pButtonAngle);
		rowPanel.add(pButtonBD);
		mFieldPanel.add(rowPanel);
		this.setVisible(true);		
	}
	
	/**
	 * setFieldID
	 * 
	 * @param pInputFieldLength
	 */
	private void setFieldID(AInputField pInputFieldLength)
	{
		// Only the length field receives an ID; angle fields and buttons passed to addFields are
		// left unchanged.
		if(mCombinedPanel==Defines.CombinedPanel.primary)
		{				
			pInputFieldLength.setFieldID(Defines.FOCUS_IRON_SHAPE_PRIMARY_INPUT_FIELD);
		}
		else
		{				
			pInputFieldLength.setFieldID(Defines.FOCUS_IRON_SHAPE_SECONDARY_INPUT_FIELD);
		}					
	}
	
	public Defines.CombinedPanel getCombinedPanel()
	{
		return mCombinedPanel;
	}
	
	public void addFocusListener(EListFocusListener pFocusListener)
	{
		mFocusListener = pFocusListener;
	}
	
	public EListFocusListener getFocusListener()
	{
		return mFocusListener;
	}
	
	public void addActionListener(EListActionListener pActionListener)
	{
		mActionListener = pActionListener;		
	}
	
    /**
     * Redirected to mMainPanel, so the scrolled content reports the clicks, not this outer panel
     * or its title bar.
     */
    @Override
    public void addMouseListener(MouseListener l)
    {
    	mMainPanel.addMouseListener(l);
    }
	
	public EListActionListener getActionListener()
	{
		return mActionListener;		
	}	
}
