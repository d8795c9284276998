package ch.mbh.faplan.project;

import ch.aliter.jALib.ATrace;
import ch.aliter.jALib.project.dao.ADefaultProjectNode;
import ch.aliter.jALib.project.dao.AProjectNodeFileLink;
import ch.mbh.faplan.dao.WindHeight;
import ch.mbh.faplan.dao.WindNorm;
import ch.mbh.faplan.dao.WindRegion;
import ch.mbh.faplan.dao.WindZone;
import ch.mbh.faplan.database.Database;
import ch.mbh.faplan.graphics.FaplanDrawList;
import ch.mbh.faplan.properties.dao.FaplanProperties;
import ch.mbh.faplan.util.FaplanGlobals;
import ch.mbh.faplan.util.I_StockList;
import ch.mbh.faplan.util.Message;
import ch.mbh.graphics3D.utils.MGraphics3dGlobals;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;

/**
 * Project node holding wind, concrete and module data plus anchor positions by position key. It
 * counts as changed if the node itself or any of its anchors has changed.
 */
public class Position extends ADefaultProjectNode implements I_PositionDAO, Serializable, Cloneable
{
	static final long serialVersionUID = 8255152352414493086L;
	
	private WindZone mWindZone;								// the chosen wind zone
	private WindRegion mWindRegion;							// the chosen region
	private WindHeight mWindHeight;							// the chosen height area
	private WindNorm mWindNorm;								// the chosen wind norm
	
	private String mConcreteQualityBase;
	private String mConcreteQualityFrontbase;
	private String mConcreteTypeBase;
	private String mConcreteTypeFrontbase;
	
	private boolean mDINstandardBroken;
	private boolean mAirExisting;
	
	/**
	 * Null until the first addAnchorPosition. Being a Hashtable, it throws NullPointerException on
	 * a null key or value.
	 */
	private Map<String, A_AnchorPosition> mAnchorPositions = null; 
															// holds anchor position elements
	private String mModul; 									// e.g. "Rahmen1BT13"
	private String mModulKey;								// to be set by project interface
	private String mFeNumber; 								// Fertigungsnummer
	private String mEndDate; 								// Enddatum
	private FaplanDrawList mDrawList = null; 				// to be set by project interface
	/**
	 * Null after the default constructor and after delete, so callers of getMessageBuffer must
	 * handle null.
	 */
	private Vector<Message> mMessageBuffer = null; 			// Message buffer

	private int mElementLength; 					// Length of the element

	/**
	 * Creates a position node with no attached functionality.
	 * 
	 * A default project node contains project number, building part name, plan number, list number and the number of lists that
	 * can be configured and edited.
	 */
	public Position()
	{
		mDrawList = new FaplanDrawList();
		setNumberOfPositions( 1 );
		setLocked( false );
		setChanged( false );
	}
	
