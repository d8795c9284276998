package ch.mbh.graphics3D.layer;

import ch.mbh.graphics3D.commands.CommandLayerDialog;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The layer manager.<br>
 * The layer manager handles the different drawing layers by name.<br>
 * Each layer can have a checkbox in the layer panel, showing the layer name and color.
 */
public class MLayerManager extends Hashtable<String, MLayerDAO> implements Serializable
{
	static final long serialVersionUID = -1L;

	// Table of user defined layers
	private transient Vector<Vector<Object>> mTableList = null;

	// The layer panel at the right border of the application
	private transient JPanel mLayerPanel = null;
	
	// This instance (singleton)
	private static MLayerManager mInstance = null;

	/**
	 * Returns the singleton instance.
	 * @return
	 * The singleton instance.
	 */
	public static MLayerManager getInstance()
	{
		// Created on first use; readObject replaces it with the deserialized manager.
		if( mInstance == null )
		{
			mInstance = new MLayerManager();
		}
		return mInstance;
	}
	
	/**
	 * Creates observer and subject for Model-View architecture.<br>
	 * @param pGraphicElement
	 * A graphic element like a Beam, a dimension line, a text, etc.
	 * @param pLayerName
	 * The name of the layer.
	 */
	public static void registerObserver( Observer pGraphicElement, String pLayerName )
	{
		if( mInstance == null )
		{
			getInstance();
		}
		// An unknown name yields null, and the call below then registers nothing.
		MLayerDAO layer = mInstance.get( pLayerName );
		registerObserver( pGraphicElement, layer );
	}

	/**
	 * Creates observer and subject for Model-View architecture.<br>
	 * @param pGraphicElement
	 * A <code>Beam</code>, a dimension line, a text, etc.
	 * @param pLayer
	 * The layer.
	 */
	public static void registerObserver( Observer pGraphicElement, MLayerDAO pLayer )
	{
		if( pLayer != null )
		{
			if( mInstance == null )
			{
				getInstance();
			}
			// A layer with the same name is replaced first. The observer is added to this layer
			// object, and observers of the replaced object stay with it.
			mInstance.insertLayer( pLayer );
			pLayer.addObserver( pGraphicElement );
		}
	}

	/**
	 * Reset the layers. Layers which are not unique, will be discarded.
	 */
	public static void reset()
	{
		if( mInstance == null )
		{
			return;
		}
		// Layers are collected first and removed in a second loop, because removing from the
		// Hashtable while iterating its entry set throws ConcurrentModificationException.
		ArrayList<MLayerDAO> layers = new ArrayList<MLayerDAO>();
		for( Map.Entry<String, MLayerDAO> entry : mInstance.entrySet() )
		{
			MLayerDAO layer = entry.getValue();
			if( layer != null && ! layer.isUnique() )
			{
				layers.add( layer );
			}
		}
		for( MLayerDAO layer : layers )
		{
			JPanel layerPanel = mInstance.mLayerPanel;
			if( layerPanel != null )
			{
				Component[] c = layerPanel.getComponents();
				for( int ii = 0; ii < c.length; ii++ )
				{
					// Compared by identity; only the layer's own checkbox is removed.
					if( c[ii] == layer.getLayerPanelCheckBox() )
					{
						layerPanel.remove( c[ii] );
						break;
					}
				}
			}
			mInstance.remove( layer.getName() );
			// Graphic elements observing the layer stop receiving notifications.
			layer.deleteObservers();
			layer = null;
		}
	}
	
	/**
	 * Changes the visibility of a layer.
	 * @param pLayerName
	 * The name of the layer.
	 * @param pVisible
	 * true if the layers are visible, false otherwise.
	 */
	public void setVisible( String pLayerName, boolean pVisible )
	{
		MLayerDAO layer = get( pLayerName );
		if( layer != null )
		{
			// The flag is set before the click. The click's changeVisibility call therefore
			// returns false, and observers are not notified; only the checkbox display is brought
			// in line.
			layer.setVisible( pVisible );
			JCheckBox checkBox = layer.getLayerPanelCheckBox();
			if( checkBox != null )
			{
				if( ( pVisible && ! checkBox.isSelected() ) || ( ! pVisible && checkBox.isSelected() ) )
				{
					checkBox.doClick();
				}
			}
		}
	}
	
	/**
	 * Determines if a layer is visible.
	 * @param pLayerName
	 * The name of the layer.
	 * @return
	 * <code>true</code> is the layer is visible, false otherwise.
	 */
	public boolean isVisible( String pLayerName )
	{
		MLayerDAO layer = get( pLayerName );
		if( layer != null )
		{
			return layer.isVisible();
		}
		// An unknown layer reports invisible.
		return false;
	}
	
	/**
	 * Enables or disables the checkbox of the layer.<br>
	 * If a layer is disabled, it can't be selected.
	 * @param pLayerName
	 * The name of the layer.
	 * @param pEnabled
	 * The boolean value of the layer state.
	 */
	public void setEnabled( String pLayerName, boolean pEnabled )
	{
		MLayerDAO layer = get( pLayerName );
		if( layer != null )
		{
			JCheckBox checkBox = layer.getLayerPanelCheckBox();
			if( checkBox != null )
			{
				checkBox.setEnabled( pEnabled );
			}
		}
	}

