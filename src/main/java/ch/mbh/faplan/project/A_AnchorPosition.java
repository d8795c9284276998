package ch.mbh.faplan.project;

import ch.mbh.faplan.control.FaplanCalculationListener;
import ch.mbh.faplan.control.I_CalculationListener;
import ch.mbh.faplan.util.I_StockList;

import java.io.Serializable;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

/**
 * This base class is used by all anchor type element classes.
 */
public abstract class A_AnchorPosition implements I_CalculationListener, Serializable
{
	static final long serialVersionUID = -1L;

	// ****** instance variables *************************************************************************************************
	
	private boolean mCalculationOK = false;							// true if the anchor calculation was successful
	/**
	 * Transient: after deserialization the listener is null, and notifyCalculationState falls back
	 * to the shared instance. mChanged comes back false.
	 */
	private transient FaplanCalculationListener mCalculationListener = null; // the calculation listener to notify
	private transient boolean mChanged = false;						// true if the anchor data has changed

	// ****** abstract methods between the anchor position implementations and the anchor position elements *****************
	
	public abstract String getPositionKey();						// returns a string key (e.g. vane type name) for this anchorposition
	public abstract void setPosition( Position pPosition );			// set the "gravity" reference position
	public abstract Map<String,Object> getPrintableData( Position pPosition );	// returns a map with printable infos
	public abstract void addToStockList( I_StockList pStockList, Position pPosition ) throws JRException;
	public abstract void clear();									// empties the elements
	public abstract void delete();									// sets the elements null

	// ****** methods between the anchor base (parent) and the anchor position implementations *************
	
	public void config() {}
	
	// ****** methods between the anchor position implementations and the calculation listener ***************************
	
	public void addCalculationListener( FaplanCalculationListener pCalculationListener ) {
		mCalculationListener = pCalculationListener;
	}

	/**
	 * Only reports the state to the listener; mCalculationOK is changed only through
	 * setCalculationOK.
	 */
	protected void notifyCalculationState( boolean isCalculationOK )
	{
		if ( mCalculationListener == null ) {
			mCalculationListener = FaplanCalculationListener.getInstance();
		}
		mCalculationListener.notifyCalculationState( this, isCalculationOK );
	}
	public boolean isCalculationOK() {
		return( mCalculationOK );
	}
	
	// ****** methods between the anchor position implementations and the calculation listener ***************************
	
	public void setCalculationOK( boolean pCalculationOK ) {
		mCalculationOK = pCalculationOK;
	}

	public boolean isChanged() {
		return( mChanged );
	}

	public void setChanged( boolean pChanged ) {
		mChanged = pChanged;
	}

	public void resetChanged() {
		mChanged = false;
	}
	
	public void writeInfo() {
	}

	@Override
	public A_AnchorPosition clone() throws CloneNotSupportedException {
		// Object.clone gives a shallow copy and needs the concrete subclass to implement
		// Cloneable, otherwise CloneNotSupportedException is thrown. Position rebinds each copy
		// with setPosition and resetChanged.
		return( (A_AnchorPosition) super.clone() );
	}

	
}
