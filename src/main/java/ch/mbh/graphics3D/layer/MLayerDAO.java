package ch.mbh.graphics3D.layer;

import ch.aliter.jALib.ATextResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Observable;

import javax.media.j3d.Node;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Observable layer model; observers hear only checkbox clicks that really change visibility. The
 * 3D parent node and the checkbox are transient, so both are null after deserialization.
 */
public class MLayerDAO extends Observable implements ActionListener, Serializable
{
	static final long serialVersionUID = -1L;

	private static final String TOOLTIP_CHECKBOX_KEY = "layer.tooltip.editorCheckbox";

	// Layer name
	private String mName = null;

	// Layer visible
	private boolean mVisible = false;

	// Layer printable
	private boolean mPrintable = false;
	
	// Layer snap to grid
	private boolean mSnapToGrid = false;

	// Layer color
	private Color mColor = null;

	// Resource key of the checkbox tooltip text
	private String mToolTipTextKey = null;

	// Layer kept when the layers are reset
	private boolean mUnique = false;
	
	// Parent node in 3D
	private transient Node mParentNode = null;

	// CheckBox in LayerEditor
	private transient JCheckBox mLayerPanelCheckBox = null;

	// Columns in the layer table
	private static boolean mShowVisible = false;
	private static boolean mShowPrintable = false;
	private static boolean mShowSnapToGrid = false;
	private static boolean mShowColor = false;

	/**
	 * Constructor
	 * @param pName
	 * @param pColor
	 */
	public MLayerDAO( String pName, Color pColor )
	{
		mName = pName;
		mColor = pColor;
		mVisible = true;
		mPrintable = true;
	}

	/**
	 * Create a checkbox of the layer panel at the right border of the application.
	 * @return
	 * The created checkbox.
	 */
	@SuppressWarnings("serial")
	public JCheckBox createLayerPanelCheckBox()
	{
		// Created only once. Later calls return the same checkbox, so its name, tooltip, color and
		// selection come from the layer as it was at the first call.
		if( mLayerPanelCheckBox == null )
		{
			mLayerPanelCheckBox = new JCheckBox()
			{
				@Override
				public Point getToolTipLocation( MouseEvent e )
				{
					// Shows the tooltip 25 pixels above the checkbox's top-left corner rather than
					// at the cursor.
					return new Point( 0, -25 );
				}
			};
			mLayerPanelCheckBox.setName( getName() );
			// The resource text is a format pattern, and the layer name is its only argument.
			mLayerPanelCheckBox.setToolTipText( String.format( ATextResource.getText( TOOLTIP_CHECKBOX_KEY ), getName() ) );
			mLayerPanelCheckBox.setPreferredSize( new Dimension( 30, -1 ) );
			mLayerPanelCheckBox.setHorizontalAlignment( SwingConstants.CENTER );
			mLayerPanelCheckBox.setVerticalAlignment( SwingConstants.CENTER );
			// Clicks come back to actionPerformed, which updates mVisible and notifies observers.
			mLayerPanelCheckBox.addActionListener( this );
			mLayerPanelCheckBox.setSelected( isVisible() );
			mLayerPanelCheckBox.setBackground( getColor() );
		}
		return mLayerPanelCheckBox;
	}

	/**
	 * Do everything to fire a visibility change.
	 */
	public void fireVisibilityChanged()
	{
		// Observable sends nothing unless setChanged is called first, so these two steps must stay
		// in this order.
		setChanged();
		notifyObservers();
	}

	/**
	 * Invoked when the layer checkbox is clicked.
	 */
	public void actionPerformed( ActionEvent pEvent )
	{
		Object source = pEvent.getSource();
		if( source != null && source instanceof JCheckBox )
		{
			JCheckBox checkBox = (JCheckBox) source;
			// Observers are notified only when the selection differs from mVisible, so repeated or
			// matching clicks fire nothing.
			if( changeVisibility( checkBox.isSelected() ) )
			{
				fireVisibilityChanged();				
			}
		}
	}
	
	/**
	 * Returns the name of the layer.
	 * @return
	 * The name of the layer.
	 */
	public String getName()
	{
		return mName;
	}

	/**
	 * Sets the name of the layer.
	 * @param name
	 * The name of the layer.
	 */
	public void setName( String name )
	{
		// Only the field changes. The manager keys layers by the name at insert time, and an
		// existing checkbox keeps its old name and tooltip.
		mName = name;
	}

	/**
	 * Determines if the layer is visible.
	 * @return
	 * True if the layer is visible.
	 */
	public boolean isVisible()
	{
		return mVisible;
	}

	/**
	 * Sets the visibility of the layer.
	 * @param visible
	 * true if the layer is visible. False if the layer is invisible.
	 */
	public void setVisible( boolean visible )
	{
		// Sets the flag without notifying observers. Use changeVisibility and then
		// fireVisibilityChanged to update views.
		mVisible = visible;
	}
	
