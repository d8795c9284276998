package ch.mbh.faplan.print.dataSources;

import ch.mbh.faplan.util.I_StockList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JRRuntimeException;

/**
 *   This class represents a particular implementation of the JRDataSource/JRRewindableDataSource interface that can be
 * 	 used to pass records to the report engine.
 */
public class JRStockListDataSource implements JRRewindableDataSource, I_StockList
{
	private boolean mCompressed = false;										// set true if similar items should be joined
	private String[] mColumnNames = null;										// names of the anchor specific data to show
	private Map<String, Integer> mColumnNamesMap = new HashMap<String, Integer>();		// corresponding map to the same
	/**
	 * A TreeMap keeps the records in ascending key order, so the report prints them sorted by key.
	 * A record with a key already present either replaces the earlier record or, when compressed,
	 * is merged into it.
	 */
	private Map<String, Object[]> mList = new TreeMap<String, Object[]>();		// the complete list of anchor objects waiting to be printed
	private Iterator<Object[]> mIterator;										// used to run through the list
	private Object[] mCurrentRecord;											// the current anchor data set
	/**
	 * Index of the amount column. Only the two-argument constructor sets it; if compression is
	 * switched on later through setCompressed, the amount is read from column 0.
	 */
	private int mColumnNumberAmount;
	
	/***************************************************************************************************************************
	 * Creates an uncompressed data source with the given column names.
	 * 
	 * @param pColumnNames - names of the anchor specific data to show
	 */
	public JRStockListDataSource( String[] pColumnNames ) {
		mColumnNames = pColumnNames;
		mCompressed = false;
		if ( mColumnNames != null ) {
			for ( int i = 0; i < mColumnNames.length; i++ ) {
				mColumnNamesMap.put( mColumnNames[i], i );
			}
		}
	}
	
	/***************************************************************************************************************************
	 * Creates a data source with the given column names. It is differently than above because the list should be compressed.
	 * 
	 * @param pColumnNames - names of the anchor specific data to show
	 * @param pColumnNumberAmount - column number of the amount
	 */
	public JRStockListDataSource( String[] pColumnNames, int pColumnNumberAmount ) {
		mColumnNames = pColumnNames;
		mColumnNumberAmount = pColumnNumberAmount;
		mCompressed = true;
		if ( pColumnNames != null ) {
			for ( int i = 0; i < pColumnNames.length; i++ ) {
				mColumnNamesMap.put( pColumnNames[i], i );
			}
		}
	}
	
	/***************************************************************************************************************************
	 * Creates an uncompressed data source from existing data.
	 * 
	 * @param pColumnNames - a string array with the column names
	 * @param pData - a TreeMap holding the records
	 */
	public JRStockListDataSource( Object pColumnNames, Object pData ) {
		if ( pColumnNames instanceof String[] ) {
			mColumnNames = (String[]) pColumnNames;
			if ( pData instanceof TreeMap ) {
				mList = (TreeMap<String, Object[]>) pData;
				if ( mColumnNames != null ) {
					for ( int i = 0; i < mColumnNames.length; i++ ) {
						mColumnNamesMap.put( mColumnNames[i], i );
					}
				}
				mCompressed = false;
				return;
			}
		}
		// A null or non-String[] column argument reports 'columnNames'; valid column names with
		// data that is not a TreeMap report 'data'.
		if ( mColumnNames == null ) {
			throw new JRRuntimeException( "invalid type of the argument 'columnNames'" );
		} else {
			throw new JRRuntimeException( "invalid type of the argument 'data'" );
		}
	}
	
	/***************************************************************************************************************************
	 * Adds an anchor item to the list to be shown.
	 * 
	 * If the list is set as compressed, an attempt will be made to join the new item to an existing similar one and adjust the
	 * amount. Otherwise a new item will be added.
	 * 
	 * @param pKey - the key of the anchor item type
	 * @param newValues - the anchor specific values to be added
	 * @throws JRException
	 */
	public void addStock( String pKey, Object... newValues ) throws JRException
	{
		// Every record needs exactly one value per column name, because getFieldValue reads a
		// value by the column's index.
		if ( newValues.length != mColumnNamesMap.size() ) {
			throw new JRRuntimeException( "the record with the key \"" + pKey + "\" has an invalid number of values." );
		}
		// Merging adds the new amount into the stored array in place, e.g. 3 + 5 stores 8 in the
		// existing record; the other new values are dropped.
		if ( mCompressed && mList.containsKey( pKey ) ) {
			Object[] oldValues = mList.get( pKey );
			Object oldAmount = oldValues[mColumnNumberAmount];
			Object newAmount = newValues[mColumnNumberAmount];
			if (( oldAmount instanceof Integer ) && ( newAmount instanceof Integer ) ) {
				int totalAmount = (Integer) oldAmount + (Integer) newAmount;
				oldValues[mColumnNumberAmount] = new Integer( totalAmount );
			} else {
				throw new JRRuntimeException( "the amount column must be of the type \"Integer\"" );
			}
		} else {
			// Without compression a record with an existing key overwrites the earlier one instead
			// of adding a second line.
			mList.put( pKey, newValues );
		}
	}

	public void setCompressed( boolean pCompressed ) {
		mCompressed = pCompressed;
	}
	
	public boolean isCompressed() {
		return mCompressed;
	}

	public int getColumnCount() {
		return mColumnNames.length;
	}

	public String getColumnName( int pIndex ) {
		return( mColumnNames[pIndex] );
	}

	public Object getFieldValue( JRField jrField ) throws JRException
	{
		Integer fieldIndex = mColumnNamesMap.get( jrField.getName() );
		if ( fieldIndex == null ) {
			throw new JRRuntimeException( "Field \"" + jrField.getName() + "\" not found in data source." );
		}
		// Valid only after next() has returned true.
		return mCurrentRecord[fieldIndex];
	}

	public boolean next() throws JRException
	{
		// The first call starts the iteration itself, so moveFirst need not be called first.
		if ( mIterator == null ) {
			moveFirst();
		}
		boolean hasNext = false;
		if ( mIterator != null ) {
			hasNext = mIterator.hasNext();
			if ( hasNext ) {
				mCurrentRecord = mIterator.next();
			}
		}
		return hasNext;
	}

	public void moveFirst() throws JRException
	{
		// Rewinds to the first record in key order. Adding a new key after this makes the TreeMap
		// iterator throw ConcurrentModificationException on its next step.
		mIterator = mList.values().iterator();
	}

	/**
	 * Returns the live map, not a copy; changes show up in later iterations.
	 */
	public Map<String, Object[]> getData() {
		return mList;
	}
}