	/**
	 * Determines if the checkbox of the layer is enabled or not.
	 * @param pLayerName
	 * The name of the layer.
	 * @return
	 * <code>true</code> or <code>false</code>.
	 */
	public boolean isEnabled( String pLayerName )
	{
		MLayerDAO layer = get( pLayerName );
		if( layer != null )
		{
			JCheckBox checkBox = layer.getLayerPanelCheckBox();
			if( checkBox != null )
			{
				return checkBox.isEnabled();
			}
		}
		// Reports false for an unknown layer or one without a checkbox.
		return false;
	}
	
	/**
	 * Inserts a layer. A layer with the same name is replaced and its checkbox is kept,
	 * a new layer gets a checkbox in the layer panel.
	 * @param pLayer
	 */
	private void insertLayer( MLayerDAO pLayer )
	{
		if( containsKey( pLayer.getName() ) )
		{
			MLayerDAO oldLayer = get( pLayer.getName() );
			JCheckBox checkBox = oldLayer.getLayerPanelCheckBox();
			pLayer.setLayerPanelCheckBox( checkBox );
			remove( pLayer.getName() );
			put( pLayer.getName(), pLayer );
		}
		else
		{
			put( pLayer.getName(), pLayer );
			// Without a panel, the checkbox is created later by updateLayerPanel in
			// setEditorLayerPanel.
			if( mLayerPanel != null )
			{
				mLayerPanel.add( pLayer.createLayerPanelCheckBox() );
				mLayerPanel.validate();
			}
		}
	}

	/**
	 * Creates the command layer dialog.
	 * @return
	 * The command layer dialog.
	 */
	public CommandLayerDialog createCommandLayerDialog()
	{
		return CommandLayerDialog.getInstance();
	}
	
	/**
	 * The created table will be used to print metadata.
	 * @return
	 * The table of user defined layers.
	 */
	public Vector<Vector<Object>> buildTableList()
	{
		// The same Vector is cleared and refilled on each call, so a list returned earlier shows
		// the new rows.
		if( mTableList == null )
		{
			mTableList = new Vector<Vector<Object>>();
		}
		else
		{
			for( Vector<Object> entry : mTableList )
			{
				for( Object object : entry )
				{
					object = null;
				}
				entry.clear();
				entry = null;
			}
			mTableList.clear();
		}

		// Hashtable iteration order is unspecified, so row order follows neither name nor
		// insertion.
		for( Map.Entry<String, MLayerDAO> entry : entrySet() )
		{
			// Column 0 is always the layer. The other columns follow only for switched-on flags,
			// in the order visible, printable, snap, color. With only color shown, a row is
			// [layer, color].
			Vector<Object> row = new Vector<Object>( 5 );
			MLayerDAO layer = entry.getValue();
			int index = 0;
			row.add( index++, layer );
			if( MLayerDAO.showVisible() )
			{
				row.add( index++, layer.isVisible() );
			}
			if( MLayerDAO.showPrintable() )
			{
				row.add( index++, layer.isPrintable() );
			}
			if( MLayerDAO.showSnapToGrid() )
			{
				row.add( index++, layer.isSnapToGrid() );
			}
			if( MLayerDAO.showColor() )
			{
				row.add( index++, layer.getColor() );
			}
			mTableList.add( row );
		}
		return mTableList;
	}

	/**
	 * The Layer Panel is used by the LayerEditor.
	 * @param pLayerPanel
	 * The Layer Panel is used by the LayerEditor.
	 */
	public void setEditorLayerPanel( JPanel pLayerPanel )
	{
		// pLayerPanel must not be null, because it is used right away.
		mLayerPanel = pLayerPanel;
		mLayerPanel.setPreferredSize( null ); // To reset the layout size of the editor layer panel.
		updateLayerPanel();
	}

	/**
	 * Re-Build the layer panel at the right border of the diagram.
	 */
	private void updateLayerPanel()
	{
		// Checkboxes are created once per layer, so rebuilding reuses the existing ones.
		mLayerPanel.removeAll();

		for( Map.Entry<String, MLayerDAO> entry : entrySet() )
		{
			MLayerDAO layer = entry.getValue();
			mLayerPanel.add( layer.createLayerPanelCheckBox() );
		}
		mLayerPanel.validate();
	}

	/**
	 * Reads the layer manager and makes it the singleton instance.
	 * @param pInputStream
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject( ObjectInputStream pInputStream ) throws IOException, ClassNotFoundException
	{
		// Transient fields, the table list and the panel, come back null.
		pInputStream.defaultReadObject();
		// Important : the deserialized instance must be assigned to the static attribute.
		mInstance = this;
		if( mLayerPanel != null )
		{
			updateLayerPanel();
		}
	}

	/**
	 * Shows the visible column of the layers in the LayerEditor.
	 */
	public static void showVisibleSwitch()
	{
		// The switches only turn columns on, and the change appears at the next buildTableList.
		MLayerDAO.setShowVisible( true );
	}

	/**
	 * Shows the printable column of the layers in the LayerEditor.
	 */
	public static void showPrintableSwitch()
	{
		MLayerDAO.setShowPrintable( true );
	}

	/**
	 * Shows the snapToGrid column of the layers in the LayerEditor.
	 */
	public static void showSnapToGridSwitch()
	{
		MLayerDAO.setShowSnapToGrid( true );
	}
	
    /**
     * Shows the color column of the layers in the LayerEditor.
     */
    public static void showColor()
    {
    	MLayerDAO.setShowColor( true );
    }
}