	/**
	 * Creates a position from another position or from a properties object.
	 * 
	 * @param pPositionDAO - the default project node DAO as base object
	 */
	public Position( I_PositionDAO pPositionDAO )
	{
		// copy runs first and sets the default name; the locked branch below then overrides name,
		// draw list, messages and anchors.
		copy( pPositionDAO );
		setLocked( false );
		setChanged( false );

		// overwrite defaults if the DAO contains own data
		if ( pPositionDAO instanceof Position )
		{
			Position position = (Position) pPositionDAO;
			setTerminology( position.getTerminology() );
			setProgramVersion( position.getProgramVersion() );
			// Only a locked source is copied in full. An unlocked one yields an empty draw list,
			// an empty message buffer and no anchors.
			if ( position.isLocked() )
			{
				mDrawList = new FaplanDrawList();
				mDrawList.copy( position.getDrawList() );
				setPositionName( position.getPositionName() );
				setNewPositionName( position.getPositionName() );
				Vector<Message> oldMessages = position.getMessageBuffer();
				Vector<Message> newMessages = new Vector<Message>();
				if ( oldMessages != null )
				{
					for ( Message message : oldMessages ) {
						newMessages.add( (Message) message.clone() );
					}
				}
				setMessageBuffer( newMessages );
				setChanged( false );
				try {
					// no anchor positions assigned
					mAnchorPositions = null;
					// Each anchor clone is bound to this position, marked unchanged and marked as
					// calculated OK.
					if (( position.mAnchorPositions != null ) && ( position.mAnchorPositions.size() > 0 ) ) {
						for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = position.mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
							A_AnchorPosition anchorPosition = it.next().getValue();
							A_AnchorPosition newAnchorPosition = anchorPosition.clone();
							newAnchorPosition.setPosition( this );
							newAnchorPosition.resetChanged();
							newAnchorPosition.setCalculationOK( true );
							addAnchorPosition( newAnchorPosition );
						}
					}
				} catch ( CloneNotSupportedException ex ) {
					ex.printStackTrace();
					ATrace.showErrorLog();
				}
				// Returns early so the copied draw list and message buffer are not replaced below.
				return;
			}
		} else {
			// must be a FaplanProperties object
			FaplanProperties properties = (FaplanProperties) pPositionDAO;
			setProgramVersion( properties.getProgramVersion() );
		}
		mDrawList = new FaplanDrawList();
		mMessageBuffer = new Vector<Message>();
	}

	/**
	 * Copies the position data from a position or a properties object.
	 * 
	 * @param pPosition - the interface implemented by Position.java and faplanProperties.java
	 */
	public void copy( I_PositionDAO pPosition )
	{
		// The name is reset to the default here; only the locked-copy paths restore the source
		// name.
		setPositionName( "DEFAULT_PROJECT_NODE_NAME" );
		setNewPositionName( "" );
		mElementLength = pPosition.getElementLength();
		mFeNumber = pPosition.getFeNumber();
		mEndDate = pPosition.getEndDate();
		int numberOfPositions = pPosition.getNumberOfPositions();
		// At least one position is kept, e.g. 0 or -3 becomes 1.
		if ( numberOfPositions < 1 ) {
			numberOfPositions = 1;
		}
		setNumberOfPositions( numberOfPositions );
		if ( pPosition instanceof Position )
		{
			Position position = (Position) pPosition;
			// Wind objects are shared by reference with the source position, not copied.
			mWindNorm = position.getWindNorm();
			mWindZone = position.getWindZone();
			mWindRegion = position.getWindRegion();
			mWindHeight = position.getWindHeight();
		} else {
			// must be a FaplanProperties object
			Database database = FaplanGlobals.getDatabase();
			// Any implementation other than Position must be a FaplanProperties, otherwise this
			// cast throws ClassCastException.
			FaplanProperties properties = (FaplanProperties) pPosition;
			// From properties, the wind objects are looked up in the database by their stored key
			// and ids.
			mWindNorm = database.getWindNorm( properties.getWindNormKey() );
			mWindZone = database.getWindZone( properties.getWindZoneId() );
			mWindRegion = database.getWindRegion( properties.getWindRegionId() );
			mWindHeight = database.getWindHeight( properties.getWindHeightId() );
		}
		mConcreteQualityBase = pPosition.getConcreteQualityBase();
		mConcreteQualityFrontbase = pPosition.getConcreteQualityFrontbase();
		mConcreteTypeBase = pPosition.getConcreteTypeBase();
		mConcreteTypeFrontbase = pPosition.getConcreteTypeFrontbase();
		mAirExisting = pPosition.isAirExisting();
		mModul = pPosition.getModul();
		mModulKey = pPosition.getModulKey();
	}

	/***************************************************************************************************************************
	 * Creates a new object.
	 */
	public Object clone()
	{
		Position newPosition = null;
		try {
			// super.clone is shallow: unless this position is locked, the copy shares the message
			// buffer and the wind objects with it. If this call fails, null is returned.
			newPosition = (Position) super.clone();
			if ( newPosition.isLocked() ) {
				// A locked position gets its own draw list, message copies and anchor clones, each
				// anchor bound to the new position.
				newPosition.mDrawList = new FaplanDrawList( newPosition );
				newPosition.mDrawList.copy( getDrawList() );
				newPosition.setPositionName( getPositionName() );
				newPosition.setNewPositionName( getPositionName() );
				Vector<Message> oldMessages = getMessageBuffer();
				Vector<Message> newMessages = new Vector<Message>();
				if ( oldMessages != null ) {
					for ( Message message : oldMessages ) {
						newMessages.add( (Message) message.clone() );
					}
				}
				newPosition.setMessageBuffer( newMessages );
				newPosition.setChanged( false );
				newPosition.mAnchorPositions = null;
				if (( mAnchorPositions != null ) && ( mAnchorPositions.size() > 0 ) ) {
					for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
						A_AnchorPosition anchorPosition = it.next().getValue();
						A_AnchorPosition newAnchorPosition = anchorPosition.clone();
						newAnchorPosition.setPosition( newPosition );
						newAnchorPosition.resetChanged();
						newPosition.addAnchorPosition( newAnchorPosition );
					}
				}
			} else {
				// An unlocked clone always starts with an empty draw list owned by the copy, and
				// with anchor copies of its own, so resetting its flags leaves this position's alone.
				newPosition.mDrawList = new FaplanDrawList( newPosition );
				newPosition.mAnchorPositions = null;
				if (( mAnchorPositions != null ) && ( mAnchorPositions.size() > 0 ) ) {
					for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
						A_AnchorPosition newAnchorPosition = it.next().getValue().clone();
						newAnchorPosition.setPosition( newPosition );
						newPosition.addAnchorPosition( newAnchorPosition );
					}
				}
			}
			// Every clone ends up unlocked and unchanged, whatever the state of the source.
			newPosition.setLocked( false );
			newPosition.setChanged( false );
		} catch ( CloneNotSupportedException ex ) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		} catch ( Exception ex ) {
			ex.printStackTrace();
			ATrace.showErrorLog();
		}
		return( newPosition );
	}

	public AProjectNodeFileLink saveAsFile()
	{
		return new PositionFileLink( this );
	}

	public void delete()
	{
		mWindZone = null;
		mWindRegion = null;
		mWindHeight = null;
		mWindNorm = null;
		// The global 3D change flag is saved here and restored at the end, so it ends as it was
		// before the clearing below.
		boolean changeState = MGraphics3dGlobals.isChanged();
		// Remove the stored anchor data
		if (( mAnchorPositions != null ) && ( mAnchorPositions.size() > 0 ) ) {
			for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
				A_AnchorPosition anchorPosition = it.next().getValue();
				// Anchors are only cleared, not deleted, before the map is dropped.
				anchorPosition.clear();
				// the following line is set for deleting even the allocated memory
				anchorPosition = null;
			}
			mAnchorPositions.clear();
			// the following line is set for deleting even the allocated memory
			mAnchorPositions = null;
		}
		// remove the stored message buffer
		if (( mMessageBuffer != null ) && ( !mMessageBuffer.isEmpty() ) )
		{
			for ( Message msg : mMessageBuffer ) {
				msg = null;
			}
			mMessageBuffer.clear();
			// the following line is set for deleting even the allocated memory
			mMessageBuffer = null;
		}
		// remove the stored draw list
		if (( mDrawList != null ) && ( !mDrawList.isEmpty() ) )
		{
			// Only a non-empty draw list is cleared and nulled; an empty one is kept, and the same
			// holds for an empty message buffer.
			mDrawList.clearList();
			// the following line is set for deleting even the allocated memory
			mDrawList = null;
		}
		
		if ( changeState ) {
			MGraphics3dGlobals.setChanged();
		} else {
			MGraphics3dGlobals.hasChangedThenReset();
		}
	}

	public void setElementLength( int pElementLength )
	{
		mElementLength = pElementLength;
	}
	
	public int getElementLength()
	{
		return mElementLength;
	}

	public void setFeNumber( String pFeNumber )
	{
		mFeNumber = pFeNumber;
	}

	public String getFeNumber()
	{
		return mFeNumber;
	}

	public void setEndDate( String pEndDate )
	{
		mEndDate = pEndDate;
	}

	public String getEndDate()
	{
		return mEndDate;
	}

	public void setDrawList( FaplanDrawList pDrawList ) {
		mDrawList = pDrawList;
	}
	public FaplanDrawList getDrawList() {
		return mDrawList;
	}
	
    /**
     * @return mWindzone
     */
    public WindZone getWindZone()
    {
        return mWindZone;
    }

    /**
     * @param mwz
     *            to mWindzone to set
     */
    public void setWindZone( WindZone mwz )
    {
        mWindZone = mwz;
    }

    /**
     * @return mWindRegion
     */
    public WindRegion getWindRegion()
    {
        return mWindRegion;
    }

    /**
     * @param mwr
     *            to mWindRegion to set
     */
    public void setWindRegion( WindRegion mwr )
    {
        mWindRegion = mwr;
    }

    /**
     * @return mWindHeight
     */
    public WindHeight getWindHeight()
    {
        return mWindHeight;
    }

    /**
     * @param mwh
     *            to mWindHeight to set
     */
    public void setWindHeight( WindHeight mwh )
    {
        mWindHeight = mwh;
    }

	/**
	 * @return the mWindNorm
	 */
	public WindNorm getWindNorm()
	{
		return mWindNorm;
	}

	/**
	 * @param windNorm the windnorm to set
	 */
	public void setWindNorm( WindNorm windNorm )
	{
		this.mWindNorm = windNorm;
	}

	/**
	 * @return mConcreteQualityBase
	 */
	public String getConcreteQualityBase()
	{
		return mConcreteQualityBase;
	}

	/**
	 * @param concreteQualityBase
	 *            to mConcreteQualityBase to set
	 */
	public void setConcreteQualityBase( String concreteQualityBase )
	{
		this.mConcreteQualityBase = concreteQualityBase;
	}

	/**
	 * @return mConcreteQualityFrontbase
	 */
	public String getConcreteQualityFrontbase()
	{
		return mConcreteQualityFrontbase;
	}

	/**
	 * @param concreteQualityFrontbase
	 *            to mConcreteQualityFrontbase to set
	 */
	public void setConcreteQualityFrontbase( String concreteQualityFrontbase )
	{
		this.mConcreteQualityFrontbase = concreteQualityFrontbase;
	}

	/**
	 * @return mConcreteTypeBase
	 */
	public String getConcreteTypeBase()
	{
		return mConcreteTypeBase;
	}

	/**
	 * @param concreteTypeBase
	 *            to mConcreteTypeBase to set
	 */
	public void setConcreteTypeBase( String concreteTypeBase )
	{
		this.mConcreteTypeBase = concreteTypeBase;
	}

	/**
	 * @return mConcreteTypeFrontbase
	 */
	public String getConcreteTypeFrontbase()
	{
		return mConcreteTypeFrontbase;
	}

	/**
	 * @param concreteTypeFrontbase
	 *            to mConcreteTypeFrontbase to set
	 */
	public void setConcreteTypeFrontbase( String concreteTypeFrontbase )
	{
		this.mConcreteTypeFrontbase = concreteTypeFrontbase;
	}

	/**
	 * @return mDINstandardBroken
	 */
	public boolean isDINstandardBroken()
	{
		return mDINstandardBroken;
	}

	/**
	 * @param nstandardBroken
	 *            to mDINstandardBroken to set
	 */
	public void setDINstandardBroken( boolean nstandardBroken )
	{
		this.mDINstandardBroken = nstandardBroken;
	}

	/**
	 * @return mAirExisting
	 */
	public boolean isAirExisting()
	{
		return mAirExisting;
	}

	/**
	 * @param airExisting
	 *            to mAirExisting to set
	 */
	public void setAirExisting( boolean airExisting )
	{
		this.mAirExisting = airExisting;
	}
	
	/***************************************************************************************************************************
	 * Returns true if an anchor element with the given position key is stored.
	 * 
	 * @param pPositionKey - a key from an anchor element
	 * @return true if anchor stored
	 */
	public boolean useAnchors( String pPositionKey )
	{
		if ( mAnchorPositions != null ) {
			return mAnchorPositions.containsKey( pPositionKey );
		}
		return false;
	}

	/***************************************************************************************************************************
	 * Removes an anchor element from the positions anchor map by its position key.
	 * 
	 * @param pPositionKey
	 *            - key to the anchor element to be removed
	 */
	public void removeAnchorPosition( String pPositionKey )
	{
		if ( mAnchorPositions != null ) {
			mAnchorPositions.remove( pPositionKey );
		}
	}

	/***************************************************************************************************************************
	 * Returns an anchor element instance by its position key. The returned class is the base class.
	 * 
	 * @param pPositionKey - a key from an anchor element
	 * @return the anchor position or null
	 */
	public A_AnchorPosition getAnchorPosition( String pPositionKey )
	{
		if ( mAnchorPositions != null ) {
			return( mAnchorPositions.get( pPositionKey ) );
		}
		return null;
	}

	/***************************************************************************************************************************
	 * Adds an anchor position implementation and creates the position map if necessary.
	 * 
	 * @param pAnchorPosition - the anchor position instance
	 */
	public void addAnchorPosition( A_AnchorPosition pAnchorPosition)
	{
		// Creates the map on first use. An anchor whose key is already present replaces the
		// earlier one.
		if ( mAnchorPositions == null ) {
			mAnchorPositions = new Hashtable<String, A_AnchorPosition>();
		}
		mAnchorPositions.put( pAnchorPosition.getPositionKey(), pAnchorPosition );
	}
	
	/***************************************************************************************************************************
	 * Returns the complete anchor position map.
	 * 
	 * @return the anchor positions by position key, or null
	 */
	public Map<String, A_AnchorPosition> getAnchorPositions() {
		// Returns the live map or null.
		return mAnchorPositions;
	}

	/***************************************************************************************************************************
	 * Sets the modul string, e.g. "Rahmen1Bt13".
	 * 
	 * @param pModul - typ of the project
	 */
	public void setModul( String pModul ) {
		mModul = pModul;
	}

	public String getModul() {
		return mModul;
	}
	
	public String getModulKey() {
		return mModulKey;
	}

	public void setModulKey( String modulKey ) {
		mModulKey = modulKey;
	}

	public Vector<Message> getMessageBuffer() {
		return mMessageBuffer;
	}

	public void setMessageBuffer( Vector<Message> messageBuffer ) {
		mMessageBuffer = messageBuffer;
	}

	@Override
	public void setChanged( boolean pChanged )
	{
		// Passes the flag to every anchor, so setChanged(false) also clears each anchor's flag.
		super.setChanged( pChanged );
		if (( mAnchorPositions != null ) && ( mAnchorPositions.size() > 0 ) ) {
			for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
				A_AnchorPosition anchorPosition = it.next().getValue();
				anchorPosition.setChanged( pChanged );
			}
		}
	}

	@Override
	public boolean isChanged()
	{
		// True if the node itself or any anchor reports a change.
		if ( super.isChanged() ) {
			return true;
		} else {
			if (( mAnchorPositions != null ) && ( mAnchorPositions.size() > 0 ) ) {
				for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
					A_AnchorPosition anchorPosition = it.next().getValue();
					if ( anchorPosition.isChanged() ) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/***************************************************************************************************************************
	 * Adds the data of the stored anchor positions to a stock list that will be used to print a list of all needed anchors.
	 * 
	 * @param pStockList - a map that collects all necessary anchor information and can be used by the list printing method
	 * @throws JRException
	 */
	public void addToStockList( I_StockList pStockList ) throws JRException
	{
		if (( mAnchorPositions != null ) && ( mAnchorPositions.size() > 0 ) ) {
			for ( Iterator<Map.Entry<String, A_AnchorPosition>> it = mAnchorPositions.entrySet().iterator(); it.hasNext(); ) {
				A_AnchorPosition anchorPosition = it.next().getValue();
				// Hashtable order is unspecified; JRStockListDataSource sorts its records by key
				// on its own.
				anchorPosition.addToStockList( pStockList, this );
			}
		}
	}


}