	/**
	 * Change visibility of the layer. Does nothing if the visibility parameter is equal the actual value.
	 * @param pVisible
	 * <code>true</code> if the layer is visible. <code>false</code> if the layer is invisible.
	 * @return
	 * <code>true</code> if the visibility is really changed, <code>false</code> otherwise.
	 */
	public boolean changeVisibility( boolean pVisible )
	{
		if( mVisible != pVisible )
		{
			setVisible( pVisible );
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Determines if a layer is printable.
	 * @return
	 * true if a layer is printable, false otherwise.
	 */
	public boolean isPrintable()
	{
		return mPrintable;
	}

	/**
	 * Defines if a layer is printable.
	 * @param printable
	 * true if the layer is printable, false otherwise.
	 */
	public void setPrintable( boolean printable )
	{
		mPrintable = printable;
	}

	/**
	 * Determines if the layer is snap to grid.
	 * @return
	 * True if the layer is snap to grid, false, if not.
	 */
	public boolean isSnapToGrid()
	{
		return mSnapToGrid;
	}

	/**
	 * Defines if the layer is snap to grid.
	 * @param snapToGrid
	 * True if the layer is snap to grid, false if not.
	 */
	public void setSnapToGrid( boolean snapToGrid )
	{
		mSnapToGrid = snapToGrid;
	}

	/**
	 * Returns the color of the layer.
	 * @return
	 * The color of the layer.
	 */
	public Color getColor()
	{
		return mColor;
	}

	/**
	 * Set the color of the layer.
	 * @param color
	 * The color of the layer.
	 */
	public void setColor( Color color )
	{
		mColor = color;
	}

	/**
	 * Determines if the layer is unique. A unique layer is not destroyed when the drawing is reseted.
	 * @return
	 * <code>true</code> if the layer is unique, <code>false</code> otherwise.
	 */
	public boolean isUnique()
	{
		return mUnique;
	}

	/**
	 * Define if the layer is unique.<br>
	 * A unique layer is not destroyed when the drawing is reseted.
	 * @param unique
	 */
	public void setUnique( boolean unique )
	{
		mUnique = unique;
	}

	/**
	 * Returns the checkbox of the layer panel at the right border of the application.
	 * @return
	 * The checkbox of the layer panel at the right border of the application.
	 */
	public JCheckBox getLayerPanelCheckBox()
	{
		return mLayerPanelCheckBox;
	}

	/**
	 * Defines the checkbox of the layer panel at the right border of the application.
	 * @param checkBox
	 * The checkbox of the layer panel at the right border of the application.
	 */
	public void setLayerPanelCheckBox( JCheckBox checkBox )
	{
		mLayerPanelCheckBox = checkBox;
		// A tooltip key set earlier overrides the adopted checkbox's tooltip, so the text survives
		// a checkbox handover.
		if( mToolTipTextKey != null && mLayerPanelCheckBox != null )
		{
			mLayerPanelCheckBox.setToolTipText( ATextResource.getText( mToolTipTextKey ) );
		}
	}
	
	/**
	 * Sets the Text of the checkbox ToolTip.
	 * @param pToolTipKey
	 * The resource key of the checkbox tooltip text.
	 */
	public void setToolTipText( String pToolTipKey )
	{
		// The key is kept so a checkbox assigned later through setLayerPanelCheckBox gets the same
		// text. Unlike the default tooltip, this text is not formatted with the layer name.
		mToolTipTextKey = pToolTipKey;
		if( mLayerPanelCheckBox != null && mLayerPanelCheckBox != null )
		{
			mLayerPanelCheckBox.setToolTipText( ATextResource.getText( pToolTipKey ) );
		}
	}

	/**
	 * Returns the parent node in 3D.
	 * @return
	 * The parent node in 3D.
	 */
	public Node getParentNode()
	{
		return mParentNode;
	}

	/**
	 * Sets the parent node in 3D.
	 * @param parentNode
	 * The parent node in 3D.
	 */
	public void setParentNode( Node parentNode )
	{
		mParentNode = parentNode;
	}

	/**
	 * Determines if the visible column is displayed in the layer table.
	 * @return
	 * <code>true</code> if the visible column is displayed, <code>false</code> otherwise.
	 */
	public static boolean showVisible()
	{
		// The column flags are static, so one setting applies to every layer row in the table.
		return mShowVisible;
	}

	/**
	 * Displays the visible column in the layer table or not.
	 * @param pShowVisible
	 * <code>true</code> if the visible column is displayed, <code>false</code> otherwise.
	 */
	public static void setShowVisible( boolean pShowVisible )
	{
		MLayerDAO.mShowVisible = pShowVisible;
	}

	/**
	 * Determines if the printable column is displayed in the layer table.
	 * @return
	 * <code>true</code> if the printable column is displayed, <code>false</code> otherwise.
	 */
	public static boolean showPrintable()
	{
		return mShowPrintable;
	}

	/**
	 * Displays the printable column in the layer table or not.
	 * @param pShowPrintable
	 * <code>true</code> if the printable column is displayed, <code>false</code> otherwise.
	 */
	public static void setShowPrintable( boolean pShowPrintable )
	{
		MLayerDAO.mShowPrintable = pShowPrintable;
	}

	/**
	 * Determines if the snapToGrid column is displayed in the layer table.
	 * @return
	 * <code>true</code> if the snapToGrid column is displayed, <code>false</code> otherwise.
	 */
	public static boolean showSnapToGrid()
	{
		return mShowSnapToGrid;
	}

	/**
	 * Displays the snapToGrid column in the layer table or not.
	 * @param pShowSnapToGrid
	 * <code>true</code> if the snapToGrid column is displayed, <code>false</code> otherwise.
	 */
	public static void setShowSnapToGrid( boolean pShowSnapToGrid )
	{
		MLayerDAO.mShowSnapToGrid = pShowSnapToGrid;
	}

	/**
	 * Determines if the color column is displayed in the layer table.
	 * @return
	 * <code>true</code> if the color column is displayed, <code>false</code> otherwise.
	 */
	public static boolean showColor()
	{
		return mShowColor;
	}

	/**
	 * Displays the color column in the layer table or not.
	 * @param pShowColor
	 * <code>true</code> if the color column is displayed, <code>false</code> otherwise.
	 */
	public static void setShowColor( boolean pShowColor )
	{
		MLayerDAO.mShowColor = pShowColor;
	}

	/**
	 * Returns a human readable string for the layer.
	 */
	@Override
	public String toString()
	{
		// buildTableList puts the layer object in column 0, so the table shows this name there.
		return mName;
	}
}
