/*
 * Supplies JasperReports with exactly one record whose field values are looked up by field name in
 * a map. The public constructor fills two fixed entries, while the factory that takes a map uses
 * the caller's map as it is.
 */
package ch.mbh.faplan.print.dataSources;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class JasperDataSource implements JRDataSource {
	private Map<String, Object> mData;
	/**
	 * Counts calls to next(): the first call yields the single record, every later call ends the
	 * data, and nothing resets it.
	 */
	private int mRecordNumber = 0;

	public JasperDataSource()
	{
		mData = new HashMap<String, Object>();
		mData.put( "concreteQualityFrontBase", "C30/37" );
		mData.put( "thicknessFrontBase", 100 );
	}

	public static JRDataSource createDatasource()
	{
		return new JasperDataSource();
	}

	private JasperDataSource( Map<String, Object> pData )
	{
		mData = pData;
	}

	/**
	 * @param pData - the field values by field name
	 */
	public static JRDataSource createDatasource( Map<String, Object> pData )
	{
		return new JasperDataSource( pData );
	}

	@Override
	public Object getFieldValue( JRField field ) throws JRException {
		String sName = field.getName();
		// A field name missing from the map yields null rather than an error.
		return mData.get( sName );
	}

	@Override
	public boolean next() throws JRException {
		// Return true only for the single record.
		mRecordNumber++;
		return( mRecordNumber <= 1 );
	}
}
